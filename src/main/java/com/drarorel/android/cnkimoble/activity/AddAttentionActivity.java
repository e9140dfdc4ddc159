/*
 * Entry screen for adding subscriptions: a grid of six categories, each opening its own activity,
 * plus a keyword box that opens AddAttentionSearchActivity. initView builds a list of label and
 * icon pairs. Adapter_subscribe renders each pair as a TextView with its icon drawn above the
 * text. SubscribeOnItemClickListener maps the grid position to a target activity, so the order of
 * gData and the case numbers must stay in step. onClick handles the back, search and subject_tv
 * views.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.seniorsearch.SeniorSearchActivity;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.view.ViewUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class AddAttentionActivity extends BaseActivity implements
		View.OnClickListener {

	private Context context;
	private EditText edit_search;
	private GridView mGridView;

	private void initView() {
		ImageView back = (ImageView) this.findViewById(R.id.back);
		TextView search = (TextView) this.findViewById(R.id.search);
		edit_search = (EditText) this.findViewById(R.id.edit_search);
		mGridView = (GridView) this.findViewById(R.id.subscribe_gridview);
		back.setOnClickListener(this);
		search.setOnClickListener(this);
		
		// The order of these adds fixes grid positions 0 to 5, which SubscribeOnItemClickListener
		// switches on: 0 subject, 1 journal, 2 scholar, 3 theme, 4 hot topic, 5 project.
		List<Pair<String,Integer>> gData = new ArrayList<Pair<String,Integer>>();
		gData.add(new Pair<String,Integer>(getString(R.string.subject), R.mipmap.subject));
		gData.add(new Pair<String,Integer>(getString(R.string.journal), R.mipmap.paper));
		gData.add(new Pair<String,Integer>(getString(R.string.scholar), R.mipmap.author_icopurple));
		gData.add(new Pair<String,Integer>(getString(R.string.theme), R.mipmap.searchtype_icoyellow));
		gData.add(new Pair<String,Integer>(getString(R.string.hot_topic), R.mipmap.hot_icored));
		gData.add(new Pair<String,Integer>(getString(R.string.project), R.mipmap.project));
		
		mGridView.setAdapter(new Adapter_subscribe(this, gData));
		mGridView.setOnItemClickListener(new SubscribeOnItemClickListener());
	}

	/**
	 * setCompoundDrawables draws a drawable at its own bounds, so without this a freshly loaded
	 * drawable has empty bounds and nothing shows; padding is used as both the width and the
	 * height.
	 */
	private Drawable setBounds(Drawable b,int padding){
    	// 这一步必须要做,否则不会显示.
    	b.setBounds(0, 0, padding, padding);
		return b;
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back:
			finish();
			break;

		case R.id.subject_tv:
			startActivity(new Intent(context, SubjectAddActivity.class));
			break;

		case R.id.search:
			// The text is passed unchanged to AddAttentionSearchActivity under the "search" key;
			// only an empty string shows tip "-10185" instead.
			String keyword = edit_search.getText().toString();
			if (keyword.isEmpty())
				TipManager.getInstance().show(this, "-10185");
			else {
				Intent intent = new Intent(context,
						AddAttentionSearchActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("search", keyword);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addattention);
		context = this;
		initView();
	}
	
	/**
	 * Grid adapter over (label, icon resource id) pairs; each item id is its position.
	 */
	private class Adapter_subscribe extends BaseAdapter{

		private List<Pair<String, Integer>> mData;
		private Context mContext;

		public Adapter_subscribe(Context context, List<Pair<String, Integer>> data){
			mContext = context;
			mData = data;
		}
		
		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			TextView titleView;
			// Size, color, text size and drawable padding are set only when a new TextView is
			// built, while text and icon are set on every call because a recycled view may have
			// shown another position.
			if(convertView==null){
				titleView = new TextView(mContext);
				titleView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.WRAP_CONTENT, GridView.LayoutParams.WRAP_CONTENT));
				titleView.setTextColor(mContext.getResources().getColor(R.color.text_gray2));
				titleView.setTextSize(12.f);
				titleView.setCompoundDrawablePadding(ViewUtils.dip2px(mContext, 5));
			}else{
				titleView = (TextView) convertView ;
			}
			
			titleView.setText(mData.get(position).first);
			
			//必须要设置,控制图片的大小
			int padding = AddAttentionActivity.this.getResources().getDimensionPixelSize(R.dimen.dp24);
			//获取到当前的图片.
			Drawable drawable = AddAttentionActivity.this.getResources().getDrawable(mData.get(position).second);
			//通过这个方法赋值给drawable
			drawable = setBounds(drawable, padding);
			//设置在上面/左/右/下面.这里是上.如果想其他方位,传个null
			titleView.setCompoundDrawables(null, drawable, null, null);
			
			return titleView;
		}
		
		
	}
	
	/**
	 * Positions 0 to 5 each start one activity with FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing
	 * instance in the task comes forward instead of being stacked again; other positions do
	 * nothing.
	 */
	private class SubscribeOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch(position){
			case 0:// 订阅主题
				Intent intent = new Intent(context, SubjectAddActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				break;
			case 1:// 订阅期刊
				Intent intent_journal = new Intent(context, JournalAttentionActivity.class);
				intent_journal.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent_journal);
				break;
			case 2:// 订阅学者
				Intent intent_scholar = new Intent(context, ScholarAddActivity.class);
				intent_scholar.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent_scholar);
				break;
			case 3:// 订阅检索条件
				Intent intent_soapi = new Intent(context, SeniorSearchActivity.class);
				// Only this entry passes a "title", the theme_subscribe string, to
				// SeniorSearchActivity.
				intent_soapi.putExtra("title", getResources().getString(R.string.theme_subscribe));
				intent_soapi.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent_soapi);
				break;
			case 4:// 订阅热点主题
				Intent intent_hot = new Intent(context, Hot_Topic_Activity.class);
				intent_hot.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent_hot);
				break;
			case 5:// 订阅科研项目
				Intent intent_project = new Intent(context, ProjectAttentionTempActivity.class);
				intent_project.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent_project);
				break;
			}	
		}
		
	}
	
}
