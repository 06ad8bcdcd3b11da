package com.media.editor.material.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.video.StickerController;
import com.media.editor.material.RecyclerViewNoBugLinearLayoutManager;
import com.media.editor.material.adpter.WordartColorListAdapter;
import com.media.editor.material.bean.FontColorBean;
import com.media.editor.material.bean.WordartBean;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.material.view.BaseSubtitleTextView;
import com.media.editor.util.JsonUtils2;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.widget.SeekBarLayoutView;

import java.util.ArrayList;
import java.util.List;

import common.ThreadUtils2;

/**
 * The subtitle background ("bubble") panel: a colour list (the first entry is "no background"),
 * the background's opacity (0-100) and its corner radius. Changes show at once on the
 * subtitle's background layer; confirm stores them in the sticker.
 */
public class BubbleEditFragment extends BaseSubtitleDialogFragment {

    /** The colour value that means the subtitle has no background. */
    public static final String NO_BACKGROUND_COLOR = "none";
    private static final int MAX_RADIUS = 30;

    SeekBarLayoutView primarySeekBar;
    SeekBarLayoutView secondarySeekBar;
    String backgroundColor = NO_BACKGROUND_COLOR;
    /** Opacity in percent. */
    int backgroundAlpha = 100;
    int backgroundRadius = 0;
    int primaryProgress = 100;
    SubtitleSticker currentSticker;

    private SubtitleView subtitleView;
    private SubtitleView.BaseChildView childView;
    private View viewContent;
    private RecyclerView colorList;
    private WordartColorListAdapter colorAdapter;
    private List<WordartBean.ColorBean> colors = new ArrayList<>();
    private boolean titleVisible = true;

    public static BubbleEditFragment newInstance() {
        BubbleEditFragment fragment = new BubbleEditFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bubble_edit;
    }

    /** Edits the background of the given subtitle view and sticker. */
    public void bindTarget(BubbleEditFragment fragment, SubtitleView.BaseChildView childView, BaseSticker sticker, SubtitleView subtitleView) {
        this.childView = childView;
        this.subtitleView = subtitleView;
        this.viewContent = childView == null ? null : childView.getViewContent();
        readSticker(sticker);
    }

    public void bindFromSticker(BubbleEditFragment fragment, SubtitleView.BaseChildView childView, BaseSticker sticker, SubtitleView subtitleView) {
        bindTarget(fragment, childView, sticker, subtitleView);
    }

    /** Draws the sticker's saved background on a rebuilt subtitle view. */
    public void applyStickerStyle(BaseSubtitleRelativeView view, SubtitleSticker sticker) {
        if (view == null || sticker == null) {
            return;
        }
        int alpha = Math.round(Math.max(0f, Math.min(1f, sticker.backgroundAlpha)) * 100);
        applyBackground(view, sticker.backgroundColor, alpha, sticker.backgroundRadius);
    }

