/*
 * List click handler that passes the tapped row to InsoleListFragment.onInsoleClicked.
 */
package fr.solnedex.android.core.insoles;

import android.view.View;
import android.widget.AdapterView;

class InsoleItemClickListener implements AdapterView.OnItemClickListener
{
    final InsoleListFragment fragment;

    InsoleItemClickListener(InsoleListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
    {
        // The adapter is asked twice for the same position, with side 1 for the left insole and
        // side 2 for the right.
        fragment.onInsoleClicked(position, this.fragment.adapter.getInsole(position, 1), this.fragment.adapter.getInsole(position, 2));
    }
}
