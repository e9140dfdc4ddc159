/*
 * Collects drawable ids named jsdl_guide_1, jsdl_guide_2 and so on in order, stopping at the first
 * name that does not resolve, and returns only the ids found.
 */
package com.galmetra.android.defaults.uc.util;

import com.galmetra.android.defaults.MainApplication;

public class HelpUtil {

    /**
     * getIdentifier returns 0 for a missing name, which ends the scan; with guide_1 to guide_3
     * present and guide_4 missing, i is 3 and a three-element copy is returned. All ten present
     * returns the full array; guide_1 missing returns an empty array.
     */
    public static Integer[] getWelcomeImageRes() {
        final Integer[] helpImgRes =  new Integer[10];
        // 全部图片都存在时返回完整数组
        Integer[] helpImgResId =  helpImgRes;
        for(int i =0;i<helpImgRes.length;i++){
            Integer restId = MainApplication.getInstance().getResources().getIdentifier(getWelcomeImagePath() + (i+1),null,null);
            if(restId>0){
                helpImgRes[i] = restId;
            }else{
                helpImgResId =  new Integer[i];
                for(int j = 0;j<i;j++){
                    helpImgResId[j] = helpImgRes[j];
                }
                break;
            }
        }
        return helpImgResId;
    }

    private static String getWelcomeImagePath() {
        return MainApplication.getInstance().getPackageName() + ":drawable/jsdl_guide_";
    }
}
