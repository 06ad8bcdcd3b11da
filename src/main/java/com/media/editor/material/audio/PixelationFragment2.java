/*
 * Panel fragment that lets the user drop a pixelation mark into one of four corners of the video.
 * getInstance hands out one shared instance. setData must run before any tap: it supplies the
 * start time, the clip index, the SubtitleView and an optional existing PIPVideoSticker.
 * setCallbacks supplies the confirm and cancel runnables. A corner tap creates and registers a
 * sticker when none was given, asks SubtitleView to place the mark, runs onConfirm and selects the
 * sticker. confirm and cancel detach the close callback, clear pending work and run the callbacks.
 */
package com.media.editor.material.audio;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.callback.MaterialSource;
import com.media.editor.material.helper.PipControllerHelper;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.EditorController;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.SubtitleView;

import java.util.HashMap;
import java.util.List;

public class PixelationFragment2 extends Fragment implements View.OnClickListener {
    /**
     * The one shared instance. getInstance creates it when needed and onDestroy clears it, so the
     * next getInstance builds a new one with freshlyCreated true.
     */
    public static PixelationFragment2 instance;
    /**
     * viewCreated turns true in onViewCreated. Until then confirm returns false without logging or
     * running onConfirm.
     */
    public boolean viewCreated = false, freshlyCreated = false;
    private MaterialSource source;
    private EditFragment host;
    private PipControllerHelper materialTracker;
    private TitleBarHolder buttonPanel;
    /**
     * stickerIndex is the clip index that createSticker uses to sum clip times. blockSize is kept
     * in 1..20, and setData falls back to 20 otherwise.
     */
    private int stickerIndex = -1, blockSize = 20;
    private TextView posLeftText, posRightText, posLeftDownText, posRightDownText;
    private String tag = "";

    /**
     * Mark size starts at 300x200; setData sets it to the sticker size plus twice the action box
     * half-width.
     */
    private int markWidth = 300, markHeight = 200, subtitleWidth, subtitleHeight;
    /**
     * Mark view returned by SubtitleView.updatePixelationPos. Each later call passes it back in,
     * so one view is reused; confirm reports success only while it is non-null.
     */
    SubtitleView.BaseChildView currentChild;
    /**
     * Sticker being edited. setData supplies it, createSticker makes one when it is null, and
     * reset or closeCallback clears it.
     */
    BaseSticker sticker;
    private boolean hasSticker = false;
    private long startTime = 0;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by setData: true when no sticker was passed, in which case a corner tap creates one.
     */
    private boolean noSticker = false;
    private PendingTask pendingTask;
    /**
     * Four floats filled by SubtitleView.applyClipTransform when a sticker is given. cancel(false)
     * uses the first two to put the mark back. It is null when no sticker was given.
     */
    private float[] bounds;
    Runnable onConfirm;
    private Runnable onCancel;
    SubtitleView subtitleView;
    /**
     * Set by DelayedMarkRunnable and cleared by reset or closeCallback. Together with currentChild
     * it decides whether onClick posts the delayed retry.
     */
    boolean markPending = false;
    /**
     * Stays 0 until a corner is tapped, then holds 1..4. confirm reports it as "type" only while a
     * mark view exists.
     */
    int positionType = 0;
    /**
     * Handed to SubtitleView as its close-pixelation callback by setData and by
     * DelayedMarkRunnable. When run, it clears the mark, the sticker and markPending and deselects
     * the corners.
     */
    Runnable closeCallback = new ResetPixelationRunnable(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        instance = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pixelation_dialog_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_video_pixelation_click");
        }
        View panelArea = view.findViewById(R.id.rlPixelation);
        panelArea.setOnClickListener(new OpenPixelationClickListener(this));
        view.findViewById(R.id.pixeldialog).setOnClickListener(new PixelationDialogClickListener(this));

