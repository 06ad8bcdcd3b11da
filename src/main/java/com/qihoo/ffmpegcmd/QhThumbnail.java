/*
 * Singleton that turns requested clip times into thumbnail bitmaps. It groups requests by file and
 * allocates a native ThumbData for each clip. It records each ThumbData pointer against its
 * ClipsTimeData, then submits each group to a native manager created with a maximum task count of
 * 5. Frames come back through NativeFrameDispatcher and ThumbnailAvailableTask, which use the map
 * to find the clip. recycle destroys the manager and zeroes its handle, and nothing here creates
 * it again.
 */
package com.qihoo.ffmpegcmd;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QhThumbnail {
    private final static String TAG = "QhThumbnail";
    private FFcmdNativeHelper mThumbnail = null;
    private long mThumbnailHandle;
    private static volatile QhThumbnail instance = null;
    /**
     * Keyed by the numeric value of the native ThumbData pointer and read on the main thread by
     * ThumbnailAvailableTask; only the rejection path in getVideoThumbnail removes entries.
     */
    HashMap<Long, ClipsTimeData> mFrameToClipTime = new HashMap<>();

    public static QhThumbnail getInstance() {
        if (instance == null) {
            synchronized (QhThumbnail.class) {
                if (instance == null) {
                    instance = new QhThumbnail();
                }
            }
        }
        return instance;
    }

    private QhThumbnail() {
        if (mThumbnail == null) {
            mThumbnail = new FFcmdNativeHelper();
            mThumbnailHandle = mThumbnail.createThumbnailManager(5);
        }
    }

    /**
     * Keeps input order within each file, so [a@1, b@2, a@3] becomes {a: [a@1, a@3], b: [b@2]};
     * the order of the groups themselves follows HashMap iteration and is unspecified.
     */
    private Map<String, List<ClipsTimeData>> pickThumbnailTask(List<ClipsTimeData> srcList) {
        Map<String, List<ClipsTimeData>> dstMap = new HashMap<>();
        List<ClipsTimeData> sliceList;
        String strCurFilePath;
        for (int i = 0; i < srcList.size(); i++) {
            strCurFilePath = srcList.get(i).strFilePath;
            if (dstMap.containsKey(strCurFilePath)) {
                sliceList = dstMap.get(strCurFilePath);
                sliceList.add(srcList.get(i));
            } else {
                sliceList = new ArrayList<>();
                sliceList.add(srcList.get(i));
                dstMap.put(strCurFilePath, sliceList);
            }
        }

        return dstMap;
    }

    public void getVideoThumbnail(List<ClipsTimeData> sliceList, int width, int height, QhFrameCallback cb, boolean is_opengl) {
        List<Long> curSliceList;
        ThumbData thumbData;
        // 按文件分组后，逐组调用native接口生成缩略图
        Map<String, List<ClipsTimeData>> curMap = pickThumbnailTask(sliceList);
        // Empty input returns without calling the callback at all.
        if (curMap.size() == 0) {
            return;
        }
        for (Map.Entry<String, List<ClipsTimeData>> entry : curMap.entrySet()) {
            String strPath = entry.getKey();
            List<ClipsTimeData> clipsList = entry.getValue();
            Log.d("ztz", "strPath：" + strPath + " size:" + clipsList.size());
            curSliceList = new ArrayList<>();
            for (int i = 0; i < clipsList.size(); i++) {
                // Each clip allocates a native ThumbData, freed when its frame is delivered or the
                // task is rejected.
                thumbData = new ThumbData(clipsList.get(i).strFilePath, clipsList.get(i).lTimeDiff, width, height);
                mFrameToClipTime.put(thumbData.getNativeThumbData(), clipsList.get(i));
                curSliceList.add(thumbData.getNativeThumbData());
            }
            //native缩略图接口
            NativeFrameDispatcher nCallback = new NativeFrameDispatcher(this, cb);
            // Submits one native task per file, and all frames of that task go to the same
            // dispatcher; -1 means the manager rejected the task.
            int id = mThumbnail.getThumbnail(mThumbnailHandle, curSliceList, nCallback);
            if (id != -1) {
                Log.d("ztz", "task_id=" + id);
            } else {
                // The rejected group's native data is freed here, as no frame of it will come.
                for (Long thumb : curSliceList) {
                    mFrameToClipTime.remove(thumb);
                    new ThumbData(thumb).Uninit();
                }
                // The error code passed is the -1 returned by getThumbnail, and this callback runs
                // on the caller's thread, not through the main looper.
                cb.onError(new QhException(id, "getThumbnail failed: " + strPath));
            }
        }
    }


    public void recycle() {
        if (mThumbnail != null) {
            // The handle is set to 0 after the native manager is destroyed, and the singleton
            // keeps that value for its later calls.
            mThumbnail.thumbnailManagerDestroy(mThumbnailHandle);
            mThumbnailHandle = 0;
        }
    }
}
