/*
 * Registry that maps string keys to Function objects. Each Function calls one method on an
 * ArticleHolder target, so callers can invoke these methods by key with an Object[] of arguments.
 * init fills the map and must run before lookups through getFunctionMap find anything. Each entry
 * does nothing when the target is not an ArticleHolder. Running init again replaces the entries,
 * since the keys are equal.
 */
package com.drarorel.android.cnkimobile.library.oper;

import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.IFunction;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ArticleHolderFuncManager implements IFunction {
    /**
     * getFunctionMap returns this same map, not a copy, so callers share its contents.
     */
    private final Map<String, Function> mFunctionMap = new HashMap<>();

    @Override
    public Map<String, Function> getFunctionMap() {
        return mFunctionMap;
    }

    @Override
    public void init() {
        mFunctionMap.put("com.drarorel.android.cnkimobile.library.oper.ArticleHolder.scorePayImp.scorePayImp", new Function() {
            @Override
            public void function(Object target, Object[] args) {
                if (target instanceof ArticleHolder) {
                    ((ArticleHolder) target).scorePayImp();
                }
            }
        });
        // args must hold an Integer at index 0, or the cast or array access throws.
        mFunctionMap.put("com.drarorel.android.cnkimobile.library.oper.ArticleHolder.isExistDownloadImp.isExistDownloadImp", new Function() {
            @Override
            public void function(Object target, Object[] args) {
                if (target instanceof ArticleHolder) {
                    ((ArticleHolder) target).isExistDownloadImp((Integer) args[0]);
                }
            }
        });
        // args must hold a CnkiTreeMap at index 0 and an InputStream at index 1, in that order.
        mFunctionMap.put("com.drarorel.android.cnkimobile.library.oper.ArticleHolder.saveOffPrintImp.saveOffPrintImp", new Function() {
            @Override
            public void function(Object target, Object[] args) {
                if (target instanceof ArticleHolder) {
                    ((ArticleHolder) target).saveOffPrintImp((CnkiTreeMap) args[0],
                            (InputStream) args[1]);
                }
            }
        });
    }
}
