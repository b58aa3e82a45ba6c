/*
 * Holds one session row with lazily resolved links to a left Insole, a right Insole and a Walker.
 * Each link keeps a foreign-key id, a cached object and the key that object was loaded for. The
 * getters reload through the attached DaoSession only when that key no longer matches the id. The
 * object setters write object, id and cached key together, so no reload follows. attachDaoSession
 * must have run before a getter needs to load, or DaoException is thrown.
 */
package fr.solnedex.android.core.greendao;

import de.greenrobot.dao.DaoException;

public class Session {

    private Long id;
    /**
     * These foreign keys are read by getInsoleleft, getInsoleright and getWalker. Changing one
     * through its plain setter leaves the cached object in place until the next getter call sees
     * the mismatch and reloads.
     */
    private Long insoleleftId;
    private Long insolerightId;
    private Long walkerId;
    private Long creationDate;
    private Long duration;
    private String comments;
    private String dataType;
    private String shoeType;
    private Integer distance;
    private Float speed;
    private String collectingDevice;
    private String collectingDeviceVersion;
    private Integer insoleleftBattery;
    private Integer insolerightBattery;
    /**
     * backendId and the three be* ids are kept apart from the local foreign keys, and nothing in
     * this class ties them to insoleleftId, insolerightId or walkerId.
     */
    private Long backendId;
    private Long beInsoleLeftId;
    private Long beInsoleRightId;
    private Long beWalkerId;
    /**
     * Boxed flag with three states: null, true and false. Unboxing a null into a boolean throws
     * NullPointerException.
     */
    private Boolean saved;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Transient, so Java serialization drops it along with daoSession. A deserialized Session must
     * be attached again before a relation getter can load.
     */
    private transient SessionDao myDao;

    /**
     * Each *Key field holds the id its object was loaded or set for, and it is the only value
     * compared against the current foreign key.
     */
    private Insole insoleLeft;
    private Long insoleLeftKey;
    private Insole insoleRight;
    private Long insoleRightKey;
    private Walker walker;
    private Long walkerKey;

    public Session() {
    }

    /**
     * Relation caches start empty here, so the first call to each relation getter loads from the
     * DAO.
     */
    public Session(Long id, Long insoleleftId, Long insolerightId, Long walkerId, Long creationDate, Long duration, String comments, String dataType, String shoeType, Integer distance, Float speed, String collectingDevice, String collectingDeviceVersion, Integer insoleleftBattery, Integer insolerightBattery, Long backendId, Long beInsoleLeftId, Long beInsoleRightId, Long beWalkerId, Boolean saved) {
        this.id = id;
        this.insoleleftId = insoleleftId;
        this.insolerightId = insolerightId;
        this.walkerId = walkerId;
        this.creationDate = creationDate;
        this.duration = duration;
        this.comments = comments;
        this.dataType = dataType;
        this.shoeType = shoeType;
        this.distance = distance;
        this.speed = speed;
        this.collectingDevice = collectingDevice;
        this.collectingDeviceVersion = collectingDeviceVersion;
        this.insoleleftBattery = insoleleftBattery;
        this.insolerightBattery = insolerightBattery;
        this.backendId = backendId;
        this.beInsoleLeftId = beInsoleLeftId;
        this.beInsoleRightId = beInsoleRightId;
        this.beWalkerId = beWalkerId;
        this.saved = saved;
    }

    /**
     * Passing null detaches: daoSession and myDao both become null, and any later getter call that
     * needs a load throws DaoException.
     */
    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSessionDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getInsoleleftId() {
        return insoleleftId;
    }

    public void setInsoleleftId(Long insoleleftId) {
        this.insoleleftId = insoleleftId;
    }

    public Long getInsolerightId() {
        return insolerightId;
    }

    public void setInsolerightId(Long insolerightId) {
        this.insolerightId = insolerightId;
    }

    public Long getWalkerId() {
        return walkerId;
    }

    public void setWalkerId(Long walkerId) {
        this.walkerId = walkerId;
    }

