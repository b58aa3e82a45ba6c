/*
 * Exposes the drawable resource ids of the generated R under one class. Each constant copies the
 * R.drawable field of the same name when the class is initialized, so the values are build-time
 * ids, not images.
 */
package fr.solnedex.android.core;

/**
 * Drawable resource ids, taken from the generated R.
 */
public final class DrawableResources {

    /**
     * The five ic_battery constants name levels from empty to full; the ids themselves carry no
     * ordering.
     */
    public static final int ic_battery_empty = R.drawable.ic_battery_empty;
    public static final int ic_battery_full = R.drawable.ic_battery_full;
    public static final int ic_battery_half = R.drawable.ic_battery_half;
    public static final int ic_battery_high = R.drawable.ic_battery_high;
    public static final int ic_battery_low = R.drawable.ic_battery_low;
    public static final int ic_bluetooth_off = R.drawable.ic_bluetooth_off;
    public static final int ic_bluetooth_on = R.drawable.ic_bluetooth_on;
    public static final int ic_notif = R.drawable.ic_notif;
    public static final int ic_record = R.drawable.ic_record;
    public static final int ic_record_stop = R.drawable.ic_record_stop;
    public static final int ic_search = R.drawable.ic_search;
    /**
     * The ic_signal constants cover four strengths, named null, weak, medium and strong.
     */
    public static final int ic_signal_medium = R.drawable.ic_signal_medium;
    public static final int ic_signal_null = R.drawable.ic_signal_null;
    public static final int ic_signal_strong = R.drawable.ic_signal_strong;
    public static final int ic_signal_weak = R.drawable.ic_signal_weak;
    public static final int ic_transfer_sent = R.drawable.ic_transfer_sent;
    public static final int ic_transfer_sent_right = R.drawable.ic_transfer_sent_right;
    public static final int ic_transfer_waiting = R.drawable.ic_transfer_waiting;
    /**
     * The img_ constants are pictures named for steps of fitting and walking on insoles; their
     * order here is alphabetical, not the order of any sequence.
     */
    public static final int img_insoles_into_shoes = R.drawable.img_insoles_into_shoes;
    public static final int img_lift_foot_left = R.drawable.img_lift_foot_left;
    public static final int img_lift_foot_right = R.drawable.img_lift_foot_right;
    public static final int img_stand_next_to_insoles = R.drawable.img_stand_next_to_insoles;
    public static final int img_start_walking = R.drawable.img_start_walking;
    public static final int img_step_onto_insoles = R.drawable.img_step_onto_insoles;
    /**
     * Ripple drawables come in a theme variant and an accent variant.
     */
    public static final int ripple_accent = R.drawable.ripple_accent;
    public static final int ripple_theme = R.drawable.ripple_theme;

}
