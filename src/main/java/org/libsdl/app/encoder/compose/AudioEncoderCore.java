/*
 * Encodes PCM from the shared RollingBufferMananger into AAC on a background thread and passes the
 * encoded frames to the muxer. The constructor builds and starts the MediaCodec from
 * EncoderConfig. start() launches run(), which calls prepareTrack until the muxer has started.
 * Once notifyEncode has set mAudioRecord, run() alternates drainAudio (PCM in, encoded frames into
 * the inherited queue) with drainAudioEncoder (one queued frame to the muxer). After stop(), run()
 * feeds the remaining PCM, sends end of stream, flushes the queue and releases the codec and
 * muxer, recording the outcome in status and errorMsg.
 */
package org.libsdl.app.encoder.compose;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import common.logger.Logger2;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.libsdl.app.encoder.buffer.RollingBufferMananger;

public class AudioEncoderCore extends MediaEncoderCore implements Runnable
{
    protected final String TAG = getClass().getSimpleName();
    /**
     * Status codes: 0 after construction or a clean finish, 99 after start() until the thread
     * begins, 1 while run() works, and -1 when the final drain or release threw.
     */
    private int status = 99;
    private final String MIME_TYPE = "audio/mp4a-latm";
    protected volatile boolean mAudioRecord = false;
    /**
     * Presentation time in microseconds of the next PCM buffer; drainAudio advances it in
     * proportion to the bytes fed.
     */
    private long audioTimeStamp=0;
    /**
     * Passed as the MediaCodec dequeue timeout, which is in microseconds, so each wait lasts at
     * most 1 ms.
     */
    private final int TIMEOUT_S=1000;
    private String errorMsg="";
    private int mAudioSamplerate,mNumAudioChannels,mAudioBitrate;
    public AudioEncoderCore(AndroidMuxer muxer, EncoderConfig config)
    {
        super(muxer);
        status = 0;
        audioTimeStamp=0;
        mAudioSamplerate = config.getAudioSamplerate();
        mNumAudioChannels = config.getNumAudioChannels();
        mAudioBitrate = config.getAudioBitrate();
        // The codec is created and started here, so a failed createEncoderByType makes the
        // constructor throw.
        prepareEncoder();
    }

