/*
 * Keeps decoded bitmaps of image files, keyed by path, filled both by a background queue and by
 * on-demand decoding. An init method registers an ImageInfo per path, hands a QueueDecodeTask to a
 * TaskThread once, and queues the first threadCount frames. loadImage then returns an image,
 * either decoding it on the caller's thread or waiting for the queue. preloadNeighbors then queues
 * the next frames in a ring and returns far frames' bitmaps to the BitmapPool. The state field
 * gates loadImage: 0 after reset, 1 after init, 256 after a reported error. The config-based inits
 * call reset first; release also stops the thread.
 */
package com.qihoo.render.common.mt;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.recorder.log.Logger2;
import com.qihoo.render.effect.face.FaceUInfoManager;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import android.os.Handler;

public class MTImageManager
{
    private static final String TAG = "MTImageManager";
    private static final boolean ENABLED = true;

    private static final int DEFAULT_THREAD_COUNT = 4;
    public static final int DEFAULT_MAX_IMAGES = 35;
    private static final int MODE_QUEUE = 0;
    private static final int MODE_SINGLE = 0x01;

    /**
     * 0 before init or after reset, 1 once an init succeeds, 256 after notifyError. loadImage with
     * aquireBitmap true returns null while it is 0 or 256.
     */
    private int state = 0;

    /**
     * Used both as the number of frames queued at init per group and as the width of the preload
     * window in preloadNeighbors.
     */
    private int threadCount = DEFAULT_THREAD_COUNT;

    private HashMap<String, ImageInfo> imageInfoMap = null; // url --> ImageInfo,
    /**
     * Holds ImageInfo objects directly in MODE_QUEUE, but one List of ImageInfo per group in
     * MODE_SINGLE; every cast on it depends on mode.
     */
    private List<Object> imageInfoLists;

    private Context context;
    private BitmapPool bitmapPool = null;

    private TaskThread decodeThread = null;
    private QueueDecodeTask queueTask = null;

    private ExecutorService executor = null;

    /**
     * Set by the last init: initImageUrls sets MODE_QUEUE and initImageInfos sets MODE_SINGLE.
     * reset returns it to MODE_QUEUE.
     */
    private int mode = MODE_QUEUE;

    private FaceUInfoManager configManager = null;
    private BoomInfoManager boomManager;
    private ErrorListener errorListener;
    
    public interface ErrorListener {
    	void onError(int error, String info);
    }

    /**
     * Lifecycle of one image: RunInit before decoding, RunDecing once queued, then RunOk or
     * RunErr. resetState and releaseBitmap put it back to RunInit. RunNone is only the field
     * initializer, which the constructor overwrites.
     */
    private enum ImageState
    {
        RunNone,
        RunInit,
        RunDecing,
        RunOk,
        RunErr
    }

    /**
     * Inner, non-static class, so its methods return bitmaps to the enclosing manager's
     * bitmapPool. index is the position inside its list, and groupIndex picks the list in
     * MODE_SINGLE.
     */
    public class ImageInfo
    {
        public int width;
        public int height;
        public int flags;
        public ByteBuffer buffer;
        public int bitsPerPixel;
        public int sampleSize;
        /**
         * volatile because the decode thread writes it while loadImage polls it from another
         * thread.
         */
        public volatile ImageState state = ImageState.RunNone;
        public Bitmap bitmap = null;
        public String url;
        public int index;
        public int groupIndex;

        public ImageInfo(String url, int groupIndex, int index)
        {
            this.state = ImageState.RunInit;
            this.url = url;
            this.buffer = null;
            this.groupIndex = groupIndex;
            this.index = index;
        }

