/*
 * Builds subtitle stickers and hands them to the editor. previewSubtitle and createSubtitleSticker
 * each replace the shared sticker field with a new SubtitleSticker filled from a bitmap, a
 * SubtitleBean and placement values. A preview is announced over the event bus, while a created
 * sticker is optionally registered with StickerController and reported to the MaterialSource
 * listener. The two XunFeiSubtitleBean paths register their stickers at once, then post one
 * insertion task per sticker followed by a finishing task. applyAnimation is a static helper that
 * maps an animation name to sticker timing fields and a view animation.
 */
package com.media.editor.material.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.material.bean.MaterialCompoundStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.bean.SubtitleEditTypeEnum;
import com.media.editor.material.bean.XunFeiSubtitleBean;
import com.media.editor.material.callback.MaterialSource;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.xunfei.record.SubtitleClipParams;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SubtitleStickerHelper2 {
    /**
     * The latest sticker built by previewSubtitle or createSubtitleSticker; each of those calls
     * replaces it with a new object.
     */
    protected BaseSticker sticker;
    private String kind = "";
    /**
     * path and jsonPath hold the latest values set by a preview or create call and stay until the
     * next one overwrites them.
     */
    private String path;
    private String jsonPath;

    private Context context;
    /**
     * A single event object is reused for every post, so a subscriber that keeps a reference will
     * see its status and sticker change on the next post.
     */
    private EventbusEvents.MaterialEvent materialEvent;
    protected StickerController stickerController;

    private MaterialSource materialListener;

    private SubtitleBean subtitleBean;

    /**
     * The application context and the StickerController singleton are taken once here, so every
     * later call on this instance works against the same controller.
     */
    public SubtitleStickerHelper2() {
        context = MediaApplication.getAppContext();
        materialEvent = new EventbusEvents.MaterialEvent();
        stickerController = StickerController.getInstance();
        Logger2.log(SubtitleStickerHelper2.class.getName()," this hashCode:"+this.hashCode());
    }

    /**
     * 预览
     *
     * @param text      字幕
     * @param path      json资源
     * @param newBitmap 字幕生成的Bitmap
     */
    public void previewSubtitle(String text, String path, Bitmap newBitmap, float scale) {
        // Stores the resource path for later calls and starts a fresh sticker, dropping whatever
        // the sticker field held before.
        this.path = path;
        sticker = new SubtitleSticker();
        SubtitleSticker subtitleSticker = (SubtitleSticker) sticker;
        subtitleSticker.setText(text);
        subtitleSticker.setBitmap(newBitmap);
        subtitleSticker.setPath(path);
        // The json property path comes only from a bean set through setSubtitleBean; without one,
        // jsonPath keeps its earlier value and this sticker gets no property path.
        if (subtitleBean != null) {
            jsonPath = subtitleBean.getJsonFilePath();
            subtitleSticker.setTextJsonPropertyPath(jsonPath == null ? "" : jsonPath);
        }

        // The size is read from the bitmap itself, so newBitmap has to be non-null by this point.
        subtitleSticker.setWidth(newBitmap.getWidth());
        subtitleSticker.setHeight(newBitmap.getHeight());
        Logger2.log(SubtitleView.class.getName(), "subtitle width:" + newBitmap.getWidth() + " height:" + newBitmap.getHeight());

        // A preview always spans 0 to 3000 ms, and its text is replaced by the placeholder string
        // resource, so the text argument does not reach the posted sticker.
        subtitleSticker.setRange(0L, 3000L);
        subtitleSticker.setText(ResourceUtil.getString(R.string.click_input_subtitle));

        subtitleSticker.setScaleFactor(scale);
        materialEvent.setStatus(MaterialCompoundStatus.PREVIEW);
        materialEvent.setSticker(sticker);
        EventBusHelper.post(materialEvent);
    }

    /**
     * 确认
     */
    private void confirmSubtitle(String text, Bitmap bitmap, float scale) {
        if (sticker == null || bitmap == null) {
            return;
        }

        SubtitleSticker subtitleSticker = (SubtitleSticker) sticker;
        subtitleSticker.setWidth(bitmap.getWidth());
        subtitleSticker.setHeight(bitmap.getHeight());
        subtitleSticker.setRange(sticker.getStartTime(), sticker.getEndTime());
        subtitleSticker.setBitmap(bitmap);

        subtitleSticker.setTranslateX(0);
        subtitleSticker.setTranslateY(0);
        subtitleSticker.setRotateDeg(0);

        subtitleSticker.setText(text);
        subtitleSticker.setPath(path);
        subtitleSticker.setTextJsonPropertyPath(jsonPath == null ? "" : jsonPath);
        subtitleSticker.setScaleFactor(scale);
        stickerController.addSticker(subtitleSticker);

        materialEvent.setStatus(MaterialCompoundStatus.CONFIRM);
        materialEvent.setSticker(sticker);
        EventBusHelper.post(materialEvent);
    }

    /**
     * Adds a new sticker: it is registered with StickerController, and its index is returned, or
     * -1 when the view is null.
     */
    public int addSubtitleSticker(String text, String path, Bitmap newBitmap, float scale, long startTime, long endTime,
                                  int translateX, int translateY, float rotateDeg, boolean keepEditing, BaseSubtitleRelativeView subtitleRelativeView, SubtitleBean bean) {
        return createSubtitleSticker(text, path, newBitmap, scale, startTime, endTime, translateX, translateY, rotateDeg, keepEditing, subtitleRelativeView, bean,true);
    }


    /**
     * Builds the sticker from the same values but does not register it with StickerController, and
     * the resulting index is discarded.
     */
    public void updateSubtitleSticker(String text, String path, Bitmap newBitmap, float scale, long startTime, long endTime,
                                      int translateX, int translateY, float rotateDeg, boolean keepEditing, BaseSubtitleRelativeView subtitleRelativeView, SubtitleBean bean) {
        createSubtitleSticker(text, path, newBitmap, scale, startTime, endTime, translateX, translateY, rotateDeg, keepEditing, subtitleRelativeView, bean,false);
    }

    /**
     * @param text         字幕
     * @param path         json资源
     * @param newBitmap    字幕生成的Bitmap
     */
    public int createSubtitleSticker(String text, String path, Bitmap newBitmap, float scale, long startTime, long endTime,
                                     int translateX, int translateY, float rotateDeg, boolean keepEditing, BaseSubtitleRelativeView subtitleRelativeView, SubtitleBean bean, boolean addToController) {
        if(subtitleRelativeView==null)
            return -1;
        this.path = path;
        sticker = new SubtitleSticker();
        SubtitleSticker subtitleSticker = (SubtitleSticker) sticker;

        sticker.setType(text);
        sticker.setMaterialId(bean.getId());
        subtitleSticker.setBitmap(newBitmap);
        subtitleSticker.setView(subtitleRelativeView);

        // The view is given the new sticker's index, which is the same value this method returns.
        subtitleRelativeView.setStickerId(subtitleSticker.getIndex());
        // The view's tag selects the edit type: a null or empty tag means SUBTITLE, a tag equal to
        // the SUBTITLE or WORDART name sets that type, and any other tag leaves the new sticker's
        // default edit type.
        String editTag = (String) subtitleRelativeView.getTag();
        if(!TextUtils.isEmpty(editTag)){
            if(SubtitleEditTypeEnum.SUBTITLE.getName().equals(editTag)){
                subtitleSticker.setEditType(SubtitleEditTypeEnum.SUBTITLE.getName());
            }else if(SubtitleEditTypeEnum.WORDART.getName().equals(editTag)){
                subtitleSticker.setEditType(SubtitleEditTypeEnum.WORDART.getName());
            }
        }else{
            subtitleSticker.setEditType(SubtitleEditTypeEnum.SUBTITLE.getName());
        }

        subtitleSticker.setPath(path);
        if (bean != null) {
            jsonPath = bean.getJsonFilePath();
            subtitleSticker.setTextJsonPropertyPath(jsonPath == null ? "" : jsonPath);

            subtitleSticker.setText(bean.getText());
            subtitleSticker.setText2(bean.getText2());
            subtitleSticker.setText3(bean.getText3());
            subtitleSticker.setText4(bean.getText4());
            subtitleSticker.setText5(bean.getText5());
            subtitleSticker.setText6(bean.getText6());
            subtitleSticker.jsonArtText = bean.jsonArtText;
        }
        // The size comes from the view's json dimensions, not from the bitmap as it does in
        // previewSubtitle.
        subtitleSticker.setWidth(subtitleRelativeView.getJsonWidth());
        subtitleSticker.setHeight(subtitleRelativeView.getJsonHeight());

        subtitleSticker.setRange(startTime, endTime);
        // A scale of exactly 0 becomes 1f; any other value passes through unchanged, for example
        // 1.5 stays 1.5.
        subtitleSticker.setScaleFactor(scale == 0 ? 1f : scale);
        subtitleSticker.setTranslateX(translateX);
        subtitleSticker.setTranslateY(translateY);
        subtitleSticker.setRotateDeg(rotateDeg);

        // kind is whatever setKind stored last, which is an empty string by default.
        subtitleSticker.setKind(kind);
        subtitleSticker.setPropertyIndex(bean.getPropertyIndex());

        // The animation name is copied only when it is present, so a bean without one leaves the
        // sticker's default anim.
        if(bean != null && !TextUtils.isEmpty(bean.anim)){
            subtitleSticker.anim = bean.anim;
        }

        //设置字体属性
        if (bean != null) {
            // The font id is copied only together with a non-empty typeface path.
            if (!TextUtils.isEmpty(bean.getFontTypefacePath())) {
                subtitleSticker.setFontId(bean.getFontid());
                subtitleSticker.setFontTypefacePath(bean.getFontTypefacePath());
            }
            if (!TextUtils.isEmpty(bean.getFontColor())) {
                subtitleSticker.setFontColor(bean.getFontColor());
                // Alpha is applied only within 0 to 1 inclusive: 0.5 is kept, while 1.2 or -1
                // leaves the sticker's default alpha.
                float _alpha = bean.getFontAlpha();
                if (_alpha >= 0f && _alpha <= 1.0f)
                    subtitleSticker.setFontAlpha(_alpha);
            }
            // A negative outline size skips both the size and the outline colour; the colour is
            // also skipped when it is empty.
            float fontOutlineSize = bean.getFontOutlineSize();
            if (fontOutlineSize >= 0) {
                subtitleSticker.setFontOutlineSize(fontOutlineSize);
                String fontOutlineColor = bean.getFontOutlineColor();
                if (!TextUtils.isEmpty(fontOutlineColor)) {
                    subtitleSticker.setFontOutlineColor(fontOutlineColor);
                }
            }
            // Every projection setting depends on a non-empty projection colour. Within that
            // block, alpha is limited to 0..1 and width to non-negative values, while the X and Y
            // offsets are copied as given.
            String fontProjectionColor = bean.getFontProjectionColor();
            if (!TextUtils.isEmpty(fontProjectionColor)) {
                subtitleSticker.setFontProjectionColor(fontProjectionColor);
                float projectionAlpha = bean.getFontProjectionAlpha();
                if (projectionAlpha >= 0f && projectionAlpha <= 1.0f)
                    subtitleSticker.setFontProjectionAlpha(projectionAlpha);

                float projectionWidth = bean.getFontProjectionWidth();
                if (projectionWidth >= 0) {
                    subtitleSticker.setFontProjectionWidth(projectionWidth);
                }
                float tx = bean.getFontProjectionX(), ty = bean.getFontProjectionY();
                subtitleSticker.setFontProjectionX(tx);
                subtitleSticker.setFontProjectionY(ty);
            }
        }
        // Only the add path registers the sticker here.
        if (addToController) {
            stickerController.addSticker(subtitleSticker, false);
        }
        // The listener receives PREVIEW_CONFIRM_MODIFY when keepEditing is true and
        // PREVIEW_CONFIRM otherwise. With no listener nothing is reported, but the sticker is
        // still built and, on the add path, registered.
        if (keepEditing) {
            //预览后重新编辑
            if (materialListener != null) {
                materialListener.onStickerAction(MaterialTypeEnum.SUBTITLE, sticker, MaterialCompoundStatus.PREVIEW_CONFIRM_MODIFY);
            }
        } else {
            //新加的字幕
            if (materialListener != null) {
                Log.d("mtest","stickerModify sticker index: "+subtitleSticker.getIndex());
                materialListener.onStickerAction(MaterialTypeEnum.SUBTITLE, subtitleSticker,MaterialCompoundStatus.PREVIEW_CONFIRM);
            }
        }
        return subtitleSticker.getIndex();
    }

    /**
     * Returns the sticker from the latest preview or create call on this instance, or null if
     * neither has run yet.
     */
    public BaseSticker getSticker() {
        return sticker;
    }

    /**
     * Only notifies the listener of a DELETE; the sticker field and StickerController are left as
     * they are.
     */
    public void deleteSubtitle() {
        if (materialListener != null) {
            materialListener.onMaterialCancelled(MaterialTypeEnum.SUBTITLE, MaterialCompoundStatus.DELETE);
        }
    }

    /**
     * A null listener switches off the callbacks from createSubtitleSticker and deleteSubtitle.
     */
    public void setMaterialListener(MaterialSource materialListener) {
        this.materialListener = materialListener;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setSubtitleBean(SubtitleBean bean) {
        this.subtitleBean = bean;
    }

    public SubtitleBean getSubtitleBean() {
        return subtitleBean;
    }

    /**
     * Entry point without the edit flag; it delegates to addXunfeiSubtitlesEx with false.
     */
    public void addXunfeiSubtitles(ArrayList<XunFeiSubtitleBean> xfBeans, SubtitleView subtitleView, MediaData p_mediaDat) {
        addXunfeiSubtitlesEx(xfBeans, subtitleView, p_mediaDat, false);
    }

    /**
     * Turns each bean into a XunfeiSubtitleSticker and queues its insertion into the view; null or
     * empty beans, or a null view, do nothing. As side effects, each bean's stickerId is set to
     * the new sticker's index, and when p_mediaDat is given, those indexes are appended to its
     * mlstXunfeiSubtilteIds.
     */
    public void addXunfeiSubtitlesEx(ArrayList<XunFeiSubtitleBean> xfBeans, SubtitleView subtitleView, MediaData p_mediaDat, boolean isEdit) {
        if (xfBeans == null || xfBeans.size() == 0 || subtitleView == null) {
            return;
        }

        // Each sticker goes into the map from StickerController right away, before any view work
        // runs. It also goes into a LinkedHashMap whose insertion order sets the order in which
        // tasks are posted.
        Map<Integer, BaseSticker> stickerMap = StickerController.getInstance().getStickerMap();
        Map<Integer, BaseSticker> postStickerMap = new LinkedHashMap<>();
        for (int ix = 0; ix < xfBeans.size(); ix++) {
            XunFeiSubtitleBean xfloc = xfBeans.get(ix);
            XunfeiSubtitleSticker xfsticker = new XunfeiSubtitleSticker();
            xfsticker.setEditType(SubtitleEditTypeEnum.WORDART.getName());
            xfsticker.setText(xfloc.getText());
            xfsticker.setTextJsonPropertyPath(xfloc.getJsonFilePath());
            xfsticker.setFontTypefacePath(xfloc.getFontTypefacePath());
            // The range comes from the bean's begin and end times, while the in-clip times and the
            // media id are copied as separate fields.
            xfsticker.setRange(xfloc.getBeginTime(), xfloc.getEndTime());

            xfsticker.lStartTimeInClip = xfloc.lStartTimeInClip;
            xfsticker.lEndTimeInClip = xfloc.lEndTimeInClip;
            xfsticker.mStrMediaId = xfloc.strMediaId;


            // The invariant id takes the sticker's index as it stands at creation.
            xfsticker.setInvariantId(xfsticker.getIndex());
            xfloc.stickerId = xfsticker.getIndex();

            stickerMap.put(xfsticker.getIndex(), xfsticker);
            postStickerMap.put(xfsticker.getIndex(), xfsticker);

            if (p_mediaDat != null) {
                p_mediaDat.mlstXunfeiSubtilteIds.add(xfsticker.getIndex());
            }
        }
        // Each per-sticker task reads its sticker from postStickerMap by id. The finish task is
        // posted last because it clears that map, and a task running after the clear would find no
        // sticker.
        for (Integer pStickerId : postStickerMap.keySet()) {
            ThreadUtils2.post(new RecoverSubtitleTask(this, postStickerMap, pStickerId, subtitleView));
        }
        ThreadUtils2.post(new RecoverFinishTask(this, postStickerMap));
    }

    /**
     * add record subtitle
     */
    public void addRecordSubtitles(ArrayList<XunFeiSubtitleBean> xfBeans, SubtitleView subtitleView, SubtitleClipParams clipParams) {
        // Entry point without the edit flag; it delegates to addRecordSubtitlesEx with false.
        addRecordSubtitlesEx(xfBeans, subtitleView, clipParams, false);
    }

    /**
     * Follows the same flow as addXunfeiSubtitlesEx, but also copies xfType and records each new
     * index in params.stickerIds, creating that list when it is null. The record-specific tasks
     * perform the insertion and the finishing step.
     */
    public void addRecordSubtitlesEx(ArrayList<XunFeiSubtitleBean> xfBeans, SubtitleView subtitleView, SubtitleClipParams params, boolean isEdit) {
        if (xfBeans == null || xfBeans.size() == 0 || subtitleView == null) {
            return;
        }
        List<Integer> clearIds;
        if (params != null) {
            clearIds = params.stickerIds;
        }

        Map<Integer, BaseSticker> stickerMap = StickerController.getInstance().getStickerMap();
        Map<Integer, BaseSticker> postStickerMap = new LinkedHashMap<>();
        for (int ix = 0; ix < xfBeans.size(); ix++) {
            XunFeiSubtitleBean xfloc = xfBeans.get(ix);
            XunfeiSubtitleSticker xfsticker = new XunfeiSubtitleSticker();
            xfsticker.setEditType(SubtitleEditTypeEnum.WORDART.getName());
            xfsticker.setText(xfloc.getText());
            xfsticker.setTextJsonPropertyPath(xfloc.getJsonFilePath());
            xfsticker.setFontTypefacePath(xfloc.getFontTypefacePath());
            xfsticker.setRange(xfloc.getBeginTime(), xfloc.getEndTime());
            Logger2.log("mtest"," sticker begin: "+xfloc.getBeginTime()+"  end: "+xfloc.getEndTime());
            xfsticker.lStartTimeInClip = xfloc.lStartTimeInClip;
            xfsticker.lEndTimeInClip = xfloc.lEndTimeInClip;
            xfsticker.mStrMediaId = xfloc.strMediaId;


            xfsticker.setInvariantId(xfsticker.getIndex());
            xfsticker.xfType = xfloc.xfType;
            xfloc.stickerId = xfsticker.getIndex();

            stickerMap.put(xfsticker.getIndex(), xfsticker);
            postStickerMap.put(xfsticker.getIndex(), xfsticker);

            if (params != null) {
                if (params.stickerIds == null) {
                    params.stickerIds = new ArrayList<>();
                }
                params.stickerIds.add(xfsticker.getIndex());
            }
        }
        // The finishing task comes after all insertion tasks for the same reason as in
        // addXunfeiSubtitlesEx: it clears the map those tasks read.
        for (Integer pStickerId : postStickerMap.keySet()) {
            ThreadUtils2.post(new RecoverRecordSubtitleTask(this, postStickerMap, pStickerId, subtitleView));
        }
        ThreadUtils2.post(new RecordRecoverFinishTask(this, postStickerMap));
    }

    /**
     * Sets the sticker's clip animation fields for one of five names and starts the matching
     * animation on the view. A null view or sticker, an empty name, or "none" returns without any
     * change.
     */
    public static void applyAnimation(SubtitleView subtitleView, SubtitleSticker subttileSticker, String newAnimaiton) {
        if (subtitleView == null || subttileSticker == null || TextUtils.isEmpty(newAnimaiton) || newAnimaiton.equals("none")) {
            return;
        }

        // All types share a 0.8 s duration over 20 frames: the label formats to "0.8s", and the
        // view receives 0.8 * 1000 = 800 ms. An unknown name still sets these three fields but
        // gets no type and no view call.
        subttileSticker.clip_anmia_time_str = new DecimalFormat("0.0") .format(0.8F) + "s";
        subttileSticker.clip_anmia_frame = 20;
        subttileSticker.clip_anmia_time = 0.8F;

        // Types 1 to 5 are fade, slide, pop, spin and fadein_zoomin. Slide, pop and fadein_zoomin
        // set clip_move_scale_have, only spin sets a rotate frame count (90), and every type sets
        // the alpha frames equal to clip_anmia_frame.
        if (newAnimaiton.equals("fade")) {
            subttileSticker.clip_anmia_time_type = 1;
            subttileSticker.clip_move_scale_have = false;
            subttileSticker.clip_anmia_alpha_frame = subttileSticker.clip_anmia_frame;
            subttileSticker.clip_anmia_rotate_frame = 0;

            subtitleView.applyFadeAnima(subttileSticker.clip_anmia_time * 1000);

        } else if (newAnimaiton.equals("slide")) {
            subttileSticker.clip_anmia_time_type = 2;
            subttileSticker.clip_move_scale_have = true;
            subttileSticker.clip_anmia_alpha_frame = subttileSticker.clip_anmia_frame;
            subttileSticker.clip_anmia_rotate_frame = 0;
            subtitleView.applyMoveHorizontalAnima(subttileSticker.clip_anmia_time * 1000);

        } else if (newAnimaiton.equals("pop")) {
            subttileSticker.clip_anmia_time_type = 3;
            subttileSticker.clip_move_scale_have = true;
            subttileSticker.clip_anmia_alpha_frame = subttileSticker.clip_anmia_frame;
            subttileSticker.clip_anmia_rotate_frame = 0;
            subtitleView.applyMoveVerticalAnima(subttileSticker.clip_anmia_time * 1000);

        } else if (newAnimaiton.equals("spin")) {

            subttileSticker.clip_anmia_time_type = 4;
            subttileSticker.clip_move_scale_have = false;
            subttileSticker.clip_anmia_alpha_frame = subttileSticker.clip_anmia_frame;
            subttileSticker.clip_anmia_rotate_frame = 90;
            subtitleView.applyRotateAnima(subttileSticker.clip_anmia_time * 1000);

        } else if (newAnimaiton.equals("fadein_zoomin")) {
            subttileSticker.clip_anmia_time_type = 5;
            subttileSticker.clip_move_scale_have = true;
            subttileSticker.clip_anmia_alpha_frame = subttileSticker.clip_anmia_frame;
            subttileSticker.clip_anmia_rotate_frame = 0;
            subtitleView.applyScaleAnima(subttileSticker.clip_anmia_time * 1000);
        }
    }

}
