/*
 * Holds one callable function in a map keyed by a dotted string, for lookup by that key. init must
 * run before the map has any entry. The function ignores its arguments and calls existInMyFavorite
 * only when the target is a Literature_DetailNewActivity.
 */
package com.drarorel.android.cnkimoble.activity;

import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.IFunction;

import java.util.HashMap;
import java.util.Map;

public class Literature_DetailNewActivityFuncManager implements IFunction {
    /**
     * Filled only by init; getFunctionMap returns this same map, so callers see later changes.
     */
    private final Map<String, Function> mFunctionMap = new HashMap<String, Function>();

    @Override
    public Map<String, Function> getFunctionMap() {
        return mFunctionMap;
    }

    @Override
    public void init() {
        mFunctionMap
                .put("com.drarorel.android.cnkimoble.activity.Literature_DetailNewActivity.existInMyFavorite.existInMyFavorite",
                        new Function() {

                            @Override
                            public void function(Object targetCalssInstance,
                                                 Object[] args) {
                                // Any other target, including null, makes the call do nothing.
                                if (targetCalssInstance instanceof Literature_DetailNewActivity) {
                                    ((Literature_DetailNewActivity) targetCalssInstance)
                                            .existInMyFavorite();
                                }
                            }
                        });
    }
}
