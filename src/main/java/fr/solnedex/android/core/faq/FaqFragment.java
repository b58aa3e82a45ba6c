/*
 * Shows one of three help dialogs, picking its layout from an integer that a static factory stores
 * in the arguments Bundle: 1 for connection, 2 for scan and 3 for transfer. onCreate applies a
 * frameless style. onCreateView reads the type back, inflates the matching layout and wires its OK
 * button to a FaqOkListener that dismisses the fragment.
 */
package fr.solnedex.android.core.faq;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.solnedex.android.core.LayoutIds;
import fr.solnedex.android.core.StyleIds;
import fr.solnedex.android.core.ViewIds;

public class FaqFragment extends DialogFragment
{
    public static FaqFragment newConnectionInstance()
    {
        Bundle args = new Bundle();
        // The "dialog_type" key is the only argument, and onCreateView reads it back to choose the
        // layout.
        args.putInt("dialog_type", 1);

        FaqFragment fragment = new FaqFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static FaqFragment newScanInstance()
    {
        Bundle args = new Bundle();
        args.putInt("dialog_type", 2);

        FaqFragment fragment = new FaqFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static FaqFragment newTransferInstance()
    {
        Bundle args = new Bundle();
        args.putInt("dialog_type", 3);

        FaqFragment fragment = new FaqFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Style 2: dialog without frame
        setStyle(STYLE_NO_FRAME, StyleIds.MainTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bundle args = getArguments();
        // getArguments() must be non-null here, so instances need to come from one of the
        // factories. A missing key reads as 0.
        int dialogType = args.getInt("dialog_type");

        // Connection is the fallback layout, so any type other than 2 or 3, such as 1 or 0, keeps
        // it.
        int layoutId = LayoutIds.fragment_faq_connection;
        if(dialogType == 2)
        {
            layoutId = LayoutIds.fragment_faq_scan;
        }
        else if(dialogType == 3)
        {
            layoutId = LayoutIds.fragment_faq_transfer;
        }

        View fragmentView = inflater.inflate(layoutId, container, false);
        fragmentView.findViewById(ViewIds.button_ok).setOnClickListener(new FaqOkListener(this));

        return fragmentView;
    }
}
