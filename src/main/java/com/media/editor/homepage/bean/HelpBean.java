/*
 * Public-field holder for a help item: a selection flag, a description, a path and an int picture
 * resource.
 */
package com.media.editor.homepage.bean;

public class HelpBean {

    public boolean isSelect;
    public String nameDesc;
    public String path;
    public int picRes;
}
