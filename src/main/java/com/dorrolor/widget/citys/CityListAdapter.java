/*
 * Feeds a list of cities to a ListView, one row per city showing its name, with a header above the
 * first row of each run of cities that share a section. sectionOf turns a city's firstspell into
 * that section: its upper-cased first character, or '#' when firstspell is null or empty. getView
 * and getPositionForSection both go through sectionOf, so a header and the jump to it agree.
 * getView compares each row only with the row before it, so the list must be ordered first, for
 * instance with CityPinyinComparator.
 */
package com.dorrolor.widget.citys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.bean.City;

import java.util.List;

/**
 * 城市列表：按首字母分组，每组第一行上方显示字母（定位城市的组显示“定位城市”）。
 * The cities are expected to be sorted already, so equal first letters sit next to each other.
 */
public class CityListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * May be null; getCount then reports 0, so no row is requested from it.
     */
    private List<City> cities;

    public CityListAdapter(Context context, List<City> cities) {
        this.context = context;
        this.cities = cities;
    }

    /**
     * Replaces the list reference and redraws at once, so the headers are recomputed from the new
     * order.
     */
    public void setData(List<City> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public City getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The first position whose city starts with the given section letter ('@' for the located
     * city), or -1 when no city has it.
     */
    public int getPositionForSection(char section) {
        for (int i = 0; i < getCount(); i++) {
            // The argument is upper-cased too, so 'c' finds the first city filed under 'C'; the
            // scan is linear and stops at the first match.
            if (sectionOf(cities.get(i)) == Character.toUpperCase(section)) {
                return i;
            }
        }
        return -1;
    }

    private static char sectionOf(City city) {
        String firstspell = city.getFirstspell();
        if (firstspell == null || firstspell.length() == 0) {
            return '#';
        }
        return Character.toUpperCase(firstspell.charAt(0));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_city_list_item, parent, false);
            holder = new ViewHolder();
            holder.letter = (TextView) convertView.findViewById(R.id.city_item_letter);
            holder.name = (TextView) convertView.findViewById(R.id.city_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        City city = cities.get(position);
        char section = sectionOf(city);
        // Row 0 always gets a header; after that, only a change of section shows one. For sections
        // C, C, D the letter appears on rows 0 and 2.
        if (position == 0 || sectionOf(cities.get(position - 1)) != section) {
            holder.letter.setVisibility(View.VISIBLE);
            holder.letter.setText(section == '@' ? "定位城市" : String.valueOf(section));
        } else {
            // A recycled row may still have a visible header, so the header is hidden explicitly
            // here.
            holder.letter.setVisibility(View.GONE);
        }
        holder.name.setText(city.getName());
        return convertView;
    }

    private static class ViewHolder {
        TextView letter;
        TextView name;
    }
}
