/*
 * Turns each delivered message into a tick on its CountdownTextView, which posts the next message
 * itself.
 */
package fr.solnedex.android.core.heatmap.views;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler
{
    final CountdownTextView owner;

    CountdownHandler(CountdownTextView owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg)
    {
        owner.tick();
    }
}
