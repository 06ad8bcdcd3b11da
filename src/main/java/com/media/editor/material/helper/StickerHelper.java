/*
 * Loads and caches sticker material metadata for the editor: sticker classify lists, animation
 * sticker classify lists and picture-in-picture material lists. Each list comes from the network
 * or, as a fallback, from a text file cached on disk. A sticker pack counts as downloaded when its
 * extracted folder under stickerDir has any entry; that folder is named after the pack file name
 * without its extension. Network requests are handed response handlers that receive this helper.
 * Results reach the UI only through stickerCallback, animationCallback and pipCallback, so these
 * must be set before a fetch for anything to be reported. classifyList and animationClassifyList
 * keep the last loaded lists, which resetSelection later clears.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.media.editor.MediaApplication;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.http.BaseHttp;
import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.bean.StickerAnimationClassifyBean;
import com.media.editor.material.bean.StickerBean;
import com.media.editor.material.bean.StickerClassifyBean;
import com.media.editor.material.callback.AnimationClassifyListener;
import com.media.editor.material.callback.MaterialLoadListener;
import com.media.editor.material.callback.StickerClassifyListener;
import com.media.editor.material.callback.StickerMaterial;
import com.media.editor.util.FileUtil;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.PinyinUtil;
import com.media.editor.util.ZipUtil;
import com.media.editor.view.ProgressWheel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StickerHelper extends MaterialBaseHelper {
    private static final String TAG = "StickerHelper";

    /**
     * Receives the picture-in-picture list result or failure from loadLocalPipList; while it is
     * null, results are dropped silently.
     */
    MaterialLoadListener pipCallback;

    public StickerHelper(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void onDetach2() {
        super.onDetach2();
    }

    /**
     * Shows the optional progress bar and starts the classify request. StickerResponseHandler gets
     * both this helper and the bar, so hiding the bar on completion is its job.
     */
    public void fetchClassifies(ProgressBar bar) {
        if (bar != null) {
            bar.setVisibility(View.VISIBLE);
        }
        BaseHttp.getType2(context, new StickerResponseHandler(this, bar));
    }

    /**
     * Offline or error fallback that reads file_sticker.txt from stickerDir. The caller's code and
     * message are passed unchanged to onStickerClassifyFailed when the file is missing, empty or
     * unparseable.
     */
    public void loadLocalClassifies(int code, String message) {
        File file = new File(stickerDir, "file_sticker.txt");

        if (file.exists()) {
            String result = FileUtil.readFile(file);

            if (TextUtils.isEmpty(result)) {
                //文件存在，但是内容为空
                if (stickerCallback != null) {
                    stickerCallback.onStickerClassifyFailed(code, message);
                }
                return;
            }
            // parseClassifies returns null on a JSON error, which overwrites classifyList with
            // null; resetSelection tolerates that.
            classifyList = parseClassifies(result);
            if (classifyList != null) {
                if (stickerCallback != null) {
                    stickerCallback.onStickerClassifyLoaded(classifyList);
                }
            } else {
                if (stickerCallback != null) {
                    stickerCallback.onStickerClassifyFailed(code, message);
                }
            }
        } else {
            //本地存储文件不存在
            if (stickerCallback != null) {
                stickerCallback.onStickerClassifyFailed(code, message);
            }
        }
    }

    /**
     * 判断本地配置文件内容和网络返回是否一致
     * @param result 网络返回配置
     * @param file 本地文件
     * @return 一致（无包更新）返回true 否则返回 false
     */
    boolean isFileContentSame(String result, File file) {
        // Compares the whole strings exactly, so any difference, even in whitespace, counts as
        // changed. An empty result, a null file or a missing file also report false.
        if (TextUtils.isEmpty(result) || file == null) {
            return false;
        }

        if (!file.exists()) {
            return false;
        }

        String tmp = FileUtil.readFile(file);
        if (!TextUtils.isEmpty(result)) {
            if (result.equals(tmp)) {
                return true;
            }
        }
        return false;
    }

    public void downloadSticker(StickerClassifyBean sticker, ProgressWheel wheel, TextView textView,
                                 RelativeLayout layout, StickerMaterial context) {
        // A pack already marked LOADED is not downloaded again.
        if (sticker.getDownloadStatus() == DownloadStatus.LOADED) {
            return;
        }
        if (wheel != null) {
            wheel.setVisibility(View.VISIBLE);
        }
        String fileName = FileUtil.getFileName(sticker.getFile());
        // The archive is saved in stickerDir under the file name taken from its URL. Progress
        // display and the later extraction are handled by DownloadProgressListener2.
        sendRequest(sticker.getFile(), stickerDir, fileName, new DownloadProgressListener2(this, wheel, layout, sticker, textView, context));
    }

    /**
     * With needDelete set, folders the new config no longer backs are pruned first, then the list
     * is rebuilt from result with status taken from the folders. Otherwise result is merged with
     * the cached file. When the file is null or missing in that branch, classifyList is left
     * unchanged and returned as it was.
     */
    List<StickerClassifyBean> resolveClassifies(File file, String result, boolean needDelete) {
        if (needDelete) {
            // 删除文件配置不存在的旧文件夹
            if (file != null && file.exists()) {
                removeStaleFiles(result, file);
            }
            classifyList = parseClassifies(result);
        } else {
            if (file != null && file.exists()) {
                classifyList = mergeLocalClassifies(result, file);
            }
        }
        return classifyList;
    }

    /**
     * Parses the remote config and takes download status from the cached config plus the folders
     * on disk. Returns null only when the remote JSON fails to parse. If the cached JSON fails to
     * parse or yields null, the remote list is returned with the statuses the parser gave it.
     */
    private List<StickerClassifyBean> mergeLocalClassifies(String result, File file) {
        List<StickerClassifyBean> neBeans;
        try {
            neBeans = JSON.parseArray(result, StickerClassifyBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        String cachedResult = FileUtil.readFile(file);

        //配置内容一致
        if (!TextUtils.isEmpty(result) && result.equals(cachedResult)) {
            // Identical configs need no matching; every entry whose folder is non-empty is marked
            // LOADED.
            for (StickerClassifyBean sticker : neBeans) {
                String fileName = FileUtil.getFileName(sticker.getFile());
                String downloadPath = stickerDir + FileUtil.getNameWithoutExtension(fileName);
                if (!isDirEmpty(downloadPath)) {
                    sticker.setDownloadStatus(DownloadStatus.LOADED);
                }
            }
            return neBeans;
        }

        List<StickerClassifyBean> beans;

        try {
            beans = JSON.parseArray(cachedResult, StickerClassifyBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return neBeans;
        }
        if (beans == null) {
            return neBeans;
        }

        // Remote and cached entries are matched by id. Remote entries with no id, or with no
        // cached match, keep their parsed status.
        for (StickerClassifyBean neBean : neBeans) {
            String id = neBean.getId();

            if (TextUtils.isEmpty(id)) {
                continue;
            }
            for (StickerClassifyBean bean : beans) {
                String tmpId = bean.getId();
                if (TextUtils.isEmpty(tmpId)) {
                    continue;
                }

                if (!id.equals(tmpId)) {
                    continue;
                }

                // An empty or differing md5 forces NONE, so the pack is offered for download again
                // even if an old folder still has files.
                if (TextUtils.isEmpty(neBean.getFilemd5()) ||
                        !neBean.getFilemd5().equals(bean.getFilemd5())) {
                    //MD5校验失败
                    neBean.setDownloadStatus(DownloadStatus.NONE);
                } else {
                    // Removing the matched cached entry shortens later inner scans. Changing the
                    // list during the for-each is harmless here because the loop breaks right
                    // after.
                    beans.remove(bean);
                    String fileName = FileUtil.getFileName(neBean.getFile());
                    String downloadPath = stickerDir + FileUtil.getNameWithoutExtension(fileName);
                    if (!isDirEmpty(downloadPath)) {
                        neBean.setDownloadStatus(DownloadStatus.LOADED);
                    }
                }
                break;
            }
        }

        return neBeans;
    }

    /**
     * Returns null when result is not a JSON array of classifies; otherwise returns the parsed
     * list with download status set from the folders in stickerDir.
     */
    final List<StickerClassifyBean> parseClassifies(String result) {
        List<StickerClassifyBean> tmpList;

        try {
            tmpList = JSON.parseArray(result, StickerClassifyBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        markDownloadStatus(tmpList, stickerDir);

        return tmpList;
    }

    /**
     * Only ever raises a status to LOADED and never lowers it. The folder path is path followed
     * directly by the pack file name without extension, with no separator inserted between them.
     */
    private List<StickerClassifyBean> markDownloadStatus(List<StickerClassifyBean> list, String path) {
        String fileName;
        String downloadPath;
        for (StickerClassifyBean sticker : list) {
            fileName = FileUtil.getFileName(sticker.getFile());
            downloadPath = path + FileUtil.getNameWithoutExtension(fileName);
            if (!isDirEmpty(downloadPath)) {
                sticker.setDownloadStatus(DownloadStatus.LOADED);
            }
        }
        return list;
    }

    /**
     * 判断文件夹是否为空
     * @param path 文件夹路径
     * @return 为空返回true 否则返回 false
     */
    public boolean isDirEmpty(String path) {
        // Reports empty for an empty path, for a path that does not exist, and for a folder with
        // no entries. The list returned by FileUtil.listFiles is used without a null check.
        boolean isEmpty = true;
        if (TextUtils.isEmpty(path)) {
            return isEmpty;
        } else {
            if (!FileUtil.exists(path)) {
                return isEmpty;
            } else {
                List<String> list = FileUtil.listFiles(path);
                if (list.size() > 0) {
                    isEmpty = false;
                }
            }
        }
        return isEmpty;
    }

    void downloadAndExtract(String downloadPath, String unpackingUrl, TextView progress, StickerMaterial context) {
        try {
            // The progress text is shown through the host activity's UI thread before unzipping
            // starts; without an activity this step is skipped.
            if (progress != null && getHostActivity() != null) {
                getHostActivity().runOnUiThread(new ShowTextTask(this, progress));
            }
            // The archive is extracted into unpackingUrl, and UnzipListener receives the progress
            // view, the material callback and that target folder.
            ZipUtil.unzip(downloadPath, unpackingUrl, new UnzipListener(this, progress, context, unpackingUrl));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the try block, so the downloaded archive is deleted whether or not extraction
        // threw.
        FileUtil.deleteFile(downloadPath);
    }

    /**
     * Deletes pack folders that the new config makes stale: cached classifies whose title no
     * longer appears remotely, and classifies whose md5 changed. Classifies are matched by title
     * here, not by id. Parse errors in either config abort the method before anything is deleted.
     */
    private void removeStaleFiles(String result, File file) {
        List<StickerClassifyBean> crateList;
        try {
            crateList = JSON.parseArray(result, StickerClassifyBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        String cachedResult = FileUtil.readFile(file);

        //配置内容一致
        if (!TextUtils.isEmpty(result) && result.equals(cachedResult)) {
        } else {
            // This branch runs only when the configs differ; identical content deletes nothing.
            List<StickerClassifyBean> mList;

            try {
                mList = JSON.parseArray(cachedResult, StickerClassifyBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            //本地分类列表存在而下载分类列表不存在需要清理的位置数组
            List<Integer> rmList = new ArrayList<>();
            // A cached classify is queued for deletion by its index when no remote classify has an
            // equal title. A null cached title would throw here.
            for (int i = 0; i < mList.size(); i++) {
                StickerClassifyBean mLocalClassify = mList.get(i);
                String mLocalTitle = mLocalClassify.getTitle();
                boolean needDelete = true;
                for (StickerClassifyBean mRemoteClassify : crateList) {
                    String mRemoteTitle = mRemoteClassify.getTitle();
                    if (mLocalTitle.equals(mRemoteTitle)) {
                        needDelete = false;
                        break;
                    }
                }
                if (needDelete) {
                    rmList.add(i);
                }
            }

            //清理掉已经不存在的过时的文件夹
            for (int i = 0; i < rmList.size(); i++) {
                // Each queued classify's extracted folder is removed from stickerDir.
                StickerClassifyBean classify = mList.get(rmList.get(i));
                //文件下载的路径
                String fileName = FileUtil.getFileName(classify.getFile());
                String downloadPath = stickerDir + FileUtil.getNameWithoutExtension(fileName);
                FileUtil.deleteFile(downloadPath);
                mList.remove(rmList.get(i));
            }

            //遍历剩余本地列表和网络列表中的相同的项，判断MD5值是否一致
            for (StickerClassifyBean classify : mList) {
                // A cached and a remote classify with the same title and two non-empty, different
                // md5 values get their folder deleted, so the pack no longer counts as downloaded.
                // When either md5 is empty, the folder is kept.
                for (StickerClassifyBean mRemoteClassify : crateList) {
                    if (classify.getTitle().equals(mRemoteClassify.getTitle()) &&
                            !TextUtils.isEmpty(classify.getFilemd5()) &&
                            !TextUtils.isEmpty(mRemoteClassify.getFilemd5()) &&
                            !classify.getFilemd5().equals(mRemoteClassify.getFilemd5())) {
                        String fileName = FileUtil.getFileName(classify.getFile());
                        String downloadPath = stickerDir + FileUtil.getNameWithoutExtension(fileName);
                        FileUtil.deleteFile(downloadPath);
                    }
                }
            }
        }
    }

    public ArrayList<StickerBean> fillStickerBeans(String path, ArrayList<StickerBean> stickerBeans) {
        // Returns null for an empty or missing folder.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (!FileUtil.exists(path)) {
            return null;
        }
        ArrayList<String> filePaths = FileUtil.listFilePaths(path);
        // When the folder has files, each bean's thumb and image names are prefixed with path to
        // form absolute paths; path is joined directly, so it needs its own trailing separator.
        // The list is then sorted in place. An empty folder returns the beans unchanged and
        // unsorted.
        if (filePaths != null && filePaths.size() != 0) {
            for (int i = 0; i < stickerBeans.size(); i++) {
                StickerBean bean = stickerBeans.get(i);
                String smallPath = bean.getThumb();
                bean.setSmallPath(path + smallPath);
                bean.setSmallName(smallPath);
                String bgFileName = bean.getImage();
                bean.setBgFileName(bgFileName);
                bean.setBgFilePath(path + bgFileName);
            }
            return sortStickers(stickerBeans);

        } else {
            return stickerBeans;
        }
    }

    private ArrayList<StickerBean> sortStickers(ArrayList<StickerBean> stickerBeans) {
        // Sorts in place with StickerBeanComparator and returns the same list instance; an empty
        // list is returned as is.
        if (stickerBeans.size() == 0) {
            return stickerBeans;
        }
        Collections.sort(stickerBeans, new StickerBeanComparator(this));

        return stickerBeans;
    }

    /**
     * 根据小图的文件前缀查找对应的png大图
     * @param list 文件列表
     * @param imgPath 小图地址
     * @return sticker bean
     */
    private StickerBean findStickerBean(ArrayList<String> list, String imgPath) {
        // Builds a bean for a thumbnail by finding, in list, the first file whose name starts with
        // the thumbnail's name without extension and ends with "png". Returns null when list is
        // empty, imgPath is empty, stickerDir is empty or no file matches.
        if (list == null
                || list.size() == 0) {
            return null;
        }
        if (TextUtils.isEmpty(imgPath)) {
            return null;
        } else {
            StickerBean bean = new StickerBean();

            if (list != null
                    && list.size() > 0) {
                File smallFile = new File(imgPath);
                // 小图的文件前缀
                String smallPrefix = FileUtil.getNameWithoutExtension(smallFile.getName());

                bean.setSmallPath(imgPath);
                bean.setSmallName(smallFile.getName());

                File tmpFile;
                boolean hasFind = false;
                if (!TextUtils.isEmpty(stickerDir)) {
                    for (String filePath : list) {
                        tmpFile = new File(filePath);
                        if (tmpFile.getName().startsWith(smallPrefix)) {
                            if (tmpFile.getName().endsWith("png")) {
                                bean.setBgFilePath(filePath);
                                bean.setBgFileName(tmpFile.getName());
                                hasFind = true;
                            }
                        }
                        if (hasFind) {
                            return bean;
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * Returns an empty string for a null bean or an empty file URL. Unlike the paths built in
     * markDownloadStatus, this one ends with File.separator.
     */
    public String getClassifyDir(StickerClassifyBean bean) {
        String dirPath = "";
        if (bean != null) {
            String filePath = bean.getFile();
            if (!TextUtils.isEmpty(filePath)) {
                String fileName = FileUtil.getFileName(filePath);
                dirPath = stickerDir + com.media.editor.util.FileUtil.getNameWithoutExtension(fileName) + File.separator;
            }
        }
        return dirPath;
    }

    /**
     * Receives sticker classify results from loadLocalClassifies; while it is null, results are
     * dropped.
     */
    StickerClassifyListener stickerCallback;

    /**
     * 加载标签
     */
    List<StickerClassifyBean> classifyList = new ArrayList<>();

    /**
     * Root folder for sticker config files and extracted packs, taken from
     * MaterialConfig.STICKER_DIR.
     */
    String stickerDir = MaterialConfig.STICKER_DIR;

    public void setStickerCallback(StickerClassifyListener stickerCallback) {
        this.stickerCallback = stickerCallback;
    }

    /**
     * 删除分类对应的文件夹
     * @param file 文件路径
     */
    public static void deleteClassifyCache(String file) {
        // Only names ending in ".txt" are handled. The folder name is the text between the last
        // separator and the last dot: "/a/b/funny.txt" gives "funny", and
        // MaterialConfig.STICKER_DIR + "funny" is deleted. A name with no separator is ignored.
        if (!TextUtils.isEmpty(file)) {
            if (file.endsWith(".txt")) {
                int i = file.lastIndexOf(File.separator);
                if (i != -1) {
                    int end = file.lastIndexOf(".");
                    String dirName = file.substring(i + 1, end);
                    String path = MaterialConfig.STICKER_DIR + dirName;
                    FileUtil.deleteFile(path);
                }
            }
        }
    }

    /**
     * 创建新的文件夹
     * @param file 文件路径
     */
    public static void createClassifyDir(String file) {
        // Derives the folder name the same way as deleteClassifyCache, e.g. "/a/b/funny.txt" gives
        // STICKER_DIR + "funny". It creates that folder and any missing parents only when it is
        // absent.
        if (!TextUtils.isEmpty(file)) {
            if (file.endsWith(".txt")) {
                int i = file.lastIndexOf(File.separator);
                if (i != -1) {
                    int end = file.lastIndexOf(".");
                    String dirName = file.substring(i + 1, end);
                    String path = MaterialConfig.STICKER_DIR + dirName;
                    File tmpFile = new File(path);
                    if (!tmpFile.exists()) {
                        tmpFile.mkdirs();
                    }
                }
            }
        }
    }

    /**
     * 动画相关
     */
    AnimationClassifyListener animationCallback;
    /**
     * Null until a list is loaded; a failed local parse sets it back to null.
     */
    List<StickerAnimationClassifyBean> animationClassifyList = null;

    public void fetchAnimationClassifies(PageStateLayout stateLayout) {
        // When offline, no request is made; the cached list is tried instead, with code -1 passed
        // to any failure callback.
        if (!NetworkUtil.isNetworkConnected(MediaApplication.getAppContext())) {
            loadLocalAnimationClassifies(-1, "network not connected");
            return;
        }
        if (stateLayout != null) {
            //数据加载状态
            stateLayout.showLoading();
        }
        BaseHttp.getType14(new AnimationStickerResponseHandler(this, stateLayout));
    }

    /**
     * Reads file_animation_sticker.txt from MaterialConfig.STICKER_MATERIAL_DIR. A missing file,
     * empty content or a JSON error reports onAnimationClassifyFailed with the caller's code and
     * message.
     */
    void loadLocalAnimationClassifies(int code, String message) {
        String dirPath = MaterialConfig.STICKER_MATERIAL_DIR;
        File file = new File(dirPath, "file_animation_sticker.txt");

        if (file.exists()) {
            String result = FileUtil.readFile(file);
            if (TextUtils.isEmpty(result)) {
                //文件存在，但是内容为空
                if (animationCallback != null) {
                    animationCallback.onAnimationClassifyFailed(code, message);
                }
                return;
            }
            try {
                animationClassifyList = JSON.parseArray(result, StickerAnimationClassifyBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                animationClassifyList = null;
            }

            if (animationClassifyList != null) {
                if (animationCallback != null) {
                    animationCallback.onAnimationClassifyLoaded(animationClassifyList);
                }
            } else {
                if (animationCallback != null) {
                    animationCallback.onAnimationClassifyFailed(code, message);
                }
            }
        } else {
            //本地存储文件不存在
            if (animationCallback != null) {
                animationCallback.onAnimationClassifyFailed(code, message);
            }
        }
    }

    public void setAnimationCallback(AnimationClassifyListener listener) {
        animationCallback = listener;
    }

    /**
     * Sorts in place with StickerAnimationClassifyComparator and returns the same list; beans must
     * not be null.
     */
    List<StickerAnimationClassifyBean> sortAnimationClassifies(List<StickerAnimationClassifyBean> beans) {
        if (beans.size() == 0) {
            return beans;
        }
        Collections.sort(beans, new StickerAnimationClassifyComparator(this));

        return beans;
    }

    public void ensureAnimationDirs(List<StickerAnimationClassifyBean> beans) {
        if (beans != null
                && beans.size() > 0) {
            for (int i = 0; i < beans.size(); i++) {
                StickerAnimationClassifyBean sticker = beans.get(i);

                String pinyin = sticker.getPinyinName();
                // A classify with no pinyin name gets one converted from its title, and the result
                // is stored on the bean. A classify whose title also yields nothing gets no
                // folder.
                if (TextUtils.isEmpty(pinyin)) {
                    pinyin = PinyinUtil.toPinyin(sticker.getTitle());
                    if (TextUtils.isEmpty(pinyin)) {
                        continue;
                    } else {
                        sticker.setPinyinName(pinyin);
                    }
                }

                String dirPath = MaterialConfig.STICKER_MATERIAL_DIR + pinyin + File.separator;

                File dir = new File(dirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }
        }
    }

    /**
     * Same folder rule as ensureAnimationDirs, but a pinyin name converted from the title is not
     * stored on the bean. Returns "" when none can be made.
     */
    public String getAnimationClassifyDir(StickerAnimationClassifyBean bean) {
        String dirPath = "";
        if (bean != null) {
            String pinyin = bean.getPinyinName();
            if (TextUtils.isEmpty(pinyin)) {
                pinyin = PinyinUtil.toPinyin(bean.getTitle());
            }

            if (!TextUtils.isEmpty(pinyin)) {
                dirPath = MaterialConfig.STICKER_MATERIAL_DIR + pinyin + File.separator;
            }
        }
        return dirPath;
    }

    /**
     * 画中画素材列表
     * @param softId 软件ID
     * @param dir 存储路径
     * @param progress 进度显示
     */

    public void fetchPipList(String softId, String dir, ProgressBar progress) {
        // When offline, the cached list in dir is tried with code -1. Otherwise the list is
        // requested by softId with an empty first argument, and the handler is given dir for
        // caching.
        if (!NetworkUtil.isNetworkConnected(MediaApplication.getAppContext())) {
            loadLocalPipList(dir, -1, "network not connected");
            return;
        }
        if (progress != null) {
            //数据加载状态
            progress.setVisibility(View.VISIBLE);
        }
        BaseHttp.getType7ByCategory("", softId, new AssignedAnimationClassifyResponseHandler(this, progress, dir));
    }

    void loadLocalPipList(String dir, int code, String message) {
        // Reads file_animation_classify_list.txt from dir. A JSON error leaves mList null, so
        // markPipDownloads returns null and onFailure is reported with the caller's code and
        // message.
        File file = new File(dir, "file_animation_classify_list.txt");
        if (file.exists()) {
            String result = FileUtil.readFile(file);

            if (TextUtils.isEmpty(result)) {
                //文件存在，但是内容为空
                if (pipCallback != null) {
                    pipCallback.onFailure(code, message);
                }
                return;
            }
            List<PIPMaterialBean> mList = null;
            try {
                mList = JSON.parseArray(result, PIPMaterialBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            mList = markPipDownloads(dir, mList);

            if (mList != null) {
                if (pipCallback != null) {
                    pipCallback.onSuccess(mList);
                }
            } else {
                if (pipCallback != null) {
                    pipCallback.onFailure(code, message);
                }
            }
        } else {
            //本地存储文件不存在
            if (pipCallback != null) {
                pipCallback.onFailure(code, message);
            }
        }
    }

    List<PIPMaterialBean> markPipDownloads(String dir, List<PIPMaterialBean> mList) {
        // Returns null for a null list or an empty dir; otherwise returns the same list with paths
        // filled in.
        if (mList == null
                || TextUtils.isEmpty(dir)) {
            return null;
        }

        for (PIPMaterialBean pip : mList) {
            String md5 = pip.getMd5();
            if (TextUtils.isEmpty(md5)) {
                // The local file is named by the md5, or by the id when md5 is empty, plus the
                // extension of the download URL.
                md5 = pip.getId();
            }
            String targetName = md5 + FileUtil.getExtension(pip.getDownurl());
            if (!TextUtils.isEmpty(targetName)) {
                File file = new File(dir, targetName);
                // Every item gets its expected file path, but only items whose file already exists
                // are marked LOADED.
                pip.setFilePath(file.getPath());
                if (file.exists()) {
                    pip.setDownloadStatus(DownloadStatus.LOADED);
                }
            }
        }
        return mList;
    }

    public void setPipCallback(MaterialLoadListener pipCallback) {
        this.pipCallback = pipCallback;
    }

    /** A sticker operation ends (confirm or cancel): no classify stays selected. */
    public void resetSelection() {
        // Either list may be null, for example after a failed parse, so each one is checked before
        // it is iterated.
        if (classifyList != null) {
            for (StickerClassifyBean bean : classifyList) {
                bean.setSelected(false);
            }
        }
        if (animationClassifyList != null) {
            for (StickerAnimationClassifyBean bean : animationClassifyList) {
                bean.setSelected(false);
            }
        }
    }
}
