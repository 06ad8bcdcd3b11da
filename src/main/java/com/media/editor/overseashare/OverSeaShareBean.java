package com.media.editor.overseashare;

import java.util.List;

/**
 * One overseas share: shareEnum tells which of the fields is read.
 */
public class OverSeaShareBean {
    public OverSeaShareEnum shareEnum;
    public String url;
    public String imagePath;
    public List<String> imagePathList;
    public String videoPath;
    public String contentDescription;
}
