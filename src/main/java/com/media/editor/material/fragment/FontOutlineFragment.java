/*
 * Edits the outline (stroke) of subtitle text through a horizontal color list parsed from the
 * bundled font_color.json and a thickness seek bar with a maximum of 10. A bind method
 * (openOutlineEditor, bindSticker or bindRelativeView) must run first; it records the sticker's
 * current outline color and size and builds the projection shadow color, and onViewCreated then
 * reflects those values in the list selection and the seek bar. Taps and seek changes reach
 * applyOutlineColor and applyOutlineWidth through small listener classes. These repaint the stroke
 * and projection layers of the sticker's RelativeLayout and write the width and color back to the
 * sticker. For XunfeiSubtitleSticker stickers, the edit is instead handed to bindTouchHelper with
 * a callback that applies it to each content view and sticker passed to it.
 */
package com.media.editor.material.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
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
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.widget.SeekBarLayoutView;
import com.media.editor.util.JsonUtils2;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import common.logger.Logger2;

import java.util.ArrayList;
import java.util.List;

public class FontOutlineFragment extends BaseSubtitleDialogFragment {
    private final String tag = "FragmentDialogFontOutline";
    View contentView;
    /**
     * Outline color read from the sticker at bind time; it seeds the initial color selection and
     * is what the cancel button's listener reapplies.
     */
    String outlineColor;

    private int minOutline = 0;
    /**
     * Upper bound of the thickness seek bar; stored sizes above it are clamped to it before they
     * are shown or applied.
     */
    private int maxOutline = 10;

    /**
     * Outline size read from the sticker at bind time, clamped to at most 10. openOutlineEditor
     * passes -1 when it has no sticker, and negative values are shown and applied as 0.
     */
    float originalOutlineSize;
    /**
     * Width last applied, in seek bar progress units; painting multiplies it by density, and it is
     * saved to the sticker and reported in statistics.
     */
    float outlineWidth;
    /**
     * Color last chosen or applied; it is saved into the sticker together with outlineWidth.
     */
    String selectedColor;
    private float density = ScreenUtil.getDensity(MediaApplication.getAppContext());
    private TitleBarHolder titleBar;
    /**
     * Static, so the asset text is read at most once while it stays non-empty, and is then shared
     * by every instance.
     */
    private static String colorConfigJson;
    /**
     * Projection shadow radius read at bind time; it is scaled by density for the shadow layer,
     * and a value of 0 makes applyOutlineWidth paint the projection text in shadowColor.
     */
    private float shadowRadius;
    /**
     * ARGB color string for the projection shadow, rebuilt at bind time from the shadow color and
     * the combined alpha.
     */
    private String shadowColor = "#feffffff";
    private SubtitleView subtitleView;
    private RelativeLayout titleLayout;
    private TextView titleTextView;
    private RelativeLayout containerLayout;
    private RelativeLayout colorLayout;
    private RecyclerView colorRecyclerView;
    private GridView colorGrid;
    List<WordartBean.ColorBean> colorBeans;

    private List<String> fontColors;
    WordartColorListAdapter colorAdapter;
    /**
     * Index of the chosen color in colorBeans, or -1 before any is chosen; the first color tap
     * sets thickness 5 only while this is -1.
     */
    int selectedIndex = -1;
    SeekBarLayoutView widthSeekBar;
    private boolean titleVisible = true;
    private SubtitleView.BaseChildView childView;
    /**
     * True when the bound sticker is a XunfeiSubtitleSticker; the listeners then apply edits
     * through bindTouchHelper instead of to contentView alone.
     */
    boolean isXunfeiSticker = false;
    SubtitleSticker subtitleSticker;

    /**
     * Child index of the stroke text layer inside the sticker's content RelativeLayout.
     */
    private int strokeLayerIndex = BaseSubtitleTextView.TextLayerEnum.LAYER_STROKE.layer;

