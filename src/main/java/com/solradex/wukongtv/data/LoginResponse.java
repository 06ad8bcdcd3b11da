/*
 * Plain public fields of a login reply, with names, head picture, status codes and the q, t and rd
 * values, and no logic.
 */
package com.solradex.wukongtv.data;

public class LoginResponse {
    public Integer head_flag;
    public String head_pic;
    public Integer loginemail_status;
    public String nickname;

    public String q;
    public String qid;
    public String rd;
    public String t;
    public Integer secemail_status;
    public Integer secmobile_status;
    public String username;
}
