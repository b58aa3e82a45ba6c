/*
 * Base screen for insole firmware updates that an InsoleUpdater drives through the
 * InsoleUpdateListener callbacks. A subclass provides the prompt that starts an update, and the
 * callbacks move one shared UpdateProgressDialog through its states: a block count makes the bar
 * determinate, each progress call moves it, and onDone, onAllUpdated or onFailed dismiss it.
 * Failures are shown as an alert chosen by code, and success as a toast per insole plus one final
 * alert.
 */
package fr.solnedex.android.core.update;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import fr.solnedex.android.core.StringResourceIds;
import fr.solnedex.android.core.greendao.Insole;

import java.util.List;

/**
 * Base of a screen that updates insole firmware: it shows the update's progress, its success and
 * its failures.
 */
public abstract class UpdateFragment extends Fragment implements InsoleUpdateListener {

    /** The insoles the update is for */
    public Insole[] insoles;

    /**
     * Must be set before the controller's first callback, since every progress, done and failure
     * callback dereferences it.
     */
    public UpdateProgressDialog progressDialog;

    public InsoleUpdater updateController;

    protected abstract void showFirmwareUpdateDialog();

    public void showNoInternetDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(StringResourceIds.no_internet)
                .setMessage(StringResourceIds.firmware_update_failure_message_no_internet)
                .setPositiveButton(StringResourceIds.ok, null)
                .create()
                .show();
    }

    /**
     * Switches the dialog from its connecting message to a determinate bar whose maximum is count.
     */
    @Override
    public void onBlockCount(int count) {
        progressDialog.setBlockCount(count);
    }

    /**
     * progress is the number of blocks sent so far, so it runs from 1 up to the last block count.
     */
    @Override
    public void onProgress(int progress) {
        progressDialog.setProgress(progress);
    }

    @Override
    public void onDone() {
        progressDialog.dismiss();
    }

    @Override
    public void onInsoleUpdated(Insole insole) {
        Toast.makeText(getActivity(), getString(StringResourceIds.firmware_update_success_for_insole, insole.getName()),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * An empty list means every insole was already up to date, which the controller has said.
     */
    @Override
    public void onAllUpdated(List<Insole> updated) {
        progressDialog.dismiss();
        // The dialog is dismissed in both cases, so with nothing updated the screen simply closes
        // the progress with no further alert.
        if (!updated.isEmpty()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(StringResourceIds.firmware_update_success)
                    .setMessage(StringResourceIds.firmware_update_success_message)
                    .setPositiveButton(StringResourceIds.ok, null)
                    .create()
                    .show();
        }
    }

    /**
     * The message tells the failure by the controller's code.
     */
    @Override
    public void onFailed(Insole insole, int code, List<Insole> updated) {
        progressDialog.dismiss();
        int message;
        // Codes with no case here, such as 2 or 3, get the generic no-reason message.
        switch (code) {
            case 1:
                message = StringResourceIds.firmware_update_failure_message_no_insole;
                break;
            case 4:
                message = StringResourceIds.firmware_update_failure_message_not_Scanned;
                break;
            case 5:
                message = StringResourceIds.firmware_update_failure_message_backend;
                break;
            case 6:
                message = StringResourceIds.firmware_update_failure_message_connection;
                break;
            case 7:
                message = StringResourceIds.firmware_update_failure_message_process_error;
                break;
            case 8:
                message = StringResourceIds.firmware_update_failure_message_null_version;
                break;
            default:
                message = StringResourceIds.firmware_update_failure_message_no_reason;
                break;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(StringResourceIds.firmware_update_failure)
                .setMessage(message)
                .setPositiveButton(StringResourceIds.ok, null)
                .create()
                .show();
    }
}
