/*
 * Hosts the help menu: a toolbar with an up arrow over a frame holding SettingsFragment, whose
 * entries open the about, terms and principle screens. Back and the up arrow both start
 * MainActivity with a fade instead of finishing this activity.
 */
package fr.solnedex.android.holter.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import fr.solnedex.android.holter.MainActivity;
import fr.solnedex.android.holter.R;

public class HelpActivity extends AppCompatActivity {

	public static Intent newIntent(Context context) {
		return new Intent(context, HelpActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame);

		Toolbar mToolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Skipped on recreation, where the fragment manager has already restored SettingsFragment
		// into the frame.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_frame, new SettingsFragment())
					.commit();
		}
	}

	@Override
	public void onBackPressed() {
		returnToMain();
	}

	private void returnToMain() {
		startActivity(MainActivity.createIntent(this));
		overridePendingTransition(R.anim.fade_in, R.anim.fade_top_out);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // Only the home (up) item is handled here and reported as consumed. Any other item falls
        // through to the superclass, and its answer is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                returnToMain();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
