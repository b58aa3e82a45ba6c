package fr.solnedex.android.core.connection.backend;

import java.util.List;
import java.util.UUID;

/**
 * Receives the events of an insole scan, on the main thread.
 */
public interface BackendType {
    /** A scan has started. */
    void loadInsoles();

    void onInsoleFound(String name, String address, List<UUID> uuids);

    /** The scan has ended; error is true when it could not start. */
    void onScanFinished(boolean error);
}
