/*
 * Result screen for the end of a static calibration. The factory stores the session under the key
 * the base class reads, and the view adds the static done message and image to the base layout.
 */
package fr.solnedex.android.core.calibration.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.solnedex.android.core.DrawableResources;
import fr.solnedex.android.core.StringResourceIds;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.utils.ParcelableSession;

public class StaticCalibrationDoneFragment extends CalibrationResultFragment {

    public static CalibrationResultFragment newInstance(Session session) {

        Bundle args = new Bundle();
        args.putParcelable("Session", new ParcelableSession(session));
        CalibrationResultFragment fragment = new StaticCalibrationDoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call must run first, since it assigns the text and image views used below.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        text.setText(getContext().getResources().getString(StringResourceIds.dialog_static_calibration_done_message));
        image.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableResources.img_step_onto_insoles));

        return view;
    }
}
