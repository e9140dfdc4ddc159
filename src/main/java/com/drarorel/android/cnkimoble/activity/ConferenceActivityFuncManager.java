/*
 * Maps one string key to a Function that calls existInMyFavorite when the passed object is a
 * ConferenceActivity and ignores any other object. init must run before the map holds anything,
 * and getFunctionMap returns the live map instead of a copy.
 */
package com.drarorel.android.cnkimoble.activity;

import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.IFunction;

import java.util.HashMap;
import java.util.Map;

public class ConferenceActivityFuncManager implements IFunction {

    private final Map<String, Function> mFunctionMap = new HashMap<>();

    @Override
    public Map<String, Function> getFunctionMap() {
        return mFunctionMap;
    }

    @Override
    public void init() {
        mFunctionMap.put("com.drarorel.android.cnkimoble.activity.ConferenceActivity.existInMyFavorite.existInMyFavorite", new Function() {
            @Override
            public void function(Object obj, Object[] args) {
                if (obj instanceof ConferenceActivity) {
                    ((ConferenceActivity) obj).existInMyFavorite();
                }
            }
        });
    }
}
