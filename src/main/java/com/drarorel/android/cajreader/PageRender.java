package com.drarorel.android.cajreader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.cajreader.note.PageNoteObjects;
import com.drarorel.android.cajreader.pageview.CacheQueue;
import com.drarorel.android.cajreader.pageview.ContinuousPageLayout;
import com.drarorel.android.cajreader.pageview.DrawView;
import com.drarorel.android.cajreader.pageview.ImageCacheObject;
import com.drarorel.android.cajreader.pageview.LayoutObject;
import com.drarorel.android.cajreader.pageview.MyLinearLayout;
import com.drarorel.android.cajreader.pageview.MyScrollView;
import com.drarorel.android.cajreader.pageview.PageBox;
import com.drarorel.android.cajreader.pageview.PageSize;
import com.drarorel.android.cajreader.pageview.SinglePageLayout;
import com.drarorel.android.cajreader.pageview.TiledView;
import com.drarorel.android.component.GeneralUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The reading screen of a CAJ/PDF document that CAJReaderManager has opened (its current
 * handle). Its pages are laid out at the document's page sizes by a PageLayout ("LastPageMode" 2:
 * all pages in one column, ContinuousPageLayout; else one page at a time, SinglePageLayout), and
 * the pages in view are drawn by TiledViews from the page images the reading library renders (in
 * the background, kept in the CacheQueue). It opens at the last read page ("LastReadPage"), turns
 * pages forward and back (buttons, a swipe) and zooms (a pinch). It keeps the document's notes in
 * the note file ("NotePath", when "EnableNote"), draws them on their pages, and takes a rectangle
 * drawn over the pages (DrawView) as a new note. On leaving it returns the page it was on
 * ("LastReadPage") and its mode ("LastPageMode").
 */
public class PageRender extends Activity implements View.OnClickListener {
	public static float maxScale = 4.0f;
	public static boolean mUsePageCacheImage = false;

	/** Scale to the view: the page (FITWIDTH) or twice the view (FITWIDTH2); CUSTOM keeps mScale. */
	public enum SCALE_MODE {
		FITWIDTH, FITWIDTH2, CUSTOM
	}

	/** "LastPageMode" of the continuous column. */
	public static final int PAGE_MODE_CONTINUOUS = 2;
	/** SendMessage's message for a rectangle drawn over the pages (DrawView). */
	public static final int MSG_DRAW_RECTANGLE = 1;

	private static PageRender sInstance;

	private CAJObject mFileObject;
	public int mPageCount;
	/** 1-based, 0 while the document has no pages. */
	public int mCurPage;
	/** The first and last page in view (1-based). */
	public int mTopPage;
	public int mLastPage;
	/** Each page's size (1/7200 inch) and its box in the content (pixels). */
	public List<PageSize> pageSizes = new ArrayList<PageSize>();
	public List<PageBox> pageRects = new ArrayList<PageBox>();
	/** The largest page size and the root mean square of the page sizes (1/7200 inch). */
	public int mMaxPageWidth;
	public int mMaxPageHeight;
	public int mRMSPageWidth;
	public int mRMSPageHeight;
	/** Space around the pages (pixels). */
	public PageSize PageMarge;
	public float deviceDPI;
	public SCALE_MODE ScaleMode = SCALE_MODE.FITWIDTH;
	/** Pixels per inch of the page are mScale * deviceDPI. */
	public float mScale = 1.0f;

	private int mPageMode;
	private PageLayout mPageLayout;
	/** The pages were laid out for the view's size, and the current page is still to be scrolled to. */
	private boolean mLaidOut;
	private boolean mTurnPending;
	/** A swipe turns one page a touch. */
	private boolean mSwiped;
	private String mNotePath;
	private boolean mEnableNote;
	private final List<NoteObject> mNotes = new ArrayList<NoteObject>();
	private CacheQueue mCacheQueue;
	private ExecutorService mRenderThread;
	private final Set<String> mRendering = new HashSet<String>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private TextView mTitleView;
	private TextView mPageView;
	private FrameLayout mPagesFrame;
	private MyScrollView mScrollView;
	private MyView mMyView;
	private DrawView mDrawView;
	private Button mPrev;
	private Button mNext;
	private Button mNoteButton;

	public static PageRender Instance() {
		return sInstance;
	}

