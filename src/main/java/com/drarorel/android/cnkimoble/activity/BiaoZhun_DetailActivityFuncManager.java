/*
 * Maps one key, made of BiaoZhun_DetailActivity's full class name plus the task name twice, to a
 * Function that calls existInMyFavorite on the given task. The map is empty until init runs.
 */
package com.drarorel.android.cnkimoble.activity;

import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.IFunction;

import java.util.HashMap;
import java.util.Map;

public class BiaoZhun_DetailActivityFuncManager implements IFunction {
    private final Map<String, Function> mFunctionMap = new HashMap<String, Function>();

    @Override
    public Map<String, Function> getFunctionMap() {
        return mFunctionMap;
    }

    @Override
    public void init() {
        // existInMyFavorite task of BiaoZhun_DetailActivity
        mFunctionMap.put("com.drarorel.android.cnkimoble.activity.BiaoZhun_DetailActivity" + "." + "existInMyFavorite"+ "." + "existInMyFavorite",  new Function() {
            @Override
            public void function(Object task, Object[]args) {
                // Any task that is not a BiaoZhun_DetailActivity is ignored.
                if (task instanceof BiaoZhun_DetailActivity) {
                	((BiaoZhun_DetailActivity)task).existInMyFavorite();
                }
            }
        });
        }
}
