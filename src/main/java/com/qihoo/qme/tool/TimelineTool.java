/*
 * Keeps the engine's playback model in step with per-type item lists from ClipLookup. Adding or
 * removing an item first stops the player; a ready callback then starts a promise whose task edits
 * the list and calls rebuildTimeline, which demands a stopped player. The rebuild clears or
 * creates the multitrack and lays out a track of media clips, then tracks for PIPVideoSticker
 * items and for music, opening a new track where time ranges overlap. The selected-item operations
 * throw when nothing is selected and pass the item on.
 */
package com.qihoo.qme.tool;

import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.music.MusicBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.data.PIPVideoSticker;
import com.qihoo.qme.clip.Clip2;
import com.qihoo.qme.clip.ClipLookup;
import com.qihoo.qmeengine.core.element;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmeengine.core.multitrack;
import com.qihoo.qmeengine.core.track;
import com.qihoo.qmev3.deferred.DeferredTask;
import com.qihoo.qmev3.deferred.Promise;
import com.qihoo.qmev3.deferred.Schedule;

import java.util.List;

public class TimelineTool extends BaseTool {

    public TimelineTool(ToolManager toolManager) {
        super(toolManager);

        // This name is the key ToolManager.getTimelineTool looks up, and the name this tool's
        // player is found or created under.
        setName("tool.timeline");
    }

    @Override
    public void onTouchDown(View view, Point point) {
    }

    @Override
    public void onTouchMove(View view, MotionEvent event) {
    }

    public DeferredTask<Integer> removeSelectedItem() throws RuntimeException {
        // With assertions enabled, checks that the current scene's manager and this tool's player
        // share one engine; the throw below then rejects an empty selection.
        assert ToolManager.current().getEngine() == getPlayer().getEngine();
        Clip2 item = ToolManager.current().getSelectionTool().getSelectedItem();
        if (item == null) {
            throw new RuntimeException("当前UI不可操作！请隐藏或disable");
        }
        return removeTrackItem(item);
    }

    public DeferredTask<Integer> cutItem(Object item) {
        return null;
    }

    /**
     * Its result is whatever cutItem returns, which is null in this class.
     */
    public DeferredTask<Integer> deleteSelectedItem() throws RuntimeException {
        assert ToolManager.current().getEngine() == getPlayer().getEngine();
        Clip2 item = ToolManager.current().getSelectionTool().getSelectedItem();
        if (item == null) {
            throw new RuntimeException("当前UI不可操作！请隐藏或disable");
        }
        return cutItem(item);
    }

    public DeferredTask<Integer> trimSelectedItem(int offset) throws RuntimeException {
        assert ToolManager.current().getEngine() == getPlayer().getEngine();
        Clip2 item = ToolManager.current().getSelectionTool().getSelectedItem();
        if (item == null) {
            throw new RuntimeException("当前UI不可操作！请隐藏或disable");
        }
        return moveItem(item, offset);
    }

    public DeferredTask<Integer> stretchSelectedItem(int scaleFactor, int handleId) throws RuntimeException {
        assert ToolManager.current().getEngine() == getPlayer().getEngine();
        Clip2 item = ToolManager.current().getSelectionTool().getSelectedItem();
        if (item == null) {
            throw new RuntimeException("当前UI不可操作！请隐藏或disable");
        }
        return resizeItem(item, scaleFactor, handleId);
    }

    public DeferredTask<Integer> slideSelectedItem(int offset) throws RuntimeException {
        assert ToolManager.current().getEngine() == getPlayer().getEngine();
        Clip2 item = ToolManager.current().getSelectionTool().getSelectedItem();
        if (item == null) {
            throw new RuntimeException("当前UI不可操作！请隐藏或disable");
        }
        return shiftItem(item, offset);
    }

    public DeferredTask<Integer> moveItem(Object item, int delta) {
        return null;
    }

    public DeferredTask<Integer> resizeItem(Object item, int delta, int handlerId) {
        return null;
    }

    public DeferredTask<Integer> shiftItem(Object item, int delta) {
        return null;
    }

