/*
 * Finds pictures and videos on external storage and reports them through a ScanCallback. The
 * singleton builds its sources once, at construction. Six source groups each fill targets with
 * ScanResult folders under storageRoot, and GalleryScanner runs one system scan instead. startScan
 * starts all of them on a shared fixed thread pool. Background work posts MSG_ codes to a
 * ScanHandler, which counts finished sources on the handler's thread, calls the callback and shuts
 * the pool down when the count is reached. Static helpers list folders recursively, one level
 * deep, or with metadata reads, and filter by lower-case suffix, a 10240-byte floor for pictures
 * and, on some paths, a duration floor of 3000.
 */
package com.media.editor.scan;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.media.editor.util.FileUtil;
import com.qihoo.vue.QhMediaInfo;

import common.logger.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * scanning worker
 * result stored in ScanResult
 */
public class MediaScanner {
    /**
     * Shared by every group and task. getExecutor creates it on demand, and
     * ScanHandler.finishIfDone shuts it down and sets it to null, so a scan after a finished one
     * gets a new pool.
     */
    public static ExecutorService executor;

    private static MediaScanner instance;

    private static final String LOG_TAG = "ScanMedia";

    public static final String ucPackage = "com.UCMobile";
    public static final String qqPackage = "com.tencent.mobileqq";
    public static final String qqBrowserPackage = "com.tencent.mtt";
    public static final String gifmakerPackage = "com.smile.gifmaker";
    public static final String yixiaPackage = "com.yixia.videoeditor";
    public static final String wechatPackage = "com.tencent.mm";

    /**
     * Set in initSources from the external storage directory. Every source path and
     * findWeChatAccountDir are built from it, so it has to be set before any createSources runs.
     */
    static String storageRoot;

    // handler message codes
    private static final int MSG_START = 0;
    /**
     * ScanHandler switches on the literal values 0 to 3, so changing a code here needs the same
     * change in its switch.
     */
    private static final int MSG_SOURCE_DONE = 1;
    private static final int MSG_SOURCE_FAILED = 2;
    private static final int MSG_PROGRESS = 3; // single file progress

    /**
     * Set by startScan. ScanHandler calls it for every message it handles, so it has to be set
     * before the first message arrives.
     */
    ScanCallback callback;
    /**
     * Rises by one for each DONE, FAILED or PROGRESS message; the scan is reported finished when
     * it equals totalCount.
     */
    int completedCount = 0;
    int totalCount = 0;

    /**
     * One retriever is reused for every video read in collectFromFolder; after a failed read it is
     * released and replaced.
     */
    private MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    /**
     * Keyed by folder path. buildMergedTarget merges its entries by title, and scanSingleFile
     * looks up the entry for storageRoot + "/dcim".
     */
    private HashMap<String, ScanResult> targetsByPath = new HashMap<String, ScanResult>();

    private int initialTotal = totalCount;
    private boolean scanning = false;
    Context context;

    long startTime = 0;

    /**
     * Handler's no-argument constructor binds to the Looper of the creating thread, so the first
     * getInstance call has to come from a thread that has one; messages posted from pool threads
     * are handled there.
     */
    public Handler handler = new ScanHandler(this);

    /**
     * Reached only through getInstance. Sources are built once here, so a target list reflects the
     * folders present at that time, such as the account folder found by findWeChatAccountDir.
     */
    private MediaScanner(Context context) {
        this.context = context;
        initSources();
    }

    /**
     * storageRoot is assigned first because every createSources call below concatenates it into
     * its target paths.
     */
    private void initSources() {
        storageRoot = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();

        initialTotal = totalCount;
        galleryScanner = new GalleryScanner();
        galleryScanner.createSources();

        wechatSource = new WeChatSource();
        wechatSource.createSources();

        qqSource = new QqSource();
        qqSource.createSources();

        gifmakerSource = new GifmakerSource();
        gifmakerSource.createSources();

        yixiaSource = new VideoEditorSource();
        yixiaSource.createSources();

        qqBrowserSource = new QqBrowserSource();
        qqBrowserSource.createSources();

        ucSource = new UcBrowserSource();
        ucSource.createSources();
    }

