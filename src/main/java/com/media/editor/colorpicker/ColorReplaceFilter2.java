/*
 * Keys out green-screen pixels from a bitmap with OpenGL ES 2.0 and draws the result as a centred,
 * blended quad. Callers set the view size and then call init, which makes an empty texture, links
 * the shaders, looks up attribute and uniform locations and builds the quad buffers. setBitmap and
 * setTargetColor fill the state that draw reads on each frame. draw sends the key color and
 * tolerance, re-uploads the bitmap, sizes the quad and draws it. destroy frees the texture and
 * program so that a later init can recreate them.
 */
package com.media.editor.colorpicker;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * 主要为绿幕滤镜
 */
public class ColorReplaceFilter2 extends BaseGlFilter{
    /**
     * Passes the quad corners straight through to clip space and flips the texture's y. This puts
     * the bitmap's first uploaded row, at t = 0, at the top of the quad.
     */
    private final String vertexSource =
            "attribute vec2 aTextureCoord; \n" +
                    "attribute vec2 aPosition; \n" +
                    "varying vec2 vTexCoord;   \n" +
                    "void main(){              \n" +
                    "    gl_Position = vec4(aPosition, 0.0, 1.0); \n" +
                    "    vTexCoord = vec2(aTextureCoord.x, 1.0-aTextureCoord.y); \n" +
                    "}                         \n";
    /**
     * Every pixel passes unchanged while uTargetColor.r is below -0.9. Otherwise a pixel is keyed
     * only if its green beats both red and blue by 0.03125*th; with uDiff 0.1, th is 0.2 and the
     * margin is 0.00625. A keyed pixel whose red-weighted distance to the target is at most uDiff
     * becomes fully transparent. Above that it turns grey at its largest channel, with alpha 1 -
     * max. Pure green against a pure green target gives delta 0 and vanishes.
     */
    private final String fragmentSource =
            "precision mediump float;\n" +
                    "varying vec2 vTexCoord; \n" +
                    "uniform sampler2D uTexture; \n"+
                    "  uniform vec4 uTargetColor; \n" +
                    "  uniform float uDiff; \n" +
                    "void main(){ \n" +
                    "    vec4 color = texture2D(uTexture, vTexCoord);\n" +
                    "    if(uTargetColor.r < -0.9) {\n" +
                    "        gl_FragColor = color;\n" +
                    "        return;\n" +
                    "    }\n" +
                    "    float dtValue = 0.004;\n" +
                    "    float alpha = 1.0;\n" +
                    "    float th = 0.2*uDiff*10.0;\n" +
                    "    if (color.g>(color.r+0.03125*th) && color.g>(color.b+0.03125*th)) {\n" +
                    "        vec4 tColor = uTargetColor;\n" +
                    "\n" +
                    "        // calculate diff\n" +
                    // 加权的 RGB 距离: (2 + rBar, 4, 3 - rBar), rBar = 0.5 * (R1 + R2)
                    "        float redMean = (tColor.r + color.r)*0.5;\n" +
                    "\n" +
                    "        float deltaR = tColor.r - color.r;\n" +
                    "        float deltaG = tColor.g - color.g;\n" +
                    "        float deltaB = tColor.b - color.b;\n" +
                    "\n" +
                    "        float partR = (2.0 + redMean)*deltaR*deltaR;\n" +
                    "        float partG = 4.0*deltaG*deltaG;\n" +
                    "        float partB = (3.0 - redMean)*deltaB*deltaB;\n" +
                    "\n" +
                    "        float delta = sqrt(partR + partG + partB)*0.111111;\n" +
                    "\n" +
                    "        if (delta <= uDiff*1.0) {\n" +
                    "            color = vec4(0.0, 0.0, 0.0, 0.0);\n" +
                    "        } else {\n" +
                    "            float max = 0.0;\n" +
                    "            if (color.r > max) {\n" +
                    "                max = color.r;\n" +
                    "            }\n" +
                    "            if (color.g > max) {\n" +
                    "                max = color.g;\n" +
                    "            }\n" +
                    "            if (color.b > max) {\n" +
                    "                max = color.b;\n" +
                    "            }\n" +
                    "            max=clamp(max,0.0,1.0);\n" +
                    "            color = vec4(max, max, max, 1.0-max);\n" +
                    "        }\n" +
                    "    } else {\n" +
                    "    }\n" +
                    "    gl_FragColor = color;\n" +
                    "}\n";


    /**
     * Linked program, or 0 when none exists or linking failed.
     */
    private int programId;

    private int positionLocation;
    private int texCoordLocation;
    private int textureLocation;
    private int colorLocation;
    private int diffLocation;

    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private ShortBuffer indexBuffer;

