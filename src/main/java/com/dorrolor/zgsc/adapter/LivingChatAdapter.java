/*
 * Shows live detail messages in a RecyclerView, with an optional footer row at the end.
 * getItemViewType picks a row kind from each LivingChatInfo, onCreateViewHolder inflates a
 * matching holder, and onBindViewHolder passes the item to that holder's bind. TextViewHolder
 * fills time, nickname, content, title and avatar. The picture and video holders run that first
 * and then add a nested picture list or a video player.
 */
package com.dorrolor.zgsc.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.helper.ImageLoader;
import com.dts.zgsc.R;
import com.dorrolor.zgsc.bean.LivingChatInfo;
import com.dorrolor.zgsc.view.CircleImageView;
import app.common.util.DateFormatter;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

/**
 * 直播详情
 */

public class LivingChatAdapter extends RecyclerView.Adapter {

    // 文字消息
    public static final int TYPE_TEXT = 1;
    // 视频消息
    public static final int TYPE_VIDEO = 2;
    /**
     * Chosen for livetype "5". onCreateViewHolder has no branch for it, so, like TYPE_TEXT, it
     * gets the text layout and TextViewHolder.
     */
    public static final int TYPE_LIVETYPE_5 = 3;
    // 默认类型
    public static final int TYPE_PICTURE = 4;

    public static final int TYPE_BOTTOM = 10000;
    private boolean showFooter = false;

    private Context context;
    private List<LivingChatInfo> chatList;

    public LivingChatAdapter(Context context, List<LivingChatInfo> chatList) {
        this.context = context;
        this.chatList = chatList;
    }

