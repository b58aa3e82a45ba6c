/*
 * Exposes the string-array resource ids of the generated R under one class of this package, each
 * constant copying the R.array field of the same name.
 */
package fr.solnedex.android.core;

/**
 * String-array resource ids, taken from the generated R.
 */
public final class ArrayResources {

    public static final int data_type_array = R.array.data_type_array;
    public static final int data_type_dynamic_array = R.array.data_type_dynamic_array;
    public static final int duration_array = R.array.duration_array;
    public static final int frequency_array = R.array.frequency_array;
    public static final int protocol_array = R.array.protocol_array;
    public static final int shoe_type_array = R.array.shoe_type_array;

}
