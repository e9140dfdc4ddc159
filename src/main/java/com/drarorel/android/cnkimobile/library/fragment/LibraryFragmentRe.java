/*
 * Library screen fragment that uses a LibraryPresent presenter and turns handler messages into
 * calls on a LibraryManager built over the inflated layout. initView creates the manager. initData
 * creates the handler only after the base class has attached and fetched the presenter, so the
 * base send helpers skip anything sent before that point. handleMessage switches on integer what
 * codes. Most cases check their payload, and often the host activity, and return quietly when
 * these are missing.
 */
package com.drarorel.android.cnkimobile.library.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.frame.function.FunctionEx;
import com.drarorel.android.cnkimobile.library.re.LibraryManager;
import com.drarorel.android.cnkimobile.library.re.LibraryPresent;
import com.drarorel.android.cnkimobile.library.re.Presenter;
import com.drarorel.android.cnkimobile.library.re.ReadOption;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.HtmlReadActivity;
import com.drarorel.android.cnkimoble.util.MyLog;

import java.util.Vector;

public class LibraryFragmentRe extends BaseFragmentEx<String, FunctionEx> {
    private LibraryManager mLibraryManager;


    @Override
    public Presenter createPresent() {
        return new LibraryPresent();
    }

    @Override
    public void show(String obj, FunctionEx function) {

    }

    @Override
    public void clear() {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean create) {
        View root;
        // attachToRoot is false because the fragment host adds the returned view to the container
        // itself.
        root = inflater.inflate(R.layout.fragment_library_re, container, false);
        return root;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Uses the application context instead of getActivity(), so the toast does not depend
            // on the fragment being attached.
            case 16:
                Toast.makeText(CnkiApplication.getInstance(), R.string.offprint_downloadfailed, Toast.LENGTH_SHORT).show();
                break;
            // msg.obj is cast to Vector and given to refreshBookList; the "search" extra sets the
            // search key first, and an absent or empty value resets it to null.
            case 1:
                if (msg.obj == null) {
                    break;
                }
                Vector doclist = (Vector) msg.obj;
                Bundle data = msg.getData();
                String search = data.getString("search");
                MyLog.v("offprint", "REFRESHALLBOOK " + search);
                if (TextUtils.isEmpty(search)) {
                    mLibraryManager.setSearchKey(null);
                } else {
                    mLibraryManager.setSearchKey(search);
                }
                mLibraryManager.refreshBookList(doclist);
                break;
            // arg1 carries the selected-item count.
            case 15:
                int n = msg.arg1;
                mLibraryManager.refreshSelectedCount(n);
                break;
            // Refreshes from the manager's current list, with no new data.
            case 2:
                MyLog.v("sort", "refresh = ");
                mLibraryManager.refreshBookList();
                break;
            case 10:
                // Returning here has the same effect as break, since nothing follows the switch.
                if (getActivity() == null) {
                    return;
                }
                if (msg.obj == null) {
                    return;
                }

                mLibraryManager.showPrompt(msg.obj.toString());
                break;
            case 14:
                mLibraryManager.closePrompt();
                break;
            case 4:
                mLibraryManager.dismissDialog();
                break;
            case 13:
                mLibraryManager.deleteComplete();
                break;
            case 3:
                mLibraryManager.dismissDialogOverTime();
                break;
            case 12:
                mLibraryManager.showDialogAutoDismiss();
                break;
            case 11:
                if (getActivity() == null) {
                    return;
                }

                // The payload must be a ReadOption; anything else is ignored.
                if (msg.obj == null || !(msg.obj instanceof ReadOption)) {
                    return;
                }

                mLibraryManager.openOptionWindown((ReadOption) msg.obj);
                break;
            case 5:
                if (getActivity() == null) {
                    return;
                }

                if (msg.obj == null) {
                    return;
                }

                Intent intent = new Intent(getActivity(), HtmlReadActivity.class);
                intent.putExtra("url", msg.obj.toString());
                MyLog.v("html", "url = " + msg.obj.toString());
                // REORDER_TO_FRONT brings an existing HtmlReadActivity forward rather than
                // stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            // Payload is an Object[] of at least 5: [0] an Activity, then sd name, file name,
            // image url and share url; null entries 1 to 4 pass on as null strings.
            case 7:
                if (getActivity() == null) {
                    return;
                }

                if (msg.obj == null) {
                    return;
                }

                if (!(msg.obj instanceof Object[])) {
                    return;
                }

                Object[] objs = (Object[]) msg.obj;

                if (objs.length < 5) {
                    return;
                }

                String sdName = null;
                String fileName = null;
                String imgUrl = null;
                String shareUrl = null;

                if (objs[1] != null) {
                    sdName = objs[1].toString();
                }

                if (objs[2] != null) {
                    fileName = objs[2].toString();
                }

                if (objs[3] != null) {
                    imgUrl = objs[3].toString();
                }

                if (objs[4] != null) {
                    shareUrl = objs[4].toString();
                }

                // objs[0] is cast without a check, so it must be an Activity or null.
                mLibraryManager.showSharedDialog((Activity) objs[0], sdName, fileName, imgUrl, shareUrl);
                break;
            case 6:
                if (msg.obj == null) {
                    return;
                }
                mLibraryManager.openSharedUrlApp(msg.obj.toString());
                break;
            // Same payload layout as case 7, shown through showSharePicDialog; it reuses variables
            // declared in case 7 because all cases share one switch scope.
            case 8:
                if (getActivity() == null) {
                    return;
                }

                if (msg.obj == null) {
                    return;
                }

                if (!(msg.obj instanceof Object[])) {
                    return;
                }

                objs = (Object[]) msg.obj;

                if (objs.length < 5) {
                    return;
                }

                sdName = null;
                fileName = null;
                imgUrl = null;
                shareUrl = null;

                if (objs[1] != null) {
                    sdName = objs[1].toString();
                }

                if (objs[2] != null) {
                    fileName = objs[2].toString();
                }

                if (objs[3] != null) {
                    imgUrl = objs[3].toString();
                }

                if (objs[4] != null) {
                    shareUrl = objs[4].toString();
                }

                mLibraryManager.showSharePicDialog((Activity) objs[0], sdName, fileName, imgUrl, shareUrl);
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Every later message depends on this handler, and handleMessage also needs
        // mLibraryManager from initView to be set.
        mHandler = new MyHandler(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // rootView comes from the base fragment, so this must follow super.initView().
        mLibraryManager = new LibraryManager(this, rootView);
    }
}
