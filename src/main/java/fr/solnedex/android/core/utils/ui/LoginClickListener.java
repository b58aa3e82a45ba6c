package fr.solnedex.android.core.utils.ui;

import android.view.View;

/**
 * Simply invokes the login method when the button is pressed
 */
class LoginClickListener implements View.OnClickListener
{
	final LoginActivity	activity;

	LoginClickListener(LoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void	onClick(View v)
	{
	    // Every click calls onLogin; repeated clicks are not filtered.
	    activity.onLogin();
	}
}
