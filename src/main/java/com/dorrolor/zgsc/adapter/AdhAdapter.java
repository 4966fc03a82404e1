/*
 * Supplies the pages of a fragment pager from a list of tab titles. The page count and each tab
 * label come from that list. The fragment type depends only on position, and every page receives
 * the same tab argument.
 */
package com.dorrolor.zgsc.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dorrolor.zgsc.fragment.depthall.DeptFragmentDept;
import com.dorrolor.zgsc.fragment.depthall.DeptFragmentPolicy;

import java.util.List;

public class AdhAdapter extends FragmentPagerAdapter{
	private List<String> titles;
	private String tabArg;
	public AdhAdapter(FragmentManager fm,List<String> titles,String tabArg) {
		super(fm);
		this.titles  = titles;
		this.tabArg = tabArg;
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Fragment getItem(int arg0) {
		if (arg0 == 0) {
			return DeptFragmentDept.newInstance(tabArg);
		}
		// Every position after 0 gets a DeptFragmentPolicy with a null second argument, so three
		// titles give one dept page and two policy pages.
		return DeptFragmentPolicy.newInstance(tabArg,null);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

}
