/*
 * Lets the user change one clip's playback speed, either on a scale bar of seven speed steps from
 * 1/8x to 8x or by choosing a target duration (three presets or a typed value). setTarget records
 * the clip index and callback and works out the allowed target range in seconds, which
 * onViewCreated then uses to mask presets and enable the custom button. Choosing a target turns
 * the clip's 1x length into a rounded speed and scrolls the scale bar to it. confirmSpeed commits
 * that speed: it rescales subtitle and bound sticker times, pushes the speed to EditorController,
 * refreshes the preview and notifies the callback. In VIDEO_SPEED mode the reverse and title
 * buttons are hidden, and each preset commits as soon as it is tapped.
 */
package com.media.editor.material.speed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.KeyEventListener;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.color.StickerSpeedHelper;
import com.media.editor.material.fragment.FragmentVideoBeautify;
import com.media.editor.material.helper.FragmentSwitchHelper;
import com.media.editor.material.helper.ReversePlayHelper;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AppUtil;
import com.media.editor.util.EditDialog;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.TextSizeUtils;
import com.media.editor.util.TimeFormatUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.scaleview.HorizontalScaleScrollView;
import com.qihoo.vue.internal.data.ConfigUpdateVideoType;
import com.qihoo.vue.internal.data.ConfigsCallback;

import common.logger.Logger2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as a KeyEventListener while attached, taking every key event, and as a ConfigsCallback that
 * restarts playback when a speed config update arrives.
 */
public class SpeedFragment extends Fragment implements View.OnClickListener, KeyEventListener, ConfigsCallback {
    public static final String TAG = "SpeedDialogFragment";
    private static final String ARG_DATA_KEY = "data";
    private TitleBarHolder titleBar;  // 使用公共组件
    /**
     * Speed that subtitle sticker times were last scaled for; loadSpeedFromData seeds it with the
     * clip's stored speed, and scaleSubtitleStickers rescales from it and then moves it to the
     * current speed.
     */
    private double previousSpeed = 1.0;
    CheckBox reverseCheckBox;       // 反向播放复选框
    /**
     * Reverse state read from ReversePlayHelper once in onViewCreated; syncReverseCheck compares
     * the helper's current state against this snapshot.
     */
    private boolean reversed;       //反向播放
    ReversePlayHelper reverseHelper; //反向播放Helper
    CompoundButton.OnCheckedChangeListener reverseListener; //反向播放开关变化监听器
    LinearLayout speed10sLayout;                 // 10秒目标时长按钮布局
    LinearLayout speed15sLayout;                 // 15秒目标时长按钮布局
    LinearLayout speed17sLayout;                 // 17秒目标时长按钮布局
    private LinearLayout speedCustomLayout;              // 自定义速度布局

    private TextView speed10sText;               // 10秒目标时长文本
    private TextView speed15sText;               // 15秒目标时长文本
    private TextView speed17sText;               // 17秒目标时长文本
    private View disable10sView;          // 速度参数为10s不可设置的蒙层
    private View disable15sView;          // 速度参数为15s不可设置的蒙层
    private View disable17sView;          // 速度参数为17s不可设置的蒙层
    private View customSpeedView;           //自定义变速布局

    private TextView label10s;                   // 10秒标签
    private TextView label15s;                   // 15秒标签
    private TextView label17s;                   // 17秒标签
    TextView customLabel;                        // 自定义标签
    private ImageView customIcon;                         //自定义变速图标

    private SpeedCallback speedCallback;

    private RelativeLayout container;            //容器布局
    private TextView reverseText;                       //反向播放文字
    private LinearLayout customLayout;                  //自定义变速
    private TextView durationText;                      //变速后的时长
    private TextView targetDurationText;                //目标时长显示
    private RelativeLayout clockBarLayout;
    private RelativeLayout clockBar;
    EditDialog inputDialog;
    private String adjustDurationText = ResourceUtil.getString(R.string.adjust_duration);
    private String timeWantedText = ResourceUtil.getString(R.string.time_wanted);

