/*
 * Builds and drives a hotel filter panel with five collapsible sections (distance, area, brand,
 * type, condition), each made of a label, a divider and a list backed by its own adapter.
 * injectView binds the views held in the nested FilterView and then wires the listeners. initView
 * shows only the sections that the list result supports (for distance, sometimes the request
 * parameters instead), builds fresh adapters seeded from the current filter parameters, and tells
 * the FilterCallback whether any section is available. Label clicks keep at most one list open,
 * the three buttons report OK, reset or cancel to the callback, and putFilterParam copies the
 * adapters' selections back into a HotelFilterParam.
 */
package com.lantalio.atom.hotel.filter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.model.param.HotelFilterParam;
import com.lantalio.atom.hotel.model.param.HotelListParam;
import com.lantalio.atom.hotel.model.param.LastMinListParam;
import com.lantalio.atom.hotel.model.response.LMListResult;
import com.lantalio.atom.hotel.view.ListViewInScrollView;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.utils.inject.Injector;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.tools.ArrayUtils;
import com.lantalio.tools.log.QLog;

/**
 * Serves as the single click target for the three buttons and five labels, each wrapped in a
 * QOnClickListener in onCreate.
 */
public class LMCompositeFilterManager implements View.OnClickListener {
    private final Context mContext;
    /**
     * The holder exists from construction, but its view fields stay null until injectView runs.
     */
    private final FilterView filterView = new FilterView();
    /**
     * Each adapter stays null until initView first shows its section; once built it is kept even
     * if a later initView hides the section.
     */
    private LMFilterAreaAdaper mAreaAdapter;
    private LMFilterBrandAdapter mBrandAdapter;
    private LMFilterTypeAdapter mTypeAdapter;
    private LMFilterConditionAdapter mConditionAdapter;
    private LMFilterDistanceAdapter mDistanceAdapter;
    /**
     * Set true by any list item click, by OK and by reset; set false by cancel and at the start of
     * every initView.
     */
    private boolean isUserChoosed = false;
    /**
     * Optional; every use checks it for null, so no callback events are lost only if it is set
     * before initView or onClick fires.
     */
    private FilterCallback mFilterCallback;

    public interface FilterCallback {
        int TYPE_OK = 0;
        int TYPE_RESET = 1;
        int TYPE_CANCEL = 2;
        /**
         * Receives TYPE_OK, TYPE_RESET or TYPE_CANCEL from onClick, after the adapters have
         * already been changed for a reset.
         */
        void onButtonClick(int type);
        /**
         * Called at the end of initView with true when at least one of the five sections is
         * visible.
         */
        void onFilterEnable(final boolean enable);
    }

    public LMCompositeFilterManager(Context context) {
        mContext = context;
    }

    public boolean isUserChoosed() {
        return isUserChoosed;
    }

