package com.drarorel.android.cnkimobile.library.oper;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarorel.android.cajreader.CAJObject;
import com.drarorel.android.cajreader.OpenListener;
import com.drarorel.android.cajreader.utils.DownloadUtility;
import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.HanziToPinyin;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.util.PinYin;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.customview.ProgressDialogPressBack;
import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class MyFavorites implements View.OnClickListener {

	protected String TAG = "MyFavorites";
	static private com.drarorel.android.cnkimobile.library.re.BooksManager msBooksManager;

	private class PopupMenuAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<Pair<String, POPUPITEM>> mData = null;
		private TextView textView;

		public PopupMenuAdapter(Context context,
				List<Pair<String, POPUPITEM>> data) {
			mInflater = LayoutInflater.from(context);
			mData = data;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled rows keep their TextView in the tag, so findViewById runs only when a row
			// is first inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.general_popup_window_row, null);
				textView = (TextView) convertView
						.findViewById(R.id.general_popup_window_row_content);
				convertView.setTag(textView);
			} else {
				textView = (TextView) convertView.getTag();
			}

			textView.setText(mData.get(position).first);

			return convertView;
		}

	}

	private class PopupOnItemClickListener implements AdapterView.OnItemClickListener {
		private int mPos = -1;
		private List<Pair<String, POPUPITEM>> mList;

		public PopupOnItemClickListener(final int pos,
				List<Pair<String, POPUPITEM>> list) {
			mPos = pos;
			mList = list;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position is the index of the chosen menu entry, and mPos is the list row that was
			// long-pressed.
			mBookListPopupMenu.dismiss();
			menuItemSelected(position, mPos, mList);
		}
	};

	private class BookListOnItemLongClickListener implements
			AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View arg1,
				int position, long arg3) {
			// Returning true consumes the long press, so no ordinary item click follows the popup.
			showPopupMenu(arg1, position);
			return true;
		}
	};
	
	public class SortBooks implements Comparator<CnkiTreeMap<String, Object>> {
		public int compareByTitle(CnkiTreeMap<String, Object> a,
				CnkiTreeMap<String, Object> b) {
			String va = (String) a.get("Name");
			String vb = (String) b.get("Name");
			// A missing Name on either side counts as equal to anything.
			if (va == null || vb == null)
				return 0;
			
			// An empty name sorts before any non-empty one, which also keeps charAt(0) below from
			// running on an empty string.
			if(va.length()==0){
				if(vb.length()==0) return 0;
				else return -1;
			}else if(vb.length()==0){
				return 1;
			}
			
			// Titles whose first character is not Hanzi sort before Hanzi titles and compare among
			// themselves as plain strings; only two Hanzi-initial titles fall through to the
			// pinyin comparison. So "Apple" comes before any title starting with a Hanzi
			// character.
			if(!HanziToPinyin.isHanzi(va.charAt(0))){
				if(!HanziToPinyin.isHanzi(vb.charAt(0)))
					return va.compareTo(vb);
				else
					return -1;
			}else if(!HanziToPinyin.isHanzi(vb.charAt(0))){
				return 1;
			}
			
			// The pinyin is cached in the item under "Name_PinYin", so sorting writes into the
			// items and each name is converted once rather than on every comparison.
			String pinyina = (String)a.get("Name_PinYin");
			if(pinyina == null){
				pinyina = PinYin.getPinYin(va);
				a.put("Name_PinYin", pinyina);
			}
			
			String pinyinb = (String)b.get("Name_PinYin");
			if(pinyinb == null){
				pinyinb = PinYin.getPinYin(vb);
				b.put("Name_PinYin", pinyinb);
			}
			
			return pinyina.compareTo(pinyinb);
		}

		public int compareByAuthor(CnkiTreeMap<String, Object> a,
				CnkiTreeMap<String, Object> b) {
			String va = (String) a.get("Author");
			String vb = (String) b.get("Author");
			// A missing author sorts before any present author.
			if (va == null) {
				if (vb == null)
					return 0;
				else
					return -1;
			} else if (vb == null) {
				return 1;
			}

			return va.compareTo(vb);
		}

		public int compareByDate(CnkiTreeMap<String, Object> a,
				CnkiTreeMap<String, Object> b) {
			String da = (String) a.get("Latest Read Time");
			String db = (String) b.get("Latest Read Time");
			if (da == null) {
				if (db == null)
					return 0;
				else
					return -1;
			} else if (db == null) {
				return 1;
			}
			
			// "N/A" sorts before every real read time, and an unparsable time also sorts first, as
			// a null Date does below.
			if(da.compareTo("N/A")==0){
				if(db.compareTo("N/A")==0) return 0;
				else return -1;
			}else if(db.compareTo("N/A")==0){
				return 1;
			}

			Date dda = GeneralUtil.FormatParse(da);
			Date ddb = GeneralUtil.FormatParse(db);
			if (dda == null && ddb == null)
				return 0;
			else if (dda == null)
				return -1;
			else if (ddb == null)
				return 1;
			else{
				return dda.compareTo(ddb);
			}
		}

		@Override
		public int compare(CnkiTreeMap<String, Object> arg0,
				CnkiTreeMap<String, Object> arg1) {
			int sign = 0;
			// mSortBy picks the key: 0 is read time, 1 is title, 2 is author. Any other value
			// leaves sign at 0, so all items compare equal.
			if (UserData.mSortBy == 1)
				sign = compareByTitle(arg0, arg1);
			else if (UserData.mSortBy == 2)
				sign = compareByAuthor(arg0, arg1);
			else if (UserData.mSortBy == 0)
				sign = compareByDate(arg0, arg1);

			// mSortAs == 1 reverses the order. With read times, for example, the most recent item
			// then comes first.
			return UserData.mSortAs == 1 ? -sign : sign;
		}
	};
	private PopupWindow mBookListPopupMenu;

	public enum READDOWNLOAD {
		READ,DOWNLOAD
	}
	private enum POPUPITEM {
		CAJ,EPUB,DETAIL,DELETE
	}

	boolean mDownloadAndOpen = false;
	public static boolean bCloseProgress = false;

	public enum FILELOCAL {
		SERVER,LOCAL,NULL
	}
	private Map<String,CnkiTreeMap<String,Object>> mapCajPathItem;
	private MyHandler handler;
	
	private class MyOnBackPressedListener implements ProgressDialogPressBack.OnBackPressedListener {
		@Override
		public void onBackPressedListener() {
			// The flag is static and is only set here. Code that reads it has to reset it.
			bCloseProgress = true;
		}
	};
	
	private class QrDownloadListener implements
	DownloadUtility.DownloadListener {
		@Override
		public void onBeforeDownload(DownloadUtility.DownloadJob job) {
			// mapCajPathItem is keyed by the download's target path. A job whose path is not in
			// the map is ignored.
			if(!TextUtils.isEmpty(job.getPathName()) && mapCajPathItem != null)
			{
				CnkiTreeMap<String, Object> item = mapCajPathItem.get(job.getPathName());
				if(item!=null)
				{
					item.put("ProgressBar_show", true);
					item.put("DownloadStatus", 1);
					item.put("downloadrunning",true);
					Object fn = item.get("fn");
					if(fn==null) return;
					if(TextUtils.isEmpty(fn.toString())) return;

				}
			}
		}

		@Override
		public void onBeginDownload(DownloadUtility.DownloadJob job) {
			if(!TextUtils.isEmpty(job.getPathName()) && mapCajPathItem != null)
			{
				CnkiTreeMap<String, Object> item = mapCajPathItem.get(job.getPathName());
				if(item!=null)
				{
					item.put("ProgressBar_show", true);
					item.put("DownloadStatus", 1);
					item.put("downloadrunning",true);
					Object fn = item.get("fn");
					if(fn==null) return;
					if(TextUtils.isEmpty(fn.toString())) return;

					// Only items with a non-empty "fn" are registered and saved to the book list,
					// and that happens before the update message is sent.
					msBooksManager.addBook(fn.toString(), item);
					msBooksManager.saveBookList();
					sendUpdateClassMessage();
				}
			}
		}

		@Override
		public void onDownload(DownloadUtility.DownloadJob job, long fileSize, long cursize) {
			MyLog.v(TAG, "fileSize = " + fileSize
					+ "\tcursize = " + cursize);
			if(!TextUtils.isEmpty(job.getPathName()) && mapCajPathItem != null)
			{
				CnkiTreeMap<String, Object> item = mapCajPathItem.get(job.getPathName());
				if(item!=null)
				{
					item.put("CurSize", cursize);
					item.put("FileSizeCount", fileSize);
					item.put("DownloadStatus", 1);
				}
			}
			// The progress message is sent even when no item matched the path.
			if(handler!=null)
				handler.sendEmptyMessage(42);
		}

		@Override
		public void onDownloadComplete(DownloadUtility.DownloadJob job) {
			// The URL is removed before the item lookup, so it is cleared even when the path is
			// unknown.
			deleteScanUrls(job.getUrl());
			MyLog.v(TAG, "onDownloadComplete mapCajPathItem = " + mapCajPathItem);

			if(!TextUtils.isEmpty(job.getPathName()) && mapCajPathItem != null)
			{
				CnkiTreeMap<String, Object> item = mapCajPathItem.get(job.getPathName());
				if(item!=null)
				{

					item.put("ProgressBar_show", false);
					item.put("DownloadStatus", 2);
					MyLog.v(TAG,"put complete");
					// DownloadDate is stamped only for items that isCajTouch accepts.
					if(com.drarorel.android.cnkimobile.library.re.BooksManager.isCajTouch(item))
						item.put("DownloadDate",GeneralUtil.getTodayString());

					try
					{
						if(handler!=null)
						{
							Message message = handler.obtainMessage();
							message.what = 41;
							// '#' and '$' are stripped from the name in the success text. The
							// failure text uses the raw name.
							message.obj = String.format(
									"'%s'%s",
									item.get("Name").toString().replace("#", "").replace("$", ""),
									CnkiApplication.getInstance().getResources().getString(R.string.text_download_success));
							handler.sendMessage(message);
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}

					if(mDownloadAndOpen)
					{
						mDownloadAndOpen = false;
					}
					RefreshView();
				}
			}
		}

		@Override
		public void onDownloadFailed(DownloadUtility.DownloadJob job) {
			if(job==null) return;
			deleteScanUrls(job.getUrl());

			if(!TextUtils.isEmpty(job.getPathName()) && mapCajPathItem != null)
			{
				CnkiTreeMap<String, Object> item = mapCajPathItem.get(job.getPathName());
				if(item!=null)
				{
					if(handler!=null)
					{
						Message message = handler.obtainMessage();
						message.what = 41;
						message.obj = String.format(
								"'%s'%s",
								item.get("Name").toString(),
								CnkiApplication.getInstance().getResources().getString(R.string.text_download_failed));
						handler.sendMessage(message);
					}
					RefreshView();
				}
			}

		}

		@Override
		public void onDownloadStop(DownloadUtility.DownloadJob job) {
			if(!TextUtils.isEmpty(job.getPathName()) && mapCajPathItem != null)
			{
				CnkiTreeMap<String, Object> item = mapCajPathItem.get(job.getPathName());
				if(item!=null)
				{
					item.put("ProgressBar_show", false);
					item.put("downloadrunning",true);
					Object fn = item.get("fn");
					if(fn==null) return;
					if(TextUtils.isEmpty(fn.toString())) return;

					msBooksManager.addBook(fn.toString(), item);
					msBooksManager.saveBookList();
					sendUpdateClassMessage();
				}
			}
		}
	}


	private class EpubDownloadListener implements DownloadUtility.DownloadListener {

		@Override
		public void onBeforeDownload(DownloadUtility.DownloadJob job) {
			MyLog.v(TAG, "onBeforeDownload epub " + job.getPathName());
			MyLog.v(TAG, "job.getPathName() = " + job.getPathName());
		}

		@Override
		public void onBeginDownload(DownloadUtility.DownloadJob job) {
			// 提示用户开始下载了！
			Map<String,Object> info = msBooksManager.lookupBookByValue(job.getUrl());
			if(info!=null)
			{
				Message msg = handler.obtainMessage();
				// arg1 tells the phase apart: 1 begin, 2 progress, 3 complete, 4 stop.
				msg.what = 34;
				msg.arg1 = 1;
				msg.obj = info;
				handler.sendMessage(msg);
			}
		}

		@Override
		public void onDownload(DownloadUtility.DownloadJob job, long fileSize, long cursize) {
			MyLog.v(TAG, "fileSize = " + fileSize
					+ "\tcursize = " + cursize);
			MyLog.v(TAG, "path = " + job.getPathName());
			Map<String,Object> info = msBooksManager.lookupBookByValue(job.getPathName());
			if(info!=null)
			{
				info.put("DownloadingEpub", true);
				info.put("EpubCurSize", cursize);
				// The total size is recorded only from the first progress report, and later
				// reports keep it.
				if(info.get("EpubFileSize")==null) info.put("EpubFileSize", fileSize);

				Message msg = handler.obtainMessage();
				msg.what = 34;
				msg.arg1 = 2;
				msg.obj = info;
				handler.sendMessage(msg);

				MyLog.v(TAG, "refresh");
				RefreshView();
			}
		}

		@Override
		public void onDownloadComplete(DownloadUtility.DownloadJob job) {
			MyLog.v(TAG, "onDownloadComplete epub "
					+ job.getPathName());
			MyLog.v(TAG, "job.getPathName() = " + job.getPathName());
			// The job is dropped from the download utility before the book entry gets its
			// EPubPath.
			getDownloadUtility().remove(job.getUrl());

			Map<String,Object> info = msBooksManager.lookupBookByValue(job.getUrl());
			if(info!=null)
			{
				info.put("EPubPath", job.getPathName());


				Message msg = handler.obtainMessage();
				msg.what = 34;
				msg.arg1 = 3;
				msg.obj = info;
				handler.sendMessage(msg);
			}
		}

		@Override
		public void onDownloadFailed(DownloadUtility.DownloadJob job) {
			MyLog.v(TAG, "onDownloadFailed = ");

		}

		@Override
		public void onDownloadStop(DownloadUtility.DownloadJob job) {
			Map<String,Object> info = msBooksManager.lookupBookByValue(job.getUrl());
			if(info!=null)
			{
				info.put("ProgressBar_show", false);
				info.put("DownloadingEpub", false);

				Message msg = handler.obtainMessage();
				msg.what = 34;
				msg.arg1 = 4;
				msg.obj = info;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * The holder class creates the singleton on first access, and class initialisation makes that
	 * creation happen once across threads.
	 */
	private static class Inner
	{
		private static final MyFavorites instance = new MyFavorites();
	}
	
	/**
	 * This listener is static and Serializable and keeps only the file name and two enums. Each
	 * callback is forwarded to the singleton as a job named after the event, with its arguments
	 * packed in order into an Object[].
	 */
	private static class OpenCajListener implements OpenListener, Serializable
	{
		private String mFn;
		private FILELOCAL mFileLoc;
		private READDOWNLOAD mFrd;

		public OpenCajListener(String fn, FILELOCAL fileloc, READDOWNLOAD frd)
		{
			mFn = fn;
			mFileLoc = fileloc;
			mFrd = frd;
		}
		@Override
		public void onBeforeOpen(String path) {
			MyFavorites.getInstance().addJob("onCajBeforeOpen", "onCajBeforeOpen", new Object[]{path,mFn});
		}

		@Override
		public void onDownload(CAJObject cajObject, int loadedLen, int maxLen) {
			MyFavorites.getInstance().addJob("onCajDownload", "onCajDownload", new Object[]{cajObject,mFn,loadedLen,maxLen});
		}

		@Override
		public void onDownloadComplete(CAJObject cajObject) {
			MyFavorites.getInstance().addJob("onCajDownloadComplete", "onCajDownloadComplete", new Object[]{cajObject,mFn,mFileLoc,mFrd});
		}

		@Override
		public void onOpenFailed(CAJObject cajObject) {
			MyFavorites.getInstance().addJob("onCajOpenFailed", "onCajOpenFailed", new Object[]{cajObject,mFn,mFileLoc,mFrd});
		}

		@Override
		public void onOpenSuccess(CAJObject cajObject) {
			MyFavorites.getInstance().addJob("OnCajOpenSucess", "OnCajOpenSucess", new Object[]{cajObject,mFn,mFileLoc,mFrd});
		}

	}
	
	/**
	 * Download progress and completion are deliberately no-ops here. Only the open events are
	 * forwarded, each carrying the file name.
	 */
	private static class TouchFileOpenListener implements OpenListener, Serializable
	{
		private String mFileName;

		
		public TouchFileOpenListener(String filename)
		{
			mFileName = filename;
		}
		@Override
		public void onBeforeOpen(String path) {
			MyFavorites.getInstance().addJob("onBeforeOpen", "onBeforeOpen", new Object[]{mFileName});
		}

		@Override
		public void onDownload(CAJObject cajObject, int loadedLen, int maxLen) {
		}

		@Override
		public void onDownloadComplete(CAJObject cajObject) {
		}

		@Override
		public void onOpenFailed(CAJObject cajObject) {
			MyFavorites.getInstance().addJob("onTouchFileOpenFailed", "onTouchFileOpenFailed", new Object[]{cajObject,mFileName});
		}

		@Override
		public void onOpenSuccess(CAJObject cajObject) {
			MyFavorites.getInstance().addJob("onTouchFileOpenSuccess", "onTouchFileOpenSuccess", new Object[]{cajObject,mFileName});
		}
	}
	
	/**
	 * Pairs a reader handle with the list item it was opened for.
	 */
	private class ReaderObj
	{
		private CAJObject handle;
		private CnkiTreeMap<String, Object> item;


		public ReaderObj(CAJObject h, CnkiTreeMap<String, Object> i)
		{
			handle = h;
			item = i;
		}

		public CAJObject getHandle()
		{
			return handle;
		}

		public CnkiTreeMap<String, Object> getItem()
		{
			return item;
		}
	}
	
	private void initCajReader()
	{
	}

	/**
	 * Every callback is queued as a job on the singleton, not handled on the calling thread.
	 */
	public class ForeignListener implements
			ForeignDownload.OnForeignDownloadListener
	{

		@Override
		public void onBeforeDownload(String url, String path) {
			// 提示用户开始下载了！
			MyFavorites.getInstance().addJob("onForeignonBeforeDownload", "onForeignonBeforeDownload", new Object[]{url, path});
		}
		
		@Override
		public void onDownload(String url, long filesize, long cursize) {
			
			MyFavorites.getInstance().addJob("onForeignonDownload", "onForeignonDownload", new Object[]{url, filesize, cursize});
		}

		@Override
		public void onDownloadComplete(String url) {
			MyFavorites.getInstance().addJob("onForeignonDownloadComplete", "onForeignonDownloadComplete", new Object[]{url});
		}

	}
	
	private void epubExist() {

	}


	public void addDownloadList(JSONObject jobj)
	{

	}

	// Rethrows any throwable without declaring it as checked.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// Because of erasure the cast does nothing at runtime, so no ClassCastException is raised
		// and a checked exception passes through undeclared. The RuntimeException return type lets
		// callers write "throw rethrow(e)" so the compiler treats that path as ending.
		throw (T)thrown;
	}
}
