/*
 * Process-wide singleton that loads album lists and per-album media lists on a four-thread pool
 * and keeps them for the picker pages. AlbumLoadTask and MediaScanTask run on the pool, write
 * their results into this object's package-private fields and post notifiers to the main thread.
 * MediaScanTask also calls scanDirectory and insertBean to merge folder scans and build a
 * date-grouped item list. Each finished album's lists are cached in buckets keyed by album id,
 * which restoreBucketState and clearBucketItems consult. Selection flags on cached beans are kept
 * in step with SelectionManager through syncSelection and clearAllSelections.
 */
package com.media.editor.selectResoure.query;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.scan.MediaBean;
import com.media.editor.scan.MediaScanner2;
import com.media.editor.selectResoure.bucket.AlbumBucket;
import com.media.editor.selectResoure.entity.Album;
import com.media.editor.selectResoure.entity.MediaItem;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 相册查询管理器，负责相册和媒体列表的异步加载、筛选和缓存管理。
 */
public class AlbumQueryHelper {
    /**
     * Filled by AlbumLoadTask on a pool thread; null until the first load finishes and after
     * reset.
     */
    List<Album> albums;
    /**
     * Album whose media the next scan loads; MediaScanTask reads its id to file the results into
     * buckets, so it must be set before loadMedia.
     */
    Album currentAlbum;

    /**
     * Results for the current album: image page (type 1), video page (type 2) and combined page
     * (type 3). setCurrentAlbum and reset set all three to null.
     */
    List<MediaItem> imageItems = new ArrayList<>();
    List<MediaItem> videoItems = new ArrayList<>();
    List<MediaItem> aiItems = new ArrayList<>();

    private List<MediaItem> selectedItems = new ArrayList<>();

    /**
     * Cache of finished scans, one bucket per album id, so returning to an album can restore its
     * lists without rescanning.
     */
    List<AlbumBucket> buckets = new ArrayList<>();
    /**
     * Number of slots item positions cycle through; the constructor sets it to 3, overriding this
     * initializer.
     */
    private int sortMode = 1;
    /**
     * positionCounter and lastDateId are running state for insertBean and are reset by
     * MediaScanTask before each scan.
     */
    int positionCounter = -1;
    long lastDateId = 0;
    /**
     * Working list that insertBean appends to during a scan; MediaScanTask copies it into the page
     * list afterwards.
     */
    ArrayList<MediaItem> mediaItems;
    /**
     * Path-to-bean index, built only when selections exist, used to copy selection state onto
     * freshly scanned beans.
     */
    HashMap<String, MediaBean> pathIndex = null;
    boolean gifAbandoned = false;
    /**
     * Scratch lists for a scan: beans gathered from the cursor and folder scans, and subfolders
     * queued by scanFiles for a second pass.
     */
    List<MediaBean> scannedBeans;
    List<File> directories;
    private MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    boolean scanEnabled = true;// 是否允许扫描新文件
    private volatile static AlbumQueryHelper instance;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Both load task types run here, up to four at a time.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(4);

    private AlbumQueryHelper() {
        sortMode = 3;
    }

    /**
     * Double-checked locking; instance is volatile so a thread that skips the lock still sees a
     * fully built object.
     */
    public static AlbumQueryHelper getInstance() {
        if (instance == null) {
            synchronized (AlbumQueryHelper.class) {
                if (instance == null) {
                    instance = new AlbumQueryHelper();
                }
            }
        }
        return instance;
    }

    public interface OnItemsReadyListener {
        void onDone(int type);
    }

    public interface OnFinishedListener {
        void onFinished();
    }

    public int getSortMode() {
        return sortMode;
    }

    /**
     * 异步异步加载设备相册列表
     */
    public void loadAlbums(final Cursor cursor, final OnFinishedListener listener) {
        // A null cursor is ignored and the listener is never called.
        if (cursor == null) return;
        executor.submit(new AlbumLoadTask(this, cursor, listener));
    }

    /**
     * 异步加载当前相册的媒体列表
     */
    public void loadMedia(WeakReference<Context> reference, final int type, final Cursor cursor, final OnItemsReadyListener listener) {
        // A null cursor is ignored and the listener is never called; type decides which page list
        // the result replaces.
        if (cursor == null) return;
        executor.submit(new MediaScanTask(this, cursor, type, listener));
    }

