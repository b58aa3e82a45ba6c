/*
 * Supplies the three main-screen pages to the tab pager: insoles at 0, the recording heatmap at 1
 * and sessions at 2. The page count of 3 passed to the base adapter must match the positions
 * handled in getItem and the three-tab loops in MainActivity.
 */
package fr.solnedex.android.holter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import fr.solnedex.android.core.utils.ui.tabs.FragmentTabPagerAdapter;
import fr.solnedex.android.holter.heatmap.RecordFragment;
import fr.solnedex.android.holter.insoles.InsoleTabFragment;
import fr.solnedex.android.holter.sessions.SessionTabFragment;

class MainPagerAdapter extends FragmentTabPagerAdapter {
    final MainActivity activity;

    public MainPagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm, 3);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = InsoleTabFragment.newInstance();
                break;
            case 1:
                fragment = new RecordFragment();
                break;
            case 2:
                fragment = SessionTabFragment.newInstance();
                break;
            // Positions outside 0 to 2 return null.
            default:
                break;
        }
        return fragment;
    }
}
