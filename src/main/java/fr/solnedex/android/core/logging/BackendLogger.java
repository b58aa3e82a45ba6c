package fr.solnedex.android.core.logging;

import android.content.Context;
import android.util.Log;

/**
 * Holds the app prefix and version that tag recorded sessions, and logs the manager's events
 * locally.
 */
public class BackendLogger {

    private static final String TAG = BackendLogger.class.getSimpleName();

    private final String appPrefix;
    private final String versionName;

    public BackendLogger(Context context, String appPrefix, String versionName) {
        this.appPrefix = appPrefix;
        this.versionName = versionName;
    }

    public String getAppPrefix() {
        return appPrefix;
    }

    public String getVersionName() {
        return versionName;
    }

    public void log(String message) {
        Log.i(TAG, appPrefix + " " + versionName + ": " + message);
    }
}
