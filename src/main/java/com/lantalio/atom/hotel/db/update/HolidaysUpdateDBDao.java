/*
 * Replaces the holidays table of the temporary update database with a downloaded holiday list and
 * records its version. insertAll drops and recreates the table, inserts each holiday through
 * getContentValues, then writes datas.ver into the version table under the name holidayVer, all in
 * one transaction on a database it closes before returning.
 */
package com.lantalio.atom.hotel.db.update;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lantalio.atom.hotel.model.response.HolidaysResult;
import com.lantalio.tools.ArrayUtils;
import com.lantalio.tools.log.QLog;

public class HolidaysUpdateDBDao {

    private final String TABLENAME = "holidays";
    public static final String WILLREST = "willRest";
    public static final String WORKDAYS = "workdays";
    public static final int JIA = 0;
    public static final int ZHEN = 1;
    private final String DATE = "date";
    private final String TITLE = "title";
    private final String DURATION = "duration";
    private final String MAIN = "main";
    private final String HOLIDAYVER = "holidayVer";


    private static HolidaysUpdateDBDao instance;

    private HolidaysUpdateDBDao() {
    }

    public static HolidaysUpdateDBDao getInstance() {
        if (instance == null) {
            synchronized (HolidaysUpdateDBDao.class){
                if (instance == null) {
                    instance = new HolidaysUpdateDBDao();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false without opening the database when datas is null or its holiday list is empty,
     * so an empty download leaves the stored holidays untouched.
     */
    public boolean insertAll(HolidaysResult.HolidayData datas) {
        boolean result = false;
        if (datas != null && !ArrayUtils.isEmpty(datas.holidays)) {
            SQLiteDatabase db = DBOpenUpdateHelper.getInstance().getWritableDatabase();
            if (db != null) {
                // 开启事务
                db.beginTransaction();
                // The drop runs inside the transaction, so it is undone together with the inserts
                // when the transaction ends without being marked successful.
                db.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
                db.execSQL("CREATE TABLE " + TABLENAME + " (" + DATE + " text, " + TITLE + " text, " + DURATION + " integer, "
                        + WILLREST + " integer, " + WORKDAYS + " text, " + MAIN + " text)");
                Cursor cursor = null;
                try {
                    for (HolidaysResult.Holiday data : datas.holidays) {
                        db.insert(TABLENAME, null, getContentValues(data));
                    }
                    // -1 means no holidayVer row was found; otherwise the stored value is read
                    // from the second column, index 1, of the matching row.
                    int oldVer = -1;
                    String sql = "select * from version where name=?";
                    cursor = db.rawQuery(sql, new String[]{HOLIDAYVER});
                    if (cursor.moveToFirst()) {
                        oldVer = cursor.getInt(1);
                    }
                    String sql1;
                    // Inserts the holidayVer row when none was found and updates its value
                    // otherwise.
                    if (oldVer == -1) {
                        sql1 = "insert into version(name,value) values('" + HOLIDAYVER + "',?)";
                        db.execSQL(sql1, new Object[]{datas.ver});
                    } else {
                        sql1 = "update version set value=? where name=?";
                        db.execSQL(sql1, new Object[]{datas.ver, HOLIDAYVER});
                    }

                    db.setTransactionSuccessful();
                    result = true;
                } catch (Exception e) {
                    QLog.e(e);
                    result = false;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.endTransaction();
                    db.close();
                }
            }
        }
        return result;
    }

    /**
     * willRest is stored as 1 or 0 in an integer column; the other fields are copied as they are.
     */
    private ContentValues getContentValues(HolidaysResult.Holiday data) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DATE, data.date);
        contentValues.put(TITLE, data.title);
        contentValues.put(DURATION, data.duration);
        contentValues.put(MAIN, data.main);
        contentValues.put(WILLREST, data.willRest ? 1 : 0);
        contentValues.put(WORKDAYS, data.workdays);
        return contentValues;
    }
}
