package fr.solnedex.android.core.greendao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity Alert.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class AlertDao$Properties {
    /**
     * The first argument is the column ordinal used by readEntity offsets and bindValues (ordinal
     * + 1). true marks the primary key, mapped to _id.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property SessionId = new Property(1, Long.class, "sessionId", false, "SESSION_ID");
    public final static Property CreationDate = new Property(2, Long.class, "creationDate", false, "CREATION_DATE");
    public final static Property Level = new Property(3, Integer.class, "level", false, "LEVEL");
    public final static Property FootSide = new Property(4, Integer.class, "footSide", false, "FOOT_SIDE");
    public final static Property BackendId = new Property(5, Long.class, "backendId", false, "BACKEND_ID");
    public final static Property BeSessionId = new Property(6, Long.class, "beSessionId", false, "BE_SESSION_ID");
    public final static Property Saved = new Property(7, Boolean.class, "saved", false, "SAVED");
}
