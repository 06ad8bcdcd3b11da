package com.media.editor.homepage.credit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.dialog.ConsumeCreditDialog;
import com.media.editor.dialog.CreditInsufficientDialog;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.homepage.HomepageConfig;
import com.media.editor.homepage.bean.CreditIncreaseBean;
import com.media.editor.homepage.bean.CreditProfileBean;
import com.media.editor.homepage.helper.CreditIncreaseRequest;
import com.media.editor.homepage.helper.HomepageDialogHelper;
import com.media.editor.homepage.helper.RestTimeRequest;
import com.media.editor.util.ConfirmDialog2;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.solradex.wukongtv.account.AccountManager;

/**
 * Removing the watermark of the work being edited with credit points. The edit screens
 * give it their "remove watermark" control and its progress bar: a tap on the control goes to the
 * page's listener, which (after any login) asks for the exchange; the exchange reads the credit
 * profile, asks the user to confirm the cost (unless he chose not to be asked again) or offers to
 * earn points when the balance is short, and spends the points (credit/increase, task 14). Leaving
 * the page after points were spent asks first, as the removal applies to this work only.
 */
public class CreditManager {
    private static final String TAG = "CreditManager";
    /** credit/increase task type of the watermark removal (as in JuheDialog). */
    private static final int TASK_WATERMARK = 14;
    private static final String PREFS = "credit_watermark";
    private static final String KEY_SKIP_CONFIRM = "skip_confirm";

    /** Whether a credit exchange may close the watermark panel (WatermarkFragment); off once it did. */
    private static volatile boolean creditEnabled = true;

    private final Fragment fragment;
    private final RelativeLayout watermarkView;
    private final ProgressBar progressBar;
    private CreditProfileCallback profileCallback;
    private CreditCallback tapCallback;
    /** Points were spent on this page, so leaving it asks first. */
    private boolean exchanged;
    private boolean exchanging;

