package com.media.editor.xunfeiWebapi.dto;

/**
 * Answer of the transcription service: ok (0 = request accepted), err_no (0 = no error), failed
 * (the error text) and data (JSON text of the result).
 */
public class ApiResultDto {
    private int ok;
    private int err_no;
    private String failed;
    private String data;

    public int getOk() {
        return ok;
    }

    public void setOk(int ok) {
        this.ok = ok;
    }

    public int getErr_no() {
        return err_no;
    }

    public void setErr_no(int err_no) {
        this.err_no = err_no;
    }

    public String getFailed() {
        return failed;
    }

    public void setFailed(String failed) {
        this.failed = failed;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ApiResultDto{ok=" + ok + ", err_no=" + err_no + ", failed=" + failed + ", data=" + data + "}";
    }
}
