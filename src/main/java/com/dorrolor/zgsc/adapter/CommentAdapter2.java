/*
 * Feeds an Android list with comment rows built from CommentEntity.Comment items. Each row shows
 * the poster's avatar, name, formatted time and text. When the adapter was built with
 * showNewsLayout, the row also shows a tappable block that opens the related news item through
 * IntentUtil. getView builds or reuses a row's CommentViewHolder and binds the comment's fields.
 * It then appends one inflated row per reply, following the chain of getReplay links and numbering
 * the replies from 1.
 */
package com.dorrolor.zgsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.helper.ImageLoader;
import app.helper.IntentUtil;
import app.common.util.DateFormatter;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.bean.CommentEntity;

import java.util.List;

/**
 * 评论适配器
 */
public class CommentAdapter2 extends BaseAdapter {

    /**
     * Held by reference and not copied, so getCount and getItem always see the caller's current
     * list.
     */
    private List<CommentEntity.Comment> comments;
    private Context context;

    /**
     * Fixed at construction, so every row of one adapter shows or hides its news block the same
     * way.
     */
    private boolean showNewsLayout = false;    // 是否显示新闻的layout
    private boolean showSeparator;

    // 底部回复的一块的layout_params
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

    public CommentAdapter2(Context context, List<CommentEntity.Comment> comments, boolean showNewsLayout) {
        this.context = context;
        this.showNewsLayout = showNewsLayout;
        this.comments = comments;
    }

    @Override
    public CommentEntity.Comment getItem(int position) {
        return comments.get(position);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed earlier
        // in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CommentEntity.Comment comment = getItem(position);
        CommentViewHolder holder;

        // A null convertView means there is nothing to recycle. The holder is built once and kept
        // as the view's tag, so reused rows skip the findViewById lookups.
        if (null == convertView) {
            // The layout is inflated with a null parent, so layout attributes on the layout's root
            // element are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_list, null);
            holder = new CommentViewHolder();
            holder.headPicture = (ImageView) convertView.findViewById(R.id.iv_headPicture);
            holder.newsPicture = (ImageView) convertView.findViewById(R.id.iv_newsPic);
            holder.userName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.newsTitle = (TextView) convertView.findViewById(R.id.tv_newsTitle);
            holder.newsLayout = (LinearLayout) convertView.findViewById(R.id.news_layout);
            holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.huiFu_layout);

            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        // A new listener is attached on every bind and captures the final local comment. A
        // recycled row therefore opens the news of the comment it now shows, not the one it first
        // showed.
        holder.newsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openNewsDetail(context, String.valueOf(comment.getNewsid()), String.valueOf(1));
            }
        });

        ImageLoader.load(comment.getHeadpic(), holder.headPicture);
        holder.userName.setText(comment.getUsername());
        // 转换时间格式
        holder.time.setText(DateFormatter.format(Long.valueOf(comment.getAddtime()), "yyyy-MM-dd HH:mm:ss"));
        holder.content.setText(comment.getContent());
        holder.newsTitle.setText(comment.getTitle());

        if (showNewsLayout) {
            holder.newsLayout.setVisibility(View.VISIBLE);
        } else {
            holder.newsLayout.setVisibility(View.GONE);
        }

        // 底部的回复
        CommentEntity.Comment reply = comment.getReplay();

        // A recycled row still holds the previous comment's reply views, and clearing them first
        // keeps the rows from piling up.
        holder.replyLayout.removeAllViews();    // 清空所有的

        // The counter starts at 1. A comment whose reply A has its own reply B gets rows "1" for A
        // and "2" for B, and the loop stops at the first null getReplay.
        int i = 1;
        while (reply != null) {
            View replyView = LayoutInflater.from(context).inflate(R.layout.item_commend_huifu_layout, null);

            TextView replyName = (TextView) replyView.findViewById(R.id.tv_name);
            TextView replyNumber = (TextView) replyView.findViewById(R.id.tv_number);
            TextView replyContent = (TextView) replyView.findViewById(R.id.tv_content);

            replyName.setText(reply.getUsername());
            // Concatenating with "" turns the int counter into text; passing a bare int to setText
            // would be read as a string resource id.
            replyNumber.setText("" + i);
            replyContent.setText(reply.getContent());

            // The same LayoutParams instance, full width and wrap-content height, is passed for
            // every reply view.
            holder.replyLayout.addView(replyView, layoutParams);

            reply = reply.getReplay();
            i++;

        }
        return convertView;
    }

    class CommentViewHolder {
        LinearLayout newsLayout;
        LinearLayout replyLayout;
        ImageView newsPicture;
        ImageView headPicture;
        TextView userName;
        TextView time;
        TextView content;
        TextView newsTitle;
    }
}