    /**
     * Only sets the flag; nothing is notified, so the count changes when RecyclerView next asks.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public int getItemCount() {
        // Ten messages with the footer on give a count of 11.
        return showFooter ? chatList.size() + 1 : chatList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check runs first because the footer position is one past the end of chatList.
        if (showFooter && position == getItemCount() - 1) {
            return TYPE_BOTTOM;
        }
        // Order decides ties. Any item with a non-empty url is a video, whatever its livetype.
        // Otherwise livetype "1" is text, "5" is TYPE_LIVETYPE_5, and anything else, such as "3",
        // falls to TYPE_PICTURE.
        if (!TextUtils.isEmpty(chatList.get(position).getUrl())) {
            return TYPE_VIDEO;
        } else if (chatList.get(position).getLivetype().equals("1")) {
            return TYPE_TEXT;
        } else if (chatList.get(position).getLivetype().equals("5")) {
            return TYPE_LIVETYPE_5;
        }
        return TYPE_PICTURE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Subclasses are tested before TextViewHolder because picture and video holders are also
        // TextViewHolder instances and would otherwise be bound only as text. The footer binds
        // nothing.
        if (holder instanceof LivingBottomViewHolder) {
        } else if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).bind(chatList.get(position));
        } else if (holder instanceof PictureViewHolder) {
            ((PictureViewHolder) holder).bind(chatList.get(position));
        } else if (holder instanceof TextViewHolder) {
            ((TextViewHolder) holder).bind(chatList.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_BOTTOM) {
            View view = inflater.inflate(R.layout.item_news_bottom, parent, false);
            holder = new LivingBottomViewHolder(view);
        } else if (viewType == TYPE_VIDEO) {
            View view = inflater.inflate(R.layout.item_live_detail_video, parent, false);
            holder = new VideoViewHolder(view);
        } else if (viewType == TYPE_PICTURE) {
            View view = inflater.inflate(R.layout.item_live_detail_picture, parent, false);
            holder = new PictureViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_live_detail_text, parent, false);
            holder = new TextViewHolder(view);

        }

        return holder;
    }

    /**
     * Binds the fields every message row shares; subclasses call this bind first and then fill
     * their own views.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView hostTime;
        TextView hostName;
        TextView contentView;
        com.dorrolor.zgsc.view.CircleImageView hostPic;
        LinearLayout rootLayout;

        Context context;

        public TextViewHolder(View itemView) {
            super(itemView);
            // The row's context is kept for subclasses, which use it to build the nested picture
            // list.
            context = itemView.getContext();

            titleView = (TextView) itemView.findViewById(R.id.live_detail_title);

            hostTime = (TextView) itemView.findViewById(R.id.live_detail_host_time);
            hostName = (TextView) itemView.findViewById(R.id.live_detail_host_name);
            contentView = (TextView) itemView.findViewById(R.id.live_detail_content);
            hostPic = (com.dorrolor.zgsc.view.CircleImageView) itemView.findViewById(R.id.live_detail_host_pic);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.live_detail_root);
        }

        public void bind(LivingChatInfo info) {
            // addtime is a string parsed with Long.valueOf, so it must hold a plain decimal
            // number.
            hostTime.setText(DateFormatter.format(Long.valueOf(info.getAddtime()), "yyyy-MM-dd HH:mm:ss"));
            hostName.setText(info.getNickname());
            contentView.setText(info.getContent());
            // Both branches set visibility because rows are recycled, so a row that last showed a
            // title must hide it for an item without one.
            if (!TextUtils.isEmpty(info.getTitle())) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(info.getTitle());
            } else {
                titleView.setVisibility(View.GONE);
            }
            ImageLoader.loadWithPlaceholder(info.getPhoto(), hostPic, R.drawable.demo);
        }
    }

    class PictureViewHolder extends TextViewHolder {

        RecyclerView pictureList;

        public PictureViewHolder(View itemView) {
            super(itemView);
            pictureList = (RecyclerView) itemView.findViewById(R.id.live_detail_recycler);
        }

        @Override
        public void bind(LivingChatInfo info) {
            super.bind(info);
            // A null picture string leaves pictures null, and the nested list is then hidden.
            String[] pictures = null;
            if (info.getPicture() != null) {
                // The comma-separated string yields one entry per picture, so "a.jpg,b.jpg" gives
                // two.
                pictures = info.getPicture().split(",");
            }
            // The nested list keeps its adapter through recycling. The first bind sets up the
            // layout manager, divider and adapter, and later binds only swap the array, so the
            // divider is added once per list.
            PictureAdapter adapter = (PictureAdapter) pictureList.getAdapter();
            if (pictures != null && pictures.length > 0) {
                if (adapter == null) {
                    final PictureAdapter pictureAdapter = new PictureAdapter(context, pictures);
                    pictureList.setLayoutManager(new LinearLayoutManager(context));
                    pictureList.addItemDecoration(new com.dorrolor.view.divider.HorizontalDivider.Builder(context).color(ContextCompat.getColor(context, R.color.white))
                                    .margin(context.getResources().getDimensionPixelSize(R.dimen.dp10))//左右间距
                                    .build()
                    );
                    // Nested scrolling is off so the inner list moves with the outer one instead
                    // of scrolling on its own.
                    pictureList.setNestedScrollingEnabled(false);
                    pictureList.setAdapter(pictureAdapter);
                } else {
                    adapter.setPictures(pictures);
                    adapter.notifyDataSetChanged();
                }
                pictureList.setVisibility(View.VISIBLE);
            } else {
                pictureList.setVisibility(View.GONE);
            }
        }
    }

    class VideoViewHolder extends TextViewHolder {

        JCVideoPlayerStandard player;

        public VideoViewHolder(View itemView) {
            super(itemView);
            player = (JCVideoPlayerStandard) itemView.findViewById(R.id.live_detail_player);
        }

        @Override
        public void bind(LivingChatInfo info) {
            super.bind(info);
            // The url feeds the player, while the picture field here holds the thumbnail shown in
            // the player.
            player.setUp(info.getUrl()
                    , 1, "测试");
            ImageLoader.load(info.getPicture(), player.thumbImageView);
        }
    }

    class LivingBottomViewHolder extends RecyclerView.ViewHolder {

        public LivingBottomViewHolder(View itemView) {
            super(itemView);
        }
    }
}
