/*
 * Data holder for one frame resource; type defaults to "pic" and mediaBean starts non-null.
 */
package com.media.editor.video.template;

import com.media.editor.scan.MediaBean;

public class FrameResData {
    public String type = "pic";
    public String path = "";
    public int nBgmVolume;
    public int nVideoVolume;
    public MediaBean mediaBean = new MediaBean();
    
}
