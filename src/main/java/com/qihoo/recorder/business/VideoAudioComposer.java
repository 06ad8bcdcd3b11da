/*
 * Writes a new MP4 holding the video track of an existing movie and, when an audio path is given,
 * a slice of that file's sound track. The slice starts at a given offset and lasts about as long
 * as the video. compose takes the video from mMovie, or parses videoPath when that is null, then
 * locates the audio track. It turns the offset and video length into sample indices with
 * sampleIndexAt, wraps the track in a CroppedTrack, and builds and writes the container to
 * combinedPath. It returns true once the container is written and false on each failure it
 * catches.
 */
package com.qihoo.recorder.business;

import android.text.TextUtils;
import android.util.Log;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * 视频合成音轨
 */
public class VideoAudioComposer {

    /**
     * differ is in milliseconds; a null or empty audioPath writes the video track alone.
     */
    public static boolean compose(String audioPath, long differ, String videoPath, String combinedPath, Movie mMovie){
        //音轨裁剪
        Movie mainVideoMovie = null;
        if(mMovie == null){
            try {
                mainVideoMovie = MovieCreator.build(videoPath);
            } catch (IOException e) {
                //失败时 mainVideoMovie 保持为 null，后面的调用会抛出异常并返回 false
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }else{
            mainVideoMovie = mMovie;
        }

        Movie mainMovie = null;
        try {
            mainMovie = new Movie();

            List<Track> tracks = mainVideoMovie.getTracks();
            long videoDurationSecond = 0;
            Track videoTrackTmp = null;
            // When several tracks carry the vide handler the last one wins; duration is whole
            // seconds by integer division, so 9,500 units at timescale 1,000 gives 9.
            for (Track track : tracks) {
                if (track.getHandler().equals("vide")){
                    videoDurationSecond = track.getDuration()/track.getTrackMetaData().getTimescale();
                    videoTrackTmp = track;
                }
            }
            mainMovie.addTrack(videoTrackTmp);

            if(!TextUtils.isEmpty(audioPath)){
                Movie musicMovie = null;
                try {
                    musicMovie = MovieCreator.build(audioPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

                Track audioTrack = null;
                for (Track track : musicMovie.getTracks()) {
                    if (track.getHandler().equals("soun")) {
                        audioTrack = track;
                        break;
                    }
                }
                if(audioTrack == null){
                    return false;
                }
                long audioDurationSecond = audioTrack.getDuration()/audioTrack.getTrackMetaData().getTimescale();
                // An offset of 2,500 ms becomes 2.5 s.
                double differQuestion = differ/1000.0F;
                Log.i("mux", "sr190315-VideoAudioCompose-mux-differ->"+differQuestion+"-audioDuration->"+audioDurationSecond);

                //音轨时长不够，不适合合成视频与音轨
                if(differQuestion >= audioDurationSecond){
                    return false;
                }

                // With a 2.5 s offset and a 9 s video, the slice runs from the first sample at or
                // after 2.5 s to the first at or after 11.5 s; end is the sample count when the
                // audio ends first.
                long start = sampleIndexAt(audioTrack, differQuestion);
                long end = sampleIndexAt(audioTrack, differQuestion+ videoDurationSecond);

                Log.i("mux", "sr190315-VideoAudioCompose-mux-startSample->"+start+"-endSample->"+end);
                mainMovie.addTrack(new CroppedTrack(audioTrack, start, end));
            }

            Container out = new DefaultMp4Builder().build(mainMovie);
            FileOutputStream fos = new FileOutputStream(new File(combinedPath));
            // The stream is closed in finally whether or not writing succeeds; a write failure
            // returns false.
            try {
                out.writeContainer(fos.getChannel());
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                fos.close();
            }
            return true;

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Adds each sample's duration, converted to seconds by the track timescale, and returns the
     * index of the first sample whose start time has reached target, or the sample count if none
     * has. With 1,024-tick samples at timescale 44,100 (about 0.02322 s each), target 1.0 gives
     * 44, since sample 43 starts at 0.998 s and sample 44 at 1.022 s.
     */
    private static long sampleIndexAt(Track track, double target) {
        long[] sampleDurations = track.getSampleDurations();
        long[] syncSamples = track.getSyncSamples();
        long currentSample = 0;
        double currentTime = 0;

        for (int i = 0; i < sampleDurations.length; i++) {
            long delta = sampleDurations[i];

            if ((syncSamples == null || syncSamples.length > 0 || Arrays.binarySearch(syncSamples, currentSample + 1) >= 0)
                    && currentTime >= target) {
                return i;
            }
            currentTime += (double) delta / track.getTrackMetaData().getTimescale();
            currentSample++;
        }
        return currentSample;
    }

}
