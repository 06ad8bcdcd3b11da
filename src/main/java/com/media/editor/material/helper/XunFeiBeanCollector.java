/*
 * Acts as a sticker callback that turns each applied subtitle sticker into a subtitle bean and
 * appends it to a list supplied by the caller. Every bean shares the same font and JSON file
 * paths. Text, times, clip times, media id, type and the sticker's index are copied from the
 * sticker.
 */
package com.media.editor.material.helper;

import android.view.View;

import com.media.editor.material.bean.XunFeiSubtitleBean;
import com.media.editor.material.callback.StickerCallback;
import com.media.editor.video.data.XunfeiSubtitleSticker;

import java.util.ArrayList;

/**
 * 收集Bean任务 - StickerCallback 实现
 * 收集创建成功的 XunFeiSubtitleBean
 */
class XunFeiBeanCollector implements StickerCallback {
    
    private final BatchSubtitleHelper helper;
    private final String fontPath;
    private final String jsonPath;
    private final ArrayList beans;
    
    XunFeiBeanCollector(BatchSubtitleHelper helper, String fontPath, String jsonPath, ArrayList beans) {
        this.helper = helper;
        this.fontPath = fontPath;
        this.jsonPath = jsonPath;
        this.beans = beans;
    }
    
    @Override
    public boolean isEnabled() {
        // Always enabled, so every applied sticker is collected.
        return true;
    }
    
    @Override
    public void onApply(View view, XunfeiSubtitleSticker sticker) {
        // 创建 XunFeiSubtitleBean
        XunFeiSubtitleBean bean = new XunFeiSubtitleBean();
        bean.setText(sticker.getText());
        bean.setFontTypefacePath(fontPath);
        bean.setJsonFilePath(jsonPath);
        bean.setBeginTime(sticker.getStartTime());
        bean.setEndTime(sticker.getEndTime());
        bean.lStartTimeInClip = sticker.lStartTimeInClip;
        bean.lEndTimeInClip = sticker.lEndTimeInClip;
        bean.strMediaId = sticker.mStrMediaId;
        // The sticker's index is kept as oldStickerId, so the bean records which sticker it came
        // from.
        bean.oldStickerId = sticker.getIndex();
        bean.xfType = sticker.xfType;
        
        // 添加到 beans
        beans.add(bean);
    }
    
    @Override
    public void onFinish() {
    }
}
