package com.media.editor.material;

import com.media.editor.video.data.PIPVideoSticker;

/**
 * Callbacks for changes, removals and selection of audio items and picture-in-picture stickers.
 */
public abstract interface AudioStickerListener
{
  public abstract void onAudioChanged(BaseAudioBean paramBaseAudioBean);

  public abstract void onAudioRemoved(BaseAudioBean paramBaseAudioBean);

  public abstract void onAudioSelected(BaseAudioBean paramBaseAudioBean);

  public abstract void onStickerChanged(PIPVideoSticker paramPIPVideoSticker);

  public abstract void onStickerRemoved(PIPVideoSticker paramPIPVideoSticker);

  public abstract void onStickerSelected(PIPVideoSticker paramPIPVideoSticker);
}
