package com.media.editor.homepage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.media.editor.Course.CourseLogger;
import com.media.editor.homepage.bean.CreditIncreaseBean;
import com.media.editor.homepage.bean.CreditProfileBean;
import com.media.editor.homepage.helper.CreditIncreaseRequest;
import com.media.editor.homepage.helper.RestTimeRequest;
import com.media.editor.material.callback.CreditCallback;
import com.media.editor.material.callback.CreditProfileCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Credit (points) state and helpers of the export screen: whether the watermark of the work being
 * exported was removed with points, the signed-in user's credit profile, the share task that earns
 * points, and the reward tips shown by the share buttons.
 */
public class HomepageConfig {
    private static final String TAG = "HomepageConfig";

    /** True once the watermark of the work being exported was removed with points; cleared after each compose. */
    private static volatile boolean watermarkOpen;

    public static boolean isWatermarkOpen() {
        return watermarkOpen;
    }

    public static void setWatermarkOpen(boolean open) {
        CourseLogger.log(TAG, "watermarkOpen " + watermarkOpen + " -> " + open);
        watermarkOpen = open;
    }

    /**
     * Loads the signed-in user's credit profile (credit/profile); the listener gets it, or null when
     * it could not be loaded.
     */
    public static void loadCreditProfile(Context context, final ProfileListener listener) {
        RestTimeRequest request = new RestTimeRequest();
        request.setCallback(new CreditProfileCallback() {
            @Override
            public void onCreditProfileInfSuccess(CreditProfileBean profile) {
                if (listener != null) {
                    listener.onProfileLoaded(profile);
                }
            }

            @Override
            public void onCreditProfileInfFailure(int errCode, String errMsg) {
                CourseLogger.log(TAG, "loadCreditProfile failed " + errCode + " " + errMsg);
                if (listener != null) {
                    listener.onProfileLoaded(null);
                }
            }
        });
        request.request(context, null);
    }

    public interface ProfileListener {
        void onProfileLoaded(CreditProfileBean bean);
    }

    public interface RewardListener {
        void onReward(int score);
    }

    /** Asked right before a tip shows; false keeps it hidden. */
    public interface ShowCondition {
        boolean canShow();
    }

    public interface CloseListener {
        void onClose();
    }

    /**
     * Reports a finished share to the credit server (credit/increase with the share task type); the
     * callback learns how many points it earned. setCallback(null) drops the answer.
     */
    public static class ShareTask {
        private Callback callback;

        public void setCallback(Callback callback) {
            this.callback = callback;
        }

        /**
         * @param type     credit task type (2: share a video)
         * @param id       the video shared, or -1
         * @param auto     1 when the share started by itself after the compose
         * @param platform the platform shared to, may be empty
         * @param extra    the anti-cheat code, 0 for none
         */
        public void start(final int type, int id, int auto, String platform, int extra) {
            Map<String, String> params = new HashMap<>();
            params.put("auto", String.valueOf(auto));
            params.put("platform", platform == null ? "" : platform);
            CreditIncreaseRequest request = new CreditIncreaseRequest();
            request.setCallback(new CreditCallback() {
                @Override
                public void onCreditIncreaseSuccess(CreditIncreaseBean data) {
                    int score = data == null ? 0 : data.getScore();
                    CourseLogger.log(TAG, "share task " + type + " score " + score);
                    if (callback != null) {
                        callback.onShareTaskDone(score);
                    }
                }

                @Override
                public void onCreditIncreaseFailure(int errCode, String errMsg) {
                    CourseLogger.log(TAG, "share task " + type + " failed " + errCode + " " + errMsg);
                }
            });
            request.request(null, params, type, id, 0, platform == null ? "" : platform, extra, 0);
        }

        public interface Callback {
            void onShareTaskDone(int score);
        }
    }

    /**
     * Works out the points a share would earn from the credit profile and shows the reward tip next
     * to a share button; refresh() reloads the profile and takes the tip down once those shares are
     * used up.
     */
    public static class ShareScoreHelper {
        private final Activity activity;
        private PopupWindow tip;
        private ShowCondition tipCondition;
        private boolean douyinTip;

