package fr.solnedex.android.core.services.mainmanager;

import android.content.Context;

import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.logging.BackendLogger;
import fr.solnedex.android.core.recording.RecorderService;
import fr.solnedex.android.core.services.connection.BluetoothConnection;

/**
 * The application's session manager over the left and right Bluetooth connections. Its recorder
 * tags sessions with the logger's app prefix and version.
 */
public class MainManager extends DefaultSessionManager {

  private final BackendLogger logger;

  public MainManager(Context context, BluetoothConnection leftConnection,
                     BluetoothConnection rightConnection, BackendLogger logger) {
    super(context, leftConnection, rightConnection,
        new RecorderService(context, logger.getAppPrefix(), logger.getVersionName()));
    this.logger = logger;
  }

  /**
   * Starts the manager unless it already runs, so a second call keeps the links and calibrations.
   */
  public void connect() {
    if (!isRunning()) {
      start();
    }
  }

  public void disconnect() {
    stop();
  }

  @Override
  public boolean isConnected() {
    return isRunning();
  }

  @Override
  public boolean isActive() {
    return isRunning();
  }

  /**
   * The kind is the saved record status: 1 resumes a POSE session, 2 any other kind. The stored
   * calibration of that kind is reloaded first.
   */
  @Override
  public void resumeSession(int kind) {
    logger.log("resuming a session of kind " + kind);
    restoreCalibration(kind);
    final Session session = new Session();
    session.setDataType(kind == 1 ? Session.DataType.POSE.name() : Session.DataType.UNKN.name());
    startSession(session, 0);
  }
}
