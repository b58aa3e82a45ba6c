/*
 * Uploads stored sessions to the resolved service on its own thread. run first fetches the
 * warranty list and flags matching insoles, then posts the session count and, for each session,
 * the session, its left and right insoles, the block count and each block with its raw data,
 * ending with a stop message. Any failed response or exception aborts: the service is stopped, the
 * database released and a FailureNotifier posted; a full run posts a SuccessNotifier instead.
 */
package fr.solnedex.android.core.sync;

import android.os.Handler;
import android.util.Log;

import fr.solnedex.android.core.database.DatabaseManager;
import fr.solnedex.android.core.greendao.Block;
import fr.solnedex.android.core.greendao.BlockDao;
import fr.solnedex.android.core.greendao.DaoSession;
import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.greendao.InsoleDao;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.greendao.SessionDao;
import fr.solnedex.android.core.notification.StorageReadNotification;
import fr.solnedex.android.core.utils.SolnedexApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;

class SyncThread extends Thread {

    /**
     * Supplies the context, the requested session ids and the listener used by the notifiers.
     */
    final SyncService owner;

    /**
     * Comes from the service; notifiers are posted here so listener calls run on its thread rather
     * than this one.
     */
    private Handler handler;
    private SyncApi api;
    /**
     * Set when run starts and nulled by closeDatabase, so the session is released at most once.
     */
    private DatabaseManager database;

    /**
     * Volatile because stopSync can be called from other threads while run reads the flag.
     */
    private volatile boolean running;

