/*
 * Maps one key, AlmanacsActivity's class name joined with "existInMyFavorite" twice, to a Function
 * that calls existInMyFavorite on the given context, and only when that context is an
 * AlmanacsActivity. The map is empty until init runs, and getFunctionMap returns the same map.
 */
package com.drarorel.android.cnkimoble.activity;

import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.IFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能管理器
 */
public class AlmanacsActivityFuncManager implements IFunction {

    private final Map<String, Function> mFunctionMap = new HashMap<>();

    @Override
    public Map<String, Function> getFunctionMap() {
        return mFunctionMap;
    }

    @Override
    public void init() {

        // 查看是否在我的收藏夹中功能注册
        mFunctionMap.put("com.drarorel.android.cnkimoble.activity.AlmanacsActivity."
                + "existInMyFavorite.existInMyFavorite", new Function() {

            @Override
            public void function(Object context, Object[] paramArrayOfObjects) {
                if (context instanceof AlmanacsActivity) {
                    ((AlmanacsActivity)context).existInMyFavorite();
                }
            }
        });
    }
}
