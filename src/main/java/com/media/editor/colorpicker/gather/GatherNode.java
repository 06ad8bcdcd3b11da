/*
 * Runs one GPU pass that combines a held bitmap with the texture given to render. It draws a
 * full-screen quad into its own framebuffer, sampling the bitmap on unit 0 and the passed texture
 * on unit 1. Where the passed texture's alpha is below 0.1 or above 0.9, that texture is copied
 * through. Otherwise the shader looks for a nearby bitmap pixel of close colour and copies the
 * passed texture from that spot. init must run first with a current GL context; setBitmap and
 * setSize supply the image and output size before render, and destroy frees the GL objects.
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
 * Holds every GL handle for one pass; the objects are created in init and freed in destroy, on the
 * same GL context that render uses.
 */
public class GatherNode extends GLNode {
    private boolean hasBitmap = false;
    private boolean initialized = false;

    /**
     * -1 marks a GL object not yet created; createFramebuffer, ensureInputTexture and destroy rely
     * on this sentinel, so calling init after destroy makes new objects.
     */
    private int framebuffer = -1;
    private int outputTexture = -1;
    private int inputTexture = -1;

    private int program;
    private int textureLocation;           // uniform 地址
    private int textureTriLocation;           // uniform 地址
    private int kiLocation;
    private int kcLocation;
    private int widthStepLocation;
    private int heightStepLocation;

    private int positionLocation;
    private int texCoordLocation;

    private FloatBuffer vertexBuffer, texCoordBuffer;
    private ShortBuffer indexBuffer, shortBuffer;

    /**
     * Output texture size, set by setSize and applied to outputTexture on each render; it is
     * independent of the bitmap's size.
     */
    private int width, height;

    private int triTextureId = -1;
    private int bitmapWidth;
    private int bitmapHeight;
    private Bitmap bitmap;

    private boolean shaderReady = false;

    private float ki = 10.0f;
    /**
     * Colour-distance threshold in normalized 0–1 RGB. 5/255 ≈ 0.0196, so a neighbour matches only
     * when its Euclidean RGB distance is under five 8-bit levels; a difference of 3 levels in
     * every channel gives 3√3 ≈ 5.2 and fails.
     */
    private float kc = 5.0f/255.0f;
    /**
     * Size of one texel in texture coordinates, so shader offsets move by whole pixels; these
     * defaults hold until setBitmap replaces them with 1/width and 1/height of the bitmap.
     */
    private float widthStep   = 1.0f / 720.0f;
    private float heightStep  = 1.0f / 1280f;

    public GatherNode() { }

    /**
     * Creates the input texture only once; the bitmap is uploaded into it again on every render.
     */
    private void ensureInputTexture() {
        if (inputTexture < 0) {
            inputTexture = TextureUtils.generateTexture();
        }
    }

    /**
     * Guarded by framebuffer, so repeated init calls keep the existing framebuffer and its
     * attached texture; the texture's storage is sized later, in render.
     */
    private void createFramebuffer() {
        if (framebuffer < 0) {
            framebuffer = FramebufferUtils.generateFramebuffer();
            outputTexture = TextureUtils.generateTexture();
            FramebufferUtils.attachTexture(framebuffer, outputTexture);
        }
    }

    /**
     * shaderReady gates render: when the program handle is 0 the node stays inert and render only
     * logs.
     */
    private void createProgram() {
        program = ShaderUtils.createProgram(vertexShaderSource, fragmentShaderSource);
        Log.e("devuser", "devuser SMGLGatherNode shader program: "+ program);
        if (program > 0) {
            shaderReady = true;
        }
    }

    /**
     * Names must match the attributes in vertexShaderSource; GL reports -1 for a name that is not
     * an active attribute.
     */
    private void initAttributes() {
        positionLocation   = GLES20.glGetAttribLocation(program, "aPosition");
        GlErrorChecker.checkGlErrorTag("Gather initAttribute 111");
        Log.e("devuser", "devuser SMGLTrimapNode initAttribute mPositionLoc = " + positionLocation);
        texCoordLocation   = GLES20.glGetAttribLocation(program, "aTextureCoord");
        GlErrorChecker.checkGlErrorTag("Gather initAttribute 122");
        Log.e("devuser", "devuser SMGLTrimapNode initAttribute mTexCoordLoc = " + texCoordLocation);
    }

