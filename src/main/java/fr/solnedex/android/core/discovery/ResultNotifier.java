package fr.solnedex.android.core.discovery;

import android.net.nsd.NsdServiceInfo;

/**
 * Runs on the main thread: a resolved service, or a failure when there is none. A result of a
 * discovery stopped meanwhile is dropped.
 */
class ResultNotifier implements Runnable {
    final NsdDiscoverer owner;
    final DiscoveryListener discovery;
    final NsdServiceInfo serviceInfo;
    final boolean failedToStart;

    ResultNotifier(NsdDiscoverer owner, DiscoveryListener discovery, NsdServiceInfo serviceInfo, boolean failedToStart) {
        this.owner = owner;
        this.discovery = discovery;
        this.serviceInfo = serviceInfo;
        this.failedToStart = failedToStart;
    }

    @Override
    public void run() {
        if (!owner.isCurrent(discovery, failedToStart)) {
            return;
        }
        if (serviceInfo != null) {
            owner.onServiceResolved(serviceInfo);
        } else {
            owner.onDiscoveryFailed();
        }
    }
}
