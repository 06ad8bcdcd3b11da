/*
 * Draws a bitmap through an OpenGL ES 2.0 shader program that turns pixels transparent when they
 * fall into the same color class as a chosen target color. setViewSize must come before init: init
 * creates a texture sized to the view, compiles and links the shaders, looks up attribute and
 * uniform locations, and builds quad buffers. Each draw sends the target color, tolerance and
 * class bounds as uniforms, uploads the current bitmap, scales the quad to the bitmap-to-view
 * ratio and draws two triangles with blending. The fragment shader sorts the pixel and the target
 * into black, gray, white or a hue band, then clears or reshapes matching pixels. destroy frees
 * the texture and program so init can build them again.
 */
package com.media.editor.colorpicker;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Implements the BaseGlFilter lifecycle of init, draw, release and destroy. The GL handles it
 * holds are only meaningful in the GL context that was current when init ran.
 */
public class ColorReplaceFilter extends BaseGlFilter {
    /**
     * Private mutable ARGB_8888 copy made by setBitmap; draw uploads it into the texture on every
     * call, so later edits to the caller's bitmap do not show.
     */
    Bitmap bitmap;
    /**
     * Size of the source bitmap, divided by the view size in updateVertexPositions; it stays 0
     * until setBitmap runs, which collapses the quad to a point.
     */
    private int bitmapWidth;
    private int bitmapHeight;
    boolean bitmapReady = false;
    /**
     * -1 means no texture exists; createTexture only generates one while the id is below 1, and
     * destroy resets it to -1.
     */
    private int textureId = -1;
    /**
     * Set by setViewSize; it sizes the texture created in init and is the divisor for the quad
     * scale, so it must be set before init and draw.
     */
    int viewWidth, viewHeight;

    private FloatBuffer vertexBuffer;
    private FloatBuffer textureCoordBuffer;
    private ShortBuffer indexBuffer;

    private int programId;
    /**
     * Filled by bindAttributes and bindUniforms; GL reports -1 for a name the linked program
     * lacks, and uniform calls on -1 are ignored.
     */
    private int positionLoc, textureCoordLoc, textureLoc, targetColorLoc, diffLoc;
    private int blackValueMaxLoc, graySaturationMaxLoc, grayValueMaxLoc, redHueMinLoc, redHueMaxLoc;
    private int orangeHueMinLoc, orangeHueMaxLoc, yellowHueMinLoc, yellowHueMaxLoc,
            greenHueMinLoc, greenHueMaxLoc, cyanHueMinLoc, cyanHueMaxLoc,
            blueHueMinLoc, blueHueMaxLoc, purpleHueMinLoc, purpleHueMaxLoc;
    /**
     * True only after createProgram linked successfully; while false, draw returns at once.
     */
    private boolean programReady = false;

    /**
     * Target RGBA in 0..1; all -1 means no target, and the fragment shader then passes every texel
     * through because red is below -0.9.
     */
    private float[] targetColor = {-1, -1, -1, -1};
    /**
     * Tolerance set from a percentage. Example with target (0,1,0) and diff 0.1: pixel
     * (0.2,0.8,0.2) gives redMean 0.1, weighted squares 0.084+0.16+0.116=0.36, sqrt 0.6, times
     * 0.111111 is 0.0667, which is within 0.1, so it turns transparent.
     */
    private float diff = 0.1f;

    /**
     * Value and saturation limits in 0..1 for the black, dark-gray and light classes, which are
     * tested before hue. Hue bounds are degrees in 0..360. Red wraps past 0, so its min exceeds
     * its max and the shader joins those tests with OR. Adjacent bands share edges, and the shader
     * tests red first and then goes up the circle, so a hue of exactly 15 counts as red.
     */
    private float blackValueMax = 0.15f;
    private float graySaturationMax = 0.2f;
    private float grayValueMax = 0.4f;
    private float redHueMin = 337.5f;
    private float redHueMax = 15.0f;
    private float orangeHueMin = 15.0f;
    private float orangeHueMax = 45.0f;
    private float yellowHueMin = 45.0f;
    private float yellowHueMax = 80.0f;
    private float greenHueMin = 80.0f;
    private float greenHueMax = 165.5f;
    private float cyanHueMin = 165.5f;
    private float cyanHueMax = 228.0f;
    private float blueHueMin = 228.0f;
    private float blueHueMax = 292.5f;
    private float purpleHueMin = 292.5f;
    private float purpleHueMax = 337.5f;

