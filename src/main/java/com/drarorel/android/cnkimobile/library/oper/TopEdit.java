/*
 * Runs the edit mode of the library screen. Menu shows a bottom popup menu and switches the topbar
 * label, and onClick routes its buttons to select-all, delete, or showing the classification
 * strip. Picking a class in the strip moves the selected files into it. Selecting, deleting and
 * moving are handed to the MyFavorites singleton, while adding a class opens ClassifyActitity for
 * a result. init must run before initDataList, because that method uses the strip init looks up in
 * the root view.
 */
package com.drarorel.android.cnkimobile.library.oper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimoble.fragment.LibraryFragment;
import com.drarorel.android.customview.HorizontalWaterFall;

import java.util.ArrayList;

/**
 * 顶部编辑及功能，如编辑文档菜单弹出，编辑文档文件夹弹出
 **/
public class TopEdit implements View.OnClickListener, HorizontalWaterFall.OnItemClickListener {
	/**
	 * EDITCLASSIFY is the request code editClassify passes to startActivityForResult.
	 */
	public static final int EDITCLASSIFY = 2, EDITFINISH = 3;
	private Context mContext;
	private ArrayList<MyString> mData = new ArrayList<MyString>();
	private BottomMenu mMenu;// 底部编辑菜单
	private View mClassify;// 分类视图
	/**
	 * Changed only through setBottomBar; refreshPopupClassify shows the strip only while this is
	 * true.
	 */
	private boolean mBottomMenuShow = false;// 底部菜单显示状态
	private HorizontalWaterFall mHorizontalWaterFall;
	private View mRootView;
	private LibraryFragment mFragment;

	public TopEdit(Context context, View rootView) {
		this.mContext = context;
		this.mRootView = rootView;
	}

	/**
	 * Leaves context and root view null, so Menu, init and editClassify need the other
	 * constructor.
	 */
	public TopEdit() {
	}

	/**
	 * Clears mMenu so the next Menu call builds a new popup; an exception from dismiss is printed
	 * and swallowed so the strip still gets hidden. The flag and topbar text are not reset here.
	 */
	public void DisMiss() {
		if (mMenu != null) {
			try {
				mMenu.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mMenu = null;
		}
		if (mClassify != null) {
			mClassify.setVisibility(View.GONE);
		}
	}

	/**
	 * 弹出菜单
	 **/
	public void Menu(LibraryFragment.SWITCHVIEW switchView) {
		// A new menu is built on the first call or after DisMiss. The FAVORITE view wires the
		// select_all and delete buttons, any other view wires first, second and three, and the
		// topbar label then shows the done text.
		if (mMenu == null) {
			mMenu = new BottomMenu(mContext, switchView);
			mMenu.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
			mMenu.setOutsideTouchable(true);
			mMenu.setFocusable(false);
			if (switchView == LibraryFragment.SWITCHVIEW.FAVORITE) {
				mMenu.getContentView().findViewById(R.id.select_all).setOnClickListener(this);
				mMenu.getContentView().findViewById(R.id.delete).setOnClickListener(this);
			} else {
				mMenu.getContentView().findViewById(R.id.first).setOnClickListener(this);
				mMenu.getContentView().findViewById(R.id.second).setOnClickListener(this);
				mMenu.getContentView().findViewById(R.id.three).setOnClickListener(this);
			}
			((TextView) mRootView.findViewById(R.id.libray_topbar_edit)).setText(R.string.text_done);
		} else {
			// With a menu already created, a call acts as the done toggle only while it is
			// showing. mMenu is neither dismissed nor cleared here, so later calls keep taking
			// this branch.
			if (mMenu.isShowing()) {
				// 当打开的视图中，点击编辑下面的'完成'信息，退出编辑状态
				((TextView) mRootView.findViewById(R.id.libray_topbar_edit)).setText(R.string.edit);
				setBottomBar(false);
				if (mClassify != null) {
					mClassify.setVisibility(View.GONE);
				}
				if (mFragment != null) {
					mFragment.BottomMenuShow(false);
				}
			}
		}
	}

	/**
	 * 全选
	 */
	public void selectedAll() {
		MyFavorites.getInstance().selectedAll();
	}

	/**
	 * 删除文件
	 **/
	public void deleteSelectedFile() {
		MyFavorites.getInstance().deleteFileDialogShow();
	}

	/**
	 * 进入分类编辑页
	 */
	public void editClassify() {
		// editClassify casts mContext to Activity, so it needs an Activity context; the result
		// comes back under EDITCLASSIFY.
		final Intent intent = new Intent(mContext, ClassifyActitity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		((Activity) mContext).startActivityForResult(intent, EDITCLASSIFY);
	}

	/**
	 * 底部菜单是否显示
	 */
	public boolean getBottomBar() {
		return mBottomMenuShow;
	}

	/**
	 * 初始化分类视图
	 */
	public void init() {
		mHorizontalWaterFall = (HorizontalWaterFall) mRootView.findViewById(R.id.libray_popup_classify);
		mHorizontalWaterFall.setOnItemSelected(this);
		mClassify = mRootView.findViewById(R.id.library_classify);
	}

	/**
	 * 书籍分类数据初始化
	 */
	public void initDataList() {
		BookClassObject classRoot = UserData.getBookClassRoot();
		// Clearing first keeps repeated refreshes from appending the same classes again.
		mHorizontalWaterFall.clear();
		for (int i = 0; i < classRoot.size(); i++) {
			mHorizontalWaterFall.addData(classRoot.get(i));
		}
	}

	@Override
	public void onAddSelected() {
		editClassify();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// first, second and three come from the non-favorite menu, and select_all and delete from
		// the favorite menu. second sets the flag before refreshing because refreshPopupClassify
		// does nothing while it is false.
		if (id == R.id.first) {
			selectedAll();
		} else if (id == R.id.second) {
			setBottomBar(true);
			refreshPopupClassify();
		} else if (id == R.id.three) {
			deleteSelectedFile();
		} else if (id == R.id.select_all) {
			selectedAll();
		} else if (id == R.id.delete) {
			deleteSelectedFile();
		}
	}

	@Override
	public void onSelected(Object arg) {
		// A click on the topbar edit button is simulated before the move. arg is cast to
		// BookClassObject, which matches the items initDataList puts in the strip.
		mRootView.findViewById(R.id.libray_topbar_edit).performClick();
		MyFavorites.getInstance().moveSelectedFileToClass((BookClassObject) arg);
	}

	/**
	 * 刷新分类
	 */
	public void refreshPopupClassify() {
		// Needs init to have run and the flag to be true; it then reloads the classes, clears any
		// earlier selection and redraws the strip.
		if (mClassify != null && mBottomMenuShow) {
			mClassify.setVisibility(View.VISIBLE);
			initDataList();
			mHorizontalWaterFall.UnSelectedAll();
			mHorizontalWaterFall.notifyDataChanged();
		}
	}

	public void setBottomBar(boolean show) {
		this.mBottomMenuShow = show;
	}

	/**
	 * Menu's done branch calls BottomMenuShow(false) on this fragment only when it is non-null.
	 */
	public void setFragment(LibraryFragment fragment) {
		this.mFragment = fragment;
	}
}
