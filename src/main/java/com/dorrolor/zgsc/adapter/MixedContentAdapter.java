/*
 * Builds a fixed nine-row list from three row layouts: section titles, an image row with three
 * buttons, and policy item rows. Which layout a position gets depends only on the mode given to
 * the constructor: -1 uses one arrangement and every other value uses another. getView asks
 * getItemViewType for the row's type, inflates or reuses that layout with a holder kept in the
 * view's tag, then sets text and visibility from the mode and the position.
 */
package com.dorrolor.zgsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.bean.NewsEntity;

import java.util.List;

/**
 * 三个layout公用的adapter
 */
public class MixedContentAdapter extends BaseAdapter {
    private Context context;
    /**
     * Selects the row arrangement: MODE_DATA_ANALYSIS (-1) picks the data layout, and any other
     * value picks the alternate one.
     */
    private int mode;
    private List<NewsEntity> items;
    private static final int MODE_DATA_ANALYSIS = -1;
    private static final int MODE_OPINION = -2;

    public MixedContentAdapter(Context context, int mode, List<NewsEntity> items) {
        this.context = context;
        this.mode = mode;
        this.items = items;

    }

    @Override
    public int getCount() {
        // The row count is fixed at nine whatever the list holds, so positions run from 0 to 8.
        return 9;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Type ids returned by getItemViewType; the framework needs each one to be below
     * getViewTypeCount, and 1, 2 and 3 all are against the count of 4.
     */
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_POLICY = 3;

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // In mode -1, positions 0 and 4 are titles, 1 is the image row, and 2, 3 and 5 to 8 are
        // policy rows; for example, position 4 returns TYPE_TITLE.
        if (mode == MODE_DATA_ANALYSIS) {
            if (position == 0 || position == 4) {
                return TYPE_TITLE;
            } else if (position == 1) {
                return TYPE_IMAGE;
            } else {
                return TYPE_POLICY;
            }
        }
        // In any other mode the titles sit at 0, 2 and 5, the image row at 1, and policy rows at
        // 3, 4 and 6 to 8.
        if (position == 0 || position == 5 || position == 2) {
            return TYPE_TITLE;
        } else if (position == 1) {
            return TYPE_IMAGE;
        } else {
            return TYPE_POLICY;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        System.out.println(position);
        // The list only passes back a convertView built for the same view type, so each branch can
        // cast the tag to its own holder class.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_TITLE:
                ContentTitleHolder contentHolder;
                // The first use of a title row inflates the layout and caches its three child
                // views in a holder kept in the tag; later uses skip those lookups.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.aidh_content_title, null);
                    contentHolder = new ContentTitleHolder();
                    contentHolder.title = (TextView) convertView.findViewById(R.id.aidh_content_title);
                    contentHolder.icon = (ImageView) convertView.findViewById(R.id.aidh_content_iv);
                    contentHolder.bottomView = convertView.findViewById(R.id.aidh_content_bottom);
                    convertView.setTag(contentHolder);
                } else {
                    contentHolder = (ContentTitleHolder) convertView.getTag();
                }
                // Only the top title at position 0 hides its bottom view and every other title
                // shows it; each branch sets this both ways because the row may be a reused one.
                if (mode == MODE_DATA_ANALYSIS) {
                    if (position == 0) {
                        contentHolder.bottomView.setVisibility(View.GONE);
                        contentHolder.title.setText("数据要闻");
                    } else {
                        contentHolder.bottomView.setVisibility(View.VISIBLE);
                        contentHolder.title.setText("数据解读");
                    }
                } else {
                    // In the alternate mode the top title also hides its icon, while the titles at
                    // 2 and 5 show it.
                    if (position == 0) {
                        contentHolder.bottomView.setVisibility(View.GONE);
                        contentHolder.title.setText("我向省长说句话");
                        contentHolder.icon.setVisibility(View.GONE);
                    } else if (position == 2) {
                        contentHolder.bottomView.setVisibility(View.VISIBLE);
                        contentHolder.title.setText("意见征集");
                        contentHolder.icon.setVisibility(View.VISIBLE);
                    } else {
                        contentHolder.bottomView.setVisibility(View.VISIBLE);
                        contentHolder.title.setText("回应关切");
                        contentHolder.icon.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case TYPE_IMAGE:
                ContentImageHolder contentImageHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.aidh_content_image, null);
                    contentImageHolder = new ContentImageHolder();
                    contentImageHolder.image = (ImageView) convertView.findViewById(R.id.aidh_item_image);
                    contentImageHolder.firstButton = (Button) convertView.findViewById(R.id.aidh_item_bt_gdp);
                    contentImageHolder.secondButton = (Button) convertView.findViewById(R.id.aidh_item_bt_cpi);
                    contentImageHolder.thirdButton = (Button) convertView.findViewById(R.id.aidh_item_bt_ppi);
                    convertView.setTag(contentImageHolder);
                } else {
                    contentImageHolder = (ContentImageHolder) convertView.getTag();
                }
                // The image row keeps one layout and only changes the labels of its three buttons
                // by mode.
                if (mode == MODE_DATA_ANALYSIS) {
                    contentImageHolder.firstButton.setText("GDP");
                    contentImageHolder.secondButton.setText("CPI");
                    contentImageHolder.thirdButton.setText("PPI");
                } else {
                    contentImageHolder.firstButton.setText("我要留言");
                    contentImageHolder.secondButton.setText("留言回复");
                    contentImageHolder.thirdButton.setText("留言选登");
                }
                break;
            case TYPE_POLICY:
                PolicyItemHolder holder;
                // Policy rows inflate their layout and cache their title and time views in the
                // same way.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.fragment_networked_policy_item, null);
                    holder = new PolicyItemHolder();
                    holder.title = (TextView) convertView.findViewById(R.id.fnpi_title);
                    holder.time = (TextView) convertView.findViewById(R.id.fnpi_time);
                    convertView.setTag(holder);
                } else {
                    holder = (PolicyItemHolder) convertView.getTag();
                }
                break;
        }
        return convertView;
    }

    /**
     * Holders for the three row layouts, each kept in its row view's tag.
     */
    private class ContentTitleHolder {
        ImageView icon;
        TextView title;
        View bottomView;
    }

    private class ContentImageHolder {
        ImageView image;
        Button firstButton;
        Button secondButton;
        Button thirdButton;
    }

    private class PolicyItemHolder {
        TextView title;
        TextView time;
    }
}
