/*
 * Shows an image-only tip above an anchor view. show() inflates a full-size container into the
 * parent, sets the background and optional dp size, then registers layout and delayed-show helpers
 * on the anchor. positionTip places the image and makes it visible. It caches width and margin so
 * setCentered can move the image later without measuring again. hide() stops the float animator
 * and detaches the container.
 */
package com.media.editor.material.helper;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.ScreenUtil;

import common.ThreadUtils2;
import common.logger.Logger2;

/**
 * 图片提示帮助类
 * 用于显示图片类型的提示气泡
 */
public class ImageTipHelper {
    
    public enum PositionEnum {
        LEFT, CENTER, RIGHT
    }
    
    private final String TAG = "ImageTipHelper";
    
    /**
     * Package-private so the layout listener, show task and margin listener created here can reach
     * these views.
     */
    View anchorView;
    ImageView tipImage;
    RelativeLayout tipContainer;
    private ViewGroup parent;
    private PositionEnum position;
    private OnTipClickListener listener;

    private int width;
    private int height;
    private int backgroundRes;
    /**
     * When true, positionTip centres on anchorCenterX and ignores position.
     */
    private boolean centered = false;
    private int anchorCenterX;  // 锚点中心X坐标（用于 centered 模式）
    /**
     * It stays 0 until positionTip has run, and setCentered uses that to tell whether it can move
     * the image right away.
     */
    private int tipWidth;  // Tip 实际宽度（在 positionTip 时缓存）
    private int marginLeftPx;  // marginLeft 的像素值（缓存）

    // 显示条件控制
    boolean enabled = true;  // 是否启用显示（默认启用）
    /**
     * Reset on every show(); kept in a field so other classes can read a manual close.
     */
    boolean dismissed = false;  // 是否已被手动关闭

    // 设置提示框参数
    public void setTip(int backgroundRes, ViewGroup parent, PositionEnum position, View anchor, int width, int height) {
        // width and height are in dp; a value of 0 or less in either keeps the layout's own image
        // size.
        this.backgroundRes = backgroundRes;
        this.parent = parent;
        this.position = position;
        this.anchorView = anchor;
        this.width = width;
        this.height = height;
    }

    // 设置边距
    private int marginLeft;
    /**
     * Treated as dp and converted in positionTip; marginTop is added to Y.
     */
    private int marginTop;

    public void setMargins(int marginLeft, int marginTop) {
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
    }

    // 设置是否使用 centered 模式
    public void setCentered(boolean centered, int anchorCenterX) {
        this.centered = centered;
        this.anchorCenterX = anchorCenterX;
        // Before the first positionTip, the values are only stored. Afterwards the image moves at
        // once: centre 540, cached width 300 and margin 30 give 420.
        if (centered && tipImage != null && tipWidth > 0) {
            tipImage.setX(anchorCenterX - tipWidth / 2 + marginLeftPx);
        }
    }

    // 设置启用状态
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // 设置点击监听器
    public void setClickListener(OnTipClickListener listener) {
        this.listener = listener;
    }

    // 显示提示框
    public void show(OnTipClickListener listener) {
        // Step order matters: the click binding needs the container that inflateTip creates.
        inflateTip();
        bindClickListener(listener);
        validatePosition();

        // 重置显示状态
        dismissed = false;
        // Like the reset above, this overrides any earlier setEnabled(false).
        this.enabled = true;

        // Unlike CreditTaskTipHelper, the anchor's visibility is not checked before registering.
        if (anchorView != null) {
            anchorView.addOnLayoutChangeListener(new ImageTipLayoutChangeListener(this));
            ThreadUtils2.runDelayed(new ImageTipShowRunnable(this), 1600);
        }
    }

    // 隐藏提示框
    public void hide() {
        // The animator is also cleared, so a later startArrowAnimation starts fresh.
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
        // The view references are kept after removal, so isAttached then reports false.
        if (parent == null) return;
        if (tipContainer == null) return;
        parent.removeView(tipContainer);
    }

