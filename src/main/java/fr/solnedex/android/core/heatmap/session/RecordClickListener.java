/*
 * Routes record button clicks to the fragment's onRecordClicked, which does nothing in the base
 * HeatmapFragment.
 */
package fr.solnedex.android.core.heatmap.session;

import android.view.View;

class RecordClickListener implements View.OnClickListener {

    final HeatmapFragment fragment;

    RecordClickListener(HeatmapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onRecordClicked();
    }

}
