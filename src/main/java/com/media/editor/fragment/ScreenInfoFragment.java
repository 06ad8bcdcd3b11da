package com.media.editor.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.engine.logger.EngineLogger;
import com.media.editor.R;
import com.media.editor.base.BaseFragment;
import com.media.editor.helper.FileDownloader;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.util.FileUtil;

import java.io.File;

/**
 * Shows the clip of an H5 record request (JsScreenInfo): a remote clip is first downloaded into
 * the "screen_info" folder (DownloadProgressListener), then played in a loop in effectView
 * (DownloadCompletedTask), which also reads its real length into mediaInfo.nDuration.
 */
public class ScreenInfoFragment extends BaseFragment {
    private static final String TAG = "ScreenInfoFragment";
    View loadingView;
    ScreenPreviewView effectView;
    JsScreenInfo mediaInfo;
    ProgressDialog downloadDialog;
    private FileDownloader downloader;

    public void setScreenInfo(JsScreenInfo screenInfo) {
        this.mediaInfo = screenInfo;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingView = view.findViewById(R.id.screen_info_loading);
        effectView = (ScreenPreviewView) view.findViewById(R.id.screen_info_preview);
        if (mediaInfo == null || mediaInfo.filePath == null) {
            EngineLogger.e(TAG, " no screen info");
            loadingView.setVisibility(View.GONE);
            return;
        }
        String source = mediaInfo.filePath;
        if (source.startsWith("http://") || source.startsWith("https://")) {
            // The clip is played from the local copy once it is downloaded.
            String name = Integer.toHexString(source.hashCode()) + ".mp4";
            mediaInfo.filePath = FileUtil.getStorageDir("screen_info").getAbsolutePath() + File.separator + name;
            loadingView.setVisibility(View.VISIBLE);
            downloadDialog = LoadingHelper.createProgressDialog(getActivity());
            downloader = new FileDownloader();
            downloader.download(getActivity(), source, mediaInfo.filePath, new DownloadProgressListener(this));
        } else {
            new DownloadCompletedTask(new DownloadProgressListener(this)).run();
        }
    }

    @Override
    public void onDestroyView() {
        if (downloader != null) {
            downloader.cancel();
        }
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        if (effectView != null) {
            effectView.release();
        }
        super.onDestroyView();
    }
}
