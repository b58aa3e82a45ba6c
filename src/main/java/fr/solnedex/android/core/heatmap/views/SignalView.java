/*
 * Shows a signal level as one of four icons with a matching tint, and hiding the view also resets
 * it to the lowest level.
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

public class SignalView extends ImageView
{
    /**
     * The constructors set no icon of their own; setFrequency or a hide supplies one.
     */
    public SignalView(Context context)
    {
        super(context);
    }

    public SignalView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setFrequency(int frequency)
    {
        Drawable drawable;
        int color;
        // Above 79 is strong, 60 to 79 medium, 21 to 59 weak, and 20 or below null. For example,
        // 65 gives medium with the battery_full color.
        if (frequency > 59){
            if (frequency > 79){
                drawable = ContextCompat.getDrawable(getContext(), DrawableResources.ic_signal_strong);
            }else{
                drawable = ContextCompat.getDrawable(getContext(), DrawableResources.ic_signal_medium);
            }
            color = ContextCompat.getColor(getContext(), ColorResources.battery_full);



        }else{
            if (frequency > 20){
                drawable = ContextCompat.getDrawable(getContext(), DrawableResources.ic_signal_weak);
                color = ContextCompat.getColor(getContext(), ColorResources.theme_color_accent);
            }else{
                drawable = ContextCompat.getDrawable(getContext(), DrawableResources.ic_signal_null);
                color = Color.RED;
            }

        }

        setImageDrawable(drawable);
        setColorFilter(color);
    }

    @Override
    public void setVisibility(int visibility)
    {
        // The parent call runs first. Then any non-visible state resets the icon to the red null
        // signal through setFrequency(0).
        super.setVisibility(visibility);
        if (visibility != VISIBLE){
            setFrequency(0);
        }
    }
}
