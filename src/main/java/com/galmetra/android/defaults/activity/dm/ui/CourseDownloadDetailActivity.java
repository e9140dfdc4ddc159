/*
 * Shows one downloaded course's cover, title and list of downloaded SCO items, and lets the user
 * delete all of them at once. onCreate binds the views, wires the back button, reads the course id
 * from the intent and hands it to the presenter. The view callback showCourseAndScoList then fills
 * the header, builds the adapter and registers it with the shared DownloadManager, and onDestroy
 * removes it again. The adapter field is shared by that callback, the delete-all click handler and
 * onDestroy, so the delete dialog does nothing until data has been shown.
 */
package com.galmetra.android.defaults.activity.dm.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.activity.dm.adapter.CourseDownloadDetailAdapter;
import com.galmetra.android.defaults.activity.dm.presenter.CourseDownloadDetailPresenter;
import com.galmetra.android.defaults.activity.dm.repository.DmCourseLocalDataSource;
import com.galmetra.android.defaults.activity.dm.util.DownloadManager;
import com.galmetra.android.defaults.activity.dm.view.CourseDownloadDetailView;
import com.galmetra.android.defaults.activity.els.domain.ElsCourseAndScoInfo;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;

import java.util.List;

/**
 * Implements CourseDownloadDetailView so the presenter built in initPresenter, which receives this
 * activity, can push loaded data back through showCourseAndScoList.
 */
public class CourseDownloadDetailActivity extends BaseMVPActivity<CourseDownloadDetailPresenter> implements
    CourseDownloadDetailView {
    //动态创建 presenter
    @Override
    protected CourseDownloadDetailPresenter initPresenter() {
        return new CourseDownloadDetailPresenter(this);
    }
    
    private ImageView courseCoverImageView;
    private TextView courseNameTextView;
    private RecyclerView mRecyclerview;
    private TextView mEditTextView;
    /**
     * Stays null until showCourseAndScoList runs; it gates the delete-all click and is the object
     * added to and removed from DownloadManager.
     */
    CourseDownloadDetailAdapter adapter;
    private TbcDrawableTextView returnBtn;
    
    /**
     * Read from the intent in initData and used both for loading and for the delete-all action.
     */
    String courseId;
    /**
     * Intent extra key callers must set to the course id; without it courseId is null and is
     * passed on as is.
     */
    public static final String COURSEID = "courseId";
    
    private void initData() {
        courseId = getIntent().getStringExtra(COURSEID);
        // The result is not returned here; it arrives later through showCourseAndScoList.
        mPresenter.loadData(courseId);
    }
    
    private void initEditTextView() {
        mEditTextView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Before any list has been shown the click is ignored, because adapter is only
                // assigned in showCourseAndScoList.
                if (adapter != null) {
                    new TbcDialog.Builder().context(CourseDownloadDetailActivity.this)
                        .setContent(R.string.dm_delete_all_tip).setBtnList(new String[] {"取消", "确定"})
                        .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                            
                            @Override
                            public void itemSelected(String text, int position, Dialog dialog) {
                                // Index 1 is the second label in the button array; only that
                                // choice deletes every downloaded SCO record for courseId and
                                // closes the page, while any other choice only dismisses the
                                // dialog.
                                if (position == 1) {
                                    DmCourseLocalDataSource.deleteDmScoSumByCourseId(courseId);
                                    finish();
                                }
                                // Runs for every choice, including after finish has been
                                // requested, so the dialog never outlives the click.
                                dialog.dismiss();
                            }
                        }).setShadow(true).build().show();
                }
                
            }
        });
    }
    
    private void initReturnBtn() {
        returnBtn = (TbcDrawableTextView)findViewById(R.id.iv_back);
        returnBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    private void initView() {
        
        courseCoverImageView = (ImageView)findViewById(R.id.course_download_detail_course_cover);
        courseNameTextView = (TextView)findViewById(R.id.course_download_detail_course_name);
        mRecyclerview = (RecyclerView)findViewById(R.id.course_download_detail_recyclerview);
        mEditTextView = (TextView)findViewById(R.id.course_download_detail_course_edit);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, whose findViewById lookups would otherwise
        // return null.
        this.setContentView(R.layout.course_download_detail);
        initView();
        initReturnBtn();
        // Runs after initView so the views the callback fills are already bound, even if the
        // presenter answers at once.
        initData();
        initEditTextView();
    }
    
    @Override
    protected void onDestroy() {
        
        super.onDestroy();
        // Pairs with addUpdater in showCourseAndScoList so DownloadManager no longer holds this
        // page's adapter once it is destroyed.
        DownloadManager.getImpl().removeUpdater(adapter);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        // The back key is handled on its press-down event by finishing directly and returning true
        // to consume it; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void showCourseAndScoList(ElsCourseAndScoInfo elsCourseAndScoInfo) {
        ElsCourseInfo elsCourseInfo = elsCourseAndScoInfo.getElsCourseInfo();
        List<ElsScoInfo> elsScoInfoList = elsCourseAndScoInfo.getElsScoInfoList();
        // The placeholder image is shown until Glide has loaded the cover from the stored path.
        Glide.with(this).load(elsCourseInfo.getCoverPath()).placeholder(R.drawable.els_cover_default_img)
            .into(courseCoverImageView);
        courseNameTextView.setText(elsCourseInfo.getCourseTitle());
        
        // A fresh adapter is built on each call, filled with the SCO list and attached with a
        // vertical linear layout.
        adapter = new CourseDownloadDetailAdapter(this);
        adapter.setElsScoInfoList(elsScoInfoList);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.setItemAnimator(new DefaultItemAnimator());
        mRecyclerview.setAdapter(adapter);
        // Registered with the shared DownloadManager instance; onDestroy removes it.
        DownloadManager.getImpl().addUpdater(adapter);
    }
}
