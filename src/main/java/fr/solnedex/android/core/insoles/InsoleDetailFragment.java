/*
 * Shows one stored insole, loaded from the "insole_id" argument, and offers firmware update and
 * delete from the options menu. Both actions check the MainManager taken from the application. An
 * update is refused while the manager runs, and deletion is refused while the manager holds this
 * same insole, with a disconnect offered instead. A confirmed deletion first detaches the insole
 * from the manager if it is attached. A RemoveInsoleTask then deletes it and calls the hosting
 * context back through CompletionListener.
 */
package fr.solnedex.android.core.insoles;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import fr.solnedex.android.core.LayoutIds;
import fr.solnedex.android.core.MenuIds;
import fr.solnedex.android.core.StringResourceIds;
import fr.solnedex.android.core.ViewIds;
import fr.solnedex.android.core.database.DatabaseManager;
import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.services.mainmanager.MainManager;
import fr.solnedex.android.core.update.UpdateFragment;
import fr.solnedex.android.core.utils.DeviceUtils;
import fr.solnedex.android.core.utils.SolnedexApplication;
import fr.solnedex.android.core.utils.Preferences;

public class InsoleDetailFragment extends UpdateFragment
{
    /**
     * Loaded in onCreateView. The id must match a stored row, because getSide() and getAddress()
     * are called on it right after loading.
     */
    protected Insole insole;

    private boolean connected;

    /**
     * Application-wide manager fetched in onCreateView and read by the menu handlers and the
     * dialog listeners.
     */
    protected MainManager mainManager;

    /**
     * The attached context, cast in onAttach and cleared in onDetach. RemoveInsoleTask calls it
     * when the deletion finishes.
     */
    CompletionListener listener;

    private static final String TAG = InsoleDetailFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(LayoutIds.fragment_insole_details, container, false);

        Bundle args = this.getArguments();
        // Without arguments the id falls back to 0.
        long insoleId = args != null ? args.getLong("insole_id") : 0;

        loadInsole(insoleId);

        Insole connectedInsole = Preferences.loadInsole(getActivity(), this.insole.getSide());
        // connected is true only when Preferences holds an insole for the same side with an equal
        // address. A missing stored insole gives false.
        this.connected = connectedInsole != null && this.insole.getAddress().equals(connectedInsole.getAddress());

        InsoleView insoleView = (InsoleView)rootView.findViewById(ViewIds.insole_view);
        insoleView.showInsole(insole);

        setHasOptionsMenu(true);

        // mainManager is set only here, so the menu handlers depend on the view having been
        // created first.
        mainManager = ((SolnedexApplication)this.getContext()
                .getApplicationContext())
                .getMainManager();

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(MenuIds.insole_detail, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        int id = item.getItemId();

        // The checks run in order. A running manager blocks the update first, then a disabled
        // Bluetooth adapter, and the confirm dialog appears only after both pass.
        if(id == ViewIds.action_update_firmware)
        {
            if(mainManager.isRunning() )
            {
                showConnectionStartedDialog();
            }
            else
            {
                if(!DeviceUtils.isBluetoothEnabled())
                {
                    showBluetoothDisabledDialog();
                }
                else
                {
                    showFirmwareUpdateDialog();
                }
            }

            handled = true;
        }
        else if(id == ViewIds.action_delete)
        {
            // Delete is blocked only when all three conditions hold: the manager runs, it has an
            // insole on this side, and that insole's address equals this one's. A running manager
            // with a different insole on this side still allows deletion.
            if(mainManager.isRunning() && mainManager.getInsole(insole.getSide()) != null && mainManager.getInsole(insole.getSide()).getAddress().equals(insole.getAddress()))
            {
                showUnableToRemoveDialog();
            }
            else
            {
                confirmRemove(insole);
            }
        }

        return handled;
    }

    /**
     * Overrides UpdateFragment's version. The OK button leads to FirmwareUpdateListener, and
     * cancel just closes the dialog.
     */
    @Override
    protected void showFirmwareUpdateDialog()
    {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(StringResourceIds.firmware_update_title)
                .setMessage(StringResourceIds.firmware_update_insole_message)
                .setPositiveButton(StringResourceIds.ok, new FirmwareUpdateListener(this))
                .setNegativeButton(StringResourceIds.cancel, null)
                .create();

        dialog.show();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Init listener
        listener = (CompletionListener)context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a RemoveInsoleTask finishing after detach skips the callback.
        listener = null;
    }

    private void confirmRemove(Insole insole)
    {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(StringResourceIds.insole_remove_title)
                .setMessage(StringResourceIds.insole_remove_message)
                .setPositiveButton(StringResourceIds.yes, new RemoveConfirmListener(this, insole))
                .setNegativeButton(StringResourceIds.no, null)
                .create();
        dialog.show();
    }

    private void showUnableToRemoveDialog()
    {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(StringResourceIds.insole_unable_to_remove_title)
                .setMessage(StringResourceIds.insole_unable_to_remove_message)
                .setPositiveButton(StringResourceIds.disconnect_maj, new DisconnectListener(this))
                .setNegativeButton(StringResourceIds.cancel, null)
                .create();
        dialog.show();
    }

    /**
     * Called from RemoveConfirmListener. A null insole does nothing.
     */
    void removeInsole(Insole insole)
    {
        if(insole !=  null)
        {
            Insole connectedInsole = mainManager.getInsole(insole.getSide());
            // The manager's slot for this side is cleared only when it holds this insole by
            // address, and this happens before the row is deleted in the background.
            if(connectedInsole != null && connectedInsole.getAddress().equals(insole.getAddress()))
            {
                mainManager.setInsole(null, insole.getSide());
            }

            new RemoveInsoleTask(this, insole).execute();
        }
    }

    private void loadInsole(long insoleId)
    {
        DatabaseManager databaseManager = DatabaseManager.getInstance(this.getContext());
        insole = databaseManager.getDaoSession().getInsoleDao().load(insoleId);
        // The inherited insoles field wraps the single insole for the update progress dialog.
        insoles = new Insole[] {insole};
        // The session is released right after the single load.
        databaseManager.releaseSession();
    }

    /**
     * The yes button goes to BluetoothEnableListener, which asks the system to enable Bluetooth.
     */
    protected void showBluetoothDisabledDialog()
    {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(StringResourceIds.dialog_bt_disabled_title)
                .setMessage(StringResourceIds.dialog_bt_disabled_for_insole_updating_msg)
                .setPositiveButton(StringResourceIds.yes, new BluetoothEnableListener(this))
                .setNegativeButton(StringResourceIds.no, null)
                .create();
        dialog.show();
    }

    /**
     * Informational only, since the OK button has no listener.
     */
    protected void showConnectionStartedDialog()
    {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(StringResourceIds.dialog_connection_started_title)
                .setMessage(StringResourceIds.dialog_connection_started_msg)
                .setPositiveButton(StringResourceIds.ok, null)
                .create();
        dialog.show();
    }
}
