/*
 * Lists the users of one sign-in round of an activity, with a header that counts how many have
 * signed in. loadData fetches the round's results through TamSignManageService. It then looks up
 * the same user IDs in the contact service and copies each contact's face URL onto the matching
 * row before the page is returned. getItemView binds each recycled row, and what a row shows
 * depends on mSignState, which setCurrentSignState can change between binds. updateMainView
 * recomputes the header count from the adapter's items, and checkbox changes go to the listener
 * set with setOnSignCheckboxChangedListener.
 */
package com.galmetra.android.defaults.activity.tam.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.mapper.EimContacts;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.eim.util.EimUtil;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.tam.api.TamSignManageService;
import com.galmetra.android.defaults.activity.tam.domain.LaunchSignInfo;
import com.galmetra.android.defaults.activity.tam.domain.UserSignInfo;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are UserSignInfo objects held in the inherited itemList, which both setItemView and
 * updateMainView read.
 */
public class TamSignManageDetailAdapter extends BaseListViewAdapter<UserSignInfo> {

    /** 上下文 */
    private Context mContext;

    /** 活动ID */
    private String mActivityId;

    /** 签到状态 */
    private String mSignState;

    /** 签到ID */
    private String mSignId;

    /** 签到人数 */
    private TextView mSignPersonNumTv;

    /**
     * 可用布局装载工具
     */
    private LayoutInflater mLayoutInflater;

    /**
     * 复选框选中状态监听器
     */
    private OnSignCheckboxChangedListener mOnSignCheckboxChangedListener;

    /**
     * The header view is added inside the constructor, so mSignPersonNumTv exists before any data
     * arrives. mLayoutInflater must be assigned before addHeadView runs, because addHeadView
     * inflates with it.
     */
    public TamSignManageDetailAdapter(TbcListView lv, String activityId, String signState, String signId, Context context) {
        super(lv);
        mContext = context;
        mActivityId = activityId;
        mSignState = signState;
        mSignId = signId;
        mLayoutInflater = LayoutInflater.from(mContext);
        addHeadView(lv);
    }

    /**
     * 添加header view
     */
    private void addHeadView(TbcListView lv) {
        // Inflated with no parent, so the root layout attributes of the header layout are not
        // applied at inflation.
        View headView = mLayoutInflater.inflate(R.layout.tam_sign_manage_detail_list_head_view, null);
        lv.addHeaderView(headView);
        // Kept so that updateHeadViewContent can rewrite the count text after each load.
        mSignPersonNumTv = headView.findViewById(R.id.tam_sign_manage_detail_list_head_person_number);
    }

    /**
     * Collects one user ID per row, in row order and with duplicates kept, as the input to the
     * contact lookup.
     */
    private List<String> getUserIds(List<UserSignInfo> list) {
        List<String> userIds = new ArrayList<String>();
        for (int i=0; i<list.size(); i++) {
            UserSignInfo userSignInfo = list.get(i);
            userIds.add(userSignInfo.getUserId());
        }

        return userIds;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Child views are inflated and looked up only for a new row. Recycled rows reuse the
        // ViewHolder stored in their tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.tam_sign_manage_detail_list_item, parent, false);
            viewHolder = initViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setItemView(position, viewHolder);
        return convertView;
    }

