/*
 * Turns touch gestures over a video preview into changes of one clip's uniform scale and centre
 * position, held as percentages of the output frame. setTargetScaleStandard must run first: it
 * stores the MediaData, snapshots the values dealCannel restores, and computes the two preset
 * scales, the allowed centre range and the button states. Each touch event goes to
 * MScaleGestureDetector first and then to a single-finger state machine (moveMark, movePointF,
 * startMoveMark). Drags end in dealMove and pinches in ScaleListener.dealScale, and both clamp the
 * centre with sureCentrePerScope and dealMoveScope, push the MediaData to editor_context, refresh
 * it and call updateScaleState. The constructor builds a rule-of-thirds grid aligned to the
 * preview, and addSelf/removeSelf insert or remove that grid, the hint text and this view just
 * above the preview.
 */
package com.media.editor.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.R;
import com.media.editor.simpleEdit.SimpleEditConfig;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;

/****
 * 多指缩放、单指移动视频显示的控件
 */
public class PlayerScaleMoveView extends View {
    /**
     * Clip being edited in place. It stays null until setTargetScaleStandard runs, and while it is
     * null every touch is consumed with no effect.
     */
    MediaData mMediaData;
    /**
     * Pixel divisor that turns drag distance and pinch span change into centre-percentage and
     * scale deltas. With 1000, a 150 px drag moves the centre by 0.15.
     */
    private int targetScaleStandard;//一个有效屏幕宽度
    /**
     * True from onScaleBegin to onScaleEnd of a pinch.
     */
    private boolean scaleDMark = false;//当前是否处于多点缩放状态

    /**
     * Mirror flags copied from MediaData in setTargetScaleStandard. dealMove uses them to negate
     * drag deltas so the picture follows the finger.
     */
    private boolean isHorizontalMirror; //是否横向镜像水平
    private boolean isPortaitMirror;//是否垂直纵向镜像
    /**
     * Snapshot taken in setTargetScaleStandard and written back by dealCannel. The same value
     * restores both scale_w and scale_h.
     */
    private float scale_w_original;//原始X缩放系数
    private float centreX_Per_original;//原始x偏移量、百分比
    private float centreY_Per_original;//原始y偏移量、百分比

    /**
     * Grid frame aligned to the preview. It is inserted and removed together with this view.
     */
    private RelativeLayout previewViewRelative;//展示框
    /**
     * Added and removed with the grid only when it is non-null.
     */
    private TextView hintTextView;//收缩提示文本
    /**
     * Receives every touch event before the single-finger handling below, so pinch callbacks and
     * drag state see the same stream.
     */
    MScaleGestureDetector mScaleDetector;//监听多点缩放操作

    /**
     * Lets one finger drag while any second finger cancels the drag, so a pinch does not also pan
     * the clip.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        //监听多点缩放操作，记录移动状态
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // With no clip set the event is still consumed, so the gesture stream keeps arriving
            // once one is set.
            if (mMediaData == null) {
                return true;
            } else {
                //进行多点识别
                mScaleDetector.onTouchEvent(event);
                //单点触摸移动操作
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                // Masking drops the pointer-index bits, so POINTER_DOWN/UP match whichever finger
                // caused them.
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        //允许当前手指数量移动作判断
                        CourseLogger.log("wjw02","PlayerScaleMoveView--ACTION_DOWN-event.getPointerCount()->"+event.getPointerCount());
                        // A single first finger records the anchor and arms moving. startMoveMark
                        // stays false, so the touch-slop check in dealMove still applies.
                        if (event.getPointerCount() >= 2) {
                            //移动手指数量不适合
                            moveMark = false;
                            movePointF = null;
                            startMoveMark = false;
                        } else {
                            //第一次按下
                            movePointF = new PointF(event.getX(), event.getY());
                            moveMark = true;
                        }
                        break;
                    // The first MOVE after a re-arm with no anchor only records one, so a resumed
                    // drag starts from the current finger position instead of jumping.
                    case MotionEvent.ACTION_MOVE:
                        //真正移动视频显示
                        if (moveMark) {
                            if (movePointF == null) {
                                movePointF = new PointF(event.getX(), event.getY());
                            } else {
                                dealMove(event);
                            }
                        }
                        break;
                    // Every branch except a count of 2 clears the anchor and started flag, so the
                    // next drag must cross touch slop again.
                    case MotionEvent.ACTION_UP:
                        //判断，继续第二次移动操作
                        CourseLogger.log("wjw02","PlayerScaleMoveView--ACTION_UP-event.getPointerCount()->"+event.getPointerCount());
                        if (event.getPointerCount() == 2) {
                            moveMark = true;
                        } else if (event.getPointerCount() == 1) {
                            //告诉接下来是第二次按下
                            moveMark = false;
                            movePointF = null;
                            startMoveMark = false;
                        } else {
                            moveMark = false;
                            movePointF =null;
                            startMoveMark = false;
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    // A second finger disarms the drag and drops its anchor. Only the scale
                    // detector then acts until fingers are lifted.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        CourseLogger.log("wjw02","PlayerScaleMoveView--ACTION_POINTER_DOWN-event.getPointerCount()->"+event.getPointerCount());
                        if (event.getPointerCount()>=2){
                            //双手指，冲掉手指“单指移动”，防止误判
                            moveMark = false;
                            movePointF =null;
                            startMoveMark = false;
                        } else {
                            moveMark = true;
                        }
                        break;
                    // The count still includes the finger being lifted, so 2 means one finger
                    // remains. Moving is re-armed with a null anchor, and the next MOVE anchors at
                    // the remaining finger. Going from 3 fingers to 2 stays disarmed.
                    case MotionEvent.ACTION_POINTER_UP:
                        CourseLogger.log("wjw02","PlayerScaleMoveView--ACTION_POINTER_UP-event.getPointerCount()->"+event.getPointerCount());
                        if (event.getPointerCount() == 2) {
                            moveMark = true;
                        } else if (event.getPointerCount() == 1) {
                            moveMark = false;
                            movePointF = null;
                            startMoveMark = false;
                        } else {
                            moveMark = false;
                            movePointF = null;
                            startMoveMark = false;
                        }break;
                }
                // Returning true keeps this view receiving the rest of the gesture.
                return true;
            }
        }
    };
    /**
     * Set once a drag has passed touch slop. While true, dealMove measures from the fixed anchor
     * instead of re-checking slop.
     */
    boolean startMoveMark = false;//表示一次拖动是否开始了
    boolean moveMark = false;//视频展示可移动标记
    /**
     * Anchor of the current drag. Deltas are measured from here, not from the previous event.
     */
    PointF movePointF = new PointF();//每次移动的起始点
    /**
     * Platform touch slop in pixels, read in init.
     */
    private int startMoveDistance;//开始移动需要的起始距离
    /**
     * Centre at the moment a drag passed slop or a pinch began. New centres are this value plus
     * the total offset, which keeps rounding from piling up across events.
     */
    private float centreX_Per_Last;//上一次记录的中心X点百分比移动量
    private float centreY_Per_Last;//上一次记录的中心Y点百分比移动量

