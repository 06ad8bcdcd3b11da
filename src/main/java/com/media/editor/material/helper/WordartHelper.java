/*
 * Builds and updates a layered art-text view: a BaseSubtitleRelativeView holding a background
 * TextView plus one BaseSubtitleTextView per style layer, where layer index 0 is the fill, 1 the
 * outline and 2 the shadow. bindSubtitle copies user overrides from a SubtitleBean into fields.
 * createView then resolves defaults, adds the background and the layer views from the last layer
 * down to index 0, and sizes the container from the measured text plus TEXT_PADDING, writing the
 * effective values back to the SubtitleBean. The apply methods restyle an existing container's
 * children after a layer-count check, and the post methods re-measure the children and post a
 * SubtitleSizeEvent through EventBusHelper. The helper keeps state between calls, so the style
 * bean, overrides, text, stroke width, fill alpha and computed size from one call carry into the
 * next.
 */
package com.media.editor.material.helper;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.bean.SubtitleEditTypeEnum;
import com.media.editor.material.bean.SubtitleTvMultiBean;
import com.media.editor.material.bean.WordartBean;
import com.media.editor.material.color.TextLayoutUtil;
import com.media.editor.material.color.TypefaceLoader;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.material.view.BaseSubtitleTextView;
import com.media.editor.timeline.RoundBackgroundDrawable;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;

