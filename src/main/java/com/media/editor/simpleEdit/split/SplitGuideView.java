/*
 * A full-screen tutorial overlay for the split-screen drag handle, advanced one step per onClick.
 * The first click swaps guideView1 for guideView2 and starts cutting a clear hole at guideRect out
 * of the dimmed background in onDraw. The second click hides both views and places the snapshot,
 * arrows, text and hand around the real drag handle via showSplitGuide. The third click hides the
 * overlay. setTopPositon must run before the first click, because it creates pointAnimation, which
 * that click cancels. setDragTarget must run before the second click, because showSplitGuide reads
 * dragView.
 */
package com.media.editor.simpleEdit.split;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.R;
import com.media.editor.util.DensityUtil;
import com.media.editor.util.ScreenUtil;

public class SplitGuideView extends RelativeLayout implements View.OnClickListener{

    private View guideView1;
    private View guideView2;
    private View hand1View;
    private View hand2View;
    private View dragView;
    private RelativeLayout guideLayout;
    private ImageView dragSnapImage;
    private ImageView arrowLeftTop;
    private ImageView arrowRightBottom;
    private TextView guideText;
    private ImageView hand1Image;
    /**
     * Stored by setDragTarget. showSplitGuide decides the layout from dragView's rotation instead
     * of reading this flag.
     */
    private boolean isPortrait;

    private Rect guideRect;
    /**
     * Shared across onDraw calls. The CLEAR xfermode is set and removed within one draw so the
     * next dim fill is not affected.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Animation pointAnimation;
    private Animation dragPointAnimation;
    AnimationDrawable hand1Animation;
    AnimationDrawable hand2Animation;
    AnimationDrawable pointAnimationDrawable;
    /**
     * Together with finished, this tracks three states: false/false before the first click, false
     * after it, and true once the handle guide is shown.
     */
    private boolean firstStep = true;
    private boolean finished = false;


    public SplitGuideView(Context context) {
        super(context);
        initView(context);
    }

