/*
 * Guide overlay that inflates a layout and positions its ivSubtitle image beside an anchor view.
 * setAnchorSubtitleView supplies the anchor, and refresh recomputes the image position from screen
 * coordinates and redraws. With no anchor the overlay hides itself. setNeedDim can give the
 * content a fixed background, and the click handler hides the overlay.
 */
package com.media.editor.xunfei;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.media.editor.Course.Tools;
import com.media.editor.R;
import com.media.editor.util.ScreenUtil;

/**
 * 转写字幕引导页
 */
public class XFGuideView extends RelativeLayout implements View.OnClickListener {
    private Paint paint;
    private View contentView;
    private View anchorView;

    public XFGuideView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initView(context);
    }

    public XFGuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initView(context);
    }

    public XFGuideView(Context context, @Nullable AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initView(context);
    }

    private ImageView subtitleImage;

    /**
     * 初始化布局
     */
    private void initView(Context context) {
        // View.inflate with this as the root attaches the layout and returns the root, so
        // contentView is the overlay itself.
        contentView = inflate(context, R.layout.view_xf_voice_transfer_guide, this);
        subtitleImage = contentView.findViewById(R.id.ivSubtitle);
    }

    /**
     * 设置引导锚定的字幕view
     */
    public void setAnchorSubtitleView(View anchorSubtitleView) {
        anchorView = anchorSubtitleView;
    }


    @SuppressLint("DefaultLocale")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    @Override
    public void onClick(View v) {
        setVisibility(GONE);
    }




    // 是否需要变暗
    public void setNeedDim(boolean enable) {
        // Passing false leaves any earlier background unchanged.
        if (enable && contentView != null) {
            contentView.setBackgroundColor(Color.parseColor("#80000000"));
        }
    }


    /**
     * 更新位置
     */
    public void refresh() {
        updatePosition();
        // 刷新界面
        invalidate();
    }

    /**
     * 更新位置
     */
    private void updatePosition() {
        if (anchorView == null) {
            setVisibility(GONE);
            return;
        }


        // Resetting to 0,0 first makes the image's screen location below equal its container's
        // origin, which the y offset then subtracts.
        subtitleImage.setX(0);
        subtitleImage.setY(0);

        int[] anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);

        int[] subtitleImageLocation = new int[2];
        subtitleImage.getLocationOnScreen(subtitleImageLocation);

        subtitleImage.getWidth();
        subtitleImage.getHeight();

        ScreenUtil.dp2px(getContext(), 142.0F);
        ScreenUtil.dp2px(getContext(), 51.0F);

        Tools.measure(anchorView);
        // The width comes from the measurement taken just above, not from the laid-out size.
        int anchorWidth = anchorView.getMeasuredWidth();
        anchorView.getMeasuredHeight();

        // With the anchor at screen (100, 800), measured width 200, density 3 and the image origin
        // at screen y 60: x = 100+200-30 = 270 and y = 800-9-60 = 731.
        int x = anchorLocation[0] + anchorWidth - ScreenUtil.dp2px(getContext(), 10.0F);
        int y = anchorLocation[1] - ScreenUtil.dp2px(getContext(), 3.0F) - subtitleImageLocation[1];


        subtitleImage.setX(x);
        subtitleImage.setY(y);
    }
}
