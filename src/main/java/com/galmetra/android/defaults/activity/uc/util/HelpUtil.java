/*
 * Collects the drawable resource ids of numbered guide images, looking them up by name from 1 up
 * to 10 and stopping at the first gap.
 */
package com.galmetra.android.defaults.activity.uc.util;

import android.content.res.Resources;

import com.galmetra.android.defaults.MainApplication;

public class HelpUtil {

    private static String getWelcomeImagePath() {
        return MainApplication.getInstance().getPackageName() + ":drawable/jsdl_guide_";
    }

    public static Integer[]getWelcomeImageRes(){
    	Integer[] guides=new Integer[10];
    	Integer i=0;
    	Integer[] newGuides=guides;
    	while(i<guides.length){
    		Resources resources = MainApplication.getInstance().getResources();
    		// For i = 0 this looks up jsdl_guide_1 in the app package; getIdentifier returns 0
    		// when no such drawable exists.
    		Integer res= resources.getIdentifier(getWelcomeImagePath()+(i+1), null,null );
    		if(res>0){
    			guides[i]=res;
    		}else{
    			// keep only the guide images found before the first missing one
    			newGuides=new Integer[i];
    			for(int j=0;j<newGuides.length;j++){
    				newGuides[j]=guides[j];
    			}
    			break;
    		}
    		i++;
    	}
        return newGuides;
    }

}
