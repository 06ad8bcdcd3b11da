/*
 * Hosts the cover picker for a video. It shows a frame selector until a cover is chosen, then
 * swaps to an image view with a change option. Tapping the edit text requests a frame from
 * CoverSelectView with this fragment as listener, and a loaded bitmap opens a CoverEditFragment
 * whose chosen result is displayed here. The change text opens a confirm dialog whose give-up
 * action restores the selector and deletes the saved cover file. A cover saved earlier under the
 * current log name is restored when the view is created.
 */
package com.media.editor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.R;
import com.media.editor.util.BitmapLoader;
import com.media.editor.util.ConfirmDialog2;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.video.VideoSettingController;
import com.media.editor.view.CoverSelectView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class CoverFragment extends Fragment implements CoverEditFragment.CoverSelectListener ,CoverSelectView.FrameListener {
    ImageView coverImage;
    CoverSelectView coverView;
    TextView editText;
    TextView changeText;
    private Context context;
    TextView notifyText;
    ConfirmDialog2 retryDialog;
    CoverEditFragment previewDialog;
    /**
     * Time in milliseconds of the frame last requested; PickFrameClickListener sets it and
     * CoverHandler seeks back to it after an edit is cancelled.
     */
    long curTime;
    /**
     * Timestamps of the last accepted taps, used by the listeners to drop repeats within 1500 ms
     * for select and 1000 ms for retry.
     */
    long lastSelectClickTime;
    long lastRetryClickTime ;
    private PackagingFragment callback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    public void setCallback(PackagingFragment callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_packaging_cover, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        coverImage = (ImageView) view.findViewById(R.id.cover_img);
        coverView = (CoverSelectView) view.findViewById(R.id.cover_view);
        editText = (TextView) view.findViewById(R.id.editTextView);
        // Both icons are sized to 12dp squares, because setCompoundDrawables draws with the bounds
        // already set on the drawable.
        Drawable drawable = getResources().getDrawable(R.drawable.videoedit_function_speed_edit);
        int size = ScreenUtil.dip2px(getActivity(),12);
        drawable.setBounds(0,0,size,size);
        editText.setCompoundDrawables(drawable,null,null,null);
        changeText = (TextView) view.findViewById(R.id.changeTextView);
        Drawable changeIcon = getResources().getDrawable(R.drawable.videoedit_cover_chage);
        changeIcon.setBounds(0,0,size,size);
        changeText.setCompoundDrawables(changeIcon,null,null,null);
        notifyText = (TextView) view.findViewById(R.id.txt_notify);
        changeText.setOnClickListener(new RetryClickListener2(this));

        editText.setOnClickListener(new PickFrameClickListener(this));

        // The cover file is named after the current log name, so only a cover saved under the same
        // name is restored; a failed decode or a null bitmap leaves the selector showing.
        String filepath = FileUtil.getDirPath("cover") + File.separator + FlowLogToFile.getInstance().getLogName() + "_cover" + ".png";
        File coverfile = new File(filepath);
        if (coverfile.exists() ) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(filepath);
                if (bitmap !=null){
                    onCoverSelected(bitmap);
                }
            } catch (Throwable throwable) {
            }
        }

        // Set on the static field, so the flag applies to every CoverSelectView and not just this
        // one.
        CoverSelectView.interceptEnabled = true;
    }

    /**
     * Returns the same path built in onViewCreated when that file exists, otherwise an empty
     * string, never null.
     */
    public static String getCoverPath(){
        String ret = "";
        String filepath = FileUtil.getDirPath("cover") + File.separator + FlowLogToFile.getInstance().getLogName() + "_cover" + ".png";
        File coverfile = new File(filepath);
        if (coverfile.exists() ) {
            ret = filepath;
        }
        return ret;
    }

    private static final int SEEK_WHAT = 1000;
    /**
     * Handler created with this fragment so CoverHandler can read curTime when the delayed seek
     * message arrives.
     */
    private Handler handler = new CoverHandler(this);


    /**
     * Opens a new CoverEditFragment on the loaded frame with this fragment as its select listener;
     * a new editor is created for each load.
     */
    @Override
    public void onCoverLoaded(Bitmap mBitmap) {
        previewDialog = new CoverEditFragment();
        previewDialog.setContext(getContext());
        previewDialog.setCoverBitmap(mBitmap);
        previewDialog.SetSelectCoverListener(this);
        FragmentNavigator2.showFragment(previewDialog, 0, 0, 0, 0);
    }


    /**
     * Switches the UI to the chosen-cover state by hiding the selector, edit text and notice, and
     * showing the image and the change text.
     */
    @Override
    public void onCoverSelected(Bitmap mBitmap) {
        coverView.setVisibility(View.INVISIBLE);
        coverImage.setVisibility(View.VISIBLE);
        coverImage.setImageBitmap(mBitmap);
        editText.setVisibility(View.INVISIBLE);
        changeText.setVisibility(View.VISIBLE);
        notifyText.setVisibility(View.GONE);
    }

    @Override
    public void onCoverCancelled() {
        // Posts SEEK_WHAT after 100 ms; CoverHandler then pauses the player and seeks back to
        // curTime.
        handler.sendEmptyMessageDelayed(SEEK_WHAT,100);
    }

    public long getCurTime() {
        return curTime;
    }

    /**
     * Returns the selector's current time only while it needs redraw and no cover is shown, since
     * the change text is visible exactly when a cover was chosen; otherwise returns -1.
     */
    public long getCoverTime(){
        if (coverView!=null && coverView.needsRedraw && changeText.getVisibility()!= View.VISIBLE){
            return coverView.getCurrentTime();
        }
        return -1;
    }

    /**
     * Rewrites the cover file in place as a frame of the output video's resolution: the source is
     * scaled by the inverse of computeScale, combined onto a black RGB_565 canvas, and saved as
     * JPEG at quality 100. Nothing happens if the file does not exist.
     */
    public static void compressCoverFile(String coverPath) {
        File coverFile = new File(coverPath);
        if (coverFile.exists()) {
            int candidateWidth = VideoSettingController.getInstance().getResolutionWidth();
            int candidateHeight = VideoSettingController.getInstance().getResolutionHeight();
            Bitmap candidateBitmap = Bitmap.createBitmap(candidateWidth, candidateHeight, Bitmap.Config.RGB_565);
            candidateBitmap.eraseColor(Color.BLACK);
            Bitmap sourceBitmap = BitmapFactory.decodeFile(coverPath);
            float scaleVar = (float) (1 / BitmapLoader.computeScale(candidateBitmap, sourceBitmap));
            if (scaleVar != 1.0f) {
                sourceBitmap = BitmapLoader.scaleBitmap(sourceBitmap,
                        (float) (1 / BitmapLoader.computeScale(candidateBitmap, sourceBitmap)));
            }
            Bitmap targetBitmap = BitmapLoader.combineBitmap(candidateBitmap, sourceBitmap);
            OutputStream cos = null;
            try {
                cos = new BufferedOutputStream(new FileOutputStream(coverFile));
                targetBitmap.compress(Bitmap.CompressFormat.JPEG, 100, cos);
                cos.flush();
                cos.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // All three bitmaps are recycled whether or not writing succeeded, so none of them
                // may be used after this method returns.
                if (null != candidateBitmap) {
                    candidateBitmap.recycle();
                }
                if (null != sourceBitmap) {
                    sourceBitmap.recycle();
                }
                if (null != targetBitmap) {
                    targetBitmap.recycle();
                }
            }
        }
    }

    public void resetCover() {
    }

    @Override
    public void onCoverUnavailable() {
    }
}
