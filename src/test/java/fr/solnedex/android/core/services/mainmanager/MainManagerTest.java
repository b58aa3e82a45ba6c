/*
 * Exercises the application's MainManager on the simulated radio. Insoles are stored with save,
 * then handed to the manager by side. The tests observe the manager through local broadcasts, a
 * data listener and posted notifications. After start, the link threads run in real time while the
 * main looper is idled (await) or its clock is advanced (runUntil), so retry delays can be reached
 * in seconds.
 */
package fr.solnedex.android.core.services.mainmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import fr.solnedex.android.core.StringResourceIds;
import fr.solnedex.android.core.database.DatabaseManager;
import fr.solnedex.android.core.greendao.DaoSession;
import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.greendao.InsoleFactory;
import fr.solnedex.android.core.utils.DataReceiverBase;
import fr.solnedex.android.core.utils.Preferences;
import fr.solnedex.android.core.utils.SolnedexApplication;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.bluetooth.ShadowInsoleAdapter;
import stubs.bluetooth.SimulatedInsole;

/**
 * The application's manager over its two Bluetooth connections, each served by a simulated insole.
 */
@RunWith(RobolectricTestRunner.class)
public class MainManagerTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Written by the broadcast receivers and the data listener and read by the await conditions.
     * Keys are an action followed by a side, or "packet<side> of <length>".
     */
    private final Map<String, Integer> seen = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        // DatabaseManager keeps the first Context it is given, and each test has a new application.
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void startConnectsBothSavedInsoles() throws Exception {
        ShadowInsoleAdapter radio = ShadowInsoleAdapter.radio();
        // save stores the row and its address; Preferences.loadInsole reads them back for each
        // side.
        save(app, radio.addInsole("SolneDex L-40", "00:1A:7D:DA:71:01"));
        save(app, radio.addInsole("SolneDex R-40", "00:1A:7D:DA:71:02"));
        MainManager manager = ((SolnedexApplication) app).getMainManager();
        manager.setInsole(Preferences.loadInsole(app, 1), 1);
        manager.setInsole(Preferences.loadInsole(app, 2), 2);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The key is the action plus its side, for example "fr.solnedex.battery" with side
                // 2 gives "fr.solnedex.battery2"; the value is the level, or -1 when there is
                // none.
                seen.put(intent.getAction() + intent.getIntExtra("side", 0), intent.getIntExtra("level", -1));
            }
        }, filter("fr.solnedex.btconnection", "fr.solnedex.battery"));

        manager.start();
        await(() -> manager.isSideConnected(1) && manager.isSideConnected(2));
        // The listener is registered for side 1 only.
        manager.addDataListener(new DataReceiverBase() {
            public void receive(byte[] packet, int side) {
                seen.merge("packet" + side + " of " + packet.length, 1, Integer::sum);
            }

            public void receiveRange(byte[] data, int side, int kind) {
            }
        }, 1);
        manager.requestBattery(1);
        manager.requestBattery(2);
        // Waits for more than ten 73-byte packets from side 1 and a battery report from side 2.
        await(() -> seen.getOrDefault("packet1 of 73", 0) > 10 && seen.containsKey("fr.solnedex.battery2"));

        assertTrue(manager.isConnected());
        assertTrue(seen.containsKey("fr.solnedex.btconnection1") && seen.containsKey("fr.solnedex.btconnection2"));
        assertEquals(80, (int) seen.get("fr.solnedex.battery1"));
        // Every packet falls under one key, side 1 with 73 bytes.
        assertEquals(1, seen.keySet().stream().filter(k -> k.startsWith("packet")).count());
        DaoSession dao = DatabaseManager.getInstance(app).getDaoSession();
        List<Insole> rows = dao.getInsoleDao().loadAll();
        assertEquals(2, rows.size());
        // Connecting fills in each row's version, serial and sensor count. For
        // "00:1A:7D:DA:71:01", substring(15) is "01", so the serial is "SN7101".
        for (Insole row : rows) {
            assertEquals("1.2.0", row.getVersionCode());
            assertEquals("SN71" + row.getAddress().substring(15), row.getSerialNumber());
            assertEquals(68, (int) row.getSensorNb());
        }
        DatabaseManager.getInstance(app).releaseSession();
        // stop ends the links so no thread outlives the test.
        manager.stop();
    }

    @Test
    public void bluetoothTurnedOffNotifiesAndStops() {
        MainManager manager = ((SolnedexApplication) app).getMainManager();
        manager.start();

        // Disabling the adapter, then idling, delivers the state change to the manager.
        BluetoothAdapter.getDefaultAdapter().disable();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(manager.isRunning());
        // The Bluetooth-off notification uses id 2.
        assertEquals(app.getString(StringResourceIds.notif_title_bt_off), notificationTitle(2));
    }

    /** A lost link is notified and dialled again; an insole that never answers is notified at the sixth failed attempt, and no more dialled once stopped. */
    @Test
    public void lostAndUnreachableInsolesAreNotified() throws Exception {
        ShadowInsoleAdapter radio = ShadowInsoleAdapter.radio();
        SimulatedInsole left = radio.addInsole("SolneDex L-40", "00:1A:7D:DA:73:01");
        SimulatedInsole right = radio.addInsole("SolneDex R-40", "00:1A:7D:DA:73:02");
        save(app, left);
        save(app, right);
        // The right insole is out of range, so every attempt on side 2 fails.
        right.setInRange(false);
        MainManager manager = ((SolnedexApplication) app).getMainManager();
        manager.setInsole(Preferences.loadInsole(app, 1), 1);
        manager.setInsole(Preferences.loadInsole(app, 2), 2);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                seen.put(intent.getAction() + intent.getIntExtra("side", 0), 1);
            }
        }, filter("fr.solnedex.btconnection.failed"));
        // The retry schedule below is measured from this uptime.
        long start = SystemClock.uptimeMillis();
        manager.start();
        await(() -> manager.isSideConnected(1));

        // Dropping the links leads to a disconnection notification under id 1.
        left.dropLinks();
        String lost = app.getString(StringResourceIds.notif_title_disconnection);
        await(() -> lost.equals(notificationTitle(1)));
        assertFalse(manager.isSideConnected(1));
        // Advancing the clock to 4 s lets the pending reconnection run.
        runUntil(start + 4000);
        await(() -> manager.isSideConnected(1));

        // Failed attempts at 0, 3, 6, 9 and 12 s, the sixth at 22 s.
        runUntil(start + 20000);
        // At 20 s the sixth failure has not yet come; by 23 s it has broadcast and replaced
        // notification 1.
        assertFalse(seen.containsKey("fr.solnedex.btconnection.failed2"));
        runUntil(start + 23000);
        assertTrue(seen.containsKey("fr.solnedex.btconnection.failed2"));
        assertEquals(app.getString(StringResourceIds.notif_title_connection_failed), notificationTitle(1));
        manager.stop();

        // The retry that was pending at the stop dials no more.
        right.setInRange(true);
        runUntil(start + 53000);
        assertFalse(manager.isSideConnected(2));
    }

    /** Stores a simulated insole as the scan and pairing do: a row, then its saved address. */
    public static Insole save(Context app, SimulatedInsole simulated) {
        // The factory builds the row from address and name, and its side decides which saved
        // address is written.
        Insole insole = InsoleFactory.createInsole(simulated.address, simulated.name);
        DatabaseManager.getInstance(app).getDaoSession().getInsoleDao().insert(insole);
        DatabaseManager.getInstance(app).releaseSession();
        Preferences.saveInsoleAddress(app, insole, insole.getSide());
        return insole;
    }

    private CharSequence notificationTitle(int id) {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(id);
        // Null when nothing is posted under that id.
        return notification == null ? null : shadowOf(notification).getContentTitle();
    }

    /** Lets the main looper's clock run to the given uptime, the link threads keeping up. */
    private static void runUntil(long uptime) throws InterruptedException {
        // Each round sleeps 5 ms of real time for the link threads, then advances the looper clock
        // by 100 ms; reaching 4000 ms takes about 40 rounds.
        while (SystemClock.uptimeMillis() < uptime) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static IntentFilter filter(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        return filter;
    }

    /** Runs the main looper until the condition holds, for 30 s at most; link threads run meanwhile. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 3000 rounds of 10 ms, about 30 s, and the final assertion fails the test if the
        // condition never held.
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
