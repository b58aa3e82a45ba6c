package fr.solnedex.android.core.utils.ui.tabs;

/**
 * Allows you to get events depending on the visibility of the tab.
 */
public interface TabVisibilityListener
{
    /**
     * Fragments held by FragmentTabPagerAdapter must implement this for getFragment's cast.
     */
    void onTabShown();
    void onTabHidden();
}
