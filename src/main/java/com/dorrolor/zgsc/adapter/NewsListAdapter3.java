/*
 * Turns a list of NewsEntity items into news rows whose layout class depends on the app's read
 * mode and on each entity's show type. getItemViewType picks a type number and createItemView
 * builds the matching row class. matchesViewType checks a recycled view against the same mapping,
 * so getView either reuses or rebuilds the row, and bindView then fills it. Rows of the
 * provincial-government section that carry a leader entity are wrapped with a section header whose
 * more link opens that leader's news page. The adapter also changes the entities it shows: getItem
 * can force a show type and bindView can clear the publish time.
 */
package com.dorrolor.zgsc.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.activity.PersonNewsActivity;
import com.dorrolor.zgsc.appliation.SCpublishApplication;
import com.dorrolor.zgsc.bean.LeaderInfo;
import com.dorrolor.zgsc.bean.NewsEntity;
import com.dorrolor.zgsc.bean.SubChannelItem;

import app.helper.IntentUtil;
import app.news.item.BtTypeRowView;
import app.news.item.LargePictureMaskRowView;
import app.news.item.LargePictureRowView;
import app.news.item.LiveRowView;
import app.news.item.NewsRowView;
import app.news.item.SectionRowView;
import app.news.item.SinglePictureItem;
import app.news.item.TextItem;
import app.news.item.ThreePictureItem;
import app.news.item.VideoItem;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯列表适配器
 */
@SuppressWarnings("ALL")
public class NewsListAdapter3 extends BaseAdapter {
    /**
     * Compared with getSectionName, which prefers the channel name; it decides the leader wrapper
     * and the forced show type in getItem.
     */
    private static final String SECTION_GOV = "省政府";
    private boolean showMore = false;
    private Context context;
    private List<NewsEntity> newsList;
    /**
     * Optional; when it has a name, that name replaces the entity's own section name at every
     * position in getSectionName.
     */
    private SubChannelItem channel;
    private static final int VIEW_TYPE_EXTRA = 8;
    /**
     * Values 0 to 7 below are the types getItemViewType can return; ListView requires them to stay
     * below getViewTypeCount().
     */
    private static final int VIEW_TYPE_PLAIN = 1;
    private static final int VIEW_TYPE_SPECIAL = 2;
    private static final int VIEW_TYPE_VIDEO = 3;
    private static final int VIEW_TYPE_IMAGE = 4;
    private static final int VIEW_TYPE_TOPIC = 5;
    private static final int VIEW_TYPE_TEXT = 0;
    private static final int VIEW_TYPE_LEADER_ITEM = 6;
    private static final int VIEW_TYPE_CHANNEL = 7;
    // 跳过时间显示的栏目
    private static final String[] SKIP_TIME_SECTIONS = {"专题", "概况"};
    // 常务会
    private static final String SECTION_MEETING = "常务会";
    /**
     * Passed to the row constructors, so a change through setCompact reaches only rows built
     * afterwards; reused rows keep their old style.
     */
    private boolean compact;

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    /**
     * Defaults compact to true; the three-argument form below also leaves the channel null, so
     * section names come from the entities.
     */
    public NewsListAdapter3(Context context, List<NewsEntity> newsList, SubChannelItem channel, boolean showMore) {
        this(context, newsList, channel, showMore, true);
    }

    public NewsListAdapter3(Context context, List<NewsEntity> newsList, boolean showMore) {
        this(context, newsList, null, showMore);
    }

    public NewsListAdapter3(Context context, List<NewsEntity> newsList, SubChannelItem channel,
                            boolean showMore, boolean compact) {
        this.context = context;
        this.newsList = newsList;
        this.showMore = showMore;
        this.channel = channel;
        this.compact = compact;
    }

