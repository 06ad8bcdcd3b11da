package com.media.editor.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.Course.CourseLogger;
import com.media.editor.base.AddEditorDialog;
import com.media.editor.base.AddEditorModeDialog;
import com.media.editor.callback.EditCallback;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.AdSwitchHelper;
import com.media.editor.helper.ProjectJsonHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.BackPressListener;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.audio.music.MusicPanel;
import com.media.editor.material.audio.record.RecordView;
import com.media.editor.material.bean.SubtitleEditTypeEnum;
import com.media.editor.material.callback.MaterialSource;
import com.media.editor.material.fragment.PipMixFragment;
import com.media.editor.material.fragment.VisualEffectDialogFragment;
import com.media.editor.material.helper.SubtitleHelper;
import com.media.editor.material.newlut.NewLutFragment;
import com.media.editor.pop.subpop.DigColorPop;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.record.RecordEditDialogFragment;
import com.media.editor.record.RecordSubtitleManager;
import com.media.editor.record.RecordSubtitleStickerNew;
import com.media.editor.record.RecordSubtitleView;
import com.media.editor.scan.MediaBean;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.BitmapLoader;
import com.media.editor.util.DensityUtil;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerAISubtitleBmpView;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.PlayerScaleMoveViewHelper;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.AnimButton;
import com.media.editor.view.EditMenuBarRl;
import com.media.editor.view.EditPanelView;
import com.media.editor.view.FragmentCallback;
import com.media.editor.view.GuideView;
import com.media.editor.view.OverlayView;
import com.media.editor.view.StickerTimelineView;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.SurfaceOutRelative;
import com.media.editor.view.VideoSplitEditFL;
import com.media.editor.view.frameslide.FrameSelectListener;
import com.media.editor.view.frameslide.StickerCallback;
import com.media.editor.widget.SlowScrollView;
import com.qihoo.vue.configs.QhEffect;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.internal.utils.ConvertDataUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditFragment extends Fragment implements
    EditCallback, EditorListener, StickerEditListener, ResAddHelper.AddResCallback, BackPressListener,
    MeihuaFragment.TouchAbleListener,
    MeihuaFragment.TabVisibilityListener, MaterialSource, NewLutFragment.CoverProvider,
    OnPreviewListener, FragmentCallback, StickerCallback, FrameSelectListener, SlowScrollView.ScrollStateListener {
    static final String TAG = "EditFragment";

    static final long DRAG_MIN_MARGIN = 43;

    Context context;

    RelativeLayout rootLayout;
    RelativeLayout contentLayout;
    EditMenuBarRl menuBar;
    private TextView tipsText;
    PlayerScaleMoveViewHelper scaleMoveHelper;
    VideoSplitEditFL splitEditLayout;
    TextView timeText;
    AnimButton animButton;

    PlayerLayoutControler playerLayout;

    private SurfaceOutRelative surfaceOutLayout;

    SlideController timelineController;

    PIPEditPop pipEditPop;

    private MusicPanel musicPanel;

    private RecordView recordView;

    private VisualEffectDialogFragment visualEffectFragment;

    private MeihuaFragment meihuaFragment;

    PipMixFragment effectFragment;

    private RecordSubtitleView recordSubtitleView;

    private PlayerAISubtitleBmpView aiSubtitleView;

    RecordSubtitleManager aiSubtitleManager;

    GuideView guideView;

    EditPanelView editPanel;

    private RelativeLayout bottomLayout;

    private OverlayView overlayView;

    DigColorPop digColorPop;

    public StickerTimelineView stickerTimelineView;

    public BaseSticker currentSticker;

    public SubtitleView subtitleView;

    public StickerTimelineView.StickerViewListener stickerViewListener;

    int clipIndex = -1;

    private int lastSelectedIndex = -1;

    boolean hasAiSubtitle = false;
    Handler handler2 = new BannerClickListener(this, Looper.getMainLooper());

    String currentLabel = "";

    int insertIndex = 0;

    float offsetY = 0.0F;

    /**
     * With no timeline controller yet, the time reads as 0.
     */
    public long getCurrentTime() {
        SlideController controller = timelineController;
        if (controller != null) {
            return controller.getCurrentTime();
        }
        return 0L;
    }

    public Bitmap getCoverBitmap() {
        SlideController controller = timelineController;
        if (controller != null) {
            return controller.getCoverBitmap();
        }
        return null;
    }

    private void initGuideView() {
        GuideView guideView = this.guideView;
        guideView.setOnClickListener(guideView);
        ViewTreeObserver viewTreeObserver = this.guideView.getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnGlobalLayoutListener(new GuideLayoutListener(this, viewTreeObserver));
        }
    }

    // 将传入区域换算到内容布局坐标后加入引导高亮区域
    public void showGuide(Rect rect) {
        Rect parentRect = new Rect();
        contentLayout.getGlobalVisibleRect(parentRect);
        // The rect is moved from screen coordinates into contentLayout coordinates. Only the
        // vertical edges are shifted.
        rect.top -= parentRect.top;
        rect.bottom -= parentRect.top;
        guideView.addHighlightRect(rect);
        Rect secondRect = new Rect(rect);
        guideView.addHighlightRect(secondRect);
        Rect extendedRect = new Rect(rect);
        extendedRect.bottom += DensityUtil.dp2px(getActivity(), 0.0F);
        guideView.addHighlightRect(extendedRect);
        Rect lastRect = new Rect(extendedRect);
        guideView.addHighlightRect(lastRect);
        // Four highlight rects are added, one per guide step, matching step count 4.
        guideView.setStep(4);
    }

    public void setEditPanelState(boolean state) {
        editPanel.setState(state);
    }

    public boolean isEffectSticker() {
        BaseSticker sticker = currentSticker;
        if (sticker == null) {
            return false;
        }
        if (sticker instanceof EffectSticker) {
            return true;
        }
        // Pixelation stickers count as effects as well as EffectSticker instances.
        return sticker.isPixelation();
    }

    private void initAiSubtitle() {
        recordSubtitleView = playerLayout.getRecordAiSubtitleView();
        aiSubtitleView = playerLayout.getRecordAiSubtitleImageView();
        aiSubtitleView.setAISubtitleListener(new AiSubtitleClickListener(this));
        List<MediaData> clipList = EditorController.getInstance().getClipList();
        if (clipList != null && clipList.size() > 0) {
            for (int i = 0; i < clipList.size(); i++) {
                MediaData data = clipList.get(i);
                // Only the first clip that has both subtitle entries and a subtitle bean sets up
                // the manager. Later clips are ignored.
                if (data.mlstAISubtilte != null && data.mlstAISubtilte.size() > 0 && data.mAiSubtitleBean != null) {
                    aiSubtitleManager = new RecordSubtitleManager();
                    aiSubtitleManager.init(getContext(), recordSubtitleView, data.mAiSubtitleBean, false);
                    hasAiSubtitle = true;
                    return;
                }
            }
        }
    }

    private void restoreAiSubtitle() {
        // This runs only when the view exists and no manager has been built yet, so a restore
        // never replaces a live manager.
        if (recordSubtitleView != null && aiSubtitleManager == null) {
            List<MediaData> clipList = EditorController.getInstance().getClipList();
            if (aiSubtitleManager == null && clipList != null && clipList.size() > 0) {
                for (int i = 0; i < clipList.size(); i++) {
                    MediaData data = clipList.get(i);
                    if (data.mlstAISubtilte != null && data.mlstAISubtilte.size() > 0 && data.mAiSubtitleBean != null) {
                        aiSubtitleManager = new RecordSubtitleManager();
                        aiSubtitleManager.init(getContext(), recordSubtitleView, data.mAiSubtitleBean, false);
                        hasAiSubtitle = true;
                        return;
                    }
                }
            }
        }
    }

    private void showRecordEditDialog(MediaData data) {
        if (data != null && data.hasAISubtitle()) {
            RecordEditDialogFragment fragment = RecordEditDialogFragment.newInstance();
            RecordEditDismissCallback dismissCallback = new RecordEditDismissCallback(this);
            List<String> texts = new ArrayList<>();
            for (int i = 0; i < data.mlstAISubtilte.size(); i++) {
                texts.add(data.mlstAISubtilte.get(i).strText);
            }
            RecordEditSaveCallback saveCallback = new RecordEditSaveCallback(this, texts, data, dismissCallback);
            fragment.showDialog(getChildFragmentManager(), TAG, data.path, data.mlstAISubtilte, saveCallback);
        }
    }

    private void updateSubtitleForTime(long currentPosition) {
        int currentIndex = this.getEffectCount();
        if (currentIndex >= 0 && currentIndex < SlideController.getClipInfoMap().size() &&
                EditorController.getInstance().getClipList() != null &&
                EditorController.getInstance().getClipList().size() > currentIndex) {
            MediaData currentData = EditorController.getInstance().getClipList().get(currentIndex);
            if (currentData == null) {
                this.recordSubtitleView.setVisibility(View.INVISIBLE);
                this.aiSubtitleView.setVisibility(View.GONE);
                return;
            }
            // The timeline position is mapped into this clip's source time: subtract where the
            // clip starts on the axis, then add its trimmed begin.
            long clipPlayTime = currentPosition - this.timelineController.getClipStartTime(currentIndex) + currentData.beginTime;
            for (int i = 0; i < currentData.mlstAISubtilte.size(); i++) {
                RecordSubtitleStickerNew subtitle = currentData.mlstAISubtilte.get(i);
                // Both bounds are strict, so a position exactly on a subtitle's start or end shows
                // nothing.
                if (clipPlayTime < subtitle.lEndTimeInClip && clipPlayTime > subtitle.lStartTimeInClip) {
                    // The image is rebuilt only when the text changes, so repeated calls within
                    // one subtitle do nothing.
                    if (!this.currentLabel.equals(subtitle.strText)) {
                        this.currentLabel = subtitle.strText;
                        if (!TextUtils.isEmpty(subtitle.strSubtitleBmpPath)
                                && FileUtil.isFileExist(subtitle.strSubtitleBmpPath)) {
                            this.aiSubtitleView.setVisibility(View.VISIBLE);
                            // Decoded bitmaps are cached by path in recordSubtitleView, so each
                            // file is loaded at most once.
                            if (this.recordSubtitleView.getBitmap(subtitle.strSubtitleBmpPath) == null) {
                                this.recordSubtitleView.putBitmap(subtitle.strSubtitleBmpPath,
                                        BitmapLoader.loadBitmap(
                                                this.context, subtitle.strSubtitleBmpPath));
                            }
                            if (this.recordSubtitleView.getBitmap(subtitle.strSubtitleBmpPath) != null) {
                                // Subtitle images are scaled from screen width to the preview
                                // surface width. Example: a 540 px surface on a 1080 px screen
                                // gives 0.5.
                                float scale = (float) playerLayout.getSurfaceViewWidth() / ScreenUtil.getScreenWidth(this.context);
                                Bitmap bitmap = BitmapLoader.scaleBitmap(
                                        this.recordSubtitleView.getBitmap(subtitle.strSubtitleBmpPath), scale, false);
                                this.aiSubtitleView.setImageBitmap(bitmap, currentData, i);
                            }
                        }
                    }
                    return;
                }
            }
            // No subtitle covers the position, so the label is cleared and the next match redraws.
            this.currentLabel = "";
            this.recordSubtitleView.setVisibility(View.INVISIBLE);
            this.aiSubtitleView.setVisibility(View.GONE);
        }
    }

    public void checkAndExitIfEmpty() {
        try {
            // The bottom bar is reset only when stickers, clips, audio and recordings are all
            // empty. Any exception while checking is treated as empty too.
            if (StickerController.getInstance().getStickerMap().size() == 0
                    && EditorController.getInstance().getClipList().size() < 1
                    && AudioBeanManager.getInstance().getAudioList().size() == 0
                    && AudioBeanManager.getInstance().getRecordList().size() == 0) {
                updateBottomBar(false, true);
            }
        } catch (Exception e) {
            updateBottomBar(false, true);
        }
    }

    public SlideController getPlaybackController() {
        return this.timelineController;
    }

    public void showLoadingDialog() {
        // The dialog is built lazily on first use and is not shown twice.
        if(dialog == null) {
            this.initCommonDialog();
        }
        if(!dialog.isShowing())
            dialog.show();
    }

    private void initSimpleDialog() {
        dialog = new AddEditorDialog(this.getActivity(),new UploadCourseRunnable(this),new CourseUploadRunnable(this),new EmptyRunnable(this));
    }
    private void initCommonDialog() {
        dialog = new AddEditorModeDialog(this.getActivity(),new PermissionCheckRunnable(this),new UndoRedoResetRunnable(this),new ReloadRunnable(this),new NoOpRunnable(this),rootLayout);
    }

    /**
     * 确定素材的插入位置
     */
    final void computeInsertIndex() {

        CourseLogger.log("dev02", "191203s-Fragment_Edit-sureResInsertIndex-01->");

        // Playback is stopped first so the shared offset read below does not move while the slot
        // is computed.
        PlayerLayoutControler.getInstance().stop();

        List<MediaData> mdList = editor_context.getInstance().getClipList();

        // On an empty clip list the only valid slot is 0, and the loop below would leave
        // insertIndex unchanged.
        if (mdList.size() == 0) {
            insertIndex = 0;
            CourseLogger.log("dev02", "191203s-Fragment_Edit-sureResInsertIndex-mdList.size()==0-md_insert_index->" + insertIndex);
            return;
        }

        long md_startTime_to_axis = 0;

        long md_endTime_to_axis = 0;

        int index_md = -1;

        long timefromplay = getSharedOffset();


        for (MediaData md : mdList) {

            index_md++;

            // The previous start and end go in and the updated values come back through the same
            // two-element array, so each clip's axis times build on the previous clip's.
            long[] times = {md_startTime_to_axis, md_endTime_to_axis};
            editor_context.getInstance().getMdTimeToAxis(index_md, md, times);
            md_startTime_to_axis = times[0];
            md_endTime_to_axis = times[1];

            // 插入位置校正,将md_insert_index 定位到距离当前播放时间最近的插入点
            if (timefromplay >= md_startTime_to_axis && timefromplay < md_endTime_to_axis) {

                // The playhead lies inside this clip, so the insertion snaps to its nearer edge.
                // If it is closer to the end, the new item goes after the clip; a tie goes before
                // it. Example: clip spans 1000 to 4000 and the playhead is at 3000, so 2000 > 1000
                // and the index becomes index_md + 1.
                if ((timefromplay - md_startTime_to_axis) > (md_endTime_to_axis - timefromplay)) {
                    insertIndex = index_md + 1;
                } else {
                    insertIndex = index_md;
                }
                break;

            }

            // 插入到最后
            if (index_md == mdList.size() - 1) {
                insertIndex = mdList.size();
                break;
            }

        }

        CourseLogger.log("dev02", "191203s-Fragment_Edit-sureResInsertIndex-1-md_insert_index->" + insertIndex);

        if (insertIndex < 0) {
            insertIndex = 0;
        }

        // 当插入位置大于clipsize时 并 最后一个为影片尾 时 排序把 影片尾放最后一个
        try {
            // When the computed slot is past the end and the last clip is the film tail, the new
            // item is placed before the tail so the tail stays last. On a list of three clips
            // whose last is the tail, index 3 becomes 2.
            if (insertIndex >= mdList.size()
                    && mdList.get(mdList.size() - 1).mediaStyle == MediaStyle.tail) {
                insertIndex = mdList.size() - 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CourseLogger.log("dev02", "191203s-Fragment_Edit-sureResInsertIndex-ExceptionA->" + e.getMessage());
        }

        CourseLogger.log("dev02", "191203s-Fragment_Edit-sureResInsertIndex-9-md_insert_index->" + insertIndex);

    }

    /* 插入过渡字幕 */

    final void addInterludeSubtitle() {


        CourseLogger.log("dev02", "191203s-Fragment_Edit-addInterludeSubtitle-01->");

        long time = System.currentTimeMillis();

        String pathString = FlowLogToFile.getInterludeVideoPath();

        // A missing or absent interlude video aborts before anything is added, so no clip or
        // sticker is left half created.
        if (pathString == null) {// 手机里没有过渡视频
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.add_fail_retry));
            return;
        }

        if (!new File(pathString).exists()) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.add_fail_retry));
            return;
        }

        MediaBean bean = new MediaBean();
        // The interlude is described as a video bean with a fixed 3000 ms duration and a nominal
        // 2x2 size. The real frame size comes from the file itself.
        bean.type = 1;
        bean.videoPath = pathString;
        bean.path = pathString;
        bean.duration = 3000L;
        bean.width = 2;
        bean.height = 2;
        List<MediaBean> list =new ArrayList<>();
        list.add(bean);


        MaterialItem.SelectedItem item = new MaterialItem.SelectedItem();
        item.isVideo = bean.isVideo();
        item.selectIndex = bean.getSelectIndex();
        item.mediaBean = bean;
        ArrayList<MaterialItem.SelectedItem> l = new ArrayList<>();
        l.add(item);

        EditSnapshot metaInfo = new EditSnapshot();
        metaInfo.styleItems = l;
        metaInfo.mediaBeans = list;
        metaInfo.mediaStyle = MediaStyle.interlude;


        dealAddResult(metaInfo);


        int index_md_check = -1;

        long startTimefromplayTemp = 0;

        long lastStartTimefromplay = 0;

        String folderString = null;

        long endTimefromplay = 0;

        boolean find_insert_index = false;

        for (MediaData data : editor_context.getInstance().getClipList()) {

            index_md_check++;

            // Every clip after the first starts earlier on the axis by the frames its transition
            // shares with the previous clip. Example: a 2000 ms clip followed by one with a 500 ms
            // transition puts the second start at 1500, not 2000.
            if (index_md_check > 0) {
                // 减去转场与前一片段重叠的时长
                if (data.cutToType >= 0 && data.cutToFrameNum > 0) {

                    startTimefromplayTemp -= ConvertDataUtils.convertTimeStamp(data.cutToFrameNum);

                }
            }

            endTimefromplay = startTimefromplayTemp + data.getRealDuration();

            CourseLogger.log("dev02", "191203s-Fragment_Edit-addInterludeSubtitle-index_md->" + index_md_check +

                    "-md_startTime_to_axis->" + startTimefromplayTemp + "-md_endTime_to_axis->" + endTimefromplay);


            // The loop stops at the clip now sitting at insertIndex, which after dealAddResult is
            // expected to be the newly added interlude. Its id becomes the subtitle's binding.
            if (insertIndex == index_md_check) {

                folderString = data.getId();

                find_insert_index = true;

                CourseLogger.log("dev02", "191203s-Fragment_Edit-addInterludeSubtitle-hMediaData.getId()->" + folderString);

                break;

            }

            // This keeps the start of the clip before the current one, so if no slot matches, the
            // subtitle falls back to the last clip's start.
            lastStartTimefromplay = startTimefromplayTemp;

            startTimefromplayTemp = endTimefromplay;

        }

        if (!find_insert_index) {
            // 未找到插入片段时使用最后一个片段的起点
            startTimefromplayTemp = lastStartTimefromplay;
        }


        CourseLogger.log("dev02", "191203s-Fragment_Edit-addInterludeSubtitle-md_insert_index->" + insertIndex + "-getTotalDuration->" + editor_context.getInstance().getTotalDuration());

        // The sticker is still created after this toast. It then has a null binding id and uses
        // the fallback start time.
        if (!find_insert_index) {

            ToastUtils.showShortToast(ResourceUtil.getString(R.string.add_fail_retry));

        }

        String pathString2 = SubtitleHelper.getLocalFilePath("zhiqingchun.json", false);

        SubtitleSticker sticker = new SubtitleSticker();

        sticker.setEditType(SubtitleEditTypeEnum.WORDART.getName());
        sticker.setText(ResourceUtil.getString(R.string.click_edit_subtitle));
        sticker.setBindingId(folderString);

        String strokeColor = "#ffffff";
        sticker.setFontColor(strokeColor);
        sticker.setScaleFactor(1.0f);
        sticker.setTextJsonPropertyPath(pathString2);
        sticker.setFontTypefacePath("");

        // The subtitle covers the same 3000 ms as the interlude clip's duration set above,
        // starting at that clip's axis start.
        sticker.setRange(startTimefromplayTemp, startTimefromplayTemp + 3000L);
        sticker.lines = 30;
        sticker.createView(true);
        sticker.setTranslateX(0);
        sticker.setTranslateY(0);

        subtitleView.attachSticker(sticker);
        StickerController.getInstance().addSticker(sticker, true, true);

        // The delay lets the sticker view attach before the runnable acts. The runnable receives
        // the midpoint of the 3000 ms range, start + 1500, and the time the method started.
        handler2.postDelayed(new InterludeStickerRunnable(this,sticker,startTimefromplayTemp + 1500L,time),300);

        if (MediaApplication.isStatisticsEnabled()) {
            StatisticsHelper.report(this.getContext(), "qhme_InterludeSubtitle");
        }
    }


    /**
     * 课程学习接口回调
     */

    final void finishCourseUpload(){
        // After the course upload, course mode and the upload flag are cleared so the course flow
        // is not offered again.
        this.openResourceSelector();
        AdSwitchHelper.courseUploaded = true;
        ProjectJsonHelper.put("uploadCourse",false);
        editor_context.getInstance().setCourseMode(false);
    }


    public void checkEffectDragPlace(EffectSticker article_effect, long timefromplay) {

        CourseLogger.log("dev02", "191119q-Fragment_Edit-check_effect_drag_place-01->");

        // An unchanged start means the drag did not move the effect, so its binding and range stay
        // as they are.
        if (article_effect.getStartTime() == timefromplay) {

            CourseLogger.log("dev02", "191119q-Fragment_Edit-check_effect_drag_place-startTime未变不处理->");

            return;

        }


        // 获取片段的时空坐标

        long article_currentTime = article_effect.getStartTime();

        int index_md = -1;

        List<MediaData> clipList = editor_context.getInstance().getClipList();

        long md_startTime_to_axis = 0;

        long md_endTime_to_axis = 0;

        MediaData md_will = null;

        for (MediaData md : clipList) {

            index_md++;

            long[] times = {md_startTime_to_axis, md_endTime_to_axis};
            editor_context.getInstance().getMdTimeToAxis(index_md, md, times);
            md_startTime_to_axis = times[0];
            md_endTime_to_axis = times[1];

            // 特效入挂极限 再加一
            if (index_md == clipList.size() - 1) {
                md_endTime_to_axis += 1L;
            }

            if (article_currentTime >= md_startTime_to_axis && article_currentTime < md_endTime_to_axis) {

                break;

            }

        }


        // If no clip matched, index_md is the last index and that clip is used. On an empty list
        // get(-1) throws, md_will stays null, and the effect is restored.
        try {
            md_will = clipList.get(index_md);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (md_will == null) {

            CourseLogger.log("dev02", "191119q-Fragment_Edit-check_effect_drag_place-md_will==null-恢复之前->");
            // Restoring means moving the effect back to its pre-drag start, timefromplay, while
            // keeping its duration.
            article_effect.setRange(timefromplay, article_effect.getDuration() + timefromplay);

        } else if (!md_will.check_effectStick_insert(article_effect, md_startTime_to_axis)) {

            CourseLogger.log("dev02", "191119q-Fragment_Edit-check_effect_drag_place-insert no-恢复之前->");

            article_effect.setRange(timefromplay, article_effect.getDuration() + timefromplay);


        } else if (!md_will.getId().equals(article_effect.getBindingId())) {

            MediaData md_old = null;

            for (MediaData md : clipList) {
                if (md.getId().equals(article_effect.getBindingId())) {
                    md_old = md;
                    break;
                }
            }
            if (md_old == null) {
                CourseLogger.log("dev02", "191119q-Fragment_Edit-check_effect_drag_place-(md_old==null)-恢复之前->");
                article_effect.setRange(timefromplay, article_effect.getDuration() + timefromplay);
            } else {

                // 老隶属从效果器列表移除出去
                applyEffectFilter(md_old, article_effect.getQhEffectFilter());

                // 期新隶属效果器列表增加
                article_effect.setBindingId(md_will.getId());

                // The offset inside the new clip is clamped at 0 so the filter never begins before
                // the clip's own trimmed start, beginTime. Example: axis start 5000, effect at
                // 4990, offset 0, so the filter begins at md_will.beginTime.
                long deltaTime = article_effect.getStartTime() - md_startTime_to_axis;

                if (deltaTime < 0) {

                    deltaTime = 0;

                }

                long startTime = md_will.beginTime + deltaTime;

                // The filter's length is kept while its begin time moves into the new clip's
                // source time.
                long during = article_effect.getQhEffectFilter().endTime - article_effect.getQhEffectFilter().beginTime;

                article_effect.getQhEffectFilter().beginTime = startTime;

                article_effect.getQhEffectFilter().endTime = article_effect.getQhEffectFilter().beginTime + during;

                md_will.add_effect_at_index(article_effect.getQhEffectFilter(),article_effect);

                applyEffectToClip(md_will, article_effect.getQhEffectFilter(), article_effect);

                CourseLogger.log("dev02", "191119q-Fragment_Edit-check_effect_drag_place-new md-设置9->");
            }

        } else {
            CourseLogger.log("dev02", "191119q-Fragment_Edit-check_effect_drag_place-getBindingId未变不处理->");
        }

    }

    public Long addEffectAtTime(long startTimefromplay, int index_md_insert_article_effect, boolean queryOnly, boolean needToast, boolean... args) {

        MediaData md_will = null;

        // 获取片段的时空坐标
        int index_md = -1;

        long md_startTime_to_axis = 0;

        long md_endTime_to_axis = 0;


        // A value of -1 means "use the currently selected clip".
        if (index_md_insert_article_effect == -1) {

            index_md_insert_article_effect = clipIndex;

        }


        for (MediaData data : editor_context.getInstance().getClipList()) {

            index_md++;

            // The same transition overlap is subtracted here, so these axis spans match the ones
            // used by computeInsertIndex.
            if (index_md > 0) {

                // 减去转场与前一片段重叠的时长
                if (data.cutToType >= 0 && data.cutToFrameNum > 0) {

                    md_endTime_to_axis -= ConvertDataUtils.convertTimeStamp(data.cutToFrameNum);

                }

            }

            md_startTime_to_axis = md_endTime_to_axis;

            md_endTime_to_axis = md_startTime_to_axis + data.getRealDuration();

            CourseLogger.log("dev02", "Fragment_Edit-add_texiao-index_md->" + index_md +

                    "-md_startTime_to_axis->" + md_startTime_to_axis + "-md_endTime_to_axis->" + md_endTime_to_axis);


            if (index_md == index_md_insert_article_effect) {

                md_will = data;

                break;

            }

        }

        if (md_will == null) {
            if (needToast) {
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.add_fail_retry));
            }
            return null;
        } else if (startTimefromplay + 1 < md_startTime_to_axis || startTimefromplay > md_endTime_to_axis - DRAG_MIN_MARGIN) {
            if (needToast) {
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.add_fail_retry));
            }
            return null;
        } else {

            // The axis time is converted to the clip's source time: the offset into the clip,
            // clamped at 0, plus the clip's trimmed begin. Example: axis start 2000, tap at 2500,
            // beginTime 1000 gives 1500.
            long clipTime = startTimefromplay - md_startTime_to_axis;
            clipTime = clipTime < 0 ? 0 : clipTime;
            clipTime += md_will.beginTime;

            // Query mode returns the source time without creating anything, so callers can test a
            // position.
            if (queryOnly) {
                return clipTime;
            }

            long startTime = clipTime - md_will.beginTime;
            // The room left in the clip after the start must exceed DRAG_MIN_MARGIN, or the effect
            // is refused.
            long remaining = md_will.getRealDuration() - startTime;
            if (remaining <= DRAG_MIN_MARGIN) {
                if (needToast) {
                    ToastUtils.showShortToast(ResourceUtil.getString(R.string.effect_added_cannot_add));
                }
                return null;
            }

            QhEffectFilter filter = new QhEffectFilter();
            filter.effect = QhEffect.effectCoolRotation;
            filter.beginTime = clipTime;
            filter.endTime = filter.beginTime + filter.defaultDuring;
            filter.color = 0xCC8258FF;

            if (!md_will.check_effect_time(filter)) {

                if (needToast) {
                    ToastUtils.showShortToast(ResourceUtil.getString(R.string.effect_added_cannot_add));
                }
                return null;

            }

            // The sticker is created only when the first vararg is true. Otherwise the method only
            // validates the spot and returns the time.
            if (args != null && args.length > 0 && args[0]) {

                addEffectSticker(md_will, filter, startTimefromplay, true);

            }

            return clipTime;
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.StickerChangedEvent event) {
        if (event != null) {
            if (event.sticker != null) {
                timelineController.onStickerChanged(event.sticker);
            }
        }
    }

    class EditSnapshot{
        List<MediaBean> mediaBeans;
        ArrayList<MaterialItem.SelectedItem> styleItems;
        MediaStyle mediaStyle = null;
    }

    private Dialog dialog;

    private int backgroundColor = Color.argb(178, 0, 0, 0);
}
