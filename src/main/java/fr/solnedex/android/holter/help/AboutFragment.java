/*
 * Fills the about layout with the app's label, the installed version name and an address string
 * from resources. Both helpers read through getActivity(), so they need the fragment to be
 * attached.
 */
package fr.solnedex.android.holter.help;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.solnedex.android.holter.R;

public class AboutFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_about, container, false);

		TextView name = (TextView) view.findViewById(R.id.name);
		TextView version = (TextView) view.findViewById(R.id.version);
		TextView address = (TextView) view.findViewById(R.id.address);

		name.setText(getAppName());
		version.setText(getVersionName());
		address.setText(getString(R.string.solnedex_address));

		return view;
	}

	private String getAppName() {
		// Resolves the application label resource, then removes every occurrence of one fixed word
		// followed by a space, so only the rest of the label is shown.
		return getString(getActivity().getApplicationInfo().labelRes).replace("Stridewell ", "");
	}

	private String getVersionName() {
		PackageManager packageManager = getActivity().getPackageManager();
		String versionName = "";
		try {
			// Looks up this package with no extra flags. If the lookup throws, the empty default
			// is returned and the version field shows blank.
			versionName = packageManager.getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		return versionName;
	}
}
