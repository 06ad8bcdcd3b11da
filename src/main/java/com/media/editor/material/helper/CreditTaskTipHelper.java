/*
 * Shows a text tip bubble above an anchor view, with one of three bottom arrows marking left,
 * centre or right. show() binds the views, listener and text, then registers layout and
 * delayed-show helpers on the anchor. positionTip places the container relative to the anchor, and
 * startArrowAnimation drives a repeating 0–6 dp float. The enabled, dismissed and condition flags
 * are package-private, so helper classes in this package can read them.
 */
package com.media.editor.material.helper;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.ScreenUtil;

import common.ThreadUtils2;

/**
 * setContainer and setContent must be called before show(), because every bind step reads the
 * container, and text and position come from setContent.
 */
public class CreditTaskTipHelper {
    
    public enum PositionEnum {
        LEFT, CENTER, RIGHT
    }
    
    /**
     * Package-private so the layout listener and show task created in show() can reach the anchor
     * and the container.
     */
    View anchorView;
    RelativeLayout container;
    
    private String text;
    /**
     * Picks which arrow is visible and which horizontal formula positionTip uses; null matches no
     * branch.
     */
    private PositionEnum position;
    /**
     * Used only by the RIGHT branch of positionTip, where it is subtracted from the left edge.
     */
    private int offsetX;
    /**
     * Added to the computed Y, so a positive value moves the bubble down toward the anchor.
     */
    private int offsetY;
    private OnCloseListener closeListener;
    private ImageView closeButton;
    private TextView titleView;
    private ImageView rightArrow;
    private ImageView leftArrow;
    private ImageView centerArrow;
    private ValueAnimator arrowAnimator;
    
    // 显示条件控制
    VisibilityCondition visibilityCondition;  // 可显示的条件判断器
    boolean enabled = true;  // 是否启用显示（默认启用）
    /**
     * Reset to false on every show(); it stays in a field so other classes can see a manual close.
     */
    boolean dismissed = false;  // 是否已被手动关闭
    
    /**
     * Stores the values only; nothing is drawn until show().
     */
    public void setContent(String text, PositionEnum position, View anchor, int offsetY, int offsetX) {
        this.text = text;
        this.position = position;
        this.anchorView = anchor;
        this.offsetY = offsetY;
        this.offsetX = offsetX;
    }
    
    public void setContainer(RelativeLayout container) {
        // A null argument is ignored, so an earlier container is kept.
        if (container == null) return;
        this.container = container;
    }
    
    // 设置显示状态
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    /**
     * Views are bound before the text because bindText sets arrow visibility on the views found by
     * bindViews.
     */
    public void show(OnCloseListener listener) {
        // 1. 绑定视图
        bindViews();
        
        // 2. 绑定关闭监听器
        bindCloseListener(listener);
        
        // 3. 开始渲染文本
        bindText();
        
        // 4. 监听视图大小设置位置
        dismissed = false;  // 重置关闭状态
        // show() re-enables the tip even after setEnabled(false).
        this.enabled = true;  // 启用显示
        
        // When the anchor is not visible, the layout listener and the delayed show task are not
        // registered.
        if (anchorView.getVisibility() != View.VISIBLE) return;
        if (anchorView != null){
            anchorView.addOnLayoutChangeListener(new CreditTipLayoutChangeListener(this));
            // The show task is passed to ThreadUtils2.runDelayed with 1600 ms.
            ThreadUtils2.runDelayed(new CreditTipShowTask(this), 1600);

        }
    }
    
    /**
     * The container is only set to GONE, so a later show() can reuse it; the finished animator is
     * kept but cancelled.
     */
    public void hide() {
        if (container == null) return;
        container.setVisibility(View.GONE);
        if (arrowAnimator != null) {
            arrowAnimator.removeAllUpdateListeners();
            arrowAnimator.cancel();
        }
    }
    
    /**
     * 绑定视图组件
     */
    private void bindViews() {
        // With a null container, the arrow and title fields keep any earlier values.
        if (container == null) return;
        closeButton = container.findViewById(R.id.ivClose);
        titleView = container.findViewById(R.id.tvTitle);
        this.rightArrow = container.findViewById(R.id.ivTipBottomRight);
        this.leftArrow = container.findViewById(R.id.ivTipBottomLeft);
        this.centerArrow = container.findViewById(R.id.ivTipBottomCenter);
    }
    