    //还原视频到初始状态
    public void dealCannel() {
        // Restores the snapshot from setTargetScaleStandard, pushes it to editor_context,
        // refreshes, and re-evaluates the buttons.
        mMediaData.scale_w = mMediaData.scale_h = scale_w_original;
        mMediaData.centreX_Per = centreX_Per_original;
        mMediaData.centreY_Per = centreY_Per_original;
        editor_context.getInstance().updateMediaData(mMediaData);
        editor_context.getInstance().refresh();
        updateScaleState();
    }

    //确定当前调整，无需额外处理
    public void dealSure() {
    }

    /**
     * Requires a non-null movePointF, which the MOVE case ensures.
     */
    final void dealMove(MotionEvent event) {
        CourseLogger.log("wjw02", "PlayerScaleMoveView--dealMove-01->");
        // Until the finger leaves a square of touch-slop half-width around the anchor, nothing
        // moves. Once it does, the anchor moves to that point so the slop distance is not applied
        // as a jump, and the current centre is snapshotted.
        if (!startMoveMark) {
            //判断是否有效的移动距离
            if ((int) Math.abs(event.getX() - movePointF.x) < startMoveDistance &&
                    (int) Math.abs(event.getY() - movePointF.y) < startMoveDistance) {
                return;
            }
            movePointF = new PointF(event.getX(), event.getY());
            startMoveMark = true;
            centreX_Per_Last = mMediaData.centreX_Per;
            centreY_Per_Last = mMediaData.centreY_Per;
        }
        //移动距离按 targetScaleStandard 换算为中心点百分比
        float deffer_x = (event.getX() - movePointF.x) / targetScaleStandard;
        float deffer_y = (event.getY() - movePointF.y) / targetScaleStandard;
        // On a mirrored axis the picture moves opposite to its stored coordinate, so the offset is
        // negated.
        if (isHorizontalMirror) {
            //水平镜像，起点相反
            deffer_x = -deffer_x;
        }
        if (isPortaitMirror) {
            //垂直镜像，起点相反
            deffer_y = -deffer_y;
        }
        // Clamps to the centre range from the last sureCentrePerScope call and writes into
        // mMediaData. The push to the editor follows.
        dealMoveScope(centreX_Per_Last + deffer_x, centreY_Per_Last + deffer_y);//0.5时，居中摆放
        //将有效信息保存进入MediaData中
        editor_context.getInstance().updateMediaData(mMediaData);
        editor_context.getInstance().refresh();
        //重新刷新一些关键信息【缩放按钮状态】
        updateScaleState();
    }

    /**
     * False when the clip already matches the output ratio. updateScaleState then leaves the
     * buttons as sureScaleVisible set them.
     */
    private boolean scale_visible = true;//当前缩放状态是否需要禁用

