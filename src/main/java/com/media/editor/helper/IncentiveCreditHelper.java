package com.media.editor.helper;

import android.app.Activity;

import com.media.editor.util.IncentiveVideoChannelTypeEnum;
import com.media.editor.video.template.JuheDialog;
import com.media.editor.vip.VipManager;

import common.logger.Logger2;

/********************************************************
 * 激励解锁入口：判断渠道是否已解锁、是否该提示，弹出解锁对话框（JuheDialog：看激励视频或消耗积分）。
 * 解锁结果由对话框的兑换流程写入 IncentiveVideoChannelInfoUtils；这里不放行任何未解锁的功能。
 *******************************************************/
public class IncentiveCreditHelper {

    private static final String TAG = "IncentiveCreditHelper";

    /* 渠道提供解锁入口：非会员时提供 */
    public boolean isChannelEnabled(IncentiveVideoChannelTypeEnum type) {
        return type != null && !VipManager.getInstance().isVip();
    }

    public boolean isUnlocked(IncentiveVideoChannelTypeEnum type) {
        return IncentiveVideoChannelInfoUtils.getInstance().isUnlocked(type);
    }

    public boolean isRewarded(IncentiveVideoChannelTypeEnum type) {
        return isUnlocked(type);
    }

    /* 需要弹出解锁提示：非会员且尚未解锁 */
    public boolean shouldShow(IncentiveVideoChannelTypeEnum type) {
        return isChannelEnabled(type) && !isUnlocked(type);
    }

    /* 弹出解锁对话框；返回是否弹出 */
    public boolean showDialog(Activity activity, IncentiveVideoChannelTypeEnum type, CharSequence title,
                              CharSequence message, CharSequence buttonText, boolean showCredit) {
        if (activity == null || activity.isFinishing() || type == null) {
            return false;
        }
        try {
            JuheDialog dialog = new JuheDialog(activity);
            dialog.setChannelTypeEnum(type, title, message, buttonText == null ? "" : buttonText, showCredit);
            dialog.show();
            return true;
        } catch (Exception e) {
            Logger2.e(TAG, "showDialog failed: " + e);
            return false;
        }
    }

    public boolean showRewardDialog(Activity activity, IncentiveVideoChannelTypeEnum type, CharSequence title,
                                    CharSequence message, boolean showCredit) {
        return showDialog(activity, type, title, message, null, showCredit);
    }

    public boolean showUnlockDialog(Activity activity, IncentiveVideoChannelTypeEnum type, CharSequence title,
                                    CharSequence message, CharSequence buttonText, boolean showCredit) {
        return showDialog(activity, type, title, message, buttonText, showCredit);
    }
}
