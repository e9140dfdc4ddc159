/*
 * Base vertical layout that holds the answer options for one exam question. Both constructors need
 * a context that is an Activity and also implements CallBack, because initialize casts it to both;
 * the activity's inflater is kept for subclasses. Subclasses build their option rows in addOption,
 * space them with the shared OPTION_LP, report right or wrong through callBack and return the
 * chosen answer from getUserAnswer. optionCount follows the option list whenever the list is set
 * through the constructor or setItemOptions.
 */
package com.galmetra.android.defaults.race.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ExamItem;
import com.galmetra.android.defaults.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;

import java.util.List;

/**
 * des:考试题型选项基类
 */
public abstract class RaceExamBaseQuestionOptions extends LinearLayout {

    //基类控件
    public Activity activity;
    public LayoutInflater inflater;

    //外部引用数据
    public List<ExamItemOption> itemOptions;//考题的选项列表
    /**
     * Zero until an option list is set, so a subclass loop over it adds no rows before that.
     */
    public int optionCount = 0;//选项数量
    public boolean viewModel = false;//是否是查看模式
    public ExamItem examItem;

    //回调接口
    public CallBack callBack;

    /**
     * Implemented by the hosting activity, which is told whether the user's pick matches the right
     * answer.
     */
    public static interface CallBack {
        void setCorrect(boolean correct);
    }


    /**
     * Static, so each new instance replaces the shared params for every option view: full width,
     * wrap height, 15dp top margin.
     */
    public static LinearLayout.LayoutParams OPTION_LP;

    public RaceExamBaseQuestionOptions(Context context) {
        super(context);
        activity = (Activity) context;
        inflater = activity.getLayoutInflater();
        initialize();
    }

    public RaceExamBaseQuestionOptions(Activity activity, List<ExamItemOption> opts, ExamItem examItem) {
        super(activity);
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        this.itemOptions = opts;
        this.examItem = examItem;
        // The options list must not be null here, since its size is read at once.
        optionCount = opts.size();
        initialize();
    }

    /**
     * @des 初始化父布局属性
     */
    private void initialize() {
        // Called from both constructors, so OPTION_LP and callBack are ready before any subclass
        // code runs.
        OPTION_LP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        OPTION_LP.setMargins(0, ResourcesUtils.getDimen(R.dimen.mc_dp_15), 0, 0);
        setAttribute();
        // Throws ClassCastException if the activity does not implement CallBack.
        callBack=(CallBack)activity;
    }

    /**
     * @des 设置父布局的所有属性
     */
    private void setAttribute() {
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * @des 获取所有选项
     * @return List<ExamItemOption> 选项列表
     */
    public List<ExamItemOption> getItemOptions() {
        return itemOptions;
    }

    /**
     * @des 设置所有选项
     */
    public void setItemOptions(List<ExamItemOption> itemOptions) {
        this.itemOptions = itemOptions;
        // A null list throws here, because its size is read.
        optionCount = itemOptions.size();
    }

    /**
     * @des 添加选项
     */
    public abstract void addOption(boolean viewModel);

    /**
     * @des 获取用户选择的答案
     * @return String 答案
     */
    public abstract String getUserAnswer();

}
