/*
 * Lays a crop editor over a video preview, with a total box marking where the whole media sits in
 * the play area and a split box marking the crop inside it, plus handle views and an outside
 * button container kept on the crop. setSurfaceView captures the play size and the button
 * container; setData then builds both boxes from the MediaData fields, computes mediaRect as the
 * reference placement, and reports through checkScaleState whether the current state matches it.
 * dealSplitTouch moves crop edges, ScaleListener turns pinch span into a size for dealScale, and
 * moveMedia shifts the media box. Those edit paths, and applyInsetRect, end in updatePipData,
 * which writes the boxes back into mediaData as fractions of the play size and pushes them to
 * editor_context. updateSplitLayout keeps the outline view and button container aligned with the
 * crop, and LineView draws the outline's corner and edge bars.
 */
package com.media.editor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.audio.VideoEditFragment;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.MScaleGestureDetector;
import com.qihoo.vue.configs.QhDisplayMode;
import com.qihoo.vue.internal.utils.ConvertDataUtils;

import java.util.HashMap;

/**
 * All edit state lives in fields shared across methods. setSurfaceView has to run before setData,
 * because initViews reads buttonContainer and the play size that setSurfaceView stores.
 */
public class VideoSplitEditFL extends FrameLayout {
    private View splitLineView;
    private FrameLayout.LayoutParams splitLineParams;
    private RelativeLayout rootLayout;
    private ViewGroup buttonContainer;
    private FrameLayout.LayoutParams buttonContainerParams;
    /**
     * Only the preview's width and height are read, once, in setSurfaceView.
     */
    com.media.editor.video.PreSurfaceView preview;
    /**
     * Pixel size of the preview at the moment setSurfaceView ran. Every fraction written into
     * mediaData is relative to playWidth or playHeight.
     */
    int playWidth;
    int playHeight;
    /**
     * Width over height of the play area, compared with mediaAspect to decide whether the media
     * fits by width or by height.
     */
    private float playAspect;
    /**
     * Shown frame size taken from mediaData.frame_width_show and frame_height_show in initViews.
     * Only their ratio, mediaAspect, is used for layout.
     */
    private int mediaWidth;
    private int mediaHeight;
    private float mediaAspect;
    /**
     * Media angle folded into 0..359 by (360 + mAngle) % 360, so -90 becomes 270. Its quarter-turn
     * count rotation / 90 picks the swapped-axis branches and the index shifts in updatePipData
     * and initViews.
     */
    private int rotation;
    /**
     * Single-bit edge flags. Click views carry OR-ed combinations as tags, for example top-left is
     * 2 | 1 = 3, and dealSplitTouch tests each bit separately.
     */
    private final int flagLeft = 1;
    private final int flagTop = 2;
    private final int flagRight = 4;
    private final int flagBottom = 8;
    /**
     * Static, so every constructed instance overwrites it in initDimens and the value from the
     * most recent construction is the one read.
     */
    public static int cornerSize;
    //分割框最小尺寸
    private int minSize;
    private int handleThickness;
    private int smallGap;
    private int hairline;
    /**
     * Inset used by applyInsetRect on each side of the crop, and, halved, the margin the button
     * container extends beyond the crop in updateSplitLayout.
     */
    private int splitPadding;
    /**
     * Scratch rectangles filled by applyInsetRect before they go to updatePipData. They are reused
     * on each call, not allocated fresh.
     */
    private RectF splitRect = new RectF();
    private RectF innerRect = new RectF();
    //手势缩放
    MScaleGestureDetector scaleDetector;
    //分割边界9个控制点
    View pointLt, pointRb;
    private View pointRt, pointLb, pointLc, pointRc, pointTc, pointBc, pointCc;
    //整体边界2个控制点
    View pointTotalLt, pointTotalRb;
    //整体显示容器
    private ConstraintLayout totalShowLayout;
    FrameLayout.LayoutParams totalShowParams;
    //分割显示容器
    private RelativeLayout splitShowLayout;
    FrameLayout.LayoutParams splitShowParams;
    /**
     * The default of 2 is replaced in initDimens by 2dp in pixels. It is how far the outline view
     * sits outside the crop on each side.
     */
    private int lineOffset = 2;
    //4个边界点实际位置存放
    private View[] locationViews = new View[4];
    /**
     * Baseline copy target filled from mediaData in setData. calculateMediaRect reshapes this
     * object, not mediaData, to derive mediaRect.
     */
    private MediaData initialMedia = new MediaData();
    //媒体缩放边界矩形
    private RectF mediaRect = new RectF();
    /**
     * Sum of play width and height, set when a pinch begins. It is the divisor that turns span
     * change into a scale factor in applyScale.
     */
    private int sizeSum;
    /**
     * Multiplies the pinch factor before the 6x cap in applyScale. Nothing in this class assigns
     * it, so it must be set from outside before a pinch, or it stays 0 and the cap never triggers.
     */
    float scaleLimit;
    /**
     * The live media record every edit writes to. It is the same object passed to setData and is
     * pushed to editor_context after each update.
     */
    MediaData mediaData;
    //是否正在手势缩放
    boolean isScaling = false;
    /**
     * Media box at the start of a gesture. applyScale scales from it and moveMedia offsets it.
     * Both it and scaleBoundsRect start empty and are read as-is, so they must hold real
     * rectangles before a pinch or move; an empty rect gives zero sizes and NaN or infinite
     * ratios.
     */
    RectF scaleBaseRect = new RectF();
    //缩放限制范围
    RectF scaleBoundsRect = new RectF();
    /**
     * Inset fractions in l, t, r, b order from the latest updatePipData. They are replaced by new
     * DifferItem objects on every call.
     */
    private DifferItem[] differs = new DifferItem[4];
    /**
     * The same four items rotated by the quarter-turn count so they line up with the media's own
     * edges before being stored.
     */
    private DifferItem[] sortedDiffers = new DifferItem[4];
    /**
     * One crop inset: value is the gap between crop edge and media edge divided by the media box's
     * width or height, and mark is the edge letter used only in logging.
     */
    private class DifferItem{
        String mark = "";
        float value;
        public DifferItem(float value, String mark) {
            this.value = value;
            this.mark = mark;
        }
    }
    /**
     * Converts fixed dp sizes to pixels for the current density. Every constructor calls it, so
     * these fields are set before any other method runs.
     */
    private void initDimens(Context context) {
        cornerSize = Tools.dp2px(context, 24f);
        minSize = Tools.dp2px(context, 30f);
        handleThickness = Tools.dp2px(context, 4f);
        smallGap = Tools.dp2px(context, 2f);
        hairline = Tools.dp2px(context, 1f);
        splitPadding = Tools.dp2px(context, 24f);
        lineOffset = Tools.dp2px(context, 2f);
    }
    /**
     * Each constructor passes straight to FrameLayout and then sizes the dimension fields.
     */
    public VideoSplitEditFL(@NonNull Context context) {
        super(context);
        initDimens(context);
    }
    public VideoSplitEditFL(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDimens(context);
    }
    public VideoSplitEditFL(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimens(context);
    }
    /**
     * Reads preview.getWidth and getHeight at call time, so the preview must already be laid out.
     * A zero height makes playAspect infinite or NaN and breaks every later fit test.
     */
    public void setSurfaceView(com.media.editor.video.PreSurfaceView surfaceView,ViewGroup rootView, RelativeLayout rootLayout) {
        preview = surfaceView;
        playWidth = preview.getWidth();
        playHeight = preview.getHeight();
        playAspect = (float) playWidth / playHeight;
        // The button container lives in rootView, outside this layout. Its params are cast to
        // FrameLayout.LayoutParams, so its parent has to produce that type or the cast throws.
        buttonContainer = rootView.findViewById(R.id.newButtonLayout);
        buttonContainerParams = (LayoutParams) buttonContainer.getLayoutParams();
        this.rootLayout = rootLayout;
        // The message is only built when CourseLogger.DEBUG is set, but log is called either way,
        // with an empty string otherwise.
        String CC = "";
        if (CourseLogger.DEBUG) {
            CC += "190527v-VideoSplitEditFL-setSurfaceView";
            CC += "-width_play>" + playWidth;
            CC += "-height_play>" + playHeight;
            CC += "-per_wh_play>" + playAspect;
        }
        CourseLogger.log("wjw02", CC);
    }
    private VideoEditFragment editFragment;
    /**
     * The fragment is optional. checkScaleState only calls setDimmed when it is non-null.
     */
    public void setVideoEditFragment(VideoEditFragment editFragment) {
        this.editFragment = editFragment;
    }

    /**
     * Returns null until setSurfaceView has run.
     */
    public ViewGroup get_newButtonLayout(){
        return buttonContainer;
    }

    /**
     * Order matters here. initViews sets mediaAspect and the layout params, calculateMediaRect
     * needs mediaAspect to build mediaRect, and checkScaleState compares the two, so reordering
     * feeds stale or zero values into the comparison.
     */
    public void setData(MediaData media) {
        //初始化封装参数
        mediaData = media;
        // initialMedia is the target, and calculateMediaRect later works from it rather than from
        // mediaData.
        mediaData.deepCopyTo(initialMedia, false, false);
        // Recomputed in case playWidth or playHeight changed since setSurfaceView, since both are
        // package-visible fields.
        playAspect = (float) playWidth / playHeight;
        // A new detector and ScaleListener are created on every setData call.
        scaleDetector = new MScaleGestureDetector(getContext(), new ScaleListener());
        //初始化界面参数
        initViews();
        // Fills mediaRect from initialMedia. It must run after initViews because it reads
        // mediaAspect.
        calculateMediaRect();
        // Rebuilds the box rectangles from the params initViews just set (right is left plus
        // width), so checkScaleState compares the starting layout with mediaRect.
        RectF rect_old_total = new RectF();
        rect_old_total.left = totalShowParams.leftMargin;
        rect_old_total.top = totalShowParams.topMargin;
        rect_old_total.right = rect_old_total.left + totalShowParams.width;
        rect_old_total.bottom = rect_old_total.top + totalShowParams.height;
        RectF rect_old_split = new RectF();
        rect_old_split.left = splitShowParams.leftMargin;
        rect_old_split.top = splitShowParams.topMargin;
        rect_old_split.right = rect_old_split.left + splitShowParams.width;
        rect_old_split.bottom = rect_old_split.top + splitShowParams.height;
        checkScaleState(rect_old_total, rect_old_split);
    }

