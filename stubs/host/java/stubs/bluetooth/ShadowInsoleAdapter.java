package stubs.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the phone's Bluetooth radio (a Robolectric shadow of BluetoothAdapter, registered in
 * robolectric.properties): on, with the simulated insoles that a test or the start puts in range.
 * Discovery broadcasts ACTION_DISCOVERY_STARTED, ACTION_FOUND for each insole in range, then
 * ACTION_DISCOVERY_FINISHED (all posted to the main looper); turning the radio off or on broadcasts
 * ACTION_STATE_CHANGED, and off drops every link.
 */
@Implements(BluetoothAdapter.class)
public class ShadowInsoleAdapter extends ShadowBluetoothAdapter {

    /** Robolectric makes a new adapter for each test; the insoles of the last one go out of range. */
    private static ShadowInsoleAdapter last;

    private final List<SimulatedInsole> insoles = new CopyOnWriteArrayList<>();
    private Handler discovery;

    public ShadowInsoleAdapter() {
        setState(BluetoothAdapter.STATE_ON);
        synchronized (ShadowInsoleAdapter.class) {
            if (last != null) {
                for (SimulatedInsole insole : last.insoles) {
                    insole.setInRange(false);
                }
            }
            last = this;
        }
    }

    /** The radio of the default adapter. */
    public static ShadowInsoleAdapter radio() {
        return Shadow.extract(BluetoothAdapter.getDefaultAdapter());
    }

    /** Puts a simulated insole in range, e.g. ("SolneDex L-40", "00:1A:7D:DA:71:01"). */
    public SimulatedInsole addInsole(String name, String address) {
        SimulatedInsole insole = new SimulatedInsole(name, address);
        insoles.add(insole);
        return insole;
    }

    SimulatedInsole insole(String address) {
        for (SimulatedInsole insole : insoles) {
            if (insole.address.equals(address)) {
                return insole;
            }
        }
        return null;
    }

    void bond(BluetoothDevice device) {
        Set<BluetoothDevice> bonded = new HashSet<>(getBondedDevices());
        bonded.add(device);
        setBondedDevices(bonded);
    }

    @Implementation
    @Override
    protected boolean startDiscovery() {
        if (!isEnabled()) {
            return false;
        }
        super.startDiscovery();
        discovery().post(() -> broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED)));
        for (SimulatedInsole insole : insoles) {
            if (insole.isInRange()) {
                discovery().post(() -> {
                    Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
                    found.putExtra(BluetoothDevice.EXTRA_DEVICE,
                            BluetoothAdapter.getDefaultAdapter().getRemoteDevice(insole.address));
                    found.putExtra(BluetoothDevice.EXTRA_NAME, insole.name);
                    found.putExtra(BluetoothDevice.EXTRA_RSSI, (short) -60);
                    broadcast(found);
                });
            }
        }
        discovery().post(this::endDiscovery);
        return true;
    }

    @Implementation
    @Override
    protected boolean cancelDiscovery() {
        discovery().removeCallbacksAndMessages(null);
        endDiscovery();
        return true;
    }

    private void endDiscovery() {
        if (isDiscovering()) {
            super.cancelDiscovery();
            broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        }
    }

    private synchronized Handler discovery() {
        if (discovery == null) {
            discovery = new Handler(Looper.getMainLooper());
        }
        return discovery;
    }

    @Implementation
    @Override
    protected boolean enable() {
        return turn(BluetoothAdapter.STATE_ON);
    }

    @Implementation
    @Override
    protected boolean disable() {
        return turn(BluetoothAdapter.STATE_OFF);
    }

    private boolean turn(int state) {
        int old = getState();
        setState(state);
        if (state == BluetoothAdapter.STATE_OFF) {
            cancelDiscovery();
            for (SimulatedInsole insole : insoles) {
                insole.dropLinks();
            }
        }
        if (old != state) {
            Intent changed = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED);
            changed.putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, old);
            changed.putExtra(BluetoothAdapter.EXTRA_STATE, state);
            broadcast(changed);
        }
        return true;
    }

    static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }
}
