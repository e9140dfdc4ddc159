/*
 * Shows the discussion comments of the course held by ElsDetailsMainActivity in a pull-to-refresh
 * list, and forwards taps on a row's reply, delete and reply-count views to one CommentListener.
 * The list base calls loadData to fetch a page and getItemView to draw each row. getItemView
 * reuses row views through a tagged ViewHolder, and fillHolderWithData decides which action views
 * a row shows. One listener is shared by all rows, and it can be set or replaced at any time
 * because each click reads the field when it fires.
 */
package com.galmetra.android.defaults.activity.els.adapter;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.LogUtil;
import com.galmetra.android.defaults.activity.els.api.ElsService;
import com.galmetra.android.defaults.activity.els.domain.ElsCourseCommentReply;
import com.galmetra.android.defaults.activity.els.ui.detail.ElsDetailsMainActivity;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.text.SimpleDateFormat;

public class ElsCourseCommentAdapter extends BaseListViewAdapter<ElsCourseCommentReply> {
	private Fragment mFragment;
	private LayoutInflater mInflater;
	/**
	 * Read on each click, not at bind time, so rows drawn before setCommentListener still reach
	 * the current listener. While it is null, taps do nothing.
	 */
	private CommentListener commentListener;
	
	public ElsCourseCommentAdapter(TbcListView pullView, Fragment fragment) {
		super(pullView);
		mInflater = LayoutInflater.from(fragment.getActivity());
		mFragment = fragment;
	}
	
	@Override
	protected void updateMainView(Message msg) {
	}
	
	@Override
	public Page<ElsCourseCommentReply> loadData(Page<ElsCourseCommentReply> page) {
		// Clears the rows on the page object before it is passed to loadDiscuss. The page returned
		// by the call, not this one, carries the results.
		page.setRows(null);
		try {
			// Blocks on execute() until the call returns. Any failure, including missing course
			// info or a missing id, falls into the catch and yields null.
			Page<ElsCourseCommentReply> commentPage = 
					ServiceManager.getCallService(ElsService.class).loadDiscuss(page, ElsDetailsMainActivity.getElsCourseInfo().getId()).execute().body();
			return commentPage;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.error("获取课程讨论记录失败，接口为：loadDiscuss", e);
			return null;
		}
	}
	
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so the row is inflated and its
		// child views are cached in a ViewHolder tag. Otherwise the cached lookups are reused.
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.els_interactive_item, null, false);
			holder = new ViewHolder();
			holder.commentorImg = (ImageView)convertView.findViewById(R.id.els_course_comment_author_pic);
			holder.commentorText = (TextView)convertView.findViewById(R.id.els_course_comment_author);
			holder.commentContentText = (TextView)convertView.findViewById(R.id.els_course_comment_content);
			holder.commentTimeText = (TextView)convertView.findViewById(R.id.els_course_comment_time);
			holder.commentReplyText = (TextView)convertView.findViewById(R.id.els_course_comment_reply);
			holder.commentDeleteText = (TextView)convertView.findViewById(R.id.els_course_comment_delete);
			holder.commentCountText = (TextView)convertView.findViewById(R.id.els_course_comment_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Listeners are attached on every bind, recycled or not, and replace the previous ones.
		// The callbacks carry no position or comment, so the listener cannot tell from the call
		// alone which row was tapped.
		holder.commentCountText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (commentListener != null)
					commentListener.clickCount();
			}
		});
		
		holder.commentReplyText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (commentListener != null)
					commentListener.clickReply();
			}
		});
		
		holder.commentDeleteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (commentListener != null)
					commentListener.clickDelete();
			}
		});
		
		fillHolderWithData(holder, itemList.get(position));
		return convertView;
	}
	
	private void fillHolderWithData(ViewHolder holder, ElsCourseCommentReply reply) {
		// The creator is dereferenced for face, name and id with no null check, so every comment
		// must carry a creator.
		ImageLoader.setHeadRoundImageView(holder.commentorImg, reply.getCreator().getFaceUrl(), mFragment);
		holder.commentorText.setText(reply.getCreator().getUserName());
		holder.commentContentText.setText(reply.getContent());
		// Minute precision, 24-hour clock. When there is no create time, the time view is
		// cleared.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		if (reply.getCreateTime() != null) {
			holder.commentTimeText.setText(sdf.format(reply.getCreateTime()));
		} else {
			holder.commentTimeText.setText("");
		}
		
		// A comment counts as the user's own when its creator's user id equals
		// MainApplication.getUserId_2(). Each of the four branches sets all three action views, so
		// a recycled row never keeps visibility from its previous comment. An own comment without
		// a reply count shows reply and delete, while anyone else's shows reply only. Any non-null
		// reply count hides both and shows the count: a count of 3 becomes "3" followed by the
		// fixed suffix. INVISIBLE keeps the hidden views' space in the layout.
		if (reply.getCreator().getUserId().equals(MainApplication.getUserId_2())) {
			if (reply.getReplyCount() == null) {
				holder.commentReplyText.setVisibility(View.VISIBLE);
				holder.commentDeleteText.setVisibility(View.VISIBLE);
				holder.commentCountText.setVisibility(View.INVISIBLE);
			} else {
				holder.commentReplyText.setVisibility(View.INVISIBLE);
				holder.commentDeleteText.setVisibility(View.INVISIBLE);
				holder.commentCountText.setVisibility(View.VISIBLE);
				holder.commentCountText.setText(reply.getReplyCount() + "条回复");
			}
		} else {
			if (reply.getReplyCount() == null) {
				holder.commentCountText.setVisibility(View.INVISIBLE);
				holder.commentReplyText.setVisibility(View.VISIBLE);
				holder.commentDeleteText.setVisibility(View.INVISIBLE);
			} else {
				holder.commentReplyText.setVisibility(View.INVISIBLE);
				holder.commentDeleteText.setVisibility(View.INVISIBLE);
				holder.commentCountText.setVisibility(View.VISIBLE);
				holder.commentCountText.setText(reply.getReplyCount() + "条回复");
			}
		}
	}
	
	public void setCommentListener(CommentListener liestener) {
		commentListener = liestener;
	}
	
	public CommentListener getCommentListener() {
		return commentListener;
	}
	
	/**
	 * Holds the child views found once per inflated row, so rebinding skips findViewById.
	 */
	private static class ViewHolder {
		ImageView commentorImg;
		TextView commentorText;
		TextView commentContentText;
		TextView commentTimeText;
		TextView commentReplyText;
		TextView commentDeleteText;
		TextView commentCountText;
	}
	
	/**
	 * Callbacks fired by the row action views. None of them carries a position.
	 */
	public interface CommentListener {
		public void clickReply();
		public void clickDelete();
		public void clickCount();
	}
}
