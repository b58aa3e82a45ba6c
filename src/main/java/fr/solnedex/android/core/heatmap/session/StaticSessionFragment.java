/*
 * Session form screen for static sessions. Like the dynamic screen, it centers its form view in
 * the base layout. It also adds an options menu whose add item calls the activity's
 * StaticSessionListener. The activity must therefore implement SessionListener for the base class
 * as well as StaticSessionListener.
 */
package fr.solnedex.android.core.heatmap.session;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import fr.solnedex.android.core.MenuIds;
import fr.solnedex.android.core.ViewIds;
import fr.solnedex.android.core.heatmap.views.StaticSessionView;

public class StaticSessionFragment extends SessionFragment {

    /**
     * Private and separate from the inherited package-private listener, which it hides inside this
     * class; onAttach sets both from the same activity.
     */
    private StaticSessionListener listener;

    public static SessionFragment create() {
        return new StaticSessionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {

        ViewGroup result = (ViewGroup) super.onCreateView(layoutInflater, parent, savedInstanceState);

        StaticSessionView staticSessionView = new StaticSessionView(getContext());
        result.addView(staticSessionView);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) staticSessionView.getLayoutParams();
        // The cast needs the base layout's root to be a RelativeLayout, since addView gave the
        // child that parent's default params.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        staticSessionView.setLayoutParams(layoutParams);

        form = staticSessionView;

        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

        return result;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs after super, so the activity is cast to SessionListener first and then to
        // StaticSessionListener; either failing cast throws.
        this.listener = (StaticSessionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(MenuIds.menu_static_session, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = false;

        if (item.getItemId() == ViewIds.action_add) {
            if (listener != null) {
                listener.onAddSession();
            }
            // The add item counts as handled even when no listener is attached; other items return
            // false and are left to the activity or other fragments.
            result = true;
        }

        return result;

    }

}
