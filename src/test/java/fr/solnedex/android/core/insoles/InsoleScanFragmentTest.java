/*
 * Drives MainActivity's insole tab under Robolectric against a simulated radio. setUp clears the
 * DatabaseManager singleton, registers a left and a right simulated insole, and grants location
 * access with location mode on. It then binds a real HolterService, builds the activity and keeps
 * its InsoleScanFragment. The tests click the scan button, tap the list row and its dialog, and
 * run the main looper so that results and broadcasts reach the fragment.
 */
package fr.solnedex.android.core.insoles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.solnedex.android.core.ViewIds;
import fr.solnedex.android.core.database.DatabaseManager;
import fr.solnedex.android.holter.MainActivity;
import fr.solnedex.android.holter.R;
import fr.solnedex.android.holter.service.HolterService;
import stubs.bluetooth.ShadowInsoleAdapter;

/** The insoles tab of MainActivity: scan, pair, connect and disconnect the simulated insoles. */
@RunWith(RobolectricTestRunner.class)
public class InsoleScanFragmentTest {
    /**
     * Addresses of the two simulated insoles; the scan test expects LEFT at side 1 and RIGHT at
     * side 2, both in the adapter and in the saved preferences.
     */
    private static final String LEFT = "00:1A:7D:DA:71:01";
    private static final String RIGHT = "00:1A:7D:DA:71:02";

    private Application app;
    private MainActivity activity;
    private InsoleScanFragment fragment;

    @Before
    public void setUp() throws Exception {
        // DatabaseManager keeps the first test's context, and so its database, in a static field.
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        // Clearing the static field makes the next getInstance build a manager on this test's
        // application.
        instance.setAccessible(true);
        instance.set(null, null);
        // The insoles are added before the activity exists, so the first scan already finds both.
        ShadowInsoleAdapter.radio().addInsole("SolneDex L-40", LEFT);
        ShadowInsoleAdapter.radio().addInsole("SolneDex R-40", RIGHT);
        app = RuntimeEnvironment.getApplication();
        // With the permission granted and location on, a click on scan starts discovery; with
        // location off it opens the location settings instead, as
        // locationLeftOffDoesNotReopenItsSettings shows.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // The system binds MainActivity to the running main service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, HolterService.class),
                Robolectric.buildService(HolterService.class).create().get().onBind(null));
        // setup() takes the activity through create, start and resume, so the fragment's views
        // exist before any test clicks them.
        activity = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(app))
                .setup().get();
        // The last InsoleScanFragment found wins; fragment stays null if the manager holds none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof InsoleScanFragment) {
                fragment = (InsoleScanFragment) f;
            }
        }
    }

    @Test
    public void scanPairConnectDisconnect() throws InterruptedException {
        scan();
        // A second scan of the same insoles must not duplicate anything: one row for the pair and
        // two stored insoles.
        scan();
        assertEquals(1, fragment.adapter.getCount());
        // getInsole takes a row and a side, 1 for left and 2 for right.
        assertEquals("SolneDex L-40", fragment.adapter.getInsole(0, 1).getName());
        assertEquals(RIGHT, fragment.adapter.getInsole(0, 2).getAddress());
        DatabaseManager dbm = DatabaseManager.getInstance(app);
        assertEquals(2, dbm.getDaoSession().getInsoleDao().count());
        // Each getDaoSession is paired with releaseSession.
        dbm.releaseSession();

        // A one-element array lets the anonymous observer count changes.
        final int[] changes = {0};
        fragment.adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        tapRowButton();
        // Polls at most 250 times, 20 ms apart, for about 5 s in all. The sleep gives the link
        // threads real time, and idle delivers their callbacks on the main looper.
        for (int i = 0; i < 250 && !(fragment.mainManager.isSideConnected(1)
                && fragment.mainManager.isSideConnected(2)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(fragment.mainManager.isSideConnected(1) && fragment.mainManager.isSideConnected(2));
        // Connecting saves each side's address in the default shared preferences.
        assertEquals(LEFT, PreferenceManager.getDefaultSharedPreferences(app).getString("address_left", null));
        assertEquals(RIGHT, PreferenceManager.getDefaultSharedPreferences(app).getString("address_right", null));
        // After the connection the pager has moved to page 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.main_pager)).getCurrentItem());
        // The connection broadcasts reach the list.
        assertTrue(changes[0] > 0);

        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(0).select();
        // Back on tab 0, the scan button's text ends with both insole names.
        String button = ((TextView) fragment.getView().findViewById(ViewIds.button_scan)
                .findViewById(ViewIds.button_text)).getText().toString();
        assertTrue(button, button.endsWith("SolneDex L-40\n& SolneDex R-40"));

        // The same row and button now disconnect, which stops the main manager.
        tapRowButton();
        assertFalse(fragment.mainManager.isRunning());
    }

    @Test
    public void bluetoothOff() {
        // With the adapter off, the scan click asks the system to enable Bluetooth.
        BluetoothAdapter.getDefaultAdapter().disable();
        fragment.getView().findViewById(ViewIds.button_scan).performClick();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
                shadowOf(activity).getNextStartedActivity().getAction());

        // A discovery that cannot start ends at once as a failed attempt.
        fragment.scanAttempts = 1;
        // startScan returns with discovery already over, and scanAttempts is left at the 1 it was
        // given.
        fragment.bluetoothManager.startScan();
        assertFalse(fragment.bluetoothManager.isScanning());
        assertEquals(1, fragment.scanAttempts);
    }

    @Test
    public void locationLeftOffDoesNotReopenItsSettings() {
        // Location mode off makes the scan click open the location settings.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        fragment.getView().findViewById(ViewIds.button_scan).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // Cancelling the settings screen must not open it a second time.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void scan() {
        fragment.getView().findViewById(ViewIds.button_scan).performClick();
        // Discovery is running right after the click and has ended after one idle, since the
        // simulated results are delivered on the main looper.
        assertTrue(fragment.bluetoothManager.isScanning());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.bluetoothManager.isScanning());
    }

    /** Taps the first row, then the dialog's connect (or disconnect) button. */
    private void tapRowButton() {
        // Position 0 with a null view and id 0 is enough for the list's click listener.
        fragment.listView.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The row's action dialog is found by its fragment tag.
        DialogFragment dialog = (DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("insole_action");
        dialog.getDialog().findViewById(ViewIds.button_connect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
