/*
 * Shows a battery level as one of five icons, tinted by range, and hides itself when the level is
 * unknown. setLevel treats null as unknown and calls showEmpty, and otherwise setDefinedLevel
 * picks an icon and a color and makes the view visible. Both paths call super.setVisibility
 * directly, because the overridden setVisibility ignores requests to show the view.
 */
package fr.solnedex.android.core.heatmap.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import fr.solnedex.android.core.ColorResources;
import fr.solnedex.android.core.DrawableResources;

public class BatteryView extends ImageView
{
    public BatteryView(Context context)
    {
        super(context);
        init();
    }

    public BatteryView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        showEmpty();
    }

    public void setLevel(Integer level)
    {
        if (level == null)
        {
            showEmpty();
        }
        else
        {
            setDefinedLevel(level);
        }
    }

    /**
     * The ranges are: below 6 empty, 6 to 25 low (both red), 26 to 60 half, 61 to 89 high, and 90
     * and above full. For example, 45 gives the half icon.
     */
    public void setDefinedLevel(int level)
    {
        Drawable drawable;
        int color;
        if (level < 26)
        {
            if (level < 6)
            {
                drawable = ContextCompat.getDrawable(getContext(), DrawableResources.ic_battery_empty);
            }
            else
            {
                drawable = ContextCompat.getDrawable(getContext(), DrawableResources.ic_battery_low);
            }
            color = Color.RED;
        }
        else if (level < 61)
        {
            drawable = ContextCompat.getDrawable(getContext(), DrawableResources.ic_battery_half);
            color = ContextCompat.getColor(getContext(), ColorResources.battery_full);
        }
        else
        {
            if (level < 90)
            {
                drawable = ContextCompat.getDrawable(getContext(), DrawableResources.ic_battery_high);
            }
            else
            {
                drawable = ContextCompat.getDrawable(getContext(), DrawableResources.ic_battery_full);
            }
            color = ContextCompat.getColor(getContext(), ColorResources.battery_full);
        }
        setImageDrawable(drawable);
        setColorFilter(color);
        super.setVisibility(VISIBLE);
    }

    public void showEmpty()
    {
        // The empty icon is set even while the view is hidden, so the last level's icon is no
        // longer held.
        Drawable drawable = ContextCompat.getDrawable(getContext(), DrawableResources.ic_battery_empty);
        setImageDrawable(drawable);
        super.setVisibility(INVISIBLE);
    }

    // Only hiding is honoured here; the view becomes visible through setDefinedLevel
    @Override
    public void setVisibility(int visibility)
    {
        // INVISIBLE or GONE both end as INVISIBLE through showEmpty.
        if (visibility != VISIBLE)
            showEmpty();
    }
}
