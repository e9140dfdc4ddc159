/*
 * Feeds a RecyclerView with questions surrounded by three fixed rows. A first-floor view sits at
 * 0, and a second-floor view at 1 collapses when it loads nothing. A specialist row sits at
 * spPostion, or last when the list is too short to reach it. position() maps adapter positions to
 * list indices and getPosition maps back, so both must stay in step with getItemViewType whenever
 * spPostion or the header rows change. Taps on question rows and on the specialist row go to the
 * OnClickListener, which may be null.
 */
package com.elretec.topic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.topic.entity.EXPQuestionList;
import com.elretec.topic.view.TpIndexFloor1view;
import com.elretec.topic.view.TpIndexFloor2view;
import com.elretec.topic.view.TpIndexSpeciaItemview;
import com.elretec.util.FormateTools;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.view.SlidingDeleteMenu;
import core.windget.AutoLoadCircleImageView;

import java.text.SimpleDateFormat;

public class TopicIndexQuestionListAdapter extends ArrayWapperRecycleAdapter<EXPQuestionList> {
    public TopicIndexQuestionListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Adapter position of the specialist row once the list is long enough; getItemViewType,
     * position() and getPosition all read it.
     */
    int spPostion = 5; //专家显示位置

    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");

    private SlidingDeleteMenu currentMenu;

    public static int TYPE_FLOOR1 = 0;
    public static int TYPE_FLOOR2 = 1;
    public static int TYPE_FLOOR3 = 2;
    public static int TYPE_FLOOR4 = 3;
    OnClickListener listener;

    /**
     * toSpeciaList takes no item because the specialist row has no bound data. The other callbacks
     * receive the question of the tapped row.
     */
    public interface OnClickListener {
        void toQuestionDetail(EXPQuestionList item);

        void toQuestionComment(EXPQuestionList item);

        void toTopicDetail(EXPQuestionList item);

        void toSpeciaList();

        void toogleAttention(EXPQuestionList item);
    }

    @Override
    public int getItemCount() {
        // The two floor rows and the specialist row are added to the data count, so an empty list
        // still shows 3 rows, with the specialist at 2.
        return getmObjects().size() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_FLOOR1;
        }
        if (position == 1) {
            return TYPE_FLOOR2;
        }

