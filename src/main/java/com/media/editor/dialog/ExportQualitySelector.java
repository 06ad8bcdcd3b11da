/*
 * Turns the clips and project aspect ratio into export choices of width, height and bitrate, shows
 * them in one of several list dialogs, and saves the user's pick through ProjectJsonHelper before
 * calling the EditCallback. show() resets the per-dialog fields and reads the clips through
 * computeClipInfo. It then builds either the short export list (showExportDialog, which relies on
 * computeMaxSettings and computeBaseResolution) or the tiered list (showQualityDialog, which
 * relies on initResolutions). VIP gating runs through checkVipAndExport and exportWithVipState,
 * which register this object on EventBus and post or request an ExportQualityEvent; onEvent
 * exports by event type and then unregisters. Every value lives in fields of one shared instance,
 * so each show() overwrites what the last one computed.
 */
package com.media.editor.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.config.AppChannel;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.PlayerConfig;
import com.media.editor.helper.ProjectJsonHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.QualityAdapter;
import com.media.editor.homepage.QualityAdapter2;
import com.media.editor.homepage.QualityItem;
import com.media.editor.homepage.VideoQualityFragment;
import com.media.editor.homepage.VipQualityAdapter;
import com.media.editor.http.BaseHttp;
import com.media.editor.mediarecorder.ActionCallback;
import com.media.editor.mediarecorder.MediaRecorderConfig;
import com.media.editor.simpleEdit.SimpleEditConfig;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.ExportDialog;
import com.media.editor.util.ListBottomDialog;
import com.media.editor.util.ListDialog;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.SelectListDialog;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.VideoSettingController;
import com.media.editor.vip.VipFeatureDialog;
import com.media.editor.vip.VipFeatureManager;
import com.media.editor.vip.VipListOverSeaBean;
import com.media.editor.vip.VipManager;
import com.qihoo.vue.QhMediaInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 导出画质选择器
 */
public class ExportQualitySelector {

    /**
     * Created lazily by getInstance; every dialog, listener and EventBus registration works on
     * this single object.
     */
    private static ExportQualitySelector instance;

    // ==================== 核心状态 ====================
    ListDialog exportDialog;                // 画质列表弹窗
    /**
     * Shared by showExportDialog and showQualityDialog on the old list UI; whichever of them ran
     * last owns the adapter that later selection calls touch.
     */
    QualityAdapter qualityAdapter;          // 画质列表适配器

    // 底部弹窗相关
    ListBottomDialog bottomDialog;          // 底部画质列表弹窗
    /**
     * Used instead of QualityAdapter when the cloud new-UI flag is on or the build is overseas.
     */
    private VipQualityAdapter vipAdapter;   // 底部弹窗画质适配器
    /**
     * Created by openCustomSettings and removed again by onCustomCancel or dismissCustomDialog;
     * null until the custom page has been opened once.
     */
    private VideoQualityFragment customFragment;  // 自定义画质Fragment
    /**
     * Only built when recorderMode is set, together with listAdapter below.
     */
    SelectListDialog listDialog;            // 画质选择弹框（录制模式）
    QualityAdapter2 listAdapter;            // 录制画质列表适配器
    /**
     * Old-UI dialog for the tiered list from showQualityDialog, kept apart from exportDialog,
     * which belongs to the short export list.
     */
    ListDialog qualityDialog;               // 画质选择弹框
    /**
     * Rebuilt on every showSaveDraftDialog call, so it only ever refers to the latest draft
     * prompt.
     */
    ExportDialog saveDraftDialog;           // 保存草稿意见框
    /**
     * Rebuilt on every showVipDialog call.
     */
    VipFeatureDialog vipFeatureDialog;      // VIP功能对话框
    /**
     * Read only by onExportClick on overseas builds in the test channel: the first non-VIP tap
     * with no VIP feature selected runs the VIP stat check and clears this flag, so a later tap
     * goes on to export.
     */
    boolean vipCheckEnabled = true;  // AB测试VIP检查开关
    // ==============================文件大小算法==============================
    final int overheadBytes = 209715;
    /**
     * Filled by computeBaseResolution (1080 on the short side, long side capped at 2000) and read
     * by exportRecommended and the short export list.
     */
    private int baseWidth, baseHeight;
    /**
     * The only consumer of saveAndNext; when null the settings are still written but no next step
     * is started.
     */
    private EditCallback callback;

    /**
     * Stored by show(); the dialogs and showVipDialog later cast it to Activity, so it has to be
     * an Activity there.
     */
    Context context;

    /**
     * maxWidth, maxHeight and maxBitrate are written by computeMaxSettings; maxBitrate is only
     * ever raised there, so callers zero it first.
     */
    int maxWidth = 0;
    int maxHeight = 0;
    long maxBitrate = 0;
    private long customMaxBitrate = 0;
    /**
     * Zero means no custom setting yet; openCustomSettings seeds these from the max values, and
     * showExportDialog selects the custom row only when customWidth and customBitsize are both
     * above zero.
     */
    int customWidth = 0, customHeight = 0;
    long customBitsize = 0;
    private long customBitrateRef = 0;
    /**
     * The three tier sizes are filled by initResolutions and reused by onEvent cases 4, 5, 6 and
     * 8.
     */
    int lowHeight = 0, lowWidth = 0;
    int highHeight = 0, highWidth = 0;
    int superHeight = 0, superWidth = 0;
    private boolean hasLargeClip = false;       // clip 帧宽高 >= 1080x1080
    /**
     * Only set when the timeline is at most 10 seconds long, even if a clip qualifies.
     */
    private boolean hasHighBitrateClip = false;  // clip 帧宽高 >= 720x720 且码率 >= 5MB

    /**
     * Set by setRecorder; no method here clears it, not even resetState, so once set it lasts for
     * the life of the singleton.
     */
    boolean recorderMode = false ;
    private boolean showBetterOptions = false;  // 是否展示优选项列表（默认禁用）
    /**
     * Both stay at -1 until computeClipInfo runs; estimateBitrate treats a value of zero or less
     * as an unknown bitrate.
     */
    private long clipBitrate = -1;
    private long clipMinSide = -1;
    /**
     * Stored by setRecorder and not read anywhere else in this class.
     */
    ActionCallback recorder;

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static ExportQualitySelector getInstance() {
        if (instance == null) {
            synchronized (ExportQualitySelector.class) {
                if (instance == null) {
                    instance = new ExportQualitySelector();
                }
            }
        }
        return instance;
    }

    private ExportQualitySelector() {
        // 私有构造函数
    }

    /**
     * 设置录屏模式
     */
    public ExportQualitySelector setRecorder(ActionCallback recorder) {
        // Switches every later show() to the recorder lists and screen-ratio sizes; returns this
        // so show() can be chained.
        this.recorder = recorder;
        recorderMode = true;
        return this;
    }
    /**
     * 设置回调
     */
    public void setCallback(EditCallback callback) {
        this.callback = callback;
    }

    /**
     * 清除回调
     */
    public void clearCallback() {
        this.callback = null;
    }

    /**
     * 清除优选标志
     */
    public void clearBetterFlag() {
        this.showBetterOptions = false;
    }

    // ==================== 公共方法 ====================

    /**
     * 显示画质选择对话框
     *
     * @param context 上下文
     */
    public void show(Context context, boolean... showBetterOptions) {
        // Defaults to false on every call so a true from an earlier show() does not carry over;
        // only the first vararg is read.
        this.showBetterOptions = false;
        if (showBetterOptions != null && showBetterOptions.length > 0) {
            this.showBetterOptions = showBetterOptions[0];
        }
        this.context = context;

        // 重置状态
        resetState();

        // 判断使用哪种模式
        int level = PlayerConfig.getInstance().getLevel();
        // Level 1 always uses the short list; level 2 uses it only when the cloud mode equals 1;
        // any other level goes straight to the tiered list.
        boolean useSimpleMode = level == 1 || (level == 2 && CloudConfig.getSimpleQualityMode() == 1);

        // Has to run before either dialog is built, because it fills clipWidth, clipHeight,
        // clipMinSide and clipBitrate, which the original-quality row and estimateBitrate read.
        computeClipInfo();

        // 清除VIP弹窗中的选中状态，防止上次选择残留
        VipFeatureManager.getInstance().clearSelection(false);

        if (useSimpleMode) {

            // computeMaxSettings runs even in recorder mode, since it is evaluated first; it
            // returns true only when some clip side reaches 1080, so smaller sources and the
            // recorder always get the tiered list.
            if (computeMaxSettings() && !recorderMode) {
                // 先计算默认最大值，再弹框
                initResolutions();
                showExportDialog(context);
            } else {
                // recorderMode=true 时直接展示画质列表弹框
                initResolutions();
                showQualityDialog(context, lowWidth, lowHeight, highWidth, highHeight, superWidth, superHeight);
            }
        } else {
            initResolutions();
            showQualityDialog(context, lowWidth, lowHeight, highWidth, highHeight, superWidth, superHeight);
        }
    }

