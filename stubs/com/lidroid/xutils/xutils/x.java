/*
 * Stand-in for xUtils3's x (shipped here under com.lidroid.xutils.xutils): the entry to the HTTP
 * manager, the view injector and the databases.
 */
package com.lidroid.xutils.xutils;

import android.app.Application;

public final class x {

    private static Application app;
    private static final ViewInjector VIEW = new ViewInjector();

    private x() {
    }

    public static HttpManager http() {
        return HttpManagerImpl.getInstance();
    }

    public static ViewInjector view() {
        return VIEW;
    }

    public static Application app() {
        return app;
    }

    public static DbManager getDb(DbManager.DaoConfig daoConfig) {
        return DbManagerImpl.getInstance(daoConfig);
    }

    public static class Ext {
        public static void init(Application application) {
            app = application;
        }
    }
}
