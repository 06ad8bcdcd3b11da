/*
 * Builds and places a guide bubble over a container view: a plain icon, a text bubble with a
 * pointer-shaped background, or a row of left text, icon and right text, optionally with a looping
 * Lottie animation. Callers first store content and geometry through the set methods, then call
 * show(), which inflates a fresh layout, detaches any earlier bubble, inserts the new one into the
 * container and wires the click listener. The bubble views start INVISIBLE. layoutIcon() and
 * layoutTextOnTarget() later compute X and Y from the target view's screen location plus the
 * offsets, then make the views VISIBLE. Those passes cache the measured width and the pixel X
 * offset, so setAnchorX() can move an already placed bubble; hide() stops the pulse animator and
 * detaches the layout.
 */
package com.media.editor.helper;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.LocaleUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.TextSizeUtils;

import common.ThreadUtils2;
import common.logger.Logger2;

public class ImageTipHelper {
    /**
     * A null tipShape means no text bubble: inflateTip then hides tipTextView with GONE and skips
     * both the text and the text-picture-text setup.
     */
    TipShapeEnum tipShape;
    private String tipText;
    private PositionEnum position;
    /**
     * An iconRes above zero enables the standalone icon; the same resource is also the center
     * image of the text-picture-text row.
     */
    int iconRes;
    View targetView;
    private ViewGroup container;
    /**
     * iconWidth and iconHeight go through dp2px and apply only when both are above zero;
     * positionAboveLottie also uses iconHeight to lift whichever bubble is shown.
     */
    private int iconWidth;
    private int iconHeight;
    //配文案收到图标 开始
    ContentTypeEnum contentType;
    private String leftText;
    private String rightText;
    //配文案收到图标 结束
    private final String TAG = "ImageTipHelper";
    RelativeLayout tipLayout;
    ImageView tipImage;
    TextView tipTextView;
    LottieAnimationView lottieView;
    LinearLayout picTxtLayout;
    private TextView leftTextView;
    private TextView rightTextView;
    private ImageView centerImage;
    private TipClickListener listener;

    boolean visible = true;

    /**
     * Both offsets go through dp2px in each layout pass and are added to the computed X and Y.
     */
    private int offsetX;
    private int offsetY;

    /**
     * When useAbsoluteX is true, anchorX replaces the position-based X in every layout and
     * re-layout path.
     */
    private boolean useAbsoluteX = false;
    private int anchorX;
    boolean centered = false;

    private String lottieFile = "";
    private int lottieWidth;
    private int lottieHeight;
    /**
     * A lottieY of -1 skips positionAboveLottie; any value of 0 or more pins the Lottie view at
     * that Y and lifts the bubble above it.
     */
    private int lottieY = -1;
    /** 为 true 时提示层显示半透明黑色背景 */
    private boolean dimBackground = true;

    //动画 开始
    private ValueAnimator pulseAnimator;
    //动画 结束
    boolean busy = false;
    /**
     * Written by layoutIcon and layoutTextOnTarget; a zero iconMeasuredWidth tells setAnchorX that
     * no layout pass has run yet.
     */
    private int iconMeasuredWidth;
    private int offsetXPx;
    /**
     * Only matters for LEFT_ALIGN text bubbles; when false, the text size adjustment is skipped
     * for the pt and es languages.
     */
    private boolean forceTextMeasure = true;
    /**
     * Sets the z-order: the bubble is inserted right after anchorView when anchorView is a child
     * of the container.
     */
    private View anchorView;

    /**
     * Picks X relative to the target: LEFT and RIGHT center the bubble on the target's left or
     * right edge, CENTER on its middle, and LEFT_ALIGN puts the bubble's left edge at the target's
     * left edge.
     */
    public enum PositionEnum {
        LEFT,
        CENTER,
        RIGHT,
        //左对齐
        LEFT_ALIGN,
    }

