/*
 * Fetches literature lists for a series of subject items one at a time on the handler's thread,
 * then hands the filled list back through a callback. setLiteData loads the items and page size,
 * and startLoop posts the first message. Each message advances mIndex and issues one request for
 * that item's sortcode. The request's success or failure posts the next message, so only one
 * request is outstanding at a time. Once mIndex passes the end, the callback receives mBackString
 * and the list.
 */
package com.drarorel.android.cnkimobile.data;

import android.os.Handler;
import android.os.Message;

import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.bean.SubjectListItemBean;
import com.drarorel.android.cnkimoble.util.JsonParseUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import java.util.ArrayList;
import java.util.List;

public class SubjectListLoopHandler extends Handler {
	private final static int what_loop = 0X11;
	private final static int what_stop = 0X12;
	
	private final static String database_cn = "Literature{CJFD,CAPJ,CDFD,CMFD,CPFD}";
	/**
	 * Starts at -1 so the first message moves it to 0. Only the constructor sets it; setLiteData
	 * does not reset it.
	 */
	private int mIndex = -1;
	private List<SubjectListItemBean> mDataList = new ArrayList<SubjectListItemBean>();
	
	private SujectListLoopCallBack mCallBack;
	
	private String mBackString;
	
	private int mItemPageCount;
	
	public SubjectListLoopHandler(String backString,SujectListLoopCallBack callback){
		this.mBackString = backString;
		this.mCallBack = callback;
	}

	@Override
	public void handleMessage(Message msg) {

		mIndex++;
		if(mIndex < mDataList.size()){
			HomeODataUtil.getSubjectLitertureData(database_cn,mDataList.get(mIndex).sortcode,
					1,mItemPageCount,new BaseODataUtil.ODataCallback(){

						@Override
						public void onSucc(String data) {
							LogSuperUtil.i("new_subject_list", "data="+data);
							List<PagerDirector_lBean> listData = JsonParseUtil.parse2PagerDirector_List(data);
							// Checks bounds before storing the parsed list on the current item. A
							// failed request leaves that item's list as it was.
							if(mIndex < mDataList.size()){
								SubjectListItemBean itemBean = mDataList.get(mIndex);
								itemBean.pagerDirectorLBeanList = listData;
							}
							sendEmptyMessage(what_loop);
						}

						@Override
						public void onFail(String msg) {
							
							sendEmptyMessage(what_loop);
						}});
		}else{
			if(mCallBack != null){
				mCallBack.onResult(mBackString, mDataList);
			}
		}
	}

	public void setLiteData(List<SubjectListItemBean> dataList,int itemPageCount) {
		mDataList.clear();
		if(dataList != null)mDataList.addAll(dataList);
		mItemPageCount = itemPageCount;
	}

	public void startLoop() {
		sendEmptyMessage(what_loop);
		
	}
	
	public interface SujectListLoopCallBack{
		void onResult(String backString,List<SubjectListItemBean> dataList);
	}

}
