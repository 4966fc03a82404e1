/*
 * Lists interview-relation entries as single text rows, each showing the entry's title, and reuses
 * row views together with their holder. Tapping a row opens the news detail for the entry's nid,
 * with an empty type string.
 */
package com.dorrolor.zgsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.bean.InterviewRelationEntity;

import app.helper.IntentUtil;

import java.util.List;

/**
 * @ClassName: InterviewRelationAdapter
 * @Description: 专题访谈或者专题解读的Adapter
 */

public class InterviewRelationAdapter extends BaseAdapter {
    private Context context;
    private List<InterviewRelationEntity.InterviewRelationBean> interviewList;

    public InterviewRelationAdapter(Context context, List<InterviewRelationEntity.InterviewRelationBean> interviewList) {
        this.context = context;
        this.interviewList = interviewList;
    }


    @Override
    public int getCount() {
        return interviewList.size();
    }

    @Override
    public Object getItem(int position) {
        return interviewList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_interview_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleView.setText(interviewList.get(position).getTitle());

        // A new listener is set on each bind because a reused row would otherwise keep the
        // listener for its old position; the listener reads the list at click time, so it opens
        // whatever entry sits at that position then.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nid goes through String.valueOf, and the type argument is left empty, unlike
                // the news adapters, which pass newstype.
                IntentUtil.openNewsDetail(context, String.valueOf(interviewList.get(position).getNid()), "");

            }
        });

        return convertView;
    }

    /**
     * Looks up the title view once in its constructor, so a reused row skips findViewById.
     */
    private static class ViewHolder {
        private TextView titleView;

        ViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_interview_item_title);
        }
    }
}