    /**
     * 引导语气泡 的 三角尖角,所在位置
     * 引导语气泡始终是以三角尖角 在上、在下、在左、在右
     */
    public enum TipShapeEnum {
        RIGHT_CENTER,//尖角在右边
        LEFT_CENTER,//尖角在左边
        BOTTOM_CENTER,//尖角在下方
        BOTTOM_LEFT,//尖角在左下方
        BOTTOM_RIGHT,//尖角在右下角
        TOP_LEFT,//尖角在左上方
        TOP_RIGHT,//尖角在右上角
        TOP_CENTER//尖角在上中
    }


    /**
     * 引导语气泡 内容类型
     */
    public enum ContentTypeEnum {
        /**
         * TXT_PIC_TXT is the only value that inflateTip and the layout code act on; TEXT and PIC
         * leave picTxtLayout GONE.
         */
        TXT_PIC_TXT,
        TEXT,
        PIC
    }


    /**
     * 设置 纯图片提示框
     * @param iconRes
     * @param container
     * @param position
     * @param targetView
     */
    public void setIconTip(int iconRes, ViewGroup container, PositionEnum position, View targetView, int width, int height) {
        // Each setter overwrites only its own fields, so state from an earlier setTextTip or
        // setPicTxtTip, such as tipShape, survives a later setIconTip, and that content is shown
        // as well.
        this.iconRes = iconRes;
        this.container = container;
        this.position = position;
        this.targetView = targetView;
        this.iconWidth = width;
        this.iconHeight = height;
    }

    /**
     * 设置 纯文字提示框
     * @param tipShape
     * @param tipText
     * @param container
     * @param position
     * @param targetView
     */
    public void setTextTip(TipShapeEnum tipShape, String tipText, ViewGroup container, PositionEnum position, View targetView, int width, int height) {
        // tipText is applied only when tipShape is non-null and the text is non-empty; width and
        // height here size the icon only when iconRes is also set.
        this.tipShape = tipShape;
        this.tipText = tipText;
        this.container = container;
        this.position = position;
        this.targetView = targetView;
        this.iconWidth = width;
        this.iconHeight = height;
    }

    /**
     * 设置带 左右文字 加中间图标 的提示框
     * @param contentType
     * @param tipShape
     * @param leftText
     * @param rightText
     * @param iconRes
     * @param container
     * @param position
     * @param targetView
     */
    public void setPicTxtTip(ContentTypeEnum contentType, TipShapeEnum tipShape, String leftText, String rightText,
                             int iconRes,int width, int height, ViewGroup container, PositionEnum position, View targetView) {
        // The row is built only when contentType is TXT_PIC_TXT and tipShape is non-null; iconRes
        // becomes the center image background.
        this.contentType = contentType;
        this.tipShape = tipShape;
        this.leftText = leftText;
        this.rightText = rightText;
        this.iconRes = iconRes;
        this.container = container;
        this.position = position;
        this.targetView = targetView;
        this.iconWidth = width;
        this.iconHeight = height;
    }

