/*
 * Shows the subtitle shadow panel, with a color strip, a transparency slider (0-100) and a feather
 * slider (0-10), and renders their combination as a text shadow on the child at getChildCount() -
 * 3 of the subtitle's RelativeLayout. A caller first supplies the target and initial color, alpha
 * and radius through applyChildStyle (via showForSticker) or initFromSticker. onViewCreated then
 * builds the views and seeds the sliders from those values. The listener classes in this package
 * read and write the package-private fields (alphaProgress, shadowRadius, shadowColor,
 * shadowValue) and call buildShadowColor, applyShadow or applyShadowStyle, or go through
 * applyToSubtitle for xunfeiSticker targets. onDestroy writes the final values back to the stored
 * SubtitleSticker and to the selected stickers.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 字幕阴影
 */
public class FontProjectionDialogFragment extends MaterialFragmentBase {
    /**
     * 透明度 最大值
     */
    static int maxProgress = 100;
    /**
     * 透明度 最小值
     */
    static int minProgress = 0;
    private final String TAG = "FragmentDialogFontProjection";

    private RecyclerView colorRecyclerView; // 颜色控件
    private GridView colorGridView;//全局 颜色

    private TextView transparencyLabel; // 透明度
    private TextView featherLabel; // 羽化
    /**
     * Matches the literal 3 in each getChildCount() - 3 lookup below: the text view that carries
     * the shadow sits three children from the end of the content layout.
     */
    private final int shadowChildOffset = 3;//距离最后一个字的偏移值
    SeekBar transparencySeekBar; // 透明度滑块
    SeekBar featherSeekBar; // 羽化滑块
    /**
     * The subtitle's content layout, set by applyChildStyle or initFromSticker; the shadow methods
     * and listeners draw on its children.
     */
    View viewContent;
    private RelativeLayout containerLayout;
    private RelativeLayout titleLayout;  //标题布局
    List<WordartBean.ColorBean> colorList; // 颜色列表
    WordartColorListAdapter colorAdapter;    // 颜色适配器
    /**
     * 当前透明度的进度
     */
    int alphaProgress;
    /**
     * 羽化值。取值范围0-10
     */
    float shadowRadius;
    /**
     * Last built shadow color string, in the form #AARRGGBB, from buildShadowColor; the slider
     * listeners pass it to applyShadowStyle or to the sticker callback.
     */
    String shadowValue;
    /**
     * 阴影颜色
     */
    String shadowColor;

    /**
     * Upper bound of the feather slider and of the radius accepted at start-up; a larger
     * initialRadius is clamped to it.
     */
    private int maxFeather = 10;
    /**
     * Written only by hexAlphaFromProgress.
     */
    private String alphaHex = "FF";

    /**
     * Display density, read once at construction; applyShadowStyle multiplies the radius by it to
     * get pixels.
     */
    private float density = ScreenUtil.getDensity(MediaApplication.getInstance());
    private SubtitleView.BaseChildView subtitleChild;
    private SubtitleView subtitleView;
    /**
     * Sticker whose stored projection values are read at the start and written back by
     * saveToSticker in onDestroy.
     */
    private SubtitleSticker subtitleSticker;
    private List<String> fontColors;
    /**
     * Values captured before the view exists. onViewCreated seeds the controls from them, and the
     * cancel listener reapplies them to undo changes.
     */
    String initialColor;
    float initialAlpha, initialRadius;
    /**
     * 是否显示标题栏
     */
    private boolean showTitle = true;
    /**
     * True when the edited child's sticker is a XunfeiSubtitleSticker. Such targets hide the
     * feather slider and receive changes through applyToSubtitle callbacks instead of direct view
     * edits.
     */
    boolean xunfeiSticker = false;

