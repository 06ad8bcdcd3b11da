/*
 * Serves as the base for bottom material panels. It shows and hides a content fragment inside an
 * owner fragment's child fragment manager, downloads material files and unpacks zip archives. show
 * and hide need the fragment constructor with a non-null owner, plus setContentFragment and, for a
 * first add, setContainerId. unzip checks the archive, creates a folder beside it named after it
 * and hands the work to ZipUtil. UnzipCallbackAdapter then posts each result as a runnable onto
 * the host activity's UI thread.
 */
package com.media.editor.material;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.media.editor.MainActivity;
import com.media.editor.http.HttpClient2;
import com.media.editor.material.helper.SubtitleHelper;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ZipUtil;
import common.logger.Logger2;

import java.io.File;
import java.util.ArrayList;

/**
 * 底部取材料基类
 */
public abstract class MaterialBaseHelper {
    private static final String TAG = "MaterialBaseHelper";
    public Context context;
    public Fragment contentFragment; // 等待显示（隐藏）的fragment

    /**
     * Null when built from an Activity or from a null fragment. getHostActivity then falls back to
     * MainActivity.instance.
     */
    private Fragment ownerFragment; // 调用者
    private int containerId;

    private VisibilityListener visibilityListener;

    public MaterialBaseHelper(Fragment ownerFragment) {
        // A null owner leaves both the owner and context null.
        if (ownerFragment == null) {
            return;
        }

        this.ownerFragment = ownerFragment;
        context = ownerFragment.getContext();
    }

    public MaterialBaseHelper(Activity act) {
        context = act;
    }

    public FragmentActivity getHostActivity() {
        if (ownerFragment == null) {
            return MainActivity.instance;
        }

        if (ownerFragment.getActivity() == null) {
            return MainActivity.instance;
        }

        return ownerFragment.getActivity();
    }

    /**
     * Does nothing but return this, so it can start a call chain.
     */
    public MaterialBaseHelper init(){
        return this;
    }

    public MaterialBaseHelper setContentFragment(Fragment contentFragment) {
        this.contentFragment = contentFragment;
        return this;
    }

    public MaterialBaseHelper setContainerId(int id) {
        this.containerId = id;
        return this;
    }

    // 将contentFragment显示在ownerFragment中
    public MaterialBaseHelper show() {
        FragmentManager fm = ownerFragment.getChildFragmentManager();

        FragmentTransaction transaction = fm.beginTransaction();
        // A fragment not yet added is looked up by its class-name tag. If another fragment already
        // holds that tag, nothing is added, yet the empty transaction is still committed and
        // onShown still fires.
        if (contentFragment.isAdded()) {
            transaction.show(contentFragment);
        } else {
            String tag = contentFragment.getClass().getName();
            Fragment findFragment = fm.findFragmentByTag(tag);
            if (findFragment == null) {
                transaction.add(containerId, contentFragment, tag);
            }
        }
        transaction.commitAllowingStateLoss();

        if (visibilityListener != null) {
            visibilityListener.onShown();
        }

        return this;
    }

    // 将contentFragment隐藏
    public MaterialBaseHelper hide() {
        // Returns early for an already hidden fragment, so onHidden is not fired twice.
        if(contentFragment.isHidden()) {
            return this;
        }

        FragmentManager fm = ownerFragment.getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.hide(contentFragment);
        transaction.commitAllowingStateLoss();

        if (visibilityListener != null) {
            visibilityListener.onHidden();
        }

        return this;
    }

    public void onDetach2() {
    }

    /** Downloads url as fileName into dir (the callers' download listeners read dir + fileName). */
    public void sendRequest(String url, String dir, String fileName, final DownloadCallback callback) {
        // The target path joins dir and fileName, so, for example, dir "/a" and fileName "b.zip"
        // give "/a/b.zip".
        HttpClient2.download(url, new File(dir, fileName).getPath(), null, new DownloadCallbackAdapter(this, callback));
    }

    public void setVisibilityListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public void unzip(final String zipFileString, final TextView view, final UnzipCallback callback) {
        try {
            // The status view is made visible on the UI thread before any check. Each failed check
            // below goes through notifyUnzipError, which hides the view again.
            if (view != null && getHostActivity() != null) {
                getHostActivity().runOnUiThread(new ShowViewRunnable(this, view));
            }

            if (TextUtils.isEmpty(zipFileString) || !new File(zipFileString).exists()) {
                notifyUnzipError(callback, view, "zipFile is null or not exist zipFileString: " + zipFileString);
                return;
            }

            if (!FileUtil.isZipFile(zipFileString)) {
                notifyUnzipError(callback, view, "zipFile is not a zip zipFileString: " + zipFileString);
                return;
            }

            String parent = new File(zipFileString).getParent();
            Logger2.d("mtest", "parent: " + parent);
            if (TextUtils.isEmpty(parent)) {
                notifyUnzipError(callback, view, "unzip zipFile parent is null parent: " + parent);
                return;
            }

            // 所有压缩包解压后，均和压缩包同目录同名(不带扩展名)
            String name=FileUtil.removeExtension(FileUtil.getFileName(zipFileString));
            // The destination keeps a trailing separator. For example, "/a/b/pack.zip" unpacks
            // into "/a/b/pack/", and that folder path, not the archive path, is what
            // UnzipCallback.onSuccess later receives.
            String folderString = parent + File.separator+ name  + File.separator;
            File desDir = new File(folderString);
            if (!desDir.exists()) {
                desDir.mkdirs();
            }

            ZipUtil.unzip(zipFileString, folderString, new UnzipCallbackAdapter(this, view, callback, folderString));
        } catch (Exception e) {
            e.printStackTrace();
        }
        FileUtil.cleanUp(zipFileString);
    }

    private void notifyUnzipError(final UnzipCallback callback, final TextView view, final String message) {
        // With no host activity the error is only logged and the callback is never called.
        if (getHostActivity() == null) {
            Logger2.e(SubtitleHelper.class.getName(), " onUnZipProgress getActivity() is null");
            return;
        }
        getHostActivity().runOnUiThread(new UnzipErrorRunnable(this, callback, message, view));
    }

    public interface DownloadCallback {
        void onProgress(long current, long total, boolean isCache);

        void onError(String error);
    }

    public interface VisibilityListener {
        void onShown();
        void onHidden();
    }

    public interface UnzipCallback {
        /**
         * sourceName is the destination folder path built in unzip.
         */
        void onSuccess(String sourceName, ArrayList<String> sticker2dList);
        void onError(String error);
    }
}
