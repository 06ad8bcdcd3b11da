/*
 * Declares operations on a timeline's audio items and picture-in-picture stickers. They cover
 * adding, removing, selecting, muting, locking and unlocking audio, inserting, moving, updating
 * and removing stickers, and reading or replacing the audio list. Only the signatures are given,
 * so every behaviour comes from the implementing class.
 */
package com.media.editor.material;

import com.media.editor.video.data.PIPVideoSticker;

import java.util.List;

public abstract interface TimelineEditor
{
  public abstract BaseAudioBean cutAudioAt(BaseAudioBean paramBaseAudioBean, long paramLong);

  public abstract PIPVideoSticker getStickerAt(long paramLong);

  /**
   * insertSticker and moveSticker share the same shape: an index, a sticker and two flags.
   */
  public abstract void insertSticker(int paramInt, PIPVideoSticker paramPIPVideoSticker, boolean paramBoolean1, boolean paramBoolean2);

  public abstract void addAudio(BaseAudioBean paramBaseAudioBean);

  public abstract void addSticker2(PIPVideoSticker paramPIPVideoSticker);

  public abstract void updateSticker2(PIPVideoSticker paramPIPVideoSticker, boolean paramBoolean);

  public abstract void setAudioList(List<BaseAudioBean> paramList);

  public abstract List<BaseAudioBean> getAudioList();

  public abstract void moveSticker(int paramInt, PIPVideoSticker paramPIPVideoSticker, boolean paramBoolean1, boolean paramBoolean2);

  public abstract void removeAudio(BaseAudioBean paramBaseAudioBean);

  public abstract void removeSticker3(PIPVideoSticker paramPIPVideoSticker);

  public abstract List<PIPVideoSticker> getStickers();

  public abstract void selectAudio(BaseAudioBean paramBaseAudioBean);

  public abstract void muteAudio(BaseAudioBean paramBaseAudioBean);

  public abstract void lockAudio(BaseAudioBean paramBaseAudioBean);

  public abstract void unlockAudio(BaseAudioBean paramBaseAudioBean);

  /**
   * Callback that receives four int values when a range changes.
   */
  public static abstract interface RangeChangeListener
  {
    public abstract void onRangeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4);
  }
}
