/*
 * Reports whether the app-wide CnkiApplication.mLocal equals simplified Chinese; any other value
 * gives false.
 */
package com.drarorel.android.cnkimoble.util;

import com.drarorel.android.cnkimoble.CnkiApplication;

/**
 * 语言工具类
 */
public class LanguageUtil{


    /**
     * 判断当前语言是否为中文
     * @return true 代表当前语言为中文
     */
    public static boolean isChinese(){
        boolean isChinese;
        if(CnkiApplication.mLocal == CnkiApplication.LOCAL.CHINESE_SIMPLE){
           isChinese = true;
        }else{
            isChinese = false;
        }
        return isChinese;
    }
}
