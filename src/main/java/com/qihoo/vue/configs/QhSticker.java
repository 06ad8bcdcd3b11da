/*
 * Holds one overlay item on the timeline: an id, a position rectangle, a play window and a
 * resource path whose kind is worked out from the file system. setResource inspects the path,
 * decodes a bitmap for a plain file and records the kind in mType, and good() then reports whether
 * that outcome is usable. The copy constructor rebuilds through the setters, so a copy gets a
 * freshly decoded bitmap and its own rectangle. Three legacy methods always throw QhException with
 * code -21.
 */
package com.qihoo.vue.configs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.text.TextUtils;

import com.qihoo.vue.QhException;

import java.io.File;
import java.util.UUID;

public class QhSticker {

    private String mId;
    private RectF   mRect = new RectF();
    private String  mResource;
    private Bitmap  mBitmap;
    private Type    mType = Type.Unknown;

    private StickerType stickerType;
    private long mBeginPlaybackInMs = 0;
    private long mEndPlaybackInMs   = 0;

    public QhSticker() {
        // A new sticker gets a random UUID string as id; the copy constructor keeps the source's
        // id, so a copy and its source share one id.
        this.mId = UUID.randomUUID().toString();
    }

    public QhSticker(QhSticker sticker) {
        this.mId = sticker.getId();
        // Copies the four edge values into this sticker's own RectF rather than sharing the source
        // rectangle.
        setPosition(sticker.getPosition().left, sticker.getPosition().top, sticker.getPosition().right, sticker.getPosition().bottom);
        // Re-runs the file checks and the bitmap decode, so the copy's type and bitmap reflect the
        // file as it is now.
        setResource(sticker.getResource());
        setPlayback(sticker.getBeginPlayback(), sticker.getEndPlayback());
        setStickerType(sticker.getStickerType());
    }

    public void setId(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }


    public void setPosition(double left, double top, double right, double bottom) {
        mRect.left = (float) left;
        mRect.top = (float) top;
        mRect.right = (float) right;
        mRect.bottom = (float) bottom;
    }

    public void setPosition(RectF rectf) {
        // Stores the caller's RectF itself, so later changes to that object move this sticker too.
        mRect = rectf;
    }

    public void setPlayback(long beginInMs, long endInMs) {
        mBeginPlaybackInMs = beginInMs;
        mEndPlaybackInMs = endInMs;
    }

    public void setResource(String resource) {
        mResource = resource;

        // A path to a file gives Static with a decoded bitmap, a path to a directory gives Dynamic
        // with no bitmap, and an empty, null or missing path gives Unknown.
        if (!TextUtils.isEmpty(mResource)) {
            File file = new File(mResource);
            if (file.exists()) {
                if (file.isFile()) {
                    mType = Type.Static;
                    // BitmapFactory.decodeFile returns null when the file cannot be decoded, which
                    // good() then reports as false.
                    mBitmap = BitmapFactory.decodeFile(mResource);
                } else {
                    mType = Type.Dynamic;
                    mBitmap = null;
                }
            } else {
                mType = Type.Unknown;
                mBitmap = null;
            }
        } else {
            mType = Type.Unknown;
            mBitmap = null;
        }
    }

    public String getResource() {
        return mResource;
    }

    public boolean good() {
        // Unknown is never usable; Dynamic only needs a non-empty path, while Static also needs a
        // decoded bitmap.
        if (mType == Type.Unknown) {
            return false;
        }

        boolean bRet = !TextUtils.isEmpty(mResource);
        if (bRet && (mType == Type.Static)) {
            bRet = (mBitmap != null);
        }

        return bRet;
    }

    @Deprecated
    public void setBitmap(Bitmap bitmap) throws QhException {
        throw new QhException(-21 ,"自V2.0.0版本，该接口已废弃，请使用setResource()来设定贴图资源");
    }

    @Deprecated
    public void setClip(QhClip clip) throws QhException {
        throw new QhException(-21,"自V2.0.0版本，已去除贴图与剪辑的关联关系");
    }

    public RectF getPosition() {
        return mRect;
    }

    public long getBeginPlayback() {
        return mBeginPlaybackInMs;
    }

    public long getEndPlayback() {
        return mEndPlaybackInMs;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Deprecated
    public QhClip getClip() throws QhException {
        throw new QhException(-21 ,"自V2.0.0版本，已去除贴图与剪辑的关联关系");
    }

    public Type getType() {
        return mType;
    }

    public StickerType getStickerType() {
        return stickerType;
    }

    public void setStickerType(StickerType stickerType) {
        this.stickerType = stickerType;
    }

    public enum Type {
        Unknown,
        Static,
        Dynamic,
    }

    public enum StickerType {
        SUBTITLE(0, "字幕"),
        STICKER(1, "贴图"),
        PIP_VIDEO(2, "画中画"),
        PIXELATION(3, "马赛克");

        private int id;
        private String name;

        StickerType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Enum constants are single shared instances, so this setter and setId change the value
         * seen by every user of that constant.
         */
        public void setDate(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
