/*
 * StickerCallback used by modifySubtitles. For each selected Xunfei sticker it appends a new bean
 * to a list owned by the caller, combining the template's font and json paths with the sticker's
 * own text, times and media id.
 */
package com.media.editor.material.helper;

import android.view.View;

import com.media.editor.material.bean.XunFeiSubtitleBean;
import com.media.editor.material.callback.StickerCallback;
import com.media.editor.video.data.XunfeiSubtitleSticker;

import java.util.ArrayList;

class StickerCollector implements StickerCallback {
    final BatchSubtitleHelper helper;
    final String fontTypefacePath;
    final String jsonFilePath;
    /**
     * The caller's own list, so it grows during the walk and the caller reads the beans from it
     * afterwards.
     */
    final ArrayList resultList;

    StickerCollector(BatchSubtitleHelper batchSubtitleHelper, String fontTypefacePath, String jsonFilePath, ArrayList resultList) {
        this.helper = batchSubtitleHelper;
        this.fontTypefacePath = fontTypefacePath;
        this.jsonFilePath = jsonFilePath;
        this.resultList = resultList;
    }

    /**
     * Always enabled, so applyTypefaceToStickers never stops early because of this callback.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onApply(View view, XunfeiSubtitleSticker sticker) {
        XunFeiSubtitleBean bean = new XunFeiSubtitleBean();
        bean.setText(sticker.getText());
        bean.setFontTypefacePath(this.fontTypefacePath);
        bean.setJsonFilePath(this.jsonFilePath);
        bean.setBeginTime(sticker.getStartTime());
        bean.setEndTime(sticker.getEndTime());
        bean.lStartTimeInClip = sticker.lStartTimeInClip;
        bean.lEndTimeInClip = sticker.lEndTimeInClip;
        bean.strMediaId = sticker.mStrMediaId;
        // Keeping the old index lets PostStickerMapTask pair each replaced sticker's id with the
        // id of the sticker created from this bean.
        bean.oldStickerId = sticker.getIndex();
        this.resultList.add(bean);
    }
}
