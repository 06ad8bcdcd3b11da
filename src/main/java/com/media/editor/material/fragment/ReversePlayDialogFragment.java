/*
 * Full-screen dialog that reverses one clip's media file. The clip id comes in through the
 * arguments, and onViewCreated binds the progress views and calls prepareReverse at once.
 * prepareReverse looks up the clip, fills in the source path, speed, duration and a timestamped
 * output path, and starts ReversePlayHelper with a ReversePlayCallback. The callback's tasks read
 * the package-private fields here to update progress or rewrite the clip. setPlayParams must come
 * before the view is created so that its speed and listener are in place when reversing starts.
 */
package com.media.editor.material.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.helper.ReversePlayHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import common.logger.Logger2;

/**
 * 倒放时的对话框
 */

public class ReversePlayDialogFragment extends androidx.fragment.app.DialogFragment {


    /**
     * 打印日志的标识
     */
    private final String tag = "FragmentDialogReversePlay";

    private TextView cancelButton;
    /**
     * Left package-private so the posted progress task can update these views.
     */
    ProgressBar progressBar;
    TextView progressText;
    /**
     * 将要被倒放处理的媒体资源path
     */
    private String sourcePath;
    /**
     * 倒放处理需要的操作器
     */
    private ReversePlayHelper reverseHelper;
    /**
     * 开始
     */
    private long startTime;
    /**
     * 总时长
     */
    long duration;
    /**
     * 倒放文件输出路径
     */
    String outputPath;
    /**
     * 选中的媒体片段的id
     */
    int checkId = -1;
    /**
     * 倍速
     */
    double speed;
    /**
     * 处理结束后的回调函数
     */
    ReversePlayHelper.ReverseTaskListener finishListener;

    /**
     * A speed of zero or less here means prepareReverse falls back to the clip's own dbSpeed.
     */
    public void setPlayParams(double speed, ReversePlayHelper.ReverseTaskListener finishListener) {
        this.finishListener = finishListener;
        this.speed = speed;
    }

    //生成一个DialogFragment，id代表当前被操作的剪辑的id
    public static ReversePlayDialogFragment newInstance(int id) {
        Bundle args = new Bundle();
        // The id is stored as a boxed Integer and read back with getInt, which reads the same
        // value.
        args.putSerializable("checkId", id);
        ReversePlayDialogFragment fragment = new ReversePlayDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_FRAME, R.style.DialogFullScreen2);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_reverse_play, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments checkId stays -1.
        if (getArguments() != null) {
            checkId = getArguments().getInt("checkId");
        }
        progressText = view.findViewById(R.id.tvProgress);
        progressBar = view.findViewById(R.id.progressBar);
        cancelButton = view.findViewById(R.id.tvCancel);
        // Must run after cancelButton is bound, since prepareReverse attaches its click listener.
        prepareReverse();

    }

    /**
     * 初始化倒放参数
     */
    public void prepareReverse() {


        reverseHelper = new ReversePlayHelper();
        MediaData mediaData = editor_context.getInstance().getClip2(checkId);
        if (mediaData != null) {
            sourcePath = mediaData.path;
            // For example, a speed of 0 from setPlayParams becomes the clip's dbSpeed. A speed of
            // 2 is kept as given.
            if (speed <= 0) {
                speed = mediaData.dbSpeed;
            }
            // Starting at 0 with the full file duration reverses the whole source, not just the
            // clip's trimmed range.
            startTime = 0;
            duration = ReversePlayHelper.getDuration(mediaData.path); //获取视频总时长
            // For checkId 5 this gives outputDirectory + "5-" + current millis + ".mp4", so
            // repeated reverses of the same clip get distinct files.
            outputPath = ReversePlayHelper.outputDirectory + checkId + "-" + System.currentTimeMillis() + ".mp4";
        }
        // The callback is set before recording starts, so the first progress events already reach
        // it.
        reverseHelper.setCallback(new ReversePlayCallback(this));
        cancelButton.setOnClickListener(new ReversePlayCancelClickListener(this));
        reverseHelper.startReverseRecording(MediaApplication.getAppContext(), sourcePath, outputPath, startTime, duration);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.log(tag, "onDestroy");
        // reverseHelper is created in prepareReverse, so this relies on the view having been
        // created.
        reverseHelper.stopReverseRecording();
    }

}// end class ReversePlayDialogFragment
