/*
 * Dialog that sets the outline color and thickness of a subtitle's text, drawing each change live
 * and writing the result into the sticker when the dialog is destroyed. A caller first binds it
 * with bindOutline (via openOutline) or with bindView; these record the starting values, the
 * target layout and a shadow color, which onViewCreated then uses to set up the color strip and
 * the slider. Color taps and slider moves go to ColorSelectListener and OutlineSeekListener. These
 * draw on targetView directly, or, when xunfeiSticker is set, go through applyToSubtitle with a
 * per-sticker callback. The fields outlineSize and fontColor hold the current choice and are
 * shared with those listeners and callbacks; cancel restores the defaults, confirm posts an event,
 * and onDestroy saves and commits.
 */
package com.media.editor.material.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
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
import com.media.editor.util.ScreenUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.SubtitleView.BaseChildView;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑文字页面描边弹框
 */
public class OutlineDialogFragment extends MaterialFragmentBase {

    private RelativeLayout rlTitle, rlContainer;
    private TextView title;
    private RecyclerView rvColor;
    private GridView gvColor;

    private TitleBarHolder titleBarHelper;
    /**
     * Layout holding the subtitle's stacked text views; the methods below treat its last child as
     * the fill text, the second last as the outline and the third last as the shadow.
     */
    View targetView;
    SeekBarProgressHolder seekBarProgressHelper;
    private SeekBar seekBar;
    WordartColorListAdapter colorListAdapter;
    List<WordartBean.ColorBean> mColorList;
    private List<String> colors;
    /**
     * Current outline width in slider units, 0 to mMaxProgress; the stroke in pixels is this value
     * times the screen density.
     */
    float outlineSize;
    /**
     * Current outline color, not the text color; it is what saveOutline, the commit callback and
     * the confirm event use.
     */
    String fontColor;
    private BaseChildView mPositionView;
    private SubtitleView subtitleView;
    private final String TAG = "FragmentDialogFontOutline";

    private int mMinProgress = 0;
    /**
     * Slider maximum; starting widths above it are clamped to it when binding.
     */
    private int mMaxProgress = 10;
    private final int mGridColumns = 2;
    /**
     * Starting width and color read at bind time, which the cancel button restores; a width of -1
     * means no sticker value was read.
     */
    float defaultOutlineSize;
    String defaultOutlineColor;
    /**
     * Converts slider units to pixels, e.g. 5 units at density 3 give a 15-pixel stroke.
     */
    private float mDensity = ScreenUtil.getDensity(MediaApplication.getAppContext());
    /**
     * Shadow color, rebuilt at bind time from the item's shadow color and combined alpha.
     */
    private String fontShadowColor = "#feffffff";
    /**
     * Index of the selected color, or -1 while none is selected.
     */
    int locatePosition = -1;
    private SubtitleSticker subtitleSticker;
    private boolean position = true;
    private float fontShaddowWidth;
    boolean shouldActuallyApply = false;

