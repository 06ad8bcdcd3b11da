/*
 * Makes thumbnail bitmaps. Type 1 decodes the file down-sampled and crops it to a bounded box. Any
 * other type takes a frame through the platform's createVideoThumbnail and crops it to the
 * requested size. Cropping calls ThumbnailUtils.extractThumbnail through reflection, and any
 * exception there is swallowed, so the uncropped bitmap, or null, is returned.
 */
package com.media.editor.scan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

public class ThumbnailHelper {
    public static Bitmap createThumbnail(int type,String path,int width,int height){

        Bitmap bitmap =null;
        // This branch ignores width and height and always uses a 300 box with a 0.7 ratio floor.
        if(1 == type){
            bitmap =decodeScaledThumbnail(path, 300, 0.7d);
        }
        else {
            bitmap = createVideoThumbnail(path, width, height, MediaStore.Images.Thumbnails.MINI_KIND);
        }

        return bitmap;
    }

    /**
     * Fits the longer side to boundBoxInDp and sets the shorter one from the aspect ratio, never
     * below max_ratio of the longer. Example: a 4000 by 3000 file with box 300 gives 300 by 225
     * and inSampleSize min(10, 13) = 10. A 1000 by 4000 file has ratio 0.25, raised to 0.7, so the
     * width is 300 × 0.7 instead of 75, with inSampleSize 3.
     */
    public static Bitmap decodeScaledThumbnail(String path, int boundBoxInDp,double max_ratio) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inJustDecodeBounds = false;
        int actualHeight =options.outHeight;
        int actualWidth =options.outWidth;
        path.contains("072703.jpg");

        int maxDim = boundBoxInDp;
        double desiredHeight =0,desiredWidth=0;
        if(actualWidth<=actualHeight){
            desiredHeight = maxDim;
            double ratio = (double) actualWidth/(double)actualHeight;
            if(ratio < max_ratio){
                ratio = max_ratio;
            }
            desiredWidth =(int)(desiredHeight* ratio);
        }else {
            desiredWidth =maxDim;
            double ratio = (double) actualHeight/(double)actualWidth;
            if(ratio < max_ratio){
                ratio = max_ratio;
            }
            desiredHeight =(int)(desiredWidth* ratio);
        }

        // Dividing by the smaller quotient keeps both decoded sides at least the box size; a file
        // smaller than the box gives 0, raised to 1.
        options.inSampleSize = Math.min(actualHeight/maxDim,actualWidth/maxDim);
        if(options.inSampleSize<=0)options.inSampleSize=1;


        // Decode bitmap with inSampleSize set
        Bitmap scaled = BitmapFactory.decodeFile(path, options);


        try {
            Object arglist[] = new Object[4];
            arglist[0] = scaled;
            arglist[1] = (int) desiredWidth;
            arglist[2] = (int) desiredHeight;
            arglist[3] = ThumbnailUtils.OPTIONS_RECYCLE_INPUT;

            Class clz =Class.forName("android.media.ThumbnailUtils");
            java.lang.reflect.Method method = clz.getMethod("extractThumbnail", Bitmap.class, int.class,int.class,int.class);
            // The class is passed as receiver, which Method.invoke ignores for a static method;
            // OPTIONS_RECYCLE_INPUT lets the platform recycle the down-sampled input.
            scaled =(Bitmap)method.invoke(clz,arglist);
        } catch (Exception ex) {}

        return scaled;
    }

    public static Bitmap decodeThumbnail(String path, int desiredWidth, int desiredHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inJustDecodeBounds = false;
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;


        // Same sample-size rule, but against the requested size, which must be nonzero; the result
        // is then cropped to exactly that size when the reflective call succeeds.
        options.inSampleSize = Math.min(actualHeight/desiredHeight,actualWidth/desiredWidth);
        if(options.inSampleSize<=0)options.inSampleSize=1;


        Bitmap scaled = BitmapFactory.decodeFile(path, options);
        try {
            Object arglist[] = new Object[4];
            arglist[0] = scaled;
            arglist[1] = desiredWidth;
            arglist[2] = desiredHeight;
            arglist[3] = ThumbnailUtils.OPTIONS_RECYCLE_INPUT;

            Class clz =Class.forName("android.media.ThumbnailUtils");
            java.lang.reflect.Method method = clz.getMethod("extractThumbnail", Bitmap.class, int.class,int.class,int.class);
            scaled =(Bitmap)method.invoke(clz,arglist);
        } catch (Exception ex) {}

        return scaled;
    }

    public static Bitmap createVideoThumbnail(String path, int desiredWidth, int desiredHeight, int kind){
        Bitmap result =null;
        try {
            Object arglist[] = new Object[2];
            arglist[0] = path;
            arglist[1] = kind;

            Class clz =Class.forName("android.media.ThumbnailUtils");
            java.lang.reflect.Method method = clz.getMethod("createVideoThumbnail",String.class, int.class);
            // Takes a frame of the given kind, then crops it to the requested size; a null frame
            // leaves the result null.
            result =(Bitmap)method.invoke(clz,arglist);
            Object arglist2[] = new Object[4];
            arglist2[0] = result;
            arglist2[1] = desiredWidth;
            arglist2[2] = desiredHeight;
            arglist2[3] = ThumbnailUtils.OPTIONS_RECYCLE_INPUT;
            java.lang.reflect.Method method2 = clz.getMethod("extractThumbnail", Bitmap.class, int.class,int.class,int.class);
            result =(Bitmap)method2.invoke(clz,arglist2);
        } catch (Exception ex) {}

        return result;
    }
}