    /**
     * 设置 图标的X,Y 偏差点
     * @param offsetX ：x轴偏差
     * @param offsetY : y轴偏差
     */
    public void setIconOffset(int offsetX, int offsetY) {
        // Conversion happens at layout time, not here, so new offsets take effect on the next
        // layoutIcon or layoutTextOnTarget pass.
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * 设置是否居中显示 true ：居中；false ：不居中
     * @param centered :true ：居中
     */
    public void setLottie(boolean centered,String lottieFile,int width, int height, int y) {
        // The Lottie settings are used only when centered is true, because inflateTip calls
        // setupLottie only then; centered also adds CENTER_HORIZONTAL to the icon, the text bubble
        // and the row.
        this.centered = centered;
        this.lottieFile = lottieFile;
        this.lottieWidth = width;
        this.lottieHeight = height;
        this.lottieY = y;
    }

    /** 设置锚点 View，气泡插入到它之后的层级 */
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /** 设置 X 轴绝对锚点，与 useAbsoluteX 配合使用 */
    public void setAnchorX(boolean useAbsoluteX,int anchorX) {
        this.useAbsoluteX = useAbsoluteX;
        this.anchorX = anchorX;
        // 气泡已创建且尺寸已知时立即重新定位
        if (useAbsoluteX && tipImage != null && iconMeasuredWidth > 0) {
            // Same formula as the layout passes. Example: anchorX 540, measured width 200 and
            // offsetXPx 30 give 540 - 100 + 30 = 470.
            int x = anchorX - iconMeasuredWidth / 2 + offsetXPx;
            // Only the standalone icon (no contentType) and the text-picture-text row move here;
            // tipTextView keeps its X until the next layout pass.
            if (iconRes > 0 && contentType == null) {
                tipImage.setX(x);
            }
            if (contentType != null && contentType == ContentTypeEnum.TXT_PIC_TXT) {
                picTxtLayout.setX(x);
            }
        }
    }

    /**
     * 提示框是否显示，默认显示
     * @param visible
     */
    public void setVisible(boolean visible) {
        // Only stores the flag; show() sets it back to true on every call.
        this.visible = visible;
    }

    /**
     * 显示 提示框
     * @param listener
     */
    public void show(TipClickListener listener) {
        // Inflation comes first so that bindClickListener has the new tipLayout to attach to.
        inflateTip();
        bindClickListener(listener);
        busy = false;
        visible = true;
        // Without a targetView, no layout listener and no delayed task are set up, and nothing in
        // this method positions the views, which stay INVISIBLE.
        if (targetView != null) {
            // Each show() call adds one more LayoutChangeListener holding this helper to
            // targetView; the HideTipTask is posted to run 1600 ms later.
            targetView.addOnLayoutChangeListener(new LayoutChangeListener(this));
            ThreadUtils2.postDelayed(new HideTipTask(this), 1600L);
        }
    }


    /**
     * 隐藏 提示框
     */
    public void hide(){

        // Before the first show, or when no container was ever set, hide does nothing.
        if (container == null) {
            return;
        }

        if (tipLayout == null) {
            return;
        }

        // The pulse animator loses its listeners and is cancelled before the layout is detached,
        // so no update callbacks keep arriving afterward.
        if (pulseAnimator != null) {
            pulseAnimator.removeAllUpdateListeners();
            pulseAnimator.cancel();
        }

        // tipLayout stays in the field after removal, which is why isShowing checks container
        // membership rather than nullness.
        container.removeView(tipLayout);
    }

    public boolean isShowing() {
        if (null == container) {
            return false;
        }

        if (null == tipLayout) {
            return false;
        }
        // indexOfChild returns -1 once hide has detached the layout.
        return container.indexOfChild(tipLayout) != -1;
    }

    private void inflateTip() {
        LayoutInflater inflater = null;

        // Without a container there is nowhere to insert the bubble, so the old views and
        // references are left untouched.
        if (container == null) {
            return;
        }

        // The inflater comes from the application context; if that fails, the error is logged and
        // the method returns before any view field changes.
        try {
            inflater = LayoutInflater.from(MediaApplication.getAppContext());
        }catch (Exception e) {
            e.printStackTrace();
            Logger2.e(TAG,"inflate error: " + e.getMessage());
        }

        if (inflater==null) {
            return;
        }

        // Inflating with a null parent ignores the root's own layout attributes; the params passed
        // to addView below size it instead.
        View view = inflater.inflate(R.layout.view_tip_iv,null);
        // This removes any tipLayout still attached to the container, before tipLayout points at
        // the new inflation, so repeated show() calls do not stack tip views.
        hide();
        tipLayout = view.findViewById(R.id.rl);
        tipImage = view.findViewById(R.id.iv);
        tipTextView = view.findViewById(R.id.tv);

        lottieView = view.findViewById(R.id.lottieV);
        picTxtLayout = view.findViewById(R.id.llHaveIv);
        leftTextView = view.findViewById(R.id.tvLeft);
        rightTextView = view.findViewById(R.id.tvRight);
        centerImage = view.findViewById(R.id.ivCenter);
        // setupLottie runs only after every view is looked up, because through positionAboveLottie
        // it reads tipImage and tipTextView.
        if (centered) {
            setupLottie();
        }

        // Unlike GONE, INVISIBLE keeps the view measured and laid out; the layout passes switch it
        // to VISIBLE only after X and Y are set, so the bubble does not appear before it is
        // positioned.
        if (tipShape != null) {
            tipTextView.setVisibility(View.INVISIBLE);
        } else {
            tipTextView.setVisibility(View.GONE);
        }

        if (iconRes > 0) {
            tipImage.setVisibility(View.INVISIBLE);
        }else{
            tipImage.setVisibility(View.GONE);
        }

        if (contentType != null && contentType == ContentTypeEnum.TXT_PIC_TXT) {
            picTxtLayout.setVisibility(View.INVISIBLE);
        }else{
            picTxtLayout.setVisibility(View.GONE);
        }

        // 确定插入位置：优先放到 anchorView 之后
        int insertIndex = -1;
        // indexOfChild gives -1 when anchorView is not a direct child of the container; the code
        // then appends, so the bubble is drawn after every other child.
        if (anchorView != null) {
            insertIndex = container.indexOfChild(anchorView);
        }
        if (insertIndex != -1) {
            // MATCH_PARENT on both axes lets tipLayout cover the whole container, so its click
            // handler and dim background span the full area.
            container.addView(tipLayout, insertIndex + 1,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            container.addView(tipLayout,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        }

        Log.d("mtest","indexView : " + insertIndex);

        if (iconRes > 0) {
            tipImage.setBackgroundResource(iconRes);
        }

        // The size is applied only when both dimensions are above zero; otherwise the layout
        // file's size stays. The cast assumes tipImage sits directly in a RelativeLayout.
        if (iconWidth > 0 && iconHeight > 0) {
            int iconWidthPx = ScreenUtil.dp2px(MediaApplication.getAppContext(),iconWidth);
            int iconHeightPx = ScreenUtil.dp2px(MediaApplication.getAppContext(),iconHeight);

            if (iconRes > 0 ) {
                RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) tipImage.getLayoutParams();
                para.width = iconWidthPx;
                para.height = iconHeightPx;
                if (centered){
                    para.addRule(RelativeLayout.CENTER_HORIZONTAL);
                }

                tipImage.setLayoutParams(para);
            }
        }

        // With tipShape set but empty tipText, tipTextView stays INVISIBLE with no text and no
        // shaped background.
        if (tipShape != null && !TextUtils.isEmpty(tipText)) {
            tipTextView.setText(tipText);

            applyShapeBackground(tipTextView);

            RelativeLayout.LayoutParams textviewParams = (RelativeLayout.LayoutParams) tipTextView.getLayoutParams();
            if (centered){
                textviewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            tipTextView.setLayoutParams(textviewParams);
        }

        // The row also needs tipShape; with TXT_PIC_TXT but no tipShape, picTxtLayout stays
        // INVISIBLE and empty.
        if (contentType != null && contentType == ContentTypeEnum.TXT_PIC_TXT && tipShape != null) {
            //配文案收到图标 开始
            leftTextView.setText(leftText);
            rightTextView.setText(rightText);
            // With iconRes 0, setBackgroundResource removes the center image's background.
            centerImage.setBackgroundResource(iconRes);

            if (iconWidth > 0 && iconHeight > 0) {
                int iconWidthPx = ScreenUtil.dp2px(MediaApplication.getAppContext(),iconWidth);
                int iconHeightPx = ScreenUtil.dp2px(MediaApplication.getAppContext(),iconHeight);

                // This cast assumes centerImage sits directly in a LinearLayout, unlike tipImage.
                LinearLayout.LayoutParams centerIconParams = ( LinearLayout.LayoutParams) centerImage.getLayoutParams();
                centerIconParams.width = iconWidthPx;
                centerIconParams.height = iconHeightPx;
                centerImage.setLayoutParams(centerIconParams);
            }

            applyShapeBackground(picTxtLayout);

            RelativeLayout.LayoutParams textviewParams = (RelativeLayout.LayoutParams) picTxtLayout.getLayoutParams();
            if (centered){
                textviewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            picTxtLayout.setLayoutParams(textviewParams);
            //配文案收到图标 结束
        }
    }

    /**
     * 设置气泡
     * @param view
     */
    void applyShapeBackground(View view) {
        // Each TipShapeEnum value maps to one pointer drawable; a null tipShape matches no branch
        // and leaves the view's background unchanged.
        if (null == view) {
            return;
        }
        if (TipShapeEnum.BOTTOM_LEFT == tipShape) {
            view.setBackgroundResource(R.drawable.videoedit_guide_leftlower);

        } else if (TipShapeEnum.BOTTOM_CENTER == tipShape) {
            view.setBackgroundResource(R.drawable.videoedit_guide_down);

        } else if (TipShapeEnum.BOTTOM_RIGHT == tipShape) {
            view.setBackgroundResource(R.drawable.videoedit_guide_rightlower);

        } else if (TipShapeEnum.TOP_CENTER == tipShape) {
            view.setBackgroundResource(R.drawable.videoedit_guide_up);

        } else if (TipShapeEnum.TOP_LEFT == tipShape) {
            view.setBackgroundResource(R.drawable.videoedit_guide_leftupper);

        } else if (TipShapeEnum.TOP_RIGHT == tipShape) {
            view.setBackgroundResource(R.drawable.videoedit_guide_rightupper);

        } else if (TipShapeEnum.LEFT_CENTER == tipShape) {
            view.setBackgroundResource(R.drawable.videoedit_guide_left);

        } else if (TipShapeEnum.RIGHT_CENTER == tipShape) {
            view.setBackgroundResource(R.drawable.videoedit_guide_right);

        }
    }

    /**
     * 设置动画 可循环
     */
    private void setupLottie() {

        // The asset folder is set even when no Lottie file is given. An empty lottieFile then
        // stops here, skipping the looping animation, sizing, positioning and the update listener.
        lottieView.setImageAssetsFolder("images/");//设置lottie资源文件夹
        if (TextUtils.isEmpty(lottieFile)){
            return;
        }
        lottieView.setAnimation(lottieFile);
        lottieView.setRepeatCount(ValueAnimator.INFINITE);


        // As with the icon, the size applies only when both dimensions are positive, and in that
        // case the view is also centered horizontally.
        if (lottieWidth > 0 && lottieHeight > 0) {
            int iconWidthPx = ScreenUtil.dp2px(MediaApplication.getAppContext(),lottieWidth);
            int iconHeightPx = ScreenUtil.dp2px(MediaApplication.getAppContext(),lottieHeight);

            RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) lottieView.getLayoutParams();
            para.width = iconWidthPx;
            para.height = iconHeightPx;
            para.addRule(RelativeLayout.CENTER_HORIZONTAL);

            lottieView.setLayoutParams(para);
        }

        //tip放在lottie上方，间隔8dp
        if (lottieY>=0){
            positionAboveLottie();
        }

        if (lottieView != null) {
            lottieView.addAnimatorUpdateListener(new LottieUpdateListener(this));
        }
    }

    /**
     * 设置提示层是否显示半透明背景 true:显示
     * @param dimBackground
     */
    public void setDimBackground(boolean dimBackground) {
        // Only bindClickListener reads this flag, so it must be set before show().
        this.dimBackground = dimBackground;
    }

    public void setForceTextMeasure(boolean forceTextMeasure) {
        this.forceTextMeasure = forceTextMeasure;
    }

    private void bindClickListener(TipClickListener listener) {
        // Without a listener the method returns early, so the dim background is skipped too.
        if(tipLayout == null){
            return;
        }
        if (listener == null) {
            return;
        }
        tipLayout.setOnClickListener(new TipClickHandler(this,listener));
        if (dimBackground) {
            // The color is black with alpha 0x99, which is 153 of 255, or about 60% opaque.
            tipLayout.setBackgroundColor(Color.parseColor("#99000000"));
        }
    }

    /**
     * 气泡 动画
     */
    public void startPulse() {
        // Cancelling any earlier animator first keeps only one pulse running per helper.
        if (pulseAnimator != null) {
            pulseAnimator.removeAllUpdateListeners();
            pulseAnimator.cancel();
        }
        // Animates integers from 0 up to 6 dp in pixels: with a factor of 3 that is 0 to 18, 600
        // ms one way and then back in reverse, repeating until hide() or a later startPulse()
        // cancels it.
        pulseAnimator = ValueAnimator.ofInt(0, ScreenUtil.dp2pxFloat(MediaApplication.getAppContext(),6.0F));
        pulseAnimator.setDuration(600);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.setInterpolator(new LinearInterpolator());
        pulseAnimator.addUpdateListener(new PulseUpdateListener(this));
        pulseAnimator.start();
    }

    public interface TipClickListener {
        void onTipClick(View v);
    }

    void positionAboveLottie(){

        if (null== lottieView || null== tipImage || null== tipTextView) {
            return;
        }

        lottieView.setY(0);
        lottieView.setY(lottieY);
        int iconHeightPx = ScreenUtil.dp2px(MediaApplication.getAppContext(),iconHeight);
        // Puts the bubble's top iconHeight plus an 8 dp gap above the Lottie top. Example with a
        // factor of 3: lottieY 1200 and iconHeight 40 give 120, the gap is 24, so targetY = 1200 -
        // 120 - 24 = 1056. The same iconHeight is used for the icon, the text bubble and the row.
        int targetY = lottieY - iconHeightPx - ScreenUtil.dp2pxFloat(MediaApplication.getAppContext(),8.0F);

        if (iconRes > 0) {
            tipImage.setY(0);
            tipImage.setY(targetY);
        }

        if (tipShape != null && !TextUtils.isEmpty(tipText)) {
            tipTextView.setY(0);
            tipTextView.setY(targetY);
        }

        if (contentType != null && contentType == ContentTypeEnum.TXT_PIC_TXT) {
            picTxtLayout.setY(0);
            picTxtLayout.setY(targetY);
        }

    }

    /**
     * Places the standalone icon so that its bottom meets the target's top edge. It turns screen
     * coordinates into container coordinates by resetting the icon to (0,0) and reading where that
     * point lands on screen.
     */
    final void layoutIcon() {

        if (null == targetView || tipImage == null) {
            return;
        }
        // After this reset, sizeInfo below holds the screen position of the parent's origin.
        tipImage.setX(0);
        tipImage.setY(0);

        int[] info = new int[2];
        targetView.getLocationOnScreen(info);

        int[] sizeInfo = new int[2];
        tipImage.getLocationOnScreen(sizeInfo);

        Tools.measureView(tipImage);

        int measureWidth = tipImage.getMeasuredWidth();
        int measureHeight = tipImage.getMeasuredHeight();
        // When measuring yields a zero width, the current laid-out size is used instead.
        if (measureWidth == 0) {
            measureWidth = tipImage.getWidth();
            measureHeight = tipImage.getHeight();
        }

        Tools.measureView(targetView);
        int targetWidth = targetView.getMeasuredWidth();
        int targetHeight = targetView.getMeasuredHeight();
        if (targetWidth == 0) {
            targetWidth = targetView.getWidth();
            targetHeight = targetView.getHeight();
        }

        // The larger of the measured width and right minus left becomes the target width.
        int width = targetView.getRight() - targetView.getLeft();
        if (width > targetWidth) {
            targetWidth = width;
        }

        int offXPx = ScreenUtil.dp2px(MediaApplication.getAppContext(), offsetX);
        int offYPx = ScreenUtil.dp2px(MediaApplication.getAppContext(),offsetY);

        // Cached so that setAnchorX can move the icon without another layout pass.
        iconMeasuredWidth = measureWidth;
        offsetXPx = offXPx;

        // Example: target top at screen Y 900, reset icon at screen Y 100, icon height 60 and
        // offset 30 px give 900 - 100 - 60 + 30 = 770, so the icon's bottom sits 30 px below the
        // target's top.
        int calculatedY = info[1]-sizeInfo[1]-measureHeight+offYPx;
        tipImage.setY(calculatedY);

        // 优先按绝对锚点 anchorX 居中，否则按 targetView 对齐
        if (useAbsoluteX) {
            int x = anchorX - measureWidth / 2 + offXPx;
            tipImage.setX(x);
        } else if (PositionEnum.LEFT == position) {
            // The target's screen X is used directly. With target X 100, target width 300, icon
            // width 200 and offset 0, LEFT gives 0, RIGHT gives 300, CENTER gives 150 and
            // LEFT_ALIGN gives 100.
            int x = info[0] - measureWidth / 2 + offXPx;
            tipImage.setX(x);
        } else if (PositionEnum.RIGHT == position) {
            int x = info[0] + targetWidth - measureWidth / 2 + offXPx;
            tipImage.setX(x);
        } else if (PositionEnum.CENTER == position) {
            int x = info[0] + targetWidth / 2 - measureWidth / 2 + offXPx;
            tipImage.setX(x);
        } else if (PositionEnum.LEFT_ALIGN == position) {
            int x = info[0] + offXPx;
            tipImage.setX(x);
        }

        // The icon becomes visible only after X and Y are set, which ends the INVISIBLE state set
        // by inflateTip.
        if (tipImage.getVisibility() != View.VISIBLE) {
            tipImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * tv类型的气泡，只需要给x/y坐标
     * @param textView ：tv类型的气泡
     */
    private void layoutTextOnTarget(View textView) {
        // Same placement as layoutIcon but for any bubble view, with clamping for the absolute
        // anchor and a text size adjustment on tipTextView.
        if (null == targetView || null == textView) {
            return;
        }

        textView.setX(0);
        textView.setY(0);

        int[] info = new int[2];
        targetView.getLocationOnScreen(info);

        int[] sizeInfo = new int[2];
        textView.getLocationOnScreen(sizeInfo);

        Tools.measureView(textView);

        int measureWidth = textView.getMeasuredWidth();
        int measureHeight = textView.getMeasuredHeight();
        if (measureWidth == 0) {
            measureWidth = textView.getWidth();
            measureHeight = textView.getHeight();
        }

        Tools.measureView(targetView);
        int targetWidth = targetView.getMeasuredWidth();
        int targetHeight = targetView.getMeasuredHeight();
        if (targetWidth == 0) {
            targetWidth = targetView.getWidth();
            targetHeight = targetView.getHeight();
        }

        int width = targetView.getRight() - targetView.getLeft();
        if (width > targetWidth) {
            targetWidth = width;
        }

        int offXPx = ScreenUtil.dp2px(MediaApplication.getAppContext(), offsetX);
        int offYPx = ScreenUtil.dp2px(MediaApplication.getAppContext(), offsetY);

        iconMeasuredWidth = measureWidth;
        offsetXPx = offXPx;

        // Same Y formula as layoutIcon: the view's bottom meets the target's top, shifted by
        // offsetY.
        int targetY = info[1] - sizeInfo[1] - measureHeight + offYPx;
        textView.setY(targetY);

        if (useAbsoluteX) {
            // The absolute-anchor X is clamped into the screen. Example: screen 1080, width 300
            // and anchorX 1000 give 850; 850 + 300 = 1150 overflows, so X moves to 780. A negative
            // start goes to 0, and a view wider than the screen also ends at 0.
            int maxWidth = ScreenUtil.getScreenWidth(MediaApplication.getAppContext());
            int startX = anchorX - measureWidth / 2 + offXPx;
            if (startX >= 0) {
                if (startX + measureWidth > maxWidth) {
                    startX = maxWidth - measureWidth;
                    if (startX < 0) startX = 0;
                }
            } else {
                startX = 0;
            }
            textView.setX(startX);
            // adjustTextSize always receives tipTextView and tipText, whichever view is being
            // placed, with the limit min(screen width - startX - 2 × left padding, measured
            // width). For example, 1080 - 780 - 40 = 260 against a measured 300 gives 260. The
            // return value is only logged.
            Log.d(TAG, "textviewSize:" + TextSizeUtils.adjustTextSize(tipTextView, tipText, Math.min(ScreenUtil.getScreenWidth(MediaApplication.getAppContext()) - startX - tipTextView.getPaddingLeft() * 2, tipTextView.getMeasuredWidth())));
        } else if (PositionEnum.LEFT == position) {
            // The remaining positions use layoutIcon's X formulas, without clamping.
            int startX = info[0] - measureWidth / 2 + offXPx;
            textView.setX(startX);
            Log.d(TAG, "textviewSize:" + TextSizeUtils.adjustTextSize(tipTextView, tipText, Math.min(ScreenUtil.getScreenWidth(MediaApplication.getAppContext()) - startX - tipTextView.getPaddingLeft() * 2, tipTextView.getMeasuredWidth())));
        } else if (PositionEnum.RIGHT == position) {
            int startX = info[0] + targetWidth - measureWidth / 2 + offXPx;
            textView.setX(startX);
            Log.d(TAG, "textviewSize:" + TextSizeUtils.adjustTextSize(tipTextView, tipText, Math.min(ScreenUtil.getScreenWidth(MediaApplication.getAppContext()) - startX - tipTextView.getPaddingLeft() * 2, tipTextView.getMeasuredWidth())));
        } else if (PositionEnum.CENTER == position) {
            int startX = info[0] + targetWidth / 2 - measureWidth / 2 + offXPx;
            textView.setX(startX);
            Log.d(TAG, "textviewSize:" + TextSizeUtils.adjustTextSize(tipTextView, tipText, Math.min(ScreenUtil.getScreenWidth(MediaApplication.getAppContext()) - startX - tipTextView.getPaddingLeft() * 2, tipTextView.getMeasuredWidth())));
        } else if (PositionEnum.LEFT_ALIGN == position) {
            int startX = info[0] + offXPx;
            textView.setX(startX);
            // With forceTextMeasure false, the adjustment is skipped when the current language
            // equals the language of LocaleUtil.ptLocale or LocaleUtil.esLocale.
            if (forceTextMeasure) {
                Log.d(TAG, "textviewSize:" + TextSizeUtils.adjustTextSize(tipTextView, tipText, Math.min(ScreenUtil.getScreenWidth(MediaApplication.getAppContext()) - startX - tipTextView.getPaddingLeft() * 2, tipTextView.getMeasuredWidth())));
            } else if (!LocaleUtil.getCurrentLanguage().equals(LocaleUtil.ptLocale.getLanguage())
                    && !LocaleUtil.getCurrentLanguage().equals(LocaleUtil.esLocale.getLanguage())
            ) {
                Log.d(TAG, "textviewSize:" + TextSizeUtils.adjustTextSize(tipTextView, tipText, Math.min(ScreenUtil.getScreenWidth(MediaApplication.getAppContext()) - startX - tipTextView.getPaddingLeft() * 2, tipTextView.getMeasuredWidth())));
            }
        }

        if (textView.getVisibility() != View.VISIBLE) {
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only stores the field; show() takes its own listener argument and passes that one to
     * bindClickListener.
     */
    public void setListener(TipClickListener listener) {
        this.listener = listener;
    }
}
