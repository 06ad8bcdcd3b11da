/*
 * Turns byte counts into a percentage for the download wheel on the UI thread; it is posted only
 * with a positive total and a non-null wheel.
 */
package com.media.editor.material.helper;

class UpdateProgressTask implements Runnable {
    final DownloadProgressListener2 listener;
    final long fileCurrentLength;
    final long fileTotalLength;

    UpdateProgressTask(DownloadProgressListener2 listener, long fileCurrentLength, long fileTotalLength) {
        this.listener = listener;
        this.fileCurrentLength = fileCurrentLength;
        this.fileTotalLength = fileTotalLength;
    }

    @Override
    public void run() {
        // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives 51200 /
        // 2048 = 25, the wheel gets 25 * 3.6 = 90 and the text reads 25%.
        int process = (int) (fileCurrentLength * 100L / fileTotalLength);
        listener.wheel.setProgress((int) (process * 3.6));
        listener.wheel.setText(process + "%");
    }
}
