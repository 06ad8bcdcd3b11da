/*
 * Watermark settings that extend QhWatermark with a type, optional text, a position index and the
 * path of a rendered image, and that save to and restore from JSON. setPosition passes the
 * rectangle to the base class and keeps a copy for the getters and for buildJSON. parseJSON reads
 * the keys buildJSON writes, then decodes the image at sdcardPath as the bitmap.
 */
package com.media.editor.video.data;

import android.graphics.BitmapFactory;

import com.media.editor.R;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ResourceUtil;
import com.qihoo.vue.configs.QhWatermark;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class QEWaterMark extends QhWatermark {
    /**
     * Stays -1 until setType or parseJSON sets it. Type 1 is the only value for which the text is
     * saved and restored.
     */
    private int type = -1;

    private String text = ResourceUtil.getString(R.string.app_name);//文字

    private double left, top, right, bottom;

    private String sdcardPath;

    private int position;

    /**
     * Returns 1 on success, and 0 for a null object or a JSON error. The left edge is written
     * under the key "left_top".
     */
    public int buildJSON(JSONObject json_obj) {
        if (json_obj == null) return 0;
        try {
            json_obj.put("left_top", left);
            json_obj.put("top", top);
            json_obj.put("right", right);
            json_obj.put("bottom", bottom);
            json_obj.put("sdcardPath", sdcardPath);
            json_obj.put("type", type);
            json_obj.put("position", position);
            if(type == 1){
                json_obj.put("text",text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }

        return 1;

    }

    @Override
    public void setPosition(double left_top, double top, double right, double bottom) {
        super.setPosition(left_top, top, right, bottom);

        this.left = left_top;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
    /**
     * Every key except "text" is required. A missing key throws JSONException and the method
     * returns 0, with any fields read before the failure already changed.
     */
    public int parseJSON(JSONObject json_obj) {
        if (json_obj == null) return 0;
        try {
            setPosition(json_obj.getDouble("left_top"),json_obj.getDouble("top")
                    ,json_obj.getDouble("right"),json_obj.getDouble("bottom"));
            left = json_obj.getDouble("left_top");
            top = json_obj.getDouble("top");
            right = json_obj.getDouble("right");
            bottom = json_obj.getDouble("bottom");
            sdcardPath = json_obj.getString("sdcardPath");
            type = json_obj.getInt("type");
            position = json_obj.getInt("position");
            if(type == 1){
                text = json_obj.getString("text");
            }
            setBitmap(BitmapFactory.decodeFile(sdcardPath));
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
        return 1;
    }


    public double getLeft() {
        return left;
    }

    public double getTop() {
        return top;
    }

    public double getRight() {
        return right;
    }

    public double getBottom() {
        return bottom;
    }

    /**
     * Builds a path in the watermark directory from the current log name and the given path,
     * stores it as sdcardPath and returns it, so a later buildJSON saves that path.
     */
    public String getSdcardPath(String path) {
        sdcardPath = FileUtil.getDirPath("watermark") + File.separator + FlowLogToFile.getInstance().getLogName() + "_" + path + "_" + "water.png";
        return sdcardPath;
    }

    public String getSdcardPath() {
        return sdcardPath;
    }

    public void setType(int type){
        this.type = type;
    }

    public int getType(){
        return type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
