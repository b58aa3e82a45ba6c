package stubs.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stands in for an RFCOMM socket (a Robolectric shadow of BluetoothSocket, registered in
 * robolectric.properties): connect() reaches the simulated insole at the device's address, if the
 * radio is on and the insole in range, and the streams are the link to it. A socket that no device
 * made keeps Robolectric's piped streams.
 */
@Implements(BluetoothSocket.class)
public class ShadowInsoleSocket extends ShadowBluetoothSocket {

    volatile String address;
    private final Link link = new Link();
    private volatile boolean connected;

    @Implementation
    @Override
    protected void connect() throws IOException {
        if (address == null) {
            super.connect();
            return;
        }
        if (!link.isOpen()) {
            throw new IOException("socket closed");
        }
        SimulatedInsole insole = BluetoothAdapter.getDefaultAdapter().isEnabled()
                ? ShadowInsoleAdapter.radio().insole(address) : null;
        if (insole == null) {
            throw new IOException("read failed, socket might closed or timeout, read ret: -1");
        }
        insole.accept(link);
        connected = true;
    }

    @Implementation
    @Override
    protected InputStream getInputStream() {
        return address == null ? super.getInputStream() : link.toPhone.in;
    }

    @Implementation
    @Override
    protected OutputStream getOutputStream() {
        return address == null ? super.getOutputStream() : link.toInsole.out;
    }

    @Implementation
    @Override
    protected boolean isConnected() {
        return address == null ? super.isConnected() : connected && link.isOpen();
    }

    @Implementation
    @Override
    protected void close() throws IOException {
        if (address == null) {
            super.close();
        }
        link.close();
    }
}
