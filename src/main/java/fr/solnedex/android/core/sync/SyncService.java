/*
 * Finds the peer through network service discovery and, once it is resolved, runs a SyncThread
 * against its HTTP address. start stores the session ids before discovery begins so the thread can
 * read them later; stop ends discovery and asks the current thread to wind down. A discovery
 * failure is reported to the listener as onFailure.
 */
package fr.solnedex.android.core.sync;

import android.content.Context;
import android.net.nsd.NsdServiceInfo;

import fr.solnedex.android.core.discovery.NsdDiscoverer;

import java.net.InetAddress;

import okhttp3.HttpUrl;

public class SyncService extends NsdDiscoverer implements SyncController {

    protected SyncListener listener;

    private SyncThread syncThread;


    public SyncService(Context context, SyncListener listener) {
        super(context, "SolneDexPodiatrist");

        this.listener = listener;
    }

    @Override
    protected void onServiceResolved(NsdServiceInfo serviceInfo) {
        if (listener != null) {
            listener.onConnected();
        }

        int port = serviceInfo.getPort();
        InetAddress host = serviceInfo.getHost();
        HttpUrl baseUrl = new HttpUrl.Builder()
                .scheme("http")
                .host(host.getHostAddress())
                .port(port)
                .build();

        // A re-resolution replaces the thread; the old one is asked to stop and notices it at its
        // next check.
        if (syncThread != null) {
            syncThread.stopSync();
        }
        syncThread = new SyncThread(this, handler, baseUrl);
        syncThread.start();
    }

    @Override
    protected void onDiscoveryFailed() {
        if (listener != null) {
            listener.onFailure();
        }
    }

    /**
     * Read by SyncThread.run; null or empty means all stored sessions.
     */
    long[] sessionIds;

    @Override
    public synchronized void start(long... sessionIds) {
        this.sessionIds = sessionIds;
        super.start();
    }

    @Override
    public synchronized void stop() {
        super.stop();

        if (syncThread != null) {
            syncThread.stopSync();
        }
    }

}
