/*
 * Holds one user's username, password, type id, file id and token as private strings behind
 * getters and setters, with no validation, equality or serialization; two instances compare by
 * identity.
 */
package com.drarorel.android.cnkimoble.bean;

public class UserBean{

	private String username;
	private String password;
	private String typeid;
	private String fileid;
	private String usertoken;
	
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getTypeid() {
		return typeid;
	}
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
	public String getFileid() {
		return fileid;
	}
	public void setFileid(String fileid) {
		this.fileid = fileid;
	}
	public String getUsertoken() {
		return usertoken;
	}
	public void setUsertoken(String usertoken) {
		this.usertoken = usertoken;
	}
	
	
}
