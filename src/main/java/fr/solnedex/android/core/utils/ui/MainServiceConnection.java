package fr.solnedex.android.core.utils.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import fr.solnedex.android.core.services.mainmanager.ServiceBinder;

/**
 * Implements the service connection link between the activity and the main service
 * (sets the activity's mainManager)
 */
class MainServiceConnection implements ServiceConnection
{
	final ServiceActivity activity;

	MainServiceConnection(ServiceActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service)
	{
		// The bound service must return a ServiceBinder, or this cast throws.
		ServiceBinder binder = (ServiceBinder) service;
		activity.mainManager = binder.getManager();
	}

	@Override
	public void onServiceDisconnected(ComponentName className)
	{
		// Called only when the connection is lost, not on unbindService.
		activity.mainManager = null;
	}
}
