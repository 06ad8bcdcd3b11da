package com.media.editor.material.helper;

import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.http.BaseHttp;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.bean.SubtitleClassifyBean;
import com.media.editor.util.NetworkUtil;

import java.util.List;

/**
 * Same classify loading as SubtitleHelper, but it reads from the AI subtitle directory and falls
 * back to local data when offline.
 */
public class AISubtitleHelper extends SubtitleHelper {

    private static final String TAG11 = "AISubtitleHelper";


    protected List<SubtitleClassifyBean> aiClassifyList = null;
    /** Source tag of the AI-subtitle style list on the server (subtitle/qid_source?tag=). */
    protected String requestTag = "ai_subtitle";



    public AISubtitleHelper(Fragment fragment ) {
        super(fragment);
        // The dir field is overwritten after the super constructor runs, so the base constructor
        // sees the parent's value.
        dir = MaterialConfig.AI_SUBTITLE_DIR;
    }

    /** Loads the AI-subtitle styles from the server (source tag requestTag), falling back to the cache. */
    public void loadClassifies(ProgressBar view) {
        // 检查网络连接
        if (!NetworkUtil.isConnected(MediaApplication.getAppContext())) {
            // With no network, the progress bar is never shown and local data is used, with code
            // -1.
            fallbackToLocal(-1,"network not connected");
            return;
        }

        if (view != null) view.setVisibility(View.VISIBLE);
        // The response handler gets the progress bar, and it may be null.
        BaseHttp.getQidSource(requestTag,new SubtitleResponseHandler(this, view));
    }
    
}
