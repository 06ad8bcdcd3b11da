package com.solradex.wukongtv.data;

/**
 * Share card (title, description, picture, link) parsed from the share JSON of the user data and
 * of the client config.
 */
public class ShareInfo {
    private String title;
    private String desc;
    private String pic;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
