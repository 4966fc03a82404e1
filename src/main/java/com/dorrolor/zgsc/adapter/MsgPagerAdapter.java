/*
 * Builds one news page per channel for a fragment pager and keeps the created fragments reachable
 * by position. getItem picks the fragment class from the position, channel name and channel id.
 * instantiateItem takes the fragment the superclass returns, which may be an existing one, and
 * hands it the current channel object before caching it. getItemId ties each stored fragment to
 * its channel id and page type. getItemPosition returns POSITION_NONE so every page is looked up
 * again after notifyDataSetChanged.
 */
package com.dorrolor.zgsc.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.dorrolor.zgsc.bean.Application;
import com.dorrolor.zgsc.bean.SubChannelItem;
import com.dorrolor.zgsc.fragment.HotsFragment;
import com.dorrolor.zgsc.fragment.MsgFragment;
import com.dorrolor.zgsc.fragment.ProvincialGovFragment;
import com.dorrolor.zgsc.fragment.WebFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Doc 新闻列表页
 */
public class MsgPagerAdapter extends FragmentPagerAdapter {

	private FragmentManager fragmentManager;
	private List<SubChannelItem> channels;
	private static final String ITEM_TAG = "com.dorrolor.item";

	public MsgPagerAdapter(FragmentManager fm, List<SubChannelItem> channels) {
		super(fm);
		this.fragmentManager = fm;
		this.channels = channels;
	}

	/**
	 * Cache of live pages by position, filled in instantiateItem and set to null in destroyItem.
	 * getCachedFragment therefore returns null for a page the pager has destroyed or never
	 * created.
	 */
	private Map<Integer,Fragment> fragmentCache =new HashMap<Integer,Fragment>();
	public Fragment getCachedFragment(int pos){
		return 	fragmentCache.get(pos);
	}
	@Override
	public Fragment instantiateItem(ViewGroup container, int position) {
		// Position 0 is always a HotsFragment, whatever its channel, matching getItem.
		if(position==0){
			// The superclass returns a fragment already held by the FragmentManager when one
			// exists, so the channel is set again here rather than only at creation.
			HotsFragment f =(HotsFragment) super.instantiateItem(container, position);
			f.setChannel(channels.get(position));
			fragmentCache.put(position, f);
			return f;
		}
		
		String channelName = channels.get(position).getName();
		// This test matches getItem, which builds a WebFragment only for these exact names.
		if ("政府公报".equals(channelName) || "政府领导".equals(channelName)){
			WebFragment f=(WebFragment) super.instantiateItem(container, position);
			f.setSubChannelItem(channels.get(position));
			fragmentCache.put(position, f);
			return f;
		}else {
			Fragment page = (Fragment) super.instantiateItem(container, position);
			// getItem makes the provincial-government channel a ProvincialGovFragment
			if (page instanceof ProvincialGovFragment) {
				((ProvincialGovFragment) page).setChannel(channels.get(position));
				fragmentCache.put(position, page);
				return page;
			}
			MsgFragment f =(MsgFragment) page;
			f.setCurrentChannel(channels.get(position));
			fragmentCache.put(position, f);
			return f;
		}
		
	}
	
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Putting null instead of removing the entry keeps the key, but lookups for it return
		// null.
		fragmentCache.put(position, null);
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Fragment getItem(int position) {
		String channelName = channels.get(position).getName();
		if (position == 0) {
			// The hot page receives the whole channel list together with its own position.
			return HotsFragment.newInstance(channels, position);
		}
		
	
		if ("政府公报".equals(channelName)) {
			Application application = new Application();
			// Both web channels are wrapped in an Application whose id is set to
			// Integer.MIN_VALUE.
			application.setId(Integer.MIN_VALUE);
			application.setName("政务公报");
			return WebFragment.newInstance(application);
		} else if ("政府领导".equals(channelName)) {
			Application application = new Application();
			application.setId(Integer.MIN_VALUE);
			application.setName("政府领导");
			// Only this channel's web page is created with refresh turned on.
			return WebFragment.newInstanceWithRefresh(application, true);
		}else{
			// 如果是省政府频道，使用省政府fragment
			if ((channels.get(position).getId().longValue() == 791L)
					|| channelName.contains("省政府")) {
				return ProvincialGovFragment.newInstance(channels.get(position));
			}else {
				// isRegular is false only for the channel whose id is 640.
				boolean isRegular = !Long.valueOf(640L).equals(channels.get(position).getId());
				return MsgFragment.newInstance(channels.get(position),isRegular);
			}
		}
	}
	
	/**
	 * Each page is kept under its channel and page type, so after the channels are reordered or
	 * removed a position gets its own channel's fragment, never another channel's.
	 */
	@Override
	public long getItemId(int position) {
		Long channelId = channels.get(position).getId();
		// The channel id is shifted left 3 bits, and pageType, which ranges from 0 to 5, fills the
		// low bits; id 12 with type 5 gives 12<<3|5 = 101. A null id uses -1 - position instead,
		// so each position still gets its own key.
		return ((channelId == null ? -1L - position : channelId) << 3) | pageType(position);
	}

	/**
	 * Follows the branch order of getItem and gives each branch its own code, so the two
	 * MsgFragment variants get different ids.
	 */
	private int pageType(int position) {
		if (position == 0) return 0;
		SubChannelItem channel = channels.get(position);
		String channelName = channel.getName();
		if ("政府公报".equals(channelName)) return 1;
		if ("政府领导".equals(channelName)) return 2;
		if (channel.getId().longValue() == 791L || channelName.contains("省政府")) return 3;
		return Long.valueOf(640L).equals(channel.getId()) ? 4 : 5;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return channels.get(position).getName();
	}
	
	@Override
	public int getItemPosition(Object object) {
		// Every page counts as moved after a data change, so the pager destroys and recreates them
		// all and instantiateItem reassigns their channels.
		return POSITION_NONE;
	}
}
