/*
 * Four-entry menu bar that sends each tapped item to a screen for the current curriculum period: a
 * new list, a vote list, a filter dialog, or a web page with results. The host supplies the period
 * id and result URL through the setters; both start as empty strings, so a tap before they are set
 * passes empty values, not null.
 */
package com.elretec.curriculum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.elretec.curriculum.activity.CurriculumNewListActivity;
import com.elretec.curriculum.activity.CurriculumVoteListActivity;
import com.elretec.curriculum.activity.CurriculumWebUrlActivity;
import com.elretec.curriculum.dialog.CurriculumFiltrateDialog;
import com.elretec.electricAndorid.R;

public class MainActivityMenuView extends LinearLayout implements View.OnClickListener{
    View menu1_lay;
    View menu2_lay;
    View menu3_lay;
    View menu4_lay;
    String curriculumPeriodsId="";
    String resultUrl="";

    public MainActivityMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.curriculum_mainactivity_menu_view, this);
        menu1_lay= this.findViewById(R.id.menu1_lay);
        menu2_lay=this.findViewById(R.id.menu2_lay);
        menu3_lay= this.findViewById(R.id.menu3_lay);
        menu4_lay=this.findViewById(R.id.menu4_lay);
        menu1_lay.setOnClickListener(this);
        menu2_lay.setOnClickListener(this);
        menu3_lay.setOnClickListener(this);
        menu4_lay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The clicked view's id picks the target; ids outside the four menu layouts do nothing.
        if (v.getId() ==R.id.menu1_lay) {
            CurriculumNewListActivity.toActivity(getContext(),curriculumPeriodsId);
        }else if (v.getId()==R.id.menu2_lay) {
            CurriculumVoteListActivity.toActivity(getContext(),curriculumPeriodsId);
        }else if (v.getId()== R.id.menu3_lay) {
            new CurriculumFiltrateDialog(getContext(), curriculumPeriodsId,null).show();
        }else if (v.getId()== R.id.menu4_lay) {
            // Opens the stored resultUrl under a fixed title, passing "true" through as given.
            CurriculumWebUrlActivity.toActivity(getContext(),"大赛结果",resultUrl,"true");
        }

    }

    public void setCurriculumPeriodsId(String curriculumPeriodsId) {
        this.curriculumPeriodsId = curriculumPeriodsId;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }
}
