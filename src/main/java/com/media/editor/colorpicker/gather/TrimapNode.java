/*
 * Turns an image into a three-level trimap on the GPU: a pixel whose green channel clearly
 * dominates and whose colour is close to a chosen background colour becomes 0, other
 * green-dominant pixels become 0.5, and all remaining pixels become 1. setBitmap keeps a private
 * ARGB_8888 copy, setColor and setThresholds feed the shader uniforms, and setSize gives the
 * output size. initialize must run with a current GL context before render, which draws a
 * full-screen quad into an owned framebuffer whose colour texture callers read through
 * getFramebuffer and getTexture. destroy frees the GL objects and the bitmap copy.
 */
package com.media.editor.colorpicker.gather;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * 抠图trimap图渲染管线
 */
public class TrimapNode extends GLNode {

    private int bitmapWidth;
    private int bitmapHeight;
    private Bitmap sourceBitmap;      // 图片本身

    private boolean bitmapLoaded = false;
    private boolean ready = false;

    /**
     * -1 means not yet created; createFramebuffer and destroy rely on this sentinel, and texture
     * is the colour attachment that receives the trimap.
     */
    private int framebuffer = -1;
    private int texture = -1;

    /**
     * Holds the uploaded source bitmap and is sampled on texture unit 0; -1 until
     * createImageTexture runs.
     */
    private int imageTexture = -1;

    private boolean programReady = false;
    private int program;
    private int positionLocation;
    private int texCoordLocation;
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private ShortBuffer indexBuffer;
    private ShortBuffer spareIndexBuffer;
    private int textureLocation;
    private int commonColorLocation;
    /**
     * Background colour as 0–255 components, filled by setColor and sent to the shader on each
     * render.
     */
    private int[] commonColorRgb = new int[]{0, 0, 0};  // 背景常见色
    /**
     * Sent as uKMax; the shader divides the scaled colour distance by it, so a larger value makes
     * more pixels count as similar.
     */
    private float diffMax = 764.8333f;
    /**
     * Sent as uSim; a green pixel whose similarity reaches this value is written as 0 rather than
     * 0.5.
     */
    private float similarityThreshold = 0.9f; // 相似阈值

    private int diffMaxLocation;
    private int similarityLocation;

    private int targetWidth; // 目标宽
    private int targetHeight; // 目标高


    /**
     * Passes clip-space positions through unchanged and flips the texture y coordinate, so the
     * bitmap's top row is sampled at the top of the quad.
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
     * Sampled colour is scaled to 0–255 and compared with uCommonColor by a weighted RGB distance;
     * only rgb enter it, so the alpha of 255 sent for uCommonColor has no effect. Example with
     * common colour (0,255,0) and the default uKMax 764.8333 and uSim 0.9: pixel (0,230,0) gives a
     * distance of 50 and a similarity of about 0.935, so it outputs 0. Pixel (0,200,0) gives a
     * distance of 110 and a similarity of about 0.856, so it outputs 0.5. A pixel whose green does
     * not exceed red and blue by more than 8/255 outputs 1.
     */
    private final String fragmentShaderSource = "" +
            "precision mediump float;\n" +
            "varying vec2 vTexCoord; \n" +
            "uniform sampler2D uTexture; \n" +
            "uniform vec4 uCommonColor; \n" +
            "uniform float uKMax;\n" +
            "uniform float uSim;\n" +

            "\n" +
            "float ColourDistance2(vec4 colorA, vec4 colorB) {\n" +
            "    float r1 = float(colorA.r);\n" +
            "    float g1 = float(colorA.g);\n" +
            "    float b1 = float(colorA.b);\n" +
            "    float r2 = float(colorB.r);\n" +
            "    float g2 = float(colorB.g);\n" +
            "    float b2 = float(colorB.b);\n" +
            "    float rmean = (r1 + r2) / 2.0;\n" +
            "    float r = r1 - r2;\n" +
            "    float g = g1 - g2;\n" +
            "    float b = b1 - b2;\n" +
            "    float pr = (512.0+rmean)*r*r/256.0;\n" +
            "    float pg = 4.0*g*g;\n" +
            "    float pb = (767.0-rmean)*b*b/256.0;\n" +
            "    float result = sqrt(float(pr+pg+pb));\n" +
            "    result = result/255.0;\n" +
            "    return result;\n" +
            "}\n" +

