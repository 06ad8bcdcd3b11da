/*
 * Runs the template preview-and-edit page. It shows the player with its own play button and time
 * labels, a horizontal strip of the template's clips, a subtitle editing bar and a
 * watermark-removal entry. The clip list comes from the editor's clip list. fillTemplateRvData
 * keeps the user-facing clips, and setMediaStartEndTimeToEditBar builds a time range for each kept
 * clip. Player progress then flows through onPreviewUpdateProgressImpl into dealMediaSelectState,
 * which selects and centers the matching strip item. Watermark removal goes through login checks
 * and then either a credit flow (mode 1) or direct clearing (mode 2), with event-bus login and
 * refresh events resuming it. setTemplateFileConvert must be called before the view is built,
 * because the subtitle bar reads its limit from that converter.
 */
package com.media.editor.video.template.packaging;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.MWImage;
import com.media.editor.Course.Tools;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.dialog.ExportQualitySelector;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.AddResListener;
import com.media.editor.base.BaseFragment;
import com.media.editor.fragment.MaterialItem;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.fragment.PackagingFragment;
import com.media.editor.fragment.SortFragment;
import com.media.editor.fragment.WatermarkFragment;
import com.media.editor.helper.ProjectJsonHelper;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.helper.ThreadPoolHelper;
import com.media.editor.helper.PathResolver;
import com.media.editor.homepage.credit.CreditManager;
import com.media.editor.login.LoginManager2;
import com.media.editor.material.bean.CommonData;
import com.media.editor.material.helper.MediaTabHelper;
import com.media.editor.material.helper.SubtitleStickerHelper;
import com.media.editor.publish.ComposeFragment;
import com.media.editor.scan.MediaBean;
import com.media.editor.scan.SelectListHelper;
import com.media.editor.selectResoure.fragment.SelectResFragment;
import com.media.editor.simpleEdit.SimpleEditConfig;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ScreenKeeper;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.DensityUtil;
import com.media.editor.util.DeviceUtils2;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.TimeFormatUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.template.TemplatePlayControl.ITemplatePlayControl;
import com.media.editor.video.template.TemplateData;
import com.media.editor.video.template.TemplateFileConverter;
import com.media.editor.video.template.TemplatePlayControl;
import com.media.editor.video.template.TemplateScaleMoveFragment;
import com.media.editor.video.template.TemplateTimeSelectFragment;
import com.qihoo.qmev3.util.ThreadCheck;
import com.qihoo.vue.QhMediaInfo;
import com.qihoo.vue.configs.QhTransition;
import com.solradex.wukongtv.event.login.LoginSuccessEvent;
import com.solradex.wukongtv.account.AccountManager;

import common.ThreadUtils2;
import common.eventbus.EventBusRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Template editing page built on PackagingFragment; as an AddResListener it also receives the
 * media picked in the selector that replaceMedia opens.
 */
public class Fragment_Packaging_Template extends PackagingFragment implements AddResListener {

    private final String TAG = "Fragment_Packaging_Template";

    /**
     * Read from editor_context in onViewCreated and again in dealTemplateUI; its templatetype
     * picks the statistics events, subtitle bar layout, item binding and click behavior throughout
     * the class.
     */
    TemplateData mTemplateData;//模版内容数据
    TemplateAdapter templateAdapter;
    /**
     * Set to 100dp in dealTemplateUI; moveToPositionNext uses it as the item width when centering
     * an item in the strip.
     */
    private int templateRVItemWidth;
    /**
     * Lets onPreviewPreparedImpl rebuild the time ranges only on its first call; later calls only
     * refresh the watermark.
     */
    boolean bFirstTime = true;
    /**
     * True while the user drags or flings the strip, or during a scroll that moveToPosition starts
     * without a media change; while set, dealMediaSelectState ignores playback progress so it does
     * not pull the strip away from the user.
     */
    boolean templateRVMove = false;

    /**
     * Every clip in playback order, including preset ones; timeline math runs over this list so
     * hidden clips still advance the time.
     */
    protected List<MediaData> templateResList_all; //模板中的素材数据列表

    /**
     * Built with the same filter as templateResTimeList_show (not a preset, or any clip for the
     * WIDE type), so index N in both lists refers to the same strip item and equals the adapter
     * position.
     */
    protected List<MediaData> templateResList_show; //模板中的素材数据列表（编辑页面显示）
    protected List<Fragment_Packaging_Template.MediaTimeData> templateResTimeList_show; //模板中的素材时间数据列表（编辑页面显示）

    RecyclerView templateRV;
    private LinearLayoutManager templateLayoutManager;

    private View btnEidtSubtitle;

    private boolean mbModifySubtilte = false;

    /**
     * Pending seek target; -1 means none. OnAddResList sets it after a replacement, and
     * onHiddenChanged seeks there once this page is shown or hidden again.
     */
    long mlCurTime = -1;


    protected TemplateFileConverter mTemplateFileConvert;

    /**
     * Supplied through setEditableSubtitleText before the view is built; initEditBar copies it
     * into both the read-only label and the edit box.
     */
    private String mFirstSubtitle;

    CreditManager creditWaterMarkHelper;
    View login_dis_water;
    /**
     * Flipped by the creditInfo callback when the user has tapped the watermark; updateWater
     * applies the watermark image while true and clears it while false.
     */
    private boolean mbHasWatermark = true;//是否需要水印--水印配置

    /**
     * Once credit removal has succeeded, back presses and key-ups first go through
     * creditWaterMarkHelper.checkOnBack; a WaterCreditUpdateEvent resets it to false.
     */
    boolean isRemoveWaterMarkSuc = false;//积分去水印是否成功过,成功过就不再处理水印（积分专用）
    /**
     * Set when the remove-watermark entry is tapped while logged out, so the login events below
     * can replay that tap once the user is logged in.
     */
    private boolean isLoginRemoveWatermark = false;
    boolean isClickWatermark = false;//是否点击过水印文字--判断是否要设置有水印(积分专用)

    /**
     * True in watermark mode 1 (credit flow), false in mode 2 (login flow); it decides which
     * branch updateLoginWatermark and the login events take.
     */
    private boolean isWatermarkCreditSignUse = true;

    protected SubtitleStickerHelper mSubtitleHelper;
    private ProgressBar progressBar;

    /**
     * When true, onDestroy clears the shared editor_context state; callers set it false to keep
     * that state after this page closes.
     */
    public boolean needClear = true;
    /**
     * Holds the count from the last onTextChanged; the length limit in afterTextChanged uses the
     * full text length instead.
     */
    int curTitleLength = 0;
    /**
     * Snapshot taken in beforeTextChanged; afterTextChanged puts it back when an edit pushes the
     * subtitle past its maximum length.
     */
    String beforeCharSequence = "";

