/*
 * Feeds a ListView of news rows in which each HotsNewsData holds a parent story, an optional child
 * story and an optional section name. getItemViewType picks the layout: 7 is a two-column row with
 * the parent on the left and the child on the right, 1 and 2 have their own layouts, and every
 * other value falls to the picture layout. getView inflates the layout and a view holder on first
 * use, and on reuse it takes the holder back from the view's tag. On every call it binds the
 * texts, the image and the click handlers. A non-null name makes the row the first of a group, so
 * its header line is shown with the name as title; without a name the header line is hidden.
 */
package com.dorrolor.zgsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.helper.ImageLoader;
import app.helper.IntentUtil;
import com.dts.zgsc.R;
import com.dorrolor.zgsc.bean.HotsNewsData;
import app.common.util.DateFormatter;

import java.util.List;

/**
 * @ClassName: HotsNewsAdapter
 **/
public class HotsNewsAdapter extends BaseAdapter{

    /**
     * Used both to inflate the row layouts and as the context that news details are opened from.
     */
    private Context context;
    /**
     * Held by reference, and getCount, getItem and getView read it on each call, so the caller's
     * later edits show up the next time the list asks for rows.
     */
    private List<HotsNewsData>  newsList;

    /**
     * The ListView keeps one recycle pool per type, so every value that getItemViewType returns
     * must lie in 0..8 to fit these 9 pools.
     */
    @Override
    public int getViewTypeCount() {
        return 9;
    }

    public HotsNewsAdapter(Context context, List<HotsNewsData> newsList) {
        this.context = context;
        this.newsList = newsList;
    }

    @Override
    public HotsNewsData getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A child takes precedence over showtype, so an item with a child is 7 whatever its
        // parent's showtype is; otherwise showtype "2" gives 2. A showtype that is not an integer
        // makes Integer.valueOf throw NumberFormatException, and an item with no child and no
        // parent throws a NullPointerException.
        return newsList.get(position).getChild()!=null?7:Integer.valueOf(newsList.get(position).getParent().getShowtype());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Only the holder that matches this row's type gets filled; the other three stay null, and
        // the branches below touch only the matching one.
        ViewHolderType1 vht1 = null;
        ViewHolderType2 vht2 = null;
        ViewHolderType3 vht3 = null;
        ViewHolderColumn vhtc = null;
        final HotsNewsData item = getItem(position);

        // Computed once and used for both the inflate-or-reuse step and the binding step, so a
        // row's holder and its binding always agree.
        final int type = getItemViewType(position);

