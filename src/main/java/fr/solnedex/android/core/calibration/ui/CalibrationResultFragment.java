/*
 * Base result screen shown after a calibration. It inflates the done layout, reads the optional
 * session argument and wires OK to OkClickListener, which starts the session and reports it to the
 * host activity. Subclasses set the text and image after calling this onCreateView.
 */
package fr.solnedex.android.core.calibration.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import fr.solnedex.android.core.LayoutIds;
import fr.solnedex.android.core.ViewIds;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.services.mainmanager.SessionManager;
import fr.solnedex.android.core.utils.SolnedexApplication;
import fr.solnedex.android.core.utils.ParcelableSession;

public abstract class CalibrationResultFragment extends Fragment {

    protected ImageView image;
    protected TextView text;
    protected View okButton;
    /**
     * Null when no session argument was given; read by OkClickListener.
     */
    Session session;
    CalibrationFragmentListener listener;
    private SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_calibration_done, container, false);
        image = (ImageView) view.findViewById(ViewIds.image_calibration);
        text = (TextView) view.findViewById(ViewIds.text_calibration);
        // Uses the same literal key that the subclasses' newInstance methods write.
        ParcelableSession s = (ParcelableSession) getArguments().getParcelable("Session");
        if (s != null) {
            session = s.getSession();
        }
        okButton = view.findViewById(ViewIds.button_ok);
        // set button properties
        okButton.setOnClickListener(new OkClickListener(this));
        // The application context must be a SolnedexApplication, or this cast throws.
        sessionManager = ((SolnedexApplication) getActivity().getApplicationContext()).getMainManager();
        return view;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host activity must implement CalibrationFragmentListener, or the cast throws.
        listener = (CalibrationFragmentListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    protected void saveSession(Session session) {
        // A null duration starts the session at 0; otherwise the stored duration is passed and
        // then cleared on the fragment's session, which is the one OkClickListener passes in.
        Long sessionDuration = session.getDuration();
        if (sessionDuration == null) {
            sessionManager.startSession(session, 0L);
        } else {
            this.session.setDuration(null);
            sessionManager.startSession(session, sessionDuration);
        }
    }
}
