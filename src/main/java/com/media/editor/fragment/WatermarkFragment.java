/*
 * Drives a watermark settings screen and pushes its choices into the video editor: a picture
 * watermark in one of four corners and an optional "@nickname" text image. Corner taps and radio
 * changes store the choice in preferences and in the static picPosition and textPosition.
 * applyDynamicWatermark then turns the corner into a gravity code, renders the nickname bitmap,
 * saves it under an MD5-based name and hands everything to the frame editor, after which
 * refreshPlayer seeks the player to seekPosition. Static helpers copy the watermark and warning
 * assets into the material folders these paths read. When the screen is not embedded, cloud config
 * and credit state decide on view creation whether the watermark is switched off, and a rewarded
 * unlock event later closes it.
 */
package com.media.editor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.incentive.reward.video.unlock.event.RewardUnlockEvent;
import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.EditorStateHelper;
import com.media.editor.helper.IncentiveCreditHelper;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.PathResolver;
import com.media.editor.helper.ProjectJsonHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.credit.CreditManager;
import com.media.editor.material.MaterialConfig;
import com.media.editor.uiInterface.DynamicWatermarkEditor;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.BitmapLoader;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.DeviceUtils2;
import com.media.editor.util.FileUtil;
import com.media.editor.util.IncentiveVideoChannelTypeEnum;
import com.media.editor.util.PreferenceUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.VideoSettingController;
import com.media.editor.vip.VipManager;
import com.qihoo.qmev3.util.ThreadCheck;
import com.qihoo.vue.QhMediaInfo;
import com.qihoo.vue.internal.data.ConfigUpdateVideoType;
import com.qihoo.vue.internal.data.ConfigsCallback;
import com.solradex.wukongtv.account.AccountManager;
import common.logger.Logger2;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.MD5;

/**
 * 【水印】设置页面：图片水印位置与昵称文字水印。
 */
public class WatermarkFragment extends Fragment implements ConfigsCallback {
    /**
     * Turned into the seq string that forms part of each saved nickname image file name.
     */
    static int watermarkSeq = 1;
    /**
     * Set to true by start.
     */
    public static boolean watermarkActive;
    /**
     * Reset to false each time onCreateView inflates the layout.
     */
    static boolean inflated = false;
    static String pendingWatermark;
    static boolean textMode;

    /**
     * Position that refreshPlayer and closeWatermark seek the player to; start resets it to 0
     * through setSeekPosition.
     */
    static long seekPosition;
    static int savedPosition = -1;
    Context context;
    CreditManager courseHelper;
    /**
     * Panel that autoCloseWatermark and closeWatermark collapse with ViewHeightAnimation;
     * closeWatermark returns early while it is null.
     */
    View picturePanel = null;
    View textPanel = null;
    /**
     * Set by setup; when true, onViewCreated skips the cloud credit checks and onHiddenChanged
     * does nothing.
     */
    private boolean embedded = false;
    private PackagingFragment watermarkListener = null;
    /**
     * Compared with each new picture check state; while it is true, checking the box returns early
     * and only unchecking goes further.
     */
    boolean watermarkEnabled = true;
    boolean visibleFlag = true;
    boolean clearOnClose = true;
    /**
     * While busyFlag is true, a changed check state only sets pendingCheck instead of refreshing
     * the player.
     */
    boolean pendingCheck = false;
    boolean busyFlag = false;
    private boolean ignoreChange = false;
    // true 为课程下载模式（云控标记为 1），false 为云控标记为 2 的模式
    private boolean courseMode = true;

    /**
     * The picture box switches the image watermark, the text box the nickname watermark; both stay
     * null until onViewCreated, which getPictureChecked and getTextChecked allow for.
     */
    CheckBox pictureCheckBox, textCheckBox;

    RelativeLayout textRoot;

    /**
     * Tapping it moves both watermarks to the top-left corner; pictureView2 does the same for
     * bottom-right.
     */
    ImageView pictureView1;

    /**
     * Asset name of the default watermark, replaced by the static block below on overseas builds.
     */
    public static String watermarkFileName = "watermark.webm";
    private ImageView vipTagView;

    /**
     * Nickname variant of the watermark media, chosen in applyDynamicWatermark when a nickname
     * image exists.
     */
    public static final String nickWatermarkFile = "watermark_nick.webm";

    public static final String warningImageFile = "home_function_warning.png";

    // 海外版使用另一份水印文件
    static {
        // Runs once when the class loads, so watermarkFileName already holds the overseas name
        // before applyWatermark or copyAsset read it.
        if (MediaApplication.isOverSea()) {
            watermarkFileName = "watermark_oversea.png";
        }
    }

    //图片水印位置
    private static int picPosition = R.id.pic_mark_rb;
    //文字水印位置/或者是昵称水印位置
    private static int textPosition = R.id.txt_mark_rb;

    private ProgressBar progressBar;
    /**
     * Folder that copyAsset fills and that the watermark media paths are built from.
     */
    private static final String watermarkDir = MaterialConfig.getMaterialDir("dynamicWaterMark");
    /**
     * Created in onViewCreated; restoreCheckState and autoCloseWatermark do nothing while it is
     * still null.
     */
    private IncentiveCreditHelper creditHelper;
    private boolean creditAvailable;

    /**
     * Only stores the id and logs it with the caller label in where; nothing is redrawn here.
     */
    private void setTextPosition(int mnTxtPosType, String where) {
        CourseLogger.log("wjw02", "190405wm-Fragment_packaging_water_mark-set_mnTxtPosType-value->" + mnTxtPosType + "-mark->" + where);
        // 设置文字水印的位置
        textPosition = mnTxtPosType;
    }

    /**
     * Like setTextPosition, this only stores and logs; callers push the watermark afterwards.
     */
    final void setPicPosition(int mnPicPosType, String where) {
        CourseLogger.log("wjw02", "190405wm-Fragment_packaging_water_mark-set_mnPicPosType-value->" + mnPicPosType + "-mark->" + where);
        picPosition = mnPicPosType;
    }

