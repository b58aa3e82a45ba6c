package fr.solnedex.android.core.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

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

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local database: a recorded session is stored, listed, loaded and deleted. */
@RunWith(RobolectricTestRunner.class)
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
        context = RuntimeEnvironment.getApplication();
        db = DatabaseManager.getInstance(context);

        Walker walker = new Walker();
        walker.setName("User 1");
        Preferences.saveWalker(context, walker);
        left = addInsole("00:11:22:33:44:01", "SolneDex L-40");
        right = addInsole("00:11:22:33:44:02", "SolneDex R-40");
    }

    @Test
    public void recordedSessionIsListedLoadedAndDeleted() throws Exception {
        Session session = record(1000L);
        Block leftBlock = addBlock(session, 1, new byte[] {1, 2, 3});
        Block rightBlock = addBlock(session, 2, new byte[] {4, 5, 6});
        finish(session, 900L);

        DaoSession dao = db.getDaoSession();
        Session stored = dao.getSessionDao().load(session.getId());
        assertEquals("User 1", stored.getWalker().getName());
        assertEquals("SolneDex L-40", stored.getInsoleleft().getName());
        assertEquals(Integer.valueOf(2), stored.getInsoleright().getSide());
        assertEquals(Long.valueOf(900L), stored.getDuration());
        List<Block> blocks = dao.getBlockDao().loadAll();
        assertEquals(2, blocks.size());
        assertArrayEquals(new byte[] {1}, blocks.get(0).getCalibration());
        db.releaseSession();
        leftBlock.loadRaw(context);
        assertArrayEquals(DeviceUtils.deflate(new byte[] {1, 2, 3}), leftBlock.getRawBlock());

        new SessionDeleter(context).deleteSession(stored, false);

        assertFalse(blockFile(leftBlock).exists());
        assertFalse(blockFile(rightBlock).exists());
        dao = db.getDaoSession();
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
        extra.setCreationDate(2000L);
        db.getDaoSession().getBlockDao().update(extra);
        db.releaseSession();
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
        assertFalse(deleter.updateDuration(uneven));
        // No block at all: the session goes.
        Session empty = record(4000L);
        assertFalse(deleter.updateDuration(empty));
        dao = db.getDaoSession();
        assertEquals(1, dao.getSessionDao().loadAll().size());
        assertEquals(2, dao.getBlockDao().loadAll().size());
        db.releaseSession();

        // With onlyIfSaved, an unsaved block keeps the session.
        deleter.deleteSession(session, true);
        dao = db.getDaoSession();
        assertEquals(1, dao.getSessionDao().loadAll().size());
        db.releaseSession();
    }

    /** Stores an insole as InsoleScanFragment does after a scan. */
    private Insole addInsole(String address, String name) {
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
        block.setCalibration(new byte[] {(byte) footSide});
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
        return new File(context.getExternalFilesDir(null), "block" + block.getId());
    }
}
