/*
 * Shows either an elapsed-time chronometer or a countdown as its single child, depending on what
 * showTimer picks. Both children are built once in initViews and attached only when needed.
 * removeAllViews runs before each attach, so at most one child is present.
 */
package fr.solnedex.android.core.heatmap.views;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.Chronometer;
import android.widget.FrameLayout;

import fr.solnedex.android.core.ColorResources;

public class ChronometerView extends FrameLayout
{
    private Chronometer chronometer;
    private CountdownTextView countdown;

    public ChronometerView(Context context)
    {
        super(context);
        initViews(context);
    }

    public ChronometerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context)
    {
        int color = ContextCompat.getColor(getContext(), ColorResources.theme_color);
        chronometer = new Chronometer(context);
        chronometer.setTextColor(color);
        countdown = new CountdownTextView(context);
        countdown.setTextColor(color);
    }

    // Counts up when the second value is zero, otherwise counts down the difference
    public void showTimer(long elapsedMillis, long durationMillis)
    {
        removeAllViews();
        if (durationMillis == 0L)
        {
            addView(chronometer);
            chronometer.setVisibility(VISIBLE);
            // Moving the base back by elapsedMillis makes the display start at the time already
            // elapsed rather than at zero.
            chronometer.setBase(SystemClock.elapsedRealtime() - elapsedMillis);
            chronometer.start();
        }
        else
        {
            addView(countdown);
            countdown.setVisibility(VISIBLE);
            // This is the remaining time in whole seconds. For example, a 300000 ms duration with
            // 45000 ms elapsed gives 255.
            countdown.startCountdown((int)((durationMillis - elapsedMillis) / 1000L));
        }
    }

    public void reset()
    {
        stopAll();
    }

    public void stopAll()
    {
        removeAllViews();
        // Both children are stopped, whichever one was shown.
        chronometer.stop();
        chronometer.setVisibility(GONE);
        countdown.stopCountdown();
        countdown.setVisibility(GONE);
    }
}
