/*
 * Supplies rows for one headline channel's list, loading data through HeadlineService and drawing
 * two kinds of row, each with its own view holder. For the "main_news" channel, loadData fetches
 * the latest items in a single call and sets priorities on them; other channels are fetched page
 * by page with the channel id. News rows show the channel name in "main_news" and the release date
 * elsewhere, and comment and view counts are capped at 999. A priority of 2 or 3 puts an icon in
 * front of the title for channels other than "main_news".
 */
package com.galmetra.android.defaults.activity.headline.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.headline.api.HeadlineService;
import com.galmetra.android.defaults.activity.headline.domain.DailyHeadline;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * @Title: HeadlineNewsListAdapter
 * @Package com.galmetra.android.defaults.activity.headline.adapter
 * @Description: 新闻列表适配器
 */

public class HeadlineNewsListAdapter extends BaseListViewAdapter<DailyHeadline>{
    /**
     * Row kinds returned by getItemViewType; a row counts as ANSWER_TYPE when its type string
     * equals "ANSWER_TYPE".
     */
    private final int ANSWER_TYPE = 0;
    private final int NEWS_TYPE = 1;
    /**
     * Selects the loading path and the row layout; "main_news" is the only value checked.
     */
    private String mChannelId;
    private LayoutInflater mInflater;
    //评论最大显示数
    private int maxCommentCount = 999;
    //浏览最大显示数
    private int maxViewCount = 999;

    public HeadlineNewsListAdapter(String channelId,TbcListView listView,Context context) {
        super(listView);
        mInflater = LayoutInflater.from(context);
        mChannelId = channelId;
    }

    private class AnswerViewHolder {
        TextView commentCountTv;
        TextView scanCountTv;
    }

    private class NewsViewHolder{
        TextView titleTv;
        TextView timeTv;
        TextView channelNameTv;
        TextView commentCountTv;
        TextView scanCountTv;
        LinearLayout itemLayout;
    }

    /**
     * Inserts a placeholder DailyHeadline typed "ANSWER_TYPE" at index 0 of the given list and
     * returns that same list.
     */
    private List<DailyHeadline> getListWithDailyAnswer(List<DailyHeadline> headlineList) {
        DailyHeadline dailyAnswer = new DailyHeadline();
        dailyAnswer.setType("ANSWER_TYPE");
        headlineList.add(0, dailyAnswer);
        return headlineList;
    }

    private AnswerViewHolder initAnswerViewHolder(View itemView) {
        AnswerViewHolder holder = new AnswerViewHolder();
        holder.commentCountTv = (TextView) itemView.findViewById(R.id.headline_answer_item_comment_tv);
        holder.scanCountTv = (TextView) itemView.findViewById(R.id.headline_answer_item_scan_tv);
        return holder;
    }

    private NewsViewHolder initNewsViewHolder(View itemView) {
        NewsViewHolder holder = new NewsViewHolder();
        holder.titleTv = (TextView) itemView.findViewById(R.id.headline_news_item_title_tv);
        holder.timeTv = (TextView) itemView.findViewById(R.id.headline_news_item_time_tv);
        holder.channelNameTv = (TextView) itemView.findViewById(R.id.headline_news_item_channel_tv);
        holder.commentCountTv = (TextView) itemView.findViewById(R.id.headline_news_item_comment_tv);
        holder.scanCountTv = (TextView) itemView.findViewById(R.id.headline_news_item_scan_tv);
        holder.itemLayout = (LinearLayout) itemView.findViewById(R.id.headline_news_item_layout);
        return holder;
    }

    private void setEssenceTitleAndIcon(TextView titleTv,int resourceId,String title) {
        // The text "/icon" is exactly five characters, so the span over 0..5 replaces it with the
        // image, and the tab separates the image from the title.
        String str = "/icon"+"\t"+title;
        SpannableString spannableString = new SpannableString(str);
        Drawable drawable = ResourcesUtils.getDrawable(resourceId);
        // ImageSpan draws with the drawable's bounds, so they are set to its intrinsic size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(imageSpan,0,5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleTv.setText(spannableString);
    }

    /**
     * Answer rows show raw counts with no 999 cap.
     */
    private void setItemComponent(int position, AnswerViewHolder holder) {
        DailyHeadline DailyHeadline = itemList.get(position);
        holder.commentCountTv.setText(String.valueOf(DailyHeadline.getCommentCount()));
        holder.scanCountTv.setText(String.valueOf(DailyHeadline.getViewCount()));
    }

