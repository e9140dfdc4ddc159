/*
 * Runs a search screen for six kinds of publication (journals, theses, conferences, newspapers,
 * almanacs and reference books) and shows each result set in both a ListView and a header/footer
 * grid. The active tab's position indexes parallel lists from SearchParmJsonUtils, and the letter
 * bar, the condition popup and the edit box supply the remaining query parameters. selectTabIndex
 * and selectByLetter clear the per-kind lists, rebuild the footers and adapters through
 * flashViewFooter, and ask LiteratureData for page 1. The reply reaches handler_PublicationSearch,
 * whose parsePublicationData appends items to the list for the current tab's type. Footer load
 * callbacks then request further pages using the shared journalpage and journalcount.
 */
package com.drarorel.android.cnkimoble.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.aop.Statistics;
import com.drarorel.android.cnkimobile.data.LiteratureData;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.adapter.Adapter_PublicationAlmanacsGrid;
import com.drarorel.android.cnkimoble.adapter.Adapter_PublicationAlmanacsList;
import com.drarorel.android.cnkimoble.adapter.Adapter_PublicationBoShuoGrid;
import com.drarorel.android.cnkimoble.adapter.Adapter_PublicationBoShuoList;
import com.drarorel.android.cnkimoble.adapter.Adapter_PublicationConferenceGrid;
import com.drarorel.android.cnkimoble.adapter.Adapter_PublicationConferenceList;
import com.drarorel.android.cnkimoble.adapter.Adapter_PublicationJournalGrid;
import com.drarorel.android.cnkimoble.adapter.Adapter_PublicationJournalList;
import com.drarorel.android.cnkimoble.adapter.Adapter_PublicationNewspaperGrid;
import com.drarorel.android.cnkimoble.adapter.Adapter_PublicationNewspaperList;
import com.drarorel.android.cnkimoble.adapter.Adapter_PublicationReferBookList;
import com.drarorel.android.cnkimoble.adapter.Adapter_Publication_ReferBookGrid;
import com.drarorel.android.cnkimoble.adapter.PWBookListAdapter;
import com.drarorel.android.cnkimoble.bean.AlmanacsSearchBean;
import com.drarorel.android.cnkimoble.bean.BoShuoSearchBean;
import com.drarorel.android.cnkimoble.bean.ConferenceSearchBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.JournalSearchBean;
import com.drarorel.android.cnkimoble.bean.NewspaperSearchBean;
import com.drarorel.android.cnkimoble.bean.ReferenceBookSearchBean;
import com.drarorel.android.cnkimoble.util.KeyBoardUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.PublicationParseUtil;
import com.drarorel.android.cnkimoble.util.SearchParmJsonUtils;
import in.srain.cube.views.GridViewWithHeaderAndFooter;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.drarorel.android.cnkimoble.view.LoadProgress;
import com.drarorel.android.cnkimoble.view.ScrollTab;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 类描述：出版物检索 期刊、博硕、会议、报纸、年鉴、工具书的结果分别用 ListView 与 GridView 显示
 * */
@SuppressLint("ResourceAsColor")
public class Publication_Activity extends BaseActivity implements View.OnClickListener {

	/**
	 * Tapping this view only starts ServerDemo (see initView); it plays no part in the search
	 * flow.
	 */
	private TextView demo;
	/**
	 * The visible text is the label picked in the popup, and the view's tag holds the matching
	 * filter value that every query reads.
	 */
	private TextView text_search_type;// 发表时间 作者 机构 等搜索条件
	private LinearLayout layout_search_condition_type; // 弹 出发表时间 作者 机构等 View的容器

	private TextView text_search;// 搜索按钮
	private ImageView back;// 回退
	private TextView count;// 显示查询到的总数
	/**
	 * Whether ib_merger is visible is the mode flag read by search() and the letter bar. VISIBLE
	 * means the grid is showing and GONE means the list is showing, matching what onClick sets.
	 */
	private ImageButton ib_merger, ib_seperate;// 切换MergerButton与SeperateButton

	/**
	 * listview shows results in list mode; listview1 sits inside the popup window and lists the
	 * search-condition labels.
	 */
	private ListView listview,listview1;// 初始显示列表
	/**
	 * Both footers are replaced on every flashViewFooter call. These fields always point at the
	 * current pair, so parsePublicationData and the load callbacks set state on the footers that
	 * are actually attached.
	 */
	private ListView_FooterView view_footer,view_footer1;// 追加条目的View

	private GridViewWithHeaderAndFooter gridview;// 结果的GridView
	private EditText edit_search;// 查询内容的编辑框

	private RelativeLayout layout_search_condition;// 发表时间 作者 机构的容器

	/**
	 * A position in scrolltab indexes typeList, fieldList and titleList, and selects the mapping
	 * lists. scrolltab_word shows the entries of word_itemText.
	 */
	private ScrollTab scrolltab,scrolltab_word;// 出版物类型与字母的滑动条
	/**
	 * Public so code outside the activity can change the loading indicator; it is created in
	 * initView and set to state 0 before each query and to state 2 once a reply is handled.
	 */
	public LoadProgress progress;
	private FrameLayout frameLayout;
	private ImageView next;

	/**
	 * Intent extra with a publication type string; initData looks it up in typeList to choose the
	 * starting tab and falls back to tab 0 when it is missing or unknown.
	 */
	public final static String KEY_INDEX_TYPE="key_index_type";
	/**
	 * Intent extra with an int position in the letter bar. It is applied after the bar is rebuilt
	 * for the chosen tab, so on tab 0 the positions are shifted by the extra second entry.
	 */
	public final static String KEY_INDEX_LETTER="key_index_letter";

	/**
	 * Created once in initView and reused by every showPW call; onDestroy dismisses it if it is
	 * still showing.
	 */
	private PopupWindow pw;
	private LinearLayout ll_word,bottom;// 字母及网络首发的容器
	private View view_line;

	/**
	 * Supplies the tab titles, types and query fields, plus the per-tab label and filter lists
	 * used by setmappingListIndex.
	 */
	SearchParmJsonUtils instance;

	private TextView title;


	/**
	 * For each kind, the list adapter and grid adapter are built on the same ArrayList. Appending
	 * to that list and notifying both adapters keeps the two views in step.
	 */
	private Adapter_PublicationJournalList adapter_journallist;// ListView的adapter
	private ArrayList<JournalSearchBean> journalList;// 查询到的JournalSearchBean对象的集合
	private Adapter_PublicationJournalGrid adapter_journalgrid;// GridView的adapter

	private Adapter_PublicationBoShuoList adapter_boshuolist;// ListView的adapter
	private ArrayList<BoShuoSearchBean> boshuoList;// 查询到的BoShuoSearchBean对象的集合
	private Adapter_PublicationBoShuoGrid adapter_boshuogrid;// GridView的adapter

