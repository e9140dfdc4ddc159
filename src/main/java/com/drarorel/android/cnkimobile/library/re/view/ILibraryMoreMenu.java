/*
 * Declares seven void callbacks, one per menu action; only onLocal takes an argument.
 */
package com.drarorel.android.cnkimobile.library.re.view;

public interface ILibraryMoreMenu {

	public void onWifi();
	
	public void onSynchronize();
	
	public void onSort();
	
	public void onDownloadList();
	
	public void onMoreGroup();
	
	public void onLocal(boolean changeMode);
	
	public void onListMode();
	
}