	/** A page image became ready: the page is drawn again when it is in view. */
	public static void UpdatePage(final int page) {
		final PageRender render = sInstance;
		if (render == null)
			return;
		render.mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (render.pageInView(page))
					render.mMyView.invalidateTiles();
			}
		});
	}

	/**
	 * A message of the reading library about the open document (e.g. more of a file that downloads):
	 * the pages are laid out again when their count changed, and drawn again.
	 */
	public static void ReaderMessage(int type, int param) {
		final PageRender render = sInstance;
		if (render == null)
			return;
		render.mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (render.documentPageCount() != render.mPageCount) {
					render.loadPages();
					render.relayoutPages();
					render.showPageNumber();
				}
				render.mMyView.invalidateTiles();
			}
		});
	}

	/** A message of the page views (a rectangle drawn over the pages: its corners in v). */
	public static void SendMessage(final int msg, int param1, int param2, final Vector v) {
		final PageRender render = sInstance;
		if (render == null)
			return;
		render.mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (msg == MSG_DRAW_RECTANGLE)
					render.addRectangleNote(v);
			}
		});
	}

	/** Deletes a note from the document's notes and from its note file. */
	public static void removeNote(NoteObject note) {
		PageRender render = sInstance;
		if (render == null || note == null)
			return;
		render.mNotes.remove(note);
		render.saveNotes();
	}

	public CAJObject getFileObject() {
		return mFileObject;
	}

	public int getPageCount() {
		return mPageCount;
	}

	public int getCurPage() {
		return mCurPage;
	}

	public List<NoteObject> getNotes() {
		return mNotes;
	}

	public MyView getMyview() {
		return mMyView;
	}

	public boolean pageInView(int page) {
		return page >= mTopPage && page <= mLastPage;
	}

	public void clearCache() {
		if (mCacheQueue != null)
			mCacheQueue.clearAll();
	}

	/** No spreads: a TiledView draws one page's cell (SinglePageLayout's spread branch gives it none). */
	public boolean isDoublePage() {
		return false;
	}

	/** The part of the pages the view shows (its size). */
	public Rect getBounds() {
		return new Rect(0, 0, mScrollView.getWidth(), mScrollView.getHeight());
	}

	public float getScale() {
		return mScale;
	}

	public float getScaleF() {
		return mScale * deviceDPI;
	}

	public void setScale(float scale) {
		mScale = Math.min(scale, maxScale);
	}

	public Point contentOffset() {
		return new Point(mScrollView.getScrollX(), mScrollView.getScrollY());
	}

	public void setContentOffset(int x, int y) {
		mScrollView.scrollTo(x, y);
	}

	public void scrollRectToVisible(Rect rect) {
		mScrollView.smoothScrollTo(rect.left, rect.top);
	}

	public void scrollRectToVisibleQuick(Rect rect) {
		mScrollView.scrollTo(rect.left, rect.top);
	}

	/** No text is selected in these pages. */
	public SelectedTextObject getSelectTextObject(int page) {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sInstance = this;
		CAJReaderManager manager = CAJReaderManager.Instance();
		mFileObject = manager == null ? null : manager.getCurOpenedHandle();
		mNotePath = getIntent().getStringExtra("NotePath");
		mEnableNote = getIntent().getBooleanExtra("EnableNote", false);
		mPageMode = getIntent().getIntExtra("LastPageMode", 1);
		mPageLayout = mPageMode == PAGE_MODE_CONTINUOUS ? new ContinuousPageLayout() : new SinglePageLayout();
		mCacheQueue = new CacheQueue(this);
		mRenderThread = Executors.newSingleThreadExecutor();
		deviceDPI = getResources().getDisplayMetrics().densityDpi;
		int marge = (int) (8 * getResources().getDisplayMetrics().density);
		PageMarge = new PageSize(marge, marge);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		mTitleView = new TextView(this);
		mTitleView.setText(getIntent().getStringExtra("Title"));
		root.addView(mTitleView);
		mPageView = new TextView(this);
		root.addView(mPageView);
		mPagesFrame = new FrameLayout(this);
		MyLinearLayout gestures = new MyLinearLayout(this);
		mScrollView = new MyScrollView(this);
		mMyView = new MyView(this);
		mScrollView.view1 = mMyView;
		gestures.view1 = mMyView;
		gestures.mListener = new MyLinearLayout.OnSwipeGestureListener() {
			@Override
			public void swipeRight() {
				swipeTo(mCurPage - 1);
			}

			@Override
			public void swipeLeft() {
				swipeTo(mCurPage + 1);
			}
		};
		mScrollView.addView(mMyView);
		gestures.addView(mScrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mPagesFrame.addView(gestures);
		root.addView(mPagesFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout bar = new LinearLayout(this);
		mPrev = new Button(this);
		mPrev.setText("<");
		mPrev.setOnClickListener(this);
		bar.addView(mPrev);
		mNext = new Button(this);
		mNext.setText(">");
		mNext.setOnClickListener(this);
		bar.addView(mNext);
		if (mEnableNote) {
			mNoteButton = new Button(this);
			mNoteButton.setText(R.string.note_type_rectangle);
			mNoteButton.setOnClickListener(this);
			bar.addView(mNoteButton);
		}
		root.addView(bar);
		setContentView(root);
		// the pages are laid out again whenever the view's size changes
		mScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int l, int t, int r, int b, int oldl, int oldt, int oldr, int oldb) {
				if (r - l != oldr - oldl || b - t != oldb - oldt) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							relayoutPages();
						}
					});
				}
			}
		});

		loadPages();
		int lastPage = getIntent().getIntExtra("LastReadPage", 1);
		turnToPage(lastPage);
		loadNotes();
	}

	private int documentPageCount() {
		return (mFileObject == null || !mFileObject.isOpened()) ? 0 : mFileObject.GetPageCount();
	}

	/** The document's page count and page sizes. */
	private void loadPages() {
		mPageCount = documentPageCount();
		pageSizes.clear();
		pageRects.clear();
		mMaxPageWidth = mMaxPageHeight = 0;
		double sumWidth = 0, sumHeight = 0;
		for (int page = 1; page <= mPageCount; page++) {
			int[] size = mFileObject.GetPageSize(page);
			pageSizes.add(new PageSize(size[0], size[1]));
			pageRects.add(new PageBox());
			mMaxPageWidth = Math.max(mMaxPageWidth, size[0]);
			mMaxPageHeight = Math.max(mMaxPageHeight, size[1]);
			sumWidth += (double) size[0] * size[0];
			sumHeight += (double) size[1] * size[1];
		}
		if (mPageCount > 0) {
			mRMSPageWidth = (int) Math.sqrt(sumWidth / mPageCount);
			mRMSPageHeight = (int) Math.sqrt(sumHeight / mPageCount);
		}
		if (mCurPage > mPageCount)
			mCurPage = mPageCount;
		else if (mCurPage < 1 && mPageCount > 0)
			mCurPage = 1;
	}

	/** Lays the pages out for the view's size; the next layout pass shows the current page. */
	private void relayoutPages() {
		if (mPageCount == 0 || getBounds().isEmpty())
			return;
		mPageLayout.layoutPages(this);
		mLaidOut = true;
		mTurnPending = true;
		mMyView.requestLayout();
	}

	/** Shows page (1-based), kept within the document's pages, at once. */
	public void turnToPage(int page) {
		turnToPage(page, -1, -1, true);
	}

	/** Scrolls to position x, y (page units, 1/7200 inch) in page (1-based; -1, -1: its top). */
	public void turnToPage(int page, int x, int y) {
		turnToPage(page, x, y, false);
	}

	private void turnToPage(int page, int x, int y, boolean quick) {
		if (mPageCount <= 0) {
			mCurPage = 0;
		} else {
			page = Math.max(1, Math.min(page, mPageCount));
			if (mLaidOut && !mTurnPending) {
				PageBox box = pageRects.get(page - 1);
				if (x != -1 || y != -1) {
					x = (int) PageLayout.mulDiv(x, box.scaleF, 7200);
					y = (int) PageLayout.mulDiv(y, box.scaleF, 7200);
				}
				if (quick)
					mPageLayout.turnToPageQuick(this, page, x, y);
				else
					mPageLayout.turnToPage(this, page, x, y);
			}
			mCurPage = page;
		}
		showPageNumber();
	}

	private void swipeTo(int page) {
		if (mSwiped || page < 1 || page > mPageCount)
			return;
		mSwiped = true;
		turnToPage(page);
	}

	private void showPageNumber() {
		mPageView.setText(mCurPage + "/" + mPageCount);
		mPrev.setEnabled(mCurPage > 1);
		mNext.setEnabled(mCurPage < mPageCount);
	}

	@Override
	public void onClick(View v) {
		if (v == mPrev) {
			turnToPage(mCurPage - 1);
		} else if (v == mNext) {
			turnToPage(mCurPage + 1);
		} else if (v == mNoteButton && mDrawView == null && mLaidOut) {
			// a rectangle drawn over the pages becomes a note (SendMessage)
			mDrawView = new DrawView(this, mPagesFrame.getWidth(), mPagesFrame.getHeight(), MSG_DRAW_RECTANGLE);
			mPagesFrame.addView(mDrawView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/** The rectangle (view pixels) on the page in view that holds its first corner, as a note. */
	private void addRectangleNote(Vector v) {
		if (mDrawView != null) {
			mPagesFrame.removeView(mDrawView);
			mDrawView = null;
		}
		Point offset = contentOffset();
		int x1 = (Integer) v.get(0) + offset.x;
		int y1 = (Integer) v.get(1) + offset.y;
		int x2 = (Integer) v.get(2) + offset.x;
		int y2 = (Integer) v.get(3) + offset.y;
		for (int page = Math.max(mTopPage, 1); page <= mLastPage; page++) {
			PageBox box = pageRects.get(page - 1);
			if (!box.contains(x1, y1))
				continue;
			// page units: 1/7200 inch at the page's pixels per inch
			Rect rect = new Rect((int) ((x1 - box.contentLeft()) * 7200 / box.scaleF),
					(int) ((y1 - box.contentTop()) * 7200 / box.scaleF),
					(int) ((x2 - box.contentLeft()) * 7200 / box.scaleF),
					(int) ((y2 - box.contentTop()) * 7200 / box.scaleF));
			rect.sort();
			NoteObject note = NoteObject.create(NoteObject.TYPE_RECTANGLE, page - 1);
			note.color = Color.BLUE;
			note.rects.add(rect);
			addNote(note);
			mMyView.invalidateTiles();
			return;
		}
	}

	/**
	 * The page image at scale from the cache; when it is not there at that scale the reading library
	 * renders it in the background (UpdatePage draws it then).
	 */
	private PixmapObject pageImage(int page, float scale) {
		ImageCacheObject cached = mCacheQueue.objectForPage(page, scale, false);
		if (cached == null || cached.Scale != scale || cached.Image.getBitmap() == null)
			renderPage(page, scale);
		return cached == null ? null : cached.Image;
	}

	private void renderPage(final int page, final float scale) {
		final String rendering = page + ":" + scale;
		if (mFileObject == null || page < 1 || page > mPageCount || !mRendering.add(rendering))
			return;
		PageSize size = pageSizes.get(page - 1);
		final int width = (int) PageLayout.mulDiv(size.cx, scale * deviceDPI, 7200);
		final int height = (int) PageLayout.mulDiv(size.cy, scale * deviceDPI, 7200);
		final CAJObject file = mFileObject;
		final String key = GeneralUtil.getHashKey(file.getPathName(), page, (int) (100 * scale));
		mRenderThread.execute(new Runnable() {
			@Override
			public void run() {
				final PixmapObject image = file.GetPageImage(page, width, height);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mRendering.remove(rendering);
						if (image == null || image.getBitmap() == null || isDestroyed())
							return;
						ImageCacheObject object = new ImageCacheObject();
						object.Page = page;
						object.Scale = scale;
						object.mAutoMode = false;
						object.key = key;
						object.Image = new PixmapObject(image.getBitmap(), key);
						mCacheQueue.addObject(object);
						UpdatePage(page);
					}
				});
			}
		});
	}

	private void loadNotes() {
		mNotes.clear();
		if (!mEnableNote || mNotePath == null)
			return;
		File file = new File(mNotePath);
		if (!file.exists())
			return;
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				NoteObject.loadNoteList(mNotes, in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// a note file that could not be read whole is not written over
			mNotePath = null;
		}
	}

	/** Adds a note to the document's notes and keeps it in the note file. */
	public void addNote(NoteObject note) {
		if (note == null)
			return;
		mNotes.add(note);
		saveNotes();
	}

	private void saveNotes() {
		if (!mEnableNote || mNotePath == null)
			return;
		try {
			File file = new File(mNotePath);
			if (file.getParentFile() != null)
				file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				NoteObject.saveNoteList(mNotes, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// text search
	private static final int REQUEST_TEXT_SEARCH = 1;

	/** A search button over the page opens the document's text search (TextSearchActivity). */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		Button search = new Button(this);
		search.setText(R.string.text_search);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new android.content.Intent(PageRender.this, TextSearchActivity.class),
						REQUEST_TEXT_SEARCH);
			}
		});
		addContentView(search, new android.widget.FrameLayout.LayoutParams(
				android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
				android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.END));
	}

	/** The chosen hit of the text search (result 1, its "Page", "X", "Y"): the reading turns to its page and place. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_TEXT_SEARCH && resultCode == 1 && data != null)
			turnToPage(data.getIntExtra("Page", mCurPage), data.getIntExtra("X", -1), data.getIntExtra("Y", -1));
	}
	// end text search

	@Override
	public void finish() {
		setResult(RESULT_OK, getIntent().putExtra("LastReadPage", mCurPage).putExtra("LastPageMode", mPageMode));
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if (sInstance == this)
			sInstance = null;
		mMyView.closeTiles();
		mRenderThread.shutdownNow();
		super.onDestroy();
	}

	/**
	 * The pages' content inside the scroll view, as big as the layout's szTotal: it places a
	 * TiledView on each page in view (layoutTiledView) and gives them the page images and notes.
	 */
	public class MyView extends ViewGroup {
		private final List<TiledView> mTiles = new ArrayList<TiledView>();

		public MyView(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			Rect bounds = getBounds();
			setMeasuredDimension(Math.max(mPageLayout.szTotal.width, MeasureSpec.getSize(widthMeasureSpec)),
					Math.max(mPageLayout.szTotal.height, bounds.height()));
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			if (mTurnPending && mCurPage > 0) {
				mTurnPending = false;
				mPageLayout.turnToPageQuick(PageRender.this, mCurPage, -1, -1);
			}
			layoutTiledView();
		}

		/** The pages in view at the scroll position, each in a TiledView at its cell. */
		public void layoutTiledView() {
			if (!mLaidOut || mPageCount == 0)
				return;
			Point offset = contentOffset();
			mPageLayout.calcViewPage(PageRender.this, offset.y, offset.x);
			List<LayoutObject> pages = new ArrayList<LayoutObject>();
			mPageLayout.getViewPages(PageRender.this, getBounds(), pages);
			for (int i = 0; i < pages.size(); i++) {
				LayoutObject page = pages.get(i);
				TiledView tile;
				if (i < mTiles.size()) {
					tile = mTiles.get(i);
				} else {
					tile = new TiledView(getContext(), PageRender.this);
					mTiles.add(tile);
					addViewInLayout(tile, -1, generateDefaultLayoutParams(), true);
				}
				tile.setViewPages(page, null);
				tile.layoutView(page.ptViewOrg1.x, page.ptViewOrg1.y, page.ptViewOrg1.x + page.width,
						page.ptViewOrg1.y + page.height);
				tile.invalidate();
			}
			for (int i = pages.size(); i < mTiles.size(); i++) {
				mTiles.get(i).close();
				mTiles.get(i).setVisibility(View.GONE);
			}
			showPageNumber();
		}

		void invalidateTiles() {
			for (TiledView tile : mTiles)
				tile.invalidate();
		}

		void closeTiles() {
			for (TiledView tile : mTiles)
				tile.close();
		}

		@Override
		public void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
			layoutTiledView();
		}

		/** The pages take no touch of their own; a new touch lets a swipe turn a page again. */
		public boolean touchEvent(MotionEvent ev) {
			if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN)
				mSwiped = false;
			return false;
		}

		/** A pinch: the pages at f times their scale. */
		public void onScale(float f) {
			ScaleMode = SCALE_MODE.CUSTOM;
			setScale(mScale * f);
			relayoutPages();
		}

		public PixmapObject getPageImage(int page, float scale, int mode) {
			return pageImage(page, scale);
		}

		public boolean canShowNote() {
			return mEnableNote;
		}

		/** The notes of page (1-based); with create an empty set when it has none. */
		public PageNoteObjects getPageObjects(int page, boolean create) {
			PageNoteObjects objects = null;
			for (NoteObject note : mNotes) {
				if (note.page != page - 1)
					continue;
				if (objects == null)
					objects = new PageNoteObjects(page);
				objects.addObject(note);
			}
			if (objects == null && create)
				objects = new PageNoteObjects(page);
			return objects;
		}

		/** No pen stroke is being drawn in these pages. */
		public NoteObject getCurveObject(int page) {
			return null;
		}

		public float getDeviceDPI() {
			return deviceDPI;
		}
	}
}
