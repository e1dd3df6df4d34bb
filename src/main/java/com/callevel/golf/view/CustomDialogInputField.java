package com.callevel.golf.view;

import android.content.Context;
import android.widget.EditText;

/** CustomDialog with one text field; getMessage() gives the typed text. */
public class CustomDialogInputField extends CustomDialog {

    public CustomDialogInputField(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.Builder {
        private final EditText input;

        public Builder(Context context) {
            super(context);
            input = new EditText(context);
            setContentView(input);
        }

        /** The typed text, trimmed; never null. */
        public String getMessage() {
            return input.getText().toString().trim();
        }

        @Override
        public CustomDialogInputField create() {
            return build(new CustomDialogInputField(context));
        }
    }
}
