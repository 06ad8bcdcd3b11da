/*
 * Drives audio tracks held by a QhVideoEditor from BaseAudioBean settings. addAudio places a file
 * as a sticker clip and copies the clip's id into the bean, and every other instance method finds
 * that clip again through the id, so the id must be set before range, speed, volume or pitch are
 * applied. Volume goes into a "volume" filter as a keyframe level string and pitch into a
 * "soundtouch" filter. The static builders turn timing and fade settings of audio beans, stickers
 * and media into such level strings, all through buildVolumeString.
 */
package com.media.editor.uiInterface;

import android.text.TextUtils;

import com.media.editor.Course.CourseLogger;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.video.data.BaseSticker;
import com.qihoo.qme_glue.AudioClip;
import com.qihoo.qme_glue.Clip;
import com.qihoo.qme_glue.Filter;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.internal.utils.ConvertDataUtils;

import java.util.List;

public class AudioEditor
{
  private static final String TAG = "AudioEditor";
  /**
   * Editor that owns the clips; every lookup, addition and removal here goes through it.
   */
  QhVideoEditor qhEditor;
  
  public AudioEditor(QhVideoEditor qhEditor)
  {
    this.qhEditor = qhEditor;
  }
  
  /**
   * Beans without an id have no clip to find, so every method below that looks one up does nothing
   * for them.
   */
  public Clip findClip(BaseAudioBean bean)
  {
    if (TextUtils.isEmpty(bean.getId())) {
      return null;
    }
    return this.qhEditor.getStickerClip(bean.getId());
  }
  
  public void addAudio(BaseAudioBean bean, boolean update)
  {
    // The id is copied into the bean only when a clip comes back; applyPlayRange then finds the
    // clip through that id, so these two steps must stay in this order.
    AudioClip clip = (AudioClip)this.qhEditor.addStickerToPlayList(bean.getFilePath(), true, update);
    if (clip != null) {
      bean.setId(clip.getId());
    }
    applyPlayRange(bean, update);
  }
  
  /**
   * Offset and duration are times on the track; scaled by speed (a slowed one too) they are the
   * source range.
   */
  public void applyPlayRange(BaseAudioBean bean, boolean update)
  {
    Clip clip = findClip(bean);
    if (clip != null)
    {
      double speed = bean.dbSpeed;
      long offset = (long)(bean.getPlayOffsetTime() * speed);
      long duration = (long)(bean.getDuration() * speed);
      // An offset past the end of the source is pulled back to 40 (the 1000/25 used below) before
      // the end, or to 0 for shorter sources. E.g. speed 2, track offset 3000 and org duration
      // 5000 give offset 6000, reset to 4960; the end is then 4960 plus the scaled duration, which
      // is not clamped.
      if (offset > bean.getOrgDuration()) {
        offset = Math.max(0L, bean.getOrgDuration() - 40L);
      }
      // Offset and end are source positions and the start time is the track position, all passed
      // as frame indices, with the normal style.
      PIPEditor.setPipShowRange(ConvertDataUtils.convertFrameIndex(offset), ConvertDataUtils.convertFrameIndex(offset + duration), ConvertDataUtils.convertFrameIndex(bean.getStartTime()), MediaStyle.normal, clip, true, Boolean.valueOf(false));
    }
  }
  
  /**
   * Only the clip's speed changes here; applyPlayRange reads the same dbSpeed to scale the source
   * range, and this method does not call it.
   */
  public void applySpeed(BaseAudioBean bean, boolean update)
  {
    if (bean == null) {
      return;
    }
    Clip clip = findClip(bean);
    if (clip != null) {
      clip.setSpeed(bean.dbSpeed, update);
    }
  }
  
