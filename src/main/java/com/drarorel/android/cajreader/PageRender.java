package com.drarorel.android.cajreader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.cajreader.pageview.CacheQueue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The reading screen of a CAJ/PDF document that CAJReaderManager has opened (its current
 * handle): it shows one page at a time, from the last read page ("LastReadPage"), turns pages
 * forward and back, and keeps the document's notes in the note file ("NotePath", when
 * "EnableNote"). On leaving it returns the page it was on ("LastReadPage"). The page images come
 * from the reading library; a page it cannot draw shows empty.
 */
public class PageRender extends Activity implements View.OnClickListener {
	public static float maxScale = 4.0f;
	public static boolean mUsePageCacheImage = false;

	private static PageRender sInstance;

	private CAJObject mFileObject;
	private int mPageCount;
	/** 1-based, 0 while the document has no pages. */
	private int mCurPage;
	private String mNotePath;
	private boolean mEnableNote;
	private final List<NoteObject> mNotes = new ArrayList<NoteObject>();
	private CacheQueue mCacheQueue;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private TextView mTitleView;
	private TextView mPageView;
	private ImageView mImageView;
	private Button mPrev;
	private Button mNext;

	public static PageRender Instance() {
		return sInstance;
	}

	/** A page image became ready: the page is drawn again when it is the one shown. */
	public static void UpdatePage(final int page) {
		final PageRender render = sInstance;
		if (render == null)
			return;
		render.mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (render.mCurPage == page)
					render.showPage();
			}
		});
	}

	/** A message of the reading library about the open document: its pages may have changed. */
	public static void ReaderMessage(int type, int param) {
		final PageRender render = sInstance;
		if (render == null)
			return;
		render.mHandler.post(new Runnable() {
			@Override
			public void run() {
				render.refreshPageCount();
				render.showPage();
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

	public boolean pageInView(int page) {
		return page == mCurPage;
	}

	public void clearCache() {
		if (mCacheQueue != null)
			mCacheQueue.clearAll();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sInstance = this;
		CAJReaderManager manager = CAJReaderManager.Instance();
		mFileObject = manager == null ? null : manager.getCurOpenedHandle();
		mNotePath = getIntent().getStringExtra("NotePath");
		mEnableNote = getIntent().getBooleanExtra("EnableNote", false);
		mCacheQueue = new CacheQueue(this);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		mTitleView = new TextView(this);
		mTitleView.setText(getIntent().getStringExtra("Title"));
		root.addView(mTitleView);
		mPageView = new TextView(this);
		root.addView(mPageView);
		mImageView = new ImageView(this);
		root.addView(mImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout bar = new LinearLayout(this);
		mPrev = new Button(this);
		mPrev.setText("<");
		mPrev.setOnClickListener(this);
		bar.addView(mPrev);
		mNext = new Button(this);
		mNext.setText(">");
		mNext.setOnClickListener(this);
		bar.addView(mNext);
		root.addView(bar);
		setContentView(root);

		refreshPageCount();
		int lastPage = getIntent().getIntExtra("LastReadPage", 1);
		turnToPage(lastPage);
		loadNotes();
	}

	private void refreshPageCount() {
		mPageCount = (mFileObject == null || !mFileObject.isOpened()) ? 0 : mFileObject.GetPageCount();
	}

	/** Shows page (1-based), kept within the document's pages. */
	public void turnToPage(int page) {
		if (mPageCount <= 0) {
			mCurPage = 0;
		} else {
			mCurPage = Math.max(1, Math.min(page, mPageCount));
		}
		showPage();
	}

	private void showPage() {
		mPageView.setText(mCurPage + "/" + mPageCount);
		mPrev.setEnabled(mCurPage > 1);
		mNext.setEnabled(mCurPage < mPageCount);
		Bitmap bitmap = null;
		if (mCurPage > 0 && mFileObject != null) {
			int width = getResources().getDisplayMetrics().widthPixels;
			int height = getResources().getDisplayMetrics().heightPixels;
			PixmapObject image = mFileObject.GetPageImage(mCurPage, width, height);
			if (image != null)
				bitmap = image.getBitmap();
		}
		mImageView.setImageBitmap(bitmap);
	}

	@Override
	public void onClick(View v) {
		if (v == mPrev) {
			turnToPage(mCurPage - 1);
		} else if (v == mNext) {
			turnToPage(mCurPage + 1);
		}
	}

	private void loadNotes() {
		mNotes.clear();
		if (!mEnableNote || mNotePath == null)
			return;
		File file = new File(mNotePath);
		if (!file.exists())
			return;
		try {
			NoteObject.loadNoteList(mNotes, new FileInputStream(file));
		} catch (Exception e) {
			e.printStackTrace();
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

	/** The chosen hit of the text search (result 1, its "Page"): the reading turns to its page. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_TEXT_SEARCH && resultCode == 1 && data != null)
			turnToPage(data.getIntExtra("Page", mCurPage));
	}
	// end text search

	@Override
	public void finish() {
		setResult(RESULT_OK, getIntent().putExtra("LastReadPage", mCurPage));
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if (sInstance == this)
			sInstance = null;
		super.onDestroy();
	}
}
