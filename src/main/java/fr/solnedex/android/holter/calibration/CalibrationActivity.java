/*
 * Shows the calibration screen. createIntent packs a calibration type and a session into the
 * extras, and onCreate reads them back. onCreate also asks the application's session manager which
 * insoles are present, then builds the static or the full calibration fragment from all of these.
 * Up, Back and both fragment callbacks all go through returnToMain, which opens MainActivity at
 * position 1 with the push-up animation.
 */
package fr.solnedex.android.holter.calibration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import fr.solnedex.android.core.calibration.ui.CalibrationFragment;
import fr.solnedex.android.core.calibration.ui.CalibrationFragmentListener;
import fr.solnedex.android.core.calibration.ui.FullCalibrationFragment;
import fr.solnedex.android.core.calibration.ui.StaticCalibrationFragment;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.services.mainmanager.SessionManager;
import fr.solnedex.android.core.utils.SolnedexApplication;
import fr.solnedex.android.core.utils.ParcelableSession;
import fr.solnedex.android.holter.MainActivity;
import fr.solnedex.android.holter.R;

public class CalibrationActivity extends AppCompatActivity implements CalibrationFragmentListener {

	/**
	 * The session is wrapped in ParcelableSession so it can travel in the Bundle. onCreate unwraps
	 * it under the same "Session" key, and the "CalibrationType" key must match too.
	 */
	public static Intent createIntent(final Context context, final int calibrationType, final Session session) {
		final Bundle extras = new Bundle();
		extras.putInt("CalibrationType", calibrationType);
		extras.putParcelable("Session", new ParcelableSession(session));
		final Intent intent = new Intent(context, CalibrationActivity.class);
		intent.putExtras(extras);
		return intent;
	}

	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_frame);
		setSupportActionBar((Toolbar) findViewById(R.id.main_toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		final SessionManager sessionManager = ((SolnedexApplication)getApplicationContext()).getMainManager();
		// getInsole gives null for a slot with no insole, so each flag is true only when that slot
		// holds one. Both flags go to the fragment.
		final boolean isLeftInsole = (sessionManager.getInsole(1) != null);
		final boolean isRightInsole = (sessionManager.getInsole(2) != null);

		// The activity expects the extras set by createIntent, because with no extras getExtras
		// returns null and this line throws. A missing type reads as 0, which the check below
		// treats as full calibration.
		final int calibrationType = getIntent().getExtras().getInt("CalibrationType");
		final ParcelableSession parcelableSession = getIntent().getExtras().getParcelable("Session");
		final Session session = (parcelableSession != null ? parcelableSession.getSession() : null);
		// Type 1 is the static calibration, anything else the full one
		final CalibrationFragment fragment = (calibrationType == 1 ? StaticCalibrationFragment.newInstance(isLeftInsole, isRightInsole, session) : FullCalibrationFragment.newInstance(isLeftInsole, isRightInsole, session));

		// On recreation the fragment manager restores the fragment added the first time. Adding
		// this one again would stack a second copy in main_frame.
		if (bundle == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.main_frame, fragment).commit();
		}
		setTitle(R.string.calibration);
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
	public void onStepRequested() {
		returnToMain();
	}

	@Override
	public void onCalibrationDone(final Session session) {
		returnToMain();
	}
}
