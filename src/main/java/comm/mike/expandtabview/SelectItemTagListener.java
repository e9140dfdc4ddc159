/*
 * Reads the clicked view's tag as an int through CommonUtil.null2Int, saves it as the tab view's
 * currentIndex first, then selects that item.
 */
package comm.mike.expandtabview;

import android.view.View;

import core.util.CommonUtil;

/**
 * 默认menu item设置监听
 * 
 */
class SelectItemTagListener implements View.OnClickListener {
	final ExpandTabView tabView;
	SelectItemTagListener(ExpandTabView tabView) {
		this.tabView = tabView;
	}

	@Override
	public void onClick(View v) {
		tabView.currentIndex = CommonUtil.null2Int(v.getTag());
		tabView.setSelectItem(tabView.currentIndex);
	}
}
