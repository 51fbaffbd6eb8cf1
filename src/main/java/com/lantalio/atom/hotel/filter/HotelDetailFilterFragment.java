/*
 * Shows the detail-price filter list on top of FilterBaseFragment and reports the chosen filters
 * through a FilterResultListener. Before the option list is stored, linkPrices cross-links each
 * quick-filter entry with the leaf option of the same name, in both directions. onActivityCreated
 * reads the screen height and runs the first setItems, which renders the list and caps its height.
 * Each later setItems re-renders only if the dirty flag was raised by an item click, reset,
 * addFilter or removeFilter. reset and removeFilterAndNotify call the listener directly, so
 * setListener must run before either of them.
 */
package com.lantalio.atom.hotel.filter;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lantalio.atom.hotel.model.HotelFilterElement;
import com.lantalio.atom.hotel.model.param.HotelFilterParam;
import com.lantalio.atom.hotel.model.response.HotelListResult.Choice;
import com.lantalio.atom.hotel.model.response.HotelListResult.FilterObject;
import com.lantalio.atom.hotel.model.response.HotelListResult.SecondElement;
import com.lantalio.atom.hotel.util.DisplayUtils;
import com.lantalio.atom.hotel.view.FilterView;
import com.lantalio.tools.ArrayUtils;
import com.lantalio.tools.log.UELog;

import java.util.List;

public class HotelDetailFilterFragment extends FilterBaseFragment implements FilterView {

    /**
     * Screen height in pixels; it stays 0 until onActivityCreated reads it, and the first setItems
     * derives the list height cap from it.
     */
    private int screenHeight;

    private FilterResultListener listener;

    /**
     * Raised whenever the selection may have changed; a later setItems rebuilds only while it is
     * set, then lowers it.
     */
    private boolean dirty = false;
    /**
     * Set by the first setItems and never cleared, so the height cap is measured only on that
     * first pass.
     */
    private boolean initialized = false;

    /**
     * linkPrices mutates the passed objects before they are stored; nothing is drawn until
     * onActivityCreated calls setItems.
     */
    public HotelDetailFilterFragment(List<FilterObject> list, List<FilterObject> extraList) {
        linkPrices(list, extraList);
        super.filterObjects = list;
    }

    public HotelDetailFilterFragment() {
        super();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleView.setText("报价筛选");
        cancelButton.setVisibility(View.VISIBLE);

        // 取得屏幕的高度
        DisplayMetrics dm = new DisplayMetrics();
        DisplayUtils.getDisplay(getContext()).getMetrics(dm);
        screenHeight = dm.heightPixels;
        // With no objects, as after the no-argument constructor, setItems is not called here, so
        // the first pass, height cap included, waits for the next call.
        if (filterObjects != null && filterObjects.size() > 0) {
            setItems(filterObjects);
        }
    }

