/*
 * MediaData holds one clip of the editor timeline: where its media comes from, which time window
 * of it is used, its audio, geometry, transition, colour and effect settings, and the stickers
 * bound to it. Most fields are public and are read and written directly by the editor. Effect
 * filters live in mlstEffect in clip-local time; sort_by_beginTime keeps them in begin-time order
 * before the insertion checks walk the list, and recoverQhEffectFilterToEffectSticker and
 * check_effectStick_insert convert between clip-local time and timeline time. Stickers are tied to
 * the clip through mId, which setId can rewrite on the bound stickers. build_json writes the
 * settings into a JSONObject; parse reads them back and fillTemplateInfo lays template values over
 * them, while clone and deepCopyTo copy one clip into another.
 */
package com.media.editor.uiInterface;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.media.editor.Course.CourseLogger;
import com.media.editor.fragment.JsScreenInfo;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.helper.EffectHelper;
import com.media.editor.material.lut.LutDataHelper;
import com.media.editor.record.RecordSubtitleStickerNew;
import com.media.editor.util.FileUtil;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.StickerObject;
import com.qihoo.recorder.business.Segment;
import com.qihoo.vue.QhMediaInfo;
import com.qihoo.vue.configs.QhBeauty;
import com.qihoo.vue.configs.QhDisplayMode;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhLayerAdjustWrapper;
import com.qihoo.vue.configs.QhLut;
import com.qihoo.vue.configs.QhPixelation;
import com.qihoo.vue.configs.QhTransition;
import com.qihoo.vue.configs.QhVideoAnimFilter;
import com.qihoo.vue.internal.utils.ConvertDataUtils;

import common.logger.Logger2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Serializable, so the fields below are also part of the Java-serialized form of a
 * clip.
 */
public class MediaData implements Serializable {
    /**
     * Values stored in type; fillTemplateInfo applies a template duration only when type is
     * TYPE_IMAGE (1).
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 0;
    /**
     * Copied by deepCopyTo and saved under "audioPath"; parse reads it with optString, so a
     * missing key gives an empty string.
     */
    public String audioPath;
    public boolean bLoop;
    /**
     * Media file the clip plays; getDirect probes rotation from it and isOriginalPresetPath
     * compares it with strPresetPath.
     */
    public String path;
    /**
     * Stays -1 until set by the caller; parse requires an "index" key and fails without one.
     */
    public int index = -1;
    public String thumbPath;
    public String originalPath;
    public String reversePath;
    public String invariantId;
    /**
     * beginTime and endTime bound the part of the source in use; getRealDuration and
     * getTemplateDuring both return endTime - beginTime.
     */
    public long beginTime = 0;
    public long endTime;
    /**
     * Saved window; picCenterDuration and fillTemplateInfo set these together with beginTime and
     * endTime.
     */
    public long beginTimeOld = 0;
    public long endTimeOld = 0;
    /**
     * Set only by picCenterDuration; deepCopyTo and build_json do not carry them.
     */
    public long beginCropTime = 0;
    public long endCropTime = 0;
    public long beginClipTime = 0;
    public long endClipTime = 0;
    public long originalDuration = 0;
    public long originalBeginTime = 0;
    public long originalEndTime = 0;
    public long reverseBeginTime = 0;
    public long reverseEndTime = 0;
    /**
     * Source length; picCenterDuration shrinks it to the centred window, and it is saved under
     * "duration".
     */
    public long duratioin;
    public long timeId;
    public int type;
    /**
     * Percentage with 100 as default; fillTemplateInfo drops it to 0 when the template sets
     * closeAudio.
     */
    public int volume = 100;
    /**
     * Saved under "video_volume_silence" with 100 as parse default; deepCopyTo does not copy it.
     */
    public int silenceVolume=100;
    public boolean bVolumeEaseIn = false;
    public boolean bVolumeEaseOut = false;
    /**
     * -1 is both the initial value and the value parse uses when the key is missing or unreadable.
     */
    public long fadeStartTime=-1;
    public long fadeEndTime=-1;
    /**
     * parse falls back to the same 25 when the key is missing.
     */
    public int fadeInTime = 25;
    public int fadeOutTime = 25;
    public String fadeInTimeStr = "";
    public String fadeOutTimeStr = "";
    public float pitchshift = 1.0f;
    public int inflexionType = -1;
    /**
     * -2 here and in clearTransition, while parse uses -1 when the key is absent.
     */
    public int cutToType = -2;
    public int cutToFrameNum = 0;
    public float cutToTime = 0;
    public float mAngle = 0;
    public float scale_w = 1.0f;
    public float scale_h = 1.0f;
    /**
     * Starts as Clip, but parse uses Fit when "scale_type" is absent.
     */
    public QhDisplayMode scale_type = QhDisplayMode.Clip;//缩放模式
    /**
     * Bit flags for mirrorDirection: bit 1 is horizontal and bit 2 is vertical, so 0 is no mirror
     * and 3 is both.
     */
    public static final int mirror_horizontal=1;
    public static final int mirror_portait=2;
    public int mirrorDirection = 0;//镜像方向
    public float centreX_Per = 0.5f;//居中位置水平%比
    public float centreY_Per = 0.5f;//居中位置垂直%比
    public String bgColor = "#ff000000";//黑色背景#ff000000
    /**
     * qh_transtion_end means no transition; a transition counts only when this differs from it and
     * mFrametransition is above 0.
     */
    public QhTransition mStartTransition= QhTransition.qh_transtion_end;//入点转场
    /**
     * Converted with ConvertDataUtils.convertTimeStamp before it is subtracted in
     * getVaildDuration.
     */
    public int mFrametransition=0;//持续时间
    /**
     * These nested configs are created here and never null by default; deepCopyTo copies into the
     * target's own instances rather than replacing them.
     */
    public QhLut qhlut=new QhLut();
    /**
     * Effect filters in clip-local time, kept in begin-time order by sort_by_beginTime.
     */
    public List<QhEffectFilter> mlstEffect = new ArrayList<>();
    public QhVideoAnimFilter qhVideoAnimFilter = new QhVideoAnimFilter();
    public QhLayerAdjustWrapper mLayerAdjust =new QhLayerAdjustWrapper();
    public List<QhPixelation> mlstPixelation = new ArrayList<>();
    public List<RecordSubtitleStickerNew> mlstAISubtilte=new ArrayList<>();
    public SubtitleBean mAiSubtitleBean = null;
    /**
     * Segments copied one by one in deepCopyTo and saved as a JSON string under "combine_list".
     */
    public List<Segment> mlistCombineSegments=new ArrayList<>();
    public JsScreenInfo mJsScreenInfo=new JsScreenInfo();
    public boolean bCombineFinished=false;
    /**
     * Playback speed factor, saved under "speed" with 1.0 as default.
     */
    public double dbSpeed=1.0;
    public QhBeauty beauty=new QhBeauty();
    public int FPS = 0;
    public int frame_height = 0;
    public int frame_width = 0;
    public int frames = 0;
    public int in = 0;
    public int out = 0;
    public int time = 0;
    public int video_height = 0;
    public int video_width = 0;
    /**
     * -1 marks "not yet computed"; setWH_TO_HuaFu fills both only while height_to_HuaFu is still
     * -1.
     */
    public float width_to_HuaFu = -1;
    public float height_to_HuaFu = -1;
    /**
     * -1 marks "not probed"; getDirect fills it lazily from the file and reInitDirect resets it.
     */
    private int direct = -1;
    /**
     * Frame size as displayed: equal to frame_width/frame_height, swapped when the rotation is 90
     * or 270.
     */
    public int frame_height_show = -1;
    public int frame_width_show = -1;
	public Bitmap thumbImage;
    public int focusType = -1;//视频转场特效ID
    public int focusIntensity = 0;//视频转场特效强度
    public String shakeEffect = "";//画面抖动效果档次 默认空 不开启抖动
    public boolean bPresetRes=false;//是否预设资源
    public boolean bPresetEditable =false;//预设资源是否可以编辑
    /**
     * Not touched by any method here.
     */
    public long during_original_fixed = -1;
    /**
     * Compared with path in isOriginalPresetPath; copied and saved with the other preset flags.
     */
    public String strPresetPath;
    /**
     * deepCopyTo leaves the target's copy of this list empty; parse and build_json carry it under
     * "xunfei_subtitles".
     */
    public List<Integer> mlstXunfeiSubtilteIds=new ArrayList<>();
    /**
     * Still written by build_json and read by parse.
     */
    @Deprecated
    public boolean xfSubtitleRecognize=false;
    @Deprecated
    public boolean xfSubtitleBatchCreateOver=false;
    /**
     * -1 is the default and the value parse uses if the stored value cannot be read.
     */
    public int xfSubtitleType=-1;
    /**
     * Crop edges default to 0 and parse falls back to 0 when a key is missing or not a number.
     */
    public float transform_clip_left;
    public float transform_clip_top;
    public float transform_clip_right;
    public float transform_clip_bottom;
    public float transform_clip_center_x = 0.5f;
    public float transform_clip_center_y = 0.5f;
    /**
     * -100000 is the "unset" value for the crop points and sizes; parse falls back to the same
     * value on a missing or bad key.
     */
    public float clipPointLeftTop_x = -100000;
    public float clipPointLeftTop_y = -100000;
    public float clipPointRightTop_x = -100000;
    public float clipPointRightTop_y = -100000;
    public float clipPointLeftBottom_x = -100000;
    public float clipPointLeftBottom_y = -100000;
    public float clipPointRightBottom_x = -100000;
    public float clipPointRightBottom_y = -100000;
    public float clipWidth = -100000;
    public float clipHeight = -100000;
    public float transform_clip_width_origin = -100000;
    public float transform_clip_height_origin = -100000;
    /**
     * Saved as a boolean and read back through its string form, so a missing key gives false.
     */
    public boolean applyToAll = false;

