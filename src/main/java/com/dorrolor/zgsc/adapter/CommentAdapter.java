/*
 * List adapter over a comment list that inflates a row with an icon view and a name view. Both
 * views are kept in a holder stored in the row's tag, so recycled rows reuse the lookups.
 */
package com.dorrolor.zgsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.bean.CommentEntity;

import java.util.List;

/**
 * @Doc  评论列表适配器
 */
public class CommentAdapter extends BaseAdapter {
	private Context context;
	private List<CommentEntity.Comment> comments;
	
	public CommentAdapter(Context context,List<CommentEntity.Comment> comments){
		this.context = context;
		this.comments = comments;
	}
	
	@Override
	public CommentEntity.Comment getItem(int position) {
		return comments.get(position);
	}
	
	/**
	 * The count comes straight from the list passed to the constructor, so that list must not be
	 * null.
	 */
	public int getCount() {
		return comments.size();
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		CommentEntity.Comment entity = getItem(position);
		final CommentItemHolder holder;
		
		// The row is inflated without a parent. On reuse, the holder comes back from the tag
		// instead of repeating findViewById.
		if(v == null){
			v = LayoutInflater.from(context).inflate(R.layout.item_app_list_layout, null);
			holder = new CommentItemHolder();
			holder.iconView = (ImageView)v.findViewById(R.id.iv_icon);
			holder.nameView = (TextView)v.findViewById(R.id.tv_name);
			v.setTag(holder);
		}else{
			holder = (CommentItemHolder)v.getTag();
		}	
		
		
		return v;
	}
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	class CommentItemHolder{
		ImageView iconView;
		TextView nameView;
	}
}
