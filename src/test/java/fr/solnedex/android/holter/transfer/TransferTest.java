/*
 * Exercises TransferActivity sending stored sessions to the podiatrist PC reached over NSD. It
 * covers the choice between keep and delete, the failure shown for an unreachable PC, the
 * troubleshooting dialog after 80 seconds of searching, and a warranty expiry reported by the PC.
 * setUp prepares the application as SessionsTest does and starts a PodiatristPc; tearDown stops
 * it. The transfer helper opens the screen, taps next, waits for the PC to finish, and checks that
 * the PC recorded one stop. Sessions, insoles and waits come from SessionsTest's static helpers.
 */
package fr.solnedex.android.holter.transfer;

import static fr.solnedex.android.holter.sessions.SessionsTest.LEFT;
import static fr.solnedex.android.holter.sessions.SessionsTest.PACKETS;
import static fr.solnedex.android.holter.sessions.SessionsTest.RIGHT;
import static fr.solnedex.android.holter.sessions.SessionsTest.await;
import static fr.solnedex.android.holter.sessions.SessionsTest.idle;
import static fr.solnedex.android.holter.sessions.SessionsTest.store;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import fr.solnedex.android.core.ViewIds;
import fr.solnedex.android.core.database.DatabaseManager;
import fr.solnedex.android.core.greendao.DaoSession;
import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.greendao.Walker;
import fr.solnedex.android.core.services.mainmanager.MainManager;
import fr.solnedex.android.core.utils.Preferences;
import fr.solnedex.android.core.utils.SolnedexApplication;
import fr.solnedex.android.holter.MainActivity;
import fr.solnedex.android.holter.R;
import fr.solnedex.android.holter.sessions.SessionDetailActivity;
import fr.solnedex.android.holter.sessions.SessionsTest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.zip.InflaterInputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.bluetooth.ShadowInsoleAdapter;
import stubs.pc.PodiatristPc;
import stubs.pc.ShadowNsdAnnouncement;

