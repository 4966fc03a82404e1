/*
 * Shows one title_item row per NewsEntity title and reports a tap on a title as that item's id and
 * newstype.
 */
package com.dorrolor.zgsc.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.bean.NewsEntity;

import java.util.List;

/**
 * 标题列表的数据适配器
 */
public class TitleAdapter2 extends HeaderFooterAdapter<NewsEntity> {

	public TitleAdapter2(List<NewsEntity> items, Context context) {
		super(items, context);
	}

	@Override
	public int getLayoutId() {
		return R.layout.title_item;
	}

	@Override
	protected void convertItem(HeaderFooterAdapter<NewsEntity>.ItemHolder holder, int position) {
		TextView titleView = (TextView) holder.findView(R.id.tv_title);
		final NewsEntity entity = items.get(position);
		titleView.setText(entity.getTitle());
		// A new listener per bind captures this row's entity, so a recycled row reports the item
		// it now shows. Nothing happens while listener is null.
		titleView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemEdit(entity.getId(),entity.getNewstype());
				}
				
			}
		});
	}

}
