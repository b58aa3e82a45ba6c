/*
 * Compound view that shows one session's details. It inflates layout_session into itself, finds
 * its text views once in init and fills them in bind. Missing insoles show as dashes and a missing
 * duration as a question mark. The data and shoe types go through label maps keyed by the
 * session's type values. formatDate is static, and SessionViewHolder also uses it for list rows.
 */
package fr.solnedex.android.core.session;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.solnedex.android.core.LayoutIds;
import fr.solnedex.android.core.ViewIds;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.utils.DeviceUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class SessionView extends LinearLayout {
	private TextView recordDate;
	private TextView recordDuration;
	private TextView leftInsoleName;
	private TextView rightInsoleName;
	private TextView dataType;
	private TextView shoeType;
	private TextView notes;

	private HashMap<String,String> dataTypeNames;
	private HashMap<String,String> shoeTypeNames;

	public SessionView(Context context) {
		super(context);
		init(context);
	}

	public SessionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	protected void init(Context context) {
		LayoutInflater.from(context).inflate(LayoutIds.layout_session, this, true);
		this.recordDate = (TextView) this.findViewById(ViewIds.record_date);
		this.recordDuration = (TextView) this.findViewById(ViewIds.record_duration);
		this.leftInsoleName = (TextView) this.findViewById(ViewIds.left_insole_name);
		this.rightInsoleName = (TextView) this.findViewById(ViewIds.right_insole_name);
		this.dataType = (TextView) this.findViewById(ViewIds.data_type);
		this.shoeType = (TextView) this.findViewById(ViewIds.shoe_type);
		dataTypeNames = DeviceUtils.getDataTypeLabels(getContext());
		shoeTypeNames = DeviceUtils.getShoeTypeLabels(getContext());
		// notes may be absent from the layout, which is why bind checks it for null.
		this.notes = (TextView) this.findViewById(ViewIds.notes);
	}

	public void bind(Session session) {
		if (session != null) {
			if (session.getInsoleleft() !=null ){
			leftInsoleName.setText(session.getInsoleleft().getName());
			}else{
			leftInsoleName.setText("- - -");
			}
			if (session.getInsoleright() !=null ){
				rightInsoleName.setText(session.getInsoleright().getName());
			}else{
				rightInsoleName.setText("- - -");
			}
			recordDate.clearComposingText();
			recordDuration.clearComposingText();
			// When the creation date is null, the date view keeps whatever text it had before.
			if (session.getCreationDate() != null)
				recordDate.setText(formatDate(session.getCreationDate(), this.getContext()));

			if (session.getDuration() != null)
				recordDuration.setText(DeviceUtils.formatDuration(session.getDuration()));
			else
				recordDuration.setText("?");
			// A type with no label yields null from the map, and the TextView then shows empty
			// text.
			dataType.setText(dataTypeNames.get(session.getDataType()));
			shoeType.setText(shoeTypeNames.get(session.getShoeType()));

			if (notes != null) {
				notes.setText(session.getComments());
			}
		}
	}

	/**
	 * seconds is Unix time in seconds. The French pattern puts the day first with "à" before the
	 * time, and the other pattern puts the month first; both take month names from the default
	 * locale.
	 */
	public static String formatDate(long seconds, Context context) {
		DateFormat dateFormat;
		String currentLanguage = context.getResources().getConfiguration().locale.getLanguage();
		// Locale.FRENCH.toString() is "fr", so this compares it with the language of the resources
		// configuration.
		if (currentLanguage.equals(Locale.FRENCH.toString())) {
			dateFormat = new SimpleDateFormat("dd MMM  yyyy à HH:mm", Locale.getDefault());
		} else {
			dateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.getDefault());
		}

		Calendar calendar = Calendar.getInstance();
		// Calendar takes milliseconds. Example: 90000 seconds becomes 90000000 ms, and the
		// multiplication is done in long because seconds is long.
		calendar.setTimeInMillis(1000 * seconds);

		return dateFormat.format(calendar.getTime());
	}
}
