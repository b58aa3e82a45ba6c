/*
 * Checks the local session storage from recording to deletion. The helpers write sessions and
 * blocks in the same steps the recorder uses, with raw blocks saved to files named after their
 * ids. A small Host activity shows SessionListFragment and SessionDetailFragment, and the test
 * reads what they load. SessionDeleter's repair of unfinished sessions is then run on even, uneven
 * and empty block sets.
 */
package fr.solnedex.android.core.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import fr.solnedex.android.core.ViewIds;

import fr.solnedex.android.core.cleanup.SessionDeleter;
import fr.solnedex.android.core.database.DatabaseManager;
import fr.solnedex.android.core.greendao.Block;
import fr.solnedex.android.core.greendao.DaoSession;
import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.greendao.InsoleFactory;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.greendao.Walker;
import fr.solnedex.android.core.utils.DeviceUtils;
import fr.solnedex.android.core.utils.Preferences;
import fr.solnedex.android.holter.HolterApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The local database: a recorded session is stored, listed, loaded and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HolterApplication.class)
public class SessionStorageTest {
    private Context context;
    private DatabaseManager db;
    private Insole left;
    private Insole right;

    @Before
    public void setUp() throws Exception {
        // DatabaseManager keeps the first Context it is given, and each test has a new application.
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The tasks run their background part at once, and their result on the next idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        context = RuntimeEnvironment.getApplication();
        db = DatabaseManager.getInstance(context);

        // The walker saved here is the one record() loads into each session.
        Walker walker = new Walker();
        walker.setName("User 1");
        Preferences.saveWalker(context, walker);
        left = addInsole("00:11:22:33:44:01", "SolneDex L-40");
        right = addInsole("00:11:22:33:44:02", "SolneDex R-40");
    }

    @Test
    public void recordedSessionIsListedLoadedAndDeleted() throws Exception {
        // The blocks copy the session's creation date of 1000.
        Session session = record(1000L);
        Block leftBlock = addBlock(session, 1, new byte[] {1, 2, 3});
        Block rightBlock = addBlock(session, 2, new byte[] {4, 5, 6});
        // Setting a duration marks the session as finished.
        finish(session, 900L);

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        SessionListFragment list = new SessionListFragment();
        show(host, list);
        // The list joins each session with its walker and insoles.
        assertEquals(1, list.adapter.getCount());
        Session listed = list.adapter.getItem(0);
        assertEquals("User 1", listed.getWalker().getName());
        assertEquals("SolneDex R-40", listed.getInsoleright().getName());

        SessionDetailFragment detail = new SessionDetailFragment();
        Bundle args = new Bundle();
        // The detail fragment loads its session by the "session_id" argument.
        args.putLong("session_id", listed.getId());
        detail.setArguments(args);
        show(host, detail);
        assertEquals(Long.valueOf(900L), detail.session.getDuration());
        TextView leftName = detail.getView().findViewById(ViewIds.left_insole_name);
        assertEquals("SolneDex L-40", leftName.getText().toString());
        leftBlock.loadRaw(context);
        // The file holds the raw bytes in deflated form.
        assertArrayEquals(DeviceUtils.deflate(new byte[] {1, 2, 3}), leftBlock.getRawBlock());

        detail.deleteSession(detail.session);
        // Idling runs the delete task's result, which calls the host's onSessionDeleted.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(host.deleted);
        // Deleting a session removes its block files, its rows and its blocks, but keeps both
        // insoles.
        assertFalse(blockFile(leftBlock).exists());
        assertFalse(blockFile(rightBlock).exists());
        DaoSession dao = db.getDaoSession();
        assertNull(dao.getSessionDao().load(session.getId()));
        assertEquals(0, dao.getBlockDao().loadAll().size());
        assertEquals(2, dao.getInsoleDao().loadAll().size());
        db.releaseSession();
    }

