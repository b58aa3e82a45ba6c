/*
 * Hosts the transfer screen, using TransferFragment.create() when no session id is given and
 * newInstance(id) otherwise. The optional "session_id" extra also decides where leaving goes. With
 * no id (-1), Back, Up and the fragment's callbacks return to the main activity at position 2.
 * With an id, they reopen that session's detail screen. A deleted result from onKeep always goes
 * to the main activity.
 */
package fr.solnedex.android.holter.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import fr.solnedex.android.core.sync.TransferCallback;
import fr.solnedex.android.core.sync.TransferFragment;
import fr.solnedex.android.holter.MainActivity;
import fr.solnedex.android.holter.R;
import fr.solnedex.android.holter.sessions.SessionDetailActivity;

public class TransferActivity extends AppCompatActivity implements TransferCallback {

	/**
	 * -1 marks no session. It stays -1 when the intent has no extras or no "session_id" key, and a
	 * caller passing -1 explicitly gets the same behaviour.
	 */
	private long sessionId = -1;

	public static Intent newIntent(Context context) {
		return new Intent(context, TransferActivity.class);
	}

	public static Intent newIntent(Context context, long sessionId) {
		Bundle b = new Bundle();
		b.putLong("session_id", sessionId);

		Intent i = new Intent(context, TransferActivity.class);
		i.putExtras(b);
		return i;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame);
		final Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(R.string.transfer_dialog_title);

		// getExtras() is null for intents from the one-argument newIntent, so this check avoids a
		// null dereference. For example, newIntent(ctx, 7) gives sessionId 7 and a fragment from
		// newInstance(7).
		if (getIntent().getExtras() != null) {
			sessionId = getIntent().getExtras().getLong("session_id", -1);
		}

		TransferFragment fragment;
		if (sessionId == -1) {
			fragment = TransferFragment.create();
		} else {
			fragment = TransferFragment.newInstance(sessionId);
		}
		// The fragment is built on every create but added only on a fresh start; after recreation
		// the restored one is kept.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.main_frame, fragment).commit();
		}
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
				handleBackNavigation();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Single routing point for leaving this screen: -1 goes to the main activity at position 2,
	 * and any other id reopens SessionDetailActivity for that id.
	 */
	private void handleBackNavigation() {
		if (sessionId == -1) {
			navigateToMain();
		} else {
			openSessionDetail();
		}
	}

	@Override
	public void onBackPressed() {
		handleBackNavigation();
	}

	private void navigateToMain() {
		startActivity(MainActivity.createIntentForPosition(this, 2));
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}

	private void openSessionDetail() {
		startActivity(SessionDetailActivity.newIntent(this, sessionId));
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}

	@Override
	public void onKeep(boolean deleted) {
		// When deleted is true, always go to the main screen, even if a session id was given.
		// Otherwise behave like Back.
		if (deleted) {
			navigateToMain();
		} else {
			handleBackNavigation();
		}
	}

	@Override
	public void onNext() {
		handleBackNavigation();
	}
}
