/*
 * Shows a paged list of sessions, optionally filtered by walker or by day through the walker_id
 * and date arguments. onCreateView builds the adapter, the empty-state views and the listeners.
 * Each onResume clears the list and loads the first 15 sessions, and SessionScrollListener loads
 * later pages through loadPage. Taps go to the host activity, which must implement
 * SessionSelectListener.
 */
package fr.solnedex.android.core.session;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import fr.solnedex.android.core.LayoutIds;
import fr.solnedex.android.core.ViewIds;
import fr.solnedex.android.core.services.mainmanager.SessionManager;
import fr.solnedex.android.core.utils.SolnedexApplication;
import fr.solnedex.android.core.utils.PagingScrollListener;

import java.util.ArrayList;

public class SessionListFragment extends Fragment {
	@SuppressWarnings("unused")
	private static final String TAG = SessionListFragment.class.getSimpleName();

	SessionAdapter adapter;

	TextView emptyText;
	View emptyImage;
	protected SessionSelectListener listener;

	long walkerId;

	long date;
	public SessionManager mainManager;
	private PagingScrollListener scrollListener;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.fragment_records, container, false);

		Bundle args = getArguments();
		// Without arguments both filters stay 0, which LoadSessionsTask reads as no filter.
		if (args != null) {
			this.walkerId = args.getLong("walker_id", 0);
			this.date = args.getLong("date", 0);
		}

		adapter = new SessionAdapter(this.getActivity(), new ArrayList<>());
		ListView listView = (ListView) view.findViewById(ViewIds.record_list);
		listView.setAdapter(adapter);

		// No record made yet
		emptyText = (TextView) view.findViewById(ViewIds.no_records_made_yet_text);
		emptyText.setVisibility(View.GONE);

		// Illustration No record made yet
		emptyImage = view.findViewById(ViewIds.img_no_record);
		emptyImage.setVisibility(View.GONE);

		listView.setOnItemClickListener(new SessionItemClickListener(this));

		this.scrollListener = new SessionScrollListener(this);
		listView.setOnScrollListener(this.scrollListener);
		mainManager = ((SolnedexApplication) getContext().getApplicationContext()).getMainManager();

		return view;
	}

	private void clearList() {
		adapter.clear();
		// The scroll listener is reset along with the adapter, so paging starts over with the
		// emptied list.
		scrollListener.reset();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.reload();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException if the host activity does not implement SessionSelectListener.
		this.listener = (SessionSelectListener) context;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		this.listener = null;
	}

    /**
     * date and the result are in seconds. Example: 90000 % 86400 is 3600, so the result is 86400,
     * the start of that UTC day.
     */
    long startOfDay(long date) {
        // There are 86400 seconds in a day (60 * 60 * 24)
        return date - (date % (86400));
    }

    long nextDayStart(long date) {
        // Example: 90000 becomes 176400, which rounds down to 172800.
        return startOfDay(date + 86400);
    }

	protected void reload() {
		this.clearList();
		// The page size of 15 matches the one SessionScrollListener.onLoadMore asks for.
		this.loadPage(0, 15);
	}

	protected void loadPage(int offset, int size) {
		new LoadSessionsTask(this, offset, size).execute();
	}
}