    @Override
    public Page loadData(Page p) {
        // Stays null when the call throws or returns no body, so the page then gets null rows.
        List<UserSignInfo> userSignInfoList = null;
        try {
            TamSignManageService tamSignManageService = ServiceManager.getCallService(TamSignManageService.class);
            // execute() runs the call synchronously, blocking the calling thread until the
            // response arrives.
            LaunchSignInfo launchSignInfo = tamSignManageService.loadSignResults(mActivityId, mSignId).execute().body();
            if (launchSignInfo != null) {
                userSignInfoList = launchSignInfo.getUserSignList();
                if (userSignInfoList != null) {
                    List<String> userIds = getUserIds(userSignInfoList);
                    // If this lookup throws, userSignInfoList is already assigned. The rows are
                    // then still returned, only without face URLs.
                    List<EimContacts> contacts = EimUtil.loadContactsWithPinyinByUserIdsCall(userIds).execute().body();
                    setUserBaseInfo(contacts, userSignInfoList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The page's rows are replaced even on failure, in which case they become null.
        p.setRows(userSignInfoList);
        return p;
    }

    @Override
    protected void updateMainView(Message msg) {
        // Recomputes the header count from the adapter's current items whenever the base class
        // calls this.
        updateHeadViewContent(itemList);
    }

    /**
     * 设置当前签到显示状态
     */
    public void setCurrentSignState(String signState) {
        // Only stores the state. Rows already on screen keep their old layout until they are bound
        // again.
        this.mSignState = signState;
    }

    /**
     * 设置签到选择框的事件监听器
     */
    public void setOnSignCheckboxChangedListener(OnSignCheckboxChangedListener onSignCheckboxChangedListener) {
        this.mOnSignCheckboxChangedListener = onSignCheckboxChangedListener;
    }

    /**
     * 初始化viewHolder
     *
     * @param convertView 条目View
     */
    private ViewHolder initViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.headImg = convertView.findViewById(R.id.tam_sign_manage_detail_list_item_head);
        viewHolder.userNameTv = convertView.findViewById(R.id.tam_sign_manage_detail_list_item_user_name);
        viewHolder.signCheckBox = convertView.findViewById(R.id.tam_sign_manage_detail_list_item_checkbox);
        viewHolder.signTimeTv = convertView.findViewById(R.id.tam_sign_manage_detail_list_item_sign_time);
        viewHolder.filedStateTv = convertView.findViewById(R.id.tam_sign_manage_detail_list_item_filed_state);
        return viewHolder;
    }

    /**
     * 设置条目数据
     *
     * @param position   条目位置
     * @param viewHolder ViewHolder
     */
    private void setItemView(int position, ViewHolder viewHolder) {
        // Each holder view is set on every path below, because a recycled holder still shows the
        // previous row's values.
        final UserSignInfo userSignInfo = itemList.get(position);

        // 设置头像
        Glide.with(mContext).load(userSignInfo.getFaceUrl()).asBitmap().centerCrop()
                .error(R.drawable.user_head_img_default_cover)
                .placeholder(R.drawable.user_head_img_default_cover)
                .into(new BitmapImageViewTarget(viewHolder.headImg) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Wraps the loaded bitmap in a circular drawable so the avatar appears
                        // round. The default cover is shown while loading and on error.
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        viewHolder.headImg.setImageDrawable(circularBitmapDrawable);
                    }
                });

        // 设置用户姓名
        viewHolder.userNameTv.setText(userSignInfo.getUserName());

        // 设置签到完成时间
        Long signTime = userSignInfo.getCreateTime();
        // A null or zero create time counts as no sign-in time, and INVISIBLE keeps the row's
        // spacing unchanged. Otherwise only hours and minutes are shown, for example 09:05.
        if (signTime == null || 0 == signTime) {
            viewHolder.signTimeTv.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.signTimeTv.setVisibility(View.VISIBLE);
            String time = DateUtil.formatDate(signTime, "HH:mm");
            viewHolder.signTimeTv.setText(time);
        }

        // 设置签到状态选择框
        if ("SIGN_ING".equals(mSignState) || "SIGN_FILED".equals(mSignState)) {
            // The checkbox is hidden in SIGN_ING and SIGN_FILED. In any other state, including
            // SIGN_END and null, it is shown and checked according to getSignSuccess.
            viewHolder.signCheckBox.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.signCheckBox.setVisibility(View.VISIBLE);
            boolean isSignSuccess = userSignInfo.getSignSuccess();
            // 复用视图时先移除旧监听，避免回调到其他条目
            viewHolder.signCheckBox.setOnCheckedChangeListener(null);
            // Set while no listener is attached, so restoring the bound value does not report a
            // change for this row.
            viewHolder.signCheckBox.setChecked(isSignSuccess);
            viewHolder.signCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Passes the new checked state and this row's data to the listener. The
                    // adapter itself does not update the row's sign success value.
                    mOnSignCheckboxChangedListener.OnSignCheckboxChanged(isChecked, userSignInfo);
                }
            });
        }

        // 设置签到用户签到结果状态
        if ("SIGN_END".equals(mSignState)) {
            // In SIGN_END the result badge is hidden, leaving the checkbox as the only indicator.
            viewHolder.filedStateTv.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.filedStateTv.setVisibility(View.VISIBLE);
            // A successful user gets the success icon in every state except SIGN_END. The empty
            // text clears any absence label left over from a recycled row.
            if (userSignInfo.getSignSuccess()) {
                // 签到成功
                viewHolder.filedStateTv.setText("");
                viewHolder.filedStateTv.setBackgroundResource(R.drawable.tam_sign_succeed);
            } else {
                // A user who has not signed in shows the pending icon during SIGN_ING. In any
                // other state, such as SIGN_FILED or null, the absence text is shown on white.
                if ("SIGN_ING".equals(mSignState)) {
                    // 签到中，结果未出
                    viewHolder.filedStateTv.setText("");
                    viewHolder.filedStateTv.setBackgroundResource(R.drawable.tam_no_complete_sign);
                } else {
                    // 未签到，显示缺席
                    viewHolder.filedStateTv.setText(ResourcesUtils.getString(R.string.tam_sign_absence));
                    viewHolder.filedStateTv.setBackgroundResource(R.color.white);
                }
            }
        }
    }

    /**
     * 根据用户ID设置用户的头像
     *
     * @param users    联系人列表
     * @param listData 签到用户列表
     */
    private void setUserBaseInfo(List<EimContacts> users, List<UserSignInfo> listData) {
        // For each row, scans the contacts for the first one with the same user ID and copies its
        // face URL. Rows with no match keep their current face URL. The work grows as rows times
        // contacts.
        for (int i = 0; i < listData.size(); i++) {
            UserSignInfo signInfo = listData.get(i);
            for (int j = 0; j < users.size(); j++) {
                EimContacts user = users.get(j);
                String id = user.getUserId();
                String userId = signInfo.getUserId();
                if (userId.equals(id)) {
                    signInfo.setFaceUrl(user.getFaceUrl());
                    break;
                }
            }
        }
    }

    /**
     * 更新HeadView内容
     */
    private void updateHeadViewContent(List<UserSignInfo> listData) {
        // When there are no rows, the header keeps whatever text it showed before.
        if (ListUtil.isEmptyList(listData)) {
            return;
        }

        // 签到总人数与完成签到人数
        int totalSignNum = listData.size();
        // Counts the successful sign-ins. For example, 5 rows with 3 successes pass 3 and 5 as the
        // format arguments.
        int finishSignNum = 0;
        for (int i = 0; i < listData.size(); i++) {
            boolean isSignSuccess = listData.get(i).getSignSuccess();
            if (isSignSuccess) {
                finishSignNum += 1;
            }
        }
        mSignPersonNumTv.setText(ResourcesUtils.getString(R.string.tam_sign_signCount_and_personSum, finishSignNum, totalSignNum));
    }

    private class ViewHolder  {
        ImageView headImg;
        TextView userNameTv;
        CheckBox signCheckBox;
        TextView signTimeTv;
        TextView filedStateTv;
    }

    /**
     * 签到选择框选中状态变更监听
     */
    public interface OnSignCheckboxChangedListener {
        /**
         * Called on each change to a row's checkbox, with the new checked state and that row's
         * data.
         */
        void OnSignCheckboxChanged(boolean isChecked, UserSignInfo userSignInfo);
    }
}
