/*
 * Updates a list of insoles one at a time, each with a fresh updater from the factory, and reports
 * to one InsoleUpdateListener. updateInsoles drops nulls and starts the first insole.
 * onInsoleUpdated, or onFailure with code 11, advances index and starts the next insole, until
 * onAllUpdated. Every other failure code is translated and ends the run through finish, which
 * reports at most once per updateInsoles call.
 */
package fr.solnedex.android.core.update;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import fr.solnedex.android.core.StringResourceIds;
import fr.solnedex.android.core.database.DatabaseManager;
import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.greendao.InsoleDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class InsoleUpdateController implements UpdaterCallback, InsoleUpdater {

    private static final String tag = InsoleUpdateController.class.getSimpleName();

    private final UpdaterFactory factory;
    private Updater updater;
    private InsoleUpdateListener listener;
    private Context context;
    private ArrayList<Insole> insoles;
    private List<Insole> updated;

    /**
     * Position in insoles of the insole being updated now. The callbacks read it, so it may move
     * only when an insole finishes. updateInsoles and cancel reset it to 0.
     */
    private int index = 0;
    // a failure has already been reported for the current updateInsoles()
    private boolean finished = false;
    // some updaters are currently running
    @SuppressWarnings("unused")
    private boolean running = false;

    private byte[] payload;

    public InsoleUpdateController(Context context, UpdaterFactory factory) {
        this.context = context;
        this.factory = factory;
    }

    @Override
    public void updateInsoles(Insole... params) {
        updated = new ArrayList<Insole>();
        index = 0;
        finished = false;
        insoles = new ArrayList<Insole>(Arrays.asList(params));
        // Removes every null, so (a, null, b) becomes (a, b) and index counts only real insoles.
        insoles.removeAll(Collections.singleton(null));
        if (insoles.size() == 0) {
            // An empty list is reported as failure code 1 with no insole. The listener must
            // already be set, since finish calls it without a null check.
            finish(null, 1);
            return;
        }
        running = true;
        startUpdate(insoles.get(index));
    }

    private void startUpdate(Insole insole) {
        // Stops any previous updater and clears its listener before the next one is created.
        releaseUpdater();
        updater = factory.createUpdater(context);
        updater.setListener(this);
        ((BluetoothUpdater)updater).setPayload(payload);
        updater.start(insole, null);
    }

    private void finish(Insole insole, int errorCode) {
        if (finished == false) {
            finished = true;
            // Callers evaluate insoles.get(index) before cancel resets index to 0, so the reported
            // insole is still the one that failed.
            cancel();
            listener.onFailed(insole, errorCode, updated);
        }
    }

    @Override
    public void cancel() {
        index = 0;
        running = false;
        releaseUpdater();
    }

    private void releaseUpdater() {
        if (updater != null) {
            updater.cancel();
            updater.setListener(null);
            updater = null;
        }
    }

    @Override
    public void setListener(InsoleUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onInsoleUpdated(Insole insole) {
        // find insole database index
        Insole originalInsole = insoles.get(index);
        DatabaseManager dbManager = DatabaseManager.getInstance(context);
        InsoleDao insoleDao = dbManager.getDaoSession().getInsoleDao();

        // update local insoles
        originalInsole.setVersion(insole.getVersion());
        originalInsole.setVersionCode(insole.getVersionCode());
        // The version fields from the callback's insole are copied onto the list's own insole, and
        // that object is the one stored and passed to the listener.
        insoleDao.update(originalInsole);
        dbManager.releaseSession();

        if (listener != null) {
            listener.onInsoleUpdated(originalInsole);
        }
        // start another update or finish the process
        index++;
        // updated holds the callback's insole, not originalInsole.
        updated.add(insole);
        // Example: with two insoles, the second success makes index 2, equal to the size, so the
        // run ends with onAllUpdated. Otherwise the next insole starts.
        if (index == insoles.size()) {
            if (listener != null) {
                listener.onAllUpdated(updated);
            }
        } else {
            startUpdate(insoles.get(index));
        }
    }

    @Override
    public void onFailure(int code) {
        Log.i(tag, "update failure code " + code);
        // maps updater failure codes to listener failure codes
        switch (code) {
            case 1:
                this.finish(insoles.get(index), 4);
                break;
            case 2:
            case 7:
                this.finish(insoles.get(index), 6);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
                this.finish(insoles.get(index), 7);
                break;
            case 9:
                this.finish(insoles.get(index), 5);
                break;
            case 10:
                this.finish(insoles.get(index), 1);
                break;
            case 11:
                // insole already up to date, go on with the next one
                Toast.makeText(context,
                        String.format(context.getResources().getString(StringResourceIds.firmware_update_up_to_date), insoles.get(index).getName()),
                        Toast.LENGTH_SHORT).show();
                // The skipped insole does not join updated. Reaching the end here calls
                // onAllUpdated, so a listener must be set.
                index++;
                if (index == insoles.size()) {
                    listener.onAllUpdated(updated);
                }
                else {
                    startUpdate(insoles.get(index));
                }
                break;
            case 12:
                this.finish(insoles.get(index), 8);
                break;
            // Any code not listed, such as 0 or 13, ends the run with listener code 3.
            default:
                this.finish(insoles.get(index), 3);
                break;
        }
    }

    /**
     * These pass-through callbacks reach the listener only when one is set, and they never change
     * index.
     */
    @Override
    public void onProgress(int progress) {
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    @Override
    public void onBlockCount(int count) {
        if (listener != null) {
            listener.onBlockCount(count);
        }
    }

    @Override
    public void onDone() {
        if (listener != null) {
            listener.onDone();
        }
    }
}
