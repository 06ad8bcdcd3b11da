/*
 * Process-wide singleton that totals uploaded bytes, can slow the calling thread to a KiB/s cap,
 * and derives a bytes-per-second speed. increaseUploadByteCount adds to a lock-free AtomicLong
 * total and may sleep to throttle. takeSample snapshots that total at most once per second into a
 * newest-first list and recomputes mCurrentSpeed from it. reset clears the total, the samples and
 * both clocks, but not the last speed.
 */
package com.qihoo.livecloud.upload.core;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 计算上传速度
 */

public class SpeedMeterManager {
    /**
     * The sample list is trimmed to twice this value, 60 entries.
     */
    private static final int SAMPLE_SIZE = 30;
    /**
     * Window in milliseconds over which averageSpeed measures.
     */
    private static final long INTERVAL_AVERAGE_SPEED = 30 * 1000;//正常计算的时长

    private static SpeedMeterManager mInstance;

    private final AtomicLong mOutBytes = new AtomicLong();//已上传的数据量
    private long mUploadBeginTime = 0;
    private long mLastTakeSampleTime = 0;
    private final LinkedList<ByteLog> mSampleList = new LinkedList<>();
    /**
     * One-element array so the static helper can write the result in place; getUploadSpeed reads
     * it.
     */
    private final int[] mCurrentSpeed = new int[1];
    /**
     * Cap in KiB per second; zero or negative disables throttling.
     */
    private int limitUploadSpeed = 0;

    public static synchronized SpeedMeterManager getInstance() {
        if (null == mInstance) {
            mInstance = new SpeedMeterManager();
        }
        return mInstance;
    }


    public void setUploadLimitSpeed(int limitUploadSpeed) {
        this.limitUploadSpeed = limitUploadSpeed;
    }

    public int getUploadSpeed() {
        return mCurrentSpeed[0];
    }

    /**
     * Non-positive counts are ignored. The first positive count starts the throttle clock and
     * returns without throttling.
     */
    public void increaseUploadByteCount(int byteCount) {
        if (byteCount <= 0) {
            return;
        }
        mOutBytes.addAndGet(byteCount);
        synchronized (this) {
            if (0 == mUploadBeginTime) {
                mUploadBeginTime = System.currentTimeMillis();
                return;
            }
        }

        if (limitUploadSpeed > 0) {
            boolean flag = true;
            int times = 0;
            while (flag) {
                long u = mOutBytes.longValue();//已发送的数据量
                long t = System.currentTimeMillis() - mUploadBeginTime;
                if (t == 0) {
                    //时间间隔为0，不限速
                    break;
                }
                // Bytes allowed so far: with a limit of 100 and 2000 ms elapsed,
                // 2000*100*1024/1000 = 204800 bytes.
                long target = t * limitUploadSpeed * 1024L / 1000;//计算的限制数据量
                // While over budget the thread sleeps 50 ms and rechecks, at most 20 times, so one
                // call blocks for about 1 s at most.
                if (u > target && target > 0 && times < 20) {
                    sleep(50);
                    times++;
                } else {
                    flag = false;
                }
            }
        }
    }


    /**
     * Zeroing the begin time makes the next byte count restart the throttle clock; mCurrentSpeed
     * keeps its last value.
     */
    public synchronized void reset() {
        mOutBytes.set(0);
        mSampleList.clear();
        mLastTakeSampleTime = 0;
        mUploadBeginTime = 0;
    }


    /**
     * Records at most one sample per second. The first call only sets the baseline time, and each
     * recorded sample advances it, so a later call adds a sample only 1 s after the previous one.
     */
    public synchronized void takeSample() {
        if (0 == mLastTakeSampleTime) {
            mLastTakeSampleTime = System.currentTimeMillis();
        }

        long time = System.currentTimeMillis();

        if (time - mLastTakeSampleTime < 1000) {
            return;
        }
        mLastTakeSampleTime = time;
        // Newest sample goes first, so index 0 is always the latest.
        mSampleList.addFirst(new ByteLog(time, mOutBytes.longValue()));
        if (mSampleList.size() > SAMPLE_SIZE * 2) {

            while (mSampleList.size() > SAMPLE_SIZE * 2) {
                mSampleList.removeLast();
            }
        }
        averageSpeed(mSampleList, INTERVAL_AVERAGE_SPEED, mCurrentSpeed);
    }

    //  计算 byte/s     kbps - > *8/1024 换算成k bit速度
    private void averageSpeed(LinkedList<ByteLog> sampleList, long sampleTime, int[] currentSpeed) {
        ByteLog endLog = null;
        int size = sampleList.size();
        if (size <= 1) {
            currentSpeed[0] =  0;
            return;
        }
        ByteLog beginLog = sampleList.get(0);//当前时间

        long startTime = beginLog.time - sampleTime;//前面的时间
        for (int i = 0; i < (size - 1); i++) {
            ByteLog log = sampleList.get(i);
            if (log.time < startTime) {
                endLog = log;
                break;
            }
        }

        if (endLog == null) {
            endLog = sampleList.get(size - 1);
        }
        calculateSpeed(beginLog, endLog, currentSpeed);
    }

    //  计算 byte/s     kbps - > *8/1024 换算成k bit速度
    private static final void calculateSpeed(ByteLog currenLog, ByteLog beforelog, int[] currentSpeed) {
        if (null == currenLog || null == beforelog) {
            currentSpeed[0] = 0;
            return;
        }
        //记录一段时间内上传数据量
        float calTime = (float) (currenLog.time - beforelog.time);
        calTime /= 1000;
        // Zero or negative elapsed time, for example when two samples share a timestamp, gives 0.
        if (calTime <= 0) {
            currentSpeed[0] = 0;
        } else {
            currentSpeed[0] = (int) (((int) (currenLog.byteCount - beforelog.byteCount)) / calTime);
        }
    }


    /**
     * An interrupt is printed and swallowed, so the throttle loop carries on.
     */
    private void sleep(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * One snapshot: the sample time in ms and the cumulative byte total at that moment.
     */
    class ByteLog {
        long time;//毫秒
        long byteCount;//已上传的字节量

        ByteLog(long time, long byteCount) {
            this.time = time;
            this.byteCount = byteCount;
        }
    }
}
