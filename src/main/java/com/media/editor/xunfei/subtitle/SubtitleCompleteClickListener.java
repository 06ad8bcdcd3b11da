/*
 * Confirm-button handler. It reports the last applied template id when one exists, then passes a
 * null sticker to StickerController and closes the editor.
 */
package com.media.editor.xunfei.subtitle;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.video.StickerController;

import java.util.HashMap;

class SubtitleCompleteClickListener  implements View.OnClickListener{

    final XunfeiSubtitleFragment fragment;

    SubtitleCompleteClickListener(XunfeiSubtitleFragment _fragment){
        this.fragment = _fragment;
    }

    @Override
    public void onClick(View v) {
        // subtitleId stays the empty string until a batch replace sets it, so no event is sent
        // when no template was applied; statistics are skipped overseas, and a failure there is
        // only printed.
        if (!TextUtils.isEmpty(fragment.subtitleId)){
            try {
                if (!MediaApplication.isOverSea()){
                    HashMap<String, String> extra = new HashMap<>();
                    extra.put("id", "" + fragment.subtitleId);

                    StatisticsHelper.onEventWithParams(MediaApplication.getAppContext(), "qhme_xf_voice_transfer_subtitle_template", extra);
                }

            } catch (Exception e){
                e.printStackTrace();
            }
        }

        // closeEditor below hides the same sign again in every region; this branch adds nothing
        // beyond the overseas case.
        if (MediaApplication.isOverSea() && fragment.getParentFragment() != null && fragment.getParentFragment() instanceof EditFragment){
            ((EditFragment)fragment.getParentFragment()).showVipTopSign(false, "font");
        }

        StickerController.getInstance().updateSticker(null, false);
        fragment.closeEditor();
    }
}
