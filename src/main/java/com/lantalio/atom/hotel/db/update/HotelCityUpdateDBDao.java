/*
 * Applies incremental server changes to the hcitys table, which keeps cities in display order
 * through a floating-point seq column. batchDealUpdateData compares the stored "hv" version,
 * forwards the list to CountryUpdateDBDao, then loads all seq values in ascending order. It
 * applies each create, update or delete action in list order, keeping that in-memory list matching
 * the table so that later positions refer to the current order. It writes the new version last,
 * inside the same transaction. getCount and getTableVersion each open and close their own readable
 * database.
 */
package com.lantalio.atom.hotel.db.update;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lantalio.atom.hotel.db.HotelCity;
import com.lantalio.atom.hotel.model.response.HotelCitysUpdateResult;
import com.lantalio.tools.ArrayUtils;
import com.lantalio.tools.log.QLog;

import java.util.ArrayList;

public class HotelCityUpdateDBDao {
    /**
     * Smallest gap between neighbouring seq values that still allows a midpoint insert; smaller
     * gaps trigger renumbering first.
     */
    private static final double MINI_ACCURACY = 0.0000019073486328125;

    private static HotelCityUpdateDBDao instance;

    private HotelCityUpdateDBDao() {

    }

    public static HotelCityUpdateDBDao getInstance() {
        if (instance == null) {
            synchronized (HotelCityUpdateDBDao.class) {
                if (instance == null) {
                    instance = new HotelCityUpdateDBDao();
                }
            }
        }
        return instance;
    }

    /**
     * These row helpers run on the caller's database, so they take part in its open transaction.
     */
    protected void insertHCity(SQLiteDatabase db, HotelCity city) {
        db.insert("hcitys", null, getContentValues(city));
    }

    protected void updateHCity(SQLiteDatabase db, HotelCity city) {
        db.update("hcitys", getContentValues(city), "seq=?", new String[] {String.valueOf(city.seq)});
    }

    /**
     * Returns 0 if the database is unavailable or the query fails.
     */
    public int getCount() {
        SQLiteDatabase db = DBOpenUpdateHelper.getInstance().getReadableDatabase();
        int count = 0;
        if (db != null) {
            Cursor c = null;
            try {
                c = db.rawQuery("select count(*) from hcitys", null);
                if (c.moveToFirst()) {
                    count = c.getInt(0);
                }
            } catch (Exception e) {
                QLog.e(e);
            } finally {
                if (c != null) {
                    c.close();
                }
                db.close();
            }
        }
        return count;
    }

    /**
     * Reads column 1 of the version row named "hv"; 0 when the row is missing or the query fails.
     */
    public int getTableVersion() {
        int ver = 0;
        SQLiteDatabase db = DBOpenUpdateHelper.getInstance().getReadableDatabase();
        if (db != null) {
            Cursor c = null;
            try {
                c = db.rawQuery("select * from version where name=?", new String[] {"hv"});
                if (c.moveToFirst()) {
                    ver = c.getInt(1);
                }
            } catch (Exception e) {
                QLog.e(e);
            } finally {
                if (c != null) {
                    c.close();
                }
                db.close();
            }
        }
        return ver;
    }

    protected void deleteHCity(double seq, SQLiteDatabase db) {
        db.execSQL("delete from hcitys where seq=?", new Object[] {seq}); // delete
    }

    /**
     * 将HCity封装转换成ContentValues
     */
    public ContentValues getContentValues(HotelCity city) {
        ContentValues values = new ContentValues();
        values.put("seq", city.seq);
        values.put("cname", city.cname);
        values.put("ename", city.ename);
        values.put("qpy", city.qpy);
        values.put("jpy", city.jpy);
        values.put("curl", city.cUrl);
        values.put("alias", city.alias);
        values.put("alias_qpy", city.alias_qpy);
        values.put("alias_jpy", city.alias_jpy);
        // The country is stored as its index value, not as a name.
        values.put("country", city.country.index);
        return values;
    }

