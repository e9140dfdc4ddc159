/*
 * Maps one string key to a function that calls existInMyFavorite on a NewsPaper_DetailActivity.
 * The key is the class's full name followed by "existInMyFavorite" twice. The map stays empty
 * until init runs, and getFunctionMap returns that same map.
 */
package com.drarorel.android.cnkimoble.activity;

import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.IFunction;

import java.util.HashMap;
import java.util.Map;

public class NewsPaper_DetailActivityFuncManager implements IFunction {
    private final Map<String, Function> mFunctionMap = new HashMap<String, Function>();

    @Override
    public Map<String, Function> getFunctionMap() {
        return mFunctionMap;
    }

    @Override
    public void init() {

        mFunctionMap.put("com.drarorel.android.cnkimoble.activity.NewsPaper_DetailActivity.existInMyFavorite.existInMyFavorite", new Function() {
            @Override
            public void function(Object target, Object[] args) {
                // Targets of any other type are ignored, and args is never read.
                if (target instanceof NewsPaper_DetailActivity) {
                    ((NewsPaper_DetailActivity)target).existInMyFavorite();
                }
            }
        });

    }
}