    /**
     * A set of ScanResult folders scanned in parallel, with result lists the runnables fill and a
     * state that moves from STATE_IDLE to STATE_RUNNING on start.
     */
    public static class ScanGroup {
        public static final int STATE_IDLE = 0;
        public static final int STATE_RUNNING = 1;
        public static final int STATE_DONE = 2;

        public List<ScanResult> targets;
        public AtomicInteger pendingCount;
        public List<MediaBean> foundMedia;
        public List<MediaBean> allMedia;
        public int state;

        public long startTime;
        public interface ScanListener {
            void onScanStarted();

            void onScanFinished();

            /** Another item was found; listeners that show a count refresh here. */
            default void onProgress() {
            }
        }

        public ScanListener listener;

        public List<MediaBean> foundVideos;
        public boolean pending;

        /** Results of a system (gallery / storage) scan: videos, images, and long videos. */
        public List<MediaBean> videoResults;
        public List<MediaBean> imageResults;
        public List<MediaBean> videoImageResults;
        /** Only videos longer than three seconds go into videoImageResults. */
        public boolean longVideosOnly;
        public boolean finished;

        /**
         * When true, startScanning also creates a new allMedia list; otherwise allMedia keeps its
         * earlier value or stays null.
         */
        public boolean collectAll = false;

        public void start() {
            startScanning(false);
        }

        /**
         * Returns at once when there are no targets or a run is in progress, so a second start
         * while running is ignored. Each start replaces the result lists and submits one
         * FolderScanRunnable per target to the shared pool; a group with three targets queues
         * three tasks.
         */
        public void startScanning(boolean sampled) {
            if (targets == null || state == STATE_RUNNING) {
                return;
            }
            state = STATE_RUNNING;
            executor = getExecutor();
            pendingCount = new AtomicInteger();

            foundMedia = new ArrayList<MediaBean>();
            foundVideos = new ArrayList<MediaBean>();
            if (collectAll)
                allMedia = new ArrayList<MediaBean>();
            startTime = System.currentTimeMillis();

            for (ScanResult task : targets) {
                executor.execute(new FolderScanRunnable(this, task));
            }
        }

        public boolean isFinished() {
            return state == STATE_DONE;
        }
        public void setListener(ScanListener listener) {
            this.listener = listener;
        }
    }

