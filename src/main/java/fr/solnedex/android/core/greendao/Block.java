/*
 * Holds one block row of a session: its foot side, calibration arrays, creation date, backend
 * identifiers and saved flag. The raw data lives in a separate file named "block" plus the id,
 * under the app's external files directory. loadRaw, saveRaw and deleteFile all derive that file
 * from the id, so the id must be set before any of them is used. The Session link is resolved
 * lazily through the DaoSession given to attachDao, and delete removes the row through the
 * BlockDao taken from it.
 */
package fr.solnedex.android.core.greendao;

import android.content.Context;
import android.util.Log;

import de.greenrobot.dao.DaoException;

import fr.solnedex.android.core.notification.StorageWriteNotification;
import fr.solnedex.android.core.utils.DeviceUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Entity mapped to table BLOCK.
 */
public class Block {

    private Long id;
    private Long sessionId;
    private Integer footSide;
    private byte[] calibration;
    private byte[] calibrationNaked;
    private byte[] rawBlock;
    private Long creationDate;
    private Long backendId;
    private Long beSessionId;
    /**
     * SessionDeleter reads this flag: when deletion is limited to saved blocks, a session with any
     * block whose flag is false is kept.
     */
    private Boolean saved;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient BlockDao myDao;

    /**
     * session caches the loaded Session and sessionCache holds the sessionId it belongs to; a
     * differing sessionId triggers a reload in getSession.
     */
    private Session session;
    private Long sessionCache;

    public Block() {
    }

    public Block(Long id, Long sessionId, Integer footSide, byte[] calibration, byte[] calibrationNaked, byte[] rawBlock, Long creationDate, Long backendId, Long beSessionId, Boolean saved) {
        this.id = id;
        this.sessionId = sessionId;
        this.footSide = footSide;
        this.calibration = calibration;
        this.calibrationNaked = calibrationNaked;
        this.rawBlock = rawBlock;
        this.creationDate = creationDate;
        this.backendId = backendId;
        this.beSessionId = beSessionId;
        this.saved = saved;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void attachDao(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao is null for a null session, which makes delete throw.
        myDao = daoSession != null ? daoSession.getBlockDao() : null;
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

    public byte[] getCalibration() {
        return calibration;
    }

    public void setCalibration(byte[] calibration) {
        this.calibration = calibration;
    }

    public byte[] getCalibrationNaked() {
        return calibrationNaked;
    }

    public void setCalibrationNaked(byte[] calibrationNaked) {
        this.calibrationNaked = calibrationNaked;
    }

    public byte[] getRawBlock() {
        return rawBlock;
    }

    public void setRawBlock(byte[] rawBlock) {
        this.rawBlock = rawBlock;
    }

    public Long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Long creationDate) {
        this.creationDate = creationDate;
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
        // A load runs when nothing is cached or sessionId has changed, for example from 3 to 7.
        // With a null sessionId the cache stays null and every call loads again.
        if (sessionCache == null || !sessionCache.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SessionDao targetDao = daoSession.getSessionDao();
            Session sessionNew = targetDao.load(__key);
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
            // Keeps sessionId and the cache in step, so getSession returns this object without a
            // load.
            sessionId = session == null ? null : session.getId();
            sessionCache = sessionId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by attachDao, so an entity built with a constructor and never attached
        // throws here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /**
     * Reads a raw block file into {@link #rawBlock} instance variable
     * @param context context of calls
     */
    public void loadRaw(Context context) {
        // Reads the file for this id as stored, so after saveRaw the field holds the bytes
        // produced by DeviceUtils.deflate. If reading fails, the field becomes null.
        rawBlock = readFile(context, this.id);
    }

    /**
     * Save raw block from {@link #rawBlock} instance variable
     * @param context context of calls
     * @throws IOException on failed write
     */
    public void saveRaw(Context context) throws IOException {
        // id must be non-null, since it is unboxed to long. Write errors are notified inside
        // writeFile and then thrown to the caller.
        writeFile(context, this.id, DeviceUtils.deflate(rawBlock));
    }

    public void deleteFile(Context context) {
        // Removes only the file; the row is deleted separately, as SessionDeleter does with
        // blockDao.delete.
        removeFile(context, this.id);
    }

    private byte[] readFile(Context context, long id) {
        File dir = context.getExternalFilesDir(null);
        File file = new File(dir, "block" + id);
        // The array is sized from the file length. For a missing file that length is 0, and
        // opening the file then throws FileNotFoundException, an IOException, so null is returned.
        byte[] bytes = new byte[(int) file.length()];
        try {
            FileInputStream inputStream = new FileInputStream(file);
            inputStream.read(bytes);
            inputStream.close();
        } catch (IOException e) {
            Log.e("block", Log.getStackTraceString(e));
            bytes = null;
        }

        return bytes;
    }

    private void writeFile(Context context, long id, byte[] bytes) throws IOException {
        File dir = context.getExternalFilesDir(null);
        File file = new File(dir, "block" + id);

        // FileOutputStream replaces any existing file for this id, and try-with-resources closes
        // the stream whether or not the write fails.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            bos.write(bytes);
            bos.flush();
        } catch (IOException e) {
            // Failure is reported by a notification and a log entry, then to the caller.
            new StorageWriteNotification(context).notifyStorageWrite();
            Log.e("block", Log.getStackTraceString(e));
            throw e;
        }
    }

    private void removeFile(Context context, long id) {
        File dir = context.getExternalFilesDir(null);
        File file = new File(dir, "block" + id);
        // No error is raised if there is no file for this id.
        file.delete();
    }
}
