package com.galmetra.android.defaults.activity.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.headline.domain.DailyHeadline;
import com.galmetra.android.mc.util.DateUtil;

import java.util.List;

/**
 * 首页资讯的展示view
 *
 */
public class HomeCommentAdapter extends RecyclerView.Adapter<HomeCommentAdapter.CommentHolder> {
    
    private List<DailyHeadline> list;
    private HomeCommentAdapter.OnItemClickListener clickListener;
    Context mContext;
    
    public interface OnItemClickListener {
        public void onItemClick(String contentId, String channelName, Context context);
    }
    
    public HomeCommentAdapter(Context context, List<DailyHeadline> data) {
        this.list = data;
        // The context passed in must implement OnItemClickListener, or this cast throws
        // ClassCastException when the adapter is built.
        clickListener = (HomeCommentAdapter.OnItemClickListener) context;
        mContext = context;
    }
    
    @Override
    public int getItemCount() {
        // A null list is shown as an empty list rather than failing.
        return (list == null) ? 0 : list.size();
    }
    
    @Override
    public void onBindViewHolder(final CommentHolder holder, final int position) {
        // 根据不同的频道名称设置默认的图片
        if ("通知公告".equals(list.get(position).getChannelName())) {
            // Only exact channel-name matches set a cover here; any other channel name sets no
            // image in this method.
            holder.coverImg.setImageResource(R.drawable.home_head_cover);
        } else if ("工作动态".equals(list.get(position).getChannelName())) {
            holder.coverImg.setImageResource(R.drawable.home_head_state);
        }
        // 资讯类型
        holder.typeText.setText(list.get(position).getChannelName());
        // 标题
        holder.titleText.setText(list.get(position).getTitle());
        // 内容
        holder.contentText.setText(list.get(position).getContent());
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // The list is read when the tap happens, using the position captured at bind time,
                // and the entry at that index is reported.
                clickListener.onItemClick(list.get(position).getContentId(), list.get(position)
                        .getChannelName(), mContext);
            }
        });
        // Items already read hide the unread marker, and unread items show it.
        if (list.get(position).getReadSign()) {
            holder.noticeImg.setVisibility(View.GONE);
        } else {
            holder.noticeImg.setVisibility(View.VISIBLE);
        }
        // 日期
        holder.timeText.setText(DateUtil.formatDate(list.get(position).getReleaseDate(),
                "yyyy-MM-dd HH:mm"));
    }
    
    @Override
    public CommentHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
        // 给ConvertView动态加载布局
        View v = LayoutInflater.from(arg0.getContext()).inflate(
                R.layout.home_comment_news_item_layout, null);
        return new CommentHolder(v);
    }
    
    /**
     * Child views are looked up once per inflated row and reused on every bind.
     */
    public class CommentHolder extends RecyclerView.ViewHolder {
        ImageView coverImg;
        TextView typeText, titleText, contentText, timeText;
        RelativeLayout itemLayout;
        ImageView noticeImg;
        
        public CommentHolder(View arg0) {
            super(arg0);
            coverImg = (ImageView) itemView.findViewById(R.id.home_comment_item_cover);
            typeText = (TextView) itemView.findViewById(R.id.home_comment_news_type);
            titleText = (TextView) itemView.findViewById(R.id.home_comment_news_title);
            contentText = (TextView) itemView.findViewById(R.id.home_comment_news_content);
            timeText = (TextView) itemView.findViewById(R.id.home_comment_news_time);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.home_comment_layout);
            noticeImg = (ImageView) itemView.findViewById(R.id.home_comment_notice_img);
        }
    }
}