/**
 * Sessions sent to the podiatrist PC replacement, found over NSD, then deleted or kept.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new PC for each test, started in setUp and stopped in tearDown.
     */
    private PodiatristPc pc;

    @Before
    public void setUp() throws Exception {
        SessionsTest.setUpApp(app);
        pc = PodiatristPc.start();
    }

    @After
    public void tearDown() {
        pc.stop();
    }

    @Test
    public void sendOnADetailTransfersThatSessionThenKeepLeavesIt() throws Exception {
        // Two sessions are stored, but only the one opened in the detail is sent.
        Session sent = store(app, 1000);
        store(app, 2000);
        SessionDetailActivity detail = Robolectric.buildActivity(SessionDetailActivity.class,
                SessionDetailActivity.newIntent(app, sent.getId())).setup().get();
        // Waits until the detail has loaded its date before tapping send.
        await(() -> detail.findViewById(ViewIds.session_item_view).findViewById(ViewIds.record_date) != null
                && !((android.widget.TextView) detail.findViewById(ViewIds.record_date)).getText().toString().isEmpty());
        detail.findViewById(R.id.button_send).performClick();
        // Send starts TransferActivity, which the helper then runs through the transfer.
        TransferActivity transfer = transfer(shadowOf(detail).getNextStartedActivity());

        assertEquals(1, pc.sessions().size());
        PodiatristPc.Received received = pc.sessions().get(0);
        // The session's fields arrive as JSON: creation date 1000 and duration 900, as store()
        // wrote them.
        assertEquals(1000, received.session.getLong("creation_date"));
        assertEquals(900, received.session.getLong("duration"));
        // Insoles arrive left first, then right.
        assertEquals(LEFT, received.insoles.get(0).getString("address"));
        assertEquals(RIGHT, received.insoles.get(1).getString("address"));
        assertEquals(2, received.blockNb);
        for (int side = 1; side <= 2; side++) {
            // Blocks are indexed by side minus one.
            JSONObject block = received.blocks.get(side - 1);
            assertEquals(side, block.getInt("foot_side"));
            // The calibration is Base64 with default flags (0) and should match the {side, 2, 3}
            // that store() wrote.
            assertArrayEquals(new byte[] {(byte) side, 2, 3}, Base64.decode(block.getString("calibration"), 0));
            // raw_block is Base64 of zlib-deflated data; inflating it must give back the stored
            // packets byte for byte.
            assertArrayEquals(PACKETS, new InflaterInputStream(
                    new ByteArrayInputStream(Base64.decode(block.getString("raw_block"), 0))).readAllBytes());
        }

        // Keep returns to the detail and leaves both sessions stored.
        transfer.findViewById(ViewIds.button_keep).performClick();
        Intent back = shadowOf(transfer).getNextStartedActivity();
        assertEquals(SessionDetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(2, sessions().size());
    }

    @Test
    public void sendOnTheTabTransfersAllThenDeleteRemovesThem() {
        store(app, 1000);
        store(app, 2000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntentForPosition(app, 2)).setup().get();
        // Send on the records tab transfers every stored session, here 2.
        main.findViewById(R.id.button_send).performClick();
        TransferActivity transfer = transfer(shadowOf(main).getNextStartedActivity());

        assertEquals(2, pc.sessions().size());
        for (PodiatristPc.Received received : pc.sessions()) {
            assertEquals(2, received.insoles.size());
            assertEquals(2, received.blocks.size());
        }

        transfer.findViewById(ViewIds.button_delete).performClick();
        // The progress bar shows while the phone deletes the sessions.
        assertEquals(View.VISIBLE, transfer.findViewById(ViewIds.progress_bar_smartphone).getVisibility());
        // The deletion is done when the next activity is started.
        await(() -> shadowOf(transfer).peekNextStartedActivity() != null);
        assertTrue(sessions().isEmpty());
        // Every block file is gone as well: 4 files for 2 sessions.
        assertEquals(0, new File(app.getExternalFilesDir(null).getPath()).list().length);
        Intent next = shadowOf(transfer).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("position", -1));
    }

    @Test
    public void anInsoleThePcReportsExpiredIsFlaggedAndWarnedAtTheNextSession() {
        store(app, 1000);
        MainManager manager = ((SolnedexApplication) app).getMainManager();
        // Insoles are bound before the transfer; the PC then reports the right one's warranty as
        // expired during it.
        manager.setInsole(SessionsTest.insole(app, "SolneDex L-40", LEFT), 1);
        manager.setInsole(SessionsTest.insole(app, "SolneDex R-40", RIGHT), 2);
        pc.expireWarranty(RIGHT);
        // An intent without a session id transfers every stored session.
        transfer(TransferActivity.newIntent(app));

        ShadowInsoleAdapter.radio().addInsole("SolneDex L-40", LEFT);
        ShadowInsoleAdapter.radio().addInsole("SolneDex R-40", RIGHT);
        manager.connect();
        await(() -> manager.isSideConnected(1) && manager.isSideConnected(2));
        Walker walker = new Walker();
        walker.setName("User 1");
        Preferences.saveWalker(app, walker);
        // Starts a session with no data type set, after connecting both insoles.
        manager.startSession(new Session(), 0);
        // Opening tab position 1 is where the warranty warning is shown.
        Robolectric.buildActivity(MainActivity.class, MainActivity.createIntentForPosition(app, 1)).setup();
        idle();

        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals(app.getString(R.string.dialog_warranty_expired_message),
                ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        manager.disconnect();
        DaoSession dao = DatabaseManager.getInstance(app).getDaoSession();
        List<Insole> insoles = dao.getInsoleDao().loadAll();
        DatabaseManager.getInstance(app).releaseSession();
        for (Insole insole : insoles) {
            // Only the right insole is flagged; Boolean.TRUE.equals treats a null flag as not
            // expired.
            assertEquals(insole.getAddress().equals(RIGHT), Boolean.TRUE.equals(insole.getWarrantyExpired()));
        }
    }

    @Test
    public void aPcThatCannotBeReachedShowsTheFailure() throws Exception {
        pc.stop();
        int closed;
        // Binding port 0 takes a free port, and closing the socket frees it, so that port has no
        // listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // The PC's name is announced at that port, so discovery finds it but the connection fails.
        ShadowNsdAnnouncement.announce(PodiatristPc.NAME, closed);
        store(app, 1000);
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class, TransferActivity.newIntent(app))
                .setup().get();
        transfer.findViewById(ViewIds.button_next).performClick();
        // The failure shows the ok button and keeps the keep button hidden.
        await(() -> transfer.findViewById(ViewIds.button_ok).getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, transfer.findViewById(ViewIds.button_keep).getVisibility());
        transfer.findViewById(ViewIds.button_ok).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(transfer).getNextStartedActivity().getComponent().getClassName());
        // Nothing was deleted.
        assertEquals(1, sessions().size());
    }

    @Test
    public void withNoPcTroubleshootingShowsAfter80sAndNextComesBack() {
        pc.stop();
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class, TransferActivity.newIntent(app))
                .setup().get();
        transfer.findViewById(ViewIds.button_next).performClick();
        // After 79 seconds of looper time no troubleshooting dialog exists yet, and next stays
        // hidden while the search runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(79));
        assertNull(transfer.getSupportFragmentManager().findFragmentByTag("TroubleshootingDialog"));
        assertEquals(View.GONE, transfer.findViewById(ViewIds.button_next).getVisibility());

        // One more second reaches 80 seconds; the dialog appears and next shows again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(transfer.getSupportFragmentManager().findFragmentByTag("TroubleshootingDialog"));
        assertEquals(View.VISIBLE, transfer.findViewById(ViewIds.button_next).getVisibility());
    }

    /** Starts the transfer screen of that intent, taps next, and waits for the PC to be done. */
    private TransferActivity transfer(Intent intent) {
        // The intent must target TransferActivity.
        assertEquals(TransferActivity.class.getName(), intent.getComponent().getClassName());
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class, intent).setup().get();
        transfer.findViewById(ViewIds.button_next).performClick();
        // Keep becomes visible once the PC is done.
        await(() -> transfer.findViewById(ViewIds.button_keep).getVisibility() == View.VISIBLE);
        // Each transfer leaves exactly one stop recorded by the PC.
        assertEquals(1, pc.stops());
        assertEquals(View.VISIBLE, transfer.findViewById(ViewIds.button_delete).getVisibility());
        return transfer;
    }

    private List<Session> sessions() {
        // Loads every stored session and releases the database session afterwards.
        List<Session> sessions = DatabaseManager.getInstance(app).getDaoSession().getSessionDao().loadAll();
        DatabaseManager.getInstance(app).releaseSession();
        return sessions;
    }
}
