package fr.solnedex.android.core.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Passes the transfer thread's messages to the updater's callback on the main thread: 1 = done,
 * 2 = failure (arg1 is the code), 3 = block count (arg1), 4 = block sent, 6 = the insole rebooted
 * into its bootloader, so the update starts again.
 */
class UpdateHandler extends Handler {
    final BluetoothUpdater owner;
    private int sent;

    UpdateHandler(BluetoothUpdater owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // A released updater has no callback, and its late messages are dropped.
        UpdaterCallback callback = owner.callback;
        if (callback == null) {
            return;
        }
        switch (msg.what) {
            case 1:
                callback.onDone();
                callback.onInsoleUpdated(owner.insole);
                break;
            case 2:
                callback.onFailure(msg.arg1);
                break;
            case 3:
                sent = 0;
                callback.onBlockCount(msg.arg1);
                break;
            case 4:
                callback.onProgress(++sent);
                break;
            case 6:
                owner.start(owner.insole, owner.versionCode);
                break;
        }
    }
}
