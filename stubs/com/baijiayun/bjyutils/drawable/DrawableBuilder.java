// Stand-in for the live SDK's drawable builder: a new GradientDrawable on each build, with the given fill, corners,
// gradient and stroke (its colour may differ when selected or disabled).
package com.baijiayun.bjyutils.drawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableBuilder {
    private final GradientDrawable drawable = new GradientDrawable();
    private boolean gradient;
    private int[] colors;
    private int angle;

    public DrawableBuilder solidColor(int color) {
        drawable.setColor(color);
        return this;
    }

    public DrawableBuilder cornerRadius(int radius) {
        drawable.setCornerRadius(radius);
        return this;
    }

    /** Top-left, top-right, bottom-right, bottom-left. */
    public DrawableBuilder cornerRadii(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        return this;
    }

    public DrawableBuilder gradient(boolean gradient) {
        this.gradient = gradient;
        return this;
    }

    public DrawableBuilder gradientColors(int start, int end) {
        colors = new int[]{start, end};
        return this;
    }

    public DrawableBuilder linearGradient() {
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return this;
    }

    /** Degrees counter-clockwise from left-to-right, in steps of 45. */
    public DrawableBuilder angle(int angle) {
        this.angle = angle;
        return this;
    }

    public Drawable build() {
        if (gradient && colors != null) {
            GradientDrawable.Orientation[] orientations = {GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.BL_TR,
                    GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.BR_TL, GradientDrawable.Orientation.RIGHT_LEFT,
                    GradientDrawable.Orientation.TR_BL, GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.TL_BR};
            drawable.setOrientation(orientations[((angle % 360 + 360) % 360) / 45]);
            drawable.setColors(colors);
        }
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_selected}, {}},
                    new int[]{strokeDisabled == null ? stroke : strokeDisabled, strokeSelected == null ? stroke : strokeSelected, stroke}));
        }
        return drawable.getConstantState().newDrawable().mutate();
    }

    // Stroke and shape (settings and red packet window)
    private int strokeWidth;
    private int stroke;
    private Integer strokeSelected;
    private Integer strokeDisabled;

    public DrawableBuilder rectangle() {
        drawable.setShape(GradientDrawable.RECTANGLE);
        return this;
    }

    public DrawableBuilder strokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    public DrawableBuilder strokeColor(int color) {
        stroke = color;
        return this;
    }

    public DrawableBuilder strokeColorSelected(int color) {
        strokeSelected = color;
        return this;
    }

    public DrawableBuilder strokeColorDisabled(int color) {
        strokeDisabled = color;
        return this;
    }
}
