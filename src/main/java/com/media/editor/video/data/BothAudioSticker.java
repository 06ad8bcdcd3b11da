/*
 * Base for stickers that can be tied to a video clip. It carries a binding id and paired start and
 * end times for the clip and for the sticker itself, each kept in more than one time base: the
 * merged timeline, the clip's own timeline and, for the sticker, its own timeline. The same 13
 * fields travel through three paths that mirror each other field for field: deepCopyTo_do for
 * cloning, buildJSON_do for saving and parseJSON_do for loading.
 */
package com.media.editor.video.data;

import com.media.editor.Course.CourseLogger;
import com.media.editor.http.BaseResponse;

import org.json.JSONObject;

public abstract class BothAudioSticker extends BaseResponse implements StickerObject {
    /**
     * Starts true, and no accessor for it is declared here; in this class only parseJSON_do and
     * deepCopyTo_do reassign it.
     */
    protected boolean isBinding = true;
    protected String bindingId = "";

    protected long binding_md_startTime_to_axis = 0;//绑定的视频的开始时间  相对于拼接后的总的时间轴
    protected long binding_md_startTime_to_md = 0;//绑定的视频的开始时间  相对于绑定的视频的时间轴
    protected long binding_md_endTime_to_axis = 0;//绑定的视频的结束时间  相对于拼接后的总的时间轴
    protected long binding_md_endTime_to_md = 0;//绑定的视频的结束时间  相对于绑定的视频的时间轴
    protected long binding_self_startTime_to_md = 0;//本身的坐标时间  相对于绑定的视频的时间轴
    protected long binding_self_startTime_to_self = 0;//本身的坐标时间  相对于本身的坐标系的时间轴
    protected long binding_self_endTime_to_md = 0;//本身的结束时间  相对于绑定的视频的时间
    protected long binding_self_endTime_to_self = 0;//本身的结束时间  相对于本身的坐标系的时间轴
    protected long binding_self_startTime_to_axis = 0;//本身的坐标时间  相对于拼接后的总的时间轴
    protected long binding_self_endTime_to_axis = 0;//本身的结束时间  相对于拼接后的总的时间轴
    protected boolean bindingVideo = false;//是否绑定的视频

    /**
     * Copies all 13 binding fields into other one by one; bindingId is shared by reference, which
     * is harmless for an immutable String. A new binding field has to be added here, in
     * buildJSON_do and in parseJSON_do, or clones and saved projects will silently drop it.
     */
    protected void deepCopyTo_do(BothAudioSticker other, boolean isSave) {
        other.isBinding = isBinding;
        other.bindingId = bindingId;
        other.binding_md_startTime_to_axis = binding_md_startTime_to_axis;
        other.binding_md_startTime_to_md = binding_md_startTime_to_md;
        other.binding_md_endTime_to_axis = binding_md_endTime_to_axis;
        other.binding_md_endTime_to_md = binding_md_endTime_to_md;
        other.binding_self_startTime_to_md = binding_self_startTime_to_md;
        other.binding_self_startTime_to_self = binding_self_startTime_to_self;
        other.binding_self_endTime_to_md = binding_self_endTime_to_md;
        other.binding_self_endTime_to_self = binding_self_endTime_to_self;
        other.binding_self_startTime_to_axis = binding_self_startTime_to_axis;
        other.binding_self_endTime_to_axis = binding_self_endTime_to_axis;
        other.bindingVideo = bindingVideo;

    }

