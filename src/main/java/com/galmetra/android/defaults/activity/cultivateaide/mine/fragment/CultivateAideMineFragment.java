/*
 * Builds the training helper's personal page: a header with avatar, name and department, six count
 * fields, and four tiles that open the class, discussion, survey and notice screens. Both server
 * requests go out from onCreate through the presenter, and their results arrive in
 * showUserBaseInfo and showHomeCount, which write into the views bound by initView. Those
 * callbacks therefore need onCreateView to have run first. Every tile tap comes back to this
 * fragment's onClick, which picks the target screen by view id.
 */
package com.galmetra.android.defaults.activity.cultivateaide.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.cultivateaide.mine.DiscussionActivitry;
import com.galmetra.android.defaults.activity.cultivateaide.mine.InformActivity;
import com.galmetra.android.defaults.activity.cultivateaide.mine.MyClassActivity;
import com.galmetra.android.defaults.activity.cultivateaide.mine.QuestionnaireActivity;
import com.galmetra.android.defaults.activity.cultivateaide.mine.bean.HomeCountInfo;
import com.galmetra.android.defaults.activity.cultivateaide.mine.presenter.CultivateAideMinePresenter;
import com.galmetra.android.defaults.activity.cultivateaide.mine.view.CultivateAideMineView;

/**
 * 培训助手 我的
 */

public class CultivateAideMineFragment extends BaseMVPFragment<CultivateAideMinePresenter> implements CultivateAideMineView, View.OnClickListener {

    /**
     * Root of the inflated layout; initView looks every child view up under it.
     */
    private View mfragmentView;
    /**
     * Taken from the inflated view in onCreateView and used to start each screen opened from the
     * tiles.
     */
    private Context mContext;

    private ImageView imgIcon;          //头像
    private TextView tvName;            //名称
    private TextView tvDepartment;      //部门

    private TextView tvTrainingCount;       //进行中的培训数量
    private TextView tvTrainCourseCount;    //进行中的培训课程
    private TextView tvMyClassCount;        //我的班级数量
    private TextView tvMyDiscussCount;      //我的讨论区
    private TextView tvMyQuestCount;        //我的调研
    private TextView tvMyInformCount;       //我的通知

    private LinearLayout llClass;          //我的班级
    private LinearLayout llDiscussion;          //我的讨论区
    private LinearLayout llQuestionnaire;          //我的调研
    private LinearLayout llInform;          //我的通知


    /**
     * Binds each header, count and tile view from mfragmentView, so it must run after inflation;
     * only the four tiles get this fragment as their click listener.
     */
    private void initView() {

        imgIcon = (ImageView) mfragmentView.findViewById(R.id.imgIcon);
        tvName = (TextView) mfragmentView.findViewById(R.id.tvName);
        tvDepartment = (TextView) mfragmentView.findViewById(R.id.tvDepartment);
        tvTrainingCount = (TextView) mfragmentView.findViewById(R.id.tvTrainingCount);
        tvTrainCourseCount = (TextView) mfragmentView.findViewById(R.id.tvTrainCourseCount);
        tvMyClassCount = (TextView) mfragmentView.findViewById(R.id.tvMyClassCount);
        tvMyDiscussCount = (TextView) mfragmentView.findViewById(R.id.tvMyDiscussCount);
        tvMyQuestCount = (TextView) mfragmentView.findViewById(R.id.tvMyQuestCount);
        tvMyInformCount = (TextView) mfragmentView.findViewById(R.id.tvMyInformCount);
        llClass = (LinearLayout) mfragmentView.findViewById(R.id.llClass);
        llClass.setOnClickListener(this);
        llDiscussion = (LinearLayout) mfragmentView.findViewById(R.id.llDiscussion);
        llDiscussion.setOnClickListener(this);
        llQuestionnaire = (LinearLayout) mfragmentView.findViewById(R.id.llQuestionnaire);
        llQuestionnaire.setOnClickListener(this);
        llInform = (LinearLayout) mfragmentView.findViewById(R.id.llInform);
        llInform.setOnClickListener(this);

    }


    /**
     * Creates the fragment with no arguments; nothing here reads any.
     */
    public static CultivateAideMineFragment newInstance() {
        return new CultivateAideMineFragment();

    }


    @Override
    public void onClick(View v) {
        // Each tile opens its screen with no extras; an id not listed here does nothing.
        switch (v.getId()) {
            case R.id.llClass:  //我的班级
                Intent intentClass = new Intent(mContext, MyClassActivity.class);
                mContext.startActivity(intentClass);
                break;
            case R.id.llDiscussion:  //我的讨论区
                Intent intentDiscussion = new Intent(mContext, DiscussionActivitry.class);
                mContext.startActivity(intentDiscussion);
                break;
            case R.id.llInform:  //我的通知
                Intent intentInform = new Intent(mContext, InformActivity.class);
                mContext.startActivity(intentInform);
                break;
            case R.id.llQuestionnaire:  //我的调研
                Intent intentQuestionnaire = new Intent(mContext, QuestionnaireActivity.class);
                mContext.startActivity(intentQuestionnaire);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both requests start before onCreateView has bound any view; the user id comes from the
        // application object.
        mPresenter.getUserBaseInfo();
        mPresenter.getHomeCount(MainApplication.getUserId_2());
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        mfragmentView = inflater.inflate(R.layout.cultivate_aide_fragment_mine, container, false);
        mContext = mfragmentView.getContext();
        // Views are bound here so the presenter callbacks have targets once results arrive.
        initView();

        return mfragmentView;
    }


    @Override
    protected CultivateAideMinePresenter initPresenter() {
        // Builds the presenter with this fragment as its view, so results can come back through
        // the interface methods below.
        return new CultivateAideMinePresenter(this);
    }

    /**
     * 显示统计数量
     *
     * @param carouselsJsonInfo
     */
    @Override
    public void showHomeCount(HomeCountInfo carouselsJsonInfo) {
        // Each int is joined to an empty string because setText with a bare int is read as a
        // string resource id rather than as the number to show.
        tvTrainingCount.setText(carouselsJsonInfo.trainingCount + "");        //进行中的培训
        tvTrainCourseCount.setText(carouselsJsonInfo.trainCourseCount + "");  //进行中的培训课程
        tvMyClassCount.setText(carouselsJsonInfo.myClassCount + "");          //我的班级总数
        tvMyDiscussCount.setText(carouselsJsonInfo.myDiscussCount + "");      //我的讨论区数
        tvMyQuestCount.setText(carouselsJsonInfo.myQuestCount + "");        //我的调研数
        tvMyInformCount.setText(carouselsJsonInfo.myInformCount + "");      //我的通知数

    }


    /**
     * 显示当前用户信息
     *
     * @param userInfo
     */
    @Override
    public void showUserBaseInfo(UserInfo userInfo) {

        //头像
        ImageLoader.setRoundImageView(imgIcon, userInfo.getFaceUrl(), R.drawable.user_head_img_default_cover, this);
        //名称
        tvName.setText(userInfo.getUserName());
        //部门
        tvDepartment.setText(userInfo.getOrganizeName());

    }


}
