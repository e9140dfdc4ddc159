/*
 * Holds one comment's fields, used both to carry request parameters and to hold entries parsed
 * from server replies. Accessors only store and return values, with no checks. Each network
 * operation fills just the fields it needs, so unset strings stay null and unset ints stay 0.
 */
package com.drarorel.android.cnkimobile.person.net;

/**
 * 评论信息结构
 *
 */
public class CommentInnerData {
	/**
	 * 评论内容
	 */
	private String content;
	/**
	 * Returns the comment text stored by setCotent.
	 */
	public String getCotent() {
		return content;
	}

	public String getFileid() {
		return fileid;
	}

	public int getId() {
		return id;
	}

	public int getLength() {
		return length;
	}

	public String getScore() {
		return score;
	}

	public int getStart() {
		return start;
	}

	public String getTableName() {
		return tablename;
	}

	public String getTime() {
		return time;
	}

	/**
	 * 获取所属知网资源的标题
	 * @return
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 获取所属知网资源的类型
	 * @return
	 */
	public String getTypeid() {
		return typeid;
	}

	/**
	 * 设置要评论的内容
	 * @param content
	 */
	public void setCotent(String content) {
		this.content = content;
	}

	/**
	 * 设置评论所属知网资源的标识信息
	 * @param fileid
	 */
	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Stores the requested comment count that getLength reads back.
	 */
	public void setLenght(int length) {
		this.length = length;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setStart(int start) {
		this.start = start;
	}

	/**
	 * The table name is sent next to the comment id when CommentNetImp deletes comments in a
	 * batch.
	 */
	public void setTableName(String tableName) {
		this.tablename = tableName;
	}

	/**
	 * 设置评论的时间
	 * @param time
	 */
	public void setTime(String time) {
		this.time = time;
	}
	/**
	 * 设置评论所属知网资源标题
	 * @param title
	 */
	public void setTitle(String title){
		this.title=title;
	}
	/**
	 * 设置所属知网资源的类型
	 * @param tyid
	 */
	public void setTypeid(String tyid) {
		this.typeid = tyid;
	}

	//不同的网络操作不必同时使用下列成员
	/**
	 * 评论所属知网资源的标识
	 */
	private String fileid;
	/**
	 * 评论的ID号
	 */
	private int id;
	/**
	 * 请求评论的起始位置
	 */
	private int start;
	/**
	 * 请求评论的数量
	 */
	private int length;
	/**
	 * 发布评论的时间
	 */
	private String time;
	/**
	 * 知网资源的标题
	 */
	private String title;
	
	/**
	 * 知网资源的类型，如CMFD
	 */
	private String typeid;
	
	/**
	 * 评论所属知网资源的数据表名称
	 */
	private String tablename;
	/**
	 * 评论的得分
	 */
	private String score;
	
}
