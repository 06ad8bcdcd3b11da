package com.qihoo.share.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.fragment.FragmentVideoBeautify;
import com.media.editor.overseashare.OverSeaShareUtil;

import java.io.File;
import java.util.HashMap;

import common.logger.Logger2;

/**
 * Shares an exported video from the export screen: a video/* ACTION_SEND with the title as text,
 * to the app the user picks. The source of the video (edit, template, course) goes into the
 * share statistics.
 */
public class ShareManager {
    private static final String TAG = "ShareManager";
    private static volatile ShareManager instance;

    private Activity activity;

    public static ShareManager getInstance(Activity activity) {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        instance.activity = activity;
        return instance;
    }

    /**
     * Returns false when there is no activity or the video file is missing.
     */
    public boolean share(String videoPath, String title, boolean isUploadCourse, String fromSource,
                         FragmentVideoBeautify.FromTypeEnum fromType, String templateId, String courseId) {
        if (activity == null || TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            Logger2.error(TAG, "share: nothing to share " + videoPath);
            return false;
        }
        OverSeaShareUtil util = OverSeaShareUtil.getInstance();
        Uri uri = util.getVideoUri(activity, new File(videoPath));
        if (uri == null) {
            uri = util.insertVideoIntoMediaStore(videoPath);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_TEXT, title);
        }
        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("editType", fromSource == null ? "" : fromSource);
            params.put("templateId", templateId == null ? "" : templateId);
            params.put("course", isUploadCourse ? (courseId == null ? "" : courseId) : "");
            params.put("fromType", fromType == null ? "" : fromType.name());
            StatisticsHelper.onEventWithParams(MediaApplication.getAppContext(), "qhme_compose_share", params);
        }
        try {
            activity.startActivity(Intent.createChooser(intent, "Share to"));
            return true;
        } catch (Exception e) {
            Logger2.error(TAG, "share " + e);
            return false;
        }
    }
}