        // On a fresh view, the layout for the type is inflated, its children are looked up once
        // and kept in a holder stored as the view's tag, so reuse can skip findViewById.
        if (convertView == null){
            if (type==1){
                convertView = LayoutInflater.from(context).inflate(R.layout.fhn_show_type_1,null);
                vht1 = new ViewHolderType1();
                vht1.content = (RelativeLayout) convertView.findViewById(R.id.fhn_content);
                vht1.headerLine = (FrameLayout) convertView.findViewById(R.id.fhn_header_line);
                vht1.headerTitle = (TextView) convertView.findViewById(R.id.fhn_header_title);
                vht1.contentTitle = (TextView) convertView.findViewById(R.id.fhn_content_title);
                vht1.contentTime = (TextView) convertView.findViewById(R.id.fhn_content_time);
                vht1.contentType = (TextView) convertView.findViewById(R.id.fhn_content_type);
                convertView.setTag(vht1);
            }else if (type==2){
                convertView = LayoutInflater.from(context).inflate(R.layout.fhn_show_type_2,null);
                vht2 = new ViewHolderType2();
                vht2.content = (LinearLayout) convertView.findViewById(R.id.fhn_content);
                vht2.headerLine = (FrameLayout) convertView.findViewById(R.id.fhn_header_line);
                vht2.headerTitle = (TextView) convertView.findViewById(R.id.fhn_header_title);
                vht2.playButton = (ImageButton) convertView.findViewById(R.id.fhn_content_iv_play);
                vht2.contentImage = (ImageView) convertView.findViewById(R.id.fhn_content_iv);
                vht2.contentTitle = (TextView) convertView.findViewById(R.id.fhn_content_title);
                vht2.contentTime = (TextView) convertView.findViewById(R.id.fhn_content_time);
                vht2.contentType = (TextView) convertView.findViewById(R.id.fhn_content_type);
                convertView.setTag(vht2);
            }else if (type==7){
                convertView = LayoutInflater.from(context).inflate(R.layout.fhn_show_type_colmun,null);
                vhtc = new ViewHolderColumn();
                vhtc.leftContent = (LinearLayout) convertView.findViewById(R.id.fhn_content_1);
                vhtc.rightContent = (LinearLayout) convertView.findViewById(R.id.fhn_content_2);
                vhtc.headerLine = (FrameLayout) convertView.findViewById(R.id.fhn_header_line);
                vhtc.headerTitle = (TextView) convertView.findViewById(R.id.fhn_header_title);

                vhtc.leftImage = (ImageView) convertView.findViewById(R.id.fhn_content_iv_1);
                vhtc.leftTitle = (TextView) convertView.findViewById(R.id.fhn_content_title_1);
                vhtc.leftTime = (TextView) convertView.findViewById(R.id.fhn_content_time_1);
                vhtc.leftType = (TextView) convertView.findViewById(R.id.fhn_content_type_1);
                vhtc.rightImage = (ImageView) convertView.findViewById(R.id.fhn_content_iv_2);
                vhtc.rightTitle = (TextView) convertView.findViewById(R.id.fhn_content_title_2);
                vhtc.rightTime = (TextView) convertView.findViewById(R.id.fhn_content_time_2);
                vhtc.rightType = (TextView) convertView.findViewById(R.id.fhn_content_type_2);
                convertView.setTag(vhtc);
            }
            else{
                convertView = LayoutInflater.from(context).inflate(R.layout.fhn_show_type_3,null);
                vht3 = new ViewHolderType3();
                vht3.content = (RelativeLayout) convertView.findViewById(R.id.fhn_content);
                vht3.headerLine = (FrameLayout) convertView.findViewById(R.id.fhn_header_line);
                vht3.headerTitle = (TextView) convertView.findViewById(R.id.fhn_header_title);
                vht3.contentImage = (ImageView) convertView.findViewById(R.id.fhn_content_iv);
                vht3.contentTitle = (TextView) convertView.findViewById(R.id.fhn_content_title);
                vht3.contentTime = (TextView) convertView.findViewById(R.id.fhn_content_time);
                vht3.contentType = (TextView) convertView.findViewById(R.id.fhn_content_type);
                convertView.setTag(vht3);
            }
        }else{
            if (type==1){
                vht1 = (ViewHolderType1) convertView.getTag();
            }
            else if (type==2){
                vht2 = (ViewHolderType2) convertView.getTag();
            }
            else if (type==7) {
                vhtc = (ViewHolderColumn) convertView.getTag();
            }
            else{
                vht3 = (ViewHolderType3) convertView.getTag();
            }
        }
        // Every branch below sets the click listener and all the texts again, because a recycled
        // row still carries the previous item's values.
        if (item.getName()!=null) {
            if (type == 1) {
                // A new listener on each bind captures this row's final item; the old listener
                // would open the story the view showed before.
                vht1.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.openNewsDetail(context, String.valueOf(item.getParent().getId()), String.valueOf(item.getParent().getNewstype()));
                    }
                });
                vht1.headerLine.setVisibility(View.VISIBLE);
                vht1.headerTitle.setText(item.getName());
                vht1.contentTitle.setText(item.getParent().getTitle());
                vht1.contentTime.setText(DateFormatter.format(item.getParent().getPublishtime(), "yyyy-MM-dd"));
                vht1.contentType.setText(item.getParent().getTag());
            }
            else if (type==2){

                // Newstype "3" shows the play button over the image and other values hide it; both
                // cases are set because the button's visibility survives recycling.
                if (item.getParent().getNewstype().equals("3")) {
                    vht2.playButton.setVisibility(View.VISIBLE);
                }else{
                    vht2.playButton.setVisibility(View.GONE);
                }
                vht2.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.openNewsDetail(context, String.valueOf(item.getParent().getId()), String.valueOf(item.getParent().getNewstype()));
                    }
                });
                vht2.headerLine.setVisibility(View.VISIBLE);
                vht2.headerTitle.setText(item.getName());
                vht2.contentTitle.setText(item.getParent().getTitle());
                vht2.contentTime.setText(DateFormatter.format(item.getParent().getPublishtime(), "yyyy-MM-dd"));
                vht2.contentType.setText(item.getParent().getTag());
                ImageLoader.displayImage(item.getParent().getPicurl(), vht2.contentImage);
            }
            else if (type==7) {
                // The two halves open different stories: the left half opens the parent and the
                // right half opens the child, each with its own id and newstype.
                vhtc.leftContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.openNewsDetail(context, String.valueOf(item.getParent().getId()), String.valueOf(item.getParent().getNewstype()));
                    }
                });
                vhtc.rightContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.openNewsDetail(context, String.valueOf(item.getChild().getId()), String.valueOf(item.getChild().getNewstype()));
                    }
                });
                vhtc.headerLine.setVisibility(View.VISIBLE);
                vhtc.headerTitle.setText(item.getName());

                vhtc.leftTitle.setText(item.getParent().getTitle());
                vhtc.leftTime.setText(DateFormatter.format(item.getParent().getPublishtime(), "yyyy-MM-dd"));
                vhtc.leftType.setText(item.getParent().getTag());
                ImageLoader.displayImage(item.getParent().getPicurl(), vhtc.leftImage);

                vhtc.rightTitle.setText(item.getChild().getTitle());
                vhtc.rightTime.setText(DateFormatter.format(item.getChild().getPublishtime(), "yyyy-MM-dd"));
                vhtc.rightType.setText(item.getChild().getTag());
                ImageLoader.displayImage(item.getChild().getPicurl(), vhtc.rightImage);
            }
            else{
                vht3.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.openNewsDetail(context, String.valueOf(item.getParent().getId()), String.valueOf(item.getParent().getNewstype()));
                    }
                });
                vht3.headerLine.setVisibility(View.VISIBLE);
                vht3.headerTitle.setText(item.getName());
                vht3.contentTitle.setText(item.getParent().getTitle());
                vht3.contentTime.setText(DateFormatter.format(item.getParent().getPublishtime(), "yyyy-MM-dd"));
                vht3.contentType.setText(item.getParent().getTag());

                // Type 3 rows can hold several picture URLs joined by '|', and only the first one
                // is shown. For example, "a.jpg|b.jpg" shows "a.jpg". Rows without a name below
                // are split the same way.
                String url = item.getParent().getPicurl();

                if (url!=null&&url.contains("|")){
                    url = url.split("\\|")[0];
                }
                ImageLoader.displayImage(url, vht3.contentImage);
            }
        }
        else{
            // Without a name the header line is hidden, but the content texts, image and listeners
            // are still bound in full.
            if (type==1){
                vht1.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.openNewsDetail(context, String.valueOf(item.getParent().getId()), String.valueOf(item.getParent().getNewstype()));
                    }
                });
                vht1.headerLine.setVisibility(View.GONE);
                vht1.headerTitle.setText(item.getName());
                vht1.contentTitle.setText(item.getParent().getTitle());
                vht1.contentTime.setText(DateFormatter.format(item.getParent().getPublishtime(), "yyyy-MM-dd"));
                vht1.contentType.setText(item.getParent().getTag());
            }
            else if (type==2){
                vht2.headerLine.setVisibility(View.GONE);
                if (item.getParent().getNewstype().equals("3")) {
                    vht2.playButton.setVisibility(View.VISIBLE);
                }else{
                    vht2.playButton.setVisibility(View.GONE);
                }
                vht2.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.openNewsDetail(context, String.valueOf(item.getParent().getId()), String.valueOf(item.getParent().getNewstype()));
                    }
                });
                vht2.contentTitle.setText(item.getParent().getTitle());
                vht2.contentTime.setText(DateFormatter.format(item.getParent().getPublishtime(), "yyyy-MM-dd"));
                vht2.contentType.setText(item.getParent().getTag());
                ImageLoader.displayImage(item.getParent().getPicurl(), vht2.contentImage);
            }
            else if (type==7){
                vhtc.leftContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.openNewsDetail(context, String.valueOf(item.getParent().getId()), String.valueOf(item.getParent().getNewstype()));
                    }
                });
                vhtc.rightContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.openNewsDetail(context, String.valueOf(item.getChild().getId()), String.valueOf(item.getChild().getNewstype()));
                    }
                });
                vhtc.headerLine.setVisibility(View.GONE);

                vhtc.leftTitle.setText(item.getParent().getTitle());
                vhtc.leftTime.setText(DateFormatter.format(item.getParent().getPublishtime(), "yyyy-MM-dd"));
                // In unnamed column rows the left label shows the parent's section name, while the
                // named branch and the right half show the tag.
                vhtc.leftType.setText(item.getParent().getSectionname());
                ImageLoader.displayImage(item.getParent().getPicurl(), vhtc.leftImage);

                vhtc.rightTitle.setText(item.getChild().getTitle());
                vhtc.rightTime.setText(DateFormatter.format(item.getChild().getPublishtime(), "yyyy-MM-dd"));
                vhtc.rightType.setText(item.getChild().getTag());
                ImageLoader.displayImage(item.getChild().getPicurl(), vhtc.rightImage);
            }
            else{
                vht3.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.openNewsDetail(context, String.valueOf(item.getParent().getId()), String.valueOf(item.getParent().getNewstype()));
                    }
                });
                vht3.headerLine.setVisibility(View.GONE);
                vht3.contentTitle.setText(item.getParent().getTitle());
                vht3.contentTime.setText(DateFormatter.format(item.getParent().getPublishtime(), "yyyy-MM-dd"));
                vht3.contentType.setText(item.getParent().getTag());
                String url = item.getParent().getPicurl();

                if (url!=null&&url.contains("|")){
                    url = url.split("\\|")[0];
                }
                ImageLoader.displayImage(url, vht3.contentImage);
            }
        }
        return convertView;
    }
    /**
     * Holder for the two-column layout: shared header views plus an image, title, time and label
     * for each half, with the left half bound to the parent and the right half to the child.
     */
    private class ViewHolderColumn {
        LinearLayout leftContent;
        LinearLayout rightContent;
        FrameLayout headerLine;
        TextView headerTitle;

        ImageView leftImage;
        TextView leftTitle;
        TextView leftTime;
        TextView leftType;

        ImageView rightImage;
        TextView rightTitle;
        TextView rightTime;
        TextView rightType;
    }

    /**
     * Holder for layout 1, which is text only and has no image.
     */
    private class ViewHolderType1 {
        RelativeLayout content;
        FrameLayout headerLine;
        TextView headerTitle;
        TextView contentTitle;
        TextView contentTime;
        TextView contentType;
    }

    /**
     * Holder for layout 2, which adds an image and a play button that is visible only for newstype
     * "3".
     */
    private class ViewHolderType2 {
        LinearLayout content;
        FrameLayout headerLine;
        TextView headerTitle;
        TextView contentTitle;
        TextView contentTime;
        TextView contentType;
        ImageView contentImage;
        ImageButton  playButton;
    }

    /**
     * Holder for the fallback picture layout, whose image shows only the first of any '|'-joined
     * URLs.
     */
    private class ViewHolderType3 {
        RelativeLayout content;
        FrameLayout headerLine;
        TextView headerTitle;
        TextView contentTitle;
        TextView contentTime;
        TextView contentType;
        ImageView contentImage;
    }

}
