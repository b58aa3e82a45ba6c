/*
 * Shows the protocols list in the shared frame layout. On Up or Back it opens SessionActivity with
 * session type 2 instead of running the default back handling.
 */
package fr.solnedex.android.holter.heatmap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import fr.solnedex.android.core.heatmap.protocols.ProtocolsFragment;
import fr.solnedex.android.holter.R;

public class ProtocolActivity extends AppCompatActivity {

	public static Intent createIntent(final Context context) {
		return new Intent(context, ProtocolActivity.class);
	}

	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_frame);
		setSupportActionBar((Toolbar) findViewById(R.id.main_toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The fragment is added only on first creation, because the fragment manager restores it
		// when the activity is recreated.
		if (bundle == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.main_frame, ProtocolsFragment.newInstance()).commit();
		}
		setTitle(R.string.protocols);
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
			openSessionActivity();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void openSessionActivity() {
		// Type 2 makes SessionActivity build its static session fragment. The fade animations
		// replace the default transition.
		startActivity(SessionActivity.createIntent(this, 2));
		overridePendingTransition(R.anim.fade_top_in, R.anim.fake_anim);
	}

	@Override
	public void onBackPressed() {
		openSessionActivity();
	}
}
