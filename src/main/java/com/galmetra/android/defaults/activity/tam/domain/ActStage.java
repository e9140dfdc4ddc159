/*
 * Describes one stage of an activity, identified by actStageId and tied to its activity by
 * activityId, and carries the materials placed in it as a list of ActMatRel. Every method is a
 * plain getter or setter. The list is stored and returned by reference, so edits made through
 * getActMatRelList change this stage. Nothing here checks that each ActMatRel in the list carries
 * this stage's actStageId or activityId, or sorts the list by showOrder.
 */
package com.galmetra.android.defaults.activity.tam.domain;

import java.util.List;
import java.util.Map;

public class ActStage {
	private String corpCode;
	private String actStageId;
	private String activityId;
	private String stageName;	//阶段名称
	/**
	 * Nullable Double; any sorting of stages by it is done by callers.
	 */
	private Double showOrder; //显示顺序
	
	private String createBy;
	private Long createTime;
	private String lastModifyBy;
	private Long lastModifyTime;
	private Long optTime;
	
	private Map<String,Object> extMap;
	/**
	 * Null until setActMatRelList is called, so callers cannot assume an empty list.
	 */
	private List<ActMatRel> actMatRelList; // 组件里的所有资料
	
	public List<ActMatRel> getActMatRelList() {
		return actMatRelList;
	}

	public void setActMatRelList(List<ActMatRel> actMatRelList) {
		this.actMatRelList = actMatRelList;
	}

	public String getActStageId() {
		return actStageId;
	}

	public String getActivityId() {
		return activityId;
	}

	public String getCorpCode() {
		return corpCode;
	}

	
	public String getCreateBy() {
		return createBy;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public Map<String, Object> getExtMap() {
		return extMap;
	}

	public String getLastModifyBy() {
		return lastModifyBy;
	}

	public Long getLastModifyTime() {
		return lastModifyTime;
	}

	public Long getOptTime() {
		return optTime;
	}

	public Double getShowOrder() {
		return showOrder;
	}

	public String getStageName() {
		return stageName;
	}

	public void setActStageId(String actStageId) {
		this.actStageId = actStageId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public void setExtMap(Map<String, Object> extMap) {
		this.extMap = extMap;
	}

	public void setLastModifyBy(String lastModifyBy) {
		this.lastModifyBy = lastModifyBy;
	}

	public void setLastModifyTime(Long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	public void setOptTime(Long optTime) {
		this.optTime = optTime;
	}

	public void setShowOrder(Double showOrder) {
		this.showOrder = showOrder;
	}

	public void setStageName(String stageName) {
		this.stageName = stageName;
	}
}
