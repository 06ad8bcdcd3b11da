package com.qihoo.livecloud.upload;

/** A running upload the caller can cancel. */
public interface LiveCloudUploadEvent {
    void cancel();

    boolean isCanceled();
}
