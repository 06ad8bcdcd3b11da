/*
 * Holds the process-wide list of local audio files and turns it into MusicSingleBean lists.
 * scanAsync hands a MediaStoreScanTask to the shared thread pool. That task fills audioList and
 * then calls scanRecordings, which appends files from a brand-specific recorder folder. audioList
 * stays null until the first scan gets a MediaStore cursor, and getAudioList and searchMusic read
 * it directly, so what they return depends on whether a scan has finished.
 */
package com.media.editor.scan;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.media.editor.MediaApplication;
import com.media.editor.helper.ThreadPoolHelper;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.BaseAudioBean.AudioBean;
import com.media.editor.material.audio.music_new.MusicSingleBean;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.util.DeviceUtils;
import com.media.editor.util.TimeFormatUtils;
import com.qihoo.vue.QhMediaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScanAudioHelper {
    private static final String TAG = "ScanAudioHelper";
    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile ScanAudioHelper instance;
    /**
     * Package-private so MediaStoreScanTask can create and clear it; copy-on-write so readers can
     * iterate while a scan adds entries.
     */
    CopyOnWriteArrayList<BaseAudioBean.AudioBean> audioList;

    public static ScanAudioHelper getInstance() {
        if (instance == null) {
            synchronized (ScanAudioHelper.class) {
                if (instance == null) {
                    instance = new ScanAudioHelper();
                }
            }
        }
        return instance;
    }


    public void scanAsync(Context context, Runnable callback) {
        // A null context returns at once and the callback is never run.
        if (context == null) {
            return;
        }
        ThreadPoolHelper.getInstance().getExecutor().execute(new MediaStoreScanTask(this, context, callback));
    }


    public interface OnScanFinishedListener {
        void onFinished();
    }


    /**
     * 扫描录音音频
     */
    final void scanRecordings() {
        // Builds the external storage root plus a folder chosen by brand; for example a brand
        // containing "meizu" gives root/Recorder, while an empty or unmatched brand gives
        // root/Recordings.
        String recordingPath = File.separator;
        File musicRoot = Environment.getExternalStorageDirectory();
        recordingPath = musicRoot.getPath() + recordingPath;
        String brand = DeviceUtils.getBrand();
        if (!TextUtils.isEmpty(brand)) {
            // Matching uses the lowercased brand, and the first branch that matches wins.
            String brandLow = brand.toLowerCase();
            if (brandLow.contains("vivo")) {
                recordingPath = recordingPath + "录音";
            } else if (brandLow.contains("meizu")) {
                recordingPath = recordingPath + "Recorder";
            } else if (brandLow.contains("huawei") || brandLow.contains("oppo")) {
                recordingPath = recordingPath + "Recordings";
            } else if (brandLow.contains("xiaomi") || brandLow.contains("miui")) {
                recordingPath = recordingPath + "MIUI" + File.separator + "sound_recorder";
            } else {
                recordingPath = recordingPath + "Recordings";
            }
        } else {
            recordingPath = recordingPath + "Recordings";
        }

        File recordingFolder = new File(recordingPath);
        if (recordingFolder.exists() && recordingFolder.isDirectory()) {
            File[] files = recordingFolder.listFiles();
            if (files != null) {
                for (File audioFile : files) {
                    // Suffixes are checked without a dot, so any name ending in mp3, m4a or ogg
                    // counts. Paths already in the list are not checked, so a file MediaStore also
                    // returned is added a second time.
                    if (audioFile.exists()
                            && (audioFile.getName().endsWith("mp3") || audioFile.getName().endsWith("m4a") || audioFile.getName().endsWith("ogg"))) {
                        try {
                            AudioBean audioBean = new AudioBean();
                            audioBean.qme_path = audioFile.getAbsolutePath();
                            audioBean.id = audioBean.qme_path;
                            audioBean.title = audioFile.getName();
                            // Stored in milliseconds as a string, matching the MediaStore entries;
                            // a probe failure skips only this file.
                            int duration = (new QhMediaInfo(audioFile.getAbsolutePath())).getDuration();
                            audioBean.duration = "" + duration;
                            // Relies on the scan task having created audioList before calling this
                            // method.
                            audioList.add(audioBean);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
    }

    public List<AudioBean> getAudioList() {
        // Returns the live list rather than a copy, or null before any scan.
        return audioList;
    }

    /**
     * 获取所有本地音乐
     */

    public List<MusicSingleBean> getAllMusic() {
        // An empty search matches every title.
        return searchMusic("");
    }

    /**
     * Returns null when nothing has been scanned, otherwise a possibly empty list. Entries with an
     * empty path, files under the app's downloaded-music folder, and .mp4, .wav or .mkv paths are
     * skipped. A non-empty search keeps only titles containing it, compared case-sensitively.
     */
    public List<MusicSingleBean> searchMusic(String search) {
        if (null == audioList || audioList.size() == 0) {
            return null;
        }
        List<MusicSingleBean> tmps = new ArrayList<>();
        // The copy-on-write iterator walks a snapshot, so a scan adding entries at the same time
        // does not disturb it.
        Iterator<AudioBean> it = audioList.iterator();
        while (it.hasNext()) {
            AudioBean audioBean = it.next();
            if (audioBean.qme_path.isEmpty() || audioBean.qme_path.contains(MediaApplication.getInstance().getDataDir() + "/files/Download/music/")) { //下载文件不加入

            } else if ((search == null || search.isEmpty()) || (audioBean.title.contains(search))) {
                // 只显示音乐，暂时不显示视频
                if (audioBean.qme_path.endsWith(".mp4") || audioBean.qme_path.endsWith(".wav") || audioBean.qme_path.endsWith(".mkv")) {

                } else {
                    MusicSingleBean musicSingleBean = new MusicSingleBean();
                    try {
                        musicSingleBean.setDownloadStatus(DownloadStatus.LOADED.ordinal());
                        musicSingleBean.setAuthor(audioBean.author);
                        // Stored durations are milliseconds and integer division yields whole
                        // seconds; for example "125500" becomes "125". A non-numeric duration
                        // throws here, so that entry is left out.
                        musicSingleBean.setDuration(Integer.parseInt(audioBean.duration) / 1000 + "");
                        musicSingleBean.setFilePath(audioBean.qme_path);
                        musicSingleBean.setDurationformat(TimeFormatUtils.formatDurationFromSeconds(Integer.parseInt(audioBean.duration) / 1000 + ""));
                        musicSingleBean.setTitle(audioBean.title);
                        tmps.add(musicSingleBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return tmps;
    }
}