    /**
     * Appends one bean to mediaItems, opening a new date header whenever the bean's date id
     * differs from the previous one, so beans must arrive sorted with equal date ids adjacent.
     * Example with sortMode 3: a header, then five beans of that day get positions 0, 1, 2, 0, 1;
     * the next day's header resets the counter to -1 so its first bean is 0 again.
     */
    void insertBean(MediaBean bean) {
        // When set, a path ending in .gif in any letter case is dropped before it can create a
        // header or an item.
        if (gifAbandoned) {
            try {
                if (bean.path.toLowerCase().endsWith(".gif")) return;//全时段丢弃gif，先删除这个if即可还原
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bean.lastModifiedDateId != lastDateId) {
            positionCounter = -1;
            lastDateId = bean.lastModifiedDateId;
            MediaItem dateItem = new MediaItem(MediaItem.TYPE_DATE, bean);
            mediaItems.add(dateItem);
        }
        MediaItem mediaitem = new MediaItem(MediaItem.TYPE_MEDIA, bean);
        // An item equal to one already in the list is skipped and does not advance the position
        // counter.
        if (mediaItems.contains(mediaitem)) return;
        positionCounter++;
        mediaitem.setPosition(positionCounter % sortMode);
        mediaItems.add(mediaitem);
        // Indexed by path so the selection sync after the scan can find this bean directly.
        if (pathIndex != null) pathIndex.put(bean.path, bean);
    }

    public void setGifAbandoned(boolean abandoned) {
        gifAbandoned = abandoned;
        CourseLogger.log("dbg02", "AlbumQueryHelper-gifAbandon-mark->" + abandoned);
    }

    public void setScanEnabled(boolean enabled) {
        scanEnabled = enabled;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public List<MediaItem> getImageItems() {
        return imageItems;
    }

    public List<MediaItem> getVideoItems() {
        return videoItems;
    }

    public List<MediaItem> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(List<MediaItem> selectedItems) {
        this.selectedItems = selectedItems;
    }

    public List<MediaItem> getAiItems() {
        return aiItems;
    }

    /**
     * A null list also clears the image list cached in the current album's bucket (bucket type 2),
     * so restoreBucketState will not bring the old one back.
     */
    public void setImageItems(List<MediaItem> items) {
        if (items == null) clearBucketItems(2);
        imageItems = items;
    }

    /**
     * Same as setImageItems, for the video list (bucket type 3).
     */
    public void setVideoItems(List<MediaItem> items) {
        if (items == null) clearBucketItems(3);
        videoItems = items;
    }

    /**
     * Same as setImageItems, for the combined list (bucket type 1).
     */
    public void setAiItems(List<MediaItem> items) {
        if (items == null) clearBucketItems(1);
        aiItems = items;
    }

    public Album getCurrentAlbum() {
        return currentAlbum;
    }

    /**
     * 从bucket缓存恢复当前相册的媒体列表
     */
    public void restoreBucketState() {
        // Buckets are matched by album id, not object identity; if several share the id, the last
        // one wins because the loop does not stop at a match.
        if (currentAlbum == null || currentAlbum.getId() == null || buckets == null || buckets.size() <= 0) return;
        for (int i = 0; i < buckets.size(); i++) {
            if (buckets.get(i) == null || buckets.get(i).getAlbum() == null || buckets.get(i).getAlbum().getId() == null)
                continue;
            if (buckets.get(i).getAlbum().getId().equals(currentAlbum.getId())) {
                aiItems = buckets.get(i).getAiItems();
                imageItems = buckets.get(i).getImageItems();
                videoItems = buckets.get(i).getVideoItems();
            }
        }

    }

    public void setCurrentAlbum(Album album) {
        currentAlbum = album;
        // Nulling the lists makes the next scan allocate new list objects instead of clearing and
        // refilling the current ones, which may be those restoreBucketState took from a bucket.
        imageItems = null;
        videoItems = null;
        aiItems = null;
    }

    /**
     * Drops every loaded list, the current album and the scan scratch state; buckets, sortMode and
     * the two flags are kept. Getters return null afterwards until a new load runs.
     */
    public void reset() {
        albums = null;
        imageItems = null;
        videoItems = null;
        aiItems = null;
        selectedItems = null;
        currentAlbum = null;
        // The retriever is released and dropped. scanFiles() will create a new one on demand.
        releaseRetriever();
        scannedBeans = null;
        mediaItems = null;
        pathIndex = null;
    }

    /**
     * The null check makes repeated calls a no-op, since the field is nulled after the first
     * release.
     */
    private void releaseRetriever() {
        if (retriever != null) {
            try {
                retriever.release(); // throws IOException since API 29
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
            retriever = null;
        }
    }

    final void scanDirectory(File dir, boolean recursive, int type) {
        scanFiles(false, dir, recursive, type);
    }

    /**
     * Scans one directory level and appends qualifying media to scannedBeans; scannedBeans and
     * directories must be non-null first. mimeType 1 keeps only videos, 2 only images, 4 neither,
     * other values both. Subfolders whose names contain video or Video, except .1Videoshow, are
     * queued in directories only when recursive is true, for the caller to scan afterwards.
     */
    private void scanFiles(boolean checkWidthHeight, File directory, boolean recursive, int mimeType) {
        if (directory.exists() && directory.isDirectory()) {
            final File[] files = directory.listFiles();
            // listFiles returns null on an I/O error or when access is denied; that directory is
            // then skipped.
            if (files == null) return;
            for (final File file : files) {
                if (file.isFile() && MediaScanner2.isVideoFile(file.getName())) {
                    if (file.exists() && mimeType != 2 && mimeType != 4) {
                        try {
                            // Recreated lazily because a failed file releases and nulls the
                            // retriever in the catch below.
                            if (retriever == null) retriever = new MediaMetadataRetriever();
                            MediaBean mediaBean = new MediaBean();
                            retriever.setDataSource(file.getAbsolutePath());
                            // Duration is in milliseconds; missing metadata makes parseLong throw,
                            // which lands in the catch and skips the file.
                            mediaBean.duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                            if (mediaBean.duration != 0) {
                                mediaBean.type = MediaBean.TYPE_VIDEO;
                                mediaBean.mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                                mediaBean.width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                                mediaBean.height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                                mediaBean.direct_ori = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                                mediaBean.path = file.getAbsolutePath();
                                mediaBean.size = file.length();
                                // A value of 13 or more digits is divided by 1000, so
                                // 1234567890123 becomes 1234567890; shorter values are kept as
                                // they are.
                                mediaBean.lastModified = (file.lastModified() + "").length() < 13 ? file.lastModified() : file.lastModified() / 1000;
                                // Files in this app's own data folder and .m3u8 playlists are not
                                // offered.
                                if (mediaBean.path.contains("Android/data/" + MediaApplication.getInstance().getPackageName())) continue;
                                if (mediaBean.path.endsWith(".m3u8")) continue;
                                mediaBean.initTimeToDateId();
                                mediaBean.initType();
                                // The date id from initTimeToDateId must be positive, and initType
                                // must classify the file as image or video.
                                if (mediaBean.lastModifiedDateId > 0 && (mimeType != 1 || mediaBean.isVideo()) && (mediaBean.isImage() || mediaBean.isVideo())) {
                                    if (checkWidthHeight) {
                                        // With checkWidthHeight set, only videos longer than 3000
                                        // ms are kept; scanDirectory always passes false.
                                        if (mediaBean.duration > 3000) {
                                            scannedBeans.add(mediaBean);
                                        }
                                    } else {
                                        scannedBeans.add(mediaBean);
                                    }

                                }
                            }
                        } catch (Exception ignore) {
                            // Any failure while reading this file releases the retriever, so the
                            // next video starts with a fresh one.
                            releaseRetriever();
                        }
                    }
                } else if (file.isFile() && MediaScanner2.isImageFile(file.getName())) {
                    // Images must be larger than 10240 bytes to be kept.
                    if (file.exists() && mimeType != 1 && mimeType != 4 && file.length() > 10240) {
                        MediaBean mediaBean = new MediaBean();
                        mediaBean.mimeType = getMimeType(file);
                        mediaBean.type = MediaBean.TYPE_IMAGE;
                        mediaBean.path = file.getAbsolutePath();
                        mediaBean.size = file.length();
                        mediaBean.lastModified = (file.lastModified() + "").length() < 13 ? file.lastModified() : file.lastModified() / 1000;
                        if (mediaBean.path.contains("Android/data/" + MediaApplication.getInstance().getPackageName())) continue;
                        if (mediaBean.path.endsWith(".m3u8")) continue;
                        mediaBean.initTimeToDateId();
                        mediaBean.initType();
                        if (mediaBean.lastModifiedDateId > 0 && (mimeType != 2 || mediaBean.isImage()) && (mediaBean.isImage() || mediaBean.isVideo()))
                            scannedBeans.add(mediaBean);
                    }
                } else if (file.isDirectory() && (file.getName().contains("video") || file.getName().contains("Video")) && !file.getName().contains(".1Videoshow") && recursive) {
                    directories.add(file);
                }
            }
        }
    }

    /**
     * Returns the lower-cased text after the last dot, e.g. Clip.JPG gives jpg; directories,
     * missing files, empty names, names ending in a dot and names without a dot give null.
     */
    private String getFileExtension(File file) {
        if (file == null || !file.exists()) return null;
        if (file.isDirectory()) {
            return null;
        }
        String fileName = file.getName();
        if (fileName.equals("")) return null;
        if (fileName.endsWith(".")) {
            return null;
        }
        int index = fileName.lastIndexOf(".");
        if (index != -1) {
            return fileName.substring(index + 1).toLowerCase(Locale.US);
        } else {
            return null;
        }

    }

    private String getMimeType(File file) {
        String extension = getFileExtension(file);
        if (extension == null) {
            return "file/*";
        }
        //根据扩展名得到对应的MIME
        MimeTypeMap map = MimeTypeMap.getSingleton();
        String mType = map.getMimeTypeFromExtension(extension);
        if (mType == null || mType.isEmpty()) {
            mType = "file/*";
        }
        return mType;
    }

    /**
     * 清空所有相册 / 媒体列表选择状态
     */
    public void clearAllSelections() {
        // Clears the selected flag on every bean in every cached bucket; SelectionManager's own
        // list is not touched.
        if (buckets == null || buckets.size() == 0) return;
        int length = buckets.size();
        for (int i = 0; i < length; i++) {
            // The size is re-read each step, so a list that shrank meanwhile ends the loop instead
            // of throwing.
            if (i >= buckets.size()) break;
            AlbumBucket bucket = buckets.get(i);
            if (bucket != null) {
                if (bucket.getVideoItems() != null)
                    for (MediaItem mediaItem : bucket.getVideoItems()) {
                        if (mediaItem == null || mediaItem.getMediaBean() == null) continue;
                        mediaItem.getMediaBean().setSelected(false);
                    }
                if (bucket.getAiItems() != null)
                    for (MediaItem mediaItem : bucket.getAiItems()) {
                        if (mediaItem == null || mediaItem.getMediaBean() == null) continue;
                        mediaItem.getMediaBean().setSelected(false);
                    }
                if (bucket.getImageItems() != null)
                    for (MediaItem mediaItem : bucket.getImageItems()) {
                        if (mediaItem == null || mediaItem.getMediaBean() == null) continue;
                        mediaItem.getMediaBean().setSelected(false);
                    }
            }
        }
    }

    /**
     * 清空指定类型相册的媒体条目列表
     */
    public void clearBucketItems(int type) {
        // Type codes here are 1 for the combined list, 2 for images and 3 for videos; only buckets
        // whose album id equals the current album's are changed.
        if (currentAlbum == null || currentAlbum.getId() == null || buckets == null || buckets.size() <= 0) return;
        for (int i = 0; i < buckets.size(); i++) {
            if (buckets.get(i) == null || buckets.get(i).getAlbum() == null || buckets.get(i).getAlbum().getId() == null)
                continue;
            if (buckets.get(i).getAlbum().getId().equals(currentAlbum.getId())) {
                if (type == 1) buckets.get(i).setAiItems(null);
                else if (type == 2)
                    buckets.get(i).setImageItems((List<MediaItem>) null);
                else if (type == 3) buckets.get(i).setVideoItems(null);
            }
        }
    }

    /**
     * 将选择管理器中的选中状态同步到 item列表
     */
    public void syncSelection(int flag) {
        // Flag codes differ from clearBucketItems: 3 is the combined list, 2 video, 1 image. For
        // each selected bean, every item whose bean equals it copies the state through synSelect,
        // so the work grows with selections times items.
        List<MediaBean> selects = SelectionManager.getInstance().getSelectedBeans();
        boolean hasSelected = selects != null && !selects.isEmpty();
        if (!hasSelected) return;
        switch (flag) {
            case 3:
                if (aiItems == null) return;
                for (MediaBean select : selects) {
                    for (MediaItem item : aiItems) {
                        if (item == null) continue;
                        if (item.getMediaBean().equals(select)) {
                            item.getMediaBean().synSelect(select);
                        }
                    }
                }
                break;
            case 2:
                if (videoItems == null) return;
                for (MediaBean select : selects) {
                    for (MediaItem item : videoItems) {
                        if (item == null) continue;
                        if (item.getMediaBean().equals(select)) {
                            item.getMediaBean().synSelect(select);
                        }
                    }
                }
                break;
            case 1:
                if (imageItems == null) return;
                for (MediaBean select : selects) {
                    for (MediaItem item : imageItems) {
                        if (item == null) continue;
                        if (item.getMediaBean().equals(select)) {
                            item.getMediaBean().synSelect(select);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

}
