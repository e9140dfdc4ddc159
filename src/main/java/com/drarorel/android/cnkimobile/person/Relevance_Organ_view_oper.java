/*
 * Drives the organization relevance screen of Relevance_organ_activity. It wires the views of the
 * main, sub (account form) and location fragments and turns user choices into a relevance mode
 * kept in UserData (0 none, 1 IP, 2 location, 3 organization account). From those choices it
 * starts bind, test and org-switch requests. init() binds PreService and registers with EventBus,
 * and close() undoes both; work that needs the service before it connects is queued and run once
 * the connection arrives. Results come back as messages to mHandler (account tests and location
 * lookups) and as EventBus events such as OrganBindVerifyBean and OrgBindInfoRefresh. Those
 * results update the account list, the relate button, the association labels and the tips.
 */
package com.drarorel.android.cnkimobile.person;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.aop.Statistics;
import com.drarorel.android.cnkimobile.event.RelateStateEvent;
import com.drarorel.android.cnkimobile.event.WordCode;
import com.drarorel.android.cnkimobile.person.net.LocationInnerData;
import com.drarorel.android.cnkimobile.person.net.LocationNetImp;
import com.drarorel.android.cnkimobile.person.util.Relevance_Verify_Activity;
import com.drarorel.android.cnkimobile.pre.PreService;
import com.drarorel.android.cnkimobile.tip.IListener;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimobile.watch.Watcher;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.activity.Relevance_organ_activity;
import com.drarorel.android.cnkimoble.bean.GetOrgInfoResultBean;
import com.drarorel.android.cnkimoble.bean.RelateSuccessBean;
import com.drarorel.android.cnkimoble.bean.RoamingOrg;
import com.drarorel.android.cnkimoble.fragment.OrganRelevanceBaseFragment;
import com.drarorel.android.cnkimoble.fragment.OrganRelevanceFragmentMain;
import com.drarorel.android.cnkimoble.fragment.OrganRelevanceFragmentSub;
import com.drarorel.android.cnkimoble.fragment.PersonFragment;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.view.DialogUtil;
import com.drarorel.android.cnkimoble.view.GeneralPopupWindowListAdapter;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;
import com.drarorel.android.customview.MyCheckBox;
import com.drarorel.android.server.BaseHelper;
import com.drarorel.android.server.OrgBindInfoRefresh;
import com.drarorel.android.server.OrganBindVerifyBean;
import com.drarorel.android.server.OrganVerifyBean;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.daimajia.swipe.util.Attributes;
import com.tbruyelle.rxpermissions.PermissionHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.json.JSONTokener;

import zxing.com.zxing.activity.CaptureActivity;

/**
 * Implements Watcher so MainActivity can call update() when a location fix arrives.
 * initFragmentMain attaches this object and OnDestroy detaches it.
 */
public class Relevance_Organ_view_oper implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemLongClickListener, Watcher {

    /**
     * Message codes handled by MyHandler. WHAT_RELATE shows the relate-success dialog. TESTORGAN
     * and TESTORGAN2 carry an account test result in arg1, where 0 means failure. LOCATIONLOGIN
     * (declared below) carries a LocationInnerData lookup result.
     */
    public static final int WHAT_RELATE = 3;
    /**
     * Intent extra keys. QUESTION_S, ORGTITLE and ORGPWD, together with ORGNAME below, are filled
     * when the server's reply opens Relevance_Verify_Activity.
     */
    public static final String QUESTION_S = "question";
    public static final String ANSWER_S = "answer";
    public static final String ORGTITLE = "orgtitle";
    public static final String ORGPWD = "orgpwd";
    public static final int TESTORGAN = 1;
    public static final int TESTORGAN2 = 4;

    private String TAG = "Relevance_Organ_view_oper";
    /**
     * Package access lets RelateConfirmListener finish this activity.
     */
    Relevance_organ_activity mActivity;
    private Relevance_Organ_oper mOper;
    private ListView mListView;
    private OrganAdaper mOrganAdaper;
    private EditText mOrganAlias, mOrganName, mOrganpwd;
    private Button mAddMore, mBtnOk;
    private ImageView mLocationBack;
    private MyCheckBox mLocationChecked;
    private MyCheckBox mIpChecked;
    private TextView mRelate;

    private ImageView mDownArrow;
    private ToggleButton mToggleButton;
    private View mTopBar;
    private OrganRelevanceFragmentMain mFragmentMain;
    // 关联模式：0 无，1 IP，2 定位，3 机构帐号

    private ListView mLocationOrganList;
    private TextView mLocationOrgan;
    private TextView mHasRelated;
    private ToggleButton mLocationToggleBtn;
    private TextView mLocationOrganName;
    private View mLocation;
    private View mIpView;
    /**
     * Account currently loaded in the sub form. When it is null, submitting the form creates a new
     * account; otherwise the form edits this object in place.
     */
    private OrgAccount editAccount; // 编辑的帐号
    /**
     * Set and read only through setCurrentAccount and getOrgAccount. It is separate from
     * editAccount, which the form uses.
     */
    private OrgAccount curEditAccount; // 编辑的帐号
    /**
     * True means the sub fragment opens in add mode; initFragmentSub reads it.
     */
    private boolean mMode = true;

    /**
     * Loading overlays: the first sits on the main fragment's root, the second on the sub form's
     * root. Callers set state 0 when a request starts and 2, or the dismiss state, when it ends.
     */
    private LoadDataProgress mLoadDataProgress, mLoadDataProgressSub;

    private PreService mService;
    private MyConn mConnection;

    // 服务连接后执行的任务，1 为获取绑定单位
    private Set<Integer> mMission = new HashSet<Integer>();

    private FrameLayout mMainRootView;
    private FrameLayout mFrameLayoutSub;

    /**
     * Test button in the activity layout. Pressing it disables and dims it, and it is re-enabled
     * by the TESTORGAN handlers or by a test-type OrganBindVerifyBean.
     */
    private final TextView mTvTest;


    private PopupWindow mGeneralPopupWindow;
    private ProgressDialog mProgressDialog;


    public static final String VEFYING = "1"; // 验证过程中
    public static final String VERIFY_FAILED = "-1"; // 验证失败
    /**
     * Status value; the result handler labels the account with the matching name as forbidden.
     */
    public static final String FORBIDDEN = "-2";
    public static Handler msHandler = null;
    private final int ROAMING_ORG = 1;
    public static final String ORGNAME = "orgname";

    /**
     * Raised whenever the user changes the IP, location or account choice. relateImmedite clears
     * it, and so does RelateConfirmListener.onOk.
     */
    boolean mChangeRelevance = false;
    /**
     * Set by relateImmedite so that the next TESTORGAN or TESTORGAN2 result posts exactly one
     * sticky RelateStateEvent carrying its outcome, then clears itself.
     */
    private boolean mRelateImidiateClick;

    /**
     * Only the back button and the test button exist in the activity layout at this point; the
     * fragment views are wired later through init(fragment).
     */
    public Relevance_Organ_view_oper(Relevance_organ_activity act) {
        mActivity = act;
        mActivity.findViewById(R.id.activity_orgn_back).setOnClickListener(this);

        mTvTest = (TextView) mActivity.findViewById(R.id.tv_test_organ_relevance);
        mTvTest.setOnClickListener(this);
    }

