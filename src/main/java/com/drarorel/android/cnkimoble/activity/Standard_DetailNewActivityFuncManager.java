/*
 * Registers one named callback that callers can fetch from the map by its key and run against a
 * target object; the callback calls existInMyFavorite only when the target is a
 * Standard_DetailNewActivity and silently returns otherwise.
 */
package com.drarorel.android.cnkimoble.activity;

import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.IFunction;

import java.util.HashMap;
import java.util.Map;

public class Standard_DetailNewActivityFuncManager implements IFunction {
    private final Map<String, Function> mFunctionMap = new HashMap<>();

    @Override
    public Map<String, Function> getFunctionMap() {
        return mFunctionMap;
    }

    @Override
    public void init() {
        // The key is the activity's class name and the method name twice, joined by dots, so a
        // lookup must build exactly this string; the map stays empty until init runs.
        mFunctionMap.put("com.drarorel.android.cnkimoble.activity.Standard_DetailNewActivity" + "." + "existInMyFavorite" + "." + "existInMyFavorite", new Function() {
            @Override
            public void function(Object target, Object[] args) {
                if(!(target instanceof Standard_DetailNewActivity)) {
                    return;
                }
                ((Standard_DetailNewActivity)target).existInMyFavorite();
            }
        });
    }
}
