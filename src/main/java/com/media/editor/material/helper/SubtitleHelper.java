/*
 * Loads the subtitle classify list from the server with a local cache fallback, downloads and
 * unpacks classify packages, and maps unpacked files onto subtitle beans, plus a per-project
 * property cache. loadSubtitles sends the request through SubtitleRequestCallback, which returns
 * to handleResponse or onRequestFailure. handleResponse compares the reply with the cached
 * file_subtitle.txt, merges download marks, rewrites the cache and notifies the listener; any
 * failure goes to fallbackToLocal, which re-reads the cache. downloadClassify hands a
 * DownloadProgressListener3 to sendRequest, which ends in downloadFile. dir, classifyList and
 * listener are the state these steps share.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.http.BaseHttp;
import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.SmallPNGBean;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.bean.SubtitleClassifyBean;
import com.media.editor.material.bean.SubtitlePropertyBean;
import com.media.editor.material.callback.DownloadCallback;
import com.media.editor.material.callback.SubtitleCallback;
import com.media.editor.material.fragment.FragmentSubtitleClassify;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.util.FileUtil;
import com.media.editor.util.JsonUtils2;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.util.ZipUtil;
import com.media.editor.view.ProgressWheel;
import common.logger.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 字幕助手
 */
public class SubtitleHelper extends MaterialBaseHelper {
    protected static String TAG10 = "SubtitleHelper";
    private final String type = "subtitle";
    /**
     * Root for the cached list file, the downloaded zips and the unpacked classify folders. Paths
     * are built by concatenating names onto it, so it must end with a separator. handleResponse
     * replaces it with MaterialConfig.getMaterialDir(type) when it is empty.
     */
    protected String dir = MaterialConfig.SUBTITLE_DIR;
    /**
     * Receives onClassifiesLoaded or onLoadFailed. Every call is null-guarded, so results are
     * dropped while it is unset; set it before loading.
     */
    protected SubtitleCallback listener;
    /**
     * Last parsed classify list, null until a load succeeds. It is overwritten by loadClassifies,
     * fallbackToLocal and readSubtitleProfile, and read by NotifyClassifiesRunnable and reset.
     */
    protected List<SubtitleClassifyBean> classifyList = null;

    public SubtitleHelper(Fragment fragment) {
        super(fragment);
    }

    /** The classify page this helper shows (contentFragment); both refer to each other. */
    public void setFragment(Fragment fragment) {
        setContentFragment(fragment);
    }

    @Override
    public void onDetach2() {
        super.onDetach2();
    }

    /**
     * 获取字幕数据
     */
    public void loadSubtitles(PageStateLayout mesLayout) {
        if (mesLayout != null) {
            mesLayout.showLoading();
        }
        // When offline, the loading indicator is hidden again and the cached list is used instead;
        // -1 is the code passed to onLoadFailed if the cache gives nothing.
        if (!NetworkUtil.isNetworkConnected(MediaApplication.getAppContext())) {
            if (mesLayout != null) {
                mesLayout.hideLoading();
            }
            fallbackToLocal(-1, "network not connected");
            return;
        }
        Log.d("mtest", "obtainSubtitles request type: " + 3);
        // Requests record type "3". The callback's reply or failure comes back to handleResponse
        // or onRequestFailure with this same mesLayout, so it can hide the loading indicator.
        BaseHttp.getTypeRecord(context, "3", new SubtitleRequestCallback(this, mesLayout).setIdentity("3"));
    }

    /**
     * Handles a server reply in order: guard checks, hide loading, empty check, directory
     * resolution, unchanged check, merge, cache write, then notify. Every early exit except the
     * empty-type and missing-activity ones ends in fallbackToLocal, so the listener always hears
     * back then.
     */
    protected void handleResponse(PageStateLayout mesLayout, String result, String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }

        // Without a host activity no UI work can be posted, so the reply is dropped and the
        // listener is not called at all.
        if (getHostActivity() == null) {
            Logger2.error(SubtitleHelper.class.getName(), " obtainSubtitles onResponse getActivity() is null");
            return;
        }