    public interface SourceProvider {
        void createSources();
    }
    /**
     * The first of its two targets is marked expanded false, which in ScanTask selects the
     * one-level scan instead of the recursive walk.
     */
    public static class GifmakerSource extends ScanGroup implements SourceProvider {
        @Override
        public void createSources() {
            targets = new ArrayList<ScanResult>();
            ScanResult task = new ScanResult(storageRoot + "/gifshow", gifmakerPackage);
            task.expanded = false;
            targets.add(task);
            ScanResult task1 = new ScanResult(storageRoot + "/Android/data/com.smile.gifmaker", gifmakerPackage);
            targets.add(task1);
        }
    }
    /**
     * Two fixed targets, plus the video and image2 folders under the account directory when
     * findWeChatAccountDir finds one, so it ends up with two or four targets.
     */
    public static class WeChatSource extends ScanGroup implements SourceProvider {
        @Override
        public void createSources() {
            targets = new ArrayList<ScanResult>();
            ScanResult task = new ScanResult(storageRoot + "/tencent/MicroMsg/WeiXin", wechatPackage);
            targets.add(task);

            ScanResult task1 = new ScanResult(storageRoot + "/tencent/MicroMsg/Download", wechatPackage);
            targets.add(task1);

            String accountPath = findWeChatAccountDir();
            if (accountPath != null) {
                ScanResult task2 = new ScanResult(accountPath + "/video", wechatPackage);
                targets.add(task2);
                ScanResult task3 = new ScanResult(accountPath + "/image2", wechatPackage);
                targets.add(task3);
            }
        }
    }
    public static class VideoEditorSource extends ScanGroup implements SourceProvider {
        @Override
        public void createSources() {
            targets = new ArrayList<ScanResult>();
            ScanResult task = new ScanResult(storageRoot + "/Android/data/com.yixia.videoeditor", yixiaPackage);
            targets.add(task);
        }
    }
    public static class QqSource extends ScanGroup implements SourceProvider {
        @Override
        public void createSources() {

            targets = new ArrayList<ScanResult>();
            ScanResult task = new ScanResult(storageRoot + "/tencent/QQfile_recv", qqPackage);
            targets.add(task);
            ScanResult task2 = new ScanResult(storageRoot + "/tencent/QQ_Images", qqPackage);
            targets.add(task2);
            ScanResult task3 = new ScanResult(storageRoot + "/tencent/MobileQQ/shortvideo", qqPackage);
            targets.add(task3);
        }
    }
    public static class QqBrowserSource extends ScanGroup implements SourceProvider {
        @Override
        public void createSources() {
            targets = new ArrayList<ScanResult>();
            ScanResult task = new ScanResult(storageRoot + "/Android/data/com.tencent.mtt", qqBrowserPackage);
            targets.add(task);
            ScanResult task2 = new ScanResult(storageRoot + "/QQBrowser/视频", qqBrowserPackage);
            targets.add(task2);
            ScanResult task3 = new ScanResult(storageRoot + "/QQBrowser/图片收藏", qqBrowserPackage);
            targets.add(task3);
        }
    }
    public static class UcBrowserSource extends ScanGroup implements SourceProvider {
        @Override
        public void createSources() {
            targets = new ArrayList<ScanResult>();
            ScanResult task = new ScanResult(storageRoot + "/UCDownloads", ucPackage);
            targets.add(task);
            ScanResult task2 = new ScanResult(storageRoot + "/UCDownloads/share", ucPackage);
            targets.add(task2);
            ScanResult task3 = new ScanResult(storageRoot + "/UCDownloads/Screenshot", ucPackage);
            targets.add(task3);
            ScanResult task4 = new ScanResult(storageRoot + "/UCDownloads/VideoData", ucPackage);
            targets.add(task4);
            ScanResult task5= new ScanResult(storageRoot + "/UCDownloads/pictures", ucPackage);
            targets.add(task5);
        }
    }

    /**
     * Inner class so it can reach the enclosing scanner. createSources leaves targets null, which
     * would make the base startScanning return at once, so start is overridden to submit a single
     * SystemScanRunnable; it does not reset the inherited result lists.
     */
    public class GalleryScanner extends ScanGroup implements SourceProvider {
        public boolean enabled;
        /** The scanner whose folder lists this scan fills. */
        final MediaScanner scanner = MediaScanner.this;
        @Override
        public boolean isFinished() {
            return state == STATE_DONE;
        }
        @Override
        public void start() {
            if (state == STATE_RUNNING) {
                return ;
            }
            state = STATE_RUNNING;
            executor = getExecutor();
            startTime = System.currentTimeMillis();
            executor.execute(new SystemScanRunnable(this));
        }
        @Override
        public void createSources() {
        }
    }

    /**
     * Same pattern as GalleryScanner but submits a MediaStoreScanRunnable. It is not among the
     * sources built in initSources.
     */
    public class InternalScanner extends ScanGroup implements SourceProvider {
        public boolean enabled;
        /** The scanner whose folder lists this scan fills. */
        final MediaScanner scanner = MediaScanner.this;
        @Override
        public boolean isFinished() {
            return state == STATE_DONE;
        }
        @Override
        public void start() {
            if (state == STATE_RUNNING) {
                return ;
            }
            state = STATE_RUNNING;
            executor = getExecutor();
            startTime = System.currentTimeMillis();
            executor.execute(new MediaStoreScanRunnable(this));
        }
        @Override
        public void createSources() {
        }
    }

