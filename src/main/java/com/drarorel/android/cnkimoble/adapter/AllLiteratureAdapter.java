/*
 * Lists followed subjects with name, source path, an optional child subject, an update count and a
 * total count, plus a per-row menu to cancel the follow. getItemView inflates a new row on each
 * call and wires the menu icon to showMenuPopup with that row's index. showMenuPopup lazily builds
 * one shared popup, rebinds its cancel button, places it beside the icon and dims the window until
 * it is dismissed. Cancelling goes through CommonCancelAttentionManager. Its success paths drop
 * the subject from MyLibraryCacheDataManager, remove it from the inherited mDataList, refresh the
 * fragment and post a SubjectAttentionEvent.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.event.SubjectAttentionEvent;
import com.drarorel.android.cnkimoble.base.CommonBaseAdapter;
import com.drarorel.android.cnkimoble.bean.SubjectDataBean;
import com.drarorel.android.cnkimoble.fragment.AllLiteratureFragment;
import com.drarorel.android.cnkimoble.manager.AttentionManager;
import com.drarorel.android.cnkimoble.manager.CommonCancelAttentionManager;
import com.drarorel.android.cnkimoble.manager.MyLibraryCacheDataManager;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.ScreenInfomationLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部文献，主题推文
 */
public class AllLiteratureAdapter extends CommonBaseAdapter<SubjectDataBean> {

	public boolean 			isShow = false;
	private Context 		context;
	private Activity 		mActivity;
	/**
	 * Rows are read from this list in getItemView, while the cancel path reads and removes through
	 * the inherited mDataList.
	 */
	private List<SubjectDataBean>  list;
	private Map<Integer, Boolean>   mIndexMap;

	private AllLiteratureFragment	mFragment;
	/**
	 * Built on first use and reused for every row; only the cancel listener is replaced on each
	 * show.
	 */
	private PopupWindow mOperaPopup;

	private boolean	mIsEditable = false;


	public AllLiteratureAdapter(Activity activity, AllLiteratureFragment fragment, List<SubjectDataBean> li) {
		super(activity, li);
		this.context = activity;
		this.list = li;
		mFragment = fragment;
		mActivity = activity;
		mIndexMap = new HashMap<>();
	}