    FragmentSwitchHelper fragmentHost;
    private EditFragment hostCallback;
    FragmentVideoBeautify.FromTypeEnum fromType;

    /**
     * Payload stored in the fragment arguments under ARG_DATA_KEY by newInstance and read back in
     * onViewCreated.
     */
    public static class SpeedBean implements Serializable {
        public boolean bRePlay;
        public double dbSpeed;
        public long tTarget;
    }

    SpeedBean speedBean;
    HorizontalScaleScrollView scaleView;
    /**
     * Stays -1 until setTarget supplies the clip to edit.
     */
    int clipIndex = -1;
    double speed = 1.0;
    /**
     * Allowed target durations in whole seconds, set by setTarget; while both are 0, every preset
     * is masked and the custom button is disabled.
     */
    long maxTargetDuration = 0;
    long minTargetDuration = 0;

    // 初始化完成标志位
    private boolean initialized = false;

    /**
     * Ascending speed breakpoints, one per entry of speedLabels and in the same order;
     * scrollToSpeed maps a speed linearly between two neighbouring steps.
     */
    double[] speedSteps = {1f/8, 1f/4, 1f/2, 1f, 2f, 4f, 8f};
    private String[] speedLabels = {"1/8x", "1/4x", "1/2x", "1x", "2x", "4x", "8x"}; // 对应的标签
    
    // 预设时长
    private int[] presetSeconds = {10, 15, 17};

    long lastClickTime = 0;
    
    public void setHostCallback(EditFragment fragment) {
        hostCallback = fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        EditFragment.setSaveDraftVisible(false);
        PlayerLayoutControler.getInstance().showPlayControlLayout();
        PlayerLayoutControler.getInstance().setPlayEnable(true);
        PlayerLayoutControler.getInstance().dealPlayImageViewState(true, true);
        EditFragment.addOnKeyDownListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EditFragment.setSaveDraftVisible(true);
        PlayerLayoutControler.getInstance().showPlayControlLayout();
        EditFragment.removeOnKeyDownListener(this);
    }

    /**
     * Puts this fragment into the given container through FragmentSwitchHelper, then asks the host
     * to run its preview animation with false; onDestroyView calls it again with true.
     */
    public void showIn(Fragment parentFragment, int containerViewId) {
        fragmentHost = new FragmentSwitchHelper(parentFragment);
        fragmentHost.setContainerId(containerViewId);
        fragmentHost.setFragment(this);
        fragmentHost.show(true);
        if (hostCallback != null) {
            hostCallback.animatePreview(false);
        }
    }
    
    /**
     * Only sets speed and moves the bar; nothing is committed until confirmSpeed. The valid
     * duration times dbSpeed gives the clip's length at 1x. Example: 20000 ms at dbSpeed 1.5 is
     * 30000 ms, so a 15 s target gives 30000 / 1000 / 15 = 2.0, and a 17 s target gives 1.7647,
     * which rounds to 1.76.
     */
    void applyTargetDuration(int targetSeconds) {
        MediaData mediaData = editor_context.getInstance().getClip2(clipIndex);
        if (mediaData != null) {
            // 计算需要的速度：原始时长(ms) / 目标时长(s)
            double originalDurationMs = mediaData.getVaildDuration() * mediaData.dbSpeed;
            speed = originalDurationMs * 1.0 / 1000.0 / targetSeconds;
            speed = AppUtil.round(speed, 2);
            scrollToSpeed();
        }
    }
    
    /**
     * Finds the pair of steps around speed, turns the position between them into a 0 to 100
     * progress value and converts that to a scroll distance. Example: speed 1.76 lies between 1
     * and 2 (i = 3), so progress is 76 and, with countPer 10, distance is 30 + 760 / 100 = 37. A
     * speed outside 1/8 to 8 matches no pair, so no scroll is posted.
     */
    private void scrollToSpeed() {
        int scalePer;
        int progressNum;
        int distance;
        int time;
        for(int i=0 ; i<speedSteps.length-1 ; i++) {
            if(speed>=speedSteps[i] && speed<=speedSteps[i+1]) {
                progressNum = (int)(100 * (speed-speedSteps[i]) / (speedSteps[i+1]-speedSteps[i]));
                scalePer = scaleView.getCountPer();
                distance = i * scalePer + progressNum * scalePer / 100;
                // Before onViewCreated finishes, the scroll waits 200 ms instead of 100 ms; new
                // Handler() binds to the calling thread's Looper.
                time = !initialized ? 200 : 100;
                new Handler().postDelayed(new ScrollToSpeedRunnable(this, distance), time);
                break;
            }
        }
    }
    
