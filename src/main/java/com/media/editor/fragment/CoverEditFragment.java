/*
 * A fragment for editing a video cover image. It shows the cover bitmap in a PicEditView, hosts a
 * subtitle and sticker panel in a child container fragment, and can write the finished image to a
 * PNG that becomes the project thumbnail. onAttach and onDetach register it on the event bus.
 * onViewCreated wires the buttons, the layout listener, the sticker helper and the panel, and it
 * also registers for key events. onDestroy undoes those registrations, reports cancellation to any
 * listener still set and strips cover-kind stickers from the shared StickerController. A gesture
 * tip shows at most once per instance, on the first visible finger-scale event.
 */
package com.media.editor.fragment;

import com.media.editor.base.BaseFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.AdSwitchHelper;
import com.media.editor.helper.ImageTipHelper;
import com.media.editor.helper.ProjectJsonHelper;
import com.media.editor.material.controller.MaterialController;
import com.media.editor.material.fragment.SubtitleStickerContainerFragment2;
import com.media.editor.material.helper.StickerEncapsulationHelper;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.PopViewCache;
import com.media.editor.pop.subpop.BgColorPop;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.ConfirmDialog2;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.TitleMediaController;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.view.PicEditView;
import com.media.editor.view.PopContainerIds;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.SurfaceViewReferenceLine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 封面编辑
 */

public class CoverEditFragment extends BaseFragment implements PicEditTools.PicEditActionListener, StickerEditTools.StickerEditListener, KeyEventListener, TouchDispatcher.TouchListener {
    private final String logTag = "Fragment_CoverEdit";

    //region ImageEdit
    /**
     * 显示图片
     */
    PicEditView picEditView;
    /**
     * 封面
     */
    Bitmap coverBitmap;
    boolean initialized;
    /**
     * Set together with coverBitmap in setCoverBitmap, so both start out as the same Bitmap
     * object.
     */
    Bitmap displayBitmap;
    private PicEditTools helper;
    //endregion

    /**
     * 封面选择
     */
    public interface CoverSelectListener {
        /**
         * 封面选择完成
         * @param coverBitmap
         */
        void onCoverSelected(Bitmap coverBitmap);

        /**
         * 取消封面选择操作
         */
        void onCoverCancelled();
    }

    /**
     * Parent of the edit view. In onViewCreated it gets an AspectLayoutListener that runs after
     * each layout pass.
     */
    RelativeLayout picEditParent;

    private RelativeLayout outerLayout;
    private SurfaceViewReferenceLine referenceLine;

    private FrameLayout funContainer;
    private RelativeLayout titleLayout;

    private TextView backButton;
    TextView finishButton;

    private FrameLayout flContainer;
    private Context context;

    private Bitmap bitmap;
    private boolean edited;
    private int bottomOffset = 0;
    private Rect clipRect;
    private int index;
    private int position;
    ConfirmDialog2 dialog;
    ProgressDialog progressDialog;
    private PopContainerIds overlayView;
    private BgColorPop bgColorPop;
    SubtitleView subtitleView;
    private SubtitleStickerContainerFragment2 fragmentContainer;

