/*
 * Holds the HTTP endpoint strings the app calls, grouped into nested interfaces by feature (system
 * messages, tasks, room chat, coupons, CDN, follows, profile, pay and more), with further
 * endpoints as top-level constants. Some values are full literals and others are built from a
 * scheme prefix plus the API_HOST constant. Several endpoints appear more than once under
 * different groups as independent constants. Nothing here runs at runtime beyond holding these
 * strings.
 */
package com.live.common.config;

public class ApiUrls {
    /**
     * Fields in an interface are implicitly public static final, so each of these strings is a
     * compile-time constant that is inlined into the classes that use it; after changing a value,
     * recompile those classes too.
     */
    public interface SysMsgUrls {

        String HAS_NEW_SYS_MSG_URL = "http://api.live.example/push/live/hasNewSysMsg";

        String SYS_MSG_URL = "http://api.live.example/push/live/getSysMsg";

        String HOST_COMMENT_LIST_URL = "http://api.live.example/message_host_comment_list";

    }

    /**
     * TASK_REWARD_URL here holds the same string as ChatUrls.TASK_REWARD_URL, but the two are
     * separate constants, so editing one leaves the other unchanged.
     */
    public interface TaskUrls {

        String TASK_REWARD_URL = "http://api.live.example/user/task/getReward";

        String TASK_NOTICE_URL = "http://api.live.example/user/task/notice";

        String NEWER_TASK_LIST_URL = "http://api.live.example/user/task/getNewerList";
    }

    /**
     * Despite the name, this group also covers tasks, charging, gifts, rankings, forbid lists and
     * the live pull address used inside a room.
     */
    public interface ChatUrls {

        String MESSAGE_ADD_URL = "http://api.live.example/user/message/add";

        String MESSAGE_GET_URL = "http://api.live.example/user/message/get";

        String MESSAGE_REPORT_URL = "http://api.live.example/user/message/report";

        String DAY_TASK_LIST_URL = "http://api.live.example/task/day/list";

        String TASK_REWARD_URL = "http://api.live.example/user/task/getReward";

        /**
         * This path ends in "getpeach" while PayUrls.GET_PEACH_URL ends in "getPeach"; the strings
         * differ in case, so equals treats them as different values.
         */
        String GET_PEACH_URL = "http://api.live.example/user/profile/getpeach";

        String TASK_DO_TIME_URL = "http://api.live.example/user/task/doTimeTask";

        String TASK_TIME_LIST_URL = "http://api.live.example/user/task/getTimeList";

        String USER_REPORT_URL = "http://api.live.example/user/report";

        String HOST_EXP_CARDS_URL = "http://api.live.example/user/redpacket/getHostExpCards";

        String CHARGE_LIST_URL = "http://api.live.example/pay/Charge/list";

        String GIVE_HOST_EXP_CARD_URL = "http://api.live.example/user/redpacket/giveHostExpCard";

        String CHARGE_SEND_URL = "http://api.live.example/pay/Charge/send";

        String GIFT_SEND_BEACH_URL = "http://api.live.example/gift/send/beach";

        String ROOM_LIVE_INFO_URL = "http://api.live.example/room/live/info";

        String RANK_STAR_URL = "http://api.live.example/user/rank/star";

        /**
         * FORBID_LIST_URL and FORBID_TALK_URL here hold the same text as the top-level constants
         * of those names built from HTTP_PREFIX and API_HOST, but they are separate literals and
         * do not follow a change to API_HOST.
         */
        String FORBID_LIST_URL = "http://api.live.example/room/forbid/list";

        String FORBID_TALK_URL = "http://api.live.example/room/forbid/forbidTalk";

        String SEND_MSG_URL = "http://api.live.example/push/live/sendMsg";

        String TOP_MSG_URL = "http://api.live.example/push/live/getTopMsg";

        String PULL_ADDR_URL = "http://api.live.example/room/live/getPullAddr";
        String SEND_CHAT_MIOP_URL = "http://api.live.example/push/live/sendGetChatMiop";

        String END_LIVE_URL = "http://api.live.example/live/suggest/endlive";

        String WEEKSTAR_LIST_URL = "http://api.live.example/rank/weekstar/list";

        String WEEKSTAR_TIPS_URL = "http://api.live.example/rank/weekstar/tips";

    }

    /**
     * These endpoints use a host other than API_HOST, so changing API_HOST does not move them.
     */
    public interface CouponUrls {

        String COUPON_PREPARE_GET_URL = "http://api.test.gifts.example/9/coupon/prepareget";
        String COUPON_PREPARE_LIST_URL = "http://api.test.gifts.example/9/coupon/preparelist";

        /**
         * The string ends with an empty t= query parameter, so concatenating a value directly onto
         * it fills that parameter.
         */
        String GOODS_COUPONS_URL = "http://relation.test.gifts.example/9/goods/coupons?source=5kba&t=";

    }

    /**
     * Another host distinct from API_HOST; these literals are independent of it.
     */
    public interface CdnUrls {

