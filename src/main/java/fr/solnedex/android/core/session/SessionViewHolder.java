/*
 * Fills one list row with a session's date, duration, walker name and data type, taking the
 * context for date formatting and the data type labels from its adapter. The adapter calls
 * bindViews to find the row's views, then bind for the session at that position.
 */
package fr.solnedex.android.core.session;

import android.view.View;
import android.widget.TextView;

import fr.solnedex.android.core.ViewIds;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.utils.DeviceUtils;

class SessionViewHolder {
	final SessionAdapter adapter;

	TextView recordDate;
	TextView duration;
	TextView walkerName;
	TextView dataType;

	SessionViewHolder(SessionAdapter adapter) {
		this.adapter = adapter;
	}

	void bindViews(View view) {
		if (view != null) {
			recordDate = (TextView) view.findViewById(ViewIds.record_date);
			duration = (TextView) view.findViewById(ViewIds.record_duration);
			walkerName = (TextView) view.findViewById(ViewIds.walker_name);
			dataType = (TextView) view.findViewById(ViewIds.data_type);
		}
	}

	void bind(Session session) {
		if (session != null) {
			// Walker name and data type are optional in the row layout, but the date and duration
			// views must exist. A session without a walker shows no name.
			if (walkerName != null)
				walkerName.setText(session.getWalker() != null ? session.getWalker().getName() : null);

			if (dataType != null) {
			dataType.setText(adapter.dataTypeNames.get(session.getDataType()));
			}

			// Unlike SessionView, a missing date clears the text here, since rows are reused and
			// would otherwise keep another session's date.
			if (session.getCreationDate() != null)
				recordDate.setText(SessionView.formatDate(session.getCreationDate(), adapter.context));
			else
				recordDate.setText("");
			if (session.getDuration() != null)
				duration.setText(DeviceUtils.formatDuration(session.getDuration()));
			else
				duration.setText("?");
		}
	}
}
