/*
 * Builds a dynamic watermark from a video sticker and an optional image sticker, each added as a
 * picture-in-picture sticker whose playlist is flagged as a watermark. updateSetting drives the
 * rest: it rebuilds a sticker when its path changes, then places the video sticker. Placement
 * works from the canvas resolution, the watermark's aspect ratio and a corner code, and is written
 * into a transform filter on the sticker's clip. On the default path, updateVideoPosition passes
 * its frame geometry to updateImageStickerPosition, which uses fillTransformVertices and
 * buildKeyframeString to give the image looping keyframes. The two sticker fields are the state
 * these calls share.
 */
package com.media.editor.uiInterface;

import android.graphics.RectF;
import android.text.TextUtils;

import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.util.FileUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.DynamicWatermarkSticker;
import com.qihoo.qme_glue.Clip;
import com.qihoo.qme_glue.Filter;
import com.qihoo.qme_glue.PlayList;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.configs.QhVideoSettings;
import com.qihoo.vue.internal.utils.ALog;
import com.qihoo.vue.internal.utils.ConvertDataUtils;

import java.io.File;

/**
 * 动态水印
 */
public class DynamicWatermarkEditor {


    private static final String TAG = "DynamicWatermarkEditor";
    QhVideoEditor editor;
    AssListener host;
    // transform filter name
    private static final String TRANSFORM_FILTER_NAME = "movit.transform";
    /**
     * Static, so every instance shares it. Only updateVideoPositionWithCallback replaces it: right
     * and bottom get the video sticker's size as fractions of canvas width and height, and left
     * and top are filled only for corner code 22.
     */
    public static RectF watermarkRect;
    /**
     * The current video and image stickers. updateSetting compares their paths with incoming ones
     * to decide whether to rebuild, and the position methods look up clips by their ids.
     */
    private DynamicWatermarkSticker videoSticker, imageSticker;

    public DynamicWatermarkEditor(QhVideoEditor editor, AssListener host) {
        this.editor = editor;
        this.host = host;
    }

    /**
     * Adds the file as a PIP sticker at z-order 1000 and copies the returned clip id into the
     * sticker, so later getStickerClip and getJniStickerPlayList lookups find it. When no clip
     * comes back, the id is left as it was and the playlist lookup uses that id.
     */
    private void addStickerToPlayList(DynamicWatermarkSticker sticker) {
        Clip clip = null;
        clip = editor.addPIPStickerToPlayListWithZOrder(sticker.getPath(), false,true,1000);
        if (clip != null) {
            sticker.setId(clip.getId());

        }
        PlayList playList = editor.getJniStickerPlayList(sticker.getId());
        if(playList != null){
            playList.setIsWaterMark();
        }
    }

    /**
     * Only drops the two references and calls nothing on the editor. The next updateSetting then
     * treats both as absent and adds new stickers for any non-empty path.
     */
    public void clearWatermarkSticker() {
        ALog.i("wjw02","190405wm-DynamicWatermarkEditor-clearWatermarkSticker-01-");
        videoSticker = null;
        imageSticker = null;
    }

    /**
     * False when no video sticker is held or its path is null; otherwise the result of
     * FileUtil.isFileExist on that path.
     */
    public boolean isVideoStickerFileExists() {
        if (videoSticker == null) {
            return false;
        }
        if (videoSticker.getPath() == null) {
            return false;
        }
        return FileUtil.isFileExist(videoSticker.getPath());
    }

    /**
     * Removes the playlist only when a clip still exists for the sticker's id. A null sticker or a
     * missing clip makes this a no-op, which lets updateSetting call it on the first run.
     */
    public void removeSticker(DynamicWatermarkSticker sticker) {
        if (sticker == null) return;
        Clip clip = editor.getStickerClip(sticker.getId());
        if (clip == null) return;

        editor.removePlaylist(editor.getJniStickerPlayList(sticker.getId()));

    }

