/*
 * Mirrors subtitle stickers from the shared sticker controller onto one subtitle view.
 * refreshSubtitles first removes stickers of the cover kind from the controller, then rebuilds the
 * view from every subtitle sticker in map order. showSubtitle instead shows one sticker alone.
 * setSubtitleView must come first, because showing, hiding and refreshing use the view without a
 * null check.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.SubtitleView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SubtitleStickerHelper {
    private SubtitleView subtitleView;
    private Map<Integer, BaseSticker> stickers = new LinkedHashMap<>();
    private SubtitleViewHelper overlayHelper;
    private SubtitleStickerHelper2 editorHelper;

    public void setSubtitleView(SubtitleView subtitleView) {
        this.subtitleView = subtitleView;
    }


    /**
     * A null sticker leaves the view as it is.
     */
    public void showSubtitle(SubtitleSticker sticker) {
        if (sticker == null) {
            return;
        }

        subtitleView.clearViews();
        sticker.createView();
        subtitleView.insertSticker(sticker);
        subtitleView.setVisibility(View.VISIBLE);

    }

    public void hideSubtitle() {
        subtitleView.clearViews();
        subtitleView.setVisibility(View.GONE);
    }

    /**
     * Indices are collected first and removed in a second loop, so the map is not changed while it
     * is being iterated.
     */
    public void refreshSubtitles() {
        Map<Integer, BaseSticker>  astickers = StickerController.getInstance().getStickerMap();
        ArrayList<Integer> removeIndexs = new ArrayList<>();
        for (Integer index : astickers.keySet()) {
            BaseSticker s = astickers.get(index);
            String kind = s.getKind();
            // A sticker with no kind is kept.
            if(!TextUtils.isEmpty(kind)){
                if (kind.equals("stikcer_kind_cover")) {
                    removeIndexs.add(index);
                }
            }
        }
        for (int index : removeIndexs) {
            StickerController.getInstance().removeSticker(index);
        }

        subtitleView.clearViews();
        for (Integer index : astickers.keySet()) {
            BaseSticker s = astickers.get(index);
            if (s instanceof SubtitleSticker){
                ((SubtitleSticker) s).createView();
                subtitleView.insertSticker(s);
            }
        }
        subtitleView.setVisibility(View.VISIBLE);
    }

    /** The page is destroyed: its subtitle views are cleared and the view is let go. */
    public void release() {
        // The null check lets release run before setSubtitleView or more than once.
        if (subtitleView != null) {
            subtitleView.clearViews();
        }
        subtitleView = null;
        stickers.clear();
    }
}
