/*
 * Activity callbacks for the static and dynamic session buttons.
 */
package fr.solnedex.android.core.heatmap.session;

public interface SessionChoiceListener {

    void onDynamicSelected();

    void onStaticSelected();

}
