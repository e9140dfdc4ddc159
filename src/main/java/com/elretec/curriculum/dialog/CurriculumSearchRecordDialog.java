/*
 * Presents search history from the local SearchRecord store and a hot-keyword grid. Choosing
 * either entry, or typing a keyword and pressing the header action, closes the dialog and opens
 * CurriculumSearchListActivity with that keyword and the curriculum period id. One listener
 * object, built in the constructor, serves both adapters and picks its overload by the type of the
 * entity tapped. A clear button wipes the stored history.
 */
package com.elretec.curriculum.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.elretec.curriculum.activity.CurriculumSearchListActivity;
import com.elretec.curriculum.adapter.HotSearchGridAdapter;
import com.elretec.curriculum.adapter.SearchRecordAdapter;
import com.elretec.curriculum.entity.HotKeyWord;
import com.elretec.curriculum.table.SearchRecord;
import com.elretec.electricAndorid.R;

import core.activity.BaseDialog;
import core.windget.ExGridView;

public class CurriculumSearchRecordDialog extends BaseDialog {
    ExGridView gridview, gridview1;
    ImageView head_goback;
    View head_operate,btn_clear_lay;
    HotSearchGridAdapter gridAdapter;
    SearchRecordAdapter listAdapter;
    EditText mEtSearch;
    Button btn_clear;
    String curriculumPeriodsId = "";
    OnClickListener linstener;
    public CurriculumSearchRecordDialog(Context context,double wi, double h, String curriculumPeriodsId) {
        super(context,wi,h);
        this.curriculumPeriodsId = curriculumPeriodsId;
       // Built before onCreate so it already exists when the adapters are created there; it reads
       // the period id field at click time.
       linstener = new OnClickListener() {
            @Override
            public void onClick(SearchRecord entity) {
                dismiss();
                CurriculumSearchListActivity.toActivity(getContext(),entity.getName(),CurriculumSearchRecordDialog.this.curriculumPeriodsId);
            }

            @Override
            public void onClick(HotKeyWord entity) {
                dismiss();
                CurriculumSearchListActivity.toActivity(getContext(),entity.name,CurriculumSearchRecordDialog.this.curriculumPeriodsId);
            }
        };
    }

    @Override
    protected int getContentViewId() {
        return R.layout.curriculumsearch_record_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gridview = findViewById(R.id.gridview);
        gridview1 = findViewById(R.id.gridview1);
        head_operate = findViewById(R.id.head_operate);
        btn_clear_lay = findViewById(R.id.btn_clear_lay);
        head_goback = findViewById(R.id.head_goback);
        btn_clear = findViewById(R.id.btn_clear);
        mEtSearch = findViewById(R.id.et_search);
        gridAdapter = new HotSearchGridAdapter(getContext(),linstener);
        listAdapter = new SearchRecordAdapter(getContext(),linstener);
        // History is read only when the dialog instance is created, so records stored later do not
        // appear in this instance.
        listAdapter.addAll(SearchRecord.getAll());

        gridview1.setAdapter(listAdapter);
        gridview.setAdapter(gridAdapter);
        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        head_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The raw text is passed unchanged, so an empty field still opens the search list
               // with an empty keyword.
               String key = mEtSearch.getText().toString();
               CurriculumSearchListActivity.toActivity(getContext(),key,curriculumPeriodsId);
               dismiss();
            }
        });
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is emptied only when deleteAll reports success, so the shown history
                // does not drop records that are still stored.
                if(SearchRecord.deleteAll()){
                    listAdapter.clear();
                }
            }
        });
        // Visibility is decided once, from the initial history count; clearing the history later
        // does not hide this row.
        if(listAdapter.getCount()>0){
            btn_clear_lay.setVisibility(View.VISIBLE);
        }else{
            btn_clear_lay.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
        loadData();
    }

    void loadData(){

    }
    /**
     * Two overloads of one method; the adapter's call site picks which runs by the static type of
     * the argument it passes.
     */
    public interface OnClickListener {
        void onClick(SearchRecord entity);
        void onClick(HotKeyWord hotKeyWord);
    }
}
