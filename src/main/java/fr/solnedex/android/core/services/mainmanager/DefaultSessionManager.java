/*
 * Coordinates the left (side 1) and right (side 2) insole controllers with a recording sink.
 * start() registers a system Bluetooth receiver and a local boot-mode receiver, turns Wi-Fi off if
 * it was on, and connects each side that has an insole; stop() undoes all of this. startSession
 * gives the recorder the cached calibration ranges, attaches it to each side with an insole,
 * listens for link and battery broadcasts, and can arm a timeout. Per-side calibration calls go to
 * that side's controller. The run and record status are saved in default preferences for
 * MainService to resume.
 */
package fr.solnedex.android.core.services.mainmanager;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import fr.solnedex.android.core.calibration.CalibrationListener;
import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.listeners.InsoleConnectionListener;
import fr.solnedex.android.core.notification.BluetoothOffNotification;
import fr.solnedex.android.core.recording.RecordingControl;
import fr.solnedex.android.core.services.connection.InsoleController;
import fr.solnedex.android.core.utils.DataReceiver;
import fr.solnedex.android.core.utils.DeviceUtils;
import fr.solnedex.android.core.utils.Preferences;

import java.lang.ref.WeakReference;

public abstract class DefaultSessionManager implements SessionManager {

  private static final String TAG = DefaultSessionManager.class.getSimpleName();

  private final Context context;
  private final InsoleController leftConnection;
  private final InsoleController rightConnection;
  final RecordingControl sessionRecorder;
  /**
   * Held weakly so the manager does not keep the listener alive. SessionTimeoutTask reads it.
   */
  WeakReference<StopListener> stopListener;

  /**
   * volatile because isRunning reads it without the lock that start and stop hold.
   */
  private volatile boolean running;
  /**
   * Length in ms of the current timed session; 0 when the session is untimed or stopped.
   */
  private long duration;

  private Insole leftInsole;
  private Insole rightInsole;
  private Handler handler = new Handler();
  /**
   * Set only when start() turned Wi-Fi off, so stop() turns it back on only in that case.
   */
  private boolean wifiToggled = false;

  private BroadcastReceiver bluetoothReceiver = new BluetoothReceiver(this);
  private BroadcastReceiver insoleReceiver = new InsoleEventReceiver(this);
  private BroadcastReceiver bootReceiver = new StopReceiver(this);

  private InsoleConnectionListener recorder;

      /* ----------------------------------------------------------------
       * public interface
       * ----------------------------------------------------------------
       */

  public DefaultSessionManager(Context context,
                               InsoleController leftConnection, InsoleController rightConnection,
                               RecordingControl sessionRecorder) {
    // Keeps the application context, so receiver registrations and preference writes are not bound
    // to the caller's lifetime.
    this.context = context.getApplicationContext();
    this.leftConnection = leftConnection;
    this.rightConnection = rightConnection;
    this.sessionRecorder = sessionRecorder;
  }

  void showBluetoothPrompt(Context context) {
    // Shows the Bluetooth-off notification, then tears everything down through stop().
    new BluetoothOffNotification(context).notifyBluetoothOff();
    stop();
  }

  private void saveServiceStatus(boolean running) {
      // commit() writes synchronously. MainService.onStartCommand reads service_status to decide
      // whether to restart.
      PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("service_status", running).commit();
  }

  private void saveRecordStatus(int flag) {
      // record_status is 0 without a session and the session's data type otherwise; it is passed
      // to resumeSession after a restart.
      PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("record_status", flag).commit();
  }

  @Override
  public synchronized void start() {
    running = true;
    saveServiceStatus(true);
    registerBluetoothReceiver();
    registerBootReceiver();
    if (DeviceUtils.isWifiEnabled(context)) {
      DeviceUtils.setWifi(context, false);
      wifiToggled = true;
    }
    if (leftInsole != null) {
      // Passing the insole again drops the controller's sampler and cached ranges before it
      // connects.
      leftConnection.setInsole(leftInsole);
      leftConnection.connect();
    }
    if (rightInsole != null) {
      rightConnection.setInsole(rightInsole);
      rightConnection.connect();
    }
  }

  @Override
  public synchronized void stop() {
    // Acts once per start. The session ends first, while receivers are still attached, then both
    // sides disconnect.
    if (running) {
      stopSession();
      unregisterBluetoothReceiver();
      unregisterBootReceiver();
      leftConnection.disconnect();
      rightConnection.disconnect();
      running = false;
      saveServiceStatus(false);
      if (wifiToggled) {
        DeviceUtils.setWifi(context, true);
        wifiToggled = false;
      }
    }
  }

