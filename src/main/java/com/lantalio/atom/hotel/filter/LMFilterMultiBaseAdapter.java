/*
 * Shared logic for multi-select filters. The constructor adds the no-limit item, setChoice turns a
 * comma-separated value string into checked rows, and getChoice turns the checked rows back into
 * such a string. getTitleString renders either "title-不限" or "title-已选N项". Subclasses supply the
 * title prefix and a prototype item whose newInstance builds both the no-limit row and the lookup
 * keys. The ListView needs a choice mode set so that getCheckedItemPositions returns an array.
 */
package com.lantalio.atom.hotel.filter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.lantalio.atom.hotel.R;
import com.lantalio.framework.adapterwrapper.QSimpleAdapter;
import com.lantalio.tools.ArrayUtils;
import com.lantalio.tools.log.QLog;

import java.util.List;

/**
 * Base class for multi-select filter lists, with row 0 always being "不限". Lookups use List.indexOf
 * and contains, so they depend on T.equals. A key built with newInstance(choice, "") has to equal
 * the listed item that carries choice.
 */
public abstract class LMFilterMultiBaseAdapter<T extends HotelFilterItem<T>> extends QSimpleAdapter<T> {
    private final ListView mListView;
    private final CheckedTextView mTitleView;
    /**
     * A prototype from choiceCreator, used only to call newInstance for the no-limit row and for
     * each lookup key.
     */
    private T mChoiceCreator;

    public LMFilterMultiBaseAdapter(final Context context, final List<T> objects, final ListView listView,
                                    final CheckedTextView titleView) {
        super(context, objects);

        mListView = listView;
        mTitleView = titleView;

        // This is called from the constructor, before subclass constructor bodies run, so
        // implementations must not depend on subclass fields.
        mChoiceCreator = choiceCreator();
        T noLimit = mChoiceCreator.newInstance(null, "不限");
        // Inserting at index 0 moves every supplied item down one row, so each ListView position
        // is one greater than that item's index in the original data.
        if (!mObjects.contains(noLimit))
            mObjects.add(0, noLimit);
    }

    public LMFilterMultiBaseAdapter(final Context context, final T[] objects, final ListView listView,
                                    final CheckedTextView titleView) {
        this(context, ArrayUtils.asList(objects), listView, titleView);
    }

    /**
     * @param choiceStr 逗号分割, eg:1,2,8,3
     */
    public void setChoice(String choiceStr) {

        if (mListView != null) {
            // 清空选择
            SparseBooleanArray sba = mListView.getCheckedItemPositions();
            // Clears every checked row first, so choices from an earlier call do not carry over
            // into the new set.
            for (int i = 0; i < sba.size(); i++) {
                if (sba.valueAt(i))
                    mListView.setItemChecked(sba.keyAt(i), false);
            }
            if (TextUtils.isEmpty(choiceStr))
                mListView.setItemChecked(0, true);
            else {
                String[] choices = choiceStr.split(",");
                for (String choice : choices) {
                    // For example, "1,8" builds keys for "1" and "8" with empty labels. Each match
                    // is checked, and unknown values are skipped silently. If none match, no row
                    // is checked and getChoice then returns null.
                    int position = mObjects.indexOf(mChoiceCreator.newInstance(choice, ""));
                    if (position != -1)
                        mListView.setItemChecked(position, true);
                }
            }
        }
        if (mTitleView != null)
            mTitleView.setText(getTitleString(getChoice()));
    }

    /**
     * 返回选中项的值, 逗号分割; 选中"不限"时返回空串
     */
    public String getChoice() {
        if (mListView == null)
            return null;
        SparseBooleanArray sba = mListView.getCheckedItemPositions();
        // A checked row 0 takes priority over any other checked rows and yields "".
        if (sba.get(0))
            return "";

        StringBuilder ret = new StringBuilder();
        // For example, rows 2 and 5 checked with values "3" and "8" build "3,8,", which is trimmed
        // to "3,8".
        for (int i = 0; i < sba.size(); i++) {
            if (sba.valueAt(i)) {
                ret.append(getItem(sba.keyAt(i)).getValue());
                ret.append(",");
            }
        }
        String retString = ret.toString();
        // With no row checked the builder stays empty, so the result is null rather than "".
        return retString.endsWith(",") ? retString.substring(0, retString.length() - 1) : null;
    }

    public CharSequence getTitleString(String choiceStr) {
        CharSequence titleText = title();
        // Null, meaning no list or no checked row, gives the bare title with no suffix and no
        // span.
        if (choiceStr == null)
            return titleText;

        SpannableStringBuilder ssb = new SpannableStringBuilder(titleText);
        String countText = null;
        if (TextUtils.isEmpty(choiceStr)) {
            ssb.append("-").append("不限");
        } else {
            int choiceCount = 0;
            try {
                // A value without a comma counts as 1 without any lookup. A list counts only the
                // values found in mObjects, so "1,99" with 99 absent shows 已选1项.
                if (choiceStr.contains(",")) {
                    String[] choices = choiceStr.split(",");
                    for (String choice : choices) {
                        int position = mObjects.indexOf(mChoiceCreator.newInstance(choice, ""));
                        if (position != -1)
                            choiceCount++;
                    }
                } else
                    choiceCount = 1;
                countText = String.valueOf(choiceCount);
            } catch (Exception e) {
                QLog.d(e.getMessage());
            }
            if (!TextUtils.isEmpty(countText)) {
                ssb.append("-").append("已选").append(countText).append("项");
            }
        }

        // Colors only the "-..." suffix, from the end of the title text to the end of the builder.
        ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.pub_pat_common_color_black)),
                titleText.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    public CharSequence getTitleString() {
        return getTitleString(getChoice());
    }

    /**
     * Package-private, so subclasses have to live in this package.
     */
    abstract String title();

    protected abstract T choiceCreator();

}
