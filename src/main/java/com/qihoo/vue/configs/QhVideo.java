/*
 * Extends a clip with what a video item needs for rendering: transform (angle, scale, centre,
 * mirror), start transition, key colour, crop geometry, entry and exit animation, and position
 * animation. Most state is plain fields behind setters and getters. The copy constructors rebuild
 * a video from its path and then copy selected settings through setters. getDuration ties the
 * transition to timing by removing the transition's length from the play span, while setWipeColor
 * and isGreenEnabled together decide whether the key colour data applies.
 */
package com.qihoo.vue.configs;

import android.graphics.RectF;

import com.qihoo.vue.internal.utils.ObjectUtil;

public class QhVideo extends QhClip {
    /**
     * Constructors given a path without a type, and the no-argument and time-range constructors,
     * leave this at PipVideo.
     */
    private Type mType = Type.PipVideo;

    public QhVideo() {
    }

    public QhVideo(String filePath) {
        this(filePath, Type.PipVideo);
    }

    public QhVideo(String filePath, Type selfType) {
        super(filePath);
        this.mType = selfType;
    }


    public QhVideo(String filePath, long startInMs, long endInMs) {
        super(filePath, startInMs, endInMs);
    }


    /*with additional info on video object itself*/

    public Type getSelfType() {
        return mType;
    }

    private int mHeight; //  engine parse the file itself.
    private int mWidth;

    public String mStrFaceJsonPath;

    public int indexEffect = -1; //index in mEffectGroup
    public boolean  bAddEffect = false; //滤镜修改时的过渡

    //转场
    private QhTransition mStartTransition = QhTransition.qh_transtion_end ;
    /**
     * Number of frames the start transition lasts; zero means no transition even when a type is
     * set.
     */
    public int mFrameTransition = 0;
    /**
     * Copied directly by the copy constructor and reset to -1 by clearTransition.
     */
    public int indexTransition = -1;

    //马赛克效果
    public String strIdPixelation;//起始的index
    public boolean bAddPixelation = false; //修改时

    //人脸效果
    public boolean mbFaceMode = false; //人脸传值

    private float mAngle = 0;
    private float scale_w   = 1.0f;
    private float scale_h   = 1.0f;
    private int mirrorDirection = 0; //0-普通 1-左右对镜 2-上下对镜
    private float centreX_Per = 0.5f;
    private float centreY_Per = 0.5f;

    //green screen info.
    private boolean    mGreenEnabled = false;
    /**
     * Starts with GreenInfo defaults; setWipeColor replaces the whole object, so earlier threshold
     * and mirror changes are lost on each colour change.
     */
    private GreenInfo  mGreenInfo = new GreenInfo();

    //-1-畫中畫并未裁剪，存在部分真实数据
    private float clipLeft = 0; //裁剪左边界 以0-1.0的坐标系比例
    private float clipTop = 0; //裁剪上边界 以0-1.0的坐标系比例
    private float clipRight = 0; //裁剪右边界 以0-1.0的坐标系比例
    private float clipBottom = 0; //裁剪下边界 以0-1.0的坐标系比例
    private float clipCenterX = 0.5f; //. 保留的剪裁区域 中心点x 以0-1.0的坐标系比例
    private float clipCenterY = 0.5f; // 保留的剪裁区域 中心点y 以0-1.0的坐标系比例

    private float pipColorPointOx;
    private float pipColorPointOy;

    //裁剪中心点，对应的是未按照ratio裁剪前的原始视频画面
    private float clipPointLeftTop_x = 0;
    private float clipPointLeftTop_y = 0;
    private float clipPointRightTop_x = 0;
    private float clipPointRightTop_y = 0;
    private float clipPointLeftBottom_x = 0;
    private float clipPointLeftBottom_y = 0;
    private float clipPointRightBottom_x = 0;
    private float clipPointRightBottom_y = 0;

    //裁剪框，在处理后的视频上的宽高  0-1.0的坐标系比例
    private float clipWidth = 1.0f;
    private float clipHeight = 1.0f;

    //裁剪框，在原始视频帧宽高
    private float clipWidthOrigin = 1.0f;
    private float clipHeightOrigin = 1.0f;

