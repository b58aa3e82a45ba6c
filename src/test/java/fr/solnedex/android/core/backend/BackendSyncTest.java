/*
 * Checks that HolterService's periodic sync pushes locally recorded sessions, with their insoles,
 * walker and raw blocks, to a stub cloud backend under Robolectric. Test data goes through the
 * same DatabaseManager the app uses, and every getDaoSession here is paired with a releaseSession.
 * The sync helper advances the main looper so that the service's handler starts a sync, then polls
 * the BackendSyncManager's running flag until that sync ends. The second test swaps in an
 * application whose sync manager only counts startSync calls, to show that a destroyed service
 * leaves no scheduled sync firing beside the new service's.
 */
package fr.solnedex.android.core.backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.fasterxml.jackson.databind.JsonNode;

import fr.solnedex.android.core.database.DatabaseManager;
import fr.solnedex.android.core.greendao.Block;
import fr.solnedex.android.core.greendao.BlockDao;
import fr.solnedex.android.core.greendao.DaoSession;
import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.greendao.InsoleFactory;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.greendao.Walker;
import fr.solnedex.android.core.utils.Preferences;
import fr.solnedex.android.holter.HolterApplication;
import fr.solnedex.android.holter.service.HolterService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.zip.InflaterInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import stubs.backend.CloudBackend;

@RunWith(RobolectricTestRunner.class)
@Config(application = HolterApplication.class)
public class BackendSyncTest {

    /**
     * The stub is started and stopped inside the test; its url goes into the "backend_url"
     * preference before the service is created, so every sync reaches it.
     */
    private final CloudBackend cloud = new CloudBackend();
    private final HolterApplication app = (HolterApplication) RuntimeEnvironment.getApplication();
    /**
     * Shared database instance; each DaoSession taken from it in this class is released once the
     * rows are written or read.
     */
    private final DatabaseManager db = DatabaseManager.getInstance(app);

    @Test
    public void serviceSyncUploadsRecordedSessions() throws Exception {
        cloud.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("backend_url", cloud.url()).commit();
        Walker walker = new Walker();
        walker.setName("User 1");
        Preferences.saveWalker(app, walker);
        Insole left = insole("00:1A:7D:DA:71:01", "SolneDex L-40");
        Insole right = insole("00:1A:7D:DA:71:02", "SolneDex R-40");
        // Each block's raw data is this whole array. The upload is compared with it byte for byte
        // after inflating, so the bytes only need to survive the round trip.
        byte[] packets = {1, 0x10, 0, 0, 0, 5, 6, 7, 1, 0x20, 0, 0, 0, 8, 9, 10};
        Session first = record(left, right, packets);

        // Creating the service schedules the first sync; sync(Duration.ZERO) then runs only what
        // is already due.
        Robolectric.buildService(HolterService.class).create();
        sync(Duration.ZERO);

        // The stub keeps its records per apikey, so every lookup below goes through this one.
        String apikey = Preferences.loadUser(app).getApikey();
        DaoSession dao = db.getDaoSession();
        Session session = dao.getSessionDao().load(first.getId());
        assertTrue(session.getSaved());
        // records(apikey, table) maps backend ids to the JSON rows received; the session's
        // backendId, set during the sync, picks out the uploaded row.
        JsonNode sent = cloud.records(apikey, "session").get(session.getBackendId());
        assertEquals("00:1A:7D:DA:71:01", cloud.records(apikey, "insole").get(sent.get("insoleleft_id").asLong()).get("address").asText());
        assertEquals("00:1A:7D:DA:71:02", cloud.records(apikey, "insole").get(sent.get("insoleright_id").asLong()).get("address").asText());
        // The local insole and walker rows must carry the same backend ids that the uploaded
        // session refers to.
        assertEquals(session.getInsoleleft().getBackendId(), (Long) sent.get("insoleleft_id").asLong());
        assertEquals(session.getInsoleright().getBackendId(), (Long) sent.get("insoleright_id").asLong());
        assertNotNull(cloud.records(apikey, "walker").get(sent.get("walker_id").asLong()));
        assertEquals(session.getWalker().getBackendId(), (Long) sent.get("walker_id").asLong());
        for (Block block : blocks(dao, session)) {
            assertTrue(block.getSaved());
            JsonNode stored = cloud.records(apikey, "block").get(block.getBackendId());
            assertEquals((long) session.getBackendId(), stored.get("session_id").asLong());
            // raw_block arrives as base64 of zlib-deflated bytes; inflate undoes both, so equality
            // means the block went up unchanged.
            assertArrayEquals(packets, inflate(stored.get("raw_block").asText()));
        }
        db.releaseSession();
        // One block per foot side gives 2.
        assertEquals(2, cloud.records(apikey, "block").size());

        // A later sync with nothing new must not upload again: the counts stay at 1 session and 2
        // blocks.
        sync(Duration.ofHours(4));
        assertEquals(1, cloud.records(apikey, "session").size());
        assertEquals(2, cloud.records(apikey, "block").size());

        // With the backend stopped, the sync fails and the second session and both its blocks must
        // stay unsaved, so they remain pending.
        cloud.stop();
        Session second = record(left, right, packets);
        sync(Duration.ofHours(4));
        dao = db.getDaoSession();
        assertFalse(dao.getSessionDao().load(second.getId()).getSaved());
        for (Block block : blocks(dao, second)) {
            assertFalse(block.getSaved());
        }
        db.releaseSession();

        // Once the backend is back, only the pending data goes up: totals become 2 sessions and 4
        // blocks, with no duplicate of the first.
        cloud.start();
        sync(Duration.ofHours(4));
        assertEquals(2, cloud.records(apikey, "session").size());
        assertEquals(4, cloud.records(apikey, "block").size());
    }

