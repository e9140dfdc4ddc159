/*
 * Shows the user's collected materials in a paged list. `loadData` fetches one page from
 * `TamService` and filters it by the keyword last given to `setKeyword`. `getItemView` reuses row
 * views through a `ViewHolder`, and `setItemView` fills each row with the cover, title and
 * creation time of its `MaterialInfo`. A tap on a row builds a micro-course link and passes it
 * with the title to the `OnMaterialSelectedListener`. A long press passes the material id and
 * title to the same listener, so `setMaterialSelectedListener` has to be called before any row is
 * used.
 */
package com.galmetra.android.defaults.activity.tam.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.utils.LogUtil;
import com.galmetra.android.defaults.activity.tam.api.TamService;
import com.galmetra.android.defaults.activity.tam.domain.MaterialInfo;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.util.DateUtil;

import java.util.List;

/**
 * 我的收藏列表Adatper
 * 
 */
public class TamCollectAdapter extends BaseListViewAdapter<MaterialInfo> {

	/** 上下文 */
	private Context mContext;
	
	/** 布局解析器 */
	private LayoutInflater mInflater;
	
	/**
	 * Search keyword sent with every `loadData` request; it stays null until `setKeyword` is
	 * called.
	 */
	private String mKeyword;
	
	/**
	 * Called directly by every row's click and long-click listeners, so it has to be set before
	 * the user touches a row.
	 */
	private OnMaterialSelectedListener mMaterialSelectedListener;
    
    /**
     * 构造函数
     * @param listview 列表列表
     * @param context 上下文
     */
    public TamCollectAdapter(TbcListView listview, Context context) {
        // The base adapter keeps the list view and owns `itemList`, which `setItemView` and
        // `getList` read.
        super(listview);
        this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
    }
    
    /**
     * 实例化ViewHolder
     * @param view view
     */
    private ViewHolder initViewHolder(View view){
    	
    	// Looks up the row's four child views once, so a recycled row reads them from its tag
    	// instead of searching again.
    	ViewHolder viewHolder = new ViewHolder();
    	
		viewHolder.coverImg = (ImageView) view.findViewById(R.id.tam_collect_list_item_cover);
		viewHolder.nameTv = (TextView) view.findViewById(R.id.tam_collect_list_item_name);
		viewHolder.timeTv = (TextView) view.findViewById(R.id.tam_collect_list_item_time);
		viewHolder.itemLayout = (RelativeLayout) view.findViewById(R.id.tam_collect_list_item_layout);
    	
    	return viewHolder;
    }

	/**
	 * 设置列表项
	 * @param position 列表位置
	 * @param viewHolder 布局实例对象
	 */
	private void setItemView(int position, ViewHolder viewHolder) {
		
		// Declared final so both listeners below capture this row's item. Each bind replaces the
		// listeners on the reused layout, so a recycled row never reports the item it showed
		// before.
		final MaterialInfo materialInfo = itemList.get(position);
		
		// The default cover is shown while the image loads and again if loading fails; centerCrop
		// fills the view.
		Glide.with(mContext)
		.load(materialInfo.getCoverImageUrl())
		.placeholder(R.drawable.graph_cover_default_img)
		.error(R.drawable.graph_cover_default_img)
		.centerCrop()
		.crossFade()
		.into(viewHolder.coverImg);

		viewHolder.nameTv.setText(materialInfo.getMaterialTitle());
		
		viewHolder.timeTv.setText(DateUtil.formatDate(materialInfo.getCreateTime().longValue(), "yyyy-MM-dd HH:mm"));
		
		viewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				mMaterialSelectedListener.OnMaterialLongClick(materialInfo.getMaterialId(), materialInfo.getMaterialTitle());
				// Returning true marks the long press as handled, so the ordinary click does not
				// fire after it.
				return true;
			}
		});
		
		viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only the material id is given, together with the `MICRO_COURSE` type; the other
				// two arguments are passed as null.
				String microLink = TamUtil.getMircoActivityLink("MICRO_COURSE", null, materialInfo.getMaterialId(), null);
				mMaterialSelectedListener.OnMaterialClick(microLink, materialInfo.getMaterialTitle());
			}
		});
	}
	
	/**
	 * This adapter takes no message-driven updates.
	 */
	@Override
	protected void updateMainView(Message msg) {
		//不需要实现
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
        // A new row is inflated only when there is no view to recycle, and its holder is stored as
        // the tag for later reuse.
        if (null == convertView) {
        	convertView = mInflater.inflate(R.layout.tam_collect_list_item, parent, false);
            viewHolder = initViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
		setItemView(position, viewHolder);
		return convertView;
	}
	
	public List<MaterialInfo> getList(){
		return itemList;
	}

	@Override
	public Page<MaterialInfo> loadData(Page<MaterialInfo> page) {
		// The rows of the outgoing page are cleared before the page is sent as the request
		// argument.
		page.setRows(null);
		try {
			// The request carries the page and the current keyword, and the response body becomes
			// the returned page.
			page = (Page) ServiceManager.getCallService(TamService.class).loadMyCollectedMaterials(page, mKeyword).execute().body();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.error("接口请求出错，loadMyCollectedMaterials", e);
			// On any exception the error is logged and null is returned in place of a page.
			page = null;
		}
		return page;
	}
	
	/**
	 * The new keyword is used from the next `loadData` call on.
	 */
	public void setKeyword(String keyword) {
		mKeyword = keyword;
	}
    
    /**
     * Receives the two row actions: a long press with the id and title, and a click with the built
     * link and the title.
     */
    public interface OnMaterialSelectedListener {
		void OnMaterialLongClick(String materialId, String materialTitle);
		void OnMaterialClick(String microLink, String materialTitle);
	}
	
    public void setMaterialSelectedListener(OnMaterialSelectedListener listener ){
		mMaterialSelectedListener = listener;
	}
	
	private class ViewHolder {
		/*封面图片*/
		ImageView coverImg;
		/*活动名*/
		TextView nameTv;
		/*创建时间*/
		TextView timeTv;
		/*布局Layout*/
		RelativeLayout itemLayout;
	}
}
