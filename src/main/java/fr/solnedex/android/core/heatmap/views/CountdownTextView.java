/*
 * Displays a minutes:seconds countdown driven by a chain of delayed messages. startCountdown
 * records the end time and posts the first message, and each tick posts the next one until the end
 * time has passed.
 */
package fr.solnedex.android.core.heatmap.views;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

public class CountdownTextView extends TextView
{
    private Handler handler;
    private long endTimeMillis;

    public CountdownTextView(Context context)
    {
        super(context);
    }

    public void startCountdown(int durationSeconds)
    {
        // A countdown still running is stopped first, so only one chain of ticks runs.
        stopCountdown();
        setText("0:00");
        setVisibility(VISIBLE);
        handler = new CountdownHandler(this);
        // The end is an absolute wall-clock time, so each tick recomputes the remaining time
        // rather than counting ticks.
        endTimeMillis = System.currentTimeMillis() + durationSeconds * 1000;
        handler.sendMessageDelayed(handler.obtainMessage(), 1000L);
    }

    public void stopCountdown()
    {
        setVisibility(INVISIBLE);
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    final void tick()
    {
        long now = System.currentTimeMillis();
        if (now > endTimeMillis)
        {
            // No further message is posted here, which ends the chain.
            setText("0:00");
        }
        else
        {
            handler.sendMessageDelayed(handler.obtainMessage(), 1000L);
            long timeLeftMillis = endTimeMillis - now;
            // With 125400 ms left, this gives 125 s, shown as 2:05.
            int timeLeftSeconds = (int)(timeLeftMillis / 1000L);
            int timeLeftMinutes = timeLeftSeconds / 60;
            setText(String.format("%d:%02d", timeLeftMinutes, timeLeftSeconds % 60));
        }
    }
}
