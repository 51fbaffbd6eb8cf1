/*
 * Feeds a sectioned city picker list. setData builds an ordered list of (section key, cities)
 * pairs and swaps it in: the location rows, the history, the hot cities, then the full city table
 * grouped by first pinyin letter. Every position lookup walks those pairs and adds up their sizes,
 * so rows are numbered straight across sections in list order. The location and current-city
 * sections wrap lists this instance keeps. setLocNow and setCityNow edit those lists in place and
 * refresh, so the edits show without rebuilding and survive a later setData.
 */
package com.lantalio.atom.hotel.adapter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.db.HotCitysDBDao;
import com.lantalio.atom.hotel.db.HotelCityDBDao;
import com.lantalio.atom.hotel.model.HotelCityHistory;
import com.lantalio.core.basectx.application.QApplication;
import com.lantalio.framework.suggestion.AmazingAdapter;
import com.lantalio.framework.suggestion.Pair;
import com.lantalio.framework.suggestion.SimpleCity;
import com.lantalio.patch.util.StatisticsUtils;
import com.lantalio.tools.ArrayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class HotelCityAdapter extends AmazingAdapter<SimpleCity> {
    /**
     * Section keys for the location and current-city sections. bindSectionHeader and
     * configurePinnedHeader swap them for string resources instead of showing the raw key.
     */
    public static final String LOC_NOW="LOC_NOW";
    public static final String CITY_NOW="CITY_NOW";
    /**
     * Stays null until setData(true) loads it. The international branch reuses whatever an earlier
     * domestic call loaded.
     */
    private List<SimpleCity> history=null;
    private boolean selectIconVisible=true;
    private final LayoutInflater inflater;
    /**
     * Starts empty, so getCount returns 0 and getItem returns null before the first setData.
     */
    private List<Pair<String,List<SimpleCity>>> data=new ArrayList<Pair<String,List<SimpleCity>>>();
    private OnCityReLocateListener onCityReLocateListener;
    /**
     * Placeholder cities carry these as both id values. getAmazingView compares a row's searchKey
     * with them to pick between a progress bar and a relocate button.
     */
    public static final String INIT="init";
    public static final String LOC_FAIL="loc_fail";

    /**
     * Static, so each new adapter overwrites these with its own placeholder objects.
     */
    public static SimpleCity locationNowInit;
    public static SimpleCity locationNowFail;
    public static SimpleCity cityNowInit;
    public static SimpleCity cityNowFail;
    public static interface OnCityReLocateListener{
        void onCityReLocate();
    }
    public void setOnCityReLocateListener(OnCityReLocateListener onCityReLocateListener) {
        this.onCityReLocateListener = onCityReLocateListener;
    }
    /**
     * Always holds exactly one row: the constructor adds one and setLocNow only replaces index 0.
     */
    private List<SimpleCity> locationNowList;
    /**
     * Holds one or two rows, managed by setCityNow.
     */
    private List<SimpleCity> cityNowList;
    /**
     * Both sections start on their locating placeholders. In the domestic list this puts INIT in
     * section 1's first row, so rows 0 and 1 show a progress bar until setCityNow replaces it.
     */
    public HotelCityAdapter() {
        locationNowInit=new SimpleCity(QApplication.getContext().getString(
                R.string.atom_hotel_locating_loc), INIT, INIT);
        locationNowFail=new SimpleCity(QApplication.getContext().getString(
                R.string.atom_hotel_location_now), LOC_FAIL, LOC_FAIL);
        cityNowInit=new SimpleCity(QApplication.getContext().getString(
                R.string.atom_hotel_locating_city), INIT, INIT);
        cityNowFail=new SimpleCity(QApplication.getContext().getString(
                R.string.atom_hotel_city_now), LOC_FAIL, LOC_FAIL);
        this.inflater = LayoutInflater.from(QApplication.getContext());

        locationNowList=new ArrayList<SimpleCity>();
        locationNowList.add(locationNowInit);
        cityNowList=new ArrayList<SimpleCity>();
        cityNowList.add(cityNowInit);
    }


    /**
     * 列表数据设定
     *
     * @param b         是否国内
     * @param domain    未使用
     */
    public void setData(boolean b, int domain) {
        setData(b,false);
    }
    public void setData(boolean b) {
        setData(b,false);
    }
    /**
     * Domestic order is LOC_NOW, CITY_NOW, history, hot, then letters. International order is
     * history, hot, then letters.
     */
    public void setData(boolean b,boolean isArrive) {
        List<Pair<String, List<SimpleCity>>> tempList = new ArrayList<Pair<String, List<SimpleCity>>>();
        if (b) {
            tempList.add(new Pair<String, List<SimpleCity>>(LOC_NOW, locationNowList));
            tempList.add(new Pair<String, List<SimpleCity>>(CITY_NOW, cityNowList));

            // History is reloaded only on the domestic path.
            history = HotelCityHistory.getInstance().getCities();
            if (!ArrayUtils.isEmpty(history)) {// 设置历史标题与历史城市列表
                tempList.add(new Pair<String, List<SimpleCity>>("历史", history));
            }
        }
        else{
            if (!ArrayUtils.isEmpty(history)) {// 设置历史标题与历史城市列表
                tempList.add(new Pair<String, List<SimpleCity>>("历史", history));
            }
        }

        List<SimpleCity> resultList = new ArrayList<SimpleCity>();
        List<SimpleCity> rHot = new ArrayList<SimpleCity>();
        HotCitysDBDao dbDao = HotCitysDBDao.getInstance();
        HotelCityDBDao dbHotelDao = HotelCityDBDao.getInstance();

        // The flag selects the domestic or the international city table, and a different hot-city
        // query.
        if (b) {
            resultList = dbHotelDao.getAllSimpleCity(true);
            rHot = dbDao.getAllhotcitys(3);
        } else {
            resultList = dbHotelDao.getAllSimpleCity(false);
            rHot = dbDao.getAllhotcitys(4);
        }

        // An empty table still yields a list, holding only the hot section and the rows before it.
        // Posting to the main looper lets the toast show even when setData runs on a worker
        // thread.
        if (ArrayUtils.isEmpty(resultList)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    StatisticsUtils.getInstance().sendStatisticsRequest(1103,
                            "hotelCityLoadFaild");
                    Toast.makeText(
                            QApplication.getContext(),
                            "数据文件损坏，请按照如下操作恢复：方法1 卸载后重新安装；方法2 在设置-应用程序管理，选中去哪儿旅行后清除数据缓存，并重启程序。",
                            Toast.LENGTH_LONG).show();
                }
            });
        }

        // Added even when empty; a zero-size section then adds no rows to getCount.
        tempList.add(new Pair<String, List<SimpleCity>>("热门", rHot));
        // The TreeMap orders keys by String order, so letter keys come out A to Z, and this
        // non-ASCII fallback key sorts after them.
        SortedMap<String, List<SimpleCity>> sortmap = new TreeMap<String, List<SimpleCity>>();
        for (int i = 0; i < resultList.size(); i++) {
            SimpleCity city = resultList.get(i);
            // Any failure reading the first letter, such as a null or empty jpy, leaves the city
            // under this key. Otherwise jpy "bj" gives key "B".
            String firstsign = "其它";
            try {
                firstsign = String.valueOf(city.jpy.toUpperCase(Locale.US).charAt(0));
            } catch (Exception e) {
            }
            List<SimpleCity> list = sortmap.get(firstsign);
            if (list == null) {
                list = new ArrayList<SimpleCity>();
                sortmap.put(firstsign, list);
            }
            list.add(city);
        }
        for (Map.Entry<String, List<SimpleCity>> entry : sortmap.entrySet()) {
            tempList.add(new Pair<String, List<SimpleCity>>(String.valueOf(entry.getKey()), entry
                    .getValue()));
        }
        try {
            // data is swapped in only once the new list is fully built.
            data = tempList;
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public int getCount() {
        // Sum of all section sizes. For example, sections of 1, 2, 2 and 8 rows give 13.
        int res = 0;
        for (int i = 0; i < data.size(); i++) {
            res += data.get(i).second.size();
        }
        return res;
    }

    @Override
    public SimpleCity getItem(int position) {
        SimpleCity res = null;
        int c = 0;
        for (int i = 0; i < data.size(); i++) {
            if (position >= c && position < c + data.get(i).second.size()) {
                res = data.get(i).second.get(position - c);
                break;
            }
            c += data.get(i).second.size();
        }
        return res;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
        if (displaySectionHeader) {
            view.findViewById(R.id.pub_fw_llHeader).setVisibility(View.VISIBLE);
            TextView lSectionTitle = (TextView) view.findViewById(R.id.pub_fw_header);
            String s=getSections()[getSectionForPosition(position)];
            if ("GPS".equals(s)) {
                lSectionTitle.setText("您的位置");
            } else if ("历史".equals(s)) {
                lSectionTitle.setText(R.string.atom_hotel_city_history);
            } else if ("热门".equals(s)) {
                lSectionTitle.setText(R.string.atom_hotel_city_hot);
            }else if (LOC_NOW.equals(s)) {
                lSectionTitle.setText(R.string.atom_hotel_location_now);
            }else if (CITY_NOW.equals(s)) {
                lSectionTitle.setText(R.string.atom_hotel_city_now);
            } else {
                lSectionTitle.setText(s);
            }
        } else {
            view.findViewById(R.id.pub_fw_llHeader).setVisibility(View.GONE);
        }
    }

    @Override
    public View getAmazingView(int position, View convertView, ViewGroup parent) {
        // The holder caches the row's views on the recycled convertView, so each bind only resets
        // visibility, text and listeners.
        ContentHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.atom_hotel_suggestion_list_item, null);

            holder = new ContentHolder();
            holder.ivIcon = (ImageView) convertView
                    .findViewById(R.id.atom_hotel_ivIcon);
            holder.tvName = (TextView) convertView
                    .findViewById(R.id.atom_hotel_city_ch);
            holder.btnReLocation = (Button) convertView
                    .findViewById(R.id.atom_hotel_city_relocation);
            holder.pb = (ProgressBar) convertView
                    .findViewById(R.id.atom_hotel_progress_bar);

            convertView.setTag(holder);
        } else {
            holder = (ContentHolder) convertView.getTag();
        }
        // With LOC_NOW holding one row, position cityNowList.size()+1 is the first history city.
        // For example, one current-city row puts it at position 2. The international list has no
        // such sections, so its first history city is position 0.
        if (!ArrayUtils.isEmpty(history) && position == (LOC_NOW.equals(data.get(0).first) ? cityNowList.size()+1 : 0) && true==selectIconVisible) {
            holder.ivIcon.setVisibility(View.VISIBLE);
        } else {
            holder.ivIcon.setVisibility(View.INVISIBLE);
        }
        if (null==getItem(position) || TextUtils.isEmpty(getItem(position).cityName)){
            holder.tvName.setText("");
        }
        else {
            holder.tvName.setText(getItem(position).cityName);
        }
        SimpleCity tempCity=null;
        // tempCity is section 1's first row, which is the CITY_NOW row in the domestic list.
        // Because LOC_NOW always holds one row, flat position 1 is exactly that row.
        if(data.size()>1 && null!=data.get(1).second && data.get(1).second.size()>0 && null!=data.get(1).second.get(0)) {
            tempCity = data.get(1).second.get(0);
            if (position == 1 && true==LOC_FAIL.equals(tempCity.searchKey)) {//无法定位
                holder.btnReLocation.setVisibility(View.VISIBLE);
                // The listener is set on every bind and cleared otherwise, because recycled views
                // would keep a stale listener and visibility.
                holder.btnReLocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 重新定位
                        if(null!=onCityReLocateListener)
                            onCityReLocateListener.onCityReLocate();
                    }
                });
            } else {
                holder.btnReLocation.setOnClickListener(null);
                holder.btnReLocation.setVisibility(View.GONE);
            }
        }
        else{
            holder.btnReLocation.setOnClickListener(null);
            holder.btnReLocation.setVisibility(View.GONE);
        }

        // While the current city is still the INIT placeholder, both the location row (0) and the
        // current-city row (1) show a spinner.
        if (position <= 1 && null!=tempCity && true==INIT.equals(tempCity.searchKey)) {
            holder.pb.setVisibility(View.VISIBLE);
        }else{
            holder.pb.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static class ContentHolder {
        public ImageView ivIcon;
        public TextView tvName;
        public Button btnReLocation;
        public ProgressBar pb;
    }

    /**
     * Shares bindSectionHeader's label mapping and fades the pinned header with alpha.
     */
    public void configurePinnedHeader(View header, int position, int alpha) {
        TextView lSectionHeader = (TextView) header.findViewById(R.id.pub_fw_header);
        String s=getSections()[getSectionForPosition(position)];
        if (lSectionHeader != null) {
            if ("GPS".equals(s)) {
                lSectionHeader.setText("您的位置");
            } else if ("历史".equals(s)) {
                lSectionHeader.setText(R.string.atom_hotel_city_history);
            } else if ("热门".equals(s)) {
                lSectionHeader.setText(R.string.atom_hotel_city_hot);
            }else if (LOC_NOW.equals(s)) {
                lSectionHeader.setText(R.string.atom_hotel_location_now);
            }else if (CITY_NOW.equals(s)) {
                lSectionHeader.setText(R.string.atom_hotel_city_now);
            } else {
                lSectionHeader.setText(s);
            }

            // alpha goes into the top byte of an ARGB colour. For example, 255 gives 0xFFF2F8FB
            // (opaque) and 0 gives a fully transparent background.
            lSectionHeader.setBackgroundColor(alpha << 24 | 0xf2f8fb);// 背景
            lSectionHeader.setTextColor(alpha << 24 | 0x333333);// 字
        }
    }

    /**
     * Returns the first flat position of a section, after clamping it into range. With sizes
     * [1,2,3], section 2 gives 1+2 = 3. With no sections the clamp yields -1 and the loop adds
     * nothing, so the result is 0.
     */
    public int getPositionForSection(int section) {
        if (section < 0) {
            section = 0;
        }
        if (section >= data.size()) {
            section = data.size() - 1;
        }
        int c = 0;
        for (int i = 0; i < data.size(); i++) {
            if (section == i) {
                break;
            }
            c += data.get(i).second.size();
        }
        return c;
    }
    /**
     * Returns the position just past the end of the section, which is where the next section
     * starts. With sizes [1,2,3], section 1 gives 3.
     */
    public int getPositionForSection2(int section) {
        if (section < 0) {
            section = 0;
        }
        if (section >= data.size()) {
            section = data.size() - 1;
        }
        int c = 0;
        for (int i = 0; i <= section; i++) {
            c += data.get(i).second.size();
        }
        return c;
    }
    /**
     * Uses the same offset walk as getItem. A position past every section returns -1.
     */
    public int getSectionForPosition(int position) {
        int res = -1;
        int c = 0;
        for (int i = 0; i < data.size(); i++) {
            if (position >= c && position < c + data.get(i).second.size()) {
                res = i;
                break;
            }
            c += data.get(i).second.size();
        }
        return res;
    }

    /**
     * Keys come out in data order, so an index from getSectionForPosition points at the matching
     * key.
     */
    public String[] getSections() {
        String[] res = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            res[i] = data.get(i).first;
        }
        return res;
    }

    /**
     * Returns the live list that the adapter reads, not a copy.
     */
    public List<Pair<String, List<SimpleCity>>> getData() {
        return data;
    }

    /**
     * Replaces the single location row; the same list object is already wrapped in data, so only a
     * refresh is needed.
     */
    public void setLocNow(SimpleCity locNow) {
        this.locationNowList.set(0,locNow);
        notifyDataSetChanged();
    }
    public void setCityNow(SimpleCity cityNow) {
        setCityNow(cityNow,null);
    }
    /**
     * A parent with a name becomes row 0 and cityNow becomes row 1. Without one, cityNow becomes
     * the only row, and an earlier row 1 is dropped.
     */
    public void setCityNow(SimpleCity cityNow,SimpleCity cityNowParent) {
        if(null!=cityNowParent && !TextUtils.isEmpty(cityNowParent.cityName)) {
            cityNowList.set(0,cityNowParent);
            if(cityNowList.size()==1)
                cityNowList.add(cityNow);
            else
                cityNowList.set(1,cityNow);
        }
        else {
            cityNowList.set(0, cityNow);
            if(cityNowList.size()>1)
                cityNowList.remove(1);
        }
        notifyDataSetChanged();
    }

    /**
     * Controls the marker icon on the first history row in getAmazingView.
     */
    public void setSelectIconVisible(boolean selectIconVisible) {
        this.selectIconVisible = selectIconVisible;
        notifyDataSetChanged();
    }


}
