/*
 * Contract for multi-choice filter items: a display name, a server filter value, and a factory
 * building items from both.
 */
package com.lantalio.atom.hotel.filter;

public interface HotelFilterItem<T> {
    /**
     * name 用于展示
     */
    public String getName();

    /**
     * value 服务器传递的筛选值
     */
    public String getValue();

    /**
     * 按给定的name和value创建实例
     */
    public T newInstance(String name, String value);
}
