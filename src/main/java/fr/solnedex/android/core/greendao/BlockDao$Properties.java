package fr.solnedex.android.core.greendao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity Block.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class BlockDao$Properties {
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property SessionId = new Property(1, Long.class, "sessionId", false, "SESSION_ID");
    public final static Property FootSide = new Property(2, Integer.class, "footSide", false, "FOOT_SIDE");
    public final static Property Calibration = new Property(3, byte[].class, "calibration", false, "CALIBRATION");
    public final static Property CalibrationNaked = new Property(4, byte[].class, "calibrationNaked", false, "CALIBRATION_NAKED");
    public final static Property RawBlock = new Property(5, byte[].class, "rawBlock", false, "RAW_BLOCK");
    public final static Property CreationDate = new Property(6, Long.class, "creationDate", false, "CREATION_DATE");
    public final static Property BackendId = new Property(7, Long.class, "backendId", false, "BACKEND_ID");
    public final static Property BeSessionId = new Property(8, Long.class, "beSessionId", false, "BE_SESSION_ID");
    public final static Property Saved = new Property(9, Boolean.class, "saved", false, "SAVED");
}
