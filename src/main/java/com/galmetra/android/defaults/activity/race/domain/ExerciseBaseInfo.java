/*
 * Holds progress through an exercise set as separate counters: an overall position, total and
 * finished count, plus the same three for single-choice, multiple-choice and judgment items, and a
 * list of id strings. The class only stores what callers set, and no method derives one field from
 * another.
 */
package com.galmetra.android.defaults.activity.race.domain;

import java.util.List;

public class ExerciseBaseInfo {

	private Long finishCount;// 已完成试题总数量

	private Long current;// 当前试题位置

	/**
	 * The four total counts start at 0L, while every position and finished count starts null, so
	 * unboxing one of those into a long before it is set throws NullPointerException.
	 */
	private Long itemCount = 0L;// 试题总数量

	private Long singleCurrent;// 当前单选题位置

	/**
	 * Nothing ties itemCount to the sum of the three type counts: with 10 single, 5 multiple and 5
	 * judgment items it still reads 0 until setItemCount(20L) is called.
	 */
	private Long singleCount = 0L;// 当前单选题总数量

	private Long singleFinishCount;// 已完成单选题数量

	private Long multipleCurrent;// 当前多选题位置

	private Long multipleCount = 0L;// 当前多选题总数量

	private Long multipleFinishCount;// 已完成多选题数量

	private Long judgmentCurrent;// 当前判断题位置

	private Long judgmentCount = 0L;// 当前判断题总数量

	private Long judgmentFinishCount;// 已完成判断题数量

	/**
	 * The list reference is stored and returned as given, so a caller that changes the list
	 * afterwards changes what this object reports.
	 */
	private List<String> baseIdList;

	public List<String> getBaseIdList() {
		return baseIdList;
	}

	public Long getCurrent() {
		return current;
	}

	public Long getFinishCount() {
		return finishCount;
	}

	public Long getItemCount() {
		return itemCount;
	}

	public Long getJudgmentCount() {
		return judgmentCount;
	}

	public Long getJudgmentCurrent() {
		return judgmentCurrent;
	}

	public Long getJudgmentFinishCount() {
		return judgmentFinishCount;
	}

	public Long getMultipleCount() {
		return multipleCount;
	}

	public Long getMultipleCurrent() {
		return multipleCurrent;
	}

	public Long getMultipleFinishCount() {
		return multipleFinishCount;
	}

	public Long getSingleCount() {
		return singleCount;
	}

	public Long getSingleCurrent() {
		return singleCurrent;
	}

	public Long getSingleFinishCount() {
		return singleFinishCount;
	}

	public void setBaseIdList(List<String> baseIdList) {
		this.baseIdList = baseIdList;
	}

	public void setCurrent(Long current) {
		this.current = current;
	}

	public void setFinishCount(Long finishCount) {
		this.finishCount = finishCount;
	}

	public void setItemCount(Long itemCount) {
		this.itemCount = itemCount;
	}

	public void setJudgmentCount(Long judgmentCount) {
		this.judgmentCount = judgmentCount;
	}

	public void setJudgmentCurrent(Long judgmentCurrent) {
		this.judgmentCurrent = judgmentCurrent;
	}

	public void setJudgmentFinishCount(Long judgmentFinishCount) {
		this.judgmentFinishCount = judgmentFinishCount;
	}

	public void setMultipleCount(Long multipleCount) {
		this.multipleCount = multipleCount;
	}

	public void setMultipleCurrent(Long multipleCurrent) {
		this.multipleCurrent = multipleCurrent;
	}

	public void setMultipleFinishCount(Long multipleFinishCount) {
		this.multipleFinishCount = multipleFinishCount;
	}

	public void setSingleCount(Long singleCount) {
		this.singleCount = singleCount;
	}

	public void setSingleCurrent(Long singleCurrent) {
		this.singleCurrent = singleCurrent;
	}

	public void setSingleFinishCount(Long singleFinishCount) {
		this.singleFinishCount = singleFinishCount;
	}

}
