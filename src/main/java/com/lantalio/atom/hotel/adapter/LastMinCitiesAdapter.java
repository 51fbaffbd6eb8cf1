/*
 * Feeds a sectioned city list whose sections are the first letters of each city's jpy field.
 * setData groups the cities into a sorted list of (letter, cities) pairs held in data. Every other
 * method treats that list as one flat sequence, finding a flat position by walking the groups and
 * adding up their sizes. Section headers and the pinned header both take their title from
 * getSections, and three special keys are replaced with longer fixed titles.
 */
package com.lantalio.atom.hotel.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.model.LastMinCity;
import com.lantalio.core.basectx.application.QApplication;
import com.lantalio.framework.suggestion.AmazingAdapter;
import com.lantalio.framework.suggestion.Pair;
import com.lantalio.tools.ArrayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class LastMinCitiesAdapter extends AmazingAdapter<LastMinCity> {

    private final LayoutInflater inflater = LayoutInflater.from(QApplication.getContext());
    /**
     * Groups in display order. Each pair holds a section key and its cities, and flat positions
     * run through the groups in this order.
     */
    private final List<Pair<String, List<LastMinCity>>> data = new ArrayList<Pair<String, List<LastMinCity>>>();

    public void setData(List<LastMinCity> list,String cityName) {
        List<Pair<String, List<LastMinCity>>> tempList = new ArrayList<Pair<String, List<LastMinCity>>>();
        if (!ArrayUtils.isEmpty(list)) {
            List<LastMinCity> wholeCities = new ArrayList<LastMinCity>();
            wholeCities.addAll(list);
            // TreeMap keeps the keys in String natural order, so sections come out sorted whatever
            // order the cities arrive in.
            SortedMap<String, List<LastMinCity>> sortedMap = new TreeMap<String, List<LastMinCity>>();
            for (int i = 0; i < wholeCities.size(); i++) {
                LastMinCity city = wholeCities.get(i);
                String ch = "其它";
                // A null or empty jpy throws here, and the city then goes under the fallback key
                // set just above.
                try {
                    ch = String.valueOf(city.jpy.toUpperCase(Locale.US).charAt(0));
                } catch (Exception ex) {
                }
                List<LastMinCity> area = sortedMap.get(ch);
                if (area == null) {
                    area = new ArrayList<LastMinCity>();
                    sortedMap.put(ch, area);
                }
                area.add(city);
            }

            Set<Map.Entry<String, List<LastMinCity>>> entries = sortedMap.entrySet();
            for (Map.Entry<String, List<LastMinCity>> entry : entries) {
                tempList.add(new Pair<String, List<LastMinCity>>(String.valueOf(entry.getKey()), entry.getValue()));
            }
        }
        // The old groups are replaced only after the new ones are fully built. An empty or null
        // list leaves the adapter with no sections.
        try {
            data.clear();
            data.addAll(tempList);
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /** 返回所有分组中城市的总数 */
    @Override
    public int getCount() {
        // The sum of all group sizes. Section keys are not counted.
        int res = 0;
        for (int i = 0; i < data.size(); i++) {
            res += data.get(i).second.size();
        }

        return res;
    }

    @Override
    public LastMinCity getItem(int position) {
        // Walks the groups, keeping c as the flat start of the current one. With groups of 3 and 2
        // cities, position 4 falls in [3,5) and returns the second city of the second group. A
        // position past the end returns null.
        int c = 0;
        for (int i = 0; i < data.size(); i++) {
            if (position >= c && position < c + data.get(i).second.size()) {
                return data.get(i).second.get(position - c);
            }
            c += data.get(i).second.size();
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
        if (displaySectionHeader) {
            view.findViewById(R.id.pub_pat_llHeader).setVisibility(View.VISIBLE);
            TextView lSectionTitle = (TextView) view.findViewById(R.id.pub_pat_header);
            // getSectionForPosition gives -1 for a position beyond the last group, so this
            // indexing relies on positions below getCount().
            String s = getSections()[getSectionForPosition(position)];

            if ("GPS".equals(s)) {
                lSectionTitle.setText("您的位置");
            } else if ("历史".equals(s)) {
                lSectionTitle.setText("历史城市");
            } else if ("热门".equals(s)) {
                lSectionTitle.setText("热门城市");
            } else {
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
            res = inflater.inflate(R.layout.atom_hotel_lastmin_city_list_item, null);
        }
        LastMinCity item = getItem(position);
        TextView tvName = (TextView) res.findViewById(R.id.atom_hotel_city_ch);
        // A null item or an empty name clears the text, so a reused row never shows the previous
        // city.
        if (item != null && !TextUtils.isEmpty(item.cityName)) {
            tvName.setText(item.cityName);
        } else {
            tvName.setText("");
        }

        View tvSell = res.findViewById(R.id.atom_hotel_sell);
        // The sell badge shows only when onSell is set and is hidden otherwise.
        if(item != null && item.onSell){
            tvSell.setVisibility(View.VISIBLE);
        } else {
            tvSell.setVisibility(View.GONE);
        }
        return res;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        TextView lSectionHeader = (TextView) header.findViewById(R.id.pub_pat_header);
        String s = getSections()[getSectionForPosition(position)];
        if (lSectionHeader != null) {
            if ("GPS".equals(s)) {
                lSectionHeader.setText("您的位置");
            } else if ("历史".equals(s)) {
                lSectionHeader.setText("历史城市");
            } else if ("热门".equals(s)) {
                lSectionHeader.setText("热门城市");
            } else {
                lSectionHeader.setText(s);
            }
            // alpha fills the top byte of an ARGB colour, so the header fades with alpha. Alpha
            // 255 gives opaque 0xFFF2F8FB and alpha 0 gives a fully transparent colour.
            lSectionHeader.setBackgroundColor(alpha << 24 | (0xf2f8fb));
            lSectionHeader.setTextColor(alpha << 24 | (0x333333));
        }
    }

    @Override
    public int getPositionForSection(int section) {
        int c = 0;
        // The section is clamped to [0, size-1], so with groups of 3 and 2, section 1 and section
        // 5 both return 3. With no groups, the loop does not run and 0 is returned.
        if (section < 0) {
            section = 0;
        }

        if (section >= data.size()) {
            section = data.size() - 1;
        }

        for (int i = 0; i < data.size(); i++) {
            if (section == i) {
                return c;
            }
            c += data.get(i).second.size();
        }

        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        int c = 0;
        for (int i = 0; i < data.size(); i++) {
            if (position >= c && position < c + data.get(i).second.size()) {
                return i;
            }
            c += data.get(i).second.size();
        }

        return -1;
    }

    @Override
    public String[] getSections() {
        // One key per group, in the same order as data, so a section index from
        // getSectionForPosition indexes this array.
        String[] res = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            res[i] = data.get(i).first;
        }

        return res;
    }

    public List<Pair<String, List<LastMinCity>>> getData() {
        // Returns the adapter's own list rather than a copy, so changes made through it bypass
        // setData and its notification.
        return data;
    }
}
