/*
 * Shows content sections, each row with the section name, its first two news entries as title and
 * formatted publish time, and a more link. Views are recycled through a holder on the tag, and
 * each bind attaches fresh listeners. The more link opens TextNewsActivity for the section, and
 * the two entry slots open the matching news item through IntentUtil.openNews.
 */
package com.dorrolor.zgsc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.activity.TextNewsActivity;
import com.dorrolor.zgsc.bean.InterDataEntity;
import com.dorrolor.zgsc.bean.NewsEntity;

import app.helper.IntentUtil;
import app.common.util.DateFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 板块内容适配器
 *
 */
public class SectionListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's own list, so the adapter shares
     * that list rather than copying it.
     */
    private List<InterDataEntity.InterDataSection> sections = new ArrayList<>();

    public SectionListAdapter(Context context, List<InterDataEntity.InterDataSection> sections) {
        this.context = context;
        this.sections = sections;
    }

    @Override
    public InterDataEntity.InterDataSection getItem(int i) {
        return sections.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final InterDataEntity.InterDataSection section = getItem(i);
        SectionItemHolder holder = null;
        // On first use the layout is inflated and its eight child views are cached in the holder;
        // later calls take them back from the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_pia_content, null);
            holder = new SectionItemHolder();
            holder.nameView = (TextView) view.findViewById(R.id.pia_name);
            holder.moreView = (TextView) view.findViewById(R.id.pia_goto);
            holder.item1Container = (FrameLayout) view.findViewById(R.id.fl_pia_1);
            holder.item2Container = (FrameLayout) view.findViewById(R.id.fl_pia_2);
            holder.title1View = (TextView) view.findViewById(R.id.pia_title_1);
            holder.title2View = (TextView) view.findViewById(R.id.pia_title_2);
            holder.time1View = (TextView) view.findViewById(R.id.pia_time_1);
            holder.time2View = (TextView) view.findViewById(R.id.pia_time_2);
            view.setTag(holder);
        } else {
            holder = (SectionItemHolder) view.getTag();
        }

        holder.nameView.setText(section.getName());
        final List<NewsEntity> list = section.getList();
        // Both slots are written only when the section has at least two entries; with zero or one
        // entry the title and time views are left as they are.
        if (list.size() >= 2) {
            holder.title1View.setText(list.get(0).getTitle());
            holder.time1View.setText(DateFormatter.format(list.get(0).getPublishtime()));

            holder.title2View.setText(list.get(1).getTitle());
            holder.time2View.setText(DateFormatter.format(list.get(1).getPublishtime()));
        }

        // 点击事件
        holder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the section name as title and the section id, held as a long, under
                // sectionId.
                Intent intent = new Intent(context, TextNewsActivity.class);
                long sectionId = section.getSectionid();
                intent.putExtra("title", section.getName());
                intent.putExtra("sectionId", sectionId);

                context.startActivity(intent);
            }
        });

        // Each tap handler opens its entry only when the section holds that entry.
        holder.item1Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list.size() > 0) {
                    // Opens only when the list has at least one entry; the id and the news type
                    // are both passed as strings.
                    IntentUtil.openNews(context, String.valueOf(list.get(0).getId()), String.valueOf(list.get(0).getNewstype()));
                }
            }
        });
        holder.item2Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list.size() > 1) {
                    IntentUtil.openNews(context, String.valueOf(list.get(1).getId()), String.valueOf(list.get(1).getNewstype()));
                }
            }
        });

        return view;
    }

    private class SectionItemHolder {
        TextView nameView;
        TextView moreView;
        FrameLayout item1Container;
        FrameLayout item2Container;
        TextView title1View;
        TextView title2View;
        TextView time1View;
        TextView time2View;
    }

}
