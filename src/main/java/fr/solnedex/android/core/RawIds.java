/*
 * Names nine integer identifiers for raw entries: three coefs sizes, and matrix_37, matrix_40 and
 * matrix_43, each paired with an _old entry exactly one higher in value.
 */
package fr.solnedex.android.core;

public final class RawIds {

    public static final int coefs_big = 2131165184;
    public static final int coefs_medium = 2131165185;
    public static final int coefs_small = 2131165186;
    public static final int matrix_37 = 2131165187;
    public static final int matrix_37_old = 2131165188;
    public static final int matrix_40 = 2131165189;
    public static final int matrix_40_old = 2131165190;
    public static final int matrix_43 = 2131165191;
    public static final int matrix_43_old = 2131165192;

}