    /**
     * Overseas builds copy only the default file, others also the nickname file; any exception is
     * printed and swallowed.
     */
    public static void applyWatermark(Context context) {
        try {
            if (MediaApplication.isOverSea()) {
                copyAsset(context, watermarkFileName);
            } else {
                copyAsset(context, watermarkFileName);
                copyAsset(context, nickWatermarkFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 复制文件到手机存储路径中，已存在且内容一致时不复制
     *
     * @param context   context
     * @param assetName 资源文件名字
     */
    public static void copyAsset(Context context, String assetName) {
        // When the file exists, the asset stream digest and file digest are compared and the asset
        // is copied over only if they differ, so repeated calls cost a hash but no write. A
        // missing file is copied straight away. Errors in the compare branch are printed and leave
        // the old file in place.
        File file = new File(watermarkDir + "/" + assetName);
        if (file.exists()) {
            try {
                AssetManager assets = context.getResources().getAssets();
                String assetDigest = Tools.getStreamDigest(assets.open(assetName));
                String fileDigest = Tools.getFileDigest(file.getAbsolutePath());
                if (!assetDigest.equals(fileDigest)) {
                    Tools.copyAssetFile(assets, assetName, file.getAbsolutePath());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Tools.copyAssetFile(context.getResources().getAssets(), assetName, file.getAbsolutePath());
        }
    }


    /**
     * 提示水印
     */
    private static final String warningDir = MaterialConfig.getMaterialDir("LostHint");
    /**
     * Replaced by the full path inside warningDir when prepareWarningImage runs.
     */
    public static String warningImagePath = ".png";
    /**
     * Pixel size of the warning image, filled by prepareWarningImage.
     */
    public static int warningWidth = 0;
    public static int warningHeight = 0;

    /**
     * Copies the warning image only when it is missing, then measures it.
     */
    public static void prepareWarningImage(Context context) {
        warningImagePath = warningDir + "/" + warningImageFile;
        File file = new File(warningImagePath);
        // Size is measured on every call, whether the file was just copied or already existed.
        if (!file.exists()) {
            Tools.copyAssetFile(context.getResources().getAssets(), warningImageFile, file.getAbsolutePath());
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without allocating
        // pixel memory.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(warningImagePath, bounds);
        warningWidth = bounds.outWidth;
        warningHeight = bounds.outHeight;
        // A missing or undecodable file leaves a non-positive size, so both sides fall back to
        // 840.
        if (warningWidth <= 0 || warningHeight <= 0) {
            warningWidth = 840;
            warningHeight = 840;
        }
    }

    /**
     * Must be called before the view is created, since onViewCreated and onHiddenChanged read
     * embedded.
     */
    public void setup(Context context, PackagingFragment packaging, boolean embedded) {
        this.context = context;
        this.watermarkListener = packaging;
        this.embedded = embedded;
    }

    @Override
    public ConfigUpdateVideoType getConfigUpdateVideoType() {
        CourseLogger.log("wjw02", "Fragment_packaging_water_mark-getConfigUpdateVideoType->");

        // Tells editor_context that this callback belongs to watermark config updates.
        return ConfigUpdateVideoType.enumConfigWaterMark;
    }

    @Override
    public void onVideoUpdated() {
        CourseLogger.log("wjw02", "Fragment_packaging_water_mark-onVideoUpdated->");

    }

    @Override
    public void onVideoStoped() {
        CourseLogger.log("wjw02", "Fragment_packaging_water_mark-onVideoStoped->");

    }

    @Override
    public void onVideoUpdateType(ConfigUpdateVideoType type) {
        CourseLogger.log("wjw02", "Fragment_packaging_water_mark-onVideoUpdateType->");
        // Only watermark updates refresh the player layout; other types are logged and ignored.
        if (type == ConfigUpdateVideoType.enumConfigWaterMark) {
            PlayerLayoutControler.getInstance().refresh();
        }
    }

    /**
     * Maps a corner radio id to preference index 1 to 4 (top-left, top-right, bottom-left,
     * bottom-right); any other id, including the txt_ ids, falls to 4. Example: pic_mark_lb is
     * stored as 3.
     */
    private void savePosition(int pos) {

        int posIndex = 1;
        if (pos == R.id.pic_mark_lt) {
            posIndex = 1;
        } else if (pos == R.id.pic_mark_rt) {
            posIndex = 2;
        } else if (pos == R.id.pic_mark_lb) {
            posIndex = 3;
        } else {
            posIndex = 4;
        }

        PreferenceUtil.put(MediaApplication.getAppContext(), WatermarkFragment.this.positionKey, posIndex);
    }

    // 读取保存的位置，默认右下角
    private int loadPosition() {
        // Inverse of savePosition; a missing key yields the default 4, and any unknown index also
        // maps back to pic_mark_rb.
        int posIndex = (Integer) PreferenceUtil.get(MediaApplication.getAppContext(), this.positionKey, 4);
        if (posIndex == 1)
            return R.id.pic_mark_lt;
        else if (posIndex == 2)
            return R.id.pic_mark_rt;
        else if (posIndex == 3)
            return R.id.pic_mark_lb;
        else return R.id.pic_mark_rb;
    }

    /**
     * Preference key shared by savePosition and loadPosition; instance field initializers run
     * before any method, so it is set when they read it.
     */
    private String positionKey = "waterPosKey";

    String waterKey = "water";
    String waterMode = "water";

    /**
     * Attached to pictureCheckBox only at the end of onViewCreated, so earlier setChecked calls
     * there skip it; the HideLayoutEvent handler also calls it directly with a null button.
     */
    CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Statistics are sent for every change, before the no-change and busy checks.
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "edit");
            map.put("state", String.valueOf(isChecked));
            if (isChecked) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_add_wartermark", map);
            } else {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_remove_wartermark", map);
            }

            if (isChecked == watermarkEnabled) {
                CourseLogger.log("rt", "watermark check no changed");
                return;
            }

            if (busyFlag) {
                pendingCheck = true;
                return;
            }
            notifyWatermarkChanged();
        }
    };

    //开启图片水印入口
    public static void start(Activity activity, String... waterMark) {
        // Any non-null activity triggers a watermark update for the current picPosition, resets
        // seekPosition to 0 and seeks the player; exceptions there are printed and swallowed.
        watermarkActive = true;
        if (!watermarkActive) {
            //未开启，不创建
            return;
        }

        if (activity == null) {
            return;
        }

        try {
            updateWatermark("");
            setSeekPosition(0);
            refreshPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void setPendingWatermark(String mark) {
        pendingWatermark = mark;
    }

    /**
     * 刷新水印
     *
     * @param filePath
     */
    public static void refreshWatermark(String filePath) {
        // The editor setting is pushed before the seek, so refreshPlayer runs against the new
        // watermark.
        updateWatermark(filePath);
        refreshPlayer();
    }

    /**
     * 按图片水印位置设置动态水印
     *
     * @param filePath
     */
    public static void updateWatermark(String filePath) {
        CourseLogger.log("wjw02", "190405wm-Fragment_packaging_water_mark-setWaterMark-mnTxtPosType->" + textPosition);

        // Converts the stored radio id into corner index 0 to 3; an id outside the four pic_ ids
        // leaves 0, the top-left corner. Example: pic_mark_rb gives 3, which applyDynamicWatermark
        // turns into gravity 22.
        int pos = 0;
        if (picPosition == R.id.pic_mark_lt) {
            pos = 0;
        } else if (picPosition == R.id.pic_mark_rt) {
            pos = 1;
        } else if (picPosition == R.id.pic_mark_lb) {
            pos = 2;
        } else if (picPosition == R.id.pic_mark_rb) {
            pos = 3;
        }
        applyDynamicWatermark(pos);
    }

    /**
     * Does nothing when editor_context has no frame editor. Otherwise it packs its values into the
     * RectF that pushWatermarkNoCallback passes on: left is the gravity code, top is 1 or 0 for
     * the nickname or default file, right is the nickname bitmap's width-to-height ratio, bottom
     * the watermark media's.
     */
    private static void applyDynamicWatermark(int position) {
        CourseLogger.log("wjw02", "190405wm-Fragment_packaging_water_mark-pos->" + position);

        DynamicWatermarkEditor mDynamicWatermarkEditor = editor_context.getInstance().getFrameEditor();
        CourseLogger.log("wjw02", "190405wm-Fragment_packaging_water_mark-mDynamicWatermarkEditor->" + mDynamicWatermarkEditor);
        if (mDynamicWatermarkEditor == null) {
            return;
        }
        CourseLogger.log("wjw02", "190405wm-Fragment_packaging_water_mark-mDynamicWatermarkEditor-mnTxtPosType->" + textPosition);

        //取位置

        float pic_gravity = 11;  //左上

        // Per the inline labels, the tens digit picks left (1) or right (2) and the units digit
        // top (1) or bottom (2); an index outside 0 to 3 keeps 11.
        if (position == 0) {
            pic_gravity = 11;  //左上
        } else if (position == 1) {
            pic_gravity = 21;  //右上
        } else if (position == 2) {
            pic_gravity = 12;  //左下
        } else if (position == 3) {
            pic_gravity = 22;  //右下
        }

        // One-element array that renderTextBitmap uses as an output flag, set true when it
        // produced a nickname image.
        boolean[] watermarkBgUser = new boolean[1];
        watermarkBgUser[0] = false;

        // With no text passed, this bitmap comes from the logged-in account's nickname, or is null
        // when there is none. In debug mode a second render with a fixed sample text replaces it,
        // and that second call also sets the flag to true.
        Bitmap defaultBitmap = renderTextBitmap(watermarkBgUser, new String[0]);
        // 调试模式下使用固定的示例文字
        Bitmap watermarkBitmap = Tools.isDebugMode(MediaApplication.getAppContext())
                ? renderTextBitmap(watermarkBgUser, new String[]{"弱水三千只取一瓢"}) : defaultBitmap;
        Tools.dp2px(MediaApplication.getAppContext(), 15.0F);
        Tools.dp2px(MediaApplication.getAppContext(), 34.0F);

        String water;
        float top;
        // Chooses the nickname watermark file and top 1 when a nickname image exists, else the
        // default file and top 0.
        if (watermarkBgUser[0]) {
            water = watermarkDir + nickWatermarkFile;
            top = 1.0F;
        } else {
            water = watermarkDir + watermarkFileName;
            top = 0.0F;
        }

        float right;
        String nickName;
        if (watermarkBitmap != null) {
            // Example: a 120 by 30 nickname bitmap gives right 4.0; without a bitmap right is 1.0
            // and the nickname is empty. In the non-null branch the nickname sent is the
            // account's, even when debug mode drew the sample text.
            right = (float) watermarkBitmap.getWidth() / watermarkBitmap.getHeight();
            nickName = AccountManager.getInstance(MediaApplication.getAppContext()).getNickName();
        } else {
            nickName = "";
            right = 1.0F;
        }

        QhMediaInfo media = new QhMediaInfo(water);
        // Float division, so a zero media height gives Infinity or NaN instead of an exception.
        float bottom = (float) media.getWidth() / media.getHeight();

        CourseLogger.log("wjw02", "190405wm-Fragment_packaging_water_mark-setWaterMark-info.getWidth()->" + media.getWidth() + "-info.getHeight()->" + media.getHeight());

        // The media duration is cast to int when it reaches the editor.
        pushWatermarkNoCallback(watermarkBitmap, nickName, "" + watermarkSeq, water, media.getDuration(), pic_gravity, top, right, bottom);
    }

    /**
     * Same corner mapping as applyDynamicWatermark, but it uses the default watermark file joined
     * with a separator, sends no nickname image, sets top and right to 0, and hands callBack
     * through to the editor.
     */
    public static void setDynamicWatermark(int position, Runnable callBack) {
        CourseLogger.log("wjw02", "190405wm-Fragment_packaging_water_mark-pos->" + position);

        DynamicWatermarkEditor mDynamicWatermarkEditor = editor_context.getInstance().getFrameEditor();
        CourseLogger.log("wjw02", "190405wm-Fragment_packaging_water_mark-mDynamicWatermarkEditor->" + mDynamicWatermarkEditor);
        if (mDynamicWatermarkEditor == null) {
            return;
        }
        CourseLogger.log("wjw02", "190405wm-Fragment_packaging_water_mark-mDynamicWatermarkEditor-mnTxtPosType->" + textPosition);

        //取位置

        float pic_gravity = 11;  //左上

        if (position == 0) {
            pic_gravity = 11;  //左上
        } else if (position == 1) {
            pic_gravity = 21;  //右上
        } else if (position == 2) {
            pic_gravity = 12;  //左下
        } else if (position == 3) {
            pic_gravity = 22;  //右下
        }

        String water = WatermarkFragment.watermarkDir + "/" + WatermarkFragment.watermarkFileName;

        QhMediaInfo media = new QhMediaInfo(water);
        float bottom = (float) media.getWidth() / media.getHeight();

        CourseLogger.log("wjw02", "190405wm-Fragment_packaging_water_mark-setWaterMark-info.getWidth()->" + media.getWidth() + "-info.getHeight()->" + media.getHeight());

        pushWatermark(null, "", watermarkSeq + "", water, media.getDuration(), pic_gravity, 0.0F, 0.0F, bottom, callBack);
    }

    /**
     * 保存昵称图片并把水印交给动态水印编辑器，完成后回调
     *
     * @param nickName
     * @param water
     * @param callBack
     */
    private static void pushWatermark(Bitmap bitmap, String nickName, String seq, String water, long duration, float pic_gravity, float top, float right, float bottom, Runnable callBack) {

        CourseLogger.log("wjw02", "190405wm-Watermark-editor_context-setWatermark_dynamic-01->");
        // The image path stays empty when bitmap is null, so the editor then gets only the
        // watermark file.
        String watermarkImagePath = "";
        if (bitmap != null) {

            // Each byte of the nickname in the platform default charset is appended as a decimal
            // number, then a fixed string, the version name and the version code are added before
            // hashing. Example: "ab" contributes "9798". A new app version therefore yields a new
            // file name.
            StringBuffer strBuffer = new StringBuffer();
            byte[] nickBytes = nickName.getBytes();
            for (int i = 0; i < nickName.getBytes().length; i++) {
                strBuffer.append(nickBytes[i]);
            }
            String versionName = DeviceUtils2.getAppVersionName(MediaApplication.getAppContext());//获取版本号名字
            String versionCode = DeviceUtils2.getAppVersionCode(MediaApplication.getAppContext()) + "";//获取版本号
            String MD5str = MD5.md5(strBuffer.toString() + "1903201801" + versionName + versionCode);

            //调试模式下增加时间戳，每次重新生成图片
            if (Tools.isDebugMode(MediaApplication.getAppContext())) {
                // Adding the current time gives every debug call a new file name, so the bitmap is
                // saved each time.
                MD5str += System.currentTimeMillis();
            }
            watermarkImagePath = FileUtil.getDirPath("watermark") + File.separator + "_" + MD5str + "_" + seq + "_" + "water" + ".png";
            File onDoFile = new File(watermarkImagePath);
            // Outside debug mode the same nickname and version reuse an existing file without
            // saving again.
            if (!onDoFile.exists()) {
                //图片以 MD5 （昵称+版本号) 命名，不存在时保存图片
                BitmapLoader.saveBitmap(bitmap, watermarkImagePath);
            }
        }

        DynamicWatermarkEditor editor = editor_context.getInstance().getFrameEditor();
        // With no frame editor the saved image is left in place and no setting changes.
        if (editor != null) {
            editor.updateSetting(water, watermarkImagePath, new RectF(pic_gravity, top, right, bottom), (int) duration, callBack);
        }
    }

    /**
     * Builds the image path exactly as pushWatermark does; the only difference is the
     * updateSetting overload without a callback.
     */
    private static void pushWatermarkNoCallback(Bitmap bitmap, String nickName, String seq, String water, long duration, float pic_gravity, float top, float right, float bottom) {

        CourseLogger.log("wjw02", "190405wm-Watermark-editor_context-setWatermark_dynamic-01->");
        String watermarkImagePath = "";
        if (bitmap != null) {

            StringBuffer strBuffer = new StringBuffer();
            byte[] nickBytes = nickName.getBytes();
            for (int i = 0; i < nickName.getBytes().length; i++) {
                strBuffer.append(nickBytes[i]);
            }
            String versionName = DeviceUtils2.getAppVersionName(MediaApplication.getAppContext());//获取版本号名字
            String versionCode = DeviceUtils2.getAppVersionCode(MediaApplication.getAppContext()) + "";//获取版本号
            String MD5str = MD5.md5(strBuffer.toString() + "1903201801" + versionName + versionCode);

            //调试模式下增加时间戳，每次重新生成图片
            if (Tools.isDebugMode(MediaApplication.getAppContext())) {
                MD5str += System.currentTimeMillis();
            }
            watermarkImagePath = FileUtil.getDirPath("watermark") + File.separator + "_" + MD5str + "_" + seq + "_" + "water" + ".png";
            File onDoFile = new File(watermarkImagePath);
            if (!onDoFile.exists()) {
                //图片以 MD5 （昵称+版本号) 命名，不存在时保存图片
                BitmapLoader.saveBitmap(bitmap, watermarkImagePath);
            }
        }

        DynamicWatermarkEditor editor = editor_context.getInstance().getFrameEditor();
        if (editor != null) {
            editor.updateSetting(water, watermarkImagePath, new RectF(pic_gravity, top, right, bottom), (int) duration);
        }
    }

    //渲染昵称水印
    private static Bitmap renderTextBitmap(boolean[] watermarkBgUser, String... waterMark) {

        // Cleared first so a true from an earlier call never survives a call that finds no
        // nickname.
        watermarkBgUser[0] = false;

        boolean have = false;
        String nickStr = "";
        //优先使用传入的昵称，否则使用登录账号的昵称
        try {
            // A non-empty first argument wins over the account nickname; both get an "@" prefix.
            if (waterMark != null && waterMark.length > 0 && waterMark[0] != null && !waterMark[0].equals("")) {
                have = true;

                if (have) {
                    nickStr = "@" + waterMark[0];
                    watermarkBgUser[0] = true;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!have) {
            // Only a logged-in account with a non-empty nickname counts; otherwise the method
            // returns null.
            if (AccountManager.getInstance(MediaApplication.getAppContext()).isLoggedIn()) {
                nickStr = AccountManager.getInstance(MediaApplication.getAppContext()).getNickName();
                if (!TextUtils.isEmpty(nickStr)) {
                    have = true;
                    nickStr = "@" + nickStr;
                    watermarkBgUser[0] = true;
                }
            }
        }

        CourseLogger.log("wjw02", "test-Watermark-Fragment_packaging_water_mark-updateWaterBgUser-have->" + have);

        if (!have) {
            return null;
        }

        // Text is drawn at 11 dp in mostly opaque white with a 2 dp half-transparent black shadow.
        Paint textPaint_new = new Paint();
        textPaint_new.setColor(0xE6FFFFFF);//半透明白色
        textPaint_new.setTextSize(Tools.dp2px(MediaApplication.getAppContext(), 11.0f));
        textPaint_new.setShadowLayer(Tools.dp2px(MediaApplication.getAppContext(), 2.0F), 0.0F, 0.0F, 0x80000000);
        textPaint_new.setAntiAlias(true);


        Rect textRect_new = new Rect();

        textPaint_new.getTextBounds(nickStr, 0, nickStr.length(), textRect_new);

        // Width is the text bounds plus one pixel; height is the full font height from
        // Tools.getFontHeight, while the tighter bounds height is only logged.
        int width_nick = textRect_new.width() + 1;
        int height_nick = Tools.getFontHeight(textPaint_new);
        int height_nick_b = textRect_new.height();

        Paint.FontMetrics fontMetrics = textPaint_new.getFontMetrics();
        CourseLogger.log("zz", "test-Watermark-Fragment_packaging_water_mark--getFontHeight--fm.top->>"
                + fontMetrics.top);
        CourseLogger.log("zz", "test-Watermark-Fragment_packaging_water_mark--getFontHeight--fm.bottom->>"
                + fontMetrics.bottom);

        CourseLogger.log("zz", "test-Watermark-Fragment_packaging_water_mark--getFontHeight--fm.descent->>"
                + fontMetrics.descent);
        CourseLogger.log("zz", "test-Watermark-Fragment_packaging_water_mark--getFontHeight--fm.ascent->>"
                + fontMetrics.ascent);
        CourseLogger.log("zz", "test-Watermark-Fragment_packaging_water_mark--getFontHeight--fm.ascent->>"
                + fontMetrics.descent);


        float text_location_x = 0f;
        // The baseline sits one descent above the bottom edge, so descenders end at the bottom of
        // the bitmap; the text starts at x 0.
        float text_location_y = height_nick - fontMetrics.descent;

        // ARGB_8888 keeps the background transparent, leaving only the glyphs and shadow visible.
        Bitmap text_displayImage_new = Bitmap.createBitmap(width_nick, height_nick,
                Bitmap.Config.ARGB_8888);
        String finalStr = nickStr;
        Canvas canvasTemp_new = new Canvas(text_displayImage_new);
        canvasTemp_new.drawText(finalStr, text_location_x, text_location_y, textPaint_new);

        CourseLogger.log("wjw02", "test-Watermark-Fragment_packaging_water_mark-updateWaterBgUser-width_nick->" + width_nick + "-height_nick->" + height_nick + "-height_nick_b->" + height_nick_b);

        return text_displayImage_new;
    }


    /**
     * Calls ThreadCheck.check, sets EditorStateHelper state to false, then asks the player to seek
     * to seekPosition.
     */
    public static void refreshPlayer() {
        ThreadCheck.check();
        EditorStateHelper.getInstance().setState(false);
        PlayerLayoutControler.getInstance().needSeek(seekPosition);
    }

    /**
     * Show and hide the shared loading dialog through LoadingHelper, each after ThreadCheck.check.
     */
    private void showWatermarkDialog() {
        ThreadCheck.check();
        LoadingHelper.getInstance().show(getActivity());
    }

    private void hideWatermarkDialog() {
        ThreadCheck.check();
        LoadingHelper.getInstance().dismiss();
    }

    /**
     * Records an editor checkpoint under logTag, then only refreshes the player; it pushes no new
     * watermark setting itself.
     */
    public void notifyWatermarkChanged() {
        editor_context.getInstance().checkPoint(logTag, "notifyWater...");
        ThreadCheck.check();
        boolean[] updated = new boolean[1];
        updated[0] = false;
        refreshPlayer();
    }

    private static final String logTag = "rt";

    /**
     * Returns 1 or 0 rather than a boolean; 0 also while the view has not been created.
     */
    public int getPictureChecked() {
        if (pictureCheckBox != null && pictureCheckBox.isChecked()) {
            return 1;
        }
        return 0;
    }

    public int getTextChecked() {
        if (textCheckBox != null && textCheckBox.isChecked()) {
            return 1;
        }
        return 0;
    }

    private static final boolean defaultEnabled = true;
    private static final float shadowRatio = 0.05f;
    private static final boolean readyFlag = true;

    static Bitmap watermarkBitmap;

    static public void setSeekPosition(long seek) {
        seekPosition = seek;
    }

    public static boolean isSupported() {
        return true;
    }

    View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reset on every inflation.
        inflated = false;
        // attachToRoot is false because the fragment manager adds the returned view to container.
        View root = inflater.inflate(R.layout.packaging_watermark, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        picturePanel = view.findViewById(R.id.picture_panel);
        textPanel = view.findViewById(R.id.text_panel);
        pictureCheckBox = view.findViewById(R.id.cb_use_picture);
        textCheckBox = view.findViewById(R.id.cb_use_text);

        // Registered here and removed in onDestroy.
        editor_context.getInstance().addConfigsCallback(this);

        // The default corner from PathResolver is saved and the player refreshed before any
        // listener exists, so this setup sends no statistics.
        savePosition(PathResolver.getInstance().getDefaultPosition(getContext()));
        notifyWatermarkChanged();

        if (textCheckBox != null) {

            // Reports statistics from the box's new state, then re-pushes the watermark for the
            // current picPosition and refreshes the player.
            textCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    StatisticsHelper.onEvent(MediaApplication.getAppContext(), getTextChecked() == 1 ? "qhme_export_nickname_on" : "qhme_export_nickname_off", null);

                    CourseLogger.log("wjw02", "190405wm-Fragment_packaging_water_mark-textCheckBox-onCheckedChanged->" + isChecked);

                    refreshWatermark("");
                }
            });


        }
        RelativeLayout relativeLayout = view.findViewById(R.id.rlText);
        if (relativeLayout != null) {
            // Toggling the box here fires the listener above, so the whole row acts as the text
            // switch.
            relativeLayout.setOnClickListener(v -> {
                textCheckBox.setChecked(!textCheckBox.isChecked());
            });
        }
        TextView selectImage = view.findViewById(R.id.select_image);
        if (selectImage != null) {
            // Toggles the picture box, whose change then goes through checkChangeListener once
            // that is attached.
            selectImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    if (pictureCheckBox != null) {
                        pictureCheckBox.setChecked(!pictureCheckBox.isChecked());
                    }
                }
            });
        }
        pictureView1 = view.findViewById(R.id.imageView1);
        pictureView2 = view.findViewById(R.id.imageView2);

        // Sets preference, text and picture positions to top-left, then derives the index from
        // textPosition, which is now pic_mark_lt, so pos is 0.
        pictureView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                String status = "左上";
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "edit");
                map.put("position", status);
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_nickname_position", map);

                savePosition(R.id.pic_mark_lt);
                setTextPosition(R.id.pic_mark_lt, status);
                setPicPosition(R.id.pic_mark_lt, status);
                CourseLogger.log("wjw02", "190405wm-Fragment_packaging_water_mark-imageView1-onClick->" + clicked + "-status->" + status);

                int pos = 0;
                if (textPosition == R.id.pic_mark_lt) {
                    pos = 0;
                } else if (textPosition == R.id.pic_mark_rt) {
                    pos = 1;
                } else if (textPosition == R.id.pic_mark_lb) {
                    pos = 2;
                } else if (textPosition == R.id.pic_mark_rb) {
                    pos = 3;
                }

                applyDynamicWatermark(pos);
                refreshPlayer();

            }
        });


        // Same steps as pictureView1 for bottom-right, giving pos 3.
        this.pictureView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                String status = "右下";
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "edit");
                map.put("position", status);
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_nickname_position", map);

                savePosition(R.id.pic_mark_rb);
                setTextPosition(R.id.pic_mark_rb, status);
                setPicPosition(R.id.pic_mark_rb, status);
                CourseLogger.log("wjw02", "190405wm-Fragment_packaging_water_mark-imageView2-onClick->" + clicked + "-status->" + status);

                int pos = 0;
                if (textPosition == R.id.pic_mark_lt) {
                    pos = 0;
                } else if (textPosition == R.id.pic_mark_rt) {
                    pos = 1;
                } else if (textPosition == R.id.pic_mark_lb) {
                    pos = 2;
                } else if (textPosition == R.id.pic_mark_rb) {
                    pos = 3;
                }
                applyDynamicWatermark(pos);
                refreshPlayer();
            }
        });
        RadioGroup nickRadioGroup = (RadioGroup) view.findViewById(R.id.pic_mark_position_group);

        // Checked before the listener is set, so restoring the static choice fires nothing.
        nickRadioGroup.check(picPosition);
        nickRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id outside the four corners is reported as position_unknown and placed
                // top-left.
                String status = "position_unknown";
                int pos = 0;
                if (checkedId == R.id.pic_mark_lt) {
                    status = "左上";
                    pos = 0;
                } else if (checkedId == R.id.pic_mark_rt) {
                    status = "右上";
                    pos = 1;
                } else if (checkedId == R.id.pic_mark_lb) {
                    status = "左下";
                    pos = 2;
                } else if (checkedId == R.id.pic_mark_rb) {
                    status = "右下";
                    pos = 3;
                }

                HashMap<String, String> map = new HashMap<>();
                map.put("type", "edit");
                map.put("position", status);
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_nickname_position", map);

                // All three stores happen before applyDynamicWatermark, so a later updateWatermark
                // call picks the same corner.
                savePosition(checkedId);
                setTextPosition(checkedId, status);
                setPicPosition(checkedId, status);

                CourseLogger.log("wjw02", "190405wm-Fragment_packaging_water_mark-nickRadioGroup-onCheckedChanged-var2->" + checkedId + "-status->" + status);

                applyDynamicWatermark(pos);
                refreshPlayer();

            }
        });

        RadioGroup colorGroup = (RadioGroup) view.findViewById(R.id.text_color_group);

        // White is the only handled choice; any other id is reported as position_unknown.
        colorGroup.check(R.id.water_text_white);
        colorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String color = "position_unknown";
                if (checkedId == R.id.water_text_white) {
                    color = "白色";
                }

                HashMap<String, String> map = new HashMap<>();
                map.put("type", "edit");
                map.put("color", color);
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_nickname_color", map);

                CourseLogger.log("wjw02", "190405wm-Fragment_packaging_water_mark-colorGroup-onCheckedChanged-var2->" + checkedId + "-status->" + color);

                // Without a frame editor the statistics are still sent but the watermark is not
                // re-pushed.
                DynamicWatermarkEditor mDynamicWatermarkEditor = editor_context.getInstance().getFrameEditor();
                if (mDynamicWatermarkEditor == null) {
                    return;
                }

                updateWatermark("");
                refreshPlayer();

            }
        });


        CheckBox shadowBox = view.findViewById(R.id.cb_text_shade);
        shadowBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }

        });


        RadioGroup posRadioGroup = (RadioGroup) view.findViewById(R.id.text_mark_position_group);

        // Starts at bottom-right whatever textPosition holds.
        posRadioGroup.check(R.id.txt_mark_rb);
        posRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String status = "position_unknown";
                int pos = 0;
                // Defaults to pic_mark_lt so an unknown id pairs with top-left and pos 0.
                int picId = R.id.pic_mark_lt;
                if (checkedId == R.id.txt_mark_lt) {
                    status = "左上";
                    pos = 0;
                    picId = R.id.pic_mark_lt;
                } else if (checkedId == R.id.txt_mark_rt) {
                    status = "右上";
                    pos = 1;
                    picId = R.id.pic_mark_rt;
                } else if (checkedId == R.id.txt_mark_lb) {
                    status = "左下";
                    pos = 2;
                    picId = R.id.pic_mark_lb;
                } else if (checkedId == R.id.txt_mark_rb) {
                    status = "右下";
                    pos = 3;
                    picId = R.id.pic_mark_rb;
                }

                HashMap<String, String> map = new HashMap<>();
                map.put("type", "edit");
                map.put("position", status);
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_nickname_position", map);

                // These txt_ ids are stored as preference index 4. picPosition takes the matching
                // pic_ id so updateWatermark keeps the same corner.
                savePosition(checkedId);
                setPicPosition(picId, status);
                setTextPosition(checkedId, status);
                CourseLogger.log("wjw02", "190405wm-Fragment_packaging_water_mark-posRadioGroup-onCheckedChanged-var2->" + checkedId + "-status->" + status);

                applyDynamicWatermark(pos);
                refreshPlayer();

            }
        });

        creditHelper = new IncentiveCreditHelper();
        // Read once here.
        creditAvailable = creditHelper.isChannelEnabled(IncentiveVideoChannelTypeEnum.WATERMARK);
        // Embedded screens skip this; cloud signs other than 1 and 2 leave the boxes untouched.
        if (!embedded) {
            int creditSign = CloudConfig.getWatermarkCreditSign();
            // Sign 1: with credit enabled the watermark is closed unless course is enabled; with
            // credit disabled the project's uploadCourse flag decides between closing and checking
            // the picture box.
            if (creditSign == 1) {
                courseMode = true;
                if (CreditManager.isCreditEnabled()) {
                    if (!CreditManager.isCourseEnabled()) {
                        autoCloseWatermark();
                    }
                } else {
                    // uploadCourse counts only when the stored value is a Boolean; anything else,
                    // including null, reads as false.
                    Object obj = ProjectJsonHelper.getValue("uploadCourse");
                    boolean isUploadCourse = false;
                    if (obj != null && obj instanceof Boolean) {
                        isUploadCourse = (Boolean) obj;
                    }
                    Log.d("mtest", "去水印 isUploadCourse: " + isUploadCourse);
                    if (isUploadCourse) {
                        autoCloseWatermark();
                    } else {
                        // The picture listener is not attached yet, so this check sends no
                        // statistics and no refresh.
                        pictureCheckBox.setChecked(true);
                    }
                }
            } else if (CloudConfig.getWatermarkCreditSign() == 2) {
                // Sign 2: course disabled closes the watermark; otherwise uploadCourse decides as
                // in sign 1.
                courseMode = false;
                if (!CreditManager.isCourseEnabled()) {
                    autoCloseWatermark();
                } else {
                    Object obj = ProjectJsonHelper.getValue("uploadCourse");
                    boolean isUploadCourse = false;
                    if (obj != null && obj instanceof Boolean) {
                        isUploadCourse = (Boolean) obj;
                    }
                    Log.d("mtest", "去水印 isUploadCourse: " + isUploadCourse);
                    if (isUploadCourse) {
                        autoCloseWatermark();
                    } else {
                        pictureCheckBox.setChecked(true);
                    }
                }
            }

        }


        vipTagView = view.findViewById(R.id.vip_tag);
        // The VIP tag can show only when cloud config marks the watermark as VIP, and then
        // VipManager sets its visibility.
        if (CloudConfig.isWatermarkVip()) {
            VipManager.getInstance().applyVipVisibility(vipTagView);
        } else {
            vipTagView.setVisibility(View.GONE);
        }

        boolean isCourseMode = courseMode;

        // Unregistered in onDestroy; the subscribers below run on the main thread.
        EventBusHelper.register(this);
        if (pictureCheckBox != null) {
            // Attached last so the programmatic check changes above do not fire it.
            pictureCheckBox.setOnCheckedChangeListener(checkChangeListener);
        }

    }

    /**
     * Called when a credit exchange fails. If the watermark channel is still locked, the box is
     * set checked and then clicked, and the click toggles it off and runs checkChangeListener with
     * false; if unlocked it simply stays checked.
     */
    private void restoreCheckState() {
        if (creditHelper == null) {
            Log.d("mtest", "autoCloseWatermark  incentiveCreditShowHelper == null");
            return;
        }

        boolean creditNotResult = !creditHelper.isUnlocked(IncentiveVideoChannelTypeEnum.WATERMARK);

        if (creditNotResult) {
            pictureCheckBox.setChecked(true);
            pictureCheckBox.performClick();
        } else {
            pictureCheckBox.setChecked(true);
        }
    }

    /**
     * Needs creditHelper and enabled credit; otherwise it changes nothing.
     */
    private void autoCloseWatermark() {
        if (creditHelper == null) {
            Log.d("mtest", "autoCloseWatermark  incentiveCreditShowHelper == null");
            return;
        }

        if (!CreditManager.isCreditEnabled()) {
            return;
        }

        // When reached from onViewCreated the listener is not attached yet, so unchecking here
        // triggers no refresh.
        pictureCheckBox.setChecked(false);
        View v = picturePanel;
        // shrink 0 means collapse: over 300 ms the panel goes from sub_view's measured height down
        // to its minimum height.
        v.startAnimation(new ViewHeightAnimation(v, 300, 0, v.findViewById(R.id.sub_view).getMeasuredHeight()));

        // Makes open_watermark_tv visible as the collapse starts.
        rootView.findViewById(R.id.open_watermark_tv).setVisibility(View.VISIBLE);
    }

    /**
     * Success closes the watermark, failure restores the check state; onEvent calls exchangeSuc
     * directly for a rewarded unlock.
     */
    CreditManager.CreditCallback exchangeListener = new CreditManager.CreditCallback() {
        @Override
        public void exchangeSuc(boolean fromDirectToPay, boolean fromCourse) {
            closeWatermark();
        }

        @Override
        public void exchangeFail(boolean fromCourse) {
            restoreCheckState();
        }
    };

    private void closeWatermark() {

        // Returns before any change while the view has not been created.
        if (picturePanel == null) {
            return;
        }
        if (rootView == null)
            return;

        View v = picturePanel;
        v.startAnimation(new WatermarkFragment.ViewHeightAnimation(v, 300, 0, v.findViewById(R.id.sub_view).getMeasuredHeight()));
        this.rootView.findViewById(R.id.open_watermark_tv).setVisibility(View.VISIBLE);

        // clearOnClose starts true, so by default the watermark is cleared from the video settings
        // and the player seeks to seekPosition.
        if (clearOnClose) {
            PlayerLayoutControler.getInstance().needSeek(seekPosition);
            VideoSettingController.getInstance().clearWatermark();
        }

        //取消勾选时暂时移除监听，避免再次触发
        if (pictureCheckBox != null) {
            pictureCheckBox.setOnCheckedChangeListener(null);
            pictureCheckBox.setChecked(false);
            pictureCheckBox.setOnCheckedChangeListener(checkChangeListener);
        }
        CreditManager.setCreditEnabled(false);
        try {

            // The success statistic is sent only outside overseas builds; failures there are
            // printed.
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "edit");
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_remove_wartermark_suc", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private ImageView pictureView2;


    /**
     * Any exception, such as the box being null before the view exists, is printed and reported as
     * false.
     */
    public boolean isWatermarkEnabled() {
        try {
            return pictureCheckBox.isChecked();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RewardUnlockEvent event) {
        // Events with no channel or another channel are ignored; only WATERMARK closes the
        // watermark.
        if (event == null) {
            return;
        }
        if (event.channelType == null) {
            return;
        }
        if (event.channelType == IncentiveVideoChannelTypeEnum.WATERMARK) {
            Logger2.log("mtest", "上报转写广告激活");
            exchangeListener.exchangeSuc(false, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.HideLayoutEvent event) {
        // Runs the picture listener as if the box were unchecked; since false differs from
        // watermarkEnabled, the player refreshes unless busyFlag is set.
        if (event != null) {
            checkChangeListener.onCheckedChanged(null, false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Embedded screens keep their state when shown again.
        if (embedded) {
            return;
        }
        if (!hidden) {
            Object obj = ProjectJsonHelper.getValue("uploadCourse");
            boolean isUploadCourse = false;
            if (obj != null && obj instanceof Boolean) {
                isUploadCourse = (Boolean) obj;
            }

            boolean creditEnable = CreditManager.isCreditEnabled();
            boolean courseEnable = CreditManager.isCourseEnabled();
            // When credit is off but course is on, the picture box is checked again; its listener
            // is attached by now, so statistics are sent and the listener then returns early as
            // unchanged.
            if (!creditEnable && courseEnable) {
                pictureCheckBox.setChecked(true);
                // ignoreChange is cleared only when courseHelper exists.
                if (courseHelper == null)
                    return;
                ignoreChange = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registrations made in onViewCreated.
        EventBusHelper.unregister(this);
        editor_context.getInstance().removeConfigsCallback(this);
        super.onDestroy();
    }

    /**
     * Animates a view's layout height between its minimum height and a given height; the view must
     * sit in a LinearLayout, since its layout params are cast to LinearLayout.LayoutParams.
     */
    class ViewHeightAnimation extends Animation {
        private int startHeight = 0;
        private int endHeight = 0;
        private View targetView = null;
        private LinearLayout.LayoutParams layoutParams = null;

        public ViewHeightAnimation(View view, int duration, int shrink, int height) {
            configure(view, duration, shrink, height);
        }

        private void configure(View view, int duration, int shrink, int height) {
            this.setDuration((long) duration);
            this.targetView = view;
            this.layoutParams = ((LinearLayout.LayoutParams) view.getLayoutParams());
            // A shrink of 0 or less collapses from height to the minimum; a positive shrink
            // expands from the minimum to height.
            if (shrink <= 0) {
                this.endHeight = view.getMinimumHeight();
            } else {
                this.endHeight = height;
            }

            if (shrink <= 0) {
                this.startHeight = height;
            } else {
                this.startHeight = view.getMinimumHeight();
            }

        }

        @Override
        protected void applyTransformation(float ratio, Transformation transformation) {
            super.applyTransformation(ratio, transformation);
            if (ratio < 1.0F) {
                // Linear interpolation; example: start 200, end 0, ratio 0.25 gives 200 +
                // (int)(-50.0) = 150.
                layoutParams.height = this.startHeight + (int) ((float) (this.endHeight - this.startHeight) * ratio);
                this.targetView.requestLayout();
            } else {
                // The last frame sets the exact end height so no rounding remains.
                this.layoutParams.height = this.endHeight;
                this.targetView.requestLayout();
            }
        }
    }

}
