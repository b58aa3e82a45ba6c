package fr.solnedex.android.core.connection.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import fr.solnedex.android.core.utils.Version2;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

/**
 * The link framing of InsoleCommand, read by ConnectedThread from a socket's piped streams.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectedThreadTest {

    private final List<String> events = new ArrayList<>();

    @Test
    public void framesAreToldApartAndEndOfStreamDisconnects() throws Exception {
        InsoleBluetoothClient client = new InsoleBluetoothClient();
        client.setListener(new Recorder());
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        ShadowBluetoothSocket link = shadowOf(socket);
        OutputStream insole = link.getInputStreamFeeder();

        client.onSocketConnected(socket);
        client.requestSerialNumber();
        assertEquals(InsoleCommand.SERIAL_NB.getCode(), link.getOutputStreamSink().read());

        // A data packet's length follows the reported sensor count; the byte after it starts a reply.
        insole.write(new byte[] {3, 2, 0, 10, 1, 0, 0, 7, 9, 1, 80, 2, 1, 1, 2, 3, 2, 0, 0, 0, 7,
                7, 3, 'S', 'N', '1', 6, 0, 11, 12, 13, 14, 8, 9});
        insole.close();
        awaitEvents(10);

        assertEquals(Arrays.asList("state 1->3", "sensors 2", "data [0, 10, 1, 0, 0, 7, 9]",
                "battery 80", "version 1.2.3", "legacy 0.0.7", "serial SN1", "mode",
                "data [0, 11, 12, 13, 14, 8, 9]", "state 3->1"), events);
        assertEquals(1, client.getState());
    }

    private void awaitEvents(int count) throws InterruptedException {
        for (int i = 0; i < 500 && events.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private class Recorder implements InsoleMessageListener {
        public void onStateChanged(int oldState, int newState) {
            events.add("state " + oldState + "->" + newState);
        }

        public void onData(byte[] data) {
            events.add("data " + Arrays.toString(data));
        }

        public void onPing() {
            events.add("ping");
        }

        public void onBattery(int value) {
            events.add("battery " + value);
        }

        public void onSensorCount(int count) {
            events.add("sensors " + count);
        }

        public void onSerialNumber(String value) {
            events.add("serial " + value);
        }

        public void onVersion(Version2 value) {
            events.add("version " + value);
        }

        public void onSide(int value) {
            events.add("side " + value);
        }

        public void onSize(int value) {
            events.add("size " + value);
        }

        public void onStartSending() {
            events.add("sending");
        }

        public void onStopSending() {
            events.add("stopped");
        }

        public void onMode() {
            events.add("mode");
        }

        public void onCalibration() {
            events.add("calibration");
        }

        public void onLegacyVersion(Version2 value) {
            events.add("legacy " + value);
        }
    }
}
