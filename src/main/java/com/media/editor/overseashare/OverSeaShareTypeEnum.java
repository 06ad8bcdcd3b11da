package com.media.editor.overseashare;

/**
 * The app a share goes to; TYPE_OTHER lets the user pick one in the system chooser.
 */
public enum OverSeaShareTypeEnum {
    TYPE_YOUTUBE,
    TYPE_WHATSAPP,
    TYPE_INSTAGRAM,
    TYPE_LINE,
    TYPE_FACEBOOK,
    TYPE_OTHER
}
