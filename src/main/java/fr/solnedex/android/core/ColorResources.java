/*
 * Exposes the colour resource ids of the generated R under one class, each constant copying the
 * R.color field of the same name.
 */
package fr.solnedex.android.core;

/**
 * Colour resource ids, taken from the generated R.
 */
public final class ColorResources {

    public static final int battery_full = R.color.battery_full;
    public static final int green = R.color.green;
    public static final int text_white = R.color.text_white;
    public static final int theme_color = R.color.theme_color;
    public static final int theme_color_accent = R.color.theme_color_accent;
    public static final int theme_color_transparent = R.color.theme_color_transparent;

}