	private Adapter_PublicationConferenceList adapter_conferencelist;// ListView的adapter
	private ArrayList<ConferenceSearchBean> conferenceList;// 查询到的ConferenceSearchBean对象的集合
	private Adapter_PublicationConferenceGrid adapter_conferencegrid;// GridView的adapter

	private Adapter_PublicationNewspaperList adapter_newspaperlist;// ListView的adapter
	private ArrayList<NewspaperSearchBean> newspaperList;// 查询到的NewspaperSearchBean对象的集合
	private Adapter_PublicationNewspaperGrid adapter_newspapergrid;// GridView的adapter

	private Adapter_PublicationAlmanacsList adapter_almanacslist;// ListView的adapter
	private ArrayList<AlmanacsSearchBean> almanacsList;// 查询到的AlmanacsSearchBean对象的集合
	private Adapter_PublicationAlmanacsGrid adapter_almanacsgrid;// GridView的adapter

	private Adapter_PublicationReferBookList adapter_referbooklist;// ListView的adapter
	private ArrayList<ReferenceBookSearchBean> referbookList;// 查询到的ReferenceBookSearchBean对象的集合
	private Adapter_Publication_ReferBookGrid adapter_referbookgrid;// GridView的adapter

	private TextView ceshi;

	/**
	 * mappingList holds the popup labels for the current tab, and filterList holds the filter
	 * value at the same position. showPW and setmappingListIndex depend on both lists having the
	 * same order and length.
	 */
	ArrayList<String> mappingList;// 获取发表时间 作者 第一作者 机构名称 期刊名称 筛选条件名
	/**
	 * typeList, fieldList and titleList are parallel lists indexed by tab position. The typeList
	 * entry chooses the branch in both parsePublicationData and flashViewFooter.
	 */
	ArrayList<String> typeList;// 各标签对应的出版物类型
	ArrayList<String> filterList;// 筛选条件名对应的过滤条件
	ArrayList<String> fieldList;// 各标签对应的查询字段
	ArrayList<String> nameList;
	ArrayList<String> titleList;// ScrollTab的条目的内容
	
	/**
	 * Rebuilt by selectTabIndex each time the tab changes: the localized "all" entry followed by A
	 * to Z, with one extra entry at position 1 on tab 0 only.
	 */
	private ArrayList<String> word_itemText;// 字母与"网络首发"文字的条目内容

	/**
	 * filter, content and word hold the parameters of the query most recently started. The footer
	 * load callbacks read them when they fire, so later pages repeat the same query unless a newer
	 * one has overwritten them.
	 */
	private String filter = "";
	private String content = "";
	private String word = "";

	/**
	 * Last page requested, starting at 1 and shared by all six kinds. clearData resets it whenever
	 * a new query starts, and each footer load raises it by one.
	 */
	private int journalpage = 1;
	/**
	 * The Count of the last parsed reply. With nine items per page, the footer callbacks compare
	 * it with journalpage * 9 to decide whether another page exists.
	 */
	private int journalcount;
	
	/**
	 * The letter bar uses these two colours (grey for unselected entries, blue for the selected
	 * one) through setTabTextColor and setTabSelectColor in initView.
	 */
	private int tabTextColor = Color.rgb(102, 102, 102);//设置条目文字为未选择状态时的颜色
	private int tabSelectColor = Color.rgb(42, 131, 211);//设置条目文字为选择状态时的颜色

