/*
 * Walks a list of theme items one at a time, building a search string for each from its saved
 * search pattern and fetching matching literature, then reports the filled list through a
 * callback. For each item, the first type in the pattern's content map selects the database. A
 * PatternContentLoopHandler turns that type's pattern contents into a search string, and the
 * Chinese request uses it with a page size of twice mItemPageCount. When that request returns
 * records and the type is a literature database, a foreign request follows with the same search
 * string. Each path posts what_loop to move on, and the callback fires once mIndex passes the end.
 */
package com.drarorel.android.cnkimobile.data;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.drarorel.android.cnkimobile.searchpattern.DownSearchPattern;
import com.drarorel.android.cnkimobile.seniorsearch.PatternContentLoopHandler;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.bean.ThemeLiteraListItemBean;
import com.drarorel.android.cnkimoble.util.JsonParseUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.SearchParmJsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThemeLiteraListLoopHandler extends Handler {
	private final static int what_loop = 0X11;
	private final static int what_stop = 0X12;
	
	private final static String database_en = "XSKB_WWWX";
	private int mIndex = -1;
	private List<ThemeLiteraListItemBean> mDataList = new ArrayList<ThemeLiteraListItemBean>();
	
	private ThemeLiteraListLoopCallBack mCallBack;
	
	private String mBackString;
	
	private int mItemPageCount;
	
	/**
	 * Search string of the item currently being fetched. It is overwritten for each item, so
	 * getSearchContent returns the latest one.
	 */
	private String mSearchContent;
	
	public String getSearchContent() {
		return mSearchContent;
	}

	public ThemeLiteraListLoopHandler(String backString,ThemeLiteraListLoopCallBack callback){
		this.mBackString = backString;
		this.mCallBack = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case what_loop:
			mIndex++;
			if(mIndex < mDataList.size()){
				//加载中英文
				Map<String, List<DownSearchPattern.PatternContent>> map = mDataList.get(mIndex).searchPatternBean.getContentMap();
				// Uses whichever key the map's iterator yields first. The content map must hold at
				// least one entry, or next() throws NoSuchElementException.
				final String typeen = map.keySet().iterator().next();
				SearchParmJsonUtils.getInstance().getAllTypes().indexOf(typeen);
				List<DownSearchPattern.PatternContent> list = map.get(typeen);
				PatternContentLoopHandler patternContentLoopHandler = new PatternContentLoopHandler();
				patternContentLoopHandler.init(list,new PatternContentLoopHandler.PatternContentLoopHandlerCallBack(){

					@Override
					public void onResult(String searchContent) {
						mSearchContent = searchContent;
						// Foreign data is requested only for literature types, such as
						// "Literature{CJFD,CAPJ}" or exactly "XSKB_WWWX". Any other type moves on
						// after the Chinese result.
						final boolean isLitera = typeen.contains("Literature{") || typeen.equals(database_en);
						// With mItemPageCount 5, this asks for page 1 with 10 records.
						HomeODataUtil.getCommonCNLiteraData(typeen,searchContent,1, mItemPageCount*2,
								new BaseODataUtil.ODataCallback() {
									@Override
									public void onSucc(String cnData) {
										LogSuperUtil.i("theme_literature_list", "中文文献data="+cnData);
										// The pair carries the parsed record list first and the
										// total count second, and the count is stored as
										// cnUpdateCount.
										Pair pairData_cn = JsonParseUtil.parse2LiteraList(cnData);
										List<PagerDirector_lBean> listData_cn = (List<PagerDirector_lBean>) pairData_cn.first;
										if(mIndex < mDataList.size()){
											ThemeLiteraListItemBean itemBean = mDataList.get(mIndex);
											itemBean.cnUpdateCount = (Integer) pairData_cn.second;
											itemBean.cnLiteraList = listData_cn;
											// An empty Chinese result skips the foreign request
											// for this item.
											if(listData_cn.size() == 0){
												//中文没有数据
												ThemeLiteraListLoopHandler.this.sendEmptyMessage(what_loop);
											}else{
												if(isLitera){
													LogSuperUtil.d("theme_literature_list", "请求外文文献数据");
													//有中文数据 并且中文为文献 再请求外文
													HomeODataUtil.getCommonENLiteraData(database_en,
															ThemeLiteraListLoopHandler.this.mSearchContent,1, mItemPageCount*2,
															new BaseODataUtil.ODataCallback() {
			
																@Override
																public void onSucc(String enData) {
																	LogSuperUtil.i("theme_literature_list", "外文文献data="+enData);
																	List<PagerDirector_lBean> listData_en = JsonParseUtil.parse2PagerDirector_List(enData);
																	if(mIndex < mDataList.size()){
																		ThemeLiteraListItemBean itemBean = mDataList.get(mIndex);
																		itemBean.enLiteraList = listData_en;
																	}
																	ThemeLiteraListLoopHandler.this.sendEmptyMessage(what_loop);
																}
			
																@Override
																public void onFail(String msg) {
																	LogSuperUtil.i("theme_literature_list", "msg="+msg);
																	ThemeLiteraListLoopHandler.this.sendEmptyMessage(what_loop);
																}
															});
												}else{
													//不请求外文数据 直接进入下一项
													LogSuperUtil.d("theme_literature_list", "不请求外文数据，typeen="+typeen);
													ThemeLiteraListLoopHandler.this.sendEmptyMessage(what_loop);
												}
												
											}
										}else{
											//已经越界了
											ThemeLiteraListLoopHandler.this.sendEmptyMessage(what_loop);
										}
									}

									@Override
									public void onFail(String msg) {
										ThemeLiteraListLoopHandler.this.sendEmptyMessage(what_loop);
									}
								});
					}});
				// The Chinese request starts only when the pattern handler calls onResult. If that
				// callback never comes, no further what_loop is posted and the walk does not
				// advance.
				patternContentLoopHandler.startLoop();
			}else{
				//已经循环结束 返回
				if(mCallBack != null){
					mCallBack.onResult(mBackString, mDataList);
				}
			}
			break;
		case what_stop:
			
			break;
		}
		
	}

	public void setLiteData(List<ThemeLiteraListItemBean> dataList,int itemPageCount) {
		mDataList.clear();
		if(dataList != null)mDataList.addAll(dataList);
		mItemPageCount = itemPageCount;
	}

	public void startLoop() {
		sendEmptyMessage(what_loop);
		
	}
	
	public void stopLoop(){
		sendEmptyMessage(what_stop);
	}
	
	public interface ThemeLiteraListLoopCallBack{
		void onResult(String backString,List<ThemeLiteraListItemBean> dataList);
	}

}
