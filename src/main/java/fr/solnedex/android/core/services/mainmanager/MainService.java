/*
 * Bound service that holds the application's SessionManager. onCreate takes the manager from the
 * application object, and onBind hands out a ServiceBinder that exposes it. onStartCommand
 * restarts the manager only when the saved service_status flag is true and Bluetooth is on, then
 * lets the subclass resume the saved record status. With Bluetooth off it posts a notification
 * instead. onDestroy stops the manager.
 */
package fr.solnedex.android.core.services.mainmanager;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;

import fr.solnedex.android.core.notification.BluetoothOffNotification;
import fr.solnedex.android.core.utils.SolnedexApplication;

public abstract class MainService extends Service {

    private static final String TAG = MainService.class.getSimpleName();

    private Binder binder = new ServiceBinder(this);

    SessionManager manager;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (isServiceEnabled()) {
            if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                if (!manager.isRunning()) {
                    manager.start();
                    // Resumes only after a fresh start, with the record_status saved by the
                    // session manager.
                    resumeSession(getRecordStatus());
                }
            } else {
                new BluetoothOffNotification(getBaseContext()).notifyBluetoothOff();
            }
        }
        // After a kill the system restarts the service and redelivers the last intent, so the
        // saved flags are checked again.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context must be a SolnedexApplication, or the cast throws.
        manager = ((SolnedexApplication) getApplicationContext()).getMainManager();
    }

    @Override
    public void onDestroy() {
        if (manager != null) {
            manager.stop();
        }
        super.onDestroy();
    }

    private boolean isServiceEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("service_status", false);
    }

    private int getRecordStatus() {
        return PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getInt("record_status", 0);
    }

    protected SessionManager getManager() {
        return manager;
    }

    protected abstract void resumeSession(int recordStatus);

}