    //动画
    private float [] clip_start = new float[18]; //原始画面
    private float [] clip_end = new float[18]; //原始画面

    private int clip_alpha = 0; //透明
    private int clip_rotate= 0; //旋转
    private boolean template = false; // 是否来自模板
    private int clip_anima_frame = 0; //入场动画帧数
    private int clip_anima_frame_two = 0; //出场动画帧数
    private boolean clip_move_scale_have = false; //是否存在位移动画

    //画中画，在未修改前，需要记录位置动画
    private RectF rect_front;
    /**
     * Both stay null until setPositionAnima is called, so their getters can return null.
     */
    private RectF rect_after;

    public void setTransition(QhTransition transition) {
        mStartTransition = transition;
    }

    public QhTransition getStartTransition() {
        return mStartTransition;
    }

    public int getFrameTransition() {return mFrameTransition;}
    public void clearTransition() {
        // Clears the index, the frame count and the type together, so isExistTransition turns
        // false and getDuration stops subtracting transition time.
        indexTransition = -1;
        mFrameTransition = 0;
        mStartTransition = QhTransition.qh_transtion_end;
    }

    public boolean isExistTransition() {
        // Both parts are needed: fade with 0 frames, or 12 frames with qh_transtion_end, each
        // count as no transition.
        return (mFrameTransition>0 && mStartTransition != QhTransition.qh_transtion_end);
    }

    public void  setFrameTransition(int frameTran) {
        mFrameTransition = frameTran;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }


    public float getAngle() {
        return mAngle;
    }

    public void setAngle(float angle) {
        mAngle = angle;
    }


    public void setScale(float w, float h) {
        scale_w = w;
        scale_h = h;
    }
    public float getScale_w()
    {
        return scale_w;
    }

    public float getScale_h()
    {
        return scale_h;
    }


    public void setSpeedRangeInOut(double speed_, long mStartTimeInMs, long mEndTimeInMs
            , long in_, long out_, long frames_) {
        // Writes fields inherited from QhClip directly, with no checks on speed or on the order of
        // the times.
        this.speed_ = speed_ ;
        this.mStartTimeInMs = mStartTimeInMs;
        this.mEndTimeInMs = mEndTimeInMs;
        this.in_ = in_;
        this.out_ = out_;
        this.frames_ = frames_;
    }

    public void setCentrePer(float centerPerX, float centerPerY)
    {
        this.centreX_Per = centerPerX;
        this.centreY_Per = centerPerY;
    }
    public float getCentreX_Per()
    {
        return centreX_Per;
    }
    public float getCentreY_Per()
    {
        return centreY_Per;
    }

    public void setMirrorDirection(int direction) {
        mirrorDirection = direction;
    }
    public int getMirrorDirection() { return mirrorDirection; }


    public QhVideo(QhVideo video) {
        // Keeps the source's own type; the two-argument form lets a copy change it, for example
        // from PipVideo to PipPic.
        this(video, video.getSelfType());
    }

    public QhVideo(QhVideo video, Type type) {
        // Starts from the path alone, which sets the type to PipVideo, so the type is assigned
        // again right after.
        this(video.getFilePath());
        mType = type;
        // Only the settings passed on here and below carry over; crop geometry, clip animation,
        // position animation, face, effect index and pixelation fields keep their defaults in the
        // copy.
        setSpeedRangeInOut(video.getSpeed(), video.getStartTime(), video.getEndTime(), video.in(), video.out(), video.frames());
        setId(video.getId());
        setVolume(video.getVolume());
        setPitchshift(video.getPitchshift());
        setTransition(video.getStartTransition());
        setWidth(video.getWidth());
        setHeight(video.getHeight());
        setPlayback(video.getBeginPlayback(), video.getEndPlayback());
        setColorPointOffset(video.getColorPointOx(), video.getColorPointOy());
        setPosition(video.getPosition());
        setAngle(video.getAngle());
        setScale(video.getScale_w(), video.getScale_h());
        setCentrePer(video.getCentreX_Per( ), video.getCentreY_Per( ));
        setMirrorDirection(video.getMirrorDirection());
        // Reads the flag field directly rather than isGreenEnabled(), so the flag is copied as
        // stored.
        setGreenEnabled(video.mGreenEnabled);
        mGreenInfo = ObjectUtil.clone(video.getGreenInfo());
        setLut(video.getLut());
        setFrameTransition( video.getFrameTransition());

        setLayerCombine( video.getLayerCombine());
        setLayerIntensity( video.getLayerIntensity());
        setLayerAdjust( video.getLayerAdjust());
        setEffect( video.getEffect());
        setBeauty( video.getBeauty());
        setPixelationValue( video.isPixelation());
        setRecorderSubtitles( video.getRecorderSubtitles());
        setFocusType(video.getFocusType());
        setFocusIntensity(video.getFocusIntensity());
        // Assigned as a field because there is no setter for it.
        indexTransition = video.indexTransition;
    }

