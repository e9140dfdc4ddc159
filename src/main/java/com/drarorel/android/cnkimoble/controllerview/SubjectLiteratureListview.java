/*
 * Shows one card per subject, each listing up to five recent literature entries taken from its
 * Chinese and English lists, with a load-more control that grows the card toward ten entries and a
 * link to the subject's full list. A caller runs startGetData with a progress listener, and the
 * user-data manager picks logged-in, visitor or offline mode, each posted to mHandlerLoadData
 * after a 200 ms delay. Each loader first redraws cards from the subject cache. Logged-in and
 * visitor modes then ask the listener whether that cache is outdated and, if so, feed a fresh
 * subject list (from the server or from the local subject cache) to a SubjectLiteraLoopHandler.
 * Only the result tagged with the latest mBackString redraws the cards and rewrites the cache.
 */
package com.drarorel.android.cnkimoble.controllerview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.attention.MyLibraryAttentionRequestUtil;
import com.drarorel.android.cnkimobile.data.LiteratureTextDescUtil;
import com.drarorel.android.cnkimobile.data.SubjectLiteraLoopHandler;
import com.drarorel.android.cnkimobile.person.net.PersonNetData;
import com.drarorel.android.cnkimobile.person.net.PersonNetImp;
import com.drarorel.android.cnkimoble.activity.SearchResult_Attention;
import com.drarorel.android.cnkimoble.adapter.SubjectListItemAdapter;
import com.drarorel.android.cnkimoble.bean.BaseLiteraListItemBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.bean.SubjectDataBean;
import com.drarorel.android.cnkimoble.bean.SubjectListItemBean;
import com.drarorel.android.cnkimoble.manager.CommonUserDataGetManager;
import com.drarorel.android.cnkimoble.manager.MyLibraryCacheDataManager;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.DateUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.TextFormatUtil;
import com.drarorel.android.cnkimoble.view.PropertyView;
import com.drarorel.android.server.MyLibraryServerAddr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 标签名称：分学科的文献数据列表
 */
public class SubjectLiteratureListview extends BaseControllerView {

	/**
	 * Delay applied to every loader message posted by the user-data manager callbacks.
	 */
	private static final long delayMills = 200;
	//每个文献列表最多显示5条数据
	private static final int ITEM_PAGE_COUNT = 5;
	/**
	 * Message codes that route each manager callback to its loader in mHandlerLoadData; the three
	 * values must stay distinct for the switch to pick the right loader.
	 */
	private static final int what_get_logined_data = 15;
	private static final int what_get_visitor_data = 16;
	private static final int what_get_outline_data = 17;

	/**
	 * Container that receives one card view per subject; getItemCount and scrollToPosition index
	 * into its children in the order cards were added.
	 */
	private LinearLayout mLinContent;
	private CommonUserDataGetManager mUserDataGetManager;
	/**
	 * Set only by startGetData and used by every loader and by fillData without a null check, so
	 * startGetData must run before any load message fires.
	 */
	private BaseLiteraListView.RequestProgressListener mProgressListener;
	/**
	 * Subject list parsed from the server response; it is cleared and refilled on each successful
	 * logged-in fetch and passed to fillData as the same list object.
	 */
	private List<BaseLiteraListItemBean> mDataList;

	// 做一个循环的handler
	private SubjectLiteraLoopHandler mLoopHandler;
	/**
	 * Tag of the most recent fillData call; loop results carrying any other tag are discarded as
	 * stale.
	 */
	private String mBackString;

	/**
	 * The no-argument Handler binds to the Looper of the thread constructing this view, so the
	 * loaders, which rebuild views, run on that thread.
	 */
	private Handler mHandlerLoadData = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case what_get_logined_data:
				toGetLoginedData();
				break;

			case what_get_visitor_data:
				toGetVisitorData();
				break;
			
			case what_get_outline_data:
				toGetOutlineData();
				break;

