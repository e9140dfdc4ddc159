/*
 * Lists projects with a toggle icon that adds a project to, or removes it from, the user's
 * followed set. setAttentionedList fills mAttentionCodeList and mIdMap from the followed beans.
 * getItemView reads mAttentionCodeList to set each icon's selected state. A click calls
 * handleAttention, which branches on account state. For a logged-in account it sends a network
 * request and updates both collections when the result field is "true". For an offline account it
 * only shows a tip. Otherwise it edits the local cache through MyLibraryCacheDataManager.
 * Successful adds, and anonymous removals, post a ProjectAttentionEvent on the default EventBus.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.attention.MyLibraryAttentionRequestUtil;
import com.drarorel.android.cnkimobile.event.ProjectAttentionEvent;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.base.CommonBaseAdapter;
import com.drarorel.android.cnkimoble.bean.ProjectAttentionItemBean;
import com.drarorel.android.cnkimoble.bean.ProjectAttentionTitleBean;
import com.drarorel.android.cnkimoble.manager.MyLibraryCacheDataManager;
import com.drarorel.android.cnkimoble.request.JsonUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONTokener;

/**
 * 项目关注列表的适配器
 */

public class ProjectAttentionAdapter extends CommonBaseAdapter<ProjectAttentionItemBean> {
    /**
     * Codes of the followed projects. It decides each row's icon state and is changed directly on
     * each successful toggle.
     */
    private List<String> mAttentionCodeList = new ArrayList<>();
    /**
     * Copy of the beans last passed to setAttentionedList, from which the code list and id map are
     * rebuilt.
     */
    private List<ProjectAttentionTitleBean> mAttentionedBeanList = new ArrayList<ProjectAttentionTitleBean>();
    /**
     * Server ids are needed to cancel a follow, since the cancel request takes the id and not the
     * code.
     */
    private Map<String, String> mIdMap = new HashMap<String, String>();   // 项目的code->id的映射关系

    public ProjectAttentionAdapter(Context context, List list) {
        super(context, list);
    }

    /**
     * isAttentionedBtn is the followed state captured when the row was bound. It picks between
     * cancel and add, whatever the lists hold at click time.
     */
    private void handleAttention(boolean isAttentionedBtn, ProjectAttentionItemBean bean) {
        final String code = bean.code;

        if (MainActivity.getMyCnkiAccount().isLogin()) { // 在线
            if (isAttentionedBtn) {
                // If the code has no entry in mIdMap, a null id is passed to the request.
                MyLibraryAttentionRequestUtil.cancleProjectAttentioned(mIdMap.get(code),
                        new MyLibraryAttentionRequestUtil.XCommonCallback() {
                            @Override
                            public void onFail(String msg) {
                                LogSuperUtil.i("project_attention", "msg=" + msg);

                                TipManager.getInstance().show(mContext, "-10061");
                            }

                            @Override
                            public void onSucc(String response) {
                                LogSuperUtil.i("project_attention", "response=" + response);
                                String result = JsonUtil.getFieldValue(response, "result");
                                // The collections change only when the response's result field is
                                // exactly "true". Any other value, including a missing field,
                                // shows the failure tip and leaves the state unchanged.
                                if ("true".equals(result)) {
                                    mIdMap.remove(code);
                                    mAttentionCodeList.remove(code);
                                    TipManager.getInstance().show(mContext, "-10060");

                                    // This path refreshes the rows directly and posts no event.
                                    notifyDataSetChanged();
                                } else {
                                    TipManager.getInstance().show(mContext, "-10061");
                                }
                            }
                        });
            } else {
                MyLibraryAttentionRequestUtil.addProjectAttentioned(code,
                        new MyLibraryAttentionRequestUtil.XCommonCallback() {
                            @Override
                            public void onFail(String msg) {
                                LogSuperUtil.i("project_attention", "msg=" + msg);

                                TipManager.getInstance().show(mContext, "-10063");
                            }

                            @Override
                            public void onSucc(String response) {
                                LogSuperUtil.i("project_attention", "response=" + response);
                                String result = JsonUtil.getFieldValue(response, "result");
                                if ("true".equals(result)) {
                                    mAttentionCodeList.add(code);

                                    ProjectAttentionTitleBean bean = new ProjectAttentionTitleBean();
                                    // The id returned by the add request is stored so that a later
                                    // cancel in the same session can find it without reloading the
                                    // list.
                                    String id = JsonUtil.getFieldValue(response, "id");
                                    mIdMap.put(code, id);

                                    TipManager.getInstance().show(mContext, "-10059");

                                    triggerEvent();
                                } else {
                                    // Tries first to show a tip derived from the result value. The
                                    // generic failure tip is shown only when that attempt returns
                                    // false.
                                    if (!TipManager.getInstance().show(mContext, new JSONTokener(result))) {
                                        TipManager.getInstance().show(mContext, "-10063");
                                    }
                                }
                            }
                        });
            }
        } else if (MainActivity.getMyCnkiAccount().isOutLine()) {   // 离线
            TipManager.getInstance().show(mContext, "-10158");
        } else {    // 匿名
            // Anonymous users work only against the local cache, so mIdMap is never touched in
            // this branch.
            if (isAttentionedBtn) {
                MyLibraryCacheDataManager.delItemProjct(code);

                mAttentionCodeList.remove(code);
                TipManager.getInstance().show(mContext, "-10060");

                triggerEvent();
            } else {
                // Copies the fields shown in the list into a ProjectAttentionTitleBean, with the
                // code stored as sortcode, so the cached entry matches what setAttentionedList
                // reads back.
                ProjectAttentionTitleBean projectBean = new ProjectAttentionTitleBean();
                projectBean.sortcode = bean.code;
                projectBean.name = bean.name;
                projectBean.createdCount = bean.createdCount;
                projectBean.declaringCount = bean.declaringCount;

                MyLibraryCacheDataManager.addProject2Cache(projectBean);
                mAttentionCodeList.add(code);
                TipManager.getInstance().show(mContext, "-10059");

                // Posts the event rather than calling notifyDataSetChanged, unlike the online
                // cancel path.
                triggerEvent();
            }
        }
    }

