/*
 * Builds a share-card dialog, fills it with a friend picture and a code image, renders the
 * combined layout to a PNG and hands that file to a listener. showShareInfo and loadCodeImage
 * start two Glide loads whose listeners set friendPicLoaded and codeImgLoaded; the second to
 * finish sends message 1 to the handler, which captures picLayout. captureView, saveBitmap and
 * scanSavedFile then run in sequence; on success the saved PNG is shown in qrCodeImg, and on
 * failure the loading indicator is hidden, the dialog dismissed, any written file deleted and
 * failMessage toasted. Tapping ok_text dismisses and passes the saved file to the listener.
 */
package com.media.editor.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.SharePlayDataBean;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.video.constants.VideoConfig;

import java.io.File;
import java.io.FileOutputStream;

public class QrCodeShareDialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    private Dialog dialog;
    private ImageView shareImg;
    private ImageView codeImg;
    private TextView okText;
    private LinearLayout picLayout;
    private LinearLayout.LayoutParams shareImgParams;
    private FrameLayout.LayoutParams qrCodeImgParams;
    /**
     * These package-private fields are read and written by the listener, handler and runnable
     * classes in this package.
     */
    ImageView qrCodeImg;
    LinearLayout qrCodeBottom;
    Activity activity;
    /**
     * Each flag is set by its own load listener and both are cleared together by QrCodeHandler
     * before capture.
     */
    boolean friendPicLoaded = false;
    boolean codeImgLoaded = false;
    /**
     * A no-argument Handler binds to the looper of the constructing thread, so the dialog must be
     * created on a thread that has one, normally the main thread.
     */
    Handler handler = new QrCodeHandler(this);
    /**
     * Resolved once at construction and reused by every failure runnable.
     */
    String failMessage = ResourceUtil.getString(R.string.pic_generate_fail);
    /**
     * Path of the last PNG written; null until a save starts, and checked before delivering or
     * deleting the file.
     */
    private String savedPath;

    public interface OnFileReadyListener {
        void onFileReady(File file);
    }
    OnFileReadyListener fileListener;

    // Lets the handler capture a view from outside this class
    static void requestCapture(QrCodeShareDialog dialog, View view) {
        dialog.captureView(view);
    }

    public QrCodeShareDialog(Activity context){
        activity = context;
        initDialog(context);
    }

    private void initDialog(Activity context) {
        // With a null activity no dialog or views are created, so the public calls that touch
        // views do nothing.
        if(context != null){
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_qr_code, null);
            dialog.setContentView(view);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // resizeDialog reads the activity field, which the constructor has already set.
            resizeDialog();
            okText = view.findViewById(R.id.ok_text);
            picLayout = (LinearLayout) view.findViewById(R.id.pic_layout);
            qrCodeBottom = view.findViewById(R.id.qr_code_bottom);
            qrCodeImg = view.findViewById(R.id.qr_code_img);
            shareImg = view.findViewById(R.id.share_img);
            codeImg = view.findViewById(R.id.code_img);
            okText.setOnClickListener(this);
            dialog.setOnDismissListener(this);
        }
    }

    private void resizeDialog() {
        if(dialog != null){
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            float density = activity.getResources().getDisplayMetrics().density;
            // 247 dp wide, e.g. 741 px at density 3.0; the height follows the content.
            lp.width = (int) (density * 247);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
    }

    public void showShareInfo(SharePlayDataBean.DetailBean bean){
        if(shareImg != null && activity != null){
            // Sizing runs before the load and outside the try, so the bean's width and height
            // strings must parse as integers and the width must be non-zero.
            resizeImages(bean);
            if(bean != null && bean.friend_pic != null && !bean.friend_pic.isEmpty()){
                try {
                    // Glide refuses to start loads for a destroyed activity, so that case is
                    // skipped; the try catches anything else the load setup throws.
                    if(!activity.isDestroyed()){
                        Glide.with(activity).load(bean.friend_pic).listener(new FriendPicLoadListener(this))
                                .into(shareImg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void resizeImages(SharePlayDataBean.DetailBean bean) {
        if(bean != null && bean.friend_pic_width != null && bean.friend_pic_height != null){
            // The layout params objects are fetched once and then changed in place on later calls.
            if(shareImgParams == null){
                shareImgParams = (LinearLayout.LayoutParams) shareImg.getLayoutParams();
            }
            if(qrCodeImgParams == null){
                qrCodeImgParams = (FrameLayout.LayoutParams) qrCodeImg.getLayoutParams();
            }
            int frameWidth = Integer.parseInt(bean.friend_pic_width);
            int frameHeight = Integer.parseInt(bean.friend_pic_height);
            shareImgParams.width = (int) (activity.getResources().getDisplayMetrics().density * 215);
            // The height keeps the picture's aspect ratio at a fixed 215 dp width, e.g. density
            // 2.0 and a 1080x1920 picture give width 430 and height 430*1920/1080 = 764 after
            // integer division.
            shareImgParams.height = shareImgParams.width * frameHeight / frameWidth;
            shareImg.setLayoutParams(shareImgParams);
            // The QR frame is 102 dp taller than the picture, in that example 764 + 204 = 968 px.
            qrCodeImgParams.height = (int) (shareImgParams.height + activity.getResources()
                    .getDisplayMetrics().density * 102);
            qrCodeImg.setLayoutParams(qrCodeImgParams);
        }
    }

    public void loadCodeImage(String url){
        if(codeImg != null && activity != null){
            if(url != null && !url.isEmpty() && !activity.isDestroyed()){
                Glide.with(activity).load(url).listener(new CodeImageLoadListener(this))
                        .into(codeImg);
            }
        }
    }

    public void show(Activity context){
        if(dialog != null && context != null){
            dialog.show();
            // The loading indicator stays up until scanSavedFile or a failure path hides it.
            LoadingHelper.getInstance().showLoading(context);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    public void dismiss(){
        if(dialog != null){
            dialog.dismiss();
        }
    }

    public LinearLayout getPicLayout() {
        return picLayout != null ? picLayout : null;
    }

    @Override
    public void onClick(View v) {
        // Statistics errors are swallowed so the dismiss and file delivery below still run; the
        // event is sent only when the app is not in overseas mode.
        if(v.getId() == R.id.ok_text){
            try {
                if(!MediaApplication.isOverSea()){
                    StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_share_wxcricle_continue");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismiss();
            // The file is delivered only if a save left it on disk; before that, the tap just
            // dismisses.
            if(fileListener != null && savedPath != null && !savedPath.isEmpty()){
                File file = new File(savedPath);
                if(file.exists()){
                    fileListener.onFileReady(file);
                }
            }
        }
    }

    private void captureView(View view){
        if(view == null){
            return;
        }
        try {
            // The drawing cache renders the view as it currently appears; the copy from
            // createBitmap keeps the pixels after the cache is turned off.
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache(true);
            Bitmap bitmap = view.getDrawingCache();
            if(bitmap != null){
                Bitmap bmp = Bitmap.createBitmap(bitmap);
                view.setDrawingCacheEnabled(false);
                if(bmp != null){
                    saveBitmap(bmp);
                }
            } else {
                // With a null cache no file has been written yet, so this path skips
                // deleteSavedFile but still hides loading, dismisses and posts the failure toast.
                view.setDrawingCacheEnabled(false);
                LoadingHelper.getInstance().hideLoading();
                dismiss();
                // The toast is posted through the main looper so it runs on the main thread
                // whatever thread reached this point.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new CaptureFailRunnable(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LoadingHelper.getInstance().hideLoading();
            dismiss();
            deleteSavedFile();
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new CaptureFailRunnable(this));
        }
    }


    private void deleteSavedFile() {
        // When no path has been set yet, nothing happens, not even the failure event.
        if(savedPath != null && !savedPath.isEmpty()){
            File savedFile = new File(savedPath);
            if(savedFile.exists()){
                savedFile.delete();
            }
            if(activity != null && !MediaApplication.isOverSea()){
                StatisticsHelper.onEvent(activity, "qhme_share_wx_circle_dopic_failed");
            }
        }
    }

    public void saveBitmap(Bitmap bitmap) {
        // The millisecond timestamp gives each capture a new name, so earlier shares are kept;
        // savedPath is set before writing so the failure cleanup can find a partial file.
        savedPath = VideoConfig.getImageOutputDir() + File.separator + "kjj_qrcode_"
                + System.currentTimeMillis() + ".png";
        File image = new File(savedPath);
        if(image.exists()){
            image.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(image);
            // If a step here throws, fos may still be open, so the catch closes it quietly before
            // deleting the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            scanSavedFile(savedPath);
        } catch (Exception e) {
            e.printStackTrace();
            LoadingHelper.getInstance().hideLoading();
            dismiss();
            FileUtil.closeQuietly(fos);
            deleteSavedFile();
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new SaveBitmapFailRunnable(this));
        }
    }

    private void scanSavedFile(String filePath) {
        File targetFile = new File(filePath);
        // Passes the path and its last-modified time to FileUtil2.scanFile; a missing file returns
        // at once, leaving the loading indicator and dialog as they are.
        if(!targetFile.exists()){
            return;
        }
        try {
            long time = targetFile.lastModified();
            FileUtil2.scanFile(MediaApplication.getAppContext(), filePath, time);
        } catch (Exception e) {
            LoadingHelper.getInstance().hideLoading();
            dismiss();
            deleteSavedFile();
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new ScanFailRunnable(this));
            return;
        }
        if(activity != null && !MediaApplication.isOverSea()){
            StatisticsHelper.onEvent(activity, "qhme_share_wx_circle_dopic_success");
        }
        // On success loading is hidden but the dialog stays open, so the user can still tap
        // ok_text.
        LoadingHelper.getInstance().hideLoading();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The runnable puts the saved PNG into qrCodeImg and reveals the bottom bar on the main
        // thread.
        mainHandler.post(new ShareImageReadyRunnable(this, targetFile));
    }

    public QrCodeShareDialog setFileListener(OnFileReadyListener listener){
        // Returns this for chaining; the listener is read only in onClick.
        this.fileListener = listener;
        return this;
    }
}
