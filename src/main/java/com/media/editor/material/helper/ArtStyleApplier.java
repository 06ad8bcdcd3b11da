/*
 * Applies a three-layer art style (fill, stroke, then shadow plus background) to a subtitle view
 * that is a RelativeLayout of stacked BaseSubtitleTextView children, and copies the same values
 * onto a SubtitleSticker. applyArtStyle checks the bean and the view, then hands each layer to its
 * own apply method. Each apply method picks one child by its TextLayerEnum position and sets both
 * the Android drawing properties and the matching stored fields on that text view. Layer 2
 * supplies both the shadow and the background values. applyStyleToSticker runs last, so the
 * sticker is only updated when all three layers were present and applied.
 */
package com.media.editor.material.helper;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.FloatRange;

import com.media.editor.MediaApplication;
import com.media.editor.material.bean.ArtStyleBean;
import com.media.editor.material.color.ColorUtils;
import com.media.editor.material.fragment.BubbleEditFragment;
import com.media.editor.material.fragment.WordartStyleFragment;
import com.media.editor.material.view.BaseSubtitleTextView;
import com.media.editor.timeline.RoundBackgroundDrawable;
import com.media.editor.util.ScreenUtil;
import com.media.editor.video.data.SubtitleSticker;

public class ArtStyleApplier {

    public void applyArtStyle(View view, ArtStyleBean.ListBean bean, SubtitleSticker sticker) {
        // Exactly three layers are required: index 0 is fill, 1 is stroke, 2 is shadow and
        // background. Any other count leaves the view untouched.
        if (bean == null || bean.layers == null || bean.layers.size() != 3) {
            return;
        }
        if (!isTextLayout(view)) {
            return;
        }

        ArtStyleBean.ListBean.ArtTextBean layer = null;
        // 颜色填充样式
        layer = bean.layers.get(0);
        // A null layer returns at once, so the later layers and the sticker sync are skipped as
        // well.
        if (layer == null) {
            return;
        }
        RelativeLayout realLayout = (RelativeLayout) view;
        // The cast assumes the child at the LAYER_TEXT position is a BaseSubtitleTextView, while
        // isTextLayout only checked that it is a TextView.
        BaseSubtitleTextView textView = (BaseSubtitleTextView) realLayout.getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_TEXT.layer);
        applyFillLayer(textView, layer.fillColor, layer.fillAlpha);

        // 描边样式
        layer = bean.layers.get(1);
        if (layer == null) {
            return;
        }
        applyStrokeLayer(view, layer.strokeColor, layer.strokeWidth);

        // 阴影/外发光样式
        layer = bean.layers.get(2);
        if (layer == null) {
            return;
        }
        applyShadowLayer(view, layer.shadowColor, layer.shadowRadius, layer.shadowAlpha, layer.offsetX, layer.offsetY);

        // 背景样式
        textView = (BaseSubtitleTextView) realLayout.getChildAt(realLayout.getChildCount() - 4);
        // The background child is the fourth from the end (with five children, index 1). Its
        // values come from layer 2, the same object that supplied the shadow.
        applyBackground(textView, layer.backgroundColor, layer.radius, layer.alpha);

