/*
 * Turns each photo-wall comment into one styled line: the author's name, then, for a reply to
 * someone else, a reply marker and that person's name, then a colon and the comment text. userInfo
 * maps a user id to an array whose first element is the name shown. getView fills the shared
 * viewHolder field, either through initCompoments or from the recycled view's tag, and
 * setComponents then writes into that field, so setComponents must run after getView has set it
 * for the same row.
 */
package com.galmetra.android.defaults.activity.tam.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.tam.domain.PhotoWallComment;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;
import java.util.Map;

public class TamPhotoWallCommentAdapter extends BaseAdapter {

	private ViewHolder viewHolder;
	private LayoutInflater inflater;
	List<PhotoWallComment> commentList;
	Map<String, String[]> userInfo;
	private Activity activity;

	public TamPhotoWallCommentAdapter(List<PhotoWallComment> commentList,
			Map<String, String[]> userInfo, Activity activity) {
		this.activity = activity;
		this.commentList = commentList;
		this.userInfo = userInfo;
		inflater = LayoutInflater.from(activity);
	}

	/**
	 * @Title: initCompoments
	 * @Description: 初始化组件
	 * @param view
	 */
	private void initCompoments(View view) {
		viewHolder = new ViewHolder();
		viewHolder.content = (TextView) view
				.findViewById(R.id.tam_photo_wall_cmt_item_content);
		view.setTag(viewHolder);
	}

	/**
	 * @Title: setComponents
	 * @Description: 设置组件值
	 * @param data
	 */
	private void setComponents(PhotoWallComment data) {
		//组建评论字符串内容
		SpannableStringBuilder spannableString = 
				new SpannableStringBuilder();
		// Author and reply target get their own span objects because a span object holds a single
		// range within one Spannable, so sharing one would move it off the first name once the
		// second is appended.
		ForegroundColorSpan createByColorSpan = new ForegroundColorSpan(
				ResourcesUtils.getColor(R.color.tam_photo_wall_item_delete_text_color));
		ForegroundColorSpan parentColorSpan = new ForegroundColorSpan(
				ResourcesUtils.getColor(R.color.tam_photo_wall_item_delete_text_color));
		StyleSpan createByStyleSpan = new StyleSpan(
				android.graphics.Typeface.BOLD);
		StyleSpan parentStyleSpan = new StyleSpan(
				android.graphics.Typeface.BOLD);
		
		//取出评论人名称并拼在上面
		String createById = data.getCreateBy();
		// With no userInfo entry the author name is left out, and the line begins with the reply
		// marker or the colon.
		String[] createByArr = userInfo.get(createById);
		if (createByArr != null) {
			SpannableString createBy = new SpannableString(createByArr[0]);
			createBy.setSpan(createByColorSpan, 0, createBy.length(),
					SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
			createBy.setSpan(createByStyleSpan, 0, createBy.length(),
					SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.append(createBy);
		}
		
		//如果有回复人，则拼上回复前缀和回复人名称
		String repeatId = data.getParentId();
		// Example: author "u1" replying to "u2" gives name1, reply marker, name2, colon, text;
		// with a blank parent id or a parent id of "u1" only name1, colon and text appear.
		// createById must not be null here, since equals is called on it.
		if (StringUtils.isNotBlank(repeatId) && !createById.equals(repeatId)) {
			spannableString.append(ResourcesUtils.getString(R.string.tam_photo_wall_repeat));	//回复
			// When the target has no userInfo entry, the reply marker is still appended but no
			// name follows it.
			String[] repeatArr = userInfo.get(repeatId);
			if (repeatArr != null) {
				SpannableString repeatBy = new SpannableString(repeatArr[0]);
				repeatBy.setSpan(parentColorSpan, 0, repeatBy.length(),
						SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
				repeatBy.setSpan(parentStyleSpan, 0, repeatBy.length(),
						SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.append(repeatBy);
			}
		}
		
		//拼上冒号
		spannableString.append(ResourcesUtils.getString(R.string.tam_photo_wall_colon));
		
		//拼上内容
		spannableString.append(data.getContent());
		viewHolder.content.setText(spannableString);
	}

	@Override
	public int getCount() {
		return ListUtil.isEmptyList(commentList) ? 0 : commentList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.tam_photo_wall_cmt_list_item, null);
			initCompoments(convertView);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PhotoWallComment data = commentList.get(position);
		// A null comment skips binding, so the row keeps whatever text its reused view last held.
		if (data != null) {
			setComponents(data);
		}
		return convertView;
	}

	private class ViewHolder {
	    //内容组件
		TextView content;
	}
}
