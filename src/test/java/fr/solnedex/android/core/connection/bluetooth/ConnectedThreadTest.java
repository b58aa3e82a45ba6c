/*
 * Exercises InsoleBluetoothClient over Robolectric's shadow Bluetooth socket and the simulated
 * radio. Recorder turns each listener callback into a string in events, and each test compares
 * that list with the expected order. The first test writes raw bytes into the socket's input
 * feeder and closes it to check how the reader splits and reports them. The second holds the
 * client's monitor while calling connect and disconnect, so a ConnectThread that needs the monitor
 * is caught BLOCKED and the test can change the client's state before that thread acts.
 * awaitEvents idles the main looper on each poll so that posted callbacks run.
 */
package fr.solnedex.android.core.connection.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.greendao.InsoleFactory;
import fr.solnedex.android.core.utils.Version;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

import stubs.bluetooth.ShadowInsoleAdapter;
import stubs.bluetooth.SimulatedInsole;

/**
 * The link framing of InsoleCommand, read by ConnectedThread from a socket's piped streams; which
 * of ConnectThread's attempts opens the link.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectedThreadTest {

    /**
     * Filled by Recorder in callback order; both tests assert on it and the second clears it
     * between cases.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void framesAreToldApartAndEndOfStreamDisconnects() throws Exception {
        InsoleBluetoothClient client = new InsoleBluetoothClient();
        client.setListener(new Recorder());
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        ShadowBluetoothSocket link = shadowOf(socket);
        // Bytes written here are what the client reads from the socket; getOutputStreamSink
        // returns what the client wrote.
        OutputStream insole = link.getInputStreamFeeder();

        // The client starts in state 1; handing it a connected socket moves it to 3, the first
        // recorded event.
        client.onSocketConnected(socket);
        client.requestSerialNumber();
        // The request must put the SERIAL_NB code as the first byte on the link.
        assertEquals(InsoleCommand.SERIAL_NB.getCode(), link.getOutputStreamSink().read());

        // A data packet's length follows the reported sensor count; the byte after it starts a reply.
        insole.write(new byte[] {3, 2, 0, 10, 1, 0, 0, 7, 9, 1, 80, 2, 1, 1, 2, 3, 2, 0, 0, 0, 7,
                7, 3, 'S', 'N', '1', 6, 0, 11, 12, 13, 14, 8, 9});
        // Closing the feeder ends the stream, which must end the reader and take the state from 3
        // back to 1, the last event.
        insole.close();
        // Ten events are expected; awaitEvents gives up after about five seconds, so a shortfall
        // shows as a list mismatch rather than a hang.
        awaitEvents(10);

        assertEquals(Arrays.asList("state 1->3", "sensors 2", "data [0, 10, 1, 0, 0, 7, 9]",
                "battery 80", "version 1.2.3", "legacy 0.0.7", "serial SN1", "mode",
                "data [0, 11, 12, 13, 14, 8, 9]", "state 3->1"), events);
        assertEquals(1, client.getState());
    }

    @Test
    public void onlyTheClientsCurrentAttemptOpensTheLinkOrReportsItsFailure() throws Exception {
        // The insole is registered on the shared simulated radio, and the Insole is built from its
        // name and address.
        SimulatedInsole simulated = ShadowInsoleAdapter.radio().addInsole("SolneDex L-40", "00:1A:7D:DA:71:01");
        Insole insole = InsoleFactory.createInsole(simulated.address, simulated.name);
        InsoleBluetoothClient client = new InsoleBluetoothClient();
        client.setListener(new Recorder());

        // With the radio off no socket can be made: the attempt fails as a refused one does.
        BluetoothAdapter.getDefaultAdapter().disable();
        // The attempt moves the state to 2 and, when it fails, back to 1.
        client.connect(insole);
        awaitEvents(2);
        assertEquals(Arrays.asList("state 1->2", "state 2->1"), events);
        BluetoothAdapter.getDefaultAdapter().enable();

        // A disconnect while the socket opens: the link stays closed.
        ConnectThread opening;
        // While the test holds the client's monitor, the opening thread blocks as soon as it needs
        // it, so disconnect takes effect before that thread can act on its socket.
        synchronized (client) {
            client.connect(insole);
            opening = awaitBlocked(client.connectThread);
            client.disconnect();
        }
        // Joining, then idling, lets the stale thread finish and its posted callbacks run; the
        // state must still be 1.
        opening.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, client.getState());

        // A new connect while the attempt to the insole out of range fails: the new one stands.
        events.clear();
        simulated.setInRange(false);
        ConnectThread failing;
        ConnectThread newer;
        // The first attempt targets an out-of-range insole and is held while the insole comes back
        // in range and a second connect replaces it.
        synchronized (client) {
            client.connect(insole);
            failing = awaitBlocked(client.connectThread);
            simulated.setInRange(true);
            client.connect(insole);
            newer = client.connectThread;
        }
        failing.join();
        newer.join();
        shadowOf(Looper.getMainLooper()).idle();
        // 1->2 for the first attempt, 2->2 for the second connect and 2->3 when the newer one
        // opens; the stale failure reports no 2->1.
        assertEquals(Arrays.asList("state 1->2", "state 2->2", "state 2->3"), events);
        client.disconnect();
    }

    /** Waits until the thread waits for the client's monitor, which the caller holds. */
    private static ConnectThread awaitBlocked(ConnectThread thread) throws InterruptedException {
        // Up to 500 tries of 10 ms; the thread is returned either way, so a timeout shows up in
        // the later assertions.
        for (int i = 0; i < 500 && thread.getState() != Thread.State.BLOCKED; i++) {
            Thread.sleep(10);
        }
        return thread;
    }

    private void awaitEvents(int count) throws InterruptedException {
        // Same five-second bound as awaitBlocked, idling the main looper after each sleep.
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

        public void onVersion(Version value) {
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

        public void onLegacyVersion(Version value) {
            events.add("legacy " + value);
        }
    }
}