    /**
     * 构建领导新闻样式
     */
    private View buildLeaderRow(int i) {
        // A vertical wrapper that holds the section header at index 0 and the item view at index
        // 1; matchesViewType relies on that order when it checks a recycled view.
        LinearLayout rowView;
        rowView = new LinearLayout(context);
        rowView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        rowView.setOrientation(LinearLayout.VERTICAL);
        // The header's bindContent puts the leader's official position in a bold blue 17sp label
        // just before titleView2, and the leader's name in titleView2; the label is added only
        // while titleView2 is still the first child, and later binds replace its text.
        SectionRowView sectionRowView = new SectionRowView(context) {
            @Override
            protected void bindContent(NewsEntity newsEntity) {
                if (newsEntity.getLeaderEntity() != null) {
                    LeaderInfo leaderInfo = newsEntity.getLeaderEntity();
                    ViewGroup titleContainer = (ViewGroup) titleView2.getParent();
                    if (titleContainer.getChildAt(0) == titleView2) {
                        TextView tvTemp = new TextView(context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        tvTemp.setLayoutParams(params);
                        tvTemp.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tvTemp.setTextColor(getResources().getColor(R.color.app_blue_1));
                        tvTemp.setTextSize(17);
                        tvTemp.setText(leaderInfo.getOfficialposition() + " ");
                        titleContainer.addView(tvTemp, 0);
                    } else {
                        ((TextView) titleContainer.getChildAt(0)).setText(leaderInfo.getOfficialposition() + " ");
                    }
                    titleView2.setText(leaderInfo.getName());
                    // The more view carries the leader entity so that the shared moreClickListener
                    // can read it back.
                    moreView.setTag(newsEntity.getLeaderEntity());
                }
            }
        };
        sectionRowView.setShowMoreView(true);
        sectionRowView.setOnMoreClickListener(moreClickListener);
        rowView.addView(sectionRowView);
        rowView.addView(createItemView(i));
        return rowView;
    }

    /**
     * One listener shared by all header more views; it reads the leader from the tapped view's tag
     * and opens PersonNewsActivity with checkId 0 and that leader under leaderInfo.
     */
    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Serializable leaderInfo = (Serializable) v.getTag();
            Bundle extra = new Bundle();
            extra.putInt("checkId", 0);
            extra.putSerializable("leaderInfo", leaderInfo);
            IntentUtil.startActivity(context, PersonNewsActivity.class, extra);
        }
    };

    /**
     * 构建子项布局
     */
    private View createItemView(int i) {
        // Must stay in step with matchesViewType: each type built here needs the same class test
        // there, or recycled rows of that type never match and are rebuilt every time.
        int type = getItemViewType(i);
        NewsRowView rowView = null;
        switch (type) {
            case VIEW_TYPE_VIDEO:
                rowView = new VideoItem(context, compact);
                break;
            case VIEW_TYPE_PLAIN:
                rowView = new TextItem(context, compact);
                break;
            case VIEW_TYPE_SPECIAL:
                // Inside the large-picture type, the meeting section gets the masked variant; for
                // example, a channel named 常务会 gives every type-2 row a LargePictureMaskRowView.
                boolean useMaskedIfMeeting = false;
                if (this.getCount() > 0 && SECTION_MEETING.equals(getSectionName(i))) {
                    useMaskedIfMeeting = true;
                }
                if (useMaskedIfMeeting) {
                    rowView = new LargePictureMaskRowView(context, compact);
                } else {
                    rowView = new LargePictureRowView(context, compact);
                }
                break;
            case VIEW_TYPE_TOPIC:
                rowView = new ThreePictureItem(context, compact);
                break;
            case VIEW_TYPE_IMAGE:
                rowView = new VideoItem(context, compact);
                break;
            case VIEW_TYPE_TEXT:
                rowView = new SinglePictureItem(context, compact);
                break;
            case VIEW_TYPE_LEADER_ITEM:
                // The leader item ignores the compact flag and always passes true.
                LiveRowView view = new LiveRowView(context, true);
                return view;
            case VIEW_TYPE_CHANNEL:
                BtTypeRowView btTypeRowView = new BtTypeRowView(context);
                return btTypeRowView;
        }
        // Stays null for a type outside 0 to 7.
        return rowView;
    }

    @androidx.annotation.Nullable
    private String getSectionName(int i) {
        // Returns the entity's own section name unless the channel and its name are both set, in
        // which case the channel name wins at every position.
        String sectionName = newsList.get(i).getSectionname();
        if (null != channel && null != channel.getName()) {
            sectionName = channel.getName();
        }
        return sectionName;
    }

    /**
     * 检测是否符合类型
     */
    private boolean matchesViewType(int i, View view) {
        // Provincial-government rows with a leader entity are a LinearLayout wrapper whose child 1
        // is the item view; any other view does not match them.
        if (SECTION_GOV.equals(getSectionName(i)) && newsList.get(i).getLeaderEntity() != null) {
            if (!(view instanceof LinearLayout) || !(((LinearLayout) view).getChildAt(0) instanceof SectionRowView)) {
                return false;
            }
            view = ((LinearLayout) view).getChildAt(1);
        }
        int type = getItemViewType(i);
        boolean match = false;
        switch (type) {
            case VIEW_TYPE_VIDEO:
                match = view instanceof VideoItem;
                break;
            case VIEW_TYPE_PLAIN:
                match = view instanceof TextItem;
                break;
            case VIEW_TYPE_SPECIAL:
                boolean useMaskedIfMeeting = false;
                if (this.getCount() > 0 && SECTION_MEETING.equals(getSectionName(i))) {
                    useMaskedIfMeeting = true;
                }
                if (useMaskedIfMeeting) {
                    match = view instanceof LargePictureMaskRowView;
                } else {
                    match = view instanceof LargePictureRowView;
                }
                break;
            case VIEW_TYPE_TOPIC:
                match = view instanceof ThreePictureItem;
                break;
            // As in createItemView, a VideoItem counts as a match for type 4 as well as for type
            // 3.
            case VIEW_TYPE_IMAGE:
                match = view instanceof VideoItem;
                break;
            case VIEW_TYPE_TEXT:
                match = view instanceof SinglePictureItem;
                break;
            case VIEW_TYPE_LEADER_ITEM:
                match = view instanceof LiveRowView;
                break;
            case VIEW_TYPE_CHANNEL:
                match = view instanceof BtTypeRowView;
                break;
        }
        return match;
    }

    /**
     * 绑定数据
     */
    private void bindView(View view, NewsEntity newsEntity, int index) {
        // For the 专题 and 概况 sections the entity's publish time is set to null before binding, and
        // the change stays on the entity in newsList.
        for (String str : SKIP_TIME_SECTIONS) {
            String sectionName = getSectionName(index);
            if (str.equals(sectionName)) {
                newsEntity.setPublishtime(null);
            }
        }
        // Row classes are bound directly; any other ViewGroup, such as the leader wrapper, is
        // walked child by child with the same entity and index.
        if (view instanceof NewsRowView) {
            ((NewsRowView) view).bind(newsEntity, showMore);
        } else if (view instanceof LiveRowView) {
            ((LiveRowView) view).bind(newsEntity);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View item = group.getChildAt(i);
                bindView(item, newsEntity, index);
            }
        }
    }

    @Override
    public NewsEntity getItem(int i) {
        NewsEntity newsEntity = newsList.get(i);
        // Side effect: the first entry of the provincial-government section gets show type 2. In
        // read modes 102 and 104 it is then laid out as a large-picture row, or as a
        // single-picture row when its news type is 3.
        if (0 == i && SECTION_GOV.equals(getSectionName(i))) {// 省政府
            newsEntity.setShowtype(String.valueOf(2));
        }
        return newsEntity;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public int getViewTypeCount() {
        // 类型取值 0 到 7
        return 8;
    }

    /**
     * Only read modes 102 and 104 honour the entity's show type; every other mode renders plain
     * text rows.
     */
    @Override
    public int getItemViewType(int position) {
        int type = VIEW_TYPE_PLAIN;
        int readMode = SCpublishApplication.appConfig.getReadMode();
        if (102 == readMode || 104 == readMode) {
            NewsEntity entity = newsList.get(position);
            if (!TextUtils.isEmpty(entity.getShowtype())) {
                // Integer.valueOf throws NumberFormatException for a show type that is not a whole
                // number.
                if (2 == Integer.valueOf(entity.getShowtype())) {
                    if (3 == Integer.valueOf(entity.getNewstype())) {
                        type = VIEW_TYPE_TEXT;
                    } else {
                        type = VIEW_TYPE_SPECIAL;
                    }
                } else if (99 == Integer.valueOf(entity.getShowtype())) {
                    type = VIEW_TYPE_LEADER_ITEM;
                } else {
                    // Any other show type is used as the view type directly; one outside 0 to 7
                    // falls back to plain text.
                    type = Integer.valueOf(entity.getShowtype());
                    // For example, show type 5 becomes the three-picture row and 7 the channel
                    // row, while 12 or -1 become type 1.
                    if (type < 0 || type >= getViewTypeCount()) {
                        type = VIEW_TYPE_PLAIN;
                    }
                }
            }
        }
        return type;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // getItem runs first, so its forced show type is in place before the view type is checked.
        NewsEntity newsEntity = getItem(i);
        View row = null;
        String sectionName = getSectionName(i);
        // A recycled view is reused only if its classes fit this position, because leader wrappers
        // and plain rows can share a type number; otherwise a new row is built.
        if (null == view || !matchesViewType(i, view)) {// 创建
            if (SECTION_GOV.equals(sectionName) && newsEntity.getLeaderEntity() != null) {
                row = buildLeaderRow(i);
            } else {
                row = createItemView(i);
            }
        } else {// 重用
            row = view;
        }
        // 绑定数据
        bindView(row, newsEntity, i);
        return row;
    }
}
