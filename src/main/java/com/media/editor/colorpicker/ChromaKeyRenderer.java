/*
 * Renders a bitmap through a chroma-key shader on a GLSurfaceView: greenish pixels close to a
 * target color become transparent, other greenish pixels become translucent grey, and all
 * remaining pixels pass unchanged. setBitmaps and setTargetColor store the image and key
 * parameters. On the GL thread, onSurfaceCreated prepares buffers, the program, the texture and
 * the uniform locations in that order, and onSurfaceChanged records the view size. Each
 * onDrawFrame then re-uploads the source bitmap into the single texture, rescales the quad from
 * the image and view sizes, and draws it as two indexed triangles. GL errors are never reported;
 * every markStep call only drains glGetError.
 */
package com.media.editor.colorpicker;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ChromaKeyRenderer  implements GLSurfaceView.Renderer {
/**
 * Mutable ARGB_8888 copy made by setBitmaps; while it is null, onDrawFrame draws nothing.
 */
Bitmap sourceBitmap;
    Bitmap overlayBitmap;
    /**
     * Set by onSurfaceChanged and used for the viewport, the placeholder texture size and the quad
     * scale.
     */
    int viewWidth;
    int viewHeight;

    private int positionLocation;
    private FloatBuffer vertexBuffer;
    private int texCoordLocation;
    private FloatBuffer texCoordBuffer;
    private ShortBuffer indexBuffer;
    /**
     * Source size recorded in setBitmaps; updateVertices divides these by the view size.
     */
    private int imageWidth;
    private int imageHeight;
    private int textureLocation;
    private int overlayWidth;
    private int overlayHeight;

    boolean dirty = false;
    /**
     * -1 means no texture yet; onSurfaceCreated resets it so createTexture generates a name in the
     * new context.
     */
    private int textureId = -1;

    private int lastTextureId = -1;
    private FloatBuffer scratchBuffer;

    /**
     * RGBA components in 0..1 sent to uTargetColor; setTargetColor overwrites all four from a
     * packed ARGB int.
     */
    private float targetColor[]= {0.105882354f, 0.6156863f, 0.05490196f, 1.0f};
    private int targetColorLocation;
    private int diffLocation;
    /**
     * Keyed pixels whose scaled color distance is at or below this value become fully transparent.
     */
    private float diffThreshold = 0.1f;

    /**
     * Positions pass straight through as clip coordinates. The texture y is flipped (1 - y) so the
     * bitmap's first row, uploaded at t = 0, appears at the top of the quad.
     */
    private final String vertexShaderSource = "attribute vec2 aTextureCoord; \n" +
            "attribute vec2 aPosition; \n" +
            "varying vec2 vTexCoord;   \n" +
            "void main(){              \n" +
            "    gl_Position = vec4(aPosition, 0.0, 1.0); \n" +
            "    vTexCoord = vec2(aTextureCoord.x, 1.0-aTextureCoord.y); \n" +
            "}                         \n";

    /**
     * Only pixels whose green exceeds both red and blue by more than 0.03125*0.2 = 0.00625 are
     * keyed. Their red-mean weighted distance to uTargetColor is scaled by 0.111111: at or below
     * uDiff gives (0,0,0,0), otherwise grey at the brightest channel with alpha 1 - max. Example
     * with target (0.1,0.6,0.05) and uDiff 0.1: pixel (0.2,0.6,0.05) gives delta
     * sqrt(2.15*0.01)*0.111111 ≈ 0.016, so it becomes transparent. Pixel (0.5,0.9,0.4) gives
     * sqrt(0.368+0.36+0.33075)*0.111111 ≈ 0.114, so it becomes (0.9,0.9,0.9,0.1).
     */
    private final String fragmentShaderSource = "precision mediump float;\n" +
            "varying vec2 vTexCoord; \n" +
            "uniform sampler2D uTexture; \n" +
            "  uniform vec4 uTargetColor; \n" +
            "  uniform float uDiff; \n" +
            "void main(){ \n" +
            "    vec4 color = texture2D(uTexture, vTexCoord);\n" +
            "    float dtValue = 0.004;\n"+
            "    float alpha = 1.0;\n"+
            "    float th = 0.2;\n"+
            "    if (color.g>(color.r+0.03125*th) && color.g>(color.b+0.03125*th)) {\n" +
            "        vec4 tColor = uTargetColor;\n" +

            "        // calculate diff\n"+
            "        float redMean = (tColor.r + color.r)*0.5;\n"+

            "        float deltaR = tColor.r - color.r;\n"+
            "        float deltaG = tColor.g - color.g;\n"+
            "        float deltaB = tColor.b - color.b;\n"+

            "        float partR = (2.0 + redMean)*deltaR*deltaR;\n"+
            "        float partG = 4.0*deltaG*deltaG;\n"+
            "        float partB = (3.0 - redMean)*deltaB*deltaB;\n"+

            "        float delta = sqrt(partR + partG + partB)*0.111111;\n"+

            "        if (delta <= uDiff*1.0) {\n"+
            "            color = vec4(0.0, 0.0, 0.0, 0.0);\n"+
            "        } else {\n"+
            "            float max = 0.0;\n"+
            "            if (color.r > max) {\n"+
            "                max = color.r;\n"+
            "            }\n"+
            "            if (color.g > max) {\n"+
            "                max = color.g;\n"+
            "            }\n"+
            "            if (color.b > max) {\n"+
            "                max = color.b;\n"+
            "            }\n"+

            "            max=clamp(max,0.0,1.0);\n"+
            "            color = vec4(max, max, max, 1.0-max);\n"+
            "        }\n"+
            "    } else {\n"+
            "    }\n"+
            "    gl_FragColor = color;\n"+
            "}\n";


    private int programId;

    /**
     * Builds three direct, native-order buffers for GL to read. The first is a full-view quad in
     * clip space (bottom-left, bottom-right, top-left, top-right), the second holds matching 0..1
     * texture coordinates, and the third holds indices 0,1,2 and 1,2,3, two triangles sharing the
     * 1-2 diagonal. Each position(0) rewinds after put; without it, GL would start reading past
     * the written data.
     */
    private void initBuffers() {
        float[] vertices_place = {
                -1.0f, -1.0f, 1.0f, -1.0f,
                -1.0f, 1.0f, 1.0f, 1.0f
        };
        ByteBuffer dlb3 = ByteBuffer.allocateDirect(vertices_place.length * 4);
        dlb3.order(ByteOrder.nativeOrder());
        vertexBuffer = dlb3.asFloatBuffer();
        vertexBuffer.put(vertices_place);
        vertexBuffer.position(0);

        float[] vertices_place2 = {
                0.0f, 0.0f, 1.0f, 0.0f,
                0.0f, 1.0f, 1.0f, 1.0f
        };
        ByteBuffer dlb4 = ByteBuffer.allocateDirect(vertices_place2.length * 4);
        dlb4.order(ByteOrder.nativeOrder());
        texCoordBuffer = dlb4.asFloatBuffer();
        texCoordBuffer.put(vertices_place2);
        texCoordBuffer.position(0);

        short[] indices = new short[] { 0, 1, 2, 1, 2, 3 };

        ByteBuffer dlb = ByteBuffer.allocateDirect(indices.length * 2); //每个shorts 2字节
        dlb.order(ByteOrder.nativeOrder());
        indexBuffer = dlb.asShortBuffer();
        indexBuffer.put(indices);
        indexBuffer.position(0);
    }

    /**
     * Returns the shader name, or 0 when creation or compilation fails; a shader that fails to
     * compile is deleted before returning.
     */
    private int compileShader(int type, String shaderCode) {
        int shader = GLES20.glCreateShader(type);
        if(shader != 0) {
            GLES20.glShaderSource(shader, shaderCode);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if(compiled[0] == 0) {
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    /**
     * Links both shaders into programId. The result is false only when glCreateProgram returns 0.
     * A failed link deletes the program and sets programId to 0 while still returning true.
     * onSurfaceCreated ignores the result.
     */
    private boolean createProgram() {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);
        programId = GLES20.glCreateProgram();
        if(programId != 0) {
            GLES20.glAttachShader(programId, vertexShader);
            GLES20.glAttachShader(programId, fragmentShader);
            GLES20.glLinkProgram(programId);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
            if(linkStatus[0] != GLES20.GL_TRUE) {
                GLES20.glDeleteProgram(programId);
                programId = 0;
            }
        }else {
            return false;
        }
        return true;
    }

    /**
     * Must run after createProgram, because it looks up names declared in the two shader sources;
     * a name the linked program lacks yields -1.
     */
    private void bindLocations() {
        positionLocation = GLES20.glGetAttribLocation(programId, "aPosition");
        markStep(111);
        texCoordLocation = GLES20.glGetAttribLocation(programId, "aTextureCoord");
        markStep(122);
        textureLocation = GLES20.glGetUniformLocation(programId, "uTexture");
        markStep(133);
        targetColorLocation = GLES20.glGetUniformLocation(programId, "uTargetColor");
        markStep(144);
        diffLocation = GLES20.glGetUniformLocation(programId, "uDiff");
        markStep(155);
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        GLES20.glClearColor(0, 0, 0, 0);
        initBuffers();
        createProgram();
        // The previous id belonged to the old GL context, so it is reset to make createTexture
        // generate a fresh name.
        textureId = -1;
        // Called before onSurfaceChanged, so on first creation viewWidth and viewHeight are still
        // 0 and the placeholder is 0 by 0. uploadSourceBitmap redefines the texture every frame.
        createTexture();
        bindLocations();
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    private void createTexture() {
        // A texture is created only once per GL context. Ids below 1 mean no texture has been generated yet,
        // since GL never hands out 0 as a texture name.
        if (textureId < 1) {
            int textureIds[] = new int[1];
            GLES20.glGenTextures(1, textureIds, 0);
            checkGlError();
            textureId = textureIds[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            checkGlError();
            // NEAREST minification without mipmaps, together with CLAMP_TO_EDGE wrapping, is what
            // OpenGL ES 2.0 needs to sample a non-power-of-two texture, and bitmap sizes are
            // arbitrary.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                    GLES20.GL_NEAREST);
            checkGlError();
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
                    GLES20.GL_LINEAR);
            checkGlError();
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,
                    GLES20.GL_CLAMP_TO_EDGE);
            checkGlError();
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,
                    GLES20.GL_CLAMP_TO_EDGE);
            checkGlError();
            int w = viewWidth;
            int h = viewHeight;
            // Zero-filled RGBA placeholder, 4 bytes per pixel, sized to the current view.
            byte[] bytes = new byte[w*h*4];
            for (int i = 0; i < bytes.length; i++)
                bytes[0] = 0;
            ByteBuffer bb = ByteBuffer.allocateDirect(bytes.length);
            bb.order(ByteOrder.nativeOrder());
            bb.put(bytes);
            bb.position(0);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, w, h, 0, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, bb);
            // Leaves no texture bound; onDrawFrame binds textureId again before drawing.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            checkGlError();
        }
    }

    /**
     * Copies the source pixels into a direct buffer and redefines the texture from them, so a
     * changed bitmap size is handled. setBitmaps stores an ARGB_8888 copy, which
     * copyPixelsToBuffer writes as R,G,B,A bytes, matching GL_RGBA with GL_UNSIGNED_BYTE; a 100 by
     * 50 image needs 20000 bytes.
     */
    private void uploadSourceBitmap() {
        if (sourceBitmap == null)
            return;

        int w = sourceBitmap.getWidth();
        int h = sourceBitmap.getHeight();
        ByteBuffer buf = ByteBuffer.allocateDirect(w*h*4);
        buf.order(ByteOrder.nativeOrder());
        sourceBitmap.copyPixelsToBuffer(buf);
        buf.position(0);

        // glTexImage2D acts on whatever texture is bound, so textureId must be bound first.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, w, h, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, buf);
    }

    // Scales the quad so the image keeps its size relative to the view.
    private void updateVertices() {
        int w = imageWidth;
        int h = imageHeight;
        int dw = viewWidth;
        int dh = viewHeight;
        // Example: a 540 by 960 image in a 1080 by 1920 view gives 0.5 on both axes. The quad then
        // spans -0.5..0.5, covering the centre half of the view each way at the image's pixel
        // size. An image larger than the view gives a scale above 1 and is cropped.
        float scaleX = w/(float)dw;
        float scaleY = h/(float)dh;
        float[] vertices_place = { -1.0f*scaleX, -1.0f*scaleY, 1.0f*scaleX, -1.0f*scaleY,
                -1.0f*scaleX, 1.0f*scaleY, 1.0f*scaleX, 1.0f*scaleY };

        ByteBuffer buf = ByteBuffer.allocateDirect(vertices_place.length * 4);
        buf.order(ByteOrder.nativeOrder());
        vertexBuffer = buf.asFloatBuffer();
        vertexBuffer.put(vertices_place);
        vertexBuffer.position(0);
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        // Without a bitmap the whole frame is skipped, including the clear.
        if (sourceBitmap == null)
            return;

        GLES20.glClearColor(0, 0, 0, 0);
        markStep(10);

        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        markStep(12);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        markStep(14);

        // The uniform calls below act on the program in use, so this call must come first.
        GLES20.glUseProgram(programId);

        markStep(16);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        markStep(20);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

        markStep(22);
        // The sampler reads unit 0, the unit activated above.
        GLES20.glUniform1i(textureLocation, 0);

        markStep(24);
        GLES20.glUniform4f(targetColorLocation, targetColor[0], targetColor[1],
                targetColor[2], targetColor[3]);
        markStep(241);

        GLES20.glUniform1f(diffLocation, diffThreshold);
        markStep(242);

        // textureId is bound on unit 0 at this point, so the draw samples this frame's bitmap.
        uploadSourceBitmap();
        markStep(243);
        // Replaces the full-view quad from initBuffers with one scaled to the image.
        updateVertices();
        markStep(244);

        GLES20.glEnableVertexAttribArray(positionLocation);
        markStep(32);

        GLES20.glEnableVertexAttribArray(texCoordLocation);
        markStep(34);

        // Stride 8 = 2 floats of 4 bytes per vertex.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT,
                false, 8, vertexBuffer);
        markStep(36);

        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT,
                false, 8, texCoordBuffer);
        markStep(38);


        // Six indices describe the two triangles of the quad.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        markStep(40);
    }

    /**
     * Stores mutable ARGB_8888 copies, so uploadSourceBitmap can rely on 4 bytes per pixel and
     * later changes to the caller's bitmaps do not reach the renderer. A null argument leaves the
     * earlier bitmap and size in place.
     */
    public void setBitmaps(Bitmap srcBitmap, Bitmap ovBitmap) {
        if (srcBitmap != null) {
            imageWidth = srcBitmap.getWidth();
            imageHeight = srcBitmap.getHeight();
            sourceBitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
            dirty = true;
        }

        if (ovBitmap != null) {
            overlayWidth = ovBitmap.getWidth();
            overlayHeight = ovBitmap.getHeight();
            overlayBitmap = ovBitmap.copy(Bitmap.Config.ARGB_8888, true);
            dirty = true;
        }
    }

    /**
     * Unpacks an Android ARGB color int into 0..1 floats. The & 0xff after each shift is needed
     * because >> keeps the sign. For 0xFF00FF00, the alpha shift alone gives -1, and the mask
     * turns it into 255, so the result is alpha 1, red 0, green 1, blue 0.
     */
    public void setTargetColor(int color, int diff) {
        // diff is a percentage, as on the tuning slider: 10 gives uDiff 0.1.
        diffThreshold = diff / 100.0f;
        targetColor[3] = ((color & 0xFF000000)>>24 & 0xff) / 255.0f;
        targetColor[0] = ((color  & 0x00FF0000)>>16 & 0xff) / 255.0f;
        targetColor[1] = ((color  & 0x0000FF00)>>8 & 0xff) / 255.0f;
        targetColor[2] = ((color  & 0x000000FF) & 0xff) / 255.0f;
    }

    /**
     * Reports nothing; it only drains the GL error flag through markStep.
     */
    private void checkGlError()
    {
        markStep(100);
    }

    // Clears the pending GL error flag; the step id is not used.
    private void markStep(int markStep) {
        GLES20.glGetError();
    }

}
