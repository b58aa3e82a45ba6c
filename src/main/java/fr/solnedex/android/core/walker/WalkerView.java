/*
 * Read-only display of a walker. The constructor inflates the layout and finds its seven text
 * views, and setWalker fills them from the walker's getters. Missing numbers and a missing gender
 * show the not_specified string, and a missing birthday shows "?".
 */
package fr.solnedex.android.core.walker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.solnedex.android.core.LayoutIds;
import fr.solnedex.android.core.StringResourceIds;
import fr.solnedex.android.core.ViewIds;
import fr.solnedex.android.core.greendao.Walker;

import java.util.Calendar;

/**
 * Display the walker informations
 */
public class WalkerView extends LinearLayout
{
	private Walker	walker;

	private TextView	nameText;
	private TextView	firstNameText;
	private TextView	sizeText;
	private TextView	weightText;
	private TextView	shoeSizeText;
	private TextView	genderText;
	private TextView	birthdayText;

	public WalkerView(Context context)
	{
		super(context);
		initView(context);
	}
	public WalkerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	/**
	 * Expects a non-null walker; each call overwrites all seven fields.
	 */
	public void	setWalker(Walker walker)
	{
		this.walker = walker;
		bindWalker();
	}

	/**
	 * Simply inflate the layout
	 * @param context caller context
	 */
	private void	initView(Context context)
	{
		LayoutInflater.from(context).inflate(LayoutIds.layout_walker, this, true);
		this.nameText = (TextView) findViewById(ViewIds.walker_name);
		this.firstNameText = (TextView) findViewById(ViewIds.walker_first_name);
		this.sizeText = (TextView) findViewById(ViewIds.walker_size);
		this.weightText = (TextView) findViewById(ViewIds.walker_weight);
		this.shoeSizeText = (TextView) findViewById(ViewIds.walker_shoe_size);
		this.genderText = (TextView) findViewById(ViewIds.walker_gender);
		this.birthdayText = (TextView) findViewById(ViewIds.walker_birthday);
	}


	private void	bindWalker()
	{
		nameText.setText(this.walker.getName());
		firstNameText.setText(this.walker.getFirstname());
		Integer size = this.walker.getSize();
		// Numbers are shown as plain integers with no unit; null shows the localized not_specified
		// string.
		if (size == null)
			sizeText.setText(getResources().getString(StringResourceIds.not_specified));
		else sizeText.setText(String.valueOf(size));
		Integer weight = this.walker.getWeight();
		if (weight == null)
			weightText.setText(getResources().getString(StringResourceIds.not_specified));
		else weightText.setText(String.valueOf(weight));
		Integer shoe = this.walker.getShoeSize();
		if (shoe == null)
			shoeSizeText.setText(getResources().getString(StringResourceIds.not_specified));
		else shoeSizeText.setText(String.valueOf(shoe));

		String	gender = this.walker.getGender();
		if (gender != null)
		{
			// "MA" shows the man string and any other non-null code shows the woman string.
			if (gender.equals("MA"))
				this.genderText.setText(getResources().getString(StringResourceIds.man));
			else genderText.setText(getResources().getString(StringResourceIds.woman));
		}
		else genderText.setText(getResources().getString(StringResourceIds.not_specified));

		Long birthday = walker.getBirthday();
		// Calendar.getInstance uses the default time zone, so the same stored millisecond value
		// can show a different day on a device set to another zone.
		Calendar c = Calendar.getInstance();
		if (birthday == null)
			birthdayText.setText("?");
		else {
			c.setTimeInMillis(birthday);
			// The zero-based month gets + 1 and nothing is padded: day 5 of month index 2 shows as
			// "5/3/" followed by the year.
			String date = c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
			this.birthdayText.setText(date);
		}
	}

}
