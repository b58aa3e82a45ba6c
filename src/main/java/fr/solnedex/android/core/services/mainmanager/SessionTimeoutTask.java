/*
 * Ends a timed session: stops it, then tells the StopListener if one is set and has not been
 * collected.
 */
package fr.solnedex.android.core.services.mainmanager;

class SessionTimeoutTask implements Runnable {

  final DefaultSessionManager manager;

  SessionTimeoutTask(DefaultSessionManager manager) {
    this.manager = manager;
  }

  @Override
  public void run() {
    manager.stopSession();
    if (manager.stopListener != null) {
      final StopListener listener = manager.stopListener.get();
      if (listener != null) {
        listener.onStop();
      }
    }
  }
}
