/*
 * A two-tab screen where a ViewPager pages between SkillFragment at position 0 and
 * SkillPracticeFragment at position 1. Its header shows the saved work type and opens
 * SkillCategoryActivity. The static skillLastTab, set only by tab clicks, picks the starting page
 * each time the activity is created. The selected fragment is stored as mBackHandedFragment, and
 * onBackPressed offers back to it first, then to the fragment back stack, then to the activity.
 * onCreate binds the views before initFragment and initTab, because both use them.
 */
package com.galmetra.android.defaults.activity.skill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.skill.adapter.SkillPagerAdapter;
import com.galmetra.android.defaults.activity.skill.ui.category.SkillCategoryActivity;
import com.galmetra.android.defaults.activity.tmc.ui.BackHandledFragment;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.ArrayList;

public class SkillLawActivity extends BaseAppCompatActivity implements BackHandledFragment.BackHandledInterface {
  private LinearLayout lawLayout;
  private TextView lawText;
  private ImageView lawImg;
  private LinearLayout commentLayout;
  private TextView commentText;
  private ImageView commentImg;
  private LinearLayout departmentLayout;
  private TextView departmentText;
  private ViewPager viewPager;
  private BackHandledFragment mBackHandedFragment;
  /**
   * An empty value or "0" starts on page 0 and any other value starts on page 1. Swiping pages
   * does not change it.
   */
  public static String skillLastTab = "";
  SkillFragment recommendFragment ;
  SkillPracticeFragment practiceFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_skill_law);
    this.initFinishBtn(R.id.iv_back);
    initView();
    initFragment();
    initTab();
  }
  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, so a work type saved by SelectFormActivity appears on return. An unset
    // key shows an empty string.
    departmentText.setText(TbcSharedpreferences.get("SKILL_WORK_TYPE",""));
  }

  private void initFragment(){
    ArrayList<Fragment> fragments = new ArrayList<>();
    recommendFragment = SkillFragment.newInstance();
    practiceFragment = SkillPracticeFragment.newInstance();
    fragments.add(recommendFragment);
    fragments.add(practiceFragment);
    FragmentManager fragmentManager = getSupportFragmentManager();
    SkillPagerAdapter adapter = new SkillPagerAdapter(fragmentManager, fragments);
    viewPager.setAdapter(adapter);
    viewPager.setPageMargin(50);
    // The starting page is set before the page-change listener is added, so setSelectedFragment is
    // called directly here. Only the page-1 branch restyles the tabs, so page 0 keeps the header's
    // look from the layout.
    if(StringUtils.isEmpty(skillLastTab)||"0".equals(skillLastTab)) {
      viewPager.setCurrentItem(0);
      setSelectedFragment(recommendFragment);
    }else{
      viewPager.setCurrentItem(1);
      setSelectedFragment(practiceFragment);
      tabChecked(commentText, commentImg);
      tabUnChecked(lawText, lawImg);
    }
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // This fires for swipes and for tab clicks that change the page, and it keeps the tab
        // styling and the back-handling fragment in step with the page shown.
        if(position==0){
          tabChecked(lawText,lawImg);
          tabUnChecked(commentText,commentImg);
          setSelectedFragment(recommendFragment);
        }else if(1==position){
          tabChecked(commentText,commentImg);
          tabUnChecked(lawText,lawImg);
          setSelectedFragment(practiceFragment);
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  private void initTab(){
    lawLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        setSelectedFragment(recommendFragment);
        viewPager.setCurrentItem(0);
        // Recording the tab here makes a later SkillLawActivity open on this page.
        skillLastTab="0";
      }
    });
    commentLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        setSelectedFragment(practiceFragment);
        viewPager.setCurrentItem(1);
        skillLastTab="1";
      }
    });
  }

  private void initView(){
    lawLayout = (LinearLayout)findViewById(R.id.skill_law_layout) ;
    lawText= (TextView)findViewById(R.id.skill_law_text) ;
    lawImg = (ImageView)findViewById(R.id.skill_law_cursor) ;
    commentLayout = (LinearLayout)findViewById(R.id.skill_comment_layout) ;
    commentText = (TextView)findViewById(R.id.skill_comment_text) ;
    commentImg = (ImageView)findViewById(R.id.skill_comment_cursor) ;
    departmentText = (TextView)findViewById(R.id.skill_department_text);
    departmentLayout = (LinearLayout)findViewById(R.id.skill_department_layout);
    viewPager = (ViewPager)findViewById(R.id.skill_comment_law_pager) ;
    departmentLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent dpCategoryIntent = new Intent(SkillLawActivity.this,SkillCategoryActivity.class);
        // Sends a FROM extra to SkillCategoryActivity and finishes this activity, so back from
        // there does not return to this screen.
        dpCategoryIntent.putExtra("FROM","政策法规");
        startActivity(dpCategoryIntent);
        finish();
      }
    });
  }


  /**
   * Marks a tab as selected with the theme color and a visible cursor.
   */
  private void tabChecked(TextView textView,ImageView imageView){
    textView.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
    imageView.setVisibility(View.VISIBLE);
  }

  /**
   * The cursor is made INVISIBLE, not GONE, so it keeps its space and the tab header does not
   * shift.
   */
  private void tabUnChecked(TextView textView,ImageView imageView){
    textView.setTextColor(ResourcesUtils.getColor(R.color.qtk_text_gray));
    imageView.setVisibility(View.INVISIBLE);
  }

  @Override
  public void setSelectedFragment(BackHandledFragment selectedFragment) {
    this.mBackHandedFragment = selectedFragment;
  }
  @Override
  public void onBackPressed() {
    // With a null or declining fragment, one fragment back-stack entry is popped if there is one.
    // Otherwise the activity's default back runs.
    if(mBackHandedFragment == null || !mBackHandedFragment.onBackPressed()){
      if(getSupportFragmentManager().getBackStackEntryCount() == 0){
        super.onBackPressed();
      }else{
        getSupportFragmentManager().popBackStack();
      }
    }
  }
}
