/*
 * Bottom panel that places a pixelation box in one of four corners of the preview. setData
 * supplies the clip start time, the overlay view and, optionally, an existing sticker that sets
 * the box size. Without a sticker, the first corner tap builds a new three-second PIPVideoSticker
 * and registers it. Each corner tap works out the box center's offset from the view center,
 * updates the overlay and runs the apply action. show and dismiss add, show or hide the fragment
 * through transactions, cancel closes the panel, and one static instance is reused until onDestroy
 * clears it.
 */
package com.media.editor.material.audio;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.Course.CourseLogger;
import com.media.editor.fragment.EditFragment;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.helper.AdSwitchHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.callback.MaterialSource;
import com.media.editor.material.helper.PipControllerHelper;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.SubtitleView;

import java.util.List;

public class PixelationFragment extends BaseEditFragment implements View.OnClickListener {
    private int clipIndex = -1;
    private int pixelationBlock = 20;
    private String label = "";
    private TitleBarHolder titleBar;
    /**
     * Holds the value passed to setHeight, which show uses as the container view id when it adds
     * the fragment.
     */
    private int mode;

    private MaterialSource materialSource;
    private PipControllerHelper materialHelper;
    /**
     * Run by cancel when a sticker built here is thrown away. It is set together with applyAction
     * through setActions.
     */
    private Runnable cancelAction;
    /**
     * Run after every corner placement and by cancel to keep the result. onClick calls it with no
     * null check, so setActions must be called before any corner is tapped.
     */
    Runnable applyAction;
    SubtitleView subtitleView;
    private TextView leftTop,rightTop,leftBottom,rightBottom;
    /**
     * Overlay size captured in setData. It stays 0 if the overlay has not been laid out yet.
     */
    private int viewWidth=0,viewHeight=0;
    /**
     * Box size in pixels. setData replaces the 300x200 default with the sticker's size plus
     * padding.
     */
    private int boxWidth=300,boxHeight=200;
    private long startTime = 0;
    /**
     * Filled by applyClipTransform only when setData receives a sticker. While it is non-null,
     * cancel(false) runs the apply action first.
     */
    private float[] pixelBounds;
    private static final String DATA_KEY = "data";

    /**
     * Creates the instance on first use and marks it attached. A later call returns the same
     * object with attached set to false.
     */
    public static PixelationFragment getInstance() {
        if (instance == null) {
            instance = new PixelationFragment();
            instance.attached = true;
        } else {
            instance.attached = false;
        }
        return instance;
    }

    public static PixelationFragment instance;
    private EditFragment parentFragment;
    FragmentManager fragmentManager = null;
    // true when no sticker was passed in, so one is built on the first placement
    private boolean hasSticker = false;
    /**
     * Given to the overlay as its close callback. It calls cancel(true), which skips the apply
     * that cancel(false) runs first.
     */
    Runnable closeAction = new CloseActionRunnable(this);

    @Override
    public void setHeight(int height) {
        this.mode = height;
    }

    @Override
    public int getHeight() {
        return this.mode;
    }