    /** updateDuration, as LoadSessionTask runs it on a session that was never finished. */
    @Test
    public void unfinishedSessionIsRepairedFromItsBlocks() throws Exception {
        SessionDeleter deleter = new SessionDeleter(context);

        // One left block more than right: the newest left block goes, the pairs give the duration.
        Session session = record(1000L);
        addBlock(session, 1, new byte[] {1});
        addBlock(session, 2, new byte[] {2});
        Block extra = addBlock(session, 1, new byte[] {3});
        // The extra left block is the newest, at 2000.
        extra.setCreationDate(2000L);
        db.getDaoSession().getBlockDao().update(extra);
        db.releaseSession();
        // true means the session was kept and repaired.
        assertTrue(deleter.updateDuration(session));
        assertFalse(blockFile(extra).exists());
        DaoSession dao = db.getDaoSession();
        assertEquals(Long.valueOf(900L), dao.getSessionDao().load(session.getId()).getDuration());
        assertEquals(2, dao.getBlockDao().loadAll().size());
        db.releaseSession();

        // Two blocks apart: the whole session goes.
        Session uneven = record(3000L);
        addBlock(uneven, 1, new byte[] {1});
        addBlock(uneven, 1, new byte[] {2});
        // false means the session was deleted.
        assertFalse(deleter.updateDuration(uneven));
        // No block at all: the session goes.
        Session empty = record(4000L);
        assertFalse(deleter.updateDuration(empty));
        dao = db.getDaoSession();
        // Only the repaired session and its two blocks remain; the uneven session's blocks went
        // with it.
        assertEquals(1, dao.getSessionDao().loadAll().size());
        assertEquals(2, dao.getBlockDao().loadAll().size());
        db.releaseSession();

        // With onlyIfSaved, an unsaved block keeps the session.
        deleter.deleteSession(session, true);
        dao = db.getDaoSession();
        assertEquals(1, dao.getSessionDao().loadAll().size());
        db.releaseSession();
    }

    private void show(Host host, Fragment fragment) {
        // commitNow attaches the fragment at once; idle then runs its posted work and task
        // results.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores an insole as InsoleScanFragment does after a scan. */
    private Insole addInsole(String address, String name) {
        // The insert assigns the id that the sessions refer to.
        Insole insole = InsoleFactory.createInsole(address, name);
        db.getDaoSession().getInsoleDao().insert(insole);
        db.releaseSession();
        return insole;
    }

    /** RecordingThread.saveSession. */
    private Session record(long creationDate) {
        Session session = new Session();
        session.setInsoleleft(left);
        session.setInsoleright(right);
        session.setWalker(Preferences.loadWalker(context));
        // The session copies the walker's backend id.
        session.setBeWalkerId(session.getWalker().getBackendId());
        session.setCreationDate(creationDate);
        session.setSaved(false);
        db.getDaoSession().getSessionDao().insert(session);
        db.releaseSession();
        return session;
    }

    /** RecordingThread.startBlock and finishBlock. */
    private Block addBlock(Session session, int footSide, byte[] raw) throws Exception {
        Block block = new Block();
        block.setFootSide(footSide);
        block.setCreationDate(session.getCreationDate());
        block.setSaved(false);
        block.setSession(session);
        // A one-byte calibration that holds the side.
        block.setCalibration(new byte[] {(byte) footSide});
        // The row goes in without raw bytes, so the block gets the id its file is named by;
        // saveRaw then writes the bytes.
        block.setRawBlock(null);
        db.getDaoSession().getBlockDao().insert(block);
        db.releaseSession();
        block.setRawBlock(raw);
        block.saveRaw(context);
        return block;
    }

    /** RecordingThread.finishSession. */
    private void finish(Session session, long duration) {
        session.setDuration(duration);
        db.getDaoSession().getSessionDao().update(session);
        db.releaseSession();
    }

    private File blockFile(Block block) {
        // Block files sit in the external files directory, as "block" followed by the id.
        return new File(context.getExternalFilesDir(null), "block" + block.getId());
    }

    /** Hosts the list and detail fragments, as MainActivity and SessionDetailActivity do. */
    public static class Host extends AppCompatActivity implements SessionSelectListener, SessionDeletedListener {
        /**
         * Set by onSessionDeleted, so the test can see that the delete reached the activity.
         */
        boolean deleted;

        @Override
        public void onSessionSelected(long sessionId) {
        }

        @Override
        public void onSessionDeleted() {
            deleted = true;
        }
    }
}