    /**
     * Mutable ARGB_8888 copy made in setBitmap and uploaded again on every draw.
     */
    Bitmap bitmap;
    boolean hasBitmap = false;
    /**
     * A value of -1 means no texture. createTexture only builds one while this is below 1.
     */
    private int textureId = -1;
    private int sourceWidth;
    private int sourceHeight;
    /**
     * Key color as RGBA floats. The initial -1 keeps the shader in pass-through until
     * setTargetColor is called.
     */
    private float[] targetColor = new float[] {-1, -1, -1, -1};
    private float tolerance = 0.1f;

    /**
     * View size in pixels. It sizes the empty texture made in init and divides the source size in
     * updateVertices, so setViewSize must come before init and draw.
     */
    int viewWidth;
    int viewHeight;

    ColorReplaceFilter2(){

    }

    /**
     * Makes one view-sized texture filled with zero bytes, so sampling it before any bitmap
     * arrives gives transparent black.
     */
    private void createTexture(){
        if(textureId < 1){
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            checkGlError();

            textureId = textures[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            checkGlError();

            // Set the filtering mode
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            checkGlError();
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            checkGlError();
            // Clamp-to-edge wrapping and a non-mipmap minifying filter let OpenGL ES 2.0 sample
            // textures whose sides are not powers of two.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            checkGlError();
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            checkGlError();

            int w = viewWidth;
            int h = viewHeight;
            // A new Java byte array starts all zero, so every RGBA texel is transparent.
            byte[] bb = new byte[w*h*4];
            for(int i = 0; i < bb.length; ++i){
                bb[0] = 0; // 初始为全透明
            }

            ByteBuffer bitmapBuffer = ByteBuffer.allocateDirect(bb.length);
            bitmapBuffer.order(ByteOrder.nativeOrder());
            bitmapBuffer.put(bb);
            bitmapBuffer.position(0);

            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, w, h, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, bitmapBuffer);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            checkGlError();
        }
    }


    /**
     * Returns the shader handle, or 0 when creation or compilation fails. A shader that fails to
     * compile is deleted first.
     */
    private int compileShader(int type, String shaderCode) {
        int shader = GLES20.glCreateShader(type);
        if (shader != 0) {
            GLES20.glShaderSource(shader, shaderCode);
            GLES20.glCompileShader(shader);

            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    /**
     * On a link failure the info log is written and programId goes back to 0. The return value
     * reports only whether glCreateProgram gave a handle.
     */
    private boolean createProgram(String vertexShaderCode, String fragmentShaderCode) {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);

        programId = GLES20.glCreateProgram();
        if (programId != 0) {
            GLES20.glAttachShader(programId, vertexShader);
            GLES20.glAttachShader(programId, fragmentShader);
            // Attached shaders are only flagged here and are freed together with the program.
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            GLES20.glLinkProgram(programId);

            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
            if (linkStatus[0] != GLES20.GL_TRUE) {
                Log.e("glfilter", "glfilter Could not link program: ");
                Log.e("glfilter", "glfilter " + GLES20.glGetProgramInfoLog(programId));
                GLES20.glDeleteProgram(programId);
                programId = 0;
            }
            return true;
        }
        return false;
    }

    private void bindAttributes() {
        positionLocation = GLES20.glGetAttribLocation(programId, "aPosition");
        checkGlErrorWithTag(111);
        texCoordLocation = GLES20.glGetAttribLocation(programId, "aTextureCoord");
        checkGlErrorWithTag(122);
    }

    private void bindUniforms() {
        textureLocation = GLES20.glGetUniformLocation(programId, "uTexture");
        checkGlErrorWithTag(133);
        colorLocation = GLES20.glGetUniformLocation(programId, "uTargetColor");
        checkGlErrorWithTag(144);
        diffLocation = GLES20.glGetUniformLocation(programId, "uDiff");
        checkGlErrorWithTag(155);
    }

    /**
     * Builds a full-screen quad as four corners, matching texture coordinates, and six indices
     * forming triangles 0-1-2 and 1-2-3. Each float takes 4 bytes and each short 2, which sets the
     * buffer sizes.
     */
    private void createBuffers() {
        float vertices[] = {
                -1.0f, -1.0f,
                1.0f, -1.0f,
                -1.0f,  1.0f,
                1.0f,  1.0f,
        };

        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        vertexBuffer = vbb.asFloatBuffer();
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);

        float coords[] = {
                0.0f, 0.0f,
                1.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 1.0f
        };

        ByteBuffer ibb = ByteBuffer.allocateDirect(coords.length * 4);
        ibb.order(ByteOrder.nativeOrder());
        texCoordBuffer = ibb.asFloatBuffer();
        texCoordBuffer.put(coords);
        texCoordBuffer.position(0);

        short[] triangleVertices = {0, 1, 2, 1, 2, 3};

        ByteBuffer dlb = ByteBuffer.allocateDirect(triangleVertices.length * 2);
        dlb.order(ByteOrder.nativeOrder());

        indexBuffer = dlb.asShortBuffer();
        indexBuffer.put(triangleVertices);
        indexBuffer.position(0);
    }


