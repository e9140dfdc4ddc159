/*
 * Adds an unfinished CAJ download to the library and checks two paths. In the first, the library
 * tab's menu opens the download list, whose single row shows the book's title and author. In the
 * second, the local book list is written to its file and read back, and the record keeps its
 * current-download format. setUp starts the server for each test; tearDown removes the test
 * record, stops the server and releases the database session.
 */
package com.drarorel.android.cnkimobile.library.re;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.activity.ReaderStart;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/** The data library's menu lists the documents whose download has not finished. */
@RunWith(RobolectricTestRunner.class)
public class DownloadingBookActivityTest {

    /**
     * Key of the test record in the books manager; it is removed in tearDown and also within the
     * second test.
     */
    private static final String ID = "downloadtest01";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ReaderStart.start();
    }

    @After
    public void tearDown() {
        Books.GetBooksManager().remove(ID);
        ReaderStart.stop(server);
        DaoSessionUtil.releaseDaoSession();
    }

    @Test
    public void theDownloadListShowsTheDocumentsStillDownloading() throws Exception {
        MainActivity main = ReaderStart.openReader();
        // a document whose download was stopped halfway, as the library keeps it
        CnkiTreeMap<String, Object> book = new CnkiTreeMap<String, Object>();
        book.put(BooksManager.NAME, "Parallel sorting on many-core processors");
        book.put(BooksManager.AUTHOR, "Li Ming");
        // DOWNLOAD_FAILED together with RECORD_TYPE 1 marks the record as an unfinished download
        // here.
        book.put(BooksManager.DOWNLOAD_STATUS, BooksManager.DOWNLOAD_FAILED);
        book.put(BooksManager.CURRENT_DOWNLOAD, BooksManager.CURDOWNLOADTYPE.CAJ);
        book.put(BooksManager.RECORD_TYPE, 1);
        Books.GetBooksManager().addBook(ID, book);
        // Refreshes the book list data so that the screens opened next include the record just
        // added.
        FunctionManager.getInstance().getFunctionEx(Books.FUN_REFRESHBOOKLISTDATA).runFunction();

        main.findViewById(R.id.tab_library_layout).performClick();
        ReaderStart.idle();
        main.findViewById(R.id.fragment_library_re_menu).performClick();
        // The menu opens as a popup window, and its download entry starts the download list
        // screen, which is taken from the next started intent.
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.library_re_more_download).performClick();
        DownloadingBookActivity list = ReaderStart.open(DownloadingBookActivity.class, ReaderStart.nextScreen(main));

        final ListView rows = (ListView) list.findViewById(R.id.library_download_list);
        // The list fills after the screen opens, so the test waits for a first row before it
        // counts.
        ReaderStart.waitFor(() -> rows.getAdapter().getCount() > 0);
        assertEquals(1, rows.getAdapter().getCount());
        // The row is built straight from the adapter, so its text can be read without laying out
        // the ListView.
        android.view.View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Parallel sorting on many-core processors",
                ((TextView) row.findViewById(R.id.booklist_cell_downloading_title)).getText().toString());
        assertEquals("Li Ming", ((TextView) row.findViewById(R.id.booklist_cell_downloading_author)).getText().toString());
    }

    @Test
    public void aStoppedDownloadKeepsItsFormatWhenTheBookListIsReadAgain() throws Exception {
        ReaderStart.openReader();
        CnkiTreeMap<String, Object> book = new CnkiTreeMap<String, Object>();
        book.put(BooksManager.NAME, "Parallel sorting on many-core processors");
        book.put(BooksManager.DOWNLOAD_STATUS, BooksManager.DOWNLOAD_FAILED);
        book.put(BooksManager.CURRENT_DOWNLOAD, BooksManager.CURDOWNLOADTYPE.CAJ);
        book.put(BooksManager.RECORD_TYPE, 1);
        BooksManager books = Books.GetBooksManager();
        books.addBook(ID, book);
        // the list written to its file and read back, as at the next start
        books.saveLocalBookList();
        // Dropping the record from memory before the read means that what comes back can only have
        // come from the file.
        books.remove(ID);
        books.readLocalBookList();
        CnkiTreeMap<String, Object> read = books.getBookData().get(ID);
        // Removes the record and saves again so the file left behind no longer holds the test
        // book.
        books.remove(ID);
        books.saveLocalBookList();
        assertEquals(BooksManager.CURDOWNLOADTYPE.CAJ, BooksManager.getCurrentDownload(read));
    }
}
