/*
 * Lists followed writers and lets each row cancel its follow through one shared popup menu.
 * getItemView binds a WriterBean to a recycled row and wires its menu icon to showMenuPopup with
 * the row index. showMenuPopup builds the popup once, rebinds its cancel button to that index,
 * shows it beside the icon and dims the activity window until it is dismissed. The cancel button
 * hands the position and code to a CommonCancelAttentionManager whose three overrides each dismiss
 * the popup. The two overrides that succeed remove the row from list, ask the fragment to refresh,
 * update MyLibraryCacheDataManager and post a WriterAttentionEvent.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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
import com.drarorel.android.cnkimobile.event.WriterAttentionEvent;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.base.CommonBaseAdapter;
import com.drarorel.android.cnkimoble.bean.WriterBean;
import com.drarorel.android.cnkimoble.fragment.WriterFragment;
import com.drarorel.android.cnkimoble.manager.AttentionManager;
import com.drarorel.android.cnkimoble.manager.CommonCancelAttentionManager;
import com.drarorel.android.cnkimoble.manager.MyLibraryCacheDataManager;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.ScreenInfomationLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class Adapter_Writer_Attention extends CommonBaseAdapter<WriterBean> {
	private Context mContext;
	private Activity mActivity;
	/**
	 * The caller's list, also passed to the base constructor; rows are removed from it directly,
	 * so the fragment must refresh afterwards through notifyDataChanged.
	 */
	private ArrayList<WriterBean>  list;
	private WriterFragment	mFragment;
	/**
	 * Created on first use and kept for the adapter's lifetime; only its cancel listener changes
	 * between shows.
	 */
	private PopupWindow	mOperaPopup;

	public Adapter_Writer_Attention(Activity activity, WriterFragment fragment, ArrayList<WriterBean> li) {
		super(activity, li);
		mContext = activity;
		this.list = li;
		mActivity = activity;
		mFragment = fragment;
	}

	private void showMenuPopup(View anchor, final int position) {
		// Setup that does not depend on the row runs once; a focusable, outside-touchable popup
		// with a background drawable lets a tap outside or the back key close it.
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
					// Undoes the 0.8 dim applied when the popup is shown, however the popup was
					// closed.
					WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
					lp.alpha = 1.0f;
					mActivity.getWindow().setAttributes(lp);
				}
			});
			popupView.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Consumes the back key so it closes only the popup and not the activity;
					// other keys return false and pass through.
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
		// Rebound on every show because the reused popup must act on the row whose icon was tapped
		// last.
		linCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Bean and code are read when the button is tapped, before any request starts, so
				// the callbacks keep working with this writer even if position later points at
				// another row.
				final WriterBean item = list.get(position);
				final String code 	= item.getCode();
				CommonCancelAttentionManager   cancelManger = new CommonCancelAttentionManager() {
					@Override
					public void cancelLoginedItemData(int index, final String code) {
						AttentionManager  attentionManager = new AttentionManager();
						attentionManager.cancelCreatorAttention(code, new AttentionManager.AttentionCallBack() {
							@Override
							public void onAttentionSucc(String message) {
								try {
									mOperaPopup.dismiss();
								} catch (Exception ex) {
									ex.printStackTrace();
								}

								// The row is removed by the item captured at click time, so the
								// list may shift while the request is running.
								list.remove(item);
								mFragment.notifyDataChanged();

								CommonUtils.show(mActivity, R.string.cancle_success);

								MyLibraryCacheDataManager.delItemCreator(code);

								triggerCancelEvent();
							}

							@Override
							public void onAttentionFail(String message) {
								try {
									mOperaPopup.dismiss();
								} catch (Exception ex) {
									ex.printStackTrace();
								}

								TipManager.getInstance().show(mActivity, "-10063");
							}
						});
					}

					@Override
					public void cancelOutlineItemData(int index, String code) {
						try {
							mOperaPopup.dismiss();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						CommonUtils.show(mActivity, R.string.outline_please_login);
					}

					@Override
					public void cancelVisitorItemData(int index, String code) {
						MyLibraryCacheDataManager.delItemCreator(code);
						list.remove(position);
						mFragment.notifyDataChanged();
						try {
							mOperaPopup.dismiss();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						triggerCancelEvent();
						CommonUtils.show(mActivity, R.string.cancle_success);
					}
				};
				cancelManger.cancelItem(position, code);
			}
		});

		// 设置位置
		int   xOffSet = ScreenInfomationLoader.getInstance().dpToPx(107);
		int   yOffSet = ScreenInfomationLoader.getInstance().dpToPx(5);
		// Shifts the popup left and up from the anchor by the two dp offsets, converted to pixels,
		// so it sits beside the icon rather than under it.
		mOperaPopup.showAsDropDown(anchor, -xOffSet, -yOffSet, Gravity.LEFT);
		// 背景变暗
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = 0.8f;
		mActivity.getWindow().setAttributes(lp);
	}

	/**
	 * 触发取消作者关注事件，增加作者列表刷新条件
	 */
	private void triggerCancelEvent() {
		EventBus.getDefault().post(new WriterAttentionEvent(false));
	}

	@Override
	protected View getItemView(int index, View convertView, ViewGroup parent) {

		final int  position = index;
		final WriterBean writerBean = list.get(index);
		// Recycled rows skip inflation, but every view lookup and listener is redone, so the menu
		// icon always carries this row's current position.
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.adapter_writer_attention, null);
		}

		ImageView iv_avatar			= (ImageView) convertView.findViewById(R.id.iv_avatar_item_writer);
		ImageView iv_opera			= (ImageView) convertView.findViewById(R.id.iv_opera_item_writer);
		TextView  tv_name			= (TextView) convertView.findViewById(R.id.tv_name_item_writer);
		TextView  tv_literaNumber	= (TextView) convertView.findViewById(R.id.tv_litera_number_item_writer);
		TextView  tv_citiedTimes	= (TextView) convertView.findViewById(R.id.tv_citied_times_number_item_writer);
		TextView  tv_invest			= (TextView) convertView.findViewById(R.id.tv_invest_item_writer);

		tv_name.setText(writerBean.getName());
		// Publish and reference counts are appended to fixed labels after passing through
		// ignoreEmpty from the base class.
		tv_literaNumber.setText(mContext.getString(R.string.total_dispatch) + ignoreEmpty(writerBean.getPublish()));
		tv_invest.setText(writerBean.getContributor());
		tv_citiedTimes.setText(mContext.getString(R.string.total_citation) + ignoreEmpty(writerBean.getReference()));

		//设置菜单点击事件
		iv_opera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenuPopup(v, position);
			}
		});
		return convertView;
	}
}
