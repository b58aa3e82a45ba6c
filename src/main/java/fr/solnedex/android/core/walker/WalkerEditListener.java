package fr.solnedex.android.core.walker;

/**
 * Allows to get event from the walker edit view
 */
public interface WalkerEditListener
{
}
