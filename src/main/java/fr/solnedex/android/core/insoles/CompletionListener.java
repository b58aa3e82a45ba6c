/*
 * Callback that the hosting context implements to learn that an insole removal has finished.
 */
package fr.solnedex.android.core.insoles;

public interface CompletionListener {
    public void onComplete();
}