    private void setItemComponent(int position,NewsViewHolder holder) {
        DailyHeadline DailyHeadline = itemList.get(position);
        // Priority 2 uses the essence icon and 3 the top icon; any other value, and every
        // "main_news" row, shows the plain title.
        if (!("main_news".equals(mChannelId))) {
            int priority = DailyHeadline.getPriority();
            if (2 == priority) {
                setEssenceTitleAndIcon(holder.titleTv, R.drawable.headline_essence_icon, DailyHeadline.getTitle());
            }else if (3 == priority) {
                setEssenceTitleAndIcon(holder.titleTv, R.drawable.headline_top_icon, DailyHeadline.getTitle());
            }else {
                holder.titleTv.setText(DailyHeadline.getTitle());
            }
        } else{
            holder.titleTv.setText(DailyHeadline.getTitle());
        }
        if ("main_news".equals(mChannelId)) {
            holder.timeTv.setVisibility(View.GONE);
            holder.channelNameTv.setVisibility(View.VISIBLE);
            holder.channelNameTv.setText(DailyHeadline.getChannelName());
        } else{
            holder.channelNameTv.setVisibility(View.GONE);
            holder.timeTv.setVisibility(View.VISIBLE);
            // Release dates are formatted as year-month-day.
            SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
            String dateText = sdf.format(DailyHeadline.getReleaseDate());
            holder.timeTv.setText(dateText);
        }
        int commentCount = DailyHeadline.getCommentCount();
        if (commentCount < maxCommentCount) {
            holder.commentCountTv.setText(String.valueOf(commentCount));
        } else {
            holder.commentCountTv.setText(String.valueOf(maxCommentCount));
        }
        int viewCount = DailyHeadline.getViewCount();
        if (viewCount < maxViewCount) {
            holder.scanCountTv.setText(String.valueOf(viewCount));
        } else{
            holder.scanCountTv.setText(String.valueOf(maxViewCount));
        }
    }

    public int getItemViewType(DailyHeadline DailyHeadline) {
        if ("ANSWER_TYPE".equals(DailyHeadline.getType())) {
            return ANSWER_TYPE;
        } else{
            return NEWS_TYPE;
        }
    }

    /**
     * Gives the first item priority 2 and the third item priority 3 and leaves the rest unchanged;
     * lists shorter than three items get only the first, or nothing if empty.
     */
    private void setPriority(List<DailyHeadline> dailyHeadlineList) {
        for (int i = 0; i < dailyHeadlineList.size(); i++) {
            DailyHeadline dailyHeadline = dailyHeadlineList.get(i);
            if (i == 0) {
                dailyHeadline.setPriority(2);
            } else if (i == 2) {
                dailyHeadline.setPriority(3);
            }
        }
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // The layout is chosen from the item's type field; a recycled view's tag is cast to the
        // holder for that same row kind.
        if (getItemViewType(itemList.get(position)) == ANSWER_TYPE) {
            AnswerViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.headline_answer_item_layout, null);
                holder = initAnswerViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (AnswerViewHolder)convertView.getTag();
            }
            setItemComponent(position,holder);
        } else{
            NewsViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.headline_news_item_layout, null);
                holder = initNewsViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (NewsViewHolder)convertView.getTag();
            }
            setItemComponent(position, holder);
        }
        return convertView;
    }

    @Override
    public Page<DailyHeadline> loadData(Page<DailyHeadline> page) {
        // If the call fails or any step throws, the exception is printed and the page is returned
        // without the new rows.
        HeadlineService dailyHeadlineService = ServiceManager.getCallService(HeadlineService.class);
        //"main_news"表示最新日报
        if ("main_news".equals(mChannelId)) {
            try {
                List<DailyHeadline> dailyHeadlineList = dailyHeadlineService.listLatestInfoContentCall().execute().body();
                // The whole latest list goes into one page along with the priorities set here.
                setPriority(dailyHeadlineList);
                page.setRows(dailyHeadlineList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Rows are cleared first so that a failed request returns a page with no rows; a null
            // response body also keeps this cleared page.
            page.setRows(null);
            try {
                Page<DailyHeadline> result = dailyHeadlineService.getAvailableContents(page, mChannelId).execute().body();
                if (result != null) {
                    page = result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return page;
    }

    @Override
    protected void updateMainView(Message msg) {

    }
}
