package fr.solnedex.android.core.heatmap.protocols;

import android.support.v7.app.t;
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
        // The tapped position is captured now and only used if ok is pressed. Cancel has no
        // listener and changes nothing.
        new t(fragment.m())
            .b(StringResourceIds.delete_protocol)
            .a(StringResourceIds.ok, new DeleteConfirmListener(this, position))
            .b(StringResourceIds.cancel, null)
            .b()
            .show();
    }
}
