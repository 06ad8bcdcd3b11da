package com.media.editor.xunfei.record;

/**
 * Where the speech of a recognised subtitle comes from: a video clip's sound (id 0) or a voice
 * recording (id 1). The id is what subtitle beans and drafts store.
 */
public enum XFSubtitleTypeEnum {
    VIDEO(0),
    AUDIO_RECORD(1);

    private final int id;

    XFSubtitleTypeEnum(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The type of a stored id; null for an unknown id. */
    public static XFSubtitleTypeEnum fromId(int id) {
        for (XFSubtitleTypeEnum t : values()) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }
}
