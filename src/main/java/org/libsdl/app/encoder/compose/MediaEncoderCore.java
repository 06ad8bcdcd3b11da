/*
 * Base class for the encoder cores: it owns the MediaCodec, the muxer, this encoder's track index
 * and a bounded queue of encoded MutexBeans that subclasses fill. prepareTrack must first catch
 * the codec's output-format change so that mTrackIndex is registered with the muxer. Only after
 * that do drainAudioEncoder, which writes queued beans, and drainVideoEncoder, which writes codec
 * output directly, address a valid track. release() tears down the codec and the muxer.
 */
package org.libsdl.app.encoder.compose;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;

import common.logger.Logger2;

import java.nio.ByteBuffer;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public abstract class MediaEncoderCore
{
    protected final String TAG = getClass().getSimpleName();
    protected final boolean VERBOSE = true;
    protected MediaCodec mEncoder;
    protected AndroidMuxer mMuxer;
    private final int TIMEOUT_US = 1000;            //timeout 1ms
    private long mLastVideoTimeStamp = 0,mProcessedFrame=0;
    /**
     * Stays -1 until prepareTrack adds the codec's output format to the muxer; every
     * writeSampleData call here uses it.
     */
    protected int mTrackIndex = -1;
    /**
     * Frame rate for the surface-input timestamp rewrite; it is private and stays 25, whatever
     * EncoderConfig holds.
     */
    private int VideoFps = 25;
    private boolean mUseOffScreen_pts=false;                //默认使用屏幕，否则用离屏的

    //允许外部线程设置的标志位
    protected volatile  boolean mRecording = false;
    private Queue<MutexBean> mMutexBeanQueue;

    public MediaEncoderCore(AndroidMuxer muxer)
    {
        mMuxer = muxer;
        mLastVideoTimeStamp = 0;
        // Capacity 10000: when the queue is full, offer returns false and the bean is dropped
        // silently.
        mMutexBeanQueue = new ArrayBlockingQueue<>(10000);
    }

    protected abstract boolean isSurfaceInput();

    public abstract void start();

    public abstract void stop();

    public synchronized void addMutexData(MutexBean bean)
    {
        mMutexBeanQueue.offer(bean);
    }

    public void clearMutexBeanQueue()
    {
        mMutexBeanQueue.clear();
    }

    /**
     * Writes at most one queued bean per call; with endStream it then writes every bean that
     * remains. The two branches write the same way and differ only in logging.
     */
    public void drainAudioEncoder(boolean endStream)
    {
        //再保存到mp4文件中
        if (!mMutexBeanQueue.isEmpty())
        {
            MutexBean mutexBean = mMutexBeanQueue.poll();
            if (mutexBean.isVideo())
            {
                mMuxer.writeSampleData(mTrackIndex, mutexBean.getByteBuffer(), mutexBean.getBufferInfo());
            } else
            {
                Logger2.v(TAG, "audio writeSampleData presentationTimeUs="+mutexBean.getBufferInfo().presentationTimeUs);
                mMuxer.writeSampleData(mTrackIndex, mutexBean.getByteBuffer(), mutexBean.getBufferInfo());
            }
        }

        if (endStream)
        {
            while (true)
            {
                if (mMutexBeanQueue.isEmpty())
                {
                    break;
                }

                MutexBean mutexBean = mMutexBeanQueue.poll();
                if (mutexBean.isVideo())
                {
                    mMuxer.writeSampleData(mTrackIndex, mutexBean.getByteBuffer(), mutexBean.getBufferInfo());
                } else
                {
                    Logger2.v(TAG, "audio writeSampleData presentationTimeUs="+mutexBean.getBufferInfo().presentationTimeUs);
                    mMuxer.writeSampleData(mTrackIndex, mutexBean.getByteBuffer(), mutexBean.getBufferInfo());
                }
            }
        }
    }

    public void drainVideoEncoder(boolean endOfStream)
    {
        // Surface input has no input buffer to carry the flag, so end of stream is signalled on
        // the codec itself; AudioEncoderCore flags its last input buffer instead.
        if (endOfStream && isSurfaceInput())
        {
            Logger2.v(TAG, "sending EOS to encoder. all GotFrames="+mProcessedFrame);
            mEncoder.signalEndOfInputStream();
        }

        int encoderStatus = -1;
        MediaCodec.BufferInfo mPerEncodeInfo = new MediaCodec.BufferInfo();
        encoderStatus = mEncoder.dequeueOutputBuffer(mPerEncodeInfo, TIMEOUT_US);
        // If no output is ready within 1 ms, the method returns without writing anything.
        if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER)
        {
        } else
        {
            while (encoderStatus >= 0)
            {
                ByteBuffer outputBuffer = null;
                outputBuffer = mEncoder.getOutputBuffer(encoderStatus);

                if (mPerEncodeInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG)
                {
                    mPerEncodeInfo.size = 0;
                }

                boolean discardForTimestamp = false;
                long ts;
                // Output is written only while mRecording is true and the size is positive;
                // otherwise the buffer is just released.
                if (mPerEncodeInfo.size > 0 && mRecording)
                {
                    byte[] newData = null;
                    newData = new byte[mPerEncodeInfo.size];
                    outputBuffer.get(newData);

                    outputBuffer.position(mPerEncodeInfo.offset);
                    outputBuffer.limit(mPerEncodeInfo.offset + mPerEncodeInfo.size);

                    if (MediaEncoderCore.this.isSurfaceInput())
                    {
                        // A surface frame whose codec timestamp does not exceed the last accepted
                        // one is dropped, which keeps muxer timestamps strictly rising; accepted
                        // frames get a counter-based timestamp in place of the codec's.
                        if(mLastVideoTimeStamp < mPerEncodeInfo.presentationTimeUs)
                        {
                            mLastVideoTimeStamp = mPerEncodeInfo.presentationTimeUs;
                            ts = CalulateVideoTimestamp();
                            Logger2.v(TAG, "videoTimeStamp="+ts+"  video writeSampleData presentationTimeUs="+mPerEncodeInfo.presentationTimeUs);
                            mPerEncodeInfo.presentationTimeUs = ts;
                        }else{
                            discardForTimestamp = true;
                            Logger2.v(TAG, "discardForTimestamp="+mPerEncodeInfo.presentationTimeUs);
                        }
                    }

                    if (!discardForTimestamp)
                    {
                        mMuxer.writeSampleData(mTrackIndex, outputBuffer, mPerEncodeInfo);
                    }
                }

                mEncoder.releaseOutputBuffer(encoderStatus, false);

                // End of stream stops the loop; otherwise a new BufferInfo is taken and the next
                // ready buffer is dequeued.
                if ((mPerEncodeInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
                {
                    if (!endOfStream)
                    {
                        Logger2.d(TAG, "reached end of stream unexpectedly");
                    } else
                    {
                        Logger2.v(TAG, "end of stream reached  all GotFrames="+mProcessedFrame);
                    }

                    break;      //结束这次循环
                }
                mPerEncodeInfo = new MediaCodec.BufferInfo();
                encoderStatus = mEncoder.dequeueOutputBuffer(mPerEncodeInfo, TIMEOUT_US);
            }
        }
    }

    /**
     * Timestamp from the frame count: 1000000/25 = 40000 µs per frame, so the first three accepted
     * frames get 0, 40000 and 80000, because mProcessedFrame is incremented after use.
     */
    private long CalulateVideoTimestamp()
    {
        long presentationTimeUs = 0;
        presentationTimeUs = 1000000 / VideoFps * mProcessedFrame++;
        return presentationTimeUs;
    };

    @SuppressLint("NewApi")
    public void prepareTrack()
    {
        final String className_now=this.getClass().getSimpleName();
        MediaCodec.BufferInfo videoEncodeInfo = new MediaCodec.BufferInfo();
        // One dequeue per call; AudioEncoderCore.run repeats the call until the muxer starts.
        int encoderStatus = mEncoder.dequeueOutputBuffer(videoEncodeInfo, TIMEOUT_US);

        // The output format is known only once the codec reports this status, so the track is
        // added here.
        if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
        {
            MediaFormat newVideoFormat = mEncoder.getOutputFormat();
            mTrackIndex = mMuxer.addTrack(newVideoFormat);
            Logger2.v(TAG, "encoder output format changed:  TrackIndex=" +mTrackIndex+"  config:" + newVideoFormat+" className_now:"+className_now);
        } else if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
            // let's wait for 10 milliseconds
            try
            {
                // The 10 ms pause keeps the caller's retry loop from spinning.
                Thread.sleep(10);
                Logger2.v(TAG, "prepareTrack TRY_AGAIN_LATER:   className_now:"+className_now);
            } catch (InterruptedException e)
            {
                Logger2.e(TAG, "prepareTrack TRY_AGAIN_LATER error:" + e);
            }
        }else{
            Logger2.d(TAG, "prepareTrack encoderStatus: " + encoderStatus+"  className_now:"+className_now);
        }
    }

    @SuppressLint("NewApi")
    public boolean isMuxerStarted()
    {
        return mMuxer.isStarted();
    }

    //释放操作
    public void release()
    {
        // The null check lets release run twice without touching the codec again; the muxer has no
        // such guard, so each call reaches mMuxer.release().
        if (mEncoder != null)
        {
            mEncoder.stop();
            mEncoder.release();
            mEncoder = null;
        }

        if (mMuxer != null)
        {
            mMuxer.release();
        }
    }
}
