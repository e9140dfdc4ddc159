/*
 * Shows one scholar's other achievement details in four sections: research projects, monographs,
 * other achievements, and achievements with a summary. initView injects the views and adds the
 * progress view. initData then sends a request for the scholar identified by code, which
 * setArguments must have stored first. The JSON reply comes back through the handler to parseData.
 * parseData shows each section that has text, turning "$$" separators into HTML line breaks, and
 * shows a no-content view when every section is empty. A section longer than six lines is cut to
 * six, with an expand icon that shows the full text when tapped.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.AchieveLibData;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.JsonParseAchieveLib;
import com.drarorel.android.cnkimoble.bean.ScholarInfoBean;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;

/**
 * 成果库-学者成果 其他成果信息页
 */

public class AchieveLib_OtherAchieveFragment extends BaseFragment {

    /**
     * Container that initView adds the progress view to, and that the no-content view is shown in.
     */
    @ViewInject(R.id.frameLayout)
    private FrameLayout frameLayout;
    /**
     * parseData hides this once the scholar bean parses; it is not touched when the reply is
     * empty.
     */
    @ViewInject(R.id.ll_nodata)
    private LinearLayout ll_nodata;

    private LoadDataProgress progress;
    private GeneralNoContentView mNoContentView;


    /**
     * Each section is a text view, an expand icon and a wrapper layout; parseData shows or hides
     * the wrapper as a whole.
     */
    @ViewInject(R.id.tv_research_project)
    private TextView tvResearchProject;
    @ViewInject(R.id.iv_research_project)
    private ImageView ivResearchProject;
    @ViewInject(R.id.ll_project)
    private LinearLayout ll_project;
    
    @ViewInject(R.id.tv_academic_monograph)
    private TextView tvAcademicMonograph;
    @ViewInject(R.id.iv_academic_monograph)
    private ImageView ivAcademicMonograph;
    @ViewInject(R.id.ll_academic)
    private LinearLayout ll_academic;
    
    @ViewInject(R.id.tv_other_achieve_info)
    private TextView tvOtherAchieveInfo;
    @ViewInject(R.id.iv_other_achieve_info)
    private ImageView ivOtherAchieveInfo;
    @ViewInject(R.id.ll_other)
    private LinearLayout ll_other;
    
    @ViewInject(R.id.tv_achieveSummary)
    private TextView tvAchieveSummary;
    @ViewInject(R.id.iv_achieveSummary)
    private ImageView ivAchieveSummary;
    @ViewInject(R.id.ll_achieveSummary)
    private LinearLayout ll_achieveSummary;
    private ScrollView scrollView;


    /**
     * Scholar code read from the "code" argument in setArguments and sent with the request in
     * getData.
     */
    private String code;

