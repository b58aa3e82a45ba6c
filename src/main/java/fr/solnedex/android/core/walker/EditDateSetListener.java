/*
 * Confirm-button handler that writes the picker's date into the edit view's calendar and shows it
 * as day/month/year in the birthday field.
 */
package fr.solnedex.android.core.walker;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import java.util.Calendar;

class EditDateSetListener implements DialogInterface.OnClickListener
{
	final EditBirthdayClickListener	clickListener;
	final DatePickerDialog dialog;

	EditDateSetListener(EditBirthdayClickListener clickListener, DatePickerDialog dialog)
	{
		this.clickListener = clickListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Unlike the creation handler, this does not reset the calendar first. The time of day
		// loaded from the walker's birthday, or from the moment of binding, is kept, and only day,
		// month and year change.
		this.clickListener.editView.calendar.set(Calendar.DAY_OF_MONTH, this.dialog.getDatePicker().getDayOfMonth());
		this.clickListener.editView.calendar.set(Calendar.MONTH, this.dialog.getDatePicker().getMonth());
		this.clickListener.editView.calendar.set(Calendar.YEAR, this.dialog.getDatePicker().getYear());
		String date = this.clickListener.editView.calendar.get(Calendar.DAY_OF_MONTH) + "/" + (this.clickListener.editView.calendar.get(Calendar.MONTH) + 1) + "/" + this.clickListener.editView.calendar.get(Calendar.YEAR);
		this.clickListener.editView.birthday.setText(date);
	}
}
