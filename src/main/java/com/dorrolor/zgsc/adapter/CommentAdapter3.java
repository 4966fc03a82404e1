/*
 * Shows a live detail's user comments in a RecyclerView, with an optional footer row after the
 * last comment. getItemCount and getItemViewType both read showFooter, so the footer always takes
 * the final position and gets its own layout in onCreateViewHolder. A comment that carries a
 * replay fills two blocks: the replay goes in the upper "A" views and the comment itself in the
 * reply section.
 */
package com.dorrolor.zgsc.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.helper.ImageLoader;
import com.dts.zgsc.R;
import com.dorrolor.zgsc.bean.CommentEntity;
import com.dorrolor.zgsc.view.CircleImageView;
import app.common.util.DateFormatter;

import java.util.List;

/**
 * 直播详情
 * 用户评论
 */
public class CommentAdapter3 extends RecyclerView.Adapter {

    private static final int ITEM_TYPE_BOTTOM = 10000;
    private boolean showFooter = false;

    private Context context;
    /**
     * The caller's list is kept by reference, and positions index straight into it.
     */
    private List<CommentEntity.Comment> comments;

    public CommentAdapter3(Context context, List<CommentEntity.Comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    /**
     * Only sets the flag and notifies nothing, so the footer appears or disappears the next time
     * RecyclerView asks for the count.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public int getItemCount() {
        return showFooter ? comments.size() + 1 : comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With three comments and the footer on, the count is 4, so position 3 returns
        // ITEM_TYPE_BOTTOM and positions 0 to 2 return 0.
        if (showFooter && position == getItemCount() - 1) {
            return ITEM_TYPE_BOTTOM;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders need no data, so only comment holders are bound, and their positions
        // always fall inside the list.
        if (holder instanceof CommentViewHolder) {
            CommentEntity.Comment comment = comments.get(position);
            // With a replay, the replay's avatar, name, edit time and content fill the upper
            // views. The comment's own data, dated by its add time, goes into the reply section,
            // which is made visible.
            if (comment.getReplay() != null) {// 回复
                CommentEntity.Comment replay = comment.getReplay();
                String headpic = replay.getHeadpic();
                // Times are strings parsed with Long.valueOf, so each must hold a plain decimal
                // number.
                ImageLoader.loadWithPlaceholder(headpic, ((CommentViewHolder) holder).headA, R.drawable.push);
                ((CommentViewHolder) holder).nameA.setText(replay.getUsername());
                ((CommentViewHolder) holder).timeA.setText(DateFormatter.format(Long.valueOf(replay.getEdittime()), "yyyy-MM-dd HH:mm:ss"));
                ((CommentViewHolder) holder).contentA.setText(replay.getContent());

                ((CommentViewHolder) holder).replyLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadWithPlaceholder(comment.getHeadpic(), ((CommentViewHolder) holder).replyHead, R.drawable.head_pic);
                ((CommentViewHolder) holder).replyName.setText(comment.getUsername());
                ((CommentViewHolder) holder).replyTime.setText(DateFormatter.format(Long.valueOf(comment.getAddtime()), "yyyy-MM-dd HH:mm:ss"));
                ((CommentViewHolder) holder).replyContent.setText(comment.getContent());
            } else {
                ((CommentViewHolder) holder).replyLayout.setVisibility(View.GONE);
                // Holders are recycled, so the reply section is hidden here to clear what an
                // earlier replay row left. The plain comment is dated by its edit time.
                ImageLoader.loadWithPlaceholder(comment.getHeadpic(), ((CommentViewHolder) holder).headA, R.drawable.push);
                ((CommentViewHolder) holder).nameA.setText(comment.getUsername());
                ((CommentViewHolder) holder).timeA.setText(DateFormatter.format(Long.valueOf(comment.getEdittime()), "yyyy-MM-dd HH:mm:ss"));
                ((CommentViewHolder) holder).contentA.setText(comment.getContent());

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Only the footer type gets the bottom layout, and every other type inflates the comment
        // layout.
        if (viewType == ITEM_TYPE_BOTTOM) {
            View view = inflater.inflate(R.layout.item_news_bottom, parent, false);
            return new BottomViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_live_detail_comment, parent, false);
            return new CommentViewHolder(view);
        }
    }

    /**
     * Looks up view references once per inflated row. The "A" views form the upper block, and the
     * "q" views form the inner reply block that replyLayout toggles.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        com.dorrolor.zgsc.view.CircleImageView headA;
        TextView nameA;
        TextView timeA;
        TextView contentA;
        ImageView pictureA;
        LinearLayout replyLayout;
        com.dorrolor.zgsc.view.CircleImageView replyHead;
        TextView replyName;
        TextView replyTime;
        TextView replyContent;
        ImageView replyPicture;

        public CommentViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.live_comment_root);
            headA = (com.dorrolor.zgsc.view.CircleImageView) itemView.findViewById(R.id.live_comment_head_a);
            nameA = (TextView) itemView.findViewById(R.id.live_comment_name_a);
            timeA = (TextView) itemView.findViewById(R.id.live_comment_time_a);
            contentA = (TextView) itemView.findViewById(R.id.live_comment_content_a);
            pictureA = (ImageView) itemView.findViewById(R.id.live_comment_picture_a);

            replyLayout = (LinearLayout) itemView.findViewById(R.id.live_comment_q);
            replyHead = (com.dorrolor.zgsc.view.CircleImageView) itemView.findViewById(R.id.live_comment_head_q);
            replyName = (TextView) itemView.findViewById(R.id.live_comment_name_q);
            replyTime = (TextView) itemView.findViewById(R.id.live_comment_time_q);
            replyContent = (TextView) itemView.findViewById(R.id.live_comment_content_q);
            replyPicture = (ImageView) itemView.findViewById(R.id.live_comment_picture_q);
        }
    }

    /**
     * Holds the footer row, whose layout needs no binding.
     */
    class BottomViewHolder extends RecyclerView.ViewHolder {

        public BottomViewHolder(View itemView) {
            super(itemView);
        }
    }
}
