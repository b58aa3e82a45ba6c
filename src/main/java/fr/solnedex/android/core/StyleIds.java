package fr.solnedex.android.core;

/**
 * Style resource ids, taken from the generated R.
 */
public final class StyleIds {

    public static final int MainTheme = R.style.MainTheme;

}
