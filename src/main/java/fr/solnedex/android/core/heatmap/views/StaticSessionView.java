/*
 * Form for a static session: protocol, frequency and duration spinners, all inflated into this
 * layout. The protocol choices are the built-in array followed by the names saved in Preferences,
 * the same list ProtocolsFragment edits, and they are read once at construction. getSession turns
 * the protocol and duration selections into a new Session tagged POSE. The frequency spinner is
 * disabled and is not read.
 */
package fr.solnedex.android.core.heatmap.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import fr.solnedex.android.core.ArrayResources;
import fr.solnedex.android.core.LayoutIds;
import fr.solnedex.android.core.ViewIds;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

public class StaticSessionView extends SessionFormView
{
    private Spinner protocolSpinner;
    private ArrayAdapter<String> protocolAdapter;
    private Spinner frequencySpinner;
    private ArrayAdapter<String> frequencyAdapter;
    private Spinner durationSpinner;
    private ArrayAdapter<String> durationAdapter;

    public StaticSessionView(Context context)
    {
        super(context);
        initViews();
    }

    private void initViews()
    {
        LayoutInflater.from(getContext()).inflate(
            LayoutIds.view_edit_session_static, this, true
        );

        protocolSpinner = (Spinner)findViewById(ViewIds.spinner_protocol);
        List<String> protocolList = new ArrayList<String>();
        // Built-in entries come first, so their positions stay fixed whatever names have been
        // saved.
        for (final String s : getResources().getStringArray(ArrayResources.protocol_array))
        {
            protocolList.add(s);
        }
        List<String> added = Preferences.loadProtocols(getContext());
        // With no saved list, only the built-in entries are offered.
        if (added != null)
        {
            protocolList.addAll(added);
        }
        // The adapter holds protocolList, so the positions that getSession reads index into it.
        protocolAdapter = new ArrayAdapter<String>(getContext(), LayoutIds.spinner_item_white, protocolList);
        protocolAdapter.setDropDownViewResource(LayoutIds.spinner_dropdown_item);
        protocolSpinner.setAdapter(protocolAdapter);
        Drawable drawable = protocolSpinner.getBackground().getConstantState().newDrawable();
        drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        protocolSpinner.setBackground(drawable);

        frequencySpinner = (Spinner)findViewById(ViewIds.spinner_frequency);
        // Disabled, so the user sees the frequency but cannot change it.
        frequencySpinner.setEnabled(false);
        frequencyAdapter = new ArrayAdapter<String>(getContext(), LayoutIds.spinner_item_white, getResources().getStringArray(ArrayResources.frequency_array));
        frequencyAdapter.setDropDownViewResource(LayoutIds.spinner_dropdown_item);
        frequencySpinner.setAdapter(frequencyAdapter);

        durationSpinner = (Spinner)findViewById(ViewIds.spinner_duration);
        durationAdapter = new ArrayAdapter<String>(getContext(), LayoutIds.spinner_item_white, getResources().getStringArray(ArrayResources.duration_array));
        durationAdapter.setDropDownViewResource(LayoutIds.spinner_dropdown_item);
        durationSpinner.setAdapter(durationAdapter);
        // Tinted like protocolSpinner, in a drawable of its own. The frequency spinner keeps its
        // default background.
        drawable = durationSpinner.getBackground().getConstantState().newDrawable();
        drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        durationSpinner.setBackground(drawable);
    }

    @Override
    public Session getSession()
    {
        Session session = new Session();
        // The data type is fixed here, unlike DynamicSessionView, which chooses it from a spinner.
        session.setDataType(Session.DataType.POSE.name());
        int index = protocolSpinner.getSelectedItemPosition();
        // The first two entries map to the built-in protocols, the rest are user-defined names
        if (index < 2) {
            // The chosen protocol is stored in the comments field. For positions 0 and 1 it is the
            // name of the Protocol value at that ordinal, so the protocol array's first two
            // entries must follow the enum's order.
            session.setComments(Session.Protocol.values()[index].name());
        }else {
            // Past the built-ins, the stored text is the spinner entry itself, for example a saved
            // name at position 2.
            session.setComments(protocolAdapter.getItem(index));
        }
        // Only position 0 gives 31600; every other duration position gives 51200.
        session.setDuration(durationSpinner.getSelectedItemPosition() == 0 ? 31600L : 51200L);
        return session;
    }
}