  /**
   * A volume of -1 leaves the bean's stored volume as it is, which is what applyAll passes to
   * reapply the existing value.
   */
  public void updateVolume(BaseAudioBean bean, int volume, boolean update)
  {
    Clip clip = findClip(bean);
    if (clip != null)
    {
      Filter filter = clip.findFilter("volume");
      // A newly created filter is attached to the clip only when update is true; otherwise it is
      // configured but left unattached.
      if (filter == null)
      {
        filter = clip.createFilter("volume");
        if (update) {
          clip.addFilter(filter);
        }
      }
      if (filter != null)
      {
        CourseLogger.log("dev02", "190426a-AudioEditor-updateAudioVolumeImpl-bean.getVolume()->" + bean.getVolume());
        // Volume 0 mutes through a gain of 0 and clears the level keyframes instead of building a
        // curve at the -25 dB floor.
        if (bean.getVolume() == 0)
        {
          filter.setInt("gain", 0);
          filter.set("level", "");
        }
        else
        {
          filter.set("level", buildAudioVolumeKeyframes(bean));
        }
        if (volume != -1) {
          bean.setVolume(volume);
        }
        // Changes reach the engine only when update is true.
        if (update) {
          filter.update();
        }
      }
    }
  }
  
  /**
   * A pitchshift of -1 means no pitch change: an existing soundtouch filter is deleted and none is
   * created.
   */
  public void updatePitch(BaseAudioBean bean, boolean update)
  {
    Clip clip = findClip(bean);
    if (clip != null)
    {
      Filter filter = clip.findFilter("soundtouch");
      if (bean.getPitchshift() != -1.0F)
      {
        if (filter == null)
        {
          filter = clip.createFilter("soundtouch");
          if (update) {
            clip.addFilter(filter);
          }
        }
        if (filter != null)
        {
          filter.set("pitch", "" + bean.getPitchshift());
          // Unlike updateVolume, the filter is updated whether or not update is set.
          filter.update();
        }
      }
      else if (filter != null)
      {
        filter.delete();
      }
    }
  }
  
  public void removeAudio(BaseAudioBean bean)
  {
    if (findClip(bean) != null) {
      try
      {
        // The whole playlist holding the clip is removed, looked up by the bean's id; exceptions
        // from the lookup or removal are caught and dropped.
        this.qhEditor.removePlaylist(this.qhEditor.getJniStickerPlayList(bean.getId()));
      }
      catch (Exception e) {}
    }
  }
  
  /**
   * Replays each bean in list order: addAudio runs first with update false so the id is set before
   * the volume, pitch and speed steps find the clip, and those steps push their changes. An empty
   * list does nothing.
   */
  public void applyAll(List<BaseAudioBean> list)
  {
    int i = 0;
    while (i < list.size())
    {
      BaseAudioBean bean = list.get(i);
      addAudio(bean, false);
      updateVolume(bean, -1, true);
      updatePitch(bean, true);
      applySpeed(bean, true);
      i += 1;
    }
  }
  
