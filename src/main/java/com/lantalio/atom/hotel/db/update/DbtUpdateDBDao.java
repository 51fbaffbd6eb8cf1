/*
 * Stores and reads dbt records keyed by a model string in the dbt table of the temporary update
 * database. insert creates the table when absent and calls getDbt to choose between updating the
 * model's row and inserting a new one, all inside one transaction. getDbt runs a parameterized
 * query and maps the first match through cursor2Obj, while getContentValues maps a record the
 * other way.
 */
package com.lantalio.atom.hotel.db.update;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lantalio.atom.hotel.model.response.DbtResult;
import com.lantalio.tools.log.QLog;

public class DbtUpdateDBDao {

    /**
     * Table and column names shared by the query, the update where clause and both mapping
     * methods.
     */
    private static final String TABLENAME = "dbt";
    private static final String MODEL = "model";
    private static final String TITLE1 = "title1";
    private static final String TITLE2 = "title2";
    private static final String CONTENT = "content";
    private static final String EXT = "ext";
    private static final String VER = "ver";
    private static DbtUpdateDBDao instance;


    private DbtUpdateDBDao() {
    }

    public static DbtUpdateDBDao getInstance() {
        if (instance == null) {
            synchronized (DbtUpdateDBDao.class) {
                if (instance == null) {
                    instance = new DbtUpdateDBDao();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false without opening the database when dbt is null, its content is empty or model
     * is empty. A row counts as present only when getDbt returns it, and getDbt drops rows with
     * empty content, so such a row leads to a fresh insert for the same model instead of an
     * update.
     */
    public boolean insert(DbtResult.Dbt dbt, String model) {
        boolean result = false;
        if (dbt != null && !TextUtils.isEmpty(dbt.content) && !TextUtils.isEmpty(model)) {
            SQLiteDatabase db = DBOpenUpdateHelper.getInstance().getWritableDatabase();
            if (db != null) {
                // 开启事务
                db.beginTransaction();
                try {
                    db.execSQL("CREATE TABLE IF NOT EXISTS dbt (model text, title1 text, title2 text, content text, ext text, ver integer)");
                    // needCloseDB is false so the lookup leaves open the helper's database, which
                    // this transaction is still using.
                    DbtResult.Dbt item = getDbt(model, false);
                    if (item != null) {
                        db.update(TABLENAME, getContentValues(dbt, model), MODEL + "=?", new String[]{model});
                    } else {
                        db.insert(TABLENAME, null, getContentValues(dbt, model));
                    }
                    db.setTransactionSuccessful();
                    result = true;
                } catch (Exception e) {
                    QLog.e(e);
                    result = false;
                } finally {
                    db.endTransaction();
                    db.close();
                }
            }
        }
        return result;
    }

    // needCloseDB 查询后是否关闭数据库
    public DbtResult.Dbt getDbt(String model, boolean needCloseDB) {
        DbtResult.Dbt result = null;
        SQLiteDatabase db = DBOpenUpdateHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            try {
                String sql = "select * from " + TABLENAME + " where " + MODEL + "=?";
                cursor = db.rawQuery(sql, new String[]{model});
                // Reads at most the first row.
                if (cursor.moveToFirst()) {
                    result = cursor2Obj(cursor);
                }
            } catch (Exception e) {
                QLog.e(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (needCloseDB) {
                    db.close();
                }
            }
        }
        if (result != null && TextUtils.isEmpty(result.content)) {
            result = null;
        }
        return result;
    }

    /**
     * Leaves model unread; the ext column goes into extN.
     */
    private DbtResult.Dbt cursor2Obj(Cursor cursor) {
        DbtResult.Dbt dbt = new DbtResult.Dbt();
        dbt.title1 = cursor.getString(cursor.getColumnIndex(TITLE1));
        dbt.title2 = cursor.getString(cursor.getColumnIndex(TITLE2));
        dbt.content = cursor.getString(cursor.getColumnIndex(CONTENT));
        dbt.extN = cursor.getString(cursor.getColumnIndex(EXT));
        dbt.ver = cursor.getInt(cursor.getColumnIndex(VER));
        return dbt;
    }

    private ContentValues getContentValues(DbtResult.Dbt dbt, String model) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MODEL, model);
        contentValues.put(TITLE1, dbt.title1);
        contentValues.put(TITLE2, dbt.title2);
        contentValues.put(CONTENT, dbt.content);
        contentValues.put(EXT, dbt.extN);
        contentValues.put(VER, dbt.ver);
        return contentValues;
    }
}
