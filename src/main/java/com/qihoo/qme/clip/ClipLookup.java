/*
 * Finds editor objects, engine elements and tracks by id. Object lookups walk the editor context's
 * list for each supported type in array order and stop at the first object whose id matches;
 * findClip then wraps that object in an EffectItem or a FallbackClip. Element lookups search the
 * engine's model component, and findTrack climbs an element's parents until it reaches a track.
 */
package com.qihoo.qme.clip;

import android.text.TextUtils;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.music.MusicBean;
import com.media.editor.material.audio.sound.SoundBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.SubtitleSticker;
import com.qihoo.qme.util.Checks;
import com.qihoo.qmeengine.core.component;
import com.qihoo.qmeengine.core.element;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmeengine.core.track;

import java.util.List;

public
class ClipLookup {

    /**
     * Array order sets search priority: if two types hold objects with the same id, the one from
     * the earlier type is returned. checkSupportedType accepts only these exact classes, so
     * subclasses are rejected.
     */
    private final static Class<?>[] supportedTypes = {
            MediaData.class,
            SoundBean.class,
            MusicBean.class,
            PIPPICSticker.class,
            PIPVideoSticker.class,
            SubtitleSticker.class,
            ChartletSticker.class
    };

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static List listByType(Class clazz) {
        return editor_context.getInstance().getListForClass(clazz);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static List listForObject(Object post) {
        Checks.checkNotNull(post, "对象不能为null");
        return editor_context.getInstance().getListForClass(post.getClass());
    }

    public static track findTrack(engine engine, String itemId) {
        track track = null;

        element it = findElement(engine, itemId);
        if (it != null) {
            // Climbs from the found element to its nearest track ancestor; the result is null when
            // the id is unknown or no ancestor is a track.
            while (it != null && !it.is_track()) {
                it = it.parent();
            }

            if (it != null && it.is_track()) {
                track = track.dyn_cast(it);
            }
        }

        return track;
    }

    public int trackIndex(engine engine, String itemId) {
        // Returns -1 when no track is found or the track is not valid.
        int index = -1;

        track trk = findTrack(engine, itemId);
        if (trk != null && trk.valid()) {
            index = trk.index();
        }

        return index;
    }

    public static element findElement(engine engine, String itemId) {
        element result = null;

        // A null or empty id returns null without touching the engine model.
        if (TextUtils.isEmpty(itemId)) {
            return result;
        }

        element body = engine.model();

        // Only a component model can be searched; any other model yields null.
        if (body != null && body instanceof component) {
            result = ((component) body).find(itemId);
        }

        return result;
    }

    public static Clip2 findClip(engine engine, String itemId) {
        Object item = null;
        Clip2 result = null;

        for (int i = 0; i < supportedTypes.length && item == null; ++i) {
            List list = listByType(supportedTypes[i]);
            for (int j = 0; j < list.size() && item == null; ++j) {
                Object oneItem = list.get(j);
                if (idOf(oneItem).equals(itemId)) {
                    item = oneItem;
                }
            }
        }
        if (item != null) {
            // Media items and stickers become an EffectItem, audio beans a FallbackClip; no match,
            // or an object of none of these types, gives null. The checks run in this order, so an
            // object that is both a sticker and an audio bean becomes an EffectItem.
            if (item instanceof MediaData) {
                result = new EffectItem(engine, (MediaData) item);

            } else
            if (item instanceof BaseSticker) {
                result = new EffectItem(engine, (BaseSticker) item);

            } else
            if (item instanceof BaseAudioBean) {
                result = new FallbackClip(engine, (BaseAudioBean) item);
            }
        }

        return result;
    }

    /**
     * 遍历 supportedTypes 中各类型的全部对象，按 id 查找对应的对象
     */
    public static Object findItemById(String id) {
        Object item = null;
        for (int i = 0; i < supportedTypes.length && item == null; ++i) {
            List list = listByType(supportedTypes[i]);
            for (int j = 0; j < list.size() && item == null; ++j) {
                Object oneItem = list.get(j);
                // id must be non-null, since equals is called on it; findClip compares the other
                // way round.
                if (id.equals(idOf(oneItem))) {
                    item = oneItem;
                }
            }
        }

        return item;
    }

    public static boolean checkSupportedType(Object item) throws IllegalArgumentException{
        boolean foundType = false;
        for (int i = 0; i < supportedTypes.length; ++i) {
            // Matches by exact class equality, so the method either returns true or throws
            // IllegalArgumentException and never returns false.
            if(supportedTypes[i].equals(item.getClass())){
                foundType = true;
                break;
            }
        }
        if(!foundType){
            throw new IllegalArgumentException("定义新类请加入classes_，并保证新类从BaseSticker派生！避免再次重构！");
        }
        return foundType;
    }

    public static String idOf(Object item) {
        // Unrecognised types yield an empty string instead of null, so the equals calls in the
        // searches never fail on them.
        String result = "";
        if (item instanceof MediaData) {
            result = ((MediaData) item).getId();
        } else if (item instanceof StickerObject) {
            result = ((StickerObject) item).getId();
        } else if (item instanceof element) {
            result = ((element) item).id();
        }
        return result;
    }
}
