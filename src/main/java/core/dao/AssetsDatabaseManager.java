/*
 * Process-wide singleton that hands out SQLite databases shipped in assets. On the first request a
 * database is copied into the app's database directory, opened read-write and cached by file name,
 * so later calls reuse the open handle. initManager must run before getManager returns non-null.
 * The synchronized instance methods and closeAllDatabase all lock the same instance, so one
 * monitor guards the cache.
 */
package core.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 随应用打包在 assets 中的数据库：第一次使用时复制到应用的数据库目录，再打开。
 * 使用前需调用 initManager。
 */
public class AssetsDatabaseManager {
    private static final String TAG = "AssetsDatabase";

    private static AssetsDatabaseManager mInstance = null;

    /**
     * Open handles keyed by asset file name; a closed handle found here is replaced by a fresh
     * open.
     */
    private final Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

    private final Context context;

    private AssetsDatabaseManager(Context context) {
        this.context = context;
    }

    public static void initManager(Context context) {
        if (mInstance == null) {
            // Holding the application context keeps the singleton from pinning an Activity; a
            // second initManager call is ignored.
            mInstance = new AssetsDatabaseManager(context.getApplicationContext());
        }
    }

    public static AssetsDatabaseManager getManager() {
        return mInstance;
    }

    /**
     * 打开 assets 中名为 dbfile 的数据库；assets 中没有时返回 null
     */
    public synchronized SQLiteDatabase getDatabase(String dbfile) {
        SQLiteDatabase db = databases.get(dbfile);
        if (db != null && db.isOpen()) {
            return db;
        }
        File file = context.getDatabasePath(dbfile);
        // An existing file is opened as it is, so a newer asset never overwrites a copy already on
        // disk.
        if (!file.exists() && !copyAssetsToFilesystem(dbfile, file)) {
            Log.e(TAG, "no database " + dbfile + " in assets");
            return null;
        }
        db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        databases.put(dbfile, db);
        return db;
    }

    private boolean copyAssetsToFilesystem(String assetsSrc, File des) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetsSrc);
            des.getParentFile().mkdirs();
            out = new FileOutputStream(des);
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            // Deletes a partial copy so the next call does not mistake it for a complete database.
            des.delete();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    public synchronized boolean closeDatabase(String dbfile) {
        SQLiteDatabase db = databases.remove(dbfile);
        if (db != null) {
            db.close();
            return true;
        }
        return false;
    }

    public static void closeAllDatabase() {
        if (mInstance != null) {
            // Same lock as the synchronized instance methods, so getDatabase cannot run while
            // handles are being closed.
            synchronized (mInstance) {
                for (SQLiteDatabase db : mInstance.databases.values()) {
                    db.close();
                }
                mInstance.databases.clear();
            }
        }
    }
}
