/*
 * Hosts the message list. startActivity opens the screen, and setContentView uses a layout with a
 * toolbar and a container. onCreate places a MessageListFragment in fl_container. setUpView gives
 * the toolbar a fixed title and a back button that closes the screen.
 */
package com.dormenex.pxb.component.user.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.base.BaseActivity;
import com.dormenex.pxb.lib.toolbar.ToolbarActionBar;
import com.dormenex.pxb.lib.toolbar.ToolbarConfig;

public class MessageListActivity extends BaseActivity {
  private ToolbarActionBar mToolbar;

  public static void startActivity(Context context) {
    context.startActivity(new Intent(context, MessageListActivity.class));
  }

  @Override
  public void getData() {
  }

  @Override
  public void initView() {
    this.mToolbar = this.findViewById(R.id.toolbar);
  }

  @Override
  protected void onCreate(@Nullable Bundle bundle) {
    super.onCreate(bundle);
    // A non-null bundle means the activity is being recreated and the fragment manager restores
    // the existing fragment, so adding another would show two lists.
    if (bundle == null) {
      // commitAllowingStateLoss lets the commit proceed even after state has been saved, though a
      // commit made then is not kept in that saved state.
      this.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, MessageListFragment.newInstance()).commitAllowingStateLoss();
    }
  }

  @Override
  protected void setContentView() {
    this.setContentView(R.layout.core_toolbar_container);
  }

  @Override
  public void setUpView() {
    this.mToolbar.setUpView(new ToolbarConfig.Builder().title(R.string.pxb_user_message).backButton(R.drawable.pxb_back, new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MessageListActivity.this.finish();
        }
    }).build());
  }
}
