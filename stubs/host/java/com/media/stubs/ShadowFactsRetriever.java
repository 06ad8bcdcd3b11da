package com.media.stubs;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * Host stand-in for the device's media metadata retriever (android.media.MediaMetadataRetriever, whose native
 * extractor the test host does not have): on setDataSource(path) the facts that the file itself holds
 * ({@link MediaFacts}: duration, size, rotation, tracks, bit rate, frames) are handed to Robolectric's retriever,
 * which then answers extractMetadata. A file with no such facts answers null, as before. A video's frame
 * (getFrameAtTime, getScaledFrameAtTime) is a blank picture of its size, or fitted into the size asked for: nothing
 * is decoded.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowFactsRetriever extends ShadowMediaMetadataRetriever {
    private MediaFacts facts;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        MediaFacts f = MediaFacts.probe(path);
        facts = f;
        if (f.succeed) {
            put(path, MediaMetadataRetriever.METADATA_KEY_DURATION, f.duration);
            put(path, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, f.mimeType);
            put(path, MediaMetadataRetriever.METADATA_KEY_BITRATE, f.bitRate);
            if (f.type == MediaFacts.TYPE_VIDEO) {
                put(path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
                put(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, f.width);
                put(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, f.height);
                put(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, f.rotate);
                put(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT, f.frames);
            }
            if (f.type == MediaFacts.TYPE_AUDIO || f.audioCodec != null) {
                put(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
            }
        }
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        Bitmap frame = super.getFrameAtTime(timeUs, option);
        if (frame == null && facts != null && facts.type == MediaFacts.TYPE_VIDEO && facts.width > 0 && facts.height > 0) {
            return Bitmap.createBitmap(facts.width, facts.height, Bitmap.Config.ARGB_8888);
        }
        return frame;
    }

    /** The same blank frame, fitted into the size asked for (its ratio kept), as the strips of frames ask for it. */
    @Implementation
    @Override
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight) {
        Bitmap frame = getFrameAtTime(timeUs, option);
        if (frame == null || dstWidth <= 0 || dstHeight <= 0) {
            return frame;
        }
        float scale = Math.min(dstWidth / (float) frame.getWidth(), dstHeight / (float) frame.getHeight());
        return Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * scale)),
                Math.max(1, Math.round(frame.getHeight() * scale)), true);
    }

    private static void put(String path, int key, Object value) {
        if (value != null) {
            addMetadata(path, key, String.valueOf(value));
        }
    }
}