	/**
	 * 获取期刊 博硕 会议 报纸 年鉴 工具书的数据
	 */
	private Handler handler_PublicationSearch = new Handler() {
		// The handler is created with the activity, so it delivers on the thread that builds the
		// activity, which is normally the main thread where views may be touched. It takes the raw
		// reply from the Bundle key "result" and hands it to parsePublicationData, which appends
		// items rather than replacing them.
		@Override
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			parsePublicationData(result);
		}
	};

	/**
	 * Clears the six lists in place instead of creating new ones, because each adapter holds a
	 * reference to its list from initView. New lists would leave the adapters showing old data.
	 * The adapters are not notified here; the next reply's notifyDataSetChanged refreshes them.
	 */
	private void clearData() {
		journalpage = 1;
		journalList.clear();
		boshuoList.clear();
		conferenceList.clear();
		newspaperList.clear();
		almanacsList.clear();
		referbookList.clear();

	}

	/**
	 * Needs initView to have run first, since typeList and scrolltab must exist. For example, if
	 * the type extra is absent, or indexOf returns -1 for an unknown value, index becomes 0. The
	 * tab is highlighted before selectTabIndex rebuilds the letter bar and starts the first
	 * request.
	 */
	private void initData() {
		String tabType = getIntent().getStringExtra(KEY_INDEX_TYPE);
		int index = 0;
		if (!TextUtils.isEmpty(tabType)) {
			index = typeList.indexOf(tabType);
			if (index < 0)index = 0;
		}
		int item = getIntent().getIntExtra(KEY_INDEX_LETTER, 0);
		scrolltab.setCurrentItem(index);
		selectTabIndex(index, item);
	}

	/**
	 * The branch is chosen by the tab that is selected when the reply is handled. The current
	 * search text goes to all twelve adapters first so every kind renders against the same
	 * content. In each branch the reply is parsed as a JournalListBean, converted with the
	 * kind-specific PublicationParseUtil method, appended to that kind's list, and both adapters
	 * are notified.
	 */
	private void parsePublicationData(String data) {
		int journalcurrenttab = scrolltab.getCurrentItem();
		adapter_journallist.setContent(content);
		adapter_journalgrid.setContent(content);

		adapter_boshuolist.setContent(content);
		adapter_boshuogrid.setContent(content);

		adapter_conferencelist.setContent(content);
		adapter_conferencegrid.setContent(content);

		adapter_newspaperlist.setContent(content);
		adapter_newspapergrid.setContent(content);

		adapter_almanacslist.setContent(content);
		adapter_almanacsgrid.setContent(content);

		adapter_referbooklist.setContent(content);
		adapter_referbookgrid.setContent(content);

		LogSuperUtil.i("Tag","config_file_publish_dataindex："+journalcurrenttab);
		// An empty type string leaves the reply unparsed and the progress state unchanged.
		String type = typeList.get(journalcurrenttab);
		if (TextUtils.isEmpty(type))
			return;
		// Journals, theses, conferences, almanacs and reference books show the letter bar and its
		// divider; only the newspaper branch hides them.
		if (type.equals("JournalInfo")) {// 期刊
			ll_word.setVisibility(View.VISIBLE);// 显示筛选条件
			view_line.setVisibility(View.VISIBLE);// 显示条目下面分界线
			Gson gson = new Gson();

			JournalListBean bean = null;
			 // A reply that is not valid JSON is logged and only the progress indicator is
			 // updated. The footers keep the state flashViewFooter gave them, and nothing is
			 // appended.
			 try {
				 bean = gson.fromJson(data, JournalListBean.class);
			 } catch (JsonSyntaxException e) {
				 e.printStackTrace();
				 progress.setState(2);
				 return;
			 }	
			// Gson returns null for null or empty input, so an empty reply takes the else branch
			// below. That branch closes the footers and shows the tip, without touching the list.
			if (null != bean) {
				journalcount = bean.Count;// 获取本次操作的总数
				// The total shown comes from the server's Count, not from the number of items
				// parsed, so it can exceed what the list currently holds.
				count.setText(String.format(getResources().getString(R.string.result_count), journalcount));
				ArrayList<JournalSearchBean> temp = PublicationParseUtil.parseJournalSearch(bean);// 获取每页期刊的JournalSearchBean对象的集合
				journalList.addAll(temp);// 将对象集合追加到初始化的集合中
				adapter_journallist.notifyDataSetChanged();
				adapter_journalgrid.notifyDataSetChanged();
				progress.setState(2);
				// A page holds nine items, so Count decides the footer state. For example, 0
				// closes both footers and shows a tip; 7 closes them because one page holds
				// everything; 25 sets state 1 so the footer can load more. A negative Count also
				// reaches the final else.
				if (journalcount==0) {
					progress.setState(2);
					view_footer.setState(3);
					view_footer1.setState(3);
					TipManager.getInstance().show(this, "-10187");
				} else if ((journalcount <= 9)&&(journalcount>0)) {// 如果总数小于或等于9条 肯定只有一页
					view_footer1.setState(3);
					view_footer.setState(3);
					progress.setState(2);
				} else {
					view_footer1.setState(1);
					view_footer.setState(1);
					progress.setState(2);
				}
			} else {
				// Both arms set the same progress state, so the list being empty or not only
				// affects which arm runs.
				if (journalList.isEmpty()) {
					progress.setState(2);
				} else {
					progress.setState(2);
				}
				view_footer.setState(3);
				view_footer1.setState(3);
				TipManager.getInstance().show(this, "-10187");
			}
		} else if(type.equals("CDMDBASEINFO")){ // 博硕
			ll_word.setVisibility(View.VISIBLE);
			view_line.setVisibility(View.VISIBLE);
			Gson gson = new Gson();
			JournalListBean bean = null;
			 try {
				 bean = gson.fromJson(data, JournalListBean.class);
			 } catch (JsonSyntaxException e) {
				 e.printStackTrace();
				 progress.setState(2);
				 return;
			 }
			if (null != bean) {
				journalcount = bean.Count;// 获取本次操作的总数
				count.setText(String.format(getResources().getString(R.string.result_count), journalcount));
				ArrayList<BoShuoSearchBean> temp = PublicationParseUtil.parseBoShuoSearch(bean);
				boshuoList.addAll(temp);// 将对象集合追加到初始化的集合中
				adapter_boshuolist.notifyDataSetChanged();
				adapter_boshuogrid.notifyDataSetChanged();
				progress.setState(2);
				if (journalcount==0) {
					progress.setState(2);
					view_footer.setState(3);
					view_footer1.setState(3);
					TipManager.getInstance().show(this, "-10187");
				}else if ((journalcount <= 9)&&(journalcount>0)) {// 如果总数小于或等于9条 肯定只有一页
					view_footer.setState(3);
					view_footer1.setState(3);
					progress.setState(2);
				} else {
					view_footer.setState(1);
					view_footer1.setState(1);
					progress.setState(2);
				}
			} else {
				if (boshuoList.isEmpty()) {
					progress.setState(2);
				} else {
					progress.setState(2);
				}
				view_footer.setState(3);
				view_footer1.setState(3);
				TipManager.getInstance().show(this, "-10187");
			}
		} else if("MPFD_JI".equals(type)){// 会议
			ll_word.setVisibility(View.VISIBLE);
			view_line.setVisibility(View.VISIBLE);
			Gson gson = new Gson();
			JournalListBean bean = null;
			try {
				bean = gson.fromJson(data, JournalListBean.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				progress.setState(2);
				return;
			}
			if (null != bean) {
				journalcount = bean.Count;// 获取本次操作的总数
				count.setText(String.format(getResources().getString(R.string.result_count), journalcount));
				ArrayList<ConferenceSearchBean> temp = PublicationParseUtil.parseConferenceSearch(bean);
				conferenceList.addAll(temp);// 将对象集合追加到初始化的集合中
				adapter_conferencelist.notifyDataSetChanged();
				adapter_conferencegrid.notifyDataSetChanged();
				progress.setState(2);
				if (journalcount==0) {
					progress.setState(2);
					view_footer.setState(3);
					view_footer1.setState(3);
					TipManager.getInstance().show(this, "-10187");
				}else if ((journalcount <= 9)&&(journalcount>0)) {// 如果总数小于或等于9条 肯定只有一页
					view_footer1.setState(3);
					view_footer.setState(3);
					progress.setState(2);
				} else {
					view_footer1.setState(1);
					view_footer.setState(1);
					progress.setState(2);
				}
			} else {
				if (conferenceList.isEmpty()) {
					progress.setState(2);
				} else {
					progress.setState(2);
				}
				view_footer.setState(3);
				view_footer1.setState(3);
				TipManager.getInstance().show(this, "-10187");
			}
		} else if("CCNDBASEINFO".equals(type)){ // 报纸
			// Newspaper results hide the letter bar and its divider, so letters cannot be picked
			// for this kind until another tab shows the bar again.
			ll_word.setVisibility(View.GONE);
			view_line.setVisibility(View.GONE);
			Gson gson = new Gson();
			JournalListBean bean = null;
			try {
				bean = gson.fromJson(data, JournalListBean.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				progress.setState(2);
				return;
			}
			if (null != bean) {
				journalcount = bean.Count;// 获取本次操作的总数
				count.setText(String.format(getResources().getString(R.string.result_count), journalcount));
				ArrayList<NewspaperSearchBean> temp = PublicationParseUtil.parseNewspaperSearch(bean);
				newspaperList.addAll(temp);// 将对象集合追加到初始化的集合中
				adapter_newspaperlist.notifyDataSetChanged();
				adapter_newspapergrid.notifyDataSetChanged();
				progress.setState(2);
				if(journalcount==0){
					progress.setState(2);
					view_footer.setState(3);
					view_footer1.setState(3);
					TipManager.getInstance().show(this, "-10187");
				}else if ((journalcount <= 9)&&(journalcount>0)) {// 如果总数小于或等于9条 肯定只有一页
					view_footer1.setState(3);
					view_footer.setState(3);
					progress.setState(2);
				} else {
					view_footer1.setState(1);
					view_footer.setState(1);
					progress.setState(2);
				}
			} else {
				if (conferenceList.isEmpty()) {
					progress.setState(2);
				} else {
					progress.setState(2);
				}
				view_footer.setState(3);
				view_footer1.setState(3);
				TipManager.getInstance().show(this, "-10187");
			}
		} else if("NJZKJB".equals(type)){ // 年鉴
			ll_word.setVisibility(View.VISIBLE);
			view_line.setVisibility(View.VISIBLE);
			Gson gson = new Gson();
			JournalListBean bean = null;
			try {
				bean = gson.fromJson(data, JournalListBean.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				progress.setState(2);
				return;
			}
			if (null != bean) {
				journalcount = bean.Count;// 获取本次操作的总数
				count.setText(String.format(getResources().getString(R.string.result_count), journalcount));
				ArrayList<AlmanacsSearchBean> temp = PublicationParseUtil.parseAlmanacsSearch(bean);
				almanacsList.addAll(temp);// 将对象集合追加到初始化的集合中
				adapter_almanacslist.notifyDataSetChanged();
				adapter_almanacsgrid.notifyDataSetChanged();
				progress.setState(2);
				if(journalcount==0){
					progress.setState(2);
					view_footer.setState(3);
					view_footer1.setState(3);
					TipManager.getInstance().show(this, "-10187");
				}else if ((journalcount <= 9)&&(journalcount>0)) {// 如果总数小于或等于9条 肯定只有一页
					view_footer.setState(3);
					progress.setState(2);
				} else {
					view_footer1.setState(1);
					view_footer.setState(1);
					progress.setState(2);
				}
			} else {
				if (conferenceList.isEmpty()) {
					progress.setState(2);
				} else {
					progress.setState(2);
				}
				view_footer.setState(3);
				view_footer1.setState(3);
				TipManager.getInstance().show(this, "-10187");
			}
		} else if("CRFDBASEINFO".equals(type)){ // 工具书
			ll_word.setVisibility(View.VISIBLE);
			view_line.setVisibility(View.VISIBLE);
			Gson gson = new Gson();
			JournalListBean bean = null;
			try {
				bean = gson.fromJson(data, JournalListBean.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				progress.setState(2);
				return;
			}	
			if (null != bean) {
				journalcount = bean.Count;// 获取本次操作的总数
				count.setText(String.format(getResources().getString(R.string.result_count), journalcount));
				ArrayList<ReferenceBookSearchBean> temp = PublicationParseUtil.parseReferBookSearch(bean);
				referbookList.addAll(temp);// 将对象集合追加到初始化的集合中
				adapter_referbooklist.notifyDataSetChanged();
				adapter_referbookgrid.notifyDataSetChanged();
				progress.setState(2);
				if (journalcount==0) {
					progress.setState(2);
					view_footer.setState(3);
					view_footer1.setState(3);
					TipManager.getInstance().show(this, "-10187");
				}else if ((journalcount <= 9)&&(journalcount>0)) {// 如果总数小于或等于9条 肯定只有一页
					view_footer1.setState(3);
					view_footer.setState(3);
					progress.setState(2);
				} else {
					view_footer1.setState(1);
					view_footer.setState(1);
					progress.setState(2);
				}
			} else {
				if (conferenceList.isEmpty()) {
					progress.setState(2);
				} else {
					progress.setState(2);
				}
				view_footer.setState(3);
				view_footer1.setState(3);
				TipManager.getInstance().show(this, "-10187");
			}
		} 
	}

	/**
	 * 检索
	 */
	@Statistics(type = "0202")
	private void search() {
		// A search from the edit box always restarts from the first letter entry ("all"). Before
		// selectByLetter reads the values, it shows whichever view the current mode calls for.
		scrolltab_word.setCurrentItem(0);//查询框点击搜索 将"字母"滑动器的位置始终定在第一项
		KeyBoardUtils.closeKeybord(edit_search, getApplicationContext());

		if (ib_merger.getVisibility() == View.VISIBLE) {
			listview.setVisibility(View.INVISIBLE);
			gridview.setVisibility(View.VISIBLE);
		} else if (ib_merger.getVisibility() == View.GONE) {
			listview.setVisibility(View.VISIBLE);
			gridview.setVisibility(View.INVISIBLE);
		}
		selectByLetter();
	}

	/**
	 * Starts a new page-1 query on the current tab, keeping the condition tag already chosen,
	 * unlike selectTabIndex which resets it. Lists are cleared and the count label shows 0 before
	 * the request, so stale items never mix with the new reply.
	 */
	private void selectByLetter() {
		KeyBoardUtils.closeKeybord(edit_search, getApplicationContext());

		clearData();
		int journalcurrenttab = scrolltab.getCurrentItem();
		word = scrolltab_word.getCurrentItemText();// 获取当前选择的字母
		LogSuperUtil.i("Tag","filter:"+text_search_type.getTag());
		// Requires a tag on text_search_type; setmappingListIndex sets one in initView before any
		// query can run.
		filter = text_search_type.getTag().toString();// 读取搜索条件
		content = edit_search.getText().toString();// 读取搜索内容

		progress.setState(0);
		count.setText(String.format(getResources().getString(R.string.result_count),0));

		try {
			// Footers and adapters are rebuilt before the request so the reply is appended into
			// views already bound to the right kind. An encoding failure is only logged, and the
			// progress indicator stays in state 0.
			flashViewFooter(journalcurrenttab);
			LiteratureData.getPublicationData(handler_PublicationSearch, typeList.get(journalcurrenttab), fieldList.get(journalcurrenttab), filter, content, word, titleList.get(journalcurrenttab), 1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 条目选中效果 切换字母简索引 条目
	 * 
	 */
	private void selectTabIndex(int tabIndex, int letterIndex) {
		//定义字母与"网络首发"文字的List集合容器文字的内容
		String[] letters = new String[] { getResources().getString(R.string.text_all), "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
		// Rebuilds the letter bar for the tab, clears every list, resets the condition to the
		// tab's first label, selects letterIndex and requests page 1. The letter array has 27
		// entries ("all" plus A to Z).
		word_itemText.clear();
		for (String letter : letters) {
			word_itemText.add(letter);
		}
		//第一个标签时 显示"网络首发"
		if (tabIndex == 0) {
			// Inserting at position 1 shifts every letter on tab 0. For example, letterIndex 1
			// selects the inserted entry on tab 0 but "A" on other tabs, and "Z" moves from
			// position 26 to 27.
			word_itemText.add(1, "网络首发");
		}
		//删除所有条目
		scrolltab_word.removeAllItemViews();
		//重新添加
		scrolltab_word.addItemViews(word_itemText);

		KeyBoardUtils.closeKeybord(edit_search, getApplicationContext());
		clearData();//清空各个List
		// This must run before the tag is read a few lines below, otherwise the query would carry
		// the previous tab's filter value.
		setmappingListIndex(tabIndex);//根据用户点击的Tab设置filter
		scrolltab_word.setCurrentItem(letterIndex);//scrolltab_word将某个字母选中
		// Read back from the bar rather than from letters, so the text matches whatever entry
		// setCurrentItem actually selected.
		word = scrolltab_word.getCurrentItemText();// 获取当前选择的字母
		LogSuperUtil.i("Tag","filter:"+text_search_type.getTag());
		filter = text_search_type.getTag().toString();// 读取搜索条件
		content = edit_search.getText().toString();// 读取搜索内容

		progress.setState(0);
		count.setText(String.format(getResources().getString(R.string.result_count),0));

		try {
			// The same index picks the type, field and title for the request, so the three lists
			// must have at least tabIndex + 1 entries.
			flashViewFooter(tabIndex);
			LogSuperUtil.i("cnki_first_pub", "tabIndex=" + tabIndex + ",请求OData字段=" + fieldList.get(tabIndex));
			LiteratureData.getPublicationData(handler_PublicationSearch, typeList.get(tabIndex), fieldList.get(tabIndex), filter, content, word, titleList.get(tabIndex), 1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 刷新View删除旧的 再创建新的添加
	 * @param tabposition
	 */
	private void flashViewFooter(int tabposition) {
		// For the tab's type, this swaps the list and grid footers for new ones whose load
		// callbacks capture tabposition. It binds that kind's adapters and item-click handlers to
		// both views and starts both footers in state 3 until a reply sets them. An empty type
		// leaves the views bound to the previous kind.
		String titleType = typeList.get(tabposition);
		if (TextUtils.isEmpty(titleType))
			return;

		if(titleType.equals("JournalInfo")) { //期刊
			//删除旧的footerView 不绑定
			listview.removeFooterView(view_footer);
			// A new footer per call means a pending callback from an old footer can never reach
			// views that no longer hold it.
			view_footer = new ListView_FooterView(getApplicationContext());
			// ProgressBar的图片
			view_footer.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
			view_footer.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {

				@Override
				public void onFooterLoading() {
					// Example with Count 20: page 1 gives 9 < 20, so page 2 is requested; then 18
					// < 20, so page 3; then 27 < 20 is false, so the no-more tip shows and the
					// footer closes. The filter, content and word fields are read when the
					// callback fires.
					if (journalpage * 9 < journalcount) {// 如果当前页*9 小于总数 
						journalpage = journalpage + 1;// 下一页
						try {
							LiteratureData.getPublicationData(handler_PublicationSearch, typeList.get(tabposition), fieldList.get(tabposition), filter, content, word, titleList.get(tabposition), journalpage);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else {
						TipManager.getInstance().show(Publication_Activity.this, "-10184");
						view_footer.setState(3);
					}
				}
			});
			// The footer is added before setAdapter because older ListView versions accept footers
			// only before an adapter is set; setting the adapter also gives the list the freshly
			// bound data.
			listview.addFooterView(view_footer);//绑定一个footerView
			listview.setAdapter(adapter_journallist);//绑定一个adapter
			view_footer.setState(3);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// The footer occupies the position just after the last item, so this check
					// keeps a footer tap from indexing past the list.
					if(position<journalList.size()){
					JournalSearchBean bean = journalList.get(position);
					// The detail screen receives the bean's Id and Type under the keys "id" and
					// "type"; the thesis, conference, newspaper and almanac branches use the same
					// keys.
					Intent intent = new Intent(getApplication(), SourceJournalDetailActivity.class);
					Bundle data = new Bundle();
					data.putString("id", bean.Id);
					data.putString("type", bean.Type);
					intent.putExtras(data);
					startActivity(intent);
					}
				}
			});
			//删除旧的footerView 不绑定
			gridview.removeFooterView(view_footer1);
			view_footer1 = new ListView_FooterView(getApplicationContext());
			view_footer1.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
			view_footer1.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
				@Override
				public void onFooterLoading() {
					// The grid footer shares journalpage with the list footer, so loading from
					// either view advances the same page counter.
					if (journalpage * 9 < journalcount) {
						journalpage = journalpage + 1;
						try {
							LiteratureData.getPublicationData(handler_PublicationSearch, typeList.get(tabposition), fieldList.get(tabposition), filter,content, word, titleList.get(tabposition), journalpage);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else {
						TipManager.getInstance().show(Publication_Activity.this, "-10184");
						view_footer1.setState(3);
					}
				}
			});
			gridview.addFooterView(view_footer1);
			gridview.setAdapter(adapter_journalgrid);
			view_footer1.setState(3);
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(position<journalList.size()){
					JournalSearchBean bean = journalList.get(position);
					Intent intent = new Intent(getApplication(), SourceJournalDetailActivity.class);
					Bundle data = new Bundle();
					data.putString("id", bean.Id);
					data.putString("type", bean.Type);
					intent.putExtras(data);
					startActivity(intent);
					}else{
						// In the grid, a tap past the items (on the footer area) shows a tip; the
						// list handler above simply ignores such taps.
						TipManager.getInstance().show(Publication_Activity.this, "-10189");
					}
				}
			});
		}else if(titleType.equals("CDMDBASEINFO")){ // 博硕
			//删除旧的footerView 不绑定
			listview.removeFooterView(view_footer);
			view_footer = new ListView_FooterView(getApplicationContext());
			view_footer.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
			view_footer.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
				@Override
				public void onFooterLoading() {
					if (journalpage * 9 < journalcount) {
						journalpage = journalpage + 1;
						try {
							LiteratureData.getPublicationData(handler_PublicationSearch, typeList.get(tabposition), fieldList.get(tabposition), filter,content, word, titleList.get(tabposition), journalpage);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else {
						TipManager.getInstance().show(Publication_Activity.this, "-10184");
						view_footer.setState(3);
					}
				}
			});
			listview.addFooterView(view_footer);
			listview.setAdapter(adapter_boshuolist);
			view_footer.setState(3);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(position<boshuoList.size()){
					BoShuoSearchBean bean = boshuoList.get(position);
					Intent intent = new Intent(getApplication(), BoShuoActivity.class);
					Bundle data = new Bundle();
					data.putString("id", bean.Id);
					data.putString("type", bean.Type);
					intent.putExtras(data);
					startActivity(intent);
					}
				}
			});
			//删除旧的footerView 不绑定
			gridview.removeFooterView(view_footer1);
			view_footer1 = new ListView_FooterView(getApplicationContext());
			view_footer1.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
			view_footer1.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
				@Override
				public void onFooterLoading() {
					if (journalpage * 9 < journalcount) {
						journalpage = journalpage + 1;
						try {
							LiteratureData.getPublicationData(handler_PublicationSearch, typeList.get(tabposition), fieldList.get(tabposition), filter,content, word, titleList.get(tabposition), journalpage);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else {
						TipManager.getInstance().show(Publication_Activity.this, "-10184");
						view_footer1.setState(3);
					}
				}
			});
			gridview.addFooterView(view_footer1);
			gridview.setAdapter(adapter_boshuogrid);
			view_footer1.setState(3);
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(position<boshuoList.size()){
					BoShuoSearchBean bean = boshuoList.get(position);
					Intent intent = new Intent(getApplication(), BoShuoActivity.class);
					Bundle data = new Bundle();
					data.putString("id", bean.Id);
					data.putString("type", bean.Type);
					intent.putExtras(data);
					startActivity(intent);
					}else{
						TipManager.getInstance().show(Publication_Activity.this, "-10189");
					}
				}
			});
		}else if("MPFD_JI".equals(titleType)){ // 会议
			//删除旧的footerView 不绑定
			listview.removeFooterView(view_footer);
			view_footer = new ListView_FooterView(getApplicationContext());
			view_footer.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
			view_footer.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
				@Override
				public void onFooterLoading() {
					if (journalpage * 9 < journalcount) {
						journalpage = journalpage + 1;
						try {
							LiteratureData.getPublicationData(handler_PublicationSearch, typeList.get(tabposition), fieldList.get(tabposition), filter,content, word, titleList.get(tabposition), journalpage);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else {
						TipManager.getInstance().show(Publication_Activity.this, "-10184");
						view_footer.setState(3);
					}
				}
			});
			listview.addFooterView(view_footer);
			listview.setAdapter(adapter_conferencelist);
			view_footer.setState(3);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(position<conferenceList.size()){
					ConferenceSearchBean bean = conferenceList.get(position);
					Intent intent = new Intent(getApplication(), ConferenceActivity.class);
					Bundle data = new Bundle();
					data.putString("id", bean.Id);
					data.putString("type", bean.Type);
					intent.putExtras(data);
					startActivity(intent);
					}
				}
			});
			//删除旧的footerView 不绑定
			gridview.removeFooterView(view_footer1);
			view_footer1 = new ListView_FooterView(getApplicationContext());
			view_footer1.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
			view_footer1.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
				@Override
				public void onFooterLoading() {
					if (journalpage * 9 < journalcount) {
						journalpage = journalpage + 1;
						try {
							LiteratureData.getPublicationData(handler_PublicationSearch, typeList.get(tabposition), fieldList.get(tabposition), filter,content, word, titleList.get(tabposition), journalpage);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else {
						TipManager.getInstance().show(Publication_Activity.this, "-10184");
						view_footer1.setState(3);
					}
				}
			});
			gridview.addFooterView(view_footer1);
			gridview.setAdapter(adapter_conferencegrid);
			view_footer1.setState(3);
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(position<conferenceList.size()){
					ConferenceSearchBean bean = conferenceList.get(position);
					Intent intent = new Intent(getApplication(), ConferenceActivity.class);
					Bundle data = new Bundle();
					data.putString("id", bean.Id);
					data.putString("type", bean.Type); 
					intent.putExtras(data);
					startActivity(intent);
					}else{
						TipManager.getInstance().show(Publication_Activity.this, "-10189");
					}
				}
			});
		}else if("CCNDBASEINFO".equals(titleType)){ // 报纸
			//删除旧的footerView 不绑定
			listview.removeFooterView(view_footer);
			view_footer = new ListView_FooterView(getApplicationContext());
			view_footer.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
			view_footer.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
				@Override
				public void onFooterLoading() {
					if (journalpage * 9 < journalcount) {
						journalpage = journalpage + 1;
						try {
							LiteratureData.getPublicationData(handler_PublicationSearch, typeList.get(tabposition), fieldList.get(tabposition), filter,content, word, titleList.get(tabposition), journalpage);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else {
						TipManager.getInstance().show(Publication_Activity.this, "-10184");
						view_footer.setState(3);
					}
				}
			});
			listview.addFooterView(view_footer);
			listview.setAdapter(adapter_newspaperlist);
			view_footer.setState(3);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(position<newspaperList.size()){
						NewspaperSearchBean bean = newspaperList.get(position);
						Intent intent = new Intent(getApplication(), NewsPaperActivity.class);
						Bundle data = new Bundle();
						data.putString("id", bean.Id);
						data.putString("type", bean.Type);
						intent.putExtras(data);
						startActivity(intent);
					}
				}
			});
			//删除旧的footerView 不绑定
			gridview.removeFooterView(view_footer1);
			view_footer1 = new ListView_FooterView(getApplicationContext());
			view_footer1.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
			view_footer1.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
				@Override
				public void onFooterLoading() {
					if (journalpage * 9 < journalcount) {
						journalpage = journalpage + 1;
						try {
							LiteratureData.getPublicationData(handler_PublicationSearch, typeList.get(tabposition), fieldList.get(tabposition), filter,content, word, titleList.get(tabposition), journalpage);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else {
						TipManager.getInstance().show(Publication_Activity.this, "-10184");
						view_footer1.setState(3);
					}
				}
			});
			gridview.addFooterView(view_footer1);
			gridview.setAdapter(adapter_newspapergrid);
			view_footer1.setState(3);
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(position<newspaperList.size()){
						NewspaperSearchBean bean = newspaperList.get(position);
						Intent intent = new Intent(getApplication(), NewsPaperActivity.class);
						Bundle data = new Bundle();
						data.putString("id", bean.Id);
						data.putString("type", bean.Type);
						intent.putExtras(data);
						startActivity(intent);
					}else{
						TipManager.getInstance().show(Publication_Activity.this, "-10189");
					}
				}
			});
		}else if("NJZKJB".equals(titleType)){ // 年鉴
			//删除旧的footerView 不绑定
			listview.removeFooterView(view_footer);
			view_footer = new ListView_FooterView(getApplicationContext());
			view_footer.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
			view_footer.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
				@Override
				public void onFooterLoading() {
					if (journalpage * 9 < journalcount) {
						journalpage = journalpage + 1;
						try {
							LiteratureData.getPublicationData(handler_PublicationSearch, typeList.get(tabposition), fieldList.get(tabposition), filter,content, word, titleList.get(tabposition), journalpage);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else {
						TipManager.getInstance().show(Publication_Activity.this, "-10184");
						view_footer.setState(3);
					}
				}
			});
			listview.addFooterView(view_footer);
			listview.setAdapter(adapter_almanacslist);
			view_footer.setState(3);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(position<almanacsList.size()){
						AlmanacsSearchBean bean = almanacsList.get(position);
						Intent intent = new Intent(getApplication(), AlmanacsActivity.class);
						Bundle data = new Bundle();
						data.putString("id", bean.Id);
						data.putString("type", bean.Type);
						// Almanac screens also receive a name: NameCN with every "#" and "$"
						// removed, so "#Foo$" is sent as "Foo". A null NameCN would throw here.
						data.putString("name", bean.NameCN.replace("#", "").replace("$", ""));
						intent.putExtras(data);
						startActivity(intent);
					}
				}
			});
			//删除旧的footerView 不绑定
			gridview.removeFooterView(view_footer1);
			view_footer1 = new ListView_FooterView(getApplicationContext());
			view_footer1.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
			view_footer1.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
				@Override
				public void onFooterLoading() {
					if (journalpage * 9 < journalcount) {
						journalpage = journalpage + 1;
						try {
							LiteratureData.getPublicationData(handler_PublicationSearch, typeList.get(tabposition), fieldList.get(tabposition), filter,content, word, titleList.get(tabposition), journalpage);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else {
						TipManager.getInstance().show(Publication_Activity.this, "-10184");
						view_footer1.setState(3);
					}
				}
			});
			gridview.addFooterView(view_footer1);
			gridview.setAdapter(adapter_almanacsgrid);
			view_footer1.setState(3);
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(position<almanacsList.size()){
						AlmanacsSearchBean bean = almanacsList.get(position);
						Intent intent = new Intent(getApplication(), AlmanacsActivity.class);
						Bundle data = new Bundle();
						data.putString("id", bean.Id);
						data.putString("type", bean.Type);
						data.putString("name", bean.NameCN.replace("#", "").replace("$", ""));
						intent.putExtras(data);
						startActivity(intent);
					}else{
						TipManager.getInstance().show(Publication_Activity.this, "-10189");
					}
				}
			});
		}else if("CRFDBASEINFO".equals(titleType)){ // 工具书
			//删除旧的footerView 不绑定
			listview.removeFooterView(view_footer);
			view_footer = new ListView_FooterView(getApplicationContext());
			view_footer.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
			view_footer.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
				@Override
				public void onFooterLoading() {
					if (journalpage * 9 < journalcount) {
						journalpage = journalpage + 1;
						try {
							LiteratureData.getPublicationData(handler_PublicationSearch, typeList.get(tabposition), fieldList.get(tabposition), filter,content, word, titleList.get(tabposition), journalpage);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else {
						TipManager.getInstance().show(Publication_Activity.this, "-10184");
						view_footer.setState(3);
					}
				}
			});
			listview.addFooterView(view_footer);
			listview.setAdapter(adapter_referbooklist);
			view_footer.setState(3);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Tapping any row in the reference-book list, items included, shows this tip
					// and opens no detail screen.
					TipManager.getInstance().show(Publication_Activity.this, "-10105");
				}
			});

			//删除旧的footerView 不绑定
			gridview.removeFooterView(view_footer1);
			view_footer1 = new ListView_FooterView(getApplicationContext());
			view_footer1.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
			view_footer1.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
				@Override
				public void onFooterLoading() {
					if (journalpage * 9 < journalcount) {
						journalpage = journalpage + 1;
						try {
							LiteratureData.getPublicationData(handler_PublicationSearch, typeList.get(tabposition), fieldList.get(tabposition), filter,content, word, titleList.get(tabposition), journalpage);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else {
						TipManager.getInstance().show(Publication_Activity.this, "-10184");
						view_footer1.setState(3);
					}
				}
			});
			gridview.addFooterView(view_footer1);
			gridview.setAdapter(adapter_referbookgrid);
			view_footer1.setState(3);
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// In the grid, only taps at or beyond the item count react, by showing a tip;
					// taps on reference-book items do nothing.
					if(position>=referbookList.size()){
						TipManager.getInstance().show(Publication_Activity.this, "-10189");
					}
				}
			});
		}

	}

	/**
	 * Loads the popup labels and their parallel filter values for the tab, then shows the first
	 * label and stores its filter value as the tag queries read. Both lists need at least one
	 * entry, otherwise get(0) throws.
	 */
	private void setmappingListIndex(int journalcurrenttab) {
		mappingList = instance.getPublicationMapByIndex(journalcurrenttab);
		filterList = instance.getPublicationFilterByIndex(journalcurrenttab);

		text_search_type.setText(mappingList.get(0));// 设置映射的值
		text_search_type.setTag(filterList.get(0));// 映射值对应的过滤条件
	}

	/**
	 * Reuses the single popup: it binds a new adapter over items, wires the close area and item
	 * taps, then shows the popup below view. The view and title parameters are only used as the
	 * anchor; title is not used. Picking position n copies items[n] as the label and filterList[n]
	 * as the tag, so items must be the current tab's mappingList.
	 */
	private void showPW(final RelativeLayout view, final TextView title,	final ArrayList<String> items) {
		PWBookListAdapter adapter = new PWBookListAdapter(getApplicationContext(), items);
		listview1.setAdapter(adapter);

		bottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});

		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});

		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen condition only changes the tag here. It affects results on the next
				// search or letter tap, not immediately.
				String item = items.get(position);
				text_search_type.setText(item);
				text_search_type.setTag(filterList.get(position));// pw 下标与过滤条件一一对应
				LogSuperUtil.i("Tag","filter:"+text_search_type.getTag());
				pw.dismiss();
			}
		});

		pw.setFocusable(true);
		// A non-null background (here transparent) lets a focusable PopupWindow close on outside
		// touches and the back key on older Android versions.
		pw.setBackgroundDrawable(new ColorDrawable(0));
		// getHeight returns the height given to the constructor,
		// ViewGroup.LayoutParams.WRAP_CONTENT, which is -2. So the popup is shown 50 pixels left
		// of the anchor and 2 pixels above its bottom edge.
		int height = pw.getHeight();
		pw.update();
		pw.showAsDropDown(view, -50, height);
	}

	@Override
	public void onClick(View v) {
		// The two mode buttons swap each other's visibility and flip which result view shows.
		// INVISIBLE keeps the hidden view's layout space. Both views keep their adapters, so
		// switching needs no new request. Ids not listed here fall through with no action.
		switch (v.getId()) {
		case R.id.ib_merger:
			ib_merger.setVisibility(View.GONE);
			ib_seperate.setVisibility(View.VISIBLE);
			listview.setVisibility(View.VISIBLE);
			gridview.setVisibility(View.INVISIBLE);
			break;
		case R.id.ib_seperate:
			ib_seperate.setVisibility(View.GONE);
			ib_merger.setVisibility(View.VISIBLE);
			listview.setVisibility(View.INVISIBLE);
			gridview.setVisibility(View.VISIBLE);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.text_search:
			search();
			break;

		default:
			break;
		}

	}

	/**
	 * initView has to come before initData, because initData reads typeList and word_itemText and
	 * uses scrolltab, all of which initView sets up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publication);
		initView();
		initData();
	}
	/**
	 * Binds views, creates the popup, builds the six lists with their adapter pairs, loads the tab
	 * configuration, sets the first tab's condition and installs the tab and letter listeners. It
	 * sends no request; initData does that.
	 */
	public void initView(){
		ceshi = (TextView) findViewById(R.id.ceshi);
		ceshi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Publication_Activity.this, ReferenceBook_DetailNewActivity.class);
				startActivity(intent);
			}
		});
		
		demo = (TextView) findViewById(R.id.demo);
		demo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplication(), ServerDemo.class);
				startActivity(intent);
			}
		});

		ll_word = (LinearLayout) findViewById(R.id.ll_word);
		view_line = findViewById(R.id.view_line);

		text_search_type = (TextView) findViewById(R.id.text_search_type);
		text_search = (TextView) findViewById(R.id.text_search);
		text_search.setOnClickListener(this);
		layout_search_condition_type = (LinearLayout) findViewById(R.id.layout_search_condition_type);
		count = (TextView) findViewById(R.id.count);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		listview = (ListView) findViewById(R.id.listview);
		gridview = (GridViewWithHeaderAndFooter) findViewById(R.id.gridview);

		edit_search = (EditText) findViewById(R.id.edit_search);

		layout_search_condition_type.setOnClickListener(this);
		scrolltab = (ScrollTab) findViewById(R.id.scrolltab);
		scrolltab_word = (ScrollTab) findViewById(R.id.scrolltab_word);
		scrolltab.setTabBackgroundResource(R.drawable.tabitem_bg);

		ib_merger = (ImageButton) findViewById(R.id.ib_merger);
		// The app starts in list mode: ib_merger is hidden, and that is the state search() and the
		// letter bar test.
		ib_merger.setVisibility(View.GONE);
		ib_seperate = (ImageButton) findViewById(R.id.ib_seperate);

		ib_merger.setOnClickListener(this);
		ib_seperate.setOnClickListener(this);

		layout_search_condition = (RelativeLayout) findViewById(R.id.layout_search_condition);
		View pwview = View.inflate(getApplicationContext(), R.layout.pw_book_list, null);
		// The final true makes the popup focusable from creation; showPW sets it again before each
		// show.
		pw = new PopupWindow(pwview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		listview1 = (ListView) pwview.findViewById(R.id.listview1);
		bottom = (LinearLayout) pwview.findViewById(R.id.bottom);

		title = (TextView) findViewById(R.id.title);

		// 初始化文件中的检索信息
		instance = SearchParmJsonUtils.getInstance();

		// Each list is created before its adapters because the adapters keep the reference.
		// content is still "" here, and parsePublicationData updates it on every reply.
		journalList = new ArrayList<JournalSearchBean>();
		adapter_journallist = new Adapter_PublicationJournalList(mContext, journalList, content);
		adapter_journalgrid = new Adapter_PublicationJournalGrid(mContext, journalList, content);

		boshuoList = new ArrayList<BoShuoSearchBean>();
		adapter_boshuolist = new Adapter_PublicationBoShuoList(mContext, boshuoList, content);
		adapter_boshuogrid = new Adapter_PublicationBoShuoGrid(mContext, boshuoList, content);
		
		conferenceList = new ArrayList<ConferenceSearchBean>();
		adapter_conferencelist = new Adapter_PublicationConferenceList(mContext, conferenceList, content);
		adapter_conferencegrid = new Adapter_PublicationConferenceGrid(mContext, conferenceList, content);

		newspaperList = new ArrayList<NewspaperSearchBean>();
		adapter_newspaperlist = new Adapter_PublicationNewspaperList(mContext, newspaperList, content);
		adapter_newspapergrid = new Adapter_PublicationNewspaperGrid(mContext, newspaperList, content);

		almanacsList = new ArrayList<AlmanacsSearchBean>();
		adapter_almanacslist = new Adapter_PublicationAlmanacsList(mContext, almanacsList, content);
		adapter_almanacsgrid = new Adapter_PublicationAlmanacsGrid(mContext,almanacsList, content);
		
		referbookList = new ArrayList<ReferenceBookSearchBean>();
		adapter_referbooklist = new Adapter_PublicationReferBookList(mContext,referbookList,content);
		adapter_referbookgrid = new Adapter_Publication_ReferBookGrid(mContext,referbookList,content);

		// Tab titles are added in the order of titleList, so tab position n matches entry n of
		// typeList and fieldList loaded just below.
		titleList = instance.getPublicationTitles();// 获取出版物标签的名字
		scrolltab.addItemViews(titleList);// 添加

		typeList = instance.getPublicationTypes();// 获取出版物类型
		fieldList = instance.getPublicationFilds();// 获取查询字段
		// Sets a tag on text_search_type so the first query in initData can read a filter value.
		setmappingListIndex(0);//设置第一个标签的检索条件 填写在textView中

		//发表时间 作者 机构等条件的过滤条件的点击事件
		layout_search_condition_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPW(layout_search_condition, title, mappingList); // 每种过滤条件
			}
		});
		next = (ImageView) findViewById(R.id.next);
		next.setOnClickListener(this);


		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
		// The indicator is added as a child of the frame and starts in state 0 so loading shows
		// before the first reply arrives.
		progress = new LoadProgress(Publication_Activity.this);
		frameLayout.addView(progress);
		progress.setState(0);

		//设置滑动条的条目点击
		scrolltab.setOnTabItemClickListener(new ScrollTab.OnTabItemClickListener() {
			@Override
			public void tabItemOnclick(int position) {
				// Choosing a publication tab resets the letter bar to its first entry and starts a
				// new query.
				selectTabIndex(position,0);
			}
		});

		// Created here so selectTabIndex, called from initData right after initView, has a list to
		// fill.
		word_itemText = new ArrayList<String>();
		//设置字母滑动条的文字颜色
		scrolltab_word.setTabSelectColor(tabSelectColor);
		scrolltab_word.setTabTextColor(tabTextColor);
		//设置字母的滑动条目的点击
		scrolltab_word.setOnTabItemClickListener(new ScrollTab.OnTabItemClickListener() {
			@Override
			public void tabItemOnclick(int position) {
				KeyBoardUtils.closeKeybord(edit_search, getApplicationContext());
				// Makes the visible view match the current mode before the query, the same step
				// search() does.
				if (ib_merger.getVisibility() == View.VISIBLE) {
					listview.setVisibility(View.INVISIBLE);//ListView View.INVISIBLE 在onMeasure后 所占空间依然存在
					gridview.setVisibility(View.VISIBLE);
				} else if (ib_merger.getVisibility() == View.GONE) {
					listview.setVisibility(View.VISIBLE);
					gridview.setVisibility(View.INVISIBLE);
				}
				selectByLetter();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The popup is dismissed if it is still showing, so the window does not outlive the
		// activity; otherwise the field is left as it is.
		if (pw != null && pw.isShowing()){
			pw.dismiss();
			pw = null;
		}
	}
}