            "\n" +
            "bool isGreen(vec4 color) {\n" +
            "    if (color.g > (color.r+8.0/255.0) && color.g > (color.b+8.0/255.0)) {\n" +
            "        return true;\n" +
            "    } else {\n" +
            "        return false;\n" +
            "    }\n" +
            "}\n" +

            "\n" +
            "void main(){ \n" +
            "    vec4 color = texture2D(uTexture, vTexCoord);\n" +
            "    vec4 newColor = vec4(1.0);\n" +
            "    if (isGreen(color)) {\n" +
            "        float diff = ColourDistance2(color*255.0, uCommonColor);\n" +
            "        float similary = 1.0 - diff * 255.0 / uKMax;\n" +
            "        if (similary >= uSim) {\n" +
            "            newColor = vec4(0.0);\n" +
            "        } else {\n" +
            "            newColor = vec4(0.5);\n" +
            "        }\n" +
            "    } else {\n" +
            "        newColor = vec4(1.0);\n" +
            "    }\n" +
            "    gl_FragColor = newColor;\n" +
            "}\n";


    /**
     * Creates the source texture only once; repeated calls keep the existing handle until destroy
     * resets it to -1.
     */
    private void createImageTexture() {
        if (imageTexture < 0) {
            imageTexture = TextureUtils.generateTexture();
        }
    }

    /**
     * Creates the framebuffer and its colour texture together, guarded by the same sentinel, so
     * both handles stay paired.
     */
    private void createFramebuffer() {
        if (framebuffer < 0) {
            framebuffer = FramebufferUtils.generateFramebuffer();
            texture = TextureUtils.generateTexture();
            FramebufferUtils.attachTexture(framebuffer, texture);
        }
    }

    /**
     * render does nothing until this yields a positive program id.
     */
    private void createProgram() {
        program = ShaderUtils.createProgram(vertexShaderSource, fragmentShaderSource);
        Log.e("kestrel", "kestrel SMGLTrimapNode shader program: " + program);
        if (program > 0) {
            programReady = true;
        }
    }

    /**
     * Locations are looked up by the attribute names declared in vertexShaderSource, so renaming
     * either side breaks the lookup.
     */
    private void initAttributes() {
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        GlErrorChecker.checkGlErrorTag("Trimap initAttribute 111");
        Log.e("kestrel", "kestrel SMGLTrimapNode initAttribute mPositionLoc = " + positionLocation);

        texCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoord");
        GlErrorChecker.checkGlErrorTag("Trimap initAttribute 122");
        Log.e("kestrel", "kestrel SMGLTrimapNode initAttribute mTexCoordLoc = " + texCoordLocation);
    }


    private void initUniforms() {
        textureLocation = GLES20.glGetUniformLocation(program, "uTexture");
        GlErrorChecker.checkGlErrorTag("Trimap initUniform 133");
        Log.e("kestrel", "kestrel SMGLTrimapNode initUniform mTextureLoc = " + textureLocation);
        commonColorLocation = GLES20.glGetUniformLocation(program, "uCommonColor");
        GlErrorChecker.checkGlErrorTag("Trimap initUniform134");
        Log.e("kestrel", "kestrel SMGLTrimapNode initUniform mCommonColorLoc = " + commonColorLocation);
        diffMaxLocation = GLES20.glGetUniformLocation(program, "uKMax");
        GlErrorChecker.checkGlErrorTag("Trimap initUniform135");
        Log.e("kestrel", "kestrel SMGLTrimapNode initUniform mDiffMaxLoc = " + diffMaxLocation);
        similarityLocation = GLES20.glGetUniformLocation(program, "uSim");
        GlErrorChecker.checkGlErrorTag("Trimap initUniform135");
        Log.e("kestrel", "kestrel SMGLTrimapNode initUniform mSimilarityLoc = " + similarityLocation);
    }