			default:
				break;
				}
		}
	};
	
	public SubjectLiteratureListview(Context context) {
		super(context);
	}
	
	public SubjectLiteratureListview(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public SubjectLiteratureListview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	protected void initData() {
		// The manager's three callbacks only post delayed messages, so the actual loading never
		// runs inside the manager's own call.
		mDataList = new ArrayList<>();

		mUserDataGetManager = new CommonUserDataGetManager() {
			@Override
			public void getVisitorData() {
				mHandlerLoadData.sendEmptyMessageDelayed(what_get_visitor_data,delayMills);
			}
			
			@Override
			public void getOutlineData() {
				mHandlerLoadData.sendEmptyMessageDelayed(what_get_outline_data,delayMills);
			}

			@Override
			public void getLoginedData() {
				mHandlerLoadData.sendEmptyMessageDelayed(what_get_logined_data,delayMills);
			}
		};
	}	

	@Override
	protected int getLayoutResId() {
		return R.layout.layout_subject_list_view;
	}
	
	@Override
	protected void initView() {
		// Every subject card is added to and cleared from this layout.
		mLinContent = (LinearLayout) findViewById(R.id.lin_content_subject_list);
	}
	
	@Override
	protected void initListener() {
	}
	
	public void startGetData(final BaseLiteraListView.RequestProgressListener progressListener) {
		// The listener is stored before the manager starts because each loader it triggers reports
		// progress through this field.
		this.mProgressListener = progressListener;
		mUserDataGetManager.startGetUserData();
	}
	
	protected String getCustomQuery(BaseLiteraListItemBean itemBean){
		SubjectListItemBean bean = (SubjectListItemBean) itemBean;
		// Filter clause the loop handler sends for one subject; for a bean whose sortcode is "A01"
		// the result is IndustryCatagoryCode eq '?A01'.
		return "IndustryCatagoryCode eq '?" + bean.sortcode+"'";
	}
	
	protected String getCacheLiteKey() {
		// The same key is read by all three loaders and written by fillData, so the cards always
		// reload what the last successful loop saved.
		return "key_cache_data_fastnews_subject";
	}
	
	protected Class getBeanClass() {
		return SubjectListItemBean.class;
	}
	
	protected String getTitleText(BaseLiteraListItemBean bean){
		// Localized prefix followed by the subject name looked up from the sortcode.
		return getString(R.string.from_subject_) + LiteratureTextDescUtil.getLiteratureSubClassify(mContext,
				((SubjectListItemBean)bean).sortcode);
	}
	
	protected List<BaseLiteraListItemBean> getVisitorAttentionDataList() {
		// Visitor subjects come from the local subject cache; each becomes a bean holding only its
		// sortcode, and name is not set here.
		List<SubjectDataBean> cacheList = MyLibraryCacheDataManager.getSubjectCacheData();
		
		List<BaseLiteraListItemBean> result = new ArrayList<>();
		
		SubjectDataBean dataBean;
		for(int i = 0; i < cacheList.size(); i++){
			dataBean = cacheList.get(i);
			SubjectListItemBean itemBean = new SubjectListItemBean();
			itemBean.sortcode = dataBean.getCode();
			result.add(itemBean);
		}
		return result;
	}
	
	//查看该学科所有的文献
	protected void lookAllLiterature(BaseLiteraListItemBean itemBean){
		// Opens the search results screen for this subject, keyed by sortcode, with the subject
		// name as title and a fixed resource tag.
		SubjectListItemBean subjectListItemBean = (SubjectListItemBean) itemBean;
		Intent intent = new Intent(mContext,SearchResult_Attention.class);
		intent.putExtra("key_code", subjectListItemBean.sortcode);
		intent.putExtra("title", subjectListItemBean.name);
		intent.putExtra("resource", "fastnews");
		mContext.startActivity(intent);
	}

	private void addAllLiteraItems(LinearLayout layout, List<PagerDirector_lBean> list) {
		// Fills a single row from the first bean only, so list must hold at least one entry.
		PagerDirector_lBean bean = list.get(0);
		View itemView = View.inflate(mContext, R.layout.item_listview_subject_list_item, null);
		TextView titleTv = (TextView) itemView.findViewById(R.id.tv_title_item_subject_list_item);
		TextView creatorTv = (TextView) itemView.findViewById(R.id.tv_creator_item_subject_list_item);
		TextView sourceTv = (TextView) itemView.findViewById(R.id.tv_source_item_subject_list_item);
		TextView yearIssueTv = (TextView) itemView.findViewById(R.id.tv_yearissue_item_subject_list_item);
		TextView publishDateTv = (TextView) itemView.findViewById(R.id.tv_publish_date_item_subject_list_item);
		PropertyView propertyView = (PropertyView) itemView.findViewById(R.id.propertyview_item_subject_list_item);
		View lineView = itemView.findViewById(R.id.line_item_subject_list_item);
		titleTv.setText(TextFormatUtil.formatMatchKey(ignoreEmpty(bean.getTitle())));
		creatorTv.setText(LiteratureTextDescUtil.getLiteratureAuthorDesc(mContext, ignoreEmpty(bean.getCreator())));
		sourceTv.setText(ignoreEmpty(bean.getSource()));
		String yearIssue = ignoreEmpty(bean.getYearIssue());
		if (yearIssue.length() == 6) {
			// 前4位为年份，后2位为期号
			yearIssueTv.setText(LiteratureTextDescUtil.getLiteratureYearIssueDesc(mContext, yearIssue.substring(0, 4),
					yearIssue.substring(4, 6)));
		} else {
			// Without a six-character year-issue, the issue comes from Issue, falling back to
			// ISSUE when empty, and a one-character issue gets a leading zero, e.g. "3" becomes
			// "03"; the year comes from Year.
			String issue = ignoreEmpty(bean.Issue);
			if (issue.length() == 0) {
				issue = ignoreEmpty(bean.ISSUE);
			}
			String issueText = issue.length() == 1 ? "0" + issue : issue;
			yearIssueTv.setText(LiteratureTextDescUtil.getLiteratureYearIssueDesc(mContext, bean.Year, issueText));
		}
		String date = ignoreEmpty(bean.getDate());
		// The publish-date line is set only when a date exists; otherwise the text view keeps its
		// layout text.
		if (date.length() > 0) {
			publishDateTv.setText(mContext.getResources().getString(R.string.publication_date_home_) + " " + date);
		}
		// The divider is hidden only when mDataList holds exactly one subject.
		if (mDataList.size() - 1 == 0) {
			lineView.setVisibility(View.INVISIBLE);
		} else {
			lineView.setVisibility(View.VISIBLE);
		}
		// Badges come from the bean's journal database codes, publish-ahead flag, core-journal
		// flag and file type.
		propertyView.setDuJia(bean.getJournalDbCodes());
		propertyView.setAhead(bean.getIsPublishAhead());
		propertyView.setCore(bean.getCoreJournal());
		propertyView.setEpub(bean.FILETYPE);
	}

	/**
	 * Builds one subject card: the whole card and its title open the full list, and the embedded
	 * ListView shows pagerDirectorLBeanList, which this method rebuilds from cnLiteraList and
	 * enLiteraList. Callers ensure cnLiteraList is non-empty and enLiteraList is non-null before
	 * calling.
	 */
	private void addItemData(final BaseLiteraListItemBean itemBean) {
		View itemView = View.inflate(mContext, R.layout.item_subject_list, null);
		
		final TextView titleTv = (TextView) itemView.findViewById(R.id.tv_from_subject_item_subject_list);
		titleTv.setText(getTitleText(itemBean));
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lookAllLiterature(itemBean);
			}
		});
		titleTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lookAllLiterature(itemBean);
			}
		});
		
		//近期最多的文献列表
		ListView literaListView = (ListView) itemView.findViewById(R.id.listview_item_subject_list);
		AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter shares pagerDirectorLBeanList, so positions stay valid after
				// load-more appends rows to it.
				PagerDirector_lBean pagerDirector_lBean = itemBean.pagerDirectorLBeanList.get(position);
				onClickItem(pagerDirector_lBean);
			}
		};
		literaListView.setOnItemClickListener(itemClickListener);
		// Sizes are captured at build time; the load-more slicing below assumes the lists keep
		// these sizes.
		final int cnSize = itemBean.cnLiteraList.size();
		final int enSize = itemBean.enLiteraList.size();

		// The first page aims for three Chinese and two English entries, borrowing from one side
		// when the other is short, and is capped at five.
		itemBean.pagerDirectorLBeanList = new ArrayList<>();
		// With at least three Chinese entries, at least five in total and at least two English
		// entries, the page is exactly Chinese 0..2 plus English 0..1.
		if (cnSize >= 3) {
			if (cnSize + enSize >= ITEM_PAGE_COUNT) {
				if (enSize >= 2) {
					itemBean.pagerDirectorLBeanList.addAll(itemBean.cnLiteraList.subList(0, 3));
					itemBean.pagerDirectorLBeanList.addAll(itemBean.enLiteraList.subList(0, 2));
				} else {
					itemBean.pagerDirectorLBeanList.addAll(itemBean.enLiteraList);// 先加英文
					// Inserting at index 0 keeps Chinese rows above the English ones; e.g. cn 6,
					// en 1 gives c0..c3 then e0.
					itemBean.pagerDirectorLBeanList.addAll(0, itemBean.cnLiteraList.subList(0, ITEM_PAGE_COUNT - enSize));
				}
			} else {
				// Fewer than five in total means everything fits; e.g. cn 3, en 1 shows four rows.
				itemBean.pagerDirectorLBeanList.addAll(itemBean.cnLiteraList);
				itemBean.pagerDirectorLBeanList.addAll(itemBean.enLiteraList);
			}

		} else {
			// With fewer than three Chinese entries, all of them are shown and English fills up to
			// five, clipped to enSize; e.g. cn 2, en 7 takes three English, while cn 1, en 2 takes
			// only two.
			int last_en_count = ITEM_PAGE_COUNT - cnSize;
			if (last_en_count > enSize) {
				last_en_count = enSize;
			}
			itemBean.pagerDirectorLBeanList.addAll(itemBean.cnLiteraList.subList(0, cnSize));
			itemBean.pagerDirectorLBeanList.addAll(itemBean.enLiteraList.subList(0, last_en_count));
		}
		final SubjectListItemAdapter adapter = new SubjectListItemAdapter(mContext, itemBean.pagerDirectorLBeanList);
		literaListView.setAdapter(adapter);

		final ImageView ivRefresh = (ImageView) itemView.findViewById(R.id.iv_refresh_item_subject_list);
		final LinearLayout linLoadMore = (LinearLayout) itemView.findViewById(R.id.lin_more_item_subject_list);
		final LinearLayout linAllLiterature = (LinearLayout) itemView.findViewById(R.id.lin_all_literature_item_subject_list);
		// The row count picks the footer: under five shows only the all-literature link, while
		// five shows load-more only if more entries remain.
		int count = itemBean.pagerDirectorLBeanList.size();
		if (count < ITEM_PAGE_COUNT) {
			linLoadMore.setVisibility(View.GONE);
			linAllLiterature.setVisibility(View.VISIBLE);
		} else if (count == ITEM_PAGE_COUNT) {
			// Five rows out of exactly five entries leaves nothing to load, so the all-literature
			// link replaces load-more.
			if (cnSize + enSize == ITEM_PAGE_COUNT) {
				linLoadMore.setVisibility(View.GONE);
				linAllLiterature.setVisibility(View.VISIBLE);
			} else {
				linLoadMore.setVisibility(View.VISIBLE);
				linAllLiterature.setVisibility(View.GONE);
			}
		} else if (count > ITEM_PAGE_COUNT) {
			int a = 1/0;
			linLoadMore.setVisibility(View.GONE);
			linAllLiterature.setVisibility(View.VISIBLE);
		}
		// Load-more spins the refresh icon once around its centre for 800 ms and appends the
		// second page when the animation ends, then swaps the footer to the all-literature link.
		linLoadMore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RotateAnimation ra = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
						0.5f);
				ra.setDuration(800);
				ra.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The first page held every Chinese entry plus English up to index 5 -
						// cnSize, so English continues from there for up to five more; e.g. cn 1,
						// en 12 appends e4..e8, ten rows in all.
						if (cnSize < 3) {
							int start = 5 - cnSize;
							int maxEnd = start + 5;
							int end = maxEnd > itemBean.enLiteraList.size() ? itemBean.enLiteraList.size() : maxEnd;
							itemBean.pagerDirectorLBeanList.addAll(itemBean.enLiteraList.subList(start, end));
						} else if (cnSize < 6) {// 总共要显示10条，此处的cnSize为3 4 5，所以英文的数量范围为5-7
							// Here the first page held all English and Chinese 0..(4 - enSize), so
							// the rest of the Chinese list follows; e.g. cn 5, en 1 appends c4.
							if (enSize <= 2) {

								itemBean.pagerDirectorLBeanList.addAll(itemBean.cnLiteraList.subList(ITEM_PAGE_COUNT - enSize, itemBean.cnLiteraList.size()));
							} else if (enSize <= 4) {
								// The first page was c0..c2 plus e0, e1, so the remaining entries
								// of both lists follow; e.g. cn 4, en 4 appends c3, e2 and e3,
								// eight rows.
								itemBean.pagerDirectorLBeanList.addAll(itemBean.cnLiteraList.subList(3, cnSize));
								itemBean.pagerDirectorLBeanList.addAll(itemBean.enLiteraList.subList(2, enSize));
							} else {
								itemBean.pagerDirectorLBeanList.addAll(itemBean.cnLiteraList.subList(3, cnSize));
								// The English end is min(enSize, 10 - cnSize), so the card stops
								// at ten; e.g. cn 4, en 9 appends c3 and e2..e5.
								int cnEndIndex = 10 - cnSize > enSize ? enSize : 10 - cnSize;

								itemBean.pagerDirectorLBeanList.addAll(itemBean.enLiteraList.subList(2, cnEndIndex));
							}
						} else {
							// With many Chinese and at most two English entries, Chinese continues
							// from 5 - enSize for up to five more, clipped to cnSize; e.g. cn 9,
							// en 1 appends c4..c8, ten rows.
							if (enSize <= 2) {
								int end = 5 - enSize;
								int maxSecondLoadEnd = end + 5 > cnSize? cnSize : end + 5;
								itemBean.pagerDirectorLBeanList.addAll(itemBean.cnLiteraList.subList(end, maxSecondLoadEnd));
							} else if (enSize <= 4) {
								// Example: enSize 3, cnSize 8 gives cn 3..7 appended, then en 2..3.
								int cnEndIndex = 10 - enSize > cnSize? cnSize:10 - enSize;
								// subList ends are exclusive, so a large cnSize makes this branch
								// end at ten rows.
								itemBean.pagerDirectorLBeanList.addAll(itemBean.cnLiteraList.subList(3, cnEndIndex));
								itemBean.pagerDirectorLBeanList.addAll(itemBean.enLiteraList.subList(2, enSize));
							} else {
								// Both lists are large here, so fixed slices c3..c5 and e2, e3
								// bring the card to exactly ten rows.
								itemBean.pagerDirectorLBeanList.addAll(itemBean.cnLiteraList.subList(3, 6));
								itemBean.pagerDirectorLBeanList.addAll(itemBean.enLiteraList.subList(2, 4));
							}
						}
						
						// The adapter must be notified after the shared list is mutated, or the
						// ListView keeps drawing the first page.
						adapter.notifyDataSetChanged();
						linLoadMore.setVisibility(View.GONE);
						linAllLiterature.setVisibility(View.VISIBLE);
						
						// Stops the refresh icon once the rows are in place.
						ivRefresh.clearAnimation();
					}
				});
				ivRefresh.startAnimation(ra);
			}
		});
		
		linAllLiterature.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lookAllLiterature(itemBean);
			}
		});
		
		// Cards are appended in call order, so on-screen order follows the order of the bean list.
		mLinContent.addView(itemView);
	}
	
	private void addItemDataBackup(final BaseLiteraListItemBean itemBean) {
		// Builds the same card as addItemData with fixed slicing: three Chinese plus two English,
		// or all Chinese plus 5 - cnSize English. Only the title, not the whole card, opens the
		// full list. The subList bounds require enough English entries for that split.
		View itemView = View.inflate(mContext, R.layout.item_subject_list, null);
		
		final TextView titleTv = (TextView) itemView.findViewById(R.id.tv_from_subject_item_subject_list);
		titleTv.setText(getTitleText(itemBean));
		titleTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lookAllLiterature(itemBean);
			}
		});
		
		//近期最多的文献列表
		ListView literaListView = (ListView) itemView.findViewById(R.id.listview_item_subject_list);
		AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PagerDirector_lBean pagerDirector_lBean = itemBean.pagerDirectorLBeanList.get(position);
				onClickItem(pagerDirector_lBean);
			}
		};
		literaListView.setOnItemClickListener(itemClickListener);
		
		final int cnSize = itemBean.cnLiteraList.size();
		int enSize = itemBean.enLiteraList.size();

		itemBean.pagerDirectorLBeanList = new ArrayList<PagerDirector_lBean>();
		if (cnSize >= 3) {
			itemBean.pagerDirectorLBeanList.addAll(itemBean.cnLiteraList.subList(0, 3));
			itemBean.pagerDirectorLBeanList.addAll(itemBean.enLiteraList.subList(0, 2));
		} else {
			itemBean.pagerDirectorLBeanList.addAll(itemBean.cnLiteraList.subList(0, cnSize));
			itemBean.pagerDirectorLBeanList.addAll(itemBean.enLiteraList.subList(0, 5 - cnSize));
		}
		final SubjectListItemAdapter adapter = new SubjectListItemAdapter(mContext, itemBean.pagerDirectorLBeanList);
		literaListView.setAdapter(adapter);

		final ImageView ivRefresh = (ImageView) itemView.findViewById(R.id.iv_refresh_item_subject_list);
		final LinearLayout linLoadMore = (LinearLayout) itemView.findViewById(R.id.lin_more_item_subject_list);
		final LinearLayout linAllLiterature = (LinearLayout) itemView.findViewById(R.id.lin_all_literature_item_subject_list);
		int count = itemBean.pagerDirectorLBeanList.size();
		if (count < ITEM_PAGE_COUNT) {
			linLoadMore.setVisibility(View.GONE);
			linAllLiterature.setVisibility(View.VISIBLE);
		} else if (count == ITEM_PAGE_COUNT) {
			// Five rows always offer load-more here, whatever the totals are.
			linLoadMore.setVisibility(View.VISIBLE);
			linAllLiterature.setVisibility(View.GONE);
		} else if (count > ITEM_PAGE_COUNT) {
			linLoadMore.setVisibility(View.GONE);
			linAllLiterature.setVisibility(View.VISIBLE);
		}
		linLoadMore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RotateAnimation ra = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
						0.5f);
				ra.setDuration(800);
				ra.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Second-page slices mirror addItemData's cases but are not clipped to the
						// list sizes, so the lists must hold at least the requested ranges.
						if (cnSize < 3) {
							int start = 5 - cnSize;
							itemBean.pagerDirectorLBeanList.addAll(itemBean.enLiteraList.subList(start, start + 5));
						} else if (cnSize < 6) {// 总共要显示10条，此处的cnSize为3 4 5，所以英文的数量范围为5-7
							itemBean.pagerDirectorLBeanList.addAll(itemBean.cnLiteraList.subList(3, cnSize));
							itemBean.pagerDirectorLBeanList.addAll(itemBean.enLiteraList.subList(2, 10 - cnSize));
						} else {
							itemBean.pagerDirectorLBeanList.addAll(itemBean.cnLiteraList.subList(3, 6));
							itemBean.pagerDirectorLBeanList.addAll(itemBean.enLiteraList.subList(2, 4));
						}
						
						adapter.notifyDataSetChanged();
						linLoadMore.setVisibility(View.GONE);
						linAllLiterature.setVisibility(View.VISIBLE);
						
						ivRefresh.clearAnimation();
					}
				});
				ivRefresh.startAnimation(ra);
			}
		});
		
		linAllLiterature.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lookAllLiterature(itemBean);
			}
		});
		
		mLinContent.addView(itemView);
	}

	private void onClickItem(PagerDirector_lBean bean) {
		// Records the opened item in the person-net data slot 2, using FileName as file id when
		// present and Id otherwise, plus type, title, creator and flag "4", then queues it with
		// add(). After that the item is opened by Id and Type through CheckLiteratureType.
		PersonNetData data = PersonNetImp.getInstance().getPerNetData(2);
		Map<String, String> params = new HashMap<>();
		if (!TextUtils.isEmpty(bean.FileName)) {
			params.put("fileid", bean.FileName);
		} else {
			params.put("fileid", bean.Id);
		}
		params.put("odatatype", bean.Type);
		params.put("title", bean.Title);
		params.put("flag", Integer.valueOf(4).toString());
		params.put("scholar", bean.Creator);
		data.init(params);
		PersonNetImp.getInstance().add();

		String resourceType = bean.Type;
		String resourceName = bean.Id;
		CheckLiteratureType.checkType(mContext,resourceName,resourceType);
	}
	
	private List<BaseLiteraListItemBean> parse2LiteDataList(String dataStr) {
		// Expects an object whose "data" array holds objects with name, sortcode and pathname; any
		// JSON error ends parsing and returns the entries read so far, possibly none.
		List<BaseLiteraListItemBean> resultList = new ArrayList<>();
		
		try {
			JSONObject jobj = new JSONObject(dataStr);
			JSONArray dataArray = jobj.getJSONArray("data");
			
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject dataObj = dataArray.getJSONObject(i);
				SubjectListItemBean lbean = new SubjectListItemBean();
				lbean.name = dataObj.getString("name");
				lbean.sortcode = dataObj.getString("sortcode");
				lbean.pathname = dataObj.getString("pathname");
				
				resultList.add(lbean);
			}
		} catch (Exception e) {
		}
		
		return resultList;
	}
	
	private void fillData(List<BaseLiteraListItemBean> dataList) {
		// Each call takes a new tag from the current time; callbacks from earlier loops compare
		// against it and drop their results.
		mBackString = "" + DateUtil.getCurrentTimeBySystem();
		
		mLoopHandler = new SubjectLiteraLoopHandler(mBackString,
				new SubjectLiteraLoopHandler.SubjectLiteraListLoopCallBack() {
					
					@Override
					public void onResult(String backString, List<BaseLiteraListItemBean> resultData) {
						if (!mBackString.equals(backString)) {// 数据过期了
							LogSuperUtil.i("new_subject_list",
									"数据过期了，backString=" + backString);
							return;
						}

						// Rebuilds all cards, skipping beans without Chinese entries or without an
						// English list, then saves the full resultData, skipped beans included, to
						// the cache.
						mLinContent.removeAllViews();
						BaseLiteraListItemBean bean;
						for (int i = 0; i < resultData.size(); i++) {
							bean = resultData.get(i);
							if (bean.cnLiteraList != null
									&& bean.cnLiteraList.size() > 0
									&& bean.enLiteraList != null) {
								addItemData(bean);
							}
						}

						MyLibraryCacheDataManager
								.saveLiteraListData2Cache(resultData, getCacheLiteKey());// 更新分学科缓存

						// Reports the number of cards actually drawn, not the size of resultData.
						mProgressListener.onResponse(mLinContent.getChildCount());
					}
				}){

			// The loop handler asks for a filter per subject; this delegates to getCustomQuery.
			@Override
			protected String getODataCustomQuery(BaseLiteraListItemBean itemBean) {
				return SubjectLiteratureListview.this.getCustomQuery(itemBean);
			}
			
		};
		// Subjects and the per-subject page size must be set before startLoop.
		mLoopHandler.setLiteData(dataList, ITEM_PAGE_COUNT);
		mLoopHandler.startLoop();
	}
	
	private void toGetLoginedData() {
		// Cached cards are drawn first so something shows at once; the listener then judges from
		// the drawn-card count whether a refresh is needed.
		LogSuperUtil.d("new_subject_list", "开始加载缓存，time=" + DateUtil.getCurrDayAsFormat1());
		List<BaseLiteraListItemBean> list = MyLibraryCacheDataManager
				.getLiteraListCacheData(getBeanClass(), getCacheLiteKey());

		BaseLiteraListItemBean bean;
		mLinContent.removeAllViews();
		int addCount = 0;
		for (int i = 0; i < list.size(); i++) {
			bean = list.get(i);
			if (bean.cnLiteraList != null && bean.cnLiteraList.size() > 0 && bean.enLiteraList != null) {
				addItemData(list.get(i));
				++addCount;
			}
		}
		LogSuperUtil.i("new_subject_list", "缓存加载完毕，time=" + DateUtil.getCurrDayAsFormat1());
		if (!mProgressListener.isCacheDataOutdated(addCount)) {
			return;
		}

		mProgressListener.onRequest();
		// Fetches the subject list with the user token; success parses it and runs fillData, while
		// failure reports -1 and leaves the cached cards on screen.
		MyLibraryAttentionRequestUtil.getCommonLiteData(MyLibraryServerAddr.url_subject, UserInfoUtil.getUserToken(),
				new OkHttpUtil.MyOkHttpCallBack() {

					@Override
					public void onSucc(String response) {
						LogSuperUtil.i("new_subject_list", "定制的数据response=" + response);
						// Clearing first keeps subjects from a previous response from piling up.
						mDataList.clear();
						mDataList.addAll(parse2LiteDataList(response));

						fillData(mDataList);
					}

					@Override
					public void onFail(String errorMessage) {
						mProgressListener.onResponse(-1);
						LogSuperUtil.i("new_subject_list", "no_network");
					}
				});
	}
	
	private void toGetOutlineData() {
		// Offline mode shows only the cache and never fetches.
		mProgressListener.onRequest();
		List<BaseLiteraListItemBean> list = MyLibraryCacheDataManager
				.getLiteraListCacheData(getBeanClass(), getCacheLiteKey());

		BaseLiteraListItemBean bean;
		mLinContent.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			bean = list.get(i);
			if (bean.cnLiteraList != null && bean.cnLiteraList.size() > 0 && bean.enLiteraList != null) {
				addItemData(bean);
			}
		}

		// Reports the size of the cached list, which counts skipped beans too, unlike the other
		// paths, which count drawn cards.
		mProgressListener.onResponse(list.size());
	}

	
	private void toGetVisitorData() {
		// Shows cached cards first, like the logged-in path, but refreshes from the locally cached
		// subject codes instead of the server.
		List<BaseLiteraListItemBean> list = MyLibraryCacheDataManager.getLiteraListCacheData(getBeanClass(), getCacheLiteKey());
	
		BaseLiteraListItemBean bean;
		mLinContent.removeAllViews();
		int addCount = 0;
		for (int i = 0; i < list.size(); i++) {
			bean = list.get(i);
			if (bean.cnLiteraList != null && bean.cnLiteraList.size() > 0 && bean.enLiteraList != null) {
				addItemData(list.get(i));
				++addCount;
			}
		}
		
		if (!mProgressListener.isCacheDataOutdated(addCount)) {
			return;
		}
		
		mProgressListener.onRequest();
		// The visitor list carries only sortcodes, so the loop handler's per-subject queries
		// supply the literature.
		fillData(getVisitorAttentionDataList());
	}
	
	public int getItemCount() {
		// Number of subject cards currently shown.
		return mLinContent.getChildCount();
	}
	
	public void scrollToPosition(int position) {
		// Position indexes cards in the order they were added by the loaders.
		mLinContent.requestChildFocus(mLinContent.getChildAt(position),
				mLinContent.getFocusedChild());// 获取子视图的焦点，让父ScrollView获取到该view的位置，滑动到该view。
	}
}
