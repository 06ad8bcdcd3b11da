package com.media.editor.helper;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.media.editor.Course.CourseLogger;
import com.media.editor.export.ExportConfig;
import com.media.editor.scan.MediaBean;
import com.media.editor.video.VideoSettingController;

import java.util.List;

/********************************************************
 * 选素材后的画布比例：弹出 SelectResScaleFragment 让用户选比例，选定后回调；
 * 或直接按 ExportConfig 设定输出分辨率。scaleMode 为画中画等“只选一个素材”的选择模式。
 *******************************************************/
public class SelectResHelper {

    private static final String TAG = "SelectResHelper";

    private static final SelectResHelper sInstance = new SelectResHelper();

    private boolean scaleMode;

    public static SelectResHelper getInstance() {
        return sInstance;
    }

    public boolean isScaleMode() {
        return scaleMode;
    }

    public void setScaleMode() {
        scaleMode = true;
    }

    public void setDefaultMode() {
        scaleMode = false;
    }

    /* 输出分辨率取 config 的宽高 */
    public static void setExportConfig(ExportConfig config) {
        if (config == null || config.width <= 0 || config.height <= 0) {
            return;
        }
        VideoSettingController.getInstance().setResolution(config.width, config.height);
    }

    public static void applyResolution(ExportConfig config) {
        setExportConfig(config);
    }

    public static void showScaleAlert(Activity activity, List<MediaBean> list, MediaCallbacks.MediaPickListener callback) {
        show(activity, list, callback, false);
    }

    /* autoMode：由优化流程自动调起（不是用户点选），面板行为相同 */
    public static void showScaleAlert(Activity activity, List<MediaBean> list, MediaCallbacks.MediaPickListener callback,
                                      boolean autoMode) {
        CourseLogger.log(TAG, "showScaleAlert-autoMode->" + autoMode);
        show(activity, list, callback, false);
    }

    /* 从编辑页追加素材：freeEdit 为 true 时选定后面板不收起到编辑栏 */
    public static void showScaleAlertForEdit(Activity activity, List<MediaBean> list,
                                             MediaCallbacks.MediaPickListener callback, boolean freeEdit) {
        show(activity, list, callback, freeEdit);
    }

    private static void show(Activity activity, List<MediaBean> list, MediaCallbacks.MediaPickListener callback,
                             boolean freeEdit) {
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            CourseLogger.warn(TAG, "show-no FragmentActivity");
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        SelectResScaleFragment fragment = SelectResScaleFragment.getInstance();
        if (freeEdit) {
            fragment.markFreeEdit();
        }
        fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), TAG, list, callback);
    }
}
