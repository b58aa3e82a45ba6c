/*
 * Runs when the user confirms the firmware-update dialog on InsoleDetailFragment. Without a
 * network connection it shows the fragment's no-internet dialog. Otherwise it opens a progress
 * dialog, builds an update controller that reports back to the fragment, and starts updating the
 * fragment's insole.
 */
package fr.solnedex.android.core.insoles;

import android.content.DialogInterface;

import fr.solnedex.android.core.update.DefaultUpdaterFactory;
import fr.solnedex.android.core.update.InsoleUpdateController;
import fr.solnedex.android.core.update.UpdateProgressDialog;
import fr.solnedex.android.core.utils.DeviceUtils;

class FirmwareUpdateListener implements DialogInterface.OnClickListener
{
    final InsoleDetailFragment fragment;

    FirmwareUpdateListener(InsoleDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if(!DeviceUtils.isNetworkConnected(fragment.getContext()))
        {
            fragment.showNoInternetDialog();
        }
        else
        {
            // Init progress dialog
            fragment.progressDialog = new UpdateProgressDialog(fragment.getActivity(), fragment.insoles);
            // The progress dialog is built over fragment.insoles, the one-element array that
            // loadInsole filled, and is shown before the update starts.
            fragment.progressDialog.show();

            // Update firmware
            fragment.updateController = new InsoleUpdateController(fragment.getActivity().getApplicationContext(), new DefaultUpdaterFactory());
            // The fragment is set as the controller's listener, so the controller's reports go
            // back to it.
            fragment.updateController.setListener(fragment);
            fragment.updateController.updateInsoles(fragment.insole);
        }
    }
}