        String CDN_PULL_URL = "http://demo.r.yx-s.net/b/cdn/s/pull";

        String CDN_PULL_SEGMENT_URL = "http://demo.r.yx-s.net/b/cdn/s/pull_segment";

    }

    public interface FollowRecommendUrls {

        /**
         * FollowUrls also has a MY_FOLLOW_ROOM_URL, but with a different path, so always qualify
         * it with the interface name to get the intended one.
         */
        String MY_FOLLOW_ROOM_URL = "http://api.live.example/live/follow/getMyFollowRoom";

        String RECOMMEND_URL = "http://api.live.example/live/follow/getRecommend";
    }

    public interface UserProfileUrls {

        String USER_INFO_URL = "http://api.live.example/user/profile/getUserInfo";

        String USER_INFO_PANEL_URL = "http://api.live.example/user/profile/getUserInfoPanel";

        /**
         * Same string as LiveListUrls.LIVE_LIST_URL, held as a separate constant.
         */
        String LIVE_LIST_URL = "http://api.live.example/Live/List/liveList";

    }

    public interface RoomSecretUrls {
        String CHECK_PASS_KEY_URL = "http://api.live.example/room/secret/checkPassKey"; //验证房间密码

    }

    public interface PushUrls {
        String QUICK_QUIT_PUSH_URL = "http://api.live.example/push/live/getAppQuickQuitPush";
        String UPDATE_TOKEN_URL = "http://api.live.example/push/apush/updateToken";
    }

    public interface RankUrls {
        String TOP10_URL = "http://api.live.example/user/rank/top10";
    }

    public interface CategoryUrls {

        String CATS_URL = "http://api.live.example/Live/Cat/getCats";
        String CATEGORY_LIST_URL = "http://api.live.example/Live/List/getByCate";

    }

    public interface LiveListUrls {

        String LIVE_LIST_ALL_URL = "http://api.live.example/Live/Index/getLiveListAll";
        String RECOMMEND_CATE_URL = "http://api.live.example/live/index/getRecommendCate";
        String RMD_ADS_URL = "http://api.live.example/Live/Index/getRmdAds";
        String LIVE_LIST_MULTI_CATE_URL = "http://api.live.example/Live/Index/getLiveListByMultiCate";
        String LIVE_LIST_URL = "http://api.live.example/Live/List/liveList";

    }

    public interface UserInfoUrls {

        String USER_INFO_URL = "http://api.live.example/user/profile/getUserInfo";
        String LIST_HOST_GIFT_URL = "http://api.live.example/pay/Charge/listhostgift";

    }

    public interface FollowUrls {

        String UNFOLLOW_URL = "http://api.live.example/user/follow/unfollow";
        /**
         * Differs in path from FollowRecommendUrls.MY_FOLLOW_ROOM_URL despite the same name.
         */
        String MY_FOLLOW_ROOM_URL = "http://api.live.example/live/index/getMyFollowRoom";
        String FOLLOW_URL = "http://api.live.example/user/follow/follow";
        String FOLLOWED_ROOMS_URL = "http://api.live.example/user/follow/getFollowedRooms";

    }

    public interface HostSearchUrls {

        String SEARCH_HOST_URL = "http://api.live.example/user/host/searchHost";

    }

    public interface HotWordsUrls {

        String HOT_WORDS_URL = "http://api.live.example/push/live/getHotWords";

    }

    public interface PayUrls {

        String CHARGE_CHECK_URL = "http://api.live.example/pay/Charge/check";
        String CHARGE_PAY_URL = "http://api.live.example/pay/Charge/pay";
        String CHARGE_INIT_URL = "http://api.live.example/pay/Charge/init";
        /**
         * Compare the lowercase variant in ChatUrls.GET_PEACH_URL; which one a caller uses depends
         * on the interface it names.
         */
        String GET_PEACH_URL = "http://api.live.example/user/profile/getPeach";

    }

    public interface FeedbackUrls {

        String FEEDBACK_ADD_URL = "http://api.live.example/user/feedback/add";
        String FEEDBACK_NEW_URL = "http://api.live.example/user/feedback/new";

    }

    public interface LevelConfigUrls {

        String LEVEL_CONFIG_URL = "http://api.live.example/user/profile/getUserLevelConfig";

    }

    /**
     * The top-level constants from here down to VIP_SPEED_LIVING_URL are complete literals, so a
     * host change must be made in each string by hand.
     */
    public static final String ROOM_FORBID_RELEASE_URL = "http://api.live.example/room/forbid/release";

    public static final String ROOM_LIVE_STAT_URL = "http://api.live.example/room/live/stat";

    public static final String TASK_DAY_FINISH_SHARE_LIVING_URL = "http://api.live.example/task/day/finishShareLivingTask";

    public static final String LIVE_GET_CONFIG_URL = "http://api.live.example/live/index/getconfig";

    public static final String REDPACKET_INFO_URL = "http://api.live.example/user/redpacket/getInfo";

