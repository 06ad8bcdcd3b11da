package com.media.editor.export;

/**
 * Output size chosen for a new project (SelectResHelper.setExportConfig applies it), with the
 * name and icon shown for it.
 */
public class ExportConfig {
    public String name;
    public int width;
    public int height;
    public int iconResId;
}
