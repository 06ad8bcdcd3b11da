/*
 * Drives one cell of a split-screen editor. It binds a media item to a picture-in-picture sticker
 * and lets the user drag and pinch the cell's edit image inside its frame. It then converts the
 * resulting on-screen rectangles into normalized clip, center and scale values on that sticker.
 * Touches flow from touchListener and ScaleListener into editParams and the edit image's
 * translation. dealScaleLimit, dealXYLimit, updatePipData and notifyEditorUpdate then run in that
 * order, so limits are applied before geometry is read. Cell resizing through dealDrag rewrites
 * the cell's layout fractions and repeats the update after the next layout pass. Captured frames
 * from the playlist engine come back through CaptureCallback2 and are shown by setFrontEditPicDo.
 */
package com.media.editor.simpleEdit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.media.editor.Course.AnimaManager;
import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.scan.MediaBean;
import com.media.editor.simpleEdit.split.SplitCellLayout;
import com.media.editor.simpleEdit.split.SplitFrameLayout;
import com.media.editor.simpleEdit.split.SplitItemViewFrame;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.MScaleGestureDetector;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.PIPVideoSticker;
import com.qihoo.qmeengine.core.clip;
import com.qihoo.qmeengine.core.clip_array;
import com.qihoo.qmeengine.core.playlist;
import com.qihoo.vue.QhMediaInfo;
import com.qihoo.vue.utils.ImageUtil;

import java.util.HashMap;

/**
 * 分屏中单个分屏项的数据与编辑控制
 */
