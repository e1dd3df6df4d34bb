// Stand-in for com.example.city.CityPicker, a province/city wheel picker that no registry serves:
// two wheels over a small province/city list it ships. City 0 of every province stands for the
// whole province.
package com.example.city;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class CityPicker extends LinearLayout {
    /** Each row: the province, then its cities; index 0 of the cities is the whole province. */
    private static final String[][] PLACES = {
            {"北京", "全省", "北京"},
            {"上海", "全省", "上海"},
            {"广东", "全省", "广州", "深圳", "珠海", "东莞"},
            {"海南", "全省", "海口", "三亚"},
            {"云南", "全省", "昆明", "丽江"},
            {"浙江", "全省", "杭州", "宁波"},
    };

    public final Picker provincePicker;
    public final Picker cityPicker;

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        provincePicker = new Picker(context);
        cityPicker = new Picker(context);
        addView(provincePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(cityPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        String[] provinces = new String[PLACES.length];
        for (int i = 0; i < PLACES.length; i++) provinces[i] = PLACES[i][0];
        provincePicker.show(provinces);
        cityPicker.show(cities(0));
        provincePicker.setOnValueChangedListener((picker, oldVal, newVal) -> cityPicker.show(cities(newVal)));
    }

    private static String[] cities(int province) {
        String[] row = PLACES[province];
        String[] cities = new String[row.length - 1];
        System.arraycopy(row, 1, cities, 0, cities.length);
        return cities;
    }

    public static class Picker extends NumberPicker {
        Picker(Context context) {
            super(context);
        }

        void show(String[] names) {
            setDisplayedValues(null);
            setMinValue(0);
            setMaxValue(names.length - 1);
            setDisplayedValues(names);
            setValue(0);
        }

        public int getSelected() {
            return getValue();
        }

        public String getSelectedText() {
            return getDisplayedValues()[getValue()];
        }
    }
}
