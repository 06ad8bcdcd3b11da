/*
 * Prepares the same LUT files and reshaping settings for a native makeup handle, but each frame
 * only renders the input at quarter size into an offscreen framebuffer and reads the pixels back;
 * the input texture is passed on unchanged. On first run the constructor copies raw resources into
 * the app's internal files directory. It then parses face_makeup_settings.json from assets into
 * one QhMakeupInfo per type and registers these with the handle. setParams, setFloatParams and
 * setPixelData let a caller supply the parameter holder and the readback buffer, and isActive
 * tests two of the parameters.
 */
package com.qihoo.render.effect;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.qihoo.livecloud.utils.FileUtils;
import com.qihoo.makeup.gpu.MakeupSettings;
import com.qihoo.recorder.R;
import com.qihoo.recorder.log.Logger2;
import com.qihoo.render.common.FrameBuffer;
import com.qihoo.render.common.ResourceUtil;
import com.qihoo.render.effect.makeup.MakeupParams;
import com.qihoo.vision.QhActionApi;
import com.qihoo.vision.QhFaceInfo;
import com.qihoo.vision.QhMakeupApi;
import com.qihoo.vision.QhMakeupInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class MakeupPixelFilter extends PreviewRenderer {
    private static final String lutZipFileName = "makeup_lut.zip";
    private static final String lutDirName = "makeup_lut";
    private MakeupParams params = new MakeupParams();
    private int[] textureIds;
    private FrameBuffer frameBuffer;
    private PreviewRenderer delegate;
    private ByteBuffer pixelData = null;
    private QhFaceInfo[] faceInfos = null;
    protected int makeupHandle = -1;
    protected String lutDirPath;

    QhActionApi actionApi;
    private QhMakeupInfo[] makeupInfos;

    public MakeupPixelFilter(Context context, QhActionApi actionApi) {
        super(context);
        delegate = new PreviewRenderer(context);
        makeupHandle = QhMakeupApi.init();
        // Unlike the external-storage path in BeautyMakeupFilter, this LUT directory lives under
        // the internal files directory.
        lutDirPath = context.getFilesDir() + File.separator + lutDirName + File.separator;
        String zipFilePath = context.getFilesDir() + File.separator + lutZipFileName;
        File lutDir = new File(lutDirPath);
        // An existing directory counts as already populated, so nothing is copied again; a failed
        // copy removes the directory, so the next start copies again.
        if (lutDir.exists() && lutDir.isDirectory()) {
            Logger2.d("dddd", "file count:" + lutDir.listFiles().length);
        } else {
            File dir = new File(lutDirPath);
            dir.mkdirs();
            try {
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
                    // A false return from the copy is turned into an exception so that the catch
                    // below removes the partial directory.
                    if (!ResourceUtil.copyRawResource(context,rawId[i],lutDirPath, mFilename[i], true)) {
                        throw new IOException("copy failed: " + mFilename[i]);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                FileUtils.deleteFile(lutDirPath);
            }

        }

        this.actionApi = actionApi;
        try {
            // The settings come from the APK assets, not from the copied file.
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
            // On a parse failure makeupInfos stays null and nothing is registered.
            if (makeupReader.parse(stringBuilder)) {
                // Entry i pairs the settings item makeupTypes[i] with the native type nTypes[i],
                // so the two arrays must stay in the same order.
                String[] makeupTypes = { "SlimFace", "SmallFace", "BigEye", "Mouth", "Nose", "Forehead",
                        "Head", "Jaw", "MoveEye", "RotateEye", "RotateEyebrow" };
                int[] nTypes = {11, 12, 10, 20, 21, 23, 22, 24, 25, 26, 27};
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
                    // The scales are taken from the settings file here, so the handle starts with
                    // those values rather than with zero.
                    makeupInfos[i].fXScale = makeup.getXScale();
                    makeupInfos[i].fYScale = makeup.getYScale();
                    makeupInfos[i].fVertHorzRatio = makeup.getVertHorzRatio();
                    makeupInfos[i].strLutFileName = makeup.getLutFileName();
                    Log.i("QHBeautyFilter", type + ":nType = " + makeupInfos[i].nType + ", fXRatio = " + makeupInfos[i].fXRatio + ", fYRatio = " + makeupInfos[i].fYRatio
                            + ", fXScale = " + makeupInfos[i].fXScale + ", fYScale = " + makeupInfos[i].fYScale + ", fVertHorzRatio = " + makeupInfos[i].fVertHorzRatio + ", strLutFileName = " + makeupInfos[i].strLutFileName);
                }
                QhMakeupApi.setAllPlasticData(makeupHandle, lutDirPath, makeupInfos);
                // 开启 logcat
                QhMakeupApi.setLogable(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The holder is shared, not copied, so setFloatParams then writes into the caller's object.
     */
    public void setParams(MakeupParams params) {
        this.params = params;
    }

    public void setFloatParams(float strength, float offX, float offY) {
        params.strength = strength;
        params.offsetX = offX;
        params.offsetY = offX;
        params.rotation = offY;
    }

    /**
     * The caller's buffer becomes the readback target as it is. drawFrame allocates a buffer only
     * when this one is null, so a supplied buffer must hold at least 4*(width/4)*(height/4) bytes
     * for the frame size in use.
     */
    public void setPixelData(ByteBuffer pixelData) {
        this.pixelData = pixelData;
    }

    /**
     * True only when both offsetX and rotation are non-zero; offsetX 0.5 with rotation 0 gives
     * false.
     */
    public boolean isActive() {
        if (params.offsetX == 0) {
            return false;
        }
        if (params.rotation == 0) {
            return false;
        }
        return true;
    }

    @Override
    public void drawFrame(int inputTexId, int fullX, int fullY, int fullWidth, int fullHeight, FloatBuffer vertexBuffer, FloatBuffer coordBuffer) {
        // Integer division, so a 1080x1920 frame is read back at 270x480, which needs 518,400
        // bytes.
        int width = fullWidth / 4;
        int height = fullHeight / 4;
        // The buffer and framebuffer are created on the first frame only. Their sizes stay fixed
        // at the first frame's dimensions.
        if (textureIds == null) {
            textureIds = new int[1];
        }
        if (pixelData == null) {
            pixelData = ByteBuffer.allocate(4 * width * height);
        }

        if (frameBuffer == null) {
            frameBuffer = new FrameBuffer(width, height);
        }

        // The delegate draws the input scaled into the small framebuffer. The read happens before
        // unbinding so that it sees those pixels.
        frameBuffer.bind();
        delegate.drawFrame(inputTexId, 0, 0, width, height, vertexBuffer, coordBuffer);

        pixelData.rewind();
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelData);
        frameBuffer.unbind();

        // The readback stays in pixelData; the output texture is the unchanged input.
        textureIds[0] = inputTexId;
    }

    /**
     * Valid only after drawFrame has run once.
     */
    public int getTextureId() {
        return textureIds[0];
    }
}
