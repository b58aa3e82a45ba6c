package fr.solnedex.android.core.insoles;

/**
 * Package-private class that declares no fields or methods.
 */
class InsolePlaceholder {
}
