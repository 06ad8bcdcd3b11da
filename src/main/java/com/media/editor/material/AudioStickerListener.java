package com.media.editor.material;

import com.media.editor.video.data.PIPVideoSticker;

/**
 * Callbacks for changes, removals and selection of audio items and picture-in-picture stickers.
 * The picture-in-picture callbacks stand under two names (onSticker* and onPip*): a listener
 * implements either, and the onSticker* calls reach the onPip* ones.
 */
public abstract interface AudioStickerListener
{
  public abstract void onAudioChanged(BaseAudioBean paramBaseAudioBean);

  public abstract void onAudioRemoved(BaseAudioBean paramBaseAudioBean);

  public abstract void onAudioSelected(BaseAudioBean paramBaseAudioBean);

  public default void onStickerChanged(PIPVideoSticker paramPIPVideoSticker) {
    onPipChanged(paramPIPVideoSticker);
  }

  public default void onStickerRemoved(PIPVideoSticker paramPIPVideoSticker) {
    onPipRemoved(paramPIPVideoSticker);
  }

  public default void onStickerSelected(PIPVideoSticker paramPIPVideoSticker) {
    onPipSelected(paramPIPVideoSticker);
  }

  public default void onPipChanged(PIPVideoSticker pip) {
  }

  public default void onPipRemoved(PIPVideoSticker pip) {
  }

  public default void onPipSelected(PIPVideoSticker pip) {
  }
}
