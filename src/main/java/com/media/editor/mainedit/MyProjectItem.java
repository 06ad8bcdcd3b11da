package com.media.editor.mainedit;

import java.io.File;

/**
 * One edit project in the draft list, read by ProjectManager from its project JSON: type
 * (materialType), name, thumb (customThumb, else projectThumb), recorded duration, last update
 * time, clip count and the draft file itself; id is its position among the kept projects.
 */
public class MyProjectItem {
    public int id;
    public int type;
    public String name;
    public String thumb;
    public long lDuring;
    public long lastTime;
    public int clipsCount;
    public File file;
}
