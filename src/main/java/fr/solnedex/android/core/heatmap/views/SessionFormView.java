/*
 * Base for session forms: each subclass builds a Session from its own input views in getSession.
 */
package fr.solnedex.android.core.heatmap.views;

import android.content.Context;
import android.widget.RelativeLayout;

import fr.solnedex.android.core.greendao.Session;

public abstract class SessionFormView extends RelativeLayout
{
    public SessionFormView(Context context)
    {
        super(context);
    }

    public abstract Session getSession();
}