    /**
     * 触发事件
     */
    private void triggerEvent() {
        ProjectAttentionEvent event = new ProjectAttentionEvent();
        EventBus.getDefault().post(event);
    }

    public String getIdByCode(String code) {
        return mIdMap.get(code);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        final ProjectAttentionItemBean bean = mDataList.get(position);
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_listview_project_attention, null);

            holder = new ViewHolder();

            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name_item_projection_attention);
            holder.tvRequestCount = (TextView) convertView.findViewById(R.id.tv_request_count_item_project_attention);
            holder.tvMarkedCount = (TextView) convertView.findViewById(R.id.tv_marked_count_item_project_attention);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv_item_projection_attention);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The two counts are turned into strings by concatenation before ignoreEmpty, so a numeric
        // zero is shown as "0".
        holder.tvName.setText(ignoreEmpty(bean.name));
        holder.tvRequestCount.setText(ignoreEmpty(bean.declaringCount + ""));
        holder.tvMarkedCount.setText(ignoreEmpty(bean.createdCount + ""));

        // A linear search of the code list. The result is final so the click listener below can
        // capture it.
        final boolean isAttentioned = mAttentionCodeList.contains(bean.code);
        holder.iv.setSelected(isAttentioned);
        // A new listener is set on every bind, so a recycled row always acts on the bean and state
        // of its current position.
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAttention(isAttentioned, bean);
            }
        });

        return convertView;
    }

    /**
     * Replaces all follow state: both collections are cleared and rebuilt from the given list, so
     * codes added locally before this call are dropped. If a code appears twice, the later bean's
     * id wins in the map while the code list keeps both entries.
     */
    public void setAttentionedList(List<ProjectAttentionTitleBean> attentionedList) {
        mAttentionedBeanList.clear();
        mAttentionedBeanList.addAll(attentionedList);

        mAttentionCodeList.clear();
        mIdMap.clear();
        for (int i = 0; i < mAttentionedBeanList.size(); i++) {
            String code = mAttentionedBeanList.get(i).sortcode;
            mAttentionCodeList.add(code);
            mIdMap.put(code, mAttentionedBeanList.get(i).id);
        }
        notifyDataSetChanged();
    }

    class ViewHolder {
        public TextView tvName;
        public TextView tvRequestCount;
        public TextView tvMarkedCount;
        public ImageView iv;
    }
}
