/*
 * Stand-in for Fabric's Kit (crash reporting SDK, not served by any registry): a plain base class
 * so that the application's crash-reporting set-up compiles and runs; it reports nothing.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