    private void setTestVisible(boolean visible) {
        mTvTest.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Handles the IP and location check boxes. Checking one sets its UserData flag and relevance
     * mode (1 IP, 2 location); unchecking sets mode 0. Either way it posts a not-related sticky
     * event, unchecks the other box and deselects every account, so the three sources exclude each
     * other.
     */
    private MyCheckBox.OnCheckedChangedListener myCheckBoxChangedListener = new MyCheckBox.OnCheckedChangedListener() {

        @Override
        public void OnCheckedChanged(View v, boolean isChecked) {
            int id = v.getId();
            if (id == R.id.person_organ_ip_check) {
                mRelate.setEnabled(true);
                UserData.mIsUserIP = isChecked;
                mChangeRelevance = true;

                if (isChecked){
                    UserData.setRelevanceMode(1);
                } else {
                    UserData.setRelevanceMode(0);
                }
                triggerEvent(new RelateStateEvent(false));

                mLocationChecked.setChecked(false);
                unSelectedAllOrgan();
                mOrganAdaper.notifyDataSetChanged();
            } else if (id == R.id.person_organ_location_check) {
                UserData.mIsUserLocation = isChecked;

                mChangeRelevance = true;

                triggerEvent(new RelateStateEvent(false));
                if (isChecked){
                    UserData.setRelevanceMode(2);
                } else {
                    UserData.setRelevanceMode(0);
                }

                unSelectedAllOrgan();
                mOrganAdaper.notifyDataSetChanged();
                mIpChecked.setChecked(false);
                MyLog.v(TAG, "check change");
                // Unchecking location resets the shown unit name to the unknown-organ text.
                if (!UserData.mIsUserLocation) {
                    mLocationOrganName.setText(R.string.unknown_organ);
                }

                // Runs on both check and uncheck. It starts the location service and a lookup
                // whose LOCATIONLOGIN reply goes to mHandler.
                MainActivity.LocationService();
                LocationNetImp.LocationRelated(mHandler, LOCATIONLOGIN);
                if (!isChecked){
                    mDownArrow.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    /**
     * Compares the drawn width of text with the view's width minus its left and right padding.
     * Example: a 300 px view with 16 px padding on each side leaves 268 px, so text measuring 280
     * px returns true. Before layout getWidth() is 0, so almost any text counts as overflowing.
     */
    private boolean isOverFlowed(TextView tv,String text) {
        int viewLen;

        viewLen = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); // 控件可用宽度

        float len = tv.getPaint().measureText(text);
        return (len > viewLen); // 超出可用宽度
    }

    /**
     * What code of location lookup messages, passed to LocationNetImp.LocationRelated and handled
     * in MyHandler.
     */
    public final static int LOCATIONLOGIN = 2;

    @SuppressLint("ShowToast")
    private boolean locationSuccess() {
        if (Math.abs(Double.MIN_VALUE - MainActivity.mLongitude ) < 0.0001 ||
                Math.abs(Double.MIN_VALUE - MainActivity.mLatitude) < 0.0001){
            return false;
        }
        return true;
    }

    /**
     * A Handler made with no Looper argument binds to the looper of the thread that constructs
     * this object, and every case below runs there.
     */
    private  Handler mHandler = new MyHandler();

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                // Account test result: dismiss the progress dialog and re-enable the test and
                // relate buttons. View errors are printed and ignored.
                case TESTORGAN:

                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        DialogUtil.Dismiss(mProgressDialog);
                    }
                    try {
                        mTvTest.setEnabled(true);
                        mTvTest.setTextColor(CnkiApplication.getInstance().getResources().getColor(R.color.white));

                        mRelate.setEnabled(true);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // Stops before the alert, because a dialog cannot be shown on a finishing or
                    // destroyed activity.
                    if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                        return;
                    }
                    MyLog.v(TAG, "show alterdialog");

                    String org = mActivity.getString(msg.arg1 == 1 ? R.string.text_login_success : R.string.text_login_failed);

                    if (msg.arg1 == 0) {
                        // Failure text gets the server message and code appended. Example:
                        // errormsg "timeout" and errorcode 500 append "  (timeout 500) ". A
                        // missing errorcode reads as 0.
                        org += "  (" + msg.getData().getString("errormsg") + " " + msg.getData().getInt("errorcode") + ") ";
                        // Only a relate started through relateImmedite reports its outcome as a
                        // sticky RelateStateEvent; a plain test leaves the flag false and posts
                        // nothing.
                        if (mRelateImidiateClick){
                            mRelateImidiateClick = false;
                            triggerEvent(new RelateStateEvent(false));
                        }
                    } else {
                        if (mRelateImidiateClick){
                            mRelateImidiateClick = false;
                            triggerEvent(new RelateStateEvent(true));
                        }
                    }

                    CommonUtils.showAlterDialog(mActivity, "",
                            org, "", mActivity.getString(R.string.text_ok),
                            new CommonUtils.DialogListener() {

                                @Override
                                public void leftClick(View v) {

                                }

                                @Override
                                public void rightClick(View v) {

                                }
                            });
                    break;
                // Same cleanup as TESTORGAN but without the alert. The activity check here looks
                // only at isFinishing.
                case TESTORGAN2:
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        DialogUtil.Dismiss(mProgressDialog);
                    }
                    try {
                        mTvTest.setEnabled(true);
                        mRelate.setEnabled(true);

                        mTvTest.setTextColor(CnkiApplication.getInstance().getResources().getColor(R.color.white));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    if (mActivity == null || mActivity.isFinishing()) {
                        return;
                    }
                    if (msg.arg1 == 0) {
                        if (mRelateImidiateClick){
                            mRelateImidiateClick = false;
                            triggerEvent(new RelateStateEvent(false));
                        }
                    } else {
                        if (mRelateImidiateClick){
                            mRelateImidiateClick = false;
                            triggerEvent(new RelateStateEvent(true));
                        }
                    }
                    break;
                // Location lookup result. While the location box is checked, the relate button
                // stays disabled unless result 0 (success) re-enables it.
                case LOCATIONLOGIN:
                    LocationInnerData data = (LocationInnerData) msg.obj;
                    if (mLocationChecked.isChecked()) {
                        mRelate.setEnabled(false);
                    }
                    switch (data.getResult()) {
                        case 0:
                            LogSuperUtil.i("relate", "sucess" + data.getUnitName());
                            mRelate.setEnabled(true);
                            if (mLocationOrganName != null) {
                                mLocationOrganName.setText(data.getUnitName());

                                if (data.getUnitName() != null) {
                                    // A unit name too wide for its view is kept in mFullName and
                                    // the down arrow is shown. A name that fits leaves the arrow
                                    // as it was.
                                    if (isOverFlowed(mLocationOrganName,data.getUnitName())) {
                                        mDownArrow.setVisibility(View.VISIBLE);
                                        mFullName = data.getUnitName();
                                    }
                                }
                            }
                            break;
                        // Result 1: the lookup failed. The failure tip is shown only while
                        // location is still checked, with the current longitude and latitude as
                        // its arguments.
                        case 1:

                            LogSuperUtil.i("relate", "false " + data.getMessage() + " " + data.getErrorCode());

                            if (mLocationChecked.isChecked()) {
                                TipManager.getInstance().show(mActivity, "-10001", new Object[]{MainActivity.mLongitude, MainActivity.mLatitude});
                            }

                            break;
                        case 2:
                            Toast.makeText(mActivity, data.getOtherError(), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }

                    break;
                case WHAT_RELATE:
                    showRelateSuccDialog();
                    break;
            }
        }

    }

    /**
     * Binds PreService with BIND_AUTO_CREATE and registers for EventBus events. mService stays
     * null until onServiceConnected, so callers must handle that case. close() is the matching
     * teardown.
     */
    public void init() {

        mService = null;
        mConnection = new MyConn();
        Intent intent = new Intent(mActivity, PreService.class);
        mActivity.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

        EventBus.getDefault().register(this);

    }

    /**
     * On connect, runs every task in mMission (1 fetches the bound organizations). Entries are not
     * removed, so each reconnection repeats them. On disconnect mService is nulled, which makes
     * later callers queue tasks again.
     */
    private class MyConn implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            mService = ((PreService.PreServiceBind)service).getService();
            for (int n : mMission) {
                switch (n) {
                    case 1: // 获取绑定单位
                        mService.getAccociateOrgInfo();
                        break;

                    default:
                        break;
                }

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

            mService = null;
        }

    }

    /**
     * Detaches from MainActivity's watchers, undoing the attach in initFragmentMain. This is
     * separate from close(), which handles EventBus and the service binding.
     */
    public void OnDestroy(){
        if (MainActivity.getInstance() != null){
            MainActivity.getInstance().detach(this);
        }
    }

    /**
     * Must follow init(). Unbinding a connection that is not bound makes unbindService throw
     * IllegalArgumentException.
     */
    public void close() {

        EventBus.getDefault().unregister(this);

        mActivity.unbindService(mConnection);
    }

