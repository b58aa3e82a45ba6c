/*
 * Callback a host implements to open the transfer screen for one given session.
 */
package fr.solnedex.android.holter.sessions;

public interface OnTransferRequestListener {

	void openTransfer(long sessionId);

}
