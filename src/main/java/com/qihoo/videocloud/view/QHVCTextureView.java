/*
 * Presents a player's video on a TextureView: it hands the view's SurfaceTexture to the attached
 * player and shapes the picture with a transform matrix. The surface callbacks keep the current
 * texture in DisplayCtrl. setSurface forwards it, tagged with a flag such as "new", "destroy",
 * "pause", "resume" or "query", but only between onPlay and onStop. The ratio, display mode,
 * rotation and translation setters store their state, and each then recomputes the matrix through
 * updateTransform. updateTransform also runs on size changes and after a non-null texture is
 * forwarded. The player should be set before playback, or no surface reaches it and the render
 * mode defaults to 0.
 */
package com.qihoo.videocloud.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;

import com.qihoo.livecloud.play.callback.ILiveCloudDisplay;
import com.qihoo.livecloud.utils.PlayerLogger;
import com.qihoo.videocloud.IQHVCPlayerAdvanced;

public class QHVCTextureView extends TextureView implements TextureView.SurfaceTextureListener, ILiveCloudDisplay {
    private static final String TAG = "TexturePlayView";
    /**
     * Set by setHandle; in this class it is only logged.
     */
    private long handle = 0;
    private DisplayCtrl m_dis_ctrl = null;
    /**
     * Gates setSurface: true after onPlay, false after onStop, so surface events are dropped while
     * not playing.
     */
    private boolean m_is_play = false;
    private IQHVCPlayerAdvanced mLiveCloudPlayer;

    /**
     * Video width divided by height; 0 means unknown, and updateTransform returns early until it
     * is set.
     */
    private float mVideoRatio = 0;
    /**
     * -1 means unresolved: updateTransform then reads the player's render mode, or uses 0 without
     * a player, and keeps the result until setDisplayMode changes it.
     */
    private int mVideoRendMode = -1;
    /**
     * Consulted only in render mode 1, where it sizes the video from the ratio alone instead of
     * comparing it with the view.
     */
    private boolean mOnlyMatchVideoSize = false;
    /**
     * Left and top offsets, in view pixels, of the video rectangle; 0 on an axis means centre it
     * on that axis.
     */
    private int mTranslateX = 0, mTranslateY = 0;
    /**
     * Extra rotation in degrees, added to the player's reported rotation.
     */
    private float mRotateZ = 0;

    public void setPlayer(IQHVCPlayerAdvanced player) {
        mLiveCloudPlayer = player;

    }

    /**
     * Keeps the latest SurfaceTexture between callbacks so pauseSurface, resumeSurface and the
     * query event can send it again.
     */
    class DisplayCtrl {
        private SurfaceTexture m_surfaceTexture = null;

        public DisplayCtrl() {
        }

        public void setSurfaceTexture(SurfaceTexture s) {
            m_surfaceTexture = null;
            m_surfaceTexture = s;
        }

        public SurfaceTexture getSurfaceTexture() {
            return m_surfaceTexture;
        }
    }

    //-----------------private method----------------
    private void initialize() {
        // Called by both constructors so the listener is registered before the framework reports a
        // surface.
        m_dis_ctrl = new DisplayCtrl();
        setSurfaceTextureListener(this);
    }

    /**
     * A null texture means destroyed or paused, so the transform is refreshed only when a real
     * texture is forwarded.
     */
    private void setSurface(String flag, SurfaceTexture surfaceTexture) {
        PlayerLogger.i(TAG, "setSurface texture=" + surfaceTexture + " m_is_play=" + m_is_play + " handle=" + handle);
        if (m_is_play) {
            if (mLiveCloudPlayer != null) {
                mLiveCloudPlayer.setSurface(flag, surfaceTexture);
            }
            if (surfaceTexture != null) {
                updateTransform();
            }
        }
    }

    public QHVCTextureView(Context context) {
        super(context);
        initialize();
    }

    public QHVCTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    @Override
    public void setHandle(long h) {
        PlayerLogger.e(TAG, "setPlayerId handle=" + h);
        handle = h;
    }

    @Override
    public void stopRender() {
        PlayerLogger.d(TAG, "stopRender");
    }

    /**
     * Only flips the flag; the surface reaches the player on the next available, resume or query
     * event.
     */
    public void onPlay() {
        m_is_play = true;
        PlayerLogger.i(TAG, "on_play");
    }

