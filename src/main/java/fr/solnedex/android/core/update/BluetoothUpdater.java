package fr.solnedex.android.core.update;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import fr.solnedex.android.core.backend.BackendApi;
import fr.solnedex.android.core.backend.exceptions.BackendException;
import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.utils.SolnedexApplication;
import fr.solnedex.android.core.utils.Version;

import java.io.IOException;
import java.util.UUID;

/**
 * Updates the firmware of one insole: asks the backend whether a newer binary exists, opens an
 * RFCOMM socket to the insole and runs a FirmwareTransferThread on it, which loads the binary.
 *
 * Failure codes sent from here: 2 = the insole can't be reached, 9 = backend error, 10 = no insole
 * address, 11 = already up to date, 12 = the backend has no version for the insole. The transfer
 * thread reports the others.
 */
public class BluetoothUpdater implements Updater {

    static final String TAG = BluetoothUpdater.class.getSimpleName();

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    final UpdateHandler handler = new UpdateHandler(this);

    /** 0 = stopped, 1 = checking and connecting, 3 = transferring */
    volatile int state;
    int retries;
    Insole insole;
    /** The board version, read from the insole's greeting */
    Version firmwareVersion;
    /** The version of the binary sent */
    Version versionCode;

    UpdaterCallback callback;

    private final Context context;
    private final int attempts;
    private byte[] payload;
    private FirmwareTransferThread thread;

    /**
     * @param attempts connection attempts, 100 ms apart, before the insole is given up as out of reach
     */
    public BluetoothUpdater(Context context, int attempts) {
        this.context = context;
        this.attempts = attempts;
    }

    /** A payload set here is sent instead of the backend's binary. */
    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    @Override
    public void setListener(UpdaterCallback callback) {
        this.callback = callback;
    }

    /**
     * Runs on a thread of its own. Without a version to update to, an insole whose board and
     * software versions are known is first checked against the backend's latest binary.
     */
    @Override
    public void start(Insole insole, Version versionToUpdateTo) {
        this.insole = insole;
        this.versionCode = versionToUpdateTo;
        state = 1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (versionCode != null || !isUpToDate()) {
                    connect();
                }
            }
        }).start();
    }

    @Override
    public synchronized void cancel() {
        state = 0;
        if (thread != null) {
            thread.close();
            thread = null;
        }
    }

    /**
     * Reports failure 11, 12 or 9 and returns true when the update must not go on.
     */
    private boolean isUpToDate() {
        Version board = Version.parse(insole.getVersion());
        Version current = Version.parse(insole.getVersionCode());
        if (board == null || current == null) {
            return false;
        }
        try {
            Version latest = backend().getLatestBinary(board);
            if (latest == null) {
                fail(12);
            } else if (current.compareTo(latest) >= 0) {
                fail(11);
            } else {
                return false;
            }
        } catch (BackendException e) {
            Log.w(TAG, "backend error " + e.getCode());
            fail(9);
        }
        return true;
    }

    private void connect() {
        if (insole == null || insole.getAddress() == null) {
            fail(10);
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.cancelDiscovery();
        BluetoothSocket socket = null;
        FirmwareTransferThread transfer;
        for (int attempt = 0; socket == null && attempt < attempts && state == 1; attempt++) {
            try {
                socket = adapter.getRemoteDevice(insole.getAddress()).createRfcommSocketToServiceRecord(SPP_UUID);
                socket.connect();
            } catch (IOException e) {
                Log.w(TAG, "connection attempt " + attempt + ": " + e.getMessage());
                socket = null;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ignored) {
                    break;
                }
            }
        }
        synchronized (this) {
            if (state != 1) {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                }
                return;
            }
            if (socket == null) {
                state = 0;
                fail(2);
                return;
            }
            state = 3;
            transfer = thread = new FirmwareTransferThread(this, socket);
        }
        transfer.start();
    }

    /**
     * Loads the binary from the backend and sets versionCode to its version. A full binary is
     * the latest one for the insole's side, whose integer version stands as 0.0.version (the
     * legacy form that SensorDecoder reads); otherwise the binary is the latest for the board
     * version.
     */
    byte[] loadFirmware(boolean full) throws BackendException {
        if (payload != null) {
            return payload;
        }
        BackendApi backend = backend();
        if (full) {
            int latest = backend.getLatestBinaryVersion();
            byte[] firmware = backend.getBinaryForSide(latest, insole.getSide());
            versionCode = new Version(0, 0, latest);
            return firmware;
        }
        Version latest = versionCode != null ? versionCode : backend.getLatestBinary(firmwareVersion);
        if (latest == null) {
            throw new BackendException(12, "no binary for board " + firmwareVersion);
        }
        byte[] firmware = backend.getBinaryVersion(firmwareVersion, latest);
        versionCode = latest;
        return firmware;
    }

    private BackendApi backend() {
        return ((SolnedexApplication) context.getApplicationContext()).getBackend();
    }

    private void fail(int code) {
        handler.obtainMessage(2, code, 0).sendToTarget();
    }
}
