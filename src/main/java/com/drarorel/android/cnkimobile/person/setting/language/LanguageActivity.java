/*
 * Shows the language list and applies the choice when the user leaves the screen. onCreate binds
 * to PreService and attaches an adapter to mData while it is still empty; LanguageConnection fills
 * mData from the service's GariLanguage once the binding completes. Leaving, by the back key or
 * the back image, saves the selected cell's id, and when it differs from the stored value a
 * LanguageSettingChanged event is posted on EventBus and the service restarts the app. The binding
 * is released in onDestroy.
 */
package com.drarorel.android.cnkimobile.person.setting.language;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.pre.PreService;
import com.drarorel.android.cnkimoble.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LanguageActivity extends BaseActivity implements View.OnClickListener
{
    private LanguageConnection mConnect;
    private ListView mListView;

    private ImageView mBack;

    /**
     * Shared with mAdapter; it stays empty until the service connects, so the list first appears
     * blank.
     */
    private List<LanguageCell> mData = new ArrayList<>();

    /**
     * Set when the binding connects and cleared when it disconnects.
     */
    private PreService mService;

    private LanguageSettingAdapter mAdapter;

    @Override
    public void onBackPressed()
    {
        // The cells are the same objects GariLanguage holds, so the selection made in the adapter
        // is read here directly; the first selected cell wins.
        for (LanguageCell cell : mData)
            if (cell.bSelected)
            {
                // setUserLanguage returns false for an unchanged choice, so then no event is
                // posted and no restart happens.
                if (mService.getGariLanguage().setUserLanguage(cell.mId))
                {
                    EventBus.getDefault().post(new LanguageSettingChanged(cell.mLanguage));
                    mService.restartApp();
                }
                break;
            }
        // finish runs whether or not the choice changed.
        finish();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.language_setting_back:
            {
                // The back image takes the same path as the system back key, so both save the
                // selection.
                onBackPressed();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_languag_setting);

        mConnect = new LanguageConnection();
        Intent intent = new Intent(this, PreService.class);
        // Binding is asynchronous; mService stays null until onServiceConnected runs.
        bindService(intent, mConnect, BIND_AUTO_CREATE);

        mListView = (ListView) getViewbyId(R.id.language_setting_list);

        mBack = (ImageView) getViewbyId(R.id.language_setting_back);
        mBack.setOnClickListener(this);
        // The adapter keeps a reference to mData, so later additions only need
        // notifyDataSetChanged.
        mAdapter = new LanguageSettingAdapter(this, mData);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unbindService(mConnect);
    }


    private class LanguageConnection implements ServiceConnection
    {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder)
        {
            mService = ((PreService.PreServiceBind) iBinder).getService();

            // Copies the service's cells into mData by reference, then refreshes the list.
            List<LanguageCell> languageCells = mService.getGariLanguage().getLanguageList();

            for (LanguageCell cell : languageCells)
                mData.add(cell);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName)
        {
            mService = null;
        }
    }
}
