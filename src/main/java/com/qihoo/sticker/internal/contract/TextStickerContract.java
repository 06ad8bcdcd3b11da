package com.qihoo.sticker.internal.contract;

/**
 * What every text sticker template view tells its host: the width of the box it laid its text
 * out in (set by layoutSticker), so the sticker frame can be sized to it.
 */
public interface TextStickerContract {

    int getRectWidth();
}
