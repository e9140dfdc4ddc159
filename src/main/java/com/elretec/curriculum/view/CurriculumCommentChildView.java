/*
 * Renders a comment's nested replies in a grid, each reply shown as a nickname prefix plus its
 * text, and shows a load-more row when the comment reports more replies than were loaded.
 * setDefaultData is the entry point: it stores the parent comment, binds a fresh Adapter filled
 * from childsJson and then calls resertView, which reads that stored parent, so resertView must
 * not run before it. The inner Adapter recycles item views through a ViewHolder and builds each
 * prefix with getComment.
 */
package com.elretec.curriculum.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elretec.curriculum.entity.EXPCurriculumComment;
import com.elretec.electricAndorid.R;

import core.adapter.ArrayWapperAdapter;
import core.util.CommonUtil;

public class CurriculumCommentChildView extends LinearLayout {
    GridView gridview;
    TextView total_tv;
    TextView seeall_tv;
    private Adapter adapter;
    View loadmore_lay;
    EXPCurriculumComment parent;
    ImageView progressBar;// 加载动画
    private AnimationDrawable mHeaderChrysanthemumAd;

    public CurriculumCommentChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.curriculum_commnet_child_listview, this);
        gridview = (GridView) this.findViewById(R.id.gridview);
        total_tv = (TextView) this.findViewById(R.id.total_tv);
        seeall_tv = (TextView) this.findViewById(R.id.seeall_tv);
        progressBar = (ImageView) this.findViewById(R.id.progressBar);
        loadmore_lay = this.findViewById(R.id.loadmore_lay);
        // The spinner starts hidden, and its drawable is cast to AnimationDrawable, so the
        // layout's image must be an animation list or construction fails with ClassCastException.
        progressBar.setVisibility(View.INVISIBLE);
        mHeaderChrysanthemumAd = (AnimationDrawable) progressBar.getDrawable();
        seeall_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EXPCurriculumComment comment = parent;
            }
        });
    }

    /**
     * Example: childCount 5 with 3 loaded replies shows 查看全部5条回复 and the load-more row; 3 of 3
     * sets the row to GONE, which also frees its space.
     */
    void resertView() {
        if (parent.childCount > parent.childsJson.size()) {
            total_tv.setText("查看全部" + parent.childCount+ "条回复");
            loadmore_lay.setVisibility(VISIBLE);
        } else {
            loadmore_lay.setVisibility(GONE);
        }
    }

    public void setDefaultData(EXPCurriculumComment list) {
        parent = list;
        // A new adapter is created on every call, so rows from an earlier comment are replaced
        // rather than merged.
        adapter = new Adapter(getContext());
        gridview.setAdapter(adapter);

        adapter.clear();
        adapter.addAll(list.childsJson);
        parent = list;
        resertView();

    }


    class Adapter extends ArrayWapperAdapter<EXPCurriculumComment> {

        public Adapter(Context context) {
            super(context);
        }

        /**
         * Builds "nick:" or "nick回复reply:" and tints only the two 回复 characters black; for example
         * Li and Wang give Li回复Wang: of length 9, above 2 + 3, so indices 2 to 4 are spanned.
         * nickName must be non-null because its length is read.
         */
        public SpannableStringBuilder getComment(String nickName, String nickNameReply) {
            String nickStr = nickName;
            if (!CommonUtil.isNullOrEmpty(nickNameReply)) {
                nickStr = nickStr + "回复" + nickNameReply;
            }
            nickStr = nickStr + ":";

            SpannableStringBuilder ssb = new SpannableStringBuilder(nickStr);
            if (nickStr.length() > nickName.length() + 3) {
                ssb.setSpan(new ForegroundColorSpan(0xFF000000), nickName.length(), nickName.length() + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            return ssb;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row and its stored holder when one is passed in, so child views
            // are looked up only once per row.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = this.getInflater().inflate(R.layout.curriculum_comment_list_child_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            EXPCurriculumComment item = this.getItem(position);
            // Concatenating with an empty string turns a null content into the text null instead
            // of throwing.
            holder.content.setText("" + item.content);
            holder.nickName.setText(getComment(item.nickName, item.toNickName));
            return convertView;
        }

        class ViewHolder {
            TextView content;
            TextView nickName;


            ViewHolder(View view) {
                content = (TextView) view.findViewById(R.id.content);
                nickName = (TextView) view.findViewById(R.id.nickName);

            }
        }
    }
}
