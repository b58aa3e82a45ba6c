/*
 * Interface with no methods, implemented by InsoleBondManager.
 */
package fr.solnedex.android.core.connection.bluetooth;

public interface Bonder {

}
