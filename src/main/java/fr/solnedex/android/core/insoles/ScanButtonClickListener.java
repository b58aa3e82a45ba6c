/*
 * Scan button handler. A connected state opens the connected dialog, a running scan is stopped,
 * and otherwise a scan is started. When two scans in a row have failed, the click shows the help
 * dialog instead.
 */
package fr.solnedex.android.core.insoles;

import android.view.View;

class ScanButtonClickListener implements View.OnClickListener {
    final InsoleScanFragment fragment;

    ScanButtonClickListener(InsoleScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.mainManager.isConnected()) {
            fragment.showConnectedDialog();
        } else if (fragment.bluetoothManager.isScanning()) {
            fragment.stopScan();
        } else {
            // The increment to 3 means help appears only once. The next click starts a scan until
            // a successful scan resets the counter to 0.
            if (fragment.scanAttempts == 2) {
                fragment.scanAttempts++;
                fragment.showHelpDialog();
            } else {
                fragment.startScan();
            }
        }
    }
}