    /**
     * Writes each binding field under a key spelled exactly like the field, so these key strings
     * are the persisted format and must stay in step with parseJSON_do. JSONObject.put declares a
     * checked JSONException.
     */
    public void buildJSON_do(JSONObject object) {
        try {
            object.put("isBinding", isBinding);
            object.put("bindingId", bindingId);
            object.put("binding_md_startTime_to_axis", binding_md_startTime_to_axis);
            object.put("binding_md_startTime_to_md", binding_md_startTime_to_md);
            object.put("binding_md_endTime_to_axis", binding_md_endTime_to_axis);
            object.put("binding_md_endTime_to_md", binding_md_endTime_to_md);
            object.put("binding_self_startTime_to_md", binding_self_startTime_to_md);
            object.put("binding_self_startTime_to_self", binding_self_startTime_to_self);
            object.put("binding_self_endTime_to_md", binding_self_endTime_to_md);
            object.put("binding_self_endTime_to_self", binding_self_endTime_to_self);
            object.put("binding_self_startTime_to_axis", binding_self_startTime_to_axis);
            object.put("binding_self_endTime_to_axis", binding_self_endTime_to_axis);
            object.put("bindingVideo", bindingVideo);
        } catch (Exception e) {
            // The failure is only logged and printed; keys written before it stay in object, and
            // the caller gets no signal.
            CourseLogger.log("wjw02", "191119q-BothAudioSticker-buildJSON_do-Exception->" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Assigns every field whether or not its key is present: the opt calls return the given
     * default for a missing or unconvertible value, and those defaults equal the field
     * initializers. Parsing an object without binding keys therefore resets this instance to its
     * initial state rather than keeping earlier values. For example, a missing isBinding key sets
     * it back to true.
     */
    public void parseJSON_do(JSONObject object) {
        try {
            isBinding = object.optBoolean("isBinding", true);
            bindingId = object.optString("bindingId", "");
            binding_md_startTime_to_axis = object.optLong("binding_md_startTime_to_axis", 0);
            binding_md_startTime_to_md = object.optLong("binding_md_startTime_to_md", 0);
            binding_md_endTime_to_axis = object.optLong("binding_md_endTime_to_axis", 0);
            binding_md_endTime_to_md = object.optLong("binding_md_endTime_to_md", 0);
            binding_self_startTime_to_md = object.optLong("binding_self_startTime_to_md", 0);
            binding_self_startTime_to_self = object.optLong("binding_self_startTime_to_self", 0);
            binding_self_endTime_to_md = object.optLong("binding_self_endTime_to_md", 0);
            binding_self_endTime_to_self = object.optLong("binding_self_endTime_to_self", 0);
            binding_self_startTime_to_axis = object.optLong("binding_self_startTime_to_axis", 0);
            binding_self_endTime_to_axis = object.optLong("binding_self_endTime_to_axis", 0);
            bindingVideo = object.optBoolean("bindingVideo", false);

        } catch (Exception e) {
            // Errors are swallowed after logging, so fields assigned before the failure keep their
            // new values.
            CourseLogger.log("wjw02", "191119q-BothAudioSticker-parseJSON_do-Exception->" + e.getMessage());
            e.printStackTrace();

        }

    }


    @Override
    public long getStartTime() {
        return 0;
    }

    @Override
    public void setStartTime(long time) {

    }

    @Override
    public void setEndTime(long time) {

    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getEndTime() {
        return 0;
    }

    @Override
    public int getIndex() {
        return 0;
    }

    public long getPlayOffsetTime() {
        return 0;
    }

    @Override
    public String getBindingId() {
        return bindingId;
    }

    /**
     * Stores the id and logs it through CourseLogger on every call, including repeated calls with
     * the same id.
     */
    @Override
    public void setBindingId(String bindingId) {
        this.bindingId = bindingId;
        CourseLogger.log("wjw02", "191119q-BothAudioSticker-setBindingId-bindingId->"+bindingId);
    }

    /**
     * The accessors below store and return values as given and do no conversion between the axis,
     * md and self time bases. Callers keep the related fields consistent themselves.
     */
    public long getBinding_self_startTime_to_axis() {
        return binding_self_startTime_to_axis;
    }

    public void setBinding_self_startTime_to_axis(long binding_self_startTime_to_axis) {
        this.binding_self_startTime_to_axis = binding_self_startTime_to_axis;
    }

    public long getBinding_self_endTime_to_axis() {
        return binding_self_endTime_to_axis;
    }

    public void setBinding_self_endTime_to_axis(long binding_self_endTime_to_axis) {
        this.binding_self_endTime_to_axis = binding_self_endTime_to_axis;
    }

    public long getBinding_md_startTime_to_axis() {
        return binding_md_startTime_to_axis;
    }

    public void setBinding_md_startTime_to_axis(long binding_md_startTime_to_axis) {
        this.binding_md_startTime_to_axis = binding_md_startTime_to_axis;
    }

    public long getBinding_md_startTime_to_md() {
        return binding_md_startTime_to_md;
    }

    public void setBinding_md_startTime_to_md(long binding_md_startTime_to_md) {
        this.binding_md_startTime_to_md = binding_md_startTime_to_md;
    }

    public long getBinding_self_startTime_to_md() {
        return binding_self_startTime_to_md;
    }

    public void setBinding_self_startTime_to_md(long binding_self_startTime_to_md) {
        this.binding_self_startTime_to_md = binding_self_startTime_to_md;
    }

    public long getBinding_self_startTime_to_self() {
        return binding_self_startTime_to_self;
    }

    public void setBinding_self_startTime_to_self(long binding_self_startTime_to_self) {
        this.binding_self_startTime_to_self = binding_self_startTime_to_self;
    }

    /**
     * Reports bindingVideo, which is separate from isBinding; the two flags are stored, copied and
     * serialized independently.
     */
    public boolean isBindingVideo() {
        return bindingVideo;
    }

    public void setBindingVideo(boolean bindingVideo) {
        this.bindingVideo = bindingVideo;
    }

    public long getBinding_md_endTime_to_axis() {
        return binding_md_endTime_to_axis;
    }

    public void setBinding_md_endTime_to_axis(long binding_md_endTime_to_axis) {
        this.binding_md_endTime_to_axis = binding_md_endTime_to_axis;
    }

    public long getBinding_md_endTime_to_md() {
        return binding_md_endTime_to_md;
    }

    public void setBinding_md_endTime_to_md(long binding_md_endTime_to_md) {
        this.binding_md_endTime_to_md = binding_md_endTime_to_md;
    }

    public long getBinding_self_endTime_to_md() {
        return binding_self_endTime_to_md;
    }

    public void setBinding_self_endTime_to_md(long binding_self_endTime_to_md) {
        this.binding_self_endTime_to_md = binding_self_endTime_to_md;
    }

    public long getBinding_self_endTime_to_self() {
        return binding_self_endTime_to_self;
    }

    public void setBinding_self_endTime_to_self(long binding_self_endTime_to_self) {
        this.binding_self_endTime_to_self = binding_self_endTime_to_self;
    }
}
