/*
 * Mutable holder for one organisation account: a title, a name, a password and an association
 * state string. It also has a selected flag and a can-test flag, which default to false and true.
 */
package com.drarorel.android.cnkimobile.person;

public class OrgAccount {
	
	private String mName;
	private String mTitle;
	private String mPassword;
	private String mAccociateState;
	private boolean mSelected = false;
	private boolean mCanTest = true;
	
	public OrgAccount(	String title,String name, String password) {
		mTitle = title;
		mName = name;
		mPassword = password;
	}
	
	public boolean CanTest(){
		return mCanTest;
	}
	
	public String getAccociateState(){
		return mAccociateState;
	}

	public String getName() {
		return mName;
	}
	
	public String getPassword() {
		return mPassword;
	}

	public boolean getSeleted() {
		return mSelected;
	}
	
	public String getTitle() {
		return mTitle;
	}

	public void setAccociateState(String accociateState) {
		mAccociateState = accociateState;
	}

	public void setCanTest(boolean canTest) {
		mCanTest = canTest;
	}

	public void setName(String name) {
		mName = name;
	}

	public void setPassword(String password) {
		mPassword = password;
	}

	public void setSeletced(boolean selected) {
		mSelected = selected;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	/**
	 * Replaces null fields with empty strings in the object itself, so the getters return ""
	 * afterwards. It then joins title, name and password with no separator: "T", "n" and "p" give
	 * "Tnp".
	 */
	@Override
	public String toString() {
		
		if (mTitle==null) {
			mTitle = "";
		}
		if (mName==null) {
			mName = "";
		}
		if (mPassword==null) {
			mPassword = "";
		}
		return mTitle + mName + mPassword;
	}
	
}
