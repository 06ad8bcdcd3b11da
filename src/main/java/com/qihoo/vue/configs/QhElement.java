/*
 * Models one video, audio or picture item on a timeline whose rate is the shared static FPS,
 * converting between milliseconds, source frames and speed-scaled timeline frames. The frame count
 * is filled lazily by check_frames from media.query the first time a frame-based getter runs, and
 * those getters return 0 or -1 when no frames can be found. Trim ranges arrive as source times or
 * frames (setRange, setOriginalInAndOut) and are stored in in_/out_ as inclusive timeline frames,
 * from which start/end milliseconds and play length are derived. setSpeed rebuilds in_/out_ from
 * the source range, so a speed change rescales timeline length while keeping the trimmed source
 * portion.
 */
package com.qihoo.vue.configs;

import android.text.TextUtils;

import com.qihoo.qmeengine.core.media;
import com.qihoo.qmeengine.core.media_info;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class QhElement {

    /**
     * 240*60*1000 is 14,400,000 ms, which check_frames turns into 360,000 frames at 25 fps for a
     * picture.
     */
    public static final long PICTURE_DEFAULT_MS = 240 * 60 * 1000; // 240 mins
    /**
     * Shared and mutable: every element uses it for its ms/frame conversions, so changing it
     * changes how all stored frames map to milliseconds.
     */
    public static double FPS = 25;

    private String mId;
    private Type mType = Type.kVideo;
    private String mFilePath;
    private boolean LoopRemain = true;

    /**
     * in_ and out_ are inclusive timeline frames at FPS after speed scaling; an out_ of -1 means
     * unset and is replaced by the last frame when check_frames first reads the media.
     */
    public long in_ = 0;
    public long out_ = -1;
    public double speed_ = 1;
    /**
     * Zero means not yet known; check_frames queries the media once and afterwards trusts any
     * nonzero value.
     */
    public long frames_ = 0;
    public long mStartTimeInMs = 0;
    public long mEndTimeInMs = 0;

    private long mBeginPlaybackInMs = 0;
    private long mEndPlaybackInMs = 0;
    private int playback_loop = 0;
    private long total_time = 0;

    public long mStartTimeInMs_last = 0;
    public long mEndTimeInMs_last = 0;
    public long mBeginPlaybackInMs_last = 0;
    public long mEndPlaybackInMs_last = 0;

    public long total_time_last = 1;

    private boolean split_bg = false;

    public static double doubleValue(double valueIn) {
        return round(valueIn);
    }

    public static double floor(double doubleValueIn) {
        return floor(doubleValueIn, 2);
    }

    public static double round(double valueIn) {
        return round(valueIn, 2);
    }

    public static double floor(double doubleValueIn, int scale) {
        if (scale < 0)
            throw new IllegalArgumentException();
        // new BigDecimal(double) keeps the exact binary value, so round(2.675) gives 2.67 because
        // 2.675 is stored slightly below it, and floor(-1.234) gives -1.24.
        BigDecimal b = new BigDecimal(doubleValueIn);
        return b.setScale(scale, RoundingMode.FLOOR).doubleValue();
    }

    public static double round(double doubleValueIn, int scale) {
        if (scale < 0)
            throw new IllegalArgumentException();
        BigDecimal b = new BigDecimal(doubleValueIn);
        return b.setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static long ms_to_frame(long ms, double fps) {
        // Floors, so 1000 ms at 25 fps is frame 25 and 39 ms is frame 0.
        return (long) Math.floor(ms * fps / 1000);
    }

    public static long frame_to_ms(long frame, double fps) {
        return (long) Math.floor(frame * 1000.0 / fps);
    }

    public static int ms_of_perframe() {
        return (int) frame_to_ms(1, FPS);
    }

    public static long frame_to_frame(long frame, double src_fps, double dest_fps) {
        // Rounds to nearest: 100 frames at 25 fps become 52 frames at 13 fps.
        return (int) Math.round(frame * dest_fps / src_fps);
    }

    //音量转换分贝
    public static double volume_to_gain(float volume) {
        //10^(normalized/20)
        //normalized=max(-50,min(volume*51-50,0))

        double normalized = Math.max(-50, Math.min(volume / 100.0f * 51.0 - 50.0, 0.0));
        // Volume is a percentage: 100 maps to 0 dB and gain 1.0, 50 maps to -24.5 dB and about
        // 0.0596 (0.06 after rounding), anything above about 98 is capped at 0 dB and 0 bottoms
        // out at -50 dB.
        double doubleValue = Math.pow(10.0, normalized / 20.0);

        doubleValue = QhElement.doubleValue(doubleValue);

        return doubleValue;
    }

    public static double speed_to_fps(double speed, double fps) {
        // Speed 2 at 25 fps gives 12.5; unlike count_fps this is neither rounded nor made
        // positive.
        return fps / speed;
    }

    public boolean isVideo() {
        // isVideo and isAudio test the runtime subclass while isPicture tests mType, which
        // defaults to kVideo, so a picture reports itself only after setType(kPicture).
        return this instanceof QhVideo;
    }

    public boolean isAudio() {
        return this instanceof QhAudio;
    }

    public boolean isPicture() {
        return getType() == Type.kPicture;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String id() {
        return getId();
    }

    public String getId() {
        return mId;
    }

    public void setType(Type type) {
        this.mType = type;
    }

    public Type type() {
        return getType();
    }

    public Type getType() {
        return mType;
    }

    public void setFilePath(String path) {
        mFilePath = path;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFrames(long frames) {
        this.frames_ = frames;
    }

    public long frames() {
        if (!check_frames()) {
            return 0;
        }
        return this.frames_;
    }

    /**
     * Covers the whole media length at FPS, while playDuration covers only the in_..out_ range.
     */
    public long duration() {
        return frame_to_ms(frames(), FPS);
    }

    public void setRange(long inMs, long outMs) {
        // The milliseconds are source-media time: at speed 2 (fps() 13), 4000 ms becomes frame 52,
        // which setInAndOut scales back to source frame 100 before clamping.
        long inFrame = ms_to_frame(inMs, fps());
        long outFrame = ms_to_frame(outMs, fps());
        setInAndOut(inFrame, outFrame);
    }

    public void setSpeed(double speed) {
        if (this.speed_ == speed) {
            return;
        }
        // The source range must be read before speed_ changes, because originalIn/originalOut
        // divide by fps(), which depends on speed_; reapplying it keeps the same source portion
        // while its timeline length follows the new speed.
        long in = originalIn();
        long out = originalOut();
        this.speed_ = speed;
        setInAndOut(frame_to_frame(in, FPS, fps()),
                frame_to_frame(out, FPS, fps()));
    }

    public double getSpeed() {
        return speed();
    }

    public double speed() {
        return this.speed_;
    }

    public double fps() {
        // Rounded rate: speed 2 gives 13 (12.5 rounded up), speed 0.5 gives 50, and a negative
        // speed is treated as its absolute value.
        return count_fps();
    }

    public long originalIn() {
        if (!check_frames()) {
            return -1;
        }
        // Maps the timeline frame back to a source frame: in_ 52 at speed 2 gives round(52*25/13)
        // = 100.
        return frame_to_frame(in_, fps(), FPS);
    }

    public long originalOut() {
        if (!check_frames()) {
            return -1;
        }
        return frame_to_frame(out_, fps(), FPS);
    }

    public long in() {
        if (!check_frames()) {
            return -1;
        }
        return in_;
    }

    public long out() {
        if (!check_frames()) {
            return -1;
        }
        return out_;
    }

    public long playLength() {
        if (!check_frames()) {
            return 0;
        }
        // The range is inclusive, so in_ 0 and out_ 24 give 25 frames, which playDuration turns
        // into 1000 ms.
        return out_ - in_ + 1;
    }

    public long playDuration() {
        return frame_to_ms(playLength(), FPS);
    }

    public long getDuration() {
        return playDuration();
    }

    public long getStartTime() {
        return this.mStartTimeInMs;
    }

    public long getEndTime() {
        return this.mEndTimeInMs;
    }

    public void setPlayback(long beginPlaybackInMs, long endPlaybackInMs) {
        this.mBeginPlaybackInMs = beginPlaybackInMs;
        ms_to_frame(beginPlaybackInMs, FPS);
        // The end point is snapped through the source and speed-scaled frame grids: at speed 2,
        // 1000 ms becomes 25 frames, then 13 frames, then 520 ms; the begin point is stored as
        // given.
        this.mEndPlaybackInMs = frame_to_ms(frame_to_frame(ms_to_frame(endPlaybackInMs, FPS), FPS, fps()), FPS);
    }

    public long getBeginPlayback() {
        return this.mBeginPlaybackInMs;
    }

    public void setPlayback_loop(int playback_loop) {
        this.playback_loop = playback_loop;
    }

    public int getPlayback_loop() {
        return this.playback_loop;
    }

    public void setLoopRemain(boolean LoopRemain) {
        this.LoopRemain = LoopRemain;
    }

    public boolean getLoopRemain() {
        return this.LoopRemain;
    }

    public long getEndPlayback() {
        return this.mEndPlaybackInMs;
    }

    public boolean exists() {
        // A null or empty path counts as missing without touching the file system.
        if (TextUtils.isEmpty(mFilePath)) {
            return false;
        }
        File file = new File(mFilePath);
        return file.exists();
    }

    private boolean check_frames() {
        boolean bSucess = false;
        try {
            // Any nonzero count skips the query; a negative count then fails the final frames_ > 0
            // test.
            if (this.frames_ != 0) {
                bSucess = true;
            } else if (!exists()) {
                bSucess = false;
            } else {
                long frames = 0;

                media_info info = new media_info();
                // An exception thrown by the query is caught below, and the method then returns
                // false.
                media.query(getFilePath(), info);
                frames = info.getFrames();

                // A media type other than the three handled leaves frames_ at 0, so the check
                // fails.
                switch (info.getType()) {
                    case media_info.kVideo: {
                        // Video counts are rescaled from the source's rounded rate to FPS: 300
                        // frames at 29.97 fps (rounded to 30) become 250.
                        frames = frame_to_frame(frames, Math.rint(info.getFps()), FPS);
                        frames_ = frames;
                        break;
                    }
                    case media_info.kAudio: {
                        // One 40 ms frame is taken off the audio duration before converting, so
                        // 1000 ms yields 24 frames.
                        long duration = info.getDuration() - 40;
                        frames = ms_to_frame(duration, FPS);
                        frames_ = frames;
                        break;
                    }
                    case media_info.kPicture: {
                        frames = ms_to_frame(PICTURE_DEFAULT_MS, FPS);
                        frames_ = frames;
                        break;
                    }
                }

                // The default full range is filled only once the length is known: with out_ at -1
                // and 250 frames, out_ becomes 249.
                if (in_ == -1 && frames_ > 0) {
                    in_ = 0;
                }
                if (out_ == -1 && frames_ > 0) {
                    out_ = frames_ - 1;
                }
            }

            if (frames_ > 0) {
                bSucess = true;
            } else {
                bSucess = false;
            }
        } catch (Exception e) {
        }

        return bSucess;
    }

    public void setOriginalInAndOut(long originalIn, long originalOut) {
        long inFrame;
        long outFrame;
        // Loop playback starts at frame 0 and takes originalOut without clamping it to the media
        // length.
        if (playback_loop == 1) {
            int inSign = originalIn < 0 ? -1 : (originalIn == 0) ? 0 : 1;
            inFrame = 0;
            outFrame = originalOut;
        } else {
            // Both ends are clamped into [0, frames()-1] and swapped if reversed: with 250 frames,
            // (300, 10) becomes (10, 249); with no frames both become 0.
            inFrame = Math.max(0, Math.min(originalIn, frames() - 1));
            outFrame = Math.max(0, Math.min(originalOut, frames() - 1));
            if (inFrame > outFrame) {
                long swap = inFrame;
                inFrame = outFrame;
                outFrame = swap;
            }
        }
        // The clamped source frames become timeline frames at fps(), and the start/end
        // milliseconds are read from those at FPS.
        in_ = frame_to_frame(inFrame, FPS, fps());
        out_ = frame_to_frame(outFrame, FPS, fps());

        mStartTimeInMs = frame_to_ms(in_, FPS);
        mEndTimeInMs = frame_to_ms(out_, FPS);
    }

    //clip有效的最后一帧为out
    private void setInAndOut(long inFrame, long outFrame) {
        // Converts the caller's fps() frames to source frames at FPS, so setOriginalInAndOut can
        // clamp against frames(), which is counted at FPS.
        inFrame = frame_to_frame(inFrame, fps(), FPS);
        outFrame = frame_to_frame(outFrame, fps(), FPS);
        setOriginalInAndOut(inFrame, outFrame);
    }

    private int count_fps() {
        double new_fps = FPS / Math.abs(this.speed_);
        return (int) Math.round(new_fps);
    }

    public void set_total_time(long toatalTime) {
        total_time = toatalTime;
    }

    public long get_total_time() {
        return total_time;
    }

    public boolean get_split_bg() {
        return split_bg;
    }

    public enum Type {
        kVideo,   //视频
        kAudio,   //音频
        kPicture, //图片
        kFilter,
        kLayer,
        kTransition,
        kTrack,
        kMultitrack,
    }
}
