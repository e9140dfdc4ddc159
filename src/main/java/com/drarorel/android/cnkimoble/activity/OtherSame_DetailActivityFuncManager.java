/*
 * Maps string keys to callbacks that call methods on OtherSame_DetailActivity. The map stays empty
 * until init runs, and getFunctionMap returns the map itself, so callers see later additions.
 */
package com.drarorel.android.cnkimoble.activity;

import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.IFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * 函数管理
 */
public class OtherSame_DetailActivityFuncManager implements IFunction {

    private final Map<String, Function> mFunctionMap = new HashMap<>();

    @Override
    public Map<String, Function> getFunctionMap() {
        return mFunctionMap;
    }

    @Override
    public void init() {
        // The callback ignores its argument array and does nothing unless the target is an
        // OtherSame_DetailActivity.
        mFunctionMap.put("com.drarorel.android.cnkimoble.activity.OtherSame_DetailActivity.existInMyFavorite.existInMyFavorite", new Function() {
            @Override
            public void function(Object o, Object[] objects) {
                if(o instanceof OtherSame_DetailActivity) {
                    OtherSame_DetailActivity activity = (OtherSame_DetailActivity) o;
                    activity.existInMyFavorite();
                }
            }
        });
    }
}