    /**
     * Looked up once in init and reused by every render; each name must match a uniform declared
     * in fragmentShaderSource.
     */
    private void initUniforms() {
        textureLocation    = GLES20.glGetUniformLocation(program, "uTexture");
        GlErrorChecker.checkGlErrorTag("Gather initUniform 133");
        Log.e("devuser", "devuser SMGLTrimapNode initUniform mTextureLoc = " + textureLocation);
        textureTriLocation = GLES20.glGetUniformLocation(program, "uTextureTri");
        GlErrorChecker.checkGlErrorTag("Gather initUniform 13344");
        Log.e("devuser", "devuser SMGLTrimapNode initUniform mTextureTriLoc = " + textureTriLocation);
        kiLocation         = GLES20.glGetUniformLocation(program, "uKI");
        GlErrorChecker.checkGlErrorTag("Gather initUniform 144");
        Log.e("devuser", "devuser SMGLTrimapNode initUniform mKILoc = " + kiLocation);
        kcLocation         = GLES20.glGetUniformLocation(program, "uKC");
        GlErrorChecker.checkGlErrorTag("Gather initUniform 155");
        Log.e("devuser", "devuser SMGLTrimapNode initUniform mKCLoc = " + kcLocation);
        widthStepLocation  = GLES20.glGetUniformLocation(program, "uWidthStep");
        GlErrorChecker.checkGlErrorTag("Gather initUniform 166");
        Log.e("devuser", "devuser SMGLTrimapNode initUniform mWidthStepLoc = " + widthStepLocation);
        heightStepLocation = GLES20.glGetUniformLocation(program, "uHeightStep");
        GlErrorChecker.checkGlErrorTag("Gather initUniform 166");
        Log.e("devuser", "devuser SMGLTrimapNode initUniform mHeightStepLoc = " + heightStepLocation);
    }

    private void initBuffers() {
        // Full-screen quad in clip space; render draws it as two triangles through indexBuffer.
        final float vertexData[] = {
                -1.0f, -1.0f,	// BottomLeft
                1.0f, -1.0f,	// BottomRight
                -1.0f, 1.0f,	// TopLeft
                1.0f, 1.0f		// TopRight
        };
        ByteBuffer buffer1 = ByteBuffer
                .allocateDirect(vertexData.length * 4);
        // Native byte order lets GL read the floats as written; the buffer holds 4 bytes per
        // float.
        buffer1.order(ByteOrder.nativeOrder());
        vertexBuffer = buffer1.asFloatBuffer();
        vertexBuffer.put(vertexData);
        vertexBuffer.position(0);

        // One coordinate pair per vertex, so (0,0) lands on the bottom-left corner and (1,1) on
        // the top-right.
        final float textureVertexData[] = {
                0.0f, 0.0f,
                1.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 1.0f
        };
        ByteBuffer buffer4 = ByteBuffer
                .allocateDirect(textureVertexData.length * 4);
        buffer4.order(ByteOrder.nativeOrder());
        texCoordBuffer = buffer4.asFloatBuffer();
        texCoordBuffer.put(textureVertexData);
        texCoordBuffer.position(0);

        // Triangles BL-BR-TL and BR-TL-TR cover the quad; these six indices match the count passed
        // to glDrawElements.
        short[] indices = {0, 1, 2, 1, 2, 3};

        ByteBuffer buffer2 = ByteBuffer
                .allocateDirect(indices.length * 2);
        buffer2.order(ByteOrder.nativeOrder());
        indexBuffer = buffer2.asShortBuffer();
        indexBuffer.put(indices);
        indexBuffer.position(0);
    }

    /**
     * Called on every render, so a bitmap given to setBitmap reaches the GPU on the next frame.
     */
    private void uploadBitmap() {
        TextureUtils.updateTextureByBitmap(inputTexture, bitmap, GLES20.GL_RGBA);
    }

    /**
     * Builds a new direct buffer holding the same quad as initBuffers and replaces vertexBuffer
     * with it.
     */
    private void updateVertices() {
        final float vertexData[] = {
                -1.0f, -1.0f,	// BottomLeft
                1.0f, -1.0f,	// BottomRight
                -1.0f, 1.0f,	// TopLeft
                1.0f, 1.0f		// TopRight
        };
        ByteBuffer buffer1 = ByteBuffer
                .allocateDirect(vertexData.length * 4);
        buffer1.order(ByteOrder.nativeOrder());
        vertexBuffer = buffer1.asFloatBuffer();
        vertexBuffer.put(vertexData);
        vertexBuffer.position(0);
    }

