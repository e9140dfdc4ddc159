/*
 * Holds a result string and a list of title entries with id, name, sortcode and time. These are
 * the same four fields as HomeListBean2's entries, but this type has no Parcelable support.
 */
package com.drarorel.android.cnkimoble.bean;

import java.util.ArrayList;

public class HuiYi_HeadBean {
	public ArrayList<HuiYi_TitleBean> data;
	public String result;

	/**
	 * This is a non-static inner class, so each instance keeps a reference to an enclosing
	 * HuiYi_HeadBean, and outside code must create one through an outer instance.
	 */
	public class HuiYi_TitleBean {
		public String id;
		public String name;
		public String sortcode;
		public String time;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getSortcode() {
			return sortcode;
		}

		public String getTime() {
			return time;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setSortcode(String sortcode) {
			this.sortcode = sortcode;
		}

		public void setTime(String time) {
			this.time = time;
		}
	}

}
