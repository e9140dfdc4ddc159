/*
 * Shows the image messages of a chat in a swipeable full-screen pager. The intent carries a
 * message list and the tapped position; initData drops every non-image message, finds the tapped
 * message again in the shorter list, and starts the pager there. Tapping an image calls close
 * through the adapter.
 */
package com.drarorel.android.cnkimoble.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.activity.BaseActivity;

import java.util.List;

public class MessageImgDetailActivity extends BaseActivity {
    public static final String KEY_MESSAGE_LIST = "key_message_list";
    public static final String KEY_POSITION = "key_position";
    private ViewPager mViewPager;

    private MessageImgDetailAdapter mAdapter;
    private int mPos;
    private List<MessageContentBean> mMessageList;

    /**
     * 关闭当前界面
     */
    public void close() {
        finish();
    }

    private void initData() {
        Intent intent = getIntent();
        mPos = intent.getIntExtra(KEY_POSITION, 0);
        mMessageList = (List<MessageContentBean>) intent.getSerializableExtra(KEY_MESSAGE_LIST);

        // Both ids are read before filtering, because removal shifts positions and mPos would then
        // point at another message.
        long localId = mMessageList.get(mPos).msgLocalId;
        String msgId = mMessageList.get(mPos).msgId;

        int count = mMessageList.size();
        // Removes from the end so that indexes still to be checked do not shift. The list from the
        // intent is filtered in place.
        for (int i = count - 1; i >= 0; i--) {
            if (!mMessageList.get(i).msgType.equals(MessageType.MESSAGE_IMAGE.type)) {
                mMessageList.remove(i);
            }
        }

        // Example: [text, image, text, image] tapped at 3 becomes [image, image], and the matching
        // msgId moves mPos to 1. Messages without a msgId are matched by local id. If nothing
        // matches, mPos keeps its old value.
        for (int j = 0; j < mMessageList.size(); j++) {
            if (TextUtils.isEmpty(msgId)) {
                if (localId == mMessageList.get(j).msgLocalId) {
                    mPos = j;
                    break;
                }
            } else {
                if (msgId.equals(mMessageList.get(j).msgId)) {
                    mPos = j;
                    break;
                }
            }
        }

        mAdapter = new MessageImgDetailAdapter(this, mMessageList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mPos);
    }

    private void initListener() {

    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager_message_img_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_img_detail);

        // initView must run before initData, which hands the adapter to mViewPager.
        initView();
        initData();
        initListener();
    }
}
