/*
 * Shows the recording screen and sends a ready session onward. onCreate picks the static or
 * dynamic session fragment from the session type in its extras and keeps the application's session
 * manager. onSessionReady later asks that manager which sides are ready, to choose between the
 * calibration result screen and a calibration run. Up and Back open MainActivity at position 1,
 * and adding a session opens ProtocolActivity.
 */
package fr.solnedex.android.holter.heatmap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.heatmap.session.DynamicSessionFragment;
import fr.solnedex.android.core.heatmap.session.SessionFragment;
import fr.solnedex.android.core.heatmap.session.SessionListener;
import fr.solnedex.android.core.heatmap.session.StaticSessionFragment;
import fr.solnedex.android.core.heatmap.session.StaticSessionListener;
import fr.solnedex.android.core.services.mainmanager.SessionManager;
import fr.solnedex.android.core.utils.SolnedexApplication;
import fr.solnedex.android.holter.MainActivity;
import fr.solnedex.android.holter.R;
import fr.solnedex.android.holter.calibration.CalibrationActivity;
import fr.solnedex.android.holter.calibration.CalibrationDoneActivity;

public class SessionActivity extends AppCompatActivity implements SessionListener, StaticSessionListener {

	/**
	 * This field is set at the end of onCreate, and onSessionReady depends on it.
	 */
	private SessionManager mainManager;

	public static Intent createIntent(final Context context, final int sessionType) {
		final Bundle extras = new Bundle();
		extras.putInt("SessionType", sessionType);
		final Intent intent = new Intent(context, SessionActivity.class);
		intent.putExtras(extras);
		return intent;
	}

	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_frame);
		setSupportActionBar((Toolbar) findViewById(R.id.main_toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		final int sessionType = getIntent().getExtras().getInt("SessionType");
		// Type 2, sent by SessionChoiceActivity's static choice and by ProtocolActivity, selects
		// the static fragment. A type of 3, or a missing value read as 0, selects the dynamic one.
		final SessionFragment fragment = (sessionType == 2 ? StaticSessionFragment.create() : DynamicSessionFragment.create());

		if (bundle == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.main_frame, fragment).commit();
		}
		setTitle(R.string.record);

		mainManager = ((SolnedexApplication)getApplicationContext()).getMainManager();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.empty, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			returnToMain();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void returnToMain() {
		startActivity(MainActivity.createIntentForPosition(this, 1));
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}

	@Override
	public void onBackPressed() {
		returnToMain();
	}

	@Override
	public void onSessionReady(final Session session) {
		// A null session starts nothing.
		if (session != null) {
			// A pose session needs only areSidesReady(1). When it holds, the result screen is
			// shown; otherwise calibration type 1 runs.
			if (session.getDataType().equals(Session.DataType.POSE.name())) {
				if (mainManager.areSidesReady(1))
					startActivity(CalibrationDoneActivity.createIntent(this, session));
				else
					startActivity(CalibrationActivity.createIntent(this, 1, session));
			}
			else {
				// Any other data type needs both areSidesReady(2) and areSidesReady(1). If either
				// is false, calibration type 2 runs, which CalibrationActivity treats as full
				// calibration.
				if (mainManager.areSidesReady(2) && mainManager.areSidesReady(1))
					startActivity(CalibrationDoneActivity.createIntent(this, session));
				else
					startActivity(CalibrationActivity.createIntent(this, 2, session));
			}
			// Zero resources turn off the transition animation for whichever activity was started
			// above.
			overridePendingTransition(0, 0);
		}
	}

	@Override
	public void onAddSession() {
		startActivity(ProtocolActivity.createIntent(this));
	}
}
