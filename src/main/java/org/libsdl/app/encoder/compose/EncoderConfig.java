/*
 * Holds the video and audio settings for one recording, with defaults that callers override
 * through the setters. AudioEncoderCore copies the audio sample rate, channel count and bitrate in
 * its constructor, so changes made after that do not reach an encoder that already exists.
 */
package org.libsdl.app.encoder.compose;

import java.util.UUID;

public class EncoderConfig
{
    protected final String TAG = getClass().getSimpleName();
    /**
     * Drawn once per instance, so each EncoderConfig carries its own random id.
     */
    private UUID mUUID = UUID.randomUUID();                  //获取唯一值
    private String mOutputFile;
    private boolean mRecordAudio, mRecordVideo;

    //----------------------------video相关的变量------------------------
    private int mFrameRate = 25;
    private int mVideoBitrate = 20*1000;
    private int mIFrameInterval =1;
    private int mWidth = 1280;
    private int mHeight = 720;
    /**
     * All three default to false and are only stored and returned here.
     */
    private boolean mSupportProfile=false,mSupportCBR=false,mSupportLevel=false;

    //-----------------audio相关的变量-----------------------------
    private int mAudioSamplerate = 44100;
    private int mNumAudioChannels = 2;
    private int mAudioBitrate = 64*1000;

    ///////////////////////////////////////////////////////////////////////////
    // getter
    ///////////////////////////////////////////////////////////////////////////
    public UUID getUUID(){
        return mUUID;
    };

    public String getOutputFile(){
        return mOutputFile;
    }

    /**
     * With the defaults this is 20000 + 64000 = 84000; the int sum is not checked for overflow.
     */
    public int getTotalBitrate(){
        return mVideoBitrate+mAudioBitrate;
    }

    public int getVideoFrameRate()
    {
        return mFrameRate;
    }

    public int getVideoIFrame()
    {
        return mIFrameInterval;
    }

    public int getVideoWidth()
    {
        return mWidth;
    }

    public int getVideoHeight()
    {
        return mHeight;
    }

    public int getVideoBitrate()
    {
        return mVideoBitrate;
    }

    /**
     * The Boolean getters autobox primitive fields, so they never return null, while the Boolean
     * setters unbox their argument and throw NullPointerException on null.
     */
    public Boolean getSupportProfile(){
        return mSupportProfile;
    }

    public Boolean getSupportCBR(){
        return mSupportCBR;
    }

    public Boolean getSupportLevel(){
        return mSupportLevel;
    }

    public int getNumAudioChannels()
    {
        return mNumAudioChannels;
    }

    public int getAudioBitrate()
    {
        return mAudioBitrate;
    }

    public int getAudioSamplerate()
    {
        return mAudioSamplerate;
    }

    /**
     * The audio and video flags stay false until setHaveAV is called.
     */
    public Boolean getHaveA()
    {
        return mRecordAudio;
    }

    public Boolean getHaveV()
    {
        return mRecordVideo;
    }

    ///////////////////////////////////////////////////////////////////////////
    // setter
    ///////////////////////////////////////////////////////////////////////////
    public void setOutputFile(String path)
    {
        mOutputFile = path;
    }

    public void setHaveAV(boolean haveAudio,boolean haveVideo)
    {
        mRecordAudio=haveAudio;
        mRecordVideo=haveVideo;
    }

    public void setVideoFrameRate(int frameRate)
    {
        mFrameRate = frameRate;
    }

    public void setVideoIFrame(int iFrame)
    {
        mIFrameInterval = iFrame;
    }

    public void setVideoWidth(int width)
    {
        mWidth = width;
    }

    public void setVideoHeight(int height)
    {
        mHeight = height;
    }

    public void setVideoBitrate(int bitrate)
    {
        mVideoBitrate = bitrate;
    }

    public void setSupportProfile(Boolean b){
        mSupportProfile=b;
    }

    public void setSupportCBR(Boolean b){
        mSupportCBR=b;
    }

    public void setSupportLevel(Boolean b){
        mSupportLevel=b;
    }

    /**
     * No setter checks its argument; zero or negative values are stored as given.
     */
    public void setAudioChannelsNum(int num)
    {
        mNumAudioChannels = num;
    }

    public void setAudioBitrate(int bitrate)
    {
        mAudioBitrate = bitrate;
    }

    public void setAudioSamplerate(int samplerate)
    {
        mAudioSamplerate = samplerate;
    }
}
