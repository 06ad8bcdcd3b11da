/*
 * Draws a full-screen quad into its own framebuffer, whose colour attachment is the output
 * texture, sampling an uploaded bitmap on texture unit 0 and a caller-supplied texture on unit 1.
 * The fragment shader passes the unit-1 texel through when its alpha is below 0.1 or above 0.9,
 * and writes transparent black otherwise. init must run with a current GL context before render,
 * and setBitmap and setSize must supply the image and output size that render uploads and
 * allocates on every call. getFramebuffer and getTexture expose the result, and destroy frees the
 * GL objects and resets their ids to -1.
 */
package com.media.editor.colorpicker.gather;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class SmoothNode extends GLNode {
	private FloatBuffer vertexBuffer;
	private FloatBuffer texCoordBuffer;
	private ShortBuffer indexBuffer;
	private ShortBuffer indexBuffer2;
	
    /**
     * Positions arrive already in clip space, so the quad corners at -1 and 1 cover the whole
     * viewport, and the texture coordinate is forwarded unchanged.
     */
    private final String vertexShaderSource = 
    		"attribute vec2 aTextureCoord;     \n" +
    		"attribute vec2 aPosition; \n" +
    		"varying vec2 vTexCoord;   \n" +
    		"void main(){              \n" +
    		"    gl_Position = vec4(aPosition, 0.0, 1.0); \n" + 
    		"    vTexCoord = vec2(aTextureCoord.x, aTextureCoord.y); \n" +
    		"}                         \n";
    /**
     * The bitmap is sampled with y flipped (1.0 - y), while the unit-1 texture uses the raw
     * coordinate. Example: unit-1 alpha 0.05 or 0.95 outputs that texel; alpha 0.5 outputs
     * (0,0,0,0).
     */
    private final String fragmentShaderSource = 
    		"precision mediump float;\n" +
    		"varying vec2 vTexCoord; \n" +
    		"uniform sampler2D uTexture; \n" +
    		"uniform sampler2D uTextureTriExp; \n" +
    		"uniform float uWidthStep;\n" +
    		"uniform float uHeightStep;\n" +
    		"\n\n" +
    		"void main(){ \n" +
    		"    vec2 tcOri = vec2(vTexCoord.x, 1.0-vTexCoord.y);\n" +
    	    "    vec4 color = texture2D(uTexture, tcOri);\n" +
    	    "    vec4 colorTri = texture2D(uTextureTriExp, vTexCoord);\n" +
    		"    if (colorTri.a < 0.1 || 0.9 < colorTri.a ) \n" +
    	    "    {\n" +
    	    "        gl_FragColor = colorTri;\n" +
    	    "        return;\n" +
    	    "    }\n" +
    	    "    else \n" +
    	    "    {\n" +
    	    "        gl_FragColor = vec4(0.0,0.0,0.0,0.0);\n" +
    	    "    }\n" +
    		"}\n";
    
    /**
     * Handles read once in init; every location depends on program, so they are only meaningful
     * after createProgram.
     */
    private int program;
    private int positionLoc;
    private int texCoordLoc;
    private int textureLoc;
    private int textureTriLoc;
    private int kiLoc;
    private int kcLoc;
    private int widthStepLoc;
    private int heightStepLoc;
    
    private Bitmap bitmap;
	private int bitmapWidth;
	private int bitmapHeight;
	private int viewWidth;
	private int viewHeight;
    private boolean hasBitmap = false;
    private boolean initialized = false;
    /**
     * -1 marks an object not yet created; createInputTexture and initFramebuffer test this so a
     * second init does not allocate new ones.
     */
    private int framebufferId = -1;
    private int outputTextureId = -1;
    private int inputTextureId = -1;
    private int triTextureId = -1;
    private boolean shaderReady = false;
    
    /**
     * widthStep and heightStep are overwritten by setBitmap with one texel's size, e.g. a
     * 1000-pixel-wide bitmap gives 0.001.
     */
    private float kiValue = 10.0f;
    private float kcValue = 0.019607844f;
    private float widthStep = 0.0013888889f;
    private float heightStep = 0.00078125f;
	
	private void createInputTexture() {
        if (inputTextureId < 0) {
            inputTextureId = TextureUtils.generateTexture();
        }
	}
	
	/**
	 * Generates the framebuffer and output texture together and attaches them once; the texture's
	 * storage is only allocated later, in resizeOutputTexture during render.
	 */
	private void initFramebuffer() {
        if (framebufferId < 0) {
            framebufferId = FramebufferUtils.generateFramebuffer();
            outputTextureId = TextureUtils.generateTexture();
            FramebufferUtils.attachTexture(framebufferId, outputTextureId);
        }
	}
	
	/**
	 * shaderReady turns true only for a positive program id, and render checks it before issuing
	 * any GL call.
	 */
	private void createProgram() {
        program = ShaderUtils.createProgram(vertexShaderSource, fragmentShaderSource);
        Log.v("jdoe", "jdoe SMGLSmoothNode shader program: " + program);
        if (program > 0) {
        	shaderReady = true;
        }
	}
	
	private void initAttributes() {
       	positionLoc = GLES20.glGetAttribLocation(program, "aPosition");
       	GlErrorChecker.checkGlErrorTag("Smooth initAttribute 111");
       	Log.v("jdoe", "jdoe SMGLSmoothNode initAttribute mPositionLoc = " + positionLoc);
       	texCoordLoc = GLES20.glGetAttribLocation(program, "aTextureCoord");
       	GlErrorChecker.checkGlErrorTag("Smooth initAttribute 122");
       	Log.v("jdoe", "jdoe SMGLSmoothNode initAttribute mTexCoordLoc = " + texCoordLoc);
	}
	
	private void initUniforms() {
        textureLoc = GLES20.glGetUniformLocation(program, "uTexture");
       	GlErrorChecker.checkGlErrorTag("Smooth initUniform 133");
        Log.v("jdoe", "jdoe SMGLSmoothNode initUniform mTextureLoc = " + textureLoc);
        textureTriLoc = GLES20.glGetUniformLocation(program, "uTextureTriExp");
       	GlErrorChecker.checkGlErrorTag("Smooth initUniform 13344");
        Log.v("jdoe", "jdoe SMGLSmoothNode initUniform mTextureTriLoc = " + textureTriLoc);
        kiLoc = GLES20.glGetUniformLocation(program, "uKI");
       	GlErrorChecker.checkGlErrorTag("Smooth initUniform 144");
        Log.v("jdoe", "jdoe SMGLSmoothNode initUniform mKILoc = " + kiLoc);
        kcLoc = GLES20.glGetUniformLocation(program, "uKC");
       	GlErrorChecker.checkGlErrorTag("Smooth initUniform 155");
        Log.v("jdoe", "jdoe SMGLSmoothNode initUniform mKCLoc = " + kcLoc);
        widthStepLoc = GLES20.glGetUniformLocation(program, "uWidthStep");
       	GlErrorChecker.checkGlErrorTag("Smooth initUniform 166");
        Log.v("jdoe", "jdoe SMGLSmoothNode initUniform mWidthStepLoc = " + widthStepLoc);
        heightStepLoc = GLES20.glGetUniformLocation(program, "uHeightStep");
       	GlErrorChecker.checkGlErrorTag("Smooth initUniform 166");
        Log.v("jdoe", "jdoe SMGLSmoothNode initUniform mHeightStepLoc = " + heightStepLoc);
	}
	
	/**
	 * Indices 0,1,2 and 1,2,3 split the four corners into two triangles. Each corner's texture
	 * coordinate is its position mapped from -1..1 to 0..1. Direct buffers in native byte order
	 * are used because GL reads them from native memory.
	 */
	private void initBuffers() {
		float vertex[] = {
	            -1.0f, -1.0f,
	             1.0f, -1.0f,
	            -1.0f,  1.0f,
	             1.0f,  1.0f
		};
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertex.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        vertexBuffer = vbb.asFloatBuffer();
        vertexBuffer.put(vertex);
        vertexBuffer.position(0);
        
        float texCoor[] = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f
        };
        ByteBuffer tbb = ByteBuffer.allocateDirect(texCoor.length * 4);
        tbb.order(ByteOrder.nativeOrder());
        texCoordBuffer = tbb.asFloatBuffer();
        texCoordBuffer.put(texCoor);
        texCoordBuffer.position(0);
        
        short index[] = { 0, 1, 2, 1, 2, 3 };
        ByteBuffer ibb = ByteBuffer.allocateDirect(index.length * 2);
        ibb.order(ByteOrder.nativeOrder());
        indexBuffer = ibb.asShortBuffer();
        indexBuffer.put(index);
        indexBuffer.position(0);
	}
	
	private void uploadInputTexture() {
        TextureUtils.updateTextureByBitmap(inputTextureId, bitmap, GLES20.GL_RGBA);
	}
	
	/**
	 * Rebuilds the same full-screen quad as initBuffers and replaces vertexBuffer with a new
	 * direct buffer on each render.
	 */
	private void uploadVertexBuffer() {
		int texWidth = bitmapWidth;
		int viewWidth32 = viewWidth;
		int texHeight = bitmapHeight;
		int viewHeight32 = viewHeight;
		final float vertex[] = {
	            -1.0f, -1.0f,
	             1.0f, -1.0f,
	            -1.0f,  1.0f,
	             1.0f,  1.0f
		};
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertex.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        vertexBuffer = vbb.asFloatBuffer();
        vertexBuffer.put(vertex);
        vertexBuffer.position(0);
	}
	
	/**
	 * Passing null data allocates viewWidth x viewHeight storage with undefined contents, so
	 * setSize must have run first; this runs on every render, after the framebuffer is bound.
	 */
	private void resizeOutputTexture() {
        TextureUtils.updateTextureBySize(outputTextureId, viewWidth, viewHeight, GLES20.GL_RGBA);
	}
	
	/**
	 * Textures and framebuffer come first, then the program, then the attribute and uniform
	 * lookups that need the program, then the geometry buffers.
	 */
	@Override
	public void init() {
		createInputTexture();
		initFramebuffer();
		createProgram();
		initAttributes();
		initUniforms();
		initBuffers();
	}
	
	@Override
	public void release() {
	}

	/**
	 * The caller-supplied unit-1 texture is not deleted here; only objects this node generated are
	 * released.
	 */
	@Override
	public void destroy() {
		shaderReady = false;
		ShaderUtils.deleteProgram(program);
		program = 0;
		FramebufferUtils.deleteFramebuffer(framebufferId, outputTextureId);
		framebufferId = -1;
		outputTextureId = -1;
		if (inputTextureId >= 0) {
			TextureUtils.deleteTexture(inputTextureId);
			inputTextureId = -1;
		}
		super.destroy();
	}
	
	/**
	 * Leaves its framebuffer, program and blending active on return, so the caller must rebind
	 * what it needs next.
	 */
	@Override
	public void render(int textureId) {
		if (!shaderReady) {
			Log.e("jdoe", "jdoe SMGLSmoothNode render shader is not ok return");
			return;
		}
		
        GLES20.glUseProgram(program);
       	GlErrorChecker.checkGlErrorTag("Smooth render glUseProgram");

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
       	GlErrorChecker.checkGlErrorTag("Smooth render 17");

        resizeOutputTexture();
       	GlErrorChecker.checkGlErrorTag("Smooth render 1799");

        // bind texture ori
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
       	GlErrorChecker.checkGlErrorTag("Smooth render active texOri");
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTextureId);
       	GlErrorChecker.checkGlErrorTag("Smooth render bind texOri");
        GLES20.glUniform1i(textureLoc, 0);
       	GlErrorChecker.checkGlErrorTag("Smooth render uniform texOri");
  
        // Runs while unit 0 is active, so the bind inside the upload lands on unit 0 and does not
        // disturb unit 1. A null bitmap only logs an error and leaves the texture contents as they
        // were.
        uploadInputTexture();
       	GlErrorChecker.checkGlErrorTag("Smooth render updateTexture");
        
        // bind texture tri
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
       	GlErrorChecker.checkGlErrorTag("Smooth render active texTri");
       	// Borrowed per call from the caller and not owned by this node.
       	triTextureId = textureId;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, triTextureId);
       	GlErrorChecker.checkGlErrorTag("Smooth render bind texTri");
        GLES20.glUniform1i(textureTriLoc, 1);
       	GlErrorChecker.checkGlErrorTag("Smooth render uniform texTri");
		
        GLES20.glUniform1f(kiLoc, kiValue);
       	GlErrorChecker.checkGlErrorTag("Smooth render KI");
        
        GLES20.glUniform1f(kcLoc, kcValue);
       	GlErrorChecker.checkGlErrorTag("Smooth render KC");
        
        GLES20.glUniform1f(widthStepLoc, widthStep);
       	GlErrorChecker.checkGlErrorTag("Smooth render WidthStep");
        
        GLES20.glUniform1f(heightStepLoc, heightStep);
       	GlErrorChecker.checkGlErrorTag("Smooth render HeightStep");
        
        uploadVertexBuffer();
       	GlErrorChecker.checkGlErrorTag("Smooth render updateVertex");
		
        // enable blend
        GLES20.glEnable(GLES20.GL_BLEND);
       	GlErrorChecker.checkGlErrorTag("Smooth render GL_BLEND");
        // With source factor ONE and destination factor 1 - srcAlpha, a transparent-black fragment
        // gives 0 + 1*dst, leaving the framebuffer pixel unchanged. Opaque texels replace it.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
       	GlErrorChecker.checkGlErrorTag("Smooth render glBlendFunc");
        
        // draw
        
        GLES20.glEnableVertexAttribArray(positionLoc);
       	GlErrorChecker.checkGlErrorTag("Smooth render mPositionLoc");
        GLES20.glEnableVertexAttribArray(texCoordLoc);
       	GlErrorChecker.checkGlErrorTag("Smooth render mTexCoordLoc");
        
        
        // A stride of 8 bytes is two floats per vertex, matching the x,y pairs in both buffers.
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
       	GlErrorChecker.checkGlErrorTag("Smooth render glVertexAttribPointer vertexBuffer");
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
       	GlErrorChecker.checkGlErrorTag("Smooth render glVertexAttribPointer texCoordBuffer");
        // Six unsigned-short indices draw the two triangles built in initBuffers.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
       	GlErrorChecker.checkGlErrorTag("Smooth render glDrawElements");
	}
	
	public void setSize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
	}
	
	/**
	 * A null bitmap is ignored and any earlier bitmap stays in use. The copy is mutable ARGB_8888,
	 * which is 4 bytes per pixel and so matches the fixed 4-byte size used by the upload.
	 */
	public void setBitmap(Bitmap bmp) {
		if (bmp == null) {
			Log.e("jdoe", "jdoe Smooth setBitmap bmp top == null");
			return;
		}
		bitmapWidth = bmp.getWidth();
		bitmapHeight = bmp.getHeight();
		widthStep = 1.0f / bitmapWidth;
		heightStep = 1.0f / bitmapHeight;
		Log.v("jdoe", "jdoe Smooth setBitmap bmp top w = " + bitmapWidth + ", h = " + bitmapHeight);
		bitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
		hasBitmap = true;
	}
	
	public int getFramebuffer() {
		return framebufferId;
	}
	
	public int getTexture() {
		return outputTextureId;
	}
}
