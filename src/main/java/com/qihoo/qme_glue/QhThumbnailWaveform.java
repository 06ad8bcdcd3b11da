/*
 * Singleton bridge to a native thumbnail engine that turns a list of clip time requests into
 * Bitmaps. getVideoThumbnail groups the requests by file path, creates one native ThumbData per
 * request, and records each native handle against its request in mFrameToClipTime. It then submits
 * one native task per file. Native results are reposted to the main looper, where the pixels are
 * copied into an ARGB_8888 Bitmap and handed to the caller with the originating ClipsTimeData.
 * Task failures and submission failures both reach the caller through onError on the main thread.
 */
package com.qihoo.qme_glue;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QhThumbnailWaveform {

    private static final String TAG = "QhThumbnailWaveform";
    /**
     * Created once in the constructor and passed to every native call on this instance.
     */
    private long mNativeHandle;
    /**
     * volatile so that double-checked locking in getInstance never publishes a partly constructed
     * object to another thread.
     */
    private static volatile QhThumbnailWaveform instance;

    private QhThumbnailWaveform() {
        // The field starts at 0 in a fresh object, so nativeInit runs exactly once per instance.
        if(0 == mNativeHandle) {
            mNativeHandle = nativeInit();
        }
        nativeSetCacheSize(mNativeHandle, 3);
    }

    /**
     * Only the first caller past the lock constructs the instance; later calls return it without
     * locking.
     */
    public static QhThumbnailWaveform getInstance() {
        if (instance == null) {
            synchronized (QhThumbnailWaveform.class) {
                if (instance == null) {
                    instance = new QhThumbnailWaveform();
                }
            }
        }
        return instance;
    }

    public native static int nativeSetCacheSize(long NativeHandle, int cacheSize);

    public native static int nativeGetThumbnail(long NativeHandle, long[] frame_id, QhNativeTWCallback callback, boolean use_cache);

    private native long nativeInit();

    /**
     * Groups requests by strFilePath and keeps input order within each group, e.g. [a@0, b@5,
     * a@10] becomes {a:[a@0, a@10], b:[b@5]}; an empty input gives an empty map, and group order
     * follows HashMap iteration, not input order.
     */
    private Map<String, List<ClipsTimeData>> pickThumbnailTask(List<ClipsTimeData> ts) {
        Map<String, List<ClipsTimeData>> requestMap = new HashMap<>();
        for (int index = 0; index < ts.size(); ++index) {
            String strFilePath = ts.get(index).strFilePath;
            if (requestMap.containsKey(strFilePath)) {
                requestMap.get(strFilePath).add(ts.get(index));
            } else {
                List<ClipsTimeData> frameSet = new ArrayList<>();
                frameSet.add(ts.get(index));
                requestMap.put(strFilePath, frameSet);
            }
        }

        return requestMap;
    }

    /**
     * Keyed by native ThumbData handle, so a result that arrives with only a handle can be matched
     * back to its request; written on the calling thread and read on the main thread.
     */
    HashMap<Long, ClipsTimeData> mFrameToClipTime = new HashMap<>();
    public void getVideoThumbnail(List<ClipsTimeData> ts, int width, int height, QhFrameCallback callback, boolean use_cache) {
        Map<String, List<ClipsTimeData>> requestMap = pickThumbnailTask(ts);
        // An empty request list returns with no frame, error or finish callback at all.
        if(requestMap.size() == 0) {
            return;
        }

        for(Map.Entry<String, List<ClipsTimeData>> item : requestMap.entrySet()) {
            String strPath = item.getKey();
            List<ClipsTimeData> list = item.getValue();
            Log.d(TAG, "strPath：" + strPath + " size:" + list.size());

            List<Long> frame_id = new ArrayList<>();
            for(int index = 0;index < list.size(); index++) {
                ThumbData thumb_data = new ThumbData(list.get(index).strFilePath, list.get(index).lTimeDiff, width, height);
                // The same handle goes into the map and into the id list, which is what ties a
                // later result back to this request.
                mFrameToClipTime.put(thumb_data.getNativeThumbData(), list.get(index));
                frame_id.add(thumb_data.getNativeThumbData());
            }

            QhNativeTWCallback call = new QhNativeTWCallback() {
                @Override
                public void onThumbnailAvailable(long thumbDataHandle, long error_code) {
                    // Bitmap creation and every caller callback run on the main thread, whatever
                    // thread invoked this method.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            Log.d(TAG, "onThumbnailAvailable");
                            ThumbData thumbData = new ThumbData(thumbDataHandle);
                            // A result with zero width or height yields no bitmap and no callback;
                            // its native data is still released.
                            if(thumbData.getWidth() > 0 && thumbData.getHeight() > 0) {
                                Bitmap bitmap = Bitmap.createBitmap(thumbData.getWidth(), thumbData.getHeight(), Bitmap.Config.ARGB_8888);
                                // The byte array must hold at least width*height*4 bytes, e.g.
                                // 57,600 for 160x90; copyPixelsFromBuffer throws if it is shorter.
                                bitmap.copyPixelsFromBuffer(java.nio.ByteBuffer.wrap(thumbData.getImage()));
                                // The handle is read before Uninit so it can still serve as the
                                // lookup key once the native record is deleted.
                                long thumb_data_handle = thumbData.getNativeThumbData();
                                thumbData.Uninit();

                                // Results whose handle was never registered are dropped without
                                // notifying the caller.
                                if (mFrameToClipTime.containsKey(thumb_data_handle)) {
                                    ClipsTimeData timeData = mFrameToClipTime.get(thumb_data_handle);
                                    callback.onFrameAvailable(bitmap, timeData);
                                }
                            } else {
                                thumbData.Uninit();
                            }
                        }
                    });
                }

                @Override
                public void onThumbnailFinish(long ret, long id) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            Log.d(TAG, "onThumbnailFinish id=" +  id + " ret=" + ret);
                            // A return of 0 ends the task silently; any other value is reported as
                            // an error string.
                            if(ret != 0) {
                                callback.onError("error code=" + ret);
                            }
                        }
                    });
                }
            };

            // Copies the boxed list into a primitive long[] for the native call.
            long[] inFrameIds = new long[frame_id.size()];
            for(int index = 0; index < frame_id.size(); ++index)
            {
                inFrameIds[index] = frame_id.get(index);
            }

            int task_id = nativeGetThumbnail(mNativeHandle, inFrameIds, call, use_cache);
            // -1 means the task was not started; the error is posted to the main thread so that it
            // arrives the same way as asynchronous errors.
            if(task_id !=  -1) {
                Log.d(TAG, "task_id=" + task_id);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        callback.onError("error code=" + task_id);
                    }
                });
            }
        }
    }
}
