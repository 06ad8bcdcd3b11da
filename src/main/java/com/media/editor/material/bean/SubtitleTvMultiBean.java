/*
 * Describes a multi-part subtitle template: the outer bean holds placement, size and version
 * values plus two lists, Items of ItemsBean entries and layers of LayersBean entries, and each
 * ItemsBean can list StyleInfoBean entries. All four classes only store what they are given:
 * getters return the fields and setters overwrite them, so lists come back by reference and edits
 * made through them change the bean. Defaults are Java's zero, false and null, except
 * ResizingModel, which starts at 1, and MaxTextLength, which starts at -1. It extends
 * BaseResponse, so it also carries whatever that base class holds.
 */
package com.media.editor.material.bean;

import com.media.editor.http.BaseResponse;

import java.util.List;

public class SubtitleTvMultiBean extends BaseResponse {

    /**
     * Id is a String here, unlike the int Id of SubtitleTextViewBean, so ids from the two beans
     * cannot be compared without converting one of them.
     */
    private String Id;
    private String Name;
    /**
     * Poisition keeps this spelling in the field, the getter and the setter alike; renaming any
     * one of them breaks callers or name-based mapping that rely on it.
     */
    private String Poisition;
    /**
     * RotationAngle and BackgroundHeight are whole numbers while Scale is a float; an unset Scale
     * reads 0, not 1.
     */
    private int RotationAngle;
    private int BackgroundHeight;
    private float Scale;
    /**
     * Items is null until setItems runs, so iterating it before then throws NullPointerException.
     */
    private List<ItemsBean> Items;
    /**
     * Unlike the other private fields here, layers starts with a lowercase letter, so a mapper
     * keyed on field names expects the key layers, not Layers.
     */
    private List<LayersBean> layers;
    private int SubtitleHeight;
    private String BackgroundImage;
    /**
     * VersionId is an int that defaults to 0, so an unset version cannot be told apart from a
     * stored 0.
     */
    private int VersionId;

    /**
     * Public field with no getter or setter, so it can only be reached directly; it is null until
     * assigned.
     */
    public String animationType;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPoisition() {
        return Poisition;
    }

    public void setPoisition(String Poisition) {
        this.Poisition = Poisition;
    }

    public int getRotationAngle() {
        return RotationAngle;
    }

    public void setRotationAngle(int RotationAngle) {
        this.RotationAngle = RotationAngle;
    }

    public int getBackgroundHeight() {
        return BackgroundHeight;
    }

    public void setBackgroundHeight(int BackgroundHeight) {
        this.BackgroundHeight = BackgroundHeight;
    }

    public float getScale() {
        return Scale;
    }

    public void setScale(float Scale) {
        this.Scale = Scale;
    }

    public int getSubtitleHeight() {
        return SubtitleHeight;
    }

    public void setSubtitleHeight(int subtitleHeight) {
        SubtitleHeight = subtitleHeight;
    }

    public String getBackgroundImage() {
        return BackgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        BackgroundImage = backgroundImage;
    }

    public void setVersionId(int versionId) {
        VersionId = versionId;
    }

    public int getVersionId() {
        return VersionId;
    }

    public List<ItemsBean> getItems() {
        return Items;
    }

    public void setItems(List<ItemsBean> Items) {
        this.Items = Items;
    }

    /**
     * Returns null if setLayers was never called, so a caller must check before iterating.
     */
    public List<LayersBean> getLayers() {
        return layers;
    }

    public void setLayers(List<LayersBean> layers) {
        this.layers = layers;
    }

    /**
     * Holds one layer's text styling; several numeric-looking values, such as offsets, stroke
     * width, alphas and shadow radius, are Strings, and nothing here parses them or checks their
     * format.
     */
    public static class LayersBean {
        private String artText;
        private String fillColor;
        private String offsetX;
        private String offsetY;
        private String strokeWidth;
        private String fillAlpha;
        private String strokeColor;
        private String strokeOffsetX;
        private String strokeOffsetY;
        private String shadowColor;
        private String shadowRadius;
        private String shadowAlpha;
        /**
         * isIndependent is a String, not a boolean, so its getter is getIsIndependent rather than
         * an is-prefixed boolean accessor, and it is null when unset.
         */
        private String isIndependent;
        /**
         * lines and lineFeedWidth are ints that default to 0; their setters take short parameter
         * names and assign the fields directly.
         */
        private int lines;
        private int lineFeedWidth;

        /**
         * These three background values are public and have no accessors, unlike the rest of the
         * layer, so they are reached only by direct field access; the two ints default to 0 and
         * the colour to null.
         */
        public int backgroundAlpha;
        public int backgroundRadius;
        public String backgroundColor;

