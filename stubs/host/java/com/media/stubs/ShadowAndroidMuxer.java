package com.media.stubs;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Host stand-in for the export encoder's output (org.libsdl.app encoder, fed by the native engine). The codecs of
 * the test host encode no frames, so when the last encoder releases the file, the file is written as the engine
 * would have rendered it: the clips of the composed timeline ({@link ShadowEngine}) appended track by track into
 * one MP4 (isoparser). Clips that are not MP4 (pictures) are not in the file; with none, the file stays as the
 * muxer left it.
 */
@Implements(className = "org.libsdl.app.encoder.compose.AndroidMuxer", isInAndroidSdk = false)
public class ShadowAndroidMuxer {
    @RealObject
    Object realObject;
    private String outputFile;
    private int expectedTracks;
    private int released;

    @ForType(className = "org.libsdl.app.encoder.compose.AndroidMuxer")
    interface MuxerReflector {
        @Direct
        void release();
    }

    @Implementation
    protected void __constructor__(String outputFile, int expectedTracks) throws ClassNotFoundException {
        this.outputFile = outputFile;
        this.expectedTracks = expectedTracks;
        Shadow.invokeConstructor(Class.forName("org.libsdl.app.encoder.compose.AndroidMuxer"), realObject,
                ClassParameter.from(String.class, outputFile), ClassParameter.from(int.class, expectedTracks));
    }

    @Implementation
    protected void release() {
        reflector(MuxerReflector.class, realObject).release();
        synchronized (this) {
            released++;
            if (released == expectedTracks) {
                writeComposed(outputFile, ShadowEngine.sComposed);
            }
        }
    }

    static void writeComposed(String outputFile, List<String> clips) {
        Map<String, List<Track>> byHandler = new LinkedHashMap<>();
        for (String clip : clips) {
            MediaFacts facts = MediaFacts.probe(clip);
            if (facts.type != MediaFacts.TYPE_VIDEO) {
                continue;
            }
            try {
                Movie movie = MovieCreator.build(clip);
                for (Track track : movie.getTracks()) {
                    byHandler.computeIfAbsent(track.getHandler(), k -> new ArrayList<>()).add(track);
                }
            } catch (Exception e) {
                // not an ISO file: not in the export
            }
        }
        if (byHandler.isEmpty()) {
            return;
        }
        try {
            Movie out = new Movie();
            for (List<Track> tracks : byHandler.values()) {
                out.addTrack(tracks.size() == 1 ? tracks.get(0) : new AppendTrack(tracks.toArray(new Track[0])));
            }
            Container container = new DefaultMp4Builder().build(out);
            try (FileOutputStream os = new FileOutputStream(new File(outputFile))) {
                container.writeContainer(os.getChannel());
            }
        } catch (Exception e) {
            throw new IllegalStateException("export file " + outputFile, e);
        }
    }
}
