/*
 * Response listing hot search keywords for a city as a tree: data holds Keyword groups, each
 * Keyword has a title and Value entries, and each Value holds Item entries. Value and Item both
 * pair a plain string with a q-prefixed one, and every nested class below data is Serializable.
 */
package com.lantalio.atom.hotel.model.response;

import com.lantalio.patch.model.response.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class HotelHotKeywordsResult extends BaseResult
{
    public static final String TAG = "HotelHotKeywordsResult";
    private static final long serialVersionUID = 1L;

    public HotelHotKeywordsData data;

    public static class HotelHotKeywordsData implements BaseData
    {
        private static final long serialVersionUID = 1L;

        public String city;
        public ArrayList<Keyword> keywords;

    }

    public static class Keyword implements Serializable
    {
        private static final long serialVersionUID = 1L;

        public String title;
        public ArrayList<Value> values;
    }

    public static class Value implements Serializable
    {
        private static final long serialVersionUID = 1L;

        public String name;
        public String qname;
        public ArrayList<Item> items;
    }

    public static class Item implements Serializable
    {
        private static final long serialVersionUID = 1L;

        public String item;
        public String qitem;
    }
}
