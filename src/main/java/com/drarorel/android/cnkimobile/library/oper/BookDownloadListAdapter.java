/*
 * Fills a list of documents, one map per row in mAllBooks, either as finished downloads or, when
 * downloadingView is true, as downloads in progress. getView reuses or inflates a row, and
 * refreshView draws only items that match the current view, then binds the play button, which
 * pauses or resumes the item's download through MyFavorites and flips its "downloadrunning" flag.
 * When a drawn item lacks name, author, source or size, getSource asks JournalData for details;
 * the JSON answer arrives at mHandler as a QUERY message, is merged into the map whose "fn"
 * matches, and the list is redrawn.
 */
package com.drarorel.android.cnkimobile.library.oper;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarorel.android.cajreader.CAJObject;
import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.JournalData;
import com.drarorel.android.cnkimobile.library.re.BooksManager;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.MyLog;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BookDownloadListAdapter extends BaseAdapter {
    /**
     * Message code passed with each detail request and checked by mHandler; messages with any
     * other code are ignored.
     */
    public static final int  QUERY = 0;
    public LayoutInflater  mInflater;
    /**
     * false lists only completed items, true only incomplete ones; refreshView draws a row only
     * when its state matches.
     */
    public boolean  downloadingView = false;                                                            //标记正在下载页   
    private String TAG = "BookDownloadListAdapter";
    private final String  ROWS = "Rows";
    private final String  CELLS = "Cells";
    private final String  TYPE = "Type";
    private final String  ID = "Id";
    private Context  mContext;
    private Handler mHandler;
    /**
     * Used for the finished label; taken from the application instance rather than mContext.
     */
    Resources res = CnkiApplication.getInstance().getResources(); 
    
    /**
     * Shared with the caller, not copied; the handler and the click listener write fields back
     * into these maps.
     */
    public Vector<CnkiTreeMap<String, Object>>  mAllBooks;
    
    public BookDownloadListAdapter(Context context, 
                                    Vector<CnkiTreeMap<String, Object>> data) {
        // Created with no Looper argument, so it handles messages on the thread that builds the
        // adapter, and its map updates and redraws happen there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 文献详情查询结果
                if (msg.what == QUERY) {
                    String  result = msg.getData().getString("result");
                    JSONTokener  tokener = new JSONTokener(result);
                    
                    try {
                        Object  datas = tokener.nextValue();
                        // Answers that are not a JSON object are dropped without a redraw.
                        if ((datas == null) || (JSONObject.class.isInstance(datas) == false)) {
                            return;
                        }
                        JSONObject  jsonObj = (JSONObject)datas;
                        JSONArray  rowsJson = jsonObj.getJSONArray(ROWS);
                        for (int i = 0; i < rowsJson.length(); i++) {
                            JSONObject  rowJson = (JSONObject)rowsJson.get(i);
                            JSONArray  cellArray = rowJson.getJSONArray(CELLS);
                            String  type = rowJson.optString(TYPE);
                            // A row without Type or Id, or whose item is not found, stops
                            // processing of all later rows, but rows already merged are still
                            // redrawn.
                            if (type.isEmpty()) {
                                break;
                            }
                            String  id = rowJson.optString(ID);
                            if (id.isEmpty()) {
                                break;
                            }
                            // '#' and '$' are stripped, so an Id of "#123$" with type T gives fn
                            // typeOdata2ToOdata1(T) + "_123", matched ignoring case by
                            // getItemByFn.
                            id = id.replace("#", "");
                            id = id.replace("$", "");
                            String  fn = ArticleHolder.typeOdata2ToOdata1(type) + "_" + id;
                            CnkiTreeMap<String, Object> item = getItemByFn(fn);
                            if (item == null) {
                                break;
                            }
                            // Only Title, Creator, Source and FileSize cells are used, stored
                            // under the keys refreshView reads: Name, Author, source and FileSize.
                            for (int j = 0; j < cellArray.length(); j++) {
                                JSONObject  object = (JSONObject)cellArray.get(j);
                                String  name = object.optString("Name");
                                String  value = object.optString("Value");
                                value = value.replace("#", "");
                                value = value.replace("$", "");
                                if (name.equals("Title")) {
                                    item.put("Name", value);
                                }
                                if (name.equals("Creator")) {
                                    item.put("Author", value);
                                }
                                if (name.equals("Source")) {
                                    item.put("source", value);
                                }
                                if(name.equals("FileSize")) {
                                	item.put("FileSize", value);
                                }
                            }
                        }
                        BookDownloadListAdapter.this.notifyDataSetChanged();
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        };
        
        mInflater = LayoutInflater.from(context);
        mAllBooks = data;
        mContext = context;
    }
    
    /**
     * Linear scan returning the first map whose "fn" value equals fn ignoring case; maps without
     * "fn" are skipped, and null means no match.
     */
    private CnkiTreeMap<String, Object> getItemByFn(String fn) {
        for (int i = 0; i < mAllBooks.size(); i++) {
            Object  tmp = mAllBooks.get(i).get("fn");
            if (tmp == null) {
                continue;
            }
            if (tmp.toString().equalsIgnoreCase(fn)) {
                return mAllBooks.get(i);
            }
        }
        return null;
    }
    
    private void getSource(CnkiTreeMap<String, Object> fdataItem) {
        Object  fn = fdataItem.get("fn");
        if (fn == null) {
            return;
        }
        // fn is read as type_id; only the first two parts are used, so "t_ab_cd" asks for id "ab",
        // and fewer than two parts sends nothing.
        String[] strs = fn.toString().split("_");
        if (strs.length < 2) {
            return;
        }
        // The type is converted back to the form the detail query takes; an empty result means no
        // request is made.
        strs[0] = ArticleHolder.typeOdata1ToOdata2(strs[0]);
        if (strs[0].isEmpty()) {
            return;
        }
        if (strs[1] == null) {
            return;
        }
        try {
            // The answer is delivered later to mHandler with what set to QUERY.
            JournalData.getOtherDetailByName(mHandler, strs[0], strs[1], QUERY);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Chooses the epub or plain download keys, decides whether the item belongs in this view, and
     * fills the widgets and click listener only when it does; otherwise the recycled row keeps its
     * previous content.
     */
    private void refreshView(final ViewHolder holder, int position) {
        final CnkiTreeMap<String, Object> fdataItem = mAllBooks.get(position);
        
        boolean  complete = false;
        Object  status;

        // A non-empty EPubUrl means the item is fetched as epub, so its status and completeness
        // come from the epub keys.
        final Object  epuburl = fdataItem.get("EPubUrl");
        if (epuburl != null && !epuburl.toString().isEmpty()) {                     //表示转换为epub下载
            status = fdataItem.get("EpubDownloadStatus");
            complete = BooksManager.isEpubDownloadComplete(fdataItem);
        } else {
            status = fdataItem.get("DownloadStatus");
            complete = BooksManager.isDownloadComplete(fdataItem);
        }
        

		boolean downloadrunning = true;
		// Status 1 means running; null or any other value means stopped.
		if (status != null && (1 == ((Integer) status).intValue())) {
			downloadrunning = true;
		} else {
			downloadrunning = false;
		}

        
        // Completed items show only in the finished view and incomplete ones only in the
        // downloading view.
        if ((complete && !downloadingView) || (!complete && downloadingView)) {
            Object  name = fdataItem.get("Name");
            Object  author = fdataItem.get("Author");
            Object  source = fdataItem.get("source");
            Object  size = fdataItem.get("FileSizeCount");
            // FileSizeCount is preferred; FileSize is the key the detail answer fills in.
            if (size == null) {
                size = fdataItem.get("FileSize");
            }
            
            if (name != null) {
                holder.title.setText(name.toString());
            }
            
            if (author != null) {
                holder.author.setText(author.toString());
            }
            
            if (source != null) {
                holder.source.setText(source.toString());
            }
            
            if (size != null) {
            	String sizeValue = size.toString();
            	// A size that already carries a unit letter M, K or B in any case is shown as is;
            	// otherwise it is read as a byte count.
            	if(sizeValue.toUpperCase().contains("M") || sizeValue.toUpperCase().contains("K") || sizeValue.toUpperCase().contains("B")){
            		holder.size.setText(sizeValue);
            	}else{
            		Float fileSize = (float) 0;
            		if(!size.toString().isEmpty()){
            			fileSize = Float.parseFloat(size.toString());
            		}
            		String units = "M";
            		// Picks the largest unit the size reaches: 2621440 gives 2.5M, 1536 gives
            		// 1.5K, 500 gives 500.0B; an empty value gives 0 and shows ".0B", since the
            		// pattern requires no integer digit.
            		if(Math.floor(fileSize / 1048576) != 0){
            			fileSize = fileSize / 1048576;
            		}else if(Math.floor(fileSize / 1024) != 0){
            			fileSize = fileSize / 1024;
            			units = "K";
            		}else {
            			units = "B";
            		}
            		DecimalFormat df = new DecimalFormat(".0");
            		holder.size.setText(df.format(fileSize) + units);
            	}
            }
            
            // Any missing field triggers a detail request, and this repeats on each redraw until
            // the answer fills them.
            if (name == null || author == null || source == null || size == null) {
                getSource(fdataItem);
            }
            // All three widgets start hidden because rows are recycled; the branches below show
            // only what applies.
            holder.progress.setVisibility(View.GONE);
            holder.play.setVisibility(View.GONE);
            holder.percent.setVisibility(View.GONE);
           
            if (!downloadingView && complete) {                                              //书已下载完成
            	holder.progress.setVisibility(View.GONE);
            	holder.play.setVisibility(View.GONE);
                holder.percent.setVisibility(View.VISIBLE);
                holder.percent.setText(res.getString(R.string.finish_yet));
            }
            
            
            
            // Read at bind time and captured by the listener, so a click acts on the value seen
            // when the row was drawn.
            Object oDownloadingEpub = fdataItem.get("DownloadingEpub");
            final boolean bDownloadingEpub = oDownloadingEpub != null ? (Boolean) oDownloadingEpub : false;
			
			// Progress is shown only for incomplete items whose status is running.
			if (downloadingView && !complete && downloadrunning) {              //正在下载
				holder.play.setVisibility(View.VISIBLE);
				// The icon follows the separate "downloadrunning" flag that the play button
				// toggles; without that flag the recycled icon stays.
				Object downloadrunningObject = fdataItem.get("downloadrunning");
				if (downloadrunningObject != null) {
					downloadrunning = (Boolean) downloadrunningObject;
					holder.play.setBackgroundResource(downloadrunning ? R.drawable.pause
									: R.drawable.startdownload);
				}
				int percent = 0;
				if (bDownloadingEpub) {
					percent = BooksManager.getEpubDownloadPercent(fdataItem); // 下载进度
				} else {
					percent = BooksManager.getDownloadPercent(fdataItem); // 下载进度
				}
				
				// A negative percent leaves the progress widgets hidden.
				if (percent >= 0) {
					MyLog.v(TAG, "percent = " + percent);
					holder.percent.setVisibility(View.VISIBLE);
					holder.progress.setVisibility(View.VISIBLE);
					holder.percent.setText(String.format("%d%%", percent));// 下载进度
					holder.progress.setProgress(percent);
				}
			}
			
         // 播放按钮点击事件
            holder.play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // A missing flag makes the unboxing throw, which is caught, so the
                        // download counts as running and the first tap pauses it.
                        boolean  downloadrunning = true;
                        try {
                            downloadrunning = (Boolean)fdataItem.get("downloadrunning");
                        } catch (Exception e) {
                        }
                        
                        
                        if (downloadrunning) {
                            holder.play.setBackgroundResource(R.drawable.startdownload);
                            fdataItem.put("downloadrunning", false);
                            
                            // Plain items pause by closing their open CAJObject from the download
                            // list; CAJ touch items stop the transfer for their Url.
                            if (!BooksManager.isCajTouch(fdataItem)) {
                                CAJObject  newCaj =
                                        MyFavorites.getInstance().lookupFileFromDownloadList(fdataItem);
                                if (newCaj != null) {
                                    if (newCaj.isOpened()) {
                                        MyFavorites.getInstance().close(newCaj);
                                    }
                                }
                            } else {
                                Object  qrCajUrl = fdataItem.get("Url");
                                if (qrCajUrl != null && !qrCajUrl.toString().isEmpty()) {
                                    MyFavorites.getInstance().getDownloadUtility().stop(qrCajUrl.toString());
                                }
                            }
                        } else {
                            // Resuming: plain items reopen through openbook for download, while
                            // CAJ touch items restart the Url download and, if set, the epub
                            // download, clearing the matching flag first.
                            holder.play.setBackgroundResource(R.drawable.pause);
                            
                            if (!BooksManager.isCajTouch(fdataItem)) {                          //非caj touch文件
                               MyFavorites.getInstance()
                                           .openbook(fdataItem, MyFavorites.FILELOCAL.SERVER,
                                                     MyFavorites.READDOWNLOAD.DOWNLOAD);
                            } else {
                                Object  qrCajUrl = fdataItem.get("Url");
                                Object  epubUrl = fdataItem.get("EPubUrl");

                                if (qrCajUrl != null && !qrCajUrl.toString().isEmpty()) {
                                    
                                    fdataItem.put("downloadrunning", false);
                                    if(TextUtils.isEmpty(qrCajUrl.toString())){
                                        return;
                                    }
                                    MyFavorites.getInstance().downloadQrCaj(fdataItem);
                                }
                                
                                if (epubUrl != null && !epubUrl.toString().isEmpty()) {
                               		fdataItem.put("DownloadingEpub", false);
                               		if(TextUtils.isEmpty(epubUrl.toString())){
                               		    return;
                               		}
                               		MyFavorites.getInstance().downloadEpub(fdataItem);
                                }
                            }
                        }
                        // Runs after either branch: a row drawn while an epub download was active
                        // stops that download; otherwise a plain item that was paused before this
                        // tap and has an EPubUrl key also starts its epub download.
                        if(bDownloadingEpub){
							if(epuburl != null){
								fdataItem.put("DownloadingEpub", false);
	                        	MyFavorites.getInstance().getDownloadUtility()
	                            .stop(epuburl.toString());
							}
                        }else{
                        	if(epuburl != null && !downloadrunning && !BooksManager.isCajTouch(fdataItem)){
                        		MyFavorites.getInstance().downloadEpub(fdataItem);
                        	}
                        }
                    }
                
            });
        }
    }
    
    @Override
    public int getCount() {
        return mAllBooks.size();
    }

    @Override
    public Object getItem(int position) {
        return mAllBooks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever mAllBooks is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder  holder;
        
        // Only new rows are inflated and get a ViewHolder tag; recycled rows reuse their stored
        // holder.
        if (convertView == null) {
            convertView =
                    mInflater.inflate(R.layout.library_download_list_cell, parent, false);
            
            holder = new ViewHolder();
            holder.play = (ImageView)convertView.findViewById(R.id.library_download_list_cell_btn);
            holder.title =
                    (TextView)convertView.findViewById(R.id.library_download_list_cell_booktitle);
            
            holder.size = (TextView)convertView.findViewById(R.id.library_download_list_cell_size);
            
            holder.author =
                    (TextView)convertView.findViewById(R.id.library_download_list_cell_author);
            holder.percent =
                    (TextView)convertView.findViewById(R.id.library_download_list_cell_percent);
            holder.source =
                    (TextView)convertView.findViewById(R.id.library_download_list_cell_source);
            holder.progress =
                    (ProgressBar)convertView.findViewById(R.id.library_download_list_cell_progress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        refreshView(holder, position);
        return convertView;
    }
    
    /**
     * Widget references for one row, kept in the row's tag so findViewById runs once per inflated
     * view.
     */
    private class ViewHolder {
        TextView  title;
        TextView  size;
        TextView  author;
        TextView  source;
        TextView  percent;
        ImageView  play;
        ProgressBar  progress;
    }
}
