/*
 * Gates a speech-to-subtitle transfer on the user's remaining quota and reports the quota used
 * afterwards. bind must be called first, because later steps use the fragment and callback it
 * sets. requestTransferTime sends VIP users to a remote remaining-time query handled by
 * RestTimeListener, and sends others to a VIP dialog handled by VipAdListener. An inactive account
 * may get a reward-ad dialog instead; its unlock event arrives in onEvent, is reported to the
 * server, and reruns the time check with the stored remaining seconds. handleTimeCheck either
 * shows a tip and sends false, or calls onConfirm; reportTransferTime later reports the seconds
 * used.
 */
package com.media.editor.material.helper;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.incentive.reward.video.unlock.event.RewardUnlockEvent;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.dialog.VoiceToWordDialogFragment;
import com.media.editor.dialog.VoiceToWordsAlertDialog;
import com.media.editor.dialog.VoiceToWordsVipDialog;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.helper.IncentiveCreditHelper;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.homepage.request.AdUnlockReporter;
import com.media.editor.homepage.request.RestTimeRequest;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.IncentiveVideoChannelTypeEnum;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.vip.VipManager;

import common.ThreadUtils2;
import common.logger.Logger2;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 语音转写帮助类
 */
public class VoiceTransferQuota {

    /**
     * Set by bind; the listener classes in this package read it to check that the screen is still
     * attached.
     */
    Fragment fragment;
    public VoiceTransferCallback listener;
    /**
     * Remaining quota in seconds from the last remote reply; onEvent reuses it after an ad unlock.
     */
    long remainingSeconds;
    /**
     * 转写时长请求
     */
    private RestTimeRequest mRestTimeRequest;
    /**
     * 这次操作需要的时常
     */
    private long mRequestTranslateTime;
    private IncentiveCreditHelper mRewardUnlockHelper;
    private AdUnlockReporter mAdUnlockReporter;

    public void bind(Fragment fragment, VoiceTransferCallback callback) {
        this.fragment = fragment;
        this.listener = callback;
    }

    public void requestTransferTime(long requestTransferTime) {
        // The duration is stored so that onEvent can rerun the time check after an ad. It is
        // compared as milliseconds in handleTimeCheck.
        mRequestTranslateTime = requestTransferTime;
        if (isVipActive()) {
            Logger2.info("mtest", "请求转写时长和广告激活");
            requestRemoteTime(requestTransferTime);
        } else {
            showUnlockAd();
        }
    }


    private boolean isVipActive() {
        return VipManager.getInstance().isVip();
    }

    final boolean isAdEnabled() {
        // Reward ads are enabled only when the cloud switch is exactly 1.
        return CloudConfig.getSubtitleRewardSwitch() == 1;

    }

