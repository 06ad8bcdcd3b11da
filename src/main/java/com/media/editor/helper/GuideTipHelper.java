/*
 * Shows the editor's guide tips in response to EventBus events, creating one ImageTipHelper per
 * tip the first time it is needed. Callers must call init with the slide controller, root view and
 * toolbar before any tip can appear, because every tip path checks isReady. They must also
 * register to receive events and unregister when the screen goes away. Each handler first asks
 * AdSwitchHelper whether its guide is still pending, and the click listeners store false there and
 * mostly reset the field here. The transition and change-order tips dismiss each other, and the
 * transition and axis tips refuse to show while the other is on screen.
 */
package com.media.editor.helper;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.SlideController;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.view.frameslide.FrameSlideResources;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuideTipHelper {
    private ImageTipHelper transitionTip;
    private ImageTipHelper changeOrderTip;
    /**
     * Package-private so the click listeners can hide these tips and reset the fields to null.
     */
    ImageTipHelper moreFuncTip;
    ImageTipHelper returnToolbarTip;
    ImageTipHelper axisTip;
    ImageTipHelper scaleTip;
    ImageTipHelper muteTip;
    /**
     * Package-private so listeners can reach frameSlideView; its slidePoint is passed to most tips
     * when they are configured.
     */
    SlideController slideController;
    /**
     * Only the more-function handler reads this flag.
     */
    private boolean enabled;
    private View rootView;
    private View toolbarView;
    private View headerView;
    /**
     * Passed to the transition and change-order tips through setAnchorView; it stays null if
     * setAnchorView was never called.
     */
    private View anchorView;

    public void register() {
        EventBusHelper.register(this);
    }

    public void unregister() {
        EventBusHelper.unregister(this);
    }

    /**
     * Hides every tip that exists without clearing stored flags or fields. Each guide therefore
     * stays pending, but the return-toolbar, scale and mute handlers will not rebuild their tip
     * while its field is still set.
     */
    public void dismissAll() {
        if (null != moreFuncTip) moreFuncTip.hide();
        if (null != transitionTip) transitionTip.hide();
        if (null != changeOrderTip) changeOrderTip.hide();
        if (null != axisTip) axisTip.hide();
        if (null != scaleTip) scaleTip.hide();
        if (null != returnToolbarTip) returnToolbarTip.hide();
        if (null != muteTip) muteTip.hide();
    }

    public void init(SlideController sc, boolean enable, View rv, View tb) {
        slideController = sc;
        enabled = enable;
        rootView = rv;
        toolbarView = tb;
    }

    public void setHeaderView(View hv) {
        headerView = hv;
    }

    public void setAnchorView(View av) {
        anchorView = av;
    }

    /**
     * Every tip needs all three: rootView is the ViewGroup handed to each tip, slideController
     * supplies the anchor point, and toolbarView anchors the return-toolbar tip and feeds height
     * estimates.
     */
    private boolean isReady() {
        return slideController != null && rootView != null && toolbarView != null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.MoreFuncEvent moreFuncEvent) {
        if (null == moreFuncEvent) return;
        if (slideController == null) return;
        if (!enabled) return;
        if (!isReady()) return;
        // Unlike the other tips, this one reuses its helper and is reconfigured on every event
        // while the create-project guide is pending.
        if (!AdSwitchHelper.getInstance().isCreateProjectGuideNeeded()) return;
        if (null == moreFuncTip) {
            moreFuncTip = new ImageTipHelper();
        }
        moreFuncTip.setTextTip(ImageTipHelper.TipShapeEnum.BOTTOM_CENTER, ResourceUtil.getString(R.string.click_fragment_more_func),
                (ViewGroup) rootView, ImageTipHelper.PositionEnum.CENTER, slideController.slidePoint,
                204, 57);
        moreFuncTip.setIconOffset(45, 52);
        moreFuncTip.setDimBackground(false);
        // Tapping it opens the clip toolbar and chains into showReturnToolbarTip through
        // ShowMoreTipListener.
        moreFuncTip.show(new ShowMoreTipListener(this));
    }

    public void showReturnToolbarTip() {
        if (!isReady()) return;
        if (!AdSwitchHelper.getInstance().isBackToMainToolbarGuideNeeded()) return;
        // Built and shown only while the field is null; after a tap the listener resets it, and by
        // then the stored flag blocks a repeat anyway.
        if (null == returnToolbarTip) {
            returnToolbarTip = new ImageTipHelper();
            //提示点击返回主工具栏
            returnToolbarTip.setTextTip(ImageTipHelper.TipShapeEnum.BOTTOM_LEFT, ResourceUtil.getString(R.string.click_return_main_bar),
                    (ViewGroup) rootView, ImageTipHelper.PositionEnum.LEFT_ALIGN, toolbarView,
                    176, 57);
            returnToolbarTip.setIconOffset(0, 0);
            returnToolbarTip.setDimBackground(false);
            returnToolbarTip.show(new ReturnToolbarTipListener(this));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.SubtitleDrawEvent drawEvent) {
        if (!isReady()) return;
        // The axis and transition tips exclude each other: this one waits while the axis tip is on
        // screen, and the axis handler waits while this one is.
        if (axisTip != null && axisTip.isShowing()) return;
        if (drawEvent == null) return;
        if (slideController == null) return;
        if (!AdSwitchHelper.getInstance().isAddTransferGuideNeeded()) return;
        if (null == transitionTip) {
            transitionTip = new ImageTipHelper();
        }
        // While the tip is already showing, each draw event only moves it horizontally; the float
        // x is truncated, so 120.9 becomes 120.
        if (transitionTip.isShowing()) {
            transitionTip.setAnchorX(true, (int)drawEvent.x);
        } else {
            transitionTip.setPicTxtTip(ImageTipHelper.ContentTypeEnum.TXT_PIC_TXT, ImageTipHelper.TipShapeEnum.BOTTOM_CENTER,
                    ResourceUtil.getString(R.string.click),
                    ResourceUtil.getString(R.string.add_transition_anim),
                    R.drawable.videoedit_guide_transitions_icon,
                    12, 12, (ViewGroup) rootView, ImageTipHelper.PositionEnum.CENTER,
                    slideController.slidePoint);
           transitionTip.setIconOffset(0, 52);
           transitionTip.setAnchorX(true, (int)drawEvent.x);
           transitionTip.setAnchorView(anchorView);
           transitionTip.show(null);
           // This is posted only on first show, and it hides and retires any change-order tip
           // already created, so the two guides never stay up together.
           EventBusHelper.post(new EventbusEvents.ChangeOrderTipEvent());
        }
    }

    /**
     * Adding a transition completes that guide: the tip is hidden and false is stored, but only if
     * the tip was ever created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.TransitionEvent transitionEvent) {
        if (null == transitionEvent) return;
        if (!isReady()) return;
        if (!AdSwitchHelper.getInstance().isAddTransferGuideNeeded()) return;
        if (null != transitionTip) {
            transitionTip.hide();
            AdSwitchHelper.getInstance().setAddTransferGuide(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.ChangeOrderEvent changeOrderEvent) {
        if (null == changeOrderEvent) return;
        if (slideController == null) return;
        if (!isReady()) return;
        if (!AdSwitchHelper.getInstance().isChangePositionGuideNeeded()) return;
        if (null == changeOrderTip) {
            changeOrderTip = new ImageTipHelper();
        }
        // Same pattern as the transition tip: further events only shift the showing tip to the
        // event's truncated x.
        if (changeOrderTip.isShowing()) {
            changeOrderTip.setAnchorX(true, (int)changeOrderEvent.x);
        } else {
            changeOrderTip.setTextTip(ImageTipHelper.TipShapeEnum.BOTTOM_CENTER, ResourceUtil.getString(R.string.long_click_change_order_guide),
                (ViewGroup) rootView, ImageTipHelper.PositionEnum.CENTER, slideController.slidePoint, 162, 57);
            changeOrderTip.setAnchorView(anchorView);
            changeOrderTip.setIconOffset(0, 52);
            changeOrderTip.setAnchorX(true, (int)changeOrderEvent.x);
            changeOrderTip.show(null);
            // Showing the change-order tip retires the transition guide if that tip is on screen,
            // mirroring the post in the subtitle handler.
            hideTransitionTip();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.ChangeOrderTipEvent changeOrderTipEvent) {
        if (null == changeOrderTipEvent) return;
        if (!isReady()) return;
        if (!AdSwitchHelper.getInstance().isChangePositionGuideNeeded()) return;
        if (null != changeOrderTip) {
            changeOrderTip.hide();
            AdSwitchHelper.getInstance().setChangePositionGuide(false);
        }
    }

    /**
     * Retires the transition guide only when its tip is actually showing; a tip that was created
     * but is hidden keeps its guide pending.
     */
    private void hideTransitionTip() {
        if (!AdSwitchHelper.getInstance().isAddTransferGuideNeeded()) return;
        if (null != transitionTip && transitionTip.isShowing()) {
            transitionTip.hide();
            AdSwitchHelper.getInstance().setAddTransferGuide(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.AxisGuideEvent event) {
        if (null == event) return;
        if (!isReady()) return;
        if ( transitionTip != null && transitionTip.isShowing()) return;
        if (!AdSwitchHelper.getInstance().isFingerScaleAxisGuideNeeded()) return;
        Log.d("mtest", "设置双指缩放轴提示");
        if (null == axisTip) {
            axisTip = new ImageTipHelper();
        }
        int statusBarH = ScreenUtil.getStatusBarHeight(MediaApplication.getAppContext());
        // Before layout the container reports height 0, so 256dp is used as its height instead.
        int slide_height = ((FrameLayout) rootView.findViewById(R.id.fragment_container)).getHeight();
        if (slide_height <= 0) {
            slide_height = ScreenUtil.dp2px(MediaApplication.getAppContext(), 256.0F);
        }
        // yPos is screen height minus (slide height minus frameTop) minus the status bar. For
        // example, screen 2340, slide 800, frameTop 100 and status bar 80 give 2340 - 700 - 80 =
        // 1560, which is passed as the last setLottie argument.
        int slideTop = slide_height - slideController.frameSlideView.frameTop;
        int yPos = ScreenUtil.getScreenHeight(MediaApplication.getAppContext())
                - slideTop - statusBarH;
        Log.d("mtest", "statusBarH: " + statusBarH + "  slide_height: " + slide_height +
                " slideTop: " + slideController.frameSlideView.frameTop + " yPos: " + yPos);

        axisTip.setTextTip(ImageTipHelper.TipShapeEnum.BOTTOM_CENTER, ResourceUtil.getString(R.string.two_fingers_slide_scale_axis),
                (ViewGroup) rootView, ImageTipHelper.PositionEnum.CENTER, slideController.slidePoint, 204, 57);
        axisTip.setLottie(true, "guide_gesture_motion.json", 284, 56, yPos);
        axisTip.show(new TwoFingerAxisTipListener(this));
    }

    /**
     * Truncates the percentage to an int, so 42.9 becomes 42, and passes it with the root view to
     * DiscoverPlayCallback; unlike the tips, it does not check isReady.
     */
    public void showProgressBubble(float percent) {
        DiscoverPlayCallback.getInstance().showBubble((ViewGroup) rootView, (int)percent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.MaterialFingerScaleEvent materialFingerScaleEvent) {
        if (null == materialFingerScaleEvent) return;
        // Locked events are ignored. So is every event after the tip is built, since scaleTip is
        // only set up while it is null.
        if (materialFingerScaleEvent.locked) return;
        if (!isReady()) return;
        if (!AdSwitchHelper.getInstance().isMaterialFingerScaleGuideNeeded()) return;
        if (null == scaleTip) {
            scaleTip = new ImageTipHelper();
            // When rlPre has not been laid out, its height is estimated as screen height minus the
            // slide area (or 256dp), the status bar and the toolbar.
            int rlPrewHeight = ((RelativeLayout) rootView.findViewById(R.id.rlPre)).getHeight();
            if (rlPrewHeight <= 0) {
                int tbHeight = toolbarView.getHeight();
                int statusBarH = ScreenUtil.getStatusBarHeight(MediaApplication.getAppContext());
                int slide_height = ((FrameLayout) rootView.findViewById(R.id.fragment_container)).getHeight();
                if (slide_height <= 0) {
                    slide_height = ScreenUtil.dp2px(MediaApplication.getAppContext(), 256.0F);
                }
                rlPrewHeight = ScreenUtil.getScreenHeight(MediaApplication.getAppContext())
                        - slide_height - statusBarH - tbHeight;
            }
            int lottieHeight = ScreenUtil.dp2px(MediaApplication.getAppContext(), 56.0F);
            // Centers the 56dp-high animation in the preview. With rlPre at 1000px and density 3
            // (56dp = 168px), yPos = 500 - 84 = 416.
            int yPos = rlPrewHeight / 2 - lottieHeight / 2;
            scaleTip.setTextTip(ImageTipHelper.TipShapeEnum.BOTTOM_CENTER, ResourceUtil.getString(R.string.two_fingers_slide_scale),
                    (ViewGroup) rootView, ImageTipHelper.PositionEnum.CENTER, slideController.slidePoint,
                    190, 57);
            scaleTip.setLottie(true, "guide_gesture_motion.json", 284, 56, yPos);
            scaleTip.setDimBackground(false);
            scaleTip.show(new TwoFingerScaleTipListener(this));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.AutoStopEvent autoStopEvent) {
        if (null == autoStopEvent) return;
        if (!isReady()) return;
        if (!AdSwitchHelper.getInstance().isMusicMuteGuideNeeded()) return;
        if (null == muteTip) {
            muteTip = new ImageTipHelper();
            // The margin in dp is the mute icon bitmap's width converted from px, plus 8 and 16. A
            // 72px icon at density 3 gives 24 + 24 = 48, and the icon offset is then -48.
            int margin = ScreenUtil.px2dp(MediaApplication.getAppContext(), FrameSlideResources.videoMuteOn.getWidth()) + 8 + 16;
            muteTip.setTextTip(ImageTipHelper.TipShapeEnum.BOTTOM_LEFT, ResourceUtil.getString(R.string.click_horn_video_mute),
                    (ViewGroup) rootView, ImageTipHelper.PositionEnum.LEFT_ALIGN, slideController.slidePoint, 204, 57);
            muteTip.setIconOffset(-margin, 56);
            muteTip.setDimBackground(false);
            muteTip.show(new HornMuteTipListener(this));
        }
    }
}
