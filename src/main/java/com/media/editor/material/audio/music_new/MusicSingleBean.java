package com.media.editor.material.audio.music_new;

import com.media.editor.material.audio.music_new.MusicListAdapter.MusicViewHolder;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One song of the online music library (or a local file shown in the same list). The getters
 * and setters carry the server's field names so that fastjson reads the list JSON directly;
 * json_self keeps the item's own JSON for the recently-used table.
 */
public class MusicSingleBean implements Serializable {

    private String id;
    private String title;
    private String author;
    /** Length in whole seconds, as text. */
    private String duration;
    /** Length shown in the list, e.g. "03:25". */
    private String durationformat;
    private String url;
    private String thumb;
    private String flag;
    private String copyright_desc;
    /** 1: a song that is used from its start (no start-point slider). */
    private int mtype;
    private int vip;
    /** Local file once downloaded (or the local song itself). */
    private String filePath;
    private String json_self;
    private int downloadStatus;
    /** Times (ms) the user touched while previewing, handed on with the song. */
    private long[] touchtime;

    /** Where the start-point slider stands, in px of the 540dp wave strip. */
    public int startTime;
    /** The start-point panel of the row is open. */
    public boolean isOpen;
    public PlayState state = PlayState.pause;
    public int position = -1;
    public transient MusicViewHolder mainViewHolder;

    public MusicSingleBean() {
    }

    /** Fills the bean from one item of the music list and keeps that JSON; returns this. */
    public MusicSingleBean parseFromJson(JSONObject object) {
        if (object == null) {
            return this;
        }
        id = object.optString("id", "");
        title = object.optString("title", "");
        author = object.optString("author", "");
        duration = object.optString("duration", "0");
        durationformat = object.optString("durationformat", null);
        url = object.optString("url", "");
        thumb = object.optString("thumb", "");
        flag = object.optString("flag", "");
        copyright_desc = object.optString("copyright_desc", "");
        mtype = object.optInt("mtype", 0);
        vip = object.optInt("vip", 0);
        json_self = object.toString();
        return this;
    }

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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDurationformat() {
        return durationformat;
    }

    public void setDurationformat(String durationformat) {
        this.durationformat = durationformat;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCopyright_desc() {
        return copyright_desc;
    }

    public void setCopyright_desc(String copyright_desc) {
        this.copyright_desc = copyright_desc;
    }

    public int getMtype() {
        return mtype;
    }

    public void setMtype(int mtype) {
        this.mtype = mtype;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getJson_self() {
        return json_self;
    }

    public void setJson_self(String json_self) {
        this.json_self = json_self;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public long[] getTouchtime() {
        return touchtime;
    }

    public void setTouchtime(long[] touchtime) {
        this.touchtime = touchtime;
    }
}
