/*
 * Static helpers for the publish screen. fetchPlatformStatus and showCategoryDialog return results
 * through PlatformStatusCallback and CategoryDialogCallback. uploadCover picks or creates a cover
 * image and uploads it through UploadPicCallback. shareVideo checks login, phone binding, profile
 * and network, then either uploads one UploadConfig through PublishUploadListener or hands a
 * PublishRetryTask to a network confirmation dialog. parseShareData reads a share block from JSON,
 * and describeMediaInfo builds a display line for a media file.
 */
package com.media.editor.publish;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.media.editor.Course.AnimaManager;
import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.dialog.CategoryDialog;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.helper.NetworkConfirmDialog;
import com.media.editor.helper.ProjectJsonHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.homepage.HomePageFragment;
import com.media.editor.http.BaseHttp;
import com.media.editor.login.LoginManager2;
import com.media.editor.upload.VideoTypeLoader;
import com.media.editor.upload.bo.TPLoginStatusResponse;
import com.media.editor.upload.bo.UploadConfig;
import com.media.editor.util.BitmapLoader;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.FileUtil;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.template.TemplateFileConverter;
import com.qihoo.vue.QhMediaInfo;
import com.solradex.wukongtv.account.AccountManager;
import com.solradex.wukongtv.data.UserDataManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频发布的帮助类
 *
 */
public class PublishHelper
{
    /**
     * Log tag for this helper; shareVideo also passes it to LoginManager2.setTag before starting a
     * login.
     */
    public static final String TAG = "PublishHelper";
    public static final String STEP_TAG = "PublishStep";

    public static final String PLATFORM_IQIYI = "iqiyi";
    public static final String PLATFORM_TOUTIAO = "toutiao";
    public static final String PLATFORM_PENGUIN = "penguin";
    public static final String PLATFORM_UGC = "ugc";
    public static final String PLATFORM_YOUKU = "youku";
    public static final String PLATFORM_BAIJIAHAO = "baijiahao";
    public static final String PLATFORM_UC = "uc";

    public static final String PLATFORM_QME = "qme";
    public static final String PLATFORM_SHARE = "share";

    public static final String PLATFORM_LABEL_1 = "今日头条";
    public static final String PLATFORM_LABEL_2 = "企鹅号";
    public static final String PLATFORM_LABEL_3 = "优酷";
    public static final String PLATFORM_LABEL_4 = "百家号";
    public static final String PLATFORM_LABEL_5 = "大鱼号";

    /**
     * Resolved once from string resources at class initialisation, so a later change of language
     * is not reflected in these values.
     */
    public static final String IQIYI_NAME = ResourceUtil.getString(R.string.iqiyi);
    public static final String DEFAULT_PLATFORM_NAME = ResourceUtil.getString(R.string.item_publishing_platform1);

    /**
     * Returns without a request for a null context. The result reaches callback through
     * PlatformStatusCallback, which tolerates a null callback.
     */
    public static void fetchPlatformStatus(Context context, LoginStatusCallback callback)
    {
        if (context == null)
        {
            return;
        }
        BaseHttp.getPlatformStatus(context, new PlatformStatusCallback(callback));
    }

    /**
     * Returns without showing anything when fm or data is null. The dialog is shown with the tag
     * categoryDialog, and its result goes to callback through CategoryDialogCallback.
     */
    public static void showCategoryDialog(FragmentManager fm, final PublishPlatformData data, final ResultCallback callback)
    {
        if (fm == null || data == null)
        {
            return;
        }
        final CategoryDialog categoryDialog = CategoryDialog.newInstance();
        categoryDialog.setPlatformData(data);
        categoryDialog.show(fm, "categoryDialog");
        categoryDialog.setCategorySelectListener(new CategoryDialogCallback(callback));
    }

    /**
     * Overload with no cover path: the cover path is passed as "", so the full method takes the
     * project thumbnail, or the video's frame at the converter's cover time.
     */
    public static void uploadCover(Activity activity, String videoPath, TemplateFileConverter converter, UploadCallback callback)
    {
        uploadCover(activity, videoPath, "", converter, callback);
    }

