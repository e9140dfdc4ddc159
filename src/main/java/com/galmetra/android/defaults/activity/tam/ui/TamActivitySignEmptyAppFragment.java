/*
 * Shows a single centred text from a string resource instead of an inflated layout; the fragment
 * takes no arguments and holds no state.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppFragment;

/**  
 * 签到：没有数据页面
 */
public class TamActivitySignEmptyAppFragment extends BaseAppFragment {

    /**  
     *Fragment使用工厂方法创建对象
     */
    public static TamActivitySignEmptyAppFragment newInstance() {
        return new TamActivitySignEmptyAppFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in code, and the inflater and container are not used.
        TextView emptyView = new TextView(getActivity());
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(R.string.tam_activity_sign_empty);
        return emptyView;
    }
}
