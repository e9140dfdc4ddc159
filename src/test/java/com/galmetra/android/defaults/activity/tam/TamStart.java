package com.galmetra.android.defaults.activity.tam;

import android.app.Activity;
import android.content.Intent;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.uc.api.UcService;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.TbcListView;

import app.exam.StartLogin;
import stub.server.StubServer;

/**
 * What the activity (tam) tests share: the server stand-in, the start's login as zhangsan (u1001,
 * the manager of act1) and the user that the start then reads (UcService.getUserInfo), and bounded
 * waits for the screens' lists and pages.
 */
final class TamStart {

    private TamStart() {
    }

    static StubServer start() throws Exception {
        StubServer server = StartLogin.startAndLogin();
        MainApplication.setUserInfo(ServiceManager.getService(UcService.class).getUserInfo().toBlocking().first());
        return server;
    }

    /** The start and the user as a rule, for each test; the user forgotten after it. */
    static final class Started extends AppStart.Server {

        Started() {
            super(TamStart::start);
        }

        @Override
        protected void after() {
            super.after();
            MainApplication.setUserInfo(null);
        }
    }

    /** Runs the main looper until the condition holds (bounded). */
    static void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        AppStart.waitFor(() -> {
            try {
                return condition.call();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The list's adapter once its first load has come in (an empty list keeps one placeholder row). */
    static BaseListViewAdapter<?> loaded(Activity activity, int listId) throws Exception {
        final TbcListView list = (TbcListView) activity.findViewById(listId);
        until(() -> list.getAdapter() != null && adapter(list).getItem(0) != null);
        return adapter(list);
    }

    static BaseListViewAdapter<?> adapter(TbcListView list) {
        android.widget.ListAdapter adapter = list.getAdapter();
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return (BaseListViewAdapter<?>) adapter;
    }

    /** The page that the screen opened next. */
    static Intent next(Activity activity) throws Exception {
        return AppStart.nextPage(activity);
    }
}
