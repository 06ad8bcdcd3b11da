/*
 * Drives the export screen: on creation it pauses and rewinds the shared player, mounts its view
 * into the preview area and shows one of three child panels (watermark, title, cover) in one
 * container, switching them by hide/show transactions so that only mCurSubFragment is visible. The
 * next button opens the export quality selector, whose doNext callback may first grab a cover
 * frame before doCompose opens the compose screen. The back key runs doBack, which clears
 * watermark and credit and detaches the preview. Hiding the fragment tears the preview down and
 * showing it rebuilds it, and onDestroy saves the project along with any pending video title.
 */
package com.media.editor.fragment;

import com.media.editor.base.BaseFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.EditorStats;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.dialog.EditCallback;
import com.media.editor.dialog.ExportQualitySelector;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.ClickThrottle;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.LoadingStateHelper;
import com.media.editor.helper.PathResolver;
import com.media.editor.helper.ProjectJsonHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.helper.StatsReporter;
import com.media.editor.helper.ThreadPoolHelper;
import com.media.editor.homepage.credit.CreditManager;
import com.media.editor.mainedit.ProjectManager;
import com.media.editor.material.bean.CommonData;
import com.media.editor.publish.ComposeFragment;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.FileUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.TitleMediaController;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.template.packaging.Fragment_Packaging_Template;
import com.media.editor.view.AnimButton;
import com.media.editor.view.CoverSelectView;
import common.eventbus.EventBusRegistry;
import common.logger.Logger2;
import com.qihoo.qme.biz.EditorManager;
import com.qihoo.qme.biz.Scene;
import com.qihoo.qmev3.util.ThreadCheck;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the EditCallback of ExportQualitySelector, registered in onViewCreated and cleared in
 * doBack, and as a key listener that consumes key downs.
 */
public class PackagingFragment extends Fragment implements EditCallback, KeyEventListener {
    private final String TAG = "Fragment_Packaging";
    protected ViewGroup rootView;
    protected List<MediaData> mResList;
    protected TextView back_btn;
    protected AnimButton next_btn;
    /**
     * Guards the next button: a tap clears it and ResetClickRunnable sets it back one second
     * later.
     */
    protected boolean isCanClick = true;
    protected RelativeLayout rlPrePlay;
    public PlayerLayoutControler plController;
    /**
     * The child panel now visible in fragment_head_container; each SetX method hides it before
     * showing its own panel and returns early when it already is that panel type.
     */
    protected Fragment mCurSubFragment;
    public Context mContext;
    /**
     * Bound to the main looper so the delayed click reset and the cover timeout run on the UI
     * thread, where the player and loading dialog are touched.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    protected CoverFragment mCoverFragment;
    protected WatermarkFragment mPictureFragment;
    protected PackagingTitleFragment mHeadFragment;
    /**
     * Stays false in this class; it is passed to each WatermarkFragment.setup and negated as the
     * second argument of ExportQualitySelector.show.
     */
    protected boolean isFragmentPackagingTemplate = false;
    protected ProgressDialog preProgressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_packaging, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Matched by unregister in onDestroy; needed for the PausePlayerEvent handler below.
        EventBusRegistry.register(this);
        // Pausing, rewinding to 0 and zeroing the watermark seek position make the export preview
        // start from the beginning.
        PlayerLayoutControler.getInstance().pause();
        PlayerLayoutControler.getInstance().seekTo(0);
        WatermarkFragment.setSeekPosition(0L);
        rootView = (ViewGroup) view;
        view.setOnTouchListener(new PreviewTouchListener(this));
        if (Tools.isTablet(MediaApplication.getAppContext())) {
            view.findViewById(R.id.title_layout).setOnClickListener(new TitleClickListener(this));
        }
        back_btn = (TextView) view.findViewById(R.id.back_btn);
        next_btn = (AnimButton) view.findViewById(R.id.next_btn);
        back_btn.setOnClickListener(new PackagingBackClickListener(this));
        next_btn.setOnClickListener(new PackagingNextClickListener(this));

