/*
 * Feeds a list view with rows for books being downloaded, each row a CnkiTreeMap held in a Vector
 * that the caller passes to setData. getView fills in the title, author, percent and run state,
 * all read through BooksManager. It routes taps on the delete icon and on the progress ring to
 * functions looked up by key in FunctionManager. A row is removed from the Vector while it is
 * being drawn if its CAJ or EPUB download is complete or its current download type is NULL; the
 * OnRemoveListener is then told and the list is refreshed. setData must be called before getItem
 * or getView, which read mData with no null check; only getCount reports 0 until then.
 */
package com.drarorel.android.cnkimobile.library.re.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.frame.function.FunctionEx;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.re.Books;
import com.drarorel.android.cnkimobile.library.re.BooksManager;
import com.drarorel.android.cnkimobile.library.re.LibraryModel;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.customview.RoundProgressBar;

import java.util.Vector;

/**
 * 正在下载书籍列表适配器
 */
public class DownloadingListAdapter extends BaseAdapter {

	private String TAG = DownloadingListAdapter.class.getSimpleName();

	/**
	 * This is the caller's own Vector instance, so removing rows here (on a delete tap or on
	 * completion) also shrinks the caller's list.
	 */
	private Vector<CnkiTreeMap<String, Object>> mData;

	private Context mContext;
	/**
	 * Optional. It is called only when a finished download is dropped during getView, not when the
	 * user taps delete.
	 */
	private OnRemoveListener mListener;

	/**
	 * The callback carries no position or row, only the fact that some row was dropped.
	 */
	public interface OnRemoveListener {
		void onRemove();
	}

	public DownloadingListAdapter(Context context) {
		mContext = context;
		MyLog.v(TAG, "create");
	}

	/**
	 * set data
	 * 
	 * @param data
	 *            a list containing downloading books
	 */
	public void setData(Vector<CnkiTreeMap<String, Object>> data) {
		mData = data;
		// The size is logged here, so passing null throws at this point.
		MyLog.v(TAG, "setData,size = " + mData.size());
	}

	public void setRemoveListener(OnRemoveListener l) {
		mListener = l;
	}

