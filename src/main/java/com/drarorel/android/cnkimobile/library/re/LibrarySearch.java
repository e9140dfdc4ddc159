/*
 * Filters library books by a search key. searchBooks queues searchBooksImp as a CnkiTask job, and
 * LibrarySearchFuncManager dispatches that job back by its key. searchBooksImp keeps each book
 * whose lowercased name plus author contains the lowercased key. It runs the matches through the
 * sort function when one is registered, then hands them to the LibraryModel.BOOKLIST function,
 * which LibraryPresent turns into a REFRESHALLBOOK message. The constructor registers the object
 * with FunctionManager and close unregisters it.
 */
package com.drarorel.android.cnkimobile.library.re;

import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.frame.function.FunctionEx;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimoble.util.MyLog;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class LibrarySearch {
    public LibrarySearch() {
        FunctionManager.getInstance().register(this);
    }

    public void close() {
        FunctionManager.getInstance().unregister(this);
    }

    public void searchBooks(String key, CnkiTreeMap<String, CnkiTreeMap<String, Object>> books) {
        // The method and task names must match the @Task annotation and the key built in
        // LibrarySearchFuncManager, and the argument order must match the casts made there.
        CnkiTask.addJob(this, "searchBooksImp", "searchBooks", new Object[] { key, books });
    }

    @Task(method = "searchBooks")
    public void searchBooksImp(String key, CnkiTreeMap<String, CnkiTreeMap<String, Object>> books) {
        // A null key becomes empty, and indexOf finds an empty string in every name, so every book
        // matches.
        key = key == null ? "" : key;
        final String temp = key.toLowerCase();
        final Vector<CnkiTreeMap<String, Object>> tmpBooks = new Vector<CnkiTreeMap<String, Object>>();
        MyLog.v("librarySearch", "books = " + books);
        // With no map given, the whole library's book data is searched.
        if (books == null) {
            books = Books.GetBooksManager().getBookData();
        }
        books.lookup(new CnkiTreeMap.CallBack<String, CnkiTreeMap<String, Object>>() {
            @Override
            public boolean onCallBack(String key, CnkiTreeMap<String, Object> cur,
                                      Iterator<Map.Entry<String, CnkiTreeMap<String, Object>>> iterator) {
                // The name and author are joined before matching. Key "smith" matches name "Data"
                // with author "Smith" because "datasmith" contains it, and a match may span the
                // join.
                String name = (String) cur.get("Name");
                name = new String(name).toLowerCase();
                String author = (String) cur.get("Author");
                if (author != null) {
                    name += author.toLowerCase();
                }
                if (name.indexOf(temp) >= 0) {
                    tmpBooks.add(cur);
                }
                return false;
            }

            @Override
            public <T> T get() {
                return null;
            }

            @Override
            public void set() {
            }
        });
        MyLog.v("librarySearch", "run booklist fun booksize = " + tmpBooks.size());
        // Without a registered sort function, the matches keep lookup order.
        Vector<CnkiTreeMap<String, Object>> result = tmpBooks;
        FunctionEx funBooklist = FunctionManager.getInstance().getFunctionEx(Books.FUN_SORT_BOOK_WITH_RESULT);
        if (funBooklist != null) {
            result = (Vector<CnkiTreeMap<String, Object>>) funBooklist.runFunction(tmpBooks);
        }
        funBooklist = FunctionManager.getInstance().getFunctionEx(LibraryModel.BOOKLIST);
        if (funBooklist != null) {
            // The leading 0 is not read by the LibraryPresent handler. The key is sent as given,
            // not lowercased, and null has become "".
            funBooklist.runFunction(0, result, key);
        }

    }

}
