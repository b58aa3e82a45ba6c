package fr.solnedex.android.core.connection.backend;

import android.content.Context;

/**
 * Supplies the classic Bluetooth discovery of BackendService.
 */
public class DefaultBackendFactory implements BackendFactory {
    @Override
    public BackendService createService(Context context, BackendType type) {
        return new BackendService(context, type);
    }
}