    /**
     * Returns null when there is no player. Otherwise the promise is returned at once, before the
     * item is added; this path starts it only if the player reports stopped when the stop step
     * calls back.
     */
    public DeferredTask<Integer> addTrackItem(Clip2 item) {
        if (getPlayer() == null) {
            return null;
        }

        // Created unstarted and handed to AddReadyTask, so on this path the list edit and rebuild
        // begin only after the stop step.
        Promise task = Promise.create(Schedule.NEW_THREAD, new AddClipTask(this, item));

        // Run the task once the player has stopped
        getPlayer().stop()
            .then(new AddReadyTask(this, task))
            .execute((Integer) null);

        return task;
    }

    public DeferredTask<Integer> removeTrackItem(Object item) {
        if (getPlayer() == null) {
            return null;
        }

        Promise task = Promise.create(Schedule.NEW_THREAD, new RemoveClipTask(this, item));

        // Run the task once the player has stopped
        getPlayer().stop()
            .then(new RemoveReadyTask(this, task))
            .execute((Integer) null);

        return task;
    }

    final void rebuildTimeline() {
        // The model is cleared and swapped below, so a running player is refused with an
        // exception.
        if (!getPlayer().isStopped()) {
            throw new RuntimeException("You must stop engine before rebuild!!!");
        }

        engine engine = getPlayer().getEngine();
        element model = engine.model();
        // An existing model is cleared and reused in place; only when there is none is a new
        // multitrack created.
        if (model != null) {
            model.clear();
        } else {
            model = engine.create_multitrack();
        }

        multitrack mt = (multitrack) model;
        if (mt == null) {
            return;
        }

        // Every MediaData item becomes a clip on this one type-1 track, in list order, from its
        // path.
        track track = engine.create_track(1);
        mt.add(track);

        List itemList = getItemsOfType(MediaData.class);
        for (int i = 0; i < itemList.size(); ++i) {
            MediaData media = (MediaData) itemList.get(i);
            track.add(engine.create_clip(media.path));
        }

        itemList = getItemsOfType(PIPVideoSticker.class);
        track = null;
        for (int i = 0; i < itemList.size(); ++i) {
            PIPVideoSticker sticker = (PIPVideoSticker) itemList.get(i);
            // A new track is needed for the first sticker or when time ranges overlap
            boolean exclusive = track == null;
            for (int j = 0; j < itemList.size() && !exclusive; ++j) {
                PIPVideoSticker sticker2 = (PIPVideoSticker) itemList.get(j);
                // Unit-height rectangles turn RectF.intersect into a time-range overlap test: 0–5
                // and 3–8 overlap, while 0–5 and 5–8 only touch and do not count.
                RectF bound = new RectF(sticker.getStartTime(), 0.0f, sticker.getEndTime(), 1.0f);
                RectF other = new RectF(sticker2.getStartTime(), 0.0f, sticker2.getEndTime(), 1.0F);
                if (bound.intersect(other)) {
                    exclusive = true;
                }
            }

            // Without an overlap the sticker joins the most recent sticker track, which is type 1
            // like the media track.
            if (exclusive) {
                track = engine.create_track(1);
                mt.add(track);
            }

            track.add(engine.create_clip(sticker.getPath()));
        }

        itemList = getItemsOfType(MusicBean.class);
        track = null;
        for (int i = 0; i < itemList.size(); ++i) {
            BaseAudioBean clip2 = (BaseAudioBean) itemList.get(i);
            // A new track is needed for the first audio item or when time ranges overlap
            boolean exclusive = track == null;
            // The break ends the scan at the first overlap, since one is enough to open a new
            // type-2 music track.
            for (int j = 0; j < itemList.size() && !exclusive; ++j) {
                BaseAudioBean bean2 = (BaseAudioBean) itemList.get(j);
                RectF bound = new RectF(clip2.getStartTime(), 0.0f, clip2.getEndTime(), 1.0f);
                RectF other = new RectF(bean2.getStartTime(), 0.0f, bean2.getEndTime(), 1.0F);
                if (bound.intersect(other)) {
                    exclusive = true;
                    break;
                }
            }

            if (exclusive) {
                track = engine.create_track(2);
                mt.add(track);
            }

            track.add(engine.create_clip(clip2.getFilePath()));
        }

        // The rebuilt multitrack becomes the engine model and boost is switched on.
        getPlayer().getEngine().set_model(mt);
        getPlayer().getEngine().boost(true);
    }

    /**
     * Add and remove tasks fetch the list by the item's exact class and edit it in place, and
     * rebuild reads these same lists, expecting each lookup to return a list.
     */
    List getItemsOfType(Class type) {
        return ClipLookup.listByType(type);
    }
}
