/*
 * Lets the user pick one of two server regions, stores the choice through UserData.saveRegion and
 * then opens RegisterActivity. Checking a radio button saves region 1 or 2 in onCheckedChanged. A
 * click on the same button then launches registration with that button's view id as "radioId", but
 * only if the button is checked. The back image finishes the activity.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimoble.util.MyLog;

public class Activity_Server_Select extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    
    private ImageView mBack;
    
    private RadioGroup mSelectGroup;
    
    private RadioButton mChina;
    
    private RadioButton mAmerica;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_server);
        mBack = (ImageView)getViewbyId(R.id.activity_server_select_back);
        mBack.setOnClickListener(this);
        mSelectGroup = (RadioGroup)getViewbyId(R.id.activity_server_select_group);
        mSelectGroup.setOnCheckedChangeListener(this);
        mChina = (RadioButton)getViewbyId(R.id.activity_server_china);
        mAmerica = (RadioButton)getViewbyId(R.id.activity_server_america);
        mChina.setOnClickListener(this);
        mAmerica.setOnClickListener(this);
    }
    
    /**
     * ride is a view id passed through as the "radioId" extra; FLAG_ACTIVITY_REORDER_TO_FRONT
     * brings an existing RegisterActivity in the task to the front instead of stacking a new one.
     */
    private void gotoRegisterActivity(int ride) {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("radioId", ride);
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        MyLog.v("register", "v check = " + checkedId);
        // The china button saves region 1 and the america button saves 2; any other id saves
        // nothing.
        if (checkedId == R.id.activity_server_china) {
            UserData.saveRegion(1);
        } else if (checkedId == R.id.activity_server_america) {
            UserData.saveRegion(2);
        }
    }

    @Override
    public void onClick(View v) {
        MyLog.v("register", "v onclick = " + v.getId());
        switch (v.getId()) {
            case R.id.activity_server_select_back :
                finish();
                break;
                
            case R.id.activity_server_china:
                // A CompoundButton toggles its checked state before it calls the click listener,
                // so the region has already been saved when this launch runs.
                if (mChina.isChecked()) {
                    gotoRegisterActivity(R.id.activity_server_china);
                }
                break;
                
            case R.id.activity_server_america:
                if (mAmerica.isChecked()) {
                    gotoRegisterActivity(R.id.activity_server_america);
                }
                break;
                
            default:
                break;
        }
    }
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
