/*
 * Merges country names from hotel city update records into the country table of the temporary
 * update database. dealHotelDatas loads the stored rows through getAllCountrys, gives each city
 * record a countryId by matching or appending a Country, and hands only the appended entries to
 * dealBatchDatas for one transactional insert. Each method opens its database from
 * DBOpenUpdateHelper and closes it before returning.
 */
package com.lantalio.atom.hotel.db.update;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lantalio.atom.hotel.db.Country;
import com.lantalio.atom.hotel.model.response.HotelCitysUpdateResult;
import com.lantalio.tools.log.QLog;

import java.util.ArrayList;
import java.util.List;

public class CountryUpdateDBDao {

    /**
     * Returns false only when datas is null or the batch insert fails; when no new country name
     * appears it writes nothing and returns true. Matching goes through List.indexOf, so it rests
     * on Country.equals.
     */
    public boolean dealHotelDatas(ArrayList<HotelCitysUpdateResult.HUCity> datas) {
        boolean isOK = false;
        if (datas != null) {
            ArrayList<Country> countrys = getAllCountrys();
            if (countrys == null) {
                countrys = new ArrayList<>();
            }
            int oldSize = countrys.size();
            for (HotelCitysUpdateResult.HUCity item : datas) {
                if (item != null) {
                    // Records whose countryzh is null or whose action is "d" in any case are
                    // skipped and keep their current countryId.
                    if (item.countryzh != null && !"d".equalsIgnoreCase(item.action)) {
                        Country country = new Country(0, item.countryzh);
                        int index = countrys.indexOf(country);
                        if (index > -1) {
                            item.countryId = countrys.get(index).index;
                        } else {
                            // A new name gets the current list size as its id, the same number
                            // dealBatchDatas writes as its seq: with 3 stored rows, two new names
                            // get 3 and 4, and a later repeat of either in datas matches the
                            // appended entry and reuses its id.
                            item.countryId = countrys.size();
                            countrys.add(country);
                        }
                    }
                }
            }
            // oldSize marks where the appended entries begin, so only those reach the database.
            if (countrys.size() == oldSize) {
                isOK = true;
            } else {
                isOK = dealBatchDatas(oldSize, countrys);
            }
        }
        return isOK;
    }

    /**
     * Inserts datas from fromIndex to the end, writing each position as the seq column. The
     * transaction is marked successful only after the loop, so an exception thrown inside it is
     * logged, rolls every insert back and yields false; the database is closed in both cases.
     */
    public boolean dealBatchDatas(int fromIndex, List<Country> datas) {
        boolean isOK = false;
        if (datas == null) {
            return isOK;
        }

        SQLiteDatabase db = DBOpenUpdateHelper.getInstance().getWritableDatabase();
        if (db.isOpen()) {
            // 开启事务
            db.beginTransaction();
            try {
                for (int i = fromIndex; i < datas.size(); i++) {
                    Country item = datas.get(i);
                    ContentValues vas = new ContentValues();
                    vas.put("seq", i);
                    vas.put("country", item.countryName);
                    db.insert("country", null, vas);
                }
                db.setTransactionSuccessful();
                isOK = true;
            } catch (Exception e) {
                QLog.e(e);
                isOK = false;
            } finally {
                db.endTransaction();
                db.close();
            }
        }
        return isOK;
    }

    private static CountryUpdateDBDao instance;
    private CountryUpdateDBDao(){}
    public static CountryUpdateDBDao getInstance() {
        if (instance == null) {
            synchronized (CountryUpdateDBDao.class){
                if (instance == null) {
                    instance = new CountryUpdateDBDao();
                }
            }
        }
        return instance;
    }

    /**
     * Reads every row of the country table, giving an empty list for an empty table; on an error
     * it logs and returns the rows read so far.
     */
    private ArrayList<Country> getAllCountrys() {
        SQLiteDatabase db = DBOpenUpdateHelper.getInstance().getReadableDatabase();
        ArrayList<Country> countrys = new ArrayList<>();
        Cursor cursor = null;
        if (db != null) {
            try {
                String sql = "select * from country";
                cursor = db.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    Country country = cursor2Obj(cursor);
                    countrys.add(country);
                }
            } catch (Exception e) {
                QLog.e(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
        }
        return countrys;
    }

    /**
     * Maps the seq column to index and the country column to countryName.
     */
    public Country cursor2Obj(Cursor cursor) {
        Country country = new Country();
        country.index = cursor.getInt(cursor.getColumnIndex("seq"));
        country.countryName = cursor.getString(cursor.getColumnIndex("country"));
        return country;
    }
}