        // With spPostion rows or fewer, the specialist goes last. For example, 2 questions give 5
        // rows: questions at 2 and 3, specialist at 4.
        if (getItemCount() <= spPostion) {
            if (position == getItemCount() - 1) {
                return TYPE_FLOOR4;
            }
            return TYPE_FLOOR3;
        }
        if (position == spPostion) {
            return TYPE_FLOOR4;
        }
        return TYPE_FLOOR3;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // First-floor and specialist rows bind nothing. The second-floor row is shown or collapsed
        // depending on what its view reports after loading.
        if (getItemViewType(position) == TYPE_FLOOR1) {

        } else if (getItemViewType(position) == TYPE_FLOOR2) {
            ((Item2ViewHolder) holder).tpIndexFloor2view.loadData(new TpIndexFloor2view.OnLoadCommplete() {
                @Override
                public void onHasData() {
                    // A recycled holder may have been collapsed by an earlier bind, so full width,
                    // wrapped height and visibility are all restored here.
                    ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.itemView.setVisibility(View.VISIBLE);
                    holder.itemView.setLayoutParams(layoutParams);
                }

                @Override
                public void onNoData() {
                    // The row is hidden and its size set to 0 by 0 so it takes no space in the
                    // list.
                    ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                    holder.itemView.setVisibility(View.GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    holder.itemView.setLayoutParams(layoutParams);
                }
            });
        } else if (getItemViewType(position) == TYPE_FLOOR4) {
        } else {
            Item3ViewHolder itemHoder = (Item3ViewHolder) holder;

            // This branch runs only for question rows, so position() yields an index inside the
            // list.
            EXPQuestionList data = getItem(position(position));

            // Tags let the click listeners, created once per holder, find the question this
            // recycled row shows now.
            itemHoder.itemView.setTag(data);
            itemHoder.attention_lay.setTag(data);
            itemHoder.topic_lay.setTag(data);
            itemHoder.answer_tv.setTag(data);

            itemHoder.title.setText(data.title + "");
            itemHoder.content.setText(data.content + "");
            // Counts are formatted by FormateTools and labelled as answers (回答) and followers
            // (关注).
            itemHoder.answer_tv.setText(String.format("%s 回答", FormateTools.getFormateNumber(data.answerCount)));
            itemHoder.attention_count_tv.setText(String.format("%s 关注", FormateTools.getFormateNumber(data.attention)));

            // Without a topic, the name and image are cleared so a recycled row does not keep an
            // earlier question's topic.
            if (data.exportTopicBase != null) {
                itemHoder.topic_name.setText(data.exportTopicBase.name + "");
                itemHoder.topic_image.load(data.exportTopicBase.logoPath);
            } else {
                itemHoder.topic_name.setText("");
                itemHoder.topic_image.load("");
            }
            // The boxed attentioned flag goes through CommonUtil.null2Boolean to choose between
            // followed (已关注) and follow question (关注问题).
            if (CommonUtil.null2Boolean(data.attentioned)) {
                itemHoder.attention_tv.setText("已关注");
            } else {
                itemHoder.attention_tv.setText("关注问题");
            }

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        if (type == TYPE_FLOOR1) {
            return new Item1ViewHolder(new TpIndexFloor1view(getContext(), null));
        }
        if (type == TYPE_FLOOR2) {
            return new Item2ViewHolder(new TpIndexFloor2view(getContext(), null));
        }
        if (type == TYPE_FLOOR4) {
            return new Item4ViewHolder(new TpIndexSpeciaItemview(getContext(), null));
        }


        return new Item3ViewHolder(getInflater().inflate(R.layout.topic_index_question_list_items, viewGroup, false));
    }

    /**
     * Rows from 2 up to spPostion - 1 lose the two floor rows, and rows after the specialist lose
     * three. With spPostion 5, position 4 gives index 2 and position 6 gives index 3. For a short
     * list the specialist is last, after every question row, so the first branch covers all of
     * them.
     */
    public int position(int position) {
        if ((position - 2) >= 0 && position < spPostion) {
            return position - 2;
        }
        return position - 3;
    }


    /**
     * Inverse of position(): turns the base list index into an adapter position. Index 2 gives 2 +
     * 2 = 4, which is before 5, so the result is 4. Index 3 gives 3 + 2 = 5, which is not before
     * 5, so the result is 3 + 3 = 6.
     */
    @Override
    public int getPosition(EXPQuestionList data) {
        int pos = super.getPosition(data);
        if ((pos + 2) < spPostion) {
            return pos + 2;
        } else {
            return pos + 3;
        }
    }

    /**
     * Holds one question row's views and wires the row, follow and topic areas once. Each area
     * reads its question from the view tag at tap time.
     */
    public class Item3ViewHolder extends RecyclerView.ViewHolder {
        AutoLoadCircleImageView topic_image;
        TextView title;
        TextView content;
        TextView topic_name;
        TextView attention_tv;
        TextView answer_tv;
        View attention_lay;
        TextView attention_count_tv;
        View topic_lay;


        public Item3ViewHolder(View itemView) {
            super(itemView);
            topic_image = (AutoLoadCircleImageView) itemView.findViewById(R.id.topic_image);
            title = (TextView) itemView.findViewById(R.id.title);
            content = (TextView) itemView.findViewById(R.id.content);
            topic_name = (TextView) itemView.findViewById(R.id.topic_name);
            attention_tv = (TextView) itemView.findViewById(R.id.attention_tv);
            answer_tv = (TextView) itemView.findViewById(R.id.answer_tv);
            attention_lay = itemView.findViewById(R.id.attention_lay);
            attention_count_tv = (TextView) itemView.findViewById(R.id.attention_count_tv);
            topic_lay = itemView.findViewById(R.id.topic_lay);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPQuestionList data = (EXPQuestionList) v.getTag();
                    if (listener != null) {
                        listener.toQuestionDetail(data);
                    }
                }
            });

            attention_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPQuestionList data = (EXPQuestionList) v.getTag();
                    if (listener != null) {
                        listener.toogleAttention(data);
                    }
                }
            });

            topic_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPQuestionList data = (EXPQuestionList) v.getTag();
                    if (listener != null) {
                        listener.toTopicDetail(data);
                    }
                }
            });

            answer_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPQuestionList data = (EXPQuestionList) v.getTag();
                }
            });
        }
    }

    /**
     * These floor holders only keep a typed reference to their custom view and bind no data.
     */
    public static class Item1ViewHolder extends RecyclerView.ViewHolder {
        TpIndexFloor1view tpIndexFloor1view;

        public Item1ViewHolder(TpIndexFloor1view itemView) {
            super(itemView);
            tpIndexFloor1view = itemView;
        }
    }

    public static class Item2ViewHolder extends RecyclerView.ViewHolder {

        TpIndexFloor2view tpIndexFloor2view;

        public Item2ViewHolder(TpIndexFloor2view itemView) {
            super(itemView);
            tpIndexFloor2view = itemView;
        }
    }

    /**
     * Not static, unlike the floor holders, so its click handler can reach the adapter's listener;
     * a tap here asks for the specialist list.
     */
    public class Item4ViewHolder extends RecyclerView.ViewHolder {
        TpIndexSpeciaItemview tpIndexFloor4view;

        public Item4ViewHolder(TpIndexSpeciaItemview itemView) {
            super(itemView);
            tpIndexFloor4view = itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.toSpeciaList();
                    }
                }
            });
        }
    }
}
