/*
 * Loads sticker tags from the server or from a cache file and delivers them to a TagListCallback,
 * and maps tag id strings to tag names. loadTags chooses between the two sources; the cache path
 * runs through dispatchCachedTags, and the server reply is handled by TagRequestCallback, which
 * receives the progress bar. Static helpers record or clear the course tag used by a project.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.media.editor.MediaApplication;
import com.media.editor.helper.ProjectJsonHelper;
import com.media.editor.http.BaseHttp;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.bean.CommonData;
import com.media.editor.material.bean.MediaTagBean;
import com.media.editor.material.callback.TagListCallback;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.FileUtil;
import com.media.editor.util.NetworkUtil;

import java.io.File;
import java.util.List;

public class MediaTabHelper {


    private final String tag = "MediaTabHelper";

    /**
     * Folder of the cache file file_sticker.txt, which both hasCachedTags and dispatchCachedTags
     * read.
     */
    String stickerDir = MaterialConfig.STICKER_DIR;

    TagListCallback listener;

    public void loadTags(ProgressBar progressBar, boolean force) {
        boolean reqServer = force;

        //如果不强制请求，则没有有效缓存时才请求服务器
        if (!reqServer) {
            // Without force, the server is asked only when the cache file is missing or empty.
            reqServer = !hasCachedTags();
        }


        //网络可用
        if (NetworkUtil.isConnected(MediaApplication.getAppContext()) && reqServer) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // The progress bar is shown here and passed to TagRequestCallback, which handles the
            // reply.
            BaseHttp.getType3(MediaApplication.getAppContext(), new TagRequestCallback(this, progressBar));

        } else {
            // Reached when offline or when the cache makes a request unnecessary; in the second
            // case the network error text is passed even though the network may be up, but it is
            // reported only if the cache turns out unusable.
            dispatchCachedTags(-1, "network not connected");
        }
    }

    /**
     * Failure is reported when the file is missing, empty or fails to parse; with a null listener
     * nothing is reported.
     */
    public void dispatchCachedTags(int errorCode, String errorMsg) {
        File cacheFile = new File(stickerDir, "file_sticker.txt");

        if (cacheFile.exists()) {
            String json = FileUtil.readFile(cacheFile);
            if (TextUtils.isEmpty(json)) {
                if (listener != null) {
                    listener.onFailure(errorCode, errorMsg);
                }
                return;
            }
            // Parsed here rather than taken from hasCachedTags, which only checks that the text is
            // non-empty.
            List<MediaTagBean> cacheTags = parseTags(json);
            if (cacheTags != null) {
                if (listener != null) {
                    listener.onSuccess(cacheTags);
                }
            } else {
                if (listener != null) {
                    listener.onFailure(errorCode, errorMsg);
                }
            }
        } else {
            if (listener != null) {
                listener.onFailure(errorCode, errorMsg);
            }
        }
    }

    /**
     * A non-empty file counts as cached even if it would not parse.
     */
    public boolean hasCachedTags() {
        boolean isCached = false;
        File file = new File(stickerDir, "file_sticker.txt");
        if (file.exists()) {
            String cache = FileUtil.readFile(file);
            if (!TextUtils.isEmpty(cache)) {
                isCached = true;
            }
        }
        return isCached;
    }

    /**
     * Returns null on a parse exception instead of throwing.
     */
    final List<MediaTagBean> parseTags(String json) {
        List<MediaTagBean> ret = null;

        try {
            ret = JSON.parseArray(json, MediaTagBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void setListener(TagListCallback listener) {
        this.listener = listener;
    }

    /**
     * 根据标签id查找对应的标签名称
     */
    public SparseArray<String> mapTagNames(String[] groups, List<MediaTagBean> tagList) {
        // Returns null rather than an empty map when either input is null or empty.
        if (groups == null || groups.length == 0
                || tagList == null || tagList.size() == 0) {
            return null;
        }
        SparseArray<String> group = new SparseArray<>();

        for (int i = 0; i < groups.length; i++) {
            String tagIdText = groups[i];
            try {
                if (!TextUtils.isEmpty(tagIdText)) {

                    // A non-numeric entry throws here and is skipped by the catch. For groups
                    // {"3","x","7"} and tags with ids 3 and 5, the result holds only 3 with its
                    // name.
                    int tagId = Integer.valueOf(tagIdText);
                    for (int j = 0; j < tagList.size(); j++) {
                        MediaTagBean item = tagList.get(j);
                        if (item == null) {
                            continue;
                        }
                        // Only the first matching tag is taken for each id.
                        if (tagId == item.getId()) {
                            group.append(item.getId(), item.getName());
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return group;
    }


    /**
     * 记录使用的tag
     */
    public static void recordTagUsage(String playCourseTag) {
        // Stored both in the project JSON and in the editor context.
        ProjectJsonHelper.setPlayCourseTagName(playCourseTag);
        editor_context.getInstance().setPlayCourseTagName(playCourseTag);
    }

    /**
     * 清除课程标签
     */
    public static void clearPlayCourseTag() {
        CommonData.playCourseTag = "";
    }

    /** The template page closes: the course tag it recorded is cleared (as clearPlayCourseTag). */
    public static void reset() {
        clearPlayCourseTag();
    }

    /** The packaging template page is destroyed: the course tag it recorded is cleared. */
    public static void clearCache() {
        clearPlayCourseTag();
    }
}
