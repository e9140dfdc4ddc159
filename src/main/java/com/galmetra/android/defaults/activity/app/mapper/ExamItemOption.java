/*
 * Serializable holder for one answer option of an exam item: its own id, the owning item's id, its
 * text, display order, a correctness flag, exercise and category ids, and a list of attachments.
 * The seven-argument constructor takes the fields in ExamItemOptionDao's column order, and that
 * DAO builds instances from cursor rows with it. Attachments are not among the stored columns, so
 * they are set only through setAttachments.
 */
package com.galmetra.android.defaults.activity.app.mapper;

import java.io.Serializable;
import java.util.List;

public class ExamItemOption implements Serializable{

	/**
	 * Not one of ExamItemOptionDao's columns, so it stays null on objects read from the table
	 * until setAttachments is called.
	 */
	private List<ExamAttachment> attachments;

	private String categoryId;

	private String content;

	private String exerciseId;

	private Boolean isCorrect;

	private String itemId;

	private String itemOptionId;

	/**
	 * Nullable Double, stored as REAL by ExamItemOptionDao; null means no order was given.
	 */
	private Double showOrder;

	public ExamItemOption() {
	}
	
	/**
	 * Sets only the id; every other field stays null.
	 */
	public ExamItemOption(String itemOptionId) {
		this.itemOptionId = itemOptionId;
	}

	/**
	 * Argument order matches column ordinals 0 to 6 in ExamItemOptionDao, which relies on that
	 * order in readEntity.
	 */
	public ExamItemOption(String itemOptionId, String itemId, String content, Double showOrder, Boolean isCorrect,
			String exerciseId, String categoryId) {
		this.itemOptionId = itemOptionId;
		this.itemId = itemId;
		this.content = content;
		this.showOrder = showOrder;
		this.isCorrect = isCorrect;
		this.exerciseId = exerciseId;
		this.categoryId = categoryId;
	}

	public List<ExamAttachment> getAttachments() {
		return this.attachments;
	}

	public String getCategoryId() {
		return this.categoryId;
	}

	public String getContent() {
		return this.content;
	}

	public String getExerciseId() {
		return this.exerciseId;
	}

	public Boolean getIsCorrect() {
		return this.isCorrect;
	}

	public String getItemId() {
		return this.itemId;
	}

	public String getItemOptionId() {
		return this.itemOptionId;
	}

	public Double getShowOrder() {
		return this.showOrder;
	}

	public void setAttachments(List<ExamAttachment> attachments) {
		this.attachments = attachments;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setExerciseId(String exerciseId) {
		this.exerciseId = exerciseId;
	}

	public void setIsCorrect(Boolean isCorrect) {
		this.isCorrect = isCorrect;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setItemOptionId(String itemOptionId) {
		this.itemOptionId = itemOptionId;
	}

	public void setShowOrder(Double showOrder) {
		this.showOrder = showOrder;
	}
}
