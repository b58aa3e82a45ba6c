/*
 * Each message runs a backend sync and queues the next one, so the sync repeats every 14,400,000
 * ms (four hours) until BackendMainService removes message 200.
 */
package fr.solnedex.android.core.services.mainmanager;

import android.os.Handler;
import android.os.Message;

import fr.solnedex.android.core.utils.SolnedexApplication;

class ServiceHandler extends Handler {

    final BackendMainService service;

    ServiceHandler(BackendMainService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        ((SolnedexApplication) service.getApplicationContext()).getBackendConfig().startSync();
        service.handler.sendMessageDelayed(service.handler.obtainMessage(200),
                14400000L); // 4 hours
    }
}
