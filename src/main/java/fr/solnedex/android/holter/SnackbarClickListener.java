/*
 * Sends a tap on the record-saved snackbar to the records page.
 */
package fr.solnedex.android.holter;

import android.view.View;

class SnackbarClickListener implements View.OnClickListener {
    final MainActivity activity;

    SnackbarClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clears its own listener first, so later taps on the same snackbar do nothing.
        view.setOnClickListener(null);
        activity.showPage(2);
    }
}
