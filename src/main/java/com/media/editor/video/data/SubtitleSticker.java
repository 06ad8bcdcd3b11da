/*
 * Holds the style and text of one subtitle sticker on the video timeline, saves it to JSON and
 * restores it, and builds its on-screen view. buildJSON writes each style and text field under its
 * own key. parseJSON reads them back and puts a fallback in place of any key that is missing or
 * has the wrong type. createView packs the restored fields into a SubtitleBean and hands it to a
 * SubtitleViewHelper whose listener is this sticker. subtitleTVSuccess then stores the view and
 * bitmap on the sticker and posts a StickerEvent. copy and clone give a duplicate that starts with
 * no bitmap.
 */
package com.media.editor.video.data;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.bean.SubtitleEditTypeEnum;
import com.media.editor.material.callback.SubtitleListener;
import com.media.editor.material.helper.SubtitleViewHelper;
import com.media.editor.material.helper.SubtitleBitmapGenerator;
import com.media.editor.material.view.BaseSubtitleRelativeView;

import common.logger.Logger2;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SubtitleListener so that the view helpers created in the constructor report back to
 * the sticker itself instead of to a separate object.
 */
public class SubtitleSticker extends BaseSticker implements SubtitleListener {

    private final String TAG = "SubtitleSticker";
    /**
     * Assigned in subtitleTVSuccess once a view has been built; it is null on a new sticker and on
     * every copy until that callback runs for it.
     */
    private View view;
    /**
     * Picks the branch in createView: the WORDART name, the SUBTITLE name, or any other value, for
     * which no view is built.
     */
    private String subtitleEditType; // 字幕编辑类型
    private String fontTypefacePath;  // 字体路径
    private String fontColor; // 字体颜色
    /**
     * -1 marks an alpha that was never set; parseJSON gives the same value when the key is missing
     * or cannot be parsed.
     */
    private float fontAlpha = -1.f; // 字体颜色透明度
    private String fontId; // 字体ID
    /**
     * -1 means no outline width was set; parseJSON falls back to it for a missing key, and
     * buildJSON resets to it if writing fails.
     */
    private float fontOutlineSize = -1.f; // 描边宽度
    private String fontOutlineColor; // 描边颜色
    private float fontOutlineX;  // 描边X
    private float fontOutlineY; // 描边Y
    /**
     * Uses the same -1 marker for an unset value as fontAlpha, both on load and after a failed
     * write.
     */
    private float fontProjectionAlpha = -1.f; // 字体投影透明度
    private float fontProjectionWidth = -1.f; // 字体投影宽度
    private String fontProjectionColor; // 字体投影颜色
    private float fontProjectionX = 0; // 字体投影X
    private float fontProjectionY = 0;  // 字体投影Y
    private boolean isIndependent; // 文字是否独立
    /**
     * Index of the sticker this one was copied from; only copy assigns it, so it stays 0 on a
     * sticker that was not made by copy.
     */
    private int parentIndex;

    private String text;
    private String text2;
    private String text3;
    private String text4;
    private String text5;
    private String text6;
    private String propertyIndex;
    public String anim;
    /**
     * A new sticker starts at -1, but parseJSON sets 0 when the key is missing, so a restored
     * sticker without the key holds 0.
     */
    public int lines = -1; // 支持最大行数
    public String position; // 字幕框位置
    /**
     * A new sticker starts at 1.0, and parseJSON also falls back to 1.0 when the key is missing.
     */
    public float backgroundAlpha = 1.0f; // 背景透明度
    /**
     * Holds null on a new sticker, while parseJSON stores the string "none" when the key is
     * missing; createView passes either value on unchanged.
     */
    public String backgroundColor; // 背景色
    public int backgroundRadius; // 半径

    private boolean fontTypefaceVip; // 字体是否为VIP
    public int faceTitleMaxSize = -1; // 字体最大尺寸

    /**
     * jsonArtText, nScaleByScreen and needExport are neither written by buildJSON nor read by
     * parseJSON, so they last only in memory.
     */
    public String jsonArtText; // 艺术字所在的json内容
    public int nScaleByScreen = 0; // 跟屏幕比例
    public boolean needExport = true;

