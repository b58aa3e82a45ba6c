/*
 * Form view for entering a new walker. It inflates the same layout as the edit view, fills three
 * spinners with fixed numeric ranges headed by a "-" entry, and shows today's date in a birthday
 * field. Tapping that field opens a date picker through CreationBirthdayClickListener, whose
 * confirm handler writes into the package-private calendar and birthday fields here. Those two
 * fields are the state this view shares with the listener classes in this package.
 */
package fr.solnedex.android.core.walker;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import fr.solnedex.android.core.LayoutIds;
import fr.solnedex.android.core.ViewIds;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class WalkerCreationView extends LinearLayout
{
	@SuppressWarnings("unused")
	private static final String TAG = WalkerCreationView.class.getSimpleName();

	/**
	 * Held weakly so this view does not keep its listener alive.
	 */
	private WeakReference<WalkerCreationListener>	listener;

	private TextView	nameText;
	private TextView	firstNameText;
	private TextView	sizeText;
	private TextView	weightText;
	private TextView	birthdayText;

	private TextInputLayout	nameWrapper;
	private TextInputLayout	firstNameWrapper;
	private Spinner	sizeSpinner;
	private ArrayAdapter<String>	sizeAdapter;
	private Spinner	weightSpinner;
	private ArrayAdapter<String>	weightAdapter;
	private Spinner shoeSizeSpinner;
	private ArrayAdapter<String> shoeSizeAdapter;

	TextView			birthday;
	private RadioGroup	genderGroup;
	private RadioButton	manButton;
	private RadioButton	womanButton;

	Calendar calendar;

	public WalkerCreationView(Context context)
	{
		super(context);
		initView(context);
	}
	public WalkerCreationView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	public void	setListener(WalkerCreationListener listener)
	{
		this.listener = new WeakReference<WalkerCreationListener>(listener);
	}

	/**
	 * Inflate the layout and set up the fields
	 * @param context caller context
	 */
	private void	initView(Context context)
	{
		LayoutInflater.from(context).inflate(LayoutIds.layout_walker_edit, this, true);
		this.nameText = (TextView) findViewById(ViewIds.name_txt);
		this.firstNameText = (TextView) findViewById(ViewIds.first_name_txt);
		this.sizeText = (TextView) findViewById(ViewIds.size_txt);
		this.weightText = (TextView) findViewById(ViewIds.weight_txt);
		this.birthdayText = (TextView) findViewById(ViewIds.birthday_txt);

		this.nameWrapper = (TextInputLayout) findViewById(ViewIds.name_wrapper);
		this.firstNameWrapper = (TextInputLayout) findViewById(ViewIds.first_name_wrapper);
		// Error display is enabled on both name wrappers with an empty message, so nothing shows
		// until a message is set.
		this.nameWrapper.setErrorEnabled(true);
		this.nameWrapper.setError("");
		this.firstNameWrapper.setErrorEnabled(true);
		this.firstNameWrapper.setError("");

		this.sizeSpinner = (Spinner) findViewById(ViewIds.spinner_walker_size);
		// Position 0 is "-" for no value and position i holds i + 140, so the 79 number entries
		// run from 141 to 219.
		String[] items = new String[80];
		items[0] = "-";
		for (int i = 1; i < items.length; i++)
			items[i] = String.valueOf(i + 140);
		this.sizeAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, items);
		sizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.sizeSpinner.setAdapter(sizeAdapter);

		this.weightSpinner = (Spinner) findViewById(ViewIds.spinner_walker_weight);
		// Same scheme with offset 40: "-" followed by 41 to 139.
		items = new String[100];
		items[0] = "-";
		for (int i = 1; i < items.length; i++)
			items[i] = String.valueOf(i + 40);
		this.weightAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, items);
		weightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.weightSpinner.setAdapter(weightAdapter);

		this.shoeSizeSpinner = (Spinner) findViewById(ViewIds.spinner_shoe_size);
		// Offset 35 over 15 slots: "-" followed by 36 to 49.
		items = new String[15];
		items[0] = "-";
		for (int i = 1; i < items.length; i++)
			items[i] = String.valueOf(i + 35);
		this.shoeSizeAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, items);
		shoeSizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.shoeSizeSpinner.setAdapter(shoeSizeAdapter);

		this.genderGroup = (RadioGroup) findViewById(ViewIds.radio_walker_gender);
		this.manButton = (RadioButton) findViewById(ViewIds.radio_man);
		this.womanButton = (RadioButton) findViewById(ViewIds.radio_woman);

		this.birthday = (TextView) findViewById(ViewIds.birthday);

		// Both the shared calendar and the displayed text start at the current date, so the picker
		// opens on today until a date is confirmed.
		this.calendar = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		// Calendar.MONTH is zero-based, so month index 2 displays as 3. The text has no zero
		// padding: day 5 gives "5/3/" followed by the year.
		String date = c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
		birthday.setText(date);
		birthday.setOnClickListener(new CreationBirthdayClickListener(this));
	}

}
