package fr.solnedex.android.core.utils;

/**
 * Define a component that can receive data.
 */
public interface DataReceiver {

    /**
     * receive data
     * @param buffer data
     * @param length length of the data to process
     */
    void receive(byte[] buffer, int length);

    /**
     * receive data
     * @param buffer data
     * @param offset offset of the data to process
     * @param length length of the data to process
     */
    void receiveRange(byte[] buffer, int offset, int length);

    /**
     * attach the receiver to a receiver host
     * @param host receiver host
     */
    void attach(ReceiverHost host);

    /**
     * detach the receiver from a receiver host
     */
    void detach();
}
