/*
 * Host hooks: onNext after a failure's OK; onKeep after keep or deletion.
 */
package fr.solnedex.android.core.sync;

public interface TransferCallback {

    void onNext();

    void onKeep(boolean deleted);
}