    /**
     * Chooses a cover file and uploads it, reporting through callback via UploadPicCallback. When
     * activity is null or the user is not logged in, nothing happens and callback is never called.
     * picPath must not be null. Preference order is: a frame of the video at the converter's cover
     * time, then picPath, then the project thumbnail, then a temp file. Any chosen path with no
     * file behind it is filled with the default cover.
     */
    public static void uploadCover(Activity activity, String VideoPathw, String picPath, TemplateFileConverter converter, UploadCallback callback)
    {
        if (activity == null)
        {
            return;
        }
        AccountManager accountManager = AccountManager.getInstance(activity);
        boolean isLogin = accountManager.isLogin();
        if (!isLogin)
        {
            return;
        }
        // An empty picPath falls back to the project thumbnail path.
        String shotPath = picPath.isEmpty() ? ProjectJsonHelper.getThumbPath() : picPath;

        AnimaManager.stop();

        // With neither picPath nor a thumbnail, the target becomes temp.jpg in a cover folder of
        // the external cache dir. That file may not exist yet; it is filled from the default cover
        // further down.
        if (TextUtils.isEmpty(shotPath))
        {
            String tempDir = activity.getExternalCacheDir() + File.separator + "cover";
            FileUtil.ensureDir(tempDir);
            shotPath = tempDir + File.separator + "temp.jpg";
        }
        try
        {
            // 指定了封面时间时，从视频中截取该帧作为封面
            if (converter != null && converter.getCoverTime() > 0)
            {
                CourseLogger.log("dev02", "PublishHelper-uploadPic-指定视频帧-mVideoPath->" + VideoPathw);
                File videoFile = new File(VideoPathw);
                if (videoFile.exists())
                {

                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    try
                    {
                    mmr.setDataSource(VideoPathw);
                    // Duration metadata is in milliseconds and the cover time is compared with it
                    // directly. getFrameAtTime expects microseconds, hence the multiplication by
                    // 1000. Example: a cover time of 2500 in a 10000 ms video fetches the frame at
                    // 2,500,000 µs.
                    long duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    // A cover time at or past the end of the video leaves shotPath as chosen
                    // above.
                    if (converter.getCoverTime() < duration)
                    {
                        Bitmap bitmap = mmr.getFrameAtTime(converter.getCoverTime() * 1000);
                        // The frame is copied into a new ARGB_8888 bitmap of the same size. It is
                        // saved as PNG to temp_wx.png, which replaces any earlier choice of
                        // shotPath.
                        Bitmap newbp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas cans = new Canvas(newbp);
                        cans.drawBitmap(bitmap, 0.0F, 0.0F, null);


                        String tempDir = activity.getExternalCacheDir() + File.separator + "cover";
                        FileUtil.ensureDir(tempDir);
                        shotPath = tempDir + File.separator + "temp_wx.png";
                        BitmapLoader.saveBitmapPng(newbp, shotPath);
                        CourseLogger.log("dev02", "PublishHelper-uploadPic-指定视频帧-99->");
                    }
                    }
                    finally
                    {
                        // Released even when an exception is thrown above.
                        mmr.release();
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Failures while reading the video are only printed and shotPath keeps its earlier
            // value. One example is missing duration metadata, which makes parseLong throw.
            e.printStackTrace();
        }
        // Whatever path was chosen, a missing file there is written from the default cover
        // drawable before the upload.
        if (!new File(shotPath).exists())
        {
            Bitmap bp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_cover);
            BitmapLoader.saveBitmap(bp, shotPath);
        }
        VideoTypeLoader.getInstance(activity).uploadPic(shotPath, new UploadPicCallback(callback));
    }

    /**
     * Overload that passes an empty tag to the full method.
     */
    public static void shareVideo(Activity act, String activityId, String shotPath, boolean delInQtmp, String title, String desc, String platform, int duration, ShareCallback callback)
    {
        shareVideo(act, activityId, shotPath, delInQtmp, title, desc, platform, duration, "", callback);
    }

    /**
     * 发布并分享视频，需要用户登录并且有网络
     */
    public static void shareVideo(Activity activity, String activityId, String shotPath, boolean delInQtmp, String title, String desc, String platform, int duration, String tag, ShareCallback callback)
    {
        // Each guard below stops the share with a prompt instead of uploading, and
        // callback.onStart is not called on any of these paths. No login starts the login flow
        // tagged with TAG. A required phone binding or profile setup shows a dialog. No network
        // shows a toast.
        if (activity == null)
        {
            return;
        }
        AccountManager accountManager = AccountManager.getInstance(activity);
        boolean isLogin = accountManager.isLogin();
        if (!isLogin)
        {
            ToastHelper.showLoginPrompt(activity);
            if (activity != null)
            {
                LoginManager2.setTag(TAG);
                LoginManager2.getInstance().startLogin(activity);
            }
            return;
        }
        LoginManager2.getInstance().reportNotNeedBind(ResourceUtil.getString(R.string.share));
        if (CloudConfig.needBindPhone(activity))
        {
            LoginManager2.getInstance().showLoginDialog(activity, ResourceUtil.getString(R.string.you_could_share_video_after_band_phone));
            return;
        }
        // The profile dialog needs both the profile check and
        // MediaApplication.isProfilePromptEnabled() to be true.
        if (LoginManager2.getInstance().needsProfileSetup((Context) activity) && MediaApplication.isProfilePromptEnabled())
        {
            LoginManager2.getInstance().showHomeDialog(activity, ResourceUtil.getString(R.string.share));
            return;
        }

        boolean isConnected = NetworkUtil.isConnected(activity);
        if (!isConnected)
        {
            ToastHelper.showNetDisconnectToast(activity);
            return;
        }
        boolean isConnectedWifi = NetworkUtil.isWifiConnected(activity);
        // Off Wi-Fi with delInQtmp set, every argument is stored in a PublishRetryTask and a
        // confirmation dialog is shown instead. On Wi-Fi, or with delInQtmp false, the upload goes
        // ahead at once.
        if (!isConnectedWifi && delInQtmp)
        {
            PublishRetryTask retryTask = new PublishRetryTask(activity, activityId, shotPath, title, desc, platform, duration, tag, callback);
            NetworkConfirmDialog.show(activity, retryTask);
            return;
        }
        // Exactly one UploadConfig is sent, for the channel of a PublishPlatformData named with
        // the first publishing-platform string.
        List<UploadConfig> tempUploadLists = new ArrayList<>();

        PublishPlatformData publishPlatformData = new PublishPlatformData();
        publishPlatformData.platformName = ResourceUtil.getString(R.string.item_publishing_platform1);
        publishPlatformData.desc = desc;

        // An empty or null title becomes the literal ugc. config.title is then read back through
        // getTitle() rather than taken from this field.
        if (TextUtils.isEmpty(title))
        {
            publishPlatformData.title = "ugc";
        }
        else
        {
            publishPlatformData.title = title;
        }
        UploadConfig config = new UploadConfig(publishPlatformData.getChannel());
        config.type = platform;
        config.title = publishPlatformData.getTitle();
        config.tag = "";
        config.desc = config.title;
        config.ch = publishPlatformData.getChannel();
        tempUploadLists.add(config);
        // onStart fires only after every check has passed, just before the upload. Later events
        // come through PublishUploadListener.
        if (callback != null)
        {
            callback.onStart();
        }
        VideoTypeLoader.getInstance(activity).uploadVideo(tempUploadLists, shotPath, activityId, UserDataManager.Q, UserDataManager.T, duration, tag, new PublishUploadListener(callback));
    }

    /**
     * Reads url, thumbimage, title and desc from the share object of the first element of the data
     * array, such as {"data":[{"share":{...}}]}. Invalid JSON, an empty array or any missing
     * required key gives null. weibo_title is optional and stays unset when absent.
     */
    @Nullable
    public static ShareData parseShareData(String json)
    {
        try
        {
            JSONObject rootObj = new JSONObject(json);
            JSONArray dataArr = rootObj.getJSONArray("data");
            if (dataArr == null || dataArr.length() <= 0)
            {
                return null;
            }
            JSONObject firstItem = dataArr.getJSONObject(0);
            if (firstItem == null)
            {
                return null;
            }
            JSONObject shareObj = firstItem.getJSONObject("share");
            if (shareObj == null)
            {
                return null;
            }
            ShareData data = new ShareData();
            data.url = shareObj.getString("url");
            data.thumbimage = shareObj.getString("thumbimage");
            data.title = shareObj.getString("title");
            data.desc = shareObj.getString("desc");
            try
            {
                data.weiboTitle = shareObj.getString("weibo_title");
            }
            catch (Exception e)
            {
            }
            return data;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Pops the fragment stack back to HomePageFragment. openHomeTabOnResume below does exactly the
     * same.
     */
    public static void openHomeTab()
    {
        FragmentNavigator2.popToFragment(HomePageFragment.class);
    }

    public static void openHomeTabOnResume()
    {
        FragmentNavigator2.popToFragment(HomePageFragment.class);
    }

    /**
     * Builds one display line of duration, size in whole MiB and width x height, joined by four
     * spaces. A null mediaInfo gives an empty string.
     */
    public static String describeMediaInfo(QhMediaInfo mediaInfo)
    {
        if (mediaInfo == null)
        {
            return "";
        }
        long duration = mediaInfo.getDuration();
        long fileSize = 0;
        // An empty file path leaves the size at 0, shown with the under-1M text. File.length()
        // also returns 0 for a file that does not exist.
        if (!TextUtils.isEmpty(mediaInfo.getFilePath()))
        {
            File file = new File(mediaInfo.getFilePath());
            fileSize = file.length();
        }
        //duration单位是毫秒
        long durationSec = duration / 1000;
        // Example: 125,400 ms gives 125 s, which is 2 minutes and 5 seconds. 5,500,000 bytes gives
        // 5 MiB by integer division. Anything under 1000 ms uses the under-one-second text.
        int durationMinute = (int) (durationSec / 60);
        int durationModSec = (int) (durationSec % 60);
        int fileSizeM = (int) (fileSize / 1024 / 1024);
        String durationInfo, fileSizeInfo, widthHeightInfo;

        if (durationMinute == 0 && durationModSec == 0)
        {
            durationInfo = "时长：小于1秒";
        }
        else
        {
            durationInfo = "时长：" + durationMinute + "′" + durationModSec + "″";
        }
        if (fileSizeM == 0)
        {
            fileSizeInfo = "大小：小于1M";
        }
        else
        {
            fileSizeInfo = "大小：" + fileSizeM + "M";
        }
        widthHeightInfo = "分辨率：" + mediaInfo.getWidth() + " x " + mediaInfo.getHeight();
        return durationInfo + "    " + fileSizeInfo + "    " + widthHeightInfo;
    }

    /**
     * Receives the parsed platform statuses from PlatformStatusCallback, and only when parsing
     * succeeded.
     */
    public interface LoginStatusCallback
    {
        void onResult(@Nullable TPLoginStatusResponse[] responses);
    }

    /**
     * Receives the category chosen in the dialog from showCategoryDialog, or a cancel.
     */
    public interface ResultCallback
    {
        void onResult(@Nullable String result);

        void onCancel();
    }

    /**
     * shareVideo calls onStart just before uploading, then hands the callback to
     * PublishUploadListener.
     */
    public interface ShareCallback
    {
        void onStart();

        void onSuccess(@Nullable String shortUrl);

        void onError(int err, String msg);

        void onScore(int score);

        /** Upload progress in percent. */
        void onUploadProgress(int percent);
    }

    /**
     * Result of uploadCover, forwarded by UploadPicCallback as the string reported on success or
     * as an error code and message.
     */
    public interface UploadCallback
    {
        void onSuccess(@Nullable String url);

        void onError(int err, String msg);
    }
}