    public SyncThread(SyncService owner, Handler handler, HttpUrl baseUrl) {
        this.owner = owner;
        this.handler = handler;

        // Zero means no timeout in OkHttp, so each call waits until the peer answers or the
        // connection drops.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(0L, TimeUnit.SECONDS)
                .writeTimeout(0L, TimeUnit.SECONDS)
                .readTimeout(0L, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(new JsonConverterFactory())
                .build();


        this.api = retrofit.create(SyncApi.class);
    }

    @Override
    public void run() {

        running = true;

        database = DatabaseManager.getInstance(owner.context);
        DaoSession session = database.getDaoSession();
        SessionDao sessionDao = session.getSessionDao();
        BlockDao blockDao = session.getBlockDao();
        InsoleDao insoleDao = session.getInsoleDao();

        // Check sessions to transfer
        List<Session> sessions;
        // Explicit ids are loaded one by one in the given order, e.g. ids {7, 9} give a two-item
        // list; no ids load every stored session.
        if (owner.sessionIds == null || owner.sessionIds.length == 0) {
            sessions = sessionDao.loadAll();
        }
        else {
            sessions = new ArrayList<>();
            for (int i = 0; i < owner.sessionIds.length; i++)
                sessions.add(i, sessionDao.load(owner.sessionIds[i]));
        }

        try {
            // An IOException or unsuccessful response here only skips the marking; the upload
            // still proceeds.
            Response<List<String>> response = api.getWarranty().execute();
            if (response != null && response.isSuccessful()) {
                // Each returned string is matched against the insole Address column; strings with
                // no local insole are ignored.
                for (String id: response.body()) {
                    Insole insole = insoleDao.queryBuilder()
                            .where(InsoleDao.Properties.Address.eq(id))
                            .build()
                            .unique();
                    if (insole != null) {
                        insole.setWarrantyExpired(true);
                        insoleDao.update(insole);
                        // The manager's copy is what the session warning reads and what a connection saves back.
                        Insole current = ((SolnedexApplication) owner.context.getApplicationContext()).getMainManager().getInsole(insole.getSide());
                        if (current != null && insole.getId().equals(current.getId())) {
                            current.setWarrantyExpired(true);
                        }
                    }
                }
            }
        }
        catch (IOException e) {

        }

        // Transfer session count
        try {
            JSONObject jsonData = new JSONObject();
            // With 3 sessions the body is {"nb":3}; the count is sent even when it is zero.
            jsonData.put("nb", sessions.size());
            Response<Void> response = api.postSessionCount(jsonData.toString()).execute();
            if (response == null || !response.isSuccessful()) {
                this.abortSync();
                return;
            }
        }
        catch (IOException | JSONException e) {
            Log.e(SyncService.TAG, Log.getStackTraceString(e));
            this.abortSync();
            return;
        }

        // Stop is checked before every session; if stopped, sendFinish has already sent the stop
        // message and released the database.
        for (Session s: sessions) {
            if (!this.sendFinish())
                return;

            // Queried up front; the list size becomes the block count sent after the insoles.
            List<Block> blocks = blockDao.queryBuilder()
                    .where(BlockDao.Properties.SessionId.eq(s.getId()))
                    .list();

            // Transfer session
            try {
                Response<Void> response = api.postSession(s).execute();
                if (response == null || !response.isSuccessful()) {
                    this.abortSync();
                    return;
                }

                // Transfer insoles
                Long idLeft = s.getInsoleleftId();
                // A missing insole id or row is skipped; only a failed upload aborts.
                if (idLeft != null) {
                    Insole insole = insoleDao.load(idLeft);
                    if (insole != null) {
                        Response<Void> responseInsole = api.postInsole(insole).execute();
                        if (responseInsole == null || !responseInsole.isSuccessful()) {
                            this.abortSync();
                            return;
                        }
                    }
                }

                Long idRight = s.getInsolerightId();
                if (idRight != null) {
                    Insole insole = insoleDao.load(idRight);
                    if (insole != null) {
                        Response<Void> responseInsole = api.postInsole(insole).execute();
                        if (responseInsole == null || !responseInsole.isSuccessful()) {
                            this.abortSync();
                            return;
                        }
                    }
                }


                // Second stop check, after the insoles and before any block is sent.
                if (!this.sendFinish())
                    return;

                // Transfer block count
                JSONObject jsonData = new JSONObject();
                jsonData.put("nb", blocks.size());
                Response<Void> responseBlockCount = api.postBlockCount(jsonData.toString()).execute();
                if (responseBlockCount == null || !responseBlockCount.isSuccessful()) {
                    this.abortSync();
                    return;
                }

                // Transfer blocks
                for (Block block: blocks) {

                    // Get raw data
                    block.loadRaw(owner.context);
                    // A missing raw block only raises a storage-read notification; the block is
                    // still posted.
                    if (block.getRawBlock() == null) {
                        new StorageReadNotification(owner.context).notifyStorageRead();
                    }

                    Response<Void> responseBlock = api.postBlock(block).execute();
                    if (responseBlock == null || !responseBlock.isSuccessful()) {
                        this.abortSync();
                        return;
                    }
                }

            }
            catch (IOException | JSONException e) {
                Log.e(SyncService.TAG, Log.getStackTraceString(e));
                this.abortSync();
                return;
            }
        }

        // Final stop check; if a stop came during the last session, sendFinish has already sent
        // the stop message and both the finish and success below are skipped.
        if (this.sendFinish()) {
            // Clears running before the final message; completeSync's owner.stop clears it again.
            this.stopSync();

            // Finish
            try {
                Response<Void> response = api.postStop("{\"msg\":\"finish\"}").execute();
                if (response == null || !response.isSuccessful()) {
                    this.abortSync();
                    return;
                }
            }
            catch (IOException e) {
                Log.e(SyncService.TAG, Log.getStackTraceString(e));
                this.abortSync();
                return;
            }

            this.completeSync();
        }
    }

    /**
     * Returns whether the sync should continue. When running is false it sends a best-effort stop
     * message, logs any failure of it and releases the database, and the caller then returns
     * without notifying any listener.
     */
    private boolean sendFinish() {
        if (!running) {
            // Stopped -> send close and finish
            try {
                api.postStop("{\"msg\":\"finish\"}").execute();
            }
            catch (IOException e) {
                Log.e(SyncService.TAG, Log.getStackTraceString(e));
            }
            finally {
                this.closeDatabase();
            }
        }
        return running;
    }

    /**
     * owner.stop also clears running through stopSync, then the database is released and a failure
     * is posted to the handler.
     */
    private void abortSync() {

        this.owner.stop();
        this.closeDatabase();
        this.postFailure();
    }

    private void completeSync() {

        this.owner.stop();
        this.closeDatabase();
        this.postSuccess();
    }

    /**
     * The null check makes repeated calls harmless: only the first releases the session.
     */
    private void closeDatabase() {

        if (database != null) {
            database.releaseSession();
            database = null;
        }
    }

    private void postSuccess() {

        handler.post(new SuccessNotifier(this));
    }

    private void postFailure() {

        handler.post(new FailureNotifier(this));
    }

    /**
     * Only requests a stop; the thread finishes its current HTTP call and sees the flag at its
     * next check.
     */
    public void stopSync() {
        this.running = false;
    }
}
