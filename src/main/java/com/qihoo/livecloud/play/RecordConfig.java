package com.qihoo.livecloud.play;

/**
 * Size of a recording made from a playing stream; 0 means "as the stream".
 */
public class RecordConfig {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + width + "x" + height + "}";
    }
}
