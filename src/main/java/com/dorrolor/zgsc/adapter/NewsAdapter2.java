/*
 * Feeds an AdapterView list with news rows in six layouts, chosen per item from its showtype and
 * newstype. A holder of looked-up child views is built once per inflated row and kept in the row's
 * tag, then bindItem fills that holder from the NewsEntity. getView, the holder cast and bindItem
 * each call getItemViewType again, so they agree only while an item's fields stay unchanged
 * between those calls. Every bind reads three shared inputs: the showSection and showLine flags
 * given to the constructor, and the application-wide read mode, which decides whether pictures are
 * loaded, replaced by the moren placeholder or hidden in favour of the subtitle.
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

import com.dts.zgsc.R;
import com.dorrolor.zgsc.appliation.SCpublishApplication;
import com.dorrolor.zgsc.bean.NewsEntity;
import com.dorrolor.zgsc.https.NetworkUtils;
import app.helper.DensityUtil;
import app.helper.ImageLoader;
import app.common.util.DateFormatter;
import app.common.util.ScreenUtil;

import java.util.List;

/**
 * 资讯新闻列表的数据适配器
 */
public class NewsAdapter2 extends BaseAdapter {

	/**
	 * 无图片和视频
	 */
	private static final int TYPE_TEXT = 1;

	/**
	 * 大图
	 */
	private static final int TYPE_LARGE_PIC = 2;

	/**
	 * 单图
	 */
	private static final int TYPE_SINGLE_PIC = 3;

	/**
	 * 两图
	 */
	private static final int TYPE_TWO_PIC = 4;

	/**
	 * 三图
	 */
	private static final int TYPE_THREE_PIC = 5;

	/**
	 * 视频
	 */
	private static final int TYPE_VIDEO = 0;
	
	/**
	 * Must cover every value getItemViewType returns, since the list keeps one recycle pool per
	 * type index 0..5; with TYPE_VIDEO at 0, the six constants fill that range exactly.
	 */
	private static final int TYPE_COUNT = 6;

	/**
	 * Used for inflating rows, for the screen width behind picture heights, and for the Wi-Fi
	 * check in read mode 104.
	 */
	private Context context;
	/**
	 * Kept as the reference passed in. getCount, getItem and every bind read it directly, so it
	 * must not shrink between the list asking for a count and asking for a row.
	 */
	private List<NewsEntity> newsList;

	/**
	 * 是否显示栏目名称
	 */
	private boolean showSection = false;
	
	/**
	 * 是否显示分割线
	 */
	private boolean showLine = false;
	
