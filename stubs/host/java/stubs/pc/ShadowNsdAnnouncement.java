/*
 * Finds each name announce put in the static map when HTTP services are discovered, and resolves
 * it to loopback and its stored port.
 */
package stubs.pc;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNsdManager;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the local network's DNS-SD (a Robolectric shadow of NsdManager, registered in
 * robolectric.properties): a discovery of HTTP services finds each service announced here, and
 * resolving one gives 127.0.0.1 and the port it was announced with.
 */
@Implements(NsdManager.class)
public class ShadowNsdAnnouncement extends ShadowNsdManager {

    private static final String HTTP = "_http._tcp.";

    private static final Map<String, Integer> announced = new ConcurrentHashMap<>();

    public static void announce(String name, int port) {
        announced.put(name, port);
    }

    static void withdraw(String name) {
        announced.remove(name);
    }

    @Implementation
    @Override
    protected void discoverServices(String serviceType, int protocolType, NsdManager.DiscoveryListener listener) {
        super.discoverServices(serviceType, protocolType, listener);
        if (HTTP.equals(serviceType)) {
            for (String name : announced.keySet()) {
                NsdServiceInfo found = new NsdServiceInfo();
                found.setServiceName(name);
                found.setServiceType(serviceType);
                // Unlike the platform, which reports services asynchronously from the network,
                // this stub calls the listener inside discoverServices.
                listener.onServiceFound(found);
            }
        }
    }

    @Implementation
    @Override
    protected void resolveService(NsdServiceInfo serviceInfo, NsdManager.ResolveListener listener) {
        Integer port = announced.get(serviceInfo.getServiceName());
        if (port == null) {
            listener.onResolveFailed(serviceInfo, NsdManager.FAILURE_INTERNAL_ERROR);
            return;
        }
        NsdServiceInfo resolved = new NsdServiceInfo();
        resolved.setServiceName(serviceInfo.getServiceName());
        resolved.setServiceType(serviceInfo.getServiceType());
        resolved.setHost(InetAddress.getLoopbackAddress());
        resolved.setPort(port);
        listener.onServiceResolved(resolved);
    }
}
