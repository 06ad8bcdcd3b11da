package com.media.editor.homepage;

import com.media.editor.http.BaseResponse;

/**
 * Response body holding a commenter's avatar and username on top of the base response fields.
 */
public class commentUserInfo extends BaseResponse {
    public String avatar;
    public String username;

    public commentUserInfo() {
    }
}
