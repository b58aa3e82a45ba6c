/*
 * Inflates the settings menu and wires its three entries (terms of service, about and principle)
 * to listeners. Each listener holds this fragment and opens the matching activity from its host.
 */
package fr.solnedex.android.holter.help;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.solnedex.android.holter.R;

public class SettingsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_settings, container, false);
		View terms = view.findViewById(R.id.terms_of_service);
		View about = view.findViewById(R.id.about);
		terms.setOnClickListener(new TermsClickListener(this));
		about.setOnClickListener(new AboutClickListener(this));
		View principle = view.findViewById(R.id.principle);
		principle.setOnClickListener(new PrincipleClickListener(this));
		return view;
	}

}