        public String getFillColor() {
            return fillColor;
        }

        public void setFillColor(String fillColor) {
            this.fillColor = fillColor;
        }

        public String getOffsetX() {
            return offsetX;
        }

        public void setOffsetX(String offsetX) {
            this.offsetX = offsetX;
        }

        public String getOffsetY() {
            return offsetY;
        }

        public void setOffsetY(String offsetY) {
            this.offsetY = offsetY;
        }

        public String getArtText() {
            return artText;
        }

        public void setArtText(String artText) {
            this.artText = artText;
        }

        public String getStrokeWidth() {
            return strokeWidth;
        }

        public void setStrokeWidth(String strokeWidth) {
            this.strokeWidth = strokeWidth;
        }

        public String getFillAlpha() {
            return fillAlpha;
        }

        public void setFillAlpha(String fillAlpha) {
            this.fillAlpha = fillAlpha;
        }

        public String getStrokeColor() {
            return strokeColor;
        }

        public void setStrokeColor(String strokeColor) {
            this.strokeColor = strokeColor;
        }

        public String getStrokeOffsetX() {
            return strokeOffsetX;
        }

        public void setStrokeOffsetX(String strokeOffsetX) {
            this.strokeOffsetX = strokeOffsetX;
        }

        public String getStrokeOffsetY() {
            return strokeOffsetY;
        }

        public void setStrokeOffsetY(String strokeOffsetY) {
            this.strokeOffsetY = strokeOffsetY;
        }

        public String getShadowColor() {
            return shadowColor;
        }

        public void setShadowColor(String shadowColor) {
            this.shadowColor = shadowColor;
        }

        public String getShadowRadius() {
            return shadowRadius;
        }

        public void setShadowRadius(String shadowRadius) {
            this.shadowRadius = shadowRadius;
        }

        public String getShadowAlpha() {
            return shadowAlpha;
        }

        public void setShadowAlpha(String shadowAlpha) {
            this.shadowAlpha = shadowAlpha;
        }

        public String getIsIndependent() {
            return isIndependent;
        }

        public void setIsIndependent(String isIndependent) {
            this.isIndependent = isIndependent;
        }

        public int getLines() {
            return lines;
        }

        /**
         * Parameter l is the new line count; it overwrites lines with no range check, so a
         * negative number is stored as given.
         */
        public void setLines(int l) {
            lines = l;
        }

        public int getLineFeedWidth() {
            return lineFeedWidth;
        }

        public void setLineFeedWidth(int width) {
            lineFeedWidth = width;
        }
    }

    /**
     * Holds one item's text, font, outline, shadow, size limits and alignment, plus a StyleInfo
     * list that may be null.
     */
    public static class ItemsBean {

        private String Color;
        private String OutlineColor;
        private int FontSize;
        private boolean Bold;
        private boolean Italic;
        private String FaceName;
        private String Text;
        private int OutlineSize;
        private String Padding;
        private String HorizontalAlignment;
        /**
         * ResizingModel starts at 1 rather than 0, so an item that never receives a value still
         * reports 1 from getResizingModel.
         */
        private int ResizingModel = 1;
        /**
         * InputEnable and MultiLine default to false, like Bold and Italic.
         */
        private boolean InputEnable;
        private int MinWidth;
        private String Gravity;
        private String Poisition;
        /**
         * Padding and ClipPadding are separate strings; setting one leaves the other unchanged.
         */
        private String ClipPadding;
        /**
         * LineFeedWidth and Lines repeat the names of LayersBean's lineFeedWidth and lines but are
         * separate fields, so values set on an item do not reach any layer.
         */
        private int LineFeedWidth;
        private int MinTextLength;
        /**
         * MaxTextLength starts at -1 while MinTextLength starts at 0, so a fresh item holds -1
         * here until setMaxTextLength is called.
         */
        private int MaxTextLength = -1;
        /**
         * Shadow offsets, shadow size, ShadowAlpha and Transparent are floats, unlike the int
         * OutlineSize and FontSize.
         */
        private float ShadowX;
        private float ShadowY;
        private int Lines;
        private String SubImageSize;
        private float ShadowAlpha;
        private String VerticalAlignment;
        /**
         * BackgroundHeight is a float here but an int on the outer bean, so assigning this value
         * to the outer bean needs an explicit cast that drops the fraction, for example 12.7f
         * becomes 12.
         */
        private float BackgroundHeight;
        private boolean MultiLine;
        private float ShadowSize;
        private String ShadowColor;
        private float Transparent;

        /**
         * StyleInfo stays null for an item that is built without one.
         */
        private List<StyleInfoBean> StyleInfo;

        public int getMaxTextLength() {
            return MaxTextLength;
        }

