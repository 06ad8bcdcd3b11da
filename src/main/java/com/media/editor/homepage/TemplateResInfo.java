package com.media.editor.homepage;

/**
 * One template category of the edit home page's template list (from the cloud config's template
 * titles): its id and the title shown on its tab.
 */
public class TemplateResInfo {
    public String id;
    public String title;
    public int type;
}
