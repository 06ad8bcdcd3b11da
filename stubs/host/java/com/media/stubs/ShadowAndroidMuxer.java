package com.media.stubs;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.media.MediaFormat;

import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.TrackMetaData;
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
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Host stand-in for the export encoder's output (org.libsdl.app encoder, fed by the native engine). The codecs of
 * the test host encode no frames, so when the last encoder releases the file, the file is written as the engine
 * would have rendered it from the clips of the composed timeline ({@link ShadowEngine}): the MP4 clips' tracks
 * appended (isoparser) under the output's sample description, or, for a timeline of pictures, a Motion JPEG track of
 * the pictures, each for its clip's time; either at the encoder's size. With neither, the file stays as the muxer left
 * it.
 */
@Implements(className = "org.libsdl.app.encoder.compose.AndroidMuxer", isInAndroidSdk = false)
public class ShadowAndroidMuxer {
    @RealObject
    Object realObject;
    private String outputFile;
    private int expectedTracks;
    private int released;
    private int width;
    private int height;

    @ForType(className = "org.libsdl.app.encoder.compose.AndroidMuxer")
    interface MuxerReflector {
        @Direct
        void release();

        @Direct
        int addTrack(MediaFormat format);
    }

    @Implementation
    protected void __constructor__(String outputFile, int expectedTracks) throws ClassNotFoundException {
        this.outputFile = outputFile;
        this.expectedTracks = expectedTracks;
        Shadow.invokeConstructor(Class.forName("org.libsdl.app.encoder.compose.AndroidMuxer"), realObject,
                ClassParameter.from(String.class, outputFile), ClassParameter.from(int.class, expectedTracks));
    }

    /** The encoders' output formats: the video one gives the size every clip is rendered to. */
    @Implementation
    protected int addTrack(MediaFormat format) {
        if (String.valueOf(format.getString(MediaFormat.KEY_MIME)).startsWith("video/")) {
            width = format.getInteger(MediaFormat.KEY_WIDTH);
            height = format.getInteger(MediaFormat.KEY_HEIGHT);
        }
        return reflector(MuxerReflector.class, realObject).addTrack(format);
    }

    @Implementation
    protected void release() {
        reflector(MuxerReflector.class, realObject).release();
        synchronized (this) {
            released++;
            if (released == expectedTracks) {
                writeComposed(outputFile, ShadowEngine.sComposed, width, height);
            }
        }
    }

    /**
     * Writes the export: each video clip's tracks for the clip's time (its in/out frames at its speed), appended per
     * kind under the output's sample description (the engine renders every clip to one format: the encoder's size,
     * also for pictures). A clip that cannot be read or a file that cannot be written fails the release, as a muxer
     * that cannot finish its file does.
     */
    static void writeComposed(String outputFile, List<ShadowEngine.ClipState> clips, int width, int height) {
        Map<String, List<Track>> byHandler = new LinkedHashMap<>();
        Map<Track, ShadowEngine.ClipState> clipOf = new HashMap<>();
        List<File> pictures = new ArrayList<>();
        List<Long> pictureMs = new ArrayList<>();
        for (ShadowEngine.ClipState clip : clips) {
            MediaFacts facts = MediaFacts.probe(clip.uri);
            if (facts.type == MediaFacts.TYPE_PICTURE) {
                pictures.add(new File(clip.uri));
                pictureMs.add(clip.durationMs());
                continue;
            }
            if (facts.type != MediaFacts.TYPE_VIDEO || "video/webm".equals(facts.mimeType)) {
                // a WebM (the watermark) is no ISO file: its frames are not appended
                continue;
            }
            try {
                Movie movie = MovieCreator.build(clip.uri);
                for (Track track : movie.getTracks()) {
                    byHandler.computeIfAbsent(track.getHandler(), k -> new ArrayList<>()).add(track);
                    clipOf.put(track, clip);
                }
            } catch (Exception e) {
                // a clip that cannot be read fails the release, as the export's own error
                throw new IllegalStateException("export clip " + clip.uri, e);
            }
        }
        try {
            Movie out = new Movie();
            if (byHandler.isEmpty() && !pictures.isEmpty()) {
                // a timeline of pictures: each picture is one frame shown for its clip's time (Motion JPEG)
                out.addTrack(new PictureTrack(pictures, pictureMs, width, height));
            }
            for (List<Track> tracks : byHandler.values()) {
                SampleDescriptionBox stsd = tracks.get(0).getSampleDescriptionBox();
                TrackMetaData meta = (TrackMetaData) tracks.get(0).getTrackMetaData().clone();
                if (stsd.getSampleEntry() instanceof VisualSampleEntry && width > 0 && height > 0) {
                    ((VisualSampleEntry) stsd.getSampleEntry()).setWidth(width);
                    ((VisualSampleEntry) stsd.getSampleEntry()).setHeight(height);
                    meta.setWidth(width);
                    meta.setHeight(height);
                    meta.setTimescale(90000);
                }
                List<Track> timed = new ArrayList<>();
                for (Track track : tracks) {
                    timed.add(new ClipTrack(track, clipOf.get(track), stsd, meta));
                }
                out.addTrack(timed.size() == 1 ? timed.get(0) : new AppendTrack(timed.toArray(new Track[0])));
            }
            if (out.getTracks().isEmpty()) {
                return;
            }
            Container container = new DefaultMp4Builder().build(out);
            try (FileOutputStream os = new FileOutputStream(new File(outputFile))) {
                container.writeContainer(os.getChannel());
            }
        } catch (Exception e) {
            throw new IllegalStateException("export file " + outputFile, e);
        }
    }

