/*
 * Builds a BluetoothUpdater for every request, passing the context and the fixed value 50.
 */
package fr.solnedex.android.core.update;

import android.content.Context;

public class DefaultUpdaterFactory implements UpdaterFactory {

    @Override
    public Updater createUpdater(Context context) {
        return new BluetoothUpdater(context, 50);
    }
}