    private void readSticker(BaseSticker sticker) {
        currentSticker = sticker instanceof SubtitleSticker ? (SubtitleSticker) sticker : null;
        if (currentSticker != null) {
            backgroundColor = TextUtils.isEmpty(currentSticker.backgroundColor) ? NO_BACKGROUND_COLOR : currentSticker.backgroundColor;
            backgroundAlpha = Math.round(Math.max(0f, Math.min(1f, currentSticker.backgroundAlpha)) * 100);
            backgroundRadius = currentSticker.backgroundRadius;
            primaryProgress = backgroundAlpha;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadColors();
        View container = view.findViewById(R.id.rlContainer);
        if (!TextUtils.isEmpty(styleName)) {
            container.setBackgroundColor(Color.parseColor(styleName));
        }
        if (paddingPx > 0) {
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            lp.height = paddingPx;
            container.setLayoutParams(lp);
        }
        TitleBarHolder titleBar = new TitleBarHolder(view);
        titleBar.setTitle(ResourceUtil.getString(R.string.background));
        titleBar.getCancelButton().setOnClickListener(new NoOpClickListener(this));
        titleBar.getConfirmButton().setOnClickListener(new SubtitleBackgroundClickListener(this));
        view.findViewById(R.id.rlTitle).setVisibility(titleVisible ? View.VISIBLE : View.GONE);

        colorList = view.findViewById(R.id.rvColor);
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        colorList.setLayoutManager(manager);
        colorAdapter = new WordartColorListAdapter(colors);
        colorList.setAdapter(colorAdapter);
        colorAdapter.setOnItemClickListener(new WordartColorListAdapter.WordartColorListListener() {
            @Override
            public void onItemClick(int position) {
                onColorClick(position);
            }
        });

        primarySeekBar = view.findViewById(R.id.seekBarTransparency);
        primarySeekBar.setTitle(ResourceUtil.getString(R.string.transparency), 16);
        primarySeekBar.setSeekBarMax(100);
        secondarySeekBar = view.findViewById(R.id.seekBarRadius);
        secondarySeekBar.setTitle(ResourceUtil.getString(R.string.round), 16);
        secondarySeekBar.setSeekBarMax(MAX_RADIUS);
        primarySeekBar.setSeekBarListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    backgroundAlpha = progress;
                    primaryProgress = progress;
                    preview();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        secondarySeekBar.setSeekBarListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    backgroundRadius = progress;
                    preview();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        showState();
    }

    /** Marks the sticker's colour in the list and sets the sliders (disabled without a background). */
    private void showState() {
        int index = 0;
        for (int i = 0; i < colors.size(); i++) {
            colors.get(i).setSelected(false);
            if (backgroundColor != null && backgroundColor.equalsIgnoreCase(colors.get(i).getPrimaryColor())) {
                index = i;
            }
        }
        if (!colors.isEmpty()) {
            colors.get(index).setSelected(true);
        }
        colorAdapter.notifyDataSetChanged();
        boolean hasBackground = !NO_BACKGROUND_COLOR.equals(backgroundColor);
        primarySeekBar.setSeekBarEnable(hasBackground);
        secondarySeekBar.setSeekBarEnable(hasBackground);
        if (hasBackground) {
            ThreadUtils2.post(new SyncPrimarySeekBarRunnable(this));
            secondarySeekBar.setSeekBarProgress(backgroundRadius);
        } else {
            ThreadUtils2.post(new ClearPrimarySeekBarRunnable(this));
            ThreadUtils2.post(new ResetSecondarySeekBarRunnable(this));
        }
    }

    private void loadColors() {
        colors.clear();
        WordartBean.ColorBean none = new WordartBean.ColorBean();
        none.setPrimaryColor(NO_BACKGROUND_COLOR);
        colors.add(none);
        try {
            FontColorBean bean = JsonUtils2.fromJson(ResourceUtil.readAsset("font_color.json"), FontColorBean.class);
            if (bean != null && bean.getFontColors() != null) {
                for (String color : bean.getFontColors()) {
                    WordartBean.ColorBean item = new WordartBean.ColorBean();
                    item.setPrimaryColor(color);
                    colors.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onColorClick(int position) {
        if (position < 0 || position >= colors.size()) {
            return;
        }
        applyStickerAtPosition(position, viewContent, null);
        showState();
        preview();
    }

    /** Applies the colour with the given name to the given subtitle and sticker. */
    void applyStickerByName(String name, View view, XunfeiSubtitleSticker sticker) {
        backgroundColor = TextUtils.isEmpty(name) ? NO_BACKGROUND_COLOR : name;
        applyBackground(view, backgroundColor, backgroundAlpha, backgroundRadius);
        if (sticker != null) {
            sticker.backgroundColor = backgroundColor;
            sticker.backgroundAlpha = backgroundAlpha / 100f;
            sticker.backgroundRadius = backgroundRadius;
        }
    }

    /** Applies the colour at a list position. */
    void applyStickerAtPosition(int position, View view, XunfeiSubtitleSticker sticker) {
        if (position < 0 || position >= colors.size()) {
            return;
        }
        applyStickerByName(colors.get(position).getPrimaryColor(), view, sticker);
    }

    /** Selects the colour at a list position and applies it. */
    void selectStickerAtPosition(int position, View view, XunfeiSubtitleSticker sticker) {
        for (int i = 0; i < colors.size(); i++) {
            colors.get(i).setSelected(i == position);
        }
        if (colorAdapter != null) {
            colorAdapter.notifyDataSetChanged();
        }
        applyStickerAtPosition(position, view, sticker);
    }

    private void preview() {
        applyBackground(viewContent, backgroundColor, backgroundAlpha, backgroundRadius);
        if (currentSticker != null) {
            currentSticker.backgroundColor = backgroundColor;
            currentSticker.backgroundAlpha = backgroundAlpha / 100f;
            currentSticker.backgroundRadius = backgroundRadius;
            StickerController.getInstance().updateStickerNoSave(currentSticker, false);
        }
    }

    /** Paints (or clears) the background layer of a subtitle view. */
    static void applyBackground(View view, String color, int alphaPercent, int radius) {
        if (!(view instanceof RelativeLayout) || ((RelativeLayout) view).getChildCount() == 0) {
            return;
        }
        View layer = ((RelativeLayout) view).getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_BACKGROUND.layer);
        if (TextUtils.isEmpty(color) || NO_BACKGROUND_COLOR.equals(color)) {
            layer.setBackground(null);
            return;
        }
        try {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor(color));
            drawable.setAlpha(Math.round(255 * Math.max(0, Math.min(100, alphaPercent)) / 100f));
            drawable.setCornerRadius(radius * view.getResources().getDisplayMetrics().density);
            layer.setBackground(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
