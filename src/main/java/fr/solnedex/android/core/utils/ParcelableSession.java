/*
 * Wraps a Session so it can pass through a Parcel. It carries only the data type, shoe type,
 * comments, distance, speed and duration, as an array of six strings; other Session fields are not
 * kept.
 */
package fr.solnedex.android.core.utils;

import android.os.Parcel;
import android.os.Parcelable;

import fr.solnedex.android.core.greendao.Session;

public class ParcelableSession implements Parcelable {
    private Session session;

    public ParcelableSession(Session session) {
        this.session = session;
    }

    /**
     * Reads the slots in the order writeToParcel writes them, so any change of order must be made
     * on both sides. A null slot restores a null number rather than failing to parse.
     */
    public ParcelableSession(Parcel in) {
        String[] data = new String[6];
        in.readStringArray(data);
        this.session = new Session();
        this.session.setDataType(data[0]);
        this.session.setShoeType(data[1]);
        this.session.setComments(data[2]);
        this.session.setDistance(data[3] == null ? null : Integer.parseInt(data[3]));
        this.session.setSpeed(data[4] == null ? null : Float.parseFloat(data[4]));
        this.session.setDuration(data[5] == null ? null : Long.parseLong(data[5]));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[] { this.session.getDataType(), this.session.getShoeType(), this.session.getComments(),
                this.session.getDistance() == null ? null : String.valueOf(this.session.getDistance()),
                this.session.getSpeed() == null ? null : String.valueOf(this.session.getSpeed()),
                this.session.getDuration() == null ? null : String.valueOf(this.session.getDuration()),
        });
    }

    /**
     * Parcelable requires this static CREATOR; it rebuilds instances through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator CREATOR = new SessionCreator();

    public Session getSession() {
        return this.session;
    }
}
