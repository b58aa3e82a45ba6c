/*
 * Reacts to tab changes on the main screen. When a tab is selected, it hides the keyboard, shows
 * the page through MainActivity.showPage and tells that page's fragment it is visible. When a tab
 * is unselected, it tells the old page's fragment it is hidden.
 */
package fr.solnedex.android.holter;

import android.support.design.widget.TabLayout;

import fr.solnedex.android.core.utils.DeviceUtils;
import fr.solnedex.android.core.utils.ui.tabs.TabVisibilityListener;

class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    final MainActivity activity;

    TabSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Hide the keyboard in all cases
        DeviceUtils.hideKeyboard(activity);

        // Show fragment
        int position = tab.getPosition();
        activity.showPage(position);

        // Trigger potential events
        TabVisibilityListener pageListener = activity.pagerAdapter.getFragment(position);
        if (pageListener != null) pageListener.onTabShown();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        TabVisibilityListener pageListener = activity.pagerAdapter.getFragment(position);
        if (pageListener != null) pageListener.onTabHidden();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // nothing to do
    }
}
