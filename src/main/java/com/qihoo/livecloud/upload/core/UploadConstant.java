/*
 * Shared upload constants: request method names, report result codes and pseudo block ids, upload
 * type and append step numbers, report stage values, and a global speed limit.
 */
package com.qihoo.livecloud.upload.core;

public class UploadConstant {
    public static final String AUTHORIZATION = "Authorization";
    public static final String BLOCK_REQUEST = "Object.request"; // block请求
    public static final String FORM_REQUEST = "Object.upload"; // form请求
    public static final String APPEND_INIT_REQUEST = "Object.appendInit"; // append_init请求
    public static final String APPEND_FINISHED_REQUEST = "Object.appendComplete"; // append_finished请求
    public static final String APPEND_TRANSPORT_REQUEST = "Object.append"; // append_upload请求

    /**
     * Negative pseudo block ids for the completion report, one per upload type;
     * LiveCloudNetworkSpeedTest passes the form one.
     */
    public static final int DOT_FINISH_BLOCKUPLOAD_BLOCKID = -2;
    public static final int DOT_FINISH_FORMUPLOAD_BLOCKID = -4;
    public static final int DOT_FINISH_APPENDUPLOAD_BLOCKID = -8;
    /**
     * Zero means success; the failure codes run from -996 to -999.
     */
    public static final int DOT_SUCCESS_CODE = 0;
    public static final int DOT_READ_FILE_FAILED = -996; //读取文件错误
    public static final int DOT_SUCCESS_RESULT_ERR = -997;
    public static final int DOT_UPLOAD_FAILED = -998; //其他错误，业务错误
    public static final int DOT_UPLOAD_CANCEL = -999;

    public static final int HTTP_ERROR_401 = 401;

    /**
     * Upload type ids 1 to 3.
     */
    public static final int UPLOAD_TYPE_BLOCK = 1;//分块上传
    public static final int UPLOAD_TYPE_FORM = 2;//FORM上传
    public static final int UPLOAD_TYPE_APPEND = 3;//追加上传

    /**
     * Append steps are numbered in order: init, transport, finished.
     */
    public static final int APPEND_UPLOAD_STEP_INIT = 1;//追加上传 - init


    public static final int APPEND_UPLOAD_STEP_TRANSPORT = 2;//追加上传 - transport

    public static final int APPEND_UPLOAD_STEP_FINISHED = 3;//追加上传 - finish

    /**
     * Stage values 1 to 11 written into upload reports.
     */
    public interface StageType { // 打点uploadinfo 阶段值
        // FORM上传方式
        int ST_FORM_UPLOAD = 1;
        // 请求上传文件的数据信息
        int ST_SLICE_REQUEST = 2;
        // 分片上传
        int ST_BLOCK_UPLOAD = 3;
        // Byte数组FORM方式上传
        int ST_BYTEARRAY_FORM_UPLOAD = 4;
        // 分块上传完成上
        int ST_COMMIT = 5;
        //finish
        int ST_FINISH = 6;
        //cancel
        int ST_CANCEL = 7;
        //speedtest
        int ST_SPEED_TEST = 8;

        int ST_APPEND_INIT = 9;

        int ST_APPEND_UPLOAD = 10;

        int ST_APPEND_COMMIT = 11;
    }

    //Hardcode（ Default = 0 --- Limit）
    public static int UPLOAD_LIMIT_SPEED = 0;
}
