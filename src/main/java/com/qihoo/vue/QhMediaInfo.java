/*
 * Wraps a MediaInfo for one file path and passes each query on to it. The constructor first looks
 * the path up in a static map shared by every instance. So only the first QhMediaInfo for a given
 * path builds a MediaInfo, and later ones reuse that same object. Most getters return the wrapped
 * value unchanged; getDirect returns the rotation.
 */
package com.qihoo.vue;

import com.qihoo.qme_glue.MediaInfo;

import java.util.HashMap;

public class QhMediaInfo{
    /**
     * Keyed by the exact path string, so two spellings of the same file get separate entries. The
     * map is static and visible to the whole package.
     */
    static HashMap<String, MediaInfo> mMapMeida = new HashMap<String, MediaInfo>();
    private MediaInfo mInfo;

    public QhMediaInfo(String file)
    {
        if(mMapMeida.containsKey(file))
        {
            mInfo = mMapMeida.get(file);
        }
        else
        {
            // Built once per path and then stored, so later constructors for that path take the
            // branch above.
            mInfo = new MediaInfo(file);
            mMapMeida.put(file, mInfo);
        }
    }

    /**
     * 如果有视频，返回true
     * @return
     */
    public boolean hasVideoTrack()
    {
        return mInfo.hasVideoTrack();
    }
    /**
     * 如果有音频，返回true
     * @return
     */
    public boolean hasAudioTrack()
    {
        return mInfo.hasAudioTrack();
    }
    /**
     * 视频的宽度
     * @return
     */
    public int getWidth()
    {
        return mInfo.getWidth();
    }
    /**
     * 视频的高度
     * @return
     */
    public int getHeight()
    {
        return mInfo.getHeight();
    }
    /**
     * 视频的旋转方向，有0,90,180,270四个方向
     * @return
     */
    public int getDirect()
    {
        return mInfo.getRotate();
    }
    /**
     * 视频的帧数
     * @return
     */
    public int getFrames(){return mInfo.getFrames();}
    /**
     * 视频的帧率
     * @return
     */
    public float getFPS(){return mInfo.getFPS();}
    /**
     * 视频的码率
     * @return
     */
    public int getBit_rate(){return mInfo.getBit_rate();}
    /**
     * 视频的时间长度(目前音频用到)
     * @return
     */
    public int getDuration(){return mInfo.getDuration();}
    /**
     * 视频的宽高比
     * @return
     */
    public int getDarNum(){return mInfo.getDarNum();}
    /**
     * 视频的宽高比
     * @return
     */
    public int getDarDen(){return mInfo.getDarDen();}
    /**
     * 文件的路径
     * @return
     */
    public String getFilePath(){return mInfo.getFilePath();}
    /***
     * 视频的一个GOP的大小
     * @return
     */
    public int getGopSize() { return mInfo.getGopSize(); }
    /***
     * 是否是h264,h265编码
     * @return
     */
    public boolean isH2645()
    {
        return mInfo.isH2645();
    }
}
