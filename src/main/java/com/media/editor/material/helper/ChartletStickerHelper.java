/*
 * Loads a sticker image in the background, sizes it against the player surface width and stages it
 * as a chartlet sticker that can later be confirmed into the shared sticker controller.
 * loadChartlet runs a task whose result goes to the load callback. addChartlet takes a bitmap,
 * such as the one delivered there, builds the sticker kept in the sticker field and reports it as
 * a preview. confirmChartlet adds that same sticker to the controller and reports confirmation,
 * while removal only notifies the material listener.
 */
package com.media.editor.material.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.material.bean.MaterialCompoundStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.callback.ChartletLoadCallback;
import com.media.editor.material.callback.MaterialSource;
import com.media.editor.util.BitmapLoader;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;

public class ChartletStickerHelper {
    /**
     * Initial range of a new sticker, 0 to 3000 in whatever units setRange takes.
     */
    private final long defaultDuration = 3000;
    protected BaseSticker sticker;
    private Context context;
    private MaterialSource materialListener;
    private EventbusEvents.ChartletEvent event;
    /**
     * Kind stamped on every sticker built by addChartlet; it stays empty until setKind is called.
     */
    private String kind = "";
    private ChartletLoadCallback loadCallback;

    public ChartletStickerHelper(Context context) {
        this.context = context;
        event = new EventbusEvents.ChartletEvent();
    }

    public void setLoadCallback(ChartletLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    public void loadChartlet(String url, String img_scal) {
        LoadBitmapTask loadTask =  new LoadBitmapTask();
        loadTask.execute(new String[]{url,img_scal});
    }
    /**
     *  解析自适应缩放值
     */
    private float computeScale(int width, int height, float img_scal) {
        int surfaceViewWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        if (img_scal > 2) {
            float willScaleWidth = (float) surfaceViewWidth / img_scal;
            float willScalehHeight = willScaleWidth / width * height;
            if (willScalehHeight > (surfaceViewWidth / 2)) {
                // The trailing multiply and divide by width cancel out, so this is half the
                // surface width divided by the height.
                return (float) (surfaceViewWidth / 2) / (float) height * (float) width / width;
            }
            return willScaleWidth / width;
        } else {
            float willScaleWidth = (float) (surfaceViewWidth / 3);
            float willScalehHeight = willScaleWidth / width * height;
            if (willScalehHeight > (surfaceViewWidth / 2)) {
                return (float) (surfaceViewWidth / 2) / (float) height * (float) width / width;
            }
            return willScaleWidth / width;
        }
    }

    /**
     * 单独添加贴纸
     */
    public int addChartlet(String url, Bitmap bitmap, String img_scal, float imgScal) {
        sticker = new ChartletSticker();
        ((ChartletSticker) sticker).setType(url);
        ((ChartletSticker) sticker).setBitmap(bitmap);
        ((ChartletSticker) sticker).setPath(img_scal);
        ((ChartletSticker) sticker).setRange(0, defaultDuration);
        float imgScalFinal = computeScale(bitmap.getWidth(), bitmap.getHeight(), imgScal);
        float stickerScale = 1f;
        ((ChartletSticker) sticker).setScaleFactor(stickerScale);
        ((ChartletSticker) sticker).setWidth((int) (bitmap.getWidth() * imgScalFinal));
        ((ChartletSticker) sticker).setHeight((int) (bitmap.getHeight() * imgScalFinal));
        ((ChartletSticker) sticker).setKind(kind);
        if (materialListener != null) {
            // Reported only as a preview here; the sticker reaches the controller in
            // confirmChartlet.
            materialListener.onStickerAction(MaterialTypeEnum.STICKER, (ChartletSticker) sticker, MaterialCompoundStatus.PREVIEW_CONFIRM);
        }

        return sticker.getIndex();
    }

    /**
     * 确认添加贴纸
     */
    public void confirmChartlet() {
        if (sticker == null) {
            return;
        }
        ((ChartletSticker) sticker).setRange(sticker.getStartTime(), sticker.getEndTime());
        StickerController.getInstance().addSticker((ChartletSticker) sticker);
        if (materialListener != null) {
            materialListener.onStickerAction(MaterialTypeEnum.STICKER, (ChartletSticker) sticker, MaterialCompoundStatus.CONFIRM);
        }
    }

    /**
     * 删除贴纸
     */
    public void removeChartlet(int index) {
        if (materialListener != null) {
            materialListener.onMaterialDeleted(MaterialTypeEnum.STICKER, index, MaterialCompoundStatus.DELETE, true);
        }
    }

    public void setMaterialListener(MaterialSource materialListener) {
        this.materialListener = materialListener;
    }
    public void setKind(String kind){
        this.kind = kind;
    }

    /**
     * Raw AsyncTask: loading runs on a worker thread and delivery runs on the UI thread in
     * onPostExecute. path and scale are written in the background and read at delivery.
     */
    private class LoadBitmapTask extends AsyncTask {
        String path;
        String scale;
        @Override
        protected Object doInBackground(Object[] objects) {
            return loadBitmap((String[])objects);
        }
        @Override
        protected void onPostExecute(Object o) {
           applyBitmap((Bitmap)o);
        }

        /**
         * Returns null when there is no context or the url is empty, which leads to onLoadFailed.
         * scale stays null when the second value is empty.
         */
        protected Bitmap loadBitmap(String... params) {
            if (context == null || TextUtils.isEmpty(params[0])) {
                return null;
            }

            path = params[0];
            if(!TextUtils.isEmpty(params[1])){
                scale=params[1];
            }
            return BitmapLoader.loadBitmap(context, params[0]);
        }


        protected void applyBitmap(Bitmap bitmap) {
            if (bitmap != null && loadCallback!=null) {
                float imgScal=1f;
                // A scale string that does not parse is ignored, and the factor stays 1.
                if(!TextUtils.isEmpty(scale)){
                    try {
                        imgScal = Float.valueOf(scale);
                    }catch (Exception e){

                    }
                }
                loadCallback.onLoaded(path, bitmap,imgScal );
            }else if (loadCallback!=null){
                loadCallback.onLoadFailed(path);
            }
        }
    }
}
