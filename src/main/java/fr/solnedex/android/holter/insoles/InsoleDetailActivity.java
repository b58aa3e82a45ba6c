/*
 * Hosts the insole detail screen by placing an InsoleDetailFragment in the frame and handing it
 * the intent extras, which carry the pair id under "insole_id". Back, the toolbar Up arrow, a tap
 * on the toolbar title and the fragment's completion callback all lead to navigateToMain. That
 * method starts the main activity with a push-up animation. The toolbar's own title is hidden, and
 * setTitle writes into a custom TextView instead, so titleView must be found before any title is
 * set.
 */
package fr.solnedex.android.holter.insoles;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import fr.solnedex.android.core.insoles.CompletionListener;
import fr.solnedex.android.core.insoles.InsoleDetailFragment;
import fr.solnedex.android.core.utils.ui.ServiceActivity;
import fr.solnedex.android.holter.MainActivity;
import fr.solnedex.android.holter.R;

public class InsoleDetailActivity extends ServiceActivity implements CompletionListener {

	/**
	 * Custom title view inside the toolbar, assigned in onCreate. The overridden setTitle writes
	 * into it, so a title set before that assignment would hit null.
	 */
	private TextView titleView;

	public static Intent newIntent(Context context, long pairId) {
		Bundle b = new Bundle();
		b.putLong("insole_id", pairId);

		Intent i = new Intent(context, InsoleDetailActivity.class);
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

		Fragment fragment = new InsoleDetailFragment();
		fragment.setArguments(getIntent().getExtras());
		// The fragment is added only on a fresh start. After recreation the fragment manager
		// restores the earlier one, and adding again would stack a second copy, so the instance
		// built above is then simply unused.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.main_frame, fragment).commit();
		}

		titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
		titleView.setOnClickListener(new InsoleTitleClickListener(this));
		// setTitle(int) resolves the string and ends in the overridden setTitle(CharSequence),
		// which writes it into titleView.
		setTitle(R.string.title_insole);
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
		startActivity(MainActivity.createIntent(this));
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}

	@Override
	public void onComplete() {
		navigateToMain();
	}
}
