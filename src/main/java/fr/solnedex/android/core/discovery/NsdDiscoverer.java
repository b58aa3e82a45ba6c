package fr.solnedex.android.core.discovery;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Looks for an HTTP service of the given name on the local network and resolves its address. The
 * results reach onServiceResolved and onDiscoveryFailed on the main thread.
 */
public abstract class NsdDiscoverer {

    public static final String TAG = NsdDiscoverer.class.getSimpleName();

    private static final String SERVICE_TYPE = "_http._tcp.";

    public Context context;

    protected Handler handler;

    final String serviceName;

    private NsdManager nsdManager;
    private DiscoveryListener discoveryListener;

    public NsdDiscoverer(Context context, String serviceName) {
        this.context = context;
        this.serviceName = serviceName;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public synchronized void start() {
        nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
        discoveryListener = new DiscoveryListener(this);
        nsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, discoveryListener);
    }

    /**
     * Stops the discovery; a second call does nothing.
     */
    public synchronized void stop() {
        if (discoveryListener != null) {
            nsdManager.stopServiceDiscovery(discoveryListener);
            discoveryListener = null;
        }
    }

    synchronized void resolve(DiscoveryListener listener, NsdServiceInfo serviceInfo) {
        if (listener == discoveryListener) {
            nsdManager.resolveService(serviceInfo, new ResolveListener(this, listener));
        }
    }

    /**
     * True while the discovery that gave a result still runs. One that failed to start is
     * forgotten, since there is nothing left to stop.
     */
    synchronized boolean isCurrent(DiscoveryListener listener, boolean failedToStart) {
        if (listener != discoveryListener) {
            return false;
        }
        if (failedToStart) {
            discoveryListener = null;
        }
        return true;
    }

    protected abstract void onServiceResolved(NsdServiceInfo serviceInfo);

    protected abstract void onDiscoveryFailed();
}
