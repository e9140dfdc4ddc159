/*
 * Lists an activity's contacts grouped by the first letter of each contact's pinyin. loadData
 * fetches the contacts for activityId, passes them to RyUtil.setUserInfoProvider and sorts them
 * with PinyinComparator. loadItemView depends on that sorted order, because it places headers and
 * dividers by comparing each row's initial with its neighbours. Rows mark managers and open the
 * contact's info page on tap, and updateListView lets callers swap in another list.
 */
package com.galmetra.android.defaults.activity.tam.adapter;

import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.mapper.EimContacts;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.LogUtil;
import com.galmetra.android.defaults.activity.eim.util.PinyinComparator;
import com.galmetra.android.defaults.activity.ry.util.RyUtil;
import com.galmetra.android.defaults.activity.tam.api.TamService;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class TamAlumniAdapter extends BaseListViewAdapter<EimContacts> {

	private LayoutInflater mLayoutInflater;
	private Activity activity;
	private String activityId;
	private String managerIds;
	private String groupId;
	/**
	 * When false, no manager badge is shown, even for ids in managerIds.
	 */
	private boolean isManager;
	private List<String> userIdList;



	private static class ViewHolder {
		LinearLayout contactsLl;
		TextView catalog;// 显示字母索引
		ImageView headImg;// 头像
		TextView title;// 用户名字
		ImageView managerLogo;
		View divider;// 分割线
	}

	public TamAlumniAdapter(TbcListView listView, Activity activity, String activityId,
							String managerIds, String groupId, boolean isManager, List<String> userIdList) {
		super(listView);
		this.activityId = activityId;
		this.activity = activity;
		this.managerIds = managerIds;
		this.groupId = groupId;
		this.isManager = isManager;
		this.userIdList = userIdList;

		mLayoutInflater = LayoutInflater.from(this.activity);
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		// Items条目
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.tam_alumni_list_item,
					null);
			viewHolder = initViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		loadItemView(position, viewHolder);
		return convertView;
	}

	// 初始化组件ID和组件
	private ViewHolder initViewHolder(View convertView) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.contactsLl = (LinearLayout) convertView
				.findViewById(R.id.tam_alumni_contacts_layout);
		viewHolder.catalog = (TextView) convertView
				.findViewById(R.id.tam_alumni_letter_tv);
		viewHolder.title = (TextView) convertView
				.findViewById(R.id.tam_alumni_user_name_tv);
		viewHolder.headImg = (ImageView) convertView
				.findViewById(R.id.tam_alumni_headImg);
		viewHolder.managerLogo = (ImageView) convertView
				.findViewById(R.id.tam_alumni_manager_tag);
		viewHolder.divider = convertView.findViewById(R.id.tam_alumni_item_divider);

		return viewHolder;
	}

	private void loadItemView(final int position, ViewHolder item) {
		final EimContacts contacts = itemList.get(position);
		// Needs a non-empty pinyin; its first character is the group key, and it is compared
		// ignoring case.
		String catalog = contacts.getPinyin().substring(0, 1);

		// 是管理员
		if(isManager && TamUtil.isManager(managerIds, contacts.getUserId())){
			item.managerLogo.setVisibility(View.VISIBLE);
		} else{
			item.managerLogo.setVisibility(View.GONE);
		}

		// 跳转到联系人信息页面
		item.contactsLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TamUtil.openContactsInfoActivity(activity, contacts.getUserId(), contacts.getUserName(),
						managerIds, groupId);
			}
		});

		// The divider is reset to visible on every bind and hidden only at the end of a group, so
		// a recycled row never keeps a stale hidden state.
		item.divider.setVisibility(View.VISIBLE);

		// 设置姓名拼音首字母的显示状态
		if (position == 0) {
			item.catalog.setVisibility(View.VISIBLE);
			item.catalog.setText(catalog.toUpperCase(Locale.getDefault()));
			// A one-row list has no next item, so this comparison is skipped.
			if(itemList.size() != 1 ) {
				String nextitemName = itemList.get(position + 1).getPinyin().substring(0, 1);
				if (!catalog.equalsIgnoreCase(nextitemName)) {
					item.divider.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			String lastCatalog = itemList.get(position - 1).getPinyin().substring(0, 1);
			// 如果当前首字母和上一个元素的首字母不同，说明需要显示新的列表项，即一个新的字母索引
			if (catalog.equalsIgnoreCase(lastCatalog)) {
				item.catalog.setVisibility(View.GONE);

			} else {
				item.catalog.setVisibility(View.VISIBLE);
				item.catalog.setText(catalog.toUpperCase());
			}

			// The last row has no next neighbour, so its divider is hidden.
			if(position >= itemList.size() -1) {
				item.divider.setVisibility(View.INVISIBLE);
			} else {
				String nextitemName = itemList.get(position + 1).getPinyin().substring(0, 1);
				if (!catalog.equalsIgnoreCase(nextitemName)) {
					item.divider.setVisibility(View.INVISIBLE);
				}
			}
		}

		item.title.setText(contacts.getUserName());

		ImageLoader.setRoundImageView(
				item.headImg, contacts.getFaceUrl(), R.drawable.user_head_img_default_cover, activity);
	}

	/**
	 * Returns the adapter's own list rather than a copy, so changes made through it affect the
	 * rows shown.
	 */
	public List<EimContacts> getList() {
		return this.itemList;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Page loadData(Page loadPage) {
		List<EimContacts> infoList = null;
		try {
			// A blank activityId skips the request, and the page then receives null rows.
			if(!StringUtils.isBlank(activityId)) {
				infoList = ServiceManager.getCallService(TamService.class)
						.loadContactsUserListCall(activityId)
						.execute().body();

				// Receives the same list object that is sorted in place below.
				RyUtil.setUserInfoProvider(infoList);
			}

		} catch (Exception e) {
			LogUtil.error("根据指定的用户Id集合获取用户的基本信息失败，接口为：loadContactsWithPinyinByUserIds", e);
		}

		// Sorting in place produces the order that the neighbour comparisons in loadItemView
		// depend on.
		if(infoList != null && infoList.size() != 0) {
			// 对list进行排序,排序规则是按照汉字的首字母排序
			Collections.sort(infoList, new PinyinComparator());
		}

		loadPage.setRows(infoList);
		return loadPage;
	}

	/**
	 * 根据数据，更新List
	 */
	public void updateListView(List<EimContacts> list) {
		// Replaces the rows without a fetch; the list must already be in pinyin order, or the
		// letter headers will not group correctly.
		this.itemList = list;
		notifyDataSetChanged();
	}

	@Override
	protected void updateMainView(Message msg) {

	}

}