    /**
     * Passes a null callback, so the five-argument form always picks updateVideoPosition.
     */
    public void updateSetting(String videoFilePath, String imageFilePath, RectF rect,int duration) {
        updateSetting(videoFilePath,imageFilePath,rect,duration,null);
    }
    /**
     * rect is a parameter pack: left carries a corner code (11, 12, 21 or 22), right the image's
     * width-to-height ratio and bottom the watermark video's width-to-height ratio, and the
     * position methods overwrite top with 0. duration is the watermark video's length and goes
     * through the same frame conversion as the timeline total. The two flags mark freshly built
     * stickers so their clip spans get reset.
     */
    public void updateSetting(String videoFilePath, String imageFilePath, RectF rect,int duration, final Runnable runnable) {

        boolean bNeedUpdateVideoInout = false;
        boolean bNeedUpdateImageInout = false;

        // An empty or null path keeps the current video sticker instead of removing it; the image
        // path below is handled the same way.
        if (!TextUtils.isEmpty(videoFilePath)) {
            if (videoSticker == null || !videoFilePath.equals(videoSticker.getPath())) {
                removeSticker(videoSticker);
                videoSticker = new DynamicWatermarkSticker();
                videoSticker.setPath(videoFilePath);
                addStickerToPlayList(videoSticker);
                ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updateSetting-videoSticker-add-");
                bNeedUpdateVideoInout = true;
            }
        }
        if (!TextUtils.isEmpty(imageFilePath)) {
            if (imageSticker == null || !imageFilePath.equals(imageSticker.getPath())) {
                removeSticker(imageSticker);
                imageSticker = new DynamicWatermarkSticker();
                imageSticker.setPath(imageFilePath);
                addStickerToPlayList(imageSticker);
                ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updateSetting-imageSticker-add-");
                bNeedUpdateImageInout = true;
            }
        }
        // Both branches choose the position method in the same way; playback only adds the seek to
        // 0 first.
        if (PlayerLayoutControler.getInstance().isPlaying()) {
            ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updateSetting-isPlaying->");
            // 回到起点再更新位置
            editor.seekTo(0);

            try {
                // The callback variant runs only when isOverSea() is true and a runnable is given,
                // and it places the video sticker alone. Exceptions from either method are printed
                // and swallowed, so a throw skips the runnable.
                if(MediaApplication.isOverSea()&&runnable!=null) {
                    updateVideoPositionWithCallback(rect,duration,bNeedUpdateVideoInout, bNeedUpdateImageInout, runnable);
                }else{
                    updateVideoPosition(rect, duration, bNeedUpdateVideoInout, bNeedUpdateImageInout);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updateSetting-no isPlaying->");
            try {
                if(MediaApplication.isOverSea()&&runnable!=null) {
                    updateVideoPositionWithCallback(rect,duration,bNeedUpdateVideoInout, bNeedUpdateImageInout, runnable);
                }else{
                    updateVideoPosition(rect, duration, bNeedUpdateVideoInout, bNeedUpdateImageInout);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Places the video sticker with resolution-dependent margins and size, records its size in
     * watermarkRect, writes the transform filter and then runs the callback. With no video
     * sticker, or no clip for its id, it returns without running the callback.
     */
    private void updateVideoPositionWithCallback(RectF mData,int duration,boolean bNeedUpdateVideoInout, boolean bNeedUpdateImageInout, final Runnable runnable) {
        ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updatePosition-01----------------------------videoSticker->"+videoSticker);
        if (videoSticker == null) return;
        float per_wh_settings;
        final long all_duration,out;
        int blank = 0;

        QhVideoSettings setting = editor_context.getInstance().getSettings();
        // Canvas width over height; for example, 1280x720 gives 1.778.
        per_wh_settings = (float)setting.getResolutionWidth()/ (float)setting.getResolutionHeight();
        all_duration = editor_context.getInstance().getTotalDuration();
        // The watermark ends 100 units before the timeline end, and that time is converted to a
        // frame index for the clip's out point.
        out = all_duration -100;
        float w_transform=1.0f, h_transform=1.0f;
        float w_self=1.0f,h_self=1.0f;
        float w_set,h_set;
        int loop_num;
        Clip clip_video = editor.getStickerClip(videoSticker.getId());
        ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updatePosition-clip_video->"+clip_video);
        if (clip_video == null) return;
        //时间入出
        long total_time_imageframe = ConvertDataUtils.convertFrameIndex(out);
        // Only a freshly added sticker has its span set to frames 0..out, is moved to playlist
        // position 0 and gets loop mode. A later call with the same path leaves the timing alone
        // and only refreshes the filter.
        if (bNeedUpdateVideoInout) {
            clip_video.setInAndOut(0, (int) total_time_imageframe, false);
            clip_video.setPlaylistPosition(0, false);
            double loop_num_d = (double) out / duration;
            loop_num = loop_num_d < 0 ? -1 : (loop_num_d == 0 ? 0 : 1);
            clip_video.setLoopMode(true, false, -1);
            ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updatePosition-updatePosition-3-all_duration_true->"+all_duration+"-video_during->"+duration+"-blank->"+blank+"-loop_num_d->"+(-1.0));
        }

        //参数获取
        mData.top = 0f;
        ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updatePosition-updatePosition-3-all_duration->"+out
                +"-mData.left->"+mData.left
                +"-mData.top->"+mData.top
                +"-mData.right->"+mData.right
                +"-mData.bottom->"+mData.bottom
                +"\n-out->"+total_time_imageframe
                +"-bNeedUpdateVideoInout->"+bNeedUpdateVideoInout);

        // Until the corner step, left/top hold margins and right/bottom the sticker size. After
        // it, left/top hold the sticker centre as fractions of the frame.
        RectF mRectF_new = new RectF();//向外求解
        ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updatePosition-per_wh_settings->"+(per_wh_settings));
        float mSiz = mData.bottom;
        mRectF_new.left=0.08f;
        mRectF_new.top=0.065f;
        if(per_wh_settings>4f/3+0){//16-9  1-1    1:1
            mRectF_new.left=0.08f;
            mRectF_new.top=0.065f;
        }else if(per_wh_settings>3f/4+0){
            mRectF_new.left=0.08f;
            mRectF_new.top=0.065f;
        }else if(per_wh_settings==3f/4+0){//9-16 3-4
            mRectF_new.left=0.08f;
            mRectF_new.top=0.065f;
        }

        // Ratios narrower than 9:16, from 16:9 up, and exactly 9:16 or 1 (which fall to the else)
        // use left 0.056, top 0.0474 and size 0.208. Between those points the top margin is
        // interpolated linearly.
        if(per_wh_settings<9f/16+0f){//微调

            mRectF_new.left=0.056f;
            mRectF_new.top=0.047393367f;
            mSiz = 0.208f;
        }
        else if(per_wh_settings>9f/16 +0 && per_wh_settings<1f +0){//根据2个点进行等比例

            // k runs from 0 to 1 across 9/16..1. Left and size have equal endpoints, so only top
            // moves. For 3:4 (0.75), k = 0.1875/0.4375 = 0.4286 and top = 0.01499 + 0.4286*0.01167
            // ≈ 0.0200.
            float k =(per_wh_settings-9f/16+0)/(1-9f/16);
            mRectF_new.left=0.056f+k*(0.056f-0.056f);
            mRectF_new.top=0.014992503f+k*(0.026666667f-0.014992503f);
            mSiz = 0.208f+k*(0.208f-0.208f);

        }else if (per_wh_settings>1f +0 && per_wh_settings< 16f/9+0){//根据2个点进行等比例

            // k runs from 0 to 1 across 1..16/9 and takes top from 0.0267 to 0.0474. For 4:3, k =
            // 0.3333/0.7778 = 0.4286 and top ≈ 0.0356.
            float k =(per_wh_settings-1)/(16f/9-1);
            mSiz = 0.208f+k*(0.208f-0.208f);
            mRectF_new.left=0.056f+k*(0.056f-0.056f);
            mRectF_new.top=0.026666667f+k*(0.047393367f-0.026666667f);
        }else if(per_wh_settings==16f/9+0){
            mRectF_new.left=0.056f;
            mRectF_new.top=0.047393367f;
            mSiz = 0.208f;
        }else{
            mRectF_new.left=0.056f;
            mRectF_new.top=0.047393367f;
            mSiz = 0.208f;
        }
        // Exact ratios override the chain once width and height are divided by
        // Tools.getMaxCommonDivisor. For 1280x720 a divisor of 80 gives 16:9, 720x1280 gives 9:16,
        // and a square gives 1:1, which gets the smaller top of 0.0267.
        int maxCommonDivisor = Tools.getMaxCommonDivisor(setting.getResolutionWidth(),setting.getResolutionHeight());
        int widthComposePer = (setting.getResolutionWidth()/maxCommonDivisor);
        int heightComposePer = (setting.getResolutionHeight()/maxCommonDivisor);
        ALog.i("wjw02","191031w-DynamicWatermarkEditor-updatePosition-getResolutionWidth()->"+(setting.getResolutionWidth())+"-getResolutionHeight()->"+(setting.getResolutionHeight())
                +"\n-maxCommonDivisor->"+(maxCommonDivisor)+"-widthComposePer->"+(widthComposePer)+"-heightComposePer->"+(heightComposePer));
        if(widthComposePer==16&&heightComposePer==9){
            ALog.i("wjw02","191031w-DynamicWatermarkEditor-updatePosition-(16:9)");
            mRectF_new.left=0.056f;
            mRectF_new.top=0.047393367f;
            mSiz = 0.208f;
        }else if(widthComposePer==9&&heightComposePer==16){
            ALog.i("wjw02","191031w-DynamicWatermarkEditor-updatePosition-(9:16)");
            mRectF_new.left=0.056f;
            mRectF_new.top=0.047393367f;
            mSiz = 0.208f;
        }else if(widthComposePer==1&&heightComposePer==1){
            ALog.i("wjw02","191031w-DynamicWatermarkEditor-updatePosition-(1:1)");
            mRectF_new.left=0.056f;
            mRectF_new.top=0.026666667f;
            mSiz = 0.208f;
        }
        // A new RectF replaces the previous static value on every call that gets this far.
        watermarkRect = new RectF();
        // Branch a, where the watermark is wider in ratio than the canvas, treats the frame as 1
        // wide and 1/ratio high, with the size applied to width. Branch b treats it as ratio wide
        // and 1 high, with the size scaled by ratio/bottom as a height. In both, a landscape
        // canvas divides the size by the ratio and replaces both margins with 0.05/ratio.
        if(mData.bottom>per_wh_settings+0f){//a图 画框视频宽高比 比 设置宽高比的
            ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updatePosition-a1->");
            ALog.i("wjw02","191031w-DynamicWatermarkEditor-updatePosition-a1->");
            mRectF_new.bottom=mSiz;
            mRectF_new.right=mSiz;
            //参数比例更新
            if(per_wh_settings>1f+0){
                mRectF_new.right=mRectF_new.bottom=mRectF_new.right/per_wh_settings;//单张图的大小
                mRectF_new.left=mRectF_new.top=0.05f/per_wh_settings;
            }

            h_transform = 1/per_wh_settings;
            w_self  = mRectF_new.right;
            // Height follows from width through the video's ratio. For a 16:9 canvas (1.778) and
            // video ratio 2.0: right = 0.208/1.778 = 0.117, h_self = 0.0585, and
            // watermarkRect.bottom = 0.0585*1.778 = 0.104 of canvas height.
            h_self = w_self/mData.bottom;

            watermarkRect.right = mRectF_new.right;
            watermarkRect.bottom = (w_self/mData.bottom)/h_transform;


            w_set = 1;
            h_set = h_transform;
        }else{
            ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updatePosition-b1->");
            ALog.i("wjw02","191031w-DynamicWatermarkEditor-updatePosition-b1->");
            // For a 9:16 canvas (0.5625) and video ratio 0.5, height is 0.208/0.5*0.5625 = 0.234
            // and width is 0.5*0.234 = 0.117 in a frame 0.5625 wide, so watermarkRect.right =
            // 0.208.
            mRectF_new.right=mRectF_new.bottom=mSiz/mData.bottom*per_wh_settings;

            //参数比例更新
            if(per_wh_settings>1f+0){
                mRectF_new.right=mRectF_new.bottom=mRectF_new.right/per_wh_settings;//单张图的大小
                mRectF_new.left=mRectF_new.top=0.05f/per_wh_settings;
            }

            w_transform = per_wh_settings;
            h_self = (mRectF_new.right* h_transform);
            w_self = mData.bottom*h_self;

            watermarkRect.bottom = mRectF_new.bottom;
            watermarkRect.right = w_self/w_transform;


            w_set = 1 * w_transform;
            h_set = 1 * h_transform;
        }
        ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updatePosition-3-w_set->"+w_set
                +"-h_set->"+h_set
                +"-w_self->"+w_self
                +"-h_self->"+h_self
                +"-margin->"+mRectF_new.left
        );

        // Codes are 11 left-top, 12 left-bottom, 21 right-top and 22 right-bottom. Each adds half
        // the size to the margin to get a centre, measured from the far edge for right or bottom,
        // then divides by the frame side. Any other code leaves the margins in left/top.
        // Continuing the 9:16 example with code 11: left = (0.056+0.0585)/0.5625 = 0.204 and top =
        // 0.0474+0.117 = 0.164.
        if((mData.left-11)==0){//这里本管理器得到mData的值
            ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updatePosition-mData.left == 11-lt->");
            mRectF_new.left= ((mRectF_new.left+w_self/2)/w_set);
            mRectF_new.top = (mRectF_new.top+h_self/2)/h_set;
        }else if((mData.left-12)==0){
            ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updatePosition-mData.left == 12-lb->");
            mRectF_new.left= ((mRectF_new.left+w_self/2)/w_set);
            mRectF_new.top = ((h_set-(mRectF_new.top+h_self/2))/h_set);
        }else if((mData.left-21)==0){
            ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updatePosition-mData.left == 21-rt-->");
            mRectF_new.left= ((w_set-(mRectF_new.left+w_self/2))/w_set);
            mRectF_new.top = ((mRectF_new.top+h_self/2)/h_set);
        }
        else if((mData.left-22)==0){
            ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updatePosition-mData.left == 22-rb-->");
            // Only this corner also stores the sticker's top-left corner, as frame fractions, in
            // watermarkRect.
            watermarkRect.left = ((w_set-(mRectF_new.left+w_self))/w_set);
            watermarkRect.top = ((h_set-(mRectF_new.top+h_self))/h_set);
            mRectF_new.left= ((w_set-(mRectF_new.left+w_self/2))/w_set);
            mRectF_new.top = ((h_set-(mRectF_new.top+h_self/2))/h_set);
        }



        ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updatePosition-3b-mRectF_new.left->"+mRectF_new.left
                +"-mRectF_new.top->"+mRectF_new.top
                +"-mRectF_new.right->"+mRectF_new.right
                +"-mRectF_new.bottom->"+mRectF_new.bottom);

        // An existing transform filter is reused, so repeated calls overwrite transform_rect
        // rather than adding filters.
        Filter filter = null;
        filter = clip_video.findFilter(TRANSFORM_FILTER_NAME);
        if (filter == null) {
            filter = clip_video.createFilter(TRANSFORM_FILTER_NAME);
        }

        filter.set("transform_rect", ConvertDataUtils.convertOffsetP2P(mRectF_new));

        //刷新
        if (bNeedUpdateVideoInout) {
            // A whole-clip update follows changes to the in and out points; otherwise refreshing
            // the filter is enough.
            clip_video.update();
        } else {
            filter.update();
        }
        // Runs synchronously on the calling thread, after the filter update.
        if(runnable!=null) {
            runnable.run();
        }

    }
    /**
     * Same pipeline as the callback variant, but with fixed 0.05 margins, a size of 0.210666 or
     * 0.250666, and no writes to watermarkRect. At the end it hands the frame geometry to
     * updateImageStickerPosition. A missing video sticker or clip returns early and skips the
     * image as well.
     */
    private void updateVideoPosition(RectF mData,int duration,boolean bNeedUpdateVideoInout, boolean bNeedUpdateImageInout) {
        ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updatePosition-01----------------------------videoSticker->"+videoSticker);
        if (videoSticker == null) return;
        float per_wh_settings;
        final long all_duration,out;
        int blank = 0;

        QhVideoSettings setting = editor_context.getInstance().getSettings();
        per_wh_settings = (float)setting.getResolutionWidth()/ (float)setting.getResolutionHeight();
        all_duration = editor_context.getInstance().getTotalDuration();
        out = all_duration -100;
        float w_transform=1.0f, h_transform=1.0f;
        float w_self=1.0f,h_self=1.0f;
        float w_set,h_set;
        int loop_num;
        Clip clip_video = editor.getStickerClip(videoSticker.getId());
        ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updatePosition-clip_video->"+clip_video);
        if (clip_video == null) return;
        //时间入出
        long total_time_imageframe = ConvertDataUtils.convertFrameIndex(out);
        if (bNeedUpdateVideoInout) {
            clip_video.setInAndOut(0, (int) total_time_imageframe, false);
            clip_video.setPlaylistPosition(0, false);
            double loop_num_d = (double) out / duration;
            loop_num = loop_num_d < 0 ? -1 : (loop_num_d == 0 ? 0 : 1);
            clip_video.setLoopMode(true, false, -1);
            ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updatePosition-updatePosition-3-all_duration_true->"+all_duration+"-video_during->"+duration+"-blank->"+blank+"-loop_num_d->"+(-1.0));
        }

        //参数获取
        mData.top = 0f;
        ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updatePosition-updatePosition-3-all_duration->"+out
                +"-mData.left->"+mData.left
                +"-mData.top->"+mData.top
                +"-mData.right->"+mData.right
                +"-mData.bottom->"+mData.bottom
                +"\n-out->"+total_time_imageframe
                +"-bNeedUpdateVideoInout->"+bNeedUpdateVideoInout);

        RectF mRectF_new = new RectF();//向外求解
        ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updatePosition-per_wh_settings->"+(per_wh_settings));
        float mSiz = mData.bottom;
        mRectF_new.left=0.05f;
        mRectF_new.top=0.05f;

        mSiz = 0.210666f;
        // Any ratio above 0.75 passes the second test and takes the larger size, so 3:4 and
        // narrower keep 0.210666.
        if(per_wh_settings>4/3f+0 || per_wh_settings>0.75f + 0) {//微调
            mSiz = 0.250666f;
        }

        // Same branching as the callback variant. For 16:9 with video ratio 2.0: size
        // 0.250666/1.778 = 0.141, margins 0.05/1.778 = 0.0281, and h_self = 0.0705.
        if(mData.bottom>per_wh_settings+0f){//a图 画框视频宽高比 比 设置宽高比的
            ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updatePosition-a1->");
            mRectF_new.bottom=mSiz;
            mRectF_new.right=mSiz;
            //参数比例更新
            if(per_wh_settings>1f+0){
                mRectF_new.right=mRectF_new.bottom=mRectF_new.right/per_wh_settings;//单张图的大小
                mRectF_new.left=mRectF_new.top=0.05f/per_wh_settings;
            }

            h_transform = 1/per_wh_settings;
            w_self  = mRectF_new.right;
            h_self = w_self/mData.bottom;


            w_set = 1;
            h_set = h_transform;
        }else{
            ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updatePosition-b1->");
            mRectF_new.right=mRectF_new.bottom=mSiz/mData.bottom*per_wh_settings;

            //参数比例更新
            if(per_wh_settings>1f+0){
                mRectF_new.right=mRectF_new.bottom=mRectF_new.right/per_wh_settings;//单张图的大小
                mRectF_new.left=mRectF_new.top=0.05f/per_wh_settings;
            }

            w_transform = per_wh_settings;
            h_self = (mRectF_new.right* h_transform);
            w_self = mData.bottom*h_self;


            w_set = 1 * w_transform;
            h_set = 1 * h_transform;
        }

        // Saved before the corner step overwrites left, so the image sticker gets the same margin,
        // already scaled by 1/ratio for landscape canvases.
        float margin = mRectF_new.left;
        ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updatePosition-3-w_set->"+w_set
                +"-h_set->"+h_set
                +"-w_self->"+w_self
                +"-h_self->"+h_self
                +"-margin->"+margin
        );

        // Same corner codes and centre formulas as the callback variant.
        if((mData.left-11)==0){//这里本管理器得到mData的值
            ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updatePosition-mData.left == 11-lt->");
            mRectF_new.left= ((mRectF_new.left+w_self/2)/w_set);
            mRectF_new.top = (mRectF_new.top+h_self/2)/h_set;
        }else if((mData.left-12)==0){
            ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updatePosition-mData.left == 12-lb->");
            mRectF_new.left= ((mRectF_new.left+w_self/2)/w_set);
            mRectF_new.top = ((h_set-(mRectF_new.top+h_self/2))/h_set);
        }else if((mData.left-21)==0){
            ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updatePosition-mData.left == 21-rt-->");
            mRectF_new.left= ((w_set-(mRectF_new.left+w_self/2))/w_set);
            mRectF_new.top = ((mRectF_new.top+h_self/2)/h_set);
        }
        else if((mData.left-22)==0){
            ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updatePosition-mData.left == 22-rb-->");
            mRectF_new.left= ((w_set-(mRectF_new.left+w_self/2))/w_set);
            mRectF_new.top = ((h_set-(mRectF_new.top+h_self/2))/h_set);
        }



        ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updatePosition-3-mRectF_new.left->"+mRectF_new.left
                +"-mRectF_new.top->"+mRectF_new.top
                +"-mRectF_new.right->"+mRectF_new.right
                +"-mRectF_new.bottom->"+mRectF_new.bottom);

        Filter filter = null;
        filter = clip_video.findFilter(TRANSFORM_FILTER_NAME);
        if (filter == null) {
            filter = clip_video.createFilter(TRANSFORM_FILTER_NAME);
        }

        filter.set("transform_rect", ConvertDataUtils.convertOffsetP2P(mRectF_new));

        //刷新
        if (bNeedUpdateVideoInout) {
            clip_video.update();
        } else {
            filter.update();
        }

        // The image method reads mRectF_new.top back as the shared vertical centre and gets out
        // narrowed to int.
        updateImageStickerPosition(mData,duration,(int)out,w_set,h_set,w_self,h_self,mRectF_new, margin, per_wh_settings, bNeedUpdateImageInout);

    }

