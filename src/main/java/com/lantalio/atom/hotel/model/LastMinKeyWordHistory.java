/*
 * Keeps a process-wide list of at most three recent search keywords, newest first, and writes it
 * back through QHistory after each change. The single instance is loaded lazily from QHistory, and
 * an empty one is used if loading throws.
 */
package com.lantalio.atom.hotel.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.lantalio.framework.suggestion.SimpleCity;

import java.util.LinkedList;

/**
 * 关键字搜索历史记录
 */
public class LastMinKeyWordHistory implements IHistory<String> {
    private static final int MAX_COUNT = 3;
    private static LastMinKeyWordHistory instance;
    private final LinkedList<String> histories = new LinkedList<String>();

    /**
     * 读取关键字搜索记录
     */
    public static LastMinKeyWordHistory getInstance() {
        if (instance == null) {
            synchronized (LastMinKeyWordHistory.class) {
                if (instance == null) {
                    try {
                        // Any exception while loading, including a missing or unreadable saved
                        // record, falls back to a new empty history.
                        instance = (LastMinKeyWordHistory) QHistory
                                .loadHistory(LastMinKeyWordHistory.class);
                    } catch (Exception e) {
                        instance = new LastMinKeyWordHistory();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * 清除关键字查询记录
     */
    public void clear() {
        histories.clear();
        QHistory.saveHistory(this);
    }

    /**
     * 搜索关键字记录的数量
     */
    public int getCount() {
        return histories.size();
    }

    /**
     * 添加关键字记录
     */
    public void addHistory(String keyword) {
        // A keyword that is already present is removed first, so a repeated search moves it to the
        // front instead of appearing twice.
        if (histories.contains(keyword)) {
            histories.remove(keyword);
        }

        // This trims to two entries before the insert, keeping the size at most MAX_COUNT. For
        // example, [a,b,c] plus d gives [d,a,b], and [a,b,c] plus b gives [b,a,c].
        while (histories.size() >= MAX_COUNT) {
            histories.removeLast();
        }

        histories.addFirst(keyword);
        QHistory.saveHistory(this);
    }

    /**
     * 获取历史关键字记录
     */
    public LinkedList<String> getHistories() {
        // The live list is returned; changes a caller makes to it are not saved until the next
        // clear or addHistory.
        return histories;
    }

    @JSONField(serialize = false, deserialize = false)
    public String getHistoryName() {
        return SimpleCity.class.getSimpleName();
    }

    @JSONField(serialize = false, deserialize = false)
    public int getHistoryVersion() {
        return 1;
    }

}
