/*
 * Shows hot search keywords in a RecyclerView and reports a tapped keyword through
 * OnKeywordClickListener, recording the tapped position in selectedPosition. Every row uses the
 * same layout and view type, and each holder looks up its text view once at creation.
 */
package com.dorrolor.zgsc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.bean.SearchHot;

import java.util.List;

public class SearchHotAdapter extends RecyclerView.Adapter<SearchHotAdapter.SearchKeyHolder>{

	private Context context;
	private List<SearchHot> keywords;
	private OnKeywordClickListener clickListener;
	/**
	 * -1 means nothing has been tapped yet; the value changes only when a tap happens while a
	 * listener is set.
	 */
	private int selectedPosition = -1;//选中的位置
	
	public SearchHotAdapter(Context context,List<SearchHot> keywords){
		this.context = context;
		this.keywords = keywords;
	}
	
	@Override
	public int getItemCount() {
		return keywords.size() ;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public void onBindViewHolder(SearchKeyHolder holder, @SuppressLint("RecyclerView") final int position) {
		
		holder.keywordView.setText(String.valueOf(keywords.get(position).getKeyword()));
		
		// A new listener is set on every bind, so a recycled row reports the keyword at the
		// position it was last bound to.
		holder.keywordView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					selectedPosition = position;					
					clickListener.onKeywordClick(keywords.get(position).getKeyword());
				}
			}
		});
		
		
	}

	@Override
	public SearchKeyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context)
				.inflate(R.layout.item_search_key, parent, false);
		return new SearchKeyHolder(view);
	}
	
	class SearchKeyHolder extends RecyclerView.ViewHolder{
		TextView keywordView;
		
		public SearchKeyHolder(View itemView) {
			super(itemView);
			keywordView = (TextView)itemView.findViewById(R.id.search_key);
		}
	}
	
	/**
	 * 关键词点击事件
	 */
	public interface OnKeywordClickListener{
		public void onKeywordClick(String keyword);
	}
	
	/**
	 * This can be called before or after binding, because the listener field is read when the tap
	 * happens.
	 */
	public void setOnItemClickListener(OnKeywordClickListener clickListener){
		this.clickListener = clickListener;
	}
	
}