    /**
     * Puts the image sticker on the same side as the video sticker and at the same vertical
     * centre, and animates its transform properties with keyframes that repeat once per
     * watermark-video length. It does nothing when the image file is absent, out is not positive,
     * either frame count is zero, or the image clip is missing.
     */
    private void updateImageStickerPosition(RectF mData,int duration, int out, float w_set, float h_set, float w_self, float h_self, RectF mRectF_new, float margin, float per_wh_settings,boolean bNeedUpdateImageInout) {
        int loop_num;
        int blank = 11;
        Filter ip_filter_tmp_nick;
        ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updatePosition-55----------------------------");
        boolean nick_pic_have = false;//昵称照片
        float centre_nick_x,centre_nick_y;
        float w_nick,h_nick;
        // A null imageSticker or path throws inside this try and is caught, leaving nick_pic_have
        // false, so a video-only watermark skips the rest.
        try {
            File nick_pic_ori = new File(imageSticker.getPath());
            if (nick_pic_ori.exists()) {
                nick_pic_have = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updatePosition-nick_pic_have->"+nick_pic_have
                +"-bNeedUpdateImageInout->"+bNeedUpdateImageInout
        );
        // out is the timeline end minus 100, so a timeline of 100 or less skips image placement.
        if(nick_pic_have && out>0){
            Clip clip_image = null;
            long total_time_imageframe = out;
            total_time_imageframe = ConvertDataUtils.convertFrameIndex(total_time_imageframe);
            // The timeline end and the video duration pass through the same frame conversion, so
            // the loop count compares like units.
            long total_time_videoframe = ConvertDataUtils.convertFrameIndex(duration);
            int total_time_imageframe_i = (int)total_time_imageframe;
            int total_time_videoframe_i = (int)total_time_videoframe;
            if(total_time_imageframe_i>0&&total_time_videoframe_i>0){
                // Ceiling division: 300 timeline frames over a 125-frame video gives 2 with
                // remainder 50, so 3 loops.
                loop_num = total_time_imageframe_i / total_time_videoframe_i;
                if (total_time_imageframe_i % total_time_videoframe_i > 0) loop_num += 1;
                ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updatePosition-all_duration_frame->"+total_time_imageframe_i
                        +"-video_during_frame->"+total_time_videoframe_i
                        +"-loop_num->"+loop_num);

                // The image height is a fixed fraction of the video sticker's height, and its
                // width comes from the image ratio carried in rect.right.
                h_nick = h_self*0.81395346f;
                w_nick = h_nick*mData.right;
                centre_nick_x = 0;
                // Left corners put the image's left edge at the margin, and right corners put its
                // right edge at the margin from the far side. Any other code leaves centre x at 0.
                if((mData.left-11)==0||(mData.left-12)==0){
                    centre_nick_x = margin + w_nick/2;
                }else if((mData.left-21)==0||(mData.left-22)==0){
                    centre_nick_x = w_set - margin - w_nick/2;
                }

                // mRectF_new.top now holds the video centre as a fraction, so multiplying by h_set
                // returns it to frame units and the two stickers share one vertical centre.
                centre_nick_y = h_set*mRectF_new.top;

                RectF nick_rect = new RectF(mRectF_new);
                nick_rect.left = centre_nick_x/w_set;
                nick_rect.top = centre_nick_y/h_set;
                // When the image ratio exceeds the canvas ratio, the size is image width over
                // frame width; otherwise it is image height over frame height. Right and bottom
                // always get the same value.
                if(mData.right>per_wh_settings){
                    nick_rect.right = w_nick/w_set;
                    nick_rect.bottom = w_nick/w_set;
                }else{
                    nick_rect.right = h_nick/h_set;
                    nick_rect.bottom = h_nick/h_set;

                }
                // Three 18-entry vertex sets, read index by index below: the visible box, a
                // zero-height strip on its bottom edge, and that strip moved 4 frame widths to the
                // right.
                float[] transform_params = new float[18];
                float[] effect_on_a = new float[18];
                float[] effect_on_b = new float[18];
                ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updatePosition-w_nick->"+w_nick
                        +"-h_nick->"+h_nick
                        +"-centerX->"+centre_nick_x
                        +"-centerY->"+centre_nick_y
                );
                fillTransformVertices(transform_params, effect_on_a, effect_on_b, centre_nick_x, centre_nick_y, w_nick, h_nick, w_set, h_set);

                // Returns without touching the image clip when no clip is found for the sticker
                // id.
                clip_image = editor.getStickerClip(imageSticker.getId());
                if (clip_image == null) return;
                total_time_imageframe = out;
                total_time_imageframe = ConvertDataUtils.convertFrameIndex(total_time_imageframe);
                // Only a freshly added image sticker has its span set to frames 0..out at playlist
                // position 0. Unlike the video clip, no loop mode is set here.
                if (bNeedUpdateImageInout) {
                    clip_image.setInAndOut(0, (int) total_time_imageframe, false);
                    clip_image.setPlaylistPosition(0, false);
                    ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updatePosition-clip_Image-(out - blank)->"+(total_time_imageframe-blank)
                            +"-blank->"+(blank)
                    );
                }

                Filter ip_filter_nick = clip_image.findFilter(TRANSFORM_FILTER_NAME);
                if (ip_filter_nick == null) {
                    ip_filter_tmp_nick = clip_image.createFilter(TRANSFORM_FILTER_NAME);
                } else {
                    ip_filter_tmp_nick = ip_filter_nick;
                }
                String mKeyFrameString;
                String key_frame_string = ConvertDataUtils.convertOffsetP2P(nick_rect);
                if (ip_filter_tmp_nick != null) {
                    // Each property named in ConvertDataUtils.transform_params gets a keyframe
                    // string built from the matching index of the three arrays. The visible box is
                    // passed as deleteValue, the strip as value and the shifted strip as
                    // initValue, with loop_time equal to the video length in frames and intervals
                    // 11, 15, 116 and 15.
                    for (int ll = 0; ll < ConvertDataUtils.transform_params.length; ++ll) {
                        mKeyFrameString = buildKeyframeString(transform_params[ll],effect_on_a[ll],effect_on_b[ll],(int) total_time_imageframe, total_time_videoframe_i, loop_num,11,15,116,15);
                        ip_filter_tmp_nick.set(ConvertDataUtils.transform_params[ll], mKeyFrameString);
                    }
                }
                // transform_rect is set as a plain rectangle alongside the keyframed properties.
                ip_filter_tmp_nick.set("transform_rect",key_frame_string );
                //刷新
                if (bNeedUpdateImageInout) {
                    clip_image.update();
                } else {
                    ip_filter_tmp_nick.update();
                }
                ALog.i("wjw02","190405wm-DynamicWatermarkEditor-updatePosition-99----------------------------");
            }
        }
    }

    /**
     * For a box centred at (centre_nick_x, centre_nick_y), w_nick by h_nick in a w_set by h_set
     * frame, transform_params gets the centre, four corners and size as frame fractions.
     * effect_on_a puts the centre and all corners on the box's bottom edge and sets entry 15 to 0;
     * effect_on_b matches it except that centre x is 4 larger. Entry 3 is 1 in both and 0 in
     * transform_params. For example, centre (0.2, 0.5) and size 0.1 by 0.05 in a 1 by 1 frame give
     * corner x values 0.15 and 0.25 and corner y values 0.475 and 0.525.
     */
    public void fillTransformVertices(float[] transform_params, float[] effect_on_a, float[] effect_on_b, float centre_nick_x, float centre_nick_y, float w_nick, float h_nick, float w_set, float h_set) {
        float centre_nick_x_div = centre_nick_x / w_set;
        float centre_nick_x_sub = centre_nick_x - w_nick/2;
        float centre_nick_y_sub = centre_nick_y - h_nick/2;
        ALog.i("wjw02","190319water-ConfigsManager-sureKindState-centreX / w_set->"+centre_nick_x_div
               +"-centreX - w_self/2->"+centre_nick_x_sub
               +"-centreY - h_self/2->"+centre_nick_y_sub
        );
        transform_params[0]=0;transform_params[1]=0;transform_params[2]=0;transform_params[3]=0;//x y v_i v_o(不用，写死)
        transform_params[4]=centre_nick_x_div;transform_params[5]=centre_nick_y / h_set;//中 加0
        transform_params[6]=centre_nick_x_sub/ w_set;transform_params[7]=centre_nick_y_sub / h_set;//左上
        transform_params[8]=(centre_nick_x+w_nick/2)/ w_set;transform_params[9]=centre_nick_y_sub / h_set;//右上
        transform_params[10]=centre_nick_x_sub/ w_set;transform_params[11]=(centre_nick_y+h_nick/2)/ h_set;//左下
        transform_params[12]=(centre_nick_x+w_nick/2)/ w_set;transform_params[13]=(centre_nick_y+h_nick/2)/ h_set;//右下
        transform_params[14]=w_nick/ w_set;transform_params[15]=h_nick / h_set;//w h
        transform_params[16]=w_nick/ w_set;transform_params[17]=h_nick / h_set;//w h

        effect_on_a[0]=0;effect_on_a[1]=0;effect_on_a[2]=0;effect_on_a[3]=1;//x y v_i v_o(不用，写死)
        effect_on_a[4]=centre_nick_x_div;effect_on_a[5]=(centre_nick_y+h_nick/2)/h_set;//中
        effect_on_a[6]=centre_nick_x_sub/w_set;effect_on_a[7]=(centre_nick_y+h_nick/2)/h_set;//左上
        effect_on_a[8]=(centre_nick_x+w_nick/2)/ w_set;effect_on_a[9]=(centre_nick_y+h_nick/2)/h_set;//右上
        effect_on_a[10]=centre_nick_x_sub/ w_set;effect_on_a[11]=(centre_nick_y+h_nick/2)/h_set;//左下
        effect_on_a[12]=(centre_nick_x+w_nick/2)/ w_set;effect_on_a[13]=(centre_nick_y+h_nick/2)/h_set;//右下
        effect_on_a[14]=w_nick/ w_set;effect_on_a[15]=0f/h_set;//w h
        effect_on_a[16]=w_nick/ w_set;effect_on_a[17]=h_nick / h_set;//w h

        effect_on_b[0]=0;effect_on_b[1]=0;effect_on_b[2]=0;effect_on_b[3]=1;//x y v_i v_o(不用，写死)
        effect_on_b[4]=centre_nick_x_div + 4f;effect_on_b[5]=(centre_nick_y+h_nick/2)/h_set;//中
        effect_on_b[6]=centre_nick_x_sub/w_set;effect_on_b[7]=(centre_nick_y+h_nick/2)/h_set;//左上
        effect_on_b[8]=(centre_nick_x+w_nick/2)/ w_set;effect_on_b[9]=(centre_nick_y+h_nick/2)/h_set;//右上
        effect_on_b[10]=centre_nick_x_sub/ w_set;effect_on_b[11]=(centre_nick_y+h_nick/2)/h_set;//左下
        effect_on_b[12]=(centre_nick_x+w_nick/2)/ w_set;effect_on_b[13]=(centre_nick_y+h_nick/2)/h_set;//右下
        effect_on_b[14]=w_nick/ w_set;effect_on_b[15]=0f/h_set;//w h
        effect_on_b[16]=w_nick/ w_set;effect_on_b[17]=h_nick / h_set;//w h
    }

    /**
     * Emits "frame=value; " and "frame~=value; " entries for num loops that start at multiples of
     * loop_time. Every time is clamped to total_time, and the string stops right after the first
     * entry that reaches it. Only the first loop adds a 2-frame initValue entry before the rest.
     */
    public String buildKeyframeString(float deleteValue,float value, float initValue,int total_time, int loop_time,int num,int interval1,int durationAfterInit1,int interval2,int interval3) {
        StringBuffer buffer = new StringBuffer();
        int startTime;
        // With intervals 11, 15, 116 and 15 and a large total_time, loop 0 gives 0=value, 2~=init,
        // 4=value, 11~=value, 26=delete, 142~=delete, 157=value, 159=init. Loop 1 with loop_time
        // 200 gives 200=value, 211~=value, 226=delete, 342~=delete, 357=value, 359=init.
        for (int i = 0; i < num; i++) {
            startTime = i*loop_time;
            // 起始值
            buffer.append(startTime + "=" + value + "; ");
            if (i == 0) {

                startTime += 2;
                if (startTime > total_time) startTime = total_time;
                buffer.append(startTime + "~=" + initValue + "; ");
                if (startTime >= total_time) break;

                // 第二个值
                startTime += 2;
                if (startTime > total_time) startTime = total_time;
                buffer.append(startTime + "=" + value + "; ");
                if (startTime >= total_time) break;

                // Set absolutely, so loop 0 resumes at frame interval1 counted from 0 rather than
                // from the 4 frames already written.
                startTime = interval1;
            }else {
                startTime += interval1;
            }

            if (startTime > total_time) startTime = total_time;
            buffer.append(startTime + "~=" + value + "; ");
            if (startTime >= total_time) break;

            // 隐藏 起始点
            startTime += durationAfterInit1;
            if (startTime > total_time) startTime = total_time;
            buffer.append(startTime + "=" + deleteValue + "; ");
            if (startTime >= total_time) break;

            // 隐藏 结束点,
            startTime += interval2;
            if (startTime > total_time) startTime = total_time;
            buffer.append(startTime + "~=" + deleteValue + "; ");
            if (startTime >= total_time) break;
            startTime += interval3;
            if (startTime > total_time) startTime = total_time;
            buffer.append(startTime + "=" + value + "; ");
            if (startTime >= total_time) break;

            startTime += 2;
            if (startTime > total_time) startTime = total_time;
            buffer.append(startTime + "=" + initValue + "; ");
            if (startTime >= total_time) break;
        }
        String backStr = buffer.toString();
        ALog.i("wjw02","DynamicWatermarkEditor-getContent-back_str-back_str->"+backStr);
        return backStr;
    }
}
