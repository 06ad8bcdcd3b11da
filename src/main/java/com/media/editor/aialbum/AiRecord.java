package com.media.editor.aialbum;

/**
 * ai_table 的一行：文件路径、分类名、文件长度和 MD5（用来判断缓存的分类结果是否仍然有效）。
 */
public class AiRecord {
    private String path;
    private String title;
    private long length;
    private String md5;

    public String getPath() {
        return path;
    }

    public AiRecord setPath(String path) {
        this.path = path;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public AiRecord setTitle(String title) {
        this.title = title;
        return this;
    }

    public long getLength() {
        return length;
    }

    public AiRecord setLength(long length) {
        this.length = length;
        return this;
    }

    public String getMd5() {
        return md5;
    }

    public AiRecord setMd5(String md5) {
        this.md5 = md5;
        return this;
    }
}
