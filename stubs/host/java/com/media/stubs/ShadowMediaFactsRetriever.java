package com.media.stubs;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * Host stand-in for the device's media metadata reader (android.media.MediaMetadataRetriever, whose
 * Robolectric shadow knows only what a test registers): a file given by path is read with MediaFacts
 * (its duration, size, rotation, type and tracks), which feeds Robolectric's own shadow, so files
 * that the program makes or downloads while a test runs are known as on a device. Used by the tests
 * that need it (@Config shadows).
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowMediaFactsRetriever extends ShadowMediaMetadataRetriever {

    @Implementation
    @Override
    protected void setDataSource(String path) {
        MediaFacts facts = MediaFacts.probe(path);
        if (facts.succeed) {
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(facts.duration));
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, facts.mimeType);
            if (facts.type == MediaFacts.TYPE_VIDEO) {
                addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
                addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(facts.width));
                addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(facts.height));
                addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, String.valueOf(facts.rotate));
            }
            if (facts.audioCodec != null) {
                addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
            }
        }
        super.setDataSource(path);
    }
}
