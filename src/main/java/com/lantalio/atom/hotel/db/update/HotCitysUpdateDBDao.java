/*
 * Rebuilds the hot-city table from a server result and records that result's version in the shared
 * version table. A single instance is obtained through getInstance. insertAll does all of its work
 * in one transaction: it drops and recreates the table, inserts the domestic and international
 * lists with their type codes, and then inserts or updates the version row. A failure rolls the
 * whole transaction back and returns false. The database is closed before insertAll returns.
 */
package com.lantalio.atom.hotel.db.update;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lantalio.atom.hotel.model.response.HotCitysResult;
import com.lantalio.framework.suggestion.SimpleCity;
import com.lantalio.tools.ArrayUtils;
import com.lantalio.tools.log.QLog;

public class HotCitysUpdateDBDao {
    private static HotCitysUpdateDBDao instance;

    private final String TABLENAME = "hotcitys";
    /**
     * Key of this table's row in the version table.
     */
    private final String HOTCITYVER = "hotcv";
    // 热门国内
    public static final int CITY_TYPE_HD = 3;
    // 热门国际
    public static final int CITY_TYPE_HI = 4;

    private final String CITY_TYPE = "type";
    private final String CITY_NAME = "cname";
    private final String CITY_COUNTRY = "country";
    private final String CITY_URL = "curl";

    /**
     * Creates the instance on first call, rechecking under the class lock so that two racing first
     * calls still share one object.
     */
    public static HotCitysUpdateDBDao getInstance() {
        if (instance == null) {
            synchronized (HotCitysUpdateDBDao.class) {
                if (instance == null) {
                    instance = new HotCitysUpdateDBDao();
                }
            }
        }
        return instance;
    }

    private HotCitysUpdateDBDao() {

    }

    /**
     * Returns false for null data or on any exception; true only after the transaction is marked
     * successful.
     */
    public boolean insertAll(HotCitysResult.HotCitysData data) {
        boolean isOK = false;
        if (data == null) {
            return isOK;
        }
        SQLiteDatabase db = DBOpenUpdateHelper.getInstance().getWritableDatabase();
        if (db != null) {
            db.beginTransaction();
            // Dropping and recreating means the table holds only the rows of this call, never a
            // merge with older data.
            db.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
            db.execSQL("CREATE TABLE " + TABLENAME + " (" + CITY_TYPE + " integer, " + CITY_NAME + " text, " + CITY_COUNTRY + " text, " + CITY_URL
                    + " text)");

            Cursor cursor = null;
            try {
                // 2.对TABLENAME插入所有记录
                if (!ArrayUtils.isEmpty(data.hCityd)) {
                    for (SimpleCity item : data.hCityd) {

                        // Domestic entries get type 3 and international entries type 4 (below), so
                        // readers can split them by the type column.
                        db.insert(TABLENAME, null, getContentValues(item, CITY_TYPE_HD));
                    }
                }
                if (!ArrayUtils.isEmpty(data.hCityi)) {
                    for (SimpleCity item : data.hCityi) {
                        db.insert(TABLENAME, null, getContentValues(item, CITY_TYPE_HI));
                    }
                }
                // 3.更新或者插入version表中TABLENAME对应的version值
                int ver = -1;
                // Column 1 of the version row is read as the stored version; -1 stays only when no
                // row exists, which selects insert over update.
                cursor = db.rawQuery("select * from version where name=?", new String[] {HOTCITYVER});
                if (cursor.moveToFirst()) {
                    ver = cursor.getInt(1);
                }
                if (ver == -1) {
                    db.execSQL("insert into version(name,value) values('" + HOTCITYVER + "',?)", new Object[] {data.ver});
                } else {
                    db.execSQL("update version set value=? where name=?", new Object[] {data.ver, HOTCITYVER});
                }
                db.setTransactionSuccessful();
                isOK = true;
            } catch (Exception e) {
                QLog.e(e);
                isOK = false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // Ending the transaction without setTransactionSuccessful discards the drop,
                // create and inserts together.
                db.endTransaction();
                db.close();
            }
        }
        return isOK;
    }

    /**
     * 将SimpleCity封装转换成ContentValues
     */
    private ContentValues getContentValues(SimpleCity hotcity, int type) {
        // searchKey is stored in the curl column; the type comes from the caller.
        ContentValues values = new ContentValues();
        values.put(CITY_TYPE, type);
        values.put(CITY_NAME, hotcity.cityName);
        values.put(CITY_COUNTRY, hotcity.country);
        values.put(CITY_URL, hotcity.searchKey);
        return values;
    }
}