    /**
     * Compares the frame ratio, swapped for direct 90 or 270, against
     * SimpleEditConfig.aspectRatio. Within 0.005, both buttons are dimmed and disabled and
     * scale_visible is false. If the ratio were 0.5625, a 1920x1080 frame at direct 90 gives
     * 1080/1920 = 0.5625 and disables them.
     */
    public void sureScaleVisible() {
        scale_visible = true;
        int direct = mMediaData.getDirect();
        float curWH_Per_now = mMediaData.frame_width / mMediaData.frame_height;
        if (direct == 90 || direct == 270) {
            curWH_Per_now = mMediaData.frame_height / mMediaData.frame_width;
        }
        // A tolerance is used because the ratio comes from float division.
        if (Math.abs(curWH_Per_now - SimpleEditConfig.aspectRatio) < 0.005) {
            scale_visible = false;
            {
                //禁用底部缩小按钮
                scaleIn.setAlpha(PlayerScaleMoveViewHelper.in_out_alpha_0);
                scaleIn.setEnabled(PlayerScaleMoveViewHelper.in_out_unable);
            }
            {
                //针对原始视频比例等于目标比例
                //隐藏放大按钮
                scaleOut.setAlpha(PlayerScaleMoveViewHelper.in_out_alpha_0);
                scaleOut.setEnabled(PlayerScaleMoveViewHelper.in_out_unable);
            }
        }
    }

    //屏幕中心点横坐标百分比
    private float centreX_min = 0.0f;//中心范围判定，用于判断centreX的相对缩放中心点
    private float centreX_max = 0.0f;//中心范围判定，用于判断centreX的相对缩放中心点
    //屏幕中心点纵坐标百分比
    private float centreY_min = 0.0f;//中心范围判定，用于判断centreY的相对缩放中心点
    private float centreY_max = 0.0f;//中心范围判定，用于判断centreY的相对缩放中心点

    private float scale_min = 0.0f;
    /**
     * Upper bound for a pinch scale, applied in dealScale before the lower bounds.
     */
    private float scale_max = 6.0f;//放大最大为6倍
    private View scaleOut;//手动视频放大按钮
    private View scaleIn;//手动视频缩小按钮

    /**
     * Fit scale. The zoom-in button is dimmed when the clip is centred at exactly this scale.
     */
    private float scaleIn_f;//手动视频最小缩小系数
    /**
     * Cover scale. The zoom-out button is dimmed when the clip is centred at exactly this scale.
     */
    private float scaleOut_f;//手动视频最大放大系数

