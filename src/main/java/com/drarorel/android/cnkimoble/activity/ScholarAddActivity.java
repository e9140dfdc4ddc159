/*
 * Lets the user browse subjects in two levels and follow or unfollow the experts listed under the
 * chosen subject. A horizontal tab lists the grade "1" subjects from the local database, and a
 * vertical tab lists the children of the selected one. Choosing a child looks up its ztdm code and
 * requests a paged expert list, which parseExpertInfosData appends to adapterList. The codes of
 * followed authors sit in codeList, which is shared with the adapter. codeList is filled from the
 * server when logged in, or from the cache for guests, and is reloaded whenever a
 * WriterAttentionEvent arrives. Each response callback compares the code it was sent with against
 * the current ztdm_code and ignores the response if they differ.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.CrectorData;
import com.drarorel.android.cnkimobile.data.JournalData;
import com.drarorel.android.cnkimobile.event.WriterAttentionEvent;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.adapter.Adapter_Scholar_Add;
import com.drarorel.android.cnkimoble.bean.AttentCrectorBean;
import com.drarorel.android.cnkimoble.bean.DataBean;
import com.drarorel.android.cnkimoble.bean.DeletCrectorBean;
import com.drarorel.android.cnkimoble.bean.InterCrectorBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.UserBean;
import com.drarorel.android.cnkimoble.bean.WriterBean;
import com.drarorel.android.cnkimoble.manager.MyLibraryCacheDataManager;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.util.AttentionDBUtils;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.SearchRecordUtil;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;
import com.drarorel.android.cnkimoble.view.ScrollTab;
import com.drarorel.android.cnkimoble.view.VerticalScrollTab;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/*按学科浏览并关注学者*/
public class ScholarAddActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * currentPage1 is the 1-based number of the last page requested, and count1 is the Count from
	 * the last parsed response. Together they decide whether the footer asks for another page.
	 */
	private int currentPage1;
	private int count1;
	private ScrollTab scrollTab;
	private VerticalScrollTab verticalScrollTab;

	private ListView listview;
	private ArrayList<DataBean> firstData;
	private ArrayList<DataBean> secondData;
	/**
	 * Holds the rows parsed from one response only; they are copied into adapterList and then
	 * cleared.
	 */
	private ArrayList<WriterBean> thirdData;
	private ArrayList<String> scrollTabList;
	private ArrayList<String> verticalTabList;
	/**
	 * Backs the adapter. Pages are appended here, and a subject change or an empty result clears
	 * it.
	 */
	private ArrayList<WriterBean> adapterList;
	private ArrayList<String> flowlayoutList;
	
	private Context context;
	/**
	 * The code used for expert queries; it also identifies which responses still apply.
	 */
	String ztdm_code;
	private ListView_FooterView view_footer1;
	private InterCrectorBean interCrectorBean;
	private Adapter_Scholar_Add adapter;
	public LoadDataProgress progress;
	private ViewGroup.MarginLayoutParams lp;
	
	/**定制相关*/
	private Button dingzhi;
	private AttentCrectorBean attBean;
	private DeletCrectorBean deletBean;
	/**
	 * Passed into the adapter, so it must be changed in place for the adapter to see the new
	 * followed state.
	 */
	private ArrayList<String> codeList;  //订阅的作者列表
	private String usname;
	private String ustoken;
	private UserBean usbean;
	/**
	 * Fields of the last writer followed or unfollowed, joined with "_._"; the attention handler
	 * reads it when the result arrives, so it describes only the most recent request.
	 */
	private String attentionInfo;

    public final static String[] dataArray = {
    	"12801",
    	"12804",
    	"12805",
    	"12806",
    	"12807",
    	"12802",
    	"12803",
    };
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crector_add);
		
		context = this;
		initView();
		initData();
		
		EventBus.getDefault().register(this);
	}
	
	@Override
    protected void onDestroy() {
		super.onDestroy();
		
		// Pairs with the register in onCreate, so a destroyed activity no longer receives
		// WriterAttentionEvent.
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			// When CommonUtils.isInStack reports false, MainActivity is started before this screen
			// finishes.
			if(CommonUtils.isInStack(context)){
				finish();
			} else {
				Intent intent = new Intent(context, MainActivity.class);
				startActivity(intent);
				finish();
			}
		} else if (id == R.id.search) {
			Intent intent = new Intent(context, Scholar_searchActivity.class);
			startActivity(intent);
		}
	}
	
	private void initView(){
		// codeList must exist before the adapter is built. A logged-in user's list arrives
		// asynchronously through handler0; a guest's list is read from the cache right away.
		codeList = new ArrayList<String>();
		attBean = new AttentCrectorBean();
	    deletBean = new DeletCrectorBean();
		
		if (MainActivity.getMyCnkiAccount().isLogin()){
	    	getMyAttentionData();
	    } else {
	    	fillCodeList();
	    }
		
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayout);

		progress = new LoadDataProgress(context);
		frameLayout.addView(progress);
		
		ImageView back = (ImageView) findViewById(R.id.back);
		ImageView search = (ImageView) findViewById(R.id.search);
		
		scrollTab = (ScrollTab) findViewById(R.id.scrollTab);
		scrollTab.setTabTextColor(Color.rgb(0x66, 0x66, 0x66));
		scrollTab.setTabTextSize(28);
		scrollTab.setTabSelectColor(Color.rgb(0x2A, 0x83, 0xD3));
		verticalScrollTab = (VerticalScrollTab) findViewById(R.id.verticalScrollTab);
		scrollTab.setTabBackgroundResource(R.drawable.selector_attention_scrolltab);
		verticalScrollTab.setTabBackgroundResource(R.drawable.selector_left_blue);
		verticalScrollTab.setTabTextColor(Color.rgb(0x66, 0x66, 0x66));
		verticalScrollTab.setTabTextSize(28);
		verticalScrollTab.setTabSelectColor(Color.rgb(0x2A, 0x83, 0xD3));
		
		listview = (ListView) findViewById(R.id.listview);
		
		firstData = new ArrayList<DataBean>();
		secondData = new ArrayList<DataBean>();
		thirdData = new ArrayList<WriterBean>();
		// Replaces the empty list made just above with the grade "1" subjects; the tab indices
		// later map onto this list.
		firstData = AttentionDBUtils.getSubjectsByGrade(this, "1");
		verticalTabList = new ArrayList<String>();
		adapterList = new ArrayList<WriterBean>();
		
		currentPage1 = 1;
		view_footer1 = new ListView_FooterView(getApplicationContext());
		view_footer1.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		view_footer1.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener(){

			@Override
			public void onFooterLoading() {
				// 每页 9 条，未加载完时请求下一页
				if (currentPage1 * 9 < count1) {
					// The page number goes up before the request is sent, and a failed request
					// lowers it again. On failure the rows already loaded are kept.
					currentPage1++;
					// Captured so that a page arriving after the subject has changed is dropped
					// instead of being appended to the new list.
					final String pageCode = ztdm_code;
					JournalData.getExpertInfo(ztdm_code, currentPage1, new OkHttpUtil.MyOkHttpCallBack(){

						@Override
						public void onFail(String result) {
							LogSuperUtil.i("scholar_search", "result=" + result);
							if (!pageCode.equals(ztdm_code)) {
								return;
							}
							currentPage1--;
							view_footer1.setState(1);
						}

						@Override
						public void onSucc(String result) {
							LogSuperUtil.i("scholar_search", "result=" + result);
							if (!pageCode.equals(ztdm_code)) {
								return;
							}
							parseExpertInfosData(result);
						}
						
					});
				} else {
					TipManager.getInstance().show(ScholarAddActivity.this, "-10184");
					view_footer1.setState(3);
				}
			}
		});
		// The adapter calls back here when its follow control is used. The button found in the row
		// view is stored in dingzhi so the attention handler can change its selection once the
		// server answers.
		adapter = new Adapter_Scholar_Add(context, adapterList, codeList, new AdapterCallBack1(){

			@Override
			public void focus(WriterBean writer, View v) {
				//判断是否登录
	    	    if (MainActivity.getMyCnkiAccount().isLogin()){
		    	   // The logged-in path builds attBean with the token stored by getMyAttentionData
		    	   // and sends the request; the result comes back through mHandlerAttention.
		    	   attBean.setCode(writer.getCode());
				   attBean.setContributor(writer.getContributor());
				   attBean.setInvestigation(writer.getInvest());
				   attBean.setName(writer.getName());
				   attBean.setUsertoken(ustoken);
		    	   attentionInfo = writer.getName() + "_._" + writer.getPublish() + "_._" + writer.getReference() + "_._" + writer.getDownload()+"_._"+writer.getCode()
					+"_._"+writer.getContributor()+"_._"+writer.getInvest();
			 //订阅网络请求
		     CrectorData.getCrectorData(mHandlerAttention, attBean);
		      
			 dingzhi = (Button)v.findViewById(R.id.dingzhi);
	    	} else {
	    		// The guest path stores the writer in the cache, rebuilds codeList from the cache,
	    		// and posts an event with like set to true.
	    		MyLibraryCacheDataManager.addCreator2Cache(writer);
	    		refreshSelectState();
	    		triggerEvent(true);
	    	}
			}

			@Override
			public void unFocus(WriterBean writer, View v) {
				 // Unfollowing does not check login here; it always sends a delete request with
				 // the stored token.
				 deletBean.setCode(writer.getCode());
		    	 deletBean.setUsertoken(ustoken);
		    	 attentionInfo = writer.getName() + "_._" + writer.getPublish() + "_._" + writer.getReference() + "_._" + writer.getDownload()+"_._"+writer.getCode()
				+"_._"+writer.getContributor()+"_._"+writer.getInvest();
		    	 CrectorData.deletCrectorData(mHandlerAttention, deletBean);
				 dingzhi = (Button)v.findViewById(R.id.dingzhi);
			}
			
		});
		
		// The footer stays hidden until a page has been parsed.
		view_footer1.setNoFooter();
		
		listview.addFooterView(view_footer1);
		listview.setAdapter(adapter);
		listview.setFocusable(false);
		
		back.setOnClickListener(this);
		search.setOnClickListener(this);
		
		scrollTabList = new ArrayList<String>();
		// One horizontal tab per top-level subject, in the same order as firstData, so a tab index
		// can be used directly as a firstData index.
		for (int i = 0; i < firstData.size(); i++) {
			Log.i("Tag", "name" + firstData.get(i).getName());
			scrollTabList.add(firstData.get(i).getName());
		}
		scrollTab.addItemViews(scrollTabList);
		scrollTab.setOnTabItemClickListener(new ScrollTab.OnTabItemClickListener() {
			
			@Override
			public void tabItemOnclick(int index) {
				updateData(index);
			}
		});
		
		verticalScrollTab.setOnTabItemClickListener(new VerticalScrollTab.OnTabItemClickListener() {
			
			@Override
			public void tabItemOnclick(int index) {
				getThirdData(index);
			}
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// The footer view is added after the data rows, so a position equal to
					// adapterList.size() is the footer and is ignored.
					if (position < adapterList.size()) {
						WriterBean writer = adapterList.get(position);
						Intent intent = new Intent(mContext, ScholarHomePageActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("code", writer.getCode());
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			});
	}
	
	private void initData(){
		int pos = 0;
		updateData(pos);
	}
	
	/**
	 * Loads the children of firstData[pos] into secondData, rebuilds the vertical tabs, selects
	 * the first one and loads its experts. getThirdData(0) needs secondData to have at least one
	 * entry.
	 */
	private void updateData(int pos) {
		secondData.clear();
		verticalTabList.clear();
		secondData.addAll(AttentionDBUtils.getData(context, firstData.get(pos).getCode()));
		for (int i = 0; i < secondData.size(); i++) {
			verticalTabList.add(secondData.get(i).getName());
		}
		verticalScrollTab.removeAllItemViews();
		verticalScrollTab.addItemViews(verticalTabList);
		verticalScrollTab.setCurrentItem(0);
		getThirdData(0);
	}
	
	/**
	 * Resolves the ztdm code of the selected child subject, clears the list, resets paging to page
	 * 1 and requests the first page.
	 */
	private void getThirdData(int pos) {
		// Progress is set to state 0 before the code check. When no ztdm_code is found, the list is
		// emptied and progress goes to state 1 before returning.
		progress.setState(0);
		
		String subjectCode = secondData.get(pos).getCode();
		ztdm_code = AttentionDBUtils.getSubjectZtdmCode(context, subjectCode);
		if (TextUtils.isEmpty(ztdm_code)) {
			adapterList.clear();
			adapter.notifyDataSetChanged();
			view_footer1.setNoFooter();
			progress.setState(1);
			return;
		}
		
		LogSuperUtil.i("mycreator", "subjectCode=" + subjectCode + ",ztdm_code=" + ztdm_code);
		thirdData.clear();
		adapterList.clear();
		adapter.notifyDataSetChanged();
		
		currentPage1 = 1;
		view_footer1.setNoFooter();
		
		// Compared in both callbacks, so that only the most recently chosen subject can change the
		// list or the progress view.
		final String requestCode = ztdm_code;
		JournalData.getExpertInfo(ztdm_code, 1, new OkHttpUtil.MyOkHttpCallBack(){

			@Override
			public void onFail(String result) {
				LogSuperUtil.i("scholar_search", "result=" + result);
				if (!requestCode.equals(ztdm_code)) {
					return;
				}
				adapterList.clear();
				adapter.notifyDataSetChanged();
				progress.setState(1);
			}

			@Override
			public void onSucc(String result) {
				LogSuperUtil.i("scholar_search", "result=" + result);
				if (!requestCode.equals(ztdm_code)) {
					return;
				}
				parseExpertInfosData(result);
			}
			
		});
	}

	private void notifyDataChanged() {
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Runs on the main thread for every WriterAttentionEvent, including those posted by this
	 * activity, and reloads the followed list from the server.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(WriterAttentionEvent event) {
		getMyAttentionData();
	}
	
	private void triggerEvent(boolean like) {
		EventBus.getDefault().post(new WriterAttentionEvent(like));
	}

	
	//订阅作者
    private Handler mHandlerAttention = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
        	String results = (String) msg.obj;
       	    int what = msg.what;
            switch (what) { 
			case 0:
				try {
			    	 JSONObject jsonObject = new JSONObject(results);
			    	 if(jsonObject.has("result")){
			    		 String result = jsonObject.getString("result");
			    		 if(result.equals("true")){
			    			 // Removes the local record keyed by the user name and attentionInfo,
			    			 // then clears the stored button's selection and posts an event with
			    			 // like set to false.
			    			 SearchRecordUtil.deleteAttention(getApplicationContext(), usname, attentionInfo);  
			    			 //修改定制按钮
			    			 dingzhi.setSelected(false);
			    			 TipManager.getInstance().show(ScholarAddActivity.this, "-10060");
			    			 
			    			 triggerEvent(false);
			    		 } else {
			    			 TipManager.getInstance().show(ScholarAddActivity.this, "-10061");
			    		 }
			    	 }
			     } catch (JSONException e) {
			    	 e.printStackTrace();
			     }
				break;
			case 1:
				try {
			      	 JSONObject jsonObject = new JSONObject(results);
			      	 if(jsonObject.has("result")){
			      		 String result = jsonObject.getString("result");
			      		if(result.equals("true")){
			    			 // Stores the followed writer locally under the user name before the
			    			 // button is shown as selected.
			    			 SearchRecordUtil.putAttention(getApplicationContext(), usname, attentionInfo);     			
			    			 SharedPreferences preferences = getSharedPreferences("attention",Context.MODE_PRIVATE);
			    			 String user_list = preferences.getString(usname, "");
			    			 dingzhi.setSelected(true);
			    			 TipManager.getInstance().show(ScholarAddActivity.this, "-10059");
			    			 
			    			 triggerEvent(true);
			    		 } else {
			    			 // TipManager first tries to show a tip taken from the response body;
			    			 // if that returns false, the generic failure tip is shown instead.
			    			 if (msg.obj != null && !TipManager.getInstance().show(ScholarAddActivity.this, new JSONTokener(msg.obj.toString())))
			    				{
			    					TipManager.getInstance().show(ScholarAddActivity.this, "-10063");
			    				}
			    		 }
			          } else {
							TipManager.getInstance().show(ScholarAddActivity.this, "-10063");
			          }
			      } catch (JSONException e) {
			    	   e.printStackTrace();
			      }  
				break;
			case 3:
	            TipManager.getInstance().show(ScholarAddActivity.this, "-10063");
	            break;
	        } 
        }
         
    };
    
    //填充已关注作者
    private void fillCodeList(){
    	// Rebuilds codeList from the writers in the creator cache; used for guests and after a
    	// guest follows someone.
    	codeList.clear();
    	List<WriterBean> list = MyLibraryCacheDataManager.getCreatorCacheDataList();
    	for(int i = 0;i<list.size();i++) {
    		codeList.add(list.get(i).getCode());
    	}
    }
    
    //获取已关注作者列表
    private Handler handler0 = new Handler() {	
	 @Override
	 public void handleMessage(Message msg) {
		 String result = (String)msg.obj;
		 LogSuperUtil.i("writer_attention", "result=" + result);
		 Gson gson = new Gson();
		 try 
		 {
			 JSONObject jsonobject = new JSONObject(result);
			 if(jsonobject.has("data")) 
			 {   
				 codeList.clear();
				 JSONArray jsonArray = new JSONArray(jsonobject.getString("data"));
				 for(int i=0 ;i < jsonArray.length(); i++) 
				 {
					 WriterBean writerBean = new WriterBean();
					 JSONObject dataObject = (JSONObject) jsonArray.get(i);
					 interCrectorBean = new InterCrectorBean();
					 interCrectorBean = gson.fromJson(dataObject.toString(), InterCrectorBean.class);
					 Log.i("Tag", "code" + interCrectorBean.getCode());
					 if (!codeList.contains(interCrectorBean.getCode())) {
						 codeList.add(interCrectorBean.getCode());
						 adapter.notifyDataSetChanged();
					 }
					 
				 }    
			 }
		  } 
		  catch (JSONException e) 
		  {
			  e.printStackTrace();
		  }
		 
	  } 
   };
   
   
   /**
    * Implemented inline in initView and handed to the adapter for its follow and unfollow actions.
    */
   public interface AdapterCallBack1 {
       void focus(WriterBean writer, View v);
       void unFocus(WriterBean writer, View v);
   }
   
 /**
  * 获取我关注的作者数据
  */	
	private void getMyAttentionData(){
		// Also refreshes usname and ustoken, which the follow and unfollow requests and the
		// handlers use. A request is sent only when the token is non-empty.
		LogSuperUtil.i("writer_attention", "\u83b7\u53d6\u6211\u5173\u6ce8\u7684\u4f5c\u8005", 1);
		usname = MainActivity.getMyCnkiAccount().getUserName();
		ustoken =MainActivity.GetSyncUtility().getToken(); 
		usbean = new UserBean();
		if (!TextUtils.isEmpty(ustoken)) {
			usbean.setUsertoken(ustoken);
			CrectorData.getListCrectorData(handler0, usbean, 0);
		}
	}
	
	/**
	 * Same flow as parseExpertInfosData, but it maps cells named Name, Code, Investigation,
	 * Contributor, CitedTimes, DownloadedTimes and LiteratureNumber.
	 */
	private void parseCreatorsData(String data){
		try {
			JournalListBean jlb = GsonUtils.fromJson(data, JournalListBean.class);
			if (jlb != null) {
				count1 = jlb.Count;
				if (count1 == 0) {
					adapterList.clear();
					view_footer1.setState(3);
					adapter.notifyDataSetChanged();
					progress.setState(1);
					return;
				}
				ArrayList<JournalListBean.JournalBean> journalBeans = jlb.Rows;
				if (journalBeans != null) {
					for(JournalListBean.JournalBean jb : journalBeans) {
						ArrayList<JournalListBean.JournalInfo> journalInfos = jb.Cells;
						WriterBean wb = new WriterBean();
						for(JournalListBean.JournalInfo ji : journalInfos) {
							if ("Name".equals(ji.Name)) {
								wb.setName(ji.Value.replace("#", "").replace("$", ""));
							} else if ("Code".equals(ji.Name)) {
								wb.setCode(ji.Value);
							} else if ("Investigation".equals(ji.Name)) {
								wb.setInvest(ji.Value);
							} else if ("Contributor".equals(ji.Name)) {
								wb.setContributor(ji.Value);
							} else if ("CitedTimes".equals(ji.Name)) {
								wb.setReference(ji.Value);
							} else if ("DownloadedTimes".equals(ji.Name)) {
								wb.setDownload(ji.Value);
							} else if ("LiteratureNumber".equals(ji.Name)) {
								wb.setPublish(ji.Value);
							}
						}
						thirdData.add(wb);
					}
				
					adapterList.addAll(thirdData);
					thirdData.clear();
					adapter.notifyDataSetChanged();
					view_footer1.setState(1);
					progress.setState(2);
				} else {
					adapterList.clear();
					adapter.notifyDataSetChanged();
					progress.setState(1);
				}
			} else {
				adapterList.clear();
				adapter.notifyDataSetChanged();
				progress.setState(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Appends one WriterBean per row, with each cell assigned by its name. A Count of 0 clears the
	 * list and sets the footer to state 3. Rows that were parsed show progress state 2, and a null
	 * body or null Rows shows state 1. Any exception is only printed, which leaves the list and
	 * progress as they were.
	 */
	private void parseExpertInfosData(String data){
		try {
			JournalListBean jlb = GsonUtils.fromJson(data, JournalListBean.class);
			if (jlb != null) {
				count1 = jlb.Count;
				if (count1 == 0) {
					adapterList.clear();
					view_footer1.setState(3);
					adapter.notifyDataSetChanged();
					progress.setState(1);
					return;
				}
				ArrayList<JournalListBean.JournalBean> journalBeans = jlb.Rows;
				if (journalBeans != null) {
					for(JournalListBean.JournalBean jb : journalBeans) {
						ArrayList<JournalListBean.JournalInfo> journalInfos = jb.Cells;
						WriterBean wb = new WriterBean();
						for(JournalListBean.JournalInfo ji : journalInfos) {
							if ("EXPERTNAME".equals(ji.Name)) {
								// '#' and '$' are removed from names, so "A#B$" becomes "AB".
								wb.setName(ji.Value.replace("#", "").replace("$", ""));
							} else if ("EXPERTCODE".equals(ji.Name)) {
								wb.setCode(ji.Value);
							} else if ("RESEARCHFIELD168".equals(ji.Name)) {
								wb.setInvest(ji.Value);
							} else if ("UNITLEVEL1".equals(ji.Name)) {
								wb.setContributor(ji.Value);
							} else if ("CITEDCNT".equals(ji.Name)) {
								wb.setReference(ji.Value);
							} else if ("DOWNLOADCNT".equals(ji.Name)) {
								wb.setDownload(ji.Value);
							} else if ("ARTICLECNT".equals(ji.Name)) {
								wb.setPublish(ji.Value);
							}
						}
						thirdData.add(wb);
					}
				
					// Appending rather than replacing is what lets later pages extend the list;
					// getThirdData clears adapterList before page 1 is requested.
					adapterList.addAll(thirdData);
					thirdData.clear();
					adapter.notifyDataSetChanged();
					view_footer1.setState(1);
					progress.setState(2);
				} else {
					adapterList.clear();
					adapter.notifyDataSetChanged();
					progress.setState(1);
				}
			} else {
				adapterList.clear();
				adapter.notifyDataSetChanged();
				progress.setState(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Used on the guest path, where the cache has just changed, to sync codeList and redraw the
	 * rows.
	 */
	private void refreshSelectState(){
		fillCodeList();
		notifyDataChanged();
	}
}
