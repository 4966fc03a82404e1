/*
 * Lists LeaderBean entries as plain text rows showing each leader's name, and reuses the row view
 * and its single-field holder when the list hands one back.
 */
package com.dorrolor.zgsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.bean.LeaderBean;

import java.util.List;

/**
 * @ClassName: LeaderAdapter
 */

public class LeaderAdapter extends BaseAdapter {
	private Context context;
	private List<LeaderBean> leaders;

	public LeaderAdapter(Context context, List<LeaderBean> leaders) {
		super();
		this.context = context;
		this.leaders = leaders;
	}

	@Override
	public int getCount() {
		return leaders.size();
	}

	@Override
	public LeaderBean getItem(int position) {
		return leaders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LeaderBean item = getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_theme_area_layout, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The name is set on every call, so a reused row never shows the previous leader.
		holder.nameView.setText(item.getLeadername());
		return convertView;
	}

	class ViewHolder {
		TextView nameView;
	}
}
