// Stand-in for the live SDK's whiteboard text: a line of text in its bounds, or the empty box of text not yet written.
package com.baijiayun.livecore.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class TextShape extends Shape {
    private String text;

    public TextShape(RectF bounds, String text) {
        super(bounds);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (text.isEmpty()) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(bounds, paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(bounds.height() * 0.7f);
            canvas.drawText(text, bounds.left, bounds.bottom - bounds.height() * 0.2f, paint);
        }
    }
}
