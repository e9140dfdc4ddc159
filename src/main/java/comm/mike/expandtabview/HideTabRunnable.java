/*
 * Runnable that sets the tab view's mask layout to GONE each time it runs.
 */
package comm.mike.expandtabview;

import android.view.View;

/**
 * 全部关闭
 * 
 */
class HideTabRunnable implements Runnable {
	final ExpandTabView tabView;
	HideTabRunnable(ExpandTabView tabView) {
		this.tabView = tabView;
	}
	@Override
	public void run() {
		tabView.maskLayout.setVisibility(View.GONE);
	}
}
