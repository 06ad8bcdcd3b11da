/*
 * Renders one textured quad with OpenGL ES 2.0, sampling either an external OES texture or a 2D
 * texture. init must run first: it picks the shader from its target, links the program, looks up
 * attribute and uniform locations and creates the texture through QuadGeometry. Each public draw
 * follows the same order. prepareDraw binds the program, the texture and the quad buffers and
 * loads the matrices. An optional step then uploads a Bitmap into GL_TEXTURE_2D. finishDraw draws
 * the strip and unbinds. Methods return a negative value on failure and stop at the first failing
 * step.
 */
package com.qihoo.render.common;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.qihoo.render.common.mt.MTImageManager.ImageInfo;

import java.nio.FloatBuffer;

/**
 * Code for rendering a texture onto a surface using OpenGL ES 2.0.
 */
@SuppressLint({ "InlinedApi", "NewApi" })
public class TextureRenderer {
	private static final String TAG = "DstShader";

	// uSTMatrix transforms the texture coordinate, so a SurfaceTexture transform can be applied
	// while uMVPMatrix stays identity.
	private static final String VERTEX_SHADER = "" +
			"uniform mat4 uMVPMatrix;\n" +
			"uniform mat4 uSTMatrix;\n" +
			"attribute vec4 aPosition;\n" +
			"attribute vec4 aTextureCoord;\n" +
			"varying vec2 vTextureCoord;\n" +
			"void main() {\n" +
			"  gl_Position = uMVPMatrix * aPosition;\n" +
			"  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n" +
			"}\n";

	// Chosen by createProgram when init was called with target 0.
	private static final String OES_FRAGMENT_SHADER = "" +
			"#extension GL_OES_EGL_image_external : require\n" +
			"precision mediump float;\n" +
			"varying vec2 vTextureCoord;\n" +
			"uniform samplerExternalOES sTexture;\n" +
			"void main() {\n" +
			"  gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
			"}\n";

	private static final String FRAGMENT_SHADER = "" +
			"precision mediump float;\n" +
			"varying vec2 vTextureCoord;\n" +
			"uniform sampler2D sTexture;\n" +
			"void main() {\n" +
			"  gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
			"}\n";

	// 0 selects the external OES shader; any other value selects the sampler2D shader and is
	// passed to QuadGeometry.
	private int textureTarget = 0;
	private float[] mvpMatrix = new float[16];
	private float[] stMatrix = new float[16];
	private int program = 0;
	private int[] textureIds = new int[1];
	// Sentinel until init; release deletes the texture only when this is positive.
	private int textureId = -12345;
	private int mvpMatrixLocation = 0;
	private int stMatrixLocation = 0;
	private int positionLocation = 0;
	private int texCoordLocation = 0;
	private int samplerLocation = 0;

	/** 用于纹理采样时绘制到屏幕的顶点、纹理坐标的计算 */
	private QuadGeometry geometry = null;

	public TextureRenderer() {
		geometry = new QuadGeometry();
	}
	// -1 means no override; getTextureId uses it only when it is greater than 0.
	private int overrideTextureId = -1;

	// Steps run in dependency order: reset the matrix, build the program, create the texture, then
	// the sampler. A negative texture id is reported as -1.
	public int init(int target) {
		int retCheck = -1;
		textureTarget = target;
		retCheck = resetTransform();
		if (retCheck < 0) {
			return retCheck;
		}
		retCheck = createProgram();
		if (retCheck < 0) {
			return retCheck;
		}
		textureId = geometry.createTextureIds(textureTarget, textureIds);
		if (textureId < 0) {
			return -1;
		}
		retCheck = geometry.createSampler(textureTarget);
		return retCheck;
	}

	/** 从存储卡上加载图片 */
	private int loadTextureFromFile(ImageInfo image) {

		// Uploads into whatever GL_TEXTURE_2D is bound at level 0, then recycles the decoded
		// bitmap, so the ImageInfo does not keep it. Returns -1 if decoding fails.
		image.bitmap = BitmapFactory.decodeFile(image.url);
		if (image.bitmap == null) {
			return -1;
		}
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, image.bitmap, 0);

