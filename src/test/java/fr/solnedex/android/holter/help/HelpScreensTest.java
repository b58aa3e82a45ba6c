/*
 * Covers the first-run, help, terms, about and principle screens, plus several small UI pieces,
 * each test starting from SessionsTest.setUpApp. Screens are chained through next, which takes the
 * intent the last action started, and open, which checks that intent's target class before
 * building it. The other tests check the help dialog that a connection failure or repeated scans
 * bring up, the walker views and birthday picker, and the wifi receiver. They also check that each
 * listed screen keeps one child in its main frame after recreation, and that the terms check still
 * ends once its screen is destroyed.
 */
package fr.solnedex.android.holter.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import fr.solnedex.android.core.ViewIds;
import fr.solnedex.android.core.faq.FaqFragment;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.greendao.Walker;
import fr.solnedex.android.core.utils.Preferences;
import fr.solnedex.android.core.walker.WalkerCreationView;
import fr.solnedex.android.core.walker.WalkerView;
import fr.solnedex.android.holter.ChangeWifiState;
import fr.solnedex.android.holter.HolterLoginActivity;
import fr.solnedex.android.holter.MainActivity;
import fr.solnedex.android.holter.R;
import fr.solnedex.android.holter.calibration.CalibrationActivity;
import fr.solnedex.android.holter.calibration.CalibrationDoneActivity;
import fr.solnedex.android.holter.heatmap.ProtocolActivity;
import fr.solnedex.android.holter.heatmap.SessionActivity;
import fr.solnedex.android.holter.heatmap.SessionChoiceActivity;
import fr.solnedex.android.holter.insoles.InsoleDetailActivity;
import fr.solnedex.android.holter.sessions.SessionDetailActivity;
import fr.solnedex.android.holter.sessions.SessionsTest;
import fr.solnedex.android.holter.transfer.TransferActivity;

