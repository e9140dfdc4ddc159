/*
 * Renders followed projects as list rows and gives each row a menu popup whose one entry cancels
 * the follow. getItemView wires each row's menu icon to showMenuPopup with that row's position.
 * The popup is built once and kept in mOperaPopup, but its cancel listener is rebound on every
 * show so it captures the latest position. Cancelling goes through a CommonCancelAttentionManager
 * whose overrides update the cache, the shared mDataList and the owning fragment. The window dims
 * to 0.8 alpha while the popup shows and returns to 1.0 on any dismiss.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.app.Activity;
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
import com.drarorel.android.cnkimoble.base.CommonBaseAdapter;
import com.drarorel.android.cnkimoble.bean.ProjectAttentionTitleBean;
import com.drarorel.android.cnkimoble.fragment.ProjectAttentionFragment;
import com.drarorel.android.cnkimoble.manager.AttentionManager;
import com.drarorel.android.cnkimoble.manager.CommonCancelAttentionManager;
import com.drarorel.android.cnkimoble.manager.MyLibraryCacheDataManager;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.ScreenInfomationLoader;

import java.util.List;

public class ProjectNewAdapter extends CommonBaseAdapter<ProjectAttentionTitleBean> {
	private Activity mActivity;
	/**
	 * Created lazily on the first menu tap and then reused for every row.
	 */
	private PopupWindow mOperaPopup ;
	private ProjectAttentionFragment mFragment;

	public ProjectNewAdapter(Activity activity, ProjectAttentionFragment fragment, List<ProjectAttentionTitleBean> list) {
		super(activity, list);
		mActivity = activity;
		mFragment = fragment;
	}

	private void showMenuPopup(View v, final int position) {
		// One-time setup: content view, transparent background, outside-touch dismissal and the
		// listener that restores window alpha. Focusable is what lets the popup receive the back
		// key handled below.
		if (mOperaPopup == null) {
			
			View popview = View.inflate(mContext, R.layout.popup_opera_subject, null);
			mOperaPopup = new PopupWindow(mContext);
			mOperaPopup.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
			mOperaPopup.setContentView(popview);
			mOperaPopup.setFocusable(true);
			mOperaPopup.setOutsideTouchable(true);
			mOperaPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
					params.alpha = 1.0f;
					mActivity.getWindow().setAttributes(params);
				}
			});
			
			// Back dismisses the popup and consumes the event; other keys return false so they
			// pass on.
			popview.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						try {
							mOperaPopup.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
						return true;
					}
					return false;
				}
			});
		}

		// Rebound on each show because the popup is shared. The listener captures this call's
		// position, so a tap cancels the row whose menu was opened last.
		LinearLayout linCancelAttention = (LinearLayout) mOperaPopup.getContentView().findViewById(R.id.lin_cancel_attention_popup);
		linCancelAttention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final ProjectAttentionTitleBean item = mDataList.get(position);
				String id = item.id;
				// cancelItem is handed the tapped row's position and id; the overrides below are
				// its hooks, and each one dismisses the popup.
				new CommonCancelAttentionManager() {
					@Override
					public void cancelLoginedItemData(int index,String id) {
						// The list and cache change only in onAttentionSucc, so a failed request
						// leaves the row in place and just shows the failure text.
						new AttentionManager().cancelProject(id, new AttentionManager.AttentionCallBack() {
							@Override
							public void onAttentionSucc(String msg) {
								// The sortcode and the row are those of the project tapped, even if
								// an earlier cancel has shifted the list meanwhile.
								MyLibraryCacheDataManager.delItemProjct(item.sortcode);
								try {
									mOperaPopup.dismiss();
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								// Removes by object rather than by index, so the tapped row goes
								// even if positions shifted while the request was pending.
								mDataList.remove(item);
								mFragment.notifyDataChanged(false);

								
								CommonUtils.show(mActivity,getMyString(R.string.cancle_success));
							}
							
							@Override
							public void onAttentionFail(String fail) {
								try {
									mOperaPopup.dismiss();
								} catch (Exception e) {
									e.printStackTrace();
								}
								CommonUtils.show(mActivity,getMyString(R.string.cancle_failure));
							}
						});
					}
					
					@Override
					public void cancelVisitorItemData(int position,String id) {
						// Works on the index passed in, so the cache entry and the removed row are
						// both read from mDataList at that index when this runs.
						MyLibraryCacheDataManager.delItemProjct(mDataList.get(position).sortcode);
						
						try {
							mOperaPopup.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						mDataList.remove(position);
						mFragment.notifyDataChanged(false);
						CommonUtils.show(mActivity,getMyString(R.string.cancle_success));
					}
					@Override
					public void cancelOutlineItemData(int position,String id) {
						CommonUtils.show(mActivity,getMyString(R.string.outline_please_login));
						try {
							mOperaPopup.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.cancelItem(position,id);
			}
		});

		// The negative offsets place the popup 107 dp left of and 5 dp above the anchor's
		// bottom-left corner. At density 2, for example, that is 214 px left and 10 px up.
		int xoff = ScreenInfomationLoader.getInstance().dpToPx(107);
		int yoff = ScreenInfomationLoader.getInstance().dpToPx(5);
		mOperaPopup.showAsDropDown(v, -xoff, -yoff, Gravity.LEFT);
		// 设置窗口的透明度
		WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
		params.alpha = 0.8f;
		mActivity.getWindow().setAttributes(params);
	}

	@Override
	protected View getItemView(final int position, View convertView, ViewGroup parent) {
		final ProjectAttentionTitleBean bean = mDataList.get(position);
		View view = null;
		ViewHolder holder = null;
		if (convertView == null) {
			view = View.inflate(mContext, R.layout.item_listview_project, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) view.findViewById(R.id.tv_name_item_project);
			holder.tvSubjectSource = (TextView) view.findViewById(R.id.tv_subject_source_item_project);
			holder.tvDeclaringCount = (TextView) view.findViewById(R.id.tv_declaring_count_item_project);
			holder.tvCreatedCount = (TextView) view.findViewById(R.id.tv_created_count_item_project);

			holder.ivOpera = (ImageView) view.findViewById(R.id.iv_opera_item_project);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		holder.tvName.setText(bean.name);
		holder.tvSubjectSource.setText(getMyString(R.string.source_subject_)+ ignoreEmpty(bean.pathName));
		holder.tvDeclaringCount.setText(getMyString(R.string.declaring_)+" "+bean.declaringCount);
		holder.tvCreatedCount.setText(getMyString(R.string.created_)+" "+bean.createdCount);

		holder.ivOpera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenuPopup(v, position);
			}
		});

		return view;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvSubjectSource;
		TextView tvDeclaringCount;
		TextView tvCreatedCount;
		ImageView ivOpera;
	}

}
