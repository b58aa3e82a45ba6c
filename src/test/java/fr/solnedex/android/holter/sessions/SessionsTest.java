/*
 * Exercises the records tab of MainActivity, SessionDetailActivity and session deletion against
 * sessions that store() writes straight into the database, including one raw block file per side.
 * setUpApp runs before each test: it drops the DatabaseManager singleton and answers binds to
 * HolterService with a set-up service's binder. TransferTest reuses setUpApp, store, insole, idle,
 * await and the public constants. await drives the main looper while sleeping in real time, so
 * database work on other threads can finish between checks.
 */
package fr.solnedex.android.holter.sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import fr.solnedex.android.core.StringResourceIds;
import fr.solnedex.android.core.ViewIds;
import fr.solnedex.android.core.database.DatabaseManager;
import fr.solnedex.android.core.greendao.Block;
import fr.solnedex.android.core.greendao.DaoSession;
import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.greendao.InsoleDao;
import fr.solnedex.android.core.greendao.InsoleFactory;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.greendao.Walker;
import fr.solnedex.android.core.services.mainmanager.MainManager;
import fr.solnedex.android.core.session.SessionView;
import fr.solnedex.android.core.utils.DeviceUtils;
import fr.solnedex.android.core.utils.Preferences;
import fr.solnedex.android.core.utils.SolnedexApplication;
import fr.solnedex.android.holter.MainActivity;
import fr.solnedex.android.holter.R;
import fr.solnedex.android.holter.service.HolterService;
import fr.solnedex.android.holter.transfer.TransferActivity;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.bluetooth.ShadowInsoleAdapter;

