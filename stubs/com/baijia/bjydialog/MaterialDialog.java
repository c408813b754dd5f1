// Stand-in for the outside material dialog library: a plain dialog of a title, a content text, a list of items and
// a negative and a positive button, made by its Builder.
package com.baijia.bjydialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MaterialDialog extends Dialog {

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        LinearLayout layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * builder.context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        addText(layout, builder.title, 0).setTextSize(18);
        addText(layout, builder.content, 0);
        for (int i = 0; i < builder.items.size(); i++) {
            int position = i;
            TextView item = addText(layout, builder.items.get(i), 0);
            item.setPadding(0, padding / 2, 0, padding / 2);
            item.setOnClickListener(v -> builder.itemsCallback.onSelection(this, v, position, builder.items.get(position)));
        }
        LinearLayout buttons = new LinearLayout(builder.context);
        layout.addView(buttons);
        addButton(buttons, builder.negativeText, builder.negativeColor, builder.onNegative, DialogAction.NEGATIVE);
        addButton(buttons, builder.positiveText, builder.positiveColor, builder.onPositive, DialogAction.POSITIVE);
        setContentView(layout);
    }

    private static TextView addText(LinearLayout layout, CharSequence text, int color) {
        TextView view = new TextView(layout.getContext());
        view.setText(text);
        if (color != 0) {
            view.setTextColor(color);
        }
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        layout.addView(view);
        return view;
    }

    private void addButton(LinearLayout buttons, CharSequence text, int color, SingleButtonCallback callback, DialogAction action) {
        TextView button = addText(buttons, text, color);
        button.setPadding(0, 0, 40, 0);
        button.setOnClickListener(v -> {
            if (callback != null) {
                callback.onClick(this, action);
            } else {
                dismiss();
            }
        });
    }

    public static class Builder {
        protected final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private int positiveColor;
        private int negativeColor;
        private final List<CharSequence> items = new ArrayList<>();
        private ListCallback itemsCallback;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder title(int titleRes) {
            return title(context.getString(titleRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder items(Collection<? extends CharSequence> items) {
            this.items.addAll(items);
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            this.itemsCallback = callback;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getString(textRes));
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getString(textRes));
        }

        public Builder positiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder positiveColorRes(int colorRes) {
            return positiveColor(context.getResources().getColor(colorRes, context.getTheme()));
        }

        public Builder negativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
