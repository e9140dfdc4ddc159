/*
 * A two-step picker: the user chooses a department and then a work type, each from a LoopDialog
 * wheel, and the choices are saved to TbcSharedpreferences. On creation it calls
 * pageDataByParentId on the presenter. Results arrive through showDepartment and showWorkType,
 * which replace the lists the dialogs are built from. Confirming a department requests child data
 * for its id through getChildByParentId. Confirming a work type can then open ElsNewActivity or
 * SkillLawActivity and close this screen, depending on the TO_WHERE extra. The work-type dialog
 * only opens after a non-empty department name has been confirmed.
 */
package com.galmetra.android.defaults.activity.skill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.els.constants.ElsCategory;
import com.galmetra.android.defaults.activity.els.ui.ElsNewActivity;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.race.domain.ExerciseProject;
import com.galmetra.android.defaults.activity.skill.domain.Department;
import com.galmetra.android.defaults.activity.skill.presenter.SkillPresenter;
import com.galmetra.android.defaults.activity.skill.view.SelectView;
import com.galmetra.android.defaults.activity.skill.wheel.LoopDialog;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.ArrayList;
import java.util.List;

public class SelectFormActivity extends BaseMVPActivity<SkillPresenter> implements SelectView {
  private RelativeLayout departmentLayout;
  private RelativeLayout workTypeLayout;
  private TextView departmentText;
  private TextView workTypeText;
  /**
   * showDepartment replaces this whole list. A dialog opened before that shows the initial empty
   * list.
   */
  List<Department> departmentList = new ArrayList<>();
  List<Department> workTypeList = new ArrayList<>();
  ElsCategory elsCategory;
  /**
   * Stays empty until a non-empty name is confirmed, and the work-type dialog checks it before
   * opening.
   */
  private String department = "";
  private String workType = "";
  /**
   * Wheel index of the last confirmed department, used to look up that department's id in
   * departmentList.
   */
  private int departPos;

  /**
   * Holds the TO_WHERE extra. A missing extra gives null, which equals neither TO_TEST nor TO_LAW,
   * so confirming a work type then leaves the user on this screen.
   */
  private String toWhereActivity = "";



  private void initChildData(String parentId) {
    mPresenter.getChildByParentId(parentId);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_select_form);
    initData();
    initView();
    initFinishBtn();

  }
  private void initFinishBtn() {
    View ivBack = this.findViewById(R.id.iv_back);
    ivBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }
  private void initData() {
    toWhereActivity = getIntent().getStringExtra("TO_WHERE");
    mPresenter.pageDataByParentId();
  }

  private void initView() {
    departmentLayout = (RelativeLayout) this.findViewById(R.id.select_form_department_layout);
    workTypeLayout = (RelativeLayout) this.findViewById(R.id.select_form_work_layout);
    departmentText = (TextView) this.findViewById(R.id.select_department_text);
    workTypeText = (TextView) this.findViewById(R.id.select_work_type_text);
    //弹出自定义选择框
    departmentLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        final LoopDialog dialog = new LoopDialog(SelectFormActivity.this,departmentList);
        dialog.show();
        dialog.cancelText.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
          }
        });
        dialog.confirmText.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The child request goes out whenever departmentList is non-empty, even when the
            // selected text is empty. The label and the saved SKILL_DEPARTMENT value only change
            // when the text is non-empty.
            department = dialog.loopView.getSelectedText();
                  departPos = dialog.loopView.getSelectedItem();
            if(ListUtil.isNotEmptyList(departmentList)){
              // The wheel index is applied directly to departmentList, the list this dialog was
              // built from.
              initChildData(departmentList.get(departPos).getId());
            }
           if(StringUtils.isNotEmpty(department)){
              departmentText.setText(department);
              TbcSharedpreferences.save("SKILL_DEPARTMENT",department);
            }
            dialog.dismiss();
          }
        });
      }
    });
    workTypeLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Without a confirmed department the dialog is not built and a short toast is shown
        // instead.
        if(StringUtils.isNotEmpty(department)) {
         final LoopDialog loopDialog = new LoopDialog(SelectFormActivity.this, workTypeList);
         loopDialog.show();
         loopDialog.cancelText.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
             loopDialog.dismiss();
           }
         });
         loopDialog.confirmText.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
             // With no work types loaded, confirming only closes the dialog, so nothing is saved
             // and no navigation happens.
             if(!ListUtil.isNotEmptyList(workTypeList)){
               loopDialog.dismiss();
               return;
             }
             workType = loopDialog.loopView.getSelectedText();
             workTypeText.setText(workType);
             TbcSharedpreferences.save("SKILL_WORK_TYPE",workType);
             // The name and the id go under separate keys, and the id is found by the same wheel
             // index in workTypeList. SkillLawActivity reads SKILL_WORK_TYPE back in onResume.
             TbcSharedpreferences.save("SKILL_WORK_TYPE_ID",workTypeList.get(loopDialog.loopView.getSelectedItem()).getId());
             loopDialog.dismiss();
             // The dialog is dismissed before this activity finishes, and the next screen is
             // chosen by toWhereActivity.
             if("TO_TEST".equals(toWhereActivity)){
               startActivity(new Intent(SelectFormActivity.this, ElsNewActivity.class));
               finish();
             }else if("TO_LAW".equals(toWhereActivity)){
               startActivity(new Intent(SelectFormActivity.this, SkillLawActivity.class));
               finish();
             }
           }
         });
       }else{
         Toast.makeText(SelectFormActivity.this,"请先选择部门",Toast.LENGTH_SHORT).show();
       }
      }
    });
  }
  @Override
  protected SkillPresenter initPresenter(){
   return new SkillPresenter(this);
  }

  @Override
  public void showDepartment(List<Department> departmentList) {
   // The reference is replaced, not copied, so later dialogs see exactly the list the presenter
   // passed.
   this.departmentList = departmentList;
  }

  @Override
  public void showWorkType(List<Department> workTypeList) {
   this.workTypeList = workTypeList;
  }

  @Override
  public void showExerciseData(List<ExerciseProject> exerciseProjectList) {

  }

  @Override
  public void showCollection(String result) {

  }

  @Override
  public void showElsCategoryData(ElsCategory elsCategory) {
   this.elsCategory = elsCategory;
  }

}
