/*
 * Feeds an Android list with rows for SpecialEntity.Special items, choosing one of seven row
 * layouts per item and binding it. getItemViewType turns each item's showtype and newstype strings
 * into a view type. getView then inflates that type's layout and holder for a new row, or casts a
 * recycled row's tag back to the matching holder. bindItem finally dispatches to the binder for
 * that type. The picture and video binders also branch on the application-wide read mode from
 * SCpublishApplication.appConfig and, for mode 104, on NetworkUtils.isWifi.
 */
package com.dorrolor.zgsc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.helper.ImageLoader;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.appliation.SCpublishApplication;
import com.dorrolor.zgsc.bean.SpecialEntity;
import com.dorrolor.zgsc.https.NetworkUtils;

import java.util.List;

public class SpecialAdapter extends BaseAdapter {
    public static final String TAG = "SpecialAdapter";

    /**
     * 纯视频类型
     */
    private static final int VIEW_TYPE_VIDEO = 0;
    /**
     * 文本类型
     */
    private static final int VIEW_TYPE_TEXT = 1;
    /**
     * 一张大图
     */
    private static final int VIEW_TYPE_LARGE_PICTURE = 2;
    /**
     * 一张小图
     */
    private static final int VIEW_TYPE_SINGLE_PICTURE = 3;
    /**
     * 两张图
     */
    private static final int VIEW_TYPE_TWO_PICTURES = 4;
    /**
     * 三张图
     */
    private static final int VIEW_TYPE_THREE_PICTURES = 5;
    /**
     * 分组
     */
    private static final int VIEW_TYPE_GROUP = 6;

    /**
     * Returned by getViewTypeCount. Every value from getItemViewType must lie between 0 and
     * VIEW_TYPE_COUNT - 1, which is why the type constants above run from 0 to 6 with no gaps.
     */
    private static final int VIEW_TYPE_COUNT = 7;

    /**
     * Held by reference and not copied: getCount and getItem read it live, and bindItem writes
     * into its elements through setTag.
     */
    private List<SpecialEntity.Special> specials;
    private boolean showSubtitle = false;
    /**
     * When false, every binder hides the row's divider view; when true, every binder sets it
     * visible.
     */
    private boolean showDivider = false;
    /**
     * Used to inflate every row layout and, in read mode 104, to check Wi-Fi state.
     */
    private Context context;

    /**
     * The showSubtitle and showDivider flags are fixed for the adapter's lifetime; to change them,
     * build a new adapter.
     */
    public SpecialAdapter(Context context, List<SpecialEntity.Special> specials, boolean showSubtitle, boolean showDivider) {
        this.context = context;
        this.specials = specials;
        this.showSubtitle = showSubtitle;
        this.showDivider = showDivider;
    }

    @Override
    public SpecialEntity.Special getItem(int position) {
        // The position must lie between 0 and getCount() - 1, or List.get throws
        // IndexOutOfBoundsException.
        return specials.get(position);
    }