    /**
     * The argument bundle is empty; the target and initial values arrive later through
     * applyChildStyle or initFromSticker, which must run before onViewCreated reads them.
     */
    public static FontProjectionDialogFragment newInstance() {
        Bundle args = new Bundle();
        FontProjectionDialogFragment fragment = new FontProjectionDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Static, so the asset is read once and shared by every instance; loadFontColors refills it
     * only while it is empty.
     */
    private static String cachedFontColorJson; // assets/font_color.json 的内容


    @Override
    public void onDestroy() {
        // Teardown order: give control actions back to the subtitle child, notify the dismiss
        // listener, then persist. saveToSticker runs only while selectable is set, which
        // initFromSticker turns off. applyProjectionToSticker then pushes the same values to the
        // selected stickers through ProjectionStickerCallback.
        super.onDestroy();
        if (subtitleView != null)
            subtitleView.setControlActionFor(subtitleChild, true);
        if(getDismissListener() != null) {
            getDismissListener().onDismiss(getDialog());
        }
        if (selectable)
            saveToSticker();
        applyProjectionToSticker();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Outside full screen, the save-draft entry is hidden while this panel is up.
        if (!this.fullScreen) {
            EditFragment.setSaveDraftVisible(false);
        }
        PlayerLayoutControler.getInstance().setPlayerProgressBarsState(false);

        // Must come before setupColorList, which hands colorList to the adapter.
        loadFontColors();

        titleLayout = view.findViewById(R.id.rlTitle);
        // 颜色
        colorRecyclerView = view.findViewById(R.id.rvColor);
        colorGridView = view.findViewById(R.id.gvColor);
        // 工具包,内容布局
        containerLayout = view.findViewById(R.id.rlContainer);
        // 返回按钮和确定布局
        TitleBarHolder shadowPanel = new TitleBarHolder(view);
        shadowPanel.setTitle(ResourceUtil.getString(R.string.shadow));
        //透明度
        SeekBarProgressHolder transparencyPanel = new SeekBarProgressHolder(view.findViewById(R.id.llTransparency));
        transparencyPanel.setTransparencyText(ResourceUtil.getString(R.string.transparency));
        transparencyLabel = transparencyPanel.getPerText();
        transparencySeekBar = transparencyPanel.getSeekBar();
        //羽化
        SeekBarProgressHolder featherPanel = new SeekBarProgressHolder(view.findViewById(R.id.llFeather));
        featherPanel.setTransparencyText(ResourceUtil.getString(R.string.feather));
        featherLabel = featherPanel.getPerText();
        featherSeekBar = featherPanel.getSeekBar();
        // Slider positions are whole feather units, 0 to 10, and are used directly as the radius.
        featherSeekBar.setMax(maxFeather); // 滑块最大为10
        //科大讯飞的字幕没有羽化
        if (xunfeiSticker) {
            view.findViewById(R.id.llFeather).setVisibility(View.GONE);
        }

        //颜色
        setupColorList();

        this.setCancelableOutside(true);
        shadowPanel.getCancelButton().setOnClickListener(new ShadowPreviewClickListener(this));
        shadowPanel.getConfirmButton().setOnClickListener(new ShadowConfirmClickListener(this));

        // 根据传入参数设置默认选中值
        if (!TextUtils.isEmpty(initialColor)) {
            this.shadowColor = initialColor;
            // 遍历列表 选中相关颜色
            for (int i = 0; i < colorList.size(); i++) {
                String c = colorList.get(i).getPrimaryColor();
                if (initialColor.equalsIgnoreCase(c)) {
                    clearColorSelection();
                    colorList.get(i).setSelected(true);
                    colorAdapter.notifyDataSetChanged();
                    colorRecyclerView.scrollToPosition(i);
                    break;
                }
            }
        }
        // 透明度
        if (initialAlpha >= 0 && initialAlpha <= 1) {
            int progress = (int) (initialAlpha * (maxProgress - minProgress));
            transparencySeekBar.setProgress(progress);
            this.alphaProgress = progress;
        } else {
            transparencySeekBar.setProgress(0);
        }
        transparencyPanel.restoreProgress(transparencySeekBar.getProgress());

        // 羽化
        if (initialRadius >= 0) {
            if (initialRadius > maxFeather) {
                initialRadius = maxFeather;
            }
            featherSeekBar.setProgress((int) initialRadius);
            this.shadowRadius = initialRadius;
        } else {
            featherSeekBar.setProgress(0);
        }
        featherPanel.restoreProgress(featherSeekBar.getProgress());

        // 透明度
        transparencyPanel.setSeekBarOnChangeListener(new TransparencySeekListener(this));

        featherPanel.setSeekBarOnChangeListener(new FeatherSeekListener(this));

        // Without the title bar, the content is pinned to the top of its parent.
        if (!showTitle) {
            //不显示标题栏
            titleLayout.setVisibility(View.GONE);
            //content
            RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
            contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            containerLayout.setLayoutParams(contentLayoutParams);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_font_projection_layout;
    }
    /**
     * 标题栏（取消和确定组件）是否显示
     * true=显示
     * false=隐藏
     */
    public void setTitleVisible(boolean showTitle) {
        // Only read in onViewCreated, so this must be called before the view is created.
        this.showTitle = showTitle;
    }
    /**
     * 加载字幕颜色列表
     */
    private void loadFontColors() {
        // Parses the cached JSON into FontColorBean and wraps each color string in a ColorBean for
        // the adapter. A parse exception is logged and a null bean is ignored; in both cases
        // colorList keeps its previous value.
        if(TextUtils.isEmpty(cachedFontColorJson)) {
            cachedFontColorJson = ResourceUtil.readAssetText("font_color.json");
        }
        try {
            FontColorBean fontColor = JsonUtils2.fromJson(cachedFontColorJson, FontColorBean.class);
            if (fontColor != null) {
                this.fontColors = fontColor.getFontColors();
                colorList = new ArrayList<WordartBean.ColorBean>();
                for (int i = 0; i < fontColors.size(); i++) {
                    WordartBean.ColorBean colorBean = new WordartBean.ColorBean();
                    colorBean.setPrimaryColor(fontColors.get(i));
                    colorList.add(colorBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置颜色列表控件
     */
    private void setupColorList() {
        // Builds a horizontal color strip whose taps go to ShadowColorSelectListener. Control
        // actions on the subtitle child are switched off here and restored in onDestroy.
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getInstance());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        colorRecyclerView.setLayoutManager(layoutManager);
        colorAdapter = new WordartColorListAdapter(colorList);
        colorRecyclerView.setAdapter(colorAdapter);
        colorAdapter.setOnItemClickListener(new ShadowColorSelectListener(this));
        if (subtitleView != null)
            subtitleView.setControlActionFor(subtitleChild, false);
    }

    /**
     * 清除颜色选中状态
     */
    public void clearColorSelection() {
        // Only resets the flags; callers notify the adapter themselves.
        if (colorList != null) {
            for (WordartBean.ColorBean ce : colorList) {
                ce.setSelected(false);
            }
        }
    }


    /**
     * 获取字体透明度
     *
     * @param textContainer 存放字体的容器
     * @return 字体透明度
     */
    public static float getFontAlpha(View textContainer) {
        // The fill alpha comes from the last child, unlike the shadow getters, which read the
        // child three from the end. With no children the index is -1, getChildAt returns null, and
        // the default 1 is returned.
        float alpha = 1;
        if (textContainer != null && textContainer instanceof RelativeLayout) {
            int index = ((RelativeLayout) textContainer).getChildCount() - 1; // 索引
            BaseSubtitleTextView tv = (BaseSubtitleTextView) ((RelativeLayout) textContainer).getChildAt(index);
            if (tv != null) {
                alpha = tv.getFillAlpha();
            }
        }
        return alpha;
    }

    /**
     * 获取阴影透明度
     *
     * @param textContainer 存放字体的容器
     * @return 阴影透明度
     */
    public static float getShadowAlpha(View textContainer) {
        float alpha = 1;
        if (textContainer != null && textContainer instanceof RelativeLayout) {
            // With fewer than three children the index is negative, getChildAt returns null, and
            // the default is returned. A child that is not a BaseSubtitleTextView throws
            // ClassCastException.
            int index = ((RelativeLayout) textContainer).getChildCount() - 3; // 索引
            BaseSubtitleTextView tv = (BaseSubtitleTextView) ((RelativeLayout) textContainer).getChildAt(index);
            if (tv != null) {
                alpha = tv.getShadowAlpha();
            }
        }
        return alpha;
    }

    /**
     * 获取阴影颜色
     *
     * @param textContainer 存放字体的容器
     * @return 阴影颜色
     */
    public static String getShadowColorHex(View textContainer) {
        // Defaults to white when no text view is found at the index.
        String color = "#FFFFFF";
        if (textContainer != null && textContainer instanceof RelativeLayout) {
            int index = ((RelativeLayout) textContainer).getChildCount() - 3; // 索引
            BaseSubtitleTextView tv = (BaseSubtitleTextView) ((RelativeLayout) textContainer).getChildAt(index);
            if (tv != null) {
                color = tv.getShadowColorRGB();
            }
        }
        return color;
    }

    /**
     * 获取阴影宽度
     *
     * @param textContainer 存放字体的容器
     * @return 阴影宽度
     */
    public static float getShadowWidth(View textContainer) {
        // Unlike the other getters, a missing text view yields 0 here. A null or
        // non-RelativeLayout container still yields 1.
        float width = 1;
        if (textContainer != null && textContainer instanceof RelativeLayout) {
            int index = ((RelativeLayout) textContainer).getChildCount() - 3; // 索引
            BaseSubtitleTextView tv = (BaseSubtitleTextView) ((RelativeLayout) textContainer).getChildAt(index);
            if (tv != null) {
                width = tv.getShadowWidth();
            } else {
                width = 0;
            }
        }
        return width;
    }

    /**
     * Builds #AARRGGBB. The progress is clamped to 0-100, scaled to 0-255 and multiplied by the
     * font's fill alpha, and the color loses its leading #. For example, progress 50, fill alpha 1
     * and color #FF0000 give a = (int)(2.55 × 50) = 127, producing #7FFF0000 if toHex returns 7F.
     * A full-opacity FF becomes FE, and an empty color falls back to white.
     */
    String buildShadowColor(String shadowColor, int alphaProgress, View view) {
        if (alphaProgress < minProgress)
            alphaProgress = minProgress;
        if (alphaProgress > maxProgress)
            alphaProgress = maxProgress;
        int a = (int) ((255f / (maxProgress - minProgress)) * alphaProgress * getFontAlpha(view));
        String hex = ColorUtils.toHex(a);
        return "#" + ("FF".equalsIgnoreCase(hex) ? "FE" : hex) +
                (TextUtils.isEmpty(shadowColor) ? "#ffffff" : shadowColor).substring(1);
    }

    /**
     * 应用阴影
     *
     * @param radius 阴影羽化半径，取值范围0-10
     */
    void applyShadow(int alphaProgress, float radius, String shadowFontColor, View contentView) {
        // Silently skips views that are not a RelativeLayout with a TextView three children from
        // the end.
        if (!isValidShadowTarget(contentView)) return;
        if (radius < 0) radius = 0;
        int textIndex = ((RelativeLayout) contentView).getChildCount() - 3; // 索引
        BaseSubtitleTextView tv = (BaseSubtitleTextView) (((RelativeLayout) contentView).getChildAt(textIndex));
        // Out-of-range progress returns here, before anything changes; buildShadowColor clamps
        // instead.
        if (alphaProgress < minProgress || alphaProgress > maxProgress) return;
        int a = (int) ((255f / (maxProgress - minProgress)) * alphaProgress * getFontAlpha(contentView));
        String hex = ColorUtils.toHex(a);
        hex = "FF".equalsIgnoreCase(hex) ? "FE" : hex;
        String colorWithHex;
        try {
            // With no color given, the color already stored on the text view is reused and becomes
            // shadowColor. If that is empty too, nothing is drawn.
            if (TextUtils.isEmpty(shadowFontColor)) {
                // 阴影色为空 则用上一次的颜色值
                this.shadowColor = tv.getShadowColorRGB();
                if (TextUtils.isEmpty(this.shadowColor))
                    return;
                colorWithHex = "#" + hex + this.shadowColor.substring(1);
            } else {
                // 阴影色不空 则用当前的颜色值
                colorWithHex = "#" + hex + shadowFontColor.substring(1);
                // 记录当前的阴影色值
                this.shadowColor = shadowFontColor;
            }
            Float fontRadius = Float.valueOf(radius);
            // 设置阴影
            float fRadius = ScreenUtil.dpToPx(MediaApplication.getInstance(), fontRadius > 10 ? 10 : fontRadius);
            tv.setTextColor(Color.parseColor("#00FFFFFF")); // 先清除字体原色
            tv.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // 关闭硬件加速
            // At radius 0 the glyphs themselves take the shadow color, giving a solid recolor.
            // Otherwise the text stays transparent and only the blurred shadow layer shows.
            if (fRadius == 0) {
                tv.setTextColor(Color.parseColor(colorWithHex));
                tv.setShadowLayer(0, 0, 0, Color.parseColor(colorWithHex));
            } else {
                tv.setShadowLayer(fRadius, 0, 0, Color.parseColor(colorWithHex));
            }
            // The fields and the view's stored shadow data are written only after the shadow is
            // set. A malformed color makes Color.parseColor throw before then, and the exception
            // is only logged.
            this.shadowRadius = radius;
            this.alphaProgress = alphaProgress;
            tv.setShadowColorRGB(this.shadowColor);
            tv.setShadowWidth((int) this.shadowRadius);
            // Alpha is stored as a fraction, e.g. progress 40 → 0.4; the width is the radius
            // truncated to whole units.
            tv.setShadowAlpha(this.alphaProgress * 1f / (maxProgress - minProgress));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用阴影样式
     *
     * @param shadowRadius 阴影半径
     */
    final void applyShadowStyle(String shadowColor, int shadowRadius, View contentView) {
        // Unlike applyShadow, this takes a finished #AARRGGBB string (usually shadowValue) and
        // leaves alphaProgress as it is. The radius is not capped here and is converted with the
        // cached density rather than dpToPx.
        if(!isValidShadowTarget(contentView)) return;
        String colorWithHex;
        if (shadowRadius < 0) shadowRadius = 0;
        int textIndex = ((RelativeLayout) contentView).getChildCount() - 3; // 索引
        BaseSubtitleTextView tv = (BaseSubtitleTextView) (((RelativeLayout) contentView).getChildAt(textIndex));
        // 设置阴影
        try {
            colorWithHex = shadowColor;
            tv.setTextColor(Color.parseColor("#00FFFFFF")); // 先清除字体原色
            tv.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // 关闭硬件加速
            if (shadowRadius == 0) {
                tv.setTextColor(Color.parseColor(colorWithHex));
                tv.setShadowLayer(0, 0, 0, Color.parseColor(colorWithHex));
            } else {
                tv.setShadowLayer((shadowRadius) * density, 0, 0, Color.parseColor(colorWithHex));
            }
            this.shadowRadius = shadowRadius;
            // This stores the shadowColor field, not the parameter, so the view keeps the plain
            // color while the alpha is kept separately through setShadowAlpha.
            tv.setShadowColorRGB(this.shadowColor);
            tv.setShadowWidth((int) this.shadowRadius);
            tv.setShadowAlpha(this.alphaProgress * 1f / (maxProgress - minProgress));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否为有效的阴影目标
     */
    private boolean isValidShadowTarget(View contentView) {
        if (contentView == null) return false;
        if (!(contentView instanceof RelativeLayout)) return false;
        // Guards the count - 3 lookup, since fewer than three children would give a negative
        // index.
        if (((RelativeLayout) contentView).getChildCount() < 3) return false;
        int textIndex = ((RelativeLayout) contentView).getChildCount() - 3; // 索引
        View childView = ((RelativeLayout) contentView).getChildAt(textIndex);
        if(!(childView instanceof TextView)) return false;
        return true;
    }
    /**
     * 设置要编辑的字幕及初始阴影参数
     *
     * @param color    阴影颜色，含前缀#
     * @param alpha    阴影透明度
     * @param radius   阴影羽化半径
     * @param fontSize 描边尺寸
     */
    public void applyChildStyle(final SubtitleView.BaseChildView childView, String color, float alpha, float radius, float fontSize,
                                SubtitleView subtitleView) {
        // The sticker type decides xunfeiSticker, which onViewCreated and the listeners use to
        // choose between direct view edits and applyToSubtitle.
        if (childView != null) {
            BaseSticker sticker = childView.getBaseSticker();
            if (sticker != null && sticker instanceof XunfeiSubtitleSticker) {
                this.xunfeiSticker = true;
            } else {
                this.xunfeiSticker = false;
            }
        } else {
            this.xunfeiSticker = false;
        }
        this.subtitleChild = childView;
        this.subtitleView = subtitleView;
        // The shadow itself is not applied here; only the outline stroke on the text paint is set
        // below.
        this.viewContent = childView.getViewContent();
        this.initialColor = color;
        this.initialAlpha = alpha;
        this.initialRadius = radius;
        if (viewContent != null) {
            int textIndex = ((RelativeLayout) this.viewContent).getChildCount() - 3; // 索引
            BaseSubtitleTextView tv = (BaseSubtitleTextView) (((RelativeLayout) this.viewContent).getChildAt(textIndex)); // 字幕文字
            if (tv != null) {
                // 设置描边尺寸 dp转px
                TextPaint paint = tv.getPaint();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL_AND_STROKE); // 设置画笔为描边！！
                // The outline size is in dp, so 2 at density 3 gives a 6 px stroke;
                // FILL_AND_STROKE thickens the glyphs by that stroke.
                paint.setStrokeWidth(fontSize * ScreenUtil.getDensity(MediaApplication.getInstance())); // 描边尺寸
                tv.invalidate(); // 刷新字体
            }
        }
    }

    // 根据进度获取十六进制透明度
    private String hexAlphaFromProgress(int alphaSeekBarProgress) {
        // Gives an empty string for progress outside 0-100. For example, 100 → 255 → ff → FE, and
        // 5 → 12 → c, since toHexString adds no leading zero.
        if (alphaSeekBarProgress < minProgress || alphaSeekBarProgress > maxProgress) return "";
        alphaHex = Integer.toHexString((int) ((255f / (maxProgress - minProgress)) * alphaSeekBarProgress));
        alphaHex = "FF".equalsIgnoreCase(alphaHex) ? "FE" : alphaHex;
        return alphaHex;
    }

    /**
     * Reads the stored shadow values from a SubtitleSticker and hands them to
     * fragment.applyChildStyle; the sticker itself is kept on this instance for saveToSticker. Any
     * other non-null sticker type returns without configuring fragment. A null sticker passes null
     * and -1 values, which onViewCreated treats as unset.
     */
    public void showForSticker(FontProjectionDialogFragment fragment, SubtitleView.BaseChildView childView, BaseSticker sticker, SubtitleView subtitleView) {
        StatisticsHelper.logEvent(MediaApplication.getInstance(), "qhme_subtitle_shadow_click");
        if (childView == null || fragment == null) {
            return;
        }
        String shadowColor = null;
        float alpha = -1;
        float radius = -1;
        float outlineSize = -1;
        if (sticker != null) {
            if (sticker instanceof SubtitleSticker) {
                subtitleSticker = (SubtitleSticker) sticker;
                try {
                    shadowColor = ((SubtitleSticker) sticker).getFontProjectionColor();
                    alpha = ((SubtitleSticker) sticker).getFontProjectionAlpha();
                    radius = ((SubtitleSticker) sticker).getFontProjectionWidth();
                    outlineSize = ((SubtitleSticker) sticker).getFontOutlineSize();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                return;
            }
        }
        fragment.applyChildStyle(childView, shadowColor, alpha, radius, outlineSize, subtitleView);
    }

    private void saveToSticker() {
        // Nothing is written unless a shadow color is set. The alpha is progress over 100, and the
        // radius is written as it is.
        if (subtitleSticker != null) {
            float alpha = this.alphaProgress * 1f / (maxProgress - minProgress);
            if (!TextUtils.isEmpty(shadowColor)) {
                subtitleSticker.setFontProjectionColor(this.shadowColor);
                if (alpha >= 0 && alpha <= 1) {
                    subtitleSticker.setFontProjectionAlpha(alpha);
                }
                if (shadowRadius >= 0) {
                    subtitleSticker.setFontProjectionWidth(shadowRadius);
                }
            }
        }
    }

    public void initFromSticker(BaseSubtitleRelativeView relativeView, BaseSticker sticker) {
        // Prepares an instance that renders right away. Clearing selectable makes onDestroy skip
        // saveToSticker. A non-null sticker must be a SubtitleSticker, because it is cast without
        // a check.
        this.selectable = false;
        String shadowColor = null;
        float alpha = -1;
        float radius = -1;
        float outlineSize = -1;
        if (sticker != null) {
            subtitleSticker = (SubtitleSticker) sticker;
            try {
                shadowColor = ((SubtitleSticker) sticker).getFontProjectionColor();
                alpha = ((SubtitleSticker) sticker).getFontProjectionAlpha();
                radius = ((SubtitleSticker) sticker).getFontProjectionWidth();
                outlineSize = ((SubtitleSticker) sticker).getFontOutlineSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.viewContent = relativeView;
        this.initialColor = shadowColor;
        this.initialAlpha = alpha;
        this.initialRadius = radius;
        // 描边尺寸
        if (relativeView != null) {
            int textIndex = relativeView.getChildCount() - 3; // 索引
            BaseSubtitleTextView tv = (BaseSubtitleTextView) (relativeView.getChildAt(textIndex)); // 字幕文字
            if (tv != null) {
                // 设置描边尺寸 dp转px
                TextPaint paint = tv.getPaint();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL_AND_STROKE); // 设置画笔为描边！！
                paint.setStrokeWidth(outlineSize * ScreenUtil.getDensity(MediaApplication.getInstance())); // 描边尺寸
                tv.invalidate(); // 刷新字体
            }
        }
        // Missing values fall back to white, alpha 0 and radius 0. For example, alpha 0.5 and
        // radius 3 lead to applyShadow(50, 3, color, relativeView).
        if (TextUtils.isEmpty(this.initialColor)) {
            this.initialColor = "#ffffff";
        }
        if (this.initialAlpha < 0 || this.initialAlpha > 1) {
            this.initialAlpha = 0;
        }
        if (this.initialRadius < 0) {
            this.initialRadius = 0;
        }

        if (!TextUtils.isEmpty(this.initialColor) && this.initialAlpha >= 0 && this.initialAlpha <= 1) {
            int progress = (int) (this.initialAlpha * (maxProgress - minProgress));
            applyShadow(progress, this.initialRadius, this.initialColor, relativeView);
        }
    }

    void applyShadowToSticker(String shadowValue, int progress) {
        // Passes the built color and radius to applyToSubtitle for subtitleView and selectedIds;
        // ShadowStickerCallback then calls applyShadowStyle on each view it receives.
        applyToSubtitle(subtitleView, selectedIds, new ShadowStickerCallback(this, shadowValue, progress));
    }

    private void applyProjectionToSticker() {
        // Runs from onDestroy, so the final color, alpha and radius are written into each
        // XunfeiSubtitleSticker reached through applyToSubtitle.
        applyToSubtitle(subtitleView, selectedIds, new ProjectionStickerCallback(this));
    }
}
