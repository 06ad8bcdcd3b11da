/*
 * Applies face beautification and face reshaping to each preview frame through a native makeup
 * handle. On first run the constructor copies raw resources (shaders, settings and lookup PNGs)
 * into an app directory on external storage. It then parses face_makeup_settings.json from assets
 * into one QhMakeupInfo per reshaping type and registers these with the handle. Each drawFrame
 * renders the input into an offscreen framebuffer, reads it back as RGBA and runs face detection
 * on a flipped copy; when a face is found, a beauty pass and then a reshaping pass run, and the
 * reshaping result becomes the output texture. setParameter("beauty_bean") supplies the strengths:
 * the filter values are read every frame, and three reshape scales are copied into the shared
 * makeupInfos array, which drawFrame sends to the handle.
 */
package com.qihoo.render.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.os.Environment;
import android.util.Log;

import com.qihoo.makeup.gpu.MakeupSettings;
import com.qihoo.recorder.R;
import com.qihoo.recorder.business.BeautyBean;
import com.qihoo.recorder.log.Logger2;
import com.qihoo.render.common.FrameBuffer;
import com.qihoo.render.common.GlUtil;
import com.qihoo.render.common.ResourceUtil;
import com.qihoo.render.effect2.OrientationManager;
import com.qihoo.render.effect.makeup.MakeupParams;
import com.qihoo.vision.QhActionApi;
import com.qihoo.vision.QhActionInfo;
import com.qihoo.vision.QhFaceInfo;
import com.qihoo.vision.QhMakeupApi;
import com.qihoo.vision.QhMakeupInfo;
import com.qihoo.vision.QhToolsApi;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class BeautyMakeupFilter extends PreviewRenderer {
    private Context context;
    private BeautyBean beautyBean;
    private static final String lutZipFileName = "makeup_lut.zip";
    private static final String lutDirName = "makeup_lut";
    private String logTag = "STBeautyFilter";
    private int[] textureIds;
    private FrameBuffer frameBuffer;
    private PreviewRenderer delegate;
    /**
     * Readback of the current frame in glReadPixels order, 4 bytes per pixel; it is also the pixel
     * input of both native draws.
     */
    private ByteBuffer pixelData = null;
    /**
     * Same size as pixelData; receives the flipped copy that ActionDetect reads.
     */
    private ByteBuffer flippedData = null;
    private IntBuffer pixelInts = null;
    /**
     * Native makeup handle from QhMakeupApi.init(); it is -1 until the constructor sets it, and it
     * is passed to every QhMakeupApi call.
     */
    protected int makeupHandle = -1;
    private MakeupParams params = new MakeupParams();
    private OrientationManager effectRenderer;
    private QhFaceInfo[] faceInfos = null;
    private boolean skipDetect = false;
    protected String lutDirPath;
    QhActionApi actionApi;
    /**
     * One entry per reshaping type, in the order of makeupTypes in the constructor. It stays null
     * unless the settings parse, and it is shared by applyBeautyScales, which writes the scales,
     * and drawFrame, which sends them.
     */
    private QhMakeupInfo[] makeupInfos;
    QhToolsApi toolsApi;

    public BeautyMakeupFilter(Context context, QhActionApi actionApi) {
        super(null);
        delegate = new PreviewRenderer(context);
        this.context = context;
        this.makeupHandle = QhMakeupApi.init();
        this.toolsApi = new QhToolsApi();
        lutDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android/data/"+context.getPackageName()+"/files/keyfiles/makeup_lut" + File.separator;
        File lutDir = new File(lutDirPath);
        // An existing directory counts as populated, so nothing is copied and only the file count
        // is logged.
        if (lutDir.exists() && lutDir.isDirectory()) {
            Logger2.d(logTag, "file count:" + lutDir.listFiles().length);
        } else {
            File dir = new File(lutDirPath);
            dir.mkdirs();
            try {
                // rawId and mFilename are parallel arrays: resource i is written under lutDirPath
                // as mFilename[i], so R.raw.lut_big_eye becomes lut_big_eye.png. Any exception
                // stops the loop and is only printed.
                int[] rawId = { R.raw.face_makeup_settings,
                        R.raw.facemakeup_fragment_shader, R.raw.facemakeup_vertex_shader,
                        R.raw.move_fragment_shader, R.raw.rotate_fragment_shader,
                        R.raw.rotate_all_fragment_shader, R.raw.all_fragment_shader,
                        R.raw.ape_png, R.raw.ape_pnt, R.raw.lut_big_eye, R.raw.lut_forehead, R.raw.lut_head,
                        R.raw.lut_jaw, R.raw.lut_mouth, R.raw.lut_nose, R.raw.lut_slim_face,
                        R.raw.lut_small_face, R.raw.lut_move_eye, R.raw.lut_rotate_eye, R.raw.lut_rotate_eyebrow };
                String[] mFilename = { "face_makeup_settings.json", "facemakeup_f.mine", "facemakeup_v.mine",
                        "move_f.mine", "rotate_f.mine", "rotate_all_f.mine",
                        "all_f.mine", "ape.png", "ape.pnt", "lut_big_eye.png", "lut_forehead.png", "lut_head.png",
                        "lut_jaw.png", "lut_mouth.png", "lut_nose.png", "lut_slim_face.png",
                        "lut_small_face.png", "lut_move_eye.png", "lut_rotate_eye.png", "lut_rotate_eyebrow.png"};
                for (int i = 0; i < rawId.length; i++) {
                    ResourceUtil.copyRawResource(context,rawId[i],lutDirPath, mFilename[i], true);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        this.actionApi = actionApi;
        try {
            // The settings are read from the APK assets, not from the copy under lutDirPath, and
            // the lines are joined with newlines before parsing.
            InputStream inputStream = context.getAssets().open("face_makeup_settings.json");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            StringBuilder stringBuilder = new StringBuilder();

            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append('\n');
            }
            bufferedReader.close();
            inputStreamReader.close();
            inputStream.close();
            MakeupSettings makeupReader = new MakeupSettings();
            // If parsing fails, makeupInfos stays null and nothing is registered with the handle.
            if (makeupReader.parse(stringBuilder)) {
                // makeupTypes and nTypes are parallel arrays. Entry i of makeupInfos gets the
                // settings item named makeupTypes[i] and the native type nTypes[i], so BigEye at
                // index 2 goes with type 10. Reordering one array without the other mismatches
                // them.
                String[] makeupTypes = { "SlimFace", "SmallFace", "BigEye", "Mouth", "Nose", "Forehead",
                        "Head", "Jaw", "MoveEye", "RotateEye", "RotateEyebrow" };
                int[] nTypes = {11, 12, 10, 20, 21, 23, 22, 24, 25, 26, 27};
                // The entries are created once; every field set below is then overwritten from the
                // settings.
                if (makeupInfos == null) {
                    makeupInfos = new QhMakeupInfo[makeupTypes.length];
                    for (int i = 0; i < makeupInfos.length; i++) {
                        makeupInfos[i] = new QhMakeupInfo();
                    }
                }
                for (int i = 0; i != makeupTypes.length; ++i) {
                    String type = makeupTypes[i];
                    MakeupSettings.PlasticItem makeup = makeupReader.getItem(type);
                    makeupInfos[i].nType = nTypes[i];

                    makeupInfos[i].fXRatio = makeup.getXRatio();
                    makeupInfos[i].fYRatio = makeup.getYRatio();
                    // The scales start at zero here. applyBeautyScales later sets them for the big
                    // eye, small face and slim face LUTs, and the rest stay zero.
                    makeupInfos[i].fXScale = 0;
                    makeupInfos[i].fYScale = 0;
                    makeupInfos[i].fVertHorzRatio = makeup.getVertHorzRatio();
                    makeupInfos[i].strLutFileName = makeup.getLutFileName();
                    Log.i("QHBeautyFilter", type + ":nType = " + makeupInfos[i].nType + ", fXRatio = " + makeupInfos[i].fXRatio + ", fYRatio = " + makeupInfos[i].fYRatio
                            + ", fXScale = " + makeupInfos[i].fXScale + ", fYScale = " + makeupInfos[i].fYScale + ", fVertHorzRatio = " + makeupInfos[i].fVertHorzRatio + ", strLutFileName = " + makeupInfos[i].strLutFileName);
                }
                // Hands the LUT directory and all entries to the handle; after this, drawFrame
                // changes only the per-type scales.
                QhMakeupApi.setAllPlasticData(makeupHandle, lutDirPath, makeupInfos);
                // 开启 logcat
                QhMakeupApi.setLogable(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawFrame(int inputTexId, int fullX, int fullY, int fullWidth, int fullHeight, FloatBuffer vertexBuffer, FloatBuffer coordBuffer) {
        // The whole effect is gated by a cloud-config flag. When the flag is 0, the input passes
        // through unchanged.
        int eyeRough = context.getSharedPreferences("qme_cloud_config", Context.MODE_PRIVATE).getInt("FACEUP_STATUS", 0);
        // The preference is read on every frame, so a changed flag applies from the next frame; in
        // the passthrough case getTextureId returns the input texture.
        if (eyeRough == 0) {
            textureIds = new int[]{inputTexId};
            return;
        }
        // faceType and lutHeight take the frame width, and lutId and count take the frame height;
        // together with blendMode these are the leading arguments of both native draws.
        params.faceType = fullWidth;
        params.lutId = fullHeight;
        params.lutHeight = fullWidth;
        params.count = fullHeight;
        // Everything here runs at full frame size. Buffers are sized on the first frame and made
        // again when the frame size changes.
        int width  = fullWidth;
        int height = fullHeight;
        // A size change releases the framebuffer and drops both byte buffers, so the null checks
        // below rebuild them at the new size.
        if (frameBuffer != null && (frameBuffer.getWidth() != width || frameBuffer.getHeight() != height)) {
            frameBuffer.release();
            frameBuffer = null;
            pixelData = null;
            flippedData = null;
        }
        if (textureIds == null) {
            textureIds = new int[1];
            textureIds[0] = GlUtil.createTexture(width, height, textureIds, GLES20.GL_TEXTURE_2D);
        }
        if (pixelData == null) {
            // 4 bytes per RGBA pixel, so a 720x1280 frame needs 3,686,400 bytes.
            pixelData = ByteBuffer.allocate(4 * width * height);
        }
        if (flippedData == null) {
            flippedData = ByteBuffer.allocate(4 * width * height);
        }
        if (frameBuffer == null) {
            frameBuffer = new FrameBuffer(width, height);
        }
        // The delegate draws the input at full size into the bound framebuffer. Unbinding comes
        // only after glReadPixels, so the read sees those pixels.
        frameBuffer.bind();
        if (delegate != null) {
            delegate.drawFrame(inputTexId, 0, 0, width, height, vertexBuffer, coordBuffer);
        }

        // Rewinding makes every frame's read fill the buffer from its start.
        pixelData.rewind();
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelData);
        frameBuffer.unbind();

        QhActionInfo info = new QhActionInfo();
        // crtFOV is set to -1 before detection; the rest of info is filled only if ActionDetect
        // runs.
        info.crtFOV = -1;
        if (actionApi != null && !skipDetect) {
            // Detection reads the flipped copy in flippedData, while pixelData keeps the
            // glReadPixels row order (bottom row first) for the native draws. The return code of
            // ActionDetect is only logged.
            toolsApi.FlipRGBA(pixelData.array(), flippedData.array(), width, height,0);
            int err = actionApi.ActionDetect(flippedData.array(), width, height, info);
            Log.d("-------------","detect:"+err);
        }

        // Only the first face is used below.
        faceInfos = info.faceinfo;

        if (faceInfos != null && faceInfos.length>0) {

            float[] faceinfo = faceInfos[0].points; // 人脸点数据，y 坐标翻转
            // The points are interleaved x,y, so odd indices hold y. Each non-zero y becomes
            // height - y in place, so height 1280 and y 300 give 980; zero values are left as they
            // are. The change is written into faceInfos[0].points itself.
            for (int j = 0; j < faceinfo.length; j++) {
                if (j % 2 == 1 && faceinfo[j]  != 0) {

                    faceinfo[j] =  height-faceinfo[j];
                }
            }
            // Without a bean, no filter values are sent and the handle keeps whatever it had.
            // Smoothing is fixed at 0.74, and whitening is three times beautyParam6, so 0.2 gives
            // 0.6.
            if(beautyBean!=null){
                float A = 0.74f;
                QhMakeupApi.setParam(makeupHandle, QhMakeupApi.ZW_BEAUTIFY_SMOOTH, A);
                QhMakeupApi.setParam(makeupHandle, QhMakeupApi.ZW_BEAUTIFY_WHITE, 3 * beautyBean.beautyParam6);
                QhMakeupApi.setParam(makeupHandle, QhMakeupApi.ZW_BEAUTIFY_SOFT, beautyBean.beautyParam2);
                QhMakeupApi.setParam(makeupHandle, QhMakeupApi.ZW_BEAUTIFY_SATURATE, beautyBean.beautyParam3);
                QhMakeupApi.setParam(makeupHandle, QhMakeupApi.ZW_BEAUTIFY_CONTRAST, beautyBean.beautyParam4);
                QhMakeupApi.setParam(makeupHandle, QhMakeupApi.ZW_BEAUTIFY_SHARP, beautyBean.beautyParam5);
            }

            // First pass: the beauty filters run on the input texture, using the readback pixels
            // and the adjusted points.
            QhMakeupApi.drawBeautyFrame(makeupHandle, params.faceType, params.lutId, params.blendMode, params.lutHeight, params.count, inputTexId, pixelData.array(), faceinfo);
            // The per-type scales are pushed on every frame so that values set through
            // applyBeautyScales reach the handle. Any non-zero return aborts drawFrame with an
            // exception.
            for (int i = 0; i < makeupInfos.length; i++) {
                float[] values = {makeupInfos[i].fXScale, makeupInfos[i].fYScale};
                int ok = QhMakeupApi.setParamArray(makeupHandle, makeupInfos[i].nType, values);
                if (ok != 0) {
                    throw new RuntimeException("Failed to set palstic type: " + makeupInfos[i].nType);
                }
            }
            // Second pass: reshaping reads the handle's own texture from the first pass, and its
            // result becomes the output texture.
            QhMakeupApi.drawFaceFrame(makeupHandle, params.faceType, params.lutId, params.blendMode, params.lutHeight, params.count, QhMakeupApi.getTextureId(makeupHandle), pixelData.array(), faceinfo);
            textureIds[0] = QhMakeupApi.getTextureId(makeupHandle);
        }else{
            // No face was found, so the input passes through.
            textureIds[0] = inputTexId;
        }
        Log.d("a", "");

    }

    @Override
    public void release() {
        super.release();
        // The delegate is nulled so that drawFrame skips it if it is called after release.
        if (delegate != null) {
            delegate.release();
            delegate = null;
        }
        if (frameBuffer != null) {
            frameBuffer.release();
            frameBuffer.release();
        }
        faceInfos = null;
        if (effectRenderer != null) {
            effectRenderer.disable();
        }
    }

    /**
     * Every key is ignored and 0 is returned.
     */
    @Override
    public int setFloatParameter(String key, float value) {
        return 0;
    }

    /**
     * beauty_bean stores the bean, whose filter values drawFrame reads, and at once copies its
     * three scales into makeupInfos; other keys go to the base renderer. Always returns 0.
     */
    @Override
    public int setParameter(String key, Object value) {
        if (key.equals("beauty_bean")) {
            beautyBean = (BeautyBean) value;
            applyBeautyScales(beautyBean);
        } else {
            super.setParameter(key, value);
        }
        return 0;
    }

    /**
     * Output of the last drawFrame: the input texture on passthrough, otherwise the handle's
     * texture. textureIds is set only by drawFrame.
     */
    public int getTextureId() {
        return textureIds[0];
    }

    /**
     * Matches entries by LUT file name, not by type, and sets X and Y to the same bean value;
     * entries for other LUTs keep their scales. Does nothing while makeupInfos is null or empty.
     */
    private void applyBeautyScales(BeautyBean bean) {
        if(makeupInfos!=null&&makeupInfos.length>0){
            for (int i=0; i<makeupInfos.length; i++) {
                if (makeupInfos[i].strLutFileName.equals("lut_big_eye.png")) {
                    makeupInfos[i].fXScale = bean.bigEye;
                    makeupInfos[i].fYScale = bean.bigEye;
                } else if (makeupInfos[i].strLutFileName.equals("lut_small_face.png")) {
                    makeupInfos[i].fXScale = bean.smallFace;
                    makeupInfos[i].fYScale = bean.smallFace;
                }else if (makeupInfos[i].strLutFileName.equals("lut_slim_face.png")) {
                    makeupInfos[i].fXScale = bean.slimFace;
                    makeupInfos[i].fYScale = bean.slimFace;
                }
            }
        }
    }


    /**
     * Turns each 4-byte group into one opaque ARGB int, reading bytes 0, 1 and 2 as red, green and
     * blue and ignoring byte 3, so bytes 0x10 0x20 0x30 give 0xFF102030. Trailing bytes short of a
     * full group are dropped, and an empty array gives null.
     */
    public static int[] bytesToIntPixels(byte[] rawData) {
        int dataLen = rawData.length;
        if (dataLen == 0) {
            return null;
        }
        int[] argb = new int[dataLen / 4];
        for (int i = 0; i < argb.length; i++) {
            int red = unsignedByteValue(rawData[i * 4]);
            int green = unsignedByteValue(rawData[i * 4 + 1]);
            int blue = unsignedByteValue(rawData[i * 4 + 2]);
            argb[i] = (red << 16) | (green << 8) | blue | (0xff << 24);
        }

        return argb;
    }

    /**
     * Builds an ARGB_8888 bitmap with a row stride of width, so the byte array must hold at least
     * width*height groups of 4 bytes; empty input gives null.
     */
    Bitmap createBitmap(byte[] bgraPixels, int width, int height) {
        int[] argbPixels = bytesToIntPixels(bgraPixels);
        if (argbPixels == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(argbPixels, 0, width, width, height, Bitmap.Config.ARGB_8888);

        return bitmap;
    }

    /**
     * Any failure while building or writing the bitmap is printed and swallowed.
     */
    private void saveRawPixels(byte[] bgraPixels, int width, int height) {
        try {
            saveBitmap(createBitmap(bgraPixels, width, height));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty data returns null without calling the decoder; otherwise the result is whatever
     * BitmapFactory decodes, which is null for an unknown format.
     */
    private Bitmap decodeBitmap(byte[] imgData) {
        if (imgData.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
    }
    /**
     * Writes a JPEG at quality 100 into the aaa directory on /sdcard, named by the current time in
     * milliseconds. mkdir creates only that last directory, so /sdcard must already exist.
     */
    private void saveBitmap(Bitmap bitmap) {
        File path = new File("/sdcard/" + "aaa");
        if (!path.exists()) {
            path.mkdir();
        }
        String fn = System.currentTimeMillis() + ".jpg";
        File file = new File(path, fn);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // 将位图压缩到指定的输出流
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            fos.flush();
            // 关闭文件
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * When true, drawFrame skips the flip and ActionDetect, leaving info as it was constructed.
     */
    public void setSkipDetect(boolean flag) {
        skipDetect = flag;
    }

    /**
     * Equals b & 0xFF: the sign-extended shift is masked down to the high nibble and combined with
     * the low nibble, so byte -16 gives 15*16 + 0 = 240.
     */
    public static int unsignedByteValue(byte bytes) {
        int high = (bytes >> 4) & 0x0000000f;
        int low = (bytes & 0x0000000f);
        return (high * 16 + low);
    }
}
