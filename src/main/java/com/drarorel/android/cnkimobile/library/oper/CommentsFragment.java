/*
 * Shows one article's comments with a rating bar and a write panel for posting a new comment. The
 * caller must pass in the ArticleComments before the view is built, because onCreateView, initView
 * and refresh all dereference it. ArticleComments reports results to MyComentsListener, which
 * posts messages to mHandler. The handler then redraws the list or finishes a send. Sending
 * disables the send button, and the ADD_COMMENT message re-enables it whatever the result.
 */
package com.drarorel.android.cnkimobile.library.oper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.server.comments.ArticleComments;
import com.drarorel.android.server.comments.ArticlePraise;

import java.io.Serializable;

public class CommentsFragment extends Fragment implements View.OnClickListener {
    /**
     * Message codes for mHandler: REFRESH redraws the list, and ADD_COMMENT carries a Boolean send
     * result in obj.
     */
    public static final int REFRESH = 0;
    public static final int ADD_COMMENT = 1;

    private View mRootView;
    ArticleComments mArticleComments = null;
    ArticlePraise mArticlePraise = null;
    /**
     * Optional; backToLast does nothing while it is null.
     */
    FragmentListener mListener;

    /**
     * 回退按钮的监听器
     */
    public interface FragmentListener {
        public void onBackToLast();
    }

    /**
     * Bridges ArticleComments callbacks to mHandler, so view changes run in handleMessage rather
     * than inside the callback.
     */
    private class MyComentsListener implements ArticleComments.ComentsListener, Serializable {
        private static final long serialVersionUID = 7665235277772148526L;

        @Override
        public void OnGetComments(boolean b) {
            // A failed fetch leaves the list as it was.
            if (b) refreshMsg();

        }

        @Override
        public void OnAddComments(boolean b) {
            addCommentMsg(b);
        }

        @Override
        public void OnGetCommentsCount(int count) {

        }
    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that created the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH:
                    ListView list = (ListView) mRootView
                            .findViewById(R.id.comments_list);
                    CommentsListAdapter adapter = (CommentsListAdapter) list
                            .getAdapter();
                    adapter.notifyDataSetChanged();
                    break;
                case ADD_COMMENT:
                    // Undoes the setEnabled(false) from the comment_send click, on success and
                    // failure alike.
                    mRootView.findViewById(R.id.comment_send).setEnabled(true);