    /**
     * 重置状态
     */
    private void resetState() {
        maxWidth = 0;
        maxHeight = 0;
        maxBitrate = 0;
        customMaxBitrate = 0;
        customWidth = 0;
        customHeight = 0;
        customBitsize = 0;
        customBitrateRef=0;
        lowHeight = 0;
        lowWidth = 0;
        highHeight = 0;
        highWidth = 0;
        superHeight = 0;
        superWidth = 0;
        hasLargeClip = false;
        hasHighBitrateClip = false;
    }

    /**
     * Fixes one short side per tier (480, 720, 1080) and derives the long side from the ratio. At
     * aspectRatio 16/9, lowWidth = 480 * 1.777 = 853, which is odd and becomes 852, highWidth 1280
     * and superWidth 1920; every odd result is lowered by one so all sizes are even.
     */
    private void initResolutions() {
        if(!recorderMode) {
            //适配横竖屏比例
            if (SimpleEditConfig.aspectRatio > 1) {

                lowHeight = 480;    //标清的高
                lowWidth = (int) ((lowHeight * SimpleEditConfig.aspectRatio)); //标清的宽

                highHeight = 720;   //高清的高
                highWidth = (int) ((highHeight * SimpleEditConfig.aspectRatio)); //高清的宽

                superHeight = 1080;  //超清的高
                superWidth = (int) ((superHeight * SimpleEditConfig.aspectRatio)); //超清的宽

                if (lowWidth % 2 == 1) {
                    lowWidth -= 1;
                }
                if (highWidth % 2 == 1) {
                    highWidth -= 1;
                }
                if (superWidth % 2 == 1) {
                    superWidth -= 1;
                }
            } else {

                // Portrait or square projects fix the width instead: at 9/16 the low tier is 480
                // by 480 / 0.5625 = 853, rounded down to 852.
                lowWidth = 480;    //标清的宽
                lowHeight = (int) ((lowWidth / SimpleEditConfig.aspectRatio)); //标清的高

                highWidth = 720;   //高清的宽
                highHeight = (int) ((highWidth / SimpleEditConfig.aspectRatio)); //高清的高

                superWidth = 1080;  //超清的宽
                superHeight = (int) ((superWidth / SimpleEditConfig.aspectRatio)); //超清的高

                if (lowHeight % 2 == 1) {
                    lowHeight -= 1;
                }
                if (highHeight % 2 == 1) {
                    highHeight -= 1;
                }
                if (superHeight % 2 == 1) {
                    superHeight -= 1;
                }
            }
        }else {
            // Recorder mode ignores the project ratio and uses the screen's width/height. For a
            // 1080x2340 screen the ratio is about 0.4615, which gives heights of 1040, 1560 and
            // 2340 for the three widths.
            Context applicationContext = MediaApplication.getAppContext();
            int screenWidth = applicationContext.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = applicationContext.getResources().getDisplayMetrics().heightPixels;
            //适配屏幕比例
            float screenRatio = (float) screenWidth/screenHeight;
                lowWidth = 480;    //标清的宽
                lowHeight = (int) ((lowWidth / screenRatio)); //标清的高

                highWidth = 720;   //高清的宽
                highHeight = (int) ((highWidth / screenRatio)); //高清的高

                superWidth = 1080;  //超清的宽
                superHeight = (int) ((superWidth / screenRatio)); //超清的高

                if (lowHeight % 2 == 1) {
                    lowHeight -= 1;
                }
                if (highHeight % 2 == 1) {
                    highHeight -= 1;
                }
                if (superHeight % 2 == 1) {
                    superHeight -= 1;
                }
        }
    }

    // ==================== 保存草稿 ====================

    /**
     * 保存草稿
     *
     * @param context  上下文
     * @param runnable 点击保存回调
     */
    public void showSaveDraftDialog(Context context, Runnable runnable, Runnable noRunnable) {
        // Three buttons: save runs runnable, don't-save runs noRunnable, and cancel gets only this
        // selector.
        saveDraftDialog = new ExportDialog(context, true, false)
                .setMessage(ResourceUtil.getString(R.string.whether_or_not_save_draft))
                .setPositiveButton(new SaveDraftClickListener(this, runnable), ResourceUtil.getString(R.string.save),"")
                .setNegativeButton(new DiscardDraftClickListener(this, noRunnable), ResourceUtil.getString(R.string.donot_save),"")
                .setNeutralButton(new CancelDraftClickListener(this), ResourceUtil.getString(R.string.cancel),"");
        saveDraftDialog.show();
    }

    // ==================== 画质列表 ====================

