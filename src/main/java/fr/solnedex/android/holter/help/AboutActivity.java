/*
 * Shows the about screen: a toolbar with an up arrow over a frame that holds an AboutFragment.
 * Back and the up arrow both lead to HelpActivity with a left slide.
 */
package fr.solnedex.android.holter.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import fr.solnedex.android.holter.R;

public class AboutActivity extends AppCompatActivity {
	public static Intent newIntent(Context context) {
		return new Intent(context, AboutActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame);

		Toolbar mToolbar = (Toolbar) findViewById(R.id.main_toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Only on first creation. After recreation the fragment manager restores the fragment
		// already in the frame, so adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_frame, new AboutFragment())
					.commit();
		}
	}

	@Override
	public void onBackPressed() {
		returnToHelp();
	}

	/**
	 * Starts HelpActivity instead of finishing this activity. The slide-in-left, slide-out-right
	 * pair reverses the rightward slide that AboutClickListener uses to open this screen.
	 */
	private void returnToHelp() {
		startActivity(HelpActivity.newIntent(this));
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				returnToHelp();
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}
}
