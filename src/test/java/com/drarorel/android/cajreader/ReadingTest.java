package com.drarorel.android.cajreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.library.re.Books;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.re.BooksManager;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.activity.ReaderStart;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.StubServer;

/**
 * A downloaded document opens from the reader's data library (its row in the book list) in the
 * reading pages, over the stand-in renderer (a file opens as a few blank pages).
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    private StubServer server;
    private String id;

    @Before
    public void setUp() throws Exception {
        server = ReaderStart.start();
    }

    @After
    public void tearDown() {
        if (pagesController != null) {
            pagesController.pause().stop().destroy();
        }
        if (id != null) {
            Books.GetBooksManager().remove(id);
        }
        ReaderStart.stop(server);
        DaoSessionUtil.releaseDaoSession();
    }

    /** The reader opened from the app, its data library holding a document downloaded earlier. */
    private MainActivity readerWithDownload() throws Exception {
        MainActivity main = ReaderStart.openReader();
        File file = new File(UserData.getDocumentsDir(), "reading-test.caj");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[2048]);
        out.close();
        CnkiTreeMap<String, Object> book = new CnkiTreeMap<String, Object>();
        book.put(BooksManager.NAME, "Parallel sorting on many-core processors");
        book.put(BooksManager.PATH, file.getAbsolutePath());
        book.put(BooksManager.DOWNLOAD_STATUS, BooksManager.DOWNLOAD_COMPLETE);
        book.put(BooksManager.RECORD_TYPE, 1);
        id = "readingtest01";
        Books.GetBooksManager().addBook(id, book);
        // as the download does when it adds a book: the book list is read again
        FunctionManager.getInstance().getFunctionEx(Books.FUN_REFRESHBOOKLISTDATA).runFunction();
        return main;
    }

    private Intent reading;
    private ActivityController<PageRender> pagesController;

    private PageRender openFromLibrary(MainActivity main) throws Exception {
        main.findViewById(R.id.tab_library_layout).performClick();
        ReaderStart.idle();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.fragment_libraryre_booklist);
        ReaderStart.waitFor(() -> {
            list.requestLayout();
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > 0;
        });
        assertNotNull(list.getChildAt(0));
        list.getChildAt(0).findViewById(R.id.library_booklist_re_swipe).performClick();
        reading = ReaderStart.nextScreen(main);
        assertEquals(PageRender.class.getName(), reading.getComponent().getClassName());
        pagesController = Robolectric.buildActivity(PageRender.class, reading).setup();
        return pagesController.get();
    }

    private static View button(View view, String text) {
        return view(view, Button.class, text);
    }

    /** The reading screen's first view of a kind (a button: with the given text). */
    private static View view(View view, Class<?> kind, String text) {
        if (kind.isInstance(view) && (text == null || text.equals(((Button) view).getText().toString())))
            return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = view(((ViewGroup) view).getChildAt(i), kind, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** The reading screen is left (its result goes back to the reader as the system hands it) and closed. */
    private void close(MainActivity main, PageRender pages) {
        pages.finish();
        shadowOf(main).receiveResult(reading, shadowOf(pages).getResultCode(), shadowOf(pages).getResultIntent());
        pagesController.pause().stop().destroy();
        pagesController = null;
        ReaderStart.idle();
    }

    @Test
    public void aDownloadOpensInTheReadingPagesAndTurnsPages() throws Exception {
        PageRender pages = openFromLibrary(readerWithDownload());
        assertEquals(3, pages.getPageCount());
        assertEquals(1, pages.getCurPage());
        View root = pages.findViewById(android.R.id.content);
        // the page as the renderer draws it (a blank page of the stand-in)
        assertNotNull(((ImageView) view(root, ImageView.class, null)).getDrawable());
        button(root, ">").performClick();
        button(root, ">").performClick();
        assertEquals(3, pages.getCurPage());
        assertFalse(button(root, ">").isEnabled());
        button(root, "<").performClick();
        assertEquals(2, pages.getCurPage());
    }

    @Test
    public void aNoteIsKeptWithTheDocumentAndItOpensAgainAtTheLastPageRead() throws Exception {
        MainActivity main = readerWithDownload();
        PageRender pages = openFromLibrary(main);
        pages.turnToPage(2);
        NoteObject note = NoteObject.create(NoteObject.TYPE_ANNOTATION, 2);
        note.desc = "check the merge step";
        pages.addNote(note);
        close(main, pages);
        // the reader keeps the page it was on with the book
        ReaderStart.waitFor(() -> Integer.valueOf(2).equals(
                Books.GetBooksManager().getBookData().get(id).get(BooksManager.LAST_READ_PAGE)));

        pages = openFromLibrary(main);
        assertEquals(2, pages.getCurPage());
        assertEquals(1, pages.getNotes().size());
        assertEquals("check the merge step", pages.getNotes().get(0).desc);
        assertEquals(2, pages.getNotes().get(0).page);
    }
}
