package fr.solnedex.android.core.greendao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity Session.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class SessionDao$Properties {
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property InsoleleftId = new Property(1, Long.class, "insoleleftId", false, "INSOLELEFT_ID");
    public final static Property InsolerightId = new Property(2, Long.class, "insolerightId", false, "INSOLERIGHT_ID");
    public final static Property WalkerId = new Property(3, Long.class, "walkerId", false, "WALKER_ID");
    public final static Property CreationDate = new Property(4, Long.class, "creationDate", false, "CREATION_DATE");
    public final static Property Duration = new Property(5, Long.class, "duration", false, "DURATION");
    public final static Property Comments = new Property(6, String.class, "comments", false, "COMMENTS");
    public final static Property DataType = new Property(7, String.class, "dataType", false, "DATA_TYPE");
    public final static Property ShoeType = new Property(8, String.class, "shoeType", false, "SHOE_TYPE");
    public final static Property Distance = new Property(9, Integer.class, "distance", false, "DISTANCE");
    public final static Property Speed = new Property(10, Float.class, "speed", false, "SPEED");
    public final static Property CollectingDevice = new Property(11, String.class, "collectingDevice", false, "COLLECTING_DEVICE");
    public final static Property CollectingDeviceVersion = new Property(12, String.class, "collectingDeviceVersion", false, "COLLECTING_DEVICE_VERSION");
    public final static Property InsoleleftBattery = new Property(13, Integer.class, "insoleleftBattery", false, "INSOLELEFT_BATTERY");
    public final static Property InsolerightBattery = new Property(14, Integer.class, "insolerightBattery", false, "INSOLERIGHT_BATTERY");
    public final static Property BackendId = new Property(15, Long.class, "backendId", false, "BACKEND_ID");
    public final static Property BeInsoleLeftId = new Property(16, Long.class, "beInsoleLeftId", false, "BE_INSOLE_LEFT_ID");
    public final static Property BeInsoleRightId = new Property(17, Long.class, "beInsoleRightId", false, "BE_INSOLE_RIGHT_ID");
    public final static Property BeWalkerId = new Property(18, Long.class, "beWalkerId", false, "BE_WALKER_ID");
    public final static Property Saved = new Property(19, Boolean.class, "saved", false, "SAVED");
}
