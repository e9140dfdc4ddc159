package com.drarorel.android.cnkimobile.library.oper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarorel.android.cajreader.CAJObject;
import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.JournalData;
import com.drarorel.android.cnkimobile.journalinfo.JournalInfoAuthorityBean;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.util.ShareTool;
import com.drarorel.android.cnkimoble.util.ShareWindow;
import com.drarorel.android.customview.ProgressDialogPressBack;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MyFavorites implements View.OnClickListener {
	protected String TAG = "MyFavorites";

	/**
	 * Static and shared by all instances. Message 31 carries the book list, and favorite detail
	 * replies also arrive here.
	 */
	public static Handler msHandler;

	private int mCurClass = 0, mCurViewId = 0;
	private BookClassRoot mClassTree;
	private Vector<CnkiTreeMap<String, Object>> mCurBooks = new Vector<CnkiTreeMap<String, Object>>();

	private ProgressDialogPressBack mProgressDialog;
	/**
	 * Static flag set when the opening progress dialog is shown.
	 */
	public static boolean mOpeningBook = false;
	private Activity mActivity;
	private Context mContext;
	private PopupWindow mBookListPopupMenu;
	private MyFavoriteListAdapter mMyFavoriteListAdapter;
	private ArrayMap<CAJObject, CnkiTreeMap<String, Object>> mHandleMap;

	private ShareWindow mShareWindow;
	private ShareWindow mSharePicWindow;

	Resources resources;
	private MyHandler handler;

	// 根据获取到的文章fn,批量获取收藏文章的相关信息
	private Map<String, Object> mMyFavoriteTemp = new HashMap<String, Object>();
	private int mMyfavoriteTempCount = 0;

	private void parserFavorite(Message msgin) {
		// The counter rises once per response, even when parsing below throws, so the final merge
		// still runs once as many responses have arrived as there are entries in mMyFavoriteTemp.
		mMyfavoriteTempCount++;

		String strJSONValue = msgin.getData().getString("result");
		MyLog.v(TAG, "myfavorite = " + strJSONValue);

		JSONTokener jsonParser = new JSONTokener(strJSONValue);

		try {
			// 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
			// 如果此时的读取位置在"Rows"：[ 上，则nextValue()返回JSON Array
			Object jsonTokenValue = jsonParser.nextValue();
			if (jsonTokenValue != null
					&& JSONObject.class.isInstance(jsonTokenValue)) {
				JSONArray array = ((JSONObject) jsonTokenValue)
						.getJSONArray("Rows");
				for (int i = 0; i < array.length(); i++) {
					JSONObject nextValue = (JSONObject) array.get(i);
					JSONArray cells = nextValue.getJSONArray("Cells");

					String Type = nextValue.optString("Type");
					// This is a break, not a continue: one row without a Type, without an Id, or
					// with an unknown Id drops every row after it in this response.
					if (Type.isEmpty())
						break;

					String Id = nextValue.optString("Id");
					if (Id.isEmpty())
						break;
					// Ids are stripped of '#' and '$' and lowercased before lookup, so only keys
					// stored in lowercase by refreshFavorite can match.
					Id = Id.replace("#", "").replace("$", "");
					Id = Id.toLowerCase();

					Map<String, Object> mapTemp = (Map<String, Object>) mMyFavoriteTemp
							.get(Id);
					if (mapTemp == null)
						break;

					for (int j = 0; j < cells.length(); j++) {
						JSONObject cell = (JSONObject) cells.get(j);

						String name = cell.optString("Name");
						String value = cell.optString("Value");

						value = value.replace("#", "");
						value = value.replace("$", "");

						// Title 文章标题
						// Creator 作者
						// Source 来源
						// DownloadedTimes 下载次数
						// CitedTimes 引用次数
						if (name.equals("Title")) {
							mapTemp.put("Name", value);

						}
						if (name.equals("Creator")) {
							mapTemp.put("Author", value);
						}
						if (name.equals("Source")) {
							mapTemp.put("source", value);
						}
						if (name.equals("DownloadedTimes")) {
							mapTemp.put("download_times", value);
						}
						if (name.equals("CitedTimes")) {
							mapTemp.put("quoted", value);
						}
					}
				}
			}
		} catch (Exception e) {

		}

		// 完成获取数据工作，刷新我的收藏
		if (mMyfavoriteTempCount >= mMyFavoriteTemp.size()) {
			Iterator<String> iterator = mMyFavoriteTemp.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				CnkiTreeMap<String, Object> curItem = getItemByFn(key,
						mMyFavoriteListAdapter.getData());
				Map<String, Object> mapTemp = (Map<String, Object>) mMyFavoriteTemp
						.get(key);

				// Fields that no response supplied come back from mapTemp as null, and those nulls
				// are written into the list item.
				if (mapTemp != null) {
					curItem.put("quoted", mapTemp.get("quoted"));
					curItem.put("Name", mapTemp.get("Name"));
					curItem.put("Author", mapTemp.get("Author"));
					curItem.put("source", mapTemp.get("source"));
					curItem.put("download_times",
							mapTemp.get("download_times"));
				}
			}
			mMyFavoriteListAdapter.notifyDataSetChanged();
		}
	}

	private void refreshFavorite(final Vector<Map<String, Object>> list) {
		if (list == null)
			return;

		// The map is cleared on the calling thread, but the counter is reset inside the worker
		// thread.
		mMyFavoriteTemp.clear();

		new Thread(new Runnable() {
			@Override
			public void run() {
				mMyfavoriteTempCount = 0;
				for (int i = 0; i < list.size(); i++) {
					Map<String, Object> mapTemp = list.get(i);

					Object instance = mapTemp.get("instance");
					// Rewrites an "type:id" instance with the type converted by
					// typeOdata2ToOdata1. The rewrite is kept only when that conversion gives a
					// non-empty result.
					if (instance != null && !instance.toString().isEmpty()) {
						String[] temp = instance.toString().split(":");
						StringBuffer sb = new StringBuffer();
						if (temp.length > 1) {
							sb.append(ArticleHolder.typeOdata2ToOdata1(temp[0]));

							if (!sb.toString().isEmpty()) {
								sb.append(":");
								sb.append(temp[1]);
								mapTemp.put("instance", sb.toString());
							}
						}
					}

					Object fnTemp = mapTemp.get("fn");
					if (fnTemp == null)
						continue;

					String fn = fnTemp.toString();
					String type = null;
					String id = null;

					// An fn of the form "type_id" supplies both parts, so "t_x1" gives type "t"
					// and id "x1". Without '_', the type is taken from the "type" field and
					// converted by typeOdata1ToOdata2.
					String[] temp = fn.split("_");
					// Items with an fn but no instance are skipped and never requested.
					if (instance == null)
						continue;

					if (temp.length < 2) {
						Object typeTemp = mapTemp.get("type");
						if (typeTemp == null)
							continue;

						type = typeTemp.toString();
						id = temp[0];
						type = ArticleHolder.typeOdata1ToOdata2(type);
					} else if (temp.length >= 2) {
						type = temp[0];
						id = temp[1];
					}

					try {
						// The entry is registered before the request is sent, so the reply handled
						// by parserFavorite can find it by id.
						mMyFavoriteTemp.put(id, mapTemp);

						MyLog.v(TAG, "type = " + type + " id = " + id);

						// Replies arrive on the shared static msHandler and are handled by
						// parserFavorite.
						JournalData.getOtherDetailByName(msHandler, type, id,
								50);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	private void refreshOtherUI(CnkiTreeMap<String, Object> item) {
		Object fn = item.get("fn");
		if (fn != null) {
			String strFn = fn.toString();
			ArticleHolder.getInstance().refreshUI(strFn);
		}
	}

	private void refreshView() {
		switch (mCurViewId) {
		case 0:
			addJob("getAllClassify");
			break;
		case 1:
			addJob("getDownloadBook");
			break;
		case 2:
			addJob("getDownloadingBook");
			break;
		case 3: {
			mCurBooks.clear();

			getBooks(mClassTree.get(mCurClass), mCurBooks);

			sortBooks();
			mMyFavoriteListAdapter.notifyDataSetChanged();

			boolean bEmpty = false;
			if (mCurBooks.size() <= 0)
				bEmpty = true;
			nodata(bEmpty);

			if (msHandler != null) {
				Message msg = msHandler.obtainMessage();
				// A clone is sent so that a later mCurBooks.clear() does not empty the list the
				// receiver of message 31 is holding.
				msg.obj = mCurBooks.clone();
				msg.what = 31;
				msHandler.sendMessage(msg);
			}
			break;
		}
		case 4:
			addJob("getScanDoc");
			break;
		default:
			break;
		}
	}

	private class PopupMenuAdapter extends BaseAdapter {
		private List<Pair<String, POPUPITEM>> mData;
		private LayoutInflater mInflater;

		public PopupMenuAdapter(Context context,
				List<Pair<String, POPUPITEM>> data) {
			this.mInflater = LayoutInflater.from(context);
			this.mData = data;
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

		private TextView textView;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The TextView is stored as the row's tag so recycled rows skip findViewById. getView
			// writes the shared textView field on every call.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.general_popup_window_row, null);
				textView = (TextView) convertView
						.findViewById(R.id.general_popup_window_row_content);
				convertView.setTag(textView);
			} else {
				textView = (TextView) convertView.getTag();
			}

			textView.setText((String) mData.get(position).first);
			return convertView;
		}
	}

	@Deprecated
	public static void removeDuplicate(
			Vector<Map<String, Object>> featuredArticleGroup,
			HashMap<String, Map<String, Object>> cache) {
		// With a null cache a local map is used, and the caller gets no copy of it.
		if (cache == null)
			cache = new HashMap<String, Map<String, Object>>();

		if (featuredArticleGroup == null || featuredArticleGroup.size() < 0)
			return;

		for (int i = 0; i < featuredArticleGroup.size(); i++) {
			Object temp = featuredArticleGroup.get(i).get("fn");
			if (temp == null || temp.toString().isEmpty()) {
				Object instance = featuredArticleGroup.get(i).get("instance");

				String temps = null;
				if (instance != null)
					temps = instance.toString();

				String[] split = temps.split(":");
				if (split.length > 1) {
					split[0] = ArticleHolder.typeOdata1ToOdata2(split[0].trim());

					featuredArticleGroup.get(i).put("fn", split[1]);
					featuredArticleGroup.get(i).put("type", split[0]);
					temp = split[1];

				} else {
					featuredArticleGroup.get(i).put("fn", temps);
				}

				cache.put(temp.toString(), featuredArticleGroup.get(i));
			} else {
				String fnTemp = temp.toString();
				fnTemp = fnTemp.toLowerCase();

				// The fn is lowercased before splitting, so "T_X1" is stored as fn "x1" with type
				// typeOdata1ToOdata2("t").
				String[] split = fnTemp.split("_");
				if (split.length > 1) {
					split[0] = ArticleHolder.typeOdata1ToOdata2(split[0].trim());

					featuredArticleGroup.get(i).put("fn", split[1]);
					featuredArticleGroup.get(i).put("type", split[0]);
					temp = split[1];
				} else {
					featuredArticleGroup.get(i).put("fn", temp);
				}

				// Entries are keyed by the reduced fn, so a later entry with the same fn replaces
				// an earlier one.
				cache.put(temp.toString(), featuredArticleGroup.get(i));

				// fn中含"新"时记录到old_fn,否则old_fn为空时置为空串
				Object object = featuredArticleGroup.get(i).get("old_fn");
				if (newFlashFn(temp.toString())) {
					featuredArticleGroup.get(i).put("old_fn", temp);
				} else {
					if (object == null || object.toString().isEmpty())
						featuredArticleGroup.get(i).put("old_fn", "");
				}
			}

		}

		// The list is rebuilt from the map's key order, so the original order is not kept. Entries
		// already in a caller-supplied cache are also added to the output.
		Iterator<String> iterator = cache.keySet().iterator();

		featuredArticleGroup.clear();

		while (iterator.hasNext()) {
			featuredArticleGroup
					.add(cache.get(iterator.next().toString()));
		}
	}

	private enum POPUPITEM {
		CAJ, EPUB, DETAIL, DELETE;
	}

	private class PopupOnItemClickListener implements AdapterView.OnItemClickListener {
		private int mPos = -1;
		private List<Pair<String, POPUPITEM>> mList;

		public PopupOnItemClickListener(int pos,
				List<Pair<String, POPUPITEM>> list) {
			mPos = pos;
			mList = list;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mBookListPopupMenu.dismiss();
			menuItemSelected(position, mPos, mList);
		}
	}

	private void removeHandle(CnkiTreeMap<String, Object> item) {
		if (mHandleMap == null) {
			return;
		}
		CAJObject target = lookupFileFromDownloadList(item);
		if (target == null) {
			return;
		}

		mHandleMap.remove(target);
	}

	private void sendMessage(int type, Object param) {
		if (handler == null) {
			return;
		}
		Message msg = handler.obtainMessage();
		msg.what = type;
		msg.obj = param;
		handler.sendMessage(msg);
	}

	private void setBookClassChecked(int id) {
		// 清除所有的选中状态
		for (int i = 0; i < mClassTree.size(); i++) {
			BookClassObject obj = mClassTree.get(i);
			obj.checked = false;
		}

		// Index 0 and out-of-range ids leave every class unchecked, so class 0 is never marked as
		// checked.
		if (id <= 0 || id >= mClassTree.size())
			return;

		mClassTree.get(id).checked = true;
	}

    private String mShareImgPath;
    private void sharePic(ComponentName cn, String imgPath) {
        // With no image path yet, sharing is queued as the "sharePicImp" job with the same
        // arguments instead of opening the app directly.
        if(TextUtils.isEmpty(imgPath)){
            MyLog.v(TAG, "imgPath is Empty");
            addJob("sharePicImp", "sharePicImp", new Object[]{cn, imgPath});
            return;
        }

        openSharedApp(cn, imgPath);
    }


    private void showCustomPopupMenu(View anchor,
                                     List<Pair<String, POPUPITEM>> list, int position) {
        PopupWindow popup = new PopupWindow(mActivity);

        PopupMenuAdapter adapter = new PopupMenuAdapter(mActivity, list);

        View layout = LayoutInflater.from(mActivity).inflate(
                R.layout.general_popup_menu_view, null);

        LinearLayout listLayout = (LinearLayout) LayoutInflater.from(mActivity)
                .inflate(R.layout.general_popup_menu_listview, null);

        LinearLayout file_popup_menu_popuview_inview = (LinearLayout) layout
                .findViewById(R.id.popup_in_view);

        ListView listView = (ListView) listLayout.findViewById(R.id.listView1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PopupOnItemClickListener(position,
                list));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mActivity
                .getResources().getDimensionPixelSize(
                        R.dimen.org_account_popupwindow_width),
                LinearLayout.LayoutParams.WRAP_CONTENT);

        file_popup_menu_popuview_inview.addView(listLayout, lp);

        popup.setContentView(layout);
        popup.setOutsideTouchable(true);

        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 菜单居中显示在锚点控件上
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Centres horizontally. A 300 px anchor and a 200 px menu give x = left + 50.
        int x = location[0] + (anchor.getWidth() - lp.width) / 2;
        // lp.height is WRAP_CONTENT, a negative constant rather than a measured height, so y sits
        // about mid-anchor instead of centring the menu.
        int y = location[1] + (anchor.getHeight() - lp.height) / 2;
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        // Kept so that PopupOnItemClickListener can dismiss this menu when an item is chosen.
        mBookListPopupMenu = popup;
    }

	private void showPopupMenu(View anchor, int position) {

		List<Pair<String, POPUPITEM>> list = new ArrayList<Pair<String, POPUPITEM>>();

		// View 3 only offers detail and delete. Other views add "open original", and EPUB only
		// when haveEpub holds for the book at this position.
		if (mCurViewId != 3) {
			list.add(new Pair<String, POPUPITEM>(resources
					.getString(R.string.open_original), POPUPITEM.CAJ));

			// position indexes mCurBooks, so it must be a valid index into the current list.
			if (com.drarorel.android.cnkimobile.library.re.BooksManager.haveEpub(mCurBooks.get(position))) {
				list.add(new Pair<String, POPUPITEM>(resources
						.getString(R.string.open_epub), POPUPITEM.EPUB));
			}
		}

		list.add(new Pair<String, POPUPITEM>(resources
				.getString(R.string.scan_detail), POPUPITEM.DETAIL));
		list.add(new Pair<String, POPUPITEM>(resources
				.getString(R.string.delete), POPUPITEM.DELETE));

		showCustomPopupMenu(anchor, list, position);
	}

	private void showProgressDialog() {
		mProgressDialog.setMessage(resources.getString(R.string.opening));
		mProgressDialog.show();
		mOpeningBook = true;
		// Posts message 32 after 60 s, acting as a timeout for the opening state set just above.
		handler.sendEmptyMessageDelayed(32, 60000);
    }

	private void showErrorMsg(JournalInfoAuthorityBean obj) {
		try {
			// Only codes -1, -2, -3, -4 and -6 show anything. Any other code is silently ignored.
			switch (obj.msgcode) {
            case -1:
                TipManager.getInstance().show(mActivity, "-10041");
                break;
			case -2:
				showPrompt(R.string.text_fetch_download_url_error2);
				break;
			case -3:
				showPrompt(R.string.text_fetch_download_url_error3);
				break;
			case -4:
				showPrompt(R.string.text_fetch_download_url_error4);
				break;
			case -6:
				showPrompt(R.string.text_fetch_download_url_error6);
				break;

			default:
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void showPrompt(int txtId) {
		try {
			ToastShow(txtId);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void showShareDialog(Activity activity, String shareTitle,
			String shareContent, String datatype, String instanceID) {
		try {
			// Any open share window is dismissed before a new one replaces the reference, so at
			// most one is tracked.
			if (mShareWindow != null && mShareWindow.isShowing() == true)
				mShareWindow.dismiss();

			String shareUrl = "http://m.literature.example/mobile//literature/detail?datatype="
					+ datatype + "&instanceID=" + instanceID;

			mShareWindow = new ShareWindow(activity.getApplicationContext(),
					new View.OnClickListener() {
						ShareTool sTool = new ShareTool(activity);

						public void onClick(View v) {

						}
					});
			ViewGroup vGroup = (ViewGroup) activity.getWindow().getDecorView()
					.findViewById(android.R.id.content);
			mShareWindow.showAtLocation(vGroup.getChildAt(0), Gravity.CENTER,
					0, 0);
		} catch (Exception e) {
			e.printStackTrace();
			LogSuperUtil.i(TAG, e.getMessage());
		}

	}

    private void showSharePicDialog(Activity activity, String shareTitle,
                                    String shareContent, String datatype, String instanceID) {
        try {
            if (mSharePicWindow != null && mSharePicWindow.isShowing() == true)
                mSharePicWindow.dismiss();

            String shareUrl = "http://m.literature.example/mobile//literature/detail?datatype="
                    + datatype + "&instanceID=" + instanceID;

            // Cleared so that a path from an earlier share is not reused for this one.
            mShareImgPath = null;

            mSharePicWindow = new ShareWindow(activity.getApplicationContext(),
                    new View.OnClickListener() {
                        ShareTool sTool = new ShareTool(activity);

                        public void onClick(View v) {

                        }
                    });
            ViewGroup vGroup = (ViewGroup) activity.getWindow().getDecorView()
                    .findViewById(android.R.id.content);

            View shareShowSnippetView = mSharePicWindow.getContentView().findViewById(R.id.share_show_snippet);
            shareShowSnippetView.setVisibility(View.VISIBLE);

            TextView table1titleTxt = (TextView) mSharePicWindow.getContentView().findViewById(R.id.share_title);

            if(mCurItem != null){
                Object title = mCurItem.get("Name");
                if (title != null) {
                    table1titleTxt.setText(title.toString());
                }
            }

            TextView table1authorTxt = (TextView) mSharePicWindow.getContentView().findViewById(R.id.share_author);

            if(mCurItem != null){
                Object book_author = mCurItem.get("Author");
                if (book_author != null) {
                    table1authorTxt.setText(book_author.toString());
                }
            }

            TextView excerptTxt = (TextView) mSharePicWindow.getContentView().findViewById(R.id.share_excerpt);
            String dateStr = "";
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // Uses current time plus the application's time offset. The date is printed as
            // yyyy.MM.dd after '-' is replaced by '.'.
            Long time = System.currentTimeMillis() + CnkiApplication.getApp().getDiffLong();
            String dateTime = format.format(time);
            if(!android.text.TextUtils.isEmpty(dateTime)){
                dateStr = dateTime.replace("-", ".");
            }
            excerptTxt.setText(MyCnkiAccount.getInstance().getUserName() + "," + CnkiApplication.getInstance().getResources().getString(R.string.excerpt) + dateStr);

            TextView snippetTxt = (TextView) mSharePicWindow.getContentView().findViewById(R.id.share_snippet);
            snippetTxt.setText(shareContent);

            // The QR code is generated as an 80 dp square, converted to pixels for this device.
            int size = CommonUtils.dip2px(activity, 80);
            MyLog.v(TAG, "qr size = " + size);
            Bitmap qrBitmap = CommonUtils.generateQr(shareUrl, size, size, R.mipmap.gari);
            ImageView qrView = (ImageView) mSharePicWindow.getContentView().findViewById(R.id.share_qr);
            qrView.setImageBitmap(qrBitmap);

            mSharePicWindow.showAtLocation(vGroup.getChildAt(0), Gravity.CENTER,
                    0, 0);

            //分享摘抄时，需要先生成一张截图
            addJob("saveImageToFile", "saveImageToFile", new Object[]{instanceID, shareShowSnippetView});

        } catch (Exception e) {
            e.printStackTrace();
            LogSuperUtil.i(TAG, e.getMessage());
        }

    }

	private void showdialog(int id) {
		// 8 shows "file not exist" and 9 shows "no sdcard". Both buttons have empty handlers.
		// Other ids show nothing.
		switch (id) {
		case 8:
			CommonUtils.showAlterDialog(mContext, "", mContext.getResources()
					.getString(R.string.text_file_not_exist), "", mContext
					.getResources().getString(R.string.alert_dialog_ok),
					new CommonUtils.DialogListener() {
						@Override
						public void leftClick(View v) {

						}

						@Override
						public void rightClick(View v) {

						}
					});
			break;
		case 9:
			CommonUtils.showAlterDialog(mContext, "", mContext.getResources()
					.getString(R.string.text_no_sdcard), "", mContext
					.getResources().getString(R.string.alert_dialog_ok),
					new CommonUtils.DialogListener() {
						@Override
						public void leftClick(View v) {

						}

						@Override
						public void rightClick(View v) {

						}
					});
			break;
		default:
			break;
		}
	}

	private CnkiTreeMap<String, Object> mCurItem;

}