    /**
     * Saved by its numeric value; parse maps it back through MediaStyle.get and falls back to
     * normal on any failure.
     */
    public MediaStyle mediaStyle=MediaStyle.normal;
    /**
     * Only logs; every field keeps the initial value given in its declaration.
     */
    public MediaData() {
        CourseLogger.log("wjw02", "191119q-MediaData-"+"构造");
    }

    /**
     * Identity that stickers bind to: setId compares their binding ids with it, and build_json
     * saves it as "bindingId".
     */
    private String mId;

    /**
     * Same value as getRealDuration: the length of the used window.
     */
    public long getTemplateDuring(){
        return endTime-beginTime;
    }

    /**
     * True only when both strings are non-empty and equal, so an empty or null preset path never
     * matches.
     */
    public boolean isOriginalPresetPath(){
        return !TextUtils.isEmpty(strPresetPath)&&!TextUtils.isEmpty(path)&&strPresetPath.compareTo(path)==0;
    }

    //region------------------------------------Binding
    private String bindingId="-1";
    /**
     * Stickers bound to this clip; deepCopyTo and clone do not copy it.
     */
    private List<StickerObject> bindingList = new ArrayList<>();

    /**
     * Returns the value parse last read, not mId.
     */
    public String getBindingId()
    {
        return bindingId;
    }

    /**
     * Duplicate check uses the stickers' equals; a repeated sticker is logged as an error and not
     * added again.
     */
    public void add_binding(StickerObject stickerObject){
        CourseLogger.log("wjw02", "191119q-MediaData-add_binding"+"-id->"+mId+"-StickerObject->"+stickerObject);
        if (!bindingList.contains(stickerObject)) {
            bindingList.add(stickerObject);
        }
        else{
            CourseLogger.logError("wjw02", "191119q-MediaData-add_binding"+"-contains");
        }
    }

    /**
     * Keeps the caller's list itself, so later add_binding calls also change that list, while
     * remova_binding swaps in a new one.
     */
    public void replace_binding(List<StickerObject> stickerObjectList){
        bindingList = stickerObjectList;
        for(StickerObject stickerObject:bindingList)
        {
            CourseLogger.log("wjw02", "191119q-MediaData-replace_binding"+"-id->"+mId+"-StickerObject->"+stickerObject);
        }
    }

    /**
     * Builds a new list and keeps an entry only if it is not equal to the given sticker and its
     * index differs too. Indexes are compared as strings. Example: removing a sticker with index 3
     * also drops any other bound sticker whose index is 3.
     */
    public void remova_binding(StickerObject stickerObject){
        List<StickerObject> list=new ArrayList<>();
        for(int i=0;i<bindingList.size();i++)
        {
            StickerObject temp=bindingList.get(i);
            if(!temp.equals(stickerObject)&&!(""+temp.getIndex()).equals(""+stickerObject.getIndex()))
                list.add(temp);
        }
        bindingList=list;
    }

    /**
     * Returns the live list; changes by the caller change this clip's bindings.
     */
    public List<StickerObject> get_bindingList ()
    {
        return bindingList;
    }

    /**
     * The copy passes copyMode false to deepCopyTo. It does not receive mId or the bound stickers,
     * and its effect list starts empty.
     */
    public MediaData clone(boolean fileTolist){
        MediaData mediaData=new MediaData();
        deepCopyTo(mediaData, false,fileTolist);
        return mediaData;
    }

    /**
     * The flag is optional: only when a first flag is given and is false are bound stickers
     * repointed. Matching stickers are moved to the new id before mId is overwritten, because the
     * match is against the old mId. With no flag or true, only mId changes.
     */
    public void setId(String id, boolean... fileTolist)
    {
        // Logs the flag array itself, not its first value.
        CourseLogger.log("wjw02", "191119q-MediaData-setId-id->"+mId+"-fileTolist->"+fileTolist);
        if(fileTolist!=null&&fileTolist.length>0&&!fileTolist[0]){
            List<StickerObject> list = this.get_bindingList();
            for (StickerObject stickerObject : list) {
                // Only stickers bound to the current id move; stickers bound elsewhere, or with no
                // binding id, are left alone.
                if(stickerObject.getBindingId()!=null&&stickerObject.getBindingId().equals(mId) && mId != null)
                    stickerObject.setBindingId(id);
            }
        }
        mId = id;
    }

    public String getId()
    {
        return mId;
    }
    //endregion------------------------------------Binding

    public void reInitDirect(){
        direct=-1;
    }

    /**
     * True only when there are AI subtitle stickers and a subtitle bean.
     */
    public boolean hasAISubtitle(){
        return !mlstAISubtilte.isEmpty()&&mAiSubtitleBean!=null;
    }

    /**
     * Probes the file only while direct is -1, then caches it. The display size is derived at the
     * same time: a 1920x1080 frame with rotation 90 shows as width 1080, height 1920.
     */
    public int getDirect() {
        if(direct == -1){
            direct = new QhMediaInfo(path).getDirect();
            frame_height_show = frame_height;
            frame_width_show = frame_width;
            if (direct == 90 || direct == 270) {
                frame_height_show = frame_width;
                frame_width_show = frame_height;
            }
        }
        return direct;
    }

    /**
     * Same swap as getDirect, but takes the rotation from an existing QhMediaInfo and always
     * overwrites the cached value.
     */
    public void setDirect(QhMediaInfo info)
    {
        direct = info.getDirect();
        frame_height_show = frame_height;
        frame_width_show = frame_width;

        if (direct == 90 || direct ==270) {// 视频旋转90度
            frame_height_show = frame_width;
            frame_width_show = frame_height;
        }
    }

