package com.media.editor.fragment;

import androidx.fragment.app.FragmentManager;

import com.media.editor.Course.CourseLogger;
import com.media.editor.material.bean.SubtitleOperateStyleEnum;
import com.media.editor.material.fragment.FontColorFragment;
import com.media.editor.material.fragment.FontProjectionDialogFragment;
import com.media.editor.material.fragment.FragmentDialogFontTypeface;
import com.media.editor.material.fragment.FragmentSubtitleClassify;
import com.media.editor.material.fragment.OutlineDialogFragment;
import com.media.editor.pop.subpop.StickerTextEditPop;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.SubtitleView;

/**
 * The edit page's handler of the subtitle text pop (StickerTextEditPop): each button works on the
 * page's current sticker (as material/helper/SubtitleEditPopListener does for the sticker helper).
 */
class StickerTextListener implements StickerTextEditPop.StickerEditCallback {
    final EditFragment fragment;

    StickerTextListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    private SubtitleSticker currentSubtitle() {
        BaseSticker sticker = fragment.currentSticker;
        return sticker instanceof SubtitleSticker ? (SubtitleSticker) sticker : null;
    }

    private SubtitleView.BaseChildView currentView() {
        return fragment.subtitleView == null ? null : fragment.subtitleView.getCurImageView();
    }

    @Override
    public void onEdit() {
        SubtitleSticker sticker = currentSubtitle();
        SubtitleView.BaseChildView view = currentView();
        if (sticker == null || view == null) {
            return;
        }
        fragment.showSubtitleEditPop(view, sticker);
    }

    @Override
    public void onStyle() {
        SubtitleSticker sticker = currentSubtitle();
        if (sticker == null) {
            return;
        }
        // The classify panel edits a copy in MODIFY mode, so the panel's changes reach the sticker
        // on screen only when confirmed.
        if (fragment.subtitleClassifyFragment != null) {
            fragment.subtitleClassifyFragment.setOperateStyle(SubtitleOperateStyleEnum.MODIFY);
            fragment.subtitleClassifyFragment.setEditingSticker((SubtitleSticker) sticker.copy());
            fragment.subtitleClassifyFragment.setSubtitleId(sticker.getIndex());
        }
        fragment.showSubtitleMaterial();
        PlayerLayoutControler.getInstance().pause();
    }

    @Override
    public void onExtraAction() {
        // The text pop's extra button opens the same style panel.
        onStyle();
    }

    @Override
    public void onDelete() {
        fragment.deleteSticker();
    }

    @Override
    public void onCopy() {
        if (fragment.currentSticker != null) {
            fragment.insertSticker(fragment.currentSticker);
        }
    }

    @Override
    public void onTypeface() {
        SubtitleView.BaseChildView view = currentView();
        FragmentManager manager = fragment.getChildFragmentManager();
        if (view == null || fragment.currentSticker == null
                || manager.findFragmentByTag("FragmentDialogFontTypeface") != null) {
            return;
        }
        FragmentDialogFontTypeface dialog = FragmentDialogFontTypeface.newInstance();
        dialog.applyTypefaceFromSticker(dialog, view, fragment.currentSticker, fragment.subtitleView);
        dialog.show(manager, "FragmentDialogFontTypeface");
    }

    @Override
    public void onColor() {
        SubtitleView.BaseChildView view = currentView();
        FragmentManager manager = fragment.getChildFragmentManager();
        if (view == null || fragment.currentSticker == null
                || manager.findFragmentByTag("FragmentDialogFontColor") != null) {
            return;
        }
        FontColorFragment dialog = FontColorFragment.newInstance();
        dialog.openFromSticker(dialog, view, fragment.currentSticker, fragment.subtitleView);
        dialog.show(manager, "FragmentDialogFontColor");
    }

    @Override
    public void onOutline() {
        SubtitleView.BaseChildView view = currentView();
        FragmentManager manager = fragment.getChildFragmentManager();
        if (view == null || fragment.currentSticker == null
                || manager.findFragmentByTag("FragmentDialogFontOutline") != null) {
            return;
        }
        OutlineDialogFragment dialog = OutlineDialogFragment.newInstance();
        dialog.openOutline(dialog, view, fragment.currentSticker, fragment.subtitleView);
        dialog.show(manager, "FragmentDialogFontOutline");
    }

    @Override
    public void onProjection() {
        SubtitleView.BaseChildView view = currentView();
        FragmentManager manager = fragment.getChildFragmentManager();
        if (view == null || fragment.currentSticker == null
                || manager.findFragmentByTag("FragmentDialogFontProjection") != null) {
            return;
        }
        FontProjectionDialogFragment dialog = FontProjectionDialogFragment.newInstance();
        dialog.showForSticker(dialog, view, fragment.currentSticker, fragment.subtitleView);
        dialog.show(manager, "FragmentDialogFontProjection");
    }

    @Override
    public void onEffect() {
        // The animation dialog (FragmentAnimaDialog) works on the current sticker, subtitles included.
        fragment.pipEditListener.onAnimation();
    }

    @Override
    public void onArtStyle() {
        onStyle();
    }

    @Override
    public void onBackground() {
        onStyle();
    }

    @Override
    public void onTts() {
        SubtitleSticker sticker = currentSubtitle();
        if (sticker == null) {
            return;
        }
        // The speech is written to a file first; SaveDoneRunnable then calls addSubtitleAsTts.
        boolean started = new TtsSaveHelper(fragment).save(sticker.getText());
        CourseLogger.log("wjw02", "Fragment_Edit--tts--from text pop->" + started);
    }
}
