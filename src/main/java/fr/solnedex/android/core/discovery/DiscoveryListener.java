/*
 * Passes NSD discovery events to its NsdDiscoverer. A service whose name matches goes to resolve,
 * and a failure to start is posted to the main thread as a ResultNotifier with no service. The
 * other callbacks do nothing.
 */
package fr.solnedex.android.core.discovery;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

class DiscoveryListener implements NsdManager.DiscoveryListener {
    final NsdDiscoverer owner;

    DiscoveryListener(NsdDiscoverer owner) {
        this.owner = owner;
    }

    @Override
    public void onDiscoveryStarted(String serviceType) {
    }

    @Override
    public void onServiceFound(NsdServiceInfo serviceInfo) {
        // The name is compared exactly, case included.
        if (owner.serviceName.equals(serviceInfo.getServiceName())) {
            owner.resolve(this, serviceInfo);
        }
    }

    @Override
    public void onServiceLost(NsdServiceInfo serviceInfo) {
    }

    @Override
    public void onDiscoveryStopped(String serviceType) {
    }

    @Override
    public void onStartDiscoveryFailed(String serviceType, int errorCode) {
        owner.handler.post(new ResultNotifier(owner, this, null, true));
    }

    @Override
    public void onStopDiscoveryFailed(String serviceType, int errorCode) {
    }
}