    /**
     * Computed once, while height_to_HuaFu is -1; later calls change nothing until it is reset
     * elsewhere. The frame size is first rotated by getDirect, then fitted to the target aspect.
     */
    public void setWH_TO_HuaFu(float width, float height){
        if(height_to_HuaFu==-1){
            int mDirect = getDirect();
            CourseLogger.log("wjw02","MediaData-setWH_TO_HuaFu-mDirect->"+mDirect);
            int f_height = frame_height;
            int f_width = frame_width;
            // A 90 or 270 rotation swaps frame width and height before any comparison.
            if (mDirect == 90 || mDirect == 270) {
                f_height = frame_width;
                f_width = frame_height;
            }
            // A square target takes the longer frame side for both values: a 1920x1080 frame gives
            // 1920x1920.
            if (width == height) {
                if (f_width > f_height) {
                    width_to_HuaFu = f_width;
                } else {
                    width_to_HuaFu = f_height;
                }
                height_to_HuaFu = width_to_HuaFu;
            } else {
                float newWidth = f_width;
                float newHeight = f_height;
                // Compares the target's width/height ratio with the frame's to decide which frame
                // side is kept.
                float dstScale = width / height;//宽高比例
                float srcScale = newWidth / newHeight;//宽高比例
                if(srcScale == dstScale){
                    width_to_HuaFu = newWidth;
                    height_to_HuaFu = newHeight;
                }
                else if (srcScale > dstScale) {
                    width_to_HuaFu = newWidth;
                    height_to_HuaFu = width_to_HuaFu * (height / width);
                }
                else {
                    height_to_HuaFu = newHeight;
                    width_to_HuaFu = height_to_HuaFu * dstScale;
                }
            }
            if (width == height) {
                if (f_width > f_height) {
                    width_to_HuaFu = f_width;
                } else {
                    width_to_HuaFu = f_height;
                }
                height_to_HuaFu = width_to_HuaFu;
            }
            CourseLogger.log("wjw02", "MediaData-setWH_TO_HuaFu-reset-width_to_HuaFu->"+width_to_HuaFu+"-height_to_HuaFu->"+height_to_HuaFu);
        }
    }

    /**
     * Sorts first so the walk below meets effects in begin-time order. A start inside an existing
     * effect's half-open span is refused without changing cur. Otherwise the free span runs from
     * cur.beginTime to the start of the next effect, or to beginTime + getRealDuration if none
     * follows, and cur.endTime is set to the shorter of that span and cur.defaultDuring. Returns
     * true only for a span of at least 43.
     */
    public boolean check_effect_time(QhEffectFilter cur) {
        sort_by_beginTime();
        long mTime= cur.beginTime;
        QhEffectFilter prev=null;
        for (int i = 0; i < mlstEffect.size(); i++) {
            QhEffectFilter temp = mlstEffect.get(i);
            if(mTime>=temp.beginTime && mTime<temp.endTime){
                return false;//不能在overlap的地方添加
            }
            // The first effect that starts after cur is the next one in sorted order; no later
            // effect can be nearer.
            if(mTime<temp.beginTime)
            {
                prev=temp;
                break;
            }
        }

        long prevTimepoint;

        if(prev==null){
            prevTimepoint=beginTime+getRealDuration();//不能太长
        }
        else {
            prevTimepoint=prev.beginTime;
        }
        // Example: window 0..5000, effects at 1000..2000 and 3000..4000, cur begins at 2500 with
        // defaultDuring 1000. The next effect starts at 3000, so the span is 500 and cur.endTime
        // becomes 3000.
        long enableDuring=prevTimepoint-cur.beginTime;
        if(enableDuring>cur.defaultDuring){
            cur.endTime=cur.beginTime+cur.defaultDuring;
        }
        else {
            cur.endTime=cur.beginTime+enableDuring;
        }
        // cur.endTime has already been set even when this returns false.
        return enableDuring >= 43;
    }

    /**
     * Maps the sticker from timeline time to clip-local time: local = sticker time -
     * removeBeginTime + beginTime. Example: clip trimmed to begin at 1000 and placed at 5000,
     * sticker 5500..6000, gives 1500..2000. Refuses a sticker that ends past the clip's end on the
     * timeline.
     */
    public boolean check_effectStick_insert(EffectSticker effectSticker,long removeBeginTime) {
        sort_by_beginTime();
        long pasteBeginTime=effectSticker.getStartTime()-removeBeginTime+beginTime;
        long pasteEndTime=effectSticker.getEndTime()-removeBeginTime+beginTime;
        if(effectSticker.getEndTime()>removeBeginTime+getRealDuration()){
            return false;
        }
        for (int i = 0; i < mlstEffect.size(); i++) {
            QhEffectFilter temp = mlstEffect.get(i);
            // Skips the filter the sticker already owns, matched by identity, so moving a sticker
            // is not blocked by its own old position.
            if(temp==effectSticker.getQhEffectFilter())
                continue;
            // Closed-interval test: shared endpoints count as overlap here, unlike the half-open
            // test in check_effect_time.
            if((pasteBeginTime>=temp.beginTime && pasteBeginTime<=temp.endTime) || (pasteEndTime>=temp.beginTime && pasteEndTime<=temp.endTime) || (pasteBeginTime<=temp.beginTime && pasteEndTime>=temp.endTime)){
                return false;//不能在overlap的地方添加
            }
            // Relies on the sort above: once an effect starts after the pasted end, no later
            // effect can overlap.
            if(pasteEndTime<temp.beginTime)
            {
               return true;
            }
        }
        return true;
    }

    /**
     * Appends and re-sorts rather than inserting at a position; a filter the list already contains
     * (by equals) is only logged and keeps its sticker.
     */
    public void add_effect_at_index(QhEffectFilter cur,EffectSticker effectSticker) {
        if(!mlstEffect.contains(cur)) {
            cur.effectSticker=effectSticker;
            mlstEffect.add(cur);
            sort_by_beginTime();
        }
        else{
            CourseLogger.log("wjw02", "191209f-MediaData-add_effect_at_index"+"-contains->");
        }
    }

