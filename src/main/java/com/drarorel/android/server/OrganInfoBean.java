/*
 * Plain data holder for a reply carrying a result flag, error code and message.
 */
package com.drarorel.android.server;

public class OrganInfoBean {
	public boolean result;
	public String errorcode,message;
}
