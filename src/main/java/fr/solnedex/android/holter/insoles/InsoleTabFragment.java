/*
 * A tab page that reuses the insole scanning screen and ties scanning to tab visibility: showing
 * the tab refreshes the scan button state, and hiding it stops any scan.
 */
package fr.solnedex.android.holter.insoles;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.solnedex.android.core.insoles.InsoleScanFragment;
import fr.solnedex.android.core.utils.ui.tabs.TabVisibilityListener;

public class InsoleTabFragment extends InsoleScanFragment implements TabVisibilityListener {

	public static InsoleTabFragment newInstance() {
		return new InsoleTabFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onTabShown() {
		updateScanButton();
	}

	@Override
	public void onTabHidden() {
		stopScan();
	}
}
