/*
 * Opens a date picker on the date held in the creation view's shared calendar. Its confirm button
 * goes to a listener that writes the chosen date back.
 */
package fr.solnedex.android.core.walker;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;

import fr.solnedex.android.core.StringResourceIds;

import java.util.Calendar;

class CreationBirthdayClickListener implements View.OnClickListener
{
	final WalkerCreationView	creationView;

	CreationBirthdayClickListener(WalkerCreationView creationView)
	{
		this.creationView = creationView;
	}

	@Override
	public void onClick(View v)
	{
		DatePickerDialog dialog = new DatePickerDialog(creationView.getContext(), null,
				this.creationView.calendar.get(Calendar.YEAR),
				this.creationView.calendar.get(Calendar.MONTH),
				this.creationView.calendar.get(Calendar.DAY_OF_MONTH));

		dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		// The earliest pickable date is about 100 years back, counted as 100 × 365 days with no
		// leap days. The L suffixes keep the product, about 3.15e12 ms, in long arithmetic beyond
		// int range.
		dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 100L * 365L * 24L * 60L * 60L * 1000L);
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, creationView.getResources().getString(StringResourceIds.ok), new CreationDateSetListener(this, dialog));
		dialog.show();
	}
}
