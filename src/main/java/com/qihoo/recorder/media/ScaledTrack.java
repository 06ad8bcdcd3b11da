package com.qihoo.recorder.media;

import com.coremedia.iso.boxes.CompositionTimeToSample;
import com.coremedia.iso.boxes.SampleDependencyTypeBox;
import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.SubSampleInformationBox;
import com.googlecode.mp4parser.authoring.Edit;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.boxes.mp4.samplegrouping.GroupEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A track whose samples play factor times as long as in the source (0.8: the track lasts 80%),
 * same samples and timescale; composition offsets are scaled with the durations. VideoMerger uses
 * it to fit a segment's video to its recorded length.
 */
public class ScaledTrack implements Track {
    private final Track source;
    private final double factor;
    private long[] durations;

    public ScaledTrack(Track source, double factor) {
        this.source = source;
        this.factor = factor;
    }

    @Override
    public synchronized long[] getSampleDurations() {
        if (durations == null) {
            long[] in = source.getSampleDurations();
            durations = new long[in.length];
            // Rounding is carried from sample to sample so the total stays exact.
            double exact = 0;
            long written = 0;
            for (int i = 0; i < in.length; i++) {
                exact += in[i] * factor;
                long next = Math.round(exact);
                durations[i] = Math.max(1, next - written);
                written += durations[i];
            }
        }
        return durations;
    }

    @Override
    public long getDuration() {
        long sum = 0;
        for (long d : getSampleDurations()) {
            sum += d;
        }
        return sum;
    }

    @Override
    public List<CompositionTimeToSample.Entry> getCompositionTimeEntries() {
        List<CompositionTimeToSample.Entry> in = source.getCompositionTimeEntries();
        if (in == null) {
            return null;
        }
        List<CompositionTimeToSample.Entry> out = new ArrayList<>(in.size());
        for (CompositionTimeToSample.Entry e : in) {
            out.add(new CompositionTimeToSample.Entry(e.getCount(), (int) Math.round(e.getOffset() * factor)));
        }
        return out;
    }

    @Override
    public SampleDescriptionBox getSampleDescriptionBox() {
        return source.getSampleDescriptionBox();
    }

    @Override
    public long[] getSyncSamples() {
        return source.getSyncSamples();
    }

    @Override
    public List<SampleDependencyTypeBox.Entry> getSampleDependencies() {
        return source.getSampleDependencies();
    }

    @Override
    public TrackMetaData getTrackMetaData() {
        return source.getTrackMetaData();
    }

    @Override
    public String getHandler() {
        return source.getHandler();
    }

    @Override
    public List<Sample> getSamples() {
        return source.getSamples();
    }

    @Override
    public SubSampleInformationBox getSubsampleInformationBox() {
        return source.getSubsampleInformationBox();
    }

    @Override
    public String getName() {
        return "scaled(" + source.getName() + ")";
    }

    @Override
    public List<Edit> getEdits() {
        return source.getEdits();
    }

    @Override
    public Map<GroupEntry, long[]> getSampleGroups() {
        return source.getSampleGroups();
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}
