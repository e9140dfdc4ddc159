/*
 * Holds a map from task names to Function objects. init adds one entry that, given a TipManager
 * task, calls getTips with params[0] cast to String.
 */
package com.drarorel.android.cnkimobile.tip;

import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.IFunction;

import java.util.HashMap;
import java.util.Map;

public class TipManagerFuncManager implements IFunction {

    private final Map<String, Function> mFunctionMap = new HashMap<>();

    @Override
    public Map<String, Function> getFunctionMap() {
        return mFunctionMap;
    }

    @Override
    public void init() {
        // The key is the TipManager class name plus .getTips.getTips, which matches the two names
        // TipManager.init passes to CnkiTask.addJob.
        mFunctionMap.put(TipManager.class.getName()+".getTips.getTips", new Function(){

            @Override
            public void function(Object task, Object[] params) {
                if (task instanceof TipManager){
                    ((TipManager)task).getTips((String)params[0]);
                }
            }
        });
    }
}
