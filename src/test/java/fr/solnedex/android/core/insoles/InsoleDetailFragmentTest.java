/*
 * Tests InsoleDetailFragment, hosted by InsoleDetailActivity, against a stub backend and a
 * simulated insole. setUp registers a user on the stub, binds HolterService for the activities and
 * builds an insole that open() later inserts, so each test can change the insole before it is
 * stored and shown. Dialogs are answered through their positive buttons, and waitFor steps the
 * main looper one task at a time while background work goes on. The firmware tests put a binary on
 * the stub backend and read back what the simulated insole received and what the database holds.
 */
package fr.solnedex.android.core.insoles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import fr.solnedex.android.core.StringResourceIds;
import fr.solnedex.android.core.ViewIds;
import fr.solnedex.android.core.database.DatabaseManager;
import fr.solnedex.android.core.greendao.DaoSession;
import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.greendao.InsoleFactory;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.utils.Preferences;
import fr.solnedex.android.holter.HolterApplication;
import fr.solnedex.android.holter.MainActivity;
import fr.solnedex.android.holter.R;
import fr.solnedex.android.holter.insoles.InsoleDetailActivity;
import fr.solnedex.android.holter.service.HolterService;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.CloudBackend;
import stubs.bluetooth.ShadowInsoleAdapter;
import stubs.bluetooth.SimulatedInsole;

