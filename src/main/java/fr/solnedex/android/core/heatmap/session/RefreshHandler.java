/*
 * Polls battery levels for both sides every ten minutes. Each message requests both levels and
 * schedules the next, and the chain ends when mainManager is null or onPause removes pending
 * messages.
 */
package fr.solnedex.android.core.heatmap.session;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

    final HeatmapFragment fragment;

    RefreshHandler(HeatmapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {

        if (fragment.mainManager != null) {
            fragment.mainManager.requestBattery(1);
            fragment.mainManager.requestBattery(2);
            sendMessageDelayed(obtainMessage(), 600000L);

        }

    }

}
