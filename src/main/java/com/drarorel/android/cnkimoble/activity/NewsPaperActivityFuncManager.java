/*
 * Maps one string key to a function that runs existInMyFavorite on a NewsPaperActivity. The key
 * joins the class's full name with the two names that afterinit passes to CnkiTask.addJob. The map
 * is empty until init runs.
 */
package com.drarorel.android.cnkimoble.activity;

import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.IFunction;

import java.util.HashMap;
import java.util.Map;

public class NewsPaperActivityFuncManager implements IFunction {
    private final Map<String, Function> mFunctionMap = new HashMap<String, Function>();

    @Override
    public Map<String, Function> getFunctionMap() {
        return mFunctionMap;
    }

    @Override
    public void init() {

        mFunctionMap.put("com.drarorel.android.cnkimoble.activity.NewsPaperActivity.existInMyFavorite.existInMyFavorite", new Function() {
            @Override
            public void function(Object target, Object[] args) {
                // Targets of any other type are ignored, and args is never read.
                if (target instanceof NewsPaperActivity) {
                    ((NewsPaperActivity)target).existInMyFavorite();
                }
            }
        });

    }


}
