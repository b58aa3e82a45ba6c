package fr.solnedex.android.core.utils.ui;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import fr.solnedex.android.core.services.mainmanager.SessionManager;
import fr.solnedex.android.core.utils.SolnedexApplication;

public abstract class ServiceActivity extends AppCompatActivity
{
	private static final String TAG = ServiceActivity.class.getSimpleName();
	/**
	 * One connection object is reused for every bind and unbind pair.
	 */
	private ServiceConnection serviceConnection = new MainServiceConnection(this);
	protected SessionManager mainManager; // set while the main service is bound

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Binding follows visibility: bound in onResume, unbound in onPause.
		bindMainService();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		unbindMainService();
	}

	/**
	 * Bind to the service
	 */
	private void bindMainService()
	{
		Intent sIntent = getServiceIntent();
		// Starting as well as binding keeps the service alive after unbinding, until stopService
		// runs.
		startService(sIntent);
		bindService(sIntent, serviceConnection, BIND_AUTO_CREATE);
	}

	/**
	 * Unbind from service and stops the service if it is not active.
	 * Called at "onPause"
	 */
	private void unbindMainService()
	{
		// unbindService does not trigger onServiceDisconnected, so mainManager keeps its last
		// value for the check below.
		unbindService(serviceConnection);
		// stops the service if not active
		if (!isMainServiceActive())
			stopService(getServiceIntent());
	}

	/**
	 * @return whether the main manager is bound and active
	 */
	public boolean isMainServiceActive()
	{
		// Null until onServiceConnected runs, so a pause before connecting stops the service.
		return ((mainManager != null) && mainManager.isActive());
	}

	/**
	 * @return the intent for the service application
	 */
	protected Intent getServiceIntent()
	{
		return ((SolnedexApplication)getApplication()).getStartIntent();
	}
}
