/*
 * Shows news entries as rows with a title and a summary. Each text is converted from HTML, and the
 * first occurrence of the search keyword is drawn in the default color. getView reuses holders
 * kept in the row tag and passes both texts through bindHighlightedText, which is public and works
 * on any TextView.
 */
package com.dorrolor.zgsc.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.appliation.SCpublishApplication;
import com.dorrolor.zgsc.bean.NewsEntity;

import java.util.List;

public class NewsListAdapter extends BaseAdapter{

	private Context context;
	List<NewsEntity> newsList;
	int layoutId;
	String keyword;
	/**
	 * Overwritten on each bindHighlightedText call, so it only holds the most recently converted
	 * text.
	 */
	CharSequence plainText;
	private SharedPreferences preferences;
	int themeMode;
	public NewsListAdapter(Context context, List<NewsEntity> newsList, int layoutId,String keyword) {
		this.context = context;
		this.newsList = newsList;
		this.layoutId = layoutId;
		this.keyword = keyword;
		// The theme is read once at construction from the global app config.
		themeMode = SCpublishApplication.appConfig.getThemeMode();
	}
	public void bindHighlightedText(TextView tv, String content){
		// A missing view or null content leaves the view's current text untouched.
		if (tv == null || content == null) {
			return;
		}
		plainText = Html.fromHtml(content);
		// Converting the Spanned to a String drops the HTML styling, so only the keyword span
		// remains.
		String textContent = plainText + "";
		String specifiedTXT = keyword;
		
		ForegroundColorSpan foregroundColorSpan;
		foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.default_color));

		SpannableStringBuilder spannableString = new SpannableStringBuilder(  
				textContent);  
		// Only the first match is colored; for the text "city news today" and the keyword "news",
		// start is 5 and the span covers 5 to 9.
		int start = textContent.indexOf(specifiedTXT);  
		if (start != -1) {
			spannableString.setSpan(foregroundColorSpan, start,start + specifiedTXT.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
			tv.setText(spannableString);  
		}else{
			tv.setText(textContent);  
		}
		
	}
	
	@Override
	public NewsEntity getItem(int position) {
		return newsList.get(position);
	}
	
	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		final NewsEntity entity = newsList.get(position);
		final NewsItemHolder holder;
		LayoutInflater inflater = LayoutInflater.from(context);
		if(v == null){
			// The layout id comes from the constructor, so this adapter works with any row layout
			// that has title_tv and context_tv.
			v = inflater.inflate(layoutId, null);
			holder = new NewsItemHolder();
			holder.titleView = (TextView)v.findViewById(R.id.title_tv);
			holder.summaryView = (TextView)v.findViewById(R.id.context_tv);
			v.setTag(holder);
		}else{
			holder = (NewsItemHolder)v.getTag();
		}
		bindHighlightedText(holder.titleView,entity.getTitle());
		bindHighlightedText(holder.summaryView,entity.getSummary());
		return v;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class NewsItemHolder{
		TextView titleView;
		TextView summaryView;
	}
	
	
	
}
