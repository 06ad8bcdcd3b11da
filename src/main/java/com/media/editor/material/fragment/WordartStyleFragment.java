/*
 * Edits the shadow layer of a subtitle's text. It offers a color palette loaded from an asset
 * JSON, a transparency slider on 0..100 and a feather slider on 0..featherMax. The bind methods
 * (bindShadowView, bindStickerView, onShadowClick) fill fontProjectionColor/Alpha/Width and
 * viewContent, and onViewCreated reads those fields to set up the palette selection and sliders.
 * The listener classes read and write the package-private fields and call applyShadow or
 * previewShadow; both restyle the projection-layer child of viewContent and copy the result to the
 * SubtitleSticker through saveShadowToSticker. Destroying the fragment clicks the confirm button.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.RecyclerViewNoBugLinearLayoutManager;
import com.media.editor.material.adpter.WordartColorListAdapter;
import com.media.editor.material.bean.FontColorBean;
import com.media.editor.material.bean.SubtitleEditStyleEnum;
import com.media.editor.material.bean.WordartBean;
import com.media.editor.material.color.ColorUtils;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.material.view.BaseSubtitleTextView;
import com.media.editor.util.JsonUtils2;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.material.callback.StickerCallback;
import com.media.editor.view.SubtitleView;
import com.media.editor.widget.SeekBarLayoutView;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 字体投影
 */
public class WordartStyleFragment extends BaseSubtitleDialogFragment {
    private final String tag = "FragmentDialogFontProjection";
    private TitleBarHolder titleBarHelper;
    private RelativeLayout containerLayout;
    private RelativeLayout titleLayout;
    private RelativeLayout colorLayout;
    private RecyclerView colorList;
    private GridView colorGrid;
    /**
     * Package-private so ProgressEndListener can read, reset and unregister on it.
     */
    SeekBarLayoutView transparencySeekBar;
    SeekBarLayoutView featherSeekBar;
    private TextView featherLabel;
    private TextView shadowLabel;
    /**
     * Alpha scale: a progress value is divided by (maxProgress - minProgress), so 0..100 maps to
     * alpha 0..1.
     */
    static int maxProgress = 100;
    static int minProgress = 0;
    /**
     * Maximum of the feather slider; stored widths above it are capped before they become slider
     * progress, and applyShadow caps feather at the same 10.
     */
    private int featherMax = 10;
    private String alphaHex = "FF";
    /**
     * Palette entries built from fontColors by loadColorList; each entry's selected flag is what
     * the adapter shows as chosen.
     */
    List<WordartBean.ColorBean> colors;
    private List<String> fontColors;
    WordartColorListAdapter colorAdapter;
    /**
     * Shadow color string starting with '#', without the alpha byte; applyShadow updates it and
     * saveShadowToSticker stores it on the sticker.
     */
    String selectedColor;
    /**
     * Last committed transparency on the 0..100 scale; ProgressEndListener snaps the slider back
     * to this value.
     */
    int shadowAlphaProgress;
    /**
     * Last applied feather width in dp, before it is scaled to pixels.
     */
    float shadowWidth;
    /**
     * Subtitle container whose child at the LAYER_PROJECTION index is the text view the shadow is
     * drawn on.
     */
    View viewContent;
    /**
     * Color with an alpha prefix, built lazily by FeatherSeekListener2 when it is empty.
     */
    String shadowHex;
    private boolean titleVisible = true;
    /**
     * previewShadow multiplies the feather value by this to turn dp into pixels.
     */
    private float densityScale = ScreenUtil.getDensity(MediaApplication.getAppContext());
    private SubtitleSticker sticker;

    private SubtitleView.BaseChildView childView;
    private SubtitleView subtitleView;
    /**
     * Static, so once the asset text has been read it is reused by later instances for as long as
     * it stays non-empty.
     */
    private static String fontColorJson;

