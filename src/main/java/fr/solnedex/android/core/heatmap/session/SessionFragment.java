/*
 * Session form screens share this layout and its next button. A click passes the form's session to
 * the activity's SessionListener, which onAttach takes from the context and onDetach clears.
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
import fr.solnedex.android.core.heatmap.views.SessionFormView;

/**
 * Base for session forms. It wires the next button and leaves form to subclasses, which must set
 * it in onCreateView.
 */
public abstract class SessionFragment extends Fragment {

    /**
     * Package-private so NextClickListener can read it; it is null while detached, and then clicks
     * are ignored.
     */
    SessionListener listener;

    private View nextButton;

    /**
     * The view that builds the Session handed on by a next click; subclasses assign it when they
     * create their view.
     */
    protected SessionFormView form;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {

        View result = layoutInflater.inflate(LayoutIds.fragment_session, parent, false);

        nextButton = result.findViewById(ViewIds.button_next);
        nextButton.setOnClickListener(new NextClickListener(this));

        return result;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the activity does not implement SessionListener.
        this.listener = (SessionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

}
