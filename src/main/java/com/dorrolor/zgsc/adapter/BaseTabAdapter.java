/*
 * Pager adapter whose pages and tab titles are handed in through setData after construction; until
 * setData is called it reports zero pages.
 */
package com.dorrolor.zgsc.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * @Doc frgment适配器基类
 */
public class BaseTabAdapter extends FragmentPagerAdapter{

	private List<Fragment> fragments;
	private List<String> titles;

	public BaseTabAdapter(FragmentManager fm) {
		super(fm);
	}
	/**
	 * Both lists are indexed by the same position, so titles needs at least as many entries as
	 * fragments.
	 */
	public void setData(List<Fragment> fragments, List<String> titles) {
		this.fragments = fragments;
		this.titles = titles;
	}
	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public Fragment getItem(int arg0) {
		return fragments.get(arg0);
	}

	
	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
	
	/**
	 * The empty body skips the superclass's detach, so a page that leaves the offscreen range
	 * stays attached.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}
	
}