    public static WordartStyleFragment newInstance() {
        Bundle args = new Bundle();
        WordartStyleFragment fragment = new WordartStyleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public WordartStyleFragment() {
    }

    /**
     * Clicking confirm on teardown runs the confirm listener even when the panel is closed another
     * way. Control actions on the child, which setupColorList switched off, are switched back on
     * here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        titleBarHelper.getConfirmButton().performClick();
        if (subtitleView != null)
            subtitleView.setControlActionFor(childView, true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    /**
     * Shadow values handed in by the bind methods. A value of -1 (or a null color) arrives when
     * there is no sticker, and the range checks below treat negative values as unset.
     */
    String fontProjectionColor;
    float fontProjectionAlpha;
    float fontProjectionWidth;
    /**
     * True when the bound child's sticker is a XunfeiSubtitleSticker. It hides the feather slider
     * and sends feather changes through applyShadowDeferred.
     */
    boolean featherHidden;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // title comes from the base class. When the panel is shown again inside the subtitle-edit
        // host, the sticker's current shadow values are read back into the controls.
        if ("FragmentSubtitleViewEdit".equals(title) && !hidden) {
            Logger2.log("mtest", "字投影 字幕内容编辑  设置选中态");
            refreshFromSticker();
        }
    }

    /**
     * Does the same sync as onViewCreated, but sets slider progress immediately instead of posting
     * it. Example: color '#ff0000' matching entry 3 selects and scrolls to it; alpha 0.4 gives
     * progress 40; a width of 12 is capped to 10.
     */
    private void refreshFromSticker() {
        if (sticker != null) {
            fontProjectionColor = sticker.getFontProjectionColor();
            fontProjectionAlpha = sticker.getFontProjectionAlpha();
            fontProjectionWidth = sticker.getFontProjectionWidth();
        }
        // Stays -1 when no palette entry matches; the sliders are then disabled and zeroed.
        int colorSetIndex = -1;
        if (!TextUtils.isEmpty(fontProjectionColor)) {
            selectedColor = fontProjectionColor;
            for (int i = 0; i < colors.size(); i++) {
                String color = colors.get(i).getPrimaryColor();
                colors.get(i).setSelected(false);
                // The comparison ignores case, so '#ff0000' and '#FF0000' match.
                if (fontProjectionColor.equalsIgnoreCase(color)) {
                    clearColorSelection();
                    colors.get(i).setSelected(true);
                    colorAdapter.notifyDataSetChanged();
                    colorList.scrollToPosition(i);
                    colorSetIndex = i;
                    break;
                }
            }
        } else {
            clearColorSelection();
            colorAdapter.notifyDataSetChanged();
        }

        if (colorSetIndex == -1) {
            transparencySeekBar.setSeekBarEnable(false);
            transparencySeekBar.setSeekBarProgress(0);
            featherSeekBar.setSeekBarEnable(false);
            featherSeekBar.setSeekBarProgress(0);
        } else {
            transparencySeekBar.setSeekBarEnable(true);
            featherSeekBar.setSeekBarEnable(true);
            if (fontProjectionAlpha >= 0.0f && fontProjectionAlpha <= 1) {
                int progress = (int) (fontProjectionAlpha * (maxProgress - minProgress));
                transparencySeekBar.setSeekBarProgress(progress);
            } else {
                transparencySeekBar.setSeekBarProgress(0);
            }
            // A negative width, such as the -1 used for unset, puts the feather slider at 0.
            if (fontProjectionWidth >= 0.0f) {
                if (fontProjectionWidth > featherMax) {
                    fontProjectionWidth = featherMax;
                }
                featherSeekBar.setSeekBarProgress((int) (fontProjectionWidth));
            } else {
                featherSeekBar.setSeekBarProgress(0);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The palette must load before setupColorList creates the adapter over colors.
        loadColorList();
        titleLayout = view.findViewById(R.id.rlTitle);
        colorLayout = view.findViewById(R.id.rlColor);
        colorList = view.findViewById(R.id.rvColor);
        colorGrid = view.findViewById(R.id.gvColor);
        containerLayout = view.findViewById(R.id.rlContainer);

        titleBarHelper = new TitleBarHolder(view);
        titleBarHelper.setTitle(ResourceUtil.getString(R.string.shadow));
        transparencySeekBar = view.findViewById(R.id.seekBarTransparency);
        transparencySeekBar.setup(ResourceUtil.getString(R.string.transparency), 16);

        featherSeekBar = view.findViewById(R.id.seekBarFeather);
        featherSeekBar.setup(ResourceUtil.getString(R.string.feather), 16);
        // With the maximum set to featherMax, the feather progress is the width value itself.
        featherSeekBar.setSeekBarMax(featherMax);
        if (featherHidden) {
            featherSeekBar.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(styleName)) {
            // styleName from the base class is parsed as a color here; Color.parseColor throws
            // IllegalArgumentException on a malformed string.
            containerLayout.setBackgroundColor(Color.parseColor(styleName));
        }
        setupColorList();

        // Cancel reapplies the opening values through ApplyShadowClickListener.
        titleBarHelper.getCancelButton().setOnClickListener(new ApplyShadowClickListener(this));
        titleBarHelper.getConfirmButton().setOnClickListener(new ShadowReportClickListener(this));

        int colorIndex = -1;
        if (!TextUtils.isEmpty(fontProjectionColor)) {
            selectedColor = fontProjectionColor;
            for (int i = 0; i < colors.size(); i++) {
                String color = colors.get(i).getPrimaryColor();
                if (fontProjectionColor.equalsIgnoreCase(color)) {
                    clearColorSelection();
                    colors.get(i).setSelected(true);
                    colorAdapter.notifyDataSetChanged();
                    colorList.scrollToPosition(i);
                    colorIndex = i;
                    break;
                }
            }
        } else {
            clearColorSelection();
            colorAdapter.notifyDataSetChanged();
        }

        if (colorIndex == -1) {
            transparencySeekBar.setSeekBarEnable(false);
            // Enabled state is set at once, but progress writes are posted through ThreadUtils2 to
            // run later, unlike in refreshFromSticker.
            ThreadUtils2.post(new ResetTransparencySeekBarRunnable(this));
            featherSeekBar.setSeekBarEnable(false);
            ThreadUtils2.post(new ResetFeatherSeekBarRunnable(this));
        } else {
            transparencySeekBar.setSeekBarEnable(true);
            featherSeekBar.setSeekBarEnable(true);
            if (fontProjectionAlpha >= 0.0f && fontProjectionAlpha <= 1) {
                // Example: an alpha of 0.75 gives progress 75.
                int progress = (int) (fontProjectionAlpha * (maxProgress - minProgress));
                ThreadUtils2.post(new SetProgressRunnable(this, progress));
            } else {
                ThreadUtils2.post(new ResetTransparencySeekBarRunnableAlt(this));
            }
            if (fontProjectionWidth >= 0.0f) {
                if (fontProjectionWidth > featherMax) {
                    fontProjectionWidth = featherMax;
                }
                // This runs after the cap, so the posted progress is at most featherMax.
                ThreadUtils2.post(new SetFeatherProgressRunnable(this));
            } else {
                ThreadUtils2.post(new ResetFeatherSeekBarRunnableAlt(this));
            }
        }
        // ProgressEndListener removes itself after the first drag ends, so later drags end without
        // a snap-back.
        transparencySeekBar.setSeekBarListener(new WordartSeekBarListener(this));
        transparencySeekBar.setOnProgressChangedEnd(new ProgressEndListener(this));
        featherSeekBar.setSeekBarListener(new FeatherSeekListener2(this));
        // A positive paddingPx from the base class replaces the container height.
        if (paddingPx > 0) {
            ViewGroup.LayoutParams lp = containerLayout.getLayoutParams();
            lp.height = paddingPx;
            containerLayout.setLayoutParams(lp);
            containerLayout.requestLayout();
        }
        if (!titleVisible) {
            titleLayout.setVisibility(View.GONE);
        }
        // In voice-edit mode the palette moves down 36dp, the transparency bar gets a 16dp bottom
        // margin, and the feather slider is hidden whatever featherHidden says.
        if (styleType != null && styleType == SubtitleEditStyleEnum.VOICE_EDIT) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) colorLayout.getLayoutParams();
            RelativeLayout.LayoutParams colorParams = (RelativeLayout.LayoutParams) colorLayout.getLayoutParams();
            colorParams.topMargin = ScreenUtil.dp2px(MediaApplication.getAppContext(), 36.0f);
            colorLayout.setLayoutParams(colorParams);

            RelativeLayout.LayoutParams seekBarParams = (RelativeLayout.LayoutParams) transparencySeekBar.getLayoutParams();
            seekBarParams.bottomMargin = ScreenUtil.dp2px(MediaApplication.getAppContext(), 16.0f);
            transparencySeekBar.setLayoutParams(seekBarParams);

            featherSeekBar.setVisibility(View.GONE);
        }
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    /**
     * Builds one unselected ColorBean per hex string in the asset's fontColors list. If parsing
     * returns null or throws, colors keeps its previous value, which is null on an instance's
     * first load.
     */
    private void loadColorList() {
       if (TextUtils.isEmpty(fontColorJson)){
           fontColorJson = ResourceUtil.readAsset("font_color.json");
       }
        try {
            FontColorBean bean = JsonUtils2.fromJson(fontColorJson, FontColorBean.class);
            if (bean != null) {
                fontColors = bean.getFontColors();
                colors = new ArrayList<>();
                for (int i = 0; i < fontColors.size(); i++) {
                    WordartBean.ColorBean colorBean = new WordartBean.ColorBean();
                    colorBean.setPrimaryColor(fontColors.get(i));
                    colors.add(colorBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up a horizontal list over colors, where an item click goes to WordartColorListener.
     * Control actions on the bound child are switched off while the panel is open.
     */
    private void setupColorList() {
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        colorList.setLayoutManager(layoutManager);
        colorAdapter = new WordartColorListAdapter(colors);
        colorList.setAdapter(colorAdapter);
        colorAdapter.setOnItemClickListener(new WordartColorListener(this));
        if (subtitleView != null)
            subtitleView.setControlActionFor(childView, false);
    }

    /**
     * Only clears the flags; callers call notifyDataSetChanged themselves.
     */
    public void clearColorSelection() {
        if (colors != null) {
            for (WordartBean.ColorBean colorBean : colors) {
                colorBean.setSelected(false);
            }
        }
    }

    /**
     * Reads from the text layer, not the projection layer. It returns 1 when v is not a
     * RelativeLayout or the child is missing, so the shadow alpha is scaled by the text's own fill
     * alpha.
     */
    public static float getFillAlpha(View v) {
        if (null != v && v instanceof RelativeLayout) {
            BaseSubtitleTextView baseSubtitleTextView = (BaseSubtitleTextView) (((RelativeLayout) v).getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_TEXT.layer));
            if (null != baseSubtitleTextView)
                return baseSubtitleTextView.getFillAlpha();
        }
        return 1f;
    }

    /**
     * Falls back to full alpha 1 when there is no projection layer to read.
     */
    public static float getShadowAlpha(View v) {
        if (null != v && v instanceof RelativeLayout) {
            BaseSubtitleTextView baseSubtitleTextView = (BaseSubtitleTextView) (((RelativeLayout) v).getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_PROJECTION.layer));
            if (null != baseSubtitleTextView)
                return baseSubtitleTextView.getShadowAlpha();
        }
        return 1f;
    }

    /**
     * Falls back to white when there is no projection layer to read.
     */
    public static String getShadowColor(View v) {
        if (null != v && v instanceof RelativeLayout) {
            BaseSubtitleTextView baseSubtitleTextView = (BaseSubtitleTextView) (((RelativeLayout) v).getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_PROJECTION.layer));
            if (null != baseSubtitleTextView)
                return baseSubtitleTextView.getShadowColorRGB();
        }
        return "#FFFFFF";
    }

    /**
     * The fallbacks differ: a view that is not a RelativeLayout gives 1, while a RelativeLayout
     * with no projection child gives 0.
     */
    public static float getShadowWidth(View v) {
        if (null != v && v instanceof RelativeLayout) {
            BaseSubtitleTextView baseSubtitleTextView = (BaseSubtitleTextView) (((RelativeLayout) v).getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_PROJECTION.layer));
            if (null != baseSubtitleTextView)
                return baseSubtitleTextView.getShadowWidth();
        } else return 1f;
        return 0;
    }

    /**
     * Clamps progress to 0..100, scales 255 by progress/100 and by the fill alpha, and puts the
     * hex of that as the alpha prefix in front of the color's digits. Example: progress 50 with
     * fill 1 gives (int)127.5 = 127, and '#00ff00' becomes '#' + that hex + '00ff00'.
     */
    String buildShadowColor(String color, int progress, View v) {
        if (progress < minProgress) {
            progress = minProgress;
        }
        if (progress > maxProgress) {
            progress = maxProgress;
        }
        String alphaHex = ColorUtils.toHexString((int) (255.0f / (maxProgress - minProgress) * (progress) * getFillAlpha(v)));

        // Full opacity (255, hex FF) is written as FE, so alpha 254 is the maximum produced.
        alphaHex = "FF".equalsIgnoreCase(alphaHex) ? "FE" : alphaHex;
        // An empty color falls back to white.
        color = TextUtils.isEmpty(color) ? "#ffffff" : color;
        return "#" + alphaHex + color.substring(1);
    }

    /**
     * Commits a shadow and records it. Negative feather is clamped to 0, and progress outside
     * 0..100 returns without changes. The color comes from shadowHex, or from the text view's
     * stored RGB when shadowHex is empty, and the alpha comes from progress times fill alpha.
     * Feather is capped at 10 dp and converted with dipToPx.
     */
    void applyShadow(int progress, float feather, String shadowHex, View v) {

        if (!isValidTextLayer(v)) {
            return;
        }
        if (feather < 0) {
            feather = 0;
        }
        BaseSubtitleTextView textView = (BaseSubtitleTextView) ((RelativeLayout) v).getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_PROJECTION.layer);
        if (progress < minProgress)
            return;
        if (progress > maxProgress)
            return;
        String alphaHex = ColorUtils.toHexString((int) (255.0f / (maxProgress - minProgress) * (progress) * getFillAlpha(v)));
        try {
            alphaHex = "FF".equalsIgnoreCase(alphaHex) ? "FE" : alphaHex;
            String colorHex = shadowHex;
            // With an empty shadowHex the stored RGB is used; if that is empty as well, nothing is
            // applied.
            if (TextUtils.isEmpty(shadowHex)) {
                selectedColor = textView.getShadowColorRGB();
                if (TextUtils.isEmpty(selectedColor)) {
                    return;
                }
                colorHex = "#" + alphaHex + selectedColor.substring(1);
            } else {
                colorHex = "#" + alphaHex + shadowHex.substring(1);
                // selectedColor keeps the color passed in, without the new alpha prefix.
                selectedColor = shadowHex;
            }
           float f =  Float.valueOf(feather);
            if (f > 10){
                f = 10;
            }
            float radius = ScreenUtil.dipToPx(MediaApplication.getAppContext(), f);
            // The glyphs become fully transparent so only the shadow shows. A radius of 0 draws no
            // blur, so the text is painted in the shadow color instead, giving a hard-edged copy.
            textView.setTextColor(Color.parseColor("#00FFFFFF"));
            if (radius == 0) {
                textView.setTextColor(Color.parseColor(colorHex));
                textView.setShadowLayer(0, 0, 0, Color.parseColor(colorHex));
            } else {
                textView.setShadowLayer(radius, 0, 0, Color.parseColor(colorHex));
            }
            // The uncapped feather is recorded, so a value of 12 is stored as 12 though it is
            // drawn at 10.
            shadowWidth = (feather);
            shadowAlphaProgress = (progress);
            textView.setShadowColorRGB(selectedColor);
            textView.setShadowWidth((int) shadowWidth);
            // Example: progress 40 stores alpha 0.4.
            textView.setShadowAlpha(shadowAlphaProgress * 1f / (maxProgress - minProgress));
            saveShadowToSticker();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The live variant used while dragging feather. It takes a color that already carries its
     * alpha and scales feather by densityScale rather than dipToPx, and it renders the text view
     * in software. It leaves shadowAlphaProgress and selectedColor alone, so the sticker receives
     * the previously committed color and alpha with the new width.
     */
    final void previewShadow(String shadowHex, int feather, View v) {
        if (!isValidTextLayer(v)) {
            return;
        }
        if (feather < 0) {
            feather = 0;
        }
        BaseSubtitleTextView textView = (BaseSubtitleTextView) ((RelativeLayout) v).getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_PROJECTION.layer);
        try {
            textView.setTextColor(Color.parseColor("#00FFFFFF"));
            textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // Same hard-edged fallback as in applyShadow: with no blur radius, the text itself is
            // painted in the shadow color.
            if (feather == 0) {
                textView.setTextColor(Color.parseColor(shadowHex));
                textView.setShadowLayer(0, 0, 0, Color.parseColor(shadowHex));
            } else {
                textView.setShadowLayer(feather * densityScale, 0, 0, Color.parseColor(shadowHex));
            }
            shadowWidth = (feather);
            textView.setShadowColorRGB(selectedColor);
            textView.setShadowWidth((int) shadowWidth);
            textView.setShadowAlpha(shadowAlphaProgress * 1f / (maxProgress - minProgress));
            saveShadowToSticker();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Guards the LAYER_PROJECTION cast in the apply methods.
     */
    private boolean isValidTextLayer(View v) {
        if (null == v) {
            return false;
        }
        if (!(v instanceof RelativeLayout)) {
            return false;
        }

        RelativeLayout container = (RelativeLayout) v;
        // When the child count equals the layer index, getChildAt returns null and the instanceof
        // test below rejects it.
        if (container.getChildCount() < BaseSubtitleTextView.TextLayerEnum.LAYER_PROJECTION.layer) {
            return false;
        }
        if (!(container.getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_PROJECTION.layer) instanceof TextView)) {
            return false;
        }
        return true;
    }

    /**
     * Stores the color, alpha and width arguments as fontProjectionColor/Alpha/Width for
     * onViewCreated to show. It does not apply a shadow, and unlike bindStickerView it keeps
     * negative or empty values as they are.
     */
    public void bindShadowView(SubtitleView.BaseChildView child, String fontOutlineColor, float fontOutlineAlpha, float fontOutlineWidth, float fontStrokeWidth, SubtitleView subtitleView) {

        if (child != null) {
            BaseSticker baseSticker = child.getBaseSticker();
            if (baseSticker != null && baseSticker instanceof XunfeiSubtitleSticker) {
                featherHidden = true;
            } else {
                featherHidden = false;
            }
        } else {
            featherHidden = false;
        }

        this.childView = child;
        this.subtitleView = subtitleView;

        // child is dereferenced here even though the check above allows null.
        this.viewContent = child.getViewContent();
        this.fontProjectionColor = fontOutlineColor;
        this.fontProjectionAlpha = fontOutlineAlpha;
        this.fontProjectionWidth = fontOutlineWidth;


        if (null != viewContent) {
            BaseSubtitleTextView textView = (BaseSubtitleTextView) ((RelativeLayout) viewContent).getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_PROJECTION.layer);
            if (null != textView) {
                textView.getPaint().setAntiAlias(true);
                textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
                // The stroke width is given in dp and scaled by density; FILL_AND_STROKE makes the
                // projection glyphs as thick as the outlined text.
                textView.getPaint().setStrokeWidth(fontStrokeWidth * ScreenUtil.getDensity(MediaApplication.getAppContext()));
                textView.invalidate();
            }
        }
    }

    private String toAlphaHex(int progress) {
        if (progress < minProgress)
            return "";
        if (progress > maxProgress)
            return "";
        alphaHex = Integer.toHexString((int) (255.0f / (maxProgress - minProgress) * (progress)));
        alphaHex = "FF".equalsIgnoreCase(alphaHex) ? "FE" : alphaHex;
        return alphaHex;
    }

    /**
     * Logs a statistics event, reads the shadow values from the sticker, and binds them onto
     * fragment, which may be a different instance from this one; only this.sticker is assigned. A
     * sticker that is not a SubtitleSticker ends the call without binding, and a missing sticker
     * binds null or -1 values.
     */
    public void onShadowClick(WordartStyleFragment fragment, SubtitleView.BaseChildView childView, BaseSticker sticker, SubtitleView subtitleView) {


        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_subtitle_shadow_click");

        if (childView != null && fragment != null) {
            String color = null;
            float alpha = -1;
            float strokeWidth = -1;
            float feather = -1;

            if (sticker != null) {
                if (!(sticker instanceof SubtitleSticker)){
                    return;
                }
                this.sticker = (SubtitleSticker) sticker;
                try {
                    color = ((SubtitleSticker) sticker).getFontProjectionColor();
                    alpha = ((SubtitleSticker) sticker).getFontProjectionAlpha();
                    feather = ((SubtitleSticker) sticker).getFontProjectionWidth();
                    strokeWidth = ((SubtitleSticker) sticker).getFontOutlineSize();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            fragment.bindShadowView(childView, color, alpha, feather, strokeWidth, subtitleView);
        }
    }

    /**
     * Writes back only when a color is chosen. Alpha outside 0..1 and negative width are skipped,
     * so for example progress 60 stores alpha 0.6.
     */
    private void saveShadowToSticker() {
        if (sticker != null) {

            float alphaProgress = (shadowAlphaProgress * 1f / (maxProgress - minProgress));
            if (!TextUtils.isEmpty(selectedColor)) {
                sticker.setFontProjectionColor(selectedColor);
                if (alphaProgress >= 0.0f && alphaProgress <= 1) {
                    sticker.setFontProjectionAlpha(alphaProgress);
                }
                if (shadowWidth >= 0.0f) {
                    sticker.setFontProjectionWidth(shadowWidth);
                }
            }
        }
    }


    /**
     * Binds and draws at once. Missing values are normalized (white, alpha 0, width 0) and the
     * shadow is applied to child right away. The sticker is cast to SubtitleSticker without a type
     * check.
     */
    public void bindStickerView(BaseSubtitleRelativeView child, BaseSticker sticker) {
        touchEnabled = false;
        String color = null;
        float alpha = -1;
        float strokeWidth = -1;
        float feather = -1;
        if (sticker != null) {
            this.sticker = (SubtitleSticker) sticker;
            try {
                color = ((SubtitleSticker) sticker).getFontProjectionColor();
                alpha = ((SubtitleSticker) sticker).getFontProjectionAlpha();
                feather = ((SubtitleSticker) sticker).getFontProjectionWidth();
                strokeWidth = ((SubtitleSticker) sticker).getFontOutlineSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.viewContent = child;
        this.fontProjectionColor = color;
        this.fontProjectionAlpha = alpha;
        this.fontProjectionWidth = feather;

        if (null != viewContent) {
            BaseSubtitleTextView textView = (BaseSubtitleTextView) ((RelativeLayout) viewContent).getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_PROJECTION.layer);
            if (null != textView) {
                textView.getPaint().setAntiAlias(true);
                textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
                textView.getPaint().setStrokeWidth(strokeWidth * ScreenUtil.getDensity(MediaApplication.getAppContext()));
                textView.invalidate();
            }
        }

        if (TextUtils.isEmpty(fontProjectionColor)) {
            fontProjectionColor = "#ffffff";
        }

        // An alpha outside 0..1, including the -1 used for unset, becomes 0, meaning no visible
        // shadow.
        if (fontProjectionAlpha < 0 || fontProjectionAlpha > 1) {
            fontProjectionAlpha = 0;
        }

        if (fontProjectionWidth < 0) {
            fontProjectionWidth = 0;
        }

        if (!TextUtils.isEmpty(fontProjectionColor) && fontProjectionAlpha >= 0.0f && fontProjectionAlpha <= 1) {
            // Example: alpha 0.3 with width 4 calls applyShadow(30, 4, color, child).
            applyShadow((int) (fontProjectionAlpha * (maxProgress - minProgress)), fontProjectionWidth, fontProjectionColor, child);
        }
    }


    /**
     * The preview runs only when bindTouchHelper invokes onApply, with colorHex and progress
     * captured at the time of the call.
     */
    void applyShadowDeferred(String colorHex, int progress) {
        bindTouchHelper(subtitleView, styleIndexes, new StickerCallback() {
            @Override
            public void onApply(View child, XunfeiSubtitleSticker sticker) {
                previewShadow(colorHex, progress, viewContent);
            }

            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void applyDefaultShadow() {
        bindTouchHelper(subtitleView, styleIndexes, new StickerCallback() {
            @Override
            public void onApply(View child, XunfeiSubtitleSticker sticker) {
                applyShadow((int) (fontProjectionAlpha * (maxProgress - minProgress)), 1.0f, null, viewContent);
            }

            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_font_projection_layout;
    }
}
