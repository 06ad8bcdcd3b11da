/*
 * Static helpers for the media scan screen: in-place sorts of media and sticker lists by ratio or
 * modification time, single-row MediaStore lookups that turn a video or image Uri into a
 * MediaBean, and process-wide state. Callback registration is routed through an observer installed
 * with setObserver, so registerCallback and unregisterCallback do nothing until one is set.
 * currentBean holds one bean shared between callers through setCurrentBean and getCurrentBean.
 */
package com.media.editor.scan;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.media.editor.video.data.BaseSticker;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MediaListHelper {
    /**
     * Only one static observer is kept; a later setObserver replaces the earlier one, and passing
     * null turns registration back into a no-op.
     */
    private static MediaChangeListener observer;

    public static void setObserver(MediaChangeListener o){
        observer = o;
    }

    public static void registerCallback(ScanCallback callback){
        if(observer != null){
            observer.registerCallback(callback);
        }
    }

    public static void unregisterCallback(ScanCallback callback){
        if(observer != null){
            observer.unregisterCallback(callback);
        }
    }

    /**
     * Static, so the bean set here stays visible to every caller in the process until it is
     * replaced.
     */
    private static MediaBean currentBean;

    /**
     * Sorts the caller's list in place, widest ratio first; null or empty lists are left alone,
     * and a thrown exception is printed rather than propagated.
     */
    public static void sortByAspectRatio(List<MediaBean> list){
        try {
            if(list != null && list.size() != 0){
                Collections.sort(list, new AspectRatioComparator());
            }
        }catch (Exception e){e.printStackTrace();}
    }

    public static void sortStickersByRatio(List<BaseSticker> list){
        try {
            if(list != null && list.size() != 0){
                Collections.sort(list, new StickerRatioComparator());
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Newest first: a lastModified of 200 sorts ahead of 100.
     */
    public static void sortByLastModified(List<MediaBean> list){
        try {
            if(list != null && list.size() != 0){
                Collections.sort(list, new LastModifiedComparator());
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Queries every column of the Uri and reads only its first row; returns null when the Uri or
     * the cursor is null, or when any read throws.
     */
    public static MediaBean queryVideo(Context context,Uri videoUri){
            if(videoUri == null)
                return null;
            try (Cursor cursor = context.getContentResolver().query(videoUri, null, null, null, null)) {
                if (cursor != null) {
                    cursor.moveToFirst();
                    MediaBean bean = new MediaBean();
                    bean.type = MediaBean.TYPE_VIDEO;
                    // getColumnIndexOrThrow throws when a column is absent, and the catch below
                    // turns that into a null result.
                    bean.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    bean.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                    bean.lastModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
                    bean.duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    bean.width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH));
                    bean.height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT));
                    // The try-with-resources closes the cursor on success and when a read
                    // throws.
                    return bean;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Same lookup as queryVideo but for images: no duration is read, and the ORIENTATION
         * column goes into direct_ori.
         */
        public static MediaBean queryImage(Context context, Uri imageUri){
            if(imageUri == null)
                return null;
            try (Cursor cursor = context.getContentResolver().query(imageUri, null, null, null, null)) {
                if (cursor != null) {
                    cursor.moveToFirst();
                    MediaBean bean = new MediaBean();
                    bean.type = MediaBean.TYPE_IMAGE;
                    bean.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    bean.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                    bean.lastModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
                    bean.width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH));
                    bean.height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT));
                    bean.direct_ori = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION));
                    return bean;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }


    public static void setCurrentBean(MediaBean bean){
        currentBean = bean;
    }

    public static MediaBean getCurrentBean(){
        return currentBean;
    }

    /**
     * Implemented by whatever is installed with setObserver; it receives the callbacks passed to
     * the static register and unregister methods.
     */
    public interface MediaChangeListener{
        void registerCallback(ScanCallback callback);

        void unregisterCallback(ScanCallback callback);
    }

    public static class LastModifiedComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareBeans((MediaBean)o1, (MediaBean)o2);
        }

        /**
         * A null bean on either side compares as equal to the other.
         */
        public int compareBeans(MediaBean a, MediaBean b) {
            if(a == null || b == null)return 0;
            try {
                if(a.lastModified > b.lastModified){
                    return -1;
                }else if(a.lastModified < b.lastModified){
                    return 1;
                }else{
                    return 0;
                }
            }catch (Exception e){
                e.printStackTrace();
                return 0;
            }
        }
    }

}
