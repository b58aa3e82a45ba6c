/*
 * Names eight integer menu identifiers as compile-time constants, so each value is copied into any
 * class that uses one when that class is compiled.
 */
package fr.solnedex.android.core;

public final class MenuIds {

    public static final int main = 2131755011;
    public static final int empty = 2131755009;
    public static final int debug = 2131755008;
    public static final int insole_detail = 2131755010;
    public static final int menu_home = 2131755012;
    public static final int menu_walker = 2131755014;
    public static final int transfer = 2131755015;
    public static final int menu_static_session = 2131755013;

}
