package fr.solnedex.android.core.utils.ui;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.TextView;

import fr.solnedex.android.core.LayoutIds;
import fr.solnedex.android.core.ViewIds;

public abstract class LoginActivity extends Activity
{
	protected static final String	tag = LoginActivity.class.getSimpleName(); // get the activity tag

	/**
	 * Subclasses must call this themselves; nothing in this class calls it.
	 */
	protected final void	init()
	{
		// sets the activity layout
		setContentView(LayoutIds.activity_login);
		// sets the app title
		((TextView)findViewById(ViewIds.login_text)).setText(getAppLabel()); // gets the app name from the manifest
		// sets the app version name
		((TextView)findViewById(ViewIds.version_text)).setText(getVersionName()); // gets the version name from the manifest
		// sets the login button listener
		final Button loginButton = (Button)findViewById(ViewIds.login_button_0); // gets a reference on the login button
		// setupLoginButton runs after this, so a subclass may replace the click listener there.
		loginButton.setOnClickListener(new LoginClickListener(this)); // sets the listener
		// lets subclasses set up the button
		setupLoginButton(loginButton);
	}

	@Override
	public void	onBackPressed()
	{
		// Back never finishes this activity; the whole task goes to the background.
		moveTaskToBack(true); // send the task to the back and prevent destroying the activity
	}

	/**
	 * Called when the login button is clicked
	 */
	protected abstract void	onLogin();

	/**
	 * Hook to customize the login button; does nothing by default
	 * @param	btn input
	 */
	protected void	setupLoginButton(Button btn){}

	/**
	 * @return the name of the app (retrieved from the manifest)
	 */
	private String	getAppLabel()
	{
		// labelRes must name a string resource; a literal label in the manifest gives an id of 0,
		// which getString cannot resolve.
		String app = getString(getApplicationInfo().labelRes); // gets the name from the manifest
		// replace removes every occurrence, not only a leading one.
		return app.replace("SolneDex ", ""); // strips the "SolneDex " prefix
	}

	/**
	 * @return the activity's version name.
	 */
	private String	getVersionName()
	{
		PackageManager manager = getPackageManager(); // gets the package manager
		String version = ""; // output variable, initialized with an emty string
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0); // get information about the package
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {}
		// Stays empty when the package lookup fails.
		return version;
	}
}
