/*
 * Binds book entries, each a string-keyed map, to swipeable list rows that show cover, title,
 * author, reading position, download state, last-read device and reading time. generateView
 * inflates a row and caches its child views in a ViewHolder kept as the row's tag. fillValues then
 * reads that holder, wires the three swipe-menu buttons to the registered listener and fills the
 * text fields. It hands the rest to refreshView, which in turn calls LastReadDevice and
 * refreshCheckBox. Rows come from the books vector set through setListData, the editing flag
 * switches rows between swipe mode and checkbox mode, and a message with what 0 posted to handler
 * redraws the list.
 */
package com.drarorel.android.cnkimobile.library.oper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.ReadStatus;
import com.drarorel.android.cnkimobile.library.re.BooksManager;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.ImageLoaderUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.customview.RoundProgressBar;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.nostra13.universalimageloader.core.assist.FailReason;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class BookListAdapter extends BaseSwipeAdapter implements View.OnClickListener {
	/**
	 * Read by refreshCheckBox: while true, rows show a selection checkbox and swiping is disabled.
	 * A change takes effect only when rows are next bound, for example after notifyDataSetChanged.
	 */
	public boolean editing = false;
	private Context mContext = null;
	private String TAG = "BookListAdapter";
	private final String ROWS = "Rows";
	private final String CELLS = "Cells";
	private final String TYPE = "Type";
	private final String ID = "Id";
	/**
	 * Rows currently shown; getCount, getItem and fillValues all index into it, and a null value
	 * makes getCount return 0.
	 */
	public Vector<CnkiTreeMap<String, Object>> books;
	public Vector<CnkiTreeMap<String, Object>> mAllBooks;
	public LayoutInflater mInflater;

	public BookListAdapter(Context c) {
		super();
		mInflater = LayoutInflater.from(c);
		mAllBooks = books;
		mContext = c;
	}

	public void clear() {

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Keeps the caller's vector itself as the row source, so later edits to that vector appear on
	 * the next refresh; the list is redrawn at once.
	 */
	public void setListData(Vector<CnkiTreeMap<String, Object>> listData) {
		this.books = listData;
		notifyDataSetChanged();
	}

	public Vector<CnkiTreeMap<String, Object>> getListData() {
		return books;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.library_booklist_swipe;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_comment) {
			Object tag = v.getTag();
			CnkiTreeMap<String, Object> fDataItem = books.get((Integer) tag);
		}
	}

	private OnSwipeMenuClickListener mSwipeListener;

	public void setOnSwipeMenuListener(OnSwipeMenuClickListener onSwipeMenuListener) {
		this.mSwipeListener = onSwipeMenuListener;
	}

	/**
	 * Callbacks for the three swipe-menu buttons. Each receives the row position captured when the
	 * row was last bound, and the menu closes after the call whether or not a listener is set.
	 */
	public interface OnSwipeMenuClickListener {

		public void openOrignalVersion(int position);

		public void gotoDetail(int position);

		public void delete(int position);
	}

	/**
	 * Caches a row's child views so fillValues does not repeat findViewById lookups; it is stored
	 * as the row view's tag.
	 */
	private class ViewHolder {
		ImageView bookcover;
		TextView title;
		ImageView device;
		TextView last_read;
		ImageView checkbox;
		TextView read_pos;
		TextView read_duration;
		View view_download;
		View view_undownload;
		RoundProgressBar progressBar;
		View booklist_about;
		RelativeLayout epublayout;
		SwipeLayout swipeLayout;
		TextView orignal;
		TextView detail;
		TextView delete;
		TextView author;
	}

	@Override
	public View generateView(final int position, ViewGroup parent) {
		// Only builds the row and its holder; all data comes later from fillValues, which may run
		// many times on the same view as rows are recycled.
		View view = mInflater.inflate(R.layout.library_booklist_cell, null);
		ViewHolder vh = new ViewHolder();
		vh.swipeLayout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
		vh.bookcover = (ImageView) view.findViewById(R.id.booklist_thumbnail);
		vh.title = (TextView) view.findViewById(R.id.booklist_tittle);
		vh.device = (ImageView) view.findViewById(R.id.last_readdevice);
		vh.last_read = (TextView) view.findViewById(R.id.last_readtime_content);
		vh.checkbox = (ImageView) view.findViewById(R.id.booklist_check);
		vh.read_pos = (TextView) view.findViewById(R.id.read_pos);
		vh.read_duration = (TextView) view.findViewById(R.id.read_duration);
		vh.view_download = view.findViewById(R.id.booklist_download_complete);
		vh.view_undownload = view.findViewById(R.id.booklist_download_uncomplete);
		vh.booklist_about = view.findViewById(R.id.booklist_about);
		vh.progressBar = (RoundProgressBar) view.findViewById(R.id.booklist_cell_downloading);
		vh.epublayout = (RelativeLayout) view.findViewById(R.id.booklist_cell_epubsign);
		vh.orignal = (TextView) view.findViewById(R.id.library_booklist_orignal);
		vh.detail = (TextView) view.findViewById(R.id.library_booklist_detail);
		vh.delete = (TextView) view.findViewById(R.id.library_booklist_delete);
		vh.author = (TextView) view.findViewById(R.id.booklist_cell_author);
		view.setTag(vh);
		return view;
	}

	@Override
	public void fillValues(final int position, View convertView) {
		final ViewHolder vh = (ViewHolder) convertView.getTag();
		vh.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
		final SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
		// Listeners are replaced on every bind so that a recycled row reports its current
		// position, not the one it had before.
		vh.orignal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSwipeListener != null) {
					mSwipeListener.openOrignalVersion(position);
				}
				swipeLayout.close(true);
			}
		});

		vh.detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSwipeListener != null) {
					mSwipeListener.gotoDetail(position);
				}
				swipeLayout.close(true);
			}
		});

		vh.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSwipeListener != null) {
					mSwipeListener.delete(position);
				}
				swipeLayout.close(true);
			}
		});
		// The listeners above are attached before this bound check, so a row past the end of books
		// gets menu buttons but keeps whatever content it had.
		if (position >= this.books.size())
			return;
		CnkiTreeMap<String, Object> fDataItem = this.books.get(position);
		int total = 0, iPading = 0;
		vh.view_download.setVisibility(View.VISIBLE);
		vh.view_undownload.setVisibility(View.GONE);
		Object objValue = fDataItem.get("Name");
		if (objValue == null || objValue.toString().isEmpty())
			vh.title.setText("");
		else {
			String tmpStr = fDataItem.get("Name").toString();
			// Strips every '#' and '$' and writes the result back into the item, so a name of
			// "A#B$" is both shown and stored as "AB".
			tmpStr = tmpStr.replace("#", "").replace("$", "");
			fDataItem.put("Name", tmpStr);
			vh.title.setText(tmpStr);
		}
		// Resets the about area to wrap its content after layout. refreshView may post a second
		// runnable on the same view that sets a fixed height, and because posted runnables run in
		// order, that later one wins for rows never opened.
		vh.booklist_about.post(new Runnable() {

			@Override
			public void run() {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.booklist_about.getLayoutParams();
				params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				vh.booklist_about.setLayoutParams(params);
			}
		});
		// PageCount and LastReadPage default to 0 when absent; both are cast to Integer, so stored
		// values must be Integers.
		if (fDataItem.containsKey("PageCount"))
			total = (Integer) fDataItem.get("PageCount");

		Object author = fDataItem.get("Author");
		if (author != null && !author.toString().isEmpty()) {
			vh.author.setText(author.toString());
			vh.author.setVisibility(View.VISIBLE);
		} else {
			vh.author.setText("");
			vh.author.setVisibility(View.GONE);
		}
		if (fDataItem.containsKey("LastReadPage"))
			iPading = (Integer) fDataItem.get("LastReadPage");
		// With no page count, only the last page goes through the page_index format. Otherwise
		// readen_page_index gets both numbers, e.g. page 12 and total 48.
		if (total == 0) {
			String text = CnkiApplication.getInstance().getResources().getString(R.string.page_index);
			text = String.format(text, iPading);
			vh.read_pos.setText(text);
		} else {
			int percent = Math.round((float) iPading / total * 100);
			String str = CnkiApplication.getInstance().getResources().getString(R.string.readen_page_index);
			str = String.format(str, iPading, total);
			vh.read_pos.setText(str);
		}

		refreshView(vh, fDataItem, position);
		// Clears any background resource from the row view.
		convertView.setBackgroundResource(0);
	}

	@Override
	public int getCount() {
		if (books == null)
			return 0;
		return this.books.size();
	}

	@Override
	public Object getItem(int position) {
		if (position >= this.books.size())
			return null;
		return this.books.get(position);
	}

	private void refreshView(final ViewHolder vh, final CnkiTreeMap<String, Object> fDataItem, int pos) {
		// A non-null note path means the cover is loaded from a local thumbnail.png in that
		// folder. Otherwise the placeholder is shown, and when the item has a non-empty EPubUrl a
		// new background thread asks MyFavorites to refresh the item's image, keeping that work
		// off the UI thread.
		String sPath = MyFavorites.getNotePath(fDataItem);
		MyLog.v("imgcover", "sPath = " + sPath);
		if (sPath != null) {
			loadImage(sPath + "/thumbnail.png", vh.bookcover);
		} else {
			vh.bookcover.setImageResource(R.mipmap.nocoverpic);
			new Thread(new Runnable() {
				public void run() {
					Object obj = fDataItem.get("EPubUrl");
					if (obj != null && !obj.toString().isEmpty())
						MyFavorites.getInstance().refreshDataItemImage(fDataItem);
				}
			}).start();
		}
		vh.progressBar.setVisibility(View.GONE);
		int numDownloadCount = 0;
		Object objValue = fDataItem.get("fileOpenTimes");
		if (objValue != null)
			String.valueOf(objValue);

		// A missing fileOpenTimes or a count below 1 marks the book as never opened: the
		// undownloaded marker replaces the downloaded one. After layout, the about area takes the
		// cover's measured height, which is only known once measuring has run.
		if (objValue == null || Integer.parseInt(objValue.toString()) < 1) {
			vh.view_download.setVisibility(View.GONE);
			vh.view_undownload.setVisibility(View.VISIBLE);
			vh.booklist_about.post(new Runnable() {

				@Override
				public void run() {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.booklist_about.getLayoutParams();
					params.height = vh.bookcover.getMeasuredHeight();
					vh.booklist_about.setLayoutParams(params);
				}
			});
		}
		objValue = fDataItem.get("ProgressBar_show");
		boolean hasEpub = BooksManager.haveEpub(fDataItem);
		vh.epublayout.setVisibility(hasEpub ? View.VISIBLE : View.GONE);
		vh.orignal.setVisibility(hasEpub ? View.VISIBLE : View.GONE);
		// The progress ring shows only for an unfinished download whose ProgressBar_show flag is
		// true and whose percent is above 0. Through short-circuit evaluation, getDownloadPercent
		// runs only when the earlier tests pass, and its result is kept in numDownloadCount.
		if (!BooksManager.isDownloadComplete(fDataItem) && objValue != null && (Boolean) objValue == true
				&& (numDownloadCount = BooksManager.getDownloadPercent(fDataItem)) > 0) {
			vh.progressBar.setVisibility(View.VISIBLE);
			vh.progressBar.setProgress(numDownloadCount);
		}
		LastReadDevice(vh, fDataItem);
		refreshCheckBox(vh, fDataItem);

		int numRecordType = 0;
		Object obj = fDataItem.get("RecordType");
		if (obj != null) {
			numRecordType = (Integer) obj;
		}
		// Record type 2 shows the stored FavorityTime text, or N/A, and hides the reading time.
		// Any other type, including a missing one treated as 0, shows reading minutes and the
		// latest read date.
		if (numRecordType != 2) {
			int readduration = 0;
			// A missing ReadDuration counts as 0 minutes; 61 seconds gives (61 + 59) / 60 = 2 and
			// 60 gives 1.
			obj = fDataItem.get("ReadDuration");
			if (obj != null) {
				// seconds rounded up to whole minutes
				readduration = (((Integer) obj).intValue() + 59) / 60;
			}
			numDownloadCount = 0;
			obj = fDataItem.get("fileOpenTimes");
			if (obj != null) {
				numDownloadCount = ((Integer) obj).intValue();
			}
			vh.read_duration.setVisibility(View.VISIBLE);
			vh.read_duration.setText(String.format(mContext.getResources().getString(R.string.text_read_times),
					readduration));
			vh.last_read.setText(CommonUtils.getTimeStringYYMMDD(BooksManager.getLastestRead(fDataItem)));
		} else {
			vh.read_duration.setVisibility(View.GONE);
			obj = fDataItem.get("FavorityTime");
			if (obj != null) {
				vh.last_read.setText(obj.toString());
			} else {
				vh.last_read.setText("N/A");
			}
		}
		if (numRecordType == 0 && !BooksManager.isCajTouch(fDataItem)) {
		}
	}

	private void refreshCheckBox(ViewHolder vh, CnkiTreeMap<String, Object> fDataItem) {
		// Swiping is turned off while editing so a drag cannot open the menu during selection; a
		// null or false Selected value shows the unchecked image.
		vh.swipeLayout.setSwipeEnabled(!editing);
		if (editing) {
			Boolean checked = (Boolean) fDataItem.get("Selected");
			vh.checkbox.setVisibility(View.VISIBLE);
			if (checked != null && checked == true) {
				vh.checkbox.setBackgroundResource(R.mipmap.library_checked);
			} else {
				vh.checkbox.setBackgroundResource(R.mipmap.library_unchecked);
			}
		} else {
			vh.checkbox.setVisibility(View.GONE);
		}
	}

	/**
	 * Pairs a platform name with a last-read time; ordering is by time alone, so Collections.max
	 * in LastReadDevice picks the most recent read.
	 */
	private class Device implements Comparable<Device> {
		public static final String android = "android";
		public static final String iphone = "iphone";
		public static final String windowsPhone = "windowsPhone";
		public static final String macos = "macos";
		public static final String windows = "windows";
		private long lastReadTime;
		private String deviceName;

		public Device(long readTime, String deviceName) {
			this.lastReadTime = readTime;
			this.deviceName = deviceName;
		}

		public String getDevice() {
			return deviceName;
		}

		public long getTime() {
			return lastReadTime;
		}

		public void setDevice(String device) {
			deviceName = device;
		}

		public void setTime(long time) {
			lastReadTime = time;
		}

		@Override
		public int compareTo(Device another) {
			Long time = lastReadTime;
			return time.compareTo(another.getTime());
		}
	}

	/**
	 * Collects one entry per platform that has a ReadStatus and converts its latest-read string to
	 * a time. It shows a PC icon for windows or macos and a phone icon for the three phone
	 * platforms. Only the Android entry is skipped when its string is empty and guarded against a
	 * failed parse, which leaves that platform out.
	 */
	private void LastReadDevice(ViewHolder vh, CnkiTreeMap<String, Object> fDataItem) {
		long readTime = -1;
		List<Device> readStatuses = new ArrayList<Device>();
		Object obj = fDataItem.get("ReadStatus_Android");
		if (obj != null && !TextUtils.isEmpty(((ReadStatus) obj).getLatestRead())) {

			try {
				readTime = GeneralUtil.TimeStringToLong(((ReadStatus) obj).getLatestRead());
				readStatuses.add(new Device(readTime, Device.android));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		obj = fDataItem.get("ReadStatus_IOS");
		if (obj != null) {
			readTime = GeneralUtil.TimeStringToLong(((ReadStatus) obj).getLatestRead());
			readStatuses.add(new Device(readTime, Device.iphone));
		}
		obj = fDataItem.get("ReadStatus_WindowsPhone");
		if (obj != null) {
			readTime = GeneralUtil.TimeStringToLong(((ReadStatus) obj).getLatestRead());
			readStatuses.add(new Device(readTime, Device.windowsPhone));
		}
		obj = fDataItem.get("ReadStatus_MacOS");
		if (obj != null) {
			readTime = GeneralUtil.TimeStringToLong(((ReadStatus) obj).getLatestRead());
			readStatuses.add(new Device(readTime, Device.macos));
		}
		obj = fDataItem.get("ReadStatus_Windows");
		if (obj != null) {
			readTime = GeneralUtil.TimeStringToLong(((ReadStatus) obj).getLatestRead());
			readStatuses.add(new Device(readTime, Device.windows));
		}
		// The icon starts hidden and stays hidden when no platform is present or the newest
		// entry's time is -1.
		vh.device.setVisibility(View.GONE);

		if (readStatuses.size() <= 0)
			return;
		Device device = Collections.max(readStatuses);
		if (device.getTime() != -1) {
			vh.device.setVisibility(View.VISIBLE);
			if (device.getDevice().equals(Device.windows) || device.getDevice().equals(Device.macos)) {
				vh.device.setBackgroundResource(R.mipmap.pc);
			} else if (device.getDevice().equals(Device.android) || device.getDevice().equals(Device.iphone)
					|| device.getDevice().equals(Device.windowsPhone)) {
				vh.device.setBackgroundResource(R.mipmap.phone);
			}
		}
	}

	private void loadImage(String url, ImageView image) {
		ImageLoader.getInstance().displayImage("file://" + url, image, ImageLoaderUtil.getDisplayImageOptions(), new SimpleImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			}
		}, new ImageLoadingProgressListener() {
			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {

			}
		});
	}

	/**
	 * Created with the default constructor, so it is bound to the Looper of the thread that builds
	 * the adapter. A message with what 0 redraws all rows on that thread; any other code is
	 * ignored.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				BookListAdapter.this.notifyDataSetChanged();
			}
		}
	};
}