    /**
     * Must run before touches, dealCannel or updateScaleState, since they all read the fields set
     * here. It first snapshots scale and centre for dealCannel, then computes the preset scales,
     * then the centre range, then the button states.
     */
    public void setTargetScaleStandard(MediaData mMediaData, int targetScaleStdard,View scaleIn,View
            scaleOut) {
        this.targetScaleStandard = targetScaleStdard;
        this.mMediaData = mMediaData;
        this.scaleIn = scaleIn;
        this.scaleOut = scaleOut;
        scale_w_original=mMediaData.scale_w;
        centreX_Per_original = mMediaData.centreX_Per;
        centreY_Per_original = mMediaData.centreY_Per;
        isHorizontalMirror=mMediaData.isHorizontalMirror();
        isPortaitMirror=mMediaData.isPortaitMirror();
        // mAngle/90 is float division, so only 0, 180, 360 and the like take this branch. 90, 270
        // and any angle that is not a right angle go to the other one.
        if (mMediaData.mAngle / 90.0f % 2 == 0) {
            //横向排列、扒开最小边缩小
            {
                //缩小处理,针对华风窗口比例
                scaleIn_f = 1.0f;
            }
            {
                //放大处理，处理原始视频比例
                mMediaData.setWH_TO_HuaFu(SimpleEditConfig.resolutionWidth,SimpleEditConfig
                        .resolutionHeight);
                // Cover scale: whichever side scaling makes it reach the target box leaves the
                // other side overflowing.
                float curWH_Per = mMediaData.frame_width_show / mMediaData.frame_height_show;
                float WH_Per_HuaFu = SimpleEditConfig.aspectRatio;
                CourseLogger.log("wjw02", "PlayerScaleMoveView--setTargetScaleStandard-mAngle->0-curWH_Per->"
                        + curWH_Per + "-WH_Per_HuaFu->" + WH_Per_HuaFu);
                // Matching ratios need no enlargement, so the cover scale is 1.0.
                if (curWH_Per == WH_Per_HuaFu) {
                    scaleOut_f = 1.0f;
                } else if (curWH_Per > WH_Per_HuaFu) {
                    //高度成为最小边
                    scaleOut_f = mMediaData.height_to_HuaFu / mMediaData.frame_height_show;
                } else {
                    //宽度成为最小边
                    scaleOut_f = mMediaData.width_to_HuaFu / mMediaData.frame_width_show;
                }
            }
        } else {
            //纵向排列、扒开最大边
            {
                //缩小处理,针对华风窗口比例
                mMediaData.setWH_TO_HuaFu(SimpleEditConfig.resolutionWidth,SimpleEditConfig
                        .resolutionHeight);
                int direct = mMediaData.getDirect();
                CourseLogger.log("wjw02", "editor_context-dealRotateScaleByFit-mDirect->" + direct);
                //旋转后的显示宽高
                float real_width = mMediaData.frame_height;
                float real_height = mMediaData.frame_width;
                if (direct == 90 || direct == 270) {
                    real_width = mMediaData.frame_width;
                    real_height = mMediaData.frame_height;
                }
                CourseLogger.log("wjw02", "PlayerScaleMoveView--setTargetScaleStandard-mAngle->90-curWH_Per_now->"
                        + real_height / real_width
                        + "-WH_Per_HuaFu->" + SimpleEditConfig.aspectRatio);
                //宽度试缩放
                float shibian_scale = mMediaData.width_to_HuaFu / real_width;
                float shibian_h = shibian_scale * real_height;
                if (shibian_h <= mMediaData.height_to_HuaFu) {
                    //宽度有效
                    scaleIn_f = shibian_scale;
                } else {
                    //高度有效
                    scaleIn_f = mMediaData.height_to_HuaFu / real_height;
                }
            }
            {
                //放大
                mMediaData.setWH_TO_HuaFu(SimpleEditConfig.resolutionWidth,SimpleEditConfig
                        .resolutionHeight);
                float curWH_Per = mMediaData.frame_width_show / mMediaData.frame_height_show;
                CourseLogger.log("wjw02", "editor_context-dealRotateScaleByClip-curWH_Per_now->" +
                        curWH_Per + "-WH_Per_HuaFu->"
                        + SimpleEditConfig.aspectRatio);
                //宽度试缩放
                float shibian_scale = mMediaData.width_to_HuaFu / mMediaData.frame_width_show;
                float shibian_h = shibian_scale * mMediaData.frame_height_show;
                if (shibian_h > mMediaData.height_to_HuaFu) {
                    //宽度有效
                    scaleOut_f = shibian_scale;
                } else {
                    //高度有效
                    scaleOut_f = mMediaData.height_to_HuaFu / mMediaData.frame_height_show;
                }
            }
        }
        CourseLogger.log("wjw02", "PlayerScaleMoveView--setTargetScaleStandard-scaleOut_f->"
                +scaleOut_f+"-scaleIn_f->"+scaleIn_f);
        CourseLogger.log("wjw02","PlayerScaleMoveView--setTargetScaleStandard-this.mMediaData->"+ this.mMediaData);
        CourseLogger.log("wjw02","PlayerScaleMoveView--setTargetScaleStandard-scale_w_original->"+ scale_w_original);
        CourseLogger.log("wjw02","PlayerScaleMoveView--setTargetScaleStandard-centreX_Per_original->"+ centreX_Per_original);
        CourseLogger.log("wjw02","PlayerScaleMoveView--setTargetScaleStandard-centreY_Per_original->"+ centreY_Per_original);
        CourseLogger.log("wjw02","PlayerScaleMoveView--setTargetScaleStandard-isHorizontalMirror->"+ isHorizontalMirror);
        CourseLogger.log("wjw02","PlayerScaleMoveView--setTargetScaleStandard-isPortaitMirror->"+ isPortaitMirror);
        CourseLogger.log("wjw02","PlayerScaleMoveView--setTargetScaleStandard-Fragment_SimpleEdit.BaseShowFrameWidth->"+ SimpleEditConfig.resolutionWidth);
        CourseLogger.log("wjw02","PlayerScaleMoveView--setTargetScaleStandard-Fragment_SimpleEdit.BaseShowFrameHeight->"+ SimpleEditConfig.resolutionHeight);
        // width_to_HuaFu and height_to_HuaFu are read after this call in every method that uses
        // them.
        mMediaData.setWH_TO_HuaFu(SimpleEditConfig.resolutionWidth,SimpleEditConfig
                .resolutionHeight);
        {
            //要针对当前横纵比例求解
            sureCentrePerScope();
        }
        // Must precede updateScaleState, which reads scale_visible.
        sureScaleVisible();
        {
            //【缩放按钮】先禁用一部分功能
            updateScaleState();
        }
    }

