/*
 * Runs one synchronization pass in the background for BackendSyncManager. It first makes sure the
 * backend has a User, taking it from the backend, then from saved preferences, then from a new
 * registration. If the device has internet it then uploads unsaved sessions and then unsaved
 * blocks, and finally releases the database session and trims old sessions. Sessions go first
 * because a block is only sent once its session has a backend id. Each normal return clears
 * owner.running so startSync can launch a new pass.
 */
package fr.solnedex.android.core.backend;

import android.util.Log;

import fr.solnedex.android.core.backend.exceptions.BackendException;
import fr.solnedex.android.core.greendao.Block;
import fr.solnedex.android.core.greendao.BlockDao;
import fr.solnedex.android.core.greendao.DaoSession;
import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.greendao.SessionDao;
import fr.solnedex.android.core.greendao.Walker;
import fr.solnedex.android.core.notification.StorageReadNotification;
import fr.solnedex.android.core.cleanup.SessionCleaner;
import fr.solnedex.android.core.cleanup.SessionDeleter;
import fr.solnedex.android.core.database.DatabaseManager;
import fr.solnedex.android.core.utils.DeviceUtils;
import fr.solnedex.android.core.utils.Preferences;

import java.util.Iterator;
import java.util.List;

class SyncThread extends Thread {

    final BackendSyncManager owner;

    SyncThread(BackendSyncManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        // A failed registration ends the pass without uploads. The next pass tries again, because
        // nothing was stored.
        if (owner.backend.getUser() == null) {
            User user = Preferences.loadUser(owner.context);
            if (user == null) {
                user = registerUser();
                if (user == null) {
                    owner.running = false;
                    return;
                }
            }
            owner.backend.setUser(user);
        }

        // Without internet no upload happens, but running is still cleared below.
        if (DeviceUtils.hasInternet(owner.context)) {
            DatabaseManager databaseManager = DatabaseManager.getInstance(owner.context);
            DaoSession session = databaseManager.getDaoSession();
            uploadSessions(session);
            uploadBlocks(databaseManager, session);
            // Released only after both upload steps, since they share this DaoSession; the cleanup
            // runs afterwards.
            databaseManager.releaseSession();
            new SessionCleaner(owner.context).trimOldSessions();
        }
        owner.running = false;
    }

    /**
     * Returns null when offline or when the backend call fails. The user is persisted only on
     * success, so later passes load it from preferences instead of registering again.
     */
    private User registerUser() {
        if (DeviceUtils.hasInternet(owner.context)) {
            try {
                User user = owner.backend.registerDiabetic();
                Preferences.saveUser(owner.context, user);
                return user;
            } catch (BackendException e) {
                Log.w(BackendSyncManager.TAG, "error code " + e.getCode());
            }
        }
        return null;
    }

    /**
     * Uploads walker to the backend
     *
     * @param session
     * @param walker
     * @return true if the walker has been saved, false otherwise
     */
    private boolean uploadWalker(DaoSession session, Walker walker) {
        boolean walkerSaved = true;
        try {
            // The backend id and the saved flag are written back locally, so later sessions
            // sharing this walker skip the upload through the getSaved check.
            walker.setBackendId(owner.backend.saveWalker(walker));
            walker.setSaved(true);
            session.getWalkerDao().update(walker);
        } catch (BackendException e) {
            Log.w(BackendSyncManager.TAG, "error code " + e.getCode());
            walkerSaved = false;
        }
        return walkerSaved;
    }

    /**
     * Uploads insole (left or right depending on the parameter)
     *
     * @param session
     * @param insole
     * @return true if the insole has been saved, false otherwise
     */
    private boolean uploadInsole(DaoSession session, Insole insole) {
        boolean insoleSaved = true;
        // An insole needs a sensor count and at least one of version or version code. Otherwise it
        // counts as not saved without any network call, which holds back its session for this
        // pass.
        if (insole.getSensorNb() != null && (insole.getVersion() != null || insole.getVersionCode() != null)) {
            try {
                insole.setBackendId(owner.backend.saveInsole(insole));
                insole.setSaved(true);
                session.getInsoleDao().update(insole);
            } catch (BackendException e) {
                Log.w(BackendSyncManager.TAG, "error code " + e.getCode());
                insoleSaved = false;
            }
        } else {
            insoleSaved = false;
        }
        return insoleSaved;
    }

