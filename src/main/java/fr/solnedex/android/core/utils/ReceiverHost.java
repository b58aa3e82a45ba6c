/*
 * Registry that data receivers are added to and removed from.
 */
package fr.solnedex.android.core.utils;

public interface ReceiverHost {
    void addReceiver(DataReceiver receiver);

    void removeReceiver(DataReceiver receiver);
}
