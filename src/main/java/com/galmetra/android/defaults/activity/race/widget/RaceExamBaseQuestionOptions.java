/*
 * Abstract vertical LinearLayout base for the option widgets of an exam question; subclasses
 * supply addOption and getUserAnswer. Both constructors need the context to be an Activity that
 * also implements CallBack, because the code casts it to get the inflater and the callback.
 * optionCount mirrors itemOptions.size() whenever options are set through the three-argument
 * constructor or setItemOptions.
 */
package com.galmetra.android.defaults.activity.race.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;

import java.util.List;

/**
 * 练题选项的基础抽象类。
 * 子类实现细分类型的题的选项展示方式。
 */
public abstract class RaceExamBaseQuestionOptions extends LinearLayout {

    public Activity activity;
    public LayoutInflater inflater;
    public List<ExamItemOption> itemOptions;

    public int optionCount = 0;
    public boolean viewModel = false;
    public static LayoutParams OPTION_LP;
    public CallBack callBack;
    public ExamItem examItem;

    public RaceExamBaseQuestionOptions(Context context) {
        super(context);
        activity = (Activity) context;
        inflater = activity.getLayoutInflater();
        initialize();
    }

    public RaceExamBaseQuestionOptions(Activity activity, List<ExamItemOption> itemOptions, ExamItem examItem) {
        super(activity);
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.itemOptions = itemOptions;
        this.examItem = examItem;
        this.optionCount = itemOptions.size();
        initialize();
    }

    private void initialize() {
        // OPTION_LP is static, so each new instance replaces the shared params with a fresh
        // full-width, wrap-height object with a top margin of mc_dp_15, and every instance sees
        // the latest one.
        OPTION_LP = new LayoutParams (LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        OPTION_LP.setMargins(0, ResourcesUtils.getDimen(R.dimen.mc_dp_15), 0, 0);
        setAttribute();
        // Throws ClassCastException if the hosting Activity does not implement CallBack.
        callBack = (CallBack) activity;
    }

    /**
     * 给视图对象对定义属性值
     */
    private void setAttribute() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);
    }

    public abstract void addOption(boolean viewModel);

    public abstract String getUserAnswer();

    /**
     * 提供给当前类的实例标识是否正确的接口
     * 给引用当前类的调用者实现一个setCorrect(boolean)的方法，用来回调本类中的实例是否正确
     */
    public interface CallBack {
        void setCorrect(boolean flag);
    }

    public List<ExamItemOption> getItemOptions() {
        return itemOptions;
    }

    public void setItemOptions(List<ExamItemOption> itemOptions) {
        this.itemOptions = itemOptions;
        // A null list throws NullPointerException here; an empty list gives optionCount 0.
        optionCount = this.itemOptions.size();
    }
}
