/*
 * Manages one insole's Bluetooth link and its calibration ranges. The constructor registers this
 * object as the protocol's listener, so link changes arrive through onStateChanged and device
 * reports through the on* handlers. Drops and failed attempts queue reconnects through
 * ConnectionHandler with growing delays, and link, battery and version events go out as
 * side-tagged local broadcasts. Calibration values come from a CalibrationSampler registered as a
 * data receiver; finished ranges for sets 1 and 2 are cached, saved to Preferences and pushed to
 * every receiver. Call setInsole before connect, since most handlers read the insole.
 */
package fr.solnedex.android.core.services.connection;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import fr.solnedex.android.core.calibration.CalibrationListener;
import fr.solnedex.android.core.calibration.CalibrationSampler;
import fr.solnedex.android.core.connection.bluetooth.InsoleMessageListener;
import fr.solnedex.android.core.connection.bluetooth.InsoleProtocol;
import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.notification.ConnectionNotification;
import fr.solnedex.android.core.database.DatabaseManager;
import fr.solnedex.android.core.utils.DataReceiver;
import fr.solnedex.android.core.utils.Preferences;
import fr.solnedex.android.core.utils.Version;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InsoleConnection implements CalibrationListener,
    InsoleMessageListener, InsoleController {

  private static final String LOG_TAG = InsoleConnection.class.getSimpleName();

  /**
   * Copy-on-write, so loops iterate over a snapshot: receivers can be added or removed during
   * onData, and removeAllListeners can remove inside its own loop.
   */
  private final List<DataReceiver> dataListeners =
      new CopyOnWriteArrayList<>();

  private final Context context;
  final InsoleProtocol device;
  Insole insole;

  /**
   * Cached range for set 1 (firstData) and set 2 (secondData); getValues hands out copies.
   */
  private byte[] firstData;
  private byte[] secondData;

  /**
   * Retries scheduled since the last connect() or the last successful link. It picks the retry
   * delay and triggers the single failure notice at 6.
   */
  private int retryCount = 0;
  private CalibrationSampler session;

  /**
   * True from connect() with an insole until disconnect(). Retries and drop or failure notices
   * happen only while it is set.
   */
  private boolean started = false;
  private int sensorId = -1;

  /**
   * Gates hasValues(1). Set by cancelTrigger or a restored set 1, and cleared by disarm.
   */
  private boolean recording;

  private CalibrationListener requester;

  private final ConnectionNotification stateListener;

  private Handler timeoutHandler = new ConnectionHandler(this);

  private ConnectionListener listener;

  /**
   * Registers as the protocol listener before the context check. A null context throws
   * IllegalStateException.
   */
  protected InsoleConnection(ConnectionBuilder builder) {
    context = builder.context;
    device = builder.device;
    stateListener = builder.stateListener;
    device.setListener(this);
    if (context == null) {
      throw new IllegalStateException("Context cannot be null");
    }
  }

  /*
   * ---------------------------------------------------------------- public
   * interface ----------------------------------------------------------------
   */

  @Override
  public void setInsole(Insole insole) {
    // Releases and drops the sampler, and drops the cached ranges, so values from the previous
    // insole are never reported for the new one.
    if (session != null) {
      session.release();
    }
    session = null;
    firstData = secondData = null;
    this.insole = insole;
  }

  @Override
  public void connect() {
    // Does nothing without an insole. Asks the device to connect only from state 1. In any other
    // state it only marks the link as wanted, so later state changes drive the retries.
    retryCount = 0;
    if (insole != null) {
      started = true;
      if (device.getState() == 1) {
        device.connect(insole);
      }
      if (stateListener != null) {
        stateListener.resetConnectionFailed();
      }
    }
  }

  @Override
  public void disconnect() {
    // Acts only once per connect(). Repeated calls do nothing. A pending reconnect is dropped.
    if (started) {
      // Message 300 is the reconnect timer that scheduleRetry posts.
      timeoutHandler.removeMessages(300);
      device.disconnect();
      release();
      removeAllListeners();
      started = false;
    }
  }

  private void removeAllListeners() {
    for (final DataReceiver receiver : dataListeners) {
      removeReceiver(receiver);
    }
  }

  @Override
  public void addReceiver(DataReceiver receiver) {
    // Null and already-registered receivers are ignored, so attach runs once per registration.
    if (receiver != null && !dataListeners.contains(receiver)) {
      dataListeners.add(receiver);
      receiver.attach(this);
    }
  }

  @Override
  public void removeReceiver(DataReceiver receiver) {
    // detach runs only for a receiver that was registered.
    if (receiver != null && dataListeners.remove(receiver)) {
      receiver.detach();
    }
  }

  @Override
  public boolean isConnected() {
    return device.getState() == 3;
  }

  @Override
  public void requestBattery() {
    if (isConnected()) {
      device.requestBattery();
    }
  }

  /*
   * ---------------------------------------------------------------- session
   * recording ----------------------------------------------------------------
   */

  @Override
  public boolean startRecording(CalibrationListener requester, int sensorId) {
    // A sampler that is still recording is finished and published before it is replaced. A null
    // sensor count means the insole has not reported its sensors, so no sampler is made and false
    // is returned.
    collectData();
    if (insole.getSensorNb() != null) {
      this.sensorId = sensorId;
      session = new CalibrationSampler(insole);
      // The sampler receives data frames as a receiver, and this connection is passed to it as its
      // listener.
      addReceiver(session);
      this.requester = requester;
      session.startRecording(this, sensorId);
      return true;
    }
    return false;
  }

  public boolean collectData() {
    // Acts only while the sampler is recording: unregister, finish, then cache, save and broadcast
    // the range for the current sensorId.
    if (session != null && isSessionReady()) {
      session.unregister();
      session.finishRecording();
      final byte[] values = session.getValues(sensorId);
      storeData(values);
      notifyDataListeners(insole.getSide(), values, sensorId);
      return true;
    }
    return false;
  }

  private void storeData(byte[] data) {
    // Only ids 1 and 2 are cached, but every id is saved to Preferences under the insole's side.
    if (sensorId == 1) {
      firstData = data;
    } else if (sensorId == 2) {
      secondData = data;
    }
    Preferences.saveCalibration(context, insole.getSide(), data, sensorId);
  }

  @Override
  public boolean enableTrigger() {
    // Only for an existing sampler that is not recording. Re-adding it is a no-op if it is still
    // registered.
    if (session != null && !session.isRecording()) {
      addReceiver(session);
      return session.enableTrigger();
    }
    return false;
  }

  @Override
  public boolean cancelTrigger() {
    if (session != null && !session.isRecording()) {
      // Marks set 1 as finished whatever sensorId is current. The sampler is detached before its
      // values are read.
      recording = true;
      removeReceiver(session);
      session.cancelTrigger();
      final byte[] values = session.getValues(sensorId);
      storeData(values);
      notifyDataListeners(insole.getSide(), values, sensorId);
      return true;
    }
    return false;
  }

  @Override
  public void release() {
    // Only a sampler that is recording is stopped; an idle one is left as is.
    if (session != null && isSessionReady()) {
      session.unregister();
      session.release();
    }
  }

  public boolean isSessionReady() {
    return session != null && session.isRecording();
  }

  @Override
  public boolean isArmed() {
    return session != null && session.isArmed();
  }

  @Override
  public void disarm() {
    // Releases the sampler in any state and clears the flag, so hasValues(1) turns false while
    // firstData stays cached.
    if (session != null) {
      session.release();
      recording = false;
    }
  }

  @Override
  public byte[] getValues(int sensorId) {
    // Returns a copy so callers cannot alter the cache. Returns null for an id other than 1 or 2,
    // or when nothing is cached.
    byte[] data = null;
    if (sensorId == 2) {
      if (secondData != null) {
        data = secondData.clone();
      }
    } else if (sensorId == 1){
      if (firstData != null) {
        data = firstData.clone();
      }
    }
    return data;
  }

  @Override
  public void setValues(byte[] data, int sensorId) {
    // Restores a stored range, with or without a sampler: one byte per sensor is cached and
    // broadcast, and a restored set 1 counts as finished, as after cancelTrigger. Any other
    // length, or null, clears the set.
    if (session != null) {
      session.release();
    }
    if (data == null || data.length != insole.getSensorNb()) {
      if (sensorId == 1) {
        firstData = null;
      } else if (sensorId == 2) {
        secondData = null;
      }
    } else {
      if (sensorId == 1) {
        firstData = data;
        recording = true;
      } else if (sensorId == 2) {
        secondData = data;
      }
      notifyDataListeners(insole.getSide(), data, sensorId);
    }
  }

  @Override
  public boolean hasValues(int sensorId) {
    // Set 1 also needs the recording flag. Example: setValues(d, 1) with a valid length makes this
    // true, and a later disarm() makes it false although d is still cached. Set 2 needs only data.
    if (sensorId == 1) {
      return !(firstData == null || !recording);
    }

    if (sensorId == 2) {
      return secondData != null;
    }

    return false;
  }

  @Override
  public void onValuesReady(byte[] values) {
    // Publishes like collectData. The requester gets the result once and is then cleared, so a
    // later result does not reach it.
    session.unregister();
    storeData(values);
    notifyDataListeners(insole.getSide(), values, sensorId);
    if (requester != null) {
      requester.onValuesReady(values);
      requester = null;
    }
  }

  @Override
  public void onStopped() {
    if (session != null) {
      session.unregister();
    }
  }

  private void notifyDataListeners(int side, byte[] data, int sensorId) {
    for (final DataReceiver receiver : dataListeners) {
      // Each receiver gets its own copy, so one receiver changing its array cannot affect another
      // receiver or the cache.
      receiver.receiveRange(data.clone(), side, sensorId);
    }
  }

  /*
   * ---------------------------------------------------------------- bluetooth
   * event handlers ----------------------------------------------------------------
   */

  private void onConnected() {
    // Cancels a pending retry and resets the count, so a later drop starts again at the 3 s delay.
    // The serial number is requested only when unknown, and streaming is started last.
    timeoutHandler.removeMessages(300);
    retryCount = 0;
    broadcastConnection(insole.getSide(), true);
    if (stateListener != null) {
      stateListener.resetDisconnection();
    }
    device.requestVersion();
    if (insole.getSerialNumber() == null) {
      device.requestSerialNumber();
    }
    device.startSending();
  }

  private void onDisconnected() {
    // The reconnect is queued first, then any recording sampler is stopped. The broadcast always
    // goes out, but the drop notice is sent only while the link is wanted.
    scheduleRetry();
    release();
    broadcastConnection(insole.getSide(), false);
    if (started && stateListener != null) {
      stateListener.notifyDisconnection();
    }
  }

  private void onConnectFailed() {
    scheduleRetry();
    release();
    // scheduleRetry has already incremented the count, so this fires on the sixth retry since the
    // last reset: the first failure moves 0 to 1, and the sixth moves 5 to 6. Later failures keep
    // retrying every 30 s with no new notice.
    if (retryCount == 6) {
      if (started && stateListener != null) {
        stateListener.notifyConnectionFailed();
        broadcastConnectionFailed();
        Log.d(LOG_TAG, "broadcast connection failed");
      }
    }
  }

  private void scheduleRetry() {
    // Removes any queued retry so only one is ever pending. The delay depends on the count before
    // the increment: 0 to 3 give 3 s, 4 gives 10 s, 5 and above give 30 s. Nothing is queued or
    // counted while not started.
    timeoutHandler.removeMessages(300);
    if (started) {
      final int delay;
      if (retryCount < 4) {
        delay = 3000;
      } else if (retryCount == 4) {
        delay = 10000;
      } else {
        delay = 30000;
      }
      retryCount++;
      timeoutHandler.sendMessageDelayed(
          timeoutHandler.obtainMessage(300), delay);
    }
  }

  private void broadcastConnection(int side, boolean connected) {
    // InsoleEventReceiver forwards these side-tagged actions to the recorder during a session.
    final Intent intent =
        new Intent(connected ? "fr.solnedex.btconnection" : "fr.solnedex.btdisconnection");
    intent.putExtra("side", side);
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  private void broadcastConnectionFailed() {
    final Intent intent = new Intent("fr.solnedex.btconnection.failed");
    intent.putExtra("side", insole.getSide());
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  /*
   * ---------------------------------------------------------------- message
   * handlers ----------------------------------------------------------------
   */

  final boolean isBluetoothEnabled() {
    return BluetoothAdapter.getDefaultAdapter().isEnabled();
  }

  @Override
  public void onStateChanged(int oldState, int state) {
    // Only state 3 and changes into 1 matter: 3 to 1 is a dropped link, 2 to 1 a failed attempt.
    // All other changes are ignored.
    if (state == 3) {
      onConnected();
    } else if (state == 1) {
      if (oldState == 3) {
        onDisconnected();
      } else if (oldState == 2) {
        onConnectFailed();
      }
    }
  }

  @Override
  public void onData(byte[] data) {
    for (final DataReceiver receiver : dataListeners) {
      // Raw frames go to every receiver as separate copies, tagged with the side.
      receiver.receive(data.clone(), insole.getSide());
    }
  }

  @Override
  public void onBattery(int level) {
    // InsoleEventReceiver reads the level and side extras.
    final Intent intent = new Intent("fr.solnedex.battery");
    intent.putExtra("level", level);
    intent.putExtra("side", insole.getSide());
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  @Override
  public void onVersion(Version version) {
    // Persists and broadcasts only when the reported version differs from the stored one. The
    // stored string is parsed back with Version.parse for the comparison.
    if (version != null && (insole.getVersionCode() == null || !(Version.parse(
            insole.getVersionCode()).equals(version)))) {
      insole.setVersionCode(version.toString());
      insole.setSaved(false);
      saveInsole(insole);
      final Intent intent = new Intent("fr.solnedex.insole");
      intent.putExtra("side", insole.getSide());
      intent.putExtra("version_software", version.toString());
      LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
  }

  @Override
  public void onLegacyVersion(Version version) {
    // Same compare-then-persist rule as onVersion, applied to the version field and sent as the
    // version_hardware extra.
    if (version != null && (insole.getVersion() == null || !(Version.parse(
            insole.getVersion()).equals(version)))) {
      insole.setVersion(version.toString());
      insole.setSaved(false);
      saveInsole(insole);
      final Intent intent = new Intent("fr.solnedex.insole");
      intent.putExtra("side", insole.getSide());
      intent.putExtra("version_hardware", version.toString());
      LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
  }

  @Override
  public void onSensorCount(int size) {
    // Only the first reported count is kept. Later reports are ignored even when they differ.
    if (insole.getSensorNb() == null) {
      insole.setSensorNb(size);
      insole.setSaved(false);
      saveInsole(insole);
      final Intent intent = new Intent("fr.solnedex.insole");
      intent.putExtra("side", insole.getSide());
      intent.putExtra("sensors", size);
      LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
  }

  /**
   * Reports of size and side, pings, and start or stop sending acknowledgements have no effect
   * here.
   */
  @Override
  public void onSize(int size) {

  }

  @Override
  public void onSide(int side) {

  }

  @Override
  public void onPing() {

  }

  @Override
  public void onStartSending() {

  }

  @Override
  public void onStopSending() {

  }

  @Override
  public void onMode() {
    // StopReceiver in the session manager listens for this action and stops the whole manager.
    final Intent intent = new Intent();
    intent.setAction("fr.solnedex.bootmode");
    intent.putExtra("side", insole.getSide());
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  @Override
  public void onCalibration() {
    // One-shot: cleared after it fires.
    if (listener != null) {
      listener.onDone();
      listener = null;
    }
  }

  @Override
  public void onSerialNumber(String value) {
    // Only the first non-null serial is stored; later values are ignored.
    if (insole.getSerialNumber() == null && value != null) {
      insole.setSerialNumber(value);
      insole.setSaved(false);
      saveInsole(insole);
    }
  }

  private void saveInsole(Insole insole) {
    // Writes the insole's row through the DAO, then releases the DAO session.
    final DatabaseManager manager = DatabaseManager.getInstance(context);
    manager.getDaoSession().getInsoleDao().update(insole);
    manager.releaseSession();
  }
}
