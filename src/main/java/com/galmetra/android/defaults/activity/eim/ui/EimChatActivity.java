/*
 * Shows a RongIM conversation screen and, when a group chat is tied to a learning activity, adds
 * activity tools and a drop-down prompt for unfinished micro-actions. onCreate reads the target
 * id, title and conversation type from the intent's data Uri, then takes one of three paths: a
 * plain chat setup, an activity setup from intent extras, or, for a group with no activity id, a
 * request to the presenter, which can later call the ActInfo overload of initTamData. Prompt
 * entries live in unfinishedActivities and are added from publish lists, from results of the
 * launch screens and from incoming TAM messages. Each time the prompt is shown, the list is
 * filtered against static state in EimPopupActUtil, sorted, and reduced to a single entry to
 * display. The static instance and the global RongIM listeners and providers are set each time a
 * screen is created, so the newest screen owns them.
 */
package com.galmetra.android.defaults.activity.eim.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.eim.domain.EimGraph;
import com.galmetra.android.defaults.activity.eim.presenter.EimChatPresenter;
import com.galmetra.android.defaults.activity.eim.util.EimPopupActUtil;
import com.galmetra.android.defaults.activity.eim.util.EimUtil;
import com.galmetra.android.defaults.activity.eim.util.GraphComparator;
import com.galmetra.android.defaults.activity.eim.view.EimChatView;
import com.galmetra.android.defaults.activity.qrc.ui.QrcodeMainActivity;
import com.galmetra.android.defaults.activity.ry.util.RyUtil;
import com.galmetra.android.defaults.activity.tam.domain.ActInfo;
import com.galmetra.android.defaults.activity.tam.domain.ActMatRel;
import com.galmetra.android.defaults.activity.tam.domain.MaterialInfo;
import com.galmetra.android.defaults.activity.tam.domain.TamMaterialMessage;
import com.galmetra.android.defaults.activity.tam.domain.TamNoticeMessage;
import com.galmetra.android.defaults.activity.tam.domain.TamSignMessage;
import com.galmetra.android.defaults.activity.tam.domain.TamVoteMessage;
import com.galmetra.android.defaults.activity.tam.ui.TamActionManageActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamActionReviewActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamDesignActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamLaunchPublicNoticeActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamLaunchSignActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamLaunchVoteActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamMyActionActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamWebViewActivity;
import com.galmetra.android.defaults.activity.tam.util.TamActivitySignCtrl;
import com.galmetra.android.defaults.activity.tam.util.TamExtendFuncListener;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.button.TbcImgButton;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;
import com.galmetra.android.mc.comp.textview.TbcTextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.DiscussionNotificationMessage;
import io.rong.message.LocationMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

//会话界面
public class EimChatActivity extends BaseMVPActivity<EimChatPresenter> implements RyUtil.OnReceiveMessage, EimChatView {

	/**
	 * Static reference to the most recently created chat screen, set in initData and cleared in
	 * onDestroy when it still points to this screen.
	 */
	public static Activity instance;
	/**
	 * Activity id from the "activityId" extra or from ActInfo; when empty, a group chat is still
	 * treated as a plain group until activity info is loaded.
	 */
	private String         mActivityId;

	private String	       mTargetId;						//目的id
	private String         mChatTitle;						//标题
	/**
	 * Parsed from the Uri's last path segment in initData; all later branching on chat kind reads
	 * this field.
	 */
	private ConversationType mConversationType;				//会话类型

	private TextView       titleTv;							//标题
	private RelativeLayout mTitleLayout;
	private TbcImgButton   chatInfoBtn;						//单聊和群聊信息按钮
	private TbcTextView    manageBtn;						//学习活动管理按钮
	private ImageView      myActBtn;						//我的学习活动按钮
	
	/**
	 * Charge-person ids used to decide mIsManager and forwarded unchanged to the activity screens.
	 */
	private String         mManagerIds;
	/**
	 * Activity status; "IN_PROGRESS" unlocks the vote, sign and notice tools, and the value also
	 * gates whether the prompt is shown.
	 */
	private String         mActivityState;
	/**
	 * Forwarded to the action review screen; a null value from ActInfo becomes false.
	 */
	private boolean        mHasMicroSet;
	private Context        mContext;
	private boolean        mIsManager = false;				//是否管理员，默认是学生
	
