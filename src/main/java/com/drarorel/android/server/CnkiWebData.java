/*
 * Serializable holder pairing a server string with a user token, both set together by initial.
 */
package com.drarorel.android.server;

import java.io.Serializable;

public class CnkiWebData  implements Serializable  {
	private static final long serialVersionUID = 6018834649243528087L;
	
	public String mServer;
	public String mUserToken; 
	
	public void initial(String server, String userToken) {
		this.mServer = server;
		this.mUserToken = userToken;
	}
}
