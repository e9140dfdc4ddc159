/*
 * Shows the review list for one micro course, named by the courseId and courseName intent extras,
 * and routes taps on list items either into an unlock flow or to the screen that matches the
 * item's source type. The list adapter reports a finished load through ReviewHandler, which
 * disables the delete button once every course item is completed. The unlock, unlock-unavailable
 * and delete dialogs are filled in code after show(). Their confirm buttons call the presenter,
 * which answers through the TmcActionReviewView methods below to update the score, loading view,
 * OK button, list or navigation.
 */
package com.galmetra.android.defaults.activity.tmc.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.tmc.adapter.TmcActionReviewListAdapter;
import com.galmetra.android.defaults.activity.tmc.adapter.TmcActionReviewListAdapter.OnScoItemClickListener;
import com.galmetra.android.defaults.activity.tmc.constants.TmcConstants;
import com.galmetra.android.defaults.activity.tmc.domain.TmcCourseSco;
import com.galmetra.android.defaults.activity.tmc.presenter.TmcActionReviewPresenter;
import com.galmetra.android.defaults.activity.tmc.util.TmcUtil;
import com.galmetra.android.defaults.activity.tmc.view.TmcActionReviewView;
import com.galmetra.android.mc.comp.image.LoadingView;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.num.RoundTool;
import com.galmetra.android.mc.util.DensityUtils;

