/*
 * Supplies the pages of an exam paper to a ViewPager, one ExamQuestionView per ExamItem. When
 * viewModel is false, construction runs ExamUtil.lookQuestionsPermissionSetting over the items
 * before any page exists. instantiateItem builds each page fresh using the current viewAnswerType
 * and records it in itemViews by position. For that reason setViewAnswerType has to be called
 * before a page is created if it is to affect that page.
 */
package com.galmetra.android.defaults.ems.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.galmetra.android.defaults.app.mapper.ExamItem;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.ems.enums.ViewAnswerType;
import com.galmetra.android.defaults.ems.util.ExamUtil;
import com.galmetra.android.defaults.ems.view.question.ExamQuestionView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamQuestionAdapter extends PagerAdapter {
    private Map<String, ExamQuestionView> itemViews = new HashMap<String, ExamQuestionView>();
    private List<ExamItem> examItemList;
    boolean viewModel;
    private Activity activity;
    private ExamInfo examInfo;
    private ViewAnswerType viewAnswerType;

    public ExamQuestionAdapter(Activity activity, boolean viewModel,
                               ExamInfo examInfo, List<ExamItem> examItemList) {
        this.activity = activity;
        this.viewModel = viewModel;
        this.examInfo = examInfo;
        this.examItemList = examItemList;
        //判断权限
        isExam();
    }
    private void isExam(){
        if (!viewModel) {
            ExamUtil.lookQuestionsPermissionSetting(examItemList ,examInfo);
        }
    }

    @Override
    public int getCount() {
        return examItemList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so comparing the view with the
        // key is enough.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        ExamQuestionView examQuestionView = new ExamQuestionView(activity, examItemList.get(position), position,
                viewModel);
        examQuestionView.addTemplet(viewModel, viewAnswerType);
        // Keyed by the position as a string. A page rebuilt for the same position replaces the
        // earlier entry, so the map holds the latest view for each position.
        itemViews.put(String.valueOf(position), examQuestionView);
        ((ViewPager) view).addView(examQuestionView);
        
        return examQuestionView;
    }

    /**
     * Only detaches the view from the pager; its entry stays in itemViews.
     */
    @Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View)object);
    }
    
    public Map<String, ExamQuestionView> getItemViews() {
        return itemViews;
    }
    public void setItemViews(Map<String, ExamQuestionView> itemViews) {
        this.itemViews = itemViews;
    }
	public ViewAnswerType getViewAnswerType() {
		return viewAnswerType;
	}
	public void setViewAnswerType(ViewAnswerType viewAnswerType) {
		this.viewAnswerType = viewAnswerType;
	}
    
}
