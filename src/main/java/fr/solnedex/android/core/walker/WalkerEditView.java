/*
 * Form view for editing an existing walker. The constructor inflates the edit layout and fills the
 * size, weight and shoe-size spinners, then setWalker copies the walker's values into the fields.
 * Binding selects spinner entries by their text, checks a gender radio button, and loads the
 * birthday into the package-private calendar that the date-picker listeners read and update. The
 * birthday field only reacts to taps after setWalker, since its click listener is attached during
 * binding.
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
import fr.solnedex.android.core.greendao.Walker;

import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * Edit the walker
 */
public class WalkerEditView extends LinearLayout
{
	@SuppressWarnings("unused")
	private static final String TAG = WalkerEditView.class.getSimpleName();

	/**
	 * Held weakly so this view does not keep its listener alive.
	 */
	private WeakReference<WalkerEditListener>	listener;

	private Walker	walker;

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
	private RadioGroup		genderGroup;
	private RadioButton	manButton;
	private RadioButton	womanButton;

	Calendar calendar;

	public WalkerEditView(Context context)
	{
		super(context);
		initView(context);
	}
	public WalkerEditView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	/**
	 * Expects a non-null walker, because binding calls its getters directly. Calling it again
	 * rebinds every field.
	 */
	public void	setWalker(Walker walker)
	{
		this.walker = walker;
		bindWalker();
	}

	public void	setListener(WalkerEditListener listener)
	{
		this.listener = new WeakReference<WalkerEditListener>(listener);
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
		this.nameWrapper.setErrorEnabled(true);
		this.nameWrapper.setError("");
		this.firstNameWrapper.setErrorEnabled(true);
		this.firstNameWrapper.setError("");

		// Each spinner list has "-" at position 0. For size, position i holds i + 140 (141 to
		// 219); weight and shoe size below use offsets 40 and 35, giving 41 to 139 and 36 to 49.
		this.sizeSpinner = (Spinner) findViewById(ViewIds.spinner_walker_size);
		String[] items = new String[80];
		items[0] = "-";
		for (int i = 1; i < items.length; i++)
			items[i] = String.valueOf(i + 140);
		this.sizeAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, items);
		sizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.sizeSpinner.setAdapter(sizeAdapter);

		this.weightSpinner = (Spinner) findViewById(ViewIds.spinner_walker_weight);
		items = new String[100];
		items[0] = "-";
		for (int i = 1; i < items.length; i++)
			items[i] = String.valueOf(i + 40);
		this.weightAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, items);
		weightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.weightSpinner.setAdapter(weightAdapter);

		this.shoeSizeSpinner = (Spinner) findViewById(ViewIds.spinner_shoe_size);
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
		// Placeholder calendar at the current time; bindWalker replaces it with one holding the
		// walker's birthday.
		this.calendar = Calendar.getInstance();
	}


	private void	bindWalker()
	{
		this.nameWrapper.getEditText().setText(this.walker.getName());
		firstNameWrapper.getEditText().setText(this.walker.getFirstname());

		Integer size = this.walker.getSize();
		// A missing size selects the "-" entry at position 0.
		if (size == null)
			sizeSpinner.setSelection(0);
		else {
			// Looks up the entry whose text equals the number, so 175 maps to position 35.
			// ArrayAdapter.getPosition returns -1 for a value outside 141 to 219.
			int position = this.sizeAdapter.getPosition(String.valueOf(size));
			this.sizeSpinner.setSelection(position);
		}

		Integer weight = this.walker.getWeight();
		if (weight == null)
			weightSpinner.setSelection(0);
		else {
			int position = this.weightAdapter.getPosition(String.valueOf(weight));
			this.weightSpinner.setSelection(position);
		}

		Integer shoeSize = this.walker.getShoeSize();
		if (shoeSize == null)
			this.shoeSizeSpinner.setSelection(0);
		else {
			int position = this.shoeSizeAdapter.getPosition(String.valueOf(shoeSize));
			this.shoeSizeSpinner.setSelection(position);
		}

		String	gender = this.walker.getGender();
		if (gender != null)
		{
			// The check-change listener is cleared before a button is checked, so no earlier
			// listener runs for this programmatic change.
			this.genderGroup.setOnCheckedChangeListener(null);
			// "MA" checks the man button and any other non-null code checks the woman button. A
			// null gender leaves both buttons as they are.
			if (gender.equals("MA"))
				this.manButton.setChecked(true);
			else this.womanButton.setChecked(true);
		}

		Long birthday = walker.getBirthday();
		// A fresh calendar is created on every bind, and the edit date listener reads this field
		// at click time, so it always sees the latest one. A missing birthday falls back to the
		// current time.
		this.calendar = Calendar.getInstance();
		if (birthday == null)
			calendar.setTimeInMillis(System.currentTimeMillis());
		else calendar.setTimeInMillis(birthday);
		String date = calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
		this.birthday.setText(date);
		// Attached here rather than in initView, so the picker opens on the bound walker's date.
		this.birthday.setOnClickListener(new EditBirthdayClickListener(this));
	}

}
