/*
 * Turns a search-result bean into the detail bean for one literature category. Each static method
 * builds a new detail object and passes each source getter's value to the matching setter, with no
 * checks or conversion. The methods share no state, so they can be called in any order. The
 * categories differ only in which fields are copied. Eleven fields are common to all of them, and
 * each category adds its own extras. One extra overload takes a PagerDirector_lBean for the
 * journal case.
 */
package com.drarorel.android.cnkimoble.util;

import com.drarorel.android.cnkimoble.bean.BaoZhi_DetailBean;
import com.drarorel.android.cnkimoble.bean.BiaoZhun_DetailBean;
import com.drarorel.android.cnkimoble.bean.BoShi_DetailBean;
import com.drarorel.android.cnkimoble.bean.ChengGuo_DetailBean;
import com.drarorel.android.cnkimoble.bean.HuiYi_DetailBean;
import com.drarorel.android.cnkimoble.bean.NianJian_DetailBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.bean.SearchResultBean;
import com.drarorel.android.cnkimoble.bean.ZhuanLi_DetailBean;

/**
 * Holds only static methods and no fields, so it is never instantiated. Callers pick the method
 * that matches the literature category.
 */
public class ChangeBeanUtils {

	/**
	 * 期刊
	 * 
	 * @param bean
	 * @return
	 */
	public static BoShi_DetailBean changeBean(SearchResultBean bean) {
		// Copies fourteen fields: the eleven common ones plus sourceCode, pageCount and fileSize.
		// There is no null check, so a null bean throws NullPointerException at the first getter
		// and no result is returned.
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
	public static HuiYi_DetailBean changeBean1(SearchResultBean bean) {
		// Copies the eleven common fields but not sourceCode, pageCount or fileSize, so those stay
		// at whatever HuiYi_DetailBean starts with.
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
		mDetailBean.setConferenceName(bean.getConferenceName());
		mDetailBean.setSponsor(bean.getSponsor());
		return mDetailBean;
	}

	/**
	 * 报纸
	 * 
	 * @param bean
	 * @return
	 */
	public static BaoZhi_DetailBean changeBean2(SearchResultBean bean) {
		// Copies the same fourteen fields as the journal mapping. Creator is passed twice with the
		// same getter value, so the result holds that value once.
		BaoZhi_DetailBean mDetailBean = new BaoZhi_DetailBean();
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
		mDetailBean.setTableName(bean.getTableName());
		mDetailBean.setPhysicalTableName(bean.getPhysicalTableName());
		return mDetailBean;
	}
	
	/**
	 * 标准
	 * 
	 * @param bean
	 * @return
	 */
	public static BiaoZhun_DetailBean changeBean3(SearchResultBean bean) {
		// Copies the eleven common fields plus subject. changeBean5 and changeBean6 copy this same
		// set into their own bean types.
		BiaoZhun_DetailBean mDetailBean = new BiaoZhun_DetailBean();
		mDetailBean.setCreator(bean.getCreator());//扩展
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
		mDetailBean.setSubject(bean.getSubject());
		return mDetailBean;
	}
	
	/**
	 * 年鉴
	 * 
	 * @param bean
	 * @return
	 */
	public static NianJian_DetailBean changeBean4(SearchResultBean bean) {
		// Unlike the other short mappings, the yearbook mapping also copies contributor alongside
		// creator, giving twelve common-style fields plus subject.
		NianJian_DetailBean mDetailBean = new NianJian_DetailBean();
		mDetailBean.setCreator(bean.getCreator());//扩展
		mDetailBean.setTitle(bean.getTitle());
		mDetailBean.setSummary(bean.getSummary());
		mDetailBean.setFileName(bean.getFileName());
		mDetailBean.setContributor(bean.getContributor());
		mDetailBean.setCitedTimes(bean.getCitedTimes());
		mDetailBean.setDate(bean.getDate());
		mDetailBean.setDownloadedTimes(bean.getDownloadedTimes());
		mDetailBean.setKeyWords(bean.getKeyWords());
		mDetailBean.setSource(bean.getSource());
		mDetailBean.setType(bean.getType());
		mDetailBean.setId(bean.getId());
		//扩展
		mDetailBean.setSubject(bean.getSubject());
		return mDetailBean;
	}
	
	/**
	 * 成果
	 * 
	 * @param bean
	 * @return
	 */
	public static ChengGuo_DetailBean changeBean5(SearchResultBean bean) {
		// Same field set as the standard mapping, copied into a ChengGuo_DetailBean.
		ChengGuo_DetailBean mDetailBean = new ChengGuo_DetailBean();
		mDetailBean.setCreator(bean.getCreator());//传递过来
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
		mDetailBean.setSubject(bean.getSubject());
		return mDetailBean;
	}
	
	/**
	 * 专利
	 * 
	 * @param bean
	 * @return
	 */
	public static ZhuanLi_DetailBean changeBean6(SearchResultBean bean) {
		// Same field set as the standard mapping, copied into a ZhuanLi_DetailBean.
		ZhuanLi_DetailBean mDetailBean = new ZhuanLi_DetailBean();
		mDetailBean.setCreator(bean.getCreator());//传递过来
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
		mDetailBean.setSubject(bean.getSubject());
		return mDetailBean;
	}

	/**
	 * 期刊
	 * 
	 * @param bean
	 * @return
	 */
	public static BoShi_DetailBean changeBean(PagerDirector_lBean bean) {
		// Java picks this overload or the SearchResultBean one by the argument's static type. A
		// bare null literal therefore does not compile without a cast. The copied fields match the
		// SearchResultBean journal version exactly.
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
}
