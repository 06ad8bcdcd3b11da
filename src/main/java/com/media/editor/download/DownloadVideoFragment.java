/*
 * Screen where a signed-in user enters a video link, has a server resolve it into download options
 * and downloads the chosen one. startParse checks login and network and posts the link;
 * UrlParseCallback and QualityChoiceTask pick an option and call startDownload. startDownload sets
 * the shared videoPath, audioPath and progressScale that the download callbacks read.
 * VideoDownloadCallback fetches the video, and when the option has separate audio,
 * MergeDownloadCallback and MergeAudioTask fetch it and merge it in.
 */
package com.media.editor.download;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import androidx.fragment.app.Fragment;
import com.media.editor.base.BaseFragment;
import com.media.editor.helper.FileDownloader;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.http.BaseHttp;
import com.media.editor.login.LoginManager2;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.FileUtil2;
import com.media.editor.util.ListDialog;
import com.media.editor.util.MessageDialog;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.constants.VideoConfig;
import com.qihoo.vue.QhMediaInfo;
import com.solradex.wukongtv.account.AccountManager;

import java.io.File;
import java.util.regex.Matcher;

/**
 * 下载视频 - 下载Fragment
 */
public class DownloadVideoFragment extends BaseFragment implements TextWatcher, View.OnClickListener, View.OnTouchListener {

    private RelativeLayout rootView;
    PasteEditText linkEditText;

    private TextView backButton;
    TextView downloadButton;

    /**
     * Main-thread handler; the parse and download callbacks post dialog, toast and progress
     * updates through it.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily by startDownload and reused for the video and, when present, the audio
     * download; DownloadCancelListener cancels through it.
     */
    FileDownloader videoDownloader;
    DownloadProgressDialog downloader;
    ListDialog qualityDialog;
    DownloadUrlAdapter qualityAdapter;
    /**
     * Full clipboard text from the last read in onViewCreated or a paste; the confirm dialog
     * parses this, not the shortened link shown in the field.
     */
    String clipText;
    MessageDialog confirmDialog;
    /**
     * Share of the progress bar given to the video download: 1 when the option has no separate
     * audio, 0 when it has, so then only the audio stage moves the bar.
     */
    float progressScale = 1f;

    /**
     * Temporary file paths of the current download, set by startDownload and read by the
     * callbacks, the merge task and deleteTempFiles; an empty audioPath means there is no audio
     * stage.
     */
    String audioPath = "";
    String videoPath = "";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_download_video, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        // Any failure here, such as nothing on the clipboard, is printed and the screen opens
        // without a prompt.
        try{
            ClipboardManager cipboardManager = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
            ClipData.Item cilpItem = cipboardManager.getPrimaryClip().getItemAt(0);
            clipText = cilpItem.getText().toString();

            String lowerClipText = clipText.toLowerCase();

            // A signed-out user gets no prompt, though clipText is already kept.
            if (!AccountManager.getInstance(getContext()).isLogin()) return;

            // Offers the download only when the clipboard text mentions one of these sites,
            // compared case-insensitively.
            if (lowerClipText.contains("douyin") || lowerClipText.contains("youtube") || lowerClipText.contains("youtu.be")) {  //抖音、油管

                // The dialog is built once and reused; its buttons are set again on each view
                // creation.
                if (confirmDialog == null) {
                    confirmDialog = new MessageDialog(getContext())
                            .setTitle(ResourceUtil.getString(R.string.friendly_tips))
                            .setMessage(ResourceUtil.getString(R.string.have_video_link_whether_download))
                            .build();
                }
                confirmDialog.setPositiveButton(ResourceUtil.getString(R.string.download), new ConfirmClickListener(this)).setNegativeButton(ResourceUtil.getString(R.string.cancel), new CancelClickListener(this));
                confirmDialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Wires clicks, text changes, touch and paste handling, then sizes the root to the screen
     * height but no less than 620 dp, e.g. density 2 and 1200 px gives 1240 px.
     */
    private void bindViews(View view) {
        downloadButton = view.findViewById(R.id.downLoad_btn);
        downloadButton.setOnClickListener(this);

        linkEditText = view.findViewById(R.id.line_edit);
        linkEditText.addTextChangedListener(this);

        backButton = view.findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        linkEditText.setOnTouchListener(this);

        linkEditText.setmOnPasteCallback(new ClipboardPasteListener(this));

        rootView = view.findViewById(R.id.root_view);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        if (getContext().getResources().getDisplayMetrics().heightPixels < getContext().getResources().getDisplayMetrics().density * 620) {
            layoutParams.height = (int) (getContext().getResources().getDisplayMetrics().density * 620);
        } else
            layoutParams.height = getContext().getResources().getDisplayMetrics().heightPixels;
        rootView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                Tools.hideKeyboard(linkEditText);
                closeFragment(this);
                break;
            case R.id.downLoad_btn:
                // An empty field does nothing; otherwise the field text is sent to parsing as it
                // stands.
                if (linkEditText.getText().toString().isEmpty()) return;
                startParse(linkEditText.getText().toString());
                break;
        }
    }

    /**
     * Logs the click outside the overseas build, sends a signed-out user to login instead of
     * parsing, and shows the loading indicator only when online.
     */
    void startParse(String url) {
        try {
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.logEvent(getContext(), "qhme_download_page_btn_click");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.hideKeyboard(linkEditText);
        if (getActivity() != null && !AccountManager.getInstance(getActivity()).isLogin()) {
            LoginManager2.getInstance().startLogin(getActivity());
            return;
        }
        if (getActivity() != null && NetworkUtil.isNetworkAvailable(getActivity())) {
            LoadingHelper.getInstance().show(getActivity());
        }
        requestVideoInfo(url);
    }

    /**
     * When offline this returns before posting; startParse shows no loading indicator in that
     * case.
     */
    private void requestVideoInfo(String url) {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastHelper.showNetDisconnectToast(getActivity());
            return;
        }
        BaseHttp.postEncodedUrl(url, new UrlParseCallback(this));
    }

    /**
     * Downloads one chosen option: the video goes first into a fresh timestamped file, and a
     * non-empty audio URL also reserves an audio file and sets progressScale to 0 so the bar
     * tracks the audio stage.
     */
    void startDownload(DownloadUrlListBean.ListBean bean) {
        if (bean == null) return;
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastHelper.showNetDisconnectToast(getActivity());
            return;
        }
        if (videoDownloader == null) {
            videoDownloader = new FileDownloader();
        }
        videoPath = VideoConfig.getVideoOutputDir() + File.separator + "KJJ_" + System.currentTimeMillis() + ".mp4";
        if (bean.audio != null && !bean.audio.isEmpty()) {
            audioPath = VideoConfig.getVideoOutputDir() + File.separator + "KJJ_AUDIO" + System.currentTimeMillis() + ".mp4";
            progressScale = 0f;
        } else {
            audioPath = "";
            progressScale = 1f;
        }
        // A new progress dialog is made for each download; its cancel listener stops the
        // downloader and removes the partial files.
        downloader = new DownloadProgressDialog(getContext())
                .setOnCancelListener(new DownloadCancelListener(this));
        downloader.show();
        videoDownloader.download(getActivity(), bean.url, videoPath, new VideoDownloadCallback(this, bean));
    }

