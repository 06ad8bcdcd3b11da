package com.media.stubs;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.AudioSampleEntry;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.builder.DefaultFragmenterImpl;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Host stand-in for the device's MP4 muxer (android.media.MediaMuxer, native): the tracks' formats and the
 * samples written to them are kept, and stop() writes the MP4 with isoparser: one track per added format (video
 * sample entry of the format's mime and size, audio of its rate and channels), the samples in the order written,
 * each lasting until the next one's time (the last as long as the one before it), key frames from the samples'
 * flags; the file reads back with isoparser's MovieCreator, however short.
 */
@Implements(MediaMuxer.class)
public class ShadowMp4Muxer {
    private String path;
    private final List<MuxedTrack> tracks = new ArrayList<>();
    private boolean started;

    @Implementation
    protected void __constructor__(String path, int format) throws IOException {
        this.path = path;
        new FileOutputStream(path).close();
    }

    @Implementation
    protected int addTrack(MediaFormat format) {
        if (started) {
            throw new IllegalStateException("muxer started");
        }
        tracks.add(new MuxedTrack(format));
        return tracks.size() - 1;
    }

    @Implementation
    protected void setOrientationHint(int degrees) {
    }

    @Implementation
    protected void start() {
        if (tracks.isEmpty()) {
            throw new IllegalStateException("no track");
        }
        started = true;
    }

    @Implementation
    protected void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (!started) {
            throw new IllegalStateException("muxer not started");
        }
        ByteBuffer src = data.duplicate();
        src.position(info.offset);
        src.limit(info.offset + info.size);
        byte[] bytes = new byte[info.size];
        src.get(bytes);
        tracks.get(track).add(bytes, info.presentationTimeUs, (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0);
    }

    @Implementation
    protected void stop() {
        if (!started) {
            throw new IllegalStateException("muxer not started");
        }
        started = false;
        Movie movie = new Movie();
        for (MuxedTrack t : tracks) {
            if (!t.samples.isEmpty()) {
                movie.addTrack(t);
            }
        }
        if (movie.getTracks().isEmpty()) {
            throw new IllegalStateException("no sample written to " + path);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            DefaultMp4Builder builder = new DefaultMp4Builder();
            // chunks from the first sample on, a new one at a key frame every 2 s: the builder's default cuts none
            // for a track of one key frame and 1 s or less (a short take), whose file then reads back no samples
            builder.setFragmenter(new DefaultFragmenterImpl(2));
            Container mp4 = builder.build(movie);
            mp4.writeContainer(out.getChannel());
        } catch (IOException e) {
            throw new IllegalStateException("write " + path, e);
        }
    }

    @Implementation
    protected void release() {
        tracks.clear();
    }

    /** A track of the written samples, timescale 1,000,000 (microseconds). */
    static final class MuxedTrack extends AbstractTrack {
        final List<Sample> samples = new ArrayList<>();
        private final List<Long> timesUs = new ArrayList<>();
        private final List<Long> keys = new ArrayList<>();
        private final String handler;
        private final TrackMetaData meta = new TrackMetaData();
        private final SampleDescriptionBox stsd = new SampleDescriptionBox();

        MuxedTrack(MediaFormat format) {
            super("muxed");
            String mime = format.getString(MediaFormat.KEY_MIME);
            meta.setTimescale(1_000_000);
            meta.setLanguage("eng");
            if (mime != null && mime.startsWith("video/")) {
                handler = "vide";
                int w = format.getInteger(MediaFormat.KEY_WIDTH);
                int h = format.getInteger(MediaFormat.KEY_HEIGHT);
                VisualSampleEntry entry = new VisualSampleEntry(MediaFormat.MIMETYPE_VIDEO_HEVC.equals(mime) ? "hvc1"
                        : MediaFormat.MIMETYPE_VIDEO_MPEG4.equals(mime) ? "mp4v" : VisualSampleEntry.TYPE3);
                entry.setDataReferenceIndex(1);
                entry.setWidth(w);
                entry.setHeight(h);
                entry.setDepth(24);
                entry.setFrameCount(1);
                entry.setHorizresolution(72);
                entry.setVertresolution(72);
                stsd.addBox(entry);
                meta.setWidth(w);
                meta.setHeight(h);
            } else {
                handler = "soun";
                AudioSampleEntry entry = new AudioSampleEntry(AudioSampleEntry.TYPE3);
                entry.setDataReferenceIndex(1);
                entry.setSampleRate(format.getInteger(MediaFormat.KEY_SAMPLE_RATE));
                entry.setChannelCount(format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
                entry.setSampleSize(16);
                stsd.addBox(entry);
                meta.setVolume(1);
            }
        }

        void add(byte[] bytes, long timeUs, boolean key) {
            samples.add(new SampleImpl(ByteBuffer.wrap(bytes)));
            timesUs.add(timeUs);
            if (key) {
                keys.add((long) samples.size());
            }
        }

        @Override
        public long[] getSampleDurations() {
            long[] d = new long[samples.size()];
            for (int i = 0; i < d.length; i++) {
                if (i + 1 < d.length) {
                    d[i] = Math.max(1, timesUs.get(i + 1) - timesUs.get(i));
                } else {
                    d[i] = i > 0 ? d[i - 1] : 1;
                }
            }
            return d;
        }

        @Override
        public long[] getSyncSamples() {
            if (!"vide".equals(handler) || keys.size() == samples.size()) {
                return null;
            }
            long[] s = new long[keys.size()];
            for (int i = 0; i < s.length; i++) {
                s[i] = keys.get(i);
            }
            return s;
        }

        @Override
        public SampleDescriptionBox getSampleDescriptionBox() {
            return stsd;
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
}
