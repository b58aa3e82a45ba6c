/*
 * Holds the attached host so a receiver can remove itself later; subclasses implement receive and
 * receiveRange.
 */
package fr.solnedex.android.core.utils;

public abstract class DataReceiverBase implements DataReceiver {

    private ReceiverHost host;

    @Override
    public void attach(ReceiverHost host) {
        this.host = host;
    }

    @Override
    public void detach() {
        this.host = null;
    }

    /**
     * Does nothing unless a host is attached; the host field stays set until detach clears it.
     */
    public void unregister() {
        if (host != null) {
            host.removeReceiver(this);
        }
    }
}