    /**
     * Returns an empty string in place of null so callers can compare the type without a null
     * check; the field itself may still hold null.
     */
    public String getEditType() {
        if(subtitleEditType == null){
            return "";
        }
        return subtitleEditType;
    }

    public void setEditType(String editType){
        this.subtitleEditType = editType;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    public int getParentIndex() {
        return parentIndex;
    }

    public View getView () {
        return view;
    }

    public void setView (View view) {
        this.view = view;
    }

    public String getFontTypefacePath() {
        return fontTypefacePath;
    }

    public void setFontTypefacePath(String fontTypefacePath) {
        this.fontTypefacePath = fontTypefacePath;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public float getFontAlpha() {
        return fontAlpha;
    }

    public void setFontAlpha(float fontAlpha) {
        this.fontAlpha = fontAlpha;
    }

    public float getFontOutlineSize() {
        return fontOutlineSize;
    }

    public void setFontOutlineSize(float fontOutlineSize) {
        this.fontOutlineSize = fontOutlineSize;
    }

    public String getFontOutlineColor() {
        return fontOutlineColor;
    }

    public void setFontOutlineColor(String fontOutlineColor) {
        this.fontOutlineColor = fontOutlineColor;
    }

    public float getFontOutlineX() {
        return fontOutlineX;
    }

    public void setFontOutlineX(float fontOutlineX) {
        this.fontOutlineX = fontOutlineX;
    }

    public float getFontOutlineY() {
        return fontOutlineY;
    }

    public void setFontOutlineY(int fontOutlineY) {
        this.fontOutlineY = fontOutlineY;
    }

    public float getFontProjectionAlpha() {
        return fontProjectionAlpha;
    }

    public void setFontProjectionAlpha(float fontProjectionAlpha) {
        this.fontProjectionAlpha = fontProjectionAlpha;
    }

    public float getFontProjectionWidth() {
        return fontProjectionWidth;
    }

    public void setFontProjectionWidth(float fontProjectionWidth) {
        this.fontProjectionWidth = fontProjectionWidth;
    }

    public String getFontProjectionColor() {
        return fontProjectionColor;
    }

    public void setFontProjectionColor(String fontProjectionColor) {
        this.fontProjectionColor = fontProjectionColor;
    }

    public float getFontProjectionX() {
        return fontProjectionX;
    }

    public void setFontProjectionX(float fontProjectionX) {
        this.fontProjectionX = fontProjectionX;
    }

    public float getFontProjectionY() {
        return fontProjectionY;
    }

    public void setFontProjectionY(float fontProjectionY) {
        this.fontProjectionY = fontProjectionY;
    }

    public boolean isIndependent() {
        return isIndependent;
    }

    public void setIndependent(boolean independent) {
        this.isIndependent = independent;
    }

    @Override
    public String getText() {
        return text;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public String getText3() {
        return text3;
    }

    public void setText3(String text3) {
        this.text3 = text3;
    }

    public String getText4() {
        return text4;
    }

    public void setText4(String text4) {
        this.text4 = text4;
    }

    public String getText5() {
        return text5;
    }

    public void setText5(String text5) {
        this.text5 = text5;
    }

    public String getText6() {
        return text6;
    }

    public void setText6(String text6) {
        this.text6 = text6;
    }

    public String getPropertyIndex() {
        return propertyIndex;
    }

    public void setPropertyIndex(String propertyIndex) {
        this.propertyIndex = propertyIndex;
    }

    /**
     * Delegates to copy(), so a subclass that overrides copy also changes what clone returns, and
     * a subtitle clone never shares its bitmap.
     */
    @Override
    public BaseSticker clone() {
        return copy();
    }

    public void setFontId(String fontId){
        this.fontId = fontId;
    }

    public String getFontId(){
        return fontId;
    }

    public boolean isFontTypefaceVip() {
        return fontTypefaceVip;
    }

    public void setFontTypefaceVip(boolean fontTypefaceVip) {
        this.fontTypefaceVip = fontTypefaceVip;
    }

    /**
     * Builds a new sticker, lets BaseSticker.copyTo move the base fields, then copies the subtitle
     * style and text fields one by one.
     */
    public BaseSticker copy() {
        SubtitleSticker subtitleSticker = new SubtitleSticker();
        super.copyTo(subtitleSticker);
        // The copy's getParentIndex returns this sticker's index, which links the duplicate back
        // to its source.
        subtitleSticker.parentIndex = getIndex(); // id
        // The copy holds no bitmap, and its view field is not set here either, so both stay empty
        // until subtitleTVSuccess runs for the copy.
        subtitleSticker.setBitmap(null);
        subtitleSticker.fontTypefacePath = this.fontTypefacePath;
        subtitleSticker.fontColor = this.fontColor;
        subtitleSticker.fontAlpha = this.fontAlpha;
        subtitleSticker.fontId = this.fontId;
        subtitleSticker.fontOutlineSize = this.fontOutlineSize;
        subtitleSticker.fontOutlineColor = this.fontOutlineColor;
        subtitleSticker.fontOutlineX = this.fontOutlineX;
        subtitleSticker.fontOutlineY = this.fontOutlineY;
        subtitleSticker.fontProjectionAlpha = this.fontProjectionAlpha;
        subtitleSticker.fontProjectionWidth = this.fontProjectionWidth;
        subtitleSticker.fontProjectionColor = this.fontProjectionColor;
        subtitleSticker.fontProjectionX = this.fontProjectionX;
        subtitleSticker.fontProjectionY = this.fontProjectionY;
        subtitleSticker.isIndependent = this.isIndependent;
        subtitleSticker.subtitleEditType = this.subtitleEditType;
        subtitleSticker.text = this.text;
        subtitleSticker.text2 = this.text2;
        subtitleSticker.text3 = this.text3;
        subtitleSticker.text4 = this.text4;
        subtitleSticker.text5 = this.text5;
        subtitleSticker.text6 = this.text6;
        subtitleSticker.propertyIndex = this.propertyIndex;
        subtitleSticker.anim = anim;
        subtitleSticker.fontTypefaceVip = fontTypefaceVip;
        subtitleSticker.lines = lines;
        subtitleSticker.position = position;
        subtitleSticker.backgroundAlpha = backgroundAlpha;
        subtitleSticker.backgroundColor = backgroundColor;
        subtitleSticker.backgroundRadius = backgroundRadius;
        // view, jsonArtText, faceTitleMaxSize, nScaleByScreen and needExport are not assigned, so
        // the copy keeps its constructor values for them.
        return subtitleSticker;
    }

    @Override
    public int buildJSON(JSONObject oJsonObject) {
        // Base fields go into the same object first, and the base result is not used in ret.
        super.buildJSON(oJsonObject);

        // ret becomes 0 only when writing the first text key fails; a failure on any other key is
        // printed and skipped, and the method still returns 1.
        int ret = 1;
        try {
            oJsonObject.put("text", text);
        } catch (JSONException e) {
            e.printStackTrace();
            ret = 0;
        }

        try {
            oJsonObject.put("subtitleEditType", subtitleEditType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            oJsonObject.put("fontTypefacePath", fontTypefacePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            oJsonObject.put("fontColor", fontColor);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            oJsonObject.put("fontAlpha", fontAlpha);
        } catch (JSONException e) {
            e.printStackTrace();
            // A float is stored as a double, and put throws only for NaN or infinity, so a NaN
            // alpha is replaced by -1 in the field as well as being left out of the JSON.
            fontAlpha = -1.f;
        }

        try {
            oJsonObject.put("fontOutlineSize", fontOutlineSize);
        } catch (JSONException e) {
            e.printStackTrace();
            fontOutlineSize = -1.f;
        }

        try {
            oJsonObject.put("fontOutlineColor", fontOutlineColor);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            oJsonObject.put("fontOutlineX", fontOutlineX);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            oJsonObject.put("fontOutlineY", fontOutlineY);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            oJsonObject.put("fontProjectionAlpha", fontProjectionAlpha);
        } catch (JSONException e) {
            e.printStackTrace();
            fontProjectionAlpha = -1.f;
        }

        try {
            oJsonObject.put("fontProjectionWidth", fontProjectionWidth);
        } catch (JSONException e) {
            e.printStackTrace();
            fontProjectionWidth = -1.f;
        }

        try {
            oJsonObject.put("fontProjectionColor", fontProjectionColor);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            oJsonObject.put("fontProjectionX", fontProjectionX);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            oJsonObject.put("fontProjectionY", fontProjectionY);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            oJsonObject.put("isIndependent", isIndependent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            oJsonObject.put("text", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            oJsonObject.put("fontId", fontId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            oJsonObject.put("text2", text2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            oJsonObject.put("text3", text3);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            oJsonObject.put("text4", text4);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            oJsonObject.put("text5", text5);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            oJsonObject.put("text6", text6);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            oJsonObject.put("fontTypefaceVip", fontTypefaceVip);
        }catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            oJsonObject.put("lines", lines);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            oJsonObject.put("position", position);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        try{
            oJsonObject.put("backgroundAlpha", backgroundAlpha);
        }catch (JSONException e) {
            e.printStackTrace();
        }


        try{
            oJsonObject.put("backgroundRadius", backgroundRadius);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        try{
            oJsonObject.put("backgroundColor", backgroundColor);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public int parseJSON(JSONObject oJsonObject) {
        // Base fields are read first; the base result is ignored, so this method's return value
        // says nothing about a base parse failure.
        super.parseJSON(oJsonObject);

        try {
            try {
                text  = oJsonObject.getString("text");
            } catch (Exception e) {
                // Missing text becomes an empty string rather than null, so later setText calls on
                // the bean get a non-null value.
                text  = "";
            }

            try {
                subtitleEditType  = oJsonObject.getString("subtitleEditType");
            } catch (Exception e) {
                subtitleEditType  = "";
            }

            try {
                fontTypefacePath  = oJsonObject.getString("fontTypefacePath");
            } catch (Exception e) {
                fontTypefacePath  = "";
            }

            try {
                fontColor  = oJsonObject.getString("fontColor");
            } catch (Exception e) {
                fontColor  = "";
            }
            try {
                fontId  = oJsonObject.getString("fontId");
            } catch (Exception e) {
                fontId  = "";
            }
            try {
                // fontAlpha was written as a number, so getString turns a stored 0.5 into "0.5"
                // and parseFloat gives 0.5f back; any failure gives the -1 marker.
                fontAlpha = Float.parseFloat(oJsonObject.getString("fontAlpha"));
            } catch (Exception e) {
                fontAlpha = -1.f;
            }

            try {
                // getDouble keeps fractional values, e.g. a stored 2.7 comes back as 2.7f. The
                // outline X/Y offsets below are still read with getInt and truncated.
                fontOutlineSize = (float) oJsonObject.getDouble("fontOutlineSize");
            } catch (Exception e) {
                fontOutlineSize = -1.f;
            }

            try {
                fontOutlineColor  = oJsonObject.getString("fontOutlineColor");
            } catch (Exception e) {
                fontOutlineColor  = "";
            }

            try {
                fontOutlineX = oJsonObject.getInt("fontOutlineX");
            } catch (Exception e) {
                fontOutlineX = 0;
            }

            try {
                fontOutlineY = oJsonObject.getInt("fontOutlineY");
            } catch (Exception e) {
                fontOutlineY = 0;
            }

            try {
                // Read the same way as fontAlpha: the number comes back as text, is parsed, and
                // falls back to -1 on any failure.
                fontProjectionAlpha = Float.parseFloat(oJsonObject.getString("fontProjectionAlpha"));
            } catch (Exception e) {
                fontProjectionAlpha = -1.f;
            }

            try {
                fontProjectionWidth = (float) oJsonObject.getDouble("fontProjectionWidth");
            } catch (Exception e) {
                fontProjectionWidth = -1.f;
            }

            try {
                fontProjectionColor  = oJsonObject.getString("fontProjectionColor");
            } catch (Exception e) {
                fontProjectionColor  = "";
            }

            try {
                // Unlike the outline offsets, the projection offsets use getDouble, so a stored
                // 1.5 stays 1.5; a missing key gives 0.
                fontProjectionX = (float) oJsonObject.getDouble("fontProjectionX");
            } catch (Exception e) {
                fontProjectionX = 0;
            }

            try {
                fontProjectionY = (float) oJsonObject.getDouble("fontProjectionY");
            } catch (Exception e) {
                fontProjectionY = 0;
            }

            try {
                // A missing key or a value that is not a boolean leaves the text not independent.
                isIndependent = oJsonObject.getBoolean("isIndependent");
            } catch (Exception e) {
                isIndependent = false;
            }

            try {
                text = oJsonObject.getString("text");
            } catch (Exception e) {
                text = "";
            }

            try {
                text2  = oJsonObject.getString("text2");
            } catch (Exception e) {
                text2  = "";
            }

            try {
                text3  = oJsonObject.getString("text3");
            } catch (Exception e) {
                text3  = "";
            }

            try {
                text4  = oJsonObject.getString("text4");
            } catch (Exception e) {
                text4  = "";
            }

            try {
                text5  = oJsonObject.getString("text5");
            } catch (Exception e) {
                text5  = "";
            }

            try {
                text6  = oJsonObject.getString("text6");
            } catch (Exception e) {
                text6  = "";
            }
            try {
                fontTypefaceVip = oJsonObject.getBoolean("fontTypefaceVip");
            } catch (Exception e) {
                fontTypefaceVip = false;
            }


            try {
                lines = oJsonObject.getInt("lines");
            } catch (Exception e) {
                // A missing key gives 0 here, while a new sticker starts with -1.
                lines = 0;
            }
            try {
                position = oJsonObject.getString("position");
            } catch (Exception e) {
                position = "";
            }

            try{
                backgroundRadius = oJsonObject.getInt("backgroundRadius");
            }catch (Exception e) {
                backgroundRadius = 0;
            }

            try{
                backgroundColor = oJsonObject.getString("backgroundColor");
            }catch (Exception e) {
                backgroundColor = "none";
            }


            try{
                // getDouble keeps a stored fraction such as 0.5. A missing key gives 1.0.
                backgroundAlpha = (float) oJsonObject.getDouble("backgroundAlpha");
            }catch (Exception e) {
                backgroundAlpha = 1.0f;
            }



        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return 1;
    }



    /**
     * Shortcut that builds the view in restore mode, passing isRecover = true into the bean.
     */
    public void createView() {
        createView(true);
    }

    /**
     * 创建字幕view
     * @param isRecover 是否从恢复的方式创建
     */
    public void createView(boolean isRecover) {
        // Without an edit type there is nothing to build, so loadSubtitle is not called and no
        // view is made.
        if (TextUtils.isEmpty(subtitleEditType)) {
            return;
        }
        if(SubtitleEditTypeEnum.WORDART.getName().equals(subtitleEditType)){
			// json 文件
            String jsonPath = curSticker.getTextJsonPropertyPath();
            // An empty path or a file that does not exist stops here with a log line, and the
            // sticker keeps whatever view it had.
            if (TextUtils.isEmpty(jsonPath) || !new File(jsonPath).exists()) {
                Logger2.e(TAG, "字幕恢复失败 jsonPath is null or not exist");
                return;
            }

            // makeSubtitleBean is a hook: a subclass can return its own SubtitleBean subtype, and
            // only this branch calls it.
            SubtitleBean subtitleBean = makeSubtitleBean();

            subtitleBean.setJsonFilePath(jsonPath);
            subtitleBean.setFontTypefacePath(fontTypefacePath);
            subtitleBean.setFontColor(fontColor);
            subtitleBean.setFontAlpha(fontAlpha);
            subtitleBean.setFontid(fontId);
            subtitleBean.setFontOutlineSize(fontOutlineSize);
            subtitleBean.setFontOutlineColor(fontOutlineColor);
            subtitleBean.setFontOutlineX(fontOutlineX);
            subtitleBean.setFontOutlineY(fontOutlineY);
            subtitleBean.setFontProjectionAlpha(fontProjectionAlpha);
            subtitleBean.setFontProjectionWidth(fontProjectionWidth);
            subtitleBean.setFontProjectionColor(fontProjectionColor);
            subtitleBean.setFontProjectionX(fontProjectionX);
            subtitleBean.setFontProjectionY(fontProjectionY);

            subtitleBean.backgroundColor = backgroundColor;
            subtitleBean.backgroundAlpha = backgroundAlpha;
            subtitleBean.backgroundRadius = backgroundRadius;


            subtitleBean.setIndependent(isIndependent);
            subtitleBean.setText(text);
            // The bean carries the index as a string, for example index 7 becomes "7";
            // subtitleTVSuccess later sets the same index on the view.
            subtitleBean.setStickerId(getIndex() + "");
            subtitleBean.setRecover(isRecover);
            subtitleBean.setFontTypefaceVip(fontTypefaceVip);
            subtitleBean.lines = lines;

            multiSubtitleTextViewHelper.loadSubtitle(MediaApplication.getInstance(), subtitleBean);
        } else if(SubtitleEditTypeEnum.SUBTITLE.getName().equals(subtitleEditType)) {
            SubtitleBean subtitleBean = new SubtitleBean();
            subtitleBean.setStickerId(getIndex() + "");
            subtitleBean.setFontTypefacePath(fontTypefacePath);
            subtitleBean.setFontid(fontId);
            // getPath() supplies the background image file. Unlike the art-text branch, this one
            // does not check that the JSON path exists before loading.
            subtitleBean.setBgFilePath(getPath());
            subtitleBean.setJsonFilePath(getTextJsonPropertyPath());
            subtitleBean.setText(text);
            subtitleBean.setText2(text2);
            subtitleBean.setText3(text3);
            subtitleBean.setText4(text4);
            subtitleBean.setText5(text5);
            subtitleBean.setText6(text6);
            subtitleBean.setRecover(isRecover);
            subtitleBean.setFontTypefaceVip(fontTypefaceVip);
            multiSubtitleTextViewHelper.loadSubtitle(MediaApplication.getInstance(), subtitleBean);
        }
    }
    public SubtitleBean makeSubtitleBean(){
        return new SubtitleBean();
    }
    /**
     * 字幕view生成完成的回调
     */
    @Override
    public void subtitleTVSuccess(String filePath, String jsonPath, Bitmap bitmap, float ratioN, BaseSubtitleRelativeView view,SubtitleBean subtitleBean) {
        SubtitleSticker sticker = curSticker;
        sticker.setView(view);
        sticker.setBitmap(bitmap);
        if(view == null){
            return;
        }
        // The view gets the same index that createView put into the bean, so view and sticker
        // carry matching ids.
        view.setStickerId(sticker.getIndex());

        // Only a non-null view leads to this event, which sends the sticker, typed as SUBTITLE,
        // out through the event bus.
        EventbusEvents.StickerEvent event = new EventbusEvents.StickerEvent();
        event.sticker = sticker;
        event.type = MaterialTypeEnum.SUBTITLE;
        EventBusHelper.post(event);
    }

    @Override
    public void subtitleTVFail(String message) {

    }
    /**
     * Its callback is also this sticker, although createView sends beans only to
     * multiSubtitleTextViewHelper.
     */
    private SubtitleBitmapGenerator subtitleTextViewHelper;
    private SubtitleViewHelper multiSubtitleTextViewHelper;
    /**
     * Set to this object in the constructor and not reassigned anywhere in this class; the WORDART
     * branch and the success callback reach the sticker through it.
     */
    private SubtitleSticker curSticker;
    /**
     * type is the runtime class name, so a subclass also gets its own name here; both helpers get
     * this sticker as their callback before any view is requested.
     */
    public SubtitleSticker() {
        this.type = this.getClass().getName();
        subtitleTextViewHelper = new SubtitleBitmapGenerator();
        subtitleTextViewHelper.setCallback(this);
        multiSubtitleTextViewHelper = new SubtitleViewHelper();
        multiSubtitleTextViewHelper.setListener(this);
        curSticker = this;
    }

}
