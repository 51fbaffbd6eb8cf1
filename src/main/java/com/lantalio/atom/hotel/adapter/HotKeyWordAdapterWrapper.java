package com.lantalio.atom.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.lantalio.atom.hotel.model.response.HotelListResult.HotKeyWord;
import com.lantalio.atom.hotel.model.response.HotelListResult.KeyWord;
import com.lantalio.atom.hotel.view.HotelHotKeyWordsView;
import com.lantalio.framework.adapterwrapper.AdapterWrapper;
import com.lantalio.tools.ArrayUtils;

import java.util.List;

/**
 * @description 热门关键字封装Adapter
 */
public class HotKeyWordAdapterWrapper extends AdapterWrapper {
    private String choosedKey;
    private List<KeyWord> words;
    private int keywordPosition;
    private HotelHotKeyWordsView hotelHotKeyWordsView;

    public HotKeyWordAdapterWrapper(Context context, ListAdapter wrapped, HotKeyWord hotKeyWord,
                                    HotelHotKeyWordsView.HotKeyWordItemClickListener hotKeyWordItemClickListener) {
        super(wrapped);

        // With a null hotKeyWord, words stays null and the wrapper adds no row.
        if(null != hotKeyWord) {
            words = hotKeyWord.keywords;
            choosedKey = hotKeyWord.curSelected;
            keywordPosition = hotKeyWord.position;
        }

        // The keyword view is always built, so keywords that setData brings later have a row to
        // show in; it gets data here only when keywords exist at construction.
        hotelHotKeyWordsView = new HotelHotKeyWordsView(context);
        hotelHotKeyWordsView.setHotKeyWordItemClickListener(hotKeyWordItemClickListener);
        if (!ArrayUtils.isEmpty(words)) {
            hotelHotKeyWordsView.setData(choosedKey, words);
        }
    }

    public List<KeyWord> getWords() {
        return words;
    }

    public void setData(String choosedKey, List<KeyWord> hotKeyWords) {
        this.words = hotKeyWords;
        if (null != hotelHotKeyWordsView)
            hotelHotKeyWordsView.setData(choosedKey, hotKeyWords);
    }

    @Override
    public int getCount() {
        int superCount = super.getCount();
        // One extra row is inserted at index keywordPosition, and only when keywordPosition is at
        // most the wrapped count. At the furthest it sits right after the last wrapped row.
        if (!ArrayUtils.isEmpty(words) && keywordPosition <= superCount)
            superCount += 1;

        return superCount;
    }

    @Override
    public Object getItem(int position) {
        if (!ArrayUtils.isEmpty(words)) {
            // Rows after keywordPosition map to the wrapped row one lower; with keywordPosition 2,
            // position 3 shows wrapped row 2. The row at keywordPosition returns the whole keyword
            // list.
            if (position > keywordPosition) {
                return super.getItem(position - 1);
            } else if (position < keywordPosition) {
                return super.getItem(position);
            } else {
                return words;
            }
        } else {
            return super.getItem(position);
        }
    }

    @Override
    public long getItemId(int position) {
        if (!ArrayUtils.isEmpty(words)) {
            if (position > keywordPosition) {
                return super.getItemId(position - 1);
            } else if (position < keywordPosition) {
                return super.getItemId(position);
            } else {
                // The inserted row has no wrapped id, so -1 is returned.
                return -1;
            }
        } else {
            return super.getItemId(position);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!ArrayUtils.isEmpty(words)) {
            if (position > keywordPosition) {
                return super.getView(position - 1, convertView, parent);
            } else if (position < keywordPosition) {
                return super.getView(position, convertView, parent);
            } else {
                return hotelHotKeyWordsView;
            }
        } else
            return super.getView(position, convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        // -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE. The list view therefore never recycles the
        // keyword view into other rows or passes it back as convertView.
        if (!ArrayUtils.isEmpty(words) && position == keywordPosition) {
            return -1;
        } else if (!ArrayUtils.isEmpty(words) && position > keywordPosition) {
            return super.getItemViewType(position - 1);
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getViewTypeCount() {
        return ArrayUtils.isEmpty(words) ? super.getViewTypeCount() : super.getViewTypeCount() + 1;
    }
}
