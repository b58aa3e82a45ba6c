/*
 * Front end of the recorder. Its synchronized methods can be called from any thread, and while
 * recording they post messages to the RecordingThread's handler, so all session and block work
 * runs on that thread. Before recording starts, calibration ranges, session fields and battery
 * levels are kept here, and the thread adopts them when start creates it. The recording thread
 * sets the recording flag and stop clears it.
 */
package fr.solnedex.android.core.recording;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.utils.DataReceiverBase;

import java.util.concurrent.CountDownLatch;

public class RecorderService extends DataReceiverBase implements RecordingControl {
    static final String TAG = RecorderService.class.getSimpleName();

    Context context;
    private RecordingThread recordingThread;
    /**
     * Created by start and counted down by the thread once its handler exists, so start returns
     * only when messages can be posted.
     */
    CountDownLatch startLatch;
    /**
     * Volatile because the recording thread sets it while isRecording reads it without the lock.
     */
    volatile boolean recording = false;
    Session session;
    final String device;
    final String deviceVersion;
    /**
     * Calibration ranges received before recording, where foot side 1 is left and any other side
     * is right; the next RecordingThread copies them when it is constructed.
     */
    byte[] pendingLeftData;
    byte[] pendingRightData;

    public RecorderService(Context context, String device, String deviceVersion) {
        this.context = context;
        this.device = device;
        this.deviceVersion = deviceVersion;
    }

    /**
     * Blocks, while holding this object's lock, until the thread has built its handler and
     * possibly saved the first session; an interrupt ends the wait early and is only logged.
     */
    @Override
    public synchronized void start(Insole left, boolean leftConnected, Insole right, boolean rightConnected) {
        startLatch = new CountDownLatch(1);
        recordingThread = new RecordingThread(this, left, leftConnected, right, rightConnected);
        recordingThread.start();
        try {
            startLatch.await();
        } catch (InterruptedException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * STOP_RECORDING makes the thread finish its session and quit its looper; the pending session
     * held here is dropped.
     */
    @Override
    public synchronized void stop() {
        if(recordingThread.handler != null){
            recordingThread.handler.obtainMessage(RecordingHandler.STOP_RECORDING).sendToTarget();
            recordingThread = null;
        }
        recording = false;
        session = null;
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    @Override
    public synchronized void receive(byte[] data, int footSide) {
        if (recording) {
            recordingThread.handler.obtainMessage(RecordingHandler.DATA_RECEIVED, footSide, 0, data).sendToTarget();
        }
    }

    /**
     * Outside a recording, the latest range for each side is kept for the next start.
     */
    @Override
    public synchronized void receiveRange(byte[] data, int footSide, int bgMax) {
        if (recording) {
            recordingThread.handler.obtainMessage(RecordingHandler.REPLAY_RECEIVED, footSide, bgMax, data).sendToTarget();
        } else {
            if(footSide == 1)
                pendingLeftData = data;
            else
                pendingRightData = data;
        }
    }

    /**
     * While recording, the thread copies these fields into its own session. Otherwise they are
     * copied into a pending session, created on first use, which the next thread adopts.
     */
    @Override
    public synchronized void sendSession(Session session) {
        if (recording) {
            recordingThread.handler.obtainMessage(RecordingHandler.SESSION_UPDATE, session).sendToTarget();
        } else if(session != null){
            if(this.session == null){
                this.session = new Session();
            }
            this.session.copyFrom(session);
        }
    }

    @Override
    public synchronized Session getSession() {
        return recording ? recordingThread.session : session;
    }

    @Override
    public synchronized void footSideConnected(int footSide) {
        if (recording) {
            recordingThread.handler.obtainMessage(RecordingHandler.FOOT_SIDE_CONNECTED, footSide, 0).sendToTarget();
        }
    }

    @Override
    public synchronized void footSideDisconnected(int footSide) {
        if (recording) {
            recordingThread.handler.obtainMessage(RecordingHandler.FOOT_SIDE_DISCONNECTED, footSide, 0).sendToTarget();
        }
    }

    /**
     * Outside a recording, a level is stored only if that side has none yet, so the first reading
     * is kept; with no pending session the level is dropped.
     */
    @Override
    public synchronized void updateBattery(int footSide, int percent) {
        if (recording) {
            recordingThread.handler.obtainMessage(RecordingHandler.UPDATE_BATTERY, footSide, percent).sendToTarget();
        } else if (session != null) {
            if (footSide == 1) {
                if(session.getInsoleleftBattery() == null) {
                    session.setInsoleleftBattery(percent);
                }
            } else {
                if(session.getInsolerightBattery() == null) {
                    session.setInsolerightBattery(percent);
                }
            }
        }
    }


    protected void release() {

    }

    void broadcastRecordSaved(boolean recordSaved) {
        Intent intent = new Intent();
        intent.setAction("action_record");
        intent.putExtra("record_saved", recordSaved);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
