/*
 * Combines the downloaded audio and video files into one output file off the main thread, then
 * deletes both temporary inputs and posts either DownloadFailTask or DownloadStartRunnable with
 * the result's media info.
 */
package com.media.editor.download;

import android.os.AsyncTask;
import android.util.Log;

import com.media.editor.scan.MediaBean;
import com.qihoo.recorder.business.VideoAudioComposer;

class MergeAudioTask extends AsyncTask<Void, Integer, String> {

    final MergeDownloadCallback callback;
    final String outputPath;

    MergeAudioTask(MergeDownloadCallback callback, String outputPath) {
        this.callback = callback;
        this.outputPath = outputPath;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(Void... voids) {
        // The fragment is reached through MergeDownloadCallback and then VideoDownloadCallback;
        // audioPath and videoPath are the ones startDownload set for this download.
        VideoAudioComposer.compose(callback.callback.fragment.audioPath, 0, callback.callback.fragment.videoPath, outputPath, null);
        return outputPath;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        Log.d("Fragment_Download_Video", "values:" + values);
    }


    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // onPostExecute runs on the main thread; a null MediaBean means the merged file could not
        // be read and counts as a failed download.
        callback.callback.fragment.deleteTempFiles();
        MediaBean mediaBean = callback.callback.fragment .createMediaBean(outputPath);
        if (mediaBean == null) {
            callback.callback.fragment .mainHandler.post(new DownloadFailTask(this));
            return;
        }
        callback.callback.fragment .mainHandler.post(new DownloadStartRunnable(this, mediaBean));
    }
}
