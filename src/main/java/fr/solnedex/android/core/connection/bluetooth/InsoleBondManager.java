/*
 * Makes sure the phone is bonded with one insole at a time and reports the outcome through
 * BondCallback. connect checks the current bond and then either reports success at once, starts
 * pairing, or waits for the pairing already in progress. It listens for bond-state broadcasts and
 * arms a 15-second timeout on the main looper. Whichever comes first, a final broadcast for that
 * address or the timeout, runs disconnect to clear the insole, timeout and receiver before the
 * callback is called.
 */
package fr.solnedex.android.core.connection.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import fr.solnedex.android.core.greendao.Insole;

/**
 * This class is used to ensure the Android device is bonded (paired) with the insole.
 */
public class InsoleBondManager implements Bonder {

    private static final String TAG = InsoleBondManager.class.getSimpleName();

    private volatile boolean connected = false;
    private BondCallback callback;
    private Context context;
    private Insole insole;
    /**
     * Guards registration because unregistering a receiver that is not registered throws
     * IllegalArgumentException, and disconnect runs even when nothing is registered.
     */
    private boolean receiverRegistered = false;
    private Handler timeoutHandler;

    public InsoleBondManager(Context context, BondCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * A null insole is ignored and leaves any current attempt running.
     */
    public synchronized void connect(Insole insole) {

        if (insole != null) {

            this.insole = insole;
            // The timeout runs on the main looper, so a timed-out onBondFailed is called on the
            // main thread. The timeout of an earlier attempt is dropped first.
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacksAndMessages(null);
            }
            timeoutHandler = new TimeoutHandler(this, Looper.getMainLooper());
            connected = true;

            registerReceiver();

            // After 15 seconds without a bonded or none broadcast, TimeoutHandler calls
            // onBondFailed.
            timeoutHandler.sendMessageDelayed(timeoutHandler.obtainMessage(), 15_000L);

            // status codes as returned by bondStatus()
            int code = bondStatus(insole.getAddress());
            // Code 1, bonded and listed among bonded devices, reports success at once. Code 5,
            // pairing in progress, only waits for the broadcast or the timeout. Codes 2, 3 and 4
            // start a new bond.
            if (code == 1) {
                onBonded();
            }

            else if (code != 5){
                createBond(this.insole.getAddress());
            }

        }
    }

    /**
     * Reset manager state (ready for next use) without removing user callback.
     */
    public synchronized void disconnect() {

        // Clearing the insole makes any later broadcast miss the address check in
        // onBondStateChanged.
        this.insole = null;
        if (timeoutHandler != null) {
            this.timeoutHandler.removeCallbacksAndMessages(null);
            this.timeoutHandler = null;
        }
        connected = false;
        unregisterReceiver();
    }

    /**
     * disconnect runs before the callback, so a callback that starts the next connect, as
     * PairingController does for the right insole, is not undone by this reset.
     */
    private void onBonded() {
        disconnect();
        callback.onBonded();
    }

    final void onBondFailed() {
        // The insole is kept aside because disconnect sets the field to null before the callback
        // needs it.
        Insole failedInsole = insole;
        disconnect();
        callback.onNeedBonding(failedInsole);
    }

    /**
     * Runs on the main thread, where the receiver is delivered; it is not synchronized. The
     * previous state is not used.
     */
    final void onBondStateChanged(BluetoothDevice device, int newState, int oldState) {
        // Broadcasts for other devices, or arriving after disconnect, are ignored.
        if (insole != null && device.getAddress().equals(insole.getAddress())) {
            // Bonding is an intermediate state, so the manager keeps waiting for bonded, none or
            // the timeout.
            if (newState == BluetoothDevice.BOND_BONDING)
                return;
            if (newState == BluetoothDevice.BOND_BONDED) {
                onBonded();
            }
            else if (newState == BluetoothDevice.BOND_NONE) {
                onBondFailed();
            }
        }
    }


    /**
     * createBond exists only from API 19; the annotation only tells lint that the target is known.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void createBond(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        device.createBond();
    }

    /**
     * Combines the device's bond state with its presence in the adapter's bonded set. For example,
     * BOND_NONE but listed gives 2, BOND_BONDED but not listed gives 4, and BOND_BONDING always
     * gives 5.
     */
    private static int bondStatus(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);

        int bondState = device.getBondState();
        boolean bonded = false;

        for (BluetoothDevice d : adapter.getBondedDevices())
            if (d.getAddress().equals(address)) {
                bonded = true;
                break;
            }

        if (bondState == BluetoothDevice.BOND_BONDED && bonded)
            return 1;
        else if (bondState == BluetoothDevice.BOND_BONDED && !bonded)
            return 4;
        else if (bondState == BluetoothDevice.BOND_NONE && bonded)
            return 2;
        else if (bondState == BluetoothDevice.BOND_NONE && !bonded)
            return 3;
        else return 5;
    }

    private void registerReceiver() {
        if (!receiverRegistered) {
            receiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            // Registered without a handler, so onReceive runs on the main thread.
            context.registerReceiver(bondReceiver, filter);
        }
    }

    private void unregisterReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;
            context.unregisterReceiver(bondReceiver);
        }
    }

    private BroadcastReceiver bondReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // Missing extras fall back to ERROR, which is neither bonded nor none, so such a
                // broadcast changes nothing.
                onBondStateChanged(
                    intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE),
                        intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR),
                        intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR));
            }
        }
    };

}
