/*
 * Holds one alert row: its level, foot side, creation date, backend identifiers and saved flag. It
 * also links to its Session, which is loaded lazily through the DaoSession handed in by attachDao
 * and cached by key.
 */
package fr.solnedex.android.core.greendao;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table ALERT.
 */
public class Alert {

    private Long id;
    private Long sessionId;
    private Long creationDate;
    private Integer level;
    private Integer footSide;
    private Long backendId;
    private Long beSessionId;
    private Boolean saved;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AlertDao myDao;

    /**
     * session is the cached target of the relation and sessionCache is the sessionId it was loaded
     * for; getSession reloads whenever the two keys differ.
     */
    private Session session;
    private Long sessionCache;

    public Alert() {
    }

    /**
     * The argument order matches the column order read by AlertDao.readEntity.
     */
    public Alert(Long id, Long sessionId, Long creationDate, Integer level, Integer footSide, Long backendId, Long beSessionId, Boolean saved) {
        this.id = id;
        this.sessionId = sessionId;
        this.creationDate = creationDate;
        this.level = level;
        this.footSide = footSide;
        this.backendId = backendId;
        this.beSessionId = beSessionId;
        this.saved = saved;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void attachDao(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity and clears both references.
        myDao = daoSession != null ? daoSession.getAlertDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSessionId() {
        return sessionId;
    }

    public void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }

    public Long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Long creationDate) {
        this.creationDate = creationDate;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getFootSide() {
        return footSide;
    }

    public void setFootSide(Integer footSide) {
        this.footSide = footSide;
    }

    public Long getBackendId() {
        return backendId;
    }

    public void setBackendId(Long backendId) {
        this.backendId = backendId;
    }

    public Long getBeSessionId() {
        return beSessionId;
    }

    public void setBeSessionId(Long beSessionId) {
        this.beSessionId = beSessionId;
    }

    public Boolean getSaved() {
        return saved;
    }

    public void setSaved(Boolean saved) {
        this.saved = saved;
    }

    /** To-one relationship, resolved on first access. */
    public Session getSession() {
        Long __key = this.sessionId;
        // A changed sessionId forces a fresh load, for example when it is set to 7 after a load
        // for 3. While sessionId is null the cache stays null, so every call repeats the lookup.
        if (sessionCache == null || !sessionCache.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SessionDao targetDao = daoSession.getSessionDao();
            Session sessionNew = targetDao.load(__key);
            // The session and its key are written together under the entity's lock, the same lock
            // setSession uses.
            synchronized (this) {
                session = sessionNew;
            	sessionCache = __key;
            }
        }
        return session;
    }

    public void setSession(Session session) {
        synchronized (this) {
            this.session = session;
            // Keeps sessionId and the cache in step, so the next getSession returns this object
            // without a database load; null clears both.
            sessionId = session == null ? null : session.getId();
            sessionCache = sessionId;
        }
    }

}