    //校准最大移动范围
    public void sureCentrePerScope() {
        CourseLogger.log("wjw02", "PlayerScaleMoveView--sureCentrePerScope-01->");
        // The angle is cast to int and reduced mod 360. Only 0, 90, 180 and 270 update the range,
        // so a negative or non-right angle keeps the previous range.
        int all_Angle = (int) mMediaData.mAngle % 360;
        mMediaData.setWH_TO_HuaFu(SimpleEditConfig.resolutionWidth,SimpleEditConfig
                .resolutionHeight);
        if (all_Angle == 0 || all_Angle == 180) {
            // Scaled size of the clip. If a side fits inside the target box, that axis is locked
            // at 0.5. Otherwise the centre may move by half the overflow, as a fraction of the
            // box.
            float real_width = mMediaData.frame_width_show * mMediaData.scale_w;
            float real_height = mMediaData.frame_height_show * mMediaData.scale_h;
            if (real_width <= mMediaData.width_to_HuaFu) {
                centreX_min = centreX_max = 0.5f;
            } else {
                // Example: real_width 2160 and width_to_HuaFu 1080 give (2160-1080)/2/1080 = 0.5,
                // so centreX ranges over 0.0–1.0.
                float distance = (real_width - mMediaData.width_to_HuaFu) / 2.0f /
                        mMediaData.width_to_HuaFu;
                centreX_min = 0.5f - distance;
                centreX_max = 0.5f + distance;
            }
            if (real_height <= mMediaData.height_to_HuaFu) {
                centreY_min = centreY_max = 0.5f;
            } else {
                float distance = (real_height - mMediaData.height_to_HuaFu) / 2.0f /
                        mMediaData.height_to_HuaFu;
                centreY_min = 0.5f - distance;
                centreY_max = 0.5f + distance;
            }
        } else if (all_Angle == 90 || all_Angle == 270) {
            // After a quarter turn the shown height spans horizontally, so the axes are swapped
            // before applying the same rule.
            float real_width = mMediaData.frame_height_show * mMediaData.scale_w;
            float real_height = mMediaData.frame_width_show * mMediaData.scale_h;
            if (real_width <= mMediaData.width_to_HuaFu) {
                centreX_min = centreX_max = 0.5f;
            } else {
                float distance = (real_width - mMediaData.width_to_HuaFu) / 2.0f /
                        mMediaData.width_to_HuaFu;
                centreX_min = 0.5f - distance;
                centreX_max = 0.5f + distance;
            }
            if (real_height <= mMediaData.height_to_HuaFu) {
                centreY_min = centreY_max = 0.5f;
            } else {
                float distance = (real_height - mMediaData.height_to_HuaFu) / 2.0f /
                        mMediaData.height_to_HuaFu;
                centreY_min = 0.5f - distance;
                centreY_max = 0.5f + distance;
            }
        }
        CourseLogger.log("wjw02", "PlayerScaleMoveView--sureCentrePerScope-centreX_min->" + centreX_min +
                "-centreX_max->" + centreX_max);
        CourseLogger.log("wjw02", "PlayerScaleMoveView--sureCentrePerScope-centreY_min->" + centreY_min +
                "-centreY_max->" + centreY_max);

    }

    /***
     * 处理移动范围上下限约束。
     * 实时计算下，分别是否需要约束X、Y方向的移动。
     *
     * @param centreX_Per
     * @param centreY_Per
     */
    private void dealMoveScope(float centreX_Per, float centreY_Per) {
        // Clamps each axis on its own. A locked axis (min == max == 0.5) always becomes 0.5. It
        // writes into mMediaData only, and callers push and refresh.
        CourseLogger.log("wjw02", "PlayerScaleMoveView--dealMoveScope-01->");
        //配置移动范围
        if (centreX_Per < centreX_min) {
            centreX_Per = centreX_min;
        }
        if (centreX_Per > centreX_max) {
            centreX_Per = centreX_max;
        }
        if (centreY_Per < centreY_min) {
            centreY_Per = centreY_min;
        }
        if (centreY_Per > centreY_max) {
            centreY_Per = centreY_max;
        }
        mMediaData.centreX_Per = centreX_Per;
        mMediaData.centreY_Per = centreY_Per;
        //直接放到最后进行处理，在调用放处是否能够进行移动
        CourseLogger.log("wjw02", "PlayerScaleMoveView--dealMoveScope-last-mMediaData" +
                ".centreX_Per->" + centreX_Per
                + "-mMediaData.centreY_Per->" + centreY_Per);
    }

    //更新缩放按钮可用状态
    public void updateScaleState() {
        // Each button is dimmed to the helper alpha and disabled only when the clip is exactly
        // centred, scale_w equals scale_h, and the scale equals that button's preset. Any other
        // state turns it back to full alpha and enabled. Exact float equality means the states
        // must match bit for bit.
        if (scale_visible) {
            {
                if (mMediaData.centreX_Per == 0.5f && mMediaData.centreY_Per == 0.5f
                        && mMediaData.scale_w == mMediaData.scale_h && mMediaData.scale_h == scaleIn_f) {
                    scaleIn.setAlpha(PlayerScaleMoveViewHelper.in_out_alpha_0_3);
                    scaleIn.setEnabled(PlayerScaleMoveViewHelper.in_out_unable);
                } else {
                    scaleIn.setAlpha(1.0f);
                    scaleIn.setEnabled(true);
                }
            }
            {
                if (mMediaData.centreX_Per == 0.5f && mMediaData.centreY_Per == 0.5f
                        && mMediaData.scale_w == mMediaData.scale_h&&mMediaData.scale_h==scaleOut_f) {
                    scaleOut.setAlpha(PlayerScaleMoveViewHelper.in_out_alpha_0_3);
                    scaleOut.setEnabled(PlayerScaleMoveViewHelper.in_out_unable);
                } else {
                    scaleOut.setAlpha(1.0f);
                    scaleOut.setEnabled(true);
                }
            }

        }
    }

