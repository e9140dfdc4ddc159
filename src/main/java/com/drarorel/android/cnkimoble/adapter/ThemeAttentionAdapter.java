/*
 * Lists followed search patterns: each row shows the pattern's name, its counts and a readable
 * rendering of its conditions, and its menu icon opens the base class's popup with two operations.
 * The display text relies on SearchParmJsonUtils holding parallel lists: type keys alongside type
 * texts, and, for each type index, property keys alongside property labels. An index found in one
 * list therefore reads the label from the other. Cancelling calls AttentionManager, removes the
 * bean, refreshes the list and posts a ThemeAttentionEvent on EventBus, while revising hands the
 * pattern as JSON to ThemeReviseActivity.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.event.ThemeAttentionEvent;
import com.drarorel.android.cnkimobile.searchpattern.DownSearchPattern;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.ThemeReviseActivity;
import com.drarorel.android.cnkimoble.base.BasePopupMenuAdapter;
import com.drarorel.android.cnkimoble.bean.ThemeAttentionBean;
import com.drarorel.android.cnkimoble.manager.AttentionManager;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.SearchParmJsonUtils;
import com.drarorel.android.cnkimoble.view.ViewUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;

public class ThemeAttentionAdapter extends BasePopupMenuAdapter<ThemeAttentionBean> {

	private Activity mActivity;

	public ThemeAttentionAdapter(Activity activity, List<ThemeAttentionBean> list) {
		super(activity, list);
		mActivity = activity;
	}

	/**
	 * 查询类型、属性外文转中文
	 */
	private String dataBase2Cn(String types, String paramsName) {
		// Two lookups: the type key's index in getAllTypes, then the property key's index in that
		// type's key list. The label at that same index in the parallel label list is returned. If
		// either lookup misses, the result is "", so the caller's text then starts with the
		// separator, e.g. ": value".
		SearchParmJsonUtils millInstance = SearchParmJsonUtils.getInstance();

		List<String> englishList = millInstance.getAllTypes();
		LogSuperUtil.i("theme_attention", "key=" + types + ",property=" + paramsName + ",types=" + englishList);
		// 获取到当前类型类型的索引
		int typesIndex = englishList.indexOf(types);
		if (typesIndex != -1) {
			// 查找到对应的索引,在里面寻找属性索引
			List<String> searchPropertyEnList = millInstance.getSearchpropertyNameByIndex(typesIndex);
			int propertyIndex = searchPropertyEnList.indexOf(paramsName);
			LogSuperUtil.i("theme_attention", "propertyIndex=" + propertyIndex);
			if (propertyIndex != -1) {
				List<String> searchPropertyCnlist = millInstance.getSearchPropertyListByIndex(typesIndex);
				return searchPropertyCnlist.get(propertyIndex);
			}
		}
		return "";
	}
	
	// 返回检索式的展示文本
	private String getPatternContents(Map<String, List<DownSearchPattern.PatternContent>> map) {
		// 拿到map的类型及限定条件
		Map.Entry<String, List<DownSearchPattern.PatternContent>> entry = map.entrySet().iterator().next();
		String types = entry.getKey();
		List<DownSearchPattern.PatternContent> patternContents = entry.getValue();
		List<String> allTypeEnList = SearchParmJsonUtils.getInstance().getAllTypes();
		// Unlike dataBase2Cn, neither index is checked here: a type or property key absent from
		// SearchParmJsonUtils gives -1, and get(-1) throws IndexOutOfBoundsException.
		int index = allTypeEnList.indexOf(types);// 得到类型的索引
		List<String> allTypeCnList = SearchParmJsonUtils.getInstance().getAllTypeTexts();
		String mContent = "[" + allTypeCnList.get(index) + "]";
		SearchParmJsonUtils mParmInstance = SearchParmJsonUtils.getInstance();
		for (int i = 0; i < patternContents.size(); i++) {
			DownSearchPattern.PatternContent patternContent = patternContents.get(i);
			String property = patternContent.getTypeen();// 获取条件的属性参数（英文）

			List<String> searchPropertyEnList = mParmInstance.getSearchpropertyNameByIndex(index);
			int propertyIndex = searchPropertyEnList.indexOf(property);
			List<String> list = mParmInstance.getSearchPropertyListByIndex(index);

			property = list.get(propertyIndex);

			String value = patternContent.getSeaval();
			mContent = mContent + " ("+property + ": " + value+" )";
			// Each condition's relation joins it to the next one, so the last condition's relation
			// is never shown. For example, conditions A=x (and) and B=y under type T give "[T
			// label] (A label: x ) and-text (B label: y )".
			if (i < patternContents.size() - 1) {
				mContent = mContent + " " + oper2Chinese(patternContent.getSearlation());
			}
		}
		return mContent;
	}

	/**
	 * Trims the key and maps exactly "and", "or" and "not" to string resources. Any other key,
	 * including "AND", gives "", and a null key throws NullPointerException from trim().
	 */
	public static String oper2Chinese(String key) {
		String str = "";
		if (key.trim().equals("and")) {
			str = CnkiApplication.getInstance().getResources().getString(R.string.and);
		} else if (key.trim().equals("or")) {
			str = CnkiApplication.getInstance().getResources().getString(R.string.or);
		} else if (key.trim().equals("not")) {
			str = CnkiApplication.getInstance().getResources().getString(R.string.not);
		}
		return str;
	}

	/**
	 * Builds a horizontal pair, each item with a 6 dp top margin: the property label with its
	 * value in blue, then the relation in gray inside parentheses.
	 */
	private void showPatternContent(MyViewHolder holder, String types, DownSearchPattern.PatternContent patternContent) {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.HORIZONTAL);
		TextView tvContent = new TextView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = ViewUtils.dip2px(mContext, 6);
		tvContent.setLayoutParams(params);
		tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tvContent.setTextColor(CnkiApplication.getInstance().getResources().getColor(R.color.text_normal_light));
		tvContent.setText(Html
				.fromHtml(dataBase2Cn(types, patternContent.getTypeen()) + ": <font color = \"#2a83d3\">" + patternContent.getSeaval() + " </font>"));
		TextView tvRelation = new TextView(mContext);
		LinearLayout.LayoutParams relationParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		relationParams.leftMargin = ViewUtils.dip2px(mContext, 10);
		relationParams.topMargin = ViewUtils.dip2px(mContext, 6);
		tvRelation.setLayoutParams(relationParams);
		tvRelation.setTextSize(12);
		tvRelation.setText(Html.fromHtml("<font color=\"#999999\"> (" + oper2Chinese(patternContent.getSearlation()) + ")</font>"));
		layout.addView(tvContent);
		layout.addView(tvRelation);
	}

	/**
	 * Posted on the default EventBus so any registered subscriber learns that this id was
	 * unfollowed.
	 */
	private void triggerCancelEvent(String id){
		ThemeAttentionEvent event = new ThemeAttentionEvent(false,id);
		EventBus.getDefault().post(event);
	}
	
	@Override
	protected View getItemView(final int position, View convertView, ViewGroup parent) {
		final ThemeAttentionBean itemBean = mDataList.get(position);
		View view = null;
		MyViewHolder holder = null;
		if (convertView == null) {
			// Inflating with the parent and attachToRoot false gives the row the parent's layout
			// params without adding it to the parent here.
			view = LayoutInflater.from(mContext).inflate(R.layout.item_listview_theme, parent, false);
			holder = new MyViewHolder();
			// 检索式名称
			holder.tvName = (TextView) view.findViewById(R.id.tv_name_item_theme);
			holder.ivOpera = (ImageView) view.findViewById(R.id.iv_opera_item_theme);
			// 检索式
			holder.tvPattern = (TextView) view.findViewById(R.id.tv_pattern_item_theme);
			// 总文献
			holder.tvLiteraNum = (TextView) view.findViewById(R.id.tv_litera_num_item_theme);
			// 今日更新
			holder.tvUpdateCount = (TextView) view.findViewById(R.id.tv_update_count_item_theme);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (MyViewHolder) view.getTag();
		}

		holder.tvName.setText(itemBean.searchPatternBean.getFormal());
		holder.tvLiteraNum.setText(getMyString(R.string.total_literature_)+" " + itemBean.totalCount);
		holder.tvUpdateCount.setText(getMyString(R.string.today_update) + itemBean.updateCount);
		Map<String, List<DownSearchPattern.PatternContent>> map = itemBean.searchPatternBean.getContentMap();
		holder.tvPattern.setText(getPatternContents(map));
		
		holder.ivOpera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These operation codes are handed to the base popup; the callback below treats 1
				// as cancel-follow and 2 as revise.
				int[] items = new int[]{1,2};
				showMenuPopup(v,items,new PopupMenuOperaCallBack() {
					@Override
					public void onPerfomOpera(int opera) {
						if ( opera == 1 ){
							// cancelTheme takes an array, which here holds only this pattern's id
							// as a string; the same id is reused afterwards for the event.
							final String[] ids = new String[]{""+itemBean.searchPatternBean.getId()};
							new AttentionManager().cancelTheme(ids, new AttentionManager.AttentionCallBack() {
								@Override
								public void onAttentionSucc(String msg) {
									
									onOperaSucc();
									
									// Removal is by object, so the cancelled bean goes even if the
									// list shifted while the request was in flight.
									mDataList.remove(itemBean);
									notifyDataSetChanged();
									
									triggerCancelEvent(ids[0]);//触发取消关注的事件
									CommonUtils.show(mActivity,R.string.cancle_success);
								}
								
								@Override
								public void onAttentionFail(String fail) {
									onOperaFail();
									CommonUtils.show(mActivity,R.string.failed_to_delete_pattern);
								}
							});
						}else if ( opera == 2 ){
							Intent intent = new Intent(mActivity,ThemeReviseActivity.class);
							// REORDER_TO_FRONT brings an existing ThemeReviseActivity instance
							// forward instead of stacking a new one. The pattern travels as JSON
							// in the "revise" extra.
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							intent.putExtra("revise", GsonUtils.tojson(mDataList.get(position).searchPatternBean));
							mActivity.startActivity(intent);
							
							onOperaSucc();
						}
					}
				});
			}
		});
		return view;
	}

	class MyViewHolder {
		public TextView tvName;//检索式名称
		public ImageView ivOpera;//操作菜单
		public TextView tvPattern;//检索式
		public TextView tvLiteraNum;//总文献
		public TextView tvUpdateCount;//今日更新
	}
}
