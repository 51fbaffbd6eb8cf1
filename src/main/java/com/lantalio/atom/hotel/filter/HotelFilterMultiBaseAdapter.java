/*
 * Base for multi-choice filter lists whose checked rows live in a ListView. setChoice clears the
 * checked rows and rechecks those matching a comma-separated string, then updates the title.
 * getChoice joins the checked items' values with commas. Matching builds probe items through the
 * subclass's prototype and finds them with List.indexOf, so it depends on T's equals. Subclasses
 * supply the prototype and the title prefix.
 */
package com.lantalio.atom.hotel.filter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

public abstract class HotelFilterMultiBaseAdapter<T extends HotelFilterItem<T>> extends QSimpleAdapter<T> {

    private final ListView mListView;
    private final CheckedTextView mTitleView;
    /**
     * Obtained once from the subclass during construction; only its newInstance is used, to build
     * probe items for lookups.
     */
    private T mChoiceCreator;

    public HotelFilterMultiBaseAdapter(Context context, List<T> objects, ListView listView, CheckedTextView titleView) {
        super(context, objects);
        this.mListView = listView;
        this.mTitleView = titleView;
        this.mChoiceCreator = choiceCreator();
    }

    public HotelFilterMultiBaseAdapter(Context context, T[] objects, ListView listView, CheckedTextView titleView) {
        this(context, ArrayUtils.asList(objects), listView, titleView);
    }

    /**
     * Each token is passed as the name, with an empty value, to build a probe; tokens with no
     * equal item are skipped. An empty string checks row 0 instead.
     */
    public void setChoice(String choiceStr) {
        if (mListView != null) {
            SparseBooleanArray sba = mListView.getCheckedItemPositions();
            //先清空choose其它所有
            for (int i = 0; i < sba.size(); i++) {
                if (sba.valueAt(i)) {
                    mListView.setItemChecked(sba.keyAt(i), false);
                }
            }
            //从新设置选中项
            if (TextUtils.isEmpty(choiceStr)) {
                mListView.setItemChecked(0, true);
            } else {
                String[] choices = choiceStr.split(",");
                for (String choice : choices) {
                    int position = this.mObjects.indexOf(mChoiceCreator.newInstance(choice, ""));
                    if (position != -1) {
                        mListView.setItemChecked(position, true);
                    }
                }
            }
        }
        if (mTitleView != null) {
            mTitleView.setText(getTitleString(getChoice()));
        }
    }
    
    public void setTitleString() {
    	if (mTitleView != null) {
            mTitleView.setText(getTitleString());
        }
    }

    /**
     * Returns comma-joined values of checked rows, such as "12,15" for two checked rows. The
     * result is null when there is no list or nothing is checked, because no trailing comma then
     * exists to strip.
     */
    public String getChoice() {
    	String ret = null;
        if (mListView != null) {
            SparseBooleanArray sba = mListView.getCheckedItemPositions();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < sba.size(); i++) {
                if (sba.valueAt(i)) {
                	T item = getItem(sba.keyAt(i));
                    sb.append(item.getValue());
                    sb.append(",");
                }
            }
            ret = sb.toString();
        	if(ret.endsWith(",")){
        		ret = ret.substring(0, ret.length()-1);
        	}else{
        		ret = null;
        	}
        }
        return ret;
    }

    /**
     * A null choice gives the plain prefix with no span, and an empty choice adds "-不限". A single
     * token counts as 1 without a lookup. Several tokens count only those matching an item, so
     * "a,b,c" with two matches shows "-已选2项".
     */
    public CharSequence getTitleString(String choiceStr) {
    	CharSequence cs = title();
    	if(choiceStr != null){
    		SpannableStringBuilder ssb = new SpannableStringBuilder(title());
    		String countText = null;
    		if(TextUtils.isEmpty(choiceStr)){
    			ssb.append("-").append("不限");
    		} else {
    			int choiceCount = 0;
    			try {
    				if(choiceStr.contains(",")){
    					String[] choices = choiceStr.split(",");
    					for(String choice : choices) {
    						if (this.mObjects.indexOf(mChoiceCreator.newInstance(choice, "")) != -1) {
    							choiceCount++;
    						}
    					}
    				} else {
    					choiceCount = 1;
    				}
    				countText = String.valueOf(choiceCount);
    			} catch (Exception e) { QLog.d(e.getMessage()); }
    			if (!TextUtils.isEmpty(countText)) {
    				ssb.append("-").append("已选").append(countText).append("项");
    			}
    		}
    		// Colours everything after the prefix; if no suffix was appended the span is empty.
    		ssb.setSpan(new ForegroundColorSpan(getContext().getResources()
    				.getColor(R.color.pub_pat_common_color_black)),
    				title().length(),
    				ssb.length(),
    				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    		cs = ssb;
    	}
        return cs;
    }
    
    public CharSequence getTitleString() {
        return getTitleString(getChoice());
    }

    /**
     * Called from the base constructor, before any subclass field is assigned.
     */
    protected abstract T choiceCreator();

    /**
     * Prefix text that getTitleString decorates.
     */
    abstract String title();
}