    final void showUnlockDialog() {
        //弹广告窗口
        if (mRewardUnlockHelper == null) {
            mRewardUnlockHelper = new IncentiveCreditHelper();
        }
        String title = ResourceUtil.getString(R.string.unlock_use_permission);
        CharSequence msg = ResourceUtil.getString(R.string.can_use_voice_transfer_today);
        // Outside the overseas build the message is replaced by a fixed string; the span from 2 to
        // 8 with SPAN_INCLUSIVE_EXCLUSIVE colors the characters at indices 2 through 7.
        if (!MediaApplication.isOverSea()) {
            SpannableStringBuilder spannable = new SpannableStringBuilder("解锁自动生成字幕权限");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#fa323c"));
            spannable.setSpan(colorSpan, 2, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            msg = spannable;
        }

        // The listener registers for RewardUnlockEvent only when the helper reports that the
        // dialog was shown; onEvent unregisters it when the matching channel arrives.
        if (mRewardUnlockHelper.showRewardDialog(fragment.getActivity(), IncentiveVideoChannelTypeEnum.SUBTITLE_TRANSFER, title, msg, false)) {
            EventBusHelper.register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RewardUnlockEvent event) {
        // Events for other channels are ignored, and the registration is kept.
        if (event == null) {
            return;
        }
        if (event.channelType == null) {
            return;
        }
        if (event.channelType == IncentiveVideoChannelTypeEnum.SUBTITLE_TRANSFER) {
            EventBusHelper.unregister(this);
            Logger2.info("mtest", "上报转写广告激活");
            reportAdWatched();
            // Reuses the stored request and remaining seconds, so a remainingSeconds of 600
            // becomes 600000 ms.
            handleTimeCheck(mRequestTranslateTime, remainingSeconds * 1000);
        }
    }

    private void reportAdWatched() {
        Logger2.info("mtest", "上报服务器广告解锁");
        if (mAdUnlockReporter == null) {
            mAdUnlockReporter = new AdUnlockReporter();
        }
        // A new listener is attached before each report, so the report's outcome dismisses the
        // loading indicator.
        mAdUnlockReporter.setCallback(new VoiceTransferLoadListener(this));
        mAdUnlockReporter.report(fragment.getContext(), null);
    }

    private void requestRemoteTime(long requestTransferTime) {
        if (mRestTimeRequest == null) {
            mRestTimeRequest = new RestTimeRequest();
        }
        mRestTimeRequest.setRestTimeCallback(new RestTimeListener(this, requestTransferTime));

        // Without a fragment context, no query is sent and no loading indicator is shown.
        Fragment currentFragment = fragment;
        if (currentFragment == null) {
            return;
        }
        if (currentFragment.getContext() == null) {
            return;
        }
        Call call = mRestTimeRequest.queryRestTime(fragment.getContext(), null);

        // This indicator is dismissed by RestTimeListener or by the CallCancelTask posted below.
        LoadingHelper.getInstance().show(fragment.getActivity());

        // After 5000 ms the task cancels the call unless it is null or already cancelled, and then
        // dismisses the loading indicator.
        ThreadUtils2.postDelayed(new CallCancelTask(this, call), 5000);
    }

    /**
     * 处理有效时长检测
     *
     * @param requestTime            要转写的本地文件时长
     * @param XFSubtitleRemainedTime 要入的远程资源时长
     */
    void handleTimeCheck(long requestTime, long XFSubtitleRemainedTime) {
        // The checks run in order: no quota left, then a request over 30 minutes (1800000 ms),
        // then a request above the remaining time. Each failure shows a tip and sends false, and
        // onConfirm runs only when all checks pass. For example, remaining 120000 with request
        // 150000 fails the third check.
        if (XFSubtitleRemainedTime <= 0) {
            showTipDialog(ResourceUtil.getString(R.string.insufficient_remaining_time), ResourceUtil.getString(R.string.please_come_tomorrow), ResourceUtil.getString(R.string.ensure));
            notifyCallback(false);
            return;
        }

        if (requestTime > 30 * 60 * 1000) {
            //vip时长超过一次30分钟了
            showTipDialog(ResourceUtil.getString(R.string.insufficient_remaining_time), ResourceUtil.getString(R.string.vip_use_30_minute_please_change_res_duration), ResourceUtil.getString(R.string.ensure));
            notifyCallback(false);
            return;
        }

        if (XFSubtitleRemainedTime < requestTime) {
            //本地时长超过了剩余可转写时长
            String remainedTimeText = formatDuration(XFSubtitleRemainedTime);
            showTipDialog(ResourceUtil.getString(R.string.insufficient_remaining_time), ResourceUtil.getString(R.string.today_remain_duration) + remainedTimeText + ResourceUtil.getString(R.string.please_change_res_duration), ResourceUtil.getString(R.string.ensure));
            notifyCallback(false);
            return;
        }

        if (listener == null) {
            ToastUtils.show("callback is null");
            notifyCallback(false);
            return;
        }
        listener.onConfirm();
    }

    /**
     * 将毫秒数转换为格式化的时长字符串（分钟+秒）
     *
     * @param milliseconds 输入的毫秒数
     * @return 格式化的时长字符串（如"3分钟18秒"）
     */
    private String formatDuration(long milliseconds) {
        // For 198500 ms the result is 3 minutes and 18 seconds: 198500 / 60000 is 3, and the
        // remainder 18500 / 1000 is 18, with the partial second dropped. Input under 60000 gives
        // whole seconds only.
        if (milliseconds <= 0) {
            return "0秒";
        }

        String timeText;

        if (milliseconds < 60 * 1000) {
            // 不足一分钟
            timeText = (milliseconds / 1000) + ResourceUtil.getString(R.string.second);
        } else {
            // 超过一分钟
            long minutes = milliseconds / (60 * 1000);
            long seconds = (milliseconds % (60 * 1000)) / 1000;
            timeText = minutes + ResourceUtil.getString(R.string.minute) + seconds + ResourceUtil.getString(R.string.second);
        }
        return timeText;
    }

    private void showTipDialog(String title, String content, String buttonText) {
        VoiceToWordsAlertDialog dialog = VoiceToWordsAlertDialog.newInstance(
                title,
                content, buttonText);
        // The dialog is built first but shown only when the fragment is ready and has a child
        // fragment manager; otherwise nothing appears.
        if (!FragmentSwitchHelper.isFragmentReady(this.fragment)) {
            return;
        }
        FragmentManager fragmentManager = FragmentSwitchHelper.getChildManager(this.fragment);
        if (fragmentManager == null) {
            return;
        }
        dialog.show(fragmentManager, VoiceToWordDialogFragment.class.getSimpleName());
    }

    //弹一个vipDialog
    private void showUnlockAd() {
        // Each path where the dialog cannot be shown sends false. Once the dialog is shown,
        // VipAdListener sends the result instead.
        if (fragment == null) {
            notifyCallback(false);
            return;
        }
        VoiceToWordsVipDialog dialog =
                VoiceToWordsVipDialog.newInstance();
        dialog.setListener(new VipAdListener(this));
        if (!FragmentSwitchHelper.isFragmentReady(fragment)) {
            notifyCallback(false);
            return;
        }
        FragmentManager fragmentManager = FragmentSwitchHelper.getChildManager(this.fragment);

        if (fragmentManager == null) {
            notifyCallback(false);
            return;
        }
        dialog.show(fragmentManager, VoiceToWordDialogFragment.class.getSimpleName());
    }

    /**
     * 转写上报接口
     * report use xunfei transfer time
     */
    public void reportTransferTime(long transferTime) {
        // transferTime is in milliseconds and is truncated to whole seconds, so 1500 reports 1.
        // Anything under 1000 is refused with a toast and false.
        long XFSubtitleRemainedTime = transferTime / 1000;
        if (XFSubtitleRemainedTime <= 0) {
            ToastUtils.show("上报的转时长有误 useTransferTime: " + transferTime);
            notifyCallback(false);
            return;
        }

        if (mRestTimeRequest == null) {
            mRestTimeRequest = new RestTimeRequest();
        }
        mRestTimeRequest.setTransferResultCallback(new TransferResultListener(this, XFSubtitleRemainedTime));
        // Reads the fragment's context, so bind must have set a fragment.
        mRestTimeRequest.reportUsedTime(fragment.getContext(), null, XFSubtitleRemainedTime);
    }

    void notifyCallback(boolean result) {
        // Does nothing when no callback is bound; every caller here passes false.
        if (listener != null) {
            listener.onResult(result);
        }
    }


    /**
     * Implemented by the caller: onConfirm means the quota checks passed, and onResult ends a flow
     * with a success flag.
     */
    public interface VoiceTransferCallback {

        /**
         * 可以接着去拉去转写结果
         */
        void onConfirm();

        /**
         * 转写结果处理结果
         *
         * @param result 是否成功
         */
        void onResult(boolean result);

        /**
         * Called only from VipAdListener.onDestroyed, just before onResult(false).
         */
        void onCancel();
    }
}
