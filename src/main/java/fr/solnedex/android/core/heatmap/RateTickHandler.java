package fr.solnedex.android.core.heatmap;

import android.os.Handler;
import android.os.Message;

// Reports the packet count of the last second and restarts counting
class RateTickHandler extends Handler {

    final PacketRateMonitor owner;

    RateTickHandler(PacketRateMonitor owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage( Message msg ) {
        // The count is reported on the looper thread where the monitor was created. It resets even
        // when no listener is set.
        if (owner.listener != null)
            owner.listener.onRate(owner.packetCount);
        owner.packetCount = 0;
        // schedule next tick
        owner.tickHandler.sendMessageDelayed(owner.tickHandler.obtainMessage(1), 1000);
    }
}
