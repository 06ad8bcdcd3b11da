/*
 * Decodes image files into mutable bitmaps and recycles memory from earlier bitmaps handed back
 * through returnBitmap. decodeBitmap first reads only the image bounds. configureReuse then asks
 * findReusable for a pooled bitmap that canReuse judges large enough, and that bitmap is taken out
 * of the pool and set as the decode target. The pool holds soft references, so the garbage
 * collector may clear entries at any time, and cleared or immutable entries are dropped during the
 * search.
 */
package com.qihoo.render.common.mt;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class BitmapPool {

    /**
     * Pooled bitmaps, each behind a soft reference. The set is synchronized, and iteration over it
     * also locks it explicitly.
     */
    Set<SoftReference<Bitmap>> mReusableBitmaps;

    public BitmapPool()
    {
        mReusableBitmaps =
                Collections.synchronizedSet(new HashSet<SoftReference<Bitmap>>());
    }

    public Bitmap decodeBitmap(String pathname)
    {

        Bitmap result = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass returns no bitmap but fills outWidth and outHeight, which canReuse
        // needs to size the target.
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        result = BitmapFactory.decodeFile(pathname, options);
        // Must run between the two passes: the pooled bitmap is chosen from the measured size, and
        // inBitmap only affects the real decode.
        configureReuse(options);

        options.inJustDecodeBounds = false;
        result = BitmapFactory.decodeFile(pathname, options);

        return result;
    }

    private void configureReuse(BitmapFactory.Options options)
    {
        // Reusing memory through inBitmap requires a mutable result, so the decoded bitmap can
        // itself be returned to the pool later.
        options.inMutable = true;

        /* Using soft reference to common bitmaps */
        Bitmap inBitmap = findReusable(options);
        if(inBitmap != null)
        {
            options.inBitmap = inBitmap;
        }
    }

    /* Finds reusable Bitmap with enough space to receive what has been decoded into
     * options. Does not do partial region fill. */
    protected Bitmap findReusable(BitmapFactory.Options options)
    {
        Bitmap outCandidate = null;

        if(mReusableBitmaps == null || mReusableBitmaps.isEmpty())
        {
        }
        else
        {
            // Iterating a Collections.synchronizedSet requires holding its lock for the whole
            // loop.
            synchronized (mReusableBitmaps)
            {
                Iterator<SoftReference<Bitmap>> iterator = mReusableBitmaps.iterator();
                Bitmap item = null;
                while(iterator.hasNext())
                {
                    item = iterator.next().get();

                    // Entries cleared by the collector, and bitmaps that are not mutable and so
                    // can't serve as inBitmap, are pruned as the scan passes them.
                    if(item == null || !item.isMutable())
                    {
                        iterator.remove();
                    }
                    else if(canReuse(item, options))
                    {
                        outCandidate = item;
                        // The match leaves the pool so two decodes can't share the same memory.
                        iterator.remove();
                        break;
                    }
                }

            }
        }

        return outCandidate;
    }

    public void returnBitmap(Bitmap inBitmap)
    {
        synchronized (mReusableBitmaps)
        {
            // Each call wraps the bitmap in a new SoftReference, which compares by identity, so
            // returning the same bitmap twice adds two entries.
            mReusableBitmaps.add(
                    new SoftReference<Bitmap>(inBitmap));
        }
    }

    /* Return true if source Bitmap can have its memory re-used for contents of
     * destination Bitmap through decode operation. */
    static boolean canReuse(Bitmap source, BitmapFactory.Options destination)
    {
        int srcBytes = 0;
        int dstBytes = 0;

        boolean result = false;

        // From KitKat on, a pooled bitmap is reusable when its allocation can hold the new image;
        // earlier releases need an exact size match at sample size 1. Example: a 200x100 target at
        // inSampleSize 1 with an ARGB_8888 source needs 200*100*4 = 80000 bytes.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
        {
            srcBytes = source.getAllocationByteCount();
            dstBytes = (destination.outWidth / destination.inSampleSize)
                    * (destination.outHeight / destination.inSampleSize) * bytesPerPixel(source.getConfig());
            if(dstBytes <= srcBytes)
            {
                result = true;
            }
        }
        else
        {
            if(source.getWidth() == destination.outWidth && source.getHeight() == destination.outHeight
                    && destination.inSampleSize == 1)
            {
                result = true;
            }
        }

        return result;
    }

    /* Computes bytes-per-pixel for given Bitmap.Config */
    static int bytesPerPixel(Bitmap.Config config)
    {
        // ARGB_8888 gives 4, RGB_565 and ARGB_4444 give 2, and ALPHA_8 or any other config, null
        // included, falls back to 1.
        int result = 1;

        if (config == Bitmap.Config.ARGB_8888)
        {
            result = 4;
        }
        else if (config == Bitmap.Config.RGB_565)
        {
            result = 2;
        }
        else if (config == Bitmap.Config.ARGB_4444)
        {
            result = 2;
        }
        else if (config == Bitmap.Config.ALPHA_8)
        { }

        return result;
    }

}