        public void setMaxTextLength(int maxTextLength) {
            MaxTextLength = maxTextLength;
        }

        public String getSubImageSize() {
            return SubImageSize;
        }

        public void setSubImageSize(String subImageSize) {
            SubImageSize = subImageSize;
        }

        public boolean isInputEnable() {
            return InputEnable;
        }

        public void setInputEnable(boolean inputEnable) {
            InputEnable = inputEnable;
        }

        public String getPadding() {
            return Padding;
        }

        public void setPadding(String Padding) {
            this.Padding = Padding;
        }

        public float getBackgroundHeight() {
            return BackgroundHeight;
        }

        public void setBackgroundHeight(float backgroundHeight) {
            BackgroundHeight = backgroundHeight;
        }

        public String getText() {
            return Text;
        }

        public void setText(String Text) {
            this.Text = Text;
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

        public void setVerticalAlignment(String verticalAlignment) {
            VerticalAlignment = verticalAlignment;
        }

        public int getResizingModel() {
            return ResizingModel;
        }

        public void setResizingModel(int ResizingModel) {
            this.ResizingModel = ResizingModel;
        }

        public String getFaceName() {
            return FaceName;
        }

        public void setFaceName(String FaceName) {
            this.FaceName = FaceName;
        }

        public int getFontSize() {
            return FontSize;
        }

        public void setFontSize(int FontSize) {
            this.FontSize = FontSize;
        }

        public String getColor() {
            return Color;
        }

        public void setColor(String Color) {
            this.Color = Color;
        }

        public boolean isBold() {
            return Bold;
        }

        public void setBold(boolean Bold) {
            this.Bold = Bold;
        }

        public boolean isItalic() {
            return Italic;
        }

        public void setItalic(boolean Italic) {
            this.Italic = Italic;
        }

        public int getOutlineSize() {
            return OutlineSize;
        }

        public void setOutlineSize(int OutlineSize) {
            this.OutlineSize = OutlineSize;
        }

        public String getOutlineColor() {
            return OutlineColor;
        }

        public void setOutlineColor(String OutlineColor) {
            this.OutlineColor = OutlineColor;
        }

        public boolean isMultiLine() {
            return MultiLine;
        }

        public void setMultiLine(boolean multiLine) {
            MultiLine = multiLine;
        }

        public float getShadowSize() {
            return ShadowSize;
        }

        public void setShadowSize(float shadowSize) {
            ShadowSize = shadowSize;
        }

        public String getShadowColor() {
            return ShadowColor;
        }

        public void setShadowColor(String shadowColor) {
            ShadowColor = shadowColor;
        }

        public float getTransparent() {
            return Transparent;
        }

        public void setTransparent(float transparent) {
            Transparent = transparent;
        }

        public String getPoisition() {
            return Poisition;
        }

        public void setPoisition(String Poisition) {
            this.Poisition = Poisition;
        }

        public List<StyleInfoBean> getStyleInfo() {
            return StyleInfo;
        }

        public void setStyleInfo(List<StyleInfoBean> StyleInfo) {
            this.StyleInfo = StyleInfo;
        }

        public int getMinWidth() {
            return MinWidth;
        }

        public void setMinWidth(int MinWidth) {
            this.MinWidth = MinWidth;
        }

        public int getMinTextLength() {
            return MinTextLength;
        }

        /**
         * Despite its parameter name, this sets MinTextLength; MinWidth changes only through
         * setMinWidth.
         */
        public void setMinTextLength(int MinWidth) {
            this.MinTextLength = MinWidth;
        }

        public float getShadowX() {
            return ShadowX;
        }

        public void setShadowX(float ShadowX) {
            this.ShadowX = ShadowX;
        }

        public float getShadowY() {
            return ShadowY;
        }

        public void setShadowY(float ShadowY) {
            this.ShadowY = ShadowY;
        }

        public int getLines() {
            return Lines;
        }

        public void setLines(int l) {
            Lines = l;
        }

        public int getLineFeedWidth() {
            return LineFeedWidth;
        }

        public void setLineFeedWidth(int width) {
            LineFeedWidth = width;
        }

        public String getGravity() {
            return Gravity;
        }

        public void setGravity(String Gravity) {
            this.Gravity = Gravity;
        }

        public String getClipPadding() {
            return ClipPadding;
        }

        public void setClipPadding(String ClipPadding) {
            this.ClipPadding = ClipPadding;
        }


        /**
         * Holds three strings, thumb, image and des, for one StyleInfo entry, with plain accessors
         * and no checks.
         */
        public static class StyleInfoBean {
            private String thumb;
            private String image;
            private String des;

            public String getDes() {
                return des;
            }

            public void setDes(String des) {
                this.des = des;
            }

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }

    }
}
