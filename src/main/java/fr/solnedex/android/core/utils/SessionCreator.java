/*
 * Parcelable creator for ParcelableSession. The raw interface methods delegate to typed helpers
 * that build one instance from a Parcel or an empty array of a given size.
 */
package fr.solnedex.android.core.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class SessionCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createSession(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newSessionArray(size);
    }

    public ParcelableSession createSession(Parcel in) {
        return new ParcelableSession(in);
    }

    public ParcelableSession[] newSessionArray(int size) {
        return new ParcelableSession[size];
    }
}
