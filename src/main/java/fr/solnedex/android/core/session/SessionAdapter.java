/*
 * List adapter that shows sessions in rows of the item_session layout, filling each row through a
 * SessionViewHolder kept in the row's tag. It keeps its own reference to the list it is given, so
 * getView and getSessionId read the same list that ArrayAdapter's addAll and clear change.
 */
package fr.solnedex.android.core.session;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import fr.solnedex.android.core.LayoutIds;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SessionAdapter extends ArrayAdapter<Session> {
	private ArrayList<Session> sessions;
	Context context;
	HashMap<String,String> dataTypeNames;

	public SessionAdapter(Context context, List<Session> items) {
		super(context, LayoutIds.item_session, items);
		// The cast requires the caller to pass an ArrayList, as SessionListFragment does.
		sessions = (ArrayList<Session>) items;
		this.context = context;
		// Labels keyed by data type, read by SessionViewHolder to name each row's data type.
		dataTypeNames = DeviceUtils.getDataTypeLabels(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SessionViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(LayoutIds.item_session, null);
			holder = new SessionViewHolder(this);
			holder.bindViews(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (SessionViewHolder) convertView.getTag();
			holder.bindViews(convertView);
		}

		holder.bind(sessions.get(position));
		return convertView;
	}


	public long getSessionId(int position) {
		return sessions.get(position).getId();
	}

}