    /**
     * 绑定关闭监听器
     */
    private void bindCloseListener(OnCloseListener listener) {
        if (container == null) return;
        closeButton.setOnClickListener(new CreditTipClickListener(this, listener));
    }
    
    
    /**
     * 绑定文本
     */
    private void bindText() {
        // Empty text returns before the arrows are set, so each arrow keeps its earlier
        // visibility.
        if (TextUtils.isEmpty(text)) return;
        if (titleView == null) return;
        
        titleView.setText(text);
        
        if(PositionEnum.LEFT == position){
            this.leftArrow.setVisibility(View.VISIBLE);
            this.rightArrow.setVisibility(View.GONE);
            this.centerArrow.setVisibility(View.GONE);
        }else if(PositionEnum.RIGHT == position){
            this.leftArrow.setVisibility(View.GONE);
            this.rightArrow.setVisibility(View.VISIBLE);
            this.centerArrow.setVisibility(View.GONE);
        }else if(PositionEnum.CENTER == position){
            this.leftArrow.setVisibility(View.GONE);
            this.rightArrow.setVisibility(View.GONE);
            this.centerArrow.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 定位提示框
     * 逻辑：
     * 1. 获取锚点View和容器在屏幕上的位置
     * 2. 测量容器、锚点和箭头的尺寸
     * 3. 容器底部对齐锚点顶部，再加上 offsetY
     * 4. 根据 position 计算容器的水平位置
     */
    final void positionTip() {
        // Placement order is: reset the translation, read screen positions, measure, then set Y
        // and X.
        if (anchorView == null || container == null) return;

        // 先重置容器位置，避免累积偏移
        container.setX(0);
        // With X and Y at 0, the container sits at its parent's origin, so containerPos below is
        // that origin on screen.
        container.setY(0);
        // 1. 获取目标View位置信息
        int[] anchorPos = new int[2];
        anchorView.getLocationOnScreen(anchorPos);

        
        // 2. 获取容器和箭头尺寸
        int[] containerPos = new int[2];
        container.getLocationOnScreen(containerPos);

        Tools.measureView(container);

        int targetW = container.getMeasuredWidth();
        int targetH = container.getMeasuredHeight();
        // Zero measured sizes fall back to the laid-out width and height.
        if(targetW == 0){
            targetW = container.getWidth();
            targetH = container.getHeight();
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

        Tools.measureView(rightArrow);
        
        // Only the right arrow is measured; its half width is used as the tip offset in the RIGHT
        // case.
        int arrowW = rightArrow.getMeasuredWidth();
        if(arrowW == 0) arrowW = rightArrow.getWidth();

        // 3. 计算容器位置
        // 容器位置 = 目标View位置 + 偏移
        
        // Y轴：容器底部正好与目标View顶部吻合
        int containerY = anchorPos[1] - containerPos[1] - targetH + offsetY;
        // The Y is the anchor's screen top turned into parent coordinates, minus the bubble
        // height, plus offsetY. Example: anchor top 800, parent origin 100, height 120, offsetY 10
        // gives 590.
        container.setY(containerY);

        // 4. 计算X轴位置（容器左边界）
        float paddingDp = 16.0F;
        int paddingPx = ScreenUtil.dpToPx(MediaApplication.getAppContext(), paddingDp);

        // 箭头宽度的一半
        int arrowTipOffset = arrowW / 2;

        // The X formulas use the anchor's screen x directly. Example with anchor x 500, anchor
        // width 200 and bubble width 300: LEFT gives 350 and CENTER gives 450.
        if(PositionEnum.LEFT == position){
            // 容器中心对准 anchorPos[0]
            // 容器左边 = anchorPos[0] - targetW/2
            int containerX = anchorPos[0] - targetW/2 ;
            container.setX(containerX);
        }else if(PositionEnum.RIGHT == position){
            // 容器中心对准目标右边界 anchorPos[0] + anchorW
            // 容器左边界 = (anchorPos[0] + anchorW) - targetW/2 + arrowTipOffset - offsetX;
            int containerX = (anchorPos[0] + anchorW) - targetW / 2 + arrowTipOffset - offsetX;
            // Example: anchor x 500, width 200, bubble 300, arrow 24 and offsetX 20 give 700 − 150
            // + 12 − 20 = 542.
            container.setX(containerX);
        }else if(PositionEnum.CENTER == position){
            int containerX = (anchorPos[0] + anchorW/2) - targetW / 2;
            container.setX(containerX);
        }
        
    }
    
    /**
     * 设置显示条件判断器
     */
    public void setVisibilityCondition(VisibilityCondition condition) {
        this.visibilityCondition = condition;
    }
    
    /**
     * 显示条件判断器接口
     */
    public interface VisibilityCondition {
        /**
         * 判断是否可以显示
         * @return true表示可以显示，false表示不可显示
         */
        boolean canShow();
    }
    
    /**
     * 启动箭头上下浮动动画
     */
    public void startArrowAnimation() {
        // The previous animator is cancelled with its listeners removed, so repeated calls never
        // run two animators.
        if (arrowAnimator != null) {
            arrowAnimator.removeAllUpdateListeners();
            arrowAnimator.cancel();
        }

        // The value runs from 0 to 6 dp converted to pixels; MarginAnimationListener receives each
        // frame.
        arrowAnimator = ValueAnimator.ofInt(0, ScreenUtil.dpToPx(MediaApplication.getAppContext(), 6.0F));  // 0-6dp 范围
        arrowAnimator.setDuration(600);
        // With infinite reverse repeats, each 600 ms pass alternates up and down, so one full
        // cycle takes 1200 ms.
        arrowAnimator.setRepeatCount(ValueAnimator.INFINITE);
        arrowAnimator.setRepeatMode(ValueAnimator.REVERSE);
        arrowAnimator.setInterpolator(new LinearInterpolator());
        arrowAnimator.addUpdateListener(new MarginAnimationListener(this));
        arrowAnimator.start();
    }
    
    /**
     * 关闭监听器接口
     */
    public interface OnCloseListener {
        void onClose(View tipView);
    }
}
