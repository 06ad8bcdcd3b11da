/*
 * Carries one text-view subtitle layout, with a list of ItemsBean entries that each describe one
 * piece of styled text; it extends BaseResponse and so also carries whatever that base class
 * holds. Both levels are passive: each getter returns the stored field and each setter overwrites
 * it, with no checks and no defaults beyond Java's zero, false and null. Field names start with a
 * capital letter while the accessors use the usual bean casing, so any tool that maps by field
 * name sees the capitalised spelling.
 */
package com.media.editor.material.bean;

import com.media.editor.http.BaseResponse;

import java.util.List;

public class SubtitleTextViewBean extends BaseResponse {

    private String Name;
    private String HorizontalAlignment;
    private String VerticalAlignment;
    private String BackgroundImage;
    private int BackgroundHeight;
    /**
     * Width and height percentages are kept as strings; nothing here parses them, so a malformed
     * value passes through unchanged.
     */
    private String WidthPercent;
    private String HeightPercent;
    private boolean WidthSizeable;
    private boolean HeightSizeable;
    /**
     * Id is an int here and reads 0 when it was never set.
     */
    private int Id;
    private List<ItemsBean> Items;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getHorizontalAlignment() {
        return HorizontalAlignment;
    }

    public void setHorizontalAlignment(String HorizontalAlignment) {
        this.HorizontalAlignment = HorizontalAlignment;
    }

    public String getVerticalAlignment() {
        return VerticalAlignment;
    }

    public void setVerticalAlignment(String VerticalAlignment) {
        this.VerticalAlignment = VerticalAlignment;
    }

    public String getBackgroundImage() {
        return BackgroundImage;
    }

    public void setBackgroundImage(String BackgroundImage) {
        this.BackgroundImage = BackgroundImage;
    }

    public int getBackgroundHeight() {
        return BackgroundHeight;
    }

    public void setBackgroundHeight(int BackgroundHeight) {
        this.BackgroundHeight = BackgroundHeight;
    }

    public String getWidthPercent() {
        return WidthPercent;
    }

    public void setWidthPercent(String WidthPercent) {
        this.WidthPercent = WidthPercent;
    }

    public String getHeightPercent() {
        return HeightPercent;
    }

    public void setHeightPercent(String HeightPercent) {
        this.HeightPercent = HeightPercent;
    }

    public boolean isWidthSizeable() {
        return WidthSizeable;
    }

    public void setWidthSizeable(boolean WidthSizeable) {
        this.WidthSizeable = WidthSizeable;
    }

    public boolean isHeightSizeable() {
        return HeightSizeable;
    }

    public void setHeightSizeable(boolean HeightSizeable) {
        this.HeightSizeable = HeightSizeable;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this bean; it is
     * null until setItems runs.
     */
    public List<ItemsBean> getItems() {
        return Items;
    }

    public void setItems(List<ItemsBean> Items) {
        this.Items = Items;
    }

    /**
     * Static nested, so an instance needs no outer bean; it neither extends BaseResponse nor
     * implements Serializable.
     */
    public static class ItemsBean {

        private String Name;
        private String Color;
        private int FontSize;
        private boolean Bold;
        private String FaceName;
        private String Text;
        private int OutlineSize;
        /**
         * The item's Padding and HorizontalAlignment are separate from the outer bean's
         * HorizontalAlignment; setting one does not touch the other.
         */
        private String Padding;
        private String HorizontalAlignment;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getColor() {
            return Color;
        }

        public void setColor(String Color) {
            this.Color = Color;
        }

        public int getFontSize() {
            return FontSize;
        }

        public void setFontSize(int FontSize) {
            this.FontSize = FontSize;
        }

        public boolean isBold() {
            return Bold;
        }

        public void setBold(boolean Bold) {
            this.Bold = Bold;
        }

        public String getFaceName() {
            return FaceName;
        }

        public void setFaceName(String FaceName) {
            this.FaceName = FaceName;
        }

        public String getText() {
            return Text;
        }

        public void setText(String Text) {
            this.Text = Text;
        }

        public int getOutlineSize() {
            return OutlineSize;
        }

        public void setOutlineSize(int OutlineSize) {
            this.OutlineSize = OutlineSize;
        }

        public String getHorizontalAlignment() {
            return HorizontalAlignment;
        }

        public void setHorizontalAlignment(String HorizontalAlignment) {
            this.HorizontalAlignment = HorizontalAlignment;
        }

        public String getPadding() {
            return Padding;
        }

        /**
         * Assigns without this, which works because the parameter is lowercase padding while the
         * field is Padding.
         */
        public void setPadding(String padding) {
            Padding = padding;
        }
    }
}
