/*
 * Abstract base for a subject picker with a horizontal first-level list, a vertical second-level
 * list and a third list whose layout manager is set here but whose adapter is not. Both level
 * lists hold Pair<DataBean, Boolean> entries, where the Boolean flags the selected entry.
 * Subclasses fill them in initFirstData and initSecondData, which run during onCreate before the
 * adapters are made. A tap on either list clears every flag, flags the tapped entry, records its
 * index in mfirstGradeId or mSecondGradeId, scrolls it to the middle and passes the list and index
 * to the registered OnItemClickListener. The back button and the system back key both call the
 * back hook first.
 */
package com.drarorel.android.cnkimoble.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.DataBean;
import com.drarorel.android.cnkimoble.util.MyLog;

import java.util.ArrayList;
import java.util.List;

public abstract class SubscribeParentActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    protected ImageView mIvSearch;
    protected RecyclerView mFirstSubjectView, mSecondSubjectView, mRvThirdSubjectView;
    private RelativeLayout mRlSecondPart;
    private FrameLayout mFrameProgress;

    /**
     * These same list objects are given to the adapters, which replace entries in them when the
     * selection changes, so the current flags can be read from these fields.
     */
    protected List<Pair<DataBean, Boolean>> mFirstData;
    protected List<Pair<DataBean, Boolean>> mSecondeData;

    private FirstAdapter mFirstAdaper;
    protected SecondAdapter mSecondAdapter;

    /**
     * Index of the selected first-level entry. A first-level tap also resets mSecondGradeId to 0.
     */
    protected int mfirstGradeId = 0;
    protected int mSecondGradeId = 0;

    /**
     * Called with an empty list before the first-level adapter is created, and whatever is added
     * here is what the list shows at start.
     */
    protected abstract void initFirstData(List<Pair<DataBean, Boolean>> data);

    protected abstract void initSecondData(List<Pair<DataBean, Boolean>> data);

    private OnItemClickListener mFirstLis;

    private OnItemClickListener mSecondLis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subscribe_parent);

        init();
    }

    /**
     * Views must be looked up before initData uses mRvThirdSubjectView and mTvTitle, and before
     * initListener registers clicks on the two buttons.
     */
    private void init() {
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvSearch.setOnClickListener(this);
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.subscribe_back);
        mIvSearch = (ImageView) findViewById(R.id.subscribe_search);
        mTvTitle = (TextView) findViewById(R.id.subscribe_title);
        mRlSecondPart = (RelativeLayout) findViewById(R.id.second_part);
        mFrameProgress = (FrameLayout) findViewById(R.id.subscribe_progress);
        mRvThirdSubjectView = (RecyclerView) findViewById(R.id.subscribe_third);
    }

    private void initData() {
        initFisrtSubject();

        initSecondSubject();

        initThirdSubject(mRvThirdSubjectView);

        setTitle("");
    }

    private int pointToPosition(ViewGroup parent, final int x, final int y) {
        int itemCount = parent.getChildCount();
        Rect frame = new Rect();
        for (int i = itemCount - 1; i >= 0; i--) {
            final View child = parent.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Only sets a vertical LinearLayoutManager on mRvThirdSubjectView, and no adapter is attached
     * here.
     */
    protected void initThirdSubject(RecyclerView rvThirdSubjectView) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvThirdSubjectView.setLayoutManager(manager);
    }

    private void initSecondSubject() {
        mSecondSubjectView = (RecyclerView) findViewById(R.id.subscribe_second);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mSecondSubjectView.setLayoutManager(manager);

        mSecondeData = new ArrayList<>();
        initSecondData(mSecondeData);
        mSecondAdapter = new SecondAdapter(this, mSecondeData);
        mSecondSubjectView.setAdapter(mSecondAdapter);
    }

    private void initFisrtSubject() {
        mFirstSubjectView = (RecyclerView) findViewById(R.id.subscribe_subject);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFirstSubjectView.setLayoutManager(manager);

        mFirstData = new ArrayList<>();
        initFirstData(mFirstData);
        mFirstAdaper = new FirstAdapter(this, mFirstData);
        mFirstSubjectView.setAdapter(mFirstAdaper);
    }

    protected void setTitle(String title) {
        mTvTitle.setText(title);
    }

    protected void back() {
    }

    /**
     * The back hook runs before the default handling closes the activity.
     */
    @Override
    public void onBackPressed() {
        back();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here. Clicks on the search button reach this method but
        // do nothing in this class.
        switch (v.getId()) {
            case R.id.subscribe_back:
                back();
                finish();
                break;
        }
    }

    /**
     * true shows the progress frame, and false sets it to GONE so it takes no layout space.
     */
    protected void showProgress(boolean value) {
        mFrameProgress.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    /**
     * The receiver gets the whole list, already holding the new flags, plus the tapped position.
     */
    public interface OnItemClickListener {
        public void onItemClickListener(List<Pair<DataBean, Boolean>> data, int pos);
    }

    public void setFirstOnItemClickListener(OnItemClickListener lis) {
        this.mFirstLis = lis;
    }


    public void setSecondOnItemClickListener(OnItemClickListener lis) {
        this.mSecondLis = lis;
    }

    class SecondViewHolder extends RecyclerView.ViewHolder {
        public TextView view;
        public View itemView;

        public SecondViewHolder(View itemView) {
            super(itemView);
            this.view = (TextView) itemView.findViewById(R.id.subscribe_parent_second_content);
            this.itemView = itemView;
        }
    }


    /**
     * Works on the list passed in rather than a copy, so it and mSecondeData stay the same object.
     */
    public class SecondAdapter extends RecyclerView.Adapter<SecondViewHolder> {

        private Context mContext;
        private List<Pair<DataBean, Boolean>> mData;


        public SecondAdapter(Context mContext, List<Pair<DataBean, Boolean>> mData) {
            this.mContext = mContext;
            this.mData = mData;
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(SecondViewHolder holder, int position) {
            // The flagged entry gets blue text and the selected view state, and every other entry
            // gets the normal colour and unselected state. Both branches are needed because
            // recycled views keep their earlier state.
            holder.view.setText(mData.get(position).first.getName());
            TextView tv = holder.view;
            View itemView = holder.itemView;
            if (mData.get(position).second.booleanValue()) {
                tv.setTextColor(getResources().getColor(R.color.common_blue));
                itemView.setSelected(true);
            } else {
                tv.setTextColor(getResources().getColor(R.color.text_normal_light));
                itemView.setSelected(false);
            }
        }

        @SuppressLint("NewApi")
        @Override
        public SecondViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.subscribe_second_cell, parent, false);
            final SecondViewHolder holder = new SecondViewHolder(v);
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View view) {

                    MyLog.v("subscribe", "pos = " + holder.getLayoutPosition());

                    // With an empty list there is nothing to select, and the listener is not
                    // called.
                    if (mData.size() < 1) {
                        return;
                    }

                    // Pair is immutable, so each flagged entry is replaced by a new Pair with
                    // false and its row is redrawn. This keeps at most one entry flagged.
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).second) {
                            DataBean dBean = mData.get(i).first;
                            mData.set(i, new Pair<>(dBean, false));
                            notifyItemChanged(i);
                        }
                    }

                    // getLayoutPosition returns -1 when the holder has no current layout position,
                    // and then no entry is flagged.
                    if (-1 != holder.getLayoutPosition()) {
                        mSecondGradeId = holder.getLayoutPosition();
                        DataBean dBean = mData.get(holder.getLayoutPosition()).first;
                        mData.set(holder.getLayoutPosition(), new Pair<>(dBean, true));
                        notifyItemChanged(holder.getLayoutPosition());

                        // Posted so it runs after the pending layout. It moves the tapped row's
                        // centre to the list's centre: with a list 800 high and a row at top 500
                        // and 100 high, scrollY = 500 - 400 + 50 = 150, so the row's centre moves
                        // from 550 to 400.
                        mSecondSubjectView.post(new Runnable() {

                            @Override
                            public void run() {
                                if (view == null)
                                    return;

                                int scrollY = (view.getTop() - (mSecondSubjectView.getHeight() / 2)) + view.getHeight() / 2;
                                mSecondSubjectView.scrollBy(0, scrollY);
                            }
                        });
                    }

                    // Sits outside the position check, so it also runs when the position is -1.
                    if (null != mSecondLis) {
                        mSecondLis.onItemClickListener(mData, holder.getLayoutPosition());
                    }
                }
            });
            return holder;
        }
    }

    class FistViewHolder extends RecyclerView.ViewHolder {
        public TextView tView;
        public ImageView imageView;

        public FistViewHolder(View view) {
            super(view);
            this.tView = (TextView) view.findViewById(R.id.txt);
            this.imageView = (ImageView) view.findViewById(R.id.img);
        }
    }

    /**
     * Adapter for the horizontal first level. Its image is visible only on the flagged entry, and
     * the flagged text is blue.
     */
    public class FirstAdapter extends RecyclerView.Adapter<FistViewHolder> {

        private Context mContext;

        private List<Pair<DataBean, Boolean>> mData;

        public FirstAdapter(Context mContext, List<Pair<DataBean, Boolean>> mData) {
            this.mContext = mContext;
            this.mData = mData;
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public void onBindViewHolder(final FistViewHolder holder, int position) {

            holder.tView.setText(mData.get(position).first.getName());
            holder.imageView.setVisibility(mData.get(position).second.booleanValue() ? View.VISIBLE : View.GONE);
            holder.tView.setTextColor(mData.get(position).second.booleanValue() ? mContext.getResources().getColor(R.color.common_blue) : mContext.getResources().getColor(R.color.text_normal_light));
        }

        @Override
        public FistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.subscribe_first_cell, parent, false);
            final FistViewHolder holder = new FistViewHolder(v);
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View view) {

                    // Same selection rule as the second level: clear every flag, then flag the
                    // tapped entry if it has a position.
                    if (mData.size() < 1) {
                        return;
                    }

                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).second) {
                            DataBean dBean = mData.get(i).first;
                            mData.set(i, new Pair<>(dBean, false));
                            notifyItemChanged(i);
                        }
                    }

                    if (-1 != holder.getLayoutPosition()) {
                        mfirstGradeId = holder.getLayoutPosition();
                        // The second-level index belonged to the previous first-level choice, so
                        // it goes back to 0.
                        mSecondGradeId = 0;
                        DataBean dBean = mData.get(holder.getLayoutPosition()).first;
                        mData.set(holder.getLayoutPosition(), new Pair<>(dBean, true));
                        notifyItemChanged(mfirstGradeId);

                        mFirstSubjectView.post(new Runnable() {

                            @Override
                            public void run() {
                                if (view == null)
                                    return;

                                // Centres the tapped item horizontally: with a list 1080 wide and
                                // an item at left 900 and 200 wide, 900 - 540 + 100 = 460, so the
                                // item's centre moves from 1000 to 540.
                                int scrollY = (view.getLeft() - (mFirstSubjectView.getWidth() / 2)) + view.getWidth() / 2;
                                mFirstSubjectView.scrollBy(scrollY, 0);

                            }
                        });
                    }

                    // Passes mfirstGradeId rather than the holder position, so if the position was
                    // -1 the listener gets the previously selected index.
                    if (null != mFirstLis) {
                        mFirstLis.onItemClickListener(mData, mfirstGradeId);
                    }

                }
            });
            return holder;
        }
    }
}
