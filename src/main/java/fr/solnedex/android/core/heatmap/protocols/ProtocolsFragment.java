/*
 * Lets the user manage a list of custom protocol names kept in Preferences. onCreateView builds
 * the list and the add button, then loads the saved names into protocols, and the add-button and
 * item-confirmation listeners call back into addProtocol and removeProtocol. The protocols field
 * is the source of truth: after every change the adapter is rebuilt from it and the whole list is
 * saved again, so list positions stay equal to indexes in protocols.
 */
package fr.solnedex.android.core.heatmap.protocols;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import fr.solnedex.android.core.LayoutIds;
import fr.solnedex.android.core.StringResourceIds;
import fr.solnedex.android.core.ViewIds;
import fr.solnedex.android.core.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

public class ProtocolsFragment extends Fragment
{
    private List<String> protocols;
    private View addButton;
    private ListView listView;
    private ArrayAdapter<String> protocolAdapter;
    private EditText protocolInput;

    public static Fragment newInstance()
    {
        return new ProtocolsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(LayoutIds.fragment_protocols, container, false);
        addButton = rootView.findViewById(ViewIds.button_add);
        addButton.setOnClickListener(new AddClickListener(this));
        listView = (ListView)rootView.findViewById(ViewIds.list_protocols);
        // The adapter starts empty over its own list, and loadProtocols fills it, so loadProtocols
        // must run after the adapter exists.
        protocolAdapter = new ArrayAdapter<String>(getContext(), LayoutIds.item_protocol, new ArrayList<String>());
        listView.setAdapter(protocolAdapter);
        protocolInput = (EditText)rootView.findViewById(ViewIds.edit_add_protocol);
        listView.setOnItemClickListener(new ItemClickListener(this));
        loadProtocols();
        return rootView;
    }

    private void loadProtocols()
    {
        protocols = Preferences.loadProtocols(getContext());
        // A missing saved list becomes an empty one, so later calls can use protocols without null
        // checks.
        if (protocols == null)
            protocols = new ArrayList<String>();
        protocolAdapter.addAll(protocols);
        protocolAdapter.notifyDataSetChanged();
    }

    final void addProtocol()
    {
        String input = protocolInput.getText().toString();
        // Empty input skips validation but still falls through to the refresh and save below.
        if (!input.isEmpty())
        {
            // At most 10 names are kept: with 10 already stored, an 11th is refused with a dialog.
            if (protocols.size() >= 10)
            {
                new AlertDialog.Builder(getContext())
                    .setMessage(StringResourceIds.too_many_protocols)
                    .setPositiveButton(StringResourceIds.ok, null)
                    .create()
                    .show();
                return;
            }
            else
            {
                // Overlong names are silently ignored
                if (input.length() >= 30)
                    return;

                // Exact, case-sensitive duplicates are refused.
                if (protocols.contains(input))
                {
                    new AlertDialog.Builder(getContext())
                        .setMessage(StringResourceIds.protocol_already_exists)
                        .setPositiveButton(StringResourceIds.ok, null)
                        .create()
                        .show();
                    return;
                }
                protocols.add(input);
            }
        }
        protocolAdapter.clear();
        protocolAdapter.addAll(protocols);
        protocolAdapter.notifyDataSetChanged();
        Preferences.saveProtocols(getContext(), protocols);
    }

    void removeProtocol(int index)
    {
        // index comes from the list view position, which is valid because the adapter mirrors
        // protocols in the same order.
        protocols.remove(index);
        protocolAdapter.clear();
        protocolAdapter.addAll(protocols);
        protocolAdapter.notifyDataSetChanged();
        Preferences.saveProtocols(getContext(), protocols);
    }
}