    @Test
    @Config(application = CountingApplication.class)
    public void aDestroyedServiceLeavesNoSyncChainBehind() {
        // The cast holds because the method's @Config replaces the application with
        // CountingApplication.
        CountingApplication counting = (CountingApplication) app;
        ServiceController<HolterService> first = Robolectric.buildService(HolterService.class).create();
        // Creating the service queues a sync due at once; idling runs it, giving a count of 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, counting.syncs);
        first.destroy();
        // The second service's own immediate sync makes 2.
        Robolectric.buildService(HolterService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, counting.syncs);

        // Four hours and five minutes bring exactly one more sync, 3 rather than 4, so the
        // destroyed service left no chain running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4 * 60 + 5));
        assertEquals(3, counting.syncs);
    }

    /** Lets the service's handler run the sync due after the given time, and waits for its end. */
    private void sync(Duration after) throws InterruptedException {
        // idleFor delivers the messages due within the given time; the loop then waits, in 10 ms
        // steps and with no time limit, until the running flag clears.
        shadowOf(Looper.getMainLooper()).idleFor(after);
        while (app.getBackendConfig().running) {
            Thread.sleep(10);
        }
    }

    /** An insole as a scan and its connection store it. */
    private Insole insole(String address, String name) {
        // Sensor count and versions are set before insert so the stored row is complete; insert
        // gives the insole the id that sessions reference.
        Insole insole = InsoleFactory.createInsole(address, name);
        insole.setSensorNb(3);
        insole.setVersion("1.0.0");
        insole.setVersionCode("2.0.0");
        db.getDaoSession().getInsoleDao().insert(insole);
        db.releaseSession();
        return insole;
    }

    /** A finished session with one block a side, stored as RecordingThread stores them. */
    private Session record(Insole left, Insole right, byte[] packets) throws Exception {
        Session session = new Session();
        session.setInsoleleft(left);
        session.setInsoleright(right);
        session.setWalker(Preferences.loadWalker(app));
        // Creation date is in seconds; the blocks copy it.
        session.setCreationDate(System.currentTimeMillis() / 1000L);
        session.setDuration(60L);
        session.setSaved(false);
        db.getDaoSession().getSessionDao().insert(session);
        db.releaseSession();
        // Side 1 and side 2, one block each.
        for (int side = 1; side <= 2; side++) {
            Block block = new Block();
            block.setFootSide(side);
            block.setCreationDate(session.getCreationDate());
            block.setSaved(false);
            block.setSession(session);
            block.setCalibration(new byte[] {1, 2});
            // The block is inserted before its raw data is set and saveRaw is called, so it
            // already holds its id then.
            db.getDaoSession().getBlockDao().insert(block);
            db.releaseSession();
            block.setRawBlock(packets);
            block.saveRaw(app);
        }
        return session;
    }

    private static List<Block> blocks(DaoSession dao, Session session) {
        // All blocks whose SessionId matches the session, read through the caller's DaoSession.
        return dao.getBlockDao().queryBuilder().where(BlockDao.Properties.SessionId.eq(session.getId())).list();
    }

    private static byte[] inflate(String base64) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Base64 decode, then zlib inflate into the buffer.
        new InflaterInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(base64))).transferTo(out);
        return out.toByteArray();
    }

    /** Counts the syncs that the service's handler starts, and runs none. */
    public static class CountingApplication extends HolterApplication {
        /**
         * Incremented by each startSync on any manager this application hands out.
         */
        int syncs;

        @Override
        public BackendSyncManager getBackendConfig() {
            // Each call returns a fresh manager whose startSync only increments syncs, so no
            // network sync runs and every service instance adds to the same count.
            return new BackendSyncManager(this, null) {
                @Override
                public synchronized void startSync() {
                    syncs++;
                }
            };
        }
    }
}
