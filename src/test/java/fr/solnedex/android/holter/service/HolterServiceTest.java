/*
 * Checks how HolterService behaves when startCommand runs with the persisted "service_status" and
 * "record_status" flags set. With the radio on, a recording resumes in the new manager with the
 * calibration taken before the restart. With Bluetooth off, the service only posts a notification.
 * The first test drives a real MainManager through the whole path: it pairs two simulated insoles,
 * connects them, samples, arms and finishes each side, and starts a POSE session. It then stops
 * that manager, writes the flags back, reruns app.onCreate and starts the service. The
 * application, its default preferences and the simulated radio are shared by both tests.
 */
package fr.solnedex.android.holter.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static fr.solnedex.android.core.services.mainmanager.MainManagerTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import fr.solnedex.android.core.StringResourceIds;
import fr.solnedex.android.core.calibration.CalibrationListener;
import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.greendao.Walker;
import fr.solnedex.android.core.services.mainmanager.MainManager;
import fr.solnedex.android.core.services.mainmanager.MainManagerTest;
import fr.solnedex.android.core.utils.Preferences;
import fr.solnedex.android.holter.HolterApplication;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.bluetooth.ShadowInsoleAdapter;
import stubs.bluetooth.SimulatedInsole;

/** HolterService started again by the system after the app was killed. */
@RunWith(RobolectricTestRunner.class)
public class HolterServiceTest {

    /**
     * Cast so the test can call getMainManager and rerun onCreate the way a new process would.
     */
    private final HolterApplication app = (HolterApplication) RuntimeEnvironment.getApplication();
    /**
     * The restart flags are written into this default store, and record_status is read back from
     * it.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Test
    public void systemRestartResumesTheRecordingWithItsCalibration() throws Exception {
        // The simulated radio; insoles added to it are what connect() reaches.
        ShadowInsoleAdapter radio = ShadowInsoleAdapter.radio();
        Walker walker = new Walker();
        walker.setName("User 1");
        Preferences.saveWalker(app, walker);
        MainManager manager = app.getMainManager();
        pair(manager, radio.addInsole("SolneDex L-40", "00:1A:7D:DA:74:01"));
        pair(manager, radio.addInsole("SolneDex R-40", "00:1A:7D:DA:74:02"));
        manager.connect();
        // Sampling starts only once both sides are connected and each insole reports its sensor
        // count.
        await(() -> manager.isSideConnected(1) && manager.isSideConnected(2)
                && manager.getInsole(1).getSensorNb() != null && manager.getInsole(2).getSensorNb() != null);
        // The static (POSE) calibration: sample, arm the trigger, finish.
        Map<Integer, byte[]> ready = new ConcurrentHashMap<>();
        // Side 1 is left and side 2 is right; each listener files its side's values under that key
        // in ready.
        for (int side = 1; side <= 2; side++) {
            assertTrue(manager.startSensorSession(side, 1, sampled(ready, side)));
        }
        // The map reaches size 2 only when both sides have delivered sampled values.
        await(() -> ready.size() == 2);
        // Each side is armed before it is finished, and both calls must succeed before the session
        // starts.
        for (int side = 1; side <= 2; side++) {
            assertTrue(manager.armSide(side));
            assertTrue(manager.finishSide(side));
        }
        Session session = new Session();
        session.setDataType(Session.DataType.POSE.name());
        // A session started with the POSE data type is what the restart must resume.
        manager.startSession(session, 0L);
        // startSession stores 1 as the record status, which is the value the restart flags later
        // put back.
        assertEquals(1, prefs.getInt("record_status", 0));
        // The left side's data is kept so the resumed manager's copy can be compared with it after
        // the restart.
        byte[] leftCalibration = manager.getSensorData(1, 1);

        // The system kills the process: stop() silences the old manager here, and the status it
        // wrote is put back as a killed process, which runs no stop(), leaves it.
        manager.stop();
        // Runs what stop() posted to the main looper before the flags are rewritten, so nothing
        // later overwrites them.
        shadowOf(Looper.getMainLooper()).idle();
        prefs.edit().putBoolean("service_status", true).putInt("record_status", 1).commit();
        // A fresh onCreate builds a new MainManager, which the service then finds.
        app.onCreate();
        MainManager resumed = app.getMainManager();
        // Start flags 0 and start id 1.
        Robolectric.buildService(HolterService.class).create().startCommand(0, 1);

        assertTrue(resumed.isRunning());
        // The resumed manager has its sides ready at once, before any insole reconnects.
        assertTrue(resumed.areSidesReady(1));
        assertArrayEquals(leftCalibration, resumed.getSensorData(1, 1));
        // Reconnection and the stored session's id only arrive later, so the test waits for them.
        await(() -> resumed.isSideConnected(1) && resumed.isSideConnected(2) && resumed.getSession().getId() != null);
        assertEquals(Session.DataType.POSE.name(), resumed.getSession().getDataType());
        assertEquals(1, prefs.getInt("record_status", 0));
        // Notification id 9 carries the system-kill title once the recording is resumed.
        assertEquals(app.getString(StringResourceIds.notif_title_system_kill), notificationTitle(9));
        // Stops the resumed manager so that its work does not outlast the test.
        resumed.stop();
    }

    @Test
    public void bluetoothOffAtRestartOnlyNotifies() {
        // Same restart flags as a killed recording, but Bluetooth is disabled on the default
        // adapter first.
        prefs.edit().putBoolean("service_status", true).putInt("record_status", 1).commit();
        BluetoothAdapter.getDefaultAdapter().disable();

        Robolectric.buildService(HolterService.class).create().startCommand(0, 1);

        // With the radio off, no recording resumes; the only effect is notification id 2 with the
        // Bluetooth-off title.
        assertFalse(app.getMainManager().isRunning());
        assertEquals(app.getString(StringResourceIds.notif_title_bt_off), notificationTitle(2));
    }

    /** As InsoleScanFragment.onPaired after the scan stored the insole. */
    private void pair(MainManager manager, SimulatedInsole simulated) {
        // Stores the simulated insole, then binds the stored row to the side it records.
        Insole insole = MainManagerTest.save(app, simulated);
        manager.setInsole(insole, insole.getSide());
    }

    /**
     * onStopped is ignored; only the values matter, stored in the map under the listener's side.
     */
    private static CalibrationListener sampled(Map<Integer, byte[]> ready, int side) {
        return new CalibrationListener() {
            public void onStopped() {
            }

            public void onValuesReady(byte[] values) {
                ready.put(side, values);
            }
        };
    }

    /**
     * Reads the content title of the notification posted under that id, through the Robolectric
     * shadows.
     */
    private CharSequence notificationTitle(int id) {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(shadowOf(notifications).getNotification(id)).getContentTitle();
    }

}
