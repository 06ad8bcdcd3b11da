/*
 * Shows a full-width dialog offering two ways to unlock a feature for an incentive channel:
 * watching an ad, or spending credits. The constructor inflates the layout and wires the buttons,
 * setChannelTypeEnum stores the texts and channel, and setContentShow pushes them into the views.
 * The credit path runs requestProfileInfo, whose callback stores totalScore and
 * incentive_video_score and calls dealJifenShow. That either offers a ConsumeCreditDialog whose
 * exchange calls consumeCreditWaterMark, or shows a CreditInsufficientDialog. Network callbacks
 * switch to the UI thread before touching views, dialogs or the loading indicator.
 */
package com.media.editor.video.template;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.ad.AdHelper;
import com.media.editor.ad.TorchAdHelper;
import com.media.editor.dialog.ConsumeCreditDialog;
import com.media.editor.dialog.CreditInsufficientDialog;
import com.media.editor.helper.IncentiveVideoChannelInfoUtils;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.MineFragment;
import com.media.editor.homepage.helper.CreditIncreaseRequest;
import com.media.editor.homepage.helper.HomepageDialogHelper;
import com.media.editor.homepage.helper.RestTimeRequest;
import com.media.editor.homepage.bean.CreditIncreaseBean;
import com.media.editor.homepage.bean.CreditProfileBean;
import com.media.editor.login.LoginManager2;
import com.media.editor.material.callback.CreditCallback;
import com.media.editor.material.callback.CreditProfileCallback;
import com.media.editor.util.IncentiveVideoChannelTypeEnum;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.TextSizeUtils;
import com.media.editor.util.ToastUtils;
import com.solradex.wukongtv.account.AccountManager;

import common.ThreadUtils2;

public class JuheDialog extends Dialog {
    Context context;
    /**
     * Passed to the ad helpers and, after a successful credit spend, recorded through
     * IncentiveVideoChannelInfoUtils.
     */
    IncentiveVideoChannelTypeEnum channelTypeEnum;

    /**
     * Both request helpers are created on first use and reused; each request first sets a callback
     * on the helper.
     */
    private CreditIncreaseRequest creditIncreaseNetHelper;

    private RestTimeRequest creditProfileNetHelper;

    // 用户积分
    public int totalScore;

    private View rootView;
    private CharSequence title1;
    private CharSequence title2;

    private CharSequence goVideo;

    /**
     * Credits the unlock costs, taken from the profile response; dealJifenShow compares it with
     * totalScore.
     */
    public int incentive_video_score;
    private boolean isShowJifen;
    /**
     * Centres the window, applies the scale animation and stretches it to the full screen width
     * read from the default display metrics.
     */
    private void dialogInit(){
        Window window = getWindow();

        window.setGravity(Gravity.CENTER);

        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int scrW = outMetrics.widthPixels ;
        window.setWindowAnimations(R.style.AnimaDialogScale);
        WindowManager.LayoutParams wlp = window.getAttributes();


        wlp.width = scrW;

        window.setAttributes(wlp);
    }
    public void show() {
        super.show();
    }

    /**
     * Only stores the values; the constructor has already run, so they reach the views when
     * setContentShow is called.
     */
    public void setChannelTypeEnum(IncentiveVideoChannelTypeEnum channelTypeEnum,CharSequence title1,CharSequence title2,CharSequence goVideo,boolean isShowJifen) {
        this.channelTypeEnum = channelTypeEnum;
        this.title1 = title1;
        this.title2 = title2;
        this.isShowJifen = isShowJifen;
        this.goVideo = goVideo;
    }

    public void setContentShow(){
        if(rootView == null){
            return;
        }
        TextView tvTitle1 = rootView.findViewById(R.id.tvTitle1);
        TextView tvTitle2 = rootView.findViewById(R.id.tvTitle2);
        tvTitle1.setText(title1);
        tvTitle2.setText(title2);
        rootView.findViewById(R.id.go_jifen).setVisibility(isShowJifen ? View.VISIBLE : View.INVISIBLE);
        TextView textView = rootView.findViewById(R.id.go_video);
        // An empty goVideo keeps the button text fitted in the constructor.
        if (!TextUtils.isEmpty(goVideo)) {
            textView.setText(goVideo);
        }
    }

