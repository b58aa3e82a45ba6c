/*
 * Shows the result of a calibration for the session carried in the intent. onCreate unwraps the
 * session and picks the static result fragment for a pose session and the dynamic one for anything
 * else. Up, Back and both fragment callbacks all return to MainActivity at position 1 through
 * returnToMain.
 */
package fr.solnedex.android.holter.calibration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import fr.solnedex.android.core.calibration.ui.CalibrationResultFragment;
import fr.solnedex.android.core.calibration.ui.CalibrationFragmentListener;
import fr.solnedex.android.core.calibration.ui.DynamicCalibrationDoneFragment;
import fr.solnedex.android.core.calibration.ui.StaticCalibrationDoneFragment;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.utils.ParcelableSession;
import fr.solnedex.android.holter.MainActivity;
import fr.solnedex.android.holter.R;

public class CalibrationDoneActivity extends AppCompatActivity implements CalibrationFragmentListener {

	public static Intent createIntent(final Context context, final Session session) {
		final Bundle extras = new Bundle();
		extras.putParcelable("Session", new ParcelableSession(session));
		final Intent intent = new Intent(context, CalibrationDoneActivity.class);
		intent.putExtras(extras);
		return intent;
	}

	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_frame);
		setSupportActionBar((Toolbar) findViewById(R.id.main_toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Extras must come from createIntent. The ParcelableSession read back may still be null,
		// and then the session stays null.
		final ParcelableSession parcelableSession = getIntent().getExtras().getParcelable("Session");
		final Session session = (parcelableSession != null ? parcelableSession.getSession() : null);
		// The data type is stored as a string, so it is compared with the enum constant's name. A
		// null session counts as not static: for example, a null session gives
		// DynamicCalibrationDoneFragment.newInstance(null).
		final boolean isStatic = (session != null && session.getDataType().equals(Session.DataType.POSE.name()));
		final CalibrationResultFragment fragment = (isStatic ? StaticCalibrationDoneFragment.newInstance(session) : DynamicCalibrationDoneFragment.newInstance(session));

		// The fragment is added only on first creation, because after a configuration change the
		// fragment manager restores the earlier one.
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
		// overridePendingTransition must come right after startActivity to set the animation of
		// that transition.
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