        posLeftText = view.findViewById(R.id.tv_pixelation_pos_left);
        posRightText = view.findViewById(R.id.tv_pixelation_pos_right);
        posLeftDownText = view.findViewById(R.id.tv_pixelation_pos_left_down);
        posRightDownText = view.findViewById(R.id.tv_pixelation_pos_right_down);
        // The generic position label is hidden, leaving only the four corner buttons, each of
        // which routes to onClick.
        view.findViewById(R.id.tv_pixelation_pos).setVisibility(View.GONE);
        posLeftText.setOnClickListener(this);
        posRightText.setOnClickListener(this);
        posLeftDownText.setOnClickListener(this);
        posRightDownText.setOnClickListener(this);
        buttonPanel = new TitleBarHolder(view);
        buttonPanel.setTitle("");
        buttonPanel.getCancelButton().setOnClickListener(new CancelPixelationClickListener(this));
        buttonPanel.getConfirmButton().setOnClickListener(new ConfirmPixelationClickListener(this));
        buttonPanel.getCancelButton().setVisibility(View.GONE);
        buttonPanel.getConfirmButton().setVisibility(View.GONE);
        if (onConfirm != null && sticker != null && noSticker) {
            commitSticker(false);
        }
    }


    /**
     * freshlyCreated tells the caller whether the returned instance is new (true) or reused
     * (false).
     */
    public static PixelationFragment2 getInstance() {
        if (instance == null) {
            instance = new PixelationFragment2();
            instance.freshlyCreated = true;
        } else {
            instance.freshlyCreated = false;
        }
        return instance;
    }

    /**
     * host must be an EditFragment, because it is cast to one. subtitleView's size is read here,
     * so corner placement uses the size it had when setData ran.
     */
    public void setData(long startTime, PIPVideoSticker data, SubtitleView subtitleView, int stickerIndex, MaterialSource host) {
        this.startTime = startTime;
        this.stickerIndex = stickerIndex;
        source = host;
        this.host = (EditFragment) source;

        this.subtitleView = subtitleView;
        subtitleWidth = subtitleView.getWidth();
        subtitleHeight = subtitleView.getHeight();
        if (subtitleView != null) {
            subtitleView.setClosePixelationBack(closeCallback);
        }
        CourseLogger.log("wjw02", "190419px-PixelationFragment-setData-sticker->" + data);
        if (data != null) {
            // The mark is the sticker's own size plus the action box padding (the padding alone
            // when width and height are both zero).
            markWidth = data.getWidth() + (subtitleView.getResources().getDimensionPixelSize(R.dimen.subtitle_action_box_width_half) * 2);
            markHeight = data.getHeight() + (subtitleView.getResources().getDimensionPixelSize(R.dimen.subtitle_action_box_width_half) * 2);
            hasSticker = true;
            sticker = data;
            blockSize = sticker.getPixelationBlock();
            // Example: a stored block of 0 or 35 becomes 20, while 7 is kept.
            if (blockSize < 1 || blockSize > 20) {
                blockSize = 20;
            }
            noSticker = false;
            // bounds is filled from the current clip transform and is only read again by
            // cancel(false).
            bounds = new float[4];
            subtitleView.applyClipTransform(bounds);
        } else {
            noSticker = true;
            hasSticker = false;
            bounds = null;
        }
    }

    /**
     * With removeMark false and bounds present, the mark moves to (bounds[0], bounds[1]) with type
     * -1 and onConfirm runs. After that, the close callback is detached and all delayed tasks are
     * dropped.
     */
    public void cancel(boolean removeMark) {
        CourseLogger.log("wjw02", "PixelationFragment-cancel-01-removeMark->" + removeMark);
        if (!removeMark && bounds != null) {
            currentChild = subtitleView.updatePixelationPos(bounds[0], bounds[1], -1, this, currentChild);
            onConfirm.run();
        }
        subtitleView.setClosePixelationBack(null);
        // Passing null removes every pending post on this handler, including a DelayedMarkRunnable
        // that has not run yet.
        handler.removeCallbacksAndMessages(null);
        clearPending();
        if (noSticker) {
            if (hasSticker) {
                if (onConfirm != null) {
                    onConfirm.run();
                }
            } else {
                // When setData got no sticker, onCancel runs only if a corner tap has since
                // created one and it was not cleared.
                if (sticker != null) {
                    if (onCancel != null) {
                        onCancel.run();
                    }
                }
            }
        }
        CourseLogger.log("wjw02", "PixelationFragment-cancel-99->");
    }

    /**
     * onConfirm must be set before a corner tap or before cancel(false) with bounds present, since
     * those paths run it directly.
     */
    public void setCallbacks(Runnable onConfirm, Runnable onCancel) {
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
    }

    /**
     * Needs the view to be created, because the four corner TextViews are only looked up in
     * onViewCreated.
     */
    final void clearSelection() {
        posLeftText.setSelected(false);
        posRightText.setSelected(false);
        posLeftDownText.setSelected(false);
        posRightDownText.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        float xf = 0;
        float yf = 0;
        // 1..4: left-up, right-up, left-down, right-down
        if (v.getId() == R.id.tv_pixelation_pos_left) {
            positionType = 1;
            xf = (markWidth - subtitleWidth) / 2;
            yf = (markHeight - subtitleHeight) / 2;
            clearSelection();
            posLeftText.setSelected(true);
        } else if (v.getId() == R.id.tv_pixelation_pos_right) {
            positionType = 2;
            xf = (subtitleWidth - markWidth) / 2;
            yf = (markHeight - subtitleHeight) / 2;
            clearSelection();
            posRightText.setSelected(true);
        } else if (v.getId() == R.id.tv_pixelation_pos_left_down) {
            positionType = 3;
            xf = (markWidth - subtitleWidth) / 2;
            yf = (subtitleHeight - markHeight) / 2;
            clearSelection();
            posLeftDownText.setSelected(true);
        } else if (v.getId() == R.id.tv_pixelation_pos_right_down) {
            positionType = 4;
            xf = (subtitleWidth - markWidth) / 2;
            yf = (subtitleHeight - markHeight) / 2;
            clearSelection();
            posRightDownText.setSelected(true);
        } else {
            return;
        }

        int width = markWidth;
        int height = markHeight;
        if (width <= 0 || height <= 0) {
            width = 0;
            height = 0;
        }
        if (positionType == 1) {
            int lp = (width) / 2 - subtitleWidth / 2;
            int tp = (height) / 2 - subtitleHeight / 2;
        } else if (positionType == 2) {
            int rp = (subtitleWidth) - (width) / 2 - subtitleWidth / 2;
            int tp = (height) / 2 - subtitleHeight / 2;
        } else if (positionType == 3) {
            int lp = (width) / 2 - subtitleWidth / 2;
            int bp = subtitleHeight - (height) / 2 - subtitleHeight / 2;
        } else if (positionType == 4) {
            int rp = (subtitleWidth) - (width) / 2 - subtitleWidth / 2;
            int bp = subtitleHeight - (height) / 2 - subtitleHeight / 2;
        }
        // The point handed to createSticker and updatePixelationPos is the mark size (markWidth,
        // markHeight). The corner itself travels as positionType.
        xf = markWidth;
        yf = markHeight;
        CourseLogger.trace("Pixel", "190419px-PixelationFragment-onClick--createMark->" + noSticker + "-xf->" + xf + "-yf->" + yf);
        float pointX = xf;
        float pointY = yf;
        // No sticker was given: the first tap builds and registers one. On later taps the sticker
        // already exists, so createSticker only repositions the mark before it is placed again
        // here.
        if (noSticker) {
            createSticker(markWidth, markHeight, pointX, pointY, positionType);
            currentChild = subtitleView.updatePixelationPos(pointX, pointY, positionType, this, currentChild);
            onConfirm.run();
            int markType = positionType;
            // The 10 ms retry is posted only while there is no mark view or markPending is false.
            // The retry runs onConfirm once more.
            if (currentChild == null || !markPending) {
                handler.postDelayed(new DelayedMarkRunnable(this, pointX, pointY, markType), 10);
            }
        } else {
            // An existing sticker is only repositioned. No new sticker is created or registered.
            currentChild = subtitleView.updatePixelationPos(pointX, pointY, positionType, this, currentChild);
            onConfirm.run();
        }
        // Selecting the sticker makes SubtitleView highlight it. updateSelection does nothing
        // while subtitleView or sticker is null.
        updateSelection(true);
    }

    public void updateSelection(boolean select) {
        if (select) {
            if (subtitleView != null && sticker != null) {
                subtitleView.setSelectedSticker(sticker.getIndex());
            }
        } else if (subtitleView != null && sticker != null){
            subtitleView.unselectView(sticker.getIndex());
        }
    }

    /**
     * Clears the same state as closeCallback, so the next corner tap with noSticker set builds a
     * new sticker.
     */
    public void reset() {
        currentChild = null;
        sticker = null;
        markPending = false;
        clearSelection();
    }

    private void createSticker(int width, int height, float x, float y, int pos) {
        List<MediaData> data = EditorController.getInstance().getClipList();
        long clipStart = 0;
        // clipStart is the sum of endTime over the clips before stickerIndex. For example, clips
        // with endTime 4000 and 6000 and stickerIndex 2 give 10000.
        for (int i = 0; i < stickerIndex; i++) {
            clipStart += data.get(i).endTime;
        }
        long clipEnd;
        if (stickerIndex < 0 || stickerIndex >= data.size()) {
            clipEnd = 0;
        } else {
            clipEnd = clipStart + data.get(stickerIndex).endTime;
        }
        boolean createdNew = false;
        if (sticker == null) {
            sticker = new PIPVideoSticker();
            createdNew = true;
        }
        PIPVideoSticker watermark = ((PIPVideoSticker) sticker);
        watermark.setType(PIPVideoSticker.class.getName());
        int widthTemp = 0;
        int heightTemp = 0;
        if (createdNew) {
            // A new sticker shows for 3000 ms from startTime. pixelBeginDis is startTime's offset
            // into its clip, floored at 0: startTime 12000 with clipStart 10000 gives 2000, while
            // 9000 gives 0.
            long endTime = 3000;
            long showEnd = startTime + endTime;
            watermark.setRange(startTime, showEnd);
            long pixelBeginDis = startTime - clipStart;
            if (pixelBeginDis >= 0) {
                watermark.setPixelBeginDis(pixelBeginDis);
            } else {
                watermark.setPixelBeginDis(0);
            }
            float tx = 0;
            float ty = 0;
            watermark.setWidth(width);
            watermark.setHeight(height);
            watermark.setPixelation(true);
            widthTemp = width;
            heightTemp = height;
            // If either dimension is zero or negative, both are treated as 0, so the mark is
            // centred on the corner point.
            if (widthTemp <= 0 || heightTemp <= 0) {
                widthTemp = 0;
                heightTemp = 0;
            }
            // The translation is measured from the view centre and uses integer halves. For
            // example, a 1080x600 view with a 230x130 mark gives (-425, -235) for corner 1 and
            // (425, 235) for corner 4.
            if (pos == 1) {
                tx = (widthTemp) / 2 - subtitleWidth / 2;
                ty = (heightTemp) / 2 - subtitleHeight / 2;
            } else if (pos == 2) {
                tx = (subtitleWidth) - (widthTemp) / 2 - subtitleWidth / 2;
                ty = (heightTemp) / 2 - subtitleHeight / 2;
            } else if (pos == 3) {
                tx = (widthTemp) / 2 - subtitleWidth / 2;
                ty = subtitleHeight - (heightTemp) / 2 - subtitleHeight / 2;
            } else if (pos == 4) {
                tx = (subtitleWidth) - (widthTemp) / 2 - subtitleWidth / 2;
                ty = subtitleHeight - (heightTemp) / 2 - subtitleHeight / 2;
            }
            watermark.setTranslateX(tx);
            watermark.setTranslateY(ty);
            CourseLogger.log("wjw02", "190419px-PixelationNewFragment-preview-width->" + width + "-height->" + height + "-xf->" + x + "-yf->" + y + "-TranslateX->" + tx + "-TranslateY->" + ty);
        }
        CourseLogger.log("wjw02", "190419px-PixelationNewFragment-preview-b-width->" + width + "-height->" + height + "-xf->" + x + "-yf->" + y);
        // A reused sticker is only moved. A newly made one is registered and gets no placement
        // call here.
        if (!createdNew) {
            currentChild = subtitleView.updatePixelationPos(x, y, pos, this, currentChild);
        } else {
            commitSticker(createdNew);
        }
    }

    /**
     * Registers the sticker with StickerController and with AudioBeanManager under stickerIndex,
     * but only when createdNew is true.
     */
    private void commitSticker(boolean createdNew){
        if (createdNew) {
            StickerController.getInstance().addSticker(sticker, false);
            AudioBeanManager.getInstance().addPipSticker(stickerIndex, (PIPVideoSticker) sticker, false, false);
        }
    }

    /**
     * Releases the pending task if one exists and detaches the close callback from SubtitleView.
     */
    private void clearPending() {
        if (pendingTask != null) {
            pendingTask.release();
        }
        if (subtitleView != null) {
            subtitleView.setClosePixelationBack(null);
        }
    }

    /**
     * The close callback is detached even when the view does not exist yet. The analytics "type"
     * is positionType while a mark view exists and 0 otherwise. The return value is true only when
     * a mark view exists.
     */
    public boolean confirm() {
        if (subtitleView != null) {
            subtitleView.setClosePixelationBack(null);
        }
        if (!viewCreated) {
            return false;
        }
        HashMap map = new HashMap<String, String>();
        if (currentChild == null){
            map.put("type", "" + 0);
        } else {
            map.put("type", "" + positionType);
        }
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_video_pixelation_add",map);
        }
        clearPending();
        if (onConfirm != null) {
            onConfirm.run();
        }
        return currentChild != null;
    }

}
