/*
 * Exposes the layout resource ids of the generated R under one class, each constant copying the
 * R.layout field of the same name; code that inflates a layout needs only the id.
 */
package fr.solnedex.android.core;

/**
 * Layout resource ids, taken from the generated R.
 */
public final class LayoutIds {

    /**
     * Constants are in alphabetical order, grouped by the prefix of their resource name: activity,
     * dialog, fragment, item, layout, spinner and view.
     */
    public static final int activity_login = R.layout.activity_login;
    public static final int dialog_insole_action = R.layout.dialog_insole_action;
    /**
     * The fragment_ ids include sets for calibration, three FAQ topics, insoles, protocols,
     * records, sessions and transfer.
     */
    public static final int fragment_calibration = R.layout.fragment_calibration;
    public static final int fragment_calibration_done = R.layout.fragment_calibration_done;
    public static final int fragment_faq_connection = R.layout.fragment_faq_connection;
    public static final int fragment_faq_scan = R.layout.fragment_faq_scan;
    public static final int fragment_faq_transfer = R.layout.fragment_faq_transfer;
    public static final int fragment_heatmap = R.layout.fragment_heatmap;
    public static final int fragment_insole_details = R.layout.fragment_insole_details;
    public static final int fragment_insoles = R.layout.fragment_insoles;
    public static final int fragment_protocols = R.layout.fragment_protocols;
    public static final int fragment_record = R.layout.fragment_record;
    public static final int fragment_records = R.layout.fragment_records;
    public static final int fragment_session = R.layout.fragment_session;
    public static final int fragment_session_choice = R.layout.fragment_session_choice;
    public static final int fragment_transfer = R.layout.fragment_transfer;
    /**
     * The item_ ids are named for insole pairs, protocols and sessions.
     */
    public static final int item_insole_pair = R.layout.item_insole_pair;
    public static final int item_protocol = R.layout.item_protocol;
    public static final int item_session = R.layout.item_session;
    /**
     * There are two bottom-button layouts, a normal one and a big one.
     */
    public static final int layout_button_bottom = R.layout.layout_button_bottom;
    public static final int layout_button_bottom_big = R.layout.layout_button_bottom_big;
    public static final int layout_insole_details = R.layout.layout_insole_details;
    public static final int layout_session = R.layout.layout_session;
    public static final int layout_walker = R.layout.layout_walker;
    public static final int layout_walker_edit = R.layout.layout_walker_edit;
    /**
     * The spinner_ ids are a dropdown item layout and a white item layout.
     */
    public static final int spinner_dropdown_item = R.layout.spinner_dropdown_item;
    public static final int spinner_item_white = R.layout.spinner_item_white;
    /**
     * Session editing has two views, one dynamic and one static.
     */
    public static final int view_edit_session_dynamic = R.layout.view_edit_session_dynamic;
    public static final int view_edit_session_static = R.layout.view_edit_session_static;

}
