/*
 * Runs the full calibration as a step machine held in step and advanced by Next clicks and
 * values-ready callbacks. Steps 1 to 3 run type-1 sampling for every side in use, steps 6 and 8
 * sample the left and then the right side with type 2, and step 10 finishes the calibration. A
 * phase is skipped when SessionManager reports the sides ready, and a side not in use is skipped
 * by jumping two steps. Every jump calls advanceStep again at once, so the target step shows
 * without waiting for input.
 */
package fr.solnedex.android.core.calibration.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import fr.solnedex.android.core.DrawableResources;
import fr.solnedex.android.core.StringResourceIds;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.utils.ParcelableSession;

/*
 * Calibration flow: a static calibration of the insoles, followed by a dynamic calibration
 * of the left and then the right insole.
 */
public class FullCalibrationFragment extends CalibrationFragment {

    /**
     * Counts values-ready callbacks during static sampling and is reset when sampling starts.
     */
    private int stepCounter = 0;

    public static CalibrationFragment newInstance(boolean hasLeft, boolean hasRight, Session session) {

        Bundle args = new Bundle();
        args.putBoolean(HAS_LEFT, hasLeft);
        args.putBoolean(HAS_RIGHT, hasRight);
        args.putParcelable(SESSION, new ParcelableSession(session));
        CalibrationFragment fragment = new FullCalibrationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // At steps 7 and 9 a dynamic sampling was waiting for its result and onPause has paused
        // both sides, so the activity is asked to take over.
        if ((step == 7 || step == 9) && listener != null) {
            listener.onStepRequested();
        }
    }

    @Override
    protected void advanceStep() {
        switch (step) {
            case 0:
                // Ready sides skip the static phase; step 4 then finishes the sides in use and
                // shows the dynamic instructions.
                if (sessionManager.areSidesReady(1)) {
                    // go straight to the dynamic calibration
                    step = 4;
                    advanceStep();
                } else {
                    text.setText(getContext().getResources().getString(StringResourceIds.dialog_static_calibration_message1));
                    image.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableResources.img_stand_next_to_insoles));
                    step++;
                }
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
                // needed is 2: the first callback only raises stepCounter to 1.
                if (stepCounter >= needed && hasAllSamples()) {
                    step++;
                    advanceStep();
                }
                break;
            case 3:
                text.setText(getContext().getResources().getString(StringResourceIds.dialog_static_calibration_message_2));
                image.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableResources.img_step_onto_insoles));
                progress.setVisibility(View.INVISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                step++;
                break;
            case 4:
                // The sides in use are finished before the dynamic instructions appear.
                finishSensors();
                text.setText(getContext().getResources().getString(StringResourceIds.dialog_dynamic_calibration_message1));
                image.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableResources.img_insoles_into_shoes));
                step++;
                break;
            case 5:
                // Ready sides skip dynamic sampling and go straight to the finish screen at step
                // 9.
                if (sessionManager.areSidesReady(2)) {
                    step = 9;
                    advanceStep();
                } else {
                    if (hasLeft) {
                        text.setText(getContext().getResources().getString(StringResourceIds.dialog_dynamic_calibration_message2));
                        image.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableResources.img_lift_foot_left));
                        step++;
                    } else {
                        // Without a left insole, step 7 runs at once and either prompts for the
                        // right side or moves on to 9.
                        step += 2;
                        advanceStep();
                    }
                }
                break;
            case 6:
                // The values-ready callback from this left sampling runs step 7.
                if (startSampling(1, 2)) {
                    text.setText(getContext().getResources().getString(StringResourceIds.dialog_dynamic_calibration_message3));
                    step++;
                    nextButton.setVisibility(View.GONE);
                    progress.setVisibility(View.VISIBLE);
                }
                break;
            case 7:
                progress.setVisibility(View.INVISIBLE);
                if (hasRight) {

                    text.setText(getContext().getResources().getString(StringResourceIds.dialog_dynamic_calibration_message4));
                    image.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableResources.img_lift_foot_right));
                    nextButton.setVisibility(View.VISIBLE);
                    step++;
                } else {
                    // With only a left insole the path is 5, click 6, callback 7, then 9 at once,
                    // and OK reaches 10.
                    step += 2;
                    advanceStep();
                }
                break;
            case 8:
                // On failure step stays 8, so the next click retries.
                if (hasRight && startSampling(2, 2)) {
                    text.setText(getContext().getResources().getString(StringResourceIds.dialog_dynamic_calibration_message5));
                    step++;
                    nextButton.setVisibility(View.GONE);
                    progress.setVisibility(View.VISIBLE);
                }
                break;
            case 9:
                progress.setVisibility(View.INVISIBLE);
                text.setText(getContext().getResources().getString(StringResourceIds.dialog_dynamic_calibration_message_finish));
                image.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableResources.img_start_walking));
                okButton.setVisibility(View.VISIBLE);
                step++;
                break;
            case 10:
                // Reached by the OK click after the finish screen at step 9.
                finishCalibration();
                break;
        }
    }
}
