package com.galmetra.android.defaults.activity.tmc;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.uc.api.UcService;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;

import java.util.function.BooleanSupplier;

import app.exam.StartLogin;
import stub.server.StubServer;

/**
 * What the tests of the tmc part share: the server stand-in with the start's login
 * (lbox/zhangsan), and the logged-in user as the start keeps it (WelcomeModel sets it on
 * MainApplication after the login).
 */
public final class TmcPartServer {

    private static StubServer server;

    private TmcPartServer() {
    }

    public static synchronized StubServer start() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = StartLogin.startAndLogin();
        MainApplication.setUserInfo(ServiceManager.getService(UcService.class).getUserInfo().toBlocking().first());
        return server;
    }

    /** Runs the main looper until the condition holds, for at most twenty seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        AppStart.waitFor(condition, 20000);
    }

    /** A list's rows once it holds count of them (header and footer views aside). */
    public static ListAdapter rows(ListView list, int count) throws InterruptedException {
        waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count);
        return list.getAdapter();
    }

    /** Taps the row at position (counted after the header views). */
    public static void tap(ListView list, int position) {
        int at = position + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(at, null, list), at, list.getAdapter().getItemId(at));
    }
}