    /**
     * Aligns previousSpeed with the stored speed, so the first subtitle rescale in confirmSpeed is
     * measured from the clip's saved speed.
     */
    private void loadSpeedFromData() {
        MediaData mediaData = editor_context.getInstance().getClip2(clipIndex);
        if (mediaData != null) {
            speed = mediaData.dbSpeed;
            scrollToSpeed();
            previousSpeed = speed;
        }
    }

    /**
     * The hint shows the minTargetDuration to maxTargetDuration range, input is limited to digits,
     * and InputConfirmListener handles the typed value with a reference back to this fragment.
     */
    private void showCustomInputDialog() {
        if(getContext()!=null) {
            String title = ResourceUtil.getString(R.string.input_video_speed_duration);
            String hint = minTargetDuration + ResourceUtil.getString(R.string.second2) + maxTargetDuration + ResourceUtil.getString(R.string.second);
            inputDialog = new EditDialog(getContext(), false, false)
                    .setOnConfirmListener(new InputConfirmListener(this))
                    .setTitle(title)
                    .setHintWithInputType(hint, InputType.TYPE_CLASS_NUMBER);
            if(inputDialog.getTitleView()!=null) {
                inputDialog.getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            inputDialog.show();
        }
    }

    /**
     * Clears all four options so that only the one picked next shows as selected.
     */
    private void clearSelection() {
        speed10sLayout.setSelected(false);
        speed15sLayout.setSelected(false);
        speed17sLayout.setSelected(false);
        speedCustomLayout.setSelected(false);
    }

    public void onDismiss() {
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.ll_time_speed_10s) {  // 10秒目标时长按钮
            applyTargetDuration(presetSeconds[0]);
            clearSelection();
            speed10sLayout.setSelected(true);
            if(fromType!=null && fromType ==FragmentVideoBeautify.FromTypeEnum.VIDEO_SPEED){
                speed10sText.setAlpha(1.0f);
                speed15sText.setAlpha(0.6f);
                speed17sText.setAlpha(0.6f);
                if(!MediaApplication.isOverSea()){
                    StatisticsHelper.onEvent(getContext(),"qhme_speed_pengyuoquan_clk");
                }
                confirmSpeed();
            }
        } else if (viewId == R.id.ll_time_speed_15s) {  // 15秒目标时长按钮
            applyTargetDuration(presetSeconds[1]);
            clearSelection();
            speed15sLayout.setSelected(true);
            if(fromType!=null && fromType ==FragmentVideoBeautify.FromTypeEnum.VIDEO_SPEED){
                speed10sText.setAlpha(0.6f);
                speed15sText.setAlpha(1.0f);
                speed17sText.setAlpha(0.6f);
                if(!MediaApplication.isOverSea()){
                    StatisticsHelper.onEvent(getContext(),"qhme_speed_douyin_clk");
                }
                confirmSpeed();
            }
        } else if (viewId == R.id.ll_time_speed_17s) {  // 17秒目标时长按钮
            applyTargetDuration(presetSeconds[2]);
            clearSelection();
            speed17sLayout.setSelected(true);
            if(fromType!=null && fromType ==FragmentVideoBeautify.FromTypeEnum.VIDEO_SPEED){
                speed10sText.setAlpha(0.6f);
                speed15sText.setAlpha(0.6f);
                speed17sText.setAlpha(1.0f);
                if(!MediaApplication.isOverSea()){
                    StatisticsHelper.onEvent(getContext(),"qhme_speed_kuaishou_clk");
                }
                confirmSpeed();
            }
        } else if (viewId == R.id.ll_time_speed_custom) {  // 自定义速度
            showCustomInputDialog();
            clearSelection();
            speedCustomLayout.setSelected(true);
        }
    }

