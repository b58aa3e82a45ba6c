/*
 * Uses the shared recording fragment as a tab. The screen stays on while the tab is shown. When
 * the fragment resumes just after a session was created, it checks both insoles and shows one
 * warning if either has an expired warranty.
 */
package fr.solnedex.android.holter.heatmap;

import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.heatmap.session.RecordingFragment;
import fr.solnedex.android.core.utils.ui.tabs.TabVisibilityListener;
import fr.solnedex.android.holter.R;

public class RecordFragment extends RecordingFragment implements TabVisibilityListener {

	@Override
	public void onTabShown() {
		// The keep-on flag belongs to the activity's window, so onTabHidden must clear it.
		// refreshBothSides runs each time the tab is shown.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		refreshBothSides();
	}

	@Override
	public void onTabHidden() {
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Only warn for a session created within the last five seconds
		if (mainManager.isSessionActive() && mainManager.getSession() != null && mainManager.getSession().getCreationDate() != null && System.currentTimeMillis() / 1000 - mainManager.getSession().getCreationDate() < 5) {
			showHelpDialog();
		}
	}

	/**
	 * Show a dialog when the warranty of a connected insole has expired.
	 */
	private void showHelpDialog() {
		final Insole leftInsole = mainManager.getInsole(1);
		final Insole rightInsole = mainManager.getInsole(2);
		boolean isLWQuarantEnsureExpired = false;
		boolean isRWQuarantEnsureExpired = false;
		if (leftInsole != null) {
			Boolean warrantyExpired = leftInsole.getWarrantyExpired();
			// A null warranty flag counts as not expired.
			isLWQuarantEnsureExpired = ((warrantyExpired != null) && warrantyExpired.booleanValue());
		}
		if (rightInsole != null) {
			Boolean warrantyExpired = rightInsole.getWarrantyExpired();
			isRWQuarantEnsureExpired = ((warrantyExpired != null) && warrantyExpired.booleanValue());
		}


		// One dialog covers either side or both. Its OK button has no listener, so it only
		// dismisses the dialog.
		if (isLWQuarantEnsureExpired || isRWQuarantEnsureExpired) {
			final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
			dialogBuilder.setTitle(R.string.dialog_warranty_expired_title).setMessage(R.string.dialog_warranty_expired_message)
					.setPositiveButton(R.string.ok, null).create().show();
		}
	}
}