    /**
     * 显示画质列表弹窗
     */
    private void showQualityDialog(Context context, final int lowWidth, final int lowHeight, final int normalWidth,
                                   final int normalHeight, final int highWidth, final int highHeight) {
        // Tests the stored field rather than the parameter, and every dialog below is built from
        // this.context.
        if(this.context == null){
            return;
        }
        // Picks one of three UIs; the same three-way test is repeated below when selecting rows
        // and attaching adapters, so all of these tests have to stay in step.
        if (recorderMode) {
            // 使用QualityAdapter2
            listDialog = new SelectListDialog(this.context);
            listAdapter = new QualityAdapter2(this.context);
        } else if (!CloudConfig.isNewQualityUi() && !MediaApplication.isOverSea()) {

            // 使用普通QualityAdapter
            qualityDialog = new ListDialog(this.context, true, false);
            qualityAdapter = new QualityAdapter(this.context);
        } else {
            
            // The bottom sheet needs an Activity, so this cast fails for any other Context.
            bottomDialog = new ListBottomDialog(((Activity) this.context), true, false);
            vipAdapter = new VipQualityAdapter(this.context);
        }

        List<QualityItem> qualityItems = new ArrayList<>();
        // Rounds the duration up to whole seconds: 12.3 s gives 13, an exact 12 s stays 12. Every
        // size estimate below multiplies by this value.
        float fcost_time = PlayerLayoutControler.getInstance().getDuration() / 1000F;
        long cost_time = (PlayerLayoutControler.getInstance().getDuration() / 1000);
        if (fcost_time > cost_time) {
            cost_time += 1;
        }
        int outputWidth = 0;
        // Stays 0 on overseas builds; otherwise it is the recorder's stored width, which the
        // recorder rows are compared against.
        if (!MediaApplication.isOverSea()) {
            // 获取录屏的大小
            outputWidth = MediaRecorderConfig.getRecorderSize(this.context)[0];
        }

        // Derived from the highest clip bitrate found by computeClipInfo; passed to the listeners
        // as theoryBitInt and used for the original-quality size text.
        long theoryBit = estimateBitrate();
        // 计算原画文件大小（基于mediainfo读取的码率）
        String originalFileSize = formatFileSize(theoryBit, cost_time);

        // Prefix shown only in the better-options mode; overseas builds use the original-quality
        // label with a trailing space.
        String betterVideoQuality = showBetterOptions ? (MediaApplication.isOverSea() ? ResourceUtil.getString(R.string.original_video_quality)+""+" " : ResourceUtil.getString(R.string.better_video_quality_)) : "";
        
        int theoryBitInt = (int) theoryBit;
       
        // This original-quality row is built here but only enters the list through the
        // showBetterOptions branch further down, and even there only when clipMinSide is under
        // 1080.
        String qualityName = ResourceUtil.getString(R.string.original_video_quality)+" " + clipWidth+"x"+clipHeight;
        String fileSizeAbout = (recorderMode ? "" : ResourceUtil.getString( R.string.file_size_about) + " " + originalFileSize + "M");
        // Outside recorder mode it starts checked; in recorder mode only when the recorder width
        // equals the clip width.
        boolean isChecked = recorderMode ? (outputWidth == clipWidth ? true : false) : true; // 非录屏模式默认推荐原画

        QualityItem qualityItem = new QualityItem(qualityName, "", fileSizeAbout, isChecked, clipWidth, clipHeight);
        // 国际版增加超清选项
        if (MediaApplication.isOverSea()) {
            // 按固定码率估算文件大小
            float superFileSize = cost_time * (5452595) / 8.0F / 1024.0F / 1024.0F;
            String superFileSizeStr = new DecimalFormat("0.00").format(superFileSize);

            // 超清选项
            String qualityNameSuper = ResourceUtil.getString(R.string.super_video_quality)+"" + highWidth+"x"+highHeight;
            String fileSizeAbout1 = (recorderMode ? "" : betterVideoQuality + ResourceUtil.getString( R.string.file_size_about) + superFileSizeStr + "M");
            // Inside this method highWidth/highHeight are the parameters, i.e. the caller's
            // superWidth/superHeight, so this overseas row uses the 1080 tier.
            boolean isSuperSelected = recorderMode ? (outputWidth == highWidth ? true : false) : false;

            qualityItems.add(new QualityItem(qualityNameSuper, "", fileSizeAbout1, isSuperSelected, highWidth, highHeight));

        }
        // 按固定码率估算文件大小
        float originalFileSize3 = cost_time * (4404019) / 8.0F / 1024.0F / 1024.0F;
        String originalFileSizeStr3 = new DecimalFormat("0.00").format(originalFileSize3);

        String qualityNameHigh = ResourceUtil.getString(R.string.high_video_quality)+" " +  normalWidth+"x"+normalHeight;
        // Recorder mode shows no size; overseas builds drop the publish hint in front of the size
        // text.
        String fileSizeAboutHigh = recorderMode ? "" : (MediaApplication.isOverSea() ? ResourceUtil.getString(R.string.file_size_about) + " " : ResourceUtil.getString(R.string.fit_publish_douyin) + ResourceUtil.getString( R.string.file_size_about) )+ originalFileSizeStr3 + "M";
        boolean isNormalSelected = recorderMode && (outputWidth == normalWidth);

        qualityItems.add(new QualityItem(qualityNameHigh, "", fileSizeAboutHigh, isNormalSelected, normalWidth, normalHeight));

        String betterVideoQuality1 = showBetterOptions ? ResourceUtil.getString(R.string.export_fast) : "";


        // 按固定码率估算文件大小（字节）
        float normalFileBytes = cost_time * (2306867) / 8.0F;
        float originalFileSize1 = normalFileBytes / 1024.0F / 1024.0F;
        String originalFileSizeStr1 = new DecimalFormat("0.00").format(originalFileSize1);

        // 标清选项（普通视频画质）
        String qualityNameNormal = ResourceUtil.getString(R.string.normal_video_quality)+" " + lowWidth+"x"+lowHeight;
        String fileSizeAboutNormal = (recorderMode ? "" : betterVideoQuality1 + ResourceUtil.getString( R.string.file_size_about) + originalFileSizeStr1 + "M");
        // True for every row outside recorder mode; in recorder mode only when the recorder width
        // matches the low tier.
        boolean isAllSelected = !recorderMode || outputWidth == lowWidth;

        QualityItem normalQualityItem = new QualityItem(qualityNameNormal, "", fileSizeAboutNormal,
                isAllSelected, lowWidth, lowHeight);

        qualityItems.add(normalQualityItem);

            // 按原画最小边决定原画选项的位置和文案
            if(showBetterOptions) {
                // Clears recommended on every row so that only the original-quality row is marked.
                for (int i = 0; i < qualityItems.size(); i++) {
                    QualityItem qualityItem1 = qualityItems.get(i);
                    qualityItem1.recommended = false;
                }
                qualityItem.recommended = true;
                // Placement depends on the shorter original side. For 720 to 1079 the original row
                // is added first with the better label, and its title drops the size when it
                // equals the middle tier. For 480 to 719 the comparison is with the low tier, and
                // the low tier's summary is rebuilt from the middle-tier estimate. Below 480 the
                // row is added unchanged, and at 1080 or more it is left out.
                if(clipMinSide<1080 && clipMinSide>= 720) {
                    if(clipWidth==normalWidth&&clipHeight==normalHeight){
                        qualityItem.title=ResourceUtil.getString(R.string.original_video_quality)+" ";
                    }
                    qualityItem.summary=ResourceUtil.getString(R.string.better_video_quality)+""+qualityItem.summary;
                    qualityItems.add(0, qualityItem);
                }else if (clipMinSide<720 && clipMinSide>=480){
                    if(clipWidth==lowWidth&&clipHeight==lowHeight){
                        qualityItem.title=ResourceUtil.getString(R.string.original_video_quality)+" ";
                    }
                    qualityItem.summary=qualityItem.summary;
                    qualityItems.add(0, qualityItem);
                    normalQualityItem.summary = ResourceUtil.getString(R.string.file_size_about) + originalFileSizeStr3 + "M";
                }else if (clipMinSide<480){
                    qualityItem.summary=qualityItem.summary;
                    qualityItems.add(0, qualityItem);
                }
            }
        


        // With better options the first row is preselected (recorder and old UI); the new UI keeps
        // the flags set while building.
        if(showBetterOptions){
            if (recorderMode) {
                for (int i = 0; i < qualityItems.size(); i++) {
                    if (i == 0) {
                        qualityItems.get(i).setSelected(true);
                    } else {
                        qualityItems.get(i).setSelected(false);
                    }
                }
                listAdapter.setSelectedIndex(0);
            }else if (!CloudConfig.isNewQualityUi() && !MediaApplication.isOverSea()) {
                
                for (int i = 0; i < qualityItems.size(); i++) {
                    if (i == 0) {
                        qualityItems.get(i).setSelected(true);
                    } else {
                        qualityItems.get(i).setSelected(false);
                    }
                }
                qualityAdapter.setSelectedPosition(0);
            }
        }else {
            // Without better options every flag is cleared first, then exactly one row is chosen
            // per UI: in recorder mode the row whose width matches the recorder width, otherwise
            // the last row added so far.
            for (QualityItem item : qualityItems) {
                item.setSelected(false);
            }
            if (recorderMode) {
                // When the stored recorder size is not a width/height pair, the last row is
                // selected instead; if no width matches, the loop leaves nothing selected.
                if (MediaRecorderConfig.getRecorderSize(context).length == 2) {
                    for (int i = 0; i < qualityItems.size(); i++) {
                        if (qualityItems.get(i).width == MediaRecorderConfig.getRecorderSize(context)[0]) {
                            qualityItems.get(i).setSelected(true);
                            listAdapter.setSelectedIndex(i);
                            break;
                        }
                    }
                } else {
                    qualityItems.get(qualityItems.size() - 1).setSelected(true);
                    listAdapter.setSelectedIndex(qualityItems.size() - 1);
                }
            } else if (!CloudConfig.isNewQualityUi() && !MediaApplication.isOverSea()) {
                // At this point the last row is the low tier, because the 10 MB row is only added
                // after this step.
                qualityItems.get(qualityItems.size() - 1).setSelected(true);
                qualityAdapter.setSelectedPosition(qualityItems.size() - 1);
            }
        }
        // Bitrate that keeps the file near 10 MB: 10 MiB * 8 / seconds - overheadBytes. For 30 s
        // this is 83886080 / 30 = 2796202.7, minus 209715, which is about 2586487.
        float size_10_m = 10*1024*1024;
        int num_video_bitrate_limit_asr_audio = (int) (size_10_m * 8 / cost_time - overheadBytes);
        int bitRate_limit = num_video_bitrate_limit_asr_audio;

        CourseLogger.log("wjw02", "190708p-SelectVideoQuality-createBitRateDialog-time->" + cost_time
                + "-size_10_m->" + 10*1024*1024
                + "-size_gaoqing_b->" + normalFileBytes + "-BitRate_gaoqing->" + 2 * 1024 * 1024
                + "-BitRate_chaoqing->" + 4 * 1024 * 1024 + "-BitRate_chaoqing_c->" + 5 * 1024 * 1024
                + "-BitRate_limit->" + bitRate_limit);

        // The 10 MB row appears only for clips of at most 60 s whose low-tier estimate already
        // exceeds 10 MiB. With 2306867 per second / 8, a 36 s clip gives 10380901.5 bytes (no row)
        // and 37 s gives 10669259.9 (row shown), so it appears for 37 to 60 s.
        if (cost_time <= 60 && size_10_m < normalFileBytes) {
            CourseLogger.log("wjw02", "Fragment_Packaging-createBitRateDialog-BitRate_limit->" + bitRate_limit);


            String title = ResourceUtil.getString(R.string.export_less_than_10M);
            String summary = recorderMode||  (MediaApplication.isOverSea() ) ? "" : ResourceUtil.getString(R.string.wx_upper_limit_size) ;


            // Width and height 0 mark this row as a size target instead of a resolution tier; the
            // old and recorder listeners receive bitRate_limit for it.
            QualityItem sizeWxQualityItem = new QualityItem(title, "", summary, false, 0, 0);
            qualityItems.add(sizeWxQualityItem);
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_compose_dlg_publish_wx_show");
            }
        }

