/*
 * Holds an AreaNewsObject whose SubChannelItem list can be read through getList; object and list
 * start null, and section has no getter.
 */
package com.dorrolor.zgsc.bean;

import java.util.List;

public class AreaNewsEntity  extends RootEntity{

	private AreaNewsObject  object;

	public AreaNewsObject getObject() {
		return object;
	}
	
	public class AreaNewsObject{
		private List<SubChannelItem> list;
		
		private SubChannelItem section; //当前部门栏目

		public List<SubChannelItem> getList() {
			return list;
		}

	}
	
	
	
}
