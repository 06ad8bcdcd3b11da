/*
 * Picture-in-picture sticker backed by an image file. After the base class restores its state from
 * JSON, the file at getPath() is decoded, rotated by the degree BitmapLoader reports, and
 * installed as the bitmap. clone builds a fresh instance and lets deepCopyTo fill it.
 */
package com.media.editor.video.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.media.editor.util.BitmapLoader;

import org.json.JSONObject;

public class PIPPICSticker extends BaseSticker {


	public PIPPICSticker()
	{
		type = this.getClass().getName();
	}

	@Override
	public BaseSticker clone(){
		PIPPICSticker ret = new PIPPICSticker();
		deepCopyTo(ret,false);
		return ret;
	}

	@Override
	public int buildJSON(JSONObject json_obj) {
		return super.buildJSON(json_obj);
	}

	@Override
	public int parseJSON(JSONObject json_obj) {
		int ret;
		ret = super.parseJSON(json_obj);
		int degree = 0;
		if(!TextUtils.isEmpty(getPath()))
			degree = BitmapLoader.getBitmapDegree(getPath());
		Bitmap bitmap = BitmapFactory.decodeFile(getPath());
		if(bitmap!=null){
			bitmap = BitmapLoader.rotateBitmap(bitmap, degree, true);
		}
		setBitmap(bitmap);
		return ret;
	}
}
