/*
 * Holds the author stored in an ElsCourseCommentReply's creator field: user id, user name, face
 * image address and three spare string attributes, all null until set.
 */
package com.galmetra.android.defaults.activity.els.domain;

public class ElsCourseCommentReplyCreator {
	/**
	 * The three spare attributes have no fixed meaning in this class; nothing here reads or checks
	 * them.
	 */
	private String backupAttribute1;
	private String backupAttribute2;
	private String backupAttribute3;
	private String faceUrl;
	private String userId;
	private String userName;

	public String getBackupAttribute1() {
		return backupAttribute1;
	}

	public String getBackupAttribute2() {
		return backupAttribute2;
	}

	public String getBackupAttribute3() {
		return backupAttribute3;
	}

	public String getFaceUrl() {
		return faceUrl;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setBackupAttribute1(String backupAttribute1) {
		this.backupAttribute1 = backupAttribute1;
	}

	public void setBackupAttribute2(String backupAttribute2) {
		this.backupAttribute2 = backupAttribute2;
	}

	public void setBackupAttribute3(String backupAttribute3) {
		this.backupAttribute3 = backupAttribute3;
	}

	public void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
