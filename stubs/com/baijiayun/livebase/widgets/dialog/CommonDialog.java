// Stand-in for the live SDK's common dialog: a title, a subtitle and a negative and a positive button in a window
// of a set size; a button calls its listener and closes the dialog.
package com.baijiayun.livebase.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.livebase.base.BaseDialog;

public class CommonDialog extends BaseDialog {
    public enum ChoiceMode {
        Double_Red
    }

    private final LinearLayout root;
    private final TextView main;
    private final TextView subtitle;
    private final Button negative;
    private final Button positive;
    private int width;
    private int height;

    public CommonDialog(Context context, ChoiceMode mode, int theme) {
        super(context, theme);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        main = new TextView(context);
        subtitle = new TextView(context);
        negative = new Button(context);
        positive = new Button(context);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(negative, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(positive, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(main);
        root.addView(subtitle);
        root.addView(buttons);
    }

    public void setMainDisplayText(String text) {
        main.setText(text);
    }

    public void setMainTextSize(int sp) {
        main.setTextSize(sp);
    }

    public void setMainTextColor(int color) {
        main.setTextColor(color);
    }

    public void setSubtitleDisplayText(String text) {
        subtitle.setText(text);
    }

    public void setSubtitleTextColor(int color) {
        subtitle.setTextColor(color);
    }

    public void setWindowSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setWindowBackground(Drawable background) {
        root.setBackground(background);
    }

    public void setNegative(String text, DialogInterface.OnClickListener listener) {
        setButton(negative, text, listener, BUTTON_NEGATIVE);
    }

    public void setPositive(String text, DialogInterface.OnClickListener listener) {
        setButton(positive, text, listener, BUTTON_POSITIVE);
    }

    public void setNegativeButtonTextColor(int color) {
        negative.setTextColor(color);
    }

    public void setCustomButtonBg(Drawable positiveBackground, Drawable negativeBackground) {
        positive.setBackground(positiveBackground);
        negative.setBackground(negativeBackground);
    }

    private void setButton(Button button, String text, DialogInterface.OnClickListener listener, int which) {
        button.setText(text);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this, which);
            }
            dismiss();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(root);
        getWindow().setLayout(width, height);
    }
}