    /**
     * A clip's track as the engine renders it: the samples of the clip's in/out frames (the whole track without
     * them), each for its time at the clip's speed, in the output's timescale and under its sample description.
     */
    static final class ClipTrack extends AbstractTrack {
        private final List<Sample> samples;
        private final long[] durations;
        private final SampleDescriptionBox stsd;
        private final TrackMetaData meta;
        private final String handler;

        ClipTrack(Track source, ShadowEngine.ClipState clip, SampleDescriptionBox stsd, TrackMetaData meta) {
            super(source.getName());
            this.handler = source.getHandler();
            this.stsd = stsd;
            this.meta = meta;
            long scale = source.getTrackMetaData().getTimescale();
            long from = clip.in >= 0 && clip.out >= clip.in ? clip.in * scale / ShadowEngine.FPS : 0;
            long to = clip.in >= 0 && clip.out >= clip.in ? (clip.out + 1) * scale / ShadowEngine.FPS : Long.MAX_VALUE;
            long[] d = source.getSampleDurations();
            int first = 0;
            long t = 0;
            while (first < d.length && t < from) {
                t += d[first++];
            }
            int last = first;
            List<Long> starts = new ArrayList<>();
            for (long at = t; last < d.length && at < to; at += d[last++]) {
                starts.add(at);
            }
            samples = source.getSamples().subList(first, last);
            durations = new long[samples.size()];
            // each sample's start in the output's time, rounded once, so that the clip keeps its whole length
            double perTick = meta.getTimescale() / (scale * clip.speed);
            for (int i = 0; i < durations.length; i++) {
                // the last sample lasts at least to the clip's out: the engine renders the clip for its whole time, so a
                // track that ends sooner (a camera take's sound, in whole microphone blocks) is held to the clip's end
                long end = i + 1 < durations.length ? starts.get(i + 1) : Math.max(starts.get(i) + d[first + i], to < Long.MAX_VALUE ? to : 0);
                durations[i] = Math.round((end - from) * perTick) - Math.round((starts.get(i) - from) * perTick);
            }
        }

        @Override
        public SampleDescriptionBox getSampleDescriptionBox() {
            return stsd;
        }

        @Override
        public long[] getSampleDurations() {
            return durations;
        }

        @Override
        public TrackMetaData getTrackMetaData() {
            return meta;
        }

        @Override
        public String getHandler() {
            return handler;
        }

        @Override
        public List<Sample> getSamples() {
            return samples;
        }

        @Override
        public void close() {
        }
    }

    /**
     * A video track of JPEG pictures, one sample each, timescale 1000 (ms), at the encoder's size (without one, the
     * first picture's).
     */
    static final class PictureTrack extends AbstractTrack {
        private final List<Sample> samples = new ArrayList<>();
        private final long[] durations;
        private final TrackMetaData metaData = new TrackMetaData();
        private final SampleDescriptionBox stsd = new SampleDescriptionBox();

        PictureTrack(List<File> pictures, List<Long> durationsMs, int width, int height) throws java.io.IOException {
            super("pictures");
            durations = new long[pictures.size()];
            for (int i = 0; i < pictures.size(); i++) {
                samples.add(new SampleImpl(ByteBuffer.wrap(Files.readAllBytes(pictures.get(i).toPath()))));
                durations[i] = Math.max(1, durationsMs.get(i));
            }
            MediaFacts first = MediaFacts.probe(pictures.get(0).getAbsolutePath());
            if (width <= 0 || height <= 0) {
                width = first.width;
                height = first.height;
            }
            VisualSampleEntry entry = new VisualSampleEntry("jpeg");
            entry.setDataReferenceIndex(1);
            entry.setDepth(24);
            entry.setFrameCount(1);
            entry.setHorizresolution(72);
            entry.setVertresolution(72);
            entry.setWidth(width);
            entry.setHeight(height);
            entry.setCompressorname("Photo - JPEG");
            stsd.addBox(entry);
            metaData.setTimescale(1000);
            metaData.setWidth(width);
            metaData.setHeight(height);
            metaData.setLanguage("eng");
        }

        @Override
        public SampleDescriptionBox getSampleDescriptionBox() {
            return stsd;
        }

        @Override
        public long[] getSampleDurations() {
            return durations;
        }

        @Override
        public TrackMetaData getTrackMetaData() {
            return metaData;
        }

        @Override
        public String getHandler() {
            return "vide";
        }

        @Override
        public List<Sample> getSamples() {
            return samples;
        }

        @Override
        public void close() {
        }
    }
}
