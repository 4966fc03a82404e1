/*
 * Pager of recommended news where each page is a HeaderFragment showing one entry of the list.
 * instantiateItem sets the entry again on fragments the superclass reuses. Returning POSITION_NONE
 * from getItemPosition makes every page refresh after notifyDataSetChanged.
 */
package com.dorrolor.zgsc.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.dorrolor.zgsc.bean.NewsEntity;
import com.dorrolor.zgsc.fragment.HeaderFragment;

import java.util.List;

/**
 * @Doc 推荐新闻适配器
 */
public class RecommendPagerAdapter extends FragmentPagerAdapter {

	private FragmentManager fragmentManager;
	private List<NewsEntity> newsList;

	public RecommendPagerAdapter(FragmentManager fm,
			List<NewsEntity> newsList) {
		super(fm);
		this.fragmentManager = fm;
		this.newsList = newsList;
	}


	@Override
	public Fragment instantiateItem(ViewGroup container, int position) {
		HeaderFragment f = (HeaderFragment) super.instantiateItem(container,
				position);
		// The modulo keeps the index within the list; because the count equals the list size, each
		// position maps to itself.
		f.setNewsEntity(newsList.get(position%newsList.size()));
		return f;
	}

	@Override
	public int getCount() {
		if (newsList.size() == 1) {
			return 1;
		}
		return newsList.size();
	}

	@Override
	public Fragment getItem(int position) {
		return HeaderFragment.newInstance(newsList.get(position
				% newsList.size()));
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}