    public static OutlineDialogFragment newInstance() {
        Bundle args = new Bundle();
        OutlineDialogFragment fragment = new OutlineDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Gives control back to the subtitle item, which initRecycleView switched off while the
        // dialog was open.
        if (subtitleView != null) {
            subtitleView.setControlActionFor(mPositionView, true);
        }
        if (getDismissListener() != null) {
            getDismissListener().onDismiss(getDialog());
        }

        // bindView clears selectable, so in that path saveOutline is skipped and only the commit
        // step runs.
        if (selectable) {
            saveOutline();
        }
        // Runs whatever selectable is, pushing the current width and color into the selected
        // stickers through OutlineCommitCallback.
        commitOutline();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (!fullScreen) {
            EditFragment.setSaveDraftVisible(false);
        }
        PlayerLayoutControler.getInstance().setPlayerProgressBarsState(false);
        // Must run before initRecycleView, which builds the adapter from mColorList.
        initColorData();
        rlTitle = (RelativeLayout) view.findViewById(R.id.rlTitle);
        title = (TextView) view.findViewById(R.id.title);
        rlContainer = (RelativeLayout) view.findViewById(R.id.rlContainer);
        rvColor = (RecyclerView) view.findViewById(R.id.rvColor);
        gvColor = (GridView) view.findViewById(R.id.gvColor);
        titleBarHelper = new TitleBarHolder(view);
        titleBarHelper.setTitle(ResourceUtil.getString(R.string.outline));
        seekBarProgressHelper = new SeekBarProgressHolder(view);
        seekBarProgressHelper.setTransparencyText(ResourceUtil.getString(R.string.thickness));
        seekBar = seekBarProgressHelper.getSeekBar();
        // A range of 0 to 10 matches the clamp in the bind methods.
        seekBar.setMax(mMaxProgress);
        initRecycleView();
        setCancelableOutside(true);
        titleBarHelper.getCancelButton().setOnClickListener(new OutlineApplyClickListener(this));
        titleBarHelper.getConfirmButton().setOnClickListener(new OutlineConfirmListener(this));

        // The width is truncated for the slider, e.g. 3.7 becomes 3 both on the slider and in
        // outlineSize; a negative start shows 0 and leaves outlineSize unchanged.
        if (defaultOutlineSize >= 0) {
            if (defaultOutlineSize > mMaxProgress) {
                defaultOutlineSize = mMaxProgress;
            }
            outlineSize = (int) defaultOutlineSize;
            seekBar.setProgress((int) outlineSize);
        } else {
            seekBar.setProgress(0);
        }
        seekBarProgressHelper.restoreProgress(seekBar.getProgress());
        // The list is matched case-insensitively; on a hit, the item is highlighted and scrolled
        // into view, and locatePosition is set, so a later tap does not reset the slider to 5.
        // With no hit, fontColor still takes the starting color but nothing is highlighted.
        if (!TextUtils.isEmpty(defaultOutlineColor)) {
            fontColor = defaultOutlineColor;
            for (int i = 0; i < mColorList.size(); i++) {
                String color = mColorList.get(i).getPrimaryColor();
                if (defaultOutlineColor.equalsIgnoreCase(color)) {
                    clearColorList();
                    mColorList.get(i).setSelected(true);
                    colorListAdapter.notifyDataSetChanged();
                    rvColor.scrollToPosition(i);
                    locatePosition = i;
                    break;
                }
            }
        }
        seekBarProgressHelper.setSeekBarOnChangeListener(new OutlineSeekListener(this));
        // setTitleVisible takes effect only if it is called before this point; hiding the title
        // pins the container to the top of its parent.
        if (!showTitle) {
            rlTitle.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlContainer.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rlContainer.setLayoutParams(lp);
        }
    }

    private boolean showTitle = true;

    public void setTitleVisible(boolean show) {
        this.showTitle = show;
    }

    /**
     * Cached text of font_color.json, static so every instance shares it after the first read.
     */
    private static String colorsJson = null;

