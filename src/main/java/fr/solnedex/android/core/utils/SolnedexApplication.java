package fr.solnedex.android.core.utils;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.stetho.Stetho;

import fr.solnedex.android.core.backend.BackendApi;
import fr.solnedex.android.core.backend.BackendSyncManager;
import fr.solnedex.android.core.connection.backend.BackendFactory;
import fr.solnedex.android.core.connection.backend.BackendService;
import fr.solnedex.android.core.connection.backend.BackendType;
import fr.solnedex.android.core.connection.backend.DefaultBackendFactory;
import fr.solnedex.android.core.connection.bluetooth.DefaultPairingControllerFactory;
import fr.solnedex.android.core.connection.bluetooth.PairingControllerFactory;
import fr.solnedex.android.core.connection.bluetooth.PairingListener;
import fr.solnedex.android.core.connection.bluetooth.PairingState;
import fr.solnedex.android.core.services.mainmanager.MainManager;

import io.fabric.sdk.android.Fabric;

/**
 * Base application that sets up debugging tools, crash reporting and the backend and pairing
 * factories. Both factories are created in onCreate, so createBackendService and
 * createPairingController must not be called before onCreate has run.
 */
public abstract class SolnedexApplication extends Application {
    protected BackendFactory backendFactory;
    protected PairingControllerFactory pairingControllerFactory;
    protected MainManager mainManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // Stetho is initialized only when the subclass opts in through isStethoEnabled.
        if(isStethoEnabled()) {
            Stetho.initialize(
                    Stetho.newInitializerBuilder(this)
                            .enableDumpapp(
                                    Stetho.defaultDumperPluginsProvider(this))
                            .enableWebKitInspector(
                                    Stetho.defaultInspectorModulesProvider(this))
                            .build());
        }

        // Crash reporting is turned on at every launch, whatever isStethoEnabled returns.
        Fabric.with(this, new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder()
                        .disabled(false).build())
                .build());

        backendFactory = new DefaultBackendFactory();
        pairingControllerFactory = new DefaultPairingControllerFactory();

    }

    /**
     * Determine if Stetho debugging is enabled. Overriding classes can decide whether to enable Stetho
     * @return - Boolean of whether Stetho is enabled
     */
    protected abstract boolean isStethoEnabled();

    /**
     * Get the version name
     * @return - versionName of the package, "0.0.0" if it cannot be found
     */
    public String getVersionName() {
        // Returned unchanged when the package lookup throws NameNotFoundException.
        String name = "0.0.0";

        try {
            name = getPackageManager()
                    .getPackageInfo(getPackageName(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return name;
    }

    /**
     * Get the intent for when starting the Activity
     * @return - Starting Intent Activity
     */
    public abstract Intent getStartIntent();

    /**
     * Get the Backend API
     * @return - Backend API object
     */
    public abstract BackendApi getBackend();

    /**
     * Optional backend configuration, none by default
     * @return - BackendSyncManager, or null
     */
    public BackendSyncManager getBackendConfig() {
        // Callers must handle null, because this base class provides no configuration.
        return null;
    }

    /**
     * Retrieve the Manager for the current Data Session
     * @return - SessionManager methods
     */
    public MainManager getMainManager() {
        return mainManager;
    }

    /**
     * Create the instance for the current Backend for the current session
     * @param backendType - type of backend to create
     * @return - backend service created by the backend factory
     */
    public BackendService createBackendService(BackendType backendType) {
        return backendFactory.createService(this, backendType);
    }

    /**
     * Init Pairing Controller
     * @param listener device listener callback
     */
    public PairingState createPairingController(PairingListener listener) {
        return pairingControllerFactory.createController(this, listener);
    }

    /**
     * Loads side 1 and side 2 from preferences. loadInsole returns null when a side has no saved
     * address or no matching row, and that null is passed on as it is. This class never assigns
     * mainManager, so a subclass must set it before calling this.
     */
    protected final void registerInsoles() {
        mainManager.setInsole(Preferences.loadInsole(this, 1), 1);
        mainManager.setInsole(Preferences.loadInsole(this, 2), 2);
    }
}
