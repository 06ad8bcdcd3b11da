package com.media.editor.upload.bo;

/**
 * A video category of a publishing platform: its name and the platform's type code.
 */
public class VideoType {
    public String name;
    public String type;
}
