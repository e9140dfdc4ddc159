/*
 * Runs the personal page of the app: it shows whether the user is logged in, the masked user name,
 * the avatar, the daily sign-in state, the unread-message dot and the associated organization, and
 * it starts and finishes login and logout. Clicks, service callbacks and the static entry points
 * (LogOut, startLogin, showProgressDialog, updataOrganRelate, RefreshHeadImg) all send messages to
 * the static mMessageTaskHandler, which MessageTaskWeakHandler dispatches back onto the live
 * fragment. A login result arrives as what 0, and handleLoginStatus updates the account, the
 * views, the Watchers and a LOGIN_ACTION broadcast. Work for PreService is queued as integer codes
 * in mMission until the service connects, and EventBus events carry sign state, message counts,
 * third-party login results and organization info into the views. The static entry points do
 * nothing until initView has stored the handler, and initView must set that handler and the
 * account before refreshViewAccountInfo runs.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.drarorel.android.cajreader.ReaderExLib;
import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.UserData;
import com.drarorel.android.cnkimobile.event.AchieveLibEvent;
import com.drarorel.android.cnkimobile.event.LoginEvent;
import com.drarorel.android.cnkimobile.event.RelateStateEvent;
import com.drarorel.android.cnkimobile.event.SignEvent;
import com.drarorel.android.cnkimobile.event.ThirdLoginEvent;
import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.frame.function.FunctionEx;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.oper.ArticleHolder;
import com.drarorel.android.cnkimobile.library.oper.Favorite;
import com.drarorel.android.cnkimobile.library.re.Books;
import com.drarorel.android.cnkimobile.library.re.LibraryModel;
import com.drarorel.android.cnkimobile.person.AccociateOrgAfterLogIn;
import com.drarorel.android.cnkimobile.person.HasNewMessage;
import com.drarorel.android.cnkimobile.person.HasOrganMessage;
import com.drarorel.android.cnkimobile.person.HasScholarMessage;
import com.drarorel.android.cnkimobile.person.HasSubjectMessage;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimobile.person.OrgAccount;
import com.drarorel.android.cnkimobile.person.PersonView;
import com.drarorel.android.cnkimobile.person.RefreshUserHead;
import com.drarorel.android.cnkimobile.person.Relevance_Organ_oper;
import com.drarorel.android.cnkimobile.person.Relevance_Organ_oper_Imp;
import com.drarorel.android.cnkimobile.person.ThirdPartLogin;
import com.drarorel.android.cnkimobile.person.message.MyMessageActivity;
import com.drarorel.android.cnkimobile.person.net.PersonPhoneNumber;
import com.drarorel.android.cnkimobile.person.org.UserAccociateOrgInfoBean;
import com.drarorel.android.cnkimobile.pre.PreService;
import com.drarorel.android.cnkimobile.standard.WeakHandler;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimobile.watch.Watched;
import com.drarorel.android.cnkimobile.watch.Watcher;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.BAccountBalanceActivity;
import com.drarorel.android.cnkimoble.activity.BaseActivity;
import com.drarorel.android.cnkimoble.activity.LoginActivity;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.activity.MessageActivity;
import com.drarorel.android.cnkimoble.activity.PersonViewActivity;
import com.drarorel.android.cnkimoble.activity.RechargeActivity;
import com.drarorel.android.cnkimoble.bean.PersonInfoBean;
import com.drarorel.android.cnkimoble.manager.LoginManager;
import com.drarorel.android.cnkimoble.manager.MessageManager;
import com.drarorel.android.cnkimoble.manager.PushDeviceInfoManager;
import com.drarorel.android.cnkimoble.manager.UserDataManager;
import com.drarorel.android.cnkimoble.message.MessageChatReadEvent;
import com.drarorel.android.cnkimoble.message.MessageContentDBDao;
import com.drarorel.android.cnkimoble.message.MessageReceiveEvent;
import com.drarorel.android.cnkimoble.message.MessageServerUrl;
import com.drarorel.android.cnkimoble.message.MessageState;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.PersonRequestUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.FileInformation;
import com.drarorel.android.cnkimoble.util.LocalCacheUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MD5Encoder;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.util.NetStateDetect;
import com.drarorel.android.customview.RoundImageView;
import com.drarorel.android.server.AppStatistService;
import com.drarorel.android.server.ReceiveMsgService;
import com.drarorel.android.server.SyncBook;
import com.google.gson.Gson;
import com.calrilor.pullrefreshview.layout.BaseHeaderView;
import com.calrilor.pullrefreshview.layout.PullRefreshLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Besides being the page itself, the class is a Watched source whose attached Watchers get each
 * login status through update(int), a NetState listener that drives the no-network banner and font
 * downloads, and the refresh listener of the pull-down header.
 */
