package com.media.stubs.server;

import com.alibaba.fastjson.JSONObject;
import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.AudioSampleEntry;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Part of the app-server stand-in (see MaterialFiles): an MP4 file as a video site or the
 * computer side serves it, built with isoparser: {"movie": {"seconds", "width", "height",
 * "video": true|false, "audio": true|false}}. The container is real (tracks, durations, sizes,
 * sample tables); the samples are filler bytes, since no codec runs in the tests (the engine is a
 * renderer and is not rebuilt).
 */
public final class MovieFile {

    private MovieFile() {
    }

    public static byte[] build(JSONObject spec) throws IOException {
        double seconds = spec.getDoubleValue("seconds");
        Movie movie = new Movie();
        if (!Boolean.FALSE.equals(spec.getBoolean("video"))) {
            VisualSampleEntry avc = new VisualSampleEntry(VisualSampleEntry.TYPE3);
            avc.setDataReferenceIndex(1);
            avc.setWidth(spec.getIntValue("width"));
            avc.setHeight(spec.getIntValue("height"));
            avc.setDepth(24);
            avc.setFrameCount(1);
            avc.setHorizresolution(72);
            avc.setVertresolution(72);
            // 25 frames a second, timescale 25000.
            movie.addTrack(new FillerTrack("vide", avc, 25000, 1000, (int) Math.round(seconds * 25), 512,
                    spec.getIntValue("width"), spec.getIntValue("height")));
        }
        if (!Boolean.FALSE.equals(spec.getBoolean("audio"))) {
            AudioSampleEntry aac = new AudioSampleEntry(AudioSampleEntry.TYPE3);
            aac.setDataReferenceIndex(1);
            aac.setChannelCount(2);
            aac.setSampleRate(44100);
            aac.setSampleSize(16);
            // AAC frames of 1024 samples at 44.1 kHz.
            movie.addTrack(new FillerTrack("soun", aac, 44100, 1024, (int) Math.ceil(seconds * 44100 / 1024), 64, 0, 0));
        }
        Container container = new DefaultMp4Builder().build(movie);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        container.writeContainer(Channels.newChannel(out));
        return out.toByteArray();
    }

    /** A track of equal samples of filler bytes. */
    private static final class FillerTrack extends AbstractTrack {
        private final String handler;
        private final SampleDescriptionBox description = new SampleDescriptionBox();
        private final TrackMetaData meta = new TrackMetaData();
        private final long[] durations;
        private final List<Sample> samples = new ArrayList<>();

        FillerTrack(String handler, com.coremedia.iso.boxes.sampleentry.AbstractSampleEntry entry, long timescale,
                    long sampleDuration, int count, int sampleSize, int width, int height) {
            super(handler);
            this.handler = handler;
            description.addBox(entry);
            meta.setTimescale(timescale);
            meta.setCreationTime(new Date(0));
            meta.setModificationTime(new Date(0));
            meta.setLanguage("und");
            meta.setWidth(width);
            meta.setHeight(height);
            if ("soun".equals(handler)) {
                meta.setVolume(1.0f);
            }
            durations = new long[count];
            Arrays.fill(durations, sampleDuration);
            for (int i = 0; i < count; i++) {
                samples.add(new SampleImpl(ByteBuffer.wrap(new byte[sampleSize])));
            }
        }

        @Override
        public SampleDescriptionBox getSampleDescriptionBox() {
            return description;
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
}