    /**
     * Looks for an account in UserData.mOrgAccountList whose trimmed name equals orgName exactly.
     * Null entries and entries with null or empty names are skipped. Empty input or an empty list
     * gives false. orgName itself is not trimmed, so " abc" does not match a stored "abc".
     */
    private boolean isExistOrgName(String orgName){
        if (TextUtils.isEmpty(orgName)){
            return false;
        }

        List<OrgAccount> tempList = null;
        tempList = UserData.mOrgAccountList;
        if(tempList == null || tempList.size()<1){
            return false;
        }
        for(OrgAccount orgAccount:tempList){
            if(orgAccount==null){
                continue;
            }
            if(TextUtils.isEmpty(orgAccount.getName())){
                continue;
            }
            String name = orgAccount.getName().trim();
            if (name.equals(orgName))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the form in order and stops at the first failure with its tip or toast. The alias
     * must be present, contain no whitespace, use only ASCII letters, digits and CJK ideographs,
     * and be at most 20 chars. The account name must be present and not taken by another account,
     * and the password must be present.
     */
    private void OrganAccountCommit() {

        if (mOrganAlias.getText().length() == 0) {
            TipManager.getInstance().show(mActivity, "-10015");
            return;
        }
        // matches() tests the whole string, so "ab c" fails because of its space.
        if (!mOrganAlias.getText().toString().matches("[^\\s]{1,}")){
            Toast.makeText(mActivity.getApplicationContext(), R.string.text_name_cannot_contain_space, Toast.LENGTH_LONG).show();
            return;
        }
        if (!mOrganAlias.getText().toString().matches("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$")){
            TipManager.getInstance().show(mActivity, "-10014");
            return;
        }
        // length() counts UTF-16 chars, so up to 20 Chinese characters are accepted.
        if (mOrganAlias.getText().length() > 20) {
            TipManager.getInstance().show(mActivity, "-10207");
            return;
        }
        if (mOrganName.getText().length() == 0) {

            TipManager.getInstance().show(mActivity, "-10016");
            return;
        }
        // The duplicate check also runs when editing, unless the name is the edited account's own.
        if ((editAccount == null || !mOrganName.getText().toString().equals(editAccount.getName()))
                && isExistOrgName(mOrganName.getText().toString())){
            TipManager.getInstance().show(mActivity, "-10226");
            return;
        }

        // The password is not trimmed, so a password made only of spaces passes this check.
        if (mOrganpwd.getText().length() == 0) {
            TipManager.getInstance().show(mActivity, "-10018");
            return;
        }
        setTestVisible(false);

        // Editing changes the object already in the list, so notifyDataSetChanged is enough to
        // show it. The form then closes, the main fragment (id 0) returns, and the config is
        // saved.
        if (editAccount != null) {
            editAccount.setTitle(mOrganAlias.getText().toString());
            editAccount.setName(mOrganName.getText().toString());
            editAccount.setPassword(mOrganpwd.getText().toString());
            mOrganAdaper.notifyDataSetChanged();
            HideKeyboard(mOrganAlias);
            HideKeyboard(mOrganName);
            HideKeyboard(mOrganpwd);

            mActivity.FragmentTransaction(mActivity.getFragmentMain());
            mActivity.setCurrentFragmentId(0);


            UserData.saveUserConfig();
        } else {

            // Shows the sub overlay until an OrganBindVerifyBean arrives and sets it to 2.
            mLoadDataProgressSub.setState(0);


            // The new account is built already selected and sent alone with source 1. It is not
            // added to the list here; relateSuccess adds it when the reply reports it bound with
            // source 1.
            OrgAccount orgAccount = new OrgAccount(mOrganAlias.getText().toString(),
                    mOrganName.getText().toString(), mOrganpwd.getText().toString());

            orgAccount.setSeletced(true);

            List<OrgAccount> list = new ArrayList<>();

            list.add(orgAccount);

            mActivity.getOrganOper().relateOrganAccountWithVerify(list, MainActivity.mLongitude, MainActivity.mLatitude, 1);
        }
    }

    /**
     * Rebuilds the account from the form fields, so it needs the form to still hold what was
     * submitted. It makes this account the only selected one, sets mode 3, adds it through the
     * organ oper, returns to the main fragment and saves the config.
     */
    private void relateSuccess() {
        OrgAccount orgAccount = new OrgAccount(mOrganAlias.getText().toString(),
                mOrganName.getText().toString(), mOrganpwd.getText().toString());
        unSelectedAllOrgan();

        orgAccount.setSeletced(true);

        UserData.setRelevanceMode(3);
        mActivity.getOrganOper().addMoreOrganAccount(orgAccount);

        mOrganAdaper.notifyDataSetChanged();
        HideKeyboard(mOrganAlias);
        HideKeyboard(mOrganName);
        HideKeyboard(mOrganpwd);

        mActivity.FragmentTransaction(mActivity.getFragmentMain());
        mActivity.setCurrentFragmentId(0);

        UserData.saveUserConfig();
    }

    /**
     * Wires the add/edit form and adds its own loading overlay to the sub root. The OK button
     * routes to OrganAccountCommit through onClick.
     */
    private void initFragmentSub(OrganRelevanceFragmentSub fragment) {
        View view = fragment.getRootView();
        mOrganAlias = (EditText) view.findViewById(R.id.fragmnet_add_organ_alias);
        mOrganName = (EditText) view.findViewById(R.id.fragment_add_organ_name);
        mOrganpwd = (EditText) view.findViewById(R.id.fragment_add_organ_password);
        mBtnOk = (Button) view.findViewById(R.id.fragment_add_organ_ok);

        mFrameLayoutSub = (FrameLayout) view.findViewById(R.id.fragment_add_organ_sub_root);
        mLoadDataProgressSub = new LoadDataProgress(mActivity);
        mFrameLayoutSub.addView(mLoadDataProgressSub);


        mBtnOk.setOnClickListener(this);

        // In add mode this only clears editAccount and sets the button text; it leaves the field
        // contents as they are.
        if (mMode) {
            addOrEditOrgAccount(null);
        }

    }

    public void setMode(boolean isNewAdd) {
        this.mMode = isNewAdd;
    }

    public boolean getMode() {
        return this.mMode;
    }

    /**
     * null puts the form in add mode, with the button reading "relate immediately". An account
     * fills the fields, is kept in editAccount and opens the sub fragment as id 1, so the next OK
     * edits that object in place.
     */
    private void addOrEditOrgAccount(OrgAccount editAccount) {


        if (editAccount != null) {
            this.editAccount = editAccount;
            mOrganAlias.setText(editAccount.getTitle());
            mOrganName.setText(editAccount.getName());
            mOrganpwd.setText(editAccount.getPassword());

            mActivity.FragmentTransaction(mActivity.getFragmentSub());
            mActivity.setCurrentFragmentId(1);
            mBtnOk.setText(R.string.text_ok);
        } else {
            this.editAccount = null;
            mBtnOk.setText(R.string.text_relevance_immediately);
        }

    }

    /**
     * Full unit name, set only by the LOCATIONLOGIN handler when the name overflows its view.
     */
    private String mFullName;

    public void relateImmedite() {
        relateImmedite(0);
    }

    /**
     * Collects the selected accounts from UserData.mOrgAccountList. Any selection forces mode 3;
     * no selection drops mode 3 to 0. Mode 0 shows a tip and stops; otherwise the relate button is
     * disabled and the list is sent for verification with the current coordinates. Example: IP
     * mode (1) with nothing selected sends an empty list, while mode 3 with nothing selected
     * becomes 0 and stops. Exceptions, including a null list, are printed and swallowed.
     */
    public void relateImmedite(int type) {
        try {
            mChangeRelevance = false;
            mRelateImidiateClick = true;

            List<OrgAccount> list = new ArrayList<>();
            list.clear();
            for (OrgAccount orgAccount : UserData.mOrgAccountList) {
                if (orgAccount.getSeleted()) {
                    list.add(orgAccount);
                }
            }

            if (list.size() > 0) {
                UserData.RELEVANCE_MODE = 3;
            } else {
                if (UserData.RELEVANCE_MODE == 3) {
                    UserData.RELEVANCE_MODE = 0;
                }
            }

            MyLog.v(TAG, "UserData.MODE_NONE = 0");
            if (UserData.RELEVANCE_MODE == 0) {
                // The tip is skipped when the activity is going away, but the method still
                // returns.
                if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                    TipManager.getInstance().show(mActivity, "-10017");
                }
                return;
            }
            // Re-enabled when an OrganVerifyBean or OrganBindVerifyBean arrives, or when a test
            // result reaches mHandler.
            mRelate.setEnabled(false);

            double longitude = MainActivity.mLongitude;
            double latitude = MainActivity.mLatitude;
            mActivity.getOrganOper().relateOrganAccountWithVerify(list, longitude, latitude, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Status value for which the result handler opens Relevance_Verify_Activity with the server's
     * message as the question.
     */
    public static final String QUESTION = "2";


    /**
     * Starts the scanner with request code 0, so its result reaches the activity's
     * onActivityResult. A dead activity starts nothing.
     */
    @Statistics(type = "0401")
    private void gotoScanActivity() {
        if (CommonUtils.isActivityExist(mActivity)) {
            Intent intent = new Intent(mActivity, CaptureActivity.class);
            mActivity.startActivityForResult(intent, 0);
        }
    }

    public void commitOrgAnswer(String answer) {
        mActivity.getOrganOper().commitOrgAnswer(answer);
    }

    public void getVerifyReply() {
        mActivity.getOrganOper().getVerifyReply();
    }

    /**
     * Returns curEditAccount, not the editAccount that the form uses.
     */
    public OrgAccount getOrgAccount() {
        return curEditAccount;
    }

    public void setCurrentAccount(OrgAccount orgAccount){
        curEditAccount = orgAccount;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_organ_addmore) {
            showAddOrgOption();
        } else if (id == R.id.activity_organ_ip) {
            // A tap on the whole IP or location row is forwarded to its check box.
            mIpChecked.performClick();
        } else if (id == R.id.activity_organ_location) {
            mLocationChecked.performClick();
        } else if (id == R.id.activity_orgn_back) {
            onBackPressed();
        } else if (id == R.id.fragment_add_organ_ok) {
            OrganAccountCommit();
        } else if (id == R.id.person_auto_organ_back) {
            mActivity.FragmentTransaction(mActivity.getFragmentMain());
            mActivity.setCurrentFragmentId(0);
            mTopBar.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_test_organ_relevance) {
            // The test button is disabled and dimmed before the test starts; a result handler
            // re-enables it.
            try {
                v.setEnabled(false);
                ((TextView)(v)).setTextColor(CnkiApplication.getInstance().getResources().getColor(R.color.text_normal_light));

                testRelate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.activity_organ_name) {
            // Opens the activity registered for the "baidumap" action with the current
            // coordinates. The receiver must read them under exactly these extra keys.
            // REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one.
            MyLog.v("baidulocation", "mActivity = " + mActivity + ",latitude = " + MainActivity.mLatitude + ",longtitude = " + MainActivity.mLongitude);
            Intent intent = new Intent();

            intent.setAction("baidumap");
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("lantitude", MainActivity.mLatitude);
            intent.putExtra("longitude", MainActivity.mLongitude);
            mActivity.startActivity(intent);

            MyLog.v("baidulocation", "after start acitvity");
        }
    }

    /**
     * The scanner opens only when camera permission is granted. A one-time denial shows a toast; a
     * permanent denial shows the permission dialog.
     */
    private void checkCameraPermission() {
        PermissionHelper.requestPermission(mActivity, Manifest.permission.CAMERA, new PermissionHelper.PermissionListener() {
            @Override
            public void granted(String permission) {
                gotoScanActivity();
            }

            @Override
            public void deniedOnce(String permission) {
                Toast.makeText(CnkiApplication.getInstance(), "您禁止了摄像头权限", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void deniedWithNeverAskAgain(String permission) {
                PermissionHelper.showPermissionDeniedDialog(
                        mActivity,
                        CnkiApplication.getInstance().getResources().getString(R.string.permission_camera_denied)
                );
            }
        });
    }

    /**
     * Hides the keyboard only when an input method is active for the view's context.
     */
    public void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
     */
    public void ShowKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Clears the selection on every account in the organ oper's list without refreshing the
     * adapter, so callers follow it with notifyDataSetChanged. Exceptions such as a null list are
     * printed and ignored.
     */
    public void unSelectedAllOrgan() {
        try {
            for (int i = 0; i < mActivity.getOrganOper().getOrgAccountList().size(); i++) {
                mActivity.getOrganOper().getOrgAccountList().get(i).setSeletced(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.activity_organ_toggle_download) {


            // Switching on shows the content and the tips view (when it is not the first time). It
            // shows the account list and relates again if a mode is set, then fetches the bound
            // organizations now or queues that fetch for the service connection.
            if (isChecked) {
                mActivity.findViewById(R.id.activity_organ_content).setVisibility(View.VISIBLE);
                if (mFragmentMain!=null && !mFragmentMain.ismFirstTime()){
                    mFragmentMain.showTipsView();
                }
                if (mFragmentMain.showOrganList()) {

                    mListView.setVisibility(View.VISIBLE);
                    if (UserData.RELEVANCE_MODE != 0) {
                        relateImmedite(4);
                    }

                } else {
                    mListView.setVisibility(View.GONE);
                }
                // 获取已经绑定单位账号
                if (mService != null) {
                    mService.getAccociateOrgInfo();
                } else {
                    mMission.add(1);
                }
            } else {

                // Switching off hides the content and tells PersonFragment with argument 1.
                mActivity.findViewById(R.id.activity_organ_content).setVisibility(View.GONE);
                PersonFragment.updataOrganRelate(1);
            }
            // The add button, the list and the oper's enable and test flags all follow the toggle
            // state.
            mAddMore.setEnabled(isChecked);
            mActivity.getOrganOper().setOrganEnable(isChecked);
            mActivity.getOrganOper().setOrganAccountTestAble(isChecked);

            mListView.setEnabled(isChecked);
            mOrganAdaper.notifyDataSetChanged();

            // Looks the location up again only when location mode is on and a fix exists.
            if (isChecked && UserData.mIsUserLocation && locationSuccess()) {
                LocationNetImp.LocationRelated(mHandler, LOCATIONLOGIN);
            }

            UserData.saveUserConfig();
        }
    }

    /**
     * Sticky posting keeps the last event, so subscribers that register later still receive the
     * current related state.
     */
    private void triggerEvent(RelateStateEvent relateStateEvent) {
        EventBus.getDefault().postSticky(relateStateEvent);
    }

    /**
     * Flips the tapped account's selection. The new state picks the mode (3 selected, 0 not).
     * Every account and both check boxes are cleared, and then only this account gets the new
     * state. Example: tapping the account that is already selected sets mode 0 and leaves nothing
     * selected, and switchOrg still runs. Exceptions, such as a bad position, are printed and
     * ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        try {
            OrgAccount orgAccount = mActivity.getOrganOper().getOrgAccountList().get(position);
            boolean seleted = !orgAccount.getSeleted() ;

            UserData.RELEVANCE_MODE = seleted ? 3 : 0;
            MyLog.v("relevance", "UserData.RELEVANCE_MODE = " + UserData.RELEVANCE_MODE);
            UserData.setRelevanceMode(UserData.RELEVANCE_MODE);

            mChangeRelevance = true;
            unSelectedAllOrgan();
            mLocationChecked.setChecked(false);
            mIpChecked.setChecked(false);

            mActivity.getOrganOper().setCurrentOrigan(position);
            orgAccount.setSeletced(seleted);

            if(seleted) {
                mRelate.setEnabled(true);
            }

            mOrganAdaper.notifyDataSetChanged();

            switchOrg(orgAccount.getName(), orgAccount.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts {"usertoken", "orgname"} as JSON to /users/switchorg and handles the reply on the UI
     * thread. An empty token or org name returns before anything is posted. result true shows a
     * tip with the title and posts RoamingOrg. Otherwise errcode is shown as a known tip, or as a
     * "message,errcode" toast.
     */
    private void switchOrg(String orgname, String title) {
        JSONObject obj = new JSONObject();
        String usertoken = MainActivity.GetSyncUtility().getToken();
        try {

            if(TextUtils.isEmpty(usertoken)){

                return;
            }
            obj.put("usertoken", usertoken);

            if (TextUtils.isEmpty(orgname)){
                return;
            }
            obj.put(ORGNAME, orgname);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Shows the loading overlay; the callback dismisses it first thing.
        mLoadDataProgress.setState(0);
        CnkiApplication.getApp().getCAJCloudHelper().post("/users/switchorg", null, obj.toString(), null, new BaseHelper.OnDataListener() {
            @Override
            public void onData(final BaseHelper.DataHolder data) {

                BaseHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        mLoadDataProgress.setDismissState();

                        try {
                            String msg = null;
                            boolean result = false;

                            String temp = data.getString();
                            MyLog.d("orgasso", temp);

                            String errcode = null;
                            // An empty reply, a null value or a JSON value that is not an object
                            // ends here without any toast, because return skips the final toast.
                            if(TextUtils.isEmpty(temp)){
                                return;
                            }

                            Object object = new JSONTokener(temp).nextValue();
                            if(object == null){
                                return;
                            }

                            if(!(object instanceof JSONObject)){
                                return;
                            }
                            JSONObject obj = (JSONObject) object;

                            if(obj.has("result")){
                                result = obj.getBoolean("result");
                            }
                            if(result){
                                if (!TextUtils.isEmpty(title)){
                                    TipManager.getInstance().show(mActivity, "-10225", new Object[]{title});
                                }
                                EventBus.getDefault().post(new RoamingOrg());
                                return;
                            }
                            if(obj.has("message")){
                                msg = obj.getString("message");
                            }
                            if(obj.has("errcode")){
                                errcode = obj.getString("errcode");
                            }
                            // A failed result without errcode shows nothing.
                            if (errcode == null){
                                return;
                            }

                            if(TipManager.getInstance().isContainsCode(errcode)){
                                TipManager.getInstance().show(mActivity, errcode);
                            } else{
                                Toast.makeText(CnkiApplication.getInstance(), msg+","+errcode, Toast.LENGTH_SHORT).show();
                            }
                            return;

                        } catch (BaseHelper.NullOrEmptyException e) {
                            e.printStackTrace();
                        } catch (BaseHelper.NetworkUnreachableException e) {
                            e.printStackTrace();
                        } catch (BaseHelper.NetworkTimeoutException e) {
                            e.printStackTrace();
                        } catch (BaseHelper.ServerErrorException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Reached only after one of the catches above: a network, server or parse
                        // failure.
                        Toast.makeText(CnkiApplication.getInstance(), CnkiApplication.getInstance().getResources().getString(R.string.text_cannot_read_data_from_server), Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
    }

    /**
     * Shows the delete/edit menu and records the pressed account for the menu actions. Returning
     * true consumes the long press, so onItemClick does not also fire.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        showOrgAccountMenu(view);
        if (position < mActivity.getOrganOper().getOrgAccountList().size()) {
            editAccount = mActivity.getOrganOper().getOrgAccountList().get(position);
        }
        return true;
    }

    public boolean menuItemSelected(int item) {
        if (item == R.id.edit) {
            mTvTest.setVisibility(View.VISIBLE);
            addOrEditOrgAccount(editAccount);
        } else if (item == R.id.delete) {

            CommonUtils.showAlterDialog(mActivity,
                    "",
                    mActivity.getResources().getString(R.string.text_delete_cur_account),
                    mActivity.getResources().getString(R.string.alert_dialog_cancel),
                    mActivity.getResources().getString(R.string.alert_dialog_ok),
                    new CommonUtils.DialogListener() {
                        @Override
                        public void leftClick(View v) {

                        }

                        @Override
                        public void rightClick(View v) {
                            if (editAccount != null) {
                                mActivity.getOrganOper().removeOrganAcount(editAccount);
                            }
                            mOrganAdaper.notifyDataSetChanged();
                        }
                    });

        }

        return true;
    }

    /**
     * Menu items carry the R.id.delete and R.id.edit ids as the second value of each pair, in that
     * order.
     */
    private void showOrgAccountMenu(View target) {
        Resources resources = mActivity.getResources();
        List<Pair<String, Object>> list = new ArrayList<>();
        list.add(new Pair<String, Object>(resources.getString(R.string.text_delete), R.id.delete));
        list.add(new Pair<String, Object>(resources.getString(R.string.text_edit), R.id.edit));
        showCustomPopupMenu(target, list);
    }

    /**
     * Item clicks only dismiss the popup kept in mGeneralPopupWindow.
     */
    public GeneralPopupWindowListAdapter.OnItemClickListener generalPopupWindow_item_click_listener = new GeneralPopupWindowListAdapter.OnItemClickListener() {

        @Override
        public void onItemClickListener(int position, View currentView,
                                        ViewGroup parent,
                                        GeneralPopupWindowListAdapter adapter) {

            try {
                mGeneralPopupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    @Override
    public void update(int arg) {
    }

    public void showOrganList() {


        mListView.setVisibility(View.VISIBLE);

    }

    /**
     * Builds a popup with the given items and places it centred on the anchor, using the window
     * coordinates of the anchor.
     */
    private void showCustomPopupMenu(View anchor, List<Pair<String, Object>> datas) {
        PopupWindow popupWindow = new PopupWindow(mActivity);

        GeneralPopupWindowListAdapter customPopupMenu = new GeneralPopupWindowListAdapter(mActivity, datas);

        View view = LayoutInflater.from(mActivity).inflate(R.layout.general_popup_menu_view, null);
        LinearLayout inflateView = (LinearLayout) LayoutInflater.from(mActivity).inflate(
                R.layout.general_popup_menu_listview, null);

        LinearLayout rootLayout = (LinearLayout) view.findViewById(R.id.popup_in_view);

        ListView popupWindow_util_listView = (ListView) inflateView.findViewById(R.id.listView1);

        popupWindow_util_listView.setAdapter(customPopupMenu);

        customPopupMenu.setOnItemClickListener(generalPopupWindow_item_click_listener);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mActivity.getResources().getDimensionPixelSize(R.dimen.org_account_popupwindow_width), LinearLayout.LayoutParams.WRAP_CONTENT);

        rootLayout.addView(inflateView, layoutParams);

        popupWindow.setContentView(view);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置菜单的位置
        int[] location = new int[2];
        anchor.getLocationInWindow(location);

        // Example: an anchor at x 0 with width 720 and a popup width of 300 gives left 210.
        int left = location[0] + (anchor.getWidth() - layoutParams.width) / 2;
        // layoutParams.height is WRAP_CONTENT (-2), so top is the anchor's y plus (height + 2) /
        // 2. Example: anchor y 400 and height 120 give 461, near its vertical middle.
        int top = location[1] + (anchor.getHeight() - layoutParams.height) / 2;

        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, left, top);

        // Kept so that an item click can dismiss this popup.
        mGeneralPopupWindow = popupWindow;
    }

    /**
     * Wires the main fragment: the location name and arrow, the main toggle, the IP and location
     * boxes, the account list with its adapter, and the add and relate buttons. Then it restores
     * the toggle and box states from the oper and UserData. The fields assigned here are used by
     * most other methods, so this must run before them.
     */
    private void initFragmentMain(OrganRelevanceFragmentMain fragment) {
        View view = fragment.getRootView();
        mFragmentMain = fragment;
        mLocationOrganName = (TextView) view.findViewById(R.id.activity_organ_name);
        mLocationOrganName.setOnClickListener(this);

        mDownArrow = (ImageView) view.findViewById(R.id.activity_organ_arrow);
        mDownArrow.setVisibility(View.INVISIBLE);
        mDownArrow.setOnClickListener(this);

        mToggleButton = (ToggleButton) view.findViewById(R.id.activity_organ_toggle_download);


        mToggleButton.setOnCheckedChangeListener(this);
        mLocation = (RelativeLayout) view.findViewById(R.id.activity_organ_location);
        mLocation.setOnClickListener(this);
        mIpChecked = (MyCheckBox) view.findViewById(R.id.person_organ_ip_check);
        mIpChecked.setOnCheckChangedListener(myCheckBoxChangedListener);

        mLocationChecked = (MyCheckBox) view.findViewById(R.id.person_organ_location_check);
        mLocationChecked.setOnCheckChangedListener(myCheckBoxChangedListener);
        // Starts location so a fix is available for the lookups below.
        MainActivity.LocationService();

        mListView = (ListView) view.findViewById(R.id.activity_organ_listview);
        mListView.setOnItemClickListener(this);
        // The adapter wraps the oper's own account list, so changes to that list show after
        // notifyDataSetChanged. Single mode allows one swiped row at a time.
        mOrganAdaper = new OrganAdaper(mActivity, mActivity.getOrganOper().getOrgAccountList());
        mOrganAdaper.setMode(Attributes.Mode.Single);
        mListView.setAdapter(mOrganAdaper);
        mAddMore = (Button) view.findViewById(R.id.activity_organ_addmore);
        mAddMore.setOnClickListener(this);

        mRelate = (TextView) view.findViewById(R.id.tv_relate_immediate);
        mRelate.setEnabled(true);

        MyLog.v(TAG, "user use org " + mActivity.getOrganOper().useOrganAccount() + "\tfirst time = " + mFragmentMain.ismFirstTime());
        // The listener is attached above, so if this changes the toggle's state, onCheckedChanged
        // runs at once. mListView, mOrganAdaper, mAddMore and mRelate must already be assigned
        // before this line.
        mToggleButton.setChecked(mActivity.getOrganOper().useOrganAccount() || mFragmentMain.ismFirstTime());

        mLocationChecked.setChecked(UserData.mIsUserLocation);
        mIpChecked.setChecked(UserData.mIsUserIP);
        // Matches the content area to the same condition used for the toggle above.
        if (mActivity.getOrganOper().useOrganAccount() || mFragmentMain.ismFirstTime()) {
            mActivity.findViewById(R.id.activity_organ_content).setVisibility(View.VISIBLE);
        } else {
            mActivity.findViewById(R.id.activity_organ_content).setVisibility(View.GONE);
        }

        mIpView = view.findViewById(R.id.activity_organ_ip);

        mIpView.setOnClickListener(this);

        // After layout, the add button gets a third of the screen width, for example 360 px on a
        // 1080 px screen.
        final int screenWidth = mActivity.getMetrics().widthPixels;
        mAddMore.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams testLp = mAddMore.getLayoutParams();
                testLp.width = screenWidth / 3;
                mAddMore.setLayoutParams(testLp);
            }
        });

        mAddMore.setEnabled(mToggleButton.isChecked());
        mActivity.getOrganOper().setOrganAccountTestAble(mToggleButton.isChecked());


        mListView.setEnabled(mToggleButton.isChecked());


        // MainActivity.getInstance() must be non-null here. OnDestroy undoes this.
        MainActivity.getInstance().attach(this);

        try {
            // The dialog cannot be cancelled by the user. The list's test button shows it, and the
            // TESTORGAN handlers dismiss it.
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setCancelable(false);
            String messg = CnkiApplication.getInstance().getResources().getString(R.string.test_organ);
            mProgressDialog.setMessage(messg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mMainRootView = (FrameLayout) view.findViewById(R.id.fragment_add_organ_main_root);
        mLoadDataProgress = new LoadDataProgress(mActivity);
        mMainRootView.addView(mLoadDataProgress);
        // The overlay starts at state 0 until PreService has fetched the org info, or at 2 if it
        // already has. GetOrgInfoResultBean later sets 2.
        if (!PreService.bGetOrgInfoSucess) {
            setLoadDataState(0);
        } else {
            setLoadDataState(2);
        }

    }

    private void setLoadDataState(int state) {
        if (mLoadDataProgress != null) {
            mLoadDataProgress.setState(state);
        }
    }

    /**
     * Commits org info first if the service is connected. Page id 1 or 2 returns to the main
     * fragment and hides the test button. Page 0 finishes the activity, and any other id does
     * nothing.
     */
    public void onBackPressed() {
        try {

            if (mService != null){
                mService.commitOrgInfo();
            }
            int pageFlag = mActivity.getCurrentFragmentId();
            switch (pageFlag) {

                case 2:
                case 1:
                    mActivity.FragmentTransaction(mActivity.getFragmentMain());
                    mActivity.setCurrentFragmentId(0);
                    mTopBar.setVisibility(View.VISIBLE);

                    setTestVisible(false);


                    break;

                case 0:
                    mActivity.finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Wires the location fragment. Its list views follow the toggle's current state, and a checked
     * toggle also starts a lookup.
     */
    private void initFragmentLocation(OrganRelavanceFragmentLocation fragment) {
        View view = fragment.getRootView();
        mLocationBack = (ImageView) view.findViewById(R.id.person_auto_organ_back);
        mLocationBack.setOnClickListener(this);

        mLocationOrgan = (TextView) view.findViewById(R.id.person_location_organ);
        mHasRelated = (TextView) view.findViewById(R.id.person_has_related);

        mLocationOrganList = (ListView) view.findViewById(R.id.person_person_auto_organ_listview);

        mLocationToggleBtn = (ToggleButton) view.findViewById(R.id.person_auto_organ_togglebutton);
        mLocationToggleBtn.setOnCheckedChangeListener(this);

        setLocationVisibility(mLocationToggleBtn.isChecked());
        if(mLocationToggleBtn.isChecked()){
            setLocationVisibility(true);
            LocationNetImp.LocationRelated(mHandler, LOCATIONLOGIN);
        }

    }
    /**
     * 地理位置显示设置
     *
     * @param flag
     */
    private void setLocationVisibility(boolean flag) {
        if (flag) {

            mLocationOrgan.setVisibility(View.VISIBLE);
            mHasRelated.setVisibility(View.VISIBLE);
            mLocationOrganList.setVisibility(View.VISIBLE);
        } else{
            mLocationOrgan.setVisibility(View.INVISIBLE);
            mHasRelated.setVisibility(View.INVISIBLE);
            mLocationOrganList.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Dispatches by fragment type. An unknown type only refreshes mTopBar.
     */
    public void init(OrganRelevanceBaseFragment fragment) {
        mTopBar = mActivity.findViewById(R.id.activity_organ_topbar);
        if (fragment instanceof OrganRelevanceFragmentMain) {
            initFragmentMain((OrganRelevanceFragmentMain) fragment);
        } else if (fragment instanceof OrganRelevanceFragmentSub) {
            initFragmentSub((OrganRelevanceFragmentSub) fragment);
        } else if (fragment instanceof OrganRelavanceFragmentLocation) {
            initFragmentLocation((OrganRelavanceFragmentLocation) fragment);
        }
    }

    /**
     * Builds the bottom option sheet lazily; its dismiss listener nulls mOptionWindow, so each
     * dismissal rebuilds it next time. The sheet needs a live activity and mMainRootView (set in
     * initFragmentMain) as its anchor, or nothing is shown.
     */
    private void showAddOrgOption() {
        if (mOptionWindow == null) {
            if (!CommonUtils.isActivityExist(mActivity)){
                return;
            }
            if (mMainRootView == null){
                return;
            }
            mOptionWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View view = LayoutInflater.from(mActivity).inflate(R.layout.relevance_org_option, null, false);
            ColorDrawable colorBackground = new ColorDrawable(0x80000000);
            mOptionWindow.setBackgroundDrawable(colorBackground);
            mOptionWindow.setContentView(view);
            mOptionWindow.setOutsideTouchable(true);
            mOptionWindow.setFocusable(true);
            mOptionWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mOptionWindow = null;
                }
            });
            mOptionWindow.setAnimationStyle(R.style.AnimBottom);
            // A release above the top of relevance_org_root closes the sheet. Returning true
            // consumes every touch on the content view.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    int height = view.findViewById(R.id.relevance_org_root).getTop();
                    int y=(int) event.getY();
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        if(y<height){
                            try{
                                mOptionWindow.dismiss();
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }
                    return true;
                }
            });
            RadioGroup group = (RadioGroup) view.findViewById(R.id.relevance_org_group);
            group.setOnCheckedChangeListener(mOnOptionCheckListner);
            view.findViewById(R.id.relevance_org_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissOptionWindow();
                }
            });
            mOptionWindow.showAtLocation(mMainRootView, Gravity.BOTTOM, 0, 0);
        } else {
            if (mOptionWindow.isShowing()) {
                dismissOptionWindow();
            } else {
                mOptionWindow.showAtLocation(mMainRootView, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    private PopupWindow mOptionWindow;

    private void dismissOptionWindow(){
        try {
            if (mOptionWindow!=null){
                mOptionWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private OnOptionCheckListener mOnOptionCheckListner = new OnOptionCheckListener();

    /**
     * Account opens a blank sub form in add mode, scan asks for camera permission, and code opens
     * the word dialog. The sheet is dismissed after any choice.
     */
    private class OnOptionCheckListener implements RadioGroup.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.relevance_org_account) {
                mOrganAlias.setText("");
                mOrganName.setText("");
                mOrganpwd.setText("");

                mBtnOk.setText(R.string.text_relevance_immediately);
                editAccount = null;
                mActivity.FragmentTransaction(mActivity.getFragmentSub());
                mActivity.setCurrentFragmentId(1);
                mTopBar.setVisibility(View.VISIBLE);
                mTvTest.setVisibility(View.INVISIBLE);
            } else if (checkedId == R.id.relevance_org_scan) {
                checkCameraPermission();
            } else if (checkedId == R.id.relevance_org_code) {
                showGroupDialog();
            }
            dismissOptionWindow();
        }
    }

    private Dialog mDialog = null;

    /**
     * Builds the word-input dialog once and reuses it until it is dismissed. An activity that is
     * not alive shows nothing.
     */
    private void showGroupDialog() {
        if (!CommonUtils.isActivityExist(mActivity)){
            return;
        }
        if (mDialog == null) {
            mDialog = new Dialog(mActivity);
            // requestFeature must come before content is set, so the title is removed before
            // show() and setContentView.
            mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            final View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_add_word, null, false);
            mDialog.setContentView(view);
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mDialog = null;
                }
            });
            // A release outside the inflated content's bounds dismisses the dialog.
            mDialog.getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int top = view.getTop();
                    final int bottom = view.getBottom();
                    final int left = view.getLeft();
                    final int right = view.getRight();
                    int y = (int) event.getY();
                    int x = (int) event.getX();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (x <= left || x >= right || y <= top || y >= bottom) {
                            try {
                                mDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return true;
                }
            });
            final WindowManager windowManager = mActivity.getWindowManager();

            final View ok_layout = mDialog.findViewById(R.id.dialog_add_word_ok_layout);
            final EditText editText = (EditText) mDialog.findViewById(R.id.dialog_add_word_input);
            // Sets FLAG_ALT_FOCUSABLE_IM on the activity's window, not on the dialog's.
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // Index 2 is the right drawable (order left, top, right, bottom). It stays only when
            // the input already has text.
            Drawable drawable = editText.getCompoundDrawables()[2];

            if (TextUtils.isEmpty(editText.getText().toString())) {
                editText.setCompoundDrawables(null, null, null, null);
            }else {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                editText.setCompoundDrawables(null, null, drawable, null);
            }

            // The keyboard is asked for 200 ms after the dialog is shown.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboard();
                }
            }, 200);
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Drawable drawableRight = editText.getCompoundDrawables()[2];
                    if (drawableRight == null) {
                        return false;
                    }
                    if (event.getAction() != MotionEvent.ACTION_UP) {
                        return false;
                    }
                    // A release over the right drawable's area clears the input. Example: width
                    // 600, right padding 20 and a 40 px drawable clear for x > 540. Returning
                    // false lets normal text handling continue.
                    if (event.getX() > editText.getWidth() - editText.getPaddingRight() - drawableRight.getIntrinsicWidth()) {
                        editText.setText("");
                    }
                    return false;
                }
            });
            final TextView tipTv = (TextView) mDialog.findViewById(R.id.dialog_add_word_tips);
            mWordWatcher = new WordWatcher(tipTv);
            editText.addTextChangedListener(mWordWatcher);

            // Hides the keyboard first. Empty input shows the tip and keeps the dialog open;
            // otherwise the dialog closes and a WordCode with the text and activity is posted.
            ok_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager systemService = (InputMethodManager) CnkiApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                    systemService.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    String text = editText.getText().toString();
                    if (TextUtils.isEmpty(text)){
                        tipTv.setText(R.string.command_word_no_empty);
                        tipTv.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        tipTv.setVisibility(View.GONE);
                    }
                    if (mDialog != null && mDialog.isShowing()) {
                        try {
                            mDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    EventBus.getDefault().post(new WordCode(text, mActivity));
                }
            });

            // A Dialog holds one dismiss listener, so this one replaces the earlier one. It hides
            // the keyboard and nulls mDialog.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    InputMethodManager systemService = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (systemService.isActive()) {
                        systemService.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
                    }
                    mDialog = null;
                }
            });

            WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();

            // 72% of the display width, for example 777 px on a 1080 px display.
            params.width = (int) (windowManager.getDefaultDisplay().getWidth() * 0.72);
            mDialog.getWindow().setAttributes(params);
            // The back key no longer closes the dialog; the outside-touch listener and OK still
            // do.
            mDialog.setCancelable(false);
        } else {
            // Reuse path: a dialog already showing is left alone. Otherwise the keyboard is asked
            // for now and again after 200 ms, and the dialog is shown.
            if (mDialog.isShowing()) {
                return;
            }
            final EditText text = (EditText) mDialog.findViewById(R.id.dialog_add_word_input);
            text.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboard();
                }
            }, 200);
            showKeyboard();

            mDialog.show();
        }
    }

    /**
     * The input is made focusable and given focus before the keyboard is asked for. It does
     * nothing when there is no dialog.
     */
    private void showKeyboard() {
        if (mDialog == null) {
            return;
        }
        final EditText text = (EditText) mDialog.findViewById(R.id.dialog_add_word_input);
        if (text != null) {
            text.setFocusable(true);
            text.setFocusableInTouchMode(true);
            text.requestFocus();
            final InputMethodManager imm = (InputMethodManager) text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(text, 0);
            MyLog.v("input", "showkeyboard");
        }
    }

    private WordWatcher mWordWatcher = null;

    /**
     * Hides the empty-input tip as soon as any text is typed; clearing the text does not bring the
     * tip back.
     */
    private class WordWatcher implements TextWatcher {

        private TextView mTextView;

        public WordWatcher(TextView textView) {
            mTextView = textView;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s == null) {
                return;
            }
            int length = s.toString().length();
            if (length > 0) {
                if (mTextView != null) {
                    mTextView.setText("");
                    mTextView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Trims the three fields, then checks that alias, name and password are non-empty, showing a
     * toast or tip for the first gap. It then asks the oper to test an account built from them.
     * The result comes back as an OrganBindVerifyBean with test set.
     */
    private void testRelate() {

        String alias = mOrganAlias.getText().toString().trim();
        String name = mOrganName.getText().toString().trim();
        String password = mOrganpwd.getText().toString().trim();

        if (TextUtils.isEmpty(alias)){

            showToast(R.string.text_name_cannot_empty);
            return;
        }

        if (TextUtils.isEmpty(name)){
            TipManager.getInstance().show(mActivity, "-10015");
            return;
        }

        if (TextUtils.isEmpty(password)){

            TipManager.getInstance().show(mActivity, "-10122");
            return;
        }

        OrgAccount organAccount = new OrgAccount(alias,name,password);


        mActivity.getOrganOper().testOrganAccount(organAccount);

        MyLog.v(TAG, "organ test click");

    }

    private void showToast(int res) {
        Toast.makeText(mActivity, mActivity.getResources().getString(res), Toast.LENGTH_SHORT).show();
    }

    /**
     * Swipe adapter over the oper's account list. generateView inflates a row and its holder once.
     * fillValues binds the test, edit, delete and check actions for the row's position each time
     * the row is shown.
     */
    private class OrganAdaper extends BaseSwipeAdapter {


        private List<OrgAccount> mData;

        private Context mContext;

        public OrganAdaper(Context context, List<OrgAccount> data) {
            this.mData = data;
            this.mContext = context;
        }

        @Override
        public int getCount() {

            return mData.size();
        }

        @Override
        public Object getItem(int pos) {

            return mData.get(pos);
        }

        @Override
        public long getItemId(int pos) {

            // The position serves as the id.
            return pos;
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.relevence_organ_sub_swipe;
        }

        @Override
        public View generateView(int pos, ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.person_organ_listview_cell, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.mCheck = (MyCheckBox) view.findViewById(R.id.person_organ_list_cell_check);
            holder.mOrganName = (TextView) view.findViewById(R.id.person_organ_list_cell_organ_name);

            holder.mSwipeLayout = (SwipeLayout) view.findViewById(R.id.relevence_organ_sub_swipe);
            holder.mTest = (TextView) view.findViewById(R.id.relevence_organ_sub_test);
            holder.mEdit = (TextView) view.findViewById(R.id.relevence_organ_sub_edit);
            holder.mDelete = (TextView) view.findViewById(R.id.relevence_organ_sub_delete);
            holder.mAccociateState = (TextView) view.findViewById(R.id.person_organ_list_cell_auditing);


            view.setTag(holder);
            return view;
        }


        private class ViewHolder {
            MyCheckBox mCheck;
            TextView mOrganName;
            TextView mTest;
            TextView mEdit;
            TextView mDelete;
            SwipeLayout mSwipeLayout;
            TextView mAccociateState;
        }

        @Override
        public void fillValues(final int pos, View view) {
            final ViewHolder holder = (ViewHolder) view.getTag();
            // LayDown keeps the action buttons fixed beneath the row as it slides.
            holder.mSwipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);

            final SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(pos));

            // Shows the progress dialog and tests the account at pos, with results going to
            // mHandler.
            holder.mTest.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (mProgressDialog != null) {
                        mProgressDialog.show();
                    }
                    mActivity.getOrganOper().testOrganAccount(pos, mHandler, 1);

                    swipeLayout.close(true);
                }
            });
            // Clears the account's association label before opening it in the form.
            holder.mEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mTvTest.setVisibility(View.INVISIBLE);
                    if (pos < mActivity.getOrganOper().getOrgAccountList().size()) {
                        editAccount = mActivity.getOrganOper().getOrgAccountList().get(pos);
                        editAccount.setAccociateState("");
                        notifyDataSetChanged();
                        addOrEditOrgAccount(editAccount);
                        swipeLayout.close(true);
                    }

                }
            });
            // Deleting asks for confirmation first. The position is checked again in onOk because
            // the list may have shrunk since the row was bound.
            holder.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    TipManager.getInstance().show(mActivity, "-10010", new IListener() {
                        @Override
                        public void onOk() {
                            if (pos < mActivity.getOrganOper().getOrgAccountList().size()) {
                                editAccount = mActivity.getOrganOper().getOrgAccountList().get(pos);
                                if (editAccount != null) {
                                    mActivity.getOrganOper().removeOrganAcount(editAccount);
                                }
                                mOrganAdaper.notifyDataSetChanged();
                                // Deleting the last account while in mode 3 resets the mode to 0.
                                if ((UserData.RELEVANCE_MODE == 3) && mActivity.getOrganOper().getOrgAccountList().size() < 1) {
                                    UserData.RELEVANCE_MODE = 0;
                                }
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                    swipeLayout.close(true);
                }
            });

            holder.mCheck.setClickable(true);

            // Like onItemClick, but the new state comes from the box rather than from flipping the
            // stored value. It also enables the relate button even when the box is unchecked.
            holder.mCheck.setOnCheckChangedListener(new MyCheckBox.OnCheckedChangedListener() {

                @Override
                public void OnCheckedChanged(View v, boolean isChecked) {

                    if (v.getId() == R.id.person_organ_list_cell_check) {
                        int mode = isChecked?3:0;
                        try {
                            UserData.RELEVANCE_MODE = mode;
                            MyLog.v("relevance", "UserData.RELEVANCE_MODE = " + UserData.RELEVANCE_MODE);
                            UserData.setRelevanceMode(UserData.RELEVANCE_MODE);
                            mRelate.setEnabled(true);
                            mChangeRelevance = true;
                            unSelectedAllOrgan();
                            mLocationChecked.setChecked(false);
                            mIpChecked.setChecked(false);
                            mData.get(pos).setSeletced(isChecked);
                            notifyDataSetChanged();
                            List<OrgAccount> list = mActivity.getOrganOper().getOrgAccountList();
                            if (pos > -1 && list != null && pos < list.size()) {
                                OrgAccount orgAccount = list.get(pos);
                                if(orgAccount!=null){
                                    switchOrg(orgAccount.getName(), orgAccount.getTitle());
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            refresh(holder, pos);
        }

        /**
         * The box shows the stored selection and the label shows the title. The association label
         * is shown only when it is non-empty.
         */
        private void refresh(ViewHolder holder, int pos) {

            holder.mCheck.setChecked(mData.get(pos).getSeleted());

            holder.mOrganName.setText(mData.get(pos).getTitle());
            if(TextUtils.isEmpty(mData.get(pos).getAccociateState())){
                holder.mAccociateState.setVisibility(View.GONE);
            }
            else {
                holder.mAccociateState.setVisibility(View.VISIBLE);
                holder.mAccociateState.setText(mData.get(pos).getAccociateState());
            }

        }

    }

    /**
     * EventBus delivers this on a background thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(GetOrgInfoResultBean bean) {
        setLoadDataState(2);
    }

    /**
     * Restores both boxes from UserData; if either is set, the account selection is cleared. The
     * handlers below also call this directly after changing labels.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrgBindInfoRefresh infoRefresh) {

        mLocationChecked.setChecked(UserData.mIsUserLocation);
        mIpChecked.setChecked(UserData.mIsUserIP);
        if (mLocationChecked.isChecked() || mIpChecked.isChecked()) {
            unSelectedAllOrgan();
        }
        mOrganAdaper.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RelateSuccessBean relateSuccessBean) {

        mOrganAdaper.notifyDataSetChanged();
    }


    /**
     * Re-enables the relate button for any OrganVerifyBean, including a null one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrganVerifyBean bean){
        mRelate.setEnabled(true);
        if (bean == null){
            return;
        }

        if (bean.result){
            boolean binded = bean.binded;
        }
    }
    /**
     * A non-empty bean.test marks a reply to an account test, and then the test and relate buttons
     * are re-enabled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrganBindVerifyBean bean){
        boolean notTest = TextUtils.isEmpty(bean.test);
        if (!notTest){
            try {
                mTvTest.setEnabled(true);
                mTvTest.setTextColor(CnkiApplication.getInstance().getResources().getColor(R.color.white));

                mRelate.setEnabled(true);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        // For every reply: the sub overlay ends, relate is enabled, and the bound organizations
        // are fetched again, or queued until the service connects.
        if (mLoadDataProgressSub != null){
            mLoadDataProgressSub.setState(2);
        }

        Resources resources = CnkiApplication.getInstance().getResources();
        mRelate.setEnabled(true);
        if (mService != null) {
            mService.getAccociateOrgInfo();
        } else {
            mMission.add(1);
        }


        String title_str = bean.orgtitle;
        if (!TextUtils.isEmpty(title_str)){
            title_str = "\"" + bean.orgtitle + "\"";
        }

        if (bean == null){
            return;
        }

        // result true with binded: success tip, the form account is added when source is 1, a
        // related event is posted and, outside tests, the org's label is cleared. result true
        // without binded: the server tip or the failure tip, a not-related event and, outside
        // tests, a failure label.
        if (bean.result){

            if (bean.binded){
                showRelevanceSuccessTip();
                if (bean.source == 1){
                    relateSuccess();
                }
                triggerEvent(new RelateStateEvent(true));
                if (notTest){ // test == ""
                    refreshAccociateState(bean.orgname, "");
                }
            } else {
                // show returning false means no tip was shown, and the mode-based failure tip is
                // used instead.
                boolean tip = TipManager.getInstance().show(mActivity, bean.errorcode, bean.message);
                if (!tip){
                    showRelevanceFailedTip();
                }
                triggerEvent(new RelateStateEvent(false));
                if (notTest){
                    refreshAccociateState(bean.orgname, resources.getString(R.string.association_failure));
                }

            }
        } else { // failed
            // result false is handled by status. With no status, the server tip or the mode-based
            // failure tip is shown.
            if (bean.status == null){ // 无status
                boolean tip = TipManager.getInstance().show(mActivity, bean.errorcode, bean.message);
                if (!tip){
                    showRelevanceFailedTip();
                }
            } else if (QUESTION.equals(bean.status)){
                // The verify screen needs the question text, the org name and a live activity;
                // without them the reply is dropped.
                if (TextUtils.isEmpty(bean.message) || TextUtils.isEmpty(bean.orgname) || mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()){
                    return;
                }

                Intent intent = new Intent(mActivity, Relevance_Verify_Activity.class);

                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra(QUESTION_S, bean.message);
                intent.putExtra(ORGNAME, bean.orgname);
                intent.putExtra(ORGTITLE, bean.orgtitle);
                intent.putExtra(ORGPWD, bean.orgpwd);
                mActivity.startActivity(intent);

            } else if (VEFYING.equals(bean.status) || VERIFY_FAILED.equals(bean.status)){
                // Verifying or failed status shows the server's tip only.
                TipManager.getInstance().show(mActivity, bean.errorcode, bean.message);
            }
            else if (FORBIDDEN.equals(bean.status) && UserData.mOrgAccountList != null){
                // Labels the first account whose name matches as forbidden, then refreshes the
                // boxes and the list.
                for (int i = 0; i < UserData.mOrgAccountList.size(); i++) {
                    if (bean.orgname.equals(UserData.mOrgAccountList.get(i).getName())) {
                        UserData.mOrgAccountList.get(i).setAccociateState(CnkiApplication.getInstance().getResources().getString(R.string.forbidden));
                        break;
                    }
                }

                onEventMainThread(new OrgBindInfoRefresh());

            }
        }

    }

    /**
     * Failure tip chosen by mode 1, 2 or 3; mode 0 shows nothing.
     */
    private void showRelevanceFailedTip() {

        switch (UserData.RELEVANCE_MODE){
            case 1:
                TipManager.getInstance().show(mActivity, "-10005");
                break;

            case 2:
                TipManager.getInstance().show(mActivity, "-10002");
                break;

            case 3:
                TipManager.getInstance().show(mActivity, "-10007");
                break;

        }
    }
    /**
     * Modes 1 and 2 share a tip code; mode 3 has its own, and mode 0 shows nothing.
     */
    private void showRelevanceSuccessTip() {

        switch (UserData.RELEVANCE_MODE){
            case 1:
                TipManager.getInstance().show(mActivity, "-10004");
                break;

            case 2:
                TipManager.getInstance().show(mActivity, "-10004");
                break;

            case 3:
                TipManager.getInstance().show(mActivity, "-10006");
                break;

        }
    }
    /**
     * In one pass, clears every label equal to the success-title or failure text and sets state on
     * each account whose name equals name. Then it refreshes. Example: A shows the failure text
     * and B shows forbidden; name A with state "" clears A and leaves B forbidden. An empty name
     * changes nothing.
     */
    private void refreshAccociateState(String name, String state){

        if (TextUtils.isEmpty(name)){
            return;
        }
        if (UserData.mOrgAccountList != null) {
            for (int i = 0; i < UserData.mOrgAccountList.size(); i++) {
                String accociateState = UserData.mOrgAccountList.get(i).getAccociateState();

                if (!TextUtils.isEmpty(accociateState) && (accociateState.equals(CnkiApplication.getInstance().getResources().getString(R.string.relate_succ_title)) ||
                        accociateState.equals(CnkiApplication.getInstance().getResources().getString(R.string.association_failure)))){

                    UserData.mOrgAccountList.get(i).setAccociateState("");
                }
                if (name.equals(UserData.mOrgAccountList.get(i).getName())) {
                    UserData.mOrgAccountList.get(i).setAccociateState(state);
                }
            }

            onEventMainThread(new OrgBindInfoRefresh());
        }
    }
    /**
     * The dialog's button only shows a please-wait toast.
     */
    private void showRelateSuccDialog() {
        Resources resources = mActivity.getResources();
        String title_str = resources.getString(R.string.relate_succ_title);
        String title_content = resources.getString(R.string.relate_succ_content);

        DialogUtil.getRelateSuccDialog(mActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast(R.string.please_wait_for_more);
            }
        }, null).show();

    }

    /**
     * Watcher callback: starts a location lookup only when a usable fix exists.
     */
    @Override
    public void update() {
        MyLog.v(TAG, "bgetlocation");
        MyLog.v(TAG, "agetlocation");
        if (mHandler != null) {
            if(locationSuccess()){
                MyLog.v(TAG, "getlocation");
                LocationNetImp.LocationRelated(mHandler, LOCATIONLOGIN);
            }

        }
    }

    public void setOper(Relevance_Organ_oper oper) {
        mOper = oper;
    }

}
