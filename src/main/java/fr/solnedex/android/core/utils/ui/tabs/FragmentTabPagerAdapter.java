package fr.solnedex.android.core.utils.ui.tabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment tab pager adapter
 */
public abstract class FragmentTabPagerAdapter extends FragmentPagerAdapter
{
    protected final FragmentManager fragmentManager;
    protected final int                       count;

    public FragmentTabPagerAdapter(FragmentManager fragmentManager, int count) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.count = count;
    }

    /**
     * Maps a position to the tag recorded in instantiateItem(); filled only for positions already created there.
     */
    protected Map<Integer, String> fragmentTags = new HashMap<>();

    /**
     * Return the Fragment according to its tab position.
     * @param position position of the tab in the viewpager.
     * @return the fragment
     */
    public TabVisibilityListener getFragment(int position)
    {
        // A position not yet created has no tag and passes null; the found object must implement
        // TabVisibilityListener or the cast throws.
        return ((TabVisibilityListener) fragmentManager.findFragmentByTag(fragmentTags.get(position)));
    }


    /**
     * @return return the amount of tabs
     */
	@Override
	public int getCount()
	{
		return count;
	}

    /**
     * Save the tag according to the position.
     * @param container the pager container
     * @param position position of the tab
     * @return the created item
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        Object obj = super.instantiateItem(container, position);
        // Results that are not a Fragment are returned without a tag.
        if (obj instanceof Fragment)
        {
            String tag = ((Fragment)obj).getTag();
            fragmentTags.put(position, tag);
        }
        return obj;
    }
}
