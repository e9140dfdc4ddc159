/*
 * Shows the library's books in a vertical RecyclerView and relays item, selection and swipe-menu
 * events to listeners set from outside. Construction reads the saved list style, builds the
 * matching adapter, adds a divider, then loads the local book list and refreshes the view. Share
 * and "more" actions open bottom popup windows that are built on demand; dismissing one nulls its
 * field, so the next request builds it again with the current book id and options. Most callbacks
 * are forwarded only when the matching listener is set and are dropped otherwise.
 */
package com.drarorel.android.cnkimobile.library.re;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.frame.function.FunctionEx;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.re.adapter.ClassicAdapter;
import com.drarorel.android.cnkimobile.library.re.adapter.LibraryListModeAdapter;
import com.drarorel.android.cnkimobile.library.re.adapter.LibraryPopSwipeAdapter;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimobile.library.re.view.IBookListClickListener;
import com.drarorel.android.cnkimobile.library.re.view.SimpleAdapter;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimobile.person.message.DividerItemDecoration;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 书籍列表页面视图
 */
public class LibraryBookList extends Library implements IBookListClickListener, ISwipeMenuClickListener {
	private RecyclerView mListView;
	private LibraryListModeAdapter mClassicAdapter;
	private DividerItemDecoration mLine;
	private PopupWindow mShareMenu;
	private PopupWindow mSwipeMoreMenu;
	
	/**
	 * Receives item clicks and selection changes; while null those events are dropped.
	 */
	private IBookListClickListener mBookListListener;
	/**
	 * Receives share, delete, print, detail, CAJ and HTML actions, both from the adapter and from
	 * the popup menus; while null they are dropped.
	 */
	private ISwipeMenuClickListener mSwipeListener;
	/**
	 * Holds the count from the last refreshBookList(Vector) call, e.g. 5 after a list of five
	 * books; the other refresh methods leave it unchanged.
	 */
	private int mSize;

	public LibraryBookList(Context context, View root) {
		super(context, root);
		init();
	}

	/**
	 * The layout manager and adapter are set before getLocalBookList runs, because the refresh
	 * methods it calls return early while no adapter exists.
	 */
	private void init() {
		mListView = (RecyclerView) getViewById(R.id.fragment_libraryre_booklist);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
		linearLayoutManager.setAutoMeasureEnabled(false);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mListView.setLayoutManager(linearLayoutManager);
		initAdapter();
		mLine = new DividerItemDecoration(mContext, 1);
		mLine.setLinePadding(0);
		mListView.addItemDecoration(mLine);
		getLocalBookList();
	}

	/**
	 * Has the books manager read the locally stored list, runs the two registered functions if the
	 * manager finds them (a missing one is skipped), then asks a new Books instance for
	 * classifications and the list before refreshing the view twice.
	 */
	private void getLocalBookList() {
		Log.i("Tag", "getlocalbooklist");
		Books.GetBooksManager().readLocalBookList();	

		Books books = new Books();
		FunctionEx fe = FunctionManager.getInstance().getFunctionEx(BooksManager.FUN_COMPUTE_BOOK_COUNT);
		if(fe != null)
		fe.runFunction();
		FunctionEx fEx = FunctionManager.getInstance().getFunctionEx(Books.FUN_REFRESHBOOKLISTDATA);
		if(fEx != null)
			fEx.runFunction();
		books.getClassify();
		books.getBookList();
		refreshBookList();
		refreshBookListOhly();

	}

	/**
	 * Rereads the saved list mode and picks the adapter: 2 gives SimpleAdapter, 3 gives
	 * ClassicAdapter; any other value leaves the field holding whatever adapter it already had.
	 */
	private void initAdapter() {
		// 判断列表样式
		MyLog.v("simpletest", "UserData.mReadMode = " + UserData.mReadMode);
		UserData.readListModeState();
		int nState = UserData.mReadMode;
		switch (nState) {
		case 2:
			mClassicAdapter = new SimpleAdapter(mContext);
			break;
		case 3:
			mClassicAdapter = new ClassicAdapter(mContext);
			// Single mode in the swipe library keeps at most one row's swipe menu open at a time.
			mClassicAdapter.setMode(Attributes.Mode.Single);
			break;

		default:
			break;
		}

		mListView.setAdapter(mClassicAdapter);

		// Each new adapter is wired back to this object, so its events pass through the forwarding
		// methods below.
		mClassicAdapter.setClickListener(this);
		mClassicAdapter.setSwipeClickListener(this);
	}

	/**
	 * Replaces the adapter's rows with the given list, redraws, and records its size for getSize.
	 */
	public void refreshBookList(Vector<CnkiTreeMap<String, Object>> bookList) {
		if (mClassicAdapter == null)
			return;
		mClassicAdapter.setData(bookList);
		mClassicAdapter.notifyDataSetChanged();
		mSize = bookList.size();

	}

