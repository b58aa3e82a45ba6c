/*
 * Session form screen for dynamic sessions. It keeps the base layout with its next button and adds
 * a DynamicSessionView, centered in that layout, as the form.
 */
package fr.solnedex.android.core.heatmap.session;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import fr.solnedex.android.core.heatmap.views.DynamicSessionView;

public class DynamicSessionFragment extends SessionFragment {

    public static SessionFragment create() {
        return new DynamicSessionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {

        // The cast requires the base layout's root to be a ViewGroup, and the centering below
        // further needs a RelativeLayout.
        ViewGroup result = (ViewGroup) super.onCreateView(layoutInflater, parent, savedInstanceState);

        DynamicSessionView dynamicSessionView = new DynamicSessionView(getContext());
        result.addView(dynamicSessionView);

        // addView with no params gives the child the parent's default params, which are
        // RelativeLayout params only under a RelativeLayout; under any other parent this cast
        // throws.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dynamicSessionView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Setting the params again makes the view apply the added centering rule.
        dynamicSessionView.setLayoutParams(layoutParams);

        // NextClickListener reads the session from form, so form must be set before the next
        // button can be clicked.
        form = dynamicSessionView;

        return result;

    }

}
