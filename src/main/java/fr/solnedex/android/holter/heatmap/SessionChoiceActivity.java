/*
 * Shows SessionChoiceFragment and turns its two callbacks into SessionActivity launches with
 * session type 2 or 3. Up and Back open MainActivity at position 1 through returnToMain.
 */
package fr.solnedex.android.holter.heatmap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import fr.solnedex.android.core.heatmap.session.SessionChoiceFragment;
import fr.solnedex.android.core.heatmap.session.SessionChoiceListener;
import fr.solnedex.android.holter.MainActivity;
import fr.solnedex.android.holter.R;

public class SessionChoiceActivity extends AppCompatActivity implements SessionChoiceListener {

	public static Intent createIntent(final Context context) {
		return new Intent(context, SessionChoiceActivity.class);
	}

	@Override
	public void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_frame);
		setSupportActionBar((Toolbar) findViewById(R.id.main_toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(R.string.record);

		final Fragment fragment = SessionChoiceFragment.create();

		// The intent extras pass on unchanged as the fragment's arguments. createIntent adds none,
		// so they may be null.
		fragment.setArguments(getIntent().getExtras());
		// Only the first creation adds the fragment. On recreation the restored one is kept and
		// the new instance built above is not used.
		if (bundle == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.main_frame, fragment).commit();
		}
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
	public void onStaticSelected() {
		// SessionActivity builds the static fragment only for type 2. Zero resources turn off the
		// transition animation.
		startActivity(SessionActivity.createIntent(this, 2));
		overridePendingTransition(0, 0);
	}

	@Override
	public void onDynamicSelected() {
		// Any type other than 2, including this 3, gives the dynamic fragment in SessionActivity.
		startActivity(SessionActivity.createIntent(this, 3));
		overridePendingTransition(0, 0);
	}
}
