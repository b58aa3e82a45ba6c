/*
 * Callback a host implements so a session tab can open the transfer screen with no session id.
 */
package fr.solnedex.android.holter.sessions;

public interface NavigationListener {

	void openTransfer();

}