        public ShareScoreHelper(Activity activity) {
            this.activity = activity;
        }

        public void refresh() {
            if (tip == null || !tip.isShowing()) {
                return;
            }
            loadCreditProfile(activity, new ProfileListener() {
                @Override
                public void onProfileLoaded(CreditProfileBean bean) {
                    if (bean == null || tip == null) {
                        return;
                    }
                    int remain = douyinTip ? bean.getRemain_frequency_share_douyin()
                            : bean.getRemain_frequency_share_video();
                    if (remain <= 0 || (tipCondition != null && !tipCondition.canShow())) {
                        dismissTip();
                    }
                }
            });
        }

        /** Points for publishing to Douyin, while such shares remain today. */
        public void requestDouyinReward(CreditProfileBean bean, RewardListener listener) {
            if (bean == null || listener == null) {
                return;
            }
            int score = bean.getShare_douyin_score();
            if (bean.getRemain_frequency_share_douyin() > 0 && score > 0) {
                listener.onReward(score);
            }
        }

        /** Points for sharing the video (the first share pays its own score), while shares remain. */
        public void requestShareReward(CreditProfileBean bean, RewardListener listener) {
            if (bean == null || listener == null) {
                return;
            }
            int score = TextUtils.isEmpty(bean.getFirst_share_video()) && bean.getFirst_share_video_score() > 0
                    ? bean.getFirst_share_video_score() : bean.getShare_video_score();
            if (bean.getRemain_frequency_share_video() > 0 && score > 0) {
                listener.onReward(score);
            }
        }

        /**
         * Shows text in a tip above anchor (offsetDp higher); tapping it closes it and tells the
         * close listener.
         */
        public void showRewardTip(String text, int score, View anchor, ShowCondition condition,
                                  final CloseListener closeListener, int offsetDp) {
            douyinTip = offsetDp > 0;
            showTip(text, score, anchor, condition, new Runnable() {
                @Override
                public void run() {
                    if (closeListener != null) {
                        closeListener.onClose();
                    }
                }
            }, offsetDp);
        }

        /** Like showRewardTip, for the share-for-points offer by the publish button. */
        public void showShareDialog(String text, int score, View anchor, ShowCondition condition,
                                    final OnCloseListener closeListener, int offsetDp) {
            douyinTip = false;
            showTip(text, score, anchor, condition, new Runnable() {
                @Override
                public void run() {
                    if (closeListener != null) {
                        closeListener.onClose();
                    }
                }
            }, offsetDp);
        }

        private void showTip(String text, int score, View anchor, ShowCondition condition,
                             final Runnable onClose, int offsetDp) {
            if (activity == null || activity.isFinishing() || anchor == null || anchor.getWindowToken() == null) {
                return;
            }
            if (condition != null && !condition.canShow()) {
                return;
            }
            dismissTip();
            CourseLogger.log(TAG, "reward tip " + score + ": " + text);
            TextView content = new TextView(activity);
            int padding = dp(8);
            content.setPadding(padding * 2, padding, padding * 2, padding);
            content.setBackgroundColor(Color.parseColor("#FFE91E63"));
            content.setTextColor(Color.WHITE);
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            content.setGravity(Gravity.CENTER);
            content.setText(text);
            final PopupWindow window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
            window.setOutsideTouchable(false);
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                    onClose.run();
                }
            });
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int x = (anchor.getWidth() - content.getMeasuredWidth()) / 2;
            int y = -(anchor.getHeight() + content.getMeasuredHeight() + dp(offsetDp));
            try {
                window.showAsDropDown(anchor, x, y);
                tip = window;
                tipCondition = condition;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void dismissTip() {
            if (tip != null) {
                try {
                    tip.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tip = null;
                tipCondition = null;
            }
        }

        private int dp(int value) {
            return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
        }

        public interface OnScoreListener {
            void onScore(int score);
        }

        public interface OnCloseListener {
            void onClose();
        }
    }

    /** Sharing the finished work to Douyin. */
    public static class DouyinShareHelper {
        public interface ShareListener {
            void onShareSuccess(String tag, int score);

            void onShareError(int code, String message);
        }
    }
}