public class SplitSingleData {
    private final static String TAG = "dj";
    /**
     * Upper zoom bound: in dealScaleLimit the driving side of the edit image may grow to at most
     * four times the cell's matching side.
     */
    private final float maxScaleFactor = 4.0f;
    /**
     * Recomputed by computeSize: 1 when the media ratio equals the cell ratio, otherwise smaller
     * ratio over larger. Example: cell ratio 1.0, media 16:9 (1.778) gives 0.5625, so the
     * height-driven image may shrink to 0.5625 of the cell height, at which point its width
     * (0.5625 × 1.778 ≈ 1.0) exactly matches the cell width.
     */
    private float minScaleFactor = 1.0f;
    /**
     * Used to move capture results from the engine callback onto the main thread before touching
     * fields read by the UI.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Reset to null on the main thread after every successful capture in CaptureCallback2.
     */
    public Bitmap snapshot;
    public Bitmap thumbnail;
    /**
     * Slot position handed to the fragment's replace flow; setIndex can change it after
     * construction.
     */
    public int index;
    /**
     * {@link Fragment_SplitScreen}
     */
    Fragment_SplitScreen splitFragment;
    /**
     * Holds a captured frame and its time; setFrontEditPic reuses it only when the time matches
     * the requested start time exactly, and hands the ImageView an immutable copy rather than the
     * cached bitmap.
     */
    private Fragment_SplitScreen.CaptureResult frameCache;
    /**
     * 分屏布局
     *
     * @see SplitFrameLayout
     */
    private SplitFrameLayout splitLayout;
    /**
     * The cell container: receives the touch listener, its size is the reference for all zoom and
     * pan limits, and its tag carries the SplitCellLayout that dealDrag edits.
     */
    public SplitItemViewFrame itemFrame;
    /**
     * The cell's own layout params; saveMargins snapshots them and refreshLayout derives the cell
     * ratio from their width and height.
     */
    private FrameLayout.LayoutParams frameParams;
    /**
     * 播放视频View
     */
    public View playView;
    /**
     * Shown while the slot is selected, drawn with the selection border built in the constructor.
     */
    public ImageView frontImage;
    /**
     * The picture that is resized through editParams and panned through its translation; its
     * geometry is what updatePipData maps onto the sticker.
     */
    public ImageView editImage;
    /**
     * 左侧-+号按钮布局
     */
    private LinearLayout addLayout;
    /**
     * 左侧-+号文本
     */
    private TextView addText;
    /**
     * Visible when the slot has media but is not selected; its click goes to PlayClickListener.
     */
    private View clickView;
    private Drawable frontBackground;
    private Drawable selectBackground;
    /**
     * 编辑视频对应的控件的属性
     */
    private FrameLayout.LayoutParams editParams;
    /**
     * Solid border view; its visibility is saved and restored by setEditVisible and hidden once
     * media is set.
     */
    private View outLine;
    /**
     * Finger travel, in pixels, below which a move is not yet treated as a drag.
     */
    private int touchSlop;
    PointF pointStart = new PointF();
    PointF pointEnd = new PointF();
    /**
     * 用于缩放
     */
    MScaleGestureDetector scaleDetector;
    /**
     * 当前媒体显示部分宽高
     */
    private float curWidth;
    /**
     * Together with curWidth, the edit image size chosen by computeSize or setFitType before being
     * copied into editParams.
     */
    private float curHeight;
    /**
     * The play view's height, captured when media is set; setFitType uses it as the base width for
     * portrait media.
     */
    private float standardUnit;
    /**
     * Set in setMedia against SimpleEditConfig.aspectRatio: the longer side gets 1 and the other
     * the short-to-long ratio, e.g. 1920×1080 media wider than that ratio gives widthScale 1 and
     * heightScale 0.5625.
     */
    private float heightScale;
    private float widthScale;
    /**
     * When true the touch listener consumes every event without acting on it.
     */
    public boolean locked;
    Context context;
    int textPadding;
    public MediaBean media;
    public PIPVideoSticker sticker;
    /**
     * Gates touch handling: an unselected slot returns false from onTouch so the event goes
     * elsewhere.
     */
    protected boolean selected = false;
    /**
     * One-shot flag: the next updatePipData derives the edit rectangle by centering editParams on
     * the cell instead of reading the edit image's screen position, because the size just written
     * to editParams has not been laid out yet.
     */
    private boolean needsCentering = true;
    /**
     * Decides in setFrontEditPicDo whether frontBitmap is shown or the image is cleared.
     */
    boolean hasEditedPic = false;
    /**
     * Last frame captured for this slot's clip, assigned on the main thread by CaptureCallback2.
     */
    Bitmap frontBitmap;
    /**
     * Saved by setEditVisible(false) and restored by setEditVisible(true); the GONE default means
     * showing without a prior hide leaves the view hidden.
     */
    private int savedFrontVisibility = View.GONE;
    private int savedOutLineVisibility = View.GONE;
    private CaptureCallback2 captureCallback = new CaptureCallback2();
    /**
     * Handles single-finger panning of the edit image and forwards every event to the pinch
     * detector.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        private int lastX;
        private int lastY;
        private float startX;
        private float startY;
        /**
         * 按下后尚未确认拖动意图
         */
        private boolean hasMyVideo;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Consuming the event here keeps a locked slot from passing touches to views beneath
            // it.
            if (locked) {
                return true;
            }
            // Returning false lets an unselected slot's touches reach other handlers, such as the
            // click view.
            if (!selected) {
                return false;
            }
            // Every event also goes to the pinch detector, so a pinch and a pan can both act
            // during one gesture.
            scaleDetector.onTouchEvent(event); // 让ScaleGestureDetector检查事件，从而激发监听器
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates give the per-move delta; the view-local start point
                    // is kept separately for the slop test.
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    startX = event.getX();
                    startY = event.getY();
                    hasMyVideo = true;
                    break;
                case MotionEvent.ACTION_MOVE: {
                    //单指拖动编辑
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;
                    if (hasMyVideo) {
                        // Until the finger leaves the slop square on either axis, moves are
                        // swallowed without updating lastX/lastY, so the first accepted move
                        // carries the whole distance. Example: slop 8, finger at 10 px right gives
                        // dx 10 applied at once. After that the flag is false and no further slop
                        // check runs.
                        if (Math.abs(event.getX() - startX) < touchSlop && Math.abs(event.getY() - startY) < touchSlop) {//用户并没有拖动的意图
                            return true;
                        } else {
                            hasMyVideo = false;
                        }
                    }
                    // Translation accumulates freely here; updatePos clamps it through dealXYLimit
                    // right after.
                    float transX = editImage.getTranslationX() + dx;
                    float transY = editImage.getTranslationY() + dy;
                    editImage.setTranslationX(transX);
                    editImage.setTranslationY(transY);

                    // Also re-seeks playback so the preview shows the new placement.
                    updatePos();

                    // Updating the anchors only after applying the move makes each later delta
                    // relative to the previous move.
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                }
                // Falls through to the shared break; only the drag-pending flag is cleared.
                case MotionEvent.ACTION_UP://手指离开屏幕时
                    hasMyVideo = false;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_POINTER_UP:
                    break;
            }
            return true;
        }
    };

    /**
     * Needs an itemView whose layout params are FrameLayout.LayoutParams and whose edit image sits
     * in a FrameLayout, since both are cast below. It links itemView back to this object, finds
     * the child views by id, builds the border drawables, and sets up the touch slop and pinch
     * detector before binding listeners.
     */
    public SplitSingleData(Fragment_SplitScreen splitFragment, SplitFrameLayout splitLayout, int index, SplitItemViewFrame itemView, View playView, int addResId) {
        this.context = itemView.getContext();

        int padding = Tools.dip2px(context, 16);
        Tools.dip2px(context, 14);
        textPadding = Tools.dip2px(context, 12);

        int line = Tools.dip2px(context, 1);
        int line2 = Tools.dip2px(context, 2);
        int line3 = Tools.dip2px(context, 3);
        int padding3 = Tools.dip2px(context, 13);

        this.index = index;
        this.splitLayout = splitLayout;
        this.splitFragment = splitFragment;
        // CaptureResult is an inner class of the fragment, so it is created through that fragment
        // instance.
        frameCache = splitFragment.new CaptureResult();
        this.itemFrame = itemView;
        this.itemFrame.setSplitSingleData(this);
        this.frameParams = (FrameLayout.LayoutParams) itemView.getLayoutParams();
        if (Tools.isShowEditBorder(context)) {
            itemView.setClipChildren(false);
            itemView.setClipChildren(true);
        } else {
            itemView.setClipChildren(true);
        }
        this.playView = playView;

        frontImage = itemView.findViewById(R.id.front_image);
        outLine = itemView.findViewById(R.id.out_line);
        // A one-pixel-density-line border drawable with transparent fill, used as the cell
        // outline.
        Drawable drawable = Tools.createBorderDrawable(Color.TRANSPARENT, Color.TRANSPARENT, line, 0xff141416);
        outLine.setBackground(drawable);
        frontImage.setVisibility(View.GONE);

        editImage = itemView.findViewById(R.id.left_image);

        addLayout = itemView.findViewById(R.id.left_add_layout);
        addText = itemView.findViewById(R.id.left_add_text);
        clickView = itemView.findViewById(R.id.view_click);

        ImageView addImage = itemView.findViewById(R.id.left_add_image);
        addImage.setImageResource(addResId);

        TextView leftAddText = itemView.findViewById(R.id.left_add_text);
        Drawable drawableAdd = Tools.getDrawable(context.getResources(), R.drawable.home_function_split_add);
        // setCompoundDrawables draws with the bounds already set on the drawable, so the bounds
        // (1dp top offset, 12dp by 13dp) must be set first.
        drawableAdd.setBounds(0, line, textPadding, padding3);
        leftAddText.setCompoundDrawablePadding(Tools.dip2px(context, 4));
        leftAddText.setCompoundDrawables(drawableAdd, null, null, null);

        Drawable drawable2 = Tools.getDrawable(context.getResources(), R.drawable.home_function_split_replace);
        drawable2.setBounds(0, 0, padding, padding);

        frontBackground = Tools.createBorderDrawable(Color.TRANSPARENT, Color.TRANSPARENT, line2, 0xfffa323c);
        selectBackground = Tools.createBorderDrawable(Color.TRANSPARENT, Color.TRANSPARENT, line2, 0xff0000ff);

        // This is the edit image's own params object, so later field writes followed by
        // requestLayout resize the view directly.
        editParams = (FrameLayout.LayoutParams) editImage.getLayoutParams();

        touchSlop = ViewConfiguration.get(itemView.getContext()).getScaledTouchSlop();

        scaleDetector = new MScaleGestureDetector(itemView.getContext(), new ScaleListener());

        // Stays hidden until hideAddLayout shows it once media is set; selection state toggles it
        // afterwards.
        clickView.setVisibility(View.GONE);

        frontImage.setBackground(frontBackground);

        // Dashed border used for exchange highlighting; its alpha doubles as an enabled flag for
        // setExchangeVisible.
        this.exchangeOutLine = itemView.findViewById(R.id.out_line_exchange);
        float dash = line3;
        Drawable drawable3 = Tools.createDashBorderDrawable(Color.TRANSPARENT, Color.TRANSPARENT, line2, 0xfffa323c, dash, dash);
        exchangeOutLine.setBackground(drawable3);

        bindListeners();
    }

    /**
     * The touch listener sits on the whole cell, so pan and pinch work anywhere inside it.
     */
    private void bindListeners() {
        itemFrame.setOnTouchListener(touchListener);
        addLayout.setOnClickListener(new AddSplitItemClickListener(this));

        clickView.setOnClickListener(new PlayClickListener(this));

    }

    /**
     * 替换
     */
    public void onReplaceClick() {
        // 埋点
        if (!MediaApplication.isOverSea()) {
            // The analytics event is sent only when MediaApplication.isOverSea() is false.
            StatisticsHelper.onEvent(context, "qhme_splitscreen_replace_click");
        }
        // Playback is paused before the fragment's replace flow takes over this slot.
        PlayerLayoutControler.getInstance().dealStartPause();
        splitFragment.dealReplaceRes(index, this, null, null);
    }

    /**
     * Returns false and changes nothing while the dashed outline's alpha is 0, which stopBlink and
     * setEditVisible(false) set; otherwise applies the visibility and returns true.
     */
    public boolean setExchangeVisible(boolean isVisible) {
        if (exchangeOutLine.getAlpha() == 0) {
            return false;
        }
        if (isVisible) {
            exchangeOutLine.setVisibility(View.VISIBLE);
        } else {
            exchangeOutLine.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    private AlphaAnimation blinkAnimation;
    private View exchangeOutLine;

    /**
     * Cancels any running blink and restores full alpha and visibility, which also re-enables
     * setExchangeVisible. It then fades from 1 to 0.2 over one second and reverses, so one full
     * pulse takes two seconds and repeats until stopBlink.
     */
    public void startBlink() {
        if (blinkAnimation != null) {
            blinkAnimation.cancel();
            blinkAnimation = null;
        }
        exchangeOutLine.clearAnimation();
        exchangeOutLine.setAlpha(1.0f);
        exchangeOutLine.setVisibility(View.VISIBLE);
        blinkAnimation = new AlphaAnimation(1.0f, 0.2f); // 创建一个AlphaAnimation对象，透明度从1到0.2
        blinkAnimation.setDuration(1000); // 动画时长1000毫秒，即一秒
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        exchangeOutLine.startAnimation(blinkAnimation); // 启动动画
    }

    /**
     * Setting alpha to 0 besides GONE makes setExchangeVisible refuse to show the outline until
     * startBlink or setEditVisible(true) restores alpha.
     */
    public void stopBlink() {
        if (blinkAnimation != null) {
            blinkAnimation.cancel();
            blinkAnimation = null;
        }
        exchangeOutLine.clearAnimation();
        exchangeOutLine.setAlpha(0f);
        exchangeOutLine.setVisibility(View.GONE);
    }

    /**
     * 静音按钮
     */
    public boolean toggleMute() {
        // Only a volume of exactly 100 counts as unmuted: it becomes 0 and the method returns
        // true. Any other value, e.g. 40, is set to 100 and reports false. Without a sticker
        // nothing changes and false is returned.
        boolean isMute = false;
        if (sticker != null) {
            if (sticker.getVolume() == 100) {
                sticker.setVolume(0);
                isMute = true;
                if (!MediaApplication.isOverSea()) {
                    StatisticsHelper.onEvent(context, "qhme_splitscreen_mute_click");
                }

            } else {
                sticker.setVolume(100);
            }
            notifyStickerChanged();
        }
        return isMute;
    }

    /**
     * Muted means volume exactly 0; with no sticker this reports false, so isVoiceOn reports true
     * for an empty slot.
     */
    public boolean isMuted() {
        boolean isMute = false;
        if (sticker != null) {
            if (sticker.getVolume() == 0) {
                isMute = true;
            }
        }
        return isMute;
    }

    /** True while the slot's sound is on (its sticker is not muted). */
    public boolean isVoiceOn() {
        return !isMuted();
    }

    /** While the bottom panel is expanded the slots ignore touches; a locked slot consumes them. */
    public void setTouchEnabled(boolean enabled) {
        locked = !enabled;
    }

    /**
     * Back to the editing state after playback: the edit picture is shown again, with the last
     * captured frame when the slot has one.
     */
    public void resetPlay() {
        // setFrontEditPicDo decides from the hasEditedPic field, so the last captured frame
        // reappears only if one was marked.
        setEditVisible(true);
        setFrontEditPicDo(hasEditedPic, 0, "resetPlay");
    }

    /** Side-by-side templates stack the add hint vertically. */
    public void setLandscape(boolean landscape) {
        setAddLayoutVertical(landscape);
    }

    /** Width/height ratio the slot is shown at. */
    public void setRatio(float ratio) {
        setWHPerShow(ratio);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Only changes the sticker's volume; unlike toggleMute it does not call notifyStickerChanged.
     */
    public void setVolume(int volume) {
        if (sticker != null) {
            sticker.setVolume(volume);

        }
    }

    /**
     * 100 is reported when no media is set, the same value setMedia gives a new sticker when none
     * existed before.
     */
    public int getVolume() {
        if (sticker != null) {
            return sticker.getVolume();
        } else {
            return 100;
        }
    }

    /**
     * 通知调用{@link editor_context#refreshTrackItem(Object)}
     * {@link #readVolume()}
     */
    public void notifyStickerChanged() {
        readVolume();
        editor_context.getInstance().refreshTrackItem(sticker);
    }

    public boolean isLoopRemain() {
        if (sticker != null) {
            return sticker.getLoopRemain();
        }
        return false;
    }

    /**
     * 循环按钮
     */
    public boolean toggleLoop() {
        // Flips the sticker's loop flag and pushes it to the editor's loop mode; returns the new
        // state, or false without a sticker.
        boolean isLoopRemain = false;
        if (sticker != null) {
            isLoopRemain = !sticker.getLoopRemain();
            sticker.setLoopRemain(isLoopRemain);

            editor_context.getInstance().setPipInOutLoopMode(new PIPVideoSticker[]{sticker});
        }
        return isLoopRemain;
    }

    public void readVolume() {
        if (sticker != null) {
            sticker.getVolume();
        }
    }

    public SplitItemViewFrame getItemFrame() {
        return itemFrame;
    }

    /**
     * A negative sentinel stands for no sticker, since a real duration is not expected to be
     * negative.
     */
    public long getDuration() {
        if (sticker != null) {
            return sticker.getDuration();
        }
        return -2;
    }

    /**
     * {@link #setFrontEditPic(boolean, long, String)}
     */
    public void setFrontEditPicFrom(boolean mark, String from) {
        setFrontEditPic(mark, 0, from);
    }

    /**
     * With mark true, shows either the cached capture (exact time match) or a freshly extracted
     * picture: a video frame at startTime, or the decoded file for media type 1. Any exception is
     * printed and leaves the current image in place. With mark false the image is cleared and made
     * fully transparent.
     */
    public void setFrontEditPic(boolean mark, long startTime, String from) {
        CourseLogger.log("dev02", "SplitSingleData-setFrontEditPic-mark->" + mark + "-startTime->" + startTime);
        long time1 = System.currentTimeMillis();
        CourseLogger.log("dev02", "SplitSingleData-setFrontEditPic-time-01->" + time1);
        if (mark) {
            try {
                Bitmap bitmap = null;
                // The time must match exactly; any other request goes to the file.
                if (frameCache.bitmap != null && frameCache.time == startTime) {
                    bitmap = frameCache.bitmap.copy(Bitmap.Config.ARGB_8888, false);
                    CourseLogger.log("dev02", "SplitSingleData-setFrontEditPic-reuse-startTime->" + startTime);
                }
                if (bitmap == null) {
                    // Type 1 is decoded as a still image; every other type goes through
                    // MediaMetadataRetriever as video.
                    int media_type = media.type;
                    String path = media.path;
                    if (media_type != 1) {
                        // Inside this block the local name media is the retriever, shadowing the
                        // media field.
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        try {
                        media.setDataSource(path);
                        // parseLong throws when the duration metadata is absent. The catch block
                        // below swallows that, after the retriever has been released.
                        long duration = Long.parseLong(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        // Clamps startTime into [0, duration − 1] ms. Example: duration 5000 and
                        // request 7000 gives 4999; a duration of 0 gives −1, which the next check
                        // raises to 0.
                        if (startTime >= duration) {
                            startTime = duration - 1;
                        }
                        if (startTime < 0) {
                            startTime = 0;
                        }
                        CourseLogger.log("dev02", "SplitSingleData-setFrontEditPic-reget-startTime->" + startTime + "-duration_total->" + duration);
                        // getFrameAtTime expects microseconds, so 4999 ms becomes 4,999,000 µs.
                        bitmap = media.getFrameAtTime(startTime * 1000);//ms转us
                        } finally {
                            // Released in finally so the retriever is freed even when parsing or
                            // extraction throws.
                            media.release();
                        }
                        time1 = System.currentTimeMillis();
                        CourseLogger.log("dev02", "SplitSingleData-setFrontEditPic-time-06->" + time1);
                    } else {
                        bitmap = Tools.decodeBitmap(path);
                    }
                }
                // FIT_XY stretches the bitmap to the edit image bounds, which setCutType already
                // sized to the media's aspect ratio.
                editImage.setScaleType(ImageView.ScaleType.FIT_XY);
                editImage.setImageBitmap(bitmap);
                // Restores visibility after an earlier clear set image alpha to 0.
                editImage.setImageAlpha(255);

                CourseLogger.log("dev02", "190522p-SplitSingleData-setFrontEditPic-index->" + index + "-mark->" + mark + "-from->" + from);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            editImage.setImageBitmap(null);
            editImage.setImageAlpha(0);

            CourseLogger.log("dev02", "190522p-SplitSingleData-setFrontEditPic-index->" + index + "-mark->" + mark + "-from->" + from);
        }
    }

    /**
     * Shows frontBitmap when hasEditedPic is set, otherwise clears the image; mark and startTime
     * are only logged. frontBitmap can still be null if no capture has arrived.
     */
    final void setFrontEditPicDo(boolean mark, long startTime, String from) {
        CourseLogger.log("dev02", "SplitSingleData-setFrontEditPicDo-mark->" + mark + "-startTime->" + startTime);
        long time1 = System.currentTimeMillis();
        CourseLogger.log("dev02", "SplitSingleData-setFrontEditPicDo-time-01->" + time1);
        if (hasEditedPic) {
            try {
                Bitmap bitmap = frontBitmap;
                editImage.setScaleType(ImageView.ScaleType.FIT_XY);
                editImage.setImageBitmap(bitmap);
                editImage.setImageAlpha(255);

                time1 = System.currentTimeMillis();
                CourseLogger.log("dev02", "SplitSingleData-setFrontEditPicDo-time-99->" + time1);
                CourseLogger.log("dev02", "190522p-SplitSingleData-setFrontEditPicDo-index->" + index + "-mark->" + mark + "-from->" + from);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            editImage.setImageBitmap(null);
            editImage.setImageAlpha(0);

            CourseLogger.log("dev02", "190522p-SplitSingleData-setFrontEditPicDo-index->" + index + "-mark->" + mark + "-from->" + from);
        }
    }

    /**
     * Hiding saves the front and outline visibilities before forcing them GONE, and showing
     * restores the saved values. Calls must alternate: a second hide in a row saves GONE and the
     * next show keeps both views hidden. Alpha 0 on the dashed outline also disables
     * setExchangeVisible while hidden.
     */
    public void setEditVisible(boolean isVisible) {
        if (isVisible) {
            editImage.setImageAlpha(255);

            frontImage.setAlpha(255);
            exchangeOutLine.setAlpha(1f);
            outLine.setAlpha(1f);
            frontImage.setVisibility(savedFrontVisibility);
            outLine.setVisibility(savedOutLineVisibility);
        } else {
            savedFrontVisibility = frontImage.getVisibility();
            savedOutLineVisibility = outLine.getVisibility();

            editImage.setImageAlpha(0);

            frontImage.setAlpha(0);
            exchangeOutLine.setAlpha(0f);
            outLine.setAlpha(0f);
            frontImage.setVisibility(View.GONE);
            outLine.setVisibility(View.GONE);
        }
    }

    /**
     * Selecting registers this slot as the fragment's current one and refreshes its drag handles;
     * deselecting brings back the click view. The edit image border changes only when
     * Tools.isShowEditBorder is on.
     */
    public void setSelectState(boolean isSelected) {
        CourseLogger.log("dev02", "SplitSingleData-setSelectState-index->" + index + "-mark->" + isSelected);
        selected = isSelected;
        itemFrame.selectedState = selected;
        if (itemFrame.selectedState) {
            frontImage.setVisibility(View.VISIBLE);
            clickView.setVisibility(View.GONE);

            splitFragment.setCurSplitData(this);
            splitFragment.updateDragViews(this);
            if (Tools.isShowEditBorder(context)) {
                editImage.setBackground(selectBackground);
            }
        } else {
            frontImage.setVisibility(View.GONE);
            clickView.setVisibility(View.VISIBLE);

            if (Tools.isShowEditBorder(context)) {
                editImage.setBackground(null);
            }
        }
    }

    /**
     * Same visual result as setSelectState(true) but does not make this the fragment's current
     * slot.
     */
    public void select() {
        selected = true;
        itemFrame.selectedState = selected;
        if (itemFrame.selectedState) {
            frontImage.setVisibility(View.VISIBLE);
            clickView.setVisibility(View.GONE);

            splitFragment.updateDragViews(this);
            if (Tools.isShowEditBorder(context)) {
                editImage.setBackground(selectBackground);
            }
        }
    }

    /**
     * {@link #setMedia(MediaBean)}
     */
    private void hideAddLayout() {
        // Once media is set the placeholder and solid outline go away and taps reach the click
        // view.
        outLine.setVisibility(View.GONE);
        addLayout.setVisibility(View.GONE);
        clickView.setVisibility(View.VISIBLE);
    }

    /**
     * 长短切换
     */
    public void setAddLayoutVertical(boolean isVertical) {
        // The padding moves the gap between icon and text: above the text when stacked, to its
        // left when side by side.
        if (isVertical) {
            addText.setPadding(0, textPadding, 0, 0);
            addLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            addText.setPadding(textPadding, 0, 0, 0);
            addLayout.setOrientation(LinearLayout.HORIZONTAL);
        }
    }

    /**
     * Cell width/height ratio; computeSize compares the media ratio against it to choose the
     * driving side.
     */
    private float showRatio;

    /**
     * Only stores the ratio; it takes effect on the next computeSize.
     */
    public void setWHPerShow(float wh_per_show) {
        showRatio = wh_per_show;
        boolean isSingleSelected = splitFragment.currentOutline.landscape;
    }

    public float getWHPerShow() {
        return showRatio;
    }


    /**
     * Ignores null media or a null path and the media already set. Otherwise it unregisters the
     * old sticker's audio and controller entry, builds a new full-range sticker, sizes the edit
     * image to cover the cell, and registers the sticker. Last, it writes its geometry and pushes
     * it to the editor with loop mode set.
     */
    public void setMedia(MediaBean media) {
        if (media != null && media.path != null) {
            if (this.media == null || this.media.path != media.path) {
                int replaceVolume = 100;
                if (sticker != null) {
                    //注销之前的sticker音频
                    AudioBeanManager.getInstance().removeAudio(sticker);
                    StickerController.getInstance().removeSticker(sticker.getIndex());
                    // The old volume carries over, so a muted slot stays muted after its media is
                    // replaced.
                    replaceVolume = sticker.getVolume();
                }

                hideAddLayout();

                this.media = media;

                // Orientation metadata of 90 or 270 swaps the shown dimensions. Example: 1920×1080
                // rotated 90 gives widthShow 1080, heightShow 1920 and w_h_per 0.5625.
                QhMediaInfo qhMedia = new QhMediaInfo(this.media.path);
                int direct = qhMedia.getDirect();
                this.media.widthShow = this.media.width;
                this.media.heightShow = this.media.height;
                if (direct == 90 || direct == 270) {
                    this.media.widthShow = this.media.height;
                    this.media.heightShow = this.media.width;
                }
                this.media.w_h_per = (float) this.media.widthShow / this.media.heightShow;
                boolean isOutLineMode = splitFragment.getCurrentOutline().landscape;

                AnimaManager.prepare();
                // Read now, so it reflects the play view's height at the moment media is set.
                standardUnit = playView.getHeight();
                sticker = new PIPVideoSticker();
                sticker.setPath(this.media.path);
                sticker.setPlayOffsetTime(0);
                sticker.split_screen = true;
                sticker.setRange(0, this.media.duration);
                sticker.setCentreX_Per(0f);

                sticker.setVolume(replaceVolume);
                // Picks which side drives scalePIP in updatePipData; media wider than the config
                // ratio is measured on width, narrower on height.
                if (this.media.w_h_per == SimpleEditConfig.aspectRatio) {
                    scaleByWidth = true;
                    widthScale = heightScale = 1.0f;
                } else if (this.media.w_h_per > SimpleEditConfig.aspectRatio) {
                    scaleByWidth = true;
                    widthScale = 1.0f;
                    heightScale = (float) this.media.heightShow / this.media.widthShow;
                } else if (this.media.w_h_per < SimpleEditConfig.aspectRatio) {
                    scaleByWidth = false;
                    heightScale = 1.0f;
                    widthScale = (float) this.media.widthShow / this.media.heightShow;
                }

                // Geometry is computed before layout runs, so updatePipData below must center from
                // editParams rather than read screen positions.
                needsCentering = true;
                setCutType();
                editImage.requestLayout();
                // The sticker is registered with the controller and audio manager before its
                // geometry is written and pushed to the editor.
                StickerController.getInstance().addSticker(sticker);
                AudioBeanManager.getInstance().addAudio(0, sticker, false, true);

                updatePipData();
                notifyEditorUpdate();
                //设置画中画循环模式
                editor_context.getInstance().setPipInOutLoopMode(new PIPVideoSticker[]{sticker});
            }
        }
    }

    public boolean hasMedia() {
        return media != null;
    }

    public MediaBean getMedia() {
        return media;
    }

    private int getEditWidth() {
        return editParams.width;
    }

    private int getEditHeight() {
        return editParams.height;
    }

    /**
     * {@link #setMedia(MediaBean)}
     */
    public void setCutType() {
        needsCentering = true;
        // The cell's current measured size is used; before the first layout both are 0.
        computeSize(itemFrame.getWidth(), itemFrame.getHeight());
        this.editParams.width = (int) curWidth;
        this.editParams.height = (int) curHeight;
        this.editParams.gravity = Gravity.CENTER;
        CourseLogger.log("dev02", "SplitSingleData-setCutType-parentView.getWidth()->" + itemFrame.getWidth()
                + "-parentView.getHeight()->" + itemFrame.getHeight() + "-mediaBean.widthShow->"
                + media.widthShow + "-mediaBean.heightShow->" + media.heightShow
                + "-standard_unit->" + standardUnit + "-width_now->" + curWidth + "-height_now->" + curHeight
                + "-w_h_per_show->" + showRatio + "-mediaBean.w_h_per->" + media.w_h_per);
    }

    /**
     * Fills the cell on the axis where the media is relatively smaller and overflows on the other.
     * It also records which side drives the zoom limits and the matching minimum factor. If
     * showRatio is NaN (a 0/0 cell), no branch matches and previous values stay.
     */
    private void computeSize(int width, int height) {
        if (media.w_h_per == showRatio) {
            curWidth = width;
            curHeight = width * media.heightShow / media.widthShow;
            referWidthShow = true;
            minScaleFactor = 1f;
        } else if (media.w_h_per > showRatio) {
            curHeight = height;
            curWidth = height * media.widthShow / media.heightShow;
            referWidthShow = false;
            minScaleFactor = showRatio / media.w_h_per;
        } else if (media.w_h_per < showRatio) {
            curWidth = width;
            curHeight = width * media.heightShow / media.widthShow;
            referWidthShow = true;
            minScaleFactor = media.w_h_per / showRatio;
        }
    }

    /**
     * Alternative sizing: square and landscape media take the cell width, portrait media take
     * standardUnit as width with height scaled up. Example: standardUnit 1000 and 1080×1920 give
     * 1000 × ≈1777. Only editParams fields change; no layout or sticker update follows here.
     */
    public void setFitType() {
        if (media.widthShow == media.heightShow) {
            curWidth = itemFrame.getWidth();
            curHeight = itemFrame.getWidth();
        }
        if (media.widthShow == media.heightShow) {
            curWidth = itemFrame.getWidth();
            curHeight = itemFrame.getWidth();
        } else if (media.widthShow > media.heightShow) {
            curWidth = itemFrame.getWidth();
            curHeight = curWidth * media.heightShow / media.widthShow;
        } else if (media.widthShow < media.heightShow) {
            curHeight = curWidth = standardUnit;
            curHeight = curHeight * media.heightShow / media.widthShow;
        }

        editParams.width = (int) curWidth;
        editParams.height = (int) curHeight;

        CourseLogger.log("dev02", "SplitSingleData-setFitType-mediaBean.width->" + media.widthShow + "-mediaBean.height->" + media.heightShow
                + "-width_now->" + curWidth + "-height_now->" + curHeight
                + "-standard_unit->" + standardUnit);
    }

    /**
     * True when dealScaleLimit clamps on width, false when on height; set by computeSize.
     */
    private boolean referWidthShow = false;
    /**
     * Pixel bounds for the edit image's translation, computed by dealScaleLimit and enforced by
     * dealXYLimit.
     */
    private float maxCenterX, maxCenterY, minCenterX, minCenterY;
    /**
     * Chosen in setMedia; selects width or height as the base of scalePIP.
     */
    private boolean scaleByWidth = false;
    boolean isScaling = false;
    /**
     * Cell width plus height at pinch start, used to normalize the pinch distance.
     */
    private int spanSum;

    /**
     * The order matters: zoom limits define the pan bounds, the pan is clamped, then the final
     * geometry is read, pushed to the editor, and playback re-seeked so the preview redraws.
     */
    public void updatePos() {
        dealScaleLimit();
        dealXYLimit();
        updatePipData();
        notifyEditorUpdate();
        CourseLogger.log("dev02", "SplitSingleData-updatePos-99-");
        splitFragment.seekToCurrent();
    }

    /**
     * {@link #updatePos()}
     * {@link #setMedia(MediaBean)}
     */
    private void updatePipData() {
        CourseLogger.log("dev02", "SplitSingleData-updatePipData----start------");
        // Works in screen coordinates: play view, cell and edit image rectangles are compared to
        // find how far the image overflows each cell edge. The visible part is then expressed as
        // fractions for the sticker.
        Rect rect_playview = new Rect();
        Rect rect_editParentView = new Rect();
        Rect rect_editView = new Rect();
        Rect rect_clip = new Rect();
        int[] playView_pos = new int[2];
        int[] editParentView_pos = new int[2];
        int[] editView_pos = new int[2];

        // Screen locations include the views' translations, so a pan shows up in editView_pos.
        playView.getLocationOnScreen(playView_pos);
        itemFrame.getLocationOnScreen(editParentView_pos);
        editImage.getLocationOnScreen(editView_pos);
        rect_playview.set(playView_pos[0], playView_pos[1],
                playView_pos[0] + playView.getWidth(), playView_pos[1] + playView.getHeight());
        rect_editParentView.set(editParentView_pos[0], editParentView_pos[1],
                editParentView_pos[0] + itemFrame.getWidth(), editParentView_pos[1] + itemFrame.getHeight());
        // The edit rectangle uses the editParams size rather than the measured one, so a size set
        // but not yet laid out is still honored.
        rect_editView.set(editView_pos[0], editView_pos[1],
                editView_pos[0] + getEditWidth(), editView_pos[1] + getEditHeight());
        CourseLogger.log("dev02", "SplitSingleData-updatePipData-rect_playView--left->" + rect_playview.left
                + "-top->" + rect_playview.top + "-right->" + rect_playview.right + "-bottom->" + rect_playview.bottom);
        CourseLogger.log("dev02", "SplitSingleData-updatePipData-rect_editParentView--left->" + rect_editParentView.left
                + "-top->" + rect_editParentView.top + "-right->" + rect_editParentView.right + "-bottom->" + rect_editParentView.bottom);
        CourseLogger.log("dev02", "SplitSingleData-updatePipData-rect_editView--left->" + rect_editView.left
                + "-top->" + rect_editView.top + "-right->" + rect_editView.right + "-bottom->" + rect_editView.bottom);
        // Builds the rectangle as the cell grown by half the size difference per side. Example:
        // edit width 888, cell 500: diff 388/2 = 194, so left = cell left − 194 and right = cell
        // right + 194. An odd difference loses one pixel to integer division.
        if (needsCentering) {
            needsCentering = false;
            int diff_width = editParams.width - rect_editParentView.width();
            int diff_height = editParams.height - rect_editParentView.height();
            diff_width /= 2;
            diff_height /= 2;
            rect_editView.left = rect_editParentView.left - diff_width;
            rect_editView.right = rect_editParentView.right + diff_width;
            rect_editView.top = rect_editParentView.top - diff_height;
            rect_editView.bottom = rect_editParentView.bottom + diff_height;
            editView_pos[0] = rect_editView.left;
            // The position array is overwritten too, because the left/top clip tests below read it
            // rather than the rectangle.
            editView_pos[1] = rect_editView.top;
        }
        CourseLogger.log("dev02", "SplitSingleData-updatePipData-2-rect_editView--left->" + rect_editView.left
                + "-top->" + rect_editView.top + "-right->" + rect_editView.right + "-bottom->" + rect_editView.bottom);
        float left_clip = 0f, top_clip = 0f, right_clip = 0f, bottom_clip = 0f;
        // Each edge's overflow becomes its clip amount and the visible edge is snapped to the
        // cell. Example: image left 194 px outside the cell gives left_clip 194 and rect_clip.left
        // at the cell's left.
        if (editView_pos[0] < editParentView_pos[0]) {
            left_clip = editParentView_pos[0] - editView_pos[0];
            rect_clip.left = editParentView_pos[0];
        } else {
            left_clip = 0f;
            rect_clip.left = editView_pos[0];
        }
        if (editView_pos[1] < editParentView_pos[1]) {
            top_clip = editParentView_pos[1] - editView_pos[1];
            rect_clip.top = editParentView_pos[1];
        } else {
            top_clip = 0f;
            rect_clip.top = editView_pos[1];
        }

        if (rect_editView.right > rect_editParentView.right) {
            right_clip = rect_editView.right - rect_editParentView.right;
            rect_clip.right = rect_editParentView.right;
        } else {
            right_clip = 0f;
            rect_clip.right = rect_editView.right;
        }
        if (rect_editView.bottom > rect_editParentView.bottom) {
            bottom_clip = rect_editView.bottom - rect_editParentView.bottom;
            rect_clip.bottom = rect_editParentView.bottom;
        } else {
            bottom_clip = 0f;
            rect_clip.bottom = rect_editView.bottom;
        }
        CourseLogger.log("dev02", "SplitSingleData-updatePipData-clip_left->" + left_clip + "-clip_top->" + top_clip
                + "-clip_right->" + right_clip + "-clip_bottom->" + bottom_clip);
        float rectEditViewWidth = rect_editView.width();
        float rectEditViewHeight = rect_editView.height();
        float rectPlayViewWidth = rect_playview.width();
        float rectPlayViewHeight = rect_playview.height();
        // A zero-sized rectangle would divide by zero, so in that case the sticker keeps its
        // previous geometry.
        if (Math.abs(rectEditViewWidth) != 0 && Math.abs(rectEditViewHeight) != 0
                && Math.abs(rectPlayViewWidth) != 0 && Math.abs(rectPlayViewHeight) != 0) {
            // Clip amounts are fractions of the edit image itself, e.g. 194 / 888 ≈ 0.218 on each
            // side.
            sticker.transform_clip_left = left_clip / rectEditViewWidth;
            sticker.transform_clip_top = top_clip / rectEditViewHeight;

            sticker.transform_clip_right = right_clip / rectEditViewWidth;
            sticker.transform_clip_bottom = bottom_clip / rectEditViewHeight;

            // Centers, corners and sizes below are fractions of the play view, so they stay
            // independent of screen pixels.
            sticker.transform_clip_center_x =
                    (rect_editView.centerX() - rect_playview.left) / rectPlayViewWidth;
            sticker.transform_clip_center_y =
                    (rect_editView.centerY() - rect_playview.top) / rectPlayViewHeight;


            // The four corners of the visible part (cell ∩ edit image), each relative to the play
            // view's top-left.
            sticker.clipPointLeftTop_x = (rect_clip.left - rect_playview.left) / rectPlayViewWidth;
            sticker.clipPointLeftTop_y = (rect_clip.top - rect_playview.top) / rectPlayViewHeight;

            sticker.clipPointRightTop_x = (rect_clip.right - rect_playview.left) / rectPlayViewWidth;
            sticker.clipPointRightTop_y = (rect_clip.top - rect_playview.top) / rectPlayViewHeight;

            sticker.clipPointLeftBottom_x = (rect_clip.left - rect_playview.left) / rectPlayViewWidth;
            sticker.clipPointLeftBottom_y = (rect_clip.bottom - rect_playview.top) / rectPlayViewHeight;

            sticker.clipPointRightBottom_x = (rect_clip.right - rect_playview.left) / rectPlayViewWidth;
            sticker.clipPointRightBottom_y = (rect_clip.bottom - rect_playview.top) / rectPlayViewHeight;

            sticker.clipWidth = rect_clip.width() / rectPlayViewWidth;
            sticker.clipHeight = rect_clip.height() / rectPlayViewHeight;


            // Full, unclipped edit image size relative to the play view.
            sticker.transform_clip_width_origin = rect_editView.width() / rectPlayViewWidth;
            sticker.transform_clip_height_origin = rect_editView.height() / rectPlayViewHeight;

            float centreX_per = (rect_editView.centerX() - rect_playview.left)
                    / rectPlayViewWidth;
            float centreY_per = (rect_editView.centerY() - rect_playview.top)
                    / rectPlayViewHeight;
            // Example with scaleByWidth: edit width 888 in a 1080-wide play view gives scalePIP ≈
            // 0.822.
            float scalePIP = 0f;
            // Which axis drives scalePIP was fixed in setMedia by comparing the media ratio with
            // SimpleEditConfig.aspectRatio, not with the current cell ratio.
            if (scaleByWidth) {
                scalePIP = rect_editView.width() / (float) rect_playview.width();
            } else {
                scalePIP = rect_editView.height() / (float) rect_playview.height();
            }

            sticker.setCentreX_Per(centreX_per);
            sticker.setCentreY_Per(centreY_per);
            sticker.setScalePIP(scalePIP);
            CourseLogger.log("dev02", "SplitSingleData-updatePipData-" +
                    "scale_refer_width_mark->" + scaleByWidth + "-standard_unit->" + standardUnit
                    + "-rect_editView.width()->" + rect_editView.width()
                    + "-rect_editView.height()->" + rect_editView.height());
            CourseLogger.log("dev02", "SplitSingleData-updatePipData-centreX_Per->" + centreX_per);
            CourseLogger.log("dev02", "SplitSingleData-updatePipData-centreY_Per->" + centreY_per);
            CourseLogger.log("dev02", "SplitSingleData-updatePipData-scalePIP->" + scalePIP);
        }
    }

    /**
     * Pushes the sticker's current geometry to the editor so the preview follows the edit.
     */
    private void notifyEditorUpdate() {
        editor_context.getInstance().moveSticker(-1, sticker, false, true);
    }

    /**
     * Clamps the driving side between minScaleFactor and maxScaleFactor times the cell's side and
     * derives the other side from the media ratio. Example: height-driven in a 500-high cell caps
     * at 2000, width 2000 × 1.778 ≈ 3555. It then sets the pan bounds to half the overflow per
     * axis.
     */
    private void dealScaleLimit() {
        if (referWidthShow) {
            if (editParams.width > maxScaleFactor * itemFrame.getWidth()) {
                CourseLogger.log("dev02", "PlayerScaleMoveView-dealScale_Limit-a-1-");
                editParams.width = (int) (maxScaleFactor * itemFrame.getWidth());
                editParams.height = (int) (editParams.width / media.w_h_per);
            }
            if (editParams.width < minScaleFactor * itemFrame.getWidth()) {
                CourseLogger.log("dev02", "PlayerScaleMoveView-dealScale_Limit-a-2-");
                editParams.width = (int) (minScaleFactor * itemFrame.getWidth());
                editParams.height = (int) (editParams.width / media.w_h_per);
            }
        } else {
            if (editParams.height > maxScaleFactor * itemFrame.getHeight()) {
                CourseLogger.log("dev02", "PlayerScaleMoveView-dealScale_Limit-b-1-");
                editParams.height = (int) (maxScaleFactor * itemFrame.getHeight());
                editParams.width = (int) (editParams.height * media.w_h_per);
            }
            if (editParams.height < minScaleFactor * itemFrame.getHeight()) {
                CourseLogger.log("dev02", "PlayerScaleMoveView-dealScale_Limit-b-2-");
                editParams.height = (int) (minScaleFactor * itemFrame.getHeight());
                editParams.width = (int) (editParams.height * media.w_h_per);
            }
        }
        // Applies the clamped params to the view.
        editImage.requestLayout();
        CourseLogger.log("dev02", "PlayerScaleMoveView-dealScale_Limit-scale_refer_width_show_mark->" + referWidthShow
                + "-maxScaleFactor->" + maxScaleFactor + "-minScaleFactor->" + minScaleFactor
                + "-params_editView.width->" + editParams.width + "-params_editView.height->" + editParams.height);

        // In every ratio case the pan bound per axis is ± half of how far the image exceeds the
        // cell, or 0 when it does not. Example: 888×500 in 500×500 gives X ±194 and Y 0.
        if (media.w_h_per == showRatio) {
            float centerX_userAllow_half_distance = (float) (editParams.width - itemFrame.getWidth()) / 2;
            if (centerX_userAllow_half_distance > 0) {
                minCenterX = -centerX_userAllow_half_distance;
                maxCenterX = centerX_userAllow_half_distance;
            } else {
                minCenterX = maxCenterX = 0f;
            }
            float centerY_userAllow_half_distance = (float) (editParams.height - itemFrame.getHeight()) / 2;
            if (centerY_userAllow_half_distance > 0) {
                minCenterY = -centerY_userAllow_half_distance;
                maxCenterY = centerY_userAllow_half_distance;
            } else {
                minCenterY = maxCenterY = 0f;
            }
        } else if (media.w_h_per > showRatio) {
            float centerX_userAllow_half_distance = (float) (editParams.width - itemFrame.getWidth()) / 2;
            if (centerX_userAllow_half_distance > 0) {
                minCenterX = -centerX_userAllow_half_distance;
                maxCenterX = centerX_userAllow_half_distance;
            } else {
                minCenterX = maxCenterX = 0f;
            }
            float centerY_userAllow_half_distance = (float) (editParams.height - itemFrame.getHeight()) / 2;
            if (centerY_userAllow_half_distance > 0) {
                minCenterY = -centerY_userAllow_half_distance;
                maxCenterY = centerY_userAllow_half_distance;
            } else {
                minCenterY = maxCenterY = 0f;
            }
        } else if (media.w_h_per < showRatio) {
            float centerX_userAllow_half_distance = (float) (editParams.width - itemFrame.getWidth()) / 2;
            if (centerX_userAllow_half_distance > 0) {
                minCenterX = -centerX_userAllow_half_distance;
                maxCenterX = centerX_userAllow_half_distance;
            } else {
                minCenterX = maxCenterX = 0f;
            }
            float centerY_userAllow_half_distance = (float) (editParams.height - itemFrame.getHeight()) / 2;
            if (centerY_userAllow_half_distance > 0) {
                minCenterY = -centerY_userAllow_half_distance;
                maxCenterY = centerY_userAllow_half_distance;
            } else {
                minCenterY = maxCenterY = 0f;
            }
        }
    }

    /**
     * The image is centered by gravity, so translation 0 is centered. Holding translation within ±
     * half the overflow keeps the image's edges from moving inside the cell, e.g. X stays in
     * [−194, 194] for the example above.
     */
    private void dealXYLimit() {
        CourseLogger.log("dev02", "PlayerScaleMoveView-dealXY_Limit-centerX_min->" + minCenterX
                + "-centerX_max->" + maxCenterX + "-centerY_min->" + minCenterY + "-centerY_max->" + maxCenterY
                + "-editView.getTranslationX()->" + editImage.getTranslationX()
                + "-editView.getTranslationY()->" + editImage.getTranslationY());
        if (editImage.getTranslationX() < minCenterX) {
            editImage.setTranslationX(minCenterX);
        }
        if (editImage.getTranslationX() > maxCenterX) {
            editImage.setTranslationX(maxCenterX);
        }
        if (editImage.getTranslationY() < minCenterY) {
            editImage.setTranslationY(minCenterY);
        }
        if (editImage.getTranslationY() > maxCenterY) {
            editImage.setTranslationY(maxCenterY);
        }
    }

    //分屏数据变化 影响分屏切换位置与图层位置和控件关系
    //BEGIN
    private Float differLeft;
    private Float differTop;
    private Float differRight;
    private Float differBottom;
    private void onStartTimeChanged(long startTime) {
    }

    /**
     * Start-of-drag snapshot written by saveMargins; dealDrag offsets from these values, so
     * saveMargins has to run when a drag begins.
     */
    private int initLeft;
    private int initTop;
    private int initWidth;
    private int initHeight;

    public void saveMargins() {
        initLeft = frameParams.leftMargin;
        initTop = frameParams.topMargin;
        initWidth = frameParams.width;
        initHeight = frameParams.height;
    }

    /**
     * Only the first non-null difference is applied, checked in the order left, top, right,
     * bottom. Left and top move that edge and shrink the size by the same amount, keeping the
     * opposite edge fixed; right and bottom only change the size. Results are fractions of the
     * play view. Example: initLeft 0, initWidth 540, play width 1080, differLeft 108 gives left
     * 0.1 and width 0.4.
     */
    public void dealDrag(Float differLeft, Float differTop, Float differRight, Float differBottom) {
        this.differLeft = differLeft;
        this.differTop = differTop;
        this.differRight = differRight;
        this.differBottom = differBottom;
        CourseLogger.log("dev02", "SplitSingleData-dealDrag-index->" + index);
        // The cell view's tag must hold its SplitCellLayout, or this cast fails.
        SplitCellLayout cellLayout = (SplitCellLayout) itemFrame.getTag();
        if (this.differLeft != null) {
            CourseLogger.log("dev02", "SplitSingleData-dealDrag-differLeft->");
            cellLayout.left = ((float) initLeft + differLeft) / playView.getWidth();
            cellLayout.width = ((float) initWidth - differLeft) / playView.getWidth();
        } else if (this.differTop != null) {
            CourseLogger.log("dev02", "SplitSingleData-dealDrag-differTop->");
            cellLayout.top = ((float) initTop + differTop) / playView.getHeight();
            cellLayout.height = ((float) initHeight - differTop) / playView.getHeight();
        } else if (this.differRight != null) {
            CourseLogger.log("dev02", "SplitSingleData-dealDrag-differRight->");
            cellLayout.width = ((float) initWidth + differRight) / playView.getWidth();
        } else if (this.differBottom != null) {
            CourseLogger.log("dev02", "SplitSingleData-dealDrag-differBottom->");
            cellLayout.height = ((float) initHeight + differBottom) / playView.getHeight();
        }
        // The split layout re-applies the cell fractions first, then this slot refits its edit
        // image.
        splitLayout.refreshChildLayout();
        refreshLayout();
    }

    /**
     * Rederives the cell ratio from the cell params, recomputes the cover size and updates the
     * sticker at once. The update then repeats after the next layout pass, when the cell's
     * measured size and screen position reflect the change.
     */
    public void refreshLayout() {
        itemFrame.requestLayout();
        if (media != null) {
            float curW = (float) (frameParams.width);
            float curH = (float) (frameParams.height);
            // A zero height here makes the ratio infinite or NaN.
            setWHPerShow(curW / curH);

            computeSize(frameParams.width, frameParams.height);

            updatePos();
            addLayoutListener();
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Keeps at most one pending listener: an earlier one is removed before the new one is added.
     */
    private void addLayoutListener() {
        if (layoutListener != null) {
            Tools.removeGlobalLayoutListener(itemFrame.getViewTreeObserver(), layoutListener);
            layoutListener = null;
        }
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first so it fires only once per refresh.
                Tools.removeGlobalLayoutListener(itemFrame.getViewTreeObserver(), layoutListener);
                layoutListener = null;

                if (media != null) {
                    updatePos();
                }
            }
        };
        itemFrame.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
    //END

    /**
     * 截图结果回调
     */
    class CaptureCallback2 extends playlist.capture_callback_t {
        /** The slot this capture is for (read by CaptureFrameRunnable). */
        final SplitSingleData owner = SplitSingleData.this;
        /**
         * On success it looks for the clip whose id equals this slot's sticker id and converts
         * that clip's image to a bitmap. The assignment to frontBitmap is posted to the main
         * thread, where setFrontEditPicDo reads it. A failed capture only logs.
         */
        @Override
        public void done(playlist playlist, boolean good) {
            CourseLogger.log("dev02", "SplitSingleData-capture_callback-done-01-good->" + good);
            long time1 = System.currentTimeMillis();
            CourseLogger.log("dev02", "SplitSingleData-capture_callback-done-01-time->" + time1);
            if (good) {
                clip_array clips = new clip_array();
                playlist.current_clips(clips);
                for (int i = 0; i < clips.size(); i++) {
                    clip clip_ = clips.get(i);
                    if (sticker != null) {
                        if (sticker != null && clip_.id().equals(sticker.getId())) {
                            if (frameCache != null) {
                                final Bitmap bitmap = ImageUtil.imageToBitmap(playlist.image(clip_, false));
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        frontBitmap = bitmap;
                                    }
                                });
                            }
                        }

                    }
                    time1 = System.currentTimeMillis();
                    CourseLogger.log("dev02", "SplitSingleData-capture_callback-done-in-" + i + "-time->" + time1);
                }
                // Runs once after the loop, even when no clip matched.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        snapshot = null;
                        thumbnail = null;
                    }
                });
            }
            CourseLogger.log("dev02", "Fragment_SplitScreen-capture_callback-done-99->");
        }
    }

    /**
     * Pinch-to-zoom: each update resizes the edit image from its height at gesture start, then
     * applies the same limits and sticker update as a pan.
     */
    private class ScaleListener implements MScaleGestureDetector.OnScaleGestureListener {
        private float startSpan;

        private float startScale;

        private float startWidth;
        private float startHeight;

        @Override
        public boolean onScaleBegin(MScaleGestureDetector detector) {
            CourseLogger.log("dev02", "SplitSingleData-onScaleBegin-01->");
            isScaling = true;
            startSpan = detector.getCurrentSpan();
            // Normalizing by cell width plus height makes the same finger spread give a similar
            // zoom in small and large cells.
            spanSum = itemFrame.getWidth() + itemFrame.getHeight();
            startWidth = editParams.width;
            // The starting height is the base for every scale step in this gesture.
            startHeight = editParams.height;
            return true;
        }

        @Override
        public boolean onScale(MScaleGestureDetector detector) {
            CourseLogger.log("dev02", "SplitSingleData-onScale-01->");
            scaleEditView(detector.getCurrentSpan());
            return true;
        }

        @Override
        public void onScaleEnd(MScaleGestureDetector detector) {
            CourseLogger.log("dev02", "SplitSingleData-onScaleEnd-01->");
            isScaling = false;
            try {
                // The analytics event is sent only when MediaApplication.isOverSea() is false; any
                // exception from it is printed and ignored.
                if (!MediaApplication.isOverSea()) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "2");
                    StatisticsHelper.onEventWithParams(context, "qhme_splitscreen_screen_adjust_matrix", map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Example: startSpan 200, current 400, spanSum 1000 gives factor 200/1000 × 1.63 = 0.326
         * and scale 1.326, so height 500 becomes 663 and width ≈ 663 × 1.778 ≈ 1178, then clamped.
         * Unlike updatePos, this does not re-seek playback.
         */
        private void scaleEditView(float currentSpan) {
            float deltaSpan = currentSpan - startSpan;
            float factor = deltaSpan / spanSum * 1.63f;
            float scale = 1.0f + factor;

            editParams.height = (int) (startHeight * scale);
            // Width follows from height and the media ratio, so the aspect ratio is kept however
            // far the pinch goes.
            editParams.width = (int) (editParams.height * media.w_h_per);
            dealScaleLimit();
            dealXYLimit();
            updatePipData();
            notifyEditorUpdate();
        }

    }

}
