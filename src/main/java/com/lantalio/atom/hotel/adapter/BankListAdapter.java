/*
 * Turns a flat list of bank records into titled sections for a sectioned list with pinned headers:
 * banks used before, popular banks, then one group per uppercased pinyin initial. setData rebuilds
 * the shared data list of (title, banks) pairs and notifies the view. Every other method reads
 * that list as one run of positions laid end to end, adding up section sizes to map a position to
 * a section and an offset inside it. A bank can sit in more than one section and then takes more
 * than one position.
 */
package com.lantalio.atom.hotel.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.model.pay.BankHistory;
import com.lantalio.atom.hotel.model.pay.HotelTTSBankListResult.HotelBankInfo;
import com.lantalio.core.basectx.application.QApplication;
import com.lantalio.framework.suggestion.AmazingAdapter;
import com.lantalio.framework.suggestion.Pair;
import com.lantalio.tools.ArrayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map.Entry;
import java.util.TreeMap;

/**
 * 
 * @description 银行信息适配器
 * 
 */
public class BankListAdapter extends AmazingAdapter<HotelBankInfo> {

    /**
     * Built once with the adapter from the application context and reused for every row inflation.
     */
    private final LayoutInflater inflater = LayoutInflater.from(QApplication
            .getContext());
    /**
     * Sections in display order; each pair holds a section title and its banks. Rebuilt by setData
     * and walked by every position lookup.
     */
    private final List<Pair<String, List<HotelBankInfo>>> data = new ArrayList<Pair<String, List<HotelBankInfo>>>();

    public BankListAdapter() {
    }

    /**
     * 数据格式化：历史、热门，再按银行拼音首字母 A-Z 分组
     * 
     * @param payInfos
     */
    public void setData(List<HotelBankInfo> payInfos) {
        // Cleared first, so a null argument still empties the list, and the view is notified
        // before returning.
        data.clear();
        if(payInfos==null){
            this.notifyDataSetChanged();
            return;
        }
        // 历史
        List<HotelBankInfo> historyBank = null;
        List<HotelBankInfo> history = BankHistory.getInstance().getBanks();
        if (!ArrayUtils.isEmpty(history)) {
            // 交集
            for (HotelBankInfo bankInfo : history) {
                // For each saved history bank, in history order, the first payInfos entry with the
                // same non-null bankId is kept, and the payInfos object is stored, not the history
                // one. The 历史 section is added only if at least one entry matched.
                for (HotelBankInfo b : payInfos) {
                    if(bankInfo.bankId!=null&&bankInfo.bankId.equals(b.bankId)){
                        if(historyBank==null){
                            historyBank = new ArrayList<HotelBankInfo>();
                        }
                        historyBank.add(b);
                        break;
                    }
                }
            }
            if(!ArrayUtils.isEmpty(historyBank)){
                Pair<String, List<HotelBankInfo>> pair = new Pair<String, List<HotelBankInfo>>("历史", historyBank);
                data.add(pair);
            }
        }
        
        // 热门
        ArrayList<HotelBankInfo> hots = new ArrayList<HotelBankInfo>();
        // TreeMap keeps groups in String order, so single Latin letters come out A to Z and the 其它
        // key, whose char value is higher, sorts after them.
        TreeMap<String, List<HotelBankInfo>> map = new TreeMap<String, List<HotelBankInfo>>();
        // Null entries are skipped. Every other bank joins 热门 when isPopular is set and also
        // exactly one initial-letter group, so a popular bank appears twice.
        for (int i = 0; i < payInfos.size(); i++) {
            HotelBankInfo payInfo = payInfos.get(i);
            if (payInfo == null)
                continue;
            
            // 热门
            if(payInfo.isPopular){
                hots.add(payInfo);
            }
            
            String firstLetter = "其它";
            // The initial is the first char of the first of pinyin1, pinyin2 and pinyin3 that is
            // not blank after trimming, uppercased with Locale.US; pinyin1 "gongshang" gives group
            // "G". Any exception, such as a null suggestionMapping or a null pinyin field, is
            // swallowed and leaves 其它; a null pinyin1 throws before pinyin2 is checked.
            try{
                if(TextUtils.isEmpty(payInfo.suggestionMapping.pinyin1.trim())){
                    if(TextUtils.isEmpty(payInfo.suggestionMapping.pinyin2.trim())){
                        if(TextUtils.isEmpty(payInfo.suggestionMapping.pinyin3.trim())){
                            firstLetter = "其它";
                        }else{
                            firstLetter = String.valueOf(payInfo.suggestionMapping.pinyin3.toUpperCase(Locale.US).charAt(0));
                        }
                    }else{
                        firstLetter = String.valueOf(payInfo.suggestionMapping.pinyin2.toUpperCase(Locale.US).charAt(0));
                    }
                }else{
                    firstLetter = String.valueOf(payInfo.suggestionMapping.pinyin1.toUpperCase(Locale.US).charAt(0));
                }
            }catch (Exception e) {
            }
            
            // 根据拼音首字母分组
            List<HotelBankInfo> mapList = map.get(firstLetter);
            if (mapList == null) {
                mapList = new ArrayList<HotelBankInfo>();
                map.put(firstLetter, mapList);
            }
            mapList.add(payInfo);
        }
        
        // 热门加入Data
        if(hots.size()!=0){
            // 热门 lands after 历史, which was added earlier, and before every letter group.
            Pair<String, List<HotelBankInfo>> pair = new Pair<String, List<HotelBankInfo>>("热门", hots);
            data.add(pair);
        }
        
        // 首拼分组加入Data
        for (Entry<String, List<HotelBankInfo>> next : map.entrySet()) {
            Pair<String, List<HotelBankInfo>> pair = new Pair<String, List<HotelBankInfo>>(
                    String.valueOf(next.getKey()), next.getValue());
            data.add(pair);
        }
        
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int res = 0;
        for (int i = 0; i < data.size(); i++) {
            res += data.get(i).second.size();
        }
        return res;
    }

