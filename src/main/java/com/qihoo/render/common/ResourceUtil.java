package com.qihoo.render.common;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies raw resources of the render engine (shaders, LUT images, settings) into a folder where
 * the native makeup library reads them.
 */
public class ResourceUtil {

    /**
     * Writes raw resource rawId to dir/fileName; an existing file is kept unless overwrite.
     * Returns false when it cannot be written.
     */
    public static boolean copyRawResource(Context context, int rawId, String dir, String fileName, boolean overwrite) {
        File target = new File(dir, fileName);
        if (target.exists() && !overwrite) {
            return true;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = context.getResources().openRawResource(rawId);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            target.delete();
            return false;
        }
    }
}
