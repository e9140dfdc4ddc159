package com.drarorel.android.cajreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.webkit.WebView;
import android.widget.TextView;

import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.cajreader.pageview.DrawView;
import com.drarorel.android.cajreader.pageview.LayoutObject;
import com.drarorel.android.cajreader.pageview.MyLinearLayout;
import com.drarorel.android.cajreader.pageview.MyScrollView;
import com.drarorel.android.cajreader.pageview.PageBox;
import com.drarorel.android.cajreader.pageview.TiledView;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
        return readerWithDownload(0);
    }

    /** As readerWithDownload, the document last read in a page mode (the reading screen's "LastPageMode"). */
    private MainActivity readerWithDownload(int pageMode) throws Exception {
        MainActivity main = ReaderStart.openReader();
        id = "readingtest01";
        addDownload(id, "reading-test.caj", new byte[2048], pageMode);
        return main;
    }

    /** A document downloaded earlier (its file holding content) in the reader's data library. */
    static void addDownload(String id, String fileName, byte[] content, int pageMode) throws Exception {
        File file = new File(UserData.getDocumentsDir(), fileName);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
        CnkiTreeMap<String, Object> book = new CnkiTreeMap<String, Object>();
        book.put(BooksManager.NAME, "Parallel sorting on many-core processors");
        book.put(BooksManager.PATH, file.getAbsolutePath());
        book.put(BooksManager.DOWNLOAD_STATUS, BooksManager.DOWNLOAD_COMPLETE);
        book.put(BooksManager.RECORD_TYPE, 1);
        if (pageMode > 0)
            book.put(BooksManager.LAST_PAGE_MODE, pageMode);
        Books.GetBooksManager().addBook(id, book);
        // as the download does when it adds a book: the book list is read again
        FunctionManager.getInstance().getFunctionEx(Books.FUN_REFRESHBOOKLISTDATA).runFunction();
    }

    /** The data library's first book opened: the intent of the reading screen it starts. */
    static Intent openFirstBook(MainActivity main) throws Exception {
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
        Intent reading = ReaderStart.nextScreen(main);
        assertEquals(PageRender.class.getName(), reading.getComponent().getClassName());
        return reading;
    }

    private Intent reading;
    private ActivityController<PageRender> pagesController;

    private PageRender openFromLibrary(MainActivity main) throws Exception {
        reading = openFirstBook(main);
        pagesController = Robolectric.buildActivity(PageRender.class, reading).setup();
        return pagesController.get();
    }

    static View button(View view, String text) {
        return view(view, Button.class, text);
    }

    /** The reading screen's first view of a kind (a text or button: with the given text). */
    private static View view(View view, Class<?> kind, String text) {
        if (kind.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString())))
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

    /** The page views in view: the tiles the reading screen shows its pages in. */
    private static List<TiledView> tiles(PageRender pages) {
        List<TiledView> tiles = new ArrayList<>();
        for (int i = 0; i < pages.getMyview().getChildCount(); i++) {
            View tile = pages.getMyview().getChildAt(i);
            if (tile.getVisibility() == View.VISIBLE)
                tiles.add((TiledView) tile);
        }
        return tiles;
    }

    /** A tile drawn as the screen draws it, once its page image (rendered in the background) has come. */
    private static ShadowLegacyCanvas draw(PageRender pages, TiledView tile) throws Exception {
        LayoutObject page = tile.getTopPageObject();
        ReaderStart.waitFor(() -> {
            tile.draw(new Canvas(Bitmap.createBitmap(tile.getWidth(), tile.getHeight(), Bitmap.Config.ARGB_8888)));
            return pages.getMyview().getPageImage(page.page, page.scale, 1) != null;
        });
        PixmapObject image = pages.getMyview().getPageImage(page.page, page.scale, 1);
        // the page image at the page's size on the screen
        assertEquals(page.width, image.getBitmap().getWidth(), 1);
        Canvas canvas = new Canvas(Bitmap.createBitmap(tile.getWidth(), tile.getHeight(), Bitmap.Config.ARGB_8888));
        tile.draw(canvas);
        return (ShadowLegacyCanvas) Shadow.extract(canvas);
    }

    @Test
    public void theDataLibrarysRowsTakeTheListsWidth() throws Exception {
        MainActivity main = readerWithDownload();
        main.findViewById(R.id.tab_library_layout).performClick();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.fragment_libraryre_booklist);
        ReaderStart.waitFor(() -> list.getChildCount() > 0);
        assertEquals(list.getWidth(), list.getChildAt(0).getWidth());
    }

    @Test
    public void aDownloadOpensInTheReadingPagesWithItsPagesLaidOut() throws Exception {
        PageRender pages = openFromLibrary(readerWithDownload());
        assertEquals(3, pages.getPageCount());
        assertEquals(1, pages.getCurPage());
        // one page in view, fitted into the view (A4 pages in a view higher than wide: by the height)
        List<TiledView> tiles = tiles(pages);
        assertEquals(1, tiles.size());
        assertEquals(1, tiles.get(0).getTopPage());
        Rect view = pages.getBounds();
        PageBox box = pages.pageRects.get(0);
        assertEquals(view.height() - 2 * pages.PageMarge.cy, box.bottom - box.top, 1);
        assertEquals(view.width() / 2, (box.left + box.right) / 2, 1);
        assertEquals(box.left - 5, tiles.get(0).getLeft());
        // the page image drawn, no longer the loading frame (a white rectangle)
        assertEquals(0, draw(pages, tiles.get(0)).getRectPaintHistoryCount());
    }

    @Test
    public void aDocumentDownloadedFromAPortalLinkOpensAndReads() throws Exception {
        MainActivity main = ReaderStart.openReader();
        WebView portal = (WebView) main.findViewById(R.id.webview_law_cnki_home);
        String link = "http://download-one.example/download?act=download&fn=JSJX201902001&dbcode=CJFDLAST2019"
                + "&title=Parallel%20sorting%20on%20many-core%20processors&creator=Li%20Ming";
        id = "jsjx201902001";
        // the download host reached through this machine: the network's proxy is the stand-in
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            assertTrue(shadowOf(portal).getWebViewClient().shouldOverrideUrlLoading(portal, link));
            // the reader checks its downloads every two seconds
            for (int i = 0; i < 3 && !BooksManager.isDownloadComplete(id); i++) {
                ReaderStart.waitFor(() -> BooksManager.isDownloadComplete(id));
            }
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        assertTrue(BooksManager.isDownloadComplete(id));
        String path = BooksManager.getPath(Books.GetBooksManager().getBookData().get(id));
        assertTrue(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8).startsWith("Parallel sorting"));

        // the downloaded document opens from the data library as a local one does
        PageRender pages = openFromLibrary(main);
        assertEquals(3, pages.getPageCount());
        assertEquals(1, tiles(pages).get(0).getTopPage());
    }

    @Test
    public void theButtonsTurnThePages() throws Exception {
        PageRender pages = openFromLibrary(readerWithDownload());
        View root = pages.findViewById(android.R.id.content);
        button(root, ">").performClick();
        button(root, ">").performClick();
        ReaderStart.idle();
        assertEquals(3, pages.getCurPage());
        assertEquals(3, tiles(pages).get(0).getTopPage());
        assertNotNull(view(root, TextView.class, "3/3"));
        assertFalse(button(root, ">").isEnabled());
        button(root, "<").performClick();
        ReaderStart.idle();
        assertEquals(2, pages.getCurPage());
        assertEquals(2, tiles(pages).get(0).getTopPage());
    }

    @Test
    public void aSwipeAcrossThePagesTurnsOnePage() throws Exception {
        PageRender pages = openFromLibrary(readerWithDownload());
        View gestures = view(pages.findViewById(android.R.id.content), MyLinearLayout.class, null);
        // right to left: the next page, however many moves the finger makes
        drag(gestures, 250, 150, 50, 150);
        assertEquals(2, pages.getCurPage());
        drag(gestures, 50, 150, 250, 150);
        assertEquals(1, pages.getCurPage());
    }

    @Test
    public void aPinchZoomsThePageUpToTheLargestScale() throws Exception {
        PageRender pages = openFromLibrary(readerWithDownload());
        View gestures = view(pages.findViewById(android.R.id.content), MyLinearLayout.class, null);
        float fit = pages.mScale;
        int width = pages.pageRects.get(0).right - pages.pageRects.get(0).left;
        // two fingers from 200 px apart to 300: larger by the fingers' spread (from where the pinch is told apart)
        pinch(gestures, 200, 300);
        ReaderStart.idle();
        assertTrue(pages.mScale > fit * 1.2f && pages.mScale <= fit * 1.5f);
        assertEquals(width * pages.mScale / fit, pages.pageRects.get(0).right - pages.pageRects.get(0).left, 2);
        assertEquals(pages.pageRects.get(0).right - pages.pageRects.get(0).left + 10, tiles(pages).get(0).getWidth());
        assertEquals(1, pages.getCurPage());
        // far apart: no larger than the reader's largest scale
        pinch(gestures, 200, 100000);
        ReaderStart.idle();
        assertEquals(PageRender.maxScale, pages.mScale, 0.001f);
    }

    /** Two fingers on a view moving apart, from one distance to another (by the same factor at each move). */
    private static void pinch(View view, int from, int to) {
        long t = SystemClock.uptimeMillis();
        int cx = 160, cy = 150;
        view.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, cx - from / 2f));
        view.dispatchTouchEvent(touch(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                cx - from / 2f, cx + from / 2f));
        for (int i = 1; i <= 10; i++) {
            float span = (float) (from * Math.pow((double) to / from, i / 10.0));
            view.dispatchTouchEvent(touch(t, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, cx - span / 2, cx + span / 2));
        }
        view.dispatchTouchEvent(touch(t, t + 300, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                cx - to / 2f, cx + to / 2f));
        view.dispatchTouchEvent(touch(t, t + 310, MotionEvent.ACTION_UP, cx - to / 2f));
    }

    private static MotionEvent touch(long down, long time, int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 150;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(down, time, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void aRectangleDrawnOnAPageIsKeptAsANoteAndShownWhenTheDocumentOpensAgain() throws Exception {
        MainActivity main = readerWithDownload();
        PageRender pages = openFromLibrary(main);
        View root = pages.findViewById(android.R.id.content);
        button(root, ">").performClick();
        ReaderStart.idle();
        button(root, pages.getString(R.string.note_type_rectangle)).performClick();
        DrawView pen = (DrawView) view(root, DrawView.class, null);
        PageBox box = pages.pageRects.get(1);
        int x = box.left + 20, y = box.top + 30;
        drag(pen, x, y, x + 60, y + 40);
        ReaderStart.idle();
        assertNull(view(root, DrawView.class, null));
        assertEquals(1, pages.getNotes().size());
        NoteObject note = pages.getNotes().get(0);
        assertEquals(NoteObject.TYPE_RECTANGLE, note.type);
        assertEquals(2, note.getPage());
        close(main, pages);
        ReaderStart.waitFor(() -> Integer.valueOf(2).equals(
                Books.GetBooksManager().getBookData().get(id).get(BooksManager.LAST_READ_PAGE)));

        pages = openFromLibrary(main);
        assertEquals(2, pages.getCurPage());
        assertEquals(1, pages.getNotes().size());
        assertEquals(note.rects, pages.getNotes().get(0).rects);
        // drawn on its page where it was drawn (the tile's frame is 5 px)
        TiledView tile = tiles(pages).get(0);
        ShadowLegacyCanvas canvas = draw(pages, tile);
        assertEquals(1, canvas.getRectPaintHistoryCount());
        assertEquals(20 + 5, canvas.getDrawnRect(0).left, 1);
        assertEquals(30 + 5, canvas.getDrawnRect(0).top, 1);
        assertEquals(80 + 5, canvas.getDrawnRect(0).right, 1);
        assertEquals(70 + 5, canvas.getDrawnRect(0).bottom, 1);
    }

    /** A finger drawn over a view from one point to another. */
    private static void drag(View view, int x1, int y1, int x2, int y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    @Test
    public void inTheContinuousModeThePagesStandInOneColumnAndTheScrollPicksTheCurrentPage() throws Exception {
        MainActivity main = readerWithDownload(PageRender.PAGE_MODE_CONTINUOUS);
        PageRender pages = openFromLibrary(main);
        View root = pages.findViewById(android.R.id.content);
        // every page as wide as the view (less the margins), one below the other
        Rect view = pages.getBounds();
        PageBox first = pages.pageRects.get(0), second = pages.pageRects.get(1);
        assertEquals(view.width() - 2 * pages.PageMarge.cx, second.right - second.left, 1);
        assertEquals(first.bottom + pages.PageMarge.cy, second.top);
        assertEquals(1, tiles(pages).get(0).getTopPage());
        // the next page is the current one once it fills more than half the view
        MyScrollView scroll = (MyScrollView) view(root, MyScrollView.class, null);
        scroll.scrollTo(0, second.top - view.height() / 2 - 10);
        assertEquals(1, pages.getCurPage());
        scroll.scrollTo(0, second.top - view.height() / 2 + 10);
        assertEquals(2, pages.getCurPage());
        assertNotNull(view(root, TextView.class, "2/3"));
        // a place in a page (in page units, 1/7200 inch, as the text search gives its hits): the view scrolls there
        scroll.scrollTo(0, 0);
        pages.turnToPage(2, 0, 7200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(second.top + second.scaleF, scroll.getScrollY(), 1);
        assertEquals(2, pages.getCurPage());
        button(root, ">").performClick();
        ReaderStart.idle();
        assertEquals(pages.pageRects.get(2).top, scroll.getScrollY());
        assertEquals(3, tiles(pages).get(0).getTopPage());
        // the book keeps the page and the mode
        close(main, pages);
        ReaderStart.waitFor(() -> Integer.valueOf(3).equals(
                Books.GetBooksManager().getBookData().get(id).get(BooksManager.LAST_READ_PAGE)));
        assertEquals(PageRender.PAGE_MODE_CONTINUOUS, BooksManager.getLastPageMode(Books.GetBooksManager().getBookData().get(id)));
    }
}
