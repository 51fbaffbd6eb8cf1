/*
 * Shows a horizontally scrolling row of filter tag buttons, one per FilterTag in a
 * HotelListResult, and keeps each tag's selected flag and its button in step. setData rebuilds the
 * row, and each button stores its own FilterTag as the view tag, so the modify and query methods
 * read and change the list objects through the views. onClick applies the selection rules, with
 * the tag of tid 0 acting as the default that is cleared or restored as other tags change, and
 * then passes the updated list to the registered NewHotelShortCutCallBack. A touch listener on the
 * scroll view toggles the hosting activity's page flipping while a finger is on the row.
 */
package com.lantalio.atom.hotel.filter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.model.response.HotelListResult;
import com.lantalio.atom.hotel.model.response.HotelListResult.FilterTag;
import com.lantalio.atom.hotel.ui.activity.HotelListActivity;
import com.lantalio.atom.hotel.view.HotelShortCutTagButton;
import com.lantalio.framework.utils.BitmapHelper;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.utils.inject.Injector;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.tools.ArrayUtils;

import java.util.List;

/**
 * Clicks from every tag button come back here through a QOnClickListener wrapper set in
 * buildTagItemView.
 */
public class NewHotelShortcutFilterHelper implements View.OnClickListener {
    private final Context mContext;
    @From(R.id.atom_hotel_horizontalScrollView)
    private HorizontalScrollView mHorizontalScrollView;
    @From(R.id.atom_hotel_llFilterTags)
    private LinearLayout llFilterTags;
    public final ViewGroup mContentView;
    private HotelListResult hotelListResult;
    private NewHotelShortCutCallBack hotelShortCutCallBack;
    private GlobalLayoutCallBack globalLayoutCallBack;


