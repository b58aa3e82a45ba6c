/*
 * Hosts TermsOfServiceFragment under a toolbar with an up arrow. Back and up share returnBack,
 * which picks its target from the EULA-accepted preference, so the screen can be left toward
 * either the help menu or HolterLoginActivity.
 */
package fr.solnedex.android.holter.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import fr.solnedex.android.core.utils.Preferences;
import fr.solnedex.android.holter.HolterLoginActivity;
import fr.solnedex.android.holter.R;

public class TermsOfServiceActivity extends AppCompatActivity {

	public static Intent newIntent(Context context) {
		return new Intent(context, TermsOfServiceActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame);

		Toolbar mToolbar = (Toolbar) findViewById(R.id.main_toolbar);
		setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Only on first creation. A recreated activity already has the restored fragment in the
		// frame.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_frame, new TermsOfServiceFragment())
					.commit();
		}
	}

	@Override
	public void onBackPressed() {
		returnBack();
	}

	private void returnBack() {
        // If the EULA is accepted, go back to HelpActivity; if not, go to HolterLoginActivity.
        // Both targets use the same left slide.
        if (Preferences.isEulaAccepted(getBaseContext())) {
            startActivity(HelpActivity.newIntent(this));
        } else {
            startActivity(HolterLoginActivity.createIntent(this));
        }
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                returnBack();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
