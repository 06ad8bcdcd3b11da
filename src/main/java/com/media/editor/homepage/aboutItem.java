/*
 * Response item holding an integer bmId and a name, extending BaseResponse.
 */
package com.media.editor.homepage;

import com.media.editor.http.BaseResponse;

public class aboutItem extends BaseResponse {
    public int bmId;
    public String name;
}
