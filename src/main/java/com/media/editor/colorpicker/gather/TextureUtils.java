/*
 * Static helpers that create, fill, resize and delete GL 2D textures for the node classes in this
 * package. Every call needs a current GL context on the calling thread.
 */
package com.media.editor.colorpicker.gather;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TextureUtils {
	
    /**
     * Sets nearest minification, linear magnification and clamp-to-edge wrapping with no mipmaps,
     * which under GLES 2.0 keeps textures of non-power-of-two sizes usable. It unbinds texture 0
     * before returning the new id.
     */
    static int generateTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GlErrorChecker.checkGlError();
        Log.e("jdoe", "jdoe SMGLTextureUtils generateTexture id = " + textures[0]);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GlErrorChecker.checkGlError();

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GlErrorChecker.checkGlError();
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GlErrorChecker.checkGlError();
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GlErrorChecker.checkGlError();
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GlErrorChecker.checkGlError();
        
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GlErrorChecker.checkGlError();
        
        return textures[0];
    }
	
	/**
	 * Allocates width * height * 4 bytes, e.g. 20,000 for a 100x50 bitmap, so the bitmap must
	 * store 4 bytes per pixel. The texture is left bound on the currently active unit.
	 */
	static void updateTextureByBitmap(int textureId, Bitmap bitmap, int format) {
		if (bitmap != null) {
	        int width = bitmap.getWidth();
	        int height = bitmap.getHeight();
			ByteBuffer texBuffer;
	        int bpp = 4;
			texBuffer = ByteBuffer.allocateDirect(width * height * bpp);
			texBuffer.order(ByteOrder.nativeOrder());
			bitmap.copyPixelsToBuffer(texBuffer);
			texBuffer.position(0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, texBuffer);
		} else {
			Log.e("jdoe", "jdoe SMGLTextureUtils updateTextureByBitmap bitmap is null cannot update texture");
		}
	}
	
	/**
	 * Null pixel data allocates storage with undefined contents; an id below 0 only logs.
	 */
	static void updateTextureBySize(int textureId, int width, int height, int format) {
		if (textureId >= 0) {
	        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, null);
		} else {
			Log.e("jdoe", "jdoe SMGLTextureUtils updateTextureBySize tex id < 0");
		}
	}
	
	/**
	 * Wraps the single id in an array because glDeleteTextures takes one.
	 */
	static void deleteTexture(int textureId) {
		int[] textures = {textureId};
		GLES20.glDeleteTextures(1, textures, 0);
	}
}
