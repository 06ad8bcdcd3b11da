package com.media.editor.material.audio.music_new;

/**
 * A category (tab) of the online music library; dataurl is where its songs are listed. The
 * first tab, "recently", is made locally from the recently-used table.
 */
public class MusicTypeBean {

    private String id;
    private String title;
    private String dataurl;
    /** Address of the small badge image shown on the tab, or empty. */
    private String flag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDataurl() {
        return dataurl;
    }

    public void setDataurl(String dataurl) {
        this.dataurl = dataurl;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
