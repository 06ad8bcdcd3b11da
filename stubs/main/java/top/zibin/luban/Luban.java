/*
 * Stand-in for Luban (top.zibin.luban, an image compression library no registry serves in the
 * version the app used), written from the app's calls only: with(context).load(path)
 * .setTargetDir(dir).get() compresses each image into the target directory and returns the files.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    /* longest side after compression */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context context;
    private final List<String> paths = new ArrayList<>();
    private String targetDir;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        if (path != null) {
            paths.add(path);
        }
        return this;
    }

    public Luban load(List<String> list) {
        if (list != null) {
            paths.addAll(list);
        }
        return this;
    }

    public Luban setTargetDir(String dir) {
        targetDir = dir;
        return this;
    }

    /** Compresses every loaded image synchronously; images that cannot be decoded are skipped. */
    public List<File> get() throws IOException {
        List<File> out = new ArrayList<>();
        File dir = targetDir != null ? new File(targetDir)
                : (context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir")));
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        for (String path : paths) {
            File result = compress(path, dir);
            if (result != null) {
                out.add(result);
            }
        }
        return out;
    }

    private static File compress(String path, File dir) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        File target = new File(dir, System.currentTimeMillis() + "_" + Math.abs(path.hashCode()) + ".jpg");
        OutputStream os = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
        } finally {
            os.close();
            bitmap.recycle();
        }
        return target;
    }
}
