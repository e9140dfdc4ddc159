/*
 * Checks that BookListBaseAdapter.search filters mAllBooks into books by the Name value,
 * regardless of letter case.
 */
package com.drarorel.android.cnkimobile.library.oper;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A book list's search keeps the books whose name holds the keyword, whatever the letters' case.
 */
@RunWith(RobolectricTestRunner.class)
public class BookListBaseAdapterTest {

    @Test
    public void aKeywordWithCapitalsFindsTheBooksNamedWithIt() {
        // The anonymous subclass supplies the adapter methods, counting and indexing the filtered
        // books. getView returns null because nothing is drawn.
        BookListBaseAdapter adapter = new BookListBaseAdapter() {
            public void clear() {
            }

            public int getCount() {
                return books.size();
            }

            public Object getItem(int position) {
                return books.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                return null;
            }
        };
        // Of the two books, only one name holds "java" in any case, so a count of 1 shows both the
        // filter and its case handling.
        adapter.mAllBooks = new Vector<Map<String, Object>>();
        for (String name : new String[] {"Java Notes", "Pascal"}) {
            Map<String, Object> book = new HashMap<String, Object>();
            book.put("Name", name);
            adapter.mAllBooks.add(book);
        }

        adapter.search("Java");
        assertEquals(1, adapter.getCount());
        assertEquals("Java Notes", adapter.books.get(0).get("Name"));
        // The lower-case keyword must still find the capitalised name.
        adapter.search("java");
        assertEquals(1, adapter.getCount());
    }
}