    @Override
    public int getCount() {
        return specials.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed earlier
        // in the list.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * A null showtype marks a group header. A showtype of 2 becomes video when newstype is 3 and a
     * large picture otherwise. Any other showtype from 0 to 6 is returned as the view type
     * unchanged, so 1, 3, 4 and 5 map directly to text, small picture, two pictures and three
     * pictures; one outside that range is a text row.
     * Integer.valueOf throws NumberFormatException on a non-numeric showtype, and when showtype is
     * 2 it also throws on a non-numeric newstype.
     */
    @Override
    public int getItemViewType(int position) {
        // Worked cases: a null showtype gives 6 (group); "2" with newstype "3" gives 0 (video);
        // "2" with newstype "1" gives 2 (large picture). "0" also gives 0 through the range
        // branch, "6" gives a group row, and "9" gives 1 (text).
        SpecialEntity.Special special = specials.get(position);
        if (special.getShowtype() == null) {
            return VIEW_TYPE_GROUP;
        } else {
            // Integer.valueOf returns a boxed Integer, and comparing it with an int literal
            // unboxes it, so this is a numeric comparison.
            if (Integer.valueOf(special.getShowtype()) == 2) {
                // A null newstype also makes Integer.valueOf throw NumberFormatException.
                if (Integer.valueOf(special.getNewstype()) == 3) {
                    return VIEW_TYPE_VIDEO;
                } else {
                    return VIEW_TYPE_LARGE_PICTURE;
                }
            } else {
                // A showtype outside 0 to 6 is shown as a text row, keeping within getViewTypeCount.
                int showtype = Integer.valueOf(special.getShowtype());
                return showtype >= 0 && showtype < VIEW_TYPE_COUNT ? showtype : VIEW_TYPE_TEXT;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is read directly from the list, and the same object is later passed to
        // bindItem.
        SpecialEntity.Special special = specials.get(position);

        // For each row only the holder matching its view type is assigned; the others stay null,
        // and bindItem reads only the matching one.
        TextViewHolder textViewHolder = null;
        SinglePictureViewHolder singlePictureViewHolder = null;
        LargePictureViewHolder largePictureViewHolder = null;
        // Whatever its name, this variable holds the two-picture holder, and
        // threePicture1ViewHolder holds the three-picture one.
        TwoPictureViewHolder threePictureViewHolder = null;
        ThreePictureViewHolder threePicture1ViewHolder = null;
        VideoViewHolder videoViewHolder = null;
        GroupViewHolder groupViewHolder = null;

        // Nothing is recycled here, so the row's layout is inflated, its child views are looked up
        // once, and the holder is stored as the view's tag so reuse skips findViewById.
        if (null == convertView) {
            // Every layout below is inflated with a null parent, so layout attributes on each
            // layout's root element are not applied.
            switch (getItemViewType(position)) {
                case VIEW_TYPE_TEXT:    // 类型为文本
                    convertView = LayoutInflater.from(context).inflate(R.layout.msg_text_type_layout, null);
                    textViewHolder = new TextViewHolder();
                    textViewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
                    textViewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
                    textViewHolder.tag = (TextView) convertView.findViewById(R.id.tv_tag);
                    textViewHolder.line = convertView.findViewById(R.id.line);
                    convertView.setTag(textViewHolder);
                    break;
                case VIEW_TYPE_VIDEO:
                    convertView = LayoutInflater.from(context).inflate(R.layout.msg_video_type_layout, null);
                    videoViewHolder = new VideoViewHolder();
                    videoViewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
                    videoViewHolder.picture = (ImageView) convertView.findViewById(R.id.iv_newsPic);
                    videoViewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
                    // The video layout wraps its picture in a FrameLayout, and bindVideo shows or
                    // hides that frame rather than the ImageView.
                    videoViewHolder.pictureLayout = (FrameLayout) convertView.findViewById(R.id.picture_layout);
                    videoViewHolder.tag = (TextView) convertView.findViewById(R.id.tv_tag);
                    videoViewHolder.line = convertView.findViewById(R.id.line);
                    convertView.setTag(videoViewHolder);
                    break;
                case VIEW_TYPE_LARGE_PICTURE:
                    convertView = LayoutInflater.from(context).inflate(R.layout.msg_large_picture_type_layout, null);
                    largePictureViewHolder = new LargePictureViewHolder();
                    largePictureViewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
                    largePictureViewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
                    largePictureViewHolder.picture = (ImageView) convertView.findViewById(R.id.iv_newsPic);
                    largePictureViewHolder.tag = (TextView) convertView.findViewById(R.id.tv_tag);
                    largePictureViewHolder.line = convertView.findViewById(R.id.line);
                    convertView.setTag(largePictureViewHolder);
                    break;
                case VIEW_TYPE_SINGLE_PICTURE:
                    convertView = LayoutInflater.from(context).inflate(R.layout.msg_single_picture_type_layout, null);
                    singlePictureViewHolder = new SinglePictureViewHolder();
                    singlePictureViewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
                    singlePictureViewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
                    singlePictureViewHolder.picture = (ImageView) convertView.findViewById(R.id.iv_newsPic);
                    singlePictureViewHolder.tag = (TextView) convertView.findViewById(R.id.tv_tag);
                    singlePictureViewHolder.line = convertView.findViewById(R.id.line);
                    convertView.setTag(singlePictureViewHolder);
                    break;
                case VIEW_TYPE_TWO_PICTURES:
                    // The two-picture layout supplies two image views, picked up as iv_newsPic and
                    // iv_newsPic1.
                    convertView = LayoutInflater.from(context).inflate(R.layout.msg_two_picture_type_layout, null);
                    threePictureViewHolder = new TwoPictureViewHolder();
                    threePictureViewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
                    threePictureViewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
                    threePictureViewHolder.picture1 = (ImageView) convertView.findViewById(R.id.iv_newsPic);
                    threePictureViewHolder.picture2 = (ImageView) convertView.findViewById(R.id.iv_newsPic1);
                    threePictureViewHolder.tag = (TextView) convertView.findViewById(R.id.tv_tag);
                    threePictureViewHolder.line = convertView.findViewById(R.id.line);
                    convertView.setTag(threePictureViewHolder);
                    break;
                case VIEW_TYPE_THREE_PICTURES:
                    // The three-picture layout adds a third image view, iv_newsPic2, to the two
                    // used by the two-picture layout.
                    convertView = LayoutInflater.from(context).inflate(R.layout.msg_three_picture_type_layout, null);
                    threePicture1ViewHolder = new ThreePictureViewHolder();
                    threePicture1ViewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
                    threePicture1ViewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
                    threePicture1ViewHolder.picture1 = (ImageView) convertView.findViewById(R.id.iv_newsPic);
                    threePicture1ViewHolder.picture2 = (ImageView) convertView.findViewById(R.id.iv_newsPic1);
                    threePicture1ViewHolder.picture3 = (ImageView) convertView.findViewById(R.id.iv_newsPic2);
                    threePicture1ViewHolder.tag = (TextView) convertView.findViewById(R.id.tv_tag);
                    threePicture1ViewHolder.line = convertView.findViewById(R.id.line);
                    convertView.setTag(threePicture1ViewHolder);
                    break;
                // Group rows use a separate layout that holds only a title view.
                case VIEW_TYPE_GROUP:
                    convertView = LayoutInflater.from(context).inflate(R.layout.group_item, null);
                    groupViewHolder = new GroupViewHolder();
                    groupViewHolder.titleView = (TextView) convertView.findViewById(R.id.textTitle);
                    convertView.setTag(groupViewHolder);
                    break;
                // getItemViewType only returns values from 0 to 6, so none of them reaches this
                // branch; it repeats the text case so any other type would still get a text row.
                default:
                    convertView = LayoutInflater.from(context).inflate(R.layout.msg_text_type_layout, null);
                    textViewHolder = new TextViewHolder();
                    textViewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
                    textViewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
                    textViewHolder.tag = (TextView) convertView.findViewById(R.id.tv_tag);
                    textViewHolder.line = convertView.findViewById(R.id.line);
                    convertView.setTag(textViewHolder);
                    break;
            }
        } else {
            // ListView only passes back a view built earlier for the same view type, so casting
            // the tag to that type's holder matches. If an item's type changed between calls, the
            // cast would throw ClassCastException.
            switch (getItemViewType(position)) {
                case VIEW_TYPE_VIDEO:
                    videoViewHolder = (VideoViewHolder) convertView.getTag();
                    break;
                case VIEW_TYPE_TEXT:
                    textViewHolder = (TextViewHolder) convertView.getTag();
                    break;
                case VIEW_TYPE_LARGE_PICTURE:
                    largePictureViewHolder = (LargePictureViewHolder) convertView.getTag();
                    break;
                case VIEW_TYPE_SINGLE_PICTURE:
                    singlePictureViewHolder = (SinglePictureViewHolder) convertView.getTag();
                    break;
                case VIEW_TYPE_TWO_PICTURES:
                    threePictureViewHolder = (TwoPictureViewHolder) convertView.getTag();
                    break;
                case VIEW_TYPE_THREE_PICTURES:
                    threePicture1ViewHolder = (ThreePictureViewHolder) convertView.getTag();
                    break;
                case VIEW_TYPE_GROUP:
                    groupViewHolder = (GroupViewHolder) convertView.getTag();
                    break;
                // Mirrors the default branch of the inflate switch above, which also stores a
                // TextViewHolder.
                default:
                    textViewHolder = (TextViewHolder) convertView.getTag();
                    break;
            }
        }

        /** 填充数据 */
        bindItem(position, special, textViewHolder, singlePictureViewHolder, largePictureViewHolder,
                threePictureViewHolder, threePicture1ViewHolder, videoViewHolder, groupViewHolder);
        return convertView;
    }

    /**
     * 填充数据
     */
    private void bindItem(int position, SpecialEntity.Special special, TextViewHolder textViewHolder,
                          SinglePictureViewHolder singlePictureViewHolder, LargePictureViewHolder largePictureViewHolder,
                          TwoPictureViewHolder threePictureViewHolder, ThreePictureViewHolder threePicture1ViewHolder,
                          VideoViewHolder videoViewHolder, GroupViewHolder groupViewHolder) {

        // The type is recomputed from the same item rather than passed in from getView, so both
        // calls agree and the matching holder is the non-null one.
        int type = getItemViewType(position);
        // Clears the tag on the list item itself before any binder reads it. The change stays in
        // the shared list, so every binder shows the tag value as it stands after this reset.
        special.setTag(null);    // 不再显示标签项
        switch (type) {
            case VIEW_TYPE_TEXT:
                textViewHolder.title.setText(special.getTitle());
                textViewHolder.content.setText(special.getSubtitle());
                textViewHolder.tag.setText(special.getTag());
                // TextUtils.isEmpty treats both null and the empty string as empty.
                if (TextUtils.isEmpty(special.getTag())) {
                    textViewHolder.tag.setVisibility(View.GONE);
                }
                // showDivider is fixed per adapter, so all text rows of one adapter show or hide
                // their divider alike.
                if (!showDivider) {
                    textViewHolder.line.setVisibility(View.GONE);
                } else {
                    textViewHolder.line.setVisibility(View.VISIBLE);
                }
                break;
            case VIEW_TYPE_VIDEO:    // 视频
                bindVideo(special, videoViewHolder);
                break;
            case VIEW_TYPE_LARGE_PICTURE:    // 一张大图
                bindLargePicture(special, largePictureViewHolder);
                break;
            case VIEW_TYPE_SINGLE_PICTURE:    // 一张小图
                bindSinglePicture(special, singlePictureViewHolder);
                break;
            case VIEW_TYPE_TWO_PICTURES:    // 两张图
                bindTwoPictures(special, threePictureViewHolder);
                break;
            case VIEW_TYPE_THREE_PICTURES:    // 三张图
                bindThreePictures(special, threePicture1ViewHolder);
                break;
            case VIEW_TYPE_GROUP:
                // Group rows show the item's clazzname as the header text and ignore title, tag
                // and pictures.
                groupViewHolder.titleView.setText(special.getClazzname());
                break;
            default:
                // Same binding as the text case, so an unexpected type still shows title, subtitle
                // and tag.
                textViewHolder.title.setText(special.getTitle());
                textViewHolder.content.setText(special.getSubtitle());
                textViewHolder.tag.setText(special.getTag());
                if (TextUtils.isEmpty(special.getTag())) {
                    textViewHolder.tag.setVisibility(View.GONE);
                }
                if (!showDivider) {
                    textViewHolder.line.setVisibility(View.GONE);
                } else {
                    textViewHolder.line.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 绑定三张图数据
     */
    private void bindThreePictures(SpecialEntity.Special special, ThreePictureViewHolder threePicture1ViewHolder) {
        // Title, tag and divider are bound the same way in every binder; only the picture area
        // depends on the read mode.
        threePicture1ViewHolder.title.setText(special.getTitle());
        threePicture1ViewHolder.tag.setText(special.getTag());
        if (TextUtils.isEmpty(special.getTag())) {
            threePicture1ViewHolder.tag.setVisibility(View.GONE);
        }
        if (!showDivider) {
            threePicture1ViewHolder.line.setVisibility(View.GONE);
        } else {
            threePicture1ViewHolder.line.setVisibility(View.VISIBLE);
        }
        // 图片显示模式
        switch (SCpublishApplication.appConfig.getReadMode()) {
            // Read mode 102: all three pictures are shown and the subtitle text is hidden.
            case 102:
                threePicture1ViewHolder.picture1.setVisibility(View.VISIBLE);
                threePicture1ViewHolder.picture2.setVisibility(View.VISIBLE);
                threePicture1ViewHolder.picture3.setVisibility(View.VISIBLE);
                threePicture1ViewHolder.content.setVisibility(View.GONE);
                // picurl holds several URLs joined by '|', and split takes a regex, so the pipe is
                // escaped. For "a|b|c" the three entries load in order; with fewer than three
                // pieces nothing is loaded and the image views keep what they already showed.
                if (special.getPicurl() != null) {
                    String[] urls = special.getPicurl().split("\\|");
                    if (urls.length >= 3) {
                        ImageLoader.load(urls[0], threePicture1ViewHolder.picture1);
                        ImageLoader.load(urls[1], threePicture1ViewHolder.picture2);
                        ImageLoader.load(urls[2], threePicture1ViewHolder.picture3);
                    }
                }
                break;
            // Read mode 103: the pictures are hidden and the subtitle is shown in their place.
            case 103:
                threePicture1ViewHolder.picture1.setVisibility(View.GONE);
                threePicture1ViewHolder.picture2.setVisibility(View.GONE);
                threePicture1ViewHolder.picture3.setVisibility(View.GONE);
                threePicture1ViewHolder.content.setVisibility(View.VISIBLE);
                threePicture1ViewHolder.content.setText(special.getSubtitle());
                break;
            // Read mode 104: on Wi-Fi this branch behaves like 102. Otherwise the pictures stay
            // visible but show the R.drawable.moren drawable, and picurl is not read.
            case 104:
                if (NetworkUtils.isWifi(context)) {
                    threePicture1ViewHolder.picture1.setVisibility(View.VISIBLE);
                    threePicture1ViewHolder.picture2.setVisibility(View.VISIBLE);
                    threePicture1ViewHolder.picture3.setVisibility(View.VISIBLE);
                    threePicture1ViewHolder.content.setVisibility(View.GONE);
                    if (special.getPicurl() != null) {
                        String[] urls = special.getPicurl().split("\\|");
                        if (urls.length >= 3) {
                            ImageLoader.load(urls[0], threePicture1ViewHolder.picture1);
                            ImageLoader.load(urls[1], threePicture1ViewHolder.picture2);
                            ImageLoader.load(urls[2], threePicture1ViewHolder.picture3);
                        }
                    }
                } else {
                    threePicture1ViewHolder.picture1.setVisibility(View.VISIBLE);
                    threePicture1ViewHolder.picture2.setVisibility(View.VISIBLE);
                    threePicture1ViewHolder.picture3.setVisibility(View.VISIBLE);
                    threePicture1ViewHolder.content.setVisibility(View.GONE);
                    threePicture1ViewHolder.picture1.setImageResource(R.drawable.moren);
                    threePicture1ViewHolder.picture2.setImageResource(R.drawable.moren);
                    threePicture1ViewHolder.picture3.setImageResource(R.drawable.moren);
                }
                break;
            // Any other read mode leaves visibility and images as the layout or an earlier binding
            // left them.
            default:
                break;
        }
    }

    /**
     * 绑定两张图数据
     */
    private void bindTwoPictures(SpecialEntity.Special special, TwoPictureViewHolder threePictureViewHolder) {
        // Follows the same steps as bindThreePictures, but with two image views and at least two
        // URLs.
        threePictureViewHolder.title.setText(special.getTitle());
        threePictureViewHolder.tag.setText(special.getTag());
        if (TextUtils.isEmpty(special.getTag())) {
            threePictureViewHolder.tag.setVisibility(View.GONE);
        }
        if (!showDivider) {
            threePictureViewHolder.line.setVisibility(View.GONE);
        } else {
            threePictureViewHolder.line.setVisibility(View.VISIBLE);
        }
        // Read modes 102, 103 and 104 are handled as in bindThreePictures, and any other mode
        // changes nothing.
        switch (SCpublishApplication.appConfig.getReadMode()) {
            case 102:
                threePictureViewHolder.picture1.setVisibility(View.VISIBLE);
                threePictureViewHolder.picture2.setVisibility(View.VISIBLE);
                threePictureViewHolder.content.setVisibility(View.GONE);
                if (special.getPicurl() != null) {
                    String[] urls = special.getPicurl().split("\\|");
                    // Example: "a|b|c" also loads, using only the first two entries; "a" alone
                    // loads nothing. String.split drops trailing empty strings, so "a|" also
                    // yields a single entry.
                    if (urls.length >= 2) {
                        ImageLoader.load(urls[0], threePictureViewHolder.picture1);
                        ImageLoader.load(urls[1], threePictureViewHolder.picture2);
                    }
                }
                break;
            case 103:
                threePictureViewHolder.picture1.setVisibility(View.GONE);
                threePictureViewHolder.picture2.setVisibility(View.GONE);
                threePictureViewHolder.content.setVisibility(View.VISIBLE);
                threePictureViewHolder.content.setText(special.getSubtitle());
                break;
            case 104:
                if (NetworkUtils.isWifi(context)) {
                    threePictureViewHolder.picture1.setVisibility(View.VISIBLE);
                    threePictureViewHolder.picture2.setVisibility(View.VISIBLE);
                    threePictureViewHolder.content.setVisibility(View.GONE);
                    if (special.getPicurl() != null) {
                        String[] urls = special.getPicurl().split("\\|");
                        if (urls.length >= 2) {
                            ImageLoader.load(urls[0], threePictureViewHolder.picture1);
                            ImageLoader.load(urls[1], threePictureViewHolder.picture2);
                        }
                    }
                } else {
                    threePictureViewHolder.picture1.setVisibility(View.VISIBLE);
                    threePictureViewHolder.picture2.setVisibility(View.VISIBLE);
                    threePictureViewHolder.content.setVisibility(View.GONE);
                    threePictureViewHolder.picture1.setImageResource(R.drawable.moren);
                    threePictureViewHolder.picture2.setImageResource(R.drawable.moren);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 绑定一张小图数据
     */
    private void bindSinglePicture(SpecialEntity.Special special, SinglePictureViewHolder singlePictureViewHolder) {
        // Unlike the other picture binders, this one sets the subtitle text in modes 102, 103 and
        // 104 and never changes the content view's visibility.
        singlePictureViewHolder.title.setText(special.getTitle());
        singlePictureViewHolder.tag.setText(special.getTag());
        if (TextUtils.isEmpty(special.getTag())) {
            singlePictureViewHolder.tag.setVisibility(View.GONE);
        }
        if (!showDivider) {
            singlePictureViewHolder.line.setVisibility(View.GONE);
        } else {
            singlePictureViewHolder.line.setVisibility(View.VISIBLE);
        }
        switch (SCpublishApplication.appConfig.getReadMode()) {
            case 102:
                singlePictureViewHolder.picture.setVisibility(View.VISIBLE);
                singlePictureViewHolder.content.setText(special.getSubtitle());
                // picurl is passed whole to ImageLoader here, not split on '|'.
                ImageLoader.load(special.getPicurl(), singlePictureViewHolder.picture);
                break;
            case 103:
                singlePictureViewHolder.picture.setVisibility(View.GONE);
                singlePictureViewHolder.content.setText(special.getSubtitle());
                break;
            case 104:
                // Without Wi-Fi, the R.drawable.moren drawable is shown instead of a loaded image.
                if (NetworkUtils.isWifi(context)) {
                    singlePictureViewHolder.picture.setVisibility(View.VISIBLE);
                    singlePictureViewHolder.content.setText(special.getSubtitle());
                    ImageLoader.load(special.getPicurl(), singlePictureViewHolder.picture);
                } else {
                    singlePictureViewHolder.content.setText(special.getSubtitle());
                    singlePictureViewHolder.picture.setImageResource(R.drawable.moren);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 绑定一张大图数据
     */
    private void bindLargePicture(SpecialEntity.Special special, LargePictureViewHolder largePictureViewHolder) {
        // Mode 103 replaces the image with the subtitle. Modes 102 and 104 hide the subtitle, and
        // each loads picurl whole except 104 without Wi-Fi, which shows the drawable.
        largePictureViewHolder.title.setText(special.getTitle());
        largePictureViewHolder.tag.setText(special.getTag());
        if (TextUtils.isEmpty(special.getTag())) {
            largePictureViewHolder.tag.setVisibility(View.GONE);
        }
        if (!showDivider) {
            largePictureViewHolder.line.setVisibility(View.GONE);
        } else {
            largePictureViewHolder.line.setVisibility(View.VISIBLE);
        }
        switch (SCpublishApplication.appConfig.getReadMode()) {
            case 102:
                largePictureViewHolder.picture.setVisibility(View.VISIBLE);
                largePictureViewHolder.content.setVisibility(View.GONE);
                // As in bindSinglePicture, the whole picurl string is handed to ImageLoader
                // without splitting.
                ImageLoader.load(special.getPicurl(), largePictureViewHolder.picture);
                break;
            case 103:
                largePictureViewHolder.picture.setVisibility(View.GONE);
                largePictureViewHolder.content.setVisibility(View.VISIBLE);
                largePictureViewHolder.content.setText(special.getSubtitle());
                break;
            case 104:
                if (NetworkUtils.isWifi(context)) {
                    largePictureViewHolder.picture.setVisibility(View.VISIBLE);
                    largePictureViewHolder.content.setVisibility(View.GONE);
                    ImageLoader.load(special.getPicurl(), largePictureViewHolder.picture);
                } else {
                    largePictureViewHolder.picture.setVisibility(View.VISIBLE);
                    largePictureViewHolder.content.setVisibility(View.GONE);
                    largePictureViewHolder.picture.setImageResource(R.drawable.moren);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 绑定视频数据
     */
    private void bindVideo(SpecialEntity.Special special, VideoViewHolder videoViewHolder) {
        // Visibility is switched on pictureLayout, the frame around the picture, rather than on
        // the ImageView, in every read mode.
        videoViewHolder.title.setText(special.getTitle());
        videoViewHolder.tag.setText(special.getTag());
        if (TextUtils.isEmpty(special.getTag())) {
            videoViewHolder.tag.setVisibility(View.GONE);
        }
        if (!showDivider) {
            videoViewHolder.line.setVisibility(View.GONE);
        } else {
            videoViewHolder.line.setVisibility(View.VISIBLE);
        }
        switch (SCpublishApplication.appConfig.getReadMode()) {
            case 102:
                videoViewHolder.pictureLayout.setVisibility(View.VISIBLE);
                videoViewHolder.content.setVisibility(View.GONE);
                videoViewHolder.title.setText(special.getTitle());
                // The picurl string is loaded whole into the picture view inside the frame.
                ImageLoader.load(special.getPicurl(), videoViewHolder.picture);
                break;
            case 103:
                videoViewHolder.pictureLayout.setVisibility(View.GONE);
                videoViewHolder.content.setVisibility(View.VISIBLE);
                videoViewHolder.content.setText(special.getSubtitle());
                break;
            case 104:
                if (NetworkUtils.isWifi(context)) {
                    videoViewHolder.pictureLayout.setVisibility(View.VISIBLE);
                    videoViewHolder.content.setVisibility(View.GONE);
                    videoViewHolder.title.setText(special.getTitle());
                    ImageLoader.load(special.getPicurl(), videoViewHolder.picture);
                } else {
                    // Without Wi-Fi the frame stays visible and the picture shows the
                    // R.drawable.moren drawable instead of a loaded image.
                    videoViewHolder.pictureLayout.setVisibility(View.VISIBLE);
                    videoViewHolder.content.setVisibility(View.GONE);
                    videoViewHolder.title.setText(special.getTitle());
                    videoViewHolder.picture.setImageResource(R.drawable.moren);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holder for text rows, built in getView and kept as the row's tag; the default branches use
     * it too.
     */
    class TextViewHolder {
        TextView title;
        TextView content;
        TextView tag;
        View line;
    }

    /**
     * Holder for small single-picture rows; its content view shows the subtitle in every handled
     * read mode.
     */
    class SinglePictureViewHolder {
        TextView title;
        TextView content;
        ImageView picture;
        TextView tag;
        View line;
    }

    /**
     * Holder for large-picture rows; in read mode 103 its content view replaces the picture.
     */
    class LargePictureViewHolder {
        TextView title;
        TextView content;
        ImageView picture;
        TextView tag;
        View line;
    }

    /**
     * Holder for two-picture rows; picture1 and picture2 take the first two '|'-separated URLs.
     */
    class TwoPictureViewHolder {
        TextView title;
        TextView content;
        ImageView picture1;
        ImageView picture2;
        TextView tag;
        View line;
    }

    /**
     * Holder for three-picture rows; picture1 to picture3 take the first three '|'-separated URLs.
     */
    class ThreePictureViewHolder {
        TextView title;
        TextView content;
        ImageView picture1;
        ImageView picture2;
        ImageView picture3;
        TextView tag;
        View line;
    }

    /**
     * Holder for video rows; pictureLayout is the frame whose visibility the binder toggles.
     */
    class VideoViewHolder {
        TextView title;
        TextView content;
        ImageView picture;
        FrameLayout pictureLayout;
        TextView tag;
        View line;
    }

    /**
     * Holder for group header rows, which show only the item's clazzname.
     */
    class GroupViewHolder {
        TextView titleView;
    }
}
