/*
 * Runs the sign-in flow by swapping empty, photograph, talk and result fragments in one container
 * as the presenter and the child fragments report back. On create it shows a result passed in
 * through the "UserSignResult" extra, or asks the presenter to load data for the "activityId"
 * extra. The presenter answers through the view methods, which pick the next fragment, open the
 * not-member or transfer screen, or show an error dialog. The photograph fragment calls userSign
 * with a photo path, and the talk fragment calls showResult. The signId field is set by
 * gotoTransfer and showApplySign and read when the not-member screen is opened.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.tam.domain.LaunchSignInfo;
import com.galmetra.android.defaults.activity.tam.domain.UserSignInfo;
import com.galmetra.android.defaults.activity.tam.presenter.TamActivitySignPresenter;
import com.galmetra.android.defaults.activity.tam.domain.UserSignResult;
import com.galmetra.android.defaults.activity.tam.view.TamActivitySignView;

/**  
 * 签到
 */
public class TamActivitySignActivity extends BaseMVPActivity<TamActivitySignPresenter>
        implements TamActivitySignView, TamActivitySignPhotographAppFragment.SubmitSignInfoListener,
        TamActivitySignTalkAppFragment.ShowResultListener {

    /**
     * Sign id handed to TamActivityNoJoinActivity; it stays null until gotoTransfer or
     * showApplySign sets it.
     */
    private String signId;

    /**
     * 显示拍照发表心得界面
     */
    private void ininTamActivitySignTalkFragment(String imgPath, String activityId, String signId,
            String activityName) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // replace removes whatever fragment the container held, so one step shows at a time;
        // commit schedules the change rather than applying it at once.
        fragmentTransaction.replace(R.id.tam_activity_sign_fragment_container, TamActivitySignTalkAppFragment.
                newInstance(imgPath, activityId, signId, activityName));
        fragmentTransaction.commit();
    }

    /**  
     * 初始化组件，获取数据
     */
    private void initComponents() {
        initData();
    }

    /**  
     * 获取数据
     */
    private void initData() {
        Intent intent = getIntent();
        // A result handed in by the caller skips loading: the result page is shown at once and the
        // presenter is not asked.
        UserSignResult signResult = intent.getParcelableExtra("UserSignResult");
        if (null != signResult) {
            initTamActivitySignResultFragment(signResult);
        } else {
            String activityId = intent.getStringExtra("activityId");
            // The presenter fetches sign info for this activity and answers through one of the
            // view callbacks below.
            mPresenter.loadData(activityId);
        }

    }

    /**
     * 显示没有数据页面
     */
    private void initTamActivitySignEmptyFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.tam_activity_sign_fragment_container, TamActivitySignEmptyAppFragment.
                newInstance());
        fragmentTransaction.commit();
    }

    /**
     * 显示拍照界面
     * @param launchSignInfo 
     */
    private void initTamActivitySignPhotographFragment(LaunchSignInfo launchSignInfo) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.tam_activity_sign_fragment_container, TamActivitySignPhotographAppFragment.
                newInstance(launchSignInfo));
        fragmentTransaction.commit();
    }

    /**
     * 显示结果界面
     * @param result 
     */
    private void initTamActivitySignResultFragment(UserSignResult result) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.tam_activity_sign_fragment_container, TamActivitySignResultAppFragment.
                newInstance(result));
        fragmentTransaction.commit();
    }

    /** 
     * 获取当前报名信息列表失败时，判断是未报名还是签到发生错误
     * @param error
     */

    @Override
    public void getCurrentValidSignInfoFailed(AppErrorInfo error) {
        String string = "您还不是该活动的成员，确认要申请参加吗？";
        // Compares the error cause's text exactly with the not-member prompt; any other wording,
        // even slightly different punctuation, falls to the dialog branch.
        if (error.getCause().toString().equals(string)) {
            Intent loHint = new Intent(TamActivitySignActivity.this, TamActivityNoJoinActivity.class);
            // signId holds whatever showApplySign or gotoTransfer stored last.
            loHint.putExtra("signId", signId);
            startActivity(loHint);
        } else {
            // One-button dialog: index 0 is OK, and choosing it closes both the dialog and this
            // screen, so the user does not stay on a failed sign page.
            new TbcDialog.Builder().context(this).setContent(error.getCause()).setBtnList(new int[] {
                    R.string.ok
            }).setBtnSelectListener(new TbcDialog.BtnSelectListener() {

                @Override
                public void itemSelected(String str, int index, Dialog dialog) {
                    if (index == 0) {
                        dialog.dismiss();
                        TamActivitySignActivity.this.finish();
                    }
                }
            }).build().show();
        }
    }

    /** 
     * 校验成功跳转到传递页面
     */

    @Override
    public void gotoTransfer(LaunchSignInfo launchSignInfo) {
        // The sign id is stored before leaving; the transfer screen gets it under a different
        // extra key, "signId_transfer".
        signId = launchSignInfo.getSignId();
        Intent loIntent = new Intent(this, TamTransferActivity.class);
        loIntent.putExtra("signId_transfer", signId);
        startActivity(loIntent);
        // Finishing removes this screen, so going back from the transfer screen does not land
        // here.
        this.finish();
    }

    /** 实现生命周期方法*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initComponents, because the fragment transactions need the
        // container view it provides.
        setContentView(R.layout.tam_activity_sign);
        initComponents();
    }

    /** 
     * 未报名时,显示申请加入界面
     */
    @Override
    public void showApplySign(AppErrorInfo appErrorInfo, UserSignInfo userSignInfo) {
        // signId must be set before delegating, because the not-member branch puts it into the
        // Intent.
        signId = userSignInfo.getSignId();
        getCurrentValidSignInfoFailed(appErrorInfo);
    }

    /**
     * 显示空页面
     */
    @Override
    public void showEmptySignInfoPage() {
        initTamActivitySignEmptyFragment();
    }

    /** 
     * 签到异常，显示错误信息
     * @param appErrorInfo
     */
    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        // Same handling as above, so a not-member cause here also opens the join screen, with
        // signId as earlier calls left it.
        getCurrentValidSignInfoFailed(appErrorInfo);
    }

    /**
     * 显示拍照界面
     * @param launchSignInfo 
     */
    @Override
    public void showPhotographSignInfoPage(LaunchSignInfo launchSignInfo) {
        initTamActivitySignPhotographFragment(launchSignInfo);
    }

    @Override
    public void showResult(UserSignResult result) {
        // Called by the talk fragment after a successful sign.
        initTamActivitySignResultFragment(result);
    }

    @Override
    public void showSignSuccessPage(UserSignInfo userSignInfo, LaunchSignInfo launchSignInfo) {
        // Rank and score come from the user's sign info; name, id and picture flag come from the
        // launch info. The result page uses the picture flag to choose between the photo wall and
        // the score board.
        UserSignResult result = new UserSignResult();
        result.setSignRanking(userSignInfo.getUserSignRank());
        result.setActivityName(launchSignInfo.getActivityName());
        result.setSignScore(userSignInfo.getScore());
        result.setActivityId(launchSignInfo.getActivityId());
        result.setEnablePic(launchSignInfo.getEnablePic());
        initTamActivitySignResultFragment(result);
    }

    /**
     * 显示发表心得界面
     * @param launchSignInfo 
     */
    @Override
    public void userSign(String imgPath, LaunchSignInfo launchSignInfo) {
        // Called by the photograph fragment after a photo; the talk page gets the path and three
        // fields of the launch info, not the whole object.
        ininTamActivitySignTalkFragment(imgPath, launchSignInfo.getActivityId(), launchSignInfo.getSignId(),
                launchSignInfo.getActivityName());
    }

    @Override
    protected TamActivitySignPresenter initPresenter() {
        // The presenter gets this activity as its view, which is how the callbacks above are
        // reached.
        return new TamActivitySignPresenter(this);
    }
}
