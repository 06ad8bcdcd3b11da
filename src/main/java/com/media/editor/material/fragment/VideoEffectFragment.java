package com.media.editor.material.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.media.editor.R;
import com.media.editor.fragment.AddResListener;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.fragment.MaterialItem;
import com.media.editor.fragment.SortFragment;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.fragment.SelectResFragment;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.VideoSettingController;
import com.qihoo.vue.QhMediaInfo;
import common.logger.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry of the single-function beauty and speed screens (home "+" dialog, MainEditFragment): the
 * media picker asks for one video, which becomes the only clip of the editor, then
 * FragmentVideoBeautify opens for the chosen function and reports back through onFinish.
 */
public class VideoEffectFragment implements AddResListener {

    private static final String TAG = "VideoEffectFragment";

    private FragmentVideoBeautify.FromTypeEnum fromType = FragmentVideoBeautify.FromTypeEnum.VIDEO_BEAUTIFY;
    private Context context;
    private FragmentVideoBeautify beautifyFragment;

    public void setFromType(FragmentVideoBeautify.FromTypeEnum fromType) {
        if (fromType != null) {
            this.fromType = fromType;
        }
    }

    /**
     * Opens the picker on its video tab (one video). needOptimize is handed to the picker as its
     * optimise-on-import flag.
     */
    public void show(Context context, boolean needOptimize) {
        this.context = context;
        // tab 2 = videos only; exactly one item
        SelectResFragment picker = SelectResFragment.newInstance(true, SelectResFragment.TAB_VIDEO, 1, 1, needOptimize);
        picker.setAddResListener(this);
        FragmentNavigator2.show(picker, 0, 0, 0, 0);
    }

    @Override
    public void OnAddResList(List<MediaBean> mediaBeans, ArrayList<MaterialItem.SelectedItem> list) {
        if (mediaBeans == null || mediaBeans.isEmpty()) {
            return;
        }
        MediaBean bean = mediaBeans.get(0);
        if (bean == null || TextUtils.isEmpty(bean.path) || !new File(bean.path).exists()) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.file_not_exist2));
            return;
        }
        // The picked video becomes the editor's only clip.
        List<MediaData> clips = EditorController.getInstance().getClipList();
        clips.clear();
        MediaData clip = new MediaData();
        clip.index = 0;
        QhMediaInfo info = SortFragment.fillMediaData(clip, bean);
        clips.add(clip);
        // The canvas takes the clip's displayed size with its short side 720 (even), as the picker's default ratio.
        boolean turned = info.getDirect() == 90 || info.getDirect() == 270;
        int w = turned ? info.getHeight() : info.getWidth();
        int h = turned ? info.getWidth() : info.getHeight();
        if (w > 0 && h > 0) {
            VideoSettingController.getInstance().setResolution(w > h ? w * 720 / h / 2 * 2 : 720, w > h ? 720 : h * 720 / w / 2 * 2);
        }
        VideoSettingController.getInstance().listToFile();
        EditorController.getInstance().notifyClipChanged();
        Logger2.debug(TAG, "open " + fromType + " with " + bean.path);

        beautifyFragment = FragmentVideoBeautify.newInstance(fromType);
        beautifyFragment.setListener(this);
        FragmentNavigator2.show(beautifyFragment, 0, 0, 0, 0);
    }

    /**
     * Called by FragmentVideoBeautify when its screen is done (closed or handed to the compose
     * screen): the screen is taken off the stack.
     */
    public void onFinish(Context context, boolean finished) {
        Logger2.debug(TAG, "onFinish " + finished);
        if (beautifyFragment != null && beautifyFragment.isAdded()) {
            FragmentNavigator2.popFragment(beautifyFragment);
        }
        beautifyFragment = null;
    }
}
