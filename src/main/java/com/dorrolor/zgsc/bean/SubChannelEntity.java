/*
 * Models a response whose object is an ArrayList of SubChannelObject entries. Each entry pairs one
 * SubChannelItem section with a list of SubChannelItem entries.
 */
package com.dorrolor.zgsc.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubChannelEntity extends RootEntity {
	/**
	 * Typed as the concrete ArrayList, so setObject accepts no other List implementation at
	 * compile time.
	 */
	private ArrayList<SubChannelObject> object;

	public ArrayList<SubChannelObject> getObject() {
		return object;
	}

	public void setObject(ArrayList<SubChannelObject> object) {
		this.object = object;
	}

	/**
	 * Static, so it is created without an outer instance; SubChannelLists refers to it directly as
	 * SubChannelEntity.SubChannelObject.
	 */
	public static class SubChannelObject implements Serializable {
		private List<SubChannelItem> list;
		private SubChannelItem section;

		public List<SubChannelItem> getList() {
			return list;
		}

		public SubChannelItem getSection() {
			return section;
		}

		public void setList(List<SubChannelItem> list) {
			this.list = list;
		}

		public void setSection(SubChannelItem section) {
			this.section = section;
		}
	}
}
