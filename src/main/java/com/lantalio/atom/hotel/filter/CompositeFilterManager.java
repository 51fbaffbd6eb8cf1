/*
 * Runs a hotel-list filter panel with five sections: brand, hotel type, facilities, business area
 * and distance. Each section has a header label that expands a list. injectView binds the panel's
 * views and wires their listeners. After that, initView or the refresh methods build a new adapter
 * per section from a HotelListResult, check the rows whose data is marked selected, and write a
 * summary into each header. Row clicks keep row 0 exclusive of the other rows in the three
 * multi-select lists, and header clicks open one section while closing the rest. The OK, reset and
 * cancel buttons report through FilterCallback, and the putFilterParam methods copy the adapters'
 * current choices into a HotelFilterParam.
 */
package com.lantalio.atom.hotel.filter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.lantalio.atom.hotel.model.param.LastMinListParam;
import com.lantalio.atom.hotel.model.response.HotelListResult;
import com.lantalio.atom.hotel.model.response.HotelListResult.HotelBrand;
import com.lantalio.atom.hotel.model.response.HotelListResult.HotelCondition;
import com.lantalio.atom.hotel.model.response.HotelListResult.HotelType;
import com.lantalio.atom.hotel.model.response.HotelListResult.Option;
import com.lantalio.atom.hotel.view.ListViewInScrollView;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.utils.inject.Injector;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.tools.ArrayUtils;
import com.lantalio.tools.log.QLog;

import java.util.ArrayList;

/**
 * One instance owns one filterView and the adapters built for it. initView, the refresh methods,
 * onClick and the putFilterParam methods all share that state, so they must run on the same
 * instance that injectView bound.
 */
public class CompositeFilterManager implements View.OnClickListener {

    /**
     * Used to build every adapter and to read the colour resource for header summaries.
     */
    private final Context mContext;
    /**
     * Created together with the manager, so the holder itself is never null, but all its view
     * fields stay null until injectView runs.
     */
    public final FilterView filterView = new FilterView();
    /**
     * Each adapter field is replaced whenever initView or a refresh method shows its section. When
     * a section is hidden, the old adapter stays in place and has setChoice(null) or resetChoice
     * called on it. The putFilterParam methods read whichever adapter is current.
     */
    private HotelFilterTypeAdapter mTypeAdapter;
    private HotelFilterBrandAdapter mBrandAdapter;
    private HotelFilterConditionAdapter mConditionAdapter;
    private HotelFilterAreaAdaper mAreaAdapter;
    private HotelFilterDistanceAdapter mDistanceAdapter;
    /**
     * Null until setFilterCallback is called. Every use below checks for null, so button and
     * enable events raised before then are simply not reported.
     */
    private FilterCallback mFilterCallback;
    
    
    /**
     * Set true by any row click, by OK and by reset; set false by initView and by cancel.
     */
    private boolean isUserChoosed = false;
    
    public boolean isUserChoosed(){
        return isUserChoosed;
    }
    
