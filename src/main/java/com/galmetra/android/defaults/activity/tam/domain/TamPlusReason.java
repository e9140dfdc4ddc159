/*
 * Plain mutable holder for one supplementary reason text kept per company, with a sort value, who
 * created and last changed it and when, and an open map of extra values. Its create and modify
 * times are Date objects while optTime is a Long. Each accessor reads or writes one field directly
 * with no checks.
 */
package com.galmetra.android.defaults.activity.tam.domain;

import java.util.Date;
import java.util.Map;

public class TamPlusReason {
	private String reasonId;//考核补充理由表ID
	private String corpCode;//企业代码
	private String content;//理由内容
	/**
	 * Boxed Double that stays null until set, so any code sorting on it has to handle null.
	 */
	private Double showOrder;//排序顺序
	private Date createTime;//创建时间
	private String createBy;//创建者
	private Date lastModifyTime;//最后更新时间
	private String lastModifyBy;//最后更新者
	private Long optTime;//操作时间
	/**
	 * getExtMap returns this same map object, so changes made through it show up here.
	 */
	private Map<String,Object> extMap;//扩展字段
	
	public String getReasonId() {
		return reasonId;
	}
	public String getCorpCode() {
		return corpCode;
	}
	public String getContent() {
		return content;
	}
	public Double getShowOrder() {
		return showOrder;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public String getCreateBy() {
		return createBy;
	}
	public Date getLastModifyTime() {
		return lastModifyTime;
	}
	public String getLastModifyBy() {
		return lastModifyBy;
	}
	public Long getOptTime() {
		return optTime;
	}
	public void setReasonId(String reasonId) {
		this.reasonId = reasonId;
	}
	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setShowOrder(Double showOrder) {
		this.showOrder = showOrder;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}
	public void setLastModifyTime(Date lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}
	public void setLastModifyBy(String lastModifyBy) {
		this.lastModifyBy = lastModifyBy;
	}
	public void setOptTime(Long optTime) {
		this.optTime = optTime;
	}
	public Map<String, Object> getExtMap() {
		return extMap;
	}
	public void setExtMap(Map<String, Object> extMap) {
		this.extMap = extMap;
	}
}