public class PersonFragment extends BaseFragment implements Watched,
        NetStateDetect.NetState, BaseHeaderView.OnRefreshListener {

    private static final int SELECT_PICTURE = 1;
    private static final int TAKE_PHOTO = 2;
    private static final int PHOTO_RESULT = 3;
    /**
     * Handler what that makes MessageTaskWeakHandler reload the avatar; it shares the value 7 with
     * ALL_ORGINFO, which belongs to the separate mMission code space.
     */
    public static final int REFRESHHEADIMG = 0x07;

    /**
     * Selects the branch of refreshUserView: LOGIN_Y fills in the user's details, and LOGIN_N
     * falls back to the logged-out layout.
     */
    public enum LOGSTATUS {
        LOGIN_Y, LOGIN_N
    }

    /**
     * Passed to PersonViewActivity by name through the VIEW extra, so MYCOMMENT travels as the
     * string "MYCOMMENT"; renaming a constant changes what the receiving screen gets.
     */
    public enum PERSONVIEW {
        MEWMESSAGE, MYCOMMENT, MYSUPPORT, MYFOOTPRINT, SECURITYVIEW, SETTING, PERSONINFO;
    }

    public static final String FUN_LOGIN = "fun_person_login";
    public static final String VIEW = "view";
    /**
     * The ints below serve two separate code spaces that reuse values: MessageTaskWeakHandler
     * reads MESSAGE 4, ORGANRELATED 5, PROGRESSDIALOG 6, SAVENEWMESSAGE 8, HEAD_IMG 9 and
     * REFRESHACCOUNTINFO 10, while MyConn reads the mMission codes 1 FONTS_DOWN, 2 FONTS_STOP, 3
     * ORGINFO, 4 MESSAGE, 7 ALL_ORGINFO and 8 SAVENEWMESSAGE.
     */
    public static final int SAVENEWMESSAGE = 8;
    public static final int RELATED =   0;
    public static final int UNRELATED = 1;
    public static final int ORGINFO = 3;
    public static final int MESSAGE = 4;
    public static final int PROGRESSDIALOG = 6;
    public static final int ALL_ORGINFO = 7;
    public static final int ORGANRELATED = 5;
    public static final int FONTS_DOWN = 1;
    public static final int FONTS_STOP = 2;
    public static final int GETPHONENUM = 4;
    public static final int PUSHINFO = 5;
    public static final int LOCATION_ACCOCIATE = 6;
    public static final int TESTORGAN = 8;
    public static final int REFRESHACCOUNTINFO = 10;

    /**
     * 0 is the what of login results: startLoginAction hands 0 to the token login, and case 0 of
     * MessageTaskWeakHandler turns the reply into handleLoginStatus.
     */
    public static final int WHAT_LOGIN_BY_ID = 0;
    public static final int WHAT_START_LOGIN = 2;
    public static final int WHAT_LOGOUT = 3;

    // 登陆状态改变的广播
    public static final String LOGIN_ACTION = "com.drarorel.android.cnkimoble.fragment.PersonFragment.LOGIN_ACTION";
    /**
     * Extra key of the LOGIN_ACTION broadcast; its int value is the status given to
     * handleLoginStatus, such as 2 after a successful login or 0 after a failed one.
     */
    public static final String LOGIN_STATUS = "LOGIN_STATUS";
    public static final int HEAD_IMG = 9;
    /**
     * Static, so it is shared by every instance: onDisConnected sets it, and onConnected reads and
     * clears it to tell a reconnect from other connection callbacks.
     */
    private static boolean disconnected;
    /**
     * Fields marked with ViewInject stay null until ViewUtils.inject runs in initView, so nothing
     * may touch them before that.
     */
    @ViewInject(R.id.ll_related)
    private LinearLayout ll_related;
    @ViewInject(R.id.tv_related_unit)
    private TextView tvRelatedUnit;

    /**
     * Receives PreService and then runs, in one pass, every task code that was queued in mMission
     * while the service was not yet bound.
     */
    private class MyConn implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((PreService.PreServiceBind) service).getService();
            // mMission is a HashSet, so each code runs at most once and the loop follows hash
            // order rather than the order the codes were added; queuing both 1 and 2 does not
            // guarantee that the stop runs after the download.
            for (Iterator<Integer> iterator = mMission.iterator(); iterator.hasNext(); ) {
                Integer item = iterator.next();
                switch (item) {
                    case 1:
                        mService.getEpubFont().downloadEpubFont();
                        break;
                    case 2:
                        mService.getEpubFont().stop();
                        break;
                    case 3:
                        mService.getAccociateOrgInfo();
                        break;
                    case 4:
                        mService.getMessageModel().getAuditMsg();
                        break;
                    case 7:
                        mService.getOrgInfo();
                        break;
                    case 8:
                        // Saves the current bHasNewMessage flag, which gotoMessage clears before
                        // it queues code 8.
                        mService.getMessageModel().saveNewMessage(bHasNewMessage);
                        break;
                    default:
                        break;
                }
            }
            // Cleared only after the loop; from now on mService is non-null, so callers run their
            // tasks directly instead of queuing them.
            mMission.clear();
            MyLog.v(TAG, "PersonFragment connected service");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    private ReceiveMsgService receiveMsgService;

    private boolean bHasNewMessage;
    /**
     * What code used when a login result is forwarded to the handler given to startLogin; it is
     * static, so the latest caller's value applies to every later result.
     */
    public static int loginBackMsg = 0;

    @ViewInject(R.id.tv_sign)
    private TextView tvSign;
    /**
     * Looked up from the activity, not from rootView, in initView, and null before that;
     * refreshUserHeadImg and setNoLoginView check for null so calls made before the lookup skip
     * the avatar.
     */
    private RoundImageView mIvAvatar;
    @ViewInject(R.id.person_user_name)
    private TextView mUserName;
    private TextView mLoginTime;
    private TextView mRoaming;
    @ViewInject(R.id.person_org_relate)
    private TextView mOrg;
    /**
     * The person_logging view, shown by the PROGRESSDIALOG message and hidden whenever a login
     * result or an offline start is handled.
     */
    private View mProgressDialog;
    @ViewInject(R.id.person_no_net)
    private View mNoNet;
    private View mPersonUserName;
    private PersonView mPersonView;
    private NetStateDetect mDetect;
    private MyConn mConnection;
    private PreService mService;

    private int sumCount = 0;
    private int organCount = 0;
    private int subjectCount = 0;
    private String TAG = "PersonFragment";

    /**
     * Set when an auto login fails, either offline in refreshViewAccountInfo or through
     * handleLoginStatus(0) after an automatic attempt; onClick then retries the stored account
     * instead of opening the login screen.
     */
    private boolean mAutoLoginFailed = false;
    /**
     * True from WHAT_START_LOGIN until the login result arrives as what 0; a second start request
     * while it is set is ignored.
     */
    private boolean mIsLogining = false;
    /**
     * Marks the current login attempt as automatic; handleLoginStatus copies it into
     * mAutoLoginFailed on failure and resets it after any result.
     */
    private boolean mAutoLogIn = false;
    /**
     * Codes of PreService tasks requested before the service connected; MyConn runs them and then
     * clears the set.
     */
    private Set<Integer> mMission = new HashSet<Integer>();
    private MyCnkiAccount mMyCnkiAccount;
    /**
     * Watchers in attach order, each present once, notified by update(int).
     */
    private List<Watcher> mWatchers = new ArrayList<Watcher>();

    private MessageContentDBDao mMsgChatDao;

    @ViewInject(R.id.person_refresh_header)
    private BaseHeaderView refreshHeader;
    @ViewInject(R.id.person_refresh_layout)
    private PullRefreshLayout refreshLayout;

    @ViewInject(R.id.tv_login)
    private TextView tvLogin;


    /**
     * Context for the login-failure tip: startLogin stores the caller's context here,
     * handleLoginStatus falls back to its own activity and clears it after use, and onDestroy
     * drops it.
     */
    private static WeakReference<Context> mAnother;

    /**
     * The application instance taken at construction; strings and display metrics are read from it
     * rather than from the hosting activity.
     */
    private Context context = CnkiApplication.getInstance();

    /**
     * Unit name and roaming text cached by the organization-info event so that an ORGANRELATED
     * message can redraw them; both are cleared when no organization is found.
     */
    private String mRoamingUnit = null;
    private String mRoamingTime = null;


    /**
     * Per-instance handler that keeps only a weak reference to this fragment; initView publishes
     * it through the static mMessageTaskHandler.
     */
    private MessageTaskWeakHandler mMessageTaskWeakHandler = new MessageTaskWeakHandler(this);
    /**
     * Static so the static entry points can reach the current page; it keeps pointing at the
     * handler of the last fragment whose view was initialized.
     */
    private static Handler mMessageTaskHandler;
    /**
     * Handler of the last startLogin caller, held weakly; case 0 forwards each login result to it
     * with loginBackMsg as what and the status as arg1.
     */
    private static WeakReference<Handler> mLoginHandler = null;

    /**
     * Login token taken from the sync utility on a successful login and used by getSign and by the
     * pull-to-refresh profile reload; it is null until the first success.
     */
    private String token;

    /**
     * Receives the profile reply of UserData.getUserInfo as msg.obj and passes its text to
     * parseData; this UserData is the imported data class, not the person.UserData used elsewhere
     * by its full name.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String  result = msg.obj.toString();
            parseData(result);
        }
    };

    /**
     * Cleared together with mIsLogining when a login result arrives.
     */
    private boolean mLogining = false;
    /**
     * Reply of ThirdPartLogin.ThirdAccountLogin: a successful ThirdAccountLogin becomes a
     * ThirdLoginEvent with token status 2, which onEventMainThread(ThirdLoginEvent) turns into
     * handleLoginStatus(2); a failed reply posts nothing.
     */
    private Handler handleThirdLogin = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mLogining = false;
            String method = msg.getData().getString("method");
            boolean success = msg.getData().getBoolean("success",false);
            if (method.equals("ThirdAccountLogin")){
                if(success == true){
                    EventBus.getDefault().post(new ThirdLoginEvent(true,2));
                }
            }

        }
    };

    /**
     * Connection to ReceiveMsgService; its connection-state callback is used to restart the auto
     * login while the user is still logged out.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            receiveMsgService = ((ReceiveMsgService.MyBinder) service).getService();
            receiveMsgService.setOnGetConnectState(new ReceiveMsgService.GetConnectState() {
                @Override
                public void GetState(boolean isConnected) {
                    // Posted through the fragment's handler so the account refresh runs on that
                    // handler's thread; it is skipped while the user is logged in or a login is
                    // already running.
                    mMessageTaskWeakHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!MyCnkiAccount.getInstance().isLogin() && !mIsLogining) {
                                refreshViewAccountInfo();
                            }
                        }
                    });
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };


    /**
     * Static entry point for logout; the WHAT_LOGOUT message resets mAutoLoginFailed and runs
     * perfomLogout on the fragment, and nothing happens when no page has been initialized.
     */
    public static void LogOut() {
        LogSuperUtil.i("loginout","out",1);
		if (mMessageTaskHandler != null)
			mMessageTaskHandler.sendEmptyMessage(WHAT_LOGOUT);
	}

    /**
     * Asks the live page to redraw the avatar from its cached file; ignored before initView.
     */
    public static void RefreshHeadImg(){
        if (mMessageTaskHandler!=null)
            mMessageTaskHandler.sendEmptyMessage(REFRESHHEADIMG);
    }

    /**
     * 更新关联机构显示，state 0 为已关联，其它为未关联（见 ORGANRELATED）
     */
    public static void updataOrganRelate(int state) {
        // With no initialized page the update is dropped; the state travels in arg1 of the
        // ORGANRELATED message.
        if (mMessageTaskHandler != null)
            mMessageTaskHandler.sendMessage(mMessageTaskHandler.obtainMessage(ORGANRELATED, state, 0));
    }

    @Override
    public void attach(Watcher w) {
        // Removing before adding keeps each Watcher only once and moves a re-attached one to the
        // end, so it is notified last.
        if (w == null) {
            return;
        }
        if (mWatchers.contains(w)) {
            mWatchers.remove(w);
        }
        mWatchers.add(w);
    }

    /**
     * Builds a slide of the no-network banner along its own height: show true moves it from
     * -height to 0 into view, and show false moves it from 0 to -height; with a 120 px banner the
     * hide runs from 0 to -120 over 500 ms.
     */
    public Animation createAnimotion(boolean show) {
        int start = show ? -mNoNet.getHeight() : 0;
        int end = (!show) ? -mNoNet.getHeight() : 0;
        Animation action = new TranslateAnimation(0, 0, start, end);
        action.setInterpolator(new AccelerateInterpolator());
        // Fill-after holds the end position until onAnimationEnd clears the animation.
        action.setFillAfter(true);
        action.setDuration(500);
        action.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The animation is cleared at the end and the banner is set to GONE only for a
                // hide, so after a show it stays VISIBLE in place.
                mNoNet.clearAnimation();
                if (!show) {
                    mNoNet.setVisibility(View.GONE);
                }
            }
        });
        return action;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        // Inflated without a parent, so container supplies no layout parameters to the root view.
        return inflater.inflate(R.layout.fragment_person_new, null, attachToRoot);
    }

    @Override
    public void detach(Watcher w) {
        // Detaching a null or unknown Watcher changes nothing.
        if (w == null) {
            return;
        }

        if (mWatchers.contains(w)) {
            mWatchers.remove(w);
        }
    }

    /**
     * Opens Favorite only while the activity is alive; REORDER_TO_FRONT brings an existing
     * Favorite instance forward instead of stacking a new one.
     */
    public void gotoFavorite() {
        if (mActivity != null && !mActivity.isFinishing()) {
            Intent intent = new Intent(mActivity, Favorite.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            mActivity.startActivity(intent);
        }
    }

    // gotoview
    private void gotoView(PERSONVIEW v) {
        // Callers check isRespondable2Click first, so mActivity is alive when this runs.
        Intent intent = new Intent(mActivity, PersonViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(PersonFragment.VIEW, v.toString());
        mActivity.startActivity(intent);
    }

    /**
     * Run as a CnkiTask job: handleLoginStatus(0) schedules it with CnkiTask.addJob(this,
     * "initCnkiAccount", "initCnkiAccount"), naming both this method and the annotation value, and
     * synchronized keeps it from overlapping syncBook on the same instance.
     */
    @Task(method = "initCnkiAccount")
    public synchronized void initCnkiAccount() {
        // Only an account marked for auto login gets its local data prepared: the user directory,
        // the reader document path, person.UserData and the book list function when one is
        // registered.
        if (mMyCnkiAccount.isAutoLogin()) {
            mMyCnkiAccount.getUserDir();
            ReaderExLib.SetSysMetrics("DocumentPath", mMyCnkiAccount.getUserDocumentsDir());
            com.drarorel.android.cnkimobile.person.UserData.initial(mMyCnkiAccount);
            FunctionEx fun = FunctionManager.getInstance().getFunctionEx(
                    Books.BOOKLIST);
            MyLog.v(TAG, "fun = " + fun);
            if (fun != null) {
                fun.runFunction(mMyCnkiAccount);
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Fills the ViewInject fields; everything below may use them.
        ViewUtils.inject(this, rootView);
        // The page's rows and buttons go to onClick.
        for (int id : new int[]{R.id.layout_person, R.id.login, R.id.tv_login, R.id.person_no_net, R.id.iv_message, R.id.ll_comment,
                R.id.ll_thumbs_up, R.id.ll_collection, R.id.ll_history, R.id.tv_sign, R.id.rl_account, R.id.tv_recharge}) {
            rootView.findViewById(id).setOnClickListener(this::onClick);
        }
        // Any PreService code queued before the view existed is dropped here.
        mMission.clear();
        mProgressDialog = rootView.findViewById(R.id.person_logging);
        mRoaming = (TextView) rootView.findViewById(R.id.roaming_org_info);
        mRoaming.setVisibility(View.GONE);
        MyLog.v(TAG, "mProgressDialog gone");
        mProgressDialog.setVisibility(View.GONE);
        // Starts in the logged-out layout; mIvAvatar is still null at this point, so the avatar is
        // set by later refreshes.
        setNoLoginView();
        // Must come before refreshViewAccountInfo, which sends WHAT_START_LOGIN through this
        // static field, and before any static entry point can reach the page.
        mMessageTaskHandler = mMessageTaskWeakHandler;
        // Also needed before refreshViewAccountInfo, which reads hasUserInfo and isAutoLogin from
        // this account.
        mMyCnkiAccount = MainActivity.getMyCnkiAccount();
        MyLog.v(TAG, "init MyCnkiAccount");
        // Both sync helpers get the same book class root and book manager before any login can
        // start a sync.
        MainActivity.GetSyncUtility().setBookInfo(
                com.drarorel.android.cnkimobile.person.UserData.getBookClassRoot(), Books.GetBooksManager());
        SyncBook.getInstance().setBookInfo(com.drarorel.android.cnkimobile.person.UserData.getBookClassRoot(),
                Books.GetBooksManager());
        MyLog.v(TAG, mMyCnkiAccount.hasUserInfo() + "auto login = "
                + mMyCnkiAccount.isAutoLogin());
        // With stored auto-login data this either starts a login or, when offline, shows the saved
        // account as not logged in.
        refreshViewAccountInfo();
        // Looked up after refreshViewAccountInfo, so an offline start inside that call skips the
        // avatar.
        mIvAvatar = (RoundImageView) mActivity.findViewById(R.id.person_portrait);
        mPersonView = new PersonView((BaseActivity) getActivity(), rootView);
        mPersonView.init();

        // The detector reports through onConnected, onDisConnected and the wifi callbacks;
        // onDestroy closes it.
        mDetect = new NetStateDetect(mActivity);
        mDetect.setConnectedListener(this);
        // The banner starts visible or hidden, without animation, to match the current network.
        if (CommonUtils.isNetworkConnected(mActivity)) {
            mNoNet.setVisibility(View.GONE);
        } else {
            mNoNet.setVisibility(View.VISIBLE);
        }

        mMsgChatDao = new MessageContentDBDao(mActivity);
        // From here on the Subscribe methods receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);


        refreshLayout.setCanPullUp(false);
        refreshHeader.setOnRefreshListener(this);
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        int width = metric.widthPixels;
        // Caps the shown name at 38.5% of the screen width, e.g. 415 px on a 1080 px wide screen.
        mUserName.setMaxWidth((int)(width * 0.385));
    }

    /**
     * Shared click handler for the rows and buttons wired in initView; most targets go through
     * isRespondable2Click, which also opens the login screen for a logged-out user.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_person || id == R.id.login || id == R.id.tv_login) {
            // Offline only adds a log line; the login handling below still runs.
            if (!CommonUtils.isNetworkConnected(mActivity)) {
                MyLog.v(TAG, "click " + MainActivity.getMyCnkiAccount().getStatus());
            }
            Resources res = CnkiApplication.getInstance().getResources();
            // Status 2 is the logged-in status set by handleLoginStatus, so a tap on the header
            // does nothing then.
            if (MainActivity.getMyCnkiAccount().getStatus() != 2) {
                int errorcode = MainActivity.GetSyncUtility().getLoginErrorCode();
                MyLog.v(TAG, "errorcode = " + errorcode);
                MyLog.v(TAG, "mAutoLoginFailed = " + mAutoLoginFailed);
                // After a failed auto login the stored account is retried through
                // WHAT_START_LOGIN, unless the last error code is -5023, -5005 or -1011; those
                // codes, like every other case, open the login screen.
                if (mAutoLoginFailed&&-5023!=errorcode&&-5005!=errorcode&&-1011!=errorcode) {
                    mAutoLogIn = true;
                    showProgressDialog();
                    if (null != mMessageTaskHandler) {
                        MyLog.v("xlogin", "run startlogin");
                        LogSuperUtil.i("commonpush","11");
                        mMessageTaskHandler.sendMessage(mMessageTaskHandler
                                .obtainMessage(WHAT_START_LOGIN));
                    }
                } else {
                    mAutoLogIn = false;
                    toLogin();
                }
            }
        } else if (id == R.id.person_no_net) {
            // The no-network banner opens the system settings.
            mActivity.startActivity(new Intent(
                    Settings.ACTION_SETTINGS));
        } else if (id == R.id.iv_message) {
            if (isRespondable2Click()) {
                Intent intent = new Intent(mActivity, MessageActivity.class);
                mActivity.startActivity(intent);
            }
        } else if (id == R.id.ll_comment) {
            if (isRespondable2Click()) {
                gotoView(PERSONVIEW.MYCOMMENT);
            }
        } else if (id == R.id.ll_thumbs_up) {
            if (isRespondable2Click()) {
                gotoView(PERSONVIEW.MYSUPPORT);
            }
        } else if (id == R.id.ll_collection) {
            if (isRespondable2Click()) {
                gotoFavorite();
            }
        } else if (id == R.id.ll_history) {
            if (isRespondable2Click()) {
                gotoView(PERSONVIEW.MYFOOTPRINT);
            }
        } else if (id == R.id.tv_sign) {
            // sign runs its own isRespondable2Click check.
            sign();
        } else if (id == R.id.rl_account) {
            if (isRespondable2Click()) {
                Intent intent = new Intent(mActivity, BAccountBalanceActivity.class);
                mActivity.startActivity(intent);
            }
        } else if (id == R.id.tv_recharge) {
            if (isRespondable2Click()) {
                gotoActivity(RechargeActivity.class);
            }
        }
    }

    @Override
    public void onConnected() {
        if (disconnected) {
            update();
        }
        disconnected = false;
        if (mNoNet.getVisibility() == View.VISIBLE) {
            mNoNet.startAnimation(createAnimotion(false));
        }

        Pair<Long, Boolean> diff = CnkiApplication.getApp().getDiff();

        // A null pair or a false second value means the difference is not settled; without a bound
        // service the request is skipped until the next connect.
        if (null == diff || !diff.second) {
            if (null != mService) {
                mService.getSystemTime();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers with FunctionManager and binds both services already in onCreate, so
        // PreService may connect before or after initView; onDestroy undoes both.
        super.onCreate(savedInstanceState);
        FunctionManager.getInstance().register(this);
        mConnection = new MyConn();
        bind();
    }

    @Override
    public void onDestroy() {
        // Teardown releases FunctionManager, the detector, EventBus and both services, then
        // removes the pending messages of every handler so none reaches this destroyed fragment.
        FunctionManager.getInstance().unregister(this);
        mDetect.close();
        // Guarded because the registration happens in initView, which may not have run.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        unbind();
        super.onDestroy();
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        if(null != handleThirdLogin){
            handleThirdLogin.removeCallbacksAndMessages(null);
        }
        if(null != mLoginHandler && null != mLoginHandler.get()){
            mLoginHandler.get().removeCallbacksAndMessages(null);
        }
        if(null != mMessageTaskHandler){
            mMessageTaskHandler.removeCallbacksAndMessages(null);
        }
        if(null != mMessageTaskWeakHandler){
            mMessageTaskWeakHandler.removeCallbacksAndMessages(null);
        }
        // Drops the tip context so no activity is held for a later login failure.
        mAnother = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDisConnected(boolean wifiEnable, boolean powerSavingEnable) {
        disconnected = true;
        mNoNet.setVisibility(View.VISIBLE);
        mNoNet.startAnimation(createAnimotion(true));
    }

    /**
     * 开个线程处理用户的绑定
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(AccociateOrgAfterLogIn arg) {
        // Runs on an EventBus background thread; the relate result comes back as a SAVENEWMESSAGE
        // message on mMessageTaskWeakHandler.
        String token = MainActivity.GetSyncUtility().getToken();
        LogSuperUtil.i("leadermanager", "AccociateOrgAfterLogIn event,userToken=" + token);
        if (null == token) {    //没有token，不进行绑定操作
            return;
        }

        Relevance_Organ_oper_Imp accociateOrgImp = new Relevance_Organ_oper_Imp();
        Relevance_Organ_oper accociateOrgUtil = new Relevance_Organ_oper(
                accociateOrgImp);
        List<OrgAccount> list = new ArrayList<OrgAccount>();
        for (OrgAccount acco : com.drarorel.android.cnkimobile.person.UserData.mOrgAccountList) {  //取出选中的OrgAccount
            if (acco.getSeleted()) {
                list.add(acco);
            }
        }
        // 发送绑定请求(有位置信息)
        accociateOrgUtil.relateOrganAccount(list, MainActivity.mLongitude,
                MainActivity.mLatitude, mMessageTaskWeakHandler, SAVENEWMESSAGE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        if (!event.isLogin()) {
            tvSign.setText(context.getResources().getString(R.string.sign_in));
            tvSign.setSelected(false);
            CnkiApplication.onLoginOut();
            checkMsgCount();
        } else {
            CnkiApplication.chatMsgCount = mMsgChatDao
                    .queryMessageCount(MessageState.STATE_UNREAD);
            checkMsgCount();
        }
    }

    @Override
    public void onRefresh(BaseHeaderView twinklingRefreshLayout) {
        if (MainActivity.getMyCnkiAccount().isLogin()) {
            getSign();
            UserData.getUserInfo(handler, token);
            EventBus.getDefault().post(new AchieveLibEvent());
        } else {
            stopRefershHeader();
        }
    }

    @Override
    public void onResume() {
        // Each resume re-reads the sign state with the stored user token, and the reply reaches
        // the view through a SignEvent.
        super.onResume();
        getSignStatus();
    }

    @Override
    public void onWifiConneted() {
        try {
            if (mService == null)
                mMission.add(1);
            else
                mService.getEpubFont().downloadEpubFont();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onWifiDisConnected() {
        MyLog.v(TAG, "wifi disconnected");
        try {
            // Code 2 queues the stop of the font download until PreService connects.
            if (mService == null)
                mMission.add(2);
            else
                mService.getEpubFont().stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Directory for third-party avatars, computed once when the class loads; each file in it is
     * named by the MD5 of the head URL.
     */
    private static final String LOCAL_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/TTKN/AgencyLibrary/splash_image";

    @SuppressLint("NewApi")
    private void refreshUserHeadImg() {
        if (mIvAvatar == null) {
            return;
        }
        File headTarget = null;
        if (MainActivity.getMyCnkiAccount().isLogin()) {
            boolean isThirdLogin = MyCnkiAccount.getInstance().getIsThirdLogin();
            if(isThirdLogin){
                String file_str = null;
                try {
                    // A hashing failure leaves file_str null, which falls through to the
                    // placeholder.
                    file_str = MD5Encoder.encode(MainActivity.getMyCnkiAccount().getHeadUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(file_str)) {
                    File dir = new File(LOCAL_PATH);
                    headTarget = new File(dir, file_str);
                }
            }else{
                headTarget = new File(MainActivity.getMyCnkiAccount().getUserDir(), "head.jpg");
            }
            if (headTarget != null && headTarget.exists()) {
                Drawable b = Drawable.createFromPath(headTarget.getAbsolutePath());
                mIvAvatar.setImageDrawable(b);
            } else {
                mIvAvatar.setImageResource(R.mipmap.person_portrait_loggedin);
            }
        } else {
            mIvAvatar.setImageResource(R.mipmap.person_portrait);
        }
    }

    /**
     * The avatar is refreshed first, so for LOGIN_N setNoLoginView then replaces it with
     * head_notlogin.
     */
    private void refreshUserView(LOGSTATUS status) {
        refreshUserHeadImg();
        switch (status) {
            case LOGIN_Y:
                String nickname = MainActivity.getMyCnkiAccount().getPhoneNum();
                String username = MainActivity.getMyCnkiAccount().getUserName();
                // A valid phone number is shown with its middle four digits hidden, e.g.
                // 13812345678 becomes 138****5678; the phone field is used when it equals the user
                // name, otherwise the user name itself is checked, and any other name is shown as
                // it is.
                if (null != nickname && nickname.equals(username) && CommonUtils.isValidPhoneNumber(nickname)) {
                    String userNameSecretUI = nickname.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                    mUserName.setText(userNameSecretUI);
                } else if (CommonUtils.isValidPhoneNumber(username)) {
                    String userNameSecretUI = username.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                    mUserName.setText(userNameSecretUI);
                } else {
                    mUserName.setText(username);
                }

                setLogInDate();

                // The organization line and the relate row appear, and the login prompt hides.
                mOrg.setVisibility(View.VISIBLE);
                tvLogin.setVisibility(View.GONE);
                ll_related.setVisibility(View.VISIBLE);

                break;
            case LOGIN_N:

                setNoLoginView();
                break;
        }
    }

    //未登录状态
    private void setNoLoginView() {
        // Also called from initView before mIvAvatar is looked up, hence the null check.
        mUserName.setText(R.string.havenot_log_in);
        ll_related.setVisibility(View.GONE);
        mOrg.setVisibility(View.GONE);
        tvLogin.setVisibility(View.VISIBLE);
        if(null != mIvAvatar) {
            mIvAvatar.setImageResource(R.mipmap.head_notlogin);
        }
    }

    /**
     * Acts only when the account has stored user info and auto login is on; otherwise the page
     * stays as it is.
     */
    private void refreshViewAccountInfo() {
        LogSuperUtil.i("commonpush","fk",1);
        String userName;
        if (mMyCnkiAccount.hasUserInfo()) {
            if (mMyCnkiAccount.isAutoLogin()) {
                MyLog.v(TAG, "showProgressDialog");
                // The progress view is shown before the network check and hidden again on the
                // offline path.
                showProgressDialog();
                {
                    if (CommonUtils.isNetworkConnected(mActivity)) {
                        mAutoLoginFailed = false;
                        mAutoLogIn = true;

                        // A stored third-party login for qq, sina or weixin logs in through
                        // ThirdPartLogin with handleThirdLogin; any other stored name, or no
                        // third-party data, takes the normal WHAT_START_LOGIN path.
                        Map<String, String> info = com.drarorel.android.cnkimobile.person.UserData.getThirdLoginInfo();
                        if (null != info && info.size() > 0) {
                            String thirdId = info.get("ThirdUserId");
                            String thirdName = info.get("ThirdName");
                            if (thirdName.equals("qq") || thirdName.equals("sina") || thirdName.equals("weixin")) {
                                ThirdPartLogin.ThirdAccountLogin(handleThirdLogin, thirdId, thirdName);

                            } else {
                                mMessageTaskHandler.sendMessage(mMessageTaskHandler.obtainMessage(WHAT_START_LOGIN));
                            }
                        } else {
                            MyLog.v(TAG, "auto login");
                            LogSuperUtil.i("commonpush","自动登录");
                            mMessageTaskHandler.sendMessage(mMessageTaskHandler.obtainMessage(WHAT_START_LOGIN));
                        }
                    } else {
                        // Offline the saved account is shown as logged out: banner, masked name,
                        // mAutoLoginFailed so a tap retries, and status 0; the local user data and
                        // the book manager are then set up for offline reading, and the download
                        // list is emptied.
                        MyLog.v(TAG, "net disconnected");
                        mNoNet.setVisibility(View.VISIBLE);
                        mNoNet.startAnimation(createAnimotion(true));
                        MyLog.v(TAG, "mProgressDialog gone");
                        mProgressDialog.setVisibility(View.GONE);
                        if (CommonUtils
                                .isValidPhoneNumber(mMyCnkiAccount.getUserName())) {
                            userName = mMyCnkiAccount.getUserName();
                            String userNameSecretUI = userName.replaceAll(
                                    "(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                            mUserName.setText(userNameSecretUI);
                        } else {
                            mUserName.setText(mMyCnkiAccount.getUserName());
                        }
                        // Lets onClick retry the stored account once the user taps the header.
                        mAutoLoginFailed = true;
                        mMyCnkiAccount.setStatus(0);
                        refreshUserHeadImg();
                        if (mMyCnkiAccount.isAutoLogin()) {
                            mMyCnkiAccount.getUserDir();
                            ReaderExLib.SetSysMetrics("DocumentPath",
                                    mMyCnkiAccount.getUserDocumentsDir());
                            com.drarorel.android.cnkimobile.person.UserData.initial(mMyCnkiAccount);
                            Books.GetBooksManager().initial(mMyCnkiAccount);
                            ArticleHolder holder = ArticleHolder
                                    .getInstance();
                            ArticleHolder.GetCnkiArticlesDownloadManager()
                                    .clearDownloadList();
                        }
                    }
                }
            }
        }
    }

    /**
     * Static so other code can show the logging-in state; the PROGRESSDIALOG message hides the
     * login prompt and shows person_logging.
     */
    public static void showProgressDialog() {
        if (mMessageTaskHandler != null)
            mMessageTaskHandler.sendEmptyMessage(PROGRESSDIALOG);
    }

    @SuppressLint("SimpleDateFormat")
    public void setLogInDate() {
        String dataFormat;
        if (CnkiApplication.mLocal == CnkiApplication.LOCAL.CHINESE_SIMPLE) {
            dataFormat = "yyyy-MM-dd";
        } else {
            dataFormat = "dd-MM-yyyy";
        }
        SimpleDateFormat formatter = new SimpleDateFormat(dataFormat);
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String formatterstr = formatter.format(curDate);

        String loginTime = getString(R.string.login_time)
                + formatterstr;
    }

    /**
     * The red dot on the message icon follows the application's summed message count: visible
     * above 0, hidden at 0 or below.
     */
    private void checkMsgCount() {
        CnkiApplication.sumMsgcount = CnkiApplication.getSumMsgcount();
        LogSuperUtil.i("Tag", "sumMsgcount=" + CnkiApplication.sumMsgcount);
        if (CnkiApplication.sumMsgcount > 0) {
            rootView.findViewById(R.id.message_red).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.message_red).setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        MyLog.v(TAG, "isVisibleToUser = " + isVisibleToUser);
    }


    /**
     * Null-checked because replies can arrive before initView has injected the header.
     */
    public void stopRefershHeader() {
        if(null != refreshHeader) {
            refreshHeader.stopRefresh();
        }
    }

    /**
     * Runs as the CnkiTask job scheduled after a successful login; handleLoginStatus passes the
     * Java name syncBook and this annotation value syncBooks, so renaming either means changing
     * that call too.
     */
    @Task(method = "syncBooks")
    public synchronized void syncBook() {
        // Unlike initCnkiAccount it runs whatever the auto-login setting is, and then starts a
        // full book sync.
        ReaderExLib.SetSysMetrics("DocumentPath",
                mMyCnkiAccount.getUserDocumentsDir());
        com.drarorel.android.cnkimobile.person.UserData.initial(mMyCnkiAccount);
        FunctionEx fun = FunctionManager.getInstance().getFunctionEx(
                Books.BOOKLIST);
        MyLog.v(TAG, "fun = " + fun);
        if (fun != null) {
            fun.runFunction(mMyCnkiAccount);
        }
        MainActivity.GetSyncUtility();
        SyncBook.getInstance().doSyncAll();
    }

    @Override
    public void update(int loginStatus) {
        for (Iterator<Watcher> iterator = mWatchers.iterator(); iterator.hasNext(); ) {
            Watcher item = iterator.next();
            item.update(loginStatus);
        }
    }

    @Override
    public void update() {

    }

    /**
     * Starts a new MessageManager on the application context after each organization update.
     */
    private void getMessgae() {
        new MessageManager().init(context);
    }

    /**
     * Sends a sign-in with the login token. On result true a nonzero status marks the button
     * signed, showing the signed dialog when it was already selected and the success dialog
     * otherwise, and status "0" changes nothing; a false result shows the tip for a known error
     * code, or a generic error.
     */
    private void sign() {
        if (isRespondable2Click()) {
            PersonRequestUtil.addSign(MainActivity.GetSyncUtility().getToken(),
                    "", new OkHttpUtil.MyOkHttpCallBack() {
                        @Override
                        public void onSucc(String result) {
                            LogSuperUtil.i("Tag", "签到成功" + result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // getString accepts either a JSON boolean or the string "true"
                                // here, since Android's JSONObject converts the value to text.
                                if (jsonObject.getString("result").equals("true")) {
                                    String status = jsonObject.getString("status");
                                    if (!status.equals("0")) {
                                        if (tvSign.isSelected()) {
                                            CommonUtils.showSignDialog(mActivity, R.string.signed);
                                        } else {
                                            tvSign.setText(context.getResources().getString(R.string.signed));
                                            tvSign.setSelected(true);
                                            CommonUtils.showSignDialog(mActivity, R.string.sign_in_success);
                                        }
                                    }
                                } else {
                                    if (TipManager.getInstance().isContainsCode(jsonObject.getString("errorcode"))) {
                                        TipManager.getInstance().show(mActivity, jsonObject.getString("errorcode"));
                                    } else {
                                        CommonUtils.show(mActivity, context.getResources().getString(R.string.error_message));
                                    }
                                }
                            } catch (JSONException e) {
                                // A malformed reply is only logged; network failures reach onFail,
                                // which does nothing.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(String error) {
                        }
                    });
        }
    }


    /**
     * Shows the auditing state: roaming and unit lines hidden, auditing text in the organization
     * line.
     */
    private void auditting() {
        mRoaming.setVisibility(View.GONE);
        tvRelatedUnit.setVisibility(View.GONE);
        mOrg.setText(CnkiApplication.getInstance().getResources()
                .getString(R.string.auditing));
    }

    /**
     * Same layout as auditting, with the not-associated text.
     */
    private void noRelate() {
        mRoaming.setVisibility(View.GONE);
        tvRelatedUnit.setVisibility(View.GONE);
        mOrg.setText(CnkiApplication.getInstance().getResources()
                .getString(R.string.not_associated));
    }


    /**
     * Reads the sign state with the login token; the refresh header stops on every outcome,
     * including when isRespondable2Click refuses.
     */
    private void getSign() {
        if (isRespondable2Click()) {
            PersonRequestUtil.getSign(token, new OkHttpUtil.MyOkHttpCallBack() {
                @Override
                public void onSucc(String result) {
                    LogSuperUtil.i("Tag", "签到活动" + result);
                    stopRefershHeader();
                    // The reply may arrive after the fragment has left its activity, so the views
                    // update only while it is still added.
                    if (isAdded() && !isDetached()) {
                        try {
                            final JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getString("result").equals("true")) {
                                // Status "0" means not yet signed; any other value with result
                                // true counts as signed.
                                if (jsonObject.getString("status").equals("0")) {
                                    tvSign.setText(context.getResources().getString(R.string.sign_in));
                                    tvSign.setSelected(false);
                                } else {
                                    tvSign.setText(context.getResources().getString(R.string.signed));
                                    tvSign.setSelected(true);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFail(String error) {
                    stopRefershHeader();
                    CommonUtils.show(mActivity, error);
                }
            });
        } else {
            stopRefershHeader();
        }
    }

    /**
     * Uses UserInfoUtil's token rather than the token field, which stays null until this page
     * completes a login; failures are ignored.
     */
    private void getSignStatus() {
        PersonRequestUtil.getSign(UserInfoUtil.getUserToken(), new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                parseSignInfo(result);
            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    /**
     * Maps the profile JSON with Gson, starts the avatar download and copies the fields into the
     * account; when the account still has no phone number it asks PersonPhoneNumber, whose reply
     * comes back as a MESSAGE message.
     */
    private void parseData(String data)
    {
        MyLog.v("userhead","result = " + data);
        Gson gson = new Gson();
        PersonInfoBean result;
        try {
            result = gson.fromJson(data, PersonInfoBean.class);
            String imgUrl = result.imageurl;
            if (!TextUtils.isEmpty(imgUrl)) {
                downLoadImg(imgUrl);
            }
            MainActivity.getMyCnkiAccount().setHeadUrl(imgUrl);
            MainActivity.getMyCnkiAccount().setRealName(result.name);
            MainActivity.getMyCnkiAccount().setDistinction(result.sex);
            MainActivity.getMyCnkiAccount().setBirthday(result.birthday);
            // A mobile containing '*' is a masked value and does not overwrite the stored number.
            if (null != result.mobile  && !result.mobile.contains("*")) {
                MainActivity.getMyCnkiAccount().setPhoneNum(result.mobile);
            }
            MainActivity.getMyCnkiAccount().setEmail(result.email);
            MainActivity.getMyCnkiAccount().setMajor(result.major);
            MainActivity.getMyCnkiAccount().setUnitName(result.unitname);

            if(TextUtils.isEmpty(MainActivity.getMyCnkiAccount().getPhoneNum())){
                Map<String, Object> map = new HashMap<>();
                map.put("handler", mMessageTaskWeakHandler);
                map.put("what", MESSAGE);
                PersonPhoneNumber.getData(map, MESSAGE);
            }
        } catch (Exception e) {
            // Any failure, including a null bean from empty input, is caught and logged, leaving
            // the fields set so far in place.
            e.printStackTrace();
        }
    }

    /**
     * Wraps the URL so that Glide sends the account's user name and token as the UserName and
     * UserToken headers.
     */
    private GlideUrl addHeader(String url ) {
        String userName = MainActivity.getMyCnkiAccount().getUserName();
        String imagUrl = url;
        String userToken = UserInfoUtil.getUserToken();

        return new GlideUrl(imagUrl, new LazyHeaders.Builder()
                .addHeader("UserName", userName)
                .addHeader("UserToken", userToken).build());
    }

    private void downLoadImg(String path){
        if (!TextUtils.isEmpty(path)){
            String url = (MessageServerUrl.URL_DOWNLOAD_PIC + path).replace("@", "\\");
            Glide.with(CnkiApplication.getInstance())
                    .load(addHeader(url))
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(@NonNull GlideDrawable resource, @Nullable GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // Only signals HEAD_IMG; the handler then reads the avatar from
                            // LocalCacheUtils rather than from this drawable.
                            if (null != resource) {
                                Message message = mMessageTaskWeakHandler.obtainMessage();
                                message.what = HEAD_IMG;
                                mMessageTaskWeakHandler.sendMessage(message);
                            }
                        }
                    });
        }
    }

    private void gotoActivity(Class pActivity) {
        Intent intent = new Intent(mActivity, pActivity);
        mActivity.startActivity(intent);
    }

    /**
     * Clears the new-message flag, saves it through PreService or queues code 8, hides the red dot
     * by calling the HasNewMessage handler directly, and opens MyMessageActivity.
     */
    private void gotoMessage()
    {
        bHasNewMessage = false;

        if (null == mService) {
            mMission.add(8);
        } else {
            mService.getMessageModel().saveNewMessage(bHasNewMessage);
        }

        HasNewMessage messageState = new HasNewMessage(false);
        onEventMainThread(messageState);


        Intent intent = new Intent(mActivity, MyMessageActivity.class );
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        mActivity.startActivity(intent);
    }

    /**
     * Binds both services with BIND_AUTO_CREATE on the host activity, so the fragment must be
     * attached when onCreate calls this.
     */
    private void bind() {
        Intent mIntent = new Intent(getActivity(), ReceiveMsgService.class);
        getActivity().bindService(mIntent, serviceConnection, Context.BIND_AUTO_CREATE);


        boolean  bret = getActivity().bindService(new Intent(getActivity(),
                PreService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * ReceiveMsgService is unbound whenever serviceConnection exists; PreService is unbound
     * whenever mConnection exists.
     */
    private void unbind() {
        // Uses getActivity(), so it must run while the fragment is still attached, as it does from
        // onDestroy.
        if(serviceConnection != null){
            getActivity().unbindService(serviceConnection);
        }
        if (mConnection != null)
            getActivity().unbindService(mConnection);
    }

    /**
     * Returns false quietly when the activity is gone or the network is down; a logged-out user is
     * also sent to LoginActivity before false is returned.
     */
    private boolean isRespondable2Click() {

        if (mActivity == null || mActivity.isFinishing()) {
            return false;
        }

        if(!CommonUtils.isNetworkConnected(mActivity))
            return  false;

        if (!MainActivity.getMyCnkiAccount().isLogin()) {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            mActivity.startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * UI and account state switch to logged out on the calling thread, and the slower data
     * teardown then runs on a new thread.
     */
    private void perfomLogout() {
        LogSuperUtil.i("loginout","执行注销代码");
        mAutoLogIn = false;
        MainActivity.getMyCnkiAccount()
                .setStatus(0);
        refreshUserView(LOGSTATUS.LOGIN_N);
        update(0);
        mRoaming.setVisibility(View.GONE);
        rootView.findViewById(R.id.message_red).setVisibility(View.GONE);
        LoginManager.getInstance().loginOut();
        Intent intent = new Intent();
        intent.setAction("logout");
        CnkiApplication.getInstance().sendBroadcast(intent);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Read before the logout calls so that the optional delete at the end targets the
                // directory the user had while logged in.
                String path = MainActivity.getMyCnkiAccount().getUserDir();
                MainActivity.GetSyncUtility().logout();
                MainActivity.getMyCnkiAccount().setLoginMode(0);
                saveAllData();
                com.drarorel.android.cnkimobile.person.UserData.logout();
                com.drarorel.android.cnkimobile.person.UserData.initial(MainActivity.getMyCnkiAccount());
                // Posted from this worker thread; the LoginEvent subscriber here uses
                // ThreadMode.MAIN, so EventBus delivers it on the main thread.
                triggerLoginEvent(false);
                Books.GetBooksManager().initial(MainActivity.getMyCnkiAccount());
                ArticleHolder holder = ArticleHolder.getInstance();
                ArticleHolder.GetCnkiArticlesDownloadManager().clearDownloadList();
                // The library book list is rerun with code 0 and no parameters so it reflects the
                // logged-out state.
                FunctionEx fun = FunctionManager.getInstance().getFunctionEx(LibraryModel.BOOKLIST);
                if (fun != null) {
                    Vector<Object> params = new Vector<Object>();
                    fun.runFunction(0, params);
                    LogSuperUtil.i("loginout", "refresh repository");
                }
                // The reader's document path moves to the documents directory person.UserData
                // reports after logout.
                ReaderExLib.SetSysMetrics("DocumentPath", com.drarorel.android.cnkimobile.person.UserData.getDocumentsDir());
                if (com.drarorel.android.cnkimobile.person.UserData.mDeleteCacheAfterLogout) {
                    File dir = new File(path);
                    FileInformation.RecursionDeleteFile(dir);
                }

                MyLog.v(TAG, "name = " + mMyCnkiAccount.getUserName());
            }
        }).start();
    }

    public void saveAllData() {
        UserDataManager.saveAllData(mActivity);
    }

    /**
     * Central handler of a login result: status 0 resets the account and shows the error tip, and
     * status 2 marks it logged in and starts the follow-up work. Every status then redraws the
     * avatar, updates the Watchers and broadcasts LOGIN_ACTION; other statuses skip both branches.
     */
    private void handleLoginStatus(int status) {
        MyLog.v(TAG, "login(n = )" + status);
        MyLog.v(TAG, "mProgressDialog gone");
        // Hidden first because every result ends the logging-in state.
        mProgressDialog.setVisibility(View.GONE);

        if (status == 0) {
            mMyCnkiAccount.setStatus(0);
            // Prepares the local data of an auto-login account in the background even though the
            // login failed.
            CnkiTask.addJob(this, "initCnkiAccount", "initCnkiAccount");
            refreshUserView(LOGSTATUS.LOGIN_N);
            triggerLoginEvent(false);
            MyLog.i("loginout","退出登录");
            LoginManager.getInstance().getLoginErrorMsg();
            if (CommonUtils.isValidPhoneNumber(mMyCnkiAccount.getUserName())) {
                String userName = mMyCnkiAccount.getUserName();
                String userNameSecretUI = userName.replaceAll(
                        "(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                mUserName.setText(userNameSecretUI);
            } else {
                mUserName.setText(mMyCnkiAccount.getUserName());
            }

            // Only a failed automatic attempt counts as an auto-login failure; a failed manual
            // login leaves the retry path of onClick closed.
            mAutoLoginFailed = mAutoLogIn;
            MyLog.v(TAG, "mAutoLoginFailed = " + mAutoLoginFailed);
            // A context set by startLogin takes precedence; otherwise the tip goes to this
            // fragment's activity while it is running, and the reference is cleared either way.
            if(null ==mAnother) {
                mAnother = new WeakReference<Context>(getActivity());
            }
            if((null != mAnother) && (mAnother.get() != null) && (!((Activity)mAnother.get())
                    .isFinishing())) {
                TipManager.getInstance().show(mAnother.get(),String.format("%s", MainActivity
                        .GetSyncUtility().getLoginErrorCode()));
            }
            mAnother = null;
        } else if (status == 2) {
            try {
                // Success path; any exception in it is logged and the common steps after the
                // branches still run.
                mAutoLoginFailed = false;
                mMyCnkiAccount.setStatus(2);
                mMyCnkiAccount.getUserDir();
                mMyCnkiAccount.setLoginMode(1);
                CnkiTask.addJob(this, "syncBook", "syncBooks");
                Map<String, Object> map = new HashMap<>();
                map.put("handler", mMessageTaskWeakHandler);
                map.put("what", MESSAGE);
                // The phone lookup reply arrives as a MESSAGE message.
                PersonPhoneNumber.getData(map, MESSAGE);
                // Audit messages and organization info are requested now, or queued as codes 4 and
                // 7 until PreService connects.
                if (null == mService) {
                    mMission.add(MESSAGE);
                    mMission.add(ALL_ORGINFO);
                } else {
                    mService.getMessageModel().getAuditMsg();
                    mService.getOrgInfo();
                }

                refreshUserView(LOGSTATUS.LOGIN_Y);

                //登录后获取个人资料
                token = MainActivity.GetSyncUtility().getToken();
                // The profile reply reaches parseData through handler.
                UserData.getUserInfo(handler, token);
                com.drarorel.android.cnkimobile.person.UserData.saveSetting();
                LogSuperUtil.i(TAG, "end success");
                LogSuperUtil.i("commonpush","登录成功");

                LogSuperUtil.i("Tag", "登录成功");
                LogSuperUtil.d("message_chat", "登录成功");
                // triggerLoginEvent also pushes device info and reloads the sign state; the sticky
                // library event follows.
                triggerLoginEvent(true);
                triggerAchieveLib();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reset for every status, so the next attempt counts as manual unless a caller sets it
        // again.
        mAutoLogIn = false;
        refreshUserHeadImg();
        update(status);

        // Sent on the application so receivers outside this page learn the new status through the
        // LOGIN_STATUS extra.
        Intent intent = new Intent();
        intent.setAction(LOGIN_ACTION);
        intent.putExtra(LOGIN_STATUS, status);
        CnkiApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * Static login entry point for other screens: the caller's context, handler and what code are
     * stored first so either path below can answer.
     */
    public static void startLogin(Handler handle, int what, Context context) {
        mAnother = new WeakReference<Context>(context);
        mLoginHandler = new WeakReference<Handler>(handle);
        loginBackMsg = what;
        MyLog.v("xlogin", "run startlogin");
        // The program's MainActivity shows LawMyAccountFragment, so no PersonFragment set the
        // handler: the token then logs in and answers handle itself (a caller without one, such as
        // the sign-up, gets a handler that drops the answer); a refusal shows its tip in the
        // context, as handleLoginStatus does.
        if (null == mMessageTaskHandler) {
            final Handler answer = null != handle ? handle : new Handler(Looper.getMainLooper());
            MainActivity.GetCnkiToken().startLogin(MainActivity.getMyCnkiAccount(), new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.arg1 == 0 && context instanceof Activity && !((Activity) context).isFinishing()) {
                        TipManager.getInstance().show(context, String.format("%s", MainActivity
                                .GetSyncUtility().getLoginErrorCode()));
                    }
                    answer.sendMessage(answer.obtainMessage(msg.what, msg.arg1, 0));
                }
            }, what);
            return;
        }
        // With a live page the login runs through its WHAT_START_LOGIN, and case 0 later forwards
        // the status to handle under loginBackMsg.
        mMessageTaskHandler.sendEmptyMessage(PersonFragment.WHAT_START_LOGIN);
    }

    /**
     * Starts the sync thread, marks the account as logging in with status 1, and gives the token
     * login this page's weak handler with what 0, so the result lands in case 0.
     */
    private void startLoginAction() {
        MainActivity.GetSyncUtility().startSyncThread();
        mMyCnkiAccount.setStatus(1);
        MainActivity.GetCnkiToken().startLogin(mMyCnkiAccount, mMessageTaskWeakHandler, 0);
    }

	/**
	 * 回到登录界面
	 */
	private void toLogin() {
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		intent.addFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
		startActivity(intent);
	}

    /**
     * 通知软件库登录
     */
    private void triggerAchieveLib() {
        // Sticky, so a library subscriber that registers later still receives the latest login
        // notice.
        EventBus.getDefault().postSticky(new AchieveLibEvent());
    }

    /**
     * Only a login sends device info and reloads the sign state; both directions post LoginEvent
     * and tell AppStatistService through the is_login extra.
     */
    private void triggerLoginEvent(boolean login) {
        if(login){
            PushDeviceInfoManager.getInstance().sendDeviceInfo();
        }
        EventBus.getDefault().post(new LoginEvent(login));
        Intent appIntent = new Intent(mActivity,AppStatistService.class);
        appIntent.putExtra("is_login", login);
        mActivity.startService(appIntent);
        if (login){
            getSign();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SignEvent param) {
        if (param.isSigned()) {
            tvSign.setText(context.getResources().getString(R.string.signed));
            tvSign.setSelected(true);
        } else {
            tvSign.setText(context.getResources().getString(R.string.sign_in));
            tvSign.setSelected(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RelateStateEvent param) {
        refreshRelateState(param.mRelate);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThirdLoginEvent event){
        LogSuperUtil.i("commonpush","thirdLoginEvent");
        if(event.isThirdLogin()){
            handleLoginStatus(event.getTokenStatus());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HasNewMessage messageState) {
        rootView.findViewById(R.id.message_red).setVisibility(messageState.bHasNewMessage ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HasOrganMessage organMessage) {
        checkMsgCount();
        LogSuperUtil.i("Tag", "HasOrganMessage=" + organMessage.hasOrganMessage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HasSubjectMessage subjectMessage) {
        checkMsgCount();
        LogSuperUtil.i("Tag", "HasSubjectMessage=" + subjectMessage.hasSubjectMessage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HasScholarMessage hasScholarMessage) {
        checkMsgCount();
        LogSuperUtil.i("Tag", "HasScholarMessage=" + hasScholarMessage.hasScholarMessage);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageReceiveEvent event) {
        checkMsgCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageChatReadEvent event) {
        checkMsgCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshUserHead refreshUserHead) {
        mIvAvatar.setImageBitmap(LocalCacheUtils.getBitmapFromLocal());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserAccociateOrgInfoBean info) {
        if (!MyCnkiAccount.getInstance().isLogin()) {
            return;
        }
        if (!com.drarorel.android.cnkimobile.person.UserData.mIsUseOrgAccount) {
            noRelate();
            return;
        }

        // In the no-organization branch, related is reused to mean that some account is under
        // audit.
        boolean related = true;
        if (false == info.result) {  //查询不到关联的机构
            mRoamingUnit = null;
            mRoamingTime = null;
            mRoaming.setVisibility(View.GONE);
            if (null != mService) {

                // When the service holds no organization info, an automatic association for the
                // user name is started.
                if (!mService.bHasOrgInfo)
                    mService.getFirstSignWork().autoAccociatie(MyCnkiAccount.getInstance().getUserName());
            }
            List<OrgAccount> list = com.drarorel.android.cnkimobile.person.UserData.mOrgAccountList;
            Resources res = CnkiApplication.getInstance().getResources();
            String auditing = res.getString(R.string.auditing);
            related = false;
            // The association state is compared with the localized auditing string, so the match
            // depends on the current language resources; the first auditing account decides.
            for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                OrgAccount acc = (OrgAccount) iterator.next();
                if (acc.getAccociateState().equals(auditing)) {
                    //有一个账号处于审核中状态则为审核状态
                    related = true;
                    break;
                }
            }
            if (related) {
                auditting();
            } else
                noRelate();

        } else {   //有关联机构
            // The industry is stored even when orgname is empty, which then returns before the
            // message manager starts.
            MyCnkiAccount.getInstance().setAccociateOrgIndustry(
                    info.industry);
            if (TextUtils.isEmpty(info.orgname))
                return;
            StringBuilder builder = new StringBuilder();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // Server-adjusted current time: the stored clock difference plus the local time.
                long duration = CnkiApplication.getApp().getDiffLong() + System.currentTimeMillis();
                // The roaming end is that moment plus info.days whole days, e.g. 30 days adds
                // 2,592,000,000 ms.
                long longtime = duration + (info.days) * 24 * 60 * 60 * 1000L;
                String dataFormat;
                // The simplified Chinese pattern comes from the time_format1 resource; other
                // locales use dd-MM-yyyy.
                if (CnkiApplication.mLocal == CnkiApplication.LOCAL.CHINESE_SIMPLE) {
                    dataFormat = CnkiApplication.getInstance().getResources().getString(R.string.time_format1);
                } else {
                    dataFormat = "dd-MM-yyyy";
                }

                SimpleDateFormat formatter_new = new SimpleDateFormat(dataFormat);
                String dateStr = formatter_new.format(longtime);

                Resources res = CnkiApplication.getInstance().getResources();
                builder.append(res.getString(R.string.roaming));
                builder.append(dateStr);
                mRoaming.setText(builder.toString());
                    // Cached with the unit name for later ORGANRELATED redraws.
                    mRoamingTime = builder.toString();
                    mRoaming.setVisibility(View.VISIBLE);
                tvRelatedUnit.setVisibility( View.VISIBLE );
                    mOrg.setVisibility(View.VISIBLE);

                mRoamingUnit = info.unitname;
                tvRelatedUnit.setText(info.unitname);
                mOrg.setText(res.getString(R.string.modify_related));

                //更新关联状态
                MyLog.v(TAG, "refreshRelateState");
                if (!com.drarorel.android.cnkimobile.person.UserData.mIsUseOrgAccount) {
                    related = false;
                }
                refreshRelateState(related);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
        LogSuperUtil.i("Tag", "更新关联状态");
        // Runs after both the audit branch and the related branch, but not after an early return.
        getMessgae();
    }

    private void refreshRelateState(boolean relate) {
    }

    /**
     * Posts a SignEvent only when result is true and a status exists; only status 1 counts as
     * signed here, and a parse error is only logged and leaves the button unchanged.
     */
    private void parseSignInfo(String jsonData) {
        try {
            JSONObject jo = new JSONObject(jsonData);
            if (jo.has("result")) {
                boolean result = jo.getBoolean("result");
                if (result && jo.has("status")) {
                    int status = jo.getInt("status");
                    MyLog.v(TAG, "sign status = " + status);
                    boolean signed = 1 == status;
                    EventBus.getDefault().post(new SignEvent(signed));
                }
            }
        } catch (Exception e) {
            LogSuperUtil.i("mycrash", "e=" + e);
        }
    }

    /**
     * Runs the page's message codes on the fragment through a weak reference, so queued messages
     * do not keep a closed page alive.
     */
    private static class MessageTaskWeakHandler extends
            WeakHandler<PersonFragment> {

        public MessageTaskWeakHandler(PersonFragment object) {
            super(object);
        }


        @Override
        public void handleMessage(Message msg) {
            // The fragment is gone, so the message is dropped.
            if (getObject() == null) {
                return;
            }

            switch (msg.what) {
                case WHAT_START_LOGIN:
                    // A login that is already running swallows this request; case 0 clears the
                    // flag.
                    if (getObject().mIsLogining) {
                        return;
                    }
                    getObject().mIsLogining = true;
                    getObject().startLoginAction();
                    break;
                case WHAT_LOGOUT:
                    getObject().mAutoLoginFailed = false;
                    getObject().perfomLogout();
                    break;
                // Login result with the status in arg1: both login flags clear, the page handles
                // the result, and then the startLogin caller gets the same status under
                // loginBackMsg.
                case 0: {

                    getObject().mLogining = false;
                    getObject().mIsLogining = false;
                    getObject().handleLoginStatus(msg.arg1);
                    if (null != mLoginHandler) {
                        if (null != mLoginHandler.get()) {
                            mLoginHandler.get().sendMessage(
                                    mLoginHandler.get().obtainMessage(
                                            loginBackMsg, msg.arg1, 0));
                        }
                    }
                }
                break;

                // Sent by showProgressDialog.
                case PROGRESSDIALOG:
                    getObject().tvLogin.setVisibility(View.GONE);
                    getObject().mProgressDialog.setVisibility(View.VISIBLE);
                    break;
                // Phone lookup reply as a JSONTokener: result true stores a non-empty mobile, and
                // false clears the phone number and shows the tip; parse errors are swallowed.
                case MESSAGE:
                    Object jsonReader = msg.obj;
                    if (null != jsonReader) {
                        JSONTokener jsonParser = (JSONTokener) jsonReader;
                        try {
                            Object json = jsonParser.nextValue();
                            boolean result = ((JSONObject) json)
                                    .getBoolean("result");

                            if (result) {
                                String phoneNumber = ((JSONObject) json)
                                        .getString("mobile");

                                if (null != phoneNumber && !phoneNumber.isEmpty()) {
                                    String phone = ((JSONObject) json)
                                            .getString("mobile");
                                    MainActivity.getMyCnkiAccount()
                                            .setPhoneNum(phone);
                                }
                            } else {
                                MyCnkiAccount.getInstance().setPhoneNum("");
                                TipManager.getInstance().show(getObject().getActivity(), jsonParser);
                            }

                        } catch (Exception e) {
                        }
                    }

                    break;

                // arg1 0 restores the cached unit and roaming text; when both are empty, or arg1
                // is anything else, the page shows not associated.
                case ORGANRELATED:
                    boolean organize = (msg.arg1 == 0) ? true : false;
                    if (organize) {
                        if (TextUtils.isEmpty(getObject().mRoamingUnit) && TextUtils.isEmpty(getObject().mRoamingTime)) {
                            getObject().noRelate();
                            break;
                        }
                        getObject().mRoaming.setVisibility(View.VISIBLE);
                        getObject().tvRelatedUnit.setVisibility(View.VISIBLE);
                        getObject().mOrg.setVisibility(View.VISIBLE);
                        getObject().tvRelatedUnit.setText(getObject().mRoamingUnit);
                        getObject().mOrg.setText(getObject().mRoamingTime);
                    } else {
                        getObject().noRelate();
                    }
                    break;
                // Reply of the organization relate request: arg1 1 counts as related, and the
                // associated organization info is then fetched or queued as code 3.
                case SAVENEWMESSAGE:
                    getObject().refreshRelateState(msg.arg1 == 1);// 更新关联机构状态
                    int status = msg.arg1;
                    if (getObject().mService == null) {
                        getObject().mMission.add(3);
                    } else {
                        getObject().mService.getAccociateOrgInfo();
                    }
                    break;

                // Drawn from the local cache after downLoadImg reports that the image is ready.
                case HEAD_IMG:
                    getObject().mIvAvatar.setImageBitmap(LocalCacheUtils.getBitmapFromLocal());
                    break;
                case REFRESHHEADIMG:
                    getObject().refreshUserHeadImg();
                    break;
                // Reruns the auto-login check of refreshViewAccountInfo.
                case REFRESHACCOUNTINFO:
                    getObject().refreshViewAccountInfo();
                    break;
                default:
                    break;
            }
        }

    }

}
