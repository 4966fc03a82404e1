package com.dorrolor.zgsc.bean;

import java.io.Serializable;

/**
 * City record that sorts by its first-letter spelling.
 */
public class City implements Serializable,Comparable<City>{

	private long addtime;
	
	private String firstspell;
	
	private long icount;
	
	private long id;
	
	private long iorder;
	
	private String name;
	
	//如果是上级id是0，说明是大的市级名称
	private long parentid;
	
	private String slock;
	
	private String spell;
	
	private long typeid;
	
	private String vcode;
	private String weather;
	
	public long getAddtime() {
		return addtime;
	}
	public String getFirstspell() {
		return firstspell;
	}
	public long getIcount() {
		return icount;
	}
	public long getId() {
		return id;
	}
	public long getIorder() {
		return iorder;
	}
	public String getName() {
		return name;
	}
	public long getParentid() {
		return parentid;
	}
	public String getSlock() {
		return slock;
	}
	public String getSpell() {
		return spell;
	}
	public long getTypeid() {
		return typeid;
	}
	public String getVcode() {
		return vcode;
	}
	public String getWeather() {
		return weather;
	}
	
	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}
	public void setFirstspell(String firstspell) {
		this.firstspell = firstspell;
	}
	public void setIcount(long icount) {
		this.icount = icount;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setIorder(long iorder) {
		this.iorder = iorder;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	
	
	
	public void setParentid(long parentid) {
		this.parentid = parentid;
	}
	public void setSlock(String slock) {
		this.slock = slock;
	}
	public void setSpell(String spell) {
		this.spell = spell;
	}
	public void setTypeid(long typeid) {
		this.typeid = typeid;
	}
	public void setVcode(String vcode) {
		this.vcode = vcode;
	}
	public void setWeather(String weather) {
		this.weather = weather;
	}
	/**
	 * The located-city marker "@" sorts first and "#" next, on either city, as the letter bar
	 * (定, #, A-Z) and CitysBean.Citys order them. Otherwise the two firstspell values are
	 * compared by String.compareTo, which is case-sensitive and goes by UTF-16 code unit.
	 */
	@Override
	public int compareTo(City another) {
		// Throws NullPointerException if either city's firstspell is null.
		String first = another.getFirstspell();
		if(firstspell.equals(first)){
			return 0;
		}
		if(first.equals("@")){
			return 1;
		}
		if(firstspell.equals("@")){
			return -1;
		}
       if(first.equals("#")){
			return 1;
		}
		if(firstspell.equals("#")){
			return -1;
		}
		return firstspell.compareTo(first);
	}
}