    /**
     * Wires the row-click handlers, list height caps, scroll parents and the click listeners of
     * the buttons and headers. It dereferences every injected view, so it must run after Injector
     * has filled filterView; injectView keeps that order, and calling it earlier throws on the
     * null fields.
     */
    public void onCreate(){
        //distance
        filterView.listDistance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The distance and area handlers do not change checked state themselves. They only
                // record that the user chose something and ask the adapter for the new header
                // text.
                isUserChoosed = true;
                filterView.txLabelDistance.setText(mDistanceAdapter.getDistanceTitleString());
            }
        });
        
        filterView.listArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                isUserChoosed = true;
                filterView.txLabelArea.setText(mAreaAdapter.getAreaTitleString());
            }
        });
        
        filterView.listBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                isUserChoosed = true;
                // Row 0 is kept exclusive of the other rows. Clicking row 0 clears every other
                // checked entry and re-checks row 0. Clicking another row re-checks row 0 only if
                // that click left nothing checked, and otherwise unchecks row 0. Example: rows 0
                // and 2 are checked and the user taps 3, so the list now holds 0, 2 and 3 as true,
                // flag turns false, and row 0 is unchecked, leaving rows 2 and 3.
                SparseBooleanArray sparseBooleanArray = ((ListView)parent).getCheckedItemPositions();
                if (position == 0) {
                    //手动去掉后面的纪录
                    for (int i=1; i<sparseBooleanArray.size(); i++) {
                        // Index 0 of the sparse array is skipped. keyAt turns each later index
                        // into the list position that gets unchecked, and entries stored as false
                        // are left alone.
                        if (sparseBooleanArray.valueAt(i)) {
                            ((ListView)parent).setItemChecked(sparseBooleanArray.keyAt(i),false);
                        } 
                    }
                    //将第一个点击为true
                    ((ListView)parent).setItemChecked(0,true);
                } else {
                    // flag stays true only if no stored entry is true, which means the tap just
                    // unchecked the last selected row. A null array, or an exception while
                    // scanning, sets flag to false, which leads to row 0 being unchecked.
                    boolean flag = true;
                    SparseBooleanArray sparseBooleanArray2 = ((ListView)parent).getCheckedItemPositions();
                  //检测有无选中
                    if(sparseBooleanArray2==null){
                            flag = false;
                    }else{
                        try{
                                        for (int i=0; i<sparseBooleanArray2.size(); i++) {
                                                flag = flag & !sparseBooleanArray2.valueAt(i);
                                                if(!flag){break;}
                                        }
                        }catch(Exception e){
                            QLog.e(getClass().getSimpleName(), "", e);
                            flag = false;
                        }
                    }
                    //如果无选中
                    if(flag){
                        // Reached only when nothing is checked. Row 0 is then checked, so the list
                        // never ends up with zero selected rows.
                        for (int i=0; i<sparseBooleanArray2.size(); i++) {
                            if (sparseBooleanArray2.valueAt(i)) {
                                ((ListView)parent).setItemChecked(i,false);
    
                            } 
                        }
                        //将第一个点击为true
                        ((ListView)parent).setItemChecked(0,true);
                    }else{  //反选第一个
                        ((ListView)parent).setItemChecked(0,false);
                    }
                }
                // The header is set after the check adjustments above, so it summarises the
                // corrected selection. The cast requires the list's adapter to extend
                // HotelFilterMultiBaseAdapter, or a ClassCastException is thrown.
                filterView.txLabelBrand.setText(((HotelFilterMultiBaseAdapter)parent.getAdapter()).getTitleString());
            }
        });
        
        filterView.listType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                isUserChoosed = true;
                // Same row-0 exclusivity as the brand handler, applied to the hotel type list.
                SparseBooleanArray sparseBooleanArray = ((ListView)parent).getCheckedItemPositions();
                if (position == 0) {
                    //手动去掉后面的纪录
                    for (int i=1; i<sparseBooleanArray.size(); i++) {
                        if (sparseBooleanArray.valueAt(i)) {
                            ((ListView)parent).setItemChecked(sparseBooleanArray.keyAt(i),false);
                        } 
                    }
                    //将第一个点击为true
                    ((ListView)parent).setItemChecked(0,true);
                } else {
                    // As in the brand handler, a null array or a scan exception counts as
                    // something selected, so row 0 gets unchecked.
                    boolean flag = true;
                    SparseBooleanArray sparseBooleanArray2 = ((ListView)parent).getCheckedItemPositions();
                    //检测有无选中
                    if(sparseBooleanArray2==null){
                            flag = false;
                    }else{
                        try{
                                for (int i=0; i<sparseBooleanArray2.size(); i++) {
                                        flag = flag & !sparseBooleanArray2.valueAt(i);
                                        if(!flag){break;}
                                }
                        }catch(Exception e){
                            QLog.e(getClass().getSimpleName(), "", e);
                            flag = false;
                        }
                    }
                    //如果无选中
                    if(flag){
                        for (int i=0; i<sparseBooleanArray2.size(); i++) {
                            if (sparseBooleanArray2.valueAt(i)) {
                                ((ListView)parent).setItemChecked(i,false);
    
                            } 
                        }
                        //将第一个点击为true
                        ((ListView)parent).setItemChecked(0,true);
                    }else{  //反选第一个
                        ((ListView)parent).setItemChecked(0,false);
                    }
                }
                filterView.txLabelType.setText(((HotelFilterMultiBaseAdapter)parent.getAdapter()).getTitleString());
            }
        });
        
        filterView.listCondition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                isUserChoosed = true;
                // Same row-0 exclusivity again, for the facilities list.
                SparseBooleanArray sparseBooleanArray = ((ListView)parent).getCheckedItemPositions();
                if (position == 0) {
                    //手动去掉后面的纪录
                    for (int i=1; i<sparseBooleanArray.size(); i++) {
                        if (sparseBooleanArray.valueAt(i)) {
                            ((ListView)parent).setItemChecked(sparseBooleanArray.keyAt(i),false);
                        } 
                    }
                    //将第一个点击为true
                    ((ListView)parent).setItemChecked(0,true);
                } else {
                    // flag ends true only when the tap removed the last checked row; in that case
                    // row 0 is restored.
                    boolean flag = true;
                    SparseBooleanArray sparseBooleanArray2 = ((ListView)parent).getCheckedItemPositions();
                    //检测有无选中
                    if(sparseBooleanArray2==null){
                            flag = false;
                    }else{
                        try{
                                for (int i=0; i<sparseBooleanArray2.size(); i++) {
                                        flag = flag & !sparseBooleanArray2.valueAt(i);
                                        if(!flag){break;}
                                }
                        }catch(Exception e){
                            QLog.e(getClass().getSimpleName(), "", e);
                            flag = false;
                        }
                    }
                    //如果无选中
                    if(flag){
                        for (int i=0; i<sparseBooleanArray2.size(); i++) {
                            if (sparseBooleanArray2.valueAt(i)) {
                                ((ListView)parent).setItemChecked(i,false);
    
                            } 
                        }
                        //将第一个点击为true
                        ((ListView)parent).setItemChecked(0,true);
                    }else{  //反选第一个
                        ((ListView)parent).setItemChecked(0,false);
                    }
                }
                filterView.txLabelCondition.setText(((HotelFilterMultiBaseAdapter)parent.getAdapter()).getTitleString());
            }
        });
        
        // 列表固定最大高度
        int pixel = 560;
        // All five lists get the same cap value, so changing pixel changes every section at once.
        filterView.listDistance.setMaxHeight(pixel);
        filterView.listArea.setMaxHeight(pixel);
        filterView.listBrand.setMaxHeight(pixel);
        filterView.listType.setMaxHeight(pixel);
        filterView.listCondition.setMaxHeight(pixel);
        
        //列表
        filterView.listDistance.setParentScrollView(filterView.scrollview);
        // Each list is given the same enclosing scrollview, which is non-null only after
        // injection.
        filterView.listArea.setParentScrollView(filterView.scrollview);
        filterView.listBrand.setParentScrollView(filterView.scrollview);
        filterView.listType.setParentScrollView(filterView.scrollview);
        filterView.listCondition.setParentScrollView(filterView.scrollview);
        
        // All eight buttons and headers get a QOnClickListener built around this manager. onClick
        // tells them apart by comparing the clicked view with each field.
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
     * Only stores the context. No views are bound here, so injectView has to follow before any
     * other method touches filterView.
     */
    public CompositeFilterManager(Context context) {
        mContext = context;
    }

    /**
     * 酒店类型
     */
    public void refreshTypeView(boolean param, HotelListResult result) {
        // Rebuilds only the type section, forcing the chain-hotel entry to the value of param.
        // Unlike initView, it changes the selected flags in result's data, not just the checked
        // rows.
        boolean needType = needType( result);
        if (needType)
        {
            filterView.txLabelType.setVisibility(View.VISIBLE);
            filterView.dvType.setVisibility(View.VISIBLE);
            // The checks in the loop below are applied to the rows of this new adapter after it is
            // set on the list.
            mTypeAdapter = new HotelFilterTypeAdapter(getContext(), result.data.hotelTypes,filterView.listType,filterView.txLabelType);
            filterView.listType.setAdapter(mTypeAdapter);
            int nSize = 0;
            for (int i = 0; i < result.data.hotelTypes.size(); i++)
            {
                HotelType hotelType = result.data.hotelTypes.get(i);
                
                //如果有指定，就必须要赋值
                if("CHAIN_HOTEL".equals(hotelType.key)){
                    // param is written into the CHAIN_HOTEL entry's selected flag, so passing
                    // false also switches that entry off when the server had it on. Entries with
                    // any other key keep their own flag.
                    hotelType.selected = param;
                }
                
                if (hotelType.selected)
                {
                    nSize++;
                    filterView.listType.setItemChecked(i, true);
                }
            }
            
            if(param){
                // When the chain entry is forced on, row 0 is unchecked so it does not show
                // alongside the chain entry, and it leaves the count and the data too.
                if (result.data.hotelTypes.get(0).selected) {
                    result.data.hotelTypes.get(0).selected = false;
                    nSize--;
                }
                filterView.listType.setItemChecked(0, false);
            }

            String typeStr = "酒店类型";
            SpannableStringBuilder ssb = new SpannableStringBuilder(typeStr);
            // Example: the entries are [row 0 selected, X, CHAIN_HOTEL] and param is true. The
            // loop counts row 0 and CHAIN_HOTEL, giving nSize 2. The block above then clears row
            // 0, leaving nSize 1, and the header reads 酒店类型-已选1项. With nSize 0, the header shows
            // the bare title without a colour span.
            if (nSize > 0)
            {
                ssb.append("-").append("已选").append(String.valueOf(nSize)).append("项");
                ForegroundColorSpan fcs = new ForegroundColorSpan(getContext().getResources().getColor(R.color.pub_pat_common_color_black));
                // Only the appended suffix is coloured; the span runs from the end of typeStr to
                // the end of the builder.
                ssb.setSpan(fcs, typeStr.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            filterView.txLabelType.setText(ssb);
        } else
        {
            // With no types, the section is hidden and any earlier adapter has its choice reset,
            // but the adapter is not discarded.
            if (mTypeAdapter != null)
            {
                mTypeAdapter.setChoice(null);
            }
            filterView.txLabelType.setVisibility(View.GONE);
            filterView.dvType.setVisibility(View.GONE);
        }
    
    }
    
    /**
     * 位置
     */
    public void refreshDistanceView(boolean param, HotelListResult result) {
        // Rebuilds only the distance section. param decides whether the option keyed 5000 is
        // selected, and row 0 is used as a fallback when nothing ends up selected.
        boolean needLoc =needLoc(result);
        if (needLoc)
        {
            filterView.txLabelDistance.setVisibility(View.VISIBLE);
            filterView.dvDistance.setVisibility(View.VISIBLE);
            ArrayList<Option> distances = result.data.distanceList;
            mDistanceAdapter = new HotelFilterDistanceAdapter(getContext(), distances,
                    filterView.listDistance,filterView.txLabelDistance);
            filterView.listDistance.setAdapter(mDistanceAdapter);
            int nSize = 0;
            for (int i = 0; i < distances.size(); i++)
            {
                Option distance = distances.get(i);
                
                // Compares the key with the text 5000. Every option's key must be non-null, or
                // equals throws a NullPointerException. All other options keep the selected flag
                // they arrived with.
                if(distance.key.equals(String.valueOf(5000))){
                    distance.selected = param;
                }
                
                if (distance.selected)
                {
                    nSize++;
                    filterView.listDistance.setItemChecked(i, true);
                    // The header is refreshed from the adapter once for each selected row, so when
                    // several rows are selected the last call sets the text.
                    filterView.txLabelDistance.setText(mDistanceAdapter.getDistanceTitleString());
                }
            }

            // With no selected option, row 0 is checked as the default. The header is not
            // rewritten in that case, so it keeps its previous text.
            if (nSize <= 0)
            {
                filterView.listDistance.setItemChecked(0, true);
            }

        } else
        {
            if (mDistanceAdapter != null)
            {
                // A hidden distance section still leaves its adapter in place, reset through
                // resetChoice.
                mDistanceAdapter.resetChoice();
            }
            filterView.txLabelDistance.setVisibility(View.GONE);
            filterView.dvDistance.setVisibility(View.GONE);
        }
    }
    
    /**
     * 商圈
     */
    public void refreshArea(boolean param, HotelListResult result) {
        // Rebuilds only the area section. param false wipes the server's area selection; param
        // true keeps it as sent.
        boolean needArea = needArea(result);
        if (needArea)
        {
            filterView.txLabelArea.setVisibility(View.VISIBLE);
            filterView.dvArea.setVisibility(View.VISIBLE);
            mAreaAdapter = new HotelFilterAreaAdaper(getContext(), result.data.tAreaList,
                    filterView.listArea,filterView.txLabelArea);
            filterView.listArea.setAdapter(mAreaAdapter);
            int count = 0;
            for (int i = 0; i < result.data.tAreaList.size(); i++)
            {
                Option area = result.data.tAreaList.get(i);
                // param false clears every area's selected flag, so nothing counts and row 0
                // becomes the fallback below. param true writes nothing and never forces an area
                // on.
                if(!param){
                    area.selected = param;
                }
                if (area.selected)
                {
                    count++;
                    filterView.listArea.setItemChecked(i, true);
                    // The header text is built from the name of the area being checked, so with
                    // several selected areas the last one decides it.
                    filterView.txLabelArea.setText(mAreaAdapter.getAreaTitleString(area.name));
                }
            }

            // Same fallback as distance: row 0 is checked and the header is left unchanged.
            if (count <= 0)
            {
                filterView.listArea.setItemChecked(0, true);
            }
        } else
        {
            if (mAreaAdapter != null)
            {
                mAreaAdapter.resetChoice();
            }
            filterView.txLabelArea.setVisibility(View.GONE);
            filterView.dvArea.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds all five sections from result in the order brand, type, facilities, area, distance.
     * It then tells the callback whether any section has data. It never writes selected flags; it
     * only mirrors them into checked rows and headers.
     */
    public void initView(HotelFilterParam filterParam,HotelListResult result) {
        int nSize;
        

        //初始化默认没有选中
        isUserChoosed = false;
        // 品牌
        boolean needBrand = needBrand(result);
        // Each section is shown only if its list in result is non-empty; otherwise its header and
        // dv view are hidden.
        if (needBrand)
        {
            filterView.txLabelBrand.setVisibility(View.VISIBLE);
            filterView.dvBrand.setVisibility(View.VISIBLE);
            mBrandAdapter = new HotelFilterBrandAdapter(getContext(), result.data.brandlist,
                    filterView.listBrand, filterView.txLabelBrand);
            filterView.listBrand.setAdapter(mBrandAdapter);
            nSize = 0;
            // hasMore is set when a selected brand is named 不限 or has a blank bid; the header then
            // shows that row's name instead of a count. Example: only 不限 selected gives 品牌筛选-不限.
            // Two named brands selected give 品牌筛选-已选2项. Nothing selected gives 品牌筛选 alone. If 不限
            // and other brands are both selected, the name wins.
            boolean hasMore = false;
            String unlimitedNameStr = null;
            for (int i = 0; i < result.data.brandlist.size(); i++)
            {
                HotelBrand brand = result.data.brandlist.get(i);
                if (brand.selected)
                {
                    // Because of the short-circuit, bid is read only for selected rows not named
                    // 不限. Those rows must have a non-null bid, or trim throws.
                    if("不限".equals(brand.name)||"".equals(brand.bid.trim())){
                        hasMore = true;
                        unlimitedNameStr = brand.name;
                    }
                    nSize++;
                    filterView.listBrand.setItemChecked(i, true);
                }
            }

            String typeStr =  "品牌筛选";
            SpannableStringBuilder ssb = new SpannableStringBuilder(typeStr);
            if(hasMore){
                ssb.append("-").append(unlimitedNameStr);
            }else if (nSize > 0)
            {
                ssb.append("-").append("已选").append(String.valueOf(nSize)).append("项");
            }
            ForegroundColorSpan fcs = new ForegroundColorSpan(getContext().getResources().getColor(R.color.pub_pat_common_color_black));
            // The colour span covers only the suffix after typeStr. When no suffix was appended,
            // the span's start and end are the same position.
            ssb.setSpan(fcs, typeStr.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            filterView.txLabelBrand.setText(ssb);
        } else
        {
            if (mBrandAdapter != null)
            {
                mBrandAdapter.setChoice(null);
            }
            filterView.txLabelBrand.setVisibility(View.GONE);
            filterView.dvBrand.setVisibility(View.GONE);
        }

        // 酒店类型
        boolean needType = needType(result);
        if (needType)
        {
            filterView.txLabelType.setVisibility(View.VISIBLE);
            filterView.dvType.setVisibility(View.VISIBLE);
            mTypeAdapter = new HotelFilterTypeAdapter(getContext(), result.data.hotelTypes,
                    filterView.listType, filterView.txLabelType);
            filterView.listType.setAdapter(mTypeAdapter);
            nSize = 0;
            // Same 不限-or-blank rule as for brands, but the blank test uses the type's key.
            boolean hasMore = false;
            String unlimitedNameStr = null;
            for (int i = 0; i < result.data.hotelTypes.size(); i++)
            {
                HotelType hotelType = result.data.hotelTypes.get(i);
                if (hotelType.selected)
                {
                    // Selected types not named 不限 must have a non-null key for trim.
                    if("不限".equals(hotelType.name)||"".equals(hotelType.key.trim())){
                        hasMore = true;
                        unlimitedNameStr = hotelType.name;
                    }
                    nSize++;
                    filterView.listType.setItemChecked(i, true);
                }
            }

            String typeStr = "酒店类型";
            SpannableStringBuilder ssb = new SpannableStringBuilder(typeStr);
            if(hasMore){
                ssb.append("-").append(unlimitedNameStr);
            }else if (nSize > 0)
            {
                ssb.append("-").append("已选").append(String.valueOf(nSize)).append("项");
            }
            ForegroundColorSpan fcs = new ForegroundColorSpan(getContext().getResources().getColor(R.color.pub_pat_common_color_black));
            ssb.setSpan(fcs, typeStr.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            filterView.txLabelType.setText(ssb);
        } else
        {
            if (mTypeAdapter != null)
            {
                mTypeAdapter.setChoice(null);
            }
            filterView.txLabelType.setVisibility(View.GONE);
            filterView.dvType.setVisibility(View.GONE);
        }

        // 设施服务
        boolean needCondition = needCondition( result);
        if (needCondition)
        {
            filterView.txLabelCondition.setVisibility(View.VISIBLE);
            filterView.dvCondition.setVisibility(View.VISIBLE);
            mConditionAdapter = new HotelFilterConditionAdapter(getContext(),
                    result.data.hotelConditions, filterView.listCondition,
                    filterView.txLabelCondition);
            filterView.listCondition.setAdapter(mConditionAdapter);
            nSize = 0;
            // For facilities, the rule reads nameCn for the 不限 check and param for the blank
            // check; param must be non-null on selected rows not named 不限.
            boolean hasMore = false;
            String unlimitedNameStr = null;
            for (int i = 0; i < result.data.hotelConditions.size(); i++)
            {
                HotelCondition condition = result.data.hotelConditions.get(i);
                if (condition.selected)
                {
                    if("不限".equals(condition.nameCn)||"".equals(condition.param.trim())){
                        hasMore = true;
                        unlimitedNameStr = condition.nameCn;
                    }
                    nSize++;
                    filterView.listCondition.setItemChecked(i, true);
                }
            }

            String typeStr = "设施服务";
            SpannableStringBuilder ssb = new SpannableStringBuilder(typeStr);
            if(hasMore){
                ssb.append("-").append(unlimitedNameStr);
            }else if (nSize > 0)
            {
                ssb.append("-").append("已选").append(String.valueOf(nSize)).append("项");
            }
            ForegroundColorSpan fcs = new ForegroundColorSpan(getContext().getResources().getColor(R.color.pub_pat_common_color_black));
            ssb.setSpan(fcs, typeStr.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            filterView.txLabelCondition.setText(ssb);
        } else
        {
            if (mConditionAdapter != null)
            {
                mConditionAdapter.setChoice(null);
            }
            filterView.txLabelCondition.setVisibility(View.GONE);
            filterView.dvCondition.setVisibility(View.GONE);
        }

        // 商圈
        boolean needArea = needArea(result);
        if (needArea)
        {
            filterView.txLabelArea.setVisibility(View.VISIBLE);
            filterView.dvArea.setVisibility(View.VISIBLE);
            mAreaAdapter = new HotelFilterAreaAdaper(getContext(), result.data.tAreaList,
                    filterView.listArea,filterView.txLabelArea);
            filterView.listArea.setAdapter(mAreaAdapter);
            // Unlike refreshArea, there is no count and no row-0 fallback here. If no area is
            // selected, nothing is checked and the header keeps its previous text.
            for (int i = 0; i < result.data.tAreaList.size(); i++)
            {
                Option area = result.data.tAreaList.get(i);
                if (area.selected)
                {
                    filterView.listArea.setItemChecked(i, true);
                    filterView.txLabelArea.setText(mAreaAdapter.getAreaTitleString(area.name));
                }
            }
        } else
        {
            if (mAreaAdapter != null)
            {
                mAreaAdapter.resetChoice();
            }
            filterView.txLabelArea.setVisibility(View.GONE);
            filterView.dvArea.setVisibility(View.GONE);
        }

        // 位置
        boolean needLoc = needLoc( result);
        if (needLoc)
        {
            filterView.txLabelDistance.setVisibility(View.VISIBLE);
            filterView.dvDistance.setVisibility(View.VISIBLE);
            ArrayList<Option> distances = result.data.distanceList;
            mDistanceAdapter = new HotelFilterDistanceAdapter(getContext(), distances,
                    filterView.listDistance,filterView.txLabelDistance);
            filterView.listDistance.setAdapter(mDistanceAdapter);
            // Same for distance: selected rows are checked and the header follows the adapter,
            // with no default row when none is selected.
            for (int i = 0; i < distances.size(); i++)
            {
                Option distance = distances.get(i);
                if (distance.selected)
                {
                    filterView.listDistance.setItemChecked(i, true);
                    filterView.txLabelDistance.setText(mDistanceAdapter.getDistanceTitleString());
                }
            }
        } else
        {
            if (mDistanceAdapter != null)
            {
                mDistanceAdapter.resetChoice();
            }
            filterView.txLabelDistance.setVisibility(View.GONE);
            filterView.dvDistance.setVisibility(View.GONE);
        }
        // This is true exactly when at least one section had data, the same test needFilter makes.
        boolean shouldEnable = needLoc || needBrand || needType || needCondition || needArea;
        if(mFilterCallback != null)
            mFilterCallback.onFilterEnable(shouldEnable);
    }

    /**
     * Collapses whichever section is open. A checked header means its list is expanded, so each
     * checked header is unchecked and its list hidden, while closed sections are not touched. Each
     * header and list pair is null-checked, so before injection the method does nothing.
     */
    public void foldAllItemViews(){
        if(filterView != null){
            if(filterView.txLabelBrand != null && filterView.listBrand != null){
                if(filterView.txLabelBrand.isChecked()){
                    filterView.txLabelBrand.setChecked(false);
                    filterView.listBrand.setVisibility(View.GONE);
                }
            }
            
            if(filterView.txLabelType != null && filterView.listType != null ){
                if(filterView.txLabelType.isChecked()){
                    filterView.txLabelType.setChecked(false);
                    filterView.listType.setVisibility(View.GONE);
                }
            }
            
            if(filterView.txLabelCondition != null && filterView.listCondition != null){
                if(filterView.txLabelCondition.isChecked()){
                    filterView.txLabelCondition.setChecked(false);
                    filterView.listCondition.setVisibility(View.GONE);
                }
            }
            
            if(filterView.txLabelArea != null && filterView.listArea != null){
                if(filterView.txLabelArea.isChecked()){
                    filterView.txLabelArea.setChecked(false);
                    filterView.listArea.setVisibility(View.GONE);
                }
            }
            
            if(filterView.txLabelDistance != null && filterView.listDistance != null){
                if(filterView.txLabelDistance.isChecked()){
                    filterView.txLabelDistance.setChecked(false);
                    filterView.listDistance.setVisibility(View.GONE);
                }
            }
        }
    }
    
    public void injectView(Object activity){
        // Injector fills filterView's @From fields from activity, and then onCreate wires
        // listeners. The order matters because onCreate dereferences those fields.
        Injector.inject(filterView,activity);
        onCreate();
    }

    @Override
    public void onClick(View v)
    {
        // The OK test stands alone. The chain after it starts at cancel, and an OK click matches
        // none of that chain's branches, so only the OK block runs.
        if (v.equals(filterView.btnFilterSure))
        {
            isUserChoosed = true;
            if(mFilterCallback != null)
                mFilterCallback.onButtonClick(FilterCallback.TYPE_OK);
        }
        if (v.equals(filterView.btnFilterCancel))
        {
            //点击取消的时候不选中
            isUserChoosed = false;
            if(mFilterCallback != null)
                mFilterCallback.onButtonClick(FilterCallback.TYPE_CANCEL);
        } else if (v.equals(filterView.btnFilterReset))
        {
            // Reset counts as a user choice. It resets every adapter that exists, including those
            // of hidden sections, and then reports TYPE_RESET. Adapters are not rebuilt here.
            isUserChoosed = true;
            if (mAreaAdapter != null)
            {
                mAreaAdapter.resetChoice();
            }

            if (mBrandAdapter != null)
            {
                mBrandAdapter.setChoice(null);
            }

            if (mTypeAdapter != null)
            {
                mTypeAdapter.setChoice(null);
            }

            if (mConditionAdapter != null)
            {
                mConditionAdapter.setChoice(null);
            }

            if (mDistanceAdapter != null)
            {
                mDistanceAdapter.resetChoice();
            }

            if (mFilterCallback != null)
                mFilterCallback.onButtonClick(FilterCallback.TYPE_RESET);
        } else if (v.equals(filterView.txLabelBrand))
        {
            // Header clicks act as an accordion: the clicked section toggles, and every other
            // header is unchecked and its list hidden, so at most one list is open.
            if (filterView.txLabelBrand.isChecked())
            {
                filterView.txLabelBrand.setChecked(false);
                filterView.listBrand.setVisibility(View.GONE);
            } else
            {
                filterView.txLabelBrand.setChecked(true);
                filterView.listBrand.setVisibility(View.VISIBLE);
            }

            filterView.txLabelArea.setChecked(false);
            filterView.txLabelDistance.setChecked(false);
            filterView.txLabelCondition.setChecked(false);
            filterView.txLabelType.setChecked(false);

            filterView.listArea.setVisibility(View.GONE);
            filterView.listDistance.setVisibility(View.GONE);
            filterView.listCondition.setVisibility(View.GONE);
            filterView.listType.setVisibility(View.GONE);
        } else if (v.equals(filterView.txLabelType))
        {
            // Same accordion toggle as the brand header, for hotel types.
            if (filterView.txLabelType.isChecked())
            {
                filterView.txLabelType.setChecked(false);
                filterView.listType.setVisibility(View.GONE);
            } else
            {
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
        } else if (v.equals(filterView.txLabelCondition))
        {
            // Same accordion toggle, for facilities.
            if (filterView.txLabelCondition.isChecked())
            {
                filterView.txLabelCondition.setChecked(false);
                filterView.listCondition.setVisibility(View.GONE);
            } else
            {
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
        } else if (v.equals(filterView.txLabelArea))
        {
            // Same accordion toggle, for business areas.
            if (filterView.txLabelArea.isChecked())
            {
                filterView.txLabelArea.setChecked(false);
                filterView.listArea.setVisibility(View.GONE);
            } else
            {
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
        } else if (v.equals(filterView.txLabelDistance))
        {
            // Same accordion toggle, for distance.
            if (filterView.txLabelDistance.isChecked())
            {
                filterView.txLabelDistance.setChecked(false);
                filterView.listDistance.setVisibility(View.GONE);
            } else
            {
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
     * Copies the current choices into filterParam, which must be non-null. Distance is always
     * written, as the adapter's choice or 0 when there is no adapter. The other four fields are
     * written only when their adapter exists and returns a non-null choice; otherwise filterParam
     * keeps its earlier value. Example: with no brand adapter, brandstr is left as the caller set
     * it.
     */
    public void putFilterParam(HotelFilterParam filterParam){
        if (mDistanceAdapter != null)
        {
            filterParam.distance = mDistanceAdapter.getChoice();
        } else
        {
            filterParam.distance = 0;
        }

        // Only the key of the chosen area option goes into bastr.
        if (mAreaAdapter != null && mAreaAdapter.getChoice() != null)
        {
            filterParam.bastr = mAreaAdapter.getChoice().key;
        }

        if (mBrandAdapter != null && mBrandAdapter.getChoice() != null)
        {
            filterParam.brandstr = mBrandAdapter.getChoice();
        }

        if (mTypeAdapter != null && mTypeAdapter.getChoice() != null)
        {
            filterParam.hotelTypestr = mTypeAdapter.getChoice();
        }

        if (mConditionAdapter != null && mConditionAdapter.getChoice() != null)
        {
            filterParam.conditionstr = mConditionAdapter.getChoice();
        }
    }

    /**
     * Unlike putFilterParam, this writes the type choice even when it is null, as long as a type
     * adapter exists.
     */
    public void putFilterParamForHotelType(HotelFilterParam filterParam){

        if (mTypeAdapter != null)
        {
            filterParam.hotelTypestr = mTypeAdapter.getChoice();
        }
    }

    public void putFilterParamForDistance(HotelFilterParam filterParam){
        // Writes distance only when a distance adapter exists; without one, filterParam.distance
        // is left unchanged rather than set to 0.
        if (mDistanceAdapter != null)
        {
            filterParam.distance = mDistanceAdapter.getChoice();
        }
    }


    //用于处理商圈筛选
    public void putFilterParamForArea(HotelFilterParam filterParam){
        // Unlike putFilterParam, a missing adapter or a null choice sets bastr to an empty string
        // instead of keeping the old value.
        if (mAreaAdapter != null && mAreaAdapter.getChoice() != null)
        {
            filterParam.bastr = mAreaAdapter.getChoice().key;
        }else{
            filterParam.bastr = "";
        }
    }

    /**
     * Replaces any earlier callback; passing null turns reporting off.
     */
    public void setFilterCallback(FilterCallback filterCallback){
        mFilterCallback = filterCallback;
    }

    public class FilterView{
        @From(R.id.atom_hotel_tx_label_brand)
        CheckedTextView txLabelBrand;
        @From(R.id.atom_hotel_tx_label_type)
        CheckedTextView txLabelType;
        @From(R.id.atom_hotel_tx_label_condition)
        CheckedTextView txLabelCondition;
        @From(R.id.atom_hotel_tx_label_area)
        public CheckedTextView txLabelArea;
        @From(R.id.atom_hotel_tx_label_distance)
        public CheckedTextView txLabelDistance;

        @From(R.id.atom_hotel_scrollview)
        ScrollView scrollview;
        @From(R.id.atom_hotel_btn_filter_sure)
        Button btnFilterSure;
        @From(R.id.atom_hotel_btn_filter_reset)
        Button btnFilterReset;
        @From(R.id.atom_hotel_btn_filter_cancel)
        Button btnFilterCancel;
        
        @From(R.id.atom_hotel_list_brand)
        ListViewInScrollView listBrand;
        @From(R.id.atom_hotel_list_type)
        ListViewInScrollView listType;
        @From(R.id.atom_hotel_list_condition)
        ListViewInScrollView listCondition;
        @From(R.id.atom_hotel_list_area)
        ListViewInScrollView listArea;
        @From(R.id.atom_hotel_list_distance)
        ListViewInScrollView listDistance;
        
        /**
         * The dv views are only switched between VISIBLE and GONE alongside their headers, by
         * initView and the refresh methods.
         */
        @From(R.id.atom_hotel_dv_distance)
        private View dvDistance;
        @From(R.id.atom_hotel_dv_area)
        View dvArea;
        @From(R.id.atom_hotel_dv_condition)
        View dvCondition;
        @From(R.id.atom_hotel_dv_type)
        View dvType;
        @From(R.id.atom_hotel_dv_brand)
        View dvBrand;
        @From(R.id.atom_hotel_ll_filter)
        ViewGroup llFilter;
    }

    /**
     * Implemented by the screen that hosts the panel and registered through setFilterCallback.
     */
    public interface FilterCallback{
    
        /**
         * Passed to onButtonClick: TYPE_OK from the OK button, TYPE_RESET after the adapters are
         * reset, and TYPE_CANCEL from cancel.
         */
        public static final int TYPE_OK = 0;
        public static final int TYPE_RESET = 1;
        public static final int TYPE_CANCEL = 2;
        void onButtonClick(int buttonType);

        /**
         * Called at the end of initView; true means at least one section had data.
         */
        void onFilterEnable(boolean shouldEnable);
    }

    /**
     * Returns true when result, and its data, are non-null and at least one of the five lists is
     * non-empty.
     */
    public boolean needFilter(HotelFilterParam filterParam , HotelListResult result) {
        return needLoc(result) 
                    || needArea(result)
                    || needBrand(result)
                    || needType(result)
                    || needCondition( result);
    }

    /**
     * Each check returns false for a null result, null data, or an empty or null list, as judged
     * by ArrayUtils.isEmpty.
     */
    private boolean needArea( HotelListResult result) {
        return result != null && result.data != null && !ArrayUtils.isEmpty(result.data.tAreaList);
    }
    private boolean needBrand( HotelListResult result) {
        return result != null && result.data != null && !ArrayUtils.isEmpty(result.data.brandlist);
    }
    private boolean needType( HotelListResult result) {
        return result != null && result.data != null && !ArrayUtils.isEmpty(result.data.hotelTypes);
    }
    private boolean needCondition( HotelListResult result) {
        return result != null && result.data != null && !ArrayUtils.isEmpty(result.data.hotelConditions);
    }
    /**
     * Public, unlike the other checks, so callers can test for distance options on their own.
     */
    public boolean needLoc(HotelListResult result) {
    return result != null && result.data != null && !ArrayUtils.isEmpty(result.data.distanceList);
}
    /**
     * && binds tighter than ||, so this is true when both current coordinates are non-empty, or
     * when both of the other pair are. One field of a pair alone is not enough, and param must be
     * non-null.
     */
    private boolean needLoc(LastMinListParam param) {
        return !TextUtils.isEmpty(param.currLatitude) && !TextUtils.isEmpty(param.currLongitude)
                || !TextUtils.isEmpty(param.latitude) && !TextUtils.isEmpty(param.longitude);
    }
}
