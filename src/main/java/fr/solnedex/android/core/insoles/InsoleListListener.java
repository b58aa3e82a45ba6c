package fr.solnedex.android.core.insoles;

/**
 * The context passed to InsoleListFragment's onAttach(Context) is cast to this type.
 */
public interface InsoleListListener
{
    void onInsoleSelected(long insoleId);

    void onListClosed();
}
