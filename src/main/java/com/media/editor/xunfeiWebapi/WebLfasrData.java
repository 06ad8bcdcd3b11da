package com.media.editor.xunfeiWebapi;

/**
 * One recognised sentence of a speech transcription: its text and its start and end in the audio
 * (ms); the subtitle helpers add where it sits on the timeline, the subtitle sticker it became and
 * its line number.
 */
public class WebLfasrData {
    public String strText;
    public long lStart;
    public long lEnd;
    public long lStartTInAxis;
    public int stickerId;
    public int lineNum;

    @Override
    public String toString() {
        return "WebLfasrData{" + lStart + "-" + lEnd + " " + strText + "}";
    }
}
