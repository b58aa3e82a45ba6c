/*
 * Shows one recorded session by placing a SessionDetailFragment in the frame with the intent
 * extras, whose "session_id" long selects the session. Back, Up, a title tap and deletion of the
 * session all return to the main activity opened at position 2. A transfer request from the
 * fragment starts TransferActivity for the same id with a push-down animation. This activity must
 * implement OnTransferRequestListener, because the fragment casts its attached context to that
 * type. The toolbar title is a custom TextView that setTitle writes into.
 */
package fr.solnedex.android.holter.sessions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import fr.solnedex.android.core.session.SessionDeletedListener;
import fr.solnedex.android.core.utils.ui.ServiceActivity;
import fr.solnedex.android.holter.MainActivity;
import fr.solnedex.android.holter.R;
import fr.solnedex.android.holter.transfer.TransferActivity;

public class SessionDetailActivity extends ServiceActivity implements SessionDeletedListener, OnTransferRequestListener {

	/**
	 * Assigned in onCreate before setTitle is first called; the overridden setTitle depends on it.
	 */
	private TextView titleView;

	public static Intent newIntent(Context context, long sessionId) {
		Bundle b = new Bundle();
		b.putLong("session_id", sessionId);

		Intent i = new Intent(context, SessionDetailActivity.class);
		i.putExtras(b);
		return i;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame);
		final Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Fragment fragment = new SessionDetailFragment();
		fragment.setArguments(getIntent().getExtras());
		// Skipped after recreation, so the restored fragment is not added a second time.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.main_frame, fragment).commit();
		}
		titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
		titleView.setOnClickListener(new SessionTitleClickListener(this));
		setTitle(R.string.title_record);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.empty, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case android.R.id.home:
				navigateToMain();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	@Override
	public void onBackPressed() {
		navigateToMain();
	}

	final void navigateToMain() {
		// Returns to the main activity at position 2, the same target TransferActivity uses when
		// no session id was given.
		startActivity(MainActivity.createIntentForPosition(this, 2));
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}

	@Override
	public void onSessionDeleted() {
		navigateToMain();
	}

	@Override
	public void openTransfer(long sessionId) {
		// TransferActivity keeps this id, so leaving it reopens this session's detail screen.
		startActivity(TransferActivity.newIntent(this, sessionId));
		overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
	}
}