    /**
     * Made with no Looper argument, so it is bound to the Looper of the thread that builds the
     * fragment, and handleMessage runs there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must be a String holding the JSON reply; any other type throws
            // ClassCastException here.
            String  retJsonData = (String) msg.obj;
            parseData(retJsonData);
        }
    };

    /**
     * If encoding fails, only the stack trace is printed: no message reaches the handler, and the
     * progress view stays at state 0.
     */
    private void getData() {
        try {
            AchieveLibData.getExpertInfo(handler, code, 0 );
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void parseData(String json) {
        // Set before any branch, so every reply, even an empty one, moves the progress view off
        // the state 0 set in initView.
        progress.setState(2);
        // A null or empty reply shows the GENERAL2 no-content view and returns; the section
        // layouts keep their current visibility.
        if (TextUtils.isEmpty(json)) {
            mNoContentView.showView(frameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
            return;
        }
        boolean show = false;
        // If Gson or parseScholarInfo gives null, the method ends here without showing any section
        // or the no-content view.
        JournalListBean journalListBean = GsonUtils.fromJson(json, JournalListBean.class);
        if (journalListBean != null) {
            ScholarInfoBean BaseInfoBean = JsonParseAchieveLib.parseScholarInfo(journalListBean);
            if (BaseInfoBean != null) {
                String s;
                // 学者项目显示的2中情况
                if (!TextUtils.isEmpty(BaseInfoBean.projectRAW)) {
                    ll_project.setVisibility(View.VISIBLE);
                    tvResearchProject.setText(Html.fromHtml(s = BaseInfoBean.projectRAW.replace("$$", "<br>")));
                    show = true;
                    // Called right after setText, so it sees whatever line count the text view
                    // reports at that moment.
                    showExpand(tvResearchProject, ivResearchProject);
                } else {
                    ll_project.setVisibility(View.GONE);
                }

                // 学术专著
                if (!TextUtils.isEmpty(BaseInfoBean.booksRAW)) {
                    ll_academic.setVisibility(View.VISIBLE);
                    tvAcademicMonograph.setText(Html.fromHtml(s = BaseInfoBean.booksRAW.replace("$$", "<br>")));
                    show = true;
                    showExpand(tvAcademicMonograph, ivAcademicMonograph);
                }else{
                    ll_academic.setVisibility(View.GONE);
                }

                // 其他成果信息
                if (!TextUtils.isEmpty(BaseInfoBean.articelRAW)) {
                    ll_other.setVisibility(View.VISIBLE);
                    tvOtherAchieveInfo.setText(Html.fromHtml(s = BaseInfoBean.articelRAW.replace("$$", "<br>")));
                    show = true;
                    showExpand(tvOtherAchieveInfo, ivOtherAchieveInfo);
                }else{
                    ll_other.setVisibility(View.GONE);
                }

                // 成果和总结显示的2种情况
                if(!TextUtils.isEmpty(BaseInfoBean.summaryRAW) || !TextUtils.isEmpty(BaseInfoBean.achievementRAW)){
                    ll_achieveSummary.setVisibility(View.VISIBLE);
                    String Summary = s = TextUtils.isEmpty(BaseInfoBean.summaryRAW) ? "" : BaseInfoBean.summaryRAW.replace("$$", "<br>");
                    if(!TextUtils.isEmpty(BaseInfoBean.achievementRAW)){
                        String achieve = BaseInfoBean.achievementRAW.replace("$$", "<br>");
                        // Without a summary, only the achievement text is shown, with no trailing
                        // break.
                        tvAchieveSummary.setText(Html.fromHtml(TextUtils.isEmpty(Summary) ? achieve : achieve + "<br>" + Summary));
                    }else{
                        // Reached only when achievementRAW is empty, so summaryRAW must have held
                        // the text.
                        tvAchieveSummary.setText(Html.fromHtml(Summary));
                    }
                    show = true;
                    showExpand(tvAchieveSummary, ivAchieveSummary);
                }else{
                    ll_achieveSummary.setVisibility(View.GONE);
                }
                // show stays false only when all four fields are empty, and then the no-content
                // view is placed over frameLayout.
                if (!show) {
                    // 显示无内容状态
                    frameLayout.setVisibility(View.VISIBLE);// 正常显示、或显示无内容
                    ll_nodata.setVisibility(View.GONE);
                    mNoContentView.showView(frameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
                } else {
                    frameLayout.setVisibility(View.VISIBLE);
                    ll_nodata.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 显示展开提示
     *
     * @param tv_div
     * @param iv_expand
     */
    private void showExpand(final TextView tv_div, final ImageView iv_expand) {
        // For example, 9 lines are cut to 6 and the icon is shown; 1 line gets 10dp top and bottom
        // margins and the icon is hidden; 3 lines only hide the icon.
        int count = tv_div.getLineCount();
        // 当textview的最大行数超过6行时，点击显示全部文字。
        if (count > 6) {
            // onClick undoes this by setting the maximum lines to Integer.MAX_VALUE.
            tv_div.setMaxLines(6);
            iv_expand.setVisibility(View.VISIBLE);
        }else {// 只有一行数据时，留10的上下边距。
            if(tv_div.getLineCount() == 1){
                // The cast needs the text view's parent to be a LinearLayout; any other parent
                // throws ClassCastException.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_div.getLayoutParams();
                int margin = CommonUtils.dip2px(getContext(), 10);// 上下留阔10个dp
                params.setMargins(0, margin, 0, margin);
                tv_div.setLayoutParams(params);
            }
            iv_expand.setVisibility(View.GONE);
        }
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes from the XML are not
        // applied.
        return inflater.inflate(R.layout.fragment_other_achieve, null);
    }

    @Override
    protected void initData() {
        super.initData();

        // 测试textview行数
        int ln = tvResearchProject.getLineCount();
        // initView has already run at this point, because BaseFragment calls it before initData,
        // so the handler reply can reach the progress view and the injected views.
        getData();
    }

    @Override
    protected void initView() {
        super.initView();
        // The injection must come before the listener loop and the frameLayout calls below,
        // because until then every @ViewInject field is null.
        ViewUtils.inject(this, rootView);
        // Each section's expand icon goes to onClick.
        for (View icon : new View[]{ivResearchProject, ivAcademicMonograph, ivOtherAchieveInfo, ivAchieveSummary}) {
            icon.setOnClickListener(this::onClick);
        }

        // A new progress view is made each time initView runs; it starts at state 0, and parseData
        // moves it to state 2.
        progress = new LoadDataProgress(mActivity);
        frameLayout.addView(progress);
        mNoContentView = new GeneralNoContentView();
        progress.setState(0);
    }

    /**
     * Each expand icon hides itself and removes the six-line limit on its own section; clicks from
     * any other id are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_research_project:
                ivResearchProject.setVisibility(View.GONE);
                tvResearchProject.setMaxLines(Integer.MAX_VALUE);// 点击后改回原来的属性，显示全部内容
                break;
            case R.id.iv_academic_monograph:
                ivAcademicMonograph.setVisibility(View.GONE);
                tvAcademicMonograph.setMaxLines(Integer.MAX_VALUE);
                break;
            case R.id.iv_other_achieve_info:
                ivOtherAchieveInfo.setVisibility(View.GONE);
                tvOtherAchieveInfo.setMaxLines(Integer.MAX_VALUE);
                break;
            case R.id.iv_achieveSummary:
                ivAchieveSummary.setVisibility(View.GONE);
                tvAchieveSummary.setMaxLines(Integer.MAX_VALUE);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(mActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once the queued messages are removed, no reply delivered later calls parseData on the
        // destroyed views.
        handler.removeCallbacksAndMessages(null);// 退出界面时移除队列中所有的回调和消息，避免handler内存泄漏
    }

    @Override
    public void setArguments(Bundle args) {
        // args must be non-null, and it must arrive before initData, because getData reads code at
        // that point.
        super.setArguments(args);
        // 接受外部传进来的code，此种是在外部生成fragment实例时由外部传进来的，故只能以这种方式接收
        code = args.getString("code");
    }
}
