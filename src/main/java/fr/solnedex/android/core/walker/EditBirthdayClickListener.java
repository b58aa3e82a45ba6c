/*
 * Works like the creation variant but on the edit view: it opens a date picker on the edit view's
 * calendar and routes the confirm button to a listener that writes the date back.
 */
package fr.solnedex.android.core.walker;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;

import fr.solnedex.android.core.StringResourceIds;

import java.util.Calendar;

class EditBirthdayClickListener implements View.OnClickListener
{
	final WalkerEditView	editView;

	EditBirthdayClickListener(WalkerEditView editView)
	{
		this.editView = editView;
	}

	@Override
	public void onClick(View v)
	{
		// The calendar is read at click time, so it is the one bindWalker last created. The dialog
		// gets no date-set listener because the custom positive button does that work.
		DatePickerDialog dialog = new DatePickerDialog(editView.getContext(), null,
				this.editView.calendar.get(Calendar.YEAR),
				this.editView.calendar.get(Calendar.MONTH),
				this.editView.calendar.get(Calendar.DAY_OF_MONTH));

		dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 100L * 365L * 24L * 60L * 60L * 1000L);
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, editView.getResources().getString(StringResourceIds.ok), new EditDateSetListener(this, dialog));
		dialog.show();
	}
}
