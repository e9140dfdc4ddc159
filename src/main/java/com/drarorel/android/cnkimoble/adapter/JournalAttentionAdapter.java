/*
 * Binds followed journals to rows showing the cover, title, year and issue, property badges and
 * update date, with a button that opens a cancel-follow popup. Cover loads go through a Glide
 * target stored in each row's holder, and that target is cleared before the row is rebound. The
 * popup is built once, reused for every row, and its cancel listener is rewired on each opening
 * for the row that was tapped. While the popup is shown, the activity window is dimmed, and it is
 * restored on dismiss. Cancelling goes through CommonCancelAttentionManager. Its overrides either
 * call the server through AttentionManager, show a no-network notice, or remove the journal
 * locally, and each one dismisses the popup.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.LiteratureTextDescUtil;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.base.CommonBaseAdapter;
import com.drarorel.android.cnkimoble.bean.JournalItemBean;
import com.drarorel.android.cnkimoble.fragment.JournalAttentionFragment;
import com.drarorel.android.cnkimoble.manager.AttentionManager;
import com.drarorel.android.cnkimoble.manager.CommonCancelAttentionManager;
import com.drarorel.android.cnkimoble.manager.MyLibraryCacheDataManager;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.ScreenInfomationLoader;
import com.drarorel.android.cnkimoble.view.PropertyView;

import java.util.List;

public class JournalAttentionAdapter extends CommonBaseAdapter<JournalItemBean> {

    private Context context;
    private List<JournalItemBean> list;
    private Activity mActivity;
    /**
     * Created on first use in showMenuPopup and kept for the adapter's lifetime, so all rows share
     * one popup.
     */
    private PopupWindow mOperaPopup;
    private JournalAttentionFragment mFragment;

    private Boolean mEdit = false;

    /**
     * 要删除的位置。
     */
    private int mIndexDel = -1;

    public JournalAttentionAdapter(Activity mActivity, JournalAttentionFragment mFragment, List<JournalItemBean> mSourceList) {
        super(mActivity, mSourceList);
        this.context = mActivity;
        this.mActivity = mActivity;
        list = mSourceList;
        this.mFragment = mFragment;
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Row content is read from list, the list passed to the constructor, while the cancel code
        // reads mDataList.
        JournalItemBean item = list.get(position);
        if (convertView != null) {// 优化
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_pager_attention, null);
            holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_item_journal);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name_item_journal);
            holder.tvYearIssue = (TextView) convertView.findViewById(R.id.tv_yearissue_item_journal);
            holder.tvUpdateTime = (TextView) convertView.findViewById(R.id.tv_update_item_journal);
            holder.propertyView=(PropertyView)convertView.findViewById(R.id.propertyview_item_journal);
            holder.ivOpera = (ImageView) convertView.findViewById(R.id.iv_opera_item_journal);
            convertView.setTag(holder);
        }
        holder.tvName.setText(ignoreEmpty(item.title));
        // Both year and issue pass through ignoreEmpty before LiteratureTextDescUtil formats them
        // into one line.
        String yearIssue = LiteratureTextDescUtil.getLiteratureYearIssueDesc(mContext, ignoreEmpty(item.Year), ignoreEmpty(item.Issue));
        holder.tvYearIssue.setText(yearIssue);
        holder.propertyView.setAhead(item.IsPublishAhead);
        holder.propertyView.setDuJia(item.JournalDbCodes);

        // The label and the date are joined with no separator.
        holder.tvUpdateTime.setText(getMyString(R.string.update_date) + ignoreEmpty(item.UpdateDate));
        // The cover address is built from the item's ationid; an ationid of "ABC" gives
        // ".../big/ABC.jpg".
        String url = "http://epub.journalapp.example/fengmian/CJFD/big/" + item.ationid + ".jpg";
        ViewHolder vh = holder;
        // Clearing the holder's previous target first means a recycled row cannot later receive
        // the cover requested for the journal it showed before.
        if (vh.coverTarget != null) {
            Glide.clear(vh.coverTarget);
        }
        vh.coverTarget = new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(@NonNull GlideDrawable resource, @Nullable GlideAnimation<? super GlideDrawable> glideAnimation) {
                // The image view is sized to 67 by 90 dp, converted to pixels, when the cover
                // arrives, before the drawable is set.
                ViewGroup.LayoutParams lp = vh.ivImage.getLayoutParams();
                lp.width = ScreenInfomationLoader.getInstance().dpToPx(67);
                lp.height = ScreenInfomationLoader.getInstance().dpToPx(90);
                vh.ivImage.setImageDrawable(resource);
                vh.ivImage.setLayoutParams(lp);
            }
        };
        Glide.with(context).load(url).into(vh.coverTarget);

        // Rewired on every bind so the popup acts on this bind's position.
        holder.ivOpera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMenuPopup(view,position);
            }
        });

        return convertView;
    }

    public boolean getmEdit() {
        return mEdit;
    }

    public void setEdit(boolean mEdit) {
        this.mEdit = mEdit;
    }

    /**
     * 设置要删除的杂志位置
     */
    public void setDeleteIndex(int position) {
        this.mIndexDel = position;
    }

    /**
     * 列表的item的UI
     */
    class ViewHolder {
        ImageView ivImage;
        TextView tvName;
        TextView tvYearIssue;
        TextView tvUpdateTime;
        PropertyView propertyView;
        ImageView ivOpera;
        /**
         * The Glide target of the row's pending or last cover load, kept so the next bind can
         * clear it.
         */
        SimpleTarget<GlideDrawable> coverTarget;
    }


    /**
     * 显示PopupView操作菜单
     */
    private void showMenuPopup(View parentView, final int position) {
        // The popup and its dismiss and back-key handling are built only on the first call; later
        // calls reuse them and only rebind the cancel action and show it again.
        if(null == mOperaPopup) {
            View contentView =  View.inflate(mContext, R.layout.popup_opera_subject, null);
            mOperaPopup = new PopupWindow(mContext);
            mOperaPopup.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
            mOperaPopup.setContentView(contentView);
            mOperaPopup.setFocusable(true);
            mOperaPopup.setOutsideTouchable(true);
            // Every dismissal, whether by an outside tap, the back key or an action, resets the
            // window alpha that showing the popup lowered to 0.8.
            mOperaPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                    lp.alpha = 1f;
                    mActivity.getWindow().setAttributes(lp);
                }
            });

            // The back key on the popup content closes the popup and is consumed; other keys pass
            // through.
            contentView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if(keyCode == android.view.KeyEvent.KEYCODE_BACK){
                        try{
                            mOperaPopup.dismiss();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        return true;
                    }
                    return false;
                }
            });

        }


        LinearLayout lin_cancel= (LinearLayout) mOperaPopup.getContentView().findViewById(R.id.lin_cancel_attention_popup);
        // The listener is replaced on each opening, so the shared popup always cancels the row
        // that was tapped last.
        lin_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final JournalItemBean liteBean = mDataList.get(position);
                // The journal's id is the code sent for cancelling, while cache entries are
                // deleted by its ationid.
                final String fcode = liteBean.id;
                final int posi = position;
                CommonCancelAttentionManager action = new CommonCancelAttentionManager() {
                    @Override
                    public void cancelLoginedItemData(int position, final String journalCode) {
                        AttentionManager manager = new AttentionManager();
                        // The row is removed only after the server reports success; a failure
                        // closes the popup and shows a tip with the list unchanged.
                        manager.cancelJournal(journalCode, new AttentionManager.AttentionCallBack() {
                            @Override
                            public void onAttentionSucc(String message) {
                                // The cache entry and the row are those of the journal tapped, even
                                // if an earlier cancel has shifted the list meanwhile.
                                MyLibraryCacheDataManager.delItemJournal(liteBean.ationid);
                                try{
                                    mOperaPopup.dismiss();
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                                // Removal is by object, matching the cache key taken from the same
                                // bean.
                                mDataList.remove(liteBean);
                                mFragment.notifyDataChanged();
                                TipManager.getInstance().show(mActivity, "-10060");
                            }

                            @Override
                            public void onAttentionFail(String message) {
                                try{
                                    mOperaPopup.dismiss();
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                                TipManager.getInstance().show(mActivity, "-10061");
                            }
                        });
                    }

                    @Override
                    public void cancelOutlineItemData(int position, String journalCode) {
                        try{
                            mOperaPopup.dismiss();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        CommonUtils.showNoNetwork(mActivity);
                    }

                    @Override
                    public void cancelVisitorItemData(int position, String journalCode) {
                        // Locally, the cache entry is deleted using the bean at the index passed
                        // in, and then the item at posi, the tapped position, is removed before
                        // the fragment refreshes.
                        MyLibraryCacheDataManager.delItemJournal(mDataList.get(position).ationid);
                        mDataList.remove(posi);
                        mFragment.notifyDataChanged();
                        try{
                            mOperaPopup.dismiss();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        TipManager.getInstance().show(mActivity, "-10060");
                    }
                };
                // posi and fcode are the position and id captured when the entry was tapped.
                action.cancelItem(posi, fcode);
            }
        });

        int popWidth = ScreenInfomationLoader.getInstance().dpToPx(107);
        int popHigh = ScreenInfomationLoader.getInstance().dpToPx(5);

        // The popup is placed below the anchor, moved left by 107 dp and up by 5 dp, both
        // converted to pixels.
        mOperaPopup.showAsDropDown(parentView, -popWidth, -popHigh,Gravity.LEFT);

        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        // Dims the whole activity window while the popup is showing; the dismiss listener sets
        // alpha back to 1.
        lp.alpha = 0.8f;
        mActivity.getWindow().setAttributes(lp);
    }
}