    /**
     * Sends a per-type statistics event, then, if the inherited isCanClick allows it, logs clip
     * counts and applies the maximum export quality settings.
     */
    @Override
    protected void nextBtnClickImpl() {
        //模版：预览页面点击下一步
        if (mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_NORMAL) {
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_edit_preview_next");
            }
        } else if (mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_CHANGE_FACE) {
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_face_edit_preview_next");
            }
        } else if (mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_WIDE) {
            HashMap<String, String> map = new HashMap<String, String>();

            // Counts clips the user actually filled: a preset still at its original path is
            // skipped. Example: five clips, two of them untouched presets, gives count "3".
            int picNum = 0;
            for (MediaData mediaData : templateResList_all) {
                if (mediaData.bPresetRes && mediaData.isOriginalPresetPath()) {

                } else {
                    picNum++;
                }
            }
            map.put("count", "" + picNum);
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEventWithMap(MediaApplication.getAppContext(), "qhme_vlog_wide_edit_preview_next", map);
            }
        } else if (mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_SPLIT_SCREEN) {

        } else if (mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_FRAME) {
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_frame_edit_preview_next");
            }
        }
        // The export setup runs only when the base class allows a click; the statistics above are
        // sent either way.
        if (isCanClick) {

            //合成开始
            int templatePicNum = CommonData.templatePicNum;
            int templateVideoNum = CommonData.templateVideoNum;
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("video_num", "" + templateVideoNum);
                map.put("pic_num", "" + templatePicNum);
                StatisticsHelper.onEventWithMap(MediaApplication.getAppContext(), "qhme_vlog_synthetic_info", map);
            }
            editor_context.getInstance().checkPoint(TAG, "BEGIN EXPORT SETTING...");
            ExportQualitySelector.getInstance().applyMaxSettings();

        }
    }


    /**
     * Hides the host's bottom bar, loads the template and, if it is missing, shows a toast and
     * pops the page before any registration, so onDestroy's cleanup has nothing left to undo.
     */
    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        // the template editor covers the home tabs: hide the bottom bar
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setBottomVisibility(View.GONE);
        }
        PlayerLayoutControler.getInstance().setOldState(true);
        mTemplateData = editor_context.getInstance().getTemplate();
        if (mTemplateData == null) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.data_error_please_retry));
            FragmentNavigator2.popFragment(this);
            return;
        }
        // Cleared on each view creation so updateWater does not treat a previous export as
        // finished.
        templateComposeOver = false;

        // Registration here is balanced by the unregister call in onDestroy.
        EventBusRegistry.register(this);
        LoadingHelper.getInstance().showLoading(getActivity());
        isFragmentPackagingTemplate = true;
        super.onViewCreated(view, savedInstanceState);
        PlayerLayoutControler.getInstance().manualCountSize();

        // The dialog is created and dismissed within this method and is never shown in between.
        ProgressDialog loadingDialog = LoadingHelper.createLoadingDialog(mContext);
        // The split-screen type gets no preview: a full-size black view covers the page, the next
        // step starts at once, and the preview preparation at the end of this method is skipped
        // for it.
        if (mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_SPLIT_SCREEN) {
            View view_temp = new View(view.getContext());
            view_temp.setBackgroundColor(Color.BLACK);
            rootView.addView(view_temp, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            nextBtnClickImpl();
        } else if (mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_FRAME) {
            // Only the FRAME type hides the loading indicator here; other types leave it showing
            // after this method.
            LoadingHelper.getInstance().hideLoading();
        }
        loadingDialog.dismiss();

        progressBar = view.findViewById(R.id.progressBar);
        // Mode 1 removes the watermark through credit; mode 2 removes it by tapping the login
        // entry. With any other mode login_dis_water stays null, and the visibility call just
        // below is skipped.
        if (CloudConfig.getWatermarkMode() == 1) {
            isWatermarkCreditSignUse = true;
            login_dis_water = view.findViewById(R.id.rlWatermarkRemove);
            creditWaterMarkHelper = new CreditManager(Fragment_Packaging_Template.this, (RelativeLayout) login_dis_water, progressBar);
            creditWaterMarkHelper.setCallback(new CreditManager.CreditCallback() {
                @Override
                public void creditDone(boolean creditStatus) {
                    if (creditStatus) {
                        clickRemoveWatermark();
                    }
                }
            });
            // Fetches the current credit state so the entry can show up to date before the user
            // taps it.
            creditWaterMarkHelper.refresh();
        } else if (CloudConfig.getWatermarkMode() == 2) {
            isWatermarkCreditSignUse = false;
            login_dis_water = view.findViewById(R.id.login_dis_water);
            login_dis_water.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickRemoveWatermark();
                }
            });
        }

        //判断是否显示水印
        if (login_dis_water != null) {//控制是否显示水印
            login_dis_water.setVisibility(CloudConfig.isWatermarkEnabled(getContext()) ? View.VISIBLE : View.GONE);
        }

        // Mode 1 turns keep-screen-on on; onDestroy undoes it with -1.
        ScreenKeeper.setKeepScreenOn(MediaApplication.getAppContext(), 1);
        // A title handed over through CommonData is saved to the project JSON and the editor
        // context, then emptied so it is applied only once.
        if (!TextUtils.isEmpty(CommonData.videoTitle)) {

            ProjectJsonHelper.putProjectValue("videoTitle", CommonData.videoTitle);
            editor_context.getInstance().setAlTwo(CommonData.videoTitle);
            CommonData.videoTitle = "";
        }


        if (mTemplateData.templatetype != TemplateData.TEMPLATE_TYPE_SPLIT_SCREEN) {//PPT类型不需要在预览
            onPreviewPreparedImpl();
        }
    }

    /**
     * 积分直接去水印
     */
    final void clickRemoveWatermark() {
        try {
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> clickMap = new HashMap<>();
                clickMap.put("type", "2");//模版
                StatisticsHelper.onEventWithMap(getContext(), "qhme_delete_watermark", clickMap);
            }

            LoginManager2.setTag("Fragment_Packaging_Template", true);
            if (AccountManager.getInstance(getContext()).isLogin()) {
                if (CloudConfig.needBindPhone(mContext)) {
                    LoginManager2.getInstance().showLoginDialog(getActivity(), ResourceUtil.getString(R.string.you_could_remove_watermark_after_band_phone));
                } else {
                    if (LoginManager2.getInstance().needsAvatarSetup(mContext)) {
                        LoginManager2.getInstance().showHomeDialog(getActivity(), ResourceUtil.getString(R.string.view_watermark_remove));
                        ToastUtils.showShortToast(ResourceUtil.getString(R.string.complete_person_date_privilege_watermark));
                    } else {
                        // Hiding the entry before the call matters: updateLoginWatermark treats an
                        // entry that is not visible as the sign that a credit is needed.
                        login_dis_water.setVisibility(View.GONE);
                        updateLoginWatermark(login_dis_water, true);
                    }
                }
            } else {
                isLoginRemoveWatermark = true;
                LoginManager2.getInstance().startLogin(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing when show is false. Otherwise isNeedCredit ends true only if the watermark is
     * enabled, the user is logged in, needs neither phone binding nor avatar setup, and the entry
     * is not visible. Mode 1 shows the entry again and starts a credit whose result arrives in
     * creditInfo. Mode 2 removes the watermark directly when isNeedCredit is true and re-shows the
     * entry otherwise.
     */
    private void updateLoginWatermark(View login_dis_water, boolean show) {
        try {
            if (!show) {
                return;
            }

            boolean isNeedCredit = false;
            if (CloudConfig.isWatermarkEnabled(getContext())) {
                if (AccountManager.getInstance(getContext()).isLogin()) {
                    isNeedCredit = !CloudConfig.needBindPhone(mContext);
                    if (isNeedCredit) {
                        isNeedCredit = !LoginManager2.getInstance().needsAvatarSetup(mContext);
                        if (isNeedCredit) {
                            // Example: clickRemoveWatermark hides the entry first, so this check
                            // sees GONE and keeps isNeedCredit true; an entry that is still
                            // visible makes it false.
                            if (login_dis_water.getVisibility() != View.VISIBLE) {
                                isNeedCredit = true;
                            } else {
                                isNeedCredit = false;
                            }
                        }
                    }
                }
            }
            if (isWatermarkCreditSignUse) {
                if (CloudConfig.isWatermarkEnabled(getContext())) {//控制是否显示水印
                    login_dis_water.setVisibility(View.VISIBLE);
                }
                if (isNeedCredit && creditWaterMarkHelper != null) {
                    creditWaterMarkHelper.startCredit(creditInfo);
                }
            } else {
                if (isNeedCredit) {
                    login_dis_water.setVisibility(View.GONE);
                    //消除水印
                    editor_context.getInstance().clearWatermark();
                    // The preview refresh is posted 200 ms later instead of running inline, after
                    // the watermark has been cleared.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onPreviewPreparedImpl();
                        }
                    }, 200);
                } else {
                    if (CloudConfig.isWatermarkEnabled(getContext())) {//控制是否显示水印
                        login_dis_water.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 编辑跳转 create view
     */
    @Override
    protected void createChildViewImpl(View rootView, RadioGroup rootMenuRg, Bundle savedInstanceState) {
        dealTemplateUI(rootView, rootMenuRg);
        //保存缩略图
        saveThumb();
    }


    /**
     * 点击返回
     */
    final void back(String statBack, boolean bPush) {
        ThreadCheck.check();
        ThreadCheck.check();
        if (!MediaApplication.isOverSea()) {
            if (mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_NORMAL) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_edit_preview_back");
            } else if (mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_CHANGE_FACE) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_face_edit_preview_back");
            } else if (mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_WIDE) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_wide_edit_preview_back");
            } else if (mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_SPLIT_SCREEN) {

            } else if (mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_FRAME) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_frame_edit_preview_back");
            }
        }
        if (mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_NORMAL) {
            statBack = "qhme_vlog_edit_preview_back";
        } else if (mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_CHANGE_FACE) {
            statBack = "qhme_vlog_face_edit_preview_back";
        } else if (mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_WIDE) {
            statBack = "qhme_vlog_wide_edit_preview_back";
        } else {
            statBack = "";
        }
        TemplatePlayControl.setITemplatePlayControl(null);
        super.dealBack(statBack, true);
    }

    /**
     * 点击返回
     */
    @Override
    protected void dealBack(String statBack, boolean bPush) {
        if (isRemoveWaterMarkSuc) {
            if (creditWaterMarkHelper != null) {
                creditWaterMarkHelper.checkOnBack(this, new CreditManager.CreditBackCallback() {
                    @Override
                    public void creditDone() {
                        back(statBack, bPush);
                    }
                });
            }
        } else {
            back(statBack, bPush);
        }
    }

    /**
     * 跳转合成页面
     */
    @Override
    protected void popComposeFragment() {
        // 跳转合成页面
        BaseFragment.showFragment(mContext,
                ComposeFragment.newInstance("template",
                        mTemplateData.templatetype,
                        "" + mTemplateData.getId()));
    }

    /**
     * 设置播放器背景色
     */
    @Override
    protected void setPlayerBgColor() {
        // The same dark color that dealTemplateUI gives the title bar and the preview background.
        if (plController != null) {
            plController.setPlayerBgColor(0xFF141416);
        }
    }

    /**
     * 回调进度时间
     */
    @Override
    protected void onPreviewUpdateProgressImpl(int currentTime, long progress) {
        super.onPreviewUpdateProgressImpl(currentTime, progress);
        curTimestamp = progress;
        TemplatePlayControl.setCurrentProgress(progress);
        dealMediaSelectState(progress);
    }

    /**
     * 播放器准备完毕
     */
    protected void onPreviewPreparedImpl() {
        if (bFirstTime) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    setMediaStartEndTimeToEditBar();
                }
            });
            bFirstTime = false;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                updateWater();
            }
        });

    }

    /**
     * 返回统计
     */
    @Override
    protected void backBtnStatImpl() {
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_edit_preview_back");

            if (mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_NORMAL) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_edit_preview_back");
            } else if (mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_CHANGE_FACE) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_face_edit_preview_back");
            } else if (mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_WIDE) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_wide_edit_preview_back");
            } else if (mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_SPLIT_SCREEN) {

            } else if (mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_FRAME) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_frame_edit_preview_back");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout inflated here supplies the progress bar, watermark entries and edit bar views
        // that later methods look up.
        View rootView = inflater.inflate(R.layout.fragment_packaging_template, container, false);
        return rootView;
    }


    @Override
    public void onDestroy() {
        try {
            Tools.hideSoftInput(getContext());
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
                return;
            }
        }
        try {
            if (mSubtitleHelper != null) {
                mSubtitleHelper.release();
            }
            MediaTabHelper.clearCache();
            // Only when needClear is true is the shared editor state cleared here.
            if (needClear) {
                editor_context.getInstance().clearAll();//清除
            }

            ScreenKeeper.setKeepScreenOn(MediaApplication.getAppContext(), -1);
            EventBusRegistry.unregister(this);
            //移除绑定的接口
            TemplatePlayControl.setITemplatePlayControl(null);
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (mlCurTime >= 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PlayerLayoutControler.getInstance().seekTo(mlCurTime);
                }
            }, 200);
        }
        if (!hidden) {
            if (!isRemoveWaterMarkSuc && isWatermarkCreditSignUse) {
                showWaterMark();
            }
        }
    }

    /**
     * Runs only when both the entry view and the credit helper exist, which happens only in
     * watermark mode 1. It resets the tap flag, re-applies the watermark and refreshes the credit
     * state.
     */
    private void showWaterMark() {
        if (login_dis_water == null) {
            return;
        }
        if (creditWaterMarkHelper == null) {
            return;
        }
        isClickWatermark = false;
        addWaterMark();
        creditWaterMarkHelper.refresh();
    }

    /**
     * Shows the entry, points the watermark layer at the watermark image path, rewinds it to 0 and
     * refreshes the player.
     */
    private void addWaterMark() {
        login_dis_water.setVisibility(View.VISIBLE);
        WatermarkFragment.updateWatermark(PathResolver.getInstance().getWatermarkPath(getContext()));
        WatermarkFragment.setSeekPosition(0L);
        WatermarkFragment.refreshPlayer();
    }

    @Override
    public void onPause() {
        CourseLogger.log("wjw02", "Fragment_SplitScreen-onPause-01->");
        super.onPause();
        // The preview view is removed after the base pause has run.
        removePreviewView();
    }

    /**
     * Must be set before the view is built: initEditBar reads the subtitle length limit from it,
     * and setCommentLayoutShow sends edited text through it.
     */
    public void setTemplateFileConvert(TemplateFileConverter mTemplateFileConvert) {
        this.mTemplateFileConvert = mTemplateFileConvert;
    }

    public void setEditableSubtitleText(String mFirstSubtitle) {
        this.mFirstSubtitle = mFirstSubtitle;
    }


    /**
     * 保存缩略图
     */
    private void saveThumb() {
        List<MediaData> clipList = EditorController.getInstance().getClipList();
        if (clipList == null || clipList.size() == 0) {
            return;
        }
        int index = 0;
        for (int a = 0; a < clipList.size(); a++) {
            if (!clipList.get(a).bPresetRes || clipList.get(a).bPresetEditable) {//原始数据
                index = a;
                break;
            }
        }

        final MediaData mediaData = clipList.get(index);
        if (mediaData == null) {
            return;
        }
        ThreadPoolHelper.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap_video = null;
                    if (mediaData.type == MediaData.TYPE_IMAGE) {
                        bitmap_video = Tools.decodeBitmap(mediaData.path);
                    } else {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            //根据文件路径获取缩略图
                            retriever.setDataSource(mediaData.path);
                            bitmap_video = retriever.getFrameAtTime(mediaData.duratioin / 2);
                        } finally {
                            retriever.release();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 填充模板列表数据
     */
    protected void fillTemplateRvData() {
        // Takes the current clip list and filters it for the strip. Example: clips [preset, user,
        // preset, user] give two items for NORMAL, and all four for WIDE, where presets stay
        // visible as replaceable slots.
        templateResList_all = EditorController.getSimpleInstance().getClipList();//替换为当前预览页面使用的数据

        templateResList_show = new ArrayList<>();
        for (int a = 0; a < templateResList_all.size(); a++) {
            if (!templateResList_all.get(a).bPresetRes || mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_WIDE) {
                templateResList_show.add(templateResList_all.get(a));
            }
        }
    }


    /**
     * 处理模板显示
     *
     * @param rootView
     */
    private boolean dealTemplateUI(View rootView, RadioGroup rootMenuRg) {
        try {
            ((Activity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTemplateData = editor_context.getInstance().getTemplate();
        if (mTemplateData == null) {
            return false;
        }
        SetCover();
        //标题栏高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.title_layout).getLayoutParams();
        layoutParams.height = Tools.dip2px(rootView.getContext(), 40);


        back_btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) back_btn.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.leftMargin = Tools.dip2px(rootView.getContext(), 16);

        //屏蔽其他编辑子项
        rootView.findViewById(R.id.rb_head).setVisibility(View.GONE);
        rootMenuRg.check(R.id.rb_cover);
        //显示编辑栏
        rootView.findViewById(R.id.templateBottomLayout).setVisibility(View.VISIBLE);

        rootView.findViewById(R.id.title_layout).setBackgroundColor(0xFF141416);
        //预览页面背景色
        rootView.findViewById(R.id.rl_pre_bg).setBackgroundColor(0xFF141416);
        //设置预览页面高度 父容器
        RelativeLayout.LayoutParams previewParams = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.rl_pre_layout_out).getLayoutParams();
        previewParams.addRule(RelativeLayout.ABOVE, R.id.templateBottomLayout);
        previewParams.addRule(RelativeLayout.BELOW, R.id.title_layout);

        //替换 返回 下一步
        back_btn.setText(ResourceUtil.getString(R.string.back));
        next_btn.setText(ResourceUtil.getString(R.string.next_step));

        // The duration is read once here; the play button and seek handler below keep using this
        // value even if the clips change later.
        long fullDuration = PlayerLayoutControler.getInstance().getDuration();
        final SeekBar bottom_seekbar = (SeekBar) rootView.findViewById(R.id.bottom_seekbar);
        bottom_seekbar.setEnabled(false);
        final LottieAnimationView ivPlay_t = (LottieAnimationView) rootView.findViewById(R.id.ivPlay_t);

        ivPlay_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PlayerLayoutControler.getInstance().isPlaying()) {
                    PlayerLayoutControler.getInstance().pause();
                } else {
                    // Restart rule: when fewer than 500 ms remain, playback restarts from 0.
                    // Example: with fullDuration 30000 and position 29600, the player seeks to 0
                    // before starting.
                    if (PlayerLayoutControler.getInstance().position() > fullDuration - 500) {
                        PlayerLayoutControler.getInstance().seekTo(0);
                    }
                    PlayerLayoutControler.getInstance().start();
                }
                if (PlayerLayoutControler.getInstance().isPlaying()) {
                    if (plController != null) {
                        plController.initLottie(true, ivPlay_t);
                    }
                }
            }
        });

        final TextView bottom_time_current = (TextView) rootView.findViewById(R.id.bottom_time_current);
        TextView bottom_time = (TextView) rootView.findViewById(R.id.bottom_time);
        bottom_time.setText(TimeFormatUtils.formatHmsMillis(Long.valueOf(fullDuration)));
        bottom_time_current.setText(TimeFormatUtils.formatHmsMillis(Long.valueOf((0L))));

        PlayerLayoutControler.getInstance().getPlayerBarController().setMultiJointState();

        if (plController != null) {
            plController.setOldState(true);
            plController.initLottie(false, ivPlay_t);
        }

        // Routes player callbacks into this page's controls; back and onDestroy set the relay to
        // null so it does not outlive the page.
        TemplatePlayControl.setITemplatePlayControl(new ITemplatePlayControl() {
            @Override
            public void setEnabled(boolean enabled) {
            }

            @Override
            public void setAlpha(float alpha) {
            }

            // The player reports its play/pause icon and time through the relay; they go to the
            // play button and the time label below.
            @Override
            public void setImageResource(int resId) {
                // Only the pause and play drawables are mapped; any other resource id is ignored.
                if (resId == R.drawable.pause) {
                    onPlaystate(true);
                } else if (resId == R.drawable.btn_play) {
                    onPlaystate(false);
                }
            }

            @Override
            public void setCurrentProgress(long progress) {
                onPlayTime(0, progress);
            }

            public void onPlayTime(int currentPostionScale, long curPostion) {

                bottom_time_current.setText(TimeFormatUtils.formatHmsMillis(Long.valueOf(curPostion)));
            }

            public void onPlaystate(boolean playing) {

                if (ivPlay_t != null && plController != null) {
                    if (playing) {//正在播放时显示暂停，按钮状态
                        plController.initLottie(true, ivPlay_t);
                    } else {
                        plController.initLottie(false, ivPlay_t);
                    }
                }

            }

            // Maps a 0–100 percentage onto fullDuration. Example: 50 of 30000 gives 15000.
            // Negative values, or results past the end, are ignored. A result of 0 becomes 50 ms.
            // The seek only happens while the player view is visible.
            public void onPosScale(int POSITION_REQUEST_SCALE) {

                long time = (long) ((fullDuration / 100.0) * POSITION_REQUEST_SCALE);

                if (POSITION_REQUEST_SCALE < 0 || time > fullDuration) {
                    return;
                }

                if (time <= 0) {
                    time = 50;
                }
                if (PlayerLayoutControler.getInstance().getView() != null && PlayerLayoutControler.getInstance().getView().getVisibility() == View.VISIBLE) {
                    PlayerLayoutControler.getInstance().pauseByTouch();
                    PlayerLayoutControler.getInstance().seekTo(time);
                }
            }
        });

        rootMenuRg.setVisibility(View.GONE);
        //隐藏分镜
        rootView.findViewById(R.id.bottom_panel).setVisibility(View.GONE);
        templateRVItemWidth = Tools.dip2px(rootMenuRg.getContext(), 100);

        fillTemplateRvData();
        setMediaStartEndTimeToEditBar();

        templateRV = rootView.findViewById(R.id.rvBar);
        templateLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        templateRV.setLayoutManager(templateLayoutManager);
        templateAdapter = new TemplateAdapter(rootView.getContext());
        templateRV.setAdapter(templateAdapter);
        // ACTION_MOVE marks the strip as user-moved. On up or cancel the flag clears only if no
        // fling is still running; the scroll listener below clears it when a fling stops.
        // Returning false lets the RecyclerView still handle the touch.
        templateRV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    templateRVMove = true;
                } else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                        && templateRV.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    templateRVMove = false;
                }
                return false;
            }
        });
        templateRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    templateRVMove = false;
                }
            }
        });
        btnEidtSubtitle = rootView.findViewById(R.id.btn_edit_subtitle);
        btnEidtSubtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCommentLayoutShow(true);
            }
        });
        // Must run after btnEidtSubtitle is found, since initEditBar sets that button's
        // visibility.
        initEditBar(rootView);
        return true;
    }

    /**
     * 更新水印icon
     */
    @Override
    protected void updateWater() {
        if (CommonData.templateHaveWaterMark || templateComposeOver) {
            CourseLogger.log("wjw02", "Fragment_Packaging-updateWater-markStatus->" + mbHasWatermark);
            boolean needLoginUser = true;
            if (CloudConfig.isWatermarkEnabled(getContext())) {
                if (AccountManager.getInstance(getContext()).isLogin()) {
                    if (!LoginManager2.getInstance().needsAvatarSetup(getActivity())) {
                        if (!CloudConfig.needBindPhone(getActivity())) {
                            if (login_dis_water.getVisibility() == View.GONE) {
                                needLoginUser = false;
                            }
                        }
                    }
                }
            }
            if (!needLoginUser) {
                updateLoginWatermark(login_dis_water, needLoginUser);
                return;
            }

            if (mbHasWatermark) {
                WatermarkFragment.updateWatermark(PathResolver.getInstance().getWatermarkPath(getContext()));
                WatermarkFragment.setSeekPosition(0L);
                WatermarkFragment.refreshPlayer();
            } else {
                //消除水印
                editor_context.getInstance().clearWatermark();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onPreviewPreparedImpl();
                    }
                }, 200);
            }
        } else {//隐藏水印
            login_dis_water.setVisibility(View.GONE);
            ThreadUtils2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (editor_context.getInstance().isFrameEditorReady()) {
                        CommonData.templateHaveWaterMark = true;
                        updateWater();
                    }
                }
            }, 1000);
            return;
        }

        // Ends with the flag equal to the frame editor's readiness, so a not-ready editor sends
        // the next call into the hide-and-retry branch.
        CommonData.templateHaveWaterMark = editor_context.getInstance().isFrameEditorReady();
    }

    private void refreshBtnState(ImageView btn) {
        // Chooses the selected or unselected watermark icon from mbHasWatermark.
        btn.setImageResource(mbHasWatermark ? R.drawable.vplay_watermark_selected : R.drawable.vplay_watermark_select);
    }

    EditText etSubtitle;
    private TextView tvEditFalse;
    RelativeLayout viewEditTrue;
    RelativeLayout viewEditFalse;

    /**
     * 字幕编辑
     *
     * @param rootView
     */
    private void initEditBar(View rootView) {
        //编辑字幕
        etSubtitle = (EditText) rootView.findViewById(R.id.edit_subtitle);
        tvEditFalse = (TextView) rootView.findViewById(R.id.tv_edit);
        tvEditFalse.setText(mFirstSubtitle);
        viewEditTrue = (RelativeLayout) rootView.findViewById(R.id.edit_bar_true);
        viewEditFalse = (RelativeLayout) rootView.findViewById(R.id.edit_bar_false);
        etSubtitle.setText(mFirstSubtitle);
        //完成
        rootView.findViewById(R.id.ok_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCommentLayoutShow(false);
            }
        });

        etSubtitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    setCommentLayoutShow(false);
                }
                // Returning false lets the IME's default handling run after the bar is closed.
                return false;
            }
        });
        // 限制输入长度
        final int maxTitleTextCount = mTemplateFileConvert.getMaxTitleTextCount();
        etSubtitle.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                curTitleLength = count;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                beforeCharSequence = s.toString();
            }

            // Edits that push the text over the limit are undone as a whole. Example: with a
            // maximum of 10 and 9 characters, pasting 3 gives 12, so the 9-character snapshot is
            // restored and the cursor goes to the end. That setText fires this watcher again, and
            // the restored text is not shortened further.
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String temp = etSubtitle.getText().toString();
                    if (temp.length() > maxTitleTextCount) {
                        etSubtitle.setText(beforeCharSequence);
                        etSubtitle.setSelection(etSubtitle.getText().length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        tvEditFalse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCommentLayoutShow(true);
            }
        });

        if (mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_WIDE) {
            viewEditFalse.setVisibility(View.VISIBLE);
            viewEditTrue.setVisibility(View.GONE);
            btnEidtSubtitle.setVisibility(View.GONE);
        } else if (mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_CHANGE_FACE) {
            viewEditFalse.setVisibility(View.GONE);
            viewEditTrue.setVisibility(View.GONE);
            btnEidtSubtitle.setVisibility(View.GONE);
        } else if (mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_FRAME) {
            viewEditFalse.setVisibility(View.GONE);
            viewEditTrue.setVisibility(View.GONE);
            btnEidtSubtitle.setVisibility(View.GONE);
        } else {
            viewEditFalse.setVisibility(View.GONE);
            viewEditTrue.setVisibility(View.GONE);
            btnEidtSubtitle.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 设置编辑字幕布局显示状态
     */
    final void setCommentLayoutShow(boolean modifySubtitle) {
        if (mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_WIDE) {
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_wide_edit_subtitle_success");
            }
        }
        if (modifySubtitle) {//编辑状态
            etSubtitle.setSelection(etSubtitle.getText().length());
            viewEditTrue.setVisibility(View.VISIBLE);
            viewEditTrue.setEnabled(true);
            viewEditFalse.setVisibility(View.GONE);
            etSubtitle.setFocusable(true);
            etSubtitle.setFocusableInTouchMode(true);
            etSubtitle.requestFocus();
            etSubtitle.performClick();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Tools.showKeyboard(etSubtitle);
                }
            }, 500);
        } else {
            viewEditFalse.setVisibility(View.VISIBLE);
            viewEditTrue.setVisibility(View.GONE);
            tvEditFalse.setText(etSubtitle.getText());
            Tools.hideKeyboard(etSubtitle);
            // getText on an EditText is not null in practice, so closing the editor always
            // resubmits the subtitle, even when it is unchanged.
            if (etSubtitle.getText() != null) {
                mbModifySubtilte = true;
                LoadingHelper.getInstance().showLoading(getActivity());
                mTemplateFileConvert.changeAssEditableSubtitle(etSubtitle.getText().toString());
            }
        }
    }


    /**
     * 视频编辑回调
     *
     * @param mediaData
     * @param v
     */
    final void startVideoTimeSelectEdit(MediaData mediaData, View v, int index) {
        // Opens the trim page with the clip, its template slot duration and its index in the
        // editor's clip list, which callers check is not negative.
        TemplateTimeSelectFragment fragment = new TemplateTimeSelectFragment();
        fragment.setData(mediaData, mediaData.getTemplateDuring(), index);
        FragmentNavigator2.addFragment(fragment, 0, 0, 0, 0);
    }

    /**
     * 图片编辑 大小 移动
     *
     * @param mediaData
     * @param v
     */
    final void startScaleMoveEdit(MediaData mediaData, View v) {
        boolean bHasVideojoint = true;
        Bitmap bitmap = null;
        try {
            if (mediaData.type == MediaData.TYPE_IMAGE) {
                bHasVideojoint = false;
                bitmap = Tools.decodeBitmap(mediaData.path);
            } else {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(mediaData.path);
                    bitmap = retriever.getFrameAtTime(mediaData.duratioin / 2);
                } finally {
                    retriever.release();
                }
            }
        } catch (Exception ex) {
            CourseLogger.logError("wjw02", "Fragment_Packaging-startScaleMoveEdit-01-ex->" + ex);
            ex.printStackTrace();
            try {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) ((ImageView) v).getDrawable();
                bitmap = bitmapDrawable.getBitmap();
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }
        }

        QhMediaInfo mediaInfo = new QhMediaInfo(mediaData.path);
        if (bitmap == null) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.frame_gain_fail));
            return;
        }
        TemplateScaleMoveFragment fragment = new TemplateScaleMoveFragment();
        // 视频帧不需要再旋转，图片按媒体方向旋转
        fragment.setData(mediaData, bitmap, bHasVideojoint ? 0 : mediaInfo.getDirect());
        FragmentNavigator2.addFragment(fragment, 0, 0, 0, 0);
        CourseLogger.log("wjw02", "Fragment_Packaging-startScaleMoveEdit-99->");
    }

    boolean templatePause = false;
    long templatePauseTime;
    /**
     * The last playback progress, updated in onPreviewUpdateProgressImpl.
     */
    long curTimestamp;
    /**
     * At most one layout listener is pending; moveToPosition removes the old one before adding a
     * new one, so only the latest request centers the strip.
     */
    ViewTreeObserver.OnGlobalLayoutListener curOnGlobalLayoutListener;

    /**
     * 滑动到指定位置
     *
     * @param movePosition
     */
    final void moveToPosition(int movePosition, boolean bMediaChange) {
        if (!bMediaChange) {
            templateRVMove = true;
        }
        templateRV.scrollToPosition(movePosition);

        if (curOnGlobalLayoutListener != null) {
            Tools.removeLayoutListener(templateRV.getViewTreeObserver(), curOnGlobalLayoutListener);
            curOnGlobalLayoutListener = null;
        }
        curOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16 (Jelly Bean); older devices use
                // the earlier spelling.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    templateRV.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    templateRV.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                curOnGlobalLayoutListener = null;
                //templateRV为RecyclerView
                moveToPositionNext(movePosition, bMediaChange);
            }
        };
        templateRV.getViewTreeObserver().addOnGlobalLayoutListener(curOnGlobalLayoutListener);

    }

    /**
     * 将指定位置的条目移动到列表中间
     *
     * @param index
     * @param bMediaChange
     */
    final void moveToPositionNext(int index, boolean bMediaChange) {

        int firstItem = templateLayoutManager.findFirstVisibleItemPosition();
        int lastItem = templateLayoutManager.findLastVisibleItemPosition();
        if (index <= firstItem) {
            //Move item to first position.
            int position = (templateRV.getWidth() - templateRVItemWidth) / 2;
            if (bMediaChange) {
                templateRV.scrollBy(-position, 0);
            } else {
                templateRV.smoothScrollBy(-position, 0);
            }
        } else if (index <= lastItem) {
            //Move item in list. Make item in center. Control left spacing.
            int left = templateRV.getChildAt(index - firstItem).getLeft();
            int position = left + templateRVItemWidth / 2;
            int center = templateRV.getWidth() / 2;
            int x = center - position;
            if (bMediaChange) {
                templateRV.scrollBy(-x, 0);
            } else {
                templateRV.smoothScrollBy(-x, 0);
            }
        } else {
            //Move item to last position. Make item in center. Control right spacing.
            int position = (templateRV.getWidth() - templateRVItemWidth) / 2;
            if (bMediaChange) {
                templateRV.scrollBy(position, 0);
            } else {
                templateRVMove = true;
                // A linear interpolator makes the long scroll to a far item run at constant speed.
                Interpolator interpolator = new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        return input;
                    }
                };
                templateRV.smoothScrollBy(position, 0, interpolator);
            }
        }
    }

    /**
     * 设置视频的开始结束时间
     */
    private long setMediaStartEndTimeToEditBar() {
        templateResTimeList_show = new ArrayList<>();

        long startTime = 0, endTime = 0;

        for (int a = 0; a < templateResList_all.size(); a++) {
            MediaData mediaData = templateResList_all.get(a);
            if (mediaData.cutToType >= 0) {
                endTime += mediaData.getTemplateDuring();
            } else {
                endTime += mediaData.getTemplateDuring();
            }

            if (a + 1 < templateResList_all.size()) {
                if (templateResList_all.get(a + 1).mStartTransition != QhTransition.qh_transtion_end) {
                    if (templateResList_all.get(a + 1).mFrametransition > 0) {
                        endTime -= templateResList_all.get(a + 1).mFrametransition * 40;
                    }
                }
            }
            CourseLogger.log("wjw02", "Fragment_Packaging-setMediaStartEndTimeToEditBar-i->" + a + "-start->" + startTime + "-end->" + endTime);
            CourseLogger.log("wjw02", "Fragment_Packaging-setMediaStartEndTimeToEditBar-i->" + a + "-duratioin->" + templateResList_all.get(a).getTemplateDuring());

            if (!mediaData.bPresetRes || mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_WIDE) {
                MediaTimeData timeData = new MediaTimeData(startTime, endTime);
                templateResTimeList_show.add(timeData);
            }
            startTime = endTime;
        }
        return endTime;
    }

    /**
     * Gives the time just inside the start of the clip with the same id, for seeking. Earlier
     * clips add their duration rounded up by getMltDuring, less their transition overlap. The
     * first clip gives 0; any other result gets 50 more. Example: earlier clips of 3010 and 2000
     * with no transitions give 3040 + 2000 + 50 = 5090. If no id matches, every clip is summed.
     */
    final long getCurMediaDataMiddleTime(int index, MediaData curMediaData) {
        long curTime = 0;
        for (int a = 0; a < templateResList_all.size(); a++) {
            MediaData mediaData = templateResList_all.get(a);
            if (mediaData.getId() == curMediaData.getId()) {//当前
                // The sum above took off only the earlier clips' overlaps, so for a target with a
                // start transition curTime already lies where that transition has finished; its
                // length is not added again.
                if (mediaData.mStartTransition == QhTransition.qh_transtion_end) {
                    if (mediaData.mFrametransition > 0) {
                        curTime += mediaData.mFrametransition * 40;
                    }
                }
                break;
            } else {
                if (mediaData.mStartTransition != QhTransition.qh_transtion_end) {
                    if (mediaData.mFrametransition > 0) {
                        curTime += getMltDuring(mediaData.getTemplateDuring()) - mediaData.mFrametransition * 40;
                    } else {
                        curTime += getMltDuring(mediaData.getTemplateDuring());
                    }
                } else {
                    curTime += getMltDuring(mediaData.getTemplateDuring());
                }
            }
        }
        if (curTime == 0) {
            return curTime;
        }

        curTime += 40 + 10;
        return curTime;
    }

    /**
     * Rounds up to the next multiple of 40. Examples: 3010 gives 3040, 3000 stays 3000, and 0
     * stays 0.
     */
    private long getMltDuring(long during) {
        return (during / 40 + (during % 40 > 0 ? 1 : 0)) * 40;
    }


    /**
     * 根据播放时间更新选中的媒体
     *
     * @param time
     */
    public void dealMediaSelectState(long time) {
        CourseLogger.log("wjw02", "Fragment_Packaging-dealMediaSelectState-time->" + time + "-templateRVMove->" + templateRVMove);
        if (templateRVMove) {
            return;
        }
        if (templateResTimeList_show == null) {
            return;
        }
        CourseLogger.log("wjw02", "Fragment_Packaging-dealMediaSelectState-02->");
        for (int a = 0; a < templateResTimeList_show.size(); a++) {
            if (time >= templateResTimeList_show.get(a).startTime && time <= templateResTimeList_show.get(a).endTime) {
                if (a == templateAdapter.select_index) {
                    return;
                } else {
                    templateAdapter.select_index = a;
                    templateAdapter.notifyDataSetChanged();

                    // 跳转到对应的媒体位置
                    moveToPosition(a, true);
                    CourseLogger.log("wjw02", "Fragment_Packaging-dealMediaSelectState-99-select_index->" + templateAdapter.select_index);
                }
            }
        }
        CourseLogger.log("wjw02", "Fragment_Packaging-dealMediaSelectState-99->");
    }

    /**
     * 替换媒体资源
     */
    final void replaceMedia() {
        // 打开资源选择列表
        com.media.editor.fragment.SelectResFragment.clearSelectionMap();
        com.media.editor.fragment.SelectResFragment.setSelectionCache(null);
        SelectListHelper.clearSelected();
        MediaData mediaDataSel = templateAdapter.getCurMediaData();
        if (mediaDataSel != null) {
            long duration = mediaDataSel.getRealDuration();
            if (duration > 0) {
                SelectResFragment selectResFragment = SelectResFragment.newInstance(true, SelectResFragment.TAB_DRAFT, 1, 1, false);
                selectResFragment.setSourceType(3);
                // The replacement must fill the template slot: clips shorter than it are refused.
                selectResFragment.setStartTime(duration);
                selectResFragment.setAddResListener(this);
                FragmentNavigator2.addFragment(selectResFragment, 0, 0, 0, 0);
            }
        }
    }

    /**
     * 显示PopupWindow
     *
     * @param anchor
     * @param holder
     */
    private void showPopupWindow(View anchor, TemplateHolder holder) {
        PlayerLayoutControler.getInstance().dealStartPause();
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.fragment_packaging_pop, null);
        View arrow = contentView.findViewById(R.id.arrow);
        // 构造一个PopupWindow，参数依次是加载的View，宽高
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow可触摸
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        //替换
        contentView.findViewById(R.id.btn_replace).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PlayerLayoutControler.getInstance().dealStartPause();
                // 替换图片
                replaceMedia();
                popupWindow.dismiss();

            }
        });
        //编辑
        contentView.findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PlayerLayoutControler.getInstance().dealStartPause();

                int index = editor_context.getInstance().getClipList().indexOf(holder.curMediaData);
                // 视频
                if (holder.curMediaData.type == MediaData.TYPE_VIDEO) {
                    if (index >= 0) {
                        startVideoTimeSelectEdit(holder.curMediaData, holder.preImage, index);
                    }
                } else {
                    // 图片调整
                    startScaleMoveEdit(holder.curMediaData, holder.preImage);
                }
                popupWindow.dismiss();
            }
        });
        //还原
        contentView.findViewById(R.id.btn_restore).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PlayerLayoutControler.getInstance().dealStartPause();
                popupWindow.dismiss();
            }
        });

        //计算位置
        int popWidth = DensityUtil.dip2px(getContext(), 188);
        int arrowWidth = DensityUtil.dip2px(getContext(), 20);
        int mScreenWidth = DeviceUtils2.getScreenWidth(getContext());//当前屏幕宽
        Rect anchorRect = new Rect();
        anchor.getGlobalVisibleRect(anchorRect);
        int anchor_x_center = anchorRect.centerX();//当前视图中心点
        // The arrow is centered by default and shifted near a screen edge. Example at density 3:
        // the popup is 564 and the arrow 60, so the margin is 252. An anchor centered at 200 is 82
        // short of 282, so the margin becomes 170.
        int arrowLeftMargin = (popWidth - arrowWidth) / 2;
        if (anchor_x_center < popWidth / 2) {
            arrowLeftMargin = arrowLeftMargin - (popWidth / 2 - anchor_x_center);
        } else if (anchor_x_center > mScreenWidth - popWidth / 2) {
            arrowLeftMargin = arrowLeftMargin + (anchor_x_center - (mScreenWidth - popWidth / 2));

        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrow.getLayoutParams();
        layoutParams.leftMargin = arrowLeftMargin;
        arrow.setLayoutParams(layoutParams);

        // 设置好参数之后再show
        int xoff = -(DensityUtil.dip2px(getContext(), 188) / 2 - anchor.getWidth() / 2);
        int yoff = -DensityUtil.dip2px(anchor.getContext(), 162);
        popupWindow.showAsDropDown(anchor, xoff, yoff, Gravity.BOTTOM);

    }

    @Override
    protected boolean isNormalMode() {
        return false;
    }

    //添加对象
    @Override
    public void OnAddResList(List<MediaBean> addMediaList, ArrayList<MaterialItem.SelectedItem> addClipItems) {
        if (mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_WIDE) {
            MediaData mediaDataSel = templateAdapter.getCurMediaData();
            //替换图片
            if (mediaDataSel != null && addMediaList.size() == 1) {
                long duration = mediaDataSel.getRealDuration();
                MediaData mediaData = mediaDataSel.clone(false);

                MediaBean bean = addMediaList.get(0);
                if (bean != null && bean.type == MediaBean.TYPE_VIDEO) {
                    LoadingHelper.getInstance().showLoading((Activity) mContext);
                    SortFragment.fillMediaData(mediaData, bean);
                    QhMediaInfo mediaInfo = new QhMediaInfo(bean.path);

                    int mediaAngle = mediaInfo.getDirect();
                    int imgWidth = bean.width;
                    int imgHeight = bean.height;
                    CourseLogger.log("wjw02", "Fragment_Packaging_Template-OnAddResList-mediaDataSel.mAngle->" + mediaDataSel.mAngle);
                    // Width-to-height ratio of the picked media. When the media direction is 90 or
                    // 270, the two sides are swapped.
                    float mediaScale = mediaAngle == 90 || mediaAngle == 270 ? (float) imgHeight / imgWidth : (float) imgWidth / imgHeight;
                    // The factor is always at least 1. Example with an aspectRatio of 1.0: a
                    // 1920x1080 video at direction 0 gives 1.78; at direction 90 the ratio is
                    // 0.5625, and 1.0 / 0.5625 again gives 1.78.
                    float scale = 1.0f;
                    if (mediaScale == SimpleEditConfig.aspectRatio) {
                        scale = 1.0f;
                    } else if (mediaScale > SimpleEditConfig.aspectRatio) {
                        scale = mediaScale / SimpleEditConfig.aspectRatio;
                    } else {
                        scale = SimpleEditConfig.aspectRatio / mediaScale;
                    }

                    mediaData.scale_h = scale;
                    mediaData.scale_w = scale;

                    mediaData.picCenterDuration(duration);
                    // The selected clip's index field is used as the position in
                    // templateResList_show.
                    int position = mediaDataSel.index;
                    editor_context.getInstance().replaceClip(mediaDataSel, mediaData, true);
                    templateResList_show.remove(position);
                    templateResList_show.add(position, mediaData);
                    // The old MediaData is refilled from the same pick after replaceClip, so code
                    // still holding it sees the new media.
                    SortFragment.fillMediaData(mediaDataSel, bean);
                    templateAdapter.notifyDataSetChanged();
                    mlCurTime = getCurMediaDataMiddleTime(templateAdapter.select_index, templateResList_show.get(templateAdapter.select_index));
                }

            }
        }
    }

    public void replaceBottomMedia(MediaData newMediaData, int type) {
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        CommonData.templateHaveWaterMark = true;
        if (isRemoveWaterMarkSuc) {
            if (creditWaterMarkHelper != null) {
                creditWaterMarkHelper.checkOnBack(this, new CreditManager.CreditBackCallback() {
                    @Override
                    public void creditDone() {
                        keyUp(keyCode, event);
                    }
                });
            }
        } else {
            super.OnKeyUp(keyCode, event);
        }
        return false;
    }

    /**
     * Lets the credit callback reach the base OnKeyUp, which an inner class cannot call through
     * super directly.
     */
    final boolean keyUp(int keyCode, KeyEvent event) {
        return super.OnKeyUp(keyCode, event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSuccessEvent loginSuccessEvent) {
        if (loginSuccessEvent == null) {
            return;
        }
        boolean needLoginUser = true;
        if (CloudConfig.isWatermarkEnabled(getContext())) {
            if (AccountManager.getInstance(getContext()).isLogin()) {
                if (!CloudConfig.needBindPhone(getActivity())) {
                    if (!LoginManager2.getInstance().needsAvatarSetup(getActivity())) {
                        needLoginUser = false;
                    }
                }
            }
        }
        if (!needLoginUser) {
            if (isLoginRemoveWatermark && isWatermarkCreditSignUse) {
                isLoginRemoveWatermark = false;
                if (login_dis_water != null) {
                    login_dis_water.performClick();
                }
            } else {
                login_dis_water.setVisibility(View.GONE);
                updateLoginWatermark(login_dis_water, true);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.RefreshEvent resrefEvent) {
        if (resrefEvent == null) {
            return;
        }
        boolean needLoginUser = true;
        if (CloudConfig.isWatermarkEnabled(getContext())) {
            if (AccountManager.getInstance(getContext()).isLogin()) {
                if (!CloudConfig.needBindPhone(getActivity())) {
                    if (!LoginManager2.getInstance().needsAvatarSetup(getActivity())) {
                        needLoginUser = false;
                    }
                }
            }
        }
        if (!needLoginUser) {
            if (isLoginRemoveWatermark && isWatermarkCreditSignUse) {
                isLoginRemoveWatermark = false;
                if (login_dis_water != null) {
                    login_dis_water.performClick();
                }
            } else {
                login_dis_water.setVisibility(View.GONE);
                updateLoginWatermark(login_dis_water, true);
            }
        }

    }

    /**
     * Set by a WaterCreditUpdateEvent and cleared in onViewCreated; while true, updateWater takes
     * its watermark branch even when CommonData.templateHaveWaterMark is false.
     */
    private boolean templateComposeOver = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.WaterCreditUpdateEvent updateWaterCredit) {
        if (updateWaterCredit == null) {
            return;
        }
        isRemoveWaterMarkSuc = false;
        templateComposeOver = true;
    }

    /**
     * If the user had tapped the watermark, mbHasWatermark is flipped, and the watermark is
     * cleared when that leaves it false. When the credit succeeded, the success flag is recorded,
     * the entry hidden and the watermark cleared. Each clear refreshes the preview 200 ms later.
     */
    CreditManager.CreditCallback creditInfo = new CreditManager.CreditCallback() {
        @Override
        public void creditDone(boolean isDown) {

            if (isClickWatermark) {//判断水印状态
                isClickWatermark = false;
                mbHasWatermark = !mbHasWatermark;
                if (!mbHasWatermark) {
                    //消除水印
                    editor_context.getInstance().clearWatermark();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onPreviewPreparedImpl();
                        }
                    }, 200);
                }
            }

            if (isDown) {
                isRemoveWaterMarkSuc = true;
                login_dis_water.setVisibility(View.GONE);
                //消除水印
                editor_context.getInstance().clearWatermark();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onPreviewPreparedImpl();
                    }
                }, 200);
            }
        }
    };


    public class TemplateAdapter extends RecyclerView.Adapter<TemplateHolder> {
        /** The page this adapter belongs to (read by TemplateItemClickListener). */
        final Fragment_Packaging_Template fragment = Fragment_Packaging_Template.this;
        private LayoutInflater mInflater;

        /**
         * Index into templateResList_show of the highlighted item; the constructor starts it at 0,
         * and dealMediaSelectState moves it to follow playback.
         */
        int select_index = -1;
        int preImageSize, preImageradius;

        public TemplateAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
            preImageSize = Tools.dip2px(context, 80);
            preImageradius = Tools.dip2px(context, 8);
            select_index = 0;
        }

        /**
         * The click lands on preImage; the holder is read from its parent, the item root, whose
         * tag is set during binding.
         */
        View.OnClickListener itemOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSelecedItem((TemplateHolder) ((View) v.getParent()).getTag(), v);
            }
        };

        /**
         * Shows the selection overlay and then acts by type. FRAME does nothing more. In WIDE, a
         * slot still at its original preset opens the picker if it is editable and a converter is
         * set, and shows a lock toast otherwise; a filled slot opens the popup menu. Other types
         * go straight to trim or scale editing. select_index is not changed here.
         */
        public void clickSelecedItem(TemplateHolder holder, View v) {
            MediaData curMediaData = holder.curMediaData;
            holder.selectImage.setVisibility(View.VISIBLE);
            if (mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_FRAME) {
                return;
            }
            holder.selectImageText.setVisibility(View.VISIBLE);
            if (mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_WIDE) {


                if (curMediaData.bPresetRes && curMediaData.isOriginalPresetPath()) {//原始数据
                    if (curMediaData.bPresetEditable && mTemplateFileConvert != null) {
                        replaceMedia();
                    } else {
                        ToastUtils.showShortToast(ResourceUtil.getString(R.string.lock_material_cannot_edit));
                        holder.selectImageText.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.selectImageText.setText(ResourceUtil.getString(R.string.click_edit));
                    showPopupWindow(v, holder);
                }

            } else {
                //编辑--点击跳转到编辑页面进行编辑
                if (holder.curMediaData.type == MediaData.TYPE_VIDEO) {
                    int index = editor_context.getInstance().getClipList().indexOf(holder.curMediaData);
                    if (index >= 0) {
                        startVideoTimeSelectEdit(holder.curMediaData, v, index);
                    }

                } else {
                    startScaleMoveEdit(holder.curMediaData, v);
                }

            }
        }

        //获取当前实时更新的媒体数据
        public MediaData getCurMediaData() {
            // Returns null when the list is missing or shorter than the selection index.
            if (templateResList_show != null && templateResList_show.size() > select_index) {
                return templateResList_show.get(select_index);
            }
            return null;
        }

        @Override
        public int getItemCount() {
            if (templateResList_show == null) {
                return 0;
            } else {
                return templateResList_show.size();
            }
        }

        /**
         * 普通 背景替换和轮播
         *
         * @param holder
         * @param data
         * @param position
         */
        private void bindViewHolderNormal(TemplateHolder holder, MediaData data, int position) {
            holder.normalImageText.setVisibility(View.GONE);
            if (select_index == holder.position) {
                holder.selectImage.setVisibility(View.VISIBLE);
                holder.selectImageText.setVisibility(View.VISIBLE);
                holder.lock_image.setVisibility(View.GONE);
                if (data.bPresetRes && data.isOriginalPresetPath()) {
                    if (data.bPresetEditable) {
                        holder.selectImage.setImageResource(R.drawable.vplay_movie_thumbnail_replace);
                        holder.selectImageText.setText(ResourceUtil.getString(R.string.click_replace));
                    } else {
                        holder.selectImage.setVisibility(View.VISIBLE);
                        holder.selectImage.setImageDrawable(null);
                        holder.selectImageText.setVisibility(View.GONE);
                        holder.normalImageText.setVisibility(View.GONE);
                        holder.lock_image.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.selectImage.setImageResource(R.drawable.vplay_edit_icon);
                    holder.selectImageText.setText(ResourceUtil.getString(R.string.click_edit));
                }

            } else {
                if (data.bPresetRes && data.isOriginalPresetPath()) {
                    if (data.bPresetEditable) {
                        holder.normalImageText.setVisibility(View.VISIBLE);
                        holder.lock_image.setVisibility(View.GONE);
                    } else {
                        holder.normalImageText.setVisibility(View.GONE);
                        holder.lock_image.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.lock_image.setVisibility(View.GONE);
                }
                holder.selectImageText.setVisibility(View.INVISIBLE);
                holder.selectImage.setVisibility(View.INVISIBLE);
            }

            if (data.type == MediaData.TYPE_IMAGE) {
                //图片
                holder.videoPicMark.setVisibility(View.GONE);
                holder.videoTime.setVisibility(View.GONE);
            } else {
                holder.videoPicMark.setVisibility(View.VISIBLE);
                holder.videoTime.setVisibility(View.VISIBLE);
                holder.videoTime.setText(TimeFormatUtils.formatDurationLocalized(data.getRealDuration()));
            }
            // A dark rounded placeholder is shown until loadImageSafely fills in the thumbnail.
            holder.preImage.setImageDrawable(Tools.createRoundDrawable(0xB3000000, Tools.dip2px(mContext, 8)));
            ImageUtils.loadImageSafely(mContext, data.path, holder.preImage);

            // The first item has no item before it to separate from, so its cut mark is hidden.
            if (position == 0) {
                holder.cutMarkView.setVisibility(View.GONE);
            } else {
                holder.cutMarkView.setVisibility(View.VISIBLE);
            }
            holder.rlItem.setTag(holder);

        }

        /**
         * 竖屏视频转换
         *
         * @param holder
         * @param data
         * @param position
         */
        private void bindViewHolderFrame(TemplateHolder holder, MediaData data, int position) {
            // FRAME items only show the selection frame; they never show lock icons or hint text.
            holder.normalImageText.setVisibility(View.GONE);
            holder.selectImageText.setVisibility(View.INVISIBLE);
            holder.selectImage.setImageDrawable(null);

            if (select_index == holder.position) {
                holder.selectImage.setVisibility(View.VISIBLE);
            } else {
                holder.selectImage.setVisibility(View.INVISIBLE);
            }

            if (data.type == MediaData.TYPE_IMAGE) {
                //图片
                holder.videoPicMark.setVisibility(View.GONE);
                holder.videoTime.setVisibility(View.GONE);
            } else {
                holder.videoPicMark.setVisibility(View.VISIBLE);
                holder.videoTime.setVisibility(View.VISIBLE);
                holder.videoTime.setText(TimeFormatUtils.formatDurationLocalized(data.getRealDuration()));
            }
            holder.preImage.setImageDrawable(Tools.createRoundDrawable(0xB3000000, Tools.dip2px(mContext, 8)));
            ImageUtils.loadImageSafely(mContext, data.path, holder.preImage);
            holder.rlItem.setTag(holder);

        }

        @Override
        public void onBindViewHolder(TemplateHolder holder, final int pos) {
            // The adapter position is taken modulo the item count before it indexes the list, and
            // holder.position keeps that value for the selection checks.
            int position = pos % getItemCount();
            holder.position = position;
            if (templateResList_show != null && templateResList_show.size() > position) {
                MediaData data = templateResList_show.get(position);
                holder.curMediaData = data;

                if (mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_FRAME) {
                    bindViewHolderFrame(holder, data, position);
                } else {
                    bindViewHolderNormal(holder, data, position);
                }
            }


        }

        @Override
        public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.template_package_item, parent, false);
            TemplateHolder templateHolder = new TemplateHolder(view, viewType);
            // Only the thumbnail is clickable; the handler finds the holder through the
            // thumbnail's parent.
            templateHolder.preImage.setOnClickListener(itemOnClickListener);


            templateHolder.preImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

            templateHolder.selectImage.setBackground(Tools.createStrokeRoundDrawable(-0x4d000000, Tools.dip2px(mContext, 8), Tools.dip2px(mContext, 3), Color.WHITE));
            templateHolder.cutMarkView.setBackground(Tools.createRoundDrawable(0x66ffffff, Tools.dip2px(mContext, 2)));


            return templateHolder;
        }
    }

    /**
     * An image view that clips its drawing to an 80dp square with 8dp rounded corners, with
     * anti-aliasing and bitmap filtering on the clipped canvas. The path is built from the fixed
     * 80dp size, not from the view's own size.
     */
    public static class RoundView extends MWImage {

        private PaintFlagsDrawFilter mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
        private Path path_here;
        public RoundView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        int width_last = 0,height_last=0;
        /**
         * Records the current size so onDraw can tell when to rebuild the path.
         */
        private void initPath() {
            width_last = getWidth();
            height_last = getHeight();
            path_here = new Path();
            int radus = Tools.dip2px(getContext(), 80);
            int radu = Tools.dip2px(getContext(), 8);
            path_here.addRoundRect(0, 0, radus, radus, radu, radu, Path.Direction.CW);

        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The path is rebuilt only when both width and height differ from the recorded size;
            // since both start at 0, the first draw with a real size builds it. Without a path, or
            // after an exception, the view draws without clipping.
            try {
                if(path_here==null) {
                    if(getWidth()!=width_last&&getHeight()!=height_last)
                        initPath();
                }else if(getWidth()!=width_last&&getHeight()!=height_last)
                    initPath();
                if (path_here != null) {
                    // save and restore keep the clip from leaking into later drawing on the same
                    // canvas.
                    canvas.save();
                    canvas.setDrawFilter(mPaintFlagsDrawFilter);
                    canvas.clipPath(path_here);
                    super.onDraw(canvas);
                    canvas.restore();
                } else {
                    super.onDraw(canvas);
                }
            }catch (Exception ex) {
                super.onDraw(canvas);
                ex.printStackTrace();
            }
        }

    }

    /**
     * Holds an item's views and the MediaData bound to it; the adapter's click handler reads both.
     */
    class TemplateHolder extends RecyclerView.ViewHolder {
        int position;
        FrameLayout rlItem;
        ImageView preImage;
        ImageView videoPicMark;
        ImageView selectImage;
        ImageView lock_image;
        TextView selectImageText;
        TextView normalImageText;
        View cutMarkView;
        TextView videoTime;

        MediaData curMediaData;

        public TemplateHolder(View itemView, int itemType) {
            super(itemView);
            // Starts as the view type and is replaced with the list index in onBindViewHolder.
            position = itemType;

            rlItem = (FrameLayout) itemView;
            cutMarkView = itemView.findViewById(R.id.cut_mark);
            preImage = (ImageView) itemView.findViewById(R.id.preImage);
            videoTime = (TextView) itemView.findViewById(R.id.video_time);
            videoPicMark = (ImageView) itemView.findViewById(R.id.video_pic_mark);//视频图片标签
            selectImage = (ImageView) itemView.findViewById(R.id.selectImage);//编辑的图标
            selectImageText = (TextView) itemView.findViewById(R.id.selectImage_text);
            normalImageText = (TextView) itemView.findViewById(R.id.normalImage_text);
            lock_image = (ImageView) itemView.findViewById(R.id.lock_image);
        }
    }


    /**
     * One strip item's time range, in the same units as player progress; dealMediaSelectState
     * treats both ends as inclusive.
     */
    class MediaTimeData {
        private long startTime;
        private long endTime;

        public MediaTimeData(long start, long end) {
            startTime = start;
            endTime = end;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.PausePlayerEvent event) {

        if (event != null && plController != null) {
            if (plController.isPlaying()) {
                plController.pause();
            }
        }

    }
}
