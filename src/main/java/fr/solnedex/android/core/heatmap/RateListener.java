/*
 * Receives the packet count of each one-second tick from PacketRateMonitor.
 */
package fr.solnedex.android.core.heatmap;

public interface RateListener {
    public void onRate(int rate);
}
