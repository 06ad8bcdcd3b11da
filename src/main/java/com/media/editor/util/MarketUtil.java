package com.media.editor.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.upload.UploadConfig2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketUtil {
    /**
     * Read once when the class loads; the detail URI always targets this package.
     */
    private static String packageName = MediaApplication.getAppPackageName(); //获取包名
    private static String channelId = UploadConfig2.channelId;


    /**
     * Stores the counts sent with later statistics events; isComposeMode decides which of the two
     * is reported.
     */
    public static void setEncourageCounts(int composeTime, int likeTime, boolean isComposeMode) {
        MarketUtil.composeTime = composeTime;
        MarketUtil.likeTime = likeTime;
        MarketUtil.isComposeMode = isComposeMode;
    }

    private static int composeTime, likeTime;
    private static boolean isComposeMode;

    /**
     * Lists the packages of activities that declare the APP_MARKET category for ACTION_MAIN. The
     * list is empty for a null context or when nothing resolves, and entries with an empty package
     * name are skipped.
     */
    private static List<String> queryMarketPackages(Context context) {
        List<String> pkgs = new ArrayList<>();
        if (context == null) {
            return pkgs;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory("android.intent.category.APP_MARKET");
        PackageManager pManager = context.getPackageManager();
        List<ResolveInfo> appList = pManager.queryIntentActivities(intent, 0);

        if ((appList != null) && (appList.size() != 0)) {
            for (int i = 0; i < appList.size(); i++) {
                String strName = "";
                try {
                    strName = appList.get(i).activityInfo.packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(strName)) {
                    pkgs.add(strName);
                }
            }
        }
        return pkgs;
    }


    public static void jumpToMarket(Context mContext) {
        String name = DeviceUtils.getBrand();
        //渠道校验
        String lowName = name.toLowerCase();
        if (lowName.contains("vivo")) {
            channelId = "100107";//渠道更改为vivo
            jumpToVivoMarket(mContext);
        } else if (lowName.contains("huawei") || lowName.contains("honor")) {
            channelId = "100103";
            jumpToHuaweiMarket(mContext);
        } else if (lowName.contains("oppo")) {
            channelId = "100108";//oppo
            jumpToOppoMarket(mContext);
        } else if (lowName.contains("xiaomi") || lowName.contains("miui")) {
            channelId = "100106";//小米
            jumpToXiaomiMarket(mContext);
        } else {
            // No brand matched, so the build's channel decides. For the three listed channels, the
            // store is targeted only if isStoreInstalled finds it. Otherwise an empty package lets
            // any app that handles market URIs open the page.
            switch (channelId) {
                case "100102":
                    //应用宝
                    if (isStoreInstalled(mContext)) {
                        launchMarketApp(mContext, "com.tencent.android.qqdownloader");
                    } else {
                        launchMarketApp(mContext, "");
                    }
                    break;
                case "100104":
                    //百度应用宝
                    if (isStoreInstalled(mContext)) {
                        openMarketApp(mContext, "com.baidu.appsearch");
                    } else {
                        openMarketApp(mContext, "");
                    }
                    break;
                case "100101":
                    //360手机助手
                    if (isStoreInstalled(mContext)) {
                        openMarketAppByPkg(mContext, "com.qihoo.appstore");
                    } else {
                        openMarketAppByPkg(mContext, "");
                    }
                    break;
                default:
                    launchMarketDetail(mContext, "");
                    break;
            }

        }

    }

    //跳转华为的应用商店
    private static void jumpToHuaweiMarket(Context mContext) {
        String mAppMarket = "com.huawei.appmarket";
        launchMarketDetail(mContext, mAppMarket);
    }

    //跳转oppo应用商店
    private static void jumpToOppoMarket(Context mContext) {
        String mOppoAppMarket = "com.oppo.market";//oppo应用商店
        launchMarketDetail(mContext, mOppoAppMarket);
    }

    //跳转vivo应用商店
    private static void jumpToVivoMarket(Context mContext) {
        String mVivoAppMarket = "com.bbk.appstore";//vivo应用商店
        launchMarketDetail(mContext, mVivoAppMarket);
    }

    //跳转小米应用市场
    private static void jumpToXiaomiMarket(Context mContext) {
        String mXiaomiAppMarket = "com.xiaomi.market";//xiaomi
        launchMarketDetail(mContext, mXiaomiAppMarket);
    }

    //应用宝
    private static void launchMarketApp(Context mContext, String pakName) {
        launchMarketDetail(mContext, pakName);
    }

    //百度应用宝
    private static void openMarketApp(Context mContext, String pakName) {
        launchMarketDetail(mContext, pakName);
    }

    //360
    private static void openMarketAppByPkg(Context mContext, String pakName) {
        launchMarketDetail(mContext, pakName);
    }

    /**
     * An empty pakName is reported with channel "000000" instead of the current channelId. The two
     * counts are exclusive: with composeTime 3, likeTime 5 and isComposeMode true, the event
     * carries compose_time "3" and like_time "0"; with isComposeMode false it carries "0" and "5".
     */
    private static void launchMarketDetail(Context mContext, String pakName) {
        if (!MediaApplication.isOverSea()) {
            if (pakName.isEmpty()) {
                Map<String, String> params = new HashMap<>();
                params.put("channelId", "000000");
                params.put("compose_time", isComposeMode ? composeTime + "" : "0");
                params.put("like_time", isComposeMode ? "0" : likeTime + "");
                params.put("showType", "1");
                StatisticsHelper.onEvent(mContext, "qhme_encourage_num", params);
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("channelId", channelId);
                params.put("compose_time", isComposeMode ? composeTime + "" : "0");
                params.put("like_time", isComposeMode ? "0" : likeTime + "");
                params.put("showType", "1");
                StatisticsHelper.onEvent(mContext, "qhme_encourage_num", params);
            }
        }
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Needed because the context may not be an Activity, and starting an activity from a
            // non-Activity context without a new task throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // With no package, the system resolves the market URI itself; with one, only that
            // store may handle it.
            if (!pakName.isEmpty()) {
                intent.setPackage(pakName);
            }
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the three channels with a known store package can report true; every other channel
     * returns false.
     */
    private static boolean isStoreInstalled(Context mContext) {
        switch (channelId) {
            case "100102":
                //应用宝
                return queryMarketPackages(mContext).contains("com.tencent.android.qqdownloader");
            case "100104":
                //百度应用宝
                return queryMarketPackages(mContext).contains("com.baidu.appsearch");
            case "100101":
                //360手机助手
                return queryMarketPackages(mContext).contains("com.qihoo.appstore");
            default:
                return false;

        }
    }
}