    @Override
    public ConfigUpdateVideoType getConfigUpdateVideoType() {
        return ConfigUpdateVideoType.enumConfigSpeed;
    }

    /**
     *Function: on speed configuration change, restart playback from the beginning
     */
    @Override
    public void onVideoUpdateType(ConfigUpdateVideoType configUpdateVideoType) {
        if(configUpdateVideoType == ConfigUpdateVideoType.enumConfigSpeed){
            PlayerLayoutControler.getInstance().seekTo(0);
            PlayerLayoutControler.getInstance().dealStartPlay();
        }
    }

    @Override
    public void onVideoStoped() {

    }

    @Override
    public void onVideoUpdated() {

    }

    /**
     * Passes the bean through the arguments Bundle instead of a constructor, because Android keeps
     * fragment arguments when it recreates the fragment.
     */
    public static SpeedFragment newInstance(SpeedBean speedBean) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATA_KEY, speedBean);
        SpeedFragment fragment = new SpeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both branches inflate the same layout; the differences for fromType come from
        // onViewCreated.
        if(fromType!=null && fromType == FragmentVideoBeautify.FromTypeEnum.VIDEO_SPEED){
            return inflater.inflate(R.layout.speed_fragment_beauty, container, false);
        }
        return inflater.inflate(R.layout.speed_fragment_beauty, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if(getArguments() != null) {
            speedBean = (SpeedBean) getArguments().getSerializable(ARG_DATA_KEY);
        }

        // 获取布局控件
        speed10sLayout = view.findViewById(R.id.ll_time_speed_10s);
        speed15sLayout = view.findViewById(R.id.ll_time_speed_15s);
        speed17sLayout = view.findViewById(R.id.ll_time_speed_17s);
        speedCustomLayout = view.findViewById(R.id.ll_time_speed_custom);

        // 获取标签和文本控件
        label10s = view.findViewById(R.id.time_speed_10s_label);
        label15s = view.findViewById(R.id.time_speed_15s_label);
        label17s = view.findViewById(R.id.time_speed_17s_label);
        customLabel = view.findViewById(R.id.time_speed_custom_label);

        TextSizeUtils.fitTextSizeDp(customLabel,ResourceUtil.getString(R.string.set), 36);

        TextView customPos = view.findViewById(R.id.tv_custom_speed_pos);
        // The text size is fitted to a width of one fifth of the screen width minus 16 dp.
        TextSizeUtils.fitTextSize(customPos,ResourceUtil.getString(R.string.target_duration),ScreenUtil.getScreenWidth(getContext())/5f
                -ScreenUtil.dp2px(16f));

        customIcon = view.findViewById(R.id.time_speed_custom);

        disable10sView = view.findViewById(R.id.vDisable10s);
        disable15sView = view.findViewById(R.id.vDisable15s);
        disable17sView = view.findViewById(R.id.vDisable17s);

        // 获取速度文本控件

        speed10sText = view.findViewById(R.id.time_speed_10s);
        speed10sLayout.setOnClickListener(this);
        speed10sText.setText(presetSeconds[0] + "s");

        speed15sText = view.findViewById(R.id.time_speed_15s);
        speed15sLayout.setOnClickListener(this);
        speed15sText.setText(presetSeconds[1] + "s");

        speed17sText = view.findViewById(R.id.time_speed_17s);
        speed17sLayout.setOnClickListener(this);
        speed17sText.setText(presetSeconds[2] + "s");

        customSpeedView = view.findViewById(R.id.ll_time_speed_custom);
        speedCustomLayout.setOnClickListener(this);

        clockBarLayout = view.findViewById(R.id.rl_clockbar);
        clockBar = view.findViewById(R.id.rl_clockbar);
        container = view.findViewById(R.id.rlContainer);
        reverseText = view.findViewById(R.id.tvReverse);
        customLayout = view.findViewById(R.id.ll_custom);
        durationText = view.findViewById(R.id.tv_duration);
        targetDurationText = view.findViewById(R.id.tvTargetDuration);
        scaleView = view.findViewById(R.id.horizontalScale);

        // A clickable container consumes taps that land on empty parts of the panel, so they do
        // not reach the views behind it.
        container.setClickable(true);

        scaleView.setOnScrollTouchListener (new ScrollTouchListener(this));
        
        // This local list hides the speed field inside this method; the labels are copied in
        // speedSteps order.
        List<String> speed = new ArrayList<>();
        for(int i=0 ;  i < speedLabels.length ; i ++ ) {
            speed.add(speedLabels[i]);
        }
        scaleView.setSpeedBar(speed);
        // Runs after setSpeedBar, so scrollToSpeed measures against a bar that already has its
        // labels.
        loadSpeedFromData();

        // 反转逻辑
        reverseHelper = new ReversePlayHelper();
        reverseCheckBox = view.findViewById(R.id.cbReverse);

        reverseListener = new ReverseCheckListener(this);
        reverseCheckBox.setOnCheckedChangeListener(reverseListener);

        reversed = reverseHelper.isReversed(clipIndex);
        // setChecked would fire ReverseCheckListener, so the listener is removed while the box
        // takes its initial state and is then put back.
        if(reversed){
            reverseCheckBox.setOnCheckedChangeListener(null);
            reverseCheckBox.setChecked(true);
            reverseCheckBox.setOnCheckedChangeListener(reverseListener);
        }else{
            reverseCheckBox.setOnCheckedChangeListener(null);
            reverseCheckBox.setChecked(false);
            reverseCheckBox.setOnCheckedChangeListener(reverseListener);
        }

        // 初始化 TitleBarHolder
        titleBar = new TitleBarHolder(view);
        titleBar.setTitle(ResourceUtil.getString(R.string.speed));
        titleBar.getCancelButton().setOnClickListener(new CancelClickListener(this));
        titleBar.getConfirmButton().setOnClickListener(new SureClickListener(this));
        
        // 根据可用时长控制预设按钮的蒙层
        for(int i=0 ; i<presetSeconds.length ; i ++ ) {
            boolean b;
            if(presetSeconds[i] < minTargetDuration || presetSeconds[i] > maxTargetDuration) {
                b = false;
            } else {
                b = true;
            }
            if(i==0) {
                if(b) {
                    disable10sView.setVisibility(View.GONE);
                } else {
                    disable10sView.setVisibility(View.VISIBLE);
                }
            } else if(i==1) {
                if(b) {
                    disable15sView.setVisibility(View.GONE);
                } else {
                    disable15sView.setVisibility(View.VISIBLE);
                }
            } else if(i==2) {
                if(b) {
                    disable17sView.setVisibility(View.GONE);
                } else {
                    disable17sView.setVisibility(View.VISIBLE);
                }
            }
        }
        
        // 自定义时长按钮仅在时长范围有效时可用
        customSpeedView.setEnabled(minTargetDuration > 0 && maxTargetDuration > minTargetDuration);

        // Set after loadSpeedFromData, so the first scroll uses the longer 200 ms delay.
        initialized = true;
        
        // 根据fromType显示不同的UI
        if(fromType !=null && fromType == FragmentVideoBeautify.FromTypeEnum.VIDEO_SPEED){
            reverseCheckBox.setVisibility(View.GONE);       // 反向播放复选框
            reverseText.setVisibility(View.GONE);                       //反向播放文字
            
            // 隐藏标题栏上的取消和确定按钮
            titleBar.getCancelButton().setVisibility(View.GONE);
            titleBar.getConfirmButton().setVisibility(View.GONE);
            
            // 隐藏自定义速度的图标
            customIcon.setVisibility(View.GONE);

            speed10sText.setAlpha(0.6f);
            speed15sText.setAlpha(0.6f);
            speed17sText.setAlpha(0.6f);
            
            // 标题透明度
            titleBar.setTitleAlpha(0.6f);
        }
    }

    /**
     * performClick toggles the box and so fires reverseListener; it runs only when the helper's
     * state differs from the snapshot taken in onViewCreated.
     */
    final void syncReverseCheck() {
        boolean reversed = reverseHelper.isReversed(clipIndex);
        if(this.reversed!=reversed) {
            reverseCheckBox.performClick();
        }
    }

    /**
     * Speed mode stays on for the whole update and is turned off in finally, even when a step
     * throws. oldSpeed is read before the engine update and falls back to 1.0 when the clip is
     * missing. The steps run in order: subtitle stickers are scaled from previousSpeed, other
     * stickers bound to the clip are shifted, the engine gets the new speed, and the callback is
     * told last with (0, 0, false).
     */
    final void confirmSpeed() {
        try {
            CourseLogger.log("dev02","191119q-SpeedFragment-dealConfirm-01->");
            editor_context.getInstance().setSpeedMode(true);
            MediaData mediaData = editor_context.getInstance().getClip2(clipIndex);
            double oldSpeed = 1.0;
            if (mediaData != null) {
                oldSpeed = mediaData.dbSpeed;
            }
            scaleSubtitleStickers();
            if (mediaData != null) {
                adjustStickerTiming(mediaData, oldSpeed, speed);
            }
            EditorController.getInstance().updateSpeed(clipIndex, speed);
            if(mediaData != null){
                editor_context.getInstance().refreshPreview();
            }
            speedCallback.onSpeedChanged(0, 0, false);
            CourseLogger.log("dev02","191119q-SpeedFragment-dealConfirm-99->");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            editor_context.getInstance().setSpeedMode(false);
        }
    }

    /**
     * Shifts only stickers whose binding id equals the clip's id, and leaves out
     * XunfeiSubtitleSticker because scaleSubtitleStickers already rescales those. A clip with an
     * empty id changes nothing.
     */
    private void adjustStickerTiming(MediaData mediaData, double oldSpeed, double newSpeed) {
        Logger2.log("mtest", "=========改变sticker的时间====begin===");
        String mediaDataId = mediaData.getId();
        Logger2.log("mtest" ,"mediaDataId: "+mediaDataId + "  speedBefore: "+oldSpeed+"  speedAfter: "+newSpeed);
        if(mediaData == null || TextUtils.isEmpty(mediaDataId)) {
            return;
        }
        Map<Integer, BaseSticker> stickerMap = editor_context.getInstance().getStickerMap();
        BaseSticker baseSticker;
        String bindingID;
        if(stickerMap!=null && stickerMap.size()>0) {
            for (Map.Entry<Integer, BaseSticker> entry : stickerMap.entrySet()) {
                // 获取键和值
                baseSticker = entry.getValue();
                bindingID = baseSticker.getBindingId();
                Logger2.log("mtest", "bindingID: "+bindingID+"  baseSticker： "+baseSticker);
                if( baseSticker!=null && !TextUtils.isEmpty(bindingID) && bindingID.equals(mediaDataId) ) {
                    if(!(baseSticker instanceof XunfeiSubtitleSticker)){
                        StickerSpeedHelper.adjustStickerTime(baseSticker, oldSpeed, newSpeed);
                    }
                }
            }
        }
        Logger2.log("mtest", "=========改变sticker的时间====end===");
    }

    /**
     * Reads the clip from EditorController's clip list and scales each subtitle's start and end by
     * previousSpeed / speed, cutting off any fraction. Example: a start of 6000 ms at
     * previousSpeed 1.0 and speed 2.0 becomes 3000 ms. On any early return, previousSpeed keeps
     * its old value.
     */
    private void scaleSubtitleStickers() {
        if (EditorController.getInstance().getClipList() == null ||
                EditorController.getInstance().getClipList().size() <= clipIndex) {
            return;
        }
        MediaData mediaData = EditorController.getInstance().getClipList().get(clipIndex);
        if (mediaData == null) {
            return;
        }
        List<Integer> mlstXunfeiSubtilteIds = mediaData.mlstXunfeiSubtilteIds;
        if (mlstXunfeiSubtilteIds == null || mlstXunfeiSubtilteIds.size() == 0) {
            return;
        }
        for (int i = 0; i < mlstXunfeiSubtilteIds.size(); i++) {
            BaseSticker baseSticker = editor_context.getInstance().getSticker(mlstXunfeiSubtilteIds.get(i));
            if (baseSticker != null && baseSticker instanceof XunfeiSubtitleSticker) {
                XunfeiSubtitleSticker sticker = (XunfeiSubtitleSticker) baseSticker;
                long startTime = (long) (sticker.lStartTimeInClip * previousSpeed / speed);
                long endTime = (long) (sticker.lEndTimeInClip * previousSpeed / speed);
                sticker.lStartTimeInClip = startTime;
                sticker.lEndTimeInClip = endTime;
            }
        }
        previousSpeed = speed;
    }

    /**
     * Must run before the view is built, since onViewCreated reads the index and range set here.
     * The 1x length is cut to whole seconds, so 59999 ms counts as 59. At the slowest step the
     * maximum is seconds / (1/8) - 1, and at the fastest the minimum is seconds / 8 + 1, never
     * below 2. Example: 60 s gives a range of 8 to 479. If the clip is missing, the range and
     * speed keep their earlier values.
     */
    public void setTarget(int index, SpeedCallback cb) {
        speedCallback = cb;
        clipIndex = index;
        MediaData mediaData = editor_context.getInstance().getClip2(clipIndex);
        if(mediaData == null) {
            return;
        }
        long originalDuration = (long) (mediaData.getVaildDuration() * mediaData.dbSpeed);
        long durationSeconds = originalDuration / 1000;
        speed = mediaData.dbSpeed;
        maxTargetDuration = (long) (durationSeconds * 1.0 / speedSteps[0]);
        maxTargetDuration -= 1;

        minTargetDuration = (long) (durationSeconds * 1.0 / speedSteps[speedSteps.length-1]);
        minTargetDuration += 1;
        if (minTargetDuration < 2) {
            minTargetDuration = 2;
        }
    }

    /**
     * confirmSpeed calls this with (0, 0, false) after the engine has the new speed.
     */
    public interface SpeedCallback {
        void onSpeedChanged(long time, double speed, boolean isSeek);
    }

    /**
     * Shows the length after the change, which is the 1x length divided by speed. Example: 60000
     * ms at 1x and speed 2 shows 30000 ms, formatted after the adjust-duration prefix.
     */
    final void updateDurationText() {
        MediaData mediaData = editor_context.getInstance().getClip2(clipIndex);
        if(mediaData != null) {
            long calcAdjustedDuration = (long) (mediaData.getVaildDuration() * mediaData.dbSpeed / speed);
            String durationCalc = TimeFormatUtils.formatHmsMillis(calcAdjustedDuration);
            String text = adjustDurationText + " " + durationCalc;
            durationText.setText(text);
        }
    }

    /**
     * Same text as updateDurationText, but written only in VIDEO_SPEED mode.
     */
    final void updateDurationTextIfVideo() {
        if(fromType !=null && fromType == FragmentVideoBeautify.FromTypeEnum.VIDEO_SPEED){
            MediaData mediaData = editor_context.getInstance().getClip2(clipIndex);
            if(mediaData != null) {
                long calcAdjustedDuration = (long) (mediaData.getVaildDuration() * mediaData.dbSpeed / speed);
                String durationCalc = TimeFormatUtils.formatHmsMillis(calcAdjustedDuration);
                String text = adjustDurationText + " " + durationCalc;
                durationText.setText(text);
            }
        }
    }

    public void setFromType(FragmentVideoBeautify.FromTypeEnum fromType) {
        this.fromType = fromType;
    }
    
    /**
     * Public entry that lets the host commit the current speed.
     */
    public void confirm() {
        confirmSpeed();
    }

    /**
     * Pairs with showIn: the host's preview animation is run with true when this view goes away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (hostCallback != null) {
            hostCallback.animatePreview(true);
        }
    }

    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        return true;
    }
}
