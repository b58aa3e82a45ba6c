/*
 * Forwards taps on the add button to ProtocolsFragment.addProtocol, which reads and validates the
 * typed name.
 */
package fr.solnedex.android.core.heatmap.protocols;

import android.view.View;

class AddClickListener implements View.OnClickListener
{
    final ProtocolsFragment fragment;

    AddClickListener(ProtocolsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.addProtocol();
    }
}
