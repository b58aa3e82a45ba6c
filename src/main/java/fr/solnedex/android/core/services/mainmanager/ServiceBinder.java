/*
 * Binder returned by MainService.onBind. Bound clients use it to reach the service's
 * SessionManager.
 */
package fr.solnedex.android.core.services.mainmanager;

import android.os.Binder;

public class ServiceBinder extends Binder {

  final MainService service;

  public ServiceBinder(MainService service) {
    this.service = service;
  }

  public SessionManager getManager() {
    return service.manager;
  }

}
