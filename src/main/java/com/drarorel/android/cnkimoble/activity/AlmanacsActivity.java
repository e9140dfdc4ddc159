/*
 * Shows one yearbook publication, chosen by the "name" intent extra, with its details and a paged
 * list of its articles. initView asks LiteratureData.getAlmanacs for the editions and routes the
 * reply to mHandler. From the first edition, mHandler requests the detail record (handled by
 * detailHandler, which fills the header and detail text) and page 1 of the article list (handled
 * by listHandler, which appends to almanacsListBean). The list footer requests further pages, and
 * the year popup clears the list, resets the page and sends both requests again for the chosen
 * edition. The activity registers with FunctionManager in onCreate and unregisters in onDestroy,
 * and afterinit queues the favorite check that AlmanacsActivityFuncManager dispatches.
 */
package com.drarorel.android.cnkimoble.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.LiteratureData;
import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimobile.person.net.PersonNetImp;
import com.drarorel.android.cnkimobile.person.net.ScanrecordNetImp;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.adapter.Adapter_AlmanacsLiebiao_ListView;
import com.drarorel.android.cnkimoble.adapter.Adapter_Almanacs_PopuGridView;
import com.drarorel.android.cnkimoble.bean.AlmanacsBean;
import com.drarorel.android.cnkimoble.bean.AlmanacsListBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.ImageLoad;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.PublicationParseUtil;
import com.drarorel.android.cnkimoble.util.ShareTool;
import com.drarorel.android.cnkimoble.util.ShareWindow;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.drarorel.android.cnkimoble.view.LoadProgress;
import com.drarorel.android.server.ServerAddr;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class AlmanacsActivity extends DetailParentActivity implements
		View.OnClickListener {
	// 返回按钮
	private ImageView back;
	// 出版物名称
	private TextView name;
	// 出版社名称
	private TextView publisher;

	/**
	 * Shows the editor unit; detailHandler hides it when that field is empty.
	 */
	private TextView content;
	// 详细信息标题
	private TextView tv1;
	// 详细信息数据
	private TextView cont;
	// 缩放箭头图标
	private ImageView iv3;
	// 可点击的转换状态的容器
	private LinearLayout ll_tv;
	// 半圆形进度条view
	public LoadProgress progress;
	// 年份
	private TextView year_tv;
	// 选择年份的热布局
	private LinearLayout chose_year, ll, info_basic, ll_horizontal;
	// 点击弹出PopuWindow 标准
	private PopupWindow pw;

	// 选择年份箭头图标
	private ImageView iv8;
	// 刊物
	private ImageView iv1;
	/**
	 * Footer row of listview that triggers page loads; picking a year replaces it with a new
	 * instance whose listener captures that edition's name and year.
	 */
	private ListView_FooterView view_footer;
	/**
	 * Binds almanacsListBean, so listHandler appends to that same list and then calls
	 * notifyDataSetChanged instead of building a new adapter.
	 */
	private Adapter_AlmanacsLiebiao_ListView mAdapter;

	// 文章分享
	private ImageView share;
	// 刊物年鉴列表
	private ArrayList<AlmanacsListBean> almanacsListBean;

	// 分享工具的popWindow
	private ShareWindow menuWindow;
	// 当前显示的刊物年鉴
	private AlmanacsBean bean;
	/**
	 * Holds the editions returned for the name and feeds the year grid in showPW. mHandler
	 * replaces it wholesale, and its first entry supplies the name and year for the first requests
	 * and for paging before any year is picked.
	 */
	private ArrayList<AlmanacsBean> almanacsList = new ArrayList<AlmanacsBean>();
	/** 当前页 */
	private int currentPage = 1;
	/** 获取下一页时的总条数 */
	private int count;

	/**
	 * Assigned only when a nonempty name extra arrives, since the list setup sits inside that
	 * branch.
	 */
	private ListView listview;
	/**
	 * Laid over mFrameLayout when mHandler gets no editions back.
	 */
	private GeneralNoContentView mNoContentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before initView, because every findViewById there reads this
		// layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_almanacs);

		// 注册功能
		FunctionManager.getInstance().register(this);

		// findView
		initView();

		// 数据更新
		initData();
	}

	@Override
	protected void onDestroy() {
		// 反注册功能
		FunctionManager.getInstance().unregister(this);
		// The share window is dismissed and its reference dropped after the parent teardown, so
		// onDestroy does not keep a showing popup attached to a finished activity.
		super.onDestroy();
		// 销毁分享 window
		if (menuWindow != null && menuWindow.isShowing()) {
			menuWindow.dismiss();
			menuWindow = null;
		}
	}

	private void initData() {
	}

	/** 是否点击查看详细数据 默认不点 */
	private boolean clicked = false;
	private TextView price;

	/**
	 * 初始化控件
	 */
	private void initView() {
		// The progress view is added on top of the frame at state 0; each handler path later sets
		// it to 2, including the error paths.
		FrameLayout frameLayout = mFrameLayout = (FrameLayout) findViewById(R.id.frameLayout);
		progress = new LoadProgress(this);
		frameLayout.addView(progress);
		progress.setState(0);
		mNoContentView = new GeneralNoContentView();

		tv1 = (TextView) this.findViewById(R.id.tv1);
		name = (TextView) findViewById(R.id.name);
		publisher = (TextView) findViewById(R.id.publisher);
		content = (TextView) findViewById(R.id.content);
		cont = (TextView) findViewById(R.id.cont);
		iv3 = (ImageView) findViewById(R.id.iv3);
		ll_tv = (LinearLayout) findViewById(R.id.ll_tv);
		// One PopupWindow is made here and reused: showPW replaces its content view on every call.
		pw = new PopupWindow(getApplicationContext());
		year_tv = (TextView) findViewById(R.id.year_tv);
		chose_year = (LinearLayout) findViewById(R.id.chose_year);
		chose_year.setOnClickListener(this);

		ll = (LinearLayout) findViewById(R.id.ll);
		iv8 = (ImageView) findViewById(R.id.iv8);
		ll_horizontal = (LinearLayout) findViewById(R.id.ll_horizontal);
		info_basic = (LinearLayout) findViewById(R.id.info_basic);
		// 返回按钮
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_popout);
		rl.setOnClickListener(this);
		ll_tv.setOnClickListener(this);
		iv1 = (ImageView) findViewById(R.id.iv1);
		// 分享
		share = (ImageView) findViewById(R.id.share);
		share.setOnClickListener(this);

		almanacsListBean = new ArrayList<AlmanacsListBean>();
		// 获取数据
		// 通过查看搜索结果上一级传递的nameCN查看刊物年鉴
		String namecn = getIntent().getStringExtra("name");
		LogSuperUtil.i("Tag", "出版物年鉴传递nameCN=" + namecn);
		// With an empty name no request is sent and listview, mAdapter and view_footer stay unset,
		// so nothing loads.
		if (!TextUtils.isEmpty(namecn)) {

			try {
				// The reply comes back to mHandler, which starts the detail and list requests.
				LiteratureData.getAlmanacs(mHandler, namecn);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			listview = (ListView) findViewById(R.id.listview);
			mAdapter = new Adapter_AlmanacsLiebiao_ListView(mContext,
					almanacsListBean);
			view_footer = new ListView_FooterView(mContext);
			view_footer
					.setFooterProgressBarDrawable(getResources().getDrawable(
							R.drawable.progress_circular));
			view_footer
					.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {

						@Override
						public void onFooterLoading() {
							// Assumes nine items per page. With count 20: page 1 gives 9 < 20, so
							// page 2 loads; page 2 gives 18 < 20, so page 3 loads; page 3 gives
							// 27, not below 20, so tip "-10103" shows and the footer goes to state
							// 3.
							if (currentPage * 9 < count) {
								currentPage += 1;
								try {
									LiteratureData
											.getAlmanacsInfoDetail(
													listHandler,
													almanacsList.get(0).NameCN,
													almanacsList.get(0).Year,
													currentPage);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}

							} else {
								TipManager.getInstance().show(mContext,
										"-10103");
								view_footer.setState(3);
							}
						}
					});
			// The footer starts in state 3; listHandler moves it to state 1 only once a page with
			// data arrives.
			view_footer.setState(3);
			listview.addFooterView(view_footer);
			listview.setAdapter(mAdapter);

			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// The footer sits at the position just past the last item, so this check keeps
					// a footer tap from indexing past almanacsListBean.
					if (position < almanacsListBean.size()) {
						AlmanacsListBean bean = almanacsListBean.get(position);
						// 添加浏览记录
						ScanrecordNetImp scanrecord = (ScanrecordNetImp) PersonNetImp
								.getInstance().getPerNetData(2);
						Map<String, String> map = new HashMap<String, String>();
						// The browse record's fileid uses FileName when present and falls back to
						// Id.
						if (!TextUtils.isEmpty(bean.FileName))
							map.put("fileid", bean.FileName);
						else
							map.put("fileid", bean.Id);
						map.put("odatatype", "CYFD");
						map.put("title", bean.Title);
						map.put("flag", ((Integer) 0).toString());
						map.put("scholar", bean.Creator);
						scanrecord.init(map);
						// add() runs after init(map), so the scan record holds this item's fields
						// when it is sent.
						PersonNetImp.getInstance().add();

						Intent intent = new Intent(getApplicationContext(),
								Almanacs_DetailActivity.class);
						Bundle mBundle = new Bundle();
						// The detail screen receives only the item's id and type, and looks up the
						// rest itself.
						mBundle.putString("id", bean.Id);
						mBundle.putString("type", bean.Type);
						intent.putExtras(mBundle);
						startActivity(intent);
					}
				}

			});
		}
	}

	/**
	 * Receives each page of the article list as a JSON string under "result". A parse failure
	 * stops the spinner, closes the footer and shows tip "-10103". Otherwise the page is appended,
	 * so pages build up in request order.
	 */
	private Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			LogSuperUtil.i("Tag", "年鉴列表" + result);
			JournalListBean mSearchResultBean;
			try {
				// 解析bean
				mSearchResultBean = GsonUtils.fromJson(result,
						JournalListBean.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				progress.setState(2);
				view_footer.setState(3);
				TipManager.getInstance().show(AlmanacsActivity.this,
						"-10103");
				return;
			}

			if (mSearchResultBean != null) {
				// count is overwritten on every page response, so the footer's paging check always
				// compares against the latest total.
				count = mSearchResultBean.Count;
				ArrayList<AlmanacsListBean> newData = PublicationParseUtil
						.parseAlmanacsList(mSearchResultBean);
				if (newData.size() > 0) {
					almanacsListBean.addAll(newData);
					mAdapter.notifyDataSetChanged();
					progress.setState(2);
					// newData is cleared only after addAll has copied its references into
					// almanacsListBean, so the shown list keeps its items.
					newData.clear();
					// Count 0 leaves the footer closed (state 3); any positive count sets it to
					// state 1 so scrolling can ask for the next page.
					if (count == 0) {
						progress.setState(2);
						view_footer.setState(3);
					} else if (count <= 9 && count > 0) {
						view_footer.setState(1);
						progress.setState(2);
					} else {
						view_footer.setState(1);
						progress.setState(2);
					}
				} else {
					progress.setState(2);
				}

			} else {
				// A null parse result is treated as a network failure: the footer closes and a
				// toast shows whether or not rows are already listed.
				if (almanacsListBean.isEmpty()) {
					progress.setState(2);
				} else {
					progress.setState(2);
				}
				view_footer.setState(3);
				CommonUtils.showToast(AlmanacsActivity.this, "网络异常");
			}
		}

	};

	/**
	 * 出版物年鉴handler
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			LogSuperUtil.i("Tag", "出版物年鉴详情信息" + result);
			// Replaces the edition list outright, so the year grid and the first paging requests
			// use this reply.
			almanacsList = PublicationParseUtil.parseAlmanacs(result);
			if (almanacsList.size() > 0) {
				try {
					// Both requests use currentPage, which is still 1 here, and the first
					// edition's name and year; their replies go to detailHandler and listHandler.
					LiteratureData.getAlmanacs_Year(detailHandler,
							almanacsList.get(0).NameCN,
							almanacsList.get(0).Year, currentPage);
					LiteratureData.getAlmanacsInfoDetail(listHandler,
							almanacsList.get(0).NameCN,
							almanacsList.get(0).Year, currentPage);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// No editions means nothing else is requested: the empty view and tip "-10187"
				// replace the page content.
				progress.setState(2);
				mNoContentView.showView(mFrameLayout,
						GeneralNoContentView.EMPTY_TYPE.GENERAL2);
				TipManager.getInstance().show(AlmanacsActivity.this,
						"-10187");
				return;
			}
		}
	};

	/**
	 * 出版物详情handler
	 */
	private Handler detailHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 获得服务器返回数据key-value
			String result = msg.getData().getString("result");
			LogSuperUtil.i("Tag", "年鉴详情信息" + result);
			// 解析bean
			ArrayList<AlmanacsBean> data = PublicationParseUtil
					.parseAlmanacs(result);
			if (data.size() > 0) {
				// The first parsed record becomes bean, which showShare later reads; until this
				// runs bean is null and sharing does nothing.
				bean = data.get(0);
				// The cover URL is the image base plus the record Id plus ".jpg", loaded into iv1
				// only when UserData.canDownloadImage() allows it.
				String url = ServerAddr.IMAGE_URL_NIANJIAN + bean.Id + ".jpg";
				LogSuperUtil.i("Tag", "id:" + bean.Id);
				if (UserData.canDownloadImage()) {

					ImageLoad.newInstance(mContext).displayImage(url, iv1);
				}
				// 名称
				name.setText(bean.NameCN);
				String pub = bean.Publisher;
				if (TextUtils.isEmpty(pub))
					publisher.setVisibility(View.GONE);
				else {
					publisher.setVisibility(View.VISIBLE);
					publisher.setText(getString(R.string.publisher) + pub);
				}

				String unit = bean.EditorCompany;
				if (TextUtils.isEmpty(unit)) {
					content.setVisibility(View.GONE);
				} else {
					content.setVisibility(View.VISIBLE);
					content.setText(getString(R.string.editor_unit)
							+ bean.EditorCompany);
				}

				String year = bean.Year;

				// 详细信息
				StringBuilder sb = new StringBuilder("");
				if (!TextUtils.isEmpty(year)) {
					sb.append(getString(R.string.yearbook_year));
					sb.append(year);
					sb.append("\n");
				}
				String yearbook = bean.ISBN;
				if (!TextUtils.isEmpty(yearbook)) {
					sb.append("ISBN: ");
					sb.append(yearbook);
					sb.append("\n");
				}
				String editor = bean.ChiefEditor;
				if (!TextUtils.isEmpty(editor)) {
					sb.append(getString(R.string.responsibility));
					sb.append(editor);
					sb.append("\n");
				}
				if (!TextUtils.isEmpty(unit)) {
					sb.append(getString(R.string.editor_unit));
					sb.append(unit);
					sb.append("\n");
				}
				if (!TextUtils.isEmpty(pub)) {
					sb.append(getString(R.string.publisher));
					sb.append(pub);
					sb.append("\n");
				}
				String publishingTime = bean.PublishingTime;
				if (!TextUtils.isEmpty(publishingTime)) {
					sb.append(getString(R.string.pub_date));
					sb.append("：");
					sb.append(publishingTime);
					sb.append("\n");
				}
				String pageCount = bean.PageCountAll;

				if (!TextUtils.isEmpty(pageCount)) {
					sb.append(getString(R.string.yeshu));
					sb.append(pageCount);
					sb.append("\n");
				}

				String wordCount = bean.WordCount;
				if (!TextUtils.isEmpty(wordCount)) {
					sb.append(getString(R.string.number));
					sb.append("：");
					sb.append(wordCount);
					sb.append("\n");
				}

				String RMvPrice = bean.DomesticPrice;
				if (!TextUtils.isEmpty(RMvPrice)) {
					sb.append(getString(R.string.RMB_price));
					sb.append("：");
					sb.append(RMvPrice);
					sb.append("\n");
				}

				String subject = bean.SubjectWord;
				if (!TextUtils.isEmpty(subject)) {
					sb.append(getString(R.string.subject_word));
					sb.append("：");
					sb.append(subject);
					sb.append("\n");
				}

				String classCode = bean.ClassCode;
				if (!TextUtils.isEmpty(classCode)) {
					sb.append(getString(R.string.CLC_number));
					sb.append("：");
					sb.append(classCode);
					sb.append("\n");
				}

				String Validation = bean.EditDescription;
				if (!TextUtils.isEmpty(Validation)) {
					sb.append(getString(R.string.content_validity));
					sb.append("：");
					sb.append(Validation);
					sb.append("\n");
				}

				cont.setText(sb.toString());
				// year_tv shows the year of the edition whose details were last loaded.
				year_tv.setText(year);

				LogSuperUtil.i("Tag", "年鉴id" + bean.Id);

			} else {
				// An empty detail reply leaves the header showing the previous edition and only
				// shows tip "-10187".
				TipManager.getInstance().show(AlmanacsActivity.this,
						"-10187");
				return;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// The parent handler runs first, then the view id picks this screen's action.
		super.onClick(v);
		int id = v.getId();
		// 年份控件
		if (id == R.id.chose_year) {
			showPW(ll, year_tv, iv8, almanacsList);
			iv8.setBackgroundResource(R.mipmap.black_arraw_up);
		// 详细数据
		} else if (id == R.id.ll_tv) {
			// clicked records whether the detail block is open; each tap flips it and swaps the
			// arrow and label to match.
			if (!clicked) {
				clicked = true;
				info_basic.setVisibility(View.VISIBLE);
				ll_horizontal.setVisibility(View.VISIBLE);
				iv3.setBackground(getResources().getDrawable(R.mipmap.top));
				tv1.setText(getString(R.string.close_data));
			} else {
				clicked = false;
				info_basic.setVisibility(View.GONE);
				ll_horizontal.setVisibility(View.GONE);
				iv3.setBackground(getResources().getDrawable(R.mipmap.down));
				tv1.setText(getString(R.string.open_data));
			}
		// 分享
		} else if (id == R.id.share) {
			showShare();
		} else if (id == R.id.rl_popout) {
			showDetailJumpPopWindow(v);
		// 返回按钮
		} else if (id == R.id.back) {
			finish();
		}
	}

	/**
	 * 点击选择年份
	 * 
	 * @param parent
	 *            父布局容器
	 * @param textView
	 *            需要传值的TextView
	 * @param imageView
	 *            传值的图标即改变背景的图标
	 * @param list
	 *            PopuWindow中显示的数据
	 */
	private void showPW(final LinearLayout parent, final TextView textView,
			final ImageView imageView, final ArrayList<AlmanacsBean> list) {
		// A new grid and adapter are built on every call, so the popup lists whatever almanacsList
		// holds at that moment.
		pw.getContentView();
		View inflate = View.inflate(mContext, R.layout.pw_paper_detail, null);
		GridView gv = (GridView) inflate.findViewById(R.id.pw_gridview);
		Adapter_Almanacs_PopuGridView mylistAdapter = new Adapter_Almanacs_PopuGridView(
				mContext, list);
		gv.setAdapter(mylistAdapter);
		LinearLayout bottom = (LinearLayout) inflate.findViewById(R.id.bottom);
		bottom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
		// Closing the popup by any route restores the down arrow and clears year_tv's compound
		// drawables.
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				imageView.setBackgroundResource(R.mipmap.black_arraw_down);
				year_tv.setCompoundDrawables(null, null, null, null);
			}
		});
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void onItemClick(AdapterView<?> parentView, View view, int position,
					long id) {
				// The name and year come from the tapped edition, and the footer listener below
				// captures them for later pages.
				final String year = list.get(position).Year;
				final String NameCN = list.get(position).NameCN;
				year_tv.getText().toString();
				try {
					// The list, page and spinner are reset before the requests, so listHandler's
					// first reply appends page 1 to an empty list.
					almanacsListBean.clear();
					progress.setState(0);
					currentPage = 1;
					// The old footer is removed and a new one added, so paging uses the picked
					// year rather than the first edition's.
					listview.removeFooterView(view_footer);
					view_footer = new ListView_FooterView(mContext);
					view_footer
							.setFooterProgressBarDrawable(getResources()
									.getDrawable(R.drawable.progress_circular));
					view_footer
							.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {

								@Override
								public void onFooterLoading() {
									// Same nine-per-page rule as the first footer, but the
									// end-of-list tip here is "-10184".
									if (currentPage * 9 < count) {
										currentPage += 1;
										try {
											LiteratureData
													.getAlmanacsInfoDetail(
															listHandler,
															NameCN, year,
															currentPage);
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										}

									} else {
										TipManager.getInstance().show(
												AlmanacsActivity.this,
												"-10184");
										view_footer.setState(3);
									}
								}
							});
					view_footer.setState(3);
					listview.addFooterView(view_footer);

					LiteratureData.getAlmanacs_Year(detailHandler, NameCN,
							year, currentPage);
					LiteratureData.getAlmanacsInfoDetail(listHandler, NameCN,
							year, currentPage);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				textView.setText(year);
				pw.dismiss();
			}
		});
		pw.setContentView(inflate);
		pw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pw.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		pw.setFocusable(true);
		pw.setBackgroundDrawable(new ColorDrawable(0));
		// getHeight returns the height just set, MATCH_PARENT, which is -1, so the popup is shown
		// one pixel above parent's bottom edge.
		int yPos = pw.getHeight();
		pw.update();
		pw.showAsDropDown(parent, 0, yPos);
	}

	/**
	 * 分享
	 */
	private void showShare() {
		// 详情尚未加载时无可分享内容
		if (bean == null) {
			return;
		}
		LogSuperUtil.i("Tag", "分享年鉴id" + bean.Id + "分享年鉴typeid"
				+ bean.JournalName);
		new ShareTool(mContext);
		String url = "http://m.library.example/mobile/Publication/Detail"
				+ "?do=yearDetail&id=" + bean.Id + "&namepy="
				+ bean.JournalName;

		final String detailUrl = ServerAddr.IMAGE_URL_NIANJIAN + this.bean.Id
				+ ".jpg";
		final String title = bean.NameCN;
		final String content = bean.EditorCompany;
		// The window is kept in menuWindow so onDestroy can dismiss it if it is still showing.
		menuWindow = new ShareWindow(getApplicationContext(),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		menuWindow.showAtLocation((View) findViewById(R.id.share),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	@Override
	public void afterinit() {
		// Queues the "existInMyFavorite" job on this activity; AlmanacsActivityFuncManager maps
		// the matching key to a call of existInMyFavorite.
		CnkiTask.addJob(this, "existInMyFavorite", "existInMyFavorite", null);
	}

	@Override
	protected void setReadEnable(boolean b) {

	}

	@Override
	@Task(method = "existInMyFavorite")
	public boolean existInMyFavorite() {
		return super.existInMyFavorite();
	}

	@Override
	protected void setFavoriteEnable(boolean b) {

	}
}
