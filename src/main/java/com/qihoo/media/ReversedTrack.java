/*
 * Wraps one mp4parser track so that a builder writing it produces a backwards stream. Every
 * per-sample array or list is copied and reindexed so that output entry i comes from source entry
 * n-1-i. Sync sample numbers are mirrored so they still name the same samples in the new order.
 * The handler and sub-sample box come straight from the wrapped track. The wrapped track is owned
 * by this wrapper, so closing the wrapper also closes the source.
 */
package com.qihoo.media;

import com.coremedia.iso.boxes.SampleDependencyTypeBox;
import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.SubSampleInformationBox;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.TrackMetaData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Presents the source track's samples in reverse order, with the sync samples and dependencies
 * mirrored to match. The sample description and metadata are passed through unchanged from the
 * source.
 */
public class ReversedTrack extends AbstractTrack {
    Track source;

    public ReversedTrack(Track source) {
        // Reads the source name eagerly, so a null source fails here with a NullPointerException.
        super("reverse(" + source.getName() + ")");
        this.source = source;
    }

    @Override
    public void close() throws IOException {
        source.close();
    }


    @Override
    public List<Sample> getSamples() {
        // Copies the list before reversing it, so the source track's own list keeps its order.
        List<Sample> reversedList = new ArrayList<Sample>(source.getSamples());
        Collections.reverse(reversedList);
        return reversedList;
    }

    @Override
    public SampleDescriptionBox getSampleDescriptionBox() {
        return source.getSampleDescriptionBox();
    }

    @Override
    public synchronized long[] getSampleDurations() {
        // Entry i takes the source's entry n-1-i, which keeps each duration with its sample:
        // {1000, 2000, 3000} becomes {3000, 2000, 1000}.
        long[] reversedDurations = new long[source.getSampleDurations().length];
        for (int i = 0; i < reversedDurations.length; i++) {
            reversedDurations[i] = source.getSampleDurations()[reversedDurations.length - i - 1];

        }
        return reversedDurations;
    }

    @Override
    public synchronized long[] getSyncSamples() {
        long[] syncSamples = source.getSyncSamples();
        if (syncSamples == null) {
            return null;
        }
        // Sample numbers are 1-based and mirrored into the reversed order, kept ascending: of 90
        // samples, {1, 31, 61} become {30, 60, 90}.
        int count = source.getSamples().size();
        long[] reversedSync = new long[syncSamples.length];
        for (int i = 0; i < reversedSync.length; i++) {
            reversedSync[i] = count + 1 - syncSamples[syncSamples.length - i - 1];
        }
        return reversedSync;
    }

    @Override
    public List<SampleDependencyTypeBox.Entry> getSampleDependencies() {
        List<SampleDependencyTypeBox.Entry> dependencies = source.getSampleDependencies();
        if (dependencies == null) {
            return null;
        }
        // One entry per sample, mirrored like the samples.
        List<SampleDependencyTypeBox.Entry> reversedDependencies = new ArrayList<SampleDependencyTypeBox.Entry>(dependencies);
        Collections.reverse(reversedDependencies);
        return reversedDependencies;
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
    public SubSampleInformationBox getSubsampleInformationBox() {
        return source.getSubsampleInformationBox();
    }
}
