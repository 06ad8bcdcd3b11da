/*
 * Binds the message list to RecyclerView rows. Each row shows a title, a cover and an action icon
 * whose role depends on local storage: if QV_<id>.mp4 exists in the video output directory, the
 * icon plays it; otherwise it downloads it there. Clicks go to small listener classes that call
 * back into downloadVideo and playVideo, and deletion goes through DeleteClickListener. The items
 * list is shared with the fragment, and other classes in this package fill, clear and trim it
 * directly.
 */
package com.media.editor.pc;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.media.editor.R;
import com.media.editor.player.PlayerActivity;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.constants.VideoConfig;
import com.media.editor.view.ProgressWheel;

import java.io.File;
import java.util.List;

import com.media.editor.Course.CourseLogger;

public class PCMsgAdapter extends RecyclerView.Adapter {
    /**
     * These fields are package-visible because the listener and callback classes read them
     * directly.
     */
    Context context;
    PCMsgFragment fragment;
    List<PCMsgData> items;

    private String videoDir;

    /**
     * When this is set and the list is empty, rows are bound as a dimmed, disabled placeholder.
     */
    private boolean emptyMarkEnabled = false;

    public PCMsgAdapter(PCMsgFragment fragment, Context context, List<PCMsgData> list) {
        this.fragment = fragment;
        this.context = context;
        this.items = list;

        videoDir = VideoConfig.getVideoOutputDir();
    }

    @Override public PCMsgAdapter.PCMsgViewHolder onCreateViewHolder(ViewGroup parent,
                                                                            int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_pc_msg, parent, false);
        return new PCMsgAdapter.PCMsgViewHolder(view);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PCMsgViewHolder holder = (PCMsgAdapter.PCMsgViewHolder) viewHolder;
        CourseLogger.log("wjw02", "PCMsgAdapter-onBindViewHolder-position->" + position);
        // Placeholder branch: keeps the row visible but dimmed, and disables the delete and action
        // views.
        if (emptyMarkEnabled && (items == null || items.size() == 0)) {
            CourseLogger.log("wjw02", "PCMsgAdapter-onBindViewHolder-emptyMark-do->");
            holder.rootView.setVisibility(View.VISIBLE);
            holder.rootView.setAlpha(0.4f); // the dimmed placeholder row
            holder.deleteButton.setEnabled(false);
            holder.actionIcon.setEnabled(false);
            return;
        }

        // Skips binding when the position is out of range or the slot holds null, which leaves the
        // recycled row's old content in place.
        if (items != null && position < items.size() && items.get(position) != null) {
            PCMsgData data = items.get(position);
            if (null == data) {
                return;
            }
            // 填充数据
            holder.titleText.setText(data.title);
            // Alpha and enabled state are reset because a recycled row may have been bound as the
            // placeholder.
            holder.rootView.setAlpha(1f);
            holder.deleteButton.setEnabled(true);
            holder.actionIcon.setEnabled(true);

            if (TextUtils.isEmpty(data.thumb_url)) {
                holder.coverImage.setImageResource(R.drawable.production_item_bg);
            } else {
                ImageUtils.loadImageWithDefault(context, data.thumb_url, holder.coverImage, R.drawable.production_item_bg, R.drawable.production_item_bg);
            }

            // Example: id abc gives the name abc.mp4 and the path <videoDir>/QV_abc.mp4; whether
            // that file exists decides play versus download.
            String name = data.id + ".mp4";
            String path = videoDir + File.separator + "QV_" + name;
            File videoFile = new File(path);
            // An id containing a path separator or NUL would point outside videoDir, so such rows
            // get the download icon with no click handler.
            if (!isPlainFileName(name)) {
                holder.actionIcon.setImageResource(R.drawable.production_download);
                holder.actionIcon.setOnClickListener(null);
            } else if (videoFile.exists()) {
                holder.actionIcon.setImageResource(R.drawable.play);
                holder.actionIcon.setOnClickListener(new PlayClickListener(this, path));
            } else {
                holder.actionIcon.setImageResource(R.drawable.production_download);
                holder.actionIcon.setOnClickListener(new DownloadClickListener(this, holder, data, path, position));
            }

            holder.deleteButton.setOnClickListener(new DeleteClickListener(this, data, position));
        }
    }

    /**
     * True only if the name has no '/', no platform separator and no NUL character.
     */
    private static boolean isPlainFileName(String name) {
        return name.indexOf('/') < 0 && name.indexOf(File.separatorChar) < 0
            && name.indexOf('\0') < 0;
    }

    /**
     * Falls back to a toast and a full rebind when the file is gone, so rows whose video was
     * deleted switch back to the download icon.
     */
    final void playVideo(String videoPath) {
        if (TextUtils.isEmpty(videoPath) || !(new File(videoPath)).exists()) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.video_not_exist_download_again));
            notifyDataSetChanged();
            return;
        }

        Intent intent = PlayerActivity.createIntent(context, videoPath);
        context.startActivity(intent);
    }

    /**
     * Clears the placeholder flag each time the count is queried; a null or empty list yields zero
     * rows.
     */
    @Override public int getItemCount() {
        emptyMarkEnabled = false;
        return (items != null ? items.size() : 0);
    }


    /**
     * Replaces the action icon with a progress wheel and starts a FileDownloader task that writes
     * to path, downloading again even if the file exists. Progress and the result go to
     * DownloadTaskListener, and a tap on the wheel goes to RetryClickListener with the same task.
     */
    final void downloadVideo(final PCMsgViewHolder holder, String url, String path, final boolean stop, final int position) {
        // Nothing happens, not even a visual change, when holder, url or path is missing.
        if (holder == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return;
        }
        holder.errorText.setVisibility(View.GONE);
        holder.actionIcon.setVisibility(View.INVISIBLE);
        holder.progressWheel.setVisibility(View.VISIBLE);

        final BaseDownloadTask downTask = FileDownloader.getImpl().create(url);
        downTask.setPath(path).
                setSyncCallback(false).
                setForceReDownload(true).
                setListener(new DownloadTaskListener(this, stop, holder, url, path, position)).start();

        holder.progressWheel.setOnClickListener(new RetryClickListener(this, downTask, path, holder));
    }

    static class PCMsgViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView actionIcon;
        public ProgressWheel progressWheel;
        public TextView titleText;
        public ImageView coverImage;
        public ImageView deleteButton;
        public TextView errorText;

        public PCMsgViewHolder(View v) {
            super(v);
            rootView = v.findViewById(R.id.rootView);
            actionIcon = (ImageView) v.findViewById(R.id.iv_item_pc_msg_action);
            progressWheel = (ProgressWheel) v.findViewById(R.id.pw_item_pc_msg);
            titleText = (TextView) v.findViewById(R.id.tv_item_pc_msg_title);
            coverImage = (ImageView) v.findViewById(R.id.iv_item_pc_msg_bg);
            deleteButton = (ImageView) v.findViewById(R.id.iv_item_pc_msg_delete);
            errorText = (TextView) v.findViewById(R.id.tv_item_pc_msg_error);
        }
    }
}
