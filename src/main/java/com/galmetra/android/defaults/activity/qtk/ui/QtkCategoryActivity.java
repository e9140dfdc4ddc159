/*
 * Category picker that returns the user's choice to the calling activity. The caller passes the
 * currently selected category id, and 0 marks the all-categories entry, whose markers are then
 * shown. The presenter delivers the categories to showCategory, which keeps the list and binds an
 * adapter that also receives the selected id. Choosing the all entry returns only a category name,
 * while choosing a row returns that row's id and name; both finish with RESULT_OK.
 */
package com.galmetra.android.defaults.activity.qtk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.qtk.adapter.QtkCategoryAdapter;
import com.galmetra.android.defaults.activity.qtk.domain.DeveloperCollectedCategories;
import com.galmetra.android.defaults.activity.qtk.presenter.QtkCategoryPresenter;
import com.galmetra.android.defaults.activity.qtk.view.QtkCategoryView;

import java.util.ArrayList;
import java.util.List;

public class QtkCategoryActivity extends BaseMVPActivity<QtkCategoryPresenter> implements QtkCategoryView{
    private ListView mListView; //基础表单
    private TextView allCategoryTextView; //全部分类视图
    List<DeveloperCollectedCategories.Categories> mList = new ArrayList<DeveloperCollectedCategories.Categories>(); //分类列表
    /**
     * Defaults to 0 when the extra is absent, and the screen treats 0 as all categories.
     */
    private int selectedItemId; //被选中的分类关键字编号

    /**
     * 初始化数据
     */
    private void initData() {
        selectedItemId = getIntent().getIntExtra("selected_catagory_id", 0);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        this.initFinishBtn(R.id.iv_back);  //初始化返回键
        this.mListView = (ListView) findViewById(R.id.qtk_category_listview);  //初始化分类表单
        this.allCategoryTextView = (TextView) findViewById(R.id.qtk_category_all); //获取显示为全部分类的文本域
        this.allCategoryTextView.setOnClickListener(new View.OnClickListener() { //为该文本域设置点击监听器
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(); //实例化意图
                intent.getLongExtra("categoryId", 0L); //取出分类编号
                // The all entry sends only this name; no categoryId extra is put on the result
                // intent.
                String categoryName = "全部分类"; //设置分类名称
                intent.putExtra("categoryName", categoryName); //意图添加传递的分类名称
                setResult(RESULT_OK, intent); //发回上级活动并告知上级活动结果码为成功
                QtkCategoryActivity.this.finish();  //完结该活动
            }
        });
        final ImageView selectedShapeImageView = (ImageView) findViewById(R.id.qtk_category_selected_shape);  //获取图形
        final ImageView selectedFlagImageView = (ImageView) findViewById(R.id.qtk_category_selected_flag);  //获取图标
        // Only the all entry's markers are switched on here; the adapter receives selectedItemId
        // for marking a chosen row.
        if (0 == selectedItemId) {  //如果传递过来的分类id为0
            selectedShapeImageView.setVisibility(View.VISIBLE);  //设置可见
            selectedFlagImageView.setVisibility(View.VISIBLE); //设置可见
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  //设置列表项点击监听器
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) { //点击的回调
                Intent intent = new Intent(); //实例化意图
                // Index i addresses mList, which showCategory set to the same list the adapter
                // shows, so rows and data line up.
                intent.putExtra("categoryId", mList.get(i).getId()); //意图添加传递的分类编号
                intent.putExtra("categoryName", mList.get(i).getName()); //分类名称
                QtkCategoryActivity.this.setResult(RESULT_OK, intent); //发回上级活动并且设置结果码设置为成功
                QtkCategoryActivity.this.finish(); //完结该活动
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qtk_category); //设置xml文件
        // Order matters: initViews reads selectedItemId, and loadData's result ends in
        // showCategory, which needs mListView.
        this.initData(); //初始化数据
        this.initViews();//初始化视图
        this.loadData(); //加载数据
    }

    /**
     * 加载数据
     */
    private void loadData() {
        mPresenter.loadData(); //加载数据
    }


    @Override
    public void showCategory(List<DeveloperCollectedCategories.Categories> result) { //显示类别
        // The field is pointed at the presenter's list, not copied.
        this.mList = result; //将数据保存到字段里面
        QtkCategoryAdapter categroyAdapter = new QtkCategoryAdapter(result, selectedItemId, this); //实例化分类适配器
        mListView.setAdapter(categroyAdapter); //为表单设置适配器
    }

    @Override
    protected QtkCategoryPresenter initPresenter() {
        return new QtkCategoryPresenter(this);
    }
}
