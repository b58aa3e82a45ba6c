package fr.solnedex.android.core.connection.backend;

import android.content.Context;

/**
 * Builds an insole scanner bound to a context and a listener.
 */
public interface BackendFactory {
    BackendService createService(Context context, BackendType type);
}
