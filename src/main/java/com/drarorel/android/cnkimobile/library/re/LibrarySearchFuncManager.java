/*
 * Supplies the dispatch table for LibrarySearch jobs. init stores one Function under the same key
 * that LibrarySearch.searchBooks queues, and that Function calls searchBooksImp with the queued
 * key and book map. getFunctionMap returns the live map, which stays empty until init runs.
 */
package com.drarorel.android.cnkimobile.library.re;

import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.IFunction;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;

import java.util.HashMap;
import java.util.Map;

public class LibrarySearchFuncManager implements IFunction {
    private final Map<String, Function> mFunctionMap = new HashMap<String, Function>();

    public LibrarySearchFuncManager() {
    }

    @Override
    public Map<String, Function> getFunctionMap() {
        return mFunctionMap;
    }

    @Override
    public void init() {
        // Key format: class name plus ".searchBooksImp.searchBooks". objs[0] is the key and
        // objs[1] is the book map, in the order of the array built in searchBooks; a target that
        // is not a LibrarySearch is ignored.
        mFunctionMap.put(LibrarySearch.class.getName()+".searchBooksImp.searchBooks", new Function() {
            @Override
            public void function(Object cls, Object[] objs) {
                if(cls instanceof LibrarySearch) {
                    LibrarySearch search = (LibrarySearch)cls;
                    search.searchBooksImp((String)objs[0],(CnkiTreeMap<String, CnkiTreeMap<String, Object>>) objs[1]);
                }
            }
        });

    }
}
