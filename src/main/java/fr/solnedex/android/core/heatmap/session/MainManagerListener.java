/*
 * Runs when the session manager reports a stop. It updates the chronometer, redraws both sides of
 * the recording screen, then plays the device's default ringtone.
 */
package fr.solnedex.android.core.heatmap.session;

import fr.solnedex.android.core.services.mainmanager.StopListener;
import fr.solnedex.android.core.utils.DeviceUtils;

class MainManagerListener implements StopListener {

    final RecordingFragment fragment;

    MainManagerListener(RecordingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStop() {

        fragment.updateChronometer();
        fragment.refreshBothSides();

        DeviceUtils.playDefaultRingtone(fragment.getContext());

    }

}
