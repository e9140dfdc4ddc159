/*
 * Lets the user pick filter criteria for a curriculum period: one grid lists organizations,
 * another lists specialty categories with their specialties. Every show fetches both lists over
 * HTTP, pre-checks entries whose ids match those in headSortDatas, and hands them to the adapters.
 * Taps keep the selection to one item per grid. The search button merges the checked items of both
 * grids, opens CurriculumFiltrateListActivity with them and the period id, then closes the dialog.
 */
package com.elretec.curriculum.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elretec.curriculum.activity.CurriculumFiltrateListActivity;
import com.elretec.curriculum.adapter.ClmSpecialtyCategoryGridListAdapter;
import com.elretec.curriculum.adapter.OrganizationGridListAdapter;
import com.elretec.curriculum.entity.EXPClmSpecialtyCategory;
import com.elretec.curriculum.entity.EXPCurriculumOrganization;
import com.elretec.curriculum.entity.EXPCurriculumSpecialty;
import com.elretec.curriculum.entity.ISortBase;
import com.elretec.electricAndorid.R;
import com.elretec.util.CUrl;

import core.activity.BaseDialog;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.windget.ExGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CurriculumFiltrateDialog extends BaseDialog {
    TextView head_title;
    ImageView head_goback, head_operate;
    ExGridView sp_gridview;
    ExGridView og_gridview;
    ClmSpecialtyCategoryGridListAdapter specialtyGridListAdapter;
    OrganizationGridListAdapter organizationAdapter;
    Button btn_search;
    String curriculumPeriodsId = "";
    /**
     * Filters that are already applied; their ids decide which fetched entries start out checked.
     */
    private List<ISortBase> headSortDatas;
    public CurriculumFiltrateDialog(Context context, String curriculumPeriodsId, List<ISortBase> headSortDatas) {
        super(context, 1, 1);
        this.curriculumPeriodsId = curriculumPeriodsId;
        this.headSortDatas = headSortDatas;
        // A null list is replaced with an empty one so the pre-check loops in loadData can iterate
        // without a null test.
        if(this.headSortDatas==null){
            this.headSortDatas=new ArrayList<>();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.curriculumsearch_filtrate_dialog;
    }

    /**
     * Issues two posts with an empty parameter map. Each parser callback marks matching entries
     * and fills only its own adapter, and on error shows the message as a toast.
     */
    void loadData() {
        HashMap<String, String> map = new HashMap<>();
        HttpUtil.post(map, CUrl.getCurriculumOrganizationList, new BaseParser<EXPCurriculumOrganization>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<EXPCurriculumOrganization> list) {
                for(EXPCurriculumOrganization item : list){
                for(ISortBase base : headSortDatas){
                    // The header id is turned into text with +"" before the comparison, so if its
                    // text is "12", an organization whose id is "12" starts checked.
                    if((base.getId()+"").equals(item.getId())){
                        item.checked = true;
                    }
                }
                }
                organizationAdapter.addAll(list);
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String msg) {
                super.pareserError(coreDomain, msg);
                CommonUtil.showToast(getContext(), msg);
            }
        });
        map.clear();
        HttpUtil.post(map, CUrl.getCurriculumSpecialtyCategory, new BaseParser<EXPClmSpecialtyCategory>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<EXPClmSpecialtyCategory> list) {
                for(EXPClmSpecialtyCategory category : list){

                    // Only the specialties inside each category are matched against the header
                    // ids; the categories themselves are not checked here.
                    List<EXPCurriculumSpecialty> specialtys = category.specialtys;
                    for (EXPCurriculumSpecialty item : specialtys) {
                        for(ISortBase base : headSortDatas){
                            if((base.getId()+"").equals(item.getId())){
                                item.checked = true;
                            }
                        }
                    }
                }
                specialtyGridListAdapter.addAll(list);
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String msg) {
                super.pareserError(coreDomain, msg);
                CommonUtil.showToast(getContext(), msg);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp_gridview = findViewById(R.id.sp_gridview);
        og_gridview = findViewById(R.id.og_gridview);
        head_title = findViewById(R.id.head_title);
        head_goback = findViewById(R.id.head_goback);
        head_operate = findViewById(R.id.head_operate);
        btn_search = findViewById(R.id.btn_search);
        head_operate.setVisibility(View.INVISIBLE);
        organizationAdapter = new OrganizationGridListAdapter(getContext(), new OrganizationGridListAdapter.OnClickListener() {
            @Override
            public void onClick(ISortBase entity) {
                // Unchecks every other organization before toggling the tapped one, so selection
                // is single. Tapping a different organization moves the check to it, while tapping
                // the checked one clears it and leaves none.
                for(ISortBase category : organizationAdapter.getmObjects()){
                    if(category instanceof EXPCurriculumOrganization){
                        if(!category.getId().equals(entity.getId())){
                            category.setChecked(false);
                        }
                    }
                }
                entity.setChecked(!entity.getChecked());
                organizationAdapter.notifyDataSetChanged();
            }
        });
        specialtyGridListAdapter = new ClmSpecialtyCategoryGridListAdapter(getContext(), new ClmSpecialtyCategoryGridListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPCurriculumSpecialty entity) {
                // The same single-choice rule applies across all categories: checking a specialty
                // in one category clears specialties in every other category too. Categories with
                // a null or empty list are skipped.
                for(EXPClmSpecialtyCategory category : specialtyGridListAdapter.getmObjects()){
                    List< EXPCurriculumSpecialty> specialtys = category.specialtys;
                    if(specialtys != null && specialtys.size()>0){
                        for(EXPCurriculumSpecialty item : category.specialtys){
                            if(!item.id.equals(entity.id)){
                                item.checked= false;
                            }
                        }
                    }
                }
                entity.checked = !entity.checked;
                specialtyGridListAdapter.notifyDataSetChanged();
            }
        });
        og_gridview.setAdapter(organizationAdapter);
        sp_gridview.setAdapter(specialtyGridListAdapter);
        head_title.setText("筛选");
        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked organizations come first, followed by what the specialty adapter
                // reports as selected. Both come from the adapters' current flags, not from
                // headSortDatas.
                ArrayList<ISortBase> categories = organizationAdapter.getSelectedDatas();
                categories.addAll(specialtyGridListAdapter.getSelectedDatas());
                CurriculumFiltrateListActivity.toActivity(getContext(),curriculumPeriodsId,categories);
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // On the first show, super.show runs onCreate, which builds the adapters; loading only
        // afterwards keeps the parser callbacks from reaching null adapters.
        super.show();
        loadData();
    }

}
