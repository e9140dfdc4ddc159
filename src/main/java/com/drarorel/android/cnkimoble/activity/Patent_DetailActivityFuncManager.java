/*
 * Maps one string key to a Function that calls existInMyFavorite on a Patent_DetailActivity. The
 * key is that activity's full class name followed by existInMyFavorite twice, matching the two
 * names its afterinit passes to CnkiTask.addJob. The map stays empty until init runs, and a
 * context of any other type is ignored.
 */
package com.drarorel.android.cnkimoble.activity;

import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.IFunction;

import java.util.HashMap;
import java.util.Map;

public class Patent_DetailActivityFuncManager implements IFunction {
    private final Map<String, Function> mFunctionMap = new HashMap<String, Function>();

    @Override
    public Map<String, Function> getFunctionMap() {
        return mFunctionMap;
    }

    @Override
    public void init() {
        mFunctionMap
                .put("com.drarorel.android.cnkimoble.activity.Patent_DetailActivity.existInMyFavorite.existInMyFavorite",
                        new Function() {
                            @Override
                            public void function(Object context, Object[] params) {
                                if (context instanceof Patent_DetailActivity) {
                                    final Patent_DetailActivity target = (Patent_DetailActivity) context;
                                    target.existInMyFavorite();
                                }
                            }
                        });
    }


}
