/*
 * Base screen for the calibration flows. It reads the sides in use and the session from its
 * arguments, routes both buttons and the sampler callbacks to the subclass's advanceStep, and
 * drives the insoles through SessionManager, using side 1 for left and side 2 for right.
 * advanceStep runs once when the view is created with step 0, then on each click and each
 * values-ready callback. While resumed with every paired insole connected, it listens for a local
 * disconnection broadcast. A disconnection or an unconnected insole hands control back to the host
 * activity through onStepRequested.
 */
package fr.solnedex.android.core.calibration.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.solnedex.android.core.LayoutIds;
import fr.solnedex.android.core.ViewIds;
import fr.solnedex.android.core.calibration.CalibrationListener;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.services.mainmanager.SessionManager;
import fr.solnedex.android.core.utils.SolnedexApplication;
import fr.solnedex.android.core.utils.ParcelableSession;

public abstract class CalibrationFragment extends Fragment {

    protected static final String HAS_LEFT = "has_left";
    protected static final String HAS_RIGHT = "has_right";
    protected static final String SESSION = "Session";
    protected ImageView image;
    protected TextView text;
    protected View nextButton;
    protected View okButton;
    /**
     * Sides taking part, read from the arguments in onCreateView.
     */
    protected boolean hasLeft, hasRight;
    /**
     * Position in the subclass's step machine, reset to 0 each time the view is created.
     */
    protected int step;
    /**
     * Host activity, set in onAttach and cleared in onDetach, so every use checks for null.
     */
    protected CalibrationFragmentListener listener;
    protected ProgressBar progress;
    protected SessionManager sessionManager;
    /**
     * Passed with every sampling start, so each side's finished values trigger advanceStep.
     */
    private CalibrationListener sampleCallback = new CalibrationCallback(this);
    private BroadcastReceiver disconnectReceiver = new DisconnectReceiver(this);
    /**
     * Keeps registration and unregistration of the receiver from happening twice.
     */
    private boolean receiverRegistered;
    private Session session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_calibration, container, false);
        // Arguments are set by a subclass's newInstance; a fragment created without them fails
        // here.
        hasLeft = getArguments().getBoolean(HAS_LEFT);
        hasRight = getArguments().getBoolean(HAS_RIGHT);
        if (getArguments().getParcelable(SESSION) != null) {
            ParcelableSession p = getArguments().getParcelable(SESSION);
            if (p != null) {
                session = p.getSession();
            }
        }
        image = (ImageView) view.findViewById(ViewIds.image_calibration);
        text = (TextView) view.findViewById(ViewIds.text_calibration);
        progress = (ProgressBar) view.findViewById(ViewIds.progress_bar);
        // Set button properties.
        View.OnClickListener listener = new NextClickListener(this);
        nextButton = view.findViewById(ViewIds.button_next);
        nextButton.setOnClickListener(listener);
        okButton = view.findViewById(ViewIds.button_ok);
        okButton.setOnClickListener(listener);
        // The application context must be a SolnedexApplication, or this cast throws.
        sessionManager = ((SolnedexApplication) getActivity().getApplicationContext()).getMainManager();
        step = 0;
        advanceStep();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // If a paired insole is not connected, the activity is asked to take over instead of
        // listening for disconnections.
        if (!allSensorsReady() && listener != null) {
            listener.onStepRequested();
        } else {
            registerReceiver();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both sides are paused whether or not they are in use. Sides that are still sensing are
        // then disarmed, and disconnections are no longer listened for.
        releaseSensor(1);
        releaseSensor(2);
        if (sessionManager.isSideSensing(1)) {
            sessionManager.disarmSide(1);
        }
        if (sessionManager.isSideSensing(2)) {
            sessionManager.disarmSide(2);
        }
        unregisterReceiver();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host activity must implement CalibrationFragmentListener, or attaching throws
        // ClassCastException.
        this.listener = (CalibrationFragmentListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    protected final void finishCalibration() {
        // Both sides are paused whether or not they were in use before the session starts.
        releaseSensor(1);
        releaseSensor(2);
        saveSession(session);
        if (listener != null) {
            listener.onCalibrationDone(session);
        }
    }

    protected void saveSession(Session session) {
        // A null duration starts the session at 0; otherwise the duration is taken out of the
        // session and passed separately, so a duration of 300 gives startSession(session, 300)
        // with the session's own duration null.
        Long sessionDuration = session.getDuration();
        if (sessionDuration == null) {
            sessionManager.startSession(session, 0L);
        } else {
            session.setDuration(null);
            sessionManager.startSession(session, sessionDuration);
        }
    }

    protected abstract void advanceStep();

    protected final boolean startSampling(int sensorSide, int sampleType) {
        // sampleType is passed through; the subclasses use 1 in the static steps and 2 in the
        // dynamic ones.
        return this.sessionManager.startSensorSession(sensorSide, sampleType, sampleCallback);
    }

    protected final boolean hasSamples(int sensorSide) {
        // Reports success by arming the side; hasAllSamples treats true as that side being ready.
        return this.sessionManager.armSide(sensorSide);
    }

    protected final boolean finishSensor(int sensorSide) {
        return this.sessionManager.finishSide(sensorSide);
    }

    protected final void releaseSensor(int sensorSide) {
        this.sessionManager.pauseSide(sensorSide);
    }

    private void registerReceiver() {
        if (!receiverRegistered) {
            receiverRegistered = true;
            // listen for insole disconnections
            IntentFilter f = new IntentFilter();
            // Must match the action DisconnectReceiver checks.
            f.addAction("fr.solnedex.btdisconnection");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                    disconnectReceiver, f);
        }
    }

    private void unregisterReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(disconnectReceiver);
        }
    }

    /**
     * Utility method to check that all insoles are connected.
     */
    private final boolean allSensorsReady() {
        // A side without a paired insole counts as ready: left connected and no right insole gives
        // true.
        return (sessionManager.getInsole(1) == null || sessionManager.isSideConnected(1)) &&
                (sessionManager.getInsole(2) == null || sessionManager.isSideConnected(2));
    }

    protected boolean startStaticSampling() {
        // Right sampling starts even if left failed, and the method still returns false in that
        // case; a right failure returns false at once.
        boolean result = !hasLeft || startSampling(1, 1);

        if (hasRight) {
            if (!startSampling(2, 1)) return false;
        }
        return result;
    }

    protected boolean hasAllSamples() {
        // Both sides are armed even if the left one fails; true only when every side in use
        // succeeds.
        boolean result = !hasLeft || hasSamples(1);

        if (hasRight) {
            if (!hasSamples(2)) return false;
        }
        return result;
    }

    protected void finishSensors() {
        // Only sides in use are finished, whereas releaseSensor calls cover both sides.
        if (hasLeft) {
            finishSensor(1);
        }
        if (hasRight) {
            finishSensor(2);
        }
    }
}