	/**
	 * Prompt entries; created only by either initTamData, so it stays null in chats that never run
	 * the activity setup.
	 */
	private List<EimGraph> unfinishedActivities;
	/**
	 * Built only in initMsgPromptWindow; while it is null, showMsgPromptWindow changes nothing on
	 * screen, so plain chats never see a prompt.
	 */
	private PopupWindow    msgPromptWindow;
	/**
	 * Inflated content of msgPromptWindow; the title, icon, count and click area are looked up in
	 * it on each show.
	 */
	private View           popView;
	/**
	 * Set once the publish list has arrived, so onResume redraws the prompt only after the list
	 * has been filled.
	 */
	private boolean        hasTamActLoaded    = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the layout is set, ahead of the per-role providers that initTamComponents
		// may register later.
		EimUtil.setEimChatExtendProvider();
		setContentView(R.layout.eim_chat_activity);
		
		// Must run before initBaseComponents, because updateTitle and the button listeners read
		// the fields that initData fills.
		initData();										//初始化数据 
		initBaseComponents();
		if (Conversation.ConversationType.GROUP.equals(mConversationType)){
			if (StringUtils.isEmpty(mActivityId)){
				// Activity fields and components stay unset here; they are filled only when the
				// ActInfo overload of initTamData and the other view callbacks are invoked.
				mPresenter.getActInfo(mTargetId);
			}else {
				initTamData();					
				initTamComponents();
				loadTamData();
			}
		}else {
			initEimData();
			initEimComponents();
		}
		// Caches member or user info for the conversation type; this runs on every path, including
		// the pending group lookup.
		getMembersInfo();
		// All three registrations replace RongIM's global listeners, and the anonymous classes
		// hold this screen's fields.
		onMessageReceivedListener();
		onMessageSentListener();
		onMessageClickListener();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if it still points here, so an older screen destroyed after a newer one was
		// created leaves the newer reference in place.
		if (instance == this) {
			instance = null;
		}
		// Resets the shared static prompt state so the next chat screen starts with no finished
		// entry and signs counted as valid.
		EimPopupActUtil.finishedMaterialId = "";
		EimPopupActUtil.hasValidSign = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// On return from a micro-action screen, the prompt is filtered again, which removes an
		// entry that has just been marked finished.
		if (hasTamActLoaded){
			showMsgPromptWindow();			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results skip every branch and also the super call.
		if(Activity.RESULT_OK != resultCode) {
			return;
		}
		// 130 comes from onDesignClick. Each launch branch sends a RongIM message to this
		// conversation, then adds a local prompt entry stamped with the current time.
		if(requestCode == 130) {
			MaterialInfo materialInfo = (MaterialInfo)(data.getSerializableExtra("materialInfo"));
			String actMatId = data.getStringExtra("actMatId");
			RyUtil.sendMaterialMessage(mConversationType, mTargetId, materialInfo.getMaterialId(),actMatId,
					materialInfo.getSourceType(), materialInfo.getMaterialTitle(), 
					materialInfo.getSummary(), materialInfo.getCoverImageUrl());
			EimPopupActUtil.createPopupGraph(unfinishedActivities, materialInfo.getMaterialTitle(), 
					materialInfo.getSummary(), materialInfo.getSourceType(), actMatId, 
					materialInfo.getMaterialId(), new Date().getTime());
		}else if (requestCode == 131){
			String materialId = data.getStringExtra("materialId");
			// Defaults to 1 when the launch screen did not set an effect time.
			int signEffectTime = data.getIntExtra("signEffectTime", 1) ;
			RyUtil.sendSignMessage(mConversationType, mTargetId, materialId,"SIGN_IN", signEffectTime);
			String actionName = TamUtil.getMicroActionsName().get("SIGN_IN");
			EimPopupActUtil.createPopupGraph(unfinishedActivities, actionName, "", 
					"SIGN_IN", materialId, "", new Date().getTime());
		}else if (requestCode == 132){
			String materialId = data.getStringExtra("materialId");
			String actMatId = data.getStringExtra("actMatId");
			String voteType = data.getStringExtra("voteType");
			RyUtil.sendVoteMessage(mConversationType, mTargetId, materialId, actMatId, "QUICK_VOTE", voteType);
			String actionName = TamUtil.getMicroActionsName().get("QUICK_VOTE");
			EimPopupActUtil.createPopupGraph(unfinishedActivities, actionName, "",
					"QUICK_VOTE", actMatId, materialId, new Date().getTime());
		}else if (requestCode == 134){
			String materialId = data.getStringExtra("materialId");
			String actMatId = data.getStringExtra("actMatId");
			String materialContent = data.getStringExtra("material_content");
			RyUtil.sendNoticeMessage(mConversationType, mTargetId, materialId, actMatId, "PUBLIC_NOTICE", materialContent);
			String actionName = TamUtil.getMicroActionsName().get("PUBLIC_NOTICE");
			EimPopupActUtil.createPopupGraph(unfinishedActivities, actionName, "", 
					"PUBLIC_NOTICE", actMatId, materialId, new Date().getTime());
		}else if (requestCode == 135){
			String redirectUrl = data.getStringExtra("redirectUrl");
			String onwallParams = data.getStringExtra("onwall_params");
			mPresenter.connectOnWallUrl(redirectUrl, onwallParams);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected EimChatPresenter initPresenter() {
		return new EimChatPresenter(this);
	}
	
	//初始化数据
	private void initData() {
		mContext = this;
		instance = this;
		Intent intent = getIntent();
		mTargetId = intent.getData().getQueryParameter("targetId");
		mChatTitle  = intent.getData().getQueryParameter("title");
		// Example: a last segment of "group" becomes "GROUP" and then ConversationType.GROUP.
		// Locale.US keeps the uppercasing independent of the device language, and an unknown name
		// makes valueOf throw IllegalArgumentException.
		mConversationType  = ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));
		mActivityId = intent.getStringExtra("activityId");
	}
	
