package com.media.editor.material.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The container of one subtitle's layers (background, projection, stroke, text ...), each a
 * BaseSubtitleTextView child. It remembers the sticker it belongs to, whether it is a plain
 * subtitle or a word-art one, the size its style file gave it, and the style's position code.
 */
public class BaseSubtitleRelativeView extends RelativeLayout {

    /** How the subtitle was made, which decides how it is edited. */
    public enum EditTypeEnum {
        NORMAL("normal"),
        WORDART("wordart");

        private final String type;

        EditTypeEnum(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    private String type = EditTypeEnum.NORMAL.getType();
    private int stickerId = -1;
    private int jsonWidth;
    private int jsonHeight;
    private String position;

    public BaseSubtitleRelativeView(Context context) {
        super(context);
    }

    public BaseSubtitleRelativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStickerId() {
        return stickerId;
    }

    public void setStickerId(int stickerId) {
        this.stickerId = stickerId;
    }

    /** Width the style file gives the subtitle, in px. */
    public int getJsonWidth() {
        return jsonWidth;
    }

    public void setJsonWidth(int jsonWidth) {
        this.jsonWidth = jsonWidth;
    }

    public int getJsonHeight() {
        return jsonHeight;
    }

    public void setJsonHeight(int jsonHeight) {
        this.jsonHeight = jsonHeight;
    }

    /** Where the style places the subtitle on the video (the style's position code). */
    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
