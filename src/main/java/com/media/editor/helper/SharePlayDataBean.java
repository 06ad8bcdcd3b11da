package com.media.editor.helper;

import java.io.Serializable;

/**
 * Server data for sharing a played video: the picture shown in the QR-code share dialog and its
 * size (strings, as the server sends them).
 */
public class SharePlayDataBean implements Serializable {

    public DetailBean detail;

    public static class DetailBean implements Serializable {
        public String friend_pic;
        public String friend_pic_width;
        public String friend_pic_height;
    }
}