    private void initColorData() {
        if (TextUtils.isEmpty(colorsJson)) {
            colorsJson = ResourceUtil.readAssetText("font_color.json");
        }
        try {
            // Each color string becomes one unselected ColorBean, in file order; a failed parse or
            // a null result leaves mColorList unset.
            FontColorBean bean = JsonUtils2.fromJson(colorsJson, FontColorBean.class);
            if (bean != null) {
                colors = bean.getFontColors();
                mColorList = new ArrayList<>();
                for (int i = 0; i < colors.size(); i++) {
                    WordartBean.ColorBean cb = new WordartBean.ColorBean();
                    cb.setPrimaryColor(colors.get(i));
                    mColorList.add(cb);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRecycleView() {
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvColor.setLayoutManager(layoutManager);
        colorListAdapter = new WordartColorListAdapter(mColorList);
        rvColor.setAdapter(colorListAdapter);
        colorListAdapter.setOnItemClickListener(new ColorSelectListener(this));
        // Switches off the subtitle item's control action while the dialog is open; onDestroy
        // switches it back on.
        if (subtitleView != null) {
            subtitleView.setControlActionFor(mPositionView, false);
        }
    }

    /**
     * Deselects every entry so at most one stays marked once the caller selects its own; it does
     * nothing before the list exists.
     */
    public void clearColorList() {
        if (mColorList != null) {
            for (WordartBean.ColorBean cb : mColorList) {
                cb.setSelected(false);
            }
        }
    }

    /**
     * Draws the outline at the given width on the second-last child, then gives the third-last
     * child the same stroke width plus a shadow layer, and records the width in outlineSize. Views
     * that fail isTextLayout are left alone, and outlineSize is not touched.
     */
    void applyOutlineSize(float size, View textView) {
        if (isTextLayout(textView)) {
            // Negative widths become 0, e.g. a starting width of -1.
            if (size < 0) {
                size = 0;
            }
            RelativeLayout rl = (RelativeLayout) textView;
            BaseSubtitleTextView subTv = (BaseSubtitleTextView) rl.getChildAt(rl.getChildCount() - 2);
            if (subTv == null) {
                return;
            }
            TextPaint pt = subTv.getPaint();
            pt.setAntiAlias(true);
            pt.setStyle(Paint.Style.FILL_AND_STROKE);
            // Pixel width is density times size, e.g. 4 units at density 2.5 give 10 pixels.
            pt.setStrokeWidth(ScreenUtil.getDensity(MediaApplication.getAppContext()) * size);
            // A width of 0 hides the outline view, and a later non-zero width shows it again.
            if (size == 0) {
                subTv.setVisibility(View.GONE);
            } else if (subTv.getVisibility() == View.GONE) {
                subTv.setVisibility(View.VISIBLE);
            }
            subTv.invalidate();
            outlineSize = size;
            subTv.setStrokeWidth(outlineSize);
            //描边的同时阴影也渲染
            subTv = (BaseSubtitleTextView) rl.getChildAt(rl.getChildCount() - 3);
            if (subTv == null) {
                return;
            }
            pt = subTv.getPaint();
            pt.setStyle(Paint.Style.FILL_AND_STROKE);
            pt.setStrokeWidth(size * mDensity);
            // The shadow text is first made fully transparent; only when the shadow width is 0
            // does it take fontShadowColor instead.
            subTv.setTextColor(Color.parseColor("#00FF0000"));
            if (fontShaddowWidth == 0.0f) {
                subTv.setTextColor(Color.parseColor(fontShadowColor));
            }
            subTv.invalidate();
            // The shadow is drawn on a software layer, with a radius of fontShaddowWidth times
            // density and no offset.
            subTv.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
            pt.setShadowLayer(fontShaddowWidth * mDensity, 0, 0, Color.parseColor(fontShadowColor));
        }
    }

    /**
     * Sets the outline view's text and stroke color and records it in fontColor; an empty color
     * falls back to the view's current stroke color, and if that is empty too, nothing changes.
     */
    void applyOutlineColor(String color, View textView) {
        if (isTextLayout(textView)) {
            RelativeLayout rl = (RelativeLayout) textView;
            BaseSubtitleTextView subTv = (BaseSubtitleTextView) rl.getChildAt(rl.getChildCount() - 2);
            if (subTv == null) {
                return;
            }
            try {
                if (TextUtils.isEmpty(color)) {
                    color = subTv.getStrokeColor();
                    if (TextUtils.isEmpty(color)) {
                        return;
                    }
                }
                // fontColor is set before parsing, so a string that Color.parseColor rejects is
                // still recorded while the view keeps its old color; the exception is caught and
                // printed.
                fontColor = color;
                subTv.setTextColor(Color.parseColor(fontColor));
                subTv.setStrokeColor(fontColor);
                //描边透明度与字体透明度保持一致
                subTv.setAlpha(getTextAlpha(textView));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取字体透明度
     */
    private float getTextAlpha(View view) {
        // Defaults to fully opaque when the view is missing or not a RelativeLayout, or when its
        // last child is null.
        float value = 1f;
        if (null != view && view instanceof RelativeLayout) {
            RelativeLayout rl = (RelativeLayout) view;
            BaseSubtitleTextView tv = (BaseSubtitleTextView) rl.getChildAt(rl.getChildCount() - 1);
            if (null != tv) {
                value = tv.getFillAlpha();
            }
        }
        return value;
    }

    /**
     * Accepts only a RelativeLayout with at least two children whose second-last child is a
     * TextView; the third-last child used for the shadow is not checked.
     */
    private boolean isTextLayout(View view) {
        if (view == null) {
            return false;
        }
        if (!(view instanceof RelativeLayout)) {
            return false;
        }
        RelativeLayout rl = (RelativeLayout) view;
        if (rl.getChildCount() < 2) {
            return false;
        }
        if (!(rl.getChildAt(rl.getChildCount() - 2) instanceof TextView)) {
            return false;
        }
        return true;
    }

    /**
     * True when the bound item's sticker is an XunfeiSubtitleSticker; changes then go to the
     * selected stickers through applyToSubtitle instead of straight to targetView.
     */
    boolean xunfeiSticker = false;

    /**
     * Records the item, the starting width and color, and the subtitle view, draws the starting
     * stroke, and builds fontShadowColor; onViewCreated reads these values later.
     */
    public void bindOutline(BaseChildView view, String defaultOutlineColor, float defaultOutlineSize, SubtitleView subtitleView) {
        if (view != null) {
            BaseSticker sticker = view.getBaseSticker();
            if (sticker != null && sticker instanceof XunfeiSubtitleSticker) {
                xunfeiSticker = true;
            } else {
                xunfeiSticker = false;
            }
        } else {
            xunfeiSticker = false;
        }
        // Widths above 10 are clamped, e.g. 12 becomes 10.
        if (defaultOutlineSize > mMaxProgress) {
            defaultOutlineSize = mMaxProgress;
        }
        mPositionView = view;
        // A null item leaves targetView as it was, so the preview stroke and shadow values below
        // come from the earlier target.
        if (view != null) {
            targetView = view.getViewContent();
        }
        this.subtitleView = subtitleView;
        this.defaultOutlineSize = defaultOutlineSize;
        this.defaultOutlineColor = defaultOutlineColor;
        applyPreviewStroke(defaultOutlineSize, targetView);
        float alpha = FontProjectionDialogFragment.getFontAlpha(targetView);
        float Shaddowalpha = FontProjectionDialogFragment.getShadowAlpha(targetView);
        String color = FontProjectionDialogFragment.getShadowColorHex(targetView);
        fontShaddowWidth = FontProjectionDialogFragment.getShadowWidth(targetView);
        // The combined alpha is shadow alpha times font alpha times 255, truncated, e.g. 0.5 and
        // 0.8 give 102 before hex conversion.
        String alphaHex = ColorUtils.toHexAlpha((int) (Shaddowalpha * alpha * 255));
        // An alpha of FF is written as FE, so the built shadow color never carries full alpha.
        if ("FF".equalsIgnoreCase(alphaHex)) {
            alphaHex = "FE";
        }
        // Drops the first character of the shadow color and puts a new # and the computed alpha in
        // front.
        if (!TextUtils.isEmpty(color)) {
            fontShadowColor = "#" + alphaHex + color.substring(1);
        }
    }

    /**
     * 样式生效
     */
    private void applyPreviewStroke(float defaultOutlineSize, View targetView) {
        //描边 显示
        if (targetView != null) {
            // The cast needs targetView to be a RelativeLayout whose first child is a
            // BaseSubtitleTextView; this uses the first child, while applyOutlineSize counts from
            // the end.
            RelativeLayout rl = (RelativeLayout) targetView;
            BaseSubtitleTextView textView = (BaseSubtitleTextView) rl.getChildAt(0);
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
                TextPaint paint = textView.getPaint();
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setStrokeWidth(defaultOutlineSize * mDensity);
                textView.invalidate();
            }
        }
    }

    /**
     * Logs the click, reads the outline color and width from a SubtitleSticker, and binds them to
     * the given dialog; other sticker types return without binding, and a null sticker binds with
     * no color and a width of -1.
     */
    public void openOutline(OutlineDialogFragment mCurrentOutlineDialogFragment, BaseChildView positionView, BaseSticker sticker, SubtitleView subtitleView) {
        StatisticsHelper.logEvent(MediaApplication.getAppContext(), "qhme_subtitle_outline_click");
        if (positionView != null && mCurrentOutlineDialogFragment != null) {
            String fontColor = null;
            float fontSize = -1;
            if (sticker != null) {
                if (!(sticker instanceof SubtitleSticker)) {
                    return;
                }
                // The sticker is kept on this instance, while the binding goes to
                // mCurrentOutlineDialogFragment.
                subtitleSticker = (SubtitleSticker) sticker;
                // If a getter throws, values already read are kept and the rest stay null and -1.
                try {
                    fontColor = ((SubtitleSticker) sticker).getFontOutlineColor();
                    fontSize = ((SubtitleSticker) sticker).getFontOutlineSize();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mCurrentOutlineDialogFragment.bindOutline(positionView, fontColor, fontSize, subtitleView);
        }
    }

    /**
     * Writes only to the SubtitleSticker kept by openOutline or bindView; a negative width skips
     * both writes.
     */
    private void saveOutline() {
        if (subtitleSticker != null) {
            if (outlineSize >= 0) {
                subtitleSticker.setFontOutlineSize(outlineSize);
                if (!TextUtils.isEmpty(fontColor)) {
                    subtitleSticker.setFontOutlineColor(fontColor);
                }
            }
        }
    }

    /**
     * Binds straight to a layout and sticker and applies the sticker's outline color and width to
     * the layout at once; the cast needs the sticker to be a SubtitleSticker.
     */
    public void bindView(BaseSubtitleRelativeView rl, BaseSticker sticker) {
        if (rl == null || sticker == null) return;
        // Turns off the saveOutline step in onDestroy for this path.
        selectable = false;
        String fontColor = null;
        float fontSize = -1;
        if (sticker != null) {
            subtitleSticker = (SubtitleSticker) sticker;
            try {
                fontColor = ((SubtitleSticker) sticker).getFontOutlineColor();
                fontSize = ((SubtitleSticker) sticker).getFontOutlineSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (fontSize > mMaxProgress) {
            fontSize = mMaxProgress;
        }
        targetView = rl;
        defaultOutlineSize = fontSize;
        defaultOutlineColor = fontColor;
        applyPreviewStroke(fontSize, targetView);
        float alpha = FontProjectionDialogFragment.getFontAlpha(rl);
        float Shaddowalpha = FontProjectionDialogFragment.getShadowAlpha(rl);
        String color = FontProjectionDialogFragment.getShadowColorHex(rl);
        fontShaddowWidth = FontProjectionDialogFragment.getShadowWidth(rl);
        String alphaHex = ColorUtils.toHexAlpha((int) (Shaddowalpha * alpha * 255));
        if ("FF".equalsIgnoreCase(alphaHex)) {
            alphaHex = "FE";
        }
        if (!TextUtils.isEmpty(color)) {
            fontShadowColor = "#" + alphaHex + color.substring(1);
        }
        if (!TextUtils.isEmpty(defaultOutlineColor)) {
            applyOutlineColor(defaultOutlineColor, rl);
        }
        // A width of -1, used when no sticker value was read, is drawn as 0.
        if (defaultOutlineSize >= 0) {
            applyOutlineSize(defaultOutlineSize, rl);
        } else {
            applyOutlineSize(0, rl);
        }
    }

    void previewOutlineSize(float size) {
        // Runs OutlineSizeCallback on the selected stickers in subtitleView, so each one's view
        // gets applyOutlineSize and outlineSize ends at this size.
        applyToSubtitle(subtitleView,selectedIds,new OutlineSizeCallback(this,size));
    }

    void previewOutlineColor(String color) {
        // Same route for color, through OutlineColorCallback, which also sets fontColor.
        applyToSubtitle(subtitleView,selectedIds,new OutlineColorCallback(this,color));
    }

    private void commitOutline() {
        applyToSubtitle(subtitleView,selectedIds,new OutlineCommitCallback(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_font_outline_layout;
    }

}