@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        SessionsTest.setUpApp(app);
    }

    private static Intent next(Activity activity) {
        // Takes the next started intent off the queue, or null if nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        // Fails before building if the intent targets a different class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void firstRunAcceptsTheEulaThenShowsThePrincipleThenTheTabs() {
        HolterLoginActivity login = Robolectric.buildActivity(HolterLoginActivity.class).setup().get();
        login.findViewById(R.id.button_see_terms).performClick();
        TermsOfServiceActivity terms = open(next(login), TermsOfServiceActivity.class);
        // Back from the terms during first run goes back to the login screen.
        terms.onBackPressed();
        assertEquals(HolterLoginActivity.class.getName(), next(terms).getComponent().getClassName());

        // Accepting stores the EULA flag and a default walker named "User 1", then opens the
        // principle screen.
        login.findViewById(R.id.button_accept).performClick();
        assertTrue(Preferences.isEulaAccepted(app));
        assertEquals("User 1", Preferences.loadWalker(app).getName());
        PrincipleActivity principle = open(next(login), PrincipleActivity.class);
        principle.findViewById(R.id.button_ok).performClick();
        // OK on the principle clears the time-use flag before the tabs open.
        assertFalse(Preferences.isTimeUse(app));
        MainActivity main = open(next(principle), MainActivity.class);
        assertEquals(3, ((android.support.design.widget.TabLayout) main.findViewById(R.id.tab_layout)).getTabCount());

        // A second launch after acceptance shows the app name and version and leads straight to
        // the tabs.
        HolterLoginActivity again = Robolectric.buildActivity(HolterLoginActivity.class).setup().get();
        assertEquals("Holter", ((TextView) again.findViewById(ViewIds.login_text)).getText().toString());
        assertEquals("1.0", ((TextView) again.findViewById(ViewIds.version_text)).getText().toString());
        again.findViewById(ViewIds.login_button_0).performClick();
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void helpOpensTermsAboutAndPrincipleAndEachReturns() {
        Preferences.setEulaAccepted(app, true);
        Preferences.setTimeUse(app, false);
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();

        help.findViewById(R.id.about).performClick();
        AboutActivity about = open(next(help), AboutActivity.class);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        assertEquals(app.getString(R.string.solnedex_address),
                ((TextView) about.findViewById(R.id.address)).getText().toString());
        about.onBackPressed();
        assertEquals(HelpActivity.class.getName(), next(about).getComponent().getClassName());

        help.findViewById(R.id.terms_of_service).performClick();
        TermsOfServiceActivity terms = open(next(help), TermsOfServiceActivity.class);
        terms.onBackPressed();
        assertEquals(HelpActivity.class.getName(), next(terms).getComponent().getClassName());

        help.findViewById(R.id.principle).performClick();
        PrincipleActivity principle = open(next(help), PrincipleActivity.class);
        principle.onBackPressed();
        assertEquals(HelpActivity.class.getName(), next(principle).getComponent().getClassName());

        // Back from help starts the main tabs.
        help.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(help).getComponent().getClassName());
    }

    @Test
    public void aConnectionFailureOnTheHeatmapTabOpensTheConnectionHelp() {
        Preferences.setEulaAccepted(app, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntentForPosition(app, 1)).setup().get();
        // The failure broadcast names side 1; the resulting dialog is found by its "HelpDialog"
        // tag and carries dialog_type 1.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("fr.solnedex.btconnection.failed").putExtra("side", 1));
        ShadowLooper.idleMainLooper();

        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("HelpDialog");
        assertTrue(dialog instanceof FaqFragment);
        assertEquals(1, dialog.getArguments().getInt("dialog_type"));
    }

    @Test
    public void twoScansThatFoundNothingOpenTheScanHelp() {
        Preferences.setEulaAccepted(app, true);
        // Coarse location is granted and high-accuracy mode set before the main screen and its
        // scans start.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.provider.Settings.Secure.putInt(app.getContentResolver(),
                android.provider.Settings.Secure.LOCATION_MODE,
                android.provider.Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(app))
                .setup().get();
        // Three taps of the scan button; afterwards the help dialog carries dialog_type 2.
        for (int scan = 0; scan < 3; scan++) {
            main.findViewById(ViewIds.button_scan).performClick();
            ShadowLooper.idleMainLooper();
        }

        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("HelpDialog");
        assertTrue(dialog instanceof FaqFragment);
        assertEquals(2, dialog.getArguments().getInt("dialog_type"));
    }

    @Test
    public void walkerViewsShowTheWalkerAndPickABirthday() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before the views are built, so they inflate with the app's style.
        screen.setTheme(R.style.MainTheme);
        WalkerView view = new WalkerView(screen);
        // Gender "FE" is shown as the woman string.
        view.setWalker(new Walker(1L, "Doe", "Jane", 170, 60, 38, null, "FE", null, false));
        assertEquals(app.getString(R.string.woman),
                ((TextView) view.findViewById(ViewIds.walker_gender)).getText().toString());

        WalkerCreationView creation = new WalkerCreationView(screen);
        screen.setContentView(creation);
        creation.findViewById(ViewIds.birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertNotNull(picker);
        // Calendar months count from zero, so MARCH is 2, yet the field shows month 3 in
        // day/month/year order.
        picker.getDatePicker().updateDate(1980, Calendar.MARCH, 7);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("7/3/1980", ((TextView) creation.findViewById(ViewIds.birthday)).getText().toString());
    }

    @Test
    public void theWifiBroadcastSwitchesWifi() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        ComponentName receiver = new ComponentName(app, ChangeWifiState.class);
        // The "wifi" extra is a string: "false" turns wifi off and "true" turns it back on.
        app.sendBroadcast(new Intent().setComponent(receiver).putExtra("wifi", "false"));
        ShadowLooper.idleMainLooper();
        assertFalse(wifi.isWifiEnabled());
        app.sendBroadcast(new Intent().setComponent(receiver).putExtra("wifi", "true"));
        ShadowLooper.idleMainLooper();
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void aRecreatedScreenKeepsOneFragment() throws Exception {
        Session session = SessionsTest.store(app, 1000);
        session.setDataType("POSE");
        // Every screen listed hosts its content in main_frame.
        Intent[] intents = {TermsOfServiceActivity.newIntent(app), HelpActivity.newIntent(app), AboutActivity.newIntent(app),
                SessionDetailActivity.newIntent(app, session.getId()), TransferActivity.newIntent(app),
                InsoleDetailActivity.newIntent(app, SessionsTest.insole(app, "SolneDex L-40", SessionsTest.LEFT).getId()),
                SessionChoiceActivity.createIntent(app), SessionActivity.createIntent(app, 2), ProtocolActivity.createIntent(app),
                CalibrationActivity.createIntent(app, 1, session), CalibrationDoneActivity.createIntent(app, session)};
        for (Intent intent : intents) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // recreate destroys and rebuilds the activity, so after it the frame must still hold
            // one child and not a second copy of the fragment.
            Activity screen = Robolectric.buildActivity(type, intent).setup().recreate().get();
            ShadowLooper.idleMainLooper();
            ViewGroup frame = screen.findViewById(R.id.main_frame);
            // The class name is the assertion message, so a failure names the screen.
            assertEquals(intent.getComponent().getClassName(), 1, frame.getChildCount());
        }
    }

    @Test
    public void theTermsLeftDuringTheWaitStillEndTheirCheck() {
        ActivityController<TermsOfServiceActivity> terms = Robolectric.buildActivity(TermsOfServiceActivity.class).setup();
        // The fragment is taken before the screen goes, so its progress bar can still be read
        // afterwards.
        TermsOfServiceFragment fragment = (TermsOfServiceFragment) terms.get().getSupportFragmentManager().findFragmentById(R.id.main_frame);
        // Destroyed while the check the screen started may still be running.
        terms.pause().stop().destroy();
        // The bar must become GONE once the check ends, even with the screen destroyed.
        SessionsTest.await(() -> fragment.progressBar.getVisibility() == View.GONE);
    }
}
