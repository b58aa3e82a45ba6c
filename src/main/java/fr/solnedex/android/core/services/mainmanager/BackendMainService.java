/*
 * Adds a periodic backend sync to MainService. onCreate sends message 200 to ServiceHandler, which
 * requeues it, and onDestroy removes it.
 */
package fr.solnedex.android.core.services.mainmanager;

import android.os.Handler;

public abstract class BackendMainService extends MainService {

  Handler handler = new ServiceHandler(this);

  @Override
  public void onCreate() {
    super.onCreate();
    handler.sendEmptyMessage(200);
  }

  @Override
  public void onDestroy() {
    handler.removeMessages(200);
    super.onDestroy();
  }

}