    public void addSelf(ViewGroup parent, PreSurfaceView lastView) {
        // Insertion point is just after lastView. If lastView is absent, indexOfChild gives -1 and
        // the views go to the front.
        int index = parent.indexOfChild(lastView) + 1;
        // The grid, the hint and this view are inserted in that order and only if absent, so
        // repeated calls add nothing. This view ends up last, drawn on top and first to receive
        // touches.
        if (parent.indexOfChild(previewViewRelative) == -1 && index != -1) {
            parent.addView(previewViewRelative, index++);
        }
        if(hintTextView!=null)
        if (parent.indexOfChild(hintTextView) == -1&&index!=-1) {
            parent.addView(hintTextView, index++);
        }
        if (parent.indexOfChild(this) == -1&&index!=-1) {
            parent.addView(this, index);
        }
    }

    /**
     * Removes each of the three views only if the parent holds it, so calling it after removal
     * does nothing.
     */
    public void removeSelf(ViewGroup parent) {
        if (parent.indexOfChild(previewViewRelative) != -1) {
            parent.removeView(previewViewRelative);
        }
        if (hintTextView!=null&&parent.indexOfChild(hintTextView) != -1) {
            parent.removeView(hintTextView);
        }
        if (parent.indexOfChild(this) != -1) {
            parent.removeView(this);
        }
    }

    /**
     * Scales against values snapshotted at gesture start, so each callback sets the absolute scale
     * from the total span change instead of adding per-event steps.
     */
    private class ScaleListener implements MScaleGestureDetector.OnScaleGestureListener {
        private float lastSpan;
        private float lastMediaData_scale_w;

        @Override
        public boolean onScaleBegin(MScaleGestureDetector detector) {
            CourseLogger.log("wjw02", "PlayerScaleMoveView--onScaleBegin-01->");
            // Snapshots the span and scale, and the centre it shares with dealMove.
            scaleDMark = true;
            lastSpan = detector.getCurrentSpan();
            lastMediaData_scale_w = mMediaData.scale_w;
            centreX_Per_Last = mMediaData.centreX_Per;
            centreY_Per_Last = mMediaData.centreY_Per;
            return true;
        }

        @Override
        public boolean onScale(MScaleGestureDetector detector) {
            CourseLogger.log("wjw02", "PlayerScaleMoveView--onScale-01->");
            // Current distance between the fingers, in pixels.
            float scale = detector.getCurrentSpan();
            dealScale(scale);
            return true;
        }

        //基于原始帧宽高的缩放处理，当前未使用
        private void dealScale___old(float span) {

            // Same computation as dealScale below, except the lower bounds use the raw
            // frame_width/frame_height with a direct-based swap instead of the shown sizes.
            float deffer = span - lastSpan;
            float per = deffer / targetScaleStandard * 1.23f;
            CourseLogger.log("wjw02", "PlayerScaleMoveView--dealScale--targetScaleStandard->"
                    + targetScaleStandard + "-per->" + per + "-deffer->" + deffer);
            float scale_will = lastMediaData_scale_w + per;
            if (scale_will > scale_max) {
                scale_will = scale_max;
            }
            if (per > 0.0f) {
                //放大，无限制
            } else {
                //缩小需要考虑边界问题，放大不考虑边界问题
                float real_width_temp;
                float real_height_temp;
                int all_Angle = (int) mMediaData.mAngle / 90;
                if (all_Angle % 2 == 1) {
                    //为了保证旋转90°后不为黑边的界限框
                    CourseLogger.log("wjw02", "PlayerScaleMoveView--dealScale-缩小-mAngle/90%2==1---21->");
                    real_width_temp = mMediaData.frame_height;
                    real_height_temp = mMediaData.frame_width;
                    int direct = mMediaData.getDirect();
                    CourseLogger.log("wjw02", "PlayerScaleMoveView-dealScale--缩小-mDirect->" + direct);
                    if (direct == 90 || direct == 270) {
                        real_width_temp = mMediaData.frame_width;
                        real_height_temp = mMediaData.frame_height;
                    }
                    float curWH_Per_now = real_width_temp / real_height_temp;
                    if (curWH_Per_now > SimpleEditConfig.aspectRatio) {
                        //宽度为短边，保证宽度一定要允许的上下限之间
                        if (scale_will * real_width_temp < mMediaData.width_to_HuaFu) {
                            //强制不低于
                            CourseLogger.log("wjw02", "PlayerScaleMoveView--dealScale-缩小-mAngle/90%2" +
                                    "==1---31->");
                            scale_will = mMediaData.width_to_HuaFu / real_width_temp;
                        }
                    } else {
                        //高度为短边
                        if (scale_will * real_height_temp < mMediaData.height_to_HuaFu) {
                            CourseLogger.log("wjw02", "PlayerScaleMoveView--dealScale-缩小-mAngle/90%2" +
                                    "==1---32->");
                            scale_will = mMediaData.height_to_HuaFu / real_height_temp;
                        }
                    }
                } else {
                    //普通状态，宽度、高度需要在设定范围之内
                    CourseLogger.log("wjw02", "PlayerScaleMoveView--dealScale-缩小-mAngle/90%2==0---41->");
                    real_width_temp = mMediaData.frame_width;
                    real_height_temp = mMediaData.frame_height;
                    float curWH_Per_now = real_width_temp / real_height_temp;
                    if (curWH_Per_now > SimpleEditConfig.aspectRatio) {
                        //宽度为短边，保证宽度一定要允许的上下限之间
                        if (scale_will * real_width_temp < mMediaData.width_to_HuaFu) {
                            CourseLogger.log("wjw02", "PlayerScaleMoveView--dealScale-缩小-mAngle/90%2" +
                                    "==0---51->");
                            //强制不低于
                            scale_will = mMediaData.width_to_HuaFu / real_width_temp;
                        }
                    } else {
                        //高度为短边
                        if (scale_will * real_height_temp < mMediaData.height_to_HuaFu) {
                            CourseLogger.log("wjw02", "PlayerScaleMoveView--dealScale-缩小-mAngle/90%2" +
                                    "==0---52->");
                            scale_will = mMediaData.height_to_HuaFu / real_height_temp;
                        }
                    }
                }
            }
            CourseLogger.log("wjw02", "PlayerScaleMoveView--dealScale--scale_will->" + scale_will
                    + "-mMediaData.scale_w->" + mMediaData.scale_w);
            mMediaData.scale_h= mMediaData.scale_w=scale_will;
            sureCentrePerScope();//重新处理新的scale_w对应的缩放中心范围
            dealMoveScope(mMediaData.centreX_Per, mMediaData.centreY_Per);//防止超出中心点的范围
            //将有效信息保存进入MediaData中
            editor_context.getInstance().updateMediaData(mMediaData);
            editor_context.getInstance().refresh();
            //重新刷新一些关键信息【缩放按钮状态】
            updateScaleState();
        }