    // 检查是否已添加到父容器
    public boolean isAttached() {
        if (parent == null) return false;
        if (tipContainer == null) return false;
        // indexOfChild gives -1 when the container is not a direct child of parent.
        return parent.indexOfChild(tipContainer) != -1;
    }
    
    /**
     * 膨胀并配置提示视图
     */
    private void inflateTip() {
        if (parent == null) return;
        // A background resource of 0 or less means no tip is inflated or added.
        if (backgroundRes <= 0) return;

        LayoutInflater inflater = null;
        try {
            inflater = LayoutInflater.from(MediaApplication.getAppContext());
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e(TAG, "inflate error: " + e.getMessage());
        }
        if (inflater == null) return;

        // Inflated without a root; the container is added to parent explicitly below.
        View tipView = inflater.inflate(R.layout.view_tip_iv, null);

        // The earlier container is removed first, so repeated show() calls do not stack tips in
        // the parent.
        if (tipContainer != null) parent.removeView(tipContainer);

        tipContainer = tipView.findViewById(R.id.rl);
        tipImage = tipView.findViewById(R.id.iv);
        // The image stays invisible until positionTip has placed it, so it does not first appear
        // at the wrong spot.
        tipImage.setVisibility(View.INVISIBLE);
        parent.addView(tipContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 设置背景
        tipImage.setBackgroundResource(backgroundRes);

        // 设置尺寸
        if (width > 0 && height > 0) {
            int widthPx = ScreenUtil.dpToPx(MediaApplication.getAppContext(), width);
            int heightPx = ScreenUtil.dpToPx(MediaApplication.getAppContext(), height);

            // The cast requires the image's layout parent in view_tip_iv to be a RelativeLayout.
            ViewGroup.LayoutParams params = tipImage.getLayoutParams();
            ((RelativeLayout.LayoutParams) params).width = widthPx;
            ((RelativeLayout.LayoutParams) params).height = heightPx;
            tipImage.setLayoutParams(params);
        }
    }
    
    /**
     * 绑定点击监听器
     */
    private void bindClickListener(OnTipClickListener listener) {
        // A null listener leaves the container without a click handler.
        if (tipContainer == null) return;
        if (listener == null) return;
        
        tipContainer.setOnClickListener(new ImageTipClickListener(this, listener));
    }
    
    /**
     * 检查位置，各分支均不做处理
     */
    private void validatePosition() {
        if (PositionEnum.LEFT == position || PositionEnum.RIGHT == position) {
            // 不做处理
        } else if (PositionEnum.CENTER == position) {
            // 不做处理
        }
    }
    
    
    /**
     * 启动循环动画
     */
    private ValueAnimator animator;

    public void startArrowAnimation() {
        // Cancelling and removing listeners first keeps a single animator running.
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }

        // The value runs from 0 to 6 dp in pixels; with REVERSE repeats it goes up and back every
        // 1200 ms.
        animator = ValueAnimator.ofInt(0, ScreenUtil.dpToPx(MediaApplication.getAppContext(), 6.0F));  // 0-6dp 范围
        animator.setDuration(600);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ImageTipMarginListener(this));
        animator.start();
    }
    
    /**
     * 定位提示框
     * 逻辑：
     * 1. 获取锚点View和提示图片在屏幕上的位置
     * 2. 测量提示图片和锚点的尺寸
     * 3. 提示图片底部对齐锚点顶部，再加上 marginTop
     * 4. 根据 centered 或 position 计算水平位置
     */
    final void positionTip() {


        // Nothing happens until inflateTip has created the image and an anchor is set.
        if (anchorView == null || tipImage == null) return;

        // 先重置容器位置，避免累积偏移
        tipImage.setX(0);
        // After the reset the image sits at its parent's origin, so containerPos below is that
        // origin on screen.
        tipImage.setY(0);
        // 1. 获取目标View位置信息
        int[] anchorPos = new int[2];
        anchorView.getLocationOnScreen(anchorPos);

        
        // 2. 获取容器和箭头尺寸
        int[] containerPos = new int[2];
        tipImage.getLocationOnScreen(containerPos);

        Tools.measureView(tipImage);

        int targetW = tipImage.getMeasuredWidth();
        int targetH = tipImage.getMeasuredHeight();
        // Zero measured sizes fall back to the laid-out width and height.
        if(targetW == 0){
            targetW = tipImage.getWidth();
            targetH = tipImage.getHeight();
        }
        
        Tools.measureView(anchorView);

       
        int anchorW = anchorView.getMeasuredWidth();
        int anchorH = anchorView.getMeasuredHeight();
        if(anchorW == 0){
            anchorW = anchorView.getWidth();
            anchorH = anchorView.getHeight();
        }

        // The anchor width is the larger of the measured width and right minus left.
        int width = anchorView.getRight() - anchorView.getLeft();
        if(width > anchorW){
            anchorW = width;
        }

        // 边距转换为像素
        int paddingLeftPx = ScreenUtil.dpToPx(MediaApplication.getAppContext(), marginLeft);
        // marginLeft is applied only in centered and CENTER modes; marginTop is always added to Y.
        int paddingTopPx = ScreenUtil.dpToPx(MediaApplication.getAppContext(), marginTop);

        // 缓存值供 setCentered 使用
        tipWidth = targetW;
        // tipWidth and marginLeftPx are cached here for setCentered.
        marginLeftPx = paddingLeftPx;

        // Y轴：容器底部正好与目标View顶部吻合
        int containerY = anchorPos[1] - containerPos[1] - targetH + paddingTopPx;
        // Example: anchor top 900, parent origin 200, height 150 and margin 10 dp at 3 px per dp
        // give 900 − 200 − 150 + 30 = 580.
        tipImage.setY(containerY);


        // Centered mode uses anchorCenterX as given and does not read the anchor's screen x.
        if (centered) {
            // centered 模式：tip 水平居中对准 anchorCenterX
            int tipCenterX = anchorCenterX;
            int containerX = tipCenterX - targetW / 2 + paddingLeftPx;
            tipImage.setX(containerX);
        } else {
            if (PositionEnum.LEFT == position) {
                // left 以 anchorPos[0] 开始 减去 自身 1/2 宽度
                int containerX = anchorPos[0] - targetW / 2 ;
                tipImage.setX(containerX);
                Log.d("mtest", "at left anchorPos[0]: " + anchorPos[0] + "  targetW/2: " + (targetW / 2)+ "  marginLeft: " + paddingLeftPx );
            } else if (PositionEnum.RIGHT == position) {
                // right 以 anchorPos[0] + anchorW 开始 减去 自身 1/2 宽度
                int containerX = anchorPos[0] + anchorW - targetW / 2;
                // Centres the image on the anchor's right edge: anchor x 100, width 200 and image
                // 120 give 240.
                tipImage.setX(containerX);
                Log.d("mtest", "at left anchorPos[0]: " + anchorPos[0] + " anchorW: " + anchorW + "  targetW/2: " + (targetW / 2)+ "  marginLeft: " + paddingLeftPx );
            } else if (PositionEnum.CENTER == position) {
                // center 以 anchorPos[0] + anchorW/2 开始 减去 自身 1/2 宽度，再加上 marginLeft
                int containerX = anchorPos[0] + anchorW / 2 - targetW / 2 + paddingLeftPx;
                // Example: anchor x 100, width 200, image 120 and margin 30 px give 100 + 100 − 60
                // + 30 = 170.
                tipImage.setX(containerX);
                Log.d("mtest", "at left anchorPos[0]: " + anchorPos[0] + "  targetW/2: " + (targetW / 2)+ "  anchorW/2: " + (anchorW / 2) );
            }
        }

        // The image becomes visible only once it has a computed position.
        if (tipImage.getVisibility() != View.VISIBLE) {
            tipImage.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 提示框点击监听器接口
     */
    public interface OnTipClickListener {
        void onTipClick(View tipView);
    }
}