    /**
     * Called after merging and on cancel to remove the temporary files.
     */
    final void deleteTempFiles() {
        File aFile = new File(audioPath);
        File vFile = new File(videoPath);
        if (aFile.exists()) aFile.delete();
        if (vFile.exists()) vFile.delete();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mainHandler.post(new UpdateAlphaRunnable(this));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /** Opens a page (the downloaded video's page) above this one. */
    void showFragment(Fragment fragment) {
        BaseFragment.showFragment(getContext(), fragment);
    }

    /** Closes a page of this flow. */
    void closeFragment(Fragment fragment) {
        BaseFragment.popFragment(fragment);
    }

    /**
     * Reads the file's width, height, direction and duration and records it through FileUtil2; any
     * exception yields null, which MergeAudioTask treats as a failed download.
     */
    MediaBean createMediaBean(String path) {
        try {
            QhMediaInfo qhMediaInfo = new QhMediaInfo(path);
            MediaBean mediaBean = new MediaBean();
            mediaBean.width = qhMediaInfo.getWidth();
            mediaBean.height = qhMediaInfo.getHeight();
            mediaBean.direct_ori = qhMediaInfo.getDirect();
            mediaBean.duration = qhMediaInfo.getDuration();
            mediaBean.path = path;
            FileUtil2.saveMediaRecord(MediaApplication.getAppContext(), path, System.currentTimeMillis(), mediaBean.width, mediaBean.height, mediaBean.duration);
            return mediaBean;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The scroll range is the text layout height minus the field's inner height, e.g. layout 300,
     * height 200 and paddings 10 and 10 give 120; zero means no scrolling, and shorter text gives
     * a negative range and, at scrollY 0, false.
     */
    private boolean canScrollText(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRangeY = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRangeY == 0) return false;
        return (scrollY > 0 || scrollY < scrollRangeY - 1);
    }

    /**
     * While the link field can scroll, the parent is asked not to intercept the gesture; the
     * request is lifted on ACTION_UP, and returning false lets the field handle the event as
     * usual.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.line_edit) {
            if (canScrollText(linkEditText)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * Returns the first UrlRegex match in source; an empty source gives an empty string and text
     * without a match is returned whole.
     */
    final String extractUrl(String source) {
        if (source.isEmpty()) return "";
        Matcher matcher = UrlRegex.pattern.matcher(source);
        if (matcher.find()) {
            return matcher.group();
        }
        return source;
    }

}
