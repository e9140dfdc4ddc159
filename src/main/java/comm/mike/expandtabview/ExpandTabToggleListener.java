/*
 * Click handler that closes the menu of the given ExpandTabView by calling closeMenu(true).
 */
package comm.mike.expandtabview;

import android.view.View;

class ExpandTabToggleListener implements View.OnClickListener {
	final ExpandTabView tabView;
	ExpandTabToggleListener(ExpandTabView tabView) {
		this.tabView = tabView;
	}
	@Override
	public void onClick(View v) {
		tabView.closeMenu(true);
	}
}
