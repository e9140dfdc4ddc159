/*
 * Shows a screen whose common toolbar carries the wifi transfer title, with a back button that
 * finishes the activity. onCreate sets the layout, fills the title from resources and registers
 * this activity as the back button's click listener.
 */
package com.drarorel.android.cnkimobile.library.re.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.activity.BaseActivity;

/**
 * wifi tranfer book
 */

public class WifiTransferBook extends BaseActivity implements View.OnClickListener {


    private TextView mTitle;
    private ImageView mBack;

    @Override
    public void onClick(View arg0) {
        // Only the toolbar back id is handled here; clicks from any other view are ignored.
        switch (arg0.getId()) {
            case R.id.common_toolbar_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_wifi_book_transfer);

        mTitle = getViewbyId(R.id.common_view_toolbar_name);
        mTitle.setText(getResources().getString(R.string.wifi_transfer2));

        mBack = getViewbyId(R.id.common_toolbar_back);
        mBack.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