  /**
   * Fade times are frame counts: times 1000/25 they become milliseconds (a fade of 25 gives 1000),
   * and after fitting they are turned back into frames. buildVolumeString gets an inclusive frame
   * count of end minus start plus one.
   */
  public static String buildAudioVolumeKeyframes(BaseAudioBean bean)
  {
    long startFrame = ConvertDataUtils.convertFrameIndex(bean.getPlayOffsetTime());
    long endFrame = ConvertDataUtils.convertFrameIndex(bean.getPlayOffsetTime() + bean.getDuration());
    int fadeInMs = (int)(bean.getFadeInTime() * 1000.0F / 25.0F);
    int fadeOutMs = (int)(bean.getFadeOutTime() * 1000.0F / 25.0F);
    long fadeStartTime = bean.getFadeStartTime();
    long fadeEndTime = bean.getFadeEndTime();
    long frameCount = endFrame - startFrame;
    long fadeIn = fadeInMs;
    long fadeOut = fadeOutMs;
    // shorten the fades when they do not fit into the clip
    if (fadeInMs + fadeOutMs - 80 - frameCount > 0L)
    {
      // Runs only when both fades, in ms, exceed the frame count by more than 80. A fade start
      // after the first frame shortens the fade in by the gap, a fade end before the last frame
      // shortens the fade out, each marking that side as cut and kept at 0 or more.
      boolean fadeInCut;
      boolean fadeOutCut = true;
      if (fadeStartTime > startFrame)
      {
        fadeIn -= fadeStartTime - startFrame;
        if (fadeIn < 0L) {
          fadeIn = 0L;
        }
        fadeInCut = true;
      }
      else
      {
        fadeInCut = false;
      }
      if (fadeEndTime < endFrame)
      {
        fadeOut -= endFrame - fadeEndTime;
        if (fadeOut < 0L) {
          fadeOut = 0L;
        }
      }
      else
      {
        fadeOutCut = false;
      }
      // Remaining overlap is taken from the cut side, spilling into the other side if that goes
      // below 0, or split in half when both are cut (an odd overlap leaves one extra); with
      // neither side cut the fades stay as they are. E.g. fade in 1500 after cutting, fade out
      // 2000 uncut, 100 frames: overlap 3400 makes fade in -1900 and fade out 100, then fade in
      // clamps to 0.
      long overlap = fadeIn + fadeOut - frameCount;
      if (overlap > 0L)
      {
        if (fadeInCut && !fadeOutCut)
        {
          fadeIn -= overlap;
          if (fadeIn < 0L) {
            fadeOut += fadeIn;
          }
        }
        else if (!fadeInCut && fadeOutCut)
        {
          fadeOut -= overlap;
          if (fadeOut < 0L) {
            fadeIn += fadeOut;
          }
        }
        else if (fadeInCut && fadeOutCut)
        {
          long half = overlap / 2L;
          fadeIn -= half;
          fadeOut -= half;
        }
      }
      // Halving and spilling can leave either fade below 0, so both are clamped again.
      if (fadeIn < 0L) {
        fadeIn = 0L;
      }
      if (fadeOut < 0L) {
        fadeOut = 0L;
      }
    }
    // E.g. 100 ms gives 2.5, truncated to 2 frames; 0 ms gives 0, raised to 1 below.
    long fadeInFrames = (int)(fadeIn / 1000.0F * 25.0F);
    long fadeOutFrames = (int)(fadeOut / 1000.0F * 25.0F);
    if (fadeInFrames <= 0L) {
      fadeInFrames = 1L;
    }
    if (fadeOutFrames <= 0L) {
      fadeOutFrames = 1L;
    }
    return buildVolumeString(bean.getVolume(), startFrame, frameCount + 1L, bean.getEaseIn(), (int)fadeInFrames, bean.getEaseOut(), (int)fadeOutFrames);
  }
  
