/*
 * Registers LibraryModel methods as Function objects in a map keyed by name strings, so callers
 * can run them by name with an Object[] of arguments. init must run before the map has entries,
 * and getFunctionMap returns the live map itself.
 */
package com.drarorel.android.cnkimobile.library.re;

import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.IFunction;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class LibraryModelFuncManager implements IFunction {
    private final    Map<String ,Function> mFunctionMap = new HashMap<>();

    @Override
    public Map<String ,Function> getFunctionMap() {
        return mFunctionMap;
    }

    @Override
    public void init() {
        // Acts only when the target is a LibraryModel and otherwise does nothing. It casts
        // params[0] to the method's parameter type, so an argument of another class throws
        // ClassCastException.
        Function getBookListImp = new Function() {
            @Override
            public void function(Object obj ,Object[] params) {
                if(obj instanceof LibraryModel){
                    ((LibraryModel)obj).getBookListImp((CnkiTreeMap<String, CnkiTreeMap<String, Object>>)params[0]);
                }
            }
        };
        mFunctionMap.put("com.drarorel.android.cnkimobile.library.re.LibraryModel.getBookListImp.getBookListImp" ,getBookListImp);
        Function getBookListSelectedCountImp = new Function() {
            @Override
            public void function(Object obj ,Object[] params) {
                if(obj instanceof LibraryModel){
                    ((LibraryModel)obj).getBookListSelectedCountImp((Vector<CnkiTreeMap<String, Object>>)params[0]);
                }
            }
        };
        mFunctionMap.put("com.drarorel.android.cnkimobile.library.re.LibraryModel.getBookListSelectedCountImp.getBookListSelectedCountImp" ,getBookListSelectedCountImp);
    }
}
