/*
 * Renders recommended topic columns, where each row shows a column name followed by a stacked list
 * of child articles built at bind time. Tapping a child posts the user name, column id, file id
 * and title as JSON through OkHttpUtil. parseUrlInfo then turns a positive reply into a
 * HomeWebViewActivity launch carrying the returned URL. Child views are rebuilt from
 * themeBean.cells on every bind rather than recycled.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.LiteratureTextDescUtil;
import com.drarorel.android.cnkimoble.activity.HomeWebViewActivity;
import com.drarorel.android.cnkimoble.base.CommonBaseAdapter;
import com.drarorel.android.cnkimoble.bean.SpecialTopicColumnBean;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.JsonUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.ScreenInfomationLoader;
import com.drarorel.android.server.ServerAddr;

import java.util.List;

import org.json.JSONObject;

/**
 * 功能：专题推荐
 */
public class SpecialTopicColumnAdapter extends CommonBaseAdapter<SpecialTopicColumnBean> {

    public SpecialTopicColumnAdapter(Context mContext, List list) {
        super(mContext, list);
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        final SpecialTopicColumnBean themeBean = mDataList.get(position);
        View view = null;
        ViewHolder holder = null;
        // The ViewHolder keeps the column title and the child container, so only the first bind of
        // a row pays for inflation and lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_listview_special_topic, null);

            holder.tvColumnName = (TextView) view.findViewById(R.id.tv_column_name_item_special_topic);

            holder.linContentChild = (LinearLayout) view.findViewById(R.id.lin_content_child_item_special_topic);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        holder.tvColumnName.setText(themeBean.column);

        // Runs on every bind, recycled rows included, so the child list always matches this
        // position's bean.
        renderChildView(holder.linContentChild,themeBean);
        return view;
    }

    private void renderChildView(LinearLayout linContentChild,SpecialTopicColumnBean themeBean) {
        // A recycled row still holds the previous column's children; clearing first keeps them
        // from piling up under the new ones.
        linContentChild.removeAllViews();

        List<SpecialTopicColumnBean.ColumnChildItemBean> childList = themeBean.cells;
        // With no cells, the row keeps just its column name and an empty container; the case is
        // only logged.
        if (childList == null){
            String formatInfo = "childList==null";
            LogSuperUtil.i("themerecommand",formatInfo);
            return;
        }

        for (int i=0;i<childList.size();i++){
            SpecialTopicColumnBean.ColumnChildItemBean childBean = childList.get(i);
            // Null entries are skipped and get no view.
            if (childBean != null) {
                View childView = View.inflate(mContext,R.layout.item_child_special_topic,null);
                TextView tvTitle = (TextView) childView.findViewById(R.id.tv_title_item_child_special_topic);
                TextView tvAuthor = (TextView) childView.findViewById(R.id.tv_author_item_child_special_topic);
                TextView tvSource = (TextView) childView.findViewById(R.id.tv_source_item_child_special_topic);
                TextView tvYearIssue = (TextView) childView.findViewById(R.id.tv_yearissue_item_child_special_topic);

                tvTitle.setText(childBean.title);
                tvAuthor.setText(LiteratureTextDescUtil.getLiteratureAuthorDesc(mContext,childBean.author));
                tvSource.setText(childBean.source);
                tvYearIssue.setText(LiteratureTextDescUtil.getLiteratureYearIssueDesc(mContext,childBean.year,childBean.issue));

                linContentChild.addView(childView);
                // Dividers go between entries: with three cells, the 1 dp divider follows indexes
                // 0 and 1 but not 2. The check is on the index, not on how many views were
                // actually added.
                if (i!=childList.size()-1){
                    View line = new View(mContext);
                    line.setBackgroundColor(Color.parseColor("#F0F1F5"));
                    linContentChild.addView(line,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenInfomationLoader.getInstance().dpToPx(1)));
                }

                // Each child gets its own listener capturing its bean, so the request carries that
                // article's file id and title together with the row's column id.
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String themeRecommandUrl = ServerAddr.URL_USER_TOKEN_CLOUD+"/download/remdarticle";
                        String username = UserInfoUtil.getUserName();
                        String postJson = JsonUtil.toJson("username", username, "columnid", themeBean.columnid, "fileid", childBean.fileid,
                                "title", childBean.title);

                        LogSuperUtil.i("themerecommand","postJson="+postJson);

                        // The raw reply goes to parseUrlInfo; on failure, the error string from
                        // OkHttpUtil is shown as is.
                        OkHttpUtil.getInstance().post(themeRecommandUrl, postJson, new OkHttpUtil.MyOkHttpCallBack() {
                            @Override
                            public void onSucc(String result) {
                                LogSuperUtil.i("themerecommand","result="+result);
                                parseUrlInfo(result);
                            }

                            @Override
                            public void onFail(String error) {
                                CommonUtils.show(mContext,error);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Opens the download URL only when the reply's boolean "result" is true, and a false result
     * does nothing visible. A missing key, a non-boolean value or a non-JSON body throws into the
     * catch, which shows get_info_fail instead.
     */
    private void parseUrlInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            boolean jsonResult = json.getBoolean("result");
            if (jsonResult){
                String downurl = json.getString("downurl");
                Intent intent = new Intent(mContext,HomeWebViewActivity.class);
                intent.putExtra("url", downurl);
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            CommonUtils.show(R.string.get_info_fail);
        }
    }

    private class ViewHolder {
        /**
         * 栏目名称
         */
        public TextView tvColumnName;
        /**
         * 子条目
         */
        public LinearLayout linContentChild;
    }
}
