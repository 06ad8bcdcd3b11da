package com.media.editor.http;

import java.io.Serializable;

/**
 * Base of the beans that the server's JSON answers are parsed into (fastjson / JsonUtils2).
 */
public class BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;
}