	/**
	 * Builds a fresh adapter from the current saved mode and carries the old rows over, so a style
	 * change shows without reloading books; the data must be read before initAdapter replaces the
	 * field.
	 */
	public void refreshBookList() {
		if (mClassicAdapter == null)
			return;
		Vector<CnkiTreeMap<String, Object>> data = mClassicAdapter.getData();
		initAdapter();
		mClassicAdapter.setData(data);
		mClassicAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Only redraws the existing adapter with its current rows; no adapter is rebuilt and mSize is
	 * untouched.
	 */
	public void refreshBookListOhly() {
		if (mClassicAdapter == null)
			return;
		MyLog.v("bookrefresh", "run notify");
		mClassicAdapter.notifyDataSetChanged();
	}

	public Object getData() {
		return mClassicAdapter.getData();
	}

	/**
	 * Toggles edit state on the adapter and redraws so every visible row picks it up.
	 */
	public void setEditable(boolean bEdit) {
		if (mClassicAdapter != null) {
			mClassicAdapter.setEditable(bEdit);
			mClassicAdapter.notifyDataSetChanged();
		}
	}

	public void onDone() {
		if (mClassicAdapter != null)
			mClassicAdapter.onDone();
	}

	public void close() {
		if (mClassicAdapter != null)
			mClassicAdapter.close();
	}

	public int getSize() {
		return mSize;
	}

	public void setBookListClickListener(IBookListClickListener listener) {
		mBookListListener = listener;
	}

	public void setSwipeClickListener(ISwipeMenuClickListener listener) {
		mSwipeListener = listener;
	}

	/**
	 * An empty id is ignored. A finished download with neither EPUB nor HTML goes straight to the
	 * listener as a CAJ share with no menu; otherwise the menu opens when the manager reports at
	 * least one format/status pair.
	 */
	@Override
	public void onShareClick(View view, String id, int resId) {
        if(TextUtils.isEmpty(id))
            return;
        boolean isHasEpub = BooksManager.haveEpub(id);
        boolean isHasHtml = BooksManager.haveHtml(id);
        if(!isHasEpub && !isHasHtml && BooksManager.isDownloadComplete(id)) {
            if (mSwipeListener != null)
                mSwipeListener.onShareClick(null, id, R.string.caj);
            return;
        }
		ArrayList<Pair<Integer, Boolean>> opts = BooksManager.getTypeDownloadStatusById(id);
		if (opts != null && opts.size() >= 1) // 只有一个格式也弹出窗口
		{
			showShareMenu(id, opts);
		}
	}

	/**
	 * Holds the book id given when the share popup was built; since the popup is rebuilt after
	 * each dismissal, the id matches the book whose menu is showing.
	 */
	private class PopShareListener implements AdapterView.OnItemClickListener {
		private String mId;

		public PopShareListener(String id) {
			super();
			this.mId = id;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (mShareMenu.isShowing()) {
				try {
					mShareMenu.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Rows of the share list are format/status pairs; the pair's first value is passed on
			// as the resource id of the chosen format, and a null row is ignored.
			Pair<Integer, Boolean> item = (Pair<Integer, Boolean>) parent.getAdapter().getItem(position);
			if(item == null)
				return;
			if (mSwipeListener != null)
				mSwipeListener.onShareClick(null, mId, item.first);
		}

	}

	/**
	 * Builds, shows or hides the share popup. The options and id are read only when the popup is
	 * created, which happens whenever the field is null.
	 */
	private void showShareMenu(String id, ArrayList<Pair<Integer, Boolean>> opts) {
		if (mShareMenu == null) {
			mShareMenu = new PopupWindow(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			View contentView = LayoutInflater.from(mContext).inflate(R.layout.library_share_pop, null, false);

			// Half-transparent black fills the popup area behind the share list.
			ColorDrawable dw = new ColorDrawable(0x80000000);
			mShareMenu.setBackgroundDrawable(dw);
			mShareMenu.setContentView(contentView);
			mShareMenu.setOutsideTouchable(true);
			mShareMenu.setFocusable(true);
			LibraryPopShareAdapter adapter = new LibraryPopShareAdapter(mContext, opts);
			ListView popShareList = (ListView) contentView.findViewById(R.id.library_pop_share);
			popShareList.setOnItemClickListener(new PopShareListener(id));
			popShareList.setAdapter(adapter);
			mShareMenu.setAnimationStyle(R.style.AnimBottom);
			// Clearing the field on dismissal makes the next showShareMenu call build a new popup
			// with the new book's formats.
			mShareMenu.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					if (mShareMenu != null) {
						mShareMenu = null;
					}
				}
			});

			// An ACTION_UP above the top of the header view dismisses the popup; returning true
			// consumes every touch on the content view.
			contentView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int height = v.findViewById(R.id.library_share_pop_head).getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							try {
								mShareMenu.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					return true;
				}
			});

			TextView cancel = (TextView) contentView.findViewById(R.id.library_pop_share_list_cancel);
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mShareMenu.isShowing()) {
						try {
							mShareMenu.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
			// Anchored to the bottom of the page's root view with no offset.
			mShareMenu.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
		} else {
			// With an existing popup the call toggles it: a showing popup is dismissed, a hidden
			// one is shown.
			if (mShareMenu.isShowing()) {
				try {
					mShareMenu.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				mShareMenu.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
			}
		}
	}

	/**
	 * Same build-show-toggle pattern as the share popup, but with the "more" actions list; options
	 * and id are taken only when the popup is created.
	 */
	private void showSwipMoreMenu(String id, ArrayList<Integer> opts) {
		if (mSwipeMoreMenu == null) {
			mSwipeMoreMenu = new PopupWindow(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			View contentView = LayoutInflater.from(mContext).inflate(R.layout.library_popup_swipe_more, null, false);

			ColorDrawable dw = new ColorDrawable(0x80000000);
			mSwipeMoreMenu.setBackgroundDrawable(dw);
			mSwipeMoreMenu.setContentView(contentView);
			mSwipeMoreMenu.setOutsideTouchable(true);
			mSwipeMoreMenu.setFocusable(true);
			LibraryPopSwipeAdapter adapter = new LibraryPopSwipeAdapter(mContext, opts);
			ListView popSwipeMoreList = (ListView) contentView.findViewById(R.id.library_pop_swipe_more);
			popSwipeMoreList.setOnItemClickListener(new PopSwipeMoreListener(id));
			popSwipeMoreList.setAdapter(adapter);
			mSwipeMoreMenu.setAnimationStyle(R.style.AnimBottom);
			mSwipeMoreMenu.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					if (mSwipeMoreMenu != null) {
						mSwipeMoreMenu = null;
					}
				}
			});

			contentView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Here the dismissal line is the top of the list itself, so a release anywhere
					// above the options closes the popup.
					int height = v.findViewById(R.id.library_pop_swipe_more).getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							try {
								mSwipeMoreMenu.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					return true;
				}
			});

			TextView cancel = (TextView) contentView.findViewById(R.id.library_pop_swipe_list_cancel);
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mSwipeMoreMenu.isShowing()) {
						try {
							mSwipeMoreMenu.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
			mSwipeMoreMenu.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
		} else {
			if (mSwipeMoreMenu.isShowing()) {
				try {
					mSwipeMoreMenu.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				mSwipeMoreMenu.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
			}
		}
	}

	/**
	 * Binds the book id for the "more" popup and turns the chosen row into an action through
	 * onMoreClick(String, int).
	 */
	private class PopSwipeMoreListener implements AdapterView.OnItemClickListener {
		private String mId;

		public PopSwipeMoreListener(String id) {
			super();
			this.mId = id;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (mSwipeMoreMenu.isShowing()) {
				try {
					mSwipeMoreMenu.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Rows of this list are Integer string-resource ids naming the action, unboxed here.
			int item = (Integer) parent.getAdapter().getItem(position);

			onMoreClick(mId, item);
		}

	}

	/**
	 * Maps the chosen resource id to an action: delete and print are forwarded with a null view;
	 * any other id does nothing.
	 */
	private void onMoreClick(String id, int opt) {
		if (opt == R.string.delete) {
			if (mSwipeListener != null)
				mSwipeListener.onDeleteClick(null, id);
		} else if (opt == R.string.print) {
			if (mSwipeListener != null)
				mSwipeListener.onPrintClick(null, id);
		}
	}

	@Override
	public void onDeleteClick(View view, String id) {
		MyLog.v("delete", "id = " + id);
		if (mSwipeListener != null)
			mSwipeListener.onDeleteClick(view, id);
	}

	@Override
	public void onCajClick(View view, CnkiTreeMap<String, Object> item) {
		if(mSwipeListener != null)
			mSwipeListener.onCajClick(view, item);
	}

	@Override
	public void onItemClick(CnkiTreeMap<String, Object> item) {
		if(item == null)
			return;
		if (mBookListListener != null)
			mBookListListener.onItemClick(item);
	}

	@Override
	public void onDetailClick(View view, String id) {
		if (mSwipeListener != null)
			mSwipeListener.onDetailClick(view, id);
	}

	@Override
	public void onHtmlClick(View view, CnkiTreeMap<String, Object> item) {
		if(item == null)
			return;
		if(mSwipeListener != null)
			mSwipeListener.onHtmlClick(view, item);
	}

	/**
	 * Not forwarded: the adapter's option list becomes this class's popup, and the user's pick
	 * returns through PopSwipeMoreListener.
	 */
	@Override
	public void onMoreClick(View view, String id, ArrayList<Integer> opts) {
		MyLog.v("swipe_more", "showpop");
		showSwipMoreMenu(id, opts);
	}

	@Override
	public void onPrintClick(View view, String id) {
		if(mSwipeListener != null)
			mSwipeListener.onPrintClick(view, id);
	}

	@Override
	public void onSelected(int position, boolean status) {
		if(mBookListListener != null)
			mBookListListener.onSelected(position, status);
	}

	public void setSearchKey(String key) {
		mClassicAdapter.setSearchKey(key);
	}

}
