/*
 * Confirm-button handler that copies the picker's day, month and year into the creation view's
 * shared calendar and shows them as day/month/year in its birthday field.
 */
package fr.solnedex.android.core.walker;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import java.util.Calendar;

class CreationDateSetListener implements DialogInterface.OnClickListener
{
	final CreationBirthdayClickListener	clickListener;
	final DatePickerDialog dialog;

	CreationDateSetListener(CreationBirthdayClickListener clickListener, DatePickerDialog dialog)
	{
		this.clickListener = clickListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The calendar is reset to the current instant first, so the stored time of day is the
		// current one and only the date fields come from the picker.
		this.clickListener.creationView.calendar.setTimeInMillis(System.currentTimeMillis());
		this.clickListener.creationView.calendar.set(Calendar.DAY_OF_MONTH, this.dialog.getDatePicker().getDayOfMonth());
		this.clickListener.creationView.calendar.set(Calendar.MONTH, this.dialog.getDatePicker().getMonth());
		this.clickListener.creationView.calendar.set(Calendar.YEAR, this.dialog.getDatePicker().getYear());
		// Calendar months are zero-based, hence the + 1, and there is no zero padding: day 5 of
		// month index 2 shows as "5/3/" followed by the year.
		String date = this.clickListener.creationView.calendar.get(Calendar.DAY_OF_MONTH) + "/" + (this.clickListener.creationView.calendar.get(Calendar.MONTH) + 1) + "/" + this.clickListener.creationView.calendar.get(Calendar.YEAR);
		this.clickListener.creationView.birthday.setText(date);
	}
}
