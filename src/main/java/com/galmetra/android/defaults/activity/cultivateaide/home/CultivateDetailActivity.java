/*
 * Shows a vertical list built from the "images" extra for one class document. onCreate wires the
 * back button and asks the presenter for getClsAddDocCount with the "classDocId" extra. It then
 * parses "images" as a JSON array of strings and hands the result to CultivateDetailAdapter inside
 * a RecyclerView.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.cultivateaide.home.adapter.CultivateDetailAdapter;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.CultivateDetailPresenter;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.CultivateDetailView;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;

import java.util.ArrayList;
import java.util.List;

public class CultivateDetailActivity extends BaseMVPActivity<CultivateDetailPresenter> implements CultivateDetailView {
    private TbcDrawableTextView return_btn;
    private RecyclerView rvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cultivate_aide_activity_discussion_details);
        return_btn = findViewById(R.id.iv_back);
        return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CultivateDetailActivity.this.finish();
            }
        });
        rvContent = findViewById(R.id.rvContent);
        CultivateDetailAdapter mCultivateDetailAdapter;
        Intent intent = getIntent();
        String images = intent.getStringExtra("images");
        String classDocId = intent.getStringExtra("classDocId");
        // The presenter call is made before parsing and does not depend on it. Its failures arrive
        // at the empty onError below, so they are silent.
        mPresenter.getClsAddDocCount(classDocId);
        List<String> viewDatas = new ArrayList<>();
        // For example, ["a.jpg","b.jpg"] yields two rows. If images is null or not a JSON array of
        // strings, the exception is only printed and the list keeps whatever was added before it,
        // so the screen may show an empty list.
        try {
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            JsonArray array = parser.parse(images).getAsJsonArray();
            for (JsonElement json : array) {
                viewDatas.add(gson.fromJson(json, String.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The layout manager is set after the adapter; both are in place before the first layout
        // pass, so the order does not change the result.
        mCultivateDetailAdapter = new CultivateDetailAdapter(R.layout.cultivate_aide_item_clutivate_detail, viewDatas);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        rvContent.setAdapter(mCultivateDetailAdapter);
        rvContent.setLayoutManager(mLinearLayoutManager);

    }

    @Override
    protected CultivateDetailPresenter initPresenter() {
        return new CultivateDetailPresenter(this);
    }

    /**
     * Left empty, so a failed request leaves the screen as it is with no message.
     */
    @Override
    public void onError() {

    }
}
