/*
 * Runs recording end to end on the simulated radio. setUp stores a walker, puts two insoles in
 * range and registers them with the application's MainManager as sides 1 and 2, and tearDown
 * disconnects that manager. The tests drive the screens by tapping visible views (click) and
 * launching the activity each tap started (follow, next). They advance the main looper in step
 * with the wall clock (runRealTime), and assertStored then checks the single stored session, its
 * two blocks and the saved message. Two tests call RecorderService directly and read its
 * "action_record" broadcasts through recordSaved.
 */
package fr.solnedex.android.holter.heatmap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import fr.solnedex.android.core.ViewIds;
import fr.solnedex.android.core.database.DatabaseManager;
import fr.solnedex.android.core.greendao.Block;
import fr.solnedex.android.core.greendao.DaoSession;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.greendao.Walker;
import fr.solnedex.android.core.recording.RecorderService;
import fr.solnedex.android.core.services.mainmanager.MainManager;
import fr.solnedex.android.core.utils.Preferences;
import fr.solnedex.android.core.utils.SolnedexApplication;
import fr.solnedex.android.holter.MainActivity;
import fr.solnedex.android.holter.R;
import fr.solnedex.android.holter.calibration.CalibrationActivity;
import fr.solnedex.android.holter.calibration.CalibrationDoneActivity;
import fr.solnedex.android.holter.service.HolterService;
import fr.solnedex.android.holter.sessions.SessionsTest;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.bluetooth.ShadowInsoleAdapter;
import stubs.bluetooth.SimulatedInsole;

