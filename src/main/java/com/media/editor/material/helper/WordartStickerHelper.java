/*
 * Builds image-style art text as a RelativeLayout of overlapping TextViews, one per layer of a
 * WordartBean structure, restyles such layouts, and rebuilds a sticker bitmap from a saved info
 * string. The helper keeps the text, font path, primary color and current structure as state. Each
 * apply method first stores its new value and only then touches the layout, and view creation
 * reads the stored values, so values set before buildLayout shape the new views. recoverSticker
 * relies on this: it parses the info string into a structure, feeds text, font and color through
 * the apply methods with no layout, then builds the layout and snapshots it.
 */
package com.media.editor.material.helper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.StickerRecoverBean;
import com.media.editor.material.bean.WordartBean;
import com.media.editor.material.color.TypefaceLoader;
import com.media.editor.util.BitmapLoader;
import com.media.editor.util.ResourceUtil;

import common.logger.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片艺术字，艺术字贴纸：构建、应用样式、创建贴纸恢复对象
 */
public class WordartStickerHelper {
    private final String TAG = "WordartCreateHelper";
    private WordartBean.StructureBean structure;

    //参数，可更改
    private String primaryColor = "#FFFF00";
    /**
     * Only primaryColor can be changed, while the shadow and highlight colors keep these values.
     * Layers refer to the three colors by the names primaryColor, highlightColor and shadowColor.
     */
    private String shadowColor = "#000000";
    private String highlightColor = "#FFFFFF";
    private String fontPath = "";
    private String defaultText;
    /**
     * Stored by applyTextSize, but new views always start at size 28 in initTextView.
     */
    private int textSize;

    /**
     * 创建RelativeLayout载体，并填充structure内的信息
     */
    public RelativeLayout buildLayout(WordartBean.StructureBean structure) {
        // A null structure keeps the previous one, so the layout is rebuilt from the last
        // structure this helper was given.
        if (structure != null) {
            this.structure = structure;
        }
        return createLayout();
    }

    private boolean hasMatchingLayers(RelativeLayout layout, WordartBean.StructureBean structure) {
        if (layout == null || structure == null) {
            return false;
        }
        List<WordartBean.StructureBean.LayersBean> layers = structure.getLayers();
        if (layers == null || layers.size() <= 0) {
            return false;
        }
        int childCount = layout.getChildCount();
        if (childCount <= 0) {
            return false;
        }
        // True only when the layout has as many children as the structure has layers, both at
        // least one. createLayout skips null layers, so a structure that contains one yields a
        // layout that fails this check.
        return !(layers.size() != childCount);
    }

