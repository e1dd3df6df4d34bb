/*
 * Lets the user set the points of up to four players, one number picker each. setData picks a
 * symmetric integer range wide enough for every shown value, fills each picker with the same
 * signed labels and remembers the range. The getCurrentItem methods turn a picker's position back
 * into a signed value through that same range. Before setData runs, and for any slot without a
 * player row, the getters return an empty string.
 */
package com.callevel.golf.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/** CustomDialog with one points picker per player, for setting a hole's PK points by hand. */
public class CustomDialogChangeScore extends CustomDialog {

    public CustomDialogChangeScore(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.Builder {
        /**
         * One picker per player slot; slots past the number of users stay null.
         */
        private final NumberPicker[] pickers = new NumberPicker[4];
        /**
         * Half-width of the value range; picker position p stands for the value p - range.
         */
        private int range;

        public Builder(Context context) {
            super(context);
        }

        /**
         * scores: the shown points per player (int strings); users: {name, pic, score} per player.
         * Each picker starts at the player's shown points.
         */
        public Builder setData(JSONArray scores, JSONArray users) {
            range = 100;
            for (int i = 0; i < scores.length(); i++) {
                // The range is at least 100 and widens to the largest absolute shown value, so
                // every starting value fits; e.g. scores 5 and -130 give range 130 and 261 labels
                // from -130 to 130.
                range = Math.max(range, Math.abs(parse(scores.optString(i))));
            }
            String[] values = new String[2 * range + 1];
            for (int v = -range; v <= range; v++) {
                // Label index v + range holds v, so index 0 is -range and the middle index is 0.
                values[v + range] = String.valueOf(v);
            }
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            // Rows stop at the shorter of the users and the four pickers; a user with no matching
            // score string starts at 0.
            for (int i = 0; i < users.length() && i < pickers.length; i++) {
                JSONObject user = users.optJSONObject(i);
                LinearLayout row = new LinearLayout(context);
                TextView name = new TextView(context);
                name.setText(user.optString("name") + "  " + user.optString("score") + "杆");
                row.addView(name, new LinearLayout.LayoutParams(0, -2, 1));
                pickers[i] = new NumberPicker(context);
                pickers[i].setMinValue(0);
                pickers[i].setMaxValue(values.length - 1);
                pickers[i].setDisplayedValues(values);
                pickers[i].setWrapSelectorWheel(false);
                // Shifts the value by range to get the picker position; e.g. with range 100 a
                // shown value of -3 sits at position 97.
                pickers[i].setValue(parse(scores.optString(i)) + range);
                row.addView(pickers[i]);
                box.addView(row);
            }
            setContentView(box);
            return this;
        }

        /**
         * Blank or non-numeric text counts as 0.
         */
        private static int parse(String s) {
            try {
                return Integer.parseInt(s.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        private String item(int i) {
            // Undoes the shift from setData: position 97 with range 100 reads back as "-3".
            return pickers[i] == null ? "" : String.valueOf(pickers[i].getValue() - range);
        }

        public String getCurrentItemOne() {
            return item(0);
        }

        public String getCurrentItemTow() {
            return item(1);
        }

        public String getCurrentItemThree() {
            return item(2);
        }

        public String getCurrentItemFour() {
            return item(3);
        }

        @Override
        public CustomDialogChangeScore create() {
            return build(new CustomDialogChangeScore(context));
        }
    }
}