    public CreditManager(Fragment fragment, RelativeLayout watermarkView, ProgressBar progressBar) {
        this.fragment = fragment;
        this.watermarkView = watermarkView;
        this.progressBar = progressBar;
        if (watermarkView != null) {
            watermarkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (profileCallback != null) {
                        profileCallback.waterMarkClick(v);
                    }
                    if (tapCallback != null) {
                        tapCallback.creditDone(true);
                    }
                }
            });
        }
    }

    // ---- the state every screen reads ----

    /** The user has an account (signed in), so points can be spent. */
    public static boolean isRegistered() {
        return AccountManager.getInstance(MediaApplication.getAppContext()).isLoggedIn();
    }

    /** The work being edited still carries the watermark (no points were spent on removing it). */
    public static boolean isWatermarkOn() {
        return !HomepageConfig.isWatermarkOpen();
    }

    public static boolean isCreditEnabled() {
        return creditEnabled;
    }

    public static void setCreditEnabled(boolean enabled) {
        creditEnabled = enabled;
    }

    /** The watermark is still required for the work (same state as isWatermarkOn). */
    public static boolean isCourseEnabled() {
        return isWatermarkOn();
    }

    // ---- the control ----

    /** Tap on the control: the page decides (login, statistics) and then asks for the exchange. */
    public void setOnRemoveListener(CreditProfileCallback callback) {
        this.profileCallback = callback;
    }

    public void setListener(CreditProfileCallback callback) {
        setOnRemoveListener(callback);
    }

    /** Tap on the control reported as creditDone(true). */
    public void setCallback(CreditCallback callback) {
        this.tapCallback = callback;
    }

    /** Shows the control and reads the credit profile; the result goes to creditProfileSuc. */
    public void start() {
        if (watermarkView != null && isWatermarkOn()) {
            watermarkView.setVisibility(View.VISIBLE);
        }
        setProgress(true);
        loadProfile(new ProfileResult() {
            @Override
            public void onProfile(CreditProfileBean bean) {
                setProgress(false);
                if (bean == null || profileCallback == null) {
                    return;
                }
                int balance = bean.getTotalScoreInt();
                int enough = balance >= bean.getWater_mark_consume() ? 1 : 0;
                profileCallback.creditProfileSuc(balance, enough);
            }
        });
    }

    public void show() {
        start();
    }

    public void refresh() {
        start();
    }

    // ---- the exchange ----

    /** Runs the exchange; its outcome goes to callback. */
    public void requestRemove(final CreditCallback callback) {
        if (exchanging || getActivity() == null) {
            return;
        }
        if (!isRegistered()) {
            CourseLogger.log(TAG, "requestRemove: not signed in");
            return;
        }
        exchanging = true;
        setProgress(true);
        loadProfile(new ProfileResult() {
            @Override
            public void onProfile(CreditProfileBean bean) {
                setProgress(false);
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    exchanging = false;
                    return;
                }
                if (bean == null) {
                    exchanging = false;
                    ToastUtils.showShortToast(ResourceUtil.getString(R.string.get_user_score_message_fail));
                    if (callback != null) {
                        callback.exchangeFail("no credit profile", false, false);
                    }
                    return;
                }
                final int cost = bean.getWater_mark_consume();
                int balance = bean.getTotalScoreInt();
                CourseLogger.log(TAG, "exchange cost " + cost + " balance " + balance);
                if (cost > balance) {
                    exchanging = false;
                    showInsufficient(activity, balance);
                    if (callback != null) {
                        callback.insufficient();
                    }
                    return;
                }
                if (isSkipConfirm()) {
                    spend(cost, false, false, callback);
                    return;
                }
                ConsumeCreditDialog dialog = ConsumeCreditDialog.newInstance(cost, balance);
                dialog.setListener(new ConsumeCreditDialog.Listener() {
                    @Override
                    public void exchange(boolean showExchangeConfirmDialog) {
                        setSkipConfirm(!showExchangeConfirmDialog);
                        spend(cost, true, showExchangeConfirmDialog, callback);
                    }

                    @Override
                    public void cancel() {
                        exchanging = false;
                        if (callback != null) {
                            callback.exchangeFail("cancel", true, true);
                        }
                    }
                });
                dialog.show(activity.getSupportFragmentManager(), ConsumeCreditDialog.class.getSimpleName());
            }
        });
    }

    public void bindCallback(CreditCallback callback) {
        requestRemove(callback);
    }

    public void setWatermarkListener(CreditCallback callback) {
        requestRemove(callback);
    }

    public void startCredit(CreditCallback callback) {
        requestRemove(callback);
    }

    public void show(CreditCallback callback) {
        requestRemove(callback);
    }

    /**
     * @param confirmed  the user confirmed in the cost dialog
     * @param askAgain   the user wants to be asked next time
     */
    private void spend(int cost, final boolean confirmed, final boolean askAgain, final CreditCallback callback) {
        CreditIncreaseRequest request = new CreditIncreaseRequest();
        request.setCallback(new com.media.editor.material.callback.CreditCallback() {
            @Override
            public void onCreditIncreaseSuccess(CreditIncreaseBean data) {
                exchanging = false;
                LoadingHelper.getInstance().hideLoading();
                CourseLogger.log(TAG, "exchange done");
                exchanged = true;
                HomepageConfig.setWatermarkOpen(true);
                creditEnabled = true;
                if (watermarkView != null) {
                    watermarkView.setVisibility(View.GONE);
                }
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.unlock_success));
                if (callback != null) {
                    callback.exchangeSuc(confirmed, askAgain);
                }
            }

            @Override
            public void onCreditIncreaseFailure(int errCode, String errMsg) {
                exchanging = false;
                LoadingHelper.getInstance().hideLoading();
                CourseLogger.log(TAG, "exchange failed " + errCode + " " + errMsg);
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.for_failure_please_retry));
                if (callback != null) {
                    callback.exchangeFail(errMsg, confirmed, askAgain);
                }
            }
        });
        Activity activity = getActivity();
        request.request(activity, null, TASK_WATERMARK, -1, 0, "", 0, cost);
        if (activity != null) {
            LoadingHelper.getInstance().showLoading(activity);
        }
    }

    private void showInsufficient(final FragmentActivity activity, int balance) {
        final CreditInsufficientDialog dialog = CreditInsufficientDialog.newInstance(balance);
        dialog.setListener(new CreditInsufficientDialog.Listener() {
            @Override
            public void gainCredit() {
                dialog.dismissDialog();
                HomepageDialogHelper.getInstance().open(activity);
            }
        });
        dialog.show(activity.getSupportFragmentManager(), CreditInsufficientDialog.class.getSimpleName());
    }

    // ---- leaving the page ----

    /** Back after points were spent: asks whether to leave (the removal is for this work only). */
    public void showLossDialog(Fragment page, final CreditLossListener listener) {
        confirmLeave(page, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.creditLoss();
                }
            }
        });
    }

    public void checkOnBack(Fragment page, final CreditBackCallback callback) {
        confirmLeave(page, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.creditDone();
                }
            }
        });
    }

    private void confirmLeave(Fragment page, final Runnable leave) {
        Activity activity = page != null ? page.getActivity() : getActivity();
        if (!exchanged || activity == null || activity.isFinishing()) {
            leave.run();
            return;
        }
        final ConfirmDialog2 dialog = new ConfirmDialog2(activity)
                .setTitle(ResourceUtil.getString(R.string.credit_watermark_leave_title));
        dialog.setPositive(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                exchanged = false;
                leave.run();
            }
        }, ResourceUtil.getString(R.string.credit_watermark_leave), "")
                .setNegative(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, ResourceUtil.getString(R.string.cancel), "");
        dialog.show();
    }

    // ---- helpers ----

    private FragmentActivity getActivity() {
        return fragment != null && fragment.isAdded() ? fragment.getActivity() : null;
    }

    private void setProgress(boolean loading) {
        if (progressBar != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    private interface ProfileResult {
        void onProfile(CreditProfileBean bean);
    }

    private void loadProfile(final ProfileResult result) {
        RestTimeRequest request = new RestTimeRequest();
        request.setCallback(new com.media.editor.material.callback.CreditProfileCallback() {
            @Override
            public void onCreditProfileInfSuccess(CreditProfileBean profile) {
                result.onProfile(profile);
            }

            @Override
            public void onCreditProfileInfFailure(int errCode, String errMsg) {
                CourseLogger.log(TAG, "credit profile failed " + errCode + " " + errMsg);
                result.onProfile(null);
            }
        });
        Activity activity = getActivity();
        request.request(activity != null ? activity : MediaApplication.getAppContext(), null);
    }

    private static SharedPreferences prefs() {
        return MediaApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static boolean isSkipConfirm() {
        return prefs().getBoolean(KEY_SKIP_CONFIRM, false);
    }

    private static void setSkipConfirm(boolean skip) {
        prefs().edit().putBoolean(KEY_SKIP_CONFIRM, skip).apply();
    }

    /** The page's view of the control: the profile answer, and a tap on the control. */
    public interface CreditProfileCallback {
        void creditProfileSuc(int creditBalance, int creditStatus);

        void waterMarkClick(View view);
    }

    /**
     * Outcome of an exchange. Pages implement the form they need; the others hand on to
     * creditDone(success).
     */
    public interface CreditCallback {
        /**
         * @param confirmed the user confirmed in the cost dialog
         * @param askAgain  he wants to be asked next time
         */
        default void exchangeSuc(boolean confirmed, boolean askAgain) {
            creditDone(true);
        }

        default void exchangeFail(String reason, boolean confirmed, boolean askAgain) {
            exchangeFail(confirmed);
        }

        default void exchangeFail(boolean confirmed) {
            creditDone(false);
        }

        /** The balance is short of the cost. */
        default void insufficient() {
            creditDone(false);
        }

        default void creditDone(boolean success) {
        }
    }

    public interface CreditLossListener {
        void creditLoss();
    }

    public interface CreditBackCallback {
        void creditDone();
    }
}