	/**
	 * Both flags apply to every row: showSection puts the section name in typeView instead of the
	 * publish date, and showLine shows each row's divider.
	 */
	public NewsAdapter2(Context context, List<NewsEntity> newsList,boolean showSection,boolean showLine) {
		this.context = context;
		this.newsList = newsList;
		this.showSection = showSection;
		this.showLine = showLine;
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	/**
	 * Maps an item to a row type. An empty showtype gives TYPE_TEXT. Showtype 2 gives TYPE_VIDEO
	 * when newstype is 3, and TYPE_LARGE_PIC otherwise. Any other number is returned unchanged, so
	 * "3", "4" and "5" pick the single, two and three picture rows. Example: showtype "2" with
	 * newstype "1" returns 2. The result has to stay within 0..5 to fit getViewTypeCount. A
	 * showtype that is not a decimal integer makes Integer.valueOf throw NumberFormatException,
	 * and so does a newstype that is not one when showtype is 2.
	 */
	@Override
	public int getItemViewType(int position) {
		NewsEntity news = newsList.get(position);
		if (TextUtils.isEmpty(news.getShowtype())) {
			return TYPE_TEXT;
		}
		// 其余显示类型直接作为视图类型使用
		return (Integer.valueOf(news.getShowtype()) == 2?
				(Integer.valueOf(news.getNewstype()) == 3?TYPE_VIDEO:TYPE_LARGE_PIC):Integer.valueOf(news.getShowtype()));
	}

	@Override
	public NewsEntity getItem(int position) {
		return newsList.get(position);
	}

	/**
	 * The id is the row position, so it follows the row and not the news item when the list
	 * changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a layout and builds its holder only when no recycled view is given. Otherwise it
	 * reuses convertView and casts its tag to the holder class for the item's type. That cast
	 * relies on the list handing back only views of the same type, which it tracks through
	 * getItemViewType and getViewTypeCount. Only the holder for this type is non-null when
	 * bindItem runs.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsEntity newsEntity = newsList.get(position);

		View view = null;
		TextHolder textHolder = null;
		SinglePicHolder singlePicHolder = null;
		VideoHolder videoHolder = null;
		LargePicHolder largePicHolder = null;
		TwoPicHolder twoPicHolder = null;
		ThreePicHolder threePicHolder = null;
		if (convertView == null) {
			int type = getItemViewType(position);
			switch (type) {
			case TYPE_TEXT:
			// Type values without a case of their own fall to the text layout here, in the reuse
			// branch and in bindItem alike, so all three stay consistent.
			default:
				view = LayoutInflater.from(context).inflate(R.layout.msg_text_type_layout, null);
				textHolder = new TextHolder();
				textHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
				textHolder.contentView = (TextView) view.findViewById(R.id.tv_content);
				textHolder.typeView = (TextView) view.findViewById(R.id.tv_type);
				textHolder.lineView = view.findViewById(R.id.line);
				textHolder.tagView = (TextView) view.findViewById(R.id.tv_tag);
				view.setTag(textHolder);
				break;
			case TYPE_SINGLE_PIC:
				view = LayoutInflater.from(context).inflate(R.layout.msg_single_picture_type_layout, null);
				singlePicHolder = new SinglePicHolder();
				singlePicHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
				singlePicHolder.contentView = (TextView) view.findViewById(R.id.tv_content);
				singlePicHolder.picView = (ImageView) view.findViewById(R.id.iv_newsPic);
				singlePicHolder.typeView = (TextView) view.findViewById(R.id.tv_type);
				singlePicHolder.lineView = view.findViewById(R.id.line);
				singlePicHolder.tagView = (TextView)view.findViewById(R.id.tv_tag);
				view.setTag(singlePicHolder);
				break;
			case TYPE_VIDEO:
				view = LayoutInflater.from(context).inflate(R.layout.msg_video_type_layout, null);
				videoHolder = new VideoHolder();
				videoHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
				videoHolder.picView = (ImageView) view.findViewById(R.id.iv_newsPic);
				ViewGroup.LayoutParams params1 = videoHolder.picView.getLayoutParams();
				// Height is the picture's inner width (screen width minus horizontal padding)
				// times 150/335. For example, a 1080 px screen with no padding gives 1080*150/335
				// = 483 px after integer division. It is set once at inflation, and recycled rows
				// keep it.
				params1.height = (ScreenUtil.getScreenWidth(context) - videoHolder.picView.getPaddingLeft() - videoHolder.picView.getPaddingRight())*150/335;
				videoHolder.picView.setLayoutParams(params1);
				videoHolder.contentView = (TextView) view.findViewById(R.id.tv_content);
				videoHolder.pictureLayout = (FrameLayout) view.findViewById(R.id.picture_layout);
				videoHolder.typeView = (TextView) view.findViewById(R.id.tv_type);
				videoHolder.lineView = view.findViewById(R.id.line);
				videoHolder.tagView = (TextView)view.findViewById(R.id.tv_tag);
				view.setTag(videoHolder);
				break;
			case TYPE_LARGE_PIC:
				view = LayoutInflater.from(context).inflate(R.layout.msg_large_picture_type_layout, null);
				largePicHolder = new LargePicHolder();
				largePicHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
				largePicHolder.contentView = (TextView) view.findViewById(R.id.tv_content);
				largePicHolder.picView = (ImageView) view.findViewById(R.id.iv_newsPic);
				ViewGroup.LayoutParams params2 = largePicHolder.picView.getLayoutParams();
				// Same 150:335 height rule as the video row.
				params2.height = (ScreenUtil.getScreenWidth(context) - largePicHolder.picView.getPaddingLeft() - largePicHolder.picView.getPaddingRight())*150/335;
				largePicHolder.picView.setLayoutParams(params2);
				largePicHolder.typeView = (TextView) view.findViewById(R.id.tv_type);
				largePicHolder.lineView = view.findViewById(R.id.line);
				largePicHolder.tagView = (TextView)view.findViewById(R.id.tv_tag);
				view.setTag(largePicHolder);
				break;
			case TYPE_TWO_PIC:
				/** 资讯两图显示 */
				view = LayoutInflater.from(context).inflate(R.layout.msg_two_picture_type_layout, null);
				twoPicHolder = new TwoPicHolder();
				twoPicHolder.contentView = (TextView) view.findViewById(R.id.tv_content);
				twoPicHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
				twoPicHolder.picView1 = (ImageView) view.findViewById(R.id.iv_newsPic);
				ViewGroup.LayoutParams params3 = twoPicHolder.picView1.getLayoutParams();
				// Uses the width left after subtracting dip2px(context, 30), halves it first, then
				// takes 3/4. With 990 px left: 990/2 = 495, and 495*3/4 = 371.
				params3.height = (ScreenUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 30.0F))/2*3/4;
				twoPicHolder.picView1.setLayoutParams(params3);
				twoPicHolder.picView2 = (ImageView) view.findViewById(R.id.iv_newsPic1);
				ViewGroup.LayoutParams params4 = twoPicHolder.picView2.getLayoutParams();
				// Computes three eighths in one step rather than halving first, so integer
				// rounding can make it one pixel taller than picView1. With 3 px left, picView1
				// gets 0 and this gets 1.
				params4.height = (ScreenUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 30.0F))*3/8;
				twoPicHolder.picView2.setLayoutParams(params4);
				twoPicHolder.typeView = (TextView) view.findViewById(R.id.tv_type);
				twoPicHolder.lineView = view.findViewById(R.id.line);
				twoPicHolder.tagView = (TextView)view.findViewById(R.id.tv_tag);
				view.setTag(twoPicHolder);
				break;
			case TYPE_THREE_PIC:
				/** 资讯三图显示 */
				view = LayoutInflater.from(context).inflate(R.layout.msg_three_picture_type_layout, null);
				threePicHolder = new ThreePicHolder();
				threePicHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
				threePicHolder.contentView = (TextView) view.findViewById(R.id.tv_content);
				threePicHolder.picView1 = (ImageView) view.findViewById(R.id.iv_newsPic);
				ViewGroup.LayoutParams params5 = threePicHolder.picView1.getLayoutParams();
				// Each of the three pictures is a quarter of the width left after subtracting
				// dip2px(context, 40). For example, 1000 px left gives 250 px each.
				params5.height = (ScreenUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 40.0F))*1/4;
				threePicHolder.picView1.setLayoutParams(params5);
				threePicHolder.picView2 = (ImageView) view.findViewById(R.id.iv_newsPic1);
				ViewGroup.LayoutParams params6 = threePicHolder.picView2.getLayoutParams();
				params6.height = (ScreenUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 40.0F))*1/4;
				threePicHolder.picView2.setLayoutParams(params6);
				threePicHolder.picView3 = (ImageView) view.findViewById(R.id.iv_newsPic2);
				ViewGroup.LayoutParams params7 = threePicHolder.picView3.getLayoutParams();
				params7.height = (ScreenUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 40.0F))*1/4;
				threePicHolder.picView3.setLayoutParams(params7);
				threePicHolder.typeView = (TextView) view.findViewById(R.id.tv_type);
				threePicHolder.lineView = view.findViewById(R.id.line);
				threePicHolder.tagView = (TextView)view.findViewById(R.id.tv_tag);
				view.setTag(threePicHolder);
				break;
			}
		} else {
			// For a reused row, the holder stored by setTag at inflation is fetched instead of
			// finding the child views again.
			view = convertView;
			int type = getItemViewType(position);
			switch (type) {
			case TYPE_TEXT:
			default:
				textHolder = (TextHolder) view.getTag();
				break;
			case TYPE_SINGLE_PIC:
				singlePicHolder = (SinglePicHolder) view.getTag();
				break;
			case TYPE_VIDEO:
				videoHolder = (VideoHolder) view.getTag();
				break;
			case TYPE_LARGE_PIC:
				largePicHolder = (LargePicHolder) view.getTag();
				break;
			case TYPE_TWO_PIC:
				twoPicHolder = (TwoPicHolder) view.getTag();
				break;
			case TYPE_THREE_PIC:
				threePicHolder = (ThreePicHolder) view.getTag();
				break;
			}
		}
		bindItem(position, newsEntity, textHolder, singlePicHolder, largePicHolder,twoPicHolder,threePicHolder, videoHolder);
		return view;
	}

	/**
	 * Recomputes the type for the position and fills only the holder for that type. The other
	 * holder arguments are null here, so the type must match the one used in getView.
	 */
	private void bindItem(int position,NewsEntity newsEntity, TextHolder textHolder,
			SinglePicHolder singlePicHolder, LargePicHolder largePicHolder,TwoPicHolder twoPicHolder,ThreePicHolder threePicHolder,
			VideoHolder videoHolder) {

		int itemType = getItemViewType(position);
		switch (itemType) {
		case TYPE_TEXT:
		default:
			textHolder.titleView.setText(newsEntity.getTitle());
			textHolder.contentView.setText(newsEntity.getSubtitle());
			// The tag view is hidden when there is no tag. When there is one, it is shown with its
			// text.
			if(TextUtils.isEmpty(newsEntity.getTag())){
				textHolder.tagView.setVisibility(View.GONE);
			}else{
				textHolder.tagView.setVisibility(View.VISIBLE);
				textHolder.tagView.setText(newsEntity.getTag());
			}
			// With showSection, typeView shows the section name; otherwise it shows the publish
			// time formatted as yyyy-MM-dd.
			if (showSection) {
				textHolder.typeView.setText(newsEntity.getSectionname());
			} else {
				textHolder.typeView.setText(DateFormatter.format(newsEntity.getPublishtime(), "yyyy-MM-dd"));
			}
			if(!showLine){
				textHolder.lineView.setVisibility(View.GONE);
			}else{
				textHolder.lineView.setVisibility(View.VISIBLE);
			}
			break;
		case TYPE_SINGLE_PIC:
			bindSinglePic(newsEntity, singlePicHolder);
			break;
		case TYPE_VIDEO:
			bindVideo(newsEntity, videoHolder);
			break;
		case TYPE_LARGE_PIC:
			bindLargePic(newsEntity, largePicHolder);
			break;
		case TYPE_TWO_PIC:
			bindTwoPic(newsEntity, twoPicHolder);
			break;
		case TYPE_THREE_PIC:
			bindThreePic(newsEntity, threePicHolder);
			break;
		}
	}

	/**
	 * Fills a single-picture row, then lets the read mode decide about the picture. Modes other
	 * than 102, 103 and 104 leave the picture's visibility and contents as the recycled row had
	 * them.
	 */
	private void bindSinglePic(NewsEntity newsEntity, SinglePicHolder singlePicHolder) {
		singlePicHolder.titleView.setText(newsEntity.getTitle());
		if(TextUtils.isEmpty(newsEntity.getTag())){
			singlePicHolder.tagView.setVisibility(View.GONE);
		}else{
			singlePicHolder.tagView.setVisibility(View.VISIBLE);
			singlePicHolder.tagView.setText(newsEntity.getTag());
		}
		if (showSection) {
			singlePicHolder.typeView.setText(newsEntity.getSectionname());
		} else {
			singlePicHolder.typeView.setText(DateFormatter.format(newsEntity.getPublishtime(), "yyyy-MM-dd"));
		}
		if(!showLine){
			singlePicHolder.lineView.setVisibility(View.GONE);
		}else{
			singlePicHolder.lineView.setVisibility(View.VISIBLE);
		}
		// The read mode is read from the application config on every bind, so a change takes
		// effect as rows are rebound.
		switch (SCpublishApplication.appConfig.getReadMode()) {
		case 102:
			singlePicHolder.picView.setVisibility(View.VISIBLE);
			singlePicHolder.contentView.setText(newsEntity.getSubtitle());
			ImageLoader.display(newsEntity.getPicurl(), singlePicHolder.picView);
			break;
		case 103:
			singlePicHolder.picView.setVisibility(View.GONE);
			singlePicHolder.contentView.setText(newsEntity.getSubtitle());
			break;
		case 104:
			// Only mode 104 depends on the network: the picture is fetched when
			// NetworkUtils.isWifi is true, and the moren drawable is shown otherwise.
			if(NetworkUtils.isWifi(context)){
				singlePicHolder.picView.setVisibility(View.VISIBLE);
				singlePicHolder.contentView.setText(newsEntity.getSubtitle());
				ImageLoader.display(newsEntity.getPicurl(), singlePicHolder.picView);
			}else{
				singlePicHolder.contentView.setText(newsEntity.getSubtitle());
				// picView visibility is not set on this path, so it stays as the row last had it.
				singlePicHolder.picView.setImageResource(R.drawable.moren);
			}
			break;
		}
	}

	/**
	 * Fills a three-picture row, whose picurl holds the picture addresses separated by '|'.
	 */
	private void bindThreePic(NewsEntity newsEntity, ThreePicHolder threePicHolder) {
		threePicHolder.titleView.setText(newsEntity.getTitle());
		if(TextUtils.isEmpty(newsEntity.getTag())){
			threePicHolder.tagView.setVisibility(View.GONE);
		}else{
			threePicHolder.tagView.setVisibility(View.VISIBLE);
			threePicHolder.tagView.setText(newsEntity.getTag());
		}
		if (showSection) {
			threePicHolder.typeView.setText(newsEntity.getSectionname());
		} else {
			threePicHolder.typeView.setText(DateFormatter.format(newsEntity.getPublishtime(), "yyyy-MM-dd"));
		}
		if(!showLine){
			threePicHolder.lineView.setVisibility(View.GONE);
		}else{
			threePicHolder.lineView.setVisibility(View.VISIBLE);
		}
		switch (SCpublishApplication.appConfig.getReadMode()) {
		case 102:
			threePicHolder.picView1.setVisibility(View.VISIBLE);
			threePicHolder.picView2.setVisibility(View.VISIBLE);
			threePicHolder.picView3.setVisibility(View.VISIBLE);
			// Pictures and subtitle exclude each other in this row: the subtitle is hidden
			// whenever pictures show, and it is shown with its text only in mode 103.
			threePicHolder.contentView.setVisibility(View.GONE);
			if (newsEntity.getPicurl() != null) {
				// split takes a regex, so the bar is escaped; "a|b|c" yields three entries. An
				// unescaped | would split between every character.
				String [] picArr = newsEntity.getPicurl().split("\\|");
				// Fewer than three addresses loads nothing, so the image views keep whatever the
				// recycled row showed. Addresses past the third are ignored.
				if(picArr.length >= 3){
					ImageLoader.display(picArr[0], threePicHolder.picView1);
					ImageLoader.display(picArr[1], threePicHolder.picView2);
					ImageLoader.display(picArr[2], threePicHolder.picView3);
				}
			}
			break;
		case 103:
			threePicHolder.picView1.setVisibility(View.GONE);
			threePicHolder.picView2.setVisibility(View.GONE);
			threePicHolder.picView3.setVisibility(View.GONE);
			threePicHolder.contentView.setVisibility(View.VISIBLE);
			threePicHolder.contentView.setText(newsEntity.getSubtitle());
			break;
		case 104:
			if(NetworkUtils.isWifi(context)){
				threePicHolder.picView1.setVisibility(View.VISIBLE);
				threePicHolder.picView2.setVisibility(View.VISIBLE);
				threePicHolder.picView3.setVisibility(View.VISIBLE);
				threePicHolder.contentView.setVisibility(View.GONE);
				if (newsEntity.getPicurl() != null) {
					String [] picArr = newsEntity.getPicurl().split("\\|");
					if(picArr.length >= 3){
						ImageLoader.display(picArr[0], threePicHolder.picView1);
						ImageLoader.display(picArr[1], threePicHolder.picView2);
						ImageLoader.display(picArr[2], threePicHolder.picView3);
					 }
				}
			}else{
				// Off Wi-Fi, all three slots stay visible and show the moren placeholder instead
				// of loading.
				threePicHolder.picView1.setVisibility(View.VISIBLE);
				threePicHolder.picView2.setVisibility(View.VISIBLE);
				threePicHolder.picView3.setVisibility(View.VISIBLE);
				threePicHolder.contentView.setVisibility(View.GONE);
				threePicHolder.picView1.setImageResource(R.drawable.moren);
				threePicHolder.picView2.setImageResource(R.drawable.moren);
				threePicHolder.picView3.setImageResource(R.drawable.moren);
			}
			break;
		}
	}

	/**
	 * Fills a two-picture row. As in the three-picture row, the subtitle is shown only in mode
	 * 103.
	 */
	private void bindTwoPic(NewsEntity newsEntity, TwoPicHolder twoPicHolder) {
		twoPicHolder.titleView.setText(newsEntity.getTitle());
		if(TextUtils.isEmpty(newsEntity.getTag())){
			twoPicHolder.tagView.setVisibility(View.GONE);
		}else{
			twoPicHolder.tagView.setVisibility(View.VISIBLE);
			twoPicHolder.tagView.setText(newsEntity.getTag());
		}
		if (showSection) {
			twoPicHolder.typeView.setText(newsEntity.getSectionname());
		} else {
			twoPicHolder.typeView.setText(DateFormatter.format(newsEntity.getPublishtime(), "yyyy-MM-dd"));
		}
		if(!showLine){
			twoPicHolder.lineView.setVisibility(View.GONE);
		}else{
			twoPicHolder.lineView.setVisibility(View.VISIBLE);
		}
		switch (SCpublishApplication.appConfig.getReadMode()) {
		case 102:
			twoPicHolder.picView1.setVisibility(View.VISIBLE);
			twoPicHolder.picView2.setVisibility(View.VISIBLE);
			twoPicHolder.contentView.setVisibility(View.GONE);
			// In mode 102 the first '|'-separated address is loaded into picView1, and the second,
			// if present, into picView2.
			if (newsEntity.getPicurl() != null) {
				// An empty picurl splits to one empty entry, which still goes to ImageLoader for
				// picView1. A picurl of just "|" splits to no entries, so nothing loads.
				String [] picArr = newsEntity.getPicurl().split("\\|");
				if(picArr.length >= 1){
					ImageLoader.display(picArr[0], twoPicHolder.picView1);
					if(picArr.length >= 2){
						ImageLoader.display(picArr[1], twoPicHolder.picView2);
					}
				}
			}
			break;
		case 103:
			twoPicHolder.picView1.setVisibility(View.GONE);
			twoPicHolder.picView2.setVisibility(View.GONE);
			twoPicHolder.contentView.setVisibility(View.VISIBLE);
			twoPicHolder.contentView.setText(newsEntity.getSubtitle());
			break;
		case 104:
			if(NetworkUtils.isWifi(context)){
				twoPicHolder.picView1.setVisibility(View.VISIBLE);
				twoPicHolder.picView2.setVisibility(View.VISIBLE);
				twoPicHolder.contentView.setVisibility(View.GONE);
				if (newsEntity.getPicurl() != null) {
					String [] picArr = newsEntity.getPicurl().split("\\|");
					if(picArr.length >= 1){
						ImageLoader.display(picArr[0], twoPicHolder.picView1);
						if(picArr.length >= 2){
							ImageLoader.display(picArr[1], twoPicHolder.picView2);
						}
					}
				}
			}else{
				// Off Wi-Fi, both slots show the placeholder.
				twoPicHolder.picView1.setVisibility(View.VISIBLE);
				twoPicHolder.picView2.setVisibility(View.VISIBLE);
				twoPicHolder.contentView.setVisibility(View.GONE);
				twoPicHolder.picView1.setImageResource(R.drawable.moren);
				twoPicHolder.picView2.setImageResource(R.drawable.moren);
			}
			break;
		}
	}

	/**
	 * Fills a video row. In modes 102 and 104 the title is set again. pictureLayout, the frame
	 * holding the cover picture, is hidden as a whole only in mode 103.
	 */
	private void bindVideo(NewsEntity newsEntity, VideoHolder videoHolder) {
		videoHolder.titleView.setText(newsEntity.getTitle());
		if(TextUtils.isEmpty(newsEntity.getTag())){
			videoHolder.tagView.setVisibility(View.GONE);
		}else{
			videoHolder.tagView.setVisibility(View.VISIBLE);
			videoHolder.tagView.setText(newsEntity.getTag());
		}
		if (showSection) {
			videoHolder.typeView.setText(newsEntity.getSectionname());
		} else {
			videoHolder.typeView.setText(DateFormatter.format(newsEntity.getPublishtime(), "yyyy-MM-dd"));
		}
		if(!showLine){
			videoHolder.lineView.setVisibility(View.GONE);
		}else{
			videoHolder.lineView.setVisibility(View.VISIBLE);
		}
		switch (SCpublishApplication.appConfig.getReadMode()) {
		case 102:
			videoHolder.pictureLayout.setVisibility(View.VISIBLE);
			videoHolder.contentView.setVisibility(View.GONE);
			videoHolder.titleView.setText(newsEntity.getTitle());
			ImageLoader.display(newsEntity.getPicurl(), videoHolder.picView);
			break;
		case 103:
			videoHolder.pictureLayout.setVisibility(View.GONE);
			videoHolder.contentView.setVisibility(View.VISIBLE);
			videoHolder.contentView.setText(newsEntity.getSubtitle());
			break;
		case 104:
			if(NetworkUtils.isWifi(context)){
				videoHolder.pictureLayout.setVisibility(View.VISIBLE);
				videoHolder.contentView.setVisibility(View.GONE);
				videoHolder.titleView.setText(newsEntity.getTitle());
				ImageLoader.display(newsEntity.getPicurl(), videoHolder.picView);
			}else{
				// Unlike the single-picture row, this non-Wi-Fi path makes the frame visible
				// before setting the placeholder.
				videoHolder.pictureLayout.setVisibility(View.VISIBLE);
				videoHolder.contentView.setVisibility(View.GONE);
				videoHolder.titleView.setText(newsEntity.getTitle());
				videoHolder.picView.setImageResource(R.drawable.moren);
			}
			break;
		}
	}

	/**
	 * Fills a large-picture row by the same mode rules as the video row, toggling picView itself
	 * rather than a frame.
	 */
	private void bindLargePic(NewsEntity newsEntity, LargePicHolder largePicHolder) {
		largePicHolder.titleView.setText(newsEntity.getTitle());
		if(TextUtils.isEmpty(newsEntity.getTag())){
			largePicHolder.tagView.setVisibility(View.GONE);
		}else{
			largePicHolder.tagView.setVisibility(View.VISIBLE);
			largePicHolder.tagView.setText(newsEntity.getTag());
		}
		if (showSection) {
			largePicHolder.typeView.setText(newsEntity.getSectionname());
		} else {
			largePicHolder.typeView.setText(DateFormatter.format(newsEntity.getPublishtime(), "yyyy-MM-dd"));
		}
		if(!showLine){
			largePicHolder.lineView.setVisibility(View.GONE);
		}else{
			largePicHolder.lineView.setVisibility(View.VISIBLE);
		}
		switch (SCpublishApplication.appConfig.getReadMode()) {
		case 102:
			largePicHolder.picView.setVisibility(View.VISIBLE);
			largePicHolder.contentView.setVisibility(View.GONE);
			ImageLoader.display(newsEntity.getPicurl(), largePicHolder.picView);
			break;
		case 103:
			largePicHolder.picView.setVisibility(View.GONE);
			largePicHolder.contentView.setVisibility(View.VISIBLE);
			largePicHolder.contentView.setText(newsEntity.getSubtitle());
			break;
		case 104:
			if(NetworkUtils.isWifi(context)){
				largePicHolder.picView.setVisibility(View.VISIBLE);
				largePicHolder.contentView.setVisibility(View.GONE);
				ImageLoader.display(newsEntity.getPicurl(), largePicHolder.picView);
			}else{
				largePicHolder.picView.setVisibility(View.VISIBLE);
				largePicHolder.contentView.setVisibility(View.GONE);
				largePicHolder.picView.setImageResource(R.drawable.moren);
			}
			break;
		}
	}

	/**
	 * Each holder caches the child views found once per inflated row. It is stored as the row
	 * view's tag, and its class matches the row type.
	 */
	class TextHolder {
		TextView titleView;
		TextView contentView;
		TextView typeView;
		View lineView;
		TextView tagView;
	}

	class SinglePicHolder {
		TextView titleView;
		TextView contentView;
		ImageView picView;
		TextView typeView;
		View lineView;
		TextView tagView;
	}

	class ThreePicHolder {
		TextView titleView;
		TextView contentView;
		ImageView picView1;
		ImageView picView2;
		ImageView picView3;
		TextView typeView;
		View lineView;
		TextView tagView;
	}

	class TwoPicHolder {
		TextView titleView;
		TextView contentView;
		ImageView picView1;
		ImageView picView2;
		TextView typeView;
		View lineView;
		TextView tagView;
	}
	
	class LargePicHolder {
		TextView titleView;
		ImageView picView;
		TextView typeView;
		TextView contentView;
		View lineView;
		TextView tagView;
	}

	/**
	 * pictureLayout wraps picView, so hiding it in mode 103 hides the cover picture along with its
	 * frame.
	 */
	class VideoHolder {
		TextView titleView;
		TextView contentView;
		ImageView picView;
		TextView typeView;
		FrameLayout pictureLayout;
		View lineView;
		TextView tagView;
	}

}