    public static FontOutlineFragment newInstance() {
        Bundle args = new Bundle();
        FontOutlineFragment fragment = new FontOutlineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clicking the confirm button here fires the statistics report, and re-enabling the control
     * action undoes what setupColorList turned off.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (titleBar != null && titleBar.getConfirmButton() != null) {
            titleBar.getConfirmButton().performClick();
        }
        if (subtitleView != null) {
            subtitleView.setControlActionFor(childView, true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again in the subtitle content edit flow, the list and the
        // seek bar are refreshed from the sticker's stored outline.
        if ("FragmentSubtitleViewEdit".equals(title) && !hidden) {
            Logger2.log("mtest", "字描边 字幕内容编辑  设置选中态");
            restoreOutlineState();
        }
    }

    /**
     * Re-reads the outline color and size from subtitleSticker and mirrors them into the list and
     * the seek bar. The seek bar moves only when the color matches a list entry; otherwise only
     * the adapter is refreshed.
     */
    private void restoreOutlineState() {
        if (subtitleSticker != null) {
            outlineColor = subtitleSticker.getFontOutlineColor();
            originalOutlineSize = subtitleSticker.getFontOutlineSize();
        }

        int position = -1;
        if (!TextUtils.isEmpty(outlineColor)) {
            selectedColor = outlineColor;
            // Each bean is deselected as the loop passes it; on a case-insensitive match,
            // clearColorSelection also clears the rest, so exactly one bean stays selected. If
            // nothing matches, every bean ends up deselected.
            for (int i = 0; i < colorBeans.size(); i++) {
                String color = colorBeans.get(i).getPrimaryColor();
                colorBeans.get(i).setSelected(false);
                if (outlineColor.equalsIgnoreCase(color)) {
                    clearColorSelection();
                    colorBeans.get(i).setSelected(true);
                    colorAdapter.notifyDataSetChanged();
                    colorRecyclerView.scrollToPosition(i);
                    //颜色选中 记录一下
                    selectedIndex = i;
                    position = i;
                    break;
                }
            }
        }

        //选中颜色的位置是否正确
        if (position >= 0) {
            if (originalOutlineSize >= 0) {
                // The size is clamped to maxOutline and truncated for the integer seek bar: 12.5
                // becomes 10, and 3.7 sets progress 3 and outlineWidth 3.
                if (originalOutlineSize > maxOutline) {
                    originalOutlineSize = maxOutline;
                }
                int progres = (int) originalOutlineSize;
                outlineWidth = progres;
                widthSeekBar.setSeekBarProgress((int) originalOutlineSize);
            } else {
                widthSeekBar.setSeekBarProgress(0);
            }
        } else {
            if (colorAdapter == null) {
                return;
            }
            colorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // colorBeans must exist before setupColorList builds the adapter from it; a bind method
        // must also have run, since subtitleSticker is read below.
        loadFontColors();
        titleLayout = view.findViewById(R.id.rlTitle);
        titleTextView = view.findViewById(R.id.title);
        containerLayout = view.findViewById(R.id.rlContainer);
        colorLayout = view.findViewById(R.id.rlColor);
        colorRecyclerView = view.findViewById(R.id.rvColor);
        colorGrid = view.findViewById(R.id.gvColor);

        titleBar = new TitleBarHolder(view);
        titleBar.setTitle(ResourceUtil.getString(R.string.outline));
        widthSeekBar = view.findViewById(R.id.seekBarView);
        widthSeekBar.setTitle(ResourceUtil.getString(R.string.thickness), 16);
        widthSeekBar.setSeekBarMax(maxOutline);

        // styleName is parsed as a color string for the container background.
        if (!TextUtils.isEmpty(styleName)) {
            containerLayout.setBackgroundColor(Color.parseColor(styleName));
        }
        setupColorList();
        // The cancel button gets the listener that reapplies the color and size recorded at bind
        // time; the confirm button only reports statistics.
        titleBar.getCancelButton().setOnClickListener(new OutlineConfirmClickListener(this));
        titleBar.getConfirmButton().setOnClickListener(new OutlineReportClickListener(this));

        // Same clamp and truncation as in restoreOutlineState, done here before the color lookup.
        if (originalOutlineSize >= 0) {
            if (originalOutlineSize > maxOutline) {
                originalOutlineSize = maxOutline;
            }
            int progres = (int) originalOutlineSize;
            outlineWidth = progres;
            widthSeekBar.setSeekBarProgress((int) originalOutlineSize);
        } else {
            widthSeekBar.setSeekBarProgress(0);
        }
        //初始颜色
        int position = -1;
        // Finds the bound color in the list, ignoring case, selects it and scrolls it into view;
        // unlike restoreOutlineState, beans are not deselected while searching.
        if (!TextUtils.isEmpty(outlineColor)) {
            selectedColor = outlineColor;
            for (int i = 0; i < colorBeans.size(); i++) {
                String color = colorBeans.get(i).getPrimaryColor();
                if (outlineColor.equalsIgnoreCase(color)) {
                    clearColorSelection();
                    colorBeans.get(i).setSelected(true);
                    colorAdapter.notifyDataSetChanged();
                    colorRecyclerView.scrollToPosition(i);
                    //颜色选中
                    selectedIndex = i;
                    position = i;
                    break;
                }
            }
        }
        //优先判断是否有颜色，再拖动进度条
        if (position < 0 && TextUtils.isEmpty(subtitleSticker.getFontOutlineColor())) {
            widthSeekBar.setSeekBarEnable(false);
        }
        widthSeekBar.setSeekBarListener(new OutlineWidthSeekListener(this));
        // A positive paddingPx replaces the container height.
        if (paddingPx > 0) {
            ViewGroup.LayoutParams params = containerLayout.getLayoutParams();
            params.height = paddingPx;
            containerLayout.setLayoutParams(params);
            containerLayout.requestLayout();
        }

        if (!titleVisible) {
            titleLayout.setVisibility(View.GONE);
        }

        // The voice-edit style adds 36 dp above the color row and 16 dp below the seek bar.
        if (styleType != null && styleType == SubtitleEditStyleEnum.VOICE_EDIT) {
            RelativeLayout.LayoutParams colorParams = (RelativeLayout.LayoutParams) colorLayout.getLayoutParams();
            colorParams.topMargin = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 36f);
            colorLayout.setLayoutParams(colorParams);

            RelativeLayout.LayoutParams seekBarParams = (RelativeLayout.LayoutParams) widthSeekBar.getLayoutParams();
            seekBarParams.bottomMargin = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 16f);
            widthSeekBar.setLayoutParams(seekBarParams);
        }

    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_font_outline_layout;
    }

    /**
     * Reads font_color.json into the static cache when the cache is empty, parses it and builds
     * one unselected ColorBean per color string, in order. Any exception is printed and leaves
     * colorBeans as it was, as does a null parse result.
     */
    private void loadFontColors() {
        if (TextUtils.isEmpty(colorConfigJson)) {
            colorConfigJson = ResourceUtil.readAssetText("font_color.json");
        }
        try {
            FontColorBean fontColorBean = JsonUtils2.fromJson(colorConfigJson, FontColorBean.class);
            if (fontColorBean != null) {
                fontColors = fontColorBean.getFontColors();
                colorBeans = new ArrayList<>();
                for (int i = 0; i < fontColors.size(); i++) {
                    WordartBean.ColorBean colorBean = new WordartBean.ColorBean();
                    colorBean.setPrimaryColor(fontColors.get(i));
                    colorBeans.add(colorBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays the colors out horizontally with OutlineColorSelectListener handling taps, and turns
     * off the control action on the bound child view until onDestroy turns it back on.
     */
    private void setupColorList() {
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        colorRecyclerView.setLayoutManager(layoutManager);

        colorAdapter = new WordartColorListAdapter(colorBeans);
        colorRecyclerView.setAdapter(colorAdapter);
        colorAdapter.setOnItemClickListener(new OutlineColorSelectListener(this));
        if (subtitleView != null) {
            subtitleView.setControlActionFor(childView, false);
        }
    }

    /**
     * Deselects every color bean; does nothing before the colors are loaded.
     */
    public void clearColorSelection() {
        if (colorBeans != null) {
            for (WordartBean.ColorBean colorBean : colorBeans) {
                colorBean.setSelected(false);
            }
        }
    }

    /**
     * Paints the stroke layer with a stroke of density times width pixels and saves width and
     * color into the sticker. It then gives the projection layer the same stroke and applies the
     * shadow. With density 3 and width 4, the stroke is 12 px. Negative widths are treated as 0.
     */
    void applyOutlineWidth(float width, View content, SubtitleSticker sticker) {
        if (!isOutlineTarget(content)) {
            return;
        }

        if (width < 0) {
            width = 0;
        }
        BaseSubtitleTextView outlineText = (BaseSubtitleTextView) ((RelativeLayout) content).getChildAt(strokeLayerIndex);
        if (outlineText != null) {
            TextPaint paint = outlineText.getPaint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(ScreenUtil.getDensity(MediaApplication.getAppContext()) * width);

            // A zero width hides the stroke layer instead of drawing an empty stroke; any later
            // positive width shows it again.
            if (width == 0) {
                outlineText.setVisibility(View.GONE);
            } else if (outlineText.getVisibility() == View.GONE) {
                outlineText.setVisibility(View.VISIBLE);
            }
            outlineText.invalidate();
            outlineWidth = width;

            outlineText.setStrokeWidth(outlineWidth);
            // Saving happens before the projection step, so it is kept even when the projection
            // layer is missing.
            saveOutlineToSticker(sticker);

            //---------字体投影宽度设置
            BaseSubtitleTextView projection = (BaseSubtitleTextView) ((RelativeLayout) content).getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_PROJECTION.layer);
            if (projection == null) {
                return;
            }
            TextPaint tmpPaint = projection.getPaint();
            tmpPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            tmpPaint.setStrokeWidth(width * density);
            //强制投影文字颜色透明
            projection.setTextColor(Color.parseColor("#00FF0000"));
            if (shadowRadius == 0) {
                projection.setTextColor(Color.parseColor(shadowColor));
            }

            projection.invalidate();
            projection.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // The shadow radius is scaled by density like the stroke width, and the shadow uses
            // shadowColor with no offset.
            tmpPaint.setShadowLayer(shadowRadius * density, 0, 0, Color.parseColor(shadowColor));
        }
    }

    /**
     * Sets the stroke layer's text and stroke color, matches its alpha to the text layer's fill
     * alpha and saves to the sticker. An empty color falls back to the layer's current stroke
     * color; if that is empty too, nothing changes.
     */
    void applyOutlineColor(String color, View content, SubtitleSticker subtitleSticker) {
        if (!isOutlineTarget(content)) {
            return;
        }

        BaseSubtitleTextView view = (BaseSubtitleTextView) ((RelativeLayout) content).getChildAt(strokeLayerIndex);

        if (view == null) {
            return;
        }

        try {
            if (TextUtils.isEmpty(color)) {
                color = view.getStrokeColor();
                if (TextUtils.isEmpty(color)) {
                    return;
                }
            }

            // A hidden stroke layer, for example after a zero width, is shown again when a color
            // is applied.
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
            // selectedColor is assigned before parsing, so a string that Color.parseColor rejects
            // is still stored here while the exception is caught and printed.
            selectedColor = color;
            view.setTextColor(Color.parseColor(selectedColor));
            view.setStrokeColor(selectedColor);
            view.setAlpha(getOutlineAlpha(content));
            saveOutlineToSticker(subtitleSticker);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取描边透明度
    private float getOutlineAlpha(View content) {
        // Returns the text layer's fill alpha so the stroke matches it, or 1 when content is not a
        // RelativeLayout or the layer is missing.
        if (content != null && content instanceof RelativeLayout) {
            BaseSubtitleTextView tmpView = (BaseSubtitleTextView) ((RelativeLayout) content).getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_TEXT.layer);
            if (tmpView != null) {
                return tmpView.getFillAlpha();
            }
        }
        return 1f;
    }

    /**
     * Gate used before the stroke layer is cast: content must be a RelativeLayout whose child at
     * strokeLayerIndex is a TextView.
     */
    private boolean isOutlineTarget(View content) {
        if (content == null) {
            return false;
        }

        if (!(content instanceof RelativeLayout)) {
            return false;
        }

        RelativeLayout container = (RelativeLayout) content;
        // With a child count equal to the index, getChildAt returns null and the instanceof check
        // below rejects it.
        if (container.getChildCount() < strokeLayerIndex) {
            return false;
        }
        if (!(container.getChildAt(strokeLayerIndex) instanceof TextView)) {
            return false;
        }
        return true;
    }

    /**
     * Records the child view, its content view, the subtitle view and the sticker's initial
     * outline. It widens the projection layer to the outline size and builds shadowColor from the
     * projection's current shadow. contentView keeps its old value when childView is null.
     */
    public void bindSticker(SubtitleView.BaseChildView childView, String newOutlineColor, float oltineSize, SubtitleView subtitleView) {
        if (childView != null) {
            BaseSticker baseSticker = childView.getBaseSticker();
            if (baseSticker != null && baseSticker instanceof XunfeiSubtitleSticker) {
                isXunfeiSticker = true;
            } else {
                isXunfeiSticker = false;
            }
        } else {
            isXunfeiSticker = false;
        }
        // Sizes above maxOutline are clamped, so 15 becomes 10; negative sizes pass through
        // unchanged.
        if (oltineSize > maxOutline) {
            oltineSize = 10f;
        }
        this.childView = childView;
        if (childView != null) {
            this.contentView = childView.getViewContent();
        }
        this.subtitleView = subtitleView;
        this.originalOutlineSize = oltineSize;
        this.outlineColor = newOutlineColor;
        applyShadowWidth(oltineSize, contentView);

        float fontAlpha = FontProjectionDialogFragment.getFontAlpha(contentView);
        float shadowAlpha = FontProjectionDialogFragment.getShadowAlpha(contentView);
        String shadowHexColor = FontProjectionDialogFragment.getShadowColorHex(contentView);
        shadowRadius = FontProjectionDialogFragment.getShadowWidth(contentView);
        // The alpha is the product of font and shadow alpha scaled to 0..255 and truncated: 0.5
        // and 1.0 give 127. A fully opaque result is stored as FE instead of FF.
        String shadowAlphaValue = ColorUtils.toHexString((int) (fontAlpha * shadowAlpha * 255));
        if ("FF".equalsIgnoreCase(shadowAlphaValue)) {
            shadowAlphaValue = "FE";
        }

        if (!TextUtils.isEmpty(shadowHexColor)) {
            // The first character of the shadow color is dropped and the alpha is prefixed, so
            // #336699 with alpha 7F becomes #7F336699. An empty shadow color keeps the previous
            // shadowColor.
            shadowColor = "#" + shadowAlphaValue + shadowHexColor.substring(1);
        }
    }

    /**
     * Shows the projection layer and gives its paint a fill-and-stroke width of width times
     * density pixels. content must be a RelativeLayout, as it is cast directly.
     */
    private void applyShadowWidth(float width, View content) {
        if (content == null) {
            return;
        }

        BaseSubtitleTextView projection = (BaseSubtitleTextView) ((RelativeLayout) content).getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_PROJECTION.layer);

        if (projection == null) {
            return;
        }
        projection.setVisibility(View.VISIBLE);
        TextPaint paint = projection.getPaint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(width * density);
        projection.invalidate();
    }

    /**
     * Logs the click event even when it then returns early. Binds outlineFragment with the
     * sticker's outline color and size; a sticker that isn't a SubtitleSticker stops here, and a
     * null sticker binds with no color and size -1. subtitleSticker is set on this instance, while
     * bindSticker runs on outlineFragment.
     */
    public void openOutlineEditor(FontOutlineFragment outlineFragment, SubtitleView.BaseChildView baseChildView, BaseSticker baseSticker, SubtitleView subtitleView) {
        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_subtitle_outline_click");

        if (baseChildView == null || outlineFragment == null) {
            return;
        }
        String fontColor = null;
        float fontStroke = -1;
        if (baseSticker != null) {
            if (baseSticker instanceof SubtitleSticker) {
                subtitleSticker = (SubtitleSticker) baseSticker;
            } else {
                return;
            }
            try {
                fontColor = ((SubtitleSticker) baseSticker).getFontOutlineColor();
                fontStroke = ((SubtitleSticker) baseSticker).getFontOutlineSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        outlineFragment.bindSticker(baseChildView, fontColor, fontStroke, subtitleView);
    }

    /**
     * Writes outlineWidth and, when it is non-empty, selectedColor into the sticker; nothing is
     * written while the width is negative.
     */
    private void saveOutlineToSticker(SubtitleSticker sticker) {
        if (sticker != null) {
            if (outlineWidth >= 0) {
                sticker.setFontOutlineSize(outlineWidth);
                if (!TextUtils.isEmpty(selectedColor)) {
                    sticker.setFontOutlineColor(selectedColor);
                }
            }
        }
    }

    /**
     * Binds to a standalone BaseSubtitleRelativeView. It turns off touchEnabled, reads the
     * sticker's outline and builds shadowColor the same way as bindSticker. It then applies the
     * color and width at once; a negative size is applied as 0, which hides the stroke layer.
     * isXunfeiSticker and childView are left unchanged.
     */
    public void bindRelativeView(BaseSubtitleRelativeView relativeView, BaseSticker baseSticker) {
        if (relativeView == null || baseSticker == null) {
            return;
        }
        touchEnabled = false;

        String fontColor = null;
        float fontStroke = -1;
        if (baseSticker != null) {
            // The cast requires baseSticker to be a SubtitleSticker.
            this.subtitleSticker = (SubtitleSticker) baseSticker;
            try {
                fontColor = ((SubtitleSticker) baseSticker).getFontOutlineColor();
                fontStroke = ((SubtitleSticker) baseSticker).getFontOutlineSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        float oltineSize = fontStroke;
        if (oltineSize > maxOutline) {
            oltineSize = 10f;
        }
        this.contentView = relativeView;
        this.originalOutlineSize = oltineSize;
        this.outlineColor = fontColor;
        applyShadowWidth(oltineSize, relativeView);

        float fontAlpha = FontProjectionDialogFragment.getFontAlpha((View) relativeView);
        float shadowAlpha = FontProjectionDialogFragment.getShadowAlpha((View) relativeView);
        String shadowHexColor = FontProjectionDialogFragment.getShadowColorHex(relativeView);
        shadowRadius = FontProjectionDialogFragment.getShadowWidth(relativeView);
        String shadowAlphaValue = ColorUtils.toHexString((int) (fontAlpha * shadowAlpha * 255));
        if ("FF".equalsIgnoreCase(shadowAlphaValue)) {
            shadowAlphaValue = "FE";
        }

        if (!TextUtils.isEmpty(shadowHexColor)) {
            shadowColor = "#" + shadowAlphaValue + shadowHexColor.substring(1);
        }

        if (!TextUtils.isEmpty(outlineColor)) {
            applyOutlineColor(outlineColor, relativeView, subtitleSticker);
        }

        if (originalOutlineSize >= 0) {
            applyOutlineWidth(originalOutlineSize, relativeView, subtitleSticker);
        } else {
            applyOutlineWidth(0, relativeView, subtitleSticker);
        }

    }

    /**
     * Hands OutlineWidthCallback to the inherited bindTouchHelper with styleIndexes; the callback
     * calls applyOutlineWidth for each content view and sticker it receives.
     */
    void applyWidthToAll(float width) {
        bindTouchHelper(subtitleView, styleIndexes, new OutlineWidthCallback(this, width));
    }

    /**
     * Same as applyWidthToAll, but the callback applies the color through applyOutlineColor.
     */
    final void applyColorToAll(String color) {
        bindTouchHelper(subtitleView, styleIndexes, new OutlineColorCallback2(this, color));
    }

    /**
     * Hands OutlineStickerCallback to bindTouchHelper, so the current width and color are written
     * into each sticker it receives.
     */
    private void applySavedOutline() {
        bindTouchHelper(subtitleView, styleIndexes, new OutlineStickerCallback(this));
    }

}
