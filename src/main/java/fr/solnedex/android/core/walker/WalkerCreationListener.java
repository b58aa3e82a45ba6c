package fr.solnedex.android.core.walker;

/**
 * Allows to get event from the walker creation view
 */
public interface WalkerCreationListener
{
}
