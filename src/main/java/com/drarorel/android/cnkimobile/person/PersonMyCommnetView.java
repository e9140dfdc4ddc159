/*
 * Shows the user's comment list in an XListView and lets the user select and delete entries in an
 * edit mode. When the network is up and the user is logged in, init asks PersonNetImp for a count.
 * The handler's GETCOMMENTCOUNT case then requests comment pages. Each GETCOMMENTHASMORE reply
 * rebuilds the list and requests the next page, and GETCOMMENTNOMORE saves the collected reply
 * strings to SharedPreferences. Offline or logged out, those saved strings are parsed instead.
 * Every button tap goes through mHandler messages, so all list and adapter changes run on the
 * handler's thread.
 */
package com.drarorel.android.cnkimobile.person;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.net.CommentInnerData;
import com.drarorel.android.cnkimobile.person.net.CommentNetImp;
import com.drarorel.android.cnkimobile.person.net.PersonNetData;
import com.drarorel.android.cnkimobile.person.net.PersonNetImp;
import com.drarorel.android.cnkimobile.tip.IListener;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.BaseActivity;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.view.DialogUtil;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.XlistView.XListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.json.JSONTokener;

public class PersonMyCommnetView extends BasePersonView implements XListView.IXListViewListener , AdapterView.OnItemClickListener{
	
	/**
	 * Values for msg.what; the net layer is given one of them through setHandler. GETCOMMENTNOMORE
	 * and GETCOMMENTHASMORE are read from msg.arg1 inside the GETCOMMENT case.
	 */
	public static final int GETCOMMENT = 0;
	public static final int DELETE = 1;
	public static final int EDIT = 2;
	public static final int SELETEALL = 3;
	public static final int GETCOMMENTCOUNT = 4;
	public static final int GETCOMMENTNOMORE =5;
	public static final int GETCOMMENTHASMORE =6;
	
	private FrameLayout mContentView;
	
	private View mBack;
	private View mBottomBar;
	private TextView mEdit;
	private XListView mListView;
	private Myadapter mAdapter;

	private GeneralNoContentView noContentView;

	/**
	 * Toggled by the edit button and copied into the adapter's own flag by the EDIT message;
	 * onItemClick reads it to choose between selecting and opening.
	 */
	private boolean mEditMode = false;
	private boolean mSelectAll = false;
	private String TAG = "PersonMyCommnetView";
	private PersonNetData commentNetImp;
	/**
	 * The adapter is built with this same list instance, so it is always cleared and refilled in
	 * place rather than replaced.
	 */
	private List<MyListCell> mDatas = new ArrayList<MyListCell>();
	
	private SharedPreferences mSherePreference;
	/**
	 * Raw reply strings, one per fetched page, saved under the "comment" key and parsed again on
	 * the offline path of init.
	 */
	private Set<String> mComment =new HashSet<String>();
	public PersonMyCommnetView(BaseActivity activity, View view) {
		super(activity, view);
	}

	private class MyListCell {
		private CommentInnerData mCommentInnerData;
		private boolean mSeleted;

		public void setCommentData(CommentInnerData data) {
			this.mCommentInnerData = data;
		}
		
		public CommentInnerData getCommentData() {
			return this.mCommentInnerData;
		}

		public void setSelected(boolean seleted) {
			this.mSeleted = seleted;
		}
		
		public boolean getSelected(){
			return this.mSeleted ;
		}
	}

	private class Myadapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private boolean mEdit ;
		private Context mContext;
		private List<MyListCell> mDatas;

		public Myadapter(Context conetxt, List<MyListCell> datas) {
			mInflater = LayoutInflater.from(conetxt);
			this.mContext = conetxt;
			this.mDatas = datas;
		}

