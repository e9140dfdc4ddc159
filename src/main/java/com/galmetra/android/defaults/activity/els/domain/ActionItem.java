package com.galmetra.android.defaults.activity.els.domain;

/**
 * Action item, displayed as menu with icon and text.
 * 
 */
public class ActionItem {

	/** Action image. */
	public int mResourcesId;

	/** Action title. */
	public CharSequence mTitle;

	/**
	 * Constructor.
	 * 
	 * @param title
	 *            Action text
	 * @param resourcesId
	 *            Action icon
	 */
	public ActionItem(CharSequence title, int resourcesId) {
		this.mResourcesId = resourcesId;
		this.mTitle = title;
	}

	/**
	 * This constructor leaves mResourcesId at 0, the int default, so the item has no icon resource
	 * id.
	 */
	public ActionItem(CharSequence title) {
		this.mTitle = title;
	}

}