	private void showMenuPopup(View anchor, final int position) {
		// Setup that does not depend on the row runs once; focus and outside touch let the back
		// key or a tap elsewhere close the popup.
		if (mOperaPopup == null) {
			final View   popupView = View.inflate(mContext, R.layout.popup_opera_subject, null);

			mOperaPopup = new PopupWindow(mContext);
			mOperaPopup.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
			mOperaPopup.setContentView(popupView);
			mOperaPopup.setFocusable(true);
			mOperaPopup.setOutsideTouchable(true);
			mOperaPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Restores full opacity after the 0.8 dim set in showMenuPopup, on any kind of
					// dismissal.
					WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
					lp.alpha = 1.0f;
					mActivity.getWindow().setAttributes(lp);
				}
			});
			popupView.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Back is consumed so only the popup closes; other keys return false and reach
					// the default handling.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						try {
							mOperaPopup.dismiss();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						return true;
					}
					return false;
				}
			});
		}

		LinearLayout linCancel = (LinearLayout) mOperaPopup.getContentView().findViewById(R.id.lin_cancel_attention_popup);
		// Replaced on each show so the shared popup acts on the position passed in this call.
		linCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The code is fixed here and passed through cancelItem to whichever override runs,
				// so every branch works on the subject tapped.
				final SubjectDataBean item = mDataList.get(position);
				final String code = item.getCode();
				CommonCancelAttentionManager cancelManger = new CommonCancelAttentionManager() {
					@Override
					public void cancelLoginedItemData(int index, final String code) {
						AttentionManager attentionManager = new AttentionManager();
						// Only onAttentionSucc changes cache, list and event bus; a failure
						// dismisses the popup and shows the cancel-failed message, leaving the row
						// in place.
						attentionManager.cancelSubject(code, new AttentionManager.AttentionCallBack() {
							@Override
							public void onAttentionSucc(String message) {

								MyLibraryCacheDataManager.delItemSubject(code);
								try {
									mOperaPopup.dismiss();
								} catch (Exception ex) {
									ex.printStackTrace();
								}

								// The item captured on click is removed by identity, so earlier
								// removals that shifted indices do not affect which row goes.
								mDataList.remove(item);
								mFragment.notifyDataChanged();

								triggerCancelEvent();

								CommonUtils.show(context, getMyString(R.string.cancle_success));
							}

							@Override
							public void onAttentionFail(String message) {
								try {
									mOperaPopup.dismiss();
								} catch (Exception ex) {
									ex.printStackTrace();
								}
								CommonUtils.show(context, getMyString(R.string.cancle_failure));
							}
						});
					}

					@Override
					public void cancelOutlineItemData(int index, String code) {
						// Shows the no-network notice and closes the popup without touching list
						// or cache.
						CommonUtils.showNoNetwork(mContext);
						try {
							mOperaPopup.dismiss();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					@Override
					public void cancelVisitorItemData(int index, String code) {
						// Cancel without a request: the cache entry goes first, then the row at
						// the captured index is removed from mDataList before the fragment
						// refreshes.
						MyLibraryCacheDataManager.delItemSubject(code);
						try {
							mOperaPopup.dismiss();
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						mDataList.remove(position);
						mFragment.notifyDataChanged();

						triggerCancelEvent();

						CommonUtils.show(context, getMyString(R.string.cancle_success));
					}
				};
				cancelManger.cancelItem(position, code);
			}
		});

		// 设置位置
		int   xOffSet = ScreenInfomationLoader.getInstance().dpToPx(107);
		int   yOffSet = ScreenInfomationLoader.getInstance().dpToPx(5);
		// Offsets of 107 dp left and 5 dp up, converted to pixels, place the popup beside the icon
		// rather than under it.
		mOperaPopup.showAsDropDown(anchor, -xOffSet, -yOffSet, Gravity.LEFT);
		// 背景变暗
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = 0.8f;
		mActivity.getWindow().setAttributes(lp);
	}

	/**
	 * 触发取消订阅事件，增加主题推文列表刷新条件
	 */
	private void triggerCancelEvent() {
		EventBus.getDefault().post(new SubjectAttentionEvent());
	}

	@Override
	protected View getItemView(int i, View view, ViewGroup viewGroup) {
		final  int  position = i;
		final SubjectDataBean  sdBean = list.get(i);

		// A fresh row is inflated on every call, so the recycled view is ignored and no holder is
		// kept; all lookups and listeners are new for each bind.
		view = View.inflate(context, R.layout.adapter_all_literature, null);

		TextView		  tv_name 				= (TextView) view.findViewById(R.id.tv_name_item_subject);
		TextView		  tv_source 			= (TextView) view.findViewById(R.id.tv_source_item_subject);
		TextView		  tv_child_subject 		= (TextView) view.findViewById(R.id.tv_child_item_subject);
		TextView		  tv_update_count 		= (TextView) view.findViewById(R.id.tv_update_count_item_subject);
		TextView		  tv_total_count 		= (TextView) view.findViewById(R.id.tv_total_count_item_subject);

		tv_name.setText(ignoreEmpty(sdBean.getName()));


		tv_source.setText(getMyString(R.string.source_subject_) + " " + ignoreEmpty(sdBean.getPathname()));

		// The child line appears only when child is non-null and non-empty; GONE also frees its
		// space in the layout.
		if(TextUtils.isEmpty(sdBean.child)){
			tv_child_subject.setVisibility(View.GONE);
		}
		else{
			tv_child_subject.setVisibility(View.VISIBLE);
			tv_child_subject.setText(getMyString(R.string.child_subject_) + " " + sdBean.child);
		}
		// Both counts are concatenated as they are, without ignoreEmpty, unlike the name and path.
		tv_update_count.setText(getMyString(R.string.today_update) + sdBean.updateCount);
		tv_total_count.setText(getMyString(R.string.total_literature_) +" "+ sdBean.totalCount);

		ImageView			iv_opera = (ImageView) view.findViewById(R.id.iv_opera_item_subject);

		iv_opera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenuPopup(v, position);
			}
		});

		return view;
	}
}
