/*
 * Response model holding a count, a title and a thumbnail url.
 */
package com.media.editor.pc;

import com.media.editor.http.BaseResponse;

public class PCMsgCountData extends BaseResponse {
    public int num;
    public String title;
    public String thumb_url;
}