    /**
     * Created and attached in onViewCreated, then released and detached in onDestroy without a
     * null check, so onDestroy expects onViewCreated to have run.
     */
    StickerEncapsulationHelper materialHelper;
    MaterialController materialController;
    /**
     * Set through SetSelectCoverListener. onDestroy calls onCoverCancelled on it whenever it is
     * still non-null at that point.
     */
    CoverSelectListener coverSelectListener;
    int displayWidth;
    int displayHeight;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration is needed for onEvent to receive MaterialFingerScaleEvent on the main
        // thread. It is paired with the unregister in onDetach.
        EventBusHelper.register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBusHelper.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_cover_edit, container, false);
        return root;
    }

    /**
     * Writes bm as a PNG into the cover directory, under the current flow log name plus
     * "_cover.png", deleting any older file of that name first. It then points three settings at
     * the path: the title controller's cover, the project JSON's custom thumb and the video
     * settings' project thumb. PNG is lossless, so the quality argument 90 does not change the
     * output.
     */
    public void saveCover(Bitmap bm) {
        String outpath = FileUtil.getDirPath("cover") + File.separator + FlowLogToFile.getInstance().getLogName() + "_cover.png";
        File customThumbFile = new File(outpath);
        if (customThumbFile.exists())
            customThumbFile.delete();
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(customThumbFile);
            bm.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
            outputStream.flush();
            outputStream.close();
            // These setters run only after the stream has been written and closed, so a failed
            // write leaves the earlier cover paths in place and only prints the stack trace.
            TitleMediaController.getInstance().setCover(customThumbFile.toString());
            ProjectJsonHelper.setCustomThumb(customThumbFile.getAbsolutePath());
            VideoSettingController.getInstance().setProjectThumb(customThumbFile.getAbsolutePath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // This covers the case where compress or flush throws before the explicit close runs.
            FileUtil.closeQuietly(outputStream);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleLayout = (RelativeLayout) view.findViewById(R.id.title_layout);
        backButton = (TextView) view.findViewById(R.id.back_btn);
        finishButton = (TextView) view.findViewById(R.id.finish_tv);
        funContainer = (FrameLayout) view.findViewById(R.id.funContainer);
        flContainer = (FrameLayout) view.findViewById(R.id.flContainer);

        // The back and finish buttons get small listener objects that hold a reference to this
        // fragment.
        backButton.setOnClickListener(new BackClickListener(this));
        finishButton.setOnClickListener(new CoverSaveClickListener(this));

        picEditParent = (RelativeLayout) view.findViewById(R.id.rlPicEditParent);
        picEditView = (PicEditView) view.findViewById(R.id.picEditView);
        // A global layout listener is called after layout, when picEditParent has its measured
        // size, which a size-dependent setup needs.
        picEditParent.getViewTreeObserver().addOnGlobalLayoutListener(new AspectLayoutListener(this));

        outerLayout = (RelativeLayout) view.findViewById(R.id.rlOuter);
        // The text pop (StickerTextPop) shows above the panel.
        PopContainerIds.setMain(PopViewCache.getInstance().cacheViews(funContainer, (FrameLayout) view.findViewById(R.id.flPopContainer)));

        referenceLine = (SurfaceViewReferenceLine) view.findViewById(R.id.referenceLine);
        subtitleView = (SubtitleView) view.findViewById(R.id.subtitleView);
        subtitleView.setSurfaceViewReferenceLine(referenceLine);
        materialHelper = new StickerEncapsulationHelper(this);
        // This is the same literal that removeCoverStickers matches against a sticker's kind.
        materialHelper.setFontCategory("stikcer_kind_cover");
        materialHelper.setContainer(R.id.flContainer);
        // A quick tap on the selected text opens its text editor there too, over the cover editor.
        materialHelper.setPanelType(R.id.flContainer);
        materialHelper.attach(view);
        // Clears cover-kind stickers left in the shared StickerController before the panel below
        // is shown.
        removeCoverStickers();
        materialController = new CoverMaterialController(this);

        materialHelper.setOnEditStateListener(materialCallback);
        fragmentContainer = SubtitleStickerContainerFragment2.newInstance();
        // The sticker listener and classify callback are set before show, so the panel has them
        // from its first display.
        fragmentContainer.setStickerListener(this);
        fragmentContainer.setClassifyCallback(materialHelper);
        fragmentContainer.setOnFragmentCreatedListener(new CoverFragmentCreatedListener(this));
        // The panel is shown in funContainer through the child fragment manager, under the tag
        // "FragmentCoverEditContainer".
        fragmentContainer.show(getChildFragmentManager(), "FragmentCoverEditContainer", R.id.funContainer);
        // Attached with all-zero offsets. The detach happens both in onDestroy and in
        // releaseEditor.
        FragmentNavigator2.attach(this, view, 0, 0, 0, 0);
        // Registration for key events from EditFragment. It is removed first in onDestroy, and
        // since OnKeyDown and OnKeyUp return false, keys are never consumed here.
        EditFragment.addOnKeyDownListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Teardown runs in this order: key listener, navigator, cancel callback, sticker cleanup, then
     * helper release and detach, all before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        EditFragment.removeOnKeyDownListener(this);
        FragmentNavigator2.detach(this);
        if (coverSelectListener != null) coverSelectListener.onCoverCancelled();
        // The cover's texts live on the written cover only, never in the video's stickers.
        removeCoverStickers();
        materialHelper.release();
        materialHelper.detach();
        super.onDestroy();
    }

    /**
     * Stores the given context in this fragment's own field. The value returned by getContext is
     * not affected.
     */
    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 关闭特效编辑
     */
    public void releaseEditor() {
        if (fragmentContainer != null) {
            fragmentContainer.hide();
        }
        FragmentNavigator2.detach(this);
    }

    public void onCoverCleared() {

    }

    /**
     * 移除所有封面ID
     */
    private void removeCoverStickers() {
        Map<Integer, BaseSticker> stickerMap = StickerController.getInstance().getStickerMap();
        if (stickerMap == null || stickerMap.size() <= 0) {
            return;
        }
        Set<Map.Entry<Integer, BaseSticker>> mapSet = stickerMap.entrySet();
        // The loop walks an ArrayList copy because removeSticker changes the controller's map.
        // Iterating the live entry set while removing would risk a
        // ConcurrentModificationException.
        Iterator<Map.Entry<Integer, BaseSticker>> iterator = new ArrayList<>(mapSet).iterator();
        while (iterator.hasNext()) {
            int id;
            String kind;
            Map.Entry<Integer, BaseSticker> entity = iterator.next();
            id = entity.getKey();
            // Each map value must be non-null, since getKind is called on it directly.
            kind = entity.getValue().getKind();
            // isEmpty filters out null and empty kinds before the exact equals match.
            if (!TextUtils.isEmpty(kind) && kind.equals("stikcer_kind_cover")) {
                // The sticker is removed through the controller; a copy of its entries is iterated.
                StickerController.getInstance().removeSticker(id);
            }
        }
    }

    /**
     * Only videoBackgroundColor does anything here; every other callback is empty, and
     * videoScaleView returns null. The exact code "#ff0000" selects the blurred background, and
     * any other string goes to setBackColor as it is.
     */
    private class BackgroundColorPopListener extends OnEditPopListener {
        @Override
        public void videoBackgroundColor(String colorCode) {
            if ("#ff0000".equals(colorCode)) {
                picEditView.useBlurBg();
            } else {
                picEditView.setBackColor(colorCode);
            }
        }

        @Override
        public void musicDuplicate() {
        }

        @Override
        public void musicExtraAction() {
        }

        @Override
        public void musicMoreAction() {
        }

        @Override
        public void musicCopy() {
        }

        @Override
        public void musicDelete() {
        }

        @Override
        public void musicCut() {
        }

        @Override
        public void musicExtract() {
        }

        @Override
        public void musicVolume() {
        }

        @Override
        public void musicInflexion(float pitchshift, int volume) {
        }

        @Override
        public void musicTouchPoint() {
        }

        @Override
        public void audioSpeed() {
        }

        @Override
        public void audioRecord() {
        }

        @Override
        public void audioDelete() {
        }

        @Override
        public void audioCopy() {
        }

        @Override
        public void audioDenoise() {
        }

        @Override
        public void audioTouchPoint(int... argv) {
        }

        @Override
        public void audioVolume(int volume) {
        }

        @Override
        public void audioInflexion(float pitchshift, int volume) {
        }

        @Override
        public View videoScaleView(Object obj) {
            return null;
        }

        @Override
        public void videoScale() {
        }

        @Override
        public void horizontallyMirror() {
        }

        @Override
        public void verticallyMirror() {
        }

        @Override
        public void rotateLeft() {
        }

        @Override
        public void rotateRight() {
        }

        @Override
        public void refreshSeek() {
        }

        @Override
        public void displayModeClip() {
        }

        @Override
        public void displayModeFit() {
        }

        @Override
        public void pickChromaColor() {
        }

        @Override
        public void setChromaThreshold(int progress) {
        }

        @Override
        public void resetChromaKey() {
        }

        @Override
        public void musicEdit() {
        }

        @Override
        public void musicAdd() {
        }

        @Override
        public void musicSelect() {
        }

        @Override
        public void musicReplace() {
        }

        @Override
        public void backgroundPicture() {
        }

        @Override
        public void backgroundAudio() {
        }

        @Override
        public void timeEdit() {
        }

        @Override
        public void videoExtraAction() {
        }

        @Override
        public void videoCopy() {
        }

        @Override
        public void videoFinishEdit() {
        }

        @Override
        public void videoMoveLeft() {
        }

        @Override
        public void videoMoveRight() {
        }

        @Override
        public void videoTailEdit() {
        }

        @Override
        public void videoDelete() {
        }

        @Override
        public void videoDismiss(Class key) {
        }

        @Override
        public void videoBeautify(MediaData data) {
        }

        @Override
        public void videoVolume(int level) {
        }

        @Override
        public void videoInflexion(float pitchshift, int volume) {
        }

        @Override
        public void videoSpeed() {
        }

        @Override
        public void videoReverse() {
        }

        @Override
        public void videoKenBurns() {
        }

        @Override
        public void videoClipEdit() {
        }

        @Override
        public void videoSplit() {
        }

        @Override
        public void videoAiSubtitle(View view) {
        }

        @Override
        public void showThirdLevelPop() {
        }

        @Override
        public void videoSeparateAudio() {
        }

        @Override
        public void videoSilenceFrame() {
        }

        @Override
        public void videoAudioEffect() {
        }

        @Override
        public void openAudioPanelPrimary() {
        }

        @Override
        public void videoAnim() {
        }

        @Override
        public void openAudioPanelSecondary() {
        }

        @Override
        public void setVideoVolume(int volume) {
        }

        @Override
        public void setPipInflexion(float pitchshift, int volume) {
        }

        @Override
        public void setMusicVolume(int volume) {
        }

        @Override
        public void setMusicInflexion(float pitchshift, int volume) {
        }

        @Override
        public void setAudioVolume(int volume) {
        }

        @Override
        public void setAudioInflexion(float pitchshift, int volume) {
        }
    }

    @Override
    public void pausePlayer() {
        // Pauses the shared player from PlayerLayoutControler.
        PlayerLayoutControler.getInstance().pause();
    }

    @Override
    public void onFragmentShown() {
    }

    /**
     * Afterward both fields refer to one Bitmap object, so a change to its pixels shows through
     * either field.
     */
    public void setCoverBitmap(Bitmap bitmap) {
        this.coverBitmap = bitmap;
        this.displayBitmap = bitmap;
    }

    public void SetSelectCoverListener(CoverSelectListener coverSelectListener) {
        this.coverSelectListener = coverSelectListener;
    }

    /**
     * These four callbacks each run one image operation and then invalidate the view so it
     * redraws. Step back refills the bitmap, step forward rotates left, zoom in flips horizontally
     * and zoom out flips vertically.
     */
    @Override
    public void onStepBack() {
        picEditView.fillBitmap();
        picEditView.invalidate();
    }

    @Override
    public void onStepForward() {
        picEditView.rotateLeft();
        picEditView.invalidate();
    }

    @Override
    public void onZoomIn() {
        picEditView.flipHorizontal();
        picEditView.invalidate();
    }

    @Override
    public void onZoomOut() {
        picEditView.flipVertical();
        picEditView.invalidate();
    }

    //region MaterialHelper
    @Override
    public void onMaterialSelected() {

    }

    @Override
    public void onCoverCaptured(Bitmap bitmap, Rect rect) {

    }

    /**
     * Passed to materialHelper as its edit-state listener in onViewCreated.
     */
    private StickerEncapsulationHelper.OnEditStateListener materialCallback;
    /**
     * Stays null until the first tip is built, so its non-null value keeps the tip from showing a
     * second time on this instance.
     */
    ImageTipHelper imageTipHelper;
    //endregion

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.MaterialFingerScaleEvent event) {
        if (event == null || !event.visible) {
            return;
        }
        if (outerLayout == null) {
            return;
        }
        if (!AdSwitchHelper.getInstance().isEnabled()) {
            return;
        }
        if (imageTipHelper == null) {
            imageTipHelper = new ImageTipHelper();
            int statusHeight = ScreenUtil.getStatusBarHeight(MediaApplication.getInstance());
            // screenHeight is reused for the height left below the status bar and a 240dp band.
            int screenHeight = statusHeight + ScreenUtil.dp2px(MediaApplication.getInstance(), 240);
            screenHeight = ScreenUtil.getScreenHeight(MediaApplication.getInstance()) - screenHeight;
            int topMargin = ScreenUtil.dp2px(MediaApplication.getInstance(), 56);
            // Worked example on a 2340 px screen with an 80 px status bar at density 3: 240dp is
            // 720 px and 56dp is 168 px. That gives 2340 − (80 + 720) = 1540, and topMargin = 770
            // − 84 = 686.
            topMargin = screenHeight / 2 - topMargin / 2;
            int imageWidth = 190;
            // The icon is centered in outerLayout at a size of 190 by 57.
            imageTipHelper.setIconTip(R.drawable.videoedit_guide_slide2, outerLayout, ImageTipHelper.PositionEnum.CENTER, outerLayout, imageWidth, 57);
            // The Lottie gesture animation is sized 284 by 56 and placed at the computed top
            // margin.
            imageTipHelper.setLottie(true, "guide_gesture_motion.json", 284, 56, topMargin);
            imageTipHelper.setDimBackground(false);
            imageTipHelper.show(new TipDismissListener(this));
        }
    }

    /**
     * Returns false, reporting the key as not handled.
     */
    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

}