    /**
     * Same pattern with SystemScanWithFilterRunnable; getExternalScanner creates it on first
     * request rather than initSources.
     */
    public class ExternalScanner extends ScanGroup implements SourceProvider {
        public boolean enabled;
        /** The scanner whose folder lists this scan fills. */
        final MediaScanner scanner = MediaScanner.this;
        @Override
        public boolean isFinished() {
            return state == STATE_DONE;
        }
        @Override
        public void start() {
            if (state == STATE_RUNNING) {
                return ;
            }
            state = STATE_RUNNING;
            executor = getExecutor();
            startTime = System.currentTimeMillis();
            executor.execute(new SystemScanWithFilterRunnable(this));
        }
        @Override
        public void createSources() {
        }
    }
    /**
     * Creates an eight-thread pool only while the field is null, so all groups started in one scan
     * share the same pool.
     */
    private static ExecutorService getExecutor() {
        if (executor == null)
            executor = Executors.newFixedThreadPool(8);
        return executor;
    }

    /**
     * Scans one target off the handler thread: expanded targets are walked recursively, others one
     * level deep. The result returns as MSG_SOURCE_DONE with the target, or as MSG_SOURCE_FAILED
     * when the path is missing or not a directory; either counts toward completion in ScanHandler.
     */
    class ScanTask extends AsyncTask<ScanResult, Void, Integer> {
        ScanCallback2 listener;
        @Override
        protected Integer doInBackground(ScanResult... args) {
            ScanResult target = args[0];
            List<MediaBean> photos = new ArrayList<MediaBean>();
            List<MediaBean> videos = new ArrayList<MediaBean>();

            File file = new File(target.name);
            if (file.exists() && file.isDirectory()) {
                if (target.expanded) {
                    scanDirectory(photos, videos, file);
                } else {
                    scanFolderShallow(photos, videos, file);
                }
                // Only non-empty lists are added, so a folder with no media still reports DONE
                // with the target unchanged.
                if (videos.size() > 0) {
                    target.addVideos(videos);
                }
                if (photos.size() > 0) {
                    target.addPhotos(photos);
                }
                Message msg  = new Message();
                msg.what = MSG_SOURCE_DONE;
                msg.obj = target;
                handler.sendMessage(msg);
            }  else {
                Message msg = new Message();
                msg.what = MSG_SOURCE_FAILED;
                msg.obj = target;
                handler.sendMessage(msg);
            }

            return null;
        }

    }

    /**
     * Runs on the static executor field, which startScan assigns through getExecutor.
     */
    private void startTask(ScanResult task) {
        ScanTask scanTask = new ScanTask();
        scanTask.executeOnExecutor(executor, task);
    }

    public interface MediaFoundListener {
        void onMediaFound(MediaBean bean);
    }

    /**
     * Resets the completion count, binds the callback and starts the seven sources built in
     * initSources; groups already running ignore the call. MSG_START is posted after the groups
     * are started. Always returns 0.
     */
    public int startScan(ScanCallback _callback) {
        Logger2.log(LOG_TAG, "scan(CallbackMediaScan callback)");
        completedCount = 0;
        executor = getExecutor();
        this.callback = _callback;
        totalCount = initialTotal;
        galleryScanner.start();

        wechatSource.start();
        qqSource.start();
        gifmakerSource.start();
        yixiaSource.start();

        qqBrowserSource.start();
        ucSource.start();

        scanning = true;

        Message msg = new Message();
        msg.what = MSG_START;
        handler.sendMessage(msg);

        return 0;
    }

    public GalleryScanner galleryScanner;

    public WeChatSource wechatSource;

    public QqSource qqSource;

    public UcBrowserSource ucSource;
    public QqBrowserSource qqBrowserSource;
    public GifmakerSource gifmakerSource;

    public VideoEditorSource yixiaSource;

    /**
     * Passes a listener that adds each found item to photos or videos, since walkDirectory adds
     * nothing to the lists itself.
     */
    private static void scanDirectory(List<MediaBean> photos, List<MediaBean> videos, File file) {
        walkDirectory(photos, videos, false, file, bean -> {
            if (bean.type == MediaBean.TYPE_IMAGE) photos.add(bean); else videos.add(bean);
        });
    }

