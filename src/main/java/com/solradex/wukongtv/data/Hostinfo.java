/*
 * Stored profile row for the host side of an account, mapped to a table by xUtils annotations and
 * kept by HostinfoManager as a single row. Fields marked @Column are stored, while errmsg, cover
 * and cover_size carry no annotation and live only in memory. cover and cover_size are derived
 * from the stored photo JSON when HostinfoManager loads the row, and the numeric status is pushed
 * into WKTVUtils there as well. Apart from that the class is plain getters and setters with no
 * checks.
 */
package com.solradex.wukongtv.data;

import com.solradex.framework.data.GPData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "Hostinfo")
public class Hostinfo extends GPData {
    /**
     * qid is the primary key and is not generated by the database, so callers must set it before
     * the row is saved.
     */
    @Column(autoGen = false, isId = true, name = "qid")
    private String qid;
    @Column(name = "idcard")
    private String idcard;
    @Column(name = "name")
    private String name;
    @Column(name = "nickname")
    private String nickname;
    /**
     * Kept as text but read as a number: HostinfoManager passes it through Integer.parseInt, so
     * "2" becomes 2, while null or non-digit text is skipped after logging.
     */
    @Column(name = "status")
    private String status;
    @Column(name = "updatetime")
    private String updatetime;
    @Column(name = "remark")
    private String remark;
    /**
     * fans, weight and the other int columns are 0 when never set, while the String columns are
     * null.
     */
    @Column(name = "fans")
    private int fans;
    @Column(name = "mobile")
    private String mobile;
    @Column(name = "notice")
    private String notice;
    /**
     * income and restincome, with their _banana variants, are held as strings, so any arithmetic
     * needs parsing by the caller and no format is enforced here.
     */
    @Column(name = "income")
    private String income;
    @Column(name = "income_banana")
    private String income_banana;
    @Column(name = "weight")
    private int weight;
    @Column(name = "restincome")
    private String restincome;
    @Column(name = "restincome_banana")
    private String restincome_banana;
    @Column(name = "coverAuditStatus")
    private int coverAuditStatus;
    @Column(name = "coverAuditMsg")
    private String coverAuditMsg;
    @Column(name = "is_broker")
    private int is_broker;
    @Column(name = "is_cert")
    private int is_cert;

    /**
     * Holds JSON text; HostinfoManager reads its cover and cover_size keys into the two in-memory
     * fields below.
     */
    @Column(name = "photo")
    private String photo;
    private String errmsg;
    private String cover;
    private String cover_size;

    public String getRestincome() {
        return restincome;
    }

    public void setRestincome(String restincome) {
        this.restincome = restincome;
    }

    public String getRestincome_banana() {
        return restincome_banana;
    }

    public void setRestincome_banana(String restincome_banana) {
        this.restincome_banana = restincome_banana;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    /**
     * Null unless photo held a cover key when the row was loaded, or a caller set it directly.
     */
    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover_size() {
        return cover_size;
    }

    public void setCover_size(String cover_size) {
        this.cover_size = cover_size;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhoto() {
        return photo;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getIncome() {
        return income;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getCoverAuditMsg() {
        return coverAuditMsg;
    }

    public void setCoverAuditMsg(String converAuditMsg) {
        this.coverAuditMsg = converAuditMsg;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setIncome_banana(String income_banana) {
        this.income_banana = income_banana;
    }

    public String getIncome_banana() {
        return income_banana;
    }

    public int getCoverAuditStatus() {
        return coverAuditStatus;
    }

    public void setCoverAuditStatus(int coverAuditStatus) {
        this.coverAuditStatus = coverAuditStatus;
    }

    public int getIs_broker() {
        return is_broker;
    }

    public void setIs_broker(int is_broker) {
        this.is_broker = is_broker;
    }

    public int getIs_cert() {
        return is_cert;
    }

    public void setIs_cert(int is_cert) {
        this.is_cert = is_cert;
    }
}