    private void uploadSessions(DaoSession session) {
        // session saving
        SessionDao sessionDao = session.getSessionDao();
        // Selects sessions whose Saved flag is false or null, oldest creation date first.
        List<Session> sessions = sessionDao.queryBuilder().whereOr(SessionDao.Properties.Saved.eq(false), SessionDao.Properties.Saved.isNull()).orderAsc(SessionDao.Properties.CreationDate).list();
        for (Iterator<Session> it = sessions.iterator(); it.hasNext(); ) {
            Session SessionDB = it.next();
            Walker walker = SessionDB.getWalker();
            if (walker == null) {
                sessionDao.delete(SessionDB);
                Log.e(BackendSyncManager.TAG, "Should never need to remove session because walker is null");
                continue;
            }
            // The short-circuit skips the upload when the walker is already saved. When the upload
            // fails, the whole session is passed over until a later pass.
            if ((walker.getSaved() != null && walker.getSaved()) || uploadWalker(session, walker)) {
                SessionDB.setBeWalkerId(walker.getBackendId());
                Insole insoleLeft = SessionDB.getInsoleleft();
                if (insoleLeft != null) {
                    if (insoleLeft.getSaved() != null && insoleLeft.getSaved() || uploadInsole(session, insoleLeft)) {
                        SessionDB.setBeInsoleLeftId(insoleLeft.getBackendId());
                    } else {
                        // The session stays unsaved and is selected again on the next pass.
                        continue;
                    }
                }
                Insole insoleRight = SessionDB.getInsoleright();
                if (insoleRight != null) {
                    if (insoleRight.getSaved() != null && insoleRight.getSaved() || uploadInsole(session, insoleRight)) {
                        SessionDB.setBeInsoleRightId(insoleRight.getBackendId());
                    } else {
                        continue;
                    }
                }

                // we delete a session if it relies on no sensors
                if(insoleLeft == null && insoleRight == null){
                    sessionDao.delete(SessionDB);
                    continue;
                }

                boolean shouldSendThisSession = true;
                // meaning that the session is currently in creation
                if(SessionDB.getDuration() == null) {
                    Session lastSession = sessionDao.queryBuilder().orderDesc(SessionDao.Properties.CreationDate).limit(1).unique();
                    if(lastSession.getId().equals(SessionDB.getId())) {
                        shouldSendThisSession = false;
                    } else {
                        SessionDeleter sessionDeleter = new SessionDeleter(owner.context);
                        boolean isUpdated = sessionDeleter.updateDuration(SessionDB);
                        if(!isUpdated){
                            shouldSendThisSession = false;
                        }
                    }
                }

                if(shouldSendThisSession){
                    try {
                        // When saveSession fails, the session keeps no backend id, so uploadBlocks
                        // leaves its blocks for a later pass.
                        SessionDB.setBackendId(owner.backend.saveSession(SessionDB));
                        SessionDB.setSaved(true);
                        sessionDao.update(SessionDB);
                    } catch (BackendException e) {
                        Log.w(BackendSyncManager.TAG, "error code " + e.getCode());
                    }
                }
            }
        }
    }

    /**
     * Saves blocks to the backend
     *
     * @param databaseManager
     * @param session
     */
    private void uploadBlocks(DatabaseManager databaseManager, DaoSession session) {
        // block saving
        SessionDao sessionDao = session.getSessionDao();
        BlockDao blockDao = session.getBlockDao();
        // Selects blocks whose Saved flag is false or null, oldest creation date first.
        List<Block> blocks = blockDao.queryBuilder().whereOr(BlockDao.Properties.Saved.eq(false), BlockDao.Properties.Saved.isNull()).orderAsc(BlockDao.Properties.CreationDate).list();
        for (Iterator<Block> it = blocks.iterator(); it.hasNext(); ) {
            Block block = it.next();
            Long sessionId = block.getSessionId();
            Log.d(BackendSyncManager.TAG, "session id " + sessionId);
            // Looked up by the local session id; a missing session leads to the block's deletion.
            Session blockSession = sessionDao.load(sessionId);
            if (blockSession == null) {
                // the block's session no longer exists
                blockDao.delete(block);
            } else {
                Long backendSessionId = blockSession.getBackendId();
                // Blocks whose session has not reached the backend yet are skipped and remain
                // unsaved.
                if (backendSessionId != null) {
                    block.setBeSessionId(backendSessionId);
                    // A missing raw payload raises a storage-read notification, but the upload is
                    // still attempted.
                    block.loadRaw(owner.context);
                    if (block.getRawBlock() == null) {
                        new StorageReadNotification(owner.context).notifyStorageRead();
                    }
                    try {
                        block.setBackendId(owner.backend.saveBlock(block));
                        block.setSaved(true);
                        // The raw payload is dropped from the entity once the backend has accepted
                        // it, before the row is updated.
                        block.setRawBlock(null);
                        blockDao.update(block);
                    } catch (BackendException e) {
                        // On any failure the block keeps its unsaved flag and is retried on the
                        // next pass.
                        Log.w(BackendSyncManager.TAG, "error code " + e.getCode());
                        if (e.getCode() == 1001) {
                        } else if (e.getCode() == 1002) {
                            // the block could not be saved but also not deleted
                        }
                    }
                }
            }
        }
    }

}
