/*
 * Keeps a map from one fixed string key to a Function that calls existInMyFavorite on its first
 * argument when that argument is an Achievement_DetailNewActivity, and otherwise does nothing. The
 * map is empty until init runs, and getFunctionMap hands out the same map instance this class
 * fills.
 */
package com.drarorel.android.cnkimoble.activity;

import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.IFunction;

import java.util.HashMap;
import java.util.Map;

public class Achievement_DetailNewActivityFuncManager implements IFunction {
    private final Map<String, Function> mFunctionMap;

    public Achievement_DetailNewActivityFuncManager() {
        mFunctionMap = new HashMap<>();
    }

    @Override
    public Map<String, Function> getFunctionMap() {
        return mFunctionMap;
    }

    @Override
    public void init() {
        mFunctionMap.put("com.drarorel.android.cnkimoble.activity.Achievement_DetailNewActivity.existInMyFavorite.existInMyFavorite", new Function() {
            @Override
            public void function(Object o, Object[] objects) {
                // Any other object type, including null, makes the call a no-op; the objects array
                // is not read.
                if (o instanceof Achievement_DetailNewActivity) {
                    ((Achievement_DetailNewActivity) o).existInMyFavorite();
                }

            }
        });

    }
}
