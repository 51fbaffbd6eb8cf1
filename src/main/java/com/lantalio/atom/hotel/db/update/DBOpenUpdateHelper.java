/*
 * Provides one shared SQLite helper for hotel_temp.db at schema version 11, the working copy that
 * the update DAOs write to. Its onCreate and onUpgrade do nothing, so the tables come from initDB,
 * which copies qunar_hotel_v11.db from the app's database directory over the temporary file.
 */
package com.lantalio.atom.hotel.db.update;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lantalio.atom.hotel.db.BaseDBOpenHelper;
import com.lantalio.core.basectx.application.QApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DBOpenUpdateHelper extends BaseDBOpenHelper {

    // 数据库名
    public static final String DBNAME = "hotel_temp.db";
    private static DBOpenUpdateHelper instance = null;
    private DBOpenUpdateHelper(Context context) {
        super(context, DBNAME, null, 11);
    }
    /**
     * Creates the helper once, on the first call, from the application context.
     */
    public static DBOpenUpdateHelper getInstance() {
        if (instance == null) {
            synchronized (DBOpenUpdateHelper.class){
                if (instance == null) {
                    instance = new DBOpenUpdateHelper(QApplication.getContext());
                }
            }
        }
        return instance;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {

    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public static void initDB(){
        File originDBFile = QApplication.getContext().getDatabasePath("qunar_hotel_v11.db");
        File destDBFile = QApplication.getContext().getDatabasePath(DBNAME);
        copyFile(originDBFile, destDBFile);
    }
    /**
     * Replaces destDBFile with a byte copy of originDBFile, read in 5 KB chunks. The destination
     * is deleted before the source is opened, so a missing source leaves no destination at all;
     * I/O errors are printed rather than thrown, and the caller gets no result.
     */
    public static void copyFile(File originDBFile, File destDBFile) {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            if (destDBFile.exists()) {
                destDBFile.delete();
            }
            bis = new BufferedInputStream(new FileInputStream(originDBFile));
            bos = new BufferedOutputStream(new FileOutputStream(destDBFile));
            byte[] conv = new byte[5 * 1024];
            int nRead;
            while ((nRead = bis.read(conv)) != -1) {
                bos.write(conv, 0, nRead);
            }
            bos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing bis in its own try, with bos in the finally, still closes the output stream
            // when closing the input fails.
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