    public void onStop() {
        m_is_play = false;
        PlayerLogger.i(TAG, "on_stop");
    }

    @Override
    public void startRender() {
        PlayerLogger.d(TAG, "startRender");
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture arg0, int arg1, int arg2) {
        PlayerLogger.d(TAG, "onSurfaceTextureAvailable width=" + arg1 + " height=" + arg2);
        // Stored before forwarding so later resume or query calls find the same texture.
        m_dis_ctrl.setSurfaceTexture(arg0);
        setSurface("new", m_dis_ctrl.getSurfaceTexture());
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture arg0, int arg1, int arg2) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture arg0) {
        PlayerLogger.d(TAG, "onSurfaceTextureDestroyed");
        // Cleared so a resumeSurface after destruction forwards null, not a dead texture.
        m_dis_ctrl.setSurfaceTexture(null);
        setSurface("destroy", m_dis_ctrl.getSurfaceTexture());
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture arg0) {

    }

    public void pauseSurface() {
        PlayerLogger.i(TAG, "pauseSurface");
        // Sends null but leaves the stored texture untouched, so resumeSurface can hand it back.
        setSurface("pause", null);
    }

    public void resumeSurface() {
        PlayerLogger.i(TAG, "resumeSurface");
        setSurface("resume", m_dis_ctrl.getSurfaceTexture());
    }

    // event_id 1: query surface; 2: surface size changed (value packs width << 16 | height)
    public void render_proc(long event_id, long value) {
        // Event 1 forwards the stored texture only if one exists; event 2 is only logged.
        if (event_id == 1) {
            PlayerLogger.d(TAG, "suface DEVICE_RENDER_QUERY_SURFACE");
            SurfaceTexture surfaceTexture = m_dis_ctrl.getSurfaceTexture();
            if (surfaceTexture != null) {
                setSurface("query", surfaceTexture);
            }
        } else if (event_id == 2) {
            // Example: value 0x050002D0 gives width 0x500 = 1280 and height 0x2D0 = 720.
            PlayerLogger.d(TAG, "suface change " + value + " width " + ((int) (value >> 16) & 0xffff) + " height " + ((int) (value & 0xffff)));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        PlayerLogger.d(TAG, "TextureView onSizeChanged  width " + w + " height " + h);
        // The target rectangle is derived from the view's width and height, so a resize needs a
        // new matrix.
        updateTransform();
    }

    /*
     * 注意：
     * TextureView通过{@link TextureView#setTransform}对Render内容进行矩阵变化
     * 达到对视频进行放缩、平移的效果。
     * */
    public void setVideoRatio(float ratio) {
        mVideoRatio = ratio;
        PlayerLogger.d(TAG, "TextureView setVideoRatio renderMode: " + mVideoRendMode + " videoRatio: " + ratio);
        updateTransform();
    }


    /**
     * Unlike the one-argument form, this also replaces mOnlyMatchVideoSize, which otherwise keeps
     * its last value.
     */
    public void setVideoRatio(float ratio, boolean onlyMatchVideoSize) {
        mVideoRatio = ratio;
        mOnlyMatchVideoSize = onlyMatchVideoSize;
        PlayerLogger.d(TAG, "TextureView setVideoRatio renderMode: " + mVideoRendMode + " videoRatio: " + ratio + " onlyMatchVideoSize: " + onlyMatchVideoSize);
        updateTransform();
    }

    private void updateTransform() {
        // No ratio means nothing to fit, and the return also keeps later divisions from using 0.
        if (mVideoRatio == 0) return;
        if (mVideoRendMode == -1) {
            if (mLiveCloudPlayer != null) {
                mVideoRendMode = mLiveCloudPlayer.getRenderMode();
            }else {
                mVideoRendMode = 0;
            }
        }
        double videoRatio = mVideoRatio;
        Float videoRotate = 0F;
        if (mLiveCloudPlayer != null) {
            videoRotate = (float) mLiveCloudPlayer.getPropertyRotate();
        }
        int targetWidth = getWidth();
        int targetHeight = getHeight();
        // A player rotation of exactly 90 or 270 inverts the ratio, so 16:9 (1.78) becomes 0.5625.
        if (videoRotate == 90 || videoRotate == 270) {
            videoRatio = (1.0 / mVideoRatio);
        }
        float totalRotation = videoRotate + mRotateZ;
        // When the total turn is exactly 90 or 270, the box is computed with swapped sides,
        // because postRotate turns it afterwards.
        if (totalRotation == 90 || totalRotation == 270){
            targetWidth = getHeight();
            targetHeight = getWidth();
        }

        // render mode 0: fit inside the view; 1: fill the view (RENDER_MODE_OUT)
        if (mVideoRendMode == 0) {
            // Fit: view 1080x1920 with ratio 16/9 keeps width 1080, and height becomes
            // 1080*9/16+0.5 = 608, leaving bars above and below. Any mode other than 0 or 1 leaves
            // the view size, stretching the video.
            if (targetWidth <= targetHeight * videoRatio) {
                targetHeight = (int) (targetWidth / videoRatio + 0.5);
            } else {
                targetWidth = (int) (targetHeight * videoRatio + 0.5);
            }
        } else if (mVideoRendMode == 1) {
            // Here the axis is picked by the ratio alone: wider than tall keeps the height and
            // widens, otherwise keeps the width and lengthens.
            if (mOnlyMatchVideoSize) {
                PlayerLogger.d(TAG, "TextureView RENDER_MODE_OUT OnlyMatchVideoSize==true");
                if (videoRatio > 1) { //小高大宽的情况
                    targetWidth = (int) (targetHeight * videoRatio + 0.5);
                } else {
                    targetHeight = (int) (targetWidth / videoRatio + 0.5);
                }
            } else {
                // Fill: view 1080x1920 with ratio 16/9 fails the test, so width becomes
                // 1920*16/9+0.5 = 3413 and the sides overflow the view.
                if (targetWidth >= targetHeight * videoRatio) { // 小高大宽的情况
                    targetHeight = (int) (targetWidth / videoRatio + 0.5);
                } else { //小宽大高的情况
                    targetWidth = (int) (targetHeight * videoRatio + 0.5);
                }
            }
        }

        RectF destRect = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
        float dx = mTranslateX;
        float dy = mTranslateY;
        // Zero means centre: a 608-high video in a 1920-high view gets dy = (1920-608)/2 = 656, so
        // an explicit offset of 0 cannot be requested.
        if (dx == 0) {
            dx = (destRect.width() - targetWidth) / 2;
        }
        if (dy == 0) {
            dy = (destRect.height() - targetHeight) / 2;
        }
        // Where the video should land in view coordinates, possibly larger than the view or partly
        // off it.
        RectF srcRect = new RectF(dx, dy, dx + targetWidth, dy + targetHeight);
        PlayerLogger.d(TAG, "TextureView updateTransform  left " + srcRect.left + " top " + srcRect.top + " right " + srcRect.right + " bottom " + srcRect.bottom);
        try {
            Matrix myMatrix = new Matrix();
            Matrix oldMatrix = getMatrix();
            if (oldMatrix != null) myMatrix.set(oldMatrix);
            // Maps the full view rectangle onto srcRect, scaling the content to the target size,
            // then turns it about the view centre.
            myMatrix.setRectToRect(destRect, srcRect, Matrix.ScaleToFit.FILL);
            myMatrix.postRotate(totalRotation, destRect.centerX(), destRect.centerY());
            setTransform(myMatrix);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 fits, 1 fills, other values stretch; the value replaces any mode read from the player.
     */
    public void setDisplayMode(int mode) {
        PlayerLogger.i(TAG, "setDisplayMode mode : " + mode);
        mVideoRendMode = mode;
        updateTransform();
    }

    public void setRotate(float angleZ) {
        PlayerLogger.i(TAG, " angleZ : " + angleZ);
        mRotateZ = angleZ;
        updateTransform();
    }


    /**
     * Offsets become the left and top of the video rectangle; passing 0 re-centres that axis.
     */
    public void setTranslate(int x, int y) {
        PlayerLogger.i(TAG, "setTranslate x : " + x + " y : " + y);
        mTranslateX = x;
        mTranslateY = y;
        updateTransform();
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // From API 24 TextureView rejects background drawables, so they are applied only below
        // that level and only when non-null; otherwise the call is just logged.
        if ((android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) && background != null) {
            super.setBackgroundDrawable(background);
        }
        else {
            PlayerLogger.w(TAG, "android api level = " + android.os.Build.VERSION.SDK_INT + ", param background = " + background);
        }
    }
}
