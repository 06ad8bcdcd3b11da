/*
 * Writes a copy of an MP4 file whose video plays backwards, using mp4parser both to read the
 * source into tracks and to build the output container. The video track is wrapped in
 * ReversedTrack so its samples are written in reverse order, while the audio track, when kept, is
 * copied in its original order. Any failure surfaces as a RuntimeException naming the source path.
 * The source tracks are closed whether or not writing succeeded.
 */
package com.qihoo.media;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.media.editor.util.FileUtil;
import com.qihoo.recorder.log.Logger2;

import java.io.File;
import java.io.FileOutputStream;

public class MediaReverser {
    private static final String TAG = "MediaReverser";
    public static void reverse(String srcPath, String dstPath, boolean mute) {
        Movie movie = null;
        try {
            long start = System.currentTimeMillis();
            movie = MovieCreator.build(srcPath);
            Track sourceVideo = null, sourceAudio = null;
            // When several tracks share a handler, the last one in the list is the one kept.
            for (Track t : movie.getTracks()) {
                if (t.getHandler().equals("vide")) {
                    sourceVideo = t;
                } else if (t.getHandler().equals("soun")) {
                    sourceAudio = t;
                }

            }

            // Only the video track is reversed. If the source has no "vide" track, sourceVideo
            // stays null and the failure is thrown on by the catch below.
            Track video = new ReversedTrack(sourceVideo);
            Movie dest = new Movie();
            dest.addTrack(video);
            if (sourceAudio != null && !mute) {
                dest.addTrack(sourceAudio);
            }
            Container mp4file = new DefaultMp4Builder().build(dest);
            try (FileOutputStream fos = new FileOutputStream(new File(dstPath))) {
                mp4file.writeContainer(fos.getChannel());
            }
            Logger2.d(TAG, "reverse success: " + (System.currentTimeMillis() - start));
        } catch (Exception e) {
            throw new RuntimeException("reverse failed: " + srcPath, e);
        } finally {
            // Closing runs only after the container is written, since the output tracks read their
            // samples from these same source tracks.
            if (movie != null) {
                for (Track t : movie.getTracks()) {
                    FileUtil.closeQuietly(t);
                }
            }
        }
    }
}