    /**
     * Package-private; no GL work happens here because a GL context is only needed from init
     * onward.
     */
    ColorReplaceFilter() {
    }

    /**
     * Creates one 2D texture and gives it viewWidth*viewHeight RGBA storage taken from a new Java
     * array, which starts zero-filled, so the texture is transparent black until a bitmap is
     * uploaded. For example, a 1080x1920 view needs 8,294,400 bytes.
     */
    private void createTexture() {
        // Skips all work when a texture already exists, so calling init again does not create a
        // second texture.
        if (textureId < 1) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            checkGlError();
            textureId = textures[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            checkGlError();
            // A non-mipmap minification filter and clamp-to-edge wrapping are what OpenGL ES 2.0
            // needs to sample textures whose sides are not powers of two, such as arbitrary bitmap
            // sizes.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            checkGlError();
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            checkGlError();
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            checkGlError();
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            checkGlError();
            byte[] buffer = new byte[viewWidth*viewHeight*4];
            for (int i=0; i<buffer.length; i++) {
                buffer[0] = 0;
            }
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(buffer.length);
            byteBuffer.order(ByteOrder.nativeOrder());
            byteBuffer.put(buffer);
            byteBuffer.position(0);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, viewWidth, viewHeight, 0, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, byteBuffer);
            // Unbinds the texture so later texture calls elsewhere do not change this one; draw
            // binds it again.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            checkGlError();
        }
    }

    /**
     * Returns a compiled shader handle, or 0 when creation or compilation fails; a failed shader
     * is deleted, and no compile log is read.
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

    // Returns true only when a program object was created and linked
    private boolean createProgram(String vertexCode, String fragmentCode) {
        // A shader that fails to compile comes back as 0 and is still attached; the link status
        // check below is what reports the failure.
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexCode);
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentCode);
        programId = GLES20.glCreateProgram();
        if (programId != 0) {
            GLES20.glAttachShader(programId, vertexShader);
            GLES20.glAttachShader(programId, fragmentShader);
            GLES20.glLinkProgram(programId);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
            // GL_TRUE is 1, so any other status counts as a failed link and leaves programId at 0.
            if (linkStatus[0] != 1) {
                GLES20.glDeleteProgram(programId);
                programId = 0;
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * The names must match the vertex shader's attribute declarations exactly, or the location is
     * -1.
     */
    private void bindAttributes() {
        positionLoc = GLES20.glGetAttribLocation(programId, "aPosition");
        checkGlErrorWithTag(111);
        textureCoordLoc = GLES20.glGetAttribLocation(programId, "aTextureCoord");
        checkGlErrorWithTag(122);
    }

    /**
     * Runs after linking; each name must match a uniform in the fragment shader source. GLSL
     * compilers may drop uniforms the shader never reads, and those then report -1.
     */
    private void bindUniforms() {
        textureLoc = GLES20.glGetUniformLocation(programId, "uTexture");
        checkGlErrorWithTag(133);
        targetColorLoc = GLES20.glGetUniformLocation(programId, "uTargetColor");
        checkGlErrorWithTag(144);
        diffLoc = GLES20.glGetUniformLocation(programId, "uDiff");
        checkGlErrorWithTag(155);
        blackValueMaxLoc = GLES20.glGetUniformLocation(programId, "uBlackValueMax");
        checkGlErrorWithTag(160);
        graySaturationMaxLoc = GLES20.glGetUniformLocation(programId, "uGraySaturationMax");
        checkGlErrorWithTag(161);
        grayValueMaxLoc = GLES20.glGetUniformLocation(programId, "uGrayValueMax");
        checkGlErrorWithTag(162);
        redHueMinLoc = GLES20.glGetUniformLocation(programId, "uRedHueMin");
        checkGlErrorWithTag(163);
        redHueMaxLoc = GLES20.glGetUniformLocation(programId, "uRedHueMax");
        checkGlErrorWithTag(164);
        orangeHueMinLoc = GLES20.glGetUniformLocation(programId, "uOrangeHueMin");
        checkGlErrorWithTag(165);
        orangeHueMaxLoc = GLES20.glGetUniformLocation(programId, "uOrangeHueMax");
        checkGlErrorWithTag(166);
        yellowHueMinLoc = GLES20.glGetUniformLocation(programId, "uYellowHueMin");
        checkGlErrorWithTag(167);
        yellowHueMaxLoc = GLES20.glGetUniformLocation(programId, "uYellowHueMax");
        checkGlErrorWithTag(168);
        greenHueMinLoc = GLES20.glGetUniformLocation(programId, "uGreenHueMin");
        checkGlErrorWithTag(169);
        greenHueMaxLoc = GLES20.glGetUniformLocation(programId, "uGreenHueMax");
        checkGlErrorWithTag(170);
        cyanHueMinLoc = GLES20.glGetUniformLocation(programId, "uCyanHueMin");
        checkGlErrorWithTag(171);
        cyanHueMaxLoc = GLES20.glGetUniformLocation(programId, "uCyanHueMax");
        checkGlErrorWithTag(172);
        blueHueMinLoc = GLES20.glGetUniformLocation(programId, "uBlueHueMin");
        checkGlErrorWithTag(173);
        blueHueMaxLoc = GLES20.glGetUniformLocation(programId, "uBlueHueMax");
        checkGlErrorWithTag(174);
        purpleHueMinLoc = GLES20.glGetUniformLocation(programId, "uPurpleHueMin");
        checkGlErrorWithTag(175);
        purpleHueMaxLoc = GLES20.glGetUniformLocation(programId, "uPurpleHueMax");
        checkGlErrorWithTag(176);
    }

    /**
     * Builds a quad covering all of clip space (-1..1) with texture coordinates 0..1, in the order
     * bottom-left, bottom-right, top-left, top-right. Indices 0-1-2 and 1-2-3 form two triangles
     * that share a diagonal. GL reads client-side arrays from direct, native-order buffers, which
     * is why every buffer is allocated with allocateDirect. draw later replaces the vertex buffer
     * with a scaled one.
     */
    private void initBuffers() {
        // Vertex buffer setup
        float[] vertices = { -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f };
        ByteBuffer vertexByteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
        vertexByteBuffer.order(ByteOrder.nativeOrder());
        vertexBuffer = vertexByteBuffer.asFloatBuffer();
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);

        // Texture coordinate buffer setup
        float[] textureCoords = { 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f };
        ByteBuffer textureByteBuffer = ByteBuffer.allocateDirect(textureCoords.length * 4);
        textureByteBuffer.order(ByteOrder.nativeOrder());
        textureCoordBuffer = textureByteBuffer.asFloatBuffer();
        textureCoordBuffer.put(textureCoords);
        textureCoordBuffer.position(0);

        // Index buffer setup
        short[] indices = { 0, 1, 2, 1, 2, 3 };
        ByteBuffer indexByteBuffer = ByteBuffer.allocateDirect(indices.length * 2);
        indexByteBuffer.order(ByteOrder.nativeOrder());
        indexBuffer = indexByteBuffer.asShortBuffer();
        indexBuffer.put(indices);
        indexBuffer.position(0);
    }

    /**
     * The order matters: the program must be linked before its locations are looked up. The
     * lookups still run after a failed link; draw then returns early because programReady is
     * false.
     */
    @Override
    public void init() {
        createTexture();
        programReady = createProgram(vertexShaderSource, fragmentShaderSource);
        bindAttributes();
        bindUniforms();
        initBuffers();
    }

    @Override
    public void draw() {
        if (!programReady) {
            return;
        }
        // The program must be current before the glUniform calls, because uniforms are written to
        // whichever program is in use.
        GLES20.glUseProgram(programId);
        checkGlErrorWithTag(16);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        checkGlErrorWithTag(20);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        checkGlErrorWithTag(22);
        // Binds the sampler to texture unit 0, which is the unit activated and bound just above.
        GLES20.glUniform1i(textureLoc, 0);
        checkGlErrorWithTag(24);
        // Before setTargetColor runs, this sends all -1, which makes the shader pass texels
        // through unchanged.
        GLES20.glUniform4f(targetColorLoc, targetColor[0], targetColor[1], targetColor[2], targetColor[3]);
        checkGlErrorWithTag(241);
        GLES20.glUniform1f(diffLoc, diff);
        checkGlErrorWithTag(242);
        GLES20.glUniform1f(blackValueMaxLoc, blackValueMax);
        checkGlErrorWithTag(2422200);
        GLES20.glUniform1f(graySaturationMaxLoc, graySaturationMax);
        checkGlErrorWithTag(2422201);
        GLES20.glUniform1f(grayValueMaxLoc, grayValueMax);
        checkGlErrorWithTag(2422202);
        GLES20.glUniform1f(redHueMinLoc, redHueMin);
        checkGlErrorWithTag(2422203);
        GLES20.glUniform1f(redHueMaxLoc, redHueMax);
        checkGlErrorWithTag(2422204);
        GLES20.glUniform1f(orangeHueMinLoc, orangeHueMin);
        checkGlErrorWithTag(2422205);
        GLES20.glUniform1f(orangeHueMaxLoc, orangeHueMax);
        checkGlErrorWithTag(2422206);
        GLES20.glUniform1f(yellowHueMinLoc, yellowHueMin);
        checkGlErrorWithTag(2422207);
        GLES20.glUniform1f(yellowHueMaxLoc, yellowHueMax);
        checkGlErrorWithTag(2422208);
        GLES20.glUniform1f(greenHueMinLoc, greenHueMin);
        checkGlErrorWithTag(2422209);
        GLES20.glUniform1f(greenHueMaxLoc, greenHueMax);
        checkGlErrorWithTag(2422210);
        GLES20.glUniform1f(cyanHueMinLoc, cyanHueMin);
        checkGlErrorWithTag(2422211);
        GLES20.glUniform1f(cyanHueMaxLoc, cyanHueMax);
        checkGlErrorWithTag(2422212);
        GLES20.glUniform1f(blueHueMinLoc, blueHueMin);
        checkGlErrorWithTag(2422213);
        GLES20.glUniform1f(blueHueMaxLoc, blueHueMax);
        checkGlErrorWithTag(2422214);
        GLES20.glUniform1f(purpleHueMinLoc, purpleHueMin);
        checkGlErrorWithTag(2422215);
        GLES20.glUniform1f(purpleHueMaxLoc, purpleHueMax);
        checkGlErrorWithTag(2422216);
        // Replaces the texture storage with the bitmap at its own size on every frame; without a
        // bitmap, the view-sized transparent texture stays in place.
        uploadBitmap();
        checkGlErrorWithTag(243);
        // Rebuilds the quad on every frame so changes to the bitmap or view size take effect.
        updateVertexPositions();
        checkGlErrorWithTag(244);
        // blend
        GLES20.glEnable(GLES20.GL_BLEND);
        checkGlErrorWithTag(28);
        // The shader output is added on top of the framebuffer, which is scaled by one minus the
        // output alpha. A cleared pixel (0,0,0,0) leaves the destination unchanged, and a gray
        // (0.8,0.8,0.8,0.2) over white gives 0.8+0.8=1.6, which clamps to 1.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        checkGlErrorWithTag(30);
        GLES20.glEnableVertexAttribArray(positionLoc);
        checkGlErrorWithTag(32);
        GLES20.glEnableVertexAttribArray(textureCoordLoc);
        checkGlErrorWithTag(34);
        // The stride of 2*4 bytes is two floats per vertex, which matches the tightly packed
        // arrays built in initBuffers.
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 2 * 4, vertexBuffer);
        checkGlErrorWithTag(36);
        GLES20.glVertexAttribPointer(textureCoordLoc, 2, GLES20.GL_FLOAT, false, 2 * 4, textureCoordBuffer);
        checkGlErrorWithTag(38);
        // Six indices draw the two triangles that make up the quad.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        checkGlErrorWithTag(40);

    }

    @Override
    public void release() {

    }

    /**
     * Clears programReady first so draw does nothing afterwards. The handles are reset so that
     * createTexture and createProgram build new ones on the next init. The bitmap and buffers are
     * kept.
     */
    @Override
    public void destroy() {
        programReady = false;
        if (textureId > 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
    }

    /**
     * A null bitmap is ignored and the previous one stays. The ARGB_8888 copy gives 4 bytes per
     * pixel, which is what uploadBitmap allocates and then sends as RGBA unsigned bytes.
     */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            bitmapReady = true;
        }
    }

    /**
     * Takes a packed ARGB int and a tolerance in percent: 25 gives diff 0.25, and a negative value
     * falls back to 10, which gives 0.1. For example, 0xFF00FF00 yields target (0,1,0,1).
     */
    public void setTargetColor(int color, int colorTolerant) {
        diff = colorTolerant < 0 ? 10 / 100.0f : colorTolerant / 100.0f;
        int[] cArr = new int[4];
        // The right shift of an int is arithmetic, so an opaque color shifts to -1; the trailing &
        // 0xff turns that into 255.
        cArr[3] = (color & 0xff000000) >> 24 & 0xff;
        // After the shift by 16, the red byte sits in the low 8 bits and becomes channel 0,
        // matching the r component the shader reads.
        cArr[0] = (16711680 & color) >> 16;
        cArr[1] = (0xff00 & color) >> 8;
        cArr[2] = (color & 0xff) >> 0;
        targetColor[3] = cArr[3] / 255.0f;
        targetColor[0] = cArr[0] / 255.0f;
        targetColor[1] = cArr[1] / 255.0f;
        targetColor[2] = cArr[2] / 255.0f;

        float[] rgb = new float[]{targetColor[0], targetColor[1], targetColor[2]};

        rgb = rgbToHsv(rgb);
    }

    /**
     * Re-specifies the texture at the bitmap's own size rather than the view size. For example,
     * 640x480 needs 1,228,800 bytes, 4 per pixel, which fits copyPixelsToBuffer for ARGB_8888.
     */
    private void uploadBitmap() {
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(width * height * 4);
            byteBuffer.order(ByteOrder.nativeOrder());
            bitmap.copyPixelsToBuffer(byteBuffer);
            byteBuffer.position(0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, byteBuffer);
        }
    }

    /**
     * Scales the quad so the bitmap is drawn at its pixel size, centered in the view. For example,
     * a 540x960 bitmap in a 1080x1920 view gives a scale of 0.5 and a quad from -0.5 to 0.5, the
     * central half on each axis. A bitmap larger than the view gives a scale above 1, and the
     * parts outside clip space are clipped.
     */
    private void updateVertexPositions() {
        float scaleX = bitmapWidth / (float) viewWidth;
        float scaleY = bitmapHeight / (float) viewHeight;
        float[] vertices = {
                -1.0f * scaleX, -1.0f * scaleY,
                1.0f * scaleX, -1.0f * scaleY,
                -1.0f * scaleX, 1.0f * scaleY,
                1.0f * scaleX, 1.0f * scaleY
        };

        ByteBuffer vertexByteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
        vertexByteBuffer.order(ByteOrder.nativeOrder());
        vertexBuffer = vertexByteBuffer.asFloatBuffer();
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);
    }

    /**
     * Call this before init, because the texture is sized from these values, and keep it current
     * before draw, since they divide the bitmap size.
     */
    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    /**
     * Passes clip positions through and flips the texture v coordinate: the bitmap's top row is
     * uploaded first, at t=0, so the bottom vertex samples t=1 and the image appears upright.
     */
    private final String vertexShaderSource = "" +
            "attribute vec2 aTextureCoord;     \n" +
            "attribute vec2 aPosition; \n" +
            "varying vec2 vTexCoord;   \n" +
            "void main(){              \n" +
            "    gl_Position = vec4(aPosition, 0.0, 1.0); \n" +
            "    vTexCoord = vec2(aTextureCoord.x, 1.0-aTextureCoord.y); \n" +
            "}                         \n";

    /**
     * For each texel, the shader converts it and the target to HSV and classifies both: 0 is black
     * (v<=0.15), 1 is dark gray and 2 is light gray (s<=0.2), and 3 to 9 are the
     * red-through-purple hue bands. For grays, the hue divides by zero, but they are classified by
     * saturation before hue is read. The texel stays unchanged unless both classes match. A
     * matching non-green texel becomes transparent. A matching green texel stays only if green
     * exceeds red and blue by 0.0625*uDiff and its weighted distance from the target exceeds
     * uDiff; it then becomes gray at its max channel with alpha 1-max.
     */
    private final String fragmentShaderSource = "" +
            "precision mediump float;\n" +
            "varying vec2 vTexCoord; \n" +
            "uniform sampler2D uTexture; \n" +
            "  uniform vec4 uTargetColor; \n" +
            "  uniform float uDiff; \n" +
            " \n" +
            "uniform float uBlackValueMax; \n" +
            "uniform float uGraySaturationMax; \n" +
            "uniform float uGrayValueMax; \n" +
            "uniform float uRedHueMin; \n" +
            "uniform float uRedHueMax; \n" +
            "uniform float uOrangeHueMin; \n" +
            "uniform float uOrangeHueMax; \n" +
            "uniform float uYellowHueMin; \n" +
            "uniform float uYellowHueMax; \n" +
            "uniform float uGreenHueMin; \n" +
            "uniform float uGreenHueMax; \n" +
            "uniform float uCyanHueMin; \n" +
            "uniform float uCyanHueMax; \n" +
            "uniform float uBlueHueMin; \n" +
            "uniform float uBlueHueMax; \n" +
            "uniform float uPurpleHueMin; \n" +
            "uniform float uPurpleHueMax; \n" +
            " \n" +
            "vec4 rgb2hsv(vec4 colorRGB){ \n" +
            "    float h,s,v; \n" +
            "    if (colorRGB.r >= colorRGB.g && colorRGB.r >= colorRGB.b) { \n" +
            "        v = colorRGB.r; \n" +
            "        float minC = 0.0; \n" +
            "        if (colorRGB.g >= colorRGB.b) { \n" +
            "            minC = colorRGB.b; \n" +
            "        } else { \n" +
            "            minC = colorRGB.g; \n" +
            "        } \n" +
            "        s = 0.0; \n" +
            "        if (v > 0.0) { \n" +
            "            s = 1.0 - minC/v; \n" +
            "        } else { \n" +
            "            s = 0.0; \n" +
            "        } \n" +
            "        h = 60.0*(colorRGB.g - colorRGB.b)/(v-minC); \n" +
            "        if (h<0.0) { \n" +
            "            h = h+360.0; \n" +
            "        } \n" +
            "        return vec4(h,s,v,colorRGB.a); \n" +
            "    } \n" +
            "    else if (colorRGB.g >= colorRGB.r && colorRGB.g >= colorRGB.b) { \n" +
            "        v = colorRGB.g; \n" +
            "        float minC = 0.0; \n" +
            "        if (colorRGB.r >= colorRGB.b) { \n" +
            "            minC = colorRGB.b; \n" +
            "        } else { \n" +
            "            minC = colorRGB.r; \n" +
            "        } \n" +
            "        s = 0.0; \n" +
            "        if (v > 0.0) { \n" +
            "            s = 1.0 - minC/v; \n" +
            "        } else { \n" +
            "            s = 0.0; \n" +
            "        } \n" +
            "        h = 120.0+60.0*(colorRGB.b - colorRGB.r)/(v-minC); \n" +
            "        if (h<0.0) { \n" +
            "            h = h+360.0; \n" +
            "        } \n" +
            "        return vec4(h,s,v,colorRGB.a); \n" +
            "    } \n" +
            "    else if (colorRGB.b >= colorRGB.r && colorRGB.b >= colorRGB.g) { \n" +
            "        v = colorRGB.b; \n" +
            "        float minC = 0.0; \n" +
            "        if (colorRGB.r >= colorRGB.g) { \n" +
            "            minC = colorRGB.g; \n" +
            "        } else { \n" +
            "            minC = colorRGB.r; \n" +
            "        } \n" +
            "        s = 0.0; \n" +
            "        if (v > 0.0) { \n" +
            "            s = 1.0 - minC/v; \n" +
            "        } else { \n" +
            "            s = 0.0; \n" +
            "        } \n" +
            "        h = 240.0+60.0*(colorRGB.r - colorRGB.g)/(v-minC); \n" +
            "        if (h < 0.0) { \n" +
            "            h = h+360.0; \n" +
            "        } \n" +
            "        return vec4(h,s,v,colorRGB.a); \n" +
            "    } \n" +
            "    else { \n" +
            "        return vec4(1.0, 1.0, 1.0, 1.0); \n" +
            "    } \n" +
            "} \n" +
            "int getColorIndex(vec4 colorHSV){ \n" +
            "    float h = colorHSV.r; \n" +
            "    float s = colorHSV.g; \n" +
            "    float v = colorHSV.b; \n" +
            " \n" +
            "    if (v <= uBlackValueMax) { \n" +
            "        return 0; \n" +
            "    } \n" +
            " \n" +
            "    if (s <= uGraySaturationMax) { \n" +
            "        if (v <= uGrayValueMax) { \n" +
            "            return 1; \n" +
            "        } else { \n" +
            "            return 2; \n" +
            "        } \n" +
            "    }\n" +
            " \n" +
            "    if (uRedHueMin <= h || h <= uRedHueMax) { \n" +
            "        return 3; \n" +
            "    } else if (uOrangeHueMin <= h && h <= uOrangeHueMax) { \n" +
            "        return 4; \n" +
            "    } else if (uYellowHueMin <= h && h <= uYellowHueMax) { \n" +
            "        return 5; \n" +
            "    } else if (uGreenHueMin <= h && h <= uGreenHueMax) { \n" +
            "        return 6; \n" +
            "    } else if (uCyanHueMin <= h && h <= uCyanHueMax) { \n" +
            "        return 7; \n" +
            "    } else if (uBlueHueMin <= h && h <= uBlueHueMax) { \n" +
            "        return 8; \n" +
            "    } else if (uPurpleHueMin <= h && h <= uPurpleHueMax) { \n" +
            "        return 9; \n" +
            "    } \n" +
            " \n" +
            "    return -1; \n" +
            "} \n" +
            " \n" +
            "vec4 replaceGreenColor(vec4 color){\n" +
            "    vec4 newColor = vec4(0.0, 0.0, 0.0, 0.0); \n" +
            "    float dtValue = 0.004;\n" +
            "    float alpha = 1.0;\n" +
            "    float th = 0.2*uDiff*10.0;\n" +
            "    if (color.g>(color.r+0.03125*th) && color.g>(color.b+0.03125*th)) {\n" +
            "        vec4 tColor = uTargetColor;\n" +
            "\n" +
            "        // calculate diff\n" +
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
            "            newColor = vec4(0.0, 0.0, 0.0, 0.0);\n" +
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
            "            newColor = vec4(max, max, max, 1.0-max);\n" +
            "        }\n" +
            "    }\n" +
            "    return newColor;\n" +
            "} \n" +
            " \n" +
            "vec4 testColor(vec4 color){\n" +
            "    vec4 hsv = rgb2hsv(color); \n" +
            "    int i = getColorIndex(hsv); \n" +
            "    vec4 newColor = vec4(1.0, 1.0, 1.0, 1.0); \n" +
            "    if (0 == i) { \n" +
            "        newColor = vec4(0.0, 0.0, 0.0, 1.0); \n" +
            "    } else if (1 == i) { \n" +
            "        newColor = vec4(0.5, 0.5, 0.5, 1.0); \n" +
            "    } else if (2 == i) { \n" +
            "        newColor = vec4(1.0, 1.0, 1.0, 1.0); \n" +
            "    } else if (3 == i) { \n" +
            "        newColor = vec4(1.0, 0.0, 0.0, 1.0); \n" +
            "    } else if (4 == i) { \n" +
            "        newColor = vec4(1.0, 0.5, 0.0, 1.0); \n" +
            "    } else if (5 == i) { \n" +
            "        newColor = vec4(0.5, 0.5, 0.0, 1.0); \n" +
            "    } else if (6 == i) { \n" +
            "        newColor = vec4(0.0, 1.0, 0.0, 1.0); \n" +
            "    } else if (7 == i) { \n" +
            "       newColor = vec4(0.0, 1.0, 1.0, 1.0); \n" +
            "    } else if (8 == i) { \n" +
            "        newColor = vec4(0.0, 0.0, 1.0, 1.0); \n" +
            "    } else if (9 == i) { \n" +
            "        newColor = vec4(1.0, 0.0, 1.0, 1.0); \n" +
            "    } \n" +
            "    return newColor;\n" +
            "} \n" +
            " \n" +
            "void main(){ \n" +
            "    vec4 color = texture2D(uTexture, vTexCoord);\n" +
            "    if(uTargetColor.r < -0.9) {\n" +
            "        gl_FragColor = color;\n" +
            "        return;\n" +
            "    }\n" +
            "    vec4 hsv = rgb2hsv(color);\n" +
            "    int colorIndex = getColorIndex(hsv);\n" +
            "    vec4 hsvTarget = rgb2hsv(uTargetColor);\n" +
            "    int colorIndexTarget = getColorIndex(hsvTarget);\n" +
            "    vec4 newColor = color;\n" +
            "    if  (colorIndexTarget == colorIndex) {\n" +
            "        if (6 == colorIndex) { \n" +
            "            newColor = replaceGreenColor(color); \n" +
            "        } else {\n" +
            "            newColor = vec4(0.0, 0.0, 0.0, 0.0); \n" +
            "        } \n" +
            "    }\n" +
            "    gl_FragColor = newColor;\n" +
            "}\n";
    // Convert RGB to HSV
    private float[] rgbToHsv(float[] rgb) {
        // Computes hue in degrees, saturation and value, using the same branch order as the
        // shader's rgb2hsv so both sides agree. The largest channel picks the hue center: 0 for
        // red, 120 for green, 240 for blue. For example, (1,0.5,0) takes the red branch with min
        // 0, giving s=1 and h=30, so the result is [30,1,1].
        float r = rgb[0], g = rgb[1], b = rgb[2];
        if (r >= g && r >= b) {
            float max = r;
            float min = g >= b ? b : g;
            float s = max > 0.0 ? 1.0f - min / max : 0.0f;
            // When all channels are equal, max minus min is 0; Java float division then yields NaN
            // instead of throwing, and NaN < 0 is false, so the hue stays NaN.
            float h = (g - b) * 60.0f / (max - min);
            return new float[]{h < 0.0 ? h + 360.0f : h, s, max};
        }
        if (g >= r && g >= b) {
            float max = g;
            float min = r >= b ? b : r;
            float s = max > 0.0 ? 1.0f - min / max : 0.0f;
            // The offset of 120 centers the green branch; the difference term moves the hue by up
            // to 60 degrees either way.
            float h = (b - r) * 60.0f / (max - min) + 120.0f;
            return new float[]{h < 0.0 ? h + 360.0f : h, s, max};
        }
        if (b >= r && b >= g) {
            float max = b;
            float min = r >= g ? g : r;
            float s = max > 0.0 ? 1.0f - min / max : 0.0f;
            // The offset of 240 centers the blue branch; for example, (0,0.5,1) gives
            // (0-0.5)*60/1+240 = 210.
            float h = (r - g) * 60.0f / (max - min) + 240.0f;
            return new float[]{h < 0.0 ? h + 360.0f : h, s, max};
        }
        // Reached only when none of the three comparisons hold, which can happen when a channel is
        // NaN.
        return new float[]{1.0f, 1.0f, 1.0f};
    }
}