  /**
   * Same fade fitting as buildAudioVolumeKeyframes, reading the sticker's fade fields, volume and
   * ease flags.
   */
  public static String buildStickerVolumeKeyframes(BaseSticker sticker)
  {
    long startFrame = ConvertDataUtils.convertFrameIndex(sticker.getPlayOffsetTime());
    long endFrame = ConvertDataUtils.convertFrameIndex(sticker.getPlayOffsetTime() + sticker.getDuration());
    int fadeInMs = (int)(sticker.fadeInTime * 1000.0F / 25.0F);
    int fadeOutMs = (int)(sticker.fadeOutTime * 1000.0F / 25.0F);
    long fadeStartTime = sticker.fadeStartTime;
    long fadeEndTime = sticker.fadeEndTime;
    long frameCount = endFrame - startFrame;
    long fadeIn = fadeInMs;
    long fadeOut = fadeOutMs;
    // shorten the fades when they do not fit into the clip
    if (fadeInMs + fadeOutMs - 80 - frameCount > 0L)
    {
      boolean fadeInCut;
      boolean fadeOutCut = true;
      if (fadeStartTime > startFrame)
      {
        fadeIn -= fadeStartTime - startFrame;
        if (fadeIn < 0L) {
          fadeIn = 0L;
        }
        fadeInCut = true;
      }
      else
      {
        fadeInCut = false;
      }
      if (fadeEndTime < endFrame)
      {
        fadeOut -= endFrame - fadeEndTime;
        if (fadeOut < 0L) {
          fadeOut = 0L;
        }
      }
      else
      {
        fadeOutCut = false;
      }
      long overlap = fadeIn + fadeOut - frameCount;
      if (overlap > 0L)
      {
        if (fadeInCut && !fadeOutCut)
        {
          fadeIn -= overlap;
          if (fadeIn < 0L) {
            fadeOut += fadeIn;
          }
        }
        else if (!fadeInCut && fadeOutCut)
        {
          fadeOut -= overlap;
          if (fadeOut < 0L) {
            fadeIn += fadeOut;
          }
        }
        else if (fadeInCut && fadeOutCut)
        {
          long half = overlap / 2L;
          fadeIn -= half;
          fadeOut -= half;
        }
      }
      if (fadeIn < 0L) {
        fadeIn = 0L;
      }
      if (fadeOut < 0L) {
        fadeOut = 0L;
      }
    }
    long fadeInFrames = (int)(fadeIn / 1000.0F * 25.0F);
    long fadeOutFrames = (int)(fadeOut / 1000.0F * 25.0F);
    if (fadeInFrames <= 0L) {
      fadeInFrames = 1L;
    }
    if (fadeOutFrames <= 0L) {
      fadeOutFrames = 1L;
    }
    return buildVolumeString(sticker.getVolume(), startFrame, 1L + frameCount, sticker.bVolumeEaseIn, (int)fadeInFrames, sticker.bVolumeEaseOut, (int)fadeOutFrames);
  }
  
  /**
   * Same fade fitting, with the range running from beginTime over getRealDuration and the media's
   * own volume and ease flags.
   */
  public static String buildMediaVolumeKeyframes(MediaData mediaData)
  {
    long startFrame = ConvertDataUtils.convertFrameIndex(mediaData.beginTime);
    long endFrame = ConvertDataUtils.convertFrameIndex(mediaData.beginTime + mediaData.getRealDuration());
    int fadeInMs = (int)(mediaData.fadeInTime * 1000.0F / 25.0F);
    int fadeOutMs = (int)(mediaData.fadeOutTime * 1000.0F / 25.0F);
    long fadeStartTime = mediaData.fadeStartTime;
    long fadeEndTime = mediaData.fadeEndTime;
    long frameCount = endFrame - startFrame;
    long fadeIn = fadeInMs;
    long fadeOut = fadeOutMs;
    // shorten the fades when they do not fit into the clip
    if (fadeInMs + fadeOutMs - 80 - frameCount > 0L)
    {
      boolean fadeInCut;
      boolean fadeOutCut = true;
      if (fadeStartTime > startFrame)
      {
        fadeIn -= fadeStartTime - startFrame;
        if (fadeIn < 0L) {
          fadeIn = 0L;
        }
        fadeInCut = true;
      }
      else
      {
        fadeInCut = false;
      }
      if (fadeEndTime < endFrame)
      {
        fadeOut -= endFrame - fadeEndTime;
        if (fadeOut < 0L) {
          fadeOut = 0L;
        }
      }
      else
      {
        fadeOutCut = false;
      }
      long overlap = fadeIn + fadeOut - frameCount;
      if (overlap > 0L)
      {
        if (fadeInCut && !fadeOutCut)
        {
          fadeIn -= overlap;
          if (fadeIn < 0L) {
            fadeOut += fadeIn;
          }
        }
        else if (!fadeInCut && fadeOutCut)
        {
          fadeOut -= overlap;
          if (fadeOut < 0L) {
            fadeIn += fadeOut;
          }
        }
        else if (fadeInCut && fadeOutCut)
        {
          long half = overlap / 2L;
          fadeIn -= half;
          fadeOut -= half;
        }
      }
      if (fadeIn < 0L) {
        fadeIn = 0L;
      }
      if (fadeOut < 0L) {
        fadeOut = 0L;
      }
    }
    long fadeInFrames = (int)(fadeIn / 1000.0F * 25.0F);
    long fadeOutFrames = (int)(fadeOut / 1000.0F * 25.0F);
    if (fadeInFrames <= 0L) {
      fadeInFrames = 1L;
    }
    if (fadeOutFrames <= 0L) {
      fadeOutFrames = 1L;
    }
    return buildVolumeString(mediaData.volume, startFrame, 1L + frameCount, mediaData.bVolumeEaseIn, (int)fadeInFrames, mediaData.bVolumeEaseOut, (int)fadeOutFrames);
  }
  
