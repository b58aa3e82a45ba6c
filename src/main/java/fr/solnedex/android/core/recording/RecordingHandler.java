/*
 * Runs on the recording thread's looper. It turns each message posted by RecorderService, or
 * scheduled by RecordingThread itself, into a change of that thread's state. Connection changes
 * start or finish sessions as collecting switches, and the two break messages close the current
 * session and open a new one.
 */
package fr.solnedex.android.core.recording;

import android.os.Handler;
import android.os.Message;

import fr.solnedex.android.core.greendao.Session;

import java.io.IOException;

class RecordingHandler extends Handler {
    public static final int DATA_RECEIVED = 1;
    public static final int REPLAY_RECEIVED = 2;
    public static final int FOOT_SIDE_CONNECTED = 4;
    public static final int FOOT_SIDE_DISCONNECTED = 3;
    public static final int SESSION_UPDATE = 7;
    public static final int STOP_RECORDING = 6;
    public static final int BREAK_BLOCK = 9;
    public static final int BREAK_SESSION = 8;
    public static final int UPDATE_BATTERY = 5;
    final RecordingThread owner;

    /**
     * The no-argument Handler constructor binds to the calling thread's looper, so this handler
     * must be built on the recording thread after Looper.prepare, which is what init does.
     */
    RecordingHandler(RecordingThread owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == DATA_RECEIVED) {
            if (owner.collecting) {
                // The first collected packet starts the clock; packets in the following 1000 ms
                // are neither checked nor stored.
                if (owner.startTime == -1) {
                    owner.startTime = System.currentTimeMillis();
                }
                if (System.currentTimeMillis() - owner.startTime > 1000) {
                    // The sync check runs before the write, so when it resets the streams the
                    // current packet is still kept.
                    owner.processPacket(msg.arg1, (byte[]) msg.obj);

                    try {
                        if (msg.arg1 == 1) {
                            owner.leftStream.write((byte[]) msg.obj);
                        } else {
                            owner.rightStream.write((byte[]) msg.obj);
                        }
                    } catch (IOException ignored) {
                    }
                }
            }
        } else if (msg.what == REPLAY_RECEIVED) {
            if (msg.arg1 == 1) {
                owner.leftCalibration = (byte[]) msg.obj;
            } else {
                owner.rightCalibration = (byte[]) msg.obj;
            }
        } else if (msg.what == FOOT_SIDE_CONNECTED) {
            if (msg.arg1 == 1) {
                owner.leftActive = true;
            } else {
                owner.rightActive = true;
            }
            // A new session is saved only when this connection switches collecting from false to
            // true.
            if (!owner.collecting) {
                if (owner.updateCollecting()) {
                    owner.saveSession(owner.leftInsole, owner.rightInsole);
                }
            }
        } else if (msg.what == FOOT_SIDE_DISCONNECTED) {
            if (msg.arg1 == 1) {
                owner.leftActive = false;
            } else {
                owner.rightActive = false;
            }
            if (owner.collecting) {
                if (!owner.updateCollecting()) {
                    owner.finishSession();
                }
            }
        } else if (msg.what == STOP_RECORDING) {
            // Ends the session, stops the looper so that run returns, and then calls the service's
            // release hook.
            owner.finishSession();
            owner.quitLooper();
            owner.owner.release();
        } else if(msg.what == SESSION_UPDATE) {
            Session session = (Session)msg.obj;
            if(session != null) {
                owner.session.copyFrom(session);
            }
        } else if(msg.what == BREAK_BLOCK) {
            // BREAK_BLOCK, scheduled by startBlock, closes the whole session and opens a new one,
            // not only the blocks.
            owner.finishSession();
            owner.saveSession(owner.leftInsole, owner.rightInsole);
        } else if(msg.what == BREAK_SESSION) {
            owner.finishSession();
            owner.saveSession(owner.leftInsole, owner.rightInsole);
        } else if(msg.what == UPDATE_BATTERY) {
            // Only the first battery reading for each side is kept in the session.
            if (msg.arg1 == 1) {
                if(owner.session.getInsoleleftBattery() == null) {
                    owner.session.setInsoleleftBattery(msg.arg2);
                }
            } else {
                if(owner.session.getInsolerightBattery() == null) {
                    owner.session.setInsolerightBattery(msg.arg2);
                }
            }
        }
    }
}