    /**
     * 主体颜色
     */
    public void applyPrimaryColor(RelativeLayout layout, WordartBean.StructureBean structure, String primaryColor) {
        // Only values starting with '#' are kept; anything else leaves the previous primary color.
        // The value is stored even when the layout check fails, so a call with a null layout just
        // sets the color for later builds.
        if (!TextUtils.isEmpty(primaryColor) && primaryColor.startsWith("#")) {
            this.primaryColor = primaryColor;
        }
        if (!hasMatchingLayers(layout, structure)) {
            return;
        }
        List<WordartBean.StructureBean.LayersBean> layers = structure.getLayers();

        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            try {
                TextView textView = (TextView) layout.getChildAt(i);
                // Children are in reverse layer order, so each child's tag, set in createTextView,
                // gives its layer index. A child whose cast or tag lookup fails is logged and
                // skipped, and the loop goes on.
                int index = (int) textView.getTag();
                String colorName = layers.get(index).getFillColor();
                if ("primaryColor".equals(colorName)) {
                    textView.setTextColor(Color.parseColor(this.primaryColor));
                } else if ("highlightColor".equals(colorName)) {
                    textView.setTextColor(Color.parseColor(highlightColor));
                } else if ("shadowColor".equals(colorName)) {
                    textView.setTextColor(Color.parseColor(shadowColor));
                }
                textView.requestLayout();
                textView.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.e(TAG, "艺术字修改，提供的RelativeLayout子类型非TextView");
            }
        }
    }

    /**
     * 文字大小
     */
    public void applyTextSize(RelativeLayout layout, WordartBean.StructureBean structure, int textSize) {
        // The field keeps only positive sizes, but each view receives the argument exactly as
        // given.
        if (textSize > 0) {
            this.textSize = textSize;
        }
        if (!hasMatchingLayers(layout, structure)) {
            return;
        }
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            try {
                TextView textView = (TextView) layout.getChildAt(i);
                textView.setTextSize(textSize);
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.e(TAG, "艺术字修改，提供的RelativeLayout子类型非TextView");
            }
        }
    }

    /**
     * 更改字体
     */
    public void applyFont(RelativeLayout layout, WordartBean.StructureBean structure, String fontPath) {
        // An empty path keeps the previous one, and the views get the stored path, so passing an
        // empty path reapplies the last font.
        if (!TextUtils.isEmpty(fontPath)) {
            this.fontPath = fontPath;
        }
        if (!hasMatchingLayers(layout, structure)) {
            return;
        }
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            try {
                TextView textView = (TextView) layout.getChildAt(i);
                applyTypeface(textView, this.fontPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更改文本
     */
    public void applyText(RelativeLayout layout, WordartBean.StructureBean structure, String defaultText) {
        // The stored text and the font are applied to existing views here; the stored text is also
        // used by views created later.
        if (!TextUtils.isEmpty(defaultText)) {
            this.defaultText = defaultText;
        }
        if (!hasMatchingLayers(layout, structure)) {
            return;
        }
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            try {
                TextView textView = (TextView) layout.getChildAt(i);
                textView.setText(this.defaultText);
                applyTypeface(textView, fontPath);
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.e(TAG, "艺术字修改，提供的RelativeLayout子类型非TextView");
            }
        }

    }

    private RelativeLayout createLayout() {
        if (structure == null) {
            return null;
        }
        List<WordartBean.StructureBean.LayersBean> layers = structure.getLayers();
        if (layers == null || layers.size() <= 0) {
            return null;
        }

        RelativeLayout layout = new RelativeLayout(MediaApplication.getAppContext());
        // Layers are added from last to first, so layer 0 is the last child and draws on top. With
        // three layers the children are layers 2, 1, 0, tagged the same.
        for (int i = layers.size() - 1; i >= 0; i--) {
            WordartBean.StructureBean.LayersBean item = layers.get(i);
            if (item != null) {
                createTextView(layout, item, i);
            }
        }
        return layout;
    }

    private TextView createTextView(RelativeLayout layout, WordartBean.StructureBean.LayersBean layer, int index) {
        if (layer == null) {
            return null;
        }
        TextView textView = new TextView(MediaApplication.getAppContext());
        textView.setTag(index);
        // The view is added before initTextView because addView gives it default
        // RelativeLayout.LayoutParams, which initTextView and the offset code below cast and
        // modify.
        layout.addView(textView);
        initTextView(textView);

        String fillColor = layer.getFillColor();
        layer.getStrokeColor();
        String offsetX = layer.getOffsetX();
        String offsetY = layer.getOffsetY();
        String strokeWidth = layer.getStrokeWidth();
        // A missing fill color means primaryColor. An unknown name leaves the TextView's default
        // color.
        if (TextUtils.isEmpty(fillColor)) {
            fillColor = "primaryColor";
        }
        if ("primaryColor".equals(fillColor)) {
            textView.setTextColor(Color.parseColor(primaryColor));
        } else if ("highlightColor".equals(fillColor)) {
            textView.setTextColor(Color.parseColor(highlightColor));
        } else if ("shadowColor".equals(fillColor)) {
            textView.setTextColor(Color.parseColor(shadowColor));
        }

        TextPaint paint = textView.getPaint();
        paint.setAntiAlias(true);
        // The stroke width must be an integer count of pixels. Integer.valueOf throws on anything
        // else, and nothing in this method catches it.
        if (!TextUtils.isEmpty(strokeWidth)) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(Integer.valueOf(strokeWidth));
        }

        int offsetXint = 0;
        int offsetYint = 0;
        if (!TextUtils.isEmpty(offsetX)) {
            offsetXint = Integer.valueOf(offsetX);
        }
        if (!TextUtils.isEmpty(offsetY)) {
            offsetYint = Integer.valueOf(offsetY);
        }
        // Offsets are raw pixels and become margins only when one of them is positive. Zero or
        // negative values leave the view at the layout origin.
        if (offsetXint > 0 || offsetYint > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.topMargin = offsetYint;
            layoutParams.leftMargin = offsetXint;
            textView.setLayoutParams(layoutParams);
        }
        // Every layer except layer 0, the top one, gets round stroke joins.
        if (index != 0) {
            paint.setStrokeJoin(Paint.Join.ROUND);
        }
        return textView;
    }

    private void initTextView(TextView textView) {
        if (textView == null) {
            return;
        }
        // The placeholder text is written back to the field, so every later view and later
        // applyText calls share it.
        if (TextUtils.isEmpty(defaultText)) {
            defaultText = ResourceUtil.getString(R.string.click_input);
        }
        textView.setText(defaultText);
        // TextView.setTextSize(float) uses scaled pixels, so each new layer starts at 28 sp.
        textView.setTextSize(28);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        applyTypeface(textView, fontPath);
    }

    private void applyTypeface(TextView textView, String fontPath) {
        // A missing file falls back to the default typeface. If TypefaceLoader returns null, the
        // current typeface is kept.
        if (TextUtils.isEmpty(fontPath) || !new File(fontPath).exists()) {
            textView.setTypeface(Typeface.DEFAULT);
        } else {
            Typeface tf = TypefaceLoader.load(fontPath);
            if (tf != null) {
                textView.setTypeface(tf);
            }
        }
    }

    /**
     * 从恢复信息恢复贴纸
     */
    public StickerRecoverBean recoverSticker(String info, String defaultText) {
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        if (!info.contains("*-*")) {
            return null;
        }
        // The info string is the structure, font path and primary color joined by *-*. The last
        // two may be absent; they then default to empty, which keeps the stored values.
        String[] split = info.split("\\*\\-\\*");
        if (split != null && split.length > 0) {
            WordartBean.StructureBean stBean = null;
            String structure = split[0];
            String fontPath = split.length >= 2 ? split[1] : "";
            String primaryColor = split.length >= 3 ? split[2] : "";
            if (!TextUtils.isEmpty(structure)) {
                stBean = new WordartBean.StructureBean();
                stBean.setName(structure);
                List<WordartBean.StructureBean.LayersBean> layers = new ArrayList<>();

                // The structure is a list of key_value tokens joined by __. fior is the fill
                // color, oftX and oftY the offsets, stor the stroke color and stth the stroke
                // width. nil means empty, and pri, sha and hig name the primary, shadow and
                // highlight colors. Tokens matching none of these are ignored.
                String[] layersStr = structure.split("__");
                WordartBean.StructureBean.LayersBean layer = new WordartBean.StructureBean.LayersBean();

                // For
                // fior_pri__oftX_nil__oftY_nil__stor_nil__stth_3fior_sha__oftX_2__oftY_2__stor_nil__stth_nil
                // the loop yields two layers. The first has a primary fill, no offsets and width
                // 3. The second has a shadow fill, offsets of 2 and an empty width.
                for (int i = 0; i < layersStr.length; i++) {
                    String layerStr = layersStr[i];
                    String[] layerData = layerStr.split("_");
                    if (layerData.length == 2) {
                        if ("fior".equals(layerData[0])) {
                            if ("pri".equals(layerData[1])) {
                                layer.setFillColor("primaryColor");
                            } else if ("sha".equals(layerData[1])) {
                                layer.setFillColor("shadowColor");
                            } else if ("hig".equals(layerData[1])) {
                                layer.setFillColor("highlightColor");
                            }
                        } else if ("oftX".equals(layerData[0])) {
                            if ("nil".equals(layerData[1])) {
                                layer.setOffsetX("");
                            } else {
                                layer.setOffsetX(layerData[1]);
                            }
                        } else if ("oftY".equals(layerData[0])) {
                            if ("nil".equals(layerData[1])) {
                                layer.setOffsetY("");
                            } else {
                                layer.setOffsetY(layerData[1]);
                            }
                        } else if ("stor".equals(layerData[0])) {
                            if ("nil".equals(layerData[1])) {
                                layer.setStrokeColor("");
                            } else if ("sha".equals(layerData[1])) {
                                layer.setStrokeColor("shadowColor");
                            } else if ("hig".equals(layerData[1])) {
                                layer.setStrokeColor("highlightColor");
                            }
                        } else if ("stth".equals(layerData[0])) {
                            if ("nil".equals(layerData[1])) {
                                layer.setStrokeWidth("");
                            } else {
                                layer.setStrokeWidth(layerData[1]);
                            }
                            // A two-part stth token ends the current layer by adding it to the
                            // list.
                            layers.add(layer);
                        }
                    } else if (layerData.length == 3) {
                        if ("stth".equals(layerData[0])) {
                            // The width is the text before fior. Without fior, indexOf returns -1
                            // and substring throws.
                            int pxIndex = layerData[1].indexOf("fior");
                            String strokeWidth = layerData[1].substring(0, pxIndex);
                            if ("nil".equals(strokeWidth)) {
                                layer.setStrokeWidth("");
                            } else {
                                layer.setStrokeWidth(strokeWidth);
                            }
                            layers.add(layer);
                            layer = new WordartBean.StructureBean.LayersBean();

                            if ("pri".equals(layerData[2])) {
                                layer.setFillColor("primaryColor");
                            } else if ("sha".equals(layerData[2])) {
                                layer.setFillColor("shadowColor");
                            } else if ("hig".equals(layerData[2])) {
                                layer.setFillColor("highlightColor");
                            }
                        }
                    }
                }
                stBean.setLayers(layers);
            }

            // Called with no layout, these calls only store text, font and color. They must come
            // before buildLayout, which reads them while creating views. Empty values keep what
            // this helper held before.
            applyText(null, null, defaultText);
            applyFont(null, null, fontPath);
            applyPrimaryColor(null, null, primaryColor);
            // If the structure part was empty, stBean is null and buildLayout reuses the last
            // structure this helper held. If it held none, createLayout returns null.
            Bitmap bitmap = BitmapLoader.fromView(buildLayout(stBean));

            StickerRecoverBean recoverBean = new StickerRecoverBean();
            recoverBean.setBitmap(bitmap);
            recoverBean.setRecoverInfo(info);
            recoverBean.setScale(1);
            recoverBean.setType("WordartSticker");
            return recoverBean;
        }
        return null;
    }
}