    @Override
    public HotelBankInfo getItem(int position) {
        HotelBankInfo info = null;
        int c = 0;
        for (int i = 0; i < data.size(); i++) {
            // Example: with section sizes 2, 3, 5, position 4 skips the first section (c becomes
            // 2) and returns index 2 of the second. Positions at or past getCount() return null.
            if (position >= c && position < c + data.get(i).second.size()) {
                info = data.get(i).second.get(position - c);
                break;
            }
            c += data.get(i).second.size();
        }
        return info;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes whenever setData reshapes the sections.
        return position;
    }

    @Override
    protected void bindSectionHeader(View view, int position,
            boolean displaySectionHeader) {
        // Titles map as in configurePinnedHeader: 热门 and 历史 get a 银行 suffix, and letter keys show
        // as they are.
        if (displaySectionHeader) {
            view.findViewById(R.id.pub_pat_llHeader).setVisibility(View.VISIBLE);
            final TextView lSectionTitle = (TextView) view
                    .findViewById(R.id.pub_pat_header);
            String s = getSections()[getSectionForPosition(position)];
            if("热门".equals(s)){
                lSectionTitle.setText("热门银行");
            }else if ("历史".equals(s)){
                lSectionTitle.setText("历史银行");
            }else if(String.valueOf('~').equals(s)){
                lSectionTitle.setText("其它");
            }else{
                lSectionTitle.setText(s);
            }
        } else {
            view.findViewById(R.id.pub_pat_llHeader).setVisibility(View.GONE);
        }
    }

    @Override
    public View getAmazingView(int position, View convertView, ViewGroup parent) {
        View res = convertView;
        if (res == null) {
            // Rows are inflated without a parent only when convertView is null; only the name text
            // is rebound.
            res = inflater.inflate(R.layout.atom_hotel_base_suggestion_list_item, null);
        }
        TextView lName = (TextView) res.findViewById(R.id.atom_hotel_city_ch);
        lName.setText(getItem(position).name);
        return res;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        TextView lSectionHeader = (TextView) header.findViewById(R.id.pub_pat_header);
        String s = getSections()[getSectionForPosition(position)];
        if ("热门".equals(s)) {
            lSectionHeader.setText("热门银行");
        } else if ("历史".equals(s)) {
            lSectionHeader.setText("历史银行");
        } else if (String.valueOf('~').equals(s)) {
            lSectionHeader.setText("其它");
        } else {
            lSectionHeader.setText(s);
        }
        // alpha is shifted into the top byte over the RGB value; alpha 255 gives 0xFFF2F8FB and
        // alpha 0 gives a fully transparent colour.
        lSectionHeader.setBackgroundColor(alpha << 24
                | 0xf2f8fb);
        lSectionHeader.setTextColor(alpha << 24
                | 0x333333);
    }

    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections are clamped to the first or last. With no sections the clamp gives
        // -1, the loop never runs and 0 is returned. With sizes 2, 3, 5, section 2 returns 5.
        if (section < 0)
            section = 0;
        if (section >= data.size())
            section = data.size() - 1;
        int c = 0;
        for (int i = 0; i < data.size(); i++) {
            if (section == i) {
                return c;
            }
            c += data.get(i).second.size();
        }
        return 0;
    }

    public int getSectionForPosition(int position) {
        int c = 0;
        for (int i = 0; i < data.size(); i++) {
            if (position >= c && position < c + data.get(i).second.size()) {
                return i;
            }
            c += data.get(i).second.size();
        }
        // Reached when position is at or beyond getCount().
        return -1;
    }

    @Override
    public String[] getSections() {
        String[] res = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            res[i] = data.get(i).first;
        }
        return res;
    }

    /**
     * Returns the live section list itself, so changes made through it bypass
     * notifyDataSetChanged.
     */
    public List<Pair<String, List<HotelBankInfo>>> getData() {
        return data;
    }
    
}
