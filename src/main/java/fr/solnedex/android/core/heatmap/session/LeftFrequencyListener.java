/*
 * Passes each rate from the left side's PacketRateMonitor to the fragment, which sets it on the
 * left signal view.
 */
package fr.solnedex.android.core.heatmap.session;

import fr.solnedex.android.core.heatmap.RateListener;

class LeftFrequencyListener implements RateListener {

    final HeatmapFragment fragment;

    LeftFrequencyListener(HeatmapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRate(int rate) {
        fragment.setLeftFrequency(rate);
    }

}