        // 同步Sticker实体
        applyStyleToSticker(sticker, bean, false);
    }

    /**
     * Unlike applyArtStyle, each null layer is skipped on its own here, and any layer count other
     * than three leaves the sticker unchanged. Background values are taken from layer 2, and the
     * radius is truncated to int, e.g. 4.7 becomes 4.
     */
    public void applyStyleToSticker(SubtitleSticker sticker, ArtStyleBean.ListBean bean, boolean isEndDelShadow) {
        if (sticker != null && bean != null && bean.layers != null && bean.layers.size() == 3) {
            ArtStyleBean.ListBean.ArtTextBean layer = bean.layers.get(0);
            if(layer != null) {
                sticker.setFontColor(layer.fillColor);
                sticker.setFontAlpha(layer.fillAlpha);
            }
            //描边
            layer = bean.layers.get(1);
            if(layer != null){
                sticker.setFontOutlineSize(layer.strokeWidth);
                sticker.setFontOutlineColor(layer.strokeColor);
            }
            //阴影
            layer = bean.layers.get(2);
            if(layer != null){
                sticker.setFontProjectionColor(layer.shadowColor);
                sticker.setFontProjectionAlpha(layer.shadowAlpha);
                sticker.setFontProjectionWidth(layer.shadowRadius);
                sticker.setFontProjectionX(layer.offsetX);
                sticker.setFontProjectionY(layer.offsetY);
            }
            if(layer != null){
                sticker.backgroundColor = layer.backgroundColor;
                sticker.backgroundRadius = (int)layer.radius;
                sticker.backgroundAlpha = layer.alpha;
            }
        }
    }

    /**
     * 判断是否为字幕控件
     */
    private boolean isTextLayout(View view) {
        if (view == null) {
            return false;
        }
        if (!(view instanceof RelativeLayout)) {
            return false;
        }
        RelativeLayout layout = (RelativeLayout) view;
        int count = layout.getChildCount();
        // Every child must be a TextView. A layout with no children passes, because the loop never
        // runs.
        for (int i = 0; i < count; i++) {
            if (!(layout.getChildAt(i) instanceof TextView)){
                return false;
            }
        }
        return true;
    }

    /**
     * 判断字幕控件的某个图层（从底层到顶层，layer从0递增）
     */
    private boolean hasTextLayerAt(View view, int layer) {
        if (view == null) {
            return false;
        }
        if (!(view instanceof RelativeLayout)) {
            return false;
        }
        RelativeLayout layout = (RelativeLayout) view;
        // Layers are counted from the end of the child list: with 4 children, layer 1 checks child
        // 3 and layer 4 checks child 0. Layer 0 points one past the last child, where getChildAt
        // returns null, so it yields false.
        if (layout.getChildCount() < layer) {
            return false;
        }
        //child顺序是图层的逆序
        if(!(layout.getChildAt(layout.getChildCount() - layer) instanceof TextView)){
            return false;
        }
        return true;
    }

    /**
     * Sets the fill child's text color and stored fill color, and a fillAlpha in 0..1 also becomes
     * the view alpha. An empty color is recorded as is and returns before the alpha is touched. A
     * color that Color.parseColor rejects is only logged, and the alpha is still applied.
     */
    private void applyFillLayer(BaseSubtitleTextView textView, String color, @FloatRange(from = 0.0, to = 1.0) float fillAlpha) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(color)) {
            textView.setFillColor(color);
            return;
        }
        try {
            textView.setTextColor(Color.parseColor(color));
            textView.setFillColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(fillAlpha >=0 && fillAlpha<=1){
            try{
                textView.setAlpha(fillAlpha);
                textView.setFillAlpha(fillAlpha);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void applyStrokeLayer(View view, String color, float size) {
        if (view == null) {
            return;
        }
        int layer = BaseSubtitleTextView.TextLayerEnum.LAYER_STROKE.layer;
        if (!hasTextLayerAt(view, layer)) {
            return;
        }
        RelativeLayout layout = (RelativeLayout) view;
        BaseSubtitleTextView textView = (BaseSubtitleTextView) layout.getChildAt(layer);
        if(textView == null){
            return;
        }
        // An empty color or a width of 0 or less hides the stroke child but still records the
        // given values on it.
        if (TextUtils.isEmpty(color) || size <= 0) {
            textView.setVisibility(View.GONE);
            textView.setStrokeColor(color);
            textView.setStrokeWidth(size);
            return;
        }
        try {
            if(textView.getVisibility() == View.GONE){
                textView.setVisibility(View.VISIBLE);
            }
            textView.setTextColor(Color.parseColor(color));
            textView.setStrokeColor(color);
            // The stroke child takes its alpha from WordartStyleFragment.getFillAlpha for this
            // view, so the outline follows the fill transparency.
            textView.setAlpha(WordartStyleFragment.getFillAlpha(view));
            TextPaint paint = textView.getPaint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // The paint width is converted from dp to pixels, while setStrokeWidth below stores
            // the unconverted dp value.
            paint.setStrokeWidth(ScreenUtil.dpToPx(size));
            textView.setStrokeColor(color);
            textView.setStrokeWidth(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyShadowLayer(View view, String color, float size, float alpha, float offsetX, float offsetY) {
        if (view == null) {
            return;
        }
        int layer = BaseSubtitleTextView.TextLayerEnum.LAYER_PROJECTION.layer;
        if (!hasTextLayerAt(view, layer)) {
            return;
        }
        RelativeLayout layout = (RelativeLayout) view;
        BaseSubtitleTextView textView = (BaseSubtitleTextView) layout.getChildAt(layer);
        TextUtils.isEmpty(color);
        // Offsets become top and left margins in pixels when either one is 0 or more. Only when
        // both are negative are the margins and stored offsets left as they were.
        if (offsetX >= 0 || offsetY >= 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.topMargin = ScreenUtil.dpToPx(offsetY);
            layoutParams.leftMargin = ScreenUtil.dpToPx(offsetX);
            textView.setLayoutParams(layoutParams);

            textView.setOffsetX(offsetX);
            textView.setOffsetY(offsetY);
        }

        if(size<0){
            size = 0f;
        }
        // Shadow opacity is the layer alpha times the fill alpha on a 0..255 scale: alpha 0.5 with
        // fill alpha 1 gives 127.
        int fillAlpha = (int)(255 * alpha * WordartStyleFragment.getFillAlpha(view));
        String realAlpha = ColorUtils.alphaToHex(fillAlpha);
        // A fully opaque result is written as FE, so the shadow color never reaches full alpha.
        if("FF".equalsIgnoreCase(realAlpha)){
            realAlpha = "FE";
        }
        try {
            String shadowColor;
            // An empty color gives a fully transparent shadow. Otherwise the alpha hex replaces
            // the first character of color, which is expected to be '#' followed by RGB digits, so
            // #RRGGBB becomes #AARRGGBB.
            if(TextUtils.isEmpty(color)){
                shadowColor = "#00000000";
            } else {
                shadowColor = "#"+realAlpha+ color.substring(1);
            }
            Float sz = Float.valueOf(size);
            // The blur radius is capped at 10 dp before conversion. The shadow width stored below
            // keeps the uncapped size, e.g. 14 stays 14.
            if(sz > 10){
                sz = 10f;
            }
            float radius  = ScreenUtil.dpToPxFloat(MediaApplication.getAppContext(), sz);
            // The glyphs are made transparent so only the shadow shows. With radius 0 there is no
            // blur, so the text itself is drawn in the shadow color instead.
            textView.setTextColor(Color.parseColor("#00FFFFFF"));
            if(radius == 0){
                textView.setTextColor(Color.parseColor(shadowColor));
                textView.setShadowLayer(0.0f, 0, 0, Color.parseColor(shadowColor));
            }else {
                textView.setShadowLayer(radius, 0,0, Color.parseColor(shadowColor));
            }
            textView.setShadowColorRGB(color);
            textView.setShadowWidth((int)size);
            textView.setShadowAlpha(alpha);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void applyBackground(BaseSubtitleTextView textView, String color, float radius, float alpha) {
        if (textView == null) {
            return;
        }
        try {
            // An empty color or NO_BACKGROUND_COLOR removes the drawable but still records the
            // color on the view.
            if (TextUtils.isEmpty(color) || BubbleEditFragment.NO_BACKGROUND_COLOR.equals(color)) {
                textView.setBackground(null);
                textView.backgroundColor = color;
                return;
            }
            // The 0..1 alpha is scaled to 0..255, e.g. 0.4 gives 102, and that scaled value is
            // what backgroundAlpha stores below.
            int colorAlpha = (int) (255 * alpha);
            // An existing RoundBackgroundDrawable is updated in place instead of replaced. update
            // takes the radius before the alpha, while the constructor takes the alpha before the
            // radius.
            if (textView.getBackground() != null && textView.getBackground() instanceof RoundBackgroundDrawable) {
                RoundBackgroundDrawable backgroundDrawable = (RoundBackgroundDrawable) textView.getBackground();
                backgroundDrawable.update(Color.parseColor(color), (int) radius, colorAlpha, true);
            } else {
                textView.setBackground(new RoundBackgroundDrawable(Color.parseColor(color), colorAlpha, (int) radius, true));
            }
            textView.backgroundColor = color;
            textView.backgroundRadius = (int) radius;
            textView.backgroundAlpha = colorAlpha;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the alpha of the second-to-last child (with 3 children, child 1). The view is cast to
     * RelativeLayout without a type check.
     */
    private void applyLayerAlpha(View view, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (view == null) {
            return;
        }
        RelativeLayout realLayout = (RelativeLayout) view;
        BaseSubtitleTextView textView = (BaseSubtitleTextView) realLayout.getChildAt(realLayout.getChildCount() - 2);
        if (textView != null) {
            textView.setAlpha(alpha);
        }
    }
}
