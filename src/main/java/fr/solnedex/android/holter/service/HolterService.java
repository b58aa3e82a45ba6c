package fr.solnedex.android.holter.service;

import fr.solnedex.android.core.notification.SystemKillNotification;
import fr.solnedex.android.core.services.mainmanager.MainService;

public class HolterService extends MainService {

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
