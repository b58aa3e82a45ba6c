/*
 * Checks connectivity off the main thread, then switches the TermsOfServiceFragment's views on the
 * main thread. The progress bar is hidden, and either the web view loads the licence page for the
 * given language or a message with that page's address is shown. The task writes straight into the
 * fragment's package-visible view fields, so onCreateView must assign them before execute is
 * called.
 */
package fr.solnedex.android.holter.help;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import fr.solnedex.android.core.utils.DeviceUtils;
import fr.solnedex.android.holter.R;

class EulaLoadTask extends AsyncTask<Void, Void, Boolean> {

	final TermsOfServiceFragment fragment;
	final String language;
	/** Taken while the fragment is attached, so the task still has a context once it is left. */
	final Context context;

	EulaLoadTask(TermsOfServiceFragment fragment, String language) {

		this.fragment = fragment;
		this.language = language;
		this.context = fragment.getActivity().getApplicationContext();
	}

	@Override
	protected Boolean doInBackground(Void... voids) {
		try {
			// Waits one second before checking. An interrupt only cuts the wait short, and the
			// check still runs.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return DeviceUtils.hasInternet(context);
	}

	@Override
	protected void onPostExecute(Boolean hasInternet) {
		showResult(hasInternet);
	}

	protected void showResult(Boolean hasInternet) {
		fragment.progressBar.setVisibility(View.GONE);
		if (hasInternet) {
			fragment.noInternetView.setVisibility(View.GONE);
			fragment.webView.setVisibility(View.VISIBLE);
			fragment.webView.loadUrl("http://licence.stridewell.example/" + language + "/eula/holter");
		} else {
			fragment.noInternetView.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the web view's space in the layout while the
			// message is shown.
			fragment.webView.setVisibility(View.INVISIBLE);
			fragment.noInternetView.setText("\n" + context.getResources().getText(R.string.eula_text_no_internet)
					+ "\n\nhttp://licence.stridewell.example/" + language + "/eula/holter");
		}
	}
}
