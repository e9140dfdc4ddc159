/*
 * Drives the personal-center screen: an achievement-library list whose rows depend on a claim
 * status, and a bottom list of setting and about rows, with each tap routed to another activity.
 * init must run before anything else, because it creates the handlers, adapters and broadcast
 * receivers and registers with EventBus. Server results come back through CreateALHandler, whose
 * message code picks the parser. parseObtainStatus fills mClaimAuthorInfo and mClaimStatus, and
 * setALData or getALData then rebuild alData from that status. EventBus events either set the
 * status directly or start a fresh status request, and a logout broadcast reaches MyHandler, which
 * hides the logout button.
 */
package com.drarorel.android.cnkimobile.person;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.BroadCastReceiver.LogoutBroadCastReceiver;
import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.AchieveLibData;
import com.drarorel.android.cnkimobile.detail.LoginReceiver;
import com.drarorel.android.cnkimobile.detail.OnLoginListener;
import com.drarorel.android.cnkimobile.event.AchieveLibAppealEvent;
import com.drarorel.android.cnkimobile.event.AchieveLibCreateEvent;
import com.drarorel.android.cnkimobile.event.AchieveLibEvent;
import com.drarorel.android.cnkimobile.event.IdConfirmEvent;
import com.drarorel.android.cnkimobile.event.LoginEvent;
import com.drarorel.android.cnkimobile.person.sholar.ClaimAuthorInfo;
import com.drarorel.android.cnkimobile.standard.WeakHandler;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.AppealActivity;
import com.drarorel.android.cnkimoble.activity.BaseActivity;
import com.drarorel.android.cnkimoble.activity.CreateAchieveLibraryActivity;
import com.drarorel.android.cnkimoble.activity.IdentifyAuthenticActivity;
import com.drarorel.android.cnkimoble.activity.LoginActivity;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.activity.PersonVersionActivity;
import com.drarorel.android.cnkimoble.activity.PersonViewActivity;
import com.drarorel.android.cnkimoble.activity.Relevance_organ_activity;
import com.drarorel.android.cnkimoble.activity.ScholarClaimManageActivity;
import com.drarorel.android.cnkimoble.activity.ScholarHomePageActivity;
import com.drarorel.android.cnkimoble.bean.AchieveLibBean;
import com.drarorel.android.cnkimoble.fragment.PersonFragment;
import com.drarorel.android.cnkimoble.request.AchieveLibRequestUtil;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.view.DialogUtil;
import com.drarorel.android.cnkimoble.view.ViewUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonView extends BasePersonView implements OnLoginListener {
    //判断是否登录状态
    private boolean mIsLogin;
    /**
     * Adapter for the bottom list; it is backed by mDataBot.
     */
    private PersonHomeAdapter mAdapterBot;
    private ListView mListViewBot;
    /**
     * Intent extra key under which gotoView passes the name of a PERSONVIEW constant.
     */
    public static final String VIEW = "view";
    /**
     * Label and icon pairs for comments, praise and footprint, rebuilt in init after a clear so
     * repeated init calls do not duplicate them.
     */
    private List<Pair<String,Integer>> mData =new ArrayList<Pair<String,Integer>>();
    private ProgressDialog mProgress;
    /**
     * Registered in init for the login action and reports back through onLoginListenr.
     */
    private LoginReceiver mLoginReceiver;

    /**
     * Holds the same alData list it was built with, so any change to alData shows after
     * notifyDataSetChanged.
     */
    private AchieveLibraryAdapter alAdapter;
    /**
     * Shared by getALData, setALData and parseConfirmStatus; each of these edits this list in
     * place rather than replacing it.
     */
    private List<AchieveLibBean> alData = new ArrayList<>();
    private ListView alListView;
    /**
     * Stays -1 until a create event or a claim response sets it; with -1 neither rebuild method
     * matches a case, so the library list stays empty.
     */
    private int mClaimStatus = -1;
    /**
     * Request codes passed to the AchieveLibData and AchieveLibRequestUtil calls and read back as
     * msg.what in CreateALHandler.
     */
    private static final int CLAIM_STATUS = 101;
    private static final int CONFIRM_STATUS = 102;
    private static final int APPEAL_STATUS = 103;
    private static final int CLAIM_STATUS2 = 104;
    /**
     * Target of the logout receiver, which is built with message code 0, the only code MyHandler
     * acts on.
     */
    private MyHandler mHandler;
    private LogoutBroadCastReceiver lbcr;
    private Button mLogOut;
    /**
     * Holds the result flag of the last identity-confirmation response.
     */
    private boolean isIdConfirm = false;
    /**
     * -1 审核未通过
     * 0	审核中
     * 1	审核通过
     * 非以上	未认证
     */
    private int idConfirmStatus = -10;
    /**
     * Stays -10 until an appeal response arrives with result true.
     */
    private int appealStatus = -10;
    /**
     * Scholar code passed as the "code" extra to the home page and claim-manage screens; set by a
     * create event or by a claim or appeal-count response.
     */
    private String expcode;
    /**
     * Cleared on each login event and before each claim request, and rebuilt by parseObtainStatus;
     * the claim-manage intent and the appeal-failed dialog read it.
     */
    private ClaimAuthorInfo mClaimAuthorInfo;

    private CreateALHandler alHandler;
    /**
     * Saved by getClaimStatus and reused by getAppealStatus and getIDConfirmStatus, so those
     * requests carry whatever token the last claim request read.
     */
    private String token;

    /**
     * Row order matters: index 0 is setting and index 1 is about, matching the ids
     * MyOnItemClickListenerBot switches on.
     */
    private List<AchieveLibBean> mDataBot = new ArrayList<AchieveLibBean>();
    /**
     * Non-null only while the appeal-failed dialog exists; its dismiss listener resets it.
     */
    private Dialog mAppealFailedDialog = null;

    /**
     * Only stores the activity and view through the base class; all wiring waits for init.
     */
    public PersonView(BaseActivity activity, View view) {
        super(activity, view);
    }

    /**
     * Returns true only when the activity is alive, the network is connected and the account is
     * logged in. With no network it returns false without any prompt; when logged out it opens
     * LoginActivity first and then returns false.
     */
    private boolean RespondClick(){
        if (mActivity != null && !mActivity.isFinishing()){
            if (!CommonUtils.isNetworkConnected(mActivity)) {
                return false;
            }

            MyCnkiAccount syncUtility = MainActivity.getMyCnkiAccount();
            if(!syncUtility.isLogin()){
                Intent intent = new Intent(mActivity, LoginActivity.class);
                // REORDER_TO_FRONT brings an existing LoginActivity forward instead of stacking a
                // second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                mActivity.startActivity(intent);
                return false;
            }else{
                return true;
            }
        }else{
            return false;
        }
    }
    /**
     * Reads from the application's resources, so it does not depend on mActivity being alive.
     */
    private String getStringById(int id){
        return CnkiApplication.getInstance().getResources().getString(id);
    }

    //mClaimStatus 【0，未拥有，1已认领，2申诉中，3申诉失败】
    private void getALData(){
        MyLog.v("scholar_home_page", "getALData");
        alData.clear();
        switch (mClaimStatus){
            case 0://未拥有
                alData.add(new AchieveLibBean(R.mipmap.setup_base, getStringById(R.string.achievement_library), getStringById(R.string.uncreated)));
                break;
            case 1://已认领
                alData.add(new AchieveLibBean(R.mipmap.homepage, getStringById(R.string.my_home_page), ""));
                alData.add(new AchieveLibBean(R.mipmap.set_base, getStringById(R.string.claim_manage), ""));
                break;
            case 2://申诉中
                alData.add(new AchieveLibBean(R.mipmap.setup_base, getStringById(R.string.achievement_library), getStringById(R.string.appealing)));
                break;
            case 3://申诉失败
                alData.add(new AchieveLibBean(R.mipmap.setup_base, getStringById(R.string.achievement_library), getStringById(R.string.appeal_fail)));
                break;
        }
        // Needed because the adapter reads alData directly and does not see the change until
        // notified.
        alAdapter.notifyDataSetChanged();
    }

    /**
     * Weak handler owned by this view that receives the claim, confirm and appeal results.
     */
    private class CreateALHandler extends WeakHandler implements Serializable{
        public CreateALHandler(Object owner){
            super(owner);
        }
        /**
         * msg.obj is cast to String, so every result posted here must carry a String. Only
         * CLAIM_STATUS, CONFIRM_STATUS and APPEAL_STATUS are dispatched; other codes fall through.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object obj = msg.obj;
            String content = (String) obj;
            switch (msg.what){
                case CLAIM_STATUS:
                    parseObtainStatus(content);
                    break;
                case CONFIRM_STATUS:
                    parseConfirmStatus(content);
                    break;
                case APPEAL_STATUS:
                    parseAppealStatus(content);
                    break;
            }
        }
    }

    /**
     * Order matters here: the handlers and adapters are built before getALData and before EventBus
     * registration, because event handlers and server replies touch them.
     */
    @Override
    public void init() {
        super.init();
        mHandler = new MyHandler(this);
        // Code 0 given here is the message code MyHandler reacts to by hiding the logout button.
        lbcr = new LogoutBroadCastReceiver(mHandler, 0);
        IntentFilter filter = new IntentFilter();
        filter.addAction("logout");
        // Registered on the application context, so delivery does not depend on the activity's own
        // receiver lifecycle.
        CnkiApplication.getInstance().registerReceiver(lbcr, filter);

        mLoginReceiver = new LoginReceiver();
        mLoginReceiver.setOnLoginListener(this);
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("com.drarorel.android.cnkimoble.fragment.PersonFragment.LOGIN_ACTION");
        CnkiApplication.getInstance().registerReceiver(mLoginReceiver, filter1);
        // Not cancelable, so the user cannot dismiss it by pressing back.
        mProgress = new ProgressDialog(mActivity);
        mProgress.setCancelable(false);

        mRootView.findViewById(R.id.person_org_relate).setOnClickListener(this);
        mRootView.findViewById(R.id.person_portrait).setOnClickListener(this);
        mRootView.findViewById(R.id.person_arrow_right).setOnClickListener(this);
        mLogOut = (Button)mRootView.findViewById(R.id.fragment_person_logout);
        mLogOut.setOnClickListener(this);
        // Initial visibility only; afterwards onLoginListenr shows the button and MyHandler hides
        // it.
        if (MainActivity.getMyCnkiAccount().isLogin()){
            mLogOut.setVisibility(View.VISIBLE);
        }else {
            mLogOut.setVisibility(View.GONE);
        }

        mData.clear();
        mDataBot.clear();
        mData.add(new Pair<>(CnkiApplication.getInstance().getResources().getString(R.string.mycomments), R.mipmap.discuss_blue));
        mData.add(new Pair<>(CnkiApplication.getInstance().getResources().getString(R.string.mypraise), R.mipmap.praise_yellow));
        mData.add(new Pair<>(CnkiApplication.getInstance().getResources().getString(R.string.myfootprint), R.mipmap.foot_gray));
        mDataBot.add(new AchieveLibBean(R.mipmap.set, CnkiApplication.getInstance().getResources().getString(R.string.text_setting), ""));
        mDataBot.add(new AchieveLibBean(R.mipmap.about,
                CnkiApplication.getInstance().getResources().getString(R.string.about_global_newflash),
                UserData.mUpdateInfo.mCurrentVersionName));

        // Created before any status request so replies have a target.
        alHandler = new CreateALHandler(this);
        alListView = (ListView)mRootView.findViewById(R.id.lv_achievement_library);
        alAdapter = new AchieveLibraryAdapter(mActivity, alData);
        alListView.setAdapter(alAdapter);
        alListView.setOnItemClickListener(new ALOnItemClickListener(mActivity));
        View view = new View(mActivity);
        alListView.addFooterView(view);
        // mClaimStatus is still -1 here, so this first call leaves the list empty until a status
        // arrives.
        getALData();
        // Registered after the adapters exist, because the subscribed methods call getALData and
        // touch alAdapter.
        EventBus.getDefault().register(this);

        mListViewBot = (ListView) mRootView.findViewById(R.id.fragment_person_listview_bot);
        mAdapterBot = new PersonHomeAdapter(mActivity, mDataBot);
        View start = new View(mActivity);
        // This header shifts positions by one: tapping the setting row gives position 1 but id 0,
        // which is why the bottom click listener switches on the id.
        mListViewBot.addHeaderView(start);
        View end = new View(mActivity);
        mListViewBot.addFooterView(end);
        mListViewBot.setAdapter(mAdapterBot);
        mListViewBot.setOnItemClickListener(new MyOnItemClickListenerBot());

    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.fragment_person_logout:
                // Logout sequence: log out, refresh through update, then post a not-created event
                // so the library list falls back to status 0.
                mProgressDialog.setMessage("");
                PersonFragment.LogOut();
                update();
                // With isCreate false the create-event handler sets mClaimStatus to 0 and expcode
                // to "", leaving the single uncreated row.
                AchieveLibCreateEvent event0 = new AchieveLibCreateEvent(false, "");
                EventBus.getDefault().post(event0);
                break;
            case R.id.person_org_relate:
                Intent intent = new Intent(mActivity,Relevance_organ_activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                mActivity.startActivity(intent);
                break;
            case R.id.person_portrait:
            // Portrait and arrow share one action and open the info page only when RespondClick
            // passes.
            case R.id.person_arrow_right:
                if (RespondClick())
                    gotoView(PERSONVIEW.PERSONINFO);
                break;
        }
    }

    /**
     * Each constant's name travels as a string extra to PersonViewActivity.
     */
    public static enum PERSONVIEW{
        MEWMESSAGE,
        MYCOMMENT,
        MYSUPPORT,
        MYFOOTPRINT,
        SECURITYVIEW,
        SETTING,
        PERSONINFO
    }

    /**
     * Passes view.toString(), the constant's name such as "SETTING", under the VIEW key.
     */
    private void gotoView(PERSONVIEW view){
        Intent intent = new Intent(mActivity, PersonViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(VIEW, view.toString());
        mActivity.startActivity(intent);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        mIsLogin = event.isLogin();
        mClaimAuthorInfo = null;
    }

    @Override
    public void onLoginListenr(int loginStatus) {
        switch (loginStatus){
            case 2:
                mLogOut.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * Bottom-list adapter; getItemId returns the data index, which the click listener relies on.
     */
    private class PersonHomeAdapter extends BaseAdapter {
        private Context mContext;
        private List<AchieveLibBean> mData;
        private LayoutInflater mInflater;

        public PersonHomeAdapter(Context context, List<AchieveLibBean> data) {
            mContext = context;
            mData = data;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return mData != null ? mData.size() : 0;
        }

        @Override
        public Object getItem(int index) {
            return mData != null ? mData.get(index) : null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // Standard holder pattern: a new row is inflated and tagged once, and recycled rows
            // reuse the tagged holder.
            if (null == convertView) {
                mViewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.fragment_person_listview_cell,
                        parent, false);
                mViewHolder.tView = (TextView) convertView
                        .findViewById(R.id.fragment_person_listview_txt);
                mViewHolder.imageView = (ImageView) convertView
                        .findViewById(R.id.fragment_person_listview_img);
                mViewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            AchieveLibBean oi = mData.get(position);
            // A null entry leaves the recycled row showing its previous contents.
            if (null != oi) {
                mViewHolder.tView.setText(oi.text);
                mViewHolder.imageView.setBackgroundResource(oi.image);
                mViewHolder.content.setText(oi.content);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView tView;
            ImageView imageView;
            TextView content;
        }
    }

    /**
     * getItem returns null and getItemId returns 0, so clicks on this list act on position and
     * mClaimStatus, not on the item.
     */
    private class AchieveLibraryAdapter extends BaseAdapter {
        private Context mContext;
        private List<AchieveLibBean> mData;
        private LayoutInflater mInflater;

        public AchieveLibraryAdapter(Context context, List<AchieveLibBean> data) {
            mContext = context;
            mData = data;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            ViewHolder viewHolder;
            View rowView = contentView;
            if (null == contentView) {
                viewHolder = new ViewHolder();
                // Inflated with no parent, so the root's layout params are not applied; the
                // minimum height is then set in code.
                rowView = mInflater.inflate(R.layout.adapter_achieve_library, null);
                viewHolder.image = (ImageView) rowView.findViewById(R.id.fragment_person_listview_img);
                viewHolder.textView = (TextView) rowView.findViewById(R.id.fragment_person_listview_txt);
                viewHolder.tvCreate  = (TextView)rowView.findViewById(R.id.tv_create);

                // Converts 48 dp to pixels for the device density.
                rowView.setMinimumHeight(ViewUtils.dip2px(mActivity, 48));
                rowView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) rowView.getTag();
            }

            AchieveLibBean bean = mData.get(position);
            if (bean != null){
                viewHolder.image.setBackgroundResource(bean.image);
                viewHolder.textView.setText(bean.text);
                viewHolder.tvCreate.setText(bean.content);
            }
            return rowView;
        }

        class ViewHolder {
            ImageView image;
            TextView textView;
            TextView tvCreate;
        }
    }

    /**
     * Chooses an action from mClaimStatus and the tapped position.
     */
    private class ALOnItemClickListener implements AdapterView.OnItemClickListener{
        private Context context;
        private boolean isCreate;

        public ALOnItemClickListener(Context context){
            super();
            this.context = context;
            isCreate = isCreate;
        }
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            isActivityExist();

            switch (mClaimStatus){
                // Status 0: if isLoginWithPrompt passes, a dialog offers to create the library,
                // and its right button opens CreateAchieveLibraryActivity.
                case 0:
                    if (MyCnkiAccount.getInstance().isLoginWithPrompt(mActivity)) {
                        CommonUtils.showAlterDialog(mActivity, 0, R.string.uncreated_achieve_library, R.string.alert_dialog_close, R.string.start_created, new CommonUtils.DialogListener() {
                            @Override
                            public void rightClick(View view) {
                                isActivityExist();
                                Intent intent = new Intent(context,CreateAchieveLibraryActivity.class);
                                context.startActivity(intent);
                            }

                            @Override
                            public void leftClick(View view) {
                            }
                        });
                    }

                    break;
                // Status 1: position 0 opens the scholar home page and position 1 the claim
                // manager, which gets contact extras only if author info is cached. Position 2
                // depends on idConfirmStatus.
                case 1:
                    Intent intent1 = null;
                    switch (position){
                        case 0:
                            intent1 = new Intent(mActivity, ScholarHomePageActivity.class);
                            intent1.putExtra("code", expcode);
                            intent1.putExtra("isFromPersonHomeView", true);
                            break;
                        case 1:
                            intent1 = new Intent(mActivity, ScholarClaimManageActivity.class);
                            intent1.putExtra("code", expcode);
                            if (mClaimAuthorInfo != null) {
                                intent1.putExtra("lastunit",mClaimAuthorInfo.lastunit);
                                intent1.putExtra("phone", mClaimAuthorInfo.phone);
                                intent1.putExtra("email", mClaimAuthorInfo.email);
                            }
                            break;
                        case 2:
                            // Status 0 (auditing) or 1 (passed) only shows a status dialog; any
                            // other value opens the authentication screen with that status.
                            if (idConfirmStatus == 0){
                                CommonUtils.showIdentifyAuthenticStatusDialog(context, R.string.identity_authentication_audit);
                            }else if (idConfirmStatus == 1){
                                CommonUtils.showIdentifyAuthenticStatusDialog(context, R.string.identity_authentication_success);
                            }else {
                                intent1 = new Intent(mActivity, IdentifyAuthenticActivity.class);
                                intent1.putExtra("confirmStatus", idConfirmStatus);
                            }
                            break;
                    }

                    // intent1 stays null when a dialog was shown instead, or when the position
                    // matched no case.
                    if (intent1 != null)
                        mActivity.startActivity(intent1);
                    break;
                // Status 2: an in-appeal notice with empty button handlers, shown only after
                // RespondClick passes.
                case 2:
                    if (RespondClick()) {
                        CommonUtils.showAlterDialog(mActivity, 0, R.string.in_appeal, 0, R.string.text_ok, new CommonUtils.DialogListener() {
                            @Override
                            public void leftClick(View view) {
                            }
                            @Override
                            public void rightClick(View view) {
                            }
                        });
                    }
                    break;
                // Status 3 offers the recreate and re-appeal choices.
                case 3:
                    showAppealFailedDialog();
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AchieveLibCreateEvent event) {
        MyLog.v("authentication","isCreate = " +event.isCreate() +",getExpcode = " + event.getExpcode());
        mClaimStatus = event.isCreate()? 1 :0;
        expcode = event.getExpcode();
        getALData();

    }

    private void isActivityExist(){
        if (mActivity != null && !mActivity.isFinishing()&&mActivity.isDestroyed()){
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AchieveLibEvent event) {
        getClaimStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IdConfirmEvent event) {
        getClaimStatus();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AchieveLibAppealEvent event) {
        getAppealStatus();
    }

    //获取认领并认证状态
    private void getClaimStatus(){
        try {
            token = MainActivity.GetSyncUtility().getToken();
            if (TextUtils.isEmpty(token)){
                TipManager.getInstance().show(mActivity, "-10216");
                return;
            }
            MyLog.v("authentication", "token=" + MainActivity.GetSyncUtility().getToken());
            // Cleared before the request so no stale author info stays cached while the reply is
            // pending.
            mClaimAuthorInfo = null;
            AchieveLibData.obtainClaimStatus(alHandler, token, CLAIM_STATUS);
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    //获取身份认证状态
    private void getIDConfirmStatus(){
        try {
            AchieveLibRequestUtil.getIDConfirmStatus(alHandler, token, CONFIRM_STATUS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When result is true and count is above 0, it stores expcode and rebuilds the list; otherwise
     * it asks for the appeal status. Malformed JSON is only logged.
     */
    private void parseClaimStatus(String content){
        Log.e("parseClaimStatus",content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            boolean result = jsonObject.getBoolean("result");
            if (result && jsonObject.getInt("count") > 0){
                expcode = jsonObject.getString("expcode");
                getALData();
            }else {
                getAppealStatus();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps status -1, 0 and 1 to unpassed, auditing and authorized labels and any other value to
     * unauthorized; for example status 0 gives the auditing label. The labelled row replaces the
     * last entry of alData.
     */
    private void parseConfirmStatus(String content){
        MyLog.v("scholar_home_page","result="+content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            isIdConfirm = jsonObject.getBoolean("result");
            if (jsonObject.getBoolean("result")) {
                idConfirmStatus = jsonObject.getInt("status");
                AchieveLibBean bean;
                if (idConfirmStatus == -1){
                    bean = new AchieveLibBean(R.mipmap.card, getStringById(R.string.identity_authentication), getStringById(R.string.unpassed));
                }else if (idConfirmStatus == 0){
                    bean = new AchieveLibBean(R.mipmap.card, getStringById(R.string.identity_authentication), getStringById(R.string.auditing));
                }else if (idConfirmStatus == 1){
                    bean = new AchieveLibBean(R.mipmap.card, getStringById(R.string.identity_authentication), getStringById(R.string.authorized));
                }else{
                    bean = new AchieveLibBean(R.mipmap.card, getStringById(R.string.identity_authentication), getStringById(R.string.unauthorized));
                }
                alData.set(alData.size()-1, bean);
                alAdapter.notifyDataSetChanged();
            } else {
                // When result is false, an unauthorized row is appended instead.
                alData.add(new AchieveLibBean(R.mipmap.card, getStringById(R.string.identity_authentication), getStringById(R.string.unauthorized)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches on the id rather than the position because the header view shifts positions by one.
     */
    private class MyOnItemClickListenerBot implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            LogSuperUtil.i("useraccount", "position=" + arg2 + ",id=" + arg3);
            int index = (int) arg3;
            switch (index) {
                case 0:
                    gotoView(PERSONVIEW.SETTING);
                    break;
                case 1:
                    Intent intent = new Intent(mActivity, PersonVersionActivity.class);
                    mActivity.startActivity(intent);
                    break;
            }
        }
    }

    /**
     * A new ClaimAuthorInfo is created for every parseable reply, even when result is false, so
     * mClaimAuthorInfo is non-null afterwards. Optional fields are copied only when present.
     */
    private void parseObtainStatus(String content){
        try {
            JSONObject jsonObject = new JSONObject(content);
            mClaimAuthorInfo = new ClaimAuthorInfo();
            if (jsonObject.has("result")&&jsonObject.getBoolean("result")){
                if (jsonObject.has("cause")) {
                    mClaimAuthorInfo.cause = (jsonObject.getString("cause"));
                }
                if (jsonObject.has("expcode")){
                    mClaimAuthorInfo.expcode = jsonObject.getString("expcode");
                    // Also mirrored into the view-level expcode used for the scholar screen
                    // intents.
                    expcode = mClaimAuthorInfo.expcode;
                }
                if (jsonObject.has("realname"))
                    mClaimAuthorInfo.realname = (jsonObject.getString("realname"));
                if (jsonObject.has("workunit"))
                    mClaimAuthorInfo.workunit = (jsonObject.getString("workunit"));
                if (jsonObject.has("lastunit"))
                    mClaimAuthorInfo.lastunit =(jsonObject.getString("lastunit"));
                if (jsonObject.has("phone"))
                    mClaimAuthorInfo.phone = (jsonObject.getString("phone"));
                if (jsonObject.has("email"))
                    mClaimAuthorInfo.email = (jsonObject.getString("email"));
                if (jsonObject.has("cardnum"))
                    mClaimAuthorInfo.cardnum = (jsonObject.getString("cardnum"));
                // The list is rebuilt only when status is present; a reply without it leaves the
                // rows unchanged.
                if (jsonObject.has("status")){
                    mClaimAuthorInfo.status = jsonObject.getInt("status");
                    mClaimStatus = mClaimAuthorInfo.status;
                    setALData(mClaimStatus);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reply arrives as APPEAL_STATUS and goes to parseAppealStatus.
     */
    private void getAppealStatus(){
        AchieveLibData.getAppealStatus(alHandler, token, APPEAL_STATUS);
    }

    /**
     * Empty content is skipped. With result true it stores appealStatus and rebuilds the rows,
     * which are driven by mClaimStatus rather than appealStatus.
     */
    private void parseAppealStatus(String content) {
        LogSuperUtil.e("parseAppealStatus", content);
        if (!TextUtils.isEmpty(content)){
            try {
                JSONObject jsonObject = new JSONObject(content);
                if (jsonObject.getBoolean("result")){
                    appealStatus = jsonObject.getInt("status");
                    getALData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a new dialog on each call; both options dismiss it before opening their activity. Any
     * exception is printed and no dialog appears.
     */
    private void showAppealFailedDialog(){
        try {
            mAppealFailedDialog = new Dialog(mActivity);
            View contentView = LayoutInflater.from(mActivity).inflate(R.layout.layout_appeal_failed, null, false);
            mAppealFailedDialog.setContentView(contentView);
            mAppealFailedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Resets the field so it points to a dialog only while one exists.
                    mAppealFailedDialog = null;
                }
            });
            View reCreateLayoyt = contentView.findViewById(R.id.achievement_recreate);
            View reAppealLayoyt = contentView.findViewById(R.id.achievement_re_appeal);
            reCreateLayoyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The field still refers to this dialog here, because the dismiss listener
                    // runs only after this call.
                    DialogUtil.Dismiss(mAppealFailedDialog);
                    Intent intent = new Intent(mActivity, CreateAchieveLibraryActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    mActivity.startActivity(intent);
                }
            });
            reAppealLayoyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtil.Dismiss(mAppealFailedDialog);
                    Intent intent = new Intent(mActivity, AppealActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    mActivity.startActivity(intent);
                }
            });
            TextView causeTV = (TextView)contentView.findViewById(R.id.appeal_failed_cause);
            // An empty cause keeps whatever text the layout defines.
            if (!TextUtils.isEmpty(mClaimAuthorInfo.cause)){
                causeTV.setText(mClaimAuthorInfo.cause);
            }
            mAppealFailedDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only while its owner is still alive; code 0, the logout signal, dismisses a showing
     * progress dialog and hides the logout button.
     */
    private class MyHandler extends WeakHandler {

        public MyHandler(Object owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            BasePersonView view = (PersonView)getObject();
            if (view == null)
                return;
            if (msg.what == 0) {
                if (view.mProgressDialog != null && view.mProgressDialog.isShowing()){
                    DialogUtil.Dismiss(view.mProgressDialog);
                }
                mLogOut.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the same rows as getALData but from the given status, and for status 3 also opens the
     * appeal-failed dialog, so a failed-appeal reply from the server pops that dialog.
     */
    private void setALData(int status) {
        alData.clear();
        switch (status) {
            case 0://未拥有
                alData.add(new AchieveLibBean(R.mipmap.setup_base, getStringById(R.string.achievement_library), getStringById(R.string.uncreated)));
                break;
            case 1://已认领
                alData.add(new AchieveLibBean(R.mipmap.homepage, getStringById(R.string.my_home_page), ""));
                alData.add(new AchieveLibBean(R.mipmap.set_base, getStringById(R.string.claim_manage), ""));
                break;
            case 2://申诉中
                alData.add(new AchieveLibBean(R.mipmap.setup_base, getStringById(R.string.achievement_library), getStringById(R.string.appealing)));
                break;
            case 3://申诉失败
                alData.add(new AchieveLibBean(R.mipmap.setup_base, getStringById(R.string.achievement_library), getStringById(R.string.appeal_fail)));
                showAppealFailedDialog();
                break;
        }
        alAdapter.notifyDataSetChanged();
    }

}