  /**
   * Skips the fade fitting: fade times go to buildVolumeString directly as frame counts, without
   * the raise to at least 1.
   */
  public static String buildSimpleVolumeKeyframes(BaseAudioBean bean)
  {
    long startFrame = ConvertDataUtils.convertFrameIndex(bean.getPlayOffsetTime());
    long endFrame = ConvertDataUtils.convertFrameIndex(bean.getPlayOffsetTime() + bean.getDuration());
    return buildVolumeString(bean.getVolume(), startFrame, endFrame - startFrame + 1L, bean.getEaseIn(), bean.getFadeInTime(), bean.getEaseOut(), bean.getFadeOutTime());
  }
  
  /**
   * Maps volume linearly onto -25..12 dB (0 gives -25, 100 gives 0.33, 150 would give 13 and is
   * capped at 12); the dB value is truncated toward zero when written. Keyframe frames count from
   * 0. "~" marks a smooth keyframe and "|" a discrete one, as curveSuffix in ShakeEffectApplier
   * also maps them.
   */
  private static String buildVolumeString(int volume, long startFrame, long frameCount, boolean easeIn, int fadeInFrames, boolean easeOut, int fadeOutFrames)
  {
    double db = Math.max(-25.0D, Math.min(volume / 150.0F * 38.0D + -25.0D, 12.0D));
    CourseLogger.log("dev02", "190420db-AudioEditor-buildVolumeLevel_SlowTmie-level->" + volume + "-db->" + db);
    // Frames left after taking each enabled fade off the total; a fade is written only when frames
    // remain after it.
    long remainAfterFadeIn = easeIn ? frameCount - fadeInFrames : frameCount;
    long remainAfterFades = easeOut ? remainAfterFadeIn - fadeOutFrames : remainAfterFadeIn;
    StringBuffer buffer = new StringBuffer();
    // Fade in: -25 dB at frame 0 rising smoothly to the level at the fade's last frame.
    if ((remainAfterFadeIn > 0L) && (easeIn)) {
      buffer.append(String.format("%d=%d;%d~=%d", new Object[] { Long.valueOf(0L), Integer.valueOf((int)-25.0D), Long.valueOf(fadeInFrames + 0L - 1L), Integer.valueOf((int)db) }));
    }
    if ((remainAfterFades > 0L) && (easeOut))
    {
      // Without a fade in, the level is first pinned at frame 0 so it holds flat until the fade
      // out starts.
      if (buffer.length() != 0) {
        buffer.append(";");
      } else {
        buffer.append(String.format("%d=%d;", new Object[] { Long.valueOf(0L), Integer.valueOf((int)db) }));
      }
      // E.g. 101 frames, both fades 25 frames, level 0 dB: 0=-25;24~=0;75=0;100~=-25.
      buffer.append(String.format("%d=%d;%d~=%d", new Object[] { Long.valueOf(frameCount + 0L - fadeOutFrames - 1L), Integer.valueOf((int)db), Long.valueOf(frameCount - 1L), Integer.valueOf((int)-25.0D) }));
    }
    // No fade applies: one discrete key holds the level for the whole clip.
    if (buffer.length() == 0) {
      buffer.append(String.format("%d|=%d", new Object[] { Long.valueOf(0L), Integer.valueOf((int)db) }));
    }
    return buffer.toString();
  }
}
