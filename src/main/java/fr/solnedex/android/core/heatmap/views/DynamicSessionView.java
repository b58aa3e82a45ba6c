/*
 * Form for a dynamic session: a shoe type spinner, a data type spinner and a comments field, all
 * inflated into this layout. getSession reads the current selections and text into a new Session
 * each time it is called, so nothing is kept between calls.
 */
package fr.solnedex.android.core.heatmap.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import fr.solnedex.android.core.ArrayResources;
import fr.solnedex.android.core.LayoutIds;
import fr.solnedex.android.core.ViewIds;
import fr.solnedex.android.core.greendao.Session;

public class DynamicSessionView extends SessionFormView
{
    private Spinner shoeTypeSpinner;
    private ArrayAdapter<String> shoeTypeAdapter;
    private Spinner dataTypeSpinner;
    private ArrayAdapter<String> dataTypeAdapter;
    private EditText commentsField;

    public DynamicSessionView(Context context)
    {
        super(context);
        initViews();
    }

    private void initViews()
    {
        // Passing this with attach set to true adds the inflated layout as children, so the
        // findViewById calls below can find its views.
        LayoutInflater.from(getContext()).inflate(
            LayoutIds.view_edit_session_dynamic, this, true
        );

        shoeTypeSpinner = (Spinner)findViewById(ViewIds.spinner_shoe_type);
        shoeTypeAdapter = new ArrayAdapter<String>(getContext(), LayoutIds.spinner_item_white, getResources().getStringArray(ArrayResources.shoe_type_array));
        shoeTypeAdapter.setDropDownViewResource(LayoutIds.spinner_dropdown_item);
        // The white filter goes on a new drawable made from the background's constant state, which
        // is then set as the spinner's background.
        Drawable drawable = shoeTypeSpinner.getBackground().getConstantState().newDrawable();
        drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        shoeTypeSpinner.setBackground(drawable);
        shoeTypeSpinner.setAdapter(shoeTypeAdapter);

        dataTypeSpinner = (Spinner)findViewById(ViewIds.spinner_data_type);
        dataTypeAdapter = new ArrayAdapter<String>(getContext(), LayoutIds.spinner_item_white, getResources().getStringArray(ArrayResources.data_type_dynamic_array));
        dataTypeAdapter.setDropDownViewResource(LayoutIds.spinner_dropdown_item);
        drawable = dataTypeSpinner.getBackground().getConstantState().newDrawable();
        drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        dataTypeSpinner.setBackground(drawable);
        dataTypeSpinner.setAdapter(dataTypeAdapter);

        commentsField = (EditText)findViewById(ViewIds.edit_comments);
        // Pressing Done in the comments field hides the keyboard through CommentsEditorListener.
        commentsField.setOnEditorActionListener(new CommentsEditorListener(this));
    }

    @Override
    public Session getSession()
    {
        Session session = new Session();
        // Only position 0 maps to PODE; any other position gives RUNN.
        if (dataTypeSpinner.getSelectedItemPosition() == 0)
            session.setDataType(Session.DataType.PODE.toString());
        else
            session.setDataType(Session.DataType.RUNN.toString());
        // The spinner position indexes ShoeType.values(), so the shoe type array must list its
        // entries in the enum's declaration order. A position past the last value would throw
        // ArrayIndexOutOfBoundsException.
        session.setShoeType(Session.ShoeType.values()[shoeTypeSpinner.getSelectedItemPosition()].name());
        session.setComments(commentsField.getText().toString());
        return session;
    }
}
