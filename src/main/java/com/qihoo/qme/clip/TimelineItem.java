/*
 * Adapts one editor model object (a sticker, MediaData, audio bean, engine track or multitrack) to
 * the Clip2 interface, deciding most answers through an instanceof chain on the wrapped target.
 * Timing getters work in frames at 25 fps, or at a speed-derived rate from getAlpha for video
 * MediaData. Several getters are built from others: inclusive lengths come from start and end
 * frames, and further values come from running those frame counts through ThreadCheck helpers. A
 * list of EffectEntry records stores per-key settings, and getProperties and applyProperties
 * combine those records with the subclass hooks readEffect and writeEffect, both after
 * ThreadCheck.checkThread.
 */
package com.qihoo.qme.clip;

import android.util.Size;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.SubtitleSticker;
import com.qihoo.qme.util.Checks;
import com.qihoo.qmeengine.core.clip;
import com.qihoo.qmeengine.core.element;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmeengine.core.multitrack;
import com.qihoo.qmeengine.core.track;
import com.qihoo.qmev3.util.ThreadCheck;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public abstract class TimelineItem implements Clip2 {
    /**
     * True when assertions are disabled for this class; the hand-written AssertionError checks
     * below run only when it is false, the same condition under which an assert statement would
     * run.
     */
    private static final boolean assertionsOff;
    public static final double FRAME_RATE = 25.0;
    /**
     * Ordered effect records. Duplicate keys are allowed: lookups return the first match, and
     * setName removes all of them.
     */
    private List<EffectEntry> effects = new ArrayList<EffectEntry>();
    /**
     * The wrapped model object; every instanceof dispatch and getAttached works from its runtime
     * class.
     */
    private Object target;
    private engine engine;

    static {
        assertionsOff = !TimelineItem.class.desiredAssertionStatus();
    }

    /**
     * With assertions enabled, an engine element target must be a track or multitrack, so a clip
     * element cannot be wrapped directly; non-element targets are always accepted.
     */
    public TimelineItem(engine engine, Object target) {
        if ((target instanceof element) && !assertionsOff &&
                !(target instanceof track) && !(target instanceof multitrack))
            throw new java.lang.AssertionError();
        this.target = target;
        this.engine = engine;
    }

    @Override
    public final String getTag() {
        // This id is what getNativeElement uses to find the engine element; unknown target types
        // yield an empty string.
        if (target instanceof StickerObject)
            return ((StickerObject)target).getId();
        else if (target instanceof MediaData)
            return ((MediaData)target).getId();
        else if (target instanceof track)
            return ((element)target).id();
        else if (target instanceof multitrack)
            return ((element)target).id();
        return "";
    }

    @Override
    public String getPath2() {
        if (target instanceof StickerObject)
            return ((BaseSticker)target).getPath();
        else if (target instanceof MediaData)
            return ((MediaData)target).path;
        else if (target instanceof track)
            return "";
        else if (target instanceof multitrack)
            return "";
        return "";
    }

    /**
     * Keyframed targets are tested before the type chain, so an image MediaData gets the fixed
     * length rather than its frames count, and unknown targets get 0.
     */
    @Override
    public int getWidth() {
        // fixed length for still items
        if (isKeyframed())
            return 15000;
        else if (target instanceof PIPVideoSticker)
            return getTrimEnd();
        else if (target instanceof MediaData)
            return ((MediaData)target).frames;
        else if (target instanceof BaseAudioBean)
            return getTrimEnd();
        else if (target instanceof track)
            return ((element)target).length();
        else if (target instanceof multitrack)
            return ((element)target).length();
        return 0;
    }

    @Override
    public int getHeight() {
        // Runs the getWidth frame count through ThreadCheck.frameToMs at the getAlpha rate, so a
        // sped-up video MediaData uses its adjusted rate.
        return ThreadCheck.frameToMs(getWidth(), getAlpha());
    }

    @Override
    public final Size getResolution() {
        // Audio beans and unknown targets yield 0x0; track and multitrack targets throw when
        // assertions are enabled and otherwise also yield 0x0.
        int width = 0;
        int height = 0;
        if (target instanceof BaseSticker) {
            width = ((BaseSticker)target).width_original;
            height = ((BaseSticker)target).height_original;
        }
        else if (target instanceof MediaData) {
            width = ((MediaData)target).frame_width;
            height = ((MediaData)target).frame_height;
        }
        else if (target instanceof BaseAudioBean) {}
        else if (target instanceof track) {
            if (!assertionsOff) throw new java.lang.AssertionError();
        }
        else if (target instanceof multitrack) {
            if (!assertionsOff) throw new java.lang.AssertionError();
        }
        return new Size(width, height);
    }

    @Override
    public int getRotation() {
        // Start frame of the item: model start times (the crop begin time for MediaData) go
        // through ThreadCheck.msToFrame at a fixed 25 fps, while engine tracks report in()
        // directly.
        if (target instanceof BaseSticker)
            return ThreadCheck.msToFrame((int)((BaseSticker)target).getStartTime(), FRAME_RATE);
        else if (target instanceof MediaData)
            return ThreadCheck.msToFrame((int)((MediaData)target).beginCropTime, FRAME_RATE);
        else if (target instanceof BaseAudioBean)
            return ThreadCheck.msToFrame((int)((BaseAudioBean)target).getStartTime(), FRAME_RATE);
        else if (target instanceof track)
            return ((track)target).in();
        else if (target instanceof multitrack)
            return ((multitrack)target).in();
        return 0;
    }

    @Override
    public int getTrimStart() {
        // End frame, the counterpart of getRotation, taken from the end time, the crop end time or
        // out().
        if (target instanceof BaseSticker)
            return ThreadCheck.msToFrame((int)((BaseSticker)target).getEndTime(), FRAME_RATE);
        else if (target instanceof MediaData)
            return ThreadCheck.msToFrame((int)((MediaData)target).endCropTime, FRAME_RATE);
        else if (target instanceof BaseAudioBean)
            return ThreadCheck.msToFrame((int)((BaseAudioBean)target).getEndTime(), FRAME_RATE);
        else if (target instanceof track)
            return ((track)target).out();
        else if (target instanceof multitrack)
            return ((multitrack)target).out();
        return 0;
    }

    @Override
    public final int getTrimEnd() {
        // Inclusive frame count: a start of 10 and an end of 34 give 34 - 10 + 1 = 25 frames.
        // getWidth uses this for PIPVideoSticker and audio targets.
        return getTrimStart() - getRotation() + 1;
    }

    @Override
    public final int getOrder() {
        // That inclusive length run through ThreadCheck.frameToMs at the getAlpha rate.
        return ThreadCheck.frameToMs(getTrimEnd(), getAlpha());
    }

    @Override
    public int getZIndex() {
        // Start frame passed through ThreadCheck.convertFrame with the getAlpha rate and
        // FRAME_RATE; getTimeOffset does the same with the end frame.
        return ThreadCheck.convertFrame(getRotation(), getAlpha(), FRAME_RATE);
    }

    @Override
    public int getTimeOffset() {
        return ThreadCheck.convertFrame(getTrimStart(), getAlpha(), FRAME_RATE);
    }

    @Override
    public final int getCropX() {
        // Same inclusive formula as getTrimEnd, applied to the converted start and end frames.
        return getTimeOffset() - getZIndex() + 1;
    }

    @Override
    public final int getCropY() {
        return ThreadCheck.frameToMs(getCropX(), getAlpha());
    }

    @Override
    public double getScale() {
        // Only video MediaData report their dbSpeed; every other target, image MediaData included,
        // reports 1.0, which matches getAlpha falling back to FRAME_RATE.
        if ((isAnimated()) && (target instanceof MediaData))
            return ((MediaData)target).dbSpeed;
        return 1.0;
    }

    @Override
    public double getAlpha() {
        if ((isAnimated()) && (target instanceof MediaData))
            return ThreadCheck.speedToFrameRate(((MediaData)target).dbSpeed, FRAME_RATE);
        return FRAME_RATE;
    }

    /**
     * Works from the native element's index in its parent track rather than from the model's own
     * times, so the result reflects the engine's current layout.
     */
    protected int computeOffset(Clip2 exclude, boolean bTransition) {
        element e = getNativeElement();
        // The error value is -1; once the clip is found in a track the sum starts at 0, so a clip
        // at index 0 returns 0 and a clip after one 25-frame sibling returns 25.
        int offset = -1;
        if ((e == null) || !e.valid() || !e.is_clip()) return offset;
        element holder = e.parent();
        if ((holder == null) || !holder.is_track()) return offset;
        offset = 0;
        int index = e.index();
        for (int i = 0; i < index; i++)
            offset += holder.at(i).length();
        if (bTransition) {
            clip c = clip.dyn_cast(e);
            int[] cc = new int[]{0}, cc2 = new int[]{0};
            // transition_delta fills both one-element arrays, but only the value written into cc2,
            // its first argument, is subtracted from the offset.
            c.transition_delta(cc2, cc);
            offset -= cc2[0];
        }
        return offset;
    }

    @Override
    public int getFadeLevel(boolean bTransition) {
        // Only MediaData take their offset from the engine layout through computeOffset, which
        // gives -1 when the clip is not on a track. Stickers and audio convert their play offset
        // time, and tracks report in().
        if (target instanceof BaseSticker)
            return ThreadCheck.msToFrame((int)((BaseSticker)target).getPlayOffsetTime(), FRAME_RATE);
        else if (target instanceof MediaData)
        {
            MediaData m = (MediaData)target;
            ThreadCheck.checkMedia(m);

            return computeOffset(this, bTransition);
        }
        else if (target instanceof BaseAudioBean)
            return ThreadCheck.msToFrame((int)((BaseAudioBean)target).getPlayOffsetTime(), FRAME_RATE);
        else if (target instanceof track)
            return ((track)target).in();
        else if (target instanceof multitrack)
            return ((multitrack)target).in();
        return 0;
    }

    @Override
    public int getAudioLevel(boolean bTransition) {
        // Starts from the converted inclusive span; with getCropX at 25 and getSize returning {3,
        // -1}, a transition call returns 28 and a plain call returns 25.
        int offset = getCropX();
        if (bTransition) {
            int[] size = getSize();
            // Each non-negative getSize entry is added; negative entries add nothing.
            if (size[0] >= 0) offset += size[0];
            if (size[1] >= 0) offset += size[1];
        }
        return offset;
    }

    @Override
    public int getSpeedLevel(boolean bTransition) {
        // The getAudioLevel frame count passed through ThreadCheck.frameToMs at the getAlpha rate.
        return ThreadCheck.frameToMs(getAudioLevel(bTransition), getAlpha());
    }

    @Override
    public final boolean isLooping() {
        int[] size = getSize();
        // getSize must return exactly two entries, which is checked only when assertions are
        // enabled; the item counts as looping when either entry is non-negative.
        if (!assertionsOff && (size.length != 2)) throw new java.lang.AssertionError();
        return (size[0] >= 0) || (size[1] >= 0);
    }

    @Override
    public final boolean isSelected() {
        return isAnimated() || isKeyframed();
    }

    @Override
    public final boolean isAnimated() {
        // Only MediaData that are not TYPE_VIDEO return false; every other target, unknown ones
        // included, returns true.
        if (target instanceof MediaData)
            return ((MediaData)target).type == MediaData.TYPE_VIDEO;
        else if (target instanceof PIPVideoSticker)
            return true;
        else if (target instanceof track)
            return true;
        else if (target instanceof multitrack)
            return true;
        return true;
    }

    @Override
    public final boolean isReady() {
        // True only for audio bean targets.
        return target instanceof BaseAudioBean;
    }

    /** Whether the item carries an animation: any animated item, or one that is keyframed. */
    @Override
    public boolean hasAnimations() {
        return isAnimated() || isKeyframed();
    }

    public final boolean isKeyframed() {
        // Image MediaData and PIPPICSticker, SubtitleSticker and ChartletSticker targets are
        // keyframed; getWidth gives all of them its fixed length.
        if (target instanceof MediaData)
            return ((MediaData)target).type == MediaData.TYPE_IMAGE;
        else if (target instanceof PIPPICSticker)
            return true;
        else if (target instanceof SubtitleSticker)
            return true;
        else if (target instanceof ChartletSticker)
            return true;
        return false;
    }

    @Override
    public boolean isOpaque() {
        // Decided by the wrapper's own class, not by the target: true for TrackItem and its
        // subclasses. isMuted does the same for MultiTrackItem.
        return (this instanceof TrackItem);
    }

    @Override
    public boolean isMuted() {
        return (this instanceof MultiTrackItem);
    }

    @Override
    public <T> T getAttached(Class<T> c) {
        // Returns the target cast to c when it is an instance of c, else null; EffectItem's
        // handlers use this to choose the branch that matches the target's type.
        if (c.isInstance(target))
            return (T)target;
        return null;
    }

    @Override
    public Object getSource() {
        return target;
    }

    @Override
    public Properties getProperties(String key) {
        // Returns null only when no stored entry has this key and readEffect does not recognise
        // it; otherwise the stored values go in first and readEffect may overwrite keys of the
        // same name.
        ThreadCheck.checkThread();
        boolean bFound = false;

        Properties setting = new Properties();
        bFound = hasTag(key);
        if (bFound) {
            EffectEntry entry = findItem(key);
            // The stored entry values are copied into the fresh setting here, leaving the
            // entry unchanged.
            setting.putAll(entry.getProperties());
        }

        // readEffect is placed before || so it runs even when a stored entry was already found.
        bFound = readEffect(key, setting) || bFound;
        // Runs whether or not the key was found, and its return value is not used.
        postReadEffect(key, setting);
        return bFound ? setting : null;
    }

    @Override
    public boolean applyProperties(String key, Properties setting) {
        // writeEffect runs first and alone decides the result. When it recognises the key and a
        // stored entry exists, the entry's values are then copied into the caller's setting,
        // replacing keys of the same name, while the entry itself keeps its old values.
        ThreadCheck.checkThread();
        boolean bFound = false;
        bFound = writeEffect(key, setting) || bFound;
        if (bFound && hasTag(key)) {
            EffectEntry entry = findItem(key);
            setting.putAll(entry.getProperties());
        }
        return bFound;
    }

    @Override
    public Clip2 getNext() {
        Checks.isTrue(false, "暂时没用实现");
        Clip2 curItem = this;
        Clip2 previousItem = getPrevious();
        while (previousItem != null) {
            curItem = previousItem;
            previousItem = previousItem.getPrevious();
        }
        return curItem;
    }

    @Override
    public Clip2 getPrevious() {
        Checks.isTrue(false, "暂时没用实现");
        element e = getNativeElement();
        if (e == null) return null;
        element n = e.parent();
        if (n.is_track())
            return new TrackItem(getEngine(), track.dyn_cast(n));
        else if (n.is_multitrack())
            return new MultiTrackItem(getEngine(), multitrack.dyn_cast(n));
        else
            return null;
    }

    @Override
    public Clip2 getClipAt(int layer) {
        Checks.isTrue(false, "暂时没用实现");
        element e = getNativeElement();
        if (e == null) return null;
        Clip2 c = null;
        if (e.is_track()) {
            e.id();
        }
        else if (e.is_multitrack())
          c  = new MultiTrackItem(getEngine(), multitrack.dyn_cast(e));

        return c;
    }

    @Override
    public int getLayer() {
        Checks.isTrue(false, "暂时没用实现");
        return 0;
    }

    @Override
    public int getStartFrame() {
        Checks.isTrue(false, "暂时没用实现");
        return -1;
    }

    @Override
    public int getEndFrame() {
        Checks.isTrue(false, "暂时没用实现");
        return 0;
    }

    @Override
    public boolean isHidden() {
        Checks.isTrue(false, "暂时没用实现");
        return true;
    }

    @Override
    public int indexOfClip(Clip2 item) {
        Checks.isTrue(false, "暂时没用实现");
        return -1;
    }

    @Override
    public EffectEntry getItem(String key) {
        // Always appends a new entry, even when one with this key already exists; findItem and
        // getProperties then see only the first.
        EffectEntry i = new EffectEntry(key, this);
        effects.add(i);
        return i;
    }

    @Override
    public EffectEntry getEffect(int idx, String key) {
        EffectEntry entry = new EffectEntry(key, this);
        // Inserts at idx and shifts later entries along; ArrayList.add throws
        // IndexOutOfBoundsException unless 0 <= idx <= size.
        effects.add(idx, entry);
        return entry;
    }

    @Override
    public void setName(String key) {
        // Walks backwards so that removing an entry does not shift the ones still to be checked;
        // every entry with this key is removed.
        for (int i = effects.size() - 1; i >= 0; i--)
            if (effects.get(i).getName().equals(key))
                effects.remove(i);
    }

    @Override
    public int getFrameCount() {
        // Counts effect entries, not frames.
        return effects.size();
    }

    @Override
    public EffectEntry getItemAt(int index) {
        if ((index >= 0) && (index < effects.size()))
            return effects.get(index);
        return null;
    }

    @Override
    public EffectEntry findItem(String key) {
        EffectEntry entry = null;
        int count = effects.size();
        for (int i = 0; i < count; i++) {
            entry = effects.get(i);
            if (entry.getName().equals(key))
                return entry;
        }
        return null;
    }

    @Override
    public List<EffectEntry> listItems(String key) {
        ArrayList<EffectEntry> ret = new ArrayList<EffectEntry>();
        int count = effects.size();
        for (int i = 0; i < count; i++) {
            EffectEntry entry = effects.get(i);
            if (entry.getName().equals(key))
                ret.add(entry);
        }
        return ret;
    }

    @Override
    public boolean hasTag(String key) {
        int count = effects.size();
        boolean bFind = false;
        for (int i = 0; i < count; i++) {
            EffectEntry entry = effects.get(i);
            if (entry.getName().equals(key)) {
                bFind = true;
                break;
            }
        }
        return bFind;
    }


    protected engine getEngine() {
        return engine;
    }

    protected element getNativeElement() {
        // Looks the element up in the engine by getTag; a miss goes to Checks.notNull, and callers
        // such as computeOffset still check the result for null.
        element e = ClipLookup.findElement(getEngine(), getTag());
        if (e == null)
            Checks.notNull(e, "没有上轨，逻辑错误");
        return e;
    }

    /**
     * Subclass hook: fill properties for key and return whether the key is handled. writeEffect is
     * the counterpart used by applyProperties.
     */
    protected abstract boolean readEffect(String key, Properties properties);

    /**
     * Hook called after every read; this default changes nothing.
     */
    protected boolean postReadEffect(String key, Properties properties) {
        return true;
    }

    protected abstract boolean writeEffect(String key, Properties properties);

    @Override
    public boolean isEnabled() {
        return false;
    }
}
