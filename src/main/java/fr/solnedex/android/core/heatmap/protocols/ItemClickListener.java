/*
 * Asks for confirmation before a tapped protocol is deleted. Each item click opens a dialog whose
 * OK button removes that position through DeleteConfirmListener, and whose Cancel button has no
 * listener, so it only dismisses the dialog.
 */
package fr.solnedex.android.core.heatmap.protocols;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import fr.solnedex.android.core.StringResourceIds;

class ItemClickListener implements AdapterView.OnItemClickListener
{
    final ProtocolsFragment fragment;

    ItemClickListener(ProtocolsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        new AlertDialog.Builder(fragment.getContext())
            .setMessage(StringResourceIds.delete_protocol)
            .setPositiveButton(StringResourceIds.ok, new DeleteConfirmListener(this, position))
            .setNegativeButton(StringResourceIds.cancel, null)
            .create()
            .show();
    }
}