    /**
     * An empty or null list returns false without touching the table; a matching stored version
     * returns true with no changes. Each item's seq is a position in the current order, not a
     * stored seq value. Any exception, such as a position beyond the list, rolls back every action
     * and the version, and returns false.
     */
    public boolean batchDealUpdateData(ArrayList<HotelCitysUpdateResult.HUCity> cityList, int version) {
        boolean result = false;
        if (!ArrayUtils.isEmpty(cityList)) {
            // getTableVersion opens and closes its own database before the writable one is
            // obtained below.
            if (getTableVersion() == version) {// 版本相同用缓存数据
                return true;
            }
            CountryUpdateDBDao.getInstance().dealHotelDatas(cityList);
            // 批量处理
            SQLiteDatabase db = DBOpenUpdateHelper.getInstance().getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                try {
                    // 获取所有数据的seq
                    ArrayList<Double> allIndexs = getAllIndexs(db);

                    Double seqCur;
                    HotelCity cur;

                    double indexMinus;
                    double index0;
                    double index1;

                    for (HotelCitysUpdateResult.HUCity curCity : cityList) {
                        cur = curCity.transformData();
                        seqCur = 0.0;
                        if ("c".equalsIgnoreCase(curCity.action)) {// 新增
                            if (allIndexs.size() == 0) {
                                // With an empty table the position itself becomes the first seq.
                                seqCur = (double) curCity.seq;// 起始起始位置
                            } else {
                                if (curCity.seq == 0) {// 如果left为0，那么位于第0个位置 起始
                                    // Position 0 goes one below the current first seq.
                                    seqCur = allIndexs.get(0) - 1;
                                } else {
                                    if (curCity.seq >= allIndexs.size()) {// 如果left大于已有个数，直接写在末尾
                                        // A position at or past the end goes one above the last
                                        // seq.
                                        seqCur = allIndexs.get(allIndexs.size() - 1) + 1;
                                    } else {// 查询当前位置前后两条记录的index，去平均,判断精度是否足够，不够的话，往后面依次加上index
                                        index0 = allIndexs.get(curCity.seq - 1);
                                        index1 = allIndexs.get(curCity.seq);
                                        indexMinus = index1 - index0;
                                        if (indexMinus < MINI_ACCURACY) {
                                            // Example: neighbours 1.0 and 1.000001 are too close,
                                            // so every row above 1.0 moves up by 1. The gap
                                            // becomes about 1.000001, and the midpoint comes out
                                            // near 1.5000005.
                                            db.execSQL("update hcitys set seq=seq+1 where seq>?", new Object[] {index0});
                                            // 同时更新allIndexs
                                            for (int i = curCity.seq; i < allIndexs.size(); i++) {
                                                allIndexs.set(i, allIndexs.get(i) + 1);
                                            }
                                            index1 = index1 + 1;
                                        }
                                        // Midpoint of the neighbours. Example: list [1.0, 2.0,
                                        // 3.0] with position 1 gives 1.5, and the list becomes
                                        // [1.0, 1.5, 2.0, 3.0].
                                        seqCur = index0 / 2 + index1 / 2;
                                    }
                                }
                            }
                            cur.seq = seqCur;
                            // Inserting at this position shifts later positions right, matching
                            // the new table order; a position past the end appends.
                            allIndexs.add(Math.min(curCity.seq, allIndexs.size()), seqCur);
                            this.insertHCity(db, cur);
                        } else if ("u".equalsIgnoreCase(curCity.action)) {// 修改
                            // An update keeps the row's existing seq, so its order is unchanged
                            // and the row is overwritten in place.
                            seqCur = allIndexs.get(curCity.seq);
                            cur.seq = seqCur;// 是覆盖不是新增
                            this.updateHCity(db, cur);
                        } else if ("d".equalsIgnoreCase(curCity.action)) {// 删除
                            // Removing the entry from the list shifts later positions left,
                            // matching the table after the delete.
                            seqCur = allIndexs.remove(curCity.seq);
                            cur.seq = seqCur;// 是覆盖不是新增
                            this.deleteHCity(seqCur, db);
                        }
                    }
                    // The new version is written only after every action succeeded, and it is
                    // committed together with them.
                    db.execSQL("update version set value=? where name=?", new Object[] {version, "hv"});
                    db.setTransactionSuccessful();
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    result = false;
                } finally {
                    db.endTransaction();
                    db.close();
                }
            }
        }
        return result;
    }

    /**
     * Uses the caller's database and does not close it; on a query error it logs and returns
     * whatever was read so far.
     */
    protected ArrayList<Double> getAllIndexs(SQLiteDatabase db) {
        ArrayList<Double> tmpIndexs = new ArrayList<Double>();
        Cursor c = null;
        try {
            String sql = "select seq from hcitys order by seq asc";
            c = db.rawQuery(sql, null);
            while (c != null && c.moveToNext()) {
                tmpIndexs.add(c.getDouble(0));
            }
        } catch (Exception e) {
            QLog.e(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return tmpIndexs;
    }

}