public class TmcActionReviewActivity extends
		BaseMVPActivity<TmcActionReviewPresenter> implements TmcActionReviewView {
	/**
	 * The activity itself, set in initData; used as the context for the adapter, dialogs and
	 * intents.
	 */
	private Context mContext;
	/* 微课名称，微课ID */
	private String mMicroCourseName;
	private String mMicroCourseId;
	/**
	 * Created in initData before initComponents hands it to the adapter, so the adapter can post
	 * REVIEW_LOAD_COMPLETED back to this screen.
	 */
	private ReviewHandler mHandler;
	/* 回顾列表 */
	private TmcActionReviewListAdapter mReviewListAdapter;
	/* 删除按钮 */
	private TextView mDeleteBtn;
	/**
	 * Together with mCurrentScore and mUnlockOkBtn, this points at views of the most recently
	 * shown unlock dialog. It stays null until the first showUnlockDialog, which is why the
	 * presenter callbacks check for null.
	 */
	private LoadingView mUnlockDialogLoadingView;
	/* 显示我的当前积分文本框 */
	private TextView mCurrentScore;
	/* 解锁页面的确定按钮 */
	private Button mUnlockOkBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tmc_action_review);
		// initData has to run first because the title needs the course name and the adapter needs
		// the course id and the handler.
		initData();
		initComponents();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the list each time the activity returns to the foreground, for example after an
		// evaluation or web page opened from this list. The adapter is null only if the layout had
		// no list view.
		if(mReviewListAdapter !=null){
			mReviewListAdapter.updateData(true);
		}
	}
	
	@Override
	protected TmcActionReviewPresenter initPresenter() {
		return new TmcActionReviewPresenter(this);
	}

	private void initData() {
		mContext = this;
		Intent recIntent = getIntent();
		// getStringExtra returns null for a missing extra, so both fields can be null.
		mMicroCourseName = recIntent.getStringExtra("courseName");
		mMicroCourseId = recIntent.getStringExtra("courseId");
		mHandler = new ReviewHandler();
	}

	/**
	 * 初始化列表等组件
	 */
	private void initComponents() {
		TextView backBtn = (TextView) findViewById(R.id.iv_back);
		if (backBtn != null) {
			backBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		}
		TextView titleTv = (TextView) findViewById(R.id.tmc_review_title_tv);
		if (titleTv != null) {
			titleTv.setText(mMicroCourseName);
		}
		// Unlike the back button and title, this lookup is not null-checked, so the layout must
		// contain the delete button.
		mDeleteBtn = (TextView) findViewById(R.id.tmc_review_delete_btn);
		mDeleteBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showDeleteCourseDialog();
			}
		});
		TbcListView listView = (TbcListView) findViewById(R.id.tmc_review_listview);
		if (listView != null) {
			mReviewListAdapter = new TmcActionReviewListAdapter(listView,
					mMicroCourseId, mHandler, mContext);
			listView.setAdapter(mReviewListAdapter);
			mReviewListAdapter.updateData(true);
			mReviewListAdapter.setOnScoItemClickListener(new OnScoItemClickListener() {
				/**
				 * 点击解锁图标，跳转到解锁页面或者弹出提示框
				 * */
				@Override
				public void onLockedItemClick(boolean canUnlock, TmcCourseSco tmcCourseSco) {
					// canUnlock with an unlock credit opens the unlock dialog; canUnlock without a
					// credit shows the SYSTEM_DESIGN notice; otherwise the TASK_UNCOMPLETED notice
					// is shown.
					if (canUnlock) {
						if (tmcCourseSco.getParentUnlockCredit() != null) {
							showUnlockDialog(tmcCourseSco);
							// The score is requested only after showUnlockDialog has stored this
							// dialog's score text and loading view, so the presenter's answers
							// land in the dialog just opened.
							mPresenter.getUserAvailableScore();
						} else {
							showUnlockUnAvailableDialog(UnlockUnavailableReason.SYSTEM_DESIGN);
						}
					} else {
						showUnlockUnAvailableDialog(UnlockUnavailableReason.TASK_UNCOMPLETED);
					}
				}

				/**
				 * 点击行项跳转到回顾评价页面或评价页面*/
				@Override
				public void onUnLockedItemClick(TmcCourseSco tmcCourseSco, String coverImgUrl) {
					// Items without material info have no source type to route on, so a tap on
					// them does nothing.
					if (tmcCourseSco.getMaterialInfo() == null) {
						return;
					}
					String courseResourceType = tmcCourseSco.getMaterialInfo()
							.getSourceType();
					// The match is case-sensitive and exact: "summary" is lowercase, the others
					// are uppercase. A source type that matches no branch opens nothing.
					if ("COURSE_EVALUATE"
							.equals(courseResourceType)) {
						Intent intent = new Intent(mContext,
								TmcEvaluateActivity.class);
						intent.putExtra("courseId", mMicroCourseId);
						intent.putExtra("courseName", mMicroCourseName);
						intent.putExtra("coverImgUrl", coverImgUrl);
						startActivity(intent);
					} else if ("summary"
							.equals(courseResourceType)) {
						Intent intent = new Intent();
						intent.setClass(mContext,
								TmcCourseSummaryActivity.class);
						intent.putExtra("courseId", mMicroCourseId);
						startActivity(intent);
					} else if ("EVALUATION"
							.equals(courseResourceType)
							|| "QUESTIONNAIRE"
									.equals(courseResourceType)
							|| "EXAM"
									.equals(courseResourceType)
							|| "MICRO_COURSE"
									.equals(courseResourceType)) {
						Intent intent = new Intent();
						intent.setClass(mContext, TmcWebviewActivity.class);
						// The web link is built from the source type, course id, parent task id,
						// resource id and material id.
						String url = TmcUtil.getTmcLink(courseResourceType,
								mMicroCourseId,
								tmcCourseSco.getParentTaskId(),
								tmcCourseSco.getResourceId(), tmcCourseSco
								.getMaterialInfo().getMaterialId());
						intent.putExtra("web_url", url);
						intent.putExtra("web_title", mMicroCourseName);
						startActivity(intent);
					}  else if ("MICRO_WEBSITE"
							.equals(courseResourceType)) {
						Intent intent = new Intent();
						intent.setClass(mContext, TmcWebviewActivity.class);
						String url = TmcUtil.getTmcLink(courseResourceType,
								mMicroCourseId,
								tmcCourseSco.getParentTaskId(),
								tmcCourseSco.getResourceId(), tmcCourseSco
										.getMaterialInfo().getMaterialId());
						intent.putExtra("web_url", url);
						startActivity(intent);
					}
				}
			});
		}
	}

	/**
	 * Constructed on the main thread in initData, so it uses the main looper and handleMessage
	 * runs on the UI thread. Only REVIEW_LOAD_COMPLETED is acted on.
	 */
	private class ReviewHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == TmcConstants.REVIEW_LOAD_COMPLETED) {
				Bundle data = msg.getData();
				if (data != null) {
					/* 所有课程是否都已完成了 */
					boolean isTotalCourseAllCompleted = data
							.getBoolean(TmcConstants.REVIEW_ISTOTALCOURSEALLCOMPLETED);
					// Bundle.getBoolean returns false for a missing key, so without the flag the
					// button stays enabled.
					mDeleteBtn.setEnabled(!isTotalCourseAllCompleted);
				}
			}
		}
	}

	/**
	 * 解锁条目
	 */
	public void showUnlockDialog(final TmcCourseSco tmcCourseSco) {
		// show() has to come before findViewById, because the dialog sets its content view in
		// onCreate, which show() triggers.
		final UnlockDialog unlockDialog = new UnlockDialog(mContext, R.style.app_dialog_with_shadow_theme);
		unlockDialog.show();
		ImageView userImageView = (ImageView) unlockDialog
				.findViewById(R.id.tmc_unlock_dialog_user_head);
		ImageLoader.setHeadRoundImageView(userImageView,
				MainApplication.getFaceUrl(), mContext);
		mUnlockDialogLoadingView = (LoadingView) unlockDialog
				.findViewById(R.id.tmc_unlock_dialog_loading_view);
		mCurrentScore = (TextView) unlockDialog
				.findViewById(R.id.tmc_unlock_dialog_current_score);
		TextView unlockScore = (TextView) unlockDialog
				.findViewById(R.id.tmc_unlock_dialog_unlock_score);
		// The cost is shown rounded to a whole number, for example 12.5 becomes 13. The credit is
		// non-null here because the only caller checks it first.
		unlockScore
				.setText(""
						+ Math.round(tmcCourseSco.getParentUnlockCredit().doubleValue()));
		// Kept in a field so setUnlockOkBtnEnable can enable it once the presenter allows it.
		mUnlockOkBtn = (Button) unlockDialog
				.findViewById(R.id.tmc_unlock_dialog_ok_btn);
		mUnlockOkBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				unlockDialog.dismiss();
				// Sends the course id, the item's unlock credit and its parent task id. The dialog
				// is already dismissed at this point.
				mPresenter.unlockCourseItem(mMicroCourseId,
						tmcCourseSco.getParentUnlockCredit(),
						tmcCourseSco.getParentTaskId());
			}
		});

		Button unlockCancelBtn = (Button) unlockDialog
				.findViewById(R.id.tmc_unlock_dialog_cancel_btn);
		unlockCancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				unlockDialog.dismiss();
			}
		});
		// A third way to close the dialog without unlocking.
		unlockDialog.findViewById(R.id.tmc_unlock_dialog_dismiss_btn)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						unlockDialog.dismiss();
					}
				});
	}

	/**
	 * 解锁对话框
	 */
	private class UnlockDialog extends Dialog {
		Context context;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.tmc_review_unlock_dialog);
		}

		public UnlockDialog(Context context, int theme) {
			super(context, theme);
			this.context = context;
		}
	}

	/**
	 * 不可点击解锁时的提示对话框
	 */
	private void showUnlockUnAvailableDialog(final UnlockUnavailableReason reason) {
		
		// Width equals the screen width and height is width / 1.4. With a 1080 px screen the
		// dialog is 1080 × 771; the OK button is 360 wide (1080 / 3) and 80 high (360 / 4.5), with
		// a bottom margin of round(771 / 6) = 129.
		final UnlockUnavailableDialog unlockUnavailableDialog = new UnlockUnavailableDialog(mContext, R.style.app_dialog_with_shadow_theme);
		unlockUnavailableDialog.show();
		RelativeLayout dialogLayout = (RelativeLayout) unlockUnavailableDialog.findViewById(R.id.tmc_review_unlock_unavailable_dialog_layout);
		int dialogWidth = DensityUtils.getScreenWidth(mContext);
		double dialogHeight = Math.round(dialogWidth / 1.4);
		android.widget.RelativeLayout.LayoutParams dialogLayoutParams = new RelativeLayout.LayoutParams(dialogWidth,(int)dialogHeight);    
		dialogLayout.setLayoutParams(dialogLayoutParams);
		ImageView bgIV = (ImageView) unlockUnavailableDialog
				.findViewById(R.id.tmc_review_unlock_unavailable_dialog_bg_iv);
		// The background image depends on the reason: uncompleted tasks get their own image, and
		// every other reason uses the system image.
		if (UnlockUnavailableReason.TASK_UNCOMPLETED.equals(reason)) {
			bgIV.setImageResource(R.drawable.tmc_unavailable_lock_uncompleted_dialog_bg);
		} else {
			bgIV.setImageResource(R.drawable.tmc_unavailable_lock_sys_dialog_bg);
		}
		int okBtnWidth = (int) Math.round(dialogWidth / 3.0);
		int okBtnHeight = (int) Math.round(okBtnWidth / 4.5);
		Button okSysBtn = (Button) unlockUnavailableDialog
				.findViewById(R.id.tmc_review_unlock_sys_dialog_ok_btn);
		Button okCompletedBtn = (Button) unlockUnavailableDialog
				.findViewById(R.id.tmc_review_unlock_uncompleted_dialog_ok_btn);
		
		// Only one of the two OK buttons is shown. The visible one gets the computed size, while
		// the hidden one keeps its layout values.
		if (UnlockUnavailableReason.TASK_UNCOMPLETED.equals(reason)) {
			okSysBtn.setVisibility(View.GONE);
			okCompletedBtn.setVisibility(View.VISIBLE);
			// The cast requires the button's parent in the dialog layout to be a RelativeLayout.
			android.widget.RelativeLayout.LayoutParams LayoutParams = (android.widget.RelativeLayout.LayoutParams) okCompletedBtn.getLayoutParams();
			LayoutParams.width = okBtnWidth;
			LayoutParams.height = okBtnHeight;
			LayoutParams.bottomMargin = (int) Math.round(dialogHeight / 6.0);
			okCompletedBtn.setLayoutParams(LayoutParams);
		} else {
			okCompletedBtn.setVisibility(View.GONE);
			okSysBtn.setVisibility(View.VISIBLE);
			android.widget.RelativeLayout.LayoutParams LayoutParams = (android.widget.RelativeLayout.LayoutParams) okSysBtn.getLayoutParams();
			LayoutParams.width = okBtnWidth;
			LayoutParams.height = okBtnHeight;
			LayoutParams.bottomMargin = (int) Math.round(dialogHeight / 6.0);
			okSysBtn.setLayoutParams(LayoutParams);
		}
		// Both buttons get a listener even though one is hidden; either one only closes the
		// dialog.
		okSysBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				unlockUnavailableDialog.dismiss();
			}
		});
		
		okCompletedBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				unlockUnavailableDialog.dismiss();
			}
		});
	}

	/**
	 * 删除课程
	 */
	public void showDeleteCourseDialog() {
		// Sized like the unavailable dialog. On a 1080 px screen the button row is 1080 wide and
		// 90 high (1080 / 12), with a bottom margin of round(771 / 4.5) = 171.
		final DeleteCourseDialog deleteCourseDialog = new DeleteCourseDialog(mContext, R.style.app_dialog_with_shadow_theme);
		deleteCourseDialog.show();
		RelativeLayout dialogLayout = (RelativeLayout) deleteCourseDialog.findViewById(R.id.tmc_review_delete_course_dialog_layout);
		int dialogWidth = DensityUtils.getScreenWidth(mContext);
		double dialogHeight = Math.round(dialogWidth / 1.4);
		android.widget.RelativeLayout.LayoutParams dialogLayoutParams = new RelativeLayout.LayoutParams(dialogWidth,
				(int) dialogHeight);
		dialogLayout.setLayoutParams(dialogLayoutParams);
		LinearLayout deleteBtnLayout = (LinearLayout) deleteCourseDialog.findViewById(R.id.tmc_delete_course_btn_layout);
		android.widget.RelativeLayout.LayoutParams btnLayoutParams = (android.widget.RelativeLayout.LayoutParams) deleteBtnLayout.getLayoutParams();
		int btnHeight = (int) (Math.round(dialogWidth / 12.0));
		btnLayoutParams.width = dialogWidth;
		btnLayoutParams.height = btnHeight;
		btnLayoutParams.bottomMargin = (int) Math.round(dialogHeight / 4.5);
		deleteBtnLayout.setLayoutParams(btnLayoutParams);
		Button okButton = (Button) deleteCourseDialog.findViewById(R.id.tmc_delete_course_ok_btn);
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteCourseDialog.dismiss();
				// Asks the presenter to remove this course; no removal request is made from the
				// cancel button.
				mPresenter.removeSelectMicroCourse(mMicroCourseId);
			}
		});
		Button cancelButton = (Button) deleteCourseDialog.findViewById(R.id.tmc_delete_course_cancel_btn);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteCourseDialog.dismiss();
			}
		});
	}
	
	/**
	 * 删除微课对话框
	 */
	private class DeleteCourseDialog extends Dialog {
		Context context;
		
		public DeleteCourseDialog(Context context, int theme) {
			super(context, theme);
			this.context = context;
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.tmc_review_delete_course_dialog);
		}
	}
	/**
	 * 解锁不可用对话框
	 */
	private class UnlockUnavailableDialog extends Dialog {
		Context context;
		public UnlockUnavailableDialog(Context context, int theme) {
			super(context, theme);
			this.context = context;
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.tmc_review_unlock_unavailable_dialog);
		}
	}
	/**
	 * Selects the background and OK button in showUnlockUnAvailableDialog.
	 */
	private enum UnlockUnavailableReason {
		TASK_UNCOMPLETED, SYSTEM_DESIGN
	}
	/**
	 * 设置可用积分的显示
	 * 
	 */
	@Override
	public void showAvailableScore(double availableScore) {
		// Null until an unlock dialog has been shown. The value is passed through
		// RoundTool.roundDouble before it is displayed.
		if (mCurrentScore != null) {
			mCurrentScore.setText(String.valueOf(RoundTool.roundDouble(availableScore, 2, 4)));
		}
	}

	/**
	 * 设置确定按钮为可点击状态
	 */
	@Override
	public void setUnlockOkBtnEnable() {
		// Enables the OK button of the latest unlock dialog; does nothing if no unlock dialog has
		// been opened yet.
		if (mUnlockOkBtn != null) {
			mUnlockOkBtn.setEnabled(true);
		}

	}

	/**
	 * 获取积分时loading框显示
	 */
	@Override
	public void showGetScoreLodingView() {
		if (mUnlockDialogLoadingView != null) {
			mUnlockDialogLoadingView.show();
		}
	}

	/**
	 * 获取积分时loading框消失
	 */
	@Override
	public void hideGetScoreLodingView() {
		if (mUnlockDialogLoadingView != null) {
			mUnlockDialogLoadingView.dismiss();
		}
	}

	/**
	 * 解锁成功时弹出的提示
	 * 
	 * @param resultStr
	 */
	@Override
	public void showUnlockSuccessHints(String resultStr) {
		// Shows the presenter's result text as a short toast in the middle of the screen.
		ActivityUtils.showMiddleShortToast(mContext, resultStr);
	}

	/**
	 *课程删除成功，返回主页面
	 */
	@Override
	public void backToOptionalCourseActivity() {
			Intent intent = new Intent();
			intent.setClass(this, TmcMainActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing TmcMainActivity in the task back to the
			// front and clears the activities above it. This screen is also finished explicitly.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
	}

	@Override
	public void updateList() {
		// Lets the presenter force a list reload, for example after an unlock.
		if(mReviewListAdapter!=null){
			mReviewListAdapter.updateData(true);
		}
	}
}
