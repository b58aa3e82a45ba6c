package fr.solnedex.android.core.heatmap.session;

import android.widget.Toast;

import fr.solnedex.android.core.StringResourceIds;

/**
 * Heatmap fragment which stops the active session as soon as a paired insole is no longer connected.
 */
public abstract class ConnectedHeatmapFragment extends HeatmapFragment {

    /**
     * Ends the active session as soon as a paired side is disconnected. The toast is skipped when
     * getActivity() returns null, but both sides are always redrawn.
     */
    @Override
    public void onSideDisconnected(int side) {

        if (!allSidesConnected() && mainManager.isSessionActive()) {
            mainManager.stopSession();
            if (getActivity() != null) {
                Toast.makeText(getActivity(), StringResourceIds.disconnected, Toast.LENGTH_SHORT).show();
            }
        }

        refreshBothSides();

    }

    /**
     * True when every paired side is connected, and also when no insole is paired at all. False as
     * soon as one paired side is disconnected.
     */
    protected final boolean allSidesConnected() {

        boolean result = true;

        if (mainManager.getInsole(1) != null && !mainManager.isSideConnected(1)) {
            result = false;
        }
        if (mainManager.getInsole(2) != null && !mainManager.isSideConnected(2)) {
            result = false;
        }

        return result;

    }

}
