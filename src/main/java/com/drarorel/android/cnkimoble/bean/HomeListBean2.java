/*
 * Holds a result string and a list of entries, each with id, name, sortcode and time strings. Only
 * the entry type is Parcelable, so single entries or lists of them can go into a Parcel, while the
 * outer holder itself cannot be parceled as a whole.
 */
package com.drarorel.android.cnkimoble.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HomeListBean2 {
	public ArrayList<HomeTitleBean2> data;
	public String result;

	/**
	 * A static nested class, so instances need no enclosing HomeListBean2 and the
	 * static CREATOR can build them directly in createFromParcel.
	 */
	public static class HomeTitleBean2 implements Parcelable {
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

		@Override
		public int describeContents() {
			// Zero means the parcel holds no file descriptors.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Writes the four strings in a fixed order that createFromParcel reads back in the
			// same order; adding a field on one side only would shift every later value into the
			// wrong field.
			dest.writeString(id);
			dest.writeString(name);
			dest.writeString(sortcode);
			dest.writeString(time);
		}

		/**
		 * Must stay public, static, final and named CREATOR, because the Android framework looks
		 * it up by that name to rebuild entries.
		 */
		public static final Creator<HomeTitleBean2> CREATOR = new Creator<HomeTitleBean2>() {
			public HomeTitleBean2 createFromParcel(Parcel source) {
				// Builds the entry with the default constructor, then fills the fields straight
				// from the parcel without going through the setters.
				HomeTitleBean2 info = new HomeTitleBean2();
				info.id = source.readString();
				info.name = source.readString();
				info.sortcode = source.readString();
				info.time = source.readString();
				return info;
			}

			// Gives the framework a typed array of the requested length, with every slot null
			// until it is filled.
			public HomeTitleBean2[] newArray(int size) {
				return new HomeTitleBean2[size];
			}
		};

	}

}
