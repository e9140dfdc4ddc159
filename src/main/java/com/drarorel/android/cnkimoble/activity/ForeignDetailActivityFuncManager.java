/*
 * Registers one callable Function under a fixed string key; the key calls existInMyFavorite on a
 * ForeignDetailActivity receiver. The map stays empty until init is called.
 */
package com.drarorel.android.cnkimoble.activity;

import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.IFunction;

import java.util.HashMap;
import java.util.Map;

public class ForeignDetailActivityFuncManager implements IFunction {
    private final Map<String, Function> mFunctionMap = new HashMap<>();

    public ForeignDetailActivityFuncManager() {
    }

    @Override
    public Map<String, Function> getFunctionMap() {
        return mFunctionMap;
    }

    @Override
    public void init() {
        // Lookups must use this exact string, which joins the class name with the method name
        // written twice.
        mFunctionMap.put("com.drarorel.android.cnkimoble.activity.ForeignDetailActivity.existInMyFavorite.existInMyFavorite", new Function() {
            @Override
            public void function(Object receiver, Object[] params) {
                // Receivers of any other type are ignored, and params is never read.
                if(receiver instanceof ForeignDetailActivity) {((ForeignDetailActivity)receiver).existInMyFavorite();
                }
            }
        });
    }
}
