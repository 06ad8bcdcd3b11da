/*
 * Square avatar cropper: it decodes the picked image, turns it upright from its EXIF orientation
 * and shows it in a zoomable view. Confirming takes a screenshot of the window, cuts out the
 * view's on-screen rectangle, saves it as a PNG in the avatar cache directory and uploads it.
 * CropUploadListener brings the outcome back through handler, and on success the CropListener
 * given to setListener is told. setPicPath must be called before the view is created, since
 * onViewCreated reads the path only once.
 */
package com.media.editor.homepage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseFragment;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.login.LoginManager2;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.template.photoview.PhotoViewAttacher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCropFragment extends BaseFragment implements View.OnClickListener{
    private ImageView picView;
    private TextView cancelBtn;
    private TextView sureBtn;
    private View cropContainer;
    private PhotoViewAttacher attacher;

    /**
     * Holds the upright bitmap on display; rotateBitmap replaces the decoded one and recycles it
     * when it returns a distinct copy.
     */
    private Bitmap bitmap;
    private String picPath;
    private static final String TAG= "FragmentCrop";

    /**
     * Bound to the main looper so that upload callbacks, on whatever thread they arrive, touch
     * views and dialogs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout params of the XML root are not resolved against a
        // container.
        return inflater.inflate(R.layout.fragment_crop, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

        //init image
        if(picPath != null && !picPath.isEmpty() && new File(picPath).exists()) {
            // The orientation is read before decoding because BitmapFactory returns the pixels as
            // stored and applies no EXIF rotation.
            int degree = readExifRotation(picPath);
            bitmap = BitmapFactory.decodeFile(picPath);
            // A null bitmap means the file could not be decoded, so the screen closes with a
            // toast.
            if(bitmap== null) {
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.select_pic_error));
                popFragment(ImageCropFragment.this);
                return;
            }
            if(bitmap.getWidth() <=0 || bitmap.getHeight() <=0) {
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.select_pic_error));
                popFragment(ImageCropFragment.this);
                return;
            }

            // Example: a photo stored as 4000x3000 with EXIF ROTATE_90 comes back as 3000x4000.
            bitmap = rotateBitmap(degree, bitmap);
            picView.setImageBitmap(bitmap);
        }
        // Attached whether or not an image loaded; zoom is kept between 1x, the fitted size, and
        // 10x.
        attacher = new PhotoViewAttacher(picView);
        attacher.setMaximumScale(10.0f);  //最大缩放比例
        attacher.setMinimumScale(1.0f);  //最大缩小比例
    }

    private void initViews(View view) {
        picView = (ImageView) view.findViewById(R.id.edit_pic);
        cropContainer = view.findViewById(R.id.crop_fl);
        cancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
        sureBtn = (TextView)view.findViewById(R.id.sure_btn);

        sureBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        // 生成一个 1:1 的容器
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cropContainer.getLayoutParams();
        // Setting the height to the screen width makes the container square, so a 1080 px wide
        // screen gives a 1080x1080 box; the cast requires the container's parent to be a
        // LinearLayout.
        params.height = getContext().getResources().getDisplayMetrics().widthPixels;
        cropContainer.setLayoutParams(params);

        // 生成一个1:1的裁切框
        FrameLayout.LayoutParams picParams = (FrameLayout.LayoutParams) picView.getLayoutParams();
        // The picture is the screen width minus 6 dp on each side length: with width 1080 and
        // density 3 that is 1080 - 18 = 1062 px, leaving a 3 dp border; the cast requires a
        // FrameLayout parent.
        picParams.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels - getContext().getResources().getDisplayMetrics().density*6);
        picParams.height = (int) (getContext().getResources().getDisplayMetrics().widthPixels - getContext().getResources().getDisplayMetrics().density*6);
        picView.setLayoutParams(picParams);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                // Popping needs the hosting activity, so a tap while detached does nothing.
                if(getActivity() != null)
                    popFragment(ImageCropFragment.this);
                break;

            case R.id.sure_btn:
                if(getActivity() == null) break;
                // The crop is whatever picView shows on screen, so the user's pan and zoom decide
                // the result.
                String path = captureCropImage(picView);
                // A null path means capture or save failed: nothing is uploaded and no loading
                // dialog appears.
                if(path != null) {
                    // Whichever upload runnable runs, success or error, dismisses this dialog.
                    LoadingHelper.getInstance().show(getActivity());
                    LoginManager2.getInstance().uploadAvatarFile(getContext(), path, new CropUploadListener(this));
                }

                break;
        }
    }

    /**
     * Takes the crop from a screenshot rather than from the bitmap. The decor view's drawing cache
     * is cut at the image view's screen location and size, then written as a PNG named with the
     * current time, and its path is returned. Any caught failure returns null, and the cache is
     * released in the finally block.
     */
    public String captureCropImage(View image) {
        String savePath = getAvatarDir()
                + "avatar_" + System.currentTimeMillis() +  ".png";
        // 获取屏幕截图
        View view = getActivity().getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap screenBitmap = view.getDrawingCache();
        // 获取可见区域
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        // 截取中间图片
        int[] location = new int[2];
        // Screen coordinates serve as offsets into the decor bitmap; if the rectangle runs past
        // its edges, createBitmap throws IllegalArgumentException and null is returned.
        image.getLocationOnScreen(location);
        Bitmap fitBitmap;
        try {
            fitBitmap = Bitmap.createBitmap(screenBitmap, location[0], location[1], image.getWidth(), image.getHeight());
            FileOutputStream fileOutputStream = new FileOutputStream(savePath);
            try {
                // PNG is lossless, so the quality value 100 has no effect here.
                fitBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                // The inner finally closes the stream even if compress or flush throws; the outer
                // catches then turn the error into null.
                fileOutputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, "生成预览图片失败：" + e);
            return null;
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "width is <= 0, or height is <= 0");
            return null;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return null;
        }finally {
            // Runs on success and on every caught failure, so the screenshot bitmap is not kept.
            view.destroyDrawingCache();
        }
        return savePath;
    }


    /**
     * Builds the external storage path Android/data/<package>/cache/avatar/ with a trailing slash,
     * because the caller appends the file name directly. If mkdirs fails, opening the stream later
     * throws FileNotFoundException and captureCropImage returns null.
     */
    private String getAvatarDir() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "Android/data/"
                + MediaApplication.getInstance().getPackageName()
                + "/cache/avatar/";
        File file = new File(path);
        if(!file.exists()) {
            file.mkdirs();
        }
        return path;
    }


    /**
     * Told after a successful upload; while it is null, success neither notifies anyone nor closes
     * this screen.
     */
    CropListener listener;
    /**
     * Returns this so the call can be chained after construction.
     */
    public ImageCropFragment setListener(CropListener listener) {
        this.listener = listener;
        return this;
    }

    public interface CropListener {
        void onCropped();
    }





    /**
     * 读取媒体文件本身的旋转角度
     */
    public static int readExifRotation(String filePath){
        // Maps the EXIF orientation to degrees: ROTATE_90, ROTATE_180 and ROTATE_270 give 90, 180
        // and 270. Normal, missing, mirrored and transposed values give 0, and so does an
        // unreadable file, whose IOException is caught.
        ExifInterface exif = null;
        int orientation;
        int rotationAngle = 0;
        try {
            exif = new ExifInterface(filePath);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: rotationAngle = 90; break;
                case ExifInterface.ORIENTATION_ROTATE_180: rotationAngle = 180; break;
                case ExifInterface.ORIENTATION_ROTATE_270: rotationAngle = 270; break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotationAngle;
    }

    /**
     * 旋转图片
     * @param rotateAngle-旋转角度
     * @param image-源图片
     */
    public static Bitmap rotateBitmap(int rotateAngle, Bitmap image){
        Bitmap result;
        Matrix matrix = new Matrix();
        // postRotate turns about the origin; createBitmap then fits the rotated bounds into a new
        // bitmap, so 90 and 270 swap width and height.
        matrix.postRotate(rotateAngle);
        result = null;
        try {
            result = Bitmap.createBitmap(image, 0, 0,
                    image.getWidth(), image.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        // Running out of memory leaves result null, and the original is returned unrotated.
        if (result == null) {
            result = image;
        }

        // createBitmap can return the source itself, for example for angle 0 with an immutable
        // source, so the source is recycled only when a distinct copy was made; otherwise the
        // returned bitmap would be recycled too.
        if (image != result) {
            image.recycle();
        }
        return result;
    }
}