        // From here on the quality dialog reports its choice through doNext on this fragment.
        ExportQualitySelector.getInstance().setCallback(this);

        initView(view);
        RadioGroup rg_bottom_group = (RadioGroup) view.findViewById(R.id.rg_packaging_bottom);
        // The watermark panel is mounted and rb_picture checked inside this call, before the
        // listener below is attached, so that first selection does not pass through
        // BottomCheckListener.
        createChildViewImpl(view, rg_bottom_group, savedInstanceState);
        rg_bottom_group.setOnCheckedChangeListener(new BottomCheckListener(this));
        rg_bottom_group.check(R.id.rb_picture);
        // Paired with FragmentNavigator2.detach in doBack and onDestroy.
        FragmentNavigator2.attach(this, view, 0, 0, 0, 0);
    }

    /**
     * Same mounting scheme as createChildViewImpl, but with the title panel under the tag
     * Fragment_packaging_title and rb_head left checked.
     */
    protected void createChildViewImpl__before_190415(View view, RadioGroup rg_bottom_group, Bundle savedInstanceState) {
        String TAG_CHILD = "Fragment_packaging_title";
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction mTransaction = manager.beginTransaction();
        CourseLogger.log("dbg02", "Fragment_Packaging-onViewCreated-mHeadFragment->" + mHeadFragment);
        if (savedInstanceState == null) {
            mHeadFragment = new PackagingTitleFragment();
            mHeadFragment.setLoadingView(this);
            mTransaction.add(R.id.fragment_head_container, mHeadFragment, TAG_CHILD);
            mTransaction.commitAllowingStateLoss();
        } else {
            mHeadFragment = (PackagingTitleFragment) manager.findFragmentByTag(TAG_CHILD);
            mHeadFragment.setLoadingView(this);
            mTransaction.hide(mCurSubFragment).show(mHeadFragment);
            mTransaction.commitAllowingStateLoss();
        }
        mCurSubFragment = mHeadFragment;
        rg_bottom_group.check(R.id.rb_head);
    }

    protected void createChildViewImpl(View view, RadioGroup rg_bottom_group, Bundle savedInstanceState) {
        String TAG_CHILD = "Fragment_packaging_water_mark";
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction mTransaction = manager.beginTransaction();
        CourseLogger.log("dbg02", "Fragment_Packaging-onViewCreated-mHeadFragment->" + mHeadFragment);
        // A fresh start creates and adds the panel; after a restore the child manager already
        // holds it under TAG_CHILD, so it is looked up rather than added twice.
        if (savedInstanceState == null) {
            mPictureFragment = new WatermarkFragment();
            mPictureFragment.setup(mContext, this, isFragmentPackagingTemplate);
            mTransaction.add(R.id.fragment_head_container, mPictureFragment, TAG_CHILD);
            // Commits even after state has been saved; the change is then lost if the activity is
            // restored.
            mTransaction.commitAllowingStateLoss();
        } else {
            mPictureFragment = (WatermarkFragment) manager.findFragmentByTag(TAG_CHILD);
            // setup is repeated on the found instance so both branches give the panel this host,
            // its context and the template flag.
            mPictureFragment.setup(mContext, this, isFragmentPackagingTemplate);
            // The restore path hides the current sub-fragment only when set; before the first
            // assignment that reference is still null.
            if (null != mCurSubFragment) {
                mTransaction.hide(mCurSubFragment);
            }
            mTransaction.show(mPictureFragment);
            mTransaction.commitAllowingStateLoss();
        }
        mCurSubFragment = mPictureFragment;
        rg_bottom_group.check(R.id.rb_picture);
    }


    /**
     * Opens the quality dialog at most once per second: taps at 0 ms and 400 ms show it once, and
     * a tap at 1100 ms shows it again because ResetClickRunnable has restored isCanClick by then.
     */
    protected void nextBtnClickImpl() {

        if (isCanClick) {
            editor_context.getInstance().checkPoint(TAG, "BEGIN EXPORT SETTING...");
            // The second argument is true for this class, since isFragmentPackagingTemplate stays
            // false.
            ExportQualitySelector.getInstance().show(getActivity(), !isFragmentPackagingTemplate);
            isCanClick = false;
            mHandler.postDelayed(new ResetClickRunnable(this), 1000);
        }
    }

    /**
     * tag and isNext only go into the checkpoint log; a throttled click returns before any state
     * changes, otherwise the play controls are shown and doBack runs as a non-system back.
     */
    protected void dealBack(String tag, boolean isNext) {
        editor_context.getInstance().checkPoint(TAG, "dealBack " + (isNext ? "NEXT to " + tag : "BACK TO EDIT..."));
        if (!ClickThrottle.getInstance().canClick()) {
            return;
        }
        showPlayControlLayout();
        doBack(false);
    }

    /**
     * Hook run before doBack on the back key; empty here so subclasses can add their own
     * statistics.
     */
    protected void backBtnStatImpl() {

    }

    /**
     * Opens the compose screen with the fragment_edit source, position 0 and an empty third
     * argument.
     */
    protected void popComposeFragment() {
        Fragment tempFragment = ComposeFragment.newInstance("fragment_edit", 0, "");
        BaseFragment.showFragment(mContext, tempFragment);
    }

    /**
     * Hook called during preview setup before the player view is mounted; empty here.
     */
    protected void setPlayerBgColor() {

    }

    /**
     * Subclasses returning false skip reshowing the play controls in doNext, doBack,
     * onHiddenChanged and SetPicture.
     */
    protected boolean isNormalMode() {
        return true;
    }

    private void showPlayControlLayout() {
        if (null != plController) {
            plController.showPlayControlLayout();
        }
    }

    private void initView(View view) {
        mResList = EditorController.getInstance().getClipList();
        rlPrePlay = view.findViewById(R.id.rl_pre_layout);
        initPreviewView(true, false);
    }

    /**
     * Writes the bitmap as a PNG named after the current flow log into the cover directory,
     * replacing any earlier file, then points the title controller, project JSON and project thumb
     * at it. If opening or writing fails, those setters are skipped and the exception is only
     * printed.
     */
    public void setCoverBitmap(Bitmap bitmap) {
        String path = FileUtil.getDirPath("cover") + File.separator +
                FlowLogToFile.getInstance().getLogName() + "_cover.png";
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);

            // PNG is lossless, so the quality value 90 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            TitleMediaController.getInstance().setCover(file.toString());
            ProjectJsonHelper.setCustomThumb(file.getAbsolutePath());
            VideoSettingController.getInstance().setProjectThumb(file.getAbsolutePath());

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including after the explicit close above and when the stream
            // never opened.
            FileUtil.closeQuietly(fos);
        }
    }

    /**
     * Acts only when the file exists and, unlike the bitmap variant, leaves the project thumb in
     * VideoSettingController unchanged.
     */
    public void setCoverBitmap(String path) {
        File file = new File(path);
        if (file.exists()) {
            try {
                TitleMediaController.getInstance().setCover(file.toString());
                ProjectJsonHelper.setCustomThumb(file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by the quality selector once an export option is chosen. The output path is cleared
     * before the throttle check, so even a throttled call resets it.
     */
    @Override
    public void doNext(boolean isSize) {
        VideoSettingController.getInstance().setOutputFilePath("");
        if (!ClickThrottle.getInstance().canClick()) {
            return;
        }
        if (isNormalMode()) {
            showPlayControlLayout();

        }
        qhStatEvent();
        editor_context.getInstance().getEditor().sayBye(true);
        // Reset on every export attempt before any frame request is made.
        bSuc = false;
        // A frame is grabbed only when the cover panel exists, a cover time was picked (not -1)
        // and no custom thumbnail is stored yet; otherwise composing starts at once.
        if (null != mCoverFragment && mCoverFragment.getCoverTime() != -1 && TextUtils.isEmpty(ProjectJsonHelper.getCustomThumb())) {
            beginWait();
            // The frame arrives asynchronously through ComposeFrameCallback, which holds this
            // fragment and isSize, so composing continues from there.
            CoverSelectView.requestVideoFrame(-1, -1, new ComposeFrameCallback(this, isSize), null, mCoverFragment.getCoverTime());
            // fall back to composing if the frame callback does not arrive in time
            mHandler.postDelayed(new ComposeTimeoutRunnable(this, isSize), 2 * 1000);
        } else {
            doCompose(isSize);
        }

    }

    /**
     * Bakes the subtitle view's stickers before leaving, records the continue event only for
     * isSize outside overseas builds, opens the compose screen and finally closes the quality
     * dialog.
     */
    final void doCompose(boolean isSize) {
        editor_context.getInstance().checkPoint(TAG, "CREATE STICKER BEGIN...");
        plController.getSubtitleView().updateStickers(getActivity());
        editor_context.getInstance().checkPoint(TAG, "CREATE STICKER END.");
        if (isSize && !MediaApplication.isOverSea()) {
            StatisticsHelper.recordEvent(mContext, "qhme_fragment_packaging_btn_continue");
        }
        popComposeFragment();
        ExportQualitySelector.getInstance().dismissCustomDialog();
    }

    /**
     * Shared teardown for the back key (isSys true) and dealBack (false): it drops the selector
     * callback, clears watermark and credit, resets the player and empties the preview container.
     */
    private void doBack(boolean isSys) {
        editor_context.getInstance().checkPoint(TAG, "package back begin...");
        ExportQualitySelector.getInstance().clearCallback();
        if (isNormalMode()) {
            showPlayControlLayout();

        }
        editor_context.getInstance().clearWatermark();
        TitleMediaController.getInstance().clearMediaCredit();
        removePreviewView();
        FragmentNavigator2.detach(this);
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.recordEvent(mContext, "qhme_fragment_packaging_btn_back");
        }
        editor_context.getInstance().checkPoint(TAG, "package back end.");
    }

    /**
     * Shifts the playback time back by the title length plus 250 before updating subtitle
     * visibility: pts 5000 with a duration of 2000 gives 2750. Any exception, including a null
     * plController, is printed and swallowed.
     */
    protected void onPreviewUpdateProgressImpl(int cur, long pts) {
        try {
            long duration = TitleMediaController.getInstance().getDuration();
            plController.getSubtitleView().updateVisibilityByTime(pts - duration - 250);
            if (null != mPictureFragment) {
                // Keeps the watermark panel's static seek position in step with playback, but only
                // once that panel exists.
                WatermarkFragment.setSeekPosition(pts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run on the main thread, as ThreadCheck enforces. It mounts the shared player view,
     * resets time labels and the seek bar, hides the AI subtitle views, prepares playback and
     * switches the editor scene to EXPORT; isBack only changes the checkpoint label.
     */
    private void initPreviewView(boolean isFront, boolean isBack) {
        ThreadCheck.check();
        beginWait();
        plController = PlayerLayoutControler.getInstance();
        setPlayerBgColor();
        // The view belongs to the shared controller, so rlPrePlay must have been emptied and the
        // view freed from any other parent first, because Android refuses to add a view that
        // already has a parent.
        rlPrePlay.addView(plController.getView());// 把生成的view加到预览界面之中
        plController.setRightTime((int) plController.getDuration());
        plController.setSeekBarProgress(0);
        plController.setCurrentPlayIndex(-1);
        plController.getRecordAiSubtitleImageView().setVisibility(View.GONE);
        plController.getRecordAiSubtitleView().setVisibility(View.GONE);
        plController.dealStartPause();
        plController.previewPrepare(-1);
        endWait();
        String tag = "ENTER EXPORT";
        if (isBack) {
            tag = "after Compose, back to fragment";
        }
        editor_context.getInstance().checkPoint(TAG, tag);


        // Subtitles are display only on this screen; the preview listener installed next forwards
        // progress to onPreviewUpdateProgressImpl.
        plController.setSubtitleViewEditable(false);
        PlayerLayoutControler.getInstance().setOnPreviewListener(new PreviewListener(this));
        EditorManager.getInstance().setScene(Scene.EXPORT);
    }

    /**
     * Besides releasing the bus, player loading and navigator, it saves the project; a non-empty
     * CommonData.videoTitle is written into the project JSON and editor context, then cleared so
     * the next session starts empty.
     */
    @Override
    public void onDestroy() {
        EventBusRegistry.unregister(this);
        if (plController != null) {
            plController.hideLoading();
        }
        FragmentNavigator2.detach(this);
        ProjectManager.getInstance().saveProject(getContext());
        if (!TextUtils.isEmpty(CommonData.videoTitle)) {
            ProjectJsonHelper.putProjectValue("videoTitle", CommonData.videoTitle);
            editor_context.getInstance().setVideoTitle(CommonData.videoTitle);
            CommonData.videoTitle = "";
        }
        super.onDestroy();
    }

    /**
     * Rebuilds the preview with the label used after a return from composing.
     */
    private void resetPreviewView() {
        initPreviewView(true, true);
    }

    public void removePreviewView() {
        if (plController != null) {
            plController.showForeground();
            plController.resetPlayer();
        }
        if (rlPrePlay != null) {
            rlPrePlay.removeAllViews();
        }
    }

    /**
     * Forwards the change to the watermark panel first; the template subclass then takes its own
     * path. When shown, the preview is rebuilt and a cover-picker time other than 0 is restored by
     * seeking and resetting the cover. When hidden, playback pauses and the player view is
     * detached from rlPrePlay.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (null != mPictureFragment) {
            mPictureFragment.onHiddenChanged(hidden);
        }
        if (this instanceof Fragment_Packaging_Template) {
            onHiddenChanged_template(hidden);
            return;
        }
        super.onHiddenChanged(hidden);
        if (!hidden) {
            resetPreviewView();
            StickerController.getInstance().ClearStickerPosition();
            if (null != mCoverFragment && mCoverFragment.getCurTime() != 0) {
                PlayerLayoutControler.getInstance().seekTo(mCoverFragment.getCurTime());
                mCoverFragment.resetCover();
            }

            // Play controls stay hidden while the cover panel is in front and are shown (in normal
            // mode) for the other panels.
            if (mCoverFragment != mCurSubFragment) {
                if (isNormalMode()) {
                    showPlayControlLayout();

                }
            } else {
                plController.hidePlayControlLayout();
            }
        } else {
            plController.pause();
            rlPrePlay.removeAllViews();
            plController.hidePlayControlLayout();
        }
    }

    /**
     * The first onResume skips the rebuild because onViewCreated has just built the preview; every
     * later resume rebuilds it.
     */
    boolean bFirstResume = true;

    /**
     * Shows or hides the preview area; every call in this class passes true.
     */
    private void hasVideoMaterial(boolean hasVideoMaterial) {
        CourseLogger.log("dbg02", "SimpleEditActivity--hasVideoMaterial--hasVideoMaterial-->" + hasVideoMaterial);
        if (rlPrePlay == null) {
            return;
        }
        if (hasVideoMaterial) {
            rlPrePlay.setVisibility(View.VISIBLE);
        } else {
            rlPrePlay.setVisibility(View.GONE);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        CourseLogger.log("dbg02", "Fragment_SplitScreen-onResume-01->");
        hasVideoMaterial(true);
        if (!bFirstResume) {
            resetPreviewView();
        }
        bFirstResume = false;
    }

    /**
     * Template path: same pause and detach on hide, but on show it only makes the preview visible
     * and rebuilds it, with no cover seek or control handling.
     */
    public void onHiddenChanged_template(boolean hidden) {
        super.onHiddenChanged(hidden);
        CourseLogger.log("dbg02", "Fragment_SplitScreen-onHiddenChanged-hidden->" + hidden);
        if (!hidden) {
            hasVideoMaterial(true);
            resetPreviewView();
        } else {
            plController.pause();
            rlPrePlay.removeAllViews();
            plController.hidePlayControlLayout();
        }
    }

    /**
     * Consumes every key down so that only the key-up handler acts.
     */
    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        Logger2.log(EditFragment.class.getName(), "OnKeyDown  return true");
        return true;
    }

    /**
     * Back runs the stat hook and doBack and returns false; any other key is logged and returns
     * true.
     */
    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        Logger2.log(EditFragment.class.getName(), "OnKeyUp");
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            backBtnStatImpl();
            doBack(true);
            return false;
        }
        Logger2.log(EditFragment.class.getName(), "OnKeyUp return true");
        return true;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Copies the watermark picture/text choices and the selected title index into EditorStats
     * counters, then flushes and resets StatsReporter; a panel never created leaves its counters
     * as they were.
     */
    public void qhStatEvent() {
        // 统计图片选择
        if (null != mPictureFragment) {
            EditorStats.countA = mPictureFragment.getPictureChecked();
            EditorStats.countB = mPictureFragment.getTextChecked();
        }

        // 统计片头选择
        if (null != mHeadFragment) {
            EditorStats.countC = mHeadFragment.getSelectedIndex();
        }

        StatsReporter.getInstance().flush();
        StatsReporter.getInstance().reset();
    }

    @Override
    public void onStop() {
        super.onStop();
        hideLoading();
    }

    public void showLoading() {
        preProgressDialog = LoadingHelper.createDialog(getActivity());
    }

    /**
     * Marks the loading state hidden even when showLoading never created a dialog.
     */
    public void hideLoading() {
        LoadingStateHelper.getInstance().setHidden(true);
        if (null != preProgressDialog) {
            preProgressDialog.dismiss();
        }
    }

    /**
     * Shows the controls before the guard, so they appear even when the title panel is already
     * current. hide(mCurSubFragment) needs a current panel, which onViewCreated provides; the
     * title panel is created on first use and only shown after that.
     */
    public void SetHead() {
        showPlayControlLayout();
        if (mCurSubFragment instanceof PackagingTitleFragment) {
            return;
        }
        FragmentManager fManager = getChildFragmentManager();
        FragmentTransaction fTransaction = fManager.beginTransaction();
        fTransaction.hide(mCurSubFragment);
        if (null == mHeadFragment) {
            mHeadFragment = new PackagingTitleFragment();
            mHeadFragment.setLoadingView(this);
            fTransaction.add(R.id.fragment_head_container, mHeadFragment, "Fragment_packaging_title");
        } else {
            fTransaction.show(mHeadFragment);
        }
        fTransaction.commitAllowingStateLoss();
        mCurSubFragment = mHeadFragment;
    }

    /**
     * Unlike the other switchers it accepts a null current panel and leaves the play controls
     * alone; the new cover panel gets this fragment as its callback so cover choices reach
     * setCoverBitmap.
     */
    public void SetCover() {
        if (mCurSubFragment instanceof CoverFragment) {
            return;
        }
        FragmentManager fManager = getChildFragmentManager();
        FragmentTransaction fTransaction = fManager.beginTransaction();
        if (null != mCurSubFragment) {
            fTransaction.hide(mCurSubFragment);
        }
        if (null == mCoverFragment) {
            mCoverFragment = new CoverFragment();
            mCoverFragment.setCallback(this);
            if (null != mCurSubFragment && null != mHeadFragment) {
                mHeadFragment.setLoadingView(this);
            }
            fTransaction.add(R.id.fragment_head_container, mCoverFragment, "Fragment_packaging_cover");
        } else {
            fTransaction.show(mCoverFragment);
        }
        fTransaction.commitAllowingStateLoss();
        mCurSubFragment = mCoverFragment;
        CourseLogger.log("dbg02", "Fragment_Packaging-SetCover-99->");
    }

    /**
     * Shows the controls before the guard; like SetHead it hides mCurSubFragment without checking
     * it, then creates the watermark panel on first use or shows the existing one.
     */
    public void SetPicture() {
        if (isNormalMode()) {
            showPlayControlLayout();

        }
        if (mCurSubFragment instanceof WatermarkFragment) {
            return;
        }
        FragmentManager fManager = getChildFragmentManager();
        FragmentTransaction fTransaction = fManager.beginTransaction();
        fTransaction.hide(mCurSubFragment);
        if (null == mPictureFragment) {
            mPictureFragment = new WatermarkFragment();
            mPictureFragment.setup(mContext, this, isFragmentPackagingTemplate);
            if (null != mCurSubFragment && null != mHeadFragment) {
                mHeadFragment.setLoadingView(this);
            }
            fTransaction.add(R.id.fragment_head_container, mPictureFragment, "Fragment_packaging_water_mark");
        } else {
            fTransaction.show(mPictureFragment);
        }
        fTransaction.commitAllowingStateLoss();
        mCurSubFragment = mPictureFragment;
    }

    /**
     * With sign 1, a registered user whose watermark is off has it cleared, and an unregistered
     * user gets an empty watermark path and a refresh from position 0. With sign 2 the older path
     * runs, and any other value changes nothing.
     */
    protected void updateWater() {
        if (CloudConfig.getWatermarkCreditSign() == 1) {
            if (CreditManager.isRegistered()) {
                if (!CreditManager.isWatermarkOn()) {
                    VideoSettingController.getInstance().clearWatermark();
                }
            } else {
                WatermarkFragment.updateWatermark("");
                WatermarkFragment.setSeekPosition(0L);
                WatermarkFragment.refreshPlayer();
            }
        } else if (CloudConfig.getWatermarkCreditSign() == 2) {
            oldUpdateWater();
        }
    }

    /**
     * When the watermark is on, the resolved path is applied and the player refreshed from 0 only
     * if the path is non-empty; a failure is logged and leaves the watermark as it was. When it is
     * off, the editor's watermark is cleared.
     */
    protected void oldUpdateWater() {
        boolean markStatus = CreditManager.isWatermarkOn();
        CourseLogger.log("dbg02", "Fragment_Packaging-updateWater-markStatus->" + markStatus);
        if (markStatus) {
            try {
                String wartermarkUrl = PathResolver.getInstance().getWatermarkPath(getContext());
                if (!TextUtils.isEmpty(wartermarkUrl)) {
                    WatermarkFragment.updateWatermark(wartermarkUrl);
                    WatermarkFragment.setSeekPosition(0L);
                    WatermarkFragment.refreshPlayer();
                }
            } catch (Exception e) {
                Logger2.log("Morgan", "waterImage error:" + e);
                CourseLogger.log("dbg02", "Fragment_Packaging-updateWater-Exception->" + e.getMessage());
            }
        } else {
            editor_context.getInstance().clearWatermark();
        }

    }

    /**
     * Both beginWait and endWait must run on the main thread and share one LoadingHelper dialog.
     */
    private void beginWait() {
        ThreadCheck.check();
        LoadingHelper.getInstance().show(getActivity());
    }

    final void endWait() {
        ThreadCheck.check();
        LoadingHelper.getInstance().dismiss();
    }

    /**
     * Picks the first clip whose bPresetRes is false, falling back to index 0: flags [true, false,
     * false] give index 1 and [true, true] give 0. That clip goes to ThumbSaveTask on the shared
     * executor, off the main thread.
     */
    private void saveThumb() {
        List<MediaData> mResList = EditorController.getInstance().getClipList();
        if (mResList == null || mResList.size() == 0) {
            return;
        }
        // use the first clip that is not a preset resource
        int cur = 0;
        for (int i = 0; i < mResList.size(); i++) {
            if (!mResList.get(i).bPresetRes) {
                cur = i;
                break;
            }

        }
        final MediaData item = mResList.get(cur);
        if (null == item) {
            return;
        }
        ThreadPoolHelper.getInstance().getExecutor().execute(new ThumbSaveTask(this, item));
    }

    /**
     * Delivered on the main thread; pauses only when the player exists and is playing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.PausePlayerEvent event) {
        if (event != null) {
            if (plController != null && plController.isPlaying()) {
                plController.pause();

            }
        }
    }

    boolean test_mark = false;

    boolean bSuc = false;
}
