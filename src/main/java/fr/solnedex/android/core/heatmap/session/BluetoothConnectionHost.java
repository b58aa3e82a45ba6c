/*
 * Lets the attached activity receive a request to start connecting the insoles.
 */
package fr.solnedex.android.core.heatmap.session;

public interface BluetoothConnectionHost {

    void onConnectRequested();

}