    // found media is reported only through the listener
    static void walkDirectory(List<MediaBean> photos, List<MediaBean> videos, boolean collectAll, File file, MediaFoundListener listener) {
        // Depth-first: subfolders are pushed while a folder is listed and popped after it, so the
        // last subfolder listed is visited next.
        Stack<File> pathStack = new Stack();
        File root = file;
        if (FileUtil.isInvalid(root)) {
            return;
        }

        while (root != null) {
            try {
                // listFiles returns null for unreadable folders. The loop then throws, and the
                // catch skips that folder and goes on with the rest of the stack.
                File[] files = root.listFiles();
                for (File sourceFile : files) {
                    String fileName = sourceFile.getAbsolutePath();

                    if (sourceFile.isDirectory()) {
                        pathStack.push(sourceFile);
                        continue;
                    }

                    // Suffix checks are case-sensitive on the absolute path, so IMG.JPG is not
                    // matched. Pictures of 10240 bytes or less are skipped.
                    if (sourceFile.isFile() && (fileName.endsWith(".jpg") || fileName.endsWith(".png") || fileName.endsWith(".jpeg"))) {
                        if (sourceFile.length() <= 10240)
                            continue;
                        MediaBean item = new MediaBean();
                        item.type = MediaBean.TYPE_IMAGE; // photo
                        item.path = sourceFile.getAbsolutePath();
                        item.size = sourceFile.length();
                        item.lastModified = sourceFile.lastModified();

                        if (listener != null) {
                            listener.onMediaFound(item);
                        }
                    } else if (sourceFile.isFile() && isVideoFile(fileName)) {
                        MediaBean item = new MediaBean();
                        item.type = MediaBean.TYPE_VIDEO; // video
                        item.path = sourceFile.getAbsolutePath();
                        item.size = sourceFile.length();
                        item.lastModified = sourceFile.lastModified();

                        if (listener != null) {
                            listener.onMediaFound(item);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The loop ends when the stack is empty after a folder has been processed.
            root = pathStack.size() > 0 ? pathStack.pop() : null;
        }
    }

    /**
     * Lower-case suffix match only: clip.mp4 passes and clip.MP4 does not.
     */
    private static boolean isVideoFile(String fileName) {
        return !TextUtils.isEmpty(fileName)
                && (fileName.endsWith(".mp4") || fileName.endsWith(".avi") || fileName.endsWith(".mov")
                || fileName.endsWith(".webm") || fileName.endsWith(".wmv") || fileName.endsWith(".acc"));
    }

    /**
     * Passes no album list and collectAll false, so only photos and videos are filled and no
     * durations are read.
     */
    private static void scanFolderShallow(List<MediaBean> photos, List<MediaBean> videos, File file) {
        collectFolderMedia(photos, videos, null, false, file, null);
    }

    /**
     * Combines every entry of targetsByPath whose title equals the given one. Type 0 copies videos
     * and photos; any other type copies albumItems into the result's videos and folderItems into
     * its photos. Two matching entries with three videos each give a type 0 result with six
     * videos.
     */
    public ScanResult buildMergedTarget(String title, int type) {
        ScanResult result = new ScanResult(null, title);
        for (String key : targetsByPath.keySet()) {
            if (targetsByPath.get(key).title.equals(title)) {
                ScanResult item = targetsByPath.get(key);

                if (type == 0) {
                    result.videos.addAll(item.videos);
                } else {
                    result.videos.addAll(item.albumItems);
                }
                if (type == 0) {
                    result.photos.addAll(item.photos);
                } else {
                    result.photos.addAll(item.folderItems);
                }
            }
        }
        return result;
    }

    /**
     * Lists one folder only. Pictures above 10240 bytes always go to photos, and also to
     * albumItems when collectAll is set and a list is given. With collectAll, each video's
     * duration is read first: 3000 or less drops the video from every list, otherwise it also goes
     * to albumItems. The listener, if any, runs after the lists are updated.
     */
    static void collectFolderMedia(List<MediaBean> photos, List<MediaBean> videos, List<MediaBean> albumItems, boolean collectAll, File file, MediaFoundListener listener) {
        File root = file;

        if (FileUtil.isInvalid(root)) {
            return;
        }

        // An unreadable folder lists as null and yields nothing.
        File[] files = root.listFiles();
        if (files == null)
            return;
        for (File sourceFile : files) {
            String fileName = sourceFile.getAbsolutePath();
            // same folder only
            if (sourceFile.isFile() && (fileName.endsWith(".jpg") || fileName.endsWith(".png") || fileName.endsWith(".jpeg"))) {
                if (sourceFile.length() <= 10240)
                    continue;
                MediaBean item = new MediaBean();
                item.type = MediaBean.TYPE_IMAGE; // photo
                item.path = sourceFile.getAbsolutePath();
                item.size = sourceFile.length();
                item.lastModified = sourceFile.lastModified();

                photos.add(item);
                if (collectAll && albumItems != null)
                    albumItems.add(item);

                if (listener != null) {
                    listener.onMediaFound(item);
                }
            } else if (sourceFile.isFile() && isVideoFile(fileName)) {
                MediaBean item = new MediaBean();
                item.type = MediaBean.TYPE_VIDEO; // video
                item.path = sourceFile.getAbsolutePath();
                item.size = sourceFile.length();
                item.lastModified = sourceFile.lastModified();
                if (collectAll) {
                    item.duration = new QhMediaInfo(item.path).getDuration();
                    if (item.duration <= 3000)
                        continue;
                    if (albumItems != null)
                        albumItems.add(item);
                }
                Logger2.log(LOG_TAG, "video path " + item.path);
                videos.add(item);

                if (listener != null) {
                    listener.onMediaFound(item);
                }
            }
        }
    }

    public WeChatSource getWeChatSource() {
        return wechatSource;
    }

    /**
     * Adds one file to the storageRoot + "/dcim" entry of targetsByPath. Returns -1 when the path
     * is not a regular file, is under 10240 bytes or the entry is missing, and 0 otherwise,
     * including for a suffix neither branch matches. Each call that gets past the checks posts
     * MSG_PROGRESS, which ScanHandler counts toward completedCount.
     */
    public int scanSingleFile(String path) {
        File file = new File(path);
        if (!file.isFile())
            return -1;

        if (file.length() < 10240) {
            return -1;
        }

        ScanResult dcimTarget = targetsByPath.get(storageRoot + "/dcim");
        if (dcimTarget == null)
            return -1;


        MediaBean item = new MediaBean();
        // The picture branch checks only .jpg and .png and the video branch only .mp4, .avi and
        // .mov, a narrower set than isVideoFile.
        if (path.endsWith(".jpg") || path.endsWith(".png")) {
            item.type = MediaBean.TYPE_IMAGE; // photo
            item.path = path;
            item.size = file.length();

            dcimTarget.videos.add(item);
            dcimTarget.albumItems.add(item);
        }

        if (file.isFile() && (path.endsWith(".mp4") || path.endsWith(".avi") || path.endsWith(".mov"))) {
            item.type = MediaBean.TYPE_VIDEO; // video
            item.path = file.getAbsolutePath();
            item.size = file.length();
            QhMediaInfo mediaInfo = new QhMediaInfo(item.path);
            item.duration = mediaInfo.getDuration();
            item.duration = mediaInfo.getDuration();
            dcimTarget.photos.add(item);
            dcimTarget.folderItems.add(item);
        }
        Message msg = new Message();
        msg.arg1 = 122;
        msg.what = MSG_PROGRESS;
        handler.sendMessage(msg);


        return 0;
    }

    /**
     * Creates the scanner on the first call and keeps that call's context; context arguments on
     * later calls are ignored.
     */
    public static MediaScanner getInstance(Context context) {
        if (instance == null) {
            instance = new MediaScanner(context);
        }
        return instance;
    }

    /**
     * Collects the pictures (over 10 KB) and videos directly in a folder into imageList and
     * videoList. Below the storage root (root true) the folders whose name says video, camera or
     * movies are noted in videoDirs for a pass of their own; elsewhere subfolders are taken in too.
     */
    static void scanMediaFolder(MediaScanner scanner, File folder, boolean root) {
        // A null folder or one that cannot be listed returns without changing any list.
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName();
            if (name.startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                String lower = name.toLowerCase(java.util.Locale.US);
                // A non-root call recurses with root true, so subfolders are read only one level
                // deep: video-named folders inside them go to videoDirs instead of being entered.
                if (root) {
                    if (lower.contains("video") || lower.contains("camera") || lower.contains("movies")) {
                        scanner.videoDirs.add(f);
                    }
                } else {
                    scanMediaFolder(scanner, f, true);
                }
                continue;
            }
            if (MediaScanner2.isVideoFile(name)) {
                MediaBean bean = new MediaBean();
                bean.type = MediaBean.TYPE_VIDEO;
                bean.path = f.getAbsolutePath();
                bean.size = f.length();
                // lastModified is stored in seconds here, while the other helpers store
                // File.lastModified in milliseconds.
                bean.lastModified = f.lastModified() / 1000;
                scanner.videoList.add(bean);
            } else if (MediaScanner2.isImageFile(name) && f.length() > 10240) {
                MediaBean bean = new MediaBean();
                bean.type = MediaBean.TYPE_IMAGE;
                bean.path = f.getAbsolutePath();
                bean.size = f.length();
                bean.lastModified = f.lastModified() / 1000;
                scanner.imageList.add(bean);
            }
        }
    }

    /** The found items whose file is not in the known list yet. */
    static List<MediaBean> excludeExisting(MediaScanner scanner, List<MediaBean> known, List<MediaBean> found) {
        java.util.Set<String> paths = new java.util.HashSet<>();
        for (MediaBean b : known) {
            paths.add(b.path);
        }
        List<MediaBean> out = new ArrayList<>();
        for (MediaBean b : found) {
            if (b.path != null && paths.add(b.path)) {
                out.add(b);
            }
        }
        return out;
    }

    private ExternalScanner externalScanner;
    /**
     * Lists that collectFromFolder and the static scanMediaFolder append to.
     */
    List<MediaBean> videoList;
    List<MediaBean> imageList;
    List<File> videoDirs;

    /**
     * Created on first request; its createSources leaves targets empty, and its start submits its
     * own runnable.
     */
    public ExternalScanner getExternalScanner() {
        if (externalScanner == null) {
            externalScanner = new ExternalScanner();
            externalScanner.createSources();
        }
        return externalScanner;
    }

    /**
     * Finds a directory with a 32-character name under tencent/MicroMsg; the last one listed wins.
     * @return WeChat account folder, or null
     */
    public static String findWeChatAccountDir() {
        // Depends on storageRoot, which initSources sets.
        File profileDir = new File(storageRoot + "/tencent/MicroMsg/");
        String accountDir = null;
        if (!profileDir.exists())
            return accountDir;
        File[] accountFiles = profileDir.listFiles(new HashDirFilter());
        if (accountFiles != null && accountFiles.length > 0) {
            // listFiles gives no guaranteed order, so with several matches the returned folder can
            // vary.
            for (File f : accountFiles) {
                accountDir = f.getAbsolutePath();
            }
        }
        return accountDir;
    }

    /**
     * Raw Comparator that casts both arguments to MediaBean. An item with lastModified 200
     * compared with one at 100 gives a negative value, so it sorts first.
     */
    public class NewestFirstComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareByModified((MediaBean)o1, (MediaBean)o2);
        }
        public int compareByModified(MediaBean m1, MediaBean m2) {
            // Equal timestamps compare as 0. Newer items sort first.
            return Long.compare(m2.lastModified, m1.lastModified);
        }
    }

    /**
     * The second argument is passed on as scanDirs: when true, video-named subfolders are recorded
     * in videoDirs. Crop-size checking is off, so no duration floor applies.
     */
    private void scanMediaFolder(File targetFolder, boolean shallow) {
        collectFromFolder(false, targetFolder, shallow);
    }

    /**
     * Lists one folder. A video is kept only with a non-zero duration and readable width, height
     * and rotation; any read or parse failure drops that file. Pictures need more than 10240
     * bytes. Subfolders whose names contain video or Video are only recorded, never entered. With
     * enableCropSize, the duration is read again through QhMediaInfo, and 3000 or less drops the
     * video.
     */
    private void collectFromFolder(boolean enableCropSize, File targetFolder, boolean scanDirs) {
        if(!targetFolder.exists() || !targetFolder.isDirectory()){
            return;
        }
        File[] files = targetFolder.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            if(file.isFile() && isVideoFile(file.getName())) {
                if (file.exists()) {
                    try {
                        MediaBean data = new MediaBean();
                        data.type = MediaBean.TYPE_VIDEO; // video
                        retriever.setDataSource(file.getAbsolutePath());
                        // parseLong throws when the duration metadata is missing. The catch then
                        // releases the shared retriever and makes a new one for later files.
                        data.duration = Long.parseLong(retriever
                                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        // skip videos without a duration
                        if (data.duration == 0)
                            continue;

                        data.width = Integer.parseInt(retriever
                                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        data.height = Integer.parseInt(retriever
                                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                        data.direct_ori = Integer.parseInt(retriever
                                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));

                        data.path = file.getAbsolutePath();
                        data.size = file.length();
                        data.lastModified = file.lastModified();

                        if (enableCropSize) {
                            data.duration = new QhMediaInfo(data.path).getDuration();
                            if (data.duration <= 3000)
                                continue;
                        }

                        videoList.add(data);

                    } catch (Exception e) {
                        // The next file then starts on a fresh retriever.
                        try {
                            retriever.release(); // throws IOException since API 29
                        } catch (java.io.IOException releaseError) {
                            releaseError.printStackTrace();
                        }
                        retriever = new MediaMetadataRetriever();
                    }
                }
            } else if(file.isFile() && (file.getName().endsWith(".jpeg") || file.getName().endsWith(".png") || file.getName().endsWith(".jpg"))) {
                if (file.exists() && file.length() > 10240) {
                    MediaBean data = new MediaBean();
                    data.type = MediaBean.TYPE_IMAGE; // photo

                    data.path = file.getAbsolutePath();
                    data.size = file.length();
                    data.lastModified = file.lastModified();

                    imageList.add(data);
                }
            } else if (file.isDirectory() && (file.getName().contains("video") || file.getName().contains("Video"))) {
                if (scanDirs)
                    videoDirs.add(file);
            }
        }

    }

    /**
     * Returns listSubtracted without the items whose path appears in listAll. Walking indices from
     * the end lets tmpList.remove(i) drop the right element, since a removal never shifts the
     * lower indices still to visit. For listSubtracted [a, b, c] and listAll [b], i=2 keeps c, i=1
     * removes b, giving [a, c]. Null or empty-path items are kept.
     */
    private List<MediaBean> excludeExisting(List<MediaBean> listAll, final List<MediaBean> listSubtracted) {
        List<MediaBean> deDupList = new ArrayList<MediaBean>();

        List<MediaBean> tmpList = new ArrayList<MediaBean>();
        tmpList.addAll(listSubtracted);

        for (int i = listSubtracted.size() - 1; i >= 0; i--) {
            if (listSubtracted.get(i) == null || listSubtracted.get(i).path.isEmpty()) {
                continue;
            }
            for (MediaBean item : listAll) {
                if (item == null || item.path.isEmpty())
                    continue;
                if (item.path.equals(listSubtracted.get(i).path)) {
                    tmpList.remove(i);
                    break;
                }
            }
        }

        deDupList.addAll(tmpList);

        return deDupList;
    }
}
