/*
 * Lets the user pick a subtitle font colour from the font_color.json asset and set its
 * transparency on a 0–100 seek bar, previewing both live on the subtitle view. Before the view is
 * created, a caller loads the sticker's current colour, alpha and projection values through
 * openFromSticker or setStickerState. onViewCreated then builds the colour list and seek bar from
 * those values. The listener classes call back into applyFontColor and applyAlpha, or into
 * applyColorToAll and applyAlphaToAll for a XunfeiSubtitleSticker. onDestroy writes the result to
 * the sticker.
 */
package com.media.editor.material.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.RecyclerViewNoBugLinearLayoutManager;
import com.media.editor.material.adpter.WordartColorListAdapter;
import com.media.editor.material.bean.FontColorBean;
import com.media.editor.material.bean.WordartBean;
import com.media.editor.material.color.ColorUtils;
import com.media.editor.material.helper.SeekBarProgressHolder;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.material.view.BaseSubtitleTextView;
import com.media.editor.util.JsonUtils2;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;

import java.util.ArrayList;
import java.util.List;

public class FontColorFragment extends MaterialFragmentBase {
    private final String logTag = "FragmentDialogFontColor";
   List<WordartBean.ColorBean> colorList;
     WordartColorListAdapter colorAdapter;
     /**
      * These two values set the seek range. A step maps to alpha as step / (maxAlpha - minAlpha),
      * so step 40 gives 0.4, and alpha 0.4 gives back step 40.
      */
     int minAlpha = 0;
    int maxAlpha = 100;
    private int progressValue = 0;
    private final int unitStep = 1;
    private boolean showTitle = true;

    /**
     * Hold the colour and opacity currently previewed. The confirm button posts them and
     * applyToSticker writes them back.
     */
    String selectedColor;
    /**
     * The initial fields keep the sticker's values from before editing. onViewCreated sets up the
     * controls from them and the cancel button restores them; -1 for alpha, size or width means
     * the value was not read.
     */
    String initialColor;
     float alpha;
    float initialAlpha;
    private float initialOutlineSize;
    private String initialOutlineColor;
    private float initialProjectionAlpha;
    private float initialProjectionWidth;
    private String initialProjectionColor;
    private float initialProjectionX;
    private float initialProjectionY;

    private List<String> fontColors;
     /**
      * When this is set, colour and alpha changes go through applyToSubtitle for selectedIds
      * instead of only contentView.
      */
     boolean isXunfeiSticker=false;

    private GridView colorGrid;
    private RecyclerView colorRecycler;
    View contentView;
    private RelativeLayout titleLayout;
    private RelativeLayout containerLayout;
    private SeekBarProgressHolder seekHelper;
    private SeekBar seekBar;
    private SubtitleSticker subtitleSticker;
    private SubtitleView subtitleView;
    private SubtitleView.BaseChildView childView;
    private TitleBarHolder alphaHelper;