	@Override
	public int getCount() {
		return null == mData ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Bounds check. For example, with 3 rows, position 3 or -1 returns null instead of
		// throwing.
		if (position > -1 && position < mData.size()) {
			return mData.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		ViewHolder holder = null;
		// A fresh cell caches its five child views in a ViewHolder stored as the view tag, so
		// recycled cells skip the findViewById lookups.
		if (null == convertView) {
			v = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_downloading_list_cell, parent, false);
			holder = new ViewHolder();
			holder.mAuthor = (TextView) v
					.findViewById(R.id.booklist_cell_downloading_author);
			holder.mTitle = (TextView) v
					.findViewById(R.id.booklist_cell_downloading_title);
			holder.mDelete = (ImageView) v
					.findViewById(R.id.booklist_cell_downloading_delete);
			holder.mProgress = (RoundProgressBar) v
					.findViewById(R.id.booklist_cell_downloading_progress);
			holder.mDownloadStatus = (TextView) v
					.findViewById(R.id.booklist_cell_download_status);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}

		// Rows can be removed during an earlier bind, so a position may now be past the end; the
		// view is then returned without being filled.
		if (position >= mData.size()) {
			return v;
		}

		final CnkiTreeMap<String, Object> dataItem = mData.get(position);
		String author = BooksManager.getAuthor(dataItem);
		if (TextUtils.isEmpty(author)) {
			author = "";
		}
		holder.mAuthor.setText(author);
		String title = BooksManager.getTitle(dataItem);
		if (TextUtils.isEmpty(title)) {
			title = "";
		}
		holder.mTitle.setText(title);

		// A value of -1 means "no percent to show". Only a value from 0 to 100 on an unfinished
		// download reaches the progress ring.
		int number = -1;
		final BooksManager.CURDOWNLOADTYPE downloadType = BooksManager
				.getCurrentDownload(dataItem);
		boolean downloadComplete = false;
		if (downloadType != null) {
			switch (downloadType) {
			case CAJ:
				if (!BooksManager.isDownloadComplete(dataItem)) {
					number = BooksManager.getDownloadPercent(dataItem);
					downloadComplete = false;
				} else {
					/* downloaded completely */
					number = -1;
					downloadComplete = true;
				}
				break;
			case EPUB:
				if (!BooksManager.isEpubDownloadComplete(dataItem)) {
					number = BooksManager.getEpubDownloadPercent(dataItem);
					downloadComplete = false;
				} else {
					/* downloaded completely */
					number = -1;
					downloadComplete = true;
				}
				break;
			// NULL is treated as finished, so the row is dropped at the end of this bind.
			case NULL:
				number = -1;
				downloadComplete = true;
				break;
			}

			// For example, an unfinished CAJ at 42 sets the ring to 42 and makes it visible. A
			// finished one leaves number at -1, so the ring is not touched. If downloadType is
			// null, downloadComplete stays false and the row is kept.
			if (-1 < number && 100 >= number && !downloadComplete) {
				holder.mProgress.setProgress(number);
				holder.mProgress.setVisibility(View.VISIBLE);
			}

		}

		final ViewHolder h = holder;
		// The listener captures this bind's dataItem, so a recycled cell's delete button always
		// acts on the row it was last bound to.
		h.mDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Vector.remove matches by equals. The row leaves the list before the delete
				// function runs with the book id; if no function is registered under that key, the
				// row is simply gone from the list.
				mData.remove(dataItem);
				notifyDataSetChanged();

				FunctionEx deleteBook = FunctionManager.getInstance()
						.getFunctionEx(Books.FUN_DELETE_SINGLE_BOOK);
				if (deleteBook != null) {
					deleteBook.runFunction(BooksManager.getId(dataItem));
				}
			}
		});

		// Only CAJ and EPUB can report a running download. Any other type keeps start false and
		// gets the stopped look.
		boolean start = false;
		if (downloadType != null) {
			switch (downloadType) {
			case CAJ:
				start = BooksManager.isDownloadingRun(dataItem);
				break;
			case EPUB:
				start = BooksManager.isDownloadingEpubRun(dataItem);
				break;
			}
		}
		refreshProgress(h, start);
		h.mProgress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The type is the one captured at bind time, but the running flag is read again at
				// tap time, so the toggle follows the current state.
				final BooksManager.CURDOWNLOADTYPE curdownloadtype = downloadType;
				LogSuperUtil.v("stopdownload",
						"curdownloadtype = " + String.valueOf(curdownloadtype));
				if (curdownloadtype == null) {
					return;
				}
				boolean start = false;
				if (curdownloadtype != null) {
					switch (curdownloadtype) {
					case CAJ:
						start = BooksManager.isDownloadingRun(dataItem);
						LogSuperUtil.v("stopdownload",
								"start/stop download caj");
						break;
					case EPUB:
						LogSuperUtil.v("stopdownload",
								"start/stop download epub");
						start = BooksManager.isDownloadingEpubRun(dataItem);
						break;
					}
				}
				FunctionEx downloadFunc = null;
				// If the download is not running, the start function is used. If it is running, a
				// pause prompt is shown through SHOW_PROMPT and the stop function is used instead.
				// Either one receives the whole row map.
				if (!start) {
					downloadFunc = FunctionManager.getInstance().getFunctionEx(
							Books.FUN_START_DOWNLOAD);
				} else {
					downloadFunc = FunctionManager.getInstance().getFunctionEx(
							LibraryModel.SHOW_PROMPT);
					if (null != downloadFunc) {
						downloadFunc.runFunction(CnkiApplication.getInstance()
								.getResources()
								.getString(R.string.pause_downloads));
					}
					downloadFunc = FunctionManager.getInstance().getFunctionEx(
							Books.FUN_STOP_DOWNLOAD);
				}
				if (downloadFunc != null) {
					downloadFunc.runFunction(dataItem);
				}
				// Refreshing rebinds the rows, so refreshProgress repaints the ring and status
				// with the new run state.
				notifyDataSetChanged();
			}
		});

		LogSuperUtil.v("stopdownload", "downloadComplete = "
				+ downloadComplete);
		// A finished row is dropped while it is being bound. The refresh that follows triggers
		// another pass over the shorter list, and that stale-position case is handled by the size
		// check above.
		if (downloadComplete) {
			mData.remove(dataItem);
			if (null != mListener) {
				mListener.onRemove();
			}
			notifyDataSetChanged();
		}
		return v;
	}

	/**
	 * Paints the status text, ring drawable and colours from the run state. When start is true it
	 * shows the downloading text in blue; otherwise it shows the stopped text in grey. The colours
	 * are ARGB ints.
	 */
	private void refreshProgress(ViewHolder h, boolean start) {
		Resources res = CnkiApplication.getInstance().getResources();
		MyLog.v("progresstest", "start = " + start);
		if (start) {
			Drawable progressStart = res
					.getDrawable(R.drawable.library_downloading_list_progress_start);
			h.mProgress.setRoundDrawable(progressStart);
			h.mDownloadStatus.setText(res.getString(R.string.text_downloading));
			h.mDownloadStatus.setTextColor(0xff1c7fee);
			h.mProgress.setCricleProgressColor(0xff4ea0fc);
		} else {
			Drawable progressStop = res
					.getDrawable(R.drawable.library_downloading_list_progress_stop);
			h.mProgress.setRoundDrawable(progressStop);
			h.mDownloadStatus.setText(res.getString(R.string.has_stoped));
			h.mDownloadStatus.setTextColor(0xff999999);
			h.mProgress.setCricleProgressColor(0xff5f687f);
		}
	}

	private class ViewHolder {
		public TextView mTitle;
		public TextView mAuthor;
		public TextView mDownloadStatus;
		public ImageView mDelete;
		public RoundProgressBar mProgress;
	}
}
