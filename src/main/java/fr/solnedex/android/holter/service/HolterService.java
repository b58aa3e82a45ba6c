package fr.solnedex.android.holter.service;

import fr.solnedex.android.core.notification.SystemKillNotification;
import fr.solnedex.android.core.services.mainmanager.BackendMainService;

public class HolterService extends BackendMainService {

	@Override
	protected void startSide(int side) {
		new SystemKillNotification(getBaseContext()).notifySystemKill();
		switch (side) {
			case 2:
				getManager().restartSide(2);
				break;
			case 1:
				getManager().restartSide(1);
				break;
			case 0:
			default:
				break;
		}
	}

}
