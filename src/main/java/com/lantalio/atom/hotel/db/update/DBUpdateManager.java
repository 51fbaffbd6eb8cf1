package com.lantalio.atom.hotel.db.update;

import com.lantalio.core.basectx.application.QApplication;
import com.lantalio.patch.util.DataUtils;
import com.lantalio.tools.ArrayUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * copy 的控制
 */
public class DBUpdateManager {
    public static final String NEED_DO_END_COPY = "DBUpdateManager_NEED_DO_END_COPY";
    private static DBUpdateManager singleInstance = null;

    public static DBUpdateManager getInstance() {
        if (singleInstance == null) {
            synchronized (DBUpdateManager.class){
                if (singleInstance == null) {
                    singleInstance = new DBUpdateManager();
                }
            }
        }
        return singleInstance;
    }

    private DBUpdateManager() {}
    /**
     * Shared queue. The head is the running task and is removed only after it finishes, so tasks
     * run one at a time in insertion order.
     */
    private static final LinkedList<TimerTask> tasks = new LinkedList<>();

    public void addTask(TimerTask task) {
        synchronized (tasks){
            // 临时文件是没有的时候，才补一次copy
            File newFile = QApplication.getContext().getDatabasePath(DBOpenUpdateHelper.DBNAME);
            // Copies the main database only when no task is queued and no temporary file exists,
            // so queued work never loses its copy.
            if (ArrayUtils.isEmpty(tasks) && !newFile.exists()) {
                DBOpenUpdateHelper.initDB();
            }
            tasks.add(task);
        }
    }

    /**
     * 重命名文件
     *
     * @param oldFile 原来的文件
     * @param newFile 新的文件
     * @return --true：重命名成功,false:重命名失败
     */
    public static synchronized boolean renameFile(File oldFile, File newFile) {
        boolean result = false;
        // Returns false when oldFile is null or missing. An existing target is deleted first
        // because renameTo may fail onto an existing file.
        if (oldFile != null && oldFile.exists()) {
            if (newFile.exists()) {
                newFile.delete();
            }
            result = oldFile.renameTo(newFile);
        }
        return result;
    }

    // 一秒后判断task是否全部完成且临时文件存在，记录是否需要最后的copy
    private void checkEnd() {
        // Runs once, 1000 ms later, on a new Timer thread that ends after it. The flag is true only
        // if the queue is still empty and hotel_temp.db still exists at that moment.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                boolean needEnd = false;
                if (ArrayUtils.isEmpty(tasks)) {
                    File tempDBFile = QApplication.getContext().getDatabasePath(DBOpenUpdateHelper.DBNAME);
                    needEnd = tempDBFile.exists();
                }
                DataUtils.getInstance();
                DataUtils.putPreferences(NEED_DO_END_COPY, needEnd);
                timer.cancel();
            }
        }, 1000);
    }

    //最后调用的这个方法，之后数据完全就检查完可以用了
    public void doEndCopy(){
        File tempDBFile = QApplication.getContext().getDatabasePath(DBOpenUpdateHelper.DBNAME);
        if (tempDBFile.exists()) {
            File destDBFile = QApplication.getContext().getDatabasePath("qunar_hotel_v11.db");
            renameFile(tempDBFile, destDBFile);
            // After a successful rename this finds nothing. If the rename failed it removes the
            // temporary copy only while the main database is still there, so the data survives.
            if (destDBFile.exists()) {
                tempDBFile.delete();
            }
        }
    }

    private void onTaskComplete(TimerTask task) {
        synchronized (tasks) {
            tasks.remove(task);
            checkTask();
        }
    }

    /**
     * Starts a worker for the head task. On completion the task is removed and checkTask runs
     * again, chaining through the queue until it is empty, then checkEnd records the flag.
     */
    public void checkTask() {
        synchronized (tasks) {
            if (tasks.size() > 0) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        TimerTask task = tasks.get(0);
                        task.run();
                        onTaskComplete(task);
                    }
                });
                thread.start();
            } else {
                checkEnd();
            }
        }
    }
}