/** Insole detail: its data, remove, firmware update through the simulated insole and the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HolterApplication.class)
public class InsoleDetailFragmentTest {

    private final HolterApplication app = (HolterApplication) RuntimeEnvironment.getApplication();
    private final CloudBackend cloud = new CloudBackend();
    /**
     * Created in setUp on the shared simulated radio; the tests change its range and behaviour.
     */
    private SimulatedInsole simulated;
    private Insole insole;
    private InsoleDetailActivity host;
    /**
     * Found by open() in the activity's main frame.
     */
    private InsoleDetailFragment fragment;

    @Before
    public void setUp() throws Exception {
        simulated = ShadowInsoleAdapter.radio().addInsole("SolneDex L-40", "00:1A:7D:DA:71:01");
        cloud.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("backend_url", cloud.url()).commit();
        // The user registered on the stub is saved as the app's user, so backend calls carry its
        // key.
        Preferences.saveUser(app, app.getBackend().registerDiabetic());
        // The activities bind the app's service, as on a device.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HolterService.class),
                Robolectric.buildService(HolterService.class).create().get().onBind(null));
        // A paired insole, as pairing stores it.
        insole = InsoleFactory.createInsole(simulated.address, simulated.name);
        // These values are what the detail test expects on screen; versionCode 1.2.0 also decides
        // whether a backend binary counts as newer.
        insole.setSensorNb(68);
        insole.setVersionCode("1.2.0");
        insole.setSerialNumber("SN7101");
    }

    @After
    public void tearDown() {
        // The stub is stopped after each test.
        cloud.stop();
    }

    private void open() {
        DatabaseManager db = DatabaseManager.getInstance(app);
        // Insert gives the insole the id that the activity's intent carries.
        db.getDaoSession().getInsoleDao().insert(insole);
        db.releaseSession();
        host = Robolectric.buildActivity(InsoleDetailActivity.class, InsoleDetailActivity.newIntent(app, insole.getId())).setup().get();
        // Idling lets the fragment finish loading before the tests read its views.
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (InsoleDetailFragment) host.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    private String text(int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void clickOk(AlertDialog dialog) {
        // Idling after the click runs the work the button handler posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(Dialog dialog) {
        return shadowOf((AlertDialog) dialog).getTitle().toString();
    }

    /** Runs the main looper's tasks one by one, checking the condition after each, for 30 s at most. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Thirty seconds of wall clock; one task per step lets the condition be checked between
        // tasks, and the sleep while idle gives other threads time to post work.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // Fails if the time ran out before the condition held.
        assertTrue(condition.getAsBoolean());
    }

    private Insole stored() {
        DatabaseManager db = DatabaseManager.getInstance(app);
        // Loaded by id; null once the insole is deleted.
        Insole row = db.getDaoSession().getInsoleDao().load(insole.getId());
        db.releaseSession();
        return row;
    }

    @Test
    public void detailShowsTheInsoleAndRemoveDeletesItWithItsSessionsUnlessConnected() throws Exception {
        open();
        assertEquals("SolneDex L-40", text(ViewIds.insole_name));
        assertEquals("00:1A:7D:DA:71:01", text(ViewIds.insole_adress));
        // The sensor count is shown as plain text.
        assertEquals("68", text(ViewIds.insole_sensors_nb));
        assertEquals("1.2.0", text(ViewIds.insole_software_version));
        assertEquals("SN7101", text(ViewIds.insole_serial_nb));

        // Connected: removal is refused.
        app.getMainManager().setInsole(insole, 1);
        app.getMainManager().start();
        fragment.onOptionsItemSelected(new RoboMenuItem(ViewIds.action_delete));
        assertEquals(app.getString(StringResourceIds.insole_unable_to_remove_title), title(latestDialog()));
        // Running without an insole on that side: removal goes on.
        app.getMainManager().setInsole(null, 1);

        DatabaseManager db = DatabaseManager.getInstance(app);
        DaoSession dao = db.getDaoSession();
        // A session that names this insole as left, to check that removal deletes it too.
        Session session = new Session();
        session.setInsoleleftId(insole.getId());
        session.setCreationDate(System.currentTimeMillis());
        dao.getSessionDao().insert(session);
        db.releaseSession();

        fragment.onOptionsItemSelected(new RoboMenuItem(ViewIds.action_delete));
        assertEquals(app.getString(StringResourceIds.insole_remove_title), title(latestDialog()));
        // Confirming starts the removal; the activity then goes to MainActivity.
        clickOk(latestDialog());
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Both the insole row and its session must be gone.
        assertNull(stored());
        dao = db.getDaoSession();
        assertNull(dao.getSessionDao().load(session.getId()));
        db.releaseSession();
        // Stopped so the running manager does not reach into the next test.
        app.getMainManager().stop();
    }

    /** An insole view made in code, with only a context, shows its insole too. */
    @Test
    public void anInsoleViewMadeInCodeShowsItsInsole() {
        // Built from the context alone, not inflated from a layout.
        InsoleView view = new InsoleView(app);
        view.showInsole(insole);
        assertEquals(simulated.address, ((TextView) view.findViewById(ViewIds.insole_adress)).getText().toString());
    }

    @Test
    public void updateSendsTheBackendBinaryBlockByBlockAndResendsABadOne() throws Exception {
        // The bytes follow i * 7, with the first three set by hand, so a misplaced or damaged
        // block changes the image.
        byte[] image = new byte[1000];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 7);
        }
        image[0] = 1;
        image[1] = 3;
        image[2] = 0;
        cloud.putBinary("1.3.0", image);
        // The simulated insole corrupts block 5, so success requires the fragment to resend it.
        simulated.corruptBlock(5);
        open();

        fragment.onOptionsItemSelected(new RoboMenuItem(ViewIds.action_update_firmware));
        clickOk(latestDialog());
        // The progress dialog is up right after confirmation.
        assertTrue(fragment.progressDialog.isShowing());
        // A one-element array so the lambda can record what it saw.
        boolean[] advancing = new boolean[1];
        waitFor(() -> {
            int progress = fragment.progressDialog.getProgress();
            // Set if any progress strictly between 0 and max was seen, proving the bar moved while
            // blocks were sent.
            advancing[0] |= progress > 0 && progress < fragment.progressDialog.getMax();
            return !fragment.progressDialog.isShowing();
        });
        assertTrue(advancing[0]);
        // Max and final progress are both 16, the block count for this 1000-byte image.
        assertEquals(16, fragment.progressDialog.getMax());
        assertEquals(16, fragment.progressDialog.getProgress());
        waitFor(() -> title(ShadowDialog.getLatestDialog()).equals(app.getString(StringResourceIds.firmware_update_success)));

        // The insole must hold the whole image, resent block included.
        assertArrayEquals(image, simulated.getFirmware());
        // The stored row takes the binary's version code and version 2.1.0.
        assertEquals("1.3.0", stored().getVersionCode());
        assertEquals("2.1.0", stored().getVersion());
    }

    @Test
    public void updateGoesOnWithABootloaderThatAnswersTheHeaderOnlyWhenAsked() throws Exception {
        cloud.putBinary("1.3.0", new byte[] {1, 3, 0});
        // The simulated bootloader then answers the header only after a request, and the update
        // must still complete.
        simulated.setWaitsForRequest(true);
        open();

        fragment.onOptionsItemSelected(new RoboMenuItem(ViewIds.action_update_firmware));
        clickOk(latestDialog());
        waitFor(() -> !fragment.progressDialog.isShowing());
        assertEquals(app.getString(StringResourceIds.firmware_update_success), title(ShadowDialog.getLatestDialog()));
        assertEquals("1.3.0", stored().getVersionCode());
    }

    @Test
    public void updateSaysUpToDateOrNoInternetOrUnreachable() throws Exception {
        // The backend offers the same version code the insole has, so the fragment must report it
        // up to date.
        cloud.putBinary("1.2.0", new byte[] {1, 2, 0});
        insole.setVersion("2.1.0");
        open();

        fragment.onOptionsItemSelected(new RoboMenuItem(ViewIds.action_update_firmware));
        clickOk(latestDialog());
        waitFor(() -> !fragment.progressDialog.isShowing());
        assertEquals(app.getString(StringResourceIds.firmware_update_up_to_date, "SolneDex L-40"), ShadowToast.getTextOfLatestToast());
        // Nothing was sent to the insole.
        assertFalse(simulated.getFirmware() != null);

        // Lowering the fragment's own insole version code makes the backend binary newer; out of
        // range, the update must fail with the connection message.
        fragment.insole.setVersionCode("1.1.0");
        simulated.setInRange(false);
        fragment.onOptionsItemSelected(new RoboMenuItem(ViewIds.action_update_firmware));
        clickOk(latestDialog());
        waitFor(() -> !fragment.progressDialog.isShowing());
        assertEquals(app.getString(StringResourceIds.firmware_update_failure), title(latestDialog()));
        assertEquals(app.getString(StringResourceIds.firmware_update_failure_message_connection),
                shadowOf(latestDialog()).getMessage().toString());

        // With no network, the no-internet dialog appears at once, so it is checked right after
        // the click with no waitFor.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        fragment.onOptionsItemSelected(new RoboMenuItem(ViewIds.action_update_firmware));
        clickOk(latestDialog());
        assertEquals(app.getString(StringResourceIds.no_internet), title(latestDialog()));
    }
}