        /**
         * 宽度、高度、图片框限制逻辑    非常重要！！！
         * 1）第一步先进行倍率处理或判断
         * 2）第二步基于倍率依次判断宽、高，是否能够超出范围
         * 3）第三步如果超出了，基于另一边重新调整尺寸
         * <p>
         * @param span
         */

        private void dealScale(float span) {

            // Span change is divided by targetScaleStandard and multiplied by 1.23. With standard
            // 1000 and a span grown by 200 px, per = 0.246, so a start scale of 1.0 becomes 1.246.
            float deffer = span - lastSpan;
            float per = deffer / targetScaleStandard * 1.23f;
            CourseLogger.log("wjw02", "PlayerScaleMoveView--dealScale--targetScaleStandard->"
                    + targetScaleStandard + "-per->" + per + "-deffer->" + deffer);
            float scale_will = lastMediaData_scale_w + per;
            // The 6x cap applies in both directions. Growing pinches get no lower bound.
            if (scale_will > scale_max) {
                scale_will = scale_max;
            }
            // per of 0 takes the shrinking branch, where the bounds leave an in-range scale
            // unchanged.
            if (per > 0.0f) {
                //放大，无限制
            } else {
                //缩小需要考虑边界问题，放大不考虑边界问题
                float real_width_temp;
                float real_height_temp;
                // Integer division: 90 and 270 give odd quotients and take the rotated path. -90
                // gives -1, whose remainder is -1, so it takes the unrotated path.
                int all_Angle = (int) mMediaData.mAngle / 90;
                if (all_Angle % 2 == 1) {
                    //为了保证旋转90°后不为黑边的界限框
                    CourseLogger.log("wjw02", "PlayerScaleMoveView--dealScale-缩小-mAngle/90%2==1---21->");
                    mMediaData.getDirect();
                    // After a quarter turn the shown height is the horizontal extent, so the sides
                    // are swapped before comparing ratios.
                    real_width_temp = mMediaData.frame_height_show;
                    real_height_temp = mMediaData.frame_width_show;
                    float curWH_Per_now = real_width_temp / real_height_temp;
                    // A ratio above the target keeps the scaled width at least width_to_HuaFu.
                    // Otherwise the height is kept at least height_to_HuaFu. With shown width 1920
                    // and width_to_HuaFu 1080, a scale of 0.4 gives 768 < 1080 and is raised to
                    // 0.5625.
                    if (curWH_Per_now > SimpleEditConfig.aspectRatio) {
                        //宽度为短边，保证宽度一定要允许的上下限之间
                        if (scale_will * real_width_temp < mMediaData.width_to_HuaFu) {
                            //强制不低于
                            CourseLogger.log("wjw02", "PlayerScaleMoveView--dealScale-缩小-mAngle/90%2" +
                                    "==1---31->");
                            scale_will = mMediaData.width_to_HuaFu / real_width_temp;
                        }
                    } else {
                        //高度为短边
                        if (scale_will * real_height_temp < mMediaData.height_to_HuaFu) {
                            CourseLogger.log("wjw02", "PlayerScaleMoveView--dealScale-缩小-mAngle/90%2" +
                                    "==1---32->");
                            scale_will = mMediaData.height_to_HuaFu / real_height_temp;
                        }
                    }
                } else {
                    //普通状态，宽度、高度需要在设定范围之内
                    CourseLogger.log("wjw02", "PlayerScaleMoveView--dealScale-缩小-mAngle/90%2==0---41->");
                    mMediaData.getDirect();
                    real_width_temp = mMediaData.frame_width_show;
                    real_height_temp = mMediaData.frame_height_show;
                    float curWH_Per_now = real_width_temp / real_height_temp;
                    if (curWH_Per_now > SimpleEditConfig.aspectRatio) {
                        //宽度为短边，保证宽度一定要允许的上下限之间
                        if (scale_will * real_width_temp < mMediaData.width_to_HuaFu) {
                            CourseLogger.log("wjw02", "PlayerScaleMoveView--dealScale-缩小-mAngle/90%2" +
                                    "==0---51->");
                            //强制不低于
                            scale_will = mMediaData.width_to_HuaFu / real_width_temp;
                        }
                    } else {
                        //高度为短边
                        if (scale_will * real_height_temp < mMediaData.height_to_HuaFu) {
                            CourseLogger.log("wjw02", "PlayerScaleMoveView--dealScale-缩小-mAngle/90%2" +
                                    "==0---52->");
                            scale_will = mMediaData.height_to_HuaFu / real_height_temp;
                        }
                    }
                }
            }
            CourseLogger.log("wjw02", "PlayerScaleMoveView--dealScale--scale_will->" + scale_will
                    + "-mMediaData.scale_w->" + mMediaData.scale_w);
            // Scale stays uniform. Both axes take the same value.
            mMediaData.scale_h= mMediaData.scale_w=scale_will;
            //放大、缩小都可能有两个因素导致的问题
            {
                // The range must be recomputed before clamping, because a smaller scale narrows it
                // and the current centre may now lie outside.
                sureCentrePerScope();//重新处理新的scale_w对应的缩放中心范围
                dealMoveScope(mMediaData.centreX_Per, mMediaData.centreY_Per);//防止超出中心点的范围
            }
            //将有效信息保存进入MediaData中
            editor_context.getInstance().updateMediaData(mMediaData);
            editor_context.getInstance().refresh();
            //重新刷新一些关键信息【缩放按钮状态】
            updateScaleState();
        }