    /**
     * Sizes outputTexture to width×height each frame, so the last setSize before render decides
     * the output size.
     */
    private void allocateOutputTexture() {
        TextureUtils.updateTextureBySize(outputTexture, width, height, GLES20.GL_RGBA);
    }

    /**
     * Order matters: initAttributes and initUniforms query the program that createProgram has just
     * built.
     */
    @Override
    public void init() {
        ensureInputTexture();
        createFramebuffer();
        createProgram();
        initAttributes();
        initUniforms();
        initBuffers();
    }

    @Override
    public void render(int sourceTexture) {
        // Returns before touching any GL state when the program failed to build or destroy has
        // run.
        if (!shaderReady) {
            Log.e("devuser", "devuser SMGLGatherNode render shader is not ok return");
            return;
        }

        // use program
        GLES20.glUseProgram(program);
        GlErrorChecker.checkGlErrorTag("Gather render glUseProgram");

        // binding fbo
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GlErrorChecker.checkGlErrorTag("Gather render 17");

        allocateOutputTexture();
        GlErrorChecker.checkGlErrorTag("Gather render 1799");

        // render texOri
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GlErrorChecker.checkGlErrorTag("Gather render active texOri");
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTexture);
        GlErrorChecker.checkGlErrorTag("Gather render bind texOri");
        // uTexture reads unit 0 (the bitmap) and uTextureTri reads unit 1 (sourceTexture); the
        // active units and these sampler values must stay paired.
        GLES20.glUniform1i(textureLocation, 0);
        GlErrorChecker.checkGlErrorTag("Gather render uniform texOri");

        uploadBitmap();
        GlErrorChecker.checkGlErrorTag("Gather render updateTexture");

