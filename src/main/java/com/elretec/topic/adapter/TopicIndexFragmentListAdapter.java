/*
 * Feeds a RecyclerView with a list of answers surrounded by three fixed rows: a first-floor view
 * at position 0, a second-floor view at position 1, and a specialist row at adapter position 5.
 * When the list is too short to reach position 5, the specialist row goes last. getItemCount,
 * getItemViewType and position() must agree on that layout, because onBindViewHolder asks for the
 * view type and then uses position() to turn an answer row's adapter position into a list index.
 * Taps on answer rows go to the OnClickListener together with the answer bound to the row.
 */
package com.elretec.topic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.topic.entity.EXPAnswerList;
import com.elretec.topic.view.TpIndexFloor1view;
import com.elretec.topic.view.TpIndexFloor2view;
import com.elretec.topic.view.TpIndexSpeciaItemview;
import com.elretec.util.FormateTools;

import core.adapter.ArrayWapperRecycleAdapter;
import core.view.SlidingDeleteMenu;

import java.text.SimpleDateFormat;

public class TopicIndexFragmentListAdapter extends ArrayWapperRecycleAdapter<EXPAnswerList> {
    public TopicIndexFragmentListAdapter(Context context, OnClickListener listener) {
        super(context);
        // The listener may be null; each of the four click handlers checks it before calling.
        this.listener = listener;
    }

    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");

    private SlidingDeleteMenu currentMenu;

    public static int TYPE_FLOOR1 = 0;
    public static int TYPE_FLOOR2 = 1;
    public static int TYPE_FLOOR3 = 2;
    public static int TYPE_FLOOR4 = 3;
    OnClickListener listener;

    /**
     * Callbacks for the four tappable areas of an answer row: the whole row, the comment area, the
     * collect area and the support area. Each one receives the answer currently bound to that row.
     */
    public interface OnClickListener {
        void onClick(EXPAnswerList item);

        void onComment(EXPAnswerList item);

        void toogleCollect(EXPAnswerList item);

        void onSupport(EXPAnswerList item);
    }

