/*
 * Looks up city and zone names in a bundled SQLite database obtained from AssetsDatabaseManager.
 * getAllCity lists every CityName in T_City. getCitySort returns the CitySort of the first city
 * whose name contains the given text. getAllArea passes that CitySort to T_Zone as the CityID to
 * list the city's zone names. Every query and cursor read runs inside the shared DBLock monitor,
 * and an empty result is an empty list or empty string, not null.
 */
package core.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import core.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

public class CityDataHelper {

    /**
     * Static monitor held around every query and cursor read in this class, so only one of these
     * lookups uses the shared database handle at a time.
     */
    final static Object DBLock = new Object();

    public static List<String> getAllArea(String city) {
        if (city == null) {
            city = "";
        }

        List<String> list = new ArrayList();
        final String citySort = getCitySort(city);
        MyLogger.d("getAllArea", citySort);
        // An unmatched city gives an empty CitySort, so no zone query is made and the caller gets
        // an empty list.
        if (citySort.equals("")) {
            return list;
        }

        final SQLiteDatabase database = AssetsDatabaseManager.getManager().getDatabase("china_Province_city_zone");
        String[] columns = new String[]{"ZoneName"};
        String[] selectionArgs = new String[]{citySort};
        String table = "T_Zone";
        // The CitySort read from T_City is matched against the CityID column of T_Zone.
        String selection = "CityID=?";
        synchronized (DBLock) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables(table);
            Cursor cursor = qb.query(database, columns, selection, selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                String ZoneName = cursor.getString(cursor.getColumnIndex("ZoneName"));
                list.add(ZoneName);
            }
            cursor.close();
        }

        return list;
    }

    public static List<String> getAllCity() {
        List<String> list = new ArrayList();
        final SQLiteDatabase database = AssetsDatabaseManager.getManager().getDatabase("china_Province_city_zone");
        String[] columns = new String[]{"CityName"};
        String table = "T_City";
        synchronized (DBLock) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables(table);
            Cursor cursor = qb.query(database, columns, null, null, null, null, null);
            while (cursor.moveToNext()) {
                String CityName = cursor.getString(cursor.getColumnIndex("CityName"));
                list.add(CityName);
            }
            cursor.close();
        }

        return list;
    }

    public static String getCitySort(String city) {
        if (city == null) {
            city = "";
        }
        MyLogger.d("getCitySort", city);
        String citySort = "";
        final SQLiteDatabase database = AssetsDatabaseManager.getManager().getDatabase("china_Province_city_zone");
        String[] columns = new String[]{"CityName", "CitySort"};
        // Substring match: city "Su" becomes pattern "%Su%" and matches any name containing it. A
        // null city becomes empty, giving "%%", which matches every non-null name.
        String[] selectionArgs = new String[]{"%" + city + "%"};
        String table = "T_City";
        String selection = "CityName like ?";
        synchronized (DBLock) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables(table);
            Cursor cursor = qb.query(database, columns, selection, selectionArgs, null, null, null);
            MyLogger.d(" getCitySort cursorCount",cursor.getCount()+"");
            // Only the first matching row is read. When several names contain the text, the result
            // depends on row order, because no ORDER BY is given.
            if (cursor.moveToFirst()) {
                citySort = cursor.getString(cursor.getColumnIndex("CitySort"));
                MyLogger.d(" getCitySort",citySort + ";" + cursor.getColumnIndex("CitySort"));
            }
            cursor.close();
        }

        return citySort;
    }
}
