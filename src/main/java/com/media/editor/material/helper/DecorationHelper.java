/*
 * Loads the decoration list for a fragment, either from the network through
 * DecorationResponseHandler or, when that fails, from a cached JSON file, and hands the result to
 * a DecorationLoadCallback. The parsed list is kept in decorations, which the response handler and
 * the delivery tasks run on the UI thread also read and write. Other methods map a list item to
 * its local file and download status, and map a decoration to a folder under cacheDir named by the
 * pinyin of its title. The listener is read only when a result is delivered, so it must be set
 * before the result arrives.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.media.editor.MediaApplication;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.http.BaseHttp;
import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.callback.DecorationLoadCallback;
import com.media.editor.util.FileUtil;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.PinyinUtil;

import common.logger.Logger2;

import java.io.File;
import java.util.List;

/**
 * Decoration helper
 *
 */
public class DecorationHelper extends MaterialBaseHelper {

    /**
     * Log tag
     */
    private final String logTag = "DecorationHelper";

    /**
     * Decoration list callback
     */
    DecorationLoadCallback listener;

    /**
     * Decoration list
     */
    List<DecorationBean> decorations = null;

    /**
     * Decoration cache root directory
     */
    protected String cacheDir;

    /**
     * Constructor
     *
     * @param fragment Hosting Fragment
     */
    public DecorationHelper(Fragment fragment) {
        super(fragment);
        cacheDir = MaterialConfig.DECORATION_DIR;
    }

    public void setListener(DecorationLoadCallback listener) {
        this.listener = listener;
    }

    /**
     * Load decoration list
     *
     * @param layout State layout
     */
    public void loadDecorations(PageStateLayout layout) {
        if (layout != null) {
            layout.showLoading();
        }
        // When offline, no request is made and the cache fallback runs at once. Error code -1 is
        // passed along and is reported if no usable cache exists.
        if (!NetworkUtil.isConnected(MediaApplication.getAppContext())) {
            if (layout != null) {
                layout.hideLoading();
            }
            deliverResult(-1, "network not connected");
            return;
        }
        // The handler keeps the layout so that it can hide the loading state when the response or
        // the failure arrives.
        BaseHttp.getType17(new DecorationResponseHandler(this, layout));
    }

    /**
     * Deliver loading result
     *
     * @param errorCode Error code
     * @param errorMsg  Error message
     */
    void deliverResult(int errorCode, String errorMsg) {
        // This is the same fixed list file that DecorationResponseHandler writes after each
        // successful parse, so this path serves the last good server response.
        String cacheDir = MaterialConfig.DECORATION_DIR;
        File file = new File(cacheDir, "file_decoration_list.txt");
        // Without a host activity there is no UI thread to post to, so nothing is delivered and
        // the listener is not called.
        if(getHostActivity() == null){
            return;
        }
        if (file.exists()) {
            String data = FileUtil.readText(file);
            // An empty cache file reports the failure right away on the calling thread, not
            // through runOnUiThread.
            if (TextUtils.isEmpty(data)) {
                if (listener != null) {
                    listener.onFailure(errorCode, errorMsg);
                }
                return;
            }
            // A cache that does not parse leaves decorations null, and DeliverResultTask then
            // reports onFailure with the original error.
            try {
                decorations = JSON.parseArray(data, DecorationBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                decorations = null;
            }
            getHostActivity().runOnUiThread(new DeliverResultTask(this, errorCode, errorMsg));
        } else {
            // With no cache file, the original error code and message are reported as they are.
            getHostActivity().runOnUiThread(new DeliverErrorTask(this, errorCode, errorMsg));
        }
    }

    /**
     * Update download status based on file existence
     *
     * @param octoberDir Storage directory
     * @param bean       Decoration item data to update
     * @param forceZip   Whether the local file name uses the download name without its extension
     */
    public DecorationBean.ListBean updateDownloadStatus(String octoberDir, DecorationBean.ListBean bean, boolean forceZip) {
        // Returns null for a null bean or an empty directory. Otherwise it updates the bean in
        // place and returns that same bean.
        if ((bean == null) || TextUtils.isEmpty(octoberDir)) {
            return null;
        }
        String url = bean.getDownurl();
        String name = FileUtil.getFileName(url);
        String nameWithoutExt = FileUtil.getNameWithoutExtension(name);
        // The local name always starts with the item id. For example, if FileUtil gives "pack.zip"
        // and "pack", id "12" yields "12_pack" with forceZip and "12_pack.zip" without it. If the
        // part needed is empty, the bare id is used.
        String finalFileName = bean.getId();
        if (forceZip) {
            if (!TextUtils.isEmpty(nameWithoutExt)) {
                finalFileName = bean.getId() + "_" + nameWithoutExt;
            }
        } else {
            if (!TextUtils.isEmpty(name)) {
                finalFileName = bean.getId() + "_" + name;
            }
        }
        Logger2.debug("mtest", "modifyDownloadStatus fileName: " + finalFileName + "   nameNoExt: " + nameWithoutExt + "   nameWithExtension: " + name);
        // finalFileName is empty only when the id is empty and no name part was appended. In that
        // case the bean is returned unchanged.
        if (!TextUtils.isEmpty(finalFileName)) {
            File file = new File(octoberDir, finalFileName);
            // filePath is set in both branches, so isDownloaded later checks the same path even
            // for items that are not downloaded yet.
            if (file.exists()) {
                bean.setDownloadStatus(DownloadStatus.LOADED);
                bean.setFilePath(file.getPath());
            } else {
                bean.setDownloadStatus(DownloadStatus.NONE);
                bean.setFilePath(file.getPath());
            }
            return bean;
        }
        return bean;
    }

    /**
     * Whether the item's file (set by updateDownloadStatus) is on disk; a missing file marks the
     * item NONE. EffectHelper also checks the effect's version folders.
     */
    public boolean isDownloaded(DecorationBean.ListBean listItem) {
        if (listItem == null || TextUtils.isEmpty(listItem.getFilePath())) {
            return false;
        }
        if (!new File(listItem.getFilePath()).exists()) {
            listItem.setDownloadStatus(DownloadStatus.NONE);
            return false;
        }
        return true;
    }

    /**
     * Get decoration location directory
     *
     * @param bean Decoration bean
     * @return Decoration location directory
     */
    public String getDecorationDir(DecorationBean bean) {
        String dir;
        if (bean != null) {
            // The pinyin of the title is computed only once and stored on the bean, so later calls
            // reuse it.
            String pinyinName = bean.pinyinName;
            if (TextUtils.isEmpty(pinyinName)) {
                String title = bean.getTitle();
                pinyinName = PinyinUtil.toPinyin(title);
                bean.pinyinName = pinyinName;
            }
            if (!TextUtils.isEmpty(pinyinName)) {
                // No separator is inserted between cacheDir and the name, so this forms a
                // subfolder path only if cacheDir already ends in one. A trailing separator is
                // always appended.
                dir = cacheDir + pinyinName + File.separator;
                return dir;
            }
        }
        // A null bean, or a title that gives empty pinyin, yields an empty string rather than a
        // path.
        return "";
    }

}