    public void setColorPointOffset(float x, float y) {
        pipColorPointOx = x;
        pipColorPointOy = y;
    }

    public float getColorPointOx() {
        return pipColorPointOx;
    }


    public float getColorPointOy() {
        return pipColorPointOy;
    }

    public boolean isDynamicChartlet() {
        // Fixed to false, so a QhVideo never reports itself as a dynamic chartlet.
        return false;
    }


    public class GreenInfo {
        public int r = 0x1B;
        public int g = 0x9D;
        public int b = 0x0E;
        public int a = 1;
        public float threshold = 1.0f;
        public float diff_min = 0.1f;
        public float diff_max = 0.1f;
        public int   x_mirror = 1;
        public int   y_mirror = 1;
    }

    /**
     * True only when the flag is set and the info exists, so getGreenInfo is non-null whenever
     * this returns true.
     */
    public boolean isGreenEnabled(){ return (mGreenEnabled && mGreenInfo != null); }
    private void setGreenEnabled(boolean enabled){ mGreenEnabled = enabled;}
    /**
     * Does nothing when mGreenInfo is null, and the value is lost on the next setWipeColor, which
     * builds a fresh GreenInfo.
     */
    public void  setXMirror(int mirror){ if(null!=mGreenInfo){mGreenInfo.x_mirror = mirror;}}
    public void setYMirror(int mirror){ if(null!=mGreenInfo){mGreenInfo.y_mirror = mirror;}}
    public GreenInfo getGreenInfo(){ return mGreenInfo; }
    /** \brief set wipe color
     *
     * simply set color value; threshold, x-mirror, y-mirror, diff_min, diff_max
     * will be set to default value, 1.0f, 1, 1, 0.1f, 0.1f.
     *
     * \note a value of -1 disables the greenscreen feature.
     *
     * @param color int, format with xRGB, x viewed as padding (1B)
     */
    public void setWipeColor(int color) {
        // Unpacks the low 24 bits and ignores the top byte: 0x00FF8040 gives r 255, g 128, b 64.
        // Any int equal to -1, such as 0xFFFFFFFF, disables instead.
        if (color != -1) {
            mGreenInfo = new GreenInfo();
            mGreenInfo.r = (color >> 16) & 0xff;
            mGreenInfo.g = (color >> 8) & 0xff;
            mGreenInfo.b = color & 0xff;
            setGreenEnabled(true);
        } else {
            // Disabling keeps the existing GreenInfo, so getGreenInfo still returns the last
            // colour.
            setGreenEnabled(false);
        }
    }

    //left,top,right,bottom,centerX,centerY
    public float[] getClipInfo() {
        // Returns a new 18-element array in the same order as the setClipInfo parameters, so
        // editing it does not change this video; entries 0-5 are edges and centre, 6-13 the four
        // corners, 14-17 the two sizes.
        return new float[]{clipLeft,clipTop,clipRight,clipBottom,
                clipCenterX,clipCenterY,
                clipPointLeftTop_x,clipPointLeftTop_y,
                clipPointRightTop_x,clipPointRightTop_y,
                clipPointLeftBottom_x,clipPointLeftBottom_y,
                clipPointRightBottom_x,clipPointRightBottom_y,
                clipWidth,clipHeight,
                clipWidthOrigin,clipHeightOrigin,
        };
    }

    /**
     * The pixel bounds are read from the crop corners: left and top from the left-top point, right
     * and bottom from the right-bottom point.
     */
    public float getPixelLeft(){ return clipPointLeftTop_x; }

    public float getPixelTop(){ return clipPointLeftTop_y; }