    public NewHotelShortcutFilterHelper(final Context context) {
        super();
        mContext = context;
        if (mContext == null) {
            throw new RuntimeException("NewHotelShortcutFilterHelper constructor param mContext is null !");
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so mContentView is not attached here; the caller
        // must add it to a view hierarchy.
        mContentView = (ViewGroup) inflater.inflate(R.layout.atom_hotel_shortcut_filter_layout_new, null);
        // This must run before the scroll view is used below, because it fills the @From fields
        // from mContentView and they are null until then.
        Injector.inject(this, mContentView);
        // Page flipping is blocked from finger down until finger up or a cancelled gesture, so a
        // horizontal drag here scrolls the tags instead.
        mHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();


                // The listener casts the constructor's context to HotelListActivity, so this
                // helper must be built with that activity.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    ((HotelListActivity) context).getFlipHelper().setCanFlip(true);

                } else if (action == MotionEvent.ACTION_DOWN) {
                    ((HotelListActivity) context).getFlipHelper().setCanFlip(false);

                } else if (action == MotionEvent.ACTION_MOVE) {
                    ((HotelListActivity) context).getFlipHelper().setTouchOnHScroll(true);
                }
                // Returning false leaves the event unconsumed, so the scroll view still scrolls.
                return false;
            }
        });
    }

    /**
     * Each call discards every old button and builds new ones. The row is hidden unless at least
     * one button is added, so a null result, null data or an empty tag list leaves it GONE.
     */
    public void setData(HotelListResult hotelListResult) {
        this.hotelListResult = hotelListResult;

        llFilterTags.removeAllViews();
        enableContentView(true);
        llFilterTags.setVisibility(View.GONE);

        if (this.hotelListResult != null && this.hotelListResult.data != null
                && !ArrayUtils.isEmpty(this.hotelListResult.data.filterTags)) {
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // llp's margins are reset on each pass: the first tag gets 0 left and 4dp right, later
            // tags 4dp on both sides. A separate LayoutParams is built from llp for each child.
            for (int i = 0; i < this.hotelListResult.data.filterTags.size(); i++) {
                FilterTag filterTag = this.hotelListResult.data.filterTags.get(i);
                if (i == 0) {
                    llp.setMargins(0, 0, BitmapHelper.dip2px(4), 0);
                } else {
                    llp.setMargins(BitmapHelper.dip2px(4), 0, BitmapHelper.dip2px(4), 0);
                }
                HotelShortCutTagButton btn = buildTagItemView(mContext,
                        filterTag);
                // buildTagItemView returns null for a null FilterTag, so a null entry is skipped
                // instead of leaving a gap.
                if (btn != null) {
                    llFilterTags.addView(btn, new LinearLayout.LayoutParams(llp));
                }
            }
            if (llFilterTags.getChildCount() > 0) {
                llFilterTags.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The FilterTag itself, not a copy, is stored with setTag. Changes to selected made through
     * the button later show up in hotelListResult's list.
     */
    private HotelShortCutTagButton buildTagItemView(
            Context context, FilterTag filterTag) {
        HotelShortCutTagButton btn = null;
        if (context != null && filterTag != null) {
            btn = new HotelShortCutTagButton(context);
            btn.setText(filterTag.name);
            btn.setTag(filterTag);
            btn.setNotEnableTip(filterTag.tips);
            btn.setTagForLog(filterTag.name);
            btn.setBackgroundResource(R.drawable.atom_hotel_shortcut_tag_button_selector);
            btn.setTextColor(context.getResources().getColorStateList(
                    R.color.pub_pat_function_txcolor_selector));
            btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            btn.getPaint().setFakeBoldText(true);
            btn.setGravity(Gravity.CENTER);
            btn.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            btn.setSingleLine();
            btn.setPadding(BitmapHelper.dip2px(8), 0, BitmapHelper.dip2px(8), 0);
            // Initial state comes from the model: selected maps to the selected look, clickable to
            // enabled.
            btn.setSelected(filterTag.selected);
            btn.setEnabled(filterTag.clickable);
            btn.setCanUse(true);
            btn.setOnClickListener(new QOnClickListener(this));

            // The listener is taken from the field when the button is built, so
            // setGlobalLayoutCallBack must be called before setData to reach this button.
            // removeGlobalLayoutCallBack only clears the field, not a button that was already
            // built.
            if (filterTag.tid == 4) {
                btn.setGlobalLayoutCallBack(globalLayoutCallBack);
                btn.openGlobalLayoutCallBack();
            }
        }
        return btn;
    }

    public List<FilterTag> getFilterTags() {
        // Returns the live list the buttons point to, with whatever selected flags the clicks have
        // set; it is null before setData or when data is null.
        return hotelListResult != null && hotelListResult.data != null ? hotelListResult.data.filterTags : null;
    }


    public void setHotelShortCutCallBack(NewHotelShortCutCallBack hotelShortCutCallBack) {
        this.hotelShortCutCallBack = hotelShortCutCallBack;
    }

    public interface NewHotelShortCutCallBack {
        void onShortCutFilter(int tid, boolean isChecked, List<FilterTag> filterTags);
    }

    public interface GlobalLayoutCallBack {
        void onGlobalLayout();
    }

    public void setGlobalLayoutCallBack(GlobalLayoutCallBack globalLayoutCallBack) {
        this.globalLayoutCallBack = globalLayoutCallBack;
    }

    public void removeGlobalLayoutCallBack() {
        globalLayoutCallBack = null;
    }

    /**
     * This is a linear scan that returns the first button whose tag has this tid, or null if there
     * is none. Every child is cast to HotelShortCutTagButton, which holds because setData adds
     * only such buttons.
     */
    public HotelShortCutTagButton findFliterTagViewById(int tid) {
        HotelShortCutTagButton targetBtn = null;
        for (int i = 0; i < llFilterTags.getChildCount(); i++) {
            HotelShortCutTagButton btn = (HotelShortCutTagButton) llFilterTags.getChildAt(i);
            if (btn != null && btn.getTag() != null && btn.getTag() instanceof FilterTag) {
                FilterTag targetFilterTag = (FilterTag) btn.getTag();
                if (targetFilterTag != null && tid == targetFilterTag.tid) {
                    targetBtn = btn;
                    break;
                }
            }
        }
        return targetBtn;
    }

    /**
     * Reads FilterTag.selected, not the view state. True if any tag other than specialId is
     * selected.
     */
    public boolean isSomeOneSelectedForNotSpeacial(int specialId) {
        boolean hasOneSelected = false;
        for (int i = 0; i < llFilterTags.getChildCount(); i++) {
            HotelShortCutTagButton btn = (HotelShortCutTagButton) llFilterTags.getChildAt(i);
            if (btn != null && btn.getTag() != null && btn.getTag() instanceof FilterTag) {
                FilterTag targetFilterTag = (FilterTag) btn.getTag();
                if (targetFilterTag != null && specialId != targetFilterTag.tid && targetFilterTag.selected) {
                    hasOneSelected = true;
                    break;
                }
            }
        }
        return hasOneSelected;
    }

    /**
     * Applies selectState to every tag except specialId. Non-clickable tags are always forced to
     * unselected.
     */
    public void modifyFilterTagViewForNotSpeacial(int specialId, boolean selectState) {
        HotelShortCutTagButton btn = null;
        for (int i = 0; i < llFilterTags.getChildCount(); i++) {
            btn = (HotelShortCutTagButton) llFilterTags.getChildAt(i);
            if (btn != null && btn.getTag() != null && btn.getTag() instanceof FilterTag) {
                FilterTag targetFilterTag = (FilterTag) btn.getTag();
                if (targetFilterTag != null && specialId != targetFilterTag.tid) {
                    targetFilterTag.selected = selectState;
                    if (!targetFilterTag.clickable) {
                        targetFilterTag.selected = false;
                    }
                    btn.setSelected(targetFilterTag.selected);
                }
            }
        }
    }

    /**
     * Same as above, but only for tags whose tid equals specialId.
     */
    public void modifyFilterTagViewForSpeacial(int specialId, boolean selectState) {
        HotelShortCutTagButton btn = null;
        for (int i = 0; i < llFilterTags.getChildCount(); i++) {
            btn = (HotelShortCutTagButton) llFilterTags.getChildAt(i);
            if (btn != null && btn.getTag() != null && btn.getTag() instanceof FilterTag) {
                FilterTag targetFilterTag = (FilterTag) btn.getTag();
                if (targetFilterTag != null && specialId == targetFilterTag.tid) {
                    targetFilterTag.selected = selectState;
                    if (!targetFilterTag.clickable) {
                        targetFilterTag.selected = false;
                    }
                    btn.setSelected(targetFilterTag.selected);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag's FilterTag is the same object as the list entry, so the flag changes below are
        // seen by the callback's list.
        if (v.getTag() != null && v.getTag() instanceof FilterTag) {
            FilterTag targetFilterTag = (FilterTag) v.getTag();
            if (targetFilterTag != null) {
                // 已经点选中的再点击时，保持该状态不进行state反转设置
                int dx = v.getLeft() - (mHorizontalScrollView.getWidth() - v.getWidth()) / 2;
                mHorizontalScrollView.smoothScrollTo(dx, 0);
                switch (targetFilterTag.tid) {
                    // 全部酒店
                    case 0:
                        // 点击全部
                        modifyFilterTagViewForNotSpeacial(targetFilterTag.tid, false);
                        if (targetFilterTag.selected) {
                            return;
                        }
                        targetFilterTag.selected = true;
                        v.setSelected(targetFilterTag.selected);
                        break;
                    // 区域项不改变选中状态
                    case 2:
                        // The tid 2 tag keeps its state, but the callback below still fires with
                        // its current selection.
                        break;
                    default:
                        // 点击快速筛选项
                        targetFilterTag.selected = !targetFilterTag.selected;
                        v.setSelected(targetFilterTag.selected);
                        // 是否有快速筛选项选中
                        if (v.isSelected()) {
                            // 全部取消选中
                            modifyFilterTagViewForSpeacial(0, false);
                        } else {
                            // 没有一个点选的时候选中‘全部’
                            if (!isSomeOneSelectedForNotSpeacial(0)) {
                                // 全部选中
                                modifyFilterTagViewForSpeacial(0, true);
                            }
                        }

                        break;
                }

                if (hotelShortCutCallBack != null) {
                    // The result passed is the view's selected state after the rules above. The
                    // list is read from hotelListResult.data, which any button existing implies
                    // was set by setData.
                    hotelShortCutCallBack.onShortCutFilter(targetFilterTag.tid, v.isSelected(), hotelListResult.data.filterTags);
                }
            }
        }
    }


    /**
     * This only flips the buttons' setCanUse flag; selection and enabled state are untouched.
     */
    public void enableContentView(boolean enable) {
        if (llFilterTags != null && llFilterTags.getChildCount() > 0) {
            for (int i = 0; i < llFilterTags.getChildCount(); i++) {
                HotelShortCutTagButton btn = (HotelShortCutTagButton) llFilterTags.getChildAt(i);
                btn.setCanUse(enable);
            }
        }
    }

    public void moveToLeftEdge() {
        if (mHorizontalScrollView != null) {
            mHorizontalScrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * Each isXSelected check needs the button to exist and to be both selected and enabled. A
     * selected tag whose clickable was false at build time therefore reports false.
     */
    public boolean isQuickCheckinSelected() {
        HotelShortCutTagButton button = findFliterTagViewById(4);
        return button != null && button.isSelected() && button.isEnabled();
    }

    public boolean isHighDiscountSelected() {
        HotelShortCutTagButton button = findFliterTagViewById(3);
        return button != null && button.isSelected() && button.isEnabled();
    }

    public boolean isBranchSelected() {
        HotelShortCutTagButton button = findFliterTagViewById(5);
        return button != null && button.isSelected() && button.isEnabled();
    }

    public boolean isNearBySelected() {
        HotelShortCutTagButton button = findFliterTagViewById(1);
        return button != null && button.isSelected() && button.isEnabled();
    }

    public boolean isAreaSelected() {
        HotelShortCutTagButton button = findFliterTagViewById(2);
        return button != null && button.isSelected() && button.isEnabled();
    }

    /**
     * The view's hit rect, in its parent's coordinates, is tested against the scroll view's
     * visible window from scrollX to scrollX + width. Any overlap counts, so with scrollX 200 and
     * width 400 a tag spanning 550–650 is on screen.
     */
    public boolean isOnScreen(View view) {
        boolean isOn = false;
        if (view == null) {
            return false;
        }
        Rect viewBounds = new Rect();
        view.getHitRect(viewBounds);
        Rect scrollBounds = new Rect(mHorizontalScrollView.getScrollX(),
                mHorizontalScrollView.getScrollY(),
                mHorizontalScrollView.getScrollX()
                        + mHorizontalScrollView.getWidth(),
                mHorizontalScrollView.getScrollY()
                        + mHorizontalScrollView.getHeight());
        isOn = Rect.intersects(scrollBounds, viewBounds);
        return isOn;
    }

}
