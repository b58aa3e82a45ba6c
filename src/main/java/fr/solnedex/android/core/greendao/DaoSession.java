/*
 * Provides one set of the six DAOs that share a database and an identity scope. The constructor
 * clones each DAO's config from the master's map, sets that clone's scope, builds the DAO on it
 * and registers the DAO under its entity class. The getters only return these DAOs, so each
 * session keeps its own configs and caches, apart from other sessions.
 */
package fr.solnedex.android.core.greendao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig insoleDaoConfig;
    private final DaoConfig walkerDaoConfig;
    private final DaoConfig sessionDaoConfig;
    private final DaoConfig blockDaoConfig;
    private final DaoConfig signalDaoConfig;
    private final DaoConfig alertDaoConfig;

    private final InsoleDao insoleDao;
    private final WalkerDao walkerDao;
    private final SessionDao sessionDao;
    private final BlockDao blockDao;
    private final SignalDao signalDao;
    private final AlertDao alertDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the scope set on this copy from affecting the master's config or other
        // sessions built from it.
        insoleDaoConfig = daoConfigMap.get(InsoleDao.class).clone();
        insoleDaoConfig.initIdentityScope(type);

        walkerDaoConfig = daoConfigMap.get(WalkerDao.class).clone();
        walkerDaoConfig.initIdentityScope(type);

        sessionDaoConfig = daoConfigMap.get(SessionDao.class).clone();
        sessionDaoConfig.initIdentityScope(type);

        blockDaoConfig = daoConfigMap.get(BlockDao.class).clone();
        blockDaoConfig.initIdentityScope(type);

        signalDaoConfig = daoConfigMap.get(SignalDao.class).clone();
        signalDaoConfig.initIdentityScope(type);

        alertDaoConfig = daoConfigMap.get(AlertDao.class).clone();
        alertDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config is ready. Each receives this session, which
        // BlockDao uses to attach the session to its entities.
        insoleDao = new InsoleDao(insoleDaoConfig, this);
        walkerDao = new WalkerDao(walkerDaoConfig, this);
        sessionDao = new SessionDao(sessionDaoConfig, this);
        blockDao = new BlockDao(blockDaoConfig, this);
        signalDao = new SignalDao(signalDaoConfig, this);
        alertDao = new AlertDao(alertDaoConfig, this);

        // Registering by entity class lets the base session's generic insert, load and delete find
        // the right DAO for an object.
        registerDao(Insole.class, insoleDao);
        registerDao(Walker.class, walkerDao);
        registerDao(Session.class, sessionDao);
        registerDao(Block.class, blockDao);
        registerDao(Signal.class, signalDao);
        registerDao(Alert.class, alertDao);
    }

    public InsoleDao getInsoleDao() {
        return insoleDao;
    }

    public WalkerDao getWalkerDao() {
        return walkerDao;
    }

    public SessionDao getSessionDao() {
        return sessionDao;
    }

    public BlockDao getBlockDao() {
        return blockDao;
    }

    public SignalDao getSignalDao() {
        return signalDao;
    }

    public AlertDao getAlertDao() {
        return alertDao;
    }

}
