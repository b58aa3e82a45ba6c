package fr.solnedex.android.core.cleanup;

import android.content.Context;
import android.util.Log;

import fr.solnedex.android.core.database.DatabaseManager;
import fr.solnedex.android.core.greendao.Block;
import fr.solnedex.android.core.greendao.BlockDao;
import fr.solnedex.android.core.greendao.DaoSession;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.greendao.SessionDao;

import java.util.List;

public class SessionDeleter {

    private static final String TAG = SessionDeleter.class.getSimpleName();

    private Context context;

    /**
     * @param context context of calls
     */
    public SessionDeleter(Context context) {
        this.context = context;
    }

    /**
     * Delete a session and its blocks
     * @param session session to delete
     * @param onlyIfSaved delete only if all blocks of the session are saved
     */
    public void deleteSession(Session session, boolean onlyIfSaved) {

        DatabaseManager dm = DatabaseManager.getInstance(context);
        DaoSession daoSession = dm.getDaoSession();
        SessionDao sessionDao = daoSession.getSessionDao();
        BlockDao blockDao = daoSession.getBlockDao();

        // Find linked blocks for each session
        List<Block> blockList = blockDao.queryBuilder()
                .where(BlockDao.Properties.SessionId.eq(session.getId())).list();

        // With onlyIfSaved, a single unsaved block keeps the whole session. An empty block list
        // still lets the session be deleted.
        Log.d("BlocksNumber", String.valueOf(blockList.size()));
        boolean delete = true;

        if (onlyIfSaved) {
            // Check if there are blocks which are not saved in block list
            for (Block block : blockList) {
                if (!block.getSaved()) {
                    delete = false;
                    break;
                }
            }

        }

        if (delete) {
            // Delete all blocks linked to the session
            for (Block block : blockList) {
                // The file name comes from the block id, so the file is removed while the block is
                // still at hand, before its row.
                block.deleteFile(context);
                blockDao.delete(block);
            }
            // Delete session
            sessionDao.delete(session);
        }
        // Reached on both paths and balances the getDaoSession call above.
        dm.releaseSession();
    }

    /**
     * Call for each session and update the session duration
     * @param session session to update
     * @return true if session was updated, false otherwise
     */
    public boolean updateDuration(Session session){
        DatabaseManager dm = DatabaseManager.getInstance(context);
        DaoSession daoSession = dm.getDaoSession();

        boolean hasLeft = session.getInsoleleftId()!= null;
        boolean hasRight = session.getInsolerightId() != null;

        List<Block> leftBlocks = null;
        List<Block> rightBlocks = null;
        BlockDao blockDao = daoSession.getBlockDao();

        long numberOfBlocks = 0;

        // FootSide 1 is left and 2 is right. Lists are newest first, so index 0 is the most recent
        // block.
        if(hasLeft){
            leftBlocks = blockDao.queryBuilder().where(
                    BlockDao.Properties.SessionId.eq(session.getId()),
                    BlockDao.Properties.FootSide.eq(1))
                    .orderDesc(BlockDao.Properties.CreationDate).list();
        }

        if(hasRight) {
            rightBlocks = blockDao.queryBuilder().where(
                    BlockDao.Properties.SessionId.eq(session.getId()),
                    BlockDao.Properties.FootSide.eq(2))
                    .orderDesc(BlockDao.Properties.CreationDate).list();
        }

        if(hasLeft && hasRight) {
            // No need to delete or store any block, everything is fine
            if(leftBlocks.size() == rightBlocks.size()) {
                numberOfBlocks = leftBlocks.size();

            }
            // Delete the last block of right insole
            else if(leftBlocks.size() + 1 == rightBlocks.size()) {
                numberOfBlocks = leftBlocks.size();
                Block b = rightBlocks.get(0);
                if(b != null) {
                    b.deleteFile(context);
                    b.delete();
                }
            }
            // Delete the last block of left insole
            else if(leftBlocks.size() == rightBlocks.size() + 1 ) {
                numberOfBlocks = rightBlocks.size();
                Block b = leftBlocks.get(0);
                if(b != null) {
                    b.deleteFile(context);
                    b.delete();
                }
            }
            // Delete session, block counts differ too much
            else {
                Log.e(TAG, "Block numbers have too big difference "+
                        (leftBlocks.size() - rightBlocks.size()));
                deleteSession(session, false);
                // deleteSession released its own count; this call balances the one taken at the
                // top of this method.
                dm.releaseSession();
                return false;
            }
        } else if(hasLeft) {
            numberOfBlocks = leftBlocks.size();
        } else if( hasRight) {
            numberOfBlocks = rightBlocks.size();
        } else {
            Log.e(TAG, "Session has no insole");
            deleteSession(session, false);
            dm.releaseSession();
            return false;
        }

        // Each block counts as 900, e.g. 4 matched pairs give 3600.
        long duration = numberOfBlocks * 900L;
        SessionDao sessionDao = daoSession.getSessionDao();


        // Any block adds 900, so only zero blocks give a duration below 5. By this point no left
        // or right blocks remain, so only the row is deleted.
        if(duration < 5){
            // Delete the session if its duration is below 5
            sessionDao.delete(session);
            dm.releaseSession();
            return false;
        } else {
            session.setDuration(duration);
            sessionDao.update(session);
            dm.releaseSession();
            return true;
        }

    }
}
