/*
 * A subtitle colour panel with a horizontal row of preset colours read from an asset JSON and a
 * transparency slider. Both restyle the text layers of the bound subtitle view and write the
 * chosen colour and alpha back to the SubtitleSticker. A caller first binds through
 * bindFromSticker or bindFromView, which take a snapshot of the sticker's colour, alpha and
 * projection values; onViewCreated then builds the UI from that snapshot. The listener classes in
 * this package read and write the package-private fields directly. For Xunfei stickers, edits go
 * through bindTouchHelper with a callback; for other stickers, applyColor or applyAlpha runs at
 * once and ends in applyToSticker.
 */
package com.media.editor.material.fragment;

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
import com.media.editor.view.SubtitleView;
import com.media.editor.widget.SeekBarLayoutView;

import common.logger.Logger2;

import java.util.ArrayList;
import java.util.List;

public class FontColorFragment2 extends BaseSubtitleDialogFragment {

    private final String TAG = "FragmentDialogFontColor";

    private TitleBarHolder titleBar;
    private RelativeLayout titleLayout;
    private RelativeLayout containerLayout;
    /**
     * The transparency slider. Its progress is treated as a 0 to 100 value, and applyAlpha ignores
     * anything outside that range.
     */
    SeekBarLayoutView seekBarView;
    private RelativeLayout colorLayout;
    private RecyclerView colorList;
    private GridView colorGrid;
    /**
     * A RelativeLayout whose children are the text layers, addressed by TextLayerEnum indexes. It
     * is set by bindSticker or bindFromView and passed to every apply call.
     */
    View contentView;
    private SubtitleView.BaseChildView childView;
    private SubtitleView subtitleView;

    private List<String> fontColors;
    /**
     * Built by loadColorItems from the asset colours, in asset order. It stays null when the JSON
     * does not parse on first creation.
     */
    List<WordartBean.ColorBean> colorItems;
    WordartColorListAdapter colorAdapter;
    /**
     * The last colour that applied successfully. applyToSticker writes it to the sticker only when
     * it is non-empty.
     */
    String selectedColor;
    /**
     * The alpha, as a 0 to 1 fraction, last set on the fill layer. It also scales the stroke and
     * projection alpha and is what the confirm statistic reports.
     */
    float currentAlpha;

    /**
     * The colour and alpha read from the sticker at bind time. The alpha is −1 when nothing was
     * read. They initialise the UI and are restored on cancel.
     */
    String fontColor;
    float fontAlpha;
    private float outlineSize;
    private String outlineColor;
    /**
     * Projection values copied from the sticker. Of these fields, applyProjection reads
     * projectionAlpha, projectionWidth and projectionColor.
     */
    private float projectionAlpha;
    private float projectionWidth;
    private String projectionColor;
    private float projectionX;
    private float projectionY;
    SubtitleSticker sticker;

    /**
     * Static, so the asset file is read once per process and every later instance reuses the text.
     */
    private static String colorConfigJson;

    int minProgress = 0;   // minimum selectable alpha percentage
    int maxProgress = 100; // maximum selectable alpha percentage
    private int initialProgress = 0;
    private boolean showTitle = true;
     /**
      * True only when the bound child view's sticker is an XunfeiSubtitleSticker. Every listener
      * uses it to choose between deferred and immediate application.
      */
     boolean isXunfei = false;
    /**
     * The child index of the fill text layer inside contentView.
     */
    private int textLayerIndex = BaseSubtitleTextView.TextLayerEnum.LAYER_TEXT.layer;

    /**
     * The arguments bundle is empty; all state arrives through the bind methods.
     */
    public static FontColorFragment2 newInstance() {
        Bundle args = new Bundle();
        FontColorFragment2 fragment = new FontColorFragment2();
        fragment.setArguments(args);
        return fragment;
    }


