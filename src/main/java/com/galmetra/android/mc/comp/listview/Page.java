/*
 * Carries one page of a paged list both ways. The caller sets pageNo, pageSize and sortName for
 * the request, and the reply fills rows, total and hasNext. The defaults ask for page 1 with 10
 * rows; rows stays null until set.
 */
package com.galmetra.android.mc.comp.listview;

import java.io.Serializable;
import java.util.List;

/**
 * @Title: Page.java
 * @Description: 分页对象：请求时带页码、每页条数和排序，返回时带本页数据、总数和是否有下一页
 */
public class Page<T> implements Serializable {

	private int pageNo = 1;
	private int pageSize = 10;
	private int total;
	/**
	 * Stored as given; it is not derived from total, pageNo and pageSize.
	 */
	private boolean hasNext;
	private String sortName;
	private List<T> rows;

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public boolean isHasNext() {
		return hasNext;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public String getSortName() {
		return sortName;
	}

	public void setSortName(String sortName) {
		this.sortName = sortName;
	}

	public List<T> getRows() {
		return rows;
	}

	public void setRows(List<T> rows) {
		this.rows = rows;
	}
}
