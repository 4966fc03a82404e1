/*
 * Shows a list of ImageBean entries in a grid, one ImageView per cell holding the bean's bitmap,
 * and reuses the cell view and its holder when the grid hands one back.
 */
package com.dorrolor.zgsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.bean.ImageBean;

import java.util.List;

/**
 * 功  能：GridView适配器
 */
public class ImageGridAdapter extends BaseAdapter {
	private List<ImageBean> images;
	private Context context;

	public ImageGridAdapter(Context context, List<ImageBean> images) {
		this.images = images;
		this.context = context;
	}

	@Override
	public ImageBean getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell items apart.
		return 0;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageBean imageBean = getItem(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.griditem_addpic, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The bitmap is set on every call, including reuse, so a recycled cell never keeps the
		// image from before.
		viewHolder.imageView.setImageBitmap(imageBean.getBitmap());

		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
	}
}
