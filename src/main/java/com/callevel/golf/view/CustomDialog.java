/*
 * Builds dialogs from one shared layout. The Builder only records the title, message, content view
 * and the two button texts and listeners, and build fills them into the layout when create is
 * called, so setters called after create do not change that dialog. A null text hides its view,
 * and a button with no listener simply dismisses.
 */
package com.callevel.golf.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.callevel.golf.R;

/**
 * Dialog with a title, a message or a content view, and two buttons. A button calls its listener
 * with this dialog; the listener dismisses it (callers use positive as cancel, negative as confirm).
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        // Must run before any content is set; build sets the content only afterwards, so the
        // window has no title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        /**
         * Protected so subclasses of Builder can reach it.
         */
        protected final Context context;
        private String title;
        private String message;
        private View contentView;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            return build(new CustomDialog(context));
        }

        /** Fills the shared layout into the dialog. */
        protected <T extends CustomDialog> T build(final T dialog) {
            // Generic so a subclass builder can pass its own CustomDialog subtype and get it back
            // typed; each call inflates a fresh layout.
            View layout = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
            setText((TextView) layout.findViewById(R.id.custom_dialog_title), title);
            setText((TextView) layout.findViewById(R.id.custom_dialog_message), message);
            // The content view is added as it is; a view that already has a parent cannot be added
            // again, so one content view serves only one create.
            if (contentView != null) {
                ((FrameLayout) layout.findViewById(R.id.custom_dialog_content)).addView(contentView);
            }
            bindButton(dialog, (Button) layout.findViewById(R.id.custom_dialog_positive),
                    positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (Button) layout.findViewById(R.id.custom_dialog_negative),
                    negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        private static void setText(TextView view, String text) {
            // A null title or message hides its view, while an empty string still shows it.
            if (text == null) {
                view.setVisibility(View.GONE);
            } else {
                view.setText(text);
            }
        }

        private static void bindButton(final Dialog dialog, Button button, String text,
                final DialogInterface.OnClickListener listener, final int which) {
            // A button without text is hidden and gets no listener.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the click just dismisses; with one, the listener gets the
                    // dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE and must dismiss it itself.
                    if (listener == null) {
                        dialog.dismiss();
                    } else {
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
