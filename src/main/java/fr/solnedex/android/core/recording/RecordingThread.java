/*
 * Owns one recording: a looper thread whose RecordingHandler receives insole packets, appends them
 * to one byte stream per side and stores them as Session and Block rows through DatabaseManager.
 * run prepares the looper, creates the handler, saves the first session if collecting and then
 * releases the start latch. A session holds one block per present insole. Via BREAK_BLOCK a new
 * session is opened 900000 ms (15 minutes) after blocks start, and BREAK_SESSION is set for
 * 14400000 ms (4 hours). With two insoles, processPacket checks that left and right packets
 * interleave and discards buffered data until they do.
 */
package fr.solnedex.android.core.recording;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import fr.solnedex.android.core.greendao.Block;
import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.database.DatabaseManager;
import fr.solnedex.android.core.utils.Preferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class RecordingThread extends Thread {
    final RecorderService owner;
    boolean collecting = false;
    final Insole leftInsole;
    final Insole rightInsole;
    /**
     * Fixed at construction; when false, the interleaving check is skipped and packets are stored
     * as they arrive.
     */
    private final boolean bothInsoles;
    boolean leftActive;
    boolean rightActive;
    Handler handler;
    /**
     * Start as the service's pending ranges and are replaced by REPLAY_RECEIVED; each finished
     * block stores the value for its side.
     */
    byte[] leftCalibration;
    byte[] rightCalibration;
    /**
     * startBlock recreates the stream for a side and finishBlock reads it; the sync check may
     * empty both.
     */
    ByteArrayOutputStream leftStream;
    ByteArrayOutputStream rightStream;
    private boolean hasBlockData = false;

    private Block leftBlock;
    private Block rightBlock;

    /**
     * Once set, processPacket does nothing until resetTimes clears it at the next saved session.
     * It is set at once with a single insole, after 20 matches on each side, or after 4000 ms.
     */
    private boolean dataInvalid = false;
    /**
     * Stays true once the sides first alternate; resetTimes clears neither this flag nor the two
     * counters.
     */
    private boolean resync;
    private long lastFootSide = -1;
    private long rightTimestamp = -1;
    private long leftTimestamp = -1;
    long startTime = -1;
    private int rightCount = 0;
    private int leftCount = 0;

    Session session;

    public
    RecordingThread(RecorderService owner, Insole left, boolean leftConnected, Insole right, boolean rightConnected) {
        super();
        this.owner = owner;
        leftInsole = left;
        rightInsole = right;

        bothInsoles = left != null && right != null;

        leftActive = leftConnected;
        rightActive = rightConnected;

        leftCalibration = owner.pendingLeftData;
        rightCalibration = owner.pendingRightData;

        session = owner.session;
    }

    /**
     * With two insoles, collecting needs both sides active; otherwise it holds unless both flags
     * are true. For example, with only a left insole, left active and right inactive give false ==
     * false, so collecting is true.
     */
    final boolean updateCollecting() {
        collecting = bothInsoles == (leftActive && rightActive);
        return collecting;
    }

    /**
     * The handler must exist and recording must be true before the latch opens, because start's
     * caller may post messages right afterwards.
     */
    @Override
    public void run() {
        Looper.prepare();
        init();

        updateCollecting();
        if (collecting) {
            saveSession(leftInsole, rightInsole);
        }

        owner.startLatch.countDown();

        Looper.loop();
    }

    private synchronized void init() {
        owner.recording = true;
        handler = new RecordingHandler(this);
    }

    private void resetTimes() {
        rightTimestamp = -1;
        leftTimestamp = -1;
        lastFootSide = -1;
        dataInvalid = false;
    }

    /**
     * Compares each packet's timestamp with the previous one from the same side. Repeated packets
     * from one side before any alternation clear both streams. Once the sides alternate, a gap
     * over 20 clears the streams and counters, and a smaller gap counts as a match. Example: left
     * 100, right 105, then left 110 switches to resync, and the gap of 10 makes leftCount 1.
     */
    void processPacket(int footSide, byte[] data) {
        if (!bothInsoles) {
            dataInvalid = true;
        } else if (!dataInvalid) {
            long previousTimestamp = -1;

            if (footSide == 1) {
                previousTimestamp = leftTimestamp;
            } else if (footSide == 2) {
                previousTimestamp = rightTimestamp;
            }

            // packet timestamp: unsigned little-endian int in bytes 1 to 4
            byte[] rawTime = {data[1], data[2], data[3], data[4]};
            ByteBuffer buffer = ByteBuffer.wrap(rawTime);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // Masking keeps the value unsigned: four 0xFF bytes give 4294967295 rather than -1.
            long timestamp = buffer.getInt() & 0xFFFFFFFFL;

            if (previousTimestamp != -1l) {
                if (resync || footSide != lastFootSide) {
                    resync = true;
                } else {
                    rightCount = 0;
                    leftCount = 0;
                    leftStream.reset();
                    rightStream.reset();
                }
                if (resync) {
                    if (timestamp - previousTimestamp > 20) {
                        rightCount = 0;
                        leftCount = 0;
                        leftStream.reset();
                        rightStream.reset();
                    } else if (footSide == 1) {
                        leftCount++;
                    } else if (footSide == 2) {
                        rightCount++;
                    }
                    if (rightCount >= 20 && leftCount >= 20) {
                        dataInvalid = true;
                    }
                    if (!dataInvalid) {
                        if (System.currentTimeMillis() - startTime > 4000) {
                            dataInvalid = true;
                        }
                    }
                }
            }

            if (footSide == 1) {
                leftTimestamp = timestamp;
            } else if (footSide == 2) {
                rightTimestamp = timestamp;
            }

            lastFootSide = footSide;
        }
    }

    /**
     * Synchronized like init, so handler is set and cleared under the thread object's lock;
     * quitting makes Looper.loop return and run end.
     */
    final synchronized void quitLooper() {
        if(handler != null){
            handler.getLooper().quit();
            handler = null;
        }
    }

    /**
     * Builds a fresh Session, overlays the previous or pending session's fields through copyFrom,
     * inserts it and makes it current, so finishSession can later update or delete that row.
     * Blocks then restart for each present insole, the BREAK_SESSION timer is rescheduled and the
     * sync check restarts.
     */
    void saveSession(Insole left, Insole right) {
        Session session = new Session();
        session.setCollectingDevice(owner.device);
        session.setCollectingDeviceVersion(owner.deviceVersion);

        session.setInsoleleft(left);
        session.setInsoleright(right);
        session.setWalker(Preferences.loadWalker(owner.context));
        session.setBeWalkerId(session.getWalker().getBackendId());
        session.setCreationDate(System.currentTimeMillis() / 1000L);
        session.setSaved(false);

        if (this.session != null) {
            session.copyFrom(this.session);
        }

        DatabaseManager databaseManager = DatabaseManager.getInstance(owner.context);
        databaseManager.getDaoSession().getSessionDao().insert(session);
        databaseManager.releaseSession();
        this.session = session;

        if (leftInsole != null) {
            startBlock(1);
        }
        if (rightInsole != null) {
            startBlock(2);
        }

        handler.removeMessages(RecordingHandler.BREAK_SESSION);
        handler.sendMessageDelayed(handler.obtainMessage(RecordingHandler.BREAK_SESSION), 14400000L);
        resetTimes();
    }

    /**
     * Acts only while the current session has no duration, so a second call after the session was
     * closed does nothing. A session with stored block data gets its duration in seconds since
     * creation; a session without any is deleted if it was inserted. The outcome goes out through
     * broadcastRecordSaved.
     */
    protected void finishSession() {
        handler.removeMessages(RecordingHandler.BREAK_SESSION);
        if (session == null || session.getDuration() == null) {
            hasBlockData = false;
            finishBlock(1);
            finishBlock(2);

            if (hasBlockData) {
                long now = System.currentTimeMillis() / 1000;
                long duration = now - session.getCreationDate();
                session.setDuration(duration);
                DatabaseManager databaseManager = DatabaseManager.getInstance(owner.context);
                databaseManager.getDaoSession().getSessionDao().update(session);
                databaseManager.releaseSession();
            } else {
                if(session != null && session.getId() != null) {
                    DatabaseManager databaseManager = DatabaseManager.getInstance(owner.context);
                    databaseManager.getDaoSession().getSessionDao().delete(session);
                    databaseManager.releaseSession();
                }
            }

            owner.broadcastRecordSaved(hasBlockData);
        }
    }

    /**
     * Side 1 fills the left slot and any other value the right. Both sides share one BREAK_BLOCK
     * timer, so starting the second side restarts the 900000 ms delay.
     */
    private void startBlock(int footSide) {
        Block block = new Block();
        block.setFootSide(footSide);
        block.setCreationDate(System.currentTimeMillis() / 1000L);
        block.setSaved(false);

        if (footSide == 1) {
            leftBlock = block;
            leftStream = new ByteArrayOutputStream();
        } else {
            rightBlock = block;
            rightStream = new ByteArrayOutputStream();
        }

        handler.removeMessages(RecordingHandler.BREAK_BLOCK);
        handler.sendMessageDelayed(handler.obtainMessage(RecordingHandler.BREAK_BLOCK), 900000L);
    }

    /**
     * Takes the block out of its slot even when it is not saved, so each block is finished at most
     * once.
     */
    private void finishBlock(int footSide) {
        handler.removeMessages(RecordingHandler.BREAK_BLOCK);
        Block block;
        if (footSide == 1) {
            block = leftBlock;
            leftBlock = null;
        } else {
            block = rightBlock;
            rightBlock = null;
        }
        if (block != null) {
            long time = System.currentTimeMillis();
            long creationDate = block.getCreationDate();
            long duration = time / 1000 - creationDate;
            // Blocks shorter than 5 s are dropped, and pose sessions also need 20 s; for example,
            // a 12 s block is kept unless the session's data type is POSE.
            if (duration >= 5 && (duration >= 20 || !isPoseSession())) {
                if (block.getId() == null) {
                    block.setSession(session);
                    block.setCalibration((footSide == 1) ? leftCalibration : rightCalibration);

                    byte[] rawBlock;
                    if (footSide == 1) {
                        rawBlock = leftStream.toByteArray();
                    } else {
                        rawBlock = rightStream.toByteArray();
                    }
                    // The row is inserted without raw bytes. They are attached afterwards for
                    // saveRaw, and a failed local save deletes the row again.
                    block.setRawBlock(null);
                    if (rawBlock.length != 0) {
                        hasBlockData = true;
                        DatabaseManager databaseManager = DatabaseManager.getInstance(owner.context);
                        databaseManager.getDaoSession().getBlockDao().insert(block);
                        databaseManager.releaseSession();

                        block.setRawBlock(rawBlock);
                        try {
                            block.saveRaw(owner.context);
                        } catch (IOException e) {
                            Log.w(RecorderService.TAG, "Block saving failed locally");
                            databaseManager.getDaoSession().getBlockDao().delete(block);
                            databaseManager.releaseSession();
                        }
                    }
                }
            }
        }
    }

    /**
     * False when the session has no data type.
     */
    private boolean isPoseSession() {
        return session.getDataType() != null ? session.getDataType().equals(Session.DataType.POSE.name()) : false;
    }
}