        // 主线程停止请求动画
        getHostActivity().runOnUiThread(new HideLoadingRunnable(this, mesLayout));
        // 请求网络资源成功
        Logger2.info(TAG10, "onResponse " + result);

        // An empty reply falls back to the cache; 401 with the empty-data message reaches the
        // listener only if the cache is also unusable.
        if (TextUtils.isEmpty(result)) {
            Logger2.info(TAG10, "字幕返回数据为空");
            fallbackToLocal(401, ResourceUtil.getString(R.string.subtitle_request_empty));
            return;
        }

        // Here type is the parameter (SubtitleRequestCallback passes "subtitle"); it shadows the
        // field of the same name.
        if (TextUtils.isEmpty(dir)) {
            dir = MaterialConfig.getMaterialDir(type);
        }

        if (TextUtils.isEmpty(dir)) {
            //提示让用户确认 存储插件包没有写权限
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.create_file_error_check_permission_write));
            fallbackToLocal(401, ResourceUtil.getString(R.string.subtitle_request_empty));
            return;
        }

        File destZipFile = new File(dir, "file_subtitle.txt");
        // An unchanged reply is not re-merged or rewritten; the list is rebuilt from the cache
        // file, and 200 is passed on only if that cache can't be parsed.
        if (isSameContent(result, destZipFile)) {
            fallbackToLocal(200, "新请求的数据与本地存储的数据相同");
            return;
        }

        // 合并本地数据，标记已经下载
        classifyList = loadClassifies(destZipFile, result, false);

        FileUtil.createDir(dir);
        // A null result means the response was not a parsable array. The cache is then left as it
        // was.
        if (classifyList != null) {
            //同步保存一份到本地
            FileUtil.writeFile(destZipFile, result);
            // The listener is called on the UI thread here, while fallbackToLocal calls it on
            // whatever thread runs it.
            getHostActivity().runOnUiThread(new NotifyClassifiesRunnable(this));
        } else {
            //类型解析问题, 获取不到类型数据
            fallbackToLocal(401, ResourceUtil.getString(R.string.json_parse_error));
        }
    }

    /**
     * Uses the same missing-activity guard as handleResponse. The loading indicator is hidden on
     * the UI thread, then the cache fallback runs with the server's code and message.
     */
    protected void onRequestFailure(PageStateLayout mesLayout, int errorCode, String errorMsg) {
        if (getHostActivity() == null) {
            Logger2.error(SubtitleHelper.class.getName(), " obtainSubtitles onFailure getActivity() is null");
            return;
        }
        getHostActivity().runOnUiThread(new HideLoadingOnFailureRunnable(this, mesLayout));
        fallbackToLocal(errorCode, errorMsg);
    }

    /**
     * 获取分类数据
     *
     * @param isUseLocal 为true时先按服务器数据清理本地文件，再解析并标记已下载
     */
    protected List<SubtitleClassifyBean> loadClassifies(File fileDest, String result, boolean isUseLocal) {
        // With true, syncWithLocal first deletes folders of titles dropped or changed on the
        // server, then every item is marked by folder presence. With false, mergeLocal keeps
        // LOADED only for ids whose md5 matches the cache.
        if (isUseLocal) {
            if (fileDest != null && fileDest.exists()) {
                syncWithLocal(result, fileDest);
            }
            classifyList = parseClassifies(result);
        } else {
            if (fileDest != null && fileDest.exists()) {
                classifyList = mergeLocal(result, fileDest);
            } else {
                classifyList = mergeLocal(result, null);
            }
        }

        // The list is also stored in classifyList, and is null when result isn't a JSON array of
        // classifies.
        return classifyList;
    }

    /**
     * Generic JSON array parse that returns null for empty input or any parse exception; unlike
     * parseClassifies it marks nothing as downloaded.
     */
    protected static <T> List<T> parseList(String result, Class<T> classType) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        List<T> temp = null;
        try {
            temp = JSON.parseArray(result, classType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * 更新失败后恢复本地数据
     */
    public void fallbackToLocal(int errorCode, String errorMsg) {
        // Reads the cache that handleResponse writes. The listener gets onClassifiesLoaded when it
        // parses, otherwise onLoadFailed with the caller's code and message, whether the file is
        // missing, empty or unparsable.
        final File fileList = new File(dir, "file_subtitle.txt");
        if (fileList.exists()) {
            //原来有本地缓存
            String content = FileUtil.readFile(fileList);
            if (TextUtils.isEmpty(content)) {
                if (listener != null) {
                    listener.onLoadFailed(errorCode, errorMsg);
                }
                return;
            }
            classifyList = parseClassifies(content);
            if (classifyList != null) {
                if (listener != null) {
                    listener.onClassifiesLoaded(classifyList);
                }
            } else {
                if (listener != null) {
                    listener.onLoadFailed(errorCode, errorMsg);
                }
            }
        } else {
            if (listener != null) {
                listener.onLoadFailed(errorCode, errorMsg);
            }
        }
    }

    /**
     * 下载分类
     */
    public void downloadClassify(final SubtitleClassifyBean bean, final ProgressWheel weel, final TextView mTxtTip, final PageStateLayout mesLayout, final com.media.editor.material.callback.DownloadCallback callback) {
        // An already unpacked classify needs nothing, and the callback isn't called.
        if (bean.getDownloadStatus() == DownloadStatus.LOADED) {
            return;
        }
        // 网络状态
        if (!NetworkUtil.isNetworkConnected(MediaApplication.getAppContext())) {
            // With no network the layout shows its no-network state; the wheel is left untouched
            // and no request is sent.
            if (mesLayout != null) {
                mesLayout.showNoNetwork();
            }
            return;
        }
        if (weel != null) {
            weel.setVisibility(View.VISIBLE);
        }
        // The zip is saved into dir under its URL's file name. DownloadProgressListener3 later
        // rebuilds that same path to unzip it into dir.
        sendRequest(bean.getFile(), dir, FileUtil.getFileName(bean.getFile()), new DownloadProgressListener3(this, weel, mesLayout, bean, mTxtTip, callback));
    }

    /**
     * 解析类别
     *
     * @param result 接口返回数据
     */
    private List<SubtitleClassifyBean> parseClassifies(String result) {
        // Returns null on a parse exception. Otherwise markDownloaded sets LOADED on every item
        // whose folder, dir plus the base name of its file, has entries.
        List<SubtitleClassifyBean> classifies;
        try {
            classifies = JSON.parseArray(result, SubtitleClassifyBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // 检查是否已经下载
        return markDownloaded(classifies, dir);
    }

    /**
     * 检查是否已经下载
     */
    private List<SubtitleClassifyBean> markDownloaded(List<SubtitleClassifyBean> oriClassifies, String dir) {
        // Statuses are only raised to LOADED, never cleared; an item with an empty or missing
        // folder keeps its parsed status.
        for (SubtitleClassifyBean classify : oriClassifies) {
            String localDir = dir + FileUtil.getNameWithoutExtension(FileUtil.getFileName(classify.getFile()));
            if (!isDirEmpty(localDir)) {
                classify.setDownloadStatus(DownloadStatus.LOADED);
            }
        }
        return oriClassifies;
    }

    public static boolean isDirEmpty(String pathname) {
        // Returns true for an empty path, a missing path, an unlistable one (null listing) or zero
        // entries. Only a folder with at least one entry counts as downloaded.
        if (!TextUtils.isEmpty(pathname) && FileUtil.isFileExists(pathname)) {
            ArrayList<String> files = FileUtil.listFiles(pathname);
            if (files == null) {
                return true;
            }
            return files.size() > 0 ? false : true;
        }
        return true;
    }

    protected void downloadFile(String srcPath, String destPath, final TextView mTxtTip, final com.media.editor.material.callback.DownloadCallback callback) {
        try {
            // The tip is shown on the UI thread before unzipping; UnzipCallback gets the tip, the
            // callback and the target directory.
            if (mTxtTip != null && getHostActivity() != null) {
                getHostActivity().runOnUiThread(new ShowViewRunnable(this, mTxtTip));
            }
            ZipUtil.unzip(srcPath, destPath, new com.media.editor.material.helper.UnzipCallback(this, mTxtTip, callback, destPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The zip is deleted as soon as unzip returns, also when it threw.
        FileUtil.deleteFile(srcPath);
    }

    /**
     * Writes show_index.json next to the first path, listing each path with its name after the
     * last separator and sortid set to its list position. For example, ["/d/a.png","/d/b.png"]
     * gives names "a.png" and "b.png" with sortid 0 and 1. Returns null for null or empty input.
     */
    protected static File writeIndexFile(ArrayList<String> lists) {
        if (lists != null && lists.size() > 0) {
            String tmp = lists.get(0);
            File f = new File(tmp);
            // Only the first path decides which folder gets the index.
            String dir = f.getParentFile().getAbsolutePath();
            // 写入索引文件
            File indexFile = new File(dir, "show_index.json");
            List<SmallPNGBean> smallPNGBeans = new ArrayList<>();
            for (int i = 0; i < lists.size(); i++) {
                SmallPNGBean png = new SmallPNGBean();
                String tmpDir = lists.get(i);
                int index = tmpDir.lastIndexOf(File.separator);
                // A path with no separator, or one ending in it, gets no name, but its path and
                // sortid are still recorded.
                if (index != -1 && tmpDir.length() > index + 1) {
                    png.setName(tmpDir.substring(index + 1));
                }
                png.setPath(tmpDir);
                png.setSortid(i);
                smallPNGBeans.add(png);
            }
            String content = JsonUtils2.toJson(smallPNGBeans);
            if (indexFile.exists()) {
                indexFile.delete();
            }
            FileUtil.writeFile(indexFile, content);
            return indexFile;
        }
        return null;
    }

    protected static boolean isSameContent(String result, File fileDest) {
        // True only for a non-empty result, an existing file and exact string equality, so any
        // whitespace difference counts as changed.
        if (!TextUtils.isEmpty(result) && fileDest != null && fileDest.exists()) {
            String origin = FileUtil.readFile(fileDest);
            if (!TextUtils.isEmpty(result) && result.equals(origin)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 同步服务器提供的类别数据和本地存储
     *
     * @return boolean 与本地数据相同
     */
    private boolean syncWithLocal(String result, File fileDest) {
        //判断从服务器传过来的数据是否与本地相同
        List<SubtitleClassifyBean> temp;
        try {
            // The server list is parsed first; if that fails, the method returns before any file
            // is touched.
            temp = JSON.parseArray(result, SubtitleClassifyBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        String origin = FileUtil.readFile(fileDest);
        // Identical text means nothing is deleted.
        if (!TextUtils.isEmpty(result) && result.equals(origin)) {
            //直接返回
            return true;
        }
        //网络返回的数据与本地数据不一样
        List<SubtitleClassifyBean> storeTemp;
        try {
            storeTemp = JSON.parseArray(origin, SubtitleClassifyBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // 本地有而服务器没有的标题，删除对应文件
        ArrayList<Integer> changeIndexs = new ArrayList<Integer>();
        // Collects cached entries whose title no longer appears in the server list, so their
        // folders can be deleted below.
        for (int i = 0; i < storeTemp.size(); i++) {
            String title = storeTemp.get(i).getTitle();
            boolean isdel = true;
            for (SubtitleClassifyBean cls : temp) {
                if (title.equals(cls.getTitle())) {
                    isdel = false;
                    break;
                }
            }
            if (isdel) {
                changeIndexs.add(i);
            }
        }
        for (int i = 0; i < changeIndexs.size(); i++) {
            SubtitleClassifyBean clsBean = storeTemp.get(changeIndexs.get(i));
            String allpath = dir + FileUtil.getNameWithoutExtension(FileUtil.getFileName(clsBean.getThumb()));
            FileUtil.deleteFile(allpath);
            storeTemp.remove(changeIndexs.get(i));
        }
        // Where a title exists on both sides with non-empty but different md5 values, the cached
        // folder is deleted so that classify must be downloaded again.
        for (SubtitleClassifyBean store : storeTemp) {
            for (SubtitleClassifyBean cls : temp) {
                if (store.getTitle().equals(cls.getTitle())) {//标题相同md5不同
                    if (!TextUtils.isEmpty(store.getFilemd5()) && !TextUtils.isEmpty(cls.getFilemd5())) {
                        if (!store.getFilemd5().equals(cls.getFilemd5())) {
                            String allpath = dir + FileUtil.getNameWithoutExtension(FileUtil.getFileName(store.getThumb()));
                            FileUtil.deleteFile(allpath);
                        }
                    }
                }
            }
        }
        // Returns false for every changed case; loadClassifies ignores the result anyway.
        return false;
    }

    /**
     * 合并本地数据，标记已经下载
     */
    private List<SubtitleClassifyBean> mergeLocal(String result, File fileDest) {
        //判断从服务器传过来的数据是否与本地相同
        List<SubtitleClassifyBean> temp = null;
        try {
            temp = JSON.parseArray(result, SubtitleClassifyBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // With no cache file, the server list is returned without any LOADED marks.
        if (fileDest == null || !fileDest.exists()) {//本地没有
            return temp;
        }
        String origin = FileUtil.readFile(fileDest);
        // Unchanged text means every item is marked by folder presence, exactly like
        // markDownloaded.
        if (!TextUtils.isEmpty(result) && result.equals(origin)) {
            //网络数据和本地数据是相同的，直接标记之后返回
            for (SubtitleClassifyBean classify : temp) {
                String localDir = dir + FileUtil.getNameWithoutExtension(FileUtil.getFileName(classify.getFile()));
                if (!isDirEmpty(localDir)) {
                    classify.setDownloadStatus(DownloadStatus.LOADED);
                }
            }
            return temp;
        }
        //网络返回的数据与本地数据不一样
        List<SubtitleClassifyBean> storeTemp = null;
        try {
            storeTemp = JSON.parseArray(origin, SubtitleClassifyBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return temp;
        }
        // Each server item looks for the cached item with the same non-empty id. An equal md5 sets
        // LOADED if the folder has entries; a different or empty md5 sets NONE. Items with no id
        // match keep their parsed status.
        for (SubtitleClassifyBean classify : temp) {
            String id = classify.getId();
            if (TextUtils.isEmpty(id)) {//如果遍历到的分类id为空，直接待判断下一个
                continue;
            }
            for (SubtitleClassifyBean store : storeTemp) {
                String storeId = store.getId();
                if (TextUtils.isEmpty(storeId)) {//本地分类id为空，直接判断下一个
                    continue;
                }
                if (id.equals(storeId)) {//id相同
                    if (!TextUtils.isEmpty(classify.getFilemd5()) && classify.getFilemd5().equals(store.getFilemd5())) {//相同直接标记已经下载
                        // The matched cache entry is removed so a later server item with the same
                        // id can't match it again; the loop breaks right after, so it is not
                        // iterated past the removal.
                        storeTemp.remove(store);
                        String localDir = dir + FileUtil.getNameWithoutExtension(FileUtil.getFileName(classify.getFile()));
                        if (!isDirEmpty(localDir)) {
                            classify.setDownloadStatus(DownloadStatus.LOADED);
                        }
                        break;
                    } else {//不同也不标记，点击直接请求数据
                        classify.setDownloadStatus(DownloadStatus.NONE);
                        break;
                    }
                } else {//不同id,
                    continue;
                }
            }
        }
        return temp;
    }

    /**
     * 将附件数据写入实体类
     */
    public List<SubtitleBean> attachLocalPaths(String dir, List<SubtitleBean> subtitles) {
        // A missing folder or empty path returns the list as given, unsorted and without paths.
        if (TextUtils.isEmpty(dir) || !FileUtil.isFileExists(dir)) {
            return subtitles;
        }
        // The listing only checks that the folder holds files; paths come from each bean's own
        // names and are not matched against it.
        ArrayList<String> files = FileUtil.listAllFiles(dir);
        if (files == null || files.size() == 0) {
            return subtitles;
        }
        // 设置每个字幕数据的路径
        for (int i = 0; i < subtitles.size(); i++) {
            SubtitleBean bean = subtitles.get(i);
            String thumbName = bean.getThumb();
            bean.setSmallPath(dir + thumbName);
            bean.setBgFileName(thumbName);
            String jsonName = bean.getJson();
            bean.setJsonFilePath(dir + jsonName);
            bean.setJsonFileName(jsonName);
            String frameFile = bean.getFrame();
            if (!TextUtils.isEmpty(frameFile)) {
                bean.setFramePath(dir + frameFile);
            }
        }
        return sortBeans(subtitles);
    }

    private List<SubtitleBean> sortBeans(List<SubtitleBean> subtitles) {
        // Sorts in place with SubtitleComparator; an empty list is returned as is.
        if (subtitles.size() == 0) {
            return subtitles;
        }
        Collections.sort(subtitles, new SubtitleComparator(this));
        return subtitles;
    }

    /**
     * 绑定字幕数据，找不到匹配的png时返回null
     */
    private SubtitleBean buildSubtitleBean(ArrayList<String> lists, String smallPath) {
        if (lists == null || lists.size() == 0 || TextUtils.isEmpty(smallPath)) {
            return null;
        }
        SubtitleBean result = new SubtitleBean();

        if (lists != null && lists.size() > 0) {
            File small = new File(smallPath);
            String smallPreFixName = FileUtil.getNameWithoutExtension(small.getName());
            result.setSmallPath(smallPath);
            result.setSmallName(small.getName());

            // 查找大的
            if (!TextUtils.isEmpty(dir)) {
                // The json is matched by exact base name and the png by base-name prefix, scanning
                // in list order. The scan stops at the first png match, so a json listed after it
                // is not recorded. For example, small "s1.png" with [s1.json, s1_big.png] sets
                // both. Nothing is matched while dir is empty.
                boolean isMatchName = false;
                for (String path : lists) {
                    File tmpFile = new File(path);
                    // 查找匹配的小名称
                    if (FileUtil.getNameWithoutExtension(tmpFile.getName()).equals(smallPreFixName) && tmpFile.getName().endsWith("json")) {
                        result.setJsonFilePath(path);
                        result.setJsonFileName(tmpFile.getName());
                    }
                    if (tmpFile.getName().startsWith(smallPreFixName) && tmpFile.getName().endsWith("png")) {
                        result.setBgFilePath(path);
                        result.setBgFileName(tmpFile.getName());
                        isMatchName = true;
                    }
                    if (isMatchName) {
                        return result;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取分类数据存储的目录
     */
    public String getClassifyDir(SubtitleClassifyBean mCurItemClassifyBean) {
        // The folder of an unpacked classify is dir plus the file's base name plus a separator. A
        // null bean or empty file gives "", which attachLocalPaths treats as missing.
        if (mCurItemClassifyBean != null) {
            String dirFile = mCurItemClassifyBean.getFile();
            if (!TextUtils.isEmpty(dirFile)) {
                return dir + FileUtil.getNameWithoutExtension(FileUtil.getFileName(dirFile)) + File.separator;
            }
        }
        return "";
    }

    public void setListener(SubtitleCallback listener) {
        this.listener = listener;
    }

    /**
     * A subtitle add/modify ended (confirm or cancel): no classify and no subtitle of the loaded
     * list stays marked as selected, as StickerHelper.resetSelection does for stickers.
     */
    public void reset() {
        if (classifyList == null) {
            return;
        }
        for (SubtitleClassifyBean classify : classifyList) {
            classify.setSelected(false);
            if (classify.getList() != null) {
                for (SubtitleBean subtitle : classify.getList()) {
                    subtitle.setSelected(false);
                }
            }
        }
    }

    public HashMap<String, SubtitlePropertyBean> buildProperties(HashMap<String, SubtitlePropertyBean> mProperties, List<SubtitleClassifyBean> classifyBeans) {
        // Adds a default property with scale 1.0 for each subtitle not yet in the map, keyed
        // categoryId_jsonBaseName; category "12" with json base name "title" gives "12_title".
        // Existing entries keep their values, null classifies, lists and beans are skipped, and
        // the map is changed in place and returned.
        for (SubtitleClassifyBean classTemp : classifyBeans) {
            if (classTemp == null) {
                continue;
            }
            List<SubtitleBean> list = classTemp.getList();
            if (list == null) {
                continue;
            }
            for (SubtitleBean subtitleBean : list) {
                if (subtitleBean == null) {
                    continue;
                }
                String categoryId = subtitleBean.getCategoryid();
                String jsonName = FileUtil.getNameWithoutExtension(subtitleBean.getJson());
                String index = categoryId + "_" + jsonName;
                if (mProperties.get(index) != null) {
                    continue;
                }
                SubtitlePropertyBean propertyBean = new SubtitlePropertyBean();
                propertyBean.setCategoryId(categoryId);
                propertyBean.setJsonName(jsonName);
                propertyBean.setIndex(index);
                propertyBean.setScale(1.0f);
                mProperties.put(index, propertyBean);
            }
        }
        return mProperties;
    }

    /**
     * 计算当前字幕的属性key
     *
     * @param categoryId 分类id
     * @param jsonPath   json路径
     */
    public String buildPropertyKey(String categoryId, String jsonPath) {
        // Uses the same categoryId_baseName form as the keys made by buildProperties.
        return categoryId + "_" + FileUtil.getNameWithoutExtension(jsonPath);
    }

    /**
     * 保存实体类对象到file文件中
     */
    public static <T> void saveObject(T obj, File file) {
        // Serialised with fastjson; a null object or file writes nothing.
        if (obj == null || file == null) {
            return;
        }
        String result = JSONObject.toJSONString(obj);
        FileUtil.writeFile(file, result);
    }

    /**
     * 保存缓存的字幕属性参数到本地
     */
    public static void saveProperties() {
        // The property file is named from the current log file's base name plus
        // "_subtitle_property.json", which loadProperties also uses; deleteProperties builds the
        // same name from the path it is given. It stores
        // FragmentSubtitleClassify.subtitlePropertyMap.
        File dirFile = new File(MaterialConfig.SUBTITLE_PROPERTY_DIR);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        String tempFileName = FlowLogToFile.getInstance().getLogFilePath();
        String key = FileUtil.getNameWithoutExtension(FileUtil.getFileName(tempFileName));
        //获取属性缓存的文件
        File file = new File(MaterialConfig.SUBTITLE_PROPERTY_DIR, key + "_subtitle_property.json");
        //将属性缓存对象写入属性存储文件
        saveObject(FragmentSubtitleClassify.subtitlePropertyMap, file);
    }

    /**
     * 从本地加载缓存的字幕属性参数
     */
    public static HashMap<String, SubtitlePropertyBean> loadProperties() {
        HashMap<String, SubtitlePropertyBean> mSubtitlePropertyMap2;
        File shootDir = new File(MaterialConfig.SUBTITLE_PROPERTY_DIR);
        // Returns null when the folder, the file or its content is missing.
        if (!shootDir.exists()) {
            return null;
        }
        String tempFileName = FlowLogToFile.getInstance().getLogFilePath();
        String key = FileUtil.getNameWithoutExtension(FileUtil.getFileName(tempFileName));
        File file = new File(MaterialConfig.SUBTITLE_PROPERTY_DIR, key + "_subtitle_property.json");
        if (!file.exists()) {
            return null;
        }
        //将缓存文件中的字符串转化成属性缓存对象
        String result = FileUtil.readFile(file);
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        JSONObject jsonObject = JSONObject.parseObject(result);
        String firstProperty = jsonObject.toJSONString();
        // The text goes through a JSONObject and is re-serialised before the typed parse with
        // SubtitlePropertyMapType.
        mSubtitlePropertyMap2 = JSONObject.parseObject(firstProperty, new SubtitlePropertyMapType());
        return mSubtitlePropertyMap2;
    }

    /**
     * 删除字幕属性缓存文件
     */
    public static void deleteProperties(String firstProjectFile) {
        // Removes the property file for the base name of the given path; an empty path does
        // nothing.
        if (TextUtils.isEmpty(firstProjectFile)) {
            return;
        }
        String key = FileUtil.getFileName(firstProjectFile);
        String keyName = FileUtil.getNameWithoutExtension(key);
        File file = new File(MaterialConfig.SUBTITLE_PROPERTY_DIR, keyName + "_subtitle_property.json");
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 读取字幕配置文件，转换成实体
     */
    public SubtitleBean readSubtitleProfile(File projectFile) {
        // Parses a classify list file and replaces classifyList with it. It returns the first
        // subtitle of the first classify, with paths attached from that classify's folder and
        // sorted when that folder has files. Returns null on a missing file, empty text, a parse
        // failure or an empty list.
        if (projectFile == null || !projectFile.exists()) {
            Logger2.error(TAG10, " readSubtitleProfile fail. file is null or not exist");
            return null;
        }
        String result = FileUtil.readFile(projectFile);
        if (TextUtils.isEmpty(result)) {
            Logger2.error(TAG10, " readSubtitleProfile fail. 内容为空");
            return null;
        }
        classifyList = parseClassifies(result);
        if (classifyList == null || classifyList.size() == 0) {
            Logger2.error(TAG10, " readSubtitleProfile fail. 数据解析失败");
            return null;
        }
        ArrayList<SubtitleBean> subtitleBeans = (ArrayList<SubtitleBean>) classifyList.get(0).getList();
        String dir = getClassifyDir(classifyList.get(0));
        List<SubtitleBean> temp = attachLocalPaths(dir, subtitleBeans);
        if (temp != null && temp.size() > 0) {
            return temp.get(0);
        } else {
            return null;
        }
    }

    /**
     * 获取本地文件（-- APP字幕缓存根目录）中读取与字幕属性JSON名称的完整路径
     */
    public static String getLocalFilePath(String fileName, boolean overWrite) {
        // An existing copy is returned unless overWrite is set; otherwise the asset of the same
        // name is copied over it. An empty name gives "".
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        File tempFile = new File(MaterialConfig.SUBTITLE_JSON_DIR, fileName);
        if (tempFile.exists() && !overWrite) {
            return tempFile.getPath();
        } else {
            if (TextUtils.isEmpty(fileName)) {
                return "";
            }
            return createLocalFile(fileName);
        }
    }

    /**
     * 创建/更新 本地字幕属性JSON文件
     */
    private static String createLocalFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        //获取 字幕属性缓存文件，写入内容
        File dirFile = new File(MaterialConfig.SUBTITLE_JSON_DIR);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File localFile = new File(MaterialConfig.SUBTITLE_JSON_DIR, fileName);
        // The path is returned whether or not the copy succeeded; the copy result is only logged.
        boolean hasCopied = ResourceUtil.copyAssetFile(fileName, localFile.getPath());
        Logger2.debug(TAG10, " " + hasCopied);
        return localFile.getPath();
    }
}