    //初始化界面参数
    protected void initViews() {
        // CC collects one multi-line log message.
        String CC = "";
        // The total box, split box and outline are children of this layout. Their params are cast
        // to FrameLayout.LayoutParams and updated in place by every later edit.
        totalShowLayout = findViewById(R.id.VideoTotalShow);
        totalShowParams = (LayoutParams) totalShowLayout.getLayoutParams();
        splitShowLayout = findViewById(R.id.VideoSplitShow);
        splitShowParams = (LayoutParams) splitShowLayout.getLayoutParams();
        splitLineView = findViewById(R.id.VideoSplitLineShow);
        splitLineParams = (LayoutParams) splitLineView.getLayoutParams();
        pointLt = findViewById(R.id.point_lt);
        pointRt = findViewById(R.id.point_rt);
        pointRb = findViewById(R.id.point_rb);
        pointLb = findViewById(R.id.point_lb);
        pointLc = findViewById(R.id.point_lc);
        pointRc = findViewById(R.id.point_rc);
        pointTc = findViewById(R.id.point_tc);
        pointBc = findViewById(R.id.point_bc);
        pointCc = findViewById(R.id.point_cc);
        pointTotalLt = findViewById(R.id.point_total_lt);
        pointTotalRb = findViewById(R.id.point_total_rb);
        // Touches on this whole layout go to the listener made by createTouchListener.
        setOnTouchListener(createTouchListener());
        // Debug builds tint each button-container child translucent red so touch areas are
        // visible.
        if (Tools.isDebug()) {
            for(int i = 0;i<buttonContainer.getChildCount();i++){
                buttonContainer.getChildAt(i).setBackgroundColor(0x34FF0000);
            }
        }
        // Copies the crop fields into a fixed 18-slot order: six insets and centre values, then
        // eight corner coordinates, then the crop size and media-box size fractions.
        float[] transform_params_clip = new float[18];
        transform_params_clip[0] = mediaData.transform_clip_left;
        transform_params_clip[1] = mediaData.transform_clip_top;
        transform_params_clip[2] = mediaData.transform_clip_right;
        transform_params_clip[3] = mediaData.transform_clip_bottom;
        transform_params_clip[4] = mediaData.transform_clip_center_x;
        transform_params_clip[5] = mediaData.transform_clip_center_y;
        transform_params_clip[6] = mediaData.clipPointLeftTop_x;
        transform_params_clip[7] = mediaData.clipPointLeftTop_y;
        transform_params_clip[8] = mediaData.clipPointRightTop_x;
        transform_params_clip[9] = mediaData.clipPointRightTop_y;
        transform_params_clip[10] = mediaData.clipPointLeftBottom_x;
        transform_params_clip[11] = mediaData.clipPointLeftBottom_y;
        transform_params_clip[12] = mediaData.clipPointRightBottom_x;
        transform_params_clip[13] = mediaData.clipPointRightBottom_y;
        transform_params_clip[14] = mediaData.clipWidth;
        transform_params_clip[15] = mediaData.clipHeight;
        transform_params_clip[16] = mediaData.transform_clip_width_origin;
        transform_params_clip[17] = mediaData.transform_clip_height_origin;
        // Starts true, so it stays true if the loop below does not run.
        boolean defaul = true;
        //从第6项起判断是否全部为默认值
        for (int i = 6; i < transform_params_clip.length && i < ConvertDataUtils.transform_params.length; i++) {
            // Exact float equality against the default constant. The loop starts at slot 6, so
            // insets and centre are ignored, it stops at the first mismatch, and it ends at the
            // shorter of this array and ConvertDataUtils.transform_params.
            if (transform_params_clip[i] == ConvertDataUtils.transform_params_clip_defaul) {
                defaul = true;
            } else {
                defaul = false;
                break;
            }
        }
        mediaData.getDirect();
        mediaWidth = mediaData.frame_width_show;
        mediaHeight = mediaData.frame_height_show;
        // For example 1920 by 1080 gives about 1.78. A zero height gives an infinite or NaN ratio.
        mediaAspect = (float) mediaWidth / mediaHeight;
        CC += "190527v-VideoSplitEditFL-initViewData";
        CC += "\n-width_play->" + playWidth;
        CC += "\n-height_play->" + playHeight;
        CC += "\n-per_wh_play->" + playAspect;
        CC += "\n-per_wh_media->" + mediaAspect;
        CC += "\n-defaul->" + defaul;
        CC += "\n-mMediaData->" + mediaData;
        CC += "\n-mMediaData.video_width->" + mediaData.video_width;
        CC += "\n-mMediaData.video_height->" + mediaData.video_height;
        CC += "\n-mMediaData.frame_width->" + mediaData.frame_width;
        CC += "\n-mMediaData.scale_w->" + mediaData.scale_w;
        CC += "\n-mMediaData.centreX_Per->" + mediaData.centreX_Per;
        CC += "\n-mMediaData.centreY_Per->" + mediaData.centreY_Per;
        CC += "\n-mMediaData.mAngle->" + mediaData.mAngle;
        CC += "\n-mMediaData.getDirect()->" + mediaData.getDirect();
        CourseLogger.log("wjw02", CC);
        //初始化分割数据
        rotation = (int) ((360 + mediaData.mAngle) % 360);
        // True when the quarter-turn count is even: 0 or 180 keep the axes, while 90 and 270 swap
        // them.
        boolean proportion_angle = rotation / 90 % 2 == 0;
        // Fit by width when the media is relatively wider than the play area, otherwise by height,
        // then scale by scale_w. Play 1000x500 (aspect 2) with media 800x800 (aspect 1) and
        // scale_w 1 gives height 500, width 500, and with centre 0.5, 0.5 a leftMargin of 250 and
        // topMargin 0.
        if (proportion_angle) {//0度和180度
            if (mediaAspect > playAspect) {
                //媒体宽高大于播放窗口宽高，媒体需要宽度贴紧播放窗口
                totalShowParams.width = (int) (playWidth * mediaData.scale_w);
                totalShowParams.height = (int) (totalShowParams.width / mediaAspect);
            } else {
                totalShowParams.height = (int) (playHeight * mediaData.scale_w);
                totalShowParams.width = (int) (totalShowParams.height * mediaAspect);
            }
            //进行位置平移以后的显示
            totalShowParams.leftMargin = (int) (mediaData.centreX_Per * playWidth - totalShowParams.width / 2);
            totalShowParams.topMargin = (int) (mediaData.centreY_Per * playHeight - totalShowParams.height / 2);
        } else {//90度和270度
            // Size is computed as if unrotated, then width and height are swapped so the box
            // matches the on-screen footprint of a 90- or 270-degree turn. The centre is taken
            // before the swap and the margins after it.
            if (mediaAspect > playAspect) {
                //媒体宽高大于播放窗口宽高，媒体需要宽度贴紧播放窗口
                totalShowParams.width = (int) (playWidth * mediaData.scale_w);
                totalShowParams.height = (int) (totalShowParams.width / mediaAspect);
            } else {
                totalShowParams.height = (int) (playHeight * mediaData.scale_w);
                totalShowParams.width = (int) (totalShowParams.height * mediaAspect);
            }
            //进行位置平移以后的显示
            float per_left_temp = mediaData.centreX_Per * playWidth;
            float per_top_temp = mediaData.centreY_Per * playHeight;
            int width_temp = totalShowParams.width;
            // After the swap the centre stays at centreX_Per and centreY_Per of the play size,
            // while the box turns from wide to tall or the reverse.
            totalShowParams.width = totalShowParams.height;
            totalShowParams.height = width_temp;
            totalShowParams.leftMargin = (int) (per_left_temp - totalShowParams.width / 2);
            totalShowParams.topMargin = (int) (per_top_temp - totalShowParams.height / 2);
        }
        //分割求解操作
        if (defaul) {//同整体相同
            // With all stored crop points at their default, the crop starts equal to the whole
            // media box.
            splitShowParams.leftMargin = totalShowParams.leftMargin;
            splitShowParams.topMargin = totalShowParams.topMargin;
            splitShowParams.width = totalShowParams.width;
            splitShowParams.height = totalShowParams.height;
        } else {
            // Stored crop centre and size are fractions of the play size. When rotated, clipWidth
            // and clipHeight are swapped so they describe the on-screen box, mirroring the swap in
            // updatePipData.
            float clip_center_x = mediaData.transform_clip_center_x * playWidth;
            float clip_center_y = mediaData.transform_clip_center_y * playHeight;
            float clip_width = mediaData.clipWidth * playWidth;
            float clip_height = mediaData.clipHeight * playHeight;
            if (proportion_angle) {//0度和180度
                splitShowParams.leftMargin = (int) (clip_center_x - clip_width / 2);
                splitShowParams.topMargin = (int) (clip_center_y - clip_height / 2);
                splitShowParams.width = (int) clip_width;
                splitShowParams.height = (int) clip_height;
            } else {//90度和270度
                splitShowParams.leftMargin = (int) (clip_center_x - clip_height / 2);
                splitShowParams.topMargin = (int) (clip_center_y - clip_width / 2);
                splitShowParams.width = (int) clip_height;
                splitShowParams.height = (int) clip_width;
            }
        }
        // Keeps the crop's top-left inside the play area and its size no larger than it. The right
        // and bottom edges are not checked against the play size here.
        if (splitShowParams.leftMargin < 0) {
            splitShowParams.leftMargin = 0;
        }
        if (splitShowParams.topMargin < 0) {
            splitShowParams.topMargin = 0;
        }
        if (splitShowParams.width > playWidth) {
            splitShowParams.width = playWidth;
        }
        if (splitShowParams.height > playHeight) {
            splitShowParams.height = playHeight;
        }
        // Moves the outline and button container onto the new crop box before the handles are
        // tagged.
        updateSplitLayout();
        CC = "";
        if (CourseLogger.DEBUG) {
            CC = "190527v-VideoSplitEditFL-initViewData";
            CC += "\n-params_TotalShow.leftMargin->" + totalShowParams.leftMargin;
            CC += "\n-params_TotalShow.topMargin->" + totalShowParams.topMargin;
            CC += "\n-params_TotalShow.width->" + totalShowParams.width;
            CC += "\n-params_TotalShow.height->" + totalShowParams.height;
        }
        CourseLogger.log("wjw02", CC);
        //控制点方向标记设置
        findViewById(R.id.click_lt).setTag(flagTop | flagLeft);
        // Tags give each handle the edge flags dealSplitTouch moves. The inner handles and the
        // _new buttons in the outside container get the same eight combinations.
        findViewById(R.id.click_rt).setTag(flagTop | flagRight);
        findViewById(R.id.click_rb).setTag(flagRight | flagBottom);
        findViewById(R.id.click_lb).setTag(flagLeft | flagBottom);
        findViewById(R.id.click_lc).setTag(flagLeft);
        findViewById(R.id.click_tc).setTag(flagTop);
        findViewById(R.id.click_rc).setTag(flagRight);
        findViewById(R.id.click_bc).setTag(flagBottom);
        buttonContainer.findViewById(R.id.click_lt_new).setTag(flagTop | flagLeft);
        buttonContainer.findViewById(R.id.click_rt_new).setTag(flagTop | flagRight);
        buttonContainer.findViewById(R.id.click_rb_new).setTag(flagRight | flagBottom);
        buttonContainer.findViewById(R.id.click_lb_new).setTag(flagLeft | flagBottom);
        buttonContainer.findViewById(R.id.click_lc_new).setTag(flagLeft);
        buttonContainer.findViewById(R.id.click_tc_new).setTag(flagTop);
        buttonContainer.findViewById(R.id.click_rc_new).setTag(flagRight);
        buttonContainer.findViewById(R.id.click_bc_new).setTag(flagBottom);
        //背景设置
        Tools.initContext(getContext());
        // Hides the total box's children fully (alpha 0) and clears their backgrounds. The second
        // loop clears the same backgrounds again.
        for (int i = 0; i < totalShowLayout.getChildCount(); i++) {
            totalShowLayout.getChildAt(i).setBackground(null);
            totalShowLayout.getChildAt(i).setAlpha(0f);
        }
        splitShowLayout.setBackground(null);
        for (int i = 0; i < totalShowLayout.getChildCount(); i++) {
            totalShowLayout.getChildAt(i).setBackground(null);
        }
        //点实际位置修改切换
        int index = rotation / 90;
        // The array is sized by child count but filled for eight slots, so splitShowLayout needs
        // at least eight children or getChildAt returns null.
        Object[] tags = new Object[splitShowLayout.getChildCount()];
        // Reads the first eight children's tags before any are rewritten, so later writes cannot
        // feed back into the reads.
        for (int i = 0; i < 8; i++) {
            tags[i] = splitShowLayout.getChildAt(i).getTag();
        }
        int start = 0, temp;
        for (int i = 0; i < 8; i++) {
            if (i == 4) {
                start = 4;
            }
            // The (i + 0) % 4 + start term, with start switching to 4 at i == 4, works out to i
            // for every i from 0 to 7.
            temp = (i + 0) % 4 + start;
            View child = splitShowLayout.getChildAt(i);
            child.setTag(tags[temp]);
            child.setOnTouchListener(createSplitTouchListener());
        }
        // buttonContainer also needs at least eight children. Their tags are read into buttonTags,
        // while the loop below assigns from tags.
        Object[] buttonTags = new Object[buttonContainer.getChildCount()];
        for (int i = 0; i < 8; i++) {
            buttonTags[i] = buttonContainer.getChildAt(i).getTag();
        }
        start = 0;
        for (int i = 0; i < 8; i++) {
            if (i == 4) {
                start = 4;
            }
            temp = (i + 0) % 4 + start;
            View child = buttonContainer.getChildAt(i);
            // Each of the eight children gets a new listener from createSplitTouchListener. No
            // listener instance is shared.
            child.setTag(tags[temp]);
            child.setOnTouchListener(createSplitTouchListener());
        }
        index = rotation / 90;
        // Children 8 to 11 of splitShowLayout are the four corner markers. Each stored corner
        // takes child (corner + index) % 4 + 8, so at rotation 90 (index 1) corner 0 maps to child
        // 9 and corner 3 maps to child 8. updatePipData reads their screen positions in this
        // order.
        for (int i = 8; i < 12; i++) {
            int corner = i - 8;
            int o = (corner + index) % 4 + 0;
            locationViews[corner] = splitShowLayout.getChildAt(o + 8);
            CC = "";
            if (CourseLogger.DEBUG) {
                CC = "190527v-VideoSplitEditFL-initViewData";
                CC += "-locationView[" + corner + "]->" + (o + 8);
            }
            CourseLogger.log("wjw02", CC);
        }
    }

