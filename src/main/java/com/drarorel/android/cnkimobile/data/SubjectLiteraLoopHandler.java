/*
 * Base for handlers that walk a list of subject items one request chain at a time, filling in each
 * item's update counts and its Chinese and foreign literature lists. For each item, a message
 * looks up the XKCLS row for its CODE to read UPDATECOUNT and FOREIGNUPDATECOUNT. When the Chinese
 * count is non-zero, it fetches up to 10 Chinese records and then up to 10 foreign ones, using the
 * filter the subclass builds in getODataCustomQuery. Every branch, success or failure, ends by
 * posting the next message. After the last item, the callback receives mBackString and the whole
 * list.
 */
package com.drarorel.android.cnkimobile.data;

import android.os.Handler;
import android.os.Message;

import com.drarorel.android.cnkimoble.bean.BaseLiteraListItemBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.bean.SubjectListItemBean;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.JsonParseUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class SubjectLiteraLoopHandler extends Handler {
	protected final static int what_loop = 0X11;
	protected final static int what_stop = 0X12;
	
	protected final static String database_cn = "Literature{CJFD,CAPJ,CDFD,CMFD,CPFD}";
	private final static String database_en = "XSKB_WWWX";
	
	protected int mIndex = -1;
	protected List<BaseLiteraListItemBean> mDataList = new ArrayList<BaseLiteraListItemBean>();
	
	private SubjectLiteraListLoopCallBack mCallBack;
	
	private String mBackString;
	
	/**
	 * The item being processed, kept in a field so the nested callbacks can reach it and pass it
	 * to getODataCustomQuery.
	 */
	private BaseLiteraListItemBean mItemBean;
	
	protected int mItemPageCount;
	
	public SubjectLiteraLoopHandler(String backString,SubjectLiteraListLoopCallBack callback){
		this.mBackString = backString;
		this.mCallBack = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		mIndex++;
		if(mIndex < mDataList.size()){
			mItemBean = mDataList.get(mIndex);
			// Each item must be a SubjectListItemBean, because the filter casts it to read
			// sortcode. For sortcode A001 the filter is CODE eq 'A001', and it asks for page 1
			// with a single row.
			HomeODataUtil.getCommonData("XKCLS", "CODE,ID,UPDATECOUNT,ALLCOUNT,FOREIGNUPDATECOUNT,FOREIGNALLCOUNT","CODE eq '"+
					((SubjectListItemBean)mItemBean).sortcode+"'",
					"","", 1, 1, new BaseODataUtil.ODataCallback() {
						
						@Override
						public void onSucc(String data) {
							// Any parse or lookup error, such as an empty Rows list or a
							// non-numeric count, is swallowed, and the item's counts keep their
							// earlier values.
							try{
								JournalListBean baseBean = GsonUtils.fromJson(data, JournalListBean.class);
								ArrayList<JournalListBean.JournalInfo> cells = baseBean.Rows.get(0).Cells;
								for (int i = 0; i < cells.size(); i++) {
									JournalListBean.JournalInfo jInfo = cells.get(i);
									if(jInfo.Name.equals("UPDATECOUNT")){
										mItemBean.cnUpdateCount = Integer.parseInt(jInfo.Value);
									}else if(jInfo.Name.equals("FOREIGNUPDATECOUNT")){
										mItemBean.enUpdateCount = Integer.parseInt(jInfo.Value);
									}
								}
							}catch(Exception e){
								
							}
							// Only the Chinese update count decides whether to fetch further. With
							// it at 0 the item gets no literature lists, even when the foreign
							// count is non-zero.
							if(mItemBean.cnUpdateCount == 0){
								sendEmptyMessage(what_loop);
							}else{
								LogSuperUtil.d("new_subject_list", "中文有更新,mIndex="+mIndex+",信息data="+data);
								//得到中文的json串
								HomeODataUtil.getCommonCNLiteraData(database_cn,
										getODataCustomQuery(mItemBean), 1, 10,
										new BaseODataUtil.ODataCallback() {
											
											@Override
											public void onSucc(String cnData) {
												LogSuperUtil.i("new_subject_list", "中文data="+cnData);
												List<PagerDirector_lBean> listData_cn = JsonParseUtil.parse2PagerDirector_List(cnData);
												if(mIndex < mDataList.size()){
													BaseLiteraListItemBean itemBean = mDataList.get(mIndex);
													itemBean.cnLiteraList = listData_cn;
													// The foreign request runs only after the Chinese
													// one succeeds for an in-range item. A Chinese
													// failure moves straight to the next item.
													HomeODataUtil.getCommonENLiteraData(database_en,
															getODataCustomQuery(mItemBean),1, 10,
															new BaseODataUtil.ODataCallback() {

																@Override
																public void onSucc(String enData) {
																	LogSuperUtil.i("new_subject_list", "外文data="+enData);
																	List<PagerDirector_lBean> listData_en = JsonParseUtil.parse2PagerDirector_List(enData);
																	if(mIndex < mDataList.size()){
																		BaseLiteraListItemBean itemBean = mDataList.get(mIndex);
																		itemBean.enLiteraList = listData_en;
																	}
																	sendEmptyMessage(what_loop);
																}

																@Override
																public void onFail(String msg) {

																	sendEmptyMessage(what_loop);
																}
															});
												}else{
													sendEmptyMessage(what_loop);
												}
											}

											@Override
											public void onFail(String msg) {
												LogSuperUtil.i("new_subject_list", "msg="+msg);
												sendEmptyMessage(what_loop);
											}
										});
							}
						}

						@Override
						public void onFail(String msg) {
							sendEmptyMessage(what_loop);
						}
					});
		}else{
			if(mCallBack != null){
				mCallBack.onResult(mBackString, mDataList);
			}
		}
	}
	
	/**
	 * Subclasses return the OData filter used for both the Chinese and the foreign literature
	 * request of an item.
	 */
	protected abstract String getODataCustomQuery(BaseLiteraListItemBean item);

	public void setLiteData(List<BaseLiteraListItemBean> dataList,int itemPageCount) {
		mDataList.clear();
		if(dataList != null)mDataList.addAll(dataList);
		mItemPageCount = itemPageCount;
	}

	public void startLoop() {
		sendEmptyMessage(what_loop);
		
	}
	
	public interface SubjectLiteraListLoopCallBack{
		void onResult(String backString,List<BaseLiteraListItemBean> dataList);
	}

}
