/*
 * Base for input screens: a root view, the VIEWTYPE kinds of field, an empty default result and a
 * back hook that does nothing.
 */
package com.drarorel.android.cnkimobile.person.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

public class PersonInPutFragmentRoot extends Fragment{
	public View mRootView;
	
	/**
	 * Kinds are passed as ordinals, so reordering the constants changes which field an int
	 * selects.
	 */
	public enum VIEWTYPE{
		DISTINCTION, POSTAL_ADDRESS,REAL_NAME, DATE_OF_BIRTH,TELEPHONE,E_MAIL,
		COMPANY_NAME , WORK_PLACE, FOCUS_AREA,RESEARCH_FIELD, RESEARCH_AREA,
	}
	public String getResult(){
		return "";
	}
	
	public void onBack(){};
	
}
