package com.media.editor.upload.bo;

/**
 * Login state of one bound third-party platform, as the platform-status request answers it.
 */
public class TPLoginStatusResponse {
    /** Platform name. */
    public String name;
    /** 0 when the bound account is logged in on the platform. */
    public int code;
}
