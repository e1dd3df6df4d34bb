/*
 * Builds a dialog with two pickers side by side, where the second picker's choices depend on the
 * first. setData fills the first picker from one array and the second from the matching row of a
 * two-dimensional array. A value-change listener swaps in a new row whenever the first picker
 * moves. The getters return positions, not labels, so the caller looks up first[one] and
 * second[one][tow] itself. setData has to run before the getters, which read the pickers it
 * creates.
 */
package com.callevel.golf.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/** CustomDialog with two linked pickers: a first item, then one from the row second[first]. */
public class CustomDialogRangGan extends CustomDialog {

    public CustomDialogRangGan(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.Builder {
        private NumberPicker one;
        private NumberPicker tow;

        public Builder(Context context) {
            super(context);
        }

        /**
         * second needs a row for each entry of first, and each row needs at least one item so that
         * showRow gets a maximum of 0 or more.
         */
        public Builder setData(String[] first, final String[][] second) {
            LinearLayout box = new LinearLayout(context);
            one = new NumberPicker(context);
            tow = new NumberPicker(context);
            one.setMinValue(0);
            one.setMaxValue(first.length - 1);
            one.setDisplayedValues(first);
            one.setWrapSelectorWheel(false);
            tow.setWrapSelectorWheel(false);
            // Starts on row 0 because the first picker starts at position 0.
            showRow(second[0]);
            one.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    showRow(second[newVal]);
                }
            });
            box.addView(one, new LinearLayout.LayoutParams(0, -2, 1));
            box.addView(tow, new LinearLayout.LayoutParams(0, -2, 1));
            setContentView(box);
            return this;
        }

        private void showRow(String[] row) {
            // Clearing the labels first keeps the picker from indexing the old label array while
            // the new range is set; e.g. a 5-item row followed by an 8-item row.
            tow.setDisplayedValues(null);
            tow.setMinValue(0);
            tow.setMaxValue(row.length - 1);
            tow.setDisplayedValues(row);
            // Each change of the first picker resets the second picker to the first item of its
            // new row.
            tow.setValue(0);
        }

        public int getCurrentItemOne() {
            return one.getValue();
        }

        /** Index within the row of the first pick. */
        public int getCurrentItemTow() {
            return tow.getValue();
        }

        @Override
        public CustomDialogRangGan create() {
            return build(new CustomDialogRangGan(context));
        }
    }
}
