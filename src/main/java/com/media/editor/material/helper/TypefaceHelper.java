/*
 * Fetches the font list, caches it as JSON in the font directory, and downloads, unzips and
 * applies single fonts. downloadTypefaceList asks the server and lets TypefaceListCallback parse,
 * store and report the result. On failure, notifyTypefaceError falls back to the cached file.
 * Lookups by font id go through the typefaces list, loading it from the cache, or starting a fresh
 * request when there is none. applyFont, applyFontWithEvent and applyFontWithSubtitle set a loaded
 * Typeface on a layout's TextView children and post a SubtitleEvent when that worked.
 */
package com.media.editor.material.helper;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.media.editor.MediaApplication;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.http.BaseHttp;
import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.TypefaceBean;
import com.media.editor.material.callback.FontDownloadListener;
import com.media.editor.material.callback.TypefaceDownloadListener;
import com.media.editor.material.color.TypefaceLoader;
import com.media.editor.util.FileUtil;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ZipUtil;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.ProgressWheel;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class TypefaceHelper extends MaterialBaseHelper {
    private static final String TAG = "TypefaceHelper";
    /**
     * Read directly by TypefaceListCallback to locate and write the cache file.
     */
    String fontDir = MaterialConfig.TYPEFACE_DIR;
    /**
     * Static, so every helper instance shares it; applyFontToLayout stores the font path here.
     */
    private static String currentFontId;
    /**
     * Parsed font list, of which only the first group's list is used for lookups; null until a
     * fetch or cache load succeeds.
     */
    List<TypefaceBean> typefaces = null;

    public TypefaceHelper(Fragment hostFragment) {
        super(hostFragment);
    }

    public String getFontDir() {
        return fontDir;
    }

    public String getCurrentFontId() {
        return currentFontId;
    }


    /**
     * 下载排序后的结果
     */
    public void downloadTypefaceList(ProgressBar progressBar) {
        // When offline, the cached list is served at once through the error path instead of a
        // request.
        if (!NetworkUtil.isConnected(MediaApplication.getAppContext())) {
            notifyTypefaceError(-1, "network not connected");
            return;
        }

        // progressBar may be null, as when findListBean starts a silent refresh; the callback's
        // hide tasks check for that.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        BaseHttp.requestTypefaceList(MediaApplication.getAppContext(), new TypefaceListCallback(this, progressBar));
    }

    //对字体列表进行排序
    private List<TypefaceBean> sortTypefaces(List<TypefaceBean> rawTypefaces) {
        if (rawTypefaces.size() == 0) {
            return rawTypefaces;
        }

        // Sorted in place by TypefaceComparator, and the same list is returned.
        Collections.sort(rawTypefaces, new TypefaceComparator(this));
        return rawTypefaces;
    }

    //根据服务器和本地缓存的字体列表，解析字体集合
    protected List<TypefaceBean> parseTypefaceList(String fontDir, String typefacesStr) {
        List<TypefaceBean> typefaces = null;
        try {
            // A parse exception gives null, which callers treat as a missing list.
            typefaces = JSON.parseArray(typefacesStr, TypefaceBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (typefaces.size() <= 0) {
            return null;
        }
        // With no files in fontDir nothing can be marked, and the list is returned unsorted.
        if (isFontDirEmpty(fontDir)) {
            return typefaces;
        }

        // Only the first group is checked; each entry whose file already exists in fontDir is
        // marked LOADED.
        List<TypefaceBean.ListBean> list = typefaces.get(0).getList();
        for (int i = 0; i < list.size(); i++) {
            String filename = list.get(i).getFilename();
            if (!TextUtils.isEmpty(filename)) {
                if (new File(fontDir, filename).exists()) {
                    list.get(i).setDownloadStatus(DownloadStatus.LOADED);
                }
            }
        }
        return sortTypefaces(typefaces);
    }

    public boolean isFontDirEmpty(String fontDir) {
        // True for an empty path, a missing directory, or one with no files.
        return TextUtils.isEmpty(fontDir) || !FileUtil.exists(fontDir) || FileUtil.listFiles(fontDir).size() <= 0;
    }

    //异常统一处理:读取本地字体缓存,若有则执行onSuccess,否则执行onError
    protected void notifyTypefaceError(int errorCode, String message) {
        File typefaceFile = new File(fontDir, "file_typeface.txt");
        // The listener gets onSuccess when the cache file holds a list that parses. In every other
        // case it gets onError with the original code and message.
        if (typefaceFile.exists()) {
            String typefaceJson = FileUtil.readFile(typefaceFile);
            if (TextUtils.isEmpty(typefaceJson)) {
                if (listener != null) {
                    listener.onError(errorCode, message);
                }
            } else {

                // This also refreshes typefaces, so later lookups use the cached list.
                typefaces = parseTypefaceList(fontDir, typefaceJson);

                if (typefaces != null) {
                    if (listener != null) {
                        listener.onSuccess(typefaces);
                    }
                } else {
                    if (listener != null) {
                        listener.onError(errorCode, message);
                    }
                }
            }
        } else {
            if (listener != null) {
                listener.onError(errorCode, message);
            }
        }
    }

    //从本地获取字体集合
    public List<TypefaceBean> loadCachedTypefaces() {
        // Same cache read as notifyTypefaceError, but with no listener calls; returns null when
        // the file is missing, empty or unparsable.
        File typefaceFile = new File(fontDir, "file_typeface.txt");
        if (typefaceFile.exists()) {
            String typefaceJson = FileUtil.readFile(typefaceFile);
            if (!TextUtils.isEmpty(typefaceJson)) {
                return parseTypefaceList(fontDir, typefaceJson);
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Receives the list result from both the network callback and the cache fallback; may be null,
     * and every call site checks.
     */
    FontDownloadListener listener;

    public void setListener(FontDownloadListener listener) {
        this.listener = listener;
    }

    //根据字体Id，获取对应的字体Bean
    public TypefaceBean.ListBean findListBean(String fontId) {
        TypefaceBean.ListBean itemBean = null;
        if (TextUtils.isEmpty(fontId)) {
            return null;
        }
        // Fills the list from the cache on first use.
        if (typefaces == null || typefaces.size() <= 0) {
            typefaces = loadCachedTypefaces();
        }

        // With no cache either, a request starts with no progress bar and this call returns null;
        // only later calls can find the font.
        if (typefaces == null) {
            downloadTypefaceList(null);//本地无缓存时重新请求字体列表
            return null;
        }

        List<TypefaceBean.ListBean> fonts = typefaces.get(0).getList();
        if (fonts == null || fonts.size() <= 0) {
            return null;
        }
        // itemBean is reset after each miss, so it is null when no entry matches.
        for (int i = 0; i < fonts.size(); i++) {
            itemBean = fonts.get(i);
            if (itemBean != null && fontId.equals(itemBean.getId())) {
                break;
            }
            itemBean = null;
        }
        return itemBean;
    }

    //根据字体Id，获取本地对应的字体文件路径，判断是否已下载
    public String getFontPath(String fontId) {
        if (TextUtils.isEmpty(fontId)) {
            return null;
        }
        TypefaceBean.ListBean itemBean = findListBean(fontId);
        if (itemBean == null) {
            return null;
        }
        // The filename must be non-null, or new File throws NullPointerException.
        String targetFileName = itemBean.getFilename();
        if (new File(fontDir, targetFileName).exists()) {
            itemBean.setDownloadStatus(DownloadStatus.LOADED);
            // The stored path is fontDir plus filename with no separator added, so it names the
            // checked file only when fontDir ends with one.
            itemBean.setFilePath(fontDir + targetFileName);
            return fontDir + targetFileName;
        } else {
            return null;
        }
    }

    //通过Id，检查字体是否已下载
    public boolean isFontDownloaded(String fontId) {
        if (TextUtils.isEmpty(fontId)) {
            return false;
        }
        TypefaceBean.ListBean itemBean = findListBean(fontId);
        if (itemBean == null) {
            return false;
        }
        String targetFileName = itemBean.getFilename();
        // Same check as getFontPath, but it reports only whether the file exists.
        if (new File(fontDir, targetFileName).exists()) {
            itemBean.setDownloadStatus(DownloadStatus.LOADED);
            itemBean.setFilePath(fontDir + targetFileName);
            return true;
        }
        return false;
    }

    //通过字体Bean,检查字体是否已下载
    public boolean isBeanDownloaded(TypefaceBean.ListBean itemBean) {
        // Works on a bean the caller already holds, so no list lookup or refresh request happens.
        if (itemBean == null) {
            return false;
        }
        String targetFileName = itemBean.getFilename();
        if (new File(fontDir, targetFileName).exists()) {
            itemBean.setDownloadStatus(DownloadStatus.LOADED);
            itemBean.setFilePath(fontDir + targetFileName);
            return true;
        }
        return false;
    }

    public void downloadTypeface(TypefaceBean.ListBean itemBean, ProgressWheel progressWheel, ImageView ivVipicon, TextView tvFontName, RelativeLayout rlFontItem, TypefaceDownloadListener listener) {
        if (itemBean == null || itemBean.getDownloadStatus() == DownloadStatus.LOADED) {//已下载的就不再处理了
            return;
        }
        if (progressWheel != null) {
            // The progress wheel and VIP icon are shown only for items whose getVip() is 0.
            progressWheel.setVisibility(itemBean.getVip() == 0 ? View.VISIBLE : View.GONE);
        }
        if (ivVipicon != null) {
            ivVipicon.setVisibility(itemBean.getVip() == 0 ? View.VISIBLE : View.GONE);
        }

        // The file is saved in fontDir under the name taken from its URL;
        // DownloadProgressListener4 receives the views and the listener.
        sendRequest(itemBean.getFile(), fontDir, FileUtil.getFileName(itemBean.getFile()), new DownloadProgressListener4(this, progressWheel, rlFontItem, ivVipicon, itemBean, tvFontName, listener));
    }

    //解压字体压缩包,之后删除压缩包
    void downloadFontFile(final String font_download_path, final String unzipTarget, final String targetUnzipFileName, final TextView tvFontName, final TypefaceDownloadListener typefaceDownloadListener) {
        try {
            {
                if (tvFontName != null) {
                    if (getHostActivity() != null) {
                        // The TextView is changed only on the host activity's UI thread, and is
                        // skipped when the activity is gone.
                        getHostActivity().runOnUiThread(new ShowTextViewRunnable(this, tvFontName));
                    }
                }
            }

            String sourceFile = font_download_path;
            String targetDir = unzipTarget;
            try {
                // Unpacks the archive into unzipTarget; UnzipListener2 gets the target file name
                // and the listener.
                ZipUtil.unzip(sourceFile, targetDir, new UnzipListener2(this, tvFontName, typefaceDownloadListener, unzipTarget, targetUnzipFileName));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The downloaded archive is deleted whether or not unzipping threw.
        FileUtil.deleteFile(font_download_path);
    }

    public boolean applyFont(RelativeLayout targetLayout, String fontPath, String fontName) {
        // Same as applyFontWithEvent with vip false, so a successful apply still posts an event.
        return applyFontWithEvent(targetLayout, fontPath, fontName, false);
    }

    public boolean applyFontWithEvent(RelativeLayout targetLayout, String fontPath, String fontName, boolean vip) {
        boolean applied = applyFontToLayout(targetLayout, fontPath, fontName);
        if (applied) {
            EventbusEvents.SubtitleEvent event = new EventbusEvents.SubtitleEvent();
            // fontId carries the font name passed in.
            event.fontId = fontName;
            event.fontTypefacePath = fontPath;
            event.vip = vip;
            EventBusHelper.post(event);
        }
        return applied;
    }

    private boolean applyFontToLayout(RelativeLayout targetLayout, String fontPath, String fontName) {
        if (TextUtils.isEmpty(fontPath) || targetLayout == null) {
            return false;
        }
        // Set before any child is tried, so it changes even when no font gets applied.
        currentFontId = fontPath;
        boolean applied = false;

        // Starts at 1, so the first child never gets the font.
        for (int i = 1; i < targetLayout.getChildCount(); i++) {
            if (targetLayout.getChildAt(i) instanceof TextView) {
                try {
                    // applied keeps the result of the last TextView tried; a child that throws
                    // leaves the earlier value.
                    applied = applyFontToView((TextView) targetLayout.getChildAt(i), fontPath, fontName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        return applied;
    }

    public boolean applyFontWithSubtitle(RelativeLayout targetLayout, String fontPath, String fontName, boolean pushSubtitle, SubtitleSticker oldSticker) {
        boolean applied = applyFontToLayout(targetLayout, fontPath, fontName);
        if (applied) {
            EventbusEvents.SubtitleEvent event = new EventbusEvents.SubtitleEvent();
            event.fontId = fontName;
            event.fontTypefacePath = fontPath;
            // The sticker and VIP flag are set only when a push is asked for and a sticker is
            // given; otherwise they are left unset.
            if (pushSubtitle && oldSticker != null) {
                event.pushSubtitle = pushSubtitle;
                event.sticker = oldSticker;
                event.vip = oldSticker.isFontTypefaceVip();
            }
            EventBusHelper.post(event);
        }

        return applied;
    }

    private boolean applyFontToView(TextView tvTypeface, String fontPath, String fontName) {
        boolean applied = false;
        // A missing file resets the view to Typeface.DEFAULT and returns false. A loader that
        // yields null leaves the view unchanged and also returns false.
        if (!TextUtils.isEmpty(fontPath) && new File(fontPath).exists()) {
            Typeface currentTypeface = TypefaceLoader.load(fontPath);
            if (currentTypeface != null) {
                tvTypeface.setTypeface(currentTypeface);
                applied = true;//将结果作为返回值返回
            }
        } else {
            tvTypeface.setTypeface(Typeface.DEFAULT);
        }

        return applied;
    }

    public static void applyFontFile(TextView tvTypeface, String fontPath) {
        // Same rules as applyFontToView, without reporting a result.
        if (!TextUtils.isEmpty(fontPath) && new File(fontPath).exists()) {
            Typeface currentTypeface = TypefaceLoader.load(fontPath);
            if (currentTypeface != null) {
                tvTypeface.setTypeface(currentTypeface);
            }
        } else {
            tvTypeface.setTypeface(Typeface.DEFAULT);
        }
    }

}
