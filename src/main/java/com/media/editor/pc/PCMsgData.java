/*
 * One message item parsed from the JSON array: id, title, thumb_url, url and is_expire.
 */
package com.media.editor.pc;

import com.media.editor.http.BaseResponse;

public class PCMsgData extends BaseResponse {
    public String id;

    public String title;

    public String thumb_url;

    public String url;

    public int is_expire;
}
