package fr.solnedex.android.core.heatmap.session;

/**
 * Called when recording is requested with no active session and allSidesConnected() true.
 */
public interface RecordingListener {

    void onRecordRequested();

}
