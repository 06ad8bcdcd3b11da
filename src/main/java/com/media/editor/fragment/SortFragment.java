/*
 * Builds the clip-ordering screen. The load methods turn MediaBean lists into MediaData clips
 * inside EditorController's shared clip list. onViewCreated then mirrors that list into gridItems
 * maps for a drag grid, previews clips through the shared PlayerLayoutControler and shows the clip
 * count and total time. A load method must run before the view is created, because buildGridItems
 * reads clipList. The package-level listener classes read and write gridItems, clipList,
 * playerController, selectedIndex and currentIndex directly, and OnAddResList keeps the dragged
 * order while reloading everything.
 */
package com.media.editor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.media.editor.Course.CourseLogger;
import com.media.editor.R;
import com.media.editor.scan.MediaBean;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.TimeFormatUtils;
import com.media.editor.util.TimeHolder;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.TitleMediaController;
import com.media.editor.video.VideoSettingController;
import com.media.editor.view.NavTitleBar;
import com.media.editor.view.dragview.DragGridAdapter;
import com.media.editor.view.dragview.DragGridView;
import com.qihoo.qme_glue.UIUpdateCallback;
import com.qihoo.vue.QhMediaInfo;

import common.logger.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SortFragment extends Fragment implements AddResListener, StickerHost.AddResCallback
{
    private View rootView;
    /**
     * Built over the same gridItems list object, so buildGridItems refilling that list in place
     * shows up after notifyDataSetChanged.
     */
    DragGridAdapter dragAdapter;
    /**
     * Holds one map per clip with item_index, item_image, item_text, item_choice and item_video.
     * While there are fewer than 8 entries, an add-button map with item_image_id and
     * item_addbutton follows them; listeners tell clip entries apart by item_index.
     */
    List<HashMap<String, Object>> gridItems = new ArrayList<>();
    /**
     * The sum of each video's valid duration plus 3000 per non-video clip; it is rebuilt by
     * buildGridItems.
     */
    private long totalDuration;
    Context context;
    ArrayList<MaterialItem.SelectedItem> sourceList;

    /**
     * Points at EditorController's clip list itself, which every load method clears and refills.
     */
    List<MediaData> clipList;
    PlayerLayoutControler playerController;
    private RelativeLayout playerContainer;
    /**
     * A clip's own index, compared with MediaData.index on click; buildGridItems resets it to 0
     * because the first entry starts out chosen.
     */
    int selectedIndex = -1;
    int currentIndex;//记录当前的index

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sort, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view,Bundle savedInstanceState){
        super.onViewCreated(view,savedInstanceState);
        // The listener returns true for every event, so touches on this screen stop here instead
        // of reaching views underneath.
        view.setOnTouchListener(new SortTouchListener(this));
        rootView = view;
        clipList = EditorController.getInstance().getClipList();
        buildGridItems();
        setupViews(view);
        FragmentNavigator2.register(this, view, 0, 0, 0, 0);
    }

    private void setupViews(View view) {
        NavTitleBar toolbar = new SortToolbarCallback(this, view.findViewById(R.id.layout_sort));
        toolbar.setTitle(ResourceUtil.getString(R.string.adjust_order));
        toolbar.setNextText(ResourceUtil.getString(R.string.video_setting));
        toolbar.clearBackground(R.drawable.bg_up);

        playerContainer = view.findViewById(R.id.rl_pre_layout);
        // initPlayer needs playerContainer assigned first, and updateCountAndTime relies on the
        // totalDuration computed by buildGridItems.
        initPlayer();
        updateCountAndTime();
        initDragGrid(view);
    }

    /**
     * Writes the settings list out with listToFile before resetting the title and video settings.
     * It then shows a new EditFragment carrying the selection, the select-items fragment and the
     * result listener.
     */
    void skipToEditFragment(ArrayList<MaterialItem.SelectedItem> sourceList, Fragment_SelectItems selectItems, SelectResFragment resultListener) {
        FlowLogToFile.getInstance().createNewFileLog(new String[0]);
        VideoSettingController.getInstance().listToFile();
        TitleMediaController.getInstance().setIndexName("");
        VideoSettingController.getInstance().reset();

        EditFragment fragment_edit = new EditFragment();
        fragment_edit.setContext(context);

        fragment_edit.setSelectedItems(sourceList,getContext());
        fragment_edit.setSelectItemsFragment(selectItems);
        fragment_edit.setMediaPickFragment(resultListener);

        FragmentNavigator2.show(fragment_edit, 0, 0, 0, 0);
        CourseLogger.log("dev02","Fragment_Sort--skipToFragment_Edit-init-last->");
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        FragmentNavigator2.remove(this);
        super.onDestroy();
    }

    /**
     * Rebuilds gridItems and totalDuration from clipList. Example: a video with valid duration
     * 5000 plus an image gives a totalDuration of 5000 + 3000 = 8000 and two clip entries. Since 2
     * < 8, an add-button entry is appended, giving three entries.
     */
    private void buildGridItems() {
        int i;
        // 每次构建都把index从0开始
        selectedIndex = 0;
        boolean flag;
        gridItems.clear();
        totalDuration = 0;
        i = 0;
        for (; i < clipList.size(); ++i) {
            HashMap<String, Object> item;
            item = new HashMap<>();
            // The clip's own index (its bean's place in mediaBeans), which sortClips and
            // OnAddResList read; it differs from i once a bean without a path was skipped.
            item.put("item_index", clipList.get(i).index);
            item.put("item_image", clipList.get(i).thumbImage);
            item.put("item_text", TimeFormatUtils.formatDuration((int) clipList.get(i).getVaildDuration()));
            // Only the first entry starts chosen, which matches playClipAt(0) in initPlayer and in
            // refreshMedia.
            if(i==0){
                item.put("item_choice", true);
            }
            else{
                item.put("item_choice", false);
            }
            flag = clipList.get(i).type == MediaData.TYPE_VIDEO;
            item.put("item_video", flag);
            // Images add a flat 3000 whatever their own end time is.
            if (clipList.get(i).type == MediaData.TYPE_VIDEO)
                totalDuration += clipList.get(i).getVaildDuration();
            else
                totalDuration += 3000;
            gridItems.add(item);
        }

        // With 8 or more clips there is no add button, so the grid offers no way to add media. The
        // button carries no item_index, so the drag and click code skips it.
        if (gridItems.size() < 8) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("item_image_id", R.drawable.media_add);
            item.put("item_addbutton", true);
            gridItems.add(item);
        }
    }

    private void initDragGrid(View view) {
        DragGridView dragGrid = view.findViewById(R.id.dragGridView);
        dragAdapter = new DragGridAdapter(context,gridItems);
        dragAdapter.setGridView(dragGrid);
        dragGrid.setOnItemClickListener(new SortItemClickListener(this));
        dragGrid.setOnDragViewListener(new SortDragListener(this));
        dragGrid.setAdapter(dragAdapter);
    }

    private void notifyGridChanged() {
        // dragAdapter stays null until initDragGrid runs, so refreshMedia can run before the view
        // exists.
        if (dragAdapter != null) dragAdapter.notifyDataSetChanged();
    }

    private void updateCountAndTime() {
        if (rootView!= null) {
            TextView tvCount = rootView.findViewById(R.id.tv_file_count);
            TextView tvTime  = rootView.findViewById(R.id.tv_file_time);
            // Counts clipList, so the add-button entry is left out.
            tvCount.setText(String.format("%d", clipList.size()));
            tvTime.setText(TimeFormatUtils.formatDuration((int) totalDuration));
        }
    }

    /**
     * Attaches the shared player view, sizes its surface to the current output resolution and
     * previews clip 0. The view has to be detached by releasePlayer before it is added again,
     * because a view that still has a parent cannot be added to a ViewGroup.
     */
    private void initPlayer() {
        playerController = PlayerLayoutControler.getInstance();
        playerContainer.addView(playerController.getView());
        playerController.setSurfaceView(
                VideoSettingController.getInstance().getResolutionWidth(),
                VideoSettingController.getInstance().getResolutionHeight());
        playerController.setSeekBarProgress(0);
        playClipAt(0);
    }

    /**
     * The index is a position in clipList. Nothing happens when the list is null or too short (for
     * 3 clips, index 3 is rejected) or when the player is not set. Otherwise the right time label
     * gets the clip's valid duration, the seek bar rewinds and the clip is prepared.
     */
    void playClipAt(int index) {
        if (clipList == null || clipList.size() <= index) return;
        if (playerController == null) return;
        playerController.setRightTime((int) clipList.get(index).getVaildDuration());
        playerController.setSeekBarProgress(0);
        playerController.setCurrentPlayIndex(index);
        playerController.previewPrepare(index);
        currentIndex=index;
    }

    /** 进入页面时重新初始化播放器并恢复播放 */
    private void resumePlayback() {
        // If the list is null or has shrunk so that currentIndex is no longer valid, initPlayer
        // rebuilds the player and restarts at clip 0. Otherwise the detached view is put back and
        // the same clip is replayed.
        if (clipList == null || clipList.size() <= currentIndex) {
            initPlayer();
            return;
        }
        playerContainer.addView(playerController.getView());
        playClipAt(currentIndex);
    }

    /** 离开页面时重置播放器并移除播放视图 */
    private void releasePlayer() {
        // Resets playback and detaches the shared view, so it can be attached again later.
        playerController.resetPlayer();
        playerContainer.removeAllViews();
   }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            resumePlayback();
        } else {
            releasePlayer();
        }
    }

    public void onDataSetChanged() {

    }

    @Override
    public void pausePlayer() {
        PlayerLayoutControler.getInstance().pause();
    }


    public void setContext(Context context) {
        this.context =context;
    }

    /** 设置分辨率，选择720p作为基础清晰度，原始分辨率章接变成原比例 */
    public void applyDefaultResolution(int width, int height) {
        int w = VideoSettingController.getInstance().getResolutionWidth();
        int h = VideoSettingController.getInstance().getResolutionHeight();
        CourseLogger.log("dev02","Fragment_Sort--setSetting--BaseShowFrameWidth->"+w+"-BaseShowFrameHeight->"+h);
        if (w == -1 && h == -1) {
            int w_base = 720;
            int h_base = 720;
            if (width > height) {
                w_base = width * h_base / height;
                if (w_base % 2 == 1) w_base--;
            } else {
                h_base = height * w_base / width;
                h_base = h_base % 2 == 1 ? h_base - 1 : h_base;
            }
            VideoSettingController.getSimpleInstance().setResolution(w_base, h_base);
            CourseLogger.log("dev02","Fragment_Sort-setSetting-原尺寸比例-w_new->"+w_base+"-h_new->"+h_base);
        }
    }

    /** 根据宽高比设置输出分辨率 */
    public void applyResolutionForRatio(int width, int height) {
        // Maps width/height to a fixed resolution by ratio band. Example: 1080x1920 has a ratio of
        // 0.5625, under 0.65, so it gets 720x1280; 1920x1080 has about 1.78, under 1.9, so it gets
        // 1280x720. A NaN ratio from 0/0 fails every comparison and leaves the resolution as it
        // was.
        float ratio = (float) width / (float) height;
        if (ratio < 0.5) {
            VideoSettingController.getSimpleInstance().setResolution(624, 1280);
        } else if (ratio < 0.55) {
            VideoSettingController.getSimpleInstance().setResolution(640, 1280);
        } else if (ratio < 0.65) {
            VideoSettingController.getSimpleInstance().setResolution(720, 1280);
        } else if (ratio < 0.85) {
            VideoSettingController.getSimpleInstance().setResolution(720, 960);
        } else if (ratio < 1.15) {
            VideoSettingController.getSimpleInstance().setResolution(720, 720);
        } else if (ratio < 1.5) {
            VideoSettingController.getSimpleInstance().setResolution(960, 720);
        } else if (ratio < 1.9) {
            VideoSettingController.getSimpleInstance().setResolution(1280, 720);
        } else if (ratio < 2.03) {
            VideoSettingController.getSimpleInstance().setResolution(1280, 640);
        } else if (ratio < 2.25) {
            VideoSettingController.getSimpleInstance().setResolution(1280, 624);
        } else if (ratio >= 2.25) {
            VideoSettingController.getSimpleInstance().setResolution(1280, 546);
        }
    }


    /**
     * 加载素材列表并填充ClipList
     */
    public void loadMedia(List<MediaBean> mediaBeans, ArrayList<MaterialItem.SelectedItem> selectedItems) {
        // Loads every bean, returns nothing and notifies clip listeners rather than resetting the
        // engine.
        loadMediaFirstOnly(mediaBeans, selectedItems, false);
    }

    /**
     * When a bean already has a mediaData, that object itself is added and only its index is
     * overwritten; a clip is built from the file only when there is none. This loader never sets a
     * resolution. Clips with an empty path are dropped, so indexes can skip: beans a, b (no path)
     * and c give clips with index 0 and 2.
     */
    public void setMediaList(List<MediaBean> mediaBeans, ArrayList<MaterialItem.SelectedItem> selectedItems) {
        TimeHolder.timestamp = System.currentTimeMillis();
        sourceList = selectedItems;
        editor_context.getInstance().mediaBeans = mediaBeans;
        EditorController.getInstance().getClipList().clear();
        for (int i = 0; i < mediaBeans.size(); ++i) {
            MediaBean bean = mediaBeans.get(i);
            MediaData clip = new MediaData();
            if (bean.mediaData != null) {
                clip = bean.mediaData;
                clip.index = i;
            } else {
                clip.index = i;
                if (bean.type == MediaBean.TYPE_VIDEO) {
                    fillMediaData(clip, bean);
                } else if (bean.type == MediaBean.TYPE_IMAGE) {
                    fillImageMediaData(clip, bean);
                }
            }
            if (!TextUtils.isEmpty(clip.path))
                EditorController.getInstance().getClipList().add(clip);
        }
        clipList = EditorController.getInstance().getClipList();
        VideoSettingController.getInstance().listToFile();
        EditorController.getInstance().notifyClipChanged();
    }

    public MediaData loadMedia(List<MediaBean> mediaBeans, ArrayList<MaterialItem.SelectedItem> selectedItems, boolean fillOnly, boolean delayResetEngine) {
        return loadMediaWithCallback(mediaBeans, selectedItems, fillOnly, delayResetEngine, null);
    }

    public MediaData loadMedia(List<MediaBean> mediaBeans, ArrayList<MaterialItem.SelectedItem> selectedItems, boolean fillOnly, boolean delayResetEngine, UIUpdateCallback callback) {
        return loadMediaWithCallback(mediaBeans, selectedItems, fillOnly, delayResetEngine, callback);
    }

    /**
     * Works like loadMediaFirstOnly, with three differences: draft beans are filled as videos,
     * delayResetEngine can skip the resolution step, and the method ends by resetting the engine
     * with the callback instead of notifying clip listeners.
     */
    public MediaData loadMediaWithCallback(List<MediaBean> mediaBeans, ArrayList<MaterialItem.SelectedItem> selectedItems, boolean fillOnly, boolean delayResetEngine, UIUpdateCallback callback) {
        TimeHolder.timestamp = System.currentTimeMillis();
        sourceList = selectedItems;
        editor_context.getInstance().mediaBeans = mediaBeans;
        EditorController.getInstance().getClipList().clear();
        MediaData mediaData = null;
        for (int i = 0; i < mediaBeans.size(); ++i) {
            MediaBean bean = mediaBeans.get(i);
            mediaData = new MediaData();
            mediaData.index = i;
            if (bean.type == MediaBean.TYPE_VIDEO || bean.type == MediaBean.TYPE_DRAFT) {
                QhMediaInfo info = fillMediaData(mediaData, bean);
                if (!delayResetEngine && i == 0) {
                    // A rotation of 90 or 270 swaps width and height, so the resolution follows
                    // the shown orientation. A 1920x1080 clip rotated 90 is passed as 1080x1920
                    // and yields 720x1280.
                    if (info.getDirect() == 90 || info.getDirect() == 270)
                        applyDefaultResolution(mediaData.frame_height, mediaData.frame_width);
                    else
                        applyDefaultResolution(mediaData.frame_width, mediaData.frame_height);
                }
            } else if (bean.type == MediaBean.TYPE_IMAGE) {
                QhMediaInfo info = fillImageMediaData(mediaData, bean);
                if (!delayResetEngine && i == 0)
                    applyDefaultResolution(info.getWidth(), info.getHeight());
            }
            if (!TextUtils.isEmpty(mediaData.path))
                EditorController.getInstance().getClipList().add(mediaData);
            // With fillOnly the loop stops after the first bean, whether or not that bean was
            // added. An image clip keeps the 10000000 that fillImageMediaData put in endTimeOld;
            // other clips get endTimeOld equal to endTime.
            if (fillOnly) {
                if (mediaData.type != MediaData.TYPE_IMAGE || mediaData.endTimeOld != 10000000)
                    mediaData.endTimeOld = mediaData.endTime;
                break;
            }
        }
        // 只有单个加载时才返回首个片段
        if (!fillOnly) {
            mediaData = null;
        }
        clipList = EditorController.getInstance().getClipList();
        VideoSettingController.getInstance().listToFile();

        // delayResetEngine only suppresses the resolution step above; the engine is reset on every
        // call.
        editor_context.getInstance().resetEngine(true, callback, true);
        return mediaData;
    }

    /** 根据首个素材信息设置基础分辨率 */
    public void applyResolutionForClip(MediaData clip) {
        if (clip.type == MediaData.TYPE_VIDEO) {
            QhMediaInfo info = new QhMediaInfo(clip.path);
            if (info.getDirect() == 90 || info.getDirect() == 270)
                applyDefaultResolution(clip.frame_height, clip.frame_width);
            else
                applyDefaultResolution(clip.frame_width, clip.frame_height);
        } else if (clip.type == MediaData.TYPE_IMAGE) {
            applyDefaultResolution(clip.frame_width, clip.frame_height);
        }
    }

    /**
     * Clears and refills EditorController's clip list, giving each clip its bean position as index
     * and taking the starting resolution from the first bean only. Beans that are neither video
     * nor image get no path and are dropped. With loadSingle, the first clip is returned after one
     * pass.
     */
    public MediaData loadMediaFirstOnly(List<MediaBean> mediaBeans, ArrayList<MaterialItem.SelectedItem> selectedItems, boolean loadSingle) {
        TimeHolder.timestamp = System.currentTimeMillis();
        sourceList = selectedItems;
        editor_context.getInstance().mediaBeans = mediaBeans;
        EditorController.getInstance().getClipList().clear();
        MediaData mediaData = null;
        for (int i = 0; i < mediaBeans.size(); ++i) {
            MediaBean bean = mediaBeans.get(i);
            mediaData = new MediaData();
            mediaData.index = i;
            if (bean.type == MediaBean.TYPE_VIDEO) {
                QhMediaInfo info = fillMediaData(mediaData, bean);
                if (i == 0) {
                    if (info.getDirect() == 90 || info.getDirect() == 270)
                        applyDefaultResolution(mediaData.frame_height, mediaData.frame_width);
                    else
                        applyDefaultResolution(mediaData.frame_width, mediaData.frame_height);
                }
            } else if (bean.type == MediaBean.TYPE_IMAGE) {
                QhMediaInfo info = fillImageMediaData(mediaData, bean);
                if (i == 0) applyDefaultResolution(info.getWidth(), info.getHeight());
            }
            if (!TextUtils.isEmpty(mediaData.path))
                EditorController.getInstance().getClipList().add(mediaData);
            if (loadSingle) {
                if (mediaData.type != MediaData.TYPE_IMAGE || mediaData.endTimeOld != 10000000)
                    mediaData.endTimeOld = mediaData.endTime;
                break;
            }
        }
        // 只有单个加载时才返回首个片段
        if (!loadSingle) {
            mediaData = null;
        }
        clipList = EditorController.getInstance().getClipList();
        VideoSettingController.getInstance().listToFile();

        EditorController.getInstance().notifyClipChanged();
        return mediaData;
    }

    /** 从MediaBean填充视频片段信息并返回媒体信息 */
    public static QhMediaInfo fillMediaData(MediaData clip, MediaBean bean) {
        QhMediaInfo info = new QhMediaInfo(bean.path);
        clip.beginTime = 0;
        clip.endTime = info.getDuration();
        clip.endTimeOld = clip.endTime;
        clip.duratioin = info.getDuration();
        clip.originalDuration = clip.duratioin;
        clip.FPS = (int) info.getFPS();
        clip.frame_width = info.getWidth();
        clip.frame_height = info.getHeight();
        clip.setDirect(info);
        clip.type = bean.type;
        clip.path = bean.path;
        clip.thumbPath = bean.thumbPath;
        return info;
    }

    /** 从MediaBean填充图片片段信息并返回媒体信息 */
    public static QhMediaInfo fillImageMediaData(MediaData clip, MediaBean bean) {
        QhMediaInfo info = new QhMediaInfo(bean.path);
        clip.beginTime = 0;
        clip.endTime = 3000;
        clip.endTimeOld = 10000000;
        clip.duratioin = 3000;
        clip.FPS = 10;
        clip.frame_width = info.getWidth();
        clip.frame_height = info.getHeight();
        clip.type = bean.type;
        clip.thumbPath = bean.thumbPath;
        clip.setDirect(info);
        clip.path = bean.path;
        return info;
    }

    /** 为片段构建基础MediaData（不含循环标记） */
    public static MediaData buildMediaData(QhMediaInfo info, MediaBean bean) {
        MediaData clip = new MediaData();
        clip.beginTime = 0;
        clip.endTime = info.getDuration();
        clip.endTimeOld = clip.endTime;
        clip.duratioin = info.getDuration();
        clip.originalDuration = clip.duratioin;
        clip.FPS = (int) info.getFPS();
        clip.frame_width = info.getWidth();
        clip.frame_height = info.getHeight();
        clip.type = bean.type;
        clip.path = bean.path;
        clip.setDirect(info);
        clip.thumbPath = bean.thumbPath;
        return clip;
    }

    /** 填充视频片段信息（循环模式），设置时长和循环标记 */
    public static QhMediaInfo fillMediaDataWithDuration(MediaData clip, MediaBean bean, long targetDuration) {
        QhMediaInfo info = new QhMediaInfo(bean.path);
        clip.beginTime = 0;
        clip.endTime = targetDuration;
        clip.endTimeOld = clip.endTime;
        clip.duratioin = targetDuration;
        clip.originalDuration = clip.duratioin;
        clip.FPS = (int) info.getFPS();
        clip.frame_width = info.getWidth();
        clip.frame_height = info.getHeight();
        clip.setDirect(info);
        clip.type = bean.type;
        clip.path = bean.path;
        clip.thumbPath = bean.thumbPath;
        clip.bLoop = true;
        clip.during_original_fixed = info.getDuration();
        return info;
    }

    /** 填充图片片段信息，设置指定时长 */
    public static QhMediaInfo fillImageMediaDataWithDuration(MediaData clip, MediaBean bean, long targetDuration) {
        QhMediaInfo info = new QhMediaInfo(bean.path);
        clip.beginTime = 0;
        clip.endTime = targetDuration;
        clip.endTimeOld = clip.endTime;
        clip.duratioin = targetDuration;
        clip.FPS = 10;
        clip.frame_width = info.getWidth();
        clip.frame_height = info.getHeight();
        clip.type = bean.type;
        clip.thumbPath = bean.thumbPath;
        clip.path = bean.path;
        clip.setDirect(info);
        return info;
    }

    /** 根据缩放比例重新设置输出分辨率 */
    public void changeScale(float ratio) {
        CourseLogger.log("dev02","Fragment_Sort--changeScale--scale->"+ratio);
        if (ratio < 0.5) {
            VideoSettingController.getInstance().setResolution(624, 1280);
        } else if (ratio < 0.55) {
            VideoSettingController.getInstance().setResolution(640, 1280);
        } else if (ratio < 0.65) {
            VideoSettingController.getInstance().setResolution(720, 1280);
        } else if (ratio < 0.85) {
            VideoSettingController.getInstance().setResolution(720, 960);
        } else if (ratio < 1.15) {
            VideoSettingController.getInstance().setResolution(720, 720);
        } else if (ratio < 1.5) {
            VideoSettingController.getInstance().setResolution(960, 720);
        } else if (ratio < 1.9) {
            VideoSettingController.getInstance().setResolution(1280, 720);
        } else if (ratio < 2.03) {
            VideoSettingController.getInstance().setResolution(1280, 640);
        } else if (ratio < 2.25) {
            VideoSettingController.getInstance().setResolution(1280, 624);
        } else if (ratio >= 2.25) {
            VideoSettingController.getInstance().setResolution(1280, 546);
        }
    }

    /**
     * The order matters: reload the clips, rebuild the grid from the new clipList, refresh the
     * counters, redraw, then play clip 0, which buildGridItems has just marked chosen.
     */
    public void refreshMedia(List<MediaBean> mediaBeans, ArrayList<MaterialItem.SelectedItem> selectedItems) {
        //更新 更新播放 更新适配器
        loadMedia(mediaBeans, selectedItems);
        buildGridItems();
        updateCountAndTime();
        notifyGridChanged();
        playClipAt(0);
    }

    /**
     * Treats each grid entry's item_index as a position in the previous mediaBeans, so the dragged
     * order survives. Entries with item_index 2 and then 0 give beans[2], beans[0], followed by
     * the new beans. The reload then stores mergedList as mediaBeans and gives each clip its new
     * position as index.
     */
    @Override
    public void OnAddResList(List<MediaBean> list, ArrayList<MaterialItem.SelectedItem> selectedItems) {
        // 将排序状态合并到新媒体列表，保持拖拽顺序
        List<MediaBean> mergedList = new ArrayList<>();
        if (gridItems != null && gridItems.size() > 0) {
            for (HashMap<String, Object> item : gridItems) {
                if (item.get("item_index") != null) {
                    int index = (Integer) item.get("item_index");
                    Logger2.debug("SortDev", "sortlist index="+index);
                    mergedList.add(editor_context.getInstance().mediaBeans.get(index));
                }
            }
        }
        // 追加新增项
        mergedList.addAll(list);
        refreshMedia(mergedList, selectedItems);
    }

    SelectResFragment resultListener;

    private com.media.editor.selectResoure.fragment.SelectResFragment selectResListener;

    public void setSelectResListener(com.media.editor.selectResoure.fragment.SelectResFragment detailFragment) {
        selectResListener = detailFragment;
    }

    Fragment_SelectItems selectItems;

    public void setSelectItems(Fragment_SelectItems selectItems) {
        this.selectItems = selectItems;
    }

    public void setResultListener(SelectResFragment selectResFragment) {
        resultListener = selectResFragment;
    }
}
