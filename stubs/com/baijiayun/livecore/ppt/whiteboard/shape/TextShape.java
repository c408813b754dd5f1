// Stand-in for the live SDK's whiteboard text shape.
package com.baijiayun.livecore.ppt.whiteboard.shape;

public class TextShape extends Shape {
    private final String text;

    public TextShape(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
