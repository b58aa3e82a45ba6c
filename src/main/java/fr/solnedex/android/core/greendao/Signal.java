/*
 * Holds one signal row belonging to a Session, using the same lazy to-one pattern as Session.
 * sessionId is the foreign key, and session with sessionKey forms the cache. getSession reloads
 * through the attached DaoSession only when the key has changed.
 */
package fr.solnedex.android.core.greendao;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "SIGNAL".
 */
public class Signal {

    private Long id;
    private Long sessionId;
    /**
     * SignalDao stores this as INTEGER, and a null value is written as SQL NULL.
     */
    private Integer footSide;
    private Long backendId;
    private Long beSessionId;
    private Boolean saved;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private transient SignalDao myDao;

    private Session session;
    private Long sessionKey;

    public Signal() {
    }

    /**
     * Argument order matches the cursor offsets 0 to 5 that SignalDao.readEntity passes in.
     */
    public Signal(Long id, Long sessionId, Integer footSide, Long backendId, Long beSessionId, Boolean saved) {
        this.id = id;
        this.sessionId = sessionId;
        this.footSide = footSide;
        this.backendId = backendId;
        this.beSessionId = beSessionId;
        this.saved = saved;
    }

    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSignalDao() : null;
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
        // Example: after setSessionId(12) on an entity cached for 11, the keys differ, so Session
        // 12 is loaded. If the entity is detached, DaoException is thrown instead.
        if (sessionKey == null || !sessionKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Session sessionNew = daoSession.getSessionDao().load(__key);
            synchronized (this) {
                session = sessionNew;
            	sessionKey = __key;
            }
        }
        return session;
    }

    /**
     * A Session whose id is still null leaves sessionId null, which SignalDao then writes as NULL.
     */
    public void setSession(Session session) {
        synchronized (this) {
            this.session = session;
            sessionId = session == null ? null : session.getId();
            sessionKey = sessionId;
        }
    }

}
