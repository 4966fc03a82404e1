/*
 * Holds a list of Citys groups, each pairing a header City (clazz) with the cities under it, and
 * orders the groups by the header's firstspell.
 */
package com.dorrolor.zgsc.bean;

import java.util.List;

/**
 * 市级列表
 *
 */
public class CitysBean extends RootEntity{
	private List<Citys> object;

	public List<Citys> getObject() {
		return object;
	}

	public void setObject(List<Citys> object) {
		this.object = object;
	}
	
	
	public class Citys implements Comparable<Citys>{
		private City clazz;
		private List<City> list;
		
		public City getClazz() {
			return clazz;
		}
		public List<City> getList() {
			return list;
		}
		public void setClazz(City clazz) {
			this.clazz = clazz;
		}
		public void setList(List<City> list) {
			this.list = list;
		}
		/**
		 * The markers are special-cased because plain compareTo would put "#" (U+0023) before "@"
		 * (U+0040). Here "@" sorts first, then "#", then for example "A" before "B". A null clazz
		 * or firstspell throws NullPointerException.
		 */
		@Override
		public int compareTo(Citys another) {
			
			String first = another.getClazz().getFirstspell();
			String mine = getClazz().getFirstspell();
			if(mine.equals(first)){
				return 0;
			}
			if(first.equals("@")){
				return 1;
			}
			if(mine.equals("@")){
				return -1;
			}
			if(first.equals("#")){
				return 1;
			}
			if(mine.equals("#")){
				return -1;
			}
			return mine.compareTo(first);
		}
	}
}
