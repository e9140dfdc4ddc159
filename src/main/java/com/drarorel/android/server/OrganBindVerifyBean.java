/*
 * Plain data holder with public fields for an organization binding check reply: outcome flags,
 * error and status text, and organization details.
 */
package com.drarorel.android.server;

public class OrganBindVerifyBean {
	
	public boolean result;
	public String errorcode;
	
	// null:unkown others.返回的状态。
	public String status;
	public String message;
	public String test;
	public String orgname;
	public boolean binded;
	
	
	// org entity:
	public String orgpwd;
	public int source;
	public String orgtitle;
}
