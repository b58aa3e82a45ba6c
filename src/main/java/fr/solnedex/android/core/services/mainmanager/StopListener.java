package fr.solnedex.android.core.services.mainmanager;

/**
 * A simple callback used to get notified when a recording session is stopped.
 *
 */
public interface StopListener {

  /**
   * Called by SessionTimeoutTask after a timed session has ended.
   */
  public void onStop();

}
