package fr.solnedex.android.core.heatmap.session;

/**
 * Receives the add action from the static session screen's options menu.
 */
public interface StaticSessionListener {

    void onAddSession();

}
