/*
 * Runs a static-only calibration as a five-step machine. It shows instructions, starts type-1
 * sampling for the sides in use, waits for their values, shows the finish screen, and on OK
 * finishes the sides and the calibration. Clicks and values-ready callbacks both call advanceStep,
 * and from step 2 the next step only starts when the sampler calls back.
 */
package fr.solnedex.android.core.calibration.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import fr.solnedex.android.core.DrawableResources;
import fr.solnedex.android.core.StringResourceIds;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.utils.ParcelableSession;

public class StaticCalibrationFragment extends CalibrationFragment {

    /**
     * Counts values-ready callbacks while waiting at step 2 and is reset when sampling starts.
     */
    private int stepCounter = 0;

    public static CalibrationFragment newInstance(boolean hasLeft, boolean hasRight, Session session) {

        Bundle args = new Bundle();
        args.putBoolean(HAS_LEFT, hasLeft);
        args.putBoolean(HAS_RIGHT, hasRight);
        args.putParcelable(SESSION, new ParcelableSession(session));
        CalibrationFragment fragment = new StaticCalibrationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // From step 2 sampling has been started and onPause has since paused both sides, so on
        // resume the activity is asked to take over.
        if (step >= 2 && listener != null) {
            listener.onStepRequested();
        }
    }

    @Override
    protected void advanceStep() {
        switch (step) {
            case 0:
                text.setText(getContext().getResources().getString(StringResourceIds.dialog_static_calibration_message1));
                image.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableResources.img_stand_next_to_insoles));
                step++;
                break;
            case 1:
                // If sampling fails to start, step stays 1 and the next click retries.
                if (startStaticSampling()) {
                    text.setText(getContext().getResources().getString(StringResourceIds.dialog_static_calibration_message1));
                    image.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableResources.img_stand_next_to_insoles));
                    step++;
                    nextButton.setVisibility(View.INVISIBLE);
                    progress.setVisibility(View.VISIBLE);
                    stepCounter = 0;
                }
                break;
            case 2:
                stepCounter++;
                int needed = 0;
                if (hasLeft)
                    needed++;
                if (hasRight)
                    needed++;
                // Waits for at least one callback per insole in use. For example, with both sides
                // needed is 2, so the first callback does not advance.
                if (stepCounter >= needed && hasAllSamples()) {
                    step++;
                    advanceStep();
                }
                break;
            case 3:
                text.setText(getContext().getResources().getString(StringResourceIds.dialog_static_calibration_message_finish));
                image.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableResources.img_step_onto_insoles));
                progress.setVisibility(View.INVISIBLE);
                okButton.setVisibility(View.VISIBLE);
                step++;
                break;
            case 4:
                // The sides in use are finished before finishCalibration pauses both sides and
                // starts the session.
                finishSensors();
                finishCalibration();
                break;
        }
    }
}