    public JuheDialog(@NonNull Context context) {
        super(context,R.style.DialogFullTransparentAddUp);
        this.context = context;
        rootView = getLayoutInflater().inflate(R.layout.dialog_juhe_hint,null);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(rootView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialogInit();
        rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The fields are still unset here, since setChannelTypeEnum can only run after
        // construction; these calls only initialise the views.
        TextView tvTitle1 = rootView.findViewById(R.id.tvTitle1);
        TextView tvTitle2 = rootView.findViewById(R.id.tvTitle2);
        tvTitle1.setText(title1);
        tvTitle2.setText(title2);
        rootView.findViewById(R.id.go_jifen).setVisibility(isShowJifen ? View.VISIBLE : View.INVISIBLE);

        Drawable bgDrawable = Tools.createRoundDrawable(Color.WHITE, Tools.dp2px(context, 8.0f));
        rootView.findViewById(R.id.content_bg).setBackground(bgDrawable);

        // The button background uses 4 dp corners, and the card above it uses white with 8 dp.
        Drawable btnDrawable = Tools.createRoundDrawable(0xfffa323c, Tools.dp2px(context, 4.0f));

        View btn_go_video = rootView.findViewById(R.id.go_video);
        TextSizeUtils.fitTextSizeDp((TextView) btn_go_video, ResourceUtil.getString(R.string.remove_watermark_30s_unlock),256);
        // When isOverSea is false, the button gets a 36 dp top margin.
        if(!MediaApplication.isOverSea()){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)btn_go_video.getLayoutParams();
            params.topMargin = ScreenUtil.dp2px(36.0f);
            btn_go_video.setLayoutParams(params);
        }
        btn_go_video.setBackground(btnDrawable);
        btn_go_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseLogger.log("lmn07","190807j-JuheDialog-go_video-01->");
                // context must be an Activity, since it is cast. The ad helper is chosen by
                // isOverSea, and the dialog is dismissed as soon as the ad is requested.
                if(MediaApplication.isOverSea()) {
                    AdHelper.getInstance().showAd((Activity)context,true, channelTypeEnum);
                } else {
                    TorchAdHelper.getInstance().showAd((Activity)context,true,channelTypeEnum);
                }
                dismiss();
                if(!MediaApplication.isOverSea()) {
                    StatisticsHelper.onEvent(MediaApplication.getInstance(), "qhme_Juhe_video_30_click");
                }
            }
        });

        // Wired only when isOverSea is false; it also forces the button visible over the
        // constructor's isShowJifen until setContentShow applies it again.
        if(!MediaApplication.isOverSea()){
            rootView.findViewById(R.id.go_jifen).setVisibility(View.VISIBLE);

            rootView.findViewById(R.id.go_jifen).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CourseLogger.log("lmn07", "190807j-JuheDialog-go_jifen-01->");
                    // Logged-in users go straight to the profile request; others are sent to
                    // login, and nothing here resumes the credit flow afterwards.
                    if (AccountManager.getInstance(MediaApplication.getInstance()).isLogin()) {
                        requestProfileInfo();
                    } else {
                        goToLogin();
                    }
                    if(!MediaApplication.isOverSea()) {
                        StatisticsHelper.onEvent(MediaApplication.getInstance(), "qhme_Juhe_jifen_click");
                    }
                }
            });
        }
        
    }

    /**
     * Marks MineFragment as the tag before login starts; context is cast to Activity.
     */
    final void goToLogin(){
        if(context != null){
            LoginManager2.setTag(MineFragment.class.getSimpleName());
            LoginManager2.getInstance().startLogin((Activity) context);
        }
    }

    /**
     * The loading indicator is shown once the request is sent; the failure callback hides it, and
     * so does the success path when it reaches its UI-thread block.
     */
    public void requestProfileInfo() {
        if(creditProfileNetHelper == null) {
            creditProfileNetHelper = new RestTimeRequest();
        }
        creditProfileNetHelper.setCallback(creditProfileInf);
        creditProfileNetHelper.request(context,null);
        LoadingHelper.getInstance().showLoading((Activity)context);
    }

    CreditProfileCallback creditProfileInf = new CreditProfileCallback() {
        @Override
        public void onCreditProfileInfSuccess(CreditProfileBean creditProfileBean) {
            if(context == null){
                return;
            }
            if(creditProfileBean == null) {
                return;
            }
            String total_score = creditProfileBean.getTotal_score();
            if(TextUtils.isEmpty(total_score)) {
                return;
            }
            // A non-numeric total_score keeps the previous totalScore (0 on first use), and the
            // flow still goes on.
            try {
                totalScore = Integer.valueOf(total_score);
            } catch (Exception e) {
                e.printStackTrace();
            }
            incentive_video_score = creditProfileBean.getIncentive_video_score();
            CourseLogger.log("lmn07","190807j-JuheDialog-onCreditProfileInfSuccess-totalScore->"+totalScore+"-incentive_video_score->"+incentive_video_score);

            // The credit dialogs are fragments, so this runs on the UI thread; this dialog closes
            // as the next one opens.
            ThreadUtils2.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dealJifenShow();
                    dismiss();
                    LoadingHelper.getInstance().hideLoading();
                }
            });
        }

        @Override
        public void onCreditProfileInfFailure(int errCode, final String errMsg) {
            CourseLogger.log("lmn07","190807j-JuheDialog-onCreditProfileInfFailure-errMsg->"+errMsg);
            LoadingHelper.getInstance().hideLoading();
            ThreadUtils2.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShortToast(ResourceUtil.getString(R.string.get_user_score_message_fail));
                    LoadingHelper.getInstance().hideLoading();
                }
            });
        }
    };

    /**
     * 处理积分显示的方法
     */
    final void dealJifenShow(){
        // Example: with incentive_video_score 30 and totalScore 50, 30 <= 50, so the spending
        // dialog offers 30 of 50 credits; with totalScore 20, the insufficient dialog is shown
        // with 20.
        int exchangeScore = incentive_video_score;
        int credit = totalScore;
        //展示积分兑换列表
        if (exchangeScore <= credit) {
            // 积分足够，弹出兑换dialog框
            final ConsumeCreditDialog creditDialog = ConsumeCreditDialog.newInstance(exchangeScore, credit, true);
            // Exchange spends incentive_video_score from the latest profile response, and cancel
            // only logs.
            creditDialog.setListener(new ConsumeCreditDialog.Listener() {
                @Override
                public void exchange(boolean checked) {
                    CourseLogger.log("lmn07","190807j-JuheDialog-exchange->");
                    consumeCreditWaterMark(incentive_video_score);
                }

                @Override
                public void cancel() {
                    CourseLogger.log("lmn07","190807j-JuheDialog-cancel->");
                }
            });
            // context must be a FragmentActivity, because its support fragment manager hosts the
            // dialog.
            creditDialog.show(((FragmentActivity) context).getSupportFragmentManager(), ConsumeCreditDialog.class.getSimpleName());
        } else {
            // The gain button closes this dialog and opens the homepage dialog helper with the
            // same context.
            final CreditInsufficientDialog creditInsufficientDialog = CreditInsufficientDialog.newInstance(credit);
            creditInsufficientDialog.setListener(new CreditInsufficientDialog.Listener() {
                @Override
                public void gainCredit() {
                    CourseLogger.log("lmn07","190807j-JuheDialog-gainCredit->");
                    if(context == null) {
                        return;
                    }
                    // A null context stops this step before the dialog closes.
                    creditInsufficientDialog.dismissDialog();
                    HomepageDialogHelper.getInstance().open(context);
                }
            });
            creditInsufficientDialog.show(((FragmentActivity) context).getSupportFragmentManager(), ConsumeCreditDialog.class.getSimpleName());
        }
    }

    /**
     * 消耗水印积分
     * @param score 积分
     */
    final void consumeCreditWaterMark(int score) {
        // Created once and reused; a new callback replaces the previous one before each request.
        if(creditIncreaseNetHelper == null) {
            creditIncreaseNetHelper = new CreditIncreaseRequest();
        }
        // Both outcomes hide the loading indicator on the UI thread, and success shows the unlock
        // toast.
        creditIncreaseNetHelper.setCallback(new CreditCallback() {
            @Override
            public void onCreditIncreaseSuccess(CreditIncreaseBean remoteInfo) {
                if(context == null){
                    return;
                }
                ThreadUtils2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CourseLogger.log("lmn07","190807j-JuheDialog-onCreditIncreaseSuccess->");
                        ToastUtils.showShortToast(ResourceUtil.getString(R.string.unlock_success));

                        //保存状态
                        if (channelTypeEnum != null) {
                            // The channel is saved only when one was set through
                            // setChannelTypeEnum; TorchAdHelper is synced in either case.
                            IncentiveVideoChannelInfoUtils.getInstance().saveChannelInfo(channelTypeEnum, "");
                        }
                        TorchAdHelper.syncJuhePass();
                        LoadingHelper.getInstance().hideLoading();
                    }
                });

            }

            @Override
            public void onCreditIncreaseFailure(int errorCode, final String msg) {
                CourseLogger.log("lmn07","190807j-JuheDialog-onCreditIncreaseFailure->"+msg);
                ThreadUtils2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast(ResourceUtil.getString(R.string.for_failure_please_retry));
                        LoadingHelper.getInstance().hideLoading();
                    }
                });
            }
        });

        creditIncreaseNetHelper.request(JuheDialog.this.context, null,14, -1,0, "", 0, score);
        // Shown after the request is sent; context must be an Activity here too.
        LoadingHelper.getInstance().showLoading((Activity) context);
    }
}
