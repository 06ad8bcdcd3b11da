/*
 * Turns editor objects (stickers, media items and clips) into engine elements by looking them up
 * by id. For timed objects it also stamps their start and end on the element as frame numbers.
 * toElement picks the id by the object's type and converts millisecond times at a fixed 25 frames
 * per second; currentId reports the id chosen in the selection tool.
 */
package com.qihoo.qme.biz;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.qihoo.qme.tool.ToolManager;
import com.qihoo.qmeengine.core.element;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.vue.Refactor;
import com.qihoo.vue.configs.QhClip;

public class ElementConverter extends Refactor {

    @Override
    public String currentId(engine eng) {
        // An empty selection id is reported as null, so callers see no current element.
        String id = ToolManager.current().getSelectionTool().getSelectedId();
        if (!id.isEmpty()) {
            return id;
        }
        return null;
    }

    public element findElement(engine eng, Object source) {
        element result = null;
        if (source instanceof StickerObject) {
            StickerObject sticker = ((StickerObject) source);
            sticker.getStartTime();
            result = toElement(eng, sticker.getId());
        } else if (source instanceof MediaData) {
            result = toElement(eng, ((MediaData) source).getId());
        } else if (source instanceof QhClip) {
            result = toElement(eng, ((QhClip) source).getId());
        }
        return result;
    }

    @Override
    public element toElement(engine eng, Object source) {
        element result = null;
        long startTime = 0;
        long endTime = 0;
        boolean updateTime = false;

        if (source instanceof StickerObject) {
            result = toElement(eng, ((StickerObject) source).getId());

            // Only these two sticker kinds carry a play offset and a duration; other stickers
            // still get an element, but its timing is left untouched.
            if (source instanceof BaseAudioBean) {
                startTime = ((BaseAudioBean) source).getPlayOffsetTime();
                endTime = startTime + ((BaseAudioBean) source).getDuration();
                updateTime = true;

            } else if (source instanceof PIPVideoSticker) {
                startTime = ((PIPVideoSticker) source).getPlayOffsetTime();
                endTime = startTime + ((PIPVideoSticker) source).getDuration();
                updateTime = true;
            }

        } else if (source instanceof MediaData) {
            result = toElement(eng, ((MediaData) source).getId());

            if (source instanceof MediaData) {
                // Media items give begin and end directly, so no duration is added here.
                startTime = ((MediaData) source).beginTime;
                endTime = ((MediaData) source).endTime;
                updateTime = true;
            }
        } else if (source instanceof QhClip) {
                result = toElement(eng, ((QhClip) source).getId());
        }

        if (updateTime && result != null) {
            // Times are milliseconds divided by 1000, multiplied by 25 and truncated: a 2000 ms
            // offset with a 1500 ms duration gives startTime_clip 50 and endTime_clip 87 (87.5
            // truncated).
            final float rate = 25;

            result.set_int("startTime_clip", (int) (startTime / 1000f * rate));
            result.set_int("endTime_clip", (int) (endTime / 1000f * rate));
        }

        return result;
    }

    /**
     * Neither a clip nor an editor object is resolved back from an id here; both of these lookups
     * return null.
     */
    @Override
    public QhClip toClip(engine eng, String id) {
        return null;
    }

    @Override
    public Object toObject(engine eng, String id) {
        return null;
    }
}
