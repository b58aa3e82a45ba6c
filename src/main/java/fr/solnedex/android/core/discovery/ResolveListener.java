/*
 * Posts the outcome of one resolve to the main thread as a ResultNotifier. The notifier is tied to
 * the discovery that found the service, which lets a stopped discovery's result be recognised.
 */
package fr.solnedex.android.core.discovery;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

class ResolveListener implements NsdManager.ResolveListener {
    final NsdDiscoverer owner;
    final DiscoveryListener discovery;

    ResolveListener(NsdDiscoverer owner, DiscoveryListener discovery) {
        this.owner = owner;
        this.discovery = discovery;
    }

    @Override
    public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
        // A failed resolve carries no service, so it reaches onDiscoveryFailed.
        owner.handler.post(new ResultNotifier(owner, discovery, null, false));
    }

    @Override
    public void onServiceResolved(NsdServiceInfo serviceInfo) {
        owner.handler.post(new ResultNotifier(owner, discovery, serviceInfo, false));
    }
}
