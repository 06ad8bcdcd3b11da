/*
 * Holds is_pop, primaryId and h5_url as public fields, on top of what BaseResponse holds.
 */
package com.media.editor.material.bean;

import com.media.editor.http.BaseResponse;

public class VideoComposedReportReturnBean extends BaseResponse {
    public int is_pop;
    public String primaryId;
    public String h5_url;
}
