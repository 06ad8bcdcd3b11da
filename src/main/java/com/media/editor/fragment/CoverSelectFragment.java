/*
 * Lets the user pick a cover frame for a video whose path arrives in the arguments bundle. On view
 * creation it loads that video as a single clip into the editor and binds a frame strip to
 * CoverSelectViewByPath. It then moves the shared PlayerLayoutControler view into rl_pre_edit and
 * prepares playback, with loading done on the QME thread and follow-up on the UI thread. The
 * player view is re-attached on resume and when shown, and removed on pause. On destroy the
 * editor's clips are cleared and the surface is removed. saveCoverBitmap writes a chosen bitmap,
 * records it as the project thumbnail and notifies the CoverSavedListener.
 */
package com.media.editor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.scan.MediaBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.DensityUtil;
import com.media.editor.util.FileUtil;
import com.media.editor.util.MediaInfoUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerFilterPreviewView;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.VideoSettingController;
import com.media.editor.view.CoverSelectViewByPath;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.SurfaceOutRelative;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.helper.ProjectJsonHelper;
import com.media.editor.helper.SelectResHelper;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.export.ExportConfig;
import com.media.editor.simpleEdit.SimpleEditConfig;
import com.media.editor.uiInterface.FlowLogToFile;
import com.qihoo.qme.biz.EditorManager;
import com.qihoo.qme.biz.Scene;
import com.qihoo.qmev3.util.ThreadCheck;
import com.qihoo.qmev3.deferred.DeferredChain;
import com.qihoo.qmev3.deferred.Promise;
import com.qihoo.qmev3.deferred.Schedule;
import com.qihoo.vue.QhMediaInfo;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CoverSelectFragment extends Fragment implements OnPreviewListener {
    /**
     * Shared player singleton. initPreviewView assigns it, and it stays null until that first
     * runs, which resetPreview and cleanupOnDestroy check for.
     */
    private PlayerLayoutControler playerControler;
    /**
     * Container that receives the shared player view on each initPreviewView call and is emptied
     * by resetPreview.
     */
    private SurfaceOutRelative rl_pre_edit;

    private RelativeLayout rlTitle;
    private RelativeLayout rlPre;
    public PlayerFilterPreviewView filterPreview;
    private String videoPath;
    CoverSelectViewByPath coverSelectView;
    ImageView ivCover;
    ImageView ivBg;
    private View rootView;
    private Context context;
    Bitmap coverBitmap;
    String coverDirPath;
    private final String tag="FragmentCoverSelect";
    /**
     * Told the saved file's absolute path once saveCoverBitmap has written it; when null, nobody
     * is told.
     */
    public CoverSavedListener listener;
    boolean ready = false;

    /**
     * The path travels in the arguments bundle under "path", so onCreate can read it back,
     * including after the system recreates the fragment.
     */
    public static CoverSelectFragment newInstance(String path) {
        Bundle args = new Bundle();
        args.putString("path", path);
        CoverSelectFragment fragment = new CoverSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Built here because getContext only returns a context once the fragment is attached.
        coverDirPath = getContext().getExternalCacheDir().getAbsolutePath()+ File.separator+"cover";
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; addCoverClip hands this context to SortFragment and so must run while
        // the fragment is attached.
        context = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, videoPath stays null.
            videoPath = getArguments().getString("path");
            Logger2.debug(this.getClass().getName()," videoPath :"+videoPath);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cover_select, container, false);
        if(rootView != null){
            // A clickable root consumes touches on its empty areas, so they do not fall through to
            // views underneath.
            rootView.setClickable(true);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivCover = view.findViewById(R.id.ivCover);
        coverSelectView = view.findViewById(R.id.coverSelectView);
        rlTitle = view.findViewById(R.id.rlTitle);
        rlPre = view.findViewById(R.id.rlPre);
        ivBg = view.findViewById(R.id.ivBg);
        rl_pre_edit = view.findViewById(R.id.rl_pre_edit);

        // DelayedInitTask checks that the fragment is still added and the strip exists before
        // asking for its current frame.
        ThreadUtils2.postDelayed(new DelayedInitTask(this), 280L);


        // Frame thumbnails are 60 dp, converted to pixels for this screen by DensityUtil.
        int video_frame_size = DensityUtil.dip2px(MediaApplication.getAppContext(), 60);
        coverSelectView.setData(videoPath, video_frame_size, new CoverFrameCallback(this));
        initTitleBar();
        addCoverClip(videoPath);
        // initPreviewView must run before the refresh below, because it is what assigns
        // playerControler.
        initPreviewView();
        PlayerLayoutControler.getInstance().manualCountSize();
        playerControler.refresh();
    }


    private void initTitleBar() {
        TitleBarHolder holder = new TitleBarHolder(rlTitle);
        holder.setTitle(ResourceUtil.getString(R.string.select_cover));
        holder.getCancelButton().setOnClickListener(new BackClickListener(this));
        holder.getConfirmButton().setOnClickListener(new ConfirmClickListener(this));
    }

    /**
     * Runs SaveCoverTask on a background thread. The method is package-visible, so the helper
     * classes in this package can call it.
     */
    final void runDeferredInit() {
        ThreadUtils2.runOnBackground(new SaveCoverTask(CoverSelectFragment.this));
    }

    /**
     * Writes the bitmap under cachePath and registers it as the project's custom thumbnail, then
     * tells the listener. A FileNotFoundException or IOException from opening, writing or closing
     * is printed and swallowed. In that case neither the thumbnail nor the listener is updated.
     * The stream is closed in finally either way.
     */
    public void saveCoverBitmap(Bitmap Instance,String cachePath){
        FileUtil.makeDirs(cachePath);
        // The name comes from FlowLogToFile's current log name, and any existing file is deleted
        // first, so saves under the same name overwrite a single file.
        final File file=new File(cachePath+File.separator+"thumb_"+FlowLogToFile.getInstance().getLogName()+".jpg");
        if(file.exists()) file.delete();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            Instance.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            ProjectJsonHelper.setCustomThumb(file.getAbsolutePath());
            Log.d("mtest", " setCoverBitmap: " + file.getAbsolutePath());
            // The listener runs on whichever thread called saveCoverBitmap.
            if (listener != null) {
                listener.onCoverSaved(file.getAbsolutePath());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        } finally {
            FileUtil.closeQuietly(out);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The shared player view is released on pause and attached again by onResume.
        resetPreview();

    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs right after onViewCreated on first display. initPreviewView detaches the
        // player view from any parent first, so repeated calls do not fail.
        initPreviewView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The preview is rebuilt only when the fragment becomes visible; hiding it changes nothing
        // here.
        if(!hidden){
            initPreviewView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the play controls that initPreviewView hid, since the controller is a singleton
        // other screens also use.
        PlayerLayoutControler.getInstance().showPlayControlLayout();
        cleanupOnDestroy();
    }

    private void cleanupOnDestroy() {
        editor_context.getInstance().checkPoint(tag,"edit onBack begin...");
        // Clears the editor's clips, including the one addCoverClip loaded.
        EditorController.getInstance().clearAll();
        resetPreview();
        if(playerControler!=null)
            playerControler.removeSufaceView();
        editor_context.getInstance().checkPoint(tag,"edit onBack end!!!");
    }

    private void addCoverClip(String mediaPath) {
        MediaBean bean = MediaInfoUtil.getMediaBean(mediaPath);
        // Unreadable media leaves the editor untouched, and no clip is loaded.
        if(bean ==null) return;
        bean.setSelectIndex(1);

        // rotated videos swap width and height
        try {
            // A failure while probing the file or applying the resolution is printed. The clip is
            // still loaded with whatever resolution was set before.
            ExportConfig config = new ExportConfig();
            QhMediaInfo info = new QhMediaInfo(bean.path);
            if (info.getDirect() == 90 || info.getDirect() == 270) {
                config.width = bean.height;
                config.height = bean.width;
            } else {
                config.width = bean.width;
                config.height = bean.height;
            }

            config.iconResId = R.drawable.setting_scale_lans_selector;
            SelectResHelper.applyResolution(config);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<MediaBean> mMediaList = new ArrayList<>();
        mMediaList.add(bean);
        ArrayList<MaterialItem.SelectedItem> selectMaterialList = new ArrayList<>();
        MaterialItem.SelectedItem item = new MaterialItem.SelectedItem();
        item.selected = true;
        item.mediaBean = bean;
        item.index = 1;
        selectMaterialList.add(item);
        // The SortFragment serves only as a loader. It receives the context but is never attached,
        // and it gets a one-item list whose item is selected at index 1, matching setSelectIndex
        // above.
        SortFragment mSortFragment = new SortFragment();
        mSortFragment.setContext(context);

        // The project is refreshed and its updating flag cleared before loadMedia runs.
        editor_context.getInstance().refreshProject(true);
        editor_context.getInstance().setUpdating(false);
        mSortFragment.loadMedia(mMediaList, selectMaterialList, true, false);
    }



    private void initPreviewView() {
        // Throws off the UI thread, since this method moves views between containers.
        ThreadCheck.checkUiThread();
        editor_context.getInstance().checkPoint(tag,"initPreviewView....");
        playerControler = PlayerLayoutControler.getInstance();
        View playerView = playerControler.getView();
        try {
            // A view can have only one parent, and the singleton player view may still sit in
            // another screen's container. Adding it without removing it first would throw.
            if (playerView.getParent() != null) {
                ((ViewGroup) playerView.getParent()).removeView(playerView);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        rl_pre_edit.addView(playerView);
        // The surface is sized to the resolution VideoSettingController currently holds.
        playerControler.setSurfaceView(VideoSettingController.getInstance().getResolutionWidth(), VideoSettingController.getInstance().getResolutionHeight());
        playerControler.setRightTime((int) playerControler.getDuration());
        playerControler.setSeekBarProgress(0);
        playerControler.setCurrentPlayIndex(-1);
        // The loading dialog shown here is hidden by onMltPrepared, which this fragment receives
        // as the preview listener registered below.
        showProgress();
        playerControler.previewPrepare(-1);
        // load on the QME thread, then continue on the UI thread
        ((DeferredChain) Promise.create(Schedule.QME_TASK, new PreviewLoadTask(this))
                .then(Schedule.UI, new UiUpdateTask(this))).resolve(null);
        playerControler.setOnPreviewListener(this);
        playerControler.setSubtitleViewEditable(true);
        playerControler.setPlayerBgColor(0xFF0c0c0d);
        playerControler.showPlayControlLayout();
        playerControler.play(0);
        filterPreview = (PlayerFilterPreviewView) playerView.findViewById(R.id.rlFilterPreview);
        EditorManager.getInstance().setScene(Scene.EDITING);
        refreshRightTime(0);
        SimpleEditConfig.resolutionWidth = VideoSettingController.getInstance().getResolutionWidth();
        SimpleEditConfig.resolutionHeight = VideoSettingController.getInstance().getResolutionHeight();
        SimpleEditConfig.aspectRatio = SimpleEditConfig.resolutionWidth / SimpleEditConfig.resolutionHeight;
        SubtitleView sv = playerControler.getSubtitleView();
        if (sv != null){
            sv.setVisibility(View.GONE);
        }
        // The play controls shown above end up hidden; onDestroy shows them again.
        PlayerLayoutControler.getInstance().hidePlayControlLayout();
    }

    private void refreshRightTime(int currentPlayIndex) {
        List<MediaData> clipList = EditorController.getInstance().getClipList();
        // Acts only for an index inside the clip list. With index 0 and an empty or null list,
        // nothing changes.
        if(clipList!=null && clipList.size()>currentPlayIndex && currentPlayIndex>=0){
            playerControler.setRightTime((int) playerControler.getDuration());
        }
    }

    private void resetPreview() {
        ThreadCheck.checkUiThread();
        // The null checks cover calls made before initPreviewView or onViewCreated have run, such
        // as a pause during setup.
        if (playerControler != null) {
            playerControler.showForeground();
            playerControler.resetPlayer();
        }
        if (rl_pre_edit != null) {
            // Emptying the container frees the shared player view for the next screen that
            // attaches it.
            rl_pre_edit.removeAllViews();
        }
    }

    private void showProgress() {
        ThreadCheck.checkUiThread();
        LoadingHelper.getInstance().show(getActivity());
    }

    /**
     * Package-visible, UI-thread-only counterpart of showProgress.
     */
    final void hideProgress() {
        ThreadCheck.checkUiThread();
        LoadingHelper.getInstance().hide();
    }

    @Override
    public void onPreviewPrepared() {

    }

    @Override
    public void onMltPrepared() {
        // Hides the loading dialog shown in initPreviewView once the player reports it is ready.
        PlayerLayoutControler.getInstance().dealStartPause();
        hideProgressDialog();
    }

    private void hideProgressDialog() {
        LoadingHelper.getInstance().hide();
    }

    @Override
    public void onPreviewPaused() {

    }

    @Override
    public void onPreviewStoped() {

    }

    @Override
    public void onPreviewStarted() {

    }

    @Override
    public void onPreviewError(int arg0) {
    }

    @Override
    public void onPreviewUpdateProgress(int position, long currentIndex) {
    }

    public interface CoverSavedListener {
        void onCoverSaved(String path);
    }

    public void setCoverSavedListener(CoverSavedListener listener) {
        this.listener = listener;
    }


    /**
     * Deferred start of the picker, 280 ms after the view is created (once setData has bound the
     * frame strip): loads the frame under the selection window, which CoverFrameCallback shows as
     * the still cover.
     */
    static class DelayedInitTask implements Runnable {
        final CoverSelectFragment fragment;

        DelayedInitTask(CoverSelectFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // The fragment may have been removed, or its views not yet bound, during the 280 ms
            // delay; in that case nothing happens.
            if (!fragment.isAdded() || fragment.coverSelectView == null) {
                return;
            }
            fragment.coverSelectView.getCurFrame();
        }
    }
}