    /**
     * Sets up a quad covering all of clip space, -1 to 1 on both axes, with texture coordinates 0
     * to 1 and indices for two triangles that share the edge between vertices 1 and 2.
     */
    private void initBuffers() {
        final float[] vertexCoord = new float[]{
                -1, -1,
                1, -1,
                -1, 1,
                1, 1,
        };
        ByteBuffer bb = ByteBuffer.allocateDirect(vertexCoord.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(vertexCoord);
        vertexBuffer.position(0);

        final float[] textureCoord = new float[]{
                0, 0,
                1, 0,
                0, 1,
                1, 1,
        };
        ByteBuffer tb = ByteBuffer.allocateDirect(textureCoord.length * 4);
        tb.order(ByteOrder.nativeOrder());
        texCoordBuffer = tb.asFloatBuffer();
        texCoordBuffer.put(textureCoord);
        texCoordBuffer.position(0);


        short[] index = new short[]{0, 1, 2, 1, 2, 3};
        ByteBuffer ib = ByteBuffer.allocateDirect(index.length * 2);
        ib.order(ByteOrder.nativeOrder());
        indexBuffer = ib.asShortBuffer();
        indexBuffer.put(index);
        indexBuffer.position(0);
    }

    /**
     * Uses targetWidth and targetHeight from setSize, so setSize must be called before render.
     */
    private void allocateTexture() {
        TextureUtils.updateTextureBySize(texture, targetWidth, targetHeight, GLES20.GL_RGBA);
    }

    private void uploadBitmap() {
        TextureUtils.updateTextureByBitmap(imageTexture, sourceBitmap, GLES20.GL_RGBA);
    }

    /**
     * Scales the quad by the bitmap-to-target ratio on each axis; for example, a 500×1000 bitmap
     * on a 1000×1000 target gives x from -0.5 to 0.5 and y from -1 to 1. Note that initBuffers
     * replaces vertexBuffer with a full-screen quad.
     */
    private void updateVertices() {
        final float aspectImage = (float) bitmapWidth / targetWidth;
        final float aspectSurface = (float) bitmapHeight / targetHeight;
        final float[] vertexCoord = new float[]{
                -1 * aspectImage, -1 * aspectSurface,
                1 * aspectImage, -1 * aspectSurface,
                -1 * aspectImage, 1 * aspectSurface,
                1 * aspectImage, 1 * aspectSurface,
        };
        ByteBuffer bb = ByteBuffer.allocateDirect(vertexCoord.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(vertexCoord);
        vertexBuffer.position(0);
    }

    @Override
    public void update() {

    }

    /**
     * Order matters: attribute and uniform lookups need the program from createProgram.
     */
    @Override
    public void initialize() {
        createImageTexture();
        createFramebuffer();
        createProgram();
        initAttributes();
        initUniforms();
        initBuffers();
    }

    @Override
    public void render(int texId) {
        if (!programReady) {
            return;
        }
        if (sourceBitmap == null) {
            return;
        }
        if (sourceBitmap.isRecycled()) {
            return;
        }
        GLES20.glUseProgram(program);
        GlErrorChecker.checkGlErrorTag("Trimap render 16");
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GlErrorChecker.checkGlErrorTag("Trimap render 17");

        // Runs while this node's framebuffer is bound, and on every frame, so a size change from
        // setSize takes effect on the next render.
        allocateTexture();

        GlErrorChecker.checkGlErrorTag("Trimap render 1799");
        // Clears to transparent black, so the blend set below leaves the shader output unchanged:
        // src*1 + 0*(1-srcA) equals src.
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GlErrorChecker.checkGlErrorTag("Trimap render 20");

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageTexture);
        GlErrorChecker.checkGlErrorTag("Trimap render 22");

        GLES20.glUniform1i(textureLocation, 0);      // 采样器使用纹理单元0
        GlErrorChecker.checkGlErrorTag("Trimap render 23");

        // Uploads the bitmap on every render while imageTexture is bound to unit 0.
        uploadBitmap();
        GlErrorChecker.checkGlErrorTag("Trimap render 243");

        GLES20.glUniform4f(commonColorLocation, commonColorRgb[0], commonColorRgb[1], commonColorRgb[2], 255f); // 背景常见色
        Log.e("kestrel", "kestrel Trimap render color=" + commonColorRgb[0] + "," + commonColorRgb[1] + "," + commonColorRgb[2]);
        GlErrorChecker.checkGlErrorTag("Trimap render 2431");

        GLES20.glUniform1f(diffMaxLocation, diffMax); // 色差最大值
        GlErrorChecker.checkGlErrorTag("Trimap render 2432");

        GLES20.glUniform1f(similarityLocation, similarityThreshold); // 相似阈值
        GlErrorChecker.checkGlErrorTag("Trimap render 2433");

        GLES20.glEnable(GLES20.GL_BLEND);
        GlErrorChecker.checkGlErrorTag("Trimap render 28");
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);  // 预乘alpha混合
        GlErrorChecker.checkGlErrorTag("Trimap render 30");

        GLES20.glEnableVertexAttribArray(positionLocation);
        GlErrorChecker.checkGlErrorTag("Trimap render 32");
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GlErrorChecker.checkGlErrorTag("Trimap render 34");


        // Stride 8 is two floats of four bytes, matching the x,y pairs in vertexBuffer and
        // texCoordBuffer.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GlErrorChecker.checkGlErrorTag("Trimap render 36");

        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
        GlErrorChecker.checkGlErrorTag("Trimap render 38");

        // Six indices draw the two triangles of the quad.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        GlErrorChecker.checkGlErrorTag("Trimap render 40");

        // Unbinds only the texture; the program and this framebuffer are left bound for the
        // caller.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Resets each handle to -1 so a later initialize creates fresh objects. Recycling only affects
     * the copy made in setBitmap, not the caller's bitmap.
     */
    @Override
    public void destroy() {
        Log.e("kestrel", "kestrel SMGLTrimapNode destroy");
        ShaderUtils.deleteProgram(program);
        programReady = false;

        TextureUtils.deleteTexture(imageTexture);
        imageTexture = -1;

        FramebufferUtils.deleteFramebuffer(framebuffer, texture);
        framebuffer = -1;
        texture = -1;

        if (sourceBitmap != null) {
            if (!sourceBitmap.isRecycled()) {
                sourceBitmap.recycle();
            }
            sourceBitmap = null;
        }
        super.destroy();
    }


    public void setSize(int width, int height) {
        this.targetWidth = width;
        this.targetHeight = height;
    }

    public void setOpacity(int val) {

    }

    public int getFramebuffer() {
        return framebuffer;
    }

    public int getTexture() {
        return texture;
    }

    /**
     * A null bitmap is logged and ignored, so any earlier copy stays in use.
     */
    public void setBitmap(Bitmap bmp) {
        if (bmp == null) {
            Log.e("kestrel", "kestrel SMGLTrimapNode setBitmap bmp top == null");
            return;
        }
        this.bitmapWidth = bmp.getWidth();
        this.bitmapHeight = bmp.getHeight();
        Log.e("kestrel", "kestrel SMGLTrimapNode setBitmap bmp top w = " + bitmapWidth + ",h=" + bitmapHeight);
        // Keeps an independent mutable ARGB_8888 copy that this node owns and recycles in destroy.
        this.sourceBitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
        long cS = System.currentTimeMillis();
        generateTrimap();
        long cE = System.currentTimeMillis();
        Log.e("kestrel", "kestrel SMGLTrimapNode generateTrimap cost = " + (cE - cS) + "ms");
        bitmapLoaded = true;
    }

    private void generateTrimap() {
    }

    /**
     * Extracts the red, green and blue bytes and drops alpha. For example, 0xFF00FF00 becomes
     * (0,255,0).
     */
    public void setColor(int color) {
        commonColorRgb[0] = ((color & 0xff0000) >> 16) & 0xff;
        commonColorRgb[1] = ((color & 0x00ff00) >> 8) & 0xff;
        commonColorRgb[2] = (color & 0x0000ff) & 0xff;
        Log.e("kestrel", "kestrel SMGLTrimapNode setColor " + commonColorRgb[0] + "," + commonColorRgb[1] + "," + commonColorRgb[2]);
    }

    /**
     * Both values take effect at the next render, where they are sent as uKMax and uSim.
     */
    public void setThresholds(float diffMax, float similarityThreshold) {
        this.diffMax = diffMax;
        this.similarityThreshold = similarityThreshold;
    }

}
