/*
 * Runs the translation-assistant ("tranass") mode of a search-results screen, and shares the
 * host's list view, sub-menu and empty-state view with the normal result mode. When handleSubMenu
 * picks the entry whose title equals R.string.tranass, it hides the property filter and gives the
 * list its own adapter, header and footer. handleView then starts two lookups for the word in the
 * edit text: a word dictionary query and an abstract query. Their listeners post back to the UI
 * thread to fill translated-word cells, a "more words" flow, related words and up to two abstract
 * cells. refreshView makes the no-content view follow the list's visibility. handleSearch starts
 * the same lookups again for a new word.
 */
package com.drarorel.android.cnkimobile.search.tranass;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.search.tranass.abstractpack.ActivityAbstractDetail;
import com.drarorel.android.cnkimobile.search.tranass.abstractpack.Tranabstract;
import com.drarorel.android.cnkimobile.search.tranass.word.Diglossia;
import com.drarorel.android.cnkimobile.search.tranass.word.TranWorddict;
import com.drarorel.android.cnkimobile.search.tranass.word.WordInfo;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.adapter.Adapter_SearchResult;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.ListView_FooterView_Creator;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;
import com.drarorel.android.cnkimoble.view.PushUpListView;
import com.drarorel.android.cnkimoble.view.Search_Result_Tranass_FooterView;
import com.drarorel.android.cnkimoble.view.ViewUtils;
import com.drarorel.android.customview.FlowLayout;
import com.drarorel.android.server.BaseHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchResultTranassHandle extends AbsSearchReultTranassHandle {
	private View mSubMenu;
	private RelativeLayout mPropertyLayout;
	private LinearLayout mSearchLayout;
	private TextView mSearchBtn;
	private ImageView mImageView;
	private List<String> mTitleList;
	private PushUpListView mPushListView;
	private LoadDataProgress mLoadDataProgress;
	private FrameLayout mFrameLayout;
	private GeneralNoContentView mNoContentView;
	private ListView_FooterView_Creator mFooter;
	private Adapter_SearchResult mAdapter;
	// 以上为sub menu相关组件的声明
	private EditText mSearchEditText;
	private RelativeLayout mRelate;
	private View mRelateList;
	private TranassResultListAdapter mTranassAdapter;
	private Context mContext;
	/**
	 * True only while the tranass entry is selected; handleSubMenu clears it on every call and
	 * sets it again only for that entry. searchBtnText and isTranass read it.
	 */
	private boolean bTranass=false;
	private Search_Result_Tranass_FooterView mTranassFooter;
	private AdapterMoreTranWordFowLayout mAdapterMoreTanWord;
	private View mTranassHeader;
	private TextView mHeadText;
	private LinearLayout mAbstractView;
	private LinearLayout mAbstractDetailView;
	/**
	 * Keys into each abstract row's mPropertyMap for the English and Chinese text.
	 */
	private final String ENGLISH = "EN";
	private final String CHINESE = "CN";
	private int mTranWordCount = 0;
	private AdapterRelateSearchFlowLayout mAdapterRelateSearch;
	private LinearLayout mMoreTranLayout;
	private LinearLayout mRelteTranLayout;
	/**
	 * Created lazily as a GetTranassWord2 on the first lookup and reused for later words, so the
	 * same listener receives every result.
	 */
	private TranassData mGetData;
	private String mSearchWord = null;
	private GetTranAbstract mGetTranAbstract;
	private PushUpListView.OnTopListener mOnTopListener;
	/**
	 * Receives dictionary results; all view work is posted through BaseHelper.runOnUiThread
	 * because the callback touches views.
	 */
	private GetTranassWord2.OnTranWordListener mGetTranWordListener = new GetTranassWord2.OnTranWordListener() {
		
		@Override
		public void onTranWord(final TranWorddict tranWorddict) {
			BaseHelper.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					MyLog.v("tranass", "get tranass word tranWorddict = " + tranWorddict);
					mLoadDataProgress.setDismissState();
					// A null or empty result hides the list, so refreshView then shows the general
					// no-content view.
					if(tranWorddict == null || tranWorddict.Rows == null || tranWorddict.Rows.size()<1){
						mPushListView.setVisibility(View.GONE);
						refreshView();
						return;
					}
					// 获取第一个解析结果
					for(TranWorddict.Row mWorddictRow : tranWorddict.Rows)
					{
						if(mWorddictRow == null) continue;
						if(mWorddictRow.mProperty == null) continue;
						handleDiglossia(mWorddictRow);
						handleRelatedWord(mWorddictRow);
						break;
					}
					refreshView();
				}
			});
		}
	};
	/**
	 * Receives abstract results and appends one cell per usable row to mAbstractDetailView;
	 * handleView and handleSearch clear that container before each new request, otherwise cells
	 * would pile up.
	 */
	private GetTranAbstract.OnAbstractListener mGetAbstractListener = new GetTranAbstract.OnAbstractListener(){

		@Override
		public void onGetAbstract(Object sender,final Tranabstract tranabstract) {
			BaseHelper.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					MyLog.v("tranass", "get tranass word tranabstract = " + tranabstract);
					mLoadDataProgress.setDismissState();
					// With nothing to show, the list is told toTop(false) and the whole abstract
					// block is hidden.
					if(tranabstract == null || tranabstract.Rows == null || tranabstract.Rows.size()<1){
						if(mOnTopListener != null)
						{
							mOnTopListener.toTop(false);
						}
						mAbstractView.setVisibility(View.GONE);
						return ;
					}
					mAbstractView.setVisibility(View.VISIBLE);
					StringBuilder text = new StringBuilder();
					int nSize=0;
					String enContent = null;
					String cnContent = null;
					// 最多显示两条摘要
					for(Tranabstract.Row mData : tranabstract.Rows)
					{
						// nSize counts only cells actually added, so at most two appear; rows that
						// are null or yield empty text do not use up a slot. Rows [empty, EN only,
						// CN+EN, CN] give two cells, from the second and third rows.
						if(nSize > 1) break;
						if(mData == null) continue;
						if(mData.mPropertyMap == null) continue;
						text.setLength(0);
						enContent = mData.mPropertyMap.get(ENGLISH);
						cnContent = mData.mPropertyMap.get(CHINESE);
						// English first, then "<br>" and Chinese if both exist; otherwise
						// whichever one is present. The result goes through
						// CommonUtils.String2HtmlStyle and Html.fromHtml.
						if(!TextUtils.isEmpty(enContent))
						{
							text.append(enContent);
							if( !TextUtils.isEmpty(cnContent))	
							{
								text.append("<br>");
								text.append(cnContent);
							}
						}else{
							if(!TextUtils.isEmpty(cnContent))
							{
								text.append(cnContent);
							}
						}
						
						if(TextUtils.isEmpty(text.toString())) continue;
						
						nSize++;
						View mCellView =  LayoutInflater.from(mContext).inflate(R.layout.layout_tranass_abstract_cell, null, false);
						TextView mTextView = (TextView)mCellView.findViewById(R.id.layout_tranass_abs_cell_detail);
						TextView mMore = (TextView)mCellView.findViewById(R.id.layout_tranass_abs_cell_read_all);
						// The word is captured when the cell is built, so this cell's "read all"
						// link keeps opening the word it was built for even after mSearchWord
						// changes.
						final String word = mSearchWord;
						mMore.setOnClickListener(
								new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mContext, ActivityAbstractDetail.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
										intent.putExtra("search", word);
										mContext.startActivity(intent);
									}
								}
								);
						if(mTextView!= null)
						{
							mTextView.setText(Html.fromHtml(CommonUtils.String2HtmlStyle(text.toString())), TextView.BufferType.SPANNABLE);
						}
						if(mAbstractDetailView != null)
						{
							mAbstractDetailView.addView(mCellView);
							mAbstractView.setVisibility(View.VISIBLE);
						}
					}
				}
			});
		}
	};
	private AdapterMoreTranWordFowLayout.OnItemClickListener mMoreTranWordItemClickListener = new AdapterMoreTranWordFowLayout.OnItemClickListener(){

		@Override
		public void onItemClick(int index) {
			// Ignores indexes outside the current "more words" list and empty entries; a valid tap
			// opens TranSentenceActivity with the chosen word and the current search word.
			if(index > -1 && index < mAdapterMoreTanWord.getList().size() )
			{
				if(!TextUtils.isEmpty(mAdapterMoreTanWord.getList().get(index)))
				{
					Intent intent = new Intent(mContext, TranSentenceActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.putExtra("title", mAdapterMoreTanWord.getList().get(index));
					intent.putExtra("search", mSearchWord);
					mContext.startActivity(intent);
				}
			}
		}
	};
	private AdapterRelateSearchFlowLayout.OnItemClickListener mReleteItemClickListener = new AdapterRelateSearchFlowLayout.OnItemClickListener(){

		@Override
		public void onItemClick(int index) {
			// Tapping a related word runs a new tranass search in place with that word's mRelWord.
			if(index > -1 && index < mAdapterRelateSearch.getList().size())
			{
				String searchStr = mAdapterRelateSearch.getList().get(index).mRelWord;
				handleSearch(searchStr);
			}
		}
	};
	/**
	 * Copies every view and the context from the builder, then builds the tranass header, footer
	 * and flow adapters in init; init needs a non-null context.
	 */
	public SearchResultTranassHandle(Builder builder) {
		mSubMenu = builder.getSubMenu();
		mPropertyLayout = builder.getPropertyLayout();
		mSearchLayout = builder.getSearchLayout();
		mSearchBtn = builder.getSearchBtn();
		mImageView = builder.getImageView();
		mTitleList = builder.getTitleList();
		mContext = builder.getContext();
		mPushListView = builder.getPushListView();
		mLoadDataProgress = builder.getLoadDataProgress();
		mFrameLayout =  builder.getFrameLayout();
		mNoContentView = builder.getNoContentView();
		mFooter = builder.getFooter();
		mAdapter = builder.getAdapter();
		mSearchEditText = builder.getEditText();
		mTranassAdapter = new TranassResultListAdapter(mContext);
		mRelate = builder.getRelate();
		mRelateList =  builder.getRelateList();
		mOnTopListener = builder.getOnTopListener();
		init();
	}
	
	@Override
	public boolean searchBtnText() {
		if(bTranass)
		{
			mSearchBtn.setVisibility(View.VISIBLE);
			mImageView.setVisibility(View.INVISIBLE);
			return true;
		}
		return false;
	}
	@Override
	public boolean showTranassSearch(String word){
		return false;
	}
	@Override
	public boolean isTranass(){
		return bTranass;
	}
	@Override
	public void handleSubMenu( int index)
	{
		// The left margin is reset before the null checks, so it goes back to 0 even when the
		// method returns early; bTranass also stays false then.
		bTranass=false;
		RelativeLayout.LayoutParams layoutParams = null;
		if(mSearchLayout!= null){
			layoutParams = (RelativeLayout.LayoutParams)mSearchLayout.getLayoutParams();
			layoutParams.leftMargin = 0;
		}
		if(mContext == null) return;
		if(mPropertyLayout== null)return;
		if(mSubMenu == null)return;
		if(mSearchBtn == null)return;
		if(mImageView == null)return;
		mPropertyLayout.setVisibility(View.VISIBLE);
		mSubMenu.setVisibility(View.VISIBLE);
		mSearchBtn.setVisibility(View.INVISIBLE);
		mImageView.setVisibility(View.VISIBLE);
		
		// Both modes' headers and footers are removed before one set is added back, so switching
		// entries repeatedly never adds the same view twice.
		mPushListView.removeFooterView(mTranassFooter);
		mPushListView.removeHeaderView(mTranassHeader);
		mPushListView.removeFooterView(mFooter);
		mPushListView.setHeaderDividersEnabled(true);
		mPushListView.setHeaderDividersEnabled(true);
		mPushListView.setVisibility(View.VISIBLE);
		mNoContentView.remove(mFrameLayout);
		if(mAdapter != null)
		{
			mPushListView.setAdapter(mAdapter);
		}
		// An index outside mTitleList leaves the normal adapter in place with no footer re-added.
		if(index>-1  && index < mTitleList.size())
		{
			String text = mTitleList.get(index);
			
			// The entry is chosen by comparing its title with the localized tranass string
			// resource, not by its position.
			if(!TextUtils.isEmpty(text) && text.equals(CnkiApplication.getInstance().getResources().getString(R.string.tranass)))
			{
				if(mPropertyLayout != null)
				{
					mPropertyLayout.setVisibility(View.GONE);
					mSubMenu.setVisibility(View.GONE);
					mSearchBtn.setVisibility(View.VISIBLE);
					mImageView.setVisibility(View.INVISIBLE);
					if(layoutParams!= null)
					{
						// Tranass mode indents the search field by 16dp; other entries keep the
						// margin of 0 set above.
						layoutParams.leftMargin = ViewUtils.dip2px(mContext, 16.0f);
					}
				}
				
				bTranass=true;
				// The word comes from the edit text; an empty one makes handleView show the
				// NO_SEARCH_DATA state instead of querying.
				mSearchWord = null;
				if(mSearchEditText != null)
				{
					Editable editable = mSearchEditText.getText();
					if(editable != null)
					{
						mSearchWord = editable.toString();
					}
				}
				handleView();
			}else{
				mPushListView.addFooterView(mFooter);
			}
		}
	}
	/**
	 * Starts both lookups and swaps the list to tranass content; with an empty word it only shows
	 * the empty state and clears the header text. In both cases header dividers end up disabled;
	 * handleSubMenu enables them again.
	 */
	private void handleView() {
		 if(mPushListView == null) return;
		 if(TextUtils.isEmpty(mSearchWord))
		 {
			 mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.NO_SEARCH_DATA);
			 if(mHeadText != null)
			 {
				 mHeadText.setText("");
			 }
		 }else{
			 if(mGetData == null)
			 {
				 mGetData = new GetTranassWord2(mGetTranWordListener);
			 }
			 // The dictionary lookup passes 0 and Integer.MAX_VALUE, the abstract lookup 0 and 2,
			 // which matches the at most two abstract cells the listener shows.
			 mGetData.getTranassData(mSearchWord, null,0,Integer.MAX_VALUE);
			 if(mGetTranAbstract == null)
			 {
				 mGetTranAbstract = new GetTranAbstract(mGetAbstractListener);
			 }
			 mGetTranAbstract.getTranassData(mSearchWord, null, 0, 2);
			 // Hides the "more" and related sections until new results arrive; the listeners call
			 // setDismissState on mLoadDataProgress when each result comes in.
			 mMoreTranLayout.setVisibility(View.GONE);
			 mRelteTranLayout.setVisibility(View.GONE);
			 mLoadDataProgress.setState(0);
			 mHeadText.setText(mSearchWord);
			 mNoContentView.remove(mFrameLayout);
			 mPushListView.setAdapter(mTranassAdapter);
			 mPushListView.addFooterView(mTranassFooter);
			 mPushListView.addHeaderView(mTranassHeader);
			 if(mAbstractView != null && mAbstractDetailView != null)
			 {
				 mAbstractDetailView.removeAllViews();
				 mAbstractView.setVisibility(View.GONE);
			 }
		 }
		mPushListView.setHeaderDividersEnabled(false);
		mPushListView.setHeaderDividersEnabled(false);
	}
	/**
	 * Turns the row's SENINFO entry into list cells. The first two qualifying aligned groups
	 * become cells with up to two example pairs each, and every later group's word goes only into
	 * the "more words" list. For groups [A without examples, B, C, D], A is skipped without
	 * counting, B and C become cells, and D goes to "more".
	 */
	private void handleDiglossia(TranWorddict.Row mWordRow)
	{
		Object object = mWordRow.mProperty.get("SENINFO");
		String word = (String)mWordRow.mProperty.get("WORD");
		if(object != null && object instanceof Diglossia)
		{
			Diglossia mDiglossia = (Diglossia.class.cast(object));
			// The cells and the "more" list are cleared before refilling, so results from an
			// earlier word never remain.
			mTranassAdapter.getData().clear();
			List<String> list = mAdapterMoreTanWord.getList();
			list.clear();
			TranWordListCell.TranExamples mExample=null;
			if(mDiglossia!= null && (mDiglossia.mAlnGroupList != null) && mDiglossia.mAlnGroupList.size() >= 1)
			{
				// 前两个译词带例句显示在列表中，其余放入更多译词
				int nSize=0;
				for(Diglossia.AlnGroup  group : mDiglossia.mAlnGroupList)
				{
					if(group == null) continue;
					if(nSize > 1)
					{
						list.add(group.mAlnWord);
					}else{
						// Groups without examples or without a word are skipped before nSize is
						// counted, so they do not use up one of the two cell slots.
						if(group.mSpInfoList == null || group.mSpInfoList.size()<=0) continue;
						if(TextUtils.isEmpty(group.mAlnWord)) continue;
						TranWordListCell tranCell = new TranWordListCell();
						tranCell.mTranWord = group.mAlnWord;
						tranCell.mSearchTxt = word;
						if(tranCell.mExample == null)tranCell.mExample = new ArrayList<TranWordListCell.TranExamples>();
						int index = 0;
						for(Diglossia.SpInfoItem infoItem : group.mSpInfoList  )
						{
							if(infoItem == null) continue;
							if(TextUtils.isEmpty(infoItem.mSentEng)) continue;
							if(TextUtils.isEmpty(infoItem.mSentChn)) continue;
							// The limit is checked after filtering, so only pairs that have both
							// English and Chinese count toward the two examples.
							if(index > 1) break;
							mExample = new TranWordListCell.TranExamples();
							mExample.mEnExample = infoItem.mSentEng;
							mExample.mCnExample = infoItem.mSentChn;
							mExample.mFileId = infoItem.mFileName;
							mExample.mTableName = infoItem.mTableName;
							tranCell.mExample.add(mExample);
							index++;
						}
						// A group whose examples were all filtered out still counts in nSize but
						// adds no cell.
						if(tranCell.mExample.size() > 0){
							mTranassAdapter.getData().add(tranCell);
						}
						nSize++;
					}
				}
				// The list stays visible when at least one group was counted, even if no cell was
				// added.
				if(nSize >= 1)
				{
					mPushListView.setVisibility(View.VISIBLE);
				}else{
					mPushListView.setVisibility(View.GONE);
				}
			}else{
				// A SENINFO without aligned groups scrolls the list to the top and hides it;
				// refreshView below then shows the empty state.
				if(mOnTopListener != null)
				{
					mOnTopListener.toTop(false);
				}
				mPushListView.setVisibility(View.GONE);
			}
		}else{
			mAdapterMoreTanWord.getList().clear();
			mPushListView.setVisibility(View.GONE);
		}
		mTranassAdapter.notifyDataSetChanged();
		// The "more words" section is shown only when at least one group beyond the first two was
		// found.
		if(mAdapterMoreTanWord.getList().size() > 0 )
		{
			mAdapterMoreTanWord.notifyDataSetChanged();
			mMoreTranLayout.setVisibility(View.VISIBLE);
		}else{
			mMoreTranLayout.setVisibility(View.GONE);
		}
		refreshView();
	}
	private void handleMoreTranWord(TranWorddict.Row mWordRow) {
	}
	/**
	 * Fills the related-word flow from the row's SRCINFO. This runs after handleDiglossia, so
	 * related words can make the list visible even when no translation cell exists. A missing or
	 * empty word list returns early and leaves the related section as it was before.
	 */
	private void handleRelatedWord(TranWorddict.Row mRelatedWordRow)
	{
		// search relative word
		Object object1 = mRelatedWordRow.mProperty.get("SRCINFO");
		if(object1 != null && object1 instanceof WordInfo)
		{
			WordInfo mInfo =  WordInfo.class.cast(object1);
			if(mInfo.mRelevantWords == null || mInfo.mRelevantWords.size() < 1) return;
			mAdapterRelateSearch.getList().clear();
			for(WordInfo.RelWord wordInfo : mInfo.mRelevantWords)
			{
				if(wordInfo == null) continue;
				mAdapterRelateSearch.getList().add(wordInfo);
			}
			
			if(mAdapterRelateSearch.getList().size()> 0)
			{
				mAdapterRelateSearch.notifyDataSetChanged();
				mRelteTranLayout.setVisibility(View.VISIBLE);
				mPushListView.setVisibility(View.VISIBLE);
			}else{
				mRelteTranLayout.setVisibility(View.GONE);
				// Leaves the list's visibility as handleDiglossia set it.
				mPushListView.setVisibility(mPushListView.getVisibility() == View.VISIBLE?View.VISIBLE:View.GONE);
			}
			refreshView();
		}
	}
	/**
	 * Builds the tranass header and footer once; the "more words", abstract and related-word
	 * sections are all found inside the footer's view. With a null context everything here stays
	 * null.
	 */
	private void init() {
		if(mContext == null)return;
		mTranassFooter = new Search_Result_Tranass_FooterView(mContext);
		mTranassHeader = LayoutInflater.from(mContext).inflate(R.layout.layout_tranass_search_result_header, null, false);
		mHeadText = (TextView)mTranassHeader.findViewById(R.id.tranass_org_word);
		View mFootView = mTranassFooter.getFootView();
		FlowLayout mMoreTranWord = (FlowLayout)mFootView.findViewById(R.id.layout_more_tran_word);
		mAdapterMoreTanWord = new AdapterMoreTranWordFowLayout(mContext, mMoreTranWord);
		mAdapterMoreTanWord.setOnItemClickListener(mMoreTranWordItemClickListener);
		// abstract 
		mAbstractView = (LinearLayout)mFootView.findViewById(R.id.layout_tran_abstract_view);
		mAbstractDetailView = (LinearLayout)mFootView.findViewById(R.id.layout_tran_abstract_detail);
		FlowLayout mRelateWord = (FlowLayout)mFootView.findViewById(R.id.layout_relate_word);
		mAdapterRelateSearch = new AdapterRelateSearchFlowLayout(mContext,mRelateWord);
		mAdapterRelateSearch.setOnItemClickListener(mReleteItemClickListener);
		mMoreTranLayout = (LinearLayout)mFootView.findViewById(R.id.layout_tran_more_word_layout);
	    mRelteTranLayout = (LinearLayout)mFootView.findViewById(R.id.layout_tran_relate_layout);
	}

	/**
	 * The empty-state overlay follows the list: GENERAL2 is shown whenever the list is not
	 * VISIBLE, and removed otherwise.
	 */
	private void refreshView() {
		if(mPushListView.getVisibility()!= View.VISIBLE)
		{
			mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
		}else{
			mNoContentView.remove(mFrameLayout);
		}
	}
	/**
	 * Collects the host screen's views and context for the constructor; setters return the builder
	 * for chaining, and each build call creates a new handle. Values are passed through unchecked.
	 */
	public static class Builder{
		private View mSubMenu;
		private RelativeLayout mPropertyLayout;
		private LinearLayout mSearchLayout;
		private TextView mSearchBtn;
		private ImageView mImageView;
		private List<String> mTitleList;
		private Context mContext;
		private PushUpListView mPushListView;
		private LoadDataProgress mLoadDataProgress;
		private FrameLayout mFrameLayout;
		private GeneralNoContentView mNoContentView;
		private ListView_FooterView_Creator mFooter;
		private Adapter_SearchResult mAdapter;
		private EditText mEditText;
		private RelativeLayout  mRelate;
		private View mRelateList;
		private PushUpListView.OnTopListener mOnTopListener;
		public SearchResultTranassHandle build(){
			return new SearchResultTranassHandle(this);
		}
		
		
		public Adapter_SearchResult getAdapter() {
			return mAdapter;
		}
		protected Context getContext() {
			return mContext;
		}
		public EditText getEditText() {
			return mEditText;
		}
		public ListView_FooterView_Creator getFooter() {
			return mFooter;
		}
		protected FrameLayout getFrameLayout() {
			return mFrameLayout;
		}
		protected ImageView getImageView() {
			return mImageView;
		}
		protected LoadDataProgress getLoadDataProgress() {
			return mLoadDataProgress;
		}
		protected GeneralNoContentView getNoContentView() {
			return mNoContentView;
		}
		public PushUpListView.OnTopListener getOnTopListener() {
			return mOnTopListener;
		}
		protected RelativeLayout getPropertyLayout() {
			return mPropertyLayout;
		}
		protected PushUpListView getPushListView() {
			return mPushListView;
		}
		public RelativeLayout getRelate() {
			return mRelate;
		}
		public View getRelateList() {
			return mRelateList;
		}
		protected TextView getSearchBtn() {
			return mSearchBtn;
		}
		protected LinearLayout getSearchLayout() {
			return mSearchLayout;
		}
		protected View getSubMenu() {
			return mSubMenu;
		}
		protected List<String> getTitleList() {
			return mTitleList;
		}
		public Builder setAdapter(Adapter_SearchResult mAdapter) {
			this.mAdapter = mAdapter;
			return this;
		}
		public Builder setContext(Context mContext) {
			this.mContext = mContext;
			return this;
		}
		public Builder setEditText(EditText editText){
			this.mEditText = editText;
			return this;
		}
		public Builder setFooter(ListView_FooterView_Creator mFooter) {
			this.mFooter = mFooter;
			return this;
		}
		public Builder setFrameLayout(FrameLayout mFrameLayout) {
			this.mFrameLayout = mFrameLayout;
			return this;
		}
		public Builder setImageView(ImageView mImageView) {
			this.mImageView = mImageView;
			return this;
		}
		public Builder setLoadDataProgress(LoadDataProgress mLoadDataProgress) {
			this.mLoadDataProgress = mLoadDataProgress;
			return this;
		}
		public Builder setNoContentView(GeneralNoContentView mNoContentView) {
			this.mNoContentView = mNoContentView;
			return this;
		}
		public Builder setOnTopListener(PushUpListView.OnTopListener mOnTopListener) {
			this.mOnTopListener = mOnTopListener;
			return this;
		}
		public Builder setPropertyLayout(RelativeLayout mPropertyLayout) {
			this.mPropertyLayout = mPropertyLayout;
			return this;
		}
		public Builder setPushListView(PushUpListView mPushListView) {
			this.mPushListView = mPushListView;
			return this;
		}
		public Builder setRelate(RelativeLayout mRelate) {
			this.mRelate = mRelate;
			return this;
		}
		public Builder setRelateList(View mRelateList) {
			this.mRelateList = mRelateList;
			return this;
		}
		public Builder setSearchBtn(TextView mSearchBtn) {
			this.mSearchBtn = mSearchBtn;
			return this;
		}
		public Builder setSearchLayout(LinearLayout mSearchLayout) {
			this.mSearchLayout = mSearchLayout;
			return this;
		}
		
		public Builder setSubMenu(View mSubMenu) {
			this.mSubMenu = mSubMenu;
			return this;
		}
		
		public Builder setTitleList(List<String> mTitleList) {
			this.mTitleList = mTitleList;
			return this;
		}
	}


	@Override
	public void handleSearch(String searchStr) {
		if(!TextUtils.isEmpty(searchStr))
		{
			if(mOnTopListener != null)
			{
				mOnTopListener.toTop(false);
			}
			mSearchEditText.setText(searchStr);
			mSearchWord = searchStr;
			mHeadText.setText(searchStr);
			mTranassAdapter.getData().clear();
			mTranassAdapter.notifyDataSetChanged();
			mAdapterMoreTanWord.getList().clear();
			mAdapterMoreTanWord.notifyDataSetChanged();
			mAdapterRelateSearch.getList().clear();
			mAdapterRelateSearch.notifyDataSetChanged();
			mAbstractDetailView.removeAllViews();
			mLoadDataProgress.setState(0);
			// When mRelate has exactly two children, mRelateList is removed from it.
			if(mRelate.getChildCount() == 2){
				mRelate.removeView(mRelateList);
			}
			if(mGetTranAbstract == null)
			{
				mGetTranAbstract = new GetTranAbstract(mGetAbstractListener);
			}
			mGetTranAbstract.getTranassData(mSearchWord, null, 0, 2);
			if(mGetData == null)
			{
				mGetData = new GetTranassWord2(mGetTranWordListener);
			}
			// After both lookups start, the soft keyboard is hidden from the edit text's window
			// with HIDE_NOT_ALWAYS.
			mGetData.getTranassData(mSearchWord, null,0,Integer.MAX_VALUE);
			((InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mSearchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	
}