		if (image != null && image.bitmap != null) {
			image.bitmap.recycle();
			image.bitmap = null;
		}

		return 0;
	}

	// 资源和 view 都是按照 720 的宽度来的
	private static final float RES_WIDTH = 720;

	/** 底部显示区域 */
	public int setViewportBottom(int x, int y, int width, int height,
			int viewWidth, int viewHeight) {
		// Sizes are in 720-wide resource units. Example: viewWidth 1080 gives scale 1.5, height
		// 100 becomes 150. GL's origin is bottom-left, so with viewHeight 1920 and y 1700 the
		// viewport bottom is 1920 - 1850 = 70. x is not scaled.
		float scale = viewWidth / RES_WIDTH;
		int newHeight = (int) (height * scale);
		GLES20.glViewport(x, viewHeight - (y + newHeight), (int) (width * scale),
				newHeight);
		return 0;
	}

	/** 右侧显示区域 */
	public int setViewportRight(int x, int y, int width, int height, int viewWidth,
			int viewHeight) {
		// Right-aligned: with viewWidth 1080 and width 200, newWidth is 300 and the viewport
		// starts at 780. x is ignored and y is used unscaled.
		float scale = viewWidth / RES_WIDTH;
		int newWidth = (int) (width * scale);
		GLES20.glViewport(viewWidth - newWidth, y, newWidth, (int) (height * scale));
		return 0;
	}

	/** 把图片素材绘制到屏幕上 */
	public int drawBitmap(SurfaceTexture surfaceTexture, int textureUnit,
			boolean isOes, int screen, Bitmap bmp, ImageInfo size) {
		// The bitmap is uploaded into the texture that prepareDraw has just bound, before the draw
		// call.
		int retCheck = -1;
		retCheck = prepareDraw(surfaceTexture, textureUnit, isOes, screen);
		if (retCheck < 0) {
			return retCheck;
		}

		retCheck = uploadTexture(size, true, 0, bmp);
		if (retCheck < 0) {
			return retCheck;
		}

		retCheck = finishDraw(screen);

		return retCheck;
	}

	/**
	 * 递送绘制顶点
	 *
	 * @param screen
	 *            0 为 Oes 纹理，否则为 Texture2D 纹理
	 */
	private int finishDraw(int screen) {
		int retCheck;
		// Four vertices as a triangle strip make the quad. On a GL error it returns before the
		// unbinding below runs.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		retCheck = GlUtil.checkGlError("glDrawArrays");
		if (retCheck < 0) {
			return retCheck;
		} else {
			GLES20.glFlush();
		}
		GLES20.glDisable(GLES20.GL_BLEND);
		// 解除纹理与顶点的关联
		GLES20.glDisableVertexAttribArray(positionLocation);
		GLES20.glDisableVertexAttribArray(texCoordLocation);

		// Must unbind from the same target that prepareDraw bound, chosen by the same screen rule.
		GLES20.glBindTexture(screen == 0 ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES
				: GLES20.GL_TEXTURE_2D, 0);
		GLES20.glUseProgram(0);
		return retCheck;
	}

	private int uploadTexture(ImageInfo size, boolean isBitmap,
			int textureUnit, Bitmap bmp) {
		int retCheck = 0;
		// isBitmap true uploads bmp directly; otherwise the image is decoded from its url.
		if (isBitmap) {
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);
		} else {
			retCheck = loadTextureFromFile(size);
			if (retCheck < 0) {
				GLES20.glDisable(GLES20.GL_BLEND);
				return retCheck;
			}
		}
		return retCheck;
	}

	private int uploadTextureCached(ImageInfo size, boolean isBitmap,
			String cacheKey, Bitmap bmp) {
		int retCheck = 0;
		if (isBitmap) {
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);
		} else {
			// 已加载的图片直接上传，否则从文件加载
			if (size.bitmap != null) {
				// The bitmap is consumed by the upload and recycled, so a later call for the same
				// ImageInfo decodes from the file again.
				GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, size.bitmap, 0);
				size.bitmap.recycle();
				size.bitmap = null;
			} else {
				retCheck = loadTextureFromFile(size);
				if (retCheck < 0) {
					GLES20.glDisable(GLES20.GL_BLEND);
					return retCheck;
				}
			}
		}
		return retCheck;
	}

	private int prepareDraw(SurfaceTexture surfaceTexture, int textureUnit,
			boolean isOes, int screen) {
		int retCheck;

		// Fails before any state changes if a GL error is already pending.
		retCheck = GlUtil.checkGlError("start draw");
		if (retCheck < 0) {
			return retCheck;
		}

		GLES20.glUseProgram(program);
		retCheck = GlUtil.checkGlError("glUseProgram");
		if (retCheck < 0) {
			return retCheck;
		}

		// Without a SurfaceTexture, for example for plain bitmaps, texture coordinates pass
		// through unchanged.
		if (surfaceTexture == null) {
			Matrix.setIdentityM(stMatrix, 0);
		} else {
			surfaceTexture.getTransformMatrix(stMatrix);
		}

		GLES20.glEnable(GLES20.GL_BLEND);
		retCheck = GlUtil.checkGlError("glEnable");
		if (retCheck < 0) {
			return retCheck;
		}

		// Premultiplied-alpha blending: the source is added as-is and the destination is scaled by
		// 1 - alpha, so a source alpha of 0.25 keeps 75% of the destination.
		GLES20.glBlendFunc(GLES20.GL_ONE,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);

		retCheck = GlUtil.checkGlError("glBlendFunc");
		if (retCheck < 0) {
			return retCheck;
		}
		// screen 0 selects the external OES target, and any other value selects GL_TEXTURE_2D.
		int texTarget = screen == 0 ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES
				: GLES20.GL_TEXTURE_2D;

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		retCheck = GlUtil.checkGlError("glActiveTexture");
		if (retCheck < 0) {
			GLES20.glDisable(GLES20.GL_BLEND);
			return retCheck;
		}
		// 为了后面纹理与顶点的关联。
		GLES20.glBindTexture(texTarget, getTextureId());

		retCheck = GlUtil.checkGlError("glBindTexture");
		if (retCheck < 0) {
			GLES20.glDisable(GLES20.GL_BLEND);
			return retCheck;
		}

		// 一块顶点缓存和纹理缓存，表示一个可以渲染的矩形

		FloatBuffer buffer = geometry.prepareBuffer(textureUnit, isOes);

		// Attaches the quad's vertex and texture-coordinate data to the attribute locations found
		// in createProgram.
		retCheck = geometry.bindBuffer(buffer, positionLocation,
				texCoordLocation);
		if (retCheck < 0) {
			GLES20.glDisable(GLES20.GL_BLEND);
			return retCheck;
		}

		// The MVP is reset to identity on every draw, so the quad's coordinates map straight to
		// the viewport.
		Matrix.setIdentityM(mvpMatrix, 0);
		GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
		GLES20.glUniformMatrix4fv(stMatrixLocation, 1, false, stMatrix, 0);
		return retCheck;
	}

	private void setOverrideTextureId(int id) {
		overrideTextureId = id;
	}

	// Any id of 0 or less falls back to the texture created in init.
	private int getTextureId() {
		// Set only for the one drawWithTextureId call; every other draw binds the own texture.
		if (overrideTextureId > 0)
			return overrideTextureId;
		return textureId;
	}

	// 用指定的纹理绘制到屏幕上
	public int drawWithTextureId(SurfaceTexture surfaceTexture,
			int textureUnit, boolean flip, int screen, int texId) {
		// The override only matters while prepareDraw binds the texture, and it is cleared right
		// after, whether or not prepareDraw succeeded.
		setOverrideTextureId(texId);
		int retCheck = -1;
		retCheck = prepareDraw(surfaceTexture, textureUnit, flip, screen);
		setOverrideTextureId(-1);
		if (retCheck < 0) {
			return retCheck;
		}

		retCheck = finishDraw(screen);

		return retCheck;
	}

	// Only stored and returned; no drawing method in this class reads it.
	private int state = 0;

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return this.state;
	}

	private int resetTransform() {
		Matrix.setIdentityM(stMatrix, 0);
		return 0;
	}

	// 绘制图片素材
	public int drawFile(SurfaceTexture surfaceTexture, int textureUnit,
			boolean isOes, int screen, String cacheKey, ImageInfo size) {
		// Uploads the ImageInfo's loaded bitmap if it has one, and otherwise decodes it from its
		// url.
		int retCheck = -1;
		retCheck = prepareDraw(surfaceTexture, textureUnit, isOes, screen);
		if (retCheck < 0) {
			return retCheck;
		}

		retCheck = uploadTextureCached(size, false, cacheKey, null);
		if (retCheck < 0) {
			return retCheck;
		}

		retCheck = finishDraw(screen);

		return retCheck;
	}

	// 把图片素材绘制到屏幕上
	public int drawBitmapWithKey(SurfaceTexture surfaceTexture,
			int textureUnit, boolean isOes, int screen, String cacheKey,
			Bitmap bmp) {
		int retCheck = -1;
		retCheck = prepareDraw(surfaceTexture, textureUnit, isOes, screen);
		if (retCheck < 0) {
			return retCheck;
		}

		// The isBitmap branch never reads the ImageInfo, so null is passed.
		retCheck = uploadTextureCached(null, true, cacheKey, bmp);
		if (retCheck < 0) {
			return retCheck;
		}

		retCheck = finishDraw(screen);

		return retCheck;
	}

	// Draws image.bitmap with a temporary texture through drawBitmapQuad, which does nothing if
	// the bitmap is null. The program must already be linked.
	private void drawLoadedTexture(ImageInfo image) {
		GLES20.glUseProgram(program);

		Matrix.setIdentityM(mvpMatrix, 0);
		GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);

		Bitmap lastBmp = image.bitmap;
		drawBitmapQuad(lastBmp);
	}

	/**
	 * @param texIndex
	 *            绘制哪张纹理,索引
	 *
	 */
	public int drawIndexed(SurfaceTexture surfaceTexture, int textureUnit,
			boolean isOes, int screen, int texIndex, ImageInfo image) {
		int retCheck = -1;
		retCheck = prepareDraw(surfaceTexture, textureUnit, isOes, screen);
		if (retCheck < 0) {
			return retCheck;
		}

		// With isBitmap false, the image is always decoded from its url into the bound texture.
		retCheck = uploadTexture(image, false, texIndex, null);
		if (retCheck < 0) {
			return retCheck;
		}
		retCheck = finishDraw(screen);
		return retCheck;
	}

	// Creates, fills, draws and deletes a temporary texture on each call, so no texture outlives
	// the call. It returns silently if glGenTextures yields 0.
	private void drawBitmapQuad(Bitmap bitmap) {
		if (bitmap == null)
			return;

		int[] tempTextures = new int[1];
		GLES20.glGenTextures(1, tempTextures, 0);
		if (tempTextures[0] == 0)
			return;

		float[] tmpMat = new float[16];
		Matrix.setIdentityM(tmpMat, 0);
		// Identity ST matrix, because a bitmap needs no SurfaceTexture transform.
		GLES20.glUniformMatrix4fv(stMatrixLocation, 1, false, tmpMat, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tempTextures[0]);

		// Wrapping mode
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

		// Filtering mode
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

		int effectTexId = tempTextures[0];

		// Strip order is bottom-left, bottom-right, top-left, top-right in clip space, covering
		// the whole viewport.
		float[] vertexs = new float[] { -1.0f, -1.0f, 1.0f, -1.0f, -1.0f,
				1.0f, 1.0f, 1.0f, };

		FloatBuffer effectVBuff = GlUtil
				.createFloatBuffer(vertexs);

		GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT,
				false, 0, effectVBuff);
		GLES20.glEnableVertexAttribArray(positionLocation);

		// v is flipped relative to the vertices, so the bitmap's first row, at v = 0, lands at the
		// top of the screen.
		float[] tex2d = new float[] { 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f,
				1.0f, 0.0f, };

		FloatBuffer effectTexCoordBuff = GlUtil
				.createFloatBuffer(tex2d);
		GLES20.glVertexAttribPointer(texCoordLocation, 2,
				GLES20.GL_FLOAT, false, 0, effectTexCoordBuff);
		GLES20.glEnableVertexAttribArray(texCoordLocation);

		// 绑定到纹理单元 10，并设置混合模式
		GLES20.glActiveTexture(GLES20.GL_TEXTURE10);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, effectTexId);

		// The sampler value must match the texture unit chosen above, which is unit 10.
		GLES20.glUniform1i(samplerLocation, 10);
		// The result is src + dst * (1 - src): a source of 0.5 over a destination of 0.5 gives
		// 0.75, which brightens like a screen blend.
		GLES20.glBlendFunc(GLES20.GL_ONE,
				GLES20.GL_ONE_MINUS_SRC_COLOR);
		GLES20.glEnable(GLES20.GL_BLEND);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		GLES20.glDisable(GLES20.GL_BLEND);
		GLES20.glDisableVertexAttribArray(positionLocation);
		GLES20.glDisableVertexAttribArray(texCoordLocation);

		GLES20.glDeleteTextures(1, tempTextures, 0);
	}

	/** 清理所有资源 */
	public int release() {
		// Each resource is freed only if it was created. program is reset to 0 and geometry to
		// null.
		if (textureId > 0) {
			GLES20.glDeleteTextures(1, textureIds, 0);
		}

		if (program > 0) {
			GLES20.glDeleteProgram(program);
			program = 0;
		}

		if (geometry != null) {
			geometry.release();
			geometry = null;
		}
		return 0;
	}

	/** 把两个 shader 程序链接为一个 program 程序，找到其中的属性变量 */
	private int createProgram() {
		// The fragment shader must match textureTarget, or the sampler type would not fit the
		// bound texture.
		program = GlUtil.createProgram(VERTEX_SHADER,
				textureTarget == 0 ? OES_FRAGMENT_SHADER : FRAGMENT_SHADER);

		if (program <= 0) {
			return -1;
		}

		int retCheck = -1;

		// 获取顶点着色器中的顶点数组属性
		positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
		retCheck = GlUtil.checkGlError("glGetAttribLocation aPosition");
		if (retCheck < 0) {
			return retCheck;
		} else if (positionLocation == -1) {
			return -1;
		}

		// 获取顶点着色器中的纹理数组属性
		texCoordLocation = GLES20.glGetAttribLocation(program,
				"aTextureCoord");
		retCheck = GlUtil.checkGlError("glGetAttribLocation aTextureCoord");

		if (retCheck < 0) {
			return retCheck;
		} else if (texCoordLocation == -1) {
			return -1;
		}

		// 获取顶点着色器中的顶点变换矩阵属性
		mvpMatrixLocation = GLES20.glGetUniformLocation(program, "uMVPMatrix");
		retCheck = GlUtil.checkGlError("glGetUniformLocation uMVPMatrix");
		if (retCheck < 0) {
			return retCheck;
		} else if (mvpMatrixLocation == -1) {
			return -1;
		}

		// 获取顶点着色器中的纹理坐标变换矩阵属性
		stMatrixLocation = GLES20.glGetUniformLocation(program, "uSTMatrix");
		retCheck = GlUtil.checkGlError("glGetUniformLocation uSTMatrix");
		if (retCheck < 0) {
			return retCheck;
		} else if (stMatrixLocation == -1) {
			return -1;
		}

		samplerLocation = GLES20.glGetUniformLocation(program, "sTexture");
		retCheck = GlUtil.checkGlError("glGetUniformLocation sTexture");

		// A missing sampler is reported only when no GL error occurred; otherwise the error code
		// is returned.
		if (retCheck >= 0 && samplerLocation == -1) {
			return -1;
		}
		return retCheck;
	}
}
