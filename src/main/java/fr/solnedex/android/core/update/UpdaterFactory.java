/*
 * Creates a new Updater for a given Android context.
 */
package fr.solnedex.android.core.update;

import android.content.Context;

public interface UpdaterFactory {

    Updater createUpdater(Context context);
}
