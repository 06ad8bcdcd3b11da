package com.media.editor.xunfeiWebapi;

import java.util.List;

/**
 * The recognised subtitles of one clip that still stand on the timeline: their sentences, and
 * which line and subtitle sticker are at the play position (-1 for none).
 */
public class XFValidBean {
    public List<WebLfasrData> dataList;
    public int selectLine;
    public int selectStickerId = -1;
}
