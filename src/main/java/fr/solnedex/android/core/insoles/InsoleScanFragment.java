/*
 * Fragment that runs a Bluetooth scan for insoles, lists the results through InsolePairAdapter and
 * pairs the insoles the user picks. A scan button drives the flow. startScan checks Bluetooth,
 * then location and permission on Android M and later, and launches a system request for the first
 * missing prerequisite. The results of those requests come back to onActivityResult or
 * onRequestPermissionsResult, which call startScan again. Found insoles are added to the adapter
 * and inserted into the database. Tapping a row opens an action dialog, and its callbacks either
 * report the selected insole, disconnect, or start pairing through pairingManager. onPaired stores
 * the addresses and connects. scanAttempts is shared with ScanButtonClickListener to offer help
 * after repeated failed scans.
 */
package fr.solnedex.android.core.insoles;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import fr.solnedex.android.core.DrawableResources;
import fr.solnedex.android.core.StringResourceIds;
import fr.solnedex.android.core.ViewIds;
import fr.solnedex.android.core.connection.backend.BackendService;
import fr.solnedex.android.core.connection.backend.BackendType;
import fr.solnedex.android.core.connection.bluetooth.PairingListener;
import fr.solnedex.android.core.connection.bluetooth.PairingState;
import fr.solnedex.android.core.database.DatabaseManager;
import fr.solnedex.android.core.faq.FaqFragment;
import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.greendao.InsoleFactory;
import fr.solnedex.android.core.utils.DeviceUtils;
import fr.solnedex.android.core.utils.SolnedexApplication;
import fr.solnedex.android.core.utils.Preferences;
import fr.solnedex.android.core.utils.ui.BottomButton;

import java.util.List;
import java.util.UUID;

/**
 * Lists insoles found by a Bluetooth scan and lets the user pair them.
 */
