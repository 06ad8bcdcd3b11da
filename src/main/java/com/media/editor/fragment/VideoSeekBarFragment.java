/*
 * Shows a frame-strip seek bar for one clip, with two time labels that follow its range handles.
 * On view creation it attaches a SeekBarListener, lays out thumbnails sized from the clip's aspect
 * ratio, applies any sticker's start and end times as the range, and loads the clip's video.
 * setClipIndex must be called before the view is created, since onViewCreated reads clipIndex;
 * setSticker also updates a seek bar that already exists.
 */
package com.media.editor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.media.editor.R;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.DensityUtil;
import com.media.editor.util.DisplayUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.view.VideoSeekBar;

import java.util.TreeMap;

public class VideoSeekBarFragment extends Fragment {

    TextView leftTime;
    TextView rightTime;
    private int screenWidth;
    private Context context;
    private VideoSeekBar seekBar;
    /**
     * Shared with SlideController and keyed by clip index, so showClip only draws frames once
     * that clip has an entry there.
     */
    private TreeMap<Integer, ClipInfo> clipInfos = SlideController.getClipInfoMap();
    /**
     * Index into both clipInfos and the EditorController clip list, read in onViewCreated.
     */
    private int clipIndex;
    BaseSticker sticker;
    boolean rangeEditable;
    VideoSeekBar.OnSlideListener slideListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.packaging_movieseekbar, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initScreenWidth();
        leftTime = (TextView) view.findViewById(R.id.leftTime);
        rightTime = (TextView) view.findViewById(R.id.rightTime);
        seekBar = (VideoSeekBar) view.findViewById(R.id.vSeekBar);
        seekBar.setOnSlideListener(new SeekBarListener(this));
        showClip();
        if (sticker !=null){
            seekBar.setRange(sticker.getStartTime(),sticker.getEndTime());
        }
        MediaData mediaData = EditorController.getInstance().getClipList().get(clipIndex);
        seekBar.setVideo(true, mediaData.path, mediaData.getVaildDuration());
    }


    private void showClip() {
        if (clipInfos.size() > clipIndex) {
            ClipInfo clipinfo = clipInfos.get(clipIndex);

            int w = DisplayUtil.getScreenWidth();

            // A clip with zero width gets no thumbnails, but the video is still set on the seek
            // bar.
            if (clipinfo.width != 0) {
                int itemW = DensityUtil.dip2px(getContext(), 52);

                // Each thumbnail is 52dp tall with its width scaled by the clip's aspect ratio.
                // For example, a 1920x1080 clip with itemW 156 px gives 1920*156/1080 = 277 px,
                // and a 1080 px screen needs 1080/277 + 1 = 4 frames, the extra one covering the
                // remainder.
                int itemSeekBarW = clipinfo.width * itemW / clipinfo.height;
                int seekBarNumber = w / itemSeekBarW + 1;
                seekBar.initFrames(seekBarNumber,0,itemSeekBarW,itemW);
                seekBar.setClipInfo(clipinfo);
            }

        }
    }

    private void initScreenWidth() {
        screenWidth = DisplayUtil.getScreenWidth();
    }

    public void setSticker(BaseSticker sticker) {
        this.sticker = sticker;
        if (seekBar !=null){
            seekBar.setRange(sticker.getStartTime(), sticker.getEndTime());
        }
    }

    public void setRangeEditable(boolean rangeEditable) {
        this.rangeEditable = rangeEditable;
    }

    public void setClipIndex(int clipIndex) {
        this.clipIndex = clipIndex;
    }

    public void setOnSlideListener(VideoSeekBar.OnSlideListener callback) {
        slideListener = callback;
    }

    /**
     * Places a label's left edge at the handle offset while keeping the label on screen. It clamps
     * against the right edge first, then the left, so a label wider than the screen starts at 0.
     * Example: with screenWidth 1080 and a 100 px label, offset 1050 gives begin 980 and end 1080.
     */
    final void moveToOffset(View view, float offset) {
        int width = DisplayUtil.getViewWidth(view);
        int height = DisplayUtil.getViewHeight(view);
        int begin = (int) offset;
        int end = begin + width;

        if (end > screenWidth) {
            end = screenWidth;
            begin = screenWidth - width;
        }

        if (begin < 0) {
            begin = 0;
            end = width;
        }

        view.layout(begin, 0, end, height);
        // The same position is also stored as a left margin on the existing params object, so it
        // holds when the parent next lays out.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.leftMargin = begin;
        params.topMargin = 0;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy() {
        // seekBar is only assigned in onViewCreated.
        seekBar.release();
        super.onDestroy();
    }
}
