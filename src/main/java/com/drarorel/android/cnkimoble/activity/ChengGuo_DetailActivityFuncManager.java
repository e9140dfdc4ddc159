/*
 * Registers one Function under a string key in mFunctionMap, and the map stays empty until init is
 * called. When called, the function runs existInMyFavorite on ref only if ref is a
 * ChengGuo_DetailActivity and does nothing otherwise. scans is ignored.
 */
package com.drarorel.android.cnkimoble.activity;

import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.IFunction;

import java.util.HashMap;
import java.util.Map;

public class ChengGuo_DetailActivityFuncManager implements IFunction {

    private final Map<String, Function> mFunctionMap = new HashMap<String, Function>();

    @Override
    public Map<String, Function> getFunctionMap() {
        return mFunctionMap;
    }

    @Override
    public void init() {
        // The key is the qualified text with ".existInMyFavorite" appended once more, so a lookup
        // must use exactly this string.
        mFunctionMap.put(
                "com.drarorel.android.cnkimoble.activity.ChengGuo_DetailActivity.existInMyFavorite" + "." +
                        "existInMyFavorite",
                new Function() {

                    @Override
                    public void function(Object ref, Object[] scans) {
                        if (ref instanceof ChengGuo_DetailActivity){
                            ((ChengGuo_DetailActivity)ref).existInMyFavorite();
                        }
                    }
                }
        );
    }
}