    //首次设置数据并限制列表高度，之后仅在选项变化时刷新
    @Override
    public final void setItems(List<FilterObject> list) {
        if (!initialized) {
            super.setItems(list);
            initialized = true;
            dirty = false;

            //重置ListView高度
            int maxHeight = (int) (0.62f * screenHeight);
            // The cap is 62% of the screen height: a 1920 px screen gives (int) 1190.4 = 1190 px.
            if (listView != null) {
                // The height is measured AT_MOST the cap: a list view measured UNSPECIFIED reports
                // only one row, while AT_MOST sums its rows up to the cap.
                listView.measure(0, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
                if (params == null) {
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }
                // Lists shorter than the cap keep their current height, or wrap-content if they
                // had no params; lists that reach the cap are fixed at it.
                if (listView.getMeasuredHeight() >= maxHeight) {
                    params.height = maxHeight;
                }
                listView.setLayoutParams(params);
            }
        } else {
            if (dirty) {
                // syncSelection runs before the base rebuild, so the rebuild sees the synced tree.
                filterController.syncSelection(filterTree, true);
                super.setItems(list);
                dirty = false;
            }
        }
    }

    /**
     * Clears the selection first. Only for a non-empty list does it relink prices and rebuild
     * through the base setItems, which skips the dirty check and the height cap. A null or empty
     * list clears the selection but leaves the shown items in place.
     */
    public final void resetItems(List<FilterObject> list, List<FilterObject> extraList) {
        if (filterController != null && !ArrayUtils.isEmpty(filterController.selectedElements)) {
            filterController.selectedElements.clear();
        }
        if (list != null && list.size() > 0) {
            linkPrices(list, extraList);
            super.filterObjects = list;
            super.setItems(list);
        }
    }

    //返回，取消，确定
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base handling has already run for every click. A confirm with no listener set does
        // nothing more, and cancel is handled as if the back button had been clicked.
        if (v == confirmButton && listener != null) {
            listener.onConfirm(filterController.getSelectedResult());
        } else if (v == cancelButton) {
            super.onClick(backButton);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int selectedPosition, long id) {
        UELog log = new UELog(getContext());
        log.log(HotelDetailFilterFragment.class.getSimpleName(), "onItemClick:" + adapterView.getId() + "_" + selectedPosition);
        // Marked dirty before delegating, so the next setItems rebuilds.
        dirty = true;
        super.onItemClick(adapterView, v, selectedPosition, id);
    }

    @Override
    public final void reset() {
        dirty = true;
        filterController.clearSelection(filterTree);
        listener.onReset();
    }

    public final void setListener(FilterResultListener listener) {
        this.listener = listener;
    }

    //将快速筛选数据，矫正到明细价格的筛选项上
    private static void linkPrices(final List<FilterObject> base, final List<FilterObject> quickFilters) {

        // With no quick filters nothing is linked. Otherwise the search covers two levels: a
        // SecondElement with no children is matched by name, and if it has children, each
        // childless Choice under it is matched instead. A match sets quickFilter.itemPrice and the
        // element's quickFilter. If several leaves share a name, the quick filter keeps the last
        // one visited.
        if (ArrayUtils.isEmpty(quickFilters)) {
            return;
        }

        for (FilterObject f : base) {
            for (SecondElement se : f.getList()) {
                if(ArrayUtils.isEmpty(se.getList())) {
                    for (FilterObject quickFilter : quickFilters) {
                        if (quickFilter.getName().equals(se.getName())) {
                            quickFilter.itemPrice = se;
                            se.quickFilter = quickFilter;
                        }
                    }
                } else {
                    for (Choice choice : se.getList()) {
                        if (ArrayUtils.isEmpty(choice.getList())) {
                            for (FilterObject quickFilter : quickFilters) {
                                if (quickFilter.getName().equals(choice.getName())) {
                                    quickFilter.itemPrice = choice;
                                    choice.quickFilter = quickFilter;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public final List<HotelFilterParam.ReqFilterObject> getSelectedFilters() {
        return filterController.getReqFilters(filterTree);
    }

    public final List<HotelFilterElement> getFilterElements() {
        return filterController.getSelectedElements(filterTree, true);
    }

    /**
     * Returns 0 when the controller is null or nothing is selected.
     */
    public final int getSelectedCount() {
        return filterController != null && !ArrayUtils.isEmpty(filterController.selectedElements) ? filterController.selectedElements.size() : 0;
    }

    public final void addFilter(HotelFilterElement ele) {
        // Null and already-selected elements are ignored, so dirty rises only when the selection
        // really grows.
        if (ele != null && !filterController.selectedElements.contains(ele)) {
            dirty = true;
            filterController.addSelected(ele);
        }
    }

    public final void removeFilter(HotelFilterElement ele) {
        if (ele != null && !ArrayUtils.isEmpty(filterController.selectedElements) && filterController.selectedElements.contains(ele)) {
            dirty = true;
            filterController.selectedElements.remove(ele);
        }
    }

    /**
     * The listener is notified with the current result even when nothing was removed.
     */
    public final void removeFilterAndNotify(HotelFilterElement ele){
        removeFilter(ele);
        listener.onConfirm(filterController.getSelectedResult());
    }
}