    /**
     * Returns a new HorizontalPageListener bound to this view on each call.
     */
    private View.OnTouchListener createSplitTouchListener() {
        return new HorizontalPageListener(this);
    }

    /**
     * Moves the crop edges named by the edge flags by x and y, which are pixel deltas. rect_total
     * is changed in place. When a crop edge passes the matching media edge, the media box either
     * slides (if there is room on the opposite side) or grows with its aspect kept, and the crop
     * edge lands on the media's moved edge. Afterwards, each dragged crop edge is held inside the
     * play area and at least minSize from both the media's opposite edge and the crop's opposite
     * edge.
     */
    final void dealSplitTouch(RectF rect_total, RectF rect_split, int edge, float x, float y) {
        // Works on copies of the crop edges, and rect_split itself is not changed. The room checks
        // below read the untouched rect_split, so a second edge moved in the same call still sees
        // the original opposite edge.
        float left_show = rect_split.left;
        float top_show = rect_split.top;
        float right_show = rect_split.right;
        float bottom_show = rect_split.bottom;
        String CC = "190527v-VideoSplitEditFL-dealSplitTouch-a";
        CC += "\n-left_show->" + left_show;
        CC += "-top_show->" + top_show;
        CC += "-right_show->" + right_show;
        CC += "-bottom_show->" + bottom_show;
        CC += "-x_differ->" + x;
        CC += "-y_differ->" + y;
        CC += "\n-left_total->" + rect_total.left;
        CC += "-top_total->" + rect_total.top;
        CC += "-right_total->" + rect_total.right;
        CC += "-bottom_total->" + rect_total.bottom;
        CourseLogger.log("wjw02", CC);
        // Edge bits are handled in order left, top, right, bottom. Right and bottom clamp against
        // the left_show and top_show already updated in the same call.
        if ((edge & flagLeft) != 0) {//左缩放
            CourseLogger.log("wjw02", "190527v-VideoSplitEditFL-dealSplitTouch-split_left");
            left_show += x;
            // Clamps to the play area before comparing with the media box.
            if (left_show < 0) {
                left_show = 0;
            }
            //外部rect按扩大的大小差值，扩大
            if (left_show < rect_total.left) {
                // Example: media 100..600, crop 120..500, x = -50 gives left_show 70. The gap is
                // 30 and room on the right is 600 - 500 = 100, so the media box slides left 30 to
                // 70..570 and the crop edge lands at 70.
                float differ = rect_total.left - left_show;
                // Room is how far the media's right edge extends past the crop's right edge, which
                // is how far the media can slide left and still cover the crop.
                float max = rect_total.right - rect_split.right;
                if (max > 0) {//处于可拖动状态
                    differ = differ > max ? max : differ;//最大的拉动距离
                    left_show = rect_total.left - differ;
                    rect_total.offset(-differ, 0);
                } else {
                    CourseLogger.log("wjw02", "190527v-VideoSplitEditFL-dealSplitTouch-split_left-21");
                    // No room, because the crop's right edge already meets the media's right edge,
                    // so the media grows leftward instead. With width 500 and gap 30, p = 530 /
                    // 500 = 1.06, so a 400 height becomes 424, split 12 above and 12 below,
                    // keeping the aspect.
                    float width_old = rect_total.width();
                    rect_total.left -= differ;
                    float width_new = rect_total.width();
                    float p = width_new / width_old;
                    float height_old = rect_total.height();
                    float height_new = p * height_old;
                    float differ_height = height_new - height_old;
                    differ_height /= 2;
                    rect_total.top -= differ_height;
                    rect_total.bottom += differ_height;
                    left_show = rect_total.left;
                }
            }
            // The limits after the slide or growth: inside the play area, at least minSize from
            // the media's right edge, and at least minSize from the crop's right edge. The last
            // check wins if they conflict.
            if (left_show < 0) {
                left_show = 0;
            }
            if (left_show > rect_total.right - minSize) {
                left_show = rect_total.right - minSize;
            }
            if (left_show > right_show - minSize) {
                left_show = right_show - minSize;
            }
        }
        // Same scheme vertically: a slide up limited by how far the media extends below the crop,
        // otherwise growth with the width spread evenly to both sides.
        if ((edge & flagTop) != 0) {//上缩放
            CourseLogger.log("wjw02", "190527v-VideoSplitEditFL-dealSplitTouch-split_top");
            top_show += y;
            if (top_show < 0) {
                top_show = 0;
            }
            //外部rect按扩大的大小差值，扩大
            if (top_show < rect_total.top) {
                float differ = rect_total.top - top_show;
                float max = rect_total.bottom - rect_split.bottom;
                if (max > 0) {//处于可拖动状态
                    differ = differ > max ? max : differ;//最大的拉动距离
                    top_show = rect_total.top - differ;
                    // The extra clamp to 0 here lets the crop stop at the play top while the media
                    // box still moves the full gap.
                    if (top_show < 0) {
                        top_show = 0;
                    }
                    rect_total.offset(0, -differ);
                } else {
                    CourseLogger.log("wjw02", "190527v-VideoSplitEditFL-dealSplitTouch-split_top-21");
                    float height_old = rect_total.height();
                    rect_total.top -= differ;
                    float height_new = rect_total.height();
                    float p = height_new / height_old;
                    float width_old = rect_total.width();
                    float width_new = p * width_old;
                    float differ_width = width_new - width_old;
                    differ_width /= 2;
                    rect_total.left -= differ_width;
                    rect_total.right += differ_width;
                    top_show = rect_total.top;
                }
            }
            if (top_show < 0) {
                top_show = 0;
            }
            if (top_show > rect_total.bottom - minSize) {
                top_show = rect_total.bottom - minSize;
            }
            if (top_show > bottom_show - minSize) {
                top_show = bottom_show - minSize;
            }
        }
        // Mirror of the left case: room is how far the media extends left of the crop, and a slide
        // moves the media right.
        if ((edge & flagRight) != 0) {//右缩放
            CourseLogger.log("wjw02", "190527v-VideoSplitEditFL-dealSplitTouch-split_right");
            right_show += x;
            if (right_show > playWidth) {
                right_show = playWidth;
            }
            //外部rect按扩大的大小差值，扩大
            if (right_show > rect_total.right) {
                float differ = right_show - rect_total.right;
                float max = rect_split.left - rect_total.left;
                CourseLogger.log("wjw02", "190527v-VideoSplitEditFL-dealSplitTouch-split_right-differ->" + differ + "-max->" + max);
                if (max > 0) {//处于可拖动状态
                    differ = differ > max ? max : differ;//最大的拉动距离
                    right_show = rect_total.right + differ;
                    rect_total.offset(differ, 0);
                } else {
                    CourseLogger.log("wjw02", "190527v-VideoSplitEditFL-dealSplitTouch-split_right-21");
                    float width_old = rect_total.width();
                    rect_total.right += differ;
                    float width_new = rect_total.width();
                    float p = width_new / width_old;
                    float height_old = rect_total.height();
                    float height_new = p * height_old;
                    float differ_height = height_new - height_old;
                    differ_height /= 2;
                    rect_total.top -= differ_height;
                    rect_total.bottom += differ_height;
                    right_show = rect_total.right;
                }
            }
            if (right_show > playWidth) {
                right_show = playWidth;
            }
            if (right_show < rect_total.left + minSize) {
                right_show = rect_total.left + minSize;
            }
            // Uses the left_show from this call, so a corner drag that moved both sides keeps at
            // least minSize between them.
            if (right_show < left_show + minSize) {
                right_show = left_show + minSize;
            }
        }
        if ((edge & flagBottom) != 0) {//下缩放
            CourseLogger.log("wjw02", "190527v-VideoSplitEditFL-dealSplitTouch-split_bottom");
            bottom_show += y;
            if (bottom_show > playHeight) {
                bottom_show = playHeight;
            }
            //外部rect按扩大的大小差值，扩大
            if (bottom_show >= rect_total.bottom) {
                // Uses >= where the other edges use a strict comparison. At equality the gap is 0,
                // so the slide is by 0 and the growth ratio is 1, with no change either way.
                float differ = bottom_show - rect_total.bottom;
                float max = rect_split.top - rect_total.top;
                CourseLogger.log("wjw02", "190527v-VideoSplitEditFL-dealSplitTouch-split_bottom-differ->" + differ + "-max->" + max);
                if (max > 0) {//处于可拖动状态
                    differ = differ > max ? max : differ;//最大的拉动距离
                    bottom_show = rect_total.bottom + differ;
                    rect_total.offset(0, differ);
                } else {
                    CourseLogger.log("wjw02", "190527v-VideoSplitEditFL-dealSplitTouch-split_right-21");
                    float height_old = rect_total.height();
                    rect_total.bottom += differ;
                    float height_new = rect_total.height();
                    float p = height_new / height_old;
                    float width_old = rect_total.width();
                    float width_new = p * width_old;
                    float differ_width = width_new - width_old;
                    differ_width /= 2;
                    rect_total.left -= differ_width;
                    rect_total.right += differ_width;
                    bottom_show = rect_total.bottom;
                }
            }
            if (bottom_show > playHeight) {
                bottom_show = playHeight;
            }
            // Bottom must stay minSize below the media's top and below the new top_show, with the
            // second check applied last.
            if (bottom_show < rect_total.top + minSize) {
                bottom_show = rect_total.top + minSize;
            }
            if (bottom_show < top_show + minSize) {
                bottom_show = top_show + minSize;
            }
        }
        CC = "190527v-VideoSplitEditFL-dealSplitTouch-b";
        CC += "\n-left_show->" + left_show;
        CC += "-top_show->" + top_show;
        CC += "-right_showht->" + right_show;
        CC += "-bottom_show->" + bottom_show;
        CC += "\n-width_play->" + playWidth;
        CC += "-height_media->" + mediaHeight;
        CourseLogger.log("wjw02", CC);
        // Each float edge is truncated to int for layout. The unrounded rect_temp is what gets
        // stored in MediaData.
        splitShowParams.leftMargin = (int) left_show;
        splitShowParams.topMargin = (int) top_show;
        // Width is the difference of the truncated edges rather than a truncated float width, so
        // the right margin stays at (int) right_show. Edges 10.7 and 50.2 give left 10 and width
        // 40.
        splitShowParams.width = (int) right_show - (int) left_show;
        splitShowParams.height = (int) bottom_show - (int) top_show;
        updateSplitLayout();
        RectF rect_temp;
        rect_temp = new RectF();
        rect_temp.left = left_show;
        rect_temp.top = top_show;
        rect_temp.right = right_show;
        rect_temp.bottom = bottom_show;
        // rect_total has been changed in place above and is now the media box passed on.
        updatePipData(rect_total, rect_temp);
    }

