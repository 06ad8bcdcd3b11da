/*
 * Groups the media under one name: photos and videos in CopyOnWriteArrayList fields, plus
 * thumbnail bitmaps taken from items as they are added. addPhotos and addVideos fill both the
 * thumbnail list and the item lists. The getters return new lists, so callers can change them
 * without touching the fields.
 */
package com.media.editor.scan;

import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScanResult {
    public String name;
    public String title;
    public CopyOnWriteArrayList<MediaBean> photos;
    public CopyOnWriteArrayList<MediaBean> videos;
    public CopyOnWriteArrayList<MediaBean> folderItems;
    public CopyOnWriteArrayList<MediaBean> albumItems;
    public CopyOnWriteArrayList<Bitmap> thumbnails;
    public boolean active = true;
    public boolean expanded =true;

    public ScanResult(String name){
        this.name = name;
        photos = new CopyOnWriteArrayList<>();
        videos = new CopyOnWriteArrayList<>();
        folderItems = new CopyOnWriteArrayList<>();
        albumItems = new CopyOnWriteArrayList<>();
        thumbnails = new CopyOnWriteArrayList<>();
    }

    public ScanResult(String name, String title){
        this.name = name;
        this.title =title;
        photos = new CopyOnWriteArrayList<>();
        videos = new CopyOnWriteArrayList<>();
        folderItems = new CopyOnWriteArrayList<>();
        albumItems = new CopyOnWriteArrayList<>();
        thumbnails = new CopyOnWriteArrayList<>();
    }

    public ScanResult(String name, String title, boolean active){
        this(name,title);
        this.active = active;
    }

    /**
     * Returns the last segment for a directory or the one before it for a file. For example,
     * "/sdcard/DCIM/a.jpg" and "/sdcard/DCIM" both give "DCIM". A path that is neither an existing
     * file nor directory gives null.
     */
    public static String folderNameOf(String path){
        String names[] =path.split("/");
        if(names.length==0)return null;
        String bucketName =null;
        if(new File(path).isDirectory()){
            bucketName = names[names.length-1];
        }else if(new File(path).isFile()){
            bucketName = names[names.length-2];
        }
        return bucketName;
    }

    /**
     * A new ArrayList each call, so changes by the caller do not reach the shared list.
     */
    public List<MediaBean> getVideos(){
        List<MediaBean> items = new ArrayList<>();
        items.addAll(videos);
        return items;
    }

    public List<MediaBean> getPhotos(){
        List<MediaBean> items = new ArrayList<>();
        items.addAll(photos);
        return items;
    }

    /**
     * Photos first, then videos.
     */
    public List<MediaBean> getAll(){
        List<MediaBean> items = new ArrayList<>();
        items.addAll(photos);
        items.addAll(videos);
        return items;
    }

    /**
     * Stops once four bitmaps are held, and each is requested at 300 by 300. A null thumbnail is
     * skipped, so the next item is tried.
     */
    private void addThumbnails(List<MediaBean> items){
        if(thumbnails.size()>4)return;
        for(MediaBean bean:items){
            if(thumbnails.size()>=4)break;
            Bitmap bitmap = bean.getThumbnail(300,300);
            if(bitmap!=null){
                thumbnails.add(bitmap);
            }
        }
    }

    public void addVideos(List<MediaBean> items){
        addThumbnails(items);
        videos.addAll(items);
    }

    public void addPhotos(List<MediaBean> items){
        addThumbnails(items);
        photos.addAll(items);
    }

}