  @Override
  public boolean isRunning() {
    return running;
  }

  private void registerBluetoothReceiver() {
    final IntentFilter filter = new IntentFilter();
    filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
    context.registerReceiver(bluetoothReceiver, filter);
  }

  private void registerBootReceiver() {
    final IntentFilter filter = new IntentFilter();
    filter.addAction("fr.solnedex.bootmode");
    LocalBroadcastManager.getInstance(context)
        .registerReceiver(bootReceiver, filter);
  }

  private void unregisterBluetoothReceiver() {
    context.unregisterReceiver(bluetoothReceiver);
  }

  private void unregisterBootReceiver() {
    LocalBroadcastManager.getInstance(context)
        .unregisterReceiver(bootReceiver);
  }

  private void registerInsoleReceiver() {
    final IntentFilter filter = new IntentFilter();
    filter.addAction("fr.solnedex.btconnection");
    filter.addAction("fr.solnedex.btdisconnection");
    filter.addAction("fr.solnedex.battery");
    LocalBroadcastManager.getInstance(context)
        .registerReceiver(insoleReceiver, filter);
  }

  private void unregisterInsoleReceiver() {
    LocalBroadcastManager.getInstance(context)
        .unregisterReceiver(insoleReceiver);
  }

  @Override
  public synchronized void startSession(Session session, long millis) {
    // Ignored while a session is active. The insole receiver is registered before recording
    // starts, so link and battery broadcasts are caught.
    if (!isSessionActive()) {
      registerInsoleReceiver();
      sessionRecorder.sendSession(session);
      sessionRecorder
          .start(leftInsole, isSideConnected(1), rightInsole,
              isSideConnected(2));
      final int dataType;
      // POSE maps to set 1; any other type, or null, maps to set 2. Example: a POSE session gives
      // dataType 1 and record_status 1.
      if (session.getDataType() != null && session.getDataType().equals(
          Session.DataType.POSE.name())) {
        dataType = 1;
      } else {
        dataType = 2;
      }

      if (recorder != null) {
        recorder.onInsolesPaired(leftInsole, rightInsole);
      }
      if (leftInsole != null) {
        // The cached range reaches sessionRecorder before it is attached, so it holds the range
        // before live data arrives. The recorder gets both sets, possibly null.
        if (leftConnection.hasValues(dataType)) {
          sessionRecorder.receiveRange(leftConnection.getValues(dataType), 1, dataType);
        }
        leftConnection.addReceiver(sessionRecorder);
        if (recorder != null) {
          recorder.receiveRange(getSensorData(1, 2), 1, 2);
          recorder.receiveRange(getSensorData(1, 1), 1, 1);
          leftConnection.addReceiver(recorder);
        }
      }
      if (rightInsole != null) {
        if (rightConnection.hasValues(dataType)) {
          sessionRecorder.receiveRange(rightConnection.getValues(dataType), 2, dataType);
        }
        rightConnection.addReceiver(sessionRecorder);
        if (recorder != null) {
          recorder.receiveRange(getSensorData(2, 2), 2, 2);
          recorder.receiveRange(getSensorData(2, 1), 2, 1);
          rightConnection.addReceiver(recorder);
        }
      }

      // A value of 0 means no time limit. Otherwise SessionTimeoutTask ends the session after the
      // delay.
      if (millis != 0) {
        duration = millis;
        handler.postDelayed(new SessionTimeoutTask(this), millis);
      }
      saveRecordStatus(dataType == 1 ? 1 : 2);
    }
  }

  @Override
  public synchronized void stopSession() {
    // Acts only while the recorder is recording. Receivers are detached before the recorder stops.
    if (isSessionActive()) {
      unregisterInsoleReceiver();
      if (leftInsole != null) {
        leftConnection.removeReceiver(sessionRecorder);
        if (recorder != null) {
          leftConnection.removeReceiver(recorder);
        }
      }
      if (rightInsole != null) {
        rightConnection.removeReceiver(sessionRecorder);
        if (recorder != null) {
          rightConnection.removeReceiver(recorder);
        }
      }
      duration = 0;
      sessionRecorder.stop();
      saveRecordStatus(0);
      // Also cancels a pending SessionTimeoutTask, so an early stop is not followed by a second one.
      handler.removeCallbacksAndMessages(null);
      if (recorder != null) {
        recorder.onReset();
      }
    }
  }

