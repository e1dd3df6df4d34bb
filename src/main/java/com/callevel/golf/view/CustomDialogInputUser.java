/*
 * Builds a dialog with three name fields for players entered by hand. setData shows only the first
 * count of them, and the getters read a field's trimmed text. A hidden field reads as an empty
 * string, so callers can tell unused slots apart.
 */
package com.callevel.golf.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/** CustomDialog with up to three name fields for players typed in by hand. */
public class CustomDialogInputUser extends CustomDialog {

    public CustomDialogInputUser(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.Builder {
        /**
         * The three fields are created once in the constructor; setData only toggles their
         * visibility.
         */
        private final EditText[] inputs = new EditText[3];

        public Builder(Context context) {
            super(context);
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < inputs.length; i++) {
                inputs[i] = new EditText(context);
                inputs[i].setHint("球友名字");
                box.addView(inputs[i]);
            }
            setContentView(box);
        }

        /** Shows the first {@code count} name fields. */
        public Builder setData(int count) {
            for (int i = 0; i < inputs.length; i++) {
                // A count of 0 or less hides all three fields, and any count above 3 shows all
                // three.
                inputs[i].setVisibility(i < count ? View.VISIBLE : View.GONE);
            }
            return this;
        }

        public String getCurrentItemOne() {
            return text(0);
        }

        public String getCurrentItemTow() {
            return text(1);
        }

        public String getCurrentItemThree() {
            return text(2);
        }

        private String text(int i) {
            // Before setData is called every field is visible, so all three are read.
            return inputs[i].getVisibility() == View.VISIBLE ? inputs[i].getText().toString().trim() : "";
        }

        @Override
        public CustomDialogInputUser create() {
            return build(new CustomDialogInputUser(context));
        }
    }
}
