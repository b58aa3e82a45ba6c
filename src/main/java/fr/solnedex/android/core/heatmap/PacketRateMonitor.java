/*
 * Counts received packets and reports the count once per second through RateTickHandler to an
 * optional RateListener; attach resets the count and schedules the first tick after 1000 ms, and
 * detach removes pending ticks, which ends reporting.
 */
package fr.solnedex.android.core.heatmap;

import android.os.Handler;

import fr.solnedex.android.core.utils.DataReceiverBase;
import fr.solnedex.android.core.utils.ReceiverHost;

public class PacketRateMonitor extends DataReceiverBase {

    int packetCount = 0;
    /**
     * Bound to the looper of the thread that constructs the monitor.
     */
    Handler tickHandler = new RateTickHandler(this);
    RateListener listener;

    @Override
    public void receive(byte[] data, int index) {
        packetCount++;
    }

    @Override
    public void receiveRange(byte[] data, int beginIndex, int endIndex) {}

    @Override
    public void attach(ReceiverHost host) {
        super.attach(host);
        packetCount = 0;
        tickHandler.sendMessageDelayed(tickHandler.obtainMessage(1), 1000);
    }

    @Override
    public void detach() {
        super.detach();
        tickHandler.removeMessages(1);
    }

    public void setListener(RateListener listener) {
        this.listener = listener;
    }
}
