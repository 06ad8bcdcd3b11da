package com.solradex.wukongtv.data;

import com.solradex.framework.data.GPData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The user's room, one row kept by RoominfoManager and attached to UserData.
 */
@Table(name = "Roominfo")
public class Roominfo extends GPData {
    @Column(autoGen = false, isId = true, name = "rid")
    private String rid;
    @Column(name = "qid")
    private String qid;
    @Column(name = "title")
    private String title;
    @Column(name = "cover")
    private String cover;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
