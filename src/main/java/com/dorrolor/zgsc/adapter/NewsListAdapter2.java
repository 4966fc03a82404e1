/*
 * Drives a ListView of news rows built from custom row view classes rather than inflated layouts.
 * getItemViewType maps each HotsNewsData to a type from 0 to 8, and createView builds the matching
 * row view. Before getView reuses a recycled view, canReuseView checks by class whether it fits.
 * getView then binds by the view's runtime class and sets click handling: stories open their
 * detail, while a section header's more button either moves the ViewPager to the matching channel
 * page or starts MoreNewsActivity.
 */
package com.dorrolor.zgsc.adapter;

import android.content.Context;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import app.helper.IntentUtil;
import app.news.item.HotNewsSectionView;
import app.news.item.LargePictureRowView;
import app.news.item.LiveRowView;
import app.news.item.NewsRowView;
import app.news.item.SinglePictureItem;
import app.news.item.TextItem;
import app.news.item.ThreePictureItem;
import app.news.item.TwoNewsView;
import app.news.item.TwoPictureItem;
import app.news.item.VideoItem;
import com.dorrolor.zgsc.activity.MoreNewsActivity;
import com.dorrolor.zgsc.bean.HotsNewsData;
import com.dorrolor.zgsc.bean.SubChannelItem;

import java.util.List;

public class NewsListAdapter2 extends BaseAdapter {

    /**
     * Values returned by getItemViewType: 0 is a named section header, and 8 is a row that carries
     * both a parent and a child.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;
    private static final int TYPE_FOUR = 4;
    private static final int TYPE_FIVE = 5;
    private static final int TYPE_SIX = 6;
    private static final int TYPE_SEVEN = 7;
    private static final int TYPE_EIGHT = 8;

    private Context context;
    private List<HotsNewsData> newsList;
    private ViewPager viewPager;
    /**
     * Set only by the second constructor; when true, every row is built wide, even rows from
     * section 925.
     */
    private boolean forceWide;

    /**
     * Set only by the first constructor; with the second constructor, channelList and viewPager
     * stay null, so the more button always falls back to starting MoreNewsActivity.
     */
    private List<SubChannelItem> channelList;

    public NewsListAdapter2(Context context, List<HotsNewsData> newsList,List<SubChannelItem> channelList,ViewPager viewPager) {
        this.context = context;
        this.newsList = newsList;
        this.channelList = channelList;
        this.viewPager=viewPager;
    }
    public NewsListAdapter2(Context context,
                            List<HotsNewsData> newsList,boolean forceWide) {
        this.context = context;
        this.newsList = newsList;
        this.forceWide = forceWide;
    }

    /**
     * Items from section id 925 are built in their narrow form unless forceWide is set. A type
     * with no case here gets a null view.
     */
    private View createView(int position) {
        HotsNewsData item = newsList.get(position);
        boolean large = true;
        if (item.getParent()!=null){
            // Comparing through Long.valueOf(925).equals means a null section id counts as not
            // 925, and the row stays large. For example, section id 925 with forceWide false gives
            // large false.
            large = !Long.valueOf(925).equals(item.getParent().getSectionid());
        }

        if (forceWide) {
            large = true;
        }
        LinearLayout rowView = null;
        switch (getItemViewType(position)) {
            case TYPE_NORMAL:
                return new HotNewsSectionView(context);

            case TYPE_ONE:
                return new TextItem(context, large);

            case TYPE_TWO:
                return new LargePictureRowView(context, large);

            case TYPE_THREE:
                return new SinglePictureItem(context, large);

            case TYPE_FOUR:
            	return new TwoPictureItem(context,large);
            	
            case TYPE_FIVE:
            	return new  ThreePictureItem(context, large);

            case TYPE_SIX:
            	return new VideoItem(context, large);

            case TYPE_SEVEN:
                // Live rows ignore large and are always built wide.
                return new LiveRowView(context, true);

            case TYPE_EIGHT:
                return new TwoNewsView(context);

            default:
                break;
        }
        return rowView;
    }
    
