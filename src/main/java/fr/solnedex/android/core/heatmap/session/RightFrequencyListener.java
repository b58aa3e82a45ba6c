/*
 * Passes each rate from the right side's PacketRateMonitor to the fragment, which sets it on the
 * right signal view.
 */
package fr.solnedex.android.core.heatmap.session;

import fr.solnedex.android.core.heatmap.RateListener;

class RightFrequencyListener implements RateListener {

    final HeatmapFragment fragment;

    RightFrequencyListener(HeatmapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRate(int rate) {
        fragment.setRightFrequency(rate);
    }

}
