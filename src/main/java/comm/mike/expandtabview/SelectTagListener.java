/*
 * Reads the clicked view's tag as an int and selects that item, leaving the tab view's
 * currentIndex unchanged.
 */
package comm.mike.expandtabview;

import android.view.View;

import core.util.CommonUtil;

/**
 * 默认menu item设置监听
 * 
 */
class SelectTagListener implements View.OnClickListener {
	final ExpandTabView tabView;
	SelectTagListener(ExpandTabView tabView) {
		this.tabView = tabView;
	}
	@Override
	public void onClick(View v) {
		int pos = CommonUtil.null2Int(v.getTag());
		tabView.setSelectItem(pos);
	}
}
