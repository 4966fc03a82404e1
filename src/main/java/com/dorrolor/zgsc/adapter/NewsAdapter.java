/*
 * ListView adapter that shows news entries as rows of differing layouts. getItemViewType picks a
 * type from the app's current read mode and from each entry's show type and news type. When no
 * recycled view is given, getView builds a new row for that type and then binds the entry to it.
 * Entries with show type "-5" instead get an inflated layout that shows their title, and whose
 * goto control opens SpecialAreaNewsActivity with the entry's section id and title.
 */
package com.dorrolor.zgsc.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.news.item.LargePictureRowView;
import app.news.item.NewsRowView;
import app.news.item.SinglePictureItem;
import app.news.item.TextItem;
import app.news.item.ThreePictureItem;
import app.news.item.VideoItem;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.activity.SpecialAreaNewsActivity;
import com.dorrolor.zgsc.appliation.SCpublishApplication;
import com.dorrolor.zgsc.bean.NewsEntity;

import java.util.List;

public class NewsAdapter extends BaseAdapter{
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_SINGLE_IMAGE = 2;
    private static final int TYPE_THREE_IMAGES = 3;
    private static final int TYPE_VIDEO = 4;
    private static final int TYPE_SPECIAL = 5;
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_VIRTUAL =-5;
    /**
     * Types returned below are 0 to 6, which stays under this count as a ListView needs.
     */
    private static final int TYPE_COUNT = 7;
    private Context context;
    private List<NewsEntity> newsList;
    /**
     * Passed to each row's bind call along with the entry.
     */
    private boolean showSummary = false;
    
    public NewsAdapter(Context context, List<NewsEntity> newsList,boolean show) {
        this.context = context;
        this.newsList = newsList;
        this.showSummary = show;
    }
    
    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public NewsEntity getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
    	// The read mode is read on every call, so a change in the app config changes the types
    	// reported for existing rows.
    	int readMode = SCpublishApplication.appConfig.getReadMode();
        // Only these two read modes use per-item types; every other mode uses the text row type,
        // apart from show type "-5", which has a type of its own.
        if (readMode == 102 || readMode == 104) {
        	NewsEntity news = newsList.get(position);
        	// A missing show type counts as a text row.
        	if(TextUtils.isEmpty(news.getShowtype())){
        		return 1;
        	}
        	// Show type 2 splits on news type: news type 3 gives type 0, a large picture row, and
        	// any other gives type 2, a single picture row. Other show types are used as the type
        	// directly, so a non-numeric value throws NumberFormatException.
        	if(Integer.valueOf(news.getShowtype()) == 2){
        		if(Integer.valueOf(news.getNewstype()) == 3){
        			return 0;
        		}else{
        			return 2;
        		}
        	}else{
        		return Integer.valueOf(news.getShowtype());
        	}
        }else{
        	if("-5".equals(newsList.get(position).getShowtype())){
        		return 6;
        	}
        	return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NewsEntity news = newsList.get(position);

        // A recycled view is reused without rebuilding, because the ListView passes back only
        // views that were created for the same reported type.
        if (convertView == null) {
        	if(!"-5".equals(news.getShowtype())){
        		convertView = createViewForType(position);
        	}else{
        		convertView = LayoutInflater.from(context).inflate(R.layout.item_virtual_news_type, parent, false);
        	}
        }
        // Rows built by createViewForType bind themselves; any other view is taken to be the
        // virtual layout, with its title and goto views.
        if(convertView instanceof NewsRowView){
            ((NewsRowView) convertView).bind(news,showSummary);
        }else{
        	 ((TextView)convertView.findViewById(R.id.virtual_news_type)).setText(news.getTitle());
        	 // A new listener is set on every call, so a recycled view opens the entry it is bound
        	 // to now.
        	 convertView.findViewById(R.id.virtual_news_goto).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent word = new Intent(context,
							SpecialAreaNewsActivity.class);
					word.putExtra("id", news.getSectionid());
					word.putExtra("title", news.getTitle());
					context.startActivity(word);
				}
			});
        }
          return convertView;
    }
    /**
     * Takes a list position and builds a row for that position's view type: 0 a large picture row,
     * 1 text, 2 single picture, 3 and 4 video, and 5 three pictures; any other type gives null.
     */
    private NewsRowView createViewForType(int type) {
        switch (getItemViewType(type)) {
            case TYPE_DEFAULT:
                return new LargePictureRowView(context);
            case TYPE_TEXT:
                return new TextItem(context);
            case TYPE_SINGLE_IMAGE:
                return new SinglePictureItem(context);
            case TYPE_THREE_IMAGES:
                return new VideoItem(context);
            case TYPE_VIDEO:
                return new VideoItem(context);
            case TYPE_SPECIAL:
                return new ThreePictureItem(context);
        }
        return null;
    }

}
