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
 * Presents the source track's samples in reverse order. The sample description, sync samples,
 * dependencies and metadata are passed through unchanged from the source.
 */
public class ReversedTrack extends AbstractTrack {
    Track source;

    public ReversedTrack(Track source) {
        super("reverse(" + source.getName() + ")");
        this.source = source;
    }

    @Override
    public void close() throws IOException {
        source.close();
    }


    @Override
    public List<Sample> getSamples() {
        List<Sample> reversedList = new ArrayList<Sample>(source.getSamples());
        // The copy is reversed, so the source's own sample list is left in its original order.
        Collections.reverse(reversedList);
        return reversedList;
    }

    @Override
    public SampleDescriptionBox getSampleDescriptionBox() {
        return source.getSampleDescriptionBox();
    }

    @Override
    public synchronized long[] getSampleDurations() {
        long[] reversedDurations = new long[source.getSampleDurations().length];
        for (int i = 0; i < reversedDurations.length; i++) {
            // Durations are mirrored to stay aligned with the reversed samples. For durations {10,
            // 20, 30}, the result is {30, 20, 10}.
            reversedDurations[i] = source.getSampleDurations()[reversedDurations.length - i - 1];

        }
        return reversedDurations;
    }

    @Override
    public synchronized long[] getSyncSamples() {
        // Returned as is: these sync sample numbers refer to the source order, not the reversed
        // order.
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
    public SubSampleInformationBox getSubsampleInformationBox() {
        return source.getSubsampleInformationBox();
    }
}
