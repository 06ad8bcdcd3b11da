/*
 * Places subtitle stickers on a RecordSubtitleView. start wires three helpers with this object as
 * their callback and loads the given subtitle style. subtitleTVSuccess passes a rendered bitmap to
 * the sticker helper, and a PREVIEW_CONFIRM or PREVIEW_CONFIRM_MODIFY subtitle status adds the
 * sticker to the view. playSequence loads a list of prepared stickers one at a time through
 * SubtitleSequenceTask, 500 ms apart, and passes the finish callback with the last one. start must
 * run before updateSubtitle and the callbacks, because they use the helpers and the view that
 * start sets.
 */
package com.media.editor.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.bean.MaterialCompoundStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.StickerBean;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.callback.MaterialSource;
import com.media.editor.material.callback.SubtitleListener;
import com.media.editor.material.helper.SubtitleBitmapGenerator;
import com.media.editor.material.helper.SubtitleStickerHelper2;
import com.media.editor.material.helper.SubtitleViewHelper;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.video.data.BaseSticker;

import java.util.List;

public class RecordSubtitleManager implements MaterialSource, SubtitleListener {
    private SubtitleBean subtitle;
    private RecordSubtitleView subtitleView;
    List<RecordSubtitleStickerNew> subtitles;
    private SubtitleStickerHelper2 stickerHelper;
    private SubtitleViewHelper compoundHelper;

    private SubtitleBitmapGenerator subtitleHelper;
    /**
     * Passed to the view with every confirmed sticker; it is set only by start.
     */
    private boolean keepOpen = false;

    public RecordSubtitleManager() {
    }

    /**
     * The helpers get their callbacks before the subtitle is loaded, so any callback the load
     * triggers finds them already wired.
     */
    public void start(Context context, RecordSubtitleView subtitleView, SubtitleBean subtitle, boolean keepOpen) {
        this.subtitleView = subtitleView;
        this.subtitle = subtitle;

        stickerHelper = new SubtitleStickerHelper2();
        subtitleHelper = new SubtitleBitmapGenerator();
        subtitleHelper.setCallback(this);
        compoundHelper = new SubtitleViewHelper();
        compoundHelper.setListener(this);
        stickerHelper.setMaterialListener(this);
        this.subtitleView.reset();

        // With a null subtitle the helpers are ready but nothing is loaded.
        if (this.subtitle != null) {
            this.subtitle.isAISubtitle = true;
            stickerHelper.setSubtitleBean(this.subtitle);
            RecordSubtitleManager.this.compoundHelper.loadSubtitle(context, this.subtitle);
        }
        this.keepOpen = keepOpen;
    }

    /**
     * Swaps the style without rebuilding the helpers; the view is reset even when the new subtitle
     * is null.
     */
    public void updateSubtitle(Context context, SubtitleBean subtitle) {
        this.subtitleView.reset();
        this.subtitle = subtitle;
        if (this.subtitle != null) {
            this.subtitle.isAISubtitle = true;
            this.stickerHelper.setSubtitleBean(this.subtitle);
            this.compoundHelper.loadSubtitle(context, this.subtitle);
        }
    }

    /**
     * Run with the last sticker of the current sequence; each playSequence call replaces it.
     */
    Runnable onFinished;

    /**
     * Resets currentIndex to 0 and starts stepping. SubtitleSequenceTask reads this same list on
     * each step, so the list must not change while playback runs.
     */
    public void playSequence(List<RecordSubtitleStickerNew> subtitles, Runnable onFinished) {
        this.subtitles = subtitles;
        currentIndex = 0;
        this.onFinished = onFinished;
        // new Handler() binds to the calling thread's Looper, so playSequence must be called on a
        // thread that has one. The first step runs on a later pass, not inline.
        new Handler().post(stepTask);
        // The event is logged only for a non-empty list and only when isOverSea is false.
        if (!subtitles.isEmpty() && !MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_aisubtitle_edit_finish");
        }
    }

    int currentIndex = 0;
    /**
     * One task instance serves every step; it reads and advances currentIndex.
     */
    Runnable stepTask = new SubtitleSequenceTask(this);

    /**
     * Loads one prepared sticker into the view and passes onReady through; SubtitleSequenceTask
     * supplies it only for the last sticker.
     */
    public void editSubtitle(RecordSubtitleStickerNew sticker, Runnable onReady) {
        this.subtitleView.loadSticker(sticker, true, onReady);
    }

    @Override
    public void onStickerAction(MaterialTypeEnum type, BaseSticker sticker, MaterialCompoundStatus status) {
        // Forwards with cancel set to true, but onStickerStatusChanged does not read that flag.
        onStickerStatusChanged(type, sticker, status, true);
    }

    @Override
    public void onStickerStatusChanged(MaterialTypeEnum type, BaseSticker sticker, MaterialCompoundStatus status, boolean cancel) {
        // Only subtitle confirmations reach the view, and both confirm statuses add the sticker in
        // the same way; every other type or status is ignored.
        if (type == MaterialTypeEnum.SUBTITLE) {
            switch (status) {
                case PREVIEW_CONFIRM:
                    subtitleView.addSticker(sticker, keepOpen);
                    break;
                case PREVIEW_CONFIRM_MODIFY:
                    subtitleView.addSticker(sticker, keepOpen);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onMaterialDeleted(MaterialTypeEnum type, int action, MaterialCompoundStatus status, boolean cancel) {

    }

    @Override
    public void onMaterialCancelled(MaterialTypeEnum type, MaterialCompoundStatus status) {

    }

    @Override
    public void onStickerMaterialConfirmed(MaterialTypeEnum type, MaterialCompoundStatus status, StickerBean sticker) {

    }

    @Override
    public void onStickerTextUpdated(String content) {

    }

    @Override
    public void onSubtitleConfirmed(MaterialTypeEnum type, MaterialCompoundStatus status) {

    }

    @Override
    public void subtitleTVSuccess(String bmpPath, String jsonPath, Bitmap thumb, float x, BaseSubtitleRelativeView view, SubtitleBean subtitle) {
        // Passes the rendered bitmap path, json path, thumbnail, x position, source view and
        // subtitle to the sticker helper, with fixed values 0 and 3000 for the two long arguments
        // and zero or false for the rest.
        this.stickerHelper.updateSubtitleSticker(bmpPath, jsonPath, thumb, x, 0L, 3000L, 0, 0, 0.0f, false, view, subtitle);
    }

    @Override
    public void subtitleTVFail(String content) {

    }
}