import common.logger.Logger2;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class WordartHelper {
    private final String TAG = "WordartCreate2Helper";

    /**
     * Written only by applyTextSize, and only when its argument is positive.
     */
    private int textSize;
    /**
     * User overrides copied by bindSubtitle; createLayerView lets each replace the style layer's
     * value only when it passes that method's emptiness or range check.
     */
    private String fontTypefacePath;
    private String fontColor;
    private float fontAlpha;
    private float fontOutlineSize;
    private String fontOutlineColor;
    private float fontOutlineX;
    private float fontOutlineY;

    /**
     * Shadow ("projection") overrides, used for layer index 2 by createLayerView.
     */
    private float fontProjectionAlpha;
    private float fontProjectionWidth;
    private String fontProjectionColor;
    private float fontProjectionX;
    private float fontProjectionY;

    /**
     * Read by createBackgroundView; a null or "none" color means no background drawable.
     */
    public String backgroundColor;
    public float backgroundAlpha;
    public int backgroundRadius;

    /**
     * One text shared by all layer views; applyLayerStyle fills it with a default when empty, so
     * the first layer built sets it for the rest.
     */
    private String text;
    /**
     * A positive value overrides each layer's own line count in applyLayerStyle.
     */
    private int lines;

    /**
     * Final container size, set by calculateSize after createView and by layoutWordartChildren;
     * returned by getLayoutWidth and sent in size events.
     */
    private int layoutWidth;
    private int layoutHeight;
    /**
     * Largest clamped shadow radius seen across layer builds; nothing in this class resets it.
     */
    private float maxShadowWidth;
    /**
     * Overwritten by every createLayerView call, so after createView they hold the size of the
     * last layer view built.
     */
    private float contentWidth;
    private float contentHeight;

    /**
     * Fallback fill color for layer 0 and the color applyPrimaryColor gives "primaryColor" layers;
     * only replaced by a value starting with '#'.
     */
    private String primaryColor = "#FFFFFF"; //主色
    /**
     * No code in this class reassigns this field or highlightColor; createLayerView's local
     * shadowColor hides this field.
     */
    private String shadowColor = "#000000"; //阴影色
    private String highlightColor = "#FFFFFF"; //高亮色
    public static final float SCALE_RATIO = 0.9f;

    /**
     * -1 means unresolved: bindSubtitle sets it from an override in 0..30, otherwise createView
     * takes layer 1's stroke width or 0.
     */
    private float strokeWidth = -1; //描边宽
    /**
     * -1 means unresolved: bindSubtitle sets it from an override in 0..1, otherwise createView
     * takes layer 0's fill alpha or 1.0.
     */
    private float fillAlpha = -1;
    /**
     * Style bean with the layer list and position; replaced only when bindSubtitle gets a non-null
     * one.
     */
    private SubtitleTvMultiBean subtitleTvBean;
    private SubtitleBean subtitleBean;
    /**
     * Filled by casting the style bean's list, which throws ClassCastException if getLayers
     * returns a List that is not an ArrayList.
     */
    private ArrayList<SubtitleTvMultiBean.LayersBean> layers;
    /**
     * Computed once when the class loads: 10dp in pixels, doubled to cover both sides; on a
     * density-3 screen that is 30 * 2 = 60px added to each measured width and height.
     */
    public static final int TEXT_PADDING = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 10f) * 2;
    /** Padding around an art text's content, as TEXT_PADDING. */
    public static final int PADDING = TEXT_PADDING;
    /**
     * Display density, used to turn the style's stroke widths, offsets and shadow radii into
     * pixels.
     */
    private float density;

    public WordartHelper() {
        density = MediaApplication.getAppContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Copies the SubtitleBean overrides, resolves position, builds the view with createView and
     * tags it with the sticker id; returns null when no style bean or layers are available.
     */
    public BaseSubtitleRelativeView bindSubtitle(SubtitleTvMultiBean subtitleTvBean, SubtitleBean subtitleBean) {
        if (subtitleTvBean != null) {
            this.subtitleTvBean = subtitleTvBean;
        }
        // Always replaced, even by null; with a null SubtitleBean the override fields keep the
        // values of the previous bind.
        this.subtitleBean = subtitleBean;
        if (subtitleBean != null) {
            fontTypefacePath = subtitleBean.getFontTypefacePath();
            fontColor = subtitleBean.getFontColor();

            fontAlpha = subtitleBean.getFontAlpha();

            fontOutlineSize = subtitleBean.getFontOutlineSize();
            fontOutlineColor = subtitleBean.getFontOutlineColor();
            fontOutlineX = subtitleBean.getFontOutlineX();
            fontOutlineY = subtitleBean.getFontOutlineY();

            fontProjectionAlpha = subtitleBean.getFontProjectionAlpha();
            fontProjectionWidth = subtitleBean.getFontProjectionWidth();
            fontProjectionColor = subtitleBean.getFontProjectionColor();
            fontProjectionX = subtitleBean.getFontProjectionX();
            fontProjectionY = subtitleBean.getFontProjectionY();

            backgroundColor = subtitleBean.backgroundColor;
            backgroundAlpha = subtitleBean.backgroundAlpha;
            backgroundRadius = subtitleBean.backgroundRadius;

            text = subtitleBean.getText();
            lines = subtitleBean.lines;
            String position = subtitleBean.position;

            // Only a value in 0..1 sets fillAlpha; otherwise an earlier bind's value stays, and
            // createView falls back to the layer only while the field is still -1.
            if (fontAlpha != -1 && fontAlpha >= 0 && fontAlpha <= 1) {
                this.fillAlpha = fontAlpha;
            }
            // Same rule as fillAlpha, with the accepted outline range 0..30.
            if (fontOutlineSize != -1 && fontOutlineSize >= 0 && fontOutlineSize <= 30) {
                strokeWidth = fontOutlineSize;
            }
            if (!TextUtils.isEmpty(position)) {
                // This dereferences the kept style bean without a null check, so a non-null
                // subtitleBean needs a style bean bound now or earlier.
                this.subtitleTvBean.setPoisition(position);
            }
            //恢复数据时重置位置
            if (subtitleBean.isRecover()) {

                // Runs after the position copy above, so a recovered subtitle always ends with an
                // empty position on the style bean.
                this.subtitleTvBean.setPoisition("");

            }
        }
        // When createView returns null, a non-empty sticker id below makes setStickerId throw
        // NullPointerException, which the catch swallows, and null is returned.
        BaseSubtitleRelativeView wordartView = createView();
        if (subtitleBean != null) {
            try {
                // A non-numeric sticker id throws NumberFormatException inside the try, so the
                // view is returned without an id.
                if (!TextUtils.isEmpty(subtitleBean.getStickerId())) {
                    wordartView.setStickerId(Integer.valueOf(subtitleBean.getStickerId()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return wordartView;
    }

    /**
     * 判断RelativeLayout和图层配置是否对应得上
     */
    private boolean hasMatchingLayers(RelativeLayout layout, WordartBean.StructureBean draft) {
        if (layout == null || draft == null) {
            return false;
        }
        List<WordartBean.StructureBean.LayersBean> layers = draft.getLayers();
        if (layers == null || layers.size() <= 0) {
            return false;
        }
        int childCount = layout.getChildCount();
        if (childCount <= 0) {
            return false;
        }
        // Only an exact count match passes: 3 layers with 3 children is accepted, 3 layers with 4
        // children makes the calling apply method return without touching any view.
        if (layers.size() != childCount) {
            return false;
        }
        return true;
    }

    /**
     * 仅仅修改 层级按主色调 的文字颜色
     *
     * @param wordartContainer RelativeLayout
     * @param config           图层配置
     * @param primaryColor     主色
     */
    public void applyPrimaryColor(RelativeLayout wordartContainer, final WordartBean.StructureBean config, String primaryColor) {
        // Stored before the layer check, so the new color persists for later builds even when no
        // view is changed here.
        if (!TextUtils.isEmpty(primaryColor) && primaryColor.startsWith("#")) {
            this.primaryColor = primaryColor;
        }
        if (!hasMatchingLayers(wordartContainer, config)) return;
        List<WordartBean.StructureBean.LayersBean> layers = config.getLayers();
        int childCount = wordartContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            try {
                TextView wordartTextView = (TextView) wordartContainer.getChildAt(i);
                // Each child's tag must hold an Integer index into config's layers; a missing tag
                // fails on unboxing and, like a non-TextView child or a bad color string, is
                // caught and logged per child.
                int layersIndex = (Integer) wordartTextView.getTag();
                String fillColor = layers.get(layersIndex).getFillColor();

                // Other fillColor values leave the child's color as is; layout and redraw are
                // still requested.
                if ("primaryColor".equals(fillColor)) {//主色layer修改
                    wordartTextView.setTextColor(Color.parseColor(this.primaryColor));
                } else if ("highlightColor".equals(fillColor)) {//高亮色
                    wordartTextView.setTextColor(Color.parseColor(highlightColor));
                } else if ("shadowColor".equals(fillColor)) {//阴影色
                    wordartTextView.setTextColor(Color.parseColor(shadowColor));
                }

                wordartTextView.requestLayout();
                wordartTextView.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.error(TAG, "艺术字修改，提供的RelativeLayout子类型非TextView");
            }

        }
    }

    /**
     * 修改字号
     *
     * @param wordartContainer RelativeLayout
     * @param config           图层配置
     * @param textSize         字号大小
     */
    public void applyTextSize(RelativeLayout wordartContainer, final WordartBean.StructureBean config, int textSize) {
        // The field changes only for positive sizes, but the loop below applies the raw argument
        // to every child, in sp as TextView.setTextSize(float) uses.
        if (textSize > 0) {
            this.textSize = textSize;
        }

        if (!hasMatchingLayers(wordartContainer, config)) return;

        int count = wordartContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            try {
                TextView textView = (TextView) wordartContainer.getChildAt(i);
                textView.setTextSize(textSize);
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.error(TAG, "艺术字修改，提供的RelativeLayout子类型非TextView");
            }

        }
    }

    /**
     * 修改字体类型
     *
     * @param wordartContainer RelativeLayout
     * @param config           图层配置
     * @param fontTypePath     字体类型
     */
    public void applyTypeface(RelativeLayout wordartContainer, final WordartBean.StructureBean config, String fontTypePath) {
        // An empty argument keeps the stored path; the loop always applies the stored field,
        // falling back to Typeface.DEFAULT when no file exists at that path.
        if (!TextUtils.isEmpty(fontTypePath)) {
            this.fontTypefacePath = fontTypePath;
        }
        if (!hasMatchingLayers(wordartContainer, config)) return;

        int count = wordartContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            try {

                // A child that is not a BaseSubtitleTextView fails this cast, which is caught and
                // printed without a log entry.
                BaseSubtitleTextView textView = (BaseSubtitleTextView) wordartContainer.getChildAt(i);

                applyFont(textView, fontTypefacePath);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 修改艺术字内容
     *
     * @param wordartContainer RelativeLayout
     * @param config           图层配置
     * @param text             内容
     */
    public void applyText(RelativeLayout wordartContainer, final WordartBean.StructureBean config, String text) {
        // Empty text keeps the earlier text, and every child is still given the stored text.
        if (!TextUtils.isEmpty(text))
            this.text = text;
        if (!hasMatchingLayers(wordartContainer, config)) return;

        int count = wordartContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            try {
                BaseSubtitleTextView textView = (BaseSubtitleTextView) wordartContainer.getChildAt(i);

                // This reapplies the font and gives the existing TextViews the stored text.
                applyFont(textView, fontTypefacePath);
                textView.setContent(this.text);
                // setContent keeps the raw text while the displayed text is rebroken by formatText
                // using each view's line-feed width and line count.
                textView.setText(TextLayoutUtil.formatText(textView, textView.getLineFeedWidth(), textView.getLines(), this.text));
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.error(TAG, "艺术字修改，提供的RelativeLayout子类型非TextView");
            }

        }
    }

    /**
     * 创建文字view
     */
    private BaseSubtitleRelativeView createView() {
        if (subtitleTvBean == null) return null;
        // The first pass only resolves the two -1 fields from layers 1 and 0; a malformed number
        // is swallowed and leaves the field at -1.
        layers = (ArrayList<SubtitleTvMultiBean.LayersBean>) subtitleTvBean.getLayers();
        if (layers == null || layers.size() <= 0) return null;
        BaseSubtitleRelativeView subtitleRelativeView = new BaseSubtitleRelativeView(MediaApplication.getAppContext());


        //遍历layers
        for (int i = layers.size() - 1; i >= 0; i--) {
            SubtitleTvMultiBean.LayersBean layer = layers.get(i);
            if (layer != null) {
                try {
                    if (i == 1 /*描边*/) {
                        if (strokeWidth == -1) {
                            if (!TextUtils.isEmpty(layer.getStrokeWidth())) {
                                strokeWidth = Float.valueOf(layer.getStrokeWidth());
                            } else {
                                strokeWidth = 0;
                            }
                        }
                    } else if (i == 0 /*主色不透明度*/) {
                        if (fillAlpha == -1) {
                            if (!TextUtils.isEmpty(layer.getFillAlpha())) {
                                fillAlpha = Float.valueOf(layer.getFillAlpha());
                            } else {
                                fillAlpha = 1.0f;
                            }
                        }
                    }
                } catch (Exception ignore) {

                }
            }
        }
        //创建背景层
        createBackgroundView(subtitleRelativeView, layers.get(layers.size() - 1), layers.size());
        //遍历layers
        for (int i = layers.size() - 1; i >= 0; i--) {
            SubtitleTvMultiBean.LayersBean layer = layers.get(i);
            //布置layer
            if (layer != null) {
                createLayerView(subtitleRelativeView, layer, i);
            }
        }

        // Uses the content size left by the last layer built, which is index 0 when that layer is
        // non-null.
        calculateSize();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(layoutWidth, layoutHeight);
        subtitleRelativeView.setLayoutParams(lp);
        subtitleRelativeView.setGravity(Gravity.CENTER);
        // layoutWordartChildren later only re-measures containers carrying this WORDART type.
        subtitleRelativeView.setTag(SubtitleEditTypeEnum.WORDART.getName());
        subtitleRelativeView.setType(BaseSubtitleRelativeView.EditTypeEnum.WORDART.getType());
        subtitleRelativeView.setJsonWidth(layoutWidth);
        subtitleRelativeView.setJsonHeight(layoutHeight);

        // Carries the position set or cleared in bindSubtitle.
        subtitleRelativeView.setPosition(subtitleTvBean.getPoisition());
        return subtitleRelativeView;
    }

    /**
     * 获取文字view的宽度
     *
     * @return view的宽度
     */
    public int getLayoutWidth() {
        return layoutWidth;
    }

    /**
     * 根据内容尺寸计算容器尺寸
     */
    private void calculateSize() {
        // Truncates the float content size to whole pixels.
        layoutWidth = (int) contentWidth;
        layoutHeight = (int) contentHeight;
        Logger2.debug(TAG, " calculateSize width: " + layoutWidth + "  height: " + layoutHeight);
    }

    //背景
    private TextView createBackgroundView(RelativeLayout container, SubtitleTvMultiBean.LayersBean layer, int layersNum) {
        BaseSubtitleTextView textView = new BaseSubtitleTextView(MediaApplication.getAppContext());
        textView.setLayerNum(layersNum);
        // Added before reading the layout params because RelativeLayout gives a child default
        // RelativeLayout.LayoutParams when it is added, which the cast below relies on.
        container.addView(textView);

        // Fully transparent text color, so only the background drawable is visible.
        textView.setTextColor(Color.parseColor("#00000000"));

        try {
            if (!TextUtils.isEmpty(backgroundColor) && !"none".equals(backgroundColor)) {
                // Converts 0..1 alpha to 0..255 by truncation, e.g. 0.5 gives 127; a malformed
                // color is caught and leaves no background.
                int alpha = (int) (255 * backgroundAlpha);
                RoundBackgroundDrawable roundBackgroundDrawable = new RoundBackgroundDrawable(
                        Color.parseColor(backgroundColor),
                        alpha,
                        backgroundRadius,
                        true);
                textView.setBackground(roundBackgroundDrawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        // Fills the whole container so the background spans every layer.
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Adds one layer view, styles it for fill (0), outline (1) or shadow (2) with SubtitleBean
     * overrides taking precedence, writes effective values back to the bean, and stores its
     * measured size in contentWidth and contentHeight.
     */
    private TextView createLayerView(RelativeLayout container, SubtitleTvMultiBean.LayersBean layer,
                                     int layersNum) {
        if (layer == null) return null;
        BaseSubtitleTextView textView = new BaseSubtitleTextView(MediaApplication.getAppContext());
        textView.setLayerNum(layersNum);
        // Added before the params are read, for the same reason as in createBackgroundView.
        container.addView(textView);

        // Text, size, typeface and lines are set first so the measurement at the end of this
        // method sees them.
        applyLayerStyle(textView, layer);

        String fillColor = layer.getFillColor();
        String fillAlpha = layer.getFillAlpha();
        String strokeWidth = layer.getStrokeWidth();
        String strokeColor = layer.getStrokeColor();
        String strokeX = layer.getStrokeOffsetX();
        String strokeY = layer.getStrokeOffsetY();
        String shadowX = layer.getOffsetX();
        String shadowY = layer.getOffsetY();
        String shadowColor = layer.getShadowColor();
        String radia = layer.getShadowRadius();
        String shadowAlpha = layer.getShadowAlpha();
        String isIndependent = layer.getIsIndependent();


        //字体色
        if (!TextUtils.isEmpty(this.fontColor)) {
            fillColor = this.fontColor;
        }

        //字体透明
        if (fontAlpha >= 0 && fontAlpha <= 1) {
            fillAlpha = fontAlpha + "";
        }
        if (fontOutlineSize >= 0) {
            strokeWidth = fontOutlineSize + "";
        }
        if (!TextUtils.isEmpty(fontOutlineColor)) {
            strokeColor = fontOutlineColor;
        }

        if (fontProjectionAlpha >= 0 && fontProjectionAlpha <= 1) {
            shadowAlpha = fontProjectionAlpha + "";
        }
        if (fontProjectionWidth >= 0) {
            radia = fontProjectionWidth + "";
        }
        if (!TextUtils.isEmpty(fontProjectionColor)) {
            shadowColor = fontProjectionColor;
        }

        //第一层
        if (layersNum == 0) {
            if (TextUtils.isEmpty(fillColor)) {
                // With no color from override or layer, the primary color is used and recorded on
                // the bean as the font color.
                textView.setTextColor(Color.parseColor(primaryColor));
                textView.setFillColor(primaryColor);
                if (subtitleBean != null) {
                    subtitleBean.setFontColor(primaryColor);
                }
            } else {
                try {
                    textView.setTextColor(Color.parseColor(fillColor));
                } catch (Exception e) {
                    Log.d("mtest", "fillColor: " + fillColor);
                    e.printStackTrace();
                }
                // Recorded even when parsing failed above, so the bean can hold an unparseable
                // color.
                textView.setFillColor(fillColor);
                if (subtitleBean != null) {
                    subtitleBean.setFontColor(fillColor);
                }
            }
            // An absent alpha means fully opaque.
            if (TextUtils.isEmpty(fillAlpha)) {
                fillAlpha = "1";
            }
            if (!TextUtils.isEmpty(fillAlpha)) {
                try {
                    float fontAlpha = Float.valueOf(fillAlpha);
                    // setAlpha fades the whole view; the parsed value is also kept on the view and
                    // the bean, and a malformed string is caught with no alpha change.
                    textView.setAlpha(fontAlpha);
                    textView.setFillAlpha(fontAlpha);
                    if (subtitleBean != null) {
                        subtitleBean.setFontAlpha(fontAlpha);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
        TextPaint paint = textView.getPaint();
        // Every layer gets an anti-aliased paint, not only the outline and shadow.
        paint.setAntiAlias(true);
        //第二层  描边
        if (layersNum == 1) {
            // A layer marked independent is a separate colored copy: it takes the color with the
            // resolved fill alpha and is shifted by padding, with no paint stroke.
            if (!TextUtils.isEmpty(isIndependent) && isIndependent.equals("true")) {
                applyColorAlpha(textView, strokeColor, this.fillAlpha);
                applyOffset(textView, strokeX, strokeY);
            } else {
                if (!TextUtils.isEmpty(strokeWidth)) {

                    // FILL_AND_STROKE thickens the glyphs by the stroke; a width of 2 on a
                    // density-3 screen gives a 6px stroke.
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    try {
                        float strokeW = Float.valueOf(strokeWidth);
                        paint.setStrokeWidth(density * strokeW);
                        textView.setStrokeWidth(strokeW);
                        // A zero-width outline hides the view with GONE, and a non-zero one
                        // restores it.
                        if (strokeW == 0) {
                            textView.setVisibility(View.GONE);
                        } else {
                            if (textView.getVisibility() == View.GONE) {
                                textView.setVisibility(View.VISIBLE);
                            }
                        }
                        if (subtitleBean != null) {
                            subtitleBean.setFontOutlineSize(strokeW);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(strokeColor)) {
                        try {
                            textView.setTextColor(Color.parseColor(strokeColor));
                            textView.setStrokeColor(strokeColor);
                            // Uses the resolved fill alpha field, so the outline fades together
                            // with the fill.
                            textView.setAlpha(this.fillAlpha);
                            if (subtitleBean != null) {
                                subtitleBean.setFontOutlineColor(strokeColor);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                } else {//strokeWidth未设置 给一个保底色 #00FFFFFF

                    // With no stroke width the layer text is transparent white, so it is invisible
                    // but still measured.
                    textView.setTextColor(Color.parseColor("#00FFFFFF"));
                }
            }
        }

        //第三层 阴影
        if (layersNum == 2) {
            // Independent shadows are handled like independent outlines, using the shadow color
            // and offsets.
            if (!TextUtils.isEmpty(isIndependent) && isIndependent.equals("true")) {
                applyColorAlpha(textView, shadowColor, this.fillAlpha);
                applyOffset(textView, shadowX, shadowY);
            } else {
                float mShadowX = 0;
                float mShadowY = 0;
                // Float.valueOf throws NumberFormatException on non-numeric offsets, and neither
                // this method nor createView catches it.
                if (!TextUtils.isEmpty(shadowX)) {
                    mShadowX = Float.valueOf(shadowX);
                }
                if (!TextUtils.isEmpty(shadowY)) {
                    mShadowY = Float.valueOf(shadowY);
                }
                // Offsets move the view with margins scaled by density, e.g. x = 2 on density 3
                // gives a 6px left margin; the bean is only updated for non-zero offsets.
                if (mShadowX != 0 || mShadowY != 0) {
                    RelativeLayout.LayoutParams liblp = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                    liblp.topMargin = (int) (mShadowY * density);
                    liblp.leftMargin = (int) (mShadowX * density);
                    textView.setLayoutParams(liblp);
                    if (subtitleBean != null) {
                        subtitleBean.setFontProjectionX(mShadowX);
                        subtitleBean.setFontProjectionY(mShadowY);
                    }

                }
                String hexString = "";
                if (!TextUtils.isEmpty(shadowAlpha)) {
                    try {
                        // Out-of-range alpha becomes 1; the bean gets this value before it is
                        // multiplied by the fill alpha, e.g. 0.5 * 1.0 * 255 = 127.5, truncated to
                        // 127, giving hex "7f".
                        float alpha = Float.valueOf(shadowAlpha);
                        if (alpha < 0 || alpha > 1) {
                            alpha = 1;
                        }
                        textView.setShadowAlpha(alpha);
                        if (subtitleBean != null) {
                            subtitleBean.setFontProjectionAlpha(alpha);
                        }
                        alpha *= this.fillAlpha;
                        float v = alpha * 255;
                        hexString = Integer.toHexString((int) (v));
                        //透明度需两位十六进制
                        if (hexString.length() == 1) {
                            hexString = "0" + hexString;
                        }
                        // Full opacity, 1 * 1 * 255 = 255, gives "ff", which is written as "FE".
                        if ("FF".equalsIgnoreCase(hexString)) {
                            hexString = "FE";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String argbShadowColor;
                if (!TextUtils.isEmpty(shadowColor)) {
                    // Expects "#RRGGBB" and puts the alpha pair after '#', e.g. "#336699" with
                    // "7f" becomes "#7f336699"; with no alpha set hexString is empty and the color
                    // stays opaque.
                    argbShadowColor = "#" + hexString + shadowColor.substring(1);
                    textView.setShadowColorRGB(shadowColor);
                    if (subtitleBean != null) {
                        subtitleBean.setFontProjectionColor(shadowColor);
                    }
                } else {
                    // With no shadow color, opaque black is used and the computed alpha is
                    // dropped.
                    argbShadowColor = "#000000";
                }
                if (TextUtils.isEmpty(radia)) {
                    radia = "0";
                }
                float radiaFloat = 0;
                try {
                    // A malformed radius stays 0, and anything above 10 is clamped to 10.
                    radiaFloat = Float.valueOf(radia);
                } catch (Exception ignore) {

                }
                if (radiaFloat > 10) {
                    radiaFloat = 10;
                }
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // Uses the resolved stroke width field, so the shadow glyphs are as thick as the
                // outline.
                paint.setStrokeWidth(this.strokeWidth * density);
                if (maxShadowWidth < radiaFloat) {
                    maxShadowWidth = radiaFloat;
                }
                if (subtitleBean != null) {
                    subtitleBean.setFontProjectionWidth(radiaFloat);
                }
                try {
                    // Radius 0 draws the text itself in the shadow color as a hard offset copy,
                    // since TextView drops the shadow layer at radius 0; a larger radius keeps the
                    // text transparent and draws only the blurred shadow, e.g. radius 4 on density
                    // 3 blurs 12px.
                    textView.setTextColor(Color.parseColor("#00FFFFFF"));
                    if (radiaFloat == 0) {
                        textView.setTextColor(Color.parseColor(argbShadowColor));
                        textView.setShadowLayer(0, 0, 0, Color.parseColor(argbShadowColor));
                    } else {
                        textView.setShadowLayer(radiaFloat * density, 0, 0, Color.parseColor(argbShadowColor));
                    }

                    // Stored truncated to whole units; parse errors in this block are swallowed.
                    textView.setShadowWidth((int) radiaFloat);
                } catch (Exception e) {

                }
            }
        }

        //非第一层使用圆角连接
        if (layersNum != 0) {
            // Round joins keep the stroked corners of the outline and shadow rounded.
            paint.setStrokeJoin(Paint.Join.ROUND);
        }
        //整个文字view的宽度
        contentWidth = (int) Layout.getDesiredWidth(textView.getText(), textView.getPaint());
        contentWidth += TEXT_PADDING;

        //整个文字view的高度
        int i = textView.getLineFeedWidth();
        // If the minimum width from the view's min-ems measurement exceeds the padded width, the
        // width becomes that value plus padding.
        int desireSingleCharactorHeight = TextLayoutUtil.measureMinWidth(textView, i, textView.getMinEms(), textView.getText().toString());
        //textHeight是真实文本高度
        int textHeight = TextLayoutUtil.getTextHeight(textView, i, textView.getLines(), 0, 0);

        // Height is the real text height for the view's line-feed width and line count, plus
        // padding.
        contentHeight = textHeight;
        contentHeight += TEXT_PADDING;
        if (desireSingleCharactorHeight > contentWidth) {
            contentWidth = desireSingleCharactorHeight + TEXT_PADDING;
        }
        if (contentHeight < textHeight) {

            contentHeight = textHeight + TEXT_PADDING;
        }
        // Independent layers fill the container and center their text; the others get the measured
        // size so offsets and strokes line up.
        if (!TextUtils.isEmpty(isIndependent) && isIndependent.equals("true")) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            textView.setLayoutParams(lp);
            textView.setGravity(Gravity.CENTER);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            lp.width = (int) contentWidth;
            lp.height = (int) contentHeight;
            textView.setLayoutParams(lp);
            textView.setGravity(Gravity.CENTER);
        }
        return textView;
    }

    /**
     * Shifts the content with left and top padding rather than margins, so the view keeps its
     * size; non-numeric offsets throw NumberFormatException here.
     */
    private void applyOffset(BaseSubtitleTextView textView, String offsetX, String offsetY) {
        float mShadowX = 0;
        float mShadowY = 0;
        if (!TextUtils.isEmpty(offsetX)) {
            mShadowX = Float.valueOf(offsetX);
        }
        if (!TextUtils.isEmpty(offsetY)) {
            mShadowY = Float.valueOf(offsetY);
        }
        if (mShadowX != 0 || mShadowY != 0) {
            // Pixel padding uses the density-scaled offsets, while the view stores the unscaled
            // ones.
            textView.setPadding((int) (mShadowX * density), (int) (mShadowY * density), 0, 0);
            textView.setOffsetX(mShadowX);
            textView.setOffsetY(mShadowY);
        }
    }

    /**
     * Sets text color and whole-view alpha together; an empty color changes nothing and a
     * malformed one is caught.
     */
    private void applyColorAlpha(TextView textView, String fillColor, float fillAlpha) {
        if (!TextUtils.isEmpty(fillColor)) {
            try {
                textView.setTextColor(Color.parseColor(fillColor));
                textView.setAlpha(fillAlpha);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 布置一层文字的字号、字体、行数和内容
     **/
    private void applyLayerStyle(BaseSubtitleTextView wordartTextView, SubtitleTvMultiBean.LayersBean layer) {
        if (wordartTextView == null) return;
        if (subtitleTvBean.getSubtitleHeight() > 0) {
            // The style's subtitle height is used as the text size in dip; when it is not
            // positive, 28dip is used.
            wordartTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, subtitleTvBean.getSubtitleHeight());
        } else {
            wordartTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
        }
        applyFont(wordartTextView, fontTypefacePath);
        // A positive line count from the SubtitleBean wins over the layer's own count.
        if (lines > 0) {
            wordartTextView.setLines(lines);

        } else {
            wordartTextView.setLines(layer.getLines());
        }
        wordartTextView.setLineFeedWidth(layer.getLineFeedWidth());

        // Only when not recovering: empty text becomes the layer's art text, or the click-to-input
        // string, and is saved to the bean.
        if (TextUtils.isEmpty(text) && subtitleBean != null && !subtitleBean.isRecover()) {
            text = TextUtils.isEmpty(layer.getArtText()) ? ResourceUtil.getString(R.string.click_input) : layer.getArtText();
            subtitleBean.setText(text);
        }
        if (subtitleBean != null) {
            // Each layer overwrites this, so after createView the bean holds the art text of layer
            // 0.
            subtitleBean.jsonArtText = layer.getArtText();
        }
        wordartTextView.setContent(text);
        wordartTextView.setText(TextLayoutUtil.formatText(wordartTextView, wordartTextView.getLineFeedWidth(), wordartTextView.getLines(), text));
    }

    private void applyFont(BaseSubtitleTextView wordartTextView, String fontTypePath) {
        // A path is used only when a file exists there; otherwise the default typeface is set.
        if (!TextUtils.isEmpty(fontTypePath) && new File(fontTypePath).exists()) {
            final Typeface typeface = TypefaceLoader.load(fontTypePath);
            // When the loader returns null, the view keeps its current typeface and path.
            if (typeface != null) {
                wordartTextView.setTypeface(typeface);
                wordartTextView.setTypefacePath(fontTypePath);
            }
        } else {
            wordartTextView.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Sets a field declared on Typeface by name through reflection; a missing or inaccessible
     * field is only printed, so target must be a Typeface, or null for a static field.
     */
    private void setTypefaceField(Object target, String key, Object value) {
        try {
            Field field = Typeface.class.getDeclaredField(key);
            field.setAccessible(true);
            field.set(target, value);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * 重新布局后发送尺寸事件
     *
     * @param wordartContainer RelativeLayout
     */
    public void postSizeEvent(RelativeLayout wordartContainer, int fontSize) {
        // Posts nothing unless the container is a WORDART BaseSubtitleRelativeView; the event
        // carries the size just recomputed.
        if (layoutWordartChildren(wordartContainer)) {
            EventbusEvents.SubtitleSizeEvent event = new EventbusEvents.SubtitleSizeEvent();
            event.width = layoutWidth;
            event.height = layoutHeight;
            event.fontSize = fontSize;
            EventBusHelper.post(event);
        }
    }

    public void postSizeEventWithState(RelativeLayout wordartContainer, boolean isChecked, int fontSize) {
        if (layoutWordartChildren(wordartContainer)) {
            EventbusEvents.SubtitleSizeEvent event = new EventbusEvents.SubtitleSizeEvent();
            event.width = layoutWidth;
            event.height = layoutHeight;
            // An unchecked state sends -1 as the font size.
            if (isChecked) {
                event.fontSize = fontSize;
            } else {
                event.fontSize = -1;
            }
            EventBusHelper.post(event);
        }
    }

    /**
     * layout艺术字多行
     * 重新计算文字view的宽度,高度
     *
     * @return 是否为艺术字布局
     */
    private boolean layoutWordartChildren(RelativeLayout view) {
        // Re-measures each layer view's text, resizes it and the container, and returns false for
        // null or non-WORDART containers.
        if (view == null) return false;
        int childCount = view.getChildCount();
        //第一个是背景层,跳过
        int maxChildWidth = 0;
        int maxChildHeight = 0;

        if (!(view instanceof BaseSubtitleRelativeView)) return false;
        if (!BaseSubtitleRelativeView.EditTypeEnum.WORDART.getType().equals(((BaseSubtitleRelativeView) view).getType()))
            return false;

        int tempX = 0, tempY = 0;
        // Starts at 1 because index 0 is the background view added first by createView.
        for (int i = 1; i < childCount; i++) {
            View oneChild = view.getChildAt(i);
            if (oneChild instanceof BaseSubtitleTextView) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) oneChild.getLayoutParams();

                if (tempX < lp.leftMargin) {

                    tempX = lp.leftMargin;
                }

                if (tempY < lp.topMargin) {

                    tempY = lp.topMargin;
                }
            }

            // Every child after the background must be a BaseSubtitleTextView, or this cast
            // throws.
            BaseSubtitleTextView subtitleTextView = (BaseSubtitleTextView) oneChild;
            int textWidth = TextLayoutUtil.getTextWidth(subtitleTextView);

            int textHeight = TextLayoutUtil.getTextHeight(subtitleTextView, subtitleTextView.getLineFeedWidth(), subtitleTextView.getLines(), 0, 0);

            // Each child overwrites these values, so the last child (layer 0) decides the size:
            // text 200 by 80px with 60px padding gives 260 by 140.
            maxChildWidth = textWidth;
            maxChildWidth += TEXT_PADDING;
            maxChildHeight = textHeight;
            maxChildHeight += TEXT_PADDING;

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) oneChild.getLayoutParams();
            lp.width = maxChildWidth;
            lp.height = maxChildHeight;
            oneChild.setLayoutParams(lp);
        }

        // With only the background child, no loop runs and the container becomes 0 by 0.
        layoutWidth = maxChildWidth;
        layoutHeight = maxChildHeight;
        Logger2.debug(TAG, " calculateSize width: " + layoutWidth + "  height: " + layoutHeight);
        // The cast needs the container's own layout params to be RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp.width = maxChildWidth;
        lp.height = maxChildHeight;

        view.setLayoutParams(lp);

        return true;


    }


}
