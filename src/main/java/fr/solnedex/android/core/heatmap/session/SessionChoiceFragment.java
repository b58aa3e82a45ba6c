/*
 * Lets the user choose a static or a dynamic session. It inflates the choice layout and wires each
 * button to a listener that calls the attached activity's SessionChoiceListener. The listener is
 * set in onAttach and cleared in onDetach, and both button listeners skip the call while it is
 * null.
 */
package fr.solnedex.android.core.heatmap.session;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.solnedex.android.core.LayoutIds;
import fr.solnedex.android.core.ViewIds;

public class SessionChoiceFragment extends Fragment {

    /**
     * Package-private so the button listeners in this package can read it.
     */
    SessionChoiceListener listener;

    public static SessionChoiceFragment create() {
        return new SessionChoiceFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {

        View result = layoutInflater.inflate(LayoutIds.fragment_session_choice, parent, false);

        result.findViewById(ViewIds.button_static).setOnClickListener(new StaticButtonListener(this));

        result.findViewById(ViewIds.button_dynamic).setOnClickListener(new DynamicButtonListener(this));

        return result;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the activity does not implement SessionChoiceListener.
        this.listener = (SessionChoiceListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

}
