// Stand-in for the outside Material dialog library: its builder makes an AppCompat alert dialog with the given title,
// content, list items and buttons.
package com.baijia.bjydialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MaterialDialog extends AlertDialog {
    protected MaterialDialog(Context context) {
        super(context);
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    public static class Builder {
        protected final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private Integer positiveColor;
        private Integer negativeColor;
        private List<CharSequence> items;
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
            return title(context.getText(titleRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder items(Collection<? extends CharSequence> items) {
            this.items = new ArrayList<>(items);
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
            return positiveText(context.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        public Builder positiveColorRes(int colorRes) {
            this.positiveColor = ContextCompat.getColor(context, colorRes);
            return this;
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
            MaterialDialog dialog = new MaterialDialog(context);
            dialog.setTitle(title);
            if (content != null) {
                dialog.setMessage(content);
            }
            if (items != null) {
                ListView list = new ListView(context);
                list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
                // A tap on a list item only reports the selection and leaves the dialog open. The
                // library's builder dismisses by default when an item is chosen.
                list.setOnItemClickListener((parent, view, position, id) -> {
                    if (itemsCallback != null) {
                        itemsCallback.onSelection(dialog, view, position, items.get(position));
                    }
                });
                dialog.setView(list);
            }
            button(dialog, BUTTON_POSITIVE, positiveText, onPositive, DialogAction.POSITIVE);
            button(dialog, BUTTON_NEGATIVE, negativeText, onNegative, DialogAction.NEGATIVE);
            dialog.setOnShowListener(d -> {
                if (positiveColor != null) {
                    dialog.getButton(BUTTON_POSITIVE).setTextColor(positiveColor);
                }
                if (negativeColor != null) {
                    dialog.getButton(BUTTON_NEGATIVE).setTextColor(negativeColor);
                }
            });
            return dialog;
        }

        private static void button(MaterialDialog dialog, int which, CharSequence text, SingleButtonCallback callback, DialogAction action) {
            if (text != null) {
                dialog.setButton(which, text, (DialogInterface d, int w) -> {
                    if (callback != null) {
                        callback.onClick(dialog, action);
                    }
                });
            }
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