    public static final String REDPACKET_FINISH_CD_URL = "http://api.live.example/user/redpacket/finishCd";

    public static final String REDPACKET_REWARDS_URL = "http://api.live.example/user/redpacket/getRewards";

    /**
     * These two redpacket constants hold the same strings as ChatUrls.HOST_EXP_CARDS_URL and
     * ChatUrls.GIVE_HOST_EXP_CARD_URL.
     */
    public static final String REDPACKET_HOST_EXP_CARDS_URL = "http://api.live.example/user/redpacket/getHostExpCards";

    public static final String REDPACKET_GIVE_HOST_EXP_CARD_URL = "http://api.live.example/user/redpacket/giveHostExpCard";

    public static final String USER_LEVEL_URL = "http://api.live.example/user/level";

    public static final String USER_LEVEL_UP_NOTICE_URL = "http://api.live.example/user/level/upnotice";

    public static final String VIP_SPEED_WATCH_URL = "http://api.live.example/user/viplevelspeed/doSpeedWatch";

    public static final String VIP_SPEED_LIVING_URL = "http://api.live.example/user/viplevelspeed/doSpeedLiving";

    /**
     * Every composed constant below starts from HTTP_PREFIX; the prefix already ends in "//", so
     * the host is appended with no extra separator.
     */
    public static final String HTTP_PREFIX = "http://";
    public static final String HTTPS_PREFIX = "https://";

    /**
     * The host holds no scheme and no trailing slash, and each path joined to it begins with "/",
     * so the scheme prefix, this host and a path such as "/user/host/sendcode" join into a URL
     * with exactly one slash between host and path.
     */
    public static final String API_HOST = "api.live.example";

    /**
     * This base uses its own host rather than API_HOST, and HOMER_CHATROOM_INFO_URL appends its
     * path to this base.
     */
    public static final String HOMER_BASE_URL = HTTP_PREFIX + "api.chatroom.example";
    public static final String HOMER_CHATROOM_INFO_URL = HOMER_BASE_URL + "/chatroom/getinfo";

    public static final String CHECK_MOBILE_URL = HTTP_PREFIX + API_HOST + "/user/host/checkMobile";

    /**
     * A web page on yet another host, written out in full rather than composed.
     */
    public static final String USER_LIVE_AGREEMENT_URL = "http://m.live.example/agreement/user-live.html";

    public static final String SEND_CODE_URL = HTTP_PREFIX + API_HOST + "/user/host/sendcode";

    public static final String HOST_APPLY_URL = HTTP_PREFIX + API_HOST + "/user/host/apply";

    public static final String UPLOAD_AVATAR_URL = HTTP_PREFIX + API_HOST + "/user/profile/uploadavatar";

    public static final String UPLOAD_COVER_URL = HTTP_PREFIX + API_HOST + "/user/profile/uploadCover";

    public static final String LIVE_STATUS_SET_URL = HTTP_PREFIX + API_HOST + "/live/video/liveStatusSet";

    public static final String ROOM_LIVE_START_URL = HTTP_PREFIX + API_HOST + "/room/live/start";

    public static final String SET_USER_INFO_URL = HTTP_PREFIX + API_HOST + "/user/profile/setUserInfo";

    public static final String HOST_ALLIN_URL = HTTP_PREFIX + API_HOST + "/user/host/allin";

    /**
     * After concatenation this equals ChatUrls.CHARGE_LIST_URL; because both sides are constant
     * expressions, the joined value is also a compile-time constant.
     */
    public static final String CHARGE_LIST_URL = HTTP_PREFIX + API_HOST + "/pay/Charge/list";

    public static final String USER_LEVEL_CONFIG_URL = HTTP_PREFIX + API_HOST + "/user/profile/getUserLevelConfig";

    public static final String SEND_MSG_URL = HTTP_PREFIX + API_HOST + "/push/live/sendMsg";

    public static final String SET_ADMIN_URL = HTTP_PREFIX + API_HOST + "/room/forbid/setadmin";

    public static final String FORBID_TALK_URL = HTTP_PREFIX + API_HOST + "/room/forbid/forbidTalk";

    public static final String STREAM_DETAIL_URL = HTTP_PREFIX + API_HOST + "/live/stream/detail";

    public static final String KEEP_ALIVE_URL = HTTP_PREFIX + API_HOST + "/room/stat/keepalive";

    public static final String STREAM_UP_URL = HTTP_PREFIX + API_HOST + "/live/stream/up";

    public static final String PUSH_DISPATCH_ADDR_URL = HTTP_PREFIX + API_HOST + "/live/video/getPushDispatchAddr";

    public static final String LIST_ADMIN_URL = HTTP_PREFIX + API_HOST + "/room/forbid/listadmin";

    /**
     * Same value as ChatUrls.FORBID_LIST_URL, but this copy follows any change to HTTP_PREFIX or
     * API_HOST while the nested one does not.
     */
    public static final String FORBID_LIST_URL = HTTP_PREFIX + API_HOST + "/room/forbid/list";

}
