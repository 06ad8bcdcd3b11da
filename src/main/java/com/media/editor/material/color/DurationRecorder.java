/*
 * Measures total wall-clock time over several start/stop intervals. Each start stamps the current
 * millis; each stop closes the interval, stores it in the map keyed by its start time and zeroes
 * both stamps. totalDuration sums every stored interval until clear empties the map.
 */
package com.media.editor.material.color;

import android.util.Log;

import com.media.editor.util.TimeFormatUtils;

import java.util.HashMap;
import java.util.Map;

public class DurationRecorder {

    private  long startTime;
    private  long endTime;


    /**
     * Keyed by start millis, so two intervals that start in the same millisecond keep only the
     * later one.
     */
    private HashMap<Long,Long> durations = new HashMap<>();

    public DurationRecorder(){
        startTime = 0;
        endTime = 0;
    }


    public void clear(){
        durations.clear();
    }

    public void start(){
        startTime = System.currentTimeMillis();

    }


    public void stop(){
        endTime = System.currentTimeMillis();

        // Equal stamps, from a stop in the same millisecond as start, also land here; this return
        // skips the reset below, so startTime stays set.
        if(endTime <= startTime){
            String start = TimeFormatUtils.formatTimestamp(startTime,"yyyy-MM-dd HH:mm:ss");
            String end = TimeFormatUtils.formatTimestamp(endTime,"yyyy-MM-dd HH:mm:ss");


            Log.d("mtest","本段时间出错 结束时间小于开始时间 start: "+start+"   endT: "+end);
            return;
        }

        //防止中间暂停的情况
        if(startTime == 0){
            Log.d("mtest"," 本段时间开始时间无效 可能是暂停计时后结束计时 ");
        }else{
            durations.put(startTime,endTime);
        }

        Log.d("mtest"," duration :"+(endTime - startTime));
        startTime = 0;
        endTime = 0;
    }


    public long totalDuration(){
        long duration = 0;
        if(durations == null || durations.size() == 0){
            return duration;
        }
        for(Map.Entry<Long,Long> entry : durations.entrySet()){
            long start = entry.getKey();
            long end = entry.getValue();
            long single = end - start;
            Log.d("mtest","统计  startT: "+start+"   endT: "+end +"   duration: "+single);
            duration += single;
        }
        return duration;
    }
}
