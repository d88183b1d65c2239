/*
 * Builds a themed alert dialog with a title, a message, a positive button and an optional negative
 * button, and forwards taps to a DialogInterface click listener. The Builder only records resource
 * ids and text, and the private constructor resolves them to strings up front. Once setContentView
 * runs in onCreate, onContentChanged copies those strings into the layout's views and wires both
 * buttons back to onClick. Closing the dialog after a tap is left to the listener, since onClick
 * never dismisses it.
 */
package com.pelnemex.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelnemex.sdk.R;

public class ConfirmDialog extends Dialog implements DialogInterface, View.OnClickListener {

    private String title;
    private String message;
    private String negativeText;
    private String positiveText;
    private OnClickListener listener;
    private int width;

    /**
     * Values left unset stay 0 or null; 0 means "none" for the message id, the negative button id
     * and the width.
     */
    public static class Builder {

        Context context;
        int titleRes;
        int messageRes;
        String messageText;
        int positiveRes;
        int negativeRes;
        int widthRes;
        OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder setMessage(int messageRes) {
            this.messageRes = messageRes;
            return this;
        }

        /**
         * Used only when no message resource id is set; a nonzero id from setMessage(int) takes
         * precedence.
         */
        public Builder setMessage(String messageText) {
            this.messageText = messageText;
            return this;
        }

        public Builder setPositiveButton(int positiveRes) {
            this.positiveRes = positiveRes;
            return this;
        }

        public Builder setNegativeButton(int negativeRes) {
            this.negativeRes = negativeRes;
            return this;
        }

        /**
         * Despite the field name, the value is read as a dp count, not a resource id.
         */
        public Builder setWidth(int widthRes) {
            this.widthRes = widthRes;
            return this;
        }

        public Builder setListener(OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public ConfirmDialog create() {
            return new ConfirmDialog(this);
        }

    }


    private ConfirmDialog(Builder builder) {
        this(builder.context);
        this.title = getString(builder.titleRes);
        if (builder.messageRes != 0) {
            this.message = getString(builder.messageRes);
        } else {
            this.message = builder.messageText;
        }
        this.positiveText = getString(builder.positiveRes);
        // With no negative id the text stays null, which onContentChanged uses to hide the second
        // button.
        if (builder.negativeRes != 0) {
            this.negativeText = getString(builder.negativeRes);
        }
        // The width value is treated as dp, not a resource id; e.g. 300 at density 2.0 gives 600
        // px. An unset width gives 0, which keeps the window's own width.
        this.width = dpToPx(builder.widthRes);
        this.listener = builder.listener;
    }

    public ConfirmDialog(@NonNull Context context) {
        // Used alone, this constructor leaves every text null; the Builder path fills them in
        // after this call returns.
        super(context, R.style.AlertDialog);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Zero or a negative value keeps the width the dialog theme gives.
        if (width > 0) {
            params.width = width;
        }
    }

    @Override
    public void onContentChanged() {
        TextView view1 = findViewById(android.R.id.title);
        view1.setText(title);
        view1 = findViewById(android.R.id.text1);
        view1.setText(message);
        view1 = findViewById(android.R.id.button1);
        view1.setText(positiveText);
        if (negativeText != null) {
            view1 = findViewById(android.R.id.button2);
            view1.setText(negativeText);
        } else {
            findViewById(android.R.id.button2).setVisibility(View.GONE);
        }

        findViewById(android.R.id.button1).setOnClickListener(this);
        findViewById(android.R.id.button2).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == android.R.id.button1 || view.getId() == android.R.id.button2) {
            // Maps the first button to BUTTON_POSITIVE and the second to BUTTON_NEGATIVE, the same
            // constants a standard alert dialog reports.
            int which = view.getId() == android.R.id.button1 ? BUTTON_POSITIVE : BUTTON_NEGATIVE;
            if (listener != null) {
                listener.onClick(this, which);
            }
        }
    }

    private String getString(int res) {
        return this.getContext().getString(res);
    }

    private int dpToPx(int dp) {
        Resources r = getContext().getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        // The cast drops the fraction: 25 dp at density 1.5 gives 37.5, stored as 37.
        return (int) px;
    }
}
