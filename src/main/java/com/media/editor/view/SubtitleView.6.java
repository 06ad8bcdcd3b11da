package com.media.editor.view;

import android.graphics.Rect;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.media.editor.Course.CourseLogger;
import com.media.editor.material.audio.PipVideoEditFragment;
import com.media.editor.material.audio.PixelationFragment2;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SubtitleView extends FrameLayout {

    static final float DEFAULT_SCALE_RATIO = 0.121875F;
    static final float WIDTH_RATIO = 0.3953125F;
    static final float HEIGHT_RATIO = 0.41111112F;
    static final float HEIGHT_RATIO_SMALL = 0.34444445F;
    public static float widthRatio = 0.3953125F;
    public static float heightRatio = 0.1388889F;
	
	public int frameWidth ;
	public int frameHeight ;
	
	public static int controlOffset ;

	float surfaceWidth;//播放器窗口宽
	float surfaceHeight;
	
	float baseScale;
	public int currentIndex;
	public boolean hasPendingSelection;
	public boolean forceHidden;

	int selectedIndex;

    public float rotation;
    public float scale;
    
    // SubtitleView 的 xy 坐标
    public int [] location;
    
    //手势监听器
    GestureDetector gestureDetector;
    GestureDetector.GestureListenerPIP gestureListener;
    // <stickerId, BaseChildView>
    LinkedHashMap<Integer, BaseChildView> childViews;
    
    StickerActionListener actionListener;

    public interface StickerActionListener {
        void onChildSelected(int stickerId);
        void onChildScaled(int stickerId, float scaleFactor);
        void onChildRotated(int stickerId, float rotation, boolean isDown);
        void onStickerMoved(int stickerId, float xPer, float yPer);
        void onChildRemoved(int stickerId);
        void onChildCopied(int stickerId);
    }
    
    public interface RectChangeListener {
        void onRectChanged(Rect rect, float scaleW, float scaleH);
    }
    
	private PipVideoEditFragment audioController;
    private SubtitleViewTouchFull touchFullView;

    /**
     * 更新马赛克位置；未传入 view 时使用当前选中的子视图
     */
    public BaseChildView updatePixelationPos(float xPer, float yPer, int type, PixelationFragment2 audioClip, BaseChildView view){
	    CourseLogger.log("editor_log", "190419px-SubtitleView-updatePixelationPos-pixelationBaseChildView->" + view);
	    // A non-null view is updated directly and returned. Otherwise the selected child is used,
	    // which may be null.
	    if(view != null) {
            try {
                CourseLogger.log("editor_log", "190419px-SubtitleView-updatePixelationPos-isPixelation->" + view.getBaseSticker().isPixelation());
            }catch (Exception e) {
                e.printStackTrace();
            }

            view.updatePixelationPos(xPer, yPer, type);

            view.audioClip= audioClip;
            return view;
        }else {
            // Re-resolves the cached child whenever it is null or its stickerId no longer matches
            // selectedIndex. The same refresh is repeated in every accessor below, and the result
            // may still be null when no child has that id.
            if (activeChildView == null) {
                activeChildView = childViews.get(selectedIndex);
            } else {
                if (activeChildView.stickerId != selectedIndex) {
                    activeChildView = childViews.get(selectedIndex);
                }
            }

            if (activeChildView != null) {
                activeChildView.updatePixelationPos(xPer, yPer, type);
                activeChildView.audioClip= audioClip;

            }
        }
        return activeChildView;

    }
    /**
     * Stores the callback and refreshes the cached selected child so later pixelation calls target
     * the current selection.
     */
    public void setClosePixelationBack(Runnable closePixelationCallback){
        this.closePixelationCallback = closePixelationCallback;
        if (activeChildView == null) {
            activeChildView = childViews.get(selectedIndex);
        } else {
            if (activeChildView.stickerId != selectedIndex) {
                activeChildView = childViews.get(selectedIndex);
            }
        }
    }
    Runnable closePixelationCallback;
    /**
     *
     * @param clip_offset 调节裁剪区域的offset
     */
    public void applyClipTransform(float[] clip_offset) {


        if (activeChildView == null) {
            activeChildView = childViews.get(selectedIndex);
        } else {
            if (activeChildView.stickerId != selectedIndex) {
                activeChildView = childViews.get(selectedIndex);
            }
        }

        if (activeChildView != null) {
            activeChildView.applyClipTransform(clip_offset);
        }

    }
    BaseChildView activeChildView;


    /**
     * Fills an 18-element array in the layout that translateClipPoints, rotateClipPoints and
     * clip_anmia_start / clip_anmia_end expect: 0 to 3 are the clip edges, 4 and 5 the centre, 6
     * to 13 the corners LT, RT, LB, RB as x,y pairs, 14 and 15 the clip size, and 16 and 17 the
     * original clip size. The array must hold at least 18 entries.
     */
    private void copyClipFromSticker (float[] arrays, BaseSticker sticker){
        arrays[0] = sticker.transform_clip_left;
        arrays[1] = sticker.transform_clip_top;
        arrays[2] = sticker.transform_clip_right;
        arrays[3] = sticker.transform_clip_bottom;
        arrays[4] = sticker.transform_clip_center_x;
        arrays[5] = sticker.transform_clip_center_y;
        arrays[6] = sticker. clipPointLeftTop_x;
        arrays[7] = sticker.clipPointLeftTop_y;
        arrays[8] = sticker.clipPointRightTop_x;
        arrays[9] = sticker.clipPointRightTop_y;
        arrays[10] = sticker.clipPointLeftBottom_x;
        arrays[11] = sticker.clipPointLeftBottom_y;
        arrays[12] = sticker.clipPointRightBottom_x;
        arrays[13] = sticker.clipPointRightBottom_y;
        arrays[14] =  sticker.clipWidth;
        arrays[15] = sticker.clipHeight;
        arrays[16] = sticker.transform_clip_width_origin;
        arrays[17] = sticker.transform_clip_height_origin;
    }

    /**
     * Shifts the clip centre and the four corners (indices 4 to 13) by a pixel offset, then stores
     * them again as fractions of the view size. For example, 0.5 * 1000 - 200 = 300 gives 0.3.
     * Indices 0 to 3 and 14 to 17 are not moved. A zero width or height gives NaN or infinity.
     */
    private void translateClipPoints (float[] clip_offset, float mVideoWidth, float mVideoHeight, float xOffset, float yOffset)
    {
        float new_transform_clip_center_x = clip_offset[4] * mVideoWidth + xOffset;
        float new_transform_clip_center_y = clip_offset[5] * mVideoHeight + yOffset;
        float new_clipPointLeftTop_x = clip_offset[6] * mVideoWidth + xOffset;
        float new_clipPointLeftTop_y = clip_offset[7] * mVideoHeight + yOffset;
        float new_clipPointRightTop_x = clip_offset[8] * mVideoWidth + xOffset;
        float new_clipPointRightTop_y = clip_offset[9] * mVideoHeight + yOffset;
        float new_clipPointLeftBottom_x = clip_offset[10] * mVideoWidth + xOffset;
        float new_clipPointLeftBottom_y = clip_offset[11] * mVideoHeight + yOffset;
        float new_clipPointRightBottom_x = clip_offset[12] * mVideoWidth + xOffset;
        float new_clipPointRightBottom_y = clip_offset[13] * mVideoHeight + yOffset;

        clip_offset[4] = new_transform_clip_center_x / mVideoWidth;
        clip_offset[5] = new_transform_clip_center_y / mVideoHeight;
        clip_offset[6] = new_clipPointLeftTop_x / mVideoWidth;
        clip_offset[7] = new_clipPointLeftTop_y / mVideoHeight;
        clip_offset[8] = new_clipPointRightTop_x / mVideoWidth;
        clip_offset[9] = new_clipPointRightTop_y / mVideoHeight;
        clip_offset[10] = new_clipPointLeftBottom_x / mVideoWidth;
        clip_offset[11] = new_clipPointLeftBottom_y / mVideoHeight;
        clip_offset[12] = new_clipPointRightBottom_x / mVideoWidth;
        clip_offset[13] = new_clipPointRightBottom_y / mVideoHeight;
    }

    /**
     * Rotates the four clip corners about the clip centre (indices 4 and 5) by the given degrees;
     * the centre itself and indices 0 to 3 and 14 to 17 are left unchanged. Values are fractions
     * of the view size and are scaled to pixels first.
     */
    private void rotateClipPoints (float[] clip_offset, float mVideoWidth, float mVideoHeight, float degrees)
    {
        // Degrees to radians; 0.017453292 is pi / 180, so 90 degrees gives about 1.5708.
        float angle = 0.017453292f * degrees;

        float pivot_x = clip_offset[4] * mVideoWidth;
        float pivot_y = clip_offset[5] * mVideoHeight;

        float org_clipPointLeftTop_x = clip_offset[6] * mVideoWidth;
        float org_clipPointLeftTop_y = clip_offset[7] * mVideoHeight;

        float org_clipPointRightTop_x = clip_offset[8] * mVideoWidth;
        float org_clipPointRightTop_y = clip_offset[9] * mVideoHeight;

        float org_clipPointLeftBottom_x = clip_offset[10] * mVideoWidth;
        float org_clipPointLeftBottom_y = clip_offset[11] * mVideoHeight;

        float org_clipPointRightBottom_x = clip_offset[12] * mVideoWidth;
        float org_clipPointRightBottom_y = clip_offset[13] * mVideoHeight;


        // The y axis is flipped so the rotation runs in a y-up frame. Each y is negated before
        // rotating, and the result is divided by -mVideoHeight at the end to return to y-down
        // fractions.
        float tr_pivotY = -pivot_y;

        // Standard 2D rotation of the offset from the pivot: x' = dx*cos - dy*sin + px and y' =
        // dx*sin + dy*cos + py, with dy and py taken in the flipped frame.
        float rotated_clipPointLeftTop_x = (org_clipPointLeftTop_x - pivot_x) * (float) Math.cos (angle) - (float) Math.sin (angle) * (-org_clipPointLeftTop_y - tr_pivotY) + pivot_x;
        float rotated_clipPointLeftTop_y = (org_clipPointLeftTop_x - pivot_x) * (float) Math.sin (angle) + (-org_clipPointLeftTop_y - tr_pivotY) * (float) Math.cos (angle) + tr_pivotY;

        float rotated_clipPointRightTop_x = (org_clipPointRightTop_x - pivot_x) * (float) Math.cos (angle) - (float) Math.sin (angle) * (-org_clipPointRightTop_y - tr_pivotY) + pivot_x;
        float rotated_clipPointRightTop_y = (org_clipPointRightTop_x - pivot_x) * (float) Math.sin (angle) + (-org_clipPointRightTop_y - tr_pivotY) * (float) Math.cos (angle) + tr_pivotY;

        float rotated_clipPointLeftBottom_x = (org_clipPointLeftBottom_x - pivot_x) * (float) Math.cos (angle) - (float) Math.sin (angle) * (-org_clipPointLeftBottom_y - tr_pivotY) + pivot_x;
        float rotated_clipPointLeftBottom_y = (org_clipPointLeftBottom_x - pivot_x) * (float) Math.sin (angle) + (-org_clipPointLeftBottom_y - tr_pivotY) * (float) Math.cos (angle) + tr_pivotY;

        float rotated_clipPointRightBottom_x = (org_clipPointRightBottom_x - pivot_x) * (float) Math.cos (angle) - (float) Math.sin (angle) * (-org_clipPointRightBottom_y - tr_pivotY) + pivot_x;
        float rotated_clipPointRightBottom_y = (org_clipPointRightBottom_x - pivot_x) * (float) Math.sin (angle) + (-org_clipPointRightBottom_y - tr_pivotY) * (float) Math.cos (angle) + tr_pivotY;

        // Only the corners are written back. For a corner 0.1 right of a centre at (0.5, 0.5) on a
        // square view, 90 degrees moves it to 0.1 above the centre, that is, to (0.5, 0.4).
        clip_offset[6] = rotated_clipPointLeftTop_x / mVideoWidth;
        clip_offset[7] = rotated_clipPointLeftTop_y / -mVideoHeight;

        clip_offset[8] = rotated_clipPointRightTop_x / mVideoWidth;
        clip_offset[9] = rotated_clipPointRightTop_y / -mVideoHeight;

        clip_offset[10] = rotated_clipPointLeftBottom_x / mVideoWidth;
        clip_offset[11] = rotated_clipPointLeftBottom_y / -mVideoHeight;

        clip_offset[12] = rotated_clipPointRightBottom_x / mVideoWidth;
        clip_offset[13] = rotated_clipPointRightBottom_y / -mVideoHeight;

    }

    /**
     * For a PIP video sticker, stores a start frame shifted left and an end frame shifted right by
     * half the line-out view width. Both are built from the sticker's current clip. Non-PIP
     * children are ignored.
     */
    public void addLeftIn(){
        if (activeChildView == null) {
            activeChildView = childViews.get(selectedIndex);
        } else {
            if (activeChildView.stickerId != selectedIndex) {
                activeChildView = childViews.get(selectedIndex);
            }
        }
        if (activeChildView != null) {
            if(activeChildView.getType() == MaterialTypeEnum.PIP_VIDEO){

                BaseSticker sticker = activeChildView.getBaseSticker();
                float mVideoWidth = getWidth();
                float mVideoHeight = getHeight();
                // Half the view width is the fallback if the line-out view cannot be read. Because
                // this is int division, an odd width is truncated.
                float x_differ = getWidth()/2;
                try{
                    x_differ = activeChildView.getLineOutView().getWidth() / 2f;
                }catch (Exception e){
                    CourseLogger.log("editor_log","190423pip-SubtitleView-addLeftIn-Exception->" + e.getMessage());
                    e.printStackTrace();
                }
                CourseLogger.log("editor_log","190423pip-SubtitleView-addLeftIn-x_differ->" + x_differ);
                sticker.clip_anmia_start = new float[18];
                copyClipFromSticker(sticker.clip_anmia_start, sticker);
                translateClipPoints(sticker.clip_anmia_start,  mVideoWidth,  mVideoHeight,  -x_differ,  0);

                sticker.clip_anmia_end = new float[18];
                copyClipFromSticker(sticker.clip_anmia_end, sticker);
                translateClipPoints(sticker.clip_anmia_end,  mVideoWidth,  mVideoHeight,  x_differ,  0);
            }
        }
    }

    /**
     * Same as addLeftIn, but vertical: the start frame is moved down (+y) and the end frame up
     * (-y) by half the line-out view height.
     */
    public void addBottomIn(){
        if (activeChildView == null) {
            activeChildView = childViews.get(selectedIndex);
        } else {
            if (activeChildView.stickerId != selectedIndex) {
                activeChildView = childViews.get(selectedIndex);
            }
        }
        if (activeChildView != null) {
            if(activeChildView.getType() == MaterialTypeEnum.PIP_VIDEO){

                BaseSticker sticker = activeChildView.getBaseSticker();
                float mVideoWidth = getWidth();
                float mVideoHeight = getHeight();
                float y_differ = getHeight()/2;
                try{
                    y_differ = activeChildView.getLineOutView().getHeight() / 2f;
                }catch (Exception e){
                    CourseLogger.log("editor_log","190423pip-SubtitleView-addBottomIn-Exception->" + e.getMessage());
                    e.printStackTrace();
                }

                sticker.clip_anmia_start = new float[18];
                copyClipFromSticker(sticker.clip_anmia_start, sticker);
                translateClipPoints(sticker.clip_anmia_start,  mVideoWidth,  mVideoHeight,  0,  y_differ);

                sticker.clip_anmia_end = new float[18];
                copyClipFromSticker(sticker.clip_anmia_end, sticker);
                translateClipPoints(sticker.clip_anmia_end,  mVideoWidth,  mVideoHeight,  0,  -y_differ);
            }
        }
    }

    /**
     * The start frame is the clip rotated by +90 degrees and the end frame by -90 degrees, both
     * about the clip centre.
     */
    public void addRotateIn(){
        if (activeChildView == null) {
            activeChildView = childViews.get(selectedIndex);
        } else {
            if (activeChildView.stickerId != selectedIndex) {
                activeChildView = childViews.get(selectedIndex);
            }
        }
        if (activeChildView != null) {
            if(activeChildView.getType() == MaterialTypeEnum.PIP_VIDEO){

                BaseSticker sticker = activeChildView.getBaseSticker();
                float mVideoWidth = getWidth();
                float mVideoHeight = getHeight();

                sticker.clip_anmia_start = new float[18];
                copyClipFromSticker(sticker.clip_anmia_start, sticker);
                rotateClipPoints(sticker.clip_anmia_start,  mVideoWidth,  mVideoHeight,  90f);

                sticker.clip_anmia_end = new float[18];
                copyClipFromSticker(sticker.clip_anmia_end, sticker);
                rotateClipPoints(sticker.clip_anmia_end,  mVideoWidth,  mVideoHeight,  -90f);
            }
        }
    }

    /**
     * Feeds a zero-net rotation (-1 then +1) through the gesture listener after a down event. This
     * makes the listener rerun its rotate handling for the PIP child without changing its angle.
     */
    public void simulateRotateGesture(){
        if (activeChildView == null) {
            activeChildView = childViews.get(selectedIndex);
        } else {
            if (activeChildView.stickerId != selectedIndex) {
                activeChildView = childViews.get(selectedIndex);
            }
        }
        if (activeChildView != null) {
            if(activeChildView.getType() == MaterialTypeEnum.PIP_VIDEO){
                gestureListener.onDown(0f,0f,0L);
                gestureListener.onRotated(-1f,0L,true);
                gestureListener.onRotated(1f,0L,true);
            }
        }
    }

    /**
     * 根据配置动画设置显示
     * @param sticker
     * @return true 执行动画显示
     *         false 显示原始位置
     */
    final boolean applyClipAnimation(BaseSticker sticker){
        if (sticker == null || sticker.clip_anmia_frame <= 0)
            return false;

        // Time type 2 maps to left-in, 3 to bottom-in and 4 to rotate-in. Any other type, or a
        // frame count of 0 or below, returns false so the sticker is shown at its original
        // position.
        if (sticker.clip_anmia_time_type == 2) {
            addLeftIn();
        } else if (sticker.clip_anmia_time_type == 3) {
            addBottomIn();
        } else if (sticker.clip_anmia_time_type == 4) {
            addRotateIn();
        } else {
            return false;
        }

        return true;
    }

    public BaseChildView getCurBaseChildView() {
        if (activeChildView == null) {
            activeChildView = childViews.get(selectedIndex);
        } else {
            if (activeChildView.stickerId != selectedIndex) {
                activeChildView = childViews.get(selectedIndex);
            }
        }
        return activeChildView;

    }

    /**
     * Returns the child only when exactly one is present; otherwise it returns null.
     */
    public BaseChildView getCurOnlyChildView() {
        if (childViews.size() == 1) {
            Iterator<Map.Entry<Integer, BaseChildView>> it = childViews.entrySet().iterator();
            if (it.hasNext()) {
                return it.next().getValue();
            }
        }
        return null;
    }

    public void hideCurChildView() {
        if (activeChildView == null) {
            activeChildView = childViews.get(selectedIndex);
        } else {
            if (activeChildView.stickerId != selectedIndex) {
                activeChildView = childViews.get(selectedIndex);
            }
        }
        // Alpha is only changed when it is not already 0, which avoids a redundant setAlpha call.
        if (activeChildView != null && activeChildView.getAlpha() != .0f)
            activeChildView.setAlpha(.0f);
    }

    /**
     * Syncs the sticker, processes the PIP position and refreshes the clip data before notifying
     * the listener, so the listener sees the updated sticker. Nothing runs when no listener is
     * set.
     */
    public void dispatchChildRotated(BaseChildView child, boolean isDown) {
        if (actionListener != null) {
            syncStickerFromView(child, false,false);
            dealPIPXY(child);
            gestureListener.dealClipData(true,0,0,0,0);
            actionListener.onChildRotated(child.stickerId, child.getRotateDeg(), isDown);
        }
    }

    /**
     * Same order as dispatchChildRotated: the sticker state is synced before onChildRemoved is
     * reported.
     */
    public void dispatchChildRemoved(BaseChildView child) {
        if (actionListener != null) {
            syncStickerFromView(child, false,false);
            dealPIPXY(child);
            gestureListener.dealClipData(true,0,0,0,0);
            actionListener.onChildRemoved(child.stickerId);
        }
    }

    public GestureDetector.GestureListenerPIP getGesturePIP(){
    	return gestureListener;
    }
    

    public void setPipVideoEditFragment(PipVideoEditFragment pipVideoEditFragment) {
        this.audioController = pipVideoEditFragment;
    }

    final void finishPipEdit() {
        if (audioController != null)
            audioController.refreshSafely();
    }

    public void updatePipEditSticker(BaseSticker sticker) {
        if (audioController != null)
            audioController.onStickerChanged(sticker);
    }

    /**
     * Writes the child's on-screen box back into its sticker as fractions of the player surface.
     * Only PIP video children are handled. The sticker is persisted through updateSticker only
     * when needUpdate is true.
     */
    private void syncStickerFromView(BaseChildView baseChildView, boolean needUpdate, boolean isControlViewVisible) {
        if (baseChildView == null || baseChildView.getType() != MaterialTypeEnum.PIP_VIDEO)
            return;
        surfaceWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        this.surfaceHeight = PlayerLayoutControler.getInstance().getSurfaceViewHeight();
        Rect rect = new Rect();
        baseChildView.getHitRect(rect);
        // x and y are the image centre in this view: the child hit rect offset plus the image
        // offset, plus half the image size.
        int x = ((int) baseChildView.getIv().getX()) + rect.left;
        int y = ((int) baseChildView.getIv().getY()) + rect.top;
        int w = baseChildView.getIv().getWidth();
        int h = baseChildView.getIv().getHeight();
        x += (w/2);
        y += (h/2);
        rect = new Rect();
        baseChildView.getDrawingRect(rect);
        int new_w = rect.width();
        int new_h = rect.height();

        // An x of 0 is treated as "not yet laid out". The box is then centred on the surface and
        // given the child's minimum scale size.
        if (x == 0) { // 位置未知时取画面中心和最小尺寸
            x = (int) surfaceWidth / 2;
            y = (int) surfaceHeight / 2;
            new_w = (int) baseChildView.minScaleX;
            new_h = (int) baseChildView.minScaleY;
        }

        BaseSticker sticker = StickerController.getInstance().getSticker(baseChildView.stickerId);
        if (sticker != null) {
            // For example, with a surface width of 1000, x = 500 and new_w = 200 give a left of
            // 0.5 and a right of 0.7. A surface size of 0 yields infinity or NaN.
            sticker.setPosition(x * 1.0 / surfaceWidth,
                    y * 1.0 / surfaceHeight,
                    (x + new_w) * 1.0 / surfaceWidth,
                    (y + new_h) * 1.0 / surfaceHeight);
            sticker.setRange(sticker.getStartTime(), sticker.getEndTime());
            sticker.setScaleFactor(baseChildView.scaleFactor);
            sticker.setRotateDeg(baseChildView.rotateDeg);
            sticker.setTranslateX(baseChildView.translateX);
            sticker.setTranslateY(baseChildView.translateY);

            if (needUpdate)
                StickerController.getInstance().updateSticker(sticker, false);
        }
    }

    /**
     * Resizes the image, the action box and the child itself. The margin is added to the outer
     * two, and a size of 0 or below leaves that dimension unchanged. The pivot is recomputed from
     * its stored fractions so the rotation centre stays at the same relative spot.
     */
    private void setStickerViewSizePIP(BaseChildView baseChildView, boolean scaleMark, int stickerViewWidth, int stickerViewHeight) {
        CourseLogger.log("editor_log", "SubtitleView-setStickerViewSizePIP-stickerViewWidth->" + stickerViewWidth
                + "-stickerViewHeight->" + stickerViewHeight + "-scaleMark->" + scaleMark);
        if (baseChildView == null)
            return;
        if (baseChildView.getIv() != null) {
            RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) baseChildView.getIv().getLayoutParams();
            if (stickerViewWidth > 0)
                ivParams.width = stickerViewWidth;
            if (stickerViewHeight > 0)
                ivParams.height = stickerViewHeight;
            baseChildView.getIv().setLayoutParams(ivParams);
        }
        RelativeLayout.LayoutParams boxParams = (RelativeLayout.LayoutParams) baseChildView.getRlActionBox().getLayoutParams();
        if (stickerViewWidth > 0)
            boxParams.width = baseChildView.getMargin() + stickerViewWidth;
        if (stickerViewHeight > 0)
            boxParams.height = baseChildView.getMargin() + stickerViewHeight;
        baseChildView.getRlActionBox().setLayoutParams(boxParams);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) baseChildView.getLayoutParams();
        if (stickerViewWidth > 0)
            params.width = stickerViewWidth + baseChildView.getMargin();
        if (stickerViewHeight > 0)
            params.height = stickerViewHeight + baseChildView.getMargin();
        // 按比例保持旋转中心
        float pivotX_new = baseChildView.pivotInfo.pivotPerX * params.width;
        float pivotY_new = baseChildView.pivotInfo.pivotPerY * params.height;
        CourseLogger.log("editor_log", "SubtitleView-setStickerViewSizePIP-pivotPerX->" + baseChildView.pivotInfo.pivotPerX
                + "-pivotPerY->" + baseChildView.pivotInfo.pivotPerY);
        CourseLogger.log("editor_log", "SubtitleView-setStickerViewSizePIP-pivotX_new->" + pivotX_new + "-pivotY_new->" + pivotY_new);
        // The pivot is set from the new params.width and params.height before the layout is
        // applied, so it already matches the new size.
        baseChildView.setPivotX(pivotX_new);
        baseChildView.setPivotY(pivotY_new);
        baseChildView.setLayoutParams(params);
        CourseLogger.log("editor_log", "SubtitleView-setStickerViewSizePIP-params.width->" + params.width
                + "-params.height->" + params.height);

        // During a scale gesture, the translation is recomputed so the content centre stays at the
        // centre recorded when scaling began. location holds this view's on-screen x,y and turns
        // that centre into local coordinates.
        if (scaleMark) {
            // 以缩放开始时的中心点为准，重新计算平移量
            float xCenter = baseChildView.xy_center_start_scale[0] - location[0];
            float yCenter = baseChildView.xy_center_start_scale[1] - location[1];
            CourseLogger.log("editor_log", "SubtitleView-setStickerViewSizePIP-baseChildView.xy_center_start_scale[0]->"
                    + baseChildView.xy_center_start_scale[0] + "-xy_SubtitleView[0]->" + location[0]);
            RelativeLayout.LayoutParams actionBoxParams = (RelativeLayout.LayoutParams) baseChildView.getRlActionBox().getLayoutParams();
            int leftMargin = actionBoxParams.leftMargin;
            int topMargin = actionBoxParams.topMargin;
            int rightMargin = actionBoxParams.rightMargin;
            int bottomMargin = actionBoxParams.bottomMargin;
            CourseLogger.log("editor_log", "SubtitleView-setStickerViewSizePIP-leftMargin->" + leftMargin + "-topMargin->" + topMargin);
            int contentWidth = params.width - leftMargin - rightMargin;
            int contentHeight = params.height - topMargin - bottomMargin;
            // The integer halves truncate odd sizes by half a pixel.
            float xLeft = xCenter - contentWidth / 2 - leftMargin;
            float yTop = yCenter - contentHeight / 2 - topMargin;
            CourseLogger.log("editor_log", "SubtitleView-setStickerViewSizePIP-xLeft->" + xLeft + "-yTop->" + yTop);
            float xCentreContent = xLeft + params.width / 2;
            float yCentreContent = yTop + params.height / 2;
            CourseLogger.log("editor_log", "SubtitleView-setStickerViewSizePIP-xCentreContent->" + xCentreContent
                    + "-yCentreContent->" + yCentreContent);
            // Translation is measured from this view's centre, which assumes the child is laid out
            // centred in this view.
            float translationX = xCentreContent - getWidth() / 2;
            float translationY = yCentreContent - getHeight() / 2;
            CourseLogger.log("editor_log", "SubtitleView-setStickerViewSizePIP-1-TranslationX->" + baseChildView.getTranslationX()
                    + "-1-TranslationY->" + baseChildView.getTranslationY());
            baseChildView.setTranslationX(translationX);
            baseChildView.setTranslationY(translationY);
            CourseLogger.log("editor_log", "SubtitleView-setStickerViewSizePIP-TranslationX->" + translationX
                    + "-TranslationY->" + translationY);
        }
    }

    public void setSubtitleViewTouchFull(SubtitleViewTouchFull fullView) {
        touchFullView = fullView;
        gestureDetector.setSubtitleViewTouchFull(touchFullView);
    }

    /**
     * touchFullView must already be set by setSubtitleViewTouchFull.
     */
    public void setSubtitleViewTouchFullTouchMark(boolean touchEnabled) {
        touchFullView.touchEnabled = touchEnabled;
    }

    public interface ControlViewListener {
        void onControlTouched(int eventType, GestureDetector.ControlView controlView, MaterialTypeEnum materialTypeEnum);
    }

}