  @Override
  public boolean isSessionActive() {
    return sessionRecorder.isRecording();
  }

  @Override
  public void setStopListener(StopListener listener) {
    stopListener = new WeakReference<>(listener);
  }

  @Override
  public boolean isSideConnected(int side) {
    // Side 1 is left and any other value is treated as right, as in the other side-indexed
    // methods.
    return side == 1 ? leftConnection.isConnected()
        : rightConnection.isConnected();
  }

  @Override
  public void requestBattery(int side) {
    if (side == 1) {
      if (leftConnection.isConnected()) {
        leftConnection.requestBattery();
      }
    } else {
      if (rightConnection.isConnected()) {
        rightConnection.requestBattery();
      }
    }
  }

  @Override
  public void setInsole(Insole insole, int side) {
    // Stops everything, which ends any session, so the new insole can be set. It restarts only if
    // the manager was running.
    boolean restoreState = running;
    stop();
    if (side == 1) {
      leftInsole = insole;
    } else {
      rightInsole = insole;
    }
    if (restoreState) {
      start();
    }
  }

  @Override
  public Insole getInsole(int side) {
    return side == 1 ? leftInsole : rightInsole;
  }

  @Override
  public Session getSession() {
    return sessionRecorder.getSession();
  }

  @Override
  public long getDuration() {
    return duration;
  }

  @Override
  public void addDataListener(DataReceiver receiver, int side) {
    // Ignored when that side has no insole.
    if (side == 1) {
      if (leftInsole != null) {
        leftConnection.addReceiver(receiver);
      }
    } else {
      if (rightInsole != null) {
        rightConnection.addReceiver(receiver);
      }
    }
  }

  @Override
  public void removeDataListener(DataReceiver receiver, int side) {
    if (side == 1) {
      leftConnection.removeReceiver(receiver);
    } else {
      rightConnection.removeReceiver(receiver);
    }
  }

  @Override
  public boolean startSensorSession(int side, int index,
                                    CalibrationListener requester) {
    if (side == 1) {
      // Returns false without starting anything when the side is not connected.
      return leftConnection.isConnected() && leftConnection.startRecording(
          requester, index);
    } else {
      return rightConnection.isConnected() && rightConnection.startRecording(
          requester, index);
    }
  }

  @Override
  public boolean armSide(int side) {
    return side == 1 ? leftConnection.enableTrigger()
        : rightConnection.enableTrigger();
  }

  @Override
  public boolean finishSide(int side) {
    return side == 1 ? leftConnection.cancelTrigger()
        : rightConnection.cancelTrigger();
  }

  @Override
  public void pauseSide(int side) {
    if (side == 1) {
      // release only stops a sampler that is recording.
      leftConnection.release();
    } else {
      rightConnection.release();
    }
  }

  @Override
  public void disarmSide(int side) {
    if (side == 1) {
      leftConnection.disarm();
    } else {
      rightConnection.disarm();
    }
  }

  @Override
  public boolean isSideSensing(int side) {
    return side == 1 ? leftConnection.isArmed()
        : rightConnection.isArmed();
  }

  @Override
  public byte[] getSensorData(int side, int index) {
    return side == 1 ? leftConnection.getValues(index)
        : rightConnection.getValues(index);
  }

  @Override
  public boolean areSidesReady(int kind) {
    // Sides without an insole count as ready. Example: no left insole and a right one with values
    // gives true; no insoles gives false; a left side that is not ready gives false without asking
    // the right side.
    boolean leftReady = true;
    boolean rightReady = true;
    if (leftInsole != null) {
      leftReady = leftConnection.hasValues(kind);
    }
    if (leftInsole != null || rightInsole != null) {
      if (leftReady) {
        if (rightInsole != null) {
          rightReady = rightConnection.hasValues(kind);
        }
      } else {
        rightReady = false;
      }
    } else {
      return false;
    }
    return (leftInsole != null || rightInsole != null) && leftReady
        && rightReady;
  }

  @Override
  public final void restoreCalibration(int kind) {
    // Loads each side's saved range. setValues clears the cached set when the stored data is null
    // or has the wrong length.
    if (leftInsole != null) {
      leftConnection.setValues(Preferences.loadCalibration(context,
          1, kind), kind);
    }
    if (rightInsole != null) {
      rightConnection.setValues(Preferences.loadCalibration(context,
          2, kind), kind);
    }
  }
}
