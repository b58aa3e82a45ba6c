/*
 * Adds session recording to the connected heatmap screen. It has a record button that starts or
 * stops a session and a chronometer that counts the elapsed time against the manager's duration.
 * Start requests go to the host activity through RecordingListener, while stopping goes straight
 * to the manager. While resumed, a MainManagerListener is installed as the manager's stop listener
 * so a stop refreshes the chronometer and both sides. Connection changes run the base redraw
 * first, then updateChronometer.
 */
package fr.solnedex.android.core.heatmap.session;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.solnedex.android.core.StringResourceIds;
import fr.solnedex.android.core.ViewIds;
import fr.solnedex.android.core.heatmap.views.ChronometerView;
import fr.solnedex.android.core.services.mainmanager.StopListener;

public class RecordingFragment extends ConnectedHeatmapFragment {

    /**
     * Set from the activity in onAttach and cleared in onDetach, so record requests made after
     * detach are dropped.
     */
    private RecordingListener recordingListener;

    private StopListener mainManagerListener;

    // Chronometer
    protected ChronometerView chronometer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        View result = super.onCreateView(inflater, parent, savedInstanceState);

        // Installed on the manager in onResume() and removed in onPause(), so stop events reach only a resumed
        // fragment.
        mainManagerListener = new MainManagerListener(this);

        chronometer = (ChronometerView) result.findViewById(ViewIds.session_duration_chronometer);
        // Starts stopped and hidden; the updateChronometer call in onResume sets the real state.
        chronometer.stopAll();
        chronometer.setVisibility(View.INVISIBLE);

        return result;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity must implement RecordingListener as well as BluetoothConnectionHost, or
        // attach throws ClassCastException.
        this.recordingListener = (RecordingListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.recordingListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mainManager.setStopListener(mainManagerListener);
        updateChronometer();
    }

    @Override
    public void onPause() {
        super.onPause();
        mainManager.setStopListener(null);
    }

    @Override
    public void onSideConnected(int side) {
        super.onSideConnected(side);
        // Runs after the base redraw, so the chronometer follows the new connection state.
        updateChronometer();
    }

    @Override
    public void onSideDisconnected(int side) {
        // By now the base class may have stopped the session, in which case the chronometer stops
        // instead of resetting.
        super.onSideDisconnected(side);
        updateChronometer();
    }

    protected void stopRecording() {

        // Ends the session through the manager, then halts the chronometer; the caller redraws
        // both sides afterwards.
        mainManager.stopSession();

        chronometer.stopAll();

    }

    private void showNotConnectedDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage(StringResourceIds.dialog_recording_not_connected)
                .setTitle(StringResourceIds.dialog_recording_not_connected_title)
                .setPositiveButton(StringResourceIds.ok, new DismissClickListener(this))
                .create()
                .show();
    }

    /**
     * Visible only while running. It counts only when a session is active and allSidesConnected()
     * holds, resets when a paired side is disconnected, and stops otherwise.
     */
    final void updateChronometer() {
        // mainManager is null before onCreateView, and in that case the chronometer is left
        // untouched.
        if (mainManager != null) {
            if (mainManager.isRunning()) {
                chronometer.setVisibility(View.VISIBLE);
                if (mainManager.isSessionActive()) {
                    if (allSidesConnected()) {
                        if (mainManager.getSession() != null && mainManager.getSession().getCreationDate() != null) {
                            // The creation date is treated as seconds: now in ms is divided by
                            // 1000, the creation value is subtracted, and the difference is turned
                            // back to ms. For example, now 1000500 ms with creation 990 gives
                            // (1000 - 990) * 1000 = 10000 ms, so the sub-second part is dropped.
                            long elapsed = (System.currentTimeMillis() / 1000 - mainManager.getSession().getCreationDate()) * 1000;
                            chronometer.showTimer(elapsed, mainManager.getDuration());
                        } else {
                            // With no session or no creation date, the timer starts from zero.
                            chronometer.showTimer(0L, mainManager.getDuration());
                        }
                    } else {
                        chronometer.reset();
                    }
                } else {
                    chronometer.stopAll();
                }
            } else {
                chronometer.stopAll();
                chronometer.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onRecordClicked() {

        // Clicks do nothing unless the manager is running. An active session is stopped; otherwise
        // recording starts only if allSidesConnected() holds.
        if (mainManager.isRunning()) {
            if (mainManager.isSessionActive()) {
                stopRecording();
                // Redraws both sides after stopping, so the buttons and heatmaps show the inactive
                // session.
                refreshBothSides();
            } else {
                if (allSidesConnected()) {
                    if (recordingListener != null) {
                        // The host starts the session; this fragment never starts one itself.
                        recordingListener.onRecordRequested();
                    }
                } else {
                    showNotConnectedDialog();
                }
            }
        }

    }

    @Override
    protected void updateButtons(boolean running, boolean active) {

        setConnectButtonState(running);
        // Hidden only when running with an active session, and visible in every other state; its
        // label comes from setConnectButtonState.
        connectButton.setVisibility(running && active ? View.INVISIBLE : View.VISIBLE);

    }

    @Override
    protected void updateRecordButton(boolean running, boolean active) {

        // The label shows stop while a session is active, and the button is visible whenever the
        // manager runs.
        setRecordButtonState(active);
        recordButton.setVisibility(running ? View.VISIBLE : View.INVISIBLE);

    }

}