        // render texTri
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GlErrorChecker.checkGlErrorTag("Gather render active texTri");
        // sourceTexture is only bound here; destroy does not delete it.
        triTextureId = sourceTexture;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, triTextureId);
        GlErrorChecker.checkGlErrorTag("Gather render bind texTri");
        GLES20.glUniform1i(textureTriLocation, 1);
        GlErrorChecker.checkGlErrorTag("Gather render uniform texTri");

        GLES20.glUniform1f(kiLocation, ki);
        GlErrorChecker.checkGlErrorTag("Gather render KI");
        GLES20.glUniform1f(kcLocation, kc);
        GlErrorChecker.checkGlErrorTag("Gather render KC");
        // Both steps come from the last setBitmap, and the shader applies them to sourceTexture as
        // well, so offsets are measured in bitmap pixels.
        GLES20.glUniform1f(widthStepLocation, widthStep);
        GlErrorChecker.checkGlErrorTag("Gather render WidthStep");
        GLES20.glUniform1f(heightStepLocation, heightStep);
        GlErrorChecker.checkGlErrorTag("Gather render HeightStep");

        updateVertices();
        GlErrorChecker.checkGlErrorTag("Gather render updateVertex");

        // With GL_ONE and GL_ONE_MINUS_SRC_ALPHA the result is src + dst·(1−srcA): source alpha 1
        // replaces the destination, while alpha 0 adds the source rgb onto it. GL_BLEND is left
        // enabled on return.
        GLES20.glEnable(GLES20.GL_BLEND);
        GlErrorChecker.checkGlErrorTag("Gather render GL_BLEND");
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GlErrorChecker.checkGlErrorTag("Gather render glBlendFunc");

        // render
        GLES20.glEnableVertexAttribArray(positionLocation);
        GlErrorChecker.checkGlErrorTag("Gather render mPositionLoc");
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GlErrorChecker.checkGlErrorTag("Gather render mTexCoordLoc");

        // A stride of 2*4 is two four-byte floats per vertex; these client-side buffers are read
        // at draw time, so they must still be held when glDrawElements runs.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 2 * 4, vertexBuffer);
        GlErrorChecker.checkGlErrorTag("Gather render glVertexAttribPointer vertexBuffer");
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordBuffer);
        GlErrorChecker.checkGlErrorTag("Gather render glVertexAttribPointer texCoordBuffer");
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        GlErrorChecker.checkGlErrorTag("Gather render glDrawElements");
    }

    @Override
    public void release() {

    }

    @Override
    public void destroy() {
        // Frees the framebuffer and output texture, then resets the handles to -1 so a later init
        // rebuilds them; shaderReady=false keeps render a no-op until then.
        FramebufferUtils.deleteFramebuffer(framebuffer, outputTexture);
        framebuffer = -1;
        outputTexture = -1;
        if (inputTexture >= 0) {
            TextureUtils.deleteTexture(inputTexture);
            inputTexture = -1;
        }
        ShaderUtils.deleteProgram(program);
        program = 0;
        shaderReady = false;
        super.destroy();
    }

    /**
     * Takes effect at the next render, when outputTexture is resized.
     */
    public void setSize(int w, int h) {
        width = w;
        height = h;
    }

    /**
     * Null is logged and ignored, keeping any earlier bitmap and steps. Otherwise the steps become
     * one texel of this bitmap: 1080×1920 gives 1/1080 ≈ 0.000926 and 1/1920 ≈ 0.000521. A mutable
     * ARGB_8888 copy is kept, so later changes to bmp do not reach the GPU.
     */
    public void setBitmap(Bitmap bmp) {
        if (bmp == null) {
            Log.e("devuser", "devuser Gather setBitmap bmp top == null");
        } else {
            bitmapWidth = bmp.getWidth();
            bitmapHeight = bmp.getHeight();
            widthStep  = 1.0f / bitmapWidth;
            heightStep = 1.0f / bitmapHeight;
            Log.e("devuser", "devuser Gather setBitmap bmp top w = " + bitmapWidth + ", h = " + bitmapHeight);
            bitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
            hasBitmap = true;
        }
    }

    /**
     * Lets the next stage use this node's output; the value is -1 before init or after destroy.
     */
    public int getFramebuffer() {
        return framebuffer;
    }

    public int getOutputTexture() {
        return outputTexture;
    }

    /**
     * Passes clip-space positions through and forwards the texture coordinate unchanged.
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
     * tcOri flips y to read the bitmap, so offsets into it negate y to reach the same neighbour as
     * in uTextureTri. Pixels whose tri alpha is below 0.1 or above 0.9 pass through. Otherwise 12
     * offset pairs are tried in order: four at distance 1, then eight at √5, such as (-2,1). The
     * first neighbour whose bitmap colour lies within uKC supplies uTextureTri at that offset; if
     * none matches, colorTri is kept. For example, alpha 0.5 with a matching left pixel takes the
     * tri value one texel left.
     */
    private final String fragmentShaderSource =
            "precision mediump float;\n" +
                    "varying vec2 vTexCoord; \n" +
                    "uniform sampler2D uTexture; \n" +
                    "uniform sampler2D uTextureTri; \n" +
                    "uniform float uKI;\n" +
                    "uniform float uKC;\n" +
                    "uniform float uWidthStep;\n" +
                    "uniform float uHeightStep;\n" +
                    "\n\n" +
                    "void main(){ \n" +
                    "    vec2 tcOri = vec2(vTexCoord.x, 1.0-vTexCoord.y);\n" +
                    "    vec4 color = texture2D(uTexture, tcOri);\n" +
                    "    vec4 colorTri = texture2D(uTextureTri, vTexCoord);\n" +
                    "    if (colorTri.a < 0.1 || colorTri.a > 0.9) \n" +
                    "    {\n" +
                    "        gl_FragColor = colorTri;\n" +
                    "        return;\n" +
                    "    }\n" +
                    "    else \n" +
                    "    {\n" +

// 使用常量的近邻偏移
                    "        int offset[24];\n" +
                    "        offset[0]=-1; offset[1]=0; offset[2]=0; offset[3]=-1; offset[4]=1; offset[5]=0;\n" +
                    "        offset[6]=0; offset[7]=1; offset[8]=-2; offset[9]=1; offset[10]=-2; offset[11]=-1;\n" +
                    "        offset[12]=-1; offset[13]=-2; offset[14]=1; offset[15]=-2; offset[16]=2; offset[17]=-1;\n" +
                    "        offset[18]=2; offset[19]=1; offset[20]=1; offset[21]=2; offset[22]=-1; offset[23]=2;\n" +
                    "        for (int i=0; i<12; i++) {\n" +
                    "            vec2 tcOffset = vec2(float(offset[i*2])*uWidthStep, float(offset[i*2+1])*uHeightStep);\n" +
                    "            vec4 colorOriNear = texture2D(uTexture, tcOri+vec2(tcOffset.x, -tcOffset.y));\n" +
                    "            if (distance(colorOriNear.rgb, color.rgb)<uKC) {\n" +
                    "                gl_FragColor = texture2D(uTextureTri, vTexCoord+tcOffset);\n" +
                    "                return;\n" +
                    "            }\n" +
                    "        }\n" +
                    "        gl_FragColor = colorTri;\n" +
                    "    }\n" +
                    "}\n";
}