    public SplitGuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SplitGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        View viewRoot = inflate(context, R.layout.fragment_split_guide, this);
        guideView1 = viewRoot.findViewById(R.id.guide_view1);
        guideView2 = viewRoot.findViewById(R.id.guide_view2);
        hand1View =  viewRoot.findViewById(R.id.iv_hand1);
        hand2View =  viewRoot.findViewById(R.id.iv_hand2);
        guideLayout = viewRoot.findViewById(R.id.split_guide_layout);
        dragSnapImage = viewRoot.findViewById(R.id.guide_split_drag_snap);
        arrowLeftTop  = viewRoot.findViewById(R.id.guide_iv_left_top);
        arrowRightBottom = viewRoot.findViewById(R.id.guide_iv_right_bottom);
        guideText = viewRoot.findViewById(R.id.guide_tv);
        hand1Image = viewRoot.findViewById(R.id.guide_hand1);
        // Dims the guide layer with semi-transparent black. The layer stays hidden until the
        // second click makes it visible.
        guideLayout.setBackgroundColor(0xB3000000);
    }

    public void setDragTarget(boolean portrait, View dragView){
        this.isPortrait = portrait;
        this.dragView = dragView;
    }

    /**
     * guideRect is built only on the first call, so later calls just redraw with the original
     * rect. The rect is inset 62 dp from each screen side and is 48 dp tall.
     */
    public void setTopPositon(int top){
        if (guideRect == null){
            guideRect = new Rect();
            guideRect.top = DensityUtil.dip2px(getContext(), 18f) + top;
            guideRect.top = top;
            guideRect.left = DensityUtil.dip2px(getContext(), 62f);
            guideRect.right = ScreenUtil.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 62f);
            guideRect.bottom  = guideRect.top + DensityUtil.dip2px(getContext(), 48f);
            //加载动画
            pointAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.video_split_guide_point);
            //开启动画
            hand1View.startAnimation(pointAnimation);
        }
        invalidate();
    }


    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing into an offscreen layer lets CLEAR erase to transparent within the layer.
        // Without it, CLEAR would act on whatever is already in the destination, such as the
        // window. restoreToCount then composites the result.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        paint.setColor(Color.parseColor("#B3000000"));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        Rect rect = new Rect(0, 0, getWidth(), getHeight());
        canvas.drawRect(rect, paint);

        // No hole is cut before the first click. After it, the highlight rect shows the content
        // beneath.
        if (!firstStep) {
            if (guideRect != null) {
                // The CLEAR xfermode punches the highlight hole and is then removed from the
                // shared paint before the next onDraw.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                canvas.drawRect(guideRect, paint);
                paint.setXfermode(null);
            }
        }
        canvas.restoreToCount(count);
    }

    @Override
    public void onClick(View v) {
        if (firstStep) {
            guideView1.setVisibility(GONE);
            guideView2.setVisibility(VISIBLE);
            firstStep = false;
            // Assumes setTopPositon already ran. Otherwise pointAnimation is null here.
            pointAnimation.cancel();
            dragPointAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.video_split_guide_point);
            hand2View.startAnimation(dragPointAnimation);
            invalidate();
        } else if (!finished) {
            dragPointAnimation.cancel();
            guideView1.setVisibility(GONE);
            guideView2.setVisibility(GONE);
            showSplitGuide();
            finished = true;
            guideLayout.setVisibility(VISIBLE);
        }
        else {
            guideLayout.setVisibility(GONE);
            setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    private void showSplitGuide(){
        // getX/getY are relative to dragView's parent. The next steps shift them into
        // guideLayout's coordinates.
        float drag_x = dragView.getX();
        float drag_y = dragView.getY();
        CourseLogger.d("dbg02", "SplitGuideView-showSplitGuide-1--drag_x->" + drag_x + "-drag_y->" + drag_y);
        final int[] xy_drag_parent = new int[2];
        ((View)dragView.getParent()).getLocationOnScreen(xy_drag_parent);
        final int[] xy_parent = new int[2];
        guideLayout.getLocationOnScreen(xy_parent);
        // Adds the gap between the two on-screen origins. For example, a getY of 200 with the
        // parent at screen y 300 and guideLayout at screen y 100 gives 400.
        drag_x = drag_x + (float) xy_drag_parent[0] - (float) xy_parent[0];
        drag_y = drag_y + (float) xy_drag_parent[1] - (float) xy_parent[1];
        CourseLogger.d("dbg02", "SplitGuideView-showSplitGuide-2--xy_drag_parent[0]->" + xy_drag_parent[0] + "-xy_drag_parent[1]->" + xy_drag_parent[1] + "-xy_parent[0]->" + xy_parent[0] + "-xy_parent[1]->" + xy_parent[1] + "-drag_x->" + drag_x + "-drag_y->" + drag_y);
        dragSnapImage.setX(drag_x);
        dragSnapImage.setY(drag_y);
        // Measuring before layout gives the arrow and text sizes needed to centre them. The views
        // may not have been laid out yet while still hidden.
        Tools.measureView(arrowLeftTop);
        int arrow_width = arrowLeftTop.getMeasuredWidth();
        int arrow_height = arrowLeftTop.getMeasuredHeight();
        int gap_arrow = Tools.dp2px(getContext(), 6f);
        int gap_arrow_px = Tools.dp2px(getContext(), 1f);
        Tools.measureView(guideText);
        int text_width = guideText.getMeasuredWidth();
        int text_height = guideText.getMeasuredHeight();
        CourseLogger.d("dbg02", "SplitGuideView-showSplitGuide-arrow_width->" + arrow_width + "-text_width->" + text_width);
        hand1Image.setX(drag_x);
        hand1Image.setY(drag_y + Tools.dp2px(getContext(), 6f));
        // Any rotation that is not a multiple of 360 is treated as a vertical drag, with arrows
        // above and below. Otherwise the arrows go left and right.
        if (dragView.getRotation() % 360 != 0f){
            dragSnapImage.setRotation(90);

            arrowLeftTop.setX(drag_x + dragView.getWidth()/2 - arrow_width/2);
            // The arrow is rotated 90°, so its width becomes its on-screen height. That is why
            // arrow_width gives the vertical offsets here.
            arrowLeftTop.setY(drag_y - gap_arrow_px - arrow_width);
            arrowLeftTop.setRotation(90);

            arrowRightBottom.setX(drag_x + dragView.getWidth()/2 - arrow_width/2);
            arrowRightBottom.setY(drag_y + gap_arrow_px + arrow_width);
            arrowRightBottom.setRotation(90);

            float text_x = drag_x - gap_arrow - text_width;
            // If the text would start within 3 px of the left edge, it moves to the right of the
            // handle instead.
            if (text_x < 3)
                text_x = drag_x + dragView.getWidth() + gap_arrow;
            guideText.setX(text_x);
            guideText.setY(drag_y + dragView.getHeight()/2 - text_height/2);
            dragPointAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.video_split_guide_drag_point_portrait);
        }
        else {
            arrowLeftTop.setX(drag_x - gap_arrow_px - arrow_width);
            arrowLeftTop.setY(drag_y + dragView.getHeight()/2 - arrow_height/2);

            arrowRightBottom.setX(drag_x + dragView.getWidth() + gap_arrow_px);
            arrowRightBottom.setY(drag_y + dragView.getHeight()/2 - arrow_height/2);

            guideText.setX(drag_x + dragView.getWidth()/2 - text_width/2);
            // In the unrotated layout, the text sits centred 35 dp below the handle.
            guideText.setY(drag_y + dragView.getHeight() + Tools.dp2px(getContext(), 35f));
            dragPointAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.video_split_guide_drag_point_landscape);
        }
        // The animation resource was chosen by the rotation branch above, so the hand moves along
        // the same axis as the drag.
        hand1Image.startAnimation(dragPointAnimation);
    }
}