    public Long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Long creationDate) {
        this.creationDate = creationDate;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getShoeType() {
        return shoeType;
    }

    public void setShoeType(String shoeType) {
        this.shoeType = shoeType;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Float getSpeed() {
        return speed;
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }

    public String getCollectingDevice() {
        return collectingDevice;
    }

    public void setCollectingDevice(String collectingDevice) {
        this.collectingDevice = collectingDevice;
    }

    public String getCollectingDeviceVersion() {
        return collectingDeviceVersion;
    }

    public void setCollectingDeviceVersion(String collectingDeviceVersion) {
        this.collectingDeviceVersion = collectingDeviceVersion;
    }

    public Integer getInsoleleftBattery() {
        return insoleleftBattery;
    }

    public void setInsoleleftBattery(Integer insoleleftBattery) {
        this.insoleleftBattery = insoleleftBattery;
    }

    public Integer getInsolerightBattery() {
        return insolerightBattery;
    }

    public void setInsolerightBattery(Integer insolerightBattery) {
        this.insolerightBattery = insolerightBattery;
    }

    public Long getBackendId() {
        return backendId;
    }

    public void setBackendId(Long backendId) {
        this.backendId = backendId;
    }

    public Long getBeInsoleLeftId() {
        return beInsoleLeftId;
    }

    public void setBeInsoleLeftId(Long beInsoleLeftId) {
        this.beInsoleLeftId = beInsoleLeftId;
    }

    public Long getBeInsoleRightId() {
        return beInsoleRightId;
    }

    public void setBeInsoleRightId(Long beInsoleRightId) {
        this.beInsoleRightId = beInsoleRightId;
    }

    public Long getBeWalkerId() {
        return beWalkerId;
    }

    public void setBeWalkerId(Long beWalkerId) {
        this.beWalkerId = beWalkerId;
    }

    public Boolean getSaved() {
        return saved;
    }

    public void setSaved(Boolean saved) {
        this.saved = saved;
    }

    /** To-one relationship, resolved on first access. */
    public Insole getInsoleleft() {
        // Reads the id once, so the comparison, the load and the stored key all use the same
        // value. Example: with insoleleftId 5 and insoleLeftKey 5, the cached insole is returned
        // without a query; after setInsoleleftId(6) the keys differ and Insole 6 is loaded. A null
        // key always passes the first test, so a session with no left insole goes to the DAO on
        // each call.
        Long __key = this.insoleleftId;
        if (insoleLeftKey == null || !insoleLeftKey.equals(__key)) {
            // Checked only when a load is needed, so a detached Session can still return a cached
            // insole whose key matches.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock, and only the two assignments are guarded, so the
            // object and its key change together.
            Insole insoleleftNew = daoSession.getInsoleDao().load(__key);
            synchronized (this) {
                insoleLeft = insoleleftNew;
            	insoleLeftKey = __key;
            }
        }
        return insoleLeft;
    }

    /**
     * Passing null clears the id. Passing an Insole whose id is still null also stores a null id,
     * so the next getInsoleleft goes to the DAO.
     */
    public void setInsoleleft(Insole insoleleft) {
        synchronized (this) {
            this.insoleLeft = insoleleft;
            insoleleftId = insoleleft == null ? null : insoleleft.getId();
            insoleLeftKey = insoleleftId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Insole getInsoleright() {
        Long __key = this.insolerightId;
        if (insoleRightKey == null || !insoleRightKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Insole insolerightNew = daoSession.getInsoleDao().load(__key);
            synchronized (this) {
                insoleRight = insolerightNew;
            	insoleRightKey = __key;
            }
        }
        return insoleRight;
    }

    public void setInsoleright(Insole insoleright) {
        synchronized (this) {
            this.insoleRight = insoleright;
            insolerightId = insoleright == null ? null : insoleright.getId();
            insoleRightKey = insolerightId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Walker getWalker() {
        Long __key = this.walkerId;
        if (walkerKey == null || !walkerKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Same compare, load and store sequence as the insole getters, but it loads through
            // getWalkerDao.
            Walker walkerNew = daoSession.getWalkerDao().load(__key);
            synchronized (this) {
                walker = walkerNew;
            	walkerKey = __key;
            }
        }
        return walker;
    }

    public void setWalker(Walker walker) {
        synchronized (this) {
            this.walker = walker;
            walkerId = walker == null ? null : walker.getId();
            walkerKey = walkerId;
        }
    }

    /**
     * Copies only dataType, shoeType, comments, distance and speed. Ids, dates, batteries, device
     * fields, saved and the relation caches keep their values. other must not be null.
     */
    public void copyFrom(Session other) {
        this.dataType = other.getDataType();
        this.shoeType = other.getShoeType();
        this.comments = other.getComments();
        this.distance = other.getDistance();
        this.speed = other.getSpeed();
    }

    /**
     * dataType and shoeType are held as Strings, and this class never converts them to or from
     * these enums.
     */
    public enum DataType {
        UNKN, OAIR, PODE, POSE, INDW, OUTW, HIKI, RUNN, MARA, BALT, TENN, FOOT, RUGB;
    }

    public enum KineType {
        ORLD, URLD;
    }

    public enum Protocol {
        EYEO, EYEC;
    }

    public enum ShoeType {
        UNKN, SNEA, RUNN, HEEL, CITY, HIKI, OFFL, OFFR, OFFB;
    }
}
