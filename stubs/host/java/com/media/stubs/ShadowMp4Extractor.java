package com.media.stubs;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.coremedia.iso.boxes.sampleentry.AudioSampleEntry;
import com.coremedia.iso.boxes.sampleentry.SampleEntry;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Host stand-in for the device's media extractor (android.media.MediaExtractor, a native demuxer): the MP4/MOV
 * file is read with isoparser; each track's format (mime from its sample entry, size, rotation, rate, channels,
 * duration) and its samples in file order, with their times (from the sample durations) and sync flags. Selected
 * tracks are interleaved by time, as the device's extractor hands them out. Nothing is decoded.
 */
@Implements(MediaExtractor.class)
public class ShadowMp4Extractor {
    private Movie movie;
    private final List<TrackState> tracks = new ArrayList<>();

    private static final class TrackState {
        Track track;
        MediaFormat format;
        long[] timesUs;
        boolean selected;
        int next;
    }

    @Implementation
    protected void setDataSource(String path) throws IOException {
        release();
        movie = MovieCreator.build(path);
        MediaFacts facts = MediaFacts.probe(path);
        for (Track t : movie.getTracks()) {
            TrackState s = new TrackState();
            s.track = t;
            long timescale = Math.max(1, t.getTrackMetaData().getTimescale());
            long[] durations = t.getSampleDurations();
            s.timesUs = new long[durations.length];
            long at = 0;
            for (int i = 0; i < durations.length; i++) {
                s.timesUs[i] = at * 1_000_000L / timescale;
                at += durations[i];
            }
            long durationUs = at * 1_000_000L / timescale;
            SampleEntry entry = t.getSampleDescriptionBox().getSampleEntry();
            String type = entry == null ? "" : entry.getType();
            if ("vide".equals(t.getHandler())) {
                s.format = MediaFormat.createVideoFormat(videoMime(type),
                        (int) t.getTrackMetaData().getWidth(), (int) t.getTrackMetaData().getHeight());
                s.format.setInteger("rotation-degrees", facts.rotate);
                if (durationUs > 0) {
                    s.format.setInteger(MediaFormat.KEY_FRAME_RATE, (int) Math.round(durations.length * 1e6 / durationUs));
                }
            } else if ("soun".equals(t.getHandler()) && entry instanceof AudioSampleEntry) {
                AudioSampleEntry a = (AudioSampleEntry) entry;
                s.format = MediaFormat.createAudioFormat("mp4a".equals(type) ? "audio/mp4a-latm" : "audio/" + type,
                        (int) a.getSampleRate(), a.getChannelCount());
            } else {
                s.format = new MediaFormat();
            }
            s.format.setLong(MediaFormat.KEY_DURATION, durationUs);
            int max = 0;
            for (com.googlecode.mp4parser.authoring.Sample sample : t.getSamples()) {
                max = (int) Math.max(max, sample.getSize());
            }
            s.format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, max);
            tracks.add(s);
        }
    }

    private static String videoMime(String type) {
        switch (type) {
            case "avc1":
            case "avc3":
                return MediaFormat.MIMETYPE_VIDEO_AVC;
            case "hvc1":
            case "hev1":
                return MediaFormat.MIMETYPE_VIDEO_HEVC;
            case "mp4v":
                return MediaFormat.MIMETYPE_VIDEO_MPEG4;
            case "jpeg":
                return "video/mjpeg";
            default:
                return "video/" + type;
        }
    }

    @Implementation
    protected int getTrackCount() {
        return tracks.size();
    }

    @Implementation
    protected MediaFormat getTrackFormat(int index) {
        return new MediaFormat(tracks.get(index).format);
    }

    @Implementation
    protected void selectTrack(int index) {
        tracks.get(index).selected = true;
    }

    @Implementation
    protected void unselectTrack(int index) {
        tracks.get(index).selected = false;
    }

    /** The selected track whose next sample comes first, or -1 at the end. */
    @Implementation
    protected int getSampleTrackIndex() {
        int best = -1;
        for (int i = 0; i < tracks.size(); i++) {
            TrackState s = tracks.get(i);
            if (s.selected && s.next < s.timesUs.length
                    && (best < 0 || s.timesUs[s.next] < tracks.get(best).timesUs[tracks.get(best).next])) {
                best = i;
            }
        }
        return best;
    }

    @Implementation
    protected long getSampleTime() {
        int i = getSampleTrackIndex();
        return i < 0 ? -1 : tracks.get(i).timesUs[tracks.get(i).next];
    }

    @Implementation
    protected long getSampleSize() {
        int i = getSampleTrackIndex();
        return i < 0 ? -1 : tracks.get(i).track.getSamples().get(tracks.get(i).next).getSize();
    }

    @Implementation
    protected int getSampleFlags() {
        int i = getSampleTrackIndex();
        if (i < 0) {
            return 0;
        }
        long[] sync = tracks.get(i).track.getSyncSamples();
        boolean key = sync == null || Arrays.binarySearch(sync, tracks.get(i).next + 1) >= 0;
        return key ? MediaExtractor.SAMPLE_FLAG_SYNC : 0;
    }

    @Implementation
    protected int readSampleData(ByteBuffer buffer, int offset) {
        int i = getSampleTrackIndex();
        if (i < 0) {
            return -1;
        }
        ByteBuffer sample = tracks.get(i).track.getSamples().get(tracks.get(i).next).asByteBuffer().duplicate();
        sample.rewind();
        int size = sample.remaining();
        buffer.position(offset);
        buffer.put(sample);
        buffer.position(offset);
        buffer.limit(offset + size);
        return size;
    }

    @Implementation
    protected boolean advance() {
        int i = getSampleTrackIndex();
        if (i < 0) {
            return false;
        }
        tracks.get(i).next++;
        return getSampleTrackIndex() >= 0;
    }

    /** Every selected track goes to its sync sample at or before (or after, or nearest to) the time. */
    @Implementation
    protected void seekTo(long timeUs, int mode) {
        for (TrackState s : tracks) {
            if (!s.selected) {
                continue;
            }
            long[] sync = s.track.getSyncSamples();
            int before = 0;
            int after = s.timesUs.length;
            for (int n = 0; n < s.timesUs.length; n++) {
                boolean key = sync == null || Arrays.binarySearch(sync, n + 1) >= 0;
                if (!key) {
                    continue;
                }
                if (s.timesUs[n] <= timeUs) {
                    before = n;
                } else if (after == s.timesUs.length) {
                    after = n;
                }
            }
            if (mode == MediaExtractor.SEEK_TO_NEXT_SYNC) {
                s.next = after;
            } else if (mode == MediaExtractor.SEEK_TO_CLOSEST_SYNC && after < s.timesUs.length
                    && s.timesUs[after] - timeUs < timeUs - s.timesUs[before]) {
                s.next = after;
            } else {
                s.next = before;
            }
        }
    }

    @Implementation
    protected void release() {
        for (TrackState s : tracks) {
            try {
                s.track.close();
            } catch (IOException ignore) {
                // already closed
            }
        }
        tracks.clear();
        movie = null;
    }
}
