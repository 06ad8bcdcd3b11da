/*
 * Plain reply fields: error code and message, consume count and user text.
 */
package com.solradex.wukongtv.data;

public class LoginCommonResponse {
    public Integer consume;
    public String errmsg;
    public String errno;
    public String user;
}
