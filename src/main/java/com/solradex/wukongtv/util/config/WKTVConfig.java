package com.solradex.wukongtv.util.config;

import com.solradex.framework.data.GPData;
import com.solradex.wukongtv.data.ShareInfo;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Client config from the config API (ConfigNetworkMessage), one row in the WKTVConfig table.
 */
@Table(name = "WKTVConfig")
public class WKTVConfig extends GPData {
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "allLive")
    private String allLive;
    @Column(name = "android_hostguide")
    private String android_hostguide;
    @Column(name = "android_hostguide_allin")
    private String android_hostguide_allin;
    @Column(name = "apkMd5")
    private String apkMd5;
    @Column(name = "be_host")
    private String be_host;
    @Column(name = "blackModelOs")
    private String blackModelOs;
    @Column(name = "black_model_tips")
    private String black_model_tips;
    @Column(name = "certification")
    private String certification;
    @Column(name = "fastPay")
    private int fastPay;
    @Column(name = "findpassword")
    private String findpassword;
    @Column(name = "hehe")
    private String hehe;
    @Column(name = "host_rec")
    private String host_rec;
    @Column(name = "host_rule")
    private String host_rule;
    @Column(name = "img_zip")
    private String img_zip;
    @Column(name = "isBlack")
    private String isBlack;
    @Column(name = "isBlackPip")
    private String isBlackPip;
    @Column(name = "key")
    private String key;
    @Column(name = "local_push_delay")
    private long local_push_delay;
    @Column(name = "nTags")
    private String nTags;
    @Column(name = "one_key_login")
    private String one_key_login;
    @Column(name = "pTags")
    private String pTags;
    @Column(name = "payChannel")
    private String payChannel;
    @Column(name = "privacy_agreement")
    private String privacy_agreement;
    @Column(name = "pullBaseUrl")
    private String pullBaseUrl;
    @Column(name = "pull_stat_interval")
    private String pull_stat_interval;
    @Column(name = "pushBaseUrl")
    private String pushBaseUrl;
    @Column(name = "refresh_interval")
    private String refresh_interval;
    @Column(name = "registerAgreement")
    private String registerAgreement;
    @Column(name = "shareDownload")
    private String shareDownload;
    @Column(name = "shareHost")
    private String shareHost;
    @Column(name = "shareRoom")
    private String shareRoom;
    @Column(name = "showHost")
    private int showHost;
    @Column(name = "show_local_push")
    private boolean show_local_push;
    @Column(name = "show_money")
    private boolean show_money;
    @Column(name = "show_rule")
    private String show_rule;
    @Column(name = "show_shop")
    private boolean show_shop;
    @Column(name = "signInLogoutUrl")
    private String signInLogoutUrl;
    @Column(name = "signin")
    private String signin;
    /** Share card of the star page; not stored. */
    private ShareInfo star_share;
    @Column(name = "streamConfig")
    private String streamConfig;
    @Column(name = "time")
    private long time;
    @Column(name = "updateUrl")
    private String updateUrl;
    @Column(name = "weixin_heepay_appid")
    private String weixin_heepay_appid;
    @Column(name = "weixin_ipay_appid")
    private String weixin_ipay_appid;
    @Column(name = "wukong_hd_icon")
    private String wukong_hd_icon;
    @Column(name = "wukong_hd_link")
    private String wukong_hd_link;
    @Column(name = "wukong_hd_refresh")
    private String wukong_hd_refresh;
    @Column(name = "wukong_hd_title")
    private String wukong_hd_title;
    @Column(name = "wukong_living_star")
    private String wukong_living_star;
    @Column(name = "wukong_star")
    private String wukong_star;

    public String getAllLive() {
        return allLive;
    }

    public void setAllLive(String allLive) {
        this.allLive = allLive;
    }

    public String getAndroid_hostguide() {
        return android_hostguide;
    }

    public void setAndroid_hostguide(String android_hostguide) {
        this.android_hostguide = android_hostguide;
    }

    public String getAndroid_hostguide_allin() {
        return android_hostguide_allin;
    }

    public void setAndroid_hostguide_allin(String android_hostguide_allin) {
        this.android_hostguide_allin = android_hostguide_allin;
    }

    public String getApkMd5() {
        return apkMd5;
    }

    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }

    public String getBe_host() {
        return be_host;
    }

    public void setBe_host(String be_host) {
        this.be_host = be_host;
    }

    public String getBlackModelOs() {
        return blackModelOs;
    }

    public void setBlackModelOs(String blackModelOs) {
        this.blackModelOs = blackModelOs;
    }

    public String getBlack_model_tips() {
        return black_model_tips;
    }

    public void setBlack_model_tips(String black_model_tips) {
        this.black_model_tips = black_model_tips;
    }

    public String getCertification() {
        return certification;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public int getFastPay() {
        return fastPay;
    }

    public void setFastPay(int fastPay) {
        this.fastPay = fastPay;
    }

    public String getFindpassword() {
        return findpassword;
    }

    public void setFindpassword(String findpassword) {
        this.findpassword = findpassword;
    }

    public String getHehe() {
        return hehe;
    }

    public void setHehe(String hehe) {
        this.hehe = hehe;
    }

    public String getHost_rec() {
        return host_rec;
    }

    public void setHost_rec(String host_rec) {
        this.host_rec = host_rec;
    }

    public String getHost_rule() {
        return host_rule;
    }

    public void setHost_rule(String host_rule) {
        this.host_rule = host_rule;
    }

    public String getImg_zip() {
        return img_zip;
    }

    public void setImg_zip(String img_zip) {
        this.img_zip = img_zip;
    }

    public String getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(String isBlack) {
        this.isBlack = isBlack;
    }

    public String getIsBlackPip() {
        return isBlackPip;
    }

    public void setIsBlackPip(String isBlackPip) {
        this.isBlackPip = isBlackPip;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getLocal_push_delay() {
        return local_push_delay;
    }

    public void setLocal_push_delay(long local_push_delay) {
        this.local_push_delay = local_push_delay;
    }

    public String getNTags() {
        return nTags;
    }

    public void setNTags(String nTags) {
        this.nTags = nTags;
    }

    public String getOne_key_login() {
        return one_key_login;
    }

    public void setOne_key_login(String one_key_login) {
        this.one_key_login = one_key_login;
    }

    public String getPTags() {
        return pTags;
    }

    public void setPTags(String pTags) {
        this.pTags = pTags;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getPrivacy_agreement() {
        return privacy_agreement;
    }

    public void setPrivacy_agreement(String privacy_agreement) {
        this.privacy_agreement = privacy_agreement;
    }

    public String getPullBaseUrl() {
        return pullBaseUrl;
    }

    public void setPullBaseUrl(String pullBaseUrl) {
        this.pullBaseUrl = pullBaseUrl;
    }

    public String getPull_stat_interval() {
        return pull_stat_interval;
    }

    public void setPull_stat_interval(String pull_stat_interval) {
        this.pull_stat_interval = pull_stat_interval;
    }

    public String getPushBaseUrl() {
        return pushBaseUrl;
    }

    public void setPushBaseUrl(String pushBaseUrl) {
        this.pushBaseUrl = pushBaseUrl;
    }

    public String getRefresh_interval() {
        return refresh_interval;
    }

    public void setRefresh_interval(String refresh_interval) {
        this.refresh_interval = refresh_interval;
    }

    public String getRegisterAgreement() {
        return registerAgreement;
    }

    public void setRegisterAgreement(String registerAgreement) {
        this.registerAgreement = registerAgreement;
    }

    public String getShareDownload() {
        return shareDownload;
    }

    public void setShareDownload(String shareDownload) {
        this.shareDownload = shareDownload;
    }

    public String getShareHost() {
        return shareHost;
    }

    public void setShareHost(String shareHost) {
        this.shareHost = shareHost;
    }

    public String getShareRoom() {
        return shareRoom;
    }

    public void setShareRoom(String shareRoom) {
        this.shareRoom = shareRoom;
    }

    public int getShowHost() {
        return showHost;
    }

    public void setShowHost(int showHost) {
        this.showHost = showHost;
    }

    public boolean isShow_local_push() {
        return show_local_push;
    }

    public void setShow_local_push(boolean show_local_push) {
        this.show_local_push = show_local_push;
    }

    public boolean isShow_money() {
        return show_money;
    }

    public void setShow_money(boolean show_money) {
        this.show_money = show_money;
    }

    public String getShow_rule() {
        return show_rule;
    }

    public void setShow_rule(String show_rule) {
        this.show_rule = show_rule;
    }

    public boolean isShow_shop() {
        return show_shop;
    }

    public void setShow_shop(boolean show_shop) {
        this.show_shop = show_shop;
    }

    public String getSignInLogoutUrl() {
        return signInLogoutUrl;
    }

    public void setSignInLogoutUrl(String signInLogoutUrl) {
        this.signInLogoutUrl = signInLogoutUrl;
    }

    public String getSignin() {
        return signin;
    }

    public void setSignin(String signin) {
        this.signin = signin;
    }

    public ShareInfo getStar_share() {
        return star_share;
    }

    public void setStar_share(ShareInfo star_share) {
        this.star_share = star_share;
    }

    public String getStreamConfig() {
        return streamConfig;
    }

    public void setStreamConfig(String streamConfig) {
        this.streamConfig = streamConfig;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getWeixin_heepay_appid() {
        return weixin_heepay_appid;
    }

    public void setWeixin_heepay_appid(String weixin_heepay_appid) {
        this.weixin_heepay_appid = weixin_heepay_appid;
    }

    public String getWeixin_ipay_appid() {
        return weixin_ipay_appid;
    }

    public void setWeixin_ipay_appid(String weixin_ipay_appid) {
        this.weixin_ipay_appid = weixin_ipay_appid;
    }

    public String getWukong_hd_icon() {
        return wukong_hd_icon;
    }

    public void setWukong_hd_icon(String wukong_hd_icon) {
        this.wukong_hd_icon = wukong_hd_icon;
    }

    public String getWukong_hd_link() {
        return wukong_hd_link;
    }

    public void setWukong_hd_link(String wukong_hd_link) {
        this.wukong_hd_link = wukong_hd_link;
    }

    public String getWukong_hd_refresh() {
        return wukong_hd_refresh;
    }

    public void setWukong_hd_refresh(String wukong_hd_refresh) {
        this.wukong_hd_refresh = wukong_hd_refresh;
    }

    public String getWukong_hd_title() {
        return wukong_hd_title;
    }

    public void setWukong_hd_title(String wukong_hd_title) {
        this.wukong_hd_title = wukong_hd_title;
    }

    public String getWukong_living_star() {
        return wukong_living_star;
    }

    public void setWukong_living_star(String wukong_living_star) {
        this.wukong_living_star = wukong_living_star;
    }

    public String getWukong_star() {
        return wukong_star;
    }

    public void setWukong_star(String wukong_star) {
        this.wukong_star = wukong_star;
    }
}
