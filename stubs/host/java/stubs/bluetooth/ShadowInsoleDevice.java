package stubs.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.util.UUID;

/**
 * Stands in for a remote Bluetooth device as the phone sees it (a Robolectric shadow of
 * BluetoothDevice, registered in robolectric.properties). A simulated insole's device has its name
 * and the serial port service; bonding ends with ACTION_BOND_STATE_CHANGED (BOND_BONDED while the
 * insole is in range, else BOND_NONE); each RFCOMM socket is a new one, served by the insole, and
 * with the radio off creating one fails, as on a device.
 */
@Implements(BluetoothDevice.class)
public class ShadowInsoleDevice extends ShadowBluetoothDevice {

    private static final ParcelUuid SERIAL_PORT = ParcelUuid.fromString("00001101-0000-1000-8000-00805F9B34FB");

    @RealObject
    private BluetoothDevice device;

    private SimulatedInsole insole() {
        return ShadowInsoleAdapter.radio().insole(device.getAddress());
    }

    @Implementation
    @Override
    protected String getName() {
        SimulatedInsole insole = insole();
        return insole != null ? insole.name : super.getName();
    }

    @Implementation
    @Override
    protected ParcelUuid[] getUuids() {
        return insole() != null ? new ParcelUuid[] {SERIAL_PORT} : super.getUuids();
    }

    @Implementation
    @Override
    protected boolean createBond() {
        if (getBondState() != BluetoothDevice.BOND_NONE) {
            return false;
        }
        bondState(BluetoothDevice.BOND_BONDING, BluetoothDevice.BOND_NONE);
        new Handler(Looper.getMainLooper()).post(() -> {
            SimulatedInsole insole = insole();
            if (insole != null && insole.isInRange()) {
                ShadowInsoleAdapter.radio().bond(device);
                bondState(BluetoothDevice.BOND_BONDED, BluetoothDevice.BOND_BONDING);
            } else {
                bondState(BluetoothDevice.BOND_NONE, BluetoothDevice.BOND_BONDING);
            }
        });
        return true;
    }

    private void bondState(int state, int previous) {
        setBondState(state);
        Intent changed = new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        changed.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        changed.putExtra(BluetoothDevice.EXTRA_BOND_STATE, state);
        changed.putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, previous);
        ShadowInsoleAdapter.broadcast(changed);
    }

    @Implementation
    @Override
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            throw new IOException("Bluetooth is not enabled");
        }
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        ((ShadowInsoleSocket) Shadow.extract(socket)).address = device.getAddress();
        return socket;
    }
}
