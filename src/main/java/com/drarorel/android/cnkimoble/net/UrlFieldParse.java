/*
 * Splits a URL's query string into name and value pairs kept in a map, and getValue returns an
 * empty string for names that are absent.
 */
package com.drarorel.android.cnkimoble.net;

import java.util.HashMap;
import java.util.Map;

public class UrlFieldParse {
    private Map<String,String> mParamMap;
    private String mUrl;
    public UrlFieldParse(String url){
        mUrl=url;
        mParamMap=new HashMap<String,String>();
        // With no "?" indexOf gives -1, so the whole string is parsed; e.g. "a=1&b" maps a to "1"
        // and b to "", and a repeated name keeps its last value.
        url=url.substring(url.indexOf("?")+1);
        String[] parm=url.split("&");//取得所有参数
        for(int i=0;i<parm.length;i++)
        {
            String[] p=parm[i].split("=");//取得参数的名称
            if(p.length<1)continue;
            String name=p[0];
            mParamMap.put(name,p.length>1?p[1]:"");
        }
    }

    private UrlFieldParse(){}

    public String getValue(String fieldName)
    {
        if (mParamMap.containsKey(fieldName))
            return mParamMap.get(fieldName);
        else
            return "";


    }
}
