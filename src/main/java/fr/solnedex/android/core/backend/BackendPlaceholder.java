package fr.solnedex.android.core.backend;

/**
 * Empty placeholder class
 */

class BackendPlaceholder {
}