    /**
     * 转换缩放模式
     * Fit->Clip->Fit
     */
    public void toggleScaleMode() {
        // Any mode other than Clip switches to Clip; Clip switches back to Fit. editor_context
        // reshapes mediaData for the new mode.
        if (mediaData.scale_type != QhDisplayMode.Clip) {
            //转换成Clip模式
            mediaData.scale_type = QhDisplayMode.Clip;
            editor_context.getInstance().clipMediaToFrame(mediaData);

            // The statistics event is sent only when MediaApplication.isOverSea is false, with
            // type "0" for switching to Clip and "1" for switching to Fit.
            if(!MediaApplication.isOverSea()) {
                HashMap<String,String> map = new HashMap<>();
                map.put("type","0");
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_video_edit_clip_scalingmode", map);
            }
        } else {
            mediaData.scale_type = QhDisplayMode.Fit;
            editor_context.getInstance().fitMediaToFrame(mediaData);
            if(!MediaApplication.isOverSea()) {
                HashMap<String,String> map = new HashMap<>();
                map.put("type","1");
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_video_edit_clip_scalingmode", map);
            }
        }
    }

    //计算初始媒体在播放窗口中的显示区域
    private void calculateMediaRect() {
        // Any exception is printed and swallowed, leaving mediaRect at its previous value, which
        // is empty on first use.
        try {
            // Reshapes initialMedia, not mediaData, to the default for its own mode with the extra
            // true flag. mediaRect is therefore where the media would sit in that default state.
            if (initialMedia.scale_type == QhDisplayMode.Clip) {//剪切
                editor_context.getInstance().clipMediaToFrame(initialMedia, true);
            } else {//适合
                editor_context.getInstance().fitMediaToFrame(initialMedia, true);
            }
            //初始化数据
            MediaData media = initialMedia;
            // The same quarter-turn test as in initViews, here applied to initialMedia's angle.
            boolean direction = (int) ((360 + initialMedia.mAngle) % 360) / 90 % 2 == 0;
            // A throwaway params object used only as integer scratch. The geometry repeats
            // initViews, so mediaRect is truncated the same way as the live boxes.
            FrameLayout.LayoutParams layoutParams = new LayoutParams(0, 0);
            if (direction) {//0度和180度
                if (mediaAspect > playAspect) {//媒体宽高大于播放窗口宽高，媒体需要宽度贴紧播放窗口
                    layoutParams.width = (int) (playWidth * media.scale_w);
                    layoutParams.height = (int) (layoutParams.width / mediaAspect);
                } else {
                    layoutParams.height = (int) (playHeight * media.scale_w);
                    layoutParams.width = (int) (layoutParams.height * mediaAspect);
                }
                //进行位置平移以后的显示
                float per_left_temp = media.centreX_Per * playWidth - layoutParams.width / 2;
                float per_top_temp = media.centreY_Per * playHeight - layoutParams.height / 2;
                layoutParams.leftMargin = (int) per_left_temp;
                layoutParams.topMargin = (int) per_top_temp;
            } else {//90度和270度
                if (mediaAspect > playAspect) {
                    layoutParams.width = (int) (playWidth * media.scale_w);
                    layoutParams.height = (int) (layoutParams.width / mediaAspect);
                } else {
                    layoutParams.height = (int) (playHeight * media.scale_w);
                    layoutParams.width = (int) (layoutParams.height * mediaAspect);
                }
                //进行位置平移以后的显示
                float per_left_temp = media.centreX_Per * playWidth;
                float per_top_temp = media.centreY_Per * playHeight;
                int width_temp = layoutParams.width;
                layoutParams.width = layoutParams.height;
                layoutParams.height = width_temp;
                float left_temp = per_left_temp - layoutParams.width / 2;
                float top_temp = per_top_temp - layoutParams.height / 2;
                layoutParams.leftMargin = (int) left_temp;
                layoutParams.topMargin = (int) top_temp;
            }
            // Stored as left, top, right and bottom, so it compares directly with the rectangles
            // checkScaleState receives.
            mediaRect.left = layoutParams.leftMargin;
            mediaRect.top = layoutParams.topMargin;
            mediaRect.right = mediaRect.left + layoutParams.width;
            mediaRect.bottom = mediaRect.top + layoutParams.height;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断当前区域是否与初始位置一致，并把结果交给编辑页
     * @param rect_old_total
     * @param rect_old_split
     */
    public void checkScaleState( RectF rect_old_total, RectF rect_old_split) {
        // Any exception is printed, and setDimmed is then not called.
        try {
            boolean savePosition = false;
            // Clip mode matches when the crop covers the whole play area, from (0,0) to
            // (playWidth, playHeight), within 2 px on every edge, and the media box equals
            // mediaRect within 2 px. A crop of (1, 0, 999, 500) on a 1000x500 play area passes the
            // crop part.
            if (mediaData.scale_type == QhDisplayMode.Clip) {//剪切
                //误差在2像素内，认为同分层窗口一致
                savePosition = (Math.abs(rect_old_split.left) <= 2 && Math.abs(rect_old_split.top) <= 2
                        && Math.abs(rect_old_split.right - playWidth) <= 2 && Math.abs(rect_old_split.bottom - playHeight) <= 2
                        && Math.abs(mediaRect.left - rect_old_total.left) <= 2 && Math.abs(mediaRect.top - rect_old_total.top) <= 2
                        && Math.abs(mediaRect.right - rect_old_total.right) <= 2 && Math.abs(mediaRect.bottom - rect_old_total.bottom) <= 2);

            } else {//适合
                // Fit mode matches only when both the media box and the crop equal mediaRect
                // within 2 px, meaning there is no crop and no move.
                savePosition = (Math.abs(mediaRect.left - rect_old_total.left) <= 2 && Math.abs(mediaRect.top - rect_old_total.top) <= 2
                        && Math.abs(mediaRect.right - rect_old_total.right) <= 2 && Math.abs(mediaRect.bottom - rect_old_total.bottom) <= 2
                        && Math.abs(mediaRect.left - rect_old_split.left) <= 2 && Math.abs(mediaRect.top - rect_old_split.top) <= 2
                        && Math.abs(mediaRect.right - rect_old_split.right) <= 2 && Math.abs(mediaRect.bottom - rect_old_split.bottom) <= 2);
            }
            String CC = "EditVideoScaleFragment-EditVideoScaleFragment-checkScaleInOutState-savePosition->" + savePosition;
            CourseLogger.log("wjw02", CC);
            // The match result goes to the edit fragment's setDimmed. Without a fragment it is
            // only logged.
            if (editFragment != null) {
                editFragment.setDimmed(savePosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clamps the crop into the play area, and if the crop then lies within 4 px of the full play
     * area on every side, insets it by splitPadding. Returns false on every path.
     */
    public boolean checkAndSnap() {
        if (splitShowParams.leftMargin < 0) {
            splitShowParams.leftMargin = 0;
        }
        if (splitShowParams.topMargin < 0) {
            splitShowParams.topMargin = 0;
        }
        if (splitShowParams.width > playWidth) {
            splitShowParams.width = playWidth;
        }
        if (splitShowParams.height > playHeight) {
            splitShowParams.height = playHeight;
        }
        // Checks the left and top margins and the size, not the right and bottom edges. A crop at
        // 3,2 with size 998x499 on 1000x500 counts as full.
        if (Math.abs(splitShowParams.leftMargin) <= 4
                && Math.abs(splitShowParams.topMargin) <= 4
                && Math.abs(splitShowParams.width - playWidth) <= 4
                && Math.abs(splitShowParams.height - playHeight) <= 4) {
            applyInsetRect();
        }
        return false;
    }

    /**
     * Rebuilds the media box from the screen positions of the two total corner markers, shrinks
     * the crop by splitPadding on each side, and stores both.
     */
    private void applyInsetRect() {
        // Screen positions are taken relative to this view's own screen position, so the results
        // are in this layout's coordinates.
        int[] location1 = new int[2];
        getLocationOnScreen(location1);
        int[] location0 = new int[2];
        pointTotalLt.getLocationOnScreen(location0);
        int[] location2 = new int[2];
        pointTotalRb.getLocationOnScreen(location2);
        splitRect.left = location0[0] - location1[0];
        splitRect.top = location0[1] - location1[1];
        splitRect.right = location2[0] - location1[0];
        splitRect.bottom = location2[1] - location1[1];
        // With splitPadding 72 px, a crop of 0,0,1000,500 becomes 72,72 with size 856x356. The
        // inset is applied unconditionally, so a crop smaller than twice the padding ends up with
        // a negative width or height.
        splitShowParams.leftMargin += splitPadding;
        splitShowParams.topMargin += splitPadding;
        splitShowParams.width -= splitPadding * 2;
        splitShowParams.height -= splitPadding * 2;
        // The inset crop, copied into a float rect for updatePipData.
        innerRect.left = splitShowParams.leftMargin;
        innerRect.top = splitShowParams.topMargin;
        innerRect.right = innerRect.left + splitShowParams.width;
        innerRect.bottom = innerRect.top + splitShowParams.height;
        updateSplitLayout();
        // The media box comes from the marker positions rather than totalShowParams, so it
        // reflects what is laid out on screen.
        updatePipData(splitRect, innerRect);
    }

    /**
     * Returns a new ReloadTimeoutRunnable bound to this view, installed as this layout's touch
     * listener in initViews.
     */
    private View.OnTouchListener createTouchListener() {
        return new ReloadTimeoutRunnable(VideoSplitEditFL.this);
    }

    /**
     * Pinch callbacks from scaleDetector. Each onScale turns the span change since onScaleBegin
     * into a size and applies it through dealScale.
     */
    private class ScaleListener implements MScaleGestureDetector.OnScaleGestureListener {
        /**
         * spanBase, spanDelta and spanUnit are declared but not read by the shown methods.
         */
        private float startSpan;
        private float spanBase;
        private float spanDelta;
        private float spanUnit;

        /**
         * Records the starting span and sizeSum. The factor in applyScale is relative to these, so
         * a new pinch always starts from factor 1.
         */
        public boolean onScaleBegin(MScaleGestureDetector detector) {
            String CC = "SplitSingleData-onScaleBegin-01->";
            CourseLogger.log("wjw02", CC);
            isScaling = true;
            startSpan = detector.getCurrentSpan();
            // sizeSum is read here, so a play-size change mid-pinch does not affect the current
            // gesture.
            sizeSum = playWidth + playHeight;
            return true;
        }

        public boolean onScale(MScaleGestureDetector detector) {
            String CC = "SplitSingleData-onScale-01->";
            CourseLogger.log("wjw02", CC);
            applyScale(detector.getCurrentSpan());
            return true;
        }

        /**
         * Only clears isScaling. No final write is done here beyond what onScale already applied.
         */
        public void onScaleEnd(MScaleGestureDetector detector) {
            String CC = "SplitSingleData-onScaleEnd-01->";
            CourseLogger.log("wjw02", CC);
            isScaling = false;
        }

        /**
         * The factor is 1 + (span - startSpan) / sizeSum * 1.63. With sizeSum 1500 and a span
         * growing from 200 to 500, that is 1 + 0.2 * 1.63 = 1.326. A shrinking span gives a factor
         * below 1.
         */
        private void applyScale(float span) {
            //span缩放量
            float per = 1 + ((span - startSpan) / sizeSum) * 1.63f;
            //外部媒体宽高比例
            float per_media = scaleBoundsRect.width() / scaleBoundsRect.height();
            //最开始媒体宽高
            float per_media_base = scaleBaseRect.width() / scaleBaseRect.height();
            //缩放后媒体宽高
            float width_temp = scaleBaseRect.width() * per;
            // A candidate size before the limits are applied.
            float height_temp = scaleBaseRect.height() * per;
            //校验合理比例
            if (per_media_base > per_media) {//原始比例大于边框比例 原始宽度自适应边框宽度
                // The lower limit picks the axis that hits the bounds first. If the base box is
                // relatively wider than the bounds, keeping its height at least the bounds height
                // also keeps its width at least the bounds width at the base aspect, so the media
                // can never shrink inside the crop.
                if (height_temp < scaleBoundsRect.height()) {
                    per = scaleBoundsRect.height() / scaleBaseRect.height();
                }
            } else {
                // Otherwise the width is the limiting axis, with the same reasoning mirrored.
                if (width_temp < scaleBoundsRect.width()) {
                    per = scaleBoundsRect.width() / scaleBaseRect.width();
                }
            }
            //缩放倍数不超过6倍
            if (scaleLimit * per > 6) {
                per = 6 / scaleLimit;
            }
            // The upper cap keeps scaleLimit times the factor at most 6. With scaleLimit 5 and a
            // factor of 1.326, 6.63 is over the cap, so the factor becomes 1.2. The cap is applied
            // after the lower limit, so it wins if the two conflict.
            width_temp = scaleBaseRect.width() * per;
            height_temp = scaleBaseRect.height() * per;
            String CC = "";
            if (CourseLogger.DEBUG) {
                CC = "190527v-VideoSplitEditFL-dealScale";
                CC += "\n-width_final->" + width_temp;
                CC += "\n-height_final->" + height_temp;
                CC += "\n-per->" + per;
            }
            CourseLogger.log("wjw02", CC);
            //执行缩放动作
            dealScale(width_temp, height_temp, null);
        }
    }

    /**
     * 1,输入数据初步确定选中区域
     * 2,再通过边框实现区域的移动
     * 3,对缩放后矩形计算差值并更新数据
     */
    /**
     * One-finger drag of the media box by (dx, dy) from where the gesture started
     * (scaleBaseRect); dealScale keeps it covering the crop.
     */
    final void moveMedia(float dx, float dy) {
        // Copies scaleBaseRect so repeated move events always measure from the gesture's start
        // instead of adding up offsets.
        RectF moved = new RectF(scaleBaseRect);
        moved.offset(dx, dy);
        // Passes a full rectangle, so dealScale keeps its position instead of re-centring on
        // scaleBaseRect.
        dealScale(moved.width(), moved.height(), moved);
    }

    /**
     * Builds the media box either from a given rectangle or from a size centred on scaleBaseRect,
     * shifts it so it covers scaleBoundsRect, and stores it with scaleBoundsRect as the crop.
     */
    private void dealScale(float width, float height, RectF rect_Split_Scale) {
        //如果 x y 留空 直接通过宽高 和 边界点 基准点（区域中心）都能求解出来
        RectF rectF = new RectF();
        // A null rectangle means the caller gave only a size, which is how applyScale calls this.
        if (rect_Split_Scale != null) {
            rectF.set(rect_Split_Scale);
        } else {
            rectF.left = scaleBaseRect.centerX() - width / 2;
            rectF.right = scaleBaseRect.centerX() + width / 2;
            rectF.top = scaleBaseRect.centerY() - height / 2;
            rectF.bottom = scaleBaseRect.centerY() + height / 2;
        }
        // Only shifts, never resizes. If the left edge is inside the bounds it moves left;
        // otherwise, if the right edge is inside, it moves right. With bounds 100..600, a box at
        // 130..670 moves by -30 to 100..640. Full cover relies on the box being at least as large
        // as the bounds, which applyScale ensures for pinches.
        if (rectF.left > scaleBoundsRect.left) {
            rectF.offset(-(rectF.left - scaleBoundsRect.left), 0);
        } else if (rectF.right < scaleBoundsRect.right) {
            rectF.offset(-(rectF.right - scaleBoundsRect.right), 0);
        }
        // The same rule vertically: a top inside the bounds moves up, otherwise a bottom inside
        // moves down.
        if (rectF.top > scaleBoundsRect.top) {
            rectF.offset(0, (scaleBoundsRect.top - rectF.top));
        } else if (rectF.bottom < scaleBoundsRect.bottom) {
            rectF.offset(0, (scaleBoundsRect.bottom - rectF.bottom));
        }
        String CC = "";
        if (CourseLogger.DEBUG) {
            CC = "190527v-VideoSplitEditFL-dealScale";
            CC += "\n-RectF_final.left->" + rectF.left;
            CC += "\n-RectF_final.top->" + rectF.top;
            CC += "\n-RectF_final.right->" + rectF.right;
            CC += "\n-RectF_final.bottom->" + rectF.bottom;
        }
        CourseLogger.log("wjw02", CC);
        CC = "";
        if (CourseLogger.DEBUG) {
            CC = "190527v-VideoSplitEditFL-dealScale";
            CC += "\n-RectF_Split_ScaleMovedown.left->" + scaleBoundsRect.left;
            CC += "\n-RectF_Split_ScaleMovedown.top->" + scaleBoundsRect.top;
            CC += "\n-RectF_Split_ScaleMovedown.right->" + scaleBoundsRect.right;
            CC += "\n-RectF_Split_ScaleMovedown.bottom->" + scaleBoundsRect.bottom;
        }
        CourseLogger.log("wjw02", CC);
        // scaleBoundsRect is passed as the crop, so a pinch or move changes only the media box and
        // the crop keeps its place.
        updatePipData(rectF, scaleBoundsRect);
    }

    /**
     * The single write-back point. It lays out the media box, derives scale, centre, insets,
     * corner points and sizes as fractions of the play size, pushes mediaData to editor_context,
     * refreshes, and re-runs checkScaleState.
     */
    private void updatePipData(RectF rect_total_temp, RectF rect_split_temp) {
        String CC;
        CC = "190527v-VideoSplitEditFL-updatePipData-start-XXXXXXXXXXXXxXXXXX";
        CC += "\n-angle->" + rotation;
        CourseLogger.log("wjw02", CC);
        //外部显示
        totalShowParams.leftMargin = (int) rect_total_temp.left;
        totalShowParams.topMargin = (int) rect_total_temp.top;
        totalShowParams.width = (int) rect_total_temp.right - (int) rect_total_temp.left;
        totalShowParams.height = (int) rect_total_temp.bottom - (int) rect_total_temp.top;
        // The split box and outline are laid out by the callers; this only requests layout of the
        // total box.
        totalShowLayout.requestLayout();
        //设置缩放比例
        float width_temp, height_temp, per;
        // The scale is measured along the same axis initViews fitted by, using the height of a
        // rotated box as its unrotated width. Play 1000x500 (aspect 2) with media aspect 1.78
        // takes the height branch, so a 600-tall box gives a scale of 600 / 500 = 1.2.
        if (mediaAspect > playAspect) {//媒体宽高大于播放窗口宽高，媒体需要宽度贴紧播放窗口
            if (rotation == 90 || rotation == 270) {
                width_temp = rect_total_temp.height();
            } else {
                width_temp = rect_total_temp.width();
            }
            // The inverse of initViews, where width = playWidth * scale_w, so writing and then
            // reloading gives back the same box apart from int truncation.
            per = width_temp / playWidth;
        } else {
            if (rotation == 90 || rotation == 270) {
                width_temp = rect_total_temp.width();
            } else {
                width_temp = rect_total_temp.height();
            }
            // The height branch mirrors the width branch, using the box width when rotated 90 or
            // 270.
            per = width_temp / playHeight;
        }
        CC = "";
        if (CourseLogger.DEBUG) {
            CC = "190527v-VideoSplitEditFL-updatePipData";
            CC += "\n-params_TotalShow.leftMargin->" + totalShowParams.leftMargin;
            CC += "\n-params_TotalShow.topMargin->" + totalShowParams.topMargin;
            CC += "\n-params_TotalShow.width->" + totalShowParams.width;
            CC += "\n-params_TotalShow.height->" + totalShowParams.height;
            CC += "\n-per_true->" + per;
        }
        CourseLogger.log("wjw02", CC);
        // Both scale fields get the same value because the aspect is always kept.
        mediaData.scale_h = per;
        mediaData.scale_w = per;
        // The centre is stored from the float box. A box 100..1167 wide gives 633.5 / 1000 =
        // 0.6335.
        mediaData.centreX_Per = rect_total_temp.centerX() / playWidth;
        mediaData.centreY_Per = rect_total_temp.centerY() / playHeight;
        CC = "190527v-VideoSplitEditFL-updatePipData-rect";
        CC += "-RectF_Split.left->" + rect_split_temp.left;
        CC += "-RectF_Split.top->" + rect_split_temp.top;
        CC += "-RectF_Split.right->" + rect_split_temp.right;
        CC += "-RectF_Split.bottom->" + rect_split_temp.bottom;
        CC += "\n-RectF_Total.left->" + rect_total_temp.left;
        CC += "-RectF_Total.top->" + rect_total_temp.top;
        CC += "-RectF_Total.right->" + rect_total_temp.right;
        CC += "-RectF_Total.bottom->" + rect_total_temp.bottom;
        CourseLogger.log("wjw02", CC);
        // Each inset is the gap between crop and media edge over the media width or height. A crop
        // left of 120 against a media left of 100 and a media width of 500 gives 20 / 500 = 0.04.
        // A zero-size media box gives NaN or infinity.
        differs[0] = new DifferItem(Math.abs(rect_split_temp.left - rect_total_temp.left) / rect_total_temp.width(),"l");
        differs[1] = new DifferItem(Math.abs(rect_split_temp.top - rect_total_temp.top) / rect_total_temp.height(),"t");
        differs[2] = new DifferItem(Math.abs(rect_split_temp.right - rect_total_temp.right) / rect_total_temp.width(),"r");
        differs[3] = new DifferItem(Math.abs(rect_split_temp.bottom - rect_total_temp.bottom) / rect_total_temp.height(),"b");
        for (int i = 0; i < 4; i++) {
            CC = "190527v-VideoSplitEditFL-updatePipData-differ_temp[" + i + "].value->";
            CC += differs[i].value;
            CC += "-differ_temp[" + i +"].mark->";
            CC += differs[i].mark;
            CourseLogger.log("wjw02", CC);
        }
        // The rotation shifts which screen edge corresponds to which media edge. At 90 degrees
        // (index 1) the stored left takes the top inset, top takes right, right takes bottom, and
        // bottom takes left.
        int index = rotation / 90;
        //数据值校准
        for (int i = 0; i < 4; i++) {
            // The result is always in 0..3, since index is in 0..3 for a normalized rotation.
            int position = (i + index) % 4;
            sortedDiffers[i] = differs[position];
            CourseLogger.log("wjw02", "190527v-VideoSplitEditFL-updatePipData-differ_true[" + i + "]->" + position);
        }
        // Crop centre and corners are read from where the marker views sit on screen. They reflect
        // the last completed layout, not the params just set above, because requestLayout takes
        // effect later.
        int[] cc_show = new int[2];
        pointCc.getLocationOnScreen(cc_show);
        int[] xy_playView = new int[2];
        getLocationOnScreen(xy_playView);
        int[] lt_show = new int[2];
        locationViews[0].getLocationOnScreen(lt_show);
        int[] rt_show = new int[2];
        locationViews[1].getLocationOnScreen(rt_show);
        int[] rb_show = new int[2];
        locationViews[2].getLocationOnScreen(rb_show);
        int[] lb_show = new int[2];
        locationViews[3].getLocationOnScreen(lb_show);
        if (true) {
            CC = "190527v-VideoSplitEditFL-dealSplitTouch-b";
            CC += "\n-mMediaData.cc_show[0]->" + cc_show[0];
            CC += "\n-mMediaData.cc_show[1]->" + cc_show[1];
            CC += "\n-mMediaData.xy_playView[0]->" + xy_playView[0];
            CC += "\n-mMediaData.xy_playView[1]->" + xy_playView[1];
            CC += "\n-mMediaData.lt_show[0]->" + lt_show[0];
            CC += "\n-mMediaData.lt_show[1]->" + lt_show[1];
            CC += "\n-mMediaData.rb_show[0]->" + rb_show[0];
            CC += "\n-mMediaData.rb_show[1]->" + rb_show[1];
        }
        CourseLogger.log("wjw02", CC);
        // Stored in media-edge order after the rotation shift, not in screen order.
        mediaData.transform_clip_left = sortedDiffers[0].value;
        mediaData.transform_clip_top = sortedDiffers[1].value;
        mediaData.transform_clip_right = sortedDiffers[2].value;
        mediaData.transform_clip_bottom = sortedDiffers[3].value;
        // Screen offset from this view's top-left, divided by the play size. A marker 250 px right
        // of this view on a 1000-wide play area gives 0.25.
        mediaData.transform_clip_center_x = (float) (cc_show[0] - xy_playView[0]) / playWidth;
        mediaData.transform_clip_center_y = (float) (cc_show[1] - xy_playView[1]) / playHeight;
        // locationViews was ordered in initViews with the same rotation shift, so each corner
        // field names a media corner rather than a screen corner.
        mediaData.clipPointLeftTop_x = (float) (lt_show[0] - xy_playView[0]) / playWidth;
        mediaData.clipPointLeftTop_y = (float) (lt_show[1] - xy_playView[1]) / playHeight;
        mediaData.clipPointRightTop_x = (float) (rt_show[0] - xy_playView[0]) / playWidth;
        mediaData.clipPointRightTop_y = (float) (rt_show[1] - xy_playView[1]) / playHeight;
        mediaData.clipPointRightBottom_x = (float) (rb_show[0] - xy_playView[0]) / playWidth;
        mediaData.clipPointRightBottom_y = (float) (rb_show[1] - xy_playView[1]) / playHeight;
        mediaData.clipPointLeftBottom_x = (float) (lb_show[0] - xy_playView[0]) / playWidth;
        mediaData.clipPointLeftBottom_y = (float) (lb_show[1] - xy_playView[1]) / playHeight;
        // The mirror bits only trigger log messages here. No stored value depends on them.
        if ((mediaData.mirrorDirection & 0x01) == 1) {
            CourseLogger.log("wjw02", "190527v-VideoSplitEditFL-updatePipData-mirror_horizontal-01-1");
        }
        if ((mediaData.mirrorDirection & 0x02) == 2) {
            CourseLogger.log("wjw02", "190527v-VideoSplitEditFL-updatePipData-mirror_portait-01");
        }
        // Crop size and media-box size are stored as fractions of the play size. When rotated, the
        // box's height is stored as the width fraction and its width as the height fraction,
        // matching the swap initViews undoes.
        boolean proportion_angle = rotation / 90 % 2 == 0;
        if (proportion_angle) {
            mediaData.clipWidth = rect_split_temp.width() / playWidth;
            mediaData.clipHeight = rect_split_temp.height() / playHeight;
            mediaData.transform_clip_width_origin = rect_total_temp.width() / playWidth;
            mediaData.transform_clip_height_origin = rect_total_temp.height() / playHeight;
        } else {
            mediaData.clipWidth = rect_split_temp.height() / playWidth;
            mediaData.clipHeight = rect_split_temp.width() / playHeight;
            mediaData.transform_clip_width_origin = rect_total_temp.height() / playWidth;
            mediaData.transform_clip_height_origin = rect_total_temp.width() / playHeight;
        }
        CC = "190527v-VideoSplitEditFL-dealSplitTouch-b";
        CC += "\n-mMediaData.transform_clip_left->" + mediaData.transform_clip_left;
        CC += "\n-mMediaData.transform_clip_top->" + mediaData.transform_clip_top;
        CC += "\n-mMediaData.transform_clip_right->" + mediaData.transform_clip_right;
        CC += "\n-mMediaData.transform_clip_bottom->" + mediaData.transform_clip_bottom;
        CC += "\n-mMediaData.transform_clip_center_x->" + mediaData.transform_clip_center_x;
        CC += "\n-mMediaData.transform_clip_center_y->" + mediaData.transform_clip_center_y;
        CC += "\n-mMediaData.clipPointLeftTop_x->" + mediaData.clipPointLeftTop_x;
        CC += "\n-mMediaData.clipPointLeftTop_y->" + mediaData.clipPointLeftTop_y;
        CC += "\n-mMediaData.clipPointRightTop_x->" + mediaData.clipPointRightTop_x;
        CC += "\n-mMediaData.clipPointRightTop_y->" + mediaData.clipPointRightTop_y;
        CC += "\n-mMediaData.clipPointRightBottom_x->" + mediaData.clipPointRightBottom_x;
        CC += "\n-mMediaData.clipPointRightBottom_y->" + mediaData.clipPointRightBottom_y;
        CC += "\n-mMediaData.clipPointLeftBottom_x->" + mediaData.clipPointLeftBottom_x;
        CC += "\n-mMediaData.clipPointLeftBottom_y->" + mediaData.clipPointLeftBottom_y;
        CC += "\n-mMediaData.clipWidth->" + mediaData.clipWidth;
        CC += "\n-mMediaData.clipHeight->" + mediaData.clipHeight;
        CC += "\n-mMediaData.transform_clip_width_origin->" + mediaData.transform_clip_width_origin;
        CC += "\n-mMediaData.transform_clip_height_origin->" + mediaData.transform_clip_height_origin;
        CourseLogger.log("wjw02", CC);
        // Pushes the mutated mediaData, then asks for a redraw. These two calls run in this order
        // on every edit.
        editor_context.getInstance().updateMediaData(mediaData);
        editor_context.getInstance().refresh();
        // Re-evaluates the match against mediaRect on every edit, so the fragment's state follows
        // the latest geometry.
        checkScaleState(rect_total_temp, rect_split_temp);
    }

    /**
     * The outline view is the crop box grown by lineOffset on every side. With a crop of 100,50 at
     * 400x300 and lineOffset 6, the outline is at 94,44 with size 412x312.
     */
    private void updateSplitLayout() {
        splitLineParams.leftMargin = splitShowParams.leftMargin - lineOffset;
        splitLineParams.topMargin = splitShowParams.topMargin - lineOffset;
        splitLineParams.width = splitShowParams.width + 2 * lineOffset;
        splitLineParams.height = splitShowParams.height + 2 * lineOffset;
        // buttonContainerParams is null until setSurfaceView runs, and then the container is left
        // as it is.
        if(buttonContainerParams != null) {
            int[] xy_rootView = new int[2];
            rootLayout.getLocationOnScreen(xy_rootView);
            int[] xy_playView = new int[2];
            getLocationOnScreen(xy_playView);
            // The container sits in rootLayout, so the crop position is shifted by this view's
            // screen offset from rootLayout. With this view at screen y 200 and root at 80, the
            // offset is 120.
            int xy_differ_X = xy_playView[0] - xy_rootView[0];
            int xy_differ_Y = xy_playView[1] - xy_rootView[1];
            if (true) {
                String CC = "190527v-VideoSplitEditFL-change_params_SplitShow-";
                CC += "-xy_playView[0]->" + xy_playView[0];
                CC += "-xy_playView[1]->" + xy_playView[1];
                CC += "-xy_rootView[0]->" + xy_rootView[0];
                CC += "-xy_rootView[1]->" + xy_rootView[1];
                CourseLogger.log("wjw02", CC);
            }
            // The container extends half of splitPadding beyond the crop on each side. With
            // splitPadding 72, a crop top of 50 and an offset of 120 give 50 + 120 - 36 = 134, and
            // a 300 height becomes 372.
            buttonContainerParams.leftMargin = splitShowParams.leftMargin + xy_differ_X - splitPadding / 2;
            buttonContainerParams.topMargin = splitShowParams.topMargin + xy_differ_Y - splitPadding / 2;
            buttonContainerParams.width = splitShowParams.width + splitPadding;
            buttonContainerParams.height = splitShowParams.height + splitPadding;
            buttonContainer.requestLayout();
        }
        // Outline and crop are re-laid out after their params change, and the container before
        // them when present.
        splitLineView.requestLayout();
        splitShowLayout.requestLayout();
    }

    /**
     * Puts the crop fields back to no crop: zero insets, centre 0.5, and -100000f in each corner
     * and size field. Then it refits the media to the frame, pushes the data and refreshes.
     */
    public void resetClip() {
        mediaData.transform_clip_left = 0;
        mediaData.transform_clip_top = 0;
        mediaData.transform_clip_right = 0;
        mediaData.transform_clip_bottom = 0;
        mediaData.transform_clip_center_x = (0.5f);
        mediaData.transform_clip_center_y = (0.5f);
        // Every corner and size field gets the same -100000f value. initViews only compares them
        // against ConvertDataUtils.transform_params_clip_defaul.
        mediaData.clipPointLeftTop_x = (-100000f);
        mediaData.clipPointLeftTop_y = (-100000f);
        mediaData.clipPointRightTop_x = (-100000f);
        mediaData.clipPointRightTop_y = (-100000f);
        mediaData.clipPointRightBottom_x = (-100000f);
        mediaData.clipPointRightBottom_y = (-100000f);
        mediaData.clipPointLeftBottom_x = (-100000f);
        mediaData.clipPointLeftBottom_y = (-100000f);
        mediaData.clipWidth = -100000f;
        mediaData.clipHeight = -100000f;
        mediaData.transform_clip_width_origin = -100000f;
        mediaData.transform_clip_height_origin = -100000f;
        // The refit happens before updateMediaData, so the pushed record already has the fitted
        // scale and centre.
        editor_context.getInstance().fitMediaToFrame(mediaData, true);
        editor_context.getInstance().updateMediaData(mediaData);
        editor_context.getInstance().refresh();
    }

    /**
     * Clears the same crop fields as resetClip but does not call fitMediaToFrame, so scale and
     * centre stay as they were. It still pushes the data and refreshes.
     */
    public void resetClipNoRefresh() {
        mediaData.transform_clip_left = 0;
        mediaData.transform_clip_top = 0;
        mediaData.transform_clip_right = 0;
        mediaData.transform_clip_bottom = 0;
        mediaData.transform_clip_center_x = (0.5f);
        mediaData.transform_clip_center_y = (0.5f);
        mediaData.clipPointLeftTop_x = (-100000f);
        mediaData.clipPointLeftTop_y = (-100000f);
        mediaData.clipPointRightTop_x = (-100000f);
        mediaData.clipPointRightTop_y = (-100000f);
        mediaData.clipPointRightBottom_x = (-100000f);
        mediaData.clipPointRightBottom_y = (-100000f);
        mediaData.clipPointLeftBottom_x = (-100000f);
        mediaData.clipPointLeftBottom_y = (-100000f);
        mediaData.clipWidth = -100000f;
        mediaData.clipHeight = -100000f;
        mediaData.transform_clip_width_origin = -100000f;
        mediaData.transform_clip_height_origin = -100000f;
        editor_context.getInstance().updateMediaData(mediaData);
        editor_context.getInstance().refresh();
    }

    /**
     * Re-aligns the outline and button container after a size change, since their positions depend
     * on this view's screen offset.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // splitLineParams is only set in initViews, so a size change before setData skips the
        // update.
        if (splitLineParams != null) {
            updateSplitLayout();
        }
    }

    /**
     * Starts at -3, which MeasureSpec.getSize never returns because it is never negative, so the
     * first measure always counts as a change.
     */
    int lastWidth = -3, lastHeight = -3;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        int h = View.MeasureSpec.getSize(heightMeasureSpec);
        CourseLogger.log("wjw02", "VideoParentFrame--onMeasure--w->" + w + "-h->" + h);
        // Only a change in the offered width or height calls onParentSizeChanged. Repeated
        // measures at the same size do nothing extra.
        if (lastWidth != w || lastHeight != h) {
            lastWidth = w;
            lastHeight = h;
            onParentSizeChanged(w, h);
        }
        // Measuring itself is left to FrameLayout. The size tracking above runs before it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Hook for subclasses. By default it forwards to updateChildLayout.
     */
    protected void onParentSizeChanged(int width, int height) {
        updateChildLayout(width, height);
    }

    public void updateChildLayout(int width, int height) {
        CourseLogger.log("wjw02", "SplitFrameLayout-updateChildLayoutDo-w->" + width + "-h->" + height);
        // Asks for a fresh layout pass. This is called from inside onMeasure when the size
        // changes.
        requestLayout();
    }

    /**
     * The crop outline. It holds one full-size child and draws solid white bars over it at the
     * four corners and the four edge midpoints.
     */
    public static class LineView extends FrameLayout {

        /**
         * All sizes here are dp converted to pixels in the constructor. handleRadius is the
         * thickness of each bar and handleLength its length.
         */
        final int lineWidth;

        final int handleRadius;
        final int handleGap;
        final int handleLength;
        final int halfPixel;


        /**
         * One reusable Rect, overwritten before each draw, so no rectangle is allocated per frame.
         */
        Rect rect = new Rect();

        /**
         * The paint fields are declared below but initialized before this body runs, as Java field
         * initializers always are, so using them here is valid.
         */
        public LineView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            lineWidth = Tools.dp2px(context, 1);
            handleRadius = Tools.dp2px(context, 4);
            handleGap = Tools.dp2px(context, 2);
            handleLength = Tools.dp2px(context, 24);
            halfPixel = Tools.dp2px(context, 0.5f);
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(lineWidth);
            shadowPaint.setColor(0x80FFFFFF);
            shadowPaint.setStrokeWidth(lineWidth);
            // super.addView adds a TrackAnimationUpdater bound to this view, filling it at
            // MATCH_PARENT in both directions.
            super.addView(new TrackAnimationUpdater(LineView.this, context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Padding is half the difference of thickness and gap plus half a dp. With
            // handleRadius 12 and handleGap 6 that is 3 plus halfPixel on every side.
            int padding = handleRadius - handleGap;
            padding = padding / 2 + halfPixel;
            setPadding(padding, padding, padding, padding);
        }

        /**
         * strokePaint is white at lineWidth. shadowPaint is set up in the constructor, but
         * dispatchDraw draws only with strokePaint.
         */
        Paint strokePaint = new Paint();
        Paint shadowPaint = new Paint();

        /**
         * Bars are drawn after super.dispatchDraw, so they paint over the child view.
         */
        @Override
        protected void dispatchDraw(Canvas canvas) {
            // Children are drawn first and the handle bars after them.
            super.dispatchDraw(canvas);

            int width = getWidth();
            int height = getHeight();

            // Each corner takes two bars, one horizontal and one vertical, both starting at the
            // corner: top-left first, then top-right, bottom-right and bottom-left, eight bars in
            // all.
            rect.left = 0;
            rect.top = 0;
            rect.right = handleLength;
            rect.bottom = handleRadius;
            canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, strokePaint);

            rect.left = 0;
            rect.top = 0;
            rect.right = handleRadius;
            rect.bottom = handleLength;
            canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, strokePaint);

            // The right-side bars are placed from the current width, so they follow the view's
            // size on every draw.
            rect.left = width - handleLength;
            rect.top = 0;
            rect.right = width;
            rect.bottom = handleRadius;
            canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, strokePaint);

            rect.left = width - handleRadius;
            rect.top = 0;
            rect.right = width;
            rect.bottom = handleLength;
            canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, strokePaint);

            rect.left = width - handleLength;
            rect.top = height - handleRadius;
            rect.right = width;
            rect.bottom = height;
            canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, strokePaint);

            rect.left = width - handleRadius;
            rect.top = height - handleLength;
            rect.right = width;
            rect.bottom = height;
            canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, strokePaint);

            rect.left = 0;
            rect.top = height - handleRadius;
            rect.right = handleLength;
            rect.bottom = height;
            canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, strokePaint);

            rect.left = 0;
            rect.top = height - handleLength;
            rect.right = handleRadius;
            rect.bottom = height;
            canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, strokePaint);

            // The four mid-edge bars are centred with integer halves. A height of 301 and a length
            // of 72 give a top of 150 - 36 = 114.
            rect.left = 0;
            rect.top = (height / 2) - (handleLength / 2);
            rect.right = handleRadius;
            rect.bottom = rect.top + (handleLength);
            canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, strokePaint);

            // The top and bottom mid bars centre horizontally in the same way using the width.
            rect.left = (width / 2) - (handleLength / 2);
            rect.top = 0;
            rect.right = rect.left + (handleLength);
            rect.bottom = handleRadius;
            canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, strokePaint);

            rect.left = width - handleRadius;
            rect.top = (height / 2) - (handleLength / 2);
            rect.right = width;
            rect.bottom = rect.top + (handleLength);
            canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, strokePaint);

            rect.left = (width / 2) - (handleLength / 2);
            rect.top = height - handleRadius;
            rect.right = rect.left + (handleLength);
            rect.bottom = height;
            canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, strokePaint);
        }

        /**
         * Adds nothing to FrameLayout's own onDraw. All handle drawing is done in dispatchDraw.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
        }
    }
}
