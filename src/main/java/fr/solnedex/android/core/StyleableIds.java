package fr.solnedex.android.core;

/**
 * Styleable attribute arrays and indexes, taken from the generated R.
 */
public final class StyleableIds {

    public static final int[] BottomButton = R.styleable.BottomButton;
    public static final int BottomButton_big = R.styleable.BottomButton_big;
    public static final int BottomButton_src = R.styleable.BottomButton_src;
    public static final int BottomButton_text = R.styleable.BottomButton_text;

}