/**
 * Recording from the heatmap tab with the simulated pair: session choice, form, calibration,
 * recording and the saved snackbar; the protocol list; record refused while a side is disconnected;
 * the recorder with no pending session, and a session without data after one with data.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read again after app.onCreate in the system-kill test, so tearDown disconnects the manager
     * actually in use.
     */
    private MainManager manager;
    /**
     * Kept so a test can take the right insole out of range and bring it back.
     */
    private SimulatedInsole right;

    @Before
    public void setUp() {
        SessionsTest.setUpApp(app);
        Walker walker = new Walker();
        walker.setName("User 1");
        Preferences.saveWalker(app, walker);
        ShadowInsoleAdapter radio = ShadowInsoleAdapter.radio();
        radio.addInsole("SolneDex L-40", SessionsTest.LEFT);
        right = radio.addInsole("SolneDex R-40", SessionsTest.RIGHT);
        manager = ((SolnedexApplication) app).getMainManager();
        // Side 1 is the left insole and side 2 the right throughout; assertStored relies on the
        // two block sides summing to 3.
        manager.setInsole(SessionsTest.insole(app, "SolneDex L-40", SessionsTest.LEFT), 1);
        manager.setInsole(SessionsTest.insole(app, "SolneDex R-40", SessionsTest.RIGHT), 2);
    }

    /** Leaves no manager registered for the tests that follow. */
    @After
    public void tearDown() {
        manager.disconnect();
    }

    @Test
    public void staticSessionCalibratesAndStopsAfterItsDuration() {
        connect();
        // Record on the main screen, then Static, leads to the session form; Next on the form
        // opens calibration.
        Activity form = follow(follow(main(), ViewIds.button_record), ViewIds.button_static);
        Activity calibration = follow(form, ViewIds.button_next);
        assertEquals(CalibrationActivity.class, calibration.getClass());
        assertEquals(app.getString(R.string.dialog_static_calibration_message1), text(calibration));

        click(calibration, ViewIds.button_next);
        // Calibration runs on streamed data, so the test waits for OK to become visible instead of
        // idling once.
        SessionsTest.await(() -> calibration.findViewById(ViewIds.button_ok).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.dialog_static_calibration_message_finish), text(calibration));
        // Taken before OK starts the session, so the elapsed time in assertStored bounds the
        // stored duration from above.
        long started = System.currentTimeMillis();
        MainActivity main = (MainActivity) follow(calibration, ViewIds.button_ok);
        assertTrue(manager.isSessionActive());
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.session_duration_chronometer).getVisibility());

        // The session is still active after 31 s and has stopped after 32 s, so it ended by itself
        // in between; this is why at least 31 s is expected in the store.
        runRealTime(31000);
        assertTrue(manager.isSessionActive());
        runRealTime(1000);
        assertFalse(manager.isSessionActive());
        assertStored(main, "POSE", "EYEO", 31, started);
    }

    @Test
    public void dynamicSessionCalibratesFullyAndRecordsUntilStopped() {
        connect();
        Activity form = follow(follow(main(), ViewIds.button_record), ViewIds.button_dynamic);
        ((Spinner) form.findViewById(ViewIds.spinner_data_type)).setSelection(1);
        ((EditText) form.findViewById(ViewIds.edit_comments)).setText("slow walk");
        Activity calibration = follow(form, ViewIds.button_next);

        // Static part, then the dynamic runs of the left and the right foot.
        click(calibration, ViewIds.button_next);
        // Next is hidden while a step measures, so awaitNext waits for it to return; the steps in
        // between keep Next visible and are checked by their text only.
        awaitNext(calibration, R.string.dialog_static_calibration_message_2);
        click(calibration, ViewIds.button_next);
        assertEquals(app.getString(R.string.dialog_dynamic_calibration_message1), text(calibration));
        click(calibration, ViewIds.button_next);
        assertEquals(app.getString(R.string.dialog_dynamic_calibration_message2), text(calibration));
        click(calibration, ViewIds.button_next);
        awaitNext(calibration, R.string.dialog_dynamic_calibration_message4);
        click(calibration, ViewIds.button_next);
        SessionsTest.await(() -> calibration.findViewById(ViewIds.button_ok).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.dialog_dynamic_calibration_message_finish), text(calibration));
        long started = System.currentTimeMillis();
        MainActivity main = (MainActivity) follow(calibration, ViewIds.button_ok);

        // A dynamic session does not end by itself here: it is still active after 6 s, and only
        // the record button stops it.
        runRealTime(6000);
        assertTrue(manager.isSessionActive());
        click(main, ViewIds.button_record);
        assertFalse(manager.isSessionActive());
        assertStored(main, "RUNN", "slow walk", 6, started);

        // Both sets are calibrated now: the next session only confirms.
        Activity done = follow(follow(follow(main, ViewIds.button_record), ViewIds.button_static), ViewIds.button_next);
        assertEquals(CalibrationDoneActivity.class, done.getClass());
        follow(done, ViewIds.button_ok);
        // The confirmed session takes the data type of the static choice made on the way in.
        assertEquals("POSE", manager.getSession().getDataType());
        // Stopped by hand so the session does not outlive the test.
        manager.stopSession();
    }

    @Test
    public void aCountdownRestartedThenStoppedWithinASecondTicksNoMore() {
        connect();
        Session session = new Session();
        session.setDataType("POSE");
        // Started through the manager with a 31600 ms duration, without going through any screen.
        manager.startSession(session, 31600);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntentForPosition(app, 1)).setup();
        // Pausing and resuming restarts the screen's countdown; the stop right after falls within
        // the same second.
        main.pause().resume();
        click(main.get(), ViewIds.button_record);
        // Two seconds of looper time would run any tick still scheduled, and the session must stay
        // stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(manager.isSessionActive());
    }

    @Test
    public void aSessionResumedAfterASystemKillOpensWhileAnInsoleIsAwayAndIsSavedOnceItReturns() {
        connect();
        // Stops the manager and drains pending work, so the restart below works only from what was
        // saved.
        manager.stop();
        SessionsTest.idle();
        // As the pairing and the calibration saved them before the system killed the process
        // during a dynamic recording; it restarts with the right insole out of range.
        for (int side = 1; side <= 2; side++) {
            Preferences.saveInsoleAddress(app, manager.getInsole(side), side);
            // Each side gets a 68-byte set for kind 2, the length assertStored expects of a
            // calibration set.
            Preferences.saveCalibration(app, side, new byte[68], 2);
        }
        // Committed before app.onCreate, so the recreated application finds the service and record
        // status values.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("service_status", true).putInt("record_status", 2).commit();
        right.setInRange(false);
        // Recreating the application gives it a new MainManager, which is why the field is read
        // again.
        app.onCreate();
        manager = ((SolnedexApplication) app).getMainManager();
        // Starting the service brings the connection back; only side 1 can connect while the right
        // insole is out of range.
        Robolectric.buildService(HolterService.class).create().startCommand(0, 1);
        SessionsTest.await(() -> manager.isSideConnected(1));
        MainActivity main = main();
        assertTrue(manager.isSessionActive());
        // The session is active again but has no creation date while a side is missing.
        assertNull(manager.getSession().getCreationDate());

        right.setInRange(true);
        long started = System.currentTimeMillis();
        runRealTime(4000);
        // The id is set once the session reaches the database, after the right insole is back in
        // range.
        SessionsTest.await(() -> manager.getSession().getId() != null);
        runRealTime(6000);
        click(main, ViewIds.button_record);
        // Only a 5 s lower bound is asserted, although about 10 s of real time pass after started.
        assertStored(main, "UNKN", null, 5, started);
    }

    @Test
    public void protocolsAreAddedRefusedAndDeleted() {
        Activity form = Robolectric.buildActivity(SessionActivity.class, SessionActivity.createIntent(app, 2)).setup().get();
        // The add menu item of the form opens the protocol list.
        assertTrue(shadowOf(form).clickMenuItem(ViewIds.action_add));
        Activity protocols = next(form);
        ListView list = protocols.findViewById(ViewIds.list_protocols);

        addProtocol(protocols, "Single leg stance");
        assertEquals(1, list.getCount());
        addProtocol(protocols, "Single leg stance");
        // The same name a second time shows the already-exists dialog, and the list stays at one
        // entry.
        assertDialog(R.string.protocol_already_exists).dismiss();
        // This name is exactly 30 characters long; it is refused, and the list still holds one
        // entry.
        addProtocol(protocols, "A name of thirty characters ..");
        assertEquals(1, list.getCount());

        // Back from the list starts the form again, whose spinner now ends with the new protocol
        // at index 2.
        protocols.onBackPressed();
        Spinner spinner = next(protocols).findViewById(ViewIds.spinner_protocol);
        assertEquals(3, spinner.getCount());
        assertEquals("Single leg stance", spinner.getItemAtPosition(2));

        // Clicking a protocol asks for confirmation; the positive button removes it both from the
        // list and from the saved protocols.
        shadowOf(list).performItemClick(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SessionsTest.idle();
        assertEquals(0, list.getCount());
        assertTrue(Preferences.loadProtocols(app).isEmpty());
    }

    @Test
    public void recordWithASideDisconnectedShowsTheNotConnectedDialog() {
        // Taken out of range before connecting, so only side 1 can be awaited.
        right.setInRange(false);
        manager.connect();
        SessionsTest.await(() -> manager.isSideConnected(1));
        MainActivity main = main();

        click(main, ViewIds.button_record);

        assertDialog(R.string.dialog_recording_not_connected);
        // No activity was started: the dialog is shown instead of the session choice.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The recorder as MainManager builds it: a battery reading and a stop before any session. */
    @Test
    public void aRecorderWithoutSessionTakesABatteryReadingAndAStopBeforeCollecting() {
        List<Boolean> saved = recordSaved();
        RecorderService recorder = new RecorderService(app, "AH", "1.0");
        recorder.updateBattery(1, 80);
        // start is called without sendSession, so no session is pending.
        recorder.start(manager.getInsole(1), true, manager.getInsole(2), false);
        recorder.stop();
        SessionsTest.await(() -> saved.size() == 1);
        // The single broadcast reports record_saved false, since nothing was collected.
        assertFalse(saved.get(0));
    }

    /** A side drops and returns after a session with data; the next session, stopped at once, has none. */
    @Test
    public void aSessionWithoutDataAfterOneWithDataIsDeleted() {
        List<Boolean> saved = recordSaved();
        RecorderService recorder = new RecorderService(app, "AH", "1.0");
        // This time a session is pending, so data received after start is collected into it.
        recorder.sendSession(new Session());
        recorder.start(manager.getInsole(1), true, manager.getInsole(2), true);
        // The whole second at the time of this call, used to wait until exactly 5 s after it.
        long second = System.currentTimeMillis() / 1000;
        byte[] packet = {0, 16, 39, 0, 0, 7, 8, 9};
        // The first packet starts the clock; blocks under 5 s are dropped.
        recorder.receive(packet, 1);
        // Waits until the start of the fifth whole second after that one; for example, at 1000.4 s
        // (second 1000) it runs about 4.6 s to reach 1005 s.
        runRealTime((second + 5) * 1000 - System.currentTimeMillis());
        // Packets arrive on both sides after the 5 s mark, so the first block is long enough to be
        // kept.
        recorder.receive(packet, 1);
        recorder.receive(packet, 2);
        recorder.footSideDisconnected(2);
        recorder.footSideConnected(2);
        recorder.stop();
        // Two broadcasts are expected: true for the session that got packets, and false for the
        // one opened by the return of side 2 and ended by stop.
        SessionsTest.await(() -> saved.size() == 2);
        assertEquals(Arrays.asList(true, false), saved);
        // Only one row remains, so the session without data is removed from the database as well
        // as reported unsaved.
        assertEquals(1, DatabaseManager.getInstance(app).getDaoSession().getSessionDao().count());
        DatabaseManager.getInstance(app).releaseSession();
    }

    /** The "record_saved" extra of each "action_record" broadcast. */
    private List<Boolean> recordSaved() {
        List<Boolean> saved = new ArrayList<>();
        // The receiver is registered with the local broadcast manager, so it only sees broadcasts
        // sent through that manager.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Defaults to true, so a broadcast without the extra counts as saved.
                saved.add(intent.getBooleanExtra("record_saved", true));
            }
        }, new IntentFilter("action_record"));
        // The list fills asynchronously; callers poll its size with SessionsTest.await.
        return saved;
    }

    private void connect() {
        manager.connect();
        // Waits for both sides and also for both sensor counts, which are set after the connection
        // itself.
        SessionsTest.await(() -> manager.isSideConnected(1) && manager.isSideConnected(2)
                && manager.getInsole(1).getSensorNb() != null && manager.getInsole(2).getSensorNb() != null);
    }

    private MainActivity main() {
        // Opens the main screen at tab position 1, where the record button and chronometer are
        // looked up.
        return Robolectric.buildActivity(MainActivity.class, MainActivity.createIntentForPosition(app, 1)).setup().get();
    }

    /** Taps a view that the user sees. */
    private static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Fails if the view is hidden, so a step cannot tap a button that the user could not
        // reach.
        assertTrue(view.isShown());
        view.performClick();
        // Runs the work the click posted before the next check.
        SessionsTest.idle();
    }

    /** Clicks, then starts the activity that the click started. */
    private static Activity follow(Activity from, int id) {
        click(from, id);
        return next(from);
    }

    private static Activity next(Activity from) {
        // Consumes the started intent; if the click started nothing it is null, and getComponent
        // fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Built through setup, so the new activity is created and resumed as in a real launch.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void awaitNext(Activity calibration, int message) {
        SessionsTest.await(() -> calibration.findViewById(ViewIds.button_next).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(message), text(calibration));
    }

    private AlertDialog assertDialog(int message) {
        // Only the latest dialog is checked, so a dialog shown after the expected one would be
        // taken instead.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    private static String text(Activity activity) {
        return ((TextView) activity.findViewById(ViewIds.text_calibration)).getText().toString();
    }

    private static void addProtocol(Activity protocols, String name) {
        ((EditText) protocols.findViewById(ViewIds.edit_add_protocol)).setText(name);
        click(protocols, ViewIds.button_add);
    }

    /** Advances the clock no faster than real time: the insoles stream in real time. */
    private static void runRealTime(long ms) {
        // Each 20 ms sleep advances the looper by the real time gone by, capped at ms, so looper
        // time never runs ahead of the wall clock. For ms = 50 with sleeps ending at 21, 43 and 64
        // ms, the steps are 21, 22 and 7, exactly 50 in all. A ms of zero or less does nothing.
        long start = System.currentTimeMillis();
        for (long done = 0; done < ms; ) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            long step = Math.min(System.currentTimeMillis() - start, ms) - done;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            done += step;
        }
    }

    /** One session with its data, walker and insoles, a calibrated block file a side, the snackbar. */
    private void assertStored(MainActivity main, String dataType, String comments, long seconds, long started) {
        // Every data type other than POSE, including UNKN, is checked against set 2.
        int kind = "POSE".equals(dataType) ? 1 : 2;
        // The database is read only after the saved message is shown in the main window.
        SessionsTest.await(() -> find(main.getWindow().getDecorView(), app.getString(R.string.dialog_record_saved)));
        // Measured after the message appears, so elapsed / 1000 + 1 is an upper bound with a
        // second of slack: with started at 0 and elapsed 31800, a stored duration of 31 or 32
        // passes.
        long elapsed = System.currentTimeMillis() - started;
        DaoSession dao = DatabaseManager.getInstance(app).getDaoSession();
        List<Session> sessions = dao.getSessionDao().loadAll();
        assertEquals(1, sessions.size());
        Session session = sessions.get(0);
        assertEquals(dataType, session.getDataType());
        assertEquals(comments, session.getComments());
        // RecordingThread times the session by the wall clock, in whole seconds.
        assertTrue(session.getDuration() + " s", session.getDuration() >= seconds && session.getDuration() <= elapsed / 1000 + 1);
        assertEquals("User 1", session.getWalker().getName());
        assertEquals("SolneDex L-40", session.getInsoleleft().getName());
        assertEquals("SolneDex R-40", session.getInsoleright().getName());
        List<Block> blocks = dao.getBlockDao().loadAll();
        DatabaseManager.getInstance(app).releaseSession();
        assertEquals(2, blocks.size());
        for (Block block : blocks) {
            assertEquals(session.getId(), block.getSession().getId());
            // The calibration set of the session's kind: 1 static, 2 dynamic.
            byte[] set = manager.getSensorData(block.getFootSide(), kind);
            assertEquals(68, set.length);
            assertArrayEquals(set, block.getCalibration());
            // Each block's data file is named "block" plus its id, in the external files
            // directory, and must not be empty.
            assertTrue(new File(app.getExternalFilesDir(null), "block" + block.getId()).length() > 0);
        }
        // Two blocks whose sides add up to 3 are one of side 1 and one of side 2, since 1 + 1 and
        // 2 + 2 do not give 3.
        assertEquals(3, blocks.get(0).getFootSide() + blocks.get(1).getFootSide());
    }

    private static boolean find(View view, String text) {
        // A matching text that is hidden counts as not found, and the search goes on in its
        // siblings.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