	/**
	 * Fills the activity fields from intent extras when the caller already knew the activity id,
	 * then starts an empty prompt list.
	 */
	private void initTamData() {
		Intent intent = getIntent();
		mManagerIds = intent.getStringExtra("activity_charge_preson_id");
		mActivityState = intent.getStringExtra("activityState");
		mHasMicroSet = intent.getBooleanExtra("mircoSet", false);
		mIsManager = TamUtil.isCurrentUserManager(mManagerIds);
		unfinishedActivities = new ArrayList<EimGraph>();
	}
	
	@Override
	public void initTamData(ActInfo actInfo) {
		mActivityId = actInfo.getActivityId();
		mChatTitle = actInfo.getActivityName();
		mManagerIds = actInfo.getChargePersonid();
		mActivityState = actInfo.getStatus();
		mHasMicroSet = (actInfo.getMircoSet() != null)? actInfo.getMircoSet() : false;
		mIsManager = TamUtil.isCurrentUserManager(mManagerIds);
		unfinishedActivities = new ArrayList<EimGraph>();
	}
	
	@Override
	public void initEimData() {
	}
	
	/**
	 * Looks up the shared title bar views and attaches listeners to both activity buttons; each
	 * init*Components method decides later which button is visible.
	 */
	private void initBaseComponents() {
		//返回
		TbcDrawableTextView backImgView = (TbcDrawableTextView)findViewById(R.id.iv_back);
		// The back view is optional in the layout, unlike the buttons below, which are
		// dereferenced without a null check.
		if (backImgView != null) {
			backImgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
		}
		mTitleLayout = (RelativeLayout)findViewById(R.id.eim_chat_title_layout);
		titleTv = (TextView)findViewById(R.id.eim_chat_title_tv);
		updateTitle(mChatTitle);
		
		chatInfoBtn = (TbcImgButton)findViewById(R.id.eim_chat_info_btn);
		myActBtn = (ImageView)findViewById(R.id.tam_my_act_btn);
		myActBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent();
				it.setClass(EimChatActivity.this, TamMyActionActivity.class);
				it.putExtra("activityId", mActivityId); 
				it.putExtra("activityName", mChatTitle);
				it.putExtra("activity_charge_preson_id", mManagerIds);
				it.putExtra("activity_group_id", mTargetId);
				it.putExtra("activityState", mActivityState);
				startActivity(it);
			}
		});
		manageBtn = (TbcTextView) findViewById(R.id.tam_manage_btn);
		manageBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, TamActionManageActivity.class);
				it.putExtra("activityId", mActivityId);
				it.putExtra("activityName", mChatTitle);
				it.putExtra("activity_charge_preson_id", mManagerIds);
				it.putExtra("activity_group_id", mTargetId);
				startActivity(it);
			}
		});
		
		// Global location provider; the callback is parked in EimUtil's static field so
		// EimLocationActivity can complete it after the user picks a place.
		RongIM.setLocationProvider(new RongIM.LocationProvider() {
            @Override
            public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback locationCallback) {
                EimUtil.locationCallback = locationCallback;
                ActivityUtils.startActivity(mContext, EimLocationActivity.class);
            }
        });
	}
	@Override
	public void initEimComponents() {
		myActBtn.setVisibility(View.GONE);
		manageBtn.setVisibility(View.GONE);
		chatInfoBtn.setVisibility(View.VISIBLE);
		if (mConversationType.equals(ConversationType.PRIVATE)){
			chatInfoBtn.setNormalBackgroundResource(R.drawable.eim_personal_info_btn_bg);
			chatInfoBtn.setTouchBackgroundResource(R.drawable.eim_personal_info_btn_pressed_bg);
		}else {
			chatInfoBtn.setNormalBackgroundResource(R.drawable.eim_group_info_btn_bg);
			chatInfoBtn.setTouchBackgroundResource(R.drawable.eim_group_info_btn_pressed_bg);
		}
		chatInfoBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				navigateToChatSettingActivity(mTargetId, mConversationType);
			}
		});
	}
	
	@Override
	public void initTamComponents() {
		updateTitle(mChatTitle);
		chatInfoBtn.setVisibility(View.GONE);
		if (mIsManager){
			myActBtn.setVisibility(View.GONE);
			manageBtn.setVisibility(View.VISIBLE);
		}else {
			myActBtn.setVisibility(View.VISIBLE);
			manageBtn.setVisibility(View.GONE);
		}
		if (mIsManager){
			addManagerNormalFunctions();
			if ("IN_PROGRESS".equals(mActivityState)){
				addManagerInProgressFunctions();
			}
		}else {
			addStudentFunctions();
		}
		initMsgPromptWindow();
	}
	
	@Override
	public void loadTamData() {
		if (EimPopupActUtil.isNeedShowPopupGragh(mActivityId, mActivityState)){
			mPresenter.getPublishActivities(mActivityId);			
		}
	}
	
	@Override
	public void showActivitiesPopView(List<ActMatRel> activities) {
		hasTamActLoaded = true;
		getUnfinishedActivitiesList(activities);
		showMsgPromptWindow();
	}

	private void addManagerNormalFunctions() {
		// Each tool starts a screen for result, and its request code picks the matching branch in
		// onActivityResult.
		TamUtil.setTamChatManagerNormalExtendProvider(new TamExtendFuncListener.ManagerNormalFunction() {
			
			@Override
			public void onWallClick() {
				Intent it = new Intent();
				it.setClass(EimChatActivity.this, QrcodeMainActivity.class);
				it.putExtra("activityId", mActivityId);
				it.putExtra("enter_from", "TAM_WALL");
				startActivityForResult(it, 135);
			}
			
			@Override
			public void onDesignClick() {
				Intent it = new Intent(mContext, TamDesignActivity.class);
				it.putExtra("activityId", mActivityId);
				startActivityForResult(it, 130);
			}
		});
	}
	
	private void addManagerInProgressFunctions() {
		// Request codes 132, 131 and 134 map to the vote, sign and notice branches of
		// onActivityResult.
		TamUtil.setTamChatManagerInProgressExtendProvider(new TamExtendFuncListener.ManagerInProgressFunction() {
			@Override
			public void onVoteClick() {
				Intent it = new Intent(mContext, TamLaunchVoteActivity.class);
				it.putExtra("activityId", mActivityId);	
				startActivityForResult(it, 132);
			}
			
			@Override
			public void onSignClick() {
				Intent it = new Intent(mContext, TamLaunchSignActivity.class);
				it.putExtra("activityId", mActivityId);	
				startActivityForResult(it, 131);
			}
			
			@Override
			public void onNoticeClick() {
				Intent it = new Intent(mContext, TamLaunchPublicNoticeActivity.class);
				it.putExtra("activityId", mActivityId);	
				startActivityForResult(it, 134);
			}
		});
	}
	
	private void addStudentFunctions() {
		// Students get only the review entry, which forwards the full activity context to
		// TamActionReviewActivity.
		TamUtil.setTamChatStudentExtendProvider(new TamExtendFuncListener.StudentFunction() {
			@Override
			public void onActionReviewClick() {
				Intent it = new Intent(mContext, TamActionReviewActivity.class);
				it.putExtra("activityId", mActivityId);
				it.putExtra("mircoSet", mHasMicroSet);
				it.putExtra("activity_group_id", mTargetId);
				it.putExtra("activityName", mChatTitle);
				it.putExtra("activity_charge_preson_id", mManagerIds);
				it.putExtra("activityState", mActivityState);
				it.putExtra("mircoSet", mHasMicroSet);
				startActivity(it);
			}
		});
	}
	
	//获取成员信息
	private void getMembersInfo() {
		if (ConversationType.GROUP.equals(mConversationType)){
			if (StringUtils.isNotEmpty(mActivityId)){
				mPresenter.saveActMember(mActivityId);
			}else {
				RyUtil.saveGroupInfoToProvider(mTargetId);
			}
		}else if (ConversationType.DISCUSSION.equals(mConversationType)){
			mPresenter.saveDiscussionInfo(mTargetId); 
		}else if(ConversationType.PRIVATE.equals(mConversationType)){
			mPresenter.saveTargetUserInfo(mTargetId);
		}
	}
	
	@Override
	public void updatePrivateChatTitle(String displayName) {
		updateTitle(displayName );
	}
	
	@Override
	public void onGroupNameChanged(String newName) {
	}
	
	/**
	 * A null or empty title falls back to the default chat title string. Before initBaseComponents
	 * sets titleTv, the call does nothing.
	 */
	private void updateTitle(String title) {
		if (titleTv != null) {
			String nameStr = title;
			if (StringUtils.isEmpty(nameStr)) {
				nameStr = ResourcesUtils.getString(R.string.eim_chat_activity);
			}
			titleTv.setText(nameStr);
		}
	}
	
	/**
	 * Keeps only entries whose attend status is "UNCOMPLETED" and whose status is not "STOP".
	 * Requires a non-null publish time, which is unboxed here.
	 */
	private void getUnfinishedActivitiesList(List<ActMatRel> activities) {
		for (int i = 0; i < activities.size(); i ++){
			ActMatRel actMatRel = activities.get(i);
			if("UNCOMPLETED".equals(actMatRel.getAttendStatusStr()) && !"STOP".equals(actMatRel.getStatus())) {
				String actName;
				String actDetail;
				// Micro actions, and materials with a blank title, use the action-type display
				// name as the title and the material title as the detail. For example, a
				// "QUICK_VOTE" titled "Lunch" shows the vote type's name with "Lunch" below it,
				// while other materials show their own title with no detail.
				if("SIGN_IN".equals(actMatRel.getSourceType()) || "QUICK_VOTE".equals(actMatRel.getSourceType()) 
						|| "PUBLIC_NOTICE".equals(actMatRel.getSourceType()) || StringUtils.isBlank(actMatRel.getMaterialTitle())){
					actName = TamUtil.getMicroActionsName().get(actMatRel.getSourceType());
					actDetail = actMatRel.getMaterialTitle();
				}else {
					actName = actMatRel.getMaterialTitle();
					actDetail = "";
				}
				EimGraph eimGraph = new EimGraph(actName, actDetail, actMatRel.getSourceType(), actMatRel.getMaterialId(), actMatRel.getActMatId(), actMatRel.getPublishTime().longValue());
				unfinishedActivities.add(eimGraph);
			}
		}
	}
	
	//移除已完成的活动和已失效的签到
	private void filterUnfinishedActivitiesList() {
		for (int i = 0; i < unfinishedActivities.size(); i ++) {
			EimGraph eimGraph = unfinishedActivities.get(i);
			//已完成的活动
			if(StringUtils.isNotBlank(EimPopupActUtil.finishedMaterialId) 
					&& EimPopupActUtil.finishedMaterialId.equals(eimGraph.getActMatId())) {
				unfinishedActivities.remove(i);
				// Stepping back after a removal revisits the index that the next element shifted
				// into. For example, removing B from [A,B,C] moves C to index 1, and i-- makes the
				// loop check index 1 again.
				i--;
				continue;
			}
			//验签已失效
			if(!EimPopupActUtil.hasValidSign && "SIGN_IN".equals(eimGraph.getSourceType())) {
				unfinishedActivities.remove(i);
				i--;
			}
		}
	}
	
	/**
	 * Filters the list, sorts it with GraphComparator and picks the element sorted last, returning
	 * null when nothing is left. If the pick is a sign, older signs are dropped so the count
	 * matches what is shown.
	 */
	private EimGraph getLastestUnfinishedAction() {
		filterUnfinishedActivitiesList();
		EimGraph eimTamGraph = null;
		if (unfinishedActivities.size() != 0){
			Collections.sort(unfinishedActivities, new GraphComparator());
			eimTamGraph = unfinishedActivities.get(unfinishedActivities.size()-1);
			filterSignActivitiesList(eimTamGraph);
		} 
		return eimTamGraph;
	}

	//如果“验证码签到”未超过生效时间，只显示最近发布的一个“验证码签到”
	private void filterSignActivitiesList(EimGraph eimTamGraph) {
		if("SIGN_IN".equals(eimTamGraph.getSourceType())) {
			for (int i = 0; i < unfinishedActivities.size(); i ++){
				EimGraph eimGraph = unfinishedActivities.get(i);
				if(i == unfinishedActivities.size() - 1) {
					break;
				}
				if("SIGN_IN".equals(eimGraph.getSourceType()))	{
					unfinishedActivities.remove(i);
					i--;
				}
			}
		}
	}
	
	/**
	 * Signs go to the sign controller with the current user id; every other type opens the
	 * activity link in the web view.
	 */
	private void navigateToActDetailActivity(EimGraph eimTamGraph) {
		String materialType = eimTamGraph.getSourceType();
		if ("SIGN_IN".equals(materialType)){
			String materialId = eimTamGraph.getResourceId();
			TamActivitySignCtrl signCtrl = new TamActivitySignCtrl(EimChatActivity.this, mChatTitle);
			signCtrl.goToSign(mActivityId, materialId, MainApplication.getUserId_2());
		}else {
			String materialId = eimTamGraph.getResourceId();
			String actMatId = eimTamGraph.getActMatId();
			String url = TamUtil.getMircoActivityLink(materialType, mActivityId, materialId, actMatId);
			Intent intent = new Intent();
			intent.putExtra("web_url", url);
			//无法验证完成情况的微活动，打开即视为完成
			if("PUBLIC_NOTICE".equals(materialType) || "MICRO_COURSE".equals(materialType)
					|| "MICRO_SITE_SET".equals(materialType) || "MICRO_WEBSITE".equals(materialType)) {
				// The extra carries the actMatId, the same field that
				// filterUnfinishedActivitiesList compares with EimPopupActUtil.finishedMaterialId.
				intent.putExtra("IMMEDIATELY_FINISHED_MATERIAL_ID", actMatId);
			}
			intent.setClass(mContext, TamWebViewActivity.class);
			startActivity(intent);
		}
	}
	
	private void navigateToChatSettingActivity(String targetId, ConversationType conversationType) {
		Intent it = new Intent(mContext, EimChatSettingActivity.class);
		it.putExtra("targetId", targetId);
		// The type is passed as its numeric value, not its name.
		it.putExtra("conversationType", conversationType.getValue());
		startActivity(it);
	}
	
	private void onMessageReceivedListener(){
		// Global listener, so it runs for messages from every conversation while this registration
		// is current.
		RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
			
			@Override
			public boolean onReceived(Message message, int left) {
				if(mConversationType.equals(ConversationType.GROUP)) {
					// Caches group info for the sender's group only when this screen is a group
					// chat, and always caches the sender's user info.
					RyUtil.saveGroupInfoToProviderIfNoCache(message.getTargetId());
				}
				RyUtil.saveUserInfoToProvider(message.getSenderUserId());
				MessageContent messageContent = message.getContent();
				if(messageContent instanceof DiscussionNotificationMessage) {
					DiscussionNotificationMessage discussionNotificationMessage = (DiscussionNotificationMessage)messageContent; 
					// Type 3 carries the new discussion name in its extension. This check runs
					// before the conversation filter below.
					if(discussionNotificationMessage.getType() == 3) {
						mChatTitle = discussionNotificationMessage.getExtension();
						updateTitle(mChatTitle);
						RyUtil.refreshDiscussion(message.getTargetId());
					}			
				} else if (!mConversationType.equals(message.getConversationType()) || !mTargetId.equals(message.getTargetId())) {
					// TAM messages from other conversations do not touch this chat's prompt list.
				} else if (messageContent instanceof TamMaterialMessage) {
					TamMaterialMessage tamMaterialMessage = (TamMaterialMessage)messageContent;
					// Every incoming TAM message of this chat adds a prompt entry stamped with the local
					// receive time and re-runs the prompt logic. That logic may re-sort the list
					// and drop older signs.
					EimPopupActUtil.createPopupGraph(unfinishedActivities, tamMaterialMessage.getMaterialTitle(), tamMaterialMessage.getMaterialDetail(),
							tamMaterialMessage.getSourceType(), tamMaterialMessage.getActMatId(), tamMaterialMessage.getMaterialId(), new Date().getTime());
					showMsgPromptWindow();
				} else if (messageContent instanceof TamSignMessage) {
					TamSignMessage tamSignMessage = (TamSignMessage)messageContent;
					String actionName = TamUtil.getMicroActionsName().get("SIGN_IN");
					EimPopupActUtil.createPopupGraph(unfinishedActivities, actionName, "",
							tamSignMessage.getSourceType(), tamSignMessage.getSignId(), "", new Date().getTime());
					showMsgPromptWindow();
				} else if (messageContent instanceof TamVoteMessage) {
					TamVoteMessage tamVoteMessage = (TamVoteMessage)messageContent;
					String actionName = TamUtil.getMicroActionsName().get("QUICK_VOTE");
					EimPopupActUtil.createPopupGraph(unfinishedActivities, actionName, "",
							tamVoteMessage.getSourceType(), tamVoteMessage.getActMatId(), tamVoteMessage.getVoteId(), new Date().getTime());
					showMsgPromptWindow();
				} else if (messageContent instanceof TamNoticeMessage) {
					TamNoticeMessage tamNoticeMessage = (TamNoticeMessage)messageContent;
					String actionName = TamUtil.getMicroActionsName().get("PUBLIC_NOTICE");
					EimPopupActUtil.createPopupGraph(unfinishedActivities, actionName, "",
							tamNoticeMessage.getSourceType(), tamNoticeMessage.getActMatId(), tamNoticeMessage.getNoticeId(), new Date().getTime());
					showMsgPromptWindow();
				}
				return false;
			}
		});
	}
	
	private void onMessageSentListener(){
		// onSend passes messages through unchanged, and after each send a group chat registers its
		// current title as the group info.
		RongIM.getInstance().setSendMessageListener( new RongIM.OnSendMessageListener() {
			
			@Override
			public Message onSend(Message message) {
				return message;
			}
			
			@Override
			public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
				if(mConversationType.equals(ConversationType.GROUP)) {
					RyUtil.setGroupInfoProvider(mTargetId, mChatTitle);
				}
				return false;
			}
		});
	}
	
	private void onMessageClickListener(){
		// Clicks on TAM messages open the matching activity page and location messages open the
		// map; every callback returns false.
		RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
			//点击信息圈
			@Override
			public boolean onMessageClick(Context context, View view, Message message) {
				MessageContent messageContent = message.getContent();
				if(messageContent instanceof TamMaterialMessage) {
					TamMaterialMessage tamMaterialMessage = (TamMaterialMessage)messageContent;
					navigateToMaterialDetailActivity(tamMaterialMessage);
				} else if(messageContent instanceof TamSignMessage) {
					TamSignMessage tamSignMessage = (TamSignMessage)messageContent;
					navigateToSignActivity(tamSignMessage);
				} else if(messageContent instanceof TamVoteMessage) {
					TamVoteMessage tamVoteMessage = (TamVoteMessage)messageContent;
					navigateToVoteActivity(tamVoteMessage);
				} else if (messageContent instanceof TamNoticeMessage) {
					TamNoticeMessage tamNoticeMessage = 
							(TamNoticeMessage)messageContent;
					navigateToPublickNoticeActivity(tamNoticeMessage);
				} else if(messageContent instanceof LocationMessage) {
					navigateToLocationActivity((LocationMessage)messageContent);
				}
				return false;
			}
			
			@Override
			public boolean onMessageLongClick(Context context, View view, Message message) {
				return false;
			}
			
			@Override
			public boolean onUserPortraitClick(Context context, ConversationType conversationType,
					UserInfo userInfo) {
				// A null user is ignored. The extra uses this screen's conversation type name, not
				// the conversationType parameter.
				if(userInfo != null) {
					Intent intent = new Intent(mContext, EimContactsInfoDetailActivity.class);
					intent.putExtra("userId", userInfo.getUserId());
					intent.putExtra("userName", userInfo.getName());
					intent.putExtra("faceUrl", userInfo.getPortraitUri());
					intent.putExtra("conversationType", mConversationType.getName());
					startActivity(intent);
				}
				return false;
			}
			
			@Override
			public boolean onUserPortraitLongClick(Context context, ConversationType conversationType,
					UserInfo userInfo) {
				return false;
			}
			
			@Override
			public boolean onMessageLinkClick(Context context, String link) {
				return false;
			}
		});
	}
	
	/**
	 * Builds the activity link from the notice id and actMatId; unlike
	 * navigateToActDetailActivity, it adds no immediate-finish extra.
	 */
	private void navigateToPublickNoticeActivity(TamNoticeMessage tamNoticeMessage) {
		String materialType = tamNoticeMessage.getSourceType();
		String materialId = tamNoticeMessage.getNoticeId();
		String actMatId = tamNoticeMessage.getActMatId();
		String url = TamUtil.getMircoActivityLink(materialType, mActivityId, materialId , actMatId);
		Intent intent = new Intent();
		intent.putExtra("web_url", url);
		intent.setClass(mContext, TamWebViewActivity.class);
		startActivity(intent);
	}
	
	private void navigateToVoteActivity(TamVoteMessage tamVoteMessage) {
		String materialType = tamVoteMessage.getSourceType();
		String materialId = tamVoteMessage.getVoteId();
		String actMatId = tamVoteMessage.getActMatId();
		String url = TamUtil.getMircoActivityLink(materialType, mActivityId, materialId, actMatId);
		Intent intent = new Intent();
		intent.putExtra("web_url", url);
		intent.setClass(mContext, TamWebViewActivity.class);
		startActivity(intent);
	}
	
	private void navigateToSignActivity(TamSignMessage tamSignMessage) {
		String materialId = tamSignMessage.getSignId();
		TamActivitySignCtrl signCtrl = new TamActivitySignCtrl(EimChatActivity.this, mChatTitle);
		signCtrl.goToSign(mActivityId, materialId, MainApplication.getUserId_2());
	}
	
	/**
	 * Does nothing unless the activity qualifies and the window exists. It shows the chosen entry
	 * under the title bar or dismisses the window when nothing is left, and each show binds a new
	 * click handler to the entry that is currently chosen.
	 */
	private void showMsgPromptWindow() {
		if (EimPopupActUtil.isNeedShowPopupGragh(mActivityId, mActivityState)){
			final EimGraph eimTamGraph = getLastestUnfinishedAction();
			if(msgPromptWindow != null) {
				if(eimTamGraph != null) {
					msgPromptWindow.showAsDropDown(mTitleLayout);
					RelativeLayout newMsgLayout = (RelativeLayout)popView.findViewById(R.id.eim_new_action_window_layout);
					ImageView iconView = (ImageView)popView.findViewById(R.id.eim_new_action_window_icon);
					TamUtil.setActionIconByType(eimTamGraph.getSourceType(), iconView);
					TextView titleTv = (TextView)popView.findViewById(R.id.eim_new_action_window_title);
					titleTv.setText(eimTamGraph.getTitle());
					newMsgLayout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							navigateToActDetailActivity(eimTamGraph);
						}
					});
					TextView unfinishedNumber = (TextView)popView.findViewById(R.id.eim_new_action_window_count);
					// Caps the badge at two digits: 3 entries show "3", and 100 or more show
					// "···".
					unfinishedNumber.setText((unfinishedActivities.size() < 100)?("" + unfinishedActivities.size()):"···");
				}else {
					msgPromptWindow.dismiss();
				}
			}
		}
	}
	
	private void initMsgPromptWindow() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
    	popView = layoutInflater.inflate(R.layout.eim_new_action_pop_window, null);
		// Spans the full width below the anchor. The focus flag passed here is then turned off,
		// and outside touches are not taken by the window.
		msgPromptWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
		msgPromptWindow.setOutsideTouchable(false);
		msgPromptWindow.setFocusable(false);
	}
	
	private void navigateToLocationActivity(LocationMessage locationMessage){

        // The LocationMessage is passed whole under "showMap", and the activity starts in a new
        // task.
        Intent intent = new Intent(this, EimLocationActivity.class);
        intent.putExtra("showMap",locationMessage);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
	}
	
	/**
	 * Same link building as the vote and notice helpers, using the material id and actMatId.
	 */
	private void navigateToMaterialDetailActivity(TamMaterialMessage tamMaterialMessage) {
		String materialType = tamMaterialMessage.getSourceType();
		String materialId = tamMaterialMessage.getMaterialId();
		String actMatId = tamMaterialMessage.getActMatId();
		String url = TamUtil.getMircoActivityLink(materialType, mActivityId, materialId, actMatId);
		Intent intent = new Intent();
		intent.putExtra("web_url", url);
		intent.setClass(mContext, TamWebViewActivity.class);
		startActivity(intent);
	}

	@Override
	public void showOnWallSuccessTip() {
		ActivityUtils.showMiddleShortToast(mContext, R.string.tam_on_wall_success);
	}
}
