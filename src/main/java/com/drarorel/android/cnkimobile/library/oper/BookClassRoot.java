/*
 * Keeps the root of a book-category list and its XML form: load builds one child per item element
 * and reads the update and sync times from attributes, falling back to a single all-categories
 * child, and save writes the children back as item elements. Renames go through setName, which
 * refuses duplicates and stamps the update time.
 */
package com.drarorel.android.cnkimobile.library.oper;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.CommonUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class BookClassRoot extends BookClassObject {

	public final static String UPDATE_TEXT = "updatetime";
	public final static String SYNC_TEXT = "synctime";

	private String updateTime, syncTime;
	
	boolean changed;

	private long mUpdateTime = 0;
	private long mSyncTime = 0;
	
	@Override
	public void clear() {
		mSyncTime = 0;
		mUpdateTime = 0;
		super.clear();
	}
	
	public String getSyncTime() {
		// load sets only mSyncTime (0 when never synced); the text is set by a sync's answer
		return syncTime != null ? syncTime : String.valueOf(mSyncTime);
	}
	
	public long getSyncTimeLong() {
		return mSyncTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}
	
	
	public long getUpdateTimeLong() {
		return mUpdateTime;
	}

	public boolean isChanged() {
		return changed;
	}

	/**
	 * Exact, case-sensitive match against each child's name.
	 */
	public boolean isRepeated(String key) {
		for (BookClassObject item : childs) {
			if (item.getName().equals(key)) {
				return true;
			}
		}
		return false;
	}

	public void load(Node node) {
		childs = null;
		NodeList nodes = null;
		Element element = (Element) node;
		String updateTimeStr = element.getAttribute(UPDATE_TEXT);
		// An empty attribute leaves the previous value; a value below 1, such as "0", is replaced
		// by the current time.
		if (!updateTimeStr.isEmpty()) {
			long updateTime = Long.valueOf(updateTimeStr);
			mUpdateTime = updateTime < 1 ? CommonUtils.getCurrentTime()
					: updateTime;
		}

		String synTimeStr = element.getAttribute(SYNC_TEXT);
		if (!synTimeStr.isEmpty()) {
			// The sync attribute is first converted by getTimeStamp, then parsed as a long.
			long synTime = Long.valueOf(CommonUtils.getTimeStamp(synTimeStr));
			mSyncTime = synTime < 1 ? CommonUtils.getCurrentTime() : synTime;
		}

		nodes = node.getChildNodes();
		for (int i = 0; i < nodes.getLength(); ++i) {
			Node item = nodes.item(i);
			if (item.getNodeName().equals("item")) {
				BookClassObject obj = new BookClassObject();
				obj.loadItem(item);
				addChild(obj);
			}
		}
		// 加入‘全部类别’
		if (childs == null) {
			// No item children were read, so one child with id "-1" and the localized label is
			// added and the root is marked changed.
			changed = true;
			addChild(new BookClassObject("-1", CnkiApplication.getInstance()
					.getResources().getString(R.string.text_all_class)));
		}
	}

	public void save(XmlSerializer serializer) {
		int i = 0;
		// The try wraps the whole loop, so a serializer failure prints its trace and skips the
		// remaining children.
		try {
			if (childs != null) {
				for (i = 0; i < childs.size(); ++i) {
					serializer.startTag("", "item");
					childs.get(i).saveItem(serializer);
					serializer.endTag("", "item");
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * true stamps updateTime with the current time as a decimal string; false clears it to null.
	 */
	public void setModified(boolean changed) {
		this.changed = changed;
		if (this.changed)
			updateTime = String.format("%d", CommonUtils.getCurrentTime());
		else
			updateTime = null;
	}

	public boolean setName(String name, int pos) {
		BookClassObject obj = childs.get(pos);
		for (BookClassObject item : childs) {
			// Compared by identity, so keeping a child's own name succeeds; a name held by another
			// child returns false and nothing changes. pos must index childs.
			if ((item != obj) && (item.getName().equals(name))) {
				return false;
			}
		}
		obj.setName(name);
		setModified(true);
		return true;
	}

	public void setSyncTime(String syncTime) {
		this.syncTime = CommonUtils.getTimeStamp(syncTime);
	}
	
	/**
	 * Keeps the millis and a "yyyy-MM-dd HH:mm:ss" text, so getUpdateTime returns this form here
	 * but a decimal string after setModified.
	 */
	public void setUpdateTime(long updateTime) {
		this.mUpdateTime = updateTime;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		this.updateTime = dateFormat.format(updateTime);
	}
	
	public void setSyncTime(long syncTime) {
		this.mSyncTime = syncTime;
	}
}