    @Override
    public int getItemCount() {
        // Three rows more than the data: the two floor rows and the specialist row. The specialist
        // row is present even for an empty list, so 0 answers give 3 rows with the specialist at
        // position 2.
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

        // With five rows or fewer (at most two answers), position 5 does not exist, so the
        // specialist row takes the last position. For example, 2 answers give 5 rows: answers at 2
        // and 3, specialist at 4.
        if (getItemCount() <= 5) {
            if (position == getItemCount() - 1) {
                return TYPE_FLOOR4;
            }
            return TYPE_FLOOR3;
        }
        // Otherwise the specialist sits at 5, between the third and fourth answers. For example,
        // 10 answers give 13 rows, with answers at 2–4 and 6–12.
        if (position == 5) {
            return TYPE_FLOOR4;
        }
        return TYPE_FLOOR3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // First-floor and specialist rows bind nothing here. The second floor is asked to load its
        // data with no completion callback.
        if (getItemViewType(position) == TYPE_FLOOR1) {

        } else if (getItemViewType(position) == TYPE_FLOOR2) {
            ((Item2ViewHolder) holder).tpIndexFloor2view.loadData(null);
        } else if (getItemViewType(position) == TYPE_FLOOR4) {
        } else {
            Item3ViewHolder itemHoder = (Item3ViewHolder) holder;

            // This branch is reached only for answer rows, so the index that position() returns
            // always falls inside the list.
            EXPAnswerList data = getItem(position(position));

            // The item is stored as a tag on the row and on each tappable area. The click
            // listeners are created once per holder, so they must read whichever answer the
            // recycled holder shows now.
            itemHoder.itemView.setTag(data);
            itemHoder.comment_lay.setTag(data);
            itemHoder.suport_lay.setTag(data);
            itemHoder.collect_lay.setTag(data);

            itemHoder.title.setText(data.questionTitle + "");
            itemHoder.content.setText(data.content + "");
            itemHoder.userName.setText(data.userName);
            itemHoder.comment_tv.setText(FormateTools.getFormateNumber(data.comment));
            itemHoder.support_tv.setText(FormateTools.getFormateNumber(data.support));
            itemHoder.questionTitle.setText(data.questionTitle + "");
            // Type 0 labels the row as a question (提问); any other value labels it as an answer
            // (回答).
            if (data.type == 0) {
                itemHoder.type_tv.setText("提问");
            } else {
                itemHoder.type_tv.setText("回答");
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        // Floor and specialist views are built in code with no attribute set; only answer rows are
        // inflated from a layout.
        if (type == TYPE_FLOOR1) {
            return new Item1ViewHolder(new TpIndexFloor1view(getContext(), null));
        }
        if (type == TYPE_FLOOR2) {
            return new Item2ViewHolder(new TpIndexFloor2view(getContext(), null));
        }
        if (type == TYPE_FLOOR4) {
            return new Item4ViewHolder(new TpIndexSpeciaItemview(getContext(), null));
        }
        // Inflating against the parent without attaching gives the row layout params from the
        // RecyclerView, which adds the view itself.
        return new Item3ViewHolder(getInflater().inflate(R.layout.topic_index_answer_list_items, viewGroup, false));
    }

    /**
     * Maps an answer row's adapter position to its list index. With at most five rows, the
     * specialist is last and answer rows lose two. The last-row case would subtract three, but
     * that row is the specialist and is never bound as an answer.
     */
    public int position(int position) {
        if (getItemCount() <= 5) {
            if (position == getItemCount() - 1) {
                return position - 3;
            }
            return position - 2;
        }
        // rows before the specialist row are shifted by two, rows after it by three
        if (position < 5) {
            return position - 2;
        }
        return position - 3;
    }

    /**
     * Holds one answer row's views and wires its four click targets once; each target reads its
     * answer from the view tag at tap time.
     */
    public class Item3ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;
        TextView userName;
        View suport_lay;
        View comment_lay;
        TextView support_tv;
        TextView comment_tv;
        TextView type_tv;
        View collect_lay;
        TextView collect_tv;
        TextView questionTitle;

        public Item3ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            content = (TextView) itemView.findViewById(R.id.content);
            userName = (TextView) itemView.findViewById(R.id.userName);
            suport_lay = itemView.findViewById(R.id.suport_lay);
            comment_lay = itemView.findViewById(R.id.comment_lay);
            support_tv = (TextView) itemView.findViewById(R.id.support_tv);
            comment_tv = (TextView) itemView.findViewById(R.id.comment_tv);
            type_tv = (TextView) itemView.findViewById(R.id.type_tv);
            collect_lay = itemView.findViewById(R.id.collect_lay);
            collect_tv = (TextView) itemView.findViewById(R.id.collect_tv);
            questionTitle = (TextView) itemView.findViewById(R.id.questionTitle);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPAnswerList data = (EXPAnswerList) v.getTag();
                    if (listener != null) {
                        listener.onClick(data);
                    }
                }
            });

            suport_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPAnswerList data = (EXPAnswerList) v.getTag();
                    if (listener != null) {
                        listener.onSupport(data);
                    }
                }
            });

            comment_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPAnswerList data = (EXPAnswerList) v.getTag();
                    if (listener != null) {
                        listener.onComment(data);
                    }
                }
            });
            collect_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPAnswerList data = (EXPAnswerList) v.getTag();
                    if (listener != null) {
                        listener.toogleCollect(data);
                    }
                }
            });
        }
    }

    /**
     * These holders only keep a typed reference to the custom floor or specialist view and bind no
     * data.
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

    public static class Item4ViewHolder extends RecyclerView.ViewHolder {
        TpIndexSpeciaItemview tpIndexFloor4view;

        public Item4ViewHolder(TpIndexSpeciaItemview itemView) {
            super(itemView);
            tpIndexFloor4view = itemView;
        }
    }
}