    @Override
    public void show(FragmentManager fragmentManager, String Tag) {
        CourseLogger.debug("wjw02", "PixelationFragment-show-01->");
        this.fragmentManager = fragmentManager;
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter,
                R.anim.dialog_edit_bottom_exit);
        // A fragment that is already added is only shown again, so repeated show calls never add a
        // second copy to the container.
        if (isAdded()) {
            transaction.show(this);
        } else {
            transaction.add(this.mode,this);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        CourseLogger.debug("wjw02", "PixelationFragment-dismiss-01->");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter,
                R.anim.dialog_edit_bottom_exit);
        // The stored listener removes the fragment after the hide animation, so dismiss itself
        // only hides it. A fragment that is not added is left alone.
        dismissListener = new FragmentHideAnimationListener(this);
        if (isAdded()) {
            transaction.hide(this);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the static reference makes the next getInstance build a new fragment.
        instance = null;
        super.onDestroy();
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        // Releasing any key closes the panel with removeMark false, and returning true consumes
        // the event.
        this.cancel(false);
        return true;
    }

    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pixelation_dialog_fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_video_pixelation_click");
        }
        // Reset before super.onViewCreated runs, so it is false during the base setup.
        skipPlayerSetup = false;
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.rlPixelation).setOnClickListener(new NoOpClickListener2(this));
        view.findViewById(R.id.pixeldialog).setOnClickListener(new IgnoredClickListener(this));
        leftTop= view.findViewById(R.id.tv_pixelation_pos_left);
        rightTop= view.findViewById(R.id.tv_pixelation_pos_right);
        leftBottom= view.findViewById(R.id.tv_pixelation_pos_left_down);
        rightBottom= view.findViewById(R.id.tv_pixelation_pos_right_down);
        leftTop.setOnClickListener(this);
        rightTop.setOnClickListener(this);
        leftBottom.setOnClickListener(this);
        rightBottom.setOnClickListener(this);
        titleBar=new TitleBarHolder(view);
        titleBar.setTitle(ResourceUtil.getString(R.string.mosaic));
        titleBar.getCancelButton().setOnClickListener(new HideStickerClickListener(this));
        titleBar.getConfirmButton().setOnClickListener(new AddPixelationClickListener(this));

        if (applyAction != null && sticker != null && hasSticker) {
            commitSticker(false);
        }

    }

    final void cancel(boolean removeMark) {
        CourseLogger.debug("wjw02", "PixelationFragment-cancel-01-removeMark->" + removeMark);
        // A panel opened on a sticker (pixelBounds set) applies the mark before closing, unless
        // the close came through closeAction.
        if (!removeMark && pixelBounds != null) {
            applyAction.run();
        }
        // Detaching the close callback here stops the overlay from calling cancel again once this
        // teardown has run.
        subtitleView.setClosePixelationBack(null);
        // Drops any delayed apply runnables posted by onClick, so none of them fires after the
        // panel is dismissed.
        handler.removeCallbacksAndMessages(null);
        dismiss();
        // Applies only to a panel opened without a sticker. It runs apply when a sticker is bound;
        // otherwise it throws away any sticker built by a corner tap through the cancel action.
        if (hasSticker) {
            if (stickerBound) {
                if (applyAction != null) {
                    applyAction.run();
                }
            } else if (sticker != null) {
                if (cancelAction != null) {
                    cancelAction.run();
                }
            }
        }
        CourseLogger.debug("wjw02", "PixelationFragment-cancel-99->");
    }

    public void setActions(Runnable apply, Runnable cancel) {
        applyAction = apply;
        cancelAction = cancel;
    }

    public void setData(long time, PIPVideoSticker pipSticker, SubtitleView view, int index, MaterialSource source) {
        startTime = time;
        clipIndex = index;
        materialSource = source;
        // The source must be an EditFragment, or this cast throws.
        parentFragment = (EditFragment) source;
        subtitleView = view;
        viewWidth = view.getWidth();
        viewHeight = view.getHeight();
        CourseLogger.debug("wjw02", "190419px-PixelationFragment-setData-sticker->" + pipSticker);
        if (subtitleView != null) {
            subtitleView.setClosePixelationBack(closeAction);
        }
        if (pipSticker != null) {
            // The box is the sticker's own size plus the padding (the padding alone for a 0x0
            // sticker).
            int padding = subtitleView.getResources().getDimensionPixelSize(R.dimen.subtitle_action_box_width_half) * 2;
            boxWidth = pipSticker.getWidth() + padding;
            boxHeight = pipSticker.getHeight() + padding;
            stickerBound = true;
            sticker = pipSticker;
            pixelationBlock = sticker.getPixelationBlock();
            // Block sizes out of range fall back to 20, so 0 and 25 both become 20, while 1
            // through 20 are kept.
            if (pixelationBlock < 1 || pixelationBlock > 20) {
                pixelationBlock = 20;
            }
            hasSticker = false;
            pixelBounds = new float[4];
            subtitleView.applyClipTransform(pixelBounds);
            subtitleView.setClosePixelationBack(closeAction);
        } else {
            hasSticker = true;
        }
    }

    private void resetTabs() {
        leftTop.setSelected(false);
        rightTop.setSelected(false);
        leftBottom.setSelected(false);
        rightBottom.setSelected(false);
        // Called before each corner is selected, so after a valid tap only the tapped corner stays
        // highlighted.
        AdSwitchHelper.getInstance().setEnabled(false);
    }

    @Override
    public void onClick(View view) {

        int cid = 1;
        float xf = 0;
        float yf = 0;

        // Each corner id selects its tab and a corner code, from 1 for top-left to 4 for
        // bottom-right. Any other view returns before anything changes.
        if (view.getId() == R.id.tv_pixelation_pos_left) {
            xf = (boxWidth - viewWidth) / 2;
            yf = (boxHeight - viewHeight) / 2;
            resetTabs();
            leftTop.setSelected(true);
            cid = 1;
        } else if (view.getId() == R.id.tv_pixelation_pos_right) {
            xf = (viewWidth - boxWidth) / 2;
            yf = (boxHeight - viewHeight) / 2;
            resetTabs();
            rightTop.setSelected(true);
            cid = 2;
        } else if (view.getId() == R.id.tv_pixelation_pos_left_down) {
            xf = (boxWidth - viewWidth) / 2;
            yf = (viewHeight - boxHeight) / 2;
            resetTabs();
            leftBottom.setSelected(true);
            cid = 3;
        }
        else if (view.getId() == R.id.tv_pixelation_pos_right_down) {
            xf = (viewWidth - boxWidth) / 2;
            yf = (viewHeight - boxHeight) / 2;
            resetTabs();
            rightBottom.setSelected(true);
            cid = 4;
        } else {
            return;
        }

        // Box sizes that are not positive collapse to 0, which puts the box center exactly on the
        // chosen corner. Top-left then gives xf equal to minus half the view width.
        int width = boxWidth;
        int height = boxHeight;
        if (width <= 0 || height <= 0) {
            width = (int) 0f;
            height = (int) 0f;
        }
        if (cid == 1) {

            // Offsets run from the view center to the box center, with integer division in each
            // term. A 1080x1920 view and a 300x200 box give top-left xf = 150 - 540 = -390 and yf
            // = 100 - 960 = -860, and top-right xf = 1080 - 150 - 540 = 390.
            xf= width / 2 - viewWidth / 2;
            yf= (height / 2 - viewHeight / 2);
        }
        else if (cid == 2) {

            xf= viewWidth-width / 2 - viewWidth / 2;
            yf= (height / 2 - viewHeight / 2);
        }
        else if (cid == 3) {
            xf= (width / 2 - viewWidth / 2);
            yf= (viewHeight- height / 2-viewHeight / 2);
        }
        else if (cid == 4) {
            xf= viewWidth-width/2 - viewWidth / 2;
            yf= (viewHeight- height / 2-viewHeight / 2);
        }
        CourseLogger.info("Pixel","190419px-PixelationFragment-onClick--createMark->"+hasSticker+"-xf->"+xf+"-yf->"+yf);

        // Without a passed-in sticker, the tap builds or updates the sticker from the unclamped
        // box size before the overlay is moved.
        if (hasSticker) {
            this.buildSticker(boxWidth,boxHeight, xf, yf, cid);
            subtitleView.updatePixelationPos(xf, yf, cid,null,null);
            applyAction.run();
            // Unless skipDelay is set, the placement is applied again 10 ms later through the
            // handler. cancel removes this runnable if it is still pending.
            if (!skipDelay) {
                handler.postDelayed(new ApplyPixelationRunnable(this, xf, yf, cid),5 * 2);
            }
        } else {
            subtitleView.updatePixelationPos(xf, yf, cid,null,null);
            applyAction.run();
        }

    }
    boolean skipDelay = false;

    /**
     * Set in setData when a sticker is supplied. Within cancel, it decides whether apply runs
     * instead of cancel.
     */
    private boolean stickerBound = false;
    public static final String TAG5 = "cd";
    /**
     * Either the sticker given to setData or the one buildSticker creates. buildSticker casts it
     * to PIPVideoSticker.
     */
    private BaseSticker sticker;
    /**
     * Uses the main looper, so delayed applies run on the UI thread. cancel clears all of its
     * callbacks.
     */
    private Handler handler = new Handler( Looper.getMainLooper());
    private void buildSticker(int width,int height,float xf,float yf,int cid) {
        List<MediaData> medias = EditorController.getInstance().getClipList();
        long begin = 0;
        // Adds up the endTime of every clip before clipIndex. It throws if clipIndex is larger
        // than the size of the clip list.
        for (int i = 0; i < clipIndex; i++) {
            begin += medias.get(i).endTime;
        }
        long end = 0;
        if (clipIndex >= 0 && clipIndex < medias.size()) {
            end = medias.get(clipIndex).endTime;
        }
        boolean refresh = false;
        // Only a newly created sticker gets a time range and is registered. Later taps just move
        // and resize it.
        if (this.sticker == null) {
            this.sticker = new PIPVideoSticker();
            refresh = true;
        }
        Long stickerLength=3 * 1000L;
        PIPVideoSticker pipSticker = (PIPVideoSticker) this.sticker;
        pipSticker.setType(PIPVideoSticker.class.getName());
        if (refresh) {
            // With startTime 5500 and earlier clips summing to 4000, the range is 5500 to 8500 and
            // the begin distance is 1500. A startTime before that sum clamps the distance to 0.
            pipSticker.setRange(startTime, startTime + stickerLength);
            long beginDis = startTime - begin;
            if (beginDis < 0) {
                beginDis = 0;
            }
            pipSticker.setPixelBeginDis(beginDis);
        }
        // Size and the pixelation flag are written on every call, so the sticker follows the
        // latest box size.
        pipSticker.setWidth(width);
        pipSticker.setHeight(height);
        pipSticker.setPixelation(true);
        int actionWidth = width;
        int actionHeight = height;
        if (actionWidth <= 0 || actionHeight <= 0) {
            actionWidth = (int) 0f;
            actionHeight = (int) 0f;
        }
        float x = 0;
        float y = 0;
        // Uses the same center-based corner offsets as onClick, stored here as the sticker's
        // translation.
        if (cid == 1) {
            x = actionWidth / 2 - viewWidth / 2;
            y = actionHeight / 2 - viewHeight / 2;
        }
        else if (cid == 2) {
            x = viewWidth - actionWidth / 2 - viewWidth / 2;
            y = actionHeight / 2 - viewHeight / 2;
        }
        else if (cid == 3) {
            x = actionWidth / 2 - viewWidth / 2;
            y = viewHeight - actionHeight / 2 - viewHeight / 2;

        }
        else if (cid == 4) {
            x = viewWidth - actionWidth / 2 - viewWidth / 2;
            y = viewHeight - actionHeight / 2 - viewHeight / 2;

        }
        pipSticker.setTranslateX(x);
        pipSticker.setTranslateY(y);
        CourseLogger.debug("wjw02", "190419px-PixelationFragment-preview-width->"+width+"-height->"+height+"-xf->"+xf+"-yf->"+yf);
        this.commitSticker(refresh);
    }



    private void commitSticker(boolean refresh) {
        // An existing sticker is already registered, so only a new one is added to
        // StickerController and to the clip's PIP list in AudioBeanManager.
        if (refresh) {
            StickerController.getInstance().addSticker(this.sticker, false);
            AudioBeanManager.getInstance().addPipSticker(clipIndex, (PIPVideoSticker) this.sticker, false, false);
        }
    }
}