        /**
         * Clears the size data and hands the bitmap back to the pool so a later decode can reuse
         * its memory; recycled bitmaps are not pooled.
         */
        public int resetState()
        {
            this.state = ImageState.RunInit;
            this.flags = 0;
            this.width = 0;
            this.height = 0;
            this.bitsPerPixel = 0;
            this.sampleSize = 0;
            if(null != this.bitmap && !this.bitmap.isRecycled()) {
                bitmapPool.returnBitmap(this.bitmap);
                this.bitmap = null;
            }
            return 0;
        }
        /**
         * Like resetState, but keeps width, height, bitsPerPixel and sampleSize.
         */
        public int releaseBitmap() {
            this.state = ImageState.RunInit;
            this.flags = 0;
            if(null != this.bitmap && !this.bitmap.isRecycled()) {
                bitmapPool.returnBitmap(this.bitmap);
                this.bitmap = null;
            }
            return 0;
        }

        public int clearAll()
        {
            this.url = null;
            this.groupIndex = 0;
            this.index = 0;
            return resetState();
        }
    }

    class DecodeThread extends Thread
    {
        private List<String> urls = null;
        private HashMap<String, ImageInfo> imageInfoMap = null;
        private boolean ready = false;
        private boolean stopRequested = false;
        private Handler handler = null;

        public DecodeThread(List<String> urls, HashMap<String, ImageInfo> imageInfoHashMap)
        {
            this.urls = urls;
            this.imageInfoMap = imageInfoHashMap;
        }

        public void requestStop()
        {
            this.stopRequested = true;
        }