    public float getPixelRight(){ return clipPointRightBottom_x; }

    public float getPixelBottom(){ return clipPointRightBottom_y; }

    public void setClipInfo(float clipLeft, float clipTop, float clipRight,
                            float clipBottom, float clipCenterX, float clipCenterY,
                            float clipPointLeftTop_x, float clipPointLeftTop_y,
                            float clipPointRightTop_x, float clipPointRightTop_y,
                            float clipPointLeftBottom_x, float clipPointLeftBottom_y,
                            float clipPointRightBottom_x, float clipPointRightBottom_y,
                            float clipWidth, float clipHeight,
                            float clipWidthOrigin, float clipHeightOrigin)
    {
        this.clipLeft = clipLeft;
        this.clipTop = clipTop;
        this.clipRight = clipRight;
        this.clipBottom = clipBottom;
        this.clipCenterX = clipCenterX;
        this.clipCenterY = clipCenterY;
        this.clipPointLeftTop_x = clipPointLeftTop_x;
        this.clipPointLeftTop_y = clipPointLeftTop_y;
        this.clipPointRightTop_x = clipPointRightTop_x;
        this.clipPointRightTop_y = clipPointRightTop_y;
        this.clipPointLeftBottom_x = clipPointLeftBottom_x;
        this.clipPointLeftBottom_y = clipPointLeftBottom_y;
        this.clipPointRightBottom_x = clipPointRightBottom_x;
        this.clipPointRightBottom_y = clipPointRightBottom_y;
        this.clipWidth = clipWidth;
        this.clipHeight = clipHeight;
        this.clipWidthOrigin = clipWidthOrigin;
        this.clipHeightOrigin = clipHeightOrigin;
    }

    public void setClipAnimaInfo(int clip_anima_frame,int clip_anima_frame_two,boolean template ,boolean clip_move_scale_have
            ,float [] clip_start, float[] clip_end, int clip_alpha,int clip_rotate)
    {
        this.clip_anima_frame = clip_anima_frame;
        this.clip_anima_frame_two = clip_anima_frame_two;
        this.template = template;
        this.clip_move_scale_have = clip_move_scale_have;
        this.clip_start = clip_start;
        this.clip_end = clip_end;
        this.clip_alpha = clip_alpha;
        this.clip_rotate = clip_rotate;
    }

    public float []  getClip_start(){ return clip_start; }
    public float []  getClip_end(){ return clip_end; }
    public int getClip_alpha() { return clip_alpha; }
    public int getClip_rotate() { return clip_rotate; }
    public int getClip_anima_frame() { return clip_anima_frame; }
    public int getClip_anima_frame_two() { return clip_anima_frame_two; }
    public boolean  getTemplate() { return template; }
    public boolean isClip_move_scale_have() { return clip_move_scale_have; }

    public void setPositionAnima(float[] recF,float[] recF1)
    {
        // Each array needs at least four values in left, top, right, bottom order; the values are
        // copied, so later edits to the arrays have no effect.
        rect_front = new RectF(recF[0],recF[1],recF[2],recF[3]);
        rect_after = new RectF(recF1[0],recF1[1],recF1[2],recF1[3]);
    }
    public RectF getFrontRectF() { return rect_front; }
    public RectF getAfterRectF() { return rect_after; }

    @Override
    public long getDuration() {
        // Pictures report zero; for video the play span is shortened by the transition length when
        // one exists, e.g. a 5000 ms span with a transition that frame_to_ms turns into 500 ms
        // reports 4500.
        if (getType() == QhElement.Type.kPicture)
            return 0;

        // A zero span returns zero early, so an empty clip is not pushed below zero by the
        // transition subtraction.
        if (playDuration() == 0) {
            return 0;
        }

        long duration = playDuration();
        return (isExistTransition()?(duration-QhElement.frame_to_ms(mFrameTransition,QhElement.FPS)):duration);
    }

    /**
     * A category label for this video object, separate from the clip type that getType returns
     * from QhElement.Type.
     */
    public enum Type {
        PipVideo("画中画视频"),
        Subtitle("字幕"),
        Chartlet("贴图"),
        PipPic("画中画图片"),
        Others("Others");
        private String name;

        Type(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