    //比如有两个fragment切换的时候
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only under this title does showing the fragment again re-sync the selection and slider
        // from the sticker.
        if("FragmentSubtitleViewEdit".equals(title) && !hidden){
            Logger2.log("mtest", "字颜色 字幕内容编辑  设置选中态");
            refreshState();
        }

    }


    /**
     * Clicking confirm here makes the alpha statistic fire on teardown. Afterwards, touch control
     * of the child view goes back to the subtitle view, which setupColorList had taken away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        titleBar.getConfirmButton().performClick();
        if(subtitleView!=null){
            subtitleView.setControlActionFor(childView,true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger2.log("mtest", "setUserVisibleHint 字幕颜色  isVisibleToUser: "+isVisibleToUser);
        if(isVisibleToUser){
            // Visibility can change before onViewCreated has built the adapter and slider, so
            // those calls are skipped until then.
            if(colorAdapter==null || seekBarView==null){
                return;
            }
            refreshState();

        }

    }

    /**
     * Re-reads colour and alpha from the sticker and marks the preset whose colour matches,
     * ignoring case. It then scrolls the list to that preset and moves the slider. The slider only
     * moves when a preset matched; with no match the adapter is just refreshed.
     */
    private void refreshState() {
        if (sticker != null) {
            fontColor = sticker.getFontColor();
            fontAlpha = sticker.getFontAlpha();
        }
        int matchedIdx = -1;
        if (!TextUtils.isEmpty(fontColor)) {
            selectedColor = fontColor;
            for (int idx = 0; idx < colorItems.size(); idx++) {
                String value = colorItems.get(idx).getPrimaryColor();
                // Items are cleared as the loop passes them, and a match then clears all of them,
                // so only the matched item stays selected.
                colorItems.get(idx).setSelected(false);
                if (fontColor.equalsIgnoreCase(value)) {
                    clearSelection();
                    colorItems.get(idx).setSelected(true);
                    matchedIdx = idx;
                    colorAdapter.notifyDataSetChanged();
                    colorList.scrollToPosition(matchedIdx);
                    break;
                }
            }
        }
        if (matchedIdx < 0) {
            if (colorAdapter == null) {
                return;
            }
            colorAdapter.notifyDataSetChanged();
        }else {
            // For example, a fontAlpha of 0.75 gives 0.75 × (100 − 0) = 75 on the slider.
            if(fontAlpha>=0 && fontAlpha<=1.0f){
                currentAlpha = fontAlpha;
                int alphaP = (int) (currentAlpha * (maxProgress - minProgress));
                seekBarView.setSeekBarProgress(alphaP);
            }else{
                // Out-of-range values, including the −1 default, show as fully opaque.
                seekBarView.setSeekBarProgress(100);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Must run before setupColorList, which passes colorItems to the adapter.
        loadColorItems();
        titleLayout = view.findViewById(R.id.rlTitle);
        seekBarView = view.findViewById(R.id.seekBarView);
        colorLayout = view.findViewById(R.id.rlColor);
        colorList = view.findViewById(R.id.rvColor);
        colorGrid = view.findViewById(R.id.gvColor);
        containerLayout = view.findViewById(R.id.rlContainer);
        titleBar = new TitleBarHolder(view);
        titleBar.setTitle(ResourceUtil.getString(R.string.color));
        seekBarView.setTitle(ResourceUtil.getString(R.string.transparency), 16);
        if(styleType!=null){
            // The voice-edit style adds fixed dp margins to the slider and the colour row.
            if(styleType==SubtitleEditStyleEnum.VOICE_EDIT){
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) seekBarView.getLayoutParams();
                layoutParams.bottomMargin = ScreenUtil.dp2px(MediaApplication.getAppContext(),16f);
                seekBarView.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParamsColor = (RelativeLayout.LayoutParams) colorLayout.getLayoutParams();
                layoutParamsColor.topMargin = ScreenUtil.dp2px(MediaApplication.getAppContext(),36f);
                colorLayout.setLayoutParams(layoutParamsColor);

            }
        }
        if (!TextUtils.isEmpty(styleName)) {
            // styleName is parsed as a colour string for the panel background.
            containerLayout.setBackgroundColor(android.graphics.Color.parseColor(styleName));
        }
        setupColorList();
        // Cancel restores the bound snapshot, while confirm only reports statistics.
        titleBar.getCancelButton().setOnClickListener(new ApplyClickListener(this));
        titleBar.getConfirmButton().setOnClickListener(new AlphaStatClickListener(this));

        if(fontAlpha>=0 && fontAlpha<=1.0f){
            currentAlpha = fontAlpha;
            int alphaP = (int) (currentAlpha * (maxProgress - minProgress));
            seekBarView.setSeekBarProgress(alphaP);
        }else{
            seekBarView.setSeekBarProgress(100);
        }

        // Reads the progress back from the slider so the layers, the sticker and the slider all
        // start from the same value.
        applyAlpha(seekBarView.getSeekBarProgress(),contentView,sticker);
        // Uses the same case-insensitive preset matching as refreshState to mark and scroll to the
        // initial colour.
        if (!TextUtils.isEmpty(fontColor)) {
            selectedColor = fontColor;
            for (int i = 0; i < colorItems.size(); i++) {
                String value = colorItems.get(i).getPrimaryColor();
                if (fontColor.equalsIgnoreCase(value)) {
                    clearSelection();
                    colorItems.get(i).setSelected(true);
                    colorAdapter.notifyDataSetChanged();
                    colorList.scrollToPosition(i);
                    break;
                }
            }
        }
        seekBarView.setSeekBarListener(new SeekBarChangeListener(this));
        // A positive paddingPx fixes the container height in pixels.
        if(paddingPx>0){
            ViewGroup.LayoutParams layoutParams = containerLayout.getLayoutParams();
            layoutParams.height = paddingPx;
            containerLayout.setLayoutParams(layoutParams);
            containerLayout.requestLayout();
        }
        if(!showTitle){
            titleLayout.setVisibility(View.GONE);
        }


    }


    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * Parses the cached JSON into a FontColorBean and wraps each colour string in an unselected
     * ColorBean. If parsing fails, the stack trace is printed and colorItems keeps its previous
     * value.
     */
    private void loadColorItems() {
        if(TextUtils.isEmpty(colorConfigJson)){
            colorConfigJson = ResourceUtil.readAsset("font_color.json");
        }
        String json = colorConfigJson;
        try {
            FontColorBean data = JsonUtils2.fromJson(json, FontColorBean.class);
            if (data != null) {
                fontColors = data.getFontColors();
                colorItems = new ArrayList<>();
                for (int i = 0; i < fontColors.size(); i++) {
                    WordartBean.ColorBean bean = new WordartBean.ColorBean();
                    bean.setPrimaryColor(fontColors.get(i));
                    colorItems.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides wiring the horizontal list and its click listener, this turns off the subtitle
     * view's own touch control for the bound child while the panel is open; onDestroy turns it
     * back on.
     */
    private void setupColorList() {
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        colorList.setLayoutManager(manager);
        colorAdapter = new WordartColorListAdapter(colorItems);
        colorList.setAdapter(colorAdapter);
        colorAdapter.setOnItemClickListener(new ColorSelectListener2(this));
        if(subtitleView!=null){
            subtitleView.setControlActionFor(childView,false);
        }
    }

    public void clearSelection() {
        if (colorItems != null) {
            for (WordartBean.ColorBean bean : colorItems) {
                bean.setSelected(false);
            }
        }
    }

    /**
     * Converts a 0 to 100 progress into a 0 to 1 alpha; for example, 40 gives 40 / (100 − 0) =
     * 0.4. That alpha is set on the fill layer as both view alpha and fill alpha, stored in
     * currentAlpha and on the sticker, and then passed to the stroke and projection layers.
     * Progress outside 0 to 100, or a view without a text layer at textLayerIndex, is ignored.
     */
    void applyAlpha(int progress, View view, SubtitleSticker sticker) {
        if (progress < 0 || progress > 100) {
            return;
        }
        if (!isValidChild(view)) {
            return;
        }
        BaseSubtitleTextView target = (BaseSubtitleTextView) ((RelativeLayout) view).getChildAt(textLayerIndex);
        float ratio = progress * 1f;
        try {
            float alpha = ratio / (maxProgress - minProgress);
            target.setAlpha(alpha);
            currentAlpha = alpha;
            target.setFillAlpha(currentAlpha);
            applyToSticker(sticker);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These calls still run if the fill update threw, and they use whatever currentAlpha holds
        // at that point.
        applyStrokeAlpha(view);
        applyProjection(view);
    }

    /**
     * An empty colour falls back to the layer's current fill colour; if that is also empty,
     * nothing happens. The colour becomes both the text colour and the fill colour, is remembered
     * in selectedColor and is written to the sticker. A string that Color.parseColor rejects is
     * caught and leaves selectedColor and the sticker unchanged.
     */
    void applyColor(String colorValue, View view, SubtitleSticker sticker) {
        if (!isValidChild(view)) {
            return;
        }
        BaseSubtitleTextView target = (BaseSubtitleTextView) ((RelativeLayout) view).getChildAt(textLayerIndex);
        try {
            if (TextUtils.isEmpty(colorValue)) {
                colorValue = target.getFillColor();
                if (TextUtils.isEmpty(colorValue)) {
                    return;
                }
            }
            target.setTextColor(android.graphics.Color.parseColor(colorValue));
            selectedColor = colorValue;
            target.setFillColor(selectedColor);
            applyToSticker(sticker);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts only a RelativeLayout that has a TextView child at textLayerIndex. applyAlpha and
     * applyColor run this check before they touch the fill layer.
     */
    private boolean isValidChild(View view) {
        if (view == null) {
            return false;
        }
        if (!(view instanceof RelativeLayout)) {
            return false;
        }
        RelativeLayout container = (RelativeLayout) view;
        if (container.getChildCount() <= textLayerIndex) {
            return false;
        }
        if (!(container.getChildAt(textLayerIndex) instanceof TextView)) {
            return false;
        }
        return true;
    }

    /**
     * Stores the child view, its content view, the subtitle view and the sticker's style values;
     * bindFromSticker calls it on the target fragment. When view is null, contentView keeps its
     * previous value and isXunfei becomes false.
     */
    public void bindSticker(SubtitleView.BaseChildView view, SubtitleView subtitleView, String color, float alpha, float outlineSize, String outlineColor, float projectionAlpha, float projectionWidth, String projectionColor, float projectionX, float projectionY) {
        childView = view;
        if(childView!=null){
            contentView = childView.getViewContent();
        }
        if(childView!=null){
            BaseSticker baseSticker = childView.getBaseSticker();
            if(baseSticker!=null && baseSticker instanceof XunfeiSubtitleSticker){
                isXunfei = true;
            }else{
                isXunfei = false;
            }
        }else{
            isXunfei = false;
        }
        this.subtitleView = subtitleView;
        fontColor = color;
        this.fontAlpha = alpha;
        this.outlineSize = outlineSize;
        this.outlineColor = outlineColor;
        this.projectionAlpha = projectionAlpha;
        this.projectionWidth = projectionWidth;
        this.projectionColor = projectionColor;
        this.projectionX = projectionX;
        this.projectionY = projectionY;
    }

    /**
     * Only reached from applyAlpha, after isValidChild has confirmed that view is a
     * RelativeLayout. A missing stroke child simply returns.
     */
    private void applyStrokeAlpha(View view) {
        if (view == null) {
            return;
        }
        RelativeLayout container = (RelativeLayout) view;
        BaseSubtitleTextView stroke = (BaseSubtitleTextView) container.getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_STROKE.layer);
        if (stroke == null) {
            return;
        }
        stroke.setAlpha(currentAlpha);
    }

    /**
     * Gives the projection layer an ARGB colour whose alpha is currentAlpha times projectionAlpha.
     * For example, 0.5 × 0.8 × 255 = 102, which toHex turns into the alpha text placed after "#"
     * and before the base colour's RGB digits.
     */
    private void applyProjection(View view) {
        if (view == null) {
            return;
        }
        RelativeLayout container = (RelativeLayout) view;
        BaseSubtitleTextView proj = (BaseSubtitleTextView) container.getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_PROJECTION.layer);
        if (proj == null) {
            return;
        }
        float radius = projectionWidth;
        float offsetX = proj.getOffsetX();
        float offsetY = proj.getOffsetY();
        float alpha = projectionAlpha;
        // An out-of-range projection alpha, including the −1 default, becomes 0, which makes
        // alphaInt 0.
        if (alpha < 0 || alpha > 1.0f) {
            alpha = 0;
        }
        int alphaInt = (int) (currentAlpha * alpha * 255);
        String alphaStr = ColorUtils.toHex(alphaInt);
        if ("FF".equalsIgnoreCase(alphaStr)) {
            alphaStr = "FE";
        }
        String baseColor = projectionColor;
        String stickerColor = proj.getShadowColorRGB();
        // The layer's own shadow colour replaces projectionColor only when it has 7 characters,
        // the "#RRGGBB" form that substring(1) below expects.
        if(!TextUtils.isEmpty(stickerColor)){
            if(stickerColor.length()==7){
                baseColor = stickerColor;
            }
        }
        try {
            if (!TextUtils.isEmpty(baseColor)) {
                // substring(1) drops the base colour's "#" so the alpha text can be put in front
                // of its RGB digits.
                String fills = "#" + alphaStr + baseColor.substring(1);
                // Clears the text colour first. It stays transparent in the blurred branch, where
                // only the shadow draws the projection.
                proj.setTextColor(android.graphics.Color.parseColor("#00FFFFFF"));
                // With zero width, the projection is drawn as solid text in the alpha-blended
                // colour, with an unblurred shadow in the opaque base colour.
                if (radius == 0) {
                    proj.setTextColor(android.graphics.Color.parseColor(fills));
                    // The layer's own offsets are used for dx and dy, so projectionX and projectionY go unused.
                    proj.setShadowLayer(0, offsetX, offsetY, android.graphics.Color.parseColor(baseColor));
                } else {
                    proj.setShadowLayer(radius, offsetX, offsetY, android.graphics.Color.parseColor(fills));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a click statistic, reads every style value from a SubtitleSticker and passes them to
     * fragment.bindSticker. this.sticker is set on the receiving instance, while the other values
     * go to fragment. A null sticker still binds the view with defaults: colour null and alpha −1.
     * Any other kind of sticker returns without binding.
     */
    public void bindFromSticker(FontColorFragment2 fragment, SubtitleView.BaseChildView view, BaseSticker sticker, SubtitleView subtitleView) {
        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_subtitle_color_click");
        if (view == null || fragment == null) {
            return;
        }
        String color = null;
        float alpha = -1;
        String outlineColor = "";
        float outlineSize = -1;
        float projectionAlpha = -1;
        float projectionWidth = -1;
        String projectionColor = "";
        float projectionX = 0;
        float projectionY = 0;
        if (sticker != null) {
            if (sticker instanceof SubtitleSticker) {
                this.sticker = (SubtitleSticker) sticker;
                try {
                    color = ((SubtitleSticker) sticker).getFontColor();
                    alpha = ((SubtitleSticker) sticker).getFontAlpha();
                    outlineSize = ((SubtitleSticker) sticker).getFontOutlineSize();
                    outlineColor = ((SubtitleSticker) sticker).getFontOutlineColor();
                    projectionAlpha = ((SubtitleSticker) sticker).getFontProjectionAlpha();
                    projectionWidth = ((SubtitleSticker) sticker).getFontProjectionWidth();
                    projectionColor = ((SubtitleSticker) sticker).getFontProjectionColor();
                    projectionX = ((SubtitleSticker) sticker).getFontProjectionX();
                    projectionY = ((SubtitleSticker) sticker).getFontProjectionY();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                return;
            }
        }
        fragment.bindSticker(view, subtitleView, color, alpha, outlineSize, outlineColor, projectionAlpha, projectionWidth, projectionColor, projectionX, projectionY);
    }

    /**
     * Writes back only a non-empty colour and an alpha within 0 to 1, so empty or out-of-range
     * values never overwrite the sticker.
     */
    private void applyToSticker(SubtitleSticker sticker) {
        if (sticker == null) {
            return;
        }
        if (!TextUtils.isEmpty(selectedColor)) {
            sticker.setFontColor(selectedColor);
        }
        if (currentAlpha >= 0 && currentAlpha <= 1.0f) {
            sticker.setFontAlpha(currentAlpha);
        }
    }

    /**
     * Binds directly to a subtitle view and immediately applies the sticker's stored colour and
     * alpha to it. The panel UI is not touched. Touch is disabled first. The sticker must be a
     * SubtitleSticker, because it is cast without a type check.
     */
    public void bindFromView(BaseSubtitleRelativeView view, BaseSticker sticker) {
        if (view == null || sticker == null) {
            return;
        }
        touchEnabled = false;
        String color = null;
        float alpha = -1;
        String outlineColor = "";
        float outlineSize = -1;
        float projectionAlpha = -1;
        float projectionWidth = -1;
        String projectionColor = "";
        float projectionX = 0;
        float projectionY = 0;
        if (sticker != null) {
                this.sticker = (SubtitleSticker) sticker;
                try {
                    color = ((SubtitleSticker) sticker).getFontColor();
                    alpha = ((SubtitleSticker) sticker).getFontAlpha();
                    outlineSize = ((SubtitleSticker) sticker).getFontOutlineSize();
                    outlineColor = ((SubtitleSticker) sticker).getFontOutlineColor();
                    projectionAlpha = ((SubtitleSticker) sticker).getFontProjectionAlpha();
                    projectionWidth = ((SubtitleSticker) sticker).getFontProjectionWidth();
                    projectionColor = ((SubtitleSticker) sticker).getFontProjectionColor();
                    projectionX = ((SubtitleSticker) sticker).getFontProjectionX();
                    projectionY = ((SubtitleSticker) sticker).getFontProjectionY();

                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        this.contentView = view;
        this.fontColor = color;
        this.fontAlpha = alpha;
        this.outlineSize = outlineSize;
        this.outlineColor = outlineColor;
        this.projectionAlpha = projectionAlpha;
        this.projectionWidth = projectionWidth;
        this.projectionColor = projectionColor;
        this.projectionX = projectionX;
        this.projectionY = projectionY;
        if (!TextUtils.isEmpty(fontColor)) {
            applyColor(fontColor,contentView,this.sticker);
        }

        // For example, an alpha of 0.3 becomes progress 30, which applyAlpha turns back into 0.3.
        if(fontAlpha>=0 && fontAlpha<=1.0f){
            int alphaP = (int) (fontAlpha * (maxProgress - minProgress));
            applyAlpha(alphaP,contentView,this.sticker);
        }

    }

    /**
     * Defers the change: bindTouchHelper receives a callback whose onApply calls applyAlpha with
     * the view and sticker it is given.
     */
    void applyAlphaLater(final int progress) {
        bindTouchHelper(subtitleView, styleIndexes,new AlphaStyleCallback(this,progress));
    }

    /**
     * The same deferral as applyAlphaLater, but through applyColor.
     */
    void applyColorLater(String colorValue) {
        bindTouchHelper(subtitleView, styleIndexes, new ColorStyleCallback(this,colorValue));
    }

    private void applyDefaultLater() {
        bindTouchHelper(subtitleView, styleIndexes,new FontAppearanceApplier(this));
    }

    /**
     * Rescales a progress onto 0 to 255; for example, progress 50 with originalMax 100 gives
     * (int)(2.55 × 50) = 127. A progress outside 0 to 255 returns 0.
     */
    private int scaleAlpha(int progress, int originalMax) {
        if (progress >= 0 && progress <= 255) {
            return (int) (255f / originalMax * progress);
        }
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_font_color_layout;
    }
}
