/*
 * Stored profile row for the signed-in user, mapped by xUtils to the UserData table and keyed by
 * qid. Counters such as sex, peach, ptb, exp and is_new_user are stored as text but exposed as
 * ints, with non-numeric text read as 0. Share settings are kept twice: raw JSON strings in
 * columns and parsed ShareInfo objects in memory, which UserDataManager fills on load. Host and
 * room info are attached in memory by UserDataManager and are not stored in this table.
 */
package com.solradex.wukongtv.data;

import com.solradex.framework.data.GPData;
import com.solradex.framework.util.tools.GPCheckText;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "UserData")
public class UserData extends GPData {
    /**
     * Not generated by the database, so qid must be set before a save.
     */
    @Column(autoGen = false, isId = true, name = "qid")
    private String qid;
    @Column(name = "avatar")
    private String avatar;
    @Column(name = "age")
    private String age;
    @Column(name = "sex")
    private String sex;
    @Column(name = "address")
    private String address;
    @Column(name = "nickname")
    private String nickname;
    @Column(name = "updatetime")
    private String updatetime;
    /**
     * peach, exp and ptb are written through int setters, so value + "" turns 15 into "15"; rows
     * read back from the database keep whatever text was stored, so the getters check it again.
     */
    @Column(name = "peach")
    private String peach;
    @Column(name = "exp")
    private String exp;
    @Column(name = "ptb")
    private String ptb;
    @Column(name = "astro")
    private String astro;
    @Column(name = "area")
    private String area;
    @Column(name = "user_level")
    private String user_level;
    @Column(name = "user_vip_level")
    private String user_vip_level;
    @Column(name = "user_level_num")
    private String user_level_num;
    @Column(name = "user_vip_level_num")
    private String user_vip_level_num;
    /**
     * living_share, share_before_living and share hold share settings as JSON text with keys such
     * as title, desc and url, which UserDataManager's parser reads.
     */
    @Column(name = "living_share")
    private String living_share;
    @Column(name = "share_before_living")
    private String share_before_living;
    @Column(name = "share")
    private String share;
    @Column(name = "is_new_user")
    private String is_new_user;
    @Column(name = "sign")
    private String sign;

    /**
     * Stored as a boolean column, unlike is_new_user, which is text parsed to an int.
     */
    @Column(name = "is_followed")
    private boolean is_followed;

    private Roominfo roominfo;
    private ShareInfo shareInfo;
    private ShareInfo livingShareInfo;
    private ShareInfo beforeLivingShareInfo;
    private Hostinfo hostinfo;

    public boolean isIs_followed() {
        return is_followed;
    }

    public void setIs_followed(boolean is_followed) {
        this.is_followed = is_followed;
    }

    public Roominfo getRoominfo() {
        return roominfo;
    }

    public void setRoominfo(Roominfo roominfo) {
        this.roominfo = roominfo;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAstro() {
        return astro;
    }

    public void setAstro(String astro) {
        this.astro = astro;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getSex() {
        // sex + "" turns a null field into the text "null" before the check; when the check
        // passes, "2" gives 2, and otherwise the result is 0.
        if (GPCheckText.isNumeric(sex + "")) {
            return Integer.parseInt(sex);
        }

        return 0;
    }

    /**
     * Stores the number as text, so setSex(1) writes "1", which getSex reads back as 1.
     */
    public void setSex(int sex) {
        this.sex = sex + "";
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public void setPeach(int peach) {
        this.peach = peach + "";
    }

    public int getPeach() {
        if (GPCheckText.isNumeric(peach + "")) {
            return Integer.parseInt(peach);
        }

        return 0;
    }

    public void setPtb(int ptb) {
        this.ptb = ptb + "";
    }

    public int getPtb() {
        if (GPCheckText.isNumeric(ptb + "")) {
            return Integer.parseInt(ptb);
        }

        return 0;
    }

    /**
     * Same text-to-int rule as getSex: a missing or non-numeric value reads as 0.
     */
    public int getIs_new_user() {
        if (GPCheckText.isNumeric(is_new_user + "")) {
            return Integer.parseInt(is_new_user);
        }

        return 0;
    }

    public void setIs_new_user(int is_new_user) {
        this.is_new_user = is_new_user + "";
    }

    public void setExp(int exp) {
        this.exp = exp + "";
    }

    public int getExp() {
        if (GPCheckText.isNumeric(exp + "")) {
            return Integer.parseInt(exp);
        }

        return 0;
    }

    public String getUser_level() {
        return user_level;
    }

    public void setUser_level(String user_level) {
        this.user_level = user_level;
    }

    public String getUser_vip_level() {
        return user_vip_level;
    }

    public void setUser_vip_level(String user_vip_level) {
        this.user_vip_level = user_vip_level;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getShare() {
        return share;
    }

    /**
     * Stores raw JSON in living_share; the parsed form is a separate field set through
     * setLivingShareInfo.
     */
    public void setLivingShare(String share) {
        this.living_share = share;
    }

    /**
     * Returns the raw living_share JSON that UserDataManager parses on load.
     */
    public String getLivintShare() {
        return living_share;
    }

    public void setBeforeLivingShare(String share) {
        this.share_before_living = share;
    }

    /**
     * UserDataManager's loader parses share and living_share but not this value, so
     * beforeLivingShareInfo stays null unless a caller sets it.
     */
    public String getBeforeLivingShare() {
        return share_before_living;
    }

    public ShareInfo getLivingShareInfo() {
        return livingShareInfo;
    }

    public void setLivingShareInfo(ShareInfo livingShareInfo) {
        this.livingShareInfo = livingShareInfo;
    }

    public ShareInfo getBeforeLivingShareInfo() {
        return beforeLivingShareInfo;
    }

    public void setBeforeLivingShareInfo(ShareInfo beforeLivingShareInfo) {
        this.beforeLivingShareInfo = beforeLivingShareInfo;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    /**
     * Overload of setShare: the String form writes the share column, while this one only sets the
     * in-memory shareInfo read by getShareInfo.
     */
    public void setShare(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setHostinfo(Hostinfo hostinfo) {
        this.hostinfo = hostinfo;
    }

    public Hostinfo getHostinfo() {
        return hostinfo;
    }

    public String getUser_level_num() {
        return user_level_num;
    }

    public void setUser_level_num(String user_level_num) {
        this.user_level_num = user_level_num;
    }

    public String getUser_vip_level_num() {
        return user_vip_level_num;
    }

    public void setUser_vip_level_num(String user_vip_level_num) {
        this.user_vip_level_num = user_vip_level_num;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /** The user's number in the app ("user_number" of the profile answer). */
    private String user_number;

    public String getUser_number() {
        return user_number;
    }

    public void setUser_number(String user_number) {
        this.user_number = user_number;
    }
}