        /**
         * Busy-waits in 1 ms steps until run has prepared the Looper. An interrupt is logged and
         * the wait continues.
         */
        public void awaitReady()
        {
            while (!this.ready)
            {
                try
                {
                    Thread.sleep(1);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void run()
        {
            // prepare must come before the handler is created, since a Handler binds to the
            // current thread's Looper; loop then blocks for the thread's life.
            Looper.prepare();

            this.ready = true;
            this.handler = new com.qihoo.render.common.mt.DecodeHandler(this);
            Looper.loop();
        }
    }

    /**
     * Pending decodes in FIFO order, guarded by this task's own lock. Each run call decodes at
     * most the oldest queued image and does nothing when the queue is empty.
     */
    private class QueueDecodeTask implements Runnable
    {
        private List<ImageInfo> queue = null;

        public QueueDecodeTask()
        {
            this.queue = new ArrayList<ImageInfo>();
        }

        public int enqueue(ImageInfo info) {
            if(null == info) {
                return -19;
            }
            synchronized (this)
            {
                this.queue.add(info);
            }
            return 0;
        }

        public int clearQueue() {
            synchronized (this)
            {
                if(null != this.queue) {
                    this.queue.clear();
                }
            }
            return 0;
        }

        public void release() {
            clearQueue();
            // With the queue gone, enqueue and run must not be called afterwards.
            this.queue = null;
        }

        @Override
        public void run()
        {
            ImageInfo info = null;
            synchronized (this)
            {
                if(queue.size() > 0) {
                    info = queue.remove(0);
                }
            }

            int result = 0;

            // Decoding happens outside the lock, so enqueue and clearQueue are not held up by file
            // I/O.
            if(null != info) {

                try {
                    result = decodeImageInfo(info);
                }
                catch (Throwable tr) {
                    tr.printStackTrace();
                    // A thrown error is reported with code 0. Either failure path ends in RunErr,
                    // which ends any loadImage wait on this image.
                    info.state = ImageState.RunErr;
                    notifyError(0, "decode image error");
                    return;
                }

                if(0 != result) {
                    info.state = ImageState.RunErr;
                    Logger2.error(TAG,"decodeImageError  image=" + info.url);
                    notifyError(result, "decode image error");
                } else {
                    info.state = ImageState.RunOk;
                }
            }
        }
    }


    /**
     * Decodes one given image per run and handles the outcome the same way QueueDecodeTask does.
     */
    private class SingleDecodeTask implements Runnable
    {
        private ImageInfo info = null;

        public SingleDecodeTask(ImageInfo info)
        {
            this.info = info;
        }

        @Override
        public void run()
        {
            int result;
            try {
                result = decodeImageInfo(info);
            } catch (Throwable e) {
                e.printStackTrace();
                info.state = ImageState.RunErr;
                notifyError(0, "decode image error");
                return;
            }
            if(0 != result) {
                info.state = ImageState.RunErr;
                notifyError(result, "decode image error");
            }
            else{
                info.state = ImageState.RunOk;
            }
        }
    }

    /**
     * Only sets up empty collections and the pool; no decode thread exists until an init method
     * runs.
     */
    public MTImageManager(Context context, int threadCount)
    {
        this.threadCount = threadCount;
        this.context = context;
        this.imageInfoMap = new HashMap<String, ImageInfo>();
        imageInfoLists = new ArrayList<Object>();
        this.bitmapPool = new BitmapPool();
    }

    public MTImageManager(Context context)
    {
        this(context, DEFAULT_THREAD_COUNT);
    }

    public BoomInfoManager getBoomManager() {
        return boomManager;
    }

    /**
     * Returns -19 for an invalid path, the loader's code on a parse failure, -17 when no url lists
     * come back, or initImageInfos's code. Any failure resets again, so no partial image set stays
     * registered.
     */
    public int initFromFaceConfig(String configPath)  {
        if(!MTUtils.isValidPath(configPath)) {
            return -19;
        }
        reset();

        Logger2.info(TAG,"initWithFaceUGiftInfo: " + configPath);

        if(null == configManager) {
            configManager = new FaceUInfoManager();
        }
        int result = configManager.loadFromFile(configPath);

        if(0 != result) {
            Logger2.error(TAG,"initWithFaceUGiftInfo: parseLocalConfig err:" + result);
        }
        else {
            List<Object> urls = configManager.buildUrlLists();
            if(null == urls) {
                result = -17;
            }
            else {
                result = initImageInfos(urls);
            }
        }

        if(0 != result) {
            reset();
        }

        return result;
    }

    /**
     * Returns the parsed config on success and null on any failure. reset() sets boomManager to
     * null, so each call loads into a fresh BoomInfoManager.
     */
    public com.qihoo.render.ve.boom.BoomConfig initFromBoomConfig(String configPath)  {


        if(!MTUtils.isValidPath(configPath)) {
            return null;
        }
        reset();

        Logger2.info(TAG,"initWithFaceUGiftInfo: " + configPath);

        if(null == boomManager) {
            boomManager = new BoomInfoManager();
        }
        int result = boomManager.loadConfig(configPath);
        if(0 != result) {
            Logger2.error(TAG,"initWithFaceUGiftInfo: parseLocalConfig err:" + result);
            return null;
        } else {

            List<Object> urls = boomManager.getUrlLists();

            if(null == urls) {
                return null;
            }
            else {
                result = initImageInfos(urls);
                if(0 != result) {
                    return null;
                }
            }
        }

        if(0 != result) {
            reset();
        }

        return  boomManager.getConfig();
    }

    /**
     * Each inner list of urls becomes one group whose ImageInfo records get groupIndex k and index
     * i. imageInfoLists is appended to, not cleared, so callers reset first.
     */
    public int initImageInfos(List<Object> imageUrlListLists)  {
        synchronized(this)
        {
            int result = 0;

            if (null != imageUrlListLists)
            {
                for(int k=0; k<imageUrlListLists.size(); ++k) {
                    List<String> sublist = (List<String>) imageUrlListLists.get(k);
                    List<Object> info = new ArrayList<Object>();
                    imageInfoLists.add(info);
                    for(int i = 0; i < sublist.size(); i++) {
                        String url = sublist.get(i);
                        ImageInfo imageInfo = new ImageInfo(url, k, i);
                        // Keyed by url, so a url repeated across groups maps to the last ImageInfo
                        // created for it.
                        this.imageInfoMap.put(url, imageInfo);
                        Logger2.info("imgtrace","m_ImageInfoHash.put(): "+ url);
                    	info.add(imageInfo);
                    }
                }
                // The decode thread and queue task are created once and kept across reset; only
                // release drops them.
                if (null == decodeThread)
                {
                    decodeThread = new TaskThread();
                    queueTask = new QueueDecodeTask();
                    result = decodeThread.setTask(queueTask);
                    if(0 == result)
                    {
                        result = decodeThread.startThread();
                    }
                    if(0 != result)
                    {
                        return result;
                    }
                }

                int k = 0;
                // Queues frame i of every group before any group's frame i+1, for i below
                // threadCount. Example: threadCount 2 and groups A and B queue A0, B0, A1, B1.
                // Groups with no frame i are skipped.
                for(int i=0; i<threadCount; ++i) {
                	for(k=0; k<imageInfoLists.size(); ++k) {
                        List<Object> list = (List<Object>)imageInfoLists.get(k);
                        if(i < list.size()) {
                            ImageInfo imgInfo = (ImageInfo)list.get(i);
                            // Records with an empty url are not queued.
                            if(!TextUtils.isEmpty(imgInfo.url)) {
                                imgInfo.state = ImageState.RunDecing;
                                queueTask.enqueue(imgInfo);
                            }
                        }
                    }
                }

                mode = MODE_SINGLE;
                this.state = 1;
            }
            else
            {
                result = -19;
            }

            return result;
        }
    }

    public int initImageUrls(List<String> imageUrlList)  {
        synchronized(this)
        {
            int result = 0;

            if (null != imageUrlList)
            {
                // Flat list: each ImageInfo goes straight into imageInfoLists with groupIndex 0
                // and its list position as index.
                for(int i = 0; i < imageUrlList.size(); i++) {
                    String url = imageUrlList.get(i);
                    ImageInfo info = new ImageInfo(url, 0, i);
                    this.imageInfoMap.put(url, info);
                    Logger2.info("imgtrace","m_ImageInfoHash.put(): "+ url);
                    imageInfoLists.add(info);
                }
                if (null == decodeThread)
                {
                    decodeThread = new TaskThread();
                    queueTask = new QueueDecodeTask();
                    result = decodeThread.setTask(queueTask);
                    if(0 == result)
                    {
                        result = decodeThread.startThread();
                    }
                    if(0 != result)
                    {
                        return result;
                    }
                }
                int cnt = imageInfoLists.size();
                // Queues the first min(threadCount, cnt) images in order.
                for(int i=0; i<threadCount && i<cnt; ++i) {
                    ImageInfo imgInfo = (ImageInfo)imageInfoLists.get(i);
                    imgInfo.state = ImageState.RunDecing;
                    queueTask.enqueue(imgInfo);
                }

                mode = MODE_QUEUE;
                this.state = 1;
            }
            else
            {
                result = -19;
            }

            return result;
        }

    }

    public ImageInfo getImage(String url)
    {
        return loadImage(url, true);
    }
    /**
     * With aquireBitmap false and state 0 or 256, the record is returned without decoding after
     * its bitmap goes back to the pool. Otherwise both flag values take the decode path below. The
     * whole call holds this manager's lock.
     */
    public ImageInfo loadImage(String url, boolean aquireBitmap)
    {
        synchronized(this)
        {
            if(aquireBitmap)
            {
                if(0 == state || 256 == state) {
                    return null;
                }
            }
            else
            {
                if(0 == state || 256 == state) {
                    ImageInfo info = imageInfoMap.get(url);

                    if(null != info)
                    {
                        info.releaseBitmap();
                    }
                    return info;
                }
            }

            int result = 0;

            long t0 = System.currentTimeMillis();

            ImageInfo info = imageInfoMap.get(url);

            decode:
            {
                if(null == info) {
                    // An unknown url is reported, result stays 0, and null is returned.
                    notifyError(-20482, "image url is invalid:" + url);
                }
                else
                {
                    // decode now if nobody has started on it yet
                    if(info.state == ImageState.RunInit) {
                        try {
                            // RunInit means no queue entry was made for this record, so it is
                            // decoded here on the caller's thread.
                            result = decodeImageInfo(info);
                        } catch (Throwable tr) {
                            tr.printStackTrace();
                            notifyError(0, "decode image error");
                            info = null;
                            break decode;
                        }
                        if(0 != result) {
                            notifyError(result, "decode image error");
                            break decode;
                        }
                    }
                    else if(ImageState.RunDecing == info.state) {
                        {
                            // Polls every 1 ms until the queue thread finishes this image. The
                            // manager lock stays held and blocks other callers, but the queue task
                            // only needs its own lock, so it can still finish. An interrupt stops
                            // the wait early.
                            while(info.state != ImageState.RunOk && info.state != ImageState.RunErr) {
                                try {
                                    Thread.sleep(1);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                        }
                    }

                    // queue the neighbouring frames for decoding
                    t0 = System.currentTimeMillis();

                    result = decodeLocal(info);
                    if(0 == result) {
                        // decodeLocal returns 0 for any non-null record, so -18 marks an image
                        // that ended in RunErr or whose wait was interrupted.
                        if(info.state != ImageState.RunOk) {
                            result = -18;
                        } else {
                            long  t1 = System.currentTimeMillis();
                        }
                    }
                }
            }

            // On failure the record goes back to RunInit and its bitmap to the pool, so the next
            // request tries again. notifyError also sets state to 256, which makes acquiring calls
            // return null until a successful init.
            if(0 != result)
            {
                // remove the image cache
                info.resetState();

                notifyError(result, "get image from local error");
                info = null;
            }

            return info;
        }
    }

    /**
     * Half-open range: left is included, right is not.
     */
    public boolean isInRange(int x, int left, int right) {
	    if(x >= left && x < right) {
            return true;
        }
        return false;
    }

    /**
     * Walks every other frame of the ring once, starting just after image and wrapping with
     * modulo; the current frame is not visited. Frames inside the window [index, index +
     * threadCount) are queued if idle; the test also uses index + capacity to cover the wrap.
     * Decoded frames outside the window give back their bitmaps. Example: capacity 10, threadCount
     * 4, index 8: frames 9, 0 and 1 are queued, and frames 2 to 7 are released if RunOk.
     */
    private int preloadNeighbors(List<Object> imageInfoList, ImageInfo image)
    {
        final int capacity = imageInfoList.size();
        // queue the next threadCount frames after this one, release decoded frames outside that window
        int left =  image.index;
        int right = image.index + threadCount;

        int start1 = image.index + 1;
        int end1 = left + capacity;
        for(int i=start1; i<end1; ++i) {

            ImageInfo info = (ImageInfo)imageInfoList.get(i % capacity);

            if(null == info) {
                continue;
            }

            // Failed frames go back to RunInit so a later pass or request can retry them.
            if (ImageState.RunErr == info.state) {
                info.resetState();
            }
            else {
            if(isInRange(info.index, left, right) || isInRange(info.index + capacity, left, right)) {
                if(ImageState.RunInit == info.state)
                {
                    if(null != queueTask) {
                        info.state = ImageState.RunDecing;
                        queueTask.enqueue(info);
                    }
                }
            } else {
                if (ImageState.RunOk == info.state) {
                    info.resetState();
                } else if (ImageState.RunDecing == info.state) {
                    // A frame still being decoded outside the window is left alone and only
                    // logged.
                    Logger2.error(TAG,"checkImageInfoList err state, index" + info.index + " url:" + info.url);
                }
            }
          }
        }

        return 0;
    }

    /**
     * Returns -17 only for a null record, else 0. Preloading runs only when the list holds more
     * than threadCount frames; with fewer, every frame fits in the window and none is released
     * here.
     */
    private int decodeLocal(ImageInfo image) {

        if(null == image)
        {
            return -17;
        }
        if (mode == MODE_QUEUE) {
            if (imageInfoLists.size() > threadCount) {
                preloadNeighbors(imageInfoLists, image);
            }
        }
        else {
            // In MODE_SINGLE the window works inside the image's own group, using its in-group
            // index.
            if(image.groupIndex < imageInfoLists.size()) {
                List<Object> imageInfoList = (List<Object>)imageInfoLists.get(image.groupIndex);
                if (null != imageInfoList) {
                    if(imageInfoList.size() > threadCount) {
                        preloadNeighbors(imageInfoList, image);
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Runs on the queue thread or inside loadImage. Returns -23 when the file is missing;
     * otherwise it decodes through the pool, records the size and marks the record RunOk.
     * bitsPerPixel 32 and sampleSize 1 are fixed values, the latter matching the pool's
     * inSampleSize of 1.
     */
    public int decodeImageInfo(ImageInfo info) {

        if(!MTUtils.fileExists(info.url)) {
            return -23;
        }

        Bitmap bmp = this.bitmapPool.decodeBitmap(info.url);
        if(null != bmp) {
            info.width = bmp.getWidth();
            info.height = bmp.getHeight();
            info.bitsPerPixel = 32;
            info.sampleSize = 1;
            info.bitmap = bmp;
        }
        info.state = ImageState.RunOk;

        return 0;
    }

    public FaceUInfoManager getConfigManager() {
        return this.configManager;
    }

    public void reset()  {
        synchronized(this)
        {


            // State 0 makes acquiring loadImage calls return null until the next init.
            this.state = 0;

            if(null != queueTask) {
                // Pending decodes are dropped first; an image the queue thread already took may
                // still finish.
                queueTask.clearQueue();
            }

            if(null != imageInfoLists) {
                // Only MODE_SINGLE stores inner lists; in MODE_QUEUE the entries are ImageInfo and
                // would fail this cast.
                if(MODE_SINGLE == mode) {
                    List<Object> lst = null;
                    for (int i = 0; i < imageInfoLists.size(); ++i) {
                        lst = (List<Object>)imageInfoLists.get(i);
                        lst.clear();
                    }
                }

                imageInfoLists.clear();
            }

            if(null != imageInfoMap) {
                this.imageInfoMap.clear();
                Logger2.info("imgtrace"," m_ImageInfoHash.clear(): ");
            }

            if(null != configManager) {
                this.configManager.clear3();
            }

            if (null != boomManager) {
                this.boomManager.clear2();
                // Nulled so initFromBoomConfig builds a new one, whereas configManager is kept and
                // reused.
                this.boomManager = null;
            }

            this.mode = MODE_QUEUE;
        }
    }

    public void release()
    {
        // Does everything reset does, then stops and releases the decode thread and queue task and
        // drops the collections and context.
        reset();
        if(null != decodeThread) {
            decodeThread.stopThread();
            decodeThread.release();
            this.decodeThread = null;
        }
        if(null != queueTask) {
            queueTask.release();
            queueTask = null;
        }
        imageInfoMap = null;
        imageInfoLists = null;
        if(null != this.configManager) {
            this.configManager.release();
            this.configManager = null;
        }
        context = null;
	}

    public int setErrorListener(ErrorListener errorListener)
    {
        synchronized(this)
        {
            this.errorListener = errorListener;
        }
        return 0;
    }

    /**
     * The listener runs on whichever thread reported the error, which can be the queue thread.
     * State 256 then stays until reset or a new init.
     */
    private int notifyError(int error, String info) {
        if(null != this.errorListener) {
            this.errorListener.onError(error, info);
        }

        this.state = 256;
        return 0;
    }
}
