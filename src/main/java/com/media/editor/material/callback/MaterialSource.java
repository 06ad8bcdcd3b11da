package com.media.editor.material.callback;

import com.media.editor.material.bean.MaterialCompoundStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.StickerBean;
import com.media.editor.video.data.BaseSticker;

/**
 * What the material panels (subtitles, stickers, picture-in-picture) report to the editor that
 * hosts them: a material added, changed, confirmed, cancelled or deleted.
 */
public interface MaterialSource {

    /** A material given by its sticker id changed or was deleted; animate tells whether to animate. */
    void onMaterialDeleted(MaterialTypeEnum type, int stickerId, MaterialCompoundStatus status, boolean animate);

    void onStickerAction(MaterialTypeEnum type, BaseSticker sticker, MaterialCompoundStatus status);

    /** A sticker changed; preview tells whether the player shows the change at once. */
    void onStickerStatusChanged(MaterialTypeEnum type, BaseSticker sticker, MaterialCompoundStatus status, boolean preview);

    /** The panel's operation was cancelled (or the material deleted). */
    void onMaterialCancelled(MaterialTypeEnum type, MaterialCompoundStatus status);

    /** The text of the current subtitle sticker was edited. */
    void onStickerTextUpdated(String text);

    void onStickerMaterialConfirmed(MaterialTypeEnum type, MaterialCompoundStatus status, StickerBean bean);

    /** The subtitle panel finished; only CONFIRM commits. */
    void onSubtitleConfirmed(MaterialTypeEnum type, MaterialCompoundStatus status);
}
