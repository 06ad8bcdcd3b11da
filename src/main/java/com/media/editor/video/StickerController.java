/*
 * A lazily created singleton that forwards sticker add, update, remove and lookup calls to the
 * editor context it captures at construction. The shorter overloads supply fixed flags:
 * addSticker(sticker) passes true and false, updateSticker(sticker, flag) passes true as the third
 * argument, updateStickerNoSave passes false, and removeSticker(id) passes true.
 */
package com.media.editor.video;

import android.content.Context;

import com.media.editor.MediaApplication;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.BaseSticker;

import java.util.Map;

public class StickerController implements IStickersControl {
    private IStickersControl editorInternal;
    private static StickerController instance = null;
    public static StickerController getInstance() {
        if (instance == null){
            instance = new StickerController(MediaApplication.getAppContext());
        }
        return  instance;
    }

    /**
     * The context argument is not stored; only the editor context is kept.
     */
    private StickerController(Context ctx) {
        editorInternal = editor_context.getInstance();
    }

    public void addSticker(BaseSticker sticker) {
        addSticker(sticker, true);
    }

    public void addSticker(BaseSticker sticker, boolean val2) {
        editorInternal.addSticker(sticker, val2, false);
    }
    public void addSticker(BaseSticker sticker, boolean val2, boolean val3) {
        editorInternal.addSticker(sticker, val2, val3);
    }

    public void updateSticker(BaseSticker sticker, boolean val2, boolean val3) {
        editorInternal.updateSticker(sticker, val2,val3);
    }
    public void updateStickerNoSave(BaseSticker sticker, boolean val2) {
        editorInternal.updateSticker(sticker, val2, false);
    }

    public void updateSticker(BaseSticker sticker, boolean val2){
        editorInternal.updateSticker(sticker, val2, true);
    }

    public void removeSticker(int id) {
        removeSticker(id, true);
    }

    public void removeSticker(int id, boolean val2) {
        editorInternal.removeSticker(id, val2);
    }

    public BaseSticker getSticker(int id) {
        return editorInternal.getSticker(id);
    }

    public Map<Integer, BaseSticker> getStickerMap() {
        return editorInternal.getStickerMap();
    }

    /**
     * Calls setPosition(0,0,0.0,0.0) on each value in the editor's sticker map; an empty map
     * leaves nothing to do.
     */
    public void ClearStickerPosition(){

        Map<Integer,BaseSticker> map=StickerController.getInstance().getStickerMap();
        for (Integer key:map.keySet()) {
            map.get(key).setPosition(0,0,0.0,0.0);
        }
    }
}
