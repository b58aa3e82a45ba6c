/*
 * Lists stored insoles in pairs through InsolePairAdapter, loading them with a LoadInsolesTask
 * started in onCreateView. The task fills the adapter, sets dataLoaded and toggles the empty-state
 * views, which start hidden. While resumed, the fragment listens for local Bluetooth connection
 * and disconnection broadcasts and redraws the list on either, once data has loaded. Row taps go
 * through InsoleItemClickListener to onInsoleClicked, which is empty here.
 */
package fr.solnedex.android.core.insoles;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import fr.solnedex.android.core.LayoutIds;
import fr.solnedex.android.core.ViewIds;
import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.services.mainmanager.MainManager;
import fr.solnedex.android.core.utils.SolnedexApplication;

public class InsoleListFragment extends Fragment
{
    protected ListView listView;

    protected InsolePairAdapter adapter;

    /**
     * The attached context, cast in onAttach. onAttach throws ClassCastException if the context
     * does not implement InsoleListListener.
     */
    protected InsoleListListener listener;

    protected View emptyLayout;

    protected View emptyImage;

    protected MainManager mainManager;

    /**
     * Keeps onResume and onPause from registering or unregistering the receiver twice.
     */
    protected boolean receiverRegistered = false;

    /**
     * Set only by LoadInsolesTask after the adapter is filled. Until then, broadcasts are ignored.
     */
    boolean dataLoaded = false;

    private static final String TAG = InsoleListFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(LayoutIds.fragment_insoles, container, false);

        // Init adapter
        listView = (ListView) rootView.findViewById(ViewIds.list_insoles);
        adapter = new InsolePairAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new InsoleItemClickListener(this));
        emptyLayout = rootView.findViewById(ViewIds.no_insole_added_yet_layout);
        // Both empty-state views start hidden, and LoadInsolesTask shows them only for an empty
        // result.
        emptyLayout.setVisibility(View.GONE);
        emptyImage = rootView.findViewById(ViewIds.img_no_insole);
        emptyImage.setVisibility(View.GONE);

        setHasOptionsMenu(true);

        // Get the main manager
        mainManager = ((SolnedexApplication)this.getContext()
                .getApplicationContext())
                .getMainManager();

        // Load insoles
        loadInsoles();

        return rootView;
    }

    /**
     * Empty here, so subclasses can override it to react to a tapped row.
     */
    protected void onInsoleClicked(int position, Insole leftInsole, Insole rightInsole) {}

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Init listener
        listener = (InsoleListListener)context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Register for connection broadcasts
        if(!receiverRegistered)
        {
            // Registered on resume and removed in onPause, so broadcasts are handled only between
            // those two calls.
            registerBluetoothReceiver();
            receiverRegistered = true;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Unregister from connection broadcasts
        if(receiverRegistered)
        {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(bluetoothReceiver);
            receiverRegistered = false;
        }
    }

    protected void registerBluetoothReceiver()
    {
        IntentFilter filter = new IntentFilter();
        // These actions arrive through LocalBroadcastManager, so only senders inside the app
        // process reach this receiver.
        filter.addAction("fr.solnedex.btconnection");
        filter.addAction("fr.solnedex.btdisconnection");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(bluetoothReceiver, filter);
    }

    private void loadInsoles()
    {
        // The application context is passed, so the background database load does not use the
        // activity.
        new LoadInsolesTask(this, this.getActivity().getApplicationContext()).execute();
    }

    protected BroadcastReceiver bluetoothReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if ("fr.solnedex.btconnection".equals(action))
            {
                // Both actions lead to the same redraw, and only after the first load, so the
                // adapter is never refreshed before it has been filled.
                if(dataLoaded)
                {
                    adapter.notifyDataSetChanged();
                }
            }
            else if ("fr.solnedex.btdisconnection".equals(action))
            {
                if(dataLoaded)
                {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };
}
