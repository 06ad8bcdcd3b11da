/*
 * Background job started by ShareLogClickListener. It zips the crash logs, then uploads
 * CrashLogUtil.getCrashZip with the md5 string it was given, and a LogUploadCallback receives the
 * outcome.
 */
package com.media.editor.homepage;

import com.media.editor.util.CrashLogUtil;

class LogUploadTask implements Runnable{
    final ShareLogClickListener host;
    final String md5;

    LogUploadTask(ShareLogClickListener shareLogClickListener, String md5) {
        this.host = shareLogClickListener;
        this.md5 = md5;
    }

    @Override
    public void run() {
        CrashLogUtil.zipAndUploadCrashLogs();
        CrashLogUtil.upload(CrashLogUtil.getCrashZip(),md5,new LogUploadCallback(this),true);
    }
}