		@Override
		public int getCount() {
			if (mDatas != null) {
				// Logs the size on every call, and the list calls getCount often.
				MyLog.v(TAG, String.format("%d", mDatas.size()));
				return mDatas.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (mDatas != null && position < mDatas.size()) {
				return mDatas.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class ViewHolder {
			TextView title;
			TextView time;
			ImageView portrait;
			TextView content;
			ImageView checkbox;
		};

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.person_mycomment_listview_cell, parent, false);
				holder = new ViewHolder();
				holder.title = (TextView) convertView
						.findViewById(R.id.person_mycomments_listview_title);
				holder.time = (TextView) convertView
						.findViewById(R.id.person_mycomments_listview_time);
				holder.checkbox = (ImageView) convertView
						.findViewById(R.id.person_mycomments_listview_check);
				holder.portrait = (ImageView) convertView
						.findViewById(R.id.person_mycomments_headimg);
				holder.content = (TextView) convertView
						.findViewById(R.id.person_mycomments_listview_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The checkbox image tracks selection even while it is hidden, so it is already
			// correct when edit mode shows it.
			if (mDatas.get(position).getSelected()) {
				holder.checkbox
						.setBackgroundResource(R.mipmap.library_checked);
			} else {
				holder.checkbox
						.setBackgroundResource(R.mipmap.library_unchecked);
			}
			
			if(mEdit){
				holder.checkbox.setVisibility(View.VISIBLE);
			}else{
				holder.checkbox.setVisibility(View.GONE);
			}
			
			holder.time.setText(mDatas.get(position).getCommentData().getTime());
			holder.content.setText(mDatas.get(position).getCommentData().getCotent());
			// The title has '#' and '$' removed, so "A#B$" becomes "AB". It is wrapped in a blue
			// font tag and parsed by Html.fromHtml below.
			String title = mContext.getString(R.string.am)
					+ " <font color = \"#2a83d3\">"
					+ (( mDatas.get(position).getCommentData().getTitle().replace("#", "").replace("$", ""))
							+ "</font>");
			// The trailing comment word is added only for the simplified Chinese locale.
			if(CnkiApplication.mLocal == CnkiApplication.LOCAL.CHINESE_SIMPLE){
				title = title + " " + mContext.getString(R.string.comment);
			}
			holder.title.setText(Html.fromHtml(title));
			
			return convertView;
		}
		
		/**
		 * Has no effect until notifyDataSetChanged redraws the rows.
		 */
		public void setEdit(boolean edit){
			this.mEdit = edit;
		}

	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GETCOMMENT:
				// Each reply ends the footer's loading state, whatever arg1 is.
				mListView.stopLoadMore();
				switch(msg.arg1){
				//获取评论（加载更多或刷新）
				case GETCOMMENTNOMORE:
					// arg2 of 0 saves the collected pages. The empty tip and the no-content view
					// appear only when no reply string was gathered at all. A nonzero arg2 adds
					// the net layer's current comments to the list without clearing it.
					if(msg.arg2==0){
						SharedPreferences.Editor editor = mSherePreference.edit();
						editor.putStringSet("comment", mComment);
						editor.commit();
						if(mComment.size()<1){
							if (mProgressDialog != null && mProgressDialog.isShowing()) {
								DialogUtil.Dismiss(mProgressDialog);
							}
							TipManager.getInstance()
							.show(mActivity, "-10196");
							if(mDatas.size()<1){
								noContentView.showView(mContentView,
										GeneralNoContentView.EMPTY_TYPE.NO_COMMENT);
							}else{
								noContentView.remove(mContentView);
							}
						}
					}else{
						refreshData(false);
					}
					break;
				case GETCOMMENTHASMORE:
					// Replaces the list with everything the net layer now holds, keeps this page's
					// reply text, and requests the next page. Loading therefore continues until a
					// NOMORE reply arrives.
					refreshData(true);
					mComment.add(msg.getData().getString("comment"));
					PersonNetImp.getInstance().get();
					// The page's reply text: only one whose result is false is an error.
					String error = msg.getData().getString("comment");
					if (!TextUtils.isEmpty(error) && !error.contains("\"result\":true")) {
						if (mProgressDialog != null && mProgressDialog.isShowing()) {
							DialogUtil.Dismiss(mProgressDialog);
						}
						TipManager.getInstance()
								.show(mActivity, new JSONTokener(error));
					}
					break;
				}
			break;
			case DELETE:
				// A shallow copy, used here only to count the selected cells.
				List<MyListCell> temp = (List<MyListCell>) ((ArrayList<MyListCell>)mDatas).clone();
				int select = 0;
				for(int i=0;i<temp.size();i++){
					if(temp.get(i).getSelected())
						select ++;
				}
				if(select <1){//如果没有选中评论
					TipManager.getInstance()
					.show(mActivity, "-10198");
				}else if(mActivity != null && !mActivity.isFinishing()){
					// Copied into a final local so the anonymous listener can choose between the
					// two tips by the number of selected comments.
					final int items = select;
					TipManager.getInstance()
							.show(mActivity, "-10197", new IListener() {

								@Override
								public void onCancel() {
									if(items>1){
										TipManager.getInstance()
										.show(mActivity, "-10050");
									}else{
										TipManager.getInstance()
										.show(mActivity, "-10049");
									}
								}

								@Override
								public void onOk() {
									deleteComments();
								}
							});
				} 
				break;
			case EDIT:
				mAdapter.setEdit(mEditMode);
				mAdapter.notifyDataSetChanged();
				break;
			case SELETEALL:
				if(mDatas ==null)
					break;
				// Flips one shared flag instead of reading the cells. The first tap selects every
				// row and the next one clears them all, whatever single rows were toggled in
				// between.
				mSelectAll = !mSelectAll;
				Iterator<MyListCell> iteratortmp = mDatas.iterator();
				while (iteratortmp.hasNext()) { 
					MyListCell cell = iteratortmp.next();
					cell.setSelected(mSelectAll);
				}
				mAdapter.notifyDataSetChanged();
				break;
			case GETCOMMENTCOUNT:
				// A JSONObject in msg.obj is treated as an error reply: the dialog is closed and
				// its text shown as a tip. Anything else retargets the handler to GETCOMMENT and
				// starts page fetching.
				if (msg.obj != null && msg.obj instanceof JSONObject) {
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						DialogUtil.Dismiss(mProgressDialog);
					}
					TipManager.getInstance()
							.show(mActivity, new JSONTokener(msg.obj.toString()));
				} else {
					commentNetImp.setHandler(mHandler, GETCOMMENT);
					PersonNetImp.getInstance().get();
				}
				break;
			}
		}
	};
	
	private void deleteComments(){
		// The copy is needed because mDatas is cleared and then refilled in place. With cells [a,
		// b, c] and only b selected, comments becomes [b's data] and mDatas becomes [a, c].
		List<MyListCell> temp = (List<MyListCell>) ((ArrayList<MyListCell>)mDatas).clone();
		mDatas.clear();
		List<CommentInnerData> comments = new ArrayList<CommentInnerData>();
		for(MyListCell cell : temp){
			if(cell.getSelected()){
				comments.add(cell.getCommentData());//将选中的评论拿出来要删除
			}else{
				mDatas.add(cell);//没有被选中加到删除之后数据里
			}
		}
		// The local list and empty view are updated before the delete request is sent, without
		// waiting for its result.
		if(mDatas.size()<1){//删除后列表容量
			noContentView.showView(mContentView,
					GeneralNoContentView.EMPTY_TYPE.NO_COMMENT);
		}else{
			noContentView.remove(mContentView);
		}
		mAdapter.notifyDataSetChanged();
		((CommentNetImp)commentNetImp).setDeletData(comments);;
		PersonNetImp.getInstance().delete();
	}
	
	/**
	 * When isLoadMore is true the list is cleared first, so every comment the net layer holds
	 * replaces the old rows. When false the comments are appended. Every new cell starts
	 * unselected.
	 */
	private void refreshData(boolean isLoadMore){
		if(isLoadMore){
			mDatas.clear();
		}
		List<CommentInnerData> list = ((CommentNetImp) commentNetImp)
				.getComment();
		for (int i = 0; i < list.size(); i++) {
			MyListCell cell = new MyListCell();
			cell.setCommentData(list.get(i));
			cell.setSelected(false);
			mDatas.add(cell);
		}
		// The progress dialog shown in init is closed here once data has arrived.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			DialogUtil.Dismiss(mProgressDialog);
		}
		mAdapter.notifyDataSetChanged();
		if(mDatas.size()<1){
			noContentView.showView(mContentView,
					GeneralNoContentView.EMPTY_TYPE.NO_COMMENT);
		}else{
			noContentView.remove(mContentView);
		}
	}
	
	@Override
	public void init() {
		super.init();
		mDatas.clear();
		mBack = mRootView.findViewById(R.id.person_mycomment_backv);
		mBack.setOnClickListener(this);
		mBottomBar = mRootView.findViewById(R.id.person_mycomment_bottombar);
		mEdit = (TextView) mRootView.findViewById(R.id.person_mycomment_edit);
		mEdit.setOnClickListener(this);
		mRootView.findViewById(R.id.person_mycomment_selectall)
				.setOnClickListener(this);
		mRootView.findViewById(R.id.person_mycomment_delete)
				.setOnClickListener(this);
		mAdapter = new Myadapter(mActivity, mDatas);
		mContentView = (FrameLayout) mRootView
				.findViewById(R.id.person_mycomment_content_layout);
		noContentView = new GeneralNoContentView();
		mListView = (XListView) mRootView
				.findViewById(R.id.person_mycomment_listview);
		// Pull-to-refresh is off, so onRefresh is never needed; only pulling the footer fetches
		// more.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);
		
		// Cleared so that a repeat init does not carry over reply strings from an earlier session.
		mComment.clear();
		mSherePreference = mActivity.getSharedPreferences("person_data",//获取本地偏好（未登录）
				Context.MODE_PRIVATE);
		
		commentNetImp = PersonNetImp.getInstance()
				.getPerNetData(1);
		// The online path gets a count first; the dialog shown here is dismissed by a later
		// handler case.
		if(CommonUtils.isNetworkConnected(mActivity)&&MyCnkiAccount.getInstance().isLogin()){
			commentNetImp = PersonNetImp.getInstance()
					.getPerNetData(1);
			commentNetImp.setHandler(mHandler, GETCOMMENTCOUNT);
			PersonNetImp.getInstance().getCount();
			mProgressDialog.show();
		}else{
			commentNetImp.setHandler(mHandler, GETCOMMENT);
			// The empty mComment is the default, so with nothing stored the loop does not run.
			Set<String> dic = new HashSet<>();
			dic =
			mSherePreference.getStringSet("comment", mComment);
			for(Object str :dic){
				String arrayString =str.toString();
				((CommentNetImp)
				commentNetImp).parserComments(arrayString);
			}
			
		}
		
		// The empty view is shown at once; refreshData or deleteComments removes it once rows
		// exist.
		noContentView.showView(mContentView,
				GeneralNoContentView.EMPTY_TYPE.NO_COMMENT);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_mycomment_backv:
			mActivity.finish();
			break;
		case R.id.person_mycomment_edit:
			// Also shows or hides the bottom bar and swaps the button text between done and edit.
			mEditMode = !mEditMode;
			mBottomBar.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
			mEdit.setText(mEditMode ? mActivity.getString(R.string.text_done)
					: mActivity.getString(R.string.edit));
			if (mHandler != null)
				mHandler.sendEmptyMessage(EDIT);
			break;
		case R.id.person_mycomment_selectall:
			if (mHandler != null)
				mHandler.sendEmptyMessage(SELETEALL);
			break;
		case R.id.person_mycomment_delete:
			if (mHandler != null)
				mHandler.sendEmptyMessage(DELETE);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int listPosition, long id) {
		// the list has a header row, so data positions are shifted by one
		int position = listPosition-1;
		// In edit mode a tap only flips that row's selection. Otherwise it opens the comment's
		// detail through getDetailInfo with its type id, file id and title. Out-of-range positions
		// are ignored in both cases.
		if(mEditMode){
			if(position< mDatas.size()&&position>-1)
				mDatas.get(position).setSelected(!mDatas.get(position).getSelected());
			mAdapter.notifyDataSetChanged();
		}else{
			if(position< mDatas.size()&&position>-1){
				getDetailInfo(mDatas.get(position).getCommentData().getTypeid(), mDatas.get(position).getCommentData().getFileid(), mDatas.get(position).getCommentData().getTitle());
			}
		}
		
	}

	@Override
	public void onRefresh() {
		
		
	}

	@Override
	public void onLoadMore() {
		// The handler target is reset to GETCOMMENT because init or update(2) may have left it at
		// GETCOMMENTCOUNT.
		commentNetImp.setHandler(mHandler, GETCOMMENT);
		PersonNetImp.getInstance().get();

	}
	
	@Override
	public void update() {
		super.update();
	}

	@Override
	public void update(int id) {
		super.update(id);
		switch(id){
		// Id 2 restarts the count request, and so the whole page fetch, just as the online branch
		// of init does. The progress dialog is not shown here.
		case 2:
			commentNetImp = PersonNetImp.getInstance()
					.getPerNetData(1);
			commentNetImp.setHandler(mHandler, GETCOMMENTCOUNT);
			PersonNetImp.getInstance().getCount();
			break;
		}
	}
}