                    boolean b = (Boolean) msg.obj;
                    if (b) {
                        Toast.makeText(
                                CnkiApplication.getInstance(),
                                CnkiApplication
                                        .getInstance()
                                        .getResources()
                                        .getString(
                                                R.string.text_send_comment_success),
                                Toast.LENGTH_SHORT).show();
                        // On success the write panel closes, the add button height is reset from
                        // its dimension resource, and getNewComment requests the latest comments.
                        View btn = mRootView.findViewById(R.id.comment_add_btn);
                        mRootView.findViewById(R.id.comment_write).setVisibility(
                                View.GONE);
                        btn.getLayoutParams().height = CnkiApplication.getInstance().getResources()
                                .getDimensionPixelSize(
                                        R.dimen.comment_add_button_height);
                        ArticleComments com = mArticleComments;
                        com.getNewComment();
                    } else {
                        // On failure a fixed tip key goes to TipManager, and the typed text and
                        // open panel stay as they were.
                        TipManager.getInstance().show(getActivity(),
                                "-10047");
                    }
                    break;
            }

        }

    };
    /**
     * Holds the last value from the rating bar; if the user never touches it, a send passes 0.0.
     */
    private float mRating = 0;
    private MyComentsListener mComentsListener = new MyComentsListener();

    public CommentsFragment() {
        // Required empty public constructor
    }

    /**
     * 返回按钮.
     */
    public void backToLast() {
        if (mListener != null) mListener.onBackToLast();

    }

    /**
     * Requires the two-argument setAticleComments first, since mArticlePraise is null otherwise.
     */
    public void getPaise() {
        mArticlePraise.getPraiseCount();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_back:
                backToLast();
                break;
            case R.id.comment_add_btn:
                View write = mRootView.findViewById(R.id.comment_write);
                ImageView arrow = (ImageView) mRootView
                        .findViewById(R.id.up_down_arrow);
                // Toggles the write panel, and the arrow image follows its visibility.
                if (write.getVisibility() == View.VISIBLE) {
                    write.setVisibility(View.GONE);
                    arrow.setImageResource(R.drawable.general_arrow_up);
                } else {
                    write.setVisibility(View.VISIBLE);
                    mRootView.findViewById(R.id.comment_edit).setFocusable(true);
                    arrow.setImageResource(R.drawable.general_right_arrow_down);
                }
                break;
            case R.id.comment_send:
                EditText v1 = (EditText) mRootView.findViewById(R.id.comment_edit);
                String content = v1.getText().toString();
                ArticleComments com = mArticleComments;
                // The rating is sent as text, so 3.5f becomes 3.5. The reply arrives later through
                // OnAddComments.
                com.addComments(String.valueOf(mRating), content);
                // Blocks a second send until ADD_COMMENT comes back.
                v.setEnabled(false);
                GeneralUtil.CloseSoftInput(getActivity(), v1);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Detaches a root left from an earlier onCreateView from its parent before a new one is
        // inflated.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        mRootView = inflater.inflate(R.layout.fragment_comments, container,
                false);
        ((RatingBar) mRootView.findViewById(R.id.rating_star))
                .setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating,
                                                boolean fromUser) {
                        mRating = rating;
                    }
                });
        // initView must run before refresh, because refresh reads the adapter that initView sets
        // on the list.
        initView();
        refresh();
        return mRootView;
    }

    public void refresh() {
        // Fetches only when nothing is loaded yet; otherwise the already-loaded comments are just
        // redrawn.
        if (mArticleComments.size() == 0) {
            mArticleComments.getComments();
        }
        ListView list = (ListView) mRootView.findViewById(R.id.comments_list);
        CommentsListAdapter adapter = (CommentsListAdapter) list.getAdapter();
        adapter.notifyDataSetChanged();
        ((TextView) mRootView.findViewById(R.id.title)).setText(getResources()
                .getString(R.string.text_comments1) + mArticleComments.getTitle());
    }

    /**
     * 置论文评论列表.
     *
     * @param ac 论文评论列表集.
     */
    public void setAticleComments(ArticleComments ac) {
        mArticleComments = ac;
        // Routes fetch and send results from this comments object to mHandler.
        mArticleComments.setListener(mComentsListener);
    }


    /**
     * 置论文评论列表.
     *
     * @param article  论文评论列表集.
     * @param articles 论文点赞列表集.
     */
    public void setAticleComments(ArticleComments article, ArticlePraise articles) {
        mArticleComments = article;
        mArticleComments.setListener(mComentsListener);
        mArticlePraise = articles;
    }

    /**
     * 设置fragment操作监听器.
     *
     * @param listener 监听器.
     */
    public void setListener(FragmentListener listener) {
        mListener = listener;
    }

    private void initView() {
        CommentsListAdapter adapter = new CommentsListAdapter(getActivity(),
                mArticleComments);
        ListView list = (ListView) mRootView.findViewById(R.id.comments_list);
        list.setAdapter(adapter);
        mRootView.findViewById(R.id.comment_add_btn).setOnClickListener(this);

        mRootView.findViewById(R.id.btn_back).setOnClickListener(this);

        mRootView.findViewById(R.id.comment_send).setOnClickListener(this);
    }

    private void refreshMsg() {
        mHandler.sendEmptyMessage(REFRESH);
    }

    private void addCommentMsg(boolean b) {
        // The send result is boxed as a Boolean in obj, which handleMessage unboxes.
        Message msg = mHandler.obtainMessage();
        msg.what = ADD_COMMENT;
        msg.obj = b;
        mHandler.sendMessage(msg);

    }

}
