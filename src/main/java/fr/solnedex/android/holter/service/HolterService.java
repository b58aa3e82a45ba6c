/*
 * When a session is resumed, this service first posts a notice that the system killed the app,
 * then forwards only record states 1 and 2 to the manager.
 */
package fr.solnedex.android.holter.service;

import fr.solnedex.android.core.notification.SystemKillNotification;
import fr.solnedex.android.core.services.mainmanager.BackendMainService;

public class HolterService extends BackendMainService {

	@Override
	protected void resumeSession(int recordStatus) {
		// This runs before the switch, so the notice is posted for every status, including 0 and
		// unknown values, which otherwise do nothing.
		new SystemKillNotification(getBaseContext()).notifySystemKill();
		switch (recordStatus) {
			case 2:
				getManager().resumeSession(2);
				break;
			case 1:
				getManager().resumeSession(1);
				break;
			case 0:
			default:
				break;
		}
	}

}