@SuppressWarnings("CanBeFinal")
public class InsoleScanFragment extends InsoleListFragment
        implements PairingListener, BackendType, InsoleActionCallback {
    protected static final String TAG = InsoleScanFragment.class.getSimpleName();
    /**
     * Counts scan starts since the last scan that finished without error. It is capped at 1000 in
     * startScan, and ScanButtonClickListener shows help when it reaches 2.
     */
    @SuppressWarnings("WeakerAccess")
    int scanAttempts = 0;
    /**
     * bluetoothManager and pairingManager are created in onCreateView, so onPause, startScan and
     * updateScanButton need the view to have been created first.
     */
    private PairingState pairingManager;
    private BottomButton scanButton;

    /**
     * Pairing progress dialog, kept in a field so that onPaired, onBondRequested and onPause can
     * dismiss it.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private ProgressDialog progressDialog;
    private ProgressBar progressBar;

    protected BackendService bluetoothManager;

    public InsoleScanFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {

        // scanButton and progressBar must be found here, before any updateScanButton call, because
        // that method writes to both.
        View v = super.onCreateView(inflater, container, state);
        scanButton = (BottomButton) v.findViewById(ViewIds.button_scan);
        scanButton.setOnClickListener(new ScanButtonClickListener(this));

        progressBar = (ProgressBar) v.findViewById(ViewIds.progress_bar);

        SolnedexApplication application = (SolnedexApplication)
                getContext().getApplicationContext();
        bluetoothManager = application.createBackendService(this);
        pairingManager = application.createPairingController(this);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The connection or scan state may have changed while the fragment was hidden, so the
        // button is refreshed.
        updateScanButton();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Scanning stops when the fragment leaves the foreground, and a pairing still running is
        // cancelled below.
        stopScan();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Cancel a pairing still in progress
        if (pairingManager.isActive()) {
            pairingManager.reset();
        }
        getActivity().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void loadInsoles() {
        // Keeps the screen on while loading. The flag is cleared in onScanFinished and onPause().
        if (getActivity() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams
                    .FLAG_KEEP_SCREEN_ON);
        }
        updateScanButton();
    }

    @Override
    public void onScanFinished(boolean error) {
        // getActivity() can be null when the callback arrives after the fragment is detached.
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        updateScanButton();
        if (!error) {
            // Only an error-free scan resets the counter. Failed scans keep counting toward the
            // help dialog.
            scanAttempts = 0;
        }
    }

    @Override
    public void onInsoleFound(String name, String address, List<UUID> uuid) {
        // Results without an address cannot be told apart, so they are dropped.
        if (address == null || address.equals("")) {
            return;
        }
        try {
            Insole insole = InsoleFactory.createInsole(address, name);
            // saveInsole runs only when the adapter accepted the insole, so a repeated
            // advertisement of the same address does not insert a second database row.
            if (adapter.addInsole(insole)) {
                adapter.notifyDataSetChanged();
                saveInsole(insole);
                // A count of 1 means the first row was just created, which is the moment to hide
                // the empty-state views.
                if (adapter.getCount() == 1) {
                    emptyImage.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from createInsole is only logged, and the device is
            // skipped.
            Log.w(TAG, e.getMessage());
        }
    }

    protected void startScan() {
        // Prerequisites are checked in a fixed order: Bluetooth, then location services, then
        // location permission. Only the first missing one is requested, and its result handler
        // calls startScan again so the next one gets checked.
        if (bluetoothManager.isBluetoothEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (isLocationEnabled()) {
                    if (hasLocationPermission()) {
                        // The cap keeps the counter from growing without bound. It is incremented
                        // before the scan starts, so a scan that later fails still counts.
                        if (scanAttempts < 1000) {
                            scanAttempts++;
                        }
                        bluetoothManager.startScan();
                    } else {
                        requestLocationPermission();
                    }
                } else {
                    requestLocationSettings();
                }
            } else {
                // Before Android M, no location checks are made before scanning.
                if (scanAttempts < 1000) {
                    scanAttempts++;
                }
                bluetoothManager.startScan();
            }
        } else {
            requestBluetooth(255);
        }
    }

    /**
     * stopScan is called only while a scan is running, so onPause can call this at any time.
     */
    protected void stopScan() {
        if (bluetoothManager.isScanning()) {
            bluetoothManager.stopScan();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "on requestPermission result " + requestCode);
        switch (requestCode) {
            case 255:
            case 254:
                // An empty grantResults array means the request was interrupted, and then no scan
                // starts.
                if (grantResults.length != 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startScan();
                }
                break;
            default:
                break;
        }
    }

    private void requestBluetooth(int requestCode) {
        Intent i = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(i, requestCode);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestLocationSettings() {
        Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Request code 254 is shared with the permission request. onActivityResult treats it as
        // the return from location settings.
        startActivityForResult(i, 254);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestLocationPermission() {
        String[] permission = {Manifest.permission.ACCESS_COARSE_LOCATION};
        requestPermissions(permission, 254);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission
                .ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes other than 255 and 254 are row positions, passed as request codes by
        // onConnectSelected when Bluetooth was off. If the user enables Bluetooth, that row is
        // paired.
        boolean ok = resultCode == Activity.RESULT_OK;

        if (requestCode == 255) {
            if (resultCode == Activity.RESULT_OK) {
                startScan();
            }
            return;
        }

        // Location settings retry whatever the result, but only once location is on, so the
        // settings screen is not opened again. startScan rechecks every prerequisite itself.
        if (requestCode == 254) {
            if (isLocationEnabled()) {
                startScan();
            }
            return;
        }

        if (ok) {
            // The connected flag from the dialog is not carried through the Bluetooth request, so
            // this path always pairs and never disconnects.
            togglePair(requestCode, false);
        }
    }

    @SuppressWarnings("deprecation")
    private boolean isLocationEnabled() {
        // From KitKat on, the location mode is read. A missing setting is treated as off, so the
        // user is sent to location settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode;
            try {
                locationMode = Settings.Secure.getInt(getContext().getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                locationMode = Settings.Secure.LOCATION_MODE_OFF;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            // Before KitKat, location counts as enabled when the list of allowed providers is
            // non-empty.
            String locationProviders = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Each call inserts a new row. The callers call it only after the adapter reports the insole
     * as new. The session is released right after the insert.
     */
    void saveInsole(Insole insole) {

        DatabaseManager dbm = DatabaseManager.getInstance(getContext());
        dbm.getDaoSession().getInsoleDao().insert(insole);
        dbm.releaseSession();
    }

    @Override
    protected void onInsoleClicked(int position, Insole left, Insole right) {
        super.onInsoleClicked(position, left, right);
        showPairingDialog(position, left, right);
    }

    private void showPairingDialog(int position, Insole left, Insole right) {
        // The row counts as connected only when the manager is connected and its insole on the
        // row's left side has the same address. The right side is compared only when the row has
        // no left insole.
        boolean isConnected = false;
        if (mainManager.isConnected()) {
            if (left != null) {
                Insole connectedInsole = mainManager.getInsole(1);
                isConnected = connectedInsole != null &&
                        connectedInsole.getAddress().equals(
                                left.getAddress());
            } else if (right != null) {
                Insole connectedInsole = mainManager.getInsole(2);
                isConnected = connectedInsole != null &&
                        connectedInsole.getAddress().equals(
                                right.getAddress());
            }
        }
        InsoleActionDialog df = InsoleActionDialog
                .newInstance(left, right, position, isConnected);
        // The target fragment lets the action dialog reach this fragment. The request code passed
        // is 110.
        df.setTargetFragment(this, 110);
        df.show(getActivity().getSupportFragmentManager(),
                "insole_action");
    }

    @Override
    public void onInsoleSelected(android.support.v4.app.DialogFragment dialog,
                          int position, int selectedSide) {
        Insole selectedInsole = adapter.getInsole(position, selectedSide);
        // When the chosen side of the row is empty, the dialog stays open and nothing is reported.
        if (selectedInsole != null) {
            dialog.dismiss();
            listener.onInsoleSelected(selectedInsole.getId());
        }
    }

    @Override
    public void onConnectSelected(android.support.v4.app.DialogFragment dialog,
                                  int position, boolean connected) {
        dialog.dismiss();
        // With Bluetooth off, the row position is used as the request code, and onActivityResult
        // resumes pairing for that row.
        if (!DeviceUtils.isBluetoothEnabled()) {
            requestBluetooth(position);
        } else {
            togglePair(position, connected);
        }
    }

    @Override
    public void onCancel(android.support.v4.app.DialogFragment dialog) {
        dialog.dismiss();
    }

    /**
     * When connected is true, position is ignored and the manager disconnects. Otherwise both sides
     * of the row are paired, and either side may be null.
     */
    private void togglePair(int position, boolean connected) {
        if (connected) {
            mainManager.disconnect();
            updateScanButton();
        } else {
            Insole left = adapter.getInsole(position, 1);
            Insole right = adapter.getInsole(position, 2);
            pairInsoles(left, right);
        }
    }

    private void pairInsoles(Insole left, Insole right) {
        // Indeterminate dialog, dismissed in onPaired, onBondRequested or onPause().
        progressDialog = ProgressDialog.show(
                getActivity(),
                getString(StringResourceIds.dialog_pairing_title),
                getString(StringResourceIds.dialog_wait_message),
                true);
        // Pairing continues asynchronously and ends in onPaired or onBondRequested.
        pairingManager.setInsoles(left, right);
    }

    @Override
    public void onPaired(Insole left, Insole right) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        boolean connected = mainManager.isConnected();

        // While connected, only a non-null side replaces the stored address and the manager's
        // slot, so the other side stays connected. When not connected, both sides are written, and
        // a null side clears its slot.
        if (!connected || left != null) {
            Preferences.saveInsoleAddress(getContext(), left, 1);
            mainManager.setInsole(left, 1);
        }

        if (!connected || right != null) {
            Preferences.saveInsoleAddress(getContext(), right, 2);
            mainManager.setInsole(right, 2);
        }

        // After the addresses are saved, the manager connects, and the list is closed through the
        // listener.
        mainManager.connect();
        listener.onListClosed();
    }

    @Override
    public void onBondRequested(Insole insole) {
        // A bond request ends the attempt, and the user sees the pairing failure message.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        showPairingFailure();
    }

    private void showPairingFailure() {
        new AlertDialog.Builder(getActivity())
                .setTitle(StringResourceIds.dialog_pairing_title)
                .setMessage(StringResourceIds.dialog_pairing_failure_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void showNfcInsoleDialog(Insole insole) {
        // This local dialog is separate from the field, so onPause() does not dismiss it.
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        // The positive button adds and saves the insole through InsoleConfirmListener, and the
        // negative button only closes the dialog.
        progressDialog.setTitle(StringResourceIds.dialog_nfc_insole_title);
        progressDialog.setMessage(insole
                .getName() + "\n" + getResources().
                getString(StringResourceIds.dialog_nfc_insole_message)
        );
        progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(StringResourceIds.ok),
                new InsoleConfirmListener(this, insole)
        );
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getResources().getString(StringResourceIds.cancel),
                new DialogDismissListener(this)
        );
        progressDialog.show();
    }

    final void showConnectedDialog() {
        // OK hands control to ConfirmClickListener with this fragment. Cancel only closes the
        // dialog.
        new AlertDialog.Builder(getContext())
                .setTitle(StringResourceIds.dialog_title_insoles_connected)
                .setMessage(StringResourceIds.dialog_message_insoles_connected)
                .setPositiveButton(StringResourceIds.ok,

                        new ConfirmClickListener(this)

                )
                .setNegativeButton(StringResourceIds.cancel,
                        null)
                .create()
                .show();
    }

    final void showHelpDialog() {
        FaqFragment helpFragment = FaqFragment.newScanInstance();
        helpFragment.show(getActivity().getSupportFragmentManager(), "HelpDialog");
    }

    protected final void updateScanButton() {
        // Three states are shown in priority order: connected, then scanning, then idle. Only
        // scanning shows the progress bar.
        if (mainManager.isConnected()) {

            scanButton.setBackgroundResource(DrawableResources.ripple_accent);
            scanButton.setImageDrawable(DrawableResources.ic_bluetooth_on);
            String name1 = null;
            String name2 = null;

            Insole insole1 = mainManager.getInsole(1);
            if (insole1 != null) {
                name1 = insole1.getName();
            }

            Insole insole2 = mainManager.getInsole(2);
            if (insole2 != null) {
                name2 = insole2.getName();
            }

            // With both names the text reads "<connection_to> A", a line break, then "& B". When
            // there is no left name, only the right name is appended.
            String btText = getString(StringResourceIds.connection_to) + " ";
            if (name1 != null) {
                btText = btText + name1;
                if (name2 != null) {
                    btText = btText + "\n& " + name2;
                }
            } else {
                //noinspection ConstantConditions
                btText = btText + name2;
            }
            scanButton.setText(btText);

            progressBar.setVisibility(View.GONE);
        } else if (bluetoothManager.isScanning()) {
            scanButton.setBackgroundResource(
                    DrawableResources.ripple_accent);
            scanButton.setImageDrawable(null);
            scanButton.setText(StringResourceIds.scanning);

            progressBar.setVisibility(View.VISIBLE);
        } else {
            scanButton.setBackgroundResource(
                    DrawableResources.ripple_theme);
            scanButton.setImageDrawable(DrawableResources.ic_search);
            scanButton.setText(StringResourceIds.scan);
            progressBar.setVisibility(View.GONE);
        }
    }
}