/**
 * The records tab, a session's detail and its deletion, over sessions stored as RecordingThread
 * stores them.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionsTest {

    /**
     * Addresses of the left and right insoles; insole() looks rows up by address, so repeated
     * stores share one insole row per side.
     */
    public static final String LEFT = "00:1A:7D:DA:71:01";
    public static final String RIGHT = "00:1A:7D:DA:71:02";
    /** The packets of each stored block. */
    public static final byte[] PACKETS = {1, 16, 39, 0, 0, 7, 8, 9, 1, 32, 39, 0, 0, 10, 11, 12};

    /**
     * The Robolectric application, whose database and external files directory are what the tests
     * inspect.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test starts on a database reopened for this application.
        setUpApp(app);
    }

    /** A fresh database, and the main service bound as Android binds it. */
    public static void setUpApp(Application app) {
        // The manager keeps the first context it is given, an application of an earlier test.
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        // A bindService to HolterService is answered with this binder, so activities binding to
        // the service connect without a real service start.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HolterService.class),
                Robolectric.setupService(HolterService.class).onBind(null));
    }

    @Test
    public void tabListsSessionsNewestFirstAndPagesPast15() {
        store(app, 1000);
        store(app, 2000);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntentForPosition(app, 2)).setup();
        ListView list = main.get().findViewById(ViewIds.record_list);
        await(() -> list.getCount() == 2);
        // The newest session, created at 2000, is listed first.
        assertEquals(2000L, (long) ((Session) list.getItemAtPosition(0)).getCreationDate());
        assertEquals(1000L, (long) ((Session) list.getItemAtPosition(1)).getCreationDate());

        // Adds 16 more sessions, for 18 in all.
        for (int i = 0; i < 16; i++) {
            store(app, 3000 + i);
        }
        // Pausing and resuming makes the tab reload the list, which now shows only its first page
        // of 15.
        main.pause().resume();
        await(() -> list.getCount() == 15);
        // Selecting row 14, the last one loaded, brings in the remaining 3, giving 18; the oldest
        // session (1000) comes last, at position 17.
        list.setSelection(14);
        await(() -> list.getCount() == 18);
        assertEquals(1000L, (long) ((Session) list.getItemAtPosition(17)).getCreationDate());
    }

    @Test
    public void detailShowsItsData() {
        // 1500000000 is the creation date; store() also sets a duration of 900, the data type
        // "PODE" and the comment "note".
        Session session = store(app, 1500000000L);
        SessionDetailActivity detail = detail(session);
        SessionView view = detail.findViewById(ViewIds.session_item_view);
        // The detail fills its view asynchronously, so the test waits for the left insole's name
        // before reading the other fields.
        await(() -> text(view, ViewIds.left_insole_name).equals("SolneDex L-40"));

        assertEquals("SolneDex R-40", text(view, ViewIds.right_insole_name));
        assertEquals(SessionView.formatDate(1500000000L, detail), text(view, ViewIds.record_date));
        assertEquals(DeviceUtils.formatDuration(900), text(view, ViewIds.record_duration));
        // The type is shown through its label, not as the raw "PODE" key.
        assertEquals(DeviceUtils.getDataTypeLabels(app).get("PODE"), text(view, ViewIds.data_type));
        assertEquals("note", text(view, ViewIds.notes));
    }

    @Test
    public void deleteFromTheMenuRemovesTheSessionAndItsBlockFiles() {
        Session kept = store(app, 1000);
        Session deleted = store(app, 2000);
        SessionDetailActivity detail = detail(deleted);
        // Two sessions with one block file per side make 4 files in the external files directory.
        File dir = app.getExternalFilesDir(null);
        assertEquals(4, dir.list().length);

        confirmDelete(detail);
        // Deletion ends by starting the next activity, so the test waits for that start.
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);

        assertNull(load(deleted.getId()));
        assertNotNull(load(kept.getId()));
        // Only the kept session's 2 block files remain.
        assertEquals(2, dir.list().length);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Back on the records tab, position 2.
        assertEquals(2, next.getIntExtra("position", -1));
    }

    @Test
    public void theDetailOfADeletedSessionSaysSoAndReturns() {
        // The database is fresh, so no session has id 42.
        SessionDetailActivity detail = Robolectric.buildActivity(SessionDetailActivity.class,
                SessionDetailActivity.newIntent(app, 42)).setup().get();
        // A missing session shows a toast and then returns to MainActivity.
        await(() -> app.getString(StringResourceIds.session_deleted).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theActiveSessionCannotBeDeleted() {
        // A walker is saved before startSession, as in the other tests that start a session
        // through the manager.
        Walker walker = new Walker();
        walker.setName("User 1");
        Preferences.saveWalker(app, walker);
        MainManager manager = ((SolnedexApplication) app).getMainManager();
        Session template = new Session();
        template.setDataType("PODE");
        manager.startSession(template, 0);
        // The manager's session has a database id, so the detail can open it.
        Session active = manager.getSession();
        SessionDetailActivity detail = detail(active);
        // An empty date means the detail has not loaded yet.
        await(() -> !text(detail.findViewById(ViewIds.session_item_view), ViewIds.record_date).isEmpty());

        confirmDelete(detail);
        // Runs the refused deletion's work so that its toast is posted.
        idle();

        assertEquals(app.getString(StringResourceIds.unable_to_delete_session), ShadowToast.getTextOfLatestToast());
        assertNotNull(load(active.getId()));
        // Ends the session so it does not stay active past this test.
        manager.stopSession();
    }

    @Test
    public void sendWhileTheInsolesAreConnectedShowsTheConnectedDialog() {
        Session session = store(app, 1000);
        MainManager manager = ((SolnedexApplication) app).getMainManager();
        // Only the left insole is added and connected; one connected side is enough for the
        // dialog.
        ShadowInsoleAdapter.radio().addInsole("SolneDex L-40", LEFT);
        manager.setInsole(insole(app, "SolneDex L-40", LEFT), 1);
        manager.connect();
        await(() -> manager.isSideConnected(1));

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntentForPosition(app, 2)).setup().get();
        // Send on the records tab and send on a session's detail both show the connected dialog.
        main.findViewById(R.id.button_send).performClick();
        assertConnectedDialog();
        SessionDetailActivity detail = detail(session);
        await(() -> !text(detail.findViewById(ViewIds.session_item_view), ViewIds.record_date).isEmpty());
        detail.findViewById(R.id.button_send).performClick();
        assertConnectedDialog();

        // With the insoles connected, neither screen starts the transfer.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(shadowOf(detail).getNextStartedActivity());
        manager.disconnect();
    }

    /**
     * Checks that the latest alert is showing with the connected title, then dismisses it.
     */
    private void assertConnectedDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.transfer_dialog_title_connected), shadowOf(dialog).getTitle());
        dialog.dismiss();
    }

    private SessionDetailActivity detail(Session session) {
        return Robolectric.buildActivity(SessionDetailActivity.class,
                SessionDetailActivity.newIntent(app, session.getId())).setup().get();
    }

    private void confirmDelete(SessionDetailActivity detail) {
        // Opens the delete action from the options menu, then confirms with the dialog's positive
        // button.
        assertTrue(shadowOf(detail).clickMenuItem(ViewIds.action_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String text(android.view.View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when no session has that id; every database access here is paired with
     * releaseSession.
     */
    private Session load(long id) {
        DatabaseManager db = DatabaseManager.getInstance(app);
        Session session = db.getDaoSession().getSessionDao().load(id);
        db.releaseSession();
        return session;
    }

    /** Stores a finished session of both insoles with one block a side, as RecordingThread does. */
    public static Session store(Context context, long creationDate) {
        // The session is inserted first, so it has an id for its blocks to reference.
        Session session = new Session();
        session.setCollectingDevice("AH");
        session.setInsoleleft(insole(context, "SolneDex L-40", LEFT));
        session.setInsoleright(insole(context, "SolneDex R-40", RIGHT));
        session.setCreationDate(creationDate);
        session.setSaved(false);
        session.setDataType("PODE");
        session.setComments("note");
        DatabaseManager db = DatabaseManager.getInstance(context);
        DaoSession dao = db.getDaoSession();
        dao.getSessionDao().insert(session);
        // One block per side: 1 for left, 2 for right.
        for (int side = 1; side <= 2; side++) {
            Block block = new Block();
            block.setFootSide(side);
            block.setCreationDate(creationDate);
            block.setSaved(false);
            block.setSession(session);
            // The calibration starts with the side number, so TransferTest can tell the two blocks
            // apart.
            block.setCalibration(new byte[] {(byte) side, 2, 3});
            // The block row is inserted before its raw packets are saved to a file.
            dao.getBlockDao().insert(block);
            block.setRawBlock(PACKETS);
            try {
                block.saveRaw(context);
            } catch (java.io.IOException e) {
                // The IOException is rethrown as an assertion failure, so callers need not declare
                // it.
                throw new AssertionError(e);
            }
        }
        // Duration is set after the blocks and written with a single update.
        session.setDuration(900L);
        dao.getSessionDao().update(session);
        db.releaseSession();
        return session;
    }

    /** The stored insole of that address, added first if there is none. */
    public static Insole insole(Context context, String name, String address) {
        DatabaseManager db = DatabaseManager.getInstance(context);
        InsoleDao dao = db.getDaoSession().getInsoleDao();
        // Matches on address only; the name is used only when the row is created.
        Insole insole = dao.queryBuilder().where(InsoleDao.Properties.Address.eq(address)).unique();
        // Inserted only when absent, so repeated calls return the same row.
        if (insole == null) {
            insole = InsoleFactory.createInsole(address, name);
            dao.insert(insole);
        }
        db.releaseSession();
        return insole;
    }

    /**
     * Runs every task that is currently due on the main looper.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; background tasks and threads run meanwhile. */
    public static void await(BooleanSupplier condition) {
        // A 10-second real-time deadline; the condition is checked after each idle and at least
        // once, and the loop fails with "timed out" once the deadline has passed.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // A 10 ms real sleep gives threads outside the looper time to progress.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