    /**
     * Dereferences every injected view, so it must run after Injector.inject; injectView enforces
     * that order.
     */
    public void onCreate() {
        filterView.listDistance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Distance is handled by its adapter; this listener only marks user activity and
                // refreshes the label text from the adapter's current title.
                isUserChoosed = true;
                filterView.txLabelDistance.setText(mDistanceAdapter.getDistanceTitleString());
            }
        });

        filterView.listArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same pattern as distance: the adapter owns the selection and the label mirrors
                // its title.
                isUserChoosed = true;
                filterView.txLabelArea.setText(mAreaAdapter.getAreaTitleString());
            }
        });

        filterView.listBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Brand, type and condition lists share one multi-select rule: position 0 is an
                // exclusive entry that is checked exactly when no other entry is.
                isUserChoosed = true;
                // The ListView has already toggled the clicked row before this runs, so the
                // checked array reflects the new state.
                final SparseBooleanArray checked = ((ListView) parent).getCheckedItemPositions();
                // Choosing position 0 unchecks every other checked row and forces position 0 back
                // on, even if the click just unchecked it.
                if (position == 0) {
                    for (int i = 1; i < checked.size(); i++) {
                        if (checked.valueAt(i)) {// true
                            ((ListView) parent).setItemChecked(checked.keyAt(i), false);
                        }
                    }
                    ((ListView) parent).setItemChecked(0, true);
                } else {
                    // Starts true and is cleared as soon as any checked value is found, so it ends
                    // true only if every stored entry is false.
                    boolean isNotSelectAll = true;
                    final SparseBooleanArray checkedArray = ((ListView) parent).getCheckedItemPositions();
                    // With no checked array, the list is treated as having a selection, which
                    // leads to position 0 being unchecked.
                    if (checkedArray == null) {
                        isNotSelectAll = false;
                    } else {
                        try {
                            for (int i = 0; i < checkedArray.size(); i++) {
                                // Example: rows 2 and 5 were checked and the user unchecks 5,
                                // leaving {2:true, 5:false}; the scan hits 2 first and stops, so
                                // position 0 is unchecked. If 2 had also been unchecked, every
                                // value is false and position 0 is re-checked.
                                isNotSelectAll &= !checkedArray.valueAt(i);
                                if (!isNotSelectAll)
                                    break;
                            }
                        } catch (Exception e) {
                            // Any failure while scanning is logged and handled as if something is
                            // selected.
                            QLog.e(this.getClass().getSimpleName(), "", e);
                            isNotSelectAll = false;
                        }
                    }
                    // Nothing is checked any more, so position 0 is checked again and the list
                    // never ends up empty.
                    if (isNotSelectAll) {// 全不选
                        for (int i = 0; i < checkedArray.size(); i++) {
                            if (checkedArray.valueAt(i)) {// true
                                ((ListView) parent).setItemChecked(i, false);
                            }
                        }
                        ((ListView) parent).setItemChecked(0, true);
                    } else {
                        ((ListView) parent).setItemChecked(0, false);
                    }
                }

                // Runs after the checks are adjusted so the label shows the final selection, read
                // from the shared LMFilterMultiBaseAdapter title.
                filterView.txLabelBrand.setText(((LMFilterMultiBaseAdapter) parent.getAdapter()).getTitleString());
            }
        });

        filterView.listType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same exclusive position-0 rule as the brand list, applied to hotel types.
                isUserChoosed = true;
                final SparseBooleanArray checked = ((ListView) parent).getCheckedItemPositions();
                if (position == 0) {
                    for (int i = 1; i < checked.size(); i++) {
                        if (checked.valueAt(i)) {// true
                            ((ListView) parent).setItemChecked(checked.keyAt(i), false);
                        }
                    }
                    ((ListView) parent).setItemChecked(0, true);
                } else {
                    boolean isNotSelectAll = true;
                    final SparseBooleanArray checkedArray = ((ListView) parent).getCheckedItemPositions();
                    if (checkedArray == null) {
                        isNotSelectAll = false;
                    } else {
                        try {
                            for (int i = 0; i < checkedArray.size(); i++) {
                                isNotSelectAll &= !checkedArray.valueAt(i);
                                if (!isNotSelectAll)
                                    break;
                            }
                        } catch (Exception e) {
                            QLog.e(this.getClass().getSimpleName(), "", e);
                            isNotSelectAll = false;
                        }
                    }
                    if (isNotSelectAll) {// 全不选
                        for (int i = 0; i < checkedArray.size(); i++) {
                            if (checkedArray.valueAt(i)) {// true
                                ((ListView) parent).setItemChecked(i, false);
                            }
                        }
                        ((ListView) parent).setItemChecked(0, true);
                    } else {
                        ((ListView) parent).setItemChecked(0, false);
                    }
                }

                // Label text is refreshed only after the position-0 adjustment so it matches what
                // is checked.
                filterView.txLabelType.setText(((LMFilterMultiBaseAdapter) parent.getAdapter()).getTitleString());
            }
        });

        filterView.listCondition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same exclusive position-0 rule as the brand list, applied to hotel conditions.
                isUserChoosed = true;
                final SparseBooleanArray checked = ((ListView) parent).getCheckedItemPositions();
                if (position == 0) {
                    for (int i = 1; i < checked.size(); i++) {
                        if (checked.valueAt(i)) {// true
                            ((ListView) parent).setItemChecked(checked.keyAt(i), false);
                        }
                    }
                    ((ListView) parent).setItemChecked(0, true);
                } else {
                    boolean isNotSelectAll = true;
                    final SparseBooleanArray checkedArray = ((ListView) parent).getCheckedItemPositions();
                    if (checkedArray == null) {
                        isNotSelectAll = false;
                    } else {
                        try {
                            for (int i = 0; i < checkedArray.size(); i++) {
                                isNotSelectAll &= !checkedArray.valueAt(i);
                                if (!isNotSelectAll)
                                    break;
                            }
                        } catch (Exception e) {
                            QLog.e(this.getClass().getSimpleName(), "", e);
                            isNotSelectAll = false;
                        }
                    }
                    if (isNotSelectAll) {// 全不选
                        for (int i = 0; i < checkedArray.size(); i++) {
                            if (checkedArray.valueAt(i)) {// true
                                ((ListView) parent).setItemChecked(i, false);
                            }
                        }
                        ((ListView) parent).setItemChecked(0, true);
                    } else {
                        ((ListView) parent).setItemChecked(0, false);
                    }
                }

                // Mirrors the final checked state of the condition list into its label.
                filterView.txLabelCondition.setText(((LMFilterMultiBaseAdapter) parent.getAdapter()).getTitleString());
            }
        });

        // 70 * 8f evaluates to 560, used as the same height cap for all five lists.
        int maxHeight = (int) (70 * 8f);
        filterView.listDistance.setMaxHeight(maxHeight);
        filterView.listArea.setMaxHeight(maxHeight);
        filterView.listBrand.setMaxHeight(maxHeight);
        filterView.listType.setMaxHeight(maxHeight);
        filterView.listCondition.setMaxHeight(maxHeight);
        // Each list is told about the enclosing scroll view it is nested in.
        filterView.listDistance.setParentScrollView(filterView.scrollview);
        filterView.listArea.setParentScrollView(filterView.scrollview);
        filterView.listBrand.setParentScrollView(filterView.scrollview);
        filterView.listType.setParentScrollView(filterView.scrollview);
        filterView.listCondition.setParentScrollView(filterView.scrollview);

        // A new QOnClickListener per view, all delegating to this manager's onClick, which tells
        // them apart by view identity.
        filterView.btnFilterSure.setOnClickListener(new QOnClickListener(this));
        filterView.btnFilterReset.setOnClickListener(new QOnClickListener(this));
        filterView.btnFilterCancel.setOnClickListener(new QOnClickListener(this));
        filterView.txLabelBrand.setOnClickListener(new QOnClickListener(this));
        filterView.txLabelType.setOnClickListener(new QOnClickListener(this));
        filterView.txLabelCondition.setOnClickListener(new QOnClickListener(this));
        filterView.txLabelArea.setOnClickListener(new QOnClickListener(this));
        filterView.txLabelDistance.setOnClickListener(new QOnClickListener(this));
    }

    private Context getContext() {
        return mContext;
    }

    /**
     * May be called again with new data; each call rebuilds visible sections from scratch and
     * discards the previous open/closed checks only through the new adapters.
     */
    public void initView(HotelFilterParam filterParam, LMListResult result) {
        isUserChoosed = false;
        // 品牌筛选
        boolean needBrand = needBrand(result);
        // A section is shown only when the result carries a non-empty list for it.
        if (needBrand) {
            filterView.txLabelBrand.setVisibility(View.VISIBLE);
            filterView.dvBrand.setVisibility(View.VISIBLE);
            // A new adapter replaces the previous one on every call; it receives the list and
            // label so it can manage them, and setChoice restores the stored brand selection.
            mBrandAdapter = new LMFilterBrandAdapter(getContext(), result.data.brandlist, filterView.listBrand, filterView.txLabelBrand);
            filterView.listBrand.setAdapter(mBrandAdapter);
            mBrandAdapter.setChoice(filterParam.brandstr);
        } else {
            // The section is hidden but the old adapter is kept, so its choice is cleared to stop
            // putFilterParam from reading a selection the user can no longer see.
            if (mBrandAdapter != null) {
                mBrandAdapter.setChoice(null);
            }
            filterView.txLabelBrand.setVisibility(View.GONE);
            filterView.dvBrand.setVisibility(View.GONE);
        }

        // 酒店类型筛选
        boolean needType = needType(result);
        if (needType) {
            filterView.txLabelType.setVisibility(View.VISIBLE);
            filterView.dvType.setVisibility(View.VISIBLE);
            // Hotel types follow the same show-and-seed or hide-and-clear pattern as brands.
            mTypeAdapter = new LMFilterTypeAdapter(getContext(), result.data.hotelTypes, filterView.listType, filterView.txLabelType);
            filterView.listType.setAdapter(mTypeAdapter);
            mTypeAdapter.setChoice(filterParam.hotelTypestr);
        } else {
            if (mTypeAdapter != null) {
                mTypeAdapter.setChoice(null);
            }
            filterView.txLabelType.setVisibility(View.GONE);
            filterView.dvType.setVisibility(View.GONE);
        }

        // 酒店条件筛选
        boolean needCondition = needCondition(result);
        if (needCondition) {
            filterView.txLabelCondition.setVisibility(View.VISIBLE);
            filterView.dvCondition.setVisibility(View.VISIBLE);
            // Conditions follow the same pattern, seeded from conditionstr.
            mConditionAdapter = new LMFilterConditionAdapter(getContext(), result.data.hotelConditions, filterView.listCondition, filterView.txLabelCondition);
            filterView.listCondition.setAdapter(mConditionAdapter);
            mConditionAdapter.setChoice(filterParam.conditionstr);
        } else {
            if (mConditionAdapter != null) {
                mConditionAdapter.setChoice(null);
            }
            filterView.txLabelCondition.setVisibility(View.GONE);
            filterView.dvCondition.setVisibility(View.GONE);
        }

        // 商圈筛选
        boolean needArea = needArea(result);
        if (needArea) {
            filterView.txLabelArea.setVisibility(View.VISIBLE);
            filterView.dvArea.setVisibility(View.VISIBLE);
            // Areas follow the same pattern, seeded from bastr.
            mAreaAdapter = new LMFilterAreaAdaper(getContext(), result.data.balist, filterView.listArea, filterView.txLabelArea);
            filterView.listArea.setAdapter(mAreaAdapter);
            mAreaAdapter.setChoice(filterParam.bastr);
        } else {
            if (mAreaAdapter != null) {
                mAreaAdapter.setChoice(null);
            }
            filterView.txLabelArea.setVisibility(View.GONE);
            filterView.dvArea.setVisibility(View.GONE);
        }

        // Distance depends on the parameter type: a HotelListParam needs coordinates, a
        // LastMinListParam needs the result's landMark flag, and any other type never shows
        // distance.
        boolean needLoc = false;
        if (filterParam instanceof HotelListParam) {
            needLoc = needLoc((HotelListParam) filterParam);
        } else if (filterParam instanceof LastMinListParam) {
            needLoc = needLoc(result);
        }
        QLog.w("" + needLoc);
        // 距离筛选
        if (needLoc) {
            filterView.txLabelDistance.setVisibility(View.VISIBLE);
            filterView.dvDistance.setVisibility(View.VISIBLE);
            mDistanceAdapter = new LMFilterDistanceAdapter(getContext(), filterView.listDistance, filterView.txLabelDistance);
            filterView.listDistance.setAdapter(mDistanceAdapter);
            // Distance is stored as a number, and 0 is the value used for no choice when the
            // section is hidden or reset.
            mDistanceAdapter.setChoice(filterParam.distance);
        } else {
            if (mDistanceAdapter != null) {
                mDistanceAdapter.setChoice(0);
            }
            filterView.txLabelDistance.setVisibility(View.GONE);
            filterView.dvDistance.setVisibility(View.GONE);
        }

        // Example: a result with only brandlist filled and no location gives false || true ||
        // false || false || false, so the callback hears true.
        boolean isFilterEnable = needLoc || needBrand || needType || needCondition || needArea;
        if (mFilterCallback != null) {
            mFilterCallback.onFilterEnable(isFilterEnable);
        }
    }

    /**
     * obj is the source the views are looked up from; onCreate is called right after because it
     * needs the injected views.
     */
    public void injectView(Object obj) {
        Injector.inject(filterView, obj);
        onCreate();
    }

    @Override
    public void onClick(View v) {
        // This check stands apart from the chain below, so after OK is handled the chain runs and
        // matches none of its branches.
        if (v.equals(filterView.btnFilterSure)) {
            isUserChoosed = true;
            if (mFilterCallback != null) {
                mFilterCallback.onButtonClick(FilterCallback.TYPE_OK);
            }
        }
        if (v.equals(filterView.btnFilterCancel)) {
            // Cancel only reports to the callback; the adapters keep whatever the user changed.
            isUserChoosed = false;
            if (mFilterCallback != null) {
                mFilterCallback.onButtonClick(FilterCallback.TYPE_CANCEL);
            }
        } else if (v.equals(filterView.btnFilterReset)) {
            // Reset clears every adapter that exists, lists to null and distance to 0, before
            // telling the callback, so a callback that calls putFilterParam reads the cleared
            // values.
            isUserChoosed = true;
            if (mAreaAdapter != null) {
                mAreaAdapter.setChoice(null);
            }
            if (mBrandAdapter != null) {
                mBrandAdapter.setChoice(null);
            }
            if (mTypeAdapter != null) {
                mTypeAdapter.setChoice(null);
            }
            if (mConditionAdapter != null) {
                mConditionAdapter.setChoice(null);
            }
            if (mDistanceAdapter != null) {
                mDistanceAdapter.setChoice(0);
            }
            if (mFilterCallback != null) {
                mFilterCallback.onButtonClick(FilterCallback.TYPE_RESET);
            }
        } else if (v.equals(filterView.txLabelBrand)) {
            // Clicking a label toggles its own list open or closed, then closes the other four, so
            // at most one list is ever open.
            if (filterView.txLabelBrand.isChecked()) {
                filterView.txLabelBrand.setChecked(false);
                filterView.listBrand.setVisibility(View.GONE);
            } else {
                filterView.txLabelBrand.setChecked(true);
                filterView.listBrand.setVisibility(View.VISIBLE);
            }
            // The other labels are unchecked and their lists hidden regardless of whether this
            // label opened or closed.
            filterView.txLabelArea.setChecked(false);
            filterView.txLabelDistance.setChecked(false);
            filterView.txLabelCondition.setChecked(false);
            filterView.txLabelType.setChecked(false);
            filterView.listArea.setVisibility(View.GONE);
            filterView.listDistance.setVisibility(View.GONE);
            filterView.listCondition.setVisibility(View.GONE);
            filterView.listType.setVisibility(View.GONE);
        } else if (v.equals(filterView.txLabelType)) {
            // Same accordion toggle as the brand label, for hotel types.
            if (filterView.txLabelType.isChecked()) {
                filterView.txLabelType.setChecked(false);
                filterView.listType.setVisibility(View.GONE);
            } else {
                filterView.txLabelType.setChecked(true);
                filterView.listType.setVisibility(View.VISIBLE);
            }
            filterView.txLabelBrand.setChecked(false);
            filterView.txLabelDistance.setChecked(false);
            filterView.txLabelArea.setChecked(false);
            filterView.txLabelCondition.setChecked(false);
            filterView.listBrand.setVisibility(View.GONE);
            filterView.listDistance.setVisibility(View.GONE);
            filterView.listCondition.setVisibility(View.GONE);
            filterView.listArea.setVisibility(View.GONE);
        } else if (v.equals(filterView.txLabelCondition)) {
            // Same accordion toggle, for conditions.
            if (filterView.txLabelCondition.isChecked()) {
                filterView.txLabelCondition.setChecked(false);
                filterView.listCondition.setVisibility(View.GONE);
            } else {
                filterView.txLabelCondition.setChecked(true);
                filterView.listCondition.setVisibility(View.VISIBLE);
            }
            filterView.txLabelBrand.setChecked(false);
            filterView.txLabelDistance.setChecked(false);
            filterView.txLabelArea.setChecked(false);
            filterView.txLabelType.setChecked(false);
            filterView.listBrand.setVisibility(View.GONE);
            filterView.listDistance.setVisibility(View.GONE);
            filterView.listType.setVisibility(View.GONE);
            filterView.listArea.setVisibility(View.GONE);
        } else if (v.equals(filterView.txLabelArea)) {
            // Same accordion toggle, for areas.
            if (filterView.txLabelArea.isChecked()) {
                filterView.txLabelArea.setChecked(false);
                filterView.listArea.setVisibility(View.GONE);
            } else {
                filterView.txLabelArea.setChecked(true);
                filterView.listArea.setVisibility(View.VISIBLE);
            }
            filterView.txLabelBrand.setChecked(false);
            filterView.txLabelDistance.setChecked(false);
            filterView.txLabelCondition.setChecked(false);
            filterView.txLabelType.setChecked(false);
            filterView.listBrand.setVisibility(View.GONE);
            filterView.listDistance.setVisibility(View.GONE);
            filterView.listCondition.setVisibility(View.GONE);
            filterView.listType.setVisibility(View.GONE);
        } else if (v.equals(filterView.txLabelDistance)) {
            // Same accordion toggle, for distance.
            if (filterView.txLabelDistance.isChecked()) {
                filterView.txLabelDistance.setChecked(false);
                filterView.listDistance.setVisibility(View.GONE);
            } else {
                filterView.txLabelDistance.setChecked(true);
                filterView.listDistance.setVisibility(View.VISIBLE);
            }
            filterView.txLabelBrand.setChecked(false);
            filterView.txLabelArea.setChecked(false);
            filterView.txLabelCondition.setChecked(false);
            filterView.txLabelType.setChecked(false);
            filterView.listBrand.setVisibility(View.GONE);
            filterView.listArea.setVisibility(View.GONE);
            filterView.listCondition.setVisibility(View.GONE);
            filterView.listType.setVisibility(View.GONE);
        }
    }

    /**
     * Only closes open lists and never opens one; the per-field null checks let it be called
     * before injectView without failing.
     */
    public void foldAllItemViews() {
        if (filterView == null) {
            return;
        }

        // Both label and list must be bound; a list is hidden only when its label shows it as
        // open.
        if (filterView.txLabelBrand != null && filterView.listBrand != null) {
            if (filterView.txLabelBrand.isChecked()) {
                filterView.txLabelBrand.setChecked(false);
                filterView.listBrand.setVisibility(View.GONE);
            }
        }

        if (filterView.txLabelType != null && filterView.listType != null) {
            if (filterView.txLabelType.isChecked()) {
                filterView.txLabelType.setChecked(false);
                filterView.listType.setVisibility(View.GONE);
            }
        }

        if (this.filterView.txLabelCondition != null && filterView.listCondition != null) {
            if (filterView.txLabelCondition.isChecked()) {
                filterView.txLabelCondition.setChecked(false);
                filterView.listCondition.setVisibility(View.GONE);
            }
        }

        if (this.filterView.txLabelArea != null && filterView.listArea != null) {
            if (filterView.txLabelArea.isChecked()) {
                filterView.txLabelArea.setChecked(false);
                filterView.listArea.setVisibility(View.GONE);
            }
        }

        if (this.filterView.txLabelDistance != null && filterView.listDistance != null) {
            if (filterView.txLabelDistance.isChecked()) {
                filterView.txLabelDistance.setChecked(false);
                filterView.listDistance.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Writes every filter field of filterParam, so any value set there before is overwritten.
     */
    public void putFilterParam(HotelFilterParam filterParam) {
        // An adapter that was never built means its section was never shown, so the field falls
        // back to 0 for distance or null for the list filters.
        if (mDistanceAdapter != null) {
            filterParam.distance = mDistanceAdapter.getChoice();
        } else {
            filterParam.distance = 0;
        }

        if (mAreaAdapter != null) {
            filterParam.bastr = mAreaAdapter.getChoice();
        } else {
            filterParam.bastr = null;
        }

        if (mBrandAdapter != null) {
            filterParam.brandstr = mBrandAdapter.getChoice();
        } else {
            filterParam.brandstr = null;
        }

        if (mTypeAdapter != null) {
            filterParam.hotelTypestr = mTypeAdapter.getChoice();
        } else {
            filterParam.hotelTypestr = null;
        }

        if (mConditionAdapter != null) {
            filterParam.conditionstr = mConditionAdapter.getChoice();
        } else {
            filterParam.conditionstr = null;
        }
    }

    public void setFilterCallback(FilterCallback filterCallback) {
        mFilterCallback = filterCallback;
    }

    /**
     * Repeats initView's visibility tests without touching any view, so callers can decide whether
     * to offer the panel at all.
     */
    public boolean needFilter(HotelFilterParam filterParam, LMListResult result) {
        boolean needLoc = false;
        if (filterParam instanceof HotelListParam) {
            needLoc = needLoc((HotelListParam) filterParam);
        } else if (filterParam instanceof LastMinListParam) {
            needLoc = needLoc(result);
        }
        // needLoc is worked out first, and the remaining tests short-circuit once any one is true.
        return needLoc || needArea(result) || needBrand(result) || needType(result) || needCondition(result);
    }

    /**
     * 有商圈
     */
    private boolean needArea(LMListResult result) {
        // True only when the result, its data and a non-empty balist are all present; null at any
        // level gives false.
        return result != null && result.data != null && !ArrayUtils.isEmpty(result.data.balist);
    }

    /**
     * 有品牌
     */
    private boolean needBrand(LMListResult result) {
        // Same null-safe test, on brandlist.
        return result != null && result.data != null && !ArrayUtils.isEmpty(result.data.brandlist);
    }

    /**
     * 有类型
     */
    private boolean needType(LMListResult result) {
        // Same null-safe test, on hotelTypes.
        return result != null && result.data != null && !ArrayUtils.isEmpty(result.data.hotelTypes);
    }

    /**
     * 有条件
     */
    private boolean needCondition(LMListResult result) {
        // Same null-safe test, on hotelConditions.
        return result != null && result.data != null && !ArrayUtils.isEmpty(result.data.hotelConditions);
    }

    private boolean needLoc(HotelListParam mParam) {
        // Needs both halves of at least one coordinate pair; example: currLatitude set,
        // currLongitude empty, latitude and longitude both set gives true through the second pair.
        return (!TextUtils.isEmpty(mParam.currLatitude) && !TextUtils.isEmpty(mParam.currLongitude))
                || (!TextUtils.isEmpty(mParam.latitude) && !TextUtils.isEmpty(mParam.longitude));
    }

    /**
     * 是否有位置信息
     *
     * @return true 代表有
     */
    private boolean needLoc(LMListResult result) {
        // Used only for LastMinListParam requests, where the decision comes from the result's
        // landMark flag instead of coordinates.
        return result != null && result.data != null && result.data.landMark;
    }

    class FilterView {
        /**
         * The enclosing scroll view passed to every list in onCreate.
         */
        @From(R.id.atom_hotel_scrollview)
        ScrollView scrollview;

        /**
         * Labels double as section headers and open-state markers through their checked state.
         */
        @From(R.id.atom_hotel_tx_label_distance)
        CheckedTextView txLabelDistance;
        @From(R.id.atom_hotel_tx_label_area)
        CheckedTextView txLabelArea;
        @From(R.id.atom_hotel_tx_label_brand)
        CheckedTextView txLabelBrand;
        @From(R.id.atom_hotel_tx_label_type)
        CheckedTextView txLabelType;
        @From(R.id.atom_hotel_tx_label_condition)
        CheckedTextView txLabelCondition;
        /**
         * Lists are hidden and shown by the label clicks and foldAllItemViews.
         */
        @From(R.id.atom_hotel_list_distance)
        ListViewInScrollView listDistance;
        @From(R.id.atom_hotel_list_area)
        ListViewInScrollView listArea;
        @From(R.id.atom_hotel_list_brand)
        ListViewInScrollView listBrand;
        @From(R.id.atom_hotel_list_type)
        ListViewInScrollView listType;
        @From(R.id.atom_hotel_list_condition)
        ListViewInScrollView listCondition;

        /**
         * Private, yet still readable from the outer class because FilterView is nested inside it;
         * it is toggled with the distance label in initView.
         */
        @From(R.id.atom_hotel_dv_distance)
        private View dvDistance;

        /**
         * Dividers are shown and hidden together with their section's label in initView.
         */
        @From(R.id.atom_hotel_dv_area)
        View dvArea;
        @From(R.id.atom_hotel_dv_brand)
        View dvBrand;
        @From(R.id.atom_hotel_dv_type)
        View dvType;
        @From(R.id.atom_hotel_dv_condition)
        View dvCondition;
        @From(R.id.atom_hotel_ll_filter)
        ViewGroup llFilter;
        /**
         * The three buttons route to onClick for OK, reset and cancel.
         */
        @From(R.id.atom_hotel_btn_filter_sure)
        Button btnFilterSure;
        @From(R.id.atom_hotel_btn_filter_reset)
        Button btnFilterReset;
        @From(R.id.atom_hotel_btn_filter_cancel)
        Button btnFilterCancel;
    }
}
