package com.media.editor.fragment;

import java.io.Serializable;

/**
 * What an H5 page (WebViewFragment.handleJsScreenInfo) asks to record over: the clip to play
 * (filePath), where the recorded segments are merged (fileCombinePath) and the final merged file
 * (fileCombinePathFinal), and the recording length in ms (nDuration). Saved as JSON with a record
 * (RecordManager "screen_info") and with a clip (MediaData "combine_video").
 */
public class JsScreenInfo implements Serializable {
    public String filePath;
    public String fileCombinePath;
    public String fileCombinePathFinal;
    public int nDuration;

    /**
     * Copies every field of other into this object; a null other leaves it unchanged.
     */
    public void deepCopy(JsScreenInfo other) {
        if (other == null) {
            return;
        }
        this.filePath = other.filePath;
        this.fileCombinePath = other.fileCombinePath;
        this.fileCombinePathFinal = other.fileCombinePathFinal;
        this.nDuration = other.nDuration;
    }
}