    /**
     * Order matters here: the texture needs the view size, and the location lookups need the
     * linked program.
     */
    @Override
    public void init() {
        createTexture();
        createProgram(vertexSource, fragmentSource);
        bindAttributes();
        bindUniforms();
        createBuffers();
    }

    @Override
    public void release() {

    }

    /**
     * Resetting the ids lets init build fresh objects later and turns a second destroy into a
     * no-op.
     */
    @Override
    public void destroy() {
        if (textureId > 0) {
            GLES20.glDeleteTextures(1, new int[] {textureId}, 0);
            textureId = -1;
        }
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
    }

    /**
     * Needs a current GL context and a prior init. The program is made current first because
     * glUniform applies to the program in use, and sampler unit 0 matches GL_TEXTURE0.
     */
    @Override
    public void draw() {
        GLES20.glUseProgram(programId);
        checkGlErrorWithTag(16);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        checkGlErrorWithTag(20);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        checkGlErrorWithTag(22);

        GLES20.glUniform1i(textureLocation, 0);
        checkGlErrorWithTag(24);

        GLES20.glUniform4f(colorLocation, targetColor[0], targetColor[1], targetColor[2], targetColor[3]);
        checkGlErrorWithTag(241);

        GLES20.glUniform1f(diffLocation, tolerance);
        checkGlErrorWithTag(242);

        // With no bitmap set, the texture keeps its view-sized transparent storage.
        uploadBitmap();
        checkGlErrorWithTag(243);

        updateVertices();
        checkGlErrorWithTag(244);

        // Output is treated as premultiplied. A keyed pixel (0,0,0,0) leaves the destination as it
        // was, while a grey pixel of max m adds m and keeps m of what lies below, since its alpha
        // is 1 - m.
        GLES20.glEnable(GLES20.GL_BLEND);
        checkGlErrorWithTag(28);

        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        checkGlErrorWithTag(30);

        GLES20.glEnableVertexAttribArray(positionLocation);
        checkGlErrorWithTag(32);

        GLES20.glEnableVertexAttribArray(texCoordLocation);
        checkGlErrorWithTag(34);

        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 2 * 4, vertexBuffer);
        checkGlErrorWithTag(36);

        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
        checkGlErrorWithTag(38);

        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        checkGlErrorWithTag(40);
    }

    /**
     * A null bitmap is ignored and the earlier one stays. The ARGB_8888 copy stores four bytes per
     * pixel in R, G, B, A order, which matches the GL_RGBA upload.
     */
    public void setBitmap(Bitmap b){
        if(b != null){
            sourceWidth = b.getWidth();
            sourceHeight = b.getHeight();
            bitmap = b.copy(Bitmap.Config.ARGB_8888, true);
            hasBitmap = true;
        }
    }

    /**
     * diff is a percentage: 30 gives a tolerance of 0.3, and a negative value falls back to 10,
     * which gives 0.1. For 0x8000FF00 the alpha shift sign-extends to 0xFFFFFF80, and the mask
     * leaves 128, so alpha is about 0.502 and green is 1.0.
     */
    public void setTargetColor(int color, int diff){
        tolerance = (diff < 0 ? 10 : diff)/100f;
        targetColor[3] = ((0xFF000000 & color) >> 24 & 0xFF) / 255f;
        targetColor[0] = ((0x00FF0000 & color) >> 16 & 0xFF) / 255f;
        targetColor[1] = ((0x0000FF00 & color) >> 8 & 0xFF) / 255f;
        targetColor[2] = (color & 0x000000FF & 0xFF) / 255f;
    }

    /**
     * The glTexImage2D call replaces the texture's storage with the bitmap's own size on every
     * draw.
     */
    private void uploadBitmap(){
        if(bitmap != null){
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            ByteBuffer bb = ByteBuffer.allocateDirect(w*h*4);
            bb.order(ByteOrder.nativeOrder());
            bitmap.copyPixelsToBuffer(bb);
            bb.position(0);

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, w, h, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, bb);
        }
    }

    /**
     * Maps one source pixel to one view pixel, centred. A 540-wide bitmap in a 1080-wide view
     * gives offsetX 0.5, so the quad spans -0.5 to 0.5. A larger source gives offsets above 1 and
     * is clipped.
     */
    private void updateVertices() {
        float offsetX = 1f * (sourceWidth) / viewWidth;
        float offsetY = 1f * (sourceHeight) / viewHeight;
        float vertices[] = new float[] {
                -offsetX, -offsetY,
                offsetX, -offsetY,
                -offsetX, offsetY,
                offsetX,  offsetY,
        };
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        vertexBuffer = vbb.asFloatBuffer();
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);
    }

    public void setViewSize(int w, int h){
        viewWidth = w;
        viewHeight = h;
    }
}