    public static FontColorFragment newInstance() {
        Bundle args = new Bundle();
        FontColorFragment fragment = new FontColorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The steps run in order. The control action that setupColorRecycler turned off is turned back
     * on, and the dismiss listener is told. The chosen values reach the sticker only while
     * selectable is true, which openFromView clears. Last, a FontStyleApplier is run over
     * selectedIds.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(subtitleView!=null) {
            subtitleView.setControlActionFor(childView, true);
        }
        if(getDismissListener()!=null){
            getDismissListener().onDismiss(getDialog());
        }
        if(selectable) {
            applyToSticker();
        }
        restoreStyle();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_font_color_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Outside full-screen mode the save-draft control is hidden, and the player progress bars
        // are turned off while the panel is shown.
        if(!this.fullScreen) {
            EditFragment.setSaveDraftVisible(false);
        }
        PlayerLayoutControler.getInstance().setPlayerProgressBarsState(false);

        // Must run before setupColorRecycler, which builds its adapter from colorList.
        parseColorsFromJson();
        titleLayout = view.findViewById(R.id.rlTitle);
        seekBar = view.findViewById(R.id.seekBar);
        colorRecycler = view.findViewById(R.id.rvColor);
        colorGrid = view.findViewById(R.id.gvColor);;
        containerLayout = view.findViewById(R.id.rlContainer);

        alphaHelper = new TitleBarHolder(view);
        alphaHelper.setTitle(ResourceUtil.getString(R.string.color));

        seekHelper = new SeekBarProgressHolder(view);
        seekHelper.setTransparencyText(ResourceUtil.getString(R.string.transparency));
        
        setupColorRecycler();

        setCancelableOutside(true);
        alphaHelper.getCancelButton().setOnClickListener(new FontColorConfirmClickListener(this));
        alphaHelper.getConfirmButton().setOnClickListener(new FontColorDoneClickListener(this));
        // A valid initialAlpha is scaled to a step, e.g. 0.6 gives 60. An unread alpha of -1 falls
        // back to 100, fully opaque.
        if(initialAlpha>=0f && initialAlpha<=1f) {
            alpha = initialAlpha;
            int progress = (int) (initialAlpha * (maxAlpha - minAlpha));
            seekBar.setProgress(progress);
        }else{
            seekBar.setProgress(100);
        }
        seekHelper.restoreProgress(seekBar.getProgress());
        applyAlpha(seekBar.getProgress(),contentView);
        // Selects and scrolls to the first entry whose colour equals initialColor, ignoring case.
        // A colour not in the list leaves nothing selected but still becomes selectedColor.
        if(!TextUtils.isEmpty(initialColor)) {
            selectedColor = initialColor;
            for (int i = 0; i < colorList.size(); i++) {
                String primaryColor = colorList.get(i).getPrimaryColor();
                if (initialColor.equalsIgnoreCase(primaryColor)) {
                    clearColorSelection();
                    colorList.get(i).setSelected(true);
                    colorAdapter.notifyDataSetChanged();
                    colorRecycler.scrollToPosition(i);
                    break;
                }
            }
        }
        // The listener is attached only after the starting progress has been set and applied, so
        // that setup never reaches FontColorSeekBarListener.
        seekHelper.setSeekBarOnChangeListener(new FontColorSeekBarListener(this));
        if(!showTitle){
            titleLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            containerLayout.setLayoutParams(layoutParams);
        }
    }
    

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * Shared across instances: the asset is read once and then reused. A read that comes back
     * empty is tried again on the next call.
     */
    private static String cachedJson;
    