    private void prepareEncoder()
    {
        MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, mAudioSamplerate, mNumAudioChannels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, mAudioBitrate);
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, mAudioSamplerate);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, mNumAudioChannels);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_STEREO);

        String desc = " AudioBitrate="+mAudioBitrate+" AudioSamplerate="+mAudioSamplerate+"  NumAudioChannels="+mNumAudioChannels;
        Logger2.e(TAG, "audio. configure format:"+desc+"  . Encoder out format:" + format);
        try
        {
            mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
            mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mEncoder.start();
        } catch (IOException e)
        {
            e.printStackTrace();
            Logger2.e(TAG, "prepareEncoder Audio error:" + e);
            throw new IllegalStateException("prepareEncoder Audio error", e);
        }
    }

    @Override
    protected boolean isSurfaceInput(){
        // Input arrives as PCM byte buffers, so drainVideoEncoder never calls
        // signalEndOfInputStream for this class and skips the surface-only timestamp rewrite.
        return false;
    }

    @Override
    public void start()
    {
        // Only one run() thread is launched per recording; calling start() again while mRecording
        // is true does nothing.
        if (!mRecording)
        {
            mRecording = true;
            status = 99;
            new Thread(this).start();
        }
    }

    @Override
    public void stop(){
        // Only clears the flag; run() sees it on its next pass and does the end-of-stream flush on
        // its own thread, so the result shows up later through getStatus.
        mRecording = false;
    }

    @Override
    public void run()
    {
        status = 1;
        RollingBufferMananger.getInstance().resetRollingBuffer();      //重置音频采集的缓冲
        int waitCount=0;
        while (mRecording){
            // Until the muxer starts, each pass calls prepareTrack, which waits for the codec's
            // output-format change and registers the audio track; no PCM is fed during this wait.
            if(!isMuxerStarted()){
                prepareTrack();
                continue;
            }

            try
            {
                // Encoding needs buffered PCM and mAudioRecord, which only notifyEncode sets;
                // drainAudioEncoder writes at most one queued frame per pass.
                if(RollingBufferMananger.getInstance().getRollingBuffSize()>0&&mAudioRecord)
                {
                    drainAudio(false);
                    drainAudioEncoder(false);      //再保存到mp4文件中
                }
            } catch (Exception e)
            {
                Logger2.e(TAG, "run Audio error:" + e);
            }
        }

        long processedAudioTimeStamp = getProcessedAudioTimeStamp();
        int currentAudioCacheSize = RollingBufferMananger.getInstance().getRollingBuffSize();
        Logger2.e(TAG, "remainder audio Cache size="+currentAudioCacheSize+"  . Processed AudioTimeStamp="+processedAudioTimeStamp);
        // The flush keeps calling drainAudio(false) while PCM remains. Each time the buffer reads
        // empty, waitCount rises and the thread sleeps 50 ms. waitCount is never reset, so after
        // 11 empty checks (550 ms of sleep in total) the 12th check sends end of stream, writes
        // every queued frame and releases.
        while(true){
            if(RollingBufferMananger.getInstance().getRollingBuffSize()==0)         //处理剩余的缓冲中的数据
            {
                if(waitCount>10)
                {
                    try{
                        drainAudio(true);
                        drainAudioEncoder(true);
                        release();
                        status = 0;
                    }catch (Exception e){
                        Logger2.e(TAG, "release error:" + e);
                        // The stack trace is kept for getErrorMsg and release is tried once more;
                        // the codec step is skipped if mEncoder was already nulled.
                        errorMsg=StringUtils.exception2String(e);
                        status = -1;
                        try{
                            release();
                        }catch (Exception re){
                            Logger2.e(TAG, "release error:" + re);
                        }
                    }
                    break;
                }else{
                    waitCount++;
                    try
                    {
                        Thread.sleep(50);
                    } catch (InterruptedException e)
                    {
                        Logger2.e(TAG, "sleep error:" + e);
                    }
                    continue;
                }
            }
            drainAudio(false);
        }
    }

    //获取结果状态
    public int getStatus()
    {
        return status;
    }

    public String getErrorMsg()
    {
        return errorMsg;
    }

    /**
     * Discards the PCM and encoded frames gathered so far, then opens the gate in run(), so the
     * encoded output begins at this call.
     */
    public void notifyEncode()
    {
        RollingBufferMananger.getInstance().clear();
        clearMutexBeanQueue();
        mAudioRecord = true;
    }

    public long getProcessedAudioTimeStamp()
    {
        return audioTimeStamp;
    }

    /**
     * One step: feed at most one input buffer of PCM, then pull every encoded frame that is ready
     * into the queue. It returns early, without pulling output, when the rolling buffer gives no
     * data before the end of the stream.
     */
    private void drainAudio(boolean endOfStream)
    {
        //利用缓冲区传递数据
        int inputBufferIndex = mEncoder.dequeueInputBuffer(TIMEOUT_S);
        if (inputBufferIndex >= 0)
        {
            ByteBuffer inputBuffer = mEncoder.getInputBuffer(inputBufferIndex);
            try
            {
                inputBuffer.clear();    //清除buffer的内容
            }catch (Exception e){
                e.printStackTrace();
            }
            int frameLen = (int) RollingBufferMananger.getInstance().readData(inputBuffer,inputBuffer.limit());      //在RollingBufer中读取音频数据
            if(frameLen<=0)
            {
                if(!endOfStream)
                {
                    return;
                }
                frameLen=0;
            }
            inputBuffer.limit(frameLen);
            // The final buffer, which may be empty, carries the end-of-stream flag with a
            // timestamp 1000 µs past the last one, so it still sorts after it.
            if (endOfStream)
            {
                final long duration=1000;
                audioTimeStamp += duration;
                mEncoder.queueInputBuffer(inputBufferIndex, 0, inputBuffer.limit(), audioTimeStamp,MediaCodec.BUFFER_FLAG_END_OF_STREAM);     //告诉编码器 输入流结束
            } else
            {
                mEncoder.queueInputBuffer(inputBufferIndex, 0, frameLen, audioTimeStamp, 0);
                // Adds this buffer's duration. The divisor is bytes per 10 ms, assuming 2 channels
                // of 2-byte samples: at 44100 Hz it is 441*4 = 1764, so 4096 bytes add
                // 40960000/1764 = 23219 µs after integer division.
                audioTimeStamp+=(frameLen*10000L)/(mAudioSamplerate/100*2*2);            //根据数据长度线性的增加
            }
            Logger2.v(TAG, "audio audioTimeStamp="+audioTimeStamp+"  frameLen="+frameLen);
        }

        //取出编码后的数据放入队列
        ByteBuffer outputBuffer = null;
        MediaCodec.BufferInfo mPerEncodeAudioInfo = new MediaCodec.BufferInfo();
        int i = mEncoder.dequeueOutputBuffer(mPerEncodeAudioInfo, TIMEOUT_S);
        while (i >= 0)
        {
            outputBuffer = mEncoder.getOutputBuffer(i);

            // Codec-config buffers get size 0, so they are released without being queued; the test
            // matches only when the flags are exactly BUFFER_FLAG_CODEC_CONFIG.
            if (mPerEncodeAudioInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG)
            {
                mPerEncodeAudioInfo.size = 0;
            }

            if (mPerEncodeAudioInfo.size > 0)
            {
                byte[] newData = new byte[mPerEncodeAudioInfo.size];
                outputBuffer.get(newData);

                outputBuffer.position(mPerEncodeAudioInfo.offset);
                outputBuffer.limit(mPerEncodeAudioInfo.offset + mPerEncodeAudioInfo.size);

                Logger2.v(TAG, "add MutexBeanQueue audio presentationTimeUs="+mPerEncodeAudioInfo.presentationTimeUs+"  audioTimeStamp="+audioTimeStamp);
                addMutexData(new MutexBean(newData, mPerEncodeAudioInfo, false));
            }

            mEncoder.releaseOutputBuffer(i, false);
            // A new BufferInfo for each dequeue, so the object passed to the last MutexBean is not
            // filled again by the next dequeue.
            mPerEncodeAudioInfo = new MediaCodec.BufferInfo();
            i = mEncoder.dequeueOutputBuffer(mPerEncodeAudioInfo, TIMEOUT_S);
        }
    }
}
