/*
 * Shows a detail page with a logo, name, region, website and counts, followed by a paged list of
 * entries loaded from the server. initView reads the "id" and "type" extras and requests the
 * detail data; handler_boshuo parses the reply, fills the header views, and then asks for page 1
 * of the list, passing bean.DM and the statistical range. handler1 appends each page's rows to
 * boshuo_list, which backs the adapter, and sets the footer state; the footer listener asks for
 * further pages while currentPage * 9 is below count. Tapping a row sends its fields through
 * PersonNetImp and then opens it with CheckLiteratureType.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.LiteratureDetailData;
import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimobile.person.net.PersonNetImp;
import com.drarorel.android.cnkimobile.person.net.ScanrecordNetImp;
import com.drarorel.android.cnkimoble.adapter.Adapter_BoShuo_ListView;
import com.drarorel.android.cnkimoble.bean.BoShuoBean;
import com.drarorel.android.cnkimoble.bean.BoShuoListBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.ImageLoad;
import com.drarorel.android.cnkimoble.util.JsonParseUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.ShareTool;
import com.drarorel.android.cnkimoble.util.ShareWindow;
import com.drarorel.android.cnkimoble.util.URLSpanNoUnderline1;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.drarorel.android.cnkimoble.view.LoadProgress;
import com.drarorel.android.server.ServerAddr;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BoShuoActivity extends DetailParentActivity implements View.OnClickListener {


	private ImageView iv;
	private TextView title, title1, place, em;
	private ListView listview;
	private TextView email ,publications_download1,publications_download3,sum_count;
	private TextView cont ,cont1;
	private LinearLayout info_basic,ll_horizontal,ll_tv;
	private ImageView iv3;
	private TextView tv1;
	/**
	 * Stays null until handler_boshuo parses the detail reply, so showShare does nothing before
	 * then.
	 */
	private BoShuoBean bean;
	private Adapter_BoShuo_ListView mAdapter;

	/**
	 * Filled page by page in handler1 and never cleared, so each new page is added after the
	 * earlier ones.
	 */
	private ArrayList<BoShuoListBean> boshuo_list;

	private String id_2 ,type;
	/**
	 * Holds whether the extra info rows under ll_tv are expanded; onClick flips it on each tap.
	 */
	private boolean clicked = false;
	private ImageView share;
	private ShareWindow menuWindow;
	private FrameLayout frameLayout;
	public LoadProgress progress;// 读取动画
	private GeneralNoContentView mNoContentView;// 暂无内容布局
	/**
	 * Total row count taken from the last list reply; it decides when paging stops.
	 */
	private int count;

	/**
	 * The page last requested, starting at 1; the footer listener raises it before asking for the
	 * next page.
	 */
	private int currentPage = 1;
	private ListView_FooterView view_footer;// 分页加载
	private ImageView back;
	/**
	 * Set from the detail reply; it picks whether a list request is made and which odatatype a row
	 * tap sends.
	 */
	private String mStatisticalRange;

	// 设置返回的值的处理
	private Handler handler_boshuo = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String str = msg.getData().getString("result");
			bean = JsonParseUtil.parseBoShuo(str);
			// A reply with no Id counts as a failed load: loading ends, the no-content view is
			// shown and a network toast appears.
			if(TextUtils.isEmpty(bean.Id)){
				progress.setState(2);
				mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
				CommonUtils.showToast(BoShuoActivity.this, getString(R.string.check_network));
			}else{
				String image_url = ServerAddr.IMAGE_URL_BOSHI + bean.LOGO
						+ ".jpg";
				LogSuperUtil.i("Tag", "image_url" + image_url);
				// 加载机构图标
				if(UserData.canDownloadImage()){
				ImageLoad.newInstance(
						BoShuoActivity.this.getApplicationContext()).displayImage(image_url,iv);
				}
				String statisticalRange = bean.StatisticalRange;
				mStatisticalRange = statisticalRange;
				title1.setText(mStatisticalRange);
				String title_ = bean.NAME;
				title.setText(title_);
				String province = bean.PROVINCE;
				place.setText(getString(R.string.region) + province);
				String email_ = bean.Website;
				// With no website, both website rows are hidden and no link span is built.
				if(email_.isEmpty()){
					em.setVisibility(View.GONE);
					email.setVisibility(View.GONE);
				}else{
					SpannableString ss = new SpannableString(email_);
					int length = ss.length();
					 // The span covers the whole website text so that any tap on it opens the link.
					 ss.setSpan(new URLSpanNoUnderline1(email_), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					 em.setText(ss);
					 em.setMovementMethod(LinkMovementMethod.getInstance());
				}
				String publications = bean.DocCount;
				publications_download3.setText(getString(R.string.total_dispatch)+publications);
				String publications_download = bean.CitedTimes;
				String sum_count_ = bean.DownloadedTimes;
				publications_download1.setText(getString(R.string.total_citation)+publications_download);
				sum_count.setText(getString(R.string.total_downloads)+sum_count_);

				// Only non-empty fields add a line, each ending in a newline, so cont is empty
				// when all three are missing.
				String cont_ = "";
				if (!TextUtils.isEmpty(bean.CY_NAME)) {
					cont_ += getString(R.string.old_name)+ bean.CY_NAME +"\n";
				}
				if (!TextUtils.isEmpty(bean.PROVINCE)) {
					cont_ += getString(R.string.region)+ bean.PROVINCE +"\n";
				}
				if (!TextUtils.isEmpty(bean.Website)) {
					cont_ += getString(R.string.official_web)+ bean.Website +"\n";
				}
				cont.setText(cont_);

				String cont1_ = "";
				if (!TextUtils.isEmpty(bean.DocCount)) {
					cont1_ += getString(R.string.jouranl_liter)+ ": "+bean.DocCount +getString(R.string.lipi) + "\n";
				}
				if (!TextUtils.isEmpty(bean.CitedTimes)) {
					cont1_ += getString(R.string.total_citation)+ bean.CitedTimes +getString(R.string.ci) + "\n";
				}
				if (!TextUtils.isEmpty(bean.DownloadedTimes)) {
					cont1_ += getString(R.string.total_downloads)+ bean.DownloadedTimes +getString(R.string.ci) + "\n";
				}
				cont1.setText(cont1_);

				// A list request is made only when the range equals one of these three strings;
				// for any other value the list stays empty and loading never ends here.
				if(mStatisticalRange.equals(getString(R.string.text_doctor))){

					try {
						LiteratureDetailData.getBoShuoList(handler1, bean.DM, mStatisticalRange, currentPage);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

				}else if(mStatisticalRange.equals(getString(R.string.text_master))){
					try {
						LiteratureDetailData.getBoShuoList(handler1, bean.DM, mStatisticalRange, currentPage);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}else if(mStatisticalRange.equals(getString(R.string.comprehensive))){
					try {
						LiteratureDetailData.getBoShuoList(handler1, bean.DM, mStatisticalRange, currentPage);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

				}

			}
			
			

		}

	};
	/**
	 * Receives each list page under "result" and turns its rows into BoShuoListBean entries.
	 */
	private Handler handler1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			JournalListBean journalBeanList = null;
			// Malformed JSON ends the loading state and drops the page without changing the list.
			try {
				journalBeanList = GsonUtils.fromJson(result, JournalListBean.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				progress.setState(2);
				return;
			}
			if (journalBeanList != null) {
				count = journalBeanList.Count;//传递数据的总量

				ArrayList<JournalListBean.JournalBean> Rows = journalBeanList.Rows;// 文献数据
				if (Rows != null) {
					for (JournalListBean.JournalBean literature : Rows) {
						ArrayList<JournalListBean.JournalInfo> literatureCells = literature.Cells;

						String type = literature.Type;
						String Id = literature.Id;
						// Removes every '#' and '$' from the id; FileName gets the same treatment
						// below.
						Id = Id.replace("#", "").replace("$", "");

						BoShuoListBean boshuobean =new BoShuoListBean();
						boshuobean.Type = type;
						boshuobean.Id = Id;

						// Each cell is matched on its Name; unknown names are skipped, so fields
						// with no matching cell stay unset.
						for (JournalListBean.JournalInfo cell : literatureCells) {

							if ("Title".equals(cell.Name)) {//标题
								boshuobean.Title = cell.Value;
							}else if ("Date".equals(cell.Name)) {//时间
								boshuobean.Date = cell.Value;
							}else if ("Creator".equals(cell.Name)) {//作者
								boshuobean.Creator = cell.Value;
							}else if ("FileName".equals(cell.Name)) {//ID
								boshuobean.FileName = cell.Value.replace("#", "").replace("$", "");
							}
						}
						boshuo_list.add(boshuobean);

					}
					// The adapter holds the same boshuo_list instance, so the new rows show once
					// it is notified.
					mAdapter.notifyDataSetChanged();

					progress.setState(2);
					// Footer state follows the total: 0 shows a no-data message and state 3, 1 to
					// 9 fits on one page and gets state 3, and above 9 gets state 1, which leaves
					// more pages to load.
					if(count==0){
						progress.setState(2);
						view_footer.setState(3);
						CommonUtils.show(BoShuoActivity.this, getString(R.string.nodata));
					}else if (count<=9&&count>0) {
						view_footer.setState(3);
						progress.setState(2);
					}else {
						view_footer.setState(1);
						progress.setState(2);
					}
				}

			} else {
				if (boshuo_list.isEmpty()) {
					progress.setState(2);
				} else {
					progress.setState(2);
				}
				// A null parse result closes the footer and shows the no-data message whether or
				// not rows were already shown.
				view_footer.setState(3);
				CommonUtils.show(BoShuoActivity.this, getString(R.string.nodata));
			}

		}
	};


	/**
	 * Must run after setContentView, because every view is looked up from the activity_boshuo
	 * layout.
	 */
	private void initView() {
		frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
		progress = new LoadProgress(this);
		frameLayout.addView(progress);
		progress.setState(0);
		mNoContentView = new GeneralNoContentView();

		share = (ImageView) findViewById(R.id.share);
		share.setOnClickListener(this);

		title1= (TextView) findViewById(R.id.title1);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 上下文快捷弹窗View监听
		RelativeLayout rlPopout = (RelativeLayout) findViewById(R.id.rl_popout);
		rlPopout.setOnClickListener(this);

		iv = (ImageView) findViewById(R.id.iv);
		title = (TextView) findViewById(R.id.title);
		place = (TextView) findViewById(R.id.place);
		em = (TextView) findViewById(R.id.em);
		email = (TextView) findViewById(R.id.email);
		publications_download3 = (TextView) findViewById(R.id.publications_download3);
		publications_download1 = (TextView) findViewById(R.id.publications_download1);
		sum_count = (TextView) findViewById(R.id.sum_count);

		cont = (TextView) findViewById(R.id.cont);
		cont1 = (TextView) findViewById(R.id.cont1);
		info_basic = (LinearLayout) findViewById(R.id.info_basic);
		ll_horizontal = (LinearLayout) findViewById(R.id.ll_horizontal);
		ll_tv = (LinearLayout) findViewById(R.id.ll_tv);
		ll_tv.setOnClickListener(this);
		iv3 = (ImageView) findViewById(R.id.iv3);
		tv1 = (TextView) findViewById(R.id.tv1);

		boshuo_list = new ArrayList<BoShuoListBean>();
		Intent intent = getIntent();
		id_2 = intent.getStringExtra("id");
		type =intent.getStringExtra("type");

		LogSuperUtil.i("Tag", "id=="+id_2+"type=="+type);
		// Both extras are required. Without them no request is made and the list, adapter and
		// footer are never created, and the no-content view is shown.
		if (!TextUtils.isEmpty(id_2)&&!TextUtils.isEmpty(type)) {
			try {
				LiteratureDetailData.getBoShuoData(handler_boshuo, id_2, type);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			listview =	(ListView) findViewById(R.id.listview);
			mAdapter = new Adapter_BoShuo_ListView(getApplicationContext(), boshuo_list);
			view_footer = new ListView_FooterView(getApplicationContext());// 分页加载
			view_footer
					.setFooterProgressBarDrawable(getResources().getDrawable(
							R.drawable.progress_circular));
			view_footer
					.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {

						@Override
						public void onFooterLoading() {
							// Pages hold 9 rows. With count 20, page 1 gives 9 < 20 and loads page
							// 2, page 2 gives 18 < 20 and loads page 3, and page 3 gives 27, which
							// stops paging with a toast.
							if (currentPage * 9 < count) {
								currentPage = currentPage + 1;
								if(mStatisticalRange.equals(getString(R.string.text_doctor))){

									try {
										LiteratureDetailData.getBoShuoList(handler1, bean.DM, mStatisticalRange, currentPage);
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}

								}else if(mStatisticalRange.equals(getString(R.string.text_master))){
									try {
										LiteratureDetailData.getBoShuoList(handler1, bean.DM, mStatisticalRange, currentPage);
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
								}else if(mStatisticalRange.equals(getString(R.string.comprehensive))){
									try {
										LiteratureDetailData.getBoShuoList(handler1, bean.DM, mStatisticalRange, currentPage);
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}

								}
							} else {
								Toast.makeText(getApplicationContext(),
										getString(R.string.nodata), Toast.LENGTH_SHORT)
										.show();
								view_footer
										.setState(3);
							}
						}
					});
			// The footer starts in state 3 until handler1 sets it from the first page's count.
			view_footer.setState(3);
			// The footer is added before setAdapter, so it becomes the last row of the list and
			// its position equals boshuo_list.size().
			listview.addFooterView(view_footer);
			listview.setAdapter(mAdapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position,long id) {
					// 点击分页 footer 时 position 越界，忽略
					if(position<boshuo_list.size()){
						BoShuoListBean bean = boshuo_list.get(position);

						ScanrecordNetImp scrNetImp = (ScanrecordNetImp) PersonNetImp
								.getInstance().getPerNetData(2);

						Map<String, String> param = new HashMap<String, String>();

						// The file id prefers the cleaned FileName and falls back to the row's Id
						// when FileName is empty.
						if (!TextUtils.isEmpty(bean.FileName)) {
							param.put("fileid", bean.FileName);
						} else {
							param.put("fileid", bean.Id);
						}

						// Only the doctor range maps to "CDFD"; every other range, including a
						// null one, maps to "CMFD".
						if(mStatisticalRange!=null){
							if(mStatisticalRange.equals(getString(R.string.text_doctor))){
								param.put("odatatype", "CDFD");
							}else{
								param.put("odatatype", "CMFD");
							}
						}else{
							param.put("odatatype", "CMFD");
						}
						
						param.put("title", bean.Title);
						param.put("flag", Integer.valueOf(0).toString());
						param.put("scholar", bean.Creator);

						// The request parameters are set first, and only then does add() run on
						// the shared PersonNetImp instance, before the row is opened.
						scrNetImp.init(param);

						PersonNetImp.getInstance().add(); 
						CheckLiteratureType.checkType(mContext, bean.Id, bean.Type);						
					}
				}
			});
		} else {
			progress.setState(2);
			mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
		}
	

	}

	@Override
	protected void setFavoriteEnable(boolean enable) {

	}

	@Override
	protected void setReadEnable(boolean enable) {

	}

	@Override
	public void afterinit() {
		CnkiTask.addJob(this, "existInMyFavorite", "existInMyFavorite", null);
	}

	@Task(method = "existInMyFavorite")
	@Override
	public boolean existInMyFavorite() {
		return super.existInMyFavorite();
	}

	/**
	 * Opens the share popup only once the detail data has loaded.
	 */
	private void showShare() {
		// 分享windows
		ShareTool share = new ShareTool(mContext);
		if (bean == null) {
			return;
		}
		String sharePath = ServerAddr.IMAGE_URL_BOSHI + bean.LOGO + ".jpg";

		String shareTitle = bean.NAME;
		String shareContent = bean.PROVINCE;

		menuWindow = new ShareWindow(getApplicationContext(), new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});

		// The popup is anchored to the share button and placed at the bottom centre of the screen.
		menuWindow.showAtLocation((View) findViewById(R.id.share), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 设置layout在PopupWindow中显示的位置
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_boshuo);


		// Registers this activity with FunctionManager; onDestroy undoes this with unregister.
		FunctionManager.getInstance().register(this);
		initView();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.share) {
			// 点击分享，显示分享筐
			showShare();
		} else if(id == R.id.rl_popout){
			showDetailJumpPopWindow(v);
		}else if (id == R.id.ll_tv) {
			// Each tap on ll_tv toggles info_basic and ll_horizontal together and swaps the arrow
			// icon and label to match.
			if (clicked == false) {
				clicked = true;
				info_basic.setVisibility(View.VISIBLE);
				ll_horizontal.setVisibility(View.VISIBLE);
				iv3.setBackgroundDrawable(getResources().getDrawable(
						R.mipmap.top));
				tv1.setText(getString(R.string.close_data));
			} else {
				clicked = false;
				info_basic.setVisibility(View.GONE);
				ll_horizontal.setVisibility(View.GONE);
				iv3.setBackgroundDrawable(getResources().getDrawable(
						R.mipmap.down));
				tv1.setText(getString(R.string.open_data));
			}
		}
	}
	

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so FunctionManager no longer holds this activity.
		FunctionManager.getInstance().unregister(this);

		super.onDestroy();
		// An open share popup is dismissed so it does not outlive the activity.
		if (menuWindow != null && menuWindow.isShowing()) {
			menuWindow.dismiss();
			menuWindow = null;
		}
	}


}
