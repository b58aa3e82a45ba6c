/*
 * Handler armed by the fragment's waiting timeout; any message it receives opens troubleshooting
 * on the fragment.
 */
package fr.solnedex.android.core.sync;

import android.os.Handler;
import android.os.Message;

class TroubleshootingHandler extends Handler {
    final TransferFragment fragment;

    TroubleshootingHandler(TransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        fragment.showTroubleshooting();
    }
}