    /**
     * Tells whether a recycled view has the class this position needs; types with no case here,
     * such as 0 and 8, return false, so a new view is built for them on every getView call.
     */
    private boolean canReuseView(int position, View view) {
        switch (getItemViewType(position)) {
          case TYPE_ONE:
            return view instanceof TextItem;
          case TYPE_TWO:
            return view instanceof LargePictureRowView;
          case TYPE_THREE:
            return view instanceof  SinglePictureItem;
          case TYPE_FOUR:
              return view instanceof SinglePictureItem;
          case TYPE_FIVE:
        	  return view instanceof ThreePictureItem;
          case  TYPE_SIX:
        	  return view instanceof VideoItem;
          case TYPE_SEVEN:
              return view instanceof LiveRowView;
          default:
            break;
        }
        return false;
      }
    
    @Override
	public HotsNewsData getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

    @Override
	public int getViewTypeCount() {
		// Ten pools cover the nine types from 0 to 8.
		return 10;
	}

	@Override
    public int getItemViewType(int position) {
         HotsNewsData item = getItem(position);

         // The checks run in order and the first match wins: a name makes a section header even
         // when a child is present, and newstype "3" gives the video type before showtype is read.
         // For example, newstype "3" with showtype "99" gives 6, not 7, and newstype "1" with
         // showtype "4" gives 4.
         if (item.getName()!=null){
             return 0;
         }
         if (item.getChild()!=null&&item.getParent()!=null){
             return 8;
         }

         // Reaching this point needs a parent; an item with no name and no parent makes
         // getParent() return null, and this call throws.
         if (item.getParent().getNewstype().equals("3")){

             return 6;
         }
         String showtype = item.getParent().getShowtype();
         if (showtype.equals("99")){
             return 7;
         }
         else if(showtype.equals("5")){
             return 5;
        }
        else if(showtype.equals("4")){
             return 4;
        }
        else if(showtype.equals("3")){
             return 3;
        }
        else if(showtype.equals("2")){
             return 2;
        }
        else if(showtype.equals("1")){
             return TYPE_ONE;
        }
        // Showtype values with no branch, such as "0" or "6", also fall back to the text row.
        return TYPE_ONE;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        // A null or ill-fitting view is replaced, so the binding below always works on a view of
        // the class this position needs.
        if (convertView == null || !canReuseView(position, convertView)) {
            convertView = createView(position);
        }
        // Binding follows the view's runtime class, not the view type number.
        if (convertView instanceof NewsRowView) {
            (((NewsRowView) convertView))
                    .bind(newsList.get(position).getParent(), true);

            // The listener reads newsList at click time, so it opens whatever story sits at this
            // position when the row is tapped.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.openNewsDetail(context, String.valueOf(newsList.get(position).getParent().getId()), String.valueOf(newsList.get(position).getParent().getNewstype()));

                }
            });
        } else if (convertView instanceof LiveRowView) {

            (((LiveRowView) convertView))
                    .bind(newsList.get(position).getParent());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.openNewsDetail(context, String.valueOf(newsList.get(position).getParent().getId()), String.valueOf(newsList.get(position).getParent().getNewstype()));

                }
            });
        } else if (convertView instanceof HotNewsSectionView) {
             HotNewsSectionView section = (HotNewsSectionView)convertView;
             section.bindSection(newsList.get(position));
             section.setOnMoreClickListener(new View.OnClickListener() {

                 @Override
                 public void onClick(View v) {

                     boolean gotoThere =false;
                     // Switching pages needs both the channel list and the pager; the first
                     // channel whose id equals the section id gives the page index. For example,
                     // if channel 2 has the section's id, the pager moves to page 2.
                     if (channelList!=null&&viewPager!=null){

                         for (int i=0;i<channelList.size();i++){
                             if (channelList.get(i).getId().equals(newsList.get(position).getSectionId())){
                                 viewPager.setCurrentItem(i);
                                 gotoThere=true;
                                 break;
                             }
                         }
                     }

                     // When no channel matched, or there is no pager, a separate list is opened
                     // with the section's id and its name as the title.
                     if (gotoThere==false){

                         Bundle bundle =new Bundle();


                         bundle.putLong("key_id", newsList.get(position).getSectionId());
                         bundle.putString("key_title", newsList.get(position).getName());

                         IntentUtil.startActivity(context, MoreNewsActivity.class, bundle);

                     }

                 }
             });

        }else if(convertView instanceof TwoNewsView){
            TwoNewsView read = (TwoNewsView) convertView;
            // Two-story rows get no click listener here, and the whole item, not just its parent,
            // is handed to the view.
            read.bind(newsList.get(position));

        }

		return convertView;
	}

}
