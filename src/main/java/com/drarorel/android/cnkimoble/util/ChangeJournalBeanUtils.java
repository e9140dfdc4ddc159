/*
 * Maps PagerDirector_lBean list items to detail beans for the journal, conference and newspaper
 * categories. Each static method creates a new bean and copies values from getters to setters,
 * with no shared state or checks. The two journal methods have identical bodies, so either one
 * gives the same result for the same input. A null input bean throws NullPointerException at its
 * first getter.
 */
package com.drarorel.android.cnkimoble.util;

import com.drarorel.android.cnkimoble.bean.BaoZhi_DetailBean;
import com.drarorel.android.cnkimoble.bean.BoShi_DetailBean;
import com.drarorel.android.cnkimoble.bean.HuiYi_DetailBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;

public class ChangeJournalBeanUtils {
	
	/**
	 * 期刊
	 * 
	 * @param bean
	 * @return
	 */
	public static BoShi_DetailBean changeBean(PagerDirector_lBean bean) {
		// Copies fourteen fields: the eleven common ones plus sourceCode, pageCount and fileSize.
		// The output is identical to changeBean0's for the same input.
		BoShi_DetailBean mDetailBean = new BoShi_DetailBean();
		mDetailBean.setTitle(bean.getTitle());
		mDetailBean.setSummary(bean.getSummary());
		mDetailBean.setFileName(bean.getFileName());
		mDetailBean.setCreator(bean.getCreator());
		mDetailBean.setSourceCode(bean.getSourceCode());
		mDetailBean.setCitedTimes(bean.getCitedTimes());
		mDetailBean.setDate(bean.getDate());
		mDetailBean.setDownloadedTimes(bean.getDownloadedTimes());
		mDetailBean.setKeyWords(bean.getKeyWords());
		mDetailBean.setPageCount(bean.getPageCount());
		mDetailBean.setSource(bean.getSource());
		mDetailBean.setFileSize(bean.getFileSize());
		mDetailBean.setType(bean.getType());
		mDetailBean.setId(bean.getId());
		return mDetailBean;
	}
	
	/**
	 * 期刊
	 * 
	 * @param bean
	 * @return
	 */
	public static BoShi_DetailBean changeBean0(PagerDirector_lBean bean) {
		// Same body as changeBean above, so the two can be swapped without changing the result.
		BoShi_DetailBean mDetailBean = new BoShi_DetailBean();
		mDetailBean.setTitle(bean.getTitle());
		mDetailBean.setSummary(bean.getSummary());
		mDetailBean.setFileName(bean.getFileName());
		mDetailBean.setCreator(bean.getCreator());
		mDetailBean.setSourceCode(bean.getSourceCode());
		mDetailBean.setCitedTimes(bean.getCitedTimes());
		mDetailBean.setDate(bean.getDate());
		mDetailBean.setDownloadedTimes(bean.getDownloadedTimes());
		mDetailBean.setKeyWords(bean.getKeyWords());
		mDetailBean.setPageCount(bean.getPageCount());
		mDetailBean.setSource(bean.getSource());
		mDetailBean.setFileSize(bean.getFileSize());
		mDetailBean.setType(bean.getType());
		mDetailBean.setId(bean.getId());
		return mDetailBean;
	}

	/**
	 * 会议
	 * 
	 * @param bean
	 * @return
	 */
	public static HuiYi_DetailBean changeBean1(PagerDirector_lBean bean) {
		// This conference mapping copies contributor and subject as extras. It does not copy
		// conferenceName or sponsor, which the SearchResultBean version in ChangeBeanUtils does
		// copy.
		HuiYi_DetailBean mDetailBean = new HuiYi_DetailBean();
		mDetailBean.setTitle(bean.getTitle());
		mDetailBean.setSummary(bean.getSummary());
		mDetailBean.setFileName(bean.getFileName());
		mDetailBean.setCreator(bean.getCreator());
		mDetailBean.setCitedTimes(bean.getCitedTimes());
		mDetailBean.setDate(bean.getDate());
		mDetailBean.setDownloadedTimes(bean.getDownloadedTimes());
		mDetailBean.setKeyWords(bean.getKeyWords());
		mDetailBean.setSource(bean.getSource());
		mDetailBean.setType(bean.getType());
		mDetailBean.setId(bean.getId());
		//扩展
		mDetailBean.setContributor(bean.getContributor());
		mDetailBean.setSubject(bean.getSubject());
		return mDetailBean;
	}
	
	/**
	 * 报纸
	 * 
	 * @param bean
	 * @return
	 */
	public static BaoZhi_DetailBean changeBean2(PagerDirector_lBean bean) {
		BaoZhi_DetailBean mDetailBean = new BaoZhi_DetailBean();
		// Creator is set here and again below from the same getter, so the bean ends up with that
		// single value.
		mDetailBean.setCreator(bean.getCreator());//扩展
		mDetailBean.setTitle(bean.getTitle());
		mDetailBean.setSummary(bean.getSummary());
		mDetailBean.setFileName(bean.getFileName());
		mDetailBean.setCreator(bean.getCreator());
		mDetailBean.setSourceCode(bean.getSourceCode());
		mDetailBean.setCitedTimes(bean.getCitedTimes());
		mDetailBean.setDate(bean.getDate());
		mDetailBean.setDownloadedTimes(bean.getDownloadedTimes());
		mDetailBean.setKeyWords(bean.getKeyWords());
		mDetailBean.setPageCount(bean.getPageCount());
		mDetailBean.setSource(bean.getSource());
		mDetailBean.setFileSize(bean.getFileSize());
		mDetailBean.setType(bean.getType());
		mDetailBean.setId(bean.getId());
		//扩展
		mDetailBean.setSubject(bean.getSubject());
		return mDetailBean;
	}
}