        /**
         * Applies the final span once more, then the pinch ends. A later one-finger drag takes its
         * own snapshot.
         */
        @Override
        public void onScaleEnd(MScaleGestureDetector detector) {
            CourseLogger.log("wjw02", "PlayerScaleMoveView--onScaleEnd-01->");
            scaleDMark = false;
            float scale = detector.getCurrentSpan();
            dealScale(scale);
        }
    }

    private int oneDp;

    //创建带九宫格线的预览框，对齐到预览视图
    public PlayerScaleMoveView(Context context, PreSurfaceView preSurfaceView) {
        // oneDp must be set before the paint uses it for stroke width and shadow offset. Lines are
        // 80% white with a 40% black shadow.
        super(context);
        oneDp = Tools.dpToPx(getContext(), 1.0f);
        linePaint.setColor(Color.argb((int) (0.8f * 255), 255, 255, 255));
        linePaint.setStrokeWidth(oneDp);
        linePaint.setShadowLayer(oneDp, oneDp, oneDp, Color.argb((int) (0.4f * 255), 0, 0, 0));
        // Installs the touch listener and scale detector, which do nothing until
        // setTargetScaleStandard supplies a clip.
        init(context);
        previewViewRelative = new RelativeLayout(context) {

            @Override
            protected void onDraw(Canvas canvas) {
                // Draws the two horizontal and two vertical lines at thirds. An area of 900x600
                // gets lines at y 200 and 400 and at x 300 and 600.
                super.onDraw(canvas);
                float width = getWidth();
                float height = getHeight();
                float temp_w;
                float temp_h;
                //绘制横线
                temp_h = height / 3.0f;
                canvas.drawLine(0, temp_h, width, temp_h, linePaint);
                canvas.drawLine(0, temp_h * 2, width, temp_h * 2, linePaint);
                //绘制竖线
                temp_w = width / 3.0f;
                canvas.drawLine(temp_w, 0, temp_w, height, linePaint);
                canvas.drawLine(temp_w * 2, 0, temp_w * 2, height, linePaint);
            }
        };
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams
                .MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The four align rules give the grid the preview's bounds. They take effect only when the
        // parent is a RelativeLayout and the preview has an id.
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, preSurfaceView.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, preSurfaceView.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, preSurfaceView.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, preSurfaceView.getId());
        previewViewRelative.setLayoutParams(layoutParams);
        previewViewRelative.setBackgroundResource(R.drawable.bg_video_scale_outline);


    }

    /**
     * Field initializers run before the constructor body, so the paint exists when the constructor
     * configures it.
     */
    Paint linePaint = new Paint();

    /***********************************************************************************************************
     * 缩放判定
     * @param context
     */
    private void init(Context context) {
        // Touch slop becomes the drag start threshold in dealMove. The detector gets a new
        // ScaleListener, and the touch listener is installed on this view.
        ViewConfiguration configuration = ViewConfiguration.get(context);
        startMoveDistance = configuration.getScaledTouchSlop();
        mScaleDetector = new MScaleGestureDetector(context, new ScaleListener());
        this.setOnTouchListener(mOnTouchListener);
    }
}
