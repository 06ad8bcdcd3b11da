/*
 * Samples CPU usage and Wi‑Fi level in the background and reports them through Stats, and offers
 * helpers that read /proc on demand. initCpuInfo and uninitCpuInfo keep a count: the first init
 * starts a shared Timer that calls readUsage every 10 s, caches the value in cpuUseValue and
 * forwards it, and an uninit that drops the count to zero or below cancels the Timer.
 * getProcessCpuRate and readUsage each sleep one second between two reads, blocking their thread.
 */
package com.qihoo.livecloud.tools;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.Timer;
import java.util.TimerTask;

public class CpuUtils {
	private static final String TAG = "LiveCloud_CpuUtils";
	private static final long SPACE_TIME = 10 * 1000l; //10S

	/**
	 * The last sample; it stays 0 until the first tick, 10 s after start.
	 */
	static float cpuUseValue = 0f;
	private static Timer mTimer;
	private static TimerTask mTimerTask;
	/**
	 * The count is not clamped, so extra uninit calls drive it negative and a later uninit still
	 * stops sampling.
	 */
	private static int initNum = 0;

	public static void initCpuInfo() {
		Logger.i(TAG,"initCpuInfo()");
		initNum++;
		if (mTimer == null) {
			mTimer = new Timer();
		}

		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					cpuUseValue = readUsage();
					try{
						Stats.notifyCpuGpuStatus(cpuUseValue,0.0);
					}catch (Exception e) {

					}
					try {
						if (NetUtil.isConnectedWifi(Stats.getContext())) {
							Stats.notifyWifiQuality(NetUtil.getWifiLevel(Stats.getContext()));
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
					Logger.i(TAG,"cpuUseValue = " + cpuUseValue );
				}
			};
			// The first run comes after one interval, and readUsage's one-second sleep runs on the
			// timer thread.
			mTimer.scheduleAtFixedRate(mTimerTask, SPACE_TIME, SPACE_TIME);
		}
	}
	
	public static void uninitCpuInfo() {
		initNum --;
		if (initNum <= 0) {
			if(mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			if(mTimerTask != null) {
				mTimerTask.cancel();
				mTimerTask = null;
			}
		}
	}
	
	/**
	 * Returns the cached sample without reading /proc.
	 */
	public static float getCpuUseValue() {
		return cpuUseValue;
	}

    //获取当前进程的CPU使用率，需要取样1秒
    public static float getProcessCpuRate() {
        // Process share of all CPU time over one second: 50 process jiffies out of 400 total gives
        // 12.5. Equal totals make a float division by zero, giving NaN or Infinity.
        float totalCpuTime1 = getTotalCpuTime();
        float processCpuTime1 = getAppCpuTime();
        try{
            Thread.sleep(1000);
        }catch(Exception e){
        }
        float totalCpuTime2 = getTotalCpuTime();
        float processCpuTime2 = getAppCpuTime();
        float cpuRate = 100 * (processCpuTime2 - processCpuTime1)
                / (totalCpuTime2 - totalCpuTime1);
        return cpuRate;
    }
   
    /**
     * The first line of /proc/stat is "cpu" followed by two spaces, so splitting on one space
     * leaves an empty token at index 1, and indices 2–8 are user, nice, system, idle, iowait, irq
     * and softirq.
     */
    public static long getTotalCpuTime() { // 获取系统总CPU使用时间
        String[] cpuInfos = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/stat")), 1000);
            String load = reader.readLine();
            reader.close();
            cpuInfos = load.split(" ");
        } catch (IOException ex) {
            ex.printStackTrace();
            // A read failure gives 0 as the total.
            return 0;
        }
        long totalCpu = Long.parseLong(cpuInfos[2])
                + Long.parseLong(cpuInfos[3]) + Long.parseLong(cpuInfos[4])
                + Long.parseLong(cpuInfos[6]) + Long.parseLong(cpuInfos[5])
                + Long.parseLong(cpuInfos[7]) + Long.parseLong(cpuInfos[8]);
        return totalCpu;
    }
    
    /**
     * Indices 13–16 of /proc/<pid>/stat are utime, stime, cutime and cstime, the process's own and
     * its waited-for children's CPU time.
     */
    public static long getAppCpuTime() { // 获取应用占用的CPU时间
        String[] cpuInfos = null;
        try {
            int pid = android.os.Process.myPid();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/" + pid + "/stat")), 1000);
            String load = reader.readLine();
            reader.close();
            cpuInfos = load.split(" ");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        long appCpuTime = Long.parseLong(cpuInfos[13])
                + Long.parseLong(cpuInfos[14]) + Long.parseLong(cpuInfos[15])
                + Long.parseLong(cpuInfos[16]);
        return appCpuTime;
    }
    

	/**
	 * Busy time sums indices 2,3,4,6,7,8 and leaves out idle (index 5): a busy delta of 30 and an
	 * idle delta of 70 give 30*100/100 = 30. The int cast yields whole percentages.
	 */
	public static float readUsage() {
		try {
			RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
			String load = reader.readLine();
			String[] toks = load.split(" ");

			long idle1 = Long.parseLong(toks[5]);
			long cpu1 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
					+ Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

			try {
				Thread.sleep(1000);

			} catch (Exception e) {}

			// seek(0) rereads the file through the same handle to take the second snapshot.
			reader.seek(0);
			load = reader.readLine();
			reader.close();

			toks = load.split(" ");

			long idle2 = Long.parseLong(toks[5]);
			long cpu2 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
					+ Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

			return (int) ((cpu2 - cpu1) * 100L / ((cpu2 + idle2) - (cpu1 + idle1)));

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Any exception, including a parse error, gives 0.
		return 0;
	}
}