    /**
     * A null list throws inside the try and so also yields false.
     */
    public boolean haveEffect(){
        try {
            if (mlstEffect.size() > 0) {
                return true;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Needs a filter with beginTime at least 0, endTime after beginTime and a non-empty
     * filterPath; a null filter gives false.
     */
    public boolean haveVideoAnim(){
        try {
            if (qhVideoAnimFilter!=null&&qhVideoAnimFilter.beginTime>=0&&qhVideoAnimFilter.endTime>qhVideoAnimFilter.beginTime&&!TextUtils.isEmpty(qhVideoAnimFilter.filterPath)) {
                return true;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates one new EffectSticker per filter, linking filter and sticker both ways, binding it
     * to this clip's id and to bindingList, and appending it to effectStickers. Times go from
     * clip-local to timeline: begin + copyingBeginTime - beginTime, length unchanged. Example:
     * beginTime 1000, copyingBeginTime 5000, filter 1500..2000 gives 5500..6000, the inverse of
     * check_effectStick_insert.
     */
    public void recoverQhEffectFilterToEffectSticker(List<EffectSticker> effectStickers,long copyingBeginTime){
        CourseLogger.log("wjw02", "191119q-MediaData-recoverQhEffectFilterToEffectSticker-getId()->"+getId());
        for(QhEffectFilter temp:mlstEffect) {
            EffectSticker effectSticker = new EffectSticker();
            temp.effectSticker=effectSticker;
            // Fills the display name through EffectHelper when the filter has no filterName, so
            // the sticker text below is set.
            if(TextUtils.isEmpty(temp.filterName)){
                EffectHelper.applyEffectWithShowName(temp.effect,temp);
            }
            effectSticker.setText(temp.showName);//真实特效名字
            effectSticker.setBindingId(getId());
            effectSticker.setQhEffectFilter(temp);
            long rangeBegin=temp.beginTime+copyingBeginTime-beginTime;
            long rangeEnd=temp.endTime+rangeBegin-temp.beginTime;
            effectSticker.setRange(rangeBegin,rangeEnd);
            effectStickers.add(effectSticker);

            add_binding(effectSticker);
        }
    }

    /**
     * Re-points every filter's existing EffectSticker to this clip's id and registers it with
     * editor_context; nothing is done while the id is null.
     */
    public void recoverEffectSticker_BindingId(boolean replace) {
        CourseLogger.log("wjw02", "191119q-MediaData-recoverEffectSticker_BindingId-getId()->"+getId()+"-mlstEffect.size()->"+mlstEffect.size());
        for(QhEffectFilter temp:mlstEffect)
        {
            if(temp!=null&&temp.effectSticker!=null&&temp.effectSticker instanceof EffectSticker){
                if(getId()!=null) {
                    ((EffectSticker)temp.effectSticker).setBindingId(getId());
                    editor_context.getInstance().bindEffectSticker((EffectSticker)temp.effectSticker, getId(), null);
                }
            }
        }
    }

    /**
     * Only filters that have both an EffectSticker and a project bean get their bean id reset.
     */
    public void cleanEffectId() {
        for(QhEffectFilter temp:mlstEffect){
            if(temp!=null&&temp.effectSticker!=null&&temp.effectSticker instanceof EffectSticker&&temp.effectProjectBean!=null){
                temp.effectProjectBean.resetId();
            }
        }
    }

    /**
     * Lists of zero or one element are returned as they are; the comparator is
     * FilterBeginTimeComparator.
     */
    public void sort_by_beginTime(){
        if(mlstEffect.size()<=1){
            return;
        }
        Collections.sort(mlstEffect, new FilterBeginTimeComparator(this));
    }

    /**
     * Copies scalars and references directly; lut, layer adjust, beauty and screen info are copied
     * into the target's own objects, and pixelation, AI subtitle and segment lists are rebuilt
     * with copy constructors. The target's effect list is cleared, not filled. mId, bindings and
     * silenceVolume are not copied.
     */
    public void deepCopyTo(MediaData media,boolean copyMode,boolean fileTolist) {
        media.timeId=timeId;
        media.invariantId=invariantId;
        media.type=type;
        media.path=path;
        media.originalPath=originalPath;
        media.reversePath=reversePath;
        // The Bitmap is shared by reference, not duplicated.
        media.thumbImage=thumbImage;
        media.index=index;
        media.beginTime=beginTime;
        media.endTime=endTime;
        media.beginTimeOld=beginTimeOld;
        media.endTimeOld=endTimeOld;
        media.originalBeginTime=originalBeginTime;
        media.originalEndTime=originalEndTime;
        media.reverseBeginTime=reverseBeginTime;
        media.reverseEndTime=reverseEndTime;
        media.duratioin=duratioin;
        media.originalDuration=originalDuration;
        media.FPS=FPS;
        media.frame_width=frame_width;
        media.frame_height=frame_height;
        media.frames=frames;
        media.in=in;
        media.out=out;
        media.time=time;
        media.video_height=video_height;
        media.video_width=video_width;
        media.thumbPath=thumbPath;
        media.volume=volume;
        media.bVolumeEaseIn=bVolumeEaseIn;
        media.bVolumeEaseOut=bVolumeEaseOut;
        media.fadeInTime=fadeInTime;
        media.fadeOutTime=fadeOutTime;
        media.fadeInTimeStr=fadeInTimeStr;
        media.fadeOutTimeStr=fadeOutTimeStr;
        media.fadeStartTime=fadeStartTime;
        media.fadeEndTime=fadeEndTime;
        media.pitchshift=pitchshift;
        media.inflexionType=inflexionType;
        media.mAngle=mAngle;
        media.scale_w=scale_w;
        media.scale_h=scale_h;
        media.scale_type=scale_type;
        media.mirrorDirection=mirrorDirection;
        media.bgColor=bgColor;
        media.centreX_Per=centreX_Per;
        media.centreY_Per=centreY_Per;
        media.mediaStyle=mediaStyle;
        media.transform_clip_left=transform_clip_left;
        media.transform_clip_top=transform_clip_top;
        media.transform_clip_right=transform_clip_right;
        media.transform_clip_bottom=transform_clip_bottom;
        media.transform_clip_center_x=transform_clip_center_x;
        media.transform_clip_center_y=transform_clip_center_y;
        media.clipPointLeftTop_x=clipPointLeftTop_x;
        media.clipPointLeftTop_y=clipPointLeftTop_y;
        media.clipPointRightTop_x=clipPointRightTop_x;
        media.clipPointRightTop_y=clipPointRightTop_y;
        media.clipPointLeftBottom_x=clipPointLeftBottom_x;
        media.clipPointLeftBottom_y=clipPointLeftBottom_y;
        media.clipPointRightBottom_x=clipPointRightBottom_x;
        media.clipPointRightBottom_y=clipPointRightBottom_y;
        media.clipWidth=clipWidth;
        media.clipHeight=clipHeight;
        media.transform_clip_width_origin=transform_clip_width_origin;
        media.transform_clip_height_origin=transform_clip_height_origin;
        media.applyToAll=applyToAll;
        media.mStartTransition=mStartTransition;
        media.mFrametransition=mFrametransition;
        media.cutToType=cutToType;
        media.cutToFrameNum=cutToFrameNum;
        media.cutToTime=cutToTime;
        media.focusType=focusType;
        media.focusIntensity=focusIntensity;
        media.shakeEffect=shakeEffect;
        media.bPresetRes=bPresetRes;
        media.bPresetEditable=bPresetEditable;
        media.strPresetPath=strPresetPath;
        // Copies into the target's existing lut object, so the target must still hold one.
        media.qhlut.deepCopy(qhlut);
        media.mLayerAdjust.deepCopy(mLayerAdjust,true);
        // Effects never pass to the copy here; callers that need them must add them separately.
        media.mlstEffect.clear();
        // The video animation is copied only when fileTolist is false; otherwise the target keeps
        // its own.
        if(!fileTolist){
            media.qhVideoAnimFilter = new QhVideoAnimFilter(qhVideoAnimFilter);
        }
        media.mlstPixelation.clear();
        for(QhPixelation temp:mlstPixelation){
            media.mlstPixelation.add(new QhPixelation(temp));
        }
        media.mlstAISubtilte.clear();
        for(RecordSubtitleStickerNew temp:this.mlstAISubtilte){
            media.mlstAISubtilte.add(new RecordSubtitleStickerNew(temp));
        }
        media.bCombineFinished=bCombineFinished;
        media.mJsScreenInfo.deepCopy(mJsScreenInfo);
        media.mlistCombineSegments.clear();
        for (Segment temp : mlistCombineSegments) {
            media.mlistCombineSegments.add(new Segment(temp));
        }
        media.dbSpeed=dbSpeed;
        media.beauty.deepCopy(beauty);
        // With a null source bean the target keeps whatever bean it already had.
        if(mAiSubtitleBean!=null)
            media.mAiSubtitleBean=mAiSubtitleBean.copy();
        media.bLoop=bLoop;
        // Both branches clear, so the target's xunfei id list always ends empty.
        if(fileTolist)
            media.mlstXunfeiSubtilteIds.clear();
        else
            media.mlstXunfeiSubtilteIds.clear();
        media.xfSubtitleType=xfSubtitleType;
        media.audioPath=audioPath;
    }

    /**
     * Toggles bit 1: when it is clear it is set, otherwise only bit 2 is kept. Example: 3 (both)
     * becomes 2. The preview is refreshed after the change.
     */
    public void setMirrorByHorizontal(){
        if((mirrorDirection&mirror_horizontal)==0){
            mirrorDirection=mirrorDirection|1;
        }
        else{
            mirrorDirection=mirrorDirection&2;
        }
        editor_context.getInstance().refreshPreview();
    }
    /**
     * Toggles bit 2 the same way: 3 becomes 1, 0 becomes 2.
     */
    public void setMirrorByPortait(){
        if((mirrorDirection&mirror_portait)==0){
            mirrorDirection=mirrorDirection|2;
        }
        else{
            mirrorDirection=mirrorDirection&1;
        }
        editor_context.getInstance().refreshPreview();
    }
    /**
     * Reads bit 1 only, so it stays true whatever the vertical bit holds.
     */
    public boolean isHorizontalMirror(){
        return (mirrorDirection&mirror_horizontal)!=0;
    }
    public boolean isPortaitMirror(){
        return (mirrorDirection&mirror_portait)!=0;
    }

    //region----------------------------Time
    public long getRealDuration(){
        return endTime-beginTime;
    }

    /**
     * Removes the converted transition length only when a transition exists, with the same test as
     * isExistTransition.
     */
    public long getVaildDuration(){
        long during=endTime-beginTime;
        if(mFrametransition>0&&mStartTransition!= QhTransition.qh_transtion_end)
            return during-ConvertDataUtils.convertTimeStamp(mFrametransition);
        return during;
    }
    //endregion--------------------------Time

    //region----------------------------Transition
    public boolean isExistTransition(){
        return (mFrametransition>0)&&(mStartTransition!= QhTransition.qh_transtion_end);
    }

    /**
     * Also resets the cut-to type and frame count; cutToTime is kept.
     */
    public void clearTransition(){
        mStartTransition = QhTransition.qh_transtion_end;
        mFrametransition = 0;

        cutToType = -2;
        cutToFrameNum = 0;
    }
    //endregion----------------------------Transition

    //region----------------------------LutEffect
    public boolean isExistLut(){
        // A null lut counts as no lut.
        return qhlut!=null&& qhlut.isExist();
    }
    //endregion----------------------------LutEffect

    //region----------------------------Adjust
    public boolean isExistLayerAdjust(){
        // Unlike isExistLut, there is no null check; mLayerAdjust must be set.
        return mLayerAdjust.isExistLayerAdjust();
    }
    //endregion----------------------------Adjust

    //照片居中截取指定时长
    public void picCenterDuration(long picDefaultDuration){
        if(picDefaultDuration>0&&picDefaultDuration<duratioin){
            beginTime=(duratioin-picDefaultDuration)/2;
            endTime=beginTime+picDefaultDuration;
            beginTimeOld=beginTime;
            endTimeOld=endTime;
            beginCropTime=beginTime;
            endCropTime=endTime;
            duratioin=endTime-beginTime;
        }
    }

    /**
     * Lays template values onto this clip in a fixed order. Any exception outside the inner try
     * blocks stops the remaining steps, and the method still returns true.
     */
    public boolean fillTemplateInfo(JSONObject object) {
        try {
            boolean close = object.optBoolean("closeAudio", false);
            if (close) {
                volume = 0;
            }

            long duration = object.optLong("duration", 0);
            // For images the template duration becomes the whole length, so the picCenterDuration
            // call after it does nothing; a video longer than duration is cut to a centred window
            // of that length instead.
            if (duration > 0&&type==MediaData.TYPE_IMAGE) {
                endTime = duration;
                endTimeOld = duration;
                duratioin = duration;
            }
            picCenterDuration(duration);

            String filter = object.optString("qhlut");
            if (!TextUtils.isEmpty(filter)) {
                qhlut = JSON.parseObject(filter, new QhLutTypeRef(this));
                // The template stores a relative lut path; it is joined to the lut cache dir, and
                // the lut is cleared if that file is missing.
                qhlut.sLutPath = LutDataHelper.getInstance().getCacheDir2() + qhlut.sLutPath;
                boolean b = FileUtil.isFileExist(qhlut.sLutPath);
                if (!b) {
                    qhlut.clear();//如果没有lut文件,就设置空的
                }
            }
            QhLayerAdjustWrapper mTemp = new QhLayerAdjustWrapper();
            boolean bExist = object.optBoolean("frame_adjust_exist", false);
            // The layer adjustment is replaced only when the flag is set and "frame_adjust" is
            // non-empty; key frames are optional.
            if (bExist) {
                mTemp.bCurLayerAdjust = true;
                String frameAdjustJson = object.optString("frame_adjust");
                if (!TextUtils.isEmpty(frameAdjustJson)) {
                    HashMap frameadjust = JSON.parseObject(frameAdjustJson, new LayerAdjustDoubleMapType(this));
                    if(frameadjust!=null)
                        mTemp.setLayerAdjust(frameadjust);
                    String strKeyFrames = object.optString("frame_adjust_keyframe");
                    if(!TextUtils.isEmpty(strKeyFrames)) {
                        HashMap frameadjustKeyFrame = JSON.parseObject(strKeyFrames, new LayerAdjustKeyFrameMapType(this));
                        if(frameadjustKeyFrame!=null)
                            mTemp.setLayerAdjustKeyFrames(frameadjustKeyFrame);
                    }
                    mLayerAdjust.deepCopy(mTemp,true);
                }
            }
            // A single effect is appended to the existing list, not sorted; any parse error here
            // is ignored.
            try {
                String mstring = object.optString("frame_effect");
                if (!TextUtils.isEmpty(mstring)) {
                    QhEffectFilter item = JSON.parseObject(mstring, new EffectFilterType(this));
                    if (item != null) {
                        mlstEffect.add(item);
                    }
                }
            } catch (Exception e) {
            }
            if (object.has("starttransition")) {
                // A negative value keeps the current transition; a non-number throws to the outer
                // catch and ends the method.
                int starttransition = Integer.parseInt(object.optString("starttransition", "-1"));
                if(starttransition>=0)
                    mStartTransition = QhTransition.values()[starttransition];
            } else {
                mStartTransition = QhTransition.qh_transtion_end;
            }
            if (object.has("frametransition")) {
                mFrametransition = Integer.parseInt(object.optString("frametransition", "0"));
            } else {
                mFrametransition = 0;
            }
            // A failure reading "focus" resets both values to their defaults.
            try {//视频转场特效
                if (object.has("focus")) {
                    JSONObject focus = object.getJSONObject("focus");
                    if (focus != null) {
                        focusType = focus.optInt("focusType");
                        focusIntensity = focus.optInt("focusIntensity");
                    }
                }
            } catch (Exception e) {
                focusType = -1;
                focusIntensity = 0;
            }
            try {
                if (object.has("shakeEffect")) {
                    shakeEffect = object.getString("shakeEffect");
                }
            } catch (Exception e) {
                shakeEffect = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Reads stored keys into temp. Keys read with get* are required: a missing or wrong one
     * throws, the method logs and returns 0, and fields set before that point stay set on temp.
     * Returns 1 on success.
     */
    public int parse(JSONObject object, MediaData temp) {
        try {
            try {
                temp.timeId = object.optLong("timeId");
            }
            catch (Exception e){
                e.printStackTrace();
            }
            // From here to "index", every key is required.
            temp.FPS = object.getInt("FPS");
            temp.frame_height = object.getInt("frame_height");
            temp.frame_width = object.getInt("frame_width");
            temp.frames = object.getInt("frames");
            temp.in = object.getInt("in");
            temp.out = object.getInt("out");
            temp.time = object.getInt("time");
            temp.video_height = object.getInt("video_height");
            temp.video_width = object.getInt("video_width");
            temp.path = object.getString("path");
            if(object.has("original_path"))
                temp.originalPath = object.getString("original_path");
            else
                temp.originalPath ="";
            if(object.has("reverse_path"))
                temp.reversePath = object.getString("reverse_path");
            else
                temp.reversePath ="";
            temp.endTime = object.getLong("end_time");
            temp.beginTime = object.getLong("begin_time");
            temp.endTimeOld = object.getLong("end_time_old");
            temp.beginTimeOld = object.getLong("begin_time_old");
            if(object.has("original_begin_time"))
                temp.originalBeginTime = object.getLong("original_begin_time");
            else
                temp.originalBeginTime = 0;
            if(object.has("original_end_time"))
                temp.originalEndTime = object.getLong("original_end_time");
            else
                temp.originalEndTime = 0;
            if(object.has("reverse_begin_time"))
                temp.reverseBeginTime = object.getLong("reverse_begin_time");
            else
                temp.reverseBeginTime = 0;
            if(object.has("reverse_end_time"))
                temp.reverseEndTime = object.getLong("reverse_end_time");
            else
                temp.reverseEndTime = 0;
            temp.duratioin = object.getLong("duration");
            temp.originalDuration = object.optLong("originalDuration",0);
            temp.type = object.getInt("type");
            temp.index = object.getInt("index");
            // Optional keys fall back to the same defaults the fields are declared with.
            if(object.has("video_volume"))
                temp.volume = object.getInt("video_volume");
            else
                temp.volume =100;//默认
            if(object.has("video_volume_silence"))
                temp.silenceVolume = object.getInt("video_volume_silence");
            else
                temp.silenceVolume =100;//默认

            if(object.has("bVolumeEaseIn"))
                temp.bVolumeEaseIn = object.getBoolean("bVolumeEaseIn");
            else
                temp.bVolumeEaseIn =false;//默认

            if(object.has("bVolumeEaseOut"))
                temp.bVolumeEaseOut = object.getBoolean("bVolumeEaseOut");
            else
                temp.bVolumeEaseOut =false;//默认
            // The fade values here, bindingId and the fade strings and times below are assigned on
            // the instance parse runs on, not on temp; temp receives them only when temp is this.
            try
            {
                fadeInTime = object.getInt("fadeInTime");
            }
            catch (Exception e)
            {
                fadeInTime = 25;
            }
            try
            {
                fadeOutTime = object.getInt("fadeOutTime");
            }
            catch (Exception e)
            {
                fadeOutTime = 25;
            }

            bindingId = object.optString("bindingId", "-1");
            try
            {
                fadeInTimeStr = object.getString("fadeInTimeStr");
            }
            catch (Exception e)
            {
                fadeInTimeStr = "";
            }
            try
            {
                fadeOutTimeStr = object.getString("fadeOutTimeStr");
            }
            catch (Exception e)
            {
                fadeOutTimeStr = "";
            }
            try
            {
                fadeStartTime = object.getLong("fadeStartTime");
            }
            catch (Exception e)
            {
                fadeStartTime = -1;
            }
            try
            {
                fadeEndTime = object.getLong("fadeEndTime");
            }
            catch (Exception e)
            {
                fadeEndTime = -1;
            }
            // Numbers saved as strings by build_json are read back with getString and parsed; a
            // string that is not a number aborts the whole parse.
            if(object.has("pitchshift"))
                temp.pitchshift = Float.parseFloat(object.getString("pitchshift"));//变声
            else
                temp.pitchshift = 1.0f;//默认
            if(object.has("inflexionType"))
                temp.inflexionType = Integer.parseInt(object.getString("inflexionType"));//变声
            else
                temp.inflexionType = -1;//默认
            if(object.has("cutToType"))
                temp.cutToType = Integer.parseInt(object.getString("cutToType"));
            else
                temp.cutToType = -1;//默认
            if(object.has("cutToFrameNum"))
                temp.cutToFrameNum = Integer.parseInt(object.getString("cutToFrameNum"));
            else
                temp.cutToFrameNum = 0;//默认
            if(object.has("cutToTime"))
                temp.cutToTime = Float.parseFloat(object.getString("cutToTime"));
            else
                temp.cutToTime = 0;//默认
            if(object.has("mAngle"))
                temp.mAngle = Float.parseFloat(object.getString("mAngle"));
            else
                temp.mAngle = 0;//默认

            if(object.has("scale_w"))
                temp.scale_w = Float.parseFloat(object.getString("scale_w"));
            else
                temp.scale_w = 1.0f;//默认
            object.put("scale_w",scale_w);
            if(object.has("scale_h"))
                temp.scale_h = Float.parseFloat(object.getString("scale_h"));
            else
                temp.scale_h = 1.0f;//默认
            // The stored ordinal indexes QhDisplayMode.values(), so an out-of-range value aborts
            // the parse.
            if(object.has("scale_type"))
                temp.scale_type = QhDisplayMode.values()[Integer.parseInt(object.getString("scale_type"))];
            else
                temp.scale_type = QhDisplayMode.Fit;//默认

            if(object.has("mirrorDirection"))
                temp.mirrorDirection = Integer.parseInt(object.getString("mirrorDirection"));
            else
                temp.mirrorDirection = 0;//默认
            temp.bgColor = object.optString("bgColor", "#ff000000");
            if(object.has("centreX_Per"))
                temp.centreX_Per = Float.parseFloat(object.getString("centreX_Per"));
            else
                temp.centreX_Per = 0.5f;//默认
            if(object.has("centreY_Per"))
                temp.centreY_Per = Float.parseFloat(object.getString("centreY_Per"));
            else
                temp.centreY_Per = 0.5f;//默认

            try
            {
                // With the key missing, the empty default makes parseInt throw, which is caught
                // and gives normal.
                temp.mediaStyle =MediaStyle.get(Integer.parseInt(object.optString("mediaStyle", "")));
            }catch (Exception e)
            {
                temp.mediaStyle=MediaStyle.normal;
            }
            // Each crop value is read in its own try, so a missing or bad key only resets that one
            // field to its default.
            try
            {
                temp.transform_clip_left = Float.parseFloat(object.getString("transform_clip_left"));
            }
            catch (Exception e)
            {
                temp.transform_clip_left = 0.f;
            }
            try
            {
                temp.transform_clip_top = Float.parseFloat(object.getString("transform_clip_top"));
            }
            catch (Exception e)
            {
                temp.transform_clip_top = 0.f;
            }
            try
            {
                temp.transform_clip_right = Float.parseFloat(object.getString("transform_clip_right"));
            }
            catch (Exception e)
            {
                temp.transform_clip_right = 0.f;
            }
            try
            {
                temp.transform_clip_bottom = Float.parseFloat(object.getString("transform_clip_bottom"));
            }
            catch (Exception e)
            {
                temp.transform_clip_bottom = 0.f;
            }

            try
            {
                temp.transform_clip_center_x = Float.parseFloat(object.getString("transform_clip_center_x"));
            }
            catch (Exception e)
            {
                temp.transform_clip_center_x = 0.5f;
            }
            try
            {
                temp.transform_clip_center_y = Float.parseFloat(object.getString("transform_clip_center_y"));
            }
            catch (Exception e)
            {
                temp.transform_clip_center_y = 0.5f;
            }
            try
            {
                temp.clipPointLeftTop_x = Float.parseFloat(object.getString("clipPointLeftTop_x"));
            }
            catch (Exception e)
            {
                temp.clipPointLeftTop_x = -100000;
            }
            try
            {
                temp.clipPointLeftTop_y = Float.parseFloat(object.getString("clipPointLeftTop_y"));
            }
            catch (Exception e)
            {
                temp.clipPointLeftTop_y = -100000;
            }
            try
            {
                temp.clipPointRightTop_x = Float.parseFloat(object.getString("clipPointRightTop_x"));
            }
            catch (Exception e)
            {
                temp.clipPointRightTop_x = -100000;
            }
            try
            {
                temp.clipPointRightTop_y = Float.parseFloat(object.getString("clipPointRightTop_y"));
            }
            catch (Exception e)
            {
                temp.clipPointRightTop_y = -100000;
            }
            try
            {
                temp.clipPointLeftBottom_x = Float.parseFloat(object.getString("clipPointLeftBottom_x"));
            }
            catch (Exception e)
            {
                temp.clipPointLeftBottom_x = -100000;
            }
            try
            {
                temp.clipPointLeftBottom_y = Float.parseFloat(object.getString("clipPointLeftBottom_y"));
            }
            catch (Exception e)
            {
                temp.clipPointLeftBottom_y = -100000;
            }
            try
            {
                temp.clipPointRightBottom_x = Float.parseFloat(object.getString("clipPointRightBottom_x"));
            }
            catch (Exception e)
            {
                temp.clipPointRightBottom_x = -100000;
            }
            try
            {
                temp.clipPointRightBottom_y = Float.parseFloat(object.getString("clipPointRightBottom_y"));
            }
            catch (Exception e)
            {
                temp.clipPointRightBottom_y = -100000;
            }
            try
            {
                temp.clipWidth = Float.parseFloat(object.getString("clipWidth"));
            }
            catch (Exception e)
            {
                temp.clipWidth = -100000;
            }
            try
            {
                temp.clipHeight = Float.parseFloat(object.getString("clipHeight"));
            }
            catch (Exception e)
            {
                temp.clipHeight = -100000;
            }

            try
            {
                temp.transform_clip_width_origin = Float.parseFloat(object.getString("transform_clip_width_origin"));
            }
            catch (Exception e)
            {
                temp.transform_clip_width_origin = -100000;
            }
            try
            {
                temp.transform_clip_height_origin = Float.parseFloat(object.getString("transform_clip_height_origin"));
            }
            catch (Exception e)
            {
                temp.transform_clip_height_origin = -100000;
            }
            try
            {
                temp.applyToAll = Boolean.parseBoolean(object.getString("applyToAll"));
            }
            catch (Exception e)
            {
                temp.applyToAll = false;
            }

            // Without "thumb_path", temp keeps its own thumbPath.
            if(object.has("thumb_path"))
                temp.thumbPath = object.getString("thumb_path");
            // Unlike fillTemplateInfo, a negative value is not checked: it indexes values() and
            // aborts the parse with 0.
            if(object.has("starttransition")) {
                int mTransition = Integer.parseInt(object.getString("starttransition"));
                temp.mStartTransition = QhTransition.values()[mTransition];
            }
            else{
                temp.mStartTransition=QhTransition.qh_transtion_end;
            }
            if(object.has("frametransition")) {
                temp.mFrametransition = Integer.parseInt(object.getString("frametransition"));
            }
            else{
                temp.mFrametransition=0;
            }

            // Replaces the whole lut object with the parsed one.
            if(object.has("qhlut")) {
                temp.qhlut = JSON.parseObject(object.getString("qhlut"), new LutType2(this));
            }
            if(object.has("speed")) {
                temp.dbSpeed = Double.parseDouble(object.getString("speed"));
            }
            else
                temp.dbSpeed = 1.0;

            QhLayerAdjustWrapper mTemp = new QhLayerAdjustWrapper();
            // The flag only reaches temp through the deepCopy below, so without "frame_adjust" it
            // is dropped.
            if (object.has("frame_adjust_exist")) {
                mTemp.bCurLayerAdjust = Boolean.parseBoolean(object.getString("frame_adjust_exist"));
            }
            if (object.has("frame_adjust")) {
                HashMap hashmap = JSON.parseObject(object.getString("frame_adjust"), new LayerAdjustDoubleMapTypeAlt(this));
                String strKeyFrames = object.optString("frame_adjust_keyframe");
                if(!TextUtils.isEmpty(strKeyFrames)) {
                    HashMap frameadjustKeyFrame = JSON.parseObject(strKeyFrames, new LayerAdjustKeyFrameMapTypeAlt(this));
                    if (frameadjustKeyFrame != null)
                        mTemp.setLayerAdjustKeyFrames(frameadjustKeyFrame);
                }
                // Key frames are set before the value map; both reach temp only through the
                // deepCopy.
                mTemp.setLayerAdjust(hashmap);
                temp.mLayerAdjust.deepCopy(mTemp,true);
            }
            if (object.has("frame_effect")) {
                // Replaces temp's effect list wholesale, then resets each project bean id, as
                // cleanEffectId does.
                temp.mlstEffect = JSON.parseObject(object.getString("frame_effect"),new EffectFilterListType(this));
                for (int i=0;i<temp.mlstEffect.size();i++){
                    if(temp.mlstEffect.get(i).effectProjectBean!=null) {
                        temp.mlstEffect.get(i).effectProjectBean.resetId();
                    }
                }
            }
            // Each nested value is a JSON string written by build_json and replaces temp's object
            // outright.
            if (object.has("video_anim")) {
                temp.qhVideoAnimFilter = JSON.parseObject(object.getString("video_anim"),new QhVideoAnimFilterTypeRef(this));
            }
            if (object.has("beauty")) {
                temp.beauty = JSON.parseObject(object.getString("beauty"),new QhBeautyTypeRef(this));
            }
            if (object.has("ai_subtitles")) {
                temp.mlstAISubtilte = JSON.parseObject(object.getString("ai_subtitles"),new RecordSubtitleStickerListTypeRef(this));
            }
            if (object.has("ai_subbean")) {
                temp.mAiSubtitleBean = JSON.parseObject(object.getString("ai_subbean"),new SubtitleBeanTypeRef(this));
            }
            if (object.has("combine_finished")) {
                temp.bCombineFinished = object.optBoolean("combine_finished");
            }
            if (object.has("combine_video")) {
                temp.mJsScreenInfo = JSON.parseObject(object.getString("combine_video"),new JsScreenInfoTypeRef(this));
            }
            if (object.has("combine_list")) {
                temp.mlistCombineSegments = JSON.parseObject(object.getString("combine_list"),new RecorderItemListTypeRef(this));
            }
            // Missing preset keys give false and an empty path.
            temp.bPresetRes=object.optBoolean("bPresetRes",false);
            temp.bPresetEditable=object.optBoolean("bPresetEditable",false);
            temp.strPresetPath=object.optString("strPresetPath");

            // These focus, shake and subtitle values are assigned on this instance; a failed read
            // resets only the value concerned.
            try {
                if (object.has("focusType")) {
                    focusType = object.getInt("focusType");
                }
                if (object.has("focusIntensity")) {
                    focusIntensity = object.getInt("focusIntensity");
                }
            } catch (Exception e) {
                focusType = -1;
                focusIntensity = 0;
            }
            try {
                if (object.has("shakeEffect")) {
                    shakeEffect = object.getString("shakeEffect");
                }
            } catch (Exception e) {
                shakeEffect = "";
            }

            if (object.has("xunfei_subtitles")) {
                temp.mlstXunfeiSubtilteIds = JSON.parseObject(object.getString("xunfei_subtitles"),new IntegerListTypeRef(this));
            }
            try {
                if (object.has("xfSubtitleType")) {
                    xfSubtitleType = object.getInt("xfSubtitleType");
                }
            } catch (Exception e) {
                xfSubtitleType = -1;
            }
            try {
                if (object.has("xfSubtitleRecognize")) {
                    xfSubtitleRecognize = object.getBoolean("xfSubtitleRecognize");
                }
            } catch (Exception e) {
                xfSubtitleRecognize = false;
            }
            try {
                if (object.has("xfSubtitleBatchCreateOver")) {
                    xfSubtitleBatchCreateOver = object.getBoolean("xfSubtitleBatchCreateOver");
                }
            } catch (Exception e) {
                xfSubtitleBatchCreateOver = false;
            }
            // Missing key gives an empty string, not null.
            temp.audioPath=object.optString("audioPath");
            try {
                // invariantId is assigned on this instance here, not on temp.
                if (object.has("invariantId")) {
                    invariantId = object.getString("invariantId");
                }
            } catch (Exception e) {
                invariantId="";
            }
        } catch (Exception e) {
            // Any failure in a required key lands here; the partly filled temp is not rolled back.
            Log.e("filter", "Json parsing error: " + e.getMessage());
            CourseLogger.logError("error", "MediaData--parse--Exception->"+e);
            return 0;
        }
        return 1;
    }

    /**
     * Writes every saved field into the given object under the keys parse reads. Returns 0 only
     * for a null object; otherwise returns 1 even when a put fails part way, leaving the later
     * keys unwritten.
     */
    public int build_json(JSONObject object) {
        if (object == null) {
            return 0;
        }
        try {
            object.put("timeId", this.timeId);
            object.put("FPS", this.FPS);
            object.put("frame_height", this.frame_height);
            object.put("frame_width", this.frame_width);
            object.put("frames", this.frames);
            object.put("in", this.in);
            object.put("out", this.out);
            // The org.json put removes a key whose value is null, so a null path is not written
            // and parse then fails on this required key.
            object.put("path", this.path);
            object.put("original_path", this.originalPath);
            object.put("reverse_path", this.reversePath);
            object.put("time", this.time);
            object.put("video_height", this.video_height);
            object.put("video_width", this.video_width);
            object.put("end_time", this.endTime);
            object.put("begin_time", this.beginTime);
            object.put("end_time_old", this.endTimeOld);
            object.put("begin_time_old", this.beginTimeOld);
            object.put("original_begin_time", this.originalBeginTime);
            object.put("original_end_time", this.originalEndTime);
            object.put("reverse_begin_time", this.reverseBeginTime);
            object.put("reverse_end_time", this.reverseEndTime);
            object.put("duration", this.duratioin);
            object.put("originalDuration", this.originalDuration);
            object.put("type", this.type);
            object.put("index", this.index);
            object.put("thumb_path", this.thumbPath);
            object.put("video_volume", this.volume);
            object.put("video_volume_silence", this.silenceVolume);
            object.put("bVolumeEaseIn", this.bVolumeEaseIn);
            object.put("bVolumeEaseOut", this.bVolumeEaseOut);
            object.put("fadeInTime", this.fadeInTime);
            object.put("fadeOutTime", this.fadeOutTime);
            try{
                // The id is written only while stickers are bound, so an unbound clip reads back
                // as "-1".
                if (bindingList.size()>0) {
                    object.put("bindingId", this.mId);
                }
            }
            catch (JSONException e){
                e.printStackTrace();
            }

            object.put("fadeInTimeStr", this.fadeInTimeStr);
            object.put("fadeOutTimeStr", this.fadeOutTimeStr);
            object.put("fadeStartTime", this.fadeStartTime);
            object.put("fadeEndTime", this.fadeEndTime);
            // These values are written as strings; parse reads them with getString and parses
            // them.
            object.put("pitchshift", "" + this.pitchshift);//变声
            object.put("inflexionType", "" + this.inflexionType);//变声
            object.put("cutToType", "" + this.cutToType);
            object.put("cutToFrameNum", "" + this.cutToFrameNum);
            object.put("cutToTime", "" + this.cutToTime);
            object.put("mAngle", "" + this.mAngle);
            object.put("scale_w", "" + this.scale_w);
            object.put("scale_h", "" + this.scale_h);
            // Saved as an ordinal, so reordering QhDisplayMode constants changes what saved
            // projects load as.
            object.put("scale_type", "" + this.scale_type.ordinal());
            object.put("mirrorDirection", "" + this.mirrorDirection);
            object.put("bgColor", "" + this.bgColor);
            object.put("centreX_Per", "" + this.centreX_Per);
            object.put("centreY_Per", "" + this.centreY_Per);
            try {
                object.put("mediaStyle",  mediaStyle.value);
            }catch (Exception e) {
                e.printStackTrace();
            }

            object.put("transform_clip_left", this.transform_clip_left);
            object.put("transform_clip_top", this.transform_clip_top);
            object.put("transform_clip_right", this.transform_clip_right);
            object.put("transform_clip_bottom", this.transform_clip_bottom);
            object.put("transform_clip_center_x", this.transform_clip_center_x);
            object.put("transform_clip_center_y", this.transform_clip_center_y);
            object.put("clipPointLeftTop_x", this.clipPointLeftTop_x);
            object.put("clipPointLeftTop_y", this.clipPointLeftTop_y);
            object.put("clipPointRightTop_x", this.clipPointRightTop_x);
            object.put("clipPointRightTop_y", this.clipPointRightTop_y);
            object.put("clipPointLeftBottom_x", this.clipPointLeftBottom_x);
            object.put("clipPointLeftBottom_y", this.clipPointLeftBottom_y);
            object.put("clipPointRightBottom_x", this.clipPointRightBottom_x);
            object.put("clipPointRightBottom_y", this.clipPointRightBottom_y);
            object.put("clipWidth", this.clipWidth);
            object.put("clipHeight", this.clipHeight);
            object.put("transform_clip_width_origin", this.transform_clip_width_origin);
            object.put("transform_clip_height_origin", this.transform_clip_height_origin);
            object.put("applyToAll", this.applyToAll);
            // Also an ordinal; parse indexes QhTransition.values() with it.
            object.put("starttransition", mStartTransition.ordinal());
            object.put("frametransition", mFrametransition);
            object.put("speed", dbSpeed);
            object.put("focusType",focusType);
            object.put("focusIntensity",focusIntensity);
            object.put("shakeEffect", shakeEffect);
            object.put("bPresetRes", bPresetRes);
            object.put("bPresetEditable", bPresetEditable);
            object.put("strPresetPath", strPresetPath);
            // Nested objects are stored as JSON text made by fastjson, not as nested JSONObjects,
            // matching parse's getString plus JSON.parseObject.
            object.put("qhlut",JSON.toJSONString(qhlut));
            String madjust=JSON.toJSONString(mLayerAdjust.getMapLayerAdjust());
            String keyframe=JSON.toJSONString(mLayerAdjust.getMapLayerAdjustForKeyFrames());
            object.put("frame_adjust",madjust);
            object.put("frame_adjust_keyframe",keyframe);
            object.put("frame_adjust_exist",mLayerAdjust.bCurLayerAdjust);
            object.put("frame_effect",JSON.toJSONString(mlstEffect));
            object.put("video_anim",JSON.toJSONString(qhVideoAnimFilter));
            object.put("beauty",JSON.toJSONString(beauty));
            object.put("ai_subtitles",JSON.toJSONString(mlstAISubtilte));
            object.put("combine_finished",bCombineFinished);
            object.put("combine_video",JSON.toJSONString(mJsScreenInfo));
            // The optional lists are skipped when null; parse then keeps temp's own value.
            if(mlistCombineSegments!=null) {
                object.put("combine_list", JSON.toJSONString(mlistCombineSegments));
            }
            if(mAiSubtitleBean!=null) {
                object.put("ai_subbean", JSON.toJSONString(mAiSubtitleBean));
            }
            if(mlstXunfeiSubtilteIds!=null) {
                object.put("xunfei_subtitles", JSON.toJSONString(mlstXunfeiSubtilteIds));
            }
            object.put("xfSubtitleType",xfSubtitleType);
            object.put("xfSubtitleRecognize",xfSubtitleRecognize);
            object.put("xfSubtitleBatchCreateOver",xfSubtitleBatchCreateOver);
            object.put("audioPath",audioPath);
            object.put("invariantId",invariantId);
            Logger2.log("WriteToFile\t", MediaData.class.getName() + "\tbuild_json  path: "+path);
        }
        catch (Exception e) {
            CourseLogger.logError("error", "MediaData--build_json--Exception->"+e);
            e.printStackTrace();
        }
        return 1;
    }
}