    private void parseColorsFromJson() {
        if (TextUtils.isEmpty(cachedJson)) {
            cachedJson = ResourceUtil.readAssetFile("font_color.json");
        }
        try {
            // Each colour string becomes an unselected ColorBean; if parsing throws or yields
            // null, colorList is not assigned.
            FontColorBean fontColorBean = JsonUtils2.fromJson(cachedJson, FontColorBean.class);
            if (fontColorBean != null) {
                fontColors = fontColorBean.getFontColors();
                colorList = new ArrayList<>();
                for(int i=0;i<fontColors.size();i++){
                    WordartBean.ColorBean colorBean = new WordartBean.ColorBean();
                    colorBean.setPrimaryColor(fontColors.get(i));
                    colorList.add(colorBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void setupColorRecycler() {
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        colorRecycler.setLayoutManager(layoutManager);
        colorAdapter = new WordartColorListAdapter(colorList);
        colorRecycler.setAdapter(colorAdapter);
        colorAdapter.setOnItemClickListener(new FontColorItemListener(this));
        // subtitleView and childView are set here only if setStickerState ran before the view was
        // created.
        if(subtitleView!=null) {
            subtitleView.setControlActionFor(childView, false);
        }
    }

    public void clearColorSelection() {
        if (colorList != null) {
            for (WordartBean.ColorBean item : colorList) {
                item.setSelected(false);
            }
        }
    }
    
    /**
     * Steps outside 0–100 and layouts that fail isValidTextLayout are ignored. The last child gets
     * view alpha and fill alpha of step / 100 (25 gives 0.25), also stored in alpha. The
     * second-to-last child then gets the same alpha, and the third-to-last is redrawn as the
     * shadow.
     */
    void applyAlpha(int step, View viewContent) {
        if(step<0 || step>100){
            return;
        }
        if(!isValidTextLayout(viewContent)) {
            return;
        }
        RelativeLayout contentLayout = (RelativeLayout) viewContent;
        View contentChild = contentLayout.getChildAt(contentLayout.getChildCount() - 1);
        BaseSubtitleTextView textView = (BaseSubtitleTextView) contentChild;
        int progress = (int)(step*1.0f);
        try {
            float progressValue = progress * 1f / (maxAlpha - minAlpha);
            textView.setAlpha(progressValue);
            alpha = progressValue;
            textView.setFillAlpha(alpha);
        }catch (Exception e){
            e.printStackTrace();
        }
        applyFillAlpha(viewContent);
        applyShadow(viewContent);
    }
    /**
     * An empty colour falls back to the view's current fill colour, and the method returns if that
     * is empty too. Color.parseColor throws on a malformed string before selectedColor is
     * assigned, so selectedColor keeps its old value.
     */
    void applyFontColor(String color, View viewContent) {
        if(!isValidTextLayout(viewContent)) {
            return;
        }
        RelativeLayout contentLayout = (RelativeLayout) viewContent;
        View contentChild = contentLayout.getChildAt(contentLayout.getChildCount() - 1);
        BaseSubtitleTextView textView = (BaseSubtitleTextView) contentChild;
        try {
            if(TextUtils.isEmpty(color)){
                color = textView.getFillColor();
                if(TextUtils.isEmpty(color)){
                    return;
                }
            }
            textView.setTextColor(Color.parseColor(color));
            selectedColor = color;
            textView.setFillColor(selectedColor);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * True only for a non-null RelativeLayout that has children and whose first child is a
     * TextView.
     */
    private boolean isValidTextLayout(View viewContent) {
        if(viewContent==null) {
            return false;
        }
        if(!(viewContent instanceof RelativeLayout)) {
            return false;
        }
        RelativeLayout contentLayout = (RelativeLayout) viewContent;
        if (contentLayout.getChildCount() <= 0) {
            return false;
        }
        View child = contentLayout.getChildAt(0);
        if (!(child instanceof TextView)) {
            return false;
        }
        return true;
    }

    /**
     * onViewCreated and setupColorRecycler read these values, so this must be called before the
     * view exists. isXunfeiSticker is true only for a XunfeiSubtitleSticker. A null child view
     * leaves contentView unchanged.
     */
    public void setStickerState(SubtitleView.BaseChildView baseChildView,SubtitleView subtitleView, String color, float alpha, float outlineSize, String outlineColor,
                                float projectionAlpha, float projectionWidth, String projectionColor, float projectionX, float projectionY){
        this.childView = baseChildView;
        if(baseChildView!=null) {
            contentView = baseChildView.getViewContent();
        }
        if(baseChildView!=null) {
            BaseSticker baseSticker = baseChildView.getBaseSticker();
            if(baseSticker!=null && baseSticker instanceof XunfeiSubtitleSticker){
                isXunfeiSticker=true;
            }else{
                isXunfeiSticker=false;
            }
        }else{
            isXunfeiSticker=false;
        }
        this.subtitleView = subtitleView;
        this.initialColor = color;
        this.initialAlpha = alpha;
        this.initialOutlineSize = outlineSize;
        this.initialOutlineColor = outlineColor;
        this.initialProjectionAlpha = projectionAlpha;
        this.initialProjectionWidth = projectionWidth;
        this.initialProjectionColor = projectionColor;
        this.initialProjectionX = projectionX;
        this.initialProjectionY = projectionY;
    }

    /**
     * ViewGroup.getChildAt returns null for an index out of range, so a layout with fewer than two
     * children is skipped.
     */
    private void applyFillAlpha(View viewContent) {
        if(viewContent==null) {
            return;
        }
        RelativeLayout contentLayout = (RelativeLayout) viewContent;
        BaseSubtitleTextView textView = (BaseSubtitleTextView) contentLayout.getChildAt(contentLayout.getChildCount() - 2);
        if(textView!=null) {
            textView.setAlpha(alpha);
        }
    }

    /**
     * An initialProjectionAlpha outside 0–1 counts as 0. The shadow alpha is the text alpha times
     * the projection alpha, scaled to 0–255: 0.5 × 0.8 = 0.4 gives 102. Its hex form goes in after
     * the # of initialProjectionColor, so hex 66 with #000000 gives #66000000.
     */
    private void applyShadow(View viewContent) {
        if(viewContent==null) {
            return;
        }
        RelativeLayout contentLayout = (RelativeLayout) viewContent;
        // 阴影
        BaseSubtitleTextView textView = (BaseSubtitleTextView) contentLayout.getChildAt(contentLayout.getChildCount() - 3);
        if (textView == null) {
            return;
        }

        float shadowWidth = initialProjectionWidth;
        float shadowX = textView.getOffsetX();
        float shadowY = textView.getOffsetY();

        // 颜色
        float shadowAlpha = initialProjectionAlpha;

        if (shadowAlpha < 0f || shadowAlpha > 1f) {
            shadowAlpha = 0;
        }

        float ratio = alpha * shadowAlpha;
        int shadowAlphaInt = (int) (ratio * 255);

        String shadowValue = ColorUtils.alphaToHex(shadowAlphaInt);
        if ("FF".equalsIgnoreCase(shadowValue)) {
            shadowValue = "FE";
        }

        String shadowColor = initialProjectionColor;

        try {
            if (!TextUtils.isEmpty(shadowColor)) {
                shadowColor = "#" + shadowValue + shadowColor.substring(1);
                // The text body is made transparent first. With a zero projection width it is
                // instead drawn in the blended colour, with a zero-radius shadow in the raw
                // projection colour. Otherwise only a shadow of radius shadowWidth shows.
                textView.setTextColor(Color.parseColor("#00FFFFFF"));

                if (shadowWidth == 0f) {
                    textView.setTextColor(Color.parseColor(shadowColor));
                    textView.setShadowLayer(0,
                            shadowX > 0f ? shadowX : shadowX,
                            shadowY > 0f ? shadowY : shadowY,
                            Color.parseColor(initialProjectionColor));
                } else {
                    textView.setShadowLayer(shadowWidth,
                            shadowX > 0f ? shadowX : shadowX,
                            shadowY > 0f ? shadowY : shadowY,
                            Color.parseColor(shadowColor));

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The click statistic is sent before any check. A null child view or fragment, or a sticker
     * that is not a SubtitleSticker, returns early. A null sticker still passes on the defaults,
     * so onViewCreated starts fully opaque with no colour selected. subtitleSticker is stored on
     * this instance, while the state goes to fontColorFragment.
     */
    public void openFromSticker(FontColorFragment fontColorFragment, SubtitleView.BaseChildView baseChildView, BaseSticker baseSticker,SubtitleView subtitleView) {
        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_subtitle_color_click");
        if (baseChildView == null || fontColorFragment == null) {
            return;
        }
        String color = null, outlineColor = "", shadowColor = "";
        float alpha = -1f, outlineSize = -1f, shadowAlpha = -1f, shadowWidth = -1f;
        float shadowX = 0f, shadowY = 0f;


        if (baseSticker != null) {
            if (!(baseSticker instanceof SubtitleSticker)) {
                return;
            }
            subtitleSticker = (SubtitleSticker) baseSticker;
            // If a getter throws, the values read before it are kept and the rest keep their
            // defaults.
            try {
                color = ((SubtitleSticker) baseSticker).getFontColor();
                alpha = ((SubtitleSticker) baseSticker).getFontAlpha();
                outlineSize = ((SubtitleSticker) baseSticker).getFontOutlineSize();
                outlineColor = ((SubtitleSticker) baseSticker).getFontOutlineColor();
                shadowAlpha = ((SubtitleSticker) baseSticker).getFontProjectionAlpha();
                shadowWidth = ((SubtitleSticker) baseSticker).getFontProjectionWidth();
                shadowColor = ((SubtitleSticker) baseSticker).getFontProjectionColor();
                shadowX = ((SubtitleSticker) baseSticker).getFontProjectionX();
                shadowY = ((SubtitleSticker) baseSticker).getFontProjectionY();
            } catch (Exception e) {
               e.printStackTrace();
            }
        }
        fontColorFragment.setStickerState(baseChildView,subtitleView, color, alpha, outlineSize, outlineColor, shadowAlpha, shadowWidth, shadowColor, shadowX, shadowY);
    }
    
    /**
     * Writes only usable values: a non-empty selectedColor and an alpha within 0–1.
     */
    private void applyToSticker() {
        if (subtitleSticker != null) {
            if (!TextUtils.isEmpty(selectedColor)) {
                subtitleSticker.setFontColor(selectedColor);
            }
            if(alpha>=0f && alpha<=1f) {
                subtitleSticker.setFontAlpha(alpha);
            }
        }
    }

    /**
     * Loads the sticker's values like openFromSticker but applies colour and alpha to cxView at
     * once; alpha 0.3 becomes step 30, which applyAlpha turns back into 0.3. isXunfeiSticker and
     * subtitleView are left unchanged.
     */
    public void openFromView(BaseSubtitleRelativeView cxView, BaseSticker baseSticker) {
        if (cxView == null || baseSticker == null) {
            return;
        }
        this.selectable =false;
        String color = null, outlineColor = "", shadowColor = "";
        float alpha = -1f, outlineSize = -1f, shadowAlpha = -1f, shadowWidth = -1f;
        float shadowX = 0f, shadowY = 0f;
        if (baseSticker != null) {
            subtitleSticker = (SubtitleSticker) baseSticker;
            try {
                color = ((SubtitleSticker) baseSticker).getFontColor();
                alpha = ((SubtitleSticker) baseSticker).getFontAlpha();
                outlineSize = ((SubtitleSticker) baseSticker).getFontOutlineSize();
                outlineColor = ((SubtitleSticker) baseSticker).getFontOutlineColor();
                shadowAlpha = ((SubtitleSticker) baseSticker).getFontProjectionAlpha();
                shadowWidth = ((SubtitleSticker) baseSticker).getFontProjectionWidth();
                shadowColor = ((SubtitleSticker) baseSticker).getFontProjectionColor();
                shadowX = ((SubtitleSticker) baseSticker).getFontProjectionX();
                shadowY = ((SubtitleSticker) baseSticker).getFontProjectionY();
            } catch (Exception e) {
               e.printStackTrace();
            }
        }
        this.contentView = cxView;
        this.initialColor = color;
        this.initialAlpha = alpha;
        this.initialOutlineSize = outlineSize;
        this.initialOutlineColor = outlineColor;
        this.initialProjectionAlpha = shadowAlpha;
        this.initialProjectionWidth = shadowWidth;
        this.initialProjectionColor = shadowColor;
        this.initialProjectionX = shadowX;
        this.initialProjectionY = shadowY;
        if (!TextUtils.isEmpty(initialColor)) {
            applyFontColor(initialColor,contentView);
        }
        if(initialAlpha>=0f && initialAlpha<=1f) {
            int progress = (int) (initialAlpha * (maxAlpha - minAlpha));
            applyAlpha(progress, contentView);
        }
    }

    /**
     * Hands applyToSubtitle a StickerApplyCallback carrying the step; applyColorToAll below does
     * the same with a FontColorCallback.
     */
    void applyAlphaToAll(int step){
        applyToSubtitle(subtitleView, selectedIds, new StickerApplyCallback(this, step));
    }

    void applyColorToAll(String color){
        applyToSubtitle(subtitleView, selectedIds, new FontColorCallback(this, color));
    }

    private void restoreStyle(){
        applyToSubtitle(subtitleView, selectedIds, new FontStyleApplier(this));
    }
    
    /**
     * Maps a step onto 0–255 in units of 255 / maxStep, truncating: step 50 with maxStep 100 gives
     * 127. Steps outside 0–255 give 0.
     */
    private int scaleAlpha(int step, int maxStep) {
        if (step < 0 || step > 255) {
            return 0;
        }
        float alpha = 255f / maxStep;
        return (int)(alpha * step);
    }
    
}
