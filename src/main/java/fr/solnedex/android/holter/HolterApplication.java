/*
 * Application entry point that builds the shared MainManager at startup and supplies the backend
 * client and the background service intent to the SolnedexApplication base. onCreate creates a
 * backend logger and two Bluetooth connections, left and right, hands them to MainManager, then
 * calls registerInsoles. The backend client is rebuilt on every getBackend call from the stored
 * user and the URL preference. The sync manager is created once, on first use, and reused after
 * that.
 */
package fr.solnedex.android.holter;

import android.content.Intent;
import android.preference.PreferenceManager;

import fr.solnedex.android.core.backend.BackendApi;
import fr.solnedex.android.core.backend.BackendSyncManager;
import fr.solnedex.android.core.backend.User;
import fr.solnedex.android.core.bluetooth.BluetoothClient;
import fr.solnedex.android.core.connection.config.ConnectionConfig;
import fr.solnedex.android.core.logging.BackendLogger;
import fr.solnedex.android.core.services.connection.BluetoothConnection;
import fr.solnedex.android.core.services.connection.BluetoothConnectionBuilder;
import fr.solnedex.android.core.services.mainmanager.MainManager;
import fr.solnedex.android.core.utils.SolnedexApplication;
import fr.solnedex.android.core.utils.Preferences;
import fr.solnedex.android.holter.service.HolterService;

public class HolterApplication extends SolnedexApplication {

    private BackendSyncManager backendSyncManager;

    @Override
    public void onCreate() {
        super.onCreate();
        BackendLogger logger = new BackendLogger(this, getAppPrefix(), getVersionName());

        BluetoothConnection leftBtConnection = new BluetoothConnectionBuilder(this, new ConnectionConfig())
            .connection(new BluetoothClient(this))
            .build();

        // Each side is built from its own ConnectionConfig and BluetoothClient objects rather than
        // sharing one.
        BluetoothConnection rightBtConnection = new BluetoothConnectionBuilder(this, new ConnectionConfig())
            .connection(new BluetoothClient(this))
            .build();

        mainManager = new MainManager(this, leftBtConnection, rightBtConnection, logger);

        registerInsoles();
    }

    @Override
    protected boolean isStethoEnabled() {
        return false;
    }

    @Override
    public BackendApi getBackend() {
        User user = Preferences.loadUser(getBaseContext());
        // Reads the backend URL from the default shared preferences and falls back to the built-in
        // URL when it is unset; stetho is passed as false, matching isStethoEnabled.
        return new HolterBackend(PreferenceManager.getDefaultSharedPreferences(this).getString("backend_url", "https://backend.cloud.example"), user, false);
    }

    @Override
    public BackendSyncManager getBackendConfig() {
        // The sync manager keeps the backend returned on first use, so later changes to the stored
        // user or URL do not reach it.
        if (backendSyncManager == null) {
            backendSyncManager = new BackendSyncManager(this, getBackend());
        }
        return backendSyncManager;
    }

    @Override
    public Intent getStartIntent() {
        return new Intent(this, HolterService.class);
    }

    public String getAppPrefix() {
        return "AH";
    }
}
