/*
 * Shows the EULA screen. It builds a web view, a no-connection message and a progress bar, and
 * starts with only the progress bar visible. It then hands the views to EulaLoadTask, which
 * decides after its connectivity check which of the other two to show.
 */
package fr.solnedex.android.holter.help;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

import fr.solnedex.android.holter.R;

public class TermsOfServiceFragment extends Fragment {
	/**
	 * Package-visible fields that EulaLoadTask sets directly. They must be assigned before the
	 * task finishes.
	 */
	WebView webView;
	TextView noInternetView;
	ProgressBar progressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_terms_of_service, container, false);
		webView = (WebView) view.findViewById(R.id.eula_view);
		noInternetView = (TextView) view.findViewById(R.id.eula_view_no_internet);
		progressBar = (ProgressBar) view.findViewById(R.id.eula_progress_bar);
		webView.setVisibility(View.INVISIBLE);
		noInternetView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		String language = getResources().getConfiguration().locale.getLanguage();
		// Locale.FRENCH.toString() is "fr", so a French device language gives "fr", and every
		// other language, such as "en" or "de", gives "eu".
		if (language.equals(Locale.FRENCH.toString())) {
			language = "fr";
		} else {
			language = "eu";
		}
		loadEula(language);
		return view;
	}

	private void loadEula(String language) {
		new EulaLoadTask(this, language).execute();
	}

}