        // Each UI gets its adapter and listener here; the listeners capture the tier sizes and
        // bitrates computed above, not the fields, so later changes to the fields do not reach an
        // open dialog.
        if (recorderMode) {
            // 使用QualityAdapter2
            listAdapter.setQualities(qualityItems);
            listDialog.setAdapter(listAdapter);
            listAdapter.setOnItemClickListener(new RecorderQualityClickListener(this,lowWidth, lowHeight, normalWidth,
                    normalHeight, highWidth, highHeight, theoryBitInt, bitRate_limit));


            // The recorder dialog gets a dismiss listener bound to this selector.
            listDialog.getDialog().setOnDismissListener(new RecorderDialogDismissListener(this));
            listDialog.applyMargins();
            listDialog.show();

        } else if (!CloudConfig.isNewQualityUi() && !MediaApplication.isOverSea()) {
            qualityAdapter.setItems(qualityItems);
            qualityDialog.setAdapter(qualityAdapter);
            
                // The old UI acts on the sure button rather than on a row click, passing the same
                // sizes and the 10 MB bitrate.
                qualityDialog.setSureButton(new QualityClickListener(this, lowWidth, lowHeight, normalWidth,
                        normalHeight, highWidth, highHeight, theoryBitInt, bitRate_limit), ResourceUtil.getString(R.string.export),"")
                        .setCancelButton(new QualityCancelClickListener(this));
            
            qualityDialog.setTitle(ResourceUtil.getString(R.string.select_video_quality),"",0);
            qualityDialog.applyMargins();
            qualityDialog.show();
        }else {
            // The new UI takes no bitrate limit; its callback only gets the tier sizes and the
            // original bitrate.
            vipAdapter.setItems(qualityItems);
            vipAdapter.setOnQualityClickListener(new QualitySelectCallback(this,lowWidth, lowHeight, normalWidth,
                    normalHeight, highWidth, highHeight, theoryBitInt));
            bottomDialog.setAdapter(vipAdapter);
            bottomDialog.applyMargins();
            bottomDialog.show();
            if(this.context !=null) {
                StatisticsHelper.onEvent(this.context, "qhme_select_quality_new_show");
            }

        }
    }

    // ==================== 参数计算 ====================

    /**
     * 当进入第一次进入预览的时候，需要进行自动计算
     */
    public void applyMaxSettings() {
        // 计算最大分辨率和码率
        maxBitrate = 0;
        // maxBitrate is zeroed first because computeMaxSettings only raises it, so a value left
        // from an earlier run would otherwise win.
        boolean isPublish = computeMaxSettings();
         
        int h=720;
        // 1080 is used only at level 1 with the cloud default-1080 mode on and a source side of at
        // least 1080; otherwise the short side is 720.
        if(PlayerConfig.getInstance().getLevel() == 1 && CloudConfig.getDefault1080Mode() == 1 && isPublish){
            h = 1080;
        }
        
        // 适配横竖屏比例
        if (SimpleEditConfig.aspectRatio > 1) {
            customHeight = h;
            // Same even-size rule as elsewhere: at 16/9 a height of 720 gives a width of 1280, and
            // at 1080 a width of 1920.
            customWidth = (int) ((customHeight * SimpleEditConfig.aspectRatio));
            if (customWidth % 2 == 1) {
                customWidth -= 1;
            }
        } else {
            customWidth = h;
            customHeight = (int) ((customWidth / SimpleEditConfig.aspectRatio));
            if (customHeight % 2 == 1) {
                customHeight -= 1;
            }
        }
        
        // computeMaxSettings already returns at least 2.5 MiB; this raises that lowest step to 5
        // MiB, and larger steps pass through unchanged.
        if(maxBitrate<=5*1024*1024){
            maxBitrate = 1024*1024*5;
        }

        VideoSettingController.getInstance().setBitRate((int) maxBitrate);
        VideoSettingController.getInstance().setResolution(customWidth, customHeight);

        // Saves with the isQdas flag false, unlike the dialog exports, which go through
        // exportWithSettings.
        saveAndNext(false, customWidth, customHeight,(int) maxBitrate);
    }

    public void applyCurrentSettings() {
        // resetState zeroes maxBitrate among the other fields, so the max search starts fresh
        // before these values are saved unchanged.
        resetState();
        computeMaxSettings();
        VideoSettingController.getInstance().setBitRate((int) maxBitrate);
        VideoSettingController.getInstance().setResolution(maxWidth, maxHeight);
        saveAndNext(false, maxWidth, maxHeight,(int) maxBitrate);
    }

    /**
     * 计算片段的最大码率及原画宽高
     *
     */
    private void computeClipInfo() {

        // The bitrate is the maximum over all clips, while the size comes only from the first clip
        // whose style is normal.
        long clipMaxBitrate = 0;
        boolean firstNormalClip = false;



        for (MediaData mediaData : EditorController.getInstance().getClipList()) {
            QhMediaInfo info = new QhMediaInfo(mediaData.path);
            int movie_mediainfo_width;
            int movie_mediainfo_height;
            long movie_mediainfo_bitrate = info.getBit_rate();

            if (clipMaxBitrate < movie_mediainfo_bitrate) {
                clipMaxBitrate = movie_mediainfo_bitrate;
            }

            if (!firstNormalClip && mediaData.mediaStyle == MediaStyle.normal) {
                firstNormalClip = true;
                // A 90 or 270 degree rotation swaps the stored sides so that width and height
                // match the displayed frame.
                if (info.getDirect() == 90 || info.getDirect() == 270) {
                    movie_mediainfo_width = info.getHeight();
                    movie_mediainfo_height = info.getWidth();
                } else {
                    movie_mediainfo_width = info.getWidth();
                    movie_mediainfo_height = info.getHeight();
                }
                // The longer displayed side is kept and the other side is derived from the project
                // ratio. A 1920x1080 clip in a 16/9 project becomes 1920x1080; in a 9/16 project
                // the height becomes 1920 / 0.5625 = 3413, and is then made even as 3412.
                clipMinSide = movie_mediainfo_width;
                if (clipMinSide < movie_mediainfo_height) {
                    clipMinSide = movie_mediainfo_height;
                    movie_mediainfo_width = (int) (movie_mediainfo_height * SimpleEditConfig.aspectRatio);
                } else {
                    movie_mediainfo_height = (int) (movie_mediainfo_width / SimpleEditConfig.aspectRatio);
                }
                if (movie_mediainfo_width % 2 == 1) {
                    movie_mediainfo_width -= 1;
                }
                if (movie_mediainfo_height % 2 == 1) {
                    movie_mediainfo_height -= 1;
                }


                if(movie_mediainfo_width>movie_mediainfo_height){
                    clipMinSide = movie_mediainfo_height;
                }else {
                    clipMinSide = movie_mediainfo_width;
                }

                clipWidth = movie_mediainfo_width;
                clipHeight = movie_mediainfo_height;
                // Whatever the two branches above set, clipMinSide ends as the smaller of the
                // final even width and height.
                clipMinSide = Math.min(clipWidth,clipHeight);
            }
        }
        // With no normal clip the project resolution is used instead, made even the same way.
        if (!firstNormalClip) {
            clipWidth = (int) SimpleEditConfig.resolutionWidth;
            clipHeight =(int) SimpleEditConfig.resolutionHeight;
            if (clipWidth % 2 == 1) {
                clipWidth -= 1;
            }
            if (clipHeight % 2 == 1) {
                clipHeight -= 1;
            }
            clipMinSide = Math.min(clipWidth,clipHeight);
        }

        // Still 0 if every clip reports 0 or there are no clips, which estimateBitrate then maps
        // to 2 MiB.
        clipBitrate = clipMaxBitrate;


    }

    int clipWidth;
    /**
     * unitBitrate is 1 MiB, the step for every bitrate bucket below.
     */
    private long unitBitrate = 1024 * 1024;
    /**
     * Despite its name, it is used as a bitrate: it is the hasLargeClip threshold, the per-second
     * rate in getLimitSizeText and the bitrate for event type 0.
     */
    long sizeLimitBytes = 10 * 1024* 1024;
    /**
     * Upper limit of 15 MiB used by computeMaxSettings and estimateBitrate.
     */
    private long maxBitrateCap = 15 * 1024 * 1024;
    int clipHeight;

    /**
     * Returns whether any clip side reaches 1080, and as side effects sets maxWidth, maxHeight and
     * maxBitrate and refreshes the two clip flags.
     */
    private boolean computeMaxSettings() {
        hasLargeClip = false;
        hasHighBitrateClip = false;
        boolean isPublish = false;
        long durationMs = PlayerLayoutControler.getInstance().getDuration();

        // 找出最大值
        int maxVideoSide = 0;
        boolean hasHighBitrateClipLocal = false;

        for (MediaData md : EditorController.getInstance().getClipList()) {
            int sideLength = 0;
            // Measures the side that maps to the project's short side: a landscape project reads
            // the frame height, and a portrait one the width; a 90 or 270 degree rotation swaps
            // which one is read.
            if(SimpleEditConfig.aspectRatio > 1){
                if(md.getDirect() % 180 == 0){
                    sideLength = md.frame_height;
                }else{
                    sideLength = md.frame_width;
                }
            }else{
                if(md.getDirect() % 180 == 0){
                    sideLength = md.frame_width;
                }else{
                    sideLength = md.frame_height;
                }
            }
            if (maxVideoSide < sideLength){
                maxVideoSide = sideLength;
            }

            QhMediaInfo info = new QhMediaInfo(md.path);
            int movie_mediainfo_bitrate = info.getBit_rate();
            // Only raises the field, so the caller must zero it first.
            if (maxBitrate < movie_mediainfo_bitrate) {
                maxBitrate = movie_mediainfo_bitrate;
            }

            // 检测 clip 帧宽高和码率（用于优选列表）
            if (md.frame_width >= 1080 && md.frame_height >= 1080
                    && movie_mediainfo_bitrate >= sizeLimitBytes && !hasLargeClip) {
                hasLargeClip = true;
            }
            if (md.frame_width >= 720 && md.frame_height >= 720
                    && movie_mediainfo_bitrate >= unitBitrate * 5 && !hasHighBitrateClipLocal) {
                hasHighBitrateClipLocal = true;
            }
        }

        
        if(maxVideoSide >= 1080){
            isPublish = true;
        }
        // 设置默认视频分辨率
        int h = 720;
        // Buckets the largest side: 480 or less gives 480, 481 to 1079 gives 720, and 1080 or more
        // gives 1080.
        if(maxVideoSide <= 480){
            h = 480;
        }else if(maxVideoSide > 720){
            if(maxVideoSide >= 1080){
                h = 1080;
            }else{
                h = 720;
            }
        }

        // 适配横竖屏比例
        if (SimpleEditConfig.aspectRatio > 1) {
            maxHeight = h;
            maxWidth = (int) (maxHeight * SimpleEditConfig.aspectRatio);
            if (maxWidth % 2 == 1) {
                maxWidth -= 1;
            }
            if (maxHeight % 2 == 1) {
                maxHeight -= 1;
            }
        } else {
            maxWidth = h;
            maxHeight = (int) (maxWidth / SimpleEditConfig.aspectRatio);
            if (maxWidth % 2 == 1) {
                maxWidth -= 1;
            }
            if (maxHeight % 2 == 1) {
                maxHeight -= 1;
            }
        }

        // Rounds the highest clip bitrate up to a fixed step: up to 2.5 MiB gives 2621440, up to 5
        // MiB gives 5242880, up to 10 MiB gives 10485760, and anything above gives the 15 MiB cap.
        // A clip at 6,000,000 thus gives 10485760.
        if(maxBitrate <= unitBitrate * 5 / 2){
            maxBitrate = (unitBitrate * 5 / 2);
        }else if(maxBitrate <= unitBitrate * 5 ){
            maxBitrate =  unitBitrate * 5;
        }else if(maxBitrate <= unitBitrate * 10){
            maxBitrate = unitBitrate * 10;
        }else{
            maxBitrate = maxBitrateCap;
        }
        // durationMs is the timeline length, so this flag only holds for timelines of 10 s or
        // less.
        if (durationMs <= 10000 && hasHighBitrateClipLocal) {
            hasHighBitrateClip = true;
        }
        CourseLogger.log("wjw02","SelectVideoQuality-initMaxRateBit-mMaxVideoBitSize->" + maxBitrate);


        return isPublish;
    }

    /**
     * 预估码率
     */
    public long estimateBitrate() {
        // A clip bitrate of 2 MiB or more is used as is, up to the 15 MiB cap. Lower positive
        // rates are multiplied by 2.5, so 1,000,000 gives 2,500,000. Zero or unknown gives 2 MiB.
        if (clipBitrate >= unitBitrate * 2) {
            return clipBitrate <= maxBitrateCap ? clipBitrate : maxBitrateCap;
        } else if (clipBitrate > 0) {
            return (long) (clipBitrate * 2.5F);
        } else {
            return unitBitrate * 2;
        }
    }

    /**
     * 格式化文件大小
     */
    public String formatFileSize(long bitrate, long durationSeconds) {
        // Adds overheadBytes to the bitrate per second before turning bits into MB. For 2097152
        // over 30 s: (2097152 + 209715) * 30 / 8 / 1048576 = 8.25, shown as "8.25".
        float sizeMB = durationSeconds * (bitrate + overheadBytes) / 8.0F / 1024.0F / 1024.0F;
        return new DecimalFormat("0.00").format(sizeMB);
    }

    /**
     * 格式化码率显示文本
     */
    public String formatSizeText(boolean isMaxValue) {
        float fcost_time = PlayerLayoutControler.getInstance().getDuration() / 1000F;
        long cost_time = (PlayerLayoutControler.getInstance().getDuration() / 1000);
        if (fcost_time > cost_time) {
            cost_time += 1;
        }

        long bitrate;
        long bitrateRef;

        if (isMaxValue) {
            bitrate = maxBitrate;
            bitrateRef = customMaxBitrate;
        } else {
            bitrate = customBitsize;
            bitrateRef = customBitrateRef;
        }

        float sizeMB = cost_time * (bitrate + bitrateRef) / 8.0F / 1024.0F / 1024.0F;
        return new DecimalFormat("0.00").format(sizeMB) + "M";
    }

    VipListOverSeaBean.ListBean vipBean = null;

    /**
     * 创建导出对话框
     */
    private void showExportDialog(Context context) {
        // Returns on a null argument, but the bottom sheet below is built from this.context.
        if(context == null){
            return;
        }

        // 使用普通ListDialog
        if (!CloudConfig.isNewQualityUi() && !MediaApplication.isOverSea()) {
            exportDialog = new ListDialog(context, true, false);
            qualityAdapter = new QualityAdapter(context);
            // 设置适配器的点击监听器
            qualityAdapter.setOnItemClickListener(new ExportItemClickListener(this));
        }else{
            bottomDialog = new ListBottomDialog(((Activity)this.context), true, false);
            vipAdapter = new VipQualityAdapter(this.context);
            vipAdapter.setOnQualityClickListener(new QualitySelectCallbackWithFields(this));
            bottomDialog.setAdapter(vipAdapter);
            bottomDialog.show();
            if(this.context !=null){
                StatisticsHelper.onEvent(this.context,"qhme_select_quality_new_show");
            }
        }

        List<QualityItem> qualityItems = new ArrayList<>();


        // Must run before the base row is built, since that row reads baseWidth and baseHeight.
        computeBaseResolution();

        String betterQualitySizeAbout = showBetterOptions ? ResourceUtil.getString(R.string.better_quality_size_about) : "" ;

        long theoryBit = estimateBitrate();

        float fcost_time = PlayerLayoutControler.getInstance().getDuration() / 1000F;
        long cost_time = (PlayerLayoutControler.getInstance().getDuration() / 1000);
        if (fcost_time > cost_time) {
            cost_time += 1;
        }

        // 计算文件大小
        String baseVideoQuality = formatFileSize(theoryBit, cost_time );

        String betterVideoQuality = ResourceUtil.getString(R.string.super_video_quality);
        // The super label is used unless neither base side is 1080, which only happens when the
        // 2000 cap applies. At aspectRatio 2.0 the width of 2160 is capped to 2000 and the height
        // becomes 1000, so the better label is used.
        if(baseWidth!=1080 && baseHeight!=1080){
            betterVideoQuality = ResourceUtil.getString( R.string.better_quality)+" ";
        }

        if (!MediaApplication.isOverSea()) {
            int recorderWidth = MediaRecorderConfig.getRecorderSize(this.context)[0];
        }

        // The new UI lists original, base, high, normal, an optional publish row and custom; the
        // old UI lists base, the optional publish row and custom.
        if (CloudConfig.isNewQualityUi() || MediaApplication.isOverSea()) {

            QualityItem qualityItem0 = new QualityItem(ResourceUtil.getString(R.string.original_video_quality), "", "", false, clipWidth, clipHeight);
            qualityItems.add(qualityItem0);
        }


        QualityItem qualityItem1 = new QualityItem((betterVideoQuality + baseWidth +"x"+baseHeight), "", betterQualitySizeAbout + baseVideoQuality+"M",
                !(MediaApplication.isOverSea()) || !hasLargeClip || !showBetterOptions, baseWidth, baseHeight);
        qualityItems.add(qualityItem1);
        if (CloudConfig.isNewQualityUi() || MediaApplication.isOverSea()) {
            qualityItems.add(new QualityItem(ResourceUtil.getString(R.string.high_video_quality), "", "", false, highWidth,highHeight));
        }


        if (CloudConfig.isNewQualityUi() || MediaApplication.isOverSea()) {
            qualityItems.add(new QualityItem(ResourceUtil.getString(R.string.normal_video_quality), "", "", false, lowWidth, lowHeight));
        }

        // The publish row uses the computeMaxSettings size, and its size text comes from
        // getLimitSizeText, which assumes a 10 MiB per-second rate.
        if (hasLargeClip && showBetterOptions) {

            String subtitle = ResourceUtil.getString(R.string.fit_publish_douyin_kuaishou);
            String endString = ResourceUtil.getString(R.string.fit_publish_douyin_kuaishou_2);

            QualityItem qualityItem3 = new QualityItem(
                    ResourceUtil.getString(R.string.publish)+" "+maxWidth+"x"+maxHeight,
                    MediaApplication.isOverSea()?"":endString,
                    (MediaApplication.isOverSea()?"":subtitle) + ResourceUtil.getString(R.string.file_size_about)+ getLimitSizeText(),
                    true, maxWidth, maxHeight);
            qualityItems.add(qualityItem3);
            if (!CloudConfig.isNewQualityUi() && !MediaApplication.isOverSea()) {
                // This position is overwritten below, where the selection is recomputed from the
                // custom setting.
                qualityAdapter.setSelectedPosition(1);
            }
            try {
                if (!MediaApplication.isOverSea()) {
                    StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_compose_dlg_publish_show");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 自定义选项
        QualityItem customQualityItem = new QualityItem(ResourceUtil.getString(R.string.custom), "", ResourceUtil.getString(R.string.custom_resolution_rate), false, 0, 0);
        qualityItems.add(customQualityItem);


        if (!CloudConfig.isNewQualityUi() && !MediaApplication.isOverSea()) {
            qualityAdapter.setItems(qualityItems);
            exportDialog.setAdapter(qualityAdapter);
            
                exportDialog.setSureButton(new ExportSureClickListener(this, theoryBit), ResourceUtil.getString(R.string.export),"");
        }

        // 处理自定义选项的文字
        if (!CloudConfig.isNewQualityUi() && !MediaApplication.isOverSea()) {
            // Finds the custom row by its title text and replaces its summary with the current
            // custom resolution and bitrate.
            for (int i = 0; i < qualityItems.size(); i++) {
                if (qualityItems.get(i).title.contains(ResourceUtil.getString(R.string.custom))) {
                    qualityItems.get(i).summary = buildCustomLabel();
                    qualityAdapter.notifyItemChanged(i);
                }
            }
        }
        for (QualityItem item : qualityItems) {
            item.setSelected(false);
        }
        // A saved custom setting preselects the custom row (the last one); otherwise the first row
        // is selected. This applies only to the old UI.
        boolean hasCustomSetting = customWidth > 0 && customBitsize > 0;
        if (!CloudConfig.isNewQualityUi() && !MediaApplication.isOverSea()) {
            if (hasCustomSetting) {
                qualityItems.get(qualityItems.size() - 1).setSelected(true);
                qualityAdapter.setSelectedPosition(qualityItems.size() - 1);
            } else {
                qualityItems.get(0).setSelected(true);
                qualityAdapter.setSelectedPosition(0);
            }

            qualityAdapter.notifyDataSetChanged();
            
                exportDialog.applyMargins();
                exportDialog.setCancelButton(new ExportCancelClickListener(this));
                exportDialog.show();
        }
        // New UI rows are handed over last, after the bottom sheet has already been shown.
        if (CloudConfig.isNewQualityUi() || MediaApplication.isOverSea()) {
            vipAdapter.setItems(qualityItems);
        }

    }
    // 导出画质界面自定义
    final void openCustomSettings() {
        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_compose_dlg_custom_clk");

        // On the first visit the custom fields take the computeMaxSettings values, so the custom
        // page opens with those; later visits keep the user's values.
        if (customBitsize == 0 && customWidth == 0) {
            customWidth = maxWidth;
            customHeight = maxHeight;
            customBitsize = maxBitrate;
            customBitrateRef = customMaxBitrate;
        }
        customFragment = new VideoQualityFragment();
        FragmentNavigator2.addFragment(customFragment, 0, 0, 0, 0);
        // exportDialog is only built by the old-UI path of showExportDialog.
        exportDialog.dismiss();
    }
    /**
     * 以 Q大师标志保存设置并跳转下一页
     *
     * @param width    目标宽度
     * @param height   目标高度
     * @param bitrate  目标码率
     */
    void exportWithSettings(int width, int height, int bitrate) {
        saveAndNext(true, width, height, bitrate);
    }

    /**
     * 保存设置并跳转下一页（公共逻辑）
     *
     * @param isQdas      Q大师标志
     * @param targetWidth 目标宽度
     * @param targetHeight 目标高度
     * @param targetBitrate 目标码率
     */
    private void saveAndNext(boolean isQdas, int targetWidth, int targetHeight, int targetBitrate) {


        try {

            Log.e("wjw02", "190708p-SelectVideoQuality-doNext-yuanhuazhiP->" + clipMinSide
                    + "-bitrate_videos->" + clipBitrate + "-bitsize->" + targetBitrate
                    + "-isQDAS->" + isQdas + "-width->" + targetWidth + "-height->" + targetHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ProjectJsonHelper.setWidth(targetWidth);
        ProjectJsonHelper.setHeight(targetHeight);
        ProjectJsonHelper.setBitrate((long) targetBitrate);

        if (callback != null) {
            callback.doNext(isQdas);
        }
    }

    /**
     * 设置是否进行 AB 测试的 VIP 检查
     *
     * @param enabled true 检查，false 跳过
     */
    public ExportQualitySelector setAbTestEnabled(boolean enabled) {
        this.vipCheckEnabled = enabled;
        return this;
    }

    /**
     * 自定义分辨率/码率-导出
     */
    public void onExportClick() {
        // Overseas non-VIP users with a VIP feature selected get the VIP dialog as type 3, and the
        // test channel gets a single stat check; both paths return early and skip the stat below.
        // Everyone else on overseas builds exports the custom values directly.
        if (MediaApplication.isOverSea()) {
                if (!VipManager.getInstance().isVip()) {
                    VipManager.getInstance().checkVipFeatures();
                    if (VipFeatureManager.getInstance().hasAnySelected()) {
                        showVipDialog(3);
                        return;
                    } else if (AppChannel.current.equals(AppChannel.abTest) && vipCheckEnabled) {
                        VipManager.getInstance().checkVipWithStat("ABtest");
                        vipCheckEnabled = false;
                        return;
                     }
                }
                VideoSettingController.getInstance().setBitRate((int) customBitsize);
                VideoSettingController.getInstance().setResolution(customWidth, customHeight);
                exportWithSettings(customWidth, customHeight, (int) customBitsize);
                
        } else{

            // Other builds go through the VIP and network check, ending in onEvent case 3.
            checkVipAndExport(3);
        }

        HashMap<String, String> numAttribs = new HashMap<>();
        numAttribs.put("ratio", customWidth + "_" + customHeight);
        numAttribs.put("bitsize", "" + customBitsize);
        numAttribs.put("level", "" + PlayerConfig.getInstance().getLevel());
        StatisticsHelper.onEventWithParams(MediaApplication.getAppContext(), "qhme_compose_dlg_custom_ok",numAttribs);
    }
    // 导出画质超清画质选择
    private void computeBaseResolution() {
        int baseWidth, baseHeight;
        // 适配横竖屏比例  1080p，长边不超过2000
        if (SimpleEditConfig.aspectRatio > 1) {
            baseWidth = (int) (SimpleEditConfig.aspectRatio * 1080);
            baseHeight = 1080;

            if (baseWidth > 2000) {
                baseHeight = (int) (2000 / SimpleEditConfig.aspectRatio);
                baseWidth = 2000;
            }

            if (baseWidth % 2 == 1) {
                baseWidth -= 1;
            }
            if (baseHeight % 2 == 1) {
                baseHeight -= 1;
            }
        } else {
            baseWidth = 1080;
            baseHeight = (int) (1080 / SimpleEditConfig.aspectRatio);

            if (baseHeight > 2000) {
                baseWidth = (int) (SimpleEditConfig.aspectRatio * 2000);
                baseHeight = 2000;
            }

            if (baseWidth % 2 == 1) {
                baseWidth -= 1;
            }
            if (baseHeight % 2 == 1) {
                baseHeight -= 1;
            }

        }
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
    }
    /**
     * 构建自定义选项文字
     */
    private String buildCustomLabel() {
        int resolution = getResolution(true);
        long bitrate = customBitsize;

        if (bitrate > 0 && resolution > 0) {
            double mbValue = bitrate / 1024.0 / 1024.0;
            String formattedValue = new DecimalFormat("0.0").format(mbValue);
            return ResourceUtil.getString(R.string.resolution) + resolution + ResourceUtil.getString(R.string.p_rate) + formattedValue + "M";
        }
        return ResourceUtil.getString(R.string.custom_resolution_rate);
    }

    /**
     * Rebuilds the export list so the custom row shows whatever the custom page left in the custom
     * fields.
     */
    public void onCustomCancel() {
        if(customFragment != null){
            FragmentNavigator2.removeFragment(customFragment);
        }
        showExportDialog(this.context);

        if(!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_compose_dlg_custom_cancle");
        }
    }

    // ==================== Getters（供 UI 层调用）====================

    /**
     * 设置自定义码率
     */
    public void setCustomBitsize(long bitsize) {
        this.customBitsize = bitsize;
    }

    /**
     * The argument is the short side: at 16/9, 720 becomes a height of 720 and a width of 1280,
     * while a portrait project keeps it as the width and derives an even height.
     */
    public void setCustomWidth(int customWidth) {
        if (SimpleEditConfig.aspectRatio > 1) {
            customHeight = customWidth;
            this.customWidth = (int) (customHeight * SimpleEditConfig.aspectRatio);
            if (this.customWidth % 2 == 1) {
                this.customWidth -= 1;
            }
        } else {
            this.customWidth = customWidth;
            customHeight = (int) (customWidth / SimpleEditConfig.aspectRatio);
            if (customHeight % 2 == 1) {
                customHeight -= 1;
            }
        }
    }

    /**
     * 导出推荐档位
     */
    void exportRecommended(long bitrate) {
        VideoSettingController.getInstance().setBitRate((int) bitrate);
        VideoSettingController.getInstance().setResolution(baseWidth, baseHeight);
        exportWithSettings(baseWidth, baseHeight, (int) bitrate);

        HashMap<String, String> statMap = new HashMap<>();
        statMap.put("label", "recommend2");
        statMap.put("ratio", baseWidth + "_" + baseHeight);
        statMap.put("bitsize", "" + bitrate);
        statMap.put("level", "" + PlayerConfig.getInstance().getLevel());
        StatisticsHelper.onEventWithParams(MediaApplication.getAppContext(), "qhme_compose_dlg_ok", statMap);
    }

    /**
     * 获取码率
     *
     * @param isCustom true 返回 customBitsize，false 返回最大码率
     */
    public long getBitrate(boolean isCustom) {
        // Returns the raw field; the max value is 0 until computeMaxSettings has run.
        return isCustom ? customBitsize : maxBitrate;
    }

    /**
     * 获取分辨率
     *
     * @return 自定义或最大分辨率
     */
    public int getResolution(boolean isCustom) {
        // Returns the short side of the chosen size, matching how setCustomWidth reads its
        // argument.
        if(isCustom){
            return SimpleEditConfig.aspectRatio > 1 ? customHeight : customWidth;
        }else{
            return SimpleEditConfig.aspectRatio > 1 ? maxHeight : maxWidth;
        }
    }

    /**
     * 获取限制大小文本
     */
    public String getLimitSizeText() {
        float fcost_time = PlayerLayoutControler.getInstance().getDuration() / 1000F;
        long cost_time = (PlayerLayoutControler.getInstance().getDuration() / 1000);
        if (fcost_time > cost_time) {
            cost_time += 1;
        }

        // 计算文件大小
        float sizeMB = cost_time * (sizeLimitBytes) / 8.0F / 1024.0F / 1024.0F;
        return new DecimalFormat("0.00").format(sizeMB) + "M";
    }

    /**
     * 获取微信限制大小文本
     */
    public String getWxSizeText() {
        float fcost_time = PlayerLayoutControler.getInstance().getDuration() / 1000F;
        long cost_time = (PlayerLayoutControler.getInstance().getDuration() / 1000);
        if (fcost_time > cost_time) {
            cost_time += 1;
        }

        // 计算文件大小
        float sizeMB = cost_time * (unitBitrate * 5) / 8.0F / 1024.0F / 1024.0F;
        return new DecimalFormat("0.00").format(sizeMB) + "M";
    }


    /**
     * Removes the custom page without rebuilding the export list, unlike onCustomCancel.
     */
    public void dismissCustomDialog() {
        if(customFragment != null){
            FragmentNavigator2.removeFragment(customFragment);
        }
    }
    
    /**
     * 选择发布到微信
     */
    private void exportPublicWx() {
        int publicHeight = 720;
        int publicWidth;

        if (SimpleEditConfig.aspectRatio > 1) {
            publicWidth = (int) (publicHeight * SimpleEditConfig.aspectRatio);
            if (publicWidth > 2000) {
                publicWidth = 2000;
                publicHeight = (int) (publicWidth / SimpleEditConfig.aspectRatio);
            }
            if (publicWidth % 2 == 1) {
                publicWidth -= 1;
            }
            if (publicHeight % 2 == 1) {
                publicHeight -= 1;
            }
        } else {
            publicWidth = 720;
            publicHeight = (int) (720 / SimpleEditConfig.aspectRatio);
            if (publicHeight > 2000) {
                publicWidth = (int) (SimpleEditConfig.aspectRatio * 2000);
                publicHeight = 2000;
            }
            if (publicWidth % 2 == 1) {
                publicWidth -= 1;
            }
            if (publicHeight % 2 == 1) {
                publicHeight -= 1;
            }
        }

        // The cast applies to unitBitrate before the multiplication; 5 * 1048576 = 5242880 still
        // fits in an int.
        VideoSettingController.getInstance().setBitRate((int) unitBitrate * 5);
        VideoSettingController.getInstance().setResolution(publicWidth, publicHeight);
        exportWithSettings(publicWidth, publicHeight, (int) unitBitrate * 5);

        
        HashMap<String, String> map = new HashMap<>();
        map.put("label", "public_wx");
        map.put("ratio", publicWidth+"_"+publicHeight);
        map.put("bitsize", ""+unitBitrate * 5);
        map.put("level", ""+PlayerConfig.getInstance().getLevel());
        StatisticsHelper.onEventWithParams(MediaApplication.getAppContext(),"qhme_compose_dlg_ok",map);
    }

    /**
     * 显示VIP功能对话框
     *
     * @param exportType 导出类型 0:最大分辨率 1:推荐 2/3:自定义 4:标清 5:高清 6:超清 7:原画 8:10M以内
     */
    void showVipDialog(int exportType) {
        // 设置VIP功能描述
        Activity activity = (Activity) this.context;
        vipFeatureDialog = new VipFeatureDialog(activity)
                .setContent(ResourceUtil.getString(R.string.vip_feature_use_dialog_des_compose))
                .showFeatures();

        //设置按钮显示
        if(MediaApplication.isOverSea()){
            // Overseas builds with the cloud free-trial switch show try-free and purchase buttons;
            // otherwise there is a single become-VIP button, and the second button is hidden by
            // passing false.
            if(CloudConfig.isTryFreeEnabled() ){
                vipFeatureDialog.setBtn1(ResourceUtil.getString(R.string.try_free),
                                new TryFreeClickListener(this));
                vipFeatureDialog.setBtn2(ResourceUtil.getString(R.string.purchase_vip),
                                new PurchaseVipClickListener(this, exportType), true);
            }else{
                vipFeatureDialog.setBtn1(ResourceUtil.getString(R.string.become_vip_dialog), new OverSeaVipClickListener(this, exportType));
                vipFeatureDialog.setBtn2("", null, false);
            }
        }else{
            vipFeatureDialog.setBtn1(ResourceUtil.getString(R.string.become_vip_dialog),
                    new BecomeVipClickListener(this, exportType));
            vipFeatureDialog.setBtn2("", null, false);
        }
        //上报VIP弹窗展示
        if(context != null){
            // The show event is sent only when the feature manager returns a stat map.
            HashMap<String, String> vipStatMap = VipFeatureManager.getInstance().getStatisticsMap();
            if(vipStatMap != null){
                StatisticsHelper.onEventWithParams(context,"qhme_export_vip_feature_dialog_show",vipStatMap);
            }
        }
        vipFeatureDialog.show();
    }

    // ==================== EventBus 事件处理 ====================

    @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(EventbusEvents.ExportQualityEvent event) {
            // A null event returns before the unregister at the end, so this object then stays
            // registered.
            if (event == null) return;
            switch (event.type) {
                // Types 0 to 2 reopen the list with better options when neither VIP nor granted;
                // types 3 to 8 simply do nothing in that case.
                case 0:
                    // 最大分辨率，码率为10M
                    if (VipManager.getInstance().isVip() || event.granted) {

                        // Type 0 exports the max size at the 10 MiB value of sizeLimitBytes, not
                        // at the computed maxBitrate.
                        long maxBitrate = this.sizeLimitBytes;
                        VideoSettingController.getInstance().setBitRate((int)maxBitrate);
                        VideoSettingController.getInstance().setResolution(maxWidth, maxHeight);
                        exportWithSettings(maxWidth, maxHeight, (int)maxBitrate);


                    } else {
                        show(context,true);
                    }
                    break;
                case 1:
                    // 推荐档位
                    if (VipManager.getInstance().isVip() || event.granted) {
                        exportRecommended(estimateBitrate());
                    } else {
                        show(context,true);
                    }
                    break;
                case 2:
                    // 自定义
                    if (VipManager.getInstance().isVip() || event.granted) {
                        VideoSettingController.getInstance().setBitRate((int) customBitsize);
                        VideoSettingController.getInstance().setResolution(customWidth, customHeight);
                        exportWithSettings(customWidth, customHeight, (int) customBitsize);


                    } else {
                        show(context,true);
                    }
                    break;
                case 3:
                    // 自定义（不重新弹框）
                    if (VipManager.getInstance().isVip() || event.granted) {
                        VideoSettingController.getInstance().setBitRate((int) customBitsize);
                        VideoSettingController.getInstance().setResolution(customWidth, customHeight);
                        exportWithSettings(customWidth, customHeight, (int) customBitsize);

                    }
                    break;
                case 4:
                    // 标清
                    if (VipManager.getInstance().isVip() || event.granted) {
                        // The tier types use fixed bitrates (2, 4 and 5 MiB) with the
                        // initResolutions sizes from the last show().
                        exportWithSettings(lowWidth, lowHeight, 2 * 1024 * 1024);
                    }
                    break;
                case 5:
                    // 高清
                    if (VipManager.getInstance().isVip() || event.granted) {
                        exportWithSettings(highWidth, highHeight, 4 * 1024 * 1024);
                    }
                    break;
                case 6:
                    // 超清
                    if (VipManager.getInstance().isVip() || event.granted) {
                        exportWithSettings(superWidth, superHeight, 5 * 1024 * 1024);
                    }
                    break;
                case 7:
                    // 原画
                    if (VipManager.getInstance().isVip() || event.granted) {
                        exportWithSettings(clipWidth, clipHeight, (int) estimateBitrate());
                    }
                    break;
                case 8:
                    // 10M以内
                    if (VipManager.getInstance().isVip() || event.granted) {
                        float fcost_time = PlayerLayoutControler.getInstance().getDuration() / 1000F;
                        long cost_time = (PlayerLayoutControler.getInstance().getDuration() / 1000);
                        if (fcost_time > cost_time) {
                            cost_time += 1;
                        }
                        int sizeLimit = 10 * 1024 * 1024;
                        // Same 10 MB formula as the list row: for 30 s it gives about 2586487,
                        // exported at the low tier size.
                        int bitrate = (int) (sizeLimit * 8.0F / cost_time - overheadBytes);
                        exportWithSettings(lowWidth,lowHeight, bitrate);
                    }
                    
                    break;
            }
            // Unregistering after each handled event means a later post reaches this object only
            // after exportWithVipState registers it again.
            EventBusHelper.unregister(this);
        }
    

    /**
     * 检查VIP状态后导出
     *
     */
    void checkVipAndExport(int qualityType) {

        // The loading view is shown only when the context is an Activity; exportWithVipState hides
        // it again.
        if (this.context instanceof Activity) {
            LoadingHelper.getInstance().showLoading((Activity) this.context);
        }
        // Offline, the stored VIP state is used at once; online, a VIP info request runs first
        // with a callback that holds this selector and the type.
        if (!NetworkUtil.isConnected(MediaApplication.getAppContext())) {
            exportWithVipState(qualityType);
        } else {

            BaseHttp.requestVipInfo(new VipInfoCallback(this,qualityType));
        }

    }

    /**
     * Goes on with the export from the stored VIP state (offline, or once VipInfoCallback has
     * stored fresh VIP info): a VIP feature in use asks for VIP, otherwise the export event is
     * posted.
     */
    void exportWithVipState(int qualityType) {
            if (!VipManager.getInstance().isVip()) {
                // 非vip 拉取会员信息
                VipManager.getInstance().checkVipFeatures();
                if (VipFeatureManager.getInstance().hasAnySelected()) {
                    // With only basic features selected, the event is handed to the VIP manager
                    // instead of being posted here, with granted left unset.
                    if (VipFeatureManager.getInstance().isOnlyBasicSelected() ) {
                        EventBusHelper.register(this);
                        EventbusEvents.ExportQualityEvent event = new EventbusEvents.ExportQualityEvent();
                        event.type = qualityType;
                        VipManager.getInstance().checkVipForEvent(event,"export_quality");
                    } else {


                        showVipDialog(qualityType);

                    }
                } else {
                    // A non-VIP user with no VIP feature selected gets granted set to true, which
                    // lets onEvent export without VIP.
                    EventBusHelper.register(this);
                    EventbusEvents.ExportQualityEvent event = new EventbusEvents.ExportQualityEvent();
                    event.type = qualityType;
                    event.granted = true;
                    EventBusHelper.post(event);

                }
            } else {
                // A VIP user's event is posted without granted, since onEvent also passes when
                // isVip() is true.
                EventBusHelper.register(this);
                EventbusEvents.ExportQualityEvent event = new EventbusEvents.ExportQualityEvent();
                event.type = qualityType;
                EventBusHelper.post(event);

            }
            // Runs on every path, including the VIP dialog path, so the loading view never stays
            // up here.
            LoadingHelper.getInstance().hideLoading();
    }
    /**
     * 检查网络并执行操作
     *
     */
    final void checkNetworkThenExport() {
        // Uses a different connectivity helper than checkVipAndExport; offline it only shows a
        // toast and no request is made.
        if (!(Tools.isNetworkAvailable(MediaApplication.getAppContext()))) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.maybe_net_disconnect));
        } else {


            // The loading view is shown before the trial request, and the context is cast to
            // Activity without a check.
            LoadingHelper.getInstance().showLoading((Activity) context);
            BaseHttp.requestTrialVip(new TrialVipCallback(this));
        }
    }
}
