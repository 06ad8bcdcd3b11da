/*
 * Joins recorded segment files into one MP4 with mp4parser. For each file that exists, its video
 * tracks are time-scaled to the segment's recorded duration and its audio tracks are kept as they
 * are. All video is then appended into one track and all audio into another, and the result is
 * written to the output path. On success the built Movie is returned; on any exception the error
 * is printed and null is returned.
 */
package com.qihoo.recorder.business;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.qihoo.recorder.log.Logger2;
import com.qihoo.recorder.media.ScaledTrack;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class VideoMerger {

    private static final String TAG = "MergeSegments";

    /**
     * Example: 90,000 units at timescale 30,000 gives 3000 ms, and a 2400 ms target gives a factor
     * of 0.8. A zero-length track gives an infinite factor.
     */
    private static Track scaleTrack(Track videoTrack, int targetDuration) {
        int duration1 = (int) (videoTrack.getDuration() * 1_000 * 1.0 / videoTrack.getTrackMetaData().getTimescale());
        Logger2.log(TAG, "wsddebug scaleTrack " + duration1 + " Vs" + targetDuration);
        videoTrack = new ScaledTrack(videoTrack, targetDuration * 1.0 / duration1);
        return videoTrack;
    }

    public static  Movie mergeSegments(List<Segment> segmentFiles, String name) {
        try {
            File file = new File(name);
            // Mode rw does not truncate an existing file, so the old output is deleted first.
            if (file.exists()) file.delete();

            List<Track> videoTracks = new ArrayList<>();
            List<Track> audioTracks = new ArrayList<>();

            for (Segment mp4File : segmentFiles) {
                // Missing files are skipped without notice, so the output can be shorter than the
                // list.
                if (!new File(mp4File.path).exists()) continue;
                Movie movie = MovieCreator.build(mp4File.path);
                for (Track track : movie.getTracks()) {
                    // vide and soun are the MP4 handler types for video and sound tracks.
                    if (track.getHandler().equals("vide")) {
                        videoTracks.add(scaleTrack(track, (int) mp4File.duration));
                    }
                    if (track.getHandler().equals("soun")) {
                        audioTracks.add(track);
                    }
                }
            }

            Movie movie = new Movie();
            // A kind with no tracks is left out of the output.
            if (videoTracks.size() > 0) {
                movie.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
            }
            if (audioTracks.size() > 0) {
                movie.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
            }

            Container container = new DefaultMp4Builder().build(movie);

            try (FileChannel fc = new RandomAccessFile(name, "rw").getChannel()) {
                container.writeContainer(fc);
            }
            return movie;
        } catch (Exception e) {
            new Exception("merge videos " + e.getMessage(), e).printStackTrace();
            return null;
        }
    }
}
